package com.renbedor.android.account_receivables;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.DateTimeUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * Saves one accounts-receivable payment (collection): the collection header (ar_collections),
 * its checks (ar_collection_checks), deductions (ar_collection_deductions) and the invoices it
 * pays (ar_collection_invoices), all under one unique id and in one database transaction.
 * AccountReceivableUpload sends the rows; ARDBModel reads them to work out what is still due.
 */
public class DBModelOfCollections {
    private static final String TAG = "DBModelOfCollections";

    private final SQLiteDatabase mDatabase;
    private final ARFinalizeObject mFinalizeObject;
    private final String mUserId;
    private final String mCollectorName;
    private final String mCompanyId;

    public DBModelOfCollections(Context context, ARFinalizeObject finalizeObject) {
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        mFinalizeObject = finalizeObject;
        SharedPreferences preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mUserId = String.valueOf(preferences.getInt("user_id", -1));
        mCollectorName = (preferences.getString("user_first_name", "") + " "
                + preferences.getString("user_last_name", "")).trim();
        mCompanyId = preferences.getString("company_id", "");
    }

    /**
     * Returns false, with nothing saved, when any insert fails.
     */
    public boolean saveTransaction(List<ObjectOfCheck> checks, List<ObjectOfDeduction> deductions,
                                   List<ARObject> receivables) {
        String collectionId = "AR" + DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat() + mUserId;
        mDatabase.beginTransaction();
        try {
            saveCollection(collectionId);
            if (checks != null) {
                for (int i = 0; i < checks.size(); i++) {
                    saveCheck(collectionId, collectionId + "-C" + (i + 1), checks.get(i));
                }
            }
            if (deductions != null) {
                for (int i = 0; i < deductions.size(); i++) {
                    saveDeduction(collectionId, collectionId + "-D" + (i + 1), deductions.get(i));
                }
            }
            if (receivables != null) {
                for (int i = 0; i < receivables.size(); i++) {
                    saveInvoice(collectionId, collectionId + "-I" + (i + 1), receivables.get(i));
                }
            }
            mDatabase.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Saving the collection failed", e);
            return false;
        } finally {
            mDatabase.endTransaction();
        }
    }

    private void saveCollection(String collectionId) {
        ContentValues values = new ContentValues();
        values.put("ar_unique_id", collectionId);
        values.put("user_id", mUserId);
        values.put("collector_name", mCollectorName);
        values.put("account_name", mFinalizeObject.accountName);
        values.put("account_code", mFinalizeObject.accountCode);
        values.put("branch_name", mFinalizeObject.branchName);
        values.put("branch_code", mFinalizeObject.branchCode);
        // The official receipt number and date chosen on the finalize screen.
        values.put("invoice_number", mFinalizeObject.invoiceNumber);
        values.put("invoice_date", mFinalizeObject.invoiceDate);
        values.put("amount_due", plain(mFinalizeObject.amountDue));
        values.put("amount_payment", plain(mFinalizeObject.amountPayment));
        values.put("total_cash_amount", value(mFinalizeObject.totalCashPayment));
        values.put("total_check_amount", value(mFinalizeObject.totalCheckAmount));
        values.put("total_deduction_amount", value(mFinalizeObject.totalDeduction));
        values.put("auto_invoice_number", collectionId);
        values.put("company_id", mCompanyId);
        values.put("notes", mFinalizeObject.transactionNotes == null ? "" : TextUtils.join("\n", mFinalizeObject.transactionNotes));
        values.put("remitted", 0);
        values.put("uploaded", 0);
        mDatabase.insertOrThrow("ar_collections", null, values);
    }

    private void saveCheck(String collectionId, String uniqueId, ObjectOfCheck check) {
        ContentValues values = new ContentValues();
        values.put("unique_id", uniqueId);
        values.put("account_code", mFinalizeObject.accountCode);
        values.put("ar_collection_unique_id", collectionId);
        values.put("bank", check.bankOfCheck);
        values.put("check_number", check.checkNumber);
        values.put("check_date", check.checkDate);
        values.put("check_amount", plain(check.mCheckAmount));
        values.put("company_id", mCompanyId);
        values.put("uploaded", 0);
        mDatabase.insertOrThrow("ar_collection_checks", null, values);
    }

    private void saveDeduction(String collectionId, String uniqueId, ObjectOfDeduction deduction) {
        ARObject receivable = deduction.accountReceivableObject;
        ContentValues values = new ContentValues();
        values.put("unique_id", uniqueId);
        values.put("ar_collection_unique_id", collectionId);
        values.put("ar_invoice_number", deduction.invoiceNumber);
        values.put("ar_official_receipt", mFinalizeObject.invoiceNumber);
        values.put("account_code", receivable != null ? receivable.accountNumber : mFinalizeObject.accountCode);
        values.put("branch_code", receivable != null ? receivable.branchCode : mFinalizeObject.branchCode);
        values.put("deduction_type", deduction.deductionType);
        values.put("document_name", deduction.documentName);
        values.put("document_number", deduction.documentNumber);
        values.put("document_date", deduction.documentDate);
        values.put("value_applied", value(deduction.mAmount));
        values.put("company_id", mCompanyId);
        values.put("uploaded", 0);
        mDatabase.insertOrThrow("ar_collection_deductions", null, values);
    }

    private void saveInvoice(String collectionId, String uniqueId, ARObject receivable) {
        ContentValues values = new ContentValues();
        values.put("unique_id", uniqueId);
        values.put("ar_collection_unique_id", collectionId);
        values.put("ar_official_receipt", TextUtils.isEmpty(receivable.officialReceiptNumber)
                ? mFinalizeObject.invoiceNumber : receivable.officialReceiptNumber);
        values.put("ar_invoice_number", receivable.invoiceNumber);
        values.put("auto_invoice_number", collectionId);
        values.put("branch_code", receivable.branchCode);
        values.put("branch_name", receivable.branchName);
        values.put("account_code", receivable.accountNumber);
        values.put("account_name", receivable.accountName);
        values.put("invoice_amount", parse(receivable.amountDue));
        values.put("invoice_date", receivable.invoiceDate);
        values.put("company_id", mCompanyId);
        values.put("uploaded", 0);
        mDatabase.insertOrThrow("ar_collection_invoices", null, values);
    }

    private static double value(BigDecimal amount) {
        return amount == null ? 0 : amount.doubleValue();
    }

    private static String plain(BigDecimal amount) {
        return amount == null ? "0" : amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static double parse(String amount) {
        try {
            return amount == null || amount.trim().isEmpty() ? 0 : Double.parseDouble(amount.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
