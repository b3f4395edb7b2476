/*
 * Tracks the year, month and day a work-plan screen shows, and fetches either a month calendar or
 * one day's agenda for a given user from the API. Both loads run on an IO coroutine scope, read
 * and decrypt the stored credentials, and post their result to schedules or workPlanAgendas, or a
 * message to errorHandler. Every load is a child of one Job, so starting a load cancels any load
 * still running, and onCleared cancels them all. next and previous only move the date fields and
 * fetch nothing, so a load must follow them to refresh the data.
 */
package com.renbedor.android.counterpart.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.counterpart.CounterpartConstant
import com.renbedor.android.counterpart.model.ResponseCounterpartWorkPlan
import com.renbedor.android.counterpart.model.ResponseCounterpartWorkPlanAgenda
import com.renbedor.android.counterpart.model.Users
import com.renbedor.android.counterpart.model.WorkPlanAgenda
import com.renbedor.android.main.APIClient
import com.renbedor.android.request.APIService
import com.renbedor.android.schedules.SchedulesUtils
import com.renbedor.android.schedules.model.SchedulesCalendarModel
import com.renbedor.android.util.AesHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class WorkplanViewModel(application: Application) : AndroidViewModel(application) {
    private val apiService: APIService = APIClient.apiService
    /**
     * Credentials and company id are read again from here on each load.
     */
    private val sharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    var viewType = CounterpartConstant.SCHEDULE_VIEW_CALENDAR
    /**
     * Pairs the calendar cells built for the month with the server's work-plan response for that
     * month.
     */
    var schedules: MutableLiveData<Pair<List<SchedulesCalendarModel>, ResponseCounterpartWorkPlan>> = MutableLiveData()
    var workPlanAgendas: MutableLiveData<ArrayList<WorkPlanAgenda>> = MutableLiveData()
    var errorHandler: MutableLiveData<String> = MutableLiveData()

    /**
     * The year, month and day fields are the source of truth; this Calendar is only scratch space
     * for next and previous. month is zero-based, as Calendar.MONTH is.
     */
    private val calendar = Calendar.getInstance()
    var year = calendar.get(Calendar.YEAR)
    var month = calendar.get(Calendar.MONTH)
    var day = calendar.get(Calendar.DAY_OF_MONTH)

    private val job = Job()
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    fun loadCalendar(user: Users) {
        // Cancels the earlier load so a slower old response cannot post over a newer one; the Job
        // itself stays active, so launch below still runs.
        job.cancelChildren()
        scopeIO.launch {
            val schedulesList = SchedulesUtils.getCalendarList(month, year)
            val username = AesHelper.decrypt(sharedPreferences.getString("username", ""))
            val password = AesHelper.decrypt(sharedPreferences.getString("password", ""))
            val companyId = sharedPreferences.getString("company_id", "")!!
            try {
                // The !! on the decrypted credentials throws inside the try, so a null becomes an
                // errorHandler message. The API takes a one-based month: month 0 is sent as "1".
                val response = apiService.getCounterpartMemberWorkPlanCalendar(
                    companyId,
                    username!!,
                    password!!,
                    user.username.orEmpty(),
                    (month + 1).toString(),
                    year.toString()
                )
                if (response.isSuccessful) {
                    val resp = response.body()
                    // A successful response with no body posts nothing.
                    resp?.run {
                        schedules.postValue(Pair(schedulesList, resp))
                    }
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

    fun loadAgenda(user: Users) {
        job.cancelChildren()
        scopeIO.launch {
            val username = AesHelper.decrypt(sharedPreferences.getString("username", ""))
            val password = AesHelper.decrypt(sharedPreferences.getString("password", ""))
            val companyId = sharedPreferences.getString("company_id", "")!!

            // month is zero-based, so the displayed month is month + 1
            var monthText: String = (month + 1).toString()
            // Zero-pads to two digits: month 2 and day 7 give "03" and "07", so date becomes
            // "year-03-07".
            if (month + 1 <= 9) {
                monthText = "0$monthText"
            }
            var dayText: String = day.toString()
            if (day <= 9) {
                dayText = "0$dayText"
            }

            val date = "$year-$monthText-$dayText"
            try {
                val response = apiService.getCounterpartMemberWorkPlanAgenda(
                        companyId,
                        username!!,
                        password!!,
                        user.username.orEmpty(),
                        date
                )
                if (response.isSuccessful) {
                    val resp = response.body()
                    resp?.run {
                        workPlanAgendas.postValue(resp.agendas)
                    }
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

    fun next() {
        // Reloads the scratch Calendar from the fields first, because year, month and day are
        // public and may have been set directly.
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, day)

        if (viewType == CounterpartConstant.SCHEDULE_VIEW_CALENDAR) {
            // Calendar.add carries over into the year: month 11 plus one gives month 0 of the next
            // year. It also clamps the day, so day 31 moved to a 30-day month becomes day 30.
            calendar.add(Calendar.MONTH, 1)
        } else{
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH)
        day = calendar.get(Calendar.DAY_OF_MONTH)
    }

    fun previous() {
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, day)

        if (viewType == CounterpartConstant.SCHEDULE_VIEW_CALENDAR) {
            calendar.add(Calendar.MONTH, -1)
        } else{
            calendar.add(Calendar.DAY_OF_MONTH, -1)
        }
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH)
        day = calendar.get(Calendar.DAY_OF_MONTH)
    }

    fun getDateInWord(): String {
        val cal = Calendar.getInstance()
        // Uses a fresh Calendar so formatting does not disturb the shared one. Only the date parts
        // are printed.
        cal.set(year, month, day)
        val sdf = if (viewType == CounterpartConstant.SCHEDULE_VIEW_CALENDAR) {
            SimpleDateFormat("MMM yyyy")
        } else{
            SimpleDateFormat("E, MMM d yyyy")
        }
        return sdf.format(cal.time)
    }
}
