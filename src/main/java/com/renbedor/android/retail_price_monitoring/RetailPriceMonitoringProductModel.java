/*
 * Holds one product of the price monitoring list together with its units of measure, and makes it
 * Parcelable so it can be passed in a Bundle or Intent. The constructor copies the unit list and
 * sets the biggest and smallest units only when that list is non-empty. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.renbedor.android.retail_price_monitoring;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

class RetailPriceMonitoringProductModel implements Parcelable {
    String itemCode;
    String productName;
    String productGroupId;
    String onlineId;
    String companyCode;
    String barCode;
    String productDescription;
    String brand;
    String category;

    List<RetailPriceMonitoringProductUomModel> uoms;
    RetailPriceMonitoringProductUomModel biggestUom;
    RetailPriceMonitoringProductUomModel smallestUom;

    /**
     * The parameter order differs from the parcel order, which starts with onlineId. uomList must
     * not be null; when it is empty, uoms, biggestUom and smallestUom stay null.
     */
    protected RetailPriceMonitoringProductModel(String itemCode, String productName, String onlineId, String companyCode, String barCode, String productDescription, List<RetailPriceMonitoringProductUomModel> uomList, RetailPriceMonitoringProductUomModel biggestUom, RetailPriceMonitoringProductUomModel smallestUom, String brand, String category) {
        this.onlineId = onlineId;
        this.itemCode = itemCode;
        this.productName = productName;
        this.productGroupId = this.productGroupId;
        this.companyCode = companyCode;
        this.barCode = barCode;
        this.productDescription = productDescription;

        if (uomList.size() > 0) {
            // A copy, so later changes to the caller's list do not reach this model.
            this.uoms = new ArrayList<>(uomList);
            this.biggestUom = biggestUom;
            this.smallestUom = smallestUom;
        }

        this.brand = brand;
        this.category = category;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(onlineId);
        dest.writeString(itemCode);
        dest.writeString(productName);
        dest.writeString(productGroupId);
        dest.writeString(companyCode);
        dest.writeString(barCode);
        dest.writeString(productDescription);
        // Each unit is written through its own Parcelable code, and a null list is also accepted.
        dest.writeList(uoms);
        dest.writeParcelable(biggestUom, flags);
        dest.writeParcelable(smallestUom, flags);
        dest.writeString(brand);
        dest.writeString(category);
    }

    public static final Creator<RetailPriceMonitoringProductModel> CREATOR = new Creator<RetailPriceMonitoringProductModel>() {
        @Override
        public RetailPriceMonitoringProductModel createFromParcel(Parcel in) {
            return new RetailPriceMonitoringProductModel(in);
        }

        @Override
        public RetailPriceMonitoringProductModel[] newArray(int size) {
            return new RetailPriceMonitoringProductModel[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, since any mismatch would
     * shift every later value. uoms is always a new list here, so a product written with null uoms
     * is read back with an empty list.
     */
    protected RetailPriceMonitoringProductModel(Parcel in) {
        onlineId = in.readString();
        itemCode = in.readString();
        productName = in.readString();
        productGroupId = in.readString();
        companyCode = in.readString();
        barCode = in.readString();
        productDescription = in.readString();

        uoms = new ArrayList<>();
        in.readList(uoms, RetailPriceMonitoringProductUomModel.class.getClassLoader());
        biggestUom = in.readParcelable(RetailPriceMonitoringProductUomModel.class.getClassLoader());
        smallestUom = in.readParcelable(RetailPriceMonitoringProductUomModel.class.getClassLoader());

        brand = in.readString();
        category = in.readString();
    }
}
