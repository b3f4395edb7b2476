/*
 * Holds a product together with one of its units of measure as one value.
 */
package com.renbedor.android.stocktransferrequest;

public class STRTagOfProduct{
  STRProductObject mProduct;
  STRUomObject mUom;

  public STRTagOfProduct(STRProductObject product, STRUomObject uom){
    this.mProduct = product;
    this.mUom = uom;
  }
}
