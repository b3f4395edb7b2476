/*
 * Shows a titled list dialog of the labels in SRConstants.PRODUCT_FILTER_DIALOG and acts on the
 * tapped label against the shared StockReturnMain screen. "All Product" clears the filter state
 * and reloads products behind a loading dialog. "Product Group" and "Brand" open their own popups,
 * and any other label shows a toast. Cancelling the dialog reopens the search and filter menu
 * built by StockReturnFilterDialog.showView, so backing out returns one level up.
 */
package com.renbedor.android.stock_return_from_trade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.Toast;

public class SRFTProductFilter extends AlertDialog.Builder {

    private final String TAG = getClass().getSimpleName();

    private Context mContext;
    private StockReturnMain mStockReturnMain;

    public SRFTProductFilter(StockReturnMain context) {
        super(context.getContext());
        this.mContext = context.mContext;
        this.mStockReturnMain = context;

        // Both setup steps only configure this builder, and nothing appears until the caller calls
        // show().
        initDialog();
        initBackPressed();
    }

    private void initDialog() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext,
                android.R.layout.simple_list_item_1, SRConstants.PRODUCT_FILTER_DIALOG);
        setTitle("Filter By");
        setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String selectedItem = adapter.getItem(which);
                // Labels are matched exactly, case included, so any label not listed here, or
                // spelled differently, reaches the toast.
                switch (selectedItem) {
                    case "All Product":

                        mStockReturnMain.showLoadingDialog();

                        // Filter state on StockReturnMain is cleared after the loading dialog is
                        // up and before ProductLoader is created and executed.
                        mStockReturnMain.clearFilterInformation();

                        new ProductLoader(mStockReturnMain).execute();
                        break;
                    case "Product Group":

                        PopupProductGroup popupProductGroup = new PopupProductGroup(mStockReturnMain);
                        popupProductGroup.show();
                        break;
                    case "Brand":

                        PopupBrand popupBrand = new PopupBrand(mStockReturnMain);
                        popupBrand.show();
                        break;
                    default:
                        Toast.makeText(mContext, "Under Construction", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    private void initBackPressed() {
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();

                StockReturnFilterDialog filterDialog = new StockReturnFilterDialog();
                filterDialog.showView(mStockReturnMain).show(mStockReturnMain.getFragmentManager(), TAG);
            }
        });
    }
}
