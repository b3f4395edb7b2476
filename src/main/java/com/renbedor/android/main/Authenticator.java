/*
 * Logs a user in against a remote HTTP endpoint and returns the server's JSON reply. authenticate
 * picks a device identifier and posts it, with the credentials and device model, as a multipart
 * form on a blocking OkHttp call. It counts the traffic through a usage interceptor. Because the
 * call blocks, it must run off the main thread.
 */
package com.renbedor.android.main;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.renbedor.android.util.BaseDownloadUpload;
import com.renbedor.android.util.OkHttpBuilderUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Authenticator {
    private static final String TAG = Authenticator
            .class.getSimpleName();
    private static final String PARAM_USERNAME = "username";
    private static final String PARAM_PASSWORD = "password";
    private static final String PARAM_DEVICE_ID = "device_id";
    private static final String PARAM_DEVICE_MODEL = "device_model";
    private static final String PARAM_FCM_TOKEN = "fcm_token";

    private Context mContext;

    public Authenticator(Context context) {
        mContext = context;
    }


    private void connectAndQuery() {
    }


    /**
     * Returns the parsed reply with the device id added. It returns null when the status is not
     * 200, the connection fails, or the body is not a JSON object, so callers must check for null
     * rather than catch an exception.
     */
    public JSONObject authenticate(String username, String password) {

        String deviceModel = Build.MODEL;

        String deviceImei;
        // From Android 9 onward the ANDROID_ID setting is used; older releases ask
        // TelephonyManager for the device id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            deviceImei = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            deviceImei = telephonyManager.getDeviceId();
        }

        // getDeviceId can return null, so that case also falls back to ANDROID_ID.
        if(deviceImei == null){
            deviceImei = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }


        //create multipart data
        RequestBody reqBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(PARAM_USERNAME,username)
                .addFormDataPart(PARAM_PASSWORD,password)
                .addFormDataPart(PARAM_DEVICE_ID,deviceImei)
                .addFormDataPart(PARAM_DEVICE_MODEL,deviceModel)
                .build();


        //connect to server
        OkHttpClient.Builder builder = OkHttpBuilderUtil.getInitialOkHttpBuilder();
        // Each of connect, write and read is limited to 30 seconds. The interceptor's callback
        // adds bytes read plus bytes written to the shared tally in BaseDownloadUpload.
        OkHttpClient client = builder.connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .writeTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new NetworkUsageInterceptor((read, written) ->
                        BaseDownloadUpload.addUploadDownloadStatic(read+written)))
                .build();

        Request request = new Request.Builder()
                .url("https://api.vendor.example/api/AndroidAppLogIn/logIn")
                .post(reqBuilder)
                .build();
        // try-with-resources closes the response, and its body stream with it, on every exit path,
        // including the null return for a non-200 status.
        try (Response res = client.newCall(request).execute()) {
            if (res.code() == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(res.body().byteStream()));
                StringBuilder sb = new StringBuilder();
                String line;

                while ((line = reader.readLine()) != null){
                    sb.append(line);
                }
                reader.close();

                String  bodyResponse = sb.toString();

                JSONObject jsonResponse = new JSONObject(bodyResponse);
                // Copies the identifier that was actually sent into the reply, so the caller gets
                // the same value the server saw.
                jsonResponse.put(PARAM_DEVICE_ID,deviceImei);

                return jsonResponse;
            }else{
                return null;
            }
        }catch (IOException | JSONException e){
            e.printStackTrace();
            Log.d(TAG,"returned error");
            return null;
        }
    }
}
