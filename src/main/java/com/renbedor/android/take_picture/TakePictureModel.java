/*
 * Reports whether the .temp picture directory holds any entries; listFiles returns null when the
 * path is missing or not a directory, and both that case and an empty listing give false.
 */
package com.renbedor.android.take_picture;

import android.content.Context;

import com.renbedor.android.util.StorageUtils;

import java.io.File;

public class TakePictureModel {

    boolean hasArchivedImages(Context context) {

        StorageUtils storageUtils = new StorageUtils();
        String takePictureDir = "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".temp";
        File path = storageUtils.renbedorDir(context, takePictureDir, "");
        File[] files = path.listFiles();
        return files != null && files.length > 0;

    }
}
