/*
 * Handles taps on a list of videos by asking VideoUtils.playVideoAt to play the tapped model for
 * the sheet's visit and then dismissing the sheet.
 */
package com.renbedor.android.renbedor_assistant.view

import android.view.View
import com.renbedor.android.contents.model.ContentVideoModel
import com.renbedor.android.util.RecyclerViewItemClickListener
import com.renbedor.android.util.VideoUtils

class VideoItemClickListener internal constructor(
    private val list: List<ContentVideoModel>,
    private val sheet: RenbedorAssistantBottomSheet,
) : RecyclerViewItemClickListener.OnItemClickListener {

    override fun onItemClick(view: View, position: Int) {
        val model = list[position]
        // The trailing lambda receives a video path from playVideoAt and plays it with
        // VideoUtils.playVideo. Because it calls requireContext, it needs the sheet to still be
        // attached when it runs.
        VideoUtils.playVideoAt(
            sheet.requireContext(),
            model,
            sheet.viewModel.visit
        ) { videoPath ->
            VideoUtils.playVideo(sheet.requireContext(), videoPath)
        }
        sheet.dismiss()
    }

    override fun onLongItemClick(view: View, position: Int) {

    }

}
