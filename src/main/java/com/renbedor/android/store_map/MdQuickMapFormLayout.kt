package com.renbedor.android.store_map

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renbedor.android.R
import com.renbedor.android.kotlin_extention.contains
import com.renbedor.android.kotlin_extention.loopString
import com.renbedor.android.quickmap_2.model.QuickMapForm
import com.renbedor.android.quickmap_2.model.QuickMapFormField
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.util.StringUtils
import com.renbedor.android.widgets.RenbedorEditText
import org.json.JSONArray
import java.util.Locale

/**
 * One quick map form of the store map screen, built from its fields (0 = text, 1 = checkboxes,
 * 2 = radio buttons). Every input writes straight into its field's answer, which the screen's
 * required-form check reads (QuickMapForm.getWarning).
 */
class MdQuickMapFormLayout(context: Context, val quickMapForm: QuickMapForm) : LinearLayout(context) {

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
        setPadding(20, 20, 20, 20)
        addView(formNameTextView(quickMapForm.formName))
        if (quickMapForm.fields.isEmpty()) {
            addView(TextView(context).apply {
                text = context.getString(R.string.there_are_no_fields_set_for_this_form)
            })
        } else {
            for (field in quickMapForm.fields) {
                when (field.fieldType) {
                    0 -> addView(editText(field))
                    1 -> addView(checkBoxes(field))
                    2 -> addView(radioGroup(field))
                }
            }
        }
    }

    private fun formNameTextView(formName: String) = TextView(context).apply {
        text = formName.uppercase(Locale.getDefault())
        setTypeface(null, Typeface.BOLD)
        textSize = 20f
        setTextColor(ContextCompat.getColor(context, R.color.gray))
        setPadding(5, 5, 5, 5)
    }

    private fun label(field: QuickMapFormField) = TextView(context).apply {
        val token = if (field.isRequired) "<font color='red'> * </font> ${field.fieldName}" else field.fieldName
        text = StringUtils.fromHtml(token)
        setTypeface(null, Typeface.BOLD)
        textSize = 15f
        setPadding(5, 5, 5, 5)
    }

    private fun fieldContainer(field: QuickMapFormField) = LinearLayout(context).apply {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setBackgroundColor(Color.WHITE)
        addView(label(field))
    }

    private fun editText(field: QuickMapFormField): LinearLayout {
        val container = fieldContainer(field)
        val editText = RenbedorEditText(context).apply {
            setSingleLine()
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            setText(field.answer)
        }
        if (GeneralSettingsTable.getSettings(context, "quick_map_input_type_auto_caps_lock_setting", false)) {
            editText.setAllCaps()
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                field.answer = s.toString()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        container.addView(editText)
        return container
    }

    /** The answer is the checked choices as an unquoted JSON-style list, e.g. [Red,Blue]. */
    private fun checkBoxes(field: QuickMapFormField): LinearLayout {
        val container = fieldContainer(field)
        if (field.fieldChoices.isEmpty()) return container
        val choices = JSONArray(field.fieldChoices)
        val answer = if (field.answer.isNotEmpty()) JSONArray(field.answer.replace("\"", "")) else JSONArray()
        val boxes = mutableListOf<CheckBox>()
        choices.loopString { _, choice ->
            val checkBox = CheckBox(context).apply {
                text = choice
                isChecked = answer.contains(choice)
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            }
            checkBox.setOnClickListener {
                val checked = JSONArray()
                boxes.filter { it.isChecked }.forEach { checked.put(it.text.toString()) }
                field.answer = if (checked.length() == 0) "" else checked.toString().replace("\"", "")
            }
            boxes.add(checkBox)
            container.addView(checkBox)
        }
        return container
    }

    private fun radioGroup(field: QuickMapFormField): LinearLayout {
        val container = fieldContainer(field)
        val group = RadioGroup(context)
        if (field.fieldChoices.isNotEmpty()) {
            JSONArray(field.fieldChoices).loopString { _, choice ->
                if (choice.isNotEmpty()) {
                    val button = RadioButton(context).apply {
                        id = View.generateViewId()
                        text = choice
                        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                        isChecked = field.answer == choice
                    }
                    group.addView(button)
                }
            }
        }
        group.setOnCheckedChangeListener { radioGroup, checkedId ->
            field.answer = radioGroup.findViewById<RadioButton>(checkedId)?.text?.toString() ?: ""
        }
        container.addView(group)
        return container
    }
}
