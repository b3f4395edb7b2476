/*
 * Shows reorder products in a RecyclerView, each row with an image, a last-order date, one input
 * per unit of measure, an optional inventory note and a total, plus one trailing shimmer row while
 * more data loads. ListAdapter diffs submitted lists with DiffCallback. isLoadingMore adds a
 * single position after the list, and getItemCount and getItemViewType both take that position
 * into account. ProductViewHolder.bind rebuilds the unit inputs on every bind and sends input taps
 * to onUomInputClickListener, while handleWarningText fills in the inventory note.
 */
package com.renbedor.android.reorder.view.adapter

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListReorderProductShimmerBinding
import com.renbedor.android.databinding.ListRoReviewOrderBinding
import com.renbedor.android.databinding.ListUpsellProductUomBinding
import com.renbedor.android.reorder.model.ProductItem
import com.renbedor.android.reorder.model.UnitOfMeasure
import com.renbedor.android.util.ImageZoomDialog
import com.squareup.picasso.Picasso

class RoProductAdapter : ListAdapter<ProductItem, RecyclerView.ViewHolder>(DiffCallback) {

    var onUomInputClickListener: OnUomInputClickListener? = null
    /**
     * Notifies only when the value actually changes, and sets the field before notifying so the
     * count already matches. The shimmer sits at super.getItemCount(), the product count: with 10
     * products it is inserted or removed at index 10.
     */
    var isLoadingMore = false
        set(loading) {
            if (field != loading) {
                field = loading
                if (field) {
                    notifyItemInserted(super.getItemCount())
                } else {
                    notifyItemRemoved(super.getItemCount())
                }
            }
        }

    /**
     * Receives the product, its adapter position, the tapped unit and that unit's index within
     * item.uoms.
     */
    interface OnUomInputClickListener {
        fun onUomInputClicked(item: ProductItem, position: Int, selectedUom: UnitOfMeasure, selectedIndex: Int)
    }

    /**
     * Products plus one shimmer slot while loading, e.g. 10 products give 11.
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + if (isLoadingMore) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // Only the final slot is the shimmer: with 10 products and loading on, position 10 is
        // VIEW_TYPE_SHIMMER and positions 0 to 9 are VIEW_TYPE_ITEM.
        return if (isLoadingMore && position == (itemCount - 1)) VIEW_TYPE_SHIMMER else VIEW_TYPE_ITEM
    }

    inner class ShimmerViewHolder(binding: ListReorderProductShimmerBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_SHIMMER) {
            val binding = ListReorderProductShimmerBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            ShimmerViewHolder(binding)
        } else {
            val binding = ListRoReviewOrderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            ProductViewHolder(binding)
        }
    }

    /**
     * getItem is called only for product holders, because the shimmer position lies past the end
     * of the submitted list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProductViewHolder) {
            holder.bind(getItem(position))
        }
        // Shimmer ViewHolder doesn't need binding
    }

    inner class ProductViewHolder(private val binding: ListRoReviewOrderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ProductItem) {
            val context = binding.root.context

            binding.productName.text = item.productName
            binding.productCode.text = item.productCode
            // take(10) keeps the first ten characters of the date string, or all of it when it is
            // shorter.
            binding.lastOrderDate.text = context.getString(R.string.reorder_lod, item.lastOrderDate.take(10))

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

            // Holders are recycled, so the previous product's unit rows must be cleared here or
            // they would pile up.
            binding.uomLayout.removeAllViews()

            item.uoms.forEachIndexed { uomIndex, uom ->
                val uomBinding = ListUpsellProductUomBinding.inflate(
                    LayoutInflater.from(context), binding.uomLayout, false
                )

                uomBinding.uomLabel.text = binding.root.context.getString(
                    R.string.upsell_price_uom, uom.listPriceWithTax, uom.uom
                )

                // The tag combines the product code and the unit index, so each input is distinct
                // across rows.
                uomBinding.uomInput.tag = "product_${item.productCode}_uom_$uomIndex"

                val context = binding.root.context
                // A note view is built for every unit, but it is filled and added only for the
                // last unit of a product with hasInventoryError.
                val txtWarning = createWarningTextView(context)

                if (item.hasInventoryError && uomIndex == item.uoms.lastIndex) {
                    handleWarningText(item, txtWarning)

                    // Each click cycles the shown inventory through the product's units
                    var uomToShow = 0
                    // uomToShow is local to this bind, so cycling restarts at unit 0 after a
                    // rebind. With inventory 24 and units of conversion 1 and 12, taps show 24
                    // then 2 and repeat. Taps do nothing while the no-inventory text is shown or
                    // when there is only one unit.
                    txtWarning.setOnClickListener {
                        val currentText = txtWarning.text
                        val noInventoryString = binding.root.context.getString(R.string.upsell_no_inventory)

                        if (!currentText.contains(noInventoryString) && item.uoms.size > 1) {
                            val uomInventory = item.productInventory / item.uoms[uomToShow].conversionValue
                            txtWarning.text = binding.root.context.getString(
                                R.string.upsell_inventory_available,
                                uomInventory,
                                item.uoms[uomToShow].uom
                            )
                            uomToShow = (uomToShow + 1) % item.uoms.size
                        }
                    }
                }

                // An order of -1.0 leaves the field empty. Any other order is truncated to an
                // integer, e.g. 2.7 shows as 2.
                if (uom.order == -1.0) {
                    uomBinding.uomInput.setText("")
                } else {
                    uomBinding.uomInput.setText(uom.order.toInt().toString())
                }

                // bindingAdapterPosition is read when the tap happens, not at bind time, so it
                // reflects moves. It can be RecyclerView.NO_POSITION if the holder is no longer
                // bound.
                uomBinding.uomInput.setOnClickListener {
                    onUomInputClickListener?.onUomInputClicked(
                        item,
                        bindingAdapterPosition,
                        uom,
                        uomIndex
                    )
                }

                binding.uomLayout.addView(uomBinding.root)

                // Added after the last unit's input so the note appears below all the inputs.
                if (item.hasInventoryError && uomIndex == item.uoms.lastIndex) {
                    binding.uomLayout.addView(txtWarning)
                }
            }

            // "%,.2f" uses the default locale with grouping and two decimals, e.g. 1234.5 gives
            // "1,234.50" in an English locale.
            binding.textTotal.text = binding.root.context.getString(
                R.string.reorder_total_amount,
                String.format("%,.2f", item.total)
            )
        }
    }

    /**
     * Returns a hidden note that starts with the zero-total text, with its margins and icon
     * padding converted from dp to pixels. handleWarningText makes it visible.
     */
    fun createWarningTextView(context: Context): TextView {
        return TextView(context).apply {
            id = View.generateViewId()
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.END
                marginEnd = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics
                ).toInt()
                topMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics
                ).toInt()
            }
            setText(R.string.upsell_zero_total)
            textSize = 16f
            setTextColor(ContextCompat.getColor(context, R.color.black))
            visibility = View.GONE
            compoundDrawablePadding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics
            ).toInt()
        }
    }

    /**
     * Treats the last entry of item.uoms as the largest unit. Call it only when uoms is not empty,
     * or last() throws.
     */
    private fun handleWarningText(item: ProductItem, txtWarning: TextView) {
        val context = txtWarning.context

        var totalQty = 0.0
        // Converts every entered order to base units and skips -1.0 entries. For example, 3 pieces
        // (conversion 1) and 2 boxes (conversion 12) give 27.
        item.uoms.forEach { uom ->
            if (uom.order != -1.0) totalQty += uom.order * uom.conversionValue
        }
        val largestUOMName = item.uoms.last().uom
        val largestUOMConversionValue = item.uoms.last().conversionValue
        val iconSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics
        ).toInt()

        // Zero inventory gives the red no-inventory text. Inventory covering the ordered total
        // gives a check mark, and anything less gives a warning icon. With 24 against 27 the
        // warning branch is chosen.
        val (iconRes, messageRes, colorOverride) = when {
            item.productInventory == 0.0 -> Triple(
                R.drawable.remove,
                R.string.upsell_no_inventory,
                android.R.color.holo_red_dark
            )
            item.productInventory >= totalQty -> {
                Triple(R.drawable.ic_check, R.string.upsell_inventory_available, null)
            }
            else -> Triple(R.drawable.ic_warning_v2, R.string.upsell_inventory_available, null)
        }

        txtWarning.visibility = View.VISIBLE
        // setCompoundDrawables uses the drawable's bounds as they are, so the bounds are set to
        // the 16dp icon size first. A missing drawable leaves no icon.
        val drawable = ContextCompat.getDrawable(context, iconRes)?.apply {
            setBounds(0, 0, iconSize, iconSize)
        }
        txtWarning.setCompoundDrawables(drawable, null, null, null)

        // Only the zero-inventory case recolors the text. The others keep the black set in
        // createWarningTextView, which works because a new view is built on each bind.
        if (colorOverride != null) {
            txtWarning.setTextColor(ContextCompat.getColor(context, colorOverride))
        }

        // Only the available message takes arguments. It shows the inventory in the largest unit,
        // e.g. 24 / 12 = 2 boxes.
        txtWarning.text = if (messageRes == R.string.upsell_inventory_available) {
            context.getString(messageRes, item.productInventory / largestUOMConversionValue, largestUOMName)
        } else {
            context.getString(messageRes)
        }
    }

    companion object {
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_SHIMMER = 2

        /**
         * Rows count as the same item when productCode matches, so two products with one code
         * would be confused. The contents check uses ProductItem's equals, and a difference there
         * rebinds the row.
         */
        val DiffCallback: DiffUtil.ItemCallback<ProductItem> = object : DiffUtil.ItemCallback<ProductItem>() {
            override fun areItemsTheSame(oldItem: ProductItem, newItem: ProductItem): Boolean =
                oldItem.productCode == newItem.productCode

            override fun areContentsTheSame(oldItem: ProductItem, newItem: ProductItem): Boolean =
                oldItem == newItem
        }
    }
}
