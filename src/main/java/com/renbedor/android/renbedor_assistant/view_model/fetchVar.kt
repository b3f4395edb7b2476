/*
 * Returns the repository's array of VanAccountReceivable items, requested without passing the
 * visit.
 */
package com.renbedor.android.renbedor_assistant.view_model

import com.renbedor.android.`var`.VanAccountReceivable

suspend fun RenbedorAssistantViewModel.fetchVar(): Array<VanAccountReceivable> {
    return repository.getVar()
}
