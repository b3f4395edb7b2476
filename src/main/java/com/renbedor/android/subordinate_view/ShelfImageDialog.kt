/*
 * Shows one image in an alert dialog, loaded from a URL with Picasso; tapping the image closes the
 * dialog.
 */
package com.renbedor.android.subordinate_view

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.renbedor.android.R
import com.squareup.picasso.Picasso

class ShelfImageDialog(
    context: Context,
    imageUrl: String
) : AlertDialog(context) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_image_view, null)
        with(view.findViewById<ImageView>(R.id.source_image)) {
            // Picasso loads the image in the background and sets it on the view when it arrives.
            Picasso.get().load(imageUrl).into(this)
            setOnClickListener {
                dismiss()
            }
        }

        setView(view)
    }
}
