/*
 * Shows a dialog of radio buttons for choosing which asset column the search uses. It shares the
 * fragment-scoped view model with the controller. Checking a button writes its label and its
 * position in the group into that view model. Pressing the filter button passes the SEARCH_PARAM
 * entry at that position, plus the label, to the callback given through setCallback; with no
 * callback set, the press does nothing beyond dismissing. The screen orientation is locked while
 * the dialog exists and restored in onDestroy.
 */
package com.renbedor.android.asset_tracker

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.asset_tracker.repository.ManualAssetReportRepository
import com.renbedor.android.asset_tracker.view_model.ManualAssetReportViewModel
import com.renbedor.android.databinding.PopupAssetTrackerSearchAndFilterBinding
import com.renbedor.android.util.OrientationUtils

class ManualAssetTrackerFilterDialog(
    val fragment: AssetTrackingFragment
) : DialogFragment(), RadioGroup.OnCheckedChangeListener {
    private lateinit var binding: PopupAssetTrackerSearchAndFilterBinding
    private val viewModel: ManualAssetReportViewModel =
        ViewModelProviders.of(fragment).get(ManualAssetReportViewModel::class.java)
    private var listener: ((String, String) -> Unit)? = null
    /**
     * Holds the orientation from before locking; it stays null when there was no activity, so
     * onDestroy then restores nothing.
     */
    private var previousOrientation: Int? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        val inflater = layoutInflater
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.popup_asset_tracker_search_and_filter,
            null,
            false
        )
        if (activity != null) {
            previousOrientation = (activity as Activity).requestedOrientation
            OrientationUtils.lockScreenOrientation(
                activity as Activity
            )
        }
        // The status option is only shown when there are answers to search by
        when (checkStatusSize().size) {
            0 -> binding.radioStatus.visibility = View.GONE
            else -> binding.radioStatus.visibility = View.VISIBLE
        }
        // The listener is attached before the preselection loop, so checking a button there also
        // refreshes searchFilterIndex to match the stored label.
        binding.radioGroup.setOnCheckedChangeListener(this)
        for (position in 0 until binding.radioGroup.childCount) {
            val selection = binding.radioGroup.getChildAt(position) as RadioButton
            // The first button whose label equals the current filter is checked; if none matches,
            // nothing is preselected.
            if (selection.text == viewModel.searchFilter) {
                selection.isChecked = true
                break
            }
        }
        // The index comes from the button's position in the group, so the order of the radio
        // buttons must match the order of AssetConstant.SEARCH_PARAM.
        builder.setPositiveButton(R.string.filter) { dialog: DialogInterface, _: Int ->
            listener?.invoke(
                AssetConstant.SEARCH_PARAM[viewModel.searchFilterIndex],
                viewModel.searchFilter
            )
            dialog.dismiss()
        }
        builder.setNegativeButton(R.string.cancel, null)
        builder.setView(binding.root)
        return builder.create()
    }

    private fun checkStatusSize(): List<String?> {
        // Asks for the suggestion list of the "answer" column with an empty query; only its size
        // is used, to decide whether the status option is shown.
        return ManualAssetReportRepository(fragment.requireContext()).getSearchQuery(
            viewModel.visit, "answer", ""
        ).toMutableList()
    }

    fun setCallback(listener: (String, String) -> Unit) {
        this.listener = listener
    }

    override fun onDestroy() {
        // Puts back the orientation saved in onCreateDialog and clears it so it is not applied
        // twice.
        previousOrientation?.let { activity?.requestedOrientation = it }
        previousOrientation = null
        super.onDestroy()
    }

    override fun onCheckedChanged(group: RadioGroup, radioButtonId: Int) {
        val rb: RadioButton = group.findViewById(radioButtonId)
        viewModel.searchFilter = rb.text.toString()
        viewModel.searchFilterIndex = group.indexOfChild(rb)
    }
}
