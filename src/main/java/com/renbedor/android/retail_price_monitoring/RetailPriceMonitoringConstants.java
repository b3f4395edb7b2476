/*
 * Holds the fixed values for the retail price monitoring screens. These are the page size, the
 * column header labels, the labels for the search and product filter pickers, the mode names, the
 * cell type keys, the upload flags, the view ids and the qualified column names used for
 * searching. Several arrays come in pairs that line up by position, so a label list and its column
 * list must change together. The data loader in this package reads PAGINATION_SET_COUNT to work
 * out both its row offset and its page count.
 */
package com.renbedor.android.retail_price_monitoring;

class RetailPriceMonitoringConstants {

    /**
     * Rows per page. The loader skips (page - 1) * 20 rows, so page 3 starts at row 40. It also
     * rounds the total count up, so 41 rows give 3 pages.
     */
    public static final int PAGINATION_SET_COUNT = 20;
    /**
     * Header labels use "\n" to split over two lines and runs of spaces to pad the width. Both are
     * part of the value as shown.
     */
    public static final String LBL_PRODUCT_OWN = "OWN\n   PRODUCTS   ";
    public static final String LBL_PRODUCT_COMPETITOR = "COMPETITOR\nPRODUCTS";
    public static final String LBL_UNIT = "     UNIT     ";
    /**
     * Left-hand header pairs: the product column, own or competitor, followed by the unit column.
     */
    public static final String[] LEFT_TABLE_HEADERS = new String[]{LBL_PRODUCT_OWN,LBL_UNIT};
    public static final String[] LEFT_TABLE_HEADERS_FOR_COMPETITOR = new String[]{LBL_PRODUCT_COMPETITOR,LBL_UNIT};
    public static final String LBL_SUGGESTED_RETAIL_PRICE = "SUGGESTED\nRETAIL PRICE";
    public static final String LBL_ACTUAL_RETAIL_PRICE = "ACTUAL\nRETAIL PRICE";
    public static final String LBL_BRAND = "  BRAND";
    public static final String LBL_CATEGORY = "   CATEGORY   ";

    /**
     * Right-hand headers differ by mode: own products show the suggested and actual price,
     * competitor products show only the actual price, and the competitor SKU masterfile adds brand
     * and category before both prices.
     */
    public static final String[] RIGHT_TABLE_HEADERS = new String[]{LBL_SUGGESTED_RETAIL_PRICE,LBL_ACTUAL_RETAIL_PRICE};
    public static final String[] RIGHT_TABLE_HEADERS_FOR_COMPETITOR = new String[]{LBL_ACTUAL_RETAIL_PRICE};
    public static final String[] RIGHT_TABLE_HEADERS_FOR_COMPETITOR_SKU_MASTERFILE = new String[]{LBL_BRAND,LBL_CATEGORY,LBL_SUGGESTED_RETAIL_PRICE,LBL_ACTUAL_RETAIL_PRICE};

    public static final String SEARCH_NAME = "Name";
    public static final String SEARCH_SHORT_NAME = "Short Name";
    public static final String SEARCH_PRODUCT_CODE = "Product Code";
    public static final String SEARCH_BARCODE = "Barcode";
    public static final String SEARCH_DESCRIPTION = "Description";
    public static final String SEARCH_BRAND = "Brand";
    public static final String SEARCH_KEYWORD = "Keyword";
    public static final String SEARCH_PRINCIPAL = "Principal";
    /**
     * These three labels follow the same order as the three entries of
     * COMPETITOR_PRODUCTS_TABLE_SEARCHABLE_COLUMN_LIST (name, item code, barcode).
     */
    public static final String[] SEARCH_FILTER_LIST_FOR_COMPETITOR = new String[]{
            SEARCH_NAME ,
            SEARCH_PRODUCT_CODE,
            SEARCH_BARCODE
    } ;
    /**
     * These eight labels line up one-to-one with PRODUCTS_TABLE_SEARCHABLE_COLUMN_LIST, from name
     * through principal. Reordering one array without the other breaks that pairing.
     */
    public static final String[] SEARCH_FILTER_LIST = new String[]{
            SEARCH_NAME ,
            SEARCH_SHORT_NAME,
            SEARCH_PRODUCT_CODE,
            SEARCH_BARCODE,
            SEARCH_DESCRIPTION,
            SEARCH_BRAND,
            SEARCH_KEYWORD,
            SEARCH_PRINCIPAL
    } ;

    public static final String FILTER_ALL_PRODUCTS = "All Products";
    public static final String FILTER_PRODUCT_GROUP = "Product Group";
    public static final String FILTER_MUST_CARRY_PER_ACCOUNT_CLASSIFICATION = "Must Carry Per Account Classification";
    public static final String FILTER_BRAND = "Brand";
    public static final String FILTER_DOCUMENT_SEQUENCE = "Document Sequence";
    public static final String FILTER_PRODUCT_WITH_HISTORICAL_SALES = "Product With Historical Sales";
    public static final String FILTER_MUST_CARRY_PLUS_PRODUCT_WITH_HISTORICAL_SALES = "Must Carry + Product With Historical Sales";
    public static final String FILTER_UNIVERSAL_RETAIL_CATEGORY = "Universal Retail Category";
    public static final String FILTER_CATEGORY = "Category" ;
    public static final String FILTER_PRINCIPAL = "Principal";

    /**
     * The trailing space in these three labels is part of the string, so any equality check
     * against them must include it.
     */
    public static final String FILTER_CARRIED_PRODUCTS = "Carried Products ";
    public static final String FILTER_CORE_SKUS = "Core SKUs ";
    public static final String FILTER_EA = "Renbedor Assistant Filter ";
    /**
     * Filter choices offered for own and competitor products. The loader passes a filter index, so
     * position in this array matters.
     */
    public static final String[] PRODUCT_FILTER_LIST = new String[]{
            FILTER_ALL_PRODUCTS,
            FILTER_PRODUCT_GROUP ,
            FILTER_MUST_CARRY_PER_ACCOUNT_CLASSIFICATION ,
            FILTER_BRAND ,
            FILTER_DOCUMENT_SEQUENCE ,
            FILTER_CARRIED_PRODUCTS ,
            FILTER_CORE_SKUS ,
            FILTER_EA
    } ;

    /**
     * Shorter filter set for the SKU masterfile, which adds Category and drops the must-carry,
     * document sequence, carried and core options.
     */
    public static final String[] PRODUCT_FILTER_LIST_COMPETITOR_SKU_MASTERFILE = new String[]{
            FILTER_ALL_PRODUCTS,
            FILTER_PRODUCT_GROUP ,
            FILTER_BRAND ,
            FILTER_CATEGORY ,
            FILTER_EA
    } ;

    /**
     * Keys for the display cells of each row: product label, unit of measure, suggested price and
     * actual price.
     */
    public static final String DISPLAY_TEXT_PRODUCT_LABEL = "ProductLabel";
    public static final String DISPLAY_TEXT_UOM_NAME = "uomName";
    public static final String DISPLAY_TEXT_SUGGESTED_RETAIL_PRICE = "suggestedRetailPrice";
    public static final String DISPLAY_TEXT_ACTUAL_RETAIL_PRICE = "actualRetailPrice";

    public static final String DISPLAY_CATEGORY = "CATEGORY";
    public static final String DISPLAY_BRAND = "BRAND";

    public static final String MODE_OWN_PRODUCTS = "Own Products";
    public static final String MODE_COMPETITOR_PRODUCTS = "Competitor Products" ;

    public static final String[] MODE_LIST = {MODE_OWN_PRODUCTS,
            MODE_COMPETITOR_PRODUCTS
    };

    public static final String CELL_TYPE_DISPLAY = "displayCell";
    public static final String CELL_TYPE_INPUT =  "inputCell";


    /**
     * Integer flag values for the upload state: 1 means uploaded and 0 means not uploaded.
     */
    public static final int IS_UPLOADED = 1;
    public static final int NOT_UPLOADED = 0;


    /**
     * Fixed view ids, one for each row cell kind. They hold distinct values from one another.
     */
    public static final int ID_FOR_UOM_NAME_VIEW = 279361;
    public static final int ID_FOR_SUGGESTED_RETAIL_PRICE_VIEW = 279362;
    public static final int ID_FOR_ACTUAL_RETAIL_PRICE_VIEW = 279363;
    public static final int ID_FOR_PRODUCT_LABEL_VIEW = 279364;

    public static final int LBL_UNIT_ID = 31416;

    public static final String PREF_RETAIL = "retail_price_monitor";

    /**
     * Qualified table.column names, so they stay unambiguous when the query joins other tables.
     */
    public static final String[] PRODUCTS_TABLE_SEARCHABLE_COLUMN_LIST = {
            "products.name",
            "products.short_name",
            "products.item_code",
            "products.barcode",
            "products.description",
            "products.brand",
            "products.keywords",
            "products.principal"
    };

    public static final String[] COMPETITOR_PRODUCTS_TABLE_SEARCHABLE_COLUMN_LIST = {
            "downloaded_competitor_products.product_name",
            "downloaded_competitor_products.product_item_code",
            "downloaded_competitor_products.product_barcode"
    };

    /**
     * Only the name and code columns of the masterfile table are searchable here.
     */
    public static final String[] COMPETITOR_SKU_MASTERFILE_TABLE_SEARCHABLE_COLUMN_LIST = {
            "competitor_sku_masterfiles.product_name",
            "competitor_sku_masterfiles.product_code"
    };
}
