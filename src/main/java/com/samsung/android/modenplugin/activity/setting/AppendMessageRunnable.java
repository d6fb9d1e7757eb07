/*
 * When run, appends entries 1 through 4 of the string array to the text view in order, skipping
 * entry 0; the array needs at least five entries.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.widget.TextView;

class AppendMessageRunnable
  implements Runnable
{
  final HMSettingLegalInformation owner;
  final TextView message;
  final String[] texts;
  
  AppendMessageRunnable(HMSettingLegalInformation owner, TextView message, String[] texts) {
    this.owner = owner;
    this.message = message;
    this.texts = texts;
  }
  
  public void run()
  {
    int i = 1;
    while (i < 5)
    {
      message.append(texts[i]);
      i++;
    }
  }
}
