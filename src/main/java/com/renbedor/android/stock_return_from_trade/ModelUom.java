/*
 * Loads the units of measure of one product from the local SQLite store and turns each row into an
 * ObjectUom for stock returns. Both loaders select the product_uoms row together with correlated
 * subqueries. These pull the trade, van, good and bad quantities already entered in
 * stock_returns_temp for the same item and unit. Each of those values passes through checkIfNull,
 * so an absent entry becomes -1. getUoms also reads warehouse stock, while getUomsV2 adds the
 * conversion value, a three-month purchase total and scheme prices from getMultiPrice, all over
 * the one connection opened in the constructor.
 */
package com.renbedor.android.stock_return_from_trade;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.renbedor.android.main.RenbedorDatabase;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ModelUom {
    private SQLiteDatabase mDb;
    private Context mContext;

    /**
     * Uses the shared RenbedorDatabase instance; this class never closes the connection.
     */
    protected ModelUom(Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }

    /**
     * Returns one ObjectUom per distinct unit of the item, highest tag first, or an empty list
     * when the item has no product_uoms rows. It fills inventoryValue from warehouse_products and
     * leaves onlineId, conversionTo, conversionFactor and purchasedHistory at their defaults.
     */
    protected List<ObjectUom> getUoms(String itemCode) {
        List<ObjectUom> list = new ArrayList<>();

        // Each subquery matches stock_returns_temp by item and unit, so a unit with nothing
        // entered yields NULL in that column. GROUP BY unit_of_measure collapses repeated rows for
        // the same unit into one.
        String query = "SELECT product_uoms.*, (SELECT trade_quantity " +
                "FROM stock_returns_temp AS trade_quantity WHERE product_item_code = item_code " +
                "AND uom = unit_of_measure)  as trade_quantity," +
                "(SELECT van_quantity FROM stock_returns_temp AS van_quantity WHERE product_item_code = item_code " +
                "AND uom = unit_of_measure)  as van_quantity," +
                "(SELECT product_quantity FROM warehouse_products WHERE product_item_code = item_code " +
                "AND unit_of_measure = product_uoms.unit_of_measure) AS product_quantity," +
                "(SELECT bad_product FROM stock_returns_temp AS bad_product WHERE product_item_code = item_code " +
                "AND uom = unit_of_measure)  as bad_product," +
                "(SELECT good_product FROM stock_returns_temp AS good_product WHERE product_item_code = item_code " +
                "AND uom = unit_of_measure)  as good_product " +
                "FROM  product_uoms " +
                "WHERE item_code = ? " +
                " GROUP BY unit_of_measure " +
                " ORDER BY tag DESC";

        Cursor cursor = mDb.rawQuery(query, new String[]{itemCode});

        // moveToFirst guards the do-while, so an empty result skips row reading entirely.
        if (cursor.moveToFirst()) {
            do {
                ObjectUom objectUom = new ObjectUom();
                objectUom.itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
                objectUom.unitOfMeasure = cursor.getString(cursor.getColumnIndex("unit_of_measure"));
                objectUom.tag = cursor.getInt(cursor.getColumnIndex("tag"));
                objectUom.listPriceWithoutTax = cursor.getDouble(cursor.getColumnIndex("list_price_without_tax"));
                objectUom.listPriceWithTax = cursor.getDouble(cursor.getColumnIndex("list_price_with_tax"));

                objectUom.suggestedRetailPrice = cursor.getDouble(cursor.getColumnIndex("suggested_retail_price"));
                objectUom.suggestedRetailGrossProfit = cursor.getDouble(cursor.getColumnIndex("suggested_retail_gross_profit"));
                objectUom.suggestedRetailGrossMargin = cursor.getDouble(cursor.getColumnIndex("suggested_retail_gross_margin"));

                // A NULL or blank subquery value comes back as -1, which the ObjectUom getters
                // render as an empty string.
                objectUom.tradeQuantity = checkIfNull(cursor, "trade_quantity");
                objectUom.vanQuantity = checkIfNull(cursor, "van_quantity");
                objectUom.goodProductStatus = checkIfNull(cursor, "good_product");
                objectUom.badProductStatus = checkIfNull(cursor, "bad_product");
                objectUom.inventoryValue = cursor.getDouble(cursor.getColumnIndex("product_quantity"));
                list.add(objectUom);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;
    }

    /**
     * Returns one ObjectUom per product_uoms row whose trimmed item_code equals itemCode, highest
     * tag first, each joined with its conversion row. A pricingSchemeId of -1 keeps the unit's own
     * list prices; any other value lets a matching multiple_account_pricing_products row replace
     * them.
     */
    protected List<ObjectUom> getUomsV2(String itemCode, int pricingSchemeId) {
        List<ObjectUom> list = new ArrayList<>();

        // String.format fills this template with the select list, the FROM table and LEFT JOIN,
        // then the table and column for WHERE and ORDER BY. The two ? placeholders stay in the SQL
        // text and are bound by position in rawQuery.
        String sql = "SELECT %s.*, %s , %s, %s , %s, %s, %s, %s FROM %s %s" +
                " WHERE TRIM(%s.%s) = ? ORDER BY %s.%s DESC";

        // The purchase-history cutoff is today moved back three calendar months and formatted
        // yyyy-MM-dd with the US locale, giving the text compared with transaction_date. On the
        // 31st, Calendar clamps to the last day of a shorter target month.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -3);

        // purchased_history sums quantities on van account transaction lines for the item and unit
        // whose invoice belongs to a transaction on or after the cutoff; with no such lines SUM
        // yields NULL. The LEFT JOIN keeps units without a uom_conversions row, leaving value and
        // uom_to NULL for them.
        String query = String.format(Locale.US, sql,
                "product_uoms",
                "value",
                "uom_to",
                "(SELECT trade_quantity FROM stock_returns_temp AS trade_quantity " +
                        "WHERE product_item_code = item_code AND uom = unit_of_measure)  as trade_quantity",
                "(SELECT van_quantity FROM stock_returns_temp AS van_quantity " +
                        "WHERE product_item_code = item_code AND uom = unit_of_measure)  as van_quantity",
                "(SELECT SUM(quantity) FROM van_account_transaction_items " +
                        "WHERE product_item_code = item_code " +
                        "AND uom = unit_of_measure " +
                        "AND auto_invoice_number IN (SELECT auto_generated_invoice " +
                        "FROM van_account_transactions " +
                        "WHERE transaction_date >=  ? ))  AS purchased_history",
                "(SELECT bad_product FROM stock_returns_temp AS bad_product " +
                        "WHERE product_item_code = item_code AND uom = unit_of_measure)  as bad_product",
                "(SELECT good_product FROM stock_returns_temp AS good_product " +
                        "WHERE product_item_code = item_code AND uom = unit_of_measure)  as good_product",
                "product_uoms",
                String.format(Locale.US, "LEFT JOIN %s ON %s.%s = %s.%s AND %s.%s = %s.%s",
                        "uom_conversions",

                        "product_uoms",
                        "item_code",
                        "uom_conversions",
                        "product_code",

                        "uom_conversions",
                        "uom_from",
                        "product_uoms",
                        "unit_of_measure"),
                "product_uoms",
                "item_code",
                "product_uoms",
                "tag");
        // Argument order matters: the first ? sits in the purchased_history subquery of the select
        // list and the second in the WHERE clause. Swapping them would bind the item code to the
        // date test and the date to the item filter.
        Cursor cursor = mDb.rawQuery(query, new String[]{simpleDateFormat.format(calendar.getTime()), itemCode});

        while (cursor.moveToNext()) {
            ObjectUom objectUom = new ObjectUom();
            objectUom.onlineId = cursor.getInt(cursor.getColumnIndex("online_id"));
            objectUom.itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
            objectUom.tag = cursor.getInt(cursor.getColumnIndex("tag"));
            objectUom.conversionTo = cursor.getString(cursor.getColumnIndex("uom_to"));
            objectUom.unitOfMeasure = cursor.getString(cursor.getColumnIndex("unit_of_measure"));

            objectUom.listPriceWithTax = cursor.getDouble(cursor.getColumnIndex("list_price_with_tax"));
            objectUom.listPriceWithoutTax = cursor.getDouble(cursor.getColumnIndex("list_price_without_tax"));

            objectUom.suggestedRetailPrice = cursor.getDouble(cursor.getColumnIndex("suggested_retail_price"));
            objectUom.suggestedRetailGrossProfit = cursor.getDouble(cursor.getColumnIndex("suggested_retail_gross_profit"));
            objectUom.suggestedRetailGrossMargin = cursor.getDouble(cursor.getColumnIndex("suggested_retail_gross_margin"));

            // The double is wrapped exactly, so 12 becomes 12, while a fractional value such as
            // 0.1 carries its full binary expansion into later BigDecimal division.
            objectUom.conversionFactor = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("value")));

            objectUom.tradeQuantity = checkIfNull(cursor, "trade_quantity");
            objectUom.vanQuantity = checkIfNull(cursor, "van_quantity");
            objectUom.goodProductStatus = checkIfNull(cursor, "good_product");
            objectUom.badProductStatus = checkIfNull(cursor, "bad_product");

            objectUom.purchasedHistory = cursor.getDouble(cursor.getColumnIndex("purchased_history"));

            Pair<Double, Double> pricing = getMultiPrice(objectUom.itemCode, objectUom.unitOfMeasure, pricingSchemeId);

            if (pricing != null) {
                // A zero scheme price, including the zeros returned when no scheme row matched,
                // keeps the product_uoms price. For example, a scheme pair of (0, 95.5) replaces
                // only the price without tax.
                objectUom.listPriceWithTax = pricing.first != 0 ? pricing.first : objectUom.listPriceWithTax;
                objectUom.listPriceWithoutTax = pricing.second != 0 ? pricing.second : objectUom.listPriceWithoutTax;
            }

            list.add(objectUom);
        }
        cursor.close();
        return list;
    }

    /**
     * Divides value by the uom_conversions value from currentUom to the unit chosen by
     * getSmallestUom. For example, value 24 with a conversion value of 12 gives 2. It returns 0
     * when no conversion row exists for that pair.
     */
    private double convertProduct(String currentUom, String itemCode, double value) {
        String sqlUomConversionQuery = "SELECT * " +
                "FROM uom_conversions WHERE uom_from = ?  AND uom_to = ?  " +
                "AND product_code = ?";

        String currentUomFrom = currentUom;
        String uomTo = getSmallestUom(itemCode);
        String productCode = itemCode;

        Cursor cursor = mDb.rawQuery(sqlUomConversionQuery, new String[]{currentUomFrom, uomTo, productCode});

        if (cursor.moveToFirst()) {
            double value1 = cursor.getDouble(cursor.getColumnIndex("value"));
            return value / value1;
        }

        return 0;
    }

    /**
     * Returns the unit_of_measure of the item's highest-tag row. It reads the row without checking
     * moveToFirst, so the item must have at least one product_uoms row.
     */
    private String getSmallestUom(String itemCode) {
        String query = "SELECT * FROM product_uoms WHERE item_code = ? ORDER BY tag DESC LIMIT 1";
        Cursor cursor = mDb.rawQuery(query, new String[]{itemCode});
        cursor.moveToFirst();
        String smallestUom = cursor.getString(cursor.getColumnIndex("unit_of_measure"));
        cursor.close();
        return smallestUom;
    }

    /**
     * Reads the column as text so NULL and blank can be told apart from a real zero: NULL or
     * whitespace gives -1, "0" gives 0.0 and "3" gives 3.0. Non-numeric text makes
     * Double.parseDouble throw NumberFormatException.
     */
    private double checkIfNull(Cursor cursor, String columnIndex) {
        String string = cursor.getString(cursor.getColumnIndex(columnIndex));
        if (string != null && string.trim().length() > 0) {
            return Double.parseDouble(string);
        }
        return -1;
    }

    /**
     * Returns (price with tax, price without tax) for the item and unit under a pricing scheme.
     * Scheme -1 returns null without querying. Otherwise a pair is always returned, holding 0 for
     * both prices when no row matches, and getUomsV2 treats those zeros as no override.
     */
    private Pair<Double, Double> getMultiPrice(String itemCode, String uom, int pricingSchemeId) {
        if (pricingSchemeId == -1) return null;

        String sqlQuery = "SELECT * FROM multiple_account_pricing_products WHERE product_code = ?  AND product_uom = ?  " +
                "AND pricing_scheme_id = ? ";

        Cursor cursor = mDb.rawQuery(sqlQuery, new String[]{itemCode, uom, String.valueOf(pricingSchemeId)});
        double listPriceWithTax = 0;
        double listPriceWithoutTax = 0;
        if (cursor.moveToFirst()) {
            listPriceWithTax = cursor.getDouble(cursor.getColumnIndex("list_price_with_tax"));
            listPriceWithoutTax = cursor.getDouble(cursor.getColumnIndex("list_price_without_tax"));
        }
        cursor.close();
        return new Pair<>(listPriceWithTax, listPriceWithoutTax);
    }
}
