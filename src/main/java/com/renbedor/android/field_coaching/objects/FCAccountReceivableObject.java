/*
 * Holds one receivable invoice row for an account, with its amounts, receipt details and running
 * balance, plus the checkbox views used to select it in a list.
 */
package com.renbedor.android.field_coaching.objects;

import android.widget.CheckBox;

import com.renbedor.android.account_receivables.CheckBoxDataCell;

import java.io.Serializable;

public class FCAccountReceivableObject implements Serializable{

    /**
     * Text fields start as empty strings rather than null; runningBalance starts at zero and
     * isPaid at 0.
     */
    public String onlineId = "";
    public String accountNumber = "";
    public String invoiceNumber = "";
    public String invoiceDate = "";
    public String invoiceDueDate = "";
    public String amountDue = "";
    public String amountPaymentMade = "";
    public String officialReceiptNumber = "";
    public String officialReceiptDate = "";
    public String accountName = "";
    public String daysOutstanding = "";
    public Double runningBalance = 0.00;
    public String totalDeduction = "";
    public CheckBox chkSelect;
    public CheckBoxDataCell chkBoxDataCell;
    public int isPaid = 0;
}
