/*
 * Loads pages of visit passes from the API for either the official or the potential view and
 * exposes them through LiveData. downloadData picks the request from viewType. Each request reads
 * the company id and decrypted credentials from shared preferences, runs on an IO coroutine tied
 * to this ViewModel's Job, stores total_page, and posts either the parsed Visit list or an error
 * message. Callers set pageNumber, searchColumn, searchValue and viewType before calling
 * downloadData.
 */
package com.renbedor.android.visit_pass

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.kotlin_extention.loopStringGetJsonObject
import com.renbedor.android.main.APIClient
import com.renbedor.android.main.Visit
import com.renbedor.android.request.APIService
import com.renbedor.android.util.AesHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

class VisitPassViewModel (application: Application) : AndroidViewModel(application) {
    private val apiService: APIService = APIClient.getApiService()
    private val sharedPreferences: SharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    /**
     * Parent of every launched request, so cancelling it in onCleared stops requests still in
     * flight.
     */
    private val job = Job()
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    /**
     * Sent unchanged with each request, while totalPage is overwritten from each response.
     */
    var pageNumber = 1
    var temporaryPageNumber = 1
    var totalPage = 0
    var searchColumn = "Account Code"
    var searchValue = ""

    var viewType = 0 //0 - Official, 1 - Potential
    var temporaryViewType = 0

    /**
     * Each page replaces the list wholesale; postValue is used because the writes happen on an IO
     * thread.
     */
    var visitPassList = MutableLiveData<ArrayList<Visit>>()
    var errorMessage = MutableLiveData<String?>()

    fun downloadData(){
        if(viewType == 0) downloadOfficial()
        else downloadPotential()
    }

    private fun downloadOfficial(){
        val companyId = sharedPreferences.getString("company_id", "")!!
        // Credentials are stored encrypted and are decrypted here, before the coroutine starts.
        val userName = AesHelper.decrypt(sharedPreferences.getString("username", ""))
        val password = AesHelper.decrypt(sharedPreferences.getString("password", ""))

        scopeIO.launch {
            try {
            val response = apiService.getOfficialVisitPass(
                companyId, userName, password, searchValue, searchColumn, pageNumber
            )

                // A successful response with a null body posts nothing, so neither LiveData
                // changes.
                if (response.isSuccessful) {
                    response.body()?.let {
                        val jsonObject = JSONObject(it) //convert string to JSONObject
                        // totalPage is set before the list is posted, so it already matches the
                        // page being delivered.
                        totalPage = jsonObject.getInt("total_page")
                        val jsonArray = jsonObject.getJSONArray("visit") //select data array
                        visitPassList.postValue(parseData(jsonArray))
                    }
                }else{
                    // If there is no error body, null is posted as the message.
                    errorMessage.postValue(response.errorBody()?.string())
                }
            }catch (e : Exception){
                // Any exception, including a JSONException from a missing key, ends up as the
                // error message.
                errorMessage.postValue(e.message)
            }
        }
    }

    /**
     * Maps each official entry: top-level id, code and name become the branch, ClientAccounts
     * becomes the account, and AccountClassifications becomes the classification. Every Visit is
     * marked unscheduled and as a temporary pass, and carries the stored user id and name.
     */
    private fun parseData(jsonArray: JSONArray) : ArrayList<Visit>{
        val tempList = ArrayList<Visit>() //create new ArrayList

        //loop through the json array
        jsonArray.loopStringGetJsonObject { i, jsonObject ->
            val clientAccountObject = jsonObject.getJSONObject("ClientAccounts")
            val accountClassificationObject = jsonObject.getJSONObject("AccountClassifications")

            tempList.add(Visit().apply {
                branchId = jsonObject.getInt("id")
                branchCode = jsonObject.getString("code")
                branchName = jsonObject.getString("name")
                accountId = clientAccountObject.getInt("id")
                accountCode = clientAccountObject.getString("code")
                accountName = clientAccountObject.getString("name")
                // org.json returns the text "null" for a JSON null. For example, {"id": null}
                // gives 0, while {"id": 5} gives 5.
                accountClassificationId = if(accountClassificationObject.getString("id") == "null") 0 else accountClassificationObject.getInt("id")
                accountClassificationName = accountClassificationObject.getString("classification_name")
                accountClassificationCode = accountClassificationObject.getString("classification_code")
                // Falls back to -1 when no user_id has been stored.
                userId = sharedPreferences.getInt("user_id", -1)
                userName = AesHelper.decrypt(sharedPreferences.getString("username", null))
                accountCode2 = ""
                isScheduled = false
                temporaryPass = true
            })
        }
        return tempList
    }

    /**
     * Follows the same flow as downloadOfficial but calls the potential endpoint and uses the flat
     * parser.
     */
    private fun downloadPotential() {
        val companyId = sharedPreferences.getString("company_id", "")!!
        val userName = AesHelper.decrypt(sharedPreferences.getString("username", ""))
        val password = AesHelper.decrypt(sharedPreferences.getString("password", ""))

        scopeIO.launch {
            try {
            val response = apiService.getPotentialVisitPass(
                companyId, userName, password, searchValue, searchColumn, pageNumber
            )

                if (response.isSuccessful) {
                    response.body()?.let {
                        Log.d("PAO", it)
                        val jsonObject = JSONObject(it)
                        totalPage = jsonObject.getInt("total_page")
                        val jsonArray = jsonObject.getJSONArray("visit")

                        visitPassList.postValue(parseVisitPotential(jsonArray))
                    }
                }else{

                    errorMessage.postValue(response.errorBody()?.string())
                }
            }catch (e : Exception){
                e.printStackTrace()
                errorMessage.postValue(e.message)
            }
        }
    }

    /**
     * Potential records are flat and carry no ids, so branchId and accountId are both set to -1.
     */
    private fun parseVisitPotential(jsonArray: JSONArray) : ArrayList<Visit>{
        val tempList = ArrayList<Visit>()

        //loop through jsonArray
        jsonArray.loopStringGetJsonObject { i, jsonObject ->
            tempList.add(Visit().apply {
                branchId = -1
                branchCode = jsonObject.getString("branch_code")
                branchName = jsonObject.getString("branch_name")
                accountId = -1
                accountCode = jsonObject.getString("account_code")
                accountName = jsonObject.getString("account_name")
                // No null check is made here, so a JSON null classification_id makes getInt throw
                // and the page reports an error.
                accountClassificationId = jsonObject.getInt("classification_id")
                accountClassificationName = jsonObject.getString("account_type")
                accountClassificationCode = jsonObject.getString("classification_code")
                userId = sharedPreferences.getInt("user_id", -1)
                userName = AesHelper.decrypt(sharedPreferences.getString("username", null))
                accountCode2 = ""
                isScheduled = false
                temporaryPass = true
            })
        }
        return tempList
    }
}
