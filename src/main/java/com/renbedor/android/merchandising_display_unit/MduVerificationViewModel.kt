package com.renbedor.android.merchandising_display_unit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State of the MDU verification screen: the verification being filled in and the last location
 * acquired. activity_mdu_verifications binds to the verification through getMduVerification()
 * (a LiveData, so the note labels refresh whenever a note dialog stores the verification again);
 * the activity reads and assigns it as the plain property mduVerification.
 */
class MduVerificationViewModel : ViewModel() {

    private val _mduVerification = MutableLiveData(MduVerification())

    var mduVerification: MduVerification
        @JvmName("getMduVerificationValue")
        get() = _mduVerification.value ?: MduVerification()
        set(value) {
            _mduVerification.value = value
        }

    var latitude: Double = 0.0
    var longitude: Double = 0.0

    fun getMduVerification(): LiveData<MduVerification> = _mduVerification
}
