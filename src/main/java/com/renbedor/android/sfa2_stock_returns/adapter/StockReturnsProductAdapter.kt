/*
 * Shows stock-return products in a RecyclerView, with one trailing row that is either a loading
 * shimmer or an end-of-data marker, and lets the user tick a product, enter a quantity through a
 * calculator dialog, and pick a UOM and a return reason. Binding a row first merges in whatever
 * viewModel.loadTempDataForProduct returns, so values saved in the view model's temporary store
 * are shown again after scrolling or reloading. Each row edit changes the StockReturnProduct in
 * place and recomputes its rounded total. When the product is ticked, the edit is also written to
 * the temporary store, and then the listener is told, along with the tab name taken from the host
 * fragment's type. Each row's root view tag holds the product bound to it now, so callbacks set up
 * on an earlier bind still act on the current product.
 */
package com.renbedor.android.sfa2_stock_returns.adapter

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ItemStockReturnsProductBinding
import com.renbedor.android.sfa2_stock_returns.fragment.Sfa2StockReturnsPriorityFragment
import com.renbedor.android.sfa2_stock_returns.fragment.Sfa2StockReturnsRpsFragment
import com.renbedor.android.sfa2_stock_returns.model.StockReturnProduct
import com.renbedor.android.sfa2_stock_returns.viewmodel.Sfa2StockReturnsViewModel
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.StringUtils
import com.renbedor.android.widgets.CalculatorView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.math.BigDecimal

/**
 * The host fragment supplies the context, the fragment manager for the calculator, the shared
 * preferences and the tab name, and it must already be attached to an activity when the adapter is
 * built, because the preferences are read through requireActivity().
 */
class StockReturnsProductAdapter(
    private val listener: OnProductReturnListener,
    private val main: Fragment,
    private val viewModel: Sfa2StockReturnsViewModel
) : ListAdapter<StockReturnProduct, RecyclerView.ViewHolder>(ProductDiffCallback()) {

    private val pref: SharedPreferences = main.requireActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    /**
     * Read once, when the adapter is built, and falls back to the current date-time. It is added
     * to each image URL as a query value, so the URL, and with it the image Picasso loads, changes
     * when the stored sync date changes.
     */
    private var lastSyncDate: String = pref.getString("last_sync_date", DateTimeUtils.getDateTime())!!

    /**
     * Math.rint rounds halves to the even neighbour, so 0.125 becomes 12.5 cents and rounds down
     * to 0.12, while 0.375 becomes 37.5 and rounds up to 0.38.
     */
    private fun roundToTwoDecimals(value: Double) = Math.rint(value * 100) / 100

    /**
     * Fixed at construction and passed unchanged to every temporary-store write and every listener
     * call made from this adapter.
     */
    private val selectedTab: String = when (main) {
        is Sfa2StockReturnsPriorityFragment -> "priority"
        is Sfa2StockReturnsRpsFragment -> "rps"
        else -> "all"
    }

    /**
     * View types are read from each item's own viewType field, so marker rows are ordinary
     * StockReturnProduct objects that differ only in this field.
     */
    companion object {
        const val ITEM = 1
        const val LOADING = 2
        const val END_OF_LINE = 3
    }

    /**
     * Each callback runs after the adapter has already updated the product and, for a ticked
     * product, the temporary store.
     */
    interface OnProductReturnListener {
        fun onProductSelectionChanged(product: StockReturnProduct, isSelected: Boolean, selectedTab: String)
        fun onProductQuantityChanged(product: StockReturnProduct, quantity: Double)
        fun onProductUomChanged(product: StockReturnProduct, uom: String)
        fun onProductReturnReasonChanged(product: StockReturnProduct, reason: String)
    }

    class MyViewHolder(val binding: ItemStockReturnsProductBinding) : RecyclerView.ViewHolder(binding.root)

    class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class EndOfLineViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Any view type other than ITEM or END_OF_LINE gets the shimmer loading layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM -> {
                MyViewHolder(
                    DataBindingUtil.inflate(
                        LayoutInflater.from(main.requireContext()),
                        R.layout.item_stock_returns_product,
                        parent,
                        false
                    ) as ItemStockReturnsProductBinding
                )
            }
            END_OF_LINE -> EndOfLineViewHolder(
                LayoutInflater.from(main.requireContext()).inflate(R.layout.item_end_of_data, parent, false)
            )
            else -> LoadingViewHolder(
                LayoutInflater.from(main.requireContext())
                    .inflate(R.layout.shimmer_stock_returns_product, parent, false)
            )
        }
    }

    override fun getItemCount() = currentList.size

    /**
     * The marker row picks its layout through this lookup, because its viewType was set to LOADING
     * or END_OF_LINE when it was added.
     */
    override fun getItemViewType(position: Int) = currentList[position].viewType

    /**
     * Replaces the whole list and adds one marker. For example, three products with hasMoreData
     * true give four rows, the last one LOADING. A null list gives only the marker.
     */
    fun setInitialData(newItems: List<StockReturnProduct>?, hasMoreData: Boolean) {
        val updatedList = mutableListOf<StockReturnProduct>()

        newItems?.let {
            updatedList.addAll(it)
        }

        val loadingItem = StockReturnProduct()
        loadingItem.viewType = if (hasMoreData) LOADING else END_OF_LINE
        updatedList.add(loadingItem)

        submitList(updatedList)
    }

    /**
     * Appends a page to the rows already shown. The old trailing marker is dropped, each new
     * product whose productCode is already present is skipped (this includes codes seen earlier in
     * the same batch), and a fresh marker is added. For example, [A, B, LOADING] plus [B, C]
     * becomes [A, B, C, marker].
     */
    fun setupData(newItems: List<StockReturnProduct>?, hasMoreData: Boolean) {
        val updatedList = mutableListOf<StockReturnProduct>()
        updatedList.addAll(currentList)

        // Only the last row is checked, so at most one non-ITEM row is removed per call.
        if (updatedList.isNotEmpty() && updatedList.last().viewType != ITEM) updatedList.removeAt(updatedList.lastIndex)

        newItems?.forEach { newItem ->
            if (updatedList.none { it.productCode == newItem.productCode }) updatedList.add(newItem)
        }

        val loadingItem = StockReturnProduct()
        loadingItem.viewType = if (hasMoreData) LOADING else END_OF_LINE
        updatedList.add(loadingItem)

        submitList(updatedList)
    }

    /**
     * Reasons are looked up by the product's brand and principal, not by its code.
     */
    private fun getReturnReasonsForProduct(product: StockReturnProduct): List<String> {
        return viewModel.getReturnReasonForProduct(product.brand, product.principal)
    }

    /**
     * Only product rows are bound; the loading and end-of-data rows show their inflated layout
     * unchanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MyViewHolder -> {
                val product = currentList[position]

                // Set before any listener is attached, so every callback below resolves the
                // product from this tag and not from a row bound earlier.
                holder.binding.root.tag = product

                val loadedProduct = viewModel.loadTempDataForProduct(product)

                // A product with no quantity, UOM or reason is taken to have no edits in memory,
                // so all saved fields are copied from the temporary store. Otherwise the in-memory
                // values win, and only the tick state and a missing UOM position are taken from
                // the store.
                if (product.quantity == 0.0 && product.uom.isEmpty() && product.returnReason.isEmpty()) {

                    product.isSelected = loadedProduct.isSelected
                    product.quantity = loadedProduct.quantity
                    product.uom = loadedProduct.uom
                    product.returnReason = loadedProduct.returnReason
                    product.selectedUomPosition = loadedProduct.selectedUomPosition
                    product.totalAmount = loadedProduct.totalAmount

                } else {
                    product.isSelected = loadedProduct.isSelected

                    if (product.selectedUomPosition == -1 && loadedProduct.selectedUomPosition >= 0) {
                        product.selectedUomPosition = loadedProduct.selectedUomPosition
                    }
                }

                // The text fields come from loadedProduct, while the quantity, the spinners and
                // the total below read the merged product.
                holder.binding.tvProductCode.text = loadedProduct.productCode
                holder.binding.tvProductDescription.text = loadedProduct.description
                holder.binding.tvProductCategory.text = loadedProduct.category
                holder.binding.tvProductBrand.text = loadedProduct.brand

                // The previous listener is removed and isChecked is set before this listener is
                // attached, so binding a row does not run this callback.
                holder.binding.checkboxItemReturn.setOnCheckedChangeListener(null)
                holder.binding.checkboxItemReturn.isChecked = loadedProduct.isSelected
                // Ticking stores the product in the temporary store. Unticking deletes it there
                // and clears its quantity, UOM, reason and total before the listener hears of it.
                holder.binding.checkboxItemReturn.setOnCheckedChangeListener { _, isChecked ->
                    val currentProduct = (holder.binding.root.tag as? StockReturnProduct) ?: product

                    currentProduct.isSelected = isChecked
                    updateFieldsVisibility(isChecked, holder.binding)

                    if (isChecked) {
                        viewModel.insertProductCheckTemp(currentProduct, selectedTab)
                    } else {
                        viewModel.deleteProductTemp(currentProduct.productCode)
                        resetFieldsToDefault(currentProduct, holder.binding)
                    }

                    listener.onProductSelectionChanged(currentProduct, isChecked, selectedTab)
                }

                holder.binding.etQuantity.setText(StringUtils.noDecimalFormatter(product.quantity))

                holder.binding.etQuantity.setOnClickListener {
                    val currentProduct = (holder.binding.root.tag as? StockReturnProduct) ?: product
                    showCalculatorDialog(currentProduct, holder.binding)
                }

                // The UOM spinner is set up before updateTotalAmount so that both read the same
                // merged product.uom; the total is 0 while no UOM is set.
                setupImage(holder.binding, product.imagePath)
                setupUomSpinner(product, holder.binding)
                setupReturnReasonSpinner(product, holder.binding)
                updateFieldsVisibility(loadedProduct.isSelected, holder.binding)
                updateTotalAmount(product, holder.binding)
            }
        }
    }

    /**
     * The placeholder is set first, so a recycled row does not keep showing the previous product's
     * image while the new one loads.
     */
    private fun setupImage(binding: ItemStockReturnsProductBinding, imagePath: String) {
        val placeholder = ContextCompat.getDrawable(main.requireContext(), R.drawable.quick_map_image_if_empty)

        binding.productImage.setImageDrawable(placeholder)

        if (imagePath.isNotEmpty()) {
            val fullUrl = "$imagePath?timestamp=$lastSyncDate"

            // The tag holds the path without the timestamp query.
            binding.productImage.tag = imagePath
            Picasso.get()
                .load(fullUrl)
                .placeholder(R.drawable.quick_map_image_if_empty)
                .error(R.drawable.image_error_placeholder)
                .into(binding.productImage)

            binding.productImagePlaceholder.visibility = View.GONE
            binding.productImage.visibility = View.VISIBLE

            // Tapping the image opens it in a dialog
            binding.productImage.setOnClickListener {
                showImageDialog(fullUrl) // Use fullUrl with timestamp for the dialog
            }
        } else {
            binding.productImage.setImageDrawable(placeholder)
            binding.productImagePlaceholder.visibility = View.VISIBLE
            binding.productImage.visibility = View.GONE
        }
    }

    /**
     * The dialog is shown at once with the image placeholder, and Picasso fills the dialog's
     * ImageView when the load ends. Both callbacks call show again, so an image that fails to load
     * still leaves the dialog open with the error drawable.
     */
    private fun showImageDialog(imageUrl: String) {
        val dialog = Dialog(main.requireContext())
        dialog.setContentView(R.layout.dialog_sfa_user_image)
        val imageView = dialog.findViewById<ImageView>(R.id.source_image)

        Picasso.get()
            .load(imageUrl)
            .placeholder(R.drawable.image_placeholder)
            .error(R.drawable.image_error_placeholder)
            .into(imageView, object : Callback {
                override fun onSuccess() {
                    dialog.show()
                }
                override fun onError(e: Exception?) {
                    e?.printStackTrace()
                    dialog.show() // Still show dialog even if image fails to load
                }
            })

        dialog.show() // Show immediately, then update when image loads
    }

    /**
     * The code treats spinner position 0 as no UOM and position p as uomList[p - 1], so the saved
     * selectedUomPosition is the index into product.uoms, and -1 means none.
     */
    private fun setupUomSpinner(product: StockReturnProduct, binding: ItemStockReturnsProductBinding) {
        val uomList = product.uoms.map { it.unitOfMeasure }

        // With no UOMs the spinner is emptied and the product keeps its current uom.
        if (uomList.isEmpty()) {
            // The listener is cleared before the empty adapter is set, so a listener from an
            // earlier bind cannot change this product.
            binding.spinnerUom.onItemSelectedListener = null
            binding.spinnerUom.adapter = UomSpinnerAdapter(binding.root.context, emptyList())
            return
        }

        val adapter = UomSpinnerAdapter(binding.root.context, uomList)
        binding.spinnerUom.adapter = adapter

        // Both branches recompute the total and, for a ticked product, save the UOM under the
        // "uom" key; choosing position 0 clears uom and sets the position back to -1.
        binding.spinnerUom.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: android.widget.AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                val currentProduct = (binding.root.tag as? StockReturnProduct) ?: product

                if (binding.root.tag == null) {
                    Log.w("StockReturnsAdapter", "WARNING: binding.root.tag is null! Using fallback product")
                }

                val selectedUom = parent.getItemAtPosition(position).toString()

                if (position > 0) {
                    currentProduct.uom = selectedUom
                    // For example, with uoms [PC, BOX], spinner position 2 gives uom BOX and
                    // selectedUomPosition 1.
                    currentProduct.selectedUomPosition = position - 1
                    updateTotalAmount(currentProduct, binding)

                    if (currentProduct.isSelected) {
                        viewModel.updateProductTemp(currentProduct, selectedTab, "uom")
                    }

                    listener.onProductUomChanged(currentProduct, selectedUom)
                } else {
                    currentProduct.uom = ""
                    currentProduct.selectedUomPosition = -1
                    updateTotalAmount(currentProduct, binding)

                    if (currentProduct.isSelected) {
                        viewModel.updateProductTemp(currentProduct, selectedTab, "uom")
                    }

                    listener.onProductUomChanged(currentProduct, "")
                }
            }

            override fun onNothingSelected(parent: android.widget.AdapterView<*>) {

            }
        }

        // The saved UOM is restored after the current pass through the message queue, and the
        // listener above is already in place by then. A UOM that is not in the list selects
        // position 0 and clears the saved position on the product captured here.
        binding.spinnerUom.post {
            if (product.uom.isNotEmpty()) {
                val index = uomList.indexOf(product.uom)
                if (index >= 0) {
                    binding.spinnerUom.setSelection(index + 1)
                } else {
                    binding.spinnerUom.setSelection(0)
                    product.selectedUomPosition = -1
                }
            } else {
                binding.spinnerUom.setSelection(0)
                product.selectedUomPosition = -1
            }

        }
    }

    /**
     * An exception from the reason lookup or from the selection leaves the spinner with an empty
     * reason list. The same offset applies here: reason i of the list sits at spinner position i +
     * 1, and position 0 means no reason.
     */
    private fun setupReturnReasonSpinner(product: StockReturnProduct, binding: ItemStockReturnsProductBinding) {
        try {
            val reasons = getReturnReasonsForProduct(product)

            val adapter = ReturnReasonSpinnerAdapter(binding.root.context, reasons)
            binding.spinnerReturnReason.adapter = adapter

            if (product.returnReason.isNotEmpty()) {
                val index = reasons.indexOf(product.returnReason)
                if (index >= 0) {
                    binding.spinnerReturnReason.setSelection(index + 1)
                } else {
                    binding.spinnerReturnReason.setSelection(0)
                }
            } else {
                binding.spinnerReturnReason.setSelection(0)
            }
        } catch (e: Exception) {
            val adapter = ReturnReasonSpinnerAdapter(binding.root.context, emptyList())
            binding.spinnerReturnReason.adapter = adapter
            binding.spinnerReturnReason.setSelection(0)
        }

        // This listener is attached after the selection is set, unlike the UOM spinner, where the
        // selection is posted after the listener is attached.
        binding.spinnerReturnReason.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: android.widget.AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                val product = (binding.root.tag as? StockReturnProduct) ?: product
                val selectedReason = parent.getItemAtPosition(position).toString()

                // Position 0 clears the reason; any other position stores the chosen text. A
                // ticked product saves either value under the "reason" key.
                if (position > 0) {
                    product.returnReason = selectedReason

                    if (product.isSelected) {
                        viewModel.updateProductTemp(product, selectedTab, "reason")
                    }

                    listener.onProductReturnReasonChanged(product, selectedReason)
                } else {
                    product.returnReason = ""

                    if (product.isSelected) {
                        viewModel.updateProductTemp(product, selectedTab, "reason")
                    }

                    listener.onProductReturnReasonChanged(product, "")
                }
            }

            override fun onNothingSelected(parent: android.widget.AdapterView<*>) {
            }
        }
    }

    /**
     * Unticked rows disable their inputs, grey out the quantity and hide the total label and
     * amount.
     */
    private fun updateFieldsVisibility(isSelected: Boolean, binding: ItemStockReturnsProductBinding) {
        binding.etQuantity.isEnabled = isSelected
        binding.spinnerUom.isEnabled = isSelected
        binding.spinnerReturnReason.isEnabled = isSelected

        val textColor = if (isSelected) android.graphics.Color.BLACK else android.graphics.Color.GRAY
        binding.etQuantity.setTextColor(textColor)

        val visibility = if (isSelected) View.VISIBLE else View.GONE
        binding.tvTotal.visibility = visibility
        binding.tvTotalAmount.visibility = visibility
    }

    /**
     * A price is used only when both a UOM and a UOM list exist. The matching UOM's
     * listPriceWithTax is used, or product.price when no UOM matches or that value is null. For
     * example, a price of 45.5 and a quantity of 3 give 136.5, which is stored on the product and
     * shown after the peso sign.
     */
    private fun updateTotalAmount(product: StockReturnProduct, binding: ItemStockReturnsProductBinding) {
        val priceToUse = when {
            product.uom.isNotEmpty() && product.uoms.isNotEmpty() -> {
                val selectedUomData = product.uoms.find { it.unitOfMeasure == product.uom }
                selectedUomData?.listPriceWithTax ?: product.price
            }
            else -> {
                0.0 // No UoM selected or none available, so no price to use
            }
        }

        val total = priceToUse * product.quantity

        val roundedTotal = roundToTwoDecimals(total)

        product.totalAmount = roundedTotal

        binding.tvTotalAmount.text = String.format("₱" + StringUtils.moneyFormatter(roundedTotal))
    }

    /**
     * Called only when a row is unticked, after the product has been deleted from the temporary
     * store. It clears both the product's fields and the row's views.
     */
    private fun resetFieldsToDefault(product: StockReturnProduct, binding: ItemStockReturnsProductBinding) {
        product.quantity = 0.0
        product.uom = ""
        product.returnReason = ""
        product.totalAmount = 0.0
        product.selectedUomPosition = -1

        binding.etQuantity.setText(StringUtils.noDecimalFormatter(0.0))
        binding.spinnerUom.setSelection(0)
        binding.spinnerReturnReason.setSelection(0)
        binding.tvTotalAmount.text = String.format("₱" + StringUtils.moneyFormatter(0.0))
    }

    /**
     * The product passed in is the one in the row tag when the field was tapped, and the result is
     * applied to it. A null or negative result becomes zero, so -2 is stored as 0. A ticked
     * product then saves it under the "quantity" key.
     */
    private fun showCalculatorDialog(product: StockReturnProduct, binding: ItemStockReturnsProductBinding) {
        val bigCurrentValue = BigDecimal.valueOf(product.quantity)

        val numberDialog = CalculatorView()
        numberDialog.setOutputMode(1)
        numberDialog.setCalculatorResultListener { bigResult ->
            val finalResult = if (bigResult == null || bigResult < BigDecimal.ZERO) {
                BigDecimal.ZERO
            } else {
                bigResult
            }

            product.quantity = finalResult.toDouble()
            binding.etQuantity.setText(StringUtils.noDecimalFormatter(finalResult.toDouble()))
            updateTotalAmount(product, binding)

            if (product.isSelected) {
                viewModel.updateProductTemp(product, selectedTab, "quantity")
            }

            listener.onProductQuantityChanged(product, finalResult.toDouble())
        }

        numberDialog.setValue(bigCurrentValue.toDouble())
        numberDialog.show(main.parentFragmentManager, "CALCULATOR")
    }

    /**
     * Rows are matched by productCode and compared by equals. setupData carries over the same
     * object instances, and edits change those objects in place, so a carried-over row is compared
     * with itself and counts as unchanged.
     */
    private class ProductDiffCallback : DiffUtil.ItemCallback<StockReturnProduct>() {
        override fun areItemsTheSame(
            oldItem: StockReturnProduct,
            newItem: StockReturnProduct
        ): Boolean {
            return oldItem.productCode == newItem.productCode
        }

        override fun areContentsTheSame(
            oldItem: StockReturnProduct,
            newItem: StockReturnProduct
        ): Boolean {
            return oldItem == newItem
        }
    }
}
