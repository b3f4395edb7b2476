/*
 * Shows a remote image, loaded by Picasso into an inflated ImageView, inside an AlertDialog that
 * closes when the image is tapped.
 */
package com.renbedor.android.counterpart.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.renbedor.android.R
import com.squareup.picasso.Picasso

class ShelfImageDialog(context: Context, imageUrl: String) : AlertDialog(context) {
    init {
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.dialog_image_view, null)
        val imageView: ImageView = layout.findViewById(R.id.source_image)
        // Picasso loads asynchronously, so the dialog can appear before the image fills in.
        Picasso.get().load(imageUrl).into(imageView)
        imageView.setOnClickListener {
            dismiss()
        }
        setView(layout)
    }
}
