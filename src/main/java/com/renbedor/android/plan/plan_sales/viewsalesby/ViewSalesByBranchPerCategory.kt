/*
 * Shows one branch's sales broken down by category, or by product within a chosen category, as a
 * pie chart above a list. onCreate reads the branch code, time frame and sales type from the
 * intent and asks the view model for categories. checkForData then picks a loading path from
 * connectivity and the local data count, which may download last-year sales before loadData runs.
 * Two LiveData observers drive the screen: the category list fills the spinner, and each sales
 * list fills the adapter, rebuilds viewModel.salesList from rows with positive sales, redraws the
 * chart and hides the progress bar. Choosing a spinner item sets categoryFilter and reloads, and
 * filterCategory decides chart labels and whether row taps open a preview dialog.
 */
package com.renbedor.android.plan.plan_sales.viewsalesby

import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.databinding.ActivityViewSalesByPerProductPerCategoryBinding
import com.renbedor.android.databinding.SalesSobPreviewLayoutBinding
import com.renbedor.android.plan.plan_sales.PlanSalesUtils
import com.renbedor.android.plan.plan_sales.adapter.ViewSalesByPerProductPerCategoryAdapter
import com.renbedor.android.plan.plan_sales.model.ViewSalesByBranchPerCategoryModel
import com.renbedor.android.plan.plan_sales.view_model.ViewSalesByBranchPerCategoryViewModel
import com.renbedor.android.R
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.RecyclerViewItemClickListener
import com.github.mikephil.charting.data.PieEntry
import com.google.android.material.snackbar.Snackbar

class ViewSalesByBranchPerCategory : BaseActivity() ,
    AdapterView.OnItemClickListener{

    private lateinit var binding: ActivityViewSalesByPerProductPerCategoryBinding
    private lateinit var adapter : ViewSalesByPerProductPerCategoryAdapter
    private lateinit var viewModel: ViewSalesByBranchPerCategoryViewModel
    /**
     * Index into categoryList of the current spinner choice. Position 0 is the leading "all
     * category" or "no category" label.
     */
    private var categoryPos = 0
    /**
     * True while position 0 is chosen and rows are categories. False once a specific category is
     * picked and rows are products.
     */
    var filterCategory: Boolean = false
    private var isPieChartShowing = true

    private var categoryList = ArrayList<String>()
    /**
     * Stays empty for position 0 and otherwise holds the chosen category's text. It is passed to
     * every loadData call.
     */
    private var categoryFilter = ""
    /**
     * Kept so each new list emission can remove the previous row listener before adding its own.
     * Without this, listeners would stack up and one tap would open several dialogs.
     */
    private var touchListener: RecyclerViewItemClickListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        useMaterialTheme()
        binding = ActivityViewSalesByPerProductPerCategoryBinding.inflate(layoutInflater)
        viewModel = ViewModelProviders.of(this).get(ViewSalesByBranchPerCategoryViewModel::class.java)
        binding.lifecycleOwner = this

        val intent = intent
        val bundle = intent.extras
        // The branch code is null when the intent has no extras, and it is forwarded unchanged.
        viewModel.setBranchCode(bundle?.getString("branch_code"))

        setContentView(binding.root)
        val title = applicationContext.resources.getString(R.string.plan_branch_per_category)
        setupToolbar(title, "", true)

        showProgressBar(true)

        initOnClick()
        // The !! throws if extra_timeframe is missing. Later calls pass the nullable value on.
        viewModel.loadCategoryList(selectedTimeFrame()!!)

        binding.dateRange.text = PlanSalesUtils(this).getDateRangeForSelectedTimeFrame(selectedTimeFrame())

        // Loading starts before the observers and adapter exist. LiveData only delivers to an
        // observer once the activity is started, which is after onCreate returns, so adapter is
        // initialized by then.
        checkForData(viewModel.checkIfDataAvailable(salesType()))
        // categoryPos is still 0 here, so this always starts in category mode.
        filterCategory = categoryPos <= 0
        initObserver()
        initAdapter()

    }

    /**
     * Online with local data, last-year transactions are fetched first and loadData runs in the
     * callback. onFinished leaves the progress bar for the list observer to hide. Every other path
     * hides it at once and loads directly, and offline with no local data it also shows a
     * snackbar.
     */
    private fun checkForData(dataCount: Int) {
        if (isConnectedToInternet()) {
            if (dataCount > 0) {
                viewModel.saveLastYearSalesTransactions(salesType(), object : ViewSalesByBranchPerCategoryViewModel.OnLastYearSalesTransactionsDownloaded {
                    override fun onFinished() {
                        viewModel.loadData(PlanSalesUtils(this@ViewSalesByBranchPerCategory),
                                salesType(),
                                selectedTimeFrame(),
                                categoryFilter)
                    }

                    override fun onNoData() {
                        // runOnUiThread is used here because this callback may arrive off the main
                        // thread.
                        runOnUiThread { showProgressBar(false) }
                        viewModel.loadData(PlanSalesUtils(this@ViewSalesByBranchPerCategory),
                                salesType(),
                                selectedTimeFrame(),
                                categoryFilter)
                    }
                })
            } else {
                showProgressBar(false)
                viewModel.loadData(PlanSalesUtils(this), salesType(), selectedTimeFrame(), categoryFilter)
            }
        } else {
            if (dataCount > 0) {
                showProgressBar(false)
                viewModel.loadData(PlanSalesUtils(this), salesType(), selectedTimeFrame(), categoryFilter)
            } else {
                showProgressBar(false)
                viewModel.loadData(PlanSalesUtils(this), salesType(), selectedTimeFrame(), categoryFilter)
                Snackbar.make(binding.scroll, "Please connect to the internet for accurate SOB", Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    private fun showProgressBar(isRunning: Boolean) {
        binding.scrollView.visibility = if (isRunning) View.GONE else View.VISIBLE
        binding.progressBar.visibility = if (isRunning) View.VISIBLE else View.GONE
    }

    private fun initSpinner(){
        val spinnerAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, categoryList)
        // Called only after the observer has added at least one label, so index 0 is always valid.
        binding.categorySpinner.setText(categoryList[categoryPos])
        binding.categorySpinner.onItemClickListener = this
        binding.categorySpinner.setAdapter(spinnerAdapter)

        // The list has one entry only when the view model returned no categories and just the "no
        // category" label was added, so there is nothing to choose.
        if (categoryList.size == 1){
            binding.spinnerLayout.isEnabled = false
        }
    }

    /**
     * For example, position 0 gives filterCategory true, an empty filter and the "category"
     * header. Position 2 filters by categoryList[2] and switches the header to "product".
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        viewModel.salesList.clear()
        categoryPos = position
        filterCategory = position <= 0
        categoryFilter = if (position <= 0){
            ""
        } else{
            categoryList.get(position)
        }

        viewModel.loadData(PlanSalesUtils(this), salesType(), selectedTimeFrame(), categoryFilter)

        if (filterCategory){
            binding.product.setText(
                applicationContext.resources.getString(R.string.plan_category)
            )
        } else{
            binding.product.setText(
                applicationContext.resources.getString(R.string.plan_product)
            )
        }
    }

    private fun selectedTimeFrame(): String?{
        return intent.getStringExtra("extra_timeframe")
    }

    private fun salesType(): String?{
        return intent.getStringExtra("extra_sales_type")
    }

    /**
     * Each chart slice is labelled with the category name in category mode and the product name
     * otherwise. An empty salesList still binds an empty chart.
     */
    private fun loadGraph(){
        val list = ArrayList<PieEntry>()
        if (!viewModel.salesList.isNullOrEmpty()){
            for (data in viewModel.salesList!!){
                val filter = if (filterCategory) data.productCategory else data.productName
                val entry = PieEntry(data.sales, filter)
                list.add(entry)
            }
        }

        ViewSalesByPieChartUtils.bindPieChart(binding.pieChart, list)
    }

    private fun initAdapter(){
        adapter = ViewSalesByPerProductPerCategoryAdapter()
        binding.perProductPerCategoryRecyclerview.layoutManager = LinearLayoutManager(this)
        binding.perProductPerCategoryRecyclerview.adapter = adapter
    }

    private fun initObserver(){
        // The "all category" label is put first so that real categories sit at positions 1..n and
        // position 0 means no filter. The it!! throws on a null category.
        viewModel.categoryList.observe(this, Observer { it ->
            if (it.isNotEmpty()){
                categoryList.add(applicationContext.resources.getString(R.string.plan_all_category))
                it.forEach {
                    categoryList.add(it!!)
                }
                initSpinner()
            } else{
                categoryList.add(applicationContext.resources.getString(R.string.plan_no_category))
                initSpinner()
            }

        })
        viewModel.list.observe(this, {
            viewModel.salesList.clear()
            // The adapter receives every row, including zero-sales ones, but only rows with sales
            // reach salesList and the chart.
            adapter.setList(it)

            // Only entries with sales are charted
            if (!it.isNullOrEmpty()) {
                for (data in it) {
                    if (data.sales > 0) {
                        // For example, sales 50 against target 200 gives 25. A zero target yields
                        // Infinity, which is stored as 0.
                        val percentage = data.sales / data.target * 100
                        val sales = ViewSalesByBranchPerCategoryModel(
                            data.productName,
                            data.productCategory,
                            data.target,
                            data.sales,
                            if (percentage.isInfinite() || percentage.isNaN()) 0F else percentage,
                            data.sobPercent,
                            data.sply
                        )
                        viewModel.salesList.add(sales)
                    }
                }
            }

            loadGraph()
            showProgressBar(false)

            // The new listener captures this emission's list `it`, so it must replace the old one.
            touchListener?.let { old -> binding.perProductPerCategoryRecyclerview.removeOnItemTouchListener(old) }
            binding.perProductPerCategoryRecyclerview.addOnItemTouchListener(
                RecyclerViewItemClickListener(this@ViewSalesByBranchPerCategory, binding.perProductPerCategoryRecyclerview,
                    object : RecyclerViewItemClickListener.OnItemClickListener {
                        override fun onItemClick(view: View?, position: Int) {

                            // The preview dialog opens only in category mode. Taps on product rows
                            // do nothing.
                            if (filterCategory){
                                val builder = AlertDialog.Builder(this@ViewSalesByBranchPerCategory)
                                val view = layoutInflater.inflate(R.layout.sales_sob_preview_layout, null)
                                // This local binding shadows the activity's binding and refers to
                                // the dialog layout.
                                val binding = DataBindingUtil.bind<SalesSobPreviewLayoutBinding>(view)

                                // position indexes the full list `it`, not salesList, matching the
                                // adapter's rows.
                                if (it != null && it.size > position){
                                    binding!!.data = it[position]
                                    // The count covers all rows in the list, including those with
                                    // no sales.
                                    binding.totalCategory.text = it.size.toString()

                                    builder.setView(view)
                                    builder.create().show()
                                }
                            }
                        }

                        override fun onLongItemClick(view: View?, position: Int) {}

                    }).also { listener -> touchListener = listener })
        })
    }

    private fun initOnClick(){
        // Toggles the chart's visibility and swaps the button text between the two labels,
        // tracking the state in isPieChartShowing.
        binding.minimize.setOnClickListener {
            if (isPieChartShowing) {
                binding.minimize.text = applicationContext.resources.getString(R.string.plan_minimize_positive)
                binding.pieChart.visibility = View.GONE
                isPieChartShowing = false
            }else{
                binding.minimize.text = applicationContext.resources.getString(R.string.plan_minimize)
                binding.pieChart.visibility = View.VISIBLE
                isPieChartShowing = true
            }
        }
    }


    /**
     * Any active network counts as connected, whether or not it actually reaches the internet.
     */
    private fun isConnectedToInternet(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return null != connectivityManager.activeNetwork
    }


}
