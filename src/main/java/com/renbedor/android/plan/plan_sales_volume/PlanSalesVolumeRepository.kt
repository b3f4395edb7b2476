/*
 * Requests one page of sales volume data through APIService with an asynchronous Retrofit call and
 * reports the result to the SalesVolumeCallback passed in at construction. A successful response
 * with a body hands its item list and page count to onDownloadSuccess. An unsuccessful status, an
 * exception while handling the response, or a transport failure goes to onDownloadUploadError.
 */
package com.renbedor.android.plan.plan_sales_volume

import com.renbedor.android.plan.plan_sales_volume.model.SalesVolume
import com.renbedor.android.plan.plan_sales_volume.model.SalesVolumeItem
import com.renbedor.android.request.APIService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PlanSalesVolumeRepository(val callback: SalesVolumeCallback) {

    fun getSalesVolumePerformance(
        apiService: APIService,
        companyId: String,
        username: String,
        branchCode: String,
        dateFilter: String,
        searchFilter: String,
        searchValue: String,
        pageNumber: Int
    ) {
        apiService.getSalesVolume(companyId, username, branchCode, dateFilter, searchFilter, searchValue, pageNumber)
            .enqueue(object : Callback<SalesVolume> {
                override fun onResponse(call: Call<SalesVolume>, response: Response<SalesVolume>) {
                    try {
                        if (!response.isSuccessful) {
                            // The error body text becomes the exception message, so the catch
                            // below reports it like any other error.
                            throw Exception(response.errorBody()?.string())
                        }
                        // If a successful response has a null body, neither callback runs.
                        response.body()?.run {
                            // Only the items and totalPage are passed on; the other response
                            // fields are dropped here.
                            callback.onDownloadSuccess(salesVolume, totalPage)
                        }
                    } catch (e: Exception) {
                        callback.onDownloadUploadError(e)
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<SalesVolume>, throwable: Throwable) {
                    call.cancel()
                    callback.onDownloadUploadError(throwable)
                    throwable.printStackTrace()
                }
            })
    }

    interface SalesVolumeCallback {
        fun onDownloadSuccess(_salesVolume: List<SalesVolumeItem>, totalPageValue: Int)
        fun onDownloadUploadError(throwable: Throwable)
    }

}
