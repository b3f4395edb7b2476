/*
 * Suspends while the repository loads website entries for the view model's current visit.
 */
package com.renbedor.android.renbedor_assistant.view_model

import com.renbedor.android.contents.contents_website.WebsiteObject

suspend fun RenbedorAssistantViewModel.fetchWebsites(): List<WebsiteObject> {
    return repository.getWebsites(visit)
}
