/*
 * Shared keys, prefixes, request codes and format strings for the quick map feature;
 * QuickMapAddressInputActivity uses some of them to take the address in and to return it.
 */
package com.renbedor.android.quickmap;

public class QuickMapConstants {

    /* General use constants */
    public static final String POTENTIAL_BRANCH_PREFIX = "BPOT";
    public static final String POTENTIAL_LOCATION_PREFIX = "LPOT";
    public static final String POTENTIAL_ACCOUNT_PREFIX = "APOT";
    /**
     * Intent extra key under which QuickMapAddressInputActivity returns the address, with both
     * RESULT_OK and RESULT_CANCELED.
     */
    public static final String ACTIVITY_RESULT = "result";
    public static final String ACTIVITY_RESULT_SAVED = "saved";
    public static final String ACTIVITY_RESULT_CANCELLED = "cancelled";
    public static final int ACTIVITY_REQUEST_CODE_FOR_ADDRESS_INPUT = 1;
    /**
     * The three permission request codes are distinct (27, 28, 29), so a permission result can be
     * matched to the request it answers.
     */
    public static final int REQUEST_PERMISSION_FINE_LOCATION = 27;
    public static final int REQUEST_PERMISSION_STORAGE = 28;
    public static final int REQUEST_PERMISSION_CAMERA = 29;
    /**
     * The leading dot follows the convention that hides a directory from default listings on
     * Unix-like systems.
     */
    public static final String DIR_FOLDER_NAME = ".quickmap";
    /**
     * Format strings with two %s slots, filled in order when String.format is given two arguments.
     */
    public static final String CREATED_QUICK_MAP = "Created quick map : (%s) %s";
    public static final String DELETED_QUICK_MAP = "Deleted quick map : (%s) %s";

    public static final String REQUIRED_GPS_SAVE_SETTING = "QUICK_MAP_SETTING";
    /* QuickMap Parameters Keys */
    public static final String QUICKMAP_PARAM_USERNAME = "username";
    public static final String QUICKMAP_PARAM_PASSWORD = "password";
    public static final String QUICKMAP_PARAM_COMPANY_ID = "company_id";
    public static final String QUICKMAP_PARAM_LAST_SYNC = "last_sync";
    public static final String QUICKMAP_PARAM_LAST_DOWNLOAD_DATE_TIME = "last_download_date_time";

    /* QuickMap Address Input Activity */
    public static final String EXTRA_KEY_ADDRESS = "address";

    /* QuickMap Forms Constants */
    public static final String FORM_FIELDS = "form_fields";
    public static final String FORM_NAME = "form_name";
    public static final String FORM_ID = "form_id";
    public static final String FIELD_NAME = "field_name";
    public static final String FIELD_ID = "field_id";
    public static final String FIELD_TYPE = "field_type";
    public static final String FIELD_IS_REQUIRED = "field_is_required";
    public static final String FIELD_ANSWER = "field_answer";
    /**
     * Field type codes 0, 1 and 2 for the field_type value.
     */
    public static final int FIELD_TYPE_TEXTBOX = 0;
    public static final int FIELD_TYPE_CHECKBOX = 1;
    public static final int FIELD_TYPE_RADIO_GROUP = 2;


}
