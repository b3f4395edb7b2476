/*
 * Collects the constants shared by the field-data-capture code: server endpoints for uploading
 * each kind of save and for uploading images, endpoints for downloading KPI and market-activity
 * lists, permission request codes, database column names and request parameter keys. The
 * column-name constants are the names FdcDBFunction passes to getColumnIndex and also the keys of
 * the maps it returns. Changing one therefore changes both the column looked up and the key
 * callers must use. Many constants in different groups share the same value, such as fdc_id,
 * username, company_id and password, so they are interchangeable as strings.
 */
package com.renbedor.android.field_data_capture;

@Deprecated
public class Fdc_Constants {

    /* Images folder structure */
    public static final String FILENAME = "IMG_";

    // Volley params//FDC_competitor
    public static final String URL_UPLOAD_FDC_SAVES = "https://api.fieldcapture.example/field_data_captures/upload_fdc_material_design_v2/";
    /**
     * Upload endpoints, one for each kind of save. They all share one host, so moving the server
     * means editing every constant in this group.
     */
    public static final String URL_UPLOAD_COMPETITOR_SAVES = "https://api.fieldcapture.example/field_data_captures/upload_fdc_competitor_v2/";
    public static final String URL_UPLOAD_PRODUCT_GROUP_SAVES = "https://api.fieldcapture.example/field_data_captures/upload_fdc_pg_v2/";
    public static final String URL_UPLOAD_PRODUCT_SAVES = "https://api.fieldcapture.example/field_data_captures/upload_fdc_p_v2/";
    public static final String URL_UPLOAD_KPI_SAVES = "https://api.fieldcapture.example/field_data_captures/upload_fdc_kpi_v2/";
    public static final String URL_UPLOAD_MARKET_ACTIVITY_SAVES = "https://api.fieldcapture.example/field_data_captures/upload_fdc_market_v2/";
    /**
     * Endpoint for uploading captured images, kept apart from the per-table save uploads.
     */
    public static final String URL_UPLOAD_IMAGE = "https://api.fieldcapture.example/field_data_captures/upload_image/";
    /**
     * Download endpoints for the KPI target list and for the market-activity list.
     */
    public static final String URL_DOWNLOAD_KPI = "https://api.fieldcapture.example/kpi_list_targets/download_kpi_v2/";
    public static final String URL_DOWNLOAD_MARKET_ACTIVITIES = "https://api.fieldcapture.example/field_data_captures/download_market_activity/";

    /**
     * Request codes sent with runtime permission requests and matched again in the result
     * callback. The three values must stay distinct so each result can be told apart.
     */
    public static final int REQUEST_PERMISSION_FINE_LOCATION = 27;
    public static final int REQUEST_PERMISSION_STORAGE = 28;
    public static final int REQUEST_PERMISSION_CAMERA = 29;

    public static final int MAX_SIZE = 800;

    /*FDC COLUMN NAME*/
    public static final String FDC_SAVES_PARAMS_FDC_ID = "fdc_id";
    /**
     * Each value must match a column of fdc_saves exactly. getFdcSaves reads fdc_id through
     * visit_id but none of company_id, password or uploaded.
     */
    public static final String FDC_SAVES_PARAMS_TEXT_NOTE_TITLE = "text_note_title";
    public static final String FDC_SAVES_PARAMS_TEXT_NOTE_BODY = "text_note_body";
    public static final String FDC_SAVES_PARAMS_BRANCH_ID = "branch_id";
    public static final String FDC_SAVES_PARAMS_BRANCH_CODE = "branch_code";
    public static final String FDC_SAVES_PARAMS_BRANCH_NAME = "branch_name";
    public static final String FDC_SAVES_PARAMS_USER_ID = "user_id";
    public static final String FDC_SAVES_PARAMS_USERNAME = "username";
    public static final String FDC_SAVES_PARAMS_COMPANY_ID = "company_id";
    public static final String FDC_SAVES_PARAMS_DATE_TAKEN = "date_taken";
    public static final String FDC_SAVES_PARAMS_VISIT_ID = "visit_id";
    public static final String FDC_SAVES_PARAMS_PASSWORD = "password";
    public static final String FDC_SAVES_PARAMS_UPLOADED = "uploaded";

    /*Competitor COLUMN NAME*/
    public static final String COMPETITOR_SAVES_PARAMS_FDC_ID = "fdc_id";
    /**
     * getCompetitorSaves reads only fdc_id, competitor_id and competitor_name from these.
     */
    public static final String COMPETITOR_SAVES_PARAMS_COMPETITOR_ID = "competitor_id";
    public static final String COMPETITOR_SAVES_PARAMS_COMPETITOR_NAME = "competitor_name";
    public static final String COMPETITOR_SAVES_PARAMS_USERNAME = "username";
    public static final String COMPETITOR_SAVES_PARAMS_COMPANY_ID = "company_id";
    public static final String COMPETITOR_SAVES_PARAMS_PASSWORD = "password";

    /*Product Group COLUMN NAME*/
    public static final String PRODUCT_GROUP_SAVES_PARAMS_FDC_ID = "fdc_id";
    /**
     * getProductGroupSaves reads only fdc_id, product_group_id and product_group_name from these.
     */
    public static final String PRODUCT_GROUP_SAVES_PARAMS_PRODUCT_GROUP_ID = "product_group_id";
    public static final String PRODUCT_GROUP_SAVES_PARAMS_PRODUCT_GROUP_NAME = "product_group_name";
    public static final String PRODUCT_GROUP_SAVES_PARAMS_USERNAME = "username";
    public static final String PRODUCT_GROUP_SAVES_PARAMS_COMPANY_ID = "company_id";
    public static final String PRODUCT_GROUP_SAVES_PARAMS_PASSWORD = "password";

    /*Products COLUMN NAME*/
    public static final String PRODUCTS_SAVES_PARAMS_FDC_ID = "fdc_id";
    public static final String PRODUCTS_SAVES_PARAMS_PRODUCTS_CODE = "product_code";
    /**
     * This has the same value as the product group id constant, so both tables use the column name
     * product_group_id.
     */
    public static final String PRODUCTS_SAVES_PARAMS_PRODUCTS_GROUP_ID = "product_group_id";
    public static final String PRODUCTS_SAVES_PARAMS_PRODUCTS_NAME = "product_name";
    public static final String PRODUCTS_SAVES_PARAMS_USERNAME = "username";
    public static final String PRODUCTS_SAVES_PARAMS_COMPANY_ID = "company_id";
    public static final String PRODUCTS_SAVES_PARAMS_PASSWORD = "password";

    /*KPI COLUMN NAME*/
    public static final String KPI_SAVES_PARAMS_FDC_ID = "fdc_id";
    /**
     * Column names for KPI saves, following the same pattern of fdc_id plus an id and a name.
     */
    public static final String KPI_SAVES_PARAMS_KPI_ID = "kpi_id";
    public static final String KPI_SAVES_PARAMS_KPI_NAME = "kpi_name";
    public static final String KPI_SAVES_PARAMS_USERNAME = "username";
    public static final String KPI_SAVES_PARAMS_COMPANY_ID = "company_id";
    public static final String KPI_SAVES_PARAMS_PASSWORD = "password";

    /*MARKET ACTIVITY COLUMN NAME*/
    public static final String MARKET_ACTIVITY_SAVES_PARAMS_FDC_ID = "fdc_id";
    /**
     * getMarketActivitySaves reads only fdc_id, market_activity_id and market_activity_name from
     * these.
     */
    public static final String MARKET_ACTIVITY_SAVES_PARAMS_MARKET_ACTIVITY_ID = "market_activity_id";
    public static final String MARKET_ACTIVITY_SAVES_PARAMS_MARKET_ACTIVITY_NAME = "market_activity_name";
    public static final String MARKET_ACTIVITY_SAVES_PARAMS_USERNAME = "username";
    public static final String MARKET_ACTIVITY_SAVES_PARAMS_COMPANY_ID = "company_id";
    public static final String MARKET_ACTIVITY_SAVES_PARAMS_PASSWORD = "password";

    /*For requsting PARAMETER COLUMN NAME*/
    public static final String FDC_PARAM_USERNAME = "username";
    /**
     * Request parameter keys. Every group in this section holds the same four values and differs
     * only in the constant name used at each call site.
     */
    public static final String FDC_PARAM_COMPANY_ID = "company_id";
    public static final String FDC_PARAM_PASSWORD = "password";
    public static final String FDC_PARAM_LAST_SYNC = "last_sync";

    public static final String COMPETITOR_PARAM_USERNAME = "username";
    public static final String COMPETITOR_PARAM_COMPANY_ID = "company_id";
    public static final String COMPETITOR_PARAM_PASSWORD = "password";
    public static final String COMPETITOR_PARAM_LAST_SYNC = "last_sync";

    public static final String KPI_PARAM_USERNAME = "username";
    public static final String KPI_PARAM_COMPANY_ID = "company_id";
    public static final String KPI_PARAM_PASSWORD = "password";
    public static final String KPI_PARAM_LAST_SYNC = "last_sync";

    public static final String MARKET_PARAM_USERNAME = "username";
    public static final String MARKET_PARAM_COMPANY_ID = "company_id";
    public static final String MARKET_PARAM_PASSWORD = "password";
    public static final String MARKET_PARAM_LAST_SYNC = "last_sync";

    public static final String PRODUCTS_PARAM_USERNAME = "username";
    public static final String PRODUCTS_PARAM_COMPANY_ID = "company_id";
    public static final String PRODUCTS_PARAM_PASSWORD = "password";
    public static final String PRODUCTS_PARAM_LAST_SYNC = "last_sync";

    public static final String PRODUCT_GROUP_PARAM_USERNAME = "username";
    public static final String PRODUCT_GROUP_PARAM_COMPANY_ID = "company_id";
    public static final String PRODUCT_GROUP_PARAM_PASSWORD = "password";
    public static final String PRODUCT_GROUP_PARAM_LAST_SYNC = "last_sync";
}
