/*
 * Holds the year, month, day and view type for a work plan screen, and loads either a month's
 * calendar data or one day's agenda on a background IO scope. Results are published through
 * LiveData. When requestUser equals "My Work Plan", data comes from the local repository. Any
 * other value is sent, together with the stored credentials, to the remote API as the member to
 * query. next and previous shift the date fields, and both loaders read them when they launch.
 * Both loaders share one Job, so starting either one cancels any load still running.
 */
package com.renbedor.android.work_plan

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.main.APIClient
import com.renbedor.android.request.APIService
import com.renbedor.android.schedules.SchedulesUtils
import com.renbedor.android.schedules.model.SchedulesCalendarModel
import com.renbedor.android.util.AesHelper
import com.renbedor.android.work_plan.model.ResponseWorkPlan
import com.renbedor.android.work_plan.model.WorkPlanAgenda
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class WorkPlanViewModel(application: Application) : AndroidViewModel(application) {

    private val apiService: APIService = APIClient.getApiService()
    private val sharedPreferences: SharedPreferences =
            application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private val repository = WorkPlanRepository(application)

    private val calendar = Calendar.getInstance()

    /**
     * next, previous and getDateInWord treat every value other than 0 as day view, not just 1.
     */
    var viewType = 0 // 0 = month, 1 = day
    var year = calendar.get(Calendar.YEAR)
    /**
     * Calendar months are zero-based, so every request sends month + 1.
     */
    var month = calendar.get(Calendar.MONTH)
    var day = calendar.get(Calendar.DAY_OF_MONTH)
    /**
     * This exact string selects the local repository path, and any other value is passed to the
     * API as the member to query.
     */
    var requestUser = "My Work Plan"
    private val job = Job()
    /**
     * Every coroutine launched here is a child of job, which lets cancelChildren and onCleared
     * stop running loads.
     */
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    // ui related
    var schedules = MutableLiveData<Pair<List<SchedulesCalendarModel>, ResponseWorkPlan>>()
    var workPlanAgendas = MutableLiveData<ArrayList<WorkPlanAgenda>>()
    /**
     * Receives the raw error body or the exception message, either of which can be null.
     */
    var errorHandler = MutableLiveData<String>()

    override fun onCleared() {
        super.onCleared()
        // Cancelling the parent job cancels scopeIO itself, so nothing can be launched after this.
        job.cancel()
    }

    fun loadCalendar() {
        // Only children are cancelled, so the scope stays usable. Without this, an older, slower
        // load could post its result after this one.
        job.cancelChildren()
        scopeIO.launch {
            // The month grid is built before branching so that both paths pair it with their work
            // plan data.
            val calendarModels = SchedulesUtils.getCalendarList(month, year)
            if (requestUser == "My Work Plan") {
                val workPlanModels =
                        repository.getWorkPlans((month + 1).toString(), year.toString())
                val userWorkPlanCalendarRequest =
                        ResponseWorkPlan(false, workPlanModels)
                schedules.postValue(Pair(calendarModels, userWorkPlanCalendarRequest))
            } else {
                // The decrypted values are force-unwrapped in the API call below, so a null there
                // throws inside the try and is reported through errorHandler.
                val email = AesHelper.decrypt(sharedPreferences.getString("username", ""))
                val password = AesHelper.decrypt(sharedPreferences.getString("password", ""))
                val companyId = sharedPreferences.getString("company_id", "")!!
                try {
                    val response =
                            apiService.getMemberWorkPlanCalendar(
                                    companyId,
                                    email!!,
                                    password!!,
                                    requestUser,
                                    (month + 1).toString(),
                                    year.toString()
                            )
                    if (response.isSuccessful) {
                        // A successful response with a null body posts nothing.
                        response.body()?.let { schedules.postValue(Pair(calendarModels, it)) }
                    } else {
                        errorHandler.postValue(response.errorBody()?.string())
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    errorHandler.postValue(e.message)
                }
            }
        }
    }

    fun loadAgenda() {
        job.cancelChildren()
        scopeIO.launch {
            if (requestUser == "My Work Plan") {
                workPlanAgendas.postValue(
                        repository.getWorkPlanAgenda(day.toString(), (month + 1).toString(), year.toString())
                )
            } else {
                val email = AesHelper.decrypt(sharedPreferences.getString("username", ""))
                val password = AesHelper.decrypt(sharedPreferences.getString("password", ""))
                val companyId = sharedPreferences.getString("company_id", "")!!

                // Builds a zero-padded year-MM-dd string. For example, month 2 and day 5 give
                // "-03-05" after the year: newDay holds the padded month and newMonth holds the
                // padded day.
                var newDay = (month+1).toString()
                if (month + 1 <= 9) {
                    newDay = "0$newDay"
                }

                var newMonth = day.toString()
                if (day <= 9) {
                    newMonth = "0$newMonth"
                }

                val date = "$year-$newDay-$newMonth"
                try {
                    val response =
                            apiService.getMemberWorkPlanAgenda(
                                    companyId,
                                    email!!,
                                    password!!,
                                    requestUser,
                                    date
                            )
                    if (response.isSuccessful) {
                        response.body()?.let { workPlanAgendas.postValue(it.agendas) }
                    } else {
                        errorHandler.postValue(response.errorBody()?.string())
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    errorHandler.postValue(e.message)
                }
            }
        }
    }

    fun next() {
        // The shared calendar is reset from the fields first, because callers may have set year,
        // month or day directly.
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DATE] = day

        if (viewType == 0) {
            // Calendar clamps the day when adding months. For example, month 0 with day 31 plus
            // one month gives month 1 with day 28 or 29, and that clamped day is kept.
            calendar.add(Calendar.MONTH, 1)
        } else {
            // Adding a day rolls over month and year boundaries. For example, month 11, day 31
            // becomes month 0, day 1 of the next year.
            calendar.add(Calendar.DATE, 1)
        }

        year = calendar[Calendar.YEAR]
        month = calendar[Calendar.MONTH]
        day = calendar[Calendar.DATE]
    }

    fun previous() {
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DATE] = day

        if (viewType == 0) {
            calendar.add(Calendar.MONTH, -1)
        } else {
            calendar.add(Calendar.DATE, -1)
        }

        year = calendar[Calendar.YEAR]
        month = calendar[Calendar.MONTH]
        day = calendar[Calendar.DATE]
    }

    fun getDateInWord(): String {
        val c = Calendar.getInstance()
        // A fresh Calendar is used, so the shared calendar used by next and previous is left
        // unchanged.
        c.set(year, month, day)
        val sdf: SimpleDateFormat = if (viewType == 0) {
            SimpleDateFormat("MMM yyyy")
        } else {
            SimpleDateFormat("E, MMM d yyyy")
        }
        return sdf.format(c.time)
    }

    fun checkIfLeader(): Boolean {
        return repository.checkIfLeader()
    }

    fun getMembers(): ArrayList<String> {
        return repository.getMembers()
    }

    fun getFilterIndex(): Int {
        // Returns the position of requestUser in the member list, or -1 when it is not listed.
        getMembers().forEachIndexed { index, value ->
            if (requestUser == value)
                return index
        }
        return -1
    }
}
