/*
 * Binds a paged list of booking products to order rows, each with per-unit quantity cells, a
 * with-inventory yes/no choice, a unit spinner with a count, an average-order label that cycles
 * through units, and a product image. Rows come from an internal list that setupData extends page
 * by page, ending it with one loading or end-of-data row whose viewType selects its holder.
 * Quantity and count edits go through a CalculatorView dialog, are written into the product
 * objects, and are saved through the view model's temp insert methods with page and selectedTab.
 * After saving, loadTempProducts is called and the optional listener is told. Edits that need a
 * visit show a login alert while viewModel.visit is null.
 */
package com.renbedor.android.sfa2_bso.adapter

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.renbedor.android.baof.BookingObjectOfProduct
import com.renbedor.android.baof.BookingObjectOfUom
import com.renbedor.android.databinding.ListSfa2BsoItemOrderBinding
import com.renbedor.android.sfa2_bso.Sfa2BookingSalesOrderConstants
import com.renbedor.android.sfa2_bso.fragment.Sfa2BsoCrossSellFragment
import com.renbedor.android.sfa2_bso.fragment.Sfa2BsoPriorityFragment
import com.renbedor.android.sfa2_bso.fragment.Sfa2BsoRpsFragment
import com.renbedor.android.sfa2_bso.fragment.Sfa2BsoUpsellFragment
import com.renbedor.android.sfa2_bso.view_model.Sfa2BsoViewModel
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.StringUtils
import com.renbedor.android.widgets.CalculatorView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.math.BigDecimal

/**
 * page and the tab name derived from main are passed with every temp write, so saved rows can be
 * told apart by screen and tab.
 */
class Sfa2BsoItemAdapter(
    val context: Context,
    val main: Fragment,
    val viewModel: Sfa2BsoViewModel,
    val page: Int
) :
    ListAdapter<BookingObjectOfProduct, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Called with the edited product after an order quantity or with-inventory count is saved;
     * while null, nothing is notified.
     */
    private  var listener: ((BookingObjectOfProduct) -> Unit)? = null

    fun setListener(listener: (BookingObjectOfProduct) -> Unit) {
        this.listener = listener
    }

    /**
     * Read once at construction; requireActivity throws if the fragment is not attached when the
     * adapter is built.
     */
    private var pref = main.requireActivity().getSharedPreferences("renbedor", AppCompatActivity.MODE_PRIVATE)

    /**
     * Rows shown come from this list, not from ListAdapter's submitted list, because getItemCount,
     * getItemViewType and onBindViewHolder all read it.
     */
    private var productList: ArrayList<BookingObjectOfProduct> = ArrayList()

    /**
     * Appended to every image URL, so a new sync date gives a different URL and Picasso does not
     * reuse images cached under an older sync; falls back to the current date-time if never
     * stored.
     */
    private var lastSyncDate = pref.getString("last_sync_date", DateTimeUtils.getDateTime())!!

    lateinit var calculatorView: CalculatorView
    lateinit var selectedTab: String

    init {
        // The tab key follows the host fragment's type: a Sfa2BsoRpsFragment host gives "rps", and
        // any fragment not listed gives "all".
        selectedTab = when (main) {
            is Sfa2BsoPriorityFragment -> { "priority" }
            is Sfa2BsoRpsFragment -> { "rps" }
            is Sfa2BsoUpsellFragment -> { "up_sell" }
            is Sfa2BsoCrossSellFragment -> { "cross_sell" }
            else -> { "all" }
        }
    }

    companion object {
        /**
         * Rows count as the same item when onlineId matches, and as unchanged when the products
         * are equal.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<BookingObjectOfProduct> =
            object : DiffUtil.ItemCallback<BookingObjectOfProduct>() {
                override fun areItemsTheSame(
                    oldItem: BookingObjectOfProduct,
                    newItem: BookingObjectOfProduct
                ): Boolean {
                    return oldItem.onlineId == newItem.onlineId
                }

                override fun areContentsTheSame(
                    oldItem: BookingObjectOfProduct,
                    newItem: BookingObjectOfProduct
                ): Boolean {
                    return oldItem == newItem
                }
            }
    }

    /**
     * viewType comes from each list entry; any value other than information or end-of-data,
     * including the loading trailer, gets the loading layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            Sfa2BookingSalesOrderConstants.VIEW_TYPE_INFORMATION -> {
                val binding: ListSfa2BsoItemOrderBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.list_sfa2_bso_item_order, parent, false
                )
                holder = MyViewHolder(binding)
            }
            Sfa2BookingSalesOrderConstants.VIEW_TYPE_EOL -> {
                val itemOrderSetEndOfListBinding = LayoutInflater.from(parent.context).inflate(R.layout.item_end_of_data, parent, false)
                holder = EndOfLineViewHolder(itemOrderSetEndOfListBinding)
            }
            else -> {
                val itemLoadingBinding = LayoutInflater.from(parent.context).inflate(R.layout.list_loading, parent, false)
                holder = LoadingViewHolder(itemLoadingBinding)
            }
        }
        return holder

    }

    /**
     * Includes the trailing row: 20 products with more pages pending give a count of 21.
     */
    override fun getItemCount(): Int {
        return productList.size
    }

    class MyViewHolder(val binding: ListSfa2BsoItemOrderBinding) :
        RecyclerView.ViewHolder(binding.root)

    class EndOfLineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class LoadingViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    override fun getItemViewType(position: Int): Int {
        return productList[position].viewType
    }

    /**
     * setup items of the list
     */
    fun setupData(newItems: List<BookingObjectOfProduct>?, hasMoreData: Boolean) {
        // Only a trailing loading or end-of-data row is dropped; if the last entry is a product
        // nothing is removed. Example: [p1, p2, LOADING] plus three new items with hasMoreData
        // false becomes [p1, p2, n1, n2, n3, EOL].
        if (productList.isNotEmpty()) {
            if (productList.last().viewType != Sfa2BookingSalesOrderConstants.VIEW_TYPE_INFORMATION)
                productList.removeAt(productList.lastIndex)
        }
        // With null items the trailer is still replaced, so setupData(null, false) turns the
        // loading row into the end row.
        if (newItems != null) {
            productList.addAll(newItems)
        }

        // trailing row: 2 = loading, 3 = end of data
        val loadingItem = BookingObjectOfProduct()
        loadingItem.viewType = if (hasMoreData) {
            Sfa2BookingSalesOrderConstants.VIEW_TYPE_LOADING
        } else {
            Sfa2BookingSalesOrderConstants.VIEW_TYPE_EOL
        }
        productList.add(loadingItem)
        notifyDataSetChanged()
    }

    /**
     * Leaves no trailing row at all; the next setupData call adds one.
     */
    fun resetData() {
        productList.clear()
        notifyDataSetChanged()
    }

    /**
     * Only product rows need binding; loading and end-of-data rows are static layouts.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is MyViewHolder -> {
                val product = productList[position]
                holder.binding.model = product
                val uomList = product.uoms
                // null when the product has no units, which makes the average label read "N/A" and
                // leaves its tag empty.
                val defaultUom = uomList.firstOrNull()
                setupResponsiveItemList(holder)
                setupImage(holder.binding, product.imagePath)
                setupOrderQty(product, holder, holder.bindingAdapterPosition)
                setupWithInventory(product, holder, holder.bindingAdapterPosition)
                setupClickOnListener(product, holder)
                setupWithInventorySpinner(product, holder)
                // setupAveOrder only attaches the click handler; setupAveOrderUom right after sets
                // the first unit's text and the tag that handler reads.
                setupAveOrder(holder)
                setupAveOrderUom(holder.binding, product, defaultUom)
                // Applies the model binding now rather than on the next frame, so the row is
                // complete before it is measured.
                holder.binding.executePendingBindings()
            }
        }
    }

    private fun setupClickOnListener(product: BookingObjectOfProduct, holder: MyViewHolder) {
        // Yes marks the product 1, enables the unit and count, takes the spinner's first unit as
        // default, and saves the flag as "1".
        holder.binding.withInventoryYes.setOnClickListener{
            product.withInventory = 1
            holder.binding.withInventoryUom.isEnabled = true
            holder.binding.withInventoryUomCount.isEnabled = true
            holder.binding.withInventoryUomCount.setTextColor(ContextCompat.getColor(holder.itemView.context, android.R.color.black))
            // A product with no units leaves withInventoryUom unchanged.
            if((holder.binding.withInventoryUom.adapter).count > 0) {
                product.withInventoryUom = holder.binding.withInventoryUom.adapter.getItem(0).toString()
            }
            viewModel.insertWithInventoryCheckTemp(product, "1", page, selectedTab)
            viewModel.loadTempProducts()
        }

        // No marks the product 2 and saves "0" before the unit and count are cleared, so the
        // insert receives the product with its previous unit and count.
        holder.binding.withInventoryNo.setOnClickListener {
            product.withInventory = 2
            holder.binding.withInventoryUom.isEnabled = false
            viewModel.insertWithInventoryCheckTemp(product, "0", page, selectedTab)
            product.withInventoryUom = ""
            product.withInventoryCount = 0
            holder.binding.withInventoryUomCount.text = "0"
            holder.binding.withInventoryUomCount.isEnabled = false
            holder.binding.withInventoryUomCount.setTextColor(ContextCompat.getColor(holder.itemView.context, android.R.color.darker_gray))
            viewModel.loadTempProducts()
        }
    }

    private fun setupWithInventorySpinner(product: BookingObjectOfProduct, holder: MyViewHolder) {
        val spinner = holder.binding.withInventoryUom
        // Entries follow product.uoms order, so a spinner position is also an index into
        // product.uoms.
        val uoms = product.uoms.map { it.unitOfMeasure }
        val adapter =
            ArrayAdapter(main.requireContext(), android.R.layout.simple_spinner_item, uoms)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
        // Restores the unit last chosen for this product, since recycled rows would otherwise show
        // index 0.
        spinner.setSelection(product.withInventoryUomPosition)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val text = parent.getItemAtPosition(position).toString()
                // A unit change is saved only when a count above zero exists and a visit is
                // active; the local unit and position are updated either way.
                if (product.withInventoryCount > 0 && viewModel.visit != null) {
                    viewModel.insertWithInventoryUomTemp(product, text, page, selectedTab)
                }
                product.withInventoryUom = text
                product.withInventoryUomPosition = position
            }
            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }

    private fun setupImage(binding: ListSfa2BsoItemOrderBinding, imagePath: String) {
        // The placeholder is set first so a recycled row does not keep showing the previous
        // product's image while the new one loads.
        val placeholder = ContextCompat.getDrawable(main.requireContext(), R.drawable.quick_map_image_if_empty)
        binding.productImage.setImageDrawable(placeholder)
        if (imagePath.isNotEmpty()) {
            // Path p becomes p?timestamp= followed by lastSyncDate; the tag keeps the bare path.
            val url = "$imagePath?timestamp=$lastSyncDate"
            binding.productImage.tag = imagePath
            Picasso.get()
                .load(url)
                .placeholder(R.drawable.quick_map_image_if_empty)
                .error(R.drawable.image_error_placeholder)
                .into(binding.productImage)
            binding.productImagePlaceholder.visibility = View.GONE
            binding.productImage.visibility = View.VISIBLE
            binding.productImage.setOnClickListener{
                showImageDialog(url)
            }
        } else {
            binding.productImage.setImageDrawable(placeholder)
            binding.productImagePlaceholder.visibility = View.VISIBLE
            binding.productImage.visibility = View.GONE
        }
    }

    private fun showImageDialog(imageUrl: String) {
        // The dialog is shown at once with the placeholder, and each Picasso callback calls show
        // again once loading ends, whether it succeeded or failed.
        val dialog = Dialog(main.requireContext())
        dialog.setContentView(R.layout.dialog_sfa_user_image)
        val sourceImage = dialog.findViewById<ImageView>(R.id.source_image)
        Picasso.get()
            .load(imageUrl)
            .placeholder(R.drawable.image_placeholder)
            .error(R.drawable.image_error_placeholder)
            .into(sourceImage, object : Callback {
                override fun onSuccess () {
                    dialog.show()
                }
                override fun onError(e: Exception?) {
                    e?.printStackTrace()
                    dialog.show()
                }
            })
        dialog.show()
    }

    private fun setupAveOrder(holder: MyViewHolder) {
        holder.binding.aveOrder.setOnClickListener {
            // The tag is the Pair(index, product) written by setupAveOrderUom; with no tag
            // (product without units) the tap is ignored.
            val position = holder.binding.aveOrder.tag as? Pair<*, *> ?: return@setOnClickListener
            val positions = position.first as Int
            val productTemp = position.second as BookingObjectOfProduct
            // Cycles to the next unit and wraps: with 3 units, index 2 gives (2 + 1) % 3 = 0.
            val nextPosition = (positions + 1) % productTemp.uoms.size
            val uomTemp = productTemp.uoms[nextPosition]
            setupAveOrderUom(holder.binding, productTemp, uomTemp)
        }
    }

    /**
     * Shows the view model's average order for one unit, formatted to two decimals and followed by
     * the unit name when it has one.
     */
    private fun setupAveOrderUom(binding: ListSfa2BsoItemOrderBinding, product: BookingObjectOfProduct, uom: BookingObjectOfUom?) {
        var text = "N/A"
        if (uom != null) {
            try {
                val itemCode = uom.itemCode
                val uomValue = uom.unitOfMeasure
                val aveByUom = StringUtils.twoDecimalFormatter(viewModel.getAveOrderByUom(itemCode, uom))
                text = if (uomValue.isNotEmpty()) {
                    "$aveByUom ${uom.unitOfMeasure}"
                } else {
                    aveByUom
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Only the exact string "0" is shown as "N/A"; other formatted values pass through.
        text = if(text != "0") text
        else "N/A"
        binding.aveOrder.text = text
        if (uom != null) {
            // indexOf uses equality, so the first unit equal to uom gives the index the next tap
            // starts from.
            binding.aveOrder.tag = Pair(product.uoms.indexOf(uom), product)
        } else {
            binding.aveOrder.tag = null
        }
    }

    private fun setupResponsiveItemList(holder: MyViewHolder) {
    }

    /**
     * Negative values show an empty field and fractions are truncated: 2.7 shows "2".
     */
    private fun getOrderDisplay(order: Double): Editable {
        val newText = if (order >= 0) order.toInt().toString() else ""
        return Editable.Factory.getInstance().newEditable(newText)
    }

    private fun setupOrderQty(
        product: BookingObjectOfProduct,
        holder: MyViewHolder,
        position: Int
    ) {
        // Cells are rebuilt on every bind; clearing first keeps a recycled holder from stacking
        // cells from earlier products.
        holder.binding.orderUomsQtyContainer.removeAllViews()
        val uoms = product.uoms
        // Written on each calculator result but read nowhere in this adapter, and recreated on
        // every bind.
        val orderMap: MutableMap<String, BigDecimal> = LinkedHashMap()

        for (i in uoms.indices) {

            val uomLinearLayout = LinearLayout(main.requireContext())
            uomLinearLayout.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            uomLinearLayout.orientation = LinearLayout.HORIZONTAL

            val order = EditText(main.requireContext())
            order.setPadding(24, 7, 24, 7)
            order.setBackgroundResource(R.drawable.cell_background)

            order.textSize = 16f
            order.gravity = Gravity.CENTER
            order.maxLines = 1
            order.setSingleLine(true)
            // Not focusable or editable by keyboard, so taps only open the calculator.
            order.isFocusable = false
            order.isClickable = false
            order.inputType = InputType.TYPE_CLASS_NUMBER

            // The tag, item code plus unit name, identifies the cell in the click handler and keys
            // orderMap.
            order.tag = product.itemCode + uoms[i].unitOfMeasure

            val density = order.context.resources.displayMetrics.density
            // dp to px with rounding: at density 2.0, 100 * 2.0 + 0.5 = 200.5 becomes 200 px.
            val widthInPx = (100 * density + 0.5f).toInt()
            val layoutParams =
                LinearLayout.LayoutParams(widthInPx, LinearLayout.LayoutParams.WRAP_CONTENT)

            order.layoutParams = layoutParams

            order.text = Editable.Factory.getInstance().newEditable(product.getOrderDisplay(uoms[i].unitOfMeasure))
            holder.binding.totalOrder.text = String.format("PHP %s", getTotalPrice(product.uoms))
            order.setOnClickListener {
                // Without a visit the calculator never opens; only the login alert appears.
                if (viewModel.visit == null) {
                    notLoginDialog()
                    return@setOnClickListener
                }
                val tag = it.tag
                if (tag !is String) {
                    return@setOnClickListener
                }
                val tempTag = tag
                calculatorView = CalculatorView()
                calculatorView.setOutputMode(1)
                calculatorView.setCalculatorResultListener {
                    // A null result counts as zero; a negative one is clamped to zero, the
                    // calculator is reopened at 0 with a toast, and the zero is still saved below.
                    var tempOrder = it ?: BigDecimal.ZERO
                    if (tempOrder < BigDecimal.ZERO) {
                        tempOrder = BigDecimal.ZERO
                        calculatorView.setValue(tempOrder.toDouble())
                        calculatorView.show((main.requireContext() as AppCompatActivity).supportFragmentManager, "order calc")
                        Toast.makeText(main.requireContext(), R.string.invalid_input, Toast.LENGTH_LONG).show()
                    }
                    orderMap[tempTag] = tempOrder
                    if (tempOrder.toDouble() >= 0) {
                        val uomTemp = uoms[i]
                        uomTemp.order = tempOrder.toDouble()
                        // The first positive quantity on a product with no inventory choice (0)
                        // selects Yes automatically and enables its controls.
                        if(tempOrder.toDouble() > 0 && product.withInventory == 0) {
                            product.withInventory = 1
                            holder.binding.withInventoryYes.isChecked = true
                            holder.binding.withInventoryNo.isChecked = false
                            holder.binding.withInventoryUom.isEnabled = true
                            holder.binding.withInventoryUomCount.isEnabled = true
                            holder.binding.withInventoryUomCount.setTextColor(ContextCompat.getColor(holder.itemView.context, android.R.color.black))
                        }
                        // The temp insert runs before product.setOrder, then temps are reloaded
                        // and the listener gets the updated product.
                        viewModel.insertOrderProductTemp(product, uomTemp, tempOrder, page, selectedTab)
                        product.setOrder(
                            tempOrder.toDouble(),
                            uoms[i].unitOfMeasure
                        )
                        viewModel.loadTempProducts()
                        listener?.let { it1 -> it1(product) }
                    }
                    // The total and the cell are redrawn from the product's stored values, not
                    // from the raw calculator input.
                    holder.binding.totalOrder.text = ""
                    holder.binding.totalOrder.text = String.format("PHP %s", getTotalPrice(product.uoms))
                    order.text = Editable.Factory.getInstance().newEditable(product.getOrderDisplay(uoms[i].unitOfMeasure))
                }

                // The calculator starts at the cell's current text; text that is not a number,
                // such as an empty cell, starts it at 0.
                val input = order.text.toString()
                val value = try {
                    BigDecimal(input)
                } catch (e: NumberFormatException) {
                    BigDecimal.ZERO
                }
                calculatorView.setValue(value.toDouble())
                calculatorView.show(main.parentFragmentManager, "CAL")
            }

            val uom = TextView(main.requireContext())
            uom.text = uoms[i].unitOfMeasure
            uom.setPadding(12, 7, 12, 7)
            uom.setBackgroundResource(R.drawable.cell_background)
            uom.textSize = 16f
            uom.gravity = Gravity.CENTER
            //convert dp to pixel
            val density1 = uom.context.resources.displayMetrics.density
            // The unit label is 80 dp wide, converted the same way as the quantity cell.
            val widthInPx1 = (80 * density1 + 0.5f).toInt()
            val layoutParams1 = LinearLayout.LayoutParams(widthInPx1, LinearLayout.LayoutParams.WRAP_CONTENT)
            uom.layoutParams = layoutParams1

            uomLinearLayout.addView(order)
            uomLinearLayout.addView(uom)
            holder.binding.orderUomsQtyContainer.addView(uomLinearLayout)
        }
    }

    private fun setupWithInventory(
        product: BookingObjectOfProduct,
        holder: MyViewHolder,
        adapterPosition: Int
    ) {
        // The count cell shows the stored integer count; taps open the calculator even when its
        // controls look disabled, if the view still receives clicks.
        holder.binding.withInventoryUomCount.text = product.withInventoryCount.toString()
        holder.binding.withInventoryUomCount.setOnClickListener {
            calculatorView = CalculatorView()
            calculatorView.setOutputMode(1)
            calculatorView.setCalculatorResultListener {
                // Unlike the quantity cells, the visit is checked when the result arrives, so the
                // calculator opens without a visit but nothing is saved.
                if (viewModel.visit == null) {
                    notLoginDialog()
                    return@setCalculatorResultListener
                }
                var tempWithInventory = it ?: BigDecimal.ZERO
                if (tempWithInventory < BigDecimal.ZERO) {
                    tempWithInventory = BigDecimal.ZERO
                    calculatorView.setValue(tempWithInventory.toDouble())
                    calculatorView.show((main.requireContext() as AppCompatActivity).supportFragmentManager, "order calc")
                    Toast.makeText(main.requireContext(), R.string.invalid_input, Toast.LENGTH_LONG).show()
                }
                // Saved with the unit currently selected in the spinner, not
                // product.withInventoryUom.
                viewModel.insertWithInventoryCountTemp(product, holder.binding.withInventoryUom.selectedItem.toString(), tempWithInventory, page, selectedTab)
                // toInt truncates: a result of 3.9 stores a count of 3.
                product.withInventoryCount = tempWithInventory.toInt()
                this.listener?.let { it1 -> it1(product) }
                viewModel.loadTempProducts()
                holder.binding.withInventoryUomCount.text = getOrderDisplay(tempWithInventory.toDouble())
            }
            calculatorView.setValue(product.withInventoryCount.toDouble())
            calculatorView.show(main.parentFragmentManager, "CAL")
        }
        // 1 means Yes with controls enabled, 2 means No, and 0 means no choice yet; both 2 and 0
        // disable and grey out the count.
        when(product.withInventory) {
            1 -> {
                holder.binding.withInventoryYes.isChecked = true
                holder.binding.withInventoryNo.isChecked = false
                holder.binding.withInventoryUom.isEnabled = true
                holder.binding.withInventoryUomCount.isEnabled = true
                holder.binding.withInventoryUomCount.setTextColor(ContextCompat.getColor(holder.itemView.context, android.R.color.black))
            }
            2 -> {
                holder.binding.withInventoryYes.isChecked = false
                holder.binding.withInventoryNo.isChecked = true
                holder.binding.withInventoryUom.isEnabled = false
                holder.binding.withInventoryUomCount.isEnabled = false
                holder.binding.withInventoryUomCount.setTextColor(ContextCompat.getColor(holder.itemView.context, android.R.color.darker_gray))
            }
            0 -> {
                holder.binding.withInventoryYes.isChecked = false
                holder.binding.withInventoryNo.isChecked = false
                holder.binding.withInventoryUom.isEnabled = false
                holder.binding.withInventoryUomCount.isEnabled = false
                holder.binding.withInventoryUomCount.setTextColor(ContextCompat.getColor(holder.itemView.context, android.R.color.darker_gray))
            }
        }
    }

    /**
     * Sums order times listPriceWithTax over units with a positive order: 2 × 50.0 plus 1 × 30.0
     * gives 130.0 before formatting.
     */
    private fun getTotalPrice(productUoms: List<BookingObjectOfUom>): String {
        var totalPrice = 0.0
        for(uom in productUoms) {
            if(uom.order > 0) {
                totalPrice += uom.order * uom.listPriceWithTax
            }
        }
        return StringUtils.moneyFormatter(totalPrice)
    }

    /**
     * Built with the constructor context and not cancelable, so only the Close button dismisses
     * it.
     */
    private fun notLoginDialog() {
        AlertDialog.Builder(context)
            .setTitle("Northwind Message")
            .setMessage("Please log in to visit first")
            .setNegativeButton("Close", null)
            .setCancelable(false)
            .create()
            .show()
    }
}
