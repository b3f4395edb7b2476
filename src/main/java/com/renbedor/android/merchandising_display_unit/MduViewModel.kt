/*
 * Keeps paging and search state for a list of display units. Callers set visit, columnName,
 * searchValue or pageNumber, then call loadData, which counts matching rows and fetches a 20-row
 * page on an IO coroutine, storing the page count in totalPage and posting the rows to mduLists.
 */
package com.renbedor.android.merchandising_display_unit

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MduViewModel(application: Application) : AndroidViewModel(application){
    private val db = RenbedorDatabase.getInstance(application).writableDatabase
    private val repository = MduRepository(db)
    @Volatile
    var totalPage = 0
    var visit: Visit? = null
    var mduLists = MutableLiveData<List<MerchandisingDisplayUnit>>()
    var pageNumber: Int = 1
    var searchValue = ""
    var columnName = "merchandising_display_unit.branch_code"

    /**
     * The fields are copied first so the background query uses this call's values even if they
     * change meanwhile.
     */
    fun loadData() {
        val page = pageNumber
        val currentVisit = visit
        val column = columnName
        val search = searchValue
        CoroutineScope(Dispatchers.IO).launch {
            // Page 3 gives offset 40.
            val offset = (page-1) * 20
            totalPage = totalPage(repository.getCount(currentVisit, column, search))
            mduLists.postValue(repository.getAllUnits(currentVisit, offset, column, search))
        }
    }

    fun autoComplete(text: String?): Array<String?> {
        // text must not be null, or the call throws before reaching the repository.
        return repository.getAutoComplete(visit, columnName, text!!)
    }

    fun search(searchValue: String) {
        // A new search starts again from the first page.
        pageNumber = 1
        this.searchValue = searchValue
        loadData()
    }

    private fun totalPage(
            productCount: Int, pagination: Int = 20
    ): Int {
        // Rounds up: 45 rows give 2 + 1 = 3 pages, while 40 rows give exactly 2.
        return productCount / pagination + if (productCount % 20 == 0) 0 else 1
    }
}
