/*
 * Sets a View's background colour from a number: 0, 1 and 2 each pick a colour, and any other
 * number changes nothing.
 */
@file:JvmName("AccountsConstantKt")

package com.renbedor.android.accounts

import android.view.View
import com.renbedor.android.R

fun View.setupBackgroundColor(priority: Int) {
    when (priority) {
        0  -> { setBackgroundResource(R.color.green_light) }
        1  -> { setBackgroundResource(R.color.blue_light) }
        2 -> { setBackgroundResource(R.color.gray_300) }
    }
}
