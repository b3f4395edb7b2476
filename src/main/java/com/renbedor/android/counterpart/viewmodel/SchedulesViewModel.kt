/*
 * Keeps a selected date and a view type, moves the date by a month or a day, and loads schedules
 * for that date from the API on an IO scope. Results and error messages are posted through
 * LiveData. next and previous only change year, month and day. generateCalendar and getAgenda read
 * those fields at call time, so the caller moves first and then reloads. Both loaders share one
 * job, and each call cancels the other's running request so only the latest one posts.
 * getDateInWord builds the header text for the same date.
 */
package com.renbedor.android.counterpart.viewmodel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.counterpart.CounterpartConstant
import com.renbedor.android.counterpart.model.Branch
import com.renbedor.android.counterpart.model.ResponseSchedule
import com.renbedor.android.counterpart.model.ScheduleAgenda
import com.renbedor.android.counterpart.model.Users
import com.renbedor.android.main.APIClient
import com.renbedor.android.request.APIService
import com.renbedor.android.schedules.SchedulesUtils
import com.renbedor.android.schedules.model.SchedulesCalendarModel
import com.renbedor.android.util.AesHelper

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class SchedulesViewModel(application: Application) : AndroidViewModel(application) {

    private val apiService: APIService = APIClient.apiService
    private val sharedPreferences: SharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    /**
     * This is a scratch instance for date arithmetic. The source of truth is year, month and day,
     * where month is zero-based like Calendar.MONTH.
     */
    private val calendar: Calendar = Calendar.getInstance()
    var year: Int = calendar[Calendar.YEAR]
    var month: Int = calendar[Calendar.MONTH]
    var day: Int = calendar[Calendar.DAY_OF_MONTH]
    var viewType = CounterpartConstant.SCHEDULE_VIEW_CALENDAR

    private val job: CompletableJob = Job()
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    //Request Handler
    var schedules: MutableLiveData<Pair<ResponseSchedule, List<SchedulesCalendarModel>>> = MutableLiveData()
    var scheduleAgenda: MutableLiveData<ArrayList<ScheduleAgenda>> = MutableLiveData()
    var errorHandler: MutableLiveData<String?> = MutableLiveData()

    fun generateCalendar(user: Users, branch: Branch?) {
        val username = AesHelper.decrypt(sharedPreferences.getString("username", ""))
        val password = AesHelper.decrypt(sharedPreferences.getString("password", ""))
        val company_id = sharedPreferences.getString("company_id", "")!!

        job.cancelChildren()
        scopeIO.launch {
            try {
                // The grid is built from the zero-based month, while the request below sends month
                // + 1, so January (0) reaches the server as 1.
                val dates = SchedulesUtils.getCalendarList(month, year)
                val response = apiService.getCounterpartSchedules(
                        company_id, username!!, password!!,
                        user.username ?: "",
                        branch?.branchCode ?: "", month + 1, year
                )

                if (response.isSuccessful) {
                    // A null body is replaced by a default ResponseSchedule so observers still get
                    // the date grid.
                    schedules.postValue(Pair(
                            response.body() ?: ResponseSchedule(), dates
                    ))
                } else {
                    errorHandler.postValue(response.errorBody()?.string())
                }
            } catch (e: CancellationException) {
                // Cancellation from cancelChildren or onCleared is rethrown rather than posted as
                // an error.
                throw e
            } catch (e: Exception) {
                errorHandler.postValue(e.message)
            }
        }
    }

    fun getAgenda(user: Users, branch: Branch?) {
        val username = AesHelper.decrypt(sharedPreferences.getString("username", ""))
        val password = AesHelper.decrypt(sharedPreferences.getString("password", ""))
        val company_id = sharedPreferences.getString("company_id", "")!!

        // Month and day are zero-padded into a yyyy-MM-dd string. For example, month 2 and day 5
        // give "-03-05" after the year.
        val m = if (month + 1 <= 9) "0" + (month + 1) else (month + 1).toString()
        val d = if (day <= 9) "0$day" else day.toString()
        val date = "$year-$m-$d"

        // This uses the same job as generateCalendar, so switching between views cancels whichever
        // request is still pending.
        job.cancelChildren()
        scopeIO.launch {
            try {
                val response = apiService.getCounterpartSchedulesAgenda(
                        company_id, username!!, password!!,
                        user.username ?: "",
                        branch?.branchCode ?: "", date
                )

                if (response.isSuccessful) {
                    scheduleAgenda.postValue(response.body()?.schedules)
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

    /**
     * The fields are copied into calendar first so add works from the selected date. add handles
     * rollover: in calendar view, month 11 plus one gives month 0 of the next year. In day view,
     * day 31 moves to the 1st of the next month. Adding a month clamps the day, so the 31st
     * becomes the last day of a shorter month.
     */
    fun next() {
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DAY_OF_MONTH] = day

        if (viewType == CounterpartConstant.SCHEDULE_VIEW_CALENDAR) {
            //Month
            calendar.add(Calendar.MONTH, 1)
        } else {
            //Day
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }

        year = calendar[Calendar.YEAR]
        month = calendar[Calendar.MONTH]
        day = calendar[Calendar.DAY_OF_MONTH]
    }

    /**
     * This mirrors next with negative steps. Month 0 in calendar view goes back to month 11 of the
     * previous year.
     */
    fun previous() {
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DAY_OF_MONTH] = day

        if (viewType == CounterpartConstant.SCHEDULE_VIEW_CALENDAR) {
            calendar.add(Calendar.MONTH, -1)
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, -1)
        }

        year = calendar[Calendar.YEAR]
        month = calendar[Calendar.MONTH]
        day = calendar[Calendar.DAY_OF_MONTH]
    }

    fun getDateInWord(): String {
        val cal = Calendar.getInstance()
        // This is Calendar.set(year, month, day). The time of day stays at the current time, and
        // the format below ignores it.
        cal[year, month] = day

        // Both patterns use the default locale. Calendar view shows only month and year, while the
        // day view adds the weekday and day number.
        val dateFormat: SimpleDateFormat = if (viewType == CounterpartConstant.SCHEDULE_VIEW_CALENDAR)
            SimpleDateFormat("MMM yyyy")
        else
            SimpleDateFormat("E, MMM d yyyy")

        return dateFormat.format(cal.time)
    }
}
