/*
 * Same filter setup as RenbedorEditText, for the Material text field: each constructor replaces
 * the filter array with a single CustomInputFilter, and setAllCaps and setMaxCount append more
 * filters after it. data and isEmpty read trimmed text, so input made only of whitespace counts as
 * empty.
 */
package com.renbedor.android.widgets

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import com.renbedor.android.util.CustomInputFilter
import com.google.android.material.textfield.TextInputEditText
import java.util.Locale

/** RenbedorTextInputEditText is a TextInputEditText that applies [CustomInputFilter] by default
 */
class RenbedorTextInputEditText : TextInputEditText {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        filters = arrayOf(CustomInputFilter())
    }

    fun setAllCaps() {
        // Upper-cases every typed character
        filters += InputFilter { source, start, end, _, _, _ ->
            source.toString().uppercase(Locale.ROOT).substring(start, end)
        }
    }

    fun isEmpty(): Boolean {
        return text.toString().trim().isEmpty()
    }

    /**
     * The length filter checks only new edits; text already longer than maxCount stays as it is.
     */
    fun setMaxCount(maxCount: Int) {
        filters += InputFilter.LengthFilter(maxCount)
    }

    val data: String
        get() {
            // getText can return null for this class, and in that case data returns an empty
            // string.
            return if (text != null) {
                super.getText().toString().trim()
            } else {
                ""
            }
        }
}
