/*
 * Shows each CompanyTin's company name and TIN in a row built from company_tin_list_layout. A
 * recycled row view is reused when the list passes one in.
 */
package com.renbedor.android.bad_order_management

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.renbedor.android.R
import com.renbedor.android.bad_order_management.data.CompanyTin

class CompanyTinArrayAdapter(context: Context, companyTinList: List<CompanyTin>) :
    ArrayAdapter<CompanyTin>(context, R.layout.company_tin_list_layout, companyTinList) {
        /**
         * Holds the same list given to the superclass, so getView can index the items by position.
         */
        val list: List<CompanyTin> = companyTinList

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        // Inflates only when there is no recycled view. attachToRoot is false because the list
        // attaches the returned row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.company_tin_list_layout, parent, false)
        }

        val name = convertView.findViewById<TextView>(R.id.company_name)
        val tin= convertView.findViewById<TextView>(R.id.tin)

        val item = list[position]

        name.text = item.companyName
        tin.text = item.tin

        return convertView!!
    }
}
