/*
 * Two reward kinds, each mapped by value() to a fixed integer.
 */
package com.renbedor.android.deals_mixed

enum class RewardType {

    PRODUCT, MATERIAL;

    fun value(): Int = when (this) {
        PRODUCT -> 1
        MATERIAL -> 0
    }
}
