/*
 * Loads a van account transaction's discount and product details on an IO coroutine while a
 * non-cancelable progress dialog reports each step. It then dismisses the dialog and passes the
 * filled transaction to the callback on the main thread. Both scopes share one Job, and every
 * dialog change is posted to the main thread.
 */
package com.renbedor.android.vaofsummary

import android.content.Context
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.vaof.DbModelOfVanAccountTransactions
import com.renbedor.android.vaof.VanAccountTransaction
import com.renbedor.android.vaof.VaofProduct
import com.renbedor.android.widgets.CustomProgress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class VaofSummaryItemsLoader {
    // it needs to access main and io thread, so we have 2 scopes
    private val job = Job()
    private val scopeMainThread = CoroutineScope(job + Dispatchers.Main)
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    internal var progressDialog : CustomProgress? = null

    interface Callback{
        fun onTransactionItemsLoaded(transaction: VanAccountTransaction)
    }
    fun loadData(transaction: VanAccountTransaction, context: Context, ls: Callback){
        // initializes the progress dialog
        progressDialog = CustomProgress(context)
        progressDialog?.setMessage("Initializing van transaction details")
        progressDialog?.setCancelable(false)
        progressDialog?.show()

        // load the transaction details in the background
        val transactions = DbModelOfVanAccountTransactions(RenbedorDatabase.getInstance(context).writableDatabase)
        scopeIO.launch{
            // first, we need the discount value of this transaction
            updateProgress("Getting discount data")
            transactions.fillDiscountData(transaction)

            // initialize the map of the product items, contains all the products (selected products)
            updateProgress("Initializing products data")
            val products = HashMap<String?, VaofProduct?>()
            val productItemCodes = transactions.getProductCodesPerTransaction2(transaction.transactionId)!!
            var productCounter = 0
            productItemCodes.forEach{
                // The counter is 1-based, so the third of five codes shows "(3 / 5)".
                productCounter++
                updateProgress("Getting data for product ($productCounter / ${productItemCodes.size})"+"\n"+it)
                val product = transactions.fillProductDetails(transaction, it)
                // Codes whose details come back null are left out, so the map can hold fewer
                // entries than there are codes.
                if(product!=null)
                    products[it] = product
            }
            transaction.transactionItems = products
            // Tax is summed over each unit of measure of every product as ordered quantity times
            // the gap between the prices with and without tax; 4 ordered at 112 with tax and 100
            // without adds 48.
            transaction.valueAddedTax = products.values.sumOf { p -> p!!.uoms.sumOf { it.numberOfOrder.multiply(it.listPriceWithTax.subtract(it.listPriceWithoutTax)) } }

            // This runs only after all products are filled and the tax is set.
            scopeMainThread.launch{
                progressDialog?.dismiss()
                ls.onTransactionItemsLoaded(transaction)
            }
        }
    }

    /**
     * Called from the IO coroutine, so the dialog change is posted to the main thread.
     */
    private fun updateProgress(message: String){
        scopeMainThread.launch {
            progressDialog?.setMessage(message)
        }
    }
}
