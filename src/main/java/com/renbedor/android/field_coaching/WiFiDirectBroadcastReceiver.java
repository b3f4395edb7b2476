/*
 * Routes Wi-Fi Direct system broadcasts to the field coaching screen. When built with a
 * FieldCoachingMain, it reports P2P on/off, peer list changes and connection changes, asking the
 * manager for connection and group info with that screen as listener. When built with any other
 * activity, only connection changes are handled, and that activity receives the connection info.
 */
package com.renbedor.android.field_coaching;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.WifiP2pManager.Channel;

import androidx.appcompat.app.AppCompatActivity;

public class WiFiDirectBroadcastReceiver extends BroadcastReceiver {

    private WifiP2pManager manager;
    private Channel channel;
    private FieldCoachingMain activity;
    private AppCompatActivity mContainer;

    public WiFiDirectBroadcastReceiver(WifiP2pManager manager, Channel channel,
                                       FieldCoachingMain activity) {
        super();
        this.manager = manager;
        this.channel = channel;
        this.activity = activity;
    }

    public WiFiDirectBroadcastReceiver(WifiP2pManager mManager,
                                       Channel mChannel, AppCompatActivity context) {
        this.manager = mManager;
        this.channel = mChannel;
        this.mContainer = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
            int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);
            // Any state other than enabled, including the -1 default when the extra is missing,
            // counts as disabled.
            if (state == WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
                if(activity == null) return;
                activity.setIsWifiP2pEnabled(true);
            } else {
                if(activity == null) return;
                activity.setIsWifiP2pEnabled(false);
            }
        } else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
            if(manager != null){
                if(activity == null) return;
                activity.onListChange();
            }
        } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
           if(manager == null) return;
             if(activity != null){
                NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
                // FieldCoachingMain is passed as both the ConnectionInfoListener and the
                // GroupInfoListener, so it has to implement both.
                manager.requestConnectionInfo(channel, activity);
                manager.requestGroupInfo(channel,activity);
             } else {
                 if(mContainer != null){
                    // The container activity is cast to ConnectionInfoListener; an activity that
                    // does not implement it throws ClassCastException here.
                    manager.requestConnectionInfo(channel,(WifiP2pManager.ConnectionInfoListener)mContainer);
                 }
             }



        } else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {
            //fires when this device's configuration changes; nothing to do here.
        }
    }
}
