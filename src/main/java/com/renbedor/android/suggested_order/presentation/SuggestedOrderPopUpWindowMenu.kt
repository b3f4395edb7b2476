/*
 * A popup menu, dropped under an anchor view in the suggested-order fragment, shows the grand
 * total with and without tax and the VAT between them, and offers finalize, clear-all and preview
 * actions. Construction inflates the layout and asks the fragment-scoped view model for totals and
 * preview lines. It then observes the results to fill the fields and cache the formatted total and
 * preview list. A single click handler checks for a visit and an existing transaction before
 * opening the finalize screen, a clear confirmation or a preview dialog assembled from header,
 * body and footer text.
 */
package com.renbedor.android.suggested_order.presentation

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders

import com.renbedor.android.R
import com.renbedor.android.suggested_order.SuggestedOrderConstant
import com.renbedor.android.suggested_order.viewmodel.SuggestedOrderViewModel
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.ScreenUtils

class SuggestedOrderPopUpWindowMenu(
    val fragment: SuggestedOrderMain
) : View.OnClickListener{

    /**
     * Scoped to the fragment, so this is the same instance any other code gets from
     * ViewModelProviders.of with this fragment.
     */
    private val viewModel: SuggestedOrderViewModel =
        ViewModelProviders.of(fragment).get(SuggestedOrderViewModel::class.java)

    private var popupWindow: PopupWindow

    /**
     * Replaced by the preview observer. Until it emits, a preview shows no body lines and a count
     * of 0.
     */
    private var previewProducts: ArrayList<String> = arrayListOf()

    /**
     * Holds the formatted text, not a number. It stays empty until grandTotal emits, and finalize
     * sends whatever it holds at click time.
     */
    private var grandTotalWithTax = ""

    init {
        val inflater = fragment.requireActivity().layoutInflater
        val view = inflater.inflate(R.layout.dialog_suggested_order_window_menu, null)

        // Width is a fixed 250 dp converted to pixels, height wraps content, and the final true
        // makes the window focusable.
        popupWindow = PopupWindow(
            view,
            ScreenUtils.dpToPx(250),
            LinearLayout.LayoutParams.WRAP_CONTENT,
            true
        )
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        popupWindow.isFocusable = true

        // The requests start before the observers below are attached. LiveData hands its latest
        // value to an observer that registers later, so an early result is still delivered.
        viewModel.grandTotalWithWithoutTax()
        viewModel.previewProducts()

        popupWindow.elevation = 50f

        // Tied to the fragment's view lifecycle, so updates stop when that view is destroyed. The
        // pair holds the total with tax first and without tax second. For example, 1120 and 1000
        // give a VAT of 120, each printed through the two-decimal comma formatter.
        viewModel.grandTotal.observe(fragment.viewLifecycleOwner) {

            // The loading indicator is swapped for the content on the first emission, and later
            // emissions leave it that way.
            view.findViewById<LinearLayout>(R.id.progress_bar).visibility = LinearLayout.GONE
            view.findViewById<LinearLayout>(R.id.content).visibility = LinearLayout.VISIBLE

            val totalTransactionWithTax = SuggestedOrderConstant.TWO_DECIMAL_AND_COMMA_FORMATTER.format(it.first)
            val totalTransactionWithOutTax = SuggestedOrderConstant.TWO_DECIMAL_AND_COMMA_FORMATTER.format(it.second)
            val vat = SuggestedOrderConstant.TWO_DECIMAL_AND_COMMA_FORMATTER.format(it.first.subtract(it.second))

            // Without a visit, the branch field shows a placeholder instead of a name.
            view.findViewById<EditText>(R.id.txt_account_branch).setText(fragment.visit?.branchName ?: "(Not Login To Visit)")
            view.findViewById<EditText>(R.id.txt_grand_total_w_tax).setText(totalTransactionWithTax)
            view.findViewById<EditText>(R.id.txt_grand_total_w_out_tax).setText(totalTransactionWithOutTax)
            view.findViewById<EditText>(R.id.txt_vat).setText(vat)

            grandTotalWithTax = totalTransactionWithTax
        }

        viewModel.preview.observe(fragment.viewLifecycleOwner) {
            previewProducts = it
        }

        view.findViewById<TextView>(R.id.txt_finalize_btn).setOnClickListener(this)
        view.findViewById<TextView>(R.id.txt_clear_all_btn).setOnClickListener(this)
        view.findViewById<TextView>(R.id.txt_preview_btn).setOnClickListener(this)
    }

    fun showPopup(anchorView: View) {
        // The vertical offset of -64 is in raw pixels, unlike the width, which is converted from
        // dp.
        popupWindow.showAsDropDown(anchorView, 0, -64)
    }

    /**
     * Each branch shows the progress indicator first. Every failing check hides it, dismisses the
     * popup and shows an alert before returning. Clear-all skips the visit check, so it works
     * without a visit.
     */
    override fun onClick(view: View?) {

        when (view?.id) {
            R.id.txt_finalize_btn-> {

                fragment.customProgress.show()

                if (fragment.visit == null){
                    fragment.customProgress.hide()
                    popupWindow.dismiss()
                    AlertDialogUtil.showAlertDialog(fragment.requireContext(), R.string.renbedor_message, "Please login to visit.")
                    return
                }

                if (!viewModel.hasTransaction()) {
                    fragment.customProgress.hide()
                    popupWindow.dismiss()
                    AlertDialogUtil.showAlertDialog(fragment.requireContext(), R.string.renbedor_message, "Please make an order")
                    return
                }

                fragment.customProgress.hide()
                popupWindow.dismiss()
                val intentFinalize = Intent(fragment.requireContext(), SuggestedOrderFinalizeActivity::class.java)
                // The receiver gets the cached formatted string under this key, not a numeric
                // total.
                intentFinalize.putExtra("total_with_tax", grandTotalWithTax)
                intentFinalize.putExtra("visit_info", fragment.visit)
                fragment.requireContext().startActivity(intentFinalize)
            }
            R.id.txt_clear_all_btn -> {

                fragment.customProgress.show()

                if (!viewModel.hasTransaction()) {
                    fragment.customProgress.hide()
                    popupWindow.dismiss()
                    AlertDialogUtil.showAlertDialog(fragment.requireContext(), R.string.renbedor_message, "Please make an order")
                    return
                }

                fragment.customProgress.hide()
                popupWindow.dismiss()
                val clearAlertDialog = AlertDialog.Builder(fragment.requireContext())
                clearAlertDialog.setCancelable(true)
                clearAlertDialog.setTitle(R.string.renbedor_message)
                clearAlertDialog.setMessage("Are you sure you want to clear data?")
                // Confirming clears the temporary order table, empties the on-screen table body if
                // one exists, and reloads data, in that order. Cancel just closes the dialog.
                clearAlertDialog.setPositiveButton(
                    R.string.dialog_yes
                ) { dialog, _ ->
                    viewModel.clearSuggestedOrderTempTable()
                    fragment.table?.clearTableBody()
                    viewModel.loadData()
                    dialog.dismiss()
                }
                clearAlertDialog.setNegativeButton(
                    R.string.cancel, null
                )
                clearAlertDialog.create().show()
            }
            R.id.txt_preview_btn -> {

                fragment.customProgress.show()

                if (fragment.visit == null){
                    fragment.customProgress.hide()
                    popupWindow.dismiss()
                    AlertDialogUtil.showAlertDialog(fragment.requireContext(), R.string.renbedor_message, "Please login to visit.")
                    return
                }

                if (!viewModel.hasTransaction()) {
                    fragment.customProgress.hide()
                    popupWindow.dismiss()
                    AlertDialogUtil.showAlertDialog(fragment.requireContext(), R.string.renbedor_message, "Please make an order")
                    return
                }

                fragment.customProgress.hide()
                popupWindow.dismiss()

                val previewsAlertDialog = AlertDialog.Builder(fragment.requireContext())
                previewsAlertDialog.setCancelable(true)
                previewsAlertDialog.setTitle(R.string.renbedor_message)

                // The footer's item count is the number of cached preview lines, so it matches the
                // body line for line.
                previewsAlertDialog.setMessage(printHeader() + printBody(previewProducts) + printFooter(previewProducts.size))

                previewsAlertDialog.setPositiveButton(
                    "CLOSE"
                ) { dialog, _ ->
                    dialog.dismiss()
                }
                previewsAlertDialog.create().show()

            }
        }
    }

    private fun printHeader(): String {
        val userPreferences   = fragment.requireActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        val userFirstName     = userPreferences?.getString("user_first_name", "error").toString()
        val userLastName      = userPreferences?.getString("user_last_name", "error").toString()
        // The names are joined by one space, with no padding. A missing preference prints "error"
        // in place of that name.
        val userFullName      = String.format("%s %s", userFirstName, userLastName)

        var content = ""
        // A null visit would print the word null in each of these fields. Both preview and
        // finalize stop earlier when there is no visit.
        content += "Account Name : ${fragment.visit?.accountName}" + "\n"
        content += "Account Code : ${fragment.visit?.accountCode}" + "\n"
        content += "Branch Name : ${fragment.visit?.branchName}" + "\n"
        content += "Branch Code : ${fragment.visit?.branchCode}" + "\n"
        content += "Date / Time : ${DateTimeUtils.currentDateTimeFormat()}" + "\n"
        content += "User Name : $userFullName" + "\n"
        content += "-------------------------------------" + "\n"

        return content
    }

    /**
     * Each entry becomes one line ending in a newline. An empty list returns an empty string, so
     * the header divider sits directly above the footer divider.
     */
    private fun printBody(products: ArrayList<String>): String {
        var content = ""

        products.forEach {
            content += "$it\n"
        }

        return content
    }

    /**
     * Only the divider and the count are printed. No totals appear in the footer.
     */
    private fun printFooter(numberOfItem: Int): String {
        var content = ""

        content += "-------------------------------------" + "\n"
        content += "Number of items : $numberOfItem" + "\n"

        return content
    }
}
