/*
 * Holds one unit of measure of a product with its prices, order, trade inventory, weekly supply
 * target and stock. It keeps the order totals in step with the order, and converts quantities
 * between this unit and the product's smallest and biggest units by the conversion factor. The
 * constructor and setOrder both derive totalWithTax and totalWithoutTax from the list prices times
 * the order. The object moves between Android components as a Parcelable, and the Parcel
 * constructor reads back the fourteen values in the exact order writeToParcel wrote them.
 */
package com.renbedor.android.top_up;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.math.MathContext;

class TopUpProductUomModel implements Parcelable {

    String uomId;
    String uomName;
    /**
     * Number of smallest units in one of this unit: the ToSmallestUom getters multiply by it and
     * the ToBiggestUom getters divide by it, so a zero factor makes each of those divisions throw
     * ArithmeticException.
     */
    public BigDecimal conversionFactor = BigDecimal.ZERO;

    BigDecimal listPriceWithTax;
    BigDecimal listPriceWithoutTax;

    BigDecimal suggestedRetailPrice;
    BigDecimal suggestedRetailGrossProfit;
    BigDecimal suggestedRetailGrossMargin;

    /**
     * Cached products of the list prices and the order; only the constructor and setOrder
     * recompute them, so setting a price field directly leaves them as they were.
     */
    BigDecimal totalWithTax;
    BigDecimal totalWithoutTax;

    /**
     * Unlike cti, order and the weekly supply target have no null guard in most conversions, so
     * they are expected to be non-null there.
     */
    private BigDecimal order = BigDecimal.ZERO;
    private BigDecimal cti;
    private BigDecimal weeklySupplyTarget = BigDecimal.ZERO;
    private BigDecimal availableStocks = BigDecimal.ZERO;

    public TopUpProductUomModel(String uomId, String uomName, BigDecimal listPriceWithTax, BigDecimal listPriceWithoutTax,
                                BigDecimal suggestedRetailPrice, BigDecimal suggestedRetailGrossProfit,
                                BigDecimal suggestedRetailGrossMargin, BigDecimal conversionFactor, BigDecimal availableStocks,
                                BigDecimal cti, BigDecimal order, BigDecimal weeklySupplyTarget) {
        BigDecimal zero = BigDecimal.ZERO;
        this.uomId = uomId;
        this.uomName = uomName;

        this.listPriceWithTax = listPriceWithTax;
        this.listPriceWithoutTax = listPriceWithoutTax;

        this.suggestedRetailPrice = suggestedRetailPrice;
        this.suggestedRetailGrossProfit = suggestedRetailGrossProfit;
        this.suggestedRetailGrossMargin = suggestedRetailGrossMargin;

        this.conversionFactor = conversionFactor;
        this.availableStocks = availableStocks;
        this.cti = cti;
        this.order = order;
        this.weeklySupplyTarget = weeklySupplyTarget;

        // Runs only after every field is assigned, because both totals read the list prices and
        // the order; e.g. listPriceWithTax 12.50 and order 4 give totalWithTax 50.00.
        totalWithTax = computeTotalWithTax();
        totalWithoutTax = computeTotalWithOutTax();
    }

    private BigDecimal computeTotalWithTax() {
        return listPriceWithTax.multiply(order);
    }

    private BigDecimal computeTotalWithOutTax() {
        return listPriceWithoutTax.multiply(order);
    }

    /**
     * Order changes go through here so both totals are recomputed at once.
     */
    public void setOrder(BigDecimal order) {
        this.order = order;
        updateTotals();
    }

    private void updateTotals() {
        totalWithTax = computeTotalWithTax();
        totalWithoutTax = computeTotalWithOutTax();
    }

    public BigDecimal getOrder() {
        return order;
    }

    public BigDecimal getCti() {
        return cti;
    }

    public void setCti(BigDecimal value) {
        this.cti = value;
    }

    public BigDecimal getWeeklySupplyTarget() {
        return this.weeklySupplyTarget;
    }

    public void setWeeklySupplyTarget(BigDecimal value) {
        this.weeklySupplyTarget = value;
    }

    /**
     * A null cti counts as zero; otherwise, e.g., cti 2 with conversionFactor 12 gives 24 smallest
     * units.
     */
    public BigDecimal getCtiToSmallestUom() {
        return this.cti == null ? BigDecimal.ZERO
            : this.cti.multiply(conversionFactor);
    }

    public BigDecimal getCtiToBiggestUom() {
        return this.cti.divide(conversionFactor);
    }

    public BigDecimal getOrderToSmallestUom() {
        return this.order == null ? BigDecimal.ZERO
            : this.order.multiply(conversionFactor);
    }

    /**
     * Divides to 34 significant digits (DECIMAL128), so quotients such as 1/3 are rounded instead
     * of throwing; e.g. order 30 with factor 12 gives 2.5.
     */
    public BigDecimal getOrderToBiggestUom() {
        return this.order.divide(conversionFactor, MathContext.DECIMAL128);
    }

    public BigDecimal getWeeklySupplyTargetToSmallestUom() {
        return this.weeklySupplyTarget.multiply(conversionFactor);
    }

    public BigDecimal getWeeklySupplyTargeToBiggestUom() {
        return this.weeklySupplyTarget.divide(conversionFactor, MathContext.DECIMAL128);
    }

    public BigDecimal getAvailableStocksToSmallestUom() {
        return this.availableStocks.multiply(conversionFactor);
    }

    public BigDecimal getAvailableStocksToBiggestUom() {
        return this.availableStocks.divide(conversionFactor, MathContext.DECIMAL128);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every amount is converted to double, so precision beyond a double is lost, and the write
     * order here must match the read order in the Parcel constructor value for value.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.uomId);
        parcel.writeString(this.uomName);
        parcel.writeDouble(toDouble(this.conversionFactor));
        parcel.writeDouble(toDouble(this.listPriceWithTax));
        parcel.writeDouble(toDouble(this.listPriceWithoutTax));
        parcel.writeDouble(toDouble(this.suggestedRetailPrice));
        parcel.writeDouble(toDouble(this.suggestedRetailGrossProfit));
        parcel.writeDouble(toDouble(this.suggestedRetailGrossMargin));
        parcel.writeDouble(toDouble(this.totalWithTax));
        parcel.writeDouble(toDouble(this.totalWithoutTax));
        parcel.writeDouble(toDouble(this.order));
        parcel.writeDouble(toDouble(this.cti));
        parcel.writeDouble(toDouble(this.weeklySupplyTarget));
        parcel.writeDouble(toDouble(this.availableStocks));
    }

    // Missing values are written as zero.
    private static double toDouble(BigDecimal value) {
        return value == null ? 0.0 : value.doubleValue();
    }

    /**
     * Rebuilds the amounts through BigDecimal.valueOf(double), so the scale comes from
     * Double.toString (12.50 returns as 12.5) and a value written as null returns as zero; the
     * totals are read back, not recomputed.
     */
    protected TopUpProductUomModel(Parcel in) {
        this.availableStocks = BigDecimal.ZERO;
        this.uomId = in.readString();
        this.uomName = in.readString();
        this.conversionFactor = BigDecimal.valueOf(in.readDouble());
        this.listPriceWithTax = BigDecimal.valueOf(in.readDouble());
        this.listPriceWithoutTax = BigDecimal.valueOf(in.readDouble());
        this.suggestedRetailPrice = BigDecimal.valueOf(in.readDouble());
        this.suggestedRetailGrossProfit = BigDecimal.valueOf(in.readDouble());
        this.suggestedRetailGrossMargin = BigDecimal.valueOf(in.readDouble());
        this.totalWithTax = BigDecimal.valueOf(in.readDouble());
        this.totalWithoutTax = BigDecimal.valueOf(in.readDouble());
        this.order = BigDecimal.valueOf(in.readDouble());
        this.cti = BigDecimal.valueOf(in.readDouble());
        this.weeklySupplyTarget = BigDecimal.valueOf(in.readDouble());
        this.availableStocks = BigDecimal.valueOf(in.readDouble());
    }

    /**
     * Required by Parcelable for unmarshalling: createFromParcel delegates to the Parcel
     * constructor and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<TopUpProductUomModel> CREATOR = new Creator<TopUpProductUomModel>() {
        @Override
        public TopUpProductUomModel createFromParcel(Parcel in) {
            return new TopUpProductUomModel(in);
        }

        @Override
        public TopUpProductUomModel[] newArray(int size) {
            return new TopUpProductUomModel[size];
        }
    };
}
