package com.renbedor.android.fieldexecutionv2.listener;

/**
 * Callback fired once the recycler view layout is ready
 */
public class OnRecyclerViewReadyListener {
    /**
     * The outer class only holds this callback, which is fired once the layout is ready.
     */
    public interface RecyclerViewReadyCallback {
        void onLayoutReady();
    }
}
