/*
 * Shows a monthly sales report in three sections (top, center and bottom), a transaction table
 * built in code, a month filter and a print-preview menu. onCreateView binds the layout, reads the
 * visit argument, wires the filters, observers and table header, then calls loadData. The top,
 * center and bottom LiveData observers fill their sections and set flags in one shared map, and
 * the shimmer placeholder gives way to the content once all three flags are true. Picking a month
 * stores the filter in the view model and reloads. Print preview moves the content container into
 * a dialog and reattaches a view when the dialog reports back.
 */
package com.renbedor.android.sfa2_dsr

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.renbedor.android.R
import com.renbedor.android.base.BaseFragment
import com.renbedor.android.daily_sales_report.PrintViewDialog
import com.renbedor.android.databinding.FragmentSfa2DailySalesReportBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.Visit
import com.renbedor.android.sfa2_dsr.model.Sfa2DsrBottomData
import com.renbedor.android.sfa2_dsr.model.Sfa2DsrCenterData
import com.renbedor.android.sfa2_dsr.model.Sfa2DsrTopData
import com.renbedor.android.sfa2_dsr.model.Sfa2DsrTransactionHistoryData
import com.renbedor.android.sfa2_dsr.view_model.Sfa2DailySalesReportViewModel
import com.renbedor.android.util.MonthPickerDialog
import com.renbedor.android.util.StringUtils
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt builds the Hilt_Sfa2DailySalesReportMain superclass on top of BaseFragment, so injection is
 * in place before viewModels() resolves.
 */
@AndroidEntryPoint(BaseFragment::class)
class Sfa2DailySalesReportMain: Hilt_Sfa2DailySalesReportMain() {

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentSfa2DailySalesReportBinding
    /**
     * Created lazily and scoped to this fragment, so it survives view re-creation along with its
     * LiveData.
     */
    private val viewModel: Sfa2DailySalesReportViewModel by viewModels()

    companion object {
        // Up arrow when the value is at or above the threshold, down arrow below it: a call index
        // of 90.0 shows up, 89.9 shows down. updateCenterData also applies this threshold to RPS.
        private const val CALL_INDEX_THRESHOLD = 90.0
        private const val PROD_CALL_THRESHOLD = 90.0
        // Green circle at or above 80, red below; exactly one of each pair is visible.
        private const val VALUE_THRESHOLD = 80.0
        private const val VOLUME_THRESHOLD = 80.0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSfa2DailySalesReportBinding.inflate(inflater)
        binding.viewmodel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        // Stays null if the arguments lack "visit_info".
        viewModel.visit = arguments?.getParcelable2("visit_info", Visit::class.java)

        // Observers must be registered before loadData so no section result is missed. The header
        // row must exist before setupTransactionHistory runs, because that method keeps child 0.
        initFilter()
        initObserver()
        initTransactionLayout()
        loadData()

        return binding.root
    }

    /**
     * The eight header labels match, in order, the eight cells each data row adds in
     * setupTransactionHistory.
     */
    private fun initTransactionLayout() {
        // 新しい行を作成
        val newRow = createHeaderRow(
            listOf(
                "DATE",
                "ACCOUNT",
                "DOC #",
                "QTY SOLD (CS)",
                "AMOUNT",
                "LINES SOLD",
                "POST OHD",
                "RPS %"
            )
        )

        // TableLayoutに行を追加
        binding.tableLayout2.addView(newRow)
    }

    fun loadData() {
        // Called before the three loads. If this emits filterApplied, the observer clears the
        // loaded flags before any section reports again.
        viewModel.notifyFilterApplied()

        // Content stays hidden until checkAllDataLoaded sees all three sections done.
        binding.shimmerLayout.startShimmer()
        binding.shimmerLayout.visibility = View.VISIBLE
        binding.sfaData.visibility = View.GONE

        viewModel.apply {
            loadTopData()
            loadCenterData()
            loadBottomData()
        }
    }

    private fun initFilter() {
        binding.dateFilter.setupDateFilter()
        binding.dateRangeId.setupDateFilter()
    }

    /**
     * This local map is captured by all four observer lambdas and is the only record of load
     * progress.
     */
    private fun initObserver() {
        // Tracks which report sections have finished loading
        val dataLoadingState =
            mutableMapOf("top" to false, "center" to false, "bottom" to false)

        // The value is asserted non-null; a null emission throws inside the observer.
        viewModel.dsrTopData.observe(viewLifecycleOwner) { data ->
            updateTopData(data!!)
            dataLoadingState["top"] = true
            checkAllDataLoaded(dataLoadingState)
        }

        viewModel.dsrCenterData.observe(viewLifecycleOwner) { data ->
            updateCenterData(data!!)
            dataLoadingState["center"] = true
            checkAllDataLoaded(dataLoadingState)
        }

        viewModel.dsrBottomData.observe(viewLifecycleOwner) { data ->
            updateBottomData(data!!)
            dataLoadingState["bottom"] = true
            checkAllDataLoaded(dataLoadingState)
        }

        // Resetting every flag keeps the shimmer up until all three sections have reloaded, not
        // just the first one to return.
        viewModel.filterApplied.observe(viewLifecycleOwner) {
            dataLoadingState.keys.forEach { key ->
                dataLoadingState[key] = false
            }
        }
    }

    private fun checkAllDataLoaded(dataLoadingState: Map<String, Boolean>) {
        // Flags go false only through filterApplied, so later single-section updates still pass
        // this check and leave the content visible.
        if (dataLoadingState.values.all { it }) {
            binding.shimmerLayout.stopShimmer()
            binding.shimmerLayout.visibility = View.GONE
            binding.sfaData.visibility = View.VISIBLE
        }
    }

    private fun updateTopData(data: Sfa2DsrTopData) {
        binding.volumeTarget.text = data.targetVolume.formatMoneyText()
        binding.actCall.text = data.actualCall.formatText()
        // Shown through formatPercentage, so values above 100 display as 100.0 %.
        binding.callIndex.text = data.callIndex.formatPercentage()
        binding.prodCall.text = data.prodCall.formatPercentage()
        binding.uba.text = data.uba.formatText()

        binding.arrowUpCallIndex.visibility =
            if (data.callIndex >= CALL_INDEX_THRESHOLD) View.VISIBLE else View.GONE
        binding.arrowDownCallIndex.visibility =
            if (data.callIndex < CALL_INDEX_THRESHOLD) View.VISIBLE else View.GONE
        binding.arrowUpProdCall.visibility =
            if (data.prodCall >= PROD_CALL_THRESHOLD) View.VISIBLE else View.GONE
        binding.arrowDownProdCall.visibility =
            if (data.prodCall < PROD_CALL_THRESHOLD) View.VISIBLE else View.GONE
    }

    private fun updateCenterData(data: Sfa2DsrCenterData) {
        binding.preOhd.text = data.preOhd.formatTextWithDecimal()
        binding.linesSold.text = data.linesSold.formatTextWithDecimal()
        binding.postOhd.text = data.postOhd.formatTextWithDecimal()
        binding.rps.text = data.rps.formatPercentage()

        binding.arrowUpRps.visibility =
            if (data.rps >= CALL_INDEX_THRESHOLD) View.VISIBLE else View.GONE
        binding.arrowDownRps.visibility =
            if (data.rps < CALL_INDEX_THRESHOLD) View.VISIBLE else View.GONE
    }

    private fun updateBottomData(data: Sfa2DsrBottomData) {
        binding.actualValue.text = data.actualValue.formatTextWithPrefix()
        // Gets the same money formatting as the other decimal fields, with a "CS" suffix.
        binding.actualVolume.text = data.actualVolume.formatTextWithDecimal("CS")

        binding.circleRedVolume.visibility =
            if (data.percentageVolume < VOLUME_THRESHOLD) View.VISIBLE else View.GONE
        binding.circleGreenVolume.visibility =
            if (data.percentageVolume >= VOLUME_THRESHOLD) View.VISIBLE else View.GONE
        binding.circleRedValue.visibility =
            if (data.percentageValue < VALUE_THRESHOLD) View.VISIBLE else View.GONE
        binding.circleGreenValue.visibility =
            if (data.percentageValue >= VALUE_THRESHOLD) View.VISIBLE else View.GONE

        // The table is rebuilt on every bottom-data emission.
        setupTransactionHistory(data.transactionHistory)
    }

    private fun Number.formatText(suffix: String = ""): String {
        // With the default empty suffix the template ends in a space, and trim removes it.
        return "${StringUtils.numberFormatter(this.toDouble())} $suffix".trim()
    }

    private fun Number.formatMoneyText(): String {
        return "${StringUtils.moneyFormatter(this.toDouble())} CS".trim()
    }

    private fun Number.formatTextWithDecimal(suffix: String = ""): String {
        return "${StringUtils.moneyFormatter(this.toDouble())} $suffix".trim()
    }

    /**
     * Money formatting with a "PHP " prefix. The trim only affects whitespace at the ends.
     */
    private fun Number.formatTextWithPrefix(): String {
        return "PHP ${StringUtils.moneyFormatter(this.toDouble())}".trim()
    }

    private fun Double.formatPercentage(): String {
        // Caps the value at 100 only, with no lower bound and no rounding: 123.4 becomes "100.0 %"
        // and 87.456 stays "87.456 %".
        return "${this.coerceAtMost(100.0)} %"
    }

    private fun createHeaderRow(headers: List<String>): TableRow {
        // Header cells reuse the data-cell style, then become bold and gray.
        return TableRow(requireContext()).apply {
            headers.forEach { header ->
                addView(createTextViewForTable(header).apply {
                    setTypeface(null, Typeface.BOLD)
                    setTextColor(ContextCompat.getColor(context, R.color.gray))
                })
            }
        }
    }

    private fun createTextViewForTable(text: String): TextView {
        return TextView(requireContext()).apply {
            this.text = text
            // setPadding takes pixels, so the spacing is not scaled by screen density.
            setPadding(16, 16, 16, 16)
            layoutParams = TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER
            textSize = 14f
            isSingleLine = true
            maxLines = 1
        }
    }

    private fun setupTransactionHistory(transactionHistory: List<Sfa2DsrTransactionHistoryData>) {
        binding.tableLayout2.let { tl ->
            val childCount = tl.childCount
            // Removes every row except index 0, the header added by initTransactionLayout, so
            // repeated calls don't stack rows.
            tl.removeViews(1, childCount - 1)

            val header = tl.getChildAt(0) as? TableRow
            header?.let {
                // Reapplies the data-cell layout and padding to every header TextView so the
                // header lines up with the rebuilt rows.
                for (i in 0 until it.childCount) {
                    val view = it.getChildAt(i)
                    if (view is TextView) {
                        view.apply {
                            layoutParams = TableRow.LayoutParams(
                                TableRow.LayoutParams.WRAP_CONTENT,
                                TableRow.LayoutParams.WRAP_CONTENT
                            )
                            setPadding(16, 16, 16, 16)
                            textSize = 14f
                            gravity = Gravity.CENTER
                        }
                    }
                }
            }

            if (transactionHistory.isEmpty()) {
                // 空データ whenのメッセージ用row
                val emptyRow = TableRow(requireContext())
                val emptyTextView = TextView(requireContext()).apply {
                    setText(R.string.no_data_available)
                    gravity = Gravity.CENTER
                    setPadding(16, 32, 16, 32)
                    textSize = 16f
                    layoutParams = TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // The message cell spans all header columns (eight here) so it stretches
                        // across the table. It falls back to a span of 1 if no header row is
                        // found.
                        span = header?.childCount ?: 1
                    }
                }
                emptyRow.addView(emptyTextView)
                tl.addView(emptyRow)
            } else {
                transactionHistory.forEach { data ->
                    val row = TableRow(requireContext())
                    // The date keeps only the text before the first 'T', then before the first
                    // space, so values with either time separator lose their time part. Cell order
                    // must match the header labels.
                    listOf(
                        data.transactionDate.substringBefore('T').substringBefore(" "),
                        data.account,
                        data.soNumber,
                        data.qtySold.toString(),
                        "PHP ${StringUtils.moneyFormatter(data.amount)}",
                        data.linesSold.toString(),
                        data.postOhd.toString(),
                        "${data.rps} %"
                    ).forEach { item ->
                        row.addView(createTextViewForTable(item))
                    }
                    tl.addView(row)
                }
            }
        }
    }

    /**
     * Installed on both dateFilter and dateRangeId. Either click writes the chosen month to
     * dateFilter.
     */
    private fun View.setupDateFilter() {
        setOnClickListener {
            showMonthPickerDialog(parentFragmentManager) { monthName, monthNumber, year ->
                val selectedDate = getString(R.string.month_year_format, monthName, year)
                binding.dateFilter.text = selectedDate

                binding.shimmerLayout.startShimmer()
                binding.shimmerLayout.visibility = View.VISIBLE
                binding.sfaData.visibility = View.GONE

                // The filter is stored before loadData so the three loads use the new month and
                // year.
                viewModel.setDateFilter(
                    monthNumber.toString(),
                    year.toString()
                )

                loadData()
            }
        }
    }

    private fun showMonthPickerDialog(fragmentManager: FragmentManager, listener: (String, Int, Int) -> Unit) {
        val dialog = MonthPickerDialog(listener, 4)
        dialog.show(fragmentManager, "monthPicker")
    }

    /**
     * Returning true tells BaseFragment that this screen offers the function menu handled below.
     */
    override fun hasFunctionMenu(): Boolean = true

    override fun showFunctionMenu(anchorView: View) {
        // PopupMenuを作成
        val popupMenu = PopupMenu(context, anchorView)
        val inflater = popupMenu.menuInflater
        inflater.inflate(R.menu.menu_print_preview, popupMenu.menu)

        // メニューの項目が選択されたときの処理を設定
        popupMenu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.menu_print_preview -> {
                    // 印刷プレビューのダイアログを表示
                    try {
                        // A view can have only one parent, so the container is detached here
                        // before the dialog takes it.
                        val parent = binding.container.parent as ViewGroup
                        parent.removeView(binding.container)
                        with(binding) {
                            // Filters are disabled while in preview so a month change can't reload
                            // data under the dialog.
                            dateFilter.isClickable = false
                            dateFilter.isFocusable = false
                            dateRangeId.isClickable = false
                            dateRangeId.isFocusable = false
                        }
                        val dialog = PrintViewDialog(binding.container)
                        // The dialog passes back a view to reattach. Filter clickability is
                        // restored here, and dateTimeFilter and dateRangeId are removed from the
                        // parent.
                        dialog.setupListener {
                            parent.addView(it)
                            parent.removeView(binding.dateTimeFilter)
                            parent.removeView(binding.dateRangeId)
                            binding.dateFilter.isClickable = true
                            binding.dateFilter.isFocusable = true
                            binding.dateRangeId.isClickable = true
                            binding.dateRangeId.isFocusable = true
                        }
                        dialog.show(childFragmentManager, "print_preview")
                    }
                    catch (e:Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Returning false reports the click as not consumed, for every item.
            false
        }

        // メニューが閉じたときの処理
        popupMenu.setOnDismissListener {
            // メニューが閉じたらフィルタを再度有効化
            binding.dateFilter.isEnabled = true
            binding.dateRangeId.isEnabled = true
        }

        // メニューを表示
        popupMenu.show()
    }
}
