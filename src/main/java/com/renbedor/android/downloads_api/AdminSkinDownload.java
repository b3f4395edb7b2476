/*
 * Reuses SkinDownload with its own endpoint and sync type. Before downloading, the constructor
 * deletes any admin_skin_bg.png already at the path that StorageUtils.renbedorDir returns.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;

import com.renbedor.android.downloads.SkinDownload;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.StorageUtils;

import java.io.File;

public class AdminSkinDownload extends SkinDownload {

    public AdminSkinDownload(Context context){
        super(context, 0);
        StorageUtils storageUtils = new StorageUtils();
        File skinDir = storageUtils.renbedorDir(context, "RenbedorAndroid" + File.separator + "skins" + File.separator + "admin_skin_bg.png", "");

        // When no file exists nothing is removed, and the result of delete is not checked.
        if(skinDir.exists()){
            skinDir.delete();
        }
    }

    @Override
    public String getUrl() {
        return "https://api.vendor.example/api/DownloadSkin/download_admin_skin";
    }

    @Override
    public String getName() {
        return SyncDataType.ADMIN_SKIN_DOWNLOAD.toString();
    }
}
