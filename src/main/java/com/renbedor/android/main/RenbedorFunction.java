/*
 * Base for every screen the function map returns: a Fragment that records its function type,
 * forwards navigation requests to a host-supplied listener, and offers theme color and toolbar
 * subtitle helpers. The host sets the listener and type after construction, and both navigation
 * calls throw if no listener is set. A screen that takes pictures calls setupTakePicture, which
 * registers one broadcast receiver for both picture actions, and onDestroy unregisters it.
 */
package com.renbedor.android.main;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.renbedor.android.R;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.activities.OpContainerActivity;
import com.renbedor.android.util.TakePicUtils;

public abstract class RenbedorFunction extends Fragment {

    /**
     * Null until setFunctionJumpListener runs, and while null both navigation methods below throw.
     */
    private FunctionJumpListener mListener;

    /**
     * Implemented by the host: the first callback asks it to load another function with optional
     * arguments, the second to show a given fragment.
     */
    public interface FunctionJumpListener {
        void onRequestFunctionJump(RenbedorFunctionType nextFunctionToLoad, Bundle bundle);
        void onSwitchView(Fragment fragment);
    }

    public void setFunctionJumpListener(FunctionJumpListener listener) {
        mListener = listener;
    }

    /**
     * Throwing instead of ignoring the request makes a fragment used before its host attaches a
     * listener fail at the call site. Unlike switchView, subclasses may override this.
     */
    public void requestFunctionJump(RenbedorFunctionType nextFunctionToLoad, Bundle bundle) {
        if (mListener != null) {
            mListener.onRequestFunctionJump(nextFunctionToLoad, bundle);
        }
        else {
            throw new NullPointerException("Can't jump to different function. There is no JumpListener set.");
        }
    }

    /**
     * Final, so subclasses can't change how view switches reach the host.
     */
    public final void switchView(Fragment fragment) {
        if (mListener != null) {
            mListener.onSwitchView(fragment);
        }
        else {
            throw new NullPointerException("Can't switch view. There is no JumpListener set.");
        }
    }

    /**
     * Null until setFunctionType runs, and getFunctionName then returns an empty string.
     */
    private RenbedorFunctionType mFunctionType;
    /**
     * Gates registration, so fragments that never call setupTakePicture register nothing.
     */
    private boolean hasTakePictureFunction = false;
    /**
     * Stops the same receiver from being registered twice.
     */
    private boolean isTakePicReceiverRegistered = false;
    private TakePicUtils.TakePicBroadcastReceiver mTakePicBroadcastReceiver;

    public void setFunctionType(RenbedorFunctionType type) {
        mFunctionType = type;
    }

    public RenbedorFunctionType getFunctionType() {
        return mFunctionType;
    }

    /**
     * Uses the enum's toString, which gives the constant name unless the enum overrides it.
     */
    public String getFunctionName() {
        if (mFunctionType == null) {
            return "";
        } else {
            return mFunctionType.toString();
        }
    }

    public abstract void showFunctionMenu (View anchor);
    public abstract boolean hasFunctionMenu ();

    /**
     * Call at most once per fragment. The receiver is registered at once, and only once; later
     * onResume calls skip it. It is unregistered only in onDestroy.
     */
    public void setupTakePicture(TakePicUtils.TakePicActionListener listener) {
        // Needs the fragment to be attached, since registration uses getContext().
        mTakePicBroadcastReceiver = new TakePicUtils.TakePicBroadcastReceiver(listener);
        isTakePicReceiverRegistered = false;
        hasTakePictureFunction = true;
        registerTakePicBroadcaster();
    }

    private void registerTakePicBroadcaster() {
        if (hasTakePictureFunction && !isTakePicReceiverRegistered) {
            // The flag is set first, and both filters go to the same receiver object, so one
            // receiver handles taken and cancelled broadcasts. RECEIVER_NOT_EXPORTED keeps other
            // apps from delivering to it.
            isTakePicReceiverRegistered = true;
            IntentFilter picTakenFilter = new IntentFilter("pic_taken");
            IntentFilter picCancelledFilter = new IntentFilter("pic_cancelled");
            ContextCompat.registerReceiver(getContext(), mTakePicBroadcastReceiver, picTakenFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(getContext(), mTakePicBroadcastReceiver, picCancelledFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerTakePicBroadcaster();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception is dropped so destruction continues, for example for a fragment that never
        // called setupTakePicture or whose context is gone.
        try {
            getContext().unregisterReceiver(mTakePicBroadcastReceiver);
        } catch (Exception ignored) {}
    }


    /**
     * Keys for getColorAccent; their values 0 to 4 match the cases there.
     */
    public static final int THEME_COLOR_PRIMARY = 0;
    public static final int THEME_COLOR_PRIMARY_DARK = 1;
    public static final int THEME_COLOR_ACCENT = 2;
    public static final int THEME_COLOR_PRIMARY_LIGHT = 3;
    public static final int THEME_COLOR_ACCENT_LIGHT = 4;

    /**
     * Returns any of five theme colors: the key picks a theme attribute, the current theme
     * resolves it with references followed, and the packed color in data is returned. For example
     * THEME_COLOR_ACCENT (2) resolves colorAccent. A key outside 0 to 4 leaves the attribute id at
     * 0, which names no attribute.
     */
    public int getColorAccent(int color) {
        int colorAttr = 0;
        switch (color) {
            case 0:
                colorAttr = com.dantsu.escposprinter.R.attr.colorPrimary;
                break;
            case 1:
                colorAttr = androidx.appcompat.R.attr.colorPrimaryDark;
                break;
            case 2:
                colorAttr = com.dantsu.escposprinter.R.attr.colorAccent;
                break;
            case 3:
                colorAttr = com.renbedor.android.R.attr.colorPrimaryLight;
                break;
            case 4:
                colorAttr = R.attr.colorAccentLight;
                break;
        }
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(colorAttr, typedValue, true);
        return typedValue.data;
    }

    /**
     * Sets the toolbar subtitle in either host activity type; when detached or in any other
     * activity, getActivity fails both checks and nothing happens.
     */
    public void setCustomSubtitle(String subtitle) {
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.mToolBar.setSubtitle(subtitle);
        }
        if (getActivity() instanceof OpContainerActivity) {
            OpContainerActivity opContainerActivity = (OpContainerActivity) getActivity();
            opContainerActivity.mToolbar.setSubtitle(subtitle);
        }
    }

    /**
     * Writes to a separate subtitle TextView instead of the toolbar's own subtitle. The view is
     * hidden for a null or empty subtitle, shown otherwise, and skipped if the host has none.
     */
    public void setCustomSubtitleV2(String subtitle) {
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            TextView tvToolbarSubtitle = mainActivity.tvToolbarSubtitle;
            if (tvToolbarSubtitle != null) {
                tvToolbarSubtitle.setText(subtitle);
                tvToolbarSubtitle.setVisibility((subtitle == null || subtitle.isEmpty()) ? View.GONE : View.VISIBLE);
            }
        }
        if (getActivity() instanceof OpContainerActivity) {
            OpContainerActivity opContainerActivity = (OpContainerActivity) getActivity();
            TextView tvToolbarSubtitle = opContainerActivity.tvToolbarSubtitle;
            if (tvToolbarSubtitle != null) {
                tvToolbarSubtitle.setText(subtitle);
                tvToolbarSubtitle.setVisibility((subtitle == null || subtitle.isEmpty()) ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * The base returns false; subclasses override it to give their own answer to the host.
     */
    public boolean onBackPressed(){
        return false;
    }
}
