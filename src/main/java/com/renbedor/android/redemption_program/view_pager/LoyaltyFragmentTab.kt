/*
 * Shows loyalty stickers in a paginated CustomTable, using a LoyaltyViewModel shared with the
 * parent fragment. onCreateView builds the table, starts observing, requests the first load and
 * registers the result launcher. Each posted list refills the table and hides the loading overlay.
 * The arrows page through the view model, and tapping a cell opens HistoryLogsActivity for that
 * row's sticker, which reloads the list when it returns OK with its exit flag set.
 */
package com.renbedor.android.redemption_program.view_pager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentLoyaltyTabBinding
import com.renbedor.android.redemption_program.HistoryLogsActivity
import com.renbedor.android.redemption_program.RedemptionConstant
import com.renbedor.android.redemption_program.model.LoyaltySticker
import com.renbedor.android.redemption_program.view_model.LoyaltyViewModel
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell

import java.text.DecimalFormat
import java.util.ArrayList

class LoyaltyFragmentTab : Fragment(), CustomTable.CustomTablePaginationListener {

    private lateinit var binding: FragmentLoyaltyTabBinding
    private lateinit var viewModel: LoyaltyViewModel
    private var table: CustomTable? = null
    private lateinit var startForResult: ActivityResultLauncher<Intent>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoyaltyTabBinding.inflate(inflater)
        // Scoped to the parent fragment, so any fragment of that parent using this class gets the
        // same instance, along with its page and loading state.
        viewModel = ViewModelProvider(requireParentFragment()).get(LoyaltyViewModel::class.java)
        initTable()
        initObserver()
        viewModel.loadLoyalty()
        registerActivityResult()
        return binding.root
    }

    private fun initTable() {
        table = CustomTable(context).apply {
            setupHeadersSingleRow(
                RedemptionConstant.RIGHT_HEADER,
                RedemptionConstant.LEFT_HEADER
            )
        }
        table?.setPaginationListener(this)
        binding.tableContainer.addView(table)
    }

    private fun registerActivityResult() {
        startForResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val data: Intent? = result.data
                    if (data != null) {
                        // A reload happens only when the flag is true; a missing extra, missing
                        // data or a non-OK result leaves the table as it is.
                        val isExit = data.getBooleanExtra("key_history_logs_exit", false)
                        if (isExit) {
                            viewModel.loadLoyalty()
                        }
                    }
                }
            }
    }

    fun initObserver() {
        viewModel.showLoading.observe(viewLifecycleOwner) {
            binding.loading.loadingContainer.visibility = if (it) View.VISIBLE else View.GONE
        }

        viewModel.loyaltyStickerList.observe(viewLifecycleOwner) {
            // An empty list shows a dialog and leaves the previous rows in place; only a non-empty
            // list replaces the table body.
            if (it.isEmpty()) {
                AlertDialogUtil.showRoundedAlertDialog(
                    context,
                    getString(R.string.app_name),
                    getString(R.string.no_data_found),
                    "",
                    null,
                    getString(R.string.dialog_close),
                    null
                )
            } else {
                table?.clearTableBody()
                table?.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
                loadTable(it)
            }
            // The overlay is hidden for both outcomes, because visibility follows this LiveData.
            viewModel.showLoading.value = false
        }
    }

    private fun loadTable(loyaltyStickerList: List<LoyaltySticker>) {
        for (sticker in loyaltyStickerList) {
            val tableCellList = ArrayList<TableCell<*>>()
            // One cell is built per second-level header, in header order. With no table, the array
            // is empty and the row gets no cells.
            for (header in table?.getSecondLevelHeaderTexts() ?: emptyArray()) {
                val cell = DataCell(context, 0).apply {
                    // Every cell in the row opens the same sticker's history, and the outcome
                    // returns through startForResult.
                    setOnClickListener {
                        val intent =
                            Intent(
                                this@LoyaltyFragmentTab.context,
                                HistoryLogsActivity::class.java
                            ).apply {
                                putExtra("loyalty_sticker", sticker)
                                putExtra("from_loyalty", true)
                            }
                        startForResult.launch(intent)
                    }
                }
                // Headers are matched on their exact text, spaces included. An unmatched header
                // still adds an empty, clickable cell.
                when (header) {
                    "Points" -> {
                        // "#.00" always gives two decimals and drops a zero integer part, so 0.5
                        // shows as .50 and 12 shows as 12.00.
                        cell.setText(DecimalFormat("#.00").format(sticker.totalScore))
                    }
                    "    Branch Name  " -> {
                        cell.setText(sticker.branchName)
                    }
                    "  Form Name   " -> {
                        cell.setText(sticker.formName)
                    }
                }
                tableCellList.add(cell)
            }
            table?.addRow(tableCellList, sticker)
        }
    }


    /**
     * Steps the shared view model back one page, which triggers a reload; the right arrow steps
     * forward the same way.
     */
    override fun onLeftArrowClicked() {
        viewModel.onPageClicked(-1)
    }

    override fun onRightArrowClicked() {
        viewModel.onPageClicked(1)
    }
}
