/*
 * Suspends while the repository loads slideshow content models for the current visit.
 */
package com.renbedor.android.renbedor_assistant.view_model

import com.renbedor.android.contents.model.ContentSlideshowModel

suspend fun RenbedorAssistantViewModel.fetchSlideShows(): List<ContentSlideshowModel> {
    return  repository.getSlideShows(visit)
}
