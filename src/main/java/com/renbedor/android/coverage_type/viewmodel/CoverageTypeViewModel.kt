/*
 * Exposes coverage type data to the screen: the list of types is loaded on a background thread
 * into a LiveData for observers, while saving and deleting pass straight through to the repository
 * on the caller's thread.
 */
package com.renbedor.android.coverage_type.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.coverage_type.repository.CoverageTypeRepo
import com.renbedor.android.main.Visit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * View model for the coverage type selection
 */
class CoverageTypeViewModel(application: Application) : AndroidViewModel(application) {
    val repository = CoverageTypeRepo(application)

    var mutableCoverageType = MutableLiveData<ArrayList<String>?>()

    /**
     * The repository read runs on an IO thread, so the result goes out through postValue;
     * observers get it only after the main thread dispatches it, and a null list from the
     * repository is posted unchanged.
     */
    fun coverageType() {
        CoroutineScope(Dispatchers.IO).launch {
            mutableCoverageType.postValue(repository.getCoverageType())
        }

    }

    // Save the selected coverage type for the visit
    fun saveCoverage(selectedCoverage: String, visit: Visit?): Pair<String, Boolean> {
        // Runs synchronously on the calling thread and returns the repository's pair unchanged.
        return repository.saveCoverageTypeInputs(selectedCoverage, visit)
    }

    // Delete the coverage type from inputs
    fun deleteCoverageType(visitId: String) {
        return repository.deleteCoverageType(visitId)
    }
}
