/*
 * Fetches the branches assigned to a person in a company through the API service and turns them
 * into a list for FieldProcessViewModel to publish. The view model supplies the names, the company
 * id and a completion listener. The listener's onLoadData is signalled from inside the parsing
 * loop.
 */
package com.renbedor.android.field_process_observation.repository

import android.content.Context

import com.renbedor.android.field_process_observation.objects.AudienceAssignedBranches
import com.renbedor.android.field_process_observation.objects.AudienceBranchAssignments
import com.renbedor.android.field_process_observation.view_model.FieldProcessViewModel
import com.renbedor.android.main.APIClient
import com.renbedor.android.request.APIService

class AudienceBranchAssignmentRepository(val context: Context) {

    /**
     * Resolved from APIClient when the repository is constructed.
     */
    private val apiService: APIService = APIClient.apiService



    /**
     * Returns an empty list when the request fails or the body is null, and the listener is never
     * called in those cases. With a non-empty body, onLoadData fires once per branch, so three
     * branches give three calls before the list is returned.
     */
    suspend fun getAudienceBranchAssignment(firstName:String,
                                            lastName:String,
                                            companyId:String,
                                            listener: FieldProcessViewModel.OnDownloadBranchComplete): List<AudienceAssignedBranches>{


        val data = arrayListOf<AudienceAssignedBranches>()
        // The service takes company id first, then first and last name, which differs from this
        // method's parameter order.
        val response = apiService.getAudienceAssignedBranches(companyId,
                                                            firstName,
                                                                lastName)
        if (response.isSuccessful){
            val body: AudienceBranchAssignments? = response.body()
            body?.let {
                val branches = it.branches
                // An empty branch list still calls the listener once.
                if (branches.isEmpty()){
                    listener.onLoadData()
                }else{
                    for (item in branches){
                        val branchCode = item.branchCode
                        val actCode = item.accountCode
                        val branchName = item.branchName
                        val accountName = item.accountName
                        data.add(AudienceAssignedBranches(branchCode,actCode,branchName,accountName))
                        listener.onLoadData()
                    }

                }
            }
        }
        return data
    }





}
