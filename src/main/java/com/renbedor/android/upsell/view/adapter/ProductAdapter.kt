/*
 * Shows a list of ProductItem rows in a RecyclerView, using a shimmer placeholder row for items
 * flagged isShimmer and a full product row otherwise. A full row loads its image with Picasso,
 * sets a badge and a formatted total, and inflates one quantity input per unit of measure. Tapping
 * an input saves the product, unit index and the input and total view tags on UpsellViewModel,
 * then opens a CalculatorView dialog that reports back to that view model. Tapping the row itself
 * starts UpsellProductInfo through the launcher passed in, with the product as an extra.
 */
package com.renbedor.android.upsell.view.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListUpsellProductBinding
import com.renbedor.android.databinding.ListUpsellProductUomBinding
import com.renbedor.android.upsell.model.ProductItem
import com.renbedor.android.upsell.view.UpsellProductInfo
import com.renbedor.android.upsell.view_model.UpsellViewModel
import com.renbedor.android.widgets.CalculatorView
import com.squareup.picasso.Picasso

/**
 * fragmentManager hosts the calculator dialog, activityResultLauncher starts the detail screen,
 * and ProductDiffCallback decides which rows change when a new list is submitted.
 */
class ProductAdapter(private val viewModel: UpsellViewModel, private val fragmentManager: FragmentManager, private val activityResultLauncher: ActivityResultLauncher<Intent>) : ListAdapter<ProductItem, RecyclerView.ViewHolder>(ProductDiffCallback()) {
    companion object {
        private const val VIEW_TYPE_NORMAL = 0
        private const val VIEW_TYPE_SHIMMER = 1
    }
    inner class ProductViewHolder(private val binding: ListUpsellProductBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(product: ProductItem) {
            // When there is no image, any pending Picasso request on this recycled view is
            // cancelled so a late load from an earlier item cannot replace the placeholder.
            if (product.productImageRes.isNotEmpty()) {
                Picasso.get().load(product.productImageRes).placeholder(R.drawable.image_placeholder).error(R.drawable.image_error_placeholder).into(binding.imageProduct)
            } else {
                Picasso.get().cancelRequest(binding.imageProduct)
                binding.imageProduct.setImageResource(R.drawable.image_placeholder)
            }
            handleImageIcon(product, binding)
            binding.productName.text = product.productName
            // A total of exactly 0.0 gets its own string; any other value is formatted into
            // upsell_total.
            binding.textTotal.text = if (product.total == 0.0) binding.root.context.getString(R.string.upsell_zero_total) else binding.root.context.getString(R.string.upsell_total, product.total)
            // For product id 42 this tag is "tag_42"; the view model receives it as totalTag so it
            // can find this TextView again.
            binding.textTotal.tag = "tag_" + product.id
            // Holders are recycled, so unit rows from the previous item are removed first;
            // otherwise rows would pile up on each bind.
            binding.uomLayout.removeAllViews()

            product.uoms.forEachIndexed { index, uom ->
                val uomBinding = ListUpsellProductUomBinding.inflate(LayoutInflater.from(binding.root.context), binding.uomLayout, false).apply {
                    uomLabel.text = binding.root.context.getString(R.string.upsell_price_uom, uom.listPriceWithTax, uom.uom)
                    // For product 42 at unit index 1 the tag is "product_42_uom_1", one per input.
                    uomInput.tag = "product_" + product.id + "_uom_" + index
                    // An order of -1.0 means no order, so the input is left blank; any other order
                    // is cut to an integer, so 3.7 shows as "3".
                    if (uom.order == -1.0) uomInput.setText("") else uomInput.setText(uom.order.toInt().toString())
                    uomInput.setOnClickListener {
                        // If a calculator is already showing, the tap is ignored so two dialogs
                        // never stack.
                        fragmentManager.findFragmentByTag("calculator_tag")?.let { return@setOnClickListener }
                        // These fields are set before the dialog opens because the view model, as
                        // result listener, uses them to tell which product, unit and views the
                        // result belongs to.
                        viewModel.apply {
                            currentProduct = product
                            currentUomIndex = index
                            uomTag = uomInput.tag
                            totalTag = binding.textTotal.tag
                        }
                        val calculator = CalculatorView().apply {
                            // An existing order preloads the calculator; a blank unit keeps the
                            // calculator's default.
                            if (product.uoms[index].order != -1.0)  setValue(product.uoms[index].order)
                            setCalculatorResultListener(viewModel)
                            setMaximumInputDigit(6)
                            setOutputMode(1)
                        }
                        calculator.show(fragmentManager, "calculator_tag")
                    }
                }
                binding.uomLayout.addView(uomBinding.root)
            }

            binding.root.setOnClickListener {
                val intent = Intent(binding.root.context, UpsellProductInfo::class.java).apply {
                    putExtra("extra_product_item", product)
                }
                activityResultLauncher.launch(intent)
            }
        }

    }
    /**
     * The isShimmer flag alone picks the view type, which onCreateViewHolder uses to choose the
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        val product = getItem(position)
        return if (product.isShimmer) VIEW_TYPE_SHIMMER else VIEW_TYPE_NORMAL
    }

    /**
     * activityType 1, 2 and 3 map to their own badges; every other value, including 0, shows
     * new_icon.
     */
    private fun handleImageIcon(product: ProductItem, binding: ListUpsellProductBinding) {
        when (product.activityType) {
            1 -> binding.activityBadge.setImageResource(R.drawable.must_carry_icon)
            2 -> binding.activityBadge.setImageResource(R.drawable.popular_icon)
            3 -> binding.activityBadge.setImageResource(R.drawable.promoted_icon)
            else -> binding.activityBadge.setImageResource(R.drawable.new_icon)
        }
    }
    class ShimmerViewHolder(view: View) : RecyclerView.ViewHolder(view)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_SHIMMER) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_upsell_product_shimmer, parent, false)
            ShimmerViewHolder(view)
        }
        else {
            val binding = ListUpsellProductBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ProductViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val product = getItem(position)
        // Shimmer holders have nothing to bind, and the type check also keeps a full bind off any
        // holder that is not a ProductViewHolder.
        if (holder is ProductViewHolder && !product.isShimmer) {
            holder.bind(product)
        }
    }
}
