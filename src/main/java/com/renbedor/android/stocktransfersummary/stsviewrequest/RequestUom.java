/*
 * One unit of measure requested for a product in a request, with its list prices, requested and
 * supplied quantities, and the table cell showing the supplied amount. getRequestUoms builds one
 * per joined product_uoms and str_request_items row, listed by tag in descending order.
 */
package com.renbedor.android.stocktransfersummary.stsviewrequest;

import com.renbedor.android.util.table.DataCell;

import java.io.Serializable;
import java.math.BigDecimal;

public class RequestUom implements Serializable {

    private String mItemCode;
    private String mUnitOfMeasure;
    /**
     * Copied from product_uoms.tag; because the list is ordered by this value in descending order,
     * it differs from the position keys used in RequestProduct inventories.
     */
    private int mTag;
    /**
     * The four amounts default to zero. When loaded they come from new BigDecimal(double), which
     * carries the double's exact binary value (0.1 becomes 0.1000000000000000055...), so compareTo
     * is the reliable test, since equals also compares scale.
     */
    private BigDecimal mPriceWithTax = BigDecimal.ZERO;
    private BigDecimal mPriceWithoutTax = BigDecimal.ZERO;
    private BigDecimal mRequestedQuantity = BigDecimal.ZERO;
    private BigDecimal mSuppliedQuantity = BigDecimal.ZERO;
    /**
     * Links this model row to the on-screen cell that displays its supplied quantity.
     */
    private DataCell mSuppliedQuantityCell;

    public String getItemCode() {
        return mItemCode;
    }

    public void setItemCode(String mItemCode) {
        this.mItemCode = mItemCode;
    }

    public String getUnitOfMeasure() {
        return mUnitOfMeasure;
    }

    public void setUnitOfMeasure(String mUnitOfMeasure) {
        this.mUnitOfMeasure = mUnitOfMeasure;
    }

    public int getTag() {
        return mTag;
    }

    public void setTag(int mTag) {
        this.mTag = mTag;
    }

    public BigDecimal getPriceWithTax() {
        return mPriceWithTax;
    }

    public void setPriceWithTax(BigDecimal mPriceWithTax) {
        this.mPriceWithTax = mPriceWithTax;
    }

    public BigDecimal getPriceWithoutTax() {
        return mPriceWithoutTax;
    }

    public void setPriceWithoutTax(BigDecimal mPriceWithoutTax) {
        this.mPriceWithoutTax = mPriceWithoutTax;
    }

    public BigDecimal getRequestedQuantity() {
        return mRequestedQuantity;
    }

    public void setRequestedQuantity(BigDecimal mRequestedQuantity) {
        this.mRequestedQuantity = mRequestedQuantity;
    }

    public BigDecimal getSuppliedQuantity() {
        return mSuppliedQuantity;
    }

    public void setSuppliedQuantity(BigDecimal mSuppliedQuantity) {
        this.mSuppliedQuantity = mSuppliedQuantity;
    }

    public DataCell getSuppliedQuantityCell() {
        return mSuppliedQuantityCell;
    }

    public void setSuppliedQuantityCell(DataCell mSuppliedQuantityCell) {
        this.mSuppliedQuantityCell = mSuppliedQuantityCell;
    }
}
