/*
 * Shows a drop-down popup over the bad-order screen with the visit's account, branch and grand
 * totals, and routes its three buttons: finalize, clear all and summary. The constructor inflates
 * the popup, asks the view model to compute totals, and fills the fields when the grandTotal
 * LiveData emits, caching the with-tax text for the intents that are started later. Finalize
 * launches BOMFinalizeActivity directly, or, when the additional-fields setting is on, first asks
 * for a full name and a signature in an AlertDialog, saves the bitmap to the cache directory and
 * passes its file name. Clear all asks for confirmation, then empties the temp table and reloads
 * products, and summary opens BOMSummaryActivity. Nothing is shown until showPopup is called with
 * an anchor view.
 */
package com.renbedor.android.bad_order_management.presentation

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.renbedor.android.R
import com.renbedor.android.bad_order_management.BOMConstants
import com.renbedor.android.bad_order_management.viewmodel.BOMViewModel
import com.renbedor.android.databinding.CustomBomSignatureDialogBinding
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.ScreenUtils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigDecimal

class BOMPopUpWindowMenu(
    val fragment: BadOrderManagementMain,
    val context: Context
) : View.OnClickListener{
    /**
     * Scoped to the fragment, so any other lookup with the same fragment returns this same
     * instance.
     */
    private var viewModel = ViewModelProviders.of(fragment).get(BOMViewModel::class.java)
    /**
     * Inflated once here and set as the view of each signature dialog that finalize builds.
     */
    private lateinit var binding: CustomBomSignatureDialogBinding
    private lateinit var popupWindow : PopupWindow
    /**
     * Formatted with-tax total; it stays empty until grandTotal first emits, so a click before
     * then passes an empty string to the activities.
     */
    private var grandTotalWithTax = ""
    /**
     * Holds only the file name set by saveBitmapToTempDirectory; the file itself is in
     * context.cacheDir.
     */
    private var signFileName = ""

    init {
        val layoutInflater = fragment.requireActivity().layoutInflater
        // Inflated without a parent; the popup's size comes from the PopupWindow constructor
        // below.
        val popupView = layoutInflater.inflate(R.layout.dialog_bom_pop_up_window_menu, null)

        binding = CustomBomSignatureDialogBinding.inflate(layoutInflater)
        // Width is fixed at 250 dp converted to pixels, height wraps the content, and the last
        // argument makes the window focusable.
        popupWindow = PopupWindow(popupView, ScreenUtils.dpToPx(250), ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        popupWindow.isFocusable = true

        // Starts the total computation; results arrive only through the grandTotal observer below.
        viewModel.grandTotalWithWithoutTax()
        popupWindow.elevation = 50.0F

        // Bound to the fragment's view lifecycle, so updates stop when the view is destroyed;
        // first is the total with tax and second the total without tax.
        viewModel.grandTotal.observe(fragment.viewLifecycleOwner, Observer { total: Pair<BigDecimal, BigDecimal> ->
            val progressBar = popupView.findViewById<LinearLayout>(R.id.progress_bar)
            // The loading bar is swapped for the content only once totals have arrived.
            progressBar.visibility = View.GONE
            val content = popupView.findViewById<LinearLayout>(R.id.content)
            content.visibility = View.VISIBLE

            val grandTotalWithTaxtxt = BOMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(total.first)
            val grandTotalWithoutTaxtxt = BOMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(total.second)
            // VAT is the difference of the two totals, e.g. 1120.00 with tax and 1000.00 without
            // gives 120.00.
            val grandTotalVat = BOMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(total.first.subtract(total.second))
            val txtAccountName = popupView.findViewById<EditText>(R.id.txt_account_name)
            // With no visit, both the account and branch fields show a placeholder instead.
            txtAccountName.setText(fragment.visit?.accountName ?: "(Not Login To Visit)")
            val txtBranchName = popupView.findViewById<EditText>(R.id.txt_branch_name)
            txtBranchName.setText(fragment.visit?.branchName ?: "(Not Login To Visit)")
            val txtGrandTotalWithTax = popupView.findViewById<EditText>(R.id.txt_grand_total_w_tax)
            txtGrandTotalWithTax.setText(grandTotalWithTaxtxt)
            val txtGrandTotalWithoutTax = popupView.findViewById<EditText>(R.id.txt_grand_total_w_out_tax)
            txtGrandTotalWithoutTax.setText(grandTotalWithoutTaxtxt)
            val txtVat = popupView.findViewById<EditText>(R.id.txt_vat)
            txtVat.setText(grandTotalVat)

            grandTotalWithTax = grandTotalWithTaxtxt

        })
        val tvFinalizeBtn = popupView.findViewById<TextView>(R.id.txt_finalize_btn)
        tvFinalizeBtn.setOnClickListener(this)

        val tvClearAllBtn = popupView.findViewById<TextView>(R.id.txt_clear_all_btn)
        tvClearAllBtn.setOnClickListener(this)

        val tvSummaryBtn = popupView.findViewById<TextView>(R.id.txt_summary_btn)
        tvSummaryBtn.setOnClickListener(this)
    }

    fun showPopup(v : View){
        // Shows below the anchor, shifted 64 pixels up.
        popupWindow.showAsDropDown(v,0, -64)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.txt_finalize_btn -> {
                // Every branch below hides this progress bar again before any dialog or activity
                // appears.
                fragment.binding.progressBar.visibility = View.VISIBLE

                // The visit is checked before the transaction, so a missing visit is reported
                // first.
                if (fragment.visit == null   ) {
                    fragment.binding.progressBar.visibility = View.GONE

                    popupWindow.dismiss()
                    AlertDialogUtil.showAlertDialog(fragment.requireContext(), R.string.renbedor_message, R.string.please_login_to_visit)
                }
                else if(!viewModel.hasTransaction()) {
                    fragment.binding.progressBar.visibility = View.GONE
                    popupWindow.dismiss()

                    AlertDialogUtil.showAlertDialog(fragment.requireContext(),  R.string.renbedor_message, "Please make an order")
                }
                else {
                    // When the setting is missing it counts as off, which skips the signature
                    // step.
                    if (GeneralSettingsTable.getSettings(context,"bad_order_management_additional_fields", false)) {
                        //show input signature
                        val dialog: AlertDialog
                        try {
                            val builder = AlertDialog.Builder(context)
                            builder.setView(binding.root)
                            builder.setTitle("Signature")
                            // A null listener here, replaced in the show listener, keeps the
                            // dialog open when the fields fail the check.
                            builder.setPositiveButton("OK", null) //Set to null. We override the onclick

                            builder.setNegativeButton("Cancel") { _, _ ->
                                fragment.binding.progressBar.visibility = View.GONE
                                popupWindow.dismiss()
                            }

                            // Not cancelable, so only Cancel or a valid OK closes it.
                            builder.setCancelable(false)

                            dialog = builder.create()
                            dialog.setOnShowListener {
                                // The positive button exists only after the dialog is shown, which
                                // is why it is fetched inside the show listener.
                                val button: Button = (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
                                button.setOnClickListener {
                                    fragment.binding.progressBar.visibility = View.GONE
                                    popupWindow.dismiss()
                                    val fullName: String = binding.textInputFullName.editableText.toString()

                                    val signature: Bitmap? = binding.signatureWidget.getSignatureBitmap()
                                    // Both a signature and a non-empty name are required;
                                    // otherwise the required-fields notice appears and the dialog
                                    // stays open.
                                    if (signature != null && fullName != "") {
                                        // Must run before the intent is built because it sets
                                        // signFileName; after an IOException the field keeps its
                                        // previous value.
                                        saveBitmapToTempDirectory(signature)
                                        val intent = Intent(fragment.requireContext(), BOMFinalizeActivity::class.java)
                                        intent.putExtra("bad_order_total_with_tax", grandTotalWithTax)
                                        intent.putExtra("visit_info", fragment.visit)
                                        intent.putExtra("full name", fullName)
                                        intent.putExtra("signature", signFileName)
                                        fragment.requireContext().startActivity(intent)
                                        fragment.binding.progressBar.visibility = View.GONE
                                        popupWindow.dismiss()
                                        dialog.dismiss()
                                    } else {
                                        binding.fieldsRequired.visibility = View.VISIBLE
                                    }
                                }
                            }
                            dialog.show()
                        } catch (e: Exception) {
                            // Failures while building or showing the dialog are only printed, and
                            // the popup stays as it was.
                            e.printStackTrace()
                        }
                    }
                    else{
                        // Without the setting, the finalize activity receives an empty name and an
                        // empty signature.
                        fragment.binding.progressBar.visibility = View.GONE
                        popupWindow.dismiss()
                        val intent = Intent(fragment.requireContext(), BOMFinalizeActivity::class.java)
                        intent.putExtra("bad_order_total_with_tax", grandTotalWithTax)
                        intent.putExtra("visit_info", fragment.visit)
                        intent.putExtra("full name","")
                        intent.putExtra("signature", "")
                        fragment.requireContext().startActivity(intent)
                    }
                }

            }

            R.id.txt_clear_all_btn -> {
                fragment.binding.progressBar.visibility = View.VISIBLE

                // Unlike finalize, clearing checks only for a transaction, not for a visit.
                if(!viewModel.hasTransaction()) {
                    fragment.binding.progressBar.visibility = View.GONE
                    popupWindow.dismiss()

                    AlertDialogUtil.showAlertDialog(fragment.requireContext(),  R.string.renbedor_message, "Please make an order")
                }
                else {
                    fragment.binding.progressBar.visibility = View.GONE
                    popupWindow.dismiss()

                    val alertDialog = AlertDialog.Builder(fragment.requireContext())
                    alertDialog.setCancelable(true)
                    alertDialog.setTitle(R.string.renbedor_message)
                    alertDialog.setMessage("Are you sure you want to clear data?")
                    // On Yes, the temp table is cleared first, then the table body if the table
                    // exists, then products are reloaded.
                    alertDialog.setPositiveButton(R.string.dialog_yes,  DialogInterface.OnClickListener { dialog, which ->

                        viewModel.clearBadOrderManagementTempTable()
                        fragment.table?.clearTableBody()
                        viewModel.loadProducts()
                        dialog.dismiss()
                    })
                    // Cancel has no listener, so it only closes the dialog.
                    alertDialog.setNegativeButton(R.string.cancel, null)
                    val dialog = alertDialog.create()
                    dialog.show()
                }
            }

            R.id.txt_summary_btn -> {
                // Summary checks only the visit, not for a transaction, and it never shows the
                // progress bar first.
                if (fragment.visit == null   ) {
                    fragment.binding.progressBar.visibility = View.GONE
                    popupWindow.dismiss()


                    AlertDialogUtil.showAlertDialog(fragment.requireContext(), R.string.renbedor_message, R.string.please_login_to_visit)
                }
                else {
                    fragment.binding.progressBar.visibility = View.GONE
                    popupWindow.dismiss()

                    val intent = Intent(fragment.requireContext(), BOMSummaryActivity::class.java)
                    intent.putExtra("bad_order_total_with_tax", grandTotalWithTax)
                    intent.putExtra("visit_info", fragment.visit)
                    fragment.requireContext().startActivity(intent)
                }
            }
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 under a name built from the current date and time
     * with milliseconds.
     */
    private fun saveBitmapToTempDirectory(bitmap: Bitmap) {
        val fileOutputStream: FileOutputStream
        try {
            val dateTimeWithMSNoSpaces = DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat()
            // The file name and signFileName use the same timestamp, so the activity can find the
            // file in the cache directory.
            val file = File(context.cacheDir, "sign_$dateTimeWithMSNoSpaces")
            signFileName = "sign_$dateTimeWithMSNoSpaces"
            fileOutputStream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
            fileOutputStream.flush()
            fileOutputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }



}
