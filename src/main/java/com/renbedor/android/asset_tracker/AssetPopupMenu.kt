/*
 * Popup that lets the user pick between two input modes, NFC (0) and manual (1), starting from the
 * current mode. On Continue it reports through ls whether the choice differs from the current mode
 * and which mode was chosen, then closes itself.
 */
package com.renbedor.android.asset_tracker

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup

import com.renbedor.android.databinding.PopupMenuAssetTrackingViewBinding
import com.renbedor.android.util.ScreenUtils

import android.widget.PopupWindow

/**
 * The popup is 250 dp wide and as tall as its content.
 */
class AssetPopupMenu(parent: AssetTrackingFragment, private val viewingType: Int, val ls: (Boolean, Int) -> Unit) :
    PopupWindow(ScreenUtils.dpToPx(250), ViewGroup.LayoutParams.WRAP_CONTENT) {

    private val binding = PopupMenuAssetTrackingViewBinding.inflate(LayoutInflater.from(parent.context))

    init {
        contentView = binding.root
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        elevation = ScreenUtils.dpToPx(4).toFloat()
        setupData()
    }

    private fun setupData() {
        binding.rdoNfc.isChecked = viewingType == 0
        binding.rdoManual.isChecked = viewingType == 1

        binding.btnContinue.setOnClickListener {
            // Anything other than the manual button being checked counts as NFC (0).
            val chosenType = if(binding.rdoManual.isChecked) 1 else 0

            // For example, with viewingType 0 and manual checked, this calls ls(true, 1).
            ls(chosenType != viewingType, chosenType)
            dismiss()
        }
    }
}
