/*
 * Shows a popup, 250 dp wide, where the user picks a branch and a date for the report. The picks
 * are kept on the report view model. When the view model has a visit, the branch is fixed to that
 * visit's branch and the branch field is hidden. Continue closes the popup, calls the caller's
 * filter callback, and then publishes the date text through the activity-scoped shared view model.
 */
package com.renbedor.android.shopmetrix_report

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.renbedor.android.databinding.PopupMenuShopmetrixReportBinding
import com.renbedor.android.shopmetrix_report.dialog.BranchSelectorDialog
import com.renbedor.android.shopmetrix_report.model.Branch
import com.renbedor.android.shopmetrix_report.model.Date
import com.renbedor.android.shopmetrix_report.model.DateFilterData
import com.renbedor.android.shopmetrix_report.viewmodel.SharedViewModel
import com.renbedor.android.shopmetrix_report.viewmodel.ShopmetrixReportViewModel
import com.renbedor.android.util.ScreenUtils
import com.renbedor.android.widgets.DatePickerDialog

class ShopmetrixReportPopupMenu(
    val parent: AppCompatActivity,
    val viewModel: ShopmetrixReportViewModel,
    val filterListener: () -> Unit
) : PopupWindow(ScreenUtils.dpToPx(250), ViewGroup.LayoutParams.WRAP_CONTENT) {

    /**
     * The binding is created in a property initializer, which runs before init, so init can use
     * binding.root as the content view.
     */
    private val binding = PopupMenuShopmetrixReportBinding.inflate(LayoutInflater.from(parent))

    /**
     * This view model is taken from the activity's ViewModelProvider, so any other user of
     * SharedViewModel in the same activity gets the date posted on Continue.
     */
    private var sharedViewModel = ViewModelProvider(parent).get(SharedViewModel::class.java)

    init {
        this.contentView = binding.root
        this.isFocusable = true
        this.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        this.elevation = ScreenUtils.dpToPx(4).toFloat()
        setupInitialData()
        setupActions()
    }

    private fun setupInitialData() {
        // The let block returns Unit, which is non-null, so run executes only when visit is null.
        // In that case the stored branch name is shown, or an empty string if none is stored.
        viewModel.visit?.let {
            binding.inputLayoutBranch.visibility = View.GONE
            viewModel.selectedBranch = Branch(it.branchCode, it.branchName)
        } ?: kotlin.run {
            binding.textBranch.setText(viewModel.selectedBranch?.branchName.orEmpty())
        }
        viewModel.selectedDate?.let { binding.textDate.setText(it.date.orEmpty()) }
    }

    private fun setupActions() {
        binding.btnContinue.setOnClickListener {
            this.dismiss()
            filterListener()
            // This value is set after filterListener returns, so the callback does not yet see the
            // new DateFilterData.
            sharedViewModel.dateFilterData.value =
                DateFilterData(
                    binding.textDate.text.toString()
                )
        }

        binding.textBranch.setOnClickListener {
            val dialog = BranchSelectorDialog(parent)
            dialog.setListener { branchCode, branchName, _ ->
                if (viewModel.selectedBranch?.branchCode != branchCode) viewModel.reloadData = true
                viewModel.selectedBranch = Branch(branchCode, branchName)
                binding.textBranch.setText(branchName)
            }
            dialog.create().show()
        }

        binding.textDate.setOnClickListener {
            val dialog = DatePickerDialog()
            dialog.setOnDatePickerListener {
                // As with the branch, reloadData is set only when the date string changes. The
                // view model value and the field text are updated either way.
                if (viewModel.selectedDate?.date != it) viewModel.reloadData = true
                viewModel.selectedDate = Date(it)
                binding.textDate.setText(it)
            }
            dialog.show(parent.supportFragmentManager, "TAG3")
        }
    }
}
