/*
 * Loads the elements of one field-execution form for a subordinate user and exposes them through
 * LiveData. Before calling getElements_2, a caller sets userTeam, visitId and formId. The method
 * reads the stored credentials and starts the request on an IO coroutine scope owned by this
 * ViewModel. It then posts either the element list to elements or an error text to errorHandler.
 * Clearing the ViewModel cancels that scope's job.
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
import com.renbedor.android.subordinate_view.model.FieldExecutionElement
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FieldExecutionElementsViewModel(application: Application) : AndroidViewModel(application) {

    private val apiService = APIClient.getApiService()
    private val sharedPreferences: SharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    var teamObject: SubordinateTeamObject? = null
    var userTeam: SubordinateUserObject? = null
    /**
     * visitId and formId are read when the coroutine runs, and an unset value goes out as an empty
     * string.
     */
    var visitId: String = ""
    var formId: String = ""

    private val job = Job()
    /**
     * Every launch is a child of job, so the cancel in onCleared also ends pending requests.
     */
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)
    var date: String = DateTimeUtils.getDate()
    var formName = ""
    var elements = MutableLiveData<ArrayList<FieldExecutionElement>>()
    var errorHandler = MutableLiveData<String?>()


    fun getElements_2() {
        val username = AesHelper.decrypt(sharedPreferences.getString("username", ""))
        val password = AesHelper.decrypt(sharedPreferences.getString("password", ""))
        val companyId = sharedPreferences.getString("company_id", "")!!

        // A null userTeam yields empty subordinate username and id rather than an exception.
        val subordinateUsername = userTeam?.username ?: ""
        val subordinateUserId = userTeam?.onlineId?.toString() ?: ""

        scopeIO.launch {
            try {
                val response = apiService.getSubordinateFieldExecutionElements(
                    companyId, username!!, password!!, subordinateUsername, subordinateUserId, visitId, formId
                )
                // Only the elements list of the body is posted, and a missing body posts null;
                // postValue is used because this runs on an IO thread.
                if (response.isSuccessful) elements.postValue(response.body()?.elements)
                else errorHandler.postValue(response.errorBody()?.string())
            } catch (e: Exception) {
                // Network failures and a null credential hitting the !! above both land here, and
                // only the message is passed on.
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
