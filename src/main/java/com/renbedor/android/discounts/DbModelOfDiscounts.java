/*
 * Reads discount definitions from the local SQLite database for a visit, records the discounts
 * applied to a van or booking transaction, turns the recorded rows that are not yet sent into
 * JSON, and gathers past order quantities for cumulative discounts. Each discount type has its own
 * fetch query, save helper, applied-row table, JSON reader, upload marker and total query, all
 * keyed by a transaction id and a transaction type string. The fetch methods return Discount
 * objects that pass a start/end date check. saveDiscountsApplied writes rows; the
 * get...AsJSONArray methods then read rows still flagged uploaded=0, and the update...AsUploaded
 * methods set that flag to 1 so later reads skip them. All members are static, and the methods
 * share no state beyond the database passed in and the "renbedor" preferences.
 */
package com.renbedor.android.discounts;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DateTimeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Column positions in every fetch are fixed by the SELECT lists. The cursor.getX(index) calls
 * below must change together with those lists, because a shifted column is read without any error,
 * just into the wrong field.
 */
public class DbModelOfDiscounts {

    /**
     * Transaction type strings stored in the transaction_type columns. The JSON readers turn "1"
     * into the number 1 and every other string into 0. getHistoricalOrdersForDiscount uses the
     * same "0" for van items and "1" for booking items when it matches applied rows.
     */
    public static final String TRANSACTION_BOOKING = "1";
    /**
     * Matches the "0" that getHistoricalOrdersForDiscount binds for the van model.
     */
    public static final String TRANSACTION_VAN = "0";

    /**
     * Key for the transaction id in every JSON reader except the first-time-purchase reader, which
     * uses JSON_TRANSACTION_AUTO_ID_NEW instead.
     */
    public static final String JSON_TRANSACTION_AUTO_ID = "van_account_transaction_auto_invoice_number";
    /**
     * Used only by getAppliedFtpDiscountsAsJSONArray.
     */
    public static final String JSON_TRANSACTION_AUTO_ID_NEW = "transaction_auto_invoice_number";
    /**
     * Keys of the upload JSON objects. Each reader pairs a key with a fixed cursor column, so
     * renaming a key changes the payload without any change in the database.
     */
    public static final String JSON_SEQUENCE_NUMBER = "sequence_number";
    public static final String JSON_VALUE_BEFORE_DISCOUNT = "value_before_discount";
    public static final String JSON_VALUE_AFTER_DISCOUNT = "value_after_discount";
    public static final String JSON_DISCOUNT_CODE = "discount_code";
    public static final String JSON_QUANTITY_IN_DISCOUNT_CONDITION = "quantity_in_discount_condition";
    /**
     * Shared by every reader, including the salesman reader, whose save method writes no uom
     * value.
     */
    public static final String JSON_UOM = "uom";
    public static final String JSON_DISCOUNT_VALUE = "discount_value";
    public static final String JSON_PRODUCT_ITEM_CODE = "product_item_code";
    public static final String JSON_PRODUCT_NAME = "product_name";
    public static final String JSON_BRAND = "brand";
    public static final String JSON_PRINCIPAL = "principal";
    public static final String JSON_TRANSACTION_TYPE = "transaction_type";
    /**
     * company_id is never read from the database; every reader fills it from the "renbedor"
     * preferences with "0" as the fallback.
     */
    public static final String JSON_COMPANY_ID = "company_id";
    public static final String JSON_ACCOUNT_CODE = "account_code";
    public static final String JSON_ACCOUNT_NAME = "account_name";
    public static final String JSON_BRANCH_CODE = "branch_code";
    public static final String JSON_BRANCH_NAME = "branch_name";
    public static final String JSON_PRODUCT_FAMILY = "product_family";
    public static final String JSON_ACCOUNT_CLASSIFICATION_ID = "account_classification_id";
    /**
     * Key for the id that links a first-time-purchase row to its client-account assignment. It
     * carries the same value that getFirstTimePurchaseDiscounts puts in Discount.id.
     */
    public static final String JSON_CA_FTP_ID = "client_account_first_time_purchase_discount_id";
    public static final String JSON_PRODUCT_CODE = "product_code";
    /**
     * Filled with cursor.getString, so the payload carries the multiplier as text whatever type
     * the stored column has.
     */
    public static final String JSON_DISCOUNT_MULTIPLIER = "discount_multiplier";

    /**
     * Values compared with the additional_conditions column in the fetch queries.
     * potentialDiscountQuery also switches on them to pick a join table, which needs them to stay
     * compile-time constants.
     */
    protected static final String DISCOUNT_CONDITION_PRODUCT = "product_condition_discounts";

    protected static final String DISCOUNT_CONDITION_BRAND = "brand_condition_discounts";

    protected static final String DISCOUNT_CONDITION_PRODUCT_FAMILY = "product_family_condition_discounts";
    /**
     * Used only as bound or inlined condition values; potentialDiscountQuery has no case for it,
     * nor for the account, classification and branch names below.
     */
    private static final String DISCOUNT_CONDITION_PRODUCT_FAMILY_ACCOUNT = "product_family_account_condition_discounts";
    protected static final String DISCOUNT_CONDITION_PRINCIPAL = "principal_condition_discounts";
    /**
     * The only name among these four that is also passed to potentialDiscountQuery, where it
     * reaches the default case and joins no condition table.
     */
    private static final String DISCOUNT_CONDITION_ACCOUNT = "account_condition_discount";
    private static final String DISCOUNT_CONDITION_ACCOUNT_CLASSIFICATION = "account_classification_discount";
    private static final String DISCOUNT_CONDITION_BRANCH = "branch_condition_discount";


    /**
     * Returns product-condition discounts for the visit, keyed by product code, with one list per
     * code holding the matching discounts in cursor order. A discount arrives through any of three
     * UNION branches: an account-code match whose additional_conditions is the product name, an
     * account-classification id or code match, or a branch-code match. Each row then has to pass
     * the date rule before it is added. With a null visit the default values are bound, so rows
     * match only an empty account or branch code, an empty classification code or the id "-1".
     */
    public static LinkedHashMap<String, List<Discount>> getProductDiscounts(SQLiteDatabase mDb,
                                                                    Visit currentVisit) {

        // Holds the key of the row being read; it is reassigned for each row, not accumulated.
        String itemCode = "";

        String accountCode = "";
        // Bound when no visit is given, so the classification branch then matches only an id
        // stored as -1.
        String accountClassificationId = "-1";
        String accountClassificationCode = "";
        String branchCode = "";

        // All three SELECTs list the same 15 columns in the same order, which UNION needs; column
        // 12 is the product code that becomes the map key. Only the first branch filters on
        // additional_conditions; the classification and branch branches take any discount with a
        // product condition. UNION also drops rows equal in all 15 columns, so a discount reached
        // by both the account and branch branches for one product is read once.
        String sql = "SELECT discounts.online_id," +
                "discounts.code," +
                "discounts.name," +
                "discounts.value," +
                "discounts.percent_based," +
                "discounts.value_min," +
                "discounts.value_max," +
                "discounts.volume_or_value_based," +
                "discounts.uom," +
                "discounts.payment_type," +
                "discounts.cumulative_months," +
                "discounts.per_uom," +
                "discounts_product_conditions.product_code," +
                "discounts.start_date," +
                "discounts.end_date" +
                " FROM discounts " +
                "JOIN discounts_product_conditions " +
                "ON discounts.code=discounts_product_conditions.discount_code " +
                "JOIN discounts_client_account_conditions " +
                "ON discounts.code=discounts_client_account_conditions.discount_code " +
                "WHERE account_code=? " +
                "AND additional_conditions=? " +
                "UNION " +
                "SELECT discounts.online_id," +
                "discounts.code," +
                "discounts.name," +
                "discounts.value," +
                "discounts.percent_based," +
                "discounts.value_min," +
                "discounts.value_max," +
                "discounts.volume_or_value_based," +
                "discounts.uom, " +
                "discounts.payment_type ," +
                "discounts.cumulative_months," +
                "discounts.per_uom," +
                "discounts_product_conditions.product_code," +
                "discounts.start_date," +
                "discounts.end_date" +
                " FROM discounts " +
                "JOIN discounts_product_conditions " +
                "ON discounts.code=discounts_product_conditions.discount_code " +
                "JOIN discounts_account_classification_conditions " +
                "ON discounts.code=discounts_account_classification_conditions.discount_code " +
                "WHERE (account_classification_id=? " +
                "OR account_classification_code =? ) " +
                "UNION " +
                "SELECT discounts.online_id," +
                "discounts.code," +
                "discounts.name," +
                "discounts.value," +
                "discounts.percent_based," +
                "discounts.value_min," +
                "discounts.value_max," +
                "discounts.volume_or_value_based," +
                "discounts.uom," +
                "discounts.payment_type," +
                "discounts.cumulative_months," +
                "discounts.per_uom," +
                "discounts_product_conditions.product_code," +
                "discounts.start_date," +
                "discounts.end_date" +
                " FROM discounts " +
                "JOIN discounts_product_conditions " +
                "ON discounts.code=discounts_product_conditions.discount_code " +
                "JOIN discounts_branch_conditions " +
                "ON discounts.code=discounts_branch_conditions.discount_code " +
                "WHERE branch_code=?";

        // Without a visit the defaults above are bound and the three-branch query is kept.
        if( currentVisit != null ) {

            // The visit supplies all four matching values; nothing else in the query depends on
            // the visit.
            branchCode = currentVisit.getBranchCode();
            accountCode = currentVisit.getAccountCode();
            // The id is bound as its string form, whatever type getAccountClassificationId
            // returns.
            accountClassificationId = String.valueOf(currentVisit.getAccountClassificationId());
            // A null code is left at the empty default because rawQuery rejects a null string
            // argument with IllegalArgumentException. With "" bound, the code half of the
            // classification branch matches only rows whose code is stored as an empty string.
            if(currentVisit.getAccountClassificationCode() != null){
                accountClassificationCode = currentVisit.getAccountClassificationCode();
            }

            // For a potential visit (getPotential() == 1) the same three branches get a fourth
            // UNION branch. It adds every discount flagged applied_to_potential = '1' whose
            // additional_conditions is the product name, whatever the account, classification or
            // branch.
            if (currentVisit.getPotential() == 1) {
                // The fourth branch puts its condition name into the SQL as a literal and adds no
                // placeholder, so the five-element argument array below fits both query texts.
                sql = "SELECT discounts.online_id," +
                        "discounts.code," +
                        "discounts.name," +
                        "discounts.value," +
                        "discounts.percent_based," +
                        "discounts.value_min," +
                        "discounts.value_max," +
                        "discounts.volume_or_value_based," +
                        "discounts.uom," +
                        "discounts.payment_type," +
                        "discounts.cumulative_months," +
                        "discounts.per_uom," +
                        "discounts_product_conditions.product_code," +
                        "discounts.start_date," +
                        "discounts.end_date" +
                        " FROM discounts " +
                        "JOIN discounts_product_conditions " +
                        "ON discounts.code=discounts_product_conditions.discount_code " +
                        "JOIN discounts_client_account_conditions " +
                        "ON discounts.code=discounts_client_account_conditions.discount_code " +
                        "WHERE account_code=? " +
                        "AND additional_conditions=? " +
                        "UNION " +
                        "SELECT discounts.online_id," +
                        "discounts.code," +
                        "discounts.name," +
                        "discounts.value," +
                        "discounts.percent_based," +
                        "discounts.value_min," +
                        "discounts.value_max," +
                        "discounts.volume_or_value_based," +
                        "discounts.uom, " +
                        "discounts.payment_type ," +
                        "discounts.cumulative_months," +
                        "discounts.per_uom," +
                        "discounts_product_conditions.product_code," +
                        "discounts.start_date," +
                        "discounts.end_date" +
                        " FROM discounts " +
                        "JOIN discounts_product_conditions " +
                        "ON discounts.code=discounts_product_conditions.discount_code " +
                        "JOIN discounts_account_classification_conditions " +
                        "ON discounts.code=discounts_account_classification_conditions.discount_code " +
                        "WHERE (account_classification_id=? " +
                        "OR account_classification_code =? ) " +
                        "UNION " +
                        "SELECT discounts.online_id," +
                        "discounts.code," +
                        "discounts.name," +
                        "discounts.value," +
                        "discounts.percent_based," +
                        "discounts.value_min," +
                        "discounts.value_max," +
                        "discounts.volume_or_value_based," +
                        "discounts.uom," +
                        "discounts.payment_type," +
                        "discounts.cumulative_months," +
                        "discounts.per_uom," +
                        "discounts_product_conditions.product_code," +
                        "discounts.start_date," +
                        "discounts.end_date" +
                        " FROM discounts " +
                        "JOIN discounts_product_conditions " +
                        "ON discounts.code=discounts_product_conditions.discount_code " +
                        "JOIN discounts_branch_conditions " +
                        "ON discounts.code=discounts_branch_conditions.discount_code " +
                        "WHERE branch_code=? " +
                        "UNION " + potentialDiscountQuery("discounts_product_conditions.product_code", DISCOUNT_CONDITION_PRODUCT);
            }

        }

        // Argument order must follow the placeholders: account code, condition name,
        // classification id, classification code, branch code. Swapping two entries raises no
        // error and only matches the wrong column. String.valueOf turns a null account code into
        // the text "null", which binds without error and matches only an account stored as that
        // text.
        Cursor cursor = mDb.rawQuery(sql, new String[]{String.valueOf(accountCode),
                DISCOUNT_CONDITION_PRODUCT,
                String.valueOf(accountClassificationId),
                accountClassificationCode,
                branchCode});

        // LinkedHashMap keeps the product codes in the order the cursor first returns them.
        LinkedHashMap<String, List<Discount>> results = new LinkedHashMap<>();

        // Each row yields a fresh Discount; one discount code can appear under several product
        // codes.
        while(cursor.moveToNext()){

            Discount discount = new Discount();

            discount.id = cursor.getInt(0);
            discount.code = cursor.getString(1);
            discount.name = cursor.getString(2);
            // new BigDecimal(double) keeps the exact binary value of the double, so a stored 0.1
            // becomes 0.1000000000000000055511151231257827021181583404541015625 rather than 0.1.
            // getAreaDiscounts uses BigDecimal.valueOf instead and gets 0.1.
            discount.value = new BigDecimal(cursor.getDouble(3));

            // amountBased is true when the percent_based column holds 1 and false for any other
            // integer.
            int percentBased = cursor.getInt(4);
            discount.amountBased = percentBased == 1;

            // Minimum and maximum go through the same exact double conversion as the value.
            discount.valueMin = new BigDecimal(cursor.getDouble(5));
            discount.valueMax = new BigDecimal(cursor.getDouble(6));

            // A volume_or_value_based value of 1 sets volumeBased; any other value leaves it
            // false.
            int volumeBased = cursor.getInt(7);
            discount.volumeBased = volumeBased == 1;

            discount.uom = cursor.getString(8);
            // The raw payment_type integer goes through setPaymentType rather than a field
            // assignment.
            discount.setPaymentType(cursor.getInt(9));
            discount.cumulativeMonths = cursor.getInt(10);

            // per_uom of 1 sets isPerUom; 0 or any other value clears it.
            int perUomInt = cursor.getInt(11);
            discount.isPerUom = perUomInt == 1;

            // Column 12 is the condition's product code; it is used only as the map key and not
            // stored on the Discount.
            itemCode = cursor.getString(12);
            String startDate = cursor.getString(13);
            String endDate = cursor.getString(14);

            // The raw date strings are kept on the Discount because getHistoricalOrdersForDiscount
            // later binds them into its window query.
            discount.startDate = startDate;
            discount.endDate = endDate;

            // Three pairs mean no window and skip parsing: both null, both "0000-00-00", or both
            // empty. A mixed pair such as start "0000-00-00" with a null end goes to
            // isDiscountValid instead.
            if(
                    (startDate == null && endDate == null)
                            || ("0000-00-00".equals(startDate) && "0000-00-00".equals(endDate))
                            || ("".equals(startDate) && "".equals(endDate))){
                // The first discount for a code creates its list; later ones append to it.
                if(!results.containsKey(itemCode)) {
                    results.put(itemCode, new ArrayList<Discount>());
                }
                results.get(itemCode).add(discount);
            }else{
                // A dated discount is kept only when isDiscountValid accepts today; others are
                // dropped without any record.
                boolean isDiscountValid = isDiscountValid(startDate, endDate);
                if(isDiscountValid){
                    if(!results.containsKey(itemCode)) {
                        results.put(itemCode, new ArrayList<Discount>());
                    }
                    results.get(itemCode).add(discount);
                }
            }

        }

        cursor.close();

        return results;
    }

    /**
     * Returns every product-condition discount that also has a row in
     * discount_per_product_assignments, keyed by product code and with no visit filter at all.
     * Unlike getProductDiscounts it fills productCode and discountValue on each Discount. The same
     * date rule decides which rows are kept.
     */
    public static LinkedHashMap<String, List<Discount>> getPerProductDiscountAssignments(SQLiteDatabase mDb) {

        String itemCode = "";

        // Sixteen columns: the usual fifteen plus discounts_product_conditions.discount_value at
        // index 15, which the loop reads before the dates at 13 and 14.
        String sql = "SELECT discounts.online_id," +
                "discounts.code," +
                "discounts.name," +
                "discounts.value," +
                "discounts.percent_based," +
                "discounts.value_min," +
                "discounts.value_max," +
                "discounts.volume_or_value_based," +
                "discounts.uom," +
                "discounts.payment_type," +
                "discounts.cumulative_months," +
                "discounts.per_uom," +
                "discounts_product_conditions.product_code," +
                "discounts.start_date," +
                "discounts.end_date, " +
                "discounts_product_conditions.discount_value" +
                " FROM discounts " +
                "JOIN discounts_product_conditions " +
                "ON discounts.code=discounts_product_conditions.discount_code " +
                "JOIN discount_per_product_assignments " +
                    "ON discounts.code=discount_per_product_assignments.discount_code " +
                "WHERE additional_conditions = ?";

        // The only placeholder is additional_conditions, bound to the product condition name.
        Cursor cursor = mDb.rawQuery(sql, new String[]{DISCOUNT_CONDITION_PRODUCT});

        // Keyed by product code; a discount assigned to several products appears once under each.
        LinkedHashMap<String, List<Discount>> results = new LinkedHashMap<>();

        while(cursor.moveToNext()){

            Discount discount = new Discount();

            discount.id = cursor.getInt(0);
            discount.code = cursor.getString(1);
            discount.name = cursor.getString(2);
            discount.value = new BigDecimal(cursor.getDouble(3));

            int percentBased = cursor.getInt(4);
            discount.amountBased = percentBased == 1;

            discount.valueMin = new BigDecimal(cursor.getDouble(5));
            discount.valueMax = new BigDecimal(cursor.getDouble(6));

            int volumeBased = cursor.getInt(7);
            discount.volumeBased = volumeBased == 1;

            discount.uom = cursor.getString(8);
            discount.setPaymentType(cursor.getInt(9));
            discount.cumulativeMonths = cursor.getInt(10);

            int perUomInt = cursor.getInt(11);
            discount.isPerUom = perUomInt == 1;

            // The product code serves both as the map key and as the Discount's productCode.
            itemCode = cursor.getString(12);
            // getProductDiscounts leaves productCode unset; only this method fills it.
            discount.productCode = itemCode;
            // The product condition's own discount_value, separate from discounts.value read at
            // index 3.
            discount.discountValue = new BigDecimal(cursor.getDouble(15));
            String startDate = cursor.getString(13);
            String endDate = cursor.getString(14);

            discount.startDate = startDate;
            discount.endDate = endDate;

            // Same no-window test as in getProductDiscounts: both null, both "0000-00-00" or both
            // empty.
            if(
                    (startDate == null && endDate == null)
                            || ("0000-00-00".equals(startDate) && "0000-00-00".equals(endDate))
                            || ("".equals(startDate) && "".equals(endDate))){
                if(!results.containsKey(itemCode)) {
                    results.put(itemCode, new ArrayList<Discount>());
                }
                results.get(itemCode).add(discount);
            }else{
                // Rows with a date window are kept only when today falls inside it.
                boolean isDiscountValid = isDiscountValid(startDate, endDate);
                if(isDiscountValid){
                    if(!results.containsKey(itemCode)) {
                        results.put(itemCode, new ArrayList<Discount>());
                    }
                    results.get(itemCode).add(discount);
                }
            }

        }

        cursor.close();

        return results;
    }

    /**
     * Builds a SELECT of discounts flagged applied_to_potential = '1' whose additional_conditions
     * equals query_condition. The switch picks the condition table to join for the product, brand,
     * product family and principal names; any other name reads from discounts alone. With an empty
     * queryColumn the select list has 14 columns, matching getAccountDiscounts. Otherwise
     * queryColumn is placed at index 12, so the result lines up with the 15-column branches it is
     * joined to by UNION.
     */
    private static String potentialDiscountQuery(String queryColumn, String query_condition){

        // The pieces are concatenated with no separators added, so the leading and trailing spaces
        // in each piece keep the keywords apart.
        String mainQuery = " FROM discounts ";

        // A switch on a String compares with equals, so the argument must equal one of the
        // constants exactly.
        switch (query_condition){
            case DISCOUNT_CONDITION_PRODUCT:
                mainQuery = mainQuery
                        + " JOIN discounts_product_conditions " +
                        "ON discounts.code=discounts_product_conditions.discount_code";
                break;
            case DISCOUNT_CONDITION_BRAND:
                mainQuery = mainQuery
                        + " JOIN discounts_brand_conditions " +
                        "ON discounts.code=discounts_brand_conditions.discount_code";
                break;
            case DISCOUNT_CONDITION_PRODUCT_FAMILY:
                mainQuery = mainQuery
                        + " JOIN discounts_product_family_conditions " +
                        "ON discounts.code=discounts_product_family_conditions.discount_code";
                break;
            case DISCOUNT_CONDITION_PRINCIPAL:
                mainQuery = mainQuery
                        + " JOIN discounts_principal_conditions " +
                        "ON discounts.code=discounts_principal_conditions.discount_code";
                break;
            // The account name, and any other name without a case, reaches here; the FROM clause
            // then stays " FROM discounts " with no join.
            default:

                break;
        }

        // query_condition enters the SQL as a quoted literal instead of a placeholder, which
        // leaves the callers' argument arrays unchanged. Callers in this class pass only the class
        // constants, which contain no quote characters.
        return queryColumn.isEmpty() ? "SELECT discounts.online_id," +
                "discounts.code," +
                "discounts.name," +
                "discounts.value," +
                "discounts.percent_based," +
                "discounts.value_min," +
                "discounts.value_max," +
                "discounts.volume_or_value_based," +
                "discounts.uom," +
                "discounts.payment_type," +
                "discounts.cumulative_months," +
                "discounts.per_uom," +
                "discounts.start_date," +
                "discounts.end_date" +
                mainQuery +
                " WHERE applied_to_potential = '1' AND additional_conditions = '"+ query_condition + "'" :
                "SELECT discounts.online_id," +
                        "discounts.code," +
                        "discounts.name," +
                        "discounts.value," +
                        "discounts.percent_based," +
                        "discounts.value_min," +
                        "discounts.value_max," +
                        "discounts.volume_or_value_based," +
                        "discounts.uom," +
                        "discounts.payment_type," +
                        "discounts.cumulative_months," +
                        "discounts.per_uom," +
                        queryColumn + "," +
                        "discounts.start_date," +
                        "discounts.end_date" +
                        mainQuery +
                        " WHERE applied_to_potential = '1' AND additional_conditions = '"+ query_condition + "'" ;
    }

    /**
     * Returns true unless today falls outside the start–end window. A null or blank start date
     * means no window, and the method returns true without parsing either date. A start date with
     * a null, blank or unreadable end date leaves the window open at the end. Today's date comes
     * from DateTimeUtils.getDate() and goes through the same DateTimeUtils parser as the stored
     * dates, so both sides of the comparison are read the same way.
     */
    private static boolean isDiscountValid(String date_start, String date_end){
        boolean isValid = true;

        // trim() makes a start date of only spaces count as blank as well.
        if (date_start == null || date_start.trim().equals("")) {
           return isValid;
        }

        // The end date is parsed even when it is null or blank; the check below treats a null
        // result as no end.
        Date parsedStartDate = DateTimeUtils.dateStringToDateObject(date_start);
        Date parsedEndDate = DateTimeUtils.dateStringToDateObject(date_end);
        Date currentDate = DateTimeUtils.dateStringToDateObject(DateTimeUtils.getDate());

        // Only the end can be missing from here on, since a blank start has already returned.
        if (parsedEndDate == null) {
            // With no end, the discount is valid from its start onward: a start on or before today
            // gives true and a later start false. An unparsed start also gives true.
            return parsedStartDate == null || parsedStartDate.compareTo(currentDate) <= 0;
        }

        // Date.compareTo gives a negative, zero or positive int, so the product is negative only
        // when the two comparisons point opposite ways. Today before the start: the first is
        // positive and the second negative, so the product is negative and the result false. Today
        // after the end: negative times positive, also false. Today equal to the start or end
        // makes one factor 0, so both boundary days stay valid.
        if(parsedStartDate.compareTo(currentDate)*currentDate.compareTo(parsedEndDate) < 0 ){
            isValid = false;
        }
        return isValid;
    }

    /**
     * Same three-branch lookup as getProductDiscounts, joined through discounts_brand_conditions
     * and keyed by brand instead of product code. The account branch matches additional_conditions
     * against the brand name, and a potential visit adds the brand branch from
     * potentialDiscountQuery. The date rule filters rows the same way.
     */
    public static LinkedHashMap<String, List<Discount>> getBrandDiscounts(SQLiteDatabase mDb,
                                                                                Visit currentVisit) {

        String itemCode = "";

        String accountCode = "";
        String accountClassificationCode = "";
        // Bound as-is when no visit is given, so the classification branch then compares the id
        // column with the text "=1".
        String accountClassificationId = "=1";
        String branchCode = "";

        // Column 12 here is discounts_brand_conditions.brand, the map key for this method.
        String sql = "SELECT discounts.online_id," +
                "discounts.code," +
                "discounts.name," +
                "discounts.value," +
                "discounts.percent_based," +
                "discounts.value_min," +
                "discounts.value_max," +
                "discounts.volume_or_value_based," +
                "discounts.uom," +
                "discounts.payment_type," +
                "discounts.cumulative_months," +
                "discounts.per_uom," +
                "discounts_brand_conditions.brand," +
                "discounts.start_date," +
                "discounts.end_date" +
                " FROM discounts " +
                "JOIN discounts_brand_conditions " +
                "ON discounts.code=discounts_brand_conditions.discount_code " +
                "JOIN discounts_client_account_conditions " +
                "ON discounts.code=discounts_client_account_conditions.discount_code " +
                "WHERE account_code=? " +
                "AND additional_conditions=? " +
                "UNION " +
                "SELECT discounts.online_id," +
                "discounts.code," +
                "discounts.name," +
                "discounts.value," +
                "discounts.percent_based," +
                "discounts.value_min," +
                "discounts.value_max," +
                "discounts.volume_or_value_based," +
                "discounts.uom, " +
                "discounts.payment_type ," +
                "discounts.cumulative_months," +
                "discounts.per_uom," +
                "discounts_brand_conditions.brand," +
                "discounts.start_date," +
                "discounts.end_date" +
                " FROM discounts " +
                "JOIN discounts_brand_conditions " +
                "ON discounts.code=discounts_brand_conditions.discount_code " +
                "JOIN discounts_account_classification_conditions " +
                "ON discounts.code=discounts_account_classification_conditions.discount_code " +
                "WHERE (account_classification_id=? " +
                "OR account_classification_code =? ) " +
                "UNION " +
                "SELECT discounts.online_id," +
                "discounts.code," +
                "discounts.name," +
                "discounts.value," +
                "discounts.percent_based," +
                "discounts.value_min," +
                "discounts.value_max," +
                "discounts.volume_or_value_based," +
                "discounts.uom," +
                "discounts.payment_type," +
                "discounts.cumulative_months," +
                "discounts.per_uom," +
                "discounts_brand_conditions.brand," +
                "discounts.start_date," +
                "discounts.end_date" +
                " FROM discounts " +
                "JOIN discounts_brand_conditions " +
                "ON discounts.code=discounts_brand_conditions.discount_code " +
                "JOIN discounts_branch_conditions " +
                "ON discounts.code=discounts_branch_conditions.discount_code " +
                "WHERE branch_code=?";

        // Without a visit the defaults above are bound with the three-branch query.
        if( currentVisit != null ) {

            branchCode = currentVisit.getBranchCode();
            accountCode = currentVisit.getAccountCode();
            // A null classification code stays "" because rawQuery rejects null string arguments.
            if(currentVisit.getAccountClassificationCode() != null){
                accountClassificationCode = currentVisit.getAccountClassificationCode();
            }
            accountClassificationId = String.valueOf(currentVisit.getAccountClassificationId());

            // A potential visit gets the extra applied_to_potential branch for brand conditions.
            if (currentVisit.getPotential() == 1) {
                // The appended branch supplies brand as its column 12, so it lines up with the
                // three branches before it.
                sql = "SELECT discounts.online_id," +
                        "discounts.code," +
                        "discounts.name," +
                        "discounts.value," +
                        "discounts.percent_based," +
                        "discounts.value_min," +
                        "discounts.value_max," +
                        "discounts.volume_or_value_based," +
                        "discounts.uom," +
                        "discounts.payment_type," +
                        "discounts.cumulative_months," +
                        "discounts.per_uom," +
                        "discounts_brand_conditions.brand," +
                        "discounts.start_date," +
                        "discounts.end_date" +
                        " FROM discounts " +
                        "JOIN discounts_brand_conditions " +
                        "ON discounts.code=discounts_brand_conditions.discount_code " +
                        "JOIN discounts_client_account_conditions " +
                        "ON discounts.code=discounts_client_account_conditions.discount_code " +
                        "WHERE account_code=? " +
                        "AND additional_conditions=? " +
                        "UNION " +
                        "SELECT discounts.online_id," +
                        "discounts.code," +
                        "discounts.name," +
                        "discounts.value," +
                        "discounts.percent_based," +
                        "discounts.value_min," +
                        "discounts.value_max," +
                        "discounts.volume_or_value_based," +
                        "discounts.uom, " +
                        "discounts.payment_type ," +
                        "discounts.cumulative_months," +
                        "discounts.per_uom," +
                        "discounts_brand_conditions.brand," +
                        "discounts.start_date," +
                        "discounts.end_date" +
                        " FROM discounts " +
                        "JOIN discounts_brand_conditions " +
                        "ON discounts.code=discounts_brand_conditions.discount_code " +
                        "JOIN discounts_account_classification_conditions " +
                        "ON discounts.code=discounts_account_classification_conditions.discount_code " +
                        "WHERE (account_classification_id=? " +
                        "OR account_classification_code =? ) " +
                        "UNION " +
                        "SELECT discounts.online_id," +
                        "discounts.code," +
                        "discounts.name," +
                        "discounts.value," +
                        "discounts.percent_based," +
                        "discounts.value_min," +
                        "discounts.value_max," +
                        "discounts.volume_or_value_based," +
                        "discounts.uom," +
                        "discounts.payment_type," +
                        "discounts.cumulative_months," +
                        "discounts.per_uom," +
                        "discounts_brand_conditions.brand," +
                        "discounts.start_date," +
                        "discounts.end_date" +
                        " FROM discounts " +
                        "JOIN discounts_brand_conditions " +
                        "ON discounts.code=discounts_brand_conditions.discount_code " +
                        "JOIN discounts_branch_conditions " +
                        "ON discounts.code=discounts_branch_conditions.discount_code " +
                        "WHERE branch_code=? " +
                        "UNION " + potentialDiscountQuery("discounts_brand_conditions.brand", DISCOUNT_CONDITION_BRAND);
            }
        }

        // Same five placeholders as the product query, with the brand condition name in the second
        // place.
        Cursor cursor = mDb.rawQuery(sql, new String[]{String.valueOf(accountCode),
                DISCOUNT_CONDITION_BRAND,
                String.valueOf(accountClassificationId),
                accountClassificationCode,
                branchCode});

        // Keyed by brand, in the order the cursor first returns each brand.
        LinkedHashMap<String, List<Discount>> results = new LinkedHashMap<>();

        while(cursor.moveToNext()){


            Discount discount = new Discount();

            discount.id = cursor.getInt(0);
            discount.code = cursor.getString(1);
            discount.name = cursor.getString(2);
            discount.value = new BigDecimal(cursor.getDouble(3));

            int percentBased = cursor.getInt(4);
            discount.amountBased = percentBased == 1;

            discount.valueMin = new BigDecimal(cursor.getDouble(5));
            discount.valueMax = new BigDecimal(cursor.getDouble(6));

            int volumeBased = cursor.getInt(7);
            discount.volumeBased = volumeBased == 1;

            discount.uom = cursor.getString(8);
            discount.setPaymentType(cursor.getInt(9));
            discount.cumulativeMonths = cursor.getInt(10);

            int perUomInt = cursor.getInt(11);
            discount.isPerUom = perUomInt == 1;

            // The brand value becomes the key, so discounts sharing a brand collect into one list.
            itemCode = cursor.getString(12);
            String startDate = cursor.getString(13);
            String endDate = cursor.getString(14);

            discount.startDate = startDate;
            discount.endDate = endDate;

            // Rows without a window are kept unconditionally; others must pass isDiscountValid.
            if(
                    (startDate == null && endDate == null)
                            || ("0000-00-00".equals(startDate) && "0000-00-00".equals(endDate))
                            || ("".equals(startDate) && "".equals(endDate))){
                if(!results.containsKey(itemCode)) {
                    results.put(itemCode, new ArrayList<Discount>());
                }
                results.get(itemCode).add(discount);
            }else{
                // The window check uses today's date from DateTimeUtils at each call, once per
                // dated row.
                boolean isDiscountValid = isDiscountValid(startDate, endDate);
                if(isDiscountValid){
                    if(!results.containsKey(itemCode)) {
                        results.put(itemCode, new ArrayList<Discount>());
                    }
                    results.get(itemCode).add(discount);
                }
            }

        }

        cursor.close();

        return results;
    }

    /**
     * Same three-branch lookup as getProductDiscounts, joined through
     * discounts_product_family_conditions and keyed by product family. The account branch matches
     * additional_conditions against the product-family name, and a potential visit adds the
     * product-family branch from potentialDiscountQuery.
     */
    public static LinkedHashMap<String, List<Discount>> getProductFamilyDiscounts(SQLiteDatabase mDb,
                                                                                  Visit currentVisit) {

        String itemCode = "";

        String accountCode = "";
        String accountClassificationCode = "";
        // With no visit the text "=1" is bound for the classification id, as in getBrandDiscounts.
        String accountClassificationId = "=1";
        String branchCode = "";

        // Column 12 is discounts_product_family_conditions.product_family, used as the map key.
        String sql = "SELECT discounts.online_id," +
                "discounts.code," +
                "discounts.name," +
                "discounts.value," +
                "discounts.percent_based," +
                "discounts.value_min," +
                "discounts.value_max," +
                "discounts.volume_or_value_based," +
                "discounts.uom," +
                "discounts.payment_type," +
                "discounts.cumulative_months," +
                "discounts.per_uom," +
                "discounts_product_family_conditions.product_family," +
                "discounts.start_date," +
                "discounts.end_date" +
                " FROM discounts " +
                "JOIN discounts_product_family_conditions " +
                "ON discounts.code=discounts_product_family_conditions.discount_code " +
                "JOIN discounts_client_account_conditions " +
                "ON discounts.code=discounts_client_account_conditions.discount_code " +
                "WHERE account_code=? " +
                "AND additional_conditions=? " +
                "UNION " +
                "SELECT discounts.online_id," +
                "discounts.code," +
                "discounts.name," +
                "discounts.value," +
                "discounts.percent_based," +
                "discounts.value_min," +
                "discounts.value_max," +
                "discounts.volume_or_value_based," +
                "discounts.uom, " +
                "discounts.payment_type ," +
                "discounts.cumulative_months," +
                "discounts.per_uom," +
                "discounts_product_family_conditions.product_family," +
                "discounts.start_date," +
                "discounts.end_date" +
                " FROM discounts " +
                "JOIN discounts_product_family_conditions " +
                "ON discounts.code=discounts_product_family_conditions.discount_code " +
                "JOIN discounts_account_classification_conditions " +
                "ON discounts.code=discounts_account_classification_conditions.discount_code " +
                "WHERE (account_classification_id=? " +
                "OR account_classification_code =? ) " +
                "UNION " +
                "SELECT discounts.online_id," +
                "discounts.code," +
                "discounts.name," +
                "discounts.value," +
                "discounts.percent_based," +
                "discounts.value_min," +
                "discounts.value_max," +
                "discounts.volume_or_value_based," +
                "discounts.uom," +
                "discounts.payment_type," +
                "discounts.cumulative_months," +
                "discounts.per_uom," +
                "discounts_product_family_conditions.product_family," +
                "discounts.start_date," +
                "discounts.end_date" +
                " FROM discounts " +
                "JOIN discounts_product_family_conditions " +
                "ON discounts.code=discounts_product_family_conditions.discount_code " +
                "JOIN discounts_branch_conditions " +
                "ON discounts.code=discounts_branch_conditions.discount_code " +
                "WHERE branch_code=?";

        // The visit fills all four bound values before the potential check.
        if( currentVisit != null ) {

            branchCode = currentVisit.getBranchCode();
            accountCode = currentVisit.getAccountCode();
            accountClassificationId = String.valueOf(currentVisit.getAccountClassificationId());
            if(currentVisit.getAccountClassificationCode() != null){
                accountClassificationCode = currentVisit.getAccountClassificationCode();
            }

            // getPotential() == 1 swaps in the four-branch text; the arguments stay the same five
            // values.
            if (currentVisit.getPotential() == 1) {
                // The appended branch joins discounts_product_family_conditions, matching the
                // three branches above.
                sql = "SELECT discounts.online_id," +
                        "discounts.code," +
                        "discounts.name," +
                        "discounts.value," +
                        "discounts.percent_based," +
                        "discounts.value_min," +
                        "discounts.value_max," +
                        "discounts.volume_or_value_based," +
                        "discounts.uom," +
                        "discounts.payment_type," +
                        "discounts.cumulative_months," +
                        "discounts.per_uom," +
                        "discounts_product_family_conditions.product_family," +
                        "discounts.start_date," +
                        "discounts.end_date" +
                        " FROM discounts " +
                        "JOIN discounts_product_family_conditions " +
                        "ON discounts.code=discounts_product_family_conditions.discount_code " +
                        "JOIN discounts_client_account_conditions " +
                        "ON discounts.code=discounts_client_account_conditions.discount_code " +
                        "WHERE account_code=? " +
                        "AND additional_conditions=? " +
                        "UNION " +
                        "SELECT discounts.online_id," +
                        "discounts.code," +
                        "discounts.name," +
                        "discounts.value," +
                        "discounts.percent_based," +
                        "discounts.value_min," +
                        "discounts.value_max," +
                        "discounts.volume_or_value_based," +
                        "discounts.uom, " +
                        "discounts.payment_type ," +
                        "discounts.cumulative_months," +
                        "discounts.per_uom," +
                        "discounts_product_family_conditions.product_family," +
                        "discounts.start_date," +
                        "discounts.end_date" +
                        " FROM discounts " +
                        "JOIN discounts_product_family_conditions " +
                        "ON discounts.code=discounts_product_family_conditions.discount_code " +
                        "JOIN discounts_account_classification_conditions " +
                        "ON discounts.code=discounts_account_classification_conditions.discount_code " +
                        "WHERE (account_classification_id=? " +
                        "OR account_classification_code =? ) " +
                        "UNION " +
                        "SELECT discounts.online_id," +
                        "discounts.code," +
                        "discounts.name," +
                        "discounts.value," +
                        "discounts.percent_based," +
                        "discounts.value_min," +
                        "discounts.value_max," +
                        "discounts.volume_or_value_based," +
                        "discounts.uom," +
                        "discounts.payment_type," +
                        "discounts.cumulative_months," +
                        "discounts.per_uom," +
                        "discounts_product_family_conditions.product_family," +
                        "discounts.start_date," +
                        "discounts.end_date" +
                        " FROM discounts " +
                        "JOIN discounts_product_family_conditions " +
                        "ON discounts.code=discounts_product_family_conditions.discount_code " +
                        "JOIN discounts_branch_conditions " +
                        "ON discounts.code=discounts_branch_conditions.discount_code " +
                        "WHERE branch_code=? " +
                        "UNION " + potentialDiscountQuery("discounts_product_family_conditions.product_family", DISCOUNT_CONDITION_PRODUCT_FAMILY);
            }
        }
        // Bound values: account code, product-family condition name, classification id,
        // classification code, branch code.
        Cursor cursor = mDb.rawQuery(sql,
                new String[]{String.valueOf(accountCode),
                DISCOUNT_CONDITION_PRODUCT_FAMILY,
                String.valueOf(accountClassificationId),
                accountClassificationCode,
                branchCode});

        // One list per product family, in first-seen order.
        LinkedHashMap<String, List<Discount>> results = new LinkedHashMap<>();

        while(cursor.moveToNext()){


            Discount discount = new Discount();

            discount.id = cursor.getInt(0);
            discount.code = cursor.getString(1);
            discount.name = cursor.getString(2);
            discount.value = new BigDecimal(cursor.getDouble(3));

            int percentBased = cursor.getInt(4);
            discount.amountBased = percentBased == 1;

            discount.valueMin = new BigDecimal(cursor.getDouble(5));
            discount.valueMax = new BigDecimal(cursor.getDouble(6));

            int volumeBased = cursor.getInt(7);
            discount.volumeBased = volumeBased == 1;

            discount.uom = cursor.getString(8);
            discount.setPaymentType(cursor.getInt(9));
            discount.cumulativeMonths = cursor.getInt(10);

            int perUomInt = cursor.getInt(11);
            discount.isPerUom = perUomInt == 1;

            // The product family value is the key for this row's discount.
            itemCode = cursor.getString(12);
            String startDate = cursor.getString(13);
            String endDate = cursor.getString(14);


            discount.startDate = startDate;
            discount.endDate = endDate;

            // Same no-window pairs as the other fetches, each skipping isDiscountValid.
            if((startDate == null && endDate == null)
                            || ("0000-00-00".equals(startDate) && "0000-00-00".equals(endDate))
                            || ("".equals(startDate) && "".equals(endDate)))
            {
                if(!results.containsKey(itemCode)) {
                    results.put(itemCode, new ArrayList<Discount>());
                }
                results.get(itemCode).add(discount);
            }else{
                boolean isDiscountValid = isDiscountValid(startDate, endDate);
                if(isDiscountValid){
                    if(!results.containsKey(itemCode)) {
                        results.put(itemCode, new ArrayList<Discount>());
                    }
                    results.get(itemCode).add(discount);
                }
            }

        }

        cursor.close();

        return results;
    }

    /**
     * Three-branch lookup through discounts_product_family_account_conditions, keyed by product
     * family, with the account branch requiring additional_conditions equal to the
     * product-family-account name. It has no potential-visit branch, so getPotential() is never
     * read here.
     */
    public static LinkedHashMap<String, List<Discount>> getProductFamilyAccountDiscounts(SQLiteDatabase mDb,
                                                                           Visit currentVisit) {
        String itemCode = "";
        String accountCode = "";
        String accountClassificationCode = "";
        // With no visit, "=1" is bound for the classification id, as in the brand and
        // product-family fetches.
        String accountClassificationId = "=1";
        String branchCode = "";

        // Only the condition table differs from getProductFamilyDiscounts; column 12 is still a
        // product family.
        String sql = "SELECT discounts.online_id," +
                "discounts.code," +
                "discounts.name," +
                "discounts.value," +
                "discounts.percent_based," +
                "discounts.value_min," +
                "discounts.value_max," +
                "discounts.volume_or_value_based," +
                "discounts.uom," +
                "discounts.payment_type," +
                "discounts.cumulative_months," +
                "discounts.per_uom," +
                "discounts_product_family_account_conditions.product_family," +
                "discounts.start_date," +
                "discounts.end_date" +
                " FROM discounts " +
                "JOIN discounts_product_family_account_conditions " +
                "ON discounts.code=discounts_product_family_account_conditions.discount_code " +
                "JOIN discounts_client_account_conditions " +
                "ON discounts.code=discounts_client_account_conditions.discount_code " +
                "WHERE account_code=? " +
                "AND additional_conditions=? " +
                "UNION " +
                "SELECT discounts.online_id," +
                "discounts.code," +
                "discounts.name," +
                "discounts.value," +
                "discounts.percent_based," +
                "discounts.value_min," +
                "discounts.value_max," +
                "discounts.volume_or_value_based," +
                "discounts.uom, " +
                "discounts.payment_type ," +
                "discounts.cumulative_months," +
                "discounts.per_uom," +
                "discounts_product_family_account_conditions.product_family," +
                "discounts.start_date," +
                "discounts.end_date" +
                " FROM discounts " +
                "JOIN discounts_product_family_account_conditions " +
                "ON discounts.code=discounts_product_family_account_conditions.discount_code " +
                "JOIN discounts_account_classification_conditions " +
                "ON discounts.code=discounts_account_classification_conditions.discount_code " +
                "WHERE (account_classification_id=? " +
                "OR account_classification_code =? ) " +
                "UNION " +
                "SELECT discounts.online_id," +
                "discounts.code," +
                "discounts.name," +
                "discounts.value," +
                "discounts.percent_based," +
                "discounts.value_min," +
                "discounts.value_max," +
                "discounts.volume_or_value_based," +
                "discounts.uom," +
                "discounts.payment_type," +
                "discounts.cumulative_months," +
                "discounts.per_uom," +
                "discounts_product_family_account_conditions.product_family," +
                "discounts.start_date," +
                "discounts.end_date" +
                " FROM discounts " +
                "JOIN discounts_product_family_account_conditions " +
                "ON discounts.code=discounts_product_family_account_conditions.discount_code " +
                "JOIN discounts_branch_conditions " +
                "ON discounts.code=discounts_branch_conditions.discount_code " +
                "WHERE branch_code=?";

        // Only the bound values depend on the visit; the SQL text stays the same.
        if( currentVisit != null ) {

            branchCode = currentVisit.getBranchCode();
            accountCode = currentVisit.getAccountCode();
            accountClassificationId = String.valueOf(currentVisit.getAccountClassificationId());
            if(currentVisit.getAccountClassificationCode() != null){
                accountClassificationCode = currentVisit.getAccountClassificationCode();
            }

        }
        // The second argument is DISCOUNT_CONDITION_PRODUCT_FAMILY_ACCOUNT, matched in the account
        // branch only.
        Cursor cursor = mDb.rawQuery(sql,
                new String[]{String.valueOf(accountCode),
                        DISCOUNT_CONDITION_PRODUCT_FAMILY_ACCOUNT,
                        String.valueOf(accountClassificationId),
                        accountClassificationCode,
                        branchCode});

        LinkedHashMap<String, List<Discount>> results = new LinkedHashMap<>();

        while(cursor.moveToNext()){


            Discount discount = new Discount();

            discount.id = cursor.getInt(0);
            discount.code = cursor.getString(1);
            discount.name = cursor.getString(2);
            discount.value = new BigDecimal(cursor.getDouble(3));

            int percentBased = cursor.getInt(4);
            discount.amountBased = percentBased == 1;

            discount.valueMin = new BigDecimal(cursor.getDouble(5));
            discount.valueMax = new BigDecimal(cursor.getDouble(6));

            int volumeBased = cursor.getInt(7);
            discount.volumeBased = volumeBased == 1;

            discount.uom = cursor.getString(8);
            discount.setPaymentType(cursor.getInt(9));
            discount.cumulativeMonths = cursor.getInt(10);

            int perUomInt = cursor.getInt(11);
            discount.isPerUom = perUomInt == 1;

            // Product family from the account-condition table becomes the key.
            itemCode = cursor.getString(12);
            String startDate = cursor.getString(13);
            String endDate = cursor.getString(14);


            discount.startDate = startDate;
            discount.endDate = endDate;

            // Same date rule as the other keyed fetches.
            if((startDate == null && endDate == null)
                    || ("0000-00-00".equals(startDate) && "0000-00-00".equals(endDate))
                    || ("".equals(startDate) && "".equals(endDate)))
            {
                if(!results.containsKey(itemCode)) {
                    results.put(itemCode, new ArrayList<Discount>());
                }
                results.get(itemCode).add(discount);
            }else{
                boolean isDiscountValid = isDiscountValid(startDate, endDate);
                if(isDiscountValid){
                    if(!results.containsKey(itemCode)) {
                        results.put(itemCode, new ArrayList<Discount>());
                    }
                    results.get(itemCode).add(discount);
                }
            }

        }

        cursor.close();

        return results;
    }

    /**
     * Same three-branch lookup through discounts_principal_conditions, keyed by principal, with a
     * potential-visit branch from potentialDiscountQuery. It differs in its defaults: with no
     * visit both the classification id and code are "-1", and a visit without a code binds an
     * empty string.
     */
    public static LinkedHashMap<String, List<Discount>> getPrincipalDiscounts(SQLiteDatabase mDb,
                                                                             Visit currentVisit) {

        String itemCode = "";

        String accountCode = "";
        // Unlike the other keyed fetches, the code default is "-1" rather than empty, so a null
        // visit matches classification codes stored as "-1".
        String accountClassificationCode = "-1";
        String accountClassificationId = "-1";
        String branchCode = "";

        // Column 12 is discounts_principal_conditions.principal, the map key.
        String sql = "SELECT discounts.online_id," +
                "discounts.code," +
                "discounts.name," +
                "discounts.value," +
                "discounts.percent_based," +
                "discounts.value_min," +
                "discounts.value_max," +
                "discounts.volume_or_value_based," +
                "discounts.uom," +
                "discounts.payment_type," +
                "discounts.cumulative_months," +
                "discounts.per_uom," +
                "discounts_principal_conditions.principal," +
                "discounts.start_date," +
                "discounts.end_date" +
                " FROM discounts " +
                "JOIN discounts_principal_conditions " +
                "ON discounts.code=discounts_principal_conditions.discount_code " +
                "JOIN discounts_client_account_conditions " +
                "ON discounts.code=discounts_client_account_conditions.discount_code " +
                "WHERE account_code=? " +
                "AND additional_conditions=? " +
                "UNION " +
                "SELECT discounts.online_id," +
                "discounts.code," +
                "discounts.name," +
                "discounts.value," +
                "discounts.percent_based," +
                "discounts.value_min," +
                "discounts.value_max," +
                "discounts.volume_or_value_based," +
                "discounts.uom, " +
                "discounts.payment_type ," +
                "discounts.cumulative_months," +
                "discounts.per_uom," +
                "discounts_principal_conditions.principal," +
                "discounts.start_date," +
                "discounts.end_date" +
                " FROM discounts " +
                "JOIN discounts_principal_conditions " +
                "ON discounts.code=discounts_principal_conditions.discount_code " +
                "JOIN discounts_account_classification_conditions " +
                "ON discounts.code=discounts_account_classification_conditions.discount_code " +
                "WHERE (account_classification_id=? " +
                "OR account_classification_code=? ) " +
                "UNION " +
                "SELECT discounts.online_id," +
                "discounts.code," +
                "discounts.name," +
                "discounts.value," +
                "discounts.percent_based," +
                "discounts.value_min," +
                "discounts.value_max," +
                "discounts.volume_or_value_based," +
                "discounts.uom," +
                "discounts.payment_type," +
                "discounts.cumulative_months," +
                "discounts.per_uom," +
                "discounts_principal_conditions.principal," +
                "discounts.start_date," +
                "discounts.end_date" +
                " FROM discounts " +
                "JOIN discounts_principal_conditions " +
                "ON discounts.code=discounts_principal_conditions.discount_code " +
                "JOIN discounts_branch_conditions " +
                "ON discounts.code=discounts_branch_conditions.discount_code " +
                "WHERE branch_code=?";

        if( currentVisit != null ) {

            branchCode = currentVisit.getBranchCode();
            accountCode = currentVisit.getAccountCode();
            accountClassificationId = String.valueOf(currentVisit.getAccountClassificationId());
            if(currentVisit.getAccountClassificationCode() != null){
                // The visit's code replaces the "-1" default when present.
                accountClassificationCode = currentVisit.getAccountClassificationCode();
            } else {
                // A missing code becomes "" rather than keeping "-1", because rawQuery cannot bind
                // null.
                accountClassificationCode = "";
            }
            // A potential visit adds the applied_to_potential branch for principal conditions.
            if (currentVisit.getPotential() == 1) {
                sql = "SELECT discounts.online_id," +
                        "discounts.code," +
                        "discounts.name," +
                        "discounts.value," +
                        "discounts.percent_based," +
                        "discounts.value_min," +
                        "discounts.value_max," +
                        "discounts.volume_or_value_based," +
                        "discounts.uom," +
                        "discounts.payment_type," +
                        "discounts.cumulative_months," +
                        "discounts.per_uom," +
                        "discounts_principal_conditions.principal," +
                        "discounts.start_date," +
                        "discounts.end_date" +
                        " FROM discounts " +
                        "JOIN discounts_principal_conditions " +
                        "ON discounts.code=discounts_principal_conditions.discount_code " +
                        "JOIN discounts_client_account_conditions " +
                        "ON discounts.code=discounts_client_account_conditions.discount_code " +
                        "WHERE account_code=? " +
                        "AND additional_conditions=? " +
                        "UNION " +
                        "SELECT discounts.online_id," +
                        "discounts.code," +
                        "discounts.name," +
                        "discounts.value," +
                        "discounts.percent_based," +
                        "discounts.value_min," +
                        "discounts.value_max," +
                        "discounts.volume_or_value_based," +
                        "discounts.uom, " +
                        "discounts.payment_type ," +
                        "discounts.cumulative_months," +
                        "discounts.per_uom," +
                        "discounts_principal_conditions.principal," +
                        "discounts.start_date," +
                        "discounts.end_date" +
                        " FROM discounts " +
                        "JOIN discounts_principal_conditions " +
                        "ON discounts.code=discounts_principal_conditions.discount_code " +
                        "JOIN discounts_account_classification_conditions " +
                        "ON discounts.code=discounts_account_classification_conditions.discount_code " +
                        "WHERE (account_classification_id=? " +
                        "OR account_classification_code=? ) " +
                        "UNION " +
                        "SELECT discounts.online_id," +
                        "discounts.code," +
                        "discounts.name," +
                        "discounts.value," +
                        "discounts.percent_based," +
                        "discounts.value_min," +
                        "discounts.value_max," +
                        "discounts.volume_or_value_based," +
                        "discounts.uom," +
                        "discounts.payment_type," +
                        "discounts.cumulative_months," +
                        "discounts.per_uom," +
                        "discounts_principal_conditions.principal," +
                        "discounts.start_date," +
                        "discounts.end_date" +
                        " FROM discounts " +
                        "JOIN discounts_principal_conditions " +
                        "ON discounts.code=discounts_principal_conditions.discount_code " +
                        "JOIN discounts_branch_conditions " +
                        "ON discounts.code=discounts_branch_conditions.discount_code " +
                        "WHERE branch_code=? " +
                        "UNION " + potentialDiscountQuery("discounts_principal_conditions.principal", DISCOUNT_CONDITION_PRINCIPAL);

            }

        }

        // Bound values: account code, principal condition name, classification id, classification
        // code, branch code.
        Cursor cursor = mDb.rawQuery(sql, new String[]{String.valueOf(accountCode),
                DISCOUNT_CONDITION_PRINCIPAL,
                String.valueOf(accountClassificationId),
                accountClassificationCode,
                branchCode});

        LinkedHashMap<String, List<Discount>> results = new LinkedHashMap<>();

        while(cursor.moveToNext()){


            Discount discount = new Discount();

            discount.id = cursor.getInt(0);
            discount.code = cursor.getString(1);
            discount.name = cursor.getString(2);
            discount.value = new BigDecimal(cursor.getDouble(3));

            int percentBased = cursor.getInt(4);
            discount.amountBased = percentBased == 1;

            discount.valueMin = new BigDecimal(cursor.getDouble(5));
            discount.valueMax = new BigDecimal(cursor.getDouble(6));

            int volumeBased = cursor.getInt(7);
            discount.volumeBased = volumeBased == 1;

            discount.uom = cursor.getString(8);
            discount.setPaymentType(cursor.getInt(9));
            discount.cumulativeMonths = cursor.getInt(10);

            int perUomInt = cursor.getInt(11);
            discount.isPerUom = perUomInt == 1;

            // Principal value as the key; discounts for one principal share a list.
            itemCode = cursor.getString(12);
            String startDate = cursor.getString(13);
            String endDate = cursor.getString(14);

            discount.startDate = startDate;
            discount.endDate = endDate;

            if(
                    (startDate == null && endDate == null)
                            || ("0000-00-00".equals(startDate) && "0000-00-00".equals(endDate))
                            || ("".equals(startDate) && "".equals(endDate))
                    ){
                if(!results.containsKey(itemCode)) {
                    results.put(itemCode, new ArrayList<Discount>());
                }
                results.get(itemCode).add(discount);
            }else{
                boolean isDiscountValid = isDiscountValid(startDate, endDate);
                if(isDiscountValid){
                    if(!results.containsKey(itemCode)) {
                        results.put(itemCode, new ArrayList<Discount>());
                    }
                    results.get(itemCode).add(discount);
                }
            }

        }

        cursor.close();

        return results;
    }

    /**
     * Returns a flat list of discounts tied to the visit's account code whose
     * additional_conditions is the account name, with no item key. For a potential visit the list
     * also takes every discount flagged applied_to_potential with that condition name.
     * potentialDiscountQuery is called with an empty column there so both halves have 14 columns.
     */
    public static List<Discount> getAccountDiscounts(SQLiteDatabase pDb, Visit
            pCurrentVisit) {
        String accountCode = "";

        // Fourteen columns with no condition column, so start_date and end_date sit at 12 and 13
        // instead of 13 and 14.
        String sql = "SELECT discounts.online_id," +
                "discounts.code," +
                "discounts.name," +
                "discounts.value," +
                "discounts.percent_based," +
                "discounts.value_min," +
                "discounts.value_max," +
                "discounts.volume_or_value_based," +
                "discounts.uom," +
                "discounts.payment_type," +
                "discounts.cumulative_months," +
                "discounts.per_uom," +
                "discounts.start_date," +
                "discounts.end_date" +
                " FROM discounts JOIN discounts_client_account_conditions " +
                "ON discounts.code=discounts_client_account_conditions.discount_code " +
                "WHERE account_code=? " +
                "AND additional_conditions=?";

        // With no visit the empty account code is bound, which matches only accounts stored as an
        // empty string.
        if( pCurrentVisit != null ) {

            accountCode = pCurrentVisit.getAccountCode();
            // Potential visits add the potential branch; this is the only list fetch that does so.
            if (pCurrentVisit.getPotential() == 1) {
                // The account potential branch joins no condition table, since
                // potentialDiscountQuery has no case for the account name.
                sql = "SELECT discounts.online_id," +
                        "discounts.code," +
                        "discounts.name," +
                        "discounts.value," +
                        "discounts.percent_based," +
                        "discounts.value_min," +
                        "discounts.value_max," +
                        "discounts.volume_or_value_based," +
                        "discounts.uom," +
                        "discounts.payment_type," +
                        "discounts.cumulative_months," +
                        "discounts.per_uom," +
                        "discounts.start_date," +
                        "discounts.end_date" +
                        " FROM discounts JOIN discounts_client_account_conditions " +
                        "ON discounts.code=discounts_client_account_conditions.discount_code " +
                        "WHERE account_code=? " +
                        "AND additional_conditions=? " +
                        "UNION " + potentialDiscountQuery("", DISCOUNT_CONDITION_ACCOUNT);
            }

        }

        // Two placeholders: account code and the account condition name. The potential branch adds
        // none.
        Cursor cursor = pDb.rawQuery(sql, new String[]{String.valueOf(accountCode),
                DISCOUNT_CONDITION_ACCOUNT});


        // A plain list: the same discount can appear twice only if UNION keeps two differing rows
        // for it.
        List<Discount> results = new ArrayList<>();
        while (cursor.moveToNext()) {
            Discount discount = new Discount();

            discount.id = cursor.getInt(0);
            discount.code = cursor.getString(1);
            discount.name = cursor.getString(2);
            discount.value = new BigDecimal(cursor.getDouble(3));

            int percentBased = cursor.getInt(4);
            discount.amountBased = percentBased == 1;

            discount.valueMin = new BigDecimal(cursor.getDouble(5));
            discount.valueMax = new BigDecimal(cursor.getDouble(6));

            int volumeBased = cursor.getInt(7);
            discount.volumeBased = volumeBased == 1;

            discount.uom = cursor.getString(8);
            discount.setPaymentType(cursor.getInt(9));
            discount.cumulativeMonths = cursor.getInt(10);

            int perUomInt = cursor.getInt(11);
            discount.isPerUom = perUomInt == 1;

            // Dates are at 12 and 13 here because there is no condition column.
            String startDate = cursor.getString(12);
            String endDate = cursor.getString(13);

            discount.startDate = startDate;
            discount.endDate = endDate;


            // Accepted rows are appended in cursor order.
            if((startDate == null && endDate == null)
                            || ("0000-00-00".equals(startDate) && "0000-00-00".equals(endDate))
                            || ("".equals(startDate) && "".equals(endDate))
                    ) {
                results.add(discount);
            }else{
                boolean isDiscountValid = isDiscountValid(startDate, endDate);
                if(isDiscountValid){
                    results.add(discount);
                }
            }


        }

        cursor.close();

        return results;
    }

    /**
     * Returns a flat list of discounts tied to the visit's branch code whose additional_conditions
     * is the branch name, with no potential-visit branch. A null visit binds an empty branch code.
     */
    public static List<Discount> getBranchDiscounts(SQLiteDatabase pDb, Visit
            pCurrentVisit) {
        String branchCode = "";

        // Fourteen columns, dates at 12 and 13, as in getAccountDiscounts.
        String sql = "SELECT discounts.online_id," +
                "discounts.code," +
                "discounts.name," +
                "discounts.value," +
                "discounts.percent_based," +
                "discounts.value_min," +
                "discounts.value_max," +
                "discounts.volume_or_value_based," +
                "discounts.uom," +
                "discounts.payment_type," +
                "discounts.cumulative_months," +
                "discounts.per_uom," +
                "discounts.start_date," +
                "discounts.end_date" +
                " FROM discounts JOIN discounts_branch_conditions " +
                "ON discounts.code=discounts_branch_conditions.discount_code " +
                "WHERE branch_code=? " +
                "AND additional_conditions=?";

        // Only the branch code is taken from the visit.
        if(pCurrentVisit != null){
            branchCode = pCurrentVisit.getBranchCode();
        }

        // Argument order: branch code, then the branch condition name.
        Cursor cursor = pDb.rawQuery(sql, new String[]{branchCode, DISCOUNT_CONDITION_BRANCH});

        List<Discount> results = new ArrayList<>();
        while (cursor.moveToNext()) {
            Discount discount = new Discount();

            discount.id = cursor.getInt(0);
            discount.code = cursor.getString(1);
            discount.name = cursor.getString(2);
            discount.value = new BigDecimal(cursor.getDouble(3));

            int percentBased = cursor.getInt(4);
            discount.amountBased = percentBased == 1;

            discount.valueMin = new BigDecimal(cursor.getDouble(5));
            discount.valueMax = new BigDecimal(cursor.getDouble(6));

            int volumeBased = cursor.getInt(7);
            discount.volumeBased = volumeBased == 1;

            discount.uom = cursor.getString(8);
            discount.setPaymentType(cursor.getInt(9));
            discount.cumulativeMonths = cursor.getInt(10);

            int perUomInt = cursor.getInt(11);
            discount.isPerUom = perUomInt == 1;

            // Start and end dates sit at 12 and 13, as in the other 14-column queries.
            String startDate = cursor.getString(12);
            String endDate = cursor.getString(13);

            discount.startDate = startDate;
            discount.endDate = endDate;

            // Discounts without a window pass straight through; dated ones go to isDiscountValid.
            if(
                            (startDate == null && endDate == null)
                            || ("0000-00-00".equals(startDate) && "0000-00-00".equals(endDate))
                            || ("".equals(startDate) && "".equals(endDate))
                    ){
                results.add(discount);
            }else{
                boolean isDiscountValid = isDiscountValid(startDate, endDate);
                if(isDiscountValid){
                    results.add(discount);
                }
            }

        }

        cursor.close();

        return results;
    }

    /**
     * Returns a flat list of discounts whose classification condition matches the visit's
     * classification id or code and whose additional_conditions is the classification name. It has
     * no potential-visit branch.
     */
    public static List<Discount> getAccountClassificationDiscounts(SQLiteDatabase pDb, Visit
            pCurrentVisit) {
        String accountClassificationId = "-1";
        // "-1" for both the id and code when there is no visit.
        String accountClassificationCode = "-1";

        // The parentheses make the OR bind before the AND, so the condition-name filter applies to
        // both the id and the code match.
        String sql = "SELECT discounts.online_id," +
                "discounts.code," +
                "discounts.name," +
                "discounts.value," +
                "discounts.percent_based," +
                "discounts.value_min," +
                "discounts.value_max," +
                "discounts.volume_or_value_based," +
                "discounts.uom," +
                "discounts.payment_type," +
                "discounts.cumulative_months," +
                "discounts.per_uom," +
                "discounts.start_date," +
                "discounts.end_date" +
                " FROM discounts JOIN discounts_account_classification_conditions " +
                "ON discounts.code=discounts_account_classification_conditions.discount_code " +
                "WHERE (account_classification_id=? " +
                "OR account_classification_code =?) " +
                "AND additional_conditions=?";

        // With a visit, both bound values come from it.
        if(pCurrentVisit != null){
            accountClassificationId = String.valueOf(pCurrentVisit.getAccountClassificationId());
            if(pCurrentVisit.getAccountClassificationCode() != null){
                accountClassificationCode = pCurrentVisit.getAccountClassificationCode();
            } else {
                // A visit without a code binds "" instead of null, because rawQuery rejects null
                // arguments.
                accountClassificationCode = "";
            }
        }

        // Argument order follows the placeholders: id, code, condition name.
        Cursor cursor = pDb.rawQuery(sql, new String[]{String.valueOf(accountClassificationId),
                accountClassificationCode,
                DISCOUNT_CONDITION_ACCOUNT_CLASSIFICATION});

        List<Discount> results = new ArrayList<>();
        while (cursor.moveToNext()) {
            Discount discount = new Discount();

            discount.id = cursor.getInt(0);
            discount.code = cursor.getString(1);
            discount.name = cursor.getString(2);
            discount.value = new BigDecimal(cursor.getDouble(3));

            int percentBased = cursor.getInt(4);
            discount.amountBased = percentBased == 1;

            discount.valueMin = new BigDecimal(cursor.getDouble(5));
            discount.valueMax = new BigDecimal(cursor.getDouble(6));

            int volumeBased = cursor.getInt(7);
            discount.volumeBased = volumeBased == 1;

            discount.uom = cursor.getString(8);
            discount.setPaymentType(cursor.getInt(9));
            discount.cumulativeMonths = cursor.getInt(10);

            int perUomInt = cursor.getInt(11);
            discount.isPerUom = perUomInt == 1;

            String startDate = cursor.getString(12);
            String endDate = cursor.getString(13);

            discount.startDate = startDate;
            discount.endDate = endDate;

            // The same no-window and window rules as the account and branch lists.
            if((startDate == null && endDate == null)
                            || ("0000-00-00".equals(startDate) && "0000-00-00".equals(endDate))
                            || ("".equals(startDate) && "".equals(endDate))
                    ){
                results.add(discount);
            }else{
                boolean isDiscountValid = isDiscountValid(startDate, endDate);
                if(isDiscountValid){
                    results.add(discount);
                }
            }


        }

        cursor.close();

        return results;
    }

    /**
     * Returns first-time-purchase discounts assigned to the visit's account and branch, keyed by
     * product code, leaving out each product already recorded for that assignment. Fields that the
     * first-time-purchase tables do not supply are filled with fixed values, so the result has the
     * same Discount shape as the other fetches.
     */
    public static LinkedHashMap<String, List<Discount>> getFirstTimePurchaseDiscounts(SQLiteDatabase pMDb,
                                                                                      Visit
                                                                                              pCurrentVisit) {
        LinkedHashMap<String, List<Discount>> results = new LinkedHashMap<>();

        String branchCode = "";
        String accountCode = "";

        // With no visit, empty account and branch codes are bound.
        if(pCurrentVisit != null){

            branchCode = pCurrentVisit.getBranchCode();
            accountCode = pCurrentVisit.getAccountCode();

        }

        // The LEFT JOIN with IS NULL keeps a product only when no applied row has this
        // assignment's online_id and this product code. saveAppliedFtpDiscount writes that same
        // id, so once a product's row is saved it stops appearing here. SQLite's DATE('now') is
        // the UTC date, and both ends of the start-to-expiration window are inclusive.
        Cursor cursor = pMDb.rawQuery("SELECT discount_first_time_purchase_client_account.online_id," +
                        "discount_first_time_purchase.code," +
                        "discount_first_time_purchase.name," +
                        "discount_first_time_purchase.value," +
                        "discount_first_time_purchase.value_type," +
                        "discount_first_time_purchase_items.product_code," +
                        "discount_first_time_purchase_items.uom" +
                        " FROM discount_first_time_purchase " +
                        "JOIN discount_first_time_purchase_items " +
                        "ON discount_first_time_purchase.code = discount_first_time_purchase_items.discount_code " +
                        "JOIN discount_first_time_purchase_client_account " +
                        "ON discount_first_time_purchase.code = discount_first_time_purchase_client_account.discount_code " +
                        "LEFT JOIN discounts_first_time_purchase_applied " +
                        "ON discount_first_time_purchase_client_account.online_id = discounts_first_time_purchase_applied.client_account_first_time_purchase_discount_id " +
                        "AND discounts_first_time_purchase_applied.product_code = discount_first_time_purchase_items.product_code " +
                        "WHERE " +
                        " DATE('now') >= DATE(discount_first_time_purchase.date_start) " +
                        "AND DATE('now') <= DATE(discount_first_time_purchase.date_expiration) " +
                        "AND discounts_first_time_purchase_applied.id IS NULL " +
                        " AND account_code=? AND branch_code=?"

                , new String[]{String.valueOf(accountCode), branchCode});

        // There is no date check in Java here because the SQL already limits rows to the window;
        // startDate and endDate are not assigned on these objects.
        while (cursor.moveToNext()) {

            Discount discount = new Discount();

            // id is the client-account assignment's online_id, not the discount's own id;
            // saveAppliedFtpDiscount stores it as client_account_first_time_purchase_discount_id.
            discount.id = cursor.getInt(0);
            discount.code = cursor.getString(1);
            discount.name = cursor.getString(2);
            discount.value = new BigDecimal(cursor.getDouble(3));

            // A value_type of 1 sets amountBased, the same mapping the other fetches apply to
            // percent_based.
            int percentBased = cursor.getInt(4);
            discount.amountBased = percentBased == 1;

            // No minimum or maximum is read from the database; fixed bounds of 1 and
            // Integer.MAX_VALUE (2147483647) are set instead.
            discount.valueMin = new BigDecimal(1);
            discount.valueMax = new BigDecimal(Integer.MAX_VALUE);

            // Always treated as volume based, with payment type 0 and no cumulative months,
            // whatever else is stored.
            discount.volumeBased = true;

            // The uom comes from the item row at index 6, so products of one discount can carry
            // different units.
            discount.uom = cursor.getString(6);
            discount.setPaymentType(0);
            discount.cumulativeMonths = 0;

            // The key is the product code from discount_first_time_purchase_items at index 5.
            String item_code = cursor.getString(5);

            // Several assignments for the same product collect into one list.
            if (!results.containsKey(item_code)) {
                results.put(item_code, new ArrayList<Discount>());
            }

            results.get(item_code).add(discount);

        }

        cursor.close();

        return results;
    }

    /**
     * Writes every applied discount of one transaction, type by type, and returns false at the
     * first helper that reports a failed insert; later types are then not written. This method
     * opens no database transaction, so rows already inserted by earlier helpers stay. Product and
     * per-product lists both go to discounts_products_applied through the same helper. Cash
     * discounts are not part of this call; saveCashDiscountsApplied handles them.
     */
    public static boolean saveDiscountsApplied(List<AppliedFtpDiscount> appliedFtpDiscounts,
                                               List<AppliedProductDiscount> appliedProductDiscounts,
                                               List<AppliedProductDiscount> appliedPerProductDiscounts,
                                               List<AppliedBrandDiscount> appliedBrandDiscounts,
                                               List<AppliedProductFamilyDiscount> appliedProductFamilyDiscounts,
                                               List<AppliedProductFamilyAccountDiscount> appliedProductFamilyAccountDiscounts,
                                               List<AppliedPrincipalDiscount> appliedPrincipalDiscounts,
                                               List<AppliedDiscount> appliedBranchDiscounts,
                                               List<AppliedDiscount> appliedAccountDiscounts,
                                               List<AppliedDiscount> appliedAccountClassificationDiscounts,
                                               AppliedDiscount appliedSalesmanDiscount,
                                               String pTransactionAutoId,
                                               String pTransactionType,
                                               Visit pVisit,
                                               SQLiteDatabase pMDb) {

        // FTP rows go first and do not take the visit; that insert writes no account or branch
        // values.
        if (!saveAppliedFtpDiscount(appliedFtpDiscounts, pTransactionAutoId, pTransactionType, pMDb))
            return false;

        // Ordinary product discounts are written into discounts_products_applied.
        if (!saveAppliedProductDiscount(appliedProductDiscounts, pTransactionAutoId, pTransactionType, pVisit, pMDb))
            return false;

        // A second pass into the same table. Its sequence numbers restart at 1, so one transaction
        // can hold two product rows numbered 1.
        if (!saveAppliedProductDiscount(appliedPerProductDiscounts, pTransactionAutoId, pTransactionType, pVisit, pMDb))
            return false;

        if (!saveAppliedBrandDiscount(appliedBrandDiscounts, pTransactionAutoId, pTransactionType, pVisit, pMDb)) {
            return false;
        }

        if (!saveAppliedProductFamilyDiscount(appliedProductFamilyDiscounts, pTransactionAutoId, pTransactionType, pVisit, pMDb)) {
            return false;
        }

        if (!saveAppliedProductFamilyAccountDiscount(appliedProductFamilyAccountDiscounts, pTransactionAutoId, pTransactionType, pVisit, pMDb)) {
            return false;
        }

        if (!saveAppliedPrincipalDiscount(appliedPrincipalDiscounts, pTransactionAutoId, pTransactionType, pVisit, pMDb)) {
            return false;
        }

        // Branch, account and classification lists share the AppliedDiscount type but go to
        // separate tables.
        if (!saveAppliedBranchDiscount(appliedBranchDiscounts, pTransactionAutoId, pTransactionType, pVisit, pMDb)) {
            return false;
        }

        if (!saveAppliedAccountDiscount(appliedAccountDiscounts, pTransactionAutoId, pTransactionType, pVisit, pMDb)) {
            return false;
        }

        // The classification helper writes the visit's classification id instead of its account
        // code.
        if (!saveAppliedAccountClassificationDiscount(appliedAccountClassificationDiscounts, pTransactionAutoId, pTransactionType, pVisit, pMDb)) {
            return false;
        }

        // No salesman discount, or one without a code, writes nothing here and is no failure.
        if (!saveAppliedSalesmanDiscount(appliedSalesmanDiscount, pTransactionAutoId, pTransactionType, pVisit, pMDb)) {
            return false;
        }

        // Reached only when all eleven helper calls returned true.
        return true;
    }

    /**
     * Inserts one discounts_cash_applied row per cash discount, numbered from 1 in list order, and
     * returns false at the first failed insert, leaving earlier rows in place. Unlike the other
     * save helpers it writes every entry, including ones with a zero discount, and sets uploaded
     * to 0 itself. pVisit must not be null, as its account and branch fields are read for each
     * row.
     */
    public static boolean saveCashDiscountsApplied(List<CashDiscount> cashDiscounts,
                                               String pTransactionAutoId,
                                               String pTransactionType,
                                               Visit pVisit,
                                               SQLiteDatabase pMDb) {

        // The sequence counts every entry, since none are skipped here.
        int sequence = 1;
        for (CashDiscount discount : cashDiscounts) {
            ContentValues cv = new ContentValues();

            cv.put("transaction_id", pTransactionAutoId);
            cv.put("account_code", pVisit.getAccountCode());
            cv.put("account_name", pVisit.getAccountName());
            cv.put("branch_code", pVisit.getBranchCode());
            cv.put("branch_name", pVisit.getBranchName());

            cv.put("discount_code", discount.getDiscount().code);
            // Values come from the CashDiscount getters, not from fields of the wrapped Discount.
            cv.put("value_before_discount", discount.getValueBeforeDiscount().doubleValue());
            // The after-discount value is the before value minus the subtotal, e.g. 500 - 25 =
            // 475, stored as a double.
            cv.put("value_after_discount", discount.getValueBeforeDiscount().subtract(discount.getSubTotalDiscount()).doubleValue());
            cv.put("sequence_number", sequence++);
            cv.put("uom", discount.getDiscount().uom);
            // The order total is stored as the quantity condition.
            cv.put("quantity_condition", discount.getTotalOrder().doubleValue());
            cv.put("discount_value", discount.getSubTotalDiscount().doubleValue());
            // uploaded starts at 0, which is what getAppliedCashDiscountsAsJSONArray selects on.
            cv.put("uploaded", 0);
            cv.put("transaction_type", pTransactionType);
            // ContentValues.put picks its overload from the type of isDiscountMultiplier.
            cv.put("discount_multiplier",discount.getDiscount().isDiscountMultiplier);

            // SQLiteDatabase.insert returns -1 when the row cannot be written, which ends the
            // method with false.
            long id = pMDb.insert("discounts_cash_applied", null, cv);

            if (id < 0) {
                return false;
            }

        }

        return true;
    }


    /**
     * Records which products used a first-time-purchase assignment in the transaction. Rows are
     * written only when the subtotal discount is non-zero or the discount was selected, and
     * skipped entries still use up a sequence number. Each written row hides that product from
     * later getFirstTimePurchaseDiscounts results for the same assignment.
     */
    private static boolean saveAppliedFtpDiscount(List<AppliedFtpDiscount> appliedFtpDiscounts,
                                                  String pTransactionAutoId,
                                                  String pTransactionType,
                                                  SQLiteDatabase pMDb){

        // Numbers run 1 upward over all entries, written or not.
        int sequence_number = 1;
        for(AppliedFtpDiscount appliedProductDiscount : appliedFtpDiscounts){
            Discount discount = appliedProductDiscount.mDiscount;
            ContentValues cv = new ContentValues();

            // discount.id here is the assignment online_id set by getFirstTimePurchaseDiscounts,
            // the value that fetch's LEFT JOIN matches.
            cv.put("client_account_first_time_purchase_discount_id", discount.id);
            cv.put("product_code", appliedProductDiscount.productCode);

            cv.put("uom", discount.uom);
            cv.put("sequence_number", sequence_number++);
            // The subtotal discount is stored as the discount value.
            cv.put("discount_value", discount.subTotalDiscount.doubleValue());
            // The quantity condition comes from the applied wrapper, not from the Discount.
            cv.put("quantity_condition", appliedProductDiscount.mDiscountQuantityCondition.doubleValue());

            cv.put("transaction_id", pTransactionAutoId);
            cv.put("transaction_type", pTransactionType);

            // Starting at 0 makes an entry skipped by the check below count as success, since only
            // a negative id fails.
            long id = 0;
            // doubleValue() != 0 compares the double form, so a subtotal such as 0.00 counts as
            // zero. Example: entries with subtotals 10, 0 (not selected) and 5 store rows numbered
            // 1 and 3.
            if (discount.subTotalDiscount.doubleValue() != 0 || discount.selectedDiscount) {
                id = pMDb.insert("discounts_first_time_purchase_applied", null, cv);
            }
            // Only a failed insert ends the loop early; earlier rows stay.
            if(id < 0){
                return false;
            }
        }

        return true;

    }

    /**
     * Writes one discounts_products_applied row per applied product discount, carrying the visit's
     * account and branch plus the product code, name, brand and principal. Same rule as the other
     * helpers: insert only for a non-zero subtotal or a selected discount, numbers run 1 upward
     * over all entries, and a failed insert returns false with earlier rows kept. pVisit must not
     * be null.
     */
    private static boolean saveAppliedProductDiscount(List<AppliedProductDiscount> appliedProductDiscounts,
                                                      String pTransactionAutoId,
                                                      String pTransactionType,
                                                      Visit pVisit,
                                                      SQLiteDatabase pMDb) {

        // Each call restarts at 1, which is why the product and per-product calls can both use 1.
        int sequence_number = 1;
        for(AppliedProductDiscount appliedProductDiscount : appliedProductDiscounts){
            Discount discount = appliedProductDiscount.mDiscount;
            ContentValues cv = new ContentValues();

            cv.put("transaction_id", pTransactionAutoId);
            cv.put("account_code", pVisit.getAccountCode());
            cv.put("account_name", pVisit.getAccountName());
            cv.put("branch_code", pVisit.getBranchCode());
            cv.put("branch_name", pVisit.getBranchName());

            cv.put("discount_code", discount.code);
            cv.put("value_before_discount", discount.valueBeforeDiscount.doubleValue());
            // Before minus subtotal, e.g. 120 - 12 = 108.
            cv.put("value_after_discount", discount.valueBeforeDiscount.subtract(discount.subTotalDiscount).doubleValue());
            // Product code and name come from the applied wrapper, not from the Discount.
            cv.put("product_code", appliedProductDiscount.productCode);
            cv.put("product_name", appliedProductDiscount.productName);

            cv.put("sequence_number", sequence_number++);
            cv.put("uom", discount.uom);
            // Stored as a double from the wrapper's quantity condition.
            cv.put("quantity_condition", appliedProductDiscount.mDiscountQuantityCondition.doubleValue());
            // Brand and principal are stored alongside, so one product row carries all three
            // groupings.
            cv.put("brand", appliedProductDiscount.brand);
            cv.put("principal", appliedProductDiscount.principal);
            cv.put("discount_value", discount.subTotalDiscount.doubleValue());

            cv.put("transaction_type", pTransactionType);
            // Read back as text by getAppliedProductDiscountsAsJSONArray.
            cv.put("discount_multiplier", discount.isDiscountMultiplier);

            // Default 0 means a skipped entry is not a failure.
            long id = 0;
            // Zero-value rows are written only when the discount was selected.
            if (discount.subTotalDiscount.doubleValue() != 0 || discount.selectedDiscount) {
                id = pMDb.insert("discounts_products_applied", null, cv);
            }
            if(id < 0){
                return false;
            }
        }

        return true;

    }

    /**
     * Writes one discounts_brands_applied row per applied brand discount with the visit's account
     * and branch, the brand and principal. It follows the same skip, numbering and failure rules
     * as saveAppliedProductDiscount, but stores no product code or name.
     */
    private static boolean saveAppliedBrandDiscount(List<AppliedBrandDiscount> appliedBrandDiscounts,
                                                    String pTransactionAutoId,
                                                    String pTransactionType,
                                                    Visit pVisit,
                                                    SQLiteDatabase pMDb){

        int sequence_number = 1;
        for(AppliedBrandDiscount appliedBrandDiscount : appliedBrandDiscounts){
            Discount discount = appliedBrandDiscount.mDiscount;
            ContentValues cv = new ContentValues();

            cv.put("transaction_id", pTransactionAutoId);
            cv.put("account_code", pVisit.getAccountCode());
            cv.put("account_name", pVisit.getAccountName());
            cv.put("branch_code", pVisit.getBranchCode());
            cv.put("branch_name", pVisit.getBranchName());

            cv.put("discount_code", discount.code);
            cv.put("value_before_discount", discount.valueBeforeDiscount.doubleValue());
            // The stored after-discount value is the before value less the subtotal.
            cv.put("value_after_discount", discount.valueBeforeDiscount.subtract(discount.subTotalDiscount).doubleValue());

            cv.put("sequence_number", sequence_number++);
            cv.put("uom", discount.uom);
            cv.put("quantity_condition", appliedBrandDiscount.mDiscountQuantityCondition.doubleValue());
            // The brand column is what getHistoricalOrdersForDiscount matches for brand discounts
            // (index 1).
            cv.put("brand", appliedBrandDiscount.brand);
            cv.put("principal", appliedBrandDiscount.principal);
            cv.put("discount_value", discount.subTotalDiscount.doubleValue());

            cv.put("transaction_type", pTransactionType);
            cv.put("discount_multiplier", discount.isDiscountMultiplier);

            // Skipped rows still consume a sequence number.
            long id = 0;
            if (discount.subTotalDiscount.doubleValue() != 0 || discount.selectedDiscount) {
                id = pMDb.insert("discounts_brands_applied", null, cv);
            }

            if(id < 0){
                return false;
            }
        }

        return true;
    }

    /**
     * Writes one discounts_product_family_applied row per applied product-family discount with
     * account, branch, product family and principal, under the same skip, numbering and failure
     * rules as the other list helpers.
     */
    private static boolean saveAppliedProductFamilyDiscount(List<AppliedProductFamilyDiscount>
                                                                    appliedProductFamilyDiscounts,
                                                            String pTransactionAutoId,
                                                            String pTransactionType,
                                                            Visit pVisit, SQLiteDatabase pMDb) {

        int sequence_number = 1;
        for(AppliedProductFamilyDiscount appliedProductFamilyDiscount : appliedProductFamilyDiscounts){
            Discount discount = appliedProductFamilyDiscount.mDiscount;
            ContentValues cv = new ContentValues();

            cv.put("transaction_id", pTransactionAutoId);
            cv.put("account_code", pVisit.getAccountCode());
            cv.put("account_name", pVisit.getAccountName());
            cv.put("branch_code", pVisit.getBranchCode());
            cv.put("branch_name", pVisit.getBranchName());

            cv.put("discount_code", discount.code);
            cv.put("value_before_discount", discount.valueBeforeDiscount.doubleValue());
            cv.put("value_after_discount", discount.valueBeforeDiscount.subtract(discount.subTotalDiscount).doubleValue());

            cv.put("sequence_number", sequence_number++);
            cv.put("uom", discount.uom);
            cv.put("quantity_condition", appliedProductFamilyDiscount.mDiscountQuantityCondition.doubleValue());
            // Matched by getHistoricalOrdersForDiscount for index 7.
            cv.put("product_family", appliedProductFamilyDiscount.productFamily);
            cv.put("principal", appliedProductFamilyDiscount.principal);
            cv.put("discount_value", discount.subTotalDiscount.doubleValue());

            cv.put("transaction_type", pTransactionType);
            cv.put("discount_multiplier", discount.isDiscountMultiplier);

            long id = 0;
            // Zero subtotals are written only for selected discounts.
            if (discount.subTotalDiscount.doubleValue() != 0 || discount.selectedDiscount) {
                id = pMDb.insert("discounts_product_family_applied", null, cv);
            }
            if(id < 0){
                return false;
            }
        }

        return true;

    }

    /**
     * Same as the product-family helper but into discounts_product_family_account_applied, and
     * without a discount_multiplier value. That matches its JSON reader, which selects no such
     * column.
     */
    private static boolean saveAppliedProductFamilyAccountDiscount(List<AppliedProductFamilyAccountDiscount>
                                                                    appliedProductFamilyDiscounts,
                                                            String pTransactionAutoId,
                                                            String pTransactionType,
                                                            Visit pVisit, SQLiteDatabase pMDb) {

        int sequence_number = 1;
        for(AppliedProductFamilyAccountDiscount appliedProductFamilyDiscount : appliedProductFamilyDiscounts){
            Discount discount = appliedProductFamilyDiscount.mDiscount;
            ContentValues cv = new ContentValues();

            cv.put("transaction_id", pTransactionAutoId);
            cv.put("account_code", pVisit.getAccountCode());
            cv.put("account_name", pVisit.getAccountName());
            cv.put("branch_code", pVisit.getBranchCode());
            cv.put("branch_name", pVisit.getBranchName());

            cv.put("discount_code", discount.code);
            cv.put("value_before_discount", discount.valueBeforeDiscount.doubleValue());
            cv.put("value_after_discount", discount.valueBeforeDiscount.subtract(
                    discount.subTotalDiscount).doubleValue());

            cv.put("sequence_number", sequence_number++);
            cv.put("uom", discount.uom);
            cv.put("quantity_condition", appliedProductFamilyDiscount.mDiscountQuantityCondition.doubleValue());
            cv.put("product_family", appliedProductFamilyDiscount.productFamily);
            cv.put("principal", appliedProductFamilyDiscount.principal);
            cv.put("discount_value", discount.subTotalDiscount.doubleValue());

            // No discount_multiplier is written here, unlike the other list helpers.
            cv.put("transaction_type", pTransactionType);

            long id = 0;
            if (discount.subTotalDiscount.doubleValue() != 0 || discount.selectedDiscount) {
                // Matched by getHistoricalOrdersForDiscount for index 8.
                id = pMDb.insert("discounts_product_family_account_applied", null, cv);
            }
            if(id < 0){
                return false;
            }
        }

        return true;

    }

    /**
     * Writes one discounts_principals_applied row per applied principal discount with account,
     * branch and principal, under the same skip, numbering and failure rules as the other list
     * helpers.
     */
    private static boolean saveAppliedPrincipalDiscount(List<AppliedPrincipalDiscount>
                                                                appliedPrincipalDiscounts,
                                                        String pTransactionAutoId,
                                                        String pTransactionType,
                                                        Visit pVisit,
                                                        SQLiteDatabase pMDb) {
        int sequence_number = 1;
        for(AppliedPrincipalDiscount appliedPrincipalDiscount : appliedPrincipalDiscounts){
            Discount discount = appliedPrincipalDiscount.mDiscount;
            ContentValues cv = new ContentValues();

            cv.put("transaction_id", pTransactionAutoId);
            cv.put("account_code", pVisit.getAccountCode());
            cv.put("account_name", pVisit.getAccountName());
            cv.put("branch_code", pVisit.getBranchCode());
            cv.put("branch_name", pVisit.getBranchName());

            cv.put("discount_code", discount.code);
            cv.put("value_before_discount", discount.valueBeforeDiscount.doubleValue());
            cv.put("value_after_discount", discount.valueBeforeDiscount.subtract(
                    discount.subTotalDiscount).doubleValue());

            cv.put("sequence_number", sequence_number++);
            cv.put("uom", discount.uom);
            cv.put("quantity_condition", appliedPrincipalDiscount.mDiscountQuantityCondition.doubleValue());
            // Principal is the only grouping value stored here; getHistoricalOrdersForDiscount
            // matches it for index 2.
            cv.put("principal", appliedPrincipalDiscount.principal);
            cv.put("discount_value", discount.subTotalDiscount.doubleValue());

            cv.put("transaction_type", pTransactionType);
            cv.put("discount_multiplier", discount.isDiscountMultiplier);

            long id = 0;
            // A non-zero or selected discount is required for the insert.
            if (discount.subTotalDiscount.doubleValue() != 0 || discount.selectedDiscount) {
                id = pMDb.insert("discounts_principals_applied", null, cv);
            }
            if(id < 0){
                return false;
            }
        }

        return true;

    }

    /**
     * Writes one discounts_branches_applied row per applied branch discount with account and
     * branch but no grouping value of its own. It uses the same skip, numbering and failure rules
     * as the other list helpers.
     */
    private static boolean saveAppliedBranchDiscount(List<AppliedDiscount> appliedBranchDiscounts,
                                                     String pTransactionAutoId,
                                                     String pTransactionType,
                                                     Visit pVisit,
                                                     SQLiteDatabase pMDb) {
        int sequence_number = 1;
        for(AppliedDiscount appliedDiscount : appliedBranchDiscounts){
            Discount discount = appliedDiscount.mDiscount;
            ContentValues cv = new ContentValues();

            cv.put("transaction_id", pTransactionAutoId);
            cv.put("account_code", pVisit.getAccountCode());
            cv.put("account_name", pVisit.getAccountName());
            cv.put("branch_code", pVisit.getBranchCode());
            cv.put("branch_name", pVisit.getBranchName());

            cv.put("discount_code", discount.code);
            cv.put("value_before_discount", discount.valueBeforeDiscount.doubleValue());
            cv.put("value_after_discount", discount.valueBeforeDiscount.subtract(
                    discount.subTotalDiscount).doubleValue());

            cv.put("sequence_number", sequence_number++);
            cv.put("uom", discount.uom);
            // The quantity condition comes from the AppliedDiscount wrapper.
            cv.put("quantity_condition", appliedDiscount.mDiscountQuantityCondition.doubleValue());
            cv.put("discount_value", discount.subTotalDiscount.doubleValue());

            cv.put("transaction_type", pTransactionType);
            cv.put("discount_multiplier", discount.isDiscountMultiplier);

            long id = 0;
            if (discount.subTotalDiscount.doubleValue() != 0 || discount.selectedDiscount) {
                // getHistoricalOrdersForDiscount (index 5) groups these rows by branch_code.
                id = pMDb.insert("discounts_branches_applied", null, cv);
            }
            if(id < 0){
                return false;
            }
        }

        return true;
    }

    /**
     * Writes one discounts_accounts_applied row per applied account discount, same fields and
     * rules as the branch helper.
     */
    private static boolean saveAppliedAccountDiscount(List<AppliedDiscount> appliedAccountDiscounts,
                                                      String pTransactionAutoId,
                                                      String pTransactionType,
                                                      Visit pVisit,
                                                      SQLiteDatabase pMDb) {

        int sequence_number = 1;
        for(AppliedDiscount appliedDiscount : appliedAccountDiscounts){
            Discount discount = appliedDiscount.mDiscount;
            ContentValues cv = new ContentValues();

            cv.put("transaction_id", pTransactionAutoId);
            // account_code is written here, while the classification helper writes the
            // classification id in its place.
            cv.put("account_code", pVisit.getAccountCode());
            cv.put("account_name", pVisit.getAccountName());
            cv.put("branch_code", pVisit.getBranchCode());
            cv.put("branch_name", pVisit.getBranchName());

            cv.put("discount_code", discount.code);
            cv.put("value_before_discount", discount.valueBeforeDiscount.doubleValue());
            cv.put("value_after_discount", discount.valueBeforeDiscount.subtract(
                    discount.subTotalDiscount).doubleValue());

            cv.put("sequence_number", sequence_number++);
            cv.put("uom", discount.uom);
            cv.put("quantity_condition", appliedDiscount.mDiscountQuantityCondition.doubleValue());
            cv.put("discount_value", discount.subTotalDiscount.doubleValue());

            cv.put("transaction_type", pTransactionType);
            cv.put("discount_multiplier", discount.isDiscountMultiplier);

            long id = 0;
            // getHistoricalOrdersForDiscount (index 3) matches these rows on branch_code.
            if (discount.subTotalDiscount.doubleValue() != 0 || discount.selectedDiscount) {
                id = pMDb.insert("discounts_accounts_applied", null, cv);
            }
            if(id < 0){
                return false;
            }
        }

        return true;

    }

    /**
     * Writes one discounts_account_classifications_applied row per applied classification
     * discount. It writes account_classification_id from the visit in place of account_code and
     * otherwise follows the same rules as the branch and account helpers.
     */
    private static boolean saveAppliedAccountClassificationDiscount(List<AppliedDiscount>
                                                                            appliedAccountClassificationDiscounts,
                                                                    String pTransactionAutoId,
                                                                    String pTransactionType,
                                                                    Visit pVisit,
                                                                    SQLiteDatabase pMDb) {

        int sequence_number = 1;
        for(AppliedDiscount appliedDiscount : appliedAccountClassificationDiscounts){
            Discount discount = appliedDiscount.mDiscount;
            ContentValues cv = new ContentValues();

            cv.put("transaction_id", pTransactionAutoId);
            // The classification id replaces the account code, and the JSON reader reads it back
            // with getInt.
            cv.put("account_classification_id", pVisit.getAccountClassificationId());
            cv.put("account_name", pVisit.getAccountName());
            cv.put("branch_code", pVisit.getBranchCode());
            cv.put("branch_name", pVisit.getBranchName());

            cv.put("discount_code", discount.code);
            cv.put("value_before_discount", discount.valueBeforeDiscount.doubleValue());
            cv.put("value_after_discount", discount.valueBeforeDiscount.subtract(
                    discount.subTotalDiscount).doubleValue());

            cv.put("sequence_number", sequence_number++);
            cv.put("uom", discount.uom);
            cv.put("quantity_condition", appliedDiscount.mDiscountQuantityCondition.doubleValue());
            cv.put("discount_value", discount.subTotalDiscount.doubleValue());

            cv.put("transaction_type", pTransactionType);
            cv.put("discount_multiplier", discount.isDiscountMultiplier);

            long id = 0;
            if (discount.subTotalDiscount.doubleValue() != 0 || discount.selectedDiscount) {
                // getHistoricalOrdersForDiscount (index 4) matches these rows on branch_code.
                id = pMDb.insert("discounts_account_classifications_applied", null, cv);
            }
            if(id < 0){
                return false;
            }
        }

        return true;

    }

    /**
     * Writes a single salesman row with sequence number 1. It returns true without writing when
     * the discount or its code is null. No uom or quantity_condition value is written.
     */
    private static boolean saveAppliedSalesmanDiscount(AppliedDiscount appliedDiscount,
                                                       String pTransactionAutoId,
                                                       String pTransactionType,
                                                       Visit pVisit,
                                                       SQLiteDatabase pMDb) {

        // Returns before the visit is read, so a missing salesman discount needs no visit.
        if(appliedDiscount.mDiscount == null){
            return true;
        }
        // A discount without a code is treated the same as no discount.
        if(appliedDiscount.mDiscount.code == null){
            return true;
        }

        // From here the visit is required, as its account and branch fields are read.
        Discount discount = appliedDiscount.mDiscount;
        ContentValues cv = new ContentValues();

        cv.put("transaction_id", pTransactionAutoId);
        cv.put("account_code", pVisit.getAccountCode());
        cv.put("account_name", pVisit.getAccountName());
        cv.put("branch_code", pVisit.getBranchCode());
        cv.put("branch_name", pVisit.getBranchName());

        cv.put("discount_code", discount.code);
        cv.put("value_before_discount", discount.valueBeforeDiscount.doubleValue());
        cv.put("value_after_discount", discount.valueBeforeDiscount.subtract(
                discount.subTotalDiscount).doubleValue());

        // Always 1, as one call writes a single row.
        cv.put("sequence_number", 1);
        // The subtotal is the stored discount value; no zero check applies.
        cv.put("discount_value", discount.subTotalDiscount.doubleValue());

        cv.put("transaction_type", pTransactionType);

        // Inserted without the zero-subtotal check that the list helpers use.
        long id = pMDb.insert("discounts_salesman_applied", null, cv);

        // insert returns -1 on failure, so any row id of 0 or more counts as success.
        return id >= 0;
    }

    /**
     * Builds one JSON object per FTP applied row of the transaction and type that is not yet
     * uploaded, in the order the query returns. A JSONException from any put becomes a
     * RuntimeException, so callers get either the whole array or an exception.
     */
    public static JSONArray getAppliedFtpDiscountsAsJSONArray(Context pContext,
                                                               SQLiteDatabase pMDb,
                                                               String pTransactionAutoId,
                                                               String pTransactionType) {

        // Opened once per call; only company_id is read from it.
        SharedPreferences mPrefs = pContext.getSharedPreferences("renbedor", Context
                .MODE_PRIVATE);

        // transaction_id, transaction_type and uploaded=0 together select the rows;
        // pTransactionType must match the stored type, e.g. "0" or "1".
        Cursor cursor = pMDb.query("discounts_first_time_purchase_applied",
                new String[]{"transaction_id",
                        "client_account_first_time_purchase_discount_id",
                        "product_code",
                        "uom",
                        "sequence_number",
                        "discount_value",
                        "quantity_condition",
                        "transaction_type"},
                "transaction_id=? AND transaction_type=? AND uploaded=0",
                new String[]{pTransactionAutoId, pTransactionType}, null, null, null);

        // Empty when no row matches, so an already uploaded transaction yields [].
        JSONArray array = new JSONArray();

        try {

            // Each row is read by column position in the projection order above.
            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject();
                // Uses the _NEW transaction key; every other reader uses JSON_TRANSACTION_AUTO_ID.
                object.put(JSON_TRANSACTION_AUTO_ID_NEW, cursor.getString(0));
                object.put(JSON_CA_FTP_ID, cursor.getString(1));
                object.put(JSON_PRODUCT_CODE, cursor.getString(2));
                object.put(JSON_UOM, cursor.getString(3));
                // Sequence numbers go out as stored, including any gaps from skipped entries.
                object.put(JSON_SEQUENCE_NUMBER, cursor.getInt(4));
                object.put(JSON_DISCOUNT_VALUE, cursor.getDouble(5));
                object.put(JSON_QUANTITY_IN_DISCOUNT_CONDITION, cursor.getDouble(6));
                // Any stored type other than "1" becomes 0, e.g. "0" gives 0 and "1" gives 1.
                object.put(JSON_TRANSACTION_TYPE, cursor.getString(7).equals("1") ? 1 : 0);
                // company_id comes from the "renbedor" preferences and defaults to "0" when absent.
                object.put(JSON_COMPANY_ID, mPrefs.getString("company_id", "0"));
                array.put(object);
            }

        } catch (JSONException e) {
            throw new RuntimeException("Error getting discount computations");
        }

        cursor.close();

        return array;

    }

    /**
     * Builds one JSON object per product applied row of the transaction and type that is not yet
     * uploaded. It reads 18 columns by position, so the projection array and the getX indexes must
     * change together. Rows from both the product and per-product save passes come out here
     * together.
     */
    public static JSONArray getAppliedProductDiscountsAsJSONArray(Context pContext,
                                                                   SQLiteDatabase pMDb,
                                                                   String pTransactionAutoId,
                                                                   String pTransactionType) {

        SharedPreferences mPrefs = pContext.getSharedPreferences("renbedor", Context
                .MODE_PRIVATE);

        // Both saved passes share this table, so their rows cannot be told apart in the output.
        Cursor cursor = pMDb.query("discounts_products_applied",
                new String[]{"transaction_id",
                        "account_code",
                        "account_name",
                        "branch_code",
                        "branch_name",
                        "discount_code",
                        "value_before_discount",
                        "value_after_discount",
                        "sequence_number",
                        "product_code",
                        "product_name",
                        "uom",
                        "quantity_condition",
                        "brand",
                        "principal",
                        "discount_value",
                        "transaction_type",
                        "discount_multiplier"},
                "transaction_id=? AND transaction_type=? AND uploaded=0",
                new String[]{pTransactionAutoId, pTransactionType}, null, null, null);

        JSONArray array = new JSONArray();

        try {

            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject();
                // The transaction id goes out under the older key name.
                object.put(JSON_TRANSACTION_AUTO_ID, cursor.getString(0));
                object.put(JSON_ACCOUNT_CODE, cursor.getString(1));
                object.put(JSON_ACCOUNT_NAME, cursor.getString(2));
                object.put(JSON_BRANCH_CODE, cursor.getString(3));
                object.put(JSON_BRANCH_NAME, cursor.getString(4));
                object.put(JSON_DISCOUNT_CODE, cursor.getString(5));
                object.put(JSON_VALUE_BEFORE_DISCOUNT, cursor.getDouble(6));
                object.put(JSON_VALUE_AFTER_DISCOUNT, cursor.getDouble(7));
                object.put(JSON_SEQUENCE_NUMBER, cursor.getInt(8));
                object.put(JSON_PRODUCT_ITEM_CODE, cursor.getString(9));
                object.put(JSON_PRODUCT_NAME, cursor.getString(10));
                object.put(JSON_UOM, cursor.getString(11));
                object.put(JSON_QUANTITY_IN_DISCOUNT_CONDITION, cursor.getDouble(12));
                object.put(JSON_BRAND, cursor.getString(13));
                object.put(JSON_PRINCIPAL, cursor.getString(14));
                object.put(JSON_DISCOUNT_VALUE, cursor.getDouble(15));
                // "1" becomes 1 and anything else 0.
                object.put(JSON_TRANSACTION_TYPE, cursor.getString(16).equals("1") ? 1 : 0);
                object.put(JSON_COMPANY_ID, mPrefs.getString("company_id", "0"));
                // The multiplier is read as text at index 17, the last column.
                object.put(JSON_DISCOUNT_MULTIPLIER, cursor.getString(17));
                array.put(object);
            }

        } catch (JSONException e) {
            throw new RuntimeException("Error getting discount computations");
        }

        cursor.close();

        return array;

    }

    /**
     * Builds one JSON object per brand applied row of the transaction and type that is not yet
     * uploaded, reading 16 columns by position. It wraps a JSONException in a RuntimeException
     * like the other readers.
     */
    public static JSONArray getAppliedBrandDiscountsAsJSONArray(Context pContext,
                                                                 SQLiteDatabase pMDb,
                                                                 String pTransactionAutoId,
                                                                 String pTransactionType) {

        SharedPreferences mPrefs = pContext.getSharedPreferences("renbedor", Context
                .MODE_PRIVATE);

        // No product columns here; brand and principal are at 11 and 12.
        Cursor cursor = pMDb.query("discounts_brands_applied",
                new String[]{"transaction_id",
                        "account_code",
                        "account_name",
                        "branch_code",
                        "branch_name",
                        "discount_code",
                        "value_before_discount",
                        "value_after_discount",
                        "sequence_number",
                        "uom",
                        "quantity_condition",
                        "brand",
                        "principal",
                        "discount_value",
                        "transaction_type",
                        "discount_multiplier"},
                "transaction_id=? AND transaction_type=? AND uploaded=0",
                new String[]{pTransactionAutoId, pTransactionType}, null, null, null);

        JSONArray array = new JSONArray();

        try {

            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject();
                object.put(JSON_TRANSACTION_AUTO_ID, cursor.getString(0));
                object.put(JSON_ACCOUNT_CODE, cursor.getString(1));
                object.put(JSON_ACCOUNT_NAME, cursor.getString(2));
                object.put(JSON_BRANCH_CODE, cursor.getString(3));
                object.put(JSON_BRANCH_NAME, cursor.getString(4));
                object.put(JSON_DISCOUNT_CODE, cursor.getString(5));
                object.put(JSON_VALUE_BEFORE_DISCOUNT, cursor.getDouble(6));
                object.put(JSON_VALUE_AFTER_DISCOUNT, cursor.getDouble(7));
                object.put(JSON_SEQUENCE_NUMBER, cursor.getInt(8));
                object.put(JSON_UOM, cursor.getString(9));
                object.put(JSON_QUANTITY_IN_DISCOUNT_CONDITION, cursor.getDouble(10));
                // Brand at index 11, matching the projection order.
                object.put(JSON_BRAND, cursor.getString(11));
                object.put(JSON_PRINCIPAL, cursor.getString(12));
                object.put(JSON_DISCOUNT_VALUE, cursor.getDouble(13));
                object.put(JSON_TRANSACTION_TYPE, cursor.getString(14).equals("1") ? 1 : 0);
                object.put(JSON_COMPANY_ID, mPrefs.getString("company_id", "0"));
                object.put(JSON_DISCOUNT_MULTIPLIER, cursor.getString(15));
                array.put(object);
            }

        } catch (JSONException e) {
            throw new RuntimeException("Error getting discount computations");
        }

        cursor.close();

        return array;

    }

    /**
     * Builds one JSON object per product-family applied row of the transaction and type that is
     * not yet uploaded, reading 16 columns by position with product_family at index 11.
     */
    public static JSONArray getAppliedProductFamilyDiscountsAsJSONArray(Context pContext,
                                                                         SQLiteDatabase pMDb,
                                                                         String
                                                                                 pTransactionAutoId,
                                                                         String pTransactionType) {

        SharedPreferences mPrefs = pContext.getSharedPreferences("renbedor", Context
                .MODE_PRIVATE);

        Cursor cursor = pMDb.query("discounts_product_family_applied",
                new String[]{"transaction_id",
                        "account_code",
                        "account_name",
                        "branch_code",
                        "branch_name",
                        "discount_code",
                        "value_before_discount",
                        "value_after_discount",
                        "sequence_number",
                        "uom",
                        "quantity_condition",
                        "product_family",
                        "principal",
                        "discount_value",
                        "transaction_type",
                        "discount_multiplier"},
                "transaction_id=? AND transaction_type=? AND uploaded=0",
                new String[]{pTransactionAutoId, pTransactionType}, null, null, null);

        JSONArray array = new JSONArray();

        try {

            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject();
                object.put(JSON_TRANSACTION_AUTO_ID, cursor.getString(0));
                object.put(JSON_ACCOUNT_CODE, cursor.getString(1));
                object.put(JSON_ACCOUNT_NAME, cursor.getString(2));
                object.put(JSON_BRANCH_CODE, cursor.getString(3));
                object.put(JSON_BRANCH_NAME, cursor.getString(4));
                object.put(JSON_DISCOUNT_CODE, cursor.getString(5));
                object.put(JSON_VALUE_BEFORE_DISCOUNT, cursor.getDouble(6));
                object.put(JSON_VALUE_AFTER_DISCOUNT, cursor.getDouble(7));
                object.put(JSON_SEQUENCE_NUMBER, cursor.getInt(8));
                object.put(JSON_UOM, cursor.getString(9));
                object.put(JSON_QUANTITY_IN_DISCOUNT_CONDITION, cursor.getDouble(10));
                // Product family at index 11, principal at 12.
                object.put(JSON_PRODUCT_FAMILY, cursor.getString(11));
                object.put(JSON_PRINCIPAL, cursor.getString(12));
                object.put(JSON_DISCOUNT_VALUE, cursor.getDouble(13));
                object.put(JSON_TRANSACTION_TYPE, cursor.getString(14).equals("1") ? 1 : 0);
                object.put(JSON_COMPANY_ID, mPrefs.getString("company_id", "0"));
                object.put(JSON_DISCOUNT_MULTIPLIER, cursor.getString(15));
                array.put(object);
            }

        } catch (JSONException e) {
            throw new RuntimeException("Error getting discount computations");
        }

        cursor.close();

        return array;

    }

    /**
     * Builds one JSON object per product-family-account applied row of the transaction and type
     * that is not yet uploaded. It reads 15 columns, with no discount_multiplier, matching what
     * saveAppliedProductFamilyAccountDiscount writes.
     */
    public static JSONArray getAppliedProductFamilyAccountDiscountsAsJSONArray(Context pContext,
                                                                        SQLiteDatabase pMDb,
                                                                        String
                                                                                pTransactionAutoId,
                                                                        String pTransactionType) {

        SharedPreferences mPrefs = pContext.getSharedPreferences("renbedor", Context
                .MODE_PRIVATE);

        // The projection ends at transaction_type; there is no multiplier column to read.
        Cursor cursor = pMDb.query("discounts_product_family_account_applied",
                new String[]{"transaction_id",
                        "account_code",
                        "account_name",
                        "branch_code",
                        "branch_name",
                        "discount_code",
                        "value_before_discount",
                        "value_after_discount",
                        "sequence_number",
                        "uom",
                        "quantity_condition",
                        "product_family",
                        "principal",
                        "discount_value",
                        "transaction_type"},
                "transaction_id=? AND transaction_type=? AND uploaded=0",
                new String[]{pTransactionAutoId, pTransactionType}, null, null, null);

        JSONArray array = new JSONArray();

        try {

            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject();
                object.put(JSON_TRANSACTION_AUTO_ID, cursor.getString(0));
                object.put(JSON_ACCOUNT_CODE, cursor.getString(1));
                object.put(JSON_ACCOUNT_NAME, cursor.getString(2));
                object.put(JSON_BRANCH_CODE, cursor.getString(3));
                object.put(JSON_BRANCH_NAME, cursor.getString(4));
                object.put(JSON_DISCOUNT_CODE, cursor.getString(5));
                object.put(JSON_VALUE_BEFORE_DISCOUNT, cursor.getDouble(6));
                object.put(JSON_VALUE_AFTER_DISCOUNT, cursor.getDouble(7));
                object.put(JSON_SEQUENCE_NUMBER, cursor.getInt(8));
                object.put(JSON_UOM, cursor.getString(9));
                object.put(JSON_QUANTITY_IN_DISCOUNT_CONDITION, cursor.getDouble(10));
                object.put(JSON_PRODUCT_FAMILY, cursor.getString(11));
                object.put(JSON_PRINCIPAL, cursor.getString(12));
                object.put(JSON_DISCOUNT_VALUE, cursor.getDouble(13));
                object.put(JSON_TRANSACTION_TYPE, cursor.getString(14).equals("1") ? 1 : 0);
                object.put(JSON_COMPANY_ID, mPrefs.getString("company_id", "0"));
                array.put(object);
            }

        } catch (JSONException e) {
            throw new RuntimeException("Error getting discount computations");
        }

        cursor.close();

        return array;

    }

    /**
     * Builds one JSON object per branch applied row of the transaction and type that is not yet
     * uploaded, reading 14 columns with no grouping column.
     */
    public static JSONArray getAppliedBranchDiscountsAsJSONArray(Context pContext,
                                                                  SQLiteDatabase pMDb,
                                                                  String pTransactionAutoId,
                                                                  String pTransactionType) {

        SharedPreferences mPrefs = pContext.getSharedPreferences("renbedor", Context
                .MODE_PRIVATE);

        // Discount value sits at index 11 and transaction_type at 12, since there is no grouping
        // column.
        Cursor cursor = pMDb.query("discounts_branches_applied",
                new String[]{"transaction_id",
                        "account_code",
                        "account_name",
                        "branch_code",
                        "branch_name",
                        "discount_code",
                        "value_before_discount",
                        "value_after_discount",
                        "sequence_number",
                        "uom",
                        "quantity_condition",
                        "discount_value",
                        "transaction_type",
                        "discount_multiplier"},
                "transaction_id=? AND transaction_type=? AND uploaded=0",
                new String[]{pTransactionAutoId, pTransactionType}, null, null, null);

        JSONArray array = new JSONArray();

        try {

            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject();
                object.put(JSON_TRANSACTION_AUTO_ID, cursor.getString(0));
                object.put(JSON_ACCOUNT_CODE, cursor.getString(1));
                object.put(JSON_ACCOUNT_NAME, cursor.getString(2));
                object.put(JSON_BRANCH_CODE, cursor.getString(3));
                object.put(JSON_BRANCH_NAME, cursor.getString(4));
                object.put(JSON_DISCOUNT_CODE, cursor.getString(5));
                object.put(JSON_VALUE_BEFORE_DISCOUNT, cursor.getDouble(6));
                object.put(JSON_VALUE_AFTER_DISCOUNT, cursor.getDouble(7));
                object.put(JSON_SEQUENCE_NUMBER, cursor.getInt(8));
                object.put(JSON_UOM, cursor.getString(9));
                object.put(JSON_QUANTITY_IN_DISCOUNT_CONDITION, cursor.getDouble(10));
                object.put(JSON_DISCOUNT_VALUE, cursor.getDouble(11));
                object.put(JSON_TRANSACTION_TYPE, cursor.getString(12).equals("1") ? 1 : 0);
                // The multiplier is put before company_id here; JSONObject key order carries no
                // meaning for lookups.
                object.put(JSON_DISCOUNT_MULTIPLIER, cursor.getString(13));
                object.put(JSON_COMPANY_ID, mPrefs.getString("company_id", "0"));
                array.put(object);
            }

        } catch (JSONException e) {
            throw new RuntimeException("Error getting discount computations");
        }

        cursor.close();

        return array;

    }

    /**
     * Builds one JSON object per cash applied row of the transaction and type that is not yet
     * uploaded, reading 14 columns by position. A JSONException becomes a RuntimeException with a
     * cash-specific message.
     */
    public static JSONArray getAppliedCashDiscountsAsJSONArray(Context pContext,
                                                                 SQLiteDatabase pMDb,
                                                                 String pTransactionAutoId,
                                                                 String pTransactionType) {

        SharedPreferences mPrefs = pContext.getSharedPreferences("renbedor", Context
                .MODE_PRIVATE);

        // Same projection as the branch reader, taken from discounts_cash_applied.
        Cursor cursor = pMDb.query("discounts_cash_applied",
                new String[]{"transaction_id",
                        "account_code",
                        "account_name",
                        "branch_code",
                        "branch_name",
                        "discount_code",
                        "value_before_discount",
                        "value_after_discount",
                        "sequence_number",
                        "uom",
                        "quantity_condition",
                        "discount_value",
                        "transaction_type",
                        "discount_multiplier"},
                "transaction_id=? AND transaction_type=? AND uploaded=0",
                new String[]{pTransactionAutoId, pTransactionType}, null, null, null);

        JSONArray array = new JSONArray();

        try {

            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject();
                object.put(JSON_TRANSACTION_AUTO_ID, cursor.getString(0));
                object.put(JSON_ACCOUNT_CODE, cursor.getString(1));
                object.put(JSON_ACCOUNT_NAME, cursor.getString(2));
                object.put(JSON_BRANCH_CODE, cursor.getString(3));
                object.put(JSON_BRANCH_NAME, cursor.getString(4));
                object.put(JSON_DISCOUNT_CODE, cursor.getString(5));
                object.put(JSON_VALUE_BEFORE_DISCOUNT, cursor.getDouble(6));
                object.put(JSON_VALUE_AFTER_DISCOUNT, cursor.getDouble(7));
                object.put(JSON_SEQUENCE_NUMBER, cursor.getInt(8));
                object.put(JSON_UOM, cursor.getString(9));
                // quantity_condition is read with getString, so this payload carries the quantity
                // as text while the other readers send a number.
                object.put(JSON_QUANTITY_IN_DISCOUNT_CONDITION, cursor.getString(10));
                object.put(JSON_DISCOUNT_VALUE, cursor.getDouble(11));
                object.put(JSON_TRANSACTION_TYPE, cursor.getString(12).equals("1") ? 1 : 0);
                object.put(JSON_DISCOUNT_MULTIPLIER, cursor.getString(13));
                object.put(JSON_COMPANY_ID, mPrefs.getString("company_id", "0"));
                array.put(object);
            }

        } catch (JSONException e) {
            throw new RuntimeException("Error getting cash discount");
        }

        cursor.close();

        return array;

    }

    /**
     * Builds one JSON object per principal applied row of the transaction and type that is not yet
     * uploaded, reading 15 columns with principal at index 11.
     */
    public static JSONArray getAppliedPrincipalDiscountsAsJSONArray(Context pContext,
                                                                     SQLiteDatabase pMDb,
                                                                     String pTransactionAutoId,
                                                                     String pTransactionType) {

        SharedPreferences mPrefs = pContext.getSharedPreferences("renbedor", Context
                .MODE_PRIVATE);

        Cursor cursor = pMDb.query("discounts_principals_applied",
                new String[]{"transaction_id",
                        "account_code",
                        "account_name",
                        "branch_code",
                        "branch_name",
                        "discount_code",
                        "value_before_discount",
                        "value_after_discount",
                        "sequence_number",
                        "uom",
                        "quantity_condition",
                        "principal",
                        "discount_value",
                        "transaction_type",
                        "discount_multiplier"},
                "transaction_id=? AND transaction_type=? AND uploaded=0",
                new String[]{pTransactionAutoId, pTransactionType}, null, null, null);

        JSONArray array = new JSONArray();

        try {

            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject();
                object.put(JSON_TRANSACTION_AUTO_ID, cursor.getString(0));
                object.put(JSON_ACCOUNT_CODE, cursor.getString(1));
                object.put(JSON_ACCOUNT_NAME, cursor.getString(2));
                object.put(JSON_BRANCH_CODE, cursor.getString(3));
                object.put(JSON_BRANCH_NAME, cursor.getString(4));
                object.put(JSON_DISCOUNT_CODE, cursor.getString(5));
                object.put(JSON_VALUE_BEFORE_DISCOUNT, cursor.getDouble(6));
                object.put(JSON_VALUE_AFTER_DISCOUNT, cursor.getDouble(7));
                object.put(JSON_SEQUENCE_NUMBER, cursor.getInt(8));
                object.put(JSON_UOM, cursor.getString(9));
                object.put(JSON_QUANTITY_IN_DISCOUNT_CONDITION, cursor.getDouble(10));
                // Principal at 11, then the discount value at 12.
                object.put(JSON_PRINCIPAL, cursor.getString(11));
                object.put(JSON_DISCOUNT_VALUE, cursor.getDouble(12));
                object.put(JSON_TRANSACTION_TYPE, cursor.getString(13).equals("1") ? 1 : 0);
                object.put(JSON_COMPANY_ID, mPrefs.getString("company_id", "0"));
                object.put(JSON_DISCOUNT_MULTIPLIER, cursor.getString(14));
                array.put(object);
            }

        } catch (JSONException e) {
            throw new RuntimeException("Error getting discount computations");
        }

        cursor.close();

        return array;

    }

    /**
     * Builds one JSON object per account applied row of the transaction and type that is not yet
     * uploaded, reading 14 columns with no grouping column.
     */
    public static JSONArray getAppliedAccountDiscountsAsJSONArray(Context pContext,
                                                                   SQLiteDatabase pMDb,
                                                                   String pTransactionAutoId,
                                                                   String pTransactionType) {

        SharedPreferences mPrefs = pContext.getSharedPreferences("renbedor", Context
                .MODE_PRIVATE);

        Cursor cursor = pMDb.query("discounts_accounts_applied",
                new String[]{"transaction_id",
                        "account_code",
                        "account_name",
                        "branch_code",
                        "branch_name",
                        "discount_code",
                        "value_before_discount",
                        "value_after_discount",
                        "sequence_number",
                        "uom",
                        "quantity_condition",
                        "discount_value",
                        "transaction_type",
                        "discount_multiplier"},
                "transaction_id=? AND transaction_type=? AND uploaded=0",
                new String[]{pTransactionAutoId, pTransactionType}, null, null, null);

        JSONArray array = new JSONArray();

        try {

            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject();
                object.put(JSON_TRANSACTION_AUTO_ID, cursor.getString(0));
                object.put(JSON_ACCOUNT_CODE, cursor.getString(1));
                object.put(JSON_ACCOUNT_NAME, cursor.getString(2));
                object.put(JSON_BRANCH_CODE, cursor.getString(3));
                object.put(JSON_BRANCH_NAME, cursor.getString(4));
                object.put(JSON_DISCOUNT_CODE, cursor.getString(5));
                object.put(JSON_VALUE_BEFORE_DISCOUNT, cursor.getDouble(6));
                object.put(JSON_VALUE_AFTER_DISCOUNT, cursor.getDouble(7));
                object.put(JSON_SEQUENCE_NUMBER, cursor.getInt(8));
                object.put(JSON_UOM, cursor.getString(9));
                object.put(JSON_QUANTITY_IN_DISCOUNT_CONDITION, cursor.getDouble(10));
                object.put(JSON_DISCOUNT_VALUE, cursor.getDouble(11));
                object.put(JSON_TRANSACTION_TYPE, cursor.getString(12).equals("1") ? 1 : 0);
                object.put(JSON_COMPANY_ID, mPrefs.getString("company_id", "0"));
                object.put(JSON_DISCOUNT_MULTIPLIER, cursor.getString(13));
                array.put(object);
            }

        } catch (JSONException e) {
            throw new RuntimeException("Error getting discount computations");
        }

        cursor.close();

        return array;

    }

    /**
     * Builds one JSON object per classification applied row of the transaction and type that is
     * not yet uploaded. The classification id takes the place of the account code.
     */
    public static JSONArray getAppliedAccountClassificationDiscountsAsJSONArray(Context pContext,
                                                                                 SQLiteDatabase
                                                                                         pMDb,
                                                                                 String
                                                                                         pTransactionAutoId,
                                                                                 String
                                                                                         pTransactionType) {

        SharedPreferences mPrefs = pContext.getSharedPreferences("renbedor", Context
                .MODE_PRIVATE);

        // The second column is account_classification_id, not account_code.
        Cursor cursor = pMDb.query("discounts_account_classifications_applied",
                new String[]{"transaction_id",
                        "account_classification_id",
                        "account_name",
                        "branch_code",
                        "branch_name",
                        "discount_code",
                        "value_before_discount",
                        "value_after_discount",
                        "sequence_number",
                        "uom",
                        "quantity_condition",
                        "discount_value",
                        "transaction_type",
                        "discount_multiplier"},
                "transaction_id=? AND transaction_type=? AND uploaded=0",
                new String[]{pTransactionAutoId, pTransactionType}, null, null, null);

        JSONArray array = new JSONArray();

        try {

            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject();
                object.put(JSON_TRANSACTION_AUTO_ID, cursor.getString(0));
                // Read with getInt, so the id goes out as a number.
                object.put(JSON_ACCOUNT_CLASSIFICATION_ID, cursor.getInt(1));
                object.put(JSON_ACCOUNT_NAME, cursor.getString(2));
                object.put(JSON_BRANCH_CODE, cursor.getString(3));
                object.put(JSON_BRANCH_NAME, cursor.getString(4));
                object.put(JSON_DISCOUNT_CODE, cursor.getString(5));
                object.put(JSON_VALUE_BEFORE_DISCOUNT, cursor.getDouble(6));
                object.put(JSON_VALUE_AFTER_DISCOUNT, cursor.getDouble(7));
                object.put(JSON_SEQUENCE_NUMBER, cursor.getInt(8));
                object.put(JSON_UOM, cursor.getString(9));
                object.put(JSON_QUANTITY_IN_DISCOUNT_CONDITION, cursor.getDouble(10));
                object.put(JSON_DISCOUNT_VALUE, cursor.getDouble(11));
                object.put(JSON_TRANSACTION_TYPE, cursor.getString(12).equals("1") ? 1 : 0);
                object.put(JSON_COMPANY_ID, mPrefs.getString("company_id", "0"));
                object.put(JSON_DISCOUNT_MULTIPLIER, cursor.getString(13));
                array.put(object);
            }

        } catch (JSONException e) {
            throw new RuntimeException("Error getting discount computations");
        }

        cursor.close();

        return array;

    }

    /**
     * Builds one JSON object per salesman applied row of the transaction and type that is not yet
     * uploaded, reading 13 columns with no multiplier.
     */
    public static JSONArray getAppliedSalesmanDiscountsAsJSONArray(Context pContext,
                                                                    SQLiteDatabase pMDb,
                                                                    String pTransactionAutoId,
                                                                    String pTransactionType) {

        SharedPreferences mPrefs = pContext.getSharedPreferences("renbedor", Context
                .MODE_PRIVATE);

        // uom and quantity_condition are selected even though saveAppliedSalesmanDiscount does not
        // set them.
        Cursor cursor = pMDb.query("discounts_salesman_applied",
                new String[]{"transaction_id",
                        "account_code",
                        "account_name",
                        "branch_code",
                        "branch_name",
                        "discount_code",
                        "value_before_discount",
                        "value_after_discount",
                        "sequence_number",
                        "uom",
                        "quantity_condition",
                        "discount_value",
                        "transaction_type"},
                "transaction_id=? AND transaction_type=? AND uploaded=0",
                new String[]{pTransactionAutoId, pTransactionType}, null, null, null);

        JSONArray array = new JSONArray();

        try {

            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject();
                object.put(JSON_TRANSACTION_AUTO_ID, cursor.getString(0));
                object.put(JSON_ACCOUNT_CODE, cursor.getString(1));
                object.put(JSON_ACCOUNT_NAME, cursor.getString(2));
                object.put(JSON_BRANCH_CODE, cursor.getString(3));
                object.put(JSON_BRANCH_NAME, cursor.getString(4));
                object.put(JSON_DISCOUNT_CODE, cursor.getString(5));
                object.put(JSON_VALUE_BEFORE_DISCOUNT, cursor.getDouble(6));
                object.put(JSON_VALUE_AFTER_DISCOUNT, cursor.getDouble(7));
                object.put(JSON_SEQUENCE_NUMBER, cursor.getInt(8));
                // These two fields carry whatever the salesman rows hold in the columns their save
                // leaves unset.
                object.put(JSON_UOM, cursor.getString(9));
                object.put(JSON_QUANTITY_IN_DISCOUNT_CONDITION, cursor.getDouble(10));
                object.put(JSON_DISCOUNT_VALUE, cursor.getDouble(11));
                object.put(JSON_TRANSACTION_TYPE, cursor.getString(12).equals("1") ? 1 : 0);
                object.put(JSON_COMPANY_ID, mPrefs.getString("company_id", "0"));
                array.put(object);
            }

        } catch (JSONException e) {
            throw new RuntimeException("Error getting discount computations");
        }

        cursor.close();

        return array;

    }

    /**
     * Sets uploaded = 1 on every FTP row of the transaction, whatever its transaction_type, so
     * getAppliedFtpDiscountsAsJSONArray stops returning them. The rows stay in the table, so they
     * still count in getTotalFirstTimePurchaseDiscountValueApplied and still hide their products
     * from getFirstTimePurchaseDiscounts.
     */
    public static void updateFtpDiscountsAsUploaded(SQLiteDatabase pMDb, String pTransactionAutoId) {
        ContentValues args = new ContentValues();
        args.put("uploaded", 1);
        // The number of updated rows that update returns is not used, so a transaction with no
        // rows passes silently.
        pMDb.update("discounts_first_time_purchase_applied", args, "transaction_id=?", new
                String[]{pTransactionAutoId});
    }

    /**
     * Marks every product row of the transaction as uploaded, covering rows from both the product
     * and per-product passes.
     */
    public static void updateProductDiscountsAsUploaded(SQLiteDatabase pMDb, String pTransactionAutoId) {
        ContentValues args = new ContentValues();
        args.put("uploaded", 1);
        pMDb.update("discounts_products_applied", args, "transaction_id=?", new
                String[]{pTransactionAutoId});
    }

    /**
     * Marks every brand row of the transaction as uploaded, whatever its type.
     */
    public static void updateBrandDiscountsAsUploaded(SQLiteDatabase pMDb, String
            pTransactionAutoId) {
        ContentValues args = new ContentValues();
        args.put("uploaded", 1);
        pMDb.update("discounts_brands_applied", args, "transaction_id=?", new
                String[]{pTransactionAutoId});
    }

    /**
     * Marks every product-family row of the transaction as uploaded.
     */
    public static void updateProductFamilyDiscountsAsUploaded(SQLiteDatabase pMDb, String
            pTransactionAutoId) {
        ContentValues args = new ContentValues();
        args.put("uploaded", 1);
        pMDb.update("discounts_product_family_applied", args, "transaction_id=?", new
                String[]{pTransactionAutoId});
    }

    /**
     * Marks every branch row of the transaction as uploaded.
     */
    public static void updateBranchDiscountsAsUploaded(SQLiteDatabase pMDb, String
            pTransactionAutoId) {
        ContentValues args = new ContentValues();
        args.put("uploaded", 1);
        pMDb.update("discounts_branches_applied", args, "transaction_id=?", new
                String[]{pTransactionAutoId});
    }

    /**
     * Marks every principal row of the transaction as uploaded.
     */
    public static void updatePrincipalDiscountsAsUploaded(SQLiteDatabase pMDb, String
            pTransactionAutoId) {
        ContentValues args = new ContentValues();
        args.put("uploaded", 1);
        pMDb.update("discounts_principals_applied", args, "transaction_id=?", new
                String[]{pTransactionAutoId});
    }

    /**
     * Marks every account row of the transaction as uploaded.
     */
    public static void updateAccountDiscountsAsUploaded(SQLiteDatabase pMDb, String
            pTransactionAutoId) {
        ContentValues args = new ContentValues();
        args.put("uploaded", 1);
        pMDb.update("discounts_accounts_applied", args, "transaction_id=?", new
                String[]{pTransactionAutoId});
    }

    /**
     * Marks every classification row of the transaction as uploaded.
     */
    public static void updateAccountClassificationDiscountsAsUploaded(SQLiteDatabase pMDb,
                                                                      String pTransactionAutoId) {
        ContentValues args = new ContentValues();
        args.put("uploaded", 1);
        pMDb.update("discounts_account_classifications_applied", args, "transaction_id=?", new
                String[]{pTransactionAutoId});
    }

    /**
     * Marks every salesman row of the transaction as uploaded.
     */
    public static void updateSalesmanDiscountAsUploaded(SQLiteDatabase pMDb,
                                                        String pTransactionAutoId) {
        ContentValues args = new ContentValues();
        args.put("uploaded", 1);
        pMDb.update("discounts_salesman_applied", args, "transaction_id=?", new
                String[]{pTransactionAutoId});
    }

    /**
     * Marks every cash row of the transaction as uploaded.
     */
    public static void updateCashDiscountAsUploaded(SQLiteDatabase pMDb,
                                                        String pTransactionAutoId) {
        ContentValues args = new ContentValues();
        args.put("uploaded", 1);
        pMDb.update("discounts_cash_applied", args, "transaction_id=?", new
                String[]{pTransactionAutoId});
    }

    /**
     * Deletes the transaction's rows from eight applied tables in turn and reports nothing. Rows
     * for the transaction in discounts_first_time_purchase_applied,
     * discounts_product_family_account_applied and discounts_cash_applied are not touched here.
     */
    public static void deleteAppliedDiscount(String transactionId, SQLiteDatabase db){
        // Each delete matches on transaction_id alone, so rows of both transaction types go.
        db.delete("discounts_products_applied",
                "transaction_id=?",
                new
                        String[]{transactionId});
        db.delete("discounts_brands_applied",
                "transaction_id=?",
                new
                        String[]{transactionId});
        db.delete("discounts_product_family_applied",
                "transaction_id=?",
                new
                        String[]{transactionId});
        db.delete("discounts_principals_applied",
                "transaction_id=?",
                new
                        String[]{transactionId});
        db.delete("discounts_accounts_applied",
                "transaction_id=?",
                new
                        String[]{transactionId});
        db.delete("discounts_account_classifications_applied",
                "transaction_id=?",
                new
                        String[]{transactionId});
        db.delete("discounts_salesman_applied",
                "transaction_id=?",
                new
                        String[]{transactionId});
        // Branch rows are removed last; the order has no effect, since the deletes are
        // independent.
        db.delete("discounts_branches_applied",
                "transaction_id=?",
                new
                        String[]{transactionId});
    }

    // discounts applied ---

    public static BigDecimal getTotalProductDiscountValueApplied(SQLiteDatabase mDb, String
                                                                         transactionAutoId) {

        // Sums discount_value over all of the transaction's rows, regardless of transaction_type
        // or the uploaded flag. An aggregate without GROUP BY always yields one row, so
        // moveToFirst succeeds even when the transaction has no rows; the sum is then SQL NULL and
        // the result is whatever getDouble returns for NULL.
        Cursor cursor = mDb.rawQuery("SELECT SUM(discount_value)" +
                " FROM discounts_products_applied" +
                " WHERE transaction_id = ?", new String[]{transactionAutoId});

        // Stays zero only if the cursor has no row at all.
        BigDecimal result = BigDecimal.ZERO;
        // One row is always present for SUM, as noted above.
        if (cursor.moveToFirst()) {
            // BigDecimal.valueOf goes through Double.toString, so 12.5 stays 12.5 with no binary
            // tail, unlike the new BigDecimal(double) used in the fetch methods.
            result = BigDecimal.valueOf(cursor.getDouble(0));
        }
        cursor.close();
        return result;
    }

    /**
     * Sum of brand discount values for the transaction, over both types and both upload states.
     */
    public static BigDecimal getTotalBrandDiscountValueApplied(SQLiteDatabase mDb, String
            transactionAutoId) {

        Cursor cursor = mDb.rawQuery("SELECT SUM(discount_value)" +
                " FROM discounts_brands_applied" +
                " WHERE transaction_id = ?", new String[]{transactionAutoId});

        BigDecimal result = BigDecimal.ZERO;
        if (cursor.moveToFirst()) {
            result = BigDecimal.valueOf(cursor.getDouble(0));
        }
        cursor.close();
        return result;
    }

    /**
     * Sum of product-family discount values for the transaction.
     */
    public static BigDecimal getTotalProductFamilyDiscountValueApplied(SQLiteDatabase mDb, String
            transactionAutoId) {

        Cursor cursor = mDb.rawQuery("SELECT SUM(discount_value)" +
                " FROM discounts_product_family_applied" +
                " WHERE transaction_id = ?", new String[]{transactionAutoId});

        BigDecimal result = BigDecimal.ZERO;
        if (cursor.moveToFirst()) {
            result = BigDecimal.valueOf(cursor.getDouble(0));
        }
        cursor.close();
        return result;
    }

    /**
     * Sum of product-family-account discount values for the transaction.
     */
    public static BigDecimal getTotalProductFamilyAccountDiscountValueApplied(SQLiteDatabase mDb, String
            transactionAutoId) {

        Cursor cursor = mDb.rawQuery("SELECT SUM(discount_value)" +
                " FROM discounts_product_family_account_applied" +
                " WHERE transaction_id = ?", new String[]{transactionAutoId});

        BigDecimal result = BigDecimal.ZERO;
        if (cursor.moveToFirst()) {
            result = BigDecimal.valueOf(cursor.getDouble(0));
        }
        cursor.close();
        return result;
    }

    /**
     * Sum of principal discount values for the transaction.
     */
    public static BigDecimal getTotalPrincipalDiscountValueApplied(SQLiteDatabase mDb, String
            transactionAutoId) {

        Cursor cursor = mDb.rawQuery("SELECT SUM(discount_value)" +
                " FROM discounts_principals_applied" +
                " WHERE transaction_id = ?", new String[]{transactionAutoId});

        BigDecimal result = BigDecimal.ZERO;
        if (cursor.moveToFirst()) {
            result = BigDecimal.valueOf(cursor.getDouble(0));
        }
        cursor.close();
        return result;
    }

    /**
     * Sum of account discount values for the transaction.
     */
    public static BigDecimal getTotalAccountDiscountValueApplied(SQLiteDatabase mDb, String
            transactionAutoId) {

        Cursor cursor = mDb.rawQuery("SELECT SUM(discount_value)" +
                " FROM discounts_accounts_applied" +
                " WHERE transaction_id = ?", new String[]{transactionAutoId});

        BigDecimal result = BigDecimal.ZERO;
        if (cursor.moveToFirst()) {
            result = BigDecimal.valueOf(cursor.getDouble(0));
        }
        cursor.close();
        return result;
    }

    /**
     * Sum of branch discount values for the transaction.
     */
    public static BigDecimal getTotalBranchDiscountValueApplied(SQLiteDatabase mDb, String
            transactionAutoId) {

        Cursor cursor = mDb.rawQuery("SELECT SUM(discount_value)" +
                " FROM discounts_branches_applied" +
                " WHERE transaction_id = ?", new String[]{transactionAutoId});

        BigDecimal result = BigDecimal.ZERO;
        if (cursor.moveToFirst()) {
            result = BigDecimal.valueOf(cursor.getDouble(0));
        }
        cursor.close();
        return result;
    }

    /**
     * Sum of classification discount values for the transaction.
     */
    public static BigDecimal getTotalAccountClassificationDiscountValueApplied(SQLiteDatabase mDb,
                                                                               String
                                                                               transactionAutoId) {

        Cursor cursor = mDb.rawQuery("SELECT SUM(discount_value)" +
                " FROM discounts_account_classifications_applied" +
                " WHERE transaction_id = ?", new String[]{transactionAutoId});

        BigDecimal result = BigDecimal.ZERO;

        if (cursor.moveToFirst()) {
            result = BigDecimal.valueOf(cursor.getDouble(0));
        }
        cursor.close();

        return result;

    }


    /**
     * Sum of first-time-purchase discount values for the transaction.
     */
    public static BigDecimal getTotalFirstTimePurchaseDiscountValueApplied(SQLiteDatabase mDb,
                                                                           String transactionAutoId) {
        Cursor cursor = mDb.rawQuery("SELECT SUM(discount_value)" +
                " FROM discounts_first_time_purchase_applied" +
                " WHERE transaction_id = ?", new String[]{transactionAutoId});

        BigDecimal result = BigDecimal.ZERO;
        if (cursor.moveToFirst()) {
            result = BigDecimal.valueOf(cursor.getDouble(0));
        }
        cursor.close();
        return result;
    }

    /**
     * Reads discount_value without SUM and takes the first row only, so with more than one
     * salesman row for a transaction the others are ignored. No row at all gives zero.
     */
    public static BigDecimal getTotalSalesmanDiscountValueApplied(SQLiteDatabase mDb, String
            transactionAutoId) {

        // Unlike the other totals, no aggregate is used, so an empty result has no row.
        Cursor cursor = mDb.rawQuery("SELECT discount_value" +
                " FROM discounts_salesman_applied" +
                " WHERE transaction_id = ?", new String[]{transactionAutoId});

        BigDecimal result = BigDecimal.ZERO;
        // False for a transaction with no salesman row, leaving the zero above.
        if (cursor.moveToFirst()) {
            result = BigDecimal.valueOf(cursor.getDouble(0));
        }
        cursor.close();
        return result;

    }


    /**
     * Collects past quantities that count toward a cumulative discount: summed monthly rows from
     * cumulative_transaction_items plus unsent van or booking items, grouped by the discount's
     * grouping column and unit. The model name picks the header and item tables and their column
     * names; pIndexOfDiscountToGet picks the applied table and grouping column. The lower date
     * bound is the later of a month cutoff and the last order that already carried this discount,
     * unless a zero-month discount has a valid window, which is then used whole. Each result row
     * also gets unit conversions and a category.
     */
    public static List<DiscountProduct> getHistoricalOrdersForDiscount(SQLiteDatabase pMDb, Visit pCurrentVisit,
                                                                       String pVanOrderOrBookingModel,
                                                                       Discount pDiscount,
                                                                       int pIndexOfDiscountToGet,
                                                                       String pBranchCode) {

        // All names start empty and are filled only by the two switches below.
        String tableToBeJoined = "";
        String joinTableToBeUsed = "";
        String transactionTypeToBeUsed = "";
        String transactionDateToBeUsed = "";
        String headerCodeToBeUsed = "";
        String itemCodeToBeUsed = "";
        String itemPriceToBeUsed = "";
        String itemUomToBeUsed = "";
        String discountGroupByCondition = "";
        String quantityColumn = "";
        String uploadedColumn = "";
        String branchCodeGroupBy = "";

        String appliedDiscTable = "";
        String appliedDiscTransactionType = "";
        String appliedDiscTransactionId = "";
        String appliedDiscGroupBy = "";
        // value matched against the grouping column of the chosen discount type
        String groupByValue = pBranchCode;

        // Only "van_account_item" and "booking_order_item" have cases; any other model leaves
        // every table and column name empty.
        switch (pVanOrderOrBookingModel) {
            // Van model: headers and items join on transaction_id, dates come from
            // transaction_date, unsent items have uploaded = 0, and applied rows carry transaction
            // type "0".
            case "van_account_item":
                tableToBeJoined = "van_account_transactions";
                joinTableToBeUsed = "van_account_transaction_items";
                itemCodeToBeUsed = "product_item_code";
                itemPriceToBeUsed = "price_with_tax";
                itemUomToBeUsed = "uom";
                quantityColumn = "quantity";
                transactionDateToBeUsed = "transaction_date";
                uploadedColumn = "uploaded";
                discountGroupByCondition =
                        "van_account_transaction_items.product_item_code";
                // Matches TRANSACTION_VAN, the type written with van transactions.
                transactionTypeToBeUsed = "0";
                branchCodeGroupBy = "branch_code";
                // The same column name is used in both the header and item tables for the join.
                headerCodeToBeUsed = "transaction_id";
                break;
            // Booking model: headers and items join on system_id, and the item code, price, unit
            // and quantity columns are item_code, w_tax, unit and no_of_order.
            case "booking_order_item":
                // system_id appears in both booking tables and links header to item.
                headerCodeToBeUsed = "system_id";
                tableToBeJoined = "booking_account_order_informations";
                joinTableToBeUsed = "booking_account_order_items";
                itemCodeToBeUsed = "item_code";
                itemPriceToBeUsed = "w_tax";
                itemUomToBeUsed = "unit";
                quantityColumn = "no_of_order";
                transactionDateToBeUsed = "timestamp";
                uploadedColumn = "upload_stat";
                discountGroupByCondition =
                        "booking_account_order_items.item_code";
                // Matches TRANSACTION_BOOKING, so only booking-type applied rows count here.
                transactionTypeToBeUsed = "1";
                branchCodeGroupBy = "branch_code";
                break;
        }

        // Indexes map to discount types: 0 product, 1 brand, 2 principal, 3 account, 4 account
        // classification, 5 branch, 7 product family, 8 product family account. Product, brand,
        // principal and family types group by that field; the other three group by branch code.
        switch (pIndexOfDiscountToGet) {
            // The product type keeps the model's item-code column as its grouping condition.
            case 0:
                appliedDiscTable = "discounts_products_applied";
                appliedDiscGroupBy = "product_code";
                appliedDiscTransactionType = "transaction_type";
                appliedDiscTransactionId = "transaction_id";
                break;
            // Brand, principal and family types take their grouping value from the joined products
            // table.
            case 1:
                // Needs the LEFT JOIN on products in the live-items half below.
                discountGroupByCondition = "products.brand";
                appliedDiscTable = "discounts_brands_applied";
                appliedDiscGroupBy = "brand";
                appliedDiscTransactionType = "transaction_type";
                appliedDiscTransactionId = "transaction_id";
                break;
            // Principal rows are matched on the principal column of both the applied table and
            // products.
            case 2:
                discountGroupByCondition = "products.principal";
                appliedDiscTable = "discounts_principals_applied";
                appliedDiscGroupBy = "principal";
                appliedDiscTransactionType = "transaction_type";
                appliedDiscTransactionId = "transaction_id";
                break;
            // Account, classification and branch types compare branch codes throughout.
            case 3:
                // For these three types the compared value becomes the visit's branch code,
                // replacing the pBranchCode argument.
                groupByValue = pCurrentVisit.getBranchCode();
                appliedDiscTable = "discounts_accounts_applied";
                appliedDiscTransactionType = "transaction_type";
                discountGroupByCondition = "branch_code";
                appliedDiscTransactionId = "transaction_id";
                appliedDiscGroupBy = "branch_code";
                break;
            case 4:
                groupByValue = pCurrentVisit.getBranchCode();
                appliedDiscTable = "discounts_account_classifications_applied";
                appliedDiscTransactionType = "transaction_type";
                discountGroupByCondition = "branch_code";
                appliedDiscTransactionId = "transaction_id";
                appliedDiscGroupBy = "branch_code";
                break;
            case 5:
                groupByValue = pCurrentVisit.getBranchCode();
                appliedDiscTable = "discounts_branches_applied";
                appliedDiscTransactionType = "transaction_type";
                discountGroupByCondition = "branch_code";
                appliedDiscTransactionId = "transaction_id";
                appliedDiscGroupBy = "branch_code";
                break;
            // Product-family rows group by products.product_family.
            case 7:
                appliedDiscTable = "discounts_product_family_applied";
                appliedDiscTransactionId = "transaction_id";
                appliedDiscGroupBy = "product_family";
                appliedDiscTransactionType = "transaction_type";
                discountGroupByCondition = "products.product_family";
                break;
            // Shares the product-family grouping but reads its last order from the account-family
            // applied table.
            case 8:
                appliedDiscTable = "discounts_product_family_account_applied";
                appliedDiscTransactionId = "transaction_id";
                appliedDiscGroupBy = "product_family";
                appliedDiscTransactionType = "transaction_type";
                discountGroupByCondition = "products.product_family";
                break;
            // Index 6 and any other unlisted index clear the item grouping and leave the applied
            // table and its columns empty.
            default:
                discountGroupByCondition = "";
                break;
        }

        // This finds the latest transaction date among this branch's headers of the chosen model
        // that already have rows of this transaction type, this discount and this grouping value
        // in the chosen applied-discount table. MAX over no matching rows still returns one row,
        // holding NULL.
        String lastOrderDateSql = "SELECT MAX(" + transactionDateToBeUsed + ") FROM " + tableToBeJoined +
                " JOIN " + appliedDiscTable +
                " ON " + tableToBeJoined + "." + headerCodeToBeUsed +
                "=" + appliedDiscTable + "." + appliedDiscTransactionId +
                " WHERE " + tableToBeJoined + "." + branchCodeGroupBy + "=?" +
                " AND " + appliedDiscTable + "." + appliedDiscTransactionType + "=?" +
                " AND " + appliedDiscTable + ".discount_code=?" +
                " AND " + appliedDiscTable + "." + appliedDiscGroupBy + "=?";
        // Starts empty but can become null after the read below.
        String lastOrderDate = "";
        // Four values in placeholder order: visit branch, the model's transaction type, the
        // discount code, and the grouping value. String.valueOf turns a null code into the text
        // "null".
        Cursor cursor = pMDb.rawQuery(lastOrderDateSql, new String[]{pCurrentVisit.getBranchCode(),
                transactionTypeToBeUsed, String.valueOf(pDiscount.code), groupByValue});
        // MAX always yields a row, so this branch runs even when nothing matched.
        if (cursor.moveToFirst()) {
            // lastOrderDate can therefore be null here rather than the empty starting value.
            lastOrderDate = cursor.getString(0);
        }
        cursor.close();

        // The cutoff is the first day of the month cumulativeMonths back, keeping the current time
        // of day. Example: cumulativeMonths 3 on any day of month M gives the 1st of month M-3; 0
        // gives the 1st of the current month.
        Calendar calendar = Calendar.getInstance();
        // Negating the month count moves the calendar back; Calendar rolls the year when needed.
        calendar.add(Calendar.MONTH, pDiscount.cumulativeMonths * -1);
        // Setting the day after the month shift keeps the cutoff on the 1st even when the current
        // day does not exist in the target month.
        calendar.set(Calendar.DATE, 1);
        Date cumulativeMonthsCutoffDate = calendar.getTime();
        // Parsed with the date-time parser, since the stored header dates may carry a time.
        Date lastOrderDateObj = DateTimeUtils.dateTimeStringToDateObject(lastOrderDate);
        // The lower bound becomes the later of the cutoff and the last discounted order. A
        // stored last-order date not older than the cutoff is kept as read. Otherwise, or when
        // there is no such order, the cutoff is written in through DateTimeUtils.parseDate.
        if (lastOrderDateObj == null || cumulativeMonthsCutoffDate.after(lastOrderDateObj)) {
            lastOrderDate = DateTimeUtils.parseDate(cumulativeMonthsCutoffDate);
        }

        // Both conditions start with " WHERE" and end with a space, as the query appends "AND ..."
        // right after them.
        String subQueryCondition = "";
        String mainQueryCondition = "";
        boolean isDiscountValidInPeriod = false;

        // Whole-window mode: a discount with no cumulative months whose window includes today sums
        // quantities from its start date to its end date, both inclusive, and the last-order bound
        // is not used.
        if (pDiscount.cumulativeMonths == 0 &&
                isDiscountValid(pDiscount.startDate, pDiscount.endDate)) {
            // strftime('%Y-%m-%d', ...) cuts stored date-times to their date part before the text
            // comparison with the bound values.
            subQueryCondition = " WHERE" +
                    " strftime('%Y-%m-%d', " + tableToBeJoined + "." + transactionDateToBeUsed + ") >= ? " +
                    " AND strftime('%Y-%m-%d', " + tableToBeJoined + "." + transactionDateToBeUsed + ") <= ? ";
            // transaction_date here belongs to cumulative_transaction_items.
            mainQueryCondition = " WHERE" +
                    " strftime('%Y-%m-%d', transaction_date) >= ? " +
                    " AND strftime('%Y-%m-%d', transaction_date) <= ? ";
            isDiscountValidInPeriod = true;
        } else {
            // Otherwise only dates strictly after lastOrderDate count.
            subQueryCondition = " WHERE" +
                    " strftime('%Y-%m-%d', " + tableToBeJoined + "." + transactionDateToBeUsed + ") > ? ";
            // Monthly rows are compared by the month value with '-01' appended, so a month counts
            // only when its first day sorts after the bound.
            mainQueryCondition =
                    " WHERE strftime('%Y-%m-%d', " + "month || '-01') > ? ";
        }

        // Two halves joined by UNION. The first sums cumulative_transaction_items filtered by
        // branch, item_type equal to the model name and the grouping value, grouped by grouping
        // column and uom. The second sums quantities of unsent header items in the same branch and
        // grouping value, grouped the same way. Both select seven columns in the order read below.
        // UNION drops a row only when all seven values match, so equal totals from both halves for
        // one product, price and unit collapse into one.
        String query = "SELECT product_code,product_name,principal,brand,price,uom, SUM(total) as total " +
                "FROM cumulative_transaction_items " +
                mainQueryCondition +
                "AND branch_code=? " +
                "AND item_type=? " +
                "AND " + appliedDiscGroupBy + "=? " +
                "GROUP BY " + appliedDiscGroupBy + ",uom" +
                " UNION " +
                " SELECT " + joinTableToBeUsed + "." + itemCodeToBeUsed + "," +
                "products." + "name," +
                "products." + "principal," +
                "products." + "brand," +
                joinTableToBeUsed + "." + itemPriceToBeUsed + "," +
                joinTableToBeUsed + "." + itemUomToBeUsed + "," +
                " SUM(" + joinTableToBeUsed + "." + quantityColumn + ") as total " +
                "FROM " + joinTableToBeUsed +
                " INNER JOIN " + tableToBeJoined +
                " ON " + tableToBeJoined + "." + headerCodeToBeUsed +
                " = " + joinTableToBeUsed + "." + headerCodeToBeUsed +
                " LEFT JOIN products ON products.item_code = " + joinTableToBeUsed + "." + itemCodeToBeUsed +
                subQueryCondition +
                "AND " + tableToBeJoined + "." + branchCodeGroupBy + "=? " +
                "AND " + discountGroupByCondition + "=? " +
                "AND " + uploadedColumn + "=0" +
                " GROUP BY " + discountGroupByCondition + "," + joinTableToBeUsed + "." + itemUomToBeUsed;

        Cursor mCursor;
        // item_type is compared with the model name itself, e.g. "van_account_item".
        String itemType = pVanOrderOrBookingModel;

        // Argument arrays follow the placeholders: 9 values in window mode (start and end twice,
        // plus branch, type and grouping values) and 7 otherwise (the bound date twice).
        if (isDiscountValidInPeriod) {
            mCursor = pMDb.rawQuery(query, new String[]{pDiscount.startDate, pDiscount.endDate,
                    pCurrentVisit.getBranchCode(),
                    itemType, groupByValue,
                    pDiscount.startDate, pDiscount.endDate,
                    pCurrentVisit.getBranchCode(), groupByValue
            });
        } else {
            // lastOrderDate is bound for both halves, once per condition.
            mCursor = pMDb.rawQuery(query, new String[]{lastOrderDate,
                    pCurrentVisit.getBranchCode(),
                    itemType, groupByValue,
                    lastOrderDate,
                    pCurrentVisit.getBranchCode(), groupByValue});
        }

        // Typed as DiscountProduct while holding HistoricalDiscountOrder objects.
        List<DiscountProduct> historicalOrders = new ArrayList<>();
        while (mCursor.moveToNext()) {
            // Each row becomes a DiscountController.HistoricalDiscountOrder.
            DiscountController.HistoricalDiscountOrder discountOrder = new DiscountController
                    .HistoricalDiscountOrder();

            discountOrder.productCode = mCursor.getString(0);
            discountOrder.productName = mCursor.getString(1);
            discountOrder.principal = mCursor.getString(2);
            discountOrder.brand = mCursor.getString(3);
            // Price at index 4 through new BigDecimal(double), keeping the double's binary
            // expansion.
            discountOrder.price = new BigDecimal(mCursor.getDouble(4));
            discountOrder.uom = mCursor.getString(5);
            // The summed total stays a double.
            discountOrder.quantity = mCursor.getDouble(6);
            // Two more queries per row: the conversions here and the category below.
            discountOrder.uomConversions = getUomConversions(pMDb, discountOrder.getProductCode());
            // An empty string when the product table has no row for the code.
            discountOrder.category = getCategory(pMDb, discountOrder.productCode);

            historicalOrders.add(discountOrder);
        }
        mCursor.close();

        return historicalOrders;

    }

    /**
     * Returns the category of the product, or an empty string when no product row has that code.
     */
    private static String getCategory(SQLiteDatabase pMdb, String pItemCode) {
        Cursor cursor = pMdb.rawQuery("SELECT category FROM products WHERE item_code =?", new String[]{pItemCode});

        // Returned unchanged when the query finds nothing.
        String category = "";
        if(cursor.moveToFirst()){
            // Looks up the only selected column by name.
            category = cursor.getString(cursor.getColumnIndex("category"));
        }

        cursor.close();
        return category;
    }

    /**
     * Maps each from-unit of the product to its conversion value. The join to product_uoms keeps
     * only units listed for that product, ordered by product_uoms.tag descending. The
     * LinkedHashMap keeps that order; if a unit appears twice the later value replaces the earlier
     * but keeps the earlier position.
     */
    private static LinkedHashMap<String, BigDecimal> getUomConversions(SQLiteDatabase mDb, String
            pProductCode) {
        LinkedHashMap<String, BigDecimal> uomConversions = new LinkedHashMap<>();
        String uomFrom;
        BigDecimal value;
        // Deleted conversions (deleted_status not 0) are left out.
        String sql = "SELECT uom_conversions.uom_from,uom_conversions.value " +
                "FROM uom_conversions " +
                "JOIN product_uoms ON " +
                "uom_conversions.product_code = product_uoms.item_code AND " +
                "uom_conversions.uom_from = product_uoms.unit_of_measure " +
                "WHERE uom_conversions.product_code=? " +
                "AND uom_conversions.deleted_status=0 " +
                "ORDER BY product_uoms.tag DESC";
        String[] selectionArgs = new String[]{pProductCode};
        Cursor mCursor = mDb.rawQuery(sql, selectionArgs);
        while (mCursor.moveToNext()) {
            uomFrom = mCursor.getString(0);
            // The value is read as text and parsed with Double.parseDouble, so it must hold a
            // number. It then goes through new BigDecimal(double), keeping the double's binary
            // expansion.
            value = new BigDecimal(Double.parseDouble(mCursor.getString(1)));
            // The unit name is the key; a later equal key overwrites the value only.
            uomConversions.put(uomFrom, value);
        }
        mCursor.close();
        return uomConversions;
    }

    /**
     * Deletes salesman rows with this discount code across all transactions, not just one; a null
     * code does nothing.
     */
    public static void removeAppliedSalesmanDiscount(SQLiteDatabase pMDb, String pDiscountCode) {
        if (pDiscountCode == null) return;
        pMDb.delete("discounts_salesman_applied", "discount_code = ?", new String[]{pDiscountCode});
    }

    /**
     * Returns discounts assigned to a city or municipality in two steps: first the distinct
     * discount codes from discount_area_assignments, then their definitions from discounts, kept
     * by the same date rule as the other fetches. An area with no usable codes returns an empty
     * list without the second query.
     */
    public static List<Discount> getAreaDiscounts(SQLiteDatabase pMDb, String
            pCityMunicipality) {
        List<Discount> results = new ArrayList<>();
        String discountCode = "";

        // 1. Get the discounts assigned to the city/municipality

        Cursor cityDiscountsCursor = pMDb.rawQuery("SELECT DISTINCT discount_code FROM " +
                "discount_area_assignments " +
                "WHERE city_municipality = ?", new String[]{pCityMunicipality});

        // DISTINCT in the query already removes repeated codes.
        List<String> discountCodes = new ArrayList<>();
        while (cityDiscountsCursor.moveToNext()) {
            discountCode = cityDiscountsCursor.getString(0);
            // Null and empty codes are dropped so they never become IN-list values.
            if (discountCode != null && !discountCode.isEmpty()) {
                discountCodes.add(discountCode);
            }
        }
        cityDiscountsCursor.close();

        // An empty IN list is never built.
        if (discountCodes.isEmpty()) {
            return results;
        }

        // 2. Get the discounts info from the discounts' table

        StringBuilder selection = new StringBuilder();

        // One placeholder per code, e.g. three codes give "?,?,?" with the three codes as
        // arguments, so codes never enter the SQL text.
        String[] selectionArgs = new String[discountCodes.size()];

        for (int x = 0; x < discountCodes.size(); ++x) {
            if (x > 0) {
                selection.append(",");
            }
            // A comma goes before every placeholder except the first.
            selection.append("?");
            selectionArgs[x] = discountCodes.get(x);
        }

        // There is no ORDER BY, so the order of results is whatever SQLite returns, not the order
        // of the codes.
        Cursor discountsCursor = pMDb.rawQuery("SELECT online_id,code,name,value,percent_based," +
                "value_min,value_max,volume_or_value_based,uom,payment_type,cumulative_months," +
                "per_uom,start_date,end_date FROM discounts WHERE code IN (" + selection + ")",
                selectionArgs);

        while (discountsCursor.moveToNext()) {
            Discount discount = new Discount();

            // Columns are found by name here, so the select list can be reordered without changing
            // these reads.
            discount.id = discountsCursor.getInt(discountsCursor.getColumnIndex("online_id"));
            discount.code = discountsCursor.getString(discountsCursor.getColumnIndex("code"));
            discount.name = discountsCursor.getString(discountsCursor.getColumnIndex("name"));
            // BigDecimal.valueOf keeps decimal values as printed, e.g. 0.1 stays 0.1.
            discount.value = BigDecimal.valueOf(discountsCursor.getDouble(discountsCursor.getColumnIndex("value")));
            discount.amountBased = discountsCursor.getInt(discountsCursor.getColumnIndex("percent_based")) == 1;
            discount.valueMin = BigDecimal.valueOf(discountsCursor.getDouble(discountsCursor.getColumnIndex("value_min")));
            discount.valueMax = BigDecimal.valueOf(discountsCursor.getDouble(discountsCursor.getColumnIndex("value_max")));
            discount.volumeBased = discountsCursor.getInt(discountsCursor.getColumnIndex("volume_or_value_based")) == 1;
            discount.uom = discountsCursor.getString(discountsCursor.getColumnIndex("uom"));
            discount.setPaymentType(discountsCursor.getInt(discountsCursor.getColumnIndex("payment_type")));
            discount.cumulativeMonths = discountsCursor.getInt(discountsCursor.getColumnIndex("cumulative_months"));
            discount.isPerUom = discountsCursor.getInt(discountsCursor.getColumnIndex("per_uom")) == 1;
            String startDate = discountsCursor.getString(discountsCursor.getColumnIndex("start_date"));
            String endDate = discountsCursor.getString(discountsCursor.getColumnIndex("end_date"));
            discount.startDate = startDate;
            discount.endDate = endDate;

            // && binds tighter than ||, so the four alternatives are: both null, both
            // "0000-00-00", both empty (the null checks come first), or isDiscountValid true. This
            // gives the same outcome as the if/else in the other fetches, written as one
            // expression.
            boolean includeDiscount =
                    (startDate == null && endDate == null) ||
                            "0000-00-00".equals(startDate) && "0000-00-00".equals(endDate) ||
                            (startDate != null && endDate != null && startDate.isEmpty() && endDate.isEmpty()) ||
                            isDiscountValid(startDate, endDate);

            if (includeDiscount) {
                results.add(discount);
            }

        }

        discountsCursor.close();

        return results;
    }

    /**
     * Looks up the city of the visit's branch in the branches table.
     */
    public static String getBranchCity(Visit pCurrentVisit, SQLiteDatabase pMDb) {

        // A null visit binds an empty code, which matches only a branch stored with an empty code.
        Cursor cursor = pMDb.rawQuery("SELECT city FROM branches WHERE code = ?", new String[]{(pCurrentVisit != null) ? pCurrentVisit.getBranchCode() : ""});
        String city = "";

        // Without a matching branch the empty string is returned.
        if (cursor.moveToFirst()) {
            city = cursor.getString(0);
        }

        cursor.close();

        return city;
    }

}
