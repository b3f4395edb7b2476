/*
 * Holds a location group's code and name, both mutable and required.
 */
package com.renbedor.android.quickmap_2.model

data class LocationGroup(
    var code: String,
    var name: String)
