package com.renbedor.android.reports

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.databinding.ListItemReportsMainBinding

/**
 * The reports menu: one row (list_item_reports_main, bound by MyViewHolder) per report name. A
 * tap passes the row's text to itemClicked.
 */
class ReportsMainAdapter(
    private val reports: Array<String>,
    private val itemClicked: (String) -> Unit
) : RecyclerView.Adapter<MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = ListItemReportsMainBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(reports[position], itemClicked)
    }

    override fun getItemCount(): Int = reports.size
}
