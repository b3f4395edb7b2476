/*
 * Handles a tap on a row in a list of van-account transactions. It reads the VanAccountTransaction
 * from the tapped view's tag, loads its discount and product details on a background coroutine if
 * they are not yet filled, and then offers to adjust or cancel it. Loading and cancelling run in
 * scopeIO and switch to scopeMainThread for every UI change, and both scopes share one Job.
 * progressDialog is shared state: each background run creates and shows it before launching,
 * updateProgress posts message changes to it, and the main-thread follow-up dismisses it.
 */
package com.renbedor.android.vaof

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.Toast
import com.renbedor.android.R
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.util.UserLogsUtils
import com.renbedor.android.widgets.CustomProgress
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TransactionListOnClickListener2(val menuDialog: VaofMenuDialog, val visit: Visit) : View.OnClickListener {
    var progressDialog: CustomProgress? = null
    /**
     * Parent job of both scopes below, so background work and its main-thread follow-ups belong to
     * the same job.
     */
    private val job: CompletableJob = Job()
    private val scopeMainThread: CoroutineScope = CoroutineScope(job + Dispatchers.Main)
    private val scopeIO: CoroutineScope = CoroutineScope(job + Dispatchers.IO)

    override fun onClick(v: View) {
        val context = v.context
        // The row's tag must hold a VanAccountTransaction, because any other tag makes this cast
        // throw.
        val transaction = v.tag as VanAccountTransaction
        // Built on every tap but only used when the details still need loading.
        val transactions = DbModelOfVanAccountTransactions(RenbedorDatabase.getInstance(context).writableDatabase)
        // transactionItems acts as a cache: once loadData has filled it, later taps on the same
        // transaction go straight to the action dialog without reloading.
        if (transaction.transactionItems != null) {
            showConfirmationDialog(transaction, context)
        } else {
            progressDialog = CustomProgress(context)
            progressDialog?.setMessage("Initializing van transaction details")
            // Not cancelable, so the user cannot dismiss it while loadData is still filling the
            // transaction.
            progressDialog?.setCancelable(false)
            progressDialog?.show()
            loadData(transaction, transactions, context)
        }
    }

    /**
     * Fills discount data first, then builds one VaofProduct per product code in a map keyed by
     * code. The map is assigned to transactionItems only after the loop ends, so
     * showConfirmationDialog sees the finished map.
     */
    fun loadData(transaction: VanAccountTransaction, dbModel: DbModelOfVanAccountTransactions, context: Context) {
        scopeIO.launch {
            updateProgress("Getting discount data")
            dbModel.fillDiscountData(transaction)
            updateProgress("Initializing products data")
            val productsList = HashMap<String, VaofProduct>()
            val codes = dbModel.getProductCodesPerTransaction2(transaction.transactionId)!!
            var counter = 0
            for (code in codes) {
                counter += 1
                // The counter is 1-based, so with 3 codes the messages read "(1 / 3)", "(2 / 3)",
                // "(3 / 3)", each followed by the code on a new line.
                updateProgress("Getting data for product (" + counter + " / " + codes.size + ")\n" + code)
                val product = dbModel.fillProductDetails(transaction, code)
                productsList[code] = product
            }
            transaction.transactionItems = productsList
            // UI work must go back to the main dispatcher; the progress dialog is dismissed before
            // the action dialog opens.
            scopeMainThread.launch {
                progressDialog?.dismiss()
                showConfirmationDialog(transaction, context)
            }
        }
    }

    /**
     * Adjust asks for one more confirmation, then passes the transaction to the parent's init and
     * closes the transaction list and menu dialogs. Cancel opens a dialog with checkboxes for
     * choosing which parts of the transaction to cancel.
     */
    private fun showConfirmationDialog(transaction: VanAccountTransaction, context: Context) {
        AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.vaof_title_select_action))
                .setPositiveButton(context.getText(R.string.vaof_btn_adjust)) { dialog: DialogInterface?, which: Int ->
                    AlertDialog.Builder(context)
                            .setMessage(context.getString(R.string.vaof_adjust_confirmation))
                            .setPositiveButton(android.R.string.ok) { dialog: DialogInterface?, which: Int ->
                                menuDialog.mParent.init(transaction)
                                menuDialog.mTransactioListDialog.dismiss()
                                menuDialog.dismiss()
                            }
                            .setNegativeButton(android.R.string.cancel, null)
                            .create()
                            .show()
                }
                .setNegativeButton(R.string.vaof_btn_cancel_transaction) { dialog: DialogInterface?, which: Int ->
                    val view = LayoutInflater.from(context).inflate(R.layout.dialog_vaof_cancel_selection, null)
                    val chkVanTransaction = view.findViewById<CheckBox>(R.id.chk_van_transaction)
                    val chkTradeInventoryTransaction = view.findViewById<CheckBox>(R.id.chk_trade_inventory)
                    // Starts disabled and is enabled only if at least one product has trade
                    // inventory data. For example, with products A (no data) and B (data), the
                    // loop enables it at B and stops.
                    chkTradeInventoryTransaction.isEnabled = false
                    // transactionItems is non-null here, because this dialog opens only after the
                    // check in onClick passes or after loadData has assigned it.
                    for ((_, value) in transaction.transactionItems) {
                        val product = value
                        if (product.hasTradeInventoryData()) {
                            chkTradeInventoryTransaction.isEnabled = true
                            break
                        }
                    }
                    AlertDialog.Builder(context)
                            .setView(view)
                            .setPositiveButton(R.string.dialog_continue) { dialog: DialogInterface?, which: Int ->
                                if (chkVanTransaction.isChecked || chkTradeInventoryTransaction.isChecked) {
                                    AlertDialog.Builder(context)
                                            .setMessage(context.getString(R.string.vaof_transaction_cancel_warning))
                                            .setPositiveButton(android.R.string.ok) { dialog: DialogInterface?, which: Int ->
                                                cancelTransaction(transaction, context, chkVanTransaction.isChecked, chkTradeInventoryTransaction.isChecked)
                                            }
                                            .setNegativeButton(android.R.string.cancel, null)
                                            .create()
                                            .show()
                                } else {
                                    Toast.makeText(context, context.getText(R.string.vaof_msg_none_selected), Toast.LENGTH_SHORT).show()
                                }
                            }
                            .setNegativeButton(android.R.string.cancel, null)
                            .create()
                            .show()
                }
                .create().show()
    }

    /**
     * Shows a non-cancelable progress dialog and runs the database cancellation on IO with the
     * chosen flags. Then, on the main thread, it shows a non-cancelable result dialog and logs the
     * action against the visit id.
     */
    private fun cancelTransaction(transaction: VanAccountTransaction, context: Context, isVanCancelled: Boolean, isTradeCancelled: Boolean) {
        val transactions = DbModelOfVanAccountTransactions(RenbedorDatabase.getInstance(context).writableDatabase)
        progressDialog = CustomProgress(context)
        progressDialog?.setMessage("Processing van transaction cancellation")
        progressDialog?.setCancelable(false)
        progressDialog?.show()
        scopeIO.launch {
            updateProgress("Processing van transaction cancellation")
            transactions.cancelTransaction(isVanCancelled, isTradeCancelled, transaction)
            scopeMainThread.launch {
                progressDialog?.dismiss()
                AlertDialog.Builder(context)
                        .setMessage(context.getString(R.string.vaof_msg_transaction_cancelled))
                        .setPositiveButton(context.getText(R.string.dialog_dismiss)
                        ) { dialog: DialogInterface?, which: Int ->
                            menuDialog.mTransactioListDialog.dismiss()
                            menuDialog.dismiss()
                            // Called with no argument, unlike the adjust path, which passes the
                            // transaction.
                            menuDialog.mParent.init()
                        }
                        .setCancelable(false)
                        .create().show()
                // Runs as soon as the result dialog is shown, not when the user dismisses it.
                UserLogsUtils.logAction(context, "Cancelled Van Account Order Form with transaction id : "+transaction.transactionId,visit.id)
            }
        }
    }

    /**
     * Posts to the main thread because callers run on IO; if progressDialog is null, the message
     * is dropped.
     */
    private fun updateProgress(message: String) {
        scopeMainThread.launch {
            progressDialog?.setMessage(message)
        }
    }
}
