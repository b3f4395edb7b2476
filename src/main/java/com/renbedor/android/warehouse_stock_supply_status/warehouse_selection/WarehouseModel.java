/*
 * Holds one warehouse row for the selection list and turns its numeric type code into a label when
 * it is built.
 */
package com.renbedor.android.warehouse_stock_supply_status.warehouse_selection;

public class WarehouseModel {

    private String code;
    private String name;
    private String type;
    private String contact;

    private int position;

    public WarehouseModel(String code, String name, String type, String contact, int position) {
        this.code = code;
        this.name = name;
        // The type arrives as a 1-based number in text: "1" becomes truck, "2" warehouse and "3"
        // supplier. Non-numeric text throws NumberFormatException, and any other number throws
        // ArrayIndexOutOfBoundsException.
        this.type = stringifyWarehouseType(Integer.parseInt(type) - 1);
        this.contact = contact;
        this.position = position;
    }

    public String getCode() {
        return code;
    }

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getContact() {
        return contact;
    }

    private String stringifyWarehouseType(int i) {
        String[] string_array = {"truck", "warehouse", "supplier"};
        return string_array[i];
    }
}
