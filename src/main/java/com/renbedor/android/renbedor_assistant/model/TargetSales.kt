/*
 * Holds one target row: target, actual and remaining amounts as BigDecimal, along with its labels.
 */
package com.renbedor.android.renbedor_assistant.model

import java.math.BigDecimal

data class TargetSales(val setupColumnValue: String, val setupColumn: String, val target: BigDecimal, val actual: BigDecimal, val remaining: BigDecimal, val timeFrame: String)
