/*
 * Read-only view of a deal product: code, quantity and unit.
 */
package com.renbedor.android.deals;

public interface DealsProduct {

    String getProductCode();

    double getQuantity();

    String getUom();
}
