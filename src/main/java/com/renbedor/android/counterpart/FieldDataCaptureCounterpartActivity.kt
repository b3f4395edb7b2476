/*
 * Shows a paged list of field data capture records for the activity's user_2, branch and date.
 * onCreate binds the layout, wires the list and its scroll-driven paging, registers the observers
 * and then asks for page one through onReload. The view model holds pageNumber and totalPage; the
 * activity resets pageNumber and compares the two to tell the adapter whether more pages remain.
 * Results and errors arrive through LiveData and only switch the loading and no-data views.
 */
package com.renbedor.android.counterpart

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.counterpart.adapter.FdcAdapter
import com.renbedor.android.counterpart.viewmodel.FieldDataCaptureViewModel
import com.renbedor.android.databinding.ActivityFieldDataCaptureCounterpartBinding
import com.renbedor.android.util.RecycleViewScrollListener

class FieldDataCaptureCounterpartActivity : CounterpartBaseActivity() {

    private lateinit var binding: ActivityFieldDataCaptureCounterpartBinding
    private lateinit var viewModel: FieldDataCaptureViewModel
    private val adapter = FdcAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_field_data_capture_counterpart)
        viewModel = ViewModelProvider(this).get(FieldDataCaptureViewModel::class.java)

        setupToolbar("Field Data Capture", "", true)

        setupViews()
        setupObservers()
        onReload()
    }

    override fun onReload() {
        binding.containerLoading.visibility = View.VISIBLE
        binding.noDataFound.visibility = View.GONE

        // Paging restarts at page 1 and the adapter is emptied, so a reload replaces the list
        // instead of adding to it.
        viewModel.pageNumber = 1
        adapter.clear()
        viewModel.loadData(user_2, branch, date)
    }

    fun setupViews() {
        binding.rvFdc.adapter = adapter
        binding.rvFdc.layoutManager = LinearLayoutManager(this)
        // Each scroll callback hands the current item count to the view model's loadMore, with the
        // same filters as the first load.
        binding.rvFdc.addOnScrollListener(RecycleViewScrollListener(object : RecycleViewScrollListener.Callback {
            override fun onScrollItemCount(countItem: Int) {
                viewModel.loadMore(countItem, user_2, branch, date)
            }
        }))
    }

    fun setupObservers() {
        viewModel.fieldDataCaptures.observe(this, {
            binding.containerLoading.visibility = View.GONE
            if (it.isEmpty()) {
                binding.noDataFound.visibility = View.VISIBLE
                return@observe
            }
            // The flag is true while pages remain: page 2 of 3 gives true, and page 3 of 3 gives
            // false.
            adapter.setupData(it, viewModel.pageNumber < viewModel.totalPage)
        })
        viewModel.errorHandler.observe(this, {
            // A non-null error only hides the spinner, so the no-data view stays hidden.
            if (it != null) {
                Log.v("PAO", it)
                binding.containerLoading.visibility = View.GONE
            }
        })
    }
}
