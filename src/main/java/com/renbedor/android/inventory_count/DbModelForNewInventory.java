/*
 * Finds products from the three most recent inventory counts for an account and branch that still
 * had stock on or before the selected date and are not yet in the temp items table. It can then
 * write them into that table as out-of-stock rows. getAllPrevoiusProducts gives the list that
 * saveToOOSInventory expects. Both read the selected date from the InventoryMain instance passed
 * in, and saveToOOSInventory also reads the selected location from it.
 */
package com.renbedor.android.inventory_count;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.List;

public class DbModelForNewInventory {

    private final SQLiteDatabase mDb;


    protected DbModelForNewInventory(Context context){
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    protected List<ICObjectFinalizeCheck> getAllPrevoiusProducts(
            String accountCode, String branchCode, InventoryMain instance){
        List<ICObjectFinalizeCheck> list = new ArrayList<>();

        // The subquery keeps the three highest unique_id values for the account and branch. GROUP
        // BY gives one row per item code and unit pair, and for the columns that are not grouped
        // SQLite takes their values from one row of the group.
        String query = "SELECT * FROM inventory_count_items WHERE inventory_count_info_unique_id IN " +
                "( SELECT unique_id FROM inventory_count_informations WHERE " +
                "account_code = ? AND branch_code = ? ORDER BY unique_id DESC LIMIT 3 )" +
                " AND selected_date <= ? " +
                "GROUP BY product_item_code,uom "+
                "ORDER BY product_name";

        Cursor cursor = mDb.rawQuery(query,new String[]{accountCode,branchCode,instance.recordInventoryAndTransferSelectedDate});

        if(cursor.moveToFirst()){
            do{
                // Rows with a beginning inventory of zero or below are skipped, as are pairs
                // already present in the temp table; the check runs one extra query for each row.
                if(cursor.getDouble(cursor.getColumnIndex("beginning_inventory")) > 0 &&
                        !isProductExistOnTemp(cursor.getString(cursor.getColumnIndex("product_item_code")),
                                cursor.getString(cursor.getColumnIndex("uom")))){

                    ICObjectFinalizeCheck icoF = new ICObjectFinalizeCheck();

                    icoF.productName = cursor.getString(cursor.getColumnIndex("product_name"));
                    icoF.uom = cursor.getString(cursor.getColumnIndex("uom"));
                    icoF.beginningInventory = cursor.getDouble(cursor.getColumnIndex("beginning_inventory"));
                    icoF.productCode = cursor.getString(cursor.getColumnIndex("product_item_code"));
                    icoF.priceWithTax = cursor.getString(cursor.getColumnIndex("price_with_tax"));
                    icoF.priceWithoutTax = cursor.getString(cursor.getColumnIndex("price_without_tax"));
                    icoF.inventoryLocation = cursor.getString(cursor.getColumnIndex("inventory_location"));

                    list.add(icoF);
                }
            }while(cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Inserts one temp row per entry, marked with beginning inventory 0 and stock availability 1.
     */
    protected void saveToOOSInventory(List<ICObjectFinalizeCheck> list, InventoryMain instance){

        for(ICObjectFinalizeCheck icoF: list) {
            ContentValues values = new ContentValues();
            values.put("product_name", icoF.productName);
            values.put("product_item_code", icoF.productCode);
            values.put("uom", icoF.uom);
            values.put("price_with_tax", icoF.priceWithTax);
            values.put("price_without_tax", icoF.priceWithoutTax);
            values.put("beginning_inventory", 0);
            // The location comes from the instance's current selection, not from
            // icoF.inventoryLocation.
            values.put("inventory_location", instance.selectedLocation);
            values.put("stock_availability", 1);
            values.put("selected_date", instance.recordInventoryAndTransferSelectedDate);

            mDb.insert("inventory_count_items_temp",null,values);
        }

    }

    /**
     * Matches on unit and item code across the whole temp table, whatever its date or location.
     */
    private boolean isProductExistOnTemp(String productCode, String uom){
        String query = "SELECT * FROM inventory_count_items_temp WHERE uom = ?  AND product_item_code = ?";
        Cursor cursor = mDb.rawQuery(query,new String[]{uom,productCode});
        boolean isExist = cursor.moveToFirst();
        cursor.close();
        return isExist;
    }
}
