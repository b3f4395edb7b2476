/*
 * Builds a dialog for choosing which column to search, a status filter and a today-only flag, and
 * hands the three choices to a callback when FILTER is pressed. The init block inflates the
 * layout, pre-selects the controls from the constructor defaults and wires the buttons, so callers
 * only need to show the builder. Tapping the status row opens a nested list dialog that stores the
 * pick in currentStatus and refreshes its subtitle. FILTER then reads the radio group and checkbox
 * at press time and passes them with currentStatus, while CANCEL reports nothing.
 */
package com.renbedor.android.accounts

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.renbedor.android.R

class AccountFilterDialog(
    context: Context,
    private val selectedSearchColumn: String = "Branch Name",
    val selectedStatusFilter: String = "All Status",
    private val isTodayOnly: Boolean = false,
    callback: (String, String, Boolean) -> Unit
) : AlertDialog.Builder(context) {

    // UI Components
    private lateinit var searchRadioGroup: RadioGroup
    private lateinit var todayOnlyCheckBox: CheckBox
    private lateinit var statusFilterRow: TextView
    private lateinit var statusSelectedSubtitle: TextView

    // State
    private var currentStatus: String = selectedStatusFilter

    init {
        setTitle(null)
        setView(createDialogView())
        setupButtons(callback)
    }

    private fun createDialogView(): View {
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.dialog_account_search_filter, null)

        searchRadioGroup = dialogView.findViewById(R.id.search_by_radio_group)
        todayOnlyCheckBox = dialogView.findViewById(R.id.cb_today_only)
        statusFilterRow = dialogView.findViewById(R.id.txt_status_filter)
        statusSelectedSubtitle = dialogView.findViewById(R.id.txt_status_selected)

        // Set current selections for search column
        when (selectedSearchColumn) {
            "Branch Code" -> dialogView.findViewById<RadioButton>(R.id.rb_branch_code).isChecked = true
            "Branch Name" -> dialogView.findViewById<RadioButton>(R.id.rb_branch_name).isChecked = true
            "Account Name" -> dialogView.findViewById<RadioButton>(R.id.rb_account_name).isChecked = true
            "Account Code" -> dialogView.findViewById<RadioButton>(R.id.rb_account_code).isChecked = true
            "Scheduled Branch Date" -> dialogView.findViewById<RadioButton>(R.id.rb_scheduled_date).isChecked = true
        }

        // Set today only checkbox
        todayOnlyCheckBox.isChecked = isTodayOnly

        // Setup status filter
        updateStatusSubtitle(currentStatus)

        // Setup status filter click listener
        statusFilterRow.setOnClickListener {
            showStatusSelectionDialog()
        }

        return dialogView
    }

    private fun showStatusSelectionDialog() {
        val statusOptions = arrayOf(
            "All Status",
            QuickMapStatus.WITHIN_RANGE.displayName,
            QuickMapStatus.NEEDS_RE_QUICKMAP.displayName,
            QuickMapStatus.PENDING_QUICKMAP.displayName,
            QuickMapStatus.PENDING_APPROVAL.displayName
        )
        // Labels and values are parallel arrays, so the tapped index which picks the same entry
        // from both; they must keep the same length and order.
        val statusValues = arrayOf(
            "All Status",
            QuickMapStatus.WITHIN_RANGE.displayName,
            QuickMapStatus.NEEDS_RE_QUICKMAP.displayName,
            QuickMapStatus.PENDING_QUICKMAP.displayName,
            QuickMapStatus.PENDING_APPROVAL.displayName
        )

        AlertDialog.Builder(context)
            .setTitle("Select Status")
            .setItems(statusOptions) { dialog, which ->
                currentStatus = statusValues[which]
                updateStatusSubtitle(currentStatus)
                dialog.dismiss()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * An unrecognized status hides the subtitle, yet currentStatus keeps that value and it is
     * still passed to the callback on FILTER.
     */
    private fun updateStatusSubtitle(status: String) {
        val subtitle = when (status) {
            "All Status" -> "All Status"
            QuickMapStatus.WITHIN_RANGE.displayName -> "Within range"
            QuickMapStatus.NEEDS_RE_QUICKMAP.displayName -> "Needs Re-quickmap"
            QuickMapStatus.PENDING_QUICKMAP.displayName -> "Pending Quickmap"
            QuickMapStatus.PENDING_APPROVAL.displayName -> "Pending Quickmap Approval"
            else -> ""
        }
        
        if (subtitle.isNotEmpty()) {
            statusSelectedSubtitle.text = subtitle
            statusSelectedSubtitle.visibility = View.VISIBLE
        } else {
            statusSelectedSubtitle.text = ""
            statusSelectedSubtitle.visibility = View.GONE
        }
    }

    private fun setupButtons(callback: (String, String, Boolean) -> Unit) {
        setPositiveButton("FILTER") { _, _ ->
            val selectedColumn = getSelectedSearchColumn()

            // Read when FILTER is pressed, so it reflects the user's toggling rather than the
            // isTodayOnly constructor argument that this local shadows.
            val isTodayOnly = todayOnlyCheckBox.isChecked

            callback(selectedColumn, currentStatus, isTodayOnly)
        }

        setNegativeButton("CANCEL") { dialog, _ ->
            dialog.dismiss()
        }
    }

    private fun getSelectedSearchColumn(): String {
        // Example: with no button checked, checkedRadioButtonId is -1, so the else branch returns
        // Branch Name.
        return when (searchRadioGroup.checkedRadioButtonId) {
            R.id.rb_branch_code -> "Branch Code"
            R.id.rb_branch_name -> "Branch Name"
            R.id.rb_account_name -> "Account Name"
            R.id.rb_account_code -> "Account Code"
            R.id.rb_scheduled_date -> "Scheduled Branch Date"
            else -> "Branch Name"
        }
    }
}
