/*
 * Runs the SQLite reads and writes behind a retail price monitoring screen, on one shared writable
 * database obtained from RenbedorDatabase. A product source type picks the tables: 0 is the own
 * products table, 1 is downloaded competitor products, and 2 is the competitor SKU masterfile,
 * which replaces 1 when the caller says a masterfile was added. getProductModels and countAll
 * build one query from a search column, an optional join from joinBuilder and an extra condition
 * from andBuilder. Each product is then filled with its units of measure and their prices from
 * getProductUoms and its lookups. Entered prices go into per-source temp tables until
 * transferTempDataToReportItems copies them under a report header row written by
 * insertPriceMonitoringInformations.
 */
package com.renbedor.android.retail_price_monitoring;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.renbedor.android.baof.BookingConstants;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.DateTimeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class RetailPriceMonitoringDbUtil {

    /**
     * Bind arguments for the query being built; the public query methods set the search term first
     * and andBuilder may replace it with a longer array, so the pair shares this field and a
     * rawQuery must only run after andBuilder returns.
     */
    private String[] queryParams;
    /**
     * Static, so every instance reads and writes through whichever database the most recent
     * constructor call stored.
     */
    private static SQLiteDatabase mDb;

    /**
     * Each construction reassigns the shared static handle with the singleton's writable database.
     */
    public RetailPriceMonitoringDbUtil(Context context) {
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    /**
     * Returns one page of up to 20 products, each with its unit-of-measure list and two picked
     * entries of that list, for the chosen source, search column, filter and offset; listCount is
     * the row offset, not a count.
     */
    public List<RetailPriceMonitoringProductModel> getProductModels(int listCount, boolean disableRetailPriceInput, int searchColumnIndex, String searchString, int filterIndex, int accountClassificationId, String alternateClassificationId, String branchCode, int monitoredPricingSchemeId, String filterCriteria, int productSourceType, String accountCashCode, List<String> skuItemCodeList, boolean isMasterFileAdded){
        // Only source 1 is remapped: with isMasterFileAdded true it becomes 2, so every later
        // branch and helper call sees the masterfile tables; 0 and 2 pass through unchanged.
        productSourceType = (productSourceType == 1 ? (isMasterFileAdded ? 2 : productSourceType) : productSourceType);
        // searchColumnIndex indexes a different constant array per source, so the same index can
        // name a different column for each source, and it must be in range for the array of the
        // effective source.
        String columnsToSearch = (productSourceType == 0 ? RetailPriceMonitoringConstants.PRODUCTS_TABLE_SEARCHABLE_COLUMN_LIST[searchColumnIndex] : productSourceType == 2 ? RetailPriceMonitoringConstants.COMPETITOR_SKU_MASTERFILE_TABLE_SEARCHABLE_COLUMN_LIST[searchColumnIndex] : RetailPriceMonitoringConstants.COMPETITOR_PRODUCTS_TABLE_SEARCHABLE_COLUMN_LIST[searchColumnIndex]);
        // Qualified item-code column handed to andBuilder, which uses it only for the assistant
        // filter's IN list.
        String itemCodeColumnToSearch = productSourceType == 1 ? "downloaded_competitor_products.product_item_code" :  (productSourceType == 2 ?  "competitor_sku_masterfiles.product_code" : "products.item_code");


        // Default bind list holding only the LIKE pattern, for example "abc" becomes "%abc%";
        // andBuilder overwrites it only for filters that add their own placeholders, so this
        // assignment must stay ahead of that call.
        queryParams = new String[]{"%" + searchString + "%"};

        List<RetailPriceMonitoringProductModel> productModelList = new ArrayList<>();

        // Join text is empty for source 2 and for filters that need no extra table.
        String joinStatements = joinBuilder(productSourceType, filterIndex, filterCriteria, searchString);
        // Returns the SQL fragment and, as a side effect, may replace queryParams so its
        // placeholders line up after the LIKE argument.
        String additionalWhereClauses = andBuilder(productSourceType, filterIndex, filterCriteria, searchString, accountClassificationId, alternateClassificationId, branchCode, itemCodeColumnToSearch, skuItemCodeList);
        String orderByColumn;

        String[] columnsToGet;
        if (productSourceType == 0){
            columnsToGet = new String[]{
                    "DISTINCT products.online_id",
                    "products.item_code",
                    "products.name",
                    "products.company_id",
                    "products.barcode",
                    "products.description",
            };
            orderByColumn = "products.name";
            // For the document sequence filter the page is ordered by the sequence column instead
            // of the product name.
            if (RetailPriceMonitoringConstants.PRODUCT_FILTER_LIST[filterIndex].equals("Document Sequence"))
                orderByColumn = "sequence";
        }
        else if (productSourceType == 2){
            columnsToGet = new String[]{
                    "DISTINCT competitor_sku_masterfiles.online_id",
                    "competitor_sku_masterfiles.product_code",
                    "competitor_sku_masterfiles.product_name",
                    "competitor_sku_masterfiles.brand",
                    "competitor_sku_masterfiles.category",
                    "competitor_sku_masterfiles.company_id",
            };
            orderByColumn = "competitor_sku_masterfiles.product_name";
        }
        else{
            columnsToGet = new String[]{
                    "DISTINCT downloaded_competitor_products.online_id",
                    "downloaded_competitor_products.product_item_code",
                    "downloaded_competitor_products.product_name",
                    "downloaded_competitor_products.company_id",
                    "downloaded_competitor_products.product_barcode",
            };
            orderByColumn = "downloaded_competitor_products.product_name";
        }

        // Joins the column list with commas; the substring below drops the one trailing comma, so
        // "a,b," becomes "a,b".
        String columnsToGetStringBuilder = "";
        for (int i=0; i<columnsToGet.length; i++){
            columnsToGetStringBuilder += columnsToGet[i] + ",";
        }

        String columnsToGetString = columnsToGetStringBuilder.substring(0, columnsToGetStringBuilder.length()-1);
        // LIMIT offset,20 in SQLite skips listCount rows and returns at most 20, so listCount 40
        // yields result rows 41 to 60 under the chosen ordering.
        String sql = "SELECT " + columnsToGetString +
                                (" FROM " + (productSourceType == 0 ? "products" : productSourceType == 2? "competitor_sku_masterfiles" : "downloaded_competitor_products")) +
                                joinStatements +
                                (" WHERE " + columnsToSearch + " LIKE ? ") +
                                additionalWhereClauses +
                                " ORDER BY " + orderByColumn +
                                " LIMIT " + listCount + ",20";

        // queryParams here holds whatever andBuilder left, so its length matches the LIKE
        // placeholder plus any placeholders in additionalWhereClauses.
        Cursor cursor = mDb.rawQuery(sql, queryParams);

        // Looked up once per page and reused for every unit-of-measure row to find the last saved
        // actual price for this account and branch.
        String infoId = getPmrInfoSystemId(accountCashCode, branchCode, productSourceType, mDb);
        List<RetailPriceMonitoringProductUomModel> productUomList;
        RetailPriceMonitoringProductUomModel tempProductUomModel;
        RetailPriceMonitoringProductUomModel tempProductUomModel2;
        while (cursor.moveToNext()){
            // Column 1 is the item or product code for every source, which getProductUoms matches
            // against its own code column.
            productUomList = getProductUoms(cursor.getString(1), disableRetailPriceInput, monitoredPricingSchemeId, productSourceType, infoId);
            if (productUomList.size() > 0) {
                // The unit list is sorted descending when retail input is disabled and ascending
                // otherwise, so this pick always yields the last entry in descending order as the
                // first model and the first as the second; with own prices 50, 20, 5 sorted DESC,
                // the first is 50 and the second 5, and sorted ASC as 5, 20, 50 the same two are
                // picked.
                tempProductUomModel = disableRetailPriceInput ? productUomList.get(0) : productUomList.get(productUomList.size() - 1);
                tempProductUomModel2 = disableRetailPriceInput ? productUomList.get(productUomList.size() - 1) : productUomList.get(0);
            }
            else{
                // A product with no unit rows still gets a model, with both picked units null.
                tempProductUomModel = null;
                tempProductUomModel2 = null;
            }

            // Cursor columns follow the columnsToGet order of each source; source 1 has no
            // description column, and source 2 fills brand and category from columns 3 and 4
            // instead of company and barcode.
            RetailPriceMonitoringProductModel productModel = productSourceType == 0 ? new RetailPriceMonitoringProductModel(
                    cursor.getString(1),// itemCode
                    cursor.getString(2),// productName
                    cursor.getString(0), // Online ID
                    cursor.getString(3), // company_id
                    cursor.getString(4), // barcode
                    cursor.getString(5), // description
                    productUomList, // productUomList
                    tempProductUomModel,
                    tempProductUomModel2,
                    "",
                    ""
            ) : (productSourceType == 1 ? new RetailPriceMonitoringProductModel(
                    cursor.getString(1),// itemCode
                    cursor.getString(2),// productName
                    cursor.getString(0), // Online ID
                    cursor.getString(3), // company_id
                    cursor.getString(4), // barcode
                    "", // description
                    productUomList, // productUomList
                    tempProductUomModel,
                    tempProductUomModel2,
                    "",
                    ""

            ) : new RetailPriceMonitoringProductModel(
                    cursor.getString(1),// itemCode
                    cursor.getString(2),// productName
                    cursor.getString(0), // Online ID
                    "", // company_id
                    "", // barcode
                    "", // description
                    productUomList, // productUomList
                    tempProductUomModel,
                    tempProductUomModel2,
                    cursor.getString(3), // brand
                    cursor.getString(4) // category
            ));
            productModelList.add(productModel);
        }
        // The cursor is closed only after every row was turned into a model, since getProductUoms
        // opens its own cursors inside the loop.
        cursor.close();
        return productModelList;
    }

    /**
     * Counts all rows the matching getProductModels query would return before paging, using the
     * same source remapping, search column, join and filter so the two stay in step.
     */
    public int countAll(int listCount, boolean disableRetailPriceInput, int searchColumnIndex, String searchString, int filterIndex, int accountClassificationId, String alternateClassificationId, String branchCode, int monitoredPricingSchemeId, String filterCriteria, int productSourceType, List<String> skuItemCodeList, boolean isMasterFileAdded){
        // Same source remapping as getProductModels; if the two differ, the total and the pages
        // describe different tables.
        productSourceType = (productSourceType == 1 ? (isMasterFileAdded ? 2 : productSourceType) : productSourceType);
        String columnsToSearch = (productSourceType == 0 ? RetailPriceMonitoringConstants.PRODUCTS_TABLE_SEARCHABLE_COLUMN_LIST[searchColumnIndex] : productSourceType == 2 ? RetailPriceMonitoringConstants.COMPETITOR_SKU_MASTERFILE_TABLE_SEARCHABLE_COLUMN_LIST[searchColumnIndex] : RetailPriceMonitoringConstants.COMPETITOR_PRODUCTS_TABLE_SEARCHABLE_COLUMN_LIST[searchColumnIndex]);

        // Default single LIKE argument; andBuilder may replace it below, just as in
        // getProductModels.
        queryParams = new String[]{"%" + searchString + "%"};

        List<RetailPriceMonitoringProductModel> productModelList = new ArrayList<>();

        String itemCodeColumnToSearch = productSourceType == 1 ? "downloaded_competitor_products.product_item_code" : (productSourceType == 2 ? "competitor_sku_masterfiles.product_code" : "products.item_code");

        String joinStatements = joinBuilder(productSourceType, filterIndex, filterCriteria, searchString);
        String additionalWhereClauses = andBuilder(productSourceType, filterIndex, filterCriteria, searchString, accountClassificationId, alternateClassificationId, branchCode, itemCodeColumnToSearch, skuItemCodeList);

        String[] columnsToGet;
        if (productSourceType == 0){
            columnsToGet = new String[]{
                    "DISTINCT products.online_id",
                    "products.item_code",
                    "products.name",
                    "products.company_id",
                    "products.barcode",
                    "products.description",
            };
        }
        else if (productSourceType == 2){
            // DISTINCT applies to the whole selected row, so the total is the number of distinct
            // combinations of the columns listed for the effective source.
            columnsToGet = new String[]{
                    "DISTINCT competitor_sku_masterfiles.online_id",
                    "competitor_sku_masterfiles.product_code",
                    "competitor_sku_masterfiles.product_name",
                    "competitor_sku_masterfiles.company_id",
            };
        }
        else{
            columnsToGet = new String[]{
                    "DISTINCT downloaded_competitor_products.online_id",
                    "downloaded_competitor_products.product_item_code",
                    "downloaded_competitor_products.product_name",
                    "downloaded_competitor_products.company_id",
                    "downloaded_competitor_products.product_barcode",
            };
        }

        String columnsToGetStringBuilder = "";
        for (int i=0; i<columnsToGet.length; i++){
            columnsToGetStringBuilder += columnsToGet[i] + ",";
        }

        String columnsToGetString = columnsToGetStringBuilder.substring(0, columnsToGetStringBuilder.length()-1);
        // No ORDER BY or LIMIT, so the cursor holds every matching row and its count is the grand
        // total.
        String sql = "SELECT " + columnsToGetString +
                (" FROM " + (productSourceType == 0 ? "products" : productSourceType == 2 ? "competitor_sku_masterfiles" : "downloaded_competitor_products")) +
                joinStatements +
                (" WHERE " + columnsToSearch + " LIKE ? ") +
                additionalWhereClauses;

        Cursor cursor = mDb.rawQuery(sql, queryParams);
        // getCount makes SQLite step through the full result to size it.
        int val = cursor.getCount();
        cursor.close();
        return val;
    }

    /**
     * Finds the system id of the newest report header for this account and branch that has at
     * least one item row in the own or competitor report table; the inner join skips headers
     * without items, and an empty string comes back when none match.
     */
    private String getPmrInfoSystemId(String account_code, String branch_code, int productSourceType, SQLiteDatabase db){
        // Only source 0 uses the own table; sources 1 and 2 both read competitor report rows.
        String TABLE_NAME = (productSourceType == 0 ? "price_monitoring_own_products" : "price_monitoring_competitor_products");
        String QUERY_STR = "SELECT system_id" +
                " FROM price_monitoring_report_information JOIN " + TABLE_NAME +
                " ON system_id = price_monitoring_report_information_id" +
                " WHERE account_code =? AND branch_code =? ORDER BY datetime_created DESC LIMIT 1";
        Cursor cursor = db.rawQuery(QUERY_STR, new String[]{account_code, branch_code});
        String systemId = "";
        if (cursor.moveToFirst()){
            // ORDER BY datetime_created DESC LIMIT 1 leaves at most one row, the latest header.
            systemId = cursor.getString(cursor.getColumnIndex("system_id"));
        }
        cursor.close();
        return systemId;
    }

    /**
     * Returns the actual retail price saved under the given report id for one item and unit, or
     * zero when no such row exists.
     */
    private BigDecimal getLastActualRetailPrice(String infoId, String productItemCode, String uomName, int productSourceType){
        String TABLE_NAME = (productSourceType == 0 ? "price_monitoring_own_products" : "price_monitoring_competitor_products");
        String QUERY_STR = "SELECT actual_retail_price" +
                " FROM " + TABLE_NAME +
                " WHERE price_monitoring_report_information_id =? AND product_item_code =? AND product_uom =?";
        Cursor cursor = mDb.rawQuery(QUERY_STR, new String[]{infoId, productItemCode, uomName});
        BigDecimal price = BigDecimal.ZERO;
        if (cursor.moveToFirst()){
            // Only the first matching row is read; any further rows for the same item and unit are
            // ignored.
            price = BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("actual_retail_price")));
        }
        cursor.close();
        return price;
    }

    /**
     * Produces the extra AND condition for the selected filter and, for filters with their own
     * placeholders, replaces queryParams so the LIKE argument stays first and the filter values
     * follow in placeholder order.
     */
    private String andBuilder(int productSourceType, int filterIndex, String filterCriteria, String searchString, int accountClassificationId, String alternateClassificationId, String branchCode, String itemCodeColumn, List<String> skuItemCodeList){
        String filterCriteriaType;
        String additionalWhereClause = "";
        // The masterfile source uses its own filter label array, so filterIndex means a different
        // filter here than for sources 0 and 1.
        if (productSourceType == 2) {
            filterCriteriaType = RetailPriceMonitoringConstants.PRODUCT_FILTER_LIST_COMPETITOR_SKU_MASTERFILE[filterIndex];
            // A label with no case leaves the clause empty and queryParams as the caller set it.
            switch (filterCriteriaType){
                case "Product Group":
                    queryParams = new String[]{"%" + searchString + "%", filterCriteria};
                    additionalWhereClause = " AND competitor_sku_masterfiles.product_group_code = ?";
                    break;
                case "Brand":
                    queryParams = new String[]{"%" + searchString + "%", filterCriteria};
                    additionalWhereClause = " AND competitor_sku_masterfiles.brand = ?";
                    break;
                case "Category":
                    queryParams = new String[]{"%" + searchString + "%", filterCriteria};
                    additionalWhereClause = " AND competitor_sku_masterfiles.category = ?";
                    break;
            }
        }
        else{
            // Labels are matched by exact text, including trailing spaces, so they must equal the
            // constant array entries character for character.
            filterCriteriaType = RetailPriceMonitoringConstants.PRODUCT_FILTER_LIST[filterIndex];
            switch (filterCriteriaType){
                case "Must Carry Per Account Classification":
                    // Four arguments in placeholder order: the LIKE pattern, the numeric
                    // classification id as text, the alternate classification id, and the
                    // must-carry list name.
                    queryParams = new String[]{"%" + searchString + "%", accountClassificationId + "", alternateClassificationId, filterCriteria};
                    // Refers to must_carry_products, which exists in the query only because
                    // joinBuilder adds that join for this same label.
                    additionalWhereClause = " AND (must_carry_products.account_classification_id = ? OR must_carry_products.account_classification_id = ? ) " +
                            " AND must_carry_products.name =? ";
                    break;
                case "Carried Products ":
                    queryParams = new String[]{"%" + searchString + "%", branchCode};
                    // Keeps products carried by the branch whose validity window covers today,
                    // compared as yyyy-mm-dd text, or whose start date is null or blank; the
                    // fragment has no leading space and relies on the trailing space after the
                    // LIKE placeholder.
                    additionalWhereClause = "AND products.item_code IN  (SELECT products_carried_per_branches.product_code FROM products_carried_per_branches WHERE products_carried_per_branches.branch_code =?  AND (( strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))  AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) OR (validity_start IS NULL OR validity_start == '' )))";
                    break;
                case "Core SKUs ":
                    queryParams = new String[]{"%" + searchString + "%"};
                    // No bind values beyond the search term; the subquery restricts item codes to
                    // core SKUs.
                    additionalWhereClause = "AND products.item_code IN  (SELECT product_code FROM core_skus)";
                    break;
                case "Brand":
                    queryParams = new String[]{"%" + searchString + "%", filterCriteria};
                    additionalWhereClause = " AND products.brand = ?";
                    break;
                case "Product Group":
                    queryParams = new String[]{"%" + searchString + "%", filterCriteria};
                    // Resolves the group name to its online id with a subquery and compares it
                    // with pg_products, the table joinBuilder joins for this label.
                    additionalWhereClause = " AND pg_products.product_group_id = (SELECT product_groups.online_id FROM product_groups WHERE product_groups.name = ?)";
                    break;
                case "Document Sequence":
                    queryParams = new String[]{"%" + searchString + "%", filterCriteria};
                    // Filters on the sequence name from the tables joinBuilder adds for this
                    // label.
                    additionalWhereClause = " AND document_sequences.name = ?";
                    break;
                case "Renbedor Assistant Filter ":
                    // Starts from the single LIKE argument so the empty-list branch still binds
                    // exactly one value.
                    queryParams = new String[]{"%" + searchString + "%"};
                    if (skuItemCodeList != null && !skuItemCodeList.isEmpty()) {
                        // item codes are bound as parameters after the search term
                        String itemCodePlaceholders = TextUtils.join(",", Collections.nCopies(skuItemCodeList.size(), "?"));
                        // The column is the one passed in, so the IN list is checked against the
                        // item-code column of the effective source.
                        additionalWhereClause = "AND " + itemCodeColumn + " IN (" + itemCodePlaceholders + ")";
                        List<String> params = new ArrayList<>();
                        params.add("%" + searchString + "%");
                        params.addAll(skuItemCodeList);
                        queryParams = params.toArray(new String[0]);
                    }
                    else {
                        // An absent or empty list makes the condition always false, so the query
                        // returns no rows and the count is zero.
                        additionalWhereClause = "AND 1=0";
                    }
                    break;
            }
        }
        return additionalWhereClause;
    }

    /**
     * Returns the JOIN text some filters need for the columns andBuilder then refers to; it must
     * use the same filterIndex as andBuilder so both read the same label.
     */
    private String joinBuilder(int productSourceType, int filterIndex, String filterCriteria, String searchString){
        String filterCriteriaType;
        String joinStatements = "";
        // The masterfile source never joins; all its filters use columns of
        // competitor_sku_masterfiles itself.
        if (productSourceType == 2)
            return joinStatements;

        filterCriteriaType = RetailPriceMonitoringConstants.PRODUCT_FILTER_LIST[filterIndex];

        // Brand, Carried Products and the assistant filter fall through with no join, since their
        // conditions use a products column or a subquery.
        switch (filterCriteriaType){
            case "Must Carry Per Account Classification":
                joinStatements = " JOIN must_carry_product_items ON must_carry_product_items.product_code = products.item_code" +
                        " JOIN must_carry_products ON must_carry_products.online_id = must_carry_product_items.must_carry_product_id";
                break;
            case "Core SKUs ":
                // An inner join keeps only products with a core SKU row, alongside the IN subquery
                // andBuilder adds.
                joinStatements = " JOIN core_skus ON core_skus.product_code = products.item_code";
                break;
            case "Document Sequence":
                joinStatements = " JOIN document_sequence_items ON document_sequence_items.product_code = products.item_code" +
                        " JOIN document_sequences ON document_sequences.online_id = document_sequence_items.document_sequence_online_id";
                break;
            case "Product Group":
                joinStatements = " JOIN pg_products ON pg_products.item_code = products.item_code";
                break;
        }
        return joinStatements;
    }

    /**
     * Loads every unit of measure for one product code, sorted by price or unit name, and builds a
     * model per unit with list, suggested, temp and last saved prices.
     */
    private List<RetailPriceMonitoringProductUomModel> getProductUoms(String productCode, boolean disableRetailPriceInput, int monitoredPricingSchemeId, int productSourceType, String infoId){
        List<RetailPriceMonitoringProductUomModel> uomList = new ArrayList<>();
        String TABLE_NAME;
        String APPROPRIATE_COLUMN;
        String ORDER_BY_COLUMN;
        String[] columnList;
        // Own products read all six price columns from product_uoms and sort by price without tax.
        if (productSourceType == 0){
            TABLE_NAME = "product_uoms";
            APPROPRIATE_COLUMN = "product_uoms.item_code";
            ORDER_BY_COLUMN = "product_uoms.list_price_without_tax";
            columnList = new String[]{
                    "product_uoms.unit_of_measure",
                    "product_uoms.list_price_with_tax",
                    "product_uoms.list_price_without_tax",
                    "product_uoms.suggested_retail_price",
                    "product_uoms.suggested_retail_gross_profit",
                    "product_uoms.suggested_retail_gross_margin"
            };
        }
        else if (productSourceType == 2){
            columnList = new String[]{
                    "competitor_sku_items.unit_of_measure",
            };
            // The join runs without a distinct clause, so a code that appears on several
            // masterfile rows returns each of its unit rows once per such row.
            TABLE_NAME = "competitor_sku_masterfiles JOIN competitor_sku_items ON competitor_sku_masterfiles.product_code = competitor_sku_items.product_code";
            APPROPRIATE_COLUMN = "competitor_sku_items.product_code";
            ORDER_BY_COLUMN = "competitor_sku_items.unit_of_measure";
        }
        else{
            // Downloaded competitor units carry one price column, which is also the sort key.
            columnList = new String[]{
                    "downloaded_competitor_product_uoms.unit_of_measure",
                    "downloaded_competitor_product_uoms.price"
            };
            TABLE_NAME = "downloaded_competitor_product_uoms";
            APPROPRIATE_COLUMN = "downloaded_competitor_product_uoms.competitor_product_itemcode";
            ORDER_BY_COLUMN = "downloaded_competitor_product_uoms.price";
        }

        String columnListBuilder = "";
        for (int i=0; i<columnList.length; i++){
            columnListBuilder += columnList[i] + ",";
        }

        String columnListString = columnListBuilder.substring(0, columnListBuilder.length()-1);
        // Direction flips with disableRetailPriceInput: DESC when true, ASC when false; for own
        // products the tag column is a tiebreaker in the opposite direction.
        String sql = "SELECT " + columnListString +
                                (" FROM " + TABLE_NAME) +
                                (" WHERE " + APPROPRIATE_COLUMN + " = ?") +
                                " ORDER BY " + ORDER_BY_COLUMN +
                                (disableRetailPriceInput ? " DESC" : " ASC") +
                                (productSourceType == 0? " ,product_uoms.tag" + (disableRetailPriceInput ? " ASC" : " DESC") : "") ;

        // Cursor columns follow columnList order, so index 0 is always the unit name and the later
        // indexes depend on the source.
        Cursor cursor = mDb.rawQuery(sql, new String[]{productCode});
        BigDecimal[] ownProductPrices;
        RetailPriceMonitoringProductUomModel uomModel;
        BigDecimal lastActualRetailPrice;
        BigDecimal tempPrivatePrice;
        while (cursor.moveToNext()){
            // Each unit row triggers further single-row queries, so a page of 20 products with 3
            // units each runs at least 120 extra lookups.
            lastActualRetailPrice = getLastActualRetailPrice(infoId, productCode, cursor.getString(0), productSourceType);
            // The temp price is the sum over matching temp rows, so it is zero when nothing has
            // been entered yet.
            tempPrivatePrice = productSourceType == 0 ? getTempActualRetailPriceForOwn(productCode, cursor.getString(0)) : getTempActualRetailPriceForCompetitor(productCode, cursor.getString(0));
            if (productSourceType == 0) {
                // Returns -1 in either slot when the pricing scheme has no row for this product
                // and unit, the sentinel checked next.
                ownProductPrices = getAlternativePrices(productCode, cursor.getString(0), monitoredPricingSchemeId);
                uomModel = new RetailPriceMonitoringProductUomModel(
                        cursor.getString(0),                                        // uomName
                        ownProductPrices[0].compareTo(BigDecimal.ONE.negate()) == 0 ? BigDecimal.valueOf(cursor.getFloat(1)) : ownProductPrices[0],   // priceWithTax
                        ownProductPrices[1].compareTo(BigDecimal.ONE.negate()) == 0 ? BigDecimal.valueOf(cursor.getFloat(2)) : ownProductPrices[1],   // priceWithoutTax
                        new BigDecimal(cursor.getFloat(3)),                         // suggestedRetailPrice
                        new BigDecimal(cursor.getFloat(4)),                         // suggestedRetailGrossProfit
                        new BigDecimal(cursor.getFloat(5)),                         // suggestedRetailGrossMargin
                        tempPrivatePrice,                                             // tempActualRetailPrice,
                        lastActualRetailPrice                                       // lastActualRetailPrice
                );
            }
            else if(productSourceType == 2){
                // Masterfile units have no stored prices, so fixed zero and -1 values fill the
                // price fields.
                uomModel = new RetailPriceMonitoringProductUomModel(
                        cursor.getString(0),                                        // uomName
                        BigDecimal.ZERO,                                           // priceWithTax
                        BigDecimal.ONE.negate(),                                   // priceWithoutTax
                        BigDecimal.ZERO,                                          // suggestedRetailPrice
                        BigDecimal.ONE.negate(),                                  // suggestedRetailGrossProfit
                        BigDecimal.ONE.negate(),                                  // suggestedRetailGrossMargin
                        tempPrivatePrice,                                                  // tempActualRetailPrice,
                        lastActualRetailPrice                                      // lastActualRetailPrice
                );
            }
            else{
                // Sums all downloaded price rows for the same code and unit, so duplicate rows add
                // up.
                BigDecimal competitorSuggestedRetailPrice = getCompetitorSuggestedRetailPrice(productCode, cursor.getString(0));
                uomModel = new RetailPriceMonitoringProductUomModel(
                        cursor.getString(0),                                        // uomName
                        BigDecimal.valueOf(cursor.getFloat(1)),                     // priceWithTax
                        BigDecimal.ONE.negate(),                                    // priceWithoutTax
                        competitorSuggestedRetailPrice,                             // suggestedRetailPrice
                        BigDecimal.ONE.negate(),                                    // suggestedRetailGrossProfit
                        BigDecimal.ONE.negate(),                                    // suggestedRetailGrossMargin
                        tempPrivatePrice,                                             // tempActualRetailPrice,
                        lastActualRetailPrice                                       // lastActualRetailPrice

                );
            }
            uomList.add(uomModel);
        }
        cursor.close();
        return uomList;
    }

    /**
     * Sums price over every downloaded competitor unit row that matches both code and unit name;
     * no match gives zero.
     */
    private BigDecimal getCompetitorSuggestedRetailPrice(String productItemCode, String uomName) {
        String QUERY_STR = "SELECT price FROM downloaded_competitor_product_uoms WHERE competitor_product_itemcode = ? AND unit_of_measure = ?";
        Cursor cursor = mDb.rawQuery(QUERY_STR, new String[]{productItemCode, uomName});
        BigDecimal value = BigDecimal.ZERO;
        while (cursor.moveToNext()){
            value = value.add(BigDecimal.valueOf(cursor.getFloat(0)));
        }
        cursor.close();
        return value;
    }

    /**
     * Sums the own temp prices entered for one item and unit, normally zero or one row since
     * insertOrUpdateTempItem updates in place; any query failure is printed and zero returned.
     */
    private BigDecimal getTempActualRetailPriceForOwn(String productItemCode, String uomName){
        BigDecimal value = BigDecimal.ZERO;
        try {
            String TABLE_NAME = "price_monitoring_own_products_temp";
            String QUERY_STR = "SELECT actual_retail_price" +
                    " FROM " + TABLE_NAME +
                    " WHERE product_item_code = ? AND product_uom = ?";
            Cursor cursor = mDb.rawQuery(QUERY_STR, new String[]{productItemCode, uomName});
            while (cursor.moveToNext()){
                value = value.add(BigDecimal.valueOf(cursor.getFloat(0)));
            }
            cursor.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Competitor counterpart of the own temp lookup with the same summing and error handling.
     */
    private BigDecimal getTempActualRetailPriceForCompetitor(String productItemCode, String uomName){
        BigDecimal value = BigDecimal.ZERO;
        try{
            String TABLE_NAME = "price_monitoring_competitor_products_temp";
            String QUERY_STR = "SELECT actual_retail_price" +
                    " FROM " + TABLE_NAME +
                    " WHERE product_item_code = ? AND product_uom = ?";
            Cursor cursor = mDb.rawQuery(QUERY_STR, new String[]{productItemCode, uomName});
            while (cursor.moveToNext()){
                value = value.add(BigDecimal.valueOf(cursor.getFloat(0)));
            }
            cursor.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Fetches the with-tax and without-tax list prices of one product and unit under a pricing
     * scheme, with the unit matched case-insensitively by the trailing COLLATE NOCASE.
     */
    private BigDecimal[] getAlternativePrices(String productCode, String uomName, int monitoredPricingSchemeId){
        String TABLE_NAME = "multiple_account_pricing_products";
        String QUERY_STR = "SELECT list_price_with_tax,list_price_without_tax" +
                " FROM " + TABLE_NAME +
                " WHERE product_code = ? AND pricing_scheme_id = ? AND product_uom = ? COLLATE NOCASE";
        // Both slots start at -1 so callers can tell "no scheme price" from a real price of zero.
        BigDecimal[] prices = {BigDecimal.ONE.negate(), BigDecimal.ONE.negate()};
        try{
            Cursor cursor = mDb.rawQuery(QUERY_STR, new String[]{productCode, monitoredPricingSchemeId + "", uomName});
            // When several rows match, the last one read overwrites the earlier values.
            while (cursor.moveToNext()){
                prices[0] = BigDecimal.valueOf(cursor.getFloat(0));
                prices[1] = BigDecimal.valueOf(cursor.getFloat(1));
            }
            cursor.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return prices;
    }

    /**
     * Empties both temp tables, discarding every entered price for own and competitor items.
     */
    public void clearTempItems(){
        mDb.delete("price_monitoring_own_products_temp", null, null);
        mDb.delete("price_monitoring_competitor_products_temp", null, null);
    }

    /**
     * True when either temp table holds any row; each table is probed in its own try block so a
     * failure on one still lets the other be checked.
     */
    public boolean withTempEntries(){
        boolean withTempEntries = false;
        try {
            String QUERY_OWN_TEMP_STR = "SELECT id" +
                    " FROM price_monitoring_own_products_temp";
            Cursor cursor2 = mDb.rawQuery(QUERY_OWN_TEMP_STR, null);
            if (cursor2.moveToFirst()) {
                withTempEntries = true;
            }
            cursor2.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            String QUERY_COMPETITOR_TEMP_STR = "SELECT id" +
                    " FROM price_monitoring_competitor_products_temp";
            Cursor cursor = mDb.rawQuery(QUERY_COMPETITOR_TEMP_STR, null);
            if (cursor.moveToFirst()){
                withTempEntries = true;
            }
            cursor.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return withTempEntries;
    }

    /**
     * Deletes only temp rows whose auto_input flag was stored true, keeping prices entered by
     * hand.
     */
    public void clearAutoInput() {
        mDb.delete("price_monitoring_own_products_temp", "auto_input =? ", new String[]{"1"});
        mDb.delete("price_monitoring_competitor_products_temp", "auto_input =? ", new String[]{"1"});
    }

    /**
     * Saves one entered actual price into the temp table of the source: zero clears the entry,
     * anything else updates or inserts the row keyed by item code and unit name.
     */
    public void insertOrUpdateTempItem(RetailPriceMonitoringProductModel pModel, RetailPriceMonitoringProductUomModel uomModel, int productSourceType, boolean autoInput) {
        // A zero price means "no entry": an existing temp row is deleted and the method returns
        // without writing.
        if (uomModel.actualRetailPrice.compareTo(BigDecimal.ZERO) == 0){
            if ((productSourceType == 0 ? itemExistsOnOwnTempActualPrices(pModel.itemCode, uomModel.uomName) : itemExistsOnCompetitorTempActualPrices(pModel.itemCode, uomModel.uomName)))
                deleteItemFromTemp(pModel.itemCode, uomModel.uomName, productSourceType);
            return;
        }
        // Own and competitor rows share fields, but only own rows carry the suggested retail
        // price.
        ContentValues cv = new ContentValues();
        String TABLE_NAME;
        if (productSourceType == 0) {
            TABLE_NAME = "price_monitoring_own_products_temp";
            cv.put("product_name", pModel.productName);
            cv.put("product_item_code", pModel.itemCode);
            cv.put("product_barcode", pModel.barCode);
            cv.put("product_uom", uomModel.uomName);
            // Prices are stored as text produced by the shared two-decimal formatter.
            cv.put("suggested_retail_price", BookingConstants.TWO_DECIMAL_FIXED.format(uomModel.suggestedRetailPrice));
            cv.put("actual_retail_price", BookingConstants.TWO_DECIMAL_FIXED.format(uomModel.actualRetailPrice));
            cv.put("company_id", pModel.companyCode);
            // A Java boolean in ContentValues is stored by Android as 1 or 0, the value
            // clearAutoInput deletes by.
            cv.put("auto_input", autoInput);
            cv.put("created_datetime", DateTimeUtils.getDateTime());
        }
        else {
            TABLE_NAME = "price_monitoring_competitor_products_temp";
            cv.put("product_name", pModel.productName);
            cv.put("product_item_code", pModel.itemCode);
            cv.put("product_barcode", pModel.barCode);
            cv.put("product_uom", uomModel.uomName);
            cv.put("actual_retail_price", BookingConstants.TWO_DECIMAL_FIXED.format(uomModel.actualRetailPrice));
            cv.put("company_id", pModel.companyCode);
            cv.put("auto_input", autoInput);
            cv.put("created_datetime", DateTimeUtils.getDateTime());
        }

        // Existence is checked with a case-insensitive unit match, while the update condition
        // below compares the unit exactly.
        if (productSourceType == 0 ? itemExistsOnOwnTempActualPrices(pModel.itemCode, uomModel.uomName) : itemExistsOnCompetitorTempActualPrices(pModel.itemCode, uomModel.uomName)) {
            if (productSourceType == 0)
                mDb.update(TABLE_NAME, cv, "product_item_code=? AND product_uom=?", new String[]{pModel.itemCode, uomModel.uomName});
            else
                mDb.update(TABLE_NAME, cv, "product_item_code=? AND product_uom=?", new String[]{pModel.itemCode, uomModel.uomName});
        }
        else {
            // insertOrThrow raises an SQLException when the insert fails instead of returning -1.
            if (productSourceType == 0)
                mDb.insertOrThrow(TABLE_NAME, null, cv);
            else
                mDb.insertOrThrow(TABLE_NAME, null, cv);
        }
    }

    /**
     * Removes the temp row for one item and unit, matching the unit case-insensitively, from the
     * table of the given source.
     */
    private void deleteItemFromTemp(String itemCode, String uomName, int productSourceType) {
        if (productSourceType == 0) {
            mDb.delete("price_monitoring_own_products_temp",
                    "product_item_code =? AND product_uom =? COLLATE NOCASE",
                    new String[]{itemCode, uomName});
        }
        else {
            mDb.delete("price_monitoring_competitor_products_temp",
                    "product_item_code =? AND product_uom =? COLLATE NOCASE",
                    new String[]{itemCode, uomName});
        }
    }

    /**
     * True when any own temp row has this code and unit; a failing query is printed and reported
     * as false.
     */
    private boolean itemExistsOnOwnTempActualPrices(String productCode, String uomName){
        String QUERY_STR = "SELECT id" +
                " FROM price_monitoring_own_products_temp" +
                " WHERE product_item_code =? AND product_uom = ?" +  " COLLATE NOCASE";
        boolean exists = false;
        try {
            Cursor cursor = mDb.rawQuery(QUERY_STR, new String[]{productCode, uomName});
            exists = cursor.moveToFirst();
            cursor.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return exists;
    }

    /**
     * Competitor counterpart of the own temp existence check, with the same error handling.
     */
    private boolean itemExistsOnCompetitorTempActualPrices(String productCode, String uomName){
        String QUERY_STR = "SELECT id" +
                " FROM price_monitoring_competitor_products_temp" +
                " WHERE product_item_code =? AND product_uom = ?" +  " COLLATE NOCASE";
        boolean exists = false;
        try{
            Cursor cursor = mDb.rawQuery(QUERY_STR, new String[]{productCode, uomName});
            exists = cursor.moveToFirst();
            cursor.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return exists;
    }

    /**
     * Returns distinct values of one column of products that contain the search text and pass the
     * same filter as the product list, for a search suggestion list.
     */
    public String[] getSearchAutoCompleteArrayForOwnProducts(String columnName, String search, int filterIndex, int accountClassificationId, String sysSpecClassificationId, String filterCriteria, String branchCode, int productSourceType, List<String> skuItemCodeList) {
        queryParams = new String[]{"%" + search + "%"};
        // Any non-zero source uses the downloaded competitor code column; there is no masterfile
        // branch here.
        String itemCodeColumn = (productSourceType != 0 ? "downloaded_competitor_products.product_item_code" : "products.item_code");
        String joinStatements = joinBuilder(productSourceType, filterIndex, filterCriteria, search);
        // As in getProductModels, this may replace queryParams, so the rawQuery below must follow
        // it.
        String additionalWhereClauses = andBuilder(productSourceType, filterIndex, filterCriteria, search, accountClassificationId, sysSpecClassificationId, branchCode, itemCodeColumn, skuItemCodeList);
        // columnName is inserted into the SQL text, so it must be a real column of the queried
        // tables.
        String QUERY_STR = "SELECT DISTINCT(" + columnName + ") FROM " + "products" +
                joinStatements +
                " WHERE " + columnName + " LIKE ? " + additionalWhereClauses +
                " ORDER BY " + columnName;
        Cursor cursor = mDb.rawQuery(QUERY_STR, queryParams);

        // Sized from the row count up front, so an empty result returns a zero-length array, never
        // null.
        String[] stringArray = new String[cursor.getCount()];
        if (cursor.moveToFirst()) {
            stringArray = new String[cursor.getCount()];
            int i = 0;
            do {
                stringArray[i] = cursor.getString(0);
                i++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return stringArray;
    }

    /**
     * Distinct values of one downloaded competitor column containing the search text, sorted by
     * product name.
     */
    public String[] getSearchAutoCompleteArrayForCompetitorProducts(String columnName, String search) {
        String QUERY_STR = "SELECT DISTINCT(" + columnName + ") FROM " + "downloaded_competitor_products" +
                " WHERE " + columnName + " LIKE ?" +
                " ORDER BY product_name";
        Cursor cursor = mDb.rawQuery(QUERY_STR, new String[]{"%" + search + "%"});

        String[] stringArray = new String[cursor.getCount()];
        if (cursor.moveToFirst()) {
            stringArray = new String[cursor.getCount()];
            int i = 0;
            do {
                stringArray[i] = cursor.getString(0);
                i++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return stringArray;
    }

    /**
     * Same suggestion lookup over the competitor SKU masterfile table.
     */
    public String[] getSearchAutoCompleteArrayForCompetitorSKUMasterFileProducts(String columnName, String search){
        String QUERY_STR = "SELECT DISTINCT(" + columnName + ") FROM " + "competitor_sku_masterfiles" +
                " WHERE " + columnName + " LIKE ?" +
                " ORDER BY product_name";
        Cursor cursor = mDb.rawQuery(QUERY_STR, new String[]{"%" + search + "%"});

        String[] stringArray = new String[cursor.getCount()];
        if (cursor.moveToFirst()) {
            stringArray = new String[cursor.getCount()];
            int i = 0;
            do {
                stringArray[i] = cursor.getString(0);
                i++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return stringArray;
    }

    /**
     * Picks the pricing scheme id for an account: a row whose branch equals branchCode wins;
     * otherwise the last row without a branch; otherwise -1.
     */
    public int getMultiAccountPricingSchemeId(String accountCode, String branchCode){
        List<String> columnsToGet = Arrays.asList("pricing_scheme_id", "branch_code");

        Cursor cursor = mDb.query("multiple_account_pricing_assignments", columnsToGet.toArray(new String[columnsToGet.size()]),
                "account_code = ? ",
                new String[]{accountCode},
                null, null,
                "branch_code ASC"
        );

        boolean found = false;
        int tempSchemeId = -1;
        String tempBranchCode;
        // Rows come sorted by branch code; for rows (null, 5), (B1, 7), (B2, 9) and branch B2 the
        // loop records 5, skips B1, then stops at 9, while branch B3 keeps 5.
        while (cursor.moveToNext()){
            tempBranchCode = cursor.getString(1);
            if (tempBranchCode != null && tempBranchCode.length() > 0){
                if (tempBranchCode.equals(branchCode)){
                    tempSchemeId = cursor.getInt(0);
                    // break stops the scan at the first branch match, so later rows cannot
                    // override it.
                    found = true;
                    break;
                }
            }
            else {
                // assignment without a branch applies to the whole account
                tempSchemeId = cursor.getInt(0);
            }
        }
        cursor.close();

        return found ? tempSchemeId : tempSchemeId;
    }

    /**
     * Returns the distinct must-carry list names for either classification id that are valid today
     * or have no start date, sorted by name.
     */
    public List<String> getMustCarry(int accountClassificationId, String sysSpecAccountClassificationId){
        List<String> productList = new ArrayList<>();
        Cursor mustCarryCursor = mDb.rawQuery("SELECT DISTINCT(name) AS name FROM must_carry_products WHERE (account_classification_id = ? OR account_classification_id = ? ) AND " +
                "( (strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))  AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) OR (validity_start IS NULL OR validity_start == '' ))" +
                " ORDER BY name", new String[]{accountClassificationId + "", sysSpecAccountClassificationId});
        while (mustCarryCursor.moveToNext()){
            productList.add(mustCarryCursor.getString(mustCarryCursor.getColumnIndex("name")));
        }
        mustCarryCursor.close();
        return productList;
    }

    /**
     * Distinct non-empty brands of own products, sorted, for a brand filter list.
     */
    public List<String> getBrands() {
        List<String> brandList = new ArrayList<>();
        Cursor brandsCursor = mDb.rawQuery("SELECT DISTINCT brand FROM products  WHERE LENGTH(brand) > 0 ORDER BY brand", null);
        if (brandsCursor.moveToFirst()){
            do{
                brandList.add(brandsCursor.getString(brandsCursor.getColumnIndex("brand")));
            }while (brandsCursor.moveToNext());
        }
        brandsCursor.close();
        return brandList;
    }

    /**
     * Distinct non-empty brands from the competitor SKU masterfile, sorted.
     */
    public List<String> getCompetitorSKUMasterfileBrands() {
        List<String> competitorSKUMasterfileBrands = new ArrayList<>();
        Cursor brandsCursor = mDb.rawQuery("SELECT DISTINCT brand FROM competitor_sku_masterfiles  WHERE LENGTH(brand) > 0 ORDER BY brand", null);
        if (brandsCursor.moveToFirst()){
            do{
                competitorSKUMasterfileBrands.add(brandsCursor.getString(brandsCursor.getColumnIndex("brand")));
            }while (brandsCursor.moveToNext());
        }
        brandsCursor.close();
        return competitorSKUMasterfileBrands;
    }

    /**
     * One name per product_groups row, in name order; duplicates in that table are kept.
     */
    public List<String> getProductGroupList() {
        List<String> productGroupList = new ArrayList<>();
        Cursor cursor = mDb.rawQuery("SELECT * FROM product_groups ORDER BY name", null);
        if (cursor.moveToFirst()){
            do {
                productGroupList.add(cursor.getString(cursor.getColumnIndex("name")));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return productGroupList;
    }

    /**
     * Distinct product group codes from the masterfile, which may include null if some rows have
     * none.
     */
    public List<String> getCompetitorSKUMasterfileProductGroupList() {
        List<String> compSKUMasterfileProductGroupList = new ArrayList<>();
        Cursor cursor = mDb.rawQuery("SELECT DISTINCT product_group_code FROM competitor_sku_masterfiles ORDER BY product_group_code", null);
        if (cursor.moveToFirst()){
            do{
                compSKUMasterfileProductGroupList.add(cursor.getString(cursor.getColumnIndex("product_group_code")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return compSKUMasterfileProductGroupList;
    }

    /**
     * Distinct document sequence names, sorted, for the sequence filter.
     */
    public List<String> getDocumentSequence() {
        List<String> documentSequenceList = new ArrayList<>();
        Cursor cursor = mDb.rawQuery("SELECT DISTINCT(name) AS name FROM document_sequences ORDER BY name", null);
        if (cursor.moveToFirst()){
            do {
                documentSequenceList.add(cursor.getString(cursor.getColumnIndex("name")));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return documentSequenceList;
    }

    /**
     * Distinct masterfile categories, sorted.
     */
    public List<String> getCompetitorSKUMasterfileCategoryList(){
        List<String> competitorSKUMasterFileCategoryList = new ArrayList<>();
        Cursor cursor = mDb.rawQuery("SELECT DISTINCT category FROM competitor_sku_masterfiles ORDER BY category", null);
        if (cursor.moveToFirst()){
            do{
                competitorSKUMasterFileCategoryList.add(cursor.getString(cursor.getColumnIndex("category")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return competitorSKUMasterFileCategoryList;
    }

    /**
     * One entry per masterfile row, so a principal appears once for each of its rows.
     */
    public List<String> getCompetitorSKUMasterfilePrincipalList(){
        List<String> competitorSKUMasterFilePrincipalList = new ArrayList<>();
        Cursor cursor = mDb.rawQuery("SELECT * FROM competitor_sku_masterfiles ORDER BY principal_name", null);
        if (cursor.moveToFirst()){
            do {
                competitorSKUMasterFilePrincipalList.add(cursor.getString(cursor.getColumnIndex("principal_name")));
            } while(cursor.moveToNext());
        }
        cursor.close();
        return competitorSKUMasterFilePrincipalList;
    }

    /**
     * Reports whether the shared database is inside a transaction.
     */
    public boolean inTransaction() {
        return mDb.inTransaction();
    }

    /**
     * Android requires this to pair with an earlier beginTransaction on the same database
     * connection.
     */
    public void endTransaction() {
        mDb.endTransaction();
    }

    /**
     * Writes the report header row with all values bound as text; INSERT OR REPLACE swaps out an
     * existing row only where a uniqueness constraint conflicts.
     */
    public void insertPriceMonitoringInformations(String infoId, String account_name, String account_code, String branch_name, String branch_code, String datetimeCreated, int isUploaded, String companyId, String visitId) {
        mDb.execSQL("INSERT OR REPLACE INTO price_monitoring_report_information"
                        + "(system_id,account_name,account_code,branch_name,branch_code,datetime_created,is_uploaded,company_id,visit_id) " +
                        "VALUES(?,?,?,?,?,?,?,?, ?)",
                new String[]{
                        infoId,
                        account_name,
                        account_code,
                        branch_name,
                        branch_code,
                        datetimeCreated,
                        isUploaded + "",
                        companyId,
                        visitId
                }
        );
    }

    /**
     * Moves the entered prices into the report tables under one report id; existing items for that
     * id are deleted first, so running it again replaces rather than duplicates them.
     */
    public void transferTempDataToReportItems(String infoId, String companyId) {
        mDb.delete(
                "price_monitoring_own_products",
                "price_monitoring_report_information_id= ?",
                new String[]{infoId}
        );
        // Copies only temp rows with a positive price, stamping each with the report id and the
        // given company id in place of the temp row's company.
        String QUERY_OWN_INSERT_STR = "INSERT OR REPLACE INTO price_monitoring_own_products" +
                "(price_monitoring_report_information_id,product_name,product_item_code,product_barcode,product_uom,suggested_retail_price,actual_retail_price,company_id,created_datetime) " +
                "SELECT ?, product_name,product_item_code,product_barcode,product_uom,suggested_retail_price,actual_retail_price,?, created_datetime " +
                "FROM price_monitoring_own_products_temp WHERE actual_retail_price > 0";
        mDb.execSQL(QUERY_OWN_INSERT_STR, new Object[]{infoId, companyId});
        // Same replace-then-copy step for competitor items; the temp tables are left as they are
        // for clearTempItems to empty.
        mDb.delete(
                "price_monitoring_competitor_products",
                "price_monitoring_report_information_id= ?",
                new String[]{infoId}
        );
        String QUERY_COMPETITOR_INSERT_STR = "INSERT OR REPLACE INTO price_monitoring_competitor_products" +
                "(price_monitoring_report_information_id,product_name,product_item_code,product_barcode,product_uom,actual_retail_price,company_id,created_datetime) " +
                "SELECT ?, product_name,product_item_code,product_barcode,product_uom,actual_retail_price,?, created_datetime " +
                "FROM price_monitoring_competitor_products_temp WHERE actual_retail_price > 0";
        mDb.execSQL(QUERY_COMPETITOR_INSERT_STR, new Object[]{infoId, companyId});
    }

    public boolean withPreviousInputsLeft() {
        return false;
    }
}
