package com.renbedor.android.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File

/**
 * Screenshots of views (whole content, not only the visible part) and sharing of a saved one.
 */
class ScreenshotUtil {
    companion object {

        /**
         * Draws the view at its current laid-out size.
         *
         * @return the picture, or null when the view has no size yet
         */
        fun screenshotBitmapFromView(view: View): Bitmap? {
            if (view.width <= 0 || view.height <= 0) return null
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.WHITE)
            view.draw(canvas)
            return bitmap
        }

        /**
         * Draws the first child of a scrolling container (e.g. a HorizontalScrollView) at its
         * full size, so the parts scrolled out of sight are included.
         *
         * @return the picture, or null when there is no child or it has no size
         */
        fun screenshotBitmapFromHorizontalChild(view: View): Bitmap? {
            val child = if (view is ViewGroup && view.childCount > 0) view.getChildAt(0) else view
            return screenshotBitmapFromView(child)
        }

        /**
         * Shares a picture saved with StorageUtils.saveImage(context, bitmap, fileName, dir), which
         * stores it as "<fileName>.jpg".
         *
         * @param dir the folder name given when it was saved, e.g. ".visit_summary_screenshot"
         */
        fun shareScreenshot(context: Context, dir: String, fileName: String) {
            val folder = StorageUtils().renbedorDir(context, "RenbedorAndroid${File.separator}$dir", "")
            val file = File(folder, "$fileName.jpg")
            if (!file.exists()) {
                Toast.makeText(context, "Screenshot not found.", Toast.LENGTH_LONG).show()
                return
            }
            try {
                val uri = FileProvider.getUriForFile(
                    context,
                    context.applicationContext.packageName + ".provider",
                    file
                )
                val intent = Intent(Intent.ACTION_SEND)
                    .setType("image/jpeg")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                context.startActivity(Intent.createChooser(intent, "Share"))
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(context, "No application available to share this file.", Toast.LENGTH_LONG).show()
            }
        }
    }
}
