/*
 * Builds black TextViews for a printout layout, one per field, with text size in the unit given at
 * construction; visibility and alignment come from each field's settings.
 */
package com.renbedor.android.util

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * typedValue is a TypedValue unit constant passed to setTextSize together with textSize.
 */
open class AddBaofViewUtil(val textSize: Float, private val typedValue:Int) {

    fun addTextView(context: Context?, layout: LinearLayout, fieldName: AppCustomBaofPrintOut.CustomPrintout,
                       text: String?) {

        val textView = TextView(context)
        textView.gravity = setGravity(fieldName)
        textView.setTextSize(typedValue, textSize)
        textView.setTextColor(Color.BLACK)
        textView.text = text
        // The view is always created but only attached when the field is visible, so hidden fields
        // leave no gap.
        if (fieldName.isVisible) {
            layout.addView(textView)
        }
    }

    fun addTextView(context: Context?, layout: LinearLayout, fieldName: AppCustomBaofPrintOut.CustomPrintout,
                    text: String?, typeFace: Int) {

        val textView = TextView(context)
        textView.gravity = setGravity(fieldName)
        // typeFace is a style such as Typeface.BOLD applied to the default font.
        textView.setTypeface(null, typeFace)
        textView.setTextSize(typedValue, textSize)
        textView.setTextColor(Color.BLACK)
        textView.text = text
        if (fieldName.isVisible) {
            layout.addView(textView)
        }
    }


    /**
     * Unlike the other builders this ignores field visibility and takes its gravity directly from
     * pos.
     */
    fun addLayout(context: Context?, layout: LinearLayout, text: String?, pos: Int) {
        val textView = TextView(context)
        textView.gravity = pos
        textView.setTextSize(typedValue, textSize)
        textView.setTextColor(Color.BLACK)
        textView.text = StringUtils.fromHtml(text)
        layout.addView(textView)
    }

    fun addTextViewHtml(context: Context?, layout: LinearLayout, fieldName: AppCustomBaofPrintOut.CustomPrintout,
                           text: String?, setGravity: Boolean) {

        val textView = TextView(context)

        // When false the TextView keeps its default gravity.
        if (setGravity) {
           textView.gravity = setGravity(fieldName)
        }

        textView.setTextSize(typedValue, textSize)
        textView.setTextColor(Color.BLACK)
        textView.text = StringUtils.fromHtml(text)

        if (fieldName.isVisible) {
            layout.addView(textView)
        }
    }

    fun setGravity(fieldName:AppCustomBaofPrintOut.CustomPrintout):Int{
        // Unknown or missing positions fall back to START, the same as "left".
        return when (fieldName.position) {
            "right" -> Gravity.END
            "center" -> Gravity.CENTER
            "left" -> Gravity.START
            else -> Gravity.START
        }
    }


}
