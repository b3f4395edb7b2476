/*
 * Builds a dynamic question form for one asset from its element list and inflates one binding per
 * supported element type. Each built binding is recorded in formElements together with its type.
 * setEnable later walks that list, and the getAnswer and clearAnswer extensions read or reset a
 * single entry through the same type codes. Type 4 checkboxes go into formElementContainer, while
 * types 2 and 3 use rdoGroup, so each reader must look in the matching container.
 */
package com.renbedor.android.asset_tracker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton

import androidx.appcompat.app.AppCompatActivity

import com.renbedor.android.asset_tracker.model.AssetForm
import com.renbedor.android.asset_tracker.model.AssetFormElement
import com.renbedor.android.asset_tracker.model.AssetLayout
import com.renbedor.android.databinding.ElementAssetFormBinding
import com.renbedor.android.databinding.ElementAssetFormElementBinding
import com.renbedor.android.kotlin_extention.contains
import com.renbedor.android.kotlin_extention.loopString
import com.renbedor.android.widgets.DatePickerDialog

import org.json.JSONArray

class AssetFormLayout(val context: Context, val layoutInflater: LayoutInflater, val asset: AssetForm) {

    /**
     * Holds entries in element order, but only for elements whose setup returned a binding. It can
     * therefore be shorter than asset.elements. Calling createForm again appends duplicates.
     */
    val formElements = arrayListOf<AssetLayout>()

    fun createForm(): View {
        val layout = ElementAssetFormBinding.inflate(layoutInflater)

        layout.textFormName.setText(asset.formName)

        for (element in asset.elements) {
            // element types: 1 input, 2 yes/no, 3 radio, 4 checkbox, 5 date
            val root = when (element.type) {
                1 -> setupInputElement(element)
                2 -> setupYesNoElement(element)
                3 -> setupRadioElement(element)
                4 -> setupCheckboxElement(element)
                5 -> setupDateElement(element)
                else -> null
            }

            // A null binding means the type was unknown, or a radio or checkbox element had no
            // choices. Such an element gets no view and no entry.
            root?.let {
                formElements.add(AssetLayout(element.type, element, root))
                layout.containerFormElement.addView(root.root)
            }
        }

        return layout.root
    }

    private fun setupInputElement(element: AssetFormElement): ElementAssetFormElementBinding {
        return ElementAssetFormElementBinding.inflate(layoutInflater).also {
            it.textLayoutQuestion.hint = element.question
            // A previous answer is restored only when it is non-empty, so an empty answer leaves
            // the field blank.
            if (element.answeredValue.isNotEmpty()) {
                it.textLayoutQuestion.editText?.setText(element.answeredValue)
            }
        }
    }

    private fun setupYesNoElement(element: AssetFormElement): ElementAssetFormElementBinding {
        val binding = ElementAssetFormElementBinding.inflate(layoutInflater)
        binding.textLayoutQuestion.visibility = View.GONE
        binding.textQuestionRadio.visibility = View.VISIBLE
        binding.rdoGroup.visibility = View.VISIBLE
        binding.textQuestionRadio.text = element.question

        if (element.answeredValue.isNotEmpty()) {
            // Any non-empty answer first selects Yes, and only the exact text "NO" switches to No.
            // For example, "no" or "YES" both show Yes.
            binding.rdoYes.isChecked = true

            if (element.answeredValue == "NO")
                binding.rdoNo.isChecked = true
        }
        return binding
    }

    private fun setupRadioElement(element: AssetFormElement): ElementAssetFormElementBinding? {
        // Null or empty choices are skipped here.
        if (element.choices.isNullOrEmpty()) {
            return null
        }

        return  ElementAssetFormElementBinding.inflate(layoutInflater).apply {
            textLayoutQuestion.visibility = View.GONE
            textQuestionRadio.visibility = View.VISIBLE
            rdoGroup.visibility = View.VISIBLE
            // Clears any buttons already in the group, so only the parsed choices remain.
            rdoGroup.removeAllViews()
            textQuestionRadio.text = element.question
            // The choices are a JSON array of strings, for example ["Good","Damaged"], which
            // yields buttons with ids 0 and 1.
            val content = JSONArray(element.choices)
            content.loopString { i, value ->
                val radio = RadioButton(context)
                radio.text = value
                // The button id is the choice index. getAnswer resolves the checked id back to its
                // label through findViewById.
                radio.id = i
                // The stored answer must match the label exactly for the button to be preselected.
                if (element.answeredValue == value) {
                    radio.isChecked = true
                }
                rdoGroup.addView(radio)
            }
        }
    }

    private fun setupCheckboxElement(element: AssetFormElement): ElementAssetFormElementBinding? {
        if (element.choices.isNullOrEmpty()) {
            return null
        }

        return ElementAssetFormElementBinding.inflate(layoutInflater).apply {
            textLayoutQuestion.visibility = View.GONE
            textQuestionRadio.visibility = View.VISIBLE
            textQuestionRadio.text = element.question
            val content = JSONArray(element.choices)
            // The stored answer is a JSON array of checked labels. For example, ["A","C"] against
            // choices A, B, C checks A and C.
            val answered = if (element.answeredValue.isNotEmpty()) JSONArray(element.answeredValue) else JSONArray()
            content.loopString { i, value ->
                val checkbox = CheckBox(context)
                checkbox.text = value
                checkbox.id = i

                if (answered.contains(value)) {
                    checkbox.isChecked = true
                }

                // Checkboxes go into formElementContainer, which is where setEnable, getAnswer and
                // clearAnswer look for type 4.
                formElementContainer.addView(checkbox)
            }
        }
    }

    private fun setupDateElement(element: AssetFormElement): ElementAssetFormElementBinding {
        return ElementAssetFormElementBinding.inflate(layoutInflater).apply {
            textLayoutQuestion.visibility = View.GONE
            textInputAction.visibility = View.VISIBLE
            textInputAction.setHint(element.question)
            // Tapping opens the date picker, and the chosen date text replaces the field's text.
            textInputAction.setOnActionListener {
                val datePickerDialog = DatePickerDialog()
                datePickerDialog.setOnDatePickerListener {
                    textInputAction.setText(it)
                }
                // The cast requires the form's context to be an AppCompatActivity, otherwise it
                // throws ClassCastException.
                datePickerDialog.show((context as AppCompatActivity).supportFragmentManager, "")
            }
            if (element.answeredValue.isNotEmpty()) {
                textInputAction.setText(element.answeredValue)
            }
        }
    }

    /**
     * Only elements recorded in formElements are affected. Entries with a null binding or an
     * unknown type are left unchanged.
     */
    fun setEnable(isEnable: Boolean) {
        formElements.forEach { element ->
            element.binding?.let { binding ->
                when (element.type) {
                    1 -> binding.textInputQuestion.isEnabled = isEnable
                    2, 3 -> {
                        // Radio and yes/no types share rdoGroup, so one loop covers both.
                        for (i in 0 until binding.rdoGroup.childCount) {
                            (binding.rdoGroup.getChildAt(i) as RadioButton).isEnabled = isEnable
                        }
                    }
                    4 -> {
                        for (i in 0 until binding.formElementContainer.childCount) {
                            val view = binding.formElementContainer.getChildAt(i)
                            if (view is CheckBox) {
                                view.isEnabled = isEnable
                            }
                        }
                    }
                    5 -> binding.textInputAction.setEnable(isEnable)
                }
            }
        }
    }

}

/**
 * Returns "" when the binding is null, the type is unknown, or nothing is selected. The type codes
 * match those used in createForm.
 */
fun AssetLayout.getAnswer(): String {
        var answer = ""
        binding?.let { bind->
            when(type) {
                // free text
                1 -> {
                    answer = bind.textLayoutQuestion.editText?.text.toString()
                }

                // single select, with or without images
                2, 3 -> {
                    val checkedRadioButtonId = bind.rdoGroup.checkedRadioButtonId
                    // An id of -1 means no button in the group is checked, so the empty answer is
                    // returned early.
                    if(checkedRadioButtonId == -1) return answer
                    val child = bind.root.findViewById<RadioButton>(checkedRadioButtonId)
                    answer = child?.text.toString()
                }

                // multiple select, answered as a JSON array of the checked labels
                4 -> {
                    val multipleSelectedAnswer = JSONArray()
                    for ( x in 0 until bind.formElementContainer.childCount){
                        val getView = bind.formElementContainer.getChildAt(x)
                        if(getView is CheckBox && getView.isChecked){
                            multipleSelectedAnswer.put(getView.text.toString())
                        }
                    }
                    // For example, checked boxes A and C produce ["A","C"], the same format that
                    // setupCheckboxElement restores from.
                    answer = multipleSelectedAnswer.toString()
                }
                // battery percentage
                5 -> {
                    // For type 5, createForm builds a date element, so this returns the text set
                    // by the date picker or by a restored answer.
                    answer = bind.textInputAction.getTextString()
                }
            }

        }
        return answer
}


/**
 * Resets the element so that getAnswer afterwards returns "" for types 1, 2, 3 and 5, and [] for
 * type 4.
 */
fun AssetLayout.clearAnswer() {
        binding?.let { bind->
            when(type) {
                1 -> {
                    bind.textLayoutQuestion.editText?.text?.clear()
                }

                2, 3 -> {
                    // clearCheck leaves no button selected, so checkedRadioButtonId becomes -1.
                    bind.rdoGroup.clearCheck()
                }

                4 -> {
                    for ( x in 0 until bind.formElementContainer.childCount){
                        val getView = bind.formElementContainer.getChildAt(x)
                        if(getView is CheckBox){
                            getView.isChecked = false
                        }
                    }
                }
                5 -> {
                    bind.textInputAction.setText("")
                }
            }

        }
}
