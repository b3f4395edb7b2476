package com.renbedor.android.summary_of_call.model

/**
 * An operational process (type 2) and its steps, as shown in the summary of call.
 */
data class OperationalProcess(
    val id: Int,
    val name: String?,
    val steps: ArrayList<OperationalProcessStep>
)
