/*
 * Handles taps on a list of form surveys. The tapped entry goes to the sheet's openFormSurvey and
 * then to logFormSurveyAction, and the sheet is dismissed last.
 */
package com.renbedor.android.renbedor_assistant.view

import android.view.View
import com.renbedor.android.contents.contents_form_survey.FormSurveyObject
import com.renbedor.android.util.RecyclerViewItemClickListener

class FormSurveyItemClickListener internal constructor(
    private val list: List<FormSurveyObject>,
    private val sheet: RenbedorAssistantBottomSheet
) : RecyclerViewItemClickListener.OnItemClickListener {

    override fun onItemClick(view: View, position: Int) {
        // The list must have the adapter's order and size, since position indexes it directly; an
        // out-of-range position throws IndexOutOfBoundsException.
        val formSurvey = list[position]
        sheet.openFormSurvey(formSurvey)
        sheet.logFormSurveyAction(formSurvey)
        sheet.dismiss()
    }

    override fun onLongItemClick(view: View, position: Int) {

    }

}
