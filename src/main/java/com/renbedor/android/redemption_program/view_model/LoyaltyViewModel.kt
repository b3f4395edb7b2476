/*
 * Loads one page of loyalty stickers from the local database, filtered by a search value on a
 * column, and exposes it as LiveData. Callers set pageNumber, searchValue and columnName, then
 * call loadLoyalty or onPageClicked. The query runs on an IO coroutine, which also recomputes
 * totalPage before publishing the page. Each new load cancels the job still running, and onCleared
 * cancels the last one.
 */
package com.renbedor.android.redemption_program.view_model

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.redemption_program.model.LoyaltySticker
import com.renbedor.android.redemption_program.repository.Repository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoyaltyViewModel(application: Application) : ViewModel() {

    private val database = RenbedorDatabase.getInstance(application).writableDatabase
    val repository = Repository(database)
    var pageNumber = 1
    var totalPage = 0
    var searchValue = ""
    var columnName = "branch_name"

    private var job: Job? = null

    var showLoading = MutableLiveData<Boolean>()

    private val _loyaltyStickerList = MutableLiveData<List<LoyaltySticker>>()
    val loyaltyStickerList: LiveData<List<LoyaltySticker>>
        get() = _loyaltyStickerList

    fun loadLoyalty() {
        showLoading.value = true
        job?.cancel()
        job = CoroutineScope(Dispatchers.IO).launch {
            // Pages hold 20 rows and start at 1, so page 3 skips 40 rows.
            val offset = (pageNumber - 1) * 20
            totalPage = totalPage(repository.getTotalPageCount(searchValue, columnName))
            val loyaltySticker = repository.getLoyaltySticker(offset, searchValue, columnName)
            withContext(Dispatchers.Main) {
                _loyaltyStickerList.postValue(loyaltySticker)
            }
        }
    }

    fun onPageClicked(count: Int) {
        // A negative count steps back; pageNumber changes before loadLoyalty reads it.
        pageNumber += count
        loadLoyalty()
    }

    private fun totalPage(productCount: Int, pagination: Int = 20): Int {
        // This rounds up: 41 rows give 2 + 1 = 3 pages, 40 rows give 2, and 0 rows give 0.
        return (productCount / pagination) + if (productCount % 20 == 0) 0 else 1
    }

    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }

}
