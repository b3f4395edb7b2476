/*
 * Holds one inventory count header row for the summary table: the header's own columns as read by
 * ICSummaryDbModel, plus two values derived from its item lines. Only the unique id accessors are
 * public; the rest are limited to the package and subclasses.
 */
package com.renbedor.android.ic_summary;

public class ICSummaryObjectsOfTransaction {

    /**
     * inventoryDate holds the count of distinct selected dates as text, not a date. isUploaded
     * holds the stored flag as text, shown as YES only when it is "1".
     */
    private String accountCode, accountName, branchCode, branchName, dateCreated, inventoryDate, isUploaded, uniqueId;
    /**
     * Boxed, so it stays null until set; ICSummaryMain calls toString on it when filling the
     * table.
     */
    private Double totalAmount;

    protected String getAccountCode() {
        return accountCode;
    }

    protected void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    protected String getAccountName() {
        return accountName;
    }

    protected void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    protected String getBranchCode() {
        return branchCode;
    }

    protected void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    protected String getBranchName() {
        return branchName;
    }

    protected void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    protected Double getTotalAmount() {
        return totalAmount;
    }

    protected void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    protected String getInventoryDate() {
        return inventoryDate;
    }

    protected void setInventoryDate(String inventoryDate) {
        this.inventoryDate = inventoryDate;
    }

    protected String getDateCreated() {
        return dateCreated;
    }

    protected void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    protected String getIsUploaded() {
        return isUploaded;
    }

    protected void setIsUploaded(String isUploaded) {
        this.isUploaded = isUploaded;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
