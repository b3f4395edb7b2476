/*
 * Base for sync tasks that send or fetch data over HTTP and hand the response to a subclass
 * callback. A subclass names itself through getName and getUrl and builds multipart form parts
 * with addFormDataPart. uploadImage then posts those parts and passes the body stream, or null on
 * failure, to onDownloadOrUploadComplete, whose return value becomes the result. Progress text
 * accumulates in a message log, and the last successful sync time is read from the
 * sync_function_logs table. Transferred byte counts are summed in one static counter shared by
 * every instance.
 */
package com.renbedor.android.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renbedor.android.main.RenbedorDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class BaseDownloadUpload {
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public static final int DEFAULT_TIMEOUT = 30 * 1000;
    /**
     * Equals 4000 and is applied in seconds to the connect, write and read timeouts in
     * uploadImage.
     */
    static final int DEFAULT_IMAGE_UPLOAD_TIMEOUT = 100 * 40;

    public static final String PARAM_USERNAME = "username";
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_LAST_DOWNLOAD_TIME = "last_download_date_time";
    public static final String PARAM_USER_NAME = "user_name";
    public static final String PARAM_COMPANY_ID = "company_id";
    public static final String DATA = "data";
    public static final String DELETED = "deleted";

    /**
     * Read by subclasses; uploadImage always sends a POST regardless of this value.
     */
    String mRequestMethod = METHOD_POST;
    /**
     * Set by uploadImage before it calls the completion callback, so the callback can check
     * hasError().
     */
    protected boolean hasError = false;

    public void setRequestMethod(String method) {
        mRequestMethod = method;
    }

    private String mMessage = "";
    private String prevMessage = "";
    private String mSyncDate;
    private static long totalBytes; // Static so bytes from all instances are accumulated together

    public boolean hasError() {
        return hasError;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * Appends to the message log, one line per call. Text containing "page=" is cut to start at
     * "page=" and is always appended; other text is skipped when it equals the last non-page
     * message. Example: "A", then "GET x?page=2", then "A" gives "A\npage=2\n", because the page
     * line doesn't update prevMessage.
     */
    public void setMessage(String message) {
        if (message == null) return;
        if (message.contains("page=")) {
            mMessage += message.substring(message.indexOf("page=")) + "\n";
        } else {
            if (!Objects.equals(prevMessage, message)) {
                prevMessage = message;
                mMessage += message + "\n";
            }
        }
    }

    /**
     * Replaces the whole log but keeps prevMessage, so a following setMessage call equal to it is
     * still skipped.
     */
    public void setCleanMessage(String message) {
        if (message == null) return;
        mMessage = message;
    }

    private boolean isCancelled ;

    public boolean getIsCancelled(){
        return isCancelled ;
    }

    public void setIsCancelled(boolean value) {
        this.isCancelled = value;
    }

    /**
     * Return the URL of what to download or upload to.
     * @return
     */
    public abstract String getUrl();

    /**
     * Return the name of the server or file being uploaded or downloaded (i.e., customer, surveys, etc)
     * @return
     */
    public abstract String getName();

    // Handle multipart

    private MultipartBody.Builder multiPartBodyBuilder;

    /**
     * Creates the shared form builder on first use. Both overloads add to the same builder, and
     * parts accumulate for every later uploadImage call on this instance.
     */
    public void addFormDataPart(String name, String value){
        if (multiPartBodyBuilder == null) {
            multiPartBodyBuilder = new MultipartBody.Builder();
            multiPartBodyBuilder.setType(MultipartBody.FORM);
        }

        multiPartBodyBuilder.addFormDataPart(name, value);
    }

    public void addFormDataPart(String name, String fileName, RequestBody requestBody){
        if (multiPartBodyBuilder == null) {
            multiPartBodyBuilder = new MultipartBody.Builder();
            multiPartBodyBuilder.setType(MultipartBody.FORM);
        }

        multiPartBodyBuilder.addFormDataPart(name, fileName, requestBody);
    }

    /**
     * Requires at least one addFormDataPart call first, because the builder is null until then.
     * The response closes when the try block ends, so onDownloadOrUploadComplete has to read the
     * stream before returning. Non-2xx responses and IOExceptions both set hasError and pass null
     * to the callback.
     */
    public boolean uploadImage(String urlString) throws MalformedURLException {
        boolean result;
        RequestBody requestBody = multiPartBodyBuilder.build();

        int timeoutToUse = DEFAULT_IMAGE_UPLOAD_TIMEOUT;
        OkHttpClient.Builder builder = OkHttpBuilderUtil.getInitialOkHttpBuilder();
        builder.connectTimeout(timeoutToUse, TimeUnit.SECONDS);
        builder.writeTimeout(timeoutToUse, TimeUnit.SECONDS);
        builder.readTimeout(timeoutToUse, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = builder.build();
        Request request = new Request.Builder()
                .url(urlString)
                .post(requestBody)
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (response.isSuccessful()) {
                hasError = false;
                result = onDownloadOrUploadComplete(response.body().byteStream());
            } else {
                hasError = true;
                result = onDownloadOrUploadComplete(null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("image", ""+e.getMessage());
            hasError = true;
            result = onDownloadOrUploadComplete(null);
        }
        return result;
    }

    /**
     * You must implement this method to perform the sync. It returns true if it was successful, and false otherwise.
     * The method should also do anything needed to store the contents (e.g., query DB for last sync time, write to DB)
     * @param url
     */
    public abstract boolean startDownloadOrUpload(String url) throws IOException;


    /**
     * Receives the response body stream on success and null on any failure; its return value is
     * what uploadImage returns.
     */
    public abstract boolean onDownloadOrUploadComplete(InputStream in);

    /**
     * Sent through LocalBroadcastManager, so only receivers in this process registered for the
     * SYNC_UPDATE_PER_ITEM_PROGRESS action get it. The item index travels under the "update_type"
     * key.
     */
    public void sendProgressUpdateBroadcast(Context fromContext, int item, int totalItems, String message) {
        Intent itemUpdate = new Intent("com.renbedor.android.SYNC_UPDATE_PER_ITEM_PROGRESS")
                .putExtra("update_type", item)
                .putExtra("sync_message", message)
                .putExtra("total_items", totalItems);
        LocalBroadcastManager.getInstance(fromContext).sendBroadcast(itemUpdate);
    }

    public String getSyncDate() {
        return mSyncDate;
    }

    public void setSyncDate(String syncDate) {
        mSyncDate = syncDate;
    }

    /**
     * Returns the latest sync_date among successful log rows whose lowercased name equals
     * getName() lowercased. MAX over no matching rows still yields one row holding NULL, so the
     * null check turns that case into the all-zero fallback timestamp.
     */
    public String getLastSyncTime(Context context){

        String lastSyncTime = "0000-00-00 00:00:00";

        Cursor timeCursor = RenbedorDatabase.getInstance(context).getReadableDatabase()
                .query(
                        true,
                        "sync_function_logs",
                        new String[]{"MAX(sync_date)"},
                        "lower(name) =  ? AND is_successful=?",
                        new String[]{getName().toLowerCase(), "1"},
                        null,
                        null,
                        null,
                        "1"
                );

        while(timeCursor.moveToNext()){
            lastSyncTime = timeCursor.getString(0);
        }
        timeCursor.close();

        if(lastSyncTime == null){
            lastSyncTime = "0000-00-00 00:00:00";
        }

        return lastSyncTime;
    }

    /**
     * Joins lines without separators, because readLine drops line endings, so "a\nb" becomes "ab".
     * On IOException, the fixed error text is returned in place of the data.
     */
    public String makeReadableStringData(InputStream inputStream){
        StringBuilder mainObject = new StringBuilder();
        BufferedReader br =  new BufferedReader(new InputStreamReader(inputStream));
        String line;
        try{
            while((line = br.readLine()) != null){
                mainObject.append(line);
            }
        }catch(IOException e){
            e.printStackTrace();
            return "Error in trying to make readable string data";
        }

        return mainObject.toString();
    }

    /**
     * Writes sBody to folderName/sFileName under the external storage root, creating the folder if
     * needed and replacing any existing file. I/O errors are only printed.
     */
    public static void generateNoteOnSDForDebug(String sFileName, String sBody, String folderName)
    {
        try
        {
            File root = new File(Environment.getExternalStorageDirectory(), folderName);
            if (!root.exists()) {
                root.mkdirs();
            }
            File gpxfile = new File(root, sFileName);
            FileWriter writer = new FileWriter(gpxfile);
            try {
                writer.append(sBody);
                writer.flush();
            } finally {
                writer.close();
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();

        }
    }

    /**
     * The static counter methods all synchronize on the class, so counts added from several
     * threads are not lost.
     */
    public static synchronized void addUploadDownloadStatic(long bytes) {
        totalBytes += bytes;
    }

    protected void addBytesUploadDownload(long bytes) {
        addUploadDownloadStatic(bytes);
    }

    public static synchronized long getTotalDownloadUploadBytes() {
        return totalBytes;
    }

    public static synchronized String getFormattedTotalDownloadUpload() {
        return formatBytes(totalBytes);
    }

    public static synchronized void resetTotalDownloadUploadBytes() {
        totalBytes = 0;
    }

    /**
     * Picks the largest power of 1024 that is not above the value, along with its prefix letter.
     * Example: 5,000,000 gives a log ratio of 2.22, so exp is 2 and the prefix is "M", and
     * 5,000,000 / 1,048,576 prints as "4.77 MB". Values under 1024 print as plain bytes, such as
     * "512 B", and the decimal mark follows the default locale.
     */
    private static String formatBytes(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        long k = 1024;
        double newBytes = bytes;
        int exp = (int) (Math.log(newBytes) / Math.log(k));
        String pre = "" + ("KMGTPE".charAt(exp - 1));
        return String.format(Locale.getDefault(), "%.2f %sB", newBytes / Math.pow(k, exp), pre);
    }
}
