/*
 * Copies a product for a visit into temporary storage off the main thread and reports whether it
 * worked through success. postValue is used because the repository call runs on an IO coroutine.
 */
package com.renbedor.android.ic_summary

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.main.Visit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ICViewModel(application: Application): AndroidViewModel(application) {
    val repository = ICRepository(application)
    var success = MutableLiveData<Boolean>()

    fun loadProductToTemp(uniqueId: String, visit: Visit) {
        CoroutineScope(Dispatchers.IO).launch {
            success.postValue(repository.transferProductToTemp(uniqueId, visit))
        }
    }
}
