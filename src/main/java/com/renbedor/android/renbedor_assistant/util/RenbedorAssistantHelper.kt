/*
 * Forwards floating-button and assistant requests from a fragment to its host activity when that
 * host is MainActivity or OpContainerActivity. With any other host, show, hide and open do
 * nothing, and isFabSupported reports false.
 */
package com.renbedor.android.renbedor_assistant.util

import androidx.fragment.app.Fragment
import com.renbedor.android.activities.MainActivity
import com.renbedor.android.activities.OpContainerActivity
import com.renbedor.android.renbedor_assistant.model.EntryFunction
import com.renbedor.android.main.Visit

object RenbedorAssistantHelper {
    fun showFab(fragment: Fragment) {
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        when (val activity = fragment.requireActivity()) {
            is MainActivity -> activity.showFab()
            is OpContainerActivity -> activity.showFab()
        }
    }

    /**
     * Shows the button only while a visit exists; showFabWithoutVisit below does the reverse.
     */
    fun showFabWithVisit(fragment: Fragment, visit: Visit?){
        if (visit != null)
            showFab(fragment)
        else
            hideFab(fragment)
    }

    fun showFabWithoutVisit(fragment: Fragment, visit: Visit?){
        if (visit == null)
            showFab(fragment)
        else
            hideFab(fragment)
    }

    fun hideFab(fragment: Fragment){
        when (val activity = fragment.requireActivity()) {
            is MainActivity -> activity.hideFab()
            is OpContainerActivity -> activity.hideFab()
        }
    }
    


    fun openRenbedorAssistant(fragment: Fragment, entryFunction: EntryFunction, visit: Visit?) {
        when (val activity = fragment.requireActivity()) {
            is MainActivity -> activity.openRenbedorAssistant(entryFunction, visit)
            is OpContainerActivity -> activity.openRenbedorAssistant(entryFunction, visit)
        }
    }
    
    fun isFabSupported(fragment: Fragment): Boolean {
        val activity = fragment.requireActivity()
        return activity is MainActivity || 
               activity is OpContainerActivity
    }
}
