/*
 * Loads the store landing page details for a visit off the main thread and exposes them as
 * read-only LiveData. Every load is tied to one Job, which is cancelled when the ViewModel is
 * cleared.
 */
package com.renbedor.android.user_performance_dashboard.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.main.Visit
import com.renbedor.android.user_performance_dashboard.data.StoreLandingPage
import com.renbedor.android.user_performance_dashboard.repository.StoreLandingPageRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StoreLandingPageViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: StoreLandingPageRepository = StoreLandingPageRepository(application)
    private val job = Job()

    private val storeLandingPage = MutableLiveData<StoreLandingPage>()
    /**
     * Exposed as LiveData so observers cannot set it; only loadData writes, through the private
     * backing field.
     */
    val storeLandingPageData: LiveData<StoreLandingPage> = storeLandingPage

    fun loadData(visit: Visit?) {
        // Each call builds a fresh scope on the shared job, so overlapping calls run concurrently
        // and the last one to post wins.
        CoroutineScope(Dispatchers.IO + job).launch {
            // postValue is used because this runs on an IO thread; a null visit is passed to the
            // repository as is.
            storeLandingPage.postValue(repository.getStoreLandingPageDetails(visit))
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels loads launched on this job, and any loadData call after this does not start.
        job.cancel()
    }
}
