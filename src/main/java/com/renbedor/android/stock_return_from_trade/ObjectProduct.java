/*
 * Holds one product for stock returns with its units, a stock total counted in one base unit, and
 * two display cells for the chosen unit's inventory and purchase history. A unit's inventory is
 * that total divided by the unit's conversion factor. Only the identity fields and the two flags
 * travel through a Parcel.
 */
package com.renbedor.android.stock_return_from_trade;

import android.os.Parcel;
import android.os.Parcelable;

import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.widgets.CalculatorView;

import java.math.BigDecimal;
import java.util.List;

class ObjectProduct implements Parcelable {
    protected int onlineId;
    protected String name;
    public String shortName;
    protected String barcode;
    protected String itemCode;
    protected String keyword;
    protected String brand;
    protected String description;
    protected String principal;
    protected String companyCode;
    protected boolean hasOfficialData = false;

    protected List<ObjectUom> uoms;
    protected BigDecimal inventoryBySmallestUom;
    protected boolean hasValidUomConversion;

    protected ObjectUom uom;
    protected DataCell mInventoryInformation;
    protected DataCell mPurchasedHistory;

    protected ObjectProduct() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; uoms, uom, inventoryBySmallestUom
     * and both cells stay null in the recreated object.
     */
    protected ObjectProduct(Parcel in) {
        onlineId = in.readInt();
        name = in.readString();
        shortName = in.readString();
        barcode = in.readString();
        itemCode = in.readString();
        keyword = in.readString();
        brand = in.readString();
        description = in.readString();
        principal = in.readString();
        companyCode = in.readString();
        hasOfficialData = in.readByte() != 0;
        hasValidUomConversion = in.readByte() != 0;
    }

    public static final Creator<ObjectProduct> CREATOR = new Creator<ObjectProduct>() {
        @Override
        public ObjectProduct createFromParcel(Parcel in) {
            return new ObjectProduct(in);
        }

        @Override
        public ObjectProduct[] newArray(int size) {
            return new ObjectProduct[size];
        }
    };

    /**
     * Builds the inventory cell text: the unit's stock, minus the van quantity when isSalesOut is
     * set and the van quantity is positive, plus the unit name on a new line only when the product
     * has several units. For example, stock 10 with van quantity 3 formats 7.
     */
    private String getInventoryValue(ObjectUom objectUom, boolean isSalesOut) {
        if (!hasValidUomConversion) return "Invalid UOM conversion";
        return CalculatorView.NUMBER_FORMAT.format(getInventoryByUom(objectUom).doubleValue() - ((objectUom.vanQuantity > 0 && isSalesOut) ? objectUom.vanQuantity : 0)) + (uoms.size() > 1 ? "\n" + objectUom.unitOfMeasure : "");
    }

    /**
     * divide with rounding mode 1, BigDecimal.ROUND_DOWN, keeps the dividend's scale and truncates
     * toward zero, so 25 divided by 12 gives 2. The result is zero when conversion is invalid or
     * either operand is null.
     */
    BigDecimal getInventoryByUom(ObjectUom objectUom) {
        if (!hasValidUomConversion || inventoryBySmallestUom == null || objectUom.conversionFactor == null) {
            return BigDecimal.ZERO;
        }

        return inventoryBySmallestUom.divide(objectUom.conversionFactor, 1);
    }

    /**
     * True when the unit's stock is below the entered value; a zero stock from an invalid
     * conversion flags any positive amount.
     */
    protected boolean checkIfProductExceedFromInventory(ObjectUom objectUom, Double productCopyReturnedValue) {
        return getInventoryByUom(objectUom).doubleValue() < productCopyReturnedValue;
    }

    protected void updateInventory(ObjectUom objectUom, boolean isForInvoicing) {
        mInventoryInformation.setText(getInventoryValue(objectUom, isForInvoicing));
    }

    protected void updateHistory(ObjectUom objectUom) {
        mPurchasedHistory.setText(CalculatorView.NUMBER_FORMAT.format(objectUom.purchasedHistory)
                + "\n" + objectUom.unitOfMeasure);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(onlineId);
        dest.writeString(name);
        dest.writeString(shortName);
        dest.writeString(barcode);
        dest.writeString(itemCode);
        dest.writeString(keyword);
        dest.writeString(brand);
        dest.writeString(description);
        dest.writeString(principal);
        dest.writeString(companyCode);
        dest.writeByte((byte) (hasOfficialData ? 1 : 0));
        dest.writeByte((byte) (hasValidUomConversion ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
