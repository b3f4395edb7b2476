/*
 * Supplies Sfa2LoggedInDashboardViewModel to ViewModelProvider with the preferences and repository
 * it was given, since that view model's constructor takes arguments a default factory cannot pass.
 */
package com.renbedor.android.user_performance_dashboard.factory

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renbedor.android.user_performance_dashboard.repository.Sfa2LoggedInDashboardRepository
import com.renbedor.android.user_performance_dashboard.viewmodel.Sfa2LoggedInDashboardViewModel

class Sfa2LoggedInDashboardFactory(
    private val sharedPreferences: SharedPreferences,
    private val repository: Sfa2LoggedInDashboardRepository
): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(Sfa2LoggedInDashboardViewModel::class.java)) {
            // The unchecked cast to T holds because the assignability check above passed.
            return Sfa2LoggedInDashboardViewModel(sharedPreferences, repository) as T
        }
        // Any other requested class ends here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
