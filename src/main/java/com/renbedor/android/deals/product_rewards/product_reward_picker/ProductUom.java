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
     * -1 means no quantity has been entered. getInput shows it as an empty string.
     */
    public BigDecimal numberOfItems = new BigDecimal(-1);

    protected ProductUom(Parcel in) {
        onlineId = in.readInt();
        itemCode = in.readString();
        unitOfMeasure = in.readString();
        tag = in.readInt();
        // Amounts travel as doubles, so a read value can carry a long binary expansion. For
        // example, 0.1 comes back as 0.1000000000000000055511151231257827….
        priceWithTax = new BigDecimal(in.readDouble());
        priceWithoutTax = new BigDecimal(in.readDouble());
        numberOfItems = new BigDecimal(in.readDouble());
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
        // The write order must match the read order in the Parcel constructor field for field.
        parcel.writeInt(onlineId);
        parcel.writeString(itemCode);
        parcel.writeString(unitOfMeasure);
        parcel.writeInt(tag);
        parcel.writeDouble(priceWithTax.doubleValue());
        parcel.writeDouble(priceWithoutTax.doubleValue());
        parcel.writeDouble(numberOfItems.doubleValue());
    }

    protected String getInput() {

        // Any negative count, such as the -1 default, yields an empty string. Otherwise the plain
        // decimal form is returned, with no exponent.
        if (numberOfItems.intValue() >= 0)
            return numberOfItems.toPlainString();
        else
            return "";
    }

    public ProductUom() {
    }
}
