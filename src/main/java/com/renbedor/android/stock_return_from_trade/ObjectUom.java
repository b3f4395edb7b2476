/*
 * Holds one unit of measure of a product: its prices, conversion data, the return quantities
 * entered for it and the good and bad cells that show them. Quantity fields use -1 for no value,
 * and the getters turn any negative into an empty string so unfilled cells stay blank. The Parcel
 * form carries the scalar fields but not conversionFactor or the cells.
 */
package com.renbedor.android.stock_return_from_trade;

import android.os.Parcel;
import android.os.Parcelable;

import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.widgets.CalculatorView;

import java.math.BigDecimal;

public class ObjectUom implements Parcelable {
    protected int onlineId;
    protected String itemCode;
    protected String unitOfMeasure;
    protected int tag;
    protected String conversionTo;

    protected double listPriceWithTax = 0.00;
    protected double listPriceWithoutTax = 0.00;
    protected double suggestedRetailPrice = 0.00;
    protected double suggestedRetailGrossProfit = 0.00;
    protected double suggestedRetailGrossMargin = 0.00;
    protected double tradeQuantity = -1;  // -1 is equivalent to NULL
    protected double vanQuantity = -1; // -1 is equivalent to NULL
    protected double purchasedHistory = 0;
    /**
     * These follow the same -1 convention as the quantities above and are shown blank by their
     * getters.
     */
    protected double goodProductStatus = -1;
    protected double badProductStatus = -1;
    /**
     * ModelUom.getUoms fills this with warehouse stock; getUomsV2 leaves it at 0.
     */
    protected double inventoryValue = 0;

    protected DataCell mGoodCell;
    protected DataCell mBadCell;

    /**
     * This is the divisor that turns a base-unit stock total into this unit. ModelUom.getUomsV2
     * fills it, and it is not parcelled.
     */
    protected BigDecimal conversionFactor;

    protected ObjectUom() {
    }

    /**
     * Reads in the same order writeToParcel writes, with conversionTo after the five prices;
     * changing one side without the other shifts every later field.
     */
    protected ObjectUom(Parcel in) {
        onlineId = in.readInt();
        itemCode = in.readString();
        unitOfMeasure = in.readString();
        tag = in.readInt();
        listPriceWithTax = in.readDouble();
        listPriceWithoutTax = in.readDouble();
        suggestedRetailPrice = in.readDouble();
        suggestedRetailGrossProfit = in.readDouble();
        suggestedRetailGrossMargin = in.readDouble();
        conversionTo = in.readString();

        tradeQuantity = in.readDouble();
        vanQuantity = in.readDouble();
        purchasedHistory = in.readDouble();
        goodProductStatus = in.readDouble();
        badProductStatus = in.readDouble();
        inventoryValue = in.readDouble();
    }

    public static final Creator<ObjectUom> CREATOR = new Creator<ObjectUom>() {
        @Override
        public ObjectUom createFromParcel(Parcel in) {
            return new ObjectUom(in);
        }

        @Override
        public ObjectUom[] newArray(int size) {
            return new ObjectUom[size];
        }
    };

    /**
     * Any negative value, not only -1, gives an empty string, while zero formats as a real
     * quantity.
     */
    protected String getTradeQuantity() {
        return tradeQuantity >= 0 ? CalculatorView.NUMBER_FORMAT.format(tradeQuantity) : "";
    }

    protected String getVanQuantity() {
        return vanQuantity >= 0 ? CalculatorView.NUMBER_FORMAT.format(vanQuantity) : "";
    }

    protected String getGoodProductStatus() {
        return goodProductStatus >= 0 ? CalculatorView.NUMBER_FORMAT.format(goodProductStatus) : "";
    }

    protected String getBadProductStatus() {
        return badProductStatus >= 0 ? CalculatorView.NUMBER_FORMAT.format(badProductStatus) : "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(onlineId);
        dest.writeString(itemCode);
        dest.writeString(unitOfMeasure);
        dest.writeInt(tag);
        dest.writeDouble(listPriceWithTax);
        dest.writeDouble(listPriceWithoutTax);
        dest.writeDouble(suggestedRetailPrice);
        dest.writeDouble(suggestedRetailGrossProfit);
        dest.writeDouble(suggestedRetailGrossMargin);
        dest.writeString(conversionTo);

        dest.writeDouble(tradeQuantity);
        dest.writeDouble(vanQuantity);
        dest.writeDouble(purchasedHistory);
        dest.writeDouble(goodProductStatus);
        dest.writeDouble(badProductStatus);
        dest.writeDouble(inventoryValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
