/*
 * Holds four mutable Double metrics, each defaulting to zero, so an instance can be created empty
 * and filled later.
 */
package com.renbedor.android.sfa2_dsr.model

data class Sfa2DsrCenterData (
    var preOhd: Double = 0.0,
    var linesSold: Double = 0.0,
    var postOhd: Double = 0.0,
    var rps: Double = 0.0
)
