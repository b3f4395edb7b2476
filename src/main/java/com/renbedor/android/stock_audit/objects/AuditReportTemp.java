/*
 * Groups a product name and item code with a list of AuditReportTempUom entries, each of which
 * carries its own productItemCode. Nothing checks that those codes match this one, so code pairing
 * entries with products must compare them itself.
 */
package com.renbedor.android.stock_audit.objects;

import java.util.List;

public class AuditReportTemp {
    private String productName;
    private String productItemCode;
    /**
     * The constructor and setter store the caller's list reference, so later changes to that list
     * also appear here and in toString.
     */
    private List<AuditReportTempUom> auditReportTempUom;

    public AuditReportTemp(String productName, String productItemCode, List<AuditReportTempUom> auditReportTempUom) {
        this.productName = productName;
        this.productItemCode = productItemCode;
        this.auditReportTempUom = auditReportTempUom;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductItemCode() {
        return productItemCode;
    }

    public void setProductItemCode(String productItemCode) {
        this.productItemCode = productItemCode;
    }

    public List<AuditReportTempUom> getAuditReportTempUom() {
        return auditReportTempUom;
    }

    public void setAuditReportTempUom(List<AuditReportTempUom> auditReportTempUom) {
        this.auditReportTempUom = auditReportTempUom;
    }

    @Override
    public String toString() {
        return "AuditReportTemp{" +
                "productName='" + productName + '\'' +
                ", productItemCode='" + productItemCode + '\'' +
                ", auditReportTempUom=" + auditReportTempUom +
                '}';
    }
}
