/*
 * Fetches one asset's information from the remote API, using credentials stored encrypted in the
 * app's private preferences, and publishes the result through the asset LiveData. Credentials and
 * company are read on the calling thread. The request then runs on the IO dispatcher, and the
 * response body is set on the main dispatcher. Both scopes share one Job, which onCleared cancels.
 */
package com.renbedor.android.asset_tracker.view_model

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.asset_tracker.model.AssetInformation
import com.renbedor.android.main.APIClient
import com.renbedor.android.request.APIService
import com.renbedor.android.util.AesHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AssetInformationViewModel(application: Application) : AndroidViewModel(application) {
    private val apiService: APIService = APIClient.apiService
    private val sharedPreferences =
        application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private val job = Job()
    private val scopeMainThread = CoroutineScope(job + Dispatchers.Main)
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    var asset: MutableLiveData<AssetInformation> =
        MutableLiveData<AssetInformation>()
    fun getAssetInformation(assetNumber: String) {
        // Decrypts the stored values; a missing key falls back to an empty string before
        // decryption.
        val username: String? = AesHelper.decrypt(
            sharedPreferences.getString(
                "username",
                ""
            )
        )
        val password: String? = AesHelper.decrypt(
            sharedPreferences.getString(
                "password",
                ""
            )
        )
        val company: String = sharedPreferences.getString("company_id", "")!!

        scopeIO.launch {
            try {
                // A null username or password from decryption throws here, inside the try, so the
                // exception is only printed and asset keeps its previous value.
                val response = apiService.getAssetInformation(
                    companyId = company,
                    username = username!!,
                    password = password!!,
                    assetNumber = assetNumber
                )
                if (response.isSuccessful) {
                    // LiveData.value may only be set on the main thread, hence the switch from the
                    // IO scope.
                    scopeMainThread.launch {
                        asset.value = response.body()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
