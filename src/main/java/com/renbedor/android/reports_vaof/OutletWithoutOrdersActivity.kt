/*
 * Shows a list of outlets without orders, filtered by a date range and by a reason picked from a
 * list. Each filter change goes to the view model, hides the content and shows the progress bar.
 * The outlets observer reverses this and fills the adapter. A second observer keeps filterList
 * current; that list is passed by reference to each ReportsFilterDialog it opens.
 */
package com.renbedor.android.reports_vaof

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityOutletWithoutOrdersBinding
import com.renbedor.android.reports_vaof.adapter.OutletWithoutOrdersAdapter
import com.renbedor.android.reports_vaof.viewmodel.OutletWithoutOrdersViewModel
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.DateRangePickerFragment
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.DialogOfNotification

class OutletWithoutOrdersActivity : BaseActivity() {

    private lateinit var binding: ActivityOutletWithoutOrdersBinding
    private lateinit var viewModel: OutletWithoutOrdersViewModel
    private val adapter = OutletWithoutOrdersAdapter()
    /**
     * This list is filled only by the reasonListData observer. Until that emits, the filter dialog
     * opens with no choices.
     */
    private val filterList = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_outlet_without_orders)
        viewModel =
                ViewModelProvider(this).get(OutletWithoutOrdersViewModel::class.java)
        binding.viewmodel = viewModel
        binding.lifecycleOwner = this

        initAdapter()
        initFilter()
        initObserver()
        setupToolbar(getString(R.string.outlets_without_orders),getString(R.string.reports),true)
    }

    private fun initAdapter() {
        binding.rvOutlets.layoutManager = LinearLayoutManager(this)
        binding.rvOutlets.adapter = adapter
    }

    private fun initFilter() {

        binding.dateRangeFilter.setOnClickListener {
            val datePickerFragment = DateRangePickerFragment()
            // A start date greater than DateTimeUtils.getDate() triggers an alert and leaves the
            // current filter and view unchanged. Only fromDate is checked; toDate is passed on as
            // given.
            datePickerFragment.setOnDatePickedListener { fromDate, toDate ->
                if (fromDate > DateTimeUtils.getDate()) {
                    AlertDialogUtil.showAlertDialog(
                        this,
                        getString(R.string.renbedor_message),
                        getString(R.string.future_date_is_not_allowed)
                    )
                    return@setOnDatePickedListener
                }
                viewModel.setDateRangeFilter(fromDate, toDate)
                // The content stays hidden until the outlets observer fires with the reloaded
                // data.
                binding.content.visibility = View.GONE
                binding.progressBar.visibility = View.VISIBLE
            }

            datePickerFragment.show(
                supportFragmentManager,
                ""
            )
        }
        binding.visitStatusReasonFilter.setOnClickListener {
            // The dialog gets this same ArrayList, not a copy, so it sees whatever the
            // reasonListData observer last stored there.
            val dialog = ReportsFilterDialog(filterList)
            dialog.setCallback {
                viewModel.setProductFilter(it)
                binding.content.visibility = View.GONE
                binding.progressBar.visibility = View.VISIBLE
            }
            dialog.show(supportFragmentManager, "TAG")
        }
    }

    private fun initObserver() {

        // The progress bar is hidden and the content shown on every emission, including null. For
        // null, the adapter keeps its previous list.
        viewModel.getOutletsWithoutVanData().observe(this, {
            binding.content.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
            if (it != null) {
                // An empty result still goes to submitList, which clears the rows, and also shows
                // a notification dialog.
                if (it.size <= 0) {
                    val dialog = DialogOfNotification()
                    dialog.setMessage("No Outlets Without Orders")
                    dialog.setPositiveButton(getString(R.string.dialog_ok), null)
                    dialog.show(supportFragmentManager, "ll")
                }
                adapter.submitList(it)
            }
        })
        viewModel.reasonListData.observe(this, {
            // Clearing before adding replaces the choices rather than adding to them, so repeated
            // emissions leave no duplicates.
            filterList.clear()
            filterList.addAll(it)
        })

    }





}
