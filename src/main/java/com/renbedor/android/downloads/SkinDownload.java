/*
 * Asks the server for a skin image address and, when one is returned, downloads the image through
 * SkinImageDownload. The constructor sends the last sync time and the stored credentials, and the
 * plain-text response decides the outcome.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.content.SharedPreferences;

import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.IOException;
import java.io.InputStream;

public abstract class SkinDownload extends SyncDownload {
    private Context mContext;
    private int mType;

    public SkinDownload(Context context, int type) {
        mContext = context;
        mType = type;
        SharedPreferences sp = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String lastSyncDateTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncDateTime);
        setParam("user_name", AesHelper.decrypt(sp.getString("username", null)));
        setParam("password", AesHelper.decrypt(sp.getString("password", null)));
        setParam("company_id", sp.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDateTime);
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {
        if(stream == null)
            return false;

        // The whole response body is read as one string.
        String imageUrl = makeReadableStringData(stream);

        // This reply counts as success with nothing downloaded.
        if(imageUrl.equals("no skin assigned"))
            return true;

        // Any other text without https is treated as a server error and reported with its text.
        if(!imageUrl.contains("https")) {
            setMessage(imageUrl + " CHECK S3 IMAGE");
            return false;
        }

        try {
            // The image download reuses this type to pick its file name, and its result becomes
            // this call's result.
            return new SkinImageDownload(mContext, mType).startDownloadOrUpload(imageUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

}
