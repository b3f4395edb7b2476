/*
 * Hosts three report tabs in a ViewPager2, plus a popup for choosing a date range, unit of measure
 * and filter. The popup is prefilled from a SharedViewModel. On apply, it writes selectedUom and
 * selectedFilter to the view model, then a new DateFilterData. If nothing changed, it closes
 * without writing. Tab titles come from the adapter's own list, so items are added before the
 * adapter is attached and before the TabLayoutMediator is attached.
 */
package com.renbedor.android.sales_performance_report

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.renbedor.android.databinding.FragmentSalesPerformanceReportBinding
import com.renbedor.android.databinding.PopupDateFilterBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.main.Visit
import com.renbedor.android.sales_performance_report.ui.BookingOrders
import com.renbedor.android.sales_performance_report.ui.Performance
import com.renbedor.android.sales_performance_report.ui.SoldItems
import com.renbedor.android.sales_performance_report.view_model.SharedViewModel
import com.renbedor.android.util.ScreenUtils
import com.renbedor.android.widgets.DatePickerDialog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy

class SalesPerformanceReportMain : RenbedorFunction() {
  private lateinit var binding: FragmentSalesPerformanceReportBinding
  private lateinit var viewModel: SharedViewModel
  private lateinit var adapter: PagerAdapter

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = FragmentSalesPerformanceReportBinding.inflate(layoutInflater)

    // The view model is scoped to this fragment, so the stored selections last as long as this
    // fragment's ViewModelStore.
    viewModel = ViewModelProviders.of(this).get(SharedViewModel::class.java)
    adapter = PagerAdapter(this)
    // Insertion order sets tab positions 0 to 2. The title "PERFORMANCE" is matched literally in
    // setupDialog.
    adapter.addItem(Performance(), "PERFORMANCE")
    adapter.addItem(SoldItems(), "SOLD ITEMS")
    adapter.addItem(BookingOrders(), "BOOKING ORDERS")

    binding.fragmentSalesPerformanceMainViewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
    binding.fragmentSalesPerformanceMainViewPager.adapter = adapter
    TabLayoutMediator(binding.fragmentSalesPerformanceMainTabs, binding.fragmentSalesPerformanceMainViewPager, TabConfigurationStrategy { tab: TabLayout.Tab, position: Int -> tab.text = adapter.getTitle(position) }).attach()

    return binding.root
  }

  override fun hasFunctionMenu(): Boolean {
    return true
  }

  override fun showFunctionMenu(anchorView: View) {
    val binding = PopupDateFilterBinding.inflate(requireActivity().layoutInflater)
    // The final argument makes the popup focusable, so it receives input and closes on outside
    // touches.
    val popupWindow = PopupWindow(binding.root, ScreenUtils.dpToPx(250), ViewGroup.LayoutParams.WRAP_CONTENT, true)
    setupDialog(binding, popupWindow)
    popupWindow.elevation = 50f
    popupWindow.isFocusable = true
    popupWindow.setBackgroundDrawable(ColorDrawable(Color.WHITE))
    popupWindow.showAsDropDown(anchorView, 0, 0)
  }

  /**
   * The binding parameter shadows the fragment's field, so the fragment's own layout is reached as
   * this.binding.
   */
  private fun setupDialog(binding: PopupDateFilterBinding, popupWindow: PopupWindow) {
    binding.txtDateFrom.setText(viewModel.dateFilterData.value?.dateFrom)
    binding.txtDateTo.setText(viewModel.dateFilterData.value?.dateTo)
    binding.spinnerUom.setSelection(getIndex())
    binding.spinnerFilter.setSelection(getFilterIndex())

    // On the Performance tab only the filter controls are hidden. The spinner's selection is still
    // read and saved on apply.
    if (adapter.getTitle(this.binding.fragmentSalesPerformanceMainViewPager.currentItem) == "PERFORMANCE") {
      binding.textFilterTitle.visibility = View.GONE
      binding.spinnerFilter.visibility = View.GONE
    }

    binding.txtDateTo.setOnClickListener {
      val fragment = DatePickerDialog()
      // Each picker is bounded by the other field's current text, which keeps the from date on or
      // before the to date.
      fragment.setMinDate(binding.txtDateFrom.text.toString())
      fragment.setOnDatePickerListener { date: String -> binding.txtDateTo.setText(date) }
      fragment.show(parentFragmentManager, "")
    }

    binding.txtDateFrom.setOnClickListener {
      val fragment = DatePickerDialog()
      fragment.setMaxDate(binding.txtDateTo.text.toString())
      fragment.setOnDatePickerListener { date: String -> binding.txtDateFrom.setText(date) }
      fragment.show(parentFragmentManager, "")
    }

    binding.btnFilter.setOnClickListener {
      // The checks run in order: missing UOM, then the Customer plus All UOM combination, then
      // whether anything changed.
      if (binding.spinnerUom.selectedItem == null) {
        AlertDialog.Builder(context).setMessage("Please select uom first").setPositiveButton("Ok", null).create().show()
        return@setOnClickListener
      } else if (binding.spinnerFilter.selectedItem.toString() == "Customer" && binding.spinnerUom.selectedItem.toString() == "All UOM") {
        AlertDialog.Builder(context).setMessage("All UOM is not allowed on customer filter").setPositiveButton("Ok", null).create().show()
        return@setOnClickListener
      } else if (viewModel.dateFilterData.value?.dateFrom.equals(binding.txtDateFrom.text.toString()) &&
          viewModel.dateFilterData.value?.dateTo.equals(binding.txtDateTo.text.toString())) {
        if (viewModel.selectedUom == binding.spinnerUom.selectedItem.toString()) {
          if (viewModel.selectedFilter == binding.spinnerFilter.selectedItem.toString()) {
            // Nothing changed, so close without refreshing the data
            popupWindow.dismiss()
            return@setOnClickListener
          }
        }
      }
      Log.v("RAVEL", binding.spinnerFilter.selectedItem.toString())
      // The selections are set before the date data is assigned. Anything reacting to that
      // assignment then sees the updated UOM and filter.
      viewModel.selectedUom = binding.spinnerUom.selectedItem.toString()
      viewModel.selectedFilter = binding.spinnerFilter.selectedItem.toString()
      viewModel.dateFilterData.value = DateFilterData(binding.txtDateFrom.text.toString(),
          binding.txtDateTo.text.toString())
      popupWindow.dismiss()
    }
  }

  /**
   * Maps the stored UOM to a spinner position. For example, UOM_SMALLEST gives 1. Any other value,
   * including null, gives 0, the same as UOM_ALL.
   */
  private fun getIndex(): Int {
    if (viewModel.selectedUom == SPRConstants.UOM_ALL) {
      return 0
    } else if (viewModel.selectedUom == SPRConstants.UOM_SMALLEST) {
      return 1
    } else if (viewModel.selectedUom == SPRConstants.UOM_BIGGEST) {
      return 2
    }
    return 0
  }

  /**
   * Customer gives position 1. Anything else, including null, gives 0.
   */
  private fun getFilterIndex(): Int {
    if (viewModel.selectedFilter == SPRConstants.FILTER_CUSTOMER) {
      return 1
    }
    return 0
  }

  /**
   * Keeps the fragment instances built here; createFragment builds a new instance of the same
   * class with a copy of its arguments.
   */
  inner class PagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    /**
     * These are parallel lists, so one index gives both the fragment and its tab title.
     */
    private val functions = ArrayList<RenbedorFunction>()
    private val functionNames = ArrayList<String>()

    fun addItem(fragment: RenbedorFunction, functionName: String) {
      val args = Bundle()
      // arguments here belongs to the outer fragment. If it has no arguments, a null "visit_info"
      // is stored.
      args.putParcelable("visit_info", arguments?.getParcelable2("visit_info", Visit::class.java))
      fragment.arguments = args
      functions.add(fragment)
      functionNames.add(functionName)
    }

    fun getTitle(position: Int): String {
      return functionNames[position]
    }

    override fun getItemCount(): Int {
      return functions.size
    }

    override fun createFragment(position: Int): Fragment {
      // Reflection needs a no-argument constructor on every added class. Without one,
      // getDeclaredConstructor throws at page creation.
      val fragment = functions[position].javaClass.getDeclaredConstructor().newInstance()
      fragment.arguments = functions[position].arguments?.let { Bundle(it) }
      return fragment
    }
  }
}
