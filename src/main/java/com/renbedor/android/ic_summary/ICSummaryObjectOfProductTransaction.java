package com.renbedor.android.ic_summary;

import com.renbedor.android.ic_summary.model.ICSummaryExpiry;

import java.util.ArrayList;

/**
 * One product line of an inventory count transaction in the IC summary: counts are kept as the
 * stored text (a negative value means not entered), stock availability and weight as labels.
 */
public class ICSummaryObjectOfProductTransaction {
    private String productName;
    private String productCode;
    private String productUnit;
    private String beginningInventory;
    private String transferIn;
    private String transferOut;
    private String inventoryLocation;
    private String inventoryDate;
    private String stockAvailability;
    private String stockWeight;
    private String suggestedOrder;
    private ArrayList<ICSummaryExpiry> expiryDate;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    public String getBeginningInventory() {
        return beginningInventory;
    }

    public void setBeginningInventory(String beginningInventory) {
        this.beginningInventory = beginningInventory;
    }

    public String getTransferIn() {
        return transferIn;
    }

    public void setTransferIn(String transferIn) {
        this.transferIn = transferIn;
    }

    public String getTransferOut() {
        return transferOut;
    }

    public void setTransferOut(String transferOut) {
        this.transferOut = transferOut;
    }

    public String getInventoryLocation() {
        return inventoryLocation;
    }

    public void setInventoryLocation(String inventoryLocation) {
        this.inventoryLocation = inventoryLocation;
    }

    public String getInventoryDate() {
        return inventoryDate;
    }

    public void setInventoryDate(String inventoryDate) {
        this.inventoryDate = inventoryDate;
    }

    public String getStockAvailability() {
        return stockAvailability;
    }

    public void setStockAvailability(String stockAvailability) {
        this.stockAvailability = stockAvailability;
    }

    public String getStockWeight() {
        return stockWeight;
    }

    public void setStockWeight(String stockWeight) {
        this.stockWeight = stockWeight;
    }

    public String getSuggestedOrder() {
        return suggestedOrder;
    }

    public void setSuggestedOrder(String suggestedOrder) {
        this.suggestedOrder = suggestedOrder;
    }

    public ArrayList<ICSummaryExpiry> getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(ArrayList<ICSummaryExpiry> expiryDate) {
        this.expiryDate = expiryDate;
    }

}
