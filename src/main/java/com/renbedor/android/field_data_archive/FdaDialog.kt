/*
 * Shows one Fda in a dialog: its info text, plus a 320×192dp preview for each stored picture that
 * exists on disk. Tapping a preview opens ImageViewerActivity with the picture's directory and
 * name. Views and file lookups use the Context passed to the constructor. onStart widens the
 * dialog window to the full width after it is shown.
 */
package com.renbedor.android.field_data_archive

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment

import com.renbedor.android.databinding.DialogFdaBinding
import com.renbedor.android.field_data_archive.model.Fda
import com.renbedor.android.util.ScreenUtils
import com.renbedor.android.util.StorageUtils
import com.renbedor.android.widgets.ImageViewerActivity

import java.io.File

class FdaDialog(private val hostContext: Context, private val fda: Fda) : DialogFragment() {
    private lateinit var binding: DialogFdaBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogFdaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize view
        binding.textInfo.text = fda.getInfo()

        // Only images whose files exist get a view and a click handler; missing files are passed
        // over without a placeholder.
        if (fda.getImagePaths().isNotEmpty()) {
            for (imageName in fda.getImagePaths()) {
                val imageView = ImageView(hostContext)
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.setMargins(10, 10, 10, 10)
                layoutParams.width = ScreenUtils.dpToPx(320)
                layoutParams.height = ScreenUtils.dpToPx(192)
                imageView.layoutParams = layoutParams
                imageView.setPadding(30, 20, 20, 20)
                val path = "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".fdc_picture"
                val f = File(StorageUtils().renbedorDir(hostContext, path, "$imageName.jpg").absolutePath)
                if (f.exists()) {
                    val bitmap = BitmapFactory.decodeFile(f.absolutePath)
                    // The bitmap is scaled to the view's exact pixel size. For example, at a
                    // density of 2 it becomes 640×384 px.
                    imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, ScreenUtils.dpToPx(320), ScreenUtils.dpToPx(192), false))
                    binding.imageListLayout.addView(imageView)
                    imageView.setOnClickListener {
                        // The intent is built from the fragment's own context, not from
                        // hostContext.
                        val intent = Intent(context, ImageViewerActivity::class.java)
                        val imagePath: String = path
                        val imageSubPath = imageName
                        // The extras carry the relative directory and the bare image name, without
                        // the ".jpg" that was added for the file lookup above.
                        intent.putExtra("image_path", imagePath)
                        intent.putExtra("image_sub_path", imageSubPath)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart, when the dialog's window exists: the width fills the screen and
        // the height wraps the content.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
