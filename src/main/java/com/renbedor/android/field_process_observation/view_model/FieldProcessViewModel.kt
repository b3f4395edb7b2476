/*
 * Exposes assigned branches to the UI. getAudienceBranchAssignment reads the stored company id,
 * runs the repository fetch on an IO coroutine and posts the result into private MutableLiveData.
 * Observers read that LiveData through the read-only branchLiveData. The OnDownloadBranchComplete
 * listener is handed straight to the repository, so its callbacks run on the IO thread.
 */
package com.renbedor.android.field_process_observation.view_model

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.field_process_observation.objects.AudienceAssignedBranches
import com.renbedor.android.field_process_observation.repository.AudienceBranchAssignmentRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FieldProcessViewModel(application: Application): AndroidViewModel(application) {


    val repository = AudienceBranchAssignmentRepository(application)
    private val sharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)


    private var branchData = MutableLiveData<List<AudienceAssignedBranches>>()

    fun getAudienceBranchAssignment(firstName:String,lastName:String,listener: OnDownloadBranchComplete){
        // A missing key yields an empty string, which is then sent to the API as the company id.
        val companyId = sharedPreferences.getString("company_id","")
        CoroutineScope(Dispatchers.IO).launch {
            // postValue is used because this runs off the main thread. All listener calls happen
            // before the list is posted.
            branchData.postValue(repository.getAudienceBranchAssignment(firstName,lastName,companyId!!,listener))
        }

    }

     val branchLiveData: LiveData<List<AudienceAssignedBranches>>
         get() = branchData


    interface OnDownloadBranchComplete{
        fun onLoadData()
    }



}
