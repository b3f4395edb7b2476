/*
 * Shared constants for the picture screens: search labels and the matching database columns,
 * date-range titles, view-type codes, request codes and a page size.
 */
package com.renbedor.android.take_picture;

public class TakePictureConstants {

    protected static final String SEARCH_BRANCH_CODE = "Branch Code";
    protected static final String SEARCH_BRANCH_NAME = "Branch Name";
    protected static final String SEARCH_DATE_TAKEN = "Date Taken";

    /**
     * Each label has its column name at the same position in DB_FIELDS_WITH_BRANCH.
     */
    protected static final String[] SEARCH_WITH_BRANCH = new String[]{
            SEARCH_BRANCH_CODE,
            SEARCH_BRANCH_NAME,
            SEARCH_DATE_TAKEN
    };

    /**
     * Without branches only the date search remains; it matches DB_FIELDS_WO_BRANCH.
     */
    protected static final String[] SEARCH_WO_BRANCH = new String[]{
            SEARCH_DATE_TAKEN
    };

    protected static final String DATE_FROM = "Date From";
    protected static final String DATE_TO = "Date To";

    protected static final String[] DB_FIELDS_WITH_BRANCH = new String[]{
            "branch_code",
            "branch_name",
            "date_logged_in"
    };

    protected static final String[] DB_FIELDS_WO_BRANCH = new String[]{
            "date_logged_in"
    };


    protected static final String TYPE_VIEW = "type_view";
    /**
     * Read by TakePictureAdapter; any value other than GRID or LIST falls through to the text
     * layout.
     */
    protected static final int TYPE_VIEW_GRID = 0;
    protected static final int TYPE_VIEW_LIST = 1;
    protected static final int TYPE_VIEW_TEXT = 2;


    /**
     * Four distinct request codes, so each permission request can be recognised in its result
     * callback.
     */
    public static final int REQUEST_ALL = 26;
    public static final int REQUEST_PERMISSION_FINE_LOCATION = 27;
    public static final int REQUEST_PERMISSION_STORAGE = 28;
    public static final int REQUEST_PERMISSION_CAMERA = 29;

    protected static final int PAGINATION_COUNT = 20;
}
