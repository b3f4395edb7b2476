/*
 * Gathers form fields with addUploadData and sends them as one multipart body in a blocking OkHttp
 * call. It hands the response stream on success, or null otherwise, to onDownloadOrUploadComplete
 * and returns that handler's result. The url is set as the message before the request is built.
 */
package com.renbedor.android.util;

import java.io.IOException;
import java.net.MalformedURLException;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class SyncUpload extends BaseDownloadUpload {
    public static OkHttpClient mClient;
    private MultipartBody.Builder mMultiPartBodyBuilder;

    protected SyncUpload() {
        mMultiPartBodyBuilder = new MultipartBody.Builder();
        mMultiPartBodyBuilder.setType(MultipartBody.FORM);
    }

    public void addUploadData(String name, String value) {
        // A null value is sent as an empty field instead of reaching the multipart builder.
        if (value == null)
            value = "";

        mMultiPartBodyBuilder.addFormDataPart(name, value);
    }

    public void addUploadData(String name, String fileName, RequestBody fileData) {
        mMultiPartBodyBuilder.addFormDataPart(name, fileName, fileData);
    }

    @Override
    public boolean startDownloadOrUpload(String url) throws MalformedURLException {
        if (getIsCancelled()) {
            return onDownloadOrUploadComplete(null);
        }

        // Set after the cancel check, so a cancelled run leaves the previous message in place.
        setMessage(url);
        if (hasDataToUpload()) {
            RequestBody requestBody = mMultiPartBodyBuilder.build();

            Request request = null;

            mClient = OkHttpClientSingleton.getInstance(url);

            // Only "GET" and "POST" build a request, and a GET sends none of the collected parts.
            switch (mRequestMethod) {
                case "GET":
                    request = new Request.Builder()
                            .url(url)
                            .get()
                            .build();
                    break;
                case "POST":
                    request = new Request.Builder()
                            .url(url)
                            .post(requestBody)
                            .build();
                    break;
            }

            try {
                Response response = mClient.newCall(request).execute();

                if (response.isSuccessful()) {
                    hasError = false;
                    return onDownloadOrUploadComplete(response.body().byteStream());
                } else {
                    setMessage(response.message());
                    setMessage(response.body().string());
                }
            } catch (IOException e) {
                e.printStackTrace();
                setMessage(e.getMessage());
            }

            // Reached after a non-2xx status or an IOException, because the success branch returns
            // early.
            hasError = true;
            return onDownloadOrUploadComplete(null);
        } else {
            hasError = false;
            setMessage("Nothing to upload");
            return onDownloadOrUploadComplete(null);
        }
    }

    /**
     * Needed between uploads, since a multipart builder keeps every part added to it.
     */
    public void resetData() {
        mMultiPartBodyBuilder = new MultipartBody.Builder();
        mMultiPartBodyBuilder.setType(MultipartBody.FORM);
    }

    public abstract boolean hasDataToUpload();

}
