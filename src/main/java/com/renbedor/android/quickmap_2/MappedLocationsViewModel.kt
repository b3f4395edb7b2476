/*
 * Holds the mapped-location list as LiveData for the fragment and forwards deletes to the
 * repository. loadData fetches inside viewModelScope and posts the result, so observers receive it
 * on the main thread. isFromStoreMap and visit are plain fields that the fragment fills from its
 * arguments.
 */
package com.renbedor.android.quickmap_2

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renbedor.android.main.Visit
import com.renbedor.android.quickmap_2.model.MappedLocation
import com.renbedor.android.quickmap_2.repository.MappedLocationsRepository
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class MappedLocationsViewModel @Inject constructor(
    private val repository: MappedLocationsRepository
) : ViewModel() {
    val mappedLocations = MutableLiveData<ArrayList<MappedLocation>>()
    var isFromStoreMap: Boolean? = null
    var visit: Visit? = null

    fun loadData() {
        viewModelScope.launch {
            mappedLocations.postValue(repository.getMappedLocations())
        }
    }

    fun delete(quickMap: MappedLocation) {
        repository.deleteQuickMap(quickMap)
    }
}
