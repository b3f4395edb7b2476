/*
 * Lists outlets that have no booking in a RecyclerView, fed by the view model's
 * outletsWithoutBookingData. The date-range and visit-status-reason filters hand their picks to
 * the view model and swap the content for a progress bar. The list observer swaps them back when a
 * new list arrives, warns when it is empty, and loads it into the adapter. A second observer keeps
 * the reason choices for the filter dialog current.
 */
package com.renbedor.android.reports.outlets_without_booking

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityOutletsWithoutBookingBinding
import com.renbedor.android.reports.ReportsFilterDialog
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.DateRangePickerFragment
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.DialogOfNotification

/**
 * Shows the list of details of the salesman for the outlets without booking.
 *
 * @property binding Contains ViewModel, to perform data binding operations of [R.layout.activity_outlets_without_booking].
 * @property viewModel Holds the ViewModel instance of [OutletsWithoutBookingViewModel].
 * @property adapter Holds the adapter instance of [OutletsWithoutBookingAdapter].
 * @see BaseActivity
 * @see OutletsWithoutBookingViewModel
 * @see OutletsWithoutBookingAdapter
 * @see OutletsWithoutBooking
 * @see R.layout.activity_outlets_without_booking
 */
class OutletsWithoutBookingActivity : BaseActivity() {
    private lateinit var binding: ActivityOutletsWithoutBookingBinding
    private lateinit var viewModel: OutletsWithoutBookingViewModel
    /**
     * initAdapter replaces this instance before the observer is registered, so the observer always
     * feeds the adapter attached to the RecyclerView.
     */
    private var adapter: OutletsWithoutBookingAdapter = OutletsWithoutBookingAdapter()
    /**
     * Holds the reason choices passed to each ReportsFilterDialog. The reasonListData observer
     * refreshes it in place, and it stays empty until that observer's first emission.
     */
    private val filterList: ArrayList<String> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_outlets_without_booking)
        viewModel = ViewModelProvider(this).get(OutletsWithoutBookingViewModel::class.java)
        binding.viewmodel = this.viewModel
        // Lets the layout's bindings to view-model LiveData update with this activity's lifecycle.
        binding.lifecycleOwner = this
        initAdapter()
        initFilter()
        // Runs after initAdapter because the list observer writes into the adapter.
        initObserver()
        setupToolbar(getString(R.string.outlets_without_booking),getString(R.string.reports),true)
    }

    private fun initAdapter() {
        binding.outletsWOutBookingRecyclerview.layoutManager = LinearLayoutManager(this)
        adapter = OutletsWithoutBookingAdapter()
        binding.outletsWOutBookingRecyclerview.adapter = adapter
    }

    private fun initFilter() {
        binding.dateRangeFilter.setOnClickListener {
            val dateRangePickerFragment = DateRangePickerFragment()
            dateRangePickerFragment.setOnDatePickedListener { dateFrom: String, dateTo: String ->

                if (dateFrom>DateTimeUtils.getDate()){
                    AlertDialogUtil.showAlertDialog(this,getString(R.string.renbedor_message),getString(R.string.future_date_is_not_allowed))
                }else{
                    viewModel.setDateRangeFilter(dateFrom, dateTo)
                    // The content stays hidden behind the progress bar until the list observer
                    // receives the filtered list.
                    binding.content.visibility = View.GONE
                    binding.progressBar.visibility = View.VISIBLE
                }


            }
            dateRangePickerFragment.show(supportFragmentManager, "")
        }


        binding.visitStatusReasonFilter.setOnClickListener {
            val reportsFilterDialog = ReportsFilterDialog(filterList)
            reportsFilterDialog.setCallback { filter ->
                viewModel.setProductFilter(filter)
                binding.content.visibility = View.GONE
                binding.progressBar.visibility = View.VISIBLE
            }
            reportsFilterDialog.show(supportFragmentManager, "TAG")
        }
    }

    private fun initObserver() {
        viewModel.outletsWithoutBookingData.observe(this) {
            binding.content.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
            // A null emission is skipped, even though the content has already been made visible
            // above.
            it?.let {

                // An empty list still goes to the adapter below, so old rows are cleared after the
                // notice.
                if(it.size <=0 ){
                    val dialogOfNotification =DialogOfNotification()
                    dialogOfNotification.setMessage("No Outlets Without Booking")
                    dialogOfNotification.setPositiveButton(this.getString(R.string.dialog_ok),null)
                    dialogOfNotification.show(this.supportFragmentManager,"ll")
                }
                adapter.setList(it)
                // setList does not notify, so the whole list is redrawn here.
                adapter.notifyDataSetChanged()


            }
        }


        viewModel.reasonListData.observe(this) {
            filterList.clear()
            filterList.addAll(it)
        }



    }
}
