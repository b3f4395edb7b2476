/*
 * Binds Fda records to RecyclerView rows, with each record's pictures shown as 150dp thumbnails
 * loaded from app storage. Row layout depends on the image count. With exactly one image, the
 * container wraps its content and is centred; with more, it stretches to full width. The main
 * layout is fixed at 150dp tall whenever the record lists any images. Taps and long presses on the
 * row or on its image strip go to the two constructor callbacks. ListAdapter decides which rows to
 * rebind using DIFF_CALLBACK.
 */
package com.renbedor.android.field_data_archive

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.renbedor.android.databinding.ListFieldDataArchiveBinding
import com.renbedor.android.field_data_archive.model.Fda
import com.renbedor.android.util.ScreenUtils
import com.renbedor.android.util.StorageUtils

import java.io.File

class FdaAdapter(private val onItemPress: (fda: Fda) -> Unit, private val onItemLongPress: (fda: Fda) -> Unit) :
        ListAdapter<Fda, FdaAdapter.MyViewHolder>(
                DIFF_CALLBACK
        ) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding: ListFieldDataArchiveBinding = ListFieldDataArchiveBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item: Fda = getItem(position)
        // executePendingBindings applies the data binding right away, so the bound views are
        // filled before the manual layout changes below run in this same pass.
        holder.binding.setModel(item)
        holder.binding.executePendingBindings()

        val context: Context = holder.binding.root.context
        val layoutParamsForMainLayout: ViewGroup.LayoutParams = holder.binding.mainLayout.layoutParams
        val layoutParamsForImage = holder.binding.imageContainer.layoutParams

        // The gravity is set only when the container sits in a LinearLayout, because only those
        // layout params carry gravity.
        if (item.getImagePaths().size == 1) {
            layoutParamsForImage.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParamsForImage.height = ViewGroup.LayoutParams.WRAP_CONTENT
            if (layoutParamsForImage is LinearLayout.LayoutParams)
                layoutParamsForImage.gravity = Gravity.CENTER
        } else {
            layoutParamsForImage.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParamsForImage.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        holder.binding.imageContainer.layoutParams = layoutParamsForImage

        // Holders are recycled, so thumbnails left from the previously bound record are cleared
        // first; otherwise they would pile up.
        holder.binding.imageListLayout.removeAllViews()
        if (item.getImagePaths().isNotEmpty()) {
            for (imageName in item.getImagePaths()) {
                val imageView = ImageView(context)
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.setMargins(10, 10, 10, 10)
                layoutParams.width = ScreenUtils.dpToPx(150)
                layoutParams.height = ScreenUtils.dpToPx(150)
                imageView.layoutParams = layoutParams
                imageView.setPadding(10, 0, 10, 0)
                val path = "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".fdc_picture"
                val f = File(StorageUtils().renbedorDir(context, path, "$imageName.jpg").absolutePath)
                if (f.exists()) {
                    // A file that exists but cannot be decoded is skipped, and no empty ImageView
                    // is added for it.
                    val bitmap = BitmapFactory.decodeFile(f.absolutePath) ?: continue
                    // The bitmap is scaled to 150×150 pixels, while the view is 150dp. At a
                    // density of 2 the view is 300px, so the image is drawn from a 150px bitmap.
                    imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 150, 150, false))

                    holder.binding.imageListLayout.addView(imageView)
                }
            }
            // The height is fixed at 150dp whenever paths are listed, even if none of the files
            // exist and the strip stays empty.
            layoutParamsForMainLayout.height = ScreenUtils.dpToPx(150)
        } else {
            layoutParamsForMainLayout.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        holder.binding.mainLayout.layoutParams = layoutParamsForMainLayout

        holder.binding.root.setOnClickListener {
            onItemPress(item)
        }

        // The image strip gets its own listeners so that taps on it reach the same callbacks as
        // taps on the row.
        holder.binding.imageListLayout.setOnClickListener {
            onItemPress(item)
        }

        holder.binding.root.setOnLongClickListener {
            onItemLongPress(item)
            // Returning true consumes the long press, so no click is delivered after it.
            true
        }

        holder.binding.imageListLayout.setOnLongClickListener {
            onItemLongPress(item)
            true
        }
    }

    class MyViewHolder(val binding: ListFieldDataArchiveBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<Fda> = object : DiffUtil.ItemCallback<Fda>() {
            override fun areItemsTheSame(oldItem: Fda, newItem: Fda): Boolean {
                return true
            }

            override fun areContentsTheSame(oldItem: Fda, newItem: Fda): Boolean {
                // Rows count as changed only when fdcId or isUploaded differ. Changes to other
                // fields, such as the image list, do not cause a rebind by themselves.
                return oldItem.fdcId == newItem.fdcId && oldItem.isUploaded == newItem.isUploaded
            }
        }
    }
}
