/*
 * Shows a list of ViewSalesByBranchPerCategoryModel rows in a RecyclerView, inflating each row
 * from list_view_sales_by_target through data binding and handing it its model through the
 * binding's model variable. The list starts as null, so getItemCount reports zero until setList
 * stores a list.
 */
package com.renbedor.android.plan.plan_sales.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListViewSalesByTargetBinding
import com.renbedor.android.plan.plan_sales.model.ViewSalesByBranchPerCategoryModel

class ViewSalesByPerProductPerCategoryAdapter :
    RecyclerView.Adapter<ViewSalesByPerProductPerCategoryAdapter.MyViewHolder>() {

    private var model: List<ViewSalesByBranchPerCategoryModel>? = null

    inner class MyViewHolder(val binding: ListViewSalesByTargetBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = DataBindingUtil.inflate<ListViewSalesByTargetBinding>(
            LayoutInflater.from(parent.context),
            R.layout.list_view_sales_by_target,
            parent,
            false
        )
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val binding = holder.binding
        // The non-null assertion holds because positions only exist after setList has stored a
        // list.
        binding.model = model!![position]
    }

    override fun getItemCount(): Int {
        return model?.size ?: 0
    }

    fun setList(model: List<ViewSalesByBranchPerCategoryModel>) {
        this.model = model
        // Replacing the whole list gives no per-item changes, so every visible row is rebound.
        notifyDataSetChanged()
    }
}
