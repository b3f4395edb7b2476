/*
 * Shows a popup of filter controls for user, branch and either a single date or a date range. Each
 * choice is written straight into the shared CounterpartViewModel. Tapping Continue closes the
 * popup and calls filterListener. Any pick that changes the current value sets
 * viewModel.reloadData, which tells the caller whether the data needs to be fetched again. Callers
 * adjust the popup after construction with disableDate, disableBranch and enableDateRange. The
 * date label is only filled when enableDateRange is called, so calling it with either value sets
 * that label.
 */
package com.renbedor.android.counterpart

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import com.renbedor.android.R
import com.renbedor.android.counterpart.dialog.BranchDialog
import com.renbedor.android.counterpart.dialog.UserDialog
import com.renbedor.android.counterpart.viewmodel.CounterpartViewModel
import com.renbedor.android.databinding.PopupMenuCounterpartBinding
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.DateRangePickerFragment
import com.renbedor.android.util.ScreenUtils
import com.renbedor.android.widgets.DatePickerDialog

class CounterpartPopupMenu(val parent: AppCompatActivity, val viewModel: CounterpartViewModel, val filterListener: () -> Unit)
    : PopupWindow(ScreenUtils.dpToPx(250), ViewGroup.LayoutParams.WRAP_CONTENT) {

    /**
     * The layout is inflated with the parent activity as its context, and the activity also hosts
     * every dialog this popup opens.
     */
    private val binding : PopupMenuCounterpartBinding = PopupMenuCounterpartBinding.inflate(
        LayoutInflater.from(parent)
    )
    /**
     * disableBranch and disableDate are only stored. enableDateRange decides which picker textDate
     * opens when it is tapped.
     */
    private var disableBranch = false
    private var disableDate = false
    private var enableDateRange = false

    /**
     * The window is fixed at 250dp wide and wraps its height. Being focusable lets it take input
     * for its text fields.
     */
    init {
        contentView = binding.root
        isFocusable = true
        elevation = ScreenUtils.dpToPx(4).toFloat()
        setBackgroundDrawable(ColorDrawable(Color.WHITE))

        setupInitialData()
        setupActions()
    }

    private fun setupInitialData() {
        viewModel.selectedUser?.let {
            binding.textUser.setText(it.fullName ?: "")
        }
        if(viewModel.selectedBranch != null) {
            binding.textBranch.setText(viewModel.selectedBranch?.branchName ?: "")
        } else {
            binding.textBranch.setText(parent.getString(R.string.all_branch))
        }
    }

    /**
     * This only hides the field. Calling it with false records the flag but does not make a hidden
     * field visible again.
     */
    fun disableDate(disable: Boolean) {
        disableDate = disable
        if(disable) binding.textDate.visibility = View.GONE
    }

    fun disableBranch(disable: Boolean) {
        disableBranch = disable
        if(disable) binding.textBranch.visibility = View.GONE
    }

    /**
     * In range mode the label reads "from - to". For example, from A and to B the label shows "A -
     * B". In single mode it shows selectedDate.
     */
    fun enableDateRange(enabled: Boolean) {
        enableDateRange = enabled
        binding.let {
            if(!enabled) it.textDate.setText(viewModel.selectedDate)
            else {
                it.textDate.setText("${viewModel.selectedDateFrom} - ${viewModel.selectedDateTo}")
            }
        }
    }

    private fun setupActions() {
        // The popup is dismissed before the listener runs, so the caller acts on the filters
        // already stored in the view model.
        binding.btnContinue.setOnClickListener {
            dismiss()
            this.filterListener.invoke()
        }
        binding.textUser.setOnActionListener {
            val dialog = UserDialog().apply {
                setSelectedUser {
                    // Changing the user clears the branch, resets paging and marks the data for
                    // reload. Picking the same username only refreshes the label.
                    if (this@CounterpartPopupMenu.viewModel.selectedUser?.username != it.username) {
                        this@CounterpartPopupMenu.viewModel.selectedBranch = null
                        this@CounterpartPopupMenu.viewModel.pageNumber = 1
                        this@CounterpartPopupMenu.viewModel.reloadData = true
                        this@CounterpartPopupMenu.binding.textBranch.setText(parent.getString(R.string.all_branch))
                    }
                    this@CounterpartPopupMenu.viewModel.selectedUser = it
                    this@CounterpartPopupMenu.binding.textUser.setText(it.fullName ?: "")
                }
            }
            dialog.show(parent.supportFragmentManager, "TAG")
        }

        binding.textBranch.setOnActionListener {
            if(viewModel.selectedUser == null) {
                AlertDialogUtil.showAlertDialog(parent, "Please select counterpart user first")
                return@setOnActionListener
            }
            val bundle = Bundle().apply {
                putParcelable("user", viewModel.selectedUser)
            }

            val dialog = BranchDialog().apply {
                setCallback {
                    // The reload flag is compared on branch code. When the stored branch is null,
                    // picking the "All Branches" entry still sets reloadData, because null differs
                    // from that code.
                    if(viewModel.selectedBranch?.branchCode != it.branchCode)
                        viewModel.reloadData = true
                    viewModel.selectedBranch = it
                    binding.textBranch.setText(it.branchName ?: "")

                    // The "All Branches" code is stored as a null selection, which means no branch
                    // filter.
                    if(it.branchCode == "All Branches")
                        viewModel.selectedBranch = null
                }
                arguments = bundle
            }

            dialog.show(parent.supportFragmentManager, "TAG2")
        }

        // The choice between the range picker and the single-date picker is made at tap time from
        // enableDateRange.
        binding.textDate.setOnActionListener {
            if(enableDateRange) {
                DateRangePickerFragment().apply {
                    setOnDatePickedListener { fromDate, toDate ->
                        if (viewModel.selectedDateFrom != fromDate || viewModel.selectedDateTo != toDate)
                            viewModel.reloadData = true
                        viewModel.selectedDateFrom = fromDate
                        viewModel.selectedDateTo = toDate
                        binding.textDate.setText("$fromDate - $toDate")
                    }
                }.show(parent.supportFragmentManager, "TAG4")
            } else {
                val dialog = DatePickerDialog().apply {
                    setOnDatePickerListener {
                        // Picking the same date again does nothing, not even a label refresh.
                        if(viewModel.selectedDate != it) {
                            viewModel.reloadData = true
                            viewModel.selectedDate = it
                            binding.textDate.setText(it)
                        }
                    }
                }

                dialog.show(parent.supportFragmentManager, "TAG3")
            }
        }
    }

}
