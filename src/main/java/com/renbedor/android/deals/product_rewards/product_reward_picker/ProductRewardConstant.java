/*
 * Shared strings for the reward picker: the table header labels, the key under which a ProductDeal
 * is passed, and the filter labels that the filter dialog matches against its radio button text.
 */
package com.renbedor.android.deals.product_rewards.product_reward_picker;

public class ProductRewardConstant {

    public static final String HEADER_PRODUCT_NAME = "PRODUCT\nNAME";
    public static final String HEADER_UNIT = "UNIT";
    public static final String HEADER_VALUE = "ORDER";

    /**
     * Product name and unit form one header group, and the order column forms the other.
     */
    public static final String[] LEFT_HEADER = {HEADER_PRODUCT_NAME, HEADER_UNIT};
    public static final String[] RIGHT_HEADER={HEADER_VALUE};

    public static final String KEY_PRODUCT_DEAL = "product_deal";

    /**
     * These must equal the radio button labels exactly, since the filter dialog switches on the
     * button text.
     */
    static final String FILTER_NAME			 		= "Name";
    static final String FILTER_BARCODE 			 	= "Barcode";
    static final String FILTER_DESCRIPTION 			= "Description";
    static final String FILTER_ITEM_CODE 			= "Code";
    static final String FILTER_PRINCIPAL 			= "Principal";
    static final String FILTER_BRAND 			    = "Brand";
    static final String FILTER_KEYWORD 			    = "Keyword";
    static final String FILTER_SHORT_NAME 			= "Short name";

}
