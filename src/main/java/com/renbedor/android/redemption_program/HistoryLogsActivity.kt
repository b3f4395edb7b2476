/*
 * Shows a paged history of redemptions for one loyalty sticker, lets the user edit an entry's
 * images in a dialog, and records a new redemption through a calculator dialog. onCreate fills the
 * shared view model from the intent, builds the adapter and observers, then asks for the total
 * page count. Each totalPage emission starts loadHistory, whose historyList result fills the
 * adapter and, for a first load, recomputes totals. Scrolling near the end raises currentPage and
 * loads the next page. Leaving by back or the toolbar home button returns RESULT_OK with an exit
 * flag.
 */
package com.renbedor.android.redemption_program

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityHistoryLogsBinding
import com.renbedor.android.redemption_program.adapter.HistoryAdapter
import com.renbedor.android.redemption_program.view_model.HistoryLogsViewModel
import com.renbedor.android.redemption_program.view_model.RedemptionViewModelFactory
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.widgets.CalculatorView
import java.math.BigDecimal

class HistoryLogsActivity : BaseActivity() {

    private lateinit var binding: ActivityHistoryLogsBinding
    private lateinit var viewModel: HistoryLogsViewModel
    private lateinit var adapter: HistoryAdapter
    private lateinit var calculator: CalculatorView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityHistoryLogsBinding.inflate(layoutInflater)
        val factory = RedemptionViewModelFactory(application)
        viewModel = ViewModelProvider(
            this, factory
        )[HistoryLogsViewModel::class.java]
        binding.viewModel = viewModel
        // Setting the lifecycle owner lets LiveData bound in the layout update the views on its
        // own.
        binding.lifecycleOwner = this

        // Must run before initAdapter, because the adapter is built with fromLoyalty, which is
        // read from the intent here.
        getIntent(intent)
        initAdapter()
        initObserver()
        // Observers are registered first, so the page count that comes back starts the first
        // history load through the totalPage observer.
        viewModel.getTotalPage()

        setContentView(binding.root)
        setupToolbar(getString(R.string.redemption_history_logs), "", true)
        initCalculator()
        onBackPressedDispatcher()
    }


    /************************************************************************************************
     * INITIALIZE
     ***********************************************************************************************/

    fun getIntent(intent: Intent) {
        // The sticker extra is required; if it is missing, the non-null assertion throws and
        // onCreate fails.
        viewModel.loyaltySticker = intent.getParcelableExtra("loyalty_sticker")!!
        viewModel.fromLoyalty = intent.getBooleanExtra("from_loyalty", false)

        binding.branchName.text = viewModel.loyaltySticker.branchName
        // The header label shows points when the screen was opened from loyalty and a value
        // otherwise.
        binding.pointsValue.text = getString(
            if (viewModel.fromLoyalty) R.string.redemption_points else R.string.redemption_value
        )
    }

    private fun initAdapter() {
        // The callback's second argument is kept as selectedHistoryPos and later used as the row
        // index to refresh.
        adapter = HistoryAdapter(viewModel.fromLoyalty) { history, editMode ->
            viewModel.selectedHistory = history
            viewModel.selectedHistoryPos = editMode

            MultipleImageDialog(
                viewModel = viewModel,
                history = viewModel.selectedHistory!!,
                fromLoyalty = viewModel.fromLoyalty,
                username = viewModel.username!!,
                userId = viewModel.userId,
                companyId = viewModel.companyId!!
            ) { data ->

                viewModel.selectedHistory = data.copy(
                    images = data.images.toMutableList()
                )

                val newList = adapter.currentList.toMutableList()
                newList[viewModel.selectedHistoryPos!!] = viewModel.selectedHistory
                // Redraws the edited row so it shows the updated images.
                adapter.notifyItemChanged(viewModel.selectedHistoryPos!!)
                // Totals are recomputed because the edited entry can change the redeemed amount.
                viewModel.getTotalRedeemed()
            }.show(supportFragmentManager, "multipleImageWidgetDialog1")
        }
        binding.historyRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.historyRecyclerView.adapter = adapter
        binding.historyRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                // More history loads only on a downward scroll while nothing is loading and pages
                // remain beyond currentPage.
                if (dy > 0){
                    if (!viewModel.showLoading.value!! && viewModel.totalPage.value!! > viewModel.currentPage){
                        // The next page is requested once the first visible row is within five
                        // rows of the last full screen; e.g. with 20 items, 10 visible and the
                        // first visible at 6, 6 + 5 = 11 >= 10, so it loads.
                        if (firstVisibleItemPosition + 5 >= (totalItemCount - visibleItemCount)){
                            // Marks the coming historyList emission as an appended page, so its
                            // observer skips recomputing totals.
                            viewModel.fromLoadingNextPage = true
                            viewModel.currentPage += 1
                            viewModel.loadHistory()
                        }
                    }
                }
            }

        })

    }

    fun initObserver() {
        viewModel.showLoading.observe(this){
            // The full-screen loader replaces the list only for the first page; later pages load
            // while the list stays visible.
            if (viewModel.currentPage == 1){
                binding.loading.loadingContainer.visibility = if (it) View.VISIBLE else View.GONE
                binding.historyRecyclerView.visibility = if (it) View.GONE else View.VISIBLE
            }

        }
        viewModel.totalPage.observe(this) {
            viewModel.showLoading.value = false
            viewModel.loadHistory()
        }
        viewModel.historyList.observe(this) {
            if (it != null){
                if (viewModel.currentPage == 1){
                    // Clearing the list first makes a fresh page-one result replace the old rows
                    // instead of being diffed against them.
                    adapter.submitList(null)
                }
                adapter.submitList(it)
                if (!viewModel.fromLoadingNextPage){
                    viewModel.getTotalRedeemed()
                }
                viewModel.fromLoadingNextPage = false
            }

            // Loading is cleared even when the emitted list is null.
            viewModel.showLoading.value = false
        }
        viewModel.totalRedeemed.observe(this) {

            // Each change in the redeemed total refreshes the displayed score or value and the
            // redeemable amount.
            viewModel.updateTotalScoreOrValue()
            viewModel.updateRedeemable()
        }
        viewModel.redeemed.observe(this) {
            // On success the view model state is reset and a toast is shown; on failure an error
            // dialog appears and the loader is hidden.
            if (it) {
                viewModel.reset()
                Toast.makeText(
                    this, getString(R.string.redemption_successfully_redeemed), Toast.LENGTH_SHORT
                ).show()
            }else{
                showDialog(getString(R.string.redemption_failed_to_save))
                viewModel.showLoading.value = false
            }

        }
        viewModel.showCalculatorEvent.observe(this) {
            if (it) {
                // The guard stops the calculator dialog from being shown again while it is already
                // added or visible.
                if (!calculator.isAdded && !calculator.isVisible) {
                    calculator.show(supportFragmentManager, "calculatorView")
                }
            }
        }
        viewModel.errorMsg.observe(this) {
            // Empty messages are ignored, so an empty error value shows no dialog.
            if (it.isNotEmpty()) {
                showDialog(it)
            }
        }
    }


    /************************************************************************************************
     * TOOLBAR MENU ITEM
     ***********************************************************************************************/

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button takes the same exit path as the back gesture.
        return if (item.itemId == android.R.id.home) {
            exitActivity()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun onBackPressedDispatcher() {
        // Bound to this activity's lifecycle, this callback replaces the default back behavior so
        // the result is always set before finishing.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                exitActivity()
            }
        })
    }

    private fun exitActivity(){
        // The caller can read this flag from the result to tell that the user left the history
        // screen.
        val resultIntent = Intent().apply {
            putExtra("key_history_logs_exit", true)
        }
        setResult(RESULT_OK, resultIntent)
        finish()
    }


    /************************************************************************************************
     * CALCULATOR & SHOW DIALOG
     ***********************************************************************************************/


    private fun initCalculator() {
        calculator = CalculatorView()
        // The user cannot dismiss the calculator by tapping outside it or pressing back.
        calculator.isCancelable = false
        calculator.setCalculatorResultListener { result ->
            if (result == null) {
                BigDecimal(-1)
                return@setCalculatorResultListener
            }
            // A non-null result is passed to saveRedeemed, whose outcome comes back through the
            // redeemed observer.
            viewModel.saveRedeemed(result)
        }
        calculator.setOutputMode(0)
    }

    private fun showDialog(msg: String){
        // Shows the message in a rounded alert titled with the app name, with only a close button
        // labelled.
        AlertDialogUtil.showRoundedAlertDialog(
            this,
            getString(R.string.app_name),
            msg,
            "",
            null,
            getString(R.string.dialog_close),
            null
        )
    }

}
