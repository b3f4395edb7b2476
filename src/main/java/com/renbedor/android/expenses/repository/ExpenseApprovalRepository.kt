/*
 * Fetches expenses one page at a time and sends an approve or reject decision, handing each result
 * to the ExpensePostValue listener given at construction. Both calls are asynchronous Retrofit
 * enqueues, so the methods return at once and outcomes arrive only through the listener. The
 * caller keeps the paging state: getExpenseList takes the running item count and reports the
 * updated one.
 */
package com.renbedor.android.expenses.repository

import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.expenses.model.Expense
import com.renbedor.android.expenses.model.ExpenseInfoList
import com.renbedor.android.expenses.model.ResponseBodyResult
import com.renbedor.android.request.APIService
import com.renbedor.android.util.DateTimeUtils

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExpenseApprovalRepository(
    val db: SQLiteDatabase,
    val expensePostValue: ExpensePostValue) {


    fun getExpenseList(
        apiService: APIService,
        pageNumber: String,
        username: String,
        companyId: String,
        totalDataCountValue: Int
    ) {
        var totalPage: Int = 0
        // Starts from the caller's running count so later pages add onto it; e.g. a caller holding
        // 20 that loads page 2 with 20 items reports 40.
        var totalCurrentPageDataCount: Int = totalDataCountValue
        // Set only from a page-1 response; for any other page the listener receives 0 here.
        var totalDataCountV: Int = 0
        val expenseList = apiService.getExpenseList(pageNumber, username, companyId)
        expenseList.enqueue(object: Callback<Expense>{
            override fun onResponse(call: Call<Expense>, response: Response<Expense>) {
                try{
                    // Each !! throws a NullPointerException on a missing body or field, which the
                    // catch below routes to onDownloadUploadError instead of a success.
                    totalPage = response.body()?.totalPage!!
                    val pageNo = response.body()?.currentPage
                    // The first page resets the running count, later pages add to it
                    if(pageNo == 1){
                        totalCurrentPageDataCount = response.body()?.currentPageDataCount!!
                        totalDataCountV = response.body()!!.totalDataCount!!
                    }else if(pageNo!! > 1){
                        totalCurrentPageDataCount += response.body()?.currentPageDataCount!!
                    }
                    // A page number of 0 or below leaves the counts untouched but still reports
                    // success, and a null data list is passed on as is.
                    expensePostValue.onDownloadSuccess(response.body()?.data, totalPage, totalCurrentPageDataCount, totalDataCountV)
                }catch (e: Exception){
                    expenseList.cancel()
                    expensePostValue.onDownloadUploadError(e)
                }
            }

            override fun onFailure(call: Call<Expense>, t: Throwable) {
                expenseList.cancel()
                expensePostValue.onDownloadUploadError(t)
            }
        })
    }

    fun uploadExpense(
        apiService: APIService,
        data: ExpenseInfoList,
        isApprove: Boolean,
        username: String,
        companyId: String
    ){
        val json = expenseJson(data, username, isApprove)
        val uploader = apiService.uploadExpense(json.toString(), companyId)
        uploader.enqueue(object: Callback<ResponseBodyResult>{
            override fun onResponse(
                call: Call<ResponseBodyResult>,
                response: Response<ResponseBodyResult>
            ) {
                try{
                    if(response.isSuccessful){
                        expensePostValue.onUploadSuccess(response.body()!!)
                    }
                }catch (e: Exception){
                    uploader.cancel()
                    expensePostValue.onDownloadUploadError(e)
                }
            }

            override fun onFailure(call: Call<ResponseBodyResult>, t: Throwable) {
                uploader.cancel()
                expensePostValue.onDownloadUploadError(t)
            }

        })
    }

    /**
     * Builds the upload payload: the expense's unique id, the acting username, approve as "1" for
     * approval or "2" for rejection, and a date from DateTimeUtils.getDateTime().
     */
    private fun expenseJson(data: ExpenseInfoList, username: String, isApprove: Boolean): JSONObject{
        val json = JSONObject()
        json.put("user_expense_unique_id", data.userExpenseUniqueId)
        json.put("username", username)
        if(isApprove){
            json.put("approve", "1")
        }else{
            json.put("approve", "2")
        }
        json.put("date", DateTimeUtils.getDateTime())
        return json
    }

    /**
     * getExpenseList reports through onDownloadSuccess and uploadExpense through onUploadSuccess;
     * both send network failures and thrown exceptions to onDownloadUploadError.
     */
    interface ExpensePostValue{
        fun onDownloadSuccess(
            expenseInfoListValue: List<ExpenseInfoList>?,
            totalPageValue: Int,
            totalCurrentPageDataCount: Int,
            totalDataCount: Int
        )
        fun onDownloadUploadError(throwable: Throwable)
        fun onUploadSuccess(data: ResponseBodyResult)
    }
}
