/*
 * Shows a menu of reports as a fragment and opens the chosen report in its own activity.
 * onCreateView inflates the layout with data binding and sets this fragment as the binding's main
 * variable, so the layout's expressions can refer to it. onButtonClick maps the clicked view's id
 * to one of six report activities and starts it. An id that matches none of them starts nothing.
 */
package com.renbedor.android.reports_vaof

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentReportsVaofMainBinding
import com.renbedor.android.main.RenbedorFunction

class ReportsVaofMain : RenbedorFunction()
{
    private lateinit var binding: FragmentReportsVaofMainBinding


    override fun hasFunctionMenu(): Boolean = false

    /**
     * Left empty, because hasFunctionMenu returns false.
     */
    override fun showFunctionMenu(anchorView: View)
    {
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View
    {
        binding = FragmentReportsVaofMainBinding.inflate(inflater);
        // Sets this fragment as the layout's main variable, so binding expressions can reach
        // onButtonClick.
        binding.main = this
        return binding.root
    }

   fun onButtonClick(view:View) {

       var intent: Intent? = null
       // Each listed id picks exactly one report activity. Any other id leaves intent null.
       when(view.id){
           R.id.item_vaof_summary -> {
               intent = Intent(requireContext(), VaofSummaryActivity::class.java )
           }
           R.id.item_outlet_without_orders -> {
               intent = Intent(requireContext(), OutletWithoutOrdersActivity::class.java )
           }
           R.id.item_orders_for_the_day -> {
               intent = Intent(requireContext(), OrdersForTheDayActivity::class.java )
           }
           R.id.item_newly_opened_account -> {
               intent = Intent(requireContext(), OutletsToOpenActivity::class.java )
           }
           R.id.item_sku_sold -> {
               intent = Intent(requireContext(), SkuSoldActivity::class.java )
           }
           R.id.item_call_completion -> {
               intent = Intent(requireContext(), CallCompletionAndStrikeRateActivity::class.java )
           }
       }

       // An activity is started only when one of the ids above matched.
       intent?.let {
           startActivity (intent)
       }
   }
}
