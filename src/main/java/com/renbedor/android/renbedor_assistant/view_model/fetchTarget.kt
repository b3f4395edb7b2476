/*
 * Fetches sales targets for a view type and time frame, sending the visit's branch code, or an
 * empty string when either the visit or its branch code is null.
 */
package com.renbedor.android.renbedor_assistant.view_model

import com.renbedor.android.renbedor_assistant.model.TargetSales

suspend fun RenbedorAssistantViewModel.fetchTarget(
    viewType: String ,
    timeFrame: String
): List<TargetSales> {
    return targetRepository.getTarget(
        viewType = viewType,
        branchCode = visit?.getBranchCode()?: "",
        timeFrame = timeFrame
    )
}
