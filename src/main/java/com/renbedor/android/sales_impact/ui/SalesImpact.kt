/*
 * Shows six monthly series for one visit on a single line chart: currency amounts on the left axis
 * and percentages on the right. When the arguments carry no visit, a non-cancelable branch dialog
 * appears first, and onBranchSelected later supplies the visit. Both paths end in initObserver,
 * which sets the six saved flags to true, asks the view model to load each series and observes its
 * LiveData. Each load function turns a list into points whose x is the month index, appends a
 * styled data set to the shared dataSets list and gives the chart a new LineData. The function
 * menu popup toggles series through the saved flags (each click calls update() to rebuild the
 * chart), switches orientation and opens per-month text dialogs.
 */
package com.renbedor.android.sales_impact.ui

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentSalesImpactBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.BranchListAdapter
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.main.LoginToVisitDialogV2
import com.renbedor.android.main.Visit
import com.renbedor.android.sales_impact.viewmodel.SalesImpactViewModel
import com.renbedor.android.util.ScreenUtils
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.formatter.LargeValueFormatter
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.ViewPortHandler
import java.text.NumberFormat
import java.util.Locale

/**
 * Serves as its own BranchLoginListener, so the login dialog hands the chosen visit back through
 * onBranchSelected.
 */
class SalesImpact: RenbedorFunction(), BranchListAdapter.BranchLoginListener {

    lateinit var binding: FragmentSalesImpactBinding
    lateinit var viewModel: SalesImpactViewModel
    /**
     * Private "renbedor" preferences holding the six *_is_checked flags; the key strings written
     * in initObserver must match those read in showFunctionMenu and update, or a checkbox and the
     * chart will disagree.
     */
    lateinit var sharedPreferences: SharedPreferences
    /**
     * Assigned only inside initObserver, so it has no value until a visit has been set.
     */
    lateinit var editor: SharedPreferences.Editor
    /**
     * Each series field is reassigned on every load and holds only the latest data set built; the
     * chart draws from dataSets, not from these fields.
     */
    private lateinit var mustCarryDataSet: LineDataSet
    private lateinit var fieldExDataSet: LineDataSet
    private lateinit var stockDataSet: LineDataSet
    private lateinit var saleDataSet: LineDataSet
    private lateinit var targetDataSet: LineDataSet
    private lateinit var inventoryValueDataSet: LineDataSet
    /**
     * Every LineData created in this class is built over this one list, so the chart shows all
     * data sets that the load functions and update() have appended to it.
     */
    private var dataSets = ArrayList<ILineDataSet>()
    private lateinit var mLoginToVisitDialogV2: LoginToVisitDialogV2

    override fun hasFunctionMenu(): Boolean {
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sales_impact, container, false)
        viewModel = ViewModelProviders.of(this).get(SalesImpactViewModel::class.java)
        val bundle = arguments
        // With no arguments at all, mVisit is set to null, which sends the screen through the
        // login dialog below.
        if (bundle != null){
            val visit = bundle.getParcelable2("visit_info", Visit::class.java)
            viewModel.mVisit = visit
        } else {
            viewModel.mVisit = null
        }
        sharedPreferences = requireActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE)

        // Only one branch runs now; the login path calls initObserver later from onBranchSelected,
        // so creation registers the observers at most once.
        if (viewModel.mVisit == null){
            loginToVisit()
        } else {
            initObserver()
        }
        return binding.root
    }

    fun initObserver(){
        binding.salesImpactMainChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        // The axis formatters are attached before any data arrives; the two Y formatters replace
        // themselves on first use, so their own return value only ever labels one value.
        binding.salesImpactMainChart.xAxis.valueFormatter = XvalueFormat()
        binding.salesImpactMainChart.axisLeft.valueFormatter = YLeftValueFormat()
        binding.salesImpactMainChart.axisRight.valueFormatter = YRightValueFormat()
        binding.salesImpactMainChart.description.isEnabled = false
        // Animates the Y values over 2000 ms; update() and the rotate action replay the same
        // animation.
        binding.salesImpactMainChart.animateY(2000)
        binding.salesImpactMainChart.legend.setWordWrapEnabled(true)
        editor = sharedPreferences.edit()
        // All six flags are forced to true each time a visit is set up, so every visit opens with
        // every series shown, whatever was chosen in the popup before.
        editor.putBoolean("sales_is_checked", true).apply()
        editor.putBoolean("targets_is_checked", true).apply()
        editor.putBoolean("must_carry_is_checked", true).apply()
        editor.putBoolean("field_ex_is_checked", true).apply()
        editor.putBoolean("inventory_is_checked", true).apply()
        editor.putBoolean("stock_availability_is_checked", true).apply()
        // Loads are requested before the observers are attached; LiveData still hands its latest
        // value to an observer once the view lifecycle is active, so an early result is not lost.
        viewModel.sales()
        viewModel.target()
        viewModel.mustCarryDistribution()
        viewModel.fieldExScore()
        viewModel.inventoryValue()
        viewModel.stock()
        // Each observer ignores null and draws its series without consulting the saved flag, so a
        // new value adds its line whatever the checkbox state.
        viewModel.mSales.observe(viewLifecycleOwner, Observer {
            if (it != null){
              loadSales(it)
            }
        })
        viewModel.mTarget.observe(viewLifecycleOwner, Observer {
            if (it != null){
                loadTarget(it)
            }
        })
        viewModel.mMustCarryDistribution.observe(viewLifecycleOwner, Observer {
            if (it != null){
                loadMustCarryDistribution(it)
            }
        })
        viewModel.mFieldExScore.observe(viewLifecycleOwner, Observer {
            if (it != null){
                loadFieldExScore(it)
            }
        })
        viewModel.mInventoryValue.observe(viewLifecycleOwner, Observer {
            if (it != null){
                loadInventoryValue(it)
            }
        })
        viewModel.mStock.observe(viewLifecycleOwner, Observer {
            if (it != null){
                loadStockAvailability(it)
            }
        })
    }

    /**
     * The dialog is made non-cancelable, so back presses and outside touches cannot close it
     * without a branch choice; the choice comes back through this fragment as listener.
     */
    private fun loginToVisit() {
        mLoginToVisitDialogV2 = LoginToVisitDialogV2()
        mLoginToVisitDialogV2.setOnBranchSelectListener(this)
        mLoginToVisitDialogV2.isCancelable = false
        mLoginToVisitDialogV2.show(requireActivity().supportFragmentManager, javaClass.simpleName)
    }

    /**
     * Point label for the right-axis series. Positive values get US digit grouping and a trailing
     * percent sign, e.g. 1234.5f gives "1,234.5%"; zero and negative values get an empty label.
     */
    private class PercentValue: IValueFormatter{
        override fun getFormattedValue(
            value: Float,
            entry: Entry?,
            dataSetIndex: Int,
            viewPortHandler: ViewPortHandler?
        ): String {
            return if (value > 0.0){
                NumberFormat.getNumberInstance(Locale.US).format(value) + "%"
            } else {
                ""
            }
        }
    }

    /**
     * Point label for the left-axis series. Positive values get a currency symbol prefix and US
     * grouping, e.g. 25000f gives the symbol followed by "25,000"; zero and negative values get no
     * label.
     */
    private class PesoValue: IValueFormatter {
        override fun getFormattedValue(
            value: Float,
            entry: Entry?,
            dataSetIndex: Int,
            viewPortHandler: ViewPortHandler?
        ): String {
            return if (value > 0.0) {
                "\u20B1" + NumberFormat.getNumberInstance(Locale.US).format(value)
            } else {
                ""
            }
        }
    }

    /**
     * Maps the x value, a month index truncated to Int, to a short name, e.g. 3.0f gives "Apr". X
     * values must stay within 0..11 or the list lookup throws. It also forces twelve evenly spaced
     * labels on every call.
     */
    private class XvalueFormat: IAxisValueFormatter{
        private val months: List<String> = listOf(
            "Jan",
            "Feb",
            "Mar",
            "Apr",
            "May",
            "Jun",
            "Jul",
            "Aug",
            "Sep",
            "Oct",
            "Nov",
            "Dec"
        )
        override fun getFormattedValue(value: Float, axis: AxisBase): String? {
            axis.setLabelCount(12, true)
            return months[value.toInt()]
        }
    }

    /**
     * On its first call it installs LargeValueFormatter as the axis formatter and fixes the axis
     * at minimum 0 with 11 forced labels. Only that first call returns value.toString(); later
     * lookups of the axis formatter get the replacement.
     */
    private class YLeftValueFormat: IAxisValueFormatter{
        override fun getFormattedValue(value: Float, axis: AxisBase): String? {
            axis.valueFormatter = LargeValueFormatter()
            axis.axisMinimum = 0.0f
            axis.setLabelCount(11, true)
            return value.toString()
        }
    }

    /**
     * Same scheme as YLeftValueFormat for the percentage axis: the first call installs
     * PercentFormatter, sets minimum 0 and forces 11 labels.
     */
    private class YRightValueFormat : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: AxisBase): String? {
            axis.valueFormatter = PercentFormatter()
            axis.axisMinimum = 0.0f
            axis.setLabelCount(11, true)
            return value.toString()
        }
    }

    /**
     * Element i becomes point (i, value), so the list must start with January; e.g. [100, 250]
     * gives points (0,100) and (1,250). The set stays on the default left axis, and the chart gets
     * a new LineData over the whole dataSets list.
     */
    private fun loadSales(it: ArrayList<Int>){
        val values: MutableList<Entry> = ArrayList()
        for (i in it.indices){
            values.add(Entry(i.toFloat(), it[i].toFloat()))
        }
        saleDataSet = LineDataSet(values, "Total sales per month")
        saleDataSet.valueFormatter = PesoValue()
        saleDataSet.color = Color.RED
        saleDataSet.valueTextColor = Color.RED
        saleDataSet.setCircleColor(Color.RED)
        saleDataSet.setCircleColorHole(Color.RED)
        saleDataSet.lineWidth = 2.5f
        saleDataSet.circleRadius = 2.5f
        saleDataSet.valueTextSize = 8.0f
        dataSets.add(saleDataSet)
        val data = LineData(dataSets)
        binding.salesImpactMainChart.data = data
    }

    /**
     * Same shape as loadSales with only label and color changed, so targets and sales share the
     * left axis scale and can be compared directly.
     */
    private fun loadTarget(it: List<Int>){
        val values: MutableList<Entry> = ArrayList()
        for (i in it.indices){
            values.add(Entry(i.toFloat(), it[i].toFloat()))
        }
        targetDataSet = LineDataSet(values, "Total target per month")
        targetDataSet.valueFormatter = PesoValue()
        targetDataSet.color = Color.CYAN
        targetDataSet.valueTextColor = Color.CYAN
        targetDataSet.setCircleColor(Color.CYAN)
        targetDataSet.setCircleColorHole(Color.CYAN)
        targetDataSet.lineWidth = 2.5f
        targetDataSet.circleRadius = 2.5f
        targetDataSet.valueTextSize = 8.0f
        dataSets.add(targetDataSet)
        val data = LineData(dataSets)
        binding.salesImpactMainChart.data = data
    }

    /**
     * The percentage series is bound to the right axis, and its values are floats already, so they
     * need no conversion. A dashed line (15 on, 5 off, phase 0) sets it apart from the solid
     * currency lines.
     */
    private fun loadMustCarryDistribution(it: ArrayList<Float>){
        val values: MutableList<Entry> = ArrayList()
        for (i in it.indices) {
            values.add(Entry(i.toFloat(), it[i]))
        }
        mustCarryDataSet = LineDataSet(values, "Distribution of must carry")
        mustCarryDataSet.axisDependency = YAxis.AxisDependency.RIGHT
        mustCarryDataSet.valueFormatter = PercentValue()
        mustCarryDataSet.color = Color.GREEN
        mustCarryDataSet.valueTextColor = Color.GREEN
        mustCarryDataSet.setCircleColor(Color.GREEN)
        mustCarryDataSet.setCircleColorHole(Color.GREEN)
        mustCarryDataSet.lineWidth = 2.5f
        mustCarryDataSet.circleRadius = 2.5f
        mustCarryDataSet.valueTextSize = 8.0f
        mustCarryDataSet.enableDashedLine(15f, 5f, 0f)
        dataSets.add(mustCarryDataSet)
        val data = LineData(dataSets)
        binding.salesImpactMainChart.data = data
    }

    /**
     * Third currency series; it also stays on the left axis with the currency formatter, so its
     * scale is shared with sales and target.
     */
    private fun loadInventoryValue(it: ArrayList<Int>){
        val values: MutableList<Entry> = ArrayList()
        for (i in it.indices){
            values.add(Entry(i.toFloat(), it[i].toFloat()))
        }
        inventoryValueDataSet = LineDataSet(values, "Inventory value from inventory count")
        inventoryValueDataSet.valueFormatter = PesoValue()
        inventoryValueDataSet.color = Color.BLUE
        inventoryValueDataSet.valueTextColor = Color.BLUE
        inventoryValueDataSet.setCircleColor(Color.BLUE)
        inventoryValueDataSet.setCircleColorHole(Color.BLUE)
        inventoryValueDataSet.lineWidth = 2.5f
        inventoryValueDataSet.circleRadius = 2.5f
        inventoryValueDataSet.valueTextSize = 8.0f
        dataSets.add(inventoryValueDataSet)
        val data = LineData(dataSets)
        binding.salesImpactMainChart.data = data
    }

    /**
     * A dashed right-axis percentage series like must carry, told apart from it only by its black
     * color.
     */
    private fun loadFieldExScore(it: ArrayList<Float>){
        val values: MutableList<Entry> = ArrayList()
        for (i in it.indices){
            values.add(Entry(i.toFloat(), it[i]))
        }
        fieldExDataSet = LineDataSet(values, "Field execution score per month")
        fieldExDataSet.axisDependency = YAxis.AxisDependency.RIGHT
        fieldExDataSet.valueFormatter = PercentValue()
        fieldExDataSet.color = Color.BLACK
        fieldExDataSet.valueTextColor = Color.BLACK
        fieldExDataSet.setCircleColor(Color.BLACK)
        fieldExDataSet.setCircleColorHole(Color.BLACK)
        fieldExDataSet.lineWidth = 2.5f
        fieldExDataSet.circleRadius = 2.5f
        fieldExDataSet.valueTextSize = 8.0f
        fieldExDataSet.enableDashedLine(15f, 5f, 0f)
        dataSets.add(fieldExDataSet)
        val data = LineData(dataSets)
        binding.salesImpactMainChart.data = data
    }

    /**
     * A right-axis percentage series drawn solid, unlike the other two percentage series.
     */
    private fun loadStockAvailability(it: ArrayList<Float>){
        val values: MutableList<Entry> = ArrayList()
        for (i in it.indices){
            values.add(Entry(i.toFloat(), it[i]))
        }
        stockDataSet = LineDataSet(values, "Stock availability")
        stockDataSet.axisDependency = YAxis.AxisDependency.RIGHT
        stockDataSet.valueFormatter = PercentValue()
        stockDataSet.color = Color.MAGENTA
        stockDataSet.valueTextColor = Color.MAGENTA
        stockDataSet.setCircleColor(Color.MAGENTA)
        stockDataSet.setCircleColorHole(Color.MAGENTA)
        stockDataSet.lineWidth = 2.5f
        stockDataSet.circleRadius = 2.5f
        stockDataSet.valueTextSize = 8.0f
        dataSets.add(stockDataSet)
        val data = LineData(dataSets)
        binding.salesImpactMainChart.data = data
    }

    /**
     * Builds a new popup on every call. Checkbox states are read from the saved flags with false
     * as the default, so a flag never written shows unchecked.
     */
    override fun showFunctionMenu(anchorView: View) {
        val inflater: LayoutInflater = requireActivity().layoutInflater
        val view: View = inflater.inflate(R.layout.popup_sales_impact_rotate_device, null)
        // 200 dp wide and as tall as its content; the last argument makes the window focusable,
        // like the setter below.
        val popupWindow = PopupWindow(view, ScreenUtils.dpToPx(200), WindowManager.LayoutParams.WRAP_CONTENT, true)
        popupWindow.isFocusable = true
        popupWindow.elevation = 50f
        val salesCheckBox: CheckBox = view.findViewById(R.id.checkbox_sales)
        val targetCheckBox: CheckBox = view.findViewById(R.id.checkbox_target)
        val mustCarryCheckBox: CheckBox = view.findViewById(R.id.checkbox_must_carry)
        val inventoryCheckBox: CheckBox = view.findViewById(R.id.checkbox_inventory)
        val fieldExCheckBox: CheckBox = view.findViewById(R.id.checkbox_field_ex)
        val stockCheckBox: CheckBox = view.findViewById(R.id.checkbox_stock_availability)
        salesCheckBox.isChecked = sharedPreferences.getBoolean("sales_is_checked", false)
        targetCheckBox.isChecked = sharedPreferences.getBoolean("targets_is_checked", false)
        mustCarryCheckBox.isChecked = sharedPreferences.getBoolean("must_carry_is_checked", false)
        inventoryCheckBox.isChecked = sharedPreferences.getBoolean("inventory_is_checked", false)
        fieldExCheckBox.isChecked = sharedPreferences.getBoolean("field_ex_is_checked", false)
        stockCheckBox.isChecked = sharedPreferences.getBoolean("stock_availability_is_checked", false)

        // Each click writes the new state before calling update(), because update() reads the
        // flags back from preferences, not from the checkboxes.
        salesCheckBox.setOnClickListener { checkBox ->
            val isChecked = (checkBox as CheckBox).isChecked
            sharedPreferences.edit().putBoolean("sales_is_checked", isChecked).apply()
            update()
        }
        targetCheckBox.setOnClickListener { checkBox ->
            val isChecked = (checkBox as CheckBox).isChecked
            sharedPreferences.edit().putBoolean("targets_is_checked", isChecked).apply()
            update()
        }
        mustCarryCheckBox.setOnClickListener { checkBox ->
            val isChecked = (checkBox as CheckBox).isChecked
            sharedPreferences.edit().putBoolean("must_carry_is_checked", isChecked).apply()
            update()
        }
        inventoryCheckBox.setOnClickListener { checkBox ->
            val isChecked = (checkBox as CheckBox).isChecked
            sharedPreferences.edit().putBoolean("inventory_is_checked", isChecked).apply()
            update()
        }
        fieldExCheckBox.setOnClickListener { checkBox ->
            val isChecked = (checkBox as CheckBox).isChecked
            sharedPreferences.edit().putBoolean("field_ex_is_checked", isChecked).apply()
            update()
        }
        stockCheckBox.setOnClickListener { checkBox ->
            val isChecked = (checkBox as CheckBox).isChecked
            sharedPreferences.edit().putBoolean("stock_availability_is_checked", isChecked).apply()
            update()
        }

        val rotateDevice = view.findViewById<View>(R.id.rotate_device)
        // Requests the opposite of the current orientation and replays the chart animation. An
        // undefined orientation matches neither case, so nothing happens and the popup stays open.
        rotateDevice!!.setOnClickListener {
            when (requireActivity().resources.configuration.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    requireActivity().requestedOrientation = (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    binding.salesImpactMainChart.animateY(2000)
                    popupWindow.dismiss()
                }
                Configuration.ORIENTATION_LANDSCAPE -> {
                    requireActivity().requestedOrientation = (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    binding.salesImpactMainChart.animateY(2000)
                    popupWindow.dismiss()
                }
                else -> {
                }
            }
        }

        // Full month names with ": " attached, indexed the same way as the chart's x values; a
        // list longer than twelve would fail this lookup.
        val months = arrayOf(
            "January: ", "February: ", "March: ", "April: ", "May: ",
            "June: ", "July: ", "August: ", "September: ", "October: ", "November: ", "December: "
        )

        // The dialog list is filled by observe, which delivers the current value at once while the
        // view lifecycle is active, before toTypedArray copies it. If no sales value has arrived,
        // the dialog opens with no items. E.g. [1500] gives "January:   " followed by the symbol
        // and "1,500".
        view.findViewById<View>(R.id.sales_imageview).setOnClickListener {
            popupWindow.dismiss()
            val monthlySales = ArrayList<String>()
            viewModel.mSales.observe(viewLifecycleOwner, Observer {
                if (it != null){
                    for (i in it.indices){
                        monthlySales.add(months[i] + "  " + "\u20B1" + NumberFormat.getNumberInstance(Locale.US).format(it[i]))
                    }
                }
            })
            val builder = AlertDialog.Builder(requireActivity())
            builder.setTitle("Total Sales Per Month")
            // Item taps have an empty handler; the list is for display only, and the OK button is
            // the only explicit action.
            builder.setItems(monthlySales.toTypedArray()) { _: DialogInterface?, _: Int -> }
            builder.setPositiveButton(R.string.dialog_ok) { _: DialogInterface?, _: Int -> }
            val dialog = builder.create()
            dialog.show()
        }
        // Same pattern as the sales dialog, read from mTarget; every click adds one more observer
        // on it.
        view.findViewById<View>(R.id.targets_imageview).setOnClickListener {
            popupWindow.dismiss()
            val monthlyTargets = ArrayList<String>()
            viewModel.mTarget.observe(viewLifecycleOwner, Observer {
                if (it != null){
                    for (i in it.indices){
                        monthlyTargets.add(months[i] + "  " + "\u20B1" + NumberFormat.getNumberInstance(Locale.US).format(it[i]))
                    }
                }
            })
            val builder = AlertDialog.Builder(requireActivity())
            builder.setTitle("Total Target Per Month")
            builder.setItems(monthlyTargets.toTypedArray()) { _: DialogInterface?, _: Int -> }
            builder.setPositiveButton(R.string.dialog_ok) { _: DialogInterface?, _: Int -> }
            val dialog = builder.create()
            dialog.show()
        }
        // Percentage dialog: values get a trailing percent sign and no currency symbol, e.g. 85.5f
        // gives "January:   85.5%".
        view.findViewById<View>(R.id.must_carry_imageview).setOnClickListener {
            popupWindow.dismiss()
            val cDistribution = ArrayList<String>()
            viewModel.mMustCarryDistribution.observe(viewLifecycleOwner, Observer {
                if (it != null){
                    for (i in it.indices){
                        cDistribution.add(months[i] + "  " + NumberFormat.getNumberInstance(Locale.US).format(it[i]) + "%")
                    }
                }
            })
            val builder = AlertDialog.Builder(requireActivity())
            builder.setTitle("Distribution Of Must Carry ")
            builder.setItems(cDistribution.toTypedArray()) { _: DialogInterface?, _: Int -> }
            builder.setPositiveButton(R.string.dialog_ok) { _: DialogInterface?, _: Int -> }
            val dialog = builder.create()
            dialog.show()
        }
        // Currency dialog for inventory value, built the same way as the sales dialog.
        view.findViewById<View>(R.id.inventory_imageview).setOnClickListener {
            popupWindow.dismiss()
            val iValue = ArrayList<String>()
            viewModel.mInventoryValue.observe(viewLifecycleOwner, Observer {
                if (it != null){
                    for (i in it.indices){
                        iValue.add(months[i] + "  " + "\u20B1" + NumberFormat.getNumberInstance(Locale.US).format(it[i]))
                    }
                }
            })
            val builder = AlertDialog.Builder(requireActivity())
            builder.setTitle("Inventory Value From Inventory Count")
            builder.setItems(iValue.toTypedArray()) { _: DialogInterface?, _: Int -> }
            builder.setPositiveButton(R.string.dialog_ok) { _: DialogInterface?, _: Int -> }
            val dialog = builder.create()
            dialog.show()
        }
        // Percentage dialog for the field execution score, formatted like the must carry dialog.
        view.findViewById<View>(R.id.field_ex_imageview).setOnClickListener {
            popupWindow.dismiss()
            val fEScore = ArrayList<String>()
            viewModel.mFieldExScore.observe(viewLifecycleOwner, Observer {
                if (it != null){
                    for (i in it.indices){
                        fEScore.add(months[i] + "  " + NumberFormat.getNumberInstance(Locale.US).format(it[i]) + "%")
                    }
                }
            })
            val builder = AlertDialog.Builder(requireActivity())
            builder.setTitle("Field Execution Score Per Month (avg)")
            builder.setItems(fEScore.toTypedArray()) { _: DialogInterface?, _: Int -> }
            builder.setPositiveButton(R.string.dialog_ok) { _: DialogInterface?, _: Int -> }
            val dialog = builder.create()
            dialog.show()
        }
        // Percentage dialog for stock availability, formatted like the must carry dialog.
        view.findViewById<View>(R.id.stock_availability_imageview).setOnClickListener {
            popupWindow.dismiss()
            val stockAv = ArrayList<String>()
            viewModel.mStock.observe(viewLifecycleOwner, Observer {
                if (it != null){
                    for (i in it.indices){
                        stockAv.add(months[i] + "  " + NumberFormat.getNumberInstance(Locale.US).format(it[i]) + "%")
                    }
                }
            })
            val builder = AlertDialog.Builder(requireActivity())
            builder.setTitle("Stock Availability")
            builder.setItems(stockAv.toTypedArray()) { _: DialogInterface?, _: Int -> }
            builder.setPositiveButton(R.string.dialog_ok) { _: DialogInterface?, _: Int -> }
            val dialog = builder.create()
            dialog.show()
        }

        // shows the popup window below the anchor view
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        // Zero offsets put the popup's left edge in line with the anchor's left edge.
        popupWindow.showAsDropDown(anchorView, 0, 0)
    }

    /**
     * Redraws the chart from the saved checkbox flags. A checked series whose value has not
     * arrived yet is skipped here and added later by its observer.
     */
    fun update(){
        // Empties the chart's current data and clears any fixed maxima, so both axes rescale to
        // whatever is added below.
        binding.salesImpactMainChart.clearValues()
        binding.salesImpactMainChart.axisRight.resetAxisMaximum()
        binding.salesImpactMainChart.axisLeft.resetAxisMaximum()
        // Twelve zero points at x 0..11, drawn in white with no circles, keep the x axis spanning
        // every month even when every series is unchecked or still loading.
        val nullValues: MutableList<Entry> = ArrayList()
        nullValues.add(Entry(0f, 0f))
        nullValues.add(Entry(1f, 0f))
        nullValues.add(Entry(2f, 0f))
        nullValues.add(Entry(3f, 0f))
        nullValues.add(Entry(4f, 0f))
        nullValues.add(Entry(5f, 0f))
        nullValues.add(Entry(6f, 0f))
        nullValues.add(Entry(7f, 0f))
        nullValues.add(Entry(8f, 0f))
        nullValues.add(Entry(9f, 0f))
        nullValues.add(Entry(10f, 0f))
        nullValues.add(Entry(11f, 0f))
        // A null label keeps this placeholder from having a legend caption.
        val nullDataSet = LineDataSet(nullValues, null)
        nullDataSet.lineWidth = 0.1f
        nullDataSet.circleRadius = 0.1f
        nullDataSet.valueTextSize = 0.1f
        nullDataSet.setDrawCircleHole(false)
        nullDataSet.setDrawCircles(false)
        nullDataSet.color = Color.WHITE
        dataSets.add(nullDataSet)
        binding.salesImpactMainChart.data = LineData(dataSets)

        // Checked series are rebuilt from the values the LiveData already holds; each load call
        // adds its set and gives the chart a new LineData.
        if (sharedPreferences.getBoolean("sales_is_checked", false)){
            viewModel.mSales.value?.let { loadSales(it) }
        }
        if (sharedPreferences.getBoolean("targets_is_checked", false)){
            viewModel.mTarget.value?.let { loadTarget(it) }
        }
        if (sharedPreferences.getBoolean("must_carry_is_checked", false)){
            viewModel.mMustCarryDistribution.value?.let { loadMustCarryDistribution(it) }
        }
        if (sharedPreferences.getBoolean("inventory_is_checked", false)){
            viewModel.mInventoryValue.value?.let { loadInventoryValue(it) }
        }
        if (sharedPreferences.getBoolean("field_ex_is_checked", false)){
            viewModel.mFieldExScore.value?.let { loadFieldExScore(it) }
        }
        if (sharedPreferences.getBoolean("stock_availability_is_checked", false)){
            viewModel.mStock.value?.let { loadStockAvailability(it) }
        }
        // With no right-axis series checked, that axis is pinned to a maximum of 10, so it keeps a
        // usable range. E.g. with only sales checked, the right axis is pinned and the left axis
        // scales to the sales data.
        if (!(sharedPreferences.getBoolean("must_carry_is_checked", false)
                    || sharedPreferences.getBoolean("field_ex_is_checked", false)
                    || sharedPreferences.getBoolean("stock_availability_is_checked", false))){
            binding.salesImpactMainChart.axisRight.axisMaximum = 10f
        }
        // The same rule for the left axis when sales, targets and inventory are all unchecked.
        if (!(sharedPreferences.getBoolean("sales_is_checked", false)
                    || sharedPreferences.getBoolean("targets_is_checked", false)
                    || sharedPreferences.getBoolean("inventory_is_checked", false))){
            binding.salesImpactMainChart.axisLeft.axisMaximum = 10f
        }

        // The animation is replayed so that each toggle redraws visibly.
        binding.salesImpactMainChart.animateY(2000)
    }

    override fun onBranchSelected(branch: Visit) {
        // The dialog is dismissed only if its window exists and is showing. Then the chosen visit
        // is stored, and the chart setup that onCreateView skipped runs.
        if (mLoginToVisitDialogV2.dialog != null){
            if (mLoginToVisitDialogV2.dialog!!.isShowing){
                mLoginToVisitDialogV2.dismiss()
            }
        }
        viewModel.mVisit = branch
        initObserver()
    }
}
