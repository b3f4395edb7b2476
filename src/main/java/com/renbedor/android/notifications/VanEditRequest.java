/*
 * Holds one edit request row as loaded from the local table, with its approval state kept as an
 * int code that is turned into a display label.
 */
package com.renbedor.android.notifications;

public class VanEditRequest {
    public static final int REQUEST_PENDING = 0;
    public static final int REQUEST_APPROVED = 1;
    public static final int REQUEST_DISAPPROVED = 2;
    public int onlineId;
    public int requestByUserId;
    public String requestByUserName;
    public int requestToUserId;
    public String requestToUserName;
    int vanAccountTransactionId;
    String customerName;
    String accountCode, accountName, branchCode, branchName, poNumber, salesInvoiceNumber;
    public String transactionDate;
    public String autoInvoiceNumber;
    double grandTotalWithTax;
    /**
     * Holds one of the three REQUEST_ codes, as read from the approve column.
     */
    int approved;
    String requestByFirstName, requestByLastName;

    String getStatusString() {
        switch (approved) {
            case REQUEST_APPROVED:
                return "Approved";
            case REQUEST_DISAPPROVED:
                return "Disapproved";
            default:
                // Any value other than 1 or 2, such as 0 or an unknown code, reads as waiting.
                return "Waiting for approval";
        }
    }
}
