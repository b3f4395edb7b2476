/*
 * Handles clicks on a product label: reads the product from the clicked view's tag and opens
 * TopUpProductInformationDialog for it, or, if the product's uom list is null, shows an alert
 * saying no uom is set.
 */
package com.renbedor.android.top_up;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;

public class TopUpProductLabelClickListener implements View.OnClickListener {

    TopUpMain mTopUpMain;
    TopUpProductModel mTopUpProductModel;

    TopUpProductLabelClickListener(TopUpMain topUpMain){
        this.mTopUpMain = topUpMain;
    }

    @Override
    public void onClick(View v) {
        // Get Current Product
        mTopUpProductModel = (TopUpProductModel) v.getTag();

        //check null of uoms before openning the widget
        if ( mTopUpProductModel.getUoms() != null ) {
            TopUpProductInformationDialog.make(mTopUpProductModel, mTopUpMain)
                    .show(mTopUpMain.getActivity().getSupportFragmentManager(), "naki");
        }
        else {

            AlertDialog.Builder builder = new AlertDialog.Builder(mTopUpMain.getActivity());
            builder.setTitle(mTopUpMain.getResources().getString(R.string.product_has_no_uom));
            builder.setMessage(mTopUpMain.getResources().getString(R.string.there_is_no_uom_set_for_this_product));
            // The listener does nothing; the alert closes itself when the button is pressed.
            builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
            return;
        }

    }

}
