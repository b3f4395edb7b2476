/*
 * Carries inventory and pricing figures for one item code and one uom label: system and actual
 * counts in plain and combined form, the int smallestUom, unit prices with and without tax, and
 * amounts with and without tax. All eleven fields come from the constructor and may be replaced
 * one by one through setters; the class does no arithmetic and no validation. Lists of it are held
 * by AuditReportTemp, by Product as pricing and by WarehouseProduct as pricingInfo, so the same
 * instance can appear in several of those lists when one reference is added to each.
 */
package com.renbedor.android.stock_audit.objects;

import java.math.BigDecimal;

public class AuditReportTempUom {
    /**
     * Repeats the item code even when the entry sits inside an AuditReportTemp or Product that has
     * its own code, and nothing keeps the two equal.
     */
    private String productItemCode;
    private String uom;
    /**
     * A plain int, unlike the BigDecimal figures, so it always has a value and cannot mark absence
     * with null.
     */
    private int smallestUom;
    private BigDecimal systemInventory;
    private BigDecimal actualInventory;
    private BigDecimal systemInventoryCombined;
    private BigDecimal actualInventoryCombined;
    private BigDecimal priceWithTax;
    private BigDecimal priceWithoutTax;
    /**
     * Both amounts are stored, not calculated, so changing a price or count through a setter
     * leaves them as they were.
     */
    private BigDecimal amountWithTax;
    private BigDecimal amountWithoutTax;

    /**
     * Parameter order matches field order; the eight BigDecimal parameters sit in a row, so a
     * misplaced argument still compiles.
     */
    public AuditReportTempUom(String productItemCode, String uom, int smallestUom, BigDecimal systemInventory, BigDecimal actualInventory,
                              BigDecimal systemInventoryCombined, BigDecimal actualInventoryCombined,
                              BigDecimal priceWithTax, BigDecimal priceWithoutTax,
                              BigDecimal amountWithTax, BigDecimal amountWithoutTax) {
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
        // Prints all eleven fields with strings quoted; a null BigDecimal prints as null rather
        // than failing, so partly filled entries can still be logged.
        return "AuditReportTempUom{" +
                "productItemCode='" + productItemCode + '\'' +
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
