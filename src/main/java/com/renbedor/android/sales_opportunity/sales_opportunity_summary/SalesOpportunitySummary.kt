/*
 * Shows a sales opportunity, passed in through the launching intent, as a table with one row per
 * distinct product code from the must carry, stock availability, deals and promo lists, followed
 * by a Total row. getData merges the four lists into the view model's opportunityList. loadTable
 * then builds the cells and per-column price lists, aligned by row index, and computeUom fills
 * each column with prices and running sums. setCellTotal adds the four column totals for each row.
 * Tapping a column header advances that column's UOM counter in the view model, recomputes only
 * that column and redraws the row totals.
 */
package com.renbedor.android.sales_opportunity.sales_opportunity_summary

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivitySalesOpportunitySummaryBinding
import com.renbedor.android.sales_opportunity.Product
import com.renbedor.android.sales_opportunity.SalesOpportunity
import com.renbedor.android.sales_opportunity.SalesOpportunityConstant
import com.renbedor.android.sales_opportunity.ProductUom
import com.renbedor.android.util.AppThemeUtils
import com.renbedor.android.util.StringUtils
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell
import java.util.Locale

/**
 * Acts as the click listener for the four UOM column headers, which onClick tells apart by the
 * view ids given in initTable.
 */
class SalesOpportunitySummary : AppCompatActivity(), View.OnClickListener {
    /**
     * Set by getData to whether any of the four product lists is non-empty.
     */
    var hasProduct : Boolean = false
    lateinit var binding: ActivitySalesOpportunitySummaryBinding
    lateinit var viewModel: SalesOpportunitySummaryViewModel
    lateinit var table: CustomTable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySalesOpportunitySummaryBinding.inflate(layoutInflater)
        viewModel = ViewModelProviders.of(this).get(SalesOpportunitySummaryViewModel::class.java)
        setContentView(binding.root)

        // The loading overlay stays visible until getData finds no products or loadTable adds its
        // first row.
        progressBar(true)
        // Order matters here: setupTheme installs the action bar that getData writes the subtitle
        // on, and initTable creates the table that loadTable fills.
        setupTheme()
        initTable()
        getData()
    }

    /**
     * Set the Theme
     */
    private fun setupTheme() {
        // Set Theme
        val sharedPref: SharedPreferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        // Only the first two requested attributes are read below. Indices 0 and 1 follow the order
        // of this attribute array, and 0 is used when the theme does not define one.
        val typedArray = obtainStyledAttributes(
            AppThemeUtils.getThemeResId(sharedPref.getString("app_theme", "default")), intArrayOf(
                R.attr.colorPrimary,
                R.attr.colorPrimaryDark,
                R.attr.colorAccent,
                R.attr.colorAccentLight
            )
        )
        viewModel.primaryColor = typedArray.getColor(0, 0)
        viewModel.primaryDark = typedArray.getColor(1, 0)
        // A TypedArray must be recycled once read so the framework can reuse it.
        typedArray.recycle()

        // SharedPreferences.getString throws ClassCastException when the stored value is not a
        // String. In that case the catch applies the theme resolved for "default" and still colors
        // the toolbar.
        try {
            setTheme(AppThemeUtils.getThemeResId(sharedPref.getString("app_theme", "default")))
            binding.mToolbar.setBackgroundColor(viewModel.primaryColor)
        } catch (cce: ClassCastException) {
            setTheme(AppThemeUtils.getThemeResId("default"))
            binding.mToolbar.setBackgroundColor(viewModel.primaryColor)
        }

        setSupportActionBar(binding.mToolbar)
        // The !! relies on the setSupportActionBar call just above, which gives the activity an
        // action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "Sales Opportunity Summary"

        val window = window
        // Without this flag the status and navigation bar colors set below are not drawn.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = viewModel.primaryDark
        window.navigationBarColor = viewModel.primaryDark
    }

    /**
     * Init the Table
     */
    private fun initTable() {
        table = CustomTable(this)
        table.setupHeadersSingleRow(SalesOpportunityConstant.LEFT_SUMMARY_HEADER,
            SalesOpportunityConstant.RIGHT_SUMMARY_HEADER)
        // Header view ids used in onClick
        table.setHeaderClickListener(this, "MUST CARRY \nDISTRIBUTION UOM", 137607)
        // The same ids appear as the cases in onClick, which maps them in order to column types 0
        // to 3.
        table.setHeaderClickListener(this, "STOCK AVAILABILITY \nOPPORTUNITY UOM", 137608)
        table.setHeaderClickListener(this, "DEALS \nOPPORTUNITY UOM", 137609)
        table.setHeaderClickListener(this, "PROMO \nOPPORTUNITY UOM", 137617)

        binding.tableContainer.addView(table)
    }

    /**
     * Get the data from the bundle
     */
    private fun getData() {
        val extra = intent.getBundleExtra("extra_data")
        // A missing bundle or parcelable leaves this null.
        val salesOpportunity : SalesOpportunity? = extra?.getParcelable("sales_opportunity")

        // Set SubTitle
        supportActionBar!!.subtitle = salesOpportunity?.branchName

        // Check whether any of the opportunity lists has products
        hasProduct = salesOpportunity?.mustCarryProductList?.size!! > 0 ||
                salesOpportunity.stockAvailabilityProductList?.size!! > 0 ||
                salesOpportunity.dealsProductList?.size!! > 0 ||
                salesOpportunity.promoProductList?.size!! > 0

        // The check above forces each list size with !!, so a null opportunity or null list throws
        // NullPointerException. After the check, salesOpportunity is known to be non-null. The ||
        // stops at the first non-empty list. With no products, the table keeps only its headers
        // and the overlay is hidden.
        if(!hasProduct) {
            // Hide the progress bar
            progressBar(false)
            return
        }

        // Opportunity types: 0 = Must Carry, 1 = Stock Availability, 2 = Deals, 3 = Promo
        if(viewModel.opportunityList.isEmpty()) {
            // The list is only built while the view model's list is empty, so a recreated activity
            // reuses it. Must carry is merged first, so a product found in several lists takes its
            // row, its name and its tracked set from the first list that has it. The promo call
            // appends the Total row last.
            mergeAllProductCode(salesOpportunity.mustCarryProductList, 0, false)
            mergeAllProductCode(salesOpportunity.stockAvailabilityProductList, 1, false)
            mergeAllProductCode(salesOpportunity.dealsProductList, 2, false)
            mergeAllProductCode(salesOpportunity.promoProductList, 3, true)
        }


        /**
         * Loop into Sales Opportunity list
         * opportunity - holder of all product code
         */
        for(opportunity in viewModel.opportunityList) {
            // Looks up each row's code in the stock availability, deals and promo lists, so a row
            // created from an earlier list still gets these prices. The must carry price is only
            // set when mergeAllProductCode created the row from the must carry list.
            mergedOpportunityPrice(salesOpportunity.stockAvailabilityProductList, opportunity.productCode!!, opportunity,
                1)     // Stock Availability
            mergedOpportunityPrice(salesOpportunity.dealsProductList, opportunity.productCode!!, opportunity,
                2)     // Deals
            mergedOpportunityPrice(salesOpportunity.promoProductList, opportunity.productCode!!, opportunity,
                3)      // Promo
        }
        loadTable(viewModel.opportunityList)
    }

    /**
     * Merge to the list of all product
     */
    private fun mergeAllProductCode(productList: List<Product>?, productType: Int, isFinal: Boolean) {
        // A null list adds no rows, but the Total row is still appended when isFinal is set.
        if(productList != null) {
            for(product in productList) {
                // productCodeChecker holds each code that already has a row, so duplicates within
                // or across lists are skipped. For example, a code first seen in deals sets only
                // dealPrice and dealProducts here.
                if(!viewModel.productCodeChecker.contains(product.productCode)) {
                    val opportunity = OpportunitySummary()
                    opportunity.productCode = product.productCode
                    opportunity.productName = product.productName

                    // Add to selected product
                    when(productType) {
                        0 -> {
                            opportunity.mustCarryPrice = product.productUoms
                            viewModel.mustCarryProducts.add(product.productCode!!)
                        }
                        1 -> {
                            opportunity.stockAvailabilityPrice = product.productUoms
                            viewModel.stockAvailProducts.add(product.productCode!!)
                        }
                        2 -> {
                            opportunity.dealPrice = product.productUoms
                            viewModel.dealProducts.add(product.productCode!!)
                        }
                        3 -> {
                            opportunity.promoPrice = product.productUoms
                            viewModel.promoProducts.add(product.productCode!!)
                        }
                    }

                    // Add merged product
                    viewModel.opportunityList.add(opportunity)
                    viewModel.productCodeChecker.add(product.productCode!!)
                }
            }
        }

        /**
         * Add the Total row at the bottom part of the table
         */
        if(isFinal) {
            // No price list is assigned to the Total row here. Because it is last, computeUom and
            // setCellTotal give its cells the column sums.
            val totalOpportunity = OpportunitySummary()
            totalOpportunity.productCode = "Total"
            totalOpportunity.productName = ""
            viewModel.opportunityList.add(totalOpportunity )
            viewModel.productCodeChecker.add("Total")
        }
    }

    /**
     * Merge the price of the first matching product
     */
    private fun mergedOpportunityPrice(productList: List<Product>?, productCode: String,
                                       toEditOpportunity: OpportunitySummary, productType: Int) {
        if(productList != null) {
            for(product in productList) {
                // Only an exact code match counts, since equality already implies the contains
                // test. The first match sets the price and the method returns, so later duplicates
                // are ignored. A product with a null code throws on the !!.
                if (product.productCode!!.contains(productCode)
                    && productCode == product.productCode) {
                    when(productType) {
                        1 ->
                            toEditOpportunity.stockAvailabilityPrice = product.productUoms
                        2 ->
                            toEditOpportunity.dealPrice = product.productUoms
                        3 ->
                            toEditOpportunity.promoPrice = product.productUoms
                    }
                    return
                }
            }
        }
    }

    /**
     * Load the table
     */
    private fun loadTable(opportunityList: List<OpportunitySummary>?) {
        // Fresh price lists and cleared totals keep each per-column list aligned with the rows, so
        // index i refers to mOpportunityList[i].
        viewModel.mustCarryPrice = ArrayList()
        viewModel.stockAvailPrice = ArrayList()
        viewModel.dealPrice = ArrayList()
        viewModel.promoPrice = ArrayList()
        viewModel.mustCarryTotal.clear()
        viewModel.stockAvailabilityTotal.clear()
        viewModel.dealTotal.clear()
        viewModel.promoTotal.clear()

        // computeUom and setCellTotal look cells up through mOpportunityList, so it must be set
        // before they run.
        viewModel.mOpportunityList = opportunityList!!

        var rowindex = 0
        for(item in opportunityList) {
            val labels = ArrayList<TableCell<*>>()
            // Each header adds one cell, so a row has as many cells as there are second-level
            // headers. A header not matched below gets a blank DataCell.
            for (header in table.secondLevelHeaderTexts ?: emptyArray()) {
                var cell: DataCell = DataCell(this, 0)
                when(header) {
                    "MUST CARRY \nDISTRIBUTION UOM" -> {
                        item.cellMustCarry = cell
                        item.cellMustCarry.setText("Computing")
                        // This is added once per row, which keeps mustCarryPrice in row order for
                        // computeUom; the other three columns follow the same pattern.
                        viewModel.mustCarryPrice.add(item.mustCarryPrice)
                    }
                    "STOCK AVAILABILITY \nOPPORTUNITY UOM" -> {
                        item.cellStockAvailability = cell
                        item.cellStockAvailability.setText("Computing")
                        viewModel.stockAvailPrice.add(item.stockAvailabilityPrice)
                    }
                    "DEALS \nOPPORTUNITY UOM" -> {
                        item.cellDeal = cell
                        item.cellDeal.setText("Computing")
                        viewModel.dealPrice.add(item.dealPrice)
                    }
                    "PROMO \nOPPORTUNITY UOM" -> {
                        item.cellPromo = cell
                        item.cellPromo.setText("Computing")
                        viewModel.promoPrice.add(item.promoPrice)
                    }

                    "\t\tTOTAL\t\t" -> {
                        item.cellTotal = cell
                        item.cellTotal.setText("Computing")
                    }
                    "\tPRODUCT\t" -> {
                        // rowindex is 1-based. When it reaches the list size, the row is the Total
                        // row appended last. For the second of three rows, the cell reads "2)",
                        // then the code, a blank line and the name.
                        rowindex++
                        if(opportunityList.size == rowindex) {
                            cell = DataCell(this, 0, 17)
                            cell.setText("Total")
                        } else {
                            cell = DataCell(this, 0, 16)
                            cell.setText(String.format(Locale.US, "%d)\n%s\n\n%s", rowindex, item.productCode, 
                                item.productName))
                        }
                    }
                }

                labels.add(cell)
            }
            // The overlay is hidden after the first row is added, and later iterations repeat the
            // call.
            table.addRow(labels, item)

            // Hide the progress bar
            progressBar(false)
        }

        // All four columns must be computed before setCellTotal, which reads the four total lists
        // by row index.
        computeUom(viewModel.mustCarryPrice, 0)
        computeUom(viewModel.stockAvailPrice, 1)
        computeUom(viewModel.dealPrice, 2)
        computeUom(viewModel.promoPrice, 3)
        setCellTotal()
    }

    /**
     * Compute the UOM and display on the table
     */
    private fun computeUom(listPrice: List<List<ProductUom>>, salesOpportunityType: Int) {
        var index = 0
        var totalAmount = 0.0
        var totalPrice: Double
        // cell starts as row 0's must carry cell and then follows the loop. After the loop it is
        // the last row's cell, which is overwritten with the column sum.
        var cell: DataCell = viewModel.mOpportunityList[0].cellMustCarry
        // Any type other than 0 to 3 uses 0.
        val currentUom = when (salesOpportunityType) {
            0 -> viewModel.mustCarryCurrentUom
            1 -> viewModel.stockAvailabilityCurrentUom
            2 -> viewModel.dealsCurrentUom
            3 -> viewModel.promoCurrentUom
            else -> 0
        }
        for(listUoms in listPrice) {
            when(salesOpportunityType) {
                0 -> {
                    cell = viewModel.mOpportunityList[index].cellMustCarry
                }
                1 -> {
                    cell = viewModel.mOpportunityList[index].cellStockAvailability
                }
                2 -> {
                    cell = viewModel.mOpportunityList[index].cellDeal
                }
                3 -> {
                    cell = viewModel.mOpportunityList[index].cellPromo
                }
            }

            if(listUoms.isNotEmpty()) {
                // When the column's UOM equals smallestUom, the cell shows the first UOM's
                // listPrice times 6; otherwise it shows the last UOM's listPrice. An empty list
                // counts as 0. For UOM prices 10 and 120, this gives 60 or 120.
                totalPrice = if(currentUom == viewModel.smallestUom) {
                    listUoms[0].listPrice.toDouble() * 6
                } else {
                    listUoms[listUoms.size-1].listPrice.toDouble()
                }
                cell.setText(StringUtils.moneyFormatter(totalPrice))
            } else {
                totalPrice = 0.0
                cell.setText(StringUtils.moneyFormatter(totalPrice))
            }
            totalAmount += totalPrice

            when(salesOpportunityType) {
                0 -> {
                    // Each row except the last records its own price, and the last row records the
                    // running sum. For rows priced 50 and 30 and a Total row with an empty list,
                    // the totals are 50, 30 and 80.
                    viewModel.mustCarryTotal.add(if (listPrice.size - 1 == index) totalAmount else totalPrice)
                }

                1 -> {
                    viewModel.stockAvailabilityTotal.add(if (listPrice.size - 1 == index) totalAmount else totalPrice)
                }

                2 -> {
                    viewModel.dealTotal.add(if (listPrice.size - 1 == index) totalAmount else totalPrice)
                }

                3 -> {
                    viewModel.promoTotal.add(if (listPrice.size - 1 == index) totalAmount else totalPrice)
                }
            }

            index++
        }

        // Last row (total)
        cell.setText(StringUtils.moneyFormatter(totalAmount))
    }

    /**
     * Adds the four column totals for each row, so the Total row shows the grand sum. The other
     * three total lists must be at least as long as mustCarryTotal, or the index lookups throw.
     */
    private fun setCellTotal() {
        for((index, mustCarryTotal) in viewModel.mustCarryTotal.withIndex()) {
            val totalAmount = mustCarryTotal + viewModel.stockAvailabilityTotal[index] +
                    viewModel.dealTotal[index] + viewModel.promoTotal[index]

            viewModel.mOpportunityList[index].cellTotal
                .setText(StringUtils.moneyFormatter(totalAmount))
        }
    }

    /**
     * Header click of each individual UOM column (Must Carry, Stock Availability, Deals, Promo)
     */
    override fun onClick(v: View?) {
        // When getData returned early there are no rows, so clicks are ignored.
        if(viewModel.opportunityList.size <= 0)
            return

        when (v?.id) {
            137607 -> {
                onClickCompute(0)
            }
            137608 -> {
                onClickCompute(1)
            }
            137609 -> {
                onClickCompute(2)
            }
            137617 -> {
                onClickCompute(3)
            }
        }
    }

    /**
     * Switch to the next UOM of the clicked column and recompute the totals
     */
    private fun onClickCompute(salesOpportunityType: Int) {
        // Only the clicked column's total list is cleared and rebuilt. The other three keep their
        // values, so setCellTotal can recombine them.
        when (salesOpportunityType) {
            0 -> {
                viewModel.mustCarryTotal.clear()
                viewModel.mustCarryCurrentUom++
                computeUom(viewModel.mustCarryPrice,
                    salesOpportunityType)
            }
            1 -> {
                viewModel.stockAvailabilityTotal.clear()
                viewModel.stockAvailabilityCurrentUom++
                computeUom(viewModel.stockAvailPrice,
                    salesOpportunityType)
            }
            2 -> {
                viewModel.dealTotal.clear()
                viewModel.dealsCurrentUom++
                computeUom(viewModel.dealPrice,
                    salesOpportunityType)
            }
            3 -> {
                viewModel.promoTotal.clear()
                viewModel.promoCurrentUom++
                computeUom(viewModel.promoPrice,
                    salesOpportunityType)
            }
        }

        // The reset happens after computeUom, so the value equal to biggestUom is still rendered
        // once, and the next click increments -1 to 0.
        when (salesOpportunityType) {
            0 -> {
                if (viewModel.mustCarryCurrentUom == viewModel.biggestUom) {
                    viewModel.mustCarryCurrentUom = -1
                }
            }
            1 -> {
                if (viewModel.stockAvailabilityCurrentUom == viewModel.biggestUom) {
                    viewModel.stockAvailabilityCurrentUom = -1
                }
            }
            2 -> {
                if (viewModel.dealsCurrentUom == viewModel.biggestUom) {
                    viewModel.dealsCurrentUom = -1
                }
            }
            3 -> {
                if (viewModel.promoCurrentUom == viewModel.biggestUom) {
                    viewModel.promoCurrentUom = -1
                }
            }
        }

        setCellTotal()
    }

    /**
     * Show and hide the progress bar
     */
    private fun progressBar(isShow: Boolean) {
        if(isShow) binding.loadingContainer.visibility = View.VISIBLE else binding.loadingContainer.visibility = View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The home arrow enabled in setupTheme closes the screen, and super is still
                // called.
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }
}
