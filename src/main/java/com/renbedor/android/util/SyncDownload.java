/*
 * Builds and runs one blocking HTTP download through OkHttp, using a parameter map the caller
 * fills with setParam. startDownloadOrUpload turns the map into a query string for GET, or a
 * multipart form for any other method, and executes the call on the calling thread. It hands the
 * body stream, or null on cancel, skip or failure, to onDownloadOrUploadComplete and returns that
 * handler's result. hasError and the message are set before each handoff, so the handler can read
 * them. startDownloadOrUploadOldVersion builds the same request but buffers the whole body in
 * memory first.
 */
package com.renbedor.android.util;

import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class SyncDownload extends BaseDownloadUpload {
    /**
     * Shared by every instance and replaced on each run with the client OkHttpClientSingleton
     * returns for the url being fetched.
     */
    public static OkHttpClient mClient;
    /**
     * Created on first use. Because it is a HashMap, setting a key again replaces its value, and
     * the order of query or form parameters is not fixed.
     */
    private HashMap<String, String> mParams;
    /**
     * Starts true. When set false, the next run reports success with "Nothing to download" and
     * makes no request.
     */
    private boolean hasDataToDownload = true;

    public SyncDownload() {

    }

    public void setParam(String key, String value) {
        if (mParams == null)
            mParams = new HashMap<>();

        mParams.put(key, value);
    }

    public void removeParam(String key) {
        if (mParams == null)
            mParams = new HashMap<>();

        mParams.remove(key);
    }

    public void hasDataToDownload(boolean bln) {
        hasDataToDownload = bln;
    }

    /**
     * Sets both sync timestamps back to the all-zero date string, in the parameter map and through
     * addFormDataPart, so the next request sends the zero date for both keys. Removing then
     * setting leaves the same map as a plain put.
     */
    public void resetData() {
        removeParam("last_download_date_time");
        setParam("last_download_date_time", "0000-00-00 00:00:00");
        addFormDataPart("last_download_date_time", "0000-00-00 00:00:00");

        removeParam("last_sync");
        setParam("last_sync", "0000-00-00 00:00:00");
        addFormDataPart("last_sync", "0000-00-00 00:00:00");
    }

    public boolean hasDataToDownload() {
        return hasDataToDownload;
    }

    @Override
    public boolean startDownloadOrUpload(String url) throws IOException {
        setMessage("START DOWNLOAD: " + url);

        // Cancellation is checked before the skip flag, so a cancelled run ends with null and
        // leaves hasError as it was.
        if (getIsCancelled()) {
            return onDownloadOrUploadComplete(null);
        }

        if (mParams == null) {
            mParams = new HashMap<>();
        }

        if (!hasDataToDownload) {
            hasError = false;
            setMessage("Nothing to download");
            return onDownloadOrUploadComplete(null);
        }

        mClient = OkHttpClientSingleton.getInstance(url);

        Request.Builder builder;
        // Any method other than exactly "GET" is sent as a multipart POST.
        if (mRequestMethod.equals("GET")) {
            Uri.Builder b = new Uri.Builder();

            Iterator it = mParams.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                b.appendQueryParameter((String) entry.getKey(), (String)entry.getValue());
            }

            // getEncodedQuery is null when no parameter was appended, so an empty map leaves the
            // url unchanged. With {page=2} the url becomes url + "?page=2".
            String query = b.build().getEncodedQuery();
            String str = query == null ? url : url + "?" + query;

            builder = new Request.Builder()
                    .url(str)
                    .get();
        } else {
            // OkHttp's multipart builder needs at least one part, so this branch relies on at
            // least one parameter having been set.
            MultipartBody.Builder b = new MultipartBody.Builder();
            b.setType(MultipartBody.FORM);

            Iterator it = mParams.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                b.addFormDataPart((String) entry.getKey(), (String) entry.getValue());
            }

            builder = new Request.Builder()
                    .url(url)
                    .post(b.build());
        }

        // The response and its body stream are closed once the result has been handled
        try (Response response = mClient
                .newCall(builder.build())
                .execute()) {

            // A 2xx status counts as success. The handler must read the stream before it returns,
            // because the try blocks close the stream and the response right after.
            if (response.isSuccessful()) {
                hasError = false;
                try (InputStream inputStream = response.body().byteStream()) {
                    // Counts the length the server declares for the body, not the bytes actually
                    // read; OkHttp reports -1 when no length is sent.
                    addBytesUploadDownload(response.body().contentLength());
                    return onDownloadOrUploadComplete(inputStream);
                }
            } else {
                hasError = true;
                setMessage(getSchemaRelatedErrorMessage(response));
                return onDownloadOrUploadComplete(null);
            }
        } catch (Exception e) {
            // Network failures, and any exception thrown while the response is handled, end here
            // and are reported as an error with a null stream.
            hasError = true;
            setMessage("Response Object Error : " + e.getMessage());
            return onDownloadOrUploadComplete(null);
        }
    }

    /**
     * Builds the request exactly as startDownloadOrUpload does; only the success branch differs.
     */
    public boolean startDownloadOrUploadOldVersion(String url) throws IOException {
        setMessage("START DOWNLOAD: " + url);

        if (getIsCancelled()) {
            return onDownloadOrUploadComplete(null);
        }

        if (mParams == null) {
            mParams = new HashMap<>();
        }

        if (!hasDataToDownload) {
            hasError = false;
            setMessage("Nothing to download");
            return onDownloadOrUploadComplete(null);
        }

        mClient = OkHttpClientSingleton.getInstance(url);

        Request.Builder builder;
        if (mRequestMethod.equals("GET")) {
            Uri.Builder b = new Uri.Builder();

            Iterator it = mParams.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                b.appendQueryParameter((String) entry.getKey(), (String)entry.getValue());
            }

            String query = b.build().getEncodedQuery();
            String str = query == null ? url : url + "?" + query;

            builder = new Request.Builder()
                    .url(str)
                    .get();
        } else {
            MultipartBody.Builder b = new MultipartBody.Builder();
            b.setType(MultipartBody.FORM);

            Iterator it = mParams.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                b.addFormDataPart((String) entry.getKey(), (String) entry.getValue());
            }

            builder = new Request.Builder()
                    .url(url)
                    .post(b.build());
        }

        try (Response response = mClient
                .newCall(builder.build())
                .execute()) {

            if (response.isSuccessful()) {
                hasError = false;
                // Buffer the whole body in memory so the downloaded size is known
                InputStream inputStream = response.body().byteStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;

                while ((n = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    baos.write(buffer, 0, n);
                }
                baos.flush();

                // The byte count here is what was really received, and the ByteArrayInputStream
                // stays readable after the response is closed.
                byte [] rawContent = baos.toByteArray();
                addBytesUploadDownload(rawContent.length);
                return onDownloadOrUploadComplete(new ByteArrayInputStream(rawContent));
            } else {
                hasError = true;
                setMessage(getSchemaRelatedErrorMessage(response));
                return onDownloadOrUploadComplete(null);
            }
        } catch (Exception e) {
            hasError = true;
            setMessage("Response Object Error : " + e.getMessage());
            return onDownloadOrUploadComplete(null);
        }
    }

    /**
     * Reads the error body once, since an OkHttp body can be read only once. Returns the body when
     * it names a missing column or table, otherwise the HTTP status text such as "Not Found". A
     * read failure is logged and leaves the body empty, so the status text is used.
     */
    private String getSchemaRelatedErrorMessage(Response response) {
        String statusMessage = response.message();
        String responseBody = "";

        try {
            if (response.body() != null) {
                responseBody = response.body().string();
            }
        } catch (Exception e) {
            Log.w("SyncDownload", "Unable to read error body", e);
        }

        if (isSchemaRelatedError(responseBody)) {
            return responseBody;
        }

        return statusMessage;
    }

    private boolean isSchemaRelatedError(String message) {
        if (message == null || message.trim().isEmpty())
            return false;

        // Locale.US keeps the lowercasing independent of the device language, so "UNKNOWN COLUMN
        // 'x'" becomes "unknown column 'x'" and matches.
        String normalized = message.toLowerCase(Locale.US);
        return normalized.contains("missing column")
                || normalized.contains("no such column")
                || normalized.contains("unknown column")
                || normalized.contains("column not found")
                || normalized.contains("missing table")
                || normalized.contains("no such table")
                || normalized.contains("table not found");
    }

}
