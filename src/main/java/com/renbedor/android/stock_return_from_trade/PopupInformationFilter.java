/*
 * Offers the fixed options in SRConstants.INFORMATION_FILTER_DIALOG as a list dialog. Picking one
 * first counts matching products with an empty search text. If none match, the previous search
 * text is restored and a notice is shown; otherwise the filter is recorded on StockReturnMain and
 * a ProductLoader starts.
 */
package com.renbedor.android.stock_return_from_trade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.renbedor.android.util.DialogOfNotification;

public class PopupInformationFilter extends AlertDialog.Builder {

    private StockReturnMain mStockReturnMain;
    private final String TAG = this.getClass().getSimpleName();

    public PopupInformationFilter(StockReturnMain activity) {
        super(activity.mContext);

        mStockReturnMain = activity;

        init();
    }

    private void init() {
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, SRConstants.INFORMATION_FILTER_DIALOG);
        setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The old value is kept so the search text can be put back when the chosen option
                // matches no product.
                String oldValue = mStockReturnMain.searchValue;
                mStockReturnMain.searchValue = "";
                // The count runs with searchValue already cleared and passes the option text both
                // as the filter and as its value; any count of zero or less is treated as no
                // match.
                if (new ModelProduct(getContext()).getCountByInformationFilter(mStockReturnMain.searchValue, mStockReturnMain.columnName, adapter.getItem(i).toString(), adapter.getItem(i).toString()) <= 0) {
                    mStockReturnMain.searchValue = oldValue;
                    DialogOfNotification dialog = new DialogOfNotification();
                    dialog.setMessage("No product with " + adapter.getItem(i));
                    dialog.setPositiveButton("Ok", null);
                    dialog.show(mStockReturnMain.getFragmentManager(), TAG);
                } else {
                    mStockReturnMain.searchValue = "";
                    mStockReturnMain.showLoadingDialog();
                    mStockReturnMain.setupFilterInformation("Information Filter", adapter.getItem(i).toString(), adapter.getItem(i).toString());
                    new ProductLoader(mStockReturnMain).execute();
                }
            }
        });
    }
}
