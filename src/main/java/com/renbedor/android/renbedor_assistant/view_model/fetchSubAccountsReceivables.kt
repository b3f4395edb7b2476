/*
 * Loads accounts receivable with a null visit rather than the current one, unlike
 * fetchAccountsReceivables.
 */
package com.renbedor.android.renbedor_assistant.view_model

import com.renbedor.android.account_receivables.ARObject

suspend fun RenbedorAssistantViewModel.fetchSubAccountsReceivables(): List<ARObject> {
    return repository.getAccountsReceivables(null)
}
