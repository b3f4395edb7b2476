/*
 * Fetches one page of invoice summaries for one sales order number and publishes it through
 * LiveData. loadData runs the request on an IO coroutine. It reads the company id and the
 * decrypted username from shared preferences, stores the reported total page count, and then moves
 * to a main-thread coroutine to set invoices. Both scopes share one Job, which onCleared cancels
 * so pending work stops with the view model.
 */
package com.renbedor.android.baof_summary.invoice_summary.view_model

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.baof_summary.invoice_summary.model.Invoice
import com.renbedor.android.main.APIClient
import com.renbedor.android.util.AesHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.io.IOException

class InvoiceSummaryItemsViewModel(application: Application) :
    AndroidViewModel(application) {

    /**
     * Parent of both scopes, so one cancel stops IO and main-thread work together.
     */
    private val job = Job()
    private val scopeMainThread = CoroutineScope(job + Dispatchers.Main)
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    private val pref = application.getSharedPreferences(
        "renbedor",
        Context.MODE_PRIVATE
    )

    private val apiService = APIClient.apiService

    val invoices = MutableLiveData<List<Invoice>>()

    var pageNumber = 1
    var totalPage = 0

    fun loadData(salesOrderNumber: String) {
        scopeIO.launch {
            try {
            // Search column and parameter go out empty, so only the sales order number narrows the
            // results.
            val response = apiService.getInvoiceSummary(
                pageNumber.toString(),
                pref.getString("company_id", "") ?: "",
                AesHelper.decrypt(pref.getString("username", null)),
                "",
                "",
                salesOrderNumber
            )

            if (response.isSuccessful) {
                response.body()?.let {
                    // Written on the IO thread before invoices updates, so an observer of invoices
                    // sees the matching total.
                    totalPage = it.totalPage
                    // LiveData.value may only be set on the main thread, which is why this
                    // switches off IO.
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

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
