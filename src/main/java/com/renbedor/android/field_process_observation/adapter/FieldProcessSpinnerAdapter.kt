/*
 * Feeds a plain list of strings into an AdapterView such as a spinner, reusing each row view
 * through a ViewHolder kept in the view's tag. Each row shows its string in the first text view,
 * hides the second, and gives the row's LinearLayout full width and a fixed height of 70.
 * BaseAdapter's drop-down view falls back to getView, so the open list uses the same rows.
 */
package com.renbedor.android.field_process_observation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.renbedor.android.R

class FieldProcessSpinnerAdapter(val context: Context, private val mReports: List<String>): BaseAdapter(){

    override fun getCount(): Int {
        return mReports.size
    }

    override fun getItem(position: Int): Any {
        return mReports[position]
    }

    override fun getItemId(position: Int): Long {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder?
        var vi = convertView
        // A null convertView means no row is available for reuse, so one is inflated and its
        // holder is stored in the tag for later calls.
        if (vi == null) {
            val inflater = LayoutInflater.from(parent?.context)
            vi = inflater.inflate(R.layout.list_field_execution_select_form_spinner, parent, false)
            holder = ViewHolder(vi)
            vi.tag = holder
        } else {
            holder = vi.tag as ViewHolder?
        }

        val report = mReports[position]
        // The height is in raw pixels, not dp, so the row's size on screen varies with screen
        // density.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 70)
        holder?.layout?.layoutParams = params

        holder?.text1?.text = report
        holder?.text2?.visibility = View.GONE

        return vi
    }

    /**
     * The view lookups run once per inflated row, not on every getView call.
     */
    private class ViewHolder(itemView: View){
        var text1: TextView? = null
        var text2: TextView? = null
        var layout: LinearLayout? = null

        init{
            text1 = itemView.findViewById(R.id.list_field_execution_select_form_spinner_name)
            text2 = itemView.findViewById(R.id.list_field_execution_select_form_spinner_description)
            layout = itemView.findViewById(R.id.layout)

        }

    }
}
