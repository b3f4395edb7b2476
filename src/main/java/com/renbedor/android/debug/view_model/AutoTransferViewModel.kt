/*
 * Exposes the auto-transfer flag to the UI by loading and saving it through the repository and
 * publishing the results as LiveData. Each request reads the company id and the decrypted username
 * from shared preferences in an IO coroutine, then passes this view model to the repository as the
 * callback. Load results land in data, and save results land in isSavingSuccess.
 */
package com.renbedor.android.debug.view_model

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.debug.repository.AutoTransferSettingsRepository
import com.renbedor.android.debug.repository.AutoTransferSettingsRepository.GetSettingsCallback
import com.renbedor.android.debug.repository.AutoTransferSettingsRepository.SaveSettingCallback
import com.renbedor.android.main.APIClient
import com.renbedor.android.request.APIService
import com.renbedor.android.util.AesHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AutoTransferViewModel(application: Application) : AndroidViewModel(application),
        GetSettingsCallback,
        SaveSettingCallback {
    val repository: AutoTransferSettingsRepository
    private val pref: SharedPreferences
    private val apiService: APIService
    /**
     * The first value tells whether the load succeeded and the second is the flag, so a failure
     * posts (false, false).
     */
    var data = MutableLiveData<Pair<Boolean, Boolean>>()
    var isSavingSuccess = MutableLiveData<Boolean>()

    fun loadSetting() {
        // The coroutine only reads preferences and enqueues the request, so it ends before the
        // response arrives.
        CoroutineScope(Dispatchers.IO).launch {
            // A missing company id becomes an empty string rather than null.
            val companyId = pref.getString("company_id", "")!!
            val username = AesHelper.decrypt(pref.getString("username", null))
            repository.getSettings(this@AutoTransferViewModel, apiService, companyId, username)
        }
    }

    fun updateSettings(isEnable: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            val companyId = pref.getString("company_id", "")!!
            val username = AesHelper.decrypt(pref.getString("username", null))
            repository.updateSettings(this@AutoTransferViewModel, apiService, companyId, username, isEnable)
        }
    }

    /**
     * These callbacks assign value directly, which LiveData permits only on the main thread.
     */
    override fun onDownloadSuccess(isEnable: Boolean) {
        data.value = Pair(true, isEnable)
    }

    override fun onDownloadUploadError(throwable: Throwable) {
        data.value = Pair(false, false)
        throwable.printStackTrace()
    }

    override fun onUpdateSuccess(isSuccess: Boolean) {
        isSavingSuccess.value = isSuccess
    }

    init {
        repository = AutoTransferSettingsRepository()
        pref = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        apiService = APIClient.apiService
    }
}
