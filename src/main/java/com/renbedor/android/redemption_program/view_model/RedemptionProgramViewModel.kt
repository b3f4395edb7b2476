/*
 * Fetches the forms for the current visit and the user's group code, and publishes them through
 * the forms LiveData. The group code is read once from the "renbedor" preferences when the view
 * model is built. Set visit before calling loadForms. Each load cancels the job still running, and
 * onCleared cancels the last.
 */
package com.renbedor.android.redemption_program.view_model

import android.app.Application
import android.content.Context.MODE_PRIVATE
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.redemption_program.model.Forms
import com.renbedor.android.redemption_program.repository.RedemptionRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RedemptionProgramViewModel(application: Application) : ViewModel() {
    private val database = RenbedorDatabase.getInstance(application).writableDatabase
    private val repository = RedemptionRepository(database)
    private val pref = application.getSharedPreferences("renbedor", MODE_PRIVATE)
    /**
     * This is empty when the preference is absent, and it is not re-read later.
     */
    private val userGroupCode = pref.getString("user_group_code", "")
    var visit: Visit? = null

    var showLoading = MutableLiveData<Boolean>()
    var forms = MutableLiveData<List<Forms>>()
    var currentTab = 0

    private var job: Job? = null

    var filterShowing = false

    fun loadForms() {
        showLoading.value = true
        job?.cancel()
        job = CoroutineScope(Dispatchers.IO).launch {
            // If visit is still null, it is passed to the repository as is.
            val forms = repository.getForms(visit, userGroupCode)
            withContext(Dispatchers.Main) {
                // The qualified name is needed because the local forms value hides this property.
                this@RedemptionProgramViewModel.forms.postValue(forms)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }
}
