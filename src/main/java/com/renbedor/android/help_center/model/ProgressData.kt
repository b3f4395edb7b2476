/*
 * Holds a progress count, its maximum and a message.
 */
package com.renbedor.android.help_center.model

data class ProgressData(
    var progress: Int = 0,
    var max: Int = 0,
    var message: String = ""
)
