/*
 * Captures photos through the system camera into a temporary JPEG in app storage, then decodes,
 * scales and stores them as JPEGs under per-item folders. All state is static: initializeTakePic
 * must run first to set the Activity used for permissions, storage paths and settings, and to fix
 * MAX_SIZE from the image-quality setting. takePicture or takePictureV2 creates the temp file and
 * records its path in mCurrentPhotoPath. After the camera returns, getTempImage decodes that path,
 * and save or the broadcast receiver then empties the temp folder. Saved pictures are read back or
 * deleted by the same folder and file name, with ".jpg" appended.
 */
package com.renbedor.android.util;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.renbedor.android.main.Constants;
import com.renbedor.android.tablestructures.GeneralSettingsTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera helpers: taking pictures into a temp file, scaling them and saving/reading
 * them from the app storage.
 */
@Deprecated
public class TakePicUtils {

    /**
     * Prefix passed to File.createTempFile, which adds a unique part before ".jpg", so several
     * temp files can sit in the folder until clearTempFolder runs.
     */
    private static final String TMP_FILENAME = "temp";

    /**
     * Longest side in pixels that getTempImage scales to, where 10000 means keep full size rather
     * than a bound. It is public and mutable, and reset on each initializeTakePic.
     */
    public static int MAX_SIZE = 800;
    /**
     * Absolute path of the latest file from createImageFile. It is cleared after a successful
     * decode in getTempImage or after save, so a later call no longer points at that file.
     */
    private static String mCurrentPhotoPath;
    /**
     * Shared by every caller until the next initializeTakePic; used as the Context for storage and
     * settings and as the target of permission requests and startActivityForResult.
     */
    private static Activity mContext;

    /**
     * Must run before the other methods use mContext; save throws a RuntimeException when it is
     * unset. Re-reading the quality setting here means a changed setting takes effect only on the
     * next call.
     */
    public static void initializeTakePic(Activity context) {
        mContext = context;
        MAX_SIZE = getImaxMaxSize();
    }

    private static int getImaxMaxSize() {
        // An unset setting yields 0, which falls to the default branch and gives 800; for example,
        // quality 2 gives 3000.
        int quality = GeneralSettingsTable.getSettings(mContext, "picture_lock_image_quality", 0);
        switch (quality) {
            case 1: {
                return 2000;
            }
            case 2: {
                return 3000;
            }
            case 3: {
                return 10000;
            }
            default: {
                return 800;
            }
        }
    }

    /**
     * Without camera permission this only requests it and returns, and
     * takePicturePermissionCallback retries. Otherwise the camera writes its full-size output into
     * the temp file and the result reaches the Activity under REQUEST_CAMERA.
     */
    public static void takePicture() {

        // check for android camera permission
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA}, Constants.REQUEST_PERMISSION_CAMERA);
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Create the File where the photo should go
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Continue only if the File was successfully created
        if (photoFile != null) {
            // The authority is the package name plus ".provider" and must match the app's declared
            // FileProvider, whose paths must cover the temp folder, or getUriForFile throws.
            Uri photoURI = FileProvider.getUriForFile(mContext,
                    mContext.getApplicationContext().getPackageName() + ".provider", photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            mContext.startActivityForResult(intent, Constants.REQUEST_CAMERA);
        }

    }

    /**
     * Retries taking the picture once the camera permission request has been answered.
     */
    public static void takePicturePermissionCallback() {
        takePicture();
    }

    /**
     * onTakePicSuccess can receive null when the temp file could not be decoded.
     */
    public interface TakePicActionListener {
        void onTakePicSuccess(Bitmap bitmap);

        void onTakePicCancel();
    }

    /**
     * Turns the two action broadcasts into listener calls; any other action is ignored.
     */
    public static class TakePicBroadcastReceiver extends BroadcastReceiver {

        public static final String ACTION_PICTURE_TAKEN = "pic_taken";
        public static final String ACTION_PICTURE_CANCELLED = "pic_cancelled";

        private TakePicActionListener mListener;

        public TakePicBroadcastReceiver(TakePicActionListener listener) {
            mListener = listener;
        }


        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case ACTION_PICTURE_TAKEN: {
                    // Decoding must come before clearTempFolder, which deletes the file the image
                    // is read from.
                    Bitmap img = TakePicUtils.getTempImage();
                    mListener.onTakePicSuccess(img);
                    TakePicUtils.clearTempFolder();
                    break;
                }
                case ACTION_PICTURE_CANCELLED: {
                    mListener.onTakePicCancel();
                    TakePicUtils.clearTempFolder();
                    break;
                }
            }
        }
    }

    /**
     * Writes JPEG at quality 85 to .takePictures/<progressItemId>/<fileName>.jpg, replacing a file
     * of the same name. On an IO failure it returns false and leaves the temp state as is; on
     * success it also deletes the temp folder and forgets the temp path, ending the capture cycle.
     */
    public static boolean save(String progressItemId, String fileName, Bitmap bitmap) {

        if (mContext == null) {
            throw new RuntimeException("Attempted to save picture while TakePicUtils is not yet initialized.");
        }

        StorageUtils storageUtils = new StorageUtils();
        final File file = storageUtils.renbedorDir(mContext, "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + progressItemId, "");

        if (!file.exists()) {
            file.mkdirs();
        }

        FileOutputStream out;
        try {
            out = new FileOutputStream(file + File.separator + fileName + ".jpg");
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        clearTempFolder();
        mCurrentPhotoPath = null;
        return true;
    }

    /**
     * @return A {@link Bitmap} of the picture just taken by the user, scaled down to
     * {@link #MAX_SIZE}, or null if it could not be decoded.
     */
    public static Bitmap getTempImage() {

        // When decoding fails the path is kept and null is returned, so a retry reads the same
        // file.
        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath);
        if (bitmap == null) {
            return null;
        }

        mCurrentPhotoPath = null;
        // Quality setting 3 maps to 10000, so the full-resolution image is returned unscaled.
        if (MAX_SIZE == 10000) {
            return bitmap;
        } else {
            return scaleDown(bitmap, MAX_SIZE, true);
        }
    }

    /**
     * Fits the image inside a square of maxImageSize while keeping its aspect ratio, with bilinear
     * filtering when filter is true. Example: 1600x1200 with 800 gives ratio min(0.5, 0.667) =
     * 0.5, so 800x600. When ratio >= 1 the same instance is returned, not a copy.
     */
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize,
                                   boolean filter) {
        float ratio = Math.min(
                maxImageSize / realImage.getWidth(),
                maxImageSize / realImage.getHeight());
        if (ratio >= 1) return realImage;
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());

        Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width,
                height, filter);
        return newBitmap;
    }

    /**
     * Each call makes a new empty file and overwrites mCurrentPhotoPath, so only the latest
     * capture target is remembered.
     */
    private static File createImageFile() throws IOException {

        StorageUtils storageUtils = new StorageUtils();
        final File outputDir = storageUtils.renbedorDir(mContext, "RenbedorAndroid" + File.separator + ".tempTakePictures", "");

        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }

        File image = File.createTempFile(TMP_FILENAME, ".jpg", outputDir);

        // Remember the temp file path so the taken picture can be read back later
        mCurrentPhotoPath = image.getAbsolutePath();

        return image;
    }

    /**
     * Deletes the top-level files, then the folder itself. mCurrentPhotoPath is not reset here.
     */
    public static void clearTempFolder() {
        StorageUtils storageUtils = new StorageUtils();
        final File file = storageUtils.renbedorDir(mContext, "RenbedorAndroid" + File.separator + ".tempTakePictures", "");
        if (!file.exists()) {
            return;
        }
        final File[] files = file.listFiles();
        for (File f : files) {
            f.delete();
        }
        file.delete();
    }

    /**
     * Returns the stored JPEG at full size with no scaling, or null when the folder or file is
     * absent.
     */
    public static Bitmap getSavedPicture(String progressItemId, String fileName) {
        final StorageUtils storageUtils = new StorageUtils();
        final File file = storageUtils.renbedorDir(mContext, "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + progressItemId, "");
        if (!file.exists()) {
            return null;
        }
        final File picFile = new File(file, fileName + ".jpg");
        if (!picFile.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(picFile.getAbsolutePath());
    }

    /**
     * Same lookup as getSavedPicture, but returns the File instead of decoding it.
     */
    public static File getSavedPictureAsFile(String progressItemId, String fileName) {
        final StorageUtils storageUtils = new StorageUtils();
        final File file = storageUtils.renbedorDir(mContext, "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + progressItemId, "");
        if (!file.exists()) {
            return null;
        }
        final File picFile = new File(file, fileName + ".jpg");
        if (!picFile.exists()) {
            return null;
        }
        return picFile;
    }

    /**
     * Same write as save, but leaves the temp folder and mCurrentPhotoPath untouched and does not
     * check mContext.
     */
    public static boolean saveBitmap(String folderName, String fileName, Bitmap bitmap) {

        final StorageUtils storageUtils = new StorageUtils();
        final File file = storageUtils.renbedorDir(mContext, "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + folderName, "");

        if (!file.exists()) {
            file.mkdirs();
        }

        FileOutputStream out;
        try {
            out = new FileOutputStream(file + File.separator + fileName + ".jpg");
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean deleteFile(String folderName, String fileName) {
        final StorageUtils storageUtils = new StorageUtils();
        // The whole file path goes through renbedorDir. The method returns false if nothing was
        // deleted.
        final File file = storageUtils.renbedorDir(mContext, "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + folderName + File.separator + fileName + ".jpg", "");
        return file.delete();
    }

    /**
     * Opens a chooser offering to pick an existing image or to take a new photo.
     */
    public static void takePictureV2(ActivityResultLauncher<Intent> photosLauncher) {
        // Same permission gate as takePicture; takePicturePermissionCallback retries takePicture,
        // not this method.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions( mContext, new String[]{Manifest.permission.CAMERA},
                    Constants.REQUEST_PERMISSION_CAMERA);
            return;
        }
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // If the temp file cannot be created nothing is launched, not even the gallery pick.
        if (photoFile != null) {
            Uri photoURI = FileProvider.getUriForFile(mContext,
                    mContext.getApplicationContext().getPackageName() + ".provider",
                    photoFile);
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // The chooser is built around the gallery pick, and EXTRA_INITIAL_INTENTS adds the
            // camera capture as a further option. The temp file is prepared even when the user
            // picks an existing image, so that case arrives through the launcher's result, not the
            // temp file.
            Intent chooserIntent = Intent.createChooser(pickIntent, "Select Option");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { takePhotoIntent });
            photosLauncher.launch(chooserIntent);
        }
    }

}
