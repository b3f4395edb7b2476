/*
 * Holds one row of the reports menu list: bind shows a report name and hands that same name to the
 * click callback when the row is tapped.
 */
package com.renbedor.android.reports

import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.databinding.ListItemReportsMainBinding

class MyViewHolder(
    val binding: ListItemReportsMainBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        reportsItem: String,
        itemCLicked: (String) -> Unit
    ) {
        binding.reportsTxt.text = reportsItem
        binding.listItemLayout.setOnClickListener { itemCLicked(reportsItem) }
    }

}
