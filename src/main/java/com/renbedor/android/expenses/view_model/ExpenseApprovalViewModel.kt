/*
 * Reads the stored username and company id, asks the repository for a page of expenses or an
 * approval upload, and receives the results as the repository's listener. Downloaded pages are
 * appended to one growing list that is republished through expenseInfoList. Upload replies go to
 * responseBodyResult and failures go to hasError. Nothing in this class advances pageNumber.
 */
package com.renbedor.android.expenses.view_model

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.expenses.model.ExpenseInfoList
import com.renbedor.android.expenses.model.ResponseBodyResult
import com.renbedor.android.expenses.repository.ExpenseApprovalRepository
import com.renbedor.android.main.APIClient
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.request.APIService
import com.renbedor.android.util.AesHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExpenseApprovalViewModel(application: Application):
    AndroidViewModel(application),
ExpenseApprovalRepository.ExpensePostValue{
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(application).writableDatabase
    private val repository = ExpenseApprovalRepository(db, this)
    private val pref: SharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    val apiService: APIService =  APIClient.getApiService()
    val expenseInfoList = MutableLiveData<List<ExpenseInfoList>>()
    var pageNumber = 1
    var totalPage = 0
    /**
     * Running item count passed to the repository on each load and replaced by the count it
     * reports back.
     */
    var totalCurrentPageData = 0
    var totalData = 0
    var isLoading = false
    var isReset = false
    var responseBodyResult: MutableLiveData<ResponseBodyResult> = MutableLiveData()
    /**
     * Holds every downloaded page and is never cleared here; expenseInfoList receives this same
     * instance each time.
     */
    val list: MutableList<ExpenseInfoList> = mutableListOf()
    val hasError = MutableLiveData<Throwable>()

    fun loadData(){
        isLoading = true
        // Runs the preference read and decryption on the IO dispatcher; the repository call only
        // enqueues, so isLoading stays true until a callback clears it.
        CoroutineScope(Dispatchers.IO).launch {
            val currentPage = pageNumber.toString()
            val username: String = AesHelper.decrypt(pref.getString("username", null))
            val companyId = pref.getString("company_id", null)!!
            repository.getExpenseList(apiService, currentPage, username, companyId, totalCurrentPageData)

        }
    }

    fun uploadData(data: ExpenseInfoList, isApprove: Boolean){
        val username: String = AesHelper.decrypt(pref.getString("username", null))
        val companyId = pref.getString("company_id", null)!!
        repository.uploadExpense(apiService, data, isApprove, username, companyId)
    }

    override fun onUploadSuccess(data: ResponseBodyResult) {
        // LiveData.value may be set only on the main thread, so these callbacks must be delivered
        // there.
        responseBodyResult.value = data
    }

    override fun onDownloadSuccess(
        expenseInfoListValue: List<ExpenseInfoList>?,
        totalPageValue: Int,
        totalCurrentPageDataCount: Int,
        totalDataCount: Int
    ) {
        totalPage = totalPageValue
        totalCurrentPageData = totalCurrentPageDataCount
        totalData = totalDataCount
        isLoading = false
        // A null page adds nothing, but the list is still republished and isLoading is still
        // cleared.
        if(expenseInfoListValue != null) {
            for(items in expenseInfoListValue){
                list.add(items)
            }
        }
        expenseInfoList.value = list

    }

    override fun onDownloadUploadError(throwable: Throwable) {
        hasError.value = throwable
        isLoading = false
    }
}
