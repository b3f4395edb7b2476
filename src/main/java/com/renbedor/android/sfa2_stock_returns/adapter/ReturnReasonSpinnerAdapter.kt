/*
 * Fills a spinner with a placeholder entry at position 0 followed by the given return reasons, so
 * reasonList[n-1] sits at adapter position n. The closed view and the drop-down rows use different
 * layouts but share one builder. That builder picks the matching text view id, sets the text and
 * grays the placeholder.
 */
package com.renbedor.android.sfa2_stock_returns.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renbedor.android.R

class ReturnReasonSpinnerAdapter(
    context: Context,
    private val reasonList: List<String>,
    private val placeholderText: String = "Select Return Reason"
) : ArrayAdapter<String>(
    context,
    0,
    createListWithPlaceholder(reasonList, placeholderText)
) {

    companion object {
        /**
         * Lives in the companion because it runs in the superclass constructor call, before the
         * instance exists. Example: ["Damaged", "Expired"] becomes ["Select Return Reason",
         * "Damaged", "Expired"].
         */
        private fun createListWithPlaceholder(reasonList: List<String>, placeholderText: String): List<String> {
            return listOf(placeholderText) + reasonList
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createItemView(position, convertView, parent, R.layout.spinner_item_return_reason)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createItemView(position, convertView, parent, R.layout.spinner_dropdown_item_return_reason)
    }

    private fun createItemView(position: Int, convertView: View?, parent: ViewGroup, layoutId: Int): View {
        // Reuses the recycled view when one is given, otherwise inflates the chosen layout without
        // attaching it to the parent.
        val view = convertView ?: LayoutInflater.from(context).inflate(layoutId, parent, false)
        val reason = getItem(position)
        
        // The two layouts use different text view ids; the safe calls below leave the view
        // unchanged if the id is not found.
        val textView = if (layoutId == R.layout.spinner_item_return_reason) {
            view.findViewById<TextView>(R.id.spinner_text)
        } else {
            view.findViewById<TextView>(R.id.spinner_dropdown_text)
        }
        
        textView?.text = reason
        
        // Set placeholder styling
        if (position == 0 && reason == placeholderText) {
            // Gray is applied only when both the position and the text match the placeholder, so a
            // reason with the same text at a later position stays black.
            textView?.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray))
        } else {
            // The color is set on both branches because a reused view may still carry the gray
            // from an earlier placeholder row.
            textView?.setTextColor(ContextCompat.getColor(context, android.R.color.black))
        }
        
        return view
    }
}
