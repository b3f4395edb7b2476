/*
 * Base for downloads whose response body is a plain string: either an image URL or a notice that
 * no skin is assigned. A URL is passed to SkinImageDownload together with the type given to the
 * constructor, and that download's result becomes this one's. The constructor sets the same
 * credential, company and last sync parameters as the other downloads.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.content.SharedPreferences;

import com.renbedor.android.downloads.SkinImageDownload;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;

public abstract class SkinDownload extends SyncDownload {

    private Context mContext;
    private int mType;

    public SkinDownload(Context context, int type) {
        mContext = context;
        mType = type;

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "renbedor", 0);

        String lastSyncDownloadTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncDownloadTime);

        String userName = AesHelper.decrypt(sharedPreferences.getString("username", null ));
        setParam("user_name", userName);

        String password = AesHelper.decrypt(sharedPreferences.getString("password",null));
        setParam("password", password);

        String companyId = sharedPreferences.getString("company_id", null);
        setParam("company_id", companyId);

        setParam("last_download_date_time", lastSyncDownloadTime);
    }

    /**
     * "no skin assigned" succeeds with no further work. A body without https fails, and the body
     * text is put in the message. Otherwise the image download's result is returned, and any
     * exception it throws becomes the message.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if (inputStream == null) {
            return false;
        }

        String url = makeReadableStringData(inputStream);

        if (url.equals("no skin assigned")) {
            return true;
        }

        if (!url.contains("https")) {
            setMessage(url + " CHECK S3 IMAGE");
            return false;
        }

        try {
            SkinImageDownload skinImageDownload = new SkinImageDownload(mContext, mType);
            return skinImageDownload.startDownloadOrUpload(url);
        } catch (Exception e) {
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }
}
