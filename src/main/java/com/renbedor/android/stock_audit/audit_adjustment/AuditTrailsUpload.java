/*
 * Opens the audit trail on the server. It sends stored credentials, the warehouse user, auditor
 * and warehouse details, the pick list id, a timestamp and the over, under and to-be-paid amounts
 * taken from the audit report totals. On reply it stores the returned audit_trail_id and
 * audit_trail_id_v3 in preferences. The before-audit and after-audit uploads read these ids when
 * AuditAdjustmentMain constructs them later in the same run, so this upload has to succeed first.
 */
package com.renbedor.android.stock_audit.audit_adjustment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.stock_audit.models.AuditReportTempDb;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SyncUpload;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditTrailsUpload extends SyncUpload {
    private static final String stockAuditUpload = "Stock Audit Upload";

    private static final String PARAMS_WAREHOUSE_USER_ID = "warehouse_user_id";
    private static final String PARAMS_WAREHOUSE_USER_F_NAME = "warehouse_user_f_name";
    private static final String PARAMS_WAREHOUSE_USER_L_NAME = "warehouse_user_l_name";
    private static final String PARAMS_AUDITOR_F_NAME = "auditor_f_name";
    private static final String PARAMS_AUDITOR_L_NAME = "auditor_l_name";
    private static final String PARAMS_WAREHOUSE_CODE = "warehouse_code";
    private static final String PARAMS_PICKLIST_ID = "picklist_id";
    private static final String PARAMS_WAREHOUSE_NAME = "warehouse_name";
    private static final String PARAMS_DATE_AUDITED = "date_audited";
    private static final String PARAMS_OVER_AMOUNT = "over_amount";
    private static final String PARAMS_UNDER_AMOUNT = "under_amount";
    private static final String PARAMS_AMOUNT_TO_BE_PAID = "amount_to_be_paid";
    private static final String PARAMS_AUDIT_REPORT_PRODUCTS = "audit_report_products";
    private static final String PARAMS_PRODUCTS = "products";
    private Context mContext;

    /**
     * Uploads the audit trail: warehouse user, auditor and warehouse info together with the
     * over, under and amount to be paid totals of the audit report.
     *
     */
    protected AuditTrailsUpload(Context context, String pickListId) {
        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getWritableDatabase();
        SharedPreferences sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        AuditReportTempDb mAuditReportTempDb = new AuditReportTempDb(context, db);

        mContext = context;
        // Both totals are made non-negative, so their signs in the report table do not matter
        // here.
        BigDecimal overAmount = mAuditReportTempDb.getGrandTotal(1).abs();
        BigDecimal underAmount = mAuditReportTempDb.getGrandTotal(0).abs();
        // Example: under 150.255 and over 40.10 differ by 110.155, which HALF_UP at two places
        // turns into 110.16; abs keeps the result positive when over exceeds under. The over and
        // under values are sent without this rounding.
        BigDecimal amountToPaid = underAmount.subtract(overAmount).setScale(2, RoundingMode.HALF_UP).abs();


        addUploadData("user_name", AesHelper.decrypt(sharedPreferences.getString("username", null)));
        addUploadData("password", AesHelper.decrypt(sharedPreferences.getString("password", null)));
        addUploadData("company_id", sharedPreferences.getString("company_id", null));

        //warehouse user info
        addUploadData(PARAMS_WAREHOUSE_USER_ID, String.valueOf(sharedPreferences.getInt("user_id", 0)));
        // Name fields default to null when not stored; the user id above defaults to 0.
        addUploadData(PARAMS_WAREHOUSE_USER_F_NAME, sharedPreferences.getString("user_first_name", null));
        addUploadData(PARAMS_WAREHOUSE_USER_L_NAME, sharedPreferences.getString("user_last_name", null));

        //warehouse auditor info
        addUploadData(PARAMS_AUDITOR_F_NAME, sharedPreferences.getString("auditor_first_name", null));
        addUploadData(PARAMS_AUDITOR_L_NAME, sharedPreferences.getString("auditor_last_name", null));

        //warehouse info
        addUploadData(PARAMS_WAREHOUSE_CODE, sharedPreferences.getString("warehouse_code", null));
        addUploadData(PARAMS_WAREHOUSE_NAME, sharedPreferences.getString("warehouse_name", null));

        // The audit date is taken when this object is built, not when the reply arrives.
        addUploadData(PARAMS_DATE_AUDITED, DateTimeUtils.getDateTime());
        addUploadData(PARAMS_OVER_AMOUNT, String.valueOf(overAmount));
        addUploadData(PARAMS_UNDER_AMOUNT, String.valueOf(underAmount));
        addUploadData(PARAMS_AMOUNT_TO_BE_PAID, String.valueOf(amountToPaid));
        // pickListId comes straight from the AuditAdjustmentMain constructor and is sent as given.
        addUploadData(PARAMS_PICKLIST_ID, pickListId);

    }

    @Override
    public String getUrl() {
        return "https://api.stockaudit.example/api/UploadStockAudit/audit_trails";
    }

    @Override
    public String getName() {
        return "Adjusting products";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if(inputStream == null){
            return false;
        }

        String response = makeReadableStringData(inputStream);

        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing id key throws JSONException before is_success is read, so the call returns
            // false.
            SharedPreferences.Editor editor = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE).edit();

            // The ids are stored before is_success is checked. The first id is committed by its
            // own apply before the second is read, so a reply lacking only the v3 key still leaves
            // audit_trail_id saved.
            editor.putInt("audit_trail_id", jsonObject.getInt("audit_trail_id")).apply();
            editor.putInt("audit_trail_id_v3", jsonObject.getInt("audit_trail_id_v3")).apply();

            inputStream.close();

            // AuditAdjustmentMain removes both ids from preferences once the whole adjustment
            // succeeds.
            return jsonObject.getBoolean("is_success");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * All <code>SyncUpload</code> object should override this.This method is used to make sure
     * that the object where this is extending will have data to upload. It will return false if it
     * has no data to upload(which should skip upload), otherwise it will return true.
     *
     * @return boolean variable that determine if there's data to upload.
     */
    @Override
    public boolean hasDataToUpload() {
        return true;
    }
}
