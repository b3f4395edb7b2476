package com.renbedor.android.renbedor_assistant.model

/**
 * A product listed by the Renbedor assistant: its code and its name.
 */
data class Product(
    val code: String,
    val name: String
)
