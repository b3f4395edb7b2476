/*
 * Handles taps on a row's action cells by opening SRFTSummaryProductsActivity for that
 * transaction, with a type extra choosing return products or van exchange products. It can be
 * built for an SRFTSummaryActivity or for an SRFTSummaryMain fragment; onClick uses the fragment
 * when one was given and the activity otherwise.
 */
package com.renbedor.android.stock_return_from_trade_summary;

import android.content.Intent;
import android.view.View;

import com.renbedor.android.util.DialogOfNotification;

public class SRFTSummaryOnCLickListener implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    private SRFTObject mTransaction;
    private SRFTSummaryActivity mSummary;
    /**
     * One dialog per listener with its Ok button set once; the message is set just before it is
     * shown.
     */
    private DialogOfNotification mDialog;
    private SRFTSummaryMain mSummaryFragment;

    /**
     * Activity host; mSummaryFragment stays null, so onClick takes the activity path.
     */
    protected SRFTSummaryOnCLickListener(SRFTSummaryActivity summary, SRFTObject transaction) {
        mTransaction = transaction;
        mSummary = summary;
        mDialog = new DialogOfNotification();
        mDialog.setPositiveButton("Ok", null);
    }
    protected SRFTSummaryOnCLickListener(SRFTSummaryMain summary, SRFTObject transaction) {
        mTransaction = transaction;
        mSummaryFragment = summary;
        mDialog = new DialogOfNotification();
        mDialog.setPositiveButton("Ok", null);
    }
    @Override
    public void onClick(View view) {
        if(mSummaryFragment != null) {
            Intent showProducts = new Intent(mSummaryFragment.mContext, SRFTSummaryProductsActivity.class);
            showProducts.putExtra("unique_key", mTransaction.uniqueId);
            // The tag is the action text set in setupTable; any other tag starts nothing.
            switch ((String) view.getTag()) {
                case "RETURN PRODUCTS":
                    showProducts.putExtra("type", "trade_key");
                    mSummaryFragment.startActivity(showProducts);
                    break;
                case "EXCHANGE PRODUCT":
                    // Without a product change there is nothing from the van to show, so a notice
                    // replaces the activity.
                    if(!mTransaction.hasChangeProduct) {
                        mDialog.setMessage("No change of product from van");
                        mDialog.show(mSummaryFragment.getFragmentManager(), TAG);
                        break;
                    }
                    showProducts.putExtra("type", "van_key");
                    mSummaryFragment.startActivity(showProducts);
            }
            // Stops the activity branch from running, since mSummary is null here.
            return;
        }
        Intent showProducts = new Intent(mSummary, SRFTSummaryProductsActivity.class);
        showProducts.putExtra("unique_key", mTransaction.uniqueId);
        switch ((String) view.getTag()) {
            case "RETURN PRODUCTS":
                showProducts.putExtra("type", "trade_key");
                mSummary.startActivity(showProducts);
                break;
            case "EXCHANGE PRODUCT":
                if(!mTransaction.hasChangeProduct) {
                    mDialog.setMessage("No change of product from van");
                    mDialog.show(mSummary.getSupportFragmentManager(), TAG);
                    break;
                }
                showProducts.putExtra("type", "van_key");
                mSummary.startActivity(showProducts);
        }
    }
}
