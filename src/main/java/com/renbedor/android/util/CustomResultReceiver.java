package com.renbedor.android.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * ResultReceiver that hands results to a settable callback (on the Handler's thread).
 */
public class CustomResultReceiver extends ResultReceiver {

    public interface ReceiverCallBack {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    private ReceiverCallBack mCallback;

    public CustomResultReceiver(Handler handler) {
        super(handler);
    }

    public void setCallback(ReceiverCallBack callback) {
        mCallback = callback;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (mCallback != null) {
            mCallback.onReceiveResult(resultCode, resultData);
        }
    }
}
