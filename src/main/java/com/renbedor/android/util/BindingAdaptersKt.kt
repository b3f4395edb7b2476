/*
 * Data-binding adapters: onActionListener wires a lambda to a TextInputLayoutAction, and
 * textColorRes sets a TextView's color from a color resource id.
 */
@file:JvmName("BindingAdaptersKt")

package com.renbedor.android.util

import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.renbedor.android.widgets.TextInputLayoutAction

@BindingAdapter("onActionListener")
fun TextInputLayoutAction.setOnActionCallback(callback: (() -> Unit)?) {
    // A null callback leaves any listener already set unchanged.
    callback?.apply {
        setOnActionListener(this)
    }
}

@BindingAdapter("textColorRes")
fun setTextColorRes(view: TextView, colorRes: Int) {
    view.setTextColor(view.context.getColor(colorRes))
}
