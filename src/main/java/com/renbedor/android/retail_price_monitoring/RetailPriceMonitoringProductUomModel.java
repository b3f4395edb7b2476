/*
 * Holds the prices of one product in one unit of measure and makes them Parcelable. Prices are
 * kept as BigDecimal but cross the parcel as doubles, so writeToParcel and the Parcel constructor
 * must handle the same eight fields in the same order.
 */
package com.renbedor.android.retail_price_monitoring;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

class RetailPriceMonitoringProductUomModel implements Parcelable {
    String uomName;
    BigDecimal listPriceWithTax;
    BigDecimal listPriceWithoutTax;
    BigDecimal suggestedRetailPrice;
    BigDecimal suggestedRetailGrossProfit;
    BigDecimal suggestedRetailGrossMargin;
    BigDecimal actualRetailPrice;
    BigDecimal lastActualRetailPrice;

    /**
     * Stores the arguments as given, nulls included; a null price only turns into zero after a
     * parcel round trip.
     */
    public RetailPriceMonitoringProductUomModel(String uomName, BigDecimal listPriceWithTax, BigDecimal listPriceWithoutTax, BigDecimal suggestedRetailPrice, BigDecimal suggestedRetailGrossProfit, BigDecimal suggestedRetailGrossMargin, BigDecimal actualRetailPrice, BigDecimal lastActualRetailPrice) {
        this.uomName = uomName;
        this.listPriceWithTax = listPriceWithTax;
        this.listPriceWithoutTax = listPriceWithoutTax;
        this.suggestedRetailPrice = suggestedRetailPrice;
        this.suggestedRetailGrossProfit = suggestedRetailGrossProfit;
        this.suggestedRetailGrossMargin = suggestedRetailGrossMargin;
        this.actualRetailPrice = actualRetailPrice;
        this.lastActualRetailPrice = lastActualRetailPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // prices are written as doubles; a missing price is written as zero
        dest.writeString(this.uomName);
        dest.writeDouble(toDouble(this.listPriceWithTax));
        dest.writeDouble(toDouble(this.listPriceWithoutTax));
        dest.writeDouble(toDouble(this.suggestedRetailPrice));
        dest.writeDouble(toDouble(this.suggestedRetailGrossProfit));
        dest.writeDouble(toDouble(this.suggestedRetailGrossMargin));
        dest.writeDouble(toDouble(this.actualRetailPrice));
        dest.writeDouble(toDouble(this.lastActualRetailPrice));
    }

    /**
     * Maps null to 0.0 so writeDouble always gets a value.
     */
    private static double toDouble(BigDecimal value) {
        return value == null ? 0.0 : value.doubleValue();
    }

    public static final Creator<RetailPriceMonitoringProductUomModel> CREATOR = new Creator<RetailPriceMonitoringProductUomModel>() {
        @Override
        public RetailPriceMonitoringProductUomModel createFromParcel(Parcel in) {
            return new RetailPriceMonitoringProductUomModel(in);
        }

        @Override
        public RetailPriceMonitoringProductUomModel[] newArray(int size) {
            return new RetailPriceMonitoringProductUomModel[size];
        }
    };

    /**
     * new BigDecimal(double) keeps the exact binary value of the double. 12.5 comes back as 12.5,
     * but 0.1 comes back as 0.1000000000000000055511151231257827021181583404541015625. A price
     * that was null before writing comes back as zero, not null.
     */
    protected RetailPriceMonitoringProductUomModel(Parcel in) {
        this.uomName = in.readString();
        this.listPriceWithTax = new BigDecimal(in.readDouble());
        this.listPriceWithoutTax = new BigDecimal(in.readDouble());
        this.suggestedRetailPrice = new BigDecimal(in.readDouble());
        this.suggestedRetailGrossProfit = new BigDecimal(in.readDouble());
        this.suggestedRetailGrossMargin = new BigDecimal(in.readDouble());
        this.actualRetailPrice = new BigDecimal(in.readDouble());
        this.lastActualRetailPrice = new BigDecimal(in.readDouble());
    }
}
