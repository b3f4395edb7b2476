package com.renbedor.android.stock_audit.audit_adjustment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.stock_audit.models.AuditReportTempDb;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncUpload;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the audit report products so the server can adjust warehouse stock. In AuditAdjustmentMain
 * it runs after the audit trail and before-audit uploads.
 */
public class AdjustWarehouseUpload extends SyncUpload {
    private static final String stockAuditUpload = "Stock Audit Upload";
    private static final String PARAM_WAREHOUSE_CODE = "warehouse_code";
    private static final String PARAM_PRODUCTS = "products";
    private Context mContext;

    /**
     * Uploads product that have been submitted so that server can adjust inventory accordingly.
     *
     */
    protected AdjustWarehouseUpload(Context context) {
        mContext = context;
        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getWritableDatabase();
        SharedPreferences sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        AuditReportTempDb mAuditReportTempDb = new AuditReportTempDb(context, db);

        addUploadData("user_name", AesHelper.decrypt(sharedPreferences.getString("username", null)));
        addUploadData("password", AesHelper.decrypt(sharedPreferences.getString("password", null)));
        addUploadData("company_id", sharedPreferences.getString("company_id", null));
        addUploadData(PARAM_WAREHOUSE_CODE, sharedPreferences.getString("warehouse_code", null));

        // If the products cannot be built as JSON, the "products" field is left out and the upload
        // still goes ahead.
        try {
            addUploadData("products", mAuditReportTempDb.getProducts().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getUrl() {
        return "https://api.stockaudit.example/api/UploadStockAudit/adjust_warehouse";
    }

    @Override
    public String getName() {
        return "Adjusting warehouse products";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if(inputStream == null){
            return false;
        }

        String response = makeReadableStringData(inputStream);

        try {
            inputStream.close();
            JSONObject jsonObject = new JSONObject(response);

            // The "adjusted_product" flag is set only on success. AuditAdjustmentMain removes it
            // again once every step, including the local update, succeeds, so it stays set only
            // when a later step fails.
            if(jsonObject.getBoolean("is_success")) {
                mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE).edit()
                        .putBoolean("adjusted_product", true).apply();
            }

            return jsonObject.getBoolean("is_success");

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached when the response is not JSON, has no "is_success", or the stream fails to
        // close.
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
        // Always true, so this step is never skipped for lack of data.
        return true;
    }
}
