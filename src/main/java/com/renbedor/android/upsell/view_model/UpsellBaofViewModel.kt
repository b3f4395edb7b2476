/*
 * Saves a Baof transaction for the upsell flow. The caller assigns baofFinalizeObject, calls save
 * with the captured images, and observes isSaving and saveSuccess. The repository write runs on
 * the IO dispatcher, while the LiveData updates happen on viewModelScope's main dispatcher.
 * Finalize settings are only held in LiveData for observers.
 */
package com.renbedor.android.upsell.view_model

import dagger.hilt.android.lifecycle.HiltViewModel
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renbedor.android.baof_new_layout.model.BaofFinalizeObject
import com.renbedor.android.upsell.repository.UpsellSavingRepository
import com.renbedor.android.util.FinalizingSettingsUtil
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class UpsellBaofViewModel @Inject constructor(
    private val savingRepository: UpsellSavingRepository
) : ViewModel() {

    /**
     * Must be assigned before save. If it is not, reading it inside save throws
     * UninitializedPropertyAccessException, which the catch turns into saveSuccess false.
     */
    lateinit var baofFinalizeObject: BaofFinalizeObject

    private val _finalizeSettingUtil = MutableLiveData<FinalizingSettingsUtil.Baof>()
    val finalizeSettingUtil: LiveData<FinalizingSettingsUtil.Baof> get() = _finalizeSettingUtil
    
    // UI State Management
    private val _isSaving = MutableLiveData(false)
    val isSaving: LiveData<Boolean> get() = _isSaving

    /**
     * Starts with no value, so observers get nothing until the first save finishes. Each save then
     * sets it again, even when the result repeats.
     */
    private val _saveSuccess = MutableLiveData<Boolean>()
    val saveSuccess: LiveData<Boolean> get() = _saveSuccess

    fun setFinalizeSettings(settings: FinalizingSettingsUtil.Baof) {
        _finalizeSettingUtil.value = settings
    }

    fun save(images: List<Bitmap>) {
        viewModelScope.launch {
            _isSaving.value = true
            try {
                // Run heavy I/O operation on background thread using the repository
                val result = withContext(Dispatchers.IO) {
                    savingRepository.saveBaofTransaction(baofFinalizeObject, images)
                }
                _saveSuccess.value = result
            } catch (e: Exception) {
                // Any exception from the repository becomes a plain false result; its details only
                // reach the log.
                e.printStackTrace()
                _saveSuccess.value = false
            } finally {
                _isSaving.value = false
            }
        }
    }

    /**
     * Delegated method for Auto-generation
     */
    fun getPoNumAutomation(): Pair<Int, String?> {
        // Runs synchronously on the caller's thread, unlike save, and returns the repository's
        // pair unchanged.
        return savingRepository.generatePurchaseOrderNumber()
    }
}
