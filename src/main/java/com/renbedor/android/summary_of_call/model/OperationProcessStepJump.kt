package com.renbedor.android.summary_of_call.model

import com.renbedor.android.main.RenbedorFunctionType

/**
 * A function jump linked to an operational process step. SummaryOfCallRepository fills the
 * status, start/end dates and description from the visit's user action logs.
 */
data class OperationProcessStepJump(
    val function: RenbedorFunctionType,
    var jumpStatus: Boolean = false,
    var jumpStarted: String = "",
    var jumpEnded: String = "",
    var jumpDescription: String = ""
)
