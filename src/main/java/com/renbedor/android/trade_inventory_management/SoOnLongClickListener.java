/*
 * Handles a long press on a suggested-order cell by reading the cell's displayed number. A value
 * of zero or more opens a dialog to copy that amount for the cell's product. A negative value
 * shows a notification dialog, and an empty cell shows a toast. Every path returns false, so the
 * long press is not reported as consumed.
 */
package com.renbedor.android.trade_inventory_management;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renbedor.android.R;
import com.renbedor.android.util.DialogOfNotification;

import java.math.BigDecimal;

public class SoOnLongClickListener implements View.OnLongClickListener {
    TIMMain mTimMain;
    TextView soByIco;
    TIMObjectOfUom mTimUom;
    int position;
    boolean maxCap;
    public SoOnLongClickListener(TIMMain timMain)
    {
        this.mTimMain = timMain;
    }
    @Override
    public boolean onLongClick(View view) {
        TIMCustomDataCell cell = (TIMCustomDataCell) view;
        // The view must be a TIMCustomDataCell whose tag is a TIMTagOfProduct; anything else fails
        // with ClassCastException.
        TIMTagOfProduct tag = (TIMTagOfProduct) view.getTag();
        TIMObjectOfProduct mProduct;
        mProduct = tag.mProduct;
        String stringSugg = cell.getText();
        if (stringSugg.length()>0) {
            // Commas are stripped as thousands separators, so "1,250.5" parses to 1250.5; any
            // other non-numeric text throws NumberFormatException.
            double suggNum = Double.parseDouble(stringSugg.replace(",", ""));
            // valueOf goes through Double.toString, so 1250.5 stays 1250.5 rather than its full
            // binary expansion.
            BigDecimal bigDecimal = BigDecimal.valueOf(suggNum);
            // Only strictly negative values are blocked; zero passes on to the copy dialog.
            if (bigDecimal.compareTo(BigDecimal.ZERO) < 0) {
                final DialogOfNotification notification = new DialogOfNotification();
                notification.setTitle(mTimMain.getResources().getString(R.string.renbedor_message));
                notification.setMessage("Negative suggested order cannot be copied.");
                notification.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                notification.show(mTimMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                return false;
            }
            TIMDialogOfCopySuggestedOrder tdCso = TIMDialogOfCopySuggestedOrder.newInstance(mProduct, mTimMain, bigDecimal);
            tdCso.show(mTimMain.getActivity().getSupportFragmentManager(), TIMDialogOfCopySuggestedOrder.TAG);
        } else {
            Toast.makeText(mTimMain.getActivity(), "Cannot copy suggested order.", Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
