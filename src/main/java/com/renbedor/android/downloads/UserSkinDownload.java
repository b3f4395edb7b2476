/*
 * Specializes SkinDownload for the user skin, passing 1 to the parent constructor and supplying
 * its own endpoint and sync name.
 */
package com.renbedor.android.downloads;

import android.content.Context;

import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.StorageUtils;

import java.io.File;

public class UserSkinDownload extends SkinDownload {

    public UserSkinDownload(Context context) {
        super(context, 1);
        StorageUtils mStorageUtils = new StorageUtils();
        // Any existing user_skin_bg.png at the path that StorageUtils resolves is deleted as soon
        // as this driver is constructed, before any download runs.
        File mFile = mStorageUtils.renbedorDir(context, "RenbedorAndroid" + File.separator + "skins" + File.separator + "user_skin_bg.png", "");
        if (mFile.exists()) {
            mFile.delete();
        }
    }

    @Override
    public String getUrl() {
        return "https://api.sync-host.example/api/DownloadSkin/download_user_skin_old";
    }

    @Override
    public String getName() {
        return SyncDataType.USER_SKIN_DOWNLOAD.toString();
    }
}
