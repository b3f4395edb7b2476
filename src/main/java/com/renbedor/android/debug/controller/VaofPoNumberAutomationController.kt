/*
 * Binds a two-option radio group to the van numbering mode, stored under its own key in the
 * "renbedor" preferences, with 0 for disabled and 1 for chronological and a default of 0. The
 * header toggles the collapsible container. The saved value checks a button once at creation. Each
 * later selection is matched by label, stored with apply and confirmed by a toast that reuses the
 * purchase order message pattern.
 */
package com.renbedor.android.debug.controller

import android.content.Context.MODE_PRIVATE
import android.view.View
import android.widget.RadioButton
import android.widget.Toast
import com.renbedor.android.R
import com.renbedor.android.databinding.MoreSettingsVaofPurchaseOrderNumberAutomationBinding
import com.renbedor.android.debug.DebugActivity
import com.renbedor.android.util.CollapseUtil

class VaofPoNumberAutomationController (val activity: DebugActivity, val binding: MoreSettingsVaofPurchaseOrderNumberAutomationBinding) {
    init {
        val sharedPreferences = activity.getSharedPreferences("renbedor", MODE_PRIVATE)
        val settingValue = sharedPreferences.getInt("vaof_purchase_order_number_automation", 0)

        binding.expandPurchaseOrderNumberAutomationSettings.setOnClickListener {
            if(binding.collapsableContainerPurchaseOrderNumberAutomationSettings.visibility == View.GONE){
                CollapseUtil.expandView(binding.collapsableContainerPurchaseOrderNumberAutomationSettings, binding.expandPurchaseOrderNumberAutomationSettings)
            } else {
                CollapseUtil.collapseView(binding.collapsableContainerPurchaseOrderNumberAutomationSettings, binding.expandPurchaseOrderNumberAutomationSettings)
            }
        }

        // Only 0 and 1 have buttons here, so any other stored number leaves both unchecked;
        // checking happens before the listener below exists, so restoring writes nothing.
        when (settingValue) {
            0 -> binding.disable.isChecked = true
            1 -> binding.chronological.isChecked = true
        }


        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            val radio: RadioButton = group.findViewById(checkedId)
            var typeOfNumbering: String = ""
            // The branch is chosen by comparing the button text with the localized disable and
            // chronological strings; text matching neither stores nothing and leaves the toast
            // argument empty.
            when (radio.text.toString()) {
                activity.getString(R.string.disable) -> {
                    sharedPreferences.edit().putInt("vaof_purchase_order_number_automation", 0).apply()
                    typeOfNumbering = activity.getString(R.string.disable)
                }
                activity.getString(R.string.chronological) -> {
                    sharedPreferences.edit().putInt("vaof_purchase_order_number_automation", 1).apply()
                    typeOfNumbering = activity.getString(R.string.chronological)
                }
            }
            // This is the same pattern resource that PurchaseOrderNumberAutomationController
            // formats, filled here with the chosen mode's label.
            val rawString = activity.resources.getString(R.string.purchase_order_number_automation)
            val formattedString = String.format(rawString, typeOfNumbering)
            Toast.makeText(activity, formattedString, Toast.LENGTH_SHORT).show()
        }
    }
}
