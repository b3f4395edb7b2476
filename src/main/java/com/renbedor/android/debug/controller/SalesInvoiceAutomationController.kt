/*
 * Binds a collapsible radio group to the sales invoice numbering mode, stored in the same
 * preferences file as the purchase order mode. The saved value, defaulting to 0, selects a button
 * at creation. Each later selection is matched by its label, stored with apply and confirmed with
 * a toast built from the sales invoice string.
 */
package com.renbedor.android.debug.controller

import android.content.Context.MODE_PRIVATE
import android.view.View
import android.widget.RadioButton
import android.widget.Toast
import com.renbedor.android.R
import com.renbedor.android.databinding.MoreSettingsVaofSalesInvoiceAutomationBinding
import com.renbedor.android.debug.DebugActivity
import com.renbedor.android.util.CollapseUtil

/**
 * Same scheme as the purchase order controller, kept under its own key in the shared "renbedor"
 * file: 0 disable, 1 chronological, 2 series number.
 */
class SalesInvoiceAutomationController(val activity: DebugActivity, val binding: MoreSettingsVaofSalesInvoiceAutomationBinding) {
    init {
        val sharedPreferences = activity.getSharedPreferences("renbedor", MODE_PRIVATE)
        val settingValue = sharedPreferences.getInt("sales_invoice_automation_v2", 0)

        binding.expandSalesInvoiceAutomationSettings.setOnClickListener {
            if(binding.collapsableContainerSalesInvoiceAutomationSettings.visibility == View.GONE){
                CollapseUtil.expandView(binding.collapsableContainerSalesInvoiceAutomationSettings, binding.expandSalesInvoiceAutomationSettings)
            } else {
                CollapseUtil.collapseView(binding.collapsableContainerSalesInvoiceAutomationSettings, binding.expandSalesInvoiceAutomationSettings)
            }
        }

        // This runs before the listener is attached, so restoring the saved button neither
        // rewrites the preference nor shows a toast; any number other than 0, 1 or 2 leaves every
        // button unchecked.
        when (settingValue) {
            0 -> binding.disable.isChecked = true
            1 -> binding.chronological.isChecked = true
            2 -> binding.seriesNumber.isChecked = true
        }


        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            val radio: RadioButton = group.findViewById(checkedId)
            var typeOfNumbering: String = ""
            // Matching is done on the displayed text against the localized resources, so changing
            // a button label without its resource stops the write; an unmatched label still shows
            // the toast with an empty name.
            when (radio.text.toString()) {
                activity.getString(R.string.disable) -> {
                    sharedPreferences.edit().putInt("sales_invoice_automation_v2", 0).apply()
                    typeOfNumbering = activity.getString(R.string.disable)
                }
                activity.getString(R.string.chronological) -> {
                    sharedPreferences.edit().putInt("sales_invoice_automation_v2", 1).apply()
                    typeOfNumbering = activity.getString(R.string.chronological)
                }
                activity.getString(R.string.series_number) -> {
                    sharedPreferences.edit().putInt("sales_invoice_automation_v2", 2).apply()
                    typeOfNumbering = activity.getString(R.string.series_number)
                }
            }
            // Fills the pattern's placeholder with the selected mode's label, for example the
            // series number label when that button is chosen.
            val rawString = activity.resources.getString(R.string.sales_invoice_automation)
            val formattedString = String.format(rawString, typeOfNumbering)
            Toast.makeText(activity, formattedString, Toast.LENGTH_SHORT).show()
        }
    }
}
