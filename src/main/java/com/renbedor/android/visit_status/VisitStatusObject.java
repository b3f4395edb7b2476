/*
 * Public-field holder for one no_order_reasons row listed in the dialog.
 */
package com.renbedor.android.visit_status;

public class VisitStatusObject {
    public String id, code, name, description, company_id;
}
