/*
 * Lists inventory pictures for user_2, branch and a single date, page by page, through a view
 * model. onCreate binds the layout and gets the view model, then wires the list and the observers
 * before onReload requests the first page. Each list from the inventories LiveData goes to the
 * adapter along with a flag for whether more pages remain. Messages from errorHandler end loading
 * and appear as a toast.
 */
package com.renbedor.android.counterpart

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.counterpart.adapter.TakePictureAdapter
import com.renbedor.android.counterpart.viewmodel.TakePictureViewModel
import com.renbedor.android.databinding.ActivityTakePictureCounterpartBinding
import com.renbedor.android.util.RecycleViewScrollListener

class TakePictureCounterpartActivity : CounterpartBaseActivity() {
    private lateinit var binding: ActivityTakePictureCounterpartBinding
    private lateinit var viewModel: TakePictureViewModel
    /**
     * Created with the activity instance, so onReload can clear it before any list has arrived.
     */
    private val adapter : TakePictureAdapter = TakePictureAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_take_picture_counterpart)
        viewModel = ViewModelProvider(this).get(TakePictureViewModel::class.java)
        setupToolbar("Take Picture", "", true)
        setupViews()
        setupObservers()
        onReload()
    }

   fun setupViews() {
        binding.rvPicture.adapter = adapter
        binding.rvPicture.layoutManager = LinearLayoutManager(this)
        binding.rvPicture.addOnScrollListener(RecycleViewScrollListener(object : RecycleViewScrollListener.Callback {
            override fun onScrollItemCount(countItem: Int) {
                // Requests here carry one date instead of a from and to range.
                viewModel.loadMore(countItem, user_2, branch, date)
            }
        }))
    }

    fun setupObservers() {
        viewModel.inventories.observe(this, Observer {
            binding.containerLoading.visibility = View.GONE
            // An empty list only shows the no-data view and leaves the adapter's rows as they are.
            if (it.isEmpty()) {
                binding.noDataFound.visibility = View.VISIBLE
            } else {
                // The flag is true while pages remain. For example, pageNumber 2 of totalPage 5
                // gives true, while 5 of 5 gives false.
                adapter.setupData(it, viewModel.pageNumber < viewModel.totalPage)
            }
        })

        viewModel.errorHandler.observe(this, Observer {
            // Errors are logged, the loading view is hidden and the message is shown to the user.
            Log.v("PAO", it)
            binding.containerLoading.visibility = View.GONE
            // Unlike an empty result, an error does not show the no-data view.
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        })
    }

    override fun onReload() {
        binding.containerLoading.visibility = View.VISIBLE
        binding.noDataFound.visibility = View.GONE
        viewModel.pageNumber = 1
        // Clearing before loadInventories empties the list, so page 1 is not mixed with rows from
        // an earlier load.
        adapter.clear()
        viewModel.loadInventories(user_2, branch, date)
    }
}
