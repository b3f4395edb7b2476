/*
 * Displays principal and sales rows in a RecyclerView, copying both strings straight into the
 * row's text views with no parsing or formatting. Each row layout is inflated through data
 * binding, and submitted lists are diffed by principal.
 */
package com.renbedor.android.target.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListTargetSalesPerPrincipalBinding
import com.renbedor.android.target.model.TargetSalesPrincipalModel

class TargetSalesPrincipalAdapter:
    ListAdapter<TargetSalesPrincipalModel, TargetSalesPrincipalAdapter.ViewHolder>(DiffCallback()) {

    class ViewHolder(val binding: ListTargetSalesPerPrincipalBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding : ListTargetSalesPerPrincipalBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.list_target_sales_per_principal,
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem reads from the list most recently submitted to the adapter.
        holder.binding.targetPrincipalTv.text = getItem(position).mPrincipal
        holder.binding.targetSalesTv.text = getItem(position).mSales
    }

    class DiffCallback : DiffUtil.ItemCallback<TargetSalesPrincipalModel>() {
        override fun areItemsTheSame(oldItem: TargetSalesPrincipalModel, newItem: TargetSalesPrincipalModel): Boolean {
            // Rows are identified by principal alone, so entries sharing a principal count as the
            // same item.
            return oldItem.mPrincipal == newItem.mPrincipal
        }

        override fun areContentsTheSame(oldItem: TargetSalesPrincipalModel, newItem: TargetSalesPrincipalModel): Boolean {
            // Data class equality compares principal and sales, so a changed sales string rebinds
            // the row.
            return oldItem == newItem
        }
    }
}
