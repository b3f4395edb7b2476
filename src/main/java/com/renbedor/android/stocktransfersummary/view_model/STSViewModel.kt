/*
 * Backs the stock transfer summary screens. It loads the products of one request, saves a
 * screenshot bitmap, and pages through locally stored requests by a chosen filter and search text.
 * It also suggests autocomplete values and downloads requests from a server into the local
 * database. Callers set selectedFilter, searchTxtValue and pageNumber before calling loadRequests,
 * which also recomputes totalPage as a side effect. Results reach the UI through LiveData fields,
 * and download reports per-row progress and hands a result string to a callback.
 */
package com.renbedor.android.stocktransfersummary.view_model

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.stocktransfersummary.STSDbModelOfRequest
import com.renbedor.android.stocktransfersummary.STSRequest
import com.renbedor.android.stocktransfersummary.repository.STSRepo
import com.renbedor.android.stocktransfersummary.stsviewrequest.RequestProduct
import com.renbedor.android.stocktransfersummary.stsviewrequest.ViewRequestDbModel
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.ResponseUtil
import com.renbedor.android.util.StorageUtils
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class STSViewModel(application: Application): AndroidViewModel(application) {
    /**
     * The writable handle is passed into STSRepo, so both share one connection.
     */
    private val database: SQLiteDatabase = RenbedorDatabase.getInstance(application).writableDatabase
    private val sharedPref: SharedPreferences = application.applicationContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    private val repository = STSRepo(database, application)
    private val viewRequestDbModel = ViewRequestDbModel(application)

    val productRequest = MutableLiveData<List<RequestProduct>>()
    val bitmap = MutableLiveData<Bitmap>()
    /**
     * Set to false at once for a null image, otherwise posted from a background thread with the
     * repository's save result.
     */
    var success = MutableLiveData<Boolean>()
    var progress = MutableLiveData<Pair<Int, Int>>()
    /**
     * Must be set before saveImage, which passes it as the file name under path.
     */
    var imageName: String = ""
    val path = StorageUtils().renbedorDir(application, "RenbedorAndroid" + File.separator + ".sts_screenshots", "").absolutePath

    var requestId = ""
    /**
     * Cancelling this job stops work in every scope built with it, but not the ad hoc scopes
     * created in loadProduct and saveImage.
     */
    private val job = Job()
    private val scopeMainThread = CoroutineScope(Dispatchers.Main + job)
    private val scopeIO = CoroutineScope(Dispatchers.IO + job)
    var visit: Visit? = null
    private val mDbModelOfTransaction = STSDbModelOfRequest(application)

    var requestList = MutableLiveData<List<STSRequest>>()
    /**
     * Compared by exact string in loadRequests and getAutoComplete; "No Filter" and any other
     * unmatched text fall to the unfiltered branch.
     */
    var selectedFilter = "No Filter"
    /**
     * One-based; each page holds 10 rows.
     */
    var pageNumber = 1
    var totalPage = 1
    var searchTxtValue = ""

    /**
     * Remembers the id, then queries off the main thread and uses postValue, which is allowed from
     * a background thread.
     */
    fun loadProduct(requestId: String) {
        this.requestId = requestId
        CoroutineScope(Dispatchers.IO).launch {
            val products: List<RequestProduct> = viewRequestDbModel.getAllRequestedProduct(requestId)
            productRequest.postValue(products)
        }
    }

    fun saveImage(image: Bitmap?) {
        if (image == null) {
            success.value = false
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            val result = repository.saveBitmapIntoStorage(image, imageName, path)
            success.postValue(result)
        }
    }

    /**
     * Chooses the query for selectedFilter on the IO scope, then sets requestList on the main
     * scope, because setValue must run on the main thread.
     */
    fun loadRequests() {
        scopeIO.launch {
            val requests: List<STSRequest> = when (selectedFilter) {
                "Status" -> {
                    byStatus()
                }
                "Warehouse From" -> {
                    byWarehouseFrom()
                }
                "Date Requested" -> {
                    byDateRequested()
                }
                "Warehouse To" -> {
                    byWarehouseTo()
                }
                "Requested By" -> {
                    byRequestedBy()
                }
                else -> {
                    allTransaction()
                }
            }
            scopeMainThread.launch {
                requestList.value = requests
            }
        }
    }
    private fun allTransaction(): List<STSRequest> {
        // Rows to skip: page 3 gives (3-1)*10 = 20.
        val offset = (pageNumber-1)*10
        totalPage = totalPage(mDbModelOfTransaction.countAllNoFilter())
        return mDbModelOfTransaction.getAllRequests(offset)
    }

    private fun byStatus(): List<STSRequest> {
        val offset = (pageNumber-1)*10
        totalPage = totalPage(mDbModelOfTransaction.countByStatus(searchTxtValue))
        return mDbModelOfTransaction.getRequestsByStatus(offset, searchTxtValue)
    }

    private fun byRequestedBy(): List<STSRequest> {
        val offset = (pageNumber-1)*10
        totalPage = totalPage(mDbModelOfTransaction.countRequestByRequestedBy(searchTxtValue))
        return mDbModelOfTransaction.getRequestByRequestedBy(offset, searchTxtValue)
    }

    private fun byWarehouseFrom(): List<STSRequest> {
        val offset = (pageNumber-1)*10
        totalPage = totalPage(mDbModelOfTransaction.countRequestByWarehouseFrom(searchTxtValue))
        return mDbModelOfTransaction.getRequestByWarehouseFrom(offset, searchTxtValue)
    }

    private fun byWarehouseTo(): List<STSRequest> {
        val offset = (pageNumber-1)*10
        totalPage = totalPage(mDbModelOfTransaction.countRequestByWarehouseTo(searchTxtValue))
        return mDbModelOfTransaction.getRequestByWarehouseTo(offset, searchTxtValue)
    }

    private fun byDateRequested(): List<STSRequest> {
        val offset = (pageNumber-1)*10
        var dateFrom = ""
        var dateTo = ""
        // Expects the text as two 10-character dates with one separator character between them.
        // The first ten characters become dateFrom, and everything from index 11 on becomes
        // dateTo. Empty text passes two empty strings to both queries.
        if (searchTxtValue.isNotEmpty()) {
            dateFrom = searchTxtValue.substring(0, 10)
            dateTo = searchTxtValue.substring(11)
        }
        totalPage = totalPage(mDbModelOfTransaction.countByDateRequested(dateFrom, dateTo))
        return mDbModelOfTransaction.getRequestByDateRequested(offset, dateFrom, dateTo)
    }

    /**
     * Ceiling of count over 10: 25 gives 2 + 1 = 3, 30 gives 3 + 0 = 3, and 0 gives 0.
     */
    private fun totalPage(productCount: Int): Int {
        return productCount / 10 + when (if (productCount % 10 == 0) {0} else {1}) {
            1 -> 1
            else -> 0
        }
    }

    /**
     * Runs the suggestion queries on the caller's thread. "Date Requested" and unfiltered modes
     * return an empty array.
     */
    fun getAutoComplete(): Array<String> {
        return when (selectedFilter) {
            "Status" -> {
                getStatusSuggestions(searchTxtValue)
            }
            "Warehouse From" -> {
                mDbModelOfTransaction.getWarehouseFromSuggestion(searchTxtValue).toTypedArray()
            }
            "Warehouse To" -> {
                mDbModelOfTransaction.getWarehouseToSuggestion(searchTxtValue).toTypedArray()
            }
            "Requested By" -> {
                mDbModelOfTransaction.getRequestedBySuggestion(searchTxtValue).toTypedArray()
            }
            else -> {
                arrayOf()
            }
        }
    }

    /**
     * Filters a fixed list of four statuses with a case-insensitive contains match. Empty search
     * text keeps all four, because indexOf of "" is 0.
     */
    private fun getStatusSuggestions(searchTextValue: String): Array<String> {
        val result = ArrayList<String>()

        if (like("New", "%$searchTextValue%")) result.add("New")
        if (like("Pending", "%$searchTextValue%")) result.add("Pending")
        if (like("Approved/Transferred", "%$searchTextValue%")) result.add("Approved/Transferred")
        if (like("Cancelled", "%$searchTextValue%")) result.add("Cancelled")
        return result.toTypedArray()
    }

    /**
     * Mimics a LIKE pattern and returns false when either argument is null. Percent signs at both
     * ends give a case-insensitive substring test. A leading sign alone gives a case-sensitive
     * endsWith, and a trailing sign alone gives a case-sensitive startsWith. Otherwise the strings
     * must be equal. Every % in the pattern is removed before comparing, inner ones included.
     */
    fun like(toBeCompare: String?, by: String?): Boolean {
        if (by == null || toBeCompare == null) return false
        return if (by.startsWith("%") && by.endsWith("%")) toBeCompare.lowercase(Locale.ROOT).indexOf(by.replace("%", "").lowercase(Locale.ROOT)) >= 0
        else if (by.startsWith("%")) toBeCompare.endsWith(by.replace("%", ""))
        else if (by.endsWith("%")) toBeCompare.startsWith(by.replace("%", ""))
        else toBeCompare == by.replace("%", "")
    }

    /**
     * All three download scopes share job, so cancelling it also stops a download in progress.
     */
    private val scopeIODownload = CoroutineScope(Dispatchers.IO + job)
    private val scopeMainDownload = CoroutineScope(Dispatchers.Main + job)
    private val scopeMainThreadDownload = CoroutineScope(Dispatchers.Main + job)

    /**
     * Reads and decrypts the stored username and password, adds the company id and the last
     * download time, and starts at page 0. The callback runs on the main thread with either
     * "success" or the server's error message.
     */
    fun download(ls: (String) -> Unit) {
        val mUsername = AesHelper.decrypt(sharedPref.getString("username", null))
        val companyId: String? = sharedPref.getString("company_id", "")
        val lastDownloadDateTime: String? = sharedPref.getString("str_last_download_date_time", "0000-00-00 00:00:00")
        val password = AesHelper.decrypt(sharedPref.getString("password", null))

        val params = HashMap<String, String>()
        params["username"] = mUsername
        params["password"] = password
        params["company_id"] = companyId ?: ""
        // Falls back to the same default as the preference read when the stored value is null.
        params["last_download_date_time"] = lastDownloadDateTime ?: "0000-00-00 00:00:00"

        scopeIODownload.launch {
            val downloadResult = startDownload(0, params)
            scopeMainDownload.launch {
                ls(downloadResult)
            }
        }
    }

    /**
     * Downloads one page and stores every request in it. It then recurses into the next page until
     * current_page reaches total_page, so the call depth grows with the page count. An error on
     * any page stops the chain and returns that page's message, and rows saved from earlier pages
     * stay stored.
     */
    private fun startDownload(pageNumber: Int, params: HashMap<String, String>): String {
        // Page 0 omits the query parameter, and later pages pass their number explicitly.
        val url = if (pageNumber > 0) "https://api.vendor-portal.example/api/DownloadStockTransfer/downloadRequest?page=$pageNumber"
            else "https://api.vendor-portal.example/api/DownloadStockTransfer/downloadRequest"
        val result = ResponseUtil.post(url, params)
        if (result.getBoolean("has_error")) {
            return result.getString("message")
        }

        val response = JSONObject(result.getString("response"))
        val array: JSONArray = response.getJSONArray("requests")
        val totalPage: Int = response.getInt("total_page")
        var currentPage = response.getInt("current_page")
        val currentServerDateTime: String = response.getString("current_server_date")
        val totalData = response.getInt("total_data_count")
        val limit: Int = response.getInt("limit")

        // Continues the count across pages: on page 2 with a limit of 50, counting starts at 50,
        // so the first row reports 51 of total_data_count.
        var progressCount = (currentPage-1) * limit
        for (a in 0 until array.length()) {
            //save to db
            mDbModelOfTransaction.saveTruckRequests2(array.getJSONObject(a))
            progress(++progressCount, totalData)
        }

        // Increments before recursing, so the next call requests the page after the one just
        // returned.
        if (currentPage < totalPage) {
            return startDownload(++currentPage, params)
        } else {
            // Records the server time only after the last page, and only when that page held at
            // least one request.
            if (array.length() > 0) mDbModelOfTransaction.saveLastDownloadDateTime(currentServerDateTime)
            return "success"
        }
    }

    /**
     * Launches one main-thread update per row, so progress.value can be set directly rather than
     * posted.
     */
    private fun progress(progressCount: Int, max: Int) {
        scopeMainThreadDownload.launch {
            progress.value = Pair(progressCount, max)
        }
    }

}
