/*
 * Lists the must-carry entries for the account classification of the current visit and applies a
 * choice as the product filter on InventoryMain. Rows are read from must_carry_products once, in
 * the constructor. A tap counts the matching products for the entry's onlineId, the current search
 * column and text, and the visit's account code. Only when that count is above zero does it apply
 * the filter and start a product fetch. Without a visit, or with no entries, the dialog shows only
 * a message and an Ok button; cancelling returns to the product filter menu.
 */
package com.renbedor.android.inventory_count;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ArrayAdapter;

import com.renbedor.android.inventory_count.table.InventoryCountDbModelOfProduct;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.DialogOfNotification;

import java.util.ArrayList;
import java.util.List;

public class PopupFilterOfMustCarryProduct extends AlertDialog.Builder{
    private InventoryMain mInventoryMain;
    private SQLiteDatabase mDb;

    public PopupFilterOfMustCarryProduct(InventoryMain inventoryMain) {
        super(inventoryMain.mContext);
        mInventoryMain = inventoryMain;
        setTitle("Must Carry Per Account Classification");
        mDb = RenbedorDatabase.getInstance(mInventoryMain.mContext).getWritableDatabase();
        init();
        initOnBackPressed();
    }

    private void initOnBackPressed() {
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                new PopupOfProductFilter(mInventoryMain,"Product Filter")
                        .show();
            }
        });
    }

    /**
     * The visit check must come first, because both the query and the click handler read the
     * account classification and account code from visitObjects.
     */
    private void init() {
        if (mInventoryMain.visitObjects == null) {
            setTitle("Renbedor Message");
            setMessage("Please login to visit");
            setPositiveButton("Ok",null);
            return;
        }

        // Concatenating with an empty string turns both values into strings for the query
        // arguments; a null object value would be passed as the text null.
        final List<MustCarryObject> mustCarryCollection = getMustCarryCollection(
                ""+mInventoryMain.visitObjects.getAccountClassificationId(),
                ""+mInventoryMain.visitObjects.getAccountClassificationCode());

        if(mustCarryCollection.size()<=0) {
            setMessage("No must carry found");
            setPositiveButton("Ok", null);
        } else {
            final ArrayAdapter<String> mustCarryAdapter = getProductMustCarry(mustCarryCollection);
            // setAdapter closes the dialog after a tap, so even on the zero-count path below this
            // list closes and only the notification remains.
            setAdapter(mustCarryAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DBModelOfProductForFilter dbModelOfProductForFilter = new DBModelOfProductForFilter(
                            mInventoryMain
                    );
                    InventoryCountDbModelOfProduct.init(mInventoryMain.mContext
                    );
                    // The argument order differs from countByDocumentSeq: the column name and
                    // onlineId come before the search text.
                    int count = dbModelOfProductForFilter.countMustCarry(
                            mInventoryMain.columnName,
                            mustCarryCollection.get(which).onlineId,
                            mInventoryMain.productDetailToBeSearch,
                            mInventoryMain.visitObjects.getAccountCode()
                    );
                    if (count <= 0) {
                        DialogOfNotification dialogOfNetworkNotification = new DialogOfNotification();
                        dialogOfNetworkNotification.setMessage("No product with " +mustCarryAdapter.getItem(which)+ ".");
                        dialogOfNetworkNotification.setNegativeButton("Ok", null);
                        dialogOfNetworkNotification.show(mInventoryMain.getFragmentManager(),"Dialog Notification");
                        return;
                    }

                    // The label uses the entry name, while the stored filter value is its
                    // onlineId.
                    mInventoryMain.setFilterData("Product Filter",
                            "Must Carry Per Account Classification",
                            "Must Carry: " + mustCarryAdapter.getItem(which),
                            mustCarryCollection.get(which).onlineId);
                    new InventoryCountAsyncTaskOfProductFetcher(mInventoryMain, false, false).execute();
                }
            });
        }
    }

    private ArrayAdapter<String> getProductMustCarry (List<MustCarryObject> mustCarryCollection) {
        ArrayAdapter<String> mustCarryAdapter = new ArrayAdapter<String>(mInventoryMain.mContext
                , android.R.layout.simple_list_item_1);

        for (MustCarryObject mustCarryObject : mustCarryCollection) {
            mustCarryAdapter.add(mustCarryObject.name);
        }

        return mustCarryAdapter;
    }

    /**
     * Matches rows whose account_classification_id equals either the classification id or the
     * classification code, so rows keyed by either form are found. Returns an empty list when
     * nothing matches.
     */
    private List<MustCarryObject> getMustCarryCollection (
            String accountClassificationId, String accountClassificationCode) {
        List<MustCarryObject> mustCarryCollection = new ArrayList<MustCarryObject>();
        Cursor cursor = mDb
                .rawQuery("SELECT * " +
                        "FROM must_carry_products " +
                        "WHERE (account_classification_id = ? OR account_classification_id = ?)",
                        new String[] {accountClassificationId, accountClassificationCode});

        if(cursor.moveToFirst()) {
            do{
                MustCarryObject mustCarryObject = new
                        PopupFilterOfMustCarryProduct.MustCarryObject();
                mustCarryObject.name = cursor.getString(cursor
                        .getColumnIndex("name"));
                mustCarryObject.onlineId = cursor.getString(cursor
                        .getColumnIndex("online_id"));

                mustCarryCollection.add(mustCarryObject);
            }while (cursor.moveToNext());
        }
        cursor.close();

        return mustCarryCollection;
    }

    /**
     * Holds one row: name is the label shown and onlineId is the filter value.
     */
    class MustCarryObject {
        String name, onlineId;
    }
}
