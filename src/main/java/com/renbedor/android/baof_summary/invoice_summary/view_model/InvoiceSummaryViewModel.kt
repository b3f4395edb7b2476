/*
 * Backs a searchable, paged invoice summary list. It offers an adapter of search column labels and
 * loads one page, filtered by searchColumn and searchParam, into LiveData. Callers set pageNumber
 * and the search fields, then call loadData, which sends the request on an IO coroutine with the
 * company id and the decrypted username from shared preferences. On success it records totalPage
 * and sets invoices from a main-thread coroutine, and failures are only logged. Both scopes share
 * one Job, which onCleared cancels.
 */
package com.renbedor.android.baof_summary.invoice_summary.view_model

import android.app.Application
import android.content.Context
import android.util.Log
import android.widget.ArrayAdapter

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.baof_summary.invoice_summary.InvoiceSummaryConstant
import com.renbedor.android.baof_summary.invoice_summary.model.Invoice
import com.renbedor.android.main.APIClient
import com.renbedor.android.util.AesHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.IOException

class InvoiceSummaryViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Lists the fixed search column labels, one per row, in the platform's simple one-line layout.
     */
    val adapter = ArrayAdapter(
        application,
        android.R.layout.simple_list_item_1,
        InvoiceSummaryConstant.SEARCH_VALUES
    )

    private val pref = application.getSharedPreferences(
        "renbedor",
        Context.MODE_PRIVATE
    )

    private val apiService = APIClient.apiService

    private val job = Job()
    private val scopeMainThread = CoroutineScope(job + Dispatchers.Main)
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    val invoices = MutableLiveData<List<Invoice>>()
    var totalPage = 0
    var pageNumber = 1

    /**
     * Column used until the caller picks another one, and searchParam starts empty.
     */
    var searchColumn = "Account Name"
    var searchParam = ""

    fun loadData() {
        scopeIO.launch {
            try {
            // For example, pageNumber 3 is sent as "3". The sales order number is always sent
            // empty here.
            val response = apiService.getInvoiceSummary(
                pageNumber.toString(),
                pref.getString("company_id", "") ?: "",
                AesHelper.decrypt(pref.getString("username", null)),
                searchColumn,
                searchParam,
                ""
            )

            if (response.isSuccessful) {
                response.body()?.let {
                    totalPage = it.totalPage
                    // Setting LiveData.value requires the main thread, so this leaves the IO
                    // dispatcher first.
                    scopeMainThread.launch {
                        invoices.value = it.data
                    }
                }
            } else {
                Log.v("PAO", response.errorBody()!!.string())
            }
            } catch (e: IOException) {
                Log.v("PAO", e.toString())
            }
        }
    }
}
