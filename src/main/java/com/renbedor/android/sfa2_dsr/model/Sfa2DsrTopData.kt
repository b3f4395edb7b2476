/*
 * Holds a target volume and call figures, mixing Int counts with Double measures, all starting at
 * zero.
 */
package com.renbedor.android.sfa2_dsr.model

data class Sfa2DsrTopData (
    var targetVolume: Double = 0.0,
    var actualCall: Int = 0,
    var callIndex: Double = 0.0,
    var prodCall: Double = 0.0,
    var uba: Int = 0
)
