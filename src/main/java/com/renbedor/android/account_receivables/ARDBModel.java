/*
 * Reads account receivable invoices from the local SQLite database one page at a time and works
 * out each invoice's running balance and payment status. It draws on three sources: payments and
 * deductions recorded in ar_collections, and the payment stored on the invoice row.
 * getAllAccountReceivable and getPageCount build the same filtered join, so the list and the page
 * count agree only when they get the same filter arguments. savePaymentAvailabilityCreditStatus
 * writes availability and credit rows that setupPaymentAndCredit reads back, newest first.
 */
package com.renbedor.android.account_receivables;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.StringUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Reads and writes account receivables, their payments and payment availability or credit status,
 * using the writable database from the RenbedorDatabase instance.
 */
public class ARDBModel {

    /**
     * Used only to read the user id from preferences when building row ids.
     */
    private final Context mContext;
    /**
     * A single writable handle shared by every read and write in this class.
     */
    private final SQLiteDatabase mDatabase;

    /**
     * Gets the writable database once from the RenbedorDatabase instance; methods here close only
     * the cursors they open, never the database.
     */
    protected ARDBModel(Context context){
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    /**
     * Returns up to PAGINATION_TRANSACTION_COUNT invoices matching the search. page is used as the
     * LIMIT offset in rows, so page 40 returns rows 41 to 60. The running balance and isPaid
     * status are computed per row, and each row costs three more queries: isPaid, getDeduction and
     * setupPaymentAndCredit.
     */
    protected List<ARObject> getAllAccountReceivable(int page, String sortBy, String searchValue, Visit visit, List<String> isCheckedInvoiceNumberArrayList) {
        List<ARObject> list = new ArrayList<>();

        // The search value is wrapped in % on both sides, so abc matches any value containing abc.
        String[] searchQuery = {"%" + searchValue + "%"};

        String query = "";
        String accRcvVisitCondition = "";

        // With a visit, the account and branch codes become extra bound arguments, and their order
        // must follow the placeholders: LIKE first, then b.code, then c.code.
        if (visit != null) {
            accRcvVisitCondition = " AND b.code = ?  AND c.code = ? ";
            searchQuery = new String[] {"%" + searchValue + "%", visit.getAccountCode(), visit.getBranchCode()};
        }

        StringBuilder stringBuilder = new StringBuilder();

        // An empty list adds no invoice filter; otherwise results are limited to the listed
        // invoice numbers.
        if (!isCheckedInvoiceNumberArrayList.isEmpty()){
            stringBuilder.append(" AND a.invoice_number IN (");

            for (int i = 0; i <isCheckedInvoiceNumberArrayList.size(); i++) {
                // Numbers are placed in the SQL as quoted literals, so each single quote is
                // doubled: O'Neil becomes 'O''Neil'.
                stringBuilder.append("'").append(isCheckedInvoiceNumberArrayList.get(i).replaceAll("'","''")).append("'");
                if (i < isCheckedInvoiceNumberArrayList.size() - 1){
                    stringBuilder.append(",");
                }
            }
            stringBuilder.append(")");
        }


        // sortBy is inserted as SQL text, not bound, so it must name a column valid in this join,
        // such as an entry of ARConstant.DB_FIELDS_FOR_SEARCH. The branch name is aliased to
        // branchName so it is not confused with the account name, which is read as name.
        query = "SELECT a.*," +
                "b.name," +
                "c.name as branchName" +
                " FROM account_receivable a " +
                " LEFT JOIN client_accounts b " +
                " ON a.account_number" +
                " = b.code" +
                " LEFT JOIN branches c " +
                " ON a.branch_code" +
                " = c.code" +
                " WHERE " + sortBy + " LIKE ? " +
                accRcvVisitCondition +
                stringBuilder.toString() +
                " LIMIT " + page + "," + ARConstant.PAGINATION_TRANSACTION_COUNT;

        Cursor cursor = mDatabase.rawQuery(query, searchQuery);


        // An empty result skips the loop and returns an empty list.
        if (cursor.moveToFirst()){
            do {
                ARObject ar = new ARObject();

                ar.onlineId = cursor.getString(cursor.getColumnIndex("online_id"));
                ar.accountNumber = cursor.getString(cursor.getColumnIndex("account_number"));
                ar.invoiceNumber = cursor.getString(cursor.getColumnIndex("invoice_number"));
                ar.invoiceDate = cursor.getString(cursor.getColumnIndex("invoice_date"));
                ar.invoiceDueDate = cursor.getString(cursor.getColumnIndex("invoice_due_date"));
                ar.amountDue = StringUtils.twoDecimalFormatter(cursor.getDouble(cursor.getColumnIndex("amount_due")));
                ar.officialReceiptNumber = cursor.getString(cursor.getColumnIndex("official_receipt_number"));
                ar.officialReceiptDate = cursor.getString(cursor.getColumnIndex("official_receipt_date"));
                ar.accountName = cursor.getString(cursor.getColumnIndex("name"));
                // Days outstanding is counted from the invoice date to the current date, both
                // parsed as yyyy-MM-dd.
                ar.daysOutstanding = getDaysOutstanding(cursor.getString(cursor.getColumnIndex("invoice_date")), DateTimeUtils.getDate());
                ar.branchCode = cursor.getString(cursor.getColumnIndex("branch_code"));
                ar.branchName = cursor.getString(cursor.getColumnIndex("branchName"));


                // The payment stored on the invoice row itself, kept apart from the collection
                // totals recorded in the app below.
                BigDecimal totalPaymentMadeCheckAndCash = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("amount_payment_made")));
                BigDecimal totalPaymentMade = isPaid(ar.invoiceNumber);
                BigDecimal totalDeduction = getDeduction(ar.invoiceNumber);

                ar.amountPaymentMade = StringUtils.twoDecimalFormatter(totalPaymentMade.doubleValue());
                ar.totalDeduction = StringUtils.twoDecimalFormatter(totalDeduction.doubleValue());

                // Starting balance before the status checks: 1000.00 due, 300.00 collected, 50.00
                // deducted and 100.00 stored on the invoice gives 550.00.
                ar.mRunningBalance = new BigDecimal(
                        Double.parseDouble(ar.amountDue)
                                - Double.parseDouble(ar.amountPaymentMade)
                                - Double.parseDouble(ar.totalDeduction)
                                - totalPaymentMadeCheckAndCash.doubleValue());

                /* Payment status:
                 * payments + deductions made in the app + payment stored on the invoice >= amount due
                 *      fully paid
                 * that total <= 0
                 *      not paid
                 * otherwise
                 *      partially paid
                 * */
                if (
                        (totalPaymentMade
                                .add(totalDeduction)
                                .add(totalPaymentMadeCheckAndCash))
                                .setScale(2, BigDecimal.ROUND_HALF_EVEN)
                                .doubleValue() >= Double
                                .parseDouble(ar.amountDue)
                ){
                    // Fully paid: the balance is set to zero and payment made shows the amount due
                    // even when totals exceed it, so 1050.00 paid against 1000.00 due shows
                    // 1000.00.
                    ar.isPaid = ARConstant.FULLY_PAID;
                    ar.amountPaymentMade = ar.amountDue;
                    ar.mRunningBalance = BigDecimal.ZERO;
                }else if ((totalPaymentMade
                        .add(totalDeduction)
                        .add(totalPaymentMadeCheckAndCash))
                        .setScale(2, BigDecimal.ROUND_HALF_EVEN)
                        .doubleValue() <= 0.00){
                    // Not paid: the balance is the full amount due.
                    ar.isPaid = ARConstant.NOT_PAID;
                    ar.mRunningBalance = new BigDecimal(
                            Double.parseDouble(ar.amountDue));
                }else {
                    // Partially paid: the stored payment is added to the app payments for display,
                    // so 300.00 plus 100.00 shows 400.00, while the 550.00 balance from above
                    // stays.
                    ar.isPaid = ARConstant.PARTIAL_PAID;
                    ar.amountPaymentMade = StringUtils.twoDecimalFormatter(
                            Double.parseDouble(ar.amountPaymentMade)
                                    + totalPaymentMadeCheckAndCash.doubleValue());
                }

                // Must run after invoiceNumber is set; when no saved row exists it leaves payment
                // availability and credit status unchanged.
                setupPaymentAndCredit(ar);

                list.add(ar);
            }while (cursor.moveToNext());
        }

        cursor.close();

        return list;
    }

    /**
     * Returns the whole days between two yyyy-MM-dd dates as text: an invoice dated ten days
     * before the current date gives 10, and a later invoice date gives a negative count.
     */
    private String getDaysOutstanding(String invoiceDate, String currentDate){
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date invDate = simpleDateFormat.parse(invoiceDate);
            Date currDate = simpleDateFormat.parse(currentDate);
            long diff = currDate.getTime() - invDate.getTime();
            return String.valueOf(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only when parsing fails, so callers get an empty string instead of a number.
        return "";
    }

    private String getDiscount(){
        return "";
    }

    /**
     * Sums amount_payment over every collection line linked to the invoice. An aggregate without
     * GROUP BY always yields one row, so moveToFirst succeeds even when no collection matches.
     */
    private BigDecimal isPaid(String invoiceNumber){
        Cursor invoicePayment = mDatabase.rawQuery("SELECT CAST(SUM(amount_payment) AS FLOAT) FROM " +
                        "ar_collection_invoices" +
                        " LEFT JOIN ar_collections" +
                        " ON ar_unique_id = ar_collection_unique_id" +
                        " WHERE ar_invoice_number = ? ",
                new String[]{invoiceNumber});

        BigDecimal payment = new BigDecimal(0);
        if (invoicePayment.moveToFirst()){
           payment = new BigDecimal(invoicePayment.getFloat(0));
        }

        invoicePayment.close();
        return payment;
    }

    /**
     * Uses the same join as isPaid but sums total_deduction_amount, which gives the deductions
     * recorded in the app for the invoice.
     */
    private BigDecimal getDeduction(String invoiceNumber){
        Cursor invoicePayment = mDatabase.rawQuery("SELECT CAST(SUM(total_deduction_amount) AS FLOAT) FROM " +
                        "ar_collection_invoices" +
                        " LEFT JOIN ar_collections" +
                        " ON ar_unique_id = ar_collection_unique_id" +
                        " WHERE ar_invoice_number = ? ",
                new String[]{invoiceNumber});

        BigDecimal deduction = new BigDecimal(0);
        if (invoicePayment.moveToFirst()){
            deduction = new BigDecimal(invoicePayment.getFloat(0));
        }

        invoicePayment.close();
        return deduction;
    }

    /**
     * Takes the invoice's row with the highest id, which is the most recently inserted one;
     * payment_availability is stored as 1 or 0 and shown as YES or NO.
     */
    private void setupPaymentAndCredit(ARObject arObject){
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " +
                "ar_payment_availability_credit_standing" +
                " WHERE invoice_number = ? "+
                " ORDER BY id " +
                "DESC" +
                "  LIMIT 1"
                , new String[]{arObject.invoiceNumber});
        if (cursor.moveToFirst()){

            arObject.paymentAvailability = cursor.getInt(cursor.getColumnIndex("payment_availability")) == 1 ? "YES" : "NO";
            arObject.creditStatus = cursor.getString(cursor.getColumnIndex("credit_status"));
        }

        cursor.close();
    }

    /**
     * Returns the distinct values of column that contain txtSearch, for use as search suggestions.
     * GROUP BY removes duplicates, and the array is sized from the row count, so every slot gets
     * filled. The Invoice Date label returns an empty array before any query runs.
     */
    protected String[] getSearchQuery(String column, String txtSearch){
        if (column.equalsIgnoreCase(ARConstant.SEARCH_INVOICE_DATE)) return new String[0];

        // column is inserted as SQL text and must be a column expression that is valid in this
        // join.
        String query = "SELECT " + column +
                " FROM account_receivable a " +
                " LEFT JOIN client_accounts b " +
                " ON a.account_number" +
                " = b.code" +
                " LEFT JOIN branches c " +
                " ON a.branch_code" +
                " = c.code" +
                " WHERE " + column + " LIKE ?  GROUP BY " + column;

        Cursor cursor = mDatabase.rawQuery(query, new String[]{"%" + txtSearch + "%"});

        String result[] = new String[cursor.getCount()];

        if (cursor.moveToFirst()){
            int i = 0;
            do {
                String data = cursor.getString(0);
                result[i] = data;
                i++;
            }while (cursor.moveToNext());
        }

        cursor.close();
        return result;
    }


    /**
     * Builds the breakdown list. The passed object comes first, but only when its cash is above
     * zero; then comes one entry per collection linked to the invoice. cash must parse as a
     * number, or parseDouble throws.
     */
    protected List<PaymentBreakdownObject> getBreakdown(String invoiceNumber, PaymentBreakdownObject paymentBreakdownObject) {
        List<PaymentBreakdownObject> paymentBreakdownList = new ArrayList<>();

        if (Double.parseDouble(paymentBreakdownObject.cash) > 0)
            paymentBreakdownList.add(paymentBreakdownObject);

        Cursor arCollectionCursor = mDatabase.rawQuery(
                "SELECT ar_collections.* FROM ar_collections" +
                        " LEFT JOIN ar_collection_invoices" +
                        " ON ar_unique_id = ar_collection_unique_id" +
                        " WHERE ar_invoice_number = ? ",
                new String[]{invoiceNumber});

        if (arCollectionCursor.moveToFirst()) {
            do {
                PaymentBreakdownObject breakdown = new PaymentBreakdownObject();
                // The invoice number and date come from the collection row itself.
                breakdown.invoiceNumber = arCollectionCursor.getString(arCollectionCursor.getColumnIndex("invoice_number"));
                breakdown.invoiceDate = arCollectionCursor.getString(arCollectionCursor.getColumnIndex("invoice_date"));
                breakdown.cash = StringUtils
                        .twoDecimalFormatter(
                                arCollectionCursor
                                        .getDouble(arCollectionCursor
                                                .getColumnIndex("total_cash_amount")));
                breakdown.check = StringUtils
                        .twoDecimalFormatter(
                                arCollectionCursor
                                        .getDouble(arCollectionCursor
                                                .getColumnIndex("total_check_amount")));
                breakdown.deduction = StringUtils
                        .twoDecimalFormatter(
                                arCollectionCursor
                                        .getDouble(arCollectionCursor
                                                .getColumnIndex("total_deduction_amount")));


                paymentBreakdownList.add(breakdown);
            } while (arCollectionCursor.moveToNext());
        }

        arCollectionCursor.close();
        return paymentBreakdownList;
    }


    /**
     * Reads the payment stored on the invoice row. It takes the first row if the invoice number
     * repeats and returns 0.0 when no row exists.
     */
    protected Double getEmsUploadedPaymentMade(String invoiceNumber) {
        Cursor accountReceivable = mDatabase.rawQuery(
                "SELECT amount_payment_made FROM account_receivable" +
                        " WHERE invoice_number = ? ",
                new String[]{invoiceNumber});

        double paymentMade = 0.0;
        if (accountReceivable.moveToFirst()) {
           paymentMade = accountReceivable.getDouble(0);
        }

        accountReceivable.close();
        return paymentMade;
    }

    /**
     * Runs the same filter as getAllAccountReceivable without LIMIT and turns the matching row
     * count into a page count; the arguments must match that call for the two results to agree.
     */
    protected int getPageCount(Visit visit, String query, String sortBy, List<String> isCheckedInvoiceNumberArrayList) {
        String[] searchQuery = {"%" + query + "%"};

        String sqlSearch = "";
        String accRcvVisitCondition = "";

        if (visit != null) {
            accRcvVisitCondition = " AND b.code = ?  AND c.code = ? ";
            searchQuery = new String[] {"%" + query + "%", visit.getAccountCode(), visit.getBranchCode()};
        }

        StringBuilder stringBuilder = new StringBuilder();

        if (!isCheckedInvoiceNumberArrayList.isEmpty()){
            stringBuilder.append(" AND a.invoice_number IN (");

            for (int i = 0; i <isCheckedInvoiceNumberArrayList.size(); i++) {
                stringBuilder.append("'").append(isCheckedInvoiceNumberArrayList.get(i).replaceAll("'","''")).append("'");
                if (i < isCheckedInvoiceNumberArrayList.size() - 1){
                    stringBuilder.append(",");
                }
            }
            stringBuilder.append(")");
        }


        sqlSearch = "SELECT a.*," +
                "b.name" +
                " FROM account_receivable a " +
                " LEFT JOIN client_accounts b " +
                " ON a.account_number" +
                " = b.code" +
                " LEFT JOIN branches c " +
                " ON a.branch_code" +
                " = c.code" +
                " WHERE " + sortBy + " LIKE ? " +
                accRcvVisitCondition +
                stringBuilder.toString();

        Cursor cursor = mDatabase.rawQuery(sqlSearch, searchQuery);
        // Only the row count is used; the selected columns are never read.
        int count = cursor.getCount();
        cursor.close();

        return totalPage(count, ARConstant.PAGINATION_TRANSACTION_COUNT);
    }

    /**
     * Rounds up: 45 rows give 45/20 = 2, plus 1 for the 5 left over, so 3 pages; 40 rows give
     * exactly 2; 0 rows give 0. The remainder uses PAGINATION_TRANSACTION_COUNT, which equals
     * perPage as called here.
     */
    private int totalPage(int listCount, int perPage) {
        return (listCount / perPage) + (listCount % ARConstant.PAGINATION_TRANSACTION_COUNT  == 0 ? 0 : 1); //adding a page
    }

    /**
     * Saves one status row per invoice, holding payment availability (stored as 1 or 0) and the
     * credit status text. It returns false at the first failed insert, leaving earlier invoices
     * saved, and an empty list returns true.
     */
    protected boolean savePaymentAvailabilityCreditStatus(List<ARObject> isPaidObjectList, boolean isPaymentAvailability, String status) {
        for (ARObject arObject: isPaidObjectList){
            ContentValues contentValues = new ContentValues();
            contentValues.put("auto_generated_id", generateUniqueId());
            contentValues.put("account_code", arObject.accountNumber);
            contentValues.put("branch_code", arObject.branchCode);
            contentValues.put("invoice_number", arObject.invoiceNumber);
            contentValues.put("payment_availability", isPaymentAvailability);
            contentValues.put("credit_status", status);
            contentValues.put("datetime", DateTimeUtils.getDateTime());

            // Clears the invoice's unsent rows first, so at most one unsent row remains per
            // invoice even if it appears twice in the list.
            checkInvoiceNumber(arObject.invoiceNumber);

            if (mDatabase.insert("ar_payment_availability_credit_standing", null, contentValues) == -1L){
                return false;
            }
        }
        return true;
    }

    /**
     * Deletes only rows whose uploaded flag is 0, so uploaded rows are kept; the newest row by id
     * is then the one setupPaymentAndCredit reads.
     */
    private void checkInvoiceNumber(String invoiceNumber){
        mDatabase.delete("ar_payment_availability_credit_standing", "invoice_number = ? "
                + " AND uploaded = 0 ", new String[]{invoiceNumber});
    }

    /**
     * Builds ARPACS, then the user id, an underscore and the current time with milliseconds; the
     * user id is 0 when none is stored in the renbedor preferences.
     */
    private String generateUniqueId() {
        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        int userId = preferences.getInt("user_id", 0);
        String currTime = DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat();
        return String.format("ARPACS%s_%s", userId, currTime);
    }

}
