/*
 * Keeps the finished audit in the audit_report_temp table, one row per product and unit of
 * measure, and turns it into paged product lists, totals, plain-text summaries and JSON. Listing
 * methods first pick one row per item code sorted by product name, then call
 * getAuditReportRecordByUom for each code to attach all of its unit rows, so every listed product
 * costs one extra query. Paging reads the static AuditReport.currentPage, which must be set before
 * getAuditReportRecords is called. Rows enter only through insertReport and leave only through the
 * two emptying methods. Several readers catch exceptions, log them and return whatever they had
 * built so far.
 */
package com.renbedor.android.stock_audit.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renbedor.android.stock_audit.objects.AuditReportObj;
import com.renbedor.android.stock_audit.objects.AuditReportTemp;
import com.renbedor.android.stock_audit.objects.AuditReportTempUom;
import com.renbedor.android.stock_audit.views.AuditReport;
import com.renbedor.android.util.StringUtils;
import com.renbedor.android.util.UomUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data access for the audit report table plus lookups into uom_conversions and product_uoms on the
 * same database.
 */
public class AuditReportTempDb {
    /**
     * Connection supplied by the caller; this class closes only the cursors it opens, never the
     * database.
     */
    private SQLiteDatabase db;
    private Context mContext;

    public AuditReportTempDb(Context context, SQLiteDatabase db) {
        mContext = context;
        this.db = db;
    }

    /**
     * Returns one page of at most 20 products whose combined system and actual inventory differ in
     * at least one unit row, each carrying all of its unit rows.
     */
    public List<AuditReportTemp> getAuditReportRecords() {
        List<AuditReportTemp> auditReportTempList = new ArrayList();
        Cursor cursor = null;
        try {
            // Converts the one-based page number to a row offset, e.g. page 3 gives (3 - 1) * 20 =
            // 40, so the first 40 grouped products are skipped; page 1 gives 0.
            int offset = (AuditReport.currentPage - 1) * 20;
            // The WHERE filter runs before grouping, so a product is listed when any one of its
            // unit rows is unbalanced, and GROUP BY then collapses its units to a single row; the
            // offset is an int, so concatenating it adds no user text to the SQL.
            cursor = db.rawQuery("SELECT product_name, product_item_code " +
                                 "FROM audit_report_temp " +
                                 "WHERE system_inventory_combined <> actual_inventory_combined " +
                                 "GROUP BY product_item_code " +
                                 "ORDER BY product_name ASC " +
                                 "LIMIT 20 OFFSET " + offset, null, null);
            if (cursor.moveToFirst()) {
                do {
                    String product_name = cursor.getString(cursor.getColumnIndex("product_name"));
                    String product_item_code = cursor.getString(cursor.getColumnIndex("product_item_code"));
                    // The nested query is not filtered by difference, so a listed product also
                    // carries its balanced unit rows.
                    List<AuditReportTempUom> auditReportRecordByUomList = getAuditReportRecordByUom(product_item_code);
                    AuditReportTemp auditReportTemp = new AuditReportTemp(product_name, product_item_code, auditReportRecordByUomList);
                    auditReportTempList.add(auditReportTemp);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("getAuditReportErr", String.valueOf(e));
        } finally {
            cursor.close();
        }
        return auditReportTempList;
    }

    /**
     * Counts distinct item codes in the whole table, balanced or not; gives 0 for an empty table
     * or when the query fails.
     */
    public int getAuditReportTempCount() {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT product_item_code " +
                    "FROM audit_report_temp " +
                    "GROUP BY product_item_code " +
                    "", null, null);
            // With GROUP BY, the cursor holds one row per item code, so its row count is the
            // number of distinct products.
            if (cursor.moveToFirst()){
                count = cursor.getCount();
            }
        } catch (Exception e) {
            Log.e("AuditReportTableErr", String.valueOf(e));
        } finally {
            cursor.close();
        }
        return count;
    }


    /**
     * Returns every unit row of one item code, sorted by smallest_uom descending so rows with the
     * higher flag value, such as 1 before 0, come first; gives an empty list when the code has no
     * rows or the query fails.
     */
    public List<AuditReportTempUom> getAuditReportRecordByUom(String product_item_code) {
        Cursor cursor = null;
        int offset = (AuditReport.currentPage - 1) * 20;
        List<AuditReportTempUom> auditReportRecordByUomList = new ArrayList();
        try {
            cursor = db.rawQuery("SELECT * FROM audit_report_temp " +
                    "WHERE product_item_code = ?  ORDER BY smallest_uom DESC", new String[]{product_item_code}, null);
            if (cursor.moveToFirst()) {
                do {
                    String product_name = cursor.getString(cursor.getColumnIndex("product_name"));
                    String uom = cursor.getString(cursor.getColumnIndex("uom"));
                    int smallest_uom = cursor.getInt(cursor.getColumnIndex("smallest_uom"));
                    // new BigDecimal(double) keeps the exact binary value of the double, so each
                    // amount is rounded half-up to two places, e.g. a stored 0.1 becomes 0.10
                    // rather than 0.1000000000000000055...
                    BigDecimal system_inventory = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("system_inventory"))).setScale(2, RoundingMode.HALF_UP);
                    BigDecimal actual_inventory = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("actual_inventory"))).setScale(2, RoundingMode.HALF_UP);
                    BigDecimal system_inventory_combined = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("system_inventory_combined"))).setScale(2, RoundingMode.HALF_UP);
                    BigDecimal actual_inventory_combined = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("actual_inventory_combined"))).setScale(2, RoundingMode.HALF_UP);
                    BigDecimal price_with_tax = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("price_with_tax"))).setScale(2, RoundingMode.HALF_UP);
                    BigDecimal price_without_tax = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("price_without_tax"))).setScale(2, RoundingMode.HALF_UP);
                    BigDecimal amount_with_tax = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("amount_with_tax"))).setScale(2, RoundingMode.HALF_UP);
                    BigDecimal amount_without_tax = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("amount_without_tax"))).setScale(2, RoundingMode.HALF_UP);

                    AuditReportTempUom auditReportTempUom = new AuditReportTempUom(product_item_code,
                            uom, smallest_uom, system_inventory, actual_inventory,
                            system_inventory_combined, actual_inventory_combined,
                            price_with_tax, price_without_tax, amount_with_tax, amount_without_tax);
                    auditReportRecordByUomList.add(auditReportTempUom);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("AuditReport", String.valueOf(e));
        } finally {
            cursor.close();
        }
        return auditReportRecordByUomList;
    }

    /**
     * Inserts one report row; every BigDecimal getter other than getSystemInventory must return
     * non-null because setScale is called on its result.
     */
    public void insertReport(AuditReportObj auditReportObj) {
        ContentValues cv = new ContentValues();
        cv.put("product_name", auditReportObj.getProductName());
        cv.put("product_item_code", auditReportObj.getProductItemCode());
        cv.put("uom", auditReportObj.getUom());
        cv.put("smallest_uom", auditReportObj.getSmallestUom());
        // System inventory is stored as given, while the other amounts below are rounded half-up
        // to two places first, e.g. an actual count of 3.456 is stored as "3.46".
        cv.put("system_inventory", String.valueOf(auditReportObj.getSystemInventory()));
        cv.put("actual_inventory", String.valueOf(auditReportObj.getActualInventory().setScale(2, BigDecimal.ROUND_HALF_UP)));
        cv.put("system_inventory_combined", String.valueOf(auditReportObj.getSystemInventoryCombined().setScale(2, BigDecimal.ROUND_HALF_UP)));
        cv.put("actual_inventory_combined", String.valueOf(auditReportObj.getActualInventoryCombined().setScale(2, BigDecimal.ROUND_HALF_UP)));
        cv.put("price_with_tax", String.valueOf(auditReportObj.getPriceWithTax().setScale(2, BigDecimal.ROUND_HALF_UP)));
        cv.put("price_without_tax", String.valueOf(auditReportObj.getPriceWithoutTax().setScale(2, BigDecimal.ROUND_HALF_UP)));
        cv.put("amount_with_tax", String.valueOf(auditReportObj.getAmountWithTax().setScale(2, BigDecimal.ROUND_HALF_UP)));
        cv.put("amount_without_tax", String.valueOf(auditReportObj.getAmountWithoutTax().setScale(2, BigDecimal.ROUND_HALF_UP)));
        db.insert("audit_report_temp", null, cv);
    }

    /**
     * Returns the conversion value for an item and source unit from non-deleted uom_conversions
     * rows, rounded to two places (12 becomes 12.00); returns 0 when no row matches or the query
     * fails, and uses the first row when several match.
     */
    public BigDecimal getSmallestUomValue(String item_code, String uom_from) {
        Cursor cursor = null;
        BigDecimal smallest_uom_qty = new BigDecimal(0);
        try {
            cursor = db.rawQuery("SELECT value FROM uom_conversions " +
                    "WHERE product_code = ? " +
                    "AND uom_from = ? " +
                    " AND deleted_status = 0" +
                    "", new String[]{item_code, uom_from});
            if (cursor.moveToFirst()) {
                smallest_uom_qty = new BigDecimal(cursor.getDouble(0)).setScale(2, BigDecimal.ROUND_HALF_UP);
            }
        } catch (Exception e) {
            Log.e("getSmallestUomValue", String.valueOf(e));
        } finally {
            cursor.close();
        }
        return smallest_uom_qty;
    }

    /**
     * Returns the target unit of the same conversion lookup, or an empty string when none matches;
     * this method has no try block, so a query error reaches the caller.
     */
    public String getSmallestUom(String item_code, String uom) {
        Cursor account = db.rawQuery("SELECT uom_to FROM uom_conversions " +
                "WHERE product_code = ? " +
                "AND uom_from = ? " +
                " AND deleted_status = 0" +
                "", new String[]{item_code, uom});
        String result = account.moveToFirst() ? account.getString(0) : "";
        account.close();
        return result;
    }

    /**
     * Returns list prices with and without tax for one item and unit, unrounded; when no
     * non-deleted product_uoms row matches, the map is empty, so callers must expect get on either
     * key to return null.
     */
    public HashMap<String, BigDecimal> getProductInfoInUom(String item_code, String uom) {
        Cursor cursor = null;
        HashMap<String, BigDecimal> product_info = new HashMap<>();
        try {
            cursor = db.rawQuery("SELECT list_price_without_tax, list_price_with_tax " +
                    "FROM product_uoms " +
                    "WHERE item_code=? AND unit_of_measure=? " +
                    "AND deleted_status=0", new String[]{item_code, uom});

            if (cursor.moveToFirst()) {
                product_info.put("list_price_without_tax", new BigDecimal(cursor.getDouble(0)));
                product_info.put("list_price_with_tax", new BigDecimal(cursor.getDouble(1)));
            }
        } catch (Exception e) {
            Log.e("getProductInfoInUom", String.valueOf(e));
        } finally {
            cursor.close();
        }
        return product_info;
    }

    /**
     * Like getAuditReportRecords but returns every product, balanced or not, with no page limit.
     */
    public List<AuditReportTemp> getAllAuditReportRecords() {
        Cursor cursor = null;
        List<AuditReportTemp> auditReportTempList = new ArrayList();
        try {
            int offset = (AuditReport.currentPage - 1) * 20;
            cursor = db.rawQuery("SELECT product_name, product_item_code " +
                    "FROM audit_report_temp " +
                    "GROUP BY product_item_code " +
                    "ORDER BY product_name ASC " +
                    "" , null, null);
            if (cursor.moveToFirst()) {
                do {
                    String product_name = cursor.getString(cursor.getColumnIndex("product_name"));
                    String product_item_code = cursor.getString(cursor.getColumnIndex("product_item_code"));
                    List<AuditReportTempUom> auditReportRecordByUomList = getAuditReportRecordByUom(product_item_code);
                    AuditReportTemp auditReportTemp = new AuditReportTemp(product_name, product_item_code, auditReportRecordByUomList);
                    auditReportTempList.add(auditReportTemp);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("getAuditReportErr", String.valueOf(e));
        } finally {
            cursor.close();
        }
        return auditReportTempList;
    }

    /**
     * Clears only the report table; the working counts in audit_temp stay.
     */
    public void emptyTable() {
        db.delete("audit_report_temp", null, null);
    }

    /**
     * Clears the report table and also audit_temp, the working table that AuditTempDb writes.
     */
    public void emptyAllTables() {
        db.delete("audit_report_temp", null, null);
        db.delete("audit_temp", null, null);
    }

    /**
     * Sums amount_with_tax over shortage rows (below zero) when amount is 0 and over surplus rows
     * (above zero) for any other value; zero rows fall in neither. With amounts -10, 5 and -2.5,
     * passing 0 returns -12.50 and passing 1 returns 5.00.
     */
    public BigDecimal getGrandTotal(int amount) {
        String operator = amount == 0 ? "<" : ">";
        Cursor cursor = null;
        BigDecimal grandTotal = new BigDecimal(0);
        try {
            cursor = db.rawQuery("SELECT SUM(amount_with_tax) AS 'total' " +
                    " FROM audit_report_temp WHERE amount_with_tax " + operator + " 0", null, null);
            if (cursor.moveToFirst()) {
                grandTotal = new BigDecimal(cursor.getDouble(0));
            }
        } catch (Exception e) {
            Log.e("getUnderGrandTotal", String.valueOf(e));
        } finally {
            cursor.close();
        }
        return grandTotal.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Exports every row as a JSON object holding raw double values, without product_name;
     * JSONException and query errors propagate to the caller.
     */
    public JSONArray getAllData() throws JSONException  {
        JSONArray array = new JSONArray();
        Cursor cursor = db.rawQuery("SELECT * FROM audit_report_temp", null);
        JSONObject object;
        if (cursor.moveToFirst()) {
            do {
                object = new JSONObject();
                object.put("product_item_code", cursor.getString(cursor.getColumnIndex("product_item_code")));
                object.put("uom", cursor.getString(cursor.getColumnIndex("uom")));
                object.put("smallest_uom", cursor.getInt(cursor.getColumnIndex("smallest_uom")));
                object.put("system_inventory", cursor.getDouble(cursor.getColumnIndex("system_inventory")));
                object.put("actual_inventory", cursor.getDouble(cursor.getColumnIndex("actual_inventory")));
                object.put("system_inventory_combined", cursor.getDouble(cursor.getColumnIndex("system_inventory_combined")));
                object.put("actual_inventory_combined", cursor.getDouble(cursor.getColumnIndex("actual_inventory_combined")));
                object.put("price_with_tax", cursor.getDouble(cursor.getColumnIndex("price_with_tax")));
                object.put("price_without_tax", cursor.getDouble(cursor.getColumnIndex("price_without_tax")));
                object.put("amount_with_tax", cursor.getDouble(cursor.getColumnIndex("amount_with_tax")));
                object.put("amount_without_tax", cursor.getDouble(cursor.getColumnIndex("amount_without_tax")));
                array.put(object);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return array;
    }

    /**
     * Builds one JSON entry per product, converting each unit row's actual count with
     * UomUtils.getSmallestConversion and summing the results, e.g. if conversion turns 2 BOX into
     * 24 PCS and another row holds 5 PCS, the product is sent once with 29 PCS.
     */
    public JSONArray getProducts() throws JSONException{
        JSONArray array = new JSONArray();
        Cursor cursor = db.rawQuery("SELECT product_name, product_item_code, uom, actual_inventory, price_with_tax, price_without_tax " +
                " FROM audit_report_temp", null);
        List<AuditTemp> auditTempList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                AuditTemp auditTemp = new AuditTemp();
                auditTemp.itemCode = cursor.getString(cursor.getColumnIndex("product_item_code"));
                auditTemp.productName = cursor.getString(cursor.getColumnIndex("product_name"));
                auditTemp.uom = cursor.getString(cursor.getColumnIndex("uom"));
                auditTemp.quantity = cursor.getDouble(cursor.getColumnIndex("actual_inventory"));
                // checkIfExist mutates and returns the same list, so the reassignment keeps the
                // reference unchanged.
                auditTempList = checkIfExist(auditTempList, auditTemp);
            } while (cursor.moveToNext());
        }
        JSONObject object;
        for (AuditTemp temp : auditTempList) {
            object = new JSONObject();
            object.put("item_code", temp.itemCode);
            object.put("name", temp.productName);
            object.put("uom", temp.uom);
            object.put("quantity", temp.quantity);
            array.put(object);
        }
        cursor.close();
        return array;
    }

    /**
     * Builds a text block for each row with smallest_uom = 1 and a negative amount_with_tax,
     * returning an empty string when none match. Each block has four CRLF-ended lines: item code,
     * name, the difference formula and the formatted amount. For actual 8, system 10 and price 2.5
     * it prints "8.0 - 10.0 = -2.0 PCS * 2.5" followed by the moneyFormatter result for -5.0,
     * since doubles print in Java's default form.
     */
    public String getShortProduct() {
        Cursor cursor = db.rawQuery("SELECT * " +
                " FROM audit_report_temp WHERE smallest_uom = 1 " +
                " AND amount_with_tax < 0 ", null);
        String result = "";
        String item_code, product_name, uom;
        double system_combined, actual_combined, amount, price, result_quantity;
        if (cursor.moveToFirst()) {
            do{
                item_code = cursor.getString(cursor.getColumnIndex("product_item_code"));
                product_name = cursor.getString(cursor.getColumnIndex("product_name"));
                uom = cursor.getString(cursor.getColumnIndex("uom"));
                system_combined = cursor.getDouble(cursor.getColumnIndex("system_inventory_combined"));
                actual_combined = cursor.getDouble(cursor.getColumnIndex("actual_inventory_combined"));
                price = cursor.getDouble(cursor.getColumnIndex("price_with_tax"));
                // The amount is recomputed from the combined quantities and the price with tax
                // rather than read from the amount_with_tax column.
                result_quantity = actual_combined - system_combined;
                amount = result_quantity * price;
                result += item_code + "\r\n"
                           + product_name + "\r\n"
                           + actual_combined + " - " + system_combined + " = " +
                           result_quantity + " " + uom + " * " + price + "\r\n"
                           + StringUtils.moneyFormatter(amount) + "\r\n";
            }while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * Same text layout as getShortProduct, but for rows with smallest_uom = 1 and a positive
     * amount_with_tax.
     */
    public String getOverProduct() {
        Cursor cursor = db.rawQuery("SELECT * " +
                " FROM audit_report_temp WHERE smallest_uom = 1 " +
                " AND amount_with_tax > 0 ", null);
        String result = "";
        String item_code, product_name, uom;
        double system_combined, actual_combined, amount, price, result_quantity;
        if (cursor.moveToFirst()) {
            do{
                item_code = cursor.getString(cursor.getColumnIndex("product_item_code"));
                product_name = cursor.getString(cursor.getColumnIndex("product_name"));
                uom = cursor.getString(cursor.getColumnIndex("uom"));
                system_combined = cursor.getDouble(cursor.getColumnIndex("system_inventory_combined"));
                actual_combined = cursor.getDouble(cursor.getColumnIndex("actual_inventory_combined"));
                price = cursor.getDouble(cursor.getColumnIndex("price_with_tax"));
                result_quantity = actual_combined - system_combined;
                amount = result_quantity * price;
                result += item_code + "\r\n"
                        + product_name + "\r\n"
                        + actual_combined + " - " + system_combined + " = " +
                        result_quantity + " " + uom + " * " + price + "\r\n"
                        + StringUtils.moneyFormatter(amount) + "\r\n";
            }while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * Converts the new entry in place to the unit and quantity UomUtils.getSmallestConversion
     * returns, then merges it into the first entry with the same item code and product name,
     * ignoring case, by adding quantities; otherwise it appends the entry. The casts require the
     * map to hold a String and a non-null Double under those keys.
     */
    private List<AuditTemp> checkIfExist(List<AuditTemp> items, AuditTemp auditTemp) throws JSONException {
        HashMap<String, Object> smallestUomConversion = UomUtils.getSmallestConversion(auditTemp.itemCode, auditTemp.quantity, auditTemp.uom, db);
        auditTemp.uom = (String) smallestUomConversion.get(UomUtils.HASH_SMALLEST_UOM);
        auditTemp.quantity = (Double) smallestUomConversion.get(UomUtils.HASH_QUANTITY);

        // Conversion happens before matching, so quantities from different units of one product
        // are added in the unit the conversion yields.
        for (AuditTemp temp : items) {
            if (temp.itemCode.equalsIgnoreCase(auditTemp.itemCode) && temp.productName.equalsIgnoreCase(auditTemp.productName)) {
                temp.quantity += auditTemp.quantity;
                return items;
            }
        }
        items.add(auditTemp);
        return items;
    }

    /**
     * Mutable holder used only while getProducts aggregates rows; it is a non-static inner class,
     * so each instance keeps a reference to the enclosing AuditReportTempDb.
     */
    class AuditTemp {
        String itemCode;
        String productName;
        String uom;
        double quantity;

        AuditTemp() {}
    }
}
