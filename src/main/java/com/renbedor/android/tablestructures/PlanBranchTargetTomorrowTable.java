/*
 * Names the plan_branch_target_tomorrow table, which holds a numeric target for each branch code
 * and name along with the time it was set.
 */
package com.renbedor.android.tablestructures;

public class PlanBranchTargetTomorrowTable {
    public static final String TABLE_NAME = "plan_branch_target_tomorrow";

    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_TARGET = "target";
    public static final String COLUMN_DATETIME_SET = "datetime_set";

    /**
     * No key, unique constraint or index is declared, so rows with the same branch_code can
     * coexist; DOUBLE gives target REAL affinity.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_BRANCH_CODE + " TEXT," +
            COLUMN_BRANCH_NAME + " TEXT," +
            COLUMN_TARGET + " DOUBLE," +
            COLUMN_DATETIME_SET + " TEXT)";
}
