/*
 * Shows one team's sales target against actual results for each account classification, as a table
 * and as one bar chart per classification. onResume asks the view model for teams. The team
 * observer fills the spinner and starts the table load with loadALlData. The table observer
 * appends rows, keeps a running total and asks for each further page. After the last page it adds
 * a total row and calls loadData for the charts. The chart observer appends bar charts, and
 * scrolling to the bottom asks for the next chart page. Paging counters, totals and the isRunning,
 * isVisible and header flags live in the view model, and resetData must clear them before another
 * team is loaded.
 */
package com.renbedor.android.plan.plan_individual_sales_performance

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ArrayAdapter
import android.widget.TableRow
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders

import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentIndividualSalesPerformanceBinding
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.plan.plan_individual_sales_performance.view_model.IndividualSalesPerformanceViewModel
import com.renbedor.android.plan.plan_sales.PlanSalesGraphLabelValueFormatter
import com.renbedor.android.util.AppThemeUtils
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.ColorTemplate
import com.google.android.material.snackbar.Snackbar

import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Implements the scroll listener so that reaching the bottom of the scroll view can fetch the next
 * page of chart data.
 */
class PlanIndividualSalesPerformance : RenbedorFunction(), View.OnScrollChangeListener {

    private lateinit var viewModel: IndividualSalesPerformanceViewModel
    private lateinit var binding: FragmentIndividualSalesPerformanceBinding
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Holds the most recently shown snackbar so that onPause and the chart observer can dismiss
     * it; every snackBar() call replaces it.
     */
    private lateinit var snackBar: Snackbar

    override fun hasFunctionMenu() : Boolean {
        return false
    }

    override fun showFunctionMenu(anchorView: View) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The saved "app_theme" value picks the themed inflater, with "default" used when nothing
        // is stored.
        sharedPreferences = requireContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        binding = DataBindingUtil.inflate(AppThemeUtils().materialInflater(inflater, requireContext(), sharedPreferences.getString("app_theme", "default")),
            R.layout.fragment_individual_sales_performance, container, false)
        // The view model is scoped to the fragment, so its page counters, totals and isVisible
        // outlive a recreated view.
        viewModel = ViewModelProviders.of(this).get(IndividualSalesPerformanceViewModel::class.java)
        binding.lifecycleOwner = this
        binding.scrollView.setOnScrollChangeListener(this)
        // Observers are registered here, before onResume triggers loadTeamData, so the first team
        // response is not missed.
        initObserver()
        return binding.root
    }

    private fun initObserver() {
        viewModel.teamResponse.observe(viewLifecycleOwner, { teamResponse ->
            val adapter : ArrayAdapter<String?>
            val teamNameList = ArrayList<String?>()

            // On error, shows a snackbar without an action, hides the progress bar and leaves the
            // spinner untouched.
            if (teamResponse.hasError) {
                snackBar(teamResponse.message, true, false)
                showProgressBar(false)
                return@observe
            }

            binding.teamSpinnerInputLayout.visibility = View.VISIBLE
            binding.teamSpinner.visibility = View.VISIBLE

            if(teamResponse.teamList.isNotEmpty()) {
                binding.remainingSellingDays.text = String.format(resources.getString(R.string.remaining_selling_days, viewModel.repository.getRemainingSellingDaysOfTheMonth(teamResponse.sellingDays)))

                for (team in teamResponse.teamList) {
                    teamNameList.add(team.teamName)
                }
                adapter = ArrayAdapter(binding.teamSpinner.context, android.R.layout.simple_spinner_dropdown_item, teamNameList)
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                binding.teamSpinner.setAdapter(adapter)

                // selectedTeam indexes both teamNameList and teamList, which are built in the same
                // order; for example, index 2 shows the third name and sends the third team code.
                binding.teamSpinner.setText(teamNameList[viewModel.selectedTeam], false)
                viewModel.selectedTeamCode = teamResponse.teamList[viewModel.selectedTeam].teamCode
                viewModel.loadALlData()

                // A new pick first clears the table, the charts and the counters; otherwise rows
                // and totals from the previous team would pile up.
                binding.teamSpinner.setOnItemClickListener { _, _, position, _ ->
                    resetData()
                    viewModel.selectedTeam = position
                    viewModel.selectedTeamCode = teamResponse.teamList[position].teamCode
                    binding.teamSpinner.setText(teamNameList[viewModel.selectedTeam], false)
                    viewModel.isRunning = true
                    showProgressBar(true)
                    viewModel.loadALlData()
                }
            }else{
                binding.teamSpinner.setText(binding.teamSpinner.context.getText(R.string.no_data_found))
                showProgressBar(false)
            }
        })

        // Creates an empty snackbar up front so that the isShown checks in onPause and in the
        // chart observer never read the lateinit field before any message has been shown.
        snackBar = Snackbar.make(binding.linearLayoutChart.findViewById(R.id.linear_layout_chart), "", Snackbar.LENGTH_LONG)
        // Each page of results appends one chart per item, so charts from earlier pages stay on
        // screen.
        viewModel.targetSalesList.observe(viewLifecycleOwner, { targetSalesList ->
            if (targetSalesList.isNotEmpty()) {
                for (targetSales in targetSalesList) {
                    addBarGraph(
                        targetSales.target,
                        targetSales.sales,
                        targetSales.accountClassificationName)
                }
            }
            else
                showNoDataFound()
            showProgressBar(false)
            // Dismisses the loading snackbar that onScrollChange shows while it fetches another
            // page.
            if (snackBar.isShown)
                snackBar.dismiss()
        })

        viewModel.allTargetSalesList.observe(viewLifecycleOwner, { allTargetSalesList ->
            if (allTargetSalesList.isNotEmpty()) {
                // The header flag keeps the header row to one per load cycle; resetData clears the
                // flag.
                if (!viewModel.header) {
                    viewModel.header = true
                    addHeader()
                }
                for (allTargetSales in allTargetSalesList) {
                    addRow(
                        allTargetSales.accountClassificationName!!,
                        allTargetSales.target!!,
                        allTargetSales.sales!!)
                    // Totals are summed as BigDecimal built from each Double's string form, so 0.1
                    // plus 0.2 gives exactly 0.3 rather than a binary rounding error.
                    viewModel.totalTarget = viewModel.totalTarget.add(BigDecimal(allTargetSales.target!!.toString()))
                    viewModel.totalActual = viewModel.totalActual.add(BigDecimal(allTargetSales.sales!!.toString()))
                }

                // If no request is running and more pages remain, this fetches the next page;
                // otherwise it closes the table. For example, with three pages, pages one and two
                // each request the next page, and page three adds the total row.
                if(!viewModel.isRunning && viewModel.loadAllDataPageNumber < viewModel.loadAllDataTotalPage) {
                    viewModel.isRunning = true
                    viewModel.loadAllDataPageNumber++
                    viewModel.loadALlData()
                }else {
                    addRow(
                        resources.getString(R.string.plan_total),
                        viewModel.totalTarget.toDouble(),
                        viewModel.totalActual.toDouble()
                    )
                    // The progress bar stays visible while chart data loads; the targetSalesList
                    // observer hides it again.
                    showProgressBar(true)
                    viewModel.loadData()
                }
            }else {
                showNoDataFound()
                // An empty result leaves a snackbar on screen until the user closes it.
                snackBar(resources.getString(R.string.no_by_branch_per_user_setup), true, true)
                showProgressBar(false)
            }
        })

        viewModel.hasError.observe(viewLifecycleOwner, {
            var msg = resources.getString(R.string.download_error)
            // An error message containing the no_address text is shown as the no-internet message;
            // any other error gets the generic download message.
            if(it.message!!.contains(resources.getString(R.string.no_address)))
                msg = resources.getString(R.string.no_internet)
            snackBar(msg, false, false)
            showProgressBar(false)
        })
    }

    override fun onResume() {
        super.onResume()
        // isVisible limits the reload to the first resume after the view is created; onDestroyView
        // clears the flag, so a later resume with a new view reloads.
        if (!viewModel.isVisible) {
            showProgressBar(true)
            resetData()
            viewModel.isVisible = true
            viewModel.loadTeamData()
            // The spinner stays hidden until the team observer shows it.
            binding.teamSpinnerInputLayout.visibility = View.GONE
            binding.teamSpinner.visibility = View.GONE
        }
    }

    override fun onPause() {
        super.onPause()
        if (snackBar.isShown)
            snackBar.dismiss()
    }

    /**
     * Resets both sets of paging counters (chart and table), the header flag and the running
     * totals, and removes the rows and charts already drawn.
     */
    private fun resetData(){
        binding.linearLayoutTable.removeAllViews()
        binding.linearLayoutChart.removeAllViews()
        binding.noDataFound.visibility = View.GONE

        viewModel.header = false
        viewModel.currentPageNumber = 1
        viewModel.totalPage = 1
        viewModel.loadAllDataPageNumber = 1
        viewModel.loadAllDataTotalPage = 1
        viewModel.totalTarget = BigDecimal.ZERO
        viewModel.totalActual = BigDecimal.ZERO
    }

    override fun onDestroyView() {
        // Cleared before the view goes away so that the next resume with a new view loads the
        // teams again.
        viewModel.isVisible = false
        super.onDestroyView()
    }

    /**
     * Draws three bars at x 0, 1 and 2 for target, actual and the remaining balance. For example,
     * target 1000 and sales 750 give a balance bar of 250, and the balance is negative once sales
     * pass the target. The caller passes the account classification name as the data set label.
     */
    private fun addBarGraph(target: Double?, sales: Double?, accountClassificationCode: String?) {
        val barChart = BarChart(context)
        val px = resources.getDimensionPixelSize(R.dimen.chart_height)
        barChart.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px)

        val values = ArrayList<BarEntry>()
        values.add(BarEntry(
            0F, target!!.toFloat(), resources.getString(R.string.target)
        ))
        values.add(BarEntry(
            1F, sales!!.toFloat(), resources.getString(R.string.actual)
        ))
        values.add(BarEntry(
            2F, (target - sales).toFloat(),
            resources.getString(R.string.balance_to_hit)
        ))
        val dataSet = BarDataSet(values, accountClassificationCode)

        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(dataSet)
        val barData = BarData(dataSets)
        dataSet.setColors(*ColorTemplate.MATERIAL_COLORS)
        barChart.data = barData
        // An empty description text hides the chart's description label.
        barChart.description.text = ""

        // Granularity keeps axis labels on whole x steps, so each of the three bars gets a single
        // label from the formatter.
        barChart.xAxis.isGranularityEnabled = true
        barChart.xAxis.valueFormatter = PlanSalesGraphLabelValueFormatter(dataSet)
        barChart.animateY(500)

        binding.linearLayoutChart.addView(barChart)
    }

    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // The gap is zero only when the scroll view is exactly at the bottom. For example, a child
        // bottom of 2400, a view height of 800 and scrollY 1600 give 0.
        val view = binding.scrollView.getChildAt(binding.scrollView.childCount - 1) as View
        val diff = view.bottom - (binding.scrollView.height + binding.scrollView.scrollY)
        if (diff == 0) {
            // isRunning stops a second request while one page is still loading.
            if(!viewModel.isRunning && viewModel.currentPageNumber < viewModel.totalPage) {
                viewModel.isRunning = true
                viewModel.currentPageNumber++
                viewModel.loadData()
                snackBar(resources.getString(R.string.plan_loading), true, false)
            }
        }
    }

    /**
     * Swaps the main content for the progress bar and disables the spinner, so the team cannot
     * change in the middle of a load.
     */
    private fun showProgressBar(running: Boolean){
        binding.linearLayoutMain.visibility = if(running) View.GONE else View.VISIBLE
        binding.progressBar.visibility = if(running) View.VISIBLE else View.GONE
        binding.teamSpinner.isEnabled = !running
    }

    private fun showNoDataFound(){
        binding.noDataFound.visibility = View.VISIBLE
        binding.linearLayoutMain.visibility = View.GONE
    }

    /**
     * The close action has an empty handler, so tapping it only dismisses the snackbar.
     */
    fun snackBar(msg : String, indefinite: Boolean, hasAction: Boolean){
        val duration = if(indefinite) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG
        snackBar = Snackbar.make(binding.linearLayoutChart.findViewById(R.id.linear_layout_chart), msg, duration)
        if (hasAction)
            snackBar.setAction(resources.getString(R.string.sts_close)){}
        snackBar.setActionTextColor(getColorAccent(2))
        snackBar.show()
    }

    private fun addHeader(){
        // The header uses the same row layout as the data rows, so the columns line up.
        val tr = LayoutInflater.from(context).inflate(R.layout.individual_sales_performance_table, null, false) as TableRow

        val label = tr.findViewById<TextView>(R.id.account_classification)
        label.text = resources.getString(R.string.plan_account_classification)

        val target = tr.findViewById<TextView>(R.id.target)
        target.text = resources.getString(R.string.target)

        val actual = tr.findViewById<TextView>(R.id.actual)
        actual.text = resources.getString(R.string.actual)

        val balanceToHit = tr.findViewById<TextView>(R.id.balance_to_hit)
        balanceToHit.text = resources.getString(R.string.balance_to_hit)

        binding.linearLayoutTable.addView(tr)
    }

    private fun addRow(accountClassification: String, target: Double, actual: Double){
        val tr = LayoutInflater.from(context).inflate(R.layout.individual_sales_performance_table, null, false) as TableRow

        val accountClassificationTextVIew = tr.findViewById<TextView>(R.id.account_classification)
        accountClassificationTextVIew.text = accountClassification

        val targetTextView = tr.findViewById<TextView>(R.id.target)
        // Groups thousands and keeps at most two decimals. For example, 1234567.5 becomes
        // "1,234,567.5" and 1000.0 becomes "1,000", with separators taken from the default locale.
        targetTextView.text = TWO_DECIMAL_AND_COMMA_FORMATTER.format(target)

        val actualTextView = tr.findViewById<TextView>(R.id.actual)
        actualTextView.text = TWO_DECIMAL_AND_COMMA_FORMATTER.format(actual)

        val balanceToHitTextView = tr.findViewById<TextView>(R.id.balance_to_hit)
        // The balance is target minus actual and is negative once actual exceeds the target.
        balanceToHitTextView.text = TWO_DECIMAL_AND_COMMA_FORMATTER.format(target - actual)

        binding.linearLayoutTable.addView(tr)
    }

    companion object {
        /**
         * Shared by every row this fragment adds.
         */
        val TWO_DECIMAL_AND_COMMA_FORMATTER = DecimalFormat("#,###.##")
    }
}
