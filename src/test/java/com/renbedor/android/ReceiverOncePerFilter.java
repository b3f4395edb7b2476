package com.renbedor.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Robolectric keeps each registerReceiver call as a registration of its own and delivers a broadcast once per
 * registration; the platform keeps one registration per receiver and filter (a receiver registered again from the
 * same context with an equal filter stays registered once). BaseActivity registers its take-picture receiver in
 * setupTakePicture and again in each onResume. Registered for all tests in robolectric.properties.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ReceiverOncePerFilter extends ShadowContextImpl {
    @RealObject
    private Context realContextImpl;

    @Implementation
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return super.registerReceiver(registered(receiver, filter) ? null : receiver, filter);
    }

    @Implementation
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return super.registerReceiver(registered(receiver, filter) ? null : receiver, filter, flags);
    }

    @Implementation
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission, Handler scheduler) {
        return super.registerReceiver(registered(receiver, filter) ? null : receiver, filter, permission, scheduler);
    }

    @Implementation
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission, Handler scheduler, int flags) {
        return super.registerReceiver(registered(receiver, filter) ? null : receiver, filter, permission, scheduler, flags);
    }

    /** This receiver already has an equal filter registered from this context (null registers nothing, as there). */
    private boolean registered(BroadcastReceiver receiver, IntentFilter filter) {
        for (ShadowApplication.Wrapper w : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver == receiver && w.context == realContextImpl && IntentFilter.filterEquals(w.intentFilter, filter)) return true;
        }
        return false;
    }
}
