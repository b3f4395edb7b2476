/*
 * Builds the redemption-program view models that take an Application, picking one by the requested
 * class. Each branch tests isAssignableFrom in order, and the first match is built. The unchecked
 * cast matches the type that branch tested, and any other class throws IllegalArgumentException.
 */
package com.renbedor.android.redemption_program.view_model

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class RedemptionViewModelFactory(private val application: Application): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
        modelClass.isAssignableFrom(RedemptionProgramViewModel::class.java)->{
            RedemptionProgramViewModel(application) as T
        }
        modelClass.isAssignableFrom(StandardViewModel::class.java)->{
            StandardViewModel(application) as T
        }
        modelClass.isAssignableFrom(LoyaltyViewModel::class.java)->{
            LoyaltyViewModel(application) as T
        }
        modelClass.isAssignableFrom(StickerViewModel::class.java)->{
            StickerViewModel(application) as T
        }
        modelClass.isAssignableFrom(HistoryLogsViewModel::class.java)->{
            HistoryLogsViewModel(application) as T
        }
        else-> throw IllegalArgumentException("Unknown ViewModel class")
    }
}
