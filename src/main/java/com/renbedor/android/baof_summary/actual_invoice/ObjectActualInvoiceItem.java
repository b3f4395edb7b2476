/*
 * Holds one grouped invoice line as strings: the item code, name, unit, and the booked and
 * invoiced quantities that DbActualInvoice reads from its join. Only the name is URL-decoded on
 * read, and the booked quantity may be null when no booking item matched.
 */
package com.renbedor.android.baof_summary.actual_invoice;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ObjectActualInvoiceItem {

    String item_code;
    String item_name;
    String unit;
    String booking_quantity;
    String invoiced_quantity;

    public ObjectActualInvoiceItem(String item_code, String item_name, String unit, String booking_quantity, String invoiced_quantity) {
        this.item_code = item_code;
        this.item_name = item_name;
        this.unit = unit;
        this.booking_quantity = booking_quantity;
        this.invoiced_quantity = invoiced_quantity;
    }

    public String getItemCode() {
        return item_code;
    }

    public String getItemName() {
        try {
            // Decoded as UTF-8 like the invoice names. "" is returned only if that encoding is
            // reported as unsupported.
            return URLDecoder.decode(item_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getUnit() {
        return unit;
    }

    public String getBookingQuantity() {
        return booking_quantity;
    }

    public String getInvoicedQuantity() {
        return invoiced_quantity;
    }
}
