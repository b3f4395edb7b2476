package com.renbedor.android.var;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renbedor.android.R;
import com.renbedor.android.util.DateTimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the upload parts of a finished VarCollection: the collection itself, its invoices,
 * checks and deductions, the deductions and collections per van account transaction, the paid
 * state of each transaction and the returns from trade used as deductions. The keys are the ones
 * VarCollectionsUploader sends for collections saved offline.
 * The collection's uniqueId, collectorName, userId, companyId and autoInvoiceNumber must be set
 * first.
 */
public class VarCollectionJsonBuilder {

    private final VarCollection mCollection;
    private final SharedPreferences mPrefs;
    private final Context mContext;
    private final String mDateCreated;

    public VarCollectionJsonBuilder(VarCollection collection, SharedPreferences sharedPreferences, Context context) {
        mCollection = collection;
        mPrefs = sharedPreferences;
        mContext = context;
        mDateCreated = DateTimeUtils.getDateTime();
    }

    /**
     * Cash counted in the collection: none when paid by check only.
     */
    static BigDecimal getCashAmount(VarCollection collection) {
        return VarCollection.PAYMENT_TYPE_CHECK.equals(collection.paymentType) ? BigDecimal.ZERO : collection.cashAmount;
    }

    /**
     * Check total counted in the collection: none when paid by cash only.
     */
    static BigDecimal getCheckAmount(VarCollection collection) {
        return VarCollection.PAYMENT_TYPE_CASH.equals(collection.paymentType) ? BigDecimal.ZERO : collection.getTotalCheckAmount();
    }

    /**
     * Amount still due before any discount (the discount is added back).
     */
    static BigDecimal getAmountToBePaidWithoutDiscount(VarCollection collection) {
        BigDecimal total = collection.getAmountToBePaid();
        for (VanAccountReceivable transaction : collection.transactions) {
            total = total.add(transaction.discountValue);
        }
        return total;
    }

    /**
     * Spreads the collected amount over the transactions in order: each gets what it still owes
     * after its deductions, as far as the amount goes. What is left over goes to the transaction
     * the user tagged for the excess, or to the last one.
     */
    static LinkedHashMap<VanAccountReceivable, BigDecimal> getAmountsApplied(VarCollection collection) {
        LinkedHashMap<VanAccountReceivable, BigDecimal> applied = new LinkedHashMap<>();
        BigDecimal remaining = collection.getAmountCollected();
        VanAccountReceivable excessTransaction = null;
        for (VanAccountReceivable transaction : collection.transactions) {
            BigDecimal due = transaction.getAmountToBePaid().subtract(collection.getTotalDeductionsOfTransaction(transaction));
            if (due.signum() < 0) {
                due = BigDecimal.ZERO;
            }
            BigDecimal amount = remaining.min(due);
            if (amount.signum() < 0) {
                amount = BigDecimal.ZERO;
            }
            applied.put(transaction, amount);
            remaining = remaining.subtract(amount);
            if (transaction.taggedAsHasExcessByUser) {
                excessTransaction = transaction;
            }
        }
        if (remaining.signum() > 0 && !collection.transactions.isEmpty()) {
            if (excessTransaction == null) {
                excessTransaction = collection.transactions.get(collection.transactions.size() - 1);
            }
            applied.put(excessTransaction, applied.get(excessTransaction).add(remaining));
        }
        return applied;
    }

    /**
     * True when the amount applied plus the deductions of this collection cover what the
     * transaction still owes.
     */
    static boolean isFullyPaid(VarCollection collection, VanAccountReceivable transaction, BigDecimal amountApplied) {
        BigDecimal paid = amountApplied.add(collection.getTotalDeductionsOfTransaction(transaction));
        return paid.compareTo(transaction.getAmountToBePaid()) >= 0;
    }

    static String getNotes(VarCollection collection) {
        return TextUtils.join("\n", collection.notes);
    }

    private String getFirstTransactionValue(boolean accountCode) {
        if (mCollection.transactions.isEmpty()) {
            return "";
        }
        VanAccountReceivable first = mCollection.transactions.get(0);
        return accountCode ? first.accountCode : first.accountName;
    }

    public JSONObject objectVarCollection() throws JSONException {
        BigDecimal cash = getCashAmount(mCollection);
        BigDecimal check = getCheckAmount(mCollection);
        BigDecimal deductions = mCollection.getTotalDeductionValue();
        BigDecimal amountToPay = mCollection.getAmountToBePaid();

        JSONObject object = new JSONObject();
        object.put("unique_id", mCollection.uniqueId);
        object.put("user_id", mCollection.userId);
        object.put("collector_name", mCollection.collectorName);
        object.put("amount_to_be_paid_w_tax_w_o_discount", getAmountToBePaidWithoutDiscount(mCollection).doubleValue());
        object.put("amount_to_be_paid_w_tax_w_discount", amountToPay.doubleValue());
        object.put("over_under_amount", cash.add(check).add(deductions).subtract(amountToPay).doubleValue());
        object.put("total_deduction_amount", deductions.doubleValue());
        object.put("total_check_amount", check.doubleValue());
        object.put("total_cash_amount", cash.doubleValue());
        object.put("account_code", getFirstTransactionValue(true));
        object.put("account_name", getFirstTransactionValue(false));
        object.put("official_receipt_number", mCollection.officialReceiptNumber);
        object.put("official_receipt_date", mCollection.officialReceiptDate);
        object.put("company_id", mCollection.companyId);
        object.put("auto_invoice_number", mCollection.autoInvoiceNumber);
        object.put("notes", getNotes(mCollection));
        return object;
    }

    public JSONArray arrayVarCollectionChecks() throws JSONException {
        JSONArray array = new JSONArray();
        if (VarCollection.PAYMENT_TYPE_CASH.equals(mCollection.paymentType)) {
            return array;
        }
        for (Check check : mCollection.checks) {
            JSONObject object = new JSONObject();
            object.put("unique_id", check.uniqueId);
            object.put("var_collection_unique_id", mCollection.uniqueId);
            object.put("bank", check.bankOfCheck);
            object.put("check_number", check.checkNumber);
            object.put("check_date", DateTimeUtils.getDate(check.checkDate));
            object.put("check_amount", check.amount.doubleValue());
            object.put("company_id", mCollection.companyId);
            array.put(object);
        }
        return array;
    }

    public JSONArray arrayVarCollectionDeductions() throws JSONException {
        JSONArray array = new JSONArray();
        for (Deduction deduction : mCollection.deductions) {
            JSONObject object = new JSONObject();
            object.put("unique_id", deduction.uniqueId);
            object.put("var_collection_unique_id", mCollection.uniqueId);
            object.put("deduction_type", deduction.deductionType);
            object.put("document_name", deduction.documentName);
            object.put("document_number", deduction.documentNumber);
            object.put("value_applied", deduction.value.doubleValue());
            object.put("document_date", deduction.documentDate);
            object.put("company_id", mCollection.companyId);
            array.put(object);
        }
        return array;
    }

    public JSONArray arrayVarCollectionInvoices() throws JSONException {
        JSONArray array = new JSONArray();
        int userId = mPrefs.getInt("user_id", 0);
        int index = 0;
        for (Map.Entry<VanAccountReceivable, BigDecimal> entry : getAmountsApplied(mCollection).entrySet()) {
            VanAccountReceivable transaction = entry.getKey();
            JSONObject object = new JSONObject();
            object.put("unique_id", mContext.getString(R.string.var_invoice_record_unique_id_template,
                    userId, mCollection.companyId, DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat() + index++));
            object.put("var_collection_unique_id", mCollection.uniqueId);
            object.put("var_official_receipt", mCollection.officialReceiptNumber);
            object.put("auto_invoice_number", transaction.autoGeneratedInvoice);
            object.put("van_account_transaction_po", transaction.poNumber);
            object.put("branch_code", transaction.branchCode);
            object.put("branch_name", transaction.branchName);
            object.put("account_code", transaction.accountCode);
            object.put("account_name", transaction.accountName);
            object.put("invoice_amount", entry.getValue().doubleValue());
            object.put("invoice_date", transaction.transactionDate);
            object.put("company_id", mCollection.companyId);
            array.put(object);
        }
        return array;
    }

    public JSONArray arrayVanAccountTransactionDeductions() throws JSONException {
        JSONArray array = new JSONArray();
        for (Deduction deduction : mCollection.deductions) {
            JSONObject object = new JSONObject();
            object.put("deduction_id", deduction.uniqueId);
            object.put("deduction_type", deduction.deductionType);
            object.put("document_name", deduction.documentName);
            object.put("document_number", deduction.documentNumber);
            object.put("value_applied", deduction.value.doubleValue());
            object.put("document_date", deduction.documentDate);
            object.put("date_created", mDateCreated);
            object.put("company_id", mCollection.companyId);
            object.put("van_account_transaction_transaction_id", deduction.vanAccountTransactionId);
            object.put("van_account_transaction_po_number", deduction.vanAccountTransactionPoNumber);
            object.put("var_collection_unique_id", mCollection.uniqueId);
            object.put("var_official_receipt_number", mCollection.officialReceiptNumber);
            object.put("return_from_trade_auto_generated_id", deduction.returnFromTradeId);
            array.put(object);
        }
        return array;
    }

    public JSONArray arrayVanAccountCollections() throws JSONException {
        JSONArray array = new JSONArray();
        for (Map.Entry<VanAccountReceivable, BigDecimal> entry : getAmountsApplied(mCollection).entrySet()) {
            JSONObject object = new JSONObject();
            object.put("van_account_transaction_transaction_id", entry.getKey().transactionId);
            object.put("auto_official_receipt", mCollection.autoInvoiceNumber);
            object.put("payment_type", mCollection.paymentType);
            object.put("collected_amount", entry.getValue().doubleValue());
            object.put("date_collected", mDateCreated);
            object.put("user_id", mCollection.userId);
            array.put(object);
        }
        return array;
    }

    /**
     * The collected and fully paid flags of every transaction of the collection.
     */
    public JSONArray updateVanAccountTransaction() throws JSONException {
        JSONArray array = new JSONArray();
        for (Map.Entry<VanAccountReceivable, BigDecimal> entry : getAmountsApplied(mCollection).entrySet()) {
            VanAccountReceivable transaction = entry.getKey();
            JSONObject object = new JSONObject();
            object.put("transaction_id", transaction.transactionId);
            object.put("auto_generated_invoice", transaction.autoGeneratedInvoice);
            object.put("collected", 1);
            object.put("fully_paid", isFullyPaid(mCollection, transaction, entry.getValue()) ? 1 : 0);
            array.put(object);
        }
        return array;
    }

    /**
     * The returns from trade used as deductions, flagged as deducted.
     */
    public JSONArray updateReturnFromTradeDeducted() throws JSONException {
        JSONArray array = new JSONArray();
        for (Deduction deduction : mCollection.deductions) {
            if (deduction.returnFromTradeId == null) {
                continue;
            }
            JSONObject object = new JSONObject();
            object.put("device_auto_generated_id", deduction.returnFromTradeId);
            object.put("var_collection_deducted", 1);
            array.put(object);
        }
        return array;
    }
}
