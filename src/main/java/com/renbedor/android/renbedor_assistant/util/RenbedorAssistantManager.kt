/*
 * Controls the assistant's floating action button inside a container view and opens the assistant
 * bottom sheet. initializeFab must run first: it binds the button, sets its visibility from the
 * renbedor_assistant_setting flag and installs touch handling, and before that show, hide and
 * visibility queries do nothing or report false. A long press arms dragging, moves follow the
 * finger, and release snaps the button to the nearer horizontal edge. A release without dragging
 * counts as a tap and calls the registered listener with MainFunction and no visit.
 */
package com.renbedor.android.renbedor_assistant.util

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.renbedor.android.renbedor_assistant.model.EntryFunction
import com.renbedor.android.renbedor_assistant.view.RenbedorAssistantBottomSheet
import com.renbedor.android.main.Visit
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.google.android.material.floatingactionbutton.FloatingActionButton

class RenbedorAssistantManager(
    private val context: Context,
    private val fragmentManager: FragmentManager
) {
    private var renbedorAssistant: FloatingActionButton? = null
    private var isDragging = false
    /**
     * Offset from the raw touch point to the button's position, captured on ACTION_DOWN so the
     * button stays at the same place under the finger. Example: view.x 100 and rawX 130 give -30,
     * so a move to rawX 200 places x at 170.
     */
    private var dragOffsetX = 0f
    private var dragOffsetY = 0f
    
    interface OnFabClickListener {
        fun onFabClicked(entryFunction: EntryFunction, visit: Visit?)
    }
    
    /**
     * Holds one listener; each call to setFabClickListener replaces the previous one.
     */
    private var fabClickListener: OnFabClickListener? = null
    
    /**
     * Throws IllegalArgumentException when fabId is not found in containerView. Visibility is read
     * from the setting only here, so a later change to the setting takes effect only through
     * showFab or hideFab.
     */
    fun initializeFab(containerView: View, fabId: Int) {
        val button = containerView.findViewById<FloatingActionButton>(fabId)
            ?: throw IllegalArgumentException("FAB with ID $fabId not found in container view")
        renbedorAssistant = button
        
        setupFabVisibility()
        setupFabListeners()
    }
    
    fun setFabClickListener(listener: OnFabClickListener) {
        fabClickListener = listener
    }
    
    fun showFab() {
        if (isFabEnabled()) {
            renbedorAssistant?.let {
                if (renbedorAssistant != null) {
                    it.show()
                }
            }
        }
    }
    
    fun hideFab() {
        renbedorAssistant?.hide()
    }
    
    fun openRenbedorAssistant(entryFunction: EntryFunction, visit: Visit?) {
        // The tag lookup keeps a second sheet from opening while one is already attached to this
        // FragmentManager.
        if (fragmentManager.findFragmentByTag("RenbedorAssistantBottomSheet") == null) {
            val bottomSheetDialogFragment = RenbedorAssistantBottomSheet.newInstance(entryFunction, visit)
            bottomSheetDialogFragment.show(fragmentManager, "RenbedorAssistantBottomSheet")
        }
    }
    
    fun isFabEnabled(): Boolean {
        return GeneralSettingsTable.getSettings(context, "renbedor_assistant_setting", false)
    }
    
    private fun setupFabVisibility() {
        renbedorAssistant?.let {
            it.visibility = if (isFabEnabled()) View.VISIBLE else View.GONE
        }
    }
    
    private fun setupFabListeners() {
        renbedorAssistant?.let { fab ->
            // A long press enables dragging; releasing snaps the button to the nearest side
            fab.setOnLongClickListener {
                isDragging = true
                return@setOnLongClickListener true
            }
            
            // A tap is detected here on release, not through an OnClickListener; the release is
            // still passed on to the view, which cancels its pending long press.
            fab.setOnTouchListener { view, event ->
                return@setOnTouchListener when (event.action) {
                    // Returning isDragging, normally false here, lets the press reach the view so
                    // its long-press timer can start.
                    MotionEvent.ACTION_DOWN -> {
                        dragOffsetX = view.x - event.rawX
                        dragOffsetY = view.y - event.rawY
                        isDragging
                    }
                    
                    MotionEvent.ACTION_MOVE -> {
                        if (isDragging) {
                            view.animate()
                                .x(event.rawX + dragOffsetX)
                                .y(event.rawY + dragOffsetY)
                                .setDuration(0)
                                .start()
                            true
                        } else {
                            isDragging
                        }
                    }
                    
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (isDragging) {
                            snapToEdge(view)
                            isDragging = false
                            true
                        } else {
                            if (event.action == MotionEvent.ACTION_UP) handleFabClick()
                            false
                        }
                    }
                    
                    else -> isDragging
                }
            }
        }
    }
    
    private fun handleFabClick() {
        fabClickListener?.onFabClicked(EntryFunction.MainFunction, null)
    }
    
    /**
     * Only x is animated, over 200 ms, and y stays where the drag ended. Example: root width 1080,
     * button width 168 and density 3 give a margin of 48; a center at 700 exceeds 540, so targetX
     * is 1080 - 168 - 48 = 864.
     */
    private fun snapToEdge(view: View) {
        val parentView = view.parent as ViewGroup
        val rootView = parentView.rootView
        
        val midPoint = rootView.width / 2f
        val fabCenter = view.x + (view.width / 2f)
        val margin = (16 * context.resources.displayMetrics.density).toInt()
        
        val targetX = if (fabCenter < midPoint) {
            margin.toFloat()
        } else {
            (rootView.width - view.width - margin).toFloat()
        }
        
        view.animate()
            .x(targetX)
            .setDuration(200)
            .start()
    }
    
    fun getFab(): FloatingActionButton? {
        return renbedorAssistant
    }
    
    fun isFabVisible(): Boolean {
        return renbedorAssistant?.visibility == View.VISIBLE
    }
    
    companion object {
        private const val SNAP_PADDING_DP = 16
    }
}
