/*
 * Reads the units of measure for one product, each paired with the quantity and bad-inventory
 * amount already held in stock_transfer_request_temp for that item and UOM. Results come back as
 * STRUomObject rows sorted by conversion value. The order is smallest first, or largest first when
 * the str_uom_setting setting is on.
 */
package com.renbedor.android.stocktransferrequest;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.tablestructures.GeneralSettingsTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class STRDbModelOfUom {

    public static final String SALES_VOLUME = "sales_volume";

    private final Context mContext;
    private final SQLiteDatabase mDb;

    /**
     * Shares the caller's database handle; the other constructor takes the singleton's writable
     * database.
     */
    public STRDbModelOfUom(Context context, SQLiteDatabase db) {
        mContext = context;
        mDb = db;
    }

    public STRDbModelOfUom(Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }

    public List<STRUomObject> getSTRUomPerProduct(String itemCode) throws SQLiteException {
        String sort = " ASC";
        // Reads the str_uom_setting flag with false as the default, so ascending order applies
        // unless the flag is set.
        boolean isDesc = GeneralSettingsTable.getSettings(mContext, "str_uom_setting", false);
        if(isDesc) sort = " DESC";
        List<STRUomObject> uomRequest = new ArrayList<>();

        // GROUP BY unit_of_measure gives one row per UOM. Each correlated subquery takes a single
        // matching temp row through LIMIT 1, so duplicate temp lines for a UOM contribute one
        // value. The CAST makes the sort numeric, so 12 sorts after 2, not before it as text
        // would.
        String sql = "SELECT product_uoms.*," +
                "(SELECT quantity FROM stock_transfer_request_temp WHERE stock_transfer_request_temp.product_item_code = product_uoms.item_code AND stock_transfer_request_temp.product_uom = product_uoms.unit_of_measure LIMIT 1) AS quantity," +
                "(SELECT bad_inventory FROM stock_transfer_request_temp WHERE stock_transfer_request_temp.product_item_code = product_uoms.item_code AND stock_transfer_request_temp.product_uom = product_uoms.unit_of_measure LIMIT 1) AS bad_inventory" +
                " FROM  product_uoms" +
                " WHERE item_code = ? " +
                " GROUP BY unit_of_measure " +
                " ORDER BY CAST(" +
                "converted_to_smallest_value AS INTEGER) " + sort;

        Cursor cursor = mDb.rawQuery(sql, new String[]{itemCode});



        if (cursor.moveToFirst()) {
            do {
                STRUomObject object = new STRUomObject();
                object.itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
                object.unitOfMeasure = cursor.getString(cursor.getColumnIndex("unit_of_measure"));
                object.tag = cursor.getInt(cursor.getColumnIndex("tag"));

                object.listPriceWithTax = BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("list_price_with_tax")));
                object.listPriceWithoutTax = BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("list_price_without_tax")));
                // Quantity and bad inventory come from the subqueries and are NULL when no temp
                // line exists for this UOM.
                object.returnOrRequestQuantity = BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("quantity")));
                object.badInventoryQuantity = BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("bad_inventory")));
                object.smallestConversionValue = cursor.getInt(cursor.getColumnIndex("converted_to_smallest_value"));

                uomRequest.add(object);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return uomRequest;
    }
}
