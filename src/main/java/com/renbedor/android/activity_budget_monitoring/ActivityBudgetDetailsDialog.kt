/*
 * Builds an alert dialog whose content is a data-bound layout. The binding is inflated once in
 * init, and setupData pushes an ActivityBudget into it so the layout's bindings show that budget's
 * fields.
 */
package com.renbedor.android.activity_budget_monitoring

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater

import androidx.databinding.DataBindingUtil

import com.renbedor.android.R
import com.renbedor.android.activity_budget_monitoring.model.ActivityBudget
import com.renbedor.android.databinding.DialogActivityBudgetDetailsBinding

class ActivityBudgetDetailsDialog constructor(context: Context) : AlertDialog.Builder(context) {

    private lateinit var binding: DialogActivityBudgetDetailsBinding

    init {
       binding =  DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_activity_budget_details, null, false
        )

        setView(binding.root)

        setPositiveButton("CLOSE", null)

        setTitle("DETAILS")

    }

    /**
     * Only replaces the bound model. The caller still has to call create() and show() on this
     * builder.
     */
    fun setupData(activityBudget: ActivityBudget){
        binding.model = activityBudget
    }



}
