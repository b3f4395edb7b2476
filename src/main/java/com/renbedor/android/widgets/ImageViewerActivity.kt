/*
 * Shows and shares one JPEG named by two intent extras: a directory path and a file name without
 * extension. loadImage and shareResult each rebuild the file by passing those extras to
 * StorageUtils.renbedorDir with .jpg appended, so both point at the same file. The theme comes
 * from the app_theme preference and is set before setContentView, so the layout is inflated with
 * it.
 */
package com.renbedor.android.widgets

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.renbedor.android.R
import com.renbedor.android.util.AppThemeUtils
import com.renbedor.android.util.StorageUtils

/**
 * ImageViewerActivity is used to  Show captured Image in preview img container
 */
class ImageViewerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sharedPreferences =
            getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        try {
            // A stored app_theme that is not a String makes getString throw ClassCastException,
            // and the catch falls back to the default theme.
            setTheme(AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme", "default")))
        } catch (classCastException: ClassCastException) {
            setTheme(AppThemeUtils.getThemeResId("default"))
        }
        setContentView(R.layout.activity_image_viewer)
        // Either extra may be null; both are passed on unchanged to shareResult and loadImage.
        val image_path = intent.getStringExtra("image_path")
        val image_name = intent.getStringExtra("image_sub_path")
        val image_share = findViewById<ImageView>(R.id.image_share)
        val image_back_button = findViewById<ImageView>(R.id.image_back_button)
        image_back_button.setColorFilter(Color.BLACK)
        image_share.setOnClickListener { shareResult(image_path, image_name) }
        image_back_button.setOnClickListener { onBackPressed() }
        loadImage(image_path, image_name)
    }

    private fun loadImage(imagePath: String?, imageSubPath: String?) {
        val storageUtils = StorageUtils()
        val outputfile =
            storageUtils.renbedorDir(applicationContext, imagePath, "$imageSubPath.jpg")
        val images_container = findViewById<ImageView>(R.id.images_container)
        // decodeFile returns null for a missing or undecodable file, so the exists check below
        // tells a missing file apart from one that cannot be decoded.
        val bitmapImage = BitmapFactory.decodeFile(outputfile.absolutePath)
        if (outputfile.exists()) {
            if (bitmapImage != null) {
                images_container.setImageBitmap(bitmapImage)
            } else {
                Toast.makeText(this, "Failed to load image", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this, "Image file does not exist", Toast.LENGTH_SHORT).show()
        }
    }

    private fun shareResult(imagePath: String?, imageSubPath: String?) {
        val storageUtils = StorageUtils()
        val outputfile =
            storageUtils.renbedorDir(applicationContext, imagePath, "$imageSubPath.jpg")
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for this provider authority.
        val photoUri = FileProvider.getUriForFile(
            applicationContext,
            "com.renbedor.android.provider",
            outputfile
        )
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        // The share target receives a content URI through EXTRA_STREAM rather than a raw file
        // path.
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri)
        shareIntent.type = "image/jpeg"
        startActivity(
            Intent.createChooser(
                shareIntent,
                getString(R.string.sts_share_image)
            )
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
