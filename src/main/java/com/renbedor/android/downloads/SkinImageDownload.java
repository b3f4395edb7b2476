/*
 * Fetches a skin image with a GET request and stores it as a PNG file in a skins folder, named by
 * whether it is the admin or the user skin. SkinDownload passes the full image address straight to
 * startDownloadOrUpload.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renbedor.android.util.StorageUtils;
import com.renbedor.android.util.SyncDownload;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SkinImageDownload extends SyncDownload {

    public static final int ADMIN = 0;
    public static final int USER = 1;

    public static final String FILE_NAME_ADMIN_SKIN = "admin_skin_bg.png";
    public static final String FILE_NAME_USER_SKIN = "user_skin_bg.png";

    private Context mContext;
    private String fileName;

    public SkinImageDownload(Context context, int type) {
        setRequestMethod("GET");
        mContext = context;

        // ADMIN writes admin_skin_bg.png and USER writes user_skin_bg.png, so each download
        // replaces the previous skin of that kind.
        switch (type) {
            case ADMIN:
                fileName = FILE_NAME_ADMIN_SKIN;
                break;
            case USER:
                fileName = FILE_NAME_USER_SKIN;
                break;
        }
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getName() {
        return "Download skin image";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {

        if(stream == null)
            return false;

        // Decoding first means a body that is not an image fails before anything is written.
        Bitmap bm = BitmapFactory.decodeStream(stream);
        if (bm == null)
            return false;
        StorageUtils util = new StorageUtils();
        String workingDir = "RenbedorAndroid" + File.separator + "skins";
        File directory = util.renbedorDir(mContext, workingDir, "");

        // mkdirs also creates any missing parent folders on first use.
        if (!directory.exists())
            directory.mkdirs();

        try {
            FileOutputStream os = new FileOutputStream(directory + File.separator + fileName);
            // PNG is lossless, so the quality value of 100 does not change the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            return false;
        }

        return true;
    }
}
