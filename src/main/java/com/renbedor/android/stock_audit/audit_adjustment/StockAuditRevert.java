/*
 * Sends a stock audit revert request off the UI thread and reports whether it succeeded. The
 * constructor picks the endpoint once. onPreExecute shows a progress dialog the user cannot
 * cancel. doInBackground posts a form of stored login, company and audit trail values.
 * onPostExecute hands the success flag to the AdjustmentV2 activity through Callback and then
 * closes the dialog. Any network or parsing failure is reported as false.
 */
package com.renbedor.android.stock_audit.audit_adjustment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.renbedor.android.stock_audit.views.AdjustmentV2;
import com.renbedor.android.trade_inventory_management.ResponseUtils;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.UrlHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class StockAuditRevert extends AsyncTask<String, Boolean, Boolean>{

    /**
     * Holds the endpoint used by doInBackground; the constructor overwrites it through setUrlValue
     * before any request runs.
     */
    private String URL = "https://api.inventoryhub.example//MdStockAudit/revert/";

    /**
     * Key passed to UrlHelper.getUrl; only whether that lookup returns null is used.
     */
    private static final String stockAuditUpload = "Stock Audit Upload";

    Context mContext;
    ProgressDialog mProgress;
    Callback mListener;

    private static final String PARAMS_USERNAME = "user_name";
    private static final String PARAMS_PASSWORD = "password";
    private static final String PARAMS_COMPANY_ID = "company_id";
    private static final String PARAM_AUDIT_TRAIL_ID = "audit_trail_id";
    private static final String PARAM_AUDIT_TRAIL_ID_V3 = "audit_trail_id_v3";
    private static final String PARAM_REVERT_WAREHOUSE = "revert_warehouse";

    /**
     * The activity serves as both the Context for the dialog and preferences and the Callback
     * listener, so AdjustmentV2 has to implement Callback.
     */
    public StockAuditRevert(AdjustmentV2 activity){
        mListener = activity;
        mContext = activity;
        setUrlValue();
    }

    /**
     * A null lookup keeps the first revert route and any non-null value selects the second; the
     * looked-up string itself is never used as the URL.
     */
    private void setUrlValue() {
        String mURL = UrlHelper.getUrl(mContext, stockAuditUpload);
        if (mURL==null){
            URL = "https://api.inventoryhub.example//MdStockAudit/revert/";
        }else{
            URL = "https://api.inventoryhub.example/api/UploadStockAudit/revert";
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        mProgress = new ProgressDialog(mContext);
        mProgress.setMessage("Reverting stock audit");
        mProgress.setCancelable(false);
        mProgress.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Missing preferences fall back as follows: a null username or password goes to
        // AesHelper.decrypt, both audit trail ids become "-1", and a missing adjusted_product flag
        // sends revert_warehouse as "0".
        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        HashMap<String, String> reqParams = new HashMap<String, String>();
        reqParams.put(PARAMS_USERNAME, AesHelper.decrypt(preferences.getString("username", null)));
        reqParams.put(PARAMS_PASSWORD, AesHelper.decrypt(preferences.getString("password", null)));
        reqParams.put(PARAMS_COMPANY_ID, preferences.getString("company_id", null));
        reqParams.put(PARAM_AUDIT_TRAIL_ID, String.valueOf(preferences.getInt("audit_trail_id", -1)));
        reqParams.put(PARAM_AUDIT_TRAIL_ID_V3, String.valueOf(preferences.getInt("audit_trail_id_v3", -1)));
        reqParams.put(PARAM_REVERT_WAREHOUSE, (preferences.getBoolean("adjusted_product", false) ? "1" : "0"));

        try {
            JSONObject json = ResponseUtils.post(URL,reqParams);

            // The "response" field holds JSON encoded as a string, so it is parsed a second time
            // before is_success is read.
            JSONObject response = new JSONObject(json.getString("response"));
            return response.getBoolean("is_success");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (mListener!=null){
            mListener.onStockAuditRevert(result);
        }
        // The dialog is closed only after the callback returns, so the activity reacts while the
        // dialog is still showing.
        mProgress.dismiss();
    }

    public interface Callback{
        void onStockAuditRevert(boolean isSuccess);
    }
}
