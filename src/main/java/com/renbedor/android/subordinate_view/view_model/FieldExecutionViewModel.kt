/*
 * Retrieves the field-execution forms a subordinate user submitted for a given date and publishes
 * them through LiveData. A caller sets userTeam, and date if needed, then calls getForms_2. That
 * method reads the stored credentials and runs the request on an IO coroutine scope owned by this
 * ViewModel. It posts the form list to forms or an error text to errorHandler. Clearing the
 * ViewModel cancels the scope's job.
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
import com.renbedor.android.subordinate_view.model.FieldExecutionForm
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FieldExecutionViewModel(application: Application) : AndroidViewModel(application) {

    private val apiService = APIClient.getApiService()
    private val sharedPreferences: SharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    var teamObject: SubordinateTeamObject? = null
    var userTeam: SubordinateUserObject? = null

    private val job = Job()
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)
    /**
     * date comes from DateTimeUtils.getDate once, when the ViewModel is built, and is sent with
     * each getForms_2 call, so assigning it first requests another day.
     */
    var date: String = DateTimeUtils.getDate()
    var forms = MutableLiveData<ArrayList<FieldExecutionForm>>()
    var errorHandler = MutableLiveData<String?>()


    fun getForms_2() {
        val username = AesHelper.decrypt(sharedPreferences.getString("username", ""))
        val password = AesHelper.decrypt(sharedPreferences.getString("password", ""))
        val companyId = sharedPreferences.getString("company_id", "")!!

        // A null userTeam sends empty subordinate username and id.
        val subordinateUsername = userTeam?.username ?: ""
        val subordinateUserId = userTeam?.onlineId?.toString() ?: ""

        scopeIO.launch {
            try {
                val response = apiService.getSubordinateFieldExecution(
                    companyId, username!!, password!!, subordinateUsername, subordinateUserId, date, 1
                )
                // Only the forms list of the body is posted, and a missing body posts null;
                // postValue is required off the main thread.
                if (response.isSuccessful) forms.postValue(response.body()?.forms)
                else errorHandler.postValue(response.errorBody()?.string())
            } catch (e: Exception) {
                // Exceptions, including a null credential reaching the !! above, are reported only
                // by message.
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
