/*
 * Shows BaofGeographicUpsell items in a RecyclerView, one list_baof_geographic_upsell row per
 * item. ListAdapter diffs each submitted list with GeographicCallback and binds only the rows that
 * changed. onBindViewHolder sets the layout's viewmodel variable, and bindView also writes the
 * name and date text directly.
 */
package com.renbedor.android.baof.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.baof.model.BaofGeographicUpsell
import com.renbedor.android.databinding.ListBaofGeographicUpsellBinding

@Suppress("DEPRECATION")
class BaofGeographicUpsellAdapter :
    ListAdapter<BaofGeographicUpsell, BaofGeographicUpsellAdapter.MyViewHolder>(GeographicCallback()) {

    class MyViewHolder(val binding: ListBaofGeographicUpsellBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * A null productName or lastPurchaseDate sets null text, which a TextView shows as empty.
         */
        fun bindView(list: BaofGeographicUpsell) {
            binding.productName.text = list.productName
            binding.lastPurchaseDate.text = list.lastPurchaseDate
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.list_baof_geographic_upsell, parent, false
        )
        // The cast throws ClassCastException unless this layout generates
        // ListBaofGeographicUpsellBinding, so the layout and the holder type must change together.
        return MyViewHolder(binding as ListBaofGeographicUpsellBinding)

    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.binding.viewmodel = getItem(position)

        val item = getItem(position)
        holder.bindView(item)

    }

}
