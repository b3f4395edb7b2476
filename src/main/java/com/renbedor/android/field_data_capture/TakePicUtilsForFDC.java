/*
 * Static helper that runs the camera capture and photo saving for a FieldDataCapture activity.
 * initializeTakePicForFDC must be called first to store the activity. takePictureForFDC remembers
 * the directory and file names, creates a temp JPEG under RenbedorAndroid/.tempTakePictures on
 * external storage, and starts the camera intent so the photo is written there. save shrinks a
 * given bitmap so no side exceeds 800 pixels and writes it as a JPEG into the fdc picture folder,
 * then clears the remembered names. All state is held in static fields, so only one capture can be
 * pending at a time.
 */
package com.renbedor.android.field_data_capture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.renbedor.android.util.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@Deprecated
public class TakePicUtilsForFDC {
    /**
     * Activity that starts the camera and receives its result; save throws until this is set.
     */
    private static FieldDataCapture mContext;
    private static String mDirectoryName;
    /**
     * Absolute path of the temp file made for the latest capture; save resets it to null.
     */
    private static String mCurrentPhotoPath;
    private static String mFilename;
    /**
     * Largest width or height, in pixels, that save keeps; larger bitmaps are scaled down to fit
     * it.
     */
    private static final int MAX_SIZE = 800;

    public static void initializeTakePicForFDC(FieldDataCapture context){
        mContext = context;
    }

    public static void takePictureForFDC(String directoryName, String filename) {
        // to retain the directory name, for the fdc structure
        mDirectoryName = directoryName;

        // to retain the mfilename, for the fdc structure
        mFilename = filename;

        // No intent is sent if the temp file cannot be created; the error is only printed.
        // Otherwise the camera writes the full-size photo to that file URI, and the result returns
        // to mContext's onActivityResult with request code 4921.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        if (photoFile != null) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            mContext.startActivityForResult(takePictureIntent, 4921);
        }
    }

    /**
     * This triggers the taking of picture from fdc.
     * It first checks if the directoryname and the filename is not null
     */
    public static void takePicturePermissionCallback() {
        // Repeats the last requested capture with the remembered names, for example after a
        // permission grant; it does nothing once save has cleared them.
        if(mDirectoryName != null){
            if(mFilename != null){
                takePictureForFDC(mDirectoryName, mFilename);
            }
        }
    }

    /**
     * Scales the bitmap down to MAX_SIZE and saves it as a JPEG in the fdc picture folder.
     */
    public static boolean save(Bitmap b, String filename, Context context) {
        // save itself uses the context argument for the folder, but it still requires
        // initializeTakePicForFDC to have run.
        if (mContext == null)
            throw new RuntimeException("Attempted to save picture while TakePicUtilsForFDC is not yet initialized.");

        StorageUtils storageUtils = new StorageUtils();
        File dir = storageUtils.renbedorDir(context,
                "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".fdc_picture","");
        if (!dir.exists())
            dir.mkdirs();

        FileOutputStream fileOutputStream = null;

        try {
            // The target is dir/filename.jpg, so an existing file with the same name is
            // overwritten.
            fileOutputStream = new FileOutputStream(dir+File.separator+filename+".jpg");
            Bitmap toBeSaved = scaleDown(b, (float) MAX_SIZE, true);
            // Writes JPEG at quality 85 out of 100; the stream is closed in finally whether or not
            // this succeeds.
            toBeSaved.compress(Bitmap.CompressFormat.JPEG, 85, fileOutputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // These names are cleared only after a successful save, because a failed save returns
        // false before reaching this point.
        mDirectoryName = null;
        mFilename = null;
        mCurrentPhotoPath = null;

        return true;
    }

    public static Bitmap scaleDown1(Bitmap realImage) {

        float ratioBitmap = Math.min((float)MAX_SIZE/realImage.getWidth(), (float)MAX_SIZE/realImage.getHeight());

        if(ratioBitmap < 1){
            int finalWidth = Math.round(realImage.getWidth() * ratioBitmap);
            int finalHeight = Math.round(realImage.getHeight() * ratioBitmap);
            return Bitmap.createScaledBitmap(realImage, finalWidth, finalHeight, true);
        }
        else{
            return realImage;
        }
    }

    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {

        // Uses the smaller of the two ratios so both sides fit. For example, 1600x1200 with max
        // 800 gives min(0.5, 0.667) = 0.5 and so 800x600. A 400x300 image gives a ratio of 2 and
        // is returned as the same object, unscaled.
        float ratioBitmap = Math.min(maxImageSize/realImage.getWidth(), maxImageSize/realImage.getHeight());

        if(ratioBitmap < 1){
            int finalWidth = Math.round(realImage.getWidth() * ratioBitmap);
            int finalHeight = Math.round(realImage.getHeight() * ratioBitmap);
            return Bitmap.createScaledBitmap(realImage, finalWidth, finalHeight, filter);
        }
        else{
            return realImage;
        }
    }

    private static File createImageFile() throws IOException {
        // Create an image file name
        File storageDir =new File(Environment.getExternalStorageDirectory() + File.separator + "RenbedorAndroid"
                + File.separator + ".tempTakePictures");
        if(!storageDir.exists())
            storageDir.mkdirs();
        // createTempFile inserts a generated number between prefix and suffix, so repeated
        // captures with the same mFilename get distinct files.
        File image = File.createTempFile(
                mFilename,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // The file is deleted only when the process ends normally.
        image.deleteOnExit();

        // Keep the path of the captured photo
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Deprecated
    public static void clearTempFolder() {
        File storageDir =new File(Environment.getExternalStorageDirectory() + File.separator + "RenbedorAndroid"
                + File.separator + ".tempTakePictures");

        if(storageDir.exists()){
            // Deletes only the top-level entries and then the folder itself.
            for(File f: storageDir.listFiles()){
                f.delete();
            }
            storageDir.delete();
        }
    }
}
