/*
 * Touch listener that turns a press on the capture control into one picture or a timed burst.
 * ACTION_DOWN records the press time, enters RUNNING and announces a burst start. Later events
 * while running ask for a BURST picture each time the held time passes the next 500 ms step, up to
 * BURST_CAPTURE_MAX_COUNT. A release under 500 ms asks for one SINGLE picture instead. The count
 * of captured images is never increased here: the handler must report it through
 * setTotalCapturedImage, and the cap and the reported total depend on that.
 */
package com.renbedor.android.take_picture;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class TakePictureCaptureLongClickedHandler implements View.OnTouchListener {
    /**
     * Compared only against mTotalCapturedImage, which changes only through setTotalCapturedImage.
     */
    static int BURST_CAPTURE_MAX_COUNT = 10;
    private static long BURST_CAPTURE_INTERVAL = 500;

    private BurstHandler mHandler;
    private long mStartPressed = 0;
    /**
     * Grows by one interval after each burst request: 500, 1000, 1500 ms, and so on.
     */
    private long mNextInterval = BURST_CAPTURE_INTERVAL;
    private int mTotalCapturedImage = 0;
    private State mState = State.STOPPED;

    enum State{
        RUNNING,
        STOPPED
    }

    interface BurstHandler {
        void onTakePictureReady(Mode mode);
        void onBurstModeStart();
        void onBurstModeStop(int totalCapturedImage);
    }

    enum Mode{
        SINGLE,
        BURST
    }

    TakePictureCaptureLongClickedHandler(BurstHandler handler) {
        mHandler = handler;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:{
                mStartPressed = System.currentTimeMillis();
                mState = State.RUNNING;
                // Called on every press, including quick taps that end as a SINGLE capture.
                mHandler.onBurstModeStart();
                break;
            }

            // A cancelled gesture stops and resets without requesting a picture.
            case MotionEvent.ACTION_CANCEL:
                if(mState == State.RUNNING) {
                    mState = State.STOPPED;
                    mHandler.onBurstModeStop(mTotalCapturedImage);
                    mStartPressed = 0;
                    mNextInterval = BURST_CAPTURE_INTERVAL;
                    mTotalCapturedImage = 0;
                }
                return false;

            case MotionEvent.ACTION_UP:
                Log.d("TakePicture", "ACTION_UP");
                // Example: a release 300 ms after the press is under 500, so one SINGLE picture is
                // requested. This branch does not call onBurstModeStop.
                if((System.currentTimeMillis() - mStartPressed) < BURST_CAPTURE_INTERVAL){
                    mHandler.onTakePictureReady(Mode.SINGLE);
                    mStartPressed = 0;
                    mNextInterval = BURST_CAPTURE_INTERVAL;
                    mTotalCapturedImage = 0;
                    mState = State.STOPPED;
                    return false;
                }
                else if(mState == State.RUNNING) {
                    // On release the last due shot is still taken: held 1200 ms with the threshold
                    // at 1000 gives one more BURST request before stopping.
                    if ((System.currentTimeMillis() - mStartPressed) > mNextInterval &&
                            (mTotalCapturedImage < BURST_CAPTURE_MAX_COUNT)) {
                        mNextInterval = mNextInterval + BURST_CAPTURE_INTERVAL;
                        mHandler.onTakePictureReady(Mode.BURST);
                    }
                    mState = State.STOPPED;

                    mHandler.onBurstModeStop(mTotalCapturedImage);
                    mStartPressed = 0;
                    mNextInterval = BURST_CAPTURE_INTERVAL;
                    mTotalCapturedImage = 0;
                }
                return false;
        }

        // Reached for ACTION_DOWN, after its break, and for moves. Example: a move 600 ms after
        // the press exceeds 500, so it requests a BURST and the threshold becomes 1000; a move at
        // 800 ms requests nothing.
        if(mState == State.RUNNING) {
            if((System.currentTimeMillis() - mStartPressed) > mNextInterval &&
                    (mTotalCapturedImage < BURST_CAPTURE_MAX_COUNT)) {
                mNextInterval = mNextInterval + BURST_CAPTURE_INTERVAL;
                mHandler.onTakePictureReady(Mode.BURST);
            }

            // Ends the burst once the reported total reaches the cap of 10.
            if(mTotalCapturedImage >= BURST_CAPTURE_MAX_COUNT){
                mHandler.onBurstModeStop(mTotalCapturedImage);
                mState = State.STOPPED;
                mStartPressed = 0;
                mNextInterval = BURST_CAPTURE_INTERVAL;
                mTotalCapturedImage = 0;
            }
        }

        // Returning true consumes the press, so the view keeps receiving the later events of the
        // gesture.
        return true;
    }

    /**
     * Must be called as each picture finishes, or the cap is never reached.
     */
    void setTotalCapturedImage(int totalCapturedImage){
        mTotalCapturedImage = totalCapturedImage;
    }

    void stop(){
        // Only notifies the handler; state, timer and count are left as they are.
        mHandler.onBurstModeStop(mTotalCapturedImage);
    }


}
