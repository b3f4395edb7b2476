/*
 * Builds an alert dialog with a shelf item's details: its total brand percentage, its brands in a
 * list and the shelf photo. Tapping the photo opens it in a ShelfImageDialog. All content is set
 * up in init, so callers just call show() or create() on the builder.
 */
package com.renbedor.android.subordinate_view

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.databinding.DialogSubordinateShelfManagementInfoBinding
import com.renbedor.android.shelfmanagement.Constants
import com.renbedor.android.subordinate_view.adapters.ShelfManagementViewAdapter
import com.renbedor.android.subordinate_view.model.ShelfManagement
import com.squareup.picasso.Picasso

class ShelfManagementDialog(context: Context, private val item: ShelfManagement): AlertDialog.Builder(context) {

    private val binding: DialogSubordinateShelfManagementInfoBinding =
        DialogSubordinateShelfManagementInfoBinding.inflate(LayoutInflater.from(context))

    init {
        binding.model = item
        // This is the same percent-sign format as the share-of-shelf dialog, but it shows
        // totalBrandPercentage.
        binding.listTxtTotalShelfPercentage.text = String.format("%s%%", Constants.TWO_DECIMAL_FORMATTER.format(item.totalBrandPercentage))
        // The image dialog uses the root view's context, which is the context this builder was
        // inflated with.
        binding.shelfDetailsImageTaken.setOnClickListener {
            ShelfImageDialog(
                binding.root.context,
                item.imageUrl
            ).show()
        }

        ShelfManagementViewAdapter().apply viewAdapter@{
            submitList(item.brands)
            binding.recyclerViewShelfDetailsBrandList.apply {
                adapter = this@viewAdapter
                itemAnimator = DefaultItemAnimator()
                layoutManager = LinearLayoutManager(this@ShelfManagementDialog.context)
                // With nested scrolling off, the brand list scrolls along with the dialog content
                // rather than on its own.
                isNestedScrollingEnabled = false
            }
        }

        // The same URL is loaded here for the thumbnail and again by ShelfImageDialog each time
        // the photo is tapped.
        Picasso.get().load(item.imageUrl)
            .into(binding.shelfDetailsImageTaken)

        setView(binding.root)

        setTitle("Shelf Details")
        setPositiveButton("DISMISS", null)
    }
}
