/*
 * Posts the full audit report table to the server together with decrypted credentials, warehouse
 * code and the stored audit trail id, and reads back only an is_success flag. It is marked
 * deprecated and, unlike the other uploads in this package, sends no company id.
 */
package com.renbedor.android.stock_audit.audit_adjustment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.stock_audit.models.AuditReportTempDb;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncUpload;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class AuditReportUpload extends SyncUpload {
    private static final String PARAM_AUDIT_TRAIL_ID = "audit_trail_id";
    private static final String PARAM_WAREHOUSE_CODE = "warehouse_code";
    private static final String PARAM_PRODUCTS = "products";
    private Context mContext;

    protected AuditReportUpload(Context context) {
        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getWritableDatabase();
        SharedPreferences sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        AuditReportTempDb auditReportTempDb = new AuditReportTempDb(context, db);

        addUploadData("user_name", AesHelper.decrypt(sharedPreferences.getString("username", null)));
        addUploadData("password", AesHelper.decrypt(sharedPreferences.getString("password", null)));
        addUploadData(PARAM_WAREHOUSE_CODE, sharedPreferences.getString("warehouse_code", null));
        // -1 is sent when no audit trail id is stored yet.
        addUploadData(PARAM_AUDIT_TRAIL_ID, String.valueOf(sharedPreferences.getInt("audit_trail_id", -1)));

        try {
            // Every row from the report table goes out as one JSON string; if building it throws
            // JSONException, the products field is not added and the object is still built without
            // it.
            addUploadData(PARAM_PRODUCTS, auditReportTempDb.getAllData().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getUrl() {
        return "https://api.stockaudit.example//MdStockAudit/audit_report/";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if (inputStream == null) {
            return false;
        }

        String response = makeReadableStringData(inputStream);

        try {
            // The raw reply is written to the verbose log before it is parsed.
            Log.v("AuditReportUpload", response);
            inputStream.close();
            JSONObject jsonObject = new JSONObject(response);

            // A reply without is_success, or text that is not JSON, falls to the catches below and
            // yields false.
            return jsonObject.getBoolean("is_success");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public String getName() {
        // Returns null rather than a label, so any caller that shows getName as progress text
        // receives null.
        return null;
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
