/*
 * ViewModel for the count-sheet details screen. It passes reads and writes through
 * CountSheetDetailsRepository and publishes results through LiveData. Product pages load on an IO
 * scope, driven by the paging and filter fields. Uploads go through the repository, which reports
 * back through the SaveCountSheetCallback methods this class implements. Both coroutine scopes
 * share one Job, so onCleared cancels every load started through them.
 */
package com.renbedor.android.countsheet_details.viewmodel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.countsheet_details.CountSheetConstant
import com.renbedor.android.countsheet_details.model.CountSheet
import com.renbedor.android.countsheet_details.model.CountSheetPrintPreview
import com.renbedor.android.countsheet_details.model.CountSheetUom
import com.renbedor.android.countsheet_details.model.ResponseCountSheet
import com.renbedor.android.countsheet_details.repository.CountSheetDetailsRepository
import com.renbedor.android.main.APIClient
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.request.APIService
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.widgets.CustomProgress

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CountSheetViewModel(application: Application) : AndroidViewModel(application),
    CountSheetDetailsRepository.SaveCountSheetCallback {
    private companion object {
        const val EMPTY = ""
        const val ITEM_PER_PAGE = 20
    }
    private val repository: CountSheetDetailsRepository = CountSheetDetailsRepository(
        RenbedorDatabase.getInstance(application).writableDatabase, application
    )
    /**
     * lateinit, so it throws if read before a caller assigns it.
     */
    lateinit var customProgress: CustomProgress
    var totalPage = 0
    var visit: Visit? = null
    private val sharedPreferences : SharedPreferences
    /**
     * Parent of both scopes below; cancelling it in onCleared stops their coroutines.
     */
    private val job : CompletableJob = Job()
    private val scopeMainThread : CoroutineScope = CoroutineScope(job + Dispatchers.Main)
    private val scopeIO : CoroutineScope = CoroutineScope(job + Dispatchers.IO)
    /**
     * Holds the latest page load, so a new request can cancel one still running.
     */
    private var loadJob : Job? = null
    private var countSheet : MutableLiveData<ArrayList<CountSheet>> = MutableLiveData()
    val apiService : APIService
    val countSheetProductData: LiveData<ArrayList<CountSheet>>


    fun saveCountSheetDetails(countSheetNumber: String, plateNumber: String) {
        // apply() queues the write to disk without blocking the caller.
        val editor = sharedPreferences.edit()
        editor.putString("date today", DateTimeUtils.getDate())
        editor.putString("count sheet number", countSheetNumber)
        editor.putString("count sheet plate number", plateNumber)
        editor.apply()
    }

    fun verifyCountSheetCode(code : String) : Boolean{
        return repository.countSheetCode(code)
    }

    fun loadPlateNumbers() : List <String>{
        return repository.truckPlateNumber()
    }


    /**
     * Reads the filter fields and pageNumber when the coroutine runs, so set them before calling.
     */
    fun loadData(){


        //get data from repository with pagination. skip and quantity
        loadJob?.cancel()
        loadJob = scopeIO.launch {
            // One-based page to row offset, e.g. page 3 with 20 per page skips 40 rows.
            val skipSize = (pageNumber - 1)* ITEM_PER_PAGE
            val data = repository.getProductsByDocumentSequence(skipSize, columnName,searchValue, productFilter,productFilterParam)

            //set total page
            totalPage = totalPage(repository.getCount(columnName,searchValue, productFilter,productFilterParam),ITEM_PER_PAGE)

            //publish the page on the main thread
            withContext(Dispatchers.Main) {
                // Switches to the main thread because setValue may only be called there.
                countSheet.value = data
            }

        }

    }

    fun loadPrintData(){
        scopeIO.launch {
            // postValue is used because this runs on an IO thread.
            countSheetForPrintPreview.postValue(repository.getAllProductsCountsheetAfterTemp())
        }
    }

    /**
     * These fields feed the repository's query and count in loadData; changing them does nothing
     * until loadData runs again.
     */
    var columnName : String = "name"
    var pageNumber = 1
    var searchValue = EMPTY
    var searchFilter = "Name"
    var searchFilterIndex = 1

    var productFilter = "Document Sequence"
    var productFilterParam = EMPTY


    /**
     * The count is added with no bounds check, so the caller must keep pageNumber between 1 and
     * totalPage.
     */
    fun onPageClicked(count: Int) {
        //add plus minus to page number
        pageNumber += count

        //load again by page
        loadData()
    }

    /**
     * Rounds the division up, e.g. 45 items gives 2 full pages plus 1 partial, so 3 pages; 40
     * gives exactly 2; 0 items gives 0 pages.
     */
    private fun totalPage(itemCount: Int, itemPerPage: Int): Int {
        var count = 0
        val validatePage = itemCount % itemPerPage == 0
        if (validatePage) count = 0 else count = 1

        return (itemCount / itemPerPage) + count
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    fun saveTempAfterTransaction(uom: CountSheetUom) {
        repository.insertAfterTempCountSheetInventory(uom)
    }

    fun hasTransaction() : Boolean{
        return repository.checkIfHasPreviousTransaction()
    }

    fun clearSuggestedOrderTempTable(){
        repository.clearSuggestedTempTable()
    }

    fun latestDocumentSequence() : String{
        return repository.getLatestDocumentSequence()
    }

    var documentSequenceFilter : MutableLiveData<ArrayList<String>> = MutableLiveData()

    fun documentSequence(){
        // Runs in its own scope, separate from job, so onCleared does not cancel it.
        CoroutineScope(Dispatchers.IO).launch {
            documentSequenceFilter.postValue(repository.getDocumentSequence())
        }
    }

    var responseBodyResult: MutableLiveData<ResponseCountSheet> = MutableLiveData()
    val hasError: MutableLiveData<String> = MutableLiveData()
    fun uploadData(countSheetNumber: String, plateNumber: String) {
        // The !! throws NullPointerException if "company_id" was never saved.
        val user = sharedPreferences.getString("company_id", null)!!
        val generatedSystemId = CountSheetConstant.autoGeneratedSystemId(user)
        // Passes this ViewModel as the callback, so the result arrives in onUploadSuccess or
        // onUploadFailure.
        repository.uploadCountSheet(this, apiService, countSheetNumber, plateNumber, user, generatedSystemId)
    }

    override fun onUploadSuccess(data: ResponseCountSheet) {
        // Uses setValue, so this callback must be invoked on the main thread.
        responseBodyResult.value = data
    }

    override fun onUploadFailure(errorMessage: String) {
        hasError.value = errorMessage
    }


    private var countSheetForPrintPreview : MutableLiveData<ArrayList<CountSheetPrintPreview>> = MutableLiveData()
    val countSheetPrintPreviewData: LiveData<ArrayList<CountSheetPrintPreview>> = countSheetForPrintPreview

    /**
     * Runs after the property initializers above it, in declaration order.
     */
    init {
        countSheetProductData  = countSheet
        apiService = APIClient.getApiService()
        sharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    }

}
