/*
 * Asks whether the smallest or the biggest unit should be used when every suggested load is copied
 * into the requested quantities, then starts that copy. The two checkboxes act as a pair in which
 * at most one is checked. Go rejects a state with neither checked. If the draft already has a
 * grand total above zero, Go first asks whether to overwrite: Yes and No set mIsOverwrite before
 * the copy, and Cancel stops. The copy itself runs in STRCopyAllSuggestedLoadingDialog, which
 * receives the smallest flag and mIsOverwrite. Screen orientation stays locked while this dialog
 * is shown.
 */
package com.renbedor.android.stocktransferrequest;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.OrientationUtils;

import java.math.BigDecimal;
import java.util.Map;

public class STRSelectUomToBeCopiedDialog extends DialogFragment implements View.OnClickListener {

    static final String TAG = "STRSelectUomToBeCopiedDialog";

    static final String SMALLEST_TAG = "SMALLEST";
    static final String BIGGEST_TAG = "BIGGEST";
    
    /**
     * Set only by newInstance and not saved in arguments, so both are null on an instance the
     * system re-creates.
     */
    private STRMain mStrMain;
    private Context mContext;
    private CheckBox mSmallestCb;
    private CheckBox mBiggestCb;
    /**
     * The default of true is what the copy receives when the draft has no entries and no overwrite
     * question is asked.
     */
    private boolean mIsOverwrite = true;

    public static STRSelectUomToBeCopiedDialog newInstance(STRMain strMain){
        STRSelectUomToBeCopiedDialog fragment = new STRSelectUomToBeCopiedDialog();
        fragment.mStrMain = strMain;
        fragment.mContext = strMain.getContext();
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        // A null parent is fine here because the AlertDialog places the view itself.
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_str_copy_suggested_load, null);
        mSmallestCb = dialogView.findViewById(R.id.cb_smallest);
        mSmallestCb.setTag(SMALLEST_TAG);
        // Smallest starts checked, so Go is valid without any change.
        mSmallestCb.setChecked(true);
        mSmallestCb.setOnClickListener(this);
        mBiggestCb = dialogView.findViewById(R.id.cb_biggest);
        mBiggestCb.setTag(BIGGEST_TAG);
        mBiggestCb.setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);

        builder.setPositiveButton(getString(R.string.dialog_go), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //  Start Validation
                if(!mSmallestCb.isChecked() && !mBiggestCb.isChecked()){
                    // An AlertDialog closes after its button listener runs, so after this message
                    // the user must open the unit selection again.
                    DialogOfNotification dialogOfNotification = new DialogOfNotification();
                    dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                    dialogOfNotification.setMessage("Please select uom.");

                    dialogOfNotification.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    dialogOfNotification.show(getActivity().getSupportFragmentManager(), "Dialog Notification");

                    return;
                }
                //  End Validation

                STRDbModelOfItemTemp dbModelOfItemTemp = new STRDbModelOfItemTemp(mContext);
                // The draft's grand total with tax is read from the temporary item table; a
                // positive value means entries have already been made.
                Map<String,BigDecimal> netAmountWithDraftTotalAndTax  = dbModelOfItemTemp.getGrandTotal();
                BigDecimal currentGrandTotal = netAmountWithDraftTotalAndTax.get("grand_total_with_tax");


                if(currentGrandTotal.compareTo(BigDecimal.ZERO)>0){
                    DialogOfNotification dialogOfNotification = new DialogOfNotification();
                    dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                    dialogOfNotification.setMessage(getResources().getString(R.string.tim_already_entered_orders));

                    dialogOfNotification.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          // Yes keeps the overwrite flag true before the copy starts.
                          mIsOverwrite = true;
                          dialog.dismiss();
                          showCopyAllSuggestedDialog();
                        }
                    });

                    dialogOfNotification.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          // No turns overwrite off, so the copy is told not to overwrite.
                          mIsOverwrite = false;
                          showCopyAllSuggestedDialog();
                          dialog.dismiss();
                        }
                    });

                    dialogOfNotification.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          dialog.dismiss();
                        }
                    });

                    dialogOfNotification.show(getActivity().getSupportFragmentManager(), "Dialog Notification");
                    // This dialog closes itself while the question is open; the Yes and No
                    // callbacks still read mSmallestCb and mContext from this fragment object's
                    // fields.
                    dismiss();
                    return;
                }
                // Reached only when the draft total is zero or less, so the copy runs with
                // mIsOverwrite still at true.
                showCopyAllSuggestedDialog();
            }


        }).setNegativeButton(getString(R.string.cancel), null);

        // Paired with the unlock in onDismiss.
        if(getActivity()!=null){
            OrientationUtils.lockScreenOrientation(getActivity());
        }
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        //restore screen orientation
        if(getActivity()!=null){
            OrientationUtils.unlockScreenOrientation(getActivity());
        }
    }

    /**
     * mContext is cast to AppCompatActivity, so STRMain's context must be one or this throws
     * ClassCastException.
     */
    private void showCopyAllSuggestedDialog(){
        (STRCopyAllSuggestedLoadingDialog.newInstance(mStrMain, mSmallestCb.isChecked(), mIsOverwrite)).show(((AppCompatActivity) mContext).getSupportFragmentManager(), STRCopyAllSuggestedLoadingDialog.TAG);
    }

    @Override
    public void onClick(View v) {
        // The tags set in onCreateDialog identify the box. Checking one unchecks the other, while
        // clicking a checked box only unchecks it and can leave neither checked, which the Go
        // check catches.
        String checkBoxTag = v.getTag().toString();
        switch (checkBoxTag){
            case SMALLEST_TAG:
                if(mBiggestCb.isChecked())
                    mBiggestCb.setChecked(false);
                break;
            case BIGGEST_TAG:
                if(mSmallestCb.isChecked())
                    mSmallestCb.setChecked(false);
                break;
        }
    }
}
