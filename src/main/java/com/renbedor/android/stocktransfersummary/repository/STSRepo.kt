/*
 * Saves a bitmap as a full-quality JPEG file named after imageName inside the directory at path,
 * and returns whether it worked. The directory is wiped and recreated first, so each call leaves
 * only the new image there.
 */
package com.renbedor.android.stocktransfersummary.repository

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

class STSRepo(  val database: SQLiteDatabase,
                val context: Context
) {

    fun saveBitmapIntoStorage(
        bitmap: Bitmap,
        imageName: String,
        path: String
    ): Boolean {
        var isSuccess = false
        val file = File(path)
        // Everything already under path is deleted, including earlier images, before the new one
        // is written.
        if (file.exists()) {
            file.deleteRecursively()
        }
        // This recreates the directory and any missing parents so the FileOutputStream below can
        // create the file.
        if (!file.exists()) {
            file.mkdirs()
        }
        try {
            val imageFile = File(file.path, "$imageName.jpg")
            val fOut: OutputStream = FileOutputStream(imageFile)
            val compressed: Boolean
            try {
                // Quality 100 is the highest JPEG setting. compress reports failure through its
                // Boolean result rather than by throwing.
                compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                fOut.flush()
            } finally {
                fOut.close()
            }
            isSuccess = compressed
        } catch (e: IOException) {
            Log.e(this::class.java.simpleName, e.message!!)
        }
        // False when compression fails or when creating or writing the file throws IOException.
        return isSuccess
    }

}
