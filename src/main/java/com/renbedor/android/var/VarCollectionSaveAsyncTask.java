package com.renbedor.android.var;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.TakePicUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Saves a finished VarCollection to the local database in one transaction, for
 * VarCollectionsUploader and VanAccountCollectionsUpload to send later: the var_collections row,
 * its checks, deductions and invoices, the deductions and collections of each van account
 * transaction, the paid state of the transactions and the returns from trade used. The picture,
 * if any, is saved under "var collections" with the collection's unique id as file name.
 */
public class VarCollectionSaveAsyncTask extends AsyncTask<Void, Void, Boolean> {

    private final Context mContext;
    private final VarCollection mCollection;
    private final VarCollectionSaveCompleteListener mListener;

    public VarCollectionSaveAsyncTask(Context context, VarCollection collection, VarCollectionSaveCompleteListener listener) {
        mContext = context.getApplicationContext();
        mCollection = collection;
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        int userId = prefs.getInt("user_id", 0);
        String companyId = prefs.getString("company_id", "error");
        mCollection.uniqueId = mContext.getString(R.string.var_unique_id_template, Build.SERIAL, userId, companyId,
                DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat());
        mCollection.collectorName = String.format("%s %s", prefs.getString("user_first_name", ""),
                prefs.getString("user_last_name", ""));
        mCollection.userId = userId;
        mCollection.companyId = companyId;
        mCollection.autoInvoiceNumber = mContext.getString(R.string.var_auto_official_receipt_template, userId, companyId,
                DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat());

        VarCollectionJsonBuilder builder = new VarCollectionJsonBuilder(mCollection, prefs, mContext);
        SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        db.beginTransaction();
        try {
            JSONObject collection = builder.objectVarCollection();
            ContentValues values = new ContentValues();
            values.put("unique_id", mCollection.uniqueId);
            values.put("user_id", String.valueOf(mCollection.userId));
            values.put("collector_name", mCollection.collectorName);
            values.put("account_code", collection.optString("account_code"));
            values.put("account_name", collection.optString("account_name"));
            if (!mCollection.transactions.isEmpty()) {
                values.put("branch_code", mCollection.transactions.get(0).branchCode);
                values.put("branch_name", mCollection.transactions.get(0).branchName);
            }
            values.put("amount_to_pay_w_tax", collection.getDouble("amount_to_be_paid_w_tax_w_o_discount"));
            values.put("amount_to_pay_w_tax_w_discount", collection.getDouble("amount_to_be_paid_w_tax_w_discount"));
            values.put("total_deduction_amount", collection.getDouble("total_deduction_amount"));
            values.put("total_check_amount", collection.getDouble("total_check_amount"));
            values.put("total_cash_amount", collection.getDouble("total_cash_amount"));
            values.put("official_receipt_number", mCollection.officialReceiptNumber);
            values.put("official_receipt_date", mCollection.officialReceiptDate);
            values.put("company_id", mCollection.companyId);
            values.put("auto_invoice_number", mCollection.autoInvoiceNumber);
            values.put("notes", VarCollectionJsonBuilder.getNotes(mCollection));
            values.put("remitted", 0);
            values.put("uploaded", 0);
            if (db.insert("var_collections", null, values) == -1) {
                return false;
            }

            // The local table keeps the check date as entered; VarCollectionsUploader converts it.
            JSONArray checks = builder.arrayVarCollectionChecks();
            for (int i = 0; i < checks.length(); i++) {
                checks.getJSONObject(i).put("check_date", mCollection.checks.get(i).checkDate);
            }
            if (!insertRows(db, "var_collection_checks", checks)
                    || !insertRows(db, "var_collection_deductions", builder.arrayVarCollectionDeductions())
                    || !insertRows(db, "var_collection_invoices", builder.arrayVarCollectionInvoices())
                    || !insertRows(db, "van_account_transaction_deductions", builder.arrayVanAccountTransactionDeductions())
                    || !insertRows(db, "van_account_collections", builder.arrayVanAccountCollections())) {
                return false;
            }

            JSONArray transactions = builder.updateVanAccountTransaction();
            for (int i = 0; i < transactions.length(); i++) {
                JSONObject transaction = transactions.getJSONObject(i);
                ContentValues update = new ContentValues();
                update.put("collected", transaction.getInt("collected"));
                update.put("fully_paid", transaction.getInt("fully_paid"));
                db.update("van_account_transactions", update, "transaction_id = ?",
                        new String[]{transaction.getString("transaction_id")});
            }

            JSONArray returns = builder.updateReturnFromTradeDeducted();
            for (int i = 0; i < returns.length(); i++) {
                JSONObject returned = returns.getJSONObject(i);
                ContentValues update = new ContentValues();
                update.put("var_collection_deducted", returned.getInt("var_collection_deducted"));
                db.update("return_from_trade_transactions", update, "device_auto_generated_id = ?",
                        new String[]{returned.getString("device_auto_generated_id")});
            }

            if (mCollection.picTaken != null
                    && !TakePicUtils.saveBitmap("var collections", mCollection.uniqueId, mCollection.picTaken)) {
                return false;
            }

            db.setTransactionSuccessful();
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts one row per JSON object, its keys being the column names.
     */
    private static boolean insertRows(SQLiteDatabase db, String table, JSONArray rows) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            ContentValues values = new ContentValues();
            Iterator<String> keys = row.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = row.get(key);
                if (value == JSONObject.NULL) {
                    values.putNull(key);
                } else if (value instanceof Number) {
                    values.put(key, ((Number) value).doubleValue());
                } else {
                    values.put(key, String.valueOf(value));
                }
            }
            if (db.insert(table, null, values) == -1) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean successful) {
        if (mListener != null) {
            mListener.onCollectionSaved(successful);
        }
    }

    public interface VarCollectionSaveCompleteListener {
        void onCollectionSaved(boolean successful);
    }
}
