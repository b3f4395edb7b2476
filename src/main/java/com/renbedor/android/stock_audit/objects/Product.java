/*
 * Describes a product by name, short name, barcode, item code, brand, principal, keywords,
 * descripttion, product group and manufacturer, and attaches a pricing list of AuditReportTempUom
 * entries. Every field comes from the one constructor and each can be replaced through its setter;
 * no field is checked or derived from another. Pricing entries are the same type that
 * AuditReportTemp and WarehouseProduct.pricingInfo hold, so one list of entries can be passed
 * between these objects without conversion.
 */
package com.renbedor.android.stock_audit.objects;

import java.util.List;

public class Product {
    private String name;
    private String shortName;
    private String barcode;
    private String itemCode;
    private String brand;
    private String principal;
    private String keywords;
    private String descripttion;
    private String productGroup;
    private String manufacturer;
    /**
     * Holds the list reference passed in, so the caller and this object share the same entries; it
     * may be null, since the constructor does not check it.
     */
    private List<AuditReportTempUom> pricing;

    /**
     * Eleven parameters in field order, ten of them String, so a wrong order compiles and only
     * shows up as swapped values such as barcode and itemCode.
     */
    public Product(String name, String shortName, String barcode, String itemCode, String brand, String principal, String keywords, String descripttion, String productGroup, String manufacturer, List<AuditReportTempUom> pricing) {
        this.name = name;
        this.shortName = shortName;
        this.barcode = barcode;
        this.itemCode = itemCode;
        this.brand = brand;
        this.principal = principal;
        this.keywords = keywords;
        this.descripttion = descripttion;
        this.productGroup = productGroup;
        this.manufacturer = manufacturer;
        this.pricing = pricing;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getDescripttion() {
        return descripttion;
    }

    public void setDescripttion(String descripttion) {
        this.descripttion = descripttion;
    }

    public String getProductGroup() {
        return productGroup;
    }

    public void setProductGroup(String productGroup) {
        this.productGroup = productGroup;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public List<AuditReportTempUom> getPricing() {
        return pricing;
    }

    public void setPricing(List<AuditReportTempUom> pricing) {
        this.pricing = pricing;
    }

    @Override
    public String toString() {
        // Prints the ten text fields quoted, then the pricing list, whose entries print through
        // AuditReportTempUom.toString.
        return "Product{" +
                "name='" + name + '\'' +
                ", shortName='" + shortName + '\'' +
                ", barcode='" + barcode + '\'' +
                ", itemCode='" + itemCode + '\'' +
                ", brand='" + brand + '\'' +
                ", principal='" + principal + '\'' +
                ", keywords='" + keywords + '\'' +
                ", descripttion='" + descripttion + '\'' +
                ", productGroup='" + productGroup + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", pricing=" + pricing +
                '}';
    }
}
