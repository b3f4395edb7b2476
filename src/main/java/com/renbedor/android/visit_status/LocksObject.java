/*
 * One row of the locks table as read by LocksUtils.getLockOptions.
 */
package com.renbedor.android.visit_status;

public class LocksObject {
    public String lockType;
    public int lockOption;
    public int allowableStatus;
}
