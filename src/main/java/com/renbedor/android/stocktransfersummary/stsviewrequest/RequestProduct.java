/*
 * Holds one product of a stock transfer request: its name, code, request id, requested UOM rows,
 * and warehouse stock both as one total in the smallest UOM and per UOM. ViewRequestDbModel fills
 * every field: it sets the UOM list first, then the smallest-UOM total, then the per-UOM map built
 * from those two, and finally the showing tag.
 */
package com.renbedor.android.stocktransfersummary.stsviewrequest;

import android.util.Pair;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class RequestProduct implements Serializable {

    private String mProductName;
    private String mProductCode;
    private String mRequestId;
    /**
     * Stays zero when the inventory lookup hits a JSONException, so any positive supplied amount
     * then fails isSuppliedProductSufficient.
     */
    private BigDecimal mProductInventoryInSmallest = BigDecimal.ZERO;
    private List<RequestUom> mUoms;
    /**
     * Keys are each UOM's 1-based position in mUoms, not its tag; each value pairs the unit name
     * with the smallest-UOM total converted into that unit.
     */
    private HashMap<Integer, Pair<String, BigDecimal>> mInventories;
    /**
     * -1 until set; ViewRequestDbModel sets it to 1, the first key of mInventories.
     */
    private int mCurrentShowingInventoryTag = -1;

    public int getCurrentShowingInventoryTag() {
        return mCurrentShowingInventoryTag;
    }

    public void setCurrentShowingInventoryTag(int mCurrentShowingInventoryTag) {
        this.mCurrentShowingInventoryTag = mCurrentShowingInventoryTag;
    }

    public HashMap<Integer, Pair<String, BigDecimal>> getInventories() {
        return mInventories;
    }

    public void setInventories(HashMap<Integer, Pair<String, BigDecimal>> mInventories) {
        this.mInventories = mInventories;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String mProductName) {
        this.mProductName = mProductName;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public void setProductCode(String mProductCode) {
        this.mProductCode = mProductCode;
    }

    public BigDecimal getProductInventoryInSmallest() {
        return mProductInventoryInSmallest;
    }

    public void setProductInventoryInSmallest(BigDecimal mProductInventoryInSmallest) {
        this.mProductInventoryInSmallest = mProductInventoryInSmallest;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public void setRequestId(String mRequestId) {
        this.mRequestId = mRequestId;
    }

    public List<RequestUom> getUoms() {
        return mUoms;
    }

    public void setUoms(List<RequestUom> mUoms) {
        this.mUoms = mUoms;
    }
}
