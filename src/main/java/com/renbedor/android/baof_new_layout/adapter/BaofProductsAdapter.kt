/*
 * Shows a paged list of products in a RecyclerView. Each row shows prices, stock, sales and an
 * order quantity, and the list ends with one footer row that shows either a loading indicator or
 * an end-of-data marker. The host BaofMain feeds pages through setupData, which swaps the old
 * footer for the new items plus a fresh footer; updateVisit sets the visit that gates editing. On
 * each bind, row fields come from the BaofProduct, and eight past-week order values are fetched on
 * the IO scope, stored on the product and written to the row on the main scope. Taps either open
 * calculators that update the product in memory and save through BaofOrderTempRepository, or cycle
 * the unit of measure. Both coroutine scopes share one Job, which is cancelled when the host
 * lifecycle reaches ON_DESTROY.
 */
package com.renbedor.android.baof_new_layout.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.baof_new_layout.BaofMain
import com.renbedor.android.baof_new_layout.BaofSuggestedOrderDialog
import com.renbedor.android.baof_new_layout.model.BaofProduct
import com.renbedor.android.baof_new_layout.repository.BaofOrderTempRepository
import com.renbedor.android.baof_new_layout.repository.BaofProductRepository
import com.renbedor.android.databinding.ListBaofItemsBinding
import com.renbedor.android.main.Visit
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.CollapseUtil
import com.renbedor.android.util.StringUtils
import com.renbedor.android.widgets.CalculatorView2
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BaofProductsAdapter(
    val main: BaofMain,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Persists order and trade-inventory edits from the calculator callbacks in
     * setupClickListener.
     */
    val repository = BaofOrderTempRepository(main.requireContext())
    /**
     * Read on every bind to load the past eight weeks of orders for a product.
     */
    private val baofRepository = BaofProductRepository(main.requireContext())
    /**
     * After setupData has run, the list ends with a single footer entry (viewType 2 or 3) behind
     * the product rows.
     */
    private val productList: ArrayList<BaofProduct> = ArrayList()
    /**
     * Stays null until updateVisit supplies a visit; while null, hasVisit blocks both calculators.
     */
    private var visit: Visit? = null

    /**
     * Parent of both scopes below, so one cancel stops pending past-week loads and their UI
     * updates together.
     */
    private val job = Job()
    private val scopeMainThread = CoroutineScope(Dispatchers.Main + job)
    private val scopeIO = CoroutineScope(Dispatchers.IO + job)

    /**
     * Ties cancellation to the host's lifecycle so coroutines launched from binds do not outlive
     * it.
     */
    init {
        main.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) job.cancel()
        })
    }

    // View types: 1 = product item, 2 = loading footer, 3 = end-of-data footer
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than 1 or 3, including 2, falls to the else branch and gets the
        // loading layout.
        return when (viewType) {
            1 -> {
                val binding: ListBaofItemsBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.list_baof_items, parent, false)
                MyViewHolder(binding)
            }

            3 -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_end_of_data, parent, false)
                EndOfLineViewHolder(v)
            }

            else -> {
                val v =
                    LayoutInflater.from(parent.context).inflate(R.layout.list_loading, parent, false)
                LoadingViewHolder(v)
            }
        }
    }

    /**
     * Footer entries are BaofProduct objects built with only a viewType, so the type is read from
     * the data itself.
     */
    override fun getItemViewType(position: Int): Int = productList[position].viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            val product = productList[position]
            holder.binding.apply {
                textProductCode.text = product.productCode
                textProductName.text = product.productName
                // Uses the list price of the last entry in productUoms, formatted to two decimals;
                // with no UOMs it shows 0.00.
                textLpat.text =
                    if (product.productUoms.isNotEmpty()) StringUtils.twoDecimalFormatter(product.productUoms[product.productUoms.size - 1].listPrice.toDouble()) else "0.00"
                textLsq.text = product.getLsqDetails()
                textTotalAmount.text = product.getTotalPrice()
                inputOrder.setText(product.getOrderDisplay())
                textCustStock.text = product.getTradeInventoryDisplay()
                textAverageSales.text = product.getAverageSalesPerUom()
                textWarehouseStock.text = product.getWarehouseStockSupply()
                suggestedOrder.text = product.suggestedOrder
                // Expanded state is kept on the product rather than the view, so a recycled row
                // restores the right state and arrow rotation.
                if (!product.isLastTradeOpen) {
                    containerPast8Orders.visibility = View.GONE
                    btnMore.rotation = 0f
                } else {
                    containerPast8Orders.visibility = View.VISIBLE
                    btnMore.rotation = 180f
                }
                with(holder.binding.root) {
                    // Both branches set a colour because a recycled view may still carry the
                    // previous product's background.
                    if (!product.productOpportunity.isNullOrEmpty()) {
                        setBackgroundColor(main.resources.getColor(R.color.yellow_light))
                    } else {
                        setBackgroundColor(main.resources.getColor(R.color.white))
                    }
                }
            }

            // Listeners are rebound on every bind because the holder may previously have served
            // another product.
            setupClickListener(product, holder)

            // Values are stored on the product even if the row has scrolled away, so later UOM
            // switches can render them without another fetch.
            scopeIO.launch {
                val orders = baofRepository.getPastWeekOrder(product)
                scopeMainThread.launch {
                    with(product) {
                        // Reads indexes 0 to 7, so the repository result is expected to hold at
                        // least eight entries.
                        pastWeek1 = orders[0]
                        pastWeek2 = orders[1]
                        pastWeek3 = orders[2]
                        pastWeek4 = orders[3]
                        pastWeek5 = orders[4]
                        pastWeek6 = orders[5]
                        pastWeek7 = orders[6]
                        pastWeek8 = orders[7]
                    }

                    // By the time the fetch ends the holder may be recycled: adapterPosition can
                    // be NO_POSITION (-1, giving null) or point at another product. The identity
                    // check skips writing stale values into that row.
                    if (productList.getOrNull(holder.adapterPosition) !== product) return@launch

                    holder.binding.apply {
                        pastWeek1.text = product.getPastWeekOrderPerUom(1)
                        pastWeek2.text = product.getPastWeekOrderPerUom(2)
                        pastWeek3.text = product.getPastWeekOrderPerUom(3)
                        pastWeek4.text = product.getPastWeekOrderPerUom(4)
                        pastWeek5.text = product.getPastWeekOrderPerUom(5)
                        pastWeek6.text = product.getPastWeekOrderPerUom(6)
                        pastWeek7.text = product.getPastWeekOrderPerUom(7)
                        pastWeek8.text = product.getPastWeekOrderPerUom(8)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = productList.size

    /**
     * Example: list [A, B, loading], items [C], hasMoreData false gives [A, B, C, end]. Null items
     * still replace the footer.
     */
    fun setupData(items: ArrayList<BaofProduct>?, hasMoreData: Boolean) {
        if (productList.isNotEmpty()) if (productList[productList.size - 1].viewType != 1) productList.removeAt(productList.size - 1)
        items?.let { productList.addAll(it) }
        if (hasMoreData) productList.add(BaofProduct(viewType = 2)) else productList.add(BaofProduct(viewType = 3))

        notifyDataSetChanged()
    }

    fun resetData() {
        // Removes every element but sends no notification, so the RecyclerView only catches up at
        // a later notify such as the one in setupData.
        productList.removeAll(productList.toSet())
    }

    class MyViewHolder(val binding: ListBaofItemsBinding) : RecyclerView.ViewHolder(binding.root)

    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class EndOfLineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun updateVisit(newVisit: Visit?) {
        this.visit = newVisit
    }

    /**
     * Products without UOMs or without a current uom get a toast on every tappable view, which
     * also replaces any listeners left from a recycled row.
     */
    private fun setupClickListener(product: BaofProduct, holder: MyViewHolder) {
        val productUoms = product.productUoms
        val uom = product.uom

        if (productUoms != null && productUoms.isNotEmpty() && uom != null) {

            with(holder) {
                binding.apply {
                    btnMore.setOnClickListener {
                        // Toggles on current visibility and mirrors the result into
                        // isLastTradeOpen so onBindViewHolder restores it.
                        if (containerPast8Orders.visibility == View.GONE) {
                            product.isLastTradeOpen = true
                            CollapseUtil.expandViewOld(containerPast8Orders, btnMore)
                        } else {
                            product.isLastTradeOpen = false
                            CollapseUtil.collapseView(containerPast8Orders, btnMore)
                        }
                    }

                    // Tapping any of these three areas cycles the unit of measure shown in the
                    // row.
                    containerAverageSales.setOnClickListener { smallestBiggestSwitchView(product, holder) }
                    containerPast8Orders.setOnClickListener { smallestBiggestSwitchView(product, holder) }
                    containerWarehouseStock.setOnClickListener { smallestBiggestSwitchView(product, holder) }

                    inputOrder.setOnClickListener {
                        // hasVisit shows an alert and returns false when no visit is set, so no
                        // calculator opens.
                        if (!hasVisit()) return@setOnClickListener

                        val screen = CalculatorView2()
                        screen.setupUom(product.getOrder())
                        screen.setOutputMode(1)
                        screen.setCalculatorResultListener { bigDecimal, modifiedUomRecord ->
                            val result = bigDecimal ?: BigDecimal(-1)

                            // To Keep Display
                            val order = product.setOrder(result.toDouble(), modifiedUomRecord!!)
                            binding.textTotalAmount.text = product.getTotalPrice()
                            binding.inputOrder.setText(product.getOrderDisplay())

                            // To Db
                            repository.doSaveOrder(product, order!!, result)
                        }
                        screen.show(main.parentFragmentManager, "")
                    }

                    containerCustStock.setOnClickListener {
                        if (!hasVisit()) return@setOnClickListener

                        val screen = CalculatorView2()
                        screen.setupUom(product.getTradeInventory())
                        screen.setOutputMode(1)
                        screen.setCalculatorResultListener { bigDecimal, modifiedUomRecord ->
                            val result = bigDecimal ?: BigDecimal(-1)

                            // To Keep Display
                            val tradeInventory = product.setTradeInventory(result.toDouble(), modifiedUomRecord!!)
                            binding.textCustStock.text = product.getTradeInventoryDisplay()

                            // To Db
                            repository.doSaveTradeInventory(product, tradeInventory!!, result)
                        }
                        screen.show(main.parentFragmentManager, "")
                    }

                    suggestedOrder.setOnClickListener {
                        // On its callback the temp table is cleared, the host is reset and
                        // products are reloaded, in that order, so the list is rebuilt from fresh
                        // data.
                        val screen = BaofSuggestedOrderDialog(main.viewModel)
                        screen.setCallback { _ ->
                            main.viewModel.clearTempTable()
                            main.reset()
                            main.viewModel.loadProducts()
                        }
                        screen.show(main.parentFragmentManager, "")
                    }
                }
            }
        } else {
            // Context is taken from the row view because the toast is shown from a click on that
            // view.
            val context = holder.binding.root.context
            val onClickAction = {
                showToast(context, "No UOM available for this product")
            }

            holder.binding.apply {
                inputOrder.setOnClickListener { onClickAction() }
                containerCustStock.setOnClickListener { onClickAction() }
                containerPast8Orders.setOnClickListener { onClickAction() }
                containerWarehouseStock.setOnClickListener { onClickAction() }
                containerAverageSales.setOnClickListener { onClickAction() }
                btnMore.setOnClickListener { onClickAction() }
                suggestedOrder.setOnClickListener { onClickAction() }
            }
        }
    }

    private fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    private fun smallestBiggestSwitchView(product: BaofProduct, holder: MyViewHolder) {
        // Example: UOMs [A, B, C] with uom C gives index 3, which wraps to 0, so A is selected. If
        // uom is not in the list, indexOf gives -1 and A is chosen.
        var index = product.productUoms.indexOf(product.uom) + 1

        if (index >= product.productUoms.size) index = 0

        product.uom = product.productUoms[index]

        // Only the UOM-dependent texts are redrawn here; order, total and trade inventory keep
        // their current text.
        holder.binding.apply {
            textAverageSales.text = product.getAverageSalesPerUom()
            textWarehouseStock.text = product.getWarehouseStockSupply()
            pastWeek1.text = product.getPastWeekOrderPerUom(1)
            pastWeek2.text = product.getPastWeekOrderPerUom(2)
            pastWeek3.text = product.getPastWeekOrderPerUom(3)
            pastWeek4.text = product.getPastWeekOrderPerUom(4)
            pastWeek5.text = product.getPastWeekOrderPerUom(5)
            pastWeek6.text = product.getPastWeekOrderPerUom(6)
            pastWeek7.text = product.getPastWeekOrderPerUom(7)
            pastWeek8.text = product.getPastWeekOrderPerUom(8)
        }
    }

    /**
     * Returns true when a visit is set; otherwise it shows the login-or-select-branch alert from
     * the host's context and returns false.
     */
    private fun hasVisit() = if (visit == null) {
        AlertDialogUtil.showAlertDialog(main.requireContext(), main.getString(R.string.renbedor_message), main.getString(R.string.please_login_to_visit_or_select_branch))
        false
    } else true

}
