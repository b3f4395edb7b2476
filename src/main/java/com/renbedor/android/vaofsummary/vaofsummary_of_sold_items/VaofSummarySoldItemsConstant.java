/*
 * Header labels for the sold-items table, plus the left and right column groups whose order sets
 * the column order.
 */
package com.renbedor.android.vaofsummary.vaofsummary_of_sold_items;

public class VaofSummarySoldItemsConstant {
    /**
     * The activity switches on these exact strings, so spaces and line breaks must match the
     * table's header texts.
     */
    protected static final String HEADER_PRODUCT = " PRODUCT ";
    protected static final String HEADER_UNIT = " UNIT ";
    protected static final String HEADER_ORDER = " ORDER ";
    protected static final String HEADER_TOTAL_AMOUNT_ORDER = "Total Amount \n (Order)";
    protected static final String HEADER_RETURN_FROM_TRADE = " RETURN FROM\n TRADE ";
    protected static final String HEADER_TOTAL_AMOUNT_REFUND = "Total Amount \n (Refund)";
    protected static final String HEADER_TOTAL_DEPOSIT = "Total Deposit";
    protected static final String HEADER_TOTAL_AMOUNT_DEPOSIT = "Total Amount \n (Deposit)";

    final public static int PAGINATION = 20;

    /**
     * Passed to setupHeadersSingleRow as the left and right header groups.
     */
    protected static String[] HEADER_LEFT = {HEADER_PRODUCT, HEADER_UNIT};
    protected static String[] HEADER_RIGHT = {HEADER_ORDER, HEADER_RETURN_FROM_TRADE, HEADER_TOTAL_AMOUNT_ORDER, HEADER_TOTAL_AMOUNT_REFUND, HEADER_TOTAL_DEPOSIT, HEADER_TOTAL_AMOUNT_DEPOSIT};

}
