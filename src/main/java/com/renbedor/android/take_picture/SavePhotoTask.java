/*
 * Background task that scales the first bitmap given to execute down to TakePicUtils.MAX_SIZE and
 * saves it in the ".temp" folder through TakePicUtils; it always returns null.
 */
package com.renbedor.android.take_picture;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.TakePicUtils;

public class SavePhotoTask extends AsyncTask<Bitmap, String, String> {
    @Override
    protected String doInBackground(Bitmap... data) {

        Bitmap previewBitmap = TakePicUtils.scaleDown(data[0], TakePicUtils.MAX_SIZE , true);
        String folderName = ".temp";
        // The millisecond timestamp keeps successive saves from sharing a file name.
        String fileName = "takepictemp@" + DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat();

        TakePicUtils.saveBitmap(folderName, fileName, previewBitmap);
        return null;
    }
}
