/*
 * A 250dp-wide dropdown popup that lets the user pick between the official and potential
 * visit-pass lists. The Go button reports the choice to the caller as 0 for official or 1 for
 * potential, then closes the popup.
 */
package com.renbedor.android.visit_pass

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.renbedor.android.databinding.PopupVisitPassBinding
import com.renbedor.android.util.ScreenUtils

class VisitPassPopupMenu (
    context: Context,
    viewType: Int,
    callback : (Int) -> Unit
)
    : PopupWindow(ScreenUtils.dpToPx(250), LinearLayout.LayoutParams.WRAP_CONTENT){
    private val binding = PopupVisitPassBinding.inflate(LayoutInflater.from(context))

    init {
        contentView = binding.root
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        elevation = ScreenUtils.dpToPx(4).toFloat()

        // Official is checked first, so any viewType other than 1 opens with official selected.
        binding.rbOfficial.isChecked = true
        if(viewType == 1){
            binding.rbPotential.isChecked = true
        }

        binding.btnGo.setOnClickListener {
            callback(if(binding.rbOfficial.isChecked) 0 else 1)
            dismiss()
        }
    }


    fun show(anchorView: View){
        // The negative 48dp vertical offset shifts the popup upward from the anchor's bottom edge.
        showAsDropDown(anchorView, 0, ScreenUtils.dpToPx(-48))
    }
}
