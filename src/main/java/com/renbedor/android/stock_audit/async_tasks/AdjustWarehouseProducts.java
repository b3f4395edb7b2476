/*
 * Uploads a finished stock audit to a backend and, once the server accepts it, writes the audited
 * products back into the local warehouse product table. The constructor reads the company id from
 * shared preferences and wraps the caller's database in three table helpers. onPreExecute shows a
 * blocking progress dialog. doInBackground gathers credentials, auditor and warehouse details and
 * money totals, and posts them through AuditAdjustmentUpload. onPostExecute dismisses the dialog
 * and hands the result string to the ShowResult callback, which must be set with setmShowResult
 * before execute because it is called without a null check.
 */
package com.renbedor.android.stock_audit.async_tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.renbedor.android.stock_audit.models.AuditReportTempDb;
import com.renbedor.android.stock_audit.models.AuditTempDb;
import com.renbedor.android.stock_audit.models.WarehouseProductsDb;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.InternetUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

@Deprecated
public class AdjustWarehouseProducts extends AsyncTask<String,String,String> {
    /**
     * Base endpoint; doInBackground appends the company id to it as a query parameter.
     */
    private static final String URL_AUDIT_TRAILS_WAREHOUSE = "https://api.inventory-backend.example//md_audit_trails/newAuditWarehouse_v2";
    /**
     * Form field names; each key placed in the map built by doInBackground becomes one upload
     * field through AuditAdjustmentUpload.
     */
    private static final String PARAMS_USERNAME = "user_name";
    private static final String PARAMS_PASSWORD = "password";
    private static final String PARAMS_WAREHOUSE_USER_ID = "warehouse_user_id";
    private static final String PARAMS_WAREHOUSE_USER_F_NAME = "warehouse_user_f_name";
    private static final String PARAMS_WAREHOUSE_USER_L_NAME = "warehouse_user_l_name";
    private static final String PARAMS_AUDITOR_F_NAME = "auditor_f_name";
    private static final String PARAMS_AUDITOR_L_NAME = "auditor_l_name";
    private static final String PARAMS_WAREHOUSE_CODE = "warehouse_code";
    private static final String PARAMS_WAREHOUSE_NAME = "warehouse_name";
    private static final String PARAMS_DATE_AUDITED = "date_audited";
    private static final String PARAMS_OVER_AMOUNT = "over_amount";
    private static final String PARAMS_UNDER_AMOUNT = "under_amount";
    private static final String PARAMS_AMOUNT_TO_BE_PAID = "amount_to_be_paid";
    private static final String PARAMS_PRODUCTS = "products";
    private static final String PARAMS_AUDIT_REPORT_PRODUCTS = "audit_report_products";

    /**
     * Receives "1" on success or a readable message otherwise.
     */
    public ShowResult mShowResult;
    private Context mContext;
    private SQLiteDatabase db;
    private AuditReportTempDb auditReportTempDb;
    private AuditTempDb auditTempDb;
    private WarehouseProductsDb warehouseProductsDb;
    private ProgressDialog loading;
    /**
     * Read only once, at construction. If the id was never stored it is null, and string
     * concatenation then puts the text null into the URL.
     */
    private String mCompanyId;
    private SharedPreferences prefs;

    /**
     * All three table helpers share the caller's database handle. The context must be able to host
     * a ProgressDialog, because onPreExecute builds one from it.
     */
    public AdjustWarehouseProducts(Context context, SQLiteDatabase db) {
        this.mContext = context;
        this.db = db;
        this.auditReportTempDb = new AuditReportTempDb(context, db);
        this.auditTempDb = new AuditTempDb(mContext, db);
        this.warehouseProductsDb = new WarehouseProductsDb(mContext,db);
        // The same preferences object is read again in doInBackground for credentials and names,
        // so those values are taken at run time, not at construction.
        this.prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        this.mCompanyId = prefs.getString("company_id", null);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Non-cancelable so the user cannot dismiss it while the upload runs; only onPostExecute
        // closes it.
        loading = new ProgressDialog(mContext);
        loading.setMessage("Adjusting inventory");
        loading.setCancelable(false);
        loading.show();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        loading.dismiss();
        mShowResult.showAdjustmentResult(s);
    }

    @Override
    protected String doInBackground(String... params) {
        // Returning early still goes through onPostExecute, so the callback shows this message and
        // nothing is uploaded or changed locally.
        if(!InternetUtils.isConnected(mContext)){
            return "Please connect to the internet";
        }
        String strResult;
        try {
            String url = URL_AUDIT_TRAILS_WAREHOUSE + "/?company_id=" + mCompanyId;

            // The stored username and password are kept encrypted and are decrypted here because
            // the server receives them as plain form fields.
            String warehouseUserName = prefs.getString("username", null);
            warehouseUserName = AesHelper.decrypt(warehouseUserName);

            String warehousePassword = prefs.getString("password", null);
            warehousePassword = AesHelper.decrypt(warehousePassword);

            // Defaults to 0 when no user id was stored.
            int warehouseUserId = prefs.getInt("user_id", 0);
            String warehouseAuditorFirstName = prefs.getString("auditor_first_name", null);
            String warehouseAuditorLastName = prefs.getString("auditor_last_name", null);
            String warehouseCode = prefs.getString("warehouse_code", null);
            String warehouseName = prefs.getString("warehouse_name", null);
            String warehouseUserFirstName = prefs.getString("user_first_name", null);
            String warehouseUserLastName = prefs.getString("user_last_name", null);
            // Pattern year-month-day hour:minute:second, in the device's default time zone.
            String dateAudited = timeStamp();
            // getGrandTotal(1) is taken as the over total and getGrandTotal(0) as the under total,
            // both made non-negative. The payable amount is the absolute difference, rounded half
            // up to two places. For example, under 150.255 and over 50 gives 100.255, which
            // becomes 100.26. Under 20 and over 35.5 gives -15.50, which becomes 15.50.
            BigDecimal bdOverAmount = auditReportTempDb.getGrandTotal(1).abs();
            BigDecimal bdUnderAmount = auditReportTempDb.getGrandTotal(0).abs();
            BigDecimal bdAmountToBePaid = bdUnderAmount.subtract(bdOverAmount).setScale(2, BigDecimal.ROUND_HALF_UP).abs();

            // Both arrays travel as JSON text, each in a single form field. productsArray is also
            // what updates local stock after success.
            JSONArray auditReportProductsArray = auditReportTempDb.getAllData();
            JSONArray productsArray = auditReportTempDb.getProducts();

            // Every value must be a string, so numbers and totals are converted with
            // String.valueOf.
            HashMap<String, String> auditParams = new HashMap<>();
            auditParams.put(PARAMS_USERNAME, warehouseUserName);
            auditParams.put(PARAMS_PASSWORD, warehousePassword);
            auditParams.put(PARAMS_WAREHOUSE_USER_ID, String.valueOf(warehouseUserId));
            auditParams.put(PARAMS_WAREHOUSE_USER_F_NAME, warehouseUserFirstName);
            auditParams.put(PARAMS_WAREHOUSE_USER_L_NAME, warehouseUserLastName);
            auditParams.put(PARAMS_AUDITOR_F_NAME, warehouseAuditorFirstName);
            auditParams.put(PARAMS_AUDITOR_L_NAME, warehouseAuditorLastName);
            auditParams.put(PARAMS_WAREHOUSE_CODE, warehouseCode);
            auditParams.put(PARAMS_WAREHOUSE_NAME, warehouseName);
            auditParams.put(PARAMS_DATE_AUDITED, dateAudited);
            auditParams.put(PARAMS_OVER_AMOUNT, String.valueOf(bdOverAmount));
            auditParams.put(PARAMS_UNDER_AMOUNT, String.valueOf(bdUnderAmount));
            auditParams.put(PARAMS_AMOUNT_TO_BE_PAID, String.valueOf(bdAmountToBePaid));
            auditParams.put(PARAMS_PRODUCTS, productsArray.toString());
            auditParams.put(PARAMS_AUDIT_REPORT_PRODUCTS, auditReportProductsArray.toString());

            // startDownloadOrUpload yields the success flag. AuditAdjustmentUpload reports true
            // only when the trimmed server reply is exactly success.
            AuditAdjustmentUpload audit = new AuditAdjustmentUpload(url, auditParams);
            boolean success;
            success = audit.startDownloadOrUpload(audit.getUrl());
            if(success) {
                // Local stock changes only after the server has accepted the audit; a rejected
                // upload leaves local data as it was.
                warehouseProductsDb.updateWarehouseProduct(productsArray);
                strResult = "1";
            } else {
                strResult = "Adjustment error";
            }

        } catch (Exception e) {
            // Any exception (decryption, database, JSON or network) ends in the same "Adjustment
            // error" text as a rejected upload, so the callback cannot tell the two apart.
            e.printStackTrace();
            strResult = "Adjustment error";
            Log.e("AdjustmentError", String.valueOf(e));
        }

        return strResult;
    }

    /**
     * Builds a new formatter on every call, using the default locale and time zone.
     */
    private static String timeStamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis()));
    }

    /**
     * Joins the fields as key=value pairs separated by &, in a fixed order. Values are
     * concatenated verbatim, so a null value appears as the text null. It also logs both product
     * JSON strings.
     */
    private String buildUrlParameters(Map<String, String> parameters) {
        String encoded;
        encoded = PARAMS_USERNAME + "=" + parameters.get(PARAMS_USERNAME);
        encoded += "&" + PARAMS_PASSWORD + "=" + parameters.get(PARAMS_PASSWORD);
        encoded += "&" + PARAMS_WAREHOUSE_USER_ID + "=" + parameters.get(PARAMS_WAREHOUSE_USER_ID);
        encoded += "&" + PARAMS_WAREHOUSE_USER_F_NAME + "=" + parameters.get(PARAMS_WAREHOUSE_USER_F_NAME);
        encoded += "&" + PARAMS_WAREHOUSE_USER_L_NAME + "=" + parameters.get(PARAMS_WAREHOUSE_USER_L_NAME);
        encoded += "&" + PARAMS_WAREHOUSE_CODE + "=" + parameters.get(PARAMS_WAREHOUSE_CODE);
        encoded += "&" + PARAMS_WAREHOUSE_NAME + "=" + parameters.get(PARAMS_WAREHOUSE_NAME);
        encoded += "&" + PARAMS_AUDITOR_F_NAME + "=" + parameters.get(PARAMS_AUDITOR_F_NAME);
        encoded += "&" + PARAMS_AUDITOR_L_NAME + "=" + parameters.get(PARAMS_AUDITOR_L_NAME);
        encoded += "&" + PARAMS_DATE_AUDITED + "=" + parameters.get(PARAMS_DATE_AUDITED);
        encoded += "&" + PARAMS_PRODUCTS + "=" + parameters.get(PARAMS_PRODUCTS);
        encoded += "&" + PARAMS_AUDIT_REPORT_PRODUCTS + "=" + parameters.get(PARAMS_AUDIT_REPORT_PRODUCTS);
        encoded += "&" + PARAMS_OVER_AMOUNT + "=" + parameters.get(PARAMS_OVER_AMOUNT);
        encoded += "&" + PARAMS_UNDER_AMOUNT + "=" + parameters.get(PARAMS_UNDER_AMOUNT);
        encoded += "&" + PARAMS_AMOUNT_TO_BE_PAID + "=" + parameters.get(PARAMS_AMOUNT_TO_BE_PAID);

        Log.e("auditrd_products", parameters.get(PARAMS_PRODUCTS));
        Log.e("report_products", parameters.get(PARAMS_AUDIT_REPORT_PRODUCTS));
        return encoded;
    }

    public void setmShowResult(ShowResult showResult) {
        this.mShowResult = showResult;
    }

    /**
     * Implemented by the screen that started the task; it is called on the UI thread.
     */
    public interface ShowResult {

        void showAdjustmentResult(String result);
    }
}
