/*
 * Stores and loads shelf pictures as JPEG files named after an id, in folders beneath the
 * directory that StorageUtils resolves. saveBitmap and getSavedPicture build the same path from a
 * folder name and id, so a picture saved with one pair is read back with the same pair.
 * deleteSavedPicture works on one fixed folder, and clearShelfTempFolder empties a separate
 * temporary folder.
 */
package com.renbedor.android.shelfmanagement.cameratype.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renbedor.android.util.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShelfTakenPicUtil {

  /**
   * Returns null when the folder or the file is missing; BitmapFactory.decodeFile also returns
   * null when the file cannot be decoded.
   */
  public static Bitmap getSavedPicture(String folderName, String id, Context context) {
    Bitmap bmp = null;
    StorageUtils storageUtils = new StorageUtils();
    File photoDir = storageUtils.renbedorDir(context, "RenbedorAndroid" + File.separator + ".shelf_images" + File.separator + folderName, "");
    if (!photoDir.exists()) {
      return null;
    }
    File picFile = new File(photoDir, id + ".jpg");
    if (!picFile.exists()) {
      return null;
    }
    bmp = BitmapFactory.decodeFile(picFile.getAbsolutePath());

    return bmp;
  }

  public static boolean deleteSavedPicture(String id, Context context) {
    StorageUtils storageUtils = new StorageUtils();
    File photoDir = storageUtils.renbedorDir(context,
      "RenbedorAndroid" + File.separator + ".shelf_images" + File.separator + ".shelf_management_image_saved", "");
    // Nothing to delete counts as success; false comes back only when an existing file could not
    // be removed.
    if (!photoDir.exists()) {
      return true;
    }
    File picFile = new File(photoDir, id + ".jpg");
    if (picFile.exists()) {
      if (!picFile.delete()) {
        return false;
      }
    }

    return true;
  }

  public static void clearShelfTempFolder(Context context) {
    StorageUtils storageUtils = new StorageUtils();
    File photoDir = storageUtils.renbedorDir(context,
      "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".shelf_management_pics_temp", "");

    if (photoDir.isDirectory()) {
      // Delete results are ignored, and File.delete does not remove non-empty subfolders, so those
      // stay behind.
      for (String file : photoDir.list()) {
        new File(photoDir, file).delete();
      }
    }
  }

  public static boolean saveBitmap(String folderName, String id, Bitmap bmp, Context context) {
    StorageUtils storageUtils = new StorageUtils();
    File photoDir = storageUtils.renbedorDir(context, "RenbedorAndroid" + File.separator + ".shelf_images" + File.separator + folderName, "");
    // The folder must exist before the output stream can open a file inside it.
    if (!photoDir.exists()) {
      photoDir.mkdirs();
    }
    // Overwrites any earlier picture with the same id. Try-with-resources closes the stream on
    // every path, and a failure to open or write returns false.
    try (FileOutputStream fos = new FileOutputStream(
        photoDir + File.separator + id + ".jpg")) {
      // JPEG quality 85 out of 100.
      bmp.compress(Bitmap.CompressFormat.JPEG, 85, fos);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      return false;
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }

    return true;
  }

}
