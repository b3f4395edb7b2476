/*
 * Declares an empty class with no fields or methods.
 */
package com.renbedor.android.vaofsummary.vaofsummary_of_sold_items;

public class VanAccountTransactionItems {
}
