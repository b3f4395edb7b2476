/*
 * Builds a modal dialog that previews a captured bitmap and lets the user rotate it in quarter
 * turns. It can save the bitmap to the gallery before handing it back. Each rotation replaces the
 * held bitmap and recycles the old one, so the preview and the final result always show the latest
 * orientation. Tapping "USE IMAGE" runs the optional save first and then passes the current bitmap
 * to the callback registered through setListener.
 */
package com.renbedor.android.shelfmanagement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.core.app.ActivityCompat;

import com.renbedor.android.databinding.DialogPictureTakenBinding;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.StorageUtils;

public class PictureTaken extends AlertDialog.Builder {
    private Callback mListener;
    /**
     * This holds the current orientation. It is swapped on each rotation, and the bitmap given to
     * the constructor is recycled after the first turn.
     */
    private Bitmap mImage;

    public PictureTaken(Context context, Bitmap image) {
        super(context);
        this.mImage = image;

        DialogPictureTakenBinding dialogPictureTakenBinding = DialogPictureTakenBinding.inflate(LayoutInflater.from(getContext()));
        setView(dialogPictureTakenBinding.getRoot());
        dialogPictureTakenBinding.imageTakePicture.setImageBitmap(mImage);

        dialogPictureTakenBinding.imageRotateLeft.setOnClickListener(view -> {
            // The old bitmap is recycled inside rotateBitmap, so the view must be pointed at the
            // new one right away.
            mImage = rotateBitmap(mImage, -90);
            dialogPictureTakenBinding.imageTakePicture.setImageBitmap(mImage);
        });
        dialogPictureTakenBinding.imageRotateRight.setOnClickListener(view -> {
            mImage = rotateBitmap(mImage, 90);
            dialogPictureTakenBinding.imageTakePicture.setImageBitmap(mImage);
        });

        setPositiveButton("USE IMAGE", (dialogInterface, i) -> {
            if (dialogPictureTakenBinding.checkboxSaveGallery.isChecked()) {
                // The name is a fixed prefix plus a date-time stamp with no spaces, so each save
                // gets a different name.
                String fileName = "acme_shelf_" + DateTimeUtils.getDateTimeNoSpaceFormat();

                // The runtime storage check runs only on API 26 exactly. If access is denied, it
                // asks for it and skips saving for this tap; the image is still passed on. The
                // context must be an Activity for the cast.
                boolean canSave = true;
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity)getContext(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        canSave = false;
                    }
                }

                if (canSave) {
                    StorageUtils.forceSaveImageToGallery(getContext(), fileName, mImage);
                }
            }

            // No callback is made if setListener was never called, though the save above still
            // happens.
            if (mListener != null) {
                mListener.usePicture(mImage);
            }
        });
        setNegativeButton("CANCEL", null);
        // The dialog can't be dismissed by tapping outside it or pressing back, only through its
        // two buttons.
        setCancelable(false);
    }

    protected void setListener(Callback callback) {
        this.mListener = callback;
    }

    /**
     * This turns the whole bitmap about its origin with a filtered matrix copy. A quarter turn
     * swaps the sides, so 800x600 becomes 600x800. The input bitmap is recycled, so the caller
     * must drop it and keep only the returned one.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, float rotation) {
        Log.v("ROTATE", rotation + " VAL");
        Matrix matrix = new Matrix();
        matrix.preRotate(rotation);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return rotatedBitmap;
    }

    interface Callback {
        void usePicture(Bitmap bitmap);
    }
}
