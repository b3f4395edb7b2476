/*
 * Backs the log-in-to-visit screen by combining location updates, the local repository and one
 * server call into LiveData fields. Location fixes arrive through the LocationUtils listener
 * callbacks and land in lastLocation. hasStrPendingRequest fires an asynchronous request whose
 * outcome goes to hasPendingRequest on success or to hasError on failure. Construction opens the
 * writable database and reads the decrypted username and the company id from the renbedor
 * preferences, which the server call reuses.
 */
package com.renbedor.android.log_in_to_visit_notif

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.location.Location

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.main.APIClient
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.stocktransferrequest.StrPendingRequestResponse
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.LocationUtils
import com.google.android.gms.location.LocationAvailability

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LogInToVisitViewModel(application: Application) :
    AndroidViewModel(application), LocationUtils.OnLocationAcquiredListener  {

    var lastLocation = MutableLiveData<Location>()
    var database: SQLiteDatabase?
    var repository: LogInToVisitRepository
    /**
     * Not set in init, so it must be assigned before any read or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var visit: Visit
    private val locationHelper: LocationHelper
    private val interval: Long
    val sharedPref: SharedPreferences
    val username : String
    val companyId: String
    var hasPendingRequest: MutableLiveData<Boolean>
    val hasError = MutableLiveData<Throwable>()

    init {
        // Initialize variables
        database = RenbedorDatabase.getInstance(application).writableDatabase
        repository = LogInToVisitRepository(database!!)
        locationHelper = LocationHelper(application, this)
        // Interval in milliseconds passed to the location request in getLocation.
        interval = (10 * 1000).toLong() // 10 secs

        // Get shared preferences and necessary parameters
        val context = application.getApplicationContext()
        sharedPref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        // Both values are required: with no stored username or company_id the !! makes
        // construction throw a NullPointerException.
        username = AesHelper.decrypt(sharedPref.getString("username", null))!!
        companyId = sharedPref.getString("company_id", null)!!
        hasPendingRequest = MutableLiveData()
    }

    fun getLocation() {
        locationHelper.requestLocationUpdates(interval)
    }

    override fun onLocationAcquired(location: Location?, requestType: Int) {
        // Null fixes are dropped, so observers keep the previous location.
        if (location != null) {
            lastLocation.value = location
        }
    }

    /**
     * Availability changes are ignored.
     */
    override fun onLocationAvailability(locationAvailability: LocationAvailability, requestType: Int) {}

    fun hasStrPendingRequest(){
        val service  = APIClient.getApiService()
        // enqueue returns at once and runs the call asynchronously, so the coroutine only starts
        // it and the results come back through the callback.
        CoroutineScope(Dispatchers.IO).launch{
            val call: Call<StrPendingRequestResponse> = service.getStrPendingRequest(username, companyId)
            call.enqueue(object : Callback<StrPendingRequestResponse?> {
                override fun onResponse(
                    call: Call<StrPendingRequestResponse?>,
                    response: Response<StrPendingRequestResponse?>
                ) {
                    try {
                        if (response.isSuccessful) {
                            hasPendingRequest.value = response.body()!!.hasPendingRequest
                        } else {
                            call.cancel()
                        }
                    } catch (e: Exception) {
                        // Reached when, for example, a successful response has no body and the !!
                        // throws; the exception is reported through hasError.
                        call.cancel()
                        hasError.value = e
                    }
                }

                // Network or conversion failures end here and are exposed to observers via
                // hasError.
                override fun onFailure(call: Call<StrPendingRequestResponse?>, throwable: Throwable) {
                    call.cancel()
                    hasError.value = throwable
                }
            })
        }
    }

}
