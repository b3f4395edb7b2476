/*
 * Saves a Vaof transaction. It follows the same flow as the Baof view model but sends no images.
 * The caller assigns vaofFinalizeObject, calls save, and watches isSaving and then saveSuccess.
 * The repository write runs on the IO dispatcher, and its Boolean result, or false on any
 * exception, is posted back on the main dispatcher.
 */
package com.renbedor.android.upsell.view_model

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renbedor.android.upsell.model.VaofFinalizeObject
import com.renbedor.android.upsell.repository.UpsellSavingRepository
import com.renbedor.android.util.FinalizingSettingsUtil
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class UpsellVaofViewModel @Inject constructor(
    private val savingRepository: UpsellSavingRepository
) : ViewModel() {

    /**
     * Read only inside save. An unassigned value surfaces as a caught exception and a false
     * saveSuccess.
     */
    lateinit var vaofFinalizeObject: VaofFinalizeObject

    private val _finalizeSettingUtil = MutableLiveData<FinalizingSettingsUtil.Vaof>()
    val finalizeSettingUtil: LiveData<FinalizingSettingsUtil.Vaof> get() = _finalizeSettingUtil

    // UI State Management
    private val _isSaving = MutableLiveData(false)
    val isSaving: LiveData<Boolean> get() = _isSaving

    private val _saveSuccess = MutableLiveData<Boolean>()
    val saveSuccess: LiveData<Boolean> get() = _saveSuccess

    fun setFinalizeSettings(settings: FinalizingSettingsUtil.Vaof) {
        _finalizeSettingUtil.value = settings
    }

    fun save() {
        viewModelScope.launch {
            _isSaving.value = true
            try {
                // Run heavy I/O operation on background thread using the repository
                val result = withContext(Dispatchers.IO) {
                    savingRepository.saveVaofTransaction(vaofFinalizeObject)
                }
                // This setValue runs on the main thread because withContext has already returned
                // to viewModelScope's dispatcher.
                _saveSuccess.value = result
            } catch (e: Exception) {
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
    fun getPoNumAutomation(): String {
        // Not offloaded to IO. Any work the repository does here blocks the calling thread.
        return savingRepository.generateVaofPoNumber()
    }
}
