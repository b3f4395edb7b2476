/*
 * Binds a collapsible radio group on the debug screen to the stored purchase order numbering mode.
 * On creation it reads the saved mode, with a default of 0, and checks the matching button. After
 * that, each change of selection maps the chosen button's label back to a mode and writes it
 * asynchronously with apply. It then shows a toast naming the chosen mode.
 */
package com.renbedor.android.debug.controller

import android.content.Context.MODE_PRIVATE
import android.view.View
import android.widget.RadioButton
import android.widget.Toast
import com.renbedor.android.R
import com.renbedor.android.databinding.MoreSettingsBaofPurchaseOrderNumberAutomationBinding
import com.renbedor.android.debug.DebugActivity
import com.renbedor.android.util.CollapseUtil

/**
 * Stores the purchase order numbering mode in the "renbedor" preferences: 0 disable, 1
 * chronological, 2 series number.
 */
class PurchaseOrderNumberAutomationController(val activity: DebugActivity, val binding: MoreSettingsBaofPurchaseOrderNumberAutomationBinding) {
    init {
        val sharedPreferences = activity.getSharedPreferences("renbedor", MODE_PRIVATE)
        val settingValue = sharedPreferences.getInt("purchase_order_number_automation_v2", 0)

        binding.expandPurchaseOrderNumberAutomationSettings.setOnClickListener {
            if(binding.collapsableContainerPurchaseOrderNumberAutomationSettings.visibility == View.GONE){
                CollapseUtil.expandView(binding.collapsableContainerPurchaseOrderNumberAutomationSettings, binding.expandPurchaseOrderNumberAutomationSettings)
            } else {
                CollapseUtil.collapseView(binding.collapsableContainerPurchaseOrderNumberAutomationSettings, binding.expandPurchaseOrderNumberAutomationSettings)
            }
        }

        // The saved button is checked before the change listener below is attached, so restoring
        // the state writes nothing and shows no toast; a stored value outside 0 to 2 checks no
        // button here.
        when (settingValue) {
            0 -> binding.disable.isChecked = true
            1 -> binding.chronological.isChecked = true
            2 -> binding.seriesNumber.isChecked = true
        }

        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            val radio: RadioButton = group.findViewById(checkedId)
            var typeOfNumbering: String = ""
            // The mode is picked by comparing the button's visible text with the localized
            // strings, so the labels must equal these resources; a label matching none writes
            // nothing, and the toast is formatted with an empty name.
            when (radio.text.toString()) {
                activity.getString(R.string.disable) -> {
                    sharedPreferences.edit().putInt("purchase_order_number_automation_v2", 0).apply()
                    typeOfNumbering = activity.getString(R.string.disable)
                }
                activity.getString(R.string.chronological) -> {
                    sharedPreferences.edit().putInt("purchase_order_number_automation_v2", 1).apply()
                    typeOfNumbering = activity.getString(R.string.chronological)
                }
                activity.getString(R.string.series_number) -> {
                    sharedPreferences.edit().putInt("purchase_order_number_automation_v2", 2).apply()
                    typeOfNumbering = activity.getString(R.string.series_number)
                }
            }
            // The resource is a format pattern with the mode name as its one argument; selecting
            // the chronological button, for example, formats it with the chronological label.
            val rawString = activity.resources.getString(R.string.purchase_order_number_automation)
            val formattedString = String.format(rawString, typeOfNumbering)
            Toast.makeText(activity, formattedString, Toast.LENGTH_SHORT).show()
        }
    }
}
