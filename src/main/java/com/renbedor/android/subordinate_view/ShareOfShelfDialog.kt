/*
 * Builds an alert dialog with a shelf item's share-of-shelf summary: its total average score as a
 * percentage and its categories in a list. All content is set up in init, so callers just call
 * show() or create() on the builder.
 */
package com.renbedor.android.subordinate_view

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogSubordinateShareOfShelfInfoBinding
import com.renbedor.android.shelfmanagement.Constants
import com.renbedor.android.subordinate_view.adapters.ShareOfShelfViewAdapter
import com.renbedor.android.subordinate_view.model.ShelfManagement

class ShareOfShelfDialog(context: Context, item: ShelfManagement): AlertDialog.Builder(context) {

    private val binding: DialogSubordinateShareOfShelfInfoBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_subordinate_share_of_shelf_info,
            null,
            false
        )

    init {
        binding.model = item
        // "%s%%" shows the formatter's output followed by a literal percent sign.
        binding.listTxtTotalShelfPercentage.text = String.format("%s%%", Constants.TWO_DECIMAL_FORMATTER.format(item.totalAverageScorePercentage))

        ShareOfShelfViewAdapter().apply viewAdapter@{
            submitList(item.categories)
            binding.recyclerViewShelfDetailsCategoryList.apply {
                adapter = this@viewAdapter
                itemAnimator = DefaultItemAnimator()
                layoutManager = LinearLayoutManager(this@ShareOfShelfDialog.context)
                // With nested scrolling off, the list scrolls along with the dialog content rather
                // than on its own.
                isNestedScrollingEnabled = false
            }
        }

        setView(binding.root)

        setTitle("Categories")
        // A null listener means the button only closes the dialog.
        setPositiveButton("DISMISS", null)
    }
}
