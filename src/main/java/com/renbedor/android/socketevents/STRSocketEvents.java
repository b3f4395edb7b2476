/*
 * Sends socket events through the app-wide socket held by RenbedorApp and passes each server
 * acknowledgement to the registered SocketEmitListener, tagged with the EmitType given at the
 * call. emit starts a background AsyncTask that performs the socket emit off the main thread. The
 * acknowledgement calls the listener directly, so setSocketEventListener must be called before a
 * reply arrives.
 */
package com.renbedor.android.socketevents;

import android.content.Context;
import android.os.AsyncTask;

import com.renbedor.android.main.RenbedorApp;

import io.socket.client.Ack;
import io.socket.client.Socket;

import org.json.JSONObject;

public class STRSocketEvents {
    private Context mContext;
    private SocketEmitListener mSocketEmitListener;

    public STRSocketEvents(Context context)
    {
        mContext = context;
    }

    public interface SocketEmitListener{
        void onServerResponse(EmitType emitType, JSONObject data);
    }
    public void setSocketEventListener(SocketEmitListener socketEmitListener)
    {
        mSocketEmitListener = socketEmitListener;
    }

    /**
     * Each call starts a new task, and the task keeps the event name and type so the reply carries
     * the same EmitType.
     */
    public void emit(EmitType emitType, String emitEventName, JSONObject jsonObject)
    {
        new SocketEventEmitter(emitType, emitEventName).execute(jsonObject);
    }
    private class SocketEventEmitter extends AsyncTask<JSONObject, String, Boolean> {
        private EmitType mEmitType;
        private String mUrl;
        public SocketEventEmitter(EmitType emitType, String url)
        {
            mEmitType = emitType;
            mUrl = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(JSONObject... jsonObjects) {
            // Only the first JSON object passed to execute is sent.
            JSONObject body = jsonObjects[0];
            emit(mEmitType, mUrl, body);
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }


        private void emit(final EmitType emitType, String url, JSONObject object)
        {
            (((RenbedorApp)mContext.getApplicationContext()).getSocket()).emit(url, object, new Ack() {
                @Override
                public void call(Object... args) {
                    // The server's first acknowledgement argument is cast to a JSONObject and
                    // passed on together with the EmitType.
                    mSocketEmitListener.onServerResponse(emitType, (JSONObject) args[0]);
                }
            });
        }

    }


    public Socket getSocket()
    {
        return ((RenbedorApp)mContext.getApplicationContext()).getSocket();
    }

}
