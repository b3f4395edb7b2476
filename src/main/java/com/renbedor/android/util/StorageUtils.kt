/*
 * Resolves app-specific folders and reads, writes or deletes JPEG files in them, and publishes
 * bitmaps to the shared image collection through MediaStore. The instance methods build paths
 * under getExternalFilesDir or filesDir. getSavedPicture and deleteImage look under
 * RenbedorAndroid/.takePictures/<name>, while saveImage writes under RenbedorAndroid/<dir>. The
 * companion's gallery methods insert a MediaStore row, open its output stream and compress the
 * bitmap into it. Nothing is kept between calls, so the methods can run in any order.
 */
package com.renbedor.android.util

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.MediaStore
import android.util.Log
import java.io.File
import java.io.File.separator
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Objects
import kotlin.io.deleteRecursively

class StorageUtils {


    /**
     * Passes directoryName to getExternalFilesDir as its type argument, so a nested value such as
     * "RenbedorAndroid/.takePictures/abc" with an empty subPath yields <external files
     * dir>/RenbedorAndroid/.takePictures/abc. A non-empty subPath is appended as one more child.
     */
    fun renbedorDir(context: Context, directoryName: String?, subPath: String) : File {
        val dir =  if(subPath.isEmpty()){
            File(context.getExternalFilesDir(directoryName)?.absolutePath)
        }else{
            File(context.getExternalFilesDir(directoryName)?.absolutePath,subPath)
        }
        return dir
    }

    /**
     * Builds the path under internal filesDir instead of external storage. An empty subPath
     * returns filesDir itself; otherwise the result is filesDir/<subPath>.
     */
    fun renbedorDirCache(context: Context, directoryName: String, subPath: String) : File {
        val dir =  if(subPath.isEmpty()){
            File(context.filesDir.absolutePath)
        }else{
            File(context.filesDir.absolutePath,subPath)
        }
        return dir
    }

    /**
     * Free bytes on the data partition, computed as block size times available blocks. For
     * example, 4096-byte blocks with 1,000,000 available give 4,096,000,000. The value is
     * recomputed on every read.
     */
    val internalStorageFreeSpace: Long
        get() {
            val stat = StatFs(Environment.getDataDirectory().path)
            return stat.blockSizeLong * stat.availableBlocksLong
        }

    fun getSavedPicture(context: Context, directoryName : String, filename : String) : Bitmap?{
        // Reads RenbedorAndroid/.takePictures/<directoryName>/<filename>.jpg, the same layout
        // TakePicUtils2.save writes. Returns null if the folder or file is missing or cannot be
        // decoded.
        val directory = renbedorDir(context,"RenbedorAndroid${separator}.takePictures${separator}${directoryName}","")
        if (!directory.exists()) {
            return null
        }

        val file = File(directory, "$filename.jpg")
        if (file.exists()) {
            return BitmapFactory.decodeFile(file.absolutePath)
        } else {
            return null
        }
    }

    /**
     * Targets the same file getSavedPicture reads. It returns false when the folder or the file is
     * missing or when File.delete() fails, and prints the path only when the file is missing.
     */
    fun deleteImage(context: Context, directoryName: String,filename: String) : Boolean{
        val directory = renbedorDir(context,"RenbedorAndroid${separator}.takePictures${separator}${directoryName}","")
        if (!directory.exists()) {
            return false
        }

        val file = File(directory, "$filename.jpg")
        if (file.exists()) {
            return file.delete()
        } else {
            println("File not found: ${file.absolutePath}")
            return false
        }
    }

    companion object {
        @JvmStatic
        fun saveImageToGallery(context: Context, fileName : String?, bitmap: Bitmap) {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences(
                "renbedor",
                Context.MODE_PRIVATE
            )
            // Only writes when CAPTURE_IMAGE_SETTINGS is true in the "renbedor" prefs. A missing
            // key reads as false, so nothing is saved.
            if (sharedPreferences.getBoolean("CAPTURE_IMAGE_SETTINGS", false)) {
                try {
                    val resolver = context.contentResolver
                    val values = ContentValues()
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
                    values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis())
                    // On Android 10 (Q) and later, RELATIVE_PATH places the row under
                    // Pictures/Renbedor. Earlier versions get no relative path, so MediaStore
                    // picks the location.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "Renbedor")
                    }
                    // Any exception from here on is caught and only printed, and the method
                    // returns nothing, so callers cannot tell whether the image was stored.
                    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    val imageOutputStream = uri?.let { resolver.openOutputStream(it) } as FileOutputStream
                    // use closes the stream after compressing at JPEG quality 100, even if
                    // compress throws.
                    imageOutputStream.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                    Objects.requireNonNull<OutputStream?>(imageOutputStream)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        //Force save to gallery even if settings is set to OFF
        fun forceSaveImageToGallery(context: Context, fileName : String?, bitmap: Bitmap) : Boolean{
            // Runs the same MediaStore steps as saveImageToGallery without the preference check.
            // It returns true only after the bitmap has been compressed into the stream, and false
            // when any exception is thrown on the way.
            try {
                val resolver = context.contentResolver
                val values = ContentValues()
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis())
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "Renbedor")
                }
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                val imageOutputStream = uri?.let { resolver.openOutputStream(it) } as FileOutputStream
                imageOutputStream.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                Objects.requireNonNull<OutputStream?>(imageOutputStream)
                return true;
            }catch (e : Exception)
            {
                e.printStackTrace()
            }
            return false;
        }

        /**
         * Writes RenbedorAndroid/<dir>/<imageName>.jpg. Returns false on IOException.
         */
        fun saveImage(
            context: Context,
            bitmap: Bitmap,
            imageName: String,
            dir: String
        ): Boolean {
            val strDirectory =
                StorageUtils().renbedorDir(context, "RenbedorAndroid${separator}${dir}", "")
                    .absolutePath
            // create folder
            val myDir = File(strDirectory)

            // An existing folder is deleted with all its contents first, so after a successful
            // call it holds only this image.
            if (myDir.exists()) {
                myDir.deleteRecursively()
            }
            if (!myDir.exists()) {
                myDir.mkdirs()
            }

            try {
                // A folder that could not be created surfaces here as FileNotFoundException, which
                // is an IOException, so it ends in the false return.
                val fOut = FileOutputStream(File(myDir.path, "$imageName.jpg"))
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                fOut.flush()
                fOut.close()
                return true
            } catch (e: IOException) {
                Log.e(this::class.java.simpleName, e.message!!)
                return false
            }
        }
    }

}
