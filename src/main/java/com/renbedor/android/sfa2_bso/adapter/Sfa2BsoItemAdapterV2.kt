/*
 * Shows a paged product list for booking a sales order, where each product row lets the user mark
 * whether inventory was counted, enter an inventory count with a unit, and enter order quantities
 * per unit through a calculator dialog. setupData appends pages to the ListAdapter's current list,
 * drops products whose itemCode is already present, and keeps exactly one loading or end-of-data
 * row at the end. onBindViewHolder wires each product row through a fixed run of setup helpers
 * that reset the recycled views and attach fresh listeners. Saving an edit needs viewModel.visit
 * to be set; the Yes/No buttons and both calculators show a login prompt without it. Saved edits
 * are written to the view model as temporary records tagged with page and selectedTab and are
 * followed by loadTempProducts, and quantity and count edits also invoke the optional listener.
 */
package com.renbedor.android.sfa2_bso.adapter

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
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
import android.widget.Spinner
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
 * RecyclerView adapter for SFA2 BSO Order List
 * Uses DiffUtil to compute list updates
 */
class Sfa2BsoItemAdapterV2(
    val context: Context,
    val main: Fragment,
    val viewModel: Sfa2BsoViewModel,
    val page: Int
) : ListAdapter<BookingObjectOfProduct, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<BookingObjectOfProduct> = object : DiffUtil.ItemCallback<BookingObjectOfProduct>() {
            // Rows count as the same item when their itemCode matches; the loading and end-of-data
            // rows built in setupData carry whatever itemCode a fresh BookingObjectOfProduct has.
            override fun areItemsTheSame(oldItem: BookingObjectOfProduct, newItem: BookingObjectOfProduct): Boolean {
                return oldItem.itemCode == newItem.itemCode
            }

            // Content equality relies on BookingObjectOfProduct's equals, so whether a field
            // change causes a rebind depends on that class.
            override fun areContentsTheSame(oldItem: BookingObjectOfProduct, newItem: BookingObjectOfProduct): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Optional callback that receives the product after an inventory count or an order quantity is
     * saved; it stays null until setListener is called, and it is then skipped.
     */
    private var listener: ((BookingObjectOfProduct) -> Unit)? = null
    private lateinit var pref: SharedPreferences
    /**
     * Appended as a timestamp query to every image URL, so a new sync produces a different URL and
     * Picasso fetches the image again; when no sync date is stored, the current time is used
     * instead.
     */
    private var lastSyncDate: String
    /**
     * lateinit, so reading it before the first tap on an inventory count throws; each tap replaces
     * it with a new calculator.
     */
    lateinit var calculatorView: CalculatorView
    /**
     * Passed with page to each temporary insert call on the view model; it is fixed for the
     * adapter's lifetime because it depends only on the fragment type.
     */
    internal var selectedTab: String

    init {
        // requireActivity throws if the fragment is not attached, so the adapter must be built
        // after attachment.
        pref = main.requireActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        // The !! holds because a non-null default is supplied when the key is missing.
        lastSyncDate = pref.getString("last_sync_date", DateTimeUtils.getDateTime())!!

        // Determine which tab we are in
        selectedTab = when (main) {
            is Sfa2BsoPriorityFragment -> "priority"
            is Sfa2BsoRpsFragment -> "rps"
            is Sfa2BsoUpsellFragment -> "up_sell"
            is Sfa2BsoCrossSellFragment -> "cross_sell"
            else -> "all"
        }
    }

    /**
     * Maps the view type stored on each list element to a layout. Information rows get the
     * data-bound product layout, end-of-data rows get a footer, and any other type falls back to
     * the loading layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            Sfa2BookingSalesOrderConstants.VIEW_TYPE_INFORMATION -> {
                val binding = DataBindingUtil.inflate<ListSfa2BsoItemOrderBinding>(
                    LayoutInflater.from(context),
                    R.layout.list_sfa2_bso_item_order,
                    parent,
                    false
                )
                MyViewHolder(binding)
            }
            Sfa2BookingSalesOrderConstants.VIEW_TYPE_EOL -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_end_of_data, parent, false)
                EndOfLineViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.list_loading, parent, false)
                LoadingViewHolder(view)
            }
        }
    }

    fun setListener(listener: (BookingObjectOfProduct) -> Unit) {
        this.listener = listener
    }

    /**
     * Includes the trailing loading or end-of-data row, so a list with one page of 20 products
     * reports 21.
     */
    override fun getItemCount() = currentList.size

    /**
     * The view type comes from the element itself, which is how the footer element added by
     * setupData selects the loading or end-of-data holder.
     */
    override fun getItemViewType(position: Int) = currentList[position].viewType

    /**
     * Load more product data
     */
    fun setupData(newItems: List<BookingObjectOfProduct>?, hasMoreData: Boolean) {
        // Works on a copy because currentList is read-only; submitList then diffs the copy against
        // the shown list.
        val updatedList = currentList.toMutableList()

        // Remove loading indicator if exists
        if (updatedList.isNotEmpty() && updatedList.last().viewType != Sfa2BookingSalesOrderConstants.VIEW_TYPE_INFORMATION) {
            // Only the last element can be a footer, since each call appends exactly one. Example:
            // [A, B, loading] plus new items [B, C] with hasMoreData false becomes [A, B, C,
            // end-of-data].
            updatedList.removeAt(updatedList.lastIndex)
        }

        // Add new data
        newItems?.forEach { product ->
            if (updatedList.none { it.itemCode == product.itemCode }) {
                // A new item whose itemCode is already listed is dropped even if its other fields
                // differ. Each new item scans the whole list, so the cost grows with list size
                // times page size.
                updatedList.add(product)
            }
        }

        // Add loading or end-of-data indicator
        val loadingObject = BookingObjectOfProduct().apply {
            // This blank product carries only a view type. onBindViewHolder skips it because its
            // holder is not a MyViewHolder.
            viewType = if (hasMoreData) Sfa2BookingSalesOrderConstants.VIEW_TYPE_LOADING else Sfa2BookingSalesOrderConstants.VIEW_TYPE_EOL
        }
        updatedList.add(loadingObject)

        // ListAdapter computes the diff off the main thread, so currentList reflects this list
        // only after the diff completes.
        submitList(updatedList)
    }

    fun resetData() {
        // Clears the footer too, so the next setupData starts from an empty list and adds a fresh
        // footer.
        submitList(emptyList())
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            val product = getItem(position)
            holder.binding.setModel(product)

            val sfaUomList: List<BookingObjectOfUom> = product.uoms
            // The first unit is the one shown initially for the average order. It is null when the
            // product has no units, and setupAveOrderUom then shows N/A.
            val sfaUom: BookingObjectOfUom? = sfaUomList.firstOrNull()

            // Set flags FIRST
            holder.binding.withInventoryYes.setChecked(false)
            holder.binding.withInventoryNo.setChecked(false)

            // Clear RadioGroup states
            holder.binding.inventoryStatusGroup.clearCheck()

            // Then setup UI
            setupImage(holder.binding, product.imagePath)
            // Each helper replaces listeners, text and child views on the recycled holder, so
            // state from a previously bound product does not carry into this row.
            setupOrderQty(product, holder, holder.bindingAdapterPosition)
            setupWithInventory(product, holder)
            setupClickOnListener(product, holder)
            setupWithInventorySpinner(product, holder)
            setupAveOrder(holder)
            // setupAveOrderUom also stores the position tag that the tap handler from
            // setupAveOrder reads later, so the two calls work as a pair.
            setupAveOrderUom(holder.binding, product, sfaUom)

            // Applies the model binding at once instead of on the next frame, so the row has its
            // final content before it is measured.
            holder.binding.executePendingBindings()
        }
    }



    /**
     * Yes stores withInventory 1 and No stores 2, and 0 means neither was chosen. These are the
     * same codes setupWithInventory switches on when a row is rebound.
     */
    private fun setupClickOnListener(product: BookingObjectOfProduct,
                                     holder: MyViewHolder) {
        holder.binding.withInventoryYes.setOnClickListener {
            // Without a visit, the visual check is reverted and nothing is stored on the product
            // or in the view model.
            if (viewModel.visit == null) {
                holder.binding.withInventoryYes.setChecked(false) // undo check
                notLoginDialog()
                return@setOnClickListener
            }

            product.withInventory = 1

            // Enable spinner and input
            holder.binding.withInventoryUom.isEnabled = true
            holder.binding.withInventoryUomCount.isEnabled = true
            holder.binding.withInventoryUomCount.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    android.R.color.black
                )
            )

            // Set first UOM if available
            val spinner = holder.binding.withInventoryUom
            if (spinner.adapter.count > 0) {
                // Takes the spinner's first entry, not its current selection, as the unit recorded
                // with the status.
                product.withInventoryUom = spinner.adapter.getItem(0).toString()
            }

            // Save as temp
            viewModel.insertWithInventoryCheckTemp(product, "1", page, selectedTab)
            viewModel.loadTempProducts()

            // Trigger UI update using DiffUtil
            val updatedList = currentList.toMutableList()
            // Writes the mutated product back at the holder's current adapter position before
            // resubmitting the copied list.
            updatedList[holder.bindingAdapterPosition] = product
            submitList(updatedList)
        }

        holder.binding.withInventoryNo.setOnClickListener {
            if (viewModel.visit == null) {
                holder.binding.withInventoryNo.setChecked(false) // undo check
                notLoginDialog()
                return@setOnClickListener
            }

            // Set first UOM if available
            val spinner = holder.binding.withInventoryUom
            if (spinner.adapter.count > 0) {
                product.withInventoryUom = spinner.adapter.getItem(0).toString()
            }

            product.withInventory = 2
            // No also zeroes the count. The count field is shown as 0 and disabled, so it takes no
            // taps until Yes is chosen.
            product.withInventoryCount = 0

            // Visually disable input
            holder.binding.withInventoryUomCount.setText("0")
            holder.binding.withInventoryUom.isEnabled = false
            holder.binding.withInventoryUomCount.isEnabled = false
            holder.binding.withInventoryUomCount.setTextColor(
                ContextCompat.getColor(holder.itemView.context, android.R.color.darker_gray)
            )

            // Save as temp
            viewModel.insertWithInventoryCheckTemp(product, "2", page, selectedTab)
            viewModel.loadTempProducts()

            // Trigger UI update using DiffUtil
            val updatedList = currentList.toMutableList()
            updatedList[holder.bindingAdapterPosition] = product
            submitList(updatedList)
        }

    }



    /**
     * Builds a new ArrayAdapter from the product's unit names on every bind and restores the saved
     * selection by position.
     */
    private fun setupWithInventorySpinner(product: BookingObjectOfProduct, myViewHolder: MyViewHolder) {
        val spinner: Spinner = myViewHolder.binding.withInventoryUom
        val uoms: List<String?> = product.uoms.map { it.unitOfMeasure }

        val spinnerAdapter: ArrayAdapter<String> = ArrayAdapter(
            main.requireContext(),
            android.R.layout.simple_spinner_item,
            uoms
        )

        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.setAdapter(spinnerAdapter)
        // withInventoryUomPosition must lie within the uoms range. The listener below updates it,
        // so the choice survives a rebind.
        spinner.setSelection(product.withInventoryUomPosition)

        spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, pos: Int, id: Long) {
                val selectedUom = adapterView.getItemAtPosition(pos).toString()

                // The unit is saved only once a Yes/No status exists and a visit is active; the
                // product fields below are updated either way.
                if (product.withInventory != 0 && viewModel.visit != null) {
                    viewModel.insertWithInventoryUomTemp(product, selectedUom, page, selectedTab)
                }

                product.withInventoryUom = selectedUom
                product.withInventoryUomPosition = pos
            }

            override fun onNothingSelected(parent: AdapterView<*>) { }
        })
    }


    /**
     * Resets the image to the default drawable first, so a recycled row does not show the previous
     * product's picture while the new one loads.
     */
    private fun setupImage(binding: ListSfa2BsoItemOrderBinding,
                           imagePath: String) {

        val defaultDrawable = ContextCompat.getDrawable(
            main.requireContext(),
            R.drawable.quick_map_image_if_empty
        )

        binding.productImage.setImageDrawable(defaultDrawable)

        if (imagePath.isNotEmpty()) {
            val imagePathTimeStamp = "$imagePath?timestamp=$lastSyncDate"
            // The tag holds the plain path, without the timestamp query.
            binding.productImage.tag = imagePath
            Picasso.get()
                .load(imagePathTimeStamp)
                .placeholder(R.drawable.quick_map_image_if_empty)
                .error(R.drawable.image_error_placeholder)
                .into(binding.productImage)

            binding.productImagePlaceholder.visibility = View.GONE
            binding.productImage.visibility = View.VISIBLE

            // The enlarged dialog loads the same timestamped URL as the row.
            binding.productImage.setOnClickListener {
                showImageDialog(imagePathTimeStamp)
            }

        } else {
            // Show placeholder layout
            binding.productImage.setImageDrawable(defaultDrawable)
            binding.productImagePlaceholder.visibility = View.VISIBLE
            binding.productImage.visibility = View.GONE
        }
    }

    /**
     * The dialog starts with the placeholder drawable, and Picasso fills in the real image or the
     * error drawable when loading ends.
     */
    private fun showImageDialog(imageUrl: String) {
        val imageDialog = Dialog(main.requireContext())
        imageDialog.setContentView(R.layout.dialog_sfa_user_image)
        val sourceImage = imageDialog.findViewById<ImageView>(R.id.source_image)

        Picasso.get()
            .load(imageUrl)
            .placeholder(R.drawable.image_placeholder)
            .error(R.drawable.image_error_placeholder)
            .into(sourceImage, object : Callback {
                override fun onSuccess() {
                    imageDialog.show()
                }

                override fun onError(e: Exception?) {
                    e?.printStackTrace()
                    imageDialog.show()  // Still show dialog even if error
                }
            })

        imageDialog.show()
    }


    /**
     * Tapping the average cycles to the product's next unit. With three units and the tag at
     * position 2, (2 + 1) % 3 gives 0, so it wraps to the first unit.
     */
    private fun setupAveOrder(holder: MyViewHolder) {
        holder.binding.aveOrder.setOnClickListener {
            // The tag is set by setupAveOrderUom; when it is missing, no unit is shown and the tap
            // is ignored.
            val currentTag = holder.binding.aveOrder.tag as? Pair<Int, BookingObjectOfProduct> ?: return@setOnClickListener
            // Also guards the modulo below against a divisor of zero.
            if (currentTag.second.uoms.isEmpty()) return@setOnClickListener
            val currentPosition = currentTag.first
            val currentBookingObjectOfProduct = currentTag.second

            // Move to the next position circularly
            val nextPosition = (currentPosition + 1) % currentBookingObjectOfProduct.uoms.size
            val nextBookingObjectOfUom = currentBookingObjectOfProduct.uoms[nextPosition]

            // Update the display with the next UOM
            setupAveOrderUom(holder.binding, currentBookingObjectOfProduct, nextBookingObjectOfUom)
        }
    }

    /**
     * Builds the formatted average followed by the unit name. Any exception from the view model
     * lookup or the formatter becomes N/A.
     */
    private fun setupAveOrderUom(binding: ListSfa2BsoItemOrderBinding,
                                 product: BookingObjectOfProduct,
                                 sfaUom: BookingObjectOfUom?) {

        val aveOrderStr = if (sfaUom != null) {
            try {
                var aveOrder = StringUtils.twoDecimalFormatter(viewModel.getAveOrderByUom(sfaUom.itemCode, sfaUom))
                if (sfaUom.unitOfMeasure.isNotEmpty()) {
                    aveOrder += " " + (sfaUom.unitOfMeasure)
                }
                aveOrder
            } catch (e: Exception) {
                e.printStackTrace()
                "N/A"
            }
        } else {
            "N/A"
        }

        // Compares the whole string, so only a result that is exactly "0" maps to N/A; a value
        // with a unit name appended never matches.
        val displayAveOrder = if (aveOrderStr == "0") "N/A" else aveOrderStr
        binding.aveOrder.setText(displayAveOrder)

        sfaUom?.let {
            // indexOf relies on BookingObjectOfUom equals. If the unit is not found, the position
            // is -1, and the next tap goes to (-1 + 1) % size, which is 0.
            val position = product.uoms.indexOf(it)
            binding.aveOrder.setTag(Pair(position, product))
        } ?: binding.aveOrder.setTag(null)

    }



    /**
     * Mirrors the stored status: 1 checks Yes and enables the count and unit fields in black, 2
     * checks No, and any other value checks neither. Both of those cases disable the fields in
     * gray.
     */
    private fun setupWithInventory(product: BookingObjectOfProduct, holder: MyViewHolder) {
        holder.binding.inventoryStatusGroup.clearCheck()

        // Set initial state based on withInventory value
        when (product.withInventory) {
            1 -> {
                holder.binding.withInventoryYes.setChecked(true)
                holder.binding.withInventoryNo.setChecked(false)
                holder.binding.withInventoryUom.setEnabled(true)
                holder.binding.withInventoryUomCount.setEnabled(true)
                holder.binding.withInventoryUomCount.setTextColor(
                    ContextCompat.getColor(holder.itemView.context, android.R.color.black)
                )
            }
            2 -> {
                holder.binding.withInventoryYes.setChecked(false)
                holder.binding.withInventoryNo.setChecked(true)
                holder.binding.withInventoryUom.setEnabled(false)
                holder.binding.withInventoryUomCount.setEnabled(false)
                holder.binding.withInventoryUomCount.setTextColor(
                    ContextCompat.getColor(holder.itemView.context, android.R.color.darker_gray)
                )
            }
            else -> {
                holder.binding.withInventoryYes.setChecked(false)
                holder.binding.withInventoryNo.setChecked(false)
                holder.binding.withInventoryUom.setEnabled(false)
                holder.binding.withInventoryUomCount.setEnabled(false)
                holder.binding.withInventoryUomCount.setTextColor(
                    ContextCompat.getColor(holder.itemView.context, android.R.color.darker_gray)
                )
            }
        }

        // The stored count is shown even while the fields are disabled.
        holder.binding.withInventoryUomCount.setText(product.withInventoryCount.toString())

        holder.binding.withInventoryUomCount.setOnClickListener {
            // A fresh calculator is created for each tap. The result listener refers back to it
            // through the calculatorView field.
            calculatorView = CalculatorView().apply {
                setOutputMode(1)
                setCalculatorResultListener { userValue ->
                    if (viewModel.visit == null) {
                        notLoginDialog()
                        return@setCalculatorResultListener
                    }

                    var number = userValue ?: BigDecimal.ZERO
                    // A negative result is clamped to zero, the calculator is shown again at 0,
                    // and the user is told the input was invalid.
                    if (number < BigDecimal.ZERO) {
                        number = BigDecimal.ZERO
                        calculatorView.setValue(number.toDouble())
                        calculatorView.show((main.requireContext() as AppCompatActivity).supportFragmentManager, "order calc")
                        Toast.makeText(main.requireContext(), R.string.invalid_input, Toast.LENGTH_LONG).show()
                    }

                    // Only the integer part is counted: 123456789.5 has 9 digits and passes, while
                    // 1000000000 has 10 and is rejected without saving.
                    if (number.toBigInteger().toString().length > 9) {
                        Toast.makeText(this@Sfa2BsoItemAdapterV2.context, "Maximum 9 digits allowed", Toast.LENGTH_SHORT).show()
                        return@setCalculatorResultListener
                    }

                    // Save to database
                    val selectedUOM = holder.binding.withInventoryUom.selectedItem.toString()
                    viewModel.insertWithInventoryCountTemp(product, selectedUOM, number, page, selectedTab)
                    // toInt drops the fraction, so 2.7 is kept on the product as 2 while the view
                    // model receives the full BigDecimal.
                    product.withInventoryCount = number.toInt()

                    listener?.invoke(product)
                    viewModel.loadTempProducts()

                    // Update UI immediately
                    holder.binding.withInventoryUomCount.setText(getOrderDisplay(number.toDouble()))
                }
            }

            calculatorView.setValue(product.withInventoryCount.toDouble())
            calculatorView.show(main.parentFragmentManager, "CAL")
        }
    }



    /**
     * Rebuilds one row per unit on every bind, each holding a quantity field and a unit label.
     * removeAllViews runs first so recycled holders do not collect rows from earlier products.
     */
    private fun setupOrderQty(
        product: BookingObjectOfProduct,
        holder: MyViewHolder,
        position: Int
    ) {
        val context = main.requireContext()
        val orderUomsQtyContainer = holder.binding.orderUomsQtyContainer
        orderUomsQtyContainer.removeAllViews()

        product.uoms.forEachIndexed { _, uom ->
            val row = LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomMargin = context.dpToPx(10)
                }
                orientation = LinearLayout.HORIZONTAL
            }

            // EditText (qty)
            val qtyEditText = createQtyTextView(context, product, uom)

            // TextView (UOM label)
            val uomLabel = createUomTextView(context, uom)

            // setOnClickListener makes the field clickable again despite isClickable = false in
            // createQtyTextView. The field is not focusable, so a tap opens the calculator rather
            // than the keyboard.
            qtyEditText.setOnClickListener {
                if (viewModel.visit == null) {
                    notLoginDialog()
                    return@setOnClickListener
                }
                val calc = CalculatorView().apply {
                    setOutputMode(1)
                    setCalculatorResultListener { userValue ->

                        var number = userValue ?: BigDecimal.ZERO
                        if (number < BigDecimal.ZERO) {
                            number = BigDecimal.ZERO
                        }

                        // Same integer-digit limit as the inventory count: 10 or more digits
                        // before the decimal point are rejected and nothing is saved.
                        if (number.toBigInteger().toString().length > 9) {
                            Toast.makeText(context, "Maximum 9 digits allowed", Toast.LENGTH_SHORT).show()
                            return@setCalculatorResultListener
                        }
                        // The quantity goes onto the unit and onto the product through setOrder.
                        // getTotalPrice reads uom.order, so that field must be set before the
                        // total is recomputed below.
                        uom.order = number.toDouble()
                        viewModel.insertOrderProductTemp(product, uom, number, page, selectedTab)
                        product.setOrder(number.toDouble(), uom.unitOfMeasure)
                        viewModel.loadTempProducts()
                        listener?.invoke(product)

                        holder.binding.totalOrder.text = String.format("\u20B1 %s", getTotalPrice(product.uoms))
                        qtyEditText.text = Editable.Factory.getInstance().newEditable(product.getOrderDisplay(uom.unitOfMeasure))
                    }

                }

                // Seeds the calculator from the displayed text. Text that does not parse as a
                // number, such as an empty display, starts at zero.
                val initialNumber = qtyEditText.text.toString().toBigDecimalOrNull() ?: BigDecimal.ZERO
                calc.setValue(initialNumber.toDouble())

                calc.show(main.parentFragmentManager, "CAL")
            }

            row.addView(qtyEditText)
            row.addView(uomLabel)

            orderUomsQtyContainer.addView(row)
        }

        // Shows the starting total for the freshly built rows; the calculator listener refreshes
        // it after each quantity change.
        holder.binding.totalOrder.text = String.format("\u20B1 %s", getTotalPrice(product.uoms))
    }

    private fun createQtyTextView(
        context: Context,
        product: BookingObjectOfProduct,
        uom: BookingObjectOfUom
    ): EditText {
        return EditText(context).apply {
            // Padding is in raw pixels, not dp, unlike the margins and widths that go through
            // dpToPx.
            setPadding(24, 24, 24, 24)
            setBackgroundResource(R.drawable.left_rounded_background)
            textSize = 18f
            gravity = Gravity.CENTER
            maxLines = 1
            setSingleLine(true)
            isFocusable = false
            isClickable = false
            inputType = InputType.TYPE_CLASS_NUMBER
            // The tag joins itemCode and unit name, so item A1 with unit BOX gets the tag A1BOX.
            setTag(product.itemCode + uom.unitOfMeasure)
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f
            )
            text = Editable.Factory.getInstance().newEditable(product.getOrderDisplay(uom.unitOfMeasure))
        }
    }

    private fun createUomTextView(
        context: Context,
        uom: BookingObjectOfUom
    ): TextView {
        return TextView(context).apply {
            text = uom.unitOfMeasure
            setPadding(12, 24, 12, 24)
            setBackgroundResource(R.drawable.right_rounded_background)
            textSize = 18f
            gravity = Gravity.CENTER
            // A fixed 120dp width for the label, with the quantity field taking the remaining
            // width through its weight of 1.
            layoutParams = LinearLayout.LayoutParams(
                context.dpToPx(120),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Truncates toward zero, so 12.9 shows as 12. A negative value gives an empty string.
     */
    private fun getOrderDisplay(order: Double): Editable {
        val displayText = if (order >= 0) {
            order.toInt().toString()
        } else ""

        return Editable.Factory.getInstance().newEditable(displayText)
    }
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10dp at density 2.75 is 27.5,
     * plus 0.5 gives 28.
     */
    private fun Context.dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }


    /**
     * Sums order times listPriceWithTax over units with a positive order. For example, 2 BOX at
     * 150.0 and 3 PC at 10.0 give 330.0 before moneyFormatter formats it; units with zero or
     * negative orders add nothing.
     */
    private fun getTotalPrice(productUoms: List<BookingObjectOfUom>): String {
        var totalPrice = 0.0
        for (uom in productUoms) {
            if (uom.order > 0) {
                totalPrice = totalPrice + (uom.order * uom.listPriceWithTax)
            }
        }
        return StringUtils.moneyFormatter(totalPrice)
    }



    /**
     * setCancelable(false) blocks the back key and outside taps, so only the Close button
     * dismisses it.
     */
    private fun notLoginDialog() {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Renbedor Message")
            .setMessage("Please log in to visit first")
            .setNegativeButton("Close", null)
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * Keeps the generated binding, so the setup helpers reach the row's views by id.
     */
    class MyViewHolder(val binding: ListSfa2BsoItemOrderBinding) : RecyclerView.ViewHolder(binding.root)
    /**
     * The footer holders carry no binding; onBindViewHolder leaves them exactly as inflated.
     */
    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class EndOfLineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
