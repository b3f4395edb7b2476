/*
 * Describes one uom of a product: its productCode, uom label, a quantity kept as a String, an int
 * tag, a conversionFactor and three prices. The constructor sets only the four identity fields, so
 * conversionFactor and the prices stay null until their setters run. WarehouseProduct divides its
 * smallest-UOM inventory by conversionFactor and shows zero while the factor is null, zero or
 * negative.
 */
package com.renbedor.android.stock_audit.objects;

import java.math.BigDecimal;

public class ProductUom {

    private BigDecimal conversionFactor;
    private BigDecimal listPriceWithTax;
    private BigDecimal listPriceWithoutTax;
    private BigDecimal suggestedRetailPrice;

    private String productCode;
    private String uom;
    /**
     * Kept as text, so any arithmetic on it needs a parse first.
     */
    private String quantity;
    /**
     * Package-private, so classes in this package can read and write it directly as well as
     * through getTag and setTag.
     */
    int tag;

    public ProductUom(String productCode, String uom, String quantity, int tag) {
        this.productCode = productCode;
        this.uom = uom;
        this.quantity = quantity;
        this.tag = tag;
    }

    public BigDecimal getListPriceWithoutTax() {
        return listPriceWithoutTax;
    }

    public void setListPriceWithoutTax(BigDecimal listPriceWithoutTax) {
        this.listPriceWithoutTax = listPriceWithoutTax;
    }

    public BigDecimal getListPriceWithTax() {
        return listPriceWithTax;
    }

    public void setListPriceWithTax(BigDecimal listPriceWithTax) {
        this.listPriceWithTax = listPriceWithTax;
    }

    public BigDecimal getSuggestedRetailPrice() {
        return suggestedRetailPrice;
    }

    public void setSuggestedRetailPrice(BigDecimal suggestedRetailPrice) {
        this.suggestedRetailPrice = suggestedRetailPrice;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        // Prints only the four constructor fields; conversionFactor and the three prices are left
        // out, so a log line does not show whether they were set.
        return "ProductUom{" +
                ", productCode='" + productCode + '\'' +
                ", uom='" + uom + '\'' +
                ", quantity='" + quantity + '\'' +
                ", tag=" + tag +
                '}';
    }

    public BigDecimal getConversionFactor() {
        return conversionFactor;
    }

    public void setConversionFactor(BigDecimal conversionFactor) {
        this.conversionFactor = conversionFactor;
    }
}
