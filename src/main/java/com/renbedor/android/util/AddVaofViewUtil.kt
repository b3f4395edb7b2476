/*
 * Builds black, SP-sized TextViews for a printout layout from field settings; each builder
 * attaches its view only when the field is visible. Alignment comes from the field's position
 * string, an explicit gravity, or, for footers, a fixed label-and-value row.
 */
package com.renbedor.android.util

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

@Suppress("DuplicatedCode")
open class AddVaofViewUtil(val textSize:Float) {


    fun addTextView(context: Context, layout: LinearLayout, fieldName: AppCustomVaofPrintOut.CustomPrintout,
                    text: String) {

        val textView = TextView(context)

        textView.gravity = setGravity(fieldName)

        // COMPLEX_UNIT_SP makes textSize scale with the user's font size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        textView.setTextColor(Color.BLACK)
        textView.text = text
        if (fieldName.isVisible) {
            layout.addView(textView)
        }
    }


    fun addTextView(context: Context, layout: LinearLayout, fieldName: AppCustomVaofPrintOut.CustomPrintout,
                    text: String, pos: Int) {

        val textView = TextView(context)

        // Caller-supplied gravity overrides the field's position setting.
        textView.gravity = pos

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        textView.setTextColor(Color.BLACK)
        textView.text = text
        if (fieldName.isVisible) {
            layout.addView(textView)
        }
    }


    /**
     * Builds a horizontal row: the field name on the left at its natural width, and secondText
     * filling the rest of the width, aligned to the end.
     */
    fun addFooterTextView(context: Context, layout: LinearLayout, fieldName: AppCustomVaofPrintOut.CustomPrintout,
                          secondText: String) {

        val textView = TextView(context)

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        textView.setTextColor(Color.BLACK)

        val textView2 = TextView(context)

        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        textView2.setTextColor(Color.BLACK)

        // Width 0 with weight 1 lets the second view take all space left after the label, which is
        // what lets Gravity.END push the value to the far edge.
        val layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.weight = 1.0f

        val linearLayout = LinearLayout(context)

        linearLayout.orientation = LinearLayout.HORIZONTAL
        textView2.gravity = Gravity.END
        textView2.layoutParams = layoutParams
        textView.text = fieldName.fieldName
        textView2.text = secondText
        linearLayout.addView(textView)
        linearLayout.addView(textView2)

        if (fieldName.isVisible) {
            layout.addView(linearLayout)
        }
    }

    fun addTextViewHtml(context: Context, layout: LinearLayout, fieldName: AppCustomVaofPrintOut.CustomPrintout,
                        text: String, setGravity: Boolean) {

        val textView = TextView(context)

        // When false the TextView keeps its default gravity.
        if (setGravity) {
            textView.gravity = setGravity(fieldName)
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        textView.setTextColor(Color.BLACK)
        textView.text = StringUtils.fromHtml(text)

        if (fieldName.isVisible) {
            layout.addView(textView)
        }
    }

    fun setGravity(fieldName:AppCustomVaofPrintOut.CustomPrintout):Int{
        // Unknown or missing positions fall back to START, the same as "left".
        return when (fieldName.position) {
            "right" -> Gravity.END
            "center" -> Gravity.CENTER
            "left" -> Gravity.START
            else -> Gravity.START
        }
    }

}
