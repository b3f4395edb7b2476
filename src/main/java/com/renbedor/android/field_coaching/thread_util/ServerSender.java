/*
 * Listens on the shared server socket until the first device connects, then records that device's
 * address in the static FieldCoachingUtils.mClientAddress list. Each accepted socket is closed at
 * once, so only the peer address is kept. The overridden interrupt keeps a listener going: while
 * the list is still empty it starts a fresh ServerSender, and once an address is stored it starts
 * none.
 */
package com.renbedor.android.field_coaching.thread_util;

import android.util.Log;

import com.renbedor.android.field_coaching.FieldCoachingUtils;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

public class ServerSender extends Thread {
    private final String TAG = this.getClass().getSimpleName();

    private ServerSocket mServerSocket;

    /**
     * Makes sure the shared list exists before run and interrupt read it.
     */
    public ServerSender(){
        if(FieldCoachingUtils.mClientAddress == null){
            FieldCoachingUtils.mClientAddress = new ArrayList<>();
        }
    }

    @Override
    public void run() {
        // If a client is already recorded, the thread stops without listening, and interrupt
        // starts no replacement.
        if(FieldCoachingUtils.mClientAddress != null){
            if(FieldCoachingUtils.mClientAddress.size() > 0){
                this.interrupt();
                return;
            }
        }
        try {
            mServerSocket = FieldCoachingUtils.getServerSocketInstace();
            while (true){
                Socket client = this.mServerSocket.accept();
                // An address that is already listed is not added again; its socket is closed and
                // accepting continues.
                if(! FieldCoachingUtils.mClientAddress.contains(client.getInetAddress())){
                    FieldCoachingUtils.mClientAddress.add(client.getInetAddress());
                    Log.v(TAG, "Added new client: " + client.getInetAddress().getHostAddress());
                    // Right after an add the size is at least one, so the first new address ends
                    // the loop and interrupt does not restart the listener.
                    if (FieldCoachingUtils.mClientAddress.size() > 0)
                    {
                        client.close();
                        this.interrupt();
                        return;
                    }
                }
                client.close();
            }
        } catch (IOException e) {
            // A failure ends this listener without starting a new one, so a persistent failure
            // does not start listeners endlessly.
            super.interrupt();
            e.printStackTrace();
        } catch (Exception e){
            super.interrupt();
            e.printStackTrace();
        }
    }

    @Override
    public void interrupt() {
        super.interrupt();
        // Keep listening in a fresh thread until a client has connected
        if (FieldCoachingUtils.mClientAddress.size() <= 0)
        {
            new ServerSender().start();
        }
        Log.v(this.TAG, "STOP");
    }
}
