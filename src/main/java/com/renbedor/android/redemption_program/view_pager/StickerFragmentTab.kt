/*
 * Shows loyalty stickers in a paginated table and opens a history screen when a row is tapped.
 * onCreateView builds the table, subscribes to the view model's loading flag and sticker list,
 * requests a load and registers the result launcher. Each list the view model emits either raises
 * a no-data dialog or clears the table body and refills it. The table's arrow callbacks move the
 * page through the view model, and a history screen that returns OK with its exit flag set
 * triggers a reload.
 */
package com.renbedor.android.redemption_program.view_pager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentStickerTabBinding
import com.renbedor.android.redemption_program.HistoryLogsActivity
import com.renbedor.android.redemption_program.RedemptionConstant
import com.renbedor.android.redemption_program.model.LoyaltySticker
import com.renbedor.android.redemption_program.view_model.StickerViewModel
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell
import java.text.DecimalFormat

class StickerFragmentTab : Fragment(), CustomTable.CustomTablePaginationListener {
    private lateinit var binding: FragmentStickerTabBinding
    private lateinit var viewModel: StickerViewModel
    private var table: CustomTable? = null
    private lateinit var startForResult: ActivityResultLauncher<Intent>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentStickerTabBinding.inflate(inflater)
        // The view model is scoped to the parent fragment, so any fragment asking the same parent
        // gets this same instance, and it outlives this tab's view.
        viewModel = ViewModelProvider(requireParentFragment()).get(StickerViewModel::class.java)
        initTable()
        initObserver()
        viewModel.loadSticker()
        // Registration runs during view creation, before the fragment is started, which
        // registerForActivityResult requires; row clicks use startForResult, so it is set before
        // any row can be tapped.
        registerActivityResult()
        return binding.root
    }

    private fun initTable() {
        table = CustomTable(context)
        table?.setupHeadersSingleRow(
            RedemptionConstant.RIGHT_HEADER,
            RedemptionConstant.STICKER_LEFT_HEADER
        )
        table?.setPaginationListener(this)
        binding.tableContainer.addView(table)
    }

    fun initObserver() {
        viewModel.showLoading.observe(viewLifecycleOwner, { value ->
            binding.loading.loadingContainer.visibility = if (value) View.VISIBLE else View.GONE
        })

        viewModel.stickerList.observe(viewLifecycleOwner, { loyaltyStickerList ->
            if (loyaltyStickerList.isEmpty()) {
                // On an empty list the table is left as it was, with its old rows and arrows, and
                // only a dialog with a close button appears.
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
                // The arrows take whatever totalPage and pageNumber hold at the moment the list
                // arrives.
                table?.syncPaginationArrows(
                    viewModel.totalPage,
                    viewModel.pageNumber
                )
                loadTable(loyaltyStickerList)
            }
            // Hides the loading indicator in both the empty and the non-empty case.
            viewModel.showLoading.value = false
        })
    }

    private fun loadTable(loyaltyStickerList: List<LoyaltySticker>) {
        loyaltyStickerList.forEach { sticker ->
            val row: MutableList<TableCell<*>> = ArrayList()
            // Builds one cell per second-level header. A header matching none of the three strings
            // still gets an empty cell, so the row keeps the header's column count.
            table?.secondLevelHeaderTexts?.forEach { header ->
                val cell = DataCell(context, 0)
                // Every cell in a row opens the history for that row's sticker.
                cell.setOnClickListener {
                    val intent = Intent(context, HistoryLogsActivity::class.java)
                    intent.putExtra("loyalty_sticker", sticker as Parcelable)
                    intent.putExtra("from_loyalty", false)
                    startForResult.launch(intent)
                }
                // Header texts carry padding spaces and must match exactly
                when (header) {
                    "  Form Name   " -> cell.setText(sticker.formName)
                    "Value" -> cell.setText(DecimalFormat("#.00").format(sticker.totalValue))
                    "    Branch Name  " -> cell.setText(sticker.branchName)
                }
                row.add(cell)
            }
            table?.addRow(row, sticker)
        }
    }

    private fun registerActivityResult() {
        startForResult = registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback<ActivityResult> { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // A missing extra defaults to false, and a null data intent makes the
                    // comparison false, so both skip the reload.
                    if (result.data?.getBooleanExtra(
                            "key_history_logs_exit",
                            false
                        ) == true
                    ) {
                        viewModel.loadSticker()
                    }
                }
            })
    }

    override fun onLeftArrowClicked() {
        // Passes a step of -1, and the right arrow passes +1. The new page number and the reload
        // are left to onPageClicked.
        viewModel.onPageClicked(-1)
    }

    override fun onRightArrowClicked() {
        viewModel.onPageClicked(1)
    }
}
