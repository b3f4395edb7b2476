/*
 * Collects constants for the visit pass screens: table header labels, the download endpoint, a
 * view-type code, the search-field options and a cell identifier.
 */
package com.renbedor.android.visit_pass;

/**
 * Visit Pass Constant
 */
public class VPConstant {

    /**
     * This is declared above HEADER_BRANCH but still sees its value, because a static final string
     * with a constant initializer is inlined at compile time.
     */
    public static String[] LEFT_HEADER = new String[]{VPConstant.HEADER_BRANCH};
    public static String[] RIGHT_HEADER = new String[]{VPConstant.HEADER_ACCOUNT, VPConstant.HEADER_ACCOUNT_CLASSIFICATION};

    public static String URL = "https://api.service.example/api/DownloadVisitPass/download";
    public static final int VIEW_TYPE_OFFICIAL = 0;
    public static final String HEADER_BRANCH = "   BRANCH   ";
    public static final String HEADER_ACCOUNT = "     ACCOUNT     ";
    /**
     * The embedded newline splits this header over two lines.
     */
    public static final String HEADER_ACCOUNT_CLASSIFICATION = "ACCOUNT\nCLASSIFICATION";
    public static final String SEARCH_ACCOUNT_CODE = "Account Code";
    public static final String SEARCH_ACCOUNT_NAME = "Account Name";
    public static final String SEARCH_BRANCH_CODE = "Branch Code";
    public static final String SEARCH_BRANCH_NAME = "Branch Name";
    public static final String[] SEARCH_VALUES = {
            SEARCH_ACCOUNT_CODE,
            SEARCH_ACCOUNT_NAME,
            SEARCH_BRANCH_CODE,
            SEARCH_BRANCH_NAME
    };

    public static final int CELL_ID = 1;
}
