/*
 * Names three comparison kinds: greater, greater-or-equal and equal.
 */
package com.renbedor.android.new_account_discounts

enum class ConditionalOperator {
    GREATER, GREATER_OR_EQUAL, EQUAL
}
