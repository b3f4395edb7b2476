/*
 * Drives the asset tracking screen by binding a fragment's views to an AssetTrackingViewModel,
 * filling the list from its asset list and sending taps to other activities. The instance must be
 * built after the fragment's view exists but before the fragment is started: the init block reads
 * viewLifecycleOwner, and the three activity result launchers are registered as property
 * initializers. After that, setupViews sets the first visibility state, attaches click handlers
 * and starts the first load. An NFC scan either opens the check screen for the matching asset or
 * opens the information screen for the scanned number. The expand button toggles a small button
 * menu whose open state lives in the view model.
 */
package com.renbedor.android.asset_tracker

import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ArrayAdapter
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.asset_tracker.adapter.AssetTrackingAdapter
import com.renbedor.android.asset_tracker.model.Asset
import com.renbedor.android.asset_tracker.view_model.AssetTrackingViewModel
import com.renbedor.android.databinding.FragmentAssetTrackingBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.Visit
import com.renbedor.android.widgets.NfcReaderActivity

class NfcAssetTrackerController(
    val binding: FragmentAssetTrackingBinding,
    val fragment: AssetTrackingFragment
) : View.OnClickListener {
    /**
     * Scoped to the fragment, so visit and isFabOpen stay here rather than on this controller.
     */
    private val viewModel =
        ViewModelProviders.of(fragment).get(AssetTrackingViewModel::class.java)
    private val adapter: AssetTrackingAdapter

    init {
        // A missing "visit_info" argument leaves visit null, which puts the screen in information
        // mode: the track button is hidden, and taps on list rows other than the history action do
        // nothing.
        viewModel.visit = fragment.arguments?.getParcelable2("visit_info", Visit::class.java)
        adapter = AssetTrackingAdapter(viewModel.visit)
        // Kotlin runs initializers in declaration order, so this runs before the launchers below
        // are registered; it only attaches the adapter and listeners and launches nothing.
        setupObserver()
    }

    /**
     * Any return from the check screen reloads the data, whatever its result code, so the list
     * shows the latest tracking state.
     */
    private val getResult =
            fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                viewModel.loadData()
            }
    private val nfcIntentResult =
            fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // A cancelled or failed scan does nothing; a matching asset goes to the check
                // screen flagged as NFC-assisted and with no reason.
                if (it.resultCode == RESULT_OK) {
                    val id = it.data?.getStringExtra("nfc_result")
                    val asset = viewModel.getAsset(id ?: "")
                    if (asset != null) {
                        answerAssetTracking(asset, null, true)
                    } else {
                        AlertDialog.Builder(fragment.context)
                            .setMessage("No asset found for asset number $id")
                            .setPositiveButton("Ok", null).create().show()
                    }
                }
            }

    /**
     * The scanned number is passed on without being checked against the loaded list, and it may be
     * null.
     */
    private val nfcIntentResultForInformation =
            fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == RESULT_OK) {
                    val id = it.data?.getStringExtra("nfc_result")
                    val intent = Intent(fragment.requireContext(), AssetInformationActivity::class.java)
                    intent.putExtra("asset_number", id)
                    fragment.startActivity(intent)
                }
            }

    /**
     * The progress bar stays visible until the first list emission in setupObserver hides it.
     */
    fun setupViews() {
        binding.rvAssets.visibility = View.VISIBLE
        binding.tableContainer.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
        binding.txtEmptyList.visibility = View.GONE
        binding.searchAndFilterContainer.visibility = View.GONE
        // showFABMenu reads this visibility to decide how far to move the details button.
        if(viewModel.visit == null) {
            binding.fabTrackAsset.visibility = View.GONE
        }
        binding.fabExpandAction.setOnClickListener(this)
        binding.fabAssetDetails.setOnClickListener(this)
        binding.fabTrackAsset.setOnClickListener(this)
        viewModel.loadData()
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.fab_expand_action -> {
                if(viewModel.isFabOpen) closeFABMenu() else showFABMenu()
            }
            R.id.fab_track_asset -> {
                // Both NFC actions test only whether the device has NFC hardware, and fall back to
                // a dialog pointing at the list.
                if (fragment.requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)) {
                    val intent = Intent(fragment.requireContext(), NfcReaderActivity::class.java)
                    nfcIntentResult.launch(intent)
                } else {
                    AlertDialog.Builder(fragment.requireContext())
                            .setMessage("Device does not support nfc, select asset on the list instead")
                            .setPositiveButton("Ok", null).create().show()
                }
            }
            R.id.fab_asset_details -> {
                if (fragment.requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)) {
                    val intent = Intent(fragment.requireContext(), NfcReaderActivity::class.java)
                    nfcIntentResultForInformation.launch(intent)
                } else {
                    AlertDialog.Builder(fragment.requireContext())
                        .setMessage("Device does not support nfc, select asset on the list instead")
                        .setPositiveButton("Ok", null).create().show()
                }
            }
        }
    }

    private fun setupObserver() {
        binding.rvAssets.layoutManager = LinearLayoutManager(fragment.requireActivity(), LinearLayoutManager.VERTICAL, false)
        binding.rvAssets.adapter = adapter

        // Rows report an action string: "view_history" opens the history screen, and any other
        // value starts the check flow.
        adapter.setupListener { asset, type ->
            if (type == "view_history") {
                val intent = Intent(fragment.requireContext(), AssetTrackingHistoryActivity::class.java)
                intent.putExtra("asset", asset)
                intent.putExtra("visit_info", viewModel.visit)
                fragment.startActivity(intent)
            } else {
                // If its in asset tracker information mode dont open asset check activity
                if(viewModel.visit == null) return@setupListener

                // Uploaded assets go straight to the check screen; otherwise the user must pick a
                // reason from viewModel.reasons. If the dialog is dismissed without a choice,
                // nothing is launched.
                if (asset.isUploaded) {
                    answerAssetTracking(asset, null, false)
                } else {
                    val reasonsAdapter = ArrayAdapter<String>(
                        fragment.requireContext(),
                        android.R.layout.simple_list_item_1, viewModel.reasons
                    )
                    val builder = AlertDialog.Builder(fragment.requireContext())
                    builder.setTitle("SELECT REASON")
                    builder.setAdapter(reasonsAdapter) { dialog, position ->
                        val item = reasonsAdapter.getItem(position)
                        answerAssetTracking(asset, item, false)
                    }
                    builder.create().show()
                }
            }
        }

        // Tied to the view lifecycle, so updates stop once the view is destroyed; each emission
        // hides the spinner and shows the empty text only for an empty list.
        viewModel.assetList.observe(fragment.viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
            binding.txtEmptyList.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            adapter.submitList(it)
        }
    }

    /**
     * Every launch of the check screen goes through getResult, so returning from it always
     * triggers a reload.
     */
    private fun answerAssetTracking(asset: Asset, reason: String?, nfcAssistance: Boolean) {
        val intent = Intent(fragment.requireContext(), AssetCheckActivity::class.java)
        intent.putExtra("asset", asset)
        intent.putExtra("non_nfc_reason", reason)
        intent.putExtra("used_nfc", nfcAssistance)
        intent.putExtra("visit_info", viewModel.visit)
        getResult.launch(intent)
    }


    /**
     * Moves both action buttons back onto the expand button and turns it from -45 degrees to 0,
     * reversing showFABMenu.
     */
    fun closeFABMenu() {
        viewModel.isFabOpen = false
        binding.fabTrackAsset.animate().translationY(0f)
        binding.fabAssetDetails.animate().translationY(0f)

        val rotate = RotateAnimation(-45.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.setDuration(200)
        rotate.setInterpolator(LinearInterpolator())
        // Fill-after keeps the final angle once the 200 ms animation ends; without it the icon
        // would snap back to its starting angle.
        rotate.setFillAfter(true)
        rotate.setFillEnabled(true)
        binding.fabExpandAction.startAnimation(rotate)
    }

    private fun showFABMenu() {
        viewModel.isFabOpen = true

        // The track button moves up by standard_55. The details button moves by standard_105 so
        // that it sits above the track button, or by only standard_55 when the track button is
        // gone, so that it takes that slot.
        binding.fabTrackAsset.animate().translationY(-fragment.resources.getDimension(R.dimen.standard_55))
        binding.fabAssetDetails.animate().translationY(
            if (binding.fabTrackAsset.visibility == View.GONE) -fragment.resources.getDimension(
                R.dimen.standard_55) else -fragment.resources.getDimension(R.dimen.standard_105))

        // Turns the expand icon from 0 to -45 degrees around its centre over 200 ms at a constant
        // rate.
        val rotate = RotateAnimation(0.0f, -45.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.setDuration(200)
        rotate.setInterpolator(LinearInterpolator())
        rotate.setFillAfter(true)
        rotate.setFillEnabled(true)
        binding.fabExpandAction.startAnimation(rotate)
    }
}
