/*
 * Shows a paged product list where each product row lets the user mark whether the item is in
 * stock, record a counted quantity in a chosen unit of measure, and enter order quantities for
 * every unit the product has. setupData merges each new page into the current list and keeps a
 * single trailing loading or end-of-data row, and onBindViewHolder runs every product row through
 * a fixed series of setup helpers. Each edit goes through a CalculatorView dialog and is then
 * written with a repository insert…Temp call tagged with page and selectedTab. The edit is also
 * stored on the VaofProduct itself and reported to the view model. Every edit needs
 * viewModel.visit to be non-null; otherwise the change is refused and a prompt to log in is shown.
 * The inventory and average-order texts keep a Pair(uom index, product) in their view tag, so
 * tapping them moves to the next unit.
 */
package com.renbedor.android.sfa2_vso.adapter

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.renbedor.android.R
import com.renbedor.android.databinding.ListSfa2VaofItemOrder2Binding
import com.renbedor.android.sfa2_vso.fragment.Sfa2VsoCrossSellFragment
import com.renbedor.android.sfa2_vso.fragment.Sfa2VsoPriorityFragment
import com.renbedor.android.sfa2_vso.fragment.Sfa2VsoRpsFragment
import com.renbedor.android.sfa2_vso.fragment.Sfa2VsoUpsellFragment
import com.renbedor.android.sfa2_vso.repository.Sfa2VsoRepository
import com.renbedor.android.sfa2_vso.view_model.Sfa2VsoViewModel
import com.renbedor.android.util.StringUtils
import com.renbedor.android.vaof.VaofProduct
import com.renbedor.android.vaof.VaofProductUnitOfMeasure
import com.renbedor.android.widgets.CalculatorView
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import java.math.BigDecimal
import java.util.LinkedHashMap

class Sfa2VsoItemAdapter (val context: Context, val main: Fragment, val viewModel: Sfa2VsoViewModel, val page: Int) :
    ListAdapter<VaofProduct, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    private var productList = ArrayList<VaofProduct>()

    private val repository: Sfa2VsoRepository = Sfa2VsoRepository(context)

    /**
     * Key for the host fragment's tab, sent with every repository write so the saved rows record
     * which list they came from; any other host type maps to "all".
     */
    private val selectedTab = when(main) {
        is Sfa2VsoPriorityFragment -> "priority"
        is Sfa2VsoRpsFragment -> "rps"
        is Sfa2VsoUpsellFragment -> "up_sell"
        is Sfa2VsoCrossSellFragment -> "cross_sell"
        else -> "all"
    }

    class MyViewHolder(val binding : ListSfa2VaofItemOrder2Binding) : RecyclerView.ViewHolder(binding.root)

    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class EndOfLineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Reassigned on every quantity or inventory-count tap. Result listeners read this field when
     * they run rather than capturing a local, so they act on whichever calculator was created
     * last.
     */
    lateinit var calculatorView: CalculatorView

    /**
     * Optional callback run with the edited product after an order quantity or inventory count has
     * been saved.
     */
    private var listener: ((VaofProduct) -> Unit)? = null

    fun setListener(listener: (VaofProduct) -> Unit) {
        this.listener = listener
    }

    /**
     * Counts the trailing loading or end-of-data row too, since that row is a regular entry in
     * currentList.
     */
    override fun getItemCount(): Int {
        return currentList.size
    }

    /**
     * The product's own viewType picks the row layout: 1 is a product row, 2 is the loading row
     * and 3 is the end-of-data row.
     */
    override fun getItemViewType(position: Int): Int {
        return currentList[position].viewType
    }

    /**
     * Works on a copy because ListAdapter diffs against the list it already holds, and the old
     * list must not be changed in place. Example: current [A, B, loading], data [B, C] and
     * hasMoreLoads false give [A, B, C, end]. B is skipped as a duplicate itemCode.
     */
    fun setupData (data : List<VaofProduct>?, hasMoreLoads : Boolean) {
        val newList = ArrayList(currentList)

        // Remove the trailing loading or end item if present
        if (newList.isNotEmpty()) {
            // Only the last entry is checked, which is enough because each call leaves exactly one
            // marker row at the end.
            val lastItem = newList.last()
            if (lastItem.viewType != 1) {
                newList.removeAt(newList.lastIndex)
            }
        }

        // Add new data if available
        if (data != null) {
            for (newItem in data) {
                // Duplicates are found by itemCode and not by onlineId. A product already shown
                // keeps its existing object and any edits made on it.
                if (newList.none { it.itemCode == newItem.itemCode }) {
                    newList.add(newItem)
                }
            }
        }

        // Determine which type of end item to add
        val vaofEnd = VaofProduct().apply {
            viewType = if (hasMoreLoads) {
                2 // Loading item, more data to come
            } else {
                3 // End of data
            }
        }

        // Add the end item to the list
        newList.add(vaofEnd)

        // Submit the list to the adapter
        submitList(newList)
    }

    /**
     * Clears everything, including the marker row, so the list is empty until setupData is called
     * again.
     */
    fun resetData () {
        submitList(emptyList())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than 1 or 3, including 2, gets the loading layout.
        return when (viewType) {
            1 -> {
                val binding: ListSfa2VaofItemOrder2Binding =
                    DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.list_sfa2_vaof_item_order_2,
                        parent, false)

                MyViewHolder(binding)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_end_of_data, parent, false)
                EndOfLineViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_loading, parent, false)
                LoadingViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading and end rows carry no data, so only product rows are bound.
        if (holder is MyViewHolder) {
            val product = currentList[position]

            holder.binding.model = product

            // Null when the product has no units. The two UOM display helpers below then show
            // "N/A" and set hasValidUomConversion to false.
            val newOrderSelectedUom = product.uoms.firstOrNull()
            // setupImage takes a non-null String, so a missing path is stored as empty and treated
            // as "no image".
            if (product.imagePath == null) {
                product.imagePath = ""
            }

            // The helpers below run in a fixed order. setupWithInventory sets the radio and
            // enabled state before the click listeners and the spinner are attached, and each UOM
            // display helper sets its view tag that the matching click handler reads later.
            setupResponsiveItemList(holder)

            setupImage(holder.binding, product.imagePath)

            setupOrderQty(product,holder, holder.bindingAdapterPosition)

            setupWithInventory(product, holder)

            setupClickOnListener(product, holder)

            setupWithInventorySpinner(product, holder)

            setupInventoryAvailability(holder)

            setupInventoryAvailabilityUom(holder.binding, product, newOrderSelectedUom)

            setupAveOrder(holder)

            setupAveOrderUom(holder.binding, product, newOrderSelectedUom)

            // Applies the data-binding model at once, so the recycled row does not show the
            // previous product until the next frame.
            holder.binding.executePendingBindings()
        }
    }

    private fun setupClickOnListener(product: VaofProduct, holder: MyViewHolder) {
        // Marking the item as in stock enables the UOM spinner and count. The steps after this are
        // the same for both buttons: write to the repository, update the view model's page-1
        // items, then refresh the temp items.
        holder.binding.withInventoryYes.setOnClickListener {
            if(viewModel.visit == null) {
                // Undoes the check the tap just made, so the radio stays unset without a visit.
                holder.binding.withInventoryYes.isChecked = false

                notLoginDialog()

                return@setOnClickListener
            }

            product.withInventory = 1

            holder.binding.withInventoryUom.isEnabled = true

            holder.binding.withInventoryUomCount.isEnabled = true

            holder.binding.withInventoryUomCount.setTextColor(
                ContextCompat.getColor(holder.itemView.context, android.R.color.black)
            )

            repository.insertWithInventoryCheckTemp(product, "1", page, selectedTab)

            viewModel.addProductToTransactionItemsPage1(product)

            viewModel.refreshTempTransactionItems()
        }

        holder.binding.withInventoryNo.setOnClickListener {
            if(viewModel.visit == null) {
                holder.binding.withInventoryNo.isChecked = false

                notLoginDialog()

                return@setOnClickListener
            }

            // Without this default, a product marked "no" before any unit was picked would be
            // saved with an empty UOM. The first spinner entry is used when there is one.
            if (holder.binding.withInventoryUom.adapter.count > 0 && product.withInventoryUom.isEmpty()) {
                product.withInventoryUom = holder.binding.withInventoryUom.adapter.getItem(0).toString()
            }

            product.withInventory = 2

            // The count is reset to 0 both on the product and on screen, and its controls are
            // greyed out.
            product.withInventoryCount = 0

            holder.binding.withInventoryUom.isEnabled = false

            holder.binding.withInventoryUomCount.text = "0"

            holder.binding.withInventoryUomCount.isEnabled = false

            holder.binding.withInventoryUomCount.setTextColor(
                ContextCompat.getColor(holder.itemView.context, android.R.color.darker_gray)
            )

            repository.insertWithInventoryCheckTemp(product, "2", page, selectedTab)

            viewModel.addProductToTransactionItemsPage1(product)

            viewModel.refreshTempTransactionItems()
        }
    }

    private fun setupResponsiveItemList(holder: MyViewHolder) {
        val row1 = holder.binding.inventoryAvailRow
        val inventoryAvailTopRowFirstCol = holder.binding.inventoryAvailability
        // Widths are only known after layout, so the check runs in a global-layout callback. The
        // callback removes itself on its first call, so it runs once per bind.
        row1.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    row1.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // The threshold is 100dp converted to pixels. For example, at density 2.0 it
                    // is 200px.
                    val widthInDp = 100
                    val widthInPx = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        widthInDp.toFloat(),
                        context.resources.displayMetrics
                    ).toInt()

                    // Stack the row vertically and move the total below when the inventory column is too narrow
                    if (inventoryAvailTopRowFirstCol.width < widthInPx && row1.orientation != LinearLayout.VERTICAL) {
                        row1.orientation = LinearLayout.VERTICAL

                        // A view can have only one parent, so both views are detached before being
                        // added to the new row.
                        val oldContainerA = holder.binding.totalLbl.parent as LinearLayout
                        val oldContainerB = holder.binding.totalOrder.parent as LinearLayout
                        oldContainerA.removeView(holder.binding.totalLbl)
                        oldContainerB.removeView(holder.binding.totalOrder)

                        val newHorizontalLinearLayout = LinearLayout(context)
                        newHorizontalLinearLayout.orientation = LinearLayout.HORIZONTAL
                        val layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            // These margins are raw pixels, not dp.
                            setMargins(0, 12, 0, 0)
                        }
                        newHorizontalLinearLayout.layoutParams = layoutParams
                        newHorizontalLinearLayout.addView(holder.binding.totalLbl)
                        newHorizontalLinearLayout.addView(holder.binding.totalOrder)

                        holder.binding.bottomOrderTotal.addView(newHorizontalLinearLayout)
                    }
                }
            }
        )
    }

    private fun setupWithInventorySpinner (product: VaofProduct, holder: MyViewHolder) {
        val uomSpinner = holder.binding.withInventoryUom

        // Rebuilt on every bind from the product's unit names. Its order matches product.uoms, so
        // withInventoryUomPosition indexes both lists.
        val spinnerData = product.uoms.map { uom ->
            uom.unitOfMeasure
        }

        val adapter = ArrayAdapter(main.requireContext(), android.R.layout.simple_spinner_item, spinnerData)

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        uomSpinner.adapter = adapter

        // Set the selected item to the saved position
        uomSpinner.setSelection(product.withInventoryUomPosition)

        // Set the listener to handle item selection
        uomSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                val selectedItem = parent.getItemAtPosition(position).toString()

                // Save the selected UOM only when inventory is marked as present
                if (product.withInventory == 1 && viewModel.visit != null) {
                    repository.insertWithInventoryUomTemp(product, selectedItem, page, selectedTab)
                }

                product.withInventoryUom = selectedItem
                product.withInventoryUomPosition = position
                viewModel.addProductToTransactionItemsPage1(product)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                // No implementation needed
            }
        }
    }

    private fun setupInventoryAvailability(holder: MyViewHolder) {
        holder.binding.inventoryAvailability.setOnClickListener {
            // With no tag (the product has no units) the tap does nothing.
            val pairs = holder.binding.inventoryAvailability.tag as? Pair<*, *> ?: return@setOnClickListener
            var i: Int = pairs.first as Int
            val product: VaofProduct = pairs.second as VaofProduct
            val uom: VaofProductUnitOfMeasure

            // Moves to the next unit and wraps around. Example: with 3 units and index 2, (2 + 1)
            // % 3 = 0 selects the first unit again.
            i++
            i %= product.uoms.size
            uom = product.uoms[i]

            setupInventoryAvailabilityUom(holder.binding, product, uom)
        }
    }

    /**
     * Shows the average order converted to the given unit, with the unit name appended. A null
     * unit sets the product's hasValidUomConversion to false, and setupInventoryAvailabilityUom
     * reads that same flag.
     */
    private fun setupAveOrderUom(
        binding: ListSfa2VaofItemOrder2Binding,
        product: VaofProduct,
        uom: VaofProductUnitOfMeasure?
    ) {
        var aveOrder = "N/A"

        if (uom == null) {
            product.hasValidUomConversion = false
        } else if (product.hasValidUomConversion) {
            try {
                aveOrder =
                    StringUtils.twoDecimalFormatter((viewModel.getAveOrderByUom(
                        uom.itemCode,
                        uom,
                        product.hasValidUomConversion,
                        product.inventoryBySmallestUom
                    )))
                if (uom.unitOfMeasure.isNotEmpty()) {
                    aveOrder += " ${uom.unitOfMeasure}"
                }
            } catch (e: Exception) {
                // A failed lookup or format falls back to "N/A" instead of breaking the bind.
                e.printStackTrace()
                aveOrder = "N/A"
            }
        } else {
            aveOrder = "Invalid UOM conversion"
        }

        // Matches only when the whole text is exactly "0".
        if (aveOrder == "0") {
            aveOrder = "N/A"
        }
        binding.aveOrder.text = aveOrder

        // The tag is kept only for a real UOM, so a null UOM clears it.
        if (uom != null) {
            // The index comes from product.uoms, so the next tap on this text moves on from this
            // unit.
            val k = product.uoms.indexOf(uom)
            binding.aveOrder.tag = Pair(k, product)
        } else {
            binding.aveOrder.tag = null
        }
    }

    private fun setupAveOrder(holder: MyViewHolder) {
        // Same cycling as the inventory text, but for the average order. The tag is read at tap
        // time, so it follows the unit shown most recently.
        holder.binding.aveOrder.setOnClickListener {
            // Cycle to the next UOM
            val pairs = holder.binding.aveOrder.tag as? Pair<*, *> ?: return@setOnClickListener
            var i: Int = pairs.first as Int
            val product: VaofProduct = pairs.second as VaofProduct
            val uom: VaofProductUnitOfMeasure

            i++

            i %= product.uoms.size
            uom = product.uoms[i]
            setupAveOrderUom(holder.binding, product, uom)
        }
    }

    /**
     * Shows the product's stock converted to the given unit. If formatting throws, the text stays
     * "N/A". A null unit or an invalid conversion is handled the same way as in setupAveOrderUom.
     */
    private fun setupInventoryAvailabilityUom(binding: ListSfa2VaofItemOrder2Binding, product: VaofProduct, uom: VaofProductUnitOfMeasure?){
        var inv = "N/A"
        if(uom == null){
            product.hasValidUomConversion = false
        } else if (product.hasValidUomConversion) {
            try {
                val formatted = StringUtils.numberFormatter(product.getInventoryByUom(uom).toDouble())
                inv = if (uom.unitOfMeasure.isNotEmpty()) formatted + " " + uom.unitOfMeasure else formatted
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            inv = "Invalid UOM conversion"
        }
        binding.inventoryAvailability.text = inv
        if(uom != null){
            val k = product.uoms.indexOf(uom)
            binding.inventoryAvailability.tag = Pair(k, product)
        } else {
            binding.inventoryAvailability.tag = null
        }
    }

    private fun setupImage(binding: ListSfa2VaofItemOrder2Binding, imagePath: String) {
        val placeholderDrawable: Drawable? = ContextCompat.getDrawable(
            main.requireContext(),
            R.drawable.quick_map_image_if_empty
        )
        // Cleared first so a recycled row never briefly shows the previous product's image.
        binding.productImage.setImageDrawable(placeholderDrawable)

        if (imagePath.isNotEmpty()) {
            // The last sync date is added as a query parameter, so the URL, and with it Picasso's
            // cache key, changes after each sync and a fresh image is fetched.
            val imageLink = "$imagePath?timestamp=${viewModel.lastSyncDate}"

            binding.productImage.tag = imagePath

            // Load image using Picasso
            Picasso.get()
                .load(imageLink)
                .placeholder(R.drawable.quick_map_image_if_empty)
                .error(R.drawable.image_error_placeholder)
                .into(binding.productImage)


            binding.productImagePlaceholder.visibility = View.GONE
            binding.productImage.visibility = View.VISIBLE

            // The full-size view uses the same timestamped URL, so it matches the thumbnail's
            // version.
            binding.productImage.setOnClickListener {
                showImageDialog(imageLink)
            }

        } else {
            binding.productImage.setImageDrawable(placeholderDrawable)  // Show placeholder

            binding.productImagePlaceholder.visibility = View.VISIBLE
            binding.productImage.visibility = View.GONE
        }
    }

    /**
     * Loads the image into the dialog's source_image view. The dialog is shown at once, and the
     * Picasso callback shows it again once loading succeeds or fails.
     */
    private fun showImageDialog(imageUrl: String) {
        val dialog = Dialog(main.requireContext())
        dialog.setContentView(R.layout.dialog_sfa_user_image)

        // Load the image into the dialog
        val closeButton = dialog.findViewById<ImageView>(R.id.source_image)
        Picasso.get()
            .load(imageUrl)
            .placeholder(R.drawable.image_placeholder)
            .error(R.drawable.image_error_placeholder)
            .into(closeButton, object : Callback {
                override fun onSuccess() {
                    dialog.show()
                }

                override fun onError(e: Exception?) {
                    e?.printStackTrace()

                    dialog.show()
                }
            })

        dialog.show()
    }

    /**
     * Negative values show as blank. Other values are truncated toward zero, for example 12.7
     * shows as "12".
     */
    private fun getOrderDisplay(qty: Double): Editable {
        val sQty = if (qty >= 0) qty.toInt().toString() else ""

        return Editable.Factory.getInstance().newEditable(sQty)
    }

    /**
     * Builds one row per unit from scratch, each row being a quantity field next to a 120dp unit
     * label. The container is cleared first because recycled holders still hold the previous
     * product's rows.
     */
    private fun setupOrderQty(product: VaofProduct, holder: MyViewHolder, position: Int) {
        val priceUoms = product.uoms
        holder.binding.orderUomsQtyContainer.removeAllViews()

        val setOrderInit = LinkedHashMap<String, BigDecimal>()

        for (i in priceUoms.indices) {
            // Create a new LinearLayout for each UOM
            val priceRow = LinearLayout(main.requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Converted with dpToPx. At density 1.5, 10dp is (15 + 0.5) → 15px.
                    bottomMargin = dpToPx(this@Sfa2VsoItemAdapter.context, 10)  // Add margin to create space between rows (in dp)
                }
                orientation = LinearLayout.HORIZONTAL  // This represents the row
            }

            // First child: EditText that fills the remaining row width
            val priceEditText = EditText(main.requireContext()).apply {
                setPadding(24, 24, 24, 24)
                setBackgroundResource(R.drawable.left_rounded_background)
                textSize = 18f
                gravity = Gravity.CENTER
                maxLines = 1
                isSingleLine = true
                // Not focusable, so no keyboard opens. Setting the click listener below makes the
                // field clickable again, and input comes only from the calculator.
                isFocusable = false
                isClickable = false
                inputType = InputType.TYPE_CLASS_NUMBER
                // itemCode plus unit name identifies this field. The click handler goes ahead only
                // when the tag is a String.
                tag = """${product.itemCode}${priceUoms[i].unitOfMeasure}"""

                layoutParams = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f  // Fill all available space
                )
            }

            priceEditText.text =
                Editable.Factory.getInstance()
                    .newEditable(product.getOrderDisplay(priceUoms[i].unitOfMeasure))

            // Show the total price
            holder.binding.totalOrder.text = String.format(
                "₱ %s",
                getTotalPrice(priceUoms)
            )

            // Opens the calculator with the current quantity. The result is checked, tested
            // against stock, then stored in the repository, on the unit and on the product, in
            // that order.
            priceEditText.setOnClickListener { it ->

                if(viewModel.visit == null) {
                    notLoginDialog()

                    return@setOnClickListener
                }

                val currentItemCodeByUom = it.tag

                if (currentItemCodeByUom is String) {
                    calculatorView = CalculatorView()
                    calculatorView.setOutputMode(1)

                    calculatorView.setCalculatorResultListener { result ->
                        var order = result ?: BigDecimal.ZERO

                        // restrict invalid input
                        if (order.compareTo(BigDecimal.ZERO) < 0) {
                            order = BigDecimal.ZERO
                            calculatorView.setValue(order.toDouble())
                            calculatorView.show(
                                (main.requireContext() as AppCompatActivity).supportFragmentManager,
                                "order calc"
                            )
                            Toast.makeText(
                                main.requireContext(),
                                R.string.invalid_input,
                                Toast.LENGTH_LONG
                            ).show()
                        }

                        // Counts the digits of the integer part. 999,999,999 passes, while
                        // 1,000,000,000 has 10 digits and is rejected without saving.
                        if (order.toBigInteger().toString().length > 9) {

                            Toast.makeText(context, "Maximum 9 digits allowed", Toast.LENGTH_SHORT)
                                .show()

                            return@setCalculatorResultListener
                        }

                        setOrderInit[currentItemCodeByUom] = order

                        val uom = product.getUomByName(priceUoms[i].unitOfMeasure)

                        if (order.toDouble() >= 0) {

                            // Only the change from the unit's previous quantity, scaled into the
                            // smallest unit, uses stock. Example: going from 2 to 5 boxes with
                            // conversionFactor 12 uses 36, and if only 30 remain the snackbar
                            // shows and nothing is saved. Lowering 5 to 3 gives −24 and returns 24
                            // to stock.
                            val usedInv = order.subtract(uom.numberOfOrder).multiply(uom.conversionFactor)
                            if (product.inventoryBySmallestUom.toDouble() < usedInv.toDouble()) {
                                Snackbar.make(it, "Not enough inventory", Snackbar.LENGTH_LONG)
                                    .show()
                                return@setCalculatorResultListener
                            }

                            // Stock is reduced before numberOfOrder is updated, because the
                            // difference above needs the old quantity.
                            product.inventoryBySmallestUom =
                                product.inventoryBySmallestUom.subtract(usedInv)

                            // Update current position
                            notifyItemChanged(position)

                            uom.numberOfOrder = order

                            repository.insertOrderProductTemp(
                                product,
                                uom,
                                order,
                                page,
                                selectedTab
                            )

                            product.setOrder(order, priceUoms[i].unitOfMeasure)

                            viewModel.refreshTempTransactionItems()

                            // Respond to order change
                            if(listener != null) {
                                listener?.let { it(product) }
                            }
                        }

                        // Recalculated from product.uoms, so it includes the quantity just set
                        // along with every other unit's quantity.
                        holder.binding.totalOrder.text = ""

                        // Update total price
                        holder.binding.totalOrder.text = String.format(
                            "₱ %s",
                            getTotalPrice(product.uoms)
                        )

                        priceEditText.text =
                            Editable.Factory.getInstance()
                                .newEditable(product.getOrderDisplay(priceUoms[i].unitOfMeasure))
                    }

                    // Blank or non-numeric text opens the calculator at zero.
                    val previousOrder = try {
                        BigDecimal(priceEditText.text.toString())
                    } catch (e: NumberFormatException) {
                        BigDecimal.ZERO
                    }
                    calculatorView.setValue(previousOrder.toDouble())
                    calculatorView.show(main.parentFragmentManager, "CAL")
                }
            }

            // Second child: fixed-width TextView showing the UOM
            val uomTextView = TextView(main.requireContext()).apply {
                text = priceUoms[i].unitOfMeasure
                setPadding(12, 24, 12, 24)
                setBackgroundResource(R.drawable.right_rounded_background)
                textSize = 18f
                gravity = Gravity.CENTER

                // The standard dp-to-px rounding. At density 2.0, (240 + 0.5) → 240px.
                val pixels = 120 * context.resources.displayMetrics.density + 0.5f
                val fixedWidth = pixels.toInt()

                layoutParams = LinearLayout.LayoutParams(
                    fixedWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

            // Add the EditText and TextView to the LinearLayout (row)
            priceRow.addView(priceEditText)
            priceRow.addView(uomTextView)

            // Add the row (LinearLayout) to the container
            holder.binding.orderUomsQtyContainer.addView(priceRow)
        }
    }

    /**
     * Sets the radio buttons and the enabled or grey state of the count from
     * product.withInventory: 1 is yes, 2 is no, and anything else is unset. Then it attaches the
     * count calculator.
     */
    private fun setupWithInventory(product: VaofProduct, holder: MyViewHolder) {
        // Clears whatever a recycled holder still had checked before the product's state is
        // applied.
        holder.binding.inventoryStatusGroup.clearCheck()

        when(product.withInventory) {
            1 -> {
                holder.binding.withInventoryYes.isChecked = true
                holder.binding.withInventoryNo.isChecked = false

                holder.binding.withInventoryUom.isEnabled = true
                holder.binding.withInventoryUomCount.isEnabled = true
                holder.binding.withInventoryUomCount.setTextColor(
                    ContextCompat.getColor(holder.itemView.context, android.R.color.black)
                )
            }

            2 -> {
                holder.binding.withInventoryYes.isChecked = false
                holder.binding.withInventoryNo.isChecked = true

                holder.binding.withInventoryUom.isEnabled = false
                holder.binding.withInventoryUomCount.isEnabled = false
                holder.binding.withInventoryUomCount.setTextColor(
                    ContextCompat.getColor(holder.itemView.context, android.R.color.darker_gray)
                )
            }

            else -> {
                holder.binding.withInventoryYes.isChecked = false
                holder.binding.withInventoryNo.isChecked = false

                holder.binding.withInventoryUom.isEnabled = false
                holder.binding.withInventoryUomCount.isEnabled = false
                holder.binding.withInventoryUomCount.setTextColor(
                    ContextCompat.getColor(holder.itemView.context, android.R.color.darker_gray)
                )
            }
        }

        // A count of −1 is shown as "0". Other values, including other negatives, are shown as
        // they are.
        holder.binding.withInventoryUomCount.text = String.format(
            "%s",
            if (product.withInventoryCount == -1) "0" else product.withInventoryCount.toString()
        )

        holder.binding.withInventoryUomCount.setOnClickListener {
            if(viewModel.visit == null) {
                notLoginDialog()

                return@setOnClickListener
            }

            calculatorView = CalculatorView()
            calculatorView.setOutputMode(1)

            // Uses the same checks as the order calculator: null becomes zero, negatives are
            // clamped to zero with a toast, and more than 9 integer digits is rejected.
            calculatorView.setCalculatorResultListener { result ->
                var inventory = result ?: BigDecimal.ZERO

                // restrict invalid input
                if (inventory.compareTo(BigDecimal.ZERO) < 0) {

                    inventory = BigDecimal.ZERO
                    calculatorView.setValue(inventory.toDouble())
                    calculatorView.show(
                        (main.requireContext() as AppCompatActivity).supportFragmentManager,
                        "order calc"
                    )

                    Toast.makeText(main.requireContext(), R.string.invalid_input, Toast.LENGTH_LONG)
                        .show()
                }

                if (inventory.toBigInteger().toString().length > 9) {
                    Toast.makeText(context, "Maximum 9 digits allowed", Toast.LENGTH_SHORT)
                        .show()

                    return@setCalculatorResultListener
                }

                // The count is saved with whichever unit the spinner currently shows.
                val withInventoryUom = holder.binding.withInventoryUom.selectedItem.toString()

                repository.insertWithInventoryCountTemp(product, withInventoryUom,inventory, page, selectedTab)

                // Stored as an Int, so any decimal part is dropped, for example 4.9 becomes 4.
                product.withInventoryCount = inventory.toInt()

                // Respond to withInventoryCount change
                if(listener != null) {
                    listener?.let { it(product) }
                }

                // Refresh temp items
                viewModel.refreshTempTransactionItems()

                holder.binding.withInventoryUomCount.text =
                    getOrderDisplay(inventory.toDouble())
            }

            // A negative or unset count opens the calculator at zero.
            val previousInventoryCount =
                if (product.withInventoryCount < 0)
                    0.0
                else
                    product.withInventoryCount.toDouble()

            calculatorView.setValue(previousInventoryCount)
            calculatorView.show(main.parentFragmentManager, "CAL")
        }
    }

    /**
     * Adds quantity × priceWithTax for each unit with a positive quantity. Example: 2 × 50.00 + 1
     * × 600.00 = 700.00, which is then formatted by moneyFormatter.
     */
    private fun getTotalPrice(productUoms: List<VaofProductUnitOfMeasure>): String {
        var totalVal = 0.0

        for (uom in productUoms) {
            if (uom.numberOfOrder.toDouble() > 0) {
                totalVal += uom.numberOfOrder.toDouble() * uom.priceWithTax.toDouble()
            }
        }

        return StringUtils.moneyFormatter(totalVal)
    }

    private fun dpToPx(context: Context, dp: Int): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Not cancelable, so only the Close button, which closes the dialog by default, dismisses it.
     */
    private fun notLoginDialog () {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setTitle("Renbedor Message")
            .setMessage("Please log in to visit first")
            .setNegativeButton("Close", null)
            .setCancelable(false)
            .create()
            .show()
    }

    companion object {
        val DIFF_CALLBACK = object :
            DiffUtil.ItemCallback<VaofProduct>() {
            override fun areItemsTheSame(
                oldItem: VaofProduct,
                newItem: VaofProduct
            ): Boolean {
                // Rows are matched by onlineId. Whether a matched row is redrawn then depends on
                // the equals check below.
                return oldItem.onlineId == newItem.onlineId
            }

            override fun areContentsTheSame(
                oldItem: VaofProduct,
                newItem: VaofProduct
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}
