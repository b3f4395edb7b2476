/*
 * Names price_monitoring_report_information, whose rows record an account and branch (names and
 * codes), a creation time, a visit id, a company and an upload flag. The products tables point
 * back to these rows by id. It also gives the statements that create the table and its unique
 * index on id.
 */
package com.renbedor.android.tablestructures;

public class PriceMonitoringReportInformationTable {
    public static final String TABLE_NAME = "price_monitoring_report_information";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_SYSTEM_ID = "system_id";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_DATETIME_CREATED = "datetime_created";
    public static final String COLUMN_IS_UPLOADED = "is_uploaded";
    public static final String COLUMN_VISIT_ID = "visit_id";
    public static final String COLUMN_COMPANY_ID = "company_id";


    /**
     * The index column is the literal id, so it does not follow changes to COLUMN_ID.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS price_monitoring_report_information_INDEX ON price_monitoring_report_information(id)";

    /**
     * Every account and branch field, datetime_created and company_id are NOT NULL; is_uploaded
     * becomes 0 when left out, while online_id and visit_id may stay null.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS price_monitoring_report_information ("+
            "id INTEGER PRIMARY KEY,"+
            "online_id INTEGER,"+
            "system_id STRING TEXT NOT NULL,"+
            "account_name TEXT NOT NULL,"+
            "account_code TEXT NOT NULL,"+
            "branch_name TEXT NOT NULL,"+
            "branch_code TEXT NOT NULL,"+
            "datetime_created TEXT NOT NULL,"+
            "is_uploaded INTEGER DEFAULT 0,"+
            "visit_id TEXT,"+
            "company_id TEXT NOT NULL"+
            ")";

}
