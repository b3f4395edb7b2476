/*
 * Loads the verifications for an MDU code off the main thread and exposes them as read-only
 * LiveData. getMduVerificationList queries the repository on Dispatchers.IO and posts the
 * resulting list to mduVerificationData's observers.
 */
package com.renbedor.android.merchandising_display_unit.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.merchandising_display_unit.MduVerification
import com.renbedor.android.merchandising_display_unit.repository.MduVerificationSummaryRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MduVerificationSummaryViewModel(application: Application): AndroidViewModel(application) {

    private  val repository = MduVerificationSummaryRepository(application)

    private var mduVerification = MutableLiveData<MutableList<MduVerification>>()
    val mduVerificationData: LiveData<MutableList<MduVerification>> = mduVerification

    fun getMduVerificationList(code:String?){
        CoroutineScope(Dispatchers.IO).launch {
            val verificationList = repository.getMduVerificationSummary(code)
            // postValue hands the list to the main thread, and if several posts arrive before it
            // runs, observers see only the last.
            mduVerification.postValue(verificationList)
        }
    }
}
