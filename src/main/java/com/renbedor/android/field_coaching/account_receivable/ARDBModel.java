package com.renbedor.android.field_coaching.account_receivable;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.field_coaching.objects.FCAccountReceivableObject;
import com.renbedor.android.field_coaching.objects.FCGeneralObject;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Answers the coach's "ar" request on the member's device: one page (PAGE_SIZE rows) of the
 * account receivables stored there, narrowed to the requested branch and to account names
 * containing the search value. (account_receivables.ARDBModel serves the member's own AR screen
 * and is not reachable from here: its constructor is protected.)
 */
public class ARDBModel {
    public static final int PAGE_SIZE = 20;

    private final SQLiteDatabase mDatabase;

    public ARDBModel(Context context) {
        mDatabase = RenbedorDatabase.getInstance(context).getReadableDatabase();
    }

    public FCGeneralObject getAR(FCGeneralObject request) {
        FCARObject reply = new FCARObject();
        reply.setRequestType(request.getRequestType());
        reply.setSearchValue(request.getSearchValue());
        reply.setBranchCode(request.getBranchCode());
        reply.setPageNumber(request.getPageNumber());

        List<String> args = new ArrayList<>();
        String where = " WHERE IFNULL(b.name, '') LIKE ?";
        args.add("%" + (request.getSearchValue() == null ? "" : request.getSearchValue()) + "%");
        if (request.getBranchCode() != null && !request.getBranchCode().isEmpty()) {
            where += " AND a.branch_code = ?";
            args.add(request.getBranchCode());
        }
        String from = " FROM account_receivable a LEFT JOIN client_accounts b ON a.account_number = b.code";

        Cursor countCursor = mDatabase.rawQuery("SELECT COUNT(*)" + from + where, args.toArray(new String[0]));
        int count = countCursor.moveToFirst() ? countCursor.getInt(0) : 0;
        countCursor.close();
        reply.setTotalPage((count + PAGE_SIZE - 1) / PAGE_SIZE);

        List<String> pageArgs = new ArrayList<>(args);
        pageArgs.add(String.valueOf(PAGE_SIZE));
        pageArgs.add(String.valueOf(Math.max(request.getPageNumber() - 1, 0) * PAGE_SIZE));
        Cursor cursor = mDatabase.rawQuery("SELECT a.*, b.name AS account_name" + from + where +
                " ORDER BY a.invoice_date LIMIT ? OFFSET ?", pageArgs.toArray(new String[0]));
        while (cursor.moveToNext()) {
            FCAccountReceivableObject ar = new FCAccountReceivableObject();
            ar.onlineId = getString(cursor, "online_id");
            ar.accountNumber = getString(cursor, "account_number");
            ar.accountName = getString(cursor, "account_name");
            ar.invoiceNumber = getString(cursor, "invoice_number");
            ar.invoiceDate = getString(cursor, "invoice_date");
            ar.invoiceDueDate = getString(cursor, "invoice_due_date");
            ar.officialReceiptNumber = getString(cursor, "official_receipt_number");
            ar.officialReceiptDate = getString(cursor, "official_receipt_date");
            double amountDue = cursor.getDouble(cursor.getColumnIndex("amount_due"));
            double paymentMade = cursor.getDouble(cursor.getColumnIndex("amount_payment_made"));
            ar.amountDue = StringUtils.twoDecimalFormatter(amountDue);
            ar.amountPaymentMade = StringUtils.twoDecimalFormatter(paymentMade);
            ar.runningBalance = amountDue - paymentMade;
            ar.isPaid = paymentMade >= amountDue ? 2 : 0;
            ar.daysOutstanding = getDaysOutstanding(ar.invoiceDate);
            reply.accountReceivables.add(ar);
        }
        cursor.close();
        return reply;
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? "" : cursor.getString(index);
    }

    /**
     * Whole days from the invoice date (yyyy-MM-dd...) to today; "" when the date can't be read.
     */
    private static String getDaysOutstanding(String invoiceDate) {
        try {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
            long invoice = format.parse(invoiceDate.substring(0, 10)).getTime();
            long today = format.parse(format.format(new java.util.Date())).getTime();
            return String.valueOf(Math.round((today - invoice) / (double) TimeUnit.DAYS.toMillis(1)));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reply of the "ar" request: the page of receivables.
     */
    public static class FCARObject extends FCGeneralObject {
        public List<FCAccountReceivableObject> accountReceivables = new ArrayList<>();
    }
}
