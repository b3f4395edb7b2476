/*
 * Pages TakePicture entries into a RecyclerView and keeps a loading row at the end while more
 * pages are expected. setupData appends each page, first removing the previous trailing loader,
 * and adds a new loader when hasMoreData is true. clear resets the list. Each entry's own viewType
 * picks either a picture row or the loading layout, and only picture rows are bound. Every change
 * calls notifyDataSetChanged, so all rows are rebound.
 */
package com.renbedor.android.counterpart.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.counterpart.CounterpartConstant
import com.renbedor.android.counterpart.model.TakePicture
import com.renbedor.android.databinding.ListItemCounterpartTakePictureBinding
import com.squareup.picasso.Picasso

class TakePictureAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * setupData keeps at most one loader entry, always last, as long as the pages it receives
     * contain none.
     */
    private var pictures: ArrayList<TakePicture> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Only viewType 0 gets a picture row. Every other value, including
        // the loader's 1, gets the loading layout.
        if (viewType == CounterpartConstant.ITEM_TYPE_INFORMATION) {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(
                        parent.context), R.layout.list_item_counterpart_take_picture, parent, false) as ListItemCounterpartTakePictureBinding
            holder = TakePictureViewHolder(binding)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_loading, parent, false)
            holder = LoadingViewHolder(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return pictures.size
    }

    /**
     * The item itself decides its layout, so loader entries carry ITEM_TYPE_LOADING.
     */
    override fun getItemViewType(position: Int): Int {
        return pictures[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading rows have nothing to bind.
        if (holder is TakePictureViewHolder) {
            val picture: TakePicture = pictures[position]
            holder.binding.picture = picture
            // Shows the placeholder while loading. The image is resized to 500 by 500 pixels only
            // when the source is larger.
            Picasso.get().load(picture.url).
            placeholder(R.drawable.image_error_placeholder).
            resize((500), (500)).
            onlyScaleDown().
            into(holder.binding.imageVisit)
        }
    }

    inner class TakePictureViewHolder(val binding: ListItemCounterpartTakePictureBinding)
        : RecyclerView.ViewHolder(binding.root)

    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Example: with [a, b, loader] and page [c], hasMoreData false gives [a, b, c], and true gives
     * [a, b, c, loader].
     */
    fun setupData(loadedTakePictures: ArrayList<TakePicture>, hasMoreData: Boolean) {
        /**
         * Both branches append the same way. The emptiness check only guards the last-index
         * lookup.
         */
        if (pictures.isNotEmpty()) {
            // Drop the trailing loading item before appending the next page
            if (pictures[pictures.size - 1].viewType == CounterpartConstant.ITEM_TYPE_LOADING) {
                pictures.removeAt(pictures.size - 1)
            }
            pictures.addAll(loadedTakePictures)
        } else {
            pictures.addAll(loadedTakePictures)
        }
        if (hasMoreData) {
            pictures.add(TakePicture(viewType = CounterpartConstant.ITEM_TYPE_LOADING))
        }
        notifyDataSetChanged()
    }

    fun clear() {
        // The view is notified of the empty list. The next setupData starts from an empty list, so no loader
        // removal happens.
        pictures = ArrayList()
        notifyDataSetChanged()
    }
}
