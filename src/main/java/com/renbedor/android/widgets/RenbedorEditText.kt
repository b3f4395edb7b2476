/*
 * Applies CustomInputFilter to every instance, whichever constructor builds it, by replacing the
 * filter array after the superclass has been set up. Filters set from XML attributes such as
 * maxLength are therefore dropped. setAllCaps and setMaxCount append further filters after it, and
 * data and isEmpty read the trimmed text.
 */
package com.renbedor.android.widgets

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.renbedor.android.util.CustomInputFilter
import java.util.Locale

/**
 * RenbedorEditText is an EditText that applies [CustomInputFilter] by default
 */
class RenbedorEditText : AppCompatEditText {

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
        filters = arrayOf<InputFilter>(CustomInputFilter())
    }

    /**
     * Each call appends another filter, and the string it returns replaces the inserted range from
     * start to end.
     */
    fun setAllCaps() {
        // Upper-cases every typed character
        filters += InputFilter { source, start, end, _, _, _ ->
            source.toString().uppercase(Locale.ROOT).substring(start, end)
        }
    }

    fun isEmpty(): Boolean {
        return text.toString().trim().isEmpty()
    }

    fun setMaxCount(maxCount: Int) {
        filters += InputFilter.LengthFilter(maxCount)
    }

    val data: String
        get() {
            return super.getText().toString().trim()
        }
}
