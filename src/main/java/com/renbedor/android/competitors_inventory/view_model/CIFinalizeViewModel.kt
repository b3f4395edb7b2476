/*
 * Saves the additional info together with the products and visit that the caller assigned
 * beforehand, and reports the outcome through saveSuccess. The products and visit fields are plain
 * mutable properties, so they must be set before save is called. save runs the repository call in
 * viewModelScope and posts true on success or false on any exception.
 */
package com.renbedor.android.competitors_inventory.view_model

import dagger.hilt.android.lifecycle.HiltViewModel
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renbedor.android.competitors_inventory.model.CompetitorsInventoryAdditionalInfoModel
import com.renbedor.android.competitors_inventory.model.CompetitorsInventoryProductsModel
import com.renbedor.android.competitors_inventory.repository.CompetitorsInventoryRepo
import com.renbedor.android.main.Visit
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class CIFinalizeViewModel @Inject constructor(
    private val repo: CompetitorsInventoryRepo
) : ViewModel() {

    var visit: Visit? = null
    var products: ArrayList<CompetitorsInventoryProductsModel>? = null

    private val _saveSuccess = MutableLiveData<Boolean>()
    val saveSuccess: MutableLiveData<Boolean> = _saveSuccess

    fun save(info: CompetitorsInventoryAdditionalInfoModel) {
        viewModelScope.launch {
            try {
                // When products was never set, the coroutine ends without posting anything, so
                // observers of saveSuccess receive neither true nor false.
                val products = products ?: return@launch
                repo.save(info, products, visit)
                _saveSuccess.postValue(true)
            } catch (e: Exception) {
                Log.e("CIFinalizeViewModel", "Save error: ${e.message}", e)
                _saveSuccess.postValue(false)
            }
        }
    }
}
