/*
 * Shared constants for the form and survey screens: intent extra keys passed between screens and
 * back from ContentsSignature, the display names of question input types, JSON field names read
 * from question definitions, and a few labels and messages. Some JSON keys share a value, for
 * example JSON_ADD_OTHERS and JSON_ALLOW_OTHERS are both "addOthers", and JSON_INPUT_NUMBER and
 * VALUE_NUMBER are both "number", so changing one may require changing its twin.
 */
package com.renbedor.android.contents.contents_form_survey.content_form_survey_utils;

public class FormSurveyConstant {

    public static final String KEY_FORM = "Form",KEY_SURVEY = "Survey", KEY_FORM_ID = "form_id";
    public static final String
            /*Type of Input*/
                TYPE_MULTIPLE = "Multiple Choice",
                TYPE_LOCATION = "Location Picker",
                TYPE_DROPDOWN = "Dropdown",
                TYPE_RATING_BAR = "Star Rating",
                TYPE_DATE = "Date Picker",
                TYPE_RANKING = "Ranking",
                TYPE_INPUT = "Input",
                TYPE_INPUT_WITH_SOURCE = "Input Type with Source"
    ;
    /**
     * Request code for an activity result; values must fit in the lower 16 bits when a request is
     * started through a fragment, which 1994 does.
     */
    public static int SIGNATURE_REQUEST_CODE = 1994;
    /**
     * ContentsSignature returns its generated id under KEY_UNIQUE_ID; its image extras are read as
     * KEY_IMAGE plus "_" and a zero-based index, e.g. "image_0" and "image_1" when KEY_IMAGE_COUNT
     * is 2.
     */
    public static final String
    /*Key Variables*/
            KEY_QUESTIONS = "questions",
            KEY_USER_ANSWERS = "user_answers",
            KEY_SIGNATURE_REQUIRED = "sign",
            KEY_VISIT = "visit",
            KEY_TYPE = "type",
            KEY_TOOLBAR_TITLE = "toolbar_title",
            KEY_IMAGE_COUNT = "image_count",
            KEY_IMAGE = "image",
            KEY_UNIQUE_ID = "unique_id"
    ;
    /**
     * REQUIRED_LABEL is HTML font markup, so it shows as a red asterisk only where the text is
     * parsed as HTML.
     */
    public static String
            SELECT_AN_OPTION = "Select an option",
            REQUIRED_LABEL = "<font color='red'> * </font>"
    ;

    public static int
            OBJECT_ID_MULTIPLIER = 35
    ;

    /**
     * Address parts in order from largest to smallest area; only the last is marked optional.
     */
    public static final String[] locations = {
            "Province",
            "City/Municipality",
            "Barangay",
            "Street (optional)"
    };
    
    public static final String
    /*JSON*/
    JSON_TYPES = "types",
            JSON_SOURCE = "source",
            JSON_SELECTION = "choices",
            JSON_ADD_OTHERS = "addOthers",
            JSON_OWN="own",
            JSON_TYPE="type",
            JSON_QUESTION="question",
            JSON_IS_REQUIRED="isRequired",
            JSON_COMPETITORS = "competitors",
            JSON_SELECTED_PRODUCTS = "selectedProducts",
            JSON_SELECTED_PRODUCT="selectedProduct",
            JSON_PRODUCT_NAME="name",
            JSON_PRODUCT_CODE="code",
            JSON_PRODUCT_GROUP="productGroup",
            JSON_ALLOW_DATE_RANGE = "allowDateRange",
            JSON_MIN_DATE = "minimumDate",
            JSON_MAX_DATE = "maximumDate",
            JSON_MAXIMUM_CHARS = "maximumCharacter",
            JSON_INPUT_TYPE = "inputType",
            JSON_CHK_DECIMAL = "chkDecimal",
            JSON_CHK_TEXT = "chkText",
            JSON_CHK_NUMBER = "chkNumber",
            JSON_INPUT_DECIMAL = "decimal",
            JSON_INPUT_NUMBER = "number",
            JSON_ALLOW_MULTIPLE = "allowMoreResponse",
            JSON_ALLOW_OTHERS = "addOthers",
            JSON_MAXIMUM_RESPONSE = "maximumResponse",
            JSON_MINIMUM_RESPONSE = "minimumResponse",
            JSON_RETAIL_PRICE_MONITOR = "retail_price_monitor",
    /*Source*/
    SOURCE_USERS = "Users",
            SOURCE_PRODUCTS = "Products",
    /*Key Value*/
    VALUE_NUMBER = "number",
            VALUE_DOUBLE = "double",
            VALUE_TEXT = "text";

    /**
     * INVALID_INPUT_COUNT ends at "is", so a caller has to append the character limit.
     */
    public static final String INVALID_INPUT = "Invalid Input", INVALID_INPUT_COUNT = "Invalid input – maximum character count is";

    /**
     * Takes two %s values, minimum then maximum: String.format with 1 and 3 gives "Note: Select 1
     * - 3 answer/s" inside red font markup.
     */
    public static String ADDITIONAL_LABEL_MULTIPLE = "<font color='red'> Note: Select %s - %s answer/s </font>";

    public static final String SELECTION_INPUT_INVALID = "SELECTION INVALID";
}
