/*
 * Fragment that lists report names from a string array resource and opens the matching report
 * screen when one is tapped. onCreateView inflates the layout and stores the binding in a field,
 * and only then sets up the list, because initAdapters reads that field. A tapped name reaches
 * listItemClicked through the adapter's callback. listItemClicked then compares the name against
 * string resources to choose the activity. The fragment reports that it has no function menu, and
 * its menu hook does nothing.
 */
package com.renbedor.android.reports

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentReportsMainBinding
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.reports.booking_for_the_day.BookingForTheDayActivity
import com.renbedor.android.reports.booking_summary.BookingSummaryActivity
import com.renbedor.android.reports.call_completion_and_strike_rate.CallCompletionAndStrikeRateActivity
import com.renbedor.android.reports.cancelled_booking.CancelledBookingActivity
import com.renbedor.android.reports.outlets_without_booking.OutletsWithoutBookingActivity
import com.renbedor.android.reports.sku_sold.SkuSoldActivity

class ReportsMain : RenbedorFunction() {

    private lateinit var binding: FragmentReportsMainBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: FragmentReportsMainBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_reports_main, container, false
        )
        // This must run before initAdapters, which reads the lateinit field; reversing the two
        // would throw an uninitialized property error.
        this.binding = binding
        initAdapters()
        return binding.root
    }

    private fun initAdapters() {
        binding.reportsMenuRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.reportsMenuRecyclerView.adapter =
            ReportsMainAdapter(resources.getStringArray(R.array.report_menu)) {
                listItemClicked(it)
            }
    }

    private fun listItemClicked(reports: String) {

        // Matching is by display text, so a menu entry must equal one of these string resources
        // exactly. Any other text, whatever it is, opens the booking summary screen.
        val intent: Intent = when {
            reports == getString(R.string.call_completion_and_strike_rate) -> {
                Intent(
                    activity,
                    CallCompletionAndStrikeRateActivity::class.java
                )
            }
            reports == getString(R.string.outlets_without_booking) -> {
                Intent(
                    activity,
                    OutletsWithoutBookingActivity::class.java
                )
            }
            reports == getString(R.string.skus_sold) -> {
                Intent(
                    activity,
                    SkuSoldActivity::class.java
                )
            }
            reports == getString(R.string.booking_for_the_day) -> {
                Intent(
                    activity,
                    BookingForTheDayActivity::class.java
                )
            }
            reports == getString(R.string.cancelled_booking) -> {
                Intent(
                    activity,
                    CancelledBookingActivity::class.java
                )
            }
            else -> {
                Intent(
                    activity,
                    BookingSummaryActivity::class.java
                )
            }
        }

        startActivity(intent)
    }

    override fun hasFunctionMenu(): Boolean {
        return false
    }

    /**
     * Does nothing; it pairs with hasFunctionMenu returning false.
     */
    override fun showFunctionMenu(anchorView: View) {}


}
