/*
 * Shows the review-order list in the same way as the upsell product list: shimmer rows, product
 * rows with an image, badge, total and one calculator-backed input per unit of measure. Rows here
 * open no detail screen. When checkInventory is set, an inventory status TextView is added under
 * the last unit row. That view's tag is passed to ReviewOrderViewModel as warningTextTag along
 * with the input and total tags, so a calculator result can update the status. handleWarningText
 * sets the status from the summed order, and a click listener on the status cycles the stock
 * figure through the units.
 */
package com.renbedor.android.upsell.view.adapter

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListUpsellProductBinding
import com.renbedor.android.databinding.ListUpsellProductUomBinding
import com.renbedor.android.upsell.model.ProductItem
import com.renbedor.android.upsell.view_model.ReviewOrderViewModel
import com.renbedor.android.widgets.CalculatorView
import com.squareup.picasso.Picasso

class ReviewOrderAdapter(private val viewModel: ReviewOrderViewModel, private val fragmentManager: FragmentManager) : ListAdapter<ProductItem, RecyclerView.ViewHolder>(ReviewOrderDiffCallback()) {
    companion object {
        private const val VIEW_TYPE_NORMAL = 0
        private const val VIEW_TYPE_SHIMMER = 1
    }
    inner class ProductViewHolder(private val binding: ListUpsellProductBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(product: ProductItem) {
            if (product.productImageRes.isNotEmpty()) {
                Picasso.get().load(product.productImageRes).placeholder(R.drawable.image_placeholder).error(R.drawable.image_error_placeholder).into(binding.imageProduct)
            } else {
                Picasso.get().cancelRequest(binding.imageProduct)
                binding.imageProduct.setImageResource(R.drawable.image_placeholder)
            }
            handleImageIcon(product, binding)
            binding.productName.text = product.productName
            binding.textTotal.text = if (product.total == 0.0) binding.root.context.getString(R.string.upsell_zero_total) else binding.root.context.getString(R.string.upsell_total, product.total)
            binding.textTotal.tag = "tag_" + product.id
            binding.uomLayout.removeAllViews()

            product.uoms.forEachIndexed { index, uom ->
                val warningText = createWarningTextView(binding.root.context)
                warningText.tag = "warning_" + product.id
                val uomBinding = ListUpsellProductUomBinding.inflate(LayoutInflater.from(binding.root.context), binding.uomLayout, false).apply {
                    uomLabel.text = binding.root.context.getString(R.string.upsell_price_uom, uom.listPriceWithTax, uom.uom)
                    uomInput.tag = "product_" + product.id + "_uom_" + index
                    if (product.checkInventory && index == product.uoms.lastIndex) {
                        handleWarningText(product, warningText)
                        // Each tap shows the available inventory in the next unit of measure
                        var i = 0
                        warningText.setOnClickListener {
                            // Once the no-inventory message is shown, taps do not change it.
                            if (!warningText.text.contains(binding.root.context.getString(R.string.upsell_no_inventory))) {
                                // With only one unit there is nothing to cycle through, so taps do
                                // nothing.
                                if (product.uoms.size > 1) {
                                    // With 120 base units in stock and a unit conversion of 12,
                                    // the text shows 10.0 of that unit; with two units the index
                                    // then goes 0, 1, 0.
                                    val value = product.productInventory / product.uoms[i].conversionValue
                                    warningText.text = binding.root.context.getString(R.string.upsell_inventory_available, value, product.uoms[i].uom)
                                    i = (i + 1) % product.uoms.size
                                }
                            }
                        }
                    }
                    if (uom.order == -1.0) uomInput.setText("") else uomInput.setText(uom.order.toInt().toString())
                    uomInput.setOnClickListener {
                        fragmentManager.findFragmentByTag("calculator_tag")?.let { return@setOnClickListener }
                        viewModel.apply {
                            currentProduct = product
                            currentUomIndex = index
                            uomTag = uomInput.tag
                            totalTag = binding.textTotal.tag
                            warningTextTag = warningText.tag
                        }
                        val calculator = CalculatorView().apply {
                            if (product.uoms[index].order != -1.0)  setValue(product.uoms[index].order)
                            setCalculatorResultListener(viewModel)
                            setMaximumInputDigit(6)
                            setOutputMode(1)
                        }
                        calculator.show(fragmentManager, "calculator_tag")
                    }
                }
                binding.uomLayout.addView(uomBinding.root)
                // The status view is added after the last unit row so it sits under all the
                // inputs.
                if (product.checkInventory && index == product.uoms.lastIndex) {
                    binding.uomLayout.addView(warningText)
                }
            }
        }
    }
    override fun getItemViewType(position: Int): Int {
        val product = getItem(position)
        return if (product.isShimmer) VIEW_TYPE_SHIMMER else VIEW_TYPE_NORMAL
    }
    class ShimmerViewHolder(view: View) : RecyclerView.ViewHolder(view)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_SHIMMER) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_upsell_product_shimmer, parent, false)
            ShimmerViewHolder(view)
        } else {
            val binding = ListUpsellProductBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ProductViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val product = getItem(position)
        if (holder is ProductViewHolder && !product.isShimmer) {
            holder.bind(product)
        }
    }

    /**
     * Builds the status TextView, right-aligned and hidden, with margins and icon padding given in
     * dp and turned into pixels for the screen density; at density 2.0 the 16dp top margin becomes
     * 32px.
     */
    fun createWarningTextView(context: Context): TextView {
        return TextView(context).apply {
            id = View.generateViewId()
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.END
                marginEnd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics).toInt()
                topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
            }
            // The zero-total text is only set at creation; handleWarningText replaces it before
            // the view is made visible.
            setText(R.string.upsell_zero_total)
            textSize = 16f
            setTextColor(ContextCompat.getColor(context, R.color.black))
            visibility = View.GONE
            compoundDrawablePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics).toInt()
        }
    }

    private fun handleImageIcon(product: ProductItem, binding: ListUpsellProductBinding) {
        when (product.activityType) {
            1 -> binding.activityBadge.setImageResource(R.drawable.must_carry_icon)
            2 -> binding.activityBadge.setImageResource(R.drawable.popular_icon)
            3 -> binding.activityBadge.setImageResource(R.drawable.promoted_icon)
            else -> binding.activityBadge.setImageResource(R.drawable.new_icon)
        }
    }

    /**
     * Works out the status from the order total in base units: units ordered at 2 with conversion
     * 12, plus a blank unit, give 24.
     */
    private fun handleWarningText(product: ProductItem, warningText: TextView) {
        val context = warningText.context
        var orderInBaseUnit = 0.0
        product.uoms.forEach { uom ->
            // -1.0 marks a unit with no order entered
            if (uom.order != -1.0) orderInBaseUnit += (uom.order * uom.conversionValue)
        }
        // The last unit names the figure in the message; bind only calls this inside the loop over
        // units, so the list is never empty here and last() finds an element.
        val latestUom = product.uoms.last().uom
        val latestConversionValue = product.uoms.last().conversionValue
        val iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics).toInt()

        // The checks run in order: zero stock first, then enough stock, then a shortage; with 24
        // in stock, an order of 24 shows the check icon and an order of 30 shows the warning.
        val (drawableRes, messageRes, textColor) = when {
            // Only the no-inventory case sets a color; the others keep the black set at creation,
            // and a new view is made on each bind, so the red does not carry over to another row.
            product.productInventory == 0.0 -> Triple(R.drawable.remove, R.string.upsell_no_inventory, android.R.color.holo_red_dark)
            product.productInventory >= orderInBaseUnit -> Triple(R.drawable.ic_check, R.string.upsell_inventory_available, null)
            else -> Triple(R.drawable.ic_warning_v2, R.string.upsell_inventory_available, null)
        }

        warningText.apply {
            visibility = View.VISIBLE
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the icon is
            // given a 16dp square.
            setCompoundDrawables(ContextCompat.getDrawable(context, drawableRes)?.apply {
                bounds = Rect(0, 0, iconSize, iconSize)
            }, null, null, null)
            textColor?.let { color -> setTextColor(ContextCompat.getColor(context, color)) }

            // The available message shows stock in the last unit: 120 in stock with a last-unit
            // conversion of 12 reads as 10.0.
            text = if (messageRes == R.string.upsell_inventory_available) {
                context.getString(messageRes, product.productInventory / latestConversionValue, latestUom)
            } else {
                context.getString(messageRes)
            }
        }
    }

}
