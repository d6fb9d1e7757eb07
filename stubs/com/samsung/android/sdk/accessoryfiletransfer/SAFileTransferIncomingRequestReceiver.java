// Stands in for the accessory framework: the receiver through which the framework tells the app of
// an incoming file. The in-process framework hands file offers straight to the agent's
// SAFileTransfer listener, so nothing comes through here.
package com.samsung.android.sdk.accessoryfiletransfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SAFileTransferIncomingRequestReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
