/*
 * Fetches one subordinate's shelf management records for a date and publishes them through shelf,
 * with failures posted to errorHandler. getShelf reads the stored credentials and company id,
 * takes the subordinate's name and online id from userTeam, and makes a single request on the IO
 * scope.
 */
package com.renbedor.android.subordinate_view.view_model

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.main.APIClient
import com.renbedor.android.request.APIService
import com.renbedor.android.subordinate_view.SubordinateTeamObject
import com.renbedor.android.subordinate_view.SubordinateUserObject
import com.renbedor.android.subordinate_view.model.ShelfManagement
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ShelfManagementViewModel(application: Application) : AndroidViewModel(application) {

    var userTeam: SubordinateUserObject? = null
    var teamObject: SubordinateTeamObject? = null
    var date: String = DateTimeUtils.getDate()

    private val apiService: APIService = APIClient.getApiService()
    private val sharedPreferences: SharedPreferences =
        application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private val job: CompletableJob = Job()
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    var shelf: MutableLiveData<ArrayList<ShelfManagement>> = MutableLiveData()
    var errorHandler: MutableLiveData<String> = MutableLiveData()

    /**
     * Java callers see this method as loadShelf rather than getShelf.
     */
    @JvmName("loadShelf")
    fun getShelf() {
        val username = AesHelper.decrypt(sharedPreferences.getString("username", ""))
        val password = AesHelper.decrypt(sharedPreferences.getString("password", ""))
        val companyId = sharedPreferences.getString("company_id", "")!!

        // With no userTeam set, both subordinate fields are sent as empty strings.
        val subName = userTeam?.username ?: ""
        val subUserId = userTeam?.onlineId?.toString() ?: ""

        // Earlier requests are not cancelled, so if two overlap, whichever finishes last sets
        // shelf.
        scopeIO.launch {
            try {
                // Always requests page 1, and nothing here tracks further pages.
                val response = apiService.getSubordinateShelfManagement(companyId, username!!, password!!, subName, subUserId, date, 1)
                if (response.isSuccessful) {
                    val shelfObjects = response.body()
                    shelf.postValue(shelfObjects?.shelf)
                } else {
                    errorHandler.postValue(response.errorBody()?.string())
                }
            } catch (e: Exception) {
                // Any exception, including a null credential failing a !! check inside the try,
                // ends up here as a posted message.
                errorHandler.postValue(e.message)
                e.printStackTrace()
            }
        }
    }
}
