/*
 * Builds a vertical Android form view from a QuickMapForm: an uppercase title, then one block per
 * field, which is a single-line text input, a searchable checkbox list or a radio group depending
 * on the field's numeric type. Each block loads any stored draft answer for the form and field,
 * copies user changes into the field's answer, and saves drafts through QuickMapDBFunctions. Text
 * drafts are saved 800 ms after typing stops, using the main looper. During setup the three
 * id-to-index maps and the three view arrays are filled together, so repopulateFields can later
 * find a field's widget by id and apply answers from outside. A form without fields gets only a
 * smaller title and a notice.
 */
package com.renbedor.android.quickmap_2

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.renbedor.android.R
import com.renbedor.android.kotlin_extention.contains
import com.renbedor.android.kotlin_extention.loopString
import com.renbedor.android.quickmap.QuickMapDBFunctions
import com.renbedor.android.quickmap_2.model.QuickMapForm
import com.renbedor.android.quickmap_2.model.QuickMapFormField
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.util.StringUtils
import com.renbedor.android.widgets.RenbedorEditText
import com.google.android.material.textfield.TextInputLayout

import java.util.Locale

import org.json.JSONArray

class QuickMapFormLayout(context: Context, val quickMapForm: QuickMapForm) : LinearLayout(context) {
    /**
     * Maps a text field's fieldId to its slot in editTexts. Filled in setupForm in field order, so
     * the nth text field gets slot n-1.
     */
    private val editTextMap: MutableMap<Int, Int> = HashMap()
    /**
     * Maps a checkbox field's fieldId to its slot in linearLayouts. Each stored layout holds the
     * search row at child 0 and the checkboxes after it.
     */
    private val linearLayoutMap: MutableMap<Int, Int> = HashMap()
    /**
     * Maps a radio field's fieldId to its slot in radioGroups.
     */
    private val radioGroupMap: MutableMap<Int, Int> = HashMap()

    /**
     * Sized in setupForm to the count of type-0 fields and pre-filled with placeholder widgets,
     * which editTexts() replaces only for fields with a non-zero id. It stays null for a form with
     * no fields, so repopulateFields then skips every text answer.
     */
    private var editTexts: Array<RenbedorEditText>? = null
    private var linearLayouts: Array<LinearLayout>? = null
    private var radioGroups: Array<RadioGroup>? = null

    // Debounces draft saves of the edit text fields
    internal val draftHandler = Handler(Looper.getMainLooper())

    /**
     * QuickMapDBFunctions must be initialised before setupForm, because each field builder reads
     * its draft answer from it.
     */
    init {
        QuickMapDBFunctions.init(context)
        if (quickMapForm.fields.isEmpty()) {
            setupEmptyFields()
        } else {
            setupForm()
        }
    }

    /**
     * Leaves the maps empty and the arrays null, so a later repopulateFields call finds nothing to
     * update.
     */
    private fun setupEmptyFields() {
        this.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        setPadding(20, 20, 20, 20)
        this.orientation = VERTICAL
        addView(formNameTextViewSmall(quickMapForm.formName))
        val fieldNamesTextView = TextView(context)
        fieldNamesTextView.text = context.getString(R.string.there_are_no_fields_set_for_this_form)
        addView(fieldNamesTextView)
    }

    private fun setupForm() {
        this.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        setPadding(20, 20, 20, 20)
        this.orientation = VERTICAL
        addView(formNameTextView(quickMapForm.formName))

        // Two passes are used: this first pass only counts fields per type so the arrays can be
        // sized exactly. For types [0, 2, 0, 1] the counts are 2 text inputs, 1 checkbox list and
        // 1 radio group.
        var countEditText = 0
        var countLinearLayout = 0
        var countRadioGroup = 0

        // Field types: 0 = edit text, 1 = checkbox, 2 = radio button
        for (field in quickMapForm.fields) {
            // Any other fieldType value is counted nowhere and matched by no branch of the second
            // pass, so such a field gets no view.
            when (field.fieldType) {
                0 -> countEditText++
                1 -> countLinearLayout++
                2 -> countRadioGroup++
            }
        }

        editTexts = Array(countEditText) { RenbedorEditText(context) }
        linearLayouts = Array(countLinearLayout) { LinearLayout(context) }
        radioGroups = Array(countRadioGroup) { RadioGroup(context) }

        var indexEditText = 0
        var indexLinearLayout = 0
        var indexRadioGroup = 0

        // Each per-type index advances for every field of that type, even when the builder adds no
        // widget because the id is 0. For types [0, 2, 0, 1] the text fields get slots 0 and 1,
        // the radio field slot 0 and the checkbox field slot 0.
        for (field in quickMapForm.fields) {
            when (field.fieldType) {
                0 -> {
                    editTextMap[field.fieldId] = indexEditText
                    // This local value hides the editTexts property only inside this branch. The
                    // builder itself writes the real widget into the property array.
                    val editTexts = editTexts(field, indexEditText)
                    addView(editTexts)
                    indexEditText++
                }
                1 -> {
                    linearLayoutMap[field.fieldId] = indexLinearLayout
                    val checkBox = checkBox(field, indexLinearLayout)
                    addView(checkBox)
                    indexLinearLayout++
                }
                2 -> {
                    radioGroupMap[field.fieldId] = indexRadioGroup
                    val radioGroup = radioGroup(field, indexRadioGroup)
                    addView(radioGroup)
                    indexRadioGroup++
                }
            }
        }
    }

    /**
     * Same styling as formNameTextView but at 15f instead of 24f. It is used only for the header
     * of a form with no fields.
     */
    private fun formNameTextViewSmall(formName: String) = TextView(context).apply {
        val token = formName.uppercase(Locale.getDefault())
        text = token
        layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // typeface between normal/bold/italic
        setTypeface(null, Typeface.BOLD)
        textSize = 15f
        setTextColor(ContextCompat.getColor(context, R.color.gray))
        setPadding(5, 5, 5, 5)
    }

    private fun formNameTextView(formName: String): TextView = TextView(context).apply {
        val token = formName.uppercase(Locale.getDefault())
        text = token
        layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // typeface between normal/bold/italic
        setTypeface(null, Typeface.BOLD)
        textSize = 24f
        setTextColor(ContextCompat.getColor(context, R.color.gray))
        setPadding(5, 5, 5, 5)
    }

    /**
     * For a required field the name is wrapped in an HTML string with a red asterisk in front, and
     * StringUtils.fromHtml renders it. The field name sits inside that markup.
     */
    private fun textView(fieldName: String, isRequired: Boolean): TextView {
        var token = fieldName
        if (isRequired) {
            token = "<font color='red'> * </font> $fieldName"
        }
        return TextView(context).apply {
            text = StringUtils.fromHtml(token)
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            // typeface between normal/bold/italic
            setTypeface(null, Typeface.BOLD)
            textSize = 15f
            setPadding(5, 5, 5, 5)
        }
    }

    /**
     * Returns a white block that always holds the label. The input, the draft loading and the
     * watcher are added only when fieldId is non-zero, so a field with id 0 shows just its label
     * and keeps its placeholder slot.
     */
    private fun editTexts(field: QuickMapFormField, index: Int): LinearLayout {
        val linearLayout = LinearLayout(context).apply {
            orientation = VERTICAL
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            setBackgroundColor(Color.WHITE)
        }
        linearLayout.addView(textView(field.fieldName, field.isRequired))

        if (field.fieldId != 0) {
            //If there is a draft, set the field to the draft values
            val draftAnswer = QuickMapDBFunctions.getDraftAnswerByFormAndField(
                quickMapForm.formId,
                field.fieldId
            )

            // A draft replaces the field's answer before the widget is filled, so field.answer and
            // the shown text start out equal.
            if (draftAnswer != null) {
                field.answer = draftAnswer.answer.toString()
            }

            val editText = RenbedorEditText(context).apply {
                setSingleLine()
                // The view id is the field's own id. repopulateFields does not use it: it finds
                // the widget through editTextMap.
                id = field.fieldId
                layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
                // The text is set before the watcher is attached, so loading a draft does not
                // schedule another draft save.
                setText(field.answer)
            }

            // This setting is read once, when the field is built, and defaults to false.
            if (GeneralSettingsTable.getSettings(context, "quick_map_input_type_auto_caps_lock_setting", false)) {
                editText.setAllCaps()
            }

            editText.addTextChangedListener(object : TextWatcher {
                private var fieldDraftRunnable: Runnable? = null
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                // The in-memory answer follows every keystroke at once. Only the database write is
                // delayed.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    field.answer = s.toString()
                }

                // Debounce: each change cancels the pending save and schedules a new one 800 ms
                // later. Typing "a", "b", "c" quickly leads to one save of "abc". The runnable
                // reads s when it runs, so it saves the text as it is at that moment.
                override fun afterTextChanged(s: Editable?) {
                    fieldDraftRunnable?.let { draftHandler.removeCallbacks(it) }
                    fieldDraftRunnable = Runnable {
                        // Text fields pass null for the choices argument. The first argument is an
                        // empty string in every draft save in this class.
                        QuickMapDBFunctions.upsertFormAnswerDraft(
                            "",
                            quickMapForm.formId,
                            quickMapForm.formName,
                            field.fieldId,
                            field.fieldName,
                            null,
                            s.toString()
                        )
                    }
                    draftHandler.postDelayed(fieldDraftRunnable!!, 800L)
                }
            })

            linearLayout.addView(editText)
            // Replaces the placeholder in the slot given by setupForm, so repopulateFields reaches
            // the widget that is actually shown.
            editTexts?.set(index, editText)
        }

        return linearLayout
    }

    /**
     * Child order matters here: the search row is child 0 and the checkboxes are children 1 and
     * up. getCheckData, the search filter and repopulateFields all skip child 0. With fieldId 0
     * the returned layout stays empty.
     */
    private fun checkBox(
        field: QuickMapFormField,
        index: Int
    ): LinearLayout {
        val linearLayout = LinearLayout(context)

        if (field.fieldId != 0) {
            val draftAnswer = QuickMapDBFunctions.getDraftAnswerByFormAndField(
                quickMapForm.formId,
                field.fieldId
            )
            if (draftAnswer != null) {
                if (draftAnswer.answer != null) {
                    // Saved checkbox answers are JSON array text with the quotes stripped, such as
                    // [Red,Blue]. Stripping quotes here keeps a draft in that same form.
                    field.answer = draftAnswer.answer.replace("\"", "")
                }
            }

            val layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )

            linearLayout.apply {
                orientation = VERTICAL
                this.layoutParams = layoutParams
                // The tag carries the field id on the whole block.
                tag = field.fieldId
            }


            val textLayout = textView(field.fieldName, field.isRequired)
            // Added before any checkbox, so the search row becomes child 0.
            linearLayout.addView(searchBox(textLayout, linearLayout))

            if (field.fieldChoices.isNotEmpty()) {
                val jsonArray = JSONArray(field.fieldChoices)

                // Converting the answer from a string to a JSONArray for checking
                var answerJson = JSONArray()

                // org.json accepts unquoted values, so an answer like [Red,Blue] parses back into
                // the two strings Red and Blue. An empty answer leaves the array empty, and no box
                // starts checked.
                if (field.answer.isNotEmpty()) {
                    answerJson = JSONArray(field.answer)
                }
                jsonArray.loopString { _, it ->
                    val checkBox = CheckBox(context)
                    checkBox.text = it
                    // A box starts checked when the parsed answer holds its exact text.
                    if (answerJson.contains(it)) {
                        checkBox.isChecked = true
                    }
                    checkBox.layoutParams = LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    // Each click rebuilds the whole answer from all boxes and saves it as a draft,
                    // rather than adding or removing only the clicked choice.
                    checkBox.setOnClickListener {
                        field.answer = getCheckData(linearLayout, jsonArray, field)
                    }
                    linearLayout.addView(checkBox)
                }
            }

            linearLayouts?.set(index, linearLayout)
        }
        return linearLayout
    }

    /**
     * Collects the text of every checked box in display order, saves it as a draft together with
     * the full choice list, and returns the same quote-stripped JSON text. With Red checked, Green
     * unchecked and Blue checked, ["Red","Blue"] becomes [Red,Blue] both in the draft and in the
     * returned value.
     */
    private fun getCheckData(
        linearLayout: LinearLayout,
        fieldChoices: JSONArray,
        field: QuickMapFormField
    ): String {
        var checkBox: CheckBox
        val answerJson = JSONArray()

        val cnt = linearLayout.childCount
        // Boxes that the search filter has hidden are still read, so a checked choice stays in the
        // answer while it is hidden.
        for (q in 1 until cnt) {
            //check the second or later...
            checkBox = linearLayout.getChildAt(q) as CheckBox
            val qName = checkBox.text.toString()

            val check = linearLayout.getChildAt(q) as CheckBox
            val isChecked = check.isChecked

            if (isChecked) {
                answerJson.put(qName)
            }
        }

        QuickMapDBFunctions.upsertFormAnswerDraft(
            "",
            quickMapForm.formId,
            quickMapForm.formName,
            field.fieldId,
            field.fieldName,
            fieldChoices.toString(),
            answerJson.toString().replace("\"", "")
        )
        return answerJson.toString().replace("\"", "")
    }

    /**
     * Puts the label and a one-line search input side by side in a horizontal row, each with
     * weight 1. Typing into the search input filters the checkboxes in the given field layout.
     */
    private fun searchBox(textView: TextView, linearLayout: LinearLayout): LinearLayout {
        val layoutParamsParent = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        val layoutParamsChildren = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT,
            1f
        )
        val parentSearchBox = LinearLayout(context).apply {
            orientation = HORIZONTAL
            layoutParams = layoutParamsParent
        }
        textView.layoutParams = layoutParamsChildren
        parentSearchBox.addView(textView)
        val inputLayout = TextInputLayout(context)
        val editText = EditText(context)
        editText.maxLines = 1
        inputLayout.layoutParams = layoutParamsChildren
        inputLayout.addView(editText, layoutParamsChildren)
        inputLayout.hint = context.getString(R.string.search)
        parentSearchBox.addView(inputLayout)

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            // Matching is a case-insensitive substring test. For example, "re" keeps Red and Green
            // visible and hides Blue. Only visibility changes, and checked states are left as they
            // are. Empty search text shows every box again.
            override fun afterTextChanged(editable: Editable) {
                // how many items within the parent layout?
                val cnt = linearLayout.childCount
                for (q in 1 until cnt) {
                    //check the second or later...
                    val view = linearLayout.getChildAt(q)
                    if (editable.toString().isNotEmpty()) {
                        val checkbox = view as CheckBox
                        if (checkbox.text.toString().lowercase(Locale.getDefault()).contains(editable.toString().lowercase(
                                Locale.getDefault()))) {
                            checkbox.visibility = VISIBLE
                        } else {
                            checkbox.visibility = GONE
                        }
                    } else if (editable.toString().isEmpty()) {
                        val checkbox = view as CheckBox
                        checkbox.visibility = VISIBLE
                    }
                }
            }
        })
        return parentSearchBox
    }

    /**
     * Same card and label as the text field. The radio group, the draft loading and the listener
     * are added only when fieldId is non-zero.
     */
    private fun radioGroup(field: QuickMapFormField, index: Int): LinearLayout {
        val linearLayout = LinearLayout(context).apply {
            orientation = VERTICAL
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            setBackgroundColor(Color.WHITE)
        }

        linearLayout.addView(textView(field.fieldName, field.isRequired))

        if (field.fieldId != 0) {
            //If there is a draft, set the field to the draft values
            val draftAnswer = QuickMapDBFunctions.getDraftAnswerByFormAndField(
                quickMapForm.formId,
                field.fieldId
            )

            if (draftAnswer != null) {
                field.answer = draftAnswer.answer.toString()
            }

            val radioGroup = RadioGroup(context)

            if (field.fieldChoices.isNotEmpty()) {
                val jsonArray = JSONArray(field.fieldChoices)

                jsonArray.loopString { _, it ->
                    val rdbtn = RadioButton(context).apply  {
                        layoutParams = LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                        )
                        // Generated ids let the RadioGroup track the checked button and let the
                        // listener look the button up by checkedId.
                        id = View.generateViewId()
                        text = it
                    }

                    // The draft answer must equal the choice text exactly, including case, for the
                    // button to start checked.
                    if (field.answer == it) {
                        rdbtn.isChecked = true
                    }
                    // Empty choice strings create no button.
                    if (it.isNotEmpty()) {
                        radioGroup.addView(rdbtn)
                    }
                }
            }

            // The listener is attached after the draft selection is applied, so loading does not
            // save a draft again. The choice list is saved as the raw fieldChoices string.
            radioGroup.setOnCheckedChangeListener { _, checkedId ->
                field.answer = findViewById<RadioButton>(checkedId).text.toString()
                // Save the selection as a draft answer
                QuickMapDBFunctions.upsertFormAnswerDraft(
                    "",
                    quickMapForm.formId,
                    quickMapForm.formName,
                    field.fieldId,
                    field.fieldName,
                    field.fieldChoices,
                    field.answer
                )
            }

            linearLayout.addView(radioGroup)
            radioGroups?.set(index, radioGroup)
        }
        return linearLayout
    }

    /**
     * Does nothing when answers is empty or fieldIds is null. Each answer is sent by fieldType to
     * that type's map, and the widget found there is updated along with the matching field in
     * quickMapForm. Setting text fires the text watcher and checking a radio button fires its
     * listener, so both lead to draft saves. Setting a checkbox's checked state does not fire its
     * click listener, so checkbox changes are not saved as drafts here.
     */
    fun repopulateFields(answers: List<QuickMapFormField>, fieldIds: IntArray?) {
        if(answers.isNotEmpty()) {
            if (fieldIds != null) {
                // Process each answer by field ID and type
                for (field in answers) {
                    val id = field.fieldId
                    val fieldType = field.fieldType

                    // An id or type of -1 marks an answer that is skipped.
                    if (id != -1 && fieldType != -1) {
                        val answer = field.answer
                        // Field types: 0 = edit text, 1 = checkbox, 2 = radio button
                        when (fieldType) {
                            0 -> {
                                if (editTextMap.containsKey(id) && editTexts != null && editTextMap[id]!! < editTexts!!.size) {
                                    val index = editTextMap[id]!!
                                    if(editTexts!![index] != null) {
                                        editTexts!![index].setText(answer)
                                        quickMapForm.fields.firstOrNull { it.fieldId == id }?.answer = answer
                                    }
                                }
                            }
                            1 -> {
                                if (linearLayoutMap.containsKey(id) && linearLayouts != null && linearLayoutMap[id]!! < linearLayouts!!.size) {
                                    val linearIndex = linearLayoutMap[id]!!
                                    if(linearLayouts!![linearIndex] != null) {
                                        val currentLinearLayout = linearLayouts!![linearIndex]
                                        // Removes the brackets and splits on commas. "[Red, Blue]"
                                        // becomes "Red" and " Blue", and both sides are trimmed
                                        // when compared below.
                                        val parsedAnswer = answer.replace("[", "").replace("]", "")
                                        val removedQuotes = parsedAnswer.split(",")
                                        val cnt = currentLinearLayout.childCount
                                        for (i in 1 until cnt) {
                                            val checkBoxView = currentLinearLayout.getChildAt(i)
                                            if (checkBoxView is CheckBox) {
                                                val checkBox = checkBoxView
                                                // Every box is cleared first, so boxes missing from
                                                // the answer end up unchecked.
                                                checkBox.isChecked = false
                                                for (s in removedQuotes) {
                                                    if (checkBox.text.toString().trim() == s.trim()) {
                                                        checkBox.isChecked = true
                                                    }
                                                }
                                            }
                                        }
                                        quickMapForm.fields.firstOrNull { it.fieldId == id }?.answer = answer
                                    }
                                }
                            }
                            2 -> {
                                if (radioGroupMap.containsKey(id) && radioGroups != null && radioGroupMap[id]!! < radioGroups!!.size) {
                                    val radioIndex = radioGroupMap[id]!!
                                    if (radioGroups!![radioIndex] != null) {
                                        val currentRadioGroup = radioGroups!![radioIndex]
                                        val cnt = currentRadioGroup.childCount
                                        // Buttons are not cleared first. Checking one inside a
                                        // RadioGroup unchecks the previously checked one, and if
                                        // no text matches the current selection stays.
                                        for (i in 0 until cnt) {
                                            val radioButtonView = currentRadioGroup.getChildAt(i)
                                            if (radioButtonView is RadioButton) {
                                                val radioButton = radioButtonView
                                                if (radioButton.text.toString() == answer) {
                                                    radioButton.isChecked = true
                                                    break // only one radio can be selected
                                                }
                                            }
                                        }
                                        quickMapForm.fields.firstOrNull { it.fieldId == id }?.answer = answer
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
