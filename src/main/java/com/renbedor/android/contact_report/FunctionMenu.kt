package com.renbedor.android.contact_report

import android.view.View

/**
 * A screen with a function menu in the toolbar: whether it has one, and showing it under the
 * toolbar button.
 */
interface FunctionMenu {
    fun hasFunctionMenu(): Boolean

    fun showFunctionMenu(anchorView: View?)
}
