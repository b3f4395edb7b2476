/*
 * Material text field that starts with a CustomInputFilter and offers helpers to add further input
 * filters and to read its text trimmed.
 */
package com.renbedor.android.widgets

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import com.renbedor.android.util.CustomInputFilter
import com.google.android.material.textfield.TextInputEditText

class MdRenbedorEditText : TextInputEditText {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        init()
    }

     /**
      * Runs from the init block after the superclass constructor, so it replaces any filters that
      * constructor applied.
      */
     private fun init(){
         filters = arrayOf(CustomInputFilter())
     }

    fun setAllCaps(){
        // Appended after the existing filters, so it uppercases text that has already passed
        // through CustomInputFilter.
        val filter = InputFilter { source, start, end, dest, dstart, dend ->
            val input = source.toString().uppercase()
            return@InputFilter input.substring(start, end)

        }
        filters = filters + filter
    }

    /**
     * Text made only of whitespace counts as empty.
     */
    fun isEmpty() : Boolean{
        return text.toString().trim().isEmpty()
    }

    fun setMaxCount(maxCount : Int){
        // Adds to the current filters instead of replacing them, so a second call adds a second
        // length limit and the smaller one wins.
        val inputFilters = ArrayList(filters.toMutableList())
        inputFilters.add(InputFilter.LengthFilter(maxCount))
        filters = inputFilters.toTypedArray()
    }

    fun getData() : String{
        return super.getText().toString().trim()
    }
}
