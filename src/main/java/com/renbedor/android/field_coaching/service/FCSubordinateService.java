/*
 * Started service that runs an FCClientAsyncTask on the AsyncTask thread pool, passing it the
 * group owner flag and owner address from the start intent. It returns START_STICKY so the system
 * may restart it. Stopping the service clears the task class's static checked peer and cancels a
 * running task.
 */
package com.renbedor.android.field_coaching.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.renbedor.android.field_coaching.background_task.FCClientAsyncTask;
import com.renbedor.android.field_coaching.objects.FCGeneralObject;

import java.net.InetAddress;

public class FCSubordinateService extends Service {
    private final String TAG = this.getClass().getSimpleName();

    private boolean isGroupOwner = false;
    private InetAddress mOwnerAddress;
    private FCClientAsyncTask mAsyncTask;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(this.TAG, "FCSubordinateService Started");
        // A null intent on a sticky restart, or an extra of the wrong type, is caught here. The
        // catch then runs the cleanup and starts no task.
        try{
            this.isGroupOwner = intent.getBooleanExtra("group_owner", false);
            this.mOwnerAddress = (InetAddress) intent.getSerializableExtra("address");
        }catch (Exception e){
            this.onDestroy();
            return START_STICKY;
        }

        this.mAsyncTask = new FCClientAsyncTask(this, this.isGroupOwner, this.mOwnerAddress);
        this.mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new FCGeneralObject[]{null, null});
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // mCheckedPeer is static on FCClientAsyncTask, so it is cleared here; otherwise it would
        // carry over to the next start of the service.
        FCClientAsyncTask.mCheckedPeer = null;
        if(this.mAsyncTask != null){
            if(this.mAsyncTask.getStatus() == AsyncTask.Status.RUNNING){
                this.mAsyncTask.cancel(true);
            }
        }
        super.onDestroy();
    }
}
