/*
 * Holds the fixed labels, codes and keys that the stock audit screens share. The header labels are
 * grouped into a left table (product and unit) and right tables (counts), with a longer right-hand
 * set for the audit report. SEARCH_LIST holds the search-by options; each option's position in it
 * is the index that a search-by choice is stored as.
 */
package com.renbedor.android.stock_audit.views;

public class Constants {

    public static final String CALCULATOR_TAG = "mCalc";

    // Table Header
    public static final String HEADER_PRODUCT = "PRODUCT";
    /**
     * The spaces are part of the label text, so trimming them changes how wide the header text is.
     */
    public static final String HEADER_UNIT = "    UNIT    ";
    /**
     * The "\n" breaks the header onto two lines in its cell.
     */
    public static final String HEADER_SYSTEM_INVENTORY = "SYSTEM\nINVENTORY";
    public static final String HEADER_ACTUAL_INVENTORY = "ACTUAL\nINVENTORY";
    public static final String HEADER_SYSTEM_COMBINED_INVENTORY = "SYSTEM\nCOMBINED INVENTORY";
    public static final String HEADER_ACTUAL_COMBINED_INVENTORY = "ACTUAL\nCOMBINED INVENTORY";
    public static final String HEADER_VARIANCE = "              -/+              ";

    public static final int REQUEST_CODE = 1;
    public static final int REQUEST_CODE_SUCCESS = 2;
    /**
     * Intent extra key; StockAuditPrintPreview reads the item count from it and falls back to 0
     * when it is absent.
     */
    public static final String VARIANCE_COUNT = "variance_count";
    public static final String PICK_LIST_ID = "pick_list_id";

    protected static final String[] leftTableHeaders = {HEADER_PRODUCT, HEADER_UNIT};
    protected static final String[] rightTableHeaders = {HEADER_SYSTEM_INVENTORY, HEADER_ACTUAL_INVENTORY};
    /**
     * The first two entries match rightTableHeaders; the combined-inventory columns and the
     * variance column follow them.
     */
    protected static final String[] auditReportRightTableHeaders = {HEADER_SYSTEM_INVENTORY, HEADER_ACTUAL_INVENTORY,
            HEADER_SYSTEM_COMBINED_INVENTORY, HEADER_ACTUAL_COMBINED_INVENTORY, HEADER_VARIANCE};

    // Warehouse Product Table
    private static final String FILTER_NAME = "Name";
    private static final String FILTER_SHORT_NAME = "Short Name";
    private static final String FILTER_ITEM_CODE = "Item Code";
    private static final String FILTER_BARCODE = "Barcode";
    private static final String FILTER_DESCRIPTION = "Description";
    private static final String FILTER_BRAND = "Brand";
    private static final String FILTER_KEYWORDS = "Keywords";
    public static final int PAGINATION_LIMIT = 20;

    /**
     * Order matters: StockAuditMainFilter shows these in this order and passes on the chosen
     * position, so reordering changes what a stored index means.
     */
    public static final String[] SEARCH_LIST = {
            FILTER_NAME,
            FILTER_SHORT_NAME,
            FILTER_ITEM_CODE,
            FILTER_BARCODE,
            FILTER_DESCRIPTION,
            FILTER_BRAND,
            FILTER_KEYWORDS
    };

    // Preference Keys
    public static final String PREF_AUDIT_TRAIL_ID_V3 = "audit_trail_id_v3",
            PREF_AUDIT_TRAIL_ID = "audit_trail_id",
            PREF_AUDIT_ADJUSTED_PRODUCT = "adjusted_product";

}
