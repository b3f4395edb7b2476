/*
 * Shows ShelfManagementInfo records as rows that each hold an image, branch details, category,
 * note, a reformatted timestamp and a percentage. Tapping a row opens a ShelfManagementDialog for
 * that record. getItemViewType turns withImage 1 into view type 0, onCreateViewHolder inflates a
 * row only for type 0, and onBindViewHolder hands the item to ImageTypeViewHolder. Lists are
 * submitted through ListAdapter and diffed with DIFF_CALLBACK.
 */
package com.renbedor.android.counterpart.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.counterpart.dialog.ShelfManagementDialog
import com.renbedor.android.counterpart.model.ShelfManagementInfo
import com.renbedor.android.databinding.ListItemShelfTakenCounterpartBinding
import com.renbedor.android.shelfmanagement.Constants
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.Locale

class ShelfManagementAdapter : ListAdapter<ShelfManagementInfo, RecyclerView.ViewHolder>(DIFF_CALLBACK){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Only view type 0 is supported, and any other value throws.
        return when (viewType) {
            0 -> {
                val imageBinding = ListItemShelfTakenCounterpartBinding.inflate(inflater, parent, false)
                ImageTypeViewHolder(imageBinding)
            }
            else -> throw IllegalArgumentException("Invalid view type: $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        val shelfManagementInfo = getItem(position)
        // Only withImage 1 maps to a type. Any other value throws here, before a holder is
        // created, so every submitted item needs withImage 1.
        return when (shelfManagementInfo.withImage) {
            1 -> 0
            else -> throw IllegalArgumentException("Invalid view type: ${shelfManagementInfo.withImage}")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val shelfManagementInfo = getItem(position)
        // onCreateViewHolder only ever returns ImageTypeViewHolder, so this branch binds every
        // row.
        when (holder) {
            is ImageTypeViewHolder -> { holder.bindShelfManagement(shelfManagementInfo!!) }
        }
    }

    /**
     * Parses a 24-hour "yyyy-MM-dd HH:mm:ss" string and reformats it as an abbreviated month, day,
     * year and 12-hour time with an AM/PM marker. Both formatters are built on each call. parse
     * throws ParseException on text that does not match the pattern.
     */
    private fun dateInWords(dateTime: String?): String? {
        val initFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val endFormat = SimpleDateFormat("MMM d, yyyy 'at' hh:mm aaa", Locale.US)
        val date = initFormat.parse(dateTime)
        date?.let { return endFormat.format(date) }
        return null
    }

    inner class ImageTypeViewHolder(private val binding: ListItemShelfTakenCounterpartBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindShelfManagement(item: ShelfManagementInfo) {
            // Picasso fetches the image asynchronously and fills the view when it arrives.
            Picasso.get().load(item.imageUrl).into(binding.listShelfEditedImage)
            binding.listTxtBranchName.text = item.branchName
            binding.listTxtBranchCode.text = item.branchCode
            binding.listTxtCategory.text = item.category
            binding.listTxtNote.text = item.notes
            binding.listTxtDateTime.text = dateInWords(item.timeStamp)
            // The value is formatted with TWO_DECIMAL_FORMATTER, and a percent sign is appended.
            binding.listTxtTotalShelfPercentage.text = "${Constants.TWO_DECIMAL_FORMATTER.format(item.totalBrandPercentage)}%"
            // The listener is reset on every bind, so a recycled row opens the dialog for the item
            // it currently shows.
            binding.listItemContainer.setOnClickListener {
                val context = binding.root.context
                ShelfManagementDialog(context,item).show()
          }
        }
    }

    companion object {
        /**
         * Items count as the same when their uniqueId matches. Contents count as the same when
         * equals says so.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ShelfManagementInfo>(){
            override fun areItemsTheSame(oldUser: ShelfManagementInfo, newUser: ShelfManagementInfo) : Boolean{
                return oldUser.uniqueId == newUser.uniqueId
            }

            override fun areContentsTheSame(oldUser: ShelfManagementInfo, newUser: ShelfManagementInfo) : Boolean{
                return oldUser == newUser
            }
        }
    }
}
