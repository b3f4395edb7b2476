/*
 * Holds one flat report row: a product's name and item code, a uom label with its int smallestUom,
 * system and actual inventory in plain and combined form, unit prices with and without tax, and
 * amounts with and without tax. Every field is set by the single constructor and can be replaced
 * one at a time through its setter, and no method computes or checks one field from another. Its
 * fields are those of AuditReportTempUom plus productName, so a row can carry one such entry
 * together with the name of the AuditReportTemp that lists it.
 */
package com.renbedor.android.stock_audit.objects;

import java.math.BigDecimal;

public class AuditReportObj {
    private String productName;
    private String productItemCode;
    private String uom;
    private int smallestUom;
    /**
     * The plain inventory pair and the combined pair below sit side by side, and nothing here
     * converts between them or relates them to smallestUom, so the caller decides what each pair
     * holds.
     */
    private BigDecimal systemInventory;
    private BigDecimal actualInventory;
    private BigDecimal systemInventoryCombined;
    private BigDecimal actualInventoryCombined;
    /**
     * Prices and amounts are independent fields: amountWithTax is not derived from priceWithTax
     * times a count, so after a setter changes a price or a count the amounts keep their old
     * values until set too.
     */
    private BigDecimal priceWithTax;
    private BigDecimal priceWithoutTax;
    private BigDecimal amountWithTax;
    private BigDecimal amountWithoutTax;

    /**
     * Takes all twelve values by position, and eight neighbouring parameters are BigDecimal, so
     * swapping, say, systemInventory and actualInventory compiles and only shows up as wrong
     * figures. Null is accepted for every reference field.
     */
    public AuditReportObj(String productName, String productItemCode, String uom, int smallestUom,
                          BigDecimal systemInventory, BigDecimal actualInventory,
                          BigDecimal systemInventoryCombined, BigDecimal actualInventoryCombined,
                          BigDecimal priceWithTax, BigDecimal priceWithoutTax,
                          BigDecimal amountWithTax, BigDecimal amountWithoutTax) {
        this.productName = productName;
        this.productItemCode = productItemCode;
        this.uom = uom;
        this.smallestUom = smallestUom;
        this.systemInventory = systemInventory;
        this.actualInventory = actualInventory;
        this.systemInventoryCombined = systemInventoryCombined;
        this.actualInventoryCombined = actualInventoryCombined;
        this.priceWithTax = priceWithTax;
        this.priceWithoutTax = priceWithoutTax;
        this.amountWithTax = amountWithTax;
        this.amountWithoutTax = amountWithoutTax;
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

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public int getSmallestUom() {
        return smallestUom;
    }

    public void setSmallestUom(int smallestUom) {
        this.smallestUom = smallestUom;
    }

    public BigDecimal getSystemInventory() {
        return systemInventory;
    }

    public void setSystemInventory(BigDecimal systemInventory) {
        this.systemInventory = systemInventory;
    }

    public BigDecimal getActualInventory() {
        return actualInventory;
    }

    public void setActualInventory(BigDecimal actualInventory) {
        this.actualInventory = actualInventory;
    }

    public BigDecimal getSystemInventoryCombined() {
        return systemInventoryCombined;
    }

    public void setSystemInventoryCombined(BigDecimal systemInventoryCombined) {
        this.systemInventoryCombined = systemInventoryCombined;
    }

    public BigDecimal getActualInventoryCombined() {
        return actualInventoryCombined;
    }

    public void setActualInventoryCombined(BigDecimal actualInventoryCombined) {
        this.actualInventoryCombined = actualInventoryCombined;
    }

    public BigDecimal getPriceWithTax() {
        return priceWithTax;
    }

    public void setPriceWithTax(BigDecimal priceWithTax) {
        this.priceWithTax = priceWithTax;
    }

    public BigDecimal getPriceWithoutTax() {
        return priceWithoutTax;
    }

    public void setPriceWithoutTax(BigDecimal priceWithoutTax) {
        this.priceWithoutTax = priceWithoutTax;
    }

    public BigDecimal getAmountWithTax() {
        return amountWithTax;
    }

    public void setAmountWithTax(BigDecimal amountWithTax) {
        this.amountWithTax = amountWithTax;
    }

    public BigDecimal getAmountWithoutTax() {
        return amountWithoutTax;
    }

    public void setAmountWithoutTax(BigDecimal amountWithoutTax) {
        this.amountWithoutTax = amountWithoutTax;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order with strings quoted; a null field prints as null
        // instead of throwing.
        return "AuditReportObj{" +
                "productName='" + productName + '\'' +
                ", productItemCode='" + productItemCode + '\'' +
                ", uom='" + uom + '\'' +
                ", smallestUom=" + smallestUom +
                ", systemInventory=" + systemInventory +
                ", actualInventory=" + actualInventory +
                ", systemInventoryCombined=" + systemInventoryCombined +
                ", actualInventoryCombined=" + actualInventoryCombined +
                ", priceWithTax=" + priceWithTax +
                ", priceWithoutTax=" + priceWithoutTax +
                ", amountWithTax=" + amountWithTax +
                ", amountWithoutTax=" + amountWithoutTax +
                '}';
    }
}
