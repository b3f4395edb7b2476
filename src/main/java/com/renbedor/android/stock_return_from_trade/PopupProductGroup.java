/*
 * Builds a list dialog of every product group read from the product_groups table, each shown by
 * its name. Picking a group first counts that group's products with the search text cleared. If
 * there are none, a notification appears and the earlier search text is put back. Otherwise the
 * group becomes the active filter on StockReturnMain, a loading dialog appears and a ProductLoader
 * fetches the products. Cancelling the dialog, for example with back, reopens SRFTProductFilter.
 */
package com.renbedor.android.stock_return_from_trade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ArrayAdapter;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.DialogOfNotification;

import java.util.ArrayList;
import java.util.List;

public class PopupProductGroup extends AlertDialog.Builder {
    private final String TAG = getClass().getSimpleName();

    private StockReturnMain mStockReturnMain;

    public PopupProductGroup(StockReturnMain stockReturnMain){
        super(stockReturnMain.mContext);
        this.mStockReturnMain = stockReturnMain;
        initData();
        initOnBackPressed();
    }

    private void initData(){
        List<TempObject> productGroup = getData();

        // Each row shows TempObject.toString, which returns the group name.
        final ArrayAdapter<TempObject> adapterGroup = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        for(TempObject obj : productGroup){
            adapterGroup.add(obj);
        }

        setAdapter(adapterGroup, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ModelProduct mProduct = new ModelProduct(getContext());
                // Count without the current search text; restore it if the group has no products
                String passingSearchValue = mStockReturnMain.searchValue;
                mStockReturnMain.searchValue = "";
                if(mProduct.getCountProductInformation(mStockReturnMain.searchValue, mStockReturnMain.columnName,
                        "Product Group", adapterGroup.getItem(which).getId()) <= 0){
                    DialogOfNotification dialogOfNotification = new DialogOfNotification();
                    dialogOfNotification.setMessage("No product with " + adapterGroup.getItem(which).productGroupName + " group");
                    dialogOfNotification.setPositiveButton("Ok", null);
                    dialogOfNotification.show(mStockReturnMain.getFragmentManager(), TAG);
                    mStockReturnMain.searchValue = passingSearchValue;
                    return;
                }

                mStockReturnMain.showLoadingDialog();
                // The filter must be set before the loader starts, because ProductLoader reads
                // mFilterInformation and mFilterValue from StockReturnMain in its background step.
                mStockReturnMain.setupFilterInformation("Product Filter", "Product Group", adapterGroup.getItem(which).getId());
                new ProductLoader(mStockReturnMain).execute();
            }
        });
    }

    private void initOnBackPressed(){
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Dismisses this dialog and shows the filter chooser again, so back returns to the
                // filter menu.
                dialog.dismiss();
                new SRFTProductFilter(mStockReturnMain).show();
            }
        });
    }

    private List<TempObject> getData(){
        List<TempObject> list = new ArrayList<>();
        SQLiteDatabase database = RenbedorDatabase.getInstance(getContext()).getWritableDatabase();
        // Reads every row of the table. An empty table gives an empty list and a dialog with no
        // items.
        Cursor cursor = database.rawQuery("SELECT * FROM product_groups", null);
        if(cursor.moveToFirst()){
            do {
                TempObject object = new TempObject();
                object.groupId = cursor.getInt(cursor.getColumnIndex("online_id"));
                object.productGroupName = cursor.getString(cursor.getColumnIndex("name"));
                list.add(object);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    class TempObject {
        /**
         * Copied from the online_id column.
         */
        int groupId;
        String productGroupName;

        String getId(){
            return String.valueOf(groupId);
        }

        @Override
        public String toString() {
            return productGroupName;
        }
    }
}
