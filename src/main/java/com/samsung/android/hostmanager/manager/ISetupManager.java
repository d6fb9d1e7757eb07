package com.samsung.android.hostmanager.manager;

/**
 * Setup data of one device, kept in its data folder and loaded by kind of information.
 */
public interface ISetupManager {

	String getDataFullPath();

	boolean manageSetupInfo(int infoType);
}
