/*
 * Runs branch-name checks through BranchNameCheckerRepository on the IO dispatcher and publishes
 * each result list to a single LiveData for observers. The offline check passes only the branch
 * name. The online check first reads the stored credentials and company_id from the "renbedor"
 * private preferences, then hands them and a listener to the repository. Both checks post into the
 * same holder, so observers see whichever check finished last.
 */
package com.renbedor.android.quickmap.viewModel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.quickmap.model.BranchNameCheckerModel
import com.renbedor.android.quickmap.repository.BranchNameCheckerRepository
import com.renbedor.android.util.AesHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BranchNameCheckerViewModel(
    application: Application,
) : AndroidViewModel(application) {
    /**
     * Written only from background coroutines, which is why postValue is used; branchLiveData
     * exposes it read-only.
     */
    private val branchData = MutableLiveData<List<BranchNameCheckerModel>>()
    val branchLiveData: LiveData<List<BranchNameCheckerModel>>
        get() = branchData
    val repository = BranchNameCheckerRepository(application)
    private val sharedPreferences: SharedPreferences =
        getApplication<Application>().getSharedPreferences(
            "renbedor",
            Context.MODE_PRIVATE,
        )

    /**
     * Returns immediately; the result reaches the caller later through branchLiveData.
     */
    fun getOfflineCheck(branchName: String) {
        CoroutineScope(Dispatchers.IO).launch {
            val data = repository.branchNameOfflineChecker(branchName)
            branchData.postValue(data)
        }
    }

    fun getOnlineCheck(
        branchName: String,
        listener: OnDownloadComplete,
    ) {
        // Username and password are kept encrypted in the "renbedor" preferences and decrypted
        // here, while company_id is read as stored.
        val username = AesHelper.decrypt(sharedPreferences.getString("username", ""))
        // getString returns a nullable type, so the assertion narrows it; a missing key yields the
        // empty default.
        val companyId = sharedPreferences.getString("company_id", "")!!
        val pass = AesHelper.decrypt(sharedPreferences.getString("password", ""))

        CoroutineScope(Dispatchers.IO).launch {
            val data = repository.branchNameOnlineChecker(branchName, companyId, pass!!, username!!, listener)
            branchData.postValue(data)
        }
    }

    /**
     * Forwarded untouched to the repository, which decides when onLoadData is called.
     */
    interface OnDownloadComplete {
        fun onLoadData()
    }
}
