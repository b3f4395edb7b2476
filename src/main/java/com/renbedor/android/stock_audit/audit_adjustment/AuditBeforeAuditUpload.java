/*
 * Asks the server to record the before-audit product state for the audit trail created by
 * AuditTrailsUpload, which AuditAdjustmentMain runs first. The constructor gathers decrypted
 * credentials, company id, warehouse code and both stored trail ids. onDownloadOrUploadComplete
 * reads page_count and, while pages remain and the reply succeeded, fetches the next page with a
 * page query parameter, so the final boolean is the one from the last page.
 */
package com.renbedor.android.stock_audit.audit_adjustment;

import android.content.Context;
import android.content.SharedPreferences;

import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncUpload;

import java.io.InputStream;

import org.json.JSONObject;

public class AuditBeforeAuditUpload extends SyncUpload {

    private static final String stockAuditUpload = "Stock Audit Upload";

    private static final String PARAMS_AUDIT_TRAIL_ID_V3 = "audit_trail_id_v3";
    private static final String PARAMS_AUDIT_TRAIL_ID = "audit_trail_id";
    private static final String PARAMS_WAREHOUSE_CODE = "warehouse_code";

    /**
     * mCurrentPage starts at 1 because the first request goes to the bare URL and counts as page
     * 1; it only grows, so one instance walks through the pages once.
     */
    private int mPageCount = 0, mCurrentPage = 1;
    private final Context context;

    protected AuditBeforeAuditUpload(Context context) {
        this.context = context;
        SharedPreferences p = context.getSharedPreferences("renbedor",Context.MODE_PRIVATE);
        addUploadData("user_name",AesHelper.decrypt(p.getString("username",null)));
        addUploadData("password",AesHelper.decrypt(p.getString("password",null)));
        addUploadData("company_id",p.getString("company_id",null));
        addUploadData(PARAMS_WAREHOUSE_CODE,p.getString("warehouse_code",null));
        // Both ids default to -1 when they are absent from preferences, for example if the audit
        // trail upload has not stored them yet.
        addUploadData(PARAMS_AUDIT_TRAIL_ID,String.valueOf(p.getInt("audit_trail_id",-1)));
        addUploadData(PARAMS_AUDIT_TRAIL_ID_V3,String.valueOf(p.getInt("audit_trail_id_v3",-1)));
    }

    @Override
    public String getUrl() {
        return "https://api.stockaudit.example/api/UploadStockAudit/audit_before_products";
    }

    @Override
    public String getName() {
        return "Updating before audit products";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if(inputStream == null){
            return false;
        }

        String response = makeReadableStringData(inputStream);
        try {
            JSONObject jsonObject = new JSONObject(response);

            mPageCount = jsonObject.getInt("page_count");
            // A failed page stops the chain at once and returns false without fetching any later
            // pages.
            if (mPageCount > mCurrentPage) {
                if (jsonObject.getBoolean("is_success")) {
                    inputStream.close();
                    mCurrentPage++;
                    return startDownloadOrUpload(getUrl()+"?page="+mCurrentPage);
                } else {
                    return false;
                }
            }

            // Reached on the last page, or when page_count is 1 or less.
            return jsonObject.getBoolean("is_success");
        } catch (Exception e) {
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
