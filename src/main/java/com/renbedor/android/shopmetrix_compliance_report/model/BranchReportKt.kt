/*
 * Returns YES for any value, including 0, and NO only for null.
 */
@file:JvmName("BranchReportKt")

package com.renbedor.android.shopmetrix_compliance_report.model

fun Int?.hasReport(): String{
    return if(this == null) "NO" else "YES"
}
