/*
 * Pairs an item code and uom label with two inventory figures, system and actual, plus two
 * combined figures, systemUomCombine and actualUomCombine. The six fields are set together by the
 * constructor and changed singly by setters; nothing here computes the combined values from the
 * plain ones or checks for null.
 */
package com.renbedor.android.stock_audit.objects;

import java.math.BigDecimal;

public class AuditTemp {
    private String productItemCode;
    private String uom;
    private BigDecimal systemInventory;
    private BigDecimal actualInventory;
    private BigDecimal systemUomCombine;
    private BigDecimal actualUomCombine;

    /**
     * Argument order is code, uom, then system before actual for both the plain and the combined
     * pair; all four numbers are BigDecimal, so a swap compiles unnoticed.
     */
    public AuditTemp(String productItemCode, String uom, BigDecimal systemInventory, BigDecimal actualInventory, BigDecimal systemUomCombine, BigDecimal actualUomCombine) {
        this.productItemCode = productItemCode;
        this.uom = uom;
        this.systemInventory = systemInventory;
        this.actualInventory = actualInventory;
        this.systemUomCombine = systemUomCombine;
        this.actualUomCombine = actualUomCombine;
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

    public BigDecimal getSystemUomCombine() {
        return systemUomCombine;
    }

    public void setSystemUomCombine(BigDecimal systemUomCombine) {
        this.systemUomCombine = systemUomCombine;
    }

    public BigDecimal getActualUomCombine() {
        return actualUomCombine;
    }

    public void setActualUomCombine(BigDecimal actualUomCombine) {
        this.actualUomCombine = actualUomCombine;
    }

    @Override
    public String toString() {
        // Unlike the other report objects, wraps the BigDecimal values in quotes as well as the
        // strings, so a missing figure prints as a quoted null.
        return "AuditTemp{" +
                ", productItemCode='" + productItemCode + '\'' +
                ", uom='" + uom + '\'' +
                ", systemInventory='" + systemInventory + '\'' +
                ", actualInventory='" + actualInventory + '\'' +
                ", systemUomCombine='" + systemUomCombine + '\'' +
                ", actualUomCombine='" + actualUomCombine + '\'' +
                '}';
    }
}
