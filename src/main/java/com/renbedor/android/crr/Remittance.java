/*
 * Models a cash-and-check remittance: a per-denomination cash count, remitted checks, expenses and
 * a list of collections, and turns them into totals and JSON payloads. The constructor seeds the
 * cash breakdown with every denomination key at zero. Callers then set quantities, add checks and
 * expenses, and must assign collections before using any method that walks it.
 * getCashRemittanceTotal prices each breakdown key through getMultiplicand, and getTotalRemitted
 * adds the remitted check amounts on top. The get...AsJsonObject methods each wrap one flattened
 * array under a single key, rounding money to two decimals half-up, while the private helpers join
 * per-collection numbers into comma strings.
 */
package com.renbedor.android.crr;

import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.var.Check;
import com.renbedor.android.var.Deduction;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Remittance {
    private static final String JSON_COLLECTION = "collection";
    private static final String JSON_EXPENSE = "expense";
    private static final String JSON_INVOICE = "invoice";
    private static final String JSON_DEDUCTION = "deduction";
    private static final String JSON_CHECK = "check";
    public BigDecimal totalForRemittance = BigDecimal.ZERO;
    public String crrNumber;
    public String expenseNumber;
    /**
     * Maps each denomination key to an int quantity; getCashRemittanceTotal and
     * getCashBreakdownAsJsonObject read every key with getInt, so values stored here must be
     * integers.
     */
    public JSONObject cashBreakdown;
    /**
     * Checks counted in getTotalRemitted and listed by getCheckRemittedAsJsonArray; these are
     * separate from the checks held inside each collection, which getChecksAsJsonObject reads.
     */
    public List<Check> checksRemitted;
    public List<Expense> expenses;
    /**
     * Not created by the constructor, so it stays null until assigned; the AR-number, deduction,
     * check, invoice and collection methods all iterate it.
     */
    public List<CollectionRemittanceObject> collections;

    public static final String DENOMINATION_1000 = "1000";
    public static final String DENOMINATION_500 = "500";
    public static final String DENOMINATION_200 = "200";
    /**
     * Keys from 100 down carry a trailing space while the three larger ones do not;
     * getMultiplicand matches these exact strings, so a key written without the space is priced at
     * zero.
     */
    public static final String DENOMINATION_100 = "100 ";
    public static final String DENOMINATION_50 = "50 ";
    public static final String DENOMINATION_20 = "20 ";
    public static final String DENOMINATION_10 = "10 ";
    public static final String DENOMINATION_5 = "5 ";
    public static final String DENOMINATION_1 = "1 ";
    public static final String DENOMINATION_25C = "25c ";
    public static final String DENOMINATION_10C = "10c ";
    public static final String DENOMINATION_5C = "5c ";

    private static final String JSON_QTY = "quantity";
    private static final String JSON_DENOMINATION = "denomination";

    private static final String JSON_CASH_BREAKDOWN = "CashBreakdown";

    private static final String JSON_COLLECTION_ACCOUNT_CODE = "account_code";
    private static final String JSON_COLLECTION_ACCOUNT_NAME = "account_name";
    private static final String JSON_COLLECTION_CASH_COLLECTED = "cash_collected";
    private static final String JSON_COLLECTION_CHECK_COLLECTED = "check_collected";
    private static final String JSON_COLLECTION_OVER_UNDER= "over_under";
    private static final String JSON_COLLECTION_OR_NUMBER= "or_number";
    private static final String JSON_COLLECTION_CHECK_COLLECTION= "check_collection";
    private static final String JSON_COLLECTION_DEDUCTION_COLLECTION= "deduction_collection";
    private static final String JSON_COLLECTION_INVOICE_NUMBERS= "invoice_numbers";
    private static final String JSON_COLLECTION_OR_DATE= "or_date";
    private static final String JSON_COLLECTION_AR_NUMBER= "ar_number";

    private static final String JSON_INVOICE_NUMBER = "number";
    private static final String JSON_INVOICE_AMOUNT = "amount";
    private static final String JSON_INVOICE_DATE = "date";

    private static final String JSON_EXPENSE_DESCRIPTION = "description";
    private static final String JSON_EXPENSE_AMOUNT = "amount";

    private static final String JSON_CHECK_BANK = "bank";
    private static final String JSON_CHECK_NUMBER = "check_number";
    private static final String JSON_CHECK_DATE = "check_date";
    private static final String JSON_CHECK_AMOUNT = "amount";

    private static final String JSON_DEDUCTION_DOCUMENT_NUMBER = "document_number";
    private static final String JSON_DEDUCTION_NAME = "name";
    private static final String JSON_DEDUCTION_TYPE = "type";
    private static final String JSON_DEDUCTION_AMOUNT = "amount";
    private static final String JSON_DEDUCTION_DATE = "date";

    /**
     * Puts all twelve denomination keys at quantity 0 so totals and the JSON breakdown list every
     * denomination even before any count is entered.
     */
    public Remittance(){
        cashBreakdown = new JSONObject();
        try {
            cashBreakdown.put(DENOMINATION_1000,0);
            cashBreakdown.put(DENOMINATION_500,0);
            cashBreakdown.put(DENOMINATION_200,0);
            cashBreakdown.put(DENOMINATION_100,0);
            cashBreakdown.put(DENOMINATION_50,0);
            cashBreakdown.put(DENOMINATION_20,0);
            cashBreakdown.put(DENOMINATION_10,0);
            cashBreakdown.put(DENOMINATION_5,0);
            cashBreakdown.put(DENOMINATION_1,0);
            cashBreakdown.put(DENOMINATION_25C,0);
            cashBreakdown.put(DENOMINATION_10C,0);
            cashBreakdown.put(DENOMINATION_5C,0);
        } catch (JSONException e) {
            // The keys are non-null constants, so put is not expected to fail here; the catch only
            // satisfies the checked JSONException.
            e.printStackTrace();
        }

        // These start empty so the sums return zero on a fresh object; collections gets no such
        // default.
        checksRemitted = new ArrayList<>();
        expenses = new ArrayList<>();
    }

    /**
     * Cash value from the breakdown plus every remitted check, with expenses not subtracted. For
     * example, 3 x 500 in cash and one 250.00 check give 1750.00. A breakdown that fails to parse
     * makes the cash part -1, and that -1 is added in as is.
     */
    public BigDecimal getTotalRemitted(){
        //Sum cash
        BigDecimal totalCash = getCashRemittanceTotal(cashBreakdown);
        //Add each remitted check.
        for (Check check:checksRemitted){
            totalCash = totalCash.add(check.amount);
        }

        return totalCash;
    }
    /**
     * Returns the face value per unit for a breakdown key, or zero for any key not matched exactly
     * (trailing spaces included), so unknown keys add nothing to a total.
     */
    public static BigDecimal getMultiplicand(String denominationKey){
        switch (denominationKey){
            case DENOMINATION_1:
                return new BigDecimal(1);
            case DENOMINATION_5:
                return new BigDecimal(5);
            case DENOMINATION_10:
                return new BigDecimal(10);
            case DENOMINATION_20:
                return new BigDecimal(20);
            case DENOMINATION_50:
                return new BigDecimal(50);
            case DENOMINATION_100:
                return new BigDecimal(100);
            case DENOMINATION_200:
                return new BigDecimal(200);
            case DENOMINATION_500:
                return new BigDecimal(500);
            case DENOMINATION_1000:
                return new BigDecimal(1000);
            case DENOMINATION_25C:
                // 0.25 has an exact binary form, so the double constructor yields exactly 0.25;
                // valueOf below goes through the double's shortest decimal string, giving 0.1 and
                // 0.05.
                return new BigDecimal(.25);
            case DENOMINATION_10C:
                return BigDecimal.valueOf(.10);
            case DENOMINATION_5C:
                return BigDecimal.valueOf(.05);

        }

        return BigDecimal.ZERO;
    }

    /**
     * Sums quantity times face value over every key, and key order does not affect the sum. For
     * example, {"1000":2, "25c ":3} gives 2000 + 0.75 = 2000.75. Static, so it can price any
     * breakdown object, not just this instance's.
     */
    public static BigDecimal getCashRemittanceTotal(JSONObject cashBreakdown){
        BigDecimal total = BigDecimal.ZERO;
        Iterator<String> keys = cashBreakdown.keys();
        try{
            while(keys.hasNext()){
                String key = keys.next();
                // getInt throws when a value is missing or not numeric, which ends the loop and
                // turns the whole result into -1 rather than a partial sum.
                BigDecimal quantity = new BigDecimal(cashBreakdown.getInt(key));

                BigDecimal multiplicand = getMultiplicand(key);
                BigDecimal multiplicationResult = multiplicand.multiply(quantity);
                total = total.add(multiplicationResult);
            }
        }catch(JSONException exc){
            exc.printStackTrace();
            total = new BigDecimal(-1);
        }
        return total;
    }

    /**
     * Adds each expense value; an empty list gives zero.
     */
    public BigDecimal getTotalExpenses(){
        BigDecimal expenseSum = BigDecimal.ZERO;
        for (Expense expense:expenses){
            expenseSum = expenseSum.add(expense.value);
        }
        return expenseSum;
    }

    /**
     * Convenience method for getting the collections Unique ID's as a comma separated string
     * @return String comma separated string that contains the ar_numbers associated with this object
     */
    public String getArNumbersAsCommaSeparatedString(){
        // A comma goes before an element only when indexOf places it after position 0, so ids A,
        // B, C join to "A,B,C" and an empty list gives an empty string.
        StringBuilder commaStr = new StringBuilder();
        for (CollectionRemittanceObject collection:collections){
            if (collections.indexOf(collection) > 0){
                commaStr.append(",");
            }
            commaStr.append(collection.uniqueId);
        }

        return commaStr.toString();
    }

    /**
     * Lists only the check numbers of this remittance's own remitted checks, in list order, with
     * no amounts.
     */
    public JSONArray getCheckRemittedAsJsonArray(){
        JSONArray remittedChecksArray = new JSONArray();
        for (Check remittedCheck: checksRemitted){
            remittedChecksArray.put(remittedCheck.checkNumber);
        }

        return remittedChecksArray;
    }

    /**
     * Produces {"CashBreakdown":[{"denomination":"1000","quantity":2}, ...]}. Denomination strings
     * keep their trailing spaces, entry order follows the object's key iteration, and a non-int
     * quantity throws JSONException to the caller.
     */
    public JSONObject getCashBreakdownAsJsonObject() throws JSONException {
        JSONObject remittanceObject = new JSONObject();

        JSONArray cashBreakdownArray = new JSONArray();
        Iterator<String> cashKeys = cashBreakdown.keys();
        while(cashKeys.hasNext()) {
            String key = cashKeys.next();
            JSONObject cashObject = new JSONObject();
            cashObject.put(JSON_DENOMINATION,key);
            cashObject.put(JSON_QTY,cashBreakdown.getInt(key));
            cashBreakdownArray.put(cashObject);
        }

        remittanceObject.put(JSON_CASH_BREAKDOWN,cashBreakdownArray);
        return remittanceObject;
    }


    /**
     * Flattens the deductions of every collection into one array under "deduction", in collection
     * order and then deduction order.
     */
    public JSONObject getDeductionsAsJsonObject() throws JSONException {
        JSONObject deductionSet = new JSONObject();
        JSONArray deductionArray = new JSONArray();

        for (CollectionRemittanceObject collectionObject:collections ){
            for (Deduction deduction:collectionObject.getDeductions()){
                JSONObject deductionObject = new JSONObject();
                deductionObject.put(JSON_DEDUCTION_DOCUMENT_NUMBER,deduction.documentNumber);
                deductionObject.put(JSON_DEDUCTION_NAME,deduction.documentName);
                deductionObject.put(JSON_DEDUCTION_TYPE,deduction.deductionType);
                // Amounts are rounded to two places half-up, so 12.345 becomes 12.35 and 7 becomes
                // 7.00.
                deductionObject.put(JSON_DEDUCTION_AMOUNT,deduction.value.setScale(2, RoundingMode.HALF_UP));
                deductionObject.put(JSON_DEDUCTION_DATE,deduction.documentDate);
                deductionArray.put(deductionObject);
            }


        }

        deductionSet.put(JSON_DEDUCTION,deductionArray);
        return deductionSet;
    }

    /**
     * Gathers the checks held by each collection, not checksRemitted, into one array under
     * "check".
     */
    public JSONObject getChecksAsJsonObject() throws JSONException {
        JSONObject checkRemittance = new JSONObject();
        JSONArray checksArray = new JSONArray();
        for (CollectionRemittanceObject collectionObject:collections ){
            for (Check check:collectionObject.getChecks()){
                JSONObject checkObject = new JSONObject();

                checkObject.put(JSON_CHECK_NUMBER, check.checkNumber);
                checkObject.put(JSON_CHECK_AMOUNT,check.amount.setScale(2, RoundingMode.HALF_UP));
                // The stored check date goes through DateTimeUtils.readableToyyyyMMdd before
                // output, while the deduction and invoice dates are written as stored.
                checkObject.put(JSON_CHECK_DATE,DateTimeUtils.readableToyyyyMMdd(check.checkDate));
                checkObject.put(JSON_CHECK_BANK,check.bankOfCheck);
                checksArray.put(checkObject);
            }

        }

        checkRemittance.put(JSON_CHECK,checksArray);
        return checkRemittance;
    }

    public JSONObject getInvoicesAsJsonObject() throws JSONException {
        JSONObject invoiceObject = new JSONObject();
        JSONArray invoices = new JSONArray();
        for (CollectionRemittanceObject collectionObject:collections ) {
            // Reads the invoices field directly, whereas checks and deductions come through
            // getters.
            for (InvoiceObject invoice:collectionObject.invoices){

                JSONObject invoiceDescription = new JSONObject();
                invoiceDescription.put(JSON_INVOICE_NUMBER,invoice.autoInvoiceNumber);
                invoiceDescription.put(JSON_INVOICE_AMOUNT,invoice.invoiceAmount.setScale(2, RoundingMode.HALF_UP));
                invoiceDescription.put(JSON_INVOICE_DATE,invoice.invoiceDate);
                invoices.put(invoiceDescription);
            }
        }
        invoiceObject.put(JSON_INVOICE,invoices);
        return invoiceObject;
    }

    /**
     * Uses the remittance's own expenses, not per-collection data, and writes each expense name
     * under "description".
     */
    public JSONObject getExpensesAsJsonObject() throws JSONException {
        JSONObject expenseObject = new JSONObject();

        JSONArray expenseDescriptions = new JSONArray();
        for (Expense expense:expenses){
            JSONObject expenseDescription = new JSONObject();
            expenseDescription.put(JSON_EXPENSE_DESCRIPTION,expense.name);
            expenseDescription.put(JSON_EXPENSE_AMOUNT,expense.value.setScale(2, RoundingMode.HALF_UP));
            expenseDescriptions.put(expenseDescription);
        }

        expenseObject.put(JSON_EXPENSE, expenseDescriptions);
        return expenseObject;
    }

    /**
     * Writes one object per collection. Money fields are rounded to two places, and the check,
     * deduction and invoice fields hold comma-joined numbers built by the helpers below.
     */
    public JSONObject getCollectionsAsJsonObject() throws JSONException {
        JSONObject collectionObject = new JSONObject();
        JSONArray collectionDescriptions = new JSONArray();
        for (CollectionRemittanceObject collection: collections){
            JSONObject collectionDescription = new JSONObject();
            collectionDescription.put(JSON_COLLECTION_ACCOUNT_CODE,collection.accountCode);
            collectionDescription.put(JSON_COLLECTION_ACCOUNT_NAME,collection.accountName);
            collectionDescription.put(JSON_COLLECTION_CASH_COLLECTED,collection.totalCash.setScale(2, RoundingMode.HALF_UP));
            collectionDescription.put(JSON_COLLECTION_CHECK_COLLECTED,collection.getTotalCheckAmount().setScale(2, RoundingMode.HALF_UP));
            collectionDescription.put(JSON_COLLECTION_OVER_UNDER, collection.getTotalOverUnder().setScale(2, RoundingMode.HALF_UP));
            collectionDescription.put(JSON_COLLECTION_OR_NUMBER,collection.officialReceiptNumber);
            collectionDescription.put(JSON_COLLECTION_CHECK_COLLECTION, getCheckNumbersAsString(collection));
            collectionDescription.put(JSON_COLLECTION_DEDUCTION_COLLECTION, getDeductionNumbersAsString(collection));
            collectionDescription.put(JSON_COLLECTION_INVOICE_NUMBERS, getInvoiceNumbersAsString(collection));
            collectionDescription.put(JSON_COLLECTION_OR_DATE, collection.officialReceiptDate);
            // ar_number reuses uniqueId, the same value that getArNumbersAsCommaSeparatedString
            // joins.
            collectionDescription.put(JSON_COLLECTION_AR_NUMBER, collection.uniqueId);

            collectionDescriptions.put(collectionDescription);
        }

        collectionObject.put(JSON_COLLECTION,collectionDescriptions);
        return collectionObject;
    }

    /**
     * Joins the collection's check numbers with commas, using indexOf to leave out the comma
     * before the first; a collection with no checks gives an empty string.
     */
    private String getCheckNumbersAsString(CollectionRemittanceObject collection){
        StringBuilder concatString = new StringBuilder();
        List<Check> checks = collection.getChecks();
        for (Check check:checks){
            if (checks.indexOf(check) > 0){
                concatString.append(",");
            }

            concatString.append(check.checkNumber);
        }
        return  concatString.toString();
    }

    /**
     * Same joining rule as for checks, applied to deduction document numbers.
     */
    private  String getDeductionNumbersAsString(CollectionRemittanceObject collection){
        StringBuilder concatString = new StringBuilder();
        List<Deduction> deductions = collection.getDeductions();
        for (Deduction deduction: deductions){
            if (deductions.indexOf(deduction) > 0){
                concatString.append(",");
            }

            concatString.append(deduction.documentNumber);
        }
        return concatString.toString();
    }

    /**
     * Same joining rule, applied to the auto invoice numbers in the collection's invoices field.
     */
    private String getInvoiceNumbersAsString(CollectionRemittanceObject collection){
        StringBuilder concatString = new StringBuilder();
        List<InvoiceObject> invoices = collection.invoices;
        for (InvoiceObject invoice:invoices){
            if (invoices.indexOf(invoice) > 0){
                concatString.append(",");
            }

            concatString.append(invoice.autoInvoiceNumber);
        }
        return concatString.toString();
    }
}
