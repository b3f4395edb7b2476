/*
 * Represents a product with its list of ProductUom entries and one inventory count kept in the
 * smallest uom, from which the count in any listed uom is computed on demand. getInventoryValue
 * calls getInventoryByUom to divide that count by the entry's conversionFactor, then formats the
 * result with CalculatorView.NUMBER_FORMAT.
 */
package com.renbedor.android.stock_audit.objects;

import com.renbedor.android.widgets.CalculatorView;

import java.math.BigDecimal;
import java.util.List;

public class WarehouseProduct {

    /* product */
    private String companyCode;
    /**
     * companyCode, barcode and description are not set by the constructor and stay null until
     * their setters run.
     */
    private String barcode;
    private String description;

    private String onlineId;
    private String productCode;
    private String productName;
    private List<ProductUom> uoms;

    /**
     * Null until setSmallestUomInventory runs, and while it is null every uom reports zero.
     */
    private BigDecimal smallestUomInventory;
    /**
     * Held apart from the uoms list and set only through setUom; nothing requires it to be one of
     * the listed entries.
     */
    private ProductUom uom;

    /* pricing */
    private List<AuditReportTempUom> pricingInfo;

    public WarehouseProduct(String onlineId, String productCode, String productName, List<ProductUom> uoms) {
        this.onlineId = onlineId;
        this.productCode = productCode;
        this.productName = productName;
        this.uoms = uoms;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOnlineId() {
        return onlineId;
    }

    public void setOnlineId(String onlineId) {
        this.onlineId = onlineId;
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

    public List<ProductUom> getUoms() {
        return uoms;
    }

    public List<AuditReportTempUom> getPricingInfo() {
        return pricingInfo;
    }

    public void setPricingInfo(List<AuditReportTempUom> pricingInfo) {
        this.pricingInfo = pricingInfo;
    }

    public void setUoms(List<ProductUom> uoms) {
        this.uoms = uoms;
    }

    @Override
    public String toString() {
        return "WarehouseProduct{" +
                "onlineId='" + onlineId + '\'' +
                ", productCode='" + productCode + '\'' +
                ", productName='" + productName + '\'' +
                '}';
    }

    public BigDecimal getSmallestUomInventory() {
        return smallestUomInventory;
    }

    public void setSmallestUomInventory(BigDecimal smallestUomInventory) {
        this.smallestUomInventory = smallestUomInventory;
    }

    public String getInventoryValue(ProductUom uom) {
        // Needs uoms to be non-null because its size picks the layout: with one uom only the
        // formatted number is shown, with two or more the number is followed by a line break and
        // the uom label.
        return CalculatorView.NUMBER_FORMAT.format(getInventoryByUom(uom).doubleValue()) + (uoms.size() > 1 ? "\n" + uom.getUom() : "");
    }

    /* converts the smallest-UOM inventory into the given UOM, rounding down */
    BigDecimal getInventoryByUom(ProductUom uom) {
        // Returns zero instead of letting divide throw ArithmeticException on a zero factor, and
        // also covers a negative factor or any missing value.
        if(uom == null || smallestUomInventory == null || uom.getConversionFactor() == null || uom.getConversionFactor().doubleValue() <= 0) {
            return BigDecimal.ZERO;
        }
        // The result keeps the scale of smallestUomInventory: 25 with a factor of 12 gives 2,
        // while 25.0 gives 2.0.
        return smallestUomInventory.divide(uom.getConversionFactor(), 1);
    }

    public ProductUom getUom() {
        return uom;
    }

    public void setUom(ProductUom uom) {
        this.uom = uom;
    }
}
