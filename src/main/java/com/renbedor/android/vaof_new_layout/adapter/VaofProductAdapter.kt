/*
 * Feeds a RecyclerView of products for an ordering screen, where each product row shows stock,
 * last order quantities, price, order and customer-stock entries and eight weeks of past orders.
 * The owning VaofMain screen passes pages of products to setupData, which leaves one footer row at
 * the end whose viewType selects a loading or end-of-data holder. Binding a product row fills its
 * text from the product's units of measure. It also wires taps that open calculator dialogs, cycle
 * the display unit or toggle the past-orders panel, and it starts a background query for past-week
 * orders. Calculator edits are written back into the product objects and reported to the screen
 * through onOrder. All background work shares one Job, which is cancelled when the screen's
 * lifecycle reaches ON_DESTROY.
 */
package com.renbedor.android.vaof_new_layout.adapter

import android.database.sqlite.SQLiteDatabase
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView

import com.renbedor.android.R
import com.renbedor.android.databinding.ListVaofItemsBinding
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.util.CollapseUtil
import com.renbedor.android.util.StringUtils.noDecimalFormatter
import com.renbedor.android.util.StringUtils.twoDecimalFormatter
import com.renbedor.android.vaof.VaofProduct
import com.renbedor.android.vaof.VaofProductUnitOfMeasure
import com.renbedor.android.vaof_new_layout.VaofMain
import com.renbedor.android.vaof_new_layout.VaofRepository
import com.renbedor.android.vaof_new_layout.VaofSuggestedOrderDialog
import com.renbedor.android.widgets.CalculatorView2

import java.math.BigDecimal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * parent supplies the context, the fragment manager for dialogs, the order and reload callbacks,
 * and the lifecycle that ends background work.
 */
class VaofProductAdapter(val parent: VaofMain)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds product rows plus at most one trailing footer item; setupData and resetData change it
     * in place.
     */
    private var productList: ArrayList<VaofProduct> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 1 = product item, 3 = end of data, anything else = loading
        return when (viewType) {
            1 -> {
                val binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context), R.layout.list_vaof_items, parent, false
                ) as ListVaofItemsBinding
                MyViewHolder(
                    binding
                )
            }
            3 -> EndOfLineViewHolder(LayoutInflater.from(parent.context).inflate(
                R.layout.item_end_of_data, parent, false
            ))
            else -> LoadingViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.list_loading, parent, false
                )
            )
        }
    }

    override fun getItemCount(): Int {
        return productList.size
    }

    /**
     * The view type is read from the item itself, so footer rows are plain VaofProduct objects
     * given viewType 2 or 3, while product rows carry 1.
     */
    override fun getItemViewType(position: Int): Int {
        return productList[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            val data = productList[position]
            // A row is rendered in full only when the product has at least one unit and a current
            // display unit; otherwise the else branch blanks it.
            if (data.uoms?.let { it.isNotEmpty() } == true && data.uom != null) {
                val lastUom = data.uoms[data.uoms.size - 1]
                holder.binding.textProductCode.text = data.itemCode
                holder.binding.textProductName.text = data.name
                // Warehouse stock is shown in the first unit, the one inventoryBySmallestUom is
                // counted in, with the number above the unit name.
                holder.binding.textWarehouseStock.text = String.format(
                    "%s\n%s",
                    noDecimalFormatter(
                        data.inventoryBySmallestUom
                    ),
                    data.uoms[0].uom
                )

                // Shows the first unit's last order, then the last unit's, each truncated to a
                // whole number, e.g. 24/2.
                holder.binding.textLsq.text = String.format(
                    "%s/%s",
                    data.uoms[0].lastOrder.toInt().toString(),
                    data.uoms[data.uoms.size - 1].lastOrder.toInt().toString()
                )
                holder.binding.textLpat.text = twoDecimalFormatter(
                    lastUom.listPriceWithTax.toDouble()
                )
                holder.binding.inputOrder.setText(getOrderDisplay(data.uoms))
                holder.binding.textCustStock.text =
                    getTradeInventoryDisplay(data.uoms)
                holder.binding.textTotalAmount.text = getTotalPrice(data.uoms)
                holder.binding.textAverageSales.text = getAverageSalesPerUom(data)
                holder.binding.suggestedOrder.text = data.suggestedOrderString

                // Restores the panel state saved in isLastTradeOpen, because a recycled holder may
                // still show another product's open or closed panel.
                if (!data.isLastTradeOpen) {
                    holder.binding.containerPast8Orders.visibility = View.GONE
                    holder.binding.btnMore.rotation = 0F
                } else {
                    holder.binding.containerPast8Orders.visibility = View.VISIBLE
                    holder.binding.btnMore.rotation = 180F
                }

                setupClickListener(data, holder)

                //coroutine for past 8 week order
                scopeIO.launch {
                    // A new launch starts on every bind; the query runs on the IO dispatcher and
                    // its results are posted back to the main scope.
                    val repo = VaofRepository()
                    val db: SQLiteDatabase =
                        RenbedorDatabase.getInstance(parent.requireContext()).writableDatabase

                    // The results are read by index 0 to 7, one per past week, so the query has to
                    // return at least eight values.
                    val result = repo.getPastWeekOrder(
                        db, data
                    )
                    scopeMainThread.launch {
                        // The values are stored on the product before the position check, so later
                        // unit switches can reconvert them even if this holder has moved on.
                        data.pastWeek1 = result[0]
                        data.pastWeek2 = result[1]
                        data.pastWeek3 = result[2]
                        data.pastWeek4 = result[3]
                        data.pastWeek5 = result[4]
                        data.pastWeek6 = result[5]
                        data.pastWeek7 = result[6]
                        data.pastWeek8 = result[7]
                        // Holders are recycled while the query runs; adapterPosition is -1 for a
                        // detached holder, getOrNull then yields null, and the identity check
                        // keeps another product's row from being overwritten.
                        if (productList.getOrNull(holder.adapterPosition) !== data) return@launch
                        holder.binding.pastWeek1.text = getPastWeekOrderPerUom(
                            data.pastWeek1, data
                        )
                        holder.binding.pastWeek2.text = getPastWeekOrderPerUom(
                            data.pastWeek2, data
                        )
                        holder.binding.pastWeek3.text = getPastWeekOrderPerUom(
                            data.pastWeek3, data
                        )
                        holder.binding.pastWeek4.text = getPastWeekOrderPerUom(
                            data.pastWeek4, data
                        )
                        holder.binding.pastWeek5.text = getPastWeekOrderPerUom(
                            data.pastWeek5, data
                        )
                        holder.binding.pastWeek6.text = getPastWeekOrderPerUom(
                            data.pastWeek6, data
                        )
                        holder.binding.pastWeek7.text = getPastWeekOrderPerUom(
                            data.pastWeek7, data
                        )
                        holder.binding.pastWeek8.text = getPastWeekOrderPerUom(
                            data.pastWeek8, data
                        )
                    }
                }
            } else {
                // Every field and listener is cleared because the holder may last have shown a
                // product with units, and its old listeners would still act on that product.
                holder.binding.textProductCode.text = data.itemCode
                holder.binding.textProductName.text = data.name
                holder.binding.textWarehouseStock.text = ""
                holder.binding.textLsq.text = ""
                holder.binding.textLpat.text = ""
                holder.binding.inputOrder.setText("")
                holder.binding.textCustStock.text = ""
                holder.binding.textTotalAmount.text = ""
                holder.binding.textAverageSales.text = ""
                holder.binding.suggestedOrder.text = ""
                holder.binding.pastWeek1.text = ""
                holder.binding.pastWeek2.text = ""
                holder.binding.pastWeek3.text = ""
                holder.binding.pastWeek4.text = ""
                holder.binding.pastWeek5.text = ""
                holder.binding.pastWeek6.text = ""
                holder.binding.pastWeek7.text = ""
                holder.binding.pastWeek8.text = ""
                holder.binding.btnMore.setOnClickListener(null)
                holder.binding.btnMore.rotation = 0F
                holder.binding.containerPast8Orders.visibility = View.GONE
                holder.binding.containerPast8Orders.setOnClickListener(null)
                holder.binding.containerWarehouseStock.setOnClickListener(null)
                holder.binding.containerAverageSales.setOnClickListener(null)

                // Order and customer-stock taps on such a row only show a toast.
                setupClickListenerNoUom(holder)
            }
        }
    }

    /**
     * Attaches all taps for a row with units; each handler captures this product and holder, so a
     * rebind has to replace them all.
     */
    private fun setupClickListener(data: VaofProduct, holder: MyViewHolder) {
        holder.binding.btnMore.setOnClickListener {
            // The panel's current visibility picks the direction, and isLastTradeOpen is updated
            // so onBindViewHolder restores the same state.
            if (holder.binding.containerPast8Orders.visibility == View.GONE) {
                data.isLastTradeOpen = true
                CollapseUtil.expandViewOld(
                    holder.binding.containerPast8Orders,
                    holder.binding.btnMore
                )
            } else {
                data.isLastTradeOpen = false
                CollapseUtil.collapseView(
                    holder.binding.containerPast8Orders,
                    holder.binding.btnMore
                )
            }
        }

        holder.binding.inputOrder.setOnClickListener {
            // Opens the calculator over the product's order units; a null result is stored as -1,
            // meaning no order.
            CalculatorView2().apply {
                setupUom(data.orders)
                setOutputMode(1)
                setCalculatorResultListener { result: BigDecimal?, uomString: String ->
                    val result2 = result ?: BigDecimal(-1)
                    val uom = data.getUomByName(uomString)
                    // As VAOF v1's OrderClickListener: the change in smallest units leaves (or returns to) the
                    // stock the save writes back; an order of -1 (none) counts as 0.
                    data.inventoryBySmallestUom = data.inventoryBySmallestUom.subtract(result2.max(BigDecimal.ZERO)
                        .subtract(uom.numberOfOrder.max(BigDecimal.ZERO)).multiply(uom.conversionFactor))
                    // The count is stored only after the stock change above, which needs the
                    // previous count: going from 2 to 5 of a unit with factor 12 takes (5 - 2) *
                    // 12 = 36 from stock, and clearing it again returns 60.
                    uom.numberOfOrder = result2
                    // The screen is told about the change before the row's total and order text
                    // are rebuilt from the updated units.
                    this@VaofProductAdapter.parent.onOrder(data)
                    holder.binding.textTotalAmount.text = getTotalPrice(data.uoms)
                    holder.binding.inputOrder.setText(getOrderDisplay(data.uoms))
                }
                show(this@VaofProductAdapter.parent.parentFragmentManager, "CAL")
            }
        }

        holder.binding.containerCustStock.setOnClickListener {
            CalculatorView2().apply {
                // Same flow for customer stock, but warehouse stock is left alone; -1 means not
                // entered, and getTradeInventoryDisplay leaves it out.
                setupUom(data.tradeInventories)
                setOutputMode(1)
                setCalculatorResultListener { result: BigDecimal?, uom: String ->
                    val result2 = result ?: BigDecimal(-1)
                    data.getUomByName(uom).tradeInventory = result2
                    this@VaofProductAdapter.parent.onOrder(data)
                    holder.binding.textCustStock.text = getTradeInventoryDisplay(data.uoms)
                }
                show(this@VaofProductAdapter.parent.parentFragmentManager, "CAL")
            }
        }

        // Tapping any of these three areas cycles the display unit for the whole row.
        holder.binding.containerPast8Orders.setOnClickListener {
            smallestBiggestSwitchView(data, holder)
        }
        holder.binding.containerWarehouseStock.setOnClickListener {
            smallestBiggestSwitchView(data, holder)
        }
        holder.binding.containerAverageSales.setOnClickListener {
            smallestBiggestSwitchView(data, holder)
        }
        holder.binding.suggestedOrder.setOnClickListener {
            // When the suggested-order dialog calls back, the screen is reset and its products are
            // loaded again.
            val dialog = VaofSuggestedOrderDialog(parent.viewModel)

            dialog.setCallback {
                parent.reset()
                parent.viewModel.loadProducts()
            }
            dialog.show(parent.parentFragmentManager, "")
        }

    }

    /**
     * Used for products without units, so the two calculator entry points cannot reach
     * getUomByName.
     */
    private fun setupClickListenerNoUom(holder: MyViewHolder) {
        holder.binding.inputOrder.setOnClickListener {
            Toast.makeText(
                holder.binding.root.context,
                "No UOM available for this product",
                Toast.LENGTH_SHORT
            ).show()
        }

        holder.binding.containerCustStock.setOnClickListener {
            Toast.makeText(
                holder.binding.root.context,
                "No UOM available for this product",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Moves data.uom to the next unit, wrapping to the first, and redraws the stock, average sales
     * and all eight past-week cells in that unit.
     */
    private fun smallestBiggestSwitchView(data: VaofProduct, holder: MyViewHolder) {
        // indexOf gives -1 when the current unit is not in the list, so the cycle restarts at
        // index 0.
        var currentUomIndex = data.uoms.indexOf(data.uom)
        currentUomIndex = currentUomIndex + 1
        // With three units, index 2 becomes 3 and wraps to 0.
        currentUomIndex = if (currentUomIndex >= data.uoms.size) 0 else currentUomIndex
        data.uom = data.uoms[currentUomIndex]
        // Unlike onBindViewHolder, which always uses the first unit, the stock here is converted
        // to the chosen unit.
        holder.binding.textWarehouseStock.text = String.format(
            "%s\n%s",
            noDecimalFormatter(
                data.getInventoryByUom(data.uom)
            ),
            data.uom.uom
        )
        holder.binding.textAverageSales.text = getAverageSalesPerUom(data)
        holder.binding.pastWeek1.text = getPastWeekOrderPerUom(
            data.pastWeek1, data
        )
        holder.binding.pastWeek2.text = getPastWeekOrderPerUom(
            data.pastWeek2, data
        )
        holder.binding.pastWeek3.text = getPastWeekOrderPerUom(
            data.pastWeek3, data
        )
        holder.binding.pastWeek4.text = getPastWeekOrderPerUom(
            data.pastWeek4, data
        )
        holder.binding.pastWeek5.text = getPastWeekOrderPerUom(
            data.pastWeek5, data
        )
        holder.binding.pastWeek6.text = getPastWeekOrderPerUom(
            data.pastWeek6, data
        )
        holder.binding.pastWeek7.text = getPastWeekOrderPerUom(
            data.pastWeek7, data
        )
        holder.binding.pastWeek8.text = getPastWeekOrderPerUom(
            data.pastWeek8, data
        )
    }

    /**
     * Appends a page of products and replaces the footer; hasMoreData picks a loading row (2) or
     * an end-of-data row (3).
     */
    fun setupData(it: List<VaofProduct>?, hasMoreData: Boolean) {
        if (productList.isNotEmpty()) {
            // drop the trailing loading / end-of-data row
            if (productList[productList.size - 1].viewType != 1) {
                productList.removeAt(productList.size - 1)
            }
        }
        // A null list still replaces the footer, so the caller can mark the end of data without
        // sending items.
        if (it != null) {
            productList.addAll(it)
        }
        if (hasMoreData) {
            productList.add(getLoadingData())
        } else {
            productList.add(getNoMoreData())
        }
        // The whole list is redrawn rather than only the appended range.
        notifyDataSetChanged()
    }

    /**
     * viewType 2 falls to the else branch of onCreateViewHolder and yields a loading row.
     */
    private fun getLoadingData(): VaofProduct {
        val d = VaofProduct()
        d.viewType = 2
        return d
    }

    private fun getNoMoreData(): VaofProduct {
        val d = VaofProduct()
        d.viewType = 3
        return d
    }

    /**
     * Empties the list in place without a notify call, so the RecyclerView sees the change only at
     * the next notify, such as the one in setupData.
     */
    fun resetData() {
        productList.removeAll(productList.toSet())
    }

    /**
     * One Job parents both scopes, so cancelling it stops pending queries and the main-thread
     * updates they would post.
     */
    private val job = Job()
    private val scopeMainThread = CoroutineScope(job + Dispatchers.Main)
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    /**
     * Ties the Job to parent's lifecycle; after ON_DESTROY no bind coroutine touches the views.
     */
    init {
        parent.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) job.cancel()
        })
    }

    /**
     * Sums order times price with tax over units with a positive order, skipping -1 (none): 2 at
     * 150.00 plus 5 at 12.50 gives 362.50.
     */
    private fun getTotalPrice(productUoms: List<VaofProductUnitOfMeasure>): String {
        var totalAmount = 0.0
        productUoms.forEach {
            if (it.numberOfOrder.toDouble() > 0) {
                totalAmount += it.numberOfOrder.toDouble() * it.priceWithTax.toDouble()
            }
        }
        return twoDecimalFormatter(totalAmount)
    }

    /**
     * Each positive order is prepended, so the list reads from the last unit back to the first:
     * orders 5 of the first unit and 2 of the second give "2/5".
     */
    private fun getOrderDisplay(productUoms: List<VaofProductUnitOfMeasure>): String {
        var orderString = ""
        var isFirst = true
        productUoms.forEach {
            if (it.numberOfOrder.toDouble() > 0) {
                if (!isFirst) {
                    orderString = "/$orderString"
                }
                orderString = it.numberOfOrder.toInt().toString() + orderString
                isFirst = false
            }
        }
        return orderString
    }

    /**
     * Like getOrderDisplay, but zero counts as entered and only negative values such as -1 are
     * left out.
     */
    private fun getTradeInventoryDisplay(productUoms: List<VaofProductUnitOfMeasure>): String {
        var custStockString = ""
        var isFirst = true
        productUoms.forEach {
            if (it.tradeInventory.toDouble() >= 0) {
                if (!isFirst) {
                    custStockString = "/$custStockString"
                }
                custStockString = it.tradeInventory.toInt().toString() + custStockString
                isFirst = false
            }
        }
        return custStockString
    }

    /**
     * Footer rows carry no data, so neither footer holder binds anything.
     */
    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class EndOfLineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class MyViewHolder(val binding: ListVaofItemsBinding) : RecyclerView.ViewHolder(binding.root) {
    }

    /**
     * Converts the product's average sales into the current display unit and returns the number
     * above the unit name, or empty.
     */
    private fun getAverageSalesPerUom(data: VaofProduct): String {
        if (data.uom == null) return ""
        var avgValue = BigDecimal(-1)
        if (data.uom.conversionFactor.toDouble() > 0)
            // BigDecimal rounding mode 1 is ROUND_DOWN at the dividend's scale: an average of 30
            // with factor 12 gives 2, while 10 with factor 12 gives 0.
            avgValue = BigDecimal(data.averageSales).divide(data.uom.conversionFactor, 1)
        // Zero, negative, and the -1 kept for a non-positive factor all give an empty cell.
        return if (avgValue.toDouble() > 0)
            noDecimalFormatter(avgValue.toDouble()) + "\n" + data.uom.unitOfMeasure
        else ""
    }

    /**
     * Converts a past-week order total into the current display unit, rounding down as in
     * getAverageSalesPerUom.
     */
    fun getPastWeekOrderPerUom(value: Double, data: VaofProduct): String {
        data.uom ?: return ""
        val smallestUomValue = BigDecimal(value).divide(data.uom.conversionFactor, 1)
        // A negative result gives an empty cell; zero shows as 0.
        return if (smallestUomValue.toDouble() >= 0) noDecimalFormatter(smallestUomValue.toDouble())
        else ""
    }

}
