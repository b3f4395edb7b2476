/*
 * Lists shelf checks of two kinds from one list. Entries with withImage 1 show a shelf-management
 * row with a loaded image, category and brand percentage, while entries with withImage 0 show a
 * share-of-shelf row with an average score. getItemViewType maps the flag to a view type,
 * onCreateViewHolder builds the matching binding, and onBindViewHolder dispatches by holder class.
 * Items are matched by uniqueId and compared in full by equality, and tapping a row opens the
 * dialog for that item.
 */
package com.renbedor.android.subordinate_view.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.renbedor.android.databinding.ListShareOfShelfSubordinateBinding
import com.renbedor.android.databinding.ListShelfManagementSubordinateBinding
import com.renbedor.android.shelfmanagement.Constants
import com.renbedor.android.subordinate_view.ShareOfShelfDialog
import com.renbedor.android.subordinate_view.ShelfManagementDialog
import com.renbedor.android.subordinate_view.model.ShelfManagement
import com.squareup.picasso.Picasso

import java.text.SimpleDateFormat
import java.util.Locale

class ShelfManagementAdapter : ListAdapter<ShelfManagement, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<ShelfManagement> =
            object : DiffUtil.ItemCallback<ShelfManagement>() {
                override fun areContentsTheSame(oldUser: ShelfManagement, newUser: ShelfManagement): Boolean {
                    return oldUser == newUser
                }

                override fun areItemsTheSame(oldUser: ShelfManagement, newUser: ShelfManagement): Boolean {
                    return oldUser.uniqueId == newUser.uniqueId
                }
            }

        /**
         * View type ids returned by getItemViewType and matched in onCreateViewHolder; they only
         * need to differ from each other.
         */
        private const val SHELF_MANAGEMENT = 1
        private const val SHARE_OF_SHELF = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            SHELF_MANAGEMENT -> {
                val binding = ListShelfManagementSubordinateBinding.inflate(layoutInflater, parent, false)
                Type1ViewHolder(binding)
            }
            SHARE_OF_SHELF -> {
                val binding = ListShareOfShelfSubordinateBinding.inflate(layoutInflater, parent, false)
                Type2ViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Invalid view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is Type1ViewHolder -> holder.bindShelfManagement(getItem(position))
            is Type2ViewHolder -> holder.bindShareOfShelf(getItem(position))
        }
    }

    /**
     * withImage 1 maps to SHELF_MANAGEMENT and 0 to SHARE_OF_SHELF; any other value throws while
     * the list is laid out, so the data must carry only 0 or 1.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item.withImage) {
            0 -> SHARE_OF_SHELF
            1 -> SHELF_MANAGEMENT
            else -> throw IllegalArgumentException("Invalid view type: ${item.withImage}")
        }
    }

    /**
     * Reformats a yyyy-MM-dd HH:mm:ss stamp into abbreviated month, day, year and a 12-hour time
     * with a marker, so hour 14 shows as 02 PM. Locale.US keeps the month names and AM/PM in
     * English on any device, and input in another shape makes parse throw ParseException during
     * binding.
     */
    private fun dateInWords(dateTime: String): String {
        val inputSdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val outputSdf = SimpleDateFormat("MMM d, yyyy 'at' hh:mm aaa", Locale.US)
        return outputSdf.format(inputSdf.parse(dateTime))
    }

    inner class Type1ViewHolder(private val binding: ListShelfManagementSubordinateBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindShelfManagement(item: ShelfManagement) {

            // Picasso loads the image asynchronously into the view; each bind issues a request for
            // the current item's URL.
            Picasso.get().load(item.imageUrl).into(binding.listShelfEditedImage)
            binding.listTxtBranchName.text = item.branchName
            binding.listTxtBranchCode.text = item.branchCode
            binding.listTxtCategory.text = item.category
            binding.listTxtDateTime.text = dateInWords(item.timeStamp)
            // The "%%" adds a literal percent sign after the formatted value, so a value formatted
            // as 45.50 shows as 45.50%.
            binding.listTxtTotalShelfPercentage.text = String.format(
                "%s%%",
                Constants.TWO_DECIMAL_FORMATTER.format(item.totalBrandPercentage)
            )

            // The listener captures this item, and each rebind replaces it with a listener for the
            // new item.
            binding.listItemContainer.setOnClickListener {
                ShelfManagementDialog(binding.root.context, item).show()
            }
        }
    }

    inner class Type2ViewHolder(private val binding: ListShareOfShelfSubordinateBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindShareOfShelf(item: ShelfManagement) {

            // This row has no image or category and shows the average score in place of the brand
            // percentage.
            binding.listTxtBranchName.text = item.branchName
            binding.listTxtBranchCode.text = item.branchCode
            binding.listTxtDateTime.text = dateInWords(item.timeStamp)
            binding.listTxtTotalAverageScore.text = String.format(
                "%s%%",
                Constants.TWO_DECIMAL_FORMATTER.format(item.totalAverageScorePercentage)
            )

            binding.listItemContainer.setOnClickListener {
                ShareOfShelfDialog(binding.root.context, item).show()
            }
        }
    }
}
