/*
 * Shows a paged product list in a RecyclerView, where each Product's own viewType picks one of
 * three rows: a data-bound product card (1), a loading footer (2) or an end-of-data footer (3).
 * setData copies the products, adds one footer entry and hands the list to ListAdapter, which
 * diffs it against the current list. Only product rows are bound, and setupImage loads each image
 * through Picasso. The image URL carries the last sync date, which is read from shared preferences
 * once, when the adapter is built. Tapping a product image opens a dialog that loads the same URL.
 */
package com.renbedor.android.product_catalog.ui

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.renbedor.android.R
import com.renbedor.android.databinding.ItemProductCatalogBinding
import com.renbedor.android.product_catalog.model.Product
import com.renbedor.android.util.DateTimeUtils
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class ProductCatalogAdapter(val main: Fragment) : ListAdapter<Product, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Product>() {
            override fun areItemsTheSame(oldItem: Product, newItem: Product): Boolean {
                // Comparing viewType as well means a footer entry is never treated as the same
                // item as a product row that happens to share its itemCode.
                return oldItem.itemCode == newItem.itemCode && oldItem.viewType == newItem.viewType
            }

            override fun areContentsTheSame(oldItem: Product, newItem: Product): Boolean {
                // Uses Product's equals, so any difference it reports makes DiffUtil rebind that
                // row.
                return oldItem == newItem
            }
        }
    }

    private var lastSyncDate: String = ""
    private var pref: SharedPreferences =
        main.requireActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    init {
        // Falls back to the current date-time when no sync date is stored. The value is fixed for
        // the adapter's lifetime, so a later sync is only seen by a new adapter.
        lastSyncDate = pref.getString("last_sync_date", DateTimeUtils.getDateTime())!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The viewType values come from getItemViewType, which reads Product.viewType. Any value
        // other than 1, 2 or 3 throws.
        return when (viewType) {
            1 -> {
                val binding: ItemProductCatalogBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(main.requireContext()),
                    R.layout.item_product_catalog,
                    parent,
                    false
                )
                MyViewHolder(binding)
            }

            2 -> {
                val view = LayoutInflater.from(main.requireContext())
                    .inflate(R.layout.list_loading, parent, false)
                LoadingViewHolder(view)
            }

            3 -> {
                val view = LayoutInflater.from(main.requireContext())
                    .inflate(R.layout.item_end_of_data, parent, false)
                EndOfLineViewHolder(view)
            }

            else -> throw IllegalArgumentException("Unknown viewType: $viewType")
        }
    }

    override fun getItemCount(): Int = currentList.size

    override fun getItemViewType(position: Int): Int {
        // Footers are ordinary list entries, so the row type is read from the item itself rather
        // than worked out from the position.
        return currentList[position].viewType
    }

    /**
     * Replace full dataset and append a loading (2) or end-of-data (3) footer item
     */
    fun setData(products: List<Product>?, hasMoreData: Boolean) {
        val list = mutableListOf<Product>()
        // A null or empty list gets no footer, so an empty result shows no rows at all. For
        // example, 20 products with hasMoreData true become 21 entries, the last being a loading
        // row.
        if (!products.isNullOrEmpty()) {
            list.addAll(products)
            val newItem = Product()
            newItem.viewType =
                if (hasMoreData) 2 else 3
            list.add(newItem)
        }
        // ListAdapter diffs in the background, so currentList only reflects this list once the
        // diff has been applied.
        submitList(list)
    }

    override fun submitList(list: List<Product>?) {
        super.submitList(list)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading and end-of-data holders are static layouts and need no binding.
        if (holder is MyViewHolder) {
            val item = currentList[position]
            holder.binding.model = item
            holder.binding.itemName.text = item.itemName.trim()
            holder.binding.itemCode.text = item.itemCode.trim()
            setupImage(holder.binding, item.imageUrl)
            holder.binding.executePendingBindings()
        }
    }


    private fun setupImage(binding: ItemProductCatalogBinding, imagePath: String) {
        lateinit var img: String
        // Sets the default drawable first, so a recycled view does not show the previous product's
        // image while the new one loads.
        val drawable = ContextCompat.getDrawable(main.requireContext(), R.drawable.quick_map_image_if_empty)
        binding.productImage.setImageDrawable(drawable)
        if (imagePath.isNotEmpty()) {
            // For example, "p.jpg" becomes "p.jpg?timestamp=" followed by lastSyncDate, so the URL
            // changes whenever the stored sync date changes.
            img = "$imagePath?timestamp=$lastSyncDate"
            // The tag holds the raw path, without the timestamp query.
            binding.productImage.tag = imagePath
            Picasso.get()
                .load(img)
                .placeholder(R.drawable.quick_map_image_if_empty)
                .error(R.drawable.image_error_placeholder)
                .into(binding.productImage)
            binding.productImagePlaceholder.visibility = View.GONE
            binding.productImage.visibility = View.VISIBLE

            // The dialog receives the timestamped URL, not the raw path.
            binding.productImage.setOnClickListener { showImageDialog(img) }
        } else {
            binding.productImage.setImageDrawable(drawable)
            binding.productImagePlaceholder.visibility = View.VISIBLE
            binding.productImage.visibility = View.GONE
        }
    }

    private fun showImageDialog(imageUrl: String) {
        // The dialog is shown straight away and fills in once Picasso finishes. On failure the
        // stack trace is printed and the error drawable is shown.
        val dialog = Dialog(main.requireContext())
        dialog.setContentView(R.layout.dialog_sfa_user_image)

        val imageView = dialog.findViewById<ImageView>(R.id.source_image)

        Picasso.get()
            .load(imageUrl)
            .placeholder(R.drawable.image_placeholder)
            .error(R.drawable.image_error_placeholder)
            .into(imageView, object : Callback {
                override fun onSuccess() {
                    dialog.show()
                }

                override fun onError(e: Exception?) {
                    e?.printStackTrace()
                    dialog.show()
                }
            })
        dialog.show()

    }

    // ----------------- ViewHolders -----------------
    class MyViewHolder(val binding: ItemProductCatalogBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Footer holders keep no state beyond their inflated view.
     */
    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class EndOfLineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
