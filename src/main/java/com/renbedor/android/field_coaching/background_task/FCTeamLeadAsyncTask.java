/*
 * Receives data from peers for the lead device. Each task accepts one connection on the shared
 * server socket, reads one serialized FCGeneralObject and hands it to the main thread. A
 * "check_connection" probe marks the link as connected and is echoed back as
 * "check_connection_done" through FCDataTransferTask. Any other object is broadcast to the app
 * under the "receive_data" action with extra "object_fc". When a task ends it starts a replacement
 * while FCLeaderGetDataService is running.
 */
package com.renbedor.android.field_coaching.background_task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.renbedor.android.field_coaching.FieldCoachingUtils;
import com.renbedor.android.field_coaching.objects.FCGeneralObject;
import com.renbedor.android.field_coaching.service.FCLeaderGetDataService;
import com.renbedor.android.util.ServiceUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class FCTeamLeadAsyncTask extends AsyncTask<FCGeneralObject, FCGeneralObject, FCGeneralObject> {
    private final String TAG = getClass().getSimpleName();

    public ServerSocket mServerSocket;

    private Context mContext;

    private boolean mGroupOwner;
    /**
     * Only handed on to FCDataTransferTask and to the next task in the chain.
     */
    private InetAddress mOwnAddress;

    public FCTeamLeadAsyncTask(Context context, boolean groupOwy, InetAddress inetAddress) {
        mContext = context;
        mGroupOwner = groupOwy;
        mOwnAddress = inetAddress;
    }

    @Override
    protected FCGeneralObject doInBackground(FCGeneralObject... params) {
        ObjectInputStream in = null;
        FCGeneralObject object = null;
        Socket client = null;
        try {
            if (mGroupOwner) {
                mServerSocket = FieldCoachingUtils.getServerSocketInstace();
                client = mServerSocket.accept();
                InputStream inputStream = client.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                in = new FCObjectInputStream(bufferedInputStream);
                // A failed read or cast is only printed, nothing is published, and onPostExecute
                // still starts the next task.
                object = (FCGeneralObject) in.readObject();
                client.close();
                publishProgress(object);
                client.close();
            } else {
                mServerSocket = FieldCoachingUtils.getServerSocketInstace();
                client = mServerSocket.accept();
                InputStream inputStream = client.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                in = new FCObjectInputStream(bufferedInputStream);
                object = (FCGeneralObject) in.readObject();
                client.close();
                publishProgress(object);
                client.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (client != null) {
                try {
                    client.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(FCGeneralObject... values) {
        super.onProgressUpdate(values);

        // A serialized null arrives as null and is neither answered nor broadcast.
        if (values[0] == null) {
            return;
        }

        // The comparison ignores case, and the incoming object itself is reused as the reply once
        // its type is changed.
        if (values[0].getRequestType().equalsIgnoreCase("check_connection")) {
            Intent intent = new Intent("send_response");
            values[0].setRequestType("check_connection_done");
            FieldCoachingUtils.isConnected = true;
            FCDataTransferTask fcDataTransferTask = new FCDataTransferTask(mContext, values[0], mGroupOwner, mOwnAddress);
            fcDataTransferTask.executeOnExecutor(FieldCoachingUtils.getThreadPoolExecutor());
            return;
        }

        // Unlike the subordinate side, every object other than the probe is passed on without any
        // check of its sender or type.
        Intent intent = new Intent("receive_data");
        intent.putExtra("object_fc", values[0]);
        mContext.sendBroadcast(intent);
    }

    @Override
    protected void onPostExecute(FCGeneralObject generalObject) {
        super.onPostExecute(generalObject);
        // Restarting here keeps one listener waiting at a time; the chain stops once the service
        // is no longer running.
        if (ServiceUtils.isServiceRunning(mContext, FCLeaderGetDataService.class)) {
            FCTeamLeadAsyncTask asyncTask = new FCTeamLeadAsyncTask(mContext, mGroupOwner, mOwnAddress);
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
