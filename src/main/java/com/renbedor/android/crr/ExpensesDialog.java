/*
 * A dialog fragment whose onCreateDialog defers fully to DialogFragment, so it shows the default
 * dialog with no layout of its own.
 */
package com.renbedor.android.crr;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class ExpensesDialog extends DialogFragment {

    public ExpensesDialog() {

    }


    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }
}
