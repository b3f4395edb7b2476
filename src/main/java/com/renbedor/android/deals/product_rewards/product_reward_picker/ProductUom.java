/*
 * One unit of measure of a product with its prices and the quantity typed for it, made parcelable
 * so it can travel inside a ProductDeal. A quantity of -1 means nothing entered, and getInput
 * shows that as a blank cell. Amounts are written as plain decimal strings and read back in the
 * same field order.
 */
package com.renbedor.android.deals.product_rewards.product_reward_picker;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class ProductUom implements Parcelable {

    public int onlineId;
    public String itemCode;
    public String unitOfMeasure;
    public int tag;
    public BigDecimal priceWithTax = BigDecimal.ZERO;
    public BigDecimal priceWithoutTax = BigDecimal.ZERO;
    /**
     * -1 marks "nothing ordered"; any value whose integer part is zero or more counts as input.
     */
    public BigDecimal numberOfItems = new BigDecimal(-1);

    /**
     * Fields must be read in exactly the order writeToParcel writes them.
     */
    protected ProductUom(Parcel in) {
        onlineId = in.readInt();
        itemCode = in.readString();
        unitOfMeasure = in.readString();
        tag = in.readInt();
        // Amounts travel as plain decimal strings, so a read value keeps its exact digits and scale.
        priceWithTax = new BigDecimal(in.readString());
        priceWithoutTax = new BigDecimal(in.readString());
        numberOfItems = new BigDecimal(in.readString());
    }

    public static final Creator<ProductUom> CREATOR = new Creator<ProductUom>() {
        @Override
        public ProductUom createFromParcel(Parcel in) {
            return new ProductUom(in);
        }

        @Override
        public ProductUom[] newArray(int size) {
            return new ProductUom[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(onlineId);
        parcel.writeString(itemCode);
        parcel.writeString(unitOfMeasure);
        parcel.writeInt(tag);
        parcel.writeString(priceWithTax.toPlainString());
        parcel.writeString(priceWithoutTax.toPlainString());
        parcel.writeString(numberOfItems.toPlainString());
    }

    protected String getInput() {

        // intValue drops the fraction before comparing, so -1 gives a blank while 2.5 shows "2.5".
        if (numberOfItems.intValue() >= 0)
            return numberOfItems.toPlainString();
        else
            return "";
    }

    /**
     * Leaves the defaults: zero prices and a quantity of -1.
     */
    public ProductUom() {
    }
}
