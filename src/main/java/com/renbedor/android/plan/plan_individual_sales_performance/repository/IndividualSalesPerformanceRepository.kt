/*
 * Fetches a user's team and paged target-sales data from the remote API, and counts the selling
 * days left in the current month. Each fetch is queued asynchronously. Its outcome goes to the
 * TargetSalesPostValue listener given at construction, so callers get results only through that
 * listener and never as return values. The selling-day count is worked out locally from the
 * calendar and a string of weekday digits.
 */
package com.renbedor.android.plan.plan_individual_sales_performance.repository

import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.main.APIClient
import com.renbedor.android.plan.plan_individual_sales_performance.model.TargetSalesModel
import com.renbedor.android.plan.plan_individual_sales_performance.model.TargetSalesResponseModel
import com.renbedor.android.plan.plan_individual_sales_performance.model.TeamResponseModel
import com.renbedor.android.request.APIService

import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class IndividualSalesPerformanceRepository(val database: SQLiteDatabase, val targetSalesPostValue: TargetSalesPostValue) {

    val apiService: APIService = APIClient.apiService

    /**
     * Receives every asynchronous result; onDownloadError gets both transport failures and
     * exceptions raised while a target-sales response is handled.
     */
    interface TargetSalesPostValue {
        fun onDownloadSuccess(targetSalesList: List<TargetSalesModel>?, totalPageValue: Int, loadAllData: Boolean)
        fun onDownloadTeamSuccessResponse(response: TeamResponseModel?)
        fun onDownloadError(throwable: Throwable)
    }

    fun getTeam(username: String, companyId: String) {
        val call = apiService.getTeam(username, companyId)
        call.enqueue(object : Callback<TeamResponseModel> {
            override fun onResponse(call: Call<TeamResponseModel>, response: Response<TeamResponseModel>) {
                // Any HTTP response reaches the success callback, so a response that has no body
                // arrives here as null.
                targetSalesPostValue.onDownloadTeamSuccessResponse(response.body())
            }

            override fun onFailure(call: Call<TeamResponseModel>, t: Throwable) {
                targetSalesPostValue.onDownloadError(t)
            }
        })
    }

    /**
     * isLoadAllData is not sent to the server; it is passed back unchanged so the listener can
     * tell which of its two paged lists this page belongs to.
     */
    fun getTargetSalesList(username: String, companyId: String, selectedTeamCode: String?, currentPageNumber: Int, isLoadAllData: Boolean) {
        val call = apiService.getTargetSales(username, companyId, selectedTeamCode, currentPageNumber)
        call.enqueue(object : Callback<TargetSalesResponseModel> {
            override fun onResponse(call: Call<TargetSalesResponseModel>, response: Response<TargetSalesResponseModel>) {
                try {
                    val targetSalesResponseModel = response.body()
                    // A null body or a null totalPage makes the !! throw, and the catch turns that
                    // into onDownloadError instead of a success.
                    targetSalesPostValue.onDownloadSuccess(targetSalesResponseModel?.targetSales, targetSalesResponseModel?.totalPage!!, isLoadAllData)
                } catch (e: Exception) {
                    call.cancel()
                    targetSalesPostValue.onDownloadError(e)
                }
            }

            override fun onFailure(call: Call<TargetSalesResponseModel>, t: Throwable) {
                targetSalesPostValue.onDownloadError(t)
            }
        })
    }

    /**
     * Counts selling days from today through the last day of this month, both days included;
     * sellingDays must not be null.
     */
    fun getRemainingSellingDaysOfTheMonth(sellingDays: String?): Int {
        val now = Calendar.getInstance()
        val numberOfRemainingSellingDays = Calendar.getInstance()
        // Only the day field changes, so the end date keeps today's month, year and time of day (a
        // few milliseconds later), and the final day therefore still compares as not past it.
        numberOfRemainingSellingDays[Calendar.DAY_OF_MONTH] = now.getActualMaximum(Calendar.DAY_OF_MONTH)
        return getNumberOfSellingDaysBetween(now, numberOfRemainingSellingDays, sellingDays)
    }

    private fun getNumberOfSellingDaysBetween(calendarCurrentDay: Calendar, calendarLastDayOfMonth: Calendar, sellingDays: String?): Int {
        val daysArrayList = getSellingDays(sellingDays!!)
        var weekDays = 0
        var doLoop = true
        // The do-while counts today before any comparison, and calendarCurrentDay is moved forward
        // in place. Example: sellingDays "12345" on Friday the 28th of a 30-day month counts
        // Friday, skips Saturday 29 and Sunday 30, and returns 1.
        do {
            if (daysArrayList.contains(calendarCurrentDay[Calendar.DAY_OF_WEEK])) ++weekDays
            calendarCurrentDay.add(Calendar.DATE, 1)
            if (calendarCurrentDay.compareTo(calendarLastDayOfMonth) > 0) doLoop = false
        } while (doLoop)
        return weekDays
    }

    // Maps the selling day digits (1 = Monday ... 7 = Sunday) to Calendar.DAY_OF_WEEK values
    private fun getSellingDays(sellingDays: String): ArrayList<Int> {
        val daysArrayList = ArrayList<Int>()
        // An empty string gives an empty list, so no day matches and the count is 0; a repeated
        // digit adds its day only once, and other characters are ignored.
        if (!sellingDays.equals("", ignoreCase = true)) {
            if (sellingDays.contains("1")) {
                daysArrayList.add(2)
            }
            if (sellingDays.contains("2")) {
                daysArrayList.add(3)
            }
            if (sellingDays.contains("3")) {
                daysArrayList.add(4)
            }
            if (sellingDays.contains("4")) {
                daysArrayList.add(5)
            }
            if (sellingDays.contains("5")) {
                daysArrayList.add(6)
            }
            if (sellingDays.contains("6")) {
                daysArrayList.add(7)
            }
            if (sellingDays.contains("7")) {
                daysArrayList.add(1)
            }
        }
        return daysArrayList
    }
}
