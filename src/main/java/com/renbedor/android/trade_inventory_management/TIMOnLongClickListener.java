/*
 * Long-pressing a product's suggested-order cell opens a dialog that copies the product's
 * suggested order, read from its server JSON as a BigDecimal. An empty cell gets a short toast,
 * and a negative value gets a notification dialog instead of the copy dialog.
 */
package com.renbedor.android.trade_inventory_management;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.renbedor.android.R;
import com.renbedor.android.util.DialogOfNotification;

import java.math.BigDecimal;

import org.json.JSONException;

public class TIMOnLongClickListener implements View.OnLongClickListener {
    TIMMain mTimMain;

    public TIMOnLongClickListener(@NonNull TIMMain mTimMain) {
        this.mTimMain = mTimMain;
    }

    @Override
    public boolean onLongClick(View v) {
        double suggestedOrder = 0;
        BigDecimal suggestedOrderBD;
        // The view must be a TIMCustomDataCell whose tag is a TIMTagOfProduct; otherwise these
        // casts throw.
        TIMCustomDataCell proposedOrderTV = (TIMCustomDataCell)v;
        TIMObjectOfProduct tag = ((TIMTagOfProduct) v.getTag()).mProduct;


        // This check uses the displayed text, not the JSON value.
        if(proposedOrderTV.getText().length() <= 0){
            Toast.makeText(mTimMain.getActivity(), "Cannot copy suggested order.", Toast.LENGTH_SHORT).show();
            return false;
        }

        try {
            // If the key is missing, the JSONException leaves suggestedOrder at 0, which passes
            // the negative check and opens the dialog with zero.
            suggestedOrder = tag.productDataFromServer.getDouble("suggested_order_in_selected_uom");
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        // Uses the double's canonical decimal string, so 0.1 stays
        // 0.1.
        suggestedOrderBD = BigDecimal.valueOf(suggestedOrder);
        // compareTo ignores scale, so zero is allowed through and -0.5 gives -1 here, which shows
        // the notice.
        if(suggestedOrderBD.compareTo(BigDecimal.ZERO) < 0) {
            DialogOfNotification notification = new DialogOfNotification();
            notification.setTitle(mTimMain.getResources().getString(R.string.renbedor_message));
            notification.setMessage("Negative suggested order cannot be copied.");

            notification.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The OK button only dismisses the notice.
                    dialog.dismiss();
                }
            });
            notification.show(mTimMain.getActivity().getSupportFragmentManager(),"Dialog Notification");
            return false;
        }

        TIMDialogOfCopySuggestedOrder tim = TIMDialogOfCopySuggestedOrder.newInstance(
                tag,
                mTimMain,
                suggestedOrderBD
        );

        tim.show(mTimMain.getActivity().getSupportFragmentManager(), TIMDialogOfCopySuggestedOrder.TAG);
        // Every path returns false, so the long click is reported as not consumed.
        return false;
    }
}
