/*
 * Sends one refund to the server on a background thread and, after a confirmed success, stores it
 * in the local user_refunds table. onPreExecute shows a progress dialog. doInBackground turns the
 * ContentValues into JSON text and posts it as one form field, together with stored login data and
 * the cashier and user pins. onPostExecute unpacks the reply and shows its message in an alert.
 * The alert's Ok button inserts the row and closes RefundActivity only when the server's own
 * is_success is true; otherwise Ok just closes the alert.
 */
package com.renbedor.android.expenses;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.OkHttpBuilderUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The AsyncTask input is ignored; the task is started with execute() and no arguments.
 */
public class RefundUpload extends AsyncTask<JSONObject, String, JSONObject> {

    private final String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private RefundActivity mRefundMain;
    private ProgressDialog mDialog;
    private String mPin, mCashierUsername, mCashierPin;
    /**
     * Built by RefundActivity; its listed fields are copied into the request JSON, and the whole
     * object, including uploaded, is what gets inserted locally.
     */
    private ContentValues mToBeInsertedToDB;
    /**
     * These keys name fields both in the wrapper object that post builds and in the server's JSON
     * reply.
     */
    private String JSON_IS_SUCCESS = "is_success";
    private String JSON_RESPONSE = "response";
    private String JSON_MESSAGE = "message";
    private SQLiteDatabase mDb;

    /**
     * The activity serves both as the Context for dialogs and as the target of closeFunction after
     * a successful save.
     */
    protected RefundUpload(RefundActivity mainActivity, String cashierUsername, String cashierPin, String pin, ContentValues values){
        this.mRefundMain = mainActivity;
        this.mContext = mainActivity;
        this.mCashierUsername = cashierUsername;
        this.mCashierPin = cashierPin;
        this.mPin = pin;
        this.mToBeInsertedToDB = values;

        mDb = RenbedorDatabase.getInstance(mainActivity).getWritableDatabase();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mDialog = ProgressDialog.show(mContext, "", "Uploading Refund Information...");
    }

    @Override
    protected JSONObject doInBackground(JSONObject... jsonObjects)  {
        try{
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
            JSONObject jsonObject;
            jsonObject = new JSONObject();
            // getAsString turns the stored int user_id into text; the uploaded flag is
            // deliberately not copied into the request.
            jsonObject.put("user_id", mToBeInsertedToDB.getAsString("user_id"));
            jsonObject.put("user_name", mToBeInsertedToDB.getAsString("user_name"));
            jsonObject.put("amount_reimburse", mToBeInsertedToDB.getAsString("amount_reimburse"));
            jsonObject.put("amount_received", mToBeInsertedToDB.getAsString("amount_received"));
            jsonObject.put("payment_type", mToBeInsertedToDB.getAsString("payment_type"));
            jsonObject.put("reimbursement_number", mToBeInsertedToDB.getAsString("reimbursement_number"));
            jsonObject.put("date", mToBeInsertedToDB.getAsString("date"));
            jsonObject.put("company_id", mToBeInsertedToDB.getAsString("company_id"));


            // Every entry becomes one form field in post; the refund itself travels as JSON text
            // under the key "refund".
            HashMap<String, String> params = new HashMap<>();
            params.put("company_id", sharedPreferences.getString("company_id", null));
            params.put("user_name", AesHelper.decrypt(sharedPreferences.getString("username", null)));
            params.put("password", AesHelper.decrypt(sharedPreferences.getString("password", null)));
            params.put("cashier_user_name", mCashierUsername);
            params.put("cashier_pin", mCashierPin);
            params.put("user_pin", mPin);
            params.put("refund", jsonObject.toString());

            // Only the refund payload is logged; the params hold credentials and pins
            Log.v("REFUNDPARAMS", "refund: "+jsonObject);
            JSONObject response = post("https://api.backend.example/api/UploadExpenses/refundsUpload", params);

            // Network or JSON failures fall through to return null, which onPostExecute treats the
            // same as a failed request.
            return response;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(JSONObject object) {
        super.onPostExecute(object);

        Log.v("REFUNDPARAMS", "jsonObject: "+object);

        try {
            // The first check reads the wrapper from post, which is false for a non-200 status.
            // The else branch parses the response body, trimmed, as the server's own JSON.
            if(object == null || object.getBoolean(JSON_IS_SUCCESS) == false){
                message("Error encounter while uploading record\nPlease try again", false);
                mDialog.dismiss();
            }
            else{
                JSONObject jsonRes = new JSONObject(object.getString(JSON_RESPONSE).trim());
                // The server's message is shown, and its is_success decides whether Ok saves
                // locally; missing keys throw JSONException and show the generic error.
                message(jsonRes.getString(JSON_MESSAGE), jsonRes.getBoolean(JSON_IS_SUCCESS));
                mDialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            message("Error encounter while uploading record\nPlease try again", false);
            mDialog.dismiss();
        }

    }

    /**
     * Blocks on a synchronous call, so it must run off the main thread. It returns
     * {is_success:true, response:<body text>} for status 200 and {is_success:false} for any other
     * status; for example, a 500 reply yields only {"is_success":false}.
     */
    JSONObject post(String url, HashMap<String, String> params) throws IOException, JSONException {
        OkHttpClient httpClient = OkHttpBuilderUtil.getInitialOkHttpClient();
        FormBody requestBody;
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> pair : params.entrySet()) {
            builder.add(pair.getKey(), pair.getValue());
        }

        requestBody = builder.build();
        Request request = new Request.Builder().url(url).post(requestBody).build();

        Response response = httpClient.newCall(request).execute();

        JSONObject object = new JSONObject();
        object.put(JSON_IS_SUCCESS, true);
        if(response.code() != 200){
            // The response is closed on the failure path to release the connection; on success,
            // reading the body with string() consumes it.
            response.close();
            object.put(JSON_IS_SUCCESS, false);
            return object;
        }

        object.put(JSON_RESPONSE, response.body().string());
        return object;
    }

    /**
     * A success dialog gets an Ok listener that saves and closes the screen; otherwise the
     * listener is null, so Ok only dismisses the alert.
     */
    private void message(String message, final boolean responseIsSuccess){
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setMessage(message).setPositiveButton("Ok", (responseIsSuccess) ? new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The insert runs on the UI thread when Ok is tapped, before the activity finishes
                // with RESULT_OK.
                mDb.insert("user_refunds", null, mToBeInsertedToDB);
                mRefundMain.closeFunction();
            }
        } : null).create().show();
    }
}
