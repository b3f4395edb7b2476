/*
 * Broadcast receiver fired when the debugger-request notification is swiped away; it tells the
 * app's RemoteDebugger, if one exists, to reject the pending connection.
 */
package com.renbedor.android.socketevents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renbedor.android.main.RenbedorApp;

public class NotificationDismissReceiver extends BroadcastReceiver{

    public NotificationDismissReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        RemoteDebugger debugger = ((RenbedorApp)context.getApplicationContext()).getRemoteDebugger();
        if (null != debugger) {
            debugger.allowDebuggerConnection(false);
        }
    }
}
