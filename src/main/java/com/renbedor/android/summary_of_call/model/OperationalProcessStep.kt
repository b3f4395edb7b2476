package com.renbedor.android.summary_of_call.model

/**
 * One step of an operational process with its state for the visit: accomplished flag, date/time
 * done and remarks from operational_process_logs, and the jumps linked to the step.
 */
data class OperationalProcessStep(
    val id: Int,
    val operationalProcessId: Int,
    val name: String?,
    val description: String?,
    val stepNumber: String?,
    val accomplished: Boolean,
    val dateDone: String,
    val remarks: String,
    val jumps: ArrayList<OperationProcessStepJump>
)
