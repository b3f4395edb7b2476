/*
 * Backs a paged history screen for one loyalty sticker, reading and writing through
 * HistoryLogsRepository on a writable database handle. Each loader starts work on Dispatchers.IO,
 * cancels the earlier job of the same kind, and posts its result to LiveData that the screen
 * observes. Callers must assign loyaltySticker before any loader runs. The redeemed total must
 * also be loaded before updateTotalScoreOrValue or updateRedeemable, which both subtract it with a
 * non-null assertion. A redemption passes through onRedeemButtonClicked and then saveRedeemed, and
 * fromLoyalty switches both the queries and the error texts between points and value.
 */
package com.renbedor.android.redemption_program.view_model

import android.app.Application
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.renbedor.android.R
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.redemption_program.model.History
import com.renbedor.android.redemption_program.model.LoyaltySticker
import com.renbedor.android.redemption_program.repository.HistoryLogsRepository
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils

import java.math.BigDecimal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HistoryLogsViewModel(val application: Application) : ViewModel() {

    private val database = RenbedorDatabase.getInstance(application).writableDatabase
    private val sharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    val username = AesHelper.decrypt(sharedPreferences.getString("username", ""))
    /**
     * A missing id is stored as the text "-1", which then becomes part of every generated
     * redemption id.
     */
    val userId = sharedPreferences.getInt("user_id", -1).toString()
    val companyId = sharedPreferences.getString("company_id", "")

    var fromLoyalty = false
    /**
     * lateinit, so calling any loader before this is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loyaltySticker: LoyaltySticker
    private val repository = HistoryLogsRepository(database)
    var showLoading = MutableLiveData<Boolean>()
    private val _historyList = MutableLiveData<List<History>>()
    val historyList: LiveData<List<History>>
        get() = _historyList
    private val _redeemed = MutableLiveData<Boolean>()
    val redeemed: LiveData<Boolean>
        get() = _redeemed
    private val _totalRedeemed = MutableLiveData<Double>()
    val totalRedeemed: LiveData<Double>
        get() = _totalRedeemed
    private val _total = MutableLiveData<Double>()
    val total: LiveData<Double>
        get() = _total
    private val _redeemable = MutableLiveData<Double>()
    val redeemable: LiveData<Double>
        get() = _redeemable
    private val _showCalculatorEvent = MutableLiveData<Boolean>()
    val showCalculatorEvent: LiveData<Boolean>
        get() = _showCalculatorEvent
    val errorMsg = MutableLiveData<String>()
    var selectedHistory: History? = null
    var selectedHistoryPos: Int? = null
    private val _totalPage = MutableLiveData<Int>()
    val totalPage: LiveData<Int>
        get() = _totalPage
    /**
     * Pages are 1-based, and loadHistory appends rather than replaces whenever this is above 1.
     */
    var currentPage = 1
    var fromLoadingNextPage = false
    private var pageLimit = 20

    /**
     * There is one job per request kind, so a repeated request cancels only its own earlier run
     * and leaves the other kinds running.
     */
    private var job: Job? = null
    private var jobPage: Job? = null
    private var jobTotalRedeemed: Job? = null
    private var jobUpdateTotalOrValue: Job? = null
    private var jobUpdateRedeemable: Job? = null
    private var jobSaveRedeemed: Job? = null

    /**
     * On the JVM the totalPage property already has a getter named getTotalPage, so this function
     * is renamed to avoid a signature clash.
     */
    @JvmName("loadTotalPage")
    fun getTotalPage(){
        // This uses value rather than postValue, so the function must be called on the main
        // thread.
        showLoading.value = true
        jobPage?.cancel()
        jobPage = CoroutineScope(Dispatchers.IO).launch {
            val count = repository.getHistoryLogsTotalPage(loyaltySticker, fromLoyalty, pageLimit)
            withContext(Dispatchers.Main){
                _totalPage.postValue(count)
            }
        }
    }

    fun loadHistory(){
        showLoading.value = true
        job?.cancel()
        job = CoroutineScope(Dispatchers.IO).launch {
            // Pages start at 1
            val offset = (currentPage - 1) * pageLimit
            val logs = repository.getHistoryLogs(loyaltySticker, fromLoyalty, offset, pageLimit)
            withContext(Dispatchers.Main){
                if (currentPage == 1){
                    _historyList.postValue(logs)
                } else {
                    // The list is read on Main so that the new page is appended to the latest list
                    // shown, and an empty list is used if nothing has been loaded yet.
                    val newList = _historyList.value?.toMutableList() ?: mutableListOf()
                    newList.addAll(logs)
                    _historyList.postValue(newList)
                }
            }
        }
    }

    /**
     * Renamed for the same reason as getTotalPage: the totalRedeemed property has a getter with
     * the same JVM name.
     */
    @JvmName("loadTotalRedeemed")
    fun getTotalRedeemed() {
        jobTotalRedeemed?.cancel()
        jobTotalRedeemed = CoroutineScope(Dispatchers.IO).launch {
            val history = repository.getTotalRedeemed(loyaltySticker, fromLoyalty)
            withContext(Dispatchers.Main) {
                _totalRedeemed.postValue(history)
            }
        }
    }

    fun updateTotalScoreOrValue() {
        jobUpdateTotalOrValue?.cancel()
        jobUpdateTotalOrValue = CoroutineScope(Dispatchers.IO).launch {
            val history = repository.getTotalScoreOrValue(loyaltySticker, fromLoyalty)
            // For example, a total of 150.0 with 40.0 already redeemed posts 110.0.
            val result = history - _totalRedeemed.value!!
            withContext(Dispatchers.Main) {
               _total.postValue(result)
            }
        }
    }

    fun updateRedeemable() {
        jobUpdateRedeemable?.cancel()
        jobUpdateRedeemable = CoroutineScope(Dispatchers.IO).launch {
            val history = repository.getTotalRedeemable(loyaltySticker, fromLoyalty)
            val result = history - _totalRedeemed.value!!
            withContext(Dispatchers.Main) {
                _redeemable.postValue(result)
            }
        }
    }

    fun onRedeemButtonClicked() {
        // This is an exact Double comparison. A balance that has not been posted yet is null, so
        // it is not equal to 0.0 and the calculator opens.
        if (_redeemable.value == 0.0){
            val error = if (fromLoyalty){
                application.getString(R.string.redemption_balance_points_error)
            } else {
                application.getString(R.string.redemption_balance_error)
            }
            errorMsg.value = error
        } else {
            _showCalculatorEvent.value = true
        }
    }

    /**
     * The timestamp, user id and company id are joined with no separator.
     */
    fun autoGeneratedId() : String {
        return DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat() + userId + companyId
    }

    fun saveRedeemed(result: BigDecimal) {
        // The Double is converted through its text, so 12.5 becomes BigDecimal 12.5. Entering 13
        // gives the error, while 12.5 is allowed because only a strictly larger amount is
        // rejected.
        if (result > _redeemable.value?.toString()?.toBigDecimal()){
            val error = if (fromLoyalty){
                application.getString(R.string.redemption_input_points_error)
            } else {
                application.getString(R.string.redemption_input_error)
            }
            errorMsg.value = error
        } else {
            showLoading.value = true
            jobSaveRedeemed?.cancel()
            jobSaveRedeemed = CoroutineScope(Dispatchers.IO).launch {
                try {
                    val saved = repository.saveRedeemed(
                        autoGeneratedId(),
                        loyaltySticker,
                        result,
                        fromLoyalty,
                        username
                    )
                    withContext(Dispatchers.Main) {
                        _redeemed.postValue(saved)
                    }
                } catch (e: Exception){
                    _redeemed.postValue(false)
                }
            }
        }
    }

    /**
     * Unlike the loaders, this runs on the caller's thread.
     */
    fun getImageUrl(imageName: String): ArrayList<String> {
        return repository.getImageUrl(imageName)
    }

    /**
     * Only the page count is requested here. The list is fetched again on the next loadHistory
     * call, which replaces the list because the page is back to 1.
     */
    fun reset(){
        currentPage = 1
        getTotalPage()
    }

    /**
     * The jobs run in their own CoroutineScope instances, not a lifecycle-bound scope, so they are
     * cancelled here by hand.
     */
    override fun onCleared() {
        super.onCleared()
        job?.cancel()
        jobSaveRedeemed?.cancel()
        jobPage?.cancel()
        jobTotalRedeemed?.cancel()
        jobUpdateTotalOrValue?.cancel()
        jobUpdateRedeemable?.cancel()
        jobPage?.cancel()
    }

}
