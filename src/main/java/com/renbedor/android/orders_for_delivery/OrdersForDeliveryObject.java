package com.renbedor.android.orders_for_delivery;

/**
 * One order for delivery (a booking transaction waiting for its van delivery). The summary screen
 * uses one object per ordered product, with the booked and delivered quantities and fill rate.
 */
public class OrdersForDeliveryObject {
    private String systemId;
    private String truckPlateNumber;
    private String dateRequested;
    private int transactionTotal;
    private String fieldUsername;
    private int noOfOrderTotal;
    private double subWTaxTotal;
    private double subWOutTaxTotal;
    private int clientAccountId;
    private String clientAccountCode;
    private String branchCode;
    private String deliveryDate;
    private String timeStamp;
    private String notes;
    private String shipLocation;
    private String poCancelDate;
    private String countSheetNumber;
    private String tabUserName;
    private String poNumber;
    private int status;
    private String branchName = "";
    private String accountName = "";
    private String productCode;
    private String productName;
    private double bookedQuantity;
    private double deliveredQuantity;
    private double fillRatePercent;

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getTruckPlateNumber() {
        return truckPlateNumber;
    }

    public void setTruckPlateNumber(String truckPlateNumber) {
        this.truckPlateNumber = truckPlateNumber;
    }

    public String getDateRequested() {
        return dateRequested;
    }

    public void setDateRequested(String dateRequested) {
        this.dateRequested = dateRequested;
    }

    public int getTransactionTotal() {
        return transactionTotal;
    }

    public void setTransactionTotal(int transactionTotal) {
        this.transactionTotal = transactionTotal;
    }

    public String getFieldUsername() {
        return fieldUsername;
    }

    public void setFieldUsername(String fieldUsername) {
        this.fieldUsername = fieldUsername;
    }

    public int getNoOfOrderTotal() {
        return noOfOrderTotal;
    }

    public void setNoOfOrderTotal(int noOfOrderTotal) {
        this.noOfOrderTotal = noOfOrderTotal;
    }

    public double getSubWTaxTotal() {
        return subWTaxTotal;
    }

    public void setSubWTaxTotal(double subWTaxTotal) {
        this.subWTaxTotal = subWTaxTotal;
    }

    public double getSubWOutTaxTotal() {
        return subWOutTaxTotal;
    }

    public void setSubWOutTaxTotal(double subWOutTaxTotal) {
        this.subWOutTaxTotal = subWOutTaxTotal;
    }

    public int getClientAccountId() {
        return clientAccountId;
    }

    public void setClientAccountId(int clientAccountId) {
        this.clientAccountId = clientAccountId;
    }

    public String getClientAccountCode() {
        return clientAccountCode;
    }

    public void setClientAccountCode(String clientAccountCode) {
        this.clientAccountCode = clientAccountCode;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getShipLocation() {
        return shipLocation;
    }

    public void setShipLocation(String shipLocation) {
        this.shipLocation = shipLocation;
    }

    public String getPoCancelDate() {
        return poCancelDate;
    }

    public void setPoCancelDate(String poCancelDate) {
        this.poCancelDate = poCancelDate;
    }

    public String getCountSheetNumber() {
        return countSheetNumber;
    }

    public void setCountSheetNumber(String countSheetNumber) {
        this.countSheetNumber = countSheetNumber;
    }

    public String getTabUserName() {
        return tabUserName;
    }

    public void setTabUserName(String tabUserName) {
        this.tabUserName = tabUserName;
    }

    public String getPoNumber() {
        return poNumber;
    }

    public void setPoNumber(String poNumber) {
        this.poNumber = poNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getBookedQuantity() {
        return bookedQuantity;
    }

    public void setBookedQuantity(double bookedQuantity) {
        this.bookedQuantity = bookedQuantity;
    }

    public double getDeliveredQuantity() {
        return deliveredQuantity;
    }

    public void setDeliveredQuantity(double deliveredQuantity) {
        this.deliveredQuantity = deliveredQuantity;
    }

    public double getFillRatePercent() {
        return fillRatePercent;
    }

    public void setFillRatePercent(double fillRatePercent) {
        this.fillRatePercent = fillRatePercent;
    }
}
