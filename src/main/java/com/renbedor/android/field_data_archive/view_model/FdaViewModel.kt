/*
 * Exposes the archive list and delete results to the UI as LiveData, running each repository call
 * on the IO dispatcher. The caller sets the visit field before loading or deleting. It selects the
 * branch filter and is passed into the delete log. After a successful delete, the current list is
 * copied without the deleted item instead of being reloaded.
 */
package com.renbedor.android.field_data_archive.view_model

import dagger.hilt.android.lifecycle.HiltViewModel
import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.renbedor.android.field_data_archive.model.Fda
import com.renbedor.android.field_data_archive.repository.FdaRepository
import com.renbedor.android.main.Visit

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class FdaViewModel @Inject constructor(
    private val repository: FdaRepository,
    private val application: Application
) : ViewModel() {

    private val _fda = MutableLiveData<List<Fda>>()
    val fda: LiveData<List<Fda>> get() = _fda

    private val _deleteSuccess = MutableLiveData<Boolean>()
    val deleteSuccess: LiveData<Boolean> get() = _deleteSuccess

    var visit: Visit? = null

    @SuppressLint("NullSafeMutableLiveData")
    fun loadFda() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.loadFda(visit)
            // postValue is needed because this runs off the main thread.
            _fda.postValue(result)
        }
    }

    fun deleteFda(fda: Fda) {
        viewModelScope.launch(Dispatchers.IO) {
            val success = repository.deleteItem(visit, fda, application.applicationContext)
            if (success) {
                // Removes the first element equal to fda from a copy of the current list; if
                // nothing was loaded yet, null is posted.
                _fda.postValue(_fda.value?.toMutableList()?.apply {
                    remove(fda)
                })
            }
            // Posted on failure too, so observers receive false when the delete threw.
            _deleteSuccess.postValue(success)
        }
    }
}
