/*
 * Reads and writes the local SQLite data behind a top-up ordering screen. It serves lookup lists
 * for filters, a paged product list enriched with unit prices, stock and order history, a scratch
 * table of entered orders and trade inventory (top_up_order_items_temp), and a scratch table of
 * order-protection rows. getTopUpModels drives the read path: it builds its SQL from joinBuilder
 * and andBuilder, then calls getProductUoms and the history helpers for each product row. Edits go
 * through insertOrUpdateTempItem into the scratch tables, and the save methods later copy rows
 * with a positive order into the booking and protection tables. All methods share the static mDb
 * handle that the constructor sets, and the query builders share the queryParams field.
 */
package com.renbedor.android.top_up;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renbedor.android.baof.BookingConstants;
import com.renbedor.android.baof.BookingObjectOfFilter;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DateTimeUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Each instance only re-reads the database handle into the shared static field, so every instance
 * works against the same data.
 */
class TopUpDbUtil {

    /**
     * Static, so every instance and the static getMultiAccountPricingSchemeId use the handle most
     * recently assigned by a constructor; until one instance has been built it is null.
     */
    private static SQLiteDatabase mDb;
    /**
     * Bind arguments for the query that getTopUpModels runs. That method sets it to the keyword
     * pattern, and andBuilder may replace it with a longer array, so each call must rebuild it
     * before running the query.
     */
    private String[] queryParams;


    /**
     * Opens or reuses the database through RenbedorDatabase and stores the writable handle in the
     * static field, replacing any handle set by earlier instances.
     */
    public TopUpDbUtil(Context context) {
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    /**
     * Returns every product group name sorted by name, one entry per row, so duplicate names in
     * the table appear more than once; an empty table gives an empty list.
     */
    protected List<String> getProductGroupList() {
        List<String> groups = new ArrayList<>();
        Cursor cursor = mDb.rawQuery("SELECT * FROM product_groups ORDER BY name", null);

        if (cursor.moveToFirst()) {
            do {
                groups.add(cursor.getString(cursor.getColumnIndex("name")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return groups;
    }

    /**
     * Returns the distinct must-carry names for either of two account classification ids; the int
     * id is turned into text so that both bind as strings.
     */
    protected List<String> getMustCarry(int accountClassificationId, String alternateAccntClassifId) {
        List<String> mustCarryProducts = new ArrayList<>();
        // A row passes when today falls between validity_start and validity_end inclusive,
        // compared as yyyy-mm-dd days, or when validity_start is null or empty, in which case
        // validity_end is not checked at all.
        String query = "SELECT DISTINCT(name) AS name FROM must_carry_products WHERE (account_classification_id = ? OR account_classification_id =?) " +
                " AND (( strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now')) " +
                " AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) " +
                "OR (validity_start IS NULL OR validity_start == '' ))" +
                " ORDER BY name";
        String[] selectionArgs = {"" + accountClassificationId, "" + alternateAccntClassifId};
        Cursor cursor = mDb.rawQuery(query, selectionArgs);

        if (cursor.moveToFirst()) {
            do {
                mustCarryProducts.add(cursor.getString(cursor.getColumnIndex("name")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mustCarryProducts;
    }

    /**
     * Brand names come from the products table itself; LENGTH(brand) > 0 drops empty strings and
     * also null brands, since LENGTH of null is null and the test then fails.
     */
    protected List<String> getBrands() {
        List<String> brands = new ArrayList<>();
        Cursor cursor = mDb.rawQuery("SELECT DISTINCT brand FROM products  " +
                " WHERE LENGTH(brand) > 0 ORDER BY brand", null);

        if (cursor.moveToFirst()) {
            do {
                brands.add(cursor.getString(cursor.getColumnIndex("brand")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return brands;
    }

    /**
     * Same source as getDocumentSequnceObjects, but returns only distinct names, without online
     * ids.
     */
    public List<String> getDocumentSequence() {
        List<String> docSequences = new ArrayList<>();
        Cursor cursor = mDb.rawQuery("SELECT DISTINCT(name) AS name FROM document_sequences ORDER BY name", null);

        if (cursor.moveToFirst()) {
            do {
                docSequences.add(cursor.getString(cursor.getColumnIndex("name")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return docSequences;
    }


    /**
     * Same rows as getProductGroupList, but each entry also carries the group's online_id
     * alongside its name.
     */
    public List<BookingObjectOfFilter> getProductGroupObjects() {
        List<BookingObjectOfFilter> groups = new ArrayList<>();
        Cursor cursor = mDb.rawQuery("SELECT * FROM product_groups ORDER BY name", null);
        if (cursor.moveToFirst()) {
            do {
                BookingObjectOfFilter groupObject = new BookingObjectOfFilter();
                groupObject.setName(cursor.getString(cursor.getColumnIndex("name")));
                groupObject.setOnlineId(cursor.getInt(cursor.getColumnIndex("online_id")));
                groups.add(groupObject);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return groups;

    }

    /**
     * Object form of getMustCarry for a single classification id. It selects whole rows rather
     * than distinct names, so a name valid under two rows is returned twice with different online
     * ids.
     */
    protected List<BookingObjectOfFilter> getMustCarryObjects(int accountClassificationId) {
        List<BookingObjectOfFilter> mustCarryProducts = new ArrayList<>();

        String query = "SELECT *  FROM must_carry_products " +
                " WHERE account_classification_id = ? AND (( strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))" +
                " AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) OR (validity_start IS NULL OR validity_start == ''))" +
                " ORDER BY name";
        String[] selectionArgs = {"" + accountClassificationId};
        Cursor cursor = mDb.rawQuery(query, selectionArgs);

        if (cursor.moveToFirst()) {
            do {
                BookingObjectOfFilter filterObjects = new BookingObjectOfFilter();
                filterObjects.setName(cursor.getString(cursor.getColumnIndex("name")));
                filterObjects.setOnlineId(cursor.getInt(cursor.getColumnIndex("online_id")));
                mustCarryProducts.add(filterObjects);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mustCarryProducts;
    }

    protected List<BookingObjectOfFilter> getBrandsObjects() {
        List<BookingObjectOfFilter> brands = new ArrayList<>();
        Cursor cursor = mDb.rawQuery("SELECT DISTINCT brand FROM products  " +
                " WHERE LENGTH(brand) > 0 ORDER BY brand", null);

        if (cursor.moveToFirst()) {
            do {
                BookingObjectOfFilter filterObjects = new BookingObjectOfFilter();
                filterObjects.setName(cursor.getString(cursor.getColumnIndex("brand")));
                // Brands have no id of their own in products, so -1 is stored as the online id of
                // every brand entry.
                filterObjects.setOnlineId(-1);
                brands.add(filterObjects);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return brands;
    }

    /**
     * Returns every document sequence row as a name and online_id pair ordered by name, keeping
     * duplicate names.
     */
    public List<BookingObjectOfFilter> getDocumentSequnceObjects() {
        List<BookingObjectOfFilter> docSequences = new ArrayList<>();
        Cursor cursor = mDb.rawQuery("SELECT * FROM document_sequences ORDER BY name", null);

        if (cursor.moveToFirst()) {
            do {
                BookingObjectOfFilter filterObjects = new BookingObjectOfFilter();
                filterObjects.setName(cursor.getString(cursor.getColumnIndex("name")));
                filterObjects.setOnlineId(cursor.getInt(cursor.getColumnIndex("online_id")));
                docSequences.add(filterObjects);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return docSequences;
    }

    /**
     * Loads one page of products whose searchBy column contains searchKeyword, narrowed by the
     * chosen filter, and builds a TopUpProductModel for each. For each product it loads the usable
     * units with prices and stock. With the highest-priced unit's conversion factor it then loads
     * the last booking and trade inventory, booking plus invoice totals averaged over six and
     * three months, and the total for the last month. searchBy is placed into the SQL as a column
     * reference, so it must name a column of products or of a joined table.
     */
    public List<TopUpProductModel> getTopUpModels(int offset, boolean lowToHighPrice, String searchBy,
                                                  String searchKeyword, String sortBy, String filterBy,
                                                  String choice, int pricingSchemeOnlineId,
                                                  int accntClassiId, String alternateAccountClassfiId,
                                                  String branchCode, boolean historyChecked, String selectedWarehouse) {

        // Default bind list holding only the LIKE pattern; andBuilder overwrites it when its
        // clause adds placeholders, so it must be set before andBuilder runs. A keyword of abc
        // gives %abc%, and an empty keyword gives %%, which matches every non-null value.
        queryParams = new String[]{"%" + searchKeyword + "%"};

        // joinBuilder and andBuilder test their first argument for Product or Information and use
        // their second to pick the case. Both receive the same pair, so the AND clause only names
        // tables that the join has added.
        String join = joinBuilder(sortBy, filterBy, choice, searchKeyword);
        String and = andBuilder(sortBy, filterBy, choice, searchKeyword, accntClassiId, alternateAccountClassfiId, branchCode);

        List<TopUpProductModel> topUpProductInformations = new ArrayList<>();
        BigDecimal lastOrder;
        BigDecimal lastOrderConverted;
        BigDecimal lti;
        BigDecimal ltiConverted;

        // DISTINCT stops a product from repeating when a join matches it more than once, for
        // example an item listed in two document sequences. LIMIT offset,count skips offset rows
        // and returns at most PAGINATION_SET_COUNT, so offset 40 starts the page at the
        // forty-first product by name.
        String query = "SELECT DISTINCT products.item_code,products.name,products.online_id,products.product_group_id,products.company_code,products.barcode,products.description" +
                " FROM products" + join + " WHERE " + searchBy + " LIKE ? " + and + " ORDER BY products.name" +
                " LIMIT " + offset + "," + TopUpConstants.PAGINATION_SET_COUNT;

        // The number of ? placeholders in the query must equal the length of queryParams: one for
        // the keyword, plus any that andBuilder added together with their values.
        Cursor baseCursor = mDb.rawQuery(query, queryParams);

        // Column indexes 0 to 6 follow the SELECT list: item_code, name, online_id,
        // product_group_id, company_code, barcode, description.
        while (baseCursor.moveToNext()) {
            List<TopUpProductUomModel> productUoms = getProductUoms(baseCursor.getString(0), lowToHighPrice, pricingSchemeOnlineId, selectedWarehouse);
            BigDecimal conversionFactor;
            // These zero defaults stay in place when a product has no usable unit, so such a
            // product is still listed, with null units and empty history.
            BigDecimal[] lastOrderLti = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
            BigDecimal[] averageBookingAndSalesLastSixMonth = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO};
            BigDecimal[] averageBookingAndSalesLastThreeMonth = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO};
            BigDecimal[] averageBookingAndSalesLastMonth = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO};

            TopUpProductUomModel lowestUnit = null;
            TopUpProductUomModel highestUnit = null;

            // getProductUoms sorts by price descending when lowToHighPrice is true and ascending
            // otherwise, so these picks give the highest-priced unit as highestUnit and the
            // lowest-priced as lowestUnit whatever the flag. For units priced 120, 60 and 10,
            // highestUnit is the 120 unit either way.
            if (productUoms.size() > 0) {
                highestUnit = lowToHighPrice ? productUoms.get(0) : productUoms.get(productUoms.size() - 1);
                lowestUnit = lowToHighPrice ? productUoms.get(productUoms.size() - 1) : productUoms.get(0);
                // Every unit in the list has a factor above zero, so the history helpers that
                // divide by this factor never divide by zero.
                conversionFactor = highestUnit.conversionFactor;
                lastOrderLti = getLastOrderAndLti(baseCursor.getString(0), conversionFactor, historyChecked, branchCode);
                // The six- and three-month sums are divided by their month counts; the one-month
                // figure already covers a single month and is used as summed.
                averageBookingAndSalesLastSixMonth = average(getProductBookingAndActualSales(baseCursor.getString(0), conversionFactor, 6, historyChecked, branchCode), 6);
                averageBookingAndSalesLastThreeMonth = average(getProductBookingAndActualSales(baseCursor.getString(0), conversionFactor, 3, historyChecked, branchCode), 3);
                averageBookingAndSalesLastMonth = getProductBookingAndActualSales(baseCursor.getString(0), conversionFactor, 1, historyChecked, branchCode);
            }

            // getLastOrderAndLti returns last order, last order converted, trade inventory and
            // trade inventory converted, in that order, and they are regrouped here into two
            // pairs.
            lastOrder = lastOrderLti[0];
            lastOrderConverted = lastOrderLti[1];
            lti = lastOrderLti[2];
            ltiConverted = lastOrderLti[3];

            // itemExistsOnOrderProtection here checks any unit of the product, so a protection row
            // for one unit marks the whole product.
            TopUpProductModel productInformation = new TopUpProductModel(
                    baseCursor.getString(0),
                    baseCursor.getString(1),
                    baseCursor.getString(2),
                    baseCursor.getString(3),
                    baseCursor.getString(4),
                    baseCursor.getString(5),
                    baseCursor.getString(6),
                    productUoms,
                    highestUnit,
                    lowestUnit,
                    new BigDecimal[]{lastOrder, lastOrderConverted},
                    new BigDecimal[]{lti, ltiConverted},
                    averageBookingAndSalesLastSixMonth,
                    averageBookingAndSalesLastThreeMonth,
                    averageBookingAndSalesLastMonth,
                    itemExistsOnOrderProtection(baseCursor.getString(0))
            );
            // Called once the model holds all of its units and history values, so whatever it
            // derives sees the complete data.
            productInformation.updateFormulaDependentFields();

            topUpProductInformations.add(productInformation);
        }
        baseCursor.close();

        return topUpProductInformations;
    }

    /**
     * Returns the AND clause for the chosen filter. Where the clause adds placeholders, it
     * replaces queryParams with the keyword pattern followed by their values in clause order. The
     * first argument is tested for Product or Information and the second selects the case; an
     * unmatched case returns an empty string and leaves queryParams unchanged. Brand needs no join
     * because brand is a column of products.
     */
    private String andBuilder(String selectedFilter, String sortBy, String choice, String filterKeyword,
                              int accntClassiId, String alternateAccountClassfiId, String branchCode) {

        String query = "";

        if (selectedFilter.equalsIgnoreCase("Product")) {

            // A String switch throws NullPointerException on a null value, and equalsIgnoreCase
            // above does the same for a null first argument, so both must be non-null.
            switch (sortBy) {
                case "Document Sequence":
                    queryParams = new String[]{"%" + filterKeyword + "%", choice};
                    query = " AND document_sequences.name = ?";
                    break;
                case "Product Group":
                    queryParams = new String[]{"%" + filterKeyword + "%", choice};
                    // Matches by group name through a subquery; if no group has that name, the
                    // subquery yields null and no product passes.
                    query = " AND pg_products.product_group_id = (SELECT product_groups.online_id FROM product_groups WHERE product_groups.name = ?)";
                    break;
                case "Brand":
                    queryParams = new String[]{"%" + filterKeyword + "%", choice};
                    query = " AND products.brand = ?";
                    break;
                case "Must Carry Per Account Classification":
                    // The int id is bound as text, as in getMustCarry; the two ids follow the
                    // keyword pattern in the order of the two placeholders.
                    queryParams = new String[]{"%" + filterKeyword + "%", "" + accntClassiId, alternateAccountClassfiId};
                    query = " AND (must_carry_products.account_classification_id = ?  OR must_carry_products.account_classification_id =? )";
                    break;
            }

        } else if (selectedFilter.equalsIgnoreCase("Information")) {
            switch (sortBy) {
                case "6, 3, 1 sales > 0":
                    // branchCode appears twice because each of the two subqueries has its own
                    // branch placeholder.
                    queryParams = new String[]{"%" + filterKeyword + "%", branchCode, branchCode};
                    // A product passes when it has at least one invoice line or one booking line
                    // for the branch, dated from the first day six months before the current month
                    // through the last day of the previous month. LIMIT 1 makes each subquery an
                    // existence check.
                    query = " AND ((SELECT actual_invoice_items.product_code FROM actual_invoice_items" +
                            " JOIN actual_invoices ON actual_invoices.system_invoice_number = actual_invoice_items.system_invoice_number" +
                            " WHERE products.item_code = actual_invoice_items.product_code AND actual_invoices.branch_code = ?" +
                            " AND date(actual_invoices.invoice_date) BETWEEN date('now','start of month','-6 month') AND date('now','start of month','-1 day')" +
                            " LIMIT 1) IS NOT NULL" +
                            " OR (SELECT booking_account_order_items.item_code FROM booking_account_order_items" +
                            " JOIN booking_account_order_informations ON booking_account_order_informations.system_id = booking_account_order_items.system_id" +
                            " WHERE products.item_code = booking_account_order_items.item_code AND booking_account_order_informations.branch_code = ?" +
                            " AND date(booking_account_order_items.inserted_datetime) BETWEEN date('now','start of month','-6 month') AND date('now','start of month','-1 day')" +
                            " LIMIT 1) IS NOT NULL)";
                    break;
            }
        }
        return query;
    }

    /**
     * Returns the JOIN text for filters whose AND clause names other tables, and for the three
     * Information cases, which filter only by joining a grouped item list from the temp table. It
     * adds no placeholders. Cases with no join, such as Brand, return an empty string.
     */
    private String joinBuilder(String selectedFilter, String sortBy, String choice, String filterKeyword) {

        String query = "";

        if (selectedFilter.equalsIgnoreCase("Product")) {

            switch (sortBy) {
                case "Document Sequence":
                    query = " JOIN document_sequence_items ON document_sequence_items.product_code = products.item_code" +
                            " JOIN document_sequences ON document_sequences.online_id = document_sequence_items.document_sequence_online_id";
                    break;
                case "Product Group":
                    query = " JOIN pg_products ON pg_products.item_code = products.item_code";
                    break;
                case "Must Carry Per Account Classification":
                    query = " JOIN must_carry_product_items ON must_carry_product_items.product_code = products.item_code" +
                            " JOIN must_carry_products ON must_carry_products.online_id = must_carry_product_items.must_carry_product_id";
                    break;
            }

        } else if (selectedFilter.equalsIgnoreCase("Information")) {
            switch (sortBy) {
                case "Trade inventory = 0":
                    // An inner join keeps only products whose item code is in the subquery, so for
                    // these cases the join alone does the filtering.
                    query = " JOIN " + queryForZeroTradeInventory() + " ON top_up_order_items_temp.item_code = products.item_code";
                    break;
                case "Trade inventory > 0":
                    query = " JOIN " + queryForNonZeroTradeInventory() + " ON top_up_order_items_temp.item_code = products.item_code";
                    break;
                case "Product with order":
                    query = " JOIN " + queryForWithOrder() + " ON top_up_order_items_temp.item_code = products.item_code";
                    break;
            }
        }

        return query;
    }

    /**
     * Grouping by item_code yields each item once even when it has temp rows for several units, so
     * the join does not duplicate products. The alias reuses the table name so that the single ON
     * clause written in joinBuilder fits all three subqueries.
     */
    private String queryForWithOrder() {
        return "(SELECT top_up_order_items_temp.item_code FROM top_up_order_items_temp WHERE top_up_order_items_temp.no_of_order > 0 GROUP BY top_up_order_items_temp.item_code) AS top_up_order_items_temp";
    }

    /**
     * A product is listed when any of its units has an entered trade inventory of zero; rows with
     * null trade inventory match neither this query nor the > 0 query.
     */
    private String queryForZeroTradeInventory() {
        return "(SELECT top_up_order_items_temp.item_code FROM top_up_order_items_temp WHERE top_up_order_items_temp.trade_inventory = 0 GROUP BY top_up_order_items_temp.item_code) AS top_up_order_items_temp";
    }

    private String queryForNonZeroTradeInventory() {
        return "(SELECT top_up_order_items_temp.item_code FROM top_up_order_items_temp WHERE top_up_order_items_temp.trade_inventory > 0 GROUP BY top_up_order_items_temp.item_code) AS top_up_order_items_temp";
    }

    /**
     * Divides both sums by the month count, keeping two decimals with half-up rounding; for
     * example, a sum of 7 gives 1.17 over 6 months and 2.33 over 3 months. A new array is returned
     * and the input is left as it is.
     */
    private BigDecimal[] average(BigDecimal[] averageBookingAndSalesCti, float numberOfMonth) {

        BigDecimal[] averageBookingAndSales = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO};

        averageBookingAndSales[0] = averageBookingAndSalesCti[0]
                .divide(BigDecimal.valueOf(numberOfMonth), 2, RoundingMode.HALF_UP);
        averageBookingAndSales[1] = averageBookingAndSalesCti[1]
                .divide(BigDecimal.valueOf(numberOfMonth), 2, RoundingMode.HALF_UP);

        return averageBookingAndSales;
    }

    /**
     * Returns a quantity and that quantity converted to the caller's unit, each summed over
     * bookings and invoices for the branch in the last monthsInHistory full months. Both are zero
     * when historyChecked is false, and then no query runs.
     */
    private BigDecimal[] getProductBookingAndActualSales(String productItemCode, BigDecimal uomConversionFactor,
                                                         int monthsInHistory, boolean historyChecked, String branchCode) {

        BigDecimal[] productBookingAndActualSales = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO};
        BigDecimal[] productBookingReview;
        BigDecimal[] productActualSalesReview;
        BigDecimal number_of_order = BigDecimal.ZERO;
        BigDecimal order_converted = BigDecimal.ZERO;
        BigDecimal cti = BigDecimal.ZERO;
        BigDecimal cti_converted = BigDecimal.ZERO;

        if (historyChecked) {
            productBookingReview = getProductBookingReview(productItemCode, uomConversionFactor, monthsInHistory, branchCode);
            productActualSalesReview = getProductActualSalesReview(productItemCode, uomConversionFactor, monthsInHistory, branchCode);

            number_of_order = productBookingReview[0].add(productActualSalesReview[0]);
            order_converted = productBookingReview[1].add(productActualSalesReview[1]);

            productBookingAndActualSales[0] = number_of_order;
            productBookingAndActualSales[1] = order_converted;
        }

        return productBookingAndActualSales;
    }

    /**
     * Sums booking lines for the item and branch whose inserted date lies between the first day
     * monthsInHistory months before the current month and the last day of the previous month. Each
     * line's quantity is multiplied by its own unit's factor and then divided by
     * uomConversionFactor: 3 units of factor 12 give 36, and with a caller factor of 24 the
     * converted value is 1.50.
     */
    private BigDecimal[] getProductBookingReview(String productItemCode, BigDecimal uomConversionFactor, int monthsInHistory, String branchCode) {
        BigDecimal number_of_order = BigDecimal.ZERO;
        BigDecimal order_converted = BigDecimal.ZERO;
        BigDecimal order_restuls = BigDecimal.ZERO;
        BigDecimal[] totalProductBookingOrder = new BigDecimal[]{order_restuls, order_restuls};

        String query = "SELECT booking_account_order_items.no_of_order,booking_account_order_items.unit" +
                " FROM booking_account_order_items " +
                "JOIN booking_account_order_informations ON booking_account_order_items.system_id = booking_account_order_informations.system_id" +
                " WHERE booking_account_order_items.item_code = ? AND booking_account_order_informations.branch_code = ?" +
                " AND date(booking_account_order_items.inserted_datetime) BETWEEN date('now','start of month','-" + monthsInHistory + " month') AND date('now','start of month','-1 day')";

        Cursor bookingAccountOrderItemsCursor = mDb.rawQuery(query, new String[]{productItemCode, branchCode});

        while (bookingAccountOrderItemsCursor.moveToNext()) {

            // Lines with a null quantity are skipped entirely rather than counted as zero.
            if (bookingAccountOrderItemsCursor.getString(0) != null) {
                BigDecimal conversionFactor = getConversionFactor(productItemCode, bookingAccountOrderItemsCursor.getString(1));
                // A unit with no conversion row, on a product with more than one unit, gets factor
                // zero, so that line adds nothing to either total.
                conversionFactor = conversionFactor == null ? BigDecimal.ZERO : conversionFactor;

                order_restuls = new BigDecimal(bookingAccountOrderItemsCursor.getFloat(0));

                if (order_restuls == null) {
                    number_of_order = BigDecimal.ZERO;
                    order_converted = BigDecimal.ZERO;
                } else {
                    order_restuls = order_restuls.multiply(conversionFactor);
                    number_of_order = order_restuls;
                    // Each line is rounded to two decimals before it is added, so the converted
                    // total can differ slightly from converting the raw total once.
                    order_converted = number_of_order.divide(uomConversionFactor, 2, RoundingMode.HALF_UP);
                }

                totalProductBookingOrder[0] = totalProductBookingOrder[0].add(number_of_order);
                totalProductBookingOrder[1] = totalProductBookingOrder[1].add(order_converted);
            }

        }
        bookingAccountOrderItemsCursor.close();

        return totalProductBookingOrder;
    }

    /**
     * Invoice counterpart of getProductBookingReview. It sums invoice line quantities for the item
     * and branch by invoice date over the same window, and takes each line's factor from its
     * unit_of_measure.
     */
    private BigDecimal[] getProductActualSalesReview(String productItemCode, BigDecimal uomConversionFactor, int monthsInHistory, String branchCode) {

        BigDecimal number_of_order = BigDecimal.ZERO;
        BigDecimal order_converted = BigDecimal.ZERO;
        BigDecimal order_restuls = BigDecimal.ZERO;
        BigDecimal[] totalProductActualSales = new BigDecimal[]{order_restuls, order_restuls};

        String query = "SELECT actual_invoice_items.quantity,actual_invoice_items.unit_of_measure " +
                "FROM actual_invoice_items " +
                "JOIN actual_invoices ON actual_invoice_items.system_invoice_number = actual_invoices.system_invoice_number" +
                " WHERE actual_invoice_items.product_code = ? AND actual_invoices.branch_code = ?" +
                " AND date(actual_invoices.invoice_date) BETWEEN date('now','start of month','-" + monthsInHistory + " month') AND date('now','start of month','-1 day')";

        Cursor actualInvoiceItemsCursor = mDb.rawQuery(query, new String[]{productItemCode, branchCode});

        while (actualInvoiceItemsCursor.moveToNext()) {
            if (actualInvoiceItemsCursor.getString(0) != null) {
                BigDecimal conversionFactor = getConversionFactor(productItemCode, actualInvoiceItemsCursor.getString(1));

                order_restuls = new BigDecimal(actualInvoiceItemsCursor.getFloat(0));

                if (order_restuls == null) {
                    number_of_order = BigDecimal.ZERO;
                    order_converted = BigDecimal.ZERO;
                } else {
                    order_restuls = order_restuls.multiply(conversionFactor);
                    number_of_order = order_restuls;
                    order_converted = number_of_order.divide(uomConversionFactor, 2, RoundingMode.HALF_UP);
                }

                totalProductActualSales[0] = totalProductActualSales[0].add(number_of_order);
                totalProductActualSales[1] = totalProductActualSales[1].add(order_converted);
            }

        }
        actualInvoiceItemsCursor.close();

        return totalProductActualSales;
    }


    /**
     * Returns last order, last order converted, trade inventory and trade inventory converted,
     * taken from the booking lines of the branch's most recent booking that holds this item; all
     * four are zero when historyChecked is false. If several bookings share the latest timestamp,
     * the lines of all of them are summed.
     */
    private BigDecimal[] getLastOrderAndLti(String productItemCode, BigDecimal uomConversionFactor, boolean historyChecked, String branchCode) {

        BigDecimal[] LastOrderAndLti = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        BigDecimal number_of_order = BigDecimal.ZERO;
        BigDecimal order_converted = BigDecimal.ZERO;
        BigDecimal lti = BigDecimal.ZERO;
        BigDecimal lti_converted = BigDecimal.ZERO;
        BigDecimal order_restuls = BigDecimal.ZERO;
        BigDecimal[] totalProductLastOrder = new BigDecimal[]{order_restuls, order_restuls};
        BigDecimal[] totalProductLti = new BigDecimal[]{order_restuls, order_restuls};

        if (historyChecked) {

            String projection = "SELECT booking_account_order_items.no_of_order,booking_account_order_items.unit,booking_account_order_items.trade_inventory " +
                    "FROM booking_account_order_items " +
                    "JOIN booking_account_order_informations ON booking_account_order_items.system_id = booking_account_order_informations.system_id " +
                    "WHERE booking_account_order_items.item_code = ? AND booking_account_order_informations.branch_code = ?" +
                    " AND booking_account_order_informations.timestamp = (SELECT MAX(timestamp) FROM booking_account_order_informations " +
                    "JOIN booking_account_order_items ON booking_account_order_items.system_id = booking_account_order_informations.system_id " +
                    "WHERE booking_account_order_items.item_code = ? AND booking_account_order_informations.branch_code = ?)";
            // The item and branch are bound twice, first for the outer query and then for the MAX
            // subquery, matching the placeholder order.
            String[] selectionArgs = {productItemCode, branchCode, productItemCode, branchCode};

            Cursor bookingAccountOrderItemsCursor = mDb.rawQuery(projection, selectionArgs);

            while (bookingAccountOrderItemsCursor.moveToNext()) {
                // A line counts when either its order or its trade inventory is present, so a
                // booking that records only inventory still yields a trade-inventory figure.
                if (bookingAccountOrderItemsCursor.getString(0) != null || bookingAccountOrderItemsCursor.getString(2) != null) {

                    BigDecimal conversionFactor = getConversionFactor(productItemCode, bookingAccountOrderItemsCursor.getString(1));
                    conversionFactor = conversionFactor == null ? BigDecimal.ZERO : conversionFactor;

                    order_restuls = new BigDecimal(bookingAccountOrderItemsCursor.getFloat(0));

                    if (order_restuls == null) {
                        number_of_order = BigDecimal.ZERO;
                        order_converted = BigDecimal.ZERO;
                    } else {
                        order_restuls = order_restuls.multiply(conversionFactor);
                        number_of_order = order_restuls;
                        order_converted = number_of_order.divide(uomConversionFactor, 2, RoundingMode.HALF_UP);
                    }

                    // A trade inventory of zero or below counts as zero. A positive value is
                    // scaled like the order, so 5 units of factor 6 with a caller factor of 12
                    // give 30 and 2.50.
                    order_restuls = new BigDecimal(bookingAccountOrderItemsCursor.getFloat(2));
                    if (order_restuls.compareTo(BigDecimal.ZERO) <= 0) {
                        lti = BigDecimal.ZERO;
                        lti_converted = BigDecimal.ZERO;
                    } else {
                        lti = order_restuls.multiply(conversionFactor);
                        lti_converted = lti.divide(uomConversionFactor, 2, RoundingMode.HALF_UP);
                    }

                    totalProductLastOrder[0] = totalProductLastOrder[0].add(number_of_order);
                    totalProductLastOrder[1] = totalProductLastOrder[1].add(order_converted);

                    totalProductLti[0] = totalProductLti[0].add(lti);
                    totalProductLti[1] = totalProductLti[1].add(lti_converted);
                }

            }
            bookingAccountOrderItemsCursor.close();
        }

        LastOrderAndLti[0] = totalProductLastOrder[0];
        LastOrderAndLti[1] = totalProductLastOrder[1];
        LastOrderAndLti[2] = totalProductLti[0];
        LastOrderAndLti[3] = totalProductLti[1];

        return LastOrderAndLti;
    }

    /**
     * Loads the product's units with prices, stock and temp-table values, dropping units whose
     * conversion factor is not above zero. When lowToHighPrice is true the sort is price without
     * tax descending, then tag ascending; otherwise it is price ascending, then tag descending.
     * Callers pick the highest and lowest unit by list position and rely on this order.
     */
    private List<TopUpProductUomModel> getProductUoms(String productItemCode, boolean lowToHighPrice, int pricingSchemeOnlineId, String selectedWarehouse) {
        List<TopUpProductUomModel> productUoms = new ArrayList<>();

        String query = "SELECT product_uoms.online_id,product_uoms.unit_of_measure,product_uoms.list_price_with_tax,product_uoms.list_price_without_tax,product_uoms.suggested_retail_price,product_uoms.suggested_retail_gross_profit,product_uoms.suggested_retail_gross_margin " +
                "FROM product_uoms " +
                "WHERE product_uoms.item_code = ? " +
                "ORDER BY product_uoms.list_price_without_tax";

        query += (lowToHighPrice ? " DESC" : " ASC");
        query += " ,product_uoms.tag";
        query += (lowToHighPrice ? " ASC" : " DESC");

        Cursor cursor = mDb.rawQuery(query, new String[]{productItemCode});
        while (cursor.moveToNext()) {
            // Each unit runs separate queries for stock, temp values, pricing and conversion, so
            // the cost grows with the number of units times the products on the page.
            BigDecimal availableStocks = getAvailableStocks(productItemCode, cursor.getString(1), selectedWarehouse);
            BigDecimal tempCti = getTempCurrentTradeInventory(productItemCode, cursor.getString(1));
            BigDecimal TempOrder = getTempCurrentOrder(productItemCode, cursor.getString(1));
            BigDecimal tempTarget = getTempWeeklySupplyTarget(productItemCode, cursor.getString(1));

            // A value of -1 from getAlternativePrices means no scheme price, and the list price
            // from product_uoms is used instead; the two prices are checked separately.
            BigDecimal[] alternativePrices = getAlternativePrices(productItemCode, cursor.getString(1), pricingSchemeOnlineId);

            BigDecimal conversionFactor = getConversionFactor(productItemCode, cursor.getString(1));
            // A zero factor comes from a unit with no conversion row on a product with more than
            // one unit; such units are left out of the list.
            if (conversionFactor.compareTo(BigDecimal.ZERO) > 0) {
                TopUpProductUomModel tempProductUom = new TopUpProductUomModel(
                        cursor.getString(0),
                        cursor.getString(1),
                        alternativePrices[0].compareTo(BigDecimal.ONE.negate()) == 0 ? BigDecimal.valueOf(cursor.getFloat(2)) : alternativePrices[0],
                        alternativePrices[1].compareTo(BigDecimal.ONE.negate()) == 0 ? BigDecimal.valueOf(cursor.getFloat(3)) : alternativePrices[1],
                        new BigDecimal(cursor.getFloat(4)),
                        new BigDecimal(cursor.getFloat(5)),
                        new BigDecimal(cursor.getFloat(6)),
                        conversionFactor,
                        availableStocks,
                        tempCti,
                        TempOrder,
                        tempTarget
                );
                productUoms.add(tempProductUom);
            }
        }
        cursor.close();
        return productUoms;

    }

    /**
     * Returns the with-tax and without-tax prices for the item and unit under the pricing scheme,
     * or -1 for each when no row matches or the query throws; with several matches the last row
     * read wins. COLLATE NOCASE applies to the unit comparison only, so the unit matches in any
     * letter case while the item code must match exactly.
     */
    private BigDecimal[] getAlternativePrices(String itemCode, String uom, int pricingSchemeId) {
        BigDecimal[] prices = {BigDecimal.ONE.negate(), BigDecimal.ONE.negate()};
        Cursor cursor; // prices from the account's pricing scheme; -1 means none found

        try {
            cursor = mDb.rawQuery("SELECT list_price_with_tax,list_price_without_tax " +
                            "FROM multiple_account_pricing_products " +
                            "WHERE product_code = ? AND pricing_scheme_id = ? AND product_uom = ? COLLATE NOCASE",
                    new String[]{itemCode, "" + pricingSchemeId, uom});
            while (cursor.moveToNext()) {
                prices[0] = BigDecimal.valueOf(cursor.getFloat(0));
                prices[1] = BigDecimal.valueOf(cursor.getFloat(1));
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return prices;
    }

    /**
     * Sums weekly_supply_target over temp rows for the item and unit; the result is zero when
     * there are none or when the query throws.
     */
    private BigDecimal getTempWeeklySupplyTarget(String productItemCode, String uomName) {
        BigDecimal TotalCurrentTargetSupply = BigDecimal.valueOf(0);
        try {
            String query = "SELECT weekly_supply_target FROM top_up_order_items_temp WHERE item_code = ? AND unit = ?";
            Cursor cursor = mDb.rawQuery(query, new String[]{productItemCode, uomName});
            while (cursor.moveToNext()) {
                TotalCurrentTargetSupply = TotalCurrentTargetSupply.add(BigDecimal.valueOf(cursor.getFloat(0)));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TotalCurrentTargetSupply;
    }

    /**
     * Sums no_of_order over temp rows for the item and unit; the result is zero when there are
     * none or when the query throws.
     */
    private BigDecimal getTempCurrentOrder(String productItemCode, String uomName) {
        BigDecimal TotalCurrentOrder = BigDecimal.valueOf(0);
        try {
            String query = "SELECT no_of_order FROM top_up_order_items_temp WHERE item_code = ? AND unit = ?";
            Cursor cursor = mDb.rawQuery(query, new String[]{productItemCode, uomName});
            while (cursor.moveToNext()) {
                TotalCurrentOrder = TotalCurrentOrder.add(BigDecimal.valueOf(cursor.getFloat(0)));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TotalCurrentOrder;
    }

    /**
     * Returns null when the temp table has no row with trade inventory for this item and unit, and
     * a sum, possibly zero, when it has one. Callers read null as "no inventory entered", which is not the same as
     * an entered zero.
     */
    private BigDecimal getTempCurrentTradeInventory(String productItemCode, String uomName) {

        BigDecimal TotalCurrentTradeInventory = null;
        try {
            String query = "SELECT trade_inventory FROM top_up_order_items_temp WHERE item_code = ? AND unit = ? AND trade_inventory IS NOT NULL";
            Cursor cursor = mDb.rawQuery(query, new String[]{productItemCode, uomName});

            // The running sum starts at zero only when rows exist, so the loop below never adds to
            // null.
            if (cursor.getCount() > 0) {
                TotalCurrentTradeInventory = BigDecimal.valueOf(0);
            }

            while (cursor.moveToNext()) {
                TotalCurrentTradeInventory = TotalCurrentTradeInventory.add(BigDecimal.valueOf(cursor.getFloat(0)));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TotalCurrentTradeInventory;
    }

    /**
     * Sums stock available for sale over rows for the item, unit and warehouse; a warehouse with
     * no row gives zero.
     */
    private BigDecimal getAvailableStocks(String productItemCode, String uomName, String warehouseCode) {
        BigDecimal availableStocks = BigDecimal.ZERO;
        try {
            String query = "SELECT stock_available_for_sale FROM warehouse_stock_supply_statuses " +
                    "WHERE prdct_item_code = ? AND prdct_uom = ? AND warehouse_code = ?";
            Cursor stockCursor = mDb.rawQuery(query, new String[]{productItemCode, uomName, warehouseCode});
            while (stockCursor.moveToNext()) {
                availableStocks = availableStocks.add(BigDecimal.valueOf(stockCursor.getFloat(0)));
            }
            stockCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return availableStocks;
    }

    /**
     * Returns the integer value of the last matching uom_conversions row, or zero when none
     * matches, since negating zero still gives zero. Any product with exactly one unit row gets
     * one whatever the table holds. For example, a product with units of factors 1 and 12 returns
     * 12 when asked for the second unit, and a product with only one unit returns 1 even without a
     * conversion row.
     */
    private BigDecimal getConversionFactor(String itemCode, String uomName) {
        BigDecimal conversion = BigDecimal.ZERO;
        Cursor cursorUomConversion;

        try {
            String query = "SELECT value FROM uom_conversions WHERE product_code = ? AND uom_from = ? COLLATE NOCASE";
            cursorUomConversion = mDb.rawQuery(query, new String[]{itemCode, uomName});

            if (cursorUomConversion.moveToFirst()) {
                do {
                    // getInt reads the value as an integer, so the factor is always a whole
                    // number.
                    conversion = new BigDecimal(cursorUomConversion.getInt(0));
                } while (cursorUomConversion.moveToNext());
            } else {
                conversion = BigDecimal.ZERO.negate();
            }
            cursorUomConversion.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        conversion = soleUom(itemCode) ? BigDecimal.ONE : conversion;
        return conversion;
    }

    /**
     * True only when exactly one product_uoms row has the item code; none, several, or a failing
     * query all give false.
     */
    private boolean soleUom(String itemCode) { // check if product has single uom
        boolean soleUom = false;
        try {
            Cursor cursor = mDb.rawQuery("SELECT online_id FROM product_uoms WHERE item_code = ?", new String[]{itemCode});
            int numberOfMatches = cursor.getCount();

            if (numberOfMatches > 0 && numberOfMatches < 2) {
                soleUom = true;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return soleUom;
    }

    /**
     * Counts products whose searchBy column contains the keyword; the filter joins and clauses
     * used by getTopUpModels are not applied here.
     */
    public int countAll(String searchBy, String searchKeyword) {
        String countQuery = "SELECT count(*) FROM products WHERE " + searchBy + " LIKE ?";
        Cursor cursor = mDb.rawQuery(countQuery, new String[]{"%" + searchKeyword + "%"});
        int count;
        cursor.moveToFirst();
        count = cursor.getInt(0);
        cursor.close();

        return count;
    }

    /**
     * Returns two parallel arrays, codes in row 0 and names in row 1, with one column per distinct
     * warehouse name ordered by name; if the query throws, both rows stay null.
     */
    public String[][] getWarehouses() {
        String[][] warehouses = new String[2][];
        try {
            Cursor cursor = mDb.rawQuery("SELECT code,name FROM warehouses GROUP BY name ORDER BY name", null);
            // Both rows are sized from the cursor's row count before reading, so index never runs
            // past them.
            warehouses[0] = new String[cursor.getCount()];
            warehouses[1] = new String[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                warehouses[0][index] = cursor.getString(0);
                warehouses[1][index] = cursor.getString(1);
                index++;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return warehouses;
    }

    /**
     * Concatenates potential, official and quick-map branches, in that order, into three parallel
     * rows of code, name and id. With 2 potential, 3 official and 1 quick-map branch the result
     * has 6 columns: 0 and 1 potential, 2 to 4 official, 5 quick-map. Sources are not merged, so
     * one code can appear more than once.
     */
    public String[][] getAllBranches() {
        String[][] potentialBranches = getPotentialBranches();
        String[][] branches = getOfficialBranches();
        String[][] branchesFromQm = getQuickMapBranches();
        String[][] allBranches = new String[3][potentialBranches[0].length + branches[0].length + branchesFromQm[0].length];

        for (int i = 0; i < potentialBranches[0].length; i++) {
            allBranches[0][i] = potentialBranches[0][i];
            allBranches[1][i] = potentialBranches[1][i];
            allBranches[2][i] = potentialBranches[2][i];
        }
        // Subtracting the potential count maps each result position back to its 0-based position
        // in the official arrays; the third loop subtracts both earlier counts the same way.
        for (int i = potentialBranches[0].length; i < (potentialBranches[0].length + branches[0].length); i++) {
            allBranches[0][i] = branches[0][i - (potentialBranches[0].length)];
            allBranches[1][i] = branches[1][i - (potentialBranches[0].length)];
            allBranches[2][i] = branches[2][i - (potentialBranches[0].length)];
        }
        for (int i = (potentialBranches[0].length + branches[0].length); i < (potentialBranches[0].length + branches[0].length + branchesFromQm[0].length); i++) {
            allBranches[0][i] = branchesFromQm[0][i - (potentialBranches[0].length + branches[0].length)];
            allBranches[1][i] = branchesFromQm[1][i - (potentialBranches[0].length + branches[0].length)];
            allBranches[2][i] = branchesFromQm[2][i - (potentialBranches[0].length + branches[0].length)];
        }

        return allBranches;
    }

    /**
     * Only quickmap rows flagged is_potential = 1 are returned, one per branch code, ordered by
     * branch name.
     */
    private String[][] getQuickMapBranches() {
        String[][] quickMapBranches = new String[3][];
        String query = "SELECT branch_code,branch_name,id FROM quickmap_table WHERE is_potential = 1 GROUP BY branch_code ORDER BY branch_name";
        try {
            Cursor cursor = mDb.rawQuery(query, null);
            quickMapBranches[0] = new String[cursor.getCount()];
            quickMapBranches[1] = new String[cursor.getCount()];
            quickMapBranches[2] = new String[cursor.getCount()];
            int index = 0;

            while (cursor.moveToNext()) {
                quickMapBranches[0][index] = cursor.getString(0);
                quickMapBranches[1][index] = cursor.getString(1);
                quickMapBranches[2][index] = cursor.getString(2);
                index++;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return quickMapBranches;
    }

    /**
     * One entry per branch code from the potential accounts table; for codes with several rows,
     * SQLite takes the name and id from one of them.
     */
    private String[][] getPotentialBranches() {
        String[][] potentialBranches = new String[3][];

        String query = "SELECT branch_code,branch_name,id FROM quick_map_potential_accounts GROUP BY branch_code ORDER BY branch_name";
        try {
            Cursor cursor = mDb.rawQuery(query, null);
            potentialBranches[0] = new String[cursor.getCount()];
            potentialBranches[1] = new String[cursor.getCount()];
            potentialBranches[2] = new String[cursor.getCount()];
            int index = 0;

            while (cursor.moveToNext()) {
                potentialBranches[0][index] = cursor.getString(0);
                potentialBranches[1][index] = cursor.getString(1);
                potentialBranches[2][index] = cursor.getString(2);
                index++;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return potentialBranches;
    }

    /**
     * Official branches supply online_id as the third value, where the other two sources supply
     * id.
     */
    private String[][] getOfficialBranches() {
        String[][] branches = new String[3][];
        String query = "SELECT code,name,online_id FROM branches GROUP BY code ORDER BY name";

        try {
            Cursor cursor = mDb.rawQuery(query, null);
            branches[0] = new String[cursor.getCount()];
            branches[1] = new String[cursor.getCount()];
            branches[2] = new String[cursor.getCount()];
            int index = 0;

            while (cursor.moveToNext()) {
                branches[0][index] = cursor.getString(0);
                branches[1][index] = cursor.getString(1);
                branches[2][index] = cursor.getString(2);
                index++;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return branches;
    }

    /**
     * Saves one unit's entries for a product into the temp table, keyed by item code and unit. A
     * matching order-protection row is refreshed first, even when the temp row ends up deleted. A
     * unit with no trade inventory, zero order and zero weekly target is removed rather than
     * saved, so clearing every field clears the row, while an entered trade inventory of zero
     * keeps it.
     */
    public void insertOrUpdateTempItem(TopUpProductModel product, TopUpProductUomModel uom) {

        updateItemProtection(product, uom);

        if (uom.getCti() == null
                && uom.getOrder().compareTo(BigDecimal.ZERO) == 0
                && uom.getWeeklySupplyTarget().compareTo(BigDecimal.ZERO) == 0) {
            if (itemExistsOnTempOrders(product.getItemCode(), uom.uomName)) {
                deleteItemFromTemp(product.getItemCode(), uom.uomName);
            }
            return;
        }

        // Numbers are stored as text: order, trade inventory and target through toString, prices
        // and totals with two fixed decimals.
        ContentValues values = new ContentValues();
        values.put("product_id", product.getOnlineId());
        values.put("product_name", product.getProductName());
        values.put("item_code", product.getItemCode());
        values.put("unit", uom.uomName);
        values.put("no_of_order", uom.getOrder().toString());
        values.put("price_w_tax", BookingConstants.TWO_DECIMAL_FIXED.format(uom.listPriceWithTax));
        values.put("price_w_out_tax", BookingConstants.TWO_DECIMAL_FIXED.format(uom.listPriceWithoutTax));
        values.put("total_w_tax", BookingConstants.TWO_DECIMAL_FIXED.format(uom.totalWithTax));
        values.put("total_w_out_tax", BookingConstants.TWO_DECIMAL_FIXED.format(uom.totalWithoutTax));
        // Null keeps the column null so getTempCurrentTradeInventory can tell no entry from an
        // entered zero.
        values.put("trade_inventory", uom.getCti() == null ? null : uom.getCti().toString());
        values.put("product_group_online_id", product.getItemCode());
        values.put("inserted_datetime", DateTimeUtils.getDateTime());
        values.put("weekly_supply_target", uom.getWeeklySupplyTarget().toString());


        // Updates when the row exists and inserts otherwise; insertOrThrow raises SQLException on
        // a constraint failure instead of returning -1.
        if (itemExistsOnTempOrders(product.getItemCode(), uom.uomName))
            mDb.update("top_up_order_items_temp",
                    values,
                    "item_code=? AND unit=?",
                    new String[]{product.getItemCode(), uom.uomName});
        else
            mDb.insertOrThrow("top_up_order_items_temp", null, values);

        // For a protected product, a unit saved for the first time also gets a protection row
        // holding its order and prices; an existing protection row was already updated at the
        // start.
        if (product.orderProtected) {
            if (!itemExistsOnOrderProtection(product.getItemCode(), uom.uomName)) {
                createOrderProtectionWithOrder(
                        product.getProductName(),
                        product.getItemCode(),
                        uom.uomName,
                        uom.getOrder().intValue(),
                        uom.listPriceWithTax.doubleValue(),
                        uom.listPriceWithoutTax.doubleValue()
                );
            }
        }

    }

    /**
     * Copies the unit's current order and prices onto its protection row if one exists; it never
     * creates a row.
     */
    private void updateItemProtection(TopUpProductModel product, TopUpProductUomModel uom) {
        ContentValues values = new ContentValues();
        values.put("product_name", product.getProductName());
        values.put("product_code", product.getItemCode());
        values.put("product_uom", uom.uomName);
        values.put("no_of_order", uom.getOrder().toString());
        values.put("price_with_tax_when_ordered", BookingConstants.TWO_DECIMAL_FIXED.format(uom.listPriceWithTax));
        values.put("price_with_out_tax_when_ordered", BookingConstants.TWO_DECIMAL_FIXED.format(uom.listPriceWithoutTax));

        if (itemExistsOnOrderProtection(product.getItemCode(), uom.uomName))
            mDb.update("top_up_order_protection_items_temp",
                    values,
                    "product_code=? AND product_uom=?",
                    new String[]{product.getItemCode(), uom.uomName});
    }

    /**
     * The unit comparison ignores letter case, while the item code must match exactly.
     */
    private void deleteItemFromTemp(String itemCode, String uom) {
        mDb.delete("top_up_order_items_temp", "item_code =? AND unit =? COLLATE NOCASE", new String[]{itemCode, uom});
    }

    private void deleteOrderProtectionToProductUom(String itemCode, String uomName) {
        mDb.delete("top_up_order_protection_items_temp", "product_code = ? AND product_uom = ? COLLATE NOCASE",
                new String[]{itemCode, uomName});
    }

    /**
     * Empties both scratch tables, discarding every entered order, trade inventory, target and
     * protection row.
     */
    public void clearTempItems() {
        mDb.delete("top_up_order_items_temp", null, null);
        mDb.delete("top_up_order_protection_items_temp", null, null);
    }

    /**
     * True when any temp row has this item code and unit, with the unit compared ignoring case; a
     * failing query reads as false.
     */
    private boolean itemExistsOnTempOrders(String productItemCode, String uom) {
        boolean itemExists = false;
        try {
            String query = "SELECT product_id FROM top_up_order_items_temp WHERE item_code =? AND unit =? COLLATE NOCASE";
            Cursor exInCheckCursor = mDb.rawQuery(query, new String[]{productItemCode, uom});
            itemExists = exInCheckCursor.moveToFirst();
            exInCheckCursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemExists;
    }

    private boolean itemExistsOnOrderProtection(String productItemCode, String uom) {
        boolean itemExists = false;
        try {
            String query = "SELECT no_of_order FROM top_up_order_protection_items_temp " +
                    "WHERE product_code =? AND product_uom =? COLLATE NOCASE";
            Cursor exInCheckCursor = mDb.rawQuery(query, new String[]{productItemCode, uom});
            itemExists = exInCheckCursor.moveToFirst();
            exInCheckCursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemExists;
    }

    /**
     * Overload that matches on item code alone, so a protection row for any unit makes it true.
     */
    private boolean itemExistsOnOrderProtection(String productItemCode) {
        boolean itemExists = false;
        try {
            String query = "SELECT no_of_order FROM top_up_order_protection_items_temp " +
                    "WHERE product_code =?";
            Cursor exInCheckCursor = mDb.rawQuery(query, new String[]{productItemCode});
            itemExists = exInCheckCursor.moveToFirst();
            exInCheckCursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemExists;
    }

    /**
     * Sums the with-tax totals of temp rows with a positive order; rows kept only for trade
     * inventory or target are left out.
     */
    public BigDecimal getTotalWithTax() {
        BigDecimal total = BigDecimal.ZERO;
        try {
            Cursor cursor = mDb.rawQuery("SELECT sum(total_w_tax) FROM top_up_order_items_temp WHERE no_of_order > 0", null);
            if (cursor.moveToFirst()) {
                total = BigDecimal.valueOf(cursor.getDouble(0));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }

    public BigDecimal getTotalWithoutTax() {
        BigDecimal total = BigDecimal.ZERO;
        try {
            Cursor cursor = mDb.rawQuery("SELECT sum(total_w_out_tax) FROM top_up_order_items_temp WHERE no_of_order > 0", null);
            if (cursor.moveToFirst()) {
                total = BigDecimal.valueOf(cursor.getDouble(0));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }

    /**
     * Writes one booking header row; INSERT OR REPLACE overwrites an existing row that collides on
     * a unique key. created_from is always 1, and the numbers are bound as text. The values array
     * must stay in the statement's column order, which differs from the parameter order:
     * visitNumber, for example, is bound fifth.
     */
    protected void insertBookingInformations(
            int transactionTotal,
            int transactionSequence,
            String baofVisitSystemID,
            String clientAccountId,
            String clientAccountCode,
            String branchId,
            String branchCode,
            String tabUserName,
            String header,
            String pONumber,
            String tabUserEmail,
            double subWTaxTotal,
            double subWOutTaxTotal,
            String fieldUserId,
            String visitNumber,
            String fieldUsername,
            String timeStamp,
            String deliveryDate,
            int uploadStat,
            String companyId,
            String notes,
            String shipTo,
            String address
    ) throws Exception {

        mDb.execSQL("INSERT OR REPLACE INTO booking_account_order_informations" +
                        "(created_from,transaction_total,transaction_sequence,system_id,visit_number,field_user_id,field_username," +
                        "custom_header,sub_w_tax_total,sub_w_out_tax_total,client_account_id," +
                        "branch_id,client_account_code,branch_code,tab_user_name,tab_user_email,po_number," +
                        "timestamp,delivery_date,company_id,upload_stat,notes,ship_location,address" +
                        ") VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{"1", transactionTotal + "", transactionSequence + "", baofVisitSystemID, visitNumber,
                        fieldUserId, fieldUsername, header, subWTaxTotal + "", subWOutTaxTotal + "", clientAccountId,
                        branchId, clientAccountCode, branchCode, tabUserName, tabUserEmail, pONumber, timeStamp,
                        deliveryDate, companyId, uploadStat + "", notes, shipTo, address});
    }

    /**
     * Counts bookings whose timestamp falls on the given day. dateTime is compared directly with
     * the yyyy-mm-dd form, so it must already be in that form, unlike updateBookingCount, which
     * applies strftime to its argument.
     */
    protected int getTotalTransactionCreatedInCurrentDay(String dateTime) {

        Cursor cursor = mDb.rawQuery("SELECT COUNT(*) FROM booking_account_order_informations" +
                " WHERE strftime('%Y-%m-%d',timestamp) = ?", new String[]{dateTime});
        cursor.moveToFirst();
        int totalTransaction = cursor.getInt(0);
        cursor.close();

        return totalTransaction;
    }

    /**
     * Replaces the item lines of booking systemId with the ordered temp rows. Deleting first means
     * that saving the same booking again leaves no old lines behind. Only rows with a positive
     * order are copied, and conversion_value comes from uom_conversions for the row's item and
     * unit, null when none matches. companyId and systemId bind to the two placeholders in that
     * order.
     */
    protected void transferDataToBookingAccountOrderItems(String systemId, String companyId)
            throws SQLException, Exception, SQLiteConstraintException {

        mDb.delete("booking_account_order_items", "system_id= ?", new String[]{systemId});

        String query = "INSERT OR REPLACE INTO booking_account_order_items" +
                "(product_id,product_name,item_code,unit,no_of_order," +
                "w_tax,w_out_tax,trade_inventory ,stock_availability ,stock_weight ," +
                "sub_w_tax,sub_w_out_tax,inserted_datetime," +
                "company_id,system_id,product_group_online_id,product_note,conversion_value) " +
                "SELECT product_id,product_name,item_code,unit,no_of_order," +
                "price_w_tax,price_w_out_tax,trade_inventory ,stock_availability ,stock_weight ," +
                "total_w_tax,total_w_out_tax,inserted_datetime," +
                "?,?, product_group_online_id, product_note," +
                "(SELECT value FROM uom_conversions WHERE product_code = item_code AND uom_from = unit)" +
                " FROM top_up_order_items_temp WHERE no_of_order > 0";
        mDb.execSQL(query, new Object[]{companyId, systemId});
    }

    /**
     * Writes oldCount as transaction_total on every booking stamped on the same day as
     * dateTimeString and returns the number of rows updated; dateTimeString can be any value that
     * strftime can read.
     */
    protected int updateBookingCount(String dateTimeString, int oldCount) {
        int newTransactionCount = oldCount;
        ContentValues booking_count = new ContentValues();
        booking_count.put("transaction_total", newTransactionCount);
        return mDb.update("booking_account_order_informations",
                booking_count,
                "strftime('%Y-%m-%d',timestamp) = strftime('%Y-%m-%d',?) ",
                new String[]{dateTimeString});
    }

    /**
     * Reports whether the shared handle is currently inside a transaction.
     */
    public boolean inTransaction() {
        return mDb.inTransaction();
    }

    /**
     * Ends the current transaction on the shared handle; SQLiteDatabase commits the changes only
     * if the transaction was marked successful and rolls them back otherwise, and a transaction
     * must have been begun on this handle.
     */
    public void endTransaction() {
        mDb.endTransaction();
    }

    /**
     * Returns the distinct searchBy values that contain keyword, sorted; searchBy is placed into
     * the SQL as a column name. The local queryParams hides the field, so this call leaves
     * getTopUpModels' bind list alone.
     */
    public String[] getSearchAutoCompleteArrayForTopUp(String searchBy, String keyword) {

        String query = "SELECT DISTINCT(" + searchBy + ") FROM products WHERE " + searchBy + " LIKE ? ORDER BY " + searchBy;
        String[] queryParams = new String[]{"%" + keyword + "%"};

        Cursor cursor = mDb.rawQuery(query, queryParams);
        // The array is sized to the row count, so an empty result gives an empty array rather than
        // null.
        String[] searchAutoCompleteArray = new String[cursor.getCount()];

        if (cursor.moveToFirst()) {
            searchAutoCompleteArray = new String[cursor.getCount()];
            int index = 0;

            do {
                searchAutoCompleteArray[index] = cursor.getString(0);
                index++;
            } while (cursor.moveToNext());

        }
        cursor.close();

        return searchAutoCompleteArray;
    }

    /**
     * True when the temp table has any row, whether it holds an order, a trade inventory or only a
     * target.
     */
    public boolean OrdersAndInventoryExist() {
        boolean hasData = false;

        String query = "SELECT *  FROM top_up_order_items_temp";
        Cursor cursor = mDb.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            hasData = true;
        }

        cursor.close();
        return hasData;
    }


    /**
     * Builds printable text for the ordered temp rows sorted by product name, along with counts
     * and the with-tax total. Each row adds its code, its name, a tabbed line of quantity, unit,
     * price and total, a protection line and a blank line. number_of_items counts rows, one per
     * unit, while number_of_products counts distinct item codes, so one product ordered in two
     * units gives 2 and 1.
     */
    protected HashMap<String, Object> getProductsToPrint(boolean allProductProtected) {
        Set<String> productSet = new HashSet<>();
        HashMap<String, Object> data_group = new HashMap<>();
        double totalWithTax = 0;
        String query = "SELECT top_up_order_items_temp.item_code," +
                "top_up_order_items_temp.product_name," +
                "top_up_order_items_temp.unit," +
                "top_up_order_items_temp.no_of_order," +
                "top_up_order_items_temp.price_w_tax," +
                "top_up_order_items_temp.total_w_tax " +
                "FROM top_up_order_items_temp" +
                " WHERE top_up_order_items_temp.no_of_order > 0" +
                " ORDER BY product_name";

        String product_data = "";

        Cursor cursor = mDb.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                String productCode = cursor.getString(0);
                String productName = cursor.getString(1);
                String productUnit = cursor.getString(2);
                double quantity = cursor.getDouble(3);
                double priceWithTax = cursor.getDouble(4);
                double total = cursor.getDouble(5);

                productSet.add(productCode);

                product_data += productCode + "\r\n";
                totalWithTax += total;

                product_data += productName + "\r\n";
                product_data += "\t";
                product_data += BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(quantity) + " ";
                product_data += productUnit + " * ";
                product_data += BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(priceWithTax);
                product_data += " = ";
                product_data += BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(total);


                // When the whole order is protected, every line reads Yes; otherwise the unit's
                // own protection row decides.
                product_data += allProductProtected ? "\r\n\t" + "Order Protection : Yes" :
                        "\r\n\t" + "Order Protection : " + (itemExistsOnOrderProtection(productCode, productUnit) ? "Yes" : "No");

                product_data += "\r\n\r\n";

            } while (cursor.moveToNext());
        }
        // getCount still works after the loop because the cursor is closed only afterwards.
        int numberItems = cursor.getCount();
        cursor.close();

        Log.e("product_sets", productSet.toString());

        data_group.put("product_data", product_data);
        data_group.put("number_of_items", numberItems);
        data_group.put("number_of_products", productSet.size());
        data_group.put("total_with_tax", totalWithTax);

        return data_group;
    }

    /**
     * True when the item has any temp row, including rows that hold no order.
     */
    public boolean productExistsInTemp(String productCode) {
        boolean exists = false;
        try {
            String query = "SELECT product_id FROM top_up_order_items_temp WHERE item_code = ?";
            Cursor inTempItemCursor = mDb.rawQuery(query, new String[]{productCode});
            exists = inTempItemCursor.moveToFirst();
            inTempItemCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exists;
    }

    /**
     * True only when at least one of the item's temp rows has a positive order.
     */
    public boolean productHasOrderInTemp(String productCode) {
        boolean hasOrder = false;
        try {
            String query = "SELECT product_id FROM top_up_order_items_temp WHERE item_code = ? AND no_of_order > 0";
            Cursor inTempItemCursor = mDb.rawQuery(query, new String[]{productCode});
            hasOrder = inTempItemCursor.moveToFirst();
            inTempItemCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasOrder;
    }

    /**
     * Copies the item's ordered temp rows, one per unit, into the protection scratch table; INSERT
     * OR REPLACE overwrites any row that collides on a unique key.
     */
    protected void saveDataWithActualOrder(String productItemCode) throws Exception {
        mDb.execSQL("INSERT OR REPLACE INTO top_up_order_protection_items_temp" +
                "(product_name,product_code,product_uom,no_of_order," +
                "price_with_tax_when_ordered,price_with_out_tax_when_ordered) " +
                "SELECT product_name,item_code,unit,no_of_order," +
                "price_w_tax,price_w_out_tax FROM top_up_order_items_temp" +
                " WHERE no_of_order > 0 AND item_code = ?", new String[]{productItemCode});
    }

    /**
     * Adds a protection row with zero order and the given prices and returns the new row id
     * narrowed to int; insertOrThrow raises SQLException on a constraint failure.
     */
    protected int createOrderProtectionWithOutOrder(
            String productName, String productCode, String productUom,
            double priceWithTax, double priceWithoutTax
    ) {
        ContentValues product_protection = new ContentValues();
        product_protection.put("product_name", productName);
        product_protection.put("product_code", productCode);
        product_protection.put("product_uom", productUom);
        product_protection.put("no_of_order", 0);
        product_protection.put("price_with_tax_when_ordered", priceWithTax);
        product_protection.put("price_with_out_tax_when_ordered", priceWithoutTax);
        return (int) mDb.insertOrThrow("top_up_order_protection_items_temp", null, product_protection);
    }

    /**
     * Same as createOrderProtectionWithOutOrder but stores the given order count instead of zero.
     */
    protected int createOrderProtectionWithOrder(
            String productName, String productCode, String productUom,
            int noOfOrder, double priceWithTax, double priceWithoutTax
    ) {
        ContentValues product_protection = new ContentValues();
        product_protection.put("product_name", productName);
        product_protection.put("product_code", productCode);
        product_protection.put("product_uom", productUom);
        product_protection.put("no_of_order", noOfOrder);
        product_protection.put("price_with_tax_when_ordered", priceWithTax);
        product_protection.put("price_with_out_tax_when_ordered", priceWithoutTax);
        return (int) mDb.insertOrThrow("top_up_order_protection_items_temp", null, product_protection);
    }

    /**
     * Removes the protection rows for every unit of the item; the item code must match exactly.
     */
    protected void deleteOrderProtectionToProducts(String productItemCode) {
        mDb.delete("top_up_order_protection_items_temp", "product_code = ?", new String[]{productItemCode});
    }

    /**
     * Writes the order-protection header; the boolean flag is stored as 1 or 0 and uploaded starts
     * at 0. insert returns -1 on failure rather than throwing.
     */
    protected void insertOrderProtectionTransactionInformation(
            String uniqueField, String systemId, String clientAccountCode, String clientAccountName,
            String branchCode, String branchName, String deliveryDate, String reason, boolean allProductProtected) {

        ContentValues orderProtection = new ContentValues();
        orderProtection.put("unique_field", uniqueField);
        orderProtection.put("baof_system_id", systemId);
        orderProtection.put("client_account_code", clientAccountCode);
        orderProtection.put("client_account_name", clientAccountName);
        orderProtection.put("branch_code", branchCode);
        orderProtection.put("branch_name", branchName);
        orderProtection.put("delivery_date", deliveryDate);
        orderProtection.put("reason", reason);
        orderProtection.put("all_product_order_protected", (allProductProtected ? 1 : 0));
        orderProtection.put("uploaded", 0);

        mDb.insert("booking_order_protection_informations", null, orderProtection);
    }

    /**
     * Copies every ordered row of the main temp table into the protection items, tagged with
     * orderProtectionId.
     */
    protected void saveAllItemsWithActualOrder(String orderProtectionId) throws Exception {
        mDb.execSQL("INSERT OR REPLACE into booking_order_protection_items" +
                "(product_name,product_code,product_uom,no_of_order," +
                "price_with_tax_when_ordered,price_with_out_tax_when_ordered," +
                "booking_order_protection_info_unique_field)" +
                " SELECT product_name,item_code,unit,no_of_order," +
                "price_w_tax,price_w_out_tax," +
                "?" +
                " FROM top_up_order_items_temp WHERE no_of_order > 0", new Object[]{orderProtectionId});
    }

    /**
     * Like saveAllItemsWithActualOrder, but reads the protection scratch table, so only units that
     * have a protection row with a positive order are copied.
     */
    void saveItemsWithActualOrderInOrderProtection(String orderProtectionId) throws Exception {
        mDb.execSQL("INSERT OR REPLACE INTO booking_order_protection_items" +
                "(product_name,product_code,product_uom,no_of_order," +
                "price_with_tax_when_ordered,price_with_out_tax_when_ordered," +
                "booking_order_protection_info_unique_field)" +
                " SELECT product_name,product_code,product_uom,no_of_order," +
                "price_with_tax_when_ordered,price_with_out_tax_when_ordered," +
                "?" +
                " FROM top_up_order_protection_items_temp WHERE no_of_order > 0", new Object[]{orderProtectionId});
    }

    /**
     * True when at least one protection scratch row has a positive order.
     */
    boolean checkIfProtectionTempHasOrders() {
        boolean partialProtection = false;
        Cursor cursorCheckTemp = mDb.rawQuery("SELECT COUNT(*) FROM top_up_order_protection_items_temp WHERE no_of_order > 0", null);
        if (cursorCheckTemp.moveToFirst()) {
            int countItems = cursorCheckTemp.getInt(0);
            if (countItems > 0) partialProtection = true;
        }
        cursorCheckTemp.close();
        return partialProtection;
    }


    /**
     * Picks the pricing scheme for the visit's account. A row whose branch matches the visit's
     * branch wins; failing that, the last row read with a null or empty branch is used; failing
     * that, or for a null visit, the result is -1. Being static, it reads mDb, so an instance must
     * have been constructed first. For rows (empty, 7) and (B1, 9), a visit at B1 gives 9 and a
     * visit at B2 gives 7.
     */
    public static int getMultiAccountPricingSchemeId(Visit visit) {
        int priceSchemeId = -1;
        int defaultSchemeId = -1;
        boolean hasMultipleSku = false;
        if (visit == null) {
            return priceSchemeId;
        }

        Cursor multipleAccountPricingSchemeCursor = mDb.query("multiple_account_pricing_assignments",
                new String[]{"pricing_scheme_id", "branch_code"},
                "account_code = ? ", new String[]{visit.getAccountCode()}, null, null, "branch_code ASC");

        while (multipleAccountPricingSchemeCursor.moveToNext()) {
            String branchCode = multipleAccountPricingSchemeCursor.getString(1);

            if (branchCode != null && branchCode.length() > 0) {
                if (branchCode.equals(visit.getBranchCode())) {
                    priceSchemeId = multipleAccountPricingSchemeCursor.getInt(0);
                    hasMultipleSku = true;
                    break;
                }
            } else {
                // account-wide assignment, used when no branch-specific one matches
                defaultSchemeId = multipleAccountPricingSchemeCursor.getInt(0);
            }
        }
        multipleAccountPricingSchemeCursor.close();

        return hasMultipleSku ? priceSchemeId : defaultSchemeId;
    }


}
