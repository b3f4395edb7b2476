/*
 * Rates connection speed by timing two GET requests in turn on the background thread, first to a
 * public site and then to the app's server, while a progress dialog is up. speedChecker reads each
 * whole body and writes its timing results into fields that both calls share, plus one preference
 * entry. So onPostExecute sees the server check's values, unless that request got a non-success
 * status, which leaves the first check's values in place. It then maps kilobytePerSec to a poor or
 * average rating for the listener and dismisses the dialog.
 */
package com.renbedor.android.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.renbedor.android.util.BaseDownloadUpload;
import com.renbedor.android.util.OkHttpBuilderUtil;
import com.renbedor.android.util.UserLogsUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CheckConnectionSpeedAsyncTask extends AsyncTask<Void, Void, Void> {

    /**
     * Gets a rating constant and the sync type passed to the constructor, unchanged.
     */
    public interface OnCheckConnectionSpeed{
        void onConnectionChecked(int connection, int type);
    }

    public static final int STRONG_CONNECTION = 0x01;
    public static final int AVERAGE_BANDWIDTH = 0x02;
    public static final int POOR_CONNECTION = 0x03;

    public static final int TYPE_FULL_SYNC = 0x01;
    public static final int TYPE_QUICK_UPLOAD = 0x02;
    public static final int TYPE_LOCAL_DB_UPLOAD = 0x03;
    public static final int TYPE_LOCAL_DB_DOWNLOAD = 0x04;
    public static final int TYPE_NOTIFICATION_DOWNLOAD = 0x05;
    public static final int TYPE_RE_SYNC = 0x06;

    private final String TAG = getClass().getSimpleName();

    private ProgressDialog mLoadingDialog;
    private Context mContext;
    private OnCheckConnectionSpeed mListener;
    private int mSyncType;
    private Visit mVisit;
    private OkHttpClient mClient;

    private DecimalFormat mDecimalFormat = new DecimalFormat("#0.00");

    private long mStartTime;
    private long mEndTime;
    private double mTimeTakenMills;
    private double timeTakenInSecs;
    private double speed;
    private int kilobytePerSec;
    private long mFileSize;

    public CheckConnectionSpeedAsyncTask(Context context, int syncType, Visit visit){
        this.mContext = context;
        this.mSyncType = syncType;
        this.mVisit = visit;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown on the UI thread before doInBackground runs; onPostExecute dismisses it whatever
        // the result.
        mLoadingDialog = ProgressDialog.show(mContext, "", "Please wait...\n" + "Checking your connection speed");

        mLoadingDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {

        //Google check
        speedChecker("https://www.google.com/", "google");

        //Server check
        final String url = "https://api.speedcheck.example/api/DownloadCheckInternetSpeed/downloadCheckInternetSpeed";
        speedChecker(url, "server");

        return null;
    }

    private void speedChecker(String url, String domain){
        // Timing starts before the client is built, so elapsed time covers client setup,
        // connection and reading the full body.
        mStartTime = System.currentTimeMillis();

        Uri.Builder builder = new Uri.Builder();

        OkHttpClient.Builder httpBuilder =
                OkHttpBuilderUtil.getInitialOkHttpBuilder();
        httpBuilder.connectTimeout(30000, TimeUnit.MILLISECONDS)
                .writeTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .addInterceptor(new NetworkUsageInterceptor((bytesSent, bytesReceived) -> {
                    // Each byte count the interceptor reports, sent plus received, is added to the
                    // static running total in BaseDownloadUpload.
                    BaseDownloadUpload.addUploadDownloadStatic(bytesSent + bytesReceived);
                }));
        mClient = httpBuilder.build();

        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .get();

        try{
            Response response = mClient.newCall(requestBuilder.build()).execute();

            // A non-success status skips timing and storage, leaving the field values from any
            // earlier check as they were.
            if(response.isSuccessful()){
                Headers responseHeaders = response.headers();
                for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                    Log.d(TAG,responseHeaders.name(i) + ": " + responseHeaders.value(i));
                }

                InputStream is = response.body().byteStream();
                try {
                    ByteArrayOutputStream bo = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];

                    int read;
                    while((read = is.read(buffer)) != -1){
                        bo.write(buffer, 0, read);
                    }

                    byte[] respByte = bo.toByteArray();

                    mFileSize = bo.size();
                } finally {
                    // Runs even if the read loop throws, so the stream is closed before the
                    // IOException reaches the catch below.
                    if (is != null) {
                        is.close();
                    }
                }

                mEndTime = System.currentTimeMillis();
                mTimeTakenMills = Math.floor(mEndTime - mStartTime);  // time taken in milliseconds
                timeTakenInSecs = mTimeTakenMills / 1000;  // divide by 1000 to get time in seconds
                // Derived from elapsed time alone, not from body size: 250 ms gives 1024 / 0.25 =
                // 4096, and 1300 ms gives 1024 / 1.3 ≈ 787.7, rounded to 788.
                kilobytePerSec = (int) Math.round(1024 / timeTakenInSecs);
                // For 51200 bytes read in 250 ms this is 204.8, formatted below as 204.80.
                speed = mFileSize / mTimeTakenMills;  // bytes per millisecond


                Log.d(TAG, "Time taken in secs: " + timeTakenInSecs);
                Log.d(TAG, "kilobyte per sec: " + kilobytePerSec);
                Log.d(TAG, "Download Speed: " + mDecimalFormat.format(speed));
                Log.d(TAG, "File size: " + mFileSize);

                // Only the server check writes a user log entry, with the visit id or null when no
                // visit was given; the two checks store the formatted speed under separate
                // preference keys.
                if(domain.equals("server")){
                    final String message = String.format("Speed checked at %sMbps", mDecimalFormat.format(speed));
                    UserLogsUtils.logAction(mContext, message, mVisit != null ? mVisit.getId() : null);
                    mContext.getSharedPreferences("renbedor",Context.MODE_PRIVATE).edit()
                            .putString("last_speed_check", mDecimalFormat.format(speed))
                            .apply();
                }else{
                    mContext.getSharedPreferences("renbedor",Context.MODE_PRIVATE).edit()
                            .putString("last_speed_check_on_google",mDecimalFormat.format(speed))
                            .apply();
                }
            }
        }catch(IOException e) {
            // Zeroes the rating input, so an IOException in the later server check yields
            // POOR_CONNECTION.
            kilobytePerSec = 0;
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if(mListener != null){

            // 800 matches an elapsed time of 1.28 s: 1280 ms gives exactly 800 and rates average,
            // and anything slower rates poor.
            if(kilobytePerSec < 800){
                mListener.onConnectionChecked(POOR_CONNECTION,mSyncType);
            }else{
                mListener.onConnectionChecked(AVERAGE_BANDWIDTH, mSyncType);
            }
        }

        mLoadingDialog.dismiss();
    }

    /**
     * Must be called before the task finishes, because onPostExecute reads mListener only once.
     */
    public void setOnCheckConnectionSpeedListener(OnCheckConnectionSpeed listener){
        this.mListener = listener;
    }
}
