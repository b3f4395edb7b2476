/*
 * Stages a stock return from trade in the stock_returns_temp table and then writes it to the
 * permanent tables. Each staging row is keyed by product item code and uom and holds a trade
 * quantity, a van quantity, good and bad product counts and a reason. A value of -1 marks a
 * quantity that was never entered: the sums and save loops skip negative values. The insert and
 * update methods fill the staging rows, and the isProductExceed checks compare totals against the
 * trade total. saveReturnFromTrade then copies the staged rows into the return, stock and reason
 * tables in one database transaction.
 */
package com.renbedor.android.stock_return_from_trade;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.UomUtils;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;

/**
 * Every method goes through the one writable handle taken in the constructor, so the helpers
 * called inside saveReturnFromTrade's transaction write as part of that transaction. The context
 * is used only to read the "renbedor" shared preferences.
 */
public class ModelStockReturn {

    private final String TAG = getClass().getSimpleName();

    private SQLiteDatabase mDb;
    private Context mContext;

    protected ModelStockReturn(Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    //table: stock_returns_temp

    //insert or update the trade quantity of a product
    protected void insertTradeQuantity(String itemCode, String uom, double tradeQuantity, double priceWithTax, double priceWithoutTax) {

        // Only trade_quantity is changed on an existing row, so van, status and reason entries
        // made earlier stay as they are. A new row also gets both prices and -1 for van, bad and
        // good, which keeps it out of van sums and status handling until those are entered.
        ContentValues content = new ContentValues();
        content.put("trade_quantity", tradeQuantity);

        // The match is exact on both the item code and the uom, so the same product in another uom
        // gets its own row.
        if(hasData(itemCode, uom)) {

            mDb.update("stock_returns_temp", content, "product_item_code = ?  AND uom = ? ", new String[]{itemCode, uom});


        } else {

            content.put("product_item_code", itemCode);
            content.put("uom", uom);
            content.put("price_with_tax", priceWithTax);
            content.put("price_without_tax", priceWithoutTax);
            content.put("van_quantity", -1);
            content.put("bad_product", -1);
            content.put("good_product", -1);

            mDb.insert("stock_returns_temp", null, content);

        }

    }


    /**
     * Mirrors insertTradeQuantity for the van column. A new row gets -1 for trade_quantity, so it
     * adds nothing to trade totals, but good_product and bad_product are not set here.
     */
    protected void insertVanQuantity(String itemCode, String uom, double vanQuantity, double priceWithTax, double priceWithoutTax) {

        ContentValues content = new ContentValues();
        content.put("van_quantity", vanQuantity);

        if(hasData(itemCode, uom)) {

            mDb.update("stock_returns_temp", content, "product_item_code = ?  AND uom = ? ", new String[]{itemCode, uom});

        } else {

            content.put("product_item_code", itemCode);
            content.put("uom", uom);
            content.put("price_with_tax", priceWithTax);
            content.put("price_without_tax", priceWithoutTax);
            content.put("trade_quantity", -1);

            mDb.insert("stock_returns_temp", null, content);

        }



    }


    /**
     * Writes a value into the named status column only when a staging row for the product and uom
     * already exists. With no row, nothing is stored.
     */
    protected void insertProductStatus(String itemCode, String uom, double condition, String column) {

        if(hasData(itemCode, uom)) {

            ContentValues content = new ContentValues();
            content.put(column, condition);

            mDb.update("stock_returns_temp", content, "product_item_code = ?  AND uom = ? ", new String[]{itemCode, uom});
        }

    }


    //subtract the given quantity from the status column
    protected void updateStatus(String itemCode, String uom, double deleteCondition, String column) {

        // The column name is joined into the SQL text, so it must be a real column of
        // stock_returns_temp. If no row matches, the start value is 0, but the update below is
        // skipped anyway.
        Cursor c = mDb.rawQuery("SELECT " + column + " FROM stock_returns_temp WHERE product_item_code = ?  AND uom = ? ", new String[]{itemCode, uom});
        Double statusUpdated = 0d;

        if(c.moveToFirst()) {
            statusUpdated = c.getDouble(0);
        }
        c.close();

        // Subtraction starts from whatever is stored, including the -1 marker. For example, a
        // stored -1 minus 2 gives -3, and a stored 5 minus 2 gives 3.
        statusUpdated -= deleteCondition;

        ContentValues content = new ContentValues();
        content.put(column, statusUpdated);

        if(hasData(itemCode, uom)) {
            mDb.update("stock_returns_temp", content, "product_item_code = ?  AND uom = ? ", new String[]{itemCode, uom});
        }

    }




    //true when the van quantity would exceed the total trade quantity
    protected boolean isProductExceed(double quantity, String itemCode, String uom) {

        double totalTradeQuantity, totalVanQuantity, productVanQuantity;

        // Run without GROUP BY, this aggregate gives one row even on an empty table. SUM over no
        // rows is NULL, which getDouble reads as 0. The first two sums skip -1 markers. The third
        // sum takes only this product's positive van quantity.
        Cursor c = mDb.rawQuery("SELECT " +
                " SUM(CASE WHEN trade_quantity >= 0 THEN trade_quantity ELSE 0 END), " +
                " SUM(CASE WHEN van_quantity >= 0 THEN van_quantity ELSE 0 END), " +
                " SUM(CASE WHEN product_item_code = ? AND uom = ? AND van_quantity > 0 THEN van_quantity ELSE 0 END) " +
                " FROM stock_returns_temp", new String[]{itemCode, uom});
        c.moveToFirst();

        totalTradeQuantity = c.getDouble(0);
        totalVanQuantity = c.getDouble(1);
        productVanQuantity = c.getDouble(2);
        c.close();

        // A product that already has a positive van quantity has that quantity replaced by the new
        // one in the van total. Otherwise the new quantity is added to the existing van total. For
        // example, trade 10 and van 4 with a new product of 7 gives 11, which exceeds; for an
        // existing product of 4, 7 against 10 does not.
        if(!isProductExist(itemCode, uom)) {
            totalVanQuantity += quantity;
        } else {
            totalVanQuantity += quantity - productVanQuantity;
        }

        // The comparison is strict, so equal totals pass. For example, trade 10 against van 10 is
        // not an excess.
        return totalTradeQuantity < totalVanQuantity;

    }


    /**
     * A value-based version of isProductExceed. Each trade row adds trade_quantity times
     * price_with_tax. Each van row adds van_quantity times price_with_tax, except the row for the
     * product being edited, which is matched by code and uom ignoring case. Its value is replaced
     * by quantity times the given price. Example: trade 5 at 20 gives 100, another van row of 2 at
     * 30 gives 60, and a new 1 at 50 makes 110, which exceeds 100.
     */
    protected boolean isProductExceedPrice(double quantity, String itemCode, String uom, double price) {

        double totalTradeCount = 0d,
                totalVanCount = 0d;

        Cursor c = mDb.rawQuery("SELECT * FROM stock_returns_temp", null);

        if(c.moveToFirst()) {

            do {

                // Rows whose trade quantity is 0 still count here; only the -1 marker is left out.
                if(c.getDouble(c.getColumnIndex("trade_quantity")) >= 0.0d)
                    totalTradeCount += (c.getDouble(c.getColumnIndex("trade_quantity")) * c.getDouble(c.getColumnIndex("price_with_tax")));

                if(c.getDouble(c.getColumnIndex("van_quantity")) >= 0.0d && !(c.getString(c.getColumnIndex("product_item_code")).equalsIgnoreCase(itemCode) && c.getString(c.getColumnIndex("uom")).equalsIgnoreCase(uom)))
                    totalVanCount += (c.getDouble(c.getColumnIndex("van_quantity")) * c.getDouble(c.getColumnIndex("price_with_tax")));

            } while (c.moveToNext());

        }

        c.close();
        totalVanCount += quantity * price;

        return totalVanCount > totalTradeCount;

    }



    /**
     * Clears both staging tables, the product rows and the product status reasons, so the next
     * return starts empty.
     */
    protected void deleteAll() {
        mDb.delete("stock_returns_temp", null, null);
        mDb.delete("product_status_reason_temp", null, null);
    }

    /**
     * Resets every row's van quantity to the -1 marker and keeps the rows with their trade, status
     * and reason data. After this, van sums, saveVanProducts and saveServedProducts ignore all
     * rows.
     */
    protected void deleteVanOnly() {

        ContentValues content = new ContentValues();
        content.put("van_quantity", -1);

        mDb.update("stock_returns_temp", content, null, null);

    }


    //save reason per product
    protected void insertReturnReason(String itemCode, String uom,
                                      double priceWithTax, double priceWithoutTax,
                                      String reason) {

        // Only the reason is changed on an existing row. A new row gets both prices and -1 for
        // trade and van, so it counts toward neither total, but its good and bad columns are not
        // set.
        ContentValues content = new ContentValues();
        content.put("return_reason", reason);

        if(hasData(itemCode, uom)) {
            mDb.update("stock_returns_temp", content, "product_item_code = ?  AND uom = ? ", new String[]{itemCode, uom});
        } else {

            content.put("product_item_code", itemCode);
            content.put("uom", uom);
            content.put("price_with_tax", priceWithTax);
            content.put("price_without_tax", priceWithoutTax);
            content.put("van_quantity", -1);
            content.put("trade_quantity", -1);

            mDb.insert("stock_returns_temp", null, content);
        }

    }


    //true when the status column quantity would exceed the total trade quantity
    protected boolean isProductExceedOnStatus(double quantity, String itemCode, String uom, String column) {

        double totalTradeQuantity = 0.0;
        double totalCustomQuantity = 0.0;


        // As in isProductExceed, the single aggregate row reads NULL sums as 0. The column name is
        // joined into the SQL, so it must be a real column.
        Cursor c = mDb.rawQuery("SELECT " +
                " SUM(CASE WHEN trade_quantity >= 0 THEN trade_quantity ELSE 0 END), " +
                " SUM(CASE WHEN " + column + " >= 0 THEN " + column + " ELSE 0 END) " +
                " FROM stock_returns_temp", null);
        c.moveToFirst();


        totalTradeQuantity = c.getDouble(0);
        totalCustomQuantity = c.getDouble(1);
        c.close();

        // The new quantity is added to the other status column's total.
        totalCustomQuantity += quantity;


        return totalTradeQuantity < totalCustomQuantity;


    }

    //save to db
    protected boolean saveReturnFromTrade(StockReturnFinalize finalize) {

        boolean isSaved = false;
        // The id is made before the transaction starts and is stored on finalize, so the caller
        // has it whether or not the save succeeds.
        String autoGeneratedId = generateUniqueId();

        boolean hasVanProduct = finalize.mHasVan;

        finalize.autoGeneratedId = autoGeneratedId;

        mDb.beginTransaction();

        try {

            // The steps run in order: header, trade products, van products, served products,
            // warehouse stock changes, reason and product status. && stops at the first step that
            // returns false. In that case setTransactionSuccessful is never called, so
            // endTransaction rolls back every write made so far.
            if(saveTransaction(finalize, autoGeneratedId, hasVanProduct) &&
               saveProducts(autoGeneratedId) &&
               saveVanProducts(hasVanProduct, autoGeneratedId) &&
               saveServedProducts(hasVanProduct, autoGeneratedId, finalize.mProductStatus == 1) &&
               adjustProducts(finalize) &&
               saveReturnReason(finalize, autoGeneratedId) &&
               saveProductStatus(autoGeneratedId)) {

                isSaved = true;
                mDb.setTransactionSuccessful();

            }

        } catch (Exception e) {
            // Any exception, such as one from a missing product or warehouse row, also leaves the
            // transaction unmarked, so it rolls back and false is returned.
            e.printStackTrace();
            isSaved = false;
        }

        mDb.endTransaction();

        return isSaved;
    }


    /**
     * Builds the header row from the visit, the shared preferences and the form fields. Missing
     * preference values fall back to "" or user id 0. The stored username is decrypted with
     * AesHelper before it is saved.
     */
    private boolean saveTransaction(StockReturnFinalize finalize, String autoGeneratedId, boolean hasChangeProduct) throws Exception {

        boolean isSaved;

        SharedPreferences sp = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        Visit mVisit = finalize.mVisit;

        ContentValues content = new ContentValues();
        content.put("visit_id", mVisit.getId());
        content.put("account_code", mVisit.getAccountCode());
        content.put("account_name", mVisit.getAccountName());
        content.put("branch_code", mVisit.getBranchCode());
        content.put("branch_name", mVisit.getBranchName());
        content.put("transaction_date", DateTimeUtils.getDateTime());
        content.put("warehouse_code", String.valueOf(sp.getString("warehouse_code", "")));
        content.put("warehouse_name", sp.getString("warehouse_name", ""));
        content.put("audience_name", getData(finalize.textCustomerName));
        content.put("audience_email", getData(finalize.textCustomerContact));
        content.put("user_id", String.valueOf(sp.getInt("user_id", 0)));
        content.put("user_name", AesHelper.decrypt(sp.getString("username", "")));
        content.put("company_id", String.valueOf(sp.getString("company_id", "")));


        content.put("has_change_product", hasChangeProduct);
        content.put("product_status", finalize.mProductStatus);
        content.put("product_out_doc_num", getData(finalize.textDocumentNumber));
        content.put("return_condition", finalize.mReturnCondition);

        content.put("trade_product_count", finalize.mTradeCount);
        content.put("trade_product_total_value", finalize.mTradeAmount);
        // When there is no van part, the count and value are stored as 0 whatever finalize holds.
        content.put("van_product_count", hasChangeProduct ? finalize.mVanCount : 0);
        content.put("van_product_total_value", hasChangeProduct ? finalize.mVanAmount : 0d);

        content.put("device_auto_generated_id", autoGeneratedId);

        content.put("from_van_account_transaction", 0); //always 0 here

        // SQLiteDatabase.insert returns -1 on failure, so any row id of 0 or more counts as saved.
        isSaved = mDb.insert("return_from_trade_transactions", null, content) >= 0;



        return isSaved;
    }


    /**
     * Returns true without writing anything when there is no van part. Otherwise it writes one
     * served row for each staging row whose van quantity is above 0, so both 0 and the -1 marker
     * are skipped. The deducted and equivalent quantities are the same value in the row's own uom.
     */
    private boolean saveServedProducts(boolean hasVanProduct, String autoGeneratedId, boolean bool) throws Exception {

        if(!hasVanProduct) {
            return true;
        }

        Cursor c;
        c = mDb.rawQuery("SELECT * FROM stock_returns_temp", null);

        if(c.moveToFirst()) {

            ContentValues content;

            do {

                content = new ContentValues();
                Double deductedQuantity = c.getDouble(c.getColumnIndex("van_quantity"));

                if(deductedQuantity > 0) {

                    content.put("uom", c.getString(c.getColumnIndex("uom")));
                    content.put("product_name", getProductName(c.getString(c.getColumnIndex("product_item_code"))));
                    content.put("product_item_code", c.getString(c.getColumnIndex("product_item_code")));

                    content.put("deducted_quantity", deductedQuantity);
                    content.put("equivalent_deducted_quantity", deductedQuantity);
                    content.put("deducted_uom", c.getString(c.getColumnIndex("uom")));


                    content.put("return_from_trade_auto_generated_id", autoGeneratedId);

                    if(mDb.insert("return_from_trade_served_products", null, content) < 0) {

                        c.close();
                        return false;
                    }

                }

            } while (c.moveToNext());

        }

        c.close();
        return true;

    }


    /**
     * Copies each staging row with a van quantity of 0 or more, unlike saveServedProducts, which
     * needs more than 0. The company id comes from preferences and the product name from the
     * products table.
     */
    private boolean saveVanProducts(boolean hasVanProduct, String autoGeneratedId) throws Exception {

        if(!hasVanProduct) {
            return true;
        }

        String company_id = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE).getString("company_id", "");

        Cursor c;

        c = mDb.query("stock_returns_temp", null, null, null, null, null, null);

        if(c.moveToFirst()) {

            ContentValues content;

            do {

                content = new ContentValues();

                if(c.getDouble(c.getColumnIndex("van_quantity")) < 0) {
                    // In a do-while loop, continue jumps to the while condition, so the cursor
                    // still moves to the next row.
                    continue;
                }

                content.put("van_quantity", c.getDouble(c.getColumnIndex("van_quantity")));
                content.put("product_item_code", c.getString(c.getColumnIndex("product_item_code")));
                content.put("product_name", getProductName(c.getString(c.getColumnIndex("product_item_code"))));
                content.put("price_with_tax", c.getDouble(c.getColumnIndex("price_with_tax")));
                content.put("price_without_tax", c.getDouble(c.getColumnIndex("price_without_tax")));
                content.put("uom", c.getString(c.getColumnIndex("uom")));
                content.put("company_id", company_id);
                content.put("return_from_trade_auto_generated_id", autoGeneratedId);


                if(mDb.insert("return_from_trade_van_products", null, content) < 0) {

                    c.close();
                    return false;
                }

            } while (c.moveToNext());

        }

        c.close();
        return true;

    }


    /**
     * Copies each staging row with a trade quantity of 0 or more into the trade products table.
     * Rows that only hold van or reason data are skipped.
     */
    private boolean saveProducts(String autoGeneratedId) throws Exception {

        String company_id = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE).getString("company_id", "");

        Cursor c;

        c = mDb.rawQuery("SELECT * FROM stock_returns_temp", null);

        if(c.moveToFirst()) {

            ContentValues content;

            do {

                content = new ContentValues();

                // continue still runs moveToNext in the while condition, so skipping a row does
                // not stop the loop.
                if(c.getDouble(c.getColumnIndex("trade_quantity")) < 0) {
                    continue;
                }

                content.put("trade_quantity", c.getDouble(c.getColumnIndex("trade_quantity")));
                content.put("product_item_code", c.getString(c.getColumnIndex("product_item_code")));
                content.put("product_name", getProductName(c.getString(c.getColumnIndex("product_item_code"))));
                content.put("price_with_tax", c.getDouble(c.getColumnIndex("price_with_tax")));
                content.put("price_without_tax", c.getDouble(c.getColumnIndex("price_without_tax")));
                content.put("uom", c.getString(c.getColumnIndex("uom")));
                content.put("company_id", company_id);
                content.put("return_from_trade_auto_generated_id", autoGeneratedId);
                content.put("return_reason", c.getString(c.getColumnIndex("return_reason")));

                // The good and bad counts are read as strings as they stand, so a never-entered
                // status is saved as the -1 marker.
                content.put("good_product_count", c.getString(c.getColumnIndex("good_product")));
                content.put("bad_product_count", c.getString(c.getColumnIndex("bad_product")));


                if(mDb.insert("return_from_trade_trade_products", null, content) < 0) {

                    c.close();
                    return false;

                }

            } while (c.moveToNext());

        }

        c.close();
        return true;

    }


    /**
     * Succeeds without writing when no return reason was chosen. Otherwise it stores one
     * applied-reason row tied to the return id, with the visit's branch and account. Unlike the
     * other steps, success here needs a row id above 0.
     */
    private boolean saveReturnReason(StockReturnFinalize finalize, String autoGeneratedId) {

        if(finalize.mReturnReasonObject == null) {
            return true;
        }

        ObjectReturnReason reason = finalize.mReturnReasonObject;

        Visit mVisit = finalize.mVisit;

        String company_id = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE).getString("company_id", "");

        ContentValues content = new ContentValues();
        content.put("return_reason_id", reason.reasonId);
        content.put("return_reason_type", reason.conditionType);
        content.put("return_reason_name", reason.reason);
        content.put("return_reason_condition", reason.conditionCondition);
        content.put("return_reason_amount_computed", reason.returnReasonComputed);
        content.put("return_reason_product_computed_amount", reason.returnReasonProductComputedAmount);

        //visit data
        content.put("branch_code", mVisit.getBranchCode());
        content.put("branch_name", mVisit.getBranchName());
        content.put("account_code", mVisit.getAccountCode());
        content.put("account_name", mVisit.getAccountName());


        content.put("company_id", company_id);

        //link to return header
        content.put("return_reason_auto_generated_id", autoGeneratedId);

        return mDb.insert("return_reason_applied", null, content) > 0;

    }

    /**
     * Copies each row of product_status_reason_temp under the new return id. An empty table writes
     * nothing and still reports success.
     */
    private boolean saveProductStatus(String autoGeneratedId) {

        Cursor c = mDb.rawQuery("SELECT * FROM product_status_reason_temp", null);

        if(c.moveToFirst()) {

            ContentValues content;

            do {

                content = new ContentValues();

                content.put("return_from_trade_auto_generated_id", autoGeneratedId);
                content.put("item_code", c.getString(c.getColumnIndex("item_code")));
                content.put("uom", c.getString(c.getColumnIndex("uom")));
                content.put("status", c.getInt(c.getColumnIndex("status")));
                content.put("reason", c.getString(c.getColumnIndex("reason")));
                content.put("quantity", c.getDouble(c.getColumnIndex("quantity")));
                content.put("return_reason_id", c.getString(c.getColumnIndex("return_reason_id")));

                if(mDb.insert("product_status_reason", null, content) < 0) {
                    c.close();
                    return false;
                }

            } while (c.moveToNext());

        }

        c.close();
        return true;


    }


    //add good products to and deduct van products from warehouse stock, in the smallest uom
    private boolean adjustProducts(StockReturnFinalize finalize) throws Exception {

        Cursor c;

        // Each row's good product count is added to warehouse stock. When the return has a van
        // part, its positive van quantity is also taken out of warehouse stock. Both amounts are
        // first converted by UomUtils.getSmallestConversion, which gives back the smallest uom and
        // the matching quantity, so stock is kept in that uom.
        c = mDb.rawQuery("SELECT * FROM stock_returns_temp", null);

        if(c.moveToFirst()) {

            do {

                String itemCode = c.getString(c.getColumnIndex("product_item_code"));
                String uom = c.getString(c.getColumnIndex("uom"));


                // The > 0 test skips both a zero count and the -1 marker.
                if(c.getDouble(c.getColumnIndex("good_product")) > 0.0) {

                    HashMap<String, Object> map = UomUtils.getSmallestConversion(itemCode, c.getDouble(c.getColumnIndex("good_product")), uom, mDb);

                    String convertedUom = (String) (map.get(UomUtils.HASH_SMALLEST_UOM));
                    double convertedQty = (Double) (map.get(UomUtils.HASH_QUANTITY));

                    if(!addGoodProduct(convertedUom, itemCode, convertedQty)) {
                        c.close();
                        return false;
                    }

                }


                if(finalize.mHasVan) {

                    if(c.getDouble(c.getColumnIndex("van_quantity")) > 0.0) {

                        HashMap<String, Object> map = UomUtils.getSmallestConversion(itemCode, c.getDouble(c.getColumnIndex("van_quantity")), uom, mDb);

                        String convertedUom = (String) (map.get(UomUtils.HASH_SMALLEST_UOM));
                        double convertedQty = (Double) (map.get(UomUtils.HASH_QUANTITY));

                        if(!adjustVanProduct(convertedUom, itemCode, convertedQty)) {
                            c.close();
                            return false;
                        }

                    }

                }


            } while (c.moveToNext());

        }

        c.close();
        return true;

    }


    /**
     * Adds the quantity to the warehouse row with the same uom and item code. If there is no such
     * row, a new one is inserted with a null online_id, but only for a positive quantity. The
     * result of that insert is not checked.
     */
    private boolean addGoodProduct(String uom, String itemCode, Double quantity) throws Exception {


        Cursor existingProduct = mDb.rawQuery("SELECT * FROM warehouse_products WHERE unit_of_measure = ?  AND product_item_code = ? ", new String[]{uom, itemCode});

        if(existingProduct.moveToFirst()) {

            Double quantityAdjusted = existingProduct.getDouble(existingProduct.getColumnIndex("product_quantity")) + quantity;
            existingProduct.close();

            ContentValues content = new ContentValues();

            content.put("product_quantity", quantityAdjusted);

            return mDb.update("warehouse_products", content, "unit_of_measure = ?  AND product_item_code = ? ", new String[]{uom, itemCode}) >= 0;

        }

        existingProduct.close();

        if(quantity > 0.0d) {
            ContentValues content = new ContentValues();


            content.putNull("online_id");
            content.put("unit_of_measure", uom);
            content.put("product_quantity", quantity);
            content.put("product_item_code", itemCode);
            mDb.insert("warehouse_products", null, content);
        }


        return true;

    }


    /**
     * Expects a warehouse row for this uom and item code, because the moveToFirst result is not
     * checked. The stored quantity can go below zero: 3 in stock minus 5 gives -2.
     */
    private boolean adjustVanProduct(String uom, String itemCode, Double quantity) throws Exception {

        Cursor existingProduct;
        existingProduct = mDb.rawQuery("SELECT * FROM warehouse_products WHERE unit_of_measure = ?  AND product_item_code = ? ", new String[]{uom, itemCode});
        existingProduct.moveToFirst();

        Double adjustedQuantity = existingProduct.getDouble(existingProduct.getColumnIndex("product_quantity")) - quantity;
        existingProduct.close();

        ContentValues content = new ContentValues();

        content.put("product_quantity", adjustedQuantity);

        return mDb.update("warehouse_products", content, "unit_of_measure = ?  AND product_item_code = ? ", new String[]{uom, itemCode}) >= 0;


    }


    /**
     * True only for a staging row of this product and uom that already has a positive van
     * quantity. isProductExceed uses this to decide whether to replace that quantity instead of
     * adding to it.
     */
    private boolean isProductExist(String itemCode, String uom) {

        Cursor c = mDb.rawQuery("SELECT * FROM stock_returns_temp WHERE product_item_code = ?  AND uom = ?  AND van_quantity > 0", new String[]{itemCode, uom});
        boolean exists = c.moveToFirst() && (c.getString(c.getColumnIndex("product_item_code")).equalsIgnoreCase(itemCode) && c.getString(c.getColumnIndex("uom")).equalsIgnoreCase(uom));
        c.close();
        return exists;

    }

    /**
     * True for any staging row of this product and uom, even one where every quantity is still the
     * -1 marker.
     */
    private boolean hasData(String itemCode, String uom) {

        Cursor c = mDb.rawQuery("SELECT * FROM stock_returns_temp WHERE product_item_code = ? AND uom = ?", new String[]{itemCode, uom});
        if (c.moveToFirst()) {
            c.close();
            return true;

        } else {
            c.close();
            return false;
        }

    }


    private String generateUniqueId() {
        SharedPreferences sp = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // The id is "RET", then the user id (0 if none is stored), then "_", then a timestamp with
        // milliseconds from DateTimeUtils. Two saves by the same user therefore differ by their
        // timestamp.
        return String.format("RET%s_%s", String.valueOf(sp.getInt("user_id", 0)), DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat());
    }


    /**
     * The field with id txt_product_status gives an empty string. Any other field gives its
     * current text.
     */
    private String getData(TextInputEditText text) {
        return text.getId() != R.id.txt_product_status ? text.getText().toString() : "";
    }



    /**
     * Expects the item code to exist in products, because the moveToFirst result is not checked
     * before the name is read.
     */
    private String getProductName(String itemCode) {

        Cursor c = mDb.rawQuery("SELECT name FROM products WHERE item_code = ? ", new String[]{itemCode});
        c.moveToFirst();

        String name = c.getString(0);
        c.close();
        return name;

    }


    private TempObject getConvertedProduct(String itemCode, String uom) throws Exception {

        Cursor c = mDb.rawQuery("SELECT * FROM product_uoms WHERE item_code = ? ORDER BY tag DESC LIMIT 1", new String[]{itemCode});
        c.moveToFirst();

        String smallestUnitOfMeasure = c.getString(c.getColumnIndex("unit_of_measure"));

        c.close();

        c = mDb.rawQuery("SELECT * FROM uom_conversions WHERE uom_from = ?  AND uom_to = ?  AND product_code = ?", new String[]{uom, smallestUnitOfMeasure, itemCode});

        TempObject objects = new TempObject();
        objects.convertedValue = 1.0d;
        objects.uom = uom;

        if (c.moveToFirst()) {
            objects.convertedValue = c.getDouble(c.getColumnIndex("value"));
            objects.uom = smallestUnitOfMeasure;
        }

        c.close();

        return objects;

    }


    class TempObject {
        Double convertedValue;
        String uom;
    }







    //get reason saved
    public String getReasonIfExist(String productCode) {

        String reason;

        // The lookup uses only the product code, not the uom, so with several uoms it returns the
        // reason of whichever row SQLite gives first. A missing row or a null reason gives "".
        Cursor cursor = mDb.rawQuery("SELECT return_reason FROM stock_returns_temp WHERE product_item_code = ? LIMIT 1", new String[]{productCode});

        if (cursor.moveToFirst()) {
            reason = cursor.getString(0) == null ? "" : cursor.getString(0);
        } else {
            reason = "";
        }
        cursor.close();

        return reason;
    }

    /**
     * True when the staging table has any row at all, including rows that hold only -1 markers or
     * a reason.
     */
    public boolean getTransactionToFinalize() {

        long count = DatabaseUtils.queryNumEntries(mDb, "stock_returns_temp", null);

        return count != 0;
    }
}
