/*
 * Holds the per-unit-of-measure figures for one product: inventory counts, transfers, prices,
 * adjustments and suggested order. It also keeps the views and cells that show those figures.
 * writeToParcel and the Parcel constructor carry the strings, the tag and thirteen doubles in the
 * same order. suggestedOrder, suggestedOrderAdjustment and every view or cell are left out, so an
 * unparceled copy keeps -1 for both suggested-order fields and null for the views.
 */
package com.renbedor.android.inventory_count;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.TextView;

import com.renbedor.android.util.table.DataCell;

public class InventoryCountObjectOfUom implements Parcelable {
    public String itemCode, unitOfMeasure;
    public int tag;
    /**
     * Quantities default to -1, while prices and margins default to 0.
     */
    public double beginningInventory = -1, beginningInventoryLastWeek = -1, transferIn = -1,
            transferOut = -1,
            listPriceWithTax = 0, listPriceWithoutTax = 0, suggestedRetailPrice = 0, suggestedRetailGrossProfit = 0,
            suggestedRetailGrossMargin = 0;
    /**
     * The adjustment fields and lastInputEndingInv also start at -1, the same starting value as
     * the counts.
     */
    public double suggestedOrder = -1,beginningInvAdjustment = -1, transferOutAdjustment = -1, lastInputEndingInv = -1;
    public double transferInAdjustment = -1, suggestedOrderAdjustment = -1;

    public TextView beginningInvTextView, transferInTextView, transferOutTextView,
            addExpiryDateTextView,
            addManufacturedTextView, viewExpiryDateTextView, viewManufacturedTextView;
    public DataCell beginningInvCell, transferInCell, transferOutCell, offtakeCell;
    /**
     * Protected, unlike the other cells, so only same-package code and subclasses can reach it.
     */
    protected DataCell suggestedOrderCell;

    /**
     * Protected, so plain instances can only be made from this package or from subclasses; the
     * CREATOR uses the Parcel constructor instead.
     */
    protected InventoryCountObjectOfUom(){}

    public static final Parcelable.Creator<InventoryCountObjectOfUom> CREATOR = new Parcelable
            .Creator<InventoryCountObjectOfUom>() {
        @Override
        public InventoryCountObjectOfUom createFromParcel(Parcel parcel) {
            return new InventoryCountObjectOfUom(parcel);
        }

        @Override
        public InventoryCountObjectOfUom[] newArray(int i) {
            return new InventoryCountObjectOfUom[i];
        }
    };

    /**
     * Order must match writeToParcel value for value. Note that the adjustments run beginning,
     * transfer in, transfer out, and then lastInputEndingInv.
     */
    protected InventoryCountObjectOfUom(Parcel in) {
        itemCode = in.readString();
        unitOfMeasure = in.readString();
        tag = in.readInt();
        beginningInventory = in.readDouble();
        beginningInventoryLastWeek = in.readDouble();
        transferIn = in.readDouble();
        transferOut = in.readDouble();
        listPriceWithTax = in.readDouble();
        listPriceWithoutTax = in.readDouble();
        suggestedRetailPrice = in.readDouble();
        suggestedRetailGrossProfit = in.readDouble();
        suggestedRetailGrossMargin = in.readDouble();
        beginningInvAdjustment = in.readDouble();
        transferInAdjustment = in.readDouble();
        transferOutAdjustment = in.readDouble();
        lastInputEndingInv = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int in) {
        parcel.writeString(itemCode);
        parcel.writeString(unitOfMeasure);
        parcel.writeInt(tag);
        parcel.writeDouble(beginningInventory);
        parcel.writeDouble(beginningInventoryLastWeek);
        parcel.writeDouble(transferIn);
        parcel.writeDouble(transferOut);
        parcel.writeDouble(listPriceWithTax);
        parcel.writeDouble(listPriceWithoutTax);
        parcel.writeDouble(suggestedRetailPrice);
        parcel.writeDouble(suggestedRetailGrossProfit);
        parcel.writeDouble(suggestedRetailGrossMargin);
        parcel.writeDouble(beginningInvAdjustment);
        parcel.writeDouble(transferInAdjustment);
        parcel.writeDouble(transferOutAdjustment);
        parcel.writeDouble(lastInputEndingInv);
    }
}
