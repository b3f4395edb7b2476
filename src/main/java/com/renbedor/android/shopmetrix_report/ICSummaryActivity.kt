/*
 * Shows an inventory count summary as two tabs, transfer in and transfer out, for a branch and
 * date passed in the launching intent. The intent extras are copied into ShopmetrixReportViewModel
 * first, because the tab fragments and the toolbar subtitle are built from them. The same branch
 * and date are also written into SharedViewModel's filter data. The toolbar filter popup edits the
 * view model's branch and date as the user picks them. It only publishes new filter values to
 * SharedViewModel when Continue is pressed.
 */
package com.renbedor.android.shopmetrix_report

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityShopmetrixReportIcSummaryBinding
import com.renbedor.android.databinding.PopupMenuShopmetrixReportBinding
import com.renbedor.android.kotlin_extention.getParcelableExtra2
import com.renbedor.android.main.Visit
import com.renbedor.android.shopmetrix_report.dialog.BranchSelectorDialog
import com.renbedor.android.shopmetrix_report.model.Branch
import com.renbedor.android.shopmetrix_report.model.BranchFilterData
import com.renbedor.android.shopmetrix_report.model.Date
import com.renbedor.android.shopmetrix_report.model.DateFilterData
import com.renbedor.android.shopmetrix_report.viewmodel.SharedViewModel
import com.renbedor.android.shopmetrix_report.viewmodel.ShopmetrixReportViewModel
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.ScreenUtils
import com.renbedor.android.widgets.DatePickerDialog
import com.google.android.material.tabs.TabLayoutMediator

import java.util.ArrayList

class ICSummaryActivity : BaseActivity() {

    private lateinit var binding: ActivityShopmetrixReportIcSummaryBinding
    private lateinit var viewModel: ShopmetrixReportViewModel
    private lateinit var sharedViewModel: SharedViewModel

    private lateinit var adapter: PagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_shopmetrix_report_ic_summary
        )

        // Both view models are obtained through ViewModelProvider scoped to this activity, so they
        // keep their state across configuration changes.
        viewModel = ViewModelProvider(this).get(ShopmetrixReportViewModel::class.java)
        sharedViewModel = ViewModelProvider(this).get(SharedViewModel::class.java)
        // initIntent must run before initViewPager and setupToolbar, since both read
        // selectedBranch and selectedDate, which would otherwise still be unset.
        initIntent()
        initViewPager()
        setupToolbar("Inventory Count Summary", viewModel.selectedBranch?.branchName, true)
        binding.lifecycleOwner = this
    }

    private fun initIntent() {
        viewModel.selectedDate = intent.getParcelableExtra2("date", Date::class.java)
        viewModel.selectedBranch = intent.getParcelableExtra2("branch", Branch::class.java)
        // A non-null visit later hides the branch field in the filter popup, so the branch cannot
        // be changed for a visit.
        viewModel.visit = intent.getParcelableExtra2("visit_info", Visit::class.java)
    }

    private fun initViewPager() {
        // addItem keeps fragments and titles in two parallel lists, so tab position N gets
        // fragment N and title N.
        adapter = PagerAdapter(this)
        adapter.addItem(
            ICSummaryTransferInFragment(viewModel.selectedBranch, viewModel.selectedDate),
            "Transfer In"
        )
        adapter.addItem(
            ICSummaryTransferOutFragment(viewModel.selectedBranch, viewModel.selectedDate),
            "Transfer Out"
        )

        binding.tabLayout.visibility = View.VISIBLE
        binding.viewPager.adapter = adapter
        // The mediator names each tab from the adapter's title at the same position; it needs the
        // adapter set on the pager first.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = adapter.getTitle(position)
        }.attach()

        // Share date, Intit date to shared viewmodel
        sharedViewModel.dateFilterData.value?.filteredDate = viewModel.selectedDate?.date.toString()

        // Share Branch name, Branch code Intilize to shared viewmodel
        sharedViewModel.branchFilterData.value?.branchCode = viewModel.selectedBranch?.branchCode.toString()
        // These lines change fields of the current LiveData values in place. That does nothing if
        // a value is null, and it never notifies observers.
        sharedViewModel.branchFilterData.value?.branchName = viewModel.selectedBranch?.branchName.toString()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_activity_counterpart, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The filter item opens the popup, and super's result is returned for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_filter -> {
                showPopupMenu()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showPopupMenu() {

        val bindingMenu = PopupMenuShopmetrixReportBinding.inflate(layoutInflater)
        // The popup is 250 dp wide and wraps its content height. It is focusable so its text
        // fields can take input.
        val popupWindow =
            PopupWindow(bindingMenu.root, ScreenUtils.dpToPx(250), LinearLayout.LayoutParams.WRAP_CONTENT, true)

        if (viewModel.visit != null) {
            bindingMenu.inputLayoutBranch.visibility = View.GONE
        } else {
            bindingMenu.textBranch.setText(viewModel.selectedBranch?.branchName)
        }

        viewModel.selectedDate?.let {
            bindingMenu.textDate.setText(it.date ?: "")
        }

        bindingMenu.btnContinue.setOnClickListener {
            // Share date to fragment
            if (!sharedViewModel.dateFilterData.value?.filteredDate.equals(bindingMenu.textDate.text.toString())) {
                // A new value is set only when the typed date differs. If the LiveData holds null,
                // the null-safe equals returns false, so a value is set.
                sharedViewModel.dateFilterData.value = DateFilterData(bindingMenu.textDate.text.toString())
            }

            // Share Branch name to fragment
            if (!sharedViewModel.branchFilterData.value?.branchName.equals(bindingMenu.textBranch.text.toString())) {
                // The check compares the displayed name, but the published code and name come from
                // viewModel.selectedBranch, which the branch dialog updates.
                sharedViewModel.branchFilterData.value = BranchFilterData(viewModel.selectedBranch?.branchCode.toString(), viewModel.selectedBranch?.branchName.toString())
            }

            popupWindow.dismiss()
        }

        bindingMenu.textBranch.setOnClickListener {
            val dialog = BranchSelectorDialog(bindingMenu.root.context)
            // Picking a branch only updates the view model and the popup text; nothing reaches
            // SharedViewModel until Continue.
            dialog.setListener { branchCode, branchName, _ ->
                viewModel.selectedBranch = Branch(branchCode, branchName)
                bindingMenu.textBranch.setText(branchName)
            }
            dialog.create().show()
        }

        bindingMenu.textDate.setOnClickListener {
            DatePickerDialog().apply {
                setOnDatePickerListener {
                    // The picked date string is wrapped in Date and shown, but it is published
                    // only on Continue.
                    viewModel.selectedDate = Date(it)
                    bindingMenu.textDate.setText(it)
                }
            }.show(supportFragmentManager, "TAG3")
        }

        popupWindow.apply {
            elevation = 50.0F
            isFocusable = true
            setBackgroundDrawable(ColorDrawable((Color.WHITE)))
        }
        // The popup drops down below the toolbar's filter menu item view.
        popupWindow.showAsDropDown(findViewById(R.id.menu_filter), 0, 0)
    }

    inner class PagerAdapter(fragment: FragmentActivity) :
        FragmentStateAdapter(fragment) {

        private val functions = ArrayList<Fragment>()
        private val functionNames = ArrayList<String>()

        fun addItem(fragment: Fragment, functionName: String) {
            functions.add(fragment)
            functionNames.add(functionName)
        }

        fun getTitle(position: Int): String {
            return functionNames[position]
        }

        override fun getItemCount(): Int = functions.size

        /**
         * The same stored fragment instance is returned for a position each time, not a newly
         * created one.
         */
        override fun createFragment(position: Int): Fragment = functions[position]
    }
}
