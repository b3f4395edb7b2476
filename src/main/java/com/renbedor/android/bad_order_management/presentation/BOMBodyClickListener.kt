/*
 * Handles taps on the editable cells of one bad-order table row, with one listener per product
 * unit of measure. Each branch first requires an active visit on the fragment. Most branches also
 * require a quantity before editing is allowed. Edits go through a dialog: a text input, a reason
 * picker, a date picker or a calculator. The result is written back to the uom or product, shown
 * in the tapped DataCell and stored through the BOMViewModel shared with the fragment.
 */
package com.renbedor.android.bad_order_management.presentation

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.bad_order_management.BOMConstants
import com.renbedor.android.bad_order_management.data.BOMProduct
import com.renbedor.android.bad_order_management.data.BOMProductUom
import com.renbedor.android.bad_order_management.data.BOMReturnReason
import com.renbedor.android.bad_order_management.viewmodel.BOMViewModel
import com.renbedor.android.databinding.DialogBomInputBinding
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.widgets.CalculatorView
import com.renbedor.android.widgets.DatePickerDialog
import java.math.BigDecimal

class BOMBodyClickListener(val fragment: BadOrderManagementMain,
                           val uom: BOMProductUom,
                           val product: BOMProduct): View.OnClickListener {

    /**
     * Scoped to the fragment, so this instance and its reason list and saved state are the same
     * ones the fragment and every other row listener built with that fragment use.
     */
    private var viewModel : BOMViewModel = ViewModelProviders.of(fragment)
        .get(BOMViewModel::class.java)

    /**
     * Picks the edit by the tapped view's id, and a null view does nothing; every edit branch asks
     * for a visit to be logged first.
     */
    override fun onClick(v: View?) {
        v?.also {
            when (v.id) {
                BOMConstants.ID_LOT_NO -> {
                    if(fragment.visit == null) AlertDialogUtil.showAlertDialog(fragment.requireContext(), R.string.renbedor_message, R.string.please_login_to_visit)
                    else {
                        // The lot number can be edited only once this row's own uom has a
                        // quantity; otherwise the quantity prompt shows instead.
                        if(uom.quantity == BigDecimal.ZERO) inputQuantityDialog()
                        else showDialog(uom.cellLotNo, uom, "Input lot no", true)
                    }
                }
                BOMConstants.ID_INVOICE_NUMBER -> {
                    if(fragment.visit == null) AlertDialogUtil.showAlertDialog(fragment.requireContext(), R.string.renbedor_message, R.string.please_login_to_visit)
                    else {
                        // Same gate as the lot number, but isLotNo is false, so the text goes to
                        // invoiceNum.
                        if(uom.quantity == BigDecimal.ZERO) inputQuantityDialog()
                        else showDialog(uom.cellInvoiceNum, uom, "Input invoice number", false)
                    }
                }
                BOMConstants.ID_RETURN_TYPE -> {
                    if(fragment.visit == null) AlertDialogUtil.showAlertDialog(fragment.requireContext(), R.string.renbedor_message, R.string.please_login_to_visit)
                    else {
                        // The return type is gated on this uom's quantity, like lot and invoice
                        // number.
                        if(uom.quantity == BigDecimal.ZERO) {
                            val builder = AlertDialog.Builder(fragment.requireContext())
                            builder.setCancelable(true)
                            builder.setTitle(R.string.renbedor_message)
                            builder.setMessage("Please input product quantity.")
                            builder.setNegativeButton(R.string.dialog_ok) { dialog, _ -> dialog.dismiss() }
                            builder.create().show()
                        } else{
                            // The reason list arrives through LiveData, and the picker opens on
                            // the first value emitted for this tap.
                            var shown = false
                            // Observation is bound to the fragment's view lifecycle, so the
                            // observer is dropped when that view is destroyed.
                            viewModel.reasonList.observe(fragment.viewLifecycleOwner, {list ->
                                if(shown) return@observe
                                shown = true
                                // An empty reason list shows a notice and no picker.
                                if(list.size <= 0){
                                    val alert = AlertDialog.Builder(fragment.requireContext())
                                    alert.setTitle(R.string.renbedor_message)
                                    alert.setMessage("No return reason assigned to this account")
                                    alert.setPositiveButton("Ok", null)
                                    alert.create().show()
                                    return@observe
                                }else{
                                    val adapter = ArrayAdapter<BOMReturnReason>(fragment.requireContext(), android.R.layout.simple_expandable_list_item_1)
                                    // Offer reasons tied to the product's brand or principal, plus unconditional ones
                                    for (i in list){
                                        // For example, with brand "A" and principal "P", reasons
                                        // whose condition is "A", "P", null or empty are listed,
                                        // and a reason with condition "B" is left out.
                                        if((i.conditionCondition == product.brand || i.conditionCondition == product.principal) || i.conditionCondition.isNullOrEmpty()) adapter.add(i)
                                    }
                                    val builder = AlertDialog.Builder(fragment.requireContext())
                                    builder.setTitle("Select Return Reason")
                                    builder.setAdapter(adapter) { dialog, which ->
                                        dialog.dismiss()
                                        // The chosen reason is stored as its toString text, and
                                        // that same text is shown in the cell and written to the
                                        // return type column.
                                        uom.returnType = adapter.getItem(which).toString()
                                        (v as DataCell).setText(uom.returnType)
                                        viewModel.updateReturnTypeColumn(uom)
                                    }
                                    builder.create().show()
                                }
                            })
                        }
                    }
                }
                BOMConstants.ID_EXPIRY -> {
                    if(fragment.visit == null) AlertDialogUtil.showAlertDialog(fragment.requireContext(), R.string.renbedor_message, R.string.please_login_to_visit)
                    else{
                        // Expiry belongs to the product, so the gate sums every uom's quantity:
                        // rows with 0 and 2 give 2, and the picker opens even when the tapped
                        // row's own quantity is zero.
                        var qty = BigDecimal.valueOf(0)
                        for (i in product.productUoms) {
                            qty = qty.add(i.quantity)
                        }
                        if (qty == BigDecimal.ZERO) {
                            val builder = AlertDialog.Builder(fragment.requireContext())
                            builder.setCancelable(true)
                            builder.setTitle(R.string.renbedor_message)
                            builder.setMessage("Please input product quantity.")
                            builder.setNegativeButton(R.string.dialog_ok) { dialog, _ -> dialog.dismiss() }
                            builder.create().show()
                        }else{
                            val dialog = DatePickerDialog()
                            dialog.setOnDatePickerListener {
                                // The picked date is written to the product, shown in the cell and
                                // saved through the expiry column update.
                                product.expiryDate = it
                                (v as DataCell).setText(product.expiryDate)
                                viewModel.updateExpiryDateColumn(product)
                            }
                            dialog.show(fragment.requireActivity().supportFragmentManager, "")
                        }

                    }
                }
                BOMConstants.ID_QUANTITY -> {
                    if(fragment.visit == null) AlertDialogUtil.showAlertDialog(fragment.requireContext(), R.string.renbedor_message, R.string.please_login_to_visit)
                    else {
                        val dialog = CalculatorView()
                        // A null calculator result counts as zero.
                        dialog.setCalculatorResultListener {
                            var result = it
                            if(result == null) result = BigDecimal.ZERO
                            // Non-positive input is rejected: reset to zero and reopen the calculator
                            if (result.compareTo(BigDecimal.ZERO) <= 0) {
                                result = BigDecimal.ZERO
                                Toast.makeText(fragment.requireContext(), R.string.invalid_input, Toast.LENGTH_LONG).show()
                                dialog.setValue(result.toDouble())
                                dialog.show(fragment.childFragmentManager, "lol")
                            }
                            // The quantity is stored even after a rejection, in which case it is
                            // stored as zero and the cell shows blank.
                            uom.quantity = result
                            (v as DataCell).setText(if (uom.quantity != BigDecimal.ZERO) uom.quantity.toString() else "")
                            // Line amount is quantity times list price: 3 × 12.50 gives 37.50
                            // before formatting.
                            val totalLine = BOMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(uom.quantity.multiply(uom.listPrice))
                            // A line amount that formats to "0" is shown as blank.
                            uom.cellAmount?.setText(if (totalLine != "0") totalLine else "")
                            // The product total is recomputed from every uom row, not just this
                            // one: rows 3 × 12.50 and 1 × 40 give 77.50.
                            product.cellTotal?.setText(BOMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.productUoms
                                    .map { it.quantity.multiply(it.listPrice) }
                                    .fold(BigDecimal.valueOf(0), BigDecimal::add)))
                            // The whole product is saved as a temporary transaction after each
                            // quantity change.
                            viewModel.saveTempTransaction(product)
                        }
                        // The calculator opens pre-filled with the current quantity.
                        dialog.setValue(uom.quantity.toDouble())
                        dialog.setOutputMode(1)
                        dialog.show(fragment.childFragmentManager, "lol")
                    }
                }
            }
        }?: return
    }

    /**
     * Edits one free-text field (lot number or invoice number) in an input dialog, with the chosen
     * field decided by isLotNo.
     */
    private fun showDialog(cell: DataCell?, uom: BOMProductUom, hint: String, isLotNo: Boolean){
        val inflater = LayoutInflater.from(fragment.requireContext())
        val binding: DialogBomInputBinding = DialogBomInputBinding.inflate(inflater)
        val builder = AlertDialog.Builder(fragment.requireContext())
        builder.setView(binding.root)
        cell?.also {
            // The field is pre-filled only when the cell already has text, so an empty cell leaves
            // the hint visible.
            if (it.text.isNotEmpty()) binding.input.setText(cell.text)
        }
        binding.input.hint = hint
        builder.setPositiveButton(R.string.dialog_ok, null)
        builder.setNegativeButton(R.string.dialog_cancel, null)
        val dialog = builder.create()
        // getButton only returns the button once the dialog is shown, so the OK handler is
        // attached here; it replaces the builder's null handler and dismisses the dialog itself
        // after saving.
        dialog.setOnShowListener { _ -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            cell?.setText(binding.input.text)
            // The same typed text goes both to the cell and to either lotNot or invoiceNum.
            if(isLotNo) uom.lotNot = binding.input.text.toString()
            else uom.invoiceNum = binding.input.text.toString()
            viewModel.saveTempTransaction(product)
            dialog.dismiss()
        }}
        dialog.show()
    }

    /**
     * Shown instead of an editor when a field needs a quantity first.
     */
    private fun inputQuantityDialog(){
        val builder = AlertDialog.Builder(fragment.requireContext())
        builder.setCancelable(true)
        builder.setTitle(R.string.renbedor_message)
        builder.setMessage("Please input product quantity.")
        builder.setNegativeButton(R.string.dialog_ok) { dialog, _ -> dialog.dismiss() }
        builder.create().show()
    }

}
