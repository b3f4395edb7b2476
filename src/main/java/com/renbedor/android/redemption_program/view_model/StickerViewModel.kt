/*
 * Loads one page of loyalty stickers from the local database on a background coroutine and
 * publishes it through stickerList. Callers set pageNumber, searchValue or columnName, then call
 * loadSticker or onPageClicked. totalPage is recomputed from the matching row count on every load.
 */
package com.renbedor.android.redemption_program.view_model

import android.app.Application
import android.database.sqlite.SQLiteDatabase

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

class StickerViewModel(application: Application) : ViewModel() {

    private val database: SQLiteDatabase = RenbedorDatabase.getInstance(application).writableDatabase
    val repository = Repository(database)

    var pageNumber = 1
    var totalPage = 0
    var searchValue = ""
    var columnName = "branch_name"

    var showLoading = MutableLiveData<Boolean>()

    private val _stickerList = MutableLiveData<List<LoyaltySticker>>()
    val stickerList: LiveData<List<LoyaltySticker>> get() = _stickerList
    private var job: Job? = null

    fun loadSticker() {
        showLoading.value = true
        // Cancelling the previous job first keeps an older request from posting its list after a
        // newer one has been started.
        job?.cancel()
        job = CoroutineScope(Dispatchers.IO).launch {
            val limit = 20
            // Pages are 1-based. For example, page 3 with a limit of 20 gives an offset of 40.
            val offset = (pageNumber - 1) * limit
            val rowCount = repository.getTotalPageCount(searchValue, columnName)
            totalPage = totalPage(rowCount)
            val stickerList = repository.getLoyaltySticker(offset, searchValue, columnName)
            withContext(Dispatchers.Main) {
                _stickerList.postValue(stickerList)
            }
        }
    }

    /**
     * count is added as a step, so the table arrows pass -1 or +1 to move one page and reload.
     */
    fun onPageClicked(count: Int) {
        pageNumber += count
        loadSticker()
    }

    private fun totalPage(productCount: Int, pagination: Int = 20): Int {
        // Rounds up: 45 rows give 45/20 = 2, plus 1 for the remainder, so 3 pages, while 40 rows
        // give exactly 2.
        return (productCount / pagination) + if (productCount % 20 == 0) 0 else 1
    }

    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }
}
