/*
 * Uploads pending field coaching custom form reports, each with its element reports, as one
 * multipart POST per report. The constructor loads every report with uploaded = 0, oldest
 * date_created first, into a JSON array. It then builds the credential parts once and prepares the
 * report at index 0. startDownloadOrUpload sends the current body synchronously and hands the
 * reply to onDownloadOrUploadComplete. That handler marks the report uploaded if the reply shows
 * no error, advances the index and calls startDownloadOrUpload again, so the run is a chain of
 * nested calls. misSuccess turns false on the first failed report and stays so, and it becomes the
 * run's result.
 */
package com.renbedor.android.uploads;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.NetworkUsageInterceptor;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.BaseDownloadUpload;
import com.renbedor.android.util.OkHttpBuilderUtil;
import com.renbedor.android.util.SyncUpload;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FieldCoachingCustomReportUpload extends SyncUpload {

    Context mContext;
    JSONArray mFieldCoachingCustomFormReports;
    /**
     * Compiled into a fresh statement for each reply. The bound value is the
     * device_auto_generated_id the server sends back.
     */
    String updateSql = "UPDATE field_coaching_information_custom_form_reports SET uploaded = 1 WHERE auto_generated_id = ?";

    private final SQLiteDatabase mSqLiteDatabase;
    MultipartBody.Builder mMultiPartBodyBuilder;
    /**
     * The three credential parts, built once in the constructor and copied into every report's
     * builder.
     */
    private MultipartBody mCredentialParts;
    /**
     * Starts true and only ever moves to false. Once one report fails, the run reports failure
     * even if later reports succeed.
     */
    boolean misSuccess = true;
    /**
     * Number of pending reports loaded at construction. A value of 0 makes startDownloadOrUpload
     * return true without sending anything.
     */
    int mTotalDataToUpload = 0;
    /**
     * Counts replies handled, and also serves as the index of the next report to prepare.
     */
    int uploadedData = 0;
    String mUrl = "https://api.sync-service.example//MdFieldCoachingInformationCustomFormReportUpload/uploadV2/";
    String mUploadName;

    public FieldCoachingCustomReportUpload(Context context, String uploadName) {
        mUploadName = uploadName;
        SharedPreferences prefs = context.getSharedPreferences(
                "renbedor", Context.MODE_PRIVATE);
        mContext = context;
        final RenbedorDatabase database = RenbedorDatabase.getInstance(mContext);
        mSqLiteDatabase = database.getWritableDatabase();
        // Credentials are added once here and kept, and each report gets a fresh builder holding
        // those credentials, so every request carries the credentials plus one report/element pair.
        mMultiPartBodyBuilder = new MultipartBody.Builder();
        mMultiPartBodyBuilder.setType(MultipartBody.FORM);


        try {
            // If loading throws, the array stays null and the total stays 0. The credential parts
            // are then never built, and the run sends nothing and returns true.
            mFieldCoachingCustomFormReports = getFieldCoachingCustomFormReport();
            mTotalDataToUpload = mFieldCoachingCustomFormReports.length();
            mMultiPartBodyBuilder.addFormDataPart(
                    "user_name", AesHelper.decrypt(prefs.getString("username", "")));
            mMultiPartBodyBuilder.addFormDataPart(
                    "password", AesHelper.decrypt(prefs.getString("password", "")));
            mMultiPartBodyBuilder.addFormDataPart(
                    "company_id",
                    prefs.getString("company_id", ""));
            mCredentialParts = mMultiPartBodyBuilder.build();

            // Prepares the report at index 0. Later reports are prepared after each response.
            if (mTotalDataToUpload > 0)
            setDataToBeUploaded(uploadedData);

        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    @Override
    public boolean startDownloadOrUpload(String iurl) throws MalformedURLException {
        if (mTotalDataToUpload == 0) return true;

        // Builds from the builder that setDataToBeUploaded last filled, so the body holds the
        // current report.
        MultipartBody multipartBody = mMultiPartBodyBuilder.build();

        // The client is created on first use and reused for the rest of the chain. It has
        // 30-second connect, write and read timeouts, and its interceptor adds each call's sent
        // plus received bytes to a shared static counter.
        if (mClient == null) {
            final OkHttpClient.Builder builder = OkHttpBuilderUtil.getInitialOkHttpBuilder();
            builder.connectTimeout(30000L, TimeUnit.MILLISECONDS);
            builder.writeTimeout(30000L, TimeUnit.MILLISECONDS);
            builder.readTimeout(30000L, TimeUnit.MILLISECONDS);
            builder.addInterceptor(new NetworkUsageInterceptor((bytesSent, bytesReceived) -> {
                BaseDownloadUpload.addUploadDownloadStatic(bytesSent+bytesReceived);
            }));
            mClient = builder.build();
        }

        final Request request = new Request.Builder().
                url(iurl).
                post(multipartBody).
                build();
        // execute() blocks until the reply arrives. The response is closed only after the handler
        // returns, so each response stays open until every later request in the chain has
        // returned.
        try (Response response = mClient.newCall(request).execute()) {
            // A non-2xx status returns false at once. The completion handler is skipped, so later
            // reports are not sent, and misSuccess is cleared.
            if (!response.isSuccessful()) { // non-2xx response
                misSuccess = false;
                return false;
            }

            InputStream responseBodyInputStream = response.body().byteStream();
            // The handler's return value is ignored here. The result comes from misSuccess, which
            // the handler and any nested calls have updated.
            onDownloadOrUploadComplete(responseBodyInputStream);


        } catch (IOException e) {
            e.printStackTrace();
            // A transport failure counts as a failed report. Unlike a non-2xx reply, the handler
            // clears misSuccess and still moves on to the next report.
            onDownloadOrUploadComplete(null);
        }

        return misSuccess;
    }

    /**
     * Puts the credentials, the report at indexToUpload and its element reports in a fresh builder.
     * A JSONException clears misSuccess, which then stays false for the rest of the run.
     */
    private boolean setDataToBeUploaded(int indexToUpload) {

        // get data to upload.
        try {
            JSONObject customFormReport = mFieldCoachingCustomFormReports.getJSONObject(indexToUpload);
            JSONArray customFormElementReport = getFieldCoachingFormElementsReport(
                    customFormReport.getString("auto_generated_id"),
                    customFormReport.getInt("form_id")
            );

            // set data to upload
            mMultiPartBodyBuilder = new MultipartBody.Builder();
            mMultiPartBodyBuilder.setType(MultipartBody.FORM);
            // Copying only the credential parts into the new builder drops the previous report's
            // parts.
            for (MultipartBody.Part part : mCredentialParts.parts()) {
                mMultiPartBodyBuilder.addPart(part);
            }
            // Both values are sent as JSON text in form fields. The element array is empty when
            // the report has no matching element rows.
            mMultiPartBodyBuilder.addFormDataPart("FieldCoachingCustomFormReport", customFormReport.toString());
            mMultiPartBodyBuilder.addFormDataPart("FieldCoachingCustomFormElementReport", customFormElementReport.toString());
        } catch (JSONException e) {
            misSuccess = false;
            e.printStackTrace();
        }
        return misSuccess;
    }


    @Override
    public boolean hasDataToUpload() {
        return mTotalDataToUpload > 0;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public String getName() {
        return mUploadName;
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream iparams) {
        // A response without "has_error" counts as uploaded.
        boolean uploaded = true;
        String intentService = "";
        // A fresh statement for this reply, closed after at most one update.
        SQLiteStatement statement = mSqLiteDatabase.compileStatement(updateSql);
        try {
            if (iparams == null) {
                // Routes a missing reply through the IOException branch, so it counts as a failed
                // report with this message.
                throw new IOException("No response received");
            }
            JsonReader jsonReader = new JsonReader(new InputStreamReader(iparams, "UTF-8"));
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                // Only has_error and device_auto_generated_id affect the outcome. message is read
                // and discarded, and unknown fields are skipped so the reader stays aligned on the
                // next name.
                switch(jsonReader.nextName()) {
                    case "has_error":
                        uploaded = !jsonReader.nextBoolean();
                        break;
                    case "device_auto_generated_id":
                        intentService = jsonReader.nextString();
                        break;
                    case "message":
                        jsonReader.nextString();
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();

        } catch (UnsupportedEncodingException uee) {
            uploaded = false;
            uee.printStackTrace();
            setMessage(uee.getMessage());
        } catch (IOException ioe) {
            uploaded = false;
            ioe.printStackTrace();
            setMessage(ioe.getMessage());
        } finally {
            if (iparams != null) {
                try {
                    iparams.close();
                } catch (IOException ignored) {
                }
            }
        }

        if (!uploaded && misSuccess) {
            misSuccess = false;
        }

        // Only a report the server accepted is marked. A failed report keeps uploaded = 0, so a
        // later run loads it again.
        if (uploaded) updateAsUploaded(intentService, statement);
        statement.close();
        // Pre-increment, so the first reply reports 1 of N, and failures advance the count too.
        // With three reports the broadcasts read 1/3, 2/3 and 3/3, and the third reply ends the
        // chain.
        sendProgressUpdateBroadcast(mContext, ++uploadedData, mTotalDataToUpload, "Uploading field coaching custom form performance.");

        if (uploadedData < mTotalDataToUpload) {
            try {
                setDataToBeUploaded(uploadedData);
                // Starts the next report from inside this handler, so the call stack grows by one
                // level per report. Its result becomes this handler's result.
                return startDownloadOrUpload(getUrl());
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException while starting the next request stops the chain here and marks
                // the run failed.
                misSuccess = false;
                setMessage(e.getMessage());
            }
        }

        return misSuccess;
    }


    /**
     * Reads every pending report, oldest first, into one JSON object each. Integer columns such as
     * the user ids and form_id keep numeric JSON values.
     */
    private JSONArray getFieldCoachingCustomFormReport() throws JSONException {
        String sql = "SELECT * FROM field_coaching_information_custom_form_reports WHERE uploaded = 0 ORDER BY date_created";
        Cursor cc = mSqLiteDatabase.rawQuery(sql, null);

        JSONArray customFormReports = new JSONArray();
        if (cc.moveToFirst()) {
            do {
                JSONObject customFormReport = new JSONObject();
                customFormReport.put("auto_generated_id", cc.getString(cc.getColumnIndex("auto_generated_id")));
                customFormReport.put("session_auto_generated_id", cc.getString(cc.getColumnIndex("session_auto_generated_id")));
                customFormReport.put("group_name", cc.getString(cc.getColumnIndex("group_name")));
                customFormReport.put("selected_user_id", cc.getInt(cc.getColumnIndex("selected_user_id")));
                customFormReport.put("selected_username", cc.getString(cc.getColumnIndex("selected_username")));
                customFormReport.put("selected_user_fullname", cc.getString(cc.getColumnIndex("selected_user_fullname")));
                customFormReport.put("coach_user_id", cc.getInt(cc.getColumnIndex("coach_user_id")));
                customFormReport.put("coach_username", cc.getString(cc.getColumnIndex("coach_username")));
                customFormReport.put("coach_fullname", cc.getString(cc.getColumnIndex("coach_fullname")));
                customFormReport.put("account_name", cc.getString(cc.getColumnIndex("account_name")));
                customFormReport.put("account_code", cc.getString(cc.getColumnIndex("account_code")));
                customFormReport.put("branch_name", cc.getString(cc.getColumnIndex("branch_name")));
                customFormReport.put("branch_code", cc.getString(cc.getColumnIndex("branch_code")));
                customFormReport.put("date_created", cc.getString(cc.getColumnIndex("date_created")));
                customFormReport.put("company_id", cc.getString(cc.getColumnIndex("company_id")));
                customFormReport.put("session_started", cc.getString(cc.getColumnIndex("session_started")));
                customFormReport.put("session_ended", cc.getString(cc.getColumnIndex("session_ended")));
                customFormReport.put("form_title", cc.getString(cc.getColumnIndex("form_title")));
                customFormReport.put("form_id", cc.getInt(cc.getColumnIndex("form_id")));
                customFormReports.put(customFormReport);
            } while (cc.moveToNext());
        }
        cc.close();
        return customFormReports;
    }

    /**
     * Collects the element reports for one report and form. The form id is bound as text because
     * rawQuery takes string arguments.
     */
    private JSONArray getFieldCoachingFormElementsReport(String fieldCoachingFormElementsReportId, int customFormId) throws JSONException {
        String sql = "SELECT * FROM field_coaching_custom_form_element_reports " +
                "WHERE field_coaching_custom_form_report_auto_generated_id = ? " +
                " AND custom_form_id = ? ";
        Cursor cc = mSqLiteDatabase.rawQuery(sql, new String[] {fieldCoachingFormElementsReportId, customFormId+""});
        JSONArray customFormElementReports = new JSONArray();
        if (cc.moveToFirst()) {
            do {
                JSONObject customFormElementReport = new JSONObject();
                customFormElementReport.put("field_coaching_custom_form_report_auto_generated_id", cc.getString(cc.getColumnIndex("field_coaching_custom_form_report_auto_generated_id")));
                customFormElementReport.put("question", cc.getString(cc.getColumnIndex("question")));
                customFormElementReport.put("custom_form_id", cc.getInt(cc.getColumnIndex("custom_form_id")));
                customFormElementReport.put("question_id", cc.getInt(cc.getColumnIndex("question_id")));
                customFormElementReport.put("max_rating", cc.getInt(cc.getColumnIndex("max_rating")));
                customFormElementReport.put("rating", cc.getInt(cc.getColumnIndex("rating")));
                customFormElementReport.put("note", cc.getString(cc.getColumnIndex("note")));
                customFormElementReport.put("company_id", cc.getString(cc.getColumnIndex("company_id")));
                customFormElementReports.put(customFormElementReport);
            } while (cc.moveToNext());
        }
        cc.close();
        return customFormElementReports;
    }

    private int getDataToUploadCount() {
        String sql = "SELECT COUNT(*) FROM field_coaching_information_custom_form_reports WHERE uploaded = 0";
        Cursor cc = mSqLiteDatabase.rawQuery(sql, null);
        int dataToUploadCount = 0;
        if (cc.moveToFirst()) {
            dataToUploadCount = cc.getInt(0);
        }

        cc.close();
        return dataToUploadCount;
    }

    /**
     * Binds the key as the only parameter, runs the update and clears the binding. Rows whose
     * auto_generated_id differs are left unchanged.
     */
    private void updateAsUploaded(String key, SQLiteStatement statement) {
        statement.bindString(1, key);
        statement.execute();
        statement.clearBindings();
    }


}
