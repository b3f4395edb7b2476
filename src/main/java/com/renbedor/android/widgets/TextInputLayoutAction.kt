/*
 * Combines a text field and an icon button, inflated from one layout, into a single view. A tap on
 * the icon, or in action-only mode a tap on the field itself, is reported to whichever of the two
 * listeners is set. The constructors build the child views first and only then apply the XML
 * attributes, because those attributes are written into the children. Action-only mode makes the
 * field unfocusable so that it acts like a button, and nothing here turns that mode off again.
 */
package com.renbedor.android.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.renbedor.android.R
import com.google.android.material.textfield.TextInputLayout

class TextInputLayoutAction : LinearLayout {

    private lateinit var editText: EditText
    private lateinit var inputLayout: TextInputLayout
    private lateinit var action: ImageView
    private var actionOnly = false
    private var legacyClickListener : View.OnClickListener? = null
    private var actionListenerKotlin: (() -> Unit)? = null
    /**
     * Used when the view is built in code, so there is no attribute set: text, hint, icon and
     * action-only mode keep their layout defaults until the setters are called.
     */
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
        readAttribute(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews()
        readAttribute(context, attrs)
    }

    private fun initViews() {
        inflate(context, R.layout.text_input_layout_with_action, this)
        editText = findViewById(R.id.input_text)
        inputLayout = findViewById(R.id.input_layout)
        action = findViewById(R.id.action)
        // Both listeners fire, the Kotlin callback first. The legacy listener receives this whole
        // compound view, not the icon.
        action.setOnClickListener {
            this.actionListenerKotlin?.invoke()
            legacyClickListener?.onClick(this)
        }
        // In action-only mode a tap on the text field triggers the action too
        editText.setOnClickListener {
            if (actionOnly) {
                this.actionListenerKotlin?.invoke()
                legacyClickListener?.onClick(this)
            }
        }
    }

    fun setOnLegacyClickListener( _ls : OnClickListener) {
        this.legacyClickListener = _ls
    }

    fun setOnActionListener(_ls : (() -> Unit)) {
        this.actionListenerKotlin = _ls
    }

    fun getTextString() : String {
        return editText.text.toString()
    }

    /**
     * Makes the same three changes that the XML flag triggers in readAttribute. No method here
     * reverses them.
     */
    fun setActionOnly() {
        actionOnly = true
        editText.isFocusableInTouchMode = false
        editText.isFocusable = false
        inputLayout.isClickable = true
    }

    fun setEnable(enable: Boolean) {
        editText.isEnabled = enable
        inputLayout.isEnabled = enable
        action.isEnabled = enable
    }

    fun setText(value : String) {
        editText.setText(value)
    }

    fun isEmpty() : Boolean {
        return editText.text.isEmpty()
    }

    fun setIcon(icon:Int) {
        action.setImageResource(icon)
    }
    fun setHint(str: String) {
        inputLayout.hint = str
    }

    private fun readAttribute(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            // Entries are read by index: 0 is the text, 1 the hint, 2 the icon and 3 action-only
            // mode (default false). These positions depend on the order in which the
            // TextInputLayoutAction styleable lists its attributes.
            val array = context.obtainStyledAttributes(attrs, R.styleable.TextInputLayoutAction)
            val hint = array.getString(1)
            val icon = array.getDrawable(2)
            val text = array.getString(0)
            actionOnly = array.getBoolean(3, false)

            if (hint != null) {
                inputLayout.hint = hint
            }
            if (text != null) {
                editText.setText(text)
            }
            if (actionOnly) {
                editText.isFocusableInTouchMode = false
                editText.isFocusable = false
                inputLayout.isClickable = true
            }
            // The drawable has already been fetched, so it is still applied after the array is
            // recycled.
            array.recycle()

            if (icon != null) {
                action.setImageDrawable(icon)
            }
        }
    }
}
