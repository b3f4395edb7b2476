/*
 * Fetches one subordinate user's current location from the API and hands it to observers through
 * LiveData. A caller sets userTeam and then calls getCurrentLocation_2. That method reads the
 * stored credentials and launches the request on an IO coroutine scope owned by this ViewModel. It
 * then posts either the response body to currentLocation or an error text to errorHandler.
 * Clearing the ViewModel cancels the scope's job.
 */
package com.renbedor.android.subordinate_view.view_model

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.main.APIClient
import com.renbedor.android.subordinate_view.SubordinateTeamObject
import com.renbedor.android.subordinate_view.SubordinateUserObject
import com.renbedor.android.subordinate_view.model.CurrentLocation
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CurrentLocationViewModel(application: Application) : AndroidViewModel(application) {

    private val apiService = APIClient.getApiService()
    private val sharedPreferences: SharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    var teamObject: SubordinateTeamObject? = null
    var userTeam: SubordinateUserObject? = null

    private val job = Job()
    /**
     * Every request runs as a child of job, so cancelling job in onCleared stops calls still in
     * flight.
     */
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)
    var date: String = DateTimeUtils.getDate()
    var currentLocation = MutableLiveData<CurrentLocation>()
    var errorHandler = MutableLiveData<String?>()


    fun getCurrentLocation_2() {
        val username = AesHelper.decrypt(sharedPreferences.getString("username", ""))
        val password = AesHelper.decrypt(sharedPreferences.getString("password", ""))
        val companyId = sharedPreferences.getString("company_id", "")!!

        // If userTeam is null, both subordinate fields are sent as empty strings instead of
        // failing.
        val subordinateUsername = userTeam?.username ?: ""
        val subordinateUserId = userTeam?.onlineId?.toString() ?: ""

        scopeIO.launch {
            try {
                val response = apiService.getSubordinateCurrentLocation(
                    companyId, username!!, password!!, subordinateUsername, subordinateUserId
                )
                // postValue is needed because this runs on an IO thread; a successful response
                // with no body posts null.
                if (response.isSuccessful) currentLocation.postValue(response.body())
                else errorHandler.postValue(response.errorBody()?.string())
            } catch (e: Exception) {
                // Any thrown exception ends up here as its message, including one from a null
                // credential reaching the !! above.
                errorHandler.postValue(e.message)
                e.printStackTrace()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

}
