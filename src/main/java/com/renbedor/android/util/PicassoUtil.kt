/*
 * Picasso helpers: a transformation that crops a bitmap to its centred square and draws it as an
 * anti-aliased circle, a writer that saves a bitmap as a JPEG in the cache directory, and a
 * callback-style loader. The loader keeps each Target in a strong set until Picasso reports
 * success or failure. It then removes the Target and passes either the bitmap or the error message
 * to the caller.
 */
package com.renbedor.android.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.Drawable
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.squareup.picasso.Transformation
import java.io.File
import java.io.FileOutputStream

object PicassoUtil {
    // transform bitmap to circle
    val circleTransformation: Transformation = object : Transformation {
        override fun transform(source: Bitmap): Bitmap {
            // Takes the shorter side and centres the crop: a 300x200 source gives size 200, x
            // offset 50 and y offset 0.
            val size = Math.min(source.width, source.height)
            val squaredBitmap =
                Bitmap.createBitmap(source, (source.width - size) / 2, (source.height - size) / 2, size, size)
            // createBitmap can return the source itself for an already square input, so the source
            // is recycled only when a new bitmap was made.
            if (squaredBitmap != source) {
                source.recycle()
            }
            val bitmap = Bitmap.createBitmap(size, size, source.config!!)
            val canvas = Canvas(bitmap)
            val paint = Paint()
            val shader = BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            paint.shader = shader
            paint.isAntiAlias = true
            // Centre and radius are both half the side: size 200 draws a circle of radius 100
            // centred at (100, 100).
            val radius = size / 2f
            canvas.drawCircle(radius, radius, radius, paint)
            squaredBitmap.recycle()
            return bitmap
        }

        // Picasso adds this key to its cache key, so circled results are cached apart from
        // untransformed ones.
        override fun key(): String {
            return "circle"
        }
    }

    fun bitmapToFile(context: Context, bitmap: Bitmap): File {
        // The fixed name means each call overwrites the previous capture; use closes the stream
        // even if compress throws.
        val file = File(context.cacheDir, "captured_image.jpg")
        FileOutputStream(file).use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
        return file
    }

    // Picasso holds targets weakly, so pending targets are kept here until a callback fires.
    private val pendingTargets = mutableSetOf<Target>()

    fun getBitmapFromUrl(url: String, onBitmapLoaded: (Bitmap?, String?) -> Unit) {
        val target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                pendingTargets.remove(this)
                onBitmapLoaded(bitmap, null)
            }

            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                pendingTargets.remove(this)
                // On failure the caller gets a null bitmap and the exception's message, which may
                // itself be null.
                onBitmapLoaded(null, e?.message)
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            }
        }
        pendingTargets.add(target)
        Picasso.get().load(url).into(target)
    }
}
