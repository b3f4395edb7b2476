package com.renbedor.android.asset_tracker

import android.widget.CheckBox
import android.widget.RadioButton

import com.renbedor.android.asset_tracker.model.AssetLayout

import org.json.JSONArray

/**
 * Returns "" when there is no binding or the type is not 1 to 5.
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
                    // -1 means no radio button is checked, so an unanswered question gives "".
                    if(checkedRadioButtonId == -1) return answer
                    // Looks the ID up from the root view, not only inside the radio group.
                    val child = bind.root.findViewById<RadioButton>(checkedRadioButtonId)
                    answer = child?.text.toString()
                }

                // multiple select, answered as a JSON array of the checked labels
                4 -> {
                    val multipleSelectedAnswer = JSONArray()
                    for ( x in 0 until bind.formElementContainer.childCount){
                        val getView = bind.formElementContainer.getChildAt(x)
                        // Only direct children of the container that are CheckBoxes count; nested
                        // ones are ignored.
                        if(getView is CheckBox && getView.isChecked){
                            multipleSelectedAnswer.put(getView.text.toString())
                        }
                    }
                    // Checking "A" and "C" gives ["A","C"]; nothing checked gives "[]", not "".
                    answer = multipleSelectedAnswer.toString()
                }
                // battery percentage
                5 -> {
                    answer = bind.textInputAction.textString
                }
            }

        }
        return answer
}


/**
 * Resets only the input views, and does nothing when there is no binding.
 */
fun AssetLayout.clearAnswer() {
        binding?.let { bind->
            when(type) {
                1 -> {
                    bind.textLayoutQuestion.editText?.text?.clear()
                }

                2, 3 -> {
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
