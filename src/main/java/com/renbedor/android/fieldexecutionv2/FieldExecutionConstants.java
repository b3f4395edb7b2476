/*
 * Shared string keys, numeric codes for element and product-element types, element display names,
 * and condition operator symbols for the field execution code.
 */
package com.renbedor.android.fieldexecutionv2;

public class FieldExecutionConstants {
    /**
     * Each EXTRA_ key below holds a distinct string value.
     */
    public static final String EXTRA_VISIT_ID = "visit_id";
    public static final String EXTRA_VISIT_ACCOUNT_NAME = "visit_account_name";
    public static final String EXTRA_VISIT_BRANCH_NAME = "visit_branch_name";
    public static final String EXTRA_VISIT_ACCOUNT_CODE = "visit_account_code";
    public static final String EXTRA_ELEMENT_ID = "element_id";
    public static final String EXTRA_CHOICE_TYPE = "choice_type";
    public static final String EXTRA_FORM_NAME = "form_name";
    public static final String EXTRA_ELEMENT_NAME = "element_name";
    public static final String EXTRA_LIST = "list";
    public static final String EXTRA_LIST_ITEM_CODES = "list_item_codes";

    /**
     * The key for images is the singular "image".
     */
    public static final String EXTRA_IMAGES = "image";
    public static final String EXTRA_NOTES = "notes";

    public static final String EXTRA_VISIT_INFO = "visit_info";

    /** Element type id */
    public static final int ELEMENT_SINGLE_CHOICE_TYPE = 0;
    /**
     * Element type ids run from 0 to 6 and pair in order with the display names further down; for
     * example, 4 goes with "Text" and 6 with "Number".
     */
    public static final int ELEMENT_MULTI_CHOICE_TYPE = 1;
    public static final int ELEMENT_CONDITIONAL_TYPE = 2;
    public static final int ELEMENT_PRODUCT_TYPE = 3;
    public static final int ELEMENT_TEXT_TYPE = 4;
    public static final int ELEMENT_MULTI_LEVEL_TYPE = 5;
    public static final int ELEMENT_NUMBER_TYPE = 6;

    /**
     * These product-element codes are not final, so any code may reassign them at runtime, and
     * they are not contiguous: 1, 4, 3 and 6.
     */
    public static int PRODUCT_ELEMENT_TYPE_ALL_PRODUCTS = 1;
    public static int PRODUCT_ELEMENT_TYPE_PRODUCT_GROUPS = 4;
    public static int PRODUCT_ELEMENT_TYPE_MUST_CARRY = 3;
    public static int PRODUCT_ELEMENT_TYPE_MUST_CARRY_BRANCH_CLASS = 6;

    public static final String TAG_FORM = "form";
    public static final String TAG_ELEMENT = "element";
    public static final String TAG_PRODUCT_GROUP = "product_group";

    public static final String IS_FROM_POPUP_OF_PREVIOUS_INVENTORY = "is_from_popup_of_previous_inventory";

    /** Element Name */
    public static final String SINGLE_CHOICE_ELEMENT = "Single Choice";
    public static final String MULTICHOICE_ELEMENT = "Multichoice";
    public static final String CONDITIONAL_ELEMENT = "Conditional";
    public static final String PRODUCT_TYPE_ELEMENT = "Product Type";
    public static final String TEXT_ELEMENT = "Text";
    public static final String MULTILEVEL_ELEMENT = "Multi-level";
    public static final String NUMBER_ELEMENT = "Number";

    /**
     * A string, not an int, holding "0".
     */
    public static final String ASSIGNED_TO_ALL = "0";

    /** Conditional element operator */
    public static final String EQUAL_CONDITION = "=";
    /**
     * The two-character operators ">=" and "<=" begin with the same character as ">" and "<".
     */
    public static final String GREATER_THAN_CONDITION = ">";
    public static final String LESS_THAN_CONDITION = "<";
    public static final String GREATER_THAN_EQUAL_CONDITION = ">=";
    public static final String LESS_THAN_EQUAL_CONDITION = "<=";
}
