/*
 * Holds the state for a paged, searchable product list used to build a suggested order, and
 * exposes the results as LiveData. Loading products, saving the order, computing totals and
 * building previews each run on a background IO coroutine and post their results, so observers
 * receive them asynchronously. Set pageNumber, searchValue and columnName before calling loadData,
 * which reads them to recompute totalPage and fetch the current page. The remaining calls go
 * straight to SuggestedOrderModel on the caller's thread.
 */
package com.renbedor.android.suggested_order.viewmodel

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.R
import com.renbedor.android.main.Visit
import com.renbedor.android.suggested_order.data.SuggestedOrder
import com.renbedor.android.suggested_order.data.SuggestedOrderUom
import com.renbedor.android.suggested_order.model.SuggestedOrderModel
import com.renbedor.android.widgets.MultipleImageWidget
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SuggestedOrderViewModel(application: Application) : AndroidViewModel(application) {
    private val suggestedModel: SuggestedOrderModel = SuggestedOrderModel(application)
    var productList: MutableLiveData<ArrayList<SuggestedOrder>> = MutableLiveData()
    var grandTotal: MutableLiveData<Pair<BigDecimal, BigDecimal>> = MutableLiveData()
    var preview: MutableLiveData<ArrayList<String>> = MutableLiveData()
    /**
     * Written inside loadData's background coroutine and not posted to observers, so it changes
     * only once that work has run.
     */
    var totalPage: Int = 0
    var transactionSave: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * A 1-based page index that onPageClicked shifts before reloading.
     */
    var pageNumber: Int = 1
    var searchValue = ""
    var columnName = "name"

    fun loadData() {
        CoroutineScope(Dispatchers.IO).launch {
            // Offset of the first product on the current page (20 per page)
            val pageNumber: Int = (pageNumber - 1) * 20
            totalPage =
                totalPage(suggestedModel.getCount(columnName, searchValue))
            productList.postValue(
                suggestedModel.getAllProducts(
                    pageNumber,
                    columnName,
                    searchValue
                )
            )
        }
    }

    fun hasTransaction(): Boolean {
        // Unlike the loaders, this runs synchronously on the calling thread.
        return suggestedModel.checkIfHasPreviousTransaction()
    }

    fun clearSuggestedOrderTempTable() {
        suggestedModel.clearSuggestedTempTable()
    }

    fun tempTransaction(uom: SuggestedOrderUom) {
        suggestedModel.getTempOrderTransaction(uom)
    }

    fun saveTransaction(
        visit: Visit?,
        customerName: String,
        contactDetail: String,
        notes: String, multipleImageContainer: MultipleImageWidget
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // The model's result is posted from the IO thread, so observers get it on the main
            // thread.
            transactionSave.postValue(
                suggestedModel.getOrderTransaction(
                    visit,
                    customerName,
                    contactDetail,
                    notes,
                    multipleImageContainer
                )
            )
        }
    }

    private fun totalPage(productCount: Int, pagination: Int = 20): Int {
        // Rounds up, so 45 products give 2 + 1 = 3 pages, 40 give exactly 2, and 0 give 0.
        return (productCount / pagination) + if (productCount % pagination == 0) 0 else 1
    }

    fun onPageClicked(count: Int) {
        // The step is added as given, so +1 moves forward and -1 moves back, and the result is not
        // bounded here.
        pageNumber += count
        loadData()
    }

    fun alertLogin(context: Context) {
        // The dialog is built and shown at once, so call this on the UI thread with a context that
        // can host a dialog.
        val confirmDialog = androidx.appcompat.app.AlertDialog.Builder(context)
        confirmDialog.setCancelable(true)
        confirmDialog.setTitle(R.string.renbedor_message)
        confirmDialog.setMessage("Please login to visit first.")
        confirmDialog.setNegativeButton(R.string.dialog_ok) { dialog, _ ->
            dialog.dismiss()
        }
        confirmDialog.create().show()
    }

    fun grandTotalWithWithoutTax() {
        CoroutineScope(Dispatchers.IO).launch {
            grandTotal.postValue(suggestedModel.getGrandTotalWithWithoutTax())
        }
    }

    fun previewProducts() {
        CoroutineScope(Dispatchers.IO).launch {
            preview.postValue(suggestedModel.getPreviewProducts())
        }
    }
}
