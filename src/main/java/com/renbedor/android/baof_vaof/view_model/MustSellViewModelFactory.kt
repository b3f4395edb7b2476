package com.renbedor.android.baof_vaof.view_model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.renbedor.android.baof_vaof.repository.MustSellReminderRepository

/**
 * Builds MustSellReminderViewModel with a repository made from the caller's context.
 */
class MustSellViewModelFactory(private val repository: MustSellReminderRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(MustSellReminderViewModel::class.java)) {
            return MustSellReminderViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
