/*
 * Shows one row per quantity/expiry pair in a list widget, using the standard BaseAdapter
 * contract. The adapter holds the caller's list itself, so every later getCount, getItem or
 * getView call reads the list's current contents. Each item's id is simply its position.
 */
package com.renbedor.android.ic_summary.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.renbedor.android.R
import com.renbedor.android.ic_summary.model.ICSummaryExpiry

class ICSummaryProductsAdapter(private val context: Context, private val expiryDates: MutableList<ICSummaryExpiry>) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(context)
        // A recycled row is reused when the list supplies one, and the layout is inflated only
        // when it does not; findViewById still runs on every call.
        val rowView = convertView ?: inflater.inflate(R.layout.list_ic_summary_products_expiry_detail, parent, false)

        val quantityLabel = rowView.findViewById(R.id.text_product_quantity) as TextView
        val expiryLabel = rowView.findViewById(R.id.text_product_expiry) as TextView

        // Both fields are already strings, so they are shown as stored, with no formatting.
        quantityLabel.text = expiryDates[position].quantity
        expiryLabel.text = expiryDates[position].expiryDate

        return rowView
    }

    override fun getCount(): Int {
        return expiryDates.size
    }

    override fun getItem(position: Int): ICSummaryExpiry {
        return expiryDates[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
