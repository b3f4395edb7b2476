/*
 * Builds a list dialog of product brands. Choosing one clears the search text, shows the loading
 * dialog, records a Brand product filter on StockReturnMain and starts a ProductLoader. Cancelling
 * the dialog reopens the product filter dialog instead of just closing.
 */
package com.renbedor.android.stock_return_from_trade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ArrayAdapter;

import com.renbedor.android.main.RenbedorDatabase;

public class PopupBrand extends AlertDialog.Builder {

    private StockReturnMain mStockReturnMain;

    public PopupBrand(StockReturnMain activity) {
        super(activity.mContext);

        mStockReturnMain = activity;

        // Setup the Builder
        init();
        initDialog();

        initOnBackPressed();
    }

    private void initOnBackPressed() {
        // This fires on back press or an outside touch; the Cancel button only dismisses and does
        // not reach this listener.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                new SRFTProductFilter(mStockReturnMain).show();
            }
        });
    }

    private void init() {
        final ArrayAdapter<String> adapter = getAllBrand();
        setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mStockReturnMain.searchValue = "";
                mStockReturnMain.showLoadingDialog();
                mStockReturnMain.setupFilterInformation("Product Filter", "Brand", adapter.getItem(i).toString());
                new ProductLoader(mStockReturnMain).execute();
            }
        });
    }

    private void initDialog() {
        setTitle("Select Brand");
        setPositiveButton("Cancel", null);
    }

    /**
     * Reads distinct brands whose LENGTH is above zero, so NULL and empty brands are left out, in
     * SQLite's default text order. It returns an empty adapter when no product has a brand.
     */
    ArrayAdapter<String> getAllBrand() {
        SQLiteDatabase db = RenbedorDatabase.getInstance(getContext()).getWritableDatabase();

        ArrayAdapter<String> brands = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
        String sqlQuery = "SELECT DISTINCT brand FROM products  WHERE LENGTH(brand) > 0 ORDER BY brand";

        Cursor cursor = db.rawQuery(sqlQuery, null);

        if (cursor.moveToFirst()) {
            do {
                brands.add(cursor.getString(cursor.getColumnIndex("brand")));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return brands;
    }
}
