/*
 * Holds one product's stock figures for display: the name, the unit of measure, the on-hand,
 * reserved, in-transit and available-for-sale quantities, and the item code. All seven values are
 * set once by the constructor and are only read through getters, so an instance does not change
 * after creation.
 */
package com.renbedor.android.warehouse_stock_supply_status;

public class WsssModel {

    private String product;
    private String uom;
    private int stockOnHand;
    private int stockReserved;
    private int stockInTransit;
    private int stockAvailableForSale;
    private String productItemCode;

    /**
     * Arguments are stored as given; no quantity is checked or derived from the others.
     */
    public WsssModel(String product, String uom, int stockOnHand, int stockReserved,
                     int stockInTransit, int stockAvailableForSale, String productItemCode) {
        this.product = product;
        this.uom = uom;
        this.stockOnHand = stockOnHand;
        this.stockReserved = stockReserved;
        this.stockInTransit = stockInTransit;
        this.stockAvailableForSale = stockAvailableForSale;
        this.productItemCode = productItemCode;
    }

    public String getProduct() { return  product; }
    public String getUom() { return  uom; }
    public int getStockOnHand() { return stockOnHand; }
    public int getStockReserved() { return stockReserved; }
    public int getStockInTransit() { return stockInTransit; }
    public int getStockAvailableForSale() { return stockAvailableForSale; }
    public String getProductItemCode() { return productItemCode; }

}
