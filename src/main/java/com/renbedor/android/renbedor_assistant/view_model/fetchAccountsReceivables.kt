/*
 * Suspends while the repository loads accounts receivable for the view model's current visit.
 */
package com.renbedor.android.renbedor_assistant.view_model

import com.renbedor.android.account_receivables.ARObject

suspend fun RenbedorAssistantViewModel.fetchAccountsReceivables(): List<ARObject> {
    return repository.getAccountsReceivables(visit)
}
