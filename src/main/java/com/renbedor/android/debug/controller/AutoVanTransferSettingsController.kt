/*
 * Drives the van auto-transfer setting panel of the debug screen through an AutoTransferViewModel.
 * Expanding the panel asks the view model to load the setting and locks the controls. The data
 * observer then either fills the checkbox and unlocks the controls, or shows a retry dialog.
 * Saving locks the controls under a saving label and sends 1 or 0. The save observer unlocks the
 * controls, reports the outcome and logs the action with the current visit id. Observers are
 * registered in init before any click can start a load or save.
 */
package com.renbedor.android.debug.controller

import android.app.AlertDialog
import android.graphics.Color
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.databinding.MoreSettingsAutoVanTransferBinding
import com.renbedor.android.debug.DebugActivity
import com.renbedor.android.debug.view_model.AutoTransferViewModel
import com.renbedor.android.main.Visit
import com.renbedor.android.util.CollapseUtil
import com.renbedor.android.util.UserLogsUtils
import com.google.android.material.snackbar.Snackbar

class AutoVanTransferSettingsController(val activity: DebugActivity, val binding: MoreSettingsAutoVanTransferBinding) {
    /**
     * ViewModelProviders.of with the activity returns one instance per activity, so this
     * controller shares load and save state with anything else that asks for AutoTransferViewModel
     * on the same DebugActivity.
     */
    private val viewModel = ViewModelProviders.of(activity as FragmentActivity).get(AutoTransferViewModel::class.java)
    /**
     * Set from outside this class and read only when logging a successful save; a null visit logs
     * a null id.
     */
    var visit : Visit? = null

    init {
        initObservers()
        binding.btnSaveSetting.setOnClickListener {
            setLoading(true, true)
            // A checked box means the auto transfer is disabled, so it sends 1 and an unchecked
            // box sends 0; the controls stay locked until isSavingSuccess reports back.
            val isDisable = if (binding.checkBox2.isChecked) 1  else 0
            viewModel.updateSettings(isDisable)
        }
        binding.expandAutoTransferSettings.setOnClickListener {

            if(binding.collapsableContainerStockTransferSettings.visibility == View.GONE){
                CollapseUtil.expandView(binding.collapsableContainerStockTransferSettings, binding.expandAutoTransferSettings)
                // Loading is requested only when the panel opens, not on collapse, so each opening
                // fetches the setting again.
                viewModel.loadSetting()
                setLoading(true)
            } else {
                CollapseUtil.collapseView(binding.collapsableContainerStockTransferSettings, binding.expandAutoTransferSettings)
            }

        }
    }


    fun initObservers(){
        viewModel.data.observe(activity, Observer{
            // first flags a successful fetch and second holds the checkbox value; on failure the
            // controls stay locked, and only a later successful result unlocks them.
            if(!it.first){
                AlertDialog.Builder(activity)
                        .setMessage("Error while retrieving data, please try again")
                        .setPositiveButton("Retry"){
                            _,_ -> viewModel.loadSetting()
                        }
                        .setNegativeButton("Cancel"){
                            _,_-> CollapseUtil.collapseView(binding.collapsableContainerStockTransferSettings, binding.expandAutoTransferSettings)
                        }
                        .create()
                        .show()
                return@Observer
            }
            binding.checkBox2.isChecked = it.second
            setLoading(false)
        })
        viewModel.isSavingSuccess.observe(activity, Observer{
            setLoading(false)
            // Unlocking happens before the result is checked, so a failed save still leaves the
            // controls usable for another attempt.
            if(it == false){
                AlertDialog.Builder(activity)
                        .setMessage("Error while saving data, please try again")
                        .setPositiveButton("Ok",null)
                        .create()
                        .show()
                return@Observer
            }
            Snackbar.make(binding.root, "Saved Stock Transfer Settings", Snackbar.LENGTH_LONG).show()
            savingPrompt()
        })
    }


    /**
     * isSaving only picks the label when locking; unlocking always restores the save label and the
     * activity's accent colour.
     */
    private fun setLoading(isLoading:Boolean, isSaving:Boolean = false){
        if(isLoading){
            binding.btnSaveSetting.text = if(isSaving) "SAVING..." else "LOADING... PLEASE WAIT..."
            binding.buttonContainer.setBackgroundColor(Color.GRAY)
            binding.btnSaveSetting.isEnabled = false
            binding.btnSaveSetting.isClickable=false
            binding.checkBox2.isEnabled=false
        }else{
            binding.btnSaveSetting.text = activity.getString(R.string.save)
            binding.buttonContainer.setBackgroundColor(activity.getColorAccent(2))
            binding.btnSaveSetting.isEnabled = true
            binding.btnSaveSetting.isClickable=true
            binding.checkBox2.isEnabled=true
        }
    }

    private fun savingPrompt() {
        // The checkbox is disabled while saving, so its state here is still the value that was
        // sent.
        if(binding.checkBox2.isChecked == true){
            UserLogsUtils.logAction(binding.root.context, "Stock Transfer Setting saved - Disabled Van Auto Transfer", visit?.id)
        } else {
            UserLogsUtils.logAction(binding.root.context, "Stock Transfer Setting saved - Enabled Van Auto Transfer", visit?.id)
        }
    }
}
