/*
 * Suspends while the repository loads deals for the current visit.
 */
package com.renbedor.android.renbedor_assistant.view_model

import com.renbedor.android.deals.Deal

suspend fun RenbedorAssistantViewModel.fetchDeals(): List<Deal> {
    return repository.getDeals(visit)
}
