/*
 * Backs a spinner of return-trade deduction records. The closed spinner shows only the customer
 * name in a plain TextView inflated from the given resource. The opened list inflates a fuller row
 * with customer, branch, document number and formatted grand total. Both methods reuse the
 * recycled view when one is passed in.
 */
package com.renbedor.android.`var`.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.renbedor.android.R
import com.renbedor.android.`var`.data.VarDeductionFromReturnTrade
import java.text.DecimalFormat
import java.text.NumberFormat

class VarDeductionFromTradeAdapter(context: Context,
                                   private val resource: Int,
                                   private val mDeductionFromReturnTrade: ArrayList<VarDeductionFromReturnTrade>): ArrayAdapter<VarDeductionFromReturnTrade>(context, resource, mDeductionFromReturnTrade) {

    /**
     * Groups thousands and always shows two decimals, e.g. 1234.5 becomes "1,234.50" with comma
     * grouping and dot decimals; the default locale decides the actual separator characters.
     */
    private val mNumberFormat: NumberFormat = DecimalFormat(",##0.00")


    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        var vi = convertView
        if (vi == null) {
            vi = LayoutInflater.from(context).inflate(R.layout.spinner_var_deduction_from_return_trade, parent, false)
        }

        // The non-null assertion holds because a missing recycled view was just inflated above.
        val customerName: TextView = vi!!.findViewById(R.id.var_trade_customer_name)
        val branchName: TextView = vi.findViewById(R.id.var_trade_branch_name)
        val documentNumber: TextView = vi.findViewById(R.id.var_trade_document_number)
        val grandTotal: TextView = vi.findViewById(R.id.var_trade_grand_total)

        if (getItem(position) != null) {
            customerName.text = getItem(position)?.customerName
            branchName.text = getItem(position)?.branchName
            documentNumber.text = getItem(position)?.documentNo
            grandTotal.text = mNumberFormat.format(getItem(position)?.grandTotal)
        }

        return vi
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Casts the recycled view to TextView, so the resource given to the constructor must
        // inflate a layout whose root is a TextView, or the cast fails.
        var vi = convertView as TextView?
        if (vi == null) {
            vi = LayoutInflater.from(context).inflate(resource, parent, false) as TextView
        }

        // Reads the same list that was handed to ArrayAdapter, so position indexes the same items
        // as getItem.
        vi.text = mDeductionFromReturnTrade[position].customerName
        return vi
    }
}
