/*
 * Shows reorder products in a RecyclerView through ListAdapter diffing, with an optional trailing
 * loading row controlled by isLoadingMore. getItemCount adds one slot while loading, and
 * getItemViewType sends that slot, plus any item without a product code, to the shimmer layout.
 * onCreateViewHolder then builds the matching holder. Only product holders receive data: each bind
 * fills the text, loads the image, rebuilds one input row per unit of measure, and forwards taps
 * to onUomInputClickListener.
 */
package com.renbedor.android.reorder.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListReorderProductBinding
import com.renbedor.android.databinding.ListReorderProductShimmerBinding
import com.renbedor.android.databinding.ListUpsellProductUomBinding
import com.renbedor.android.reorder.model.ProductItem
import com.renbedor.android.reorder.model.UnitOfMeasure
import com.renbedor.android.util.ImageZoomDialog
import com.squareup.picasso.Picasso

class ProductAdapter :
    ListAdapter<ProductItem, RecyclerView.ViewHolder>(DiffCallback) {

    companion object {
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_SHIMMER = 2

        /**
         * Rows match by productCode, and contents compare with ProductItem equality, so any
         * changed field rebinds that row.
         */
        val DiffCallback = object : DiffUtil.ItemCallback<ProductItem>() {
            override fun areItemsTheSame(oldItem: ProductItem, newItem: ProductItem) =
                oldItem.productCode == newItem.productCode

            override fun areContentsTheSame(oldItem: ProductItem, newItem: ProductItem) =
                oldItem == newItem
        }
    }

    // --- Load More state ---
    var isLoadingMore = false
        set(value) {
            // The loading row sits at index super.getItemCount(), just past the real list. With 20
            // products, setting true inserts at 20 and setting false removes position 20.
            val old = field
            field = value
            // Setting the same value twice sends no notification, so the row is never inserted or
            // removed twice.
            if (old != value) {
                if (value) {
                    notifyItemInserted(super.getItemCount())
                } else {
                    notifyItemRemoved(super.getItemCount())
                }
            }
        }

    override fun getItemCount(): Int {
        return super.getItemCount() + if (isLoadingMore) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // getOrNull yields null for the loading slot, because that slot lies beyond currentList.
        val item = currentList.getOrNull(position)
        // The trailing loading row and items without a product code show the shimmer layout
        return if (isLoadingMore && position == itemCount - 1) VIEW_TYPE_SHIMMER
        else if (item?.productCode.isNullOrEmpty()) VIEW_TYPE_SHIMMER
        else VIEW_TYPE_ITEM
    }

    /** Interface for UOM input click handling */
    interface OnUomInputClickListener {
        /**
         * selectedIndex is the unit's index in item.uoms, and position is the holder's
         * bindingAdapterPosition when tapped.
         */
        fun onUomInputClicked(item: ProductItem, position: Int, selectedUom: UnitOfMeasure, selectedIndex: Int)
    }

    var onUomInputClickListener: OnUomInputClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_SHIMMER) {
            val binding = ListReorderProductShimmerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ShimmerViewHolder(binding)
        } else {
            val binding = ListReorderProductBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ProductViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Shimmer holders have nothing to bind, which also keeps getItem from being called for the
        // extra loading position.
        if (holder is ProductViewHolder) {
            val item = getItem(position)
            holder.bind(item)
        }
    }

    inner class ProductViewHolder(
        private val binding: ListReorderProductBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ProductItem) {
            val context = binding.root.context
            binding.productName.text = item.productName
            binding.productCode.text = item.productCode
            // take(10) keeps at most the first ten characters of lastOrderDate.
            binding.lastOrderDate.text = context.getString(
                R.string.reorder_lod,
                item.lastOrderDate.take(10)
            )
            binding.suggestedOrderInfo.text = if (item.uoms.isNotEmpty()) {
                // Suggested order is shown once per unit by dividing by conversionValue;
                // suggestedOrder 24 with conversionValue 12 prints "2.00" followed by the unit
                // name.
                item.uoms.joinToString("\n") { uom ->
                    "${String.format("%,.2f", item.suggestedOrder / uom.conversionValue)} ${uom.uom}"
                }
            } else {
                "No Suggested available"
            }

            if (item.productImageRes.isNotEmpty()) {
                Picasso.get()
                    .load(item.productImageRes)
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_error_placeholder)
                    .into(binding.imageProduct)
                binding.imageProduct.setOnClickListener {
                    ImageZoomDialog.show(context, item.productImageRes)
                }
            } else {
                binding.imageProduct.setImageResource(R.drawable.image_placeholder)
            }

            // UOM List with inflated views
            binding.uomLayout.removeAllViews()
            item.uoms.forEachIndexed { index, uom ->
                val uomBinding = ListUpsellProductUomBinding.inflate(LayoutInflater.from(context), binding.uomLayout, false)
                uomBinding.uomLabel.text = binding.root.context.getString(
                    R.string.upsell_price_uom,
                    uom.listPriceWithTax,
                    uom.uom
                )
                // The tag ties each input to its product code and unit index, for example
                // product_A1_uom_0.
                uomBinding.uomInput.tag = "product_${item.productCode}_uom_$index"

                // An order of -1.0 shows an empty field; other values are truncated to whole
                // numbers, so 3.7 shows "3".
                if (uom.order == -1.0) {
                    uomBinding.uomInput.setText("")
                } else {
                    uomBinding.uomInput.setText(uom.order.toInt().toString())
                }

                uomBinding.uomInput.setOnClickListener {
                    // bindingAdapterPosition is read at tap time rather than bind time, so it
                    // reflects any moves since binding.
                    onUomInputClickListener?.onUomInputClicked(item, bindingAdapterPosition, uom, index)
                }
                binding.uomLayout.addView(uomBinding.root)
            }

            // The total is formatted with grouping separators and two decimals, so 1234.5 becomes
            // "1,234.50" in locales using those symbols.
            binding.textTotal.text =
                context.getString(R.string.reorder_total_amount, String.format("%,.2f", item.total))
        }
    }

    inner class ShimmerViewHolder(
        binding: ListReorderProductShimmerBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
