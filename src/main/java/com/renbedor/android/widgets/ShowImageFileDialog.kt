/*
 * Builds an alert dialog that previews a bitmap, shrunk to fit within 800 pixels, with Back and
 * Delete buttons. Deleting needs a second confirmation, after which the Callback and then the
 * multiple-image listener are notified.
 */
package com.renbedor.android.widgets

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

import com.renbedor.android.R

import kotlin.math.roundToInt

class ShowImageFileDialog(private val mContext: Context, private val mPicTaken: Bitmap): AlertDialog.Builder(mContext) {

    private var mMultipleImageListener: (() -> Unit)? = null
    private var mCallback: Callback? = null

    init {
        initDialog()
        init()
    }

    fun setListener(callback: Callback?) {
        mCallback = callback
    }

    fun setupMultipleWidget(_ls: () -> Unit) {
        mMultipleImageListener = _ls
    }

    fun scaleDown(realImage: Bitmap, maxImageSize: Float, filter: Boolean): Bitmap {
        // Takes the smaller of the two ratios so that both sides fit. A 1600×1200 bitmap with a
        // limit of 800 gives 0.5 and 0.667, so 0.5 is used and the result is 800×600.
        val ratio = (maxImageSize / realImage.width).coerceAtMost(
            maxImageSize / realImage.height
        )
        // A ratio of 1 or more means the image already fits, so the original bitmap is returned
        // and is never enlarged.
        if (ratio >= 1) return realImage
        val width = (ratio * realImage.width).roundToInt()
        val height = (ratio * realImage.height).roundToInt()
        return Bitmap.createScaledBitmap(
            realImage, width,
            height, filter
        )
    }

    private fun initDialog() {
        val image = ImageView(mContext)
        // The padding values are in pixels.
        image.setPadding(20, 40, 20, 40)
        image.setImageBitmap(scaleDown(mPicTaken, 800F, true))
        setView(image)
    }

    private fun init() {
        val dialog = this

        setNegativeButton("Delete") { _, _ ->
            AlertDialog.Builder(dialog.context).setMessage("Delete the current picture?")
                .setPositiveButton(R.string.dialog_yes) { _, _ ->
                    mCallback?.onPicDeleted()
                    // The callback runs first. Either listener may be unset, in which case
                    // confirming skips it.
                    mMultipleImageListener?.invoke()
                }.setNegativeButton(R.string.dialog_no, null).create().show()
        }

        setNeutralButton("Back", null)
    }

    /** notified when the user confirms deleting the picture **/
    interface Callback {
        fun onPicDeleted()
    }

}
