package com.renbedor.android.tablestructures;

public class FieldProcessReportTable {
    public static final String TABLE_NAME                       =   "field_process_report";
    public static final String COLUMN_ID                        =   "id";
    public static final String COLUMN_AUTO_GENERATED_ID         =   "auto_generated_id";
    public static final String COLUMN_FIRST_NAME                =   "first_name";
    public static final String COLUMN_MIDDLE_NAME               =   "middle_name";
    /**
     * The Java name repeats NAME, but the stored column is last_name.
     */
    public static final String COLUMN_LAST_NAME_NAME            =   "last_name";
    public static final String COLUMN_ACCOUNT_NAME              =   "account_name";
    public static final String COLUMN_ACCOUNT_CODE              =   "account_code";
    public static final String COLUMN_BRANCH_NAME               =   "branch_name";
    public static final String COLUMN_BRANCH_CODE               =   "branch_code";
    public static final String COLUMN_AUDIENCE_ACCOUNT_NAME     =   "audience_account_name";
    public static final String COLUMN_AUDIENCE_ACCOUNT_CODE     =   "audience_account_code";
    public static final String COLUMN_AUDIENCE_BRANCH_NAME      =   "audience_branch_name";
    public static final String COLUMN_AUDIENCE_BRANCH_CODE      =   "audience_branch_code";
    public static final String COLUMN_DATE_CREATED              =   "date_created";
    public static final String COLUMN_DATETIME_START            =   "datetime_start";
    public static final String COLUMN_DATETIME_END              =   "datetime_end";
    public static final String COLUMN_UPLOADED                  =   "uploaded";
    /**
     * The audience columns are created code before name, the reverse of the order of the
     * constants, so SELECT * returns audience_account_code before audience_account_name. uploaded
     * is declared TEXT with default 0, while the same-named column in field_process_report_form is
     * INTEGER. Under TEXT affinity, a bound integer 1 is stored as the text '1'.
     */
    public static final String SQL_CREATE_TABLE                 =   "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+
            COLUMN_ID                      +" INTEGER PRIMARY KEY AUTOINCREMENT"               +","+
            COLUMN_AUTO_GENERATED_ID       +" TEXT"                                            +","+
            COLUMN_FIRST_NAME              +" TEXT"                                            +","+
            COLUMN_MIDDLE_NAME             +" TEXT"                                            +","+
            COLUMN_LAST_NAME_NAME          +" TEXT"                                            +","+
            COLUMN_ACCOUNT_NAME            +" TEXT"                                            +","+
            COLUMN_ACCOUNT_CODE            +" TEXT"                                            +","+
            COLUMN_BRANCH_NAME             +" TEXT"                                            +","+
            COLUMN_BRANCH_CODE             +" TEXT"                                            +","+
            COLUMN_AUDIENCE_ACCOUNT_CODE   +" TEXT"                                            +","+
            COLUMN_AUDIENCE_ACCOUNT_NAME   +" TEXT"                                            +","+
            COLUMN_AUDIENCE_BRANCH_CODE    +" TEXT"                                            +","+
            COLUMN_AUDIENCE_BRANCH_NAME    +" TEXT"                                            +","+
            COLUMN_DATE_CREATED            +" TEXT"                                            +","+
            COLUMN_DATETIME_START          +" TEXT"                                            +","+
            COLUMN_DATETIME_END            +" TEXT"                                            +","+
            COLUMN_UPLOADED                +" TEXT DEFAULT 0"                                 +")";
    /**
     * IF NOT EXISTS lets this run on every open.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS field_process_report_INDEX ON "+ TABLE_NAME + "("+COLUMN_ID+")";
}
