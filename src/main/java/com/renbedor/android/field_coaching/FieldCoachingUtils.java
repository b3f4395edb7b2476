/*
 * Static helpers shared by the field coaching screens: one reusable server socket on SERVER_PORT,
 * id generation, a thread pool factory, visit lookup, and a broadcast receiver that forwards sent
 * and received FCGeneralObject payloads to an ActionListener. The socket is held in a static
 * field, so every caller shares it until it is closed or cleared.
 */
package com.renbedor.android.field_coaching;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renbedor.android.field_coaching.login_to_visit.VisitDBModel;
import com.renbedor.android.field_coaching.objects.FCGeneralObject;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.IdFormulationUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FieldCoachingUtils {

    public static boolean isConnected = false;
    private static ServerSocket mServerSocket;

    /**
     * Creates a new socket when none exists or the last one was closed; otherwise it returns the
     * same instance. Address reuse is set before bind because it only takes effect there, which
     * lets the port be rebound while an earlier connection lingers; 10000 is the
     * pending-connection backlog.
     */
    public static ServerSocket getServerSocketInstace() throws Exception {
        if (mServerSocket == null || mServerSocket.isClosed()) {
            mServerSocket = new ServerSocket();
            mServerSocket.setReuseAddress(true);
            mServerSocket.bind(new InetSocketAddress(FCConstant.SERVER_PORT), 10000);
        }

        return mServerSocket;

    }

    public static List<InetAddress> mClientAddress;

    /**
     * Drops the reference only, so the next getServerSocketInstace call builds a new socket.
     */
    public static void removeServerSocketInstance() {
        mServerSocket = null;
    }


    public static String generateUniqueId() {
        return "fieldcoaching_" + IdFormulationUtils.generate_id();
    }

    /**
     * Each call builds a new pool. Up to 60 threads run tasks, then up to 80 more tasks wait in
     * the queue, then extra threads are added up to 80. Beyond that, execute throws
     * RejectedExecutionException.
     */
    public static Executor getThreadPoolExecutor(){
        BlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<>(80);
        return new ThreadPoolExecutor(60, 80, 10, TimeUnit.SECONDS, blockingQueue);
    }

    public interface ActionListener{
        void onDataSent(FCGeneralObject object);
        void onDataReceived(FCGeneralObject object);
    }


    public static Visit getVisitObject(Context context, String id){
        VisitDBModel model = new VisitDBModel(context);
        return model.getLoginToVisit(id);
    }

    public static class FieldCoachBroadcastReceiver extends BroadcastReceiver{
        private ActionListener mListener;
        public static final String ACTION_SEND_RESPONSE_BACK = "send_response";
        public static final String ACTION_RECEIVE_DATA = "receive_data";
        public static final String ACTION_CREDENTIAL_CHECK = "credentials";

        public FieldCoachBroadcastReceiver(ActionListener listener) {
            mListener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The payload is read before the action is checked, so both handled actions get it
            // from the same extra key.
            FCGeneralObject object = (FCGeneralObject) intent.getSerializableExtra(FCConstant.KEY_FIELD_COACHING_OBJECT);
            String action = intent.getAction();
            switch (action){
                case ACTION_SEND_RESPONSE_BACK:
                    mListener.onDataSent(object);
                    break;
                case ACTION_RECEIVE_DATA:
                    mListener.onDataReceived(object);
                    break;
            }
        }
    }
}
