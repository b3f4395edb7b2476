/*
 * Runs the product inventory screen's logic: it pages locally stored products, asks the remote API
 * to compute results for the selected product codes, and stores those results through a
 * repository. timMain must be assigned and initTimRepo called before the other methods, since both
 * are lateinit-backed. Background work runs in scopeIO and is cancelled in onCleared.
 * generateUniqueId links the rows written by save with those counted by productCount and removed
 * by onCancelDelete.
 */
package com.renbedor.android.trade_inventory_management

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.main.APIClient
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.trade_inventory_management.model.ResponseTim
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class TimViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Passed to the repository on save, which may post to it.
     */
    var updateCount = MutableLiveData<Boolean>()
    private val job = Job()
    val scopeIO = CoroutineScope(job + Dispatchers.IO)
    val apiService = APIClient.apiService
    val timList = MutableLiveData<List<ResponseTim>>()
    private val context: Application = application

    // Sqlite database initialization
    private val database = RenbedorDatabase.getInstance(application).writableDatabase
    val product = MutableLiveData<List<TIMObjectOfProduct>>()
    private val repository = TIMDbModelOfProductV2()

    //SharedPreferences
    private val sharedPreferences = application.getSharedPreferences("renbedor",
        Context.MODE_PRIVATE)
    /**
     * Credentials are read and decrypted once at construction and reused for every compute
     * request.
     */
    private val username = AesHelper.decrypt(sharedPreferences.getString("username", ""))
    private val password = AesHelper.decrypt(sharedPreferences.getString("password", ""))
    private val companyId = sharedPreferences.getString("company_id", "")!!
    private val userId = sharedPreferences.getInt("user_id", 0)!!

    // Pagination
    var totalPage = 1
    var currentPage = 1
    var totalProducts = 0
    /**
     * Evaluated once at construction, so with currentPage at 1 it is 0; later changes to
     * currentPage do not recompute it.
     */
    var startingIndex = (currentPage - 1) * 20
    var processProductCount = 0

    // Currently selected products
    var productCodeList = mutableListOf<String>("")

    // Repository class
    private lateinit var timRepository: TimRepository

    lateinit var timMain: TIMMain

    /**
     * Built once per view model from timestamp, user id and company id, so every save, count and
     * delete in this instance shares one key.
     */
    val generateUniqueId =
        DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat() + userId + companyId

    var success = MutableLiveData<Boolean>()
    var errorMsg = MutableLiveData<String>()

    /**
     * Must run after timMain is set, because the repository takes it at creation.
     */
    fun initTimRepo() {
        timRepository = TimRepository(timMain, database, sharedPreferences)
        repository.setDatabase(context, database)
    }

    /**
     * The count runs on the calling thread, while the page fetch runs on the IO scope and is
     * posted to product.
     */
    fun loadProducts() {
        totalProducts = repository.countAll("", timMain.columnName)
        totalPage = getTotalPage(totalProducts, 20)

        scopeIO.launch {

            val products = repository.getAllProducts(
                startingIndex,
                timMain.selectedDefaultUom,
                "",
                timMain.columnName,
                timMain.visitObjectsMain.accountCode,
                timMain.visitObjectsMain.branchCode,
                timMain.bufferStockDay,
                timMain.mSelectedUomMode
            )

            product.postValue(products)
        }
    }

    /**
     * Wraps each selected code as an object with a product_item_code key, and sends the resulting
     * JSON array as text.
     */
    fun compute() {

        if (productCodeList.isEmpty()) return

        val jsonArray = JSONArray()
        var jObj: JSONObject

        for (data in productCodeList) {

            jObj = JSONObject()
            jObj.put("product_item_code", data)

            jsonArray.put(jObj)
        }

        scopeIO.launch {
            try {

                val response = apiService.getDownloadTim(
                    companyId,
                    username,
                    password,
                    timMain.selectedRecordDate,
                    timMain.visitObjectsMain.accountCode,
                    timMain.visitObjectsMain.branchCode,
                    "${timMain.selectedAverageOfftake}",
                    "${timMain.offtakeComputationSetting}",
                    "$jsonArray",
                    timMain.customSelectedDate.toString()
                )

                // A successful body, which may be null, goes to timList. Failures post the error
                // body text, or the exception message from the catch.
                if (response.isSuccessful)
                    timList.postValue(response.body())
                else
                    errorMsg.postValue("${response.errorBody()?.string()}")


            } catch (e: Exception) {
                errorMsg.postValue(e.message)
            }
        }
    }

    /**
     * Runs on the calling thread and posts whatever the repository returns.
     */
    fun save(responseTim: List<ResponseTim>) {
        success.postValue(
            timRepository.saveToDatabase(
                generateUniqueId,
                responseTim,
                product,
                updateCount
            )
        )
    }

    fun productCount(): Int = timRepository.productCount(generateUniqueId)

    fun onCancelDelete() {
        timRepository.delete(generateUniqueId)
    }

    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }

    fun getTotalPage(productCount: Int, pagination: Int): Int {

        // Rounds up: 45 products at 20 per page gives 2 plus 1 for the remainder, so 3 pages. 40
        // gives 2, and 0 gives 0.
        return productCount / pagination + if (!(productCount % pagination == 0)) {
            1
        } else {
            0
        }
    }
}
