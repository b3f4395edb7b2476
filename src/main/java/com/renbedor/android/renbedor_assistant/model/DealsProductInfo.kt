/*
 * Pairs a product name with a mutable set of deal codes, where duplicate codes collapse.
 */
package com.renbedor.android.renbedor_assistant.model

data class DealsProductInfo(val name : String, val dealCodes: MutableSet<String> = mutableSetOf())
