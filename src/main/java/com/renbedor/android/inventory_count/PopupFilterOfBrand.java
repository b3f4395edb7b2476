/*
 * Builds a list dialog of every distinct non-empty brand in the products table, ordered by name.
 * Picking a brand records it as the active product filter on InventoryMain and starts a product
 * fetch for that brand. Cancelling the dialog reopens the product filter menu. The adapter is
 * filled once in the constructor, so brands added later appear only in a new instance.
 */
package com.renbedor.android.inventory_count;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ArrayAdapter;

import com.renbedor.android.main.RenbedorDatabase;

public class PopupFilterOfBrand extends AlertDialog.Builder {
    InventoryMain mInventoryMain;
    String filterTypeOfProduct;
    Context mContext;
    ArrayAdapter<String> brandAdapter;
    SQLiteDatabase mDb;

    public PopupFilterOfBrand (InventoryMain inventoryMain, String filterTypeOfProduct) {
        super(inventoryMain.getContext());
        this.mContext = inventoryMain.getContext();
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        this.mInventoryMain = inventoryMain;
        this.filterTypeOfProduct = filterTypeOfProduct;
        init();
        initOnBackPressed();
    }

    /**
     * Back or an outside touch cancels this dialog and returns the user to the parent product
     * filter popup.
     */
    private void initOnBackPressed () {
        setOnCancelListener (new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                new PopupOfProductFilter(mInventoryMain,"Product Filter")
                        .show();
            }
        });
    }

    void init () {
        brandAdapter = getAllBrand();
        // A list set through setAdapter closes the dialog when an item is tapped, so no explicit
        // dismiss is needed here.
        setAdapter(brandAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The label shown prefixes the brand with filterTypeOfProduct, while the plain
                // brand name is stored as the filter value and passed to the fetcher.
                mInventoryMain.setFilterData("Product Filter",
                        "Brand",
                        filterTypeOfProduct+ ": " +brandAdapter.getItem(which),
                        brandAdapter.getItem(which));

                new InventoryCountAsyncTaskOfProductFetcher(mInventoryMain, brandAdapter.getItem(which))
                        .execute();
            }
        });
    }

    /**
     * LENGTH(brand) > 0 drops empty brands and DISTINCT collapses duplicates, so each brand
     * appears once in the list.
     */
    ArrayAdapter<String> getAllBrand () {
        String query3 = "SELECT DISTINCT brand " +
                "FROM products " +
                " WHERE LENGTH(brand) > 0 "+
                "ORDER BY brand";
        ArrayAdapter<String> brandAdapter = new ArrayAdapter<String> (
                mContext, android.R.layout.simple_list_item_1
        );

        Cursor cursor = mDb.rawQuery(query3, null);
        if(cursor.moveToFirst()) {
            do{
                String brand = cursor.getString(cursor.getColumnIndex("brand"));
                brandAdapter.add(brand);
            }while (cursor.moveToNext());
        }
        cursor.close();

        return brandAdapter;
    }
}
