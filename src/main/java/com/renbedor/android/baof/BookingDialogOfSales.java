/*
 * Lets the user pick one of three sales summaries from a single-choice list and sends the picked
 * row's index to a result receiver when Go is pressed. The receiver and the current choice come
 * through newInstance and are kept across recreation in the saved-state bundle. Screen orientation
 * is locked while the dialog is built and unlocked when it is dismissed.
 */
package com.renbedor.android.baof;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.CustomResultReceiver;
import com.renbedor.android.util.OrientationUtils;

public class BookingDialogOfSales extends DialogFragment {
    public static final String TAG = BookingDialogOfSales.class.getSimpleName();

    /**
     * Row order matters: the index sent back with RESULT_CODE_SALES is a position in this array.
     */
    static String[] SALES_LIST = { "6,3,1 MONTHLY AVERAGE SALES", "LAST 3 VISIT SALES", "CURRENT MONTH SALES" };

    private ListView lvSales;
    private CustomResultReceiver mReceiver;
    private String mSelectedSales;

    public static BookingDialogOfSales newInstance(CustomResultReceiver receiver, String selectedSales) {
        BookingDialogOfSales frag = new BookingDialogOfSales();
        frag.mReceiver = receiver;
        frag.mSelectedSales = selectedSales;
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            mReceiver = savedInstanceState.getParcelable("instance_custom_receiver");
            mSelectedSales = savedInstanceState.getString("instance_selected_sales");
        }

        AlertDialog.Builder builder =
                new AlertDialog.Builder(getContext());

        // Compares the current choice to each row ignoring case. Each miss sets index to -1 and a
        // hit stops the loop, so a match at row 1 gives 1 and no match at all leaves -1.
        int index = 0;
        for (int i = 0; i < SALES_LIST.length; i++) {
            String item = SALES_LIST[i];
            if (item.equalsIgnoreCase(mSelectedSales)) {
                index = i;
                break;
            }
            index = -1;
        }

        ArrayAdapter<String> arrayofSales =
                new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, SALES_LIST);
        lvSales = new ListView(getContext());

        lvSales.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvSales.setAdapter(arrayofSales);
        lvSales.setDividerHeight(0);
        lvSales.setItemChecked(index, true);

        builder.setView(lvSales);
        builder.setCancelable(true);
        builder.setTitle(R.string.sales_summary_options);
        builder.setPositiveButton(R.string.go,new android.content.DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int i) {
                // Tapping a row only moves the check; nothing is sent until Go, which passes the
                // checked position under "checked_item_index". getCheckedItemPosition gives -1
                // when no row is checked.
                int btnClickedIndex = lvSales.getCheckedItemPosition();
                Bundle bundle = new Bundle();
                bundle.putInt("checked_item_index", btnClickedIndex);
                mReceiver.send(BookingConstants.RESULT_CODE_SALES, bundle);
            }
        });

        builder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int i) {
                dismiss();
            }
        });

        // Locking orientation keeps the dialog from being torn down by a rotation while it is
        // open; onDismiss releases the lock.
        if(getActivity() != null)
            OrientationUtils.lockScreenOrientation(getActivity());
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(getActivity() != null)
            OrientationUtils.unlockScreenOrientation(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("instance_custom_receiver", mReceiver);
        outState.putString("instance_selected_sales", mSelectedSales);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();

        // With a retained instance, clearing the dismiss message keeps the dialog's teardown from
        // reporting a dismiss when only the view is destroyed.
        if (dialog != null && getRetainInstance())
            dialog.setDismissMessage(null);
        super.onDestroyView();
    }
}
