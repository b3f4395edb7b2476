/*
 * Holds a draft transfer request's summary: draft id, source and destination warehouses, pickup
 * date, next loading schedule, grand total with tax, and a date-time. Dates stay as strings and
 * are never parsed here. The constructor and setters store values without checks, so any field may
 * be null, and the getters return exactly what was stored.
 */
package com.renbedor.android.stocktransferrequest;

import java.math.BigDecimal;

public class STRTempTransactionObject {

    private String mDraftRequestId;
    private String mDateTime;
    private String mPickupDate;
    private BigDecimal mGrandTotalWTax;
    private WarehouseObject mWarehouseTo;
    private WarehouseObject mWarehouseFrom;
    private String mNextLoadingSched;


    /**
     * Argument order differs from the field order: from comes before to, and the next loading date
     * comes before the total. Swapping the two warehouses compiles fine, because both have the
     * same type.
     */
    public STRTempTransactionObject(String draftRequestId, WarehouseObject from, WarehouseObject to, String pickupDate, String mNextLoadingDate, BigDecimal grandTotalWTax, String dateTime){

        this.mDraftRequestId = draftRequestId;
        this.mWarehouseTo = to;
        this.mWarehouseFrom = from;
        this.mNextLoadingSched = mNextLoadingDate;
        this.mPickupDate = pickupDate;
        this.mGrandTotalWTax = grandTotalWTax;
        this.mDateTime = dateTime;

    }



    /**
     * Plain accessors with no validation or copying; the setters replace the stored reference.
     */
    public String getmDraftRequestId() {
        return mDraftRequestId;
    }

    public void setmDraftRequestId(String mDraftRequestId) {
        this.mDraftRequestId = mDraftRequestId;
    }

    public String getmPickupDate() {
        return mPickupDate;
    }

    public void setmPickupDate(String mPickupDate) {
        this.mPickupDate = mPickupDate;
    }

    public BigDecimal getmGrandTotalWTax() {
        return mGrandTotalWTax;
    }

    public void setmGrandTotalWTax(BigDecimal mGrandTotalWTax) {
        this.mGrandTotalWTax = mGrandTotalWTax;
    }

    public String getmDateTime() {
        return mDateTime;
    }

    public void setmDateTime(String mDateTime) {
        this.mDateTime = mDateTime;
    }

    public WarehouseObject getmWarehouseTo() {
        return mWarehouseTo;
    }

    public void setmWarehouseTo(WarehouseObject mWarehouseTo) {
        this.mWarehouseTo = mWarehouseTo;
    }

    public WarehouseObject getmWarehouseFrom() {
        return mWarehouseFrom;
    }

    public void setmWarehouseFrom(WarehouseObject mWarehouseFrom) {
        this.mWarehouseFrom = mWarehouseFrom;
    }

    public String getmNextLoadingSched() {
        return mNextLoadingSched;
    }

    public void setmNextLoadingSched(String mNextLoadingSched) {
        this.mNextLoadingSched = mNextLoadingSched;
    }

}
