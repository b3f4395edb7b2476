/*
 * A product that can be picked as a reward, with its units of measure and the quantity ordered in
 * each, carried between components as a Parcel. A negative quantity on a unit marks an empty
 * entry, and both totals skip it. Each total sums, over the units, the price with tax times the
 * quantity.
 */
package com.renbedor.android.deals.product_rewards.product_reward_picker;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.List;

public class Product implements Parcelable {
    public int id;
    public String productCode;
    public String productName;
    public List<ProductUom> productUomList;

    public Product() {

    }

    protected Product(Parcel in) {
        id = in.readInt();
        productCode = in.readString();
        productName = in.readString();
        productUomList = in.createTypedArrayList(ProductUom.CREATOR);
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(productCode);
        parcel.writeString(productName);
        parcel.writeTypedList(productUomList);
    }

    /**
     * Uses intValue, so a positive quantity counts only once it reaches 1; an empty unit list
     * gives false.
     */
    public boolean hasInput() {
        for (ProductUom uom:productUomList) {
            if(uom.numberOfItems.intValue() > 0){
                return true;
            }

        }
        return false;
    }

    /**
     * Leaves out the unit matching current by item code and unit name, ignoring case. For example,
     * units BOX at 10 x 2 and PCS at 1 x 5, with current BOX, give 5.
     */
    public BigDecimal getCurrentRewardPurchased(ProductUom current) {
        BigDecimal total = BigDecimal.ZERO;
        for (ProductUom uom : productUomList) {
            if ((current.itemCode.equalsIgnoreCase(uom.itemCode) && current.unitOfMeasure.equalsIgnoreCase(uom.unitOfMeasure)) || uom.numberOfItems.intValue() < 0) {
                continue;
            }
            total = total.add(uom.priceWithTax.multiply(uom.numberOfItems));
        }
        return total;
    }

    /**
     * Same sum with no unit left out; the example above gives 25.
     */
    public BigDecimal getCurrentRewardPurchased(){
        BigDecimal total = BigDecimal.ZERO;
        for (ProductUom uom : productUomList) {
            if (uom.numberOfItems.intValue() < 0) {
                continue;
            }
            total = total.add(uom.priceWithTax.multiply(uom.numberOfItems));
        }
        return total;
    }
}
