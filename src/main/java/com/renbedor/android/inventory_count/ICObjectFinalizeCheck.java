/*
 * Carries one product row read from earlier counts so it can be written back as a temp item.
 */
package com.renbedor.android.inventory_count;

public class ICObjectFinalizeCheck {

    String productName = "";
    String uom = "";
    double beginningInventory = 0.0;
    String productCode = "";
    String priceWithTax = "";
    String priceWithoutTax = "";
    String inventoryLocation = "";

    /**
     * A negative value shows as "--"; otherwise the double is printed as is, so 5 becomes "5.0".
     */
    protected String getBeginningInventory() {
        return this.beginningInventory < 0 ? "--" : String.valueOf(this.beginningInventory);
    }
}
