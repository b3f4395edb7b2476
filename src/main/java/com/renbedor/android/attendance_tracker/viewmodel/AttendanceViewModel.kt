/*
 * Connects the UI to AttendanceRepository. Each call runs the repository on the IO dispatcher and
 * posts the result to a LiveData field, so callers observe isSuccess and displayData instead of
 * receiving return values.
 */
package com.renbedor.android.attendance_tracker.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.attendance_tracker.repository.AttendanceRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AttendanceViewModel(application: Application) : AndroidViewModel(application) {

    private val attendanceModel: AttendanceRepository
    var isSuccess: MutableLiveData<Pair<Boolean, String>>
    var displayData: MutableLiveData<Pair<String, String>>

    init {
        attendanceModel = AttendanceRepository(application)
        isSuccess = MutableLiveData()
        displayData = MutableLiveData()
    }

    fun attendanceRequest(barcodeResult: String?, type: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            // postValue is used because this coroutine runs off the main thread, where setValue is
            // not allowed.
            isSuccess.postValue(attendanceModel.getBarcodeResult(barcodeResult, type))
        }
    }

    fun loadDetails()  {
        CoroutineScope(Dispatchers.IO).launch {
            // If the table is empty, observers receive ("","").
            displayData.postValue(attendanceModel.data)
        }
    }
}
