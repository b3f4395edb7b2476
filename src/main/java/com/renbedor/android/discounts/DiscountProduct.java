/*
 * Order line as the discount calculations read it: grouping keys, quantity in its own unit, taxed
 * price, and unit conversions whose key order getTotalVolume depends on.
 */
package com.renbedor.android.discounts;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

public interface DiscountProduct {
    String getProductCode();
    String getBrand();
    String getPrincipal();
    double getQuantity();
    String getUom();
    BigDecimal getPriceWithTax();
    LinkedHashMap<String,BigDecimal> getUomConversions();
    String getCategory();
    String getProductFamily();
    String getProductName();
}
