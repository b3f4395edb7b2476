/*
 * Holds one unit-of-measure line of a product. It carries the order quantity, the trade inventory
 * input, prices, sales history and inventory movement figures, plus the TextViews that show them.
 * A product's uoms list holds these entries and parcels them through CREATOR, so the Parcel
 * constructor must read each value in the same sequence writeToParcel writes it. begInv and the
 * views are not parceled and come back at their defaults.
 */
package com.renbedor.android.trade_inventory_management;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.TextView;

public class TIMObjectOfUom implements Parcelable
{
    public String itemCode;
    public String unitOfMeasure;
    public int tag;
    /**
     * Quantity ordered in this unit. The click handler sets it from calculator input and resets it
     * to 0 when the input is cleared. The next-OGV estimate sums it across all of a product's
     * units.
     */
    public double order = 0.0;
    /**
     * Starts at the TRADE_INVENTORY_NO_INPUT constant of TIMDbModelOfItemTemp instead of 0; that
     * constant is what gets parceled until input replaces it.
     */
    public double tradeInventory = TIMDbModelOfItemTemp.TRADE_INVENTORY_NO_INPUT;
    /**
     * Unit prices that an order is multiplied by when it is saved; for example, 3 units at 25.0
     * store an amount of 75.0.
     */
    public double listPriceWithTax = 0.0;
    public double listPriceWithoutTax = 0.0;
    public double suggestedRetailPrice = 0.0;
    public double suggestedRetailGrossProfit = 0.0;
    public double suggestedRetailGrossMargin = 0.0;

    public double _6MonthSalesAve = 0.0;
    public double _3MonthSalesAve = 0.0;
    public double _1MonthSalesAve = 0.0;
    public double currentMonthSales = 0.0;
    public double stockAvailableForSale = 0.0;


    public double lastFirstVisitSales = 0.0;
    public double lastSecondVisitSales = 0.0;
    public double lastThirdVisitSales = 0.0;
    public double maxCap = 0.0;

    public double begInv = 0.0;
    public double deliveries = 0.0;
    public double endInv = 0.0;

    /**
     * actualOrderTextView can be null; the click handler checks it before writing an order into
     * it.
     */
    TextView transferInTextView, transferOutTextView, p3Txt ,yagoTxt, maxCapTxt, beginningInventoryTextView, actualOrderTextView;
    public TextView orderTextView;
    public TextView tradeInventoryTextView;

    TIMObjectOfUom(){}

    public static final Parcelable.Creator<TIMObjectOfUom> CREATOR = new Parcelable.Creator<TIMObjectOfUom>() {
        @Override
        public TIMObjectOfUom createFromParcel(Parcel source) {
            return new TIMObjectOfUom(source);
        }

        @Override
        public TIMObjectOfUom[] newArray(int size) {
            return new TIMObjectOfUom[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the same order as writeToParcel, including endInv before deliveries; swapping
     * either side alone would put each value into the other field.
     */
    protected TIMObjectOfUom(Parcel in) {
        this.itemCode = in.readString();
        this.unitOfMeasure = in.readString();
        this.tag = in.readInt();
        this.order = in.readDouble();
        this.tradeInventory = in.readDouble();
        this.listPriceWithTax = in.readDouble();
        this.listPriceWithoutTax = in.readDouble();
        this.suggestedRetailPrice = in.readDouble();
        this.suggestedRetailGrossProfit = in.readDouble();
        this.suggestedRetailGrossMargin = in.readDouble();
        this._6MonthSalesAve = in.readDouble();
        this._3MonthSalesAve = in.readDouble();
        this._1MonthSalesAve = in.readDouble();
        this.currentMonthSales = in.readDouble();
        this.stockAvailableForSale = in.readDouble();
        this.lastFirstVisitSales = in.readDouble();
        this.lastSecondVisitSales = in.readDouble();
        this.lastThirdVisitSales = in.readDouble();
        this.maxCap = in.readDouble();
        this.endInv = in.readDouble();
        this.deliveries = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemCode);
        dest.writeString(this.unitOfMeasure);
        dest.writeInt(this.tag);
        dest.writeDouble(this.order);
        dest.writeDouble(this.tradeInventory);
        dest.writeDouble(this.listPriceWithTax);
        dest.writeDouble(this.listPriceWithoutTax);
        dest.writeDouble(this.suggestedRetailPrice);
        dest.writeDouble(this.suggestedRetailGrossProfit);
        dest.writeDouble(this.suggestedRetailGrossMargin);
        dest.writeDouble(this._6MonthSalesAve);
        dest.writeDouble(this._3MonthSalesAve);
        dest.writeDouble(this._1MonthSalesAve);
        dest.writeDouble(this.currentMonthSales);
        dest.writeDouble(this.stockAvailableForSale);
        dest.writeDouble(this.lastFirstVisitSales);
        dest.writeDouble(this.lastSecondVisitSales);
        dest.writeDouble(this.lastThirdVisitSales);
        dest.writeDouble(this.maxCap);
        // endInv precedes deliveries here, and the Parcel constructor relies on that order.
        dest.writeDouble(this.endInv);
        dest.writeDouble(this.deliveries);
    }
}
