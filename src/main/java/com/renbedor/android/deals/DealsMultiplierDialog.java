/*
 * Asks how many times a deal should apply and passes the number to a callback, capped by what
 * remains of an allocation. makeInstance sets the callback, the used count and the allocation as
 * plain fields, and setRetainInstance keeps this same instance across configuration changes so
 * those fields survive. When the entry exceeds the remainder, a second notification dialog offers
 * the remainder instead.
 */
package com.renbedor.android.deals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.DialogOfNotification;

public class DealsMultiplierDialog extends DialogFragment {

    private DealsMultiplierDialogCallback mCallback;
    /**
     * Zero means no allocation limit: the OK handler then skips the remainder check.
     */
    private int mAllocation = 0;
    private int mUsedDeal = 0;
    private boolean hasAllocation = false;

    public static DealsMultiplierDialog makeInstance(DealsMultiplierDialogCallback callback, int usedDeals, int allocation) {
        DealsMultiplierDialog dialog = new DealsMultiplierDialog();
        dialog.mCallback = callback;
        dialog.mAllocation = allocation;
        dialog.mUsedDeal = usedDeals;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_deals_filter_multiplier, null);

        final EditText mEtMultiplier = view.findViewById(R.id.txt_multiplier);
        builder.setView(view)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        int counter = 0;
                        try {
                            // Empty or non-numeric input leaves counter at 0, which never exceeds
                            // the remainder and so is reported as 0.
                            counter = Integer.parseInt(mEtMultiplier.getText().toString());
                        } catch (NumberFormatException e) {

                        }
                        // Example: allocation 10 with 7 used leaves 3. Entering 5 shows the
                        // warning, while entering 3 reports 3 directly. With more used than
                        // allocated, nothing is left, so the warning reports 0, not a negative.
                        int availableAllocation = Math.max(mAllocation - mUsedDeal, 0);

                        if (mAllocation != 0 && counter > availableAllocation) {
                            show(availableAllocation);
                        } else {
                            // Reached when there is no allocation limit or the entry fits within
                            // the remainder.
                            mCallback.onMultiplierSelected(counter);
                        }

                    }
                });

        // The callback and counts exist only in fields set by makeInstance, so keeping this
        // instance across rotation is what keeps them.
        setRetainInstance(true);
        return builder.create();
    }

    /**
     * OK in the warning reports the remaining allocation. Cancel reports nothing.
     */
    private void show(final int availableAllocation) {

        DialogOfNotification dialogOfNotification = new DialogOfNotification();
        dialogOfNotification.setTitle("Renbedor Message");
        dialogOfNotification.setMessage("\n\t\tOnly " + availableAllocation
                + " deal(s) will apply.");

        dialogOfNotification.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mCallback.onMultiplierSelected(availableAllocation);
            }
        });

        dialogOfNotification.setNegativeButton("Cancel", null);
        // Shown through this dialog's fragment manager; the multiplier dialog has already closed,
        // since builder buttons dismiss the dialog after their listener runs.
        dialogOfNotification.show(getFragmentManager(), "lel");
    }

    /**
     * Receives the final multiplier: either the typed count or the remainder accepted in the
     * warning.
     */
    protected interface DealsMultiplierDialogCallback {

        void onMultiplierSelected(int multiplier);
    }
}
