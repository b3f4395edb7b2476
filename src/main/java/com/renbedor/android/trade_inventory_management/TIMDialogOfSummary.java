/*
 * Displays a block of summary text in a cancelable AlertDialog titled "Summary" with a single
 * Close button. onCreateDialog reads the text from the "summary_data" argument before init
 * inflates the layout and fills the text view, and the screen orientation is locked for the
 * dialog's lifetime and released in onDismiss.
 */
package com.renbedor.android.trade_inventory_management;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.OrientationUtils;

public class TIMDialogOfSummary extends DialogFragment {
    private static final String DIALOG_TITLE = "Summary";
    private static final String CLOSE_BTN = "Close";
    private TextView printDataTxt;
    private View mLayout;
    public static final String TAG = "TIMDialogOfSummary";
    private String summaryData = "";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Needs an arguments Bundle set before the dialog is shown; if the key is absent the value
        // is null and the text view shows nothing.
        summaryData = getArguments().getString("summary_data");
        // Must run after summaryData is read, since init copies that value into the text view.
        init();

        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(getActivity());

        // A null listener on the positive button means Close only dismisses the dialog.
        builder.setView(mLayout)
                .setCancelable(true)
                .setTitle(DIALOG_TITLE)
                .setPositiveButton(CLOSE_BTN, null);

        if (getActivity() != null) {
            OrientationUtils.lockScreenOrientation(getActivity());
        }

        return builder.create();
    }

    private void init() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        mLayout = inflater.inflate(R.layout.dialog_summary, null);

        printDataTxt = mLayout.findViewById(R.id.txt_print_data);

        printDataTxt.setText(summaryData);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Releases the lock taken in onCreateDialog.
        if (getActivity() != null) {
            OrientationUtils.unlockScreenOrientation(getActivity());
        }
    }
}
