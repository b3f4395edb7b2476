/*
 * Builds Sfa2LoginToVisitViewModel with the activity's Application and the given repository, since
 * the default ViewModelProvider factory cannot pass constructor arguments. A request for any other
 * class throws IllegalArgumentException.
 */
package com.renbedor.android.sfa2_login_to_visit.factory

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.renbedor.android.sfa2_login_to_visit.repository.Sfa2LoginToVisitRepository
import com.renbedor.android.sfa2_login_to_visit.view_model.Sfa2LoginToVisitViewModel

class Sfa2LoginToVisitViewModelFactory(
    private val activity: FragmentActivity,
    private val repository: Sfa2LoginToVisitRepository
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(Sfa2LoginToVisitViewModel::class.java)) {
            return Sfa2LoginToVisitViewModel(activity.application, repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
