/*
 * Checks auditor credentials against a remote login endpoint and reports the outcome as a string
 * map. The caller supplies username, password and company id in a Bundle. doInBackground posts
 * them as a multipart form with OkHttp, parses the JSON reply and fills a map keyed by HAS_ERROR,
 * ERROR_MESSAGE and the three name fields. onPostExecute dismisses the dialog and passes the map
 * to the showResult callback, which must be set with setmChangeCountType before execute. Bytes
 * counted by the interceptor are added to BaseDownloadUpload's static traffic total.
 */
package com.renbedor.android.stock_audit.async_tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.renbedor.android.main.NetworkUsageInterceptor;
import com.renbedor.android.util.BaseDownloadUpload;
import com.renbedor.android.util.InternetUtils;
import com.renbedor.android.util.OkHttpBuilderUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class AuditorAuthenticator extends AsyncTask<String,String, HashMap<String,String>> {
    /**
     * Keys of the result map. HAS_ERROR and ERROR_MESSAGE are also the field names read from the
     * server's JSON.
     */
    public static final String FIRST_NAME = "first_name";
    public static final String MIDDLE_NAME = "middle_name";
    public static final String LAST_NAME = "last_name";
    public static final String ERROR_MESSAGE = "error_message";
    public static final String HAS_ERROR = "has_error";
    public static final String PARAMS_USERNAME = "username";
    public static final String PARAMS_PASSWORD = "password";
    public static final String PARAMS_COMPANY_ID = "company_id";
    private static final String URL_AUDITOR_AUTHENTICATOR = "https://api.inventory-backend.example/api/AndroidAppLogIn/auditorAuthentication";
    /**
     * On the no-connection path code 1 is written as HAS_ERROR, which matches the "1" used for
     * other failures. Codes 2 and 4 are only stored in possibleError.
     */
    static final int POSSIBLE_NO_INTERET_ERROR = 1;
    static final int POSSIBLE_INVALID_JSON_RESPONSE = 2;
    static final int UNKNOWN_ERROR = 3;
    static final int SERVER_RESPONSE_HAS_ERROR = 4;
    /**
     * Static, so this value and errorMessage are shared by all instances. This value is kept
     * between runs; errorMessage is cleared at the start of each run.
     */
    static int possibleError = -1;
    private static String errorMessage = "";
    /**
     * These stay empty unless the reply reports no error, so a failed result carries empty names.
     */
    private String firstName = "";
    private String middleName = "";
    private String lastName = "";
    private boolean hasError = true;
    /**
     * Starts true; the error branch and both catches set it false, and the finally block turns it
     * into HAS_ERROR "0" or "1".
     */
    private boolean isSuccessful = true;
    private String mMessage = "";
    private int mTotalDataCount = 0;

    private Context mContext;

    private ProgressDialog loading;
    private HashMap<String,String> authenticatorResult;
    private showResult mChangeCountType;

    private Bundle mBundle;

    public AuditorAuthenticator(Context context, Bundle bundle) {
        this.mContext = context;
        this.mBundle = bundle;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        loading = new ProgressDialog(mContext);
        loading.setMessage("Checking credentials");
        loading.setCancelable(false);
        loading.show();
    }

    @Override
    protected void onPostExecute(HashMap<String, String> stringStringHashMap) {
        super.onPostExecute(stringStringHashMap);

        loading.dismiss();
        mChangeCountType.showResult(stringStringHashMap);
    }

    @Override
    protected HashMap<String, String> doInBackground(String... params) {
        final OkHttpClient.Builder okHttpBuilder = OkHttpBuilderUtil.getInitialOkHttpBuilder();
        // 15 s to connect and 10 s between reads; traffic in both directions is summed into one
        // figure.
        okHttpBuilder.connectTimeout(15_000, TimeUnit.MILLISECONDS)
                .readTimeout(10_000, TimeUnit.MILLISECONDS)
                .addInterceptor(new NetworkUsageInterceptor((upload, download) ->
                        BaseDownloadUpload.addUploadDownloadStatic(upload + download)
                ));

        HashMap<String, String> hashMap = new HashMap<>();
        errorMessage = "";
        // Returns before any request is made. This map holds only HAS_ERROR "1" and the message,
        // with no name keys.
        if(!InternetUtils.isConnected(mContext)){
            hashMap.put(HAS_ERROR, POSSIBLE_NO_INTERET_ERROR + "");
            hashMap.put(ERROR_MESSAGE,"Please connect to the internet");

            return hashMap;
        }

        final OkHttpClient okHttpClient = okHttpBuilder.build();
        try{
            String username = mBundle.getString("username");
            String password = mBundle.getString("password");
            String companyId = mBundle.getString(PARAMS_COMPANY_ID);

            final RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(PARAMS_USERNAME,username)
                    .addFormDataPart(PARAMS_PASSWORD, password)
                    .addFormDataPart(PARAMS_COMPANY_ID, companyId)
                    .build();
            Request request = new Request.Builder()
                    .url(URL_AUDITOR_AUTHENTICATOR)
                    .post(body)
                    .build();
            final Call call = okHttpClient.newCall(request);

            // Blocks this background thread until a response arrives or a timeout fires; the
            // resulting IOException goes to the first catch.
            final Response response = call.execute();
            // A non-200 status is recorded, but the body is still parsed. If it is valid JSON, its
            // has_error field decides the result and may replace this message.
            if(response.code() != 200) {
                errorMessage = response.message();
                possibleError = SERVER_RESPONSE_HAS_ERROR;
            }

            //get the response
            final JSONObject jsonResponse = readResponse(response);
            // getBoolean throws if the key is missing or not a boolean, which lands in the
            // Throwable catch as an invalid response.
            if(jsonResponse.getBoolean(HAS_ERROR)) {//check if response has error
                errorMessage = jsonResponse.getString(ERROR_MESSAGE);
                possibleError = SERVER_RESPONSE_HAS_ERROR;
                isSuccessful = false;
            }else {//if response has no error
                // Expected shape: {"has_error": false, "AuditorInfo": {"Account": {"first_name":
                // .., "middle_name": .., "last_name": ..}}}. Any missing key throws and is
                // reported as an invalid response.
                final JSONObject auditorInfo = jsonResponse.getJSONObject("AuditorInfo");
                final JSONObject account = auditorInfo.getJSONObject("Account");

                firstName = account.getString(FIRST_NAME);
                middleName = account.getString(MIDDLE_NAME);
                lastName = account.getString(LAST_NAME);
            }

        }catch (IOException e){
            // Timeouts and other I/O failures, including failures while reading the body, land
            // here. errorMessage stays empty unless a non-200 status set it, and possibleError
            // keeps its earlier value.
            Log.e("AuditAuthenticator", String.valueOf(e));
            isSuccessful = false;
        }catch (Throwable e){
            // an unreadable or unexpected response is not a successful login
            Log.e("AuditAuthenticator", String.valueOf(e), e);
            possibleError = POSSIBLE_INVALID_JSON_RESPONSE;
            errorMessage = "Invalid response from server";
            isSuccessful = false;
        } finally {
            //set JSONObject to hashmap so we can return customize map data
            hashMap.put(HAS_ERROR, isSuccessful ? "0" : "1");
            hashMap.put(ERROR_MESSAGE, errorMessage);
            hashMap.put(FIRST_NAME, firstName);
            hashMap.put(MIDDLE_NAME, middleName);
            hashMap.put(LAST_NAME, lastName);
        }

        return hashMap;
    }

    /**
     * Reads the whole body and joins its lines without separators, which is harmless for JSON
     * since newlines there are only whitespace. A body that is not a JSON object, such as an HTML
     * error page, throws JSONException.
     */
    private JSONObject readResponse(Response response)throws IOException, JSONException {
        String line, data = "";
        final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
        while((line = bufferedReader.readLine()) != null) {
            data += line;
        }
        bufferedReader.close();
        return new JSONObject(data);
    }


    public void setmChangeCountType(showResult showResult) {
        this.mChangeCountType = showResult;
    }

    /**
     * HAS_ERROR "0" in the map means the login succeeded; "1" means ERROR_MESSAGE explains why
     * not, or is empty after an I/O failure.
     */
    public interface showResult {
        void showResult(HashMap<String, String> map);
    }
}
