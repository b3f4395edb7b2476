/*
 * Shows a paged list of booking orders and opens the item view for the order that is tapped.
 * onCreate first sets up the adapter, the scroll listener and the LiveData observers, then calls
 * onReload to start the first load. The view model fetches pages filtered by user_2, branch and
 * date, and scrolling asks it for more. Each list it emits goes to the adapter along with a flag
 * saying whether more pages remain.
 */
package com.renbedor.android.counterpart

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.renbedor.android.R
import com.renbedor.android.counterpart.adapter.BookingAdapter
import com.renbedor.android.counterpart.viewmodel.BookingViewModel
import com.renbedor.android.databinding.ActivityBookingCounterpartBinding
import com.renbedor.android.util.RecycleViewScrollListener
import com.renbedor.android.util.RecycleViewScrollListener.Callback

class BookingCounterpartActivity : CounterpartBaseActivity() {

    private lateinit var binding: ActivityBookingCounterpartBinding
    private lateinit var viewModel: BookingViewModel

    private val adapter : BookingAdapter = BookingAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_booking_counterpart)

        viewModel = ViewModelProvider(this).get(BookingViewModel::class.java)

        setupToolbar("Booking Account Order Form", "", true)
        setupViews()
        setupObservers()
        onReload()
    }
    
    fun setupViews() {
        binding.rvInventories.adapter = adapter
        binding.rvInventories.layoutManager = LinearLayoutManager(this)
        binding.rvInventories.addOnScrollListener(
            RecycleViewScrollListener(
                object : Callback {
                    override fun onScrollItemCount(countItem: Int) {
                        // Uses the same user_2, branch and date filters as loadBooking, so each
                        // further page matches the first.
                        viewModel.loadMore(countItem, user_2, branch, date)
                    }
                }
            )
        )
        adapter.setupCallback {
            val intent = Intent(this, BookingItemsCounterpartActivity::class.java)
            // BookingItemsCounterpartActivity reads this extra key as its transactionId.
            intent.putExtra("baof_sales_order_number", it.salesOrderNumber)
            startActivity(intent)
        }
    }

    fun setupObservers() {
        viewModel.inventories.observe(this, Observer {
            binding.containerLoading.visibility = View.GONE
            // An empty emission shows the no-data view and skips setupData, so rows already in the
            // adapter stay as they are.
            if (it.isEmpty()) {
                binding.noDataFound.visibility = View.VISIBLE
                return@Observer
            }
            // The flag is true while more pages remain: page 2 of 5 gives true, and page 5 of 5
            // gives false.
            adapter.setupData(it, viewModel.pageNumber < viewModel.totalPage)
        })

        viewModel.errorHandler.observe(this, Observer { errorMessage ->
            if(errorMessage != null) {
                Log.v("PAO", errorMessage)
                binding.containerLoading.visibility = View.GONE
                // The no-data view appears only when nothing is loaded yet, so a failed later page
                // keeps the existing rows visible.
                if (adapter.itemCount == 0) {
                    binding.noDataFound.visibility = View.VISIBLE
                }
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun onReload() {
        binding.containerLoading.visibility = View.VISIBLE
        binding.noDataFound.visibility = View.GONE
        // The page number and the adapter are reset before loading, so the new first page is not
        // added after the old rows.
        viewModel.pageNumber = 1
        adapter.clear()
        viewModel.loadBooking(user_2, branch, date)

    }
}
