/*
 * Handles taps on a list of slideshows. The tapped model, the sheet's context and the sheet view
 * model's visit go to PdfUtils.onSlideshowClicked, and then the sheet is dismissed.
 */
package com.renbedor.android.renbedor_assistant.view

import android.view.View
import com.renbedor.android.contents.model.ContentSlideshowModel
import com.renbedor.android.util.PdfUtils
import com.renbedor.android.util.RecyclerViewItemClickListener

class SlideshowItemClickListener internal constructor(
    private val list: List<ContentSlideshowModel>,
    private val sheet: RenbedorAssistantBottomSheet
) : RecyclerViewItemClickListener.OnItemClickListener {

    override fun onItemClick(view: View, position: Int) {
        val model = list[position]
        // requireContext throws IllegalStateException if the sheet is not attached, so this call
        // comes before dismiss.
        PdfUtils.onSlideshowClicked(
            sheet.requireContext(),
            model,
            sheet.viewModel.visit,
        )
        sheet.dismiss()
    }

    override fun onLongItemClick(view: View, position: Int) {

    }

}
