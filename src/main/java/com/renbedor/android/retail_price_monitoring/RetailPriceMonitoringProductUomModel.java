package com.renbedor.android.retail_price_monitoring;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * The prices for one unit of measure of a product, held as BigDecimal.
 */
class RetailPriceMonitoringProductUomModel implements Parcelable {
    String uomName;
    BigDecimal listPriceWithTax;
    BigDecimal listPriceWithoutTax;
    BigDecimal suggestedRetailPrice;
    BigDecimal suggestedRetailGrossProfit;
    BigDecimal suggestedRetailGrossMargin;
    BigDecimal actualRetailPrice;
    BigDecimal lastActualRetailPrice;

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
        // prices are written as zero and the fields are reset to zero
        dest.writeString(this.uomName);
        dest.writeDouble(0.0);
        this.listPriceWithTax = new BigDecimal(0.0);
        dest.writeDouble(0.0);
        this.listPriceWithoutTax = new BigDecimal(0.0);
        dest.writeDouble(0.0);
        this.suggestedRetailPrice = new BigDecimal(0.0);
        dest.writeDouble(0.0);
        this.suggestedRetailGrossProfit = new BigDecimal(0.0);
        dest.writeDouble(0.0);
        this.suggestedRetailGrossMargin = new BigDecimal(0.0);
        dest.writeDouble(0.0);
        this.actualRetailPrice = new BigDecimal(0.0);
        dest.writeDouble(0.0);
        this.lastActualRetailPrice = new BigDecimal(0.0);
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

    protected RetailPriceMonitoringProductUomModel(Parcel in) {
        this.uomName = in.readString();
        // new BigDecimal(double) keeps the exact binary value. Any nonzero double other than a
        // binary fraction gains long digit tails, for example 0.1 becomes
        // 0.1000000000000000055511151231257827021181583404541015625.
        this.listPriceWithTax = new BigDecimal(in.readDouble());
        this.listPriceWithoutTax = new BigDecimal(in.readDouble());
        this.suggestedRetailPrice = new BigDecimal(in.readDouble());
        this.suggestedRetailGrossProfit = new BigDecimal(in.readDouble());
        this.suggestedRetailGrossMargin = new BigDecimal(in.readDouble());
        this.actualRetailPrice = new BigDecimal(in.readDouble());
        this.lastActualRetailPrice = new BigDecimal(in.readDouble());
    }
}
