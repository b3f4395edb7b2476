/*
 * Shows a collapsible switch for the save-to-gallery flag and writes each toggle straight to
 * preferences. Every tap on the header reloads the switch from preferences and reattaches its
 * listeners, then expands or collapses the panel. The switch therefore shows the stored value each
 * time the panel opens. The save button only confirms and collapses, because the switch listener
 * has already stored the value.
 */
package com.renbedor.android.debug.controller

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import com.renbedor.android.databinding.MoreSettingsCaptureImageSaveToGalleryBinding
import com.renbedor.android.debug.DebugActivity
import com.renbedor.android.util.CollapseUtil
import com.google.android.material.snackbar.Snackbar

/**
 * Controls the capture image save to gallery flag, a boolean under CAPTURE_IMAGE_SETTINGS in the
 * "renbedor" preferences, default false.
 */
class SaveToGallerySettingsController(val activity: DebugActivity, val binding: MoreSettingsCaptureImageSaveToGalleryBinding) {

    private var sharedPreferences: SharedPreferences = activity.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    init {
        binding.imageSettings.setOnClickListener {
            initCaptureImageSettings()
            if (binding.collapsableContainerCaptureImageSettings.visibility == View.GONE) {
                CollapseUtil().expandV2(binding.collapsableContainerCaptureImageSettings)
                // The icon turns from 0 to 180 degrees when opening; each collapse path turns it
                // back from 180 to 0.
                CollapseUtil().rotateDropDownIcon(0f, 180f, binding.imageSettings)
            } else {
                CollapseUtil().collapseV2(binding.collapsableContainerCaptureImageSettings)
                CollapseUtil().rotateDropDownIcon(180f, 0f, binding.imageSettings)
            }
        }
    }

    /**
     * Initializer for 'Save to Gallery' task
     */
    private fun initCaptureImageSettings(){
        // The stored value is assigned before the listener is replaced, so on a repeat tap only
        // the previous listener can fire, and it writes back the value just read.
        binding.enableDisableSettings.isChecked = sharedPreferences.getBoolean("CAPTURE_IMAGE_SETTINGS", false)
        binding.enableDisableSettings.setOnCheckedChangeListener { _, isChecked ->
            sharedPreferences.edit().putBoolean("CAPTURE_IMAGE_SETTINGS", isChecked).apply()
        }
        binding.btnSaveCaptureImageSetting.setOnClickListener {
            Snackbar.make(binding.root, "Settings Save Successfully.", Snackbar.LENGTH_SHORT).show()
            // Collapses the panel and resets the icon the same way a header tap does, leaving it
            // ready to reopen.
            CollapseUtil().collapseV2(binding.collapsableContainerCaptureImageSettings)
            CollapseUtil().rotateDropDownIcon(180f, 0f, binding.imageSettings)
        }
    }
}
