/*
 * Upload steps; AuditAdjustmentMain runs them in this declared order.
 */
package com.renbedor.android.stock_audit.audit_adjustment;

public enum StockAuditDataType {
    AUDIT_TRAILS,
    AUDIT_BEFORE_UPLOAD,
    AUDIT_ADJUST_WAREHOUSE,
    AUDIT_AFTER_UPLOAD
}
