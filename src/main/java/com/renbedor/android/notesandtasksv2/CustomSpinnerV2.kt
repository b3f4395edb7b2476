/*
 * Spinner that ignores setSelection calls repeating the last position, except that repeating
 * position 4 fires the listener again without re-selecting.
 */
package com.renbedor.android.notesandtasksv2

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

class CustomSpinnerV2 : AppCompatSpinner {
    /**
     * -1 matches no position, so the first setSelection always reaches super.
     */
    private var lastSelectedPosition = -1

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun setSelection(position: Int) {
        if (position == lastSelectedPosition) {
            // Re-selecting position 4 notifies the listener again.
            if (position == 4) {
                // Called directly because super.setSelection is skipped; it passes the current
                // selected view and item id.
                onItemSelectedListener?.onItemSelected(this, selectedView, position, selectedItemId)
            }
        } else {
            super.setSelection(position)
            lastSelectedPosition = position
        }
    }
}
