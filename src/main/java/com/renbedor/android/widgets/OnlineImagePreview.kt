/*
 * Builds an alert dialog that shows an image downloaded with Picasso. A loading indicator is
 * replaced by the image, or by an error text, when the download ends. The content is set up from
 * the constructor, so callers only adjust options such as the scale type and then create the
 * dialog.
 */
package com.renbedor.android.widgets

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.renbedor.android.databinding.WidgetOnlineImagePreviewBinding
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class OnlineImagePreview(context: Context, url: String) : AlertDialog.Builder(context) {

    /**
     * Declared above the init block, so it already holds CENTER_CROP when setupDialog applies it
     * to the view.
     */
    private var scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP
    private var binding: WidgetOnlineImagePreviewBinding? = null

    init {
        setupDialog(url)
    }

    fun setScaleType(_scaleType: ImageView.ScaleType) {
        scaleType = _scaleType
        // When the URL was rejected there is no binding, and the value is only stored.
        binding?.imageContainer?.scaleType = _scaleType
    }

    private fun setupDialog(url: String) {
        setPositiveButton("Close", null)

        // A URL that is empty or does not contain "http" gets a text message instead of the image
        // view.
        if (url.isEmpty() || !url.contains("http")) {
            setMessage("Invalid image url provided.\nSource:$url")
        } else {

            val binding = WidgetOnlineImagePreviewBinding.inflate(LayoutInflater.from(context))
            binding.imageContainer.scaleType = scaleType
            this.binding = binding
            setView(binding.root)

            Picasso.get().load(url).into(binding.imageContainer, object : Callback {
                override fun onSuccess() {
                    binding.progressBar.visibility = View.GONE
                    binding.textLoading.visibility = View.GONE
                    binding.imageContainer.visibility = View.VISIBLE
                }

                // The loading text stays visible and now shows the error message.
                override fun onError(e: Exception) {
                    binding.progressBar.visibility = View.GONE
                    binding.imageContainer.visibility = View.GONE
                    binding.textLoading.text = "Error encountered while loading image"
                }

            })
        }
    }
}
