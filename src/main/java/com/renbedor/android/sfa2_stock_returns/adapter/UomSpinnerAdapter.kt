/*
 * Fills a unit-of-measure spinner with a placeholder taken from the select_uom string resource at
 * position 0, followed by the given units, so uomList[n-1] is at position n. Both the closed view
 * and the drop-down rows are built by one method. It reuses or inflates the layout, picks that
 * layout's text view, and grays only the placeholder.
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

class UomSpinnerAdapter(
    context: Context,
    private val uomList: List<String>
) : ArrayAdapter<String>(
    context,
    0,
    createListWithPlaceholder(uomList, context.getString(R.string.select_uom))
) {

    companion object {
        /**
         * Defined in the companion so it can run inside the superclass constructor call. Example:
         * ["PCS", "BOX"] becomes [placeholder, "PCS", "BOX"].
         */
        private fun createListWithPlaceholder(uomList: List<String>, placeholderText: String): List<String> {
            return listOf(placeholderText) + uomList
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createItemView(position, convertView, parent, R.layout.spinner_item_uom)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createItemView(position, convertView, parent, R.layout.spinner_dropdown_item_uom)
    }

    private fun createItemView(position: Int, convertView: View?, parent: ViewGroup, layoutId: Int): View {
        // A given convertView is reused as is; otherwise the layout is inflated unattached to the
        // parent.
        val view = convertView ?: LayoutInflater.from(context).inflate(layoutId, parent, false)
        val uom = getItem(position)
        
        // The ids differ per layout; if the id is missing, the safe calls skip text and color.
        val textView = if (layoutId == R.layout.spinner_item_uom) {
            view.findViewById<TextView>(R.id.spinner_text)
        } else {
            view.findViewById<TextView>(R.id.spinner_dropdown_text)
        }
        
        textView?.text = uom
        
        // Set placeholder styling
        if (position == 0 && uom == context.getString(R.string.select_uom)) {
            // The placeholder text is looked up again from resources and must match at position 0
            // for the gray color.
            textView?.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray))
        } else {
            // Black is set explicitly so a reused view does not keep gray from an earlier
            // placeholder row.
            textView?.setTextColor(ContextCompat.getColor(context, android.R.color.black))
        }
        
        return view
    }
}
