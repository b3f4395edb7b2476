/*
 * Asks the server to record the after-audit product state for the current audit trail. It sends
 * stored credentials, company, warehouse code and the two audit trail ids that AuditTrailsUpload
 * saved earlier in the same adjustment run. Replies may be paged: while the server reports more
 * pages than the one handled, it requests the next page and returns that request's result.
 */
package com.renbedor.android.stock_audit.audit_adjustment;

import android.content.Context;
import android.content.SharedPreferences;

import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncUpload;

import java.io.InputStream;

import org.json.JSONObject;

public class AuditAfterAuditUpload extends SyncUpload {

    private static final String stockAuditUpload = "Stock Audit Upload";

    private static final String PARAMS_AUDIT_TRAIL_ID_V3 = "audit_trail_id_v3";
    private static final String PARAMS_AUDIT_TRAIL_ID = "audit_trail_id";
    private static final String PARAMS_WAREHOUSE_CODE = "warehouse_code";

    private int mPageCount = 0, mCurrentPage = 1;
    private final Context context;

    protected AuditAfterAuditUpload(Context context) {
        this.context = context;
        SharedPreferences p = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        addUploadData("user_name", AesHelper.decrypt(p.getString("username", null)));
        addUploadData("password", AesHelper.decrypt(p.getString("password", null)));
        addUploadData("company_id", p.getString("company_id", null));
        addUploadData(PARAMS_WAREHOUSE_CODE, p.getString("warehouse_code", null));
        // -1 is sent when no audit trail id has been stored in preferences.
        addUploadData(PARAMS_AUDIT_TRAIL_ID, String.valueOf(p.getInt("audit_trail_id", -1)));
        addUploadData(PARAMS_AUDIT_TRAIL_ID_V3, String.valueOf(p.getInt("audit_trail_id_v3", -1)));
    }

    @Override
    public String getUrl() {
        return "https://api.stockaudit.example/api/UploadStockAudit/audit_after_products";
    }

    @Override
    public String getName() {
        return "Updating after stock audit products";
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
            // With page_count 3 and mCurrentPage 1, a successful reply raises mCurrentPage to 2
            // and requests getUrl() plus "?page=2"; once mCurrentPage reaches 3, a reply falls
            // through to is_success.
            if (mPageCount > mCurrentPage) {
                if (jsonObject.getBoolean("is_success")) {
                    inputStream.close();
                    mCurrentPage++;
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    return false;
                }
            }

            return jsonObject.getBoolean("is_success");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Checks if this class has data to upload.
     *
     * @return boolean variable that determine if there's data to upload.
     */
    @Override
    public boolean hasDataToUpload() {
        return true;
    }
}
