/*
 * Downloads the admin skin image through the SkinDownload flow, overriding only the endpoint and
 * the sync name reported for it.
 */
package com.renbedor.android.downloads;

import android.content.Context;

import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.StorageUtils;

import java.io.File;

public class AdminSkinDownload extends SkinDownload {


    public AdminSkinDownload(Context context) {
        super(context, 0);
        StorageUtils storageUtils = new StorageUtils();
        File file = storageUtils.renbedorDir(context, "RenbedorAndroid"
                + File.separator + "skins"
                + File.separator + "admin_skin_bg.png", "");
        // Any admin_skin_bg.png already in the skins folder is deleted as soon as this object is
        // constructed.
        if(file.exists()){
            file.delete();
        }

    }

    @Override
    public String getUrl() {
        return "https://api.salesportal.example/api/DownloadSkin/download_admin_skin_old";
    }

    @Override
    public String getName() {
        return SyncDataType.ADMIN_SKIN_DOWNLOAD.toString();
    }


}
