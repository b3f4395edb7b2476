/*
 * Loads the item lines of one inventory count header in pages of 20 and turns stored codes into
 * display text. getAllTransactioProducts reads one page and, for each line, maps the availability
 * and weight codes to labels. It then runs a further query for that line's expiry entries.
 * countAll gives the total line count used for paging.
 */
package com.renbedor.android.ic_summary;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.ic_summary.model.ICSummaryExpiry;
import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the item lines of one inventory count header for the product detail screen. Each instance
 * gets its database handle from RenbedorDatabase.
 */
public class ICSummaryDbModelOfProduct {
    Context mContext;
    /**
     * Set once in the constructor and used by every query method of the instance.
     */
    SQLiteDatabase mDb;

    public ICSummaryDbModelOfProduct(Context mContext) {
        this.mContext = mContext;
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }

    protected List<ICSummaryObjectOfProductTransaction> getAllTransactioProducts(String uniqueId, String filterColumnName, int startOffset) {
        List<ICSummaryObjectOfProductTransaction> mProductTransaction = new ArrayList<>();
        String query = "SELECT a.*,b.branch_code FROM inventory_count_items a  LEFT JOIN inventory_count_informations b  ON a.inventory_count_info_unique_id =  b.unique_id"
                + " WHERE a.inventory_count_info_unique_id = ? " + " LIMIT " + startOffset + ",20";
        Cursor transactionProductCursor = mDb.rawQuery(query, new String[]{uniqueId});

        if (transactionProductCursor.moveToFirst()) {
            do {
                ICSummaryObjectOfProductTransaction transactionProduct = new ICSummaryObjectOfProductTransaction();
                transactionProduct.setProductName(transactionProductCursor.getString(transactionProductCursor.getColumnIndex("product_name")));
                transactionProduct.setProductCode(transactionProductCursor.getString(transactionProductCursor.getColumnIndex("product_item_code")));
                transactionProduct.setProductUnit(transactionProductCursor.getString(transactionProductCursor.getColumnIndex("uom")));

                transactionProduct.setBeginningInventory(transactionProductCursor.getString(transactionProductCursor.getColumnIndex("beginning_inventory")));
                transactionProduct.setTransferIn(transactionProductCursor.getString(transactionProductCursor.getColumnIndex("transfer_in")));
                transactionProduct.setTransferOut(transactionProductCursor.getString(transactionProductCursor.getColumnIndex("transfer_out")));

                transactionProduct.setInventoryLocation(transactionProductCursor.getString(transactionProductCursor.getColumnIndex("inventory_location")));
                transactionProduct.setInventoryDate(transactionProductCursor.getString(transactionProductCursor.getColumnIndex("selected_date")));
                // Stored integer codes are translated here, and codes outside the known sets
                // become empty strings.
                transactionProduct.setStockAvailability(setProductAvailability(transactionProductCursor.getInt(transactionProductCursor.getColumnIndex("stock_availability"))));
                transactionProduct.setStockWeight(setStockWeight(transactionProductCursor.getInt(transactionProductCursor.getColumnIndex("stock_weight"))));
                transactionProduct.setSuggestedOrder(transactionProductCursor.getString(transactionProductCursor.getColumnIndex("suggested_order")));
                // Expiry entries are matched by header id, this line's selected_date and its uom,
                // so lines sharing all three get the same list.
                transactionProduct.setExpiryDate(setExpiryDate(uniqueId, transactionProductCursor.getString(transactionProductCursor.getColumnIndex("selected_date")),
                        transactionProductCursor.getString(transactionProductCursor.getColumnIndex("uom"))));
                mProductTransaction.add(transactionProduct);
            } while (transactionProductCursor.moveToNext());
        }
        transactionProductCursor.close();
        return mProductTransaction;
    }

    /**
     * count(*) always yields one row, so moveToFirst succeeds even with no lines, and the result
     * is then 0.
     */
    public int countAll(String uniqueId) {
        String query = "SELECT count(*) " + " FROM inventory_count_items a "
                + " LEFT JOIN inventory_count_informations b  ON a.inventory_count_info_unique_id =  b.unique_id" + " WHERE a.inventory_count_info_unique_id = ? ";
        Cursor itemCursor = mDb.rawQuery(query, new String[]{uniqueId});
        itemCursor.moveToFirst();
        int count = itemCursor.getInt(0);
        itemCursor.close();
        return  count;
    }

    /**
     * 1 maps to "No Stock", 2 to "With Stock", and any other value to an empty string.
     */
    private String setProductAvailability (int productAvailability) {
        String returnString = "";
        switch (productAvailability){
            case 1:
                returnString = "No Stock";
                break;
            case 2:
                returnString = "With Stock";
                break;
        }
        return returnString;
    }
    /**
     * 1, 2 and 3 map to Low, Medium and High; anything else, including 0, gives an empty string.
     */
    private String setStockWeight (int stockWeight) {
        String returnString = "";
        switch (stockWeight){
            case 1:
                returnString = "Low";
                break;
            case 2:
                returnString = "Medium";
                break;
            case 3:
                returnString = "High";
                break;

        }
        return returnString;
    }
    /**
     * Returns an empty list when no expiry rows match, and entries keep query order.
     */
    private ArrayList<ICSummaryExpiry> setExpiryDate (String inventoryUniqueId, String selectedDate, String uom) {
        ArrayList<ICSummaryExpiry> expiryObjects = new ArrayList<>();
        String query = "SELECT expiration_date,quantity FROM product_date_expirations" + " WHERE inventory_count_info_unique_id = ? " + " AND selected_date = ?" + " AND uom = ?";
        Cursor itemCursor = mDb.rawQuery(query, new String[]{inventoryUniqueId, selectedDate, uom});
        if (itemCursor.moveToFirst()){
            do {
                String expirationDate = itemCursor.getString(itemCursor.getColumnIndex("expiration_date"));
                String quantity = itemCursor.getString(itemCursor.getColumnIndex("quantity"));
                // The constructor takes quantity first and the date second, the reverse of the
                // column order in the query.
                ICSummaryExpiry objectExpiry = new ICSummaryExpiry (quantity, expirationDate);
                expiryObjects.add(objectExpiry);
            }while (itemCursor.moveToNext());
        }
        itemCursor.close();
        return expiryObjects;
    }

}
