/*
 * Downloads the user skin through SkinDownload, adding only this endpoint, this name, and removal
 * of the old image file.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;

import com.renbedor.android.downloads.SkinDownload;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.StorageUtils;

import java.io.File;

/**
 * Download user skin resource
 */

public class UserSkinDownload extends SkinDownload {

    public UserSkinDownload(Context context) {
        super(context, 1);
        File imgFile = new StorageUtils().renbedorDir(context,
                "RenbedorAndroid" + File.separator + "skins" + File.separator +
                "user_skin_bg.png", "");
        // The existing user_skin_bg.png under RenbedorAndroid/skins is deleted as soon as the
        // object is created, before any download runs.
        if (imgFile.exists()){
            imgFile.delete();
        }
    }

    @Override
    public String getUrl() {
        return "https://api.sync-vendor.example/api/DownloadSkin/download_user_skin";
    }

    @Override
    public String getName() {
        return SyncDataType.USER_SKIN_DOWNLOAD.toString();
    }
}
