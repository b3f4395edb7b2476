/*
 * Holds one unit of measure of a product in a stock transfer request: its prices with and without
 * tax, the requested or returned quantity, the bad inventory quantity and the table cells tied to
 * them. It can be carried in a Parcel, and the Parcel constructor reads fields in exactly the
 * order writeToParcel writes them.
 */
package com.renbedor.android.stocktransferrequest;

import android.os.Parcel;
import android.os.Parcelable;

import com.renbedor.android.util.table.DataCell;

import java.math.BigDecimal;

public class STRUomObject implements Parcelable {
    public String itemCode;
    public String unitOfMeasure;
    public int    smallestConversionValue;
    public int    tag;
    public BigDecimal listPriceWithTax;
    public BigDecimal listPriceWithoutTax;

    public BigDecimal  returnOrRequestQuantity;
    public int         inventory;
    public DataCell returnOrRequestQuantityTextView;

    public BigDecimal badInventoryQuantity;
    public DataCell badInventoryTextView;

    public STRUomObject() { }
    
    /**
     * Only itemCode, unitOfMeasure, tag and the four BigDecimal fields round-trip.
     * smallestConversionValue and inventory come back as 0, and both DataCell fields come back as
     * null.
     */
    protected STRUomObject(Parcel in) {
        itemCode = in.readString();
        unitOfMeasure = in.readString();
        tag = in.readInt();
        listPriceWithTax = (BigDecimal) in.readSerializable();
        listPriceWithoutTax= (BigDecimal) in.readSerializable();
        returnOrRequestQuantity = (BigDecimal) in.readSerializable();
        badInventoryQuantity = (BigDecimal) in.readSerializable();
    }

    public static final Creator<STRUomObject> CREATOR = new Creator<STRUomObject>() {
        @Override
        public STRUomObject createFromParcel(Parcel in) {
            return new STRUomObject(in);
        }

        @Override
        public STRUomObject[] newArray(int size) {
            return new STRUomObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemCode);
        dest.writeString(unitOfMeasure);
        dest.writeInt(tag);
        dest.writeSerializable(listPriceWithTax);
        dest.writeSerializable(listPriceWithoutTax);
        dest.writeSerializable(returnOrRequestQuantity);
        dest.writeSerializable(badInventoryQuantity);
    }
}
