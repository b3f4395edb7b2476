/*
 * Uploads price monitoring reports not yet marked uploaded, optionally limited to one system_id,
 * sending one report per POST request together with its own-product and competitor-product lines.
 * The constructor reads every pending report header into a JSON array once, and
 * mCurrentTransactionIndex picks the report in the current payload. Each successful response
 * writes the server's inserted id back to the report and its product rows, marks the report
 * uploaded, advances the index and starts the next request. The chain stops at the first failed
 * response, or returns true after the last report.
 */
package com.renbedor.android.uploads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SyncUpload;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceMonitoringUploader extends SyncUpload {

    /**
     * Snapshot of pending report headers taken at construction; it is not refreshed as reports are
     * uploaded.
     */
    private final JSONArray mPriceMonitoringReportInformationsToUpload;
    private final SQLiteDatabase mDatabase;
    private final String username;
    private final String password;
    private final String companyId;
    private final Context mContext;

    /**
     * Index of the report in the current payload, which also equals the number of reports
     * acknowledged so far.
     */
    private int mCurrentTransactionIndex = 0;

    private static final String PARAM_REPORT_INFORMATIONS = "report_informations";
    private static final String PARAM_OWN_PRODUCTS = "own_products";
    private static final String PARAM_COMPETITOR_PRODUCTS = "competitor_products";
    private static final String JSON_REPORT_OBJECT_COMPANY_ID = "company_id";
    private static final String JSON_REPORT_OBJECT_PRICE_MONITORING_REPORT_AUTO_GEN_ID = "price_monitoring_report_auto_gen_id";
    private static final String JSON_REPORT_OBJECT_ACCOUNT_NAME = "account_name";
    private static final String JSON_REPORT_OBJECT_ACCOUNT_CODE = "account_code";
    private static final String JSON_REPORT_OBJECT_BRANCH_NAME = "branch_name";
    private static final String JSON_REPORT_OBJECT_BRANCH_CODE = "branch_code";
    private static final String JSON_REPORT_OBJECT_DATETIME_CREATED = "datetime_created";
    private static final String JSON_OWN_OBJECT_COMPANY_ID = "company_id";
    private static final String JSON_OWN_OBJECT_PRICE_MONITORING_REPORT_AUTO_GEN_ID = "price_monitoring_report_auto_gen_id";
    private static final String JSON_OWN_OBJECT_PRODUCT_NAME = "product_name";
    private static final String JSON_OWN_OBJECT_PRODUCT_ITEM_CODE = "product_item_code";
    private static final String JSON_OWN_OBJECT_PRODUCT_BARCODE = "product_barcode";
    private static final String JSON_OWN_OBJECT_PRODUCT_UOM = "product_uom";
    private static final String JSON_OWN_OBJECT_SUGGESTED_RETAIL_PRICE = "suggested_retail_price";
    private static final String JSON_OWN_OBJECT_ACTUAL_RETAIL_PRICE = "actual_retail_price";
    private static final String JSON_COMPETITOR_OBJECT_COMPANY_ID = "company_id";
    private static final String JSON_COMPETITOR_OBJECT_PRICE_MONITORING_REPORT_AUTO_GEN_ID = "price_monitoring_report_auto_gen_id";
    private static final String JSON_COMPETITOR_OBJECT_PRODUCT_NAME = "product_name";
    private static final String JSON_COMPETITOR_OBJECT_PRODUCT_BARCODE = "product_barcode";
    private static final String JSON_COMPETITOR_OBJECT_PRODUCT_UOM = "product_uom";
    private static final String JSON_COMPETITOR_OBJECT_ACTUAL_RETAIL_PRICE = "actual_retail_price";

    /**
     * A null systemId uploads every pending report, while a non-null one limits the query to
     * reports with that system_id.
     */
    public PriceMonitoringUploader(Context context, String systemId)
    {
        SharedPreferences preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        username = AesHelper.decrypt(preferences.getString("username", ""));
        password = AesHelper.decrypt(preferences.getString("password", ""));
        companyId = preferences.getString("company_id", "");

        mContext = context;

        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        try
        {
            mPriceMonitoringReportInformationsToUpload = getPriceMonitoringReportInformationsAsJsonArray(systemId);

            // set basic information
            addUploadData("user_name", username);
            addUploadData("password", password);
            addUploadData("company_id", companyId);

            // A payload is built only when at least one pending report was found.
            if (hasDataToUpload())
            {
                setDataToUpload();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            throw new RuntimeException("Error getting van account transactions");
        }
    }

    /**
     * Rebuilds the upload fields for the report at mCurrentTransactionIndex: credentials, the
     * report header as a JSON string, and the own and competitor product arrays whose rows
     * reference the header's auto-gen id. The index must be below the array length, otherwise
     * getJSONObject throws JSONException.
     */
    private void setDataToUpload() throws JSONException
    {
        resetData();
        // set basic information
        addUploadData("user_name", username);
        addUploadData("password", password);
        addUploadData("company_id", companyId);

        JSONObject priceMonitoringReportInformation =
                mPriceMonitoringReportInformationsToUpload.getJSONObject(mCurrentTransactionIndex);

        addUploadData(PARAM_REPORT_INFORMATIONS, priceMonitoringReportInformation.toString());

        addUploadData(PARAM_OWN_PRODUCTS,
                getPriceMonitoringOfOwnProductAsJsonArray(
                        priceMonitoringReportInformation
                                .getString(JSON_REPORT_OBJECT_PRICE_MONITORING_REPORT_AUTO_GEN_ID))
                        .toString());

        addUploadData(PARAM_COMPETITOR_PRODUCTS,
                getPriceMonitoringOfCompetitorProductAsJsonArray(
                        priceMonitoringReportInformation
                                .getString(JSON_REPORT_OBJECT_PRICE_MONITORING_REPORT_AUTO_GEN_ID))
                        .toString());
    }

    private JSONArray getPriceMonitoringReportInformationsAsJsonArray(String systemId) throws JSONException
    {
        JSONArray jsonArray = new JSONArray();
        Cursor cursor;

        // Both queries keep only rows with is_uploaded = 0 and put no ORDER BY on the results.
        if (systemId != null)
        {
            cursor = mDatabase.query(false, "price_monitoring_report_information",
                    null, "is_uploaded = 0 AND system_id = ? ",
                    new String[] { systemId }, null, null, null, null);
        }
        else
        {
            cursor = mDatabase.query(false, "price_monitoring_report_information",
                    null, "is_uploaded = 0",
                    null, null, null, null, null);
        }

        while (cursor.moveToNext())
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(JSON_REPORT_OBJECT_ACCOUNT_NAME, cursor.getString(cursor.getColumnIndex("account_name")));
            jsonObject.put(JSON_REPORT_OBJECT_ACCOUNT_CODE, cursor.getString(cursor.getColumnIndex("account_code")));
            jsonObject.put(JSON_REPORT_OBJECT_BRANCH_NAME, cursor.getString(cursor.getColumnIndex("branch_name")));
            jsonObject.put(JSON_REPORT_OBJECT_BRANCH_CODE, cursor.getString(cursor.getColumnIndex("branch_code")));
            jsonObject.put(JSON_REPORT_OBJECT_DATETIME_CREATED,
                    cursor.getString(cursor.getColumnIndex("datetime_created")));
            jsonObject.put(JSON_REPORT_OBJECT_COMPANY_ID, cursor.getString(cursor.getColumnIndex("company_id")));

            // The auto-gen id key carries the local system_id. It links the product rows and is
            // matched against system_report_id in the response.
            jsonObject.put(JSON_REPORT_OBJECT_PRICE_MONITORING_REPORT_AUTO_GEN_ID,
                    cursor.getString(cursor.getColumnIndex("system_id")));
            jsonObject.put("visit_id", cursor.getString(cursor.getColumnIndex("visit_id")));
            // Each header also carries the decrypted username.
            jsonObject.put("username", username);
            jsonArray.put(jsonObject);
        }

        cursor.close();
        return jsonArray;
    }

    /**
     * Collects the own-product lines of one report, with suggested and actual retail prices read
     * as doubles.
     */
    private JSONArray getPriceMonitoringOfOwnProductAsJsonArray(String reportInformationId) throws JSONException
    {
        JSONArray jsonArray = new JSONArray();
        Cursor cursor = mDatabase.query(false, "price_monitoring_own_products", null,
                "price_monitoring_report_information_id = ?",
                new String[] { reportInformationId }, null, null, null, null);

        while (cursor.moveToNext())
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(JSON_OWN_OBJECT_PRODUCT_NAME, cursor.getString(cursor.getColumnIndex("product_name")));
            jsonObject.put(JSON_OWN_OBJECT_PRODUCT_ITEM_CODE,
                    cursor.getString(cursor.getColumnIndex("product_item_code")));
            jsonObject.put(JSON_OWN_OBJECT_PRODUCT_BARCODE, cursor.getString(cursor.getColumnIndex("product_barcode")));
            jsonObject.put(JSON_OWN_OBJECT_PRODUCT_UOM, cursor.getString(cursor.getColumnIndex("product_uom")));
            jsonObject.put(JSON_OWN_OBJECT_SUGGESTED_RETAIL_PRICE,
                    cursor.getDouble(cursor.getColumnIndex("suggested_retail_price")));
            jsonObject.put(JSON_OWN_OBJECT_ACTUAL_RETAIL_PRICE,
                    cursor.getDouble(cursor.getColumnIndex("actual_retail_price")));
            jsonObject.put(JSON_OWN_OBJECT_COMPANY_ID, cursor.getString(cursor.getColumnIndex("company_id")));
            jsonObject.put(JSON_OWN_OBJECT_PRICE_MONITORING_REPORT_AUTO_GEN_ID,
                    cursor.getString(cursor.getColumnIndex("price_monitoring_report_information_id")));
            jsonArray.put(jsonObject);
        }

        cursor.close();
        return jsonArray;
    }

    /**
     * Competitor lines have the same fields as own-product lines, except that they have no item
     * code and no suggested retail price.
     */
    private JSONArray getPriceMonitoringOfCompetitorProductAsJsonArray(String reportInformationId) throws JSONException
    {
        JSONArray jsonArray = new JSONArray();
        Cursor cursor = mDatabase.query(false, "price_monitoring_competitor_products", null,
                "price_monitoring_report_information_id = ?",
                new String[] { reportInformationId }, null, null, null, null);

        while (cursor.moveToNext())
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(JSON_COMPETITOR_OBJECT_PRODUCT_NAME, cursor.getString(cursor.getColumnIndex("product_name")));
            jsonObject.put(JSON_COMPETITOR_OBJECT_PRODUCT_BARCODE,
                    cursor.getString(cursor.getColumnIndex("product_barcode")));
            jsonObject.put(JSON_COMPETITOR_OBJECT_PRODUCT_UOM, cursor.getString(cursor.getColumnIndex("product_uom")));
            jsonObject.put(JSON_COMPETITOR_OBJECT_ACTUAL_RETAIL_PRICE,
                    cursor.getDouble(cursor.getColumnIndex("actual_retail_price")));
            jsonObject.put(JSON_COMPETITOR_OBJECT_COMPANY_ID, cursor.getString(cursor.getColumnIndex("company_id")));
            jsonObject.put(JSON_COMPETITOR_OBJECT_PRICE_MONITORING_REPORT_AUTO_GEN_ID,
                    cursor.getString(cursor.getColumnIndex("price_monitoring_report_information_id")));
            jsonArray.put(jsonObject);
        }

        cursor.close();
        return jsonArray;
    }

    @Override
    public String getUrl()
    {
        return "https://api.upload-host.example/api/UploadPriceMonitoring/upload/";
    }

    @Override
    public String getName()
    {
        return SyncDataType.PRICE_MONITORING_UPLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream in)
    {
        // A null stream gives true unless an error has already been flagged.
        if (in == null)
        {
            // check if there is error or not
            return !hasError();
        }

        String result = makeReadableStringData(in);
        JSONObject jsonObject;

        String systemId;
        int status;
        int insertId;
        try
        {
            // The response must be JSON with status, inserted_id and system_report_id. If any is
            // missing or the text does not parse, the raw text becomes the message and false ends
            // the chain.
            jsonObject = new JSONObject(result);
            status = jsonObject.getInt("status");
            insertId = jsonObject.getInt("inserted_id");
            systemId = jsonObject.getString("system_report_id");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            setMessage(result);
            setMessage(String.format(mContext.getString(R.string.total_size),
                    mCurrentTransactionIndex,
                    mPriceMonitoringReportInformationsToUpload.length()));
            return false;
        }

        // A nonzero status ends the chain with no message, and the report stays pending.
        if (status != 0)
        {
            return false;
        }

        // The sync date is recorded only when the first report of this chain succeeds.
        if (mCurrentTransactionIndex == 0)
        {
            setSyncDate(DateTimeUtils.getDateTime());
        }

        // set the uploaded data as is_uploaded
        ContentValues contentValues = new ContentValues();
        // The server id goes into the report's online_id and into online_report_information_id of
        // its child rows, matched by the local system_id returned in the response.
        contentValues.put("online_id", insertId);
        contentValues.put("is_uploaded", 1);
        mDatabase.update("price_monitoring_report_information", contentValues, "system_id=?",
                new String[]{systemId});

        ContentValues contentValuesOwn = new ContentValues();
        contentValuesOwn.put("online_report_information_id", insertId);
        mDatabase.update("price_monitoring_own_products", contentValuesOwn, "price_monitoring_report_information_id=?", new String[] { systemId });

        ContentValues contentValuesComp = new ContentValues();
        contentValuesComp.put("online_report_information_id", insertId);
        mDatabase.update("price_monitoring_competitor_products", contentValuesComp, "price_monitoring_report_information_id=?", new String[] { systemId });

        // send broadcast about the transaction in this point
        sendProgressUpdateBroadcast(mContext, ++mCurrentTransactionIndex,
                mPriceMonitoringReportInformationsToUpload.length(), "Uploading van transactions");

        if (mCurrentTransactionIndex < mPriceMonitoringReportInformationsToUpload.length())
        {
            try
            {
                setDataToUpload();
                // Returns the result of the next request. If building the payload or starting the
                // request fails, the progress message is set and false is returned.
                return startDownloadOrUpload(getUrl());
            }
            catch (JSONException | IOException e)
            {
                e.printStackTrace();
                setMessage(e.getMessage());
                setMessage(String.format(mContext.getString(R.string.total_size),
                        mCurrentTransactionIndex,
                        mPriceMonitoringReportInformationsToUpload.length()));
                return false;
            }
        }

        // Reached after the last report, where the message reads, for example, 3 of 3.
        setMessage(String.format(mContext.getString(R.string.total_size),
                mCurrentTransactionIndex,
                mPriceMonitoringReportInformationsToUpload.length()));
        return true;
    }

    @Override
    public boolean hasDataToUpload()
    {
        // True when at least one pending report header was loaded at construction.
        return mPriceMonitoringReportInformationsToUpload != null
                && mPriceMonitoringReportInformationsToUpload.length() > 0;
    }
}
