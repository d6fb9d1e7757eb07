/*
 * Contract each backed-up category implements to prepare, size and restore its data.
 */
package com.samsung.android.hostmanager.br.scloud.backupmanager;

public interface BackUpManager {
  boolean prepareBackup();

  String backup();

  long calculateSize();

  boolean restore();
}
