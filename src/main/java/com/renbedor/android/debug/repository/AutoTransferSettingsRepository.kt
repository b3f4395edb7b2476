/*
 * Fetches and saves the auto-transfer flag through asynchronous Retrofit calls and reports each
 * outcome to a callback interface the caller supplies. Reads go through getSettings, which turns a
 * successful body into a Boolean and sends HTTP errors and transport failures to
 * onDownloadUploadError. Writes go through updateSettings, which reduces every outcome it handles
 * to one Boolean passed to onUpdateSuccess. The class keeps no state, and the API service and
 * identifiers arrive with each call.
 */
package com.renbedor.android.debug.repository

import android.util.Log

import com.renbedor.android.debug.model.AutoTransferResponse
import com.renbedor.android.request.APIService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AutoTransferSettingsRepository {

    fun getSettings(callback: GetSettingsCallback, apiService: APIService, companyId: String, username: String) {

        val call = apiService.getAutoTransferSettings(companyId, username)
        call.enqueue(object : Callback<AutoTransferResponse> {
            override fun onResponse(p0: Call<AutoTransferResponse?>, response: Response<AutoTransferResponse?>) {

                try {
                    if (response.isSuccessful) {
                        // When the status is 2xx but the body is null, neither callback method is
                        // called.
                        response.body()?.apply {
                            // A missing field is reported as false, so callers cannot tell it
                            // apart from a stored false.
                            if (isEnable != null) {
                                callback.onDownloadSuccess(isEnable!!)
                            } else {
                                callback.onDownloadSuccess(false)
                            }
                        }
                    } else {
                        // Wraps the error body text in an exception so the catch below reports
                        // HTTP errors the same way as failures while reading the body.
                        throw Exception(response.errorBody()?.string())
                    }
                } catch (e: Exception) {
                    callback.onDownloadUploadError(e)
                }
            }

            override fun onFailure(p0: Call<AutoTransferResponse?>, throwable: Throwable) {
                call.cancel()
                callback.onDownloadUploadError(throwable)
            }
        })
    }


    fun updateSettings(callback: SaveSettingCallback, apiService: APIService, companyId: String, username: String, isEnable: Int) {
        val call = apiService.uploadAutoTransferSettings(companyId, username, isEnable)
        call.enqueue(object : Callback<AutoTransferResponse> {
            override fun onResponse(p0: Call<AutoTransferResponse>, response: Response<AutoTransferResponse>) {
                try {

                    if (response.isSuccessful) {
                        // Success needs a 2xx status and a non-null body, and the body's contents
                        // are never read; with a null body no callback runs.
                        response.body()?.apply {
                            callback.onUpdateSuccess(true)
                        }
                    } else {
                        // A non-2xx status is logged and reported as false. If errorBody is null, the
                        // exception is caught below and reported as false.
                        Log.v("PAO", response.errorBody()!!.string())
                        callback.onUpdateSuccess(false)
                    }
                } catch (e: Exception) {
                    callback.onUpdateSuccess(false)
                    e.printStackTrace()
                }

            }

            override fun onFailure(p0: Call<AutoTransferResponse?>, throwable: Throwable) {
                call.cancel()
                callback.onUpdateSuccess(false)
                throwable.printStackTrace()
            }
        })
    }


    interface SaveSettingCallback {
        fun onUpdateSuccess(isSuccess: Boolean)
    }

    interface GetSettingsCallback {
        fun onDownloadSuccess(isEnable: Boolean)
        fun onDownloadUploadError(throwable: Throwable)
    }

}
