/*
 * Shared keys, labels and templates for the van account order form screens. They cover intent
 * extra and preference keys that carry paging, filter, search and display state, table header
 * captions, search-by and information-filter option labels, identifier format templates and one
 * shared number formatter. Every member is a static final field, and only the formatter is an
 * object built when the class loads.
 */
package com.renbedor.android.vaof;

import java.text.DecimalFormat;

public class VaofConstants {
    /**
     * Keys for values passed between components in intents or bundles. The stored key text does
     * not always match the constant name (EXTRA_TOTAL_PAGE is "page_count"), so writers and
     * readers must both use the constant rather than a literal.
     */
    public static final String EXTRA_CURRENT_PAGE = "current_page";
    public static final String EXTRA_TOTAL_PAGE = "page_count";
    public static final String EXTRA_TABLE_HEADERS = "headers";
    public static final String EXTRA_PRODUCTS = "products";
    public static final String EXTRA_TRANSACTION = "van_transaction";
    public static final String EXTRA_BAOF_SYSTEM_ID = "baof_system_id";
    public static final String EXTRA_UOM_DISPLAY_MODE = "uom_display_mode";
    public static final String EXTRA_PRODUCT_FILTER = "product_filter";
    public static final String EXTRA_PRODUCT_FILTER_PARAM = "product_filter_param";
    public static final String EXTRA_PRODUCT_FILTER_TEXT = "product_filter_text";
    public static final String EXTRA_INFO_FILTER = "information_filter";
    public static final String EXTRA_INFO_FILTER_PARAM = "information_filter_param";
    /**
     * Preference keys for the persisted default product filter, its parameter and display text,
     * the information filter and the search-by choice.
     */
    public static final String PREF_VAOF_DEFAULT_FILTER = "vaof_default_filter";
    public static final String PREF_VAOF_DEFAULT_FILTER_PARAM = "vaof_default_filter_param";
    public static final String PREF_VAOF_DEFAULT_FILTER_TEXT = "vaof_default_filter_text";
    public static final String PREF_VAOF_INFORMATION_FILTER = "vaof_information_filter";
    public static final String PREF_VAOF_SEARCH_BY = "vaof_search_by";
    public static final String EXTRA_SEARCH_FILTER = "search_filter";
    public static final String EXTRA_SEARCH_KEYWORD = "search_keyword";
    public static final String EXTRA_INVENTORY_DISPLAY = "inventory_display";

    /**
     * Groups thousands with commas and shows at most two fraction digits, dropping trailing zeros,
     * with DecimalFormat's default HALF_EVEN rounding. For example, 1234.567 becomes "1,234.57"
     * and 1234.0 becomes "1,234". Because the pattern requires no integer digit, 0.5 becomes ".5".
     */
    public static final DecimalFormat TWO_DECIMAL_AND_COMMA_FORMATTER = new DecimalFormat("#,###.##");        // 2 decimal place with comma

    public static final String BRAND = "brand";
    public static final String PRODUCT_CODE = "product code";
    public static final String PRODUCT_NAME = "product name";
    public static final String PRINCIPAL = "principal";

    /**
     * Column captions. The leading and trailing spaces and the embedded line breaks are part of
     * each value, so they change the rendered text, and any equality check against these strings
     * must match them exactly.
     */
    public static final String HEADER_UNIT = "  UNIT  ";
    public static final String HEADER_LO = "   LO   ";
    public static final String HEADER_ORDER = "   ORDER   ";
    public static final String HEADER_PRICE = "     PRICE     ";
    public static final String HEADER_PRODUCT_NAME = "PRODUCT";
    public static final String HEADER_INVNTRY_BY_UOM = "INVENTORY\nBY UOM";
    public static final String HEADER_INVNTRY_COMBINED_UOM = "INVENTORY";
    public static final String HEADER_LAST_TRADE_INVNTORY = "LAST TRADE\nINVENTORY";
    public static final String HEADER_TRADE_INVENTORY = "TRADE\nINVENTORY";
    public static final String HEADER_LO_LTI = "LO + LTI";
    public static final String HEADER_MONTHLY_AVERAGE_SALES = "6,3,1 MONTHLY\nAVERAGE SALES";
    public static final String HEADER_STOCK_AVAILABILITY = "STOCK\nAVAILABILITY";
    public static final String HEADER_STOCK_WEIGHT = "STOCK WEIGHT";
    public static final String HEADER_EMPTY_VIEWING = " EMPTY\n  (VIEWING)  ";
    public static final String HEADER_EMPTY_AUTO_FILL = " EMPTY\n (AUTO FILL) ";
    public static final String HEADER_SUBTOTAL = " SUBTOTAL ";
    public static final String HEADER_MISSED_OPPORTUNITY = "MISSED\nOPPORTUNITY";
    public static final String HEADER_SUGGESTED_ORDER = "SUGGESTED\nORDER";
    public static final String HEADER_RETURN_FROM_TRADE = "RETURN\nFROM\nTRADE";

    /**
     * Option labels for the field that a search keyword is matched against.
     */
    public static final String SEARCH_FILTER_KEYWORD = "Keyword";
    public static final String SEARCH_FILTER_CODE = "Code";
    public static final String SEARCH_FILTER_NAME = "Name";
    public static final String SEARCH_FILTER_DESCRIPTION = "Description";
    public static final String SEARCH_FILTER_BAR_CODE = "Bar code";
    public static final String SEARCH_FILTER_SHORT_NAME = "Short name";
    public static final String SEARCH_FILTER_BRAND = "Brand";

    /**
     * Option labels for the information filter. The text itself is the value held in the related
     * extras and preferences.
     */
    public static final String INFORMATION_FILTER_NONE = "None";
    public static final String INFORMATION_FILTER_6_3_1 = "6,3,1 > 0";
    public static final String INFORMATION_FILTER_W_SUGGESTED_ORDER = "Products with suggested order";
    public static final String INFORMATION_FILTER_W_ORDER = "Products with order";
    public static final String INFORMATION_FILTER_W_STOCK = "Products with stock";
    public static final String INFORMATION_FILTER_W_O_STOCK = "Products without stock";
    public static final String INFORMATION_FILTER_AVAILABILITY_W_STOCK = "Stock availability = with stock";
    public static final String INFORMATION_FILTER_W_INPUTS = "Products with inputs";
    public static final String INFORMATION_FILTER_RETURNABLE = "Returnable";
    public static final String INFORMATION_FILTER_AVAILABILITY_NO_STOCK = "Stock availability = no stock";
    public static final String INFORMATION_FILTER_AVAILABILITY_LOW = "Stock weight = low";
    public static final String INFORMATION_FILTER_AVAILABILITY_MEDIUM = "Stock weight = medium";
    public static final String INFORMATION_FILTER_AVAILABILITY_HIGH = "Stock weight = high";

    /**
     * Positional format templates. %1$d needs an integral argument, or String.format throws
     * IllegalFormatConversionException. For example, format(TRANSACTION_ID_TEMPLATE, 12, "A", "B")
     * gives "12_A_B", and SALESMAN_DISCOUNT_TEMPLATE takes a fourth argument, giving "SD12_A_B_C".
     */
    public static final String TRANSACTION_ID_TEMPLATE = "%1$d_%2$s_%3$s";
    public static final String SALESMAN_DISCOUNT_TEMPLATE = "SD%1$d_%2$s_%3$s_%4$s";
    public static final String INVOICE_NUMBER_TEMPLATE = "IN%1$d_%2$s_%3$s";

    public static final String KEY_INSTANCE_VAOF_CREDIT_LIMIT_STATUS = "vaof_credit_limit_status";
}
