package com.renbedor.android.field_coaching.background_task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.renbedor.android.field_coaching.FCConstant;
import com.renbedor.android.field_coaching.FieldCoachingUtils;
import com.renbedor.android.field_coaching.objects.FCGeneralObject;

import java.io.BufferedOutputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends one field coaching object to the Wi-Fi Direct peer, written whole with
 * ObjectOutputStream. A client sends to the group owner's address; the group owner sends to the
 * client addresses ServerSender collected (FieldCoachingUtils.mClientAddress). The peer's
 * FCClientAsyncTask / FCTeamLeadAsyncTask reads it from its server socket. Once sent, the object
 * is broadcast as "send_response" (FieldCoachBroadcastReceiver.onDataSent).
 */
public class FCDataTransferTask extends AsyncTask<Void, Void, Boolean> {
    private final String TAG = getClass().getSimpleName();

    private static final int SOCKET_TIMEOUT = 5000;
    private static final int MAX_ATTEMPTS = 5;
    private static final long RETRY_DELAY = 1000;

    private final Context mContext;
    private final FCGeneralObject mObject;
    private final boolean mIsGroupOwner;
    private final InetAddress mGroupOwnerAddress;

    public FCDataTransferTask(Context context, FCGeneralObject object, boolean isGroupOwner, InetAddress groupOwnerAddress) {
        mContext = context;
        mObject = object;
        mIsGroupOwner = isGroupOwner;
        mGroupOwnerAddress = groupOwnerAddress;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        if (mObject == null) {
            return false;
        }
        List<InetAddress> targets = new ArrayList<>();
        if (mIsGroupOwner) {
            if (FieldCoachingUtils.mClientAddress != null) {
                targets.addAll(FieldCoachingUtils.mClientAddress);
            }
        } else if (mGroupOwnerAddress != null) {
            targets.add(mGroupOwnerAddress);
        }

        boolean sent = false;
        for (InetAddress target : targets) {
            sent |= send(target);
        }
        return sent;
    }

    /**
     * The peer's listener may not be accepting yet, so a refused connection is retried a few
     * times until this task is cancelled.
     */
    private boolean send(InetAddress target) {
        int port = mIsGroupOwner ? FCConstant.CLIENT_PORT : FCConstant.SERVER_PORT;
        for (int attempt = 0; attempt < MAX_ATTEMPTS && !isCancelled(); attempt++) {
            Socket socket = new Socket();
            try {
                socket.bind(null);
                socket.connect(new InetSocketAddress(target, port), SOCKET_TIMEOUT);
                ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                out.writeObject(mObject);
                out.flush();
                out.close();
                return true;
            } catch (Exception e) {
                Log.e(TAG, "Send to " + target + " failed: " + e.getMessage());
                try {
                    Thread.sleep(RETRY_DELAY);
                } catch (InterruptedException ie) {
                    return false;
                }
            } finally {
                try {
                    socket.close();
                } catch (Exception ignored) {
                }
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        super.onPostExecute(sent);
        if (sent != null && sent) {
            Intent intent = new Intent(FieldCoachingUtils.FieldCoachBroadcastReceiver.ACTION_SEND_RESPONSE_BACK);
            intent.putExtra(FCConstant.KEY_FIELD_COACHING_OBJECT, mObject);
            mContext.sendBroadcast(intent);
        }
    }
}
