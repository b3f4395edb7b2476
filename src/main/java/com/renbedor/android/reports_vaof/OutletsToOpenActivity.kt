/*
 * Shows two target counts for one month, with a single-month filter. A dialog of twelve radio
 * buttons picks the month. On OK, the view model's currentFilter is set to the first day of that
 * month, the label is redrawn, and the data is reloaded. The targetData observer then writes both
 * counts and hides the progress bar. onCreate registers the observer before the first loadData, so
 * the first result is not missed.
 */
package com.renbedor.android.reports_vaof

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityOutletsToOpenBinding
import com.renbedor.android.reports_vaof.viewmodel.OutletsToOpenViewModel
import com.renbedor.android.util.BaseActivity
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class OutletsToOpenActivity : BaseActivity() {

    private lateinit var binding:ActivityOutletsToOpenBinding
    private lateinit var viewModel:OutletsToOpenViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,R.layout.activity_outlets_to_open)
        viewModel=ViewModelProvider(this).get(OutletsToOpenViewModel::class.java)
        setupToolbar(getString(R.string.vaof_outlets_to_open),getString(R.string.reports),true)
        initFilter()
        initObservers()
        setLabel()
        viewModel.loadData()
    }

    private fun initObservers() {
        // The pair's first value fills the newly opened accounts field, and its second fills the
        // outlets to open field.
        viewModel.targetData.observe(this, {
            binding.textNewlyOpenedAccounts.text = it.first.toString()
            binding.textOutletsToOpen.text = it.second.toString()
            binding.progressBar.visibility = View.GONE
        })

    }

    private fun initFilter() {
        binding.dateRangeFilter.setOnClickListener {
            showMonthPicker()
        }
    }

    private fun showMonthPicker() {
        val view =
            LayoutInflater.from(this).inflate(R.layout.dialog_vaof_summary_month_picker, null)

        val rgMonthSelection = view.findViewById<RadioGroup>(R.id.rg_month_selector)
        // This pre-checks the button for the month already in the filter, so reopening the picker
        // shows the current choice.
        val id = getRadioButtonId()
        if (id != -1) {
            rgMonthSelection.check(id)
        }
        AlertDialog.Builder(this)
            .setView(view)
            .setPositiveButton(getText(R.string.dialog_ok)) { _, _ ->
                // The radio buttons are ordered by month, so the child index is the month
                val rbSelectedIndex = rgMonthSelection.indexOfChild(
                    rgMonthSelection.findViewById(rgMonthSelection.checkedRadioButtonId)
                )
                // Calendar.getInstance() starts from now, so the year and time of day come from
                // the current clock. Only the month and day are replaced. For example, picking the
                // third button gives March 1 of the current year.
                val cal = Calendar.getInstance()
                cal.set(Calendar.MONTH, rbSelectedIndex)
                cal.set(Calendar.DATE, 1)
                viewModel.currentFilter = cal.time
                setLabel()
                // The progress bar shown here is hidden again by the targetData observer once
                // loadData delivers.
                binding.progressBar.visibility = View.VISIBLE
                viewModel.loadData()
            }
            .setNegativeButton(getText(R.string.dialog_cancel), null)
            .create()
            .show()
    }
    /**
     * This maps the filter's month to its radio button id. A return of -1 means no button is
     * pre-checked.
     */
    private fun getRadioButtonId(): Int {
        val cal = Calendar.getInstance()
        cal.time = viewModel.currentFilter
        return when (cal.get(Calendar.MONTH)) {
            Calendar.JANUARY -> R.id.rb_jan
            Calendar.FEBRUARY -> R.id.rb_feb
            Calendar.MARCH -> R.id.rb_mar
            Calendar.APRIL -> R.id.rb_apr
            Calendar.MAY -> R.id.rb_may
            Calendar.JUNE ->  R.id.rb_jun
            Calendar.JULY ->  R.id.rb_jul
            Calendar.AUGUST -> R.id.rb_aug
            Calendar.SEPTEMBER -> R.id.rb_sep
            Calendar.OCTOBER -> R.id.rb_oct
            Calendar.NOVEMBER -> R.id.rb_nov
            Calendar.DECEMBER -> R.id.rb_dec
            else -> -1
        }
    }

    private fun setLabel() {
        // The US locale gives English month names, such as "March", whatever the device language
        // is.
        val formatter: DateFormat = SimpleDateFormat("MMMM", Locale.US)
        binding.dateRangeFilter.setText(formatter.format(viewModel.currentFilter))
    }


}
