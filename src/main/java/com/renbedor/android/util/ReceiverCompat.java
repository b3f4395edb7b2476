/*
 * Holds thin static wrappers: one builds a NotificationChannel, and the rest forward
 * registerReceiver with a flags argument to a given activity. Every registerReceiver overload
 * makes the same call and differs only in the declared activity type, so the compiler picks the
 * overload from the argument's static type. BaseActivity uses the BaseActivity overload with
 * RECEIVER_NOT_EXPORTED.
 */
package com.renbedor.android.util;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.renbedor.android.account_receivables.FinalizingPaymentActivity;
import com.renbedor.android.activities.BaofFinalizeActivity;
import com.renbedor.android.activities.VarCollectionFinalizeActivity;
import com.renbedor.android.expenses.AddExpensesActivity;
import com.renbedor.android.expenses.MileageTrackingGasActivity;
import com.renbedor.android.expenses.MileageTrackingTollActivity;
import com.renbedor.android.fieldexecutionv2.FieldExecutionAnswerElements;

public final class ReceiverCompat {

    /**
     * Returns the new channel without registering it; a caller still has to pass it to
     * NotificationManager for it to take effect.
     */
    public static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    /**
     * Returns whatever the activity's registerReceiver returns. possibleFlags is passed through
     * unchanged, so the caller chooses the export flag.
     */
    public static Intent registerReceiver(FinalizingPaymentActivity activity, BroadcastReceiver receiver, IntentFilter filter, int possibleFlags) {
        return activity.registerReceiver(receiver, filter, possibleFlags);
    }

    public static Intent registerReceiver(BaofFinalizeActivity activity, BroadcastReceiver receiver, IntentFilter filter, int possibleFlags) {
        return activity.registerReceiver(receiver, filter, possibleFlags);
    }

    public static Intent registerReceiver(VarCollectionFinalizeActivity activity, BroadcastReceiver receiver, IntentFilter filter, int possibleFlags) {
        return activity.registerReceiver(receiver, filter, possibleFlags);
    }

    public static Intent registerReceiver(AddExpensesActivity activity, BroadcastReceiver receiver, IntentFilter filter, int possibleFlags) {
        return activity.registerReceiver(receiver, filter, possibleFlags);
    }

    public static Intent registerReceiver(MileageTrackingGasActivity activity, BroadcastReceiver receiver, IntentFilter filter, int possibleFlags) {
        return activity.registerReceiver(receiver, filter, possibleFlags);
    }

    public static Intent registerReceiver(MileageTrackingTollActivity activity, BroadcastReceiver receiver, IntentFilter filter, int possibleFlags) {
        return activity.registerReceiver(receiver, filter, possibleFlags);
    }

    public static Intent registerReceiver(FieldExecutionAnswerElements activity, BroadcastReceiver receiver, IntentFilter filter, int possibleFlags) {
        return activity.registerReceiver(receiver, filter, possibleFlags);
    }

    public static Intent registerReceiver(BaseActivity activity, BroadcastReceiver receiver, IntentFilter filter, int possibleFlags) {
        return activity.registerReceiver(receiver, filter, possibleFlags);
    }
}
