/*
 * Handles taps on the request header by checking that copying is allowed before opening the
 * unit-of-measure copy dialog: both warehouses must be chosen, and the destination must be the
 * user's own warehouse; otherwise a message explains why nothing happens.
 */
package com.renbedor.android.stocktransferrequest;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;
import com.renbedor.android.util.DialogOfNotification;

public class STRHeaderOnClickListener implements View.OnClickListener {

    private STRMain mStrMain;

    STRHeaderOnClickListener(STRMain mTirMain) {
        this.mStrMain = mTirMain;
    }

    @Override
    public void onClick(View sender) {
        // Null warehouses are checked first because the next branch reads
        // mToWarehouse.warehouseCode.
        if(mStrMain.mFromWarehouse == null || mStrMain.mToWarehouse == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mStrMain.mContext);

            builder.setTitle(mStrMain.getResources().getString(R.string.renbedor_message));
            builder.setMessage("Please select warehouses first.");
            builder.setPositiveButton(mStrMain.getResources().getString(R.string.dialog_ok), null);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else if(!mStrMain.mToWarehouse.warehouseCode.equals(mStrMain.mUserWarehouse.warehouseCode)) {
            // Show we don't support copying.
            DialogOfNotification dialog = new DialogOfNotification();
            dialog.setTitle(mStrMain.getString(R.string.renbedor_message));
            String msg = mStrMain.getString(R.string.str_cannot_copy);
            dialog.setMessage(msg);
            dialog.setNegativeButton(mStrMain.getString(R.string.dialog_ok), null);
            dialog.show(mStrMain.getFragmentManager(), "Dialog Notification");
        } else {
            // Only reached when the destination warehouse code equals the user's warehouse code.
            STRSelectUomToBeCopiedDialog selectUomOfTimProductDialog = STRSelectUomToBeCopiedDialog.newInstance(mStrMain);
            selectUomOfTimProductDialog.show(mStrMain.getFragmentManager(), STRSelectUomToBeCopiedDialog.TAG);
        }

    }
}
