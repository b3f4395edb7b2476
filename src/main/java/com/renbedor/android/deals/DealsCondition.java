/*
 * Holds one purchase condition of a deal: a product code and uom, a threshold quantity, an
 * operator linking it to its neighbour and a comparison operator. It can be passed between Android
 * components as a Parcelable, and the mutable consumed flag set during evaluation travels through
 * the parcel too.
 */
package com.renbedor.android.deals;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * DEALS: Condition class
 * This has the ProductCode and considered a condition
 */

public class DealsCondition implements Parcelable {
    public String productCode;
    public String productName;
    public String uom;
    /**
     * Raw threshold; comparisons read it through getQuantityValue, the stored value through
     * getQuantityActual.
     */
    private int quantity;
    public Deal.LogicalOperator logicalOperator;
    public Deal.ConditionalOperator conditionalOperator;

    /*-----------------------------------
     Set once the condition has been used up during evaluation
    * ----------------------------------*/
    public boolean consumed;

    /**
     * Fields must be read in exactly the order writeToParcel writes them; logicalOperator may be
     * null, conditionalOperator may not.
     */
    protected DealsCondition(Parcel in) {
        productCode = in.readString();
        productName = in.readString();
        quantity = in.readInt();
        uom = in.readString();
        String logicalOp = in.readString();
        logicalOperator = logicalOp != null ? Deal.LogicalOperator.valueOf(logicalOp) : null;

        // A null or unrecognised name makes valueOf throw.
        conditionalOperator = Deal.ConditionalOperator.valueOf(in.readString());
        consumed = in.readByte() != 0;
    }

    public static final Creator<DealsCondition> CREATOR = new Creator<DealsCondition>() {
        @Override
        public DealsCondition createFromParcel(Parcel in) {
            return new DealsCondition(in);
        }

        @Override
        public DealsCondition[] newArray(int size) {
            return new DealsCondition[size];
        }
    };

    public DealsCondition() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productCode);
        dest.writeString(productName);
        dest.writeInt(quantity);
        dest.writeString(uom);
        dest.writeString(logicalOperator != null ?logicalOperator.toString():null);
        dest.writeString(conditionalOperator.toString());
        dest.writeByte((byte) (consumed ? 1 : 0));
    }


    /**
     * GREATER adds one so a >= test acts as strictly greater for whole numbers, turning a
     * threshold of 5 into 6; other operators return the stored quantity.
     */
    public int getQuantityValue() {
        if(conditionalOperator == Deal.ConditionalOperator.GREATER)
                return quantity+1;
        return quantity;
    }
    public int getQuantityActual() { return quantity; }
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
