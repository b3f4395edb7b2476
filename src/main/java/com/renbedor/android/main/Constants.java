/*
 * Gathers application-wide constant values in one holder with no behaviour and no state. It holds
 * string keys for stored preferences, intent extras and request parameters, and integer request
 * codes, notification ids and type selectors. It also holds broadcast action names, folder names,
 * file extensions, MIME types, and printer, template and sort labels. Every field is public static
 * final, so callers read them through the class without an instance, and nothing here changes at
 * run time. Primitive and String fields set from literals are compile-time constants that javac
 * copies into each class that reads them, so a changed value reaches a caller only when that
 * caller is recompiled.
 */
package com.renbedor.android.main;

/**
 * <p>
 *     <b>Constants Class</b>
 * </p>
 * All application constants to easily change and remember keyword
 *
 */
public class Constants {
    /**
     * Key text is matched exactly, including case. Changing any stored key value here leaves data
     * saved under the old text unread rather than moved, so existing installs lose it.
     */
    public final static String PREF_CURRENT_VERSION_CODE = "version_code";

    //SELECTION TYPE FOR NFC AND BARCODE SCAN
    public static final int LOGIN_SELECTION_TYPE_NORMAL  = 0;
    /**
     * Together with the NORMAL value 0 above, the selection types form the gap-free range 0 to 3,
     * so a switch over them can cover every case. Since 0 is also the Java default for an int, a
     * selection field never assigned reads as NORMAL.
     */
    public static final int LOGIN_SELECTION_TYPE_BOTH = 1;
    public static final int LOGIN_SELECTION_TYPE_BARCODE = 2;
    public static final int LOGIN_SELECTION_TYPE_NFC = 3;
    //END OF SELECTION TYPE FOR NFC AND BARCODE SCAN

    //Multiple Images Capture settings

    public static final String CONSTANT_CAPTURE_IMAGE_SETTINGS = "CAPTURE_IMAGE_SETTINGS";
    public static final String KEY_ACCOUNT_ID = "account_id";
    /**
     * Many parameter values here equal keys in other groups. For example, "company_id" also backs
     * TAKE_PICTURE_PARAM_COMPANY_ID and PREF_COMPANY_ID, and "branch_id" also backs KEY_BRANCH_ID.
     * The text alone therefore does not tell which group a key came from.
     */
    public static final String VISIT_LOCATION_LOGS_PARAM_COMPANY_ID = "company_id";
    public static final String VISIT_LOCATION_LOGS_PARAM_BRANCH_ID = "branch_id";
    public static final String VISIT_LOCATION_LOGS_PARAM_USERNAME = "username";
    public static final String VISIT_LOCATION_LOGS_PARAM_PASSWORD = "password";
    public static final String VISIT_LOCATION_LOGS_PARAM_CLIENT_ACCOUNT_ID = "client_account_id";
    public static final String VISIT_LOCATION_LOGS_PARAM_ACCOUNT_CLASSIFICATION_ID = "account_classification_id";
    public static final String VISIT_LOCATION_LOGS_PARAM_ACCOUNT_CLASSIFICATION_CODE = "account_classification_code";
    public static final String VISIT_LOCATION_LOGS_PARAM_ACCOUNT_CLASSIFICATION_GROUP_CODE = "account_classification_group_code";
    public static final String VISIT_LOCATION_LOGS_PARAM_ACCOUNT_CLASSIFICATION_NAME = "account_classification_name";
    public static final String VISIT_LOCATION_LOGS_PARAM_CLIENT_ACCOUNT_CODE = "client_account_code";
    public static final String VISIT_LOCATION_LOGS_PARAM_CLIENT_ACCOUNT_NAME = "client_account_name";
    public static final String VISIT_LOCATION_LOGS_PARAM_BRANCH_CODE = "branch_code";
    public static final String VISIT_LOCATION_LOGS_PARAM_BRANCH_NAME = "branch_name";

    /**
     * "latitude" and "longitude" are the same text as KEY_LATITUDE and KEY_LONGITUDE further down.
     * Either constant yields the same key.
     */
    public static final String VISIT_LOCATION_LOGS_PARAM_LATITUDE = "latitude";
    public static final String VISIT_LOCATION_LOGS_PARAM_LONGITUDE = "longitude";
    public static final String VISIT_LOCATION_LOGS_PARAM_USER_ID = "user_id";
    public static final String VISIT_LOCATION_LOGS_PARAM_USER_NAME = "user_name";
    /**
     * Date and time for login and logout are four separate keys, so each part travels under its
     * own name. A reader that needs a full login moment has to join the date and time values
     * itself.
     */
    public static final String VISIT_LOCATION_LOGS_PARAM_DATE_LOGGED_IN = "date_logged_in";
    public static final String VISIT_LOCATION_LOGS_PARAM_DATE_LOGGED_OUT = "date_logged_out";
    public static final String VISIT_LOCATION_LOGS_PARAM_TIME_LOGGED_IN = "time_logged_in";
    public static final String VISIT_LOCATION_LOGS_PARAM_TIME_LOGGED_OUT = "time_logged_out";
    public static final String VISIT_LOCATION_LOGS_PARAM_VISIT_NUMBER = "visit_number";
    public static final String VISIT_LOCATION_LOGS_PARAM_SCHEDULED_DATE = "scheduled_date";
    public static final String VISIT_LOCATION_LOGS_PARAM_SCHEDULED_TIME = "scheduled_time";
    public static final String VISIT_LOCATION_LOGS_PARAM_IS_SCHEDULED = "is_scheduled";
    public static final String TAKE_PICTURE_PARAM_COMPANY_ID = "company_id";
    public static final String TAKE_PICTURE_PARAM_USER_ID = "user_id";
    public static final String TAKE_PICTURE_PARAM_USERNAME = "username";
    public static final String TAKE_PICTURE_PARAM_PASSWORD = "password";
    /**
     * The two location request values differ only from each other. They are small ints, well apart
     * from the four-digit request codes below.
     */
    public static final int LOCATION_REQUEST_LOGIN_TO_VISIT = 0;
    public static final int LOCATION_REQUEST_LOGOUT_TO_VISIT = 1;
    /**
     * Declared long with an L suffix, so it can be added to or compared with long values without a
     * cast. The unit is not fixed by this class.
     */
    public static final long GPS_MAX_TIME = 20000L;
    /**
     * Android's FragmentActivity accepts only request codes that fit in the lower 16 bits, that is
     * 0 to 65535. Every request code in this class lies inside that range, and 6549 is the
     * largest.
     */
    public static final int BARCODE_REQUEST_FOR_LOGIN = 6548;
    /**
     * An alias set from BARCODE_REQUEST_FOR_LOGIN, so it always equals that field, here 6548, and
     * follows it if that literal changes. A result handler cannot tell a request made with one
     * constant from a request made with the other.
     */
    public static final int BARCODE_REQUEST = BARCODE_REQUEST_FOR_LOGIN;
    /**
     * The login and logout scan codes differ by one, 6548 and 6549, as do the NFC codes 4756 and
     * 4757. One result callback can branch on the code to learn which flow returned.
     */
    public static final int BARCODE_REQUEST_FOR_LOGOUT = 6549;
    public static final int NFC_REQUEST_LOGIN = 4756;
    public static final int NFC_REQUEST_LOGOUT = 4757;
    public static final String CUSTOM_COLUMN_LOGIN_TO_VISIT = "login_to_visit_view_settings";
    public static final String SHOW_LOG_OUT = "show_log_out";
    // Preference keys.
    public static final String PREF_IS_LOGIN_TO_VISIT = "is_login_to_visit";
    /**
     * Holds the key "user_id". PREF_USER_ID_V3 at the end uses "user_id_v3", which is a separate
     * stored entry, so a value saved under one key is not visible under the other.
     */
    public static final String PREF_USER_ID = "user_id";
    /**
     * The field name says UTC, but the stored key text is "token_expiration_gmt". Renaming the
     * text to match would orphan the expiration already saved on installed devices.
     */
    public static final String PREF_TOKEN_EXPIRATION_UTC = "token_expiration_gmt";
    public static final String PREF_USERNAME = "username";
    public static final String PREF_PASSWORD = "password";
    public static final String PREF_VISIT_ID = "visit_id";
    public static final String PREF_DEAL_CUMULATIVE_DURATION = "deal_cumulative";
    public static final String PREF_LAST_SPEED_CHECK = "last_speed_check";
    public static final String PREF_LAST_SPEED_CHECKON_GOOGLE = "last_speed_check_on_google";
    public static final String PREF_TEAM_ID = "team_id";
    public static final String PREF_TEAM_CODE = "team_code";
    public static final String PREF_TIMER_START = "time_start";
    public static final String PREF_TIMER_ELAPSE = "timer_elapsed";
    public static final String PREF_IS_TIMER_RUNNING = "is_timer_running";
    public static final String PREF_GEOFENCING = "geofencing";
    public static final String PREF_DISCOUNT_APPLIED_CUMULATIVE_DURATION = "discount_applied_cumulative_duration";
    public static final String PREF_FCM_TOKEN = "firebase_token";
    public static final String PREF_USER_GROUP_ID = "user_group_id";
    public static final String PREF_USER_GROUP_CODE = "user_group_code";
    public static final String PREF_IS_FORCE_LOGOUT = "forced_logout";
    public static final String PREF_LAST_LOGOUT_ATTEMPT_TIME = "last_logout_attempt_time";
    /**
     * The limit 3 is a compile-time constant and is the same everywhere.
     * PREF_LOGOUT_GEOFENCING_ATTEMPTS on the next line only names a stored entry, so a count kept
     * under that key can differ per device while the limit does not.
     */
    public static final int MAX_LOGOUT_GEOFENCING_ATTEMPTS = 3;
    public static final String PREF_LOGOUT_GEOFENCING_ATTEMPTS = "logout_geofencing_attempts";
    public static final int GEOGRAPHIC = 0;
    /**
     * These labels are readable text with spaces and capitals, for example "Account Code 2",
     * unlike the snake_case keys above. Any comparison must match the exact text, spaces included.
     */
    public static final String ACCOUNT_CLASSIFICATION = "Account Classification";
    public static final String ACCOUNT_CODE = "Account Code";
    public static final String ACCOUNT_CODE_2 = "Account Code 2";
    public static final String ACCOUNT_CODE_3 = "Account Code 3";
    public static final String ACCOUNT_NAME = "Account Name";
    public static final String BRANCH_NAME = "Branch Name";
    public static final String BRANCH_CODE = "Branch Code";
    public static final String BRANCH_DESCRIPTION = "Branch Description";
    public static final String BRANCH_STREET = "Street";
    public static final String BRANCH_BARANGAY = "Barangay";
    public static final String BRANCH_CITY = "City";

    public static final String PREF_USER_IMAGE_URL = "user_image_url";
    public static final String PREF_APP_TIME_INSTALLED = "app_time_installed";
    public static final String PREF_STR_LAST_DOWNLOAD_DATE_TIME = "str_last_download_date_time";

    public static final String PREF_SFA_VERSION_2 = "sfa_version_2";

    public static final int MISSED_TOP = 1;
    public static final String PREF_PICKUP_DATE = "pickup_date";
    public static final int REQUEST_GOOGLE_API_AVAILABILITY = 4928; // Request code for Google API Client availability.
    /**
     * DIR_RENBEDOR_MAIN and DIR_SKINS have no leading dot, while most other folder names here
     * start with one. On Android's Linux-based file system, a leading dot marks an entry that
     * default listings hide.
     */
    public static final String DIR_RENBEDOR_MAIN = "RenbedorAndroid";
    /**
     * Each DIR value is a single path segment with no separator. Callers must join it onto a
     * parent folder, for example the main folder name, to get a usable path.
     */
    public static final String DIR_RENBEDOR_DEBUG = ".debug";
    public static final String DIR_APKS = ".apks";
    public static final String DIR_FIELD_EXECUTION = ".fieldExecution";
    public static final String DIR_FIELD_EXECUTION_PICTURES = ".pictures";
    public static final String DIR_STS_SCREENSHOTS = ".sts_screenshots";
    public static final String DIR_NOTE_IMAGES = ".note_images";
    public static final String DIR_SHARE_IMG_TEMP = ".shareImgTemp";
    public static final String DIR_SKINS = "skins";
    public static final String DIR_CONTENTS = ".contents";
    public static final String DIR_CONTENTS_SLIDESHOW = ".contentsSlideshow";
    public static final String DIR_CONTENTS_VIDEO = ".contentsVideo";
    public static final String DIR_FIELD_EXECUTION_SCREENSHOTS = ".screenshots";
    public static final String DIR_VISIT_PICTURE = ".visitPicture";
    public static final String PREF_MOBILE_NUMBER = "mobile_number";
    public static final String KEY_SYNC_EXTRA_DATA = "extras";
    public static final String PREF_APP_THEME = "app_theme";
    public static final String PREF_APP_INVOICE_DATE = "app_invoice_date";
    public static final String PREF_APP_LATEST_LAST_DOWNLOAD_TIME = "app_latest_last_download_time";
    public static final String PREF_DEVICE_ID = "device_id";
    public static final String PREF_COMPANY_ID = "company_id";
    public static final String PREF_COMPANY_NAME = "company_name";
    public static final String PREF_WAREHOUSE_ID = "warehouse_id";
    public static final String PREF_WAREHOUSE_NAME = "warehouse_name";
    public static final String PREF_WAREHOUSE_CODE = "warehouse_code";
    public static final String PREF_WAREHOUSE_MAX_INVENTORY_VALUE = "warehouse_max_inventory_value";  //VALUE FOR THE CALCULATION FOR PRODUCT INVENTORY MODULE FOR ADMIN
    public static final String PREF_TARGET_NUMBER = "target_number";
    public static final String PREF_LOGGED_IN = "logged_in";
    public static final String PREF_TOKEN = "token";
    public static final String PREF_USER_FIRST_NAME = "user_first_name";
    public static final String PREF_USER_LAST_NAME = "user_last_name";
    public static final String PREF_LAST_SYNC_DATE = "last_sync_date";
    public static final String PREF_API_USERNAME = "user_api_username";
    public static final String PREF_API_PLAIN_KEY = "user_api_plain_key";
    public static final String PREF_UPLOAD_LOCAL_DB_SETTINGS = "user_upload_local_db_setting";
    public static final String PREF_SYNC_SERVER_SETTINGS = "sync_server_settings";
    public static final String PREF_BAOF_FROM_CSV_LAST_SYNC_TIME = "baof_csv_last_sync_time";
    public static final String PREF_MINIMUM_ORDER_BAOF = "minimum_order_baof";
    //Printer
    public static final String PREVIEW = "Preview";
    public static final String DIALOG_TITLE = "Print Preview";
    /**
     * Extensions include their leading dot, so they are appended straight to a base name; "report"
     * plus EXT_PDF gives "report.pdf". Each pairs with a MIME type below: .pdf with
     * application/pdf, .jpg with image/jpeg, and .mp4 with video/mp4.
     */
    public static final String EXT_PDF = ".pdf";
    public static final String EXT_JPEG = ".jpg";
    public static final String EXT_MP4 = ".mp4";
    public static final String MIME_TYPE_VIDEO_MP4 = "video/mp4";
    public static final String MIME_TYPE_IMAGE_JPEG = "image/jpeg";
    public static final String MIME_TYPE_PDF = "application/pdf";
    /**
     * application/vnd.android.package-archive is the standard type Android uses for APK files when
     * handing them to the package installer.
     */
    public static final String MIME_TYPE_APK = "application/vnd.android.package-archive";
    //Permission request Codes
    public static final int REQUEST_PERMISSION_STORAGE = 4919;
    /**
     * Permission request codes come back unchanged in onRequestPermissionsResult. There the code
     * is the only link between a request and its answer, so requests handled by the same callback
     * need distinct values.
     */
    public static final int REQUEST_PERMISSION_READ_PHONE_STATE = 4920;
    public static final int REQUEST_PERMISSION_FINE_LOCATION = 4921;
    public static final int REQUEST_PERMISSION_CAMERA = 5008;
    public static final int REQUEST_PERMISSION_SMS = 5009;
    public static final int REQUEST_PERMISSION_VISIT_STATUS = 5010;
    public static final int REQUEST_PERMISSION_ALLOW_NOTIFICATION = 5011;
    public static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 5017;
    public static final int REQUEST_PERMISSION_LOCATION = 4929;
    public static final int REQUEST_CAMERA = 4921;
    public static final int REQUEST_GALLERY = 100;
    /**
     * SOURCE_TYPE and JUMP_TYPE reuse the values 0 and 1, so a bare int does not say which family
     * it belongs to. By name they pair with KEY_SOURCE_TYPE and KEY_JUMP_TYPE, which are separate
     * extra keys and keep the two apart.
     */
    public static final int SOURCE_TYPE_LOCAL = 0;
    public static final int SOURCE_TYPE_CLOUD = 1;
    public static final int JUMP_TYPE_NORMAL = 0;
    public static final int JUMP_TYPE_OP = 1;
    public static final int REQUEST_SYNC_COMPLETE = 1044;
    public static final int MAX_SIZE = 800;
    //Broadcast
    public static final String BROADCAST_MOBILE_DATA_STATE_LISTENER_ACTION = "com.renbedor.android.main.MONITOR_DATA_STATE";
    /**
     * A receiver's intent filter matches a broadcast action by exact string, so sender and
     * receiver must use the same constant. This action uses a locationtracking prefix, the one
     * above uses main, and the sync actions below sit directly under com.renbedor.android.
     */
    public static final String BROADCAST_LOCATION_TRACKING_ACTION = "com.renbedor.android.locationtracking.TRACK_LOCATION";
    //Sync
    public static final String SYNC_INIT_ACTION = "com.renbedor.android.SYNC_INIT";//SYNC BROADCAST STATES
    /**
     * Each sync signal has its own action string: start, activity state, per-item progress,
     * overall progress, group visibility, group status, completion and cancel. A receiver can
     * register only for the ones it handles.
     */
    public static final String SYNC_ACTIVITY_STATE_ACTION = "com.renbedor.android.SYNC_ACTIVITY_STATE";
    public static final String SYNC_COMPLETE_ACTION = "com.renbedor.android.SYNC_COMPLETE";
    public static final String DOWNLOAD_UPLOAD_UPDATE_ACTION = "com.renbedor.android.SYNC_UPDATE_PER_ITEM_PROGRESS";
    public static final String SYNC_UPDATE_OVERALL_ACTION = "com.renbedor.android.SYNC_UPDATE_PROGRESS";
    public static final String SYNC_GROUP_VISIBILITY = "com.renbedor.android.SYNC_GROUP_VISIBILITY";
    public static final String SYNC_GROUP_STATUS = "com.renbedor.android.SYNC_GROUP_STATUS";
    public static final String SYNC_CANCEL_ACTION = "com.renbedor.android.SYNC_CANCEL";
    public static final String EXTRA_NOTIFICATION_SYNC_NOW = "extra_notification_sync_now";
    /**
     * NotificationManager.notify replaces an earlier notification that has the same id and tag.
     * The distinct ids 4919 and 4920 therefore keep the sync and sync-complete notices separate.
     * They repeat two permission request codes, but notification ids and request codes live in
     * separate number spaces.
     */
    public static final int ID_NOTIF_SYNC = 4919;
    public static final int ID_NOTIF_SYNC_COMPLETE = 4920;
    //Additional Sync
    public static final String KEY_IS_QUICK_UPLOAD = "is_quick_upload";
    public static final String KEY_IS_RESYNC = "is_resync";
    // Choose Printer BTN Tag
    public static final String SELECT_PRINTER_BTN_TAG = "Select Printer";
    //Send file BTN TAG
    public static final String SEND_BTN_TAG = "Send";
    /**
     * Code that finds or tells apart buttons by tag compares these exact strings, such as "Print"
     * or "Exit". The tag text must stay in step wherever it is set and read.
     */
    public static final String PRINT_BTN_TAG = "Print";
    public static final String EMAIL_BTN_TAG = "Email";
    public static final String EXIT_BTN_TAG = "Exit";
    public static final String PRINTER_MP300 = "MP300";
    public static final String PRINTER_WOOSIM = "WOOSIM";
    /**
     * The value is "MPTIII" while the field name reads MPIII. Matching must use the constant's
     * text, not a string typed from the field name.
     */
    public static final String PRINTER_MPIII = "MPTIII";
    public static final String PRINTER_ZEBRA_IMZ320 = "ZEBRA IMZ320";
    public static final String PRINTER_HIBORY_5501 = "HIBORY 5501";
    public static final String PRINTER_W5920 = "W5920";
    public static final String PRINTER_PRINT_PAQ_10BT = "PrintPaQ 10BT";
    public static final String PRINTER_PRINT_SUNMI_POS_V1S = "SUNMI POST-V1S";
    public static final String PRINTER_PRINT_SENDA = "Senda MP-2";
    public static final String PRINTER_PRINT_HPRT_HMA300E = "HPRT HM-A300E";
    /**
     * "Other" is the catch-all printer label and is placed last in PRINTERS.
     */
    public static final String PRINTER_DEFAULT = "Other";

    /**
     * PRINTERS lists all 11 printer labels in a fixed order. A saved position maps back to the
     * same label only while that order holds; index 0 is "MP300" and index 10 is "Other".
     * Inserting a model in the middle shifts every later index. An array is not a compile-time
     * constant, so callers read it at run time.
     */
    public static final String[] PRINTERS = {PRINTER_MP300, PRINTER_WOOSIM, PRINTER_MPIII, PRINTER_ZEBRA_IMZ320, PRINTER_HIBORY_5501, PRINTER_W5920, PRINTER_PRINT_PAQ_10BT, PRINTER_PRINT_SUNMI_POS_V1S, PRINTER_PRINT_SENDA, PRINTER_PRINT_HPRT_HMA300E, PRINTER_DEFAULT};

    //page template default
    public static final String TEMPLATE_DEFAULT = "Default";

    //Pref for BSO and VSO
    public static final String PREF_BOOKING_SALES_ORDER_PO = "booking_sales_order_po_number";
    public static final String PREF_VAN_SALES_ORDER_PO = "van_sales_order_po_number";
    public static final String PREF_STOCK_RETURNS_DOC_NO = "stock_returns_doc_number";
    public static final String PREF_PURCHASE_ORDER_NUMBER_AUTOMATION = "purchase_order_number_automation_v2";
    public static final String PREF_PURCHASE_ORDER_NUMBER_SERIES_FROM = "sales_invoice_number_series_from";
    public static final String PREF_PURCHASE_ORDER_NUMBER_SERIES_TO = "sales_invoice_number_series_to";
    public static final String PREF_PURCHASE_ORDER_NUMBER_SERIES_OVERRIDE = "sales_invoice_number_series_override";
    public static final String PREF_VAOF_PURCHASE_ORDER_NUMBER_AUTOMATION = "vaof_purchase_order_number_automation";
    public static final String PREF_VAOF_EDIT_REQUEST_LAST_DOWNLOAD = "vaof_edit_request_last_download";
    public static final String PREF_SALES_INVOICE_AUTOMATION = "sales_invoice_automation_v2";
    public static final String PREF_SALES_INVOICE_NUMBER_SERIES_FROM = "sales_invoice_number_series_from";
    public static final String PREF_SALES_INVOICE_NUMBER_SERIES_TO = "sales_invoice_number_series_to";
    public static final String PREF_SALES_INVOICE_NUMBER_SERIES_OVERRIDE = "sales_invoice_number_series_override";
    public static final String PREF_BSO_RDD = "bso_rdd";
    public static final String PREF_REPLENISH_DATE = "replenish_date";

    //template 1
    public static final String TEMPLATE_MINIMAL = "Template 1";
    //template 2
    public static final String TEMPLATE_MINIMAL2 = "Template 2";
    //template 3
    public static final String TEMPLATE_WITH_PER_PRODUCT_DISCOUNT = "Template 3 (with per product discount)";
    //template 4
    public static final String TEMPLATE_WITH_WITHOUT_PER_PRODUCT_DISCOUNT = "Template 4 (without per product discount)";
    //template 5
    public static final String TEMPLATE_5 = "Template 5";
    //template 6
    public static final String TEMPLATE_6 = "Template 6";
    //template 7
    public static final String TEMPLATE_7 = "Template 7";


    /**
     * Holds 8 template labels in order, starting with "Default", so index 3 is "Template 3 (with
     * per product discount)" and index 7 is "Template 7". TEMPLATE_DEFAULT and DEFAULT_SETTING are
     * both "Default", so that text alone does not show which list it came from.
     */
    public static final String[] PRINTER_TEMPLATES = {TEMPLATE_DEFAULT, TEMPLATE_MINIMAL, TEMPLATE_MINIMAL2, TEMPLATE_WITH_PER_PRODUCT_DISCOUNT, TEMPLATE_WITH_WITHOUT_PER_PRODUCT_DISCOUNT, TEMPLATE_5, TEMPLATE_6, TEMPLATE_7};
    public static final String SUB_WITHOUT_TAX = "sub_without_tax";

    //page template default settings
    public static final String DEFAULT_SETTING = "Default";
    public static final String HIDE_TRADE_INVENTORY = "Hide Trade Inventory";
    /**
     * Two entries: index 0 is "Default" and index 1 is "Hide Trade Inventory".
     */
    public static final String[] PRINTER_SETTING = {DEFAULT_SETTING, HIDE_TRADE_INVENTORY};
    public static final String SORT_BY_P6_SALES = "Sort by P6";
    public static final String SORT_BY_NAME = "Sort by Product Name";
    public static final String SORT_BY_ORDER = "Sort by Order";

    /**
     * The array order differs from the declaration order above. Index 0 is "Sort by Product Name",
     * 1 is "Sort by Order" and 2 is "Sort by P6". A stored index must be read against this array,
     * not against the field order.
     */
    public static final String[] PRINTER_PREVIEW_SORT_SETTING = {SORT_BY_NAME, SORT_BY_ORDER, SORT_BY_P6_SALES};

    public static final String MUST_CARRY_IS_CHECKED = "must_carry_is_checked";
    public static final String SALES_IS_CHECKED = "sales_is_checked";
    public static final String TARGETS_IS_CHECKED = "targets_is_checked";

    /**
     * The key "products viewing" contains a space, and like the other custom column keys it is
     * matched exactly.
     */
    public static final String CUSTOM_COLUMN_PRODUCTS = "products viewing";


    /**
     * "fdc_required_fields_v2" is a different key from CUSTOM_COLUMN_FDC_REQUIRED
     * ("fdc_required_fields"). Settings saved under one are not seen under the other.
     */
    public static final String CUSTOM_COLUMN_FDC_REQUIRED_V2 = "fdc_required_fields_v2";

    public static final String INVENTORY_IS_CHECKED = "inventory_is_checked";
    public static final String STOCK_AVAILABILITY_IS_CHECKED = "stock_availability_is_checked";

    //FIELD EXECUTION EDIT TEXT IS CHECKED
    public static final String FIELD_EX_IS_CHECKED = "field_ex_is_checked";

    //OPERATIONAL PROCESS KEY
    public static final String KEY_OPERATIONAL_PROCESS_ID = "operational_process_id";
    public static final String KEY_OPERATIONAL_PROCESS_STEP_ID = "operational_process_step_id";
    public static final String KEY_IMAGE_PATH = "image_path";
    public static final String KEY_IMAGE_SUB_PATH = "image_sub_path";

    public static final String KEY_URL = "url";
    public static final String KEY_TIM_UNIQUE_ID = "tim_unique_id";
    public static final String KEY_WORK_PLAN_UNIQUE_ID = "work_plan_unique_id";
    public static final String KEY_INVENTORY_COUNT_UNIQUE_ID = "inventory_count_unique_id";
    /**
     * These three count sheet keys are lowercase phrases with spaces, for example "count sheet
     * plate number". Code that reads them must supply the same exact text.
     */
    public static final String COUNT_SHEET_CODE = "count sheet code";
    public static final String COUNT_SHEET_NUMBER = "count sheet number";
    public static final String COUNT_SHEET_PLATE_NUMBER = "count sheet plate number";

    /**
     * The field name is kept as spelled; its value is ".visit_summary_screenshot".
     */
    public static final String DIR_VIIST_SUMMARY_SCREENSHOTS = ".visit_summary_screenshot";
    public static final String DIR_QUICK_MAP = ".quickmap";
    public static final String DIR_ATTACH_DOCUMENTS = ".attachDocuments";
    public static final String DIR_NO_ORDER = ".noOrder";
    public static final String DIR_ASSET_TRACKER = ".asset_tracker";
    public static final String DIR_SHELF_IMAGE_SAVED = ".shelf_management_image_saved";
    public static final String DIR_SHELF_IMAGES = ".shelf_images";
    public static final String DIR_FDC_PICTURES = ".fdc_picture";
    public static final String DIR_BAD_ORDER_MANAGEMENT_PICTURE = ".bad_order_management_picture";
    public static final String DIR_REDEMPTION_PROGRAM_PICTURE = ".redemption_program_picture";
    public static final String DIR_SUGGESTED_ORDER_PICTURE = ".suggested_order_picture";
    public static final String DIR_SUBORDINATE_SCHEDULE_TRACKER = ".subordinate_schedule_tracker_picture";
    public static final String DIR_CONTENTS_SIGNATURE = ".form_survey_signature";
    public static final String DIR_ANSWERED_FORM_SURVEY = ".form_survey_picture";
    public static final String DIR_FIELD_PROCESS_PICTURE = ".field_process_pictures";
    public static final String DIR_FIELD_PROCESS_TEMP_PIC = ".field_process_temp_pic";
    public static final String DIR_SHELF_TEMP = ".shelf_management_pics_temp";
    public static final String DIR_BUDGET_REQUEST = ".budget_requests";
    public static final String DIR_MDU = ".mdu";
    public static final String DIR_MANUAL_ASSET = ".manual_asset";
    public static final String DIR_VAOF_IMAGES = ".vaof_images";
    public static final String DIR_OR_PICTURES = ".or_pictures";
    public static final String DIR_BAOF_IMAGES = ".baof_images";
    public static final String DIR_BAOF_ATTACH_DOCUMENTS = ".baof_attach_documents";

    /**
     * Three similar names point to three different folders: ".takePictures", ".temp" and
     * ".tempTakePictures". DIR_PICTURES_TEMP and DIR_TEMP are not the same folder.
     */
    public static final String DIR_PICTURES = ".takePictures";
    public static final String DIR_PICTURES_TEMP = ".temp";
    public static final String DIR_TEMP = ".tempTakePictures";

    public static final String PRE_SELLER = "PRE-SELLER'S COPY";
    public static final String LOGISTICS_PARTNER = "LOGISTICS PARTNER'S COPY";
    public static final String CUSTOMER = "CUSTOMER'S COPY";
    public static final String REPRINTED = "REPRINTED";
    public static final String KEY_REDEMPTION_DOWNLOAD_ALL = "redemption_download_all";


    //Notification channel
    public static final String NOTIFICATION_CHANNEL = "renbedor_notif_channel";

    public static final String PREF_NEXT_REPLENISH_DATE = "next_replenish_date";
    public static final String PREF_NEXT_LOADING_SCHEDULE = "next_loading_schedule";
    public static final String PREF_OFFTAKE_NUMBER_OF_DAY = "offtake_number_of_day";
    public static final String PREF_CURRENT_REPLENISH_DAY = "current_replenish_day";
    public static final String PREF_CURRENT_REPLENISH_TIME = "current_replenish_time";
    public static final String PREF_SUGGESTED_LOAD_DATE_COMPUTED = "suggested_load_date_computed";

    //START OF CUSTOM COLUMN
    public static final String CUSTOM_COLUMN_ACCOUNTS = "accounts viewing";
    /**
     * Custom column keys mix phrases with spaces, such as "van account order form", and
     * snake_case, such as "fdc_picture_settings". Each must be used exactly as written.
     */
    public static final String CUSTOM_COLUMN_VAOF = "van account order form";
    public static final String CUSTOM_COLUMN_FDC_REQUIRED = "fdc_required_fields";
    public static final String CUSTOM_COLUMN_BAOF = "booking account order form";
    public static final String CUSTOM_COLUMN_FDC_TAKE_PICTURE = "fdc_picture_settings";
    //END OF CUSTOM COLUMN
    public static final int NOTIFICATION_SYNC = 1;
    public static final String NOTIFICATION_SYNC_NOW = "com.renbedor.android.NOTIFICATION_SYNC_NOW";
    public static final String NOTIFICATION_RE_SYNC = "com.renbedor.android.NOTIFICATION_RE_SYNC";
    public static final String NOTIFICATION_SYNC_REMINDER = "com.renbedor.android.NOTIFICATION_SYNC_REMINDER";
    public static final String NOTIFICATION_STOCK_REQUEST_TO_VAN = "com.renbedor.android.NOTIFICATION_STOCK_REQUEST_TO_VAN";
    /**
     * The notification id 2 differs from NOTIFICATION_SYNC (1) and from both ID_NOTIF_SYNC values,
     * so a stock request notice never replaces a sync notice.
     */
    public static final int NOTIFICATION_STOCK_REQUEST_TO_VAN_ID = 2;
    public static final String PREF_PRINTER_SETTINGS = "printer_settings";
    public static final String PREF_PRINTER_HIDE_SETTINGS = "printer_hide_settings";
    public static final String PREF_PRINTER_TEMPLATE_SETTINGS = "printer_template_settings";
    public static final String PREF_PRINTER_PREVIEW_SORT_SETTING = "printer_preview_sort_setting";
    public static final String PREF_STOCK_REQUEST_TO_VAN = "stock_request_to_van";
    public static final String CUSTOM_COLUMN_TOP_UP = "top up";
    public static final String FROM_LOG_IN = "from_log_in";
    public static final String KEY_IS_LOCAL_DB_DOWNLOAD = "is_local_db_download";
    public static final String KEY_EXTRA_VISIT_INFO = "visit_info";
    public static final String KEY_EXTRA_FRAGMENT = "fragment_bundle";
    public static final String KEY_EXTRA_SALESMAN_DISCOUNT = "salesman_discount";
    public static final String KEY_PICTURE_LOCK = "picture_lock";
    public static final String KEY_NOTES_LOCK = "notes";
    public static final String KEY_VISIT_STATUS_LOCK = "visit_status";
    public static final String EXPIRATION_DATE = "expiration_date";
    public static final String LAST_CHANGED_PASSWORD_DATE = "last_changed_password_date";
    public static final String PASSWORD_EXPIRED = "password_expired";
    public static final String PREF_QM_BOX_1_DRAFT = "qm_box_1_draft";
    public static final String PREF_QM_BOX_2_DRAFT = "qm_box_2_draft";
    public static final String PREF_QM_BOX_3_DRAFT = "qm_box_3_draft";
    public static final String PREF_REDOWNLOAD_OTA = "redownload_ota";
    public static final String PREF_WAREHOUSE_PRODUCT_REDOWNLOAD = "redownload_warehouse_product";
    /**
     * These hold the same text as the VISIT_LOCATION_LOGS latitude and longitude parameters, so
     * either constant yields the same key.
     */
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_LATITUDE = "latitude";
    public static final String PREF_AUDITOR_ID = "auditor_id";
    public static final String PREF_AUDITOR_FIRST_NAME = "auditor_first_name";
    public static final String PREF_AUDITOR_LAST_NAME = "auditor_last_name";
    public static final String PREF_AUDITOR_DATE_DISPATCH = "auditor_date_dispatch";

    public static final String PREF_HAS_ASSIGNED_PRINCIPAL = "has_assigned_principal";
    public static final String KEY_P6_MOTHER_ACCOUNT_SYNC = "p6_mother_account_sync";
    public static final String KEY_ACTUAL_INVOICE_SYNC = "actual_invoice_success_full_sync";
    public static final String KEY_AUTO_DONE_TAGGING = "auto_done_tagging";
    public static final String KEY_DO_RESET_TO_MAIN_ACT = "do_reset_to_main_act";

    /**
     * The reset targets are plain texts, "booking_sales_order" and "van_sales_order". A receiver
     * can only tell them apart by comparing against these constants.
     */
    public static final String RESET_TO_BSO_MAIN = "booking_sales_order";
    public static final String RESET_TO_VSO_MAIN = "van_sales_order";

    public static final String KEY_SOURCE_TYPE = "source_type";
    public static final String KEY_JUMP_TYPE = "jump_type";

    public final static String PREF_HAS_NEW_LATEST_DOWNLOADED_APK = "has_new_latest_downloaded_apk";

    /**
     * The login types form the gap-free range 0 to 2. Because an int field never set reads 0, the
     * same as LOGIN_TYPE_ADMIN, an unset login type is indistinguishable from admin.
     */
    public static final int LOGIN_TYPE_ADMIN = 0;
    public static final int LOGIN_TYPE_VISIT = 1;
    public static final int LOGIN_TYPE_ENGAGEMENT = 2;
    public static final String KEY_LOGIN_TYPE = "login_type";
    public static final String KEY_FROM_SYNC = "from_sync";

    public static final String SHARED_PREF_MAIN = "renbedor";

    /**
     * Weekdays run from Monday as 1 to Sunday as 7, matching ISO 8601 and
     * java.time.DayOfWeek.getValue(), but not java.util.Calendar, where SUNDAY is 1 and SATURDAY
     * is 7. ((calendarDay + 5) % 7) + 1 maps Calendar Sunday 1 to 7, Monday 2 to 1 and Saturday 7
     * to 6.
     */
    public static final int SUNDAY = 7;
    public static final int MONDAY = 1;
    public static final int TUESDAY = 2;
    public static final int WEDNESDAY = 3;
    public static final int THURSDAY = 4;
    public static final int FRIDAY = 5;
    public static final int SATURDAY = 6;
    public static final String DATE_TODAY = "date today";

    /**
     * The two transaction kinds are 0 and 1, so a switch on one int chooses between the van and
     * booking forms.
     */
    public static final int VAOF_TRANSACTION = 0;
    public static final int BAOF_TRANSACTION = 1;
    public static final String KEY_VAN_TRANSACTION_ID = "van_account_transaction_id";
    public static final String KEY_BAOF_TRANSACTION_SYSTEM_ID = "baof_transaction_system_id";
    public static final String KEY_BAOF_SYSTEM_ID = "baof_system_id";
    /**
     * The value is uppercase, unlike the lowercase keys around it. Matching is case-sensitive, so
     * the text must be used as written.
     */
    public static final String KEY_IS_FROM_BAOF_ASSIGN_TO_VAN = "IS_FROM_BAOF_ASSIGN_TO_VAN";
    public static final String KEY_PRICE_MONITORING_SYSTEM_ID = "price_monitoring_system_id";

    public static final String FORCE_LOG_OUT_FROM_VISIT = "force_log_out_from_visit";

    public static final String KEY_SERVER_TIME = "server_time";

    public static final String KEY_DOWNLOAD_UPLOAD_COMPLETE_LISTENER = "download_upload_complete_listener";

    public static final String KEY_FROM_STORE_MAP = "from_store_map";

    public static final String SYNC_KEY_FAILED_COUNT = "failed_sync_count";

    public static final int ALLOW_LOCAL_DB_UPLOAD = 1;

    public static final String KEY_BRANCH_ID = "branch_id";
    public static final String KEY_BRANCH_CODE = "branch_code";

    public static final String KEY_NFC_RESULT = "nfc_result";
    public static final String KEY_BARCODE_RESULT = "barcode_result";
    /**
     * Both logout extra keys hold the same text "do_log_out". A flag put under either constant can
     * be read back with the other.
     */
    public static final String KEY_BARCODE_LOG_OUT_BTN = "do_log_out";
    public static final String KEY_NFC_LOG_OUT_BTN = "do_log_out";
    public static final String KEY_IS_LOCAL_DB_UPLOAD = "is_local_db_upload";

    /**
     * Stored under "user_id_v3". It is a separate entry from PREF_USER_ID, so moving between the
     * two keys needs an explicit copy of the value.
     */
    public static final String PREF_USER_ID_V3 = "user_id_v3";

}
