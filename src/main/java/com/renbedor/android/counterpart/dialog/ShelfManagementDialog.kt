/*
 * Builds a shelf-details dialog for one ShelfManagementInfo item: it binds the item to the layout,
 * shows the total brand percentage, lists the item's brands in a RecyclerView and loads its photo,
 * which opens a full ShelfImageDialog when tapped. Because this is a Builder, nothing appears
 * until the caller calls create or show.
 */
package com.renbedor.android.counterpart.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.counterpart.adapter.ShelfManagementViewAdapter
import com.renbedor.android.counterpart.model.ShelfManagementInfo
import com.renbedor.android.databinding.DialogShelfManagementCounterpartBinding
import com.renbedor.android.shelfmanagement.Constants
import com.squareup.picasso.Picasso

class ShelfManagementDialog(context: Context, private val item: ShelfManagementInfo) :
    AlertDialog.Builder(context) {
    private lateinit var binding: DialogShelfManagementCounterpartBinding

    init {
        val inflater = LayoutInflater.from(context)
        binding = DialogShelfManagementCounterpartBinding.inflate(inflater)
        binding.model = item
        // The doubled %% in the pattern produces a literal percent sign after the formatted
        // number.
        binding.listTxtTotalShelfPercentage.text = String.format(
            "%s%%",
            Constants.TWO_DECIMAL_FORMATTER.format(item.totalBrandPercentage)
        )

        binding.shelfDetailsImageTaken.setOnClickListener {
            ShelfImageDialog(
                binding.root.context,
                item.imageUrl
            ).show()
        }

        val shelfBrandAdapter = ShelfManagementViewAdapter()
        shelfBrandAdapter.submitList(item.brands)

        binding.recyclerViewShelfDetailsBrandList.apply {
            adapter = shelfBrandAdapter
            itemAnimator = DefaultItemAnimator()
            // Uses the builder's (themed) context
            layoutManager = LinearLayoutManager(this@ShelfManagementDialog.context)
            // With nested scrolling off, the list scrolls along with its parent instead of on its
            // own.
            isNestedScrollingEnabled = false
        }

        Picasso.get().load(item.imageUrl).into(binding.shelfDetailsImageTaken)

        setView(binding.root)
        setTitle("Shelf Details")

        // A null listener still adds the button, and tapping it just closes the dialog.
        setPositiveButton("DISMISS", null)
    }
}
