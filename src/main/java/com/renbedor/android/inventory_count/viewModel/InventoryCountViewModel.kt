/*
 * Backs the inventory count screen with a writable database handle, two repositories and LiveData
 * for column settings, carried-product tagging results and count progress. Repository calls run on
 * IO coroutines and publish with postValue, so observers receive results on the main thread.
 * allProductsCarried registers this view model as the repository's listener before it starts, so
 * progress reported during tagging arrives in countProgress. productStatusAsCarried is fixed at
 * construction, and while it is false allProductsCarried does nothing.
 */
package com.renbedor.android.inventory_count.viewModel

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.inventory_count.InventoryCountObjectOfProduct
import com.renbedor.android.inventory_count.InventoryMain
import com.renbedor.android.inventory_count.repository.InventoryCountRepo
import com.renbedor.android.inventory_count.repository.SearchFilterRepository
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.tablestructures.GeneralSettingsTable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONException

class InventoryCountViewModel @Throws(JSONException::class)
constructor(application: Application) : AndroidViewModel(application),
    InventoryCountRepo.InventoryCountListener {

    private val database: SQLiteDatabase
    val repository: InventoryCountRepo
    val searchFilterRepository: SearchFilterRepository
    var firstLoad = false

    private var columnSettings: MutableLiveData<ArrayList<String>>
    val productStatusAsCarried: Boolean

    var tagAllProductAsCarried: MutableLiveData<List<InventoryCountObjectOfProduct>>
    var countProgress: MutableLiveData<Pair<Int, Int>>

    init {
        val context: Context = application
        database = RenbedorDatabase.getInstance(context).writableDatabase
        repository = InventoryCountRepo(context)
        searchFilterRepository = SearchFilterRepository(database)

        columnSettings = MutableLiveData()

        tagAllProductAsCarried = MutableLiveData()
        countProgress = MutableLiveData()

        // True only when the repository reports a carried product status and the
        // "default_display_product_status" general setting is on; the call passes false as its
        // third argument.
        productStatusAsCarried = repository.hasCarriedProductStatus() &&
                GeneralSettingsTable.getSettings(
                    context,
                    "default_display_product_status",
                    false
                )
    }

    /**
     * Loads the column settings off the main thread and posts the list into columnSettings.
     */
    fun inventoryCountColumnSettings() {
        CoroutineScope(Dispatchers.IO).launch {
            columnSettings.postValue(repository.getInventoryCountColumnSettings())
        }
    }

    fun allProductsCarried(inventoryMain: InventoryMain, visit: Visit?) {
        if (productStatusAsCarried) {
            // Must be set before the launch, or progress reported by allProductStatusCarried would
            // not reach onInventoryCountProgress.
            repository.listener = this
            CoroutineScope(Dispatchers.IO).launch {
                // Posts the list that allProductStatusCarried returns for the selected date,
                // default UOM, location and optional visit.
                tagAllProductAsCarried.postValue(
                    repository.allProductStatusCarried(
                        inventoryMain.recordInventoryAndTransferSelectedDate,
                        inventoryMain.selectedDefaultUom, inventoryMain.selectedLocation, visit
                    )
                )
            }
        }
    }

    /**
     * The repository can call this from the IO coroutine, so postValue is used rather than
     * setValue; the first value is count and the second totalCount, e.g. (3, 10).
     */
    override fun onInventoryCountProgress(count: Int, totalCount: Int) {
        countProgress.postValue(Pair(count, totalCount))
    }
}
