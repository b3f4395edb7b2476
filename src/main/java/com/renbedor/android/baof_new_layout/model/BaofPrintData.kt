/*
 * Holds one mutable text value under the name test.
 */
package com.renbedor.android.baof_new_layout.model

data class BaofPrintData (
    var test: String
) {
}
