/*
 * Links a socket held by the application object to notifications, dialogs and the local request
 * database. On creation it registers with the default EventBus and attaches socket listeners. Each
 * listener wraps its message in a SocketEvent, stores it as the application's current event and
 * posts it on the bus. It then starts a loop that checks connectivity every two seconds.
 * onSocketEvent receives the posts on the main thread and, by event name, shows a
 * ready-to-transfer notification, records a completed transfer in the database, or shows a loading
 * dialog. Dismissing the notification restarts the service, which answers the stored event's
 * acknowledgement with a not-ready reply, and onDestroy undoes the registration, notifications,
 * socket and loop.
 */
package com.renbedor.android.socketevents;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.renbedor.android.R;
import com.renbedor.android.activities.STSViewRequestActivity;
import com.renbedor.android.main.RenbedorApp;
import com.renbedor.android.stocktransfersummary.STSDbModelOfRequest;
import com.renbedor.android.stocktransfersummary.STSRequest;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.InternetUtils;
import com.renbedor.android.util.LoadingDialog;
import com.renbedor.android.util.RetainingOrientationDialog;

import io.socket.client.Ack;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketService extends IntentService {

    /**
     * The runnable calls connectSocketIfNot(false), which posts it again, so the loop keeps
     * running until onDestroy removes the callback.
     */
    private Handler mHandler;
    private Runnable mRunnable;

    private Socket mSocket;
    private RenbedorApp mRenbedorApp;
    /**
     * Set to the application context in onCreate; the dialog code checks instanceof
     * AppCompatActivity before using it as an activity.
     */
    private Context mContext;
    /**
     * Assigned only under the instanceof AppCompatActivity check in onCreate, and every use in
     * transferredSuccessfully checks it for null first.
     */
    private FragmentManager mFragmentManager;
    /**
     * Shared by notify in startNotification and the cancel calls, so they all target the same
     * single notification.
     */
    public static final int READY_TO_TRANSFER_NOTIFICATION_ID = 7;
    /**
     * Put under KEY_EXTRA_INTENT_ACTION in the notification's delete intent and matched in
     * onStartCommand to tell a dismissal apart from other starts.
     */
    public static final String ACTION_DELETE_NOTIF = "delete_notification";
    private final static String KEY_EXTRA_INTENT_ACTION = "action";

    public SocketService() {
        super("socket_service");
    }


    @Override

    protected void onHandleIntent(Intent intent) {
    }

    /**
     *
     * @param isInitial will be true if connecting for the first time
     */
    private void connectSocketIfNot(boolean isInitial){
        // Without network, both socket references are disconnected and the pending
        // ready-to-transfer notification is removed.
        if(!InternetUtils.isConnected(mContext)){
            Log.e(this.getClass().getSimpleName(), "NO INTERNET CONNECTION");
            mRenbedorApp.getSocket().disconnect();
            NotificationManager notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notifManager.cancel(READY_TO_TRANSFER_NOTIFICATION_ID);
            mSocket.disconnect();
        } else {
            // The initial call from onCreate connects nothing; later calls from the runnable
            // connect only when the socket is not already connected.
            if(!isInitial){
                if(InternetUtils.isConnected(mContext)){
                    if(!mSocket.connected()) mSocket.connect();
                }
            }
        }
        // Runs in every branch, so the check repeats every 2000 ms whether or not the network is
        // up.
        scheduleNext();
    }

    public void scheduleNext(){
        // Each call queues another delayed run; Handler does not replace a run that is already
        // pending.
        mHandler.postDelayed(mRunnable, 2000);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Only the delete intent built in startNotification carries this extra; any other start
        // just returns START_NOT_STICKY, so the system does not recreate the service after killing
        // it.
        if(intent != null && intent.hasExtra(KEY_EXTRA_INTENT_ACTION)){
            if(intent.getStringExtra(KEY_EXTRA_INTENT_ACTION).equals(ACTION_DELETE_NOTIF)){
                SocketEvent event = ((RenbedorApp)getApplication()).getSocketEvent();
                // Continues only if the stored event is a ready-to-transfer event whose last
                // argument is an Ack, which the socket.io client appends when the server expects
                // an acknowledgement; args [json, ack] pass, while [json] or an event that has
                // since been overwritten returns early.
                if(event == null || !"ready_for_transfer_products".equals(event.getEventName())
                        || event.getObjects() == null || event.getObjects().length == 0
                        || !(event.getObjects()[event.getObjects().length - 1] instanceof Ack)){
                    return Service.START_NOT_STICKY;
                }
                Ack ack = (Ack)event.getObjects()[event.getObjects().length - 1];

                // Parsed from args[0] by the listener in onCreate; it stays null if that parse
                // failed.
                String requestId = event.getRequestId();
                STSDbModelOfRequest dbModelOfRequest = new STSDbModelOfRequest(mContext);
                STSRequest request = dbModelOfRequest.getRequestByRequestId(requestId);

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("is_ready_to_transfer", false);
                    // The reply names the 'to' user when isRequesterIsFrom is true and the 'from'
                    // user otherwise.
                    if(request.isRequesterIsFrom){
                        jsonObject.put("requested_to_user_name", request.userToName);
                    } else {
                        jsonObject.put("requested_to_user_name", request.userFromName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sends the reply back through the server's acknowledgement; if a put threw, the
                // partly filled object is still sent.
                ack.call(jsonObject);
            }
        }
        return Service.START_NOT_STICKY;
    }

    /**
     * Expects args[0] to be a JSONObject with requested_by_user_name; a missing key throws
     * JSONException, which onSocketEvent catches and prints, so no notification is shown.
     */
    private void startNotification(SocketEvent event) throws JSONException {
        Object[] objects = event.getObjects();
        JSONObject jsonObject = (JSONObject) objects[0];

        String userName = jsonObject.getString("requested_by_user_name");
        String requestId = event.getRequestId();

        // Tapping the notification opens the request screen with its id and a flag marking that it
        // came from the notification.
        Intent intent = new Intent(this, STSViewRequestActivity.class);
        intent.putExtra("request_id", requestId);
        intent.putExtra("is_from_notif", true);

        // FLAG_UPDATE_CURRENT gives the kept PendingIntent this request's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Intent deleteServiceIntent = new Intent(this, SocketService.class);
        deleteServiceIntent.putExtra(KEY_EXTRA_INTENT_ACTION, ACTION_DELETE_NOTIF);
        // Stores the event so onStartCommand can reach its Ack on dismissal; every later socket
        // event overwrites it, so dismissal answers whatever event is stored at that moment.
        mRenbedorApp.setSocketEvent(event);

        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier delete PendingIntent for
        // this service intent.
        PendingIntent deleteNotificationIntent = PendingIntent.getService(this, 0, deleteServiceIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        String message = userName + " is ready for transferring products";

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Used both by setChannelId and for creating the channel below, so the notification posts
        // to the channel that exists; setChannelId overrides the id given to the builder
        // constructor.
        String channelId = getString(R.string.default_notification_channel_id);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(SocketService.this, "renbedor_notif_channel")
                        .setSmallIcon(R.drawable.ic_status_renbedor)
                        .setColor(getResources().getColor(R.color.green))
                        .setTicker(message)
                        .setContentTitle(getResources().getString(R.string.stock_transfer_request))
                        .setContentText(message)
                        .setSound(defaultSoundUri)
                        .setChannelId(channelId)
                        .setDeleteIntent(deleteNotificationIntent)
                        .setContentIntent(pendingIntent).setVibrate(new long[] { 500, 500});


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26; creating one again with an existing id does not reset
        // the user's settings for it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setVibrationPattern(new long[] { 500, 500});
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id makes a new ready-to-transfer notification replace the previous one instead
        // of stacking.
        notificationManager.notify(READY_TO_TRANSFER_NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * Closes the loading dialog opened by transferring, applies the transfer to the local database
     * at most once per request, then shows a success message.
     */
    private void transferredSuccessfully(SocketEvent event) throws JSONException {
        if(mFragmentManager != null){
            Fragment frag = mFragmentManager.findFragmentByTag(LoadingDialog.TAG);
            if (frag != null) {
                LoadingDialog loadingDialogTransferFrag = (LoadingDialog) frag;

                if (loadingDialogTransferFrag.getDialog() != null && loadingDialogTransferFrag.getDialog().isShowing())
                    loadingDialogTransferFrag.dismiss();
            }
        }

        Object[] objects = event.getObjects();
        JSONObject jsonObject = (JSONObject) objects[0];

        // Expects args[0] JSON with request_id and is_user_from; a missing key throws here, before
        // the database is touched, and onSocketEvent catches it.
        String requestId = jsonObject.getString("request_id");
        boolean isFrom = jsonObject.getBoolean("is_user_from");

        STSDbModelOfRequest stsDbModelOfRequest = new STSDbModelOfRequest(mContext);

        // The transferred check and both writes share one transaction, so a repeated message for
        // the same request adjusts inventory only once; an exception skips
        // setTransactionSuccessful, so endTransaction rolls the writes back.
        stsDbModelOfRequest.getDatabase().beginTransaction();
        try {
            if (!stsDbModelOfRequest.isRequestTransferred(requestId)) {
                // Read only when an adjustment is still needed, so an already transferred request
                // does not need this key.
                int warehouseProductsLastInsertedId = jsonObject.getInt("warehouse_products_last_inserted_id");
                stsDbModelOfRequest.adjustSmallestInventory(requestId, isFrom, warehouseProductsLastInsertedId);
                stsDbModelOfRequest.updateTransferredRequest(requestId);
            }
            stsDbModelOfRequest.getDatabase().setTransactionSuccessful();
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            // endTransaction throws IllegalStateException when no transaction is open, hence the
            // check.
            if(stsDbModelOfRequest.getDatabase().inTransaction()){
                stsDbModelOfRequest.getDatabase().endTransaction();
            }
        }

        DialogOfNotification firstDialog = null;

        if(mFragmentManager != null) {
            firstDialog = (DialogOfNotification) mFragmentManager.findFragmentByTag("Dialog Notification");
        }

        // Shows the message only when no notification dialog is visible, and only when mContext is
        // an activity whose fragment manager can host it.
        if(firstDialog == null || firstDialog.getDialog() == null
                || !firstDialog.getDialog().isShowing()){
            final RetainingOrientationDialog messageBox = new RetainingOrientationDialog();
            messageBox.setTitle(getResources().getString(R.string.renbedor_message));
            messageBox.setMessage(getString(R.string.inventory_adjusted_successfully));
            messageBox.setPositiveButton(getResources().getString(R.string.dialog_ok), null);
            if(mContext instanceof AppCompatActivity){
                messageBox.show(((AppCompatActivity) mContext).getSupportFragmentManager(), RetainingOrientationDialog.TAG);
            }
        }
    }

    /**
     * Closes the notification dialog and shows a non-cancelable loading dialog, unless a loading
     * dialog is already showing. Does nothing unless mContext is an activity.
     */
    private void transferring(){
        if(!(mContext instanceof AppCompatActivity)) return;

        LoadingDialog loadingDialogTransferFrag = (LoadingDialog) ((AppCompatActivity) mContext).getSupportFragmentManager()
                .findFragmentByTag(LoadingDialog.TAG);

        DialogOfNotification dialogOfNotification = (DialogOfNotification) ((AppCompatActivity) mContext).getSupportFragmentManager()
                .findFragmentByTag("Dialog Notification");

        if(dialogOfNotification != null && dialogOfNotification.getDialog() != null && dialogOfNotification.getDialog().isShowing()){
            dialogOfNotification.dismiss();
        }

        if (!(loadingDialogTransferFrag != null && loadingDialogTransferFrag.getDialog() != null
                && loadingDialogTransferFrag.getDialog().isShowing())) {

            LoadingDialog loadingDialog = LoadingDialog.createInstance(mContext,
                    "Adjusting inventory... Please don't turn off your internet connection.");
            // Non-cancelable, so it stays until transferredSuccessfully finds it by
            // LoadingDialog.TAG and dismisses it.
            loadingDialog.setCancelable(false);
            loadingDialog.show(((AppCompatActivity)mContext).getSupportFragmentManager(), LoadingDialog.TAG);
        }
    }

    /**
     * ThreadMode.MAIN moves delivery from the socket client's thread to the main thread, where
     * dialogs and notifications may be touched; names without a case, such as connect, disconnect
     * and new truck request, are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketEvent(SocketEvent event){
        Log.e(this.getClass().getSimpleName(), event.getEventName());
        try {
            switch (event.getEventName()) {
                case "ready_for_transfer_products":
                    Log.e(this.getClass().getSimpleName(), "ready_for_transfer_products");
                    startNotification(event);
                    break;
                case "transferred successfully":
                    transferredSuccessfully(event);
                    break;
                case "transferring":
                    transferring();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // EventBus throws if the same subscriber is registered twice, so registration is skipped
        // when the service is already subscribed.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        mRenbedorApp = (RenbedorApp)getApplication();
        mContext = getApplicationContext();

        if ((Object) this instanceof AppCompatActivity)
            mFragmentManager = ((AppCompatActivity)mContext).getSupportFragmentManager();

        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                connectSocketIfNot(false);
            }
        };

        // Each listener wraps the raw args, stores the event as the application's current event
        // and posts it, so the handling happens in onSocketEvent rather than on the socket thread.
        mSocket = mRenbedorApp.getSocket();
        mSocket.on("ready_for_transfer_products", new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                SocketEvent event = new SocketEvent();
                event.setEventName("ready_for_transfer_products");
                event.setObjects(args);

                String requestId = null;
                try {
                    // The request id comes from args[0]; if it lacks request_id the id stays null
                    // and the event is still posted.
                    JSONObject jsonObject = (JSONObject) args[0];
                    requestId = jsonObject.getString("request_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                event.setRequestId(requestId);

                mRenbedorApp.setSocketEvent(event);
                EventBus.getDefault().post(event);
            }
        }).on("transferred successfully", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                SocketEvent event = new SocketEvent();
                event.setEventName("transferred successfully");
                event.setObjects(args);
                mRenbedorApp.setSocketEvent(event);
                EventBus.getDefault().post(event);
            }
        }).on("transferring", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                SocketEvent event = new SocketEvent();
                event.setEventName("transferring");
                event.setObjects(args);
                mRenbedorApp.setSocketEvent(event);
                EventBus.getDefault().post(event);
            }
        }).on("new truck request", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Unlike the listeners above, this one and the connect and disconnect listeners
                // store no arguments.
                SocketEvent event = new SocketEvent();
                event.setEventName("new truck request");
                mRenbedorApp.setSocketEvent(event);
                EventBus.getDefault().post(event);
            }
        }).on("connect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                SocketEvent event = new SocketEvent();
                event.setEventName("connect");
                mRenbedorApp.setSocketEvent(event);
                EventBus.getDefault().post(event);
            }
        }).on("disconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                SocketEvent event = new SocketEvent();
                event.setEventName("disconnect");
                mRenbedorApp.setSocketEvent(event);
                EventBus.getDefault().post(event);
                // A disconnect also removes the debugger notification.
                cancelDebuggerNotification();
            }
        });
        // onDestroy later sets this back to null, after disconnecting the socket.
        mRenbedorApp.setSocket(mSocket);
        // With network up this call connects nothing; the first connect attempt comes from the
        // runnable 2000 ms later.
        connectSocketIfNot(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager != null){
            notificationManager.cancel(READY_TO_TRANSFER_NOTIFICATION_ID);
            notificationManager.cancel(R.id.notif_debugger);
        }
        // The socket is disconnected and cleared from the application, then the pending runnable
        // is removed so the loop cannot reconnect it.
        mSocket.disconnect();
        mRenbedorApp.setSocket(null);
        mHandler.removeCallbacks(mRunnable);
        // If the application holds a RemoteDebugger, debugger connections are switched off with
        // the service.
        RemoteDebugger remoteDebugger = mRenbedorApp.getRemoteDebugger();
        if(remoteDebugger != null){
            remoteDebugger.allowDebuggerConnection(false);
        }
    }

    /**
     * Called from the disconnect listener; the debugger notification id is the same one onDestroy
     * cancels.
     */
    private void cancelDebuggerNotification(){
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager != null){
            notificationManager.cancel(R.id.notif_debugger);
        }
    }
}
