/*
 * Collects form fields and files into one multipart body and sends it in a single blocking OkHttp
 * call, reporting write progress through the abstract status callback. startDownloadOrUpload makes
 * no request when hasDataToUpload is false. Otherwise it passes the response stream on success, or
 * null on failure, to onDownloadOrUploadComplete and returns that handler's result.
 */
package com.renbedor.android.util;

import java.io.IOException;
import java.net.MalformedURLException;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class SyncLocalDatabaseUpload extends BaseDownloadUpload {
    public static OkHttpClient mClient;
    /**
     * Parts accumulate across addUploadData calls until resetData swaps in a fresh builder.
     */
    private MultipartBody.Builder mMultiPartBodyBuilder;

    protected SyncLocalDatabaseUpload() {
        mMultiPartBodyBuilder = new MultipartBody.Builder();
        mMultiPartBodyBuilder.setType(MultipartBody.FORM);
    }

    public void addUploadData(String name, String value) {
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

        if (hasDataToUpload()) {
            // Wrapping the body lets each chunk OkHttp writes be reported to status as bytes
            // written against the total length.
            CountingRequestBody crb = new CountingRequestBody(
                    mMultiPartBodyBuilder.build(),
                    new CountingRequestBody.Listener() {
                        @Override
                        public void onRequestProgress(long bytesWritten, long contentLength) {
                            status(bytesWritten, contentLength);
                        }
                    }
            );

            Request request = null;

            // The client is taken without passing the url.
            mClient = OkHttpClientSingleton.getInstance();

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
                            .post(crb)
                            .build();
                    break;
            }

            try {
                Response response = mClient.newCall(request).execute();

                // On success the body stream is handed over unread and left open for the handler
                // to consume.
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

            // Reached after a non-2xx status or an IOException, since the success branch returns
            // early.
            hasError = true;
            return onDownloadOrUploadComplete(null);
        } else {
            hasError = false;
            setMessage("Nothing to upload");
            return onDownloadOrUploadComplete(null);
        }
    }

    public void resetData() {
        mMultiPartBodyBuilder = new MultipartBody.Builder();
        mMultiPartBodyBuilder.setType(MultipartBody.FORM);
    }

    public abstract boolean hasDataToUpload();

    public abstract boolean status(long progress, long total);

}
