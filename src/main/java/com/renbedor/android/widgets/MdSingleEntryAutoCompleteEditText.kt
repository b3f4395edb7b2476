/*
 * Compound view that holds one chosen entry in an autocomplete field, with a TextInputLayout
 * around it and an erase control beside it. The view has two states. When editable, the field
 * takes focus and clicks, erase is hidden and the end icon opens the dropdown. When finalized, the
 * field no longer takes focus or clicks, erase is visible and the end icon clears text. Picking a
 * suggestion or calling setTextAndFinalized makes the view finalized, and the erase control or
 * reset makes it editable again. isFinalized reads the state from erase's visibility, so that
 * visibility also decides how hasError and clear behave.
 */
package com.renbedor.android.widgets

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.KeyListener
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import com.renbedor.android.databinding.MdSingleEntryEdittextBinding
import com.renbedor.android.util.CustomInputFilter
import com.google.android.material.textfield.TextInputLayout

class MdSingleEntryAutoCompleteEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) :
    RelativeLayout(context, attrs) {

    /**
     * Passing true attaches the inflated views as children of this layout.
     */
    private val binding = MdSingleEntryEdittextBinding.inflate(LayoutInflater.from(context), this,true)
    var eraseListener : (() -> Unit)? = null
    var onCLickListener : (() -> Unit)? = null
    var onItemSelected : ((String) -> Unit)? = null
    var onTypeListener : ((String) -> Unit)? = null

    init {
        setupListeners()
    }

    fun setTextAndFinalized(value : String = "",finalize : Boolean = true){
        // The false argument stops AutoCompleteTextView from filtering, so text set from code does
        // not open the dropdown.
        binding.text.setText(value,false)
        if (finalize)
            finalized()
    }
    fun dismissDropDown(){
        binding.text.dismissDropDown()
    }
    fun disableLayoutError(){
        binding.textInputLayout.error = ""
        binding.textInputLayout.isErrorEnabled = false
    }

    private fun finalized(){
        binding.text.isFocusableInTouchMode = false
        binding.text.isFocusable = false
        binding.text.isClickable = false
        binding.erase.visibility = View.VISIBLE
        binding.textInputLayout.endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
        binding.textInputLayout.error = ""
        binding.textInputLayout.isErrorEnabled = false
    }

    private fun setupListeners(){
        // Assigning replaces the filter array; allCaps replaces it again with this filter plus
        // AllCaps.
        binding.text.filters = arrayOf(CustomInputFilter())
        binding.text.setOnClickListener {
            onCLickListener?.invoke()
        }
        binding.text.setOnItemClickListener{ adapterView , view , position , rowId ->
            (binding.text.adapter.getItem(position) as? String)?.let { onItemSelected?.invoke(it) }
            binding.text.isFocusableInTouchMode = false
            binding.text.isFocusable = false
            binding.text.isClickable = false
            binding.erase.visibility = View.VISIBLE
            binding.textInputLayout.endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
            binding.textInputLayout.error = ""
            binding.textInputLayout.isErrorEnabled = false
        }
        // Returns the field to the editable state and clears it. eraseListener runs last, so it
        // sees an empty field.
        binding.erase.setOnClickListener {
            binding.text.isFocusableInTouchMode = true
            binding.text.isFocusable = true
            binding.text.isClickable = true
            // Clearing fires afterTextChanged, so onTypeListener gets an empty string before
            // eraseListener runs.
            binding.text.text.clear()
            binding.erase.visibility = View.GONE
            binding.textInputLayout.endIconMode = TextInputLayout.END_ICON_DROPDOWN_MENU
            binding.text.requestFocus()
            eraseListener?.invoke()
        }
        binding.text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                // Fires on every change, including text set from code by setText,
                // setTextAndFinalized, hasError and clear.
                onTypeListener?.invoke(p0.toString())
            }

        })

    }

    fun setThreshHold(threshold: Int){
        binding.text.setThreshold(threshold)
    }

    fun setupAdapter(adapter: ArrayAdapter<String>){
        binding.text.setAdapter(adapter)
    }
    /**
     * Unlike erase, this neither requests focus nor calls eraseListener, and it leaves any error
     * shown. Passing false keeps the current suggestions.
     */
    fun reset(clearAdapter : Boolean = true) {
       if (clearAdapter) binding.text.setAdapter(null)
        binding.text.isFocusableInTouchMode = true
        binding.text.isFocusable = true
        binding.text.isClickable = true
        binding.text.text.clear()
        binding.erase.visibility = View.GONE
        binding.textInputLayout.endIconMode = TextInputLayout.END_ICON_DROPDOWN_MENU

    }
    fun setHint(hint : String){
        val editText = binding.textInputLayout
        setHtmlHint(editText, hint)
    }

    private fun setHtmlHint(editText: TextInputLayout, htmlHintString: String) {
        // Legacy HTML mode lets the hint carry markup such as bold tags.
        val spannedHint : Spanned = HtmlCompat.fromHtml(htmlHintString, HtmlCompat.FROM_HTML_MODE_LEGACY)
        editText.hint = spannedHint
    }

    fun getText() : String{
        return binding.text.text.toString().trim()
    }

    fun setText(value: String){
        binding.text.setText(value)
    }
    fun allCaps(){
        // The input type asks the keyboard for capitals, and the AllCaps filter uppercases pasted
        // or typed text whatever the keyboard sends.
        binding.text.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        binding.text.filters = arrayOf(CustomInputFilter(),InputFilter.AllCaps())

    }

    fun isFinalized() : Boolean{
        return binding.erase.isVisible
    }

    /**
     * Returns true and shows errorMsg, clears the text and requests focus when no entry is
     * finalized. A finalized view returns false and is left untouched.
     */
    fun hasError(errorMsg: String) : Boolean{
        return if (!isFinalized()) {
            binding.textInputLayout.error = errorMsg
            binding.textInputLayout.isErrorEnabled = true
            binding.text.requestFocus()
            binding.text.setText("")
            true
        }
        else{
             false
        }
    }
    fun setError(errorMsg: String){
         binding.textInputLayout.error = errorMsg
    }

    fun clear(){
        binding.text.setText("")
        // Erase stays visible here, so after clear the view still reports itself as finalized even
        // though its text is empty.
        if (isFinalized()) {
            binding.textInputLayout.endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
            // Restores a key listener kept in the view's tag, if any
            binding.text.keyListener = binding.text.tag as? KeyListener
            binding.text.requestFocus()
        }
    }



}
