/*
 * Suspends while the repository loads the video content list for the current visit.
 */
package com.renbedor.android.renbedor_assistant.view_model

import com.renbedor.android.contents.model.ContentVideoModel

suspend fun RenbedorAssistantViewModel.fetchVideos(): List<ContentVideoModel> {
    return repository.getVideoContentList(visit)

}
