/*
 * Asset-tracking screen that switches between NFC scanning and manual entry. Both controllers are
 * built on the same view binding each time the view is created. The saved
 * "asset_tracking_input_settings" value decides which controller sets up the views first. The
 * function menu opens AssetPopupMenu, and a changed choice hands the shared views to the other
 * controller.
 */
package com.renbedor.android.asset_tracker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renbedor.android.databinding.FragmentAssetTrackingBinding
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.util.ScreenUtils

class AssetTrackingFragment: RenbedorFunction() {

    private lateinit var binding: FragmentAssetTrackingBinding
    private lateinit var nfcAssetController: NfcAssetTrackerController
    private lateinit var manualAssetController: ManualAssetTrackerController

    // 0 = NFC scan, 1 = manual entry
    private var viewingType = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAssetTrackingBinding.inflate(inflater)

        nfcAssetController = NfcAssetTrackerController(binding, this)
        manualAssetController = ManualAssetTrackerController(binding, this)

        // Only 0 selects NFC; any other stored value sets up manual entry.
        viewingType = GeneralSettingsTable.getSettings(context, "asset_tracking_input_settings", 0)

        if(viewingType == 0)
            nfcAssetController.setupViews()
        else
            manualAssetController.setupViews()

        binding.lifecycleOwner = this
        return binding.root
    }

    override fun showFunctionMenu(anchorView : View) {

        AssetPopupMenu(this, viewingType) { isChangeType, type->
            if(isChangeType) {
                // The new mode is kept only in this field and is not written back to the settings
                // here.
                viewingType = type
                if(type == 0)
                    nfcAssetController.setupViews()
                else {
                    // The NFC controller's FAB menu is closed before the manual controller takes
                    // over the shared views; switching to NFC skips this step.
                    nfcAssetController.closeFABMenu()
                    manualAssetController.setupViews()
                }
            }
        }.showAsDropDown(anchorView, 0, ScreenUtils.dpToPx(-30))
    }

    /**
     * Reports to the host that this screen offers a function menu, which showFunctionMenu builds.
     */
    override fun hasFunctionMenu() = true
}
