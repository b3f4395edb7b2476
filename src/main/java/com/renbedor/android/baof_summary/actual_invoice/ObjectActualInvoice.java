/*
 * Holds one invoice header row as strings, in the shape DbActualInvoice reads it from
 * actual_invoices. Most getters return their field unchanged, while the client account name and
 * branch name are URL-decoded as UTF-8 on every read.
 */
package com.renbedor.android.baof_summary.actual_invoice;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ObjectActualInvoice {

    String online_id;
    String system_invoice_number;
    String invoice_number;
    String invoice_date;
    String client_account_code;
    String client_account_name;
    String branch_code;
    String branch_name;
    String date_created;
    String sales_order_number;


    /**
     * Account code comes before account name in the arguments, and callers must pass them in this
     * order.
     */
    public ObjectActualInvoice(String online_id, String system_invoice_number, String invoice_number, String invoice_date, String client_account_code, String client_account_name, String branch_code, String branch_name, String date_created, String sales_order_number) {
        this.online_id = online_id;
        this.system_invoice_number = system_invoice_number;
        this.invoice_number = invoice_number;
        this.invoice_date = invoice_date;
        this.client_account_code = client_account_code;
        this.client_account_name = client_account_name;
        this.branch_code = branch_code;
        this.branch_name = branch_name;
        this.date_created = date_created;
        this.sales_order_number = sales_order_number;
    }

    public String getOnlineId() {
        return online_id;
    }

    public String getSystemInvoiceNumber() {
        return system_invoice_number;
    }

    public String getInvoiceNumber() {
        return invoice_number;
    }

    public String getInvoiceDate() {
        return invoice_date;
    }

    public String getClientAccountCode() {
        return client_account_code;
    }

    public String getClientAccountName() {
        try {
            // Decoding turns '+' into a space and %XX sequences into bytes, so "A%26B+Co" becomes
            // "A&B Co". A malformed % sequence throws IllegalArgumentException, which this method
            // does not catch.
            return URLDecoder.decode(client_account_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 is reported as unsupported, in which case an empty name is
        // returned.
        return "";
    }

    public String getBranchCode() {
        return branch_code;
    }

    public String getBranch_name() {
        try {
            // Decodes the branch name the same way as the client account name, with "" as the
            // fallback.
            return URLDecoder.decode(branch_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getDateCreated() {
        return date_created;
    }

    public String getSalesOrderNumber() {
        return sales_order_number;
    }
}
