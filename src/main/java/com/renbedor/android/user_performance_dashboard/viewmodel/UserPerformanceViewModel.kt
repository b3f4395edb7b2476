/*
 * Fetches a user's performance data for a visit on an IO coroutine and publishes it through
 * LiveData; the class is marked deprecated with warning level, so existing uses still compile.
 */
package com.renbedor.android.user_performance_dashboard.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.main.Visit
import com.renbedor.android.plan.plan_sales.PlanSalesUtils
import com.renbedor.android.user_performance_dashboard.data.UserPerformanceData
import com.renbedor.android.user_performance_dashboard.repository.UserPerformanceModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Deprecated("No More Usage base on new design", level = DeprecationLevel.WARNING)
class UserPerformanceViewModel(application: Application):AndroidViewModel(application) {

    private val model = UserPerformanceModel(application)
    var mUserPerformance = MutableLiveData< Pair<ArrayList<String>, Pair<String, ArrayList<UserPerformanceData>>>>()

    var planSalesUtils = PlanSalesUtils(application)

    /**
     * Read once when the view model is built, so later changes to the setting are not picked up.
     */
    var is8oeEnable = planSalesUtils.is8OzEnable()

    fun userPerformance(visit: Visit){

        CoroutineScope(Dispatchers.IO).launch {
            // postValue is needed because this runs off the main thread; observers get the value
            // on the main thread.
            mUserPerformance.postValue(model.getUserPerformance(visit))
        }

    }

}
