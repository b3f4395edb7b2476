/*
 * Holds one product row for the inventory count screen: identity and descriptive strings, stock
 * counts and adjustments, its units of measure, and references to the table views and cells that
 * show it. Only part of it crosses a Parcel. writeToParcel and the Parcel constructor must keep
 * the same order and types, field for field. View references, uoms, uomConversions, selectedUom,
 * minimumCapacity, productStatus and productStatusAdjustment are not written, so they come back at
 * their declared defaults.
 */
package com.renbedor.android.inventory_count;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.TextView;

import com.renbedor.android.util.table.DataCell;

import java.util.List;

import org.json.JSONArray;

public class InventoryCountObjectOfProduct implements Parcelable {
    /**
     * In these multi-name declarations only stockWeightAdjustment and productStatusAdjustment
     * start at -1; every other int here starts at 0.
     */
    public int onlineId, stockAvailability, stockWeight, stockAvailabilityAdjustment,
            stockWeightAdjustment = -1, productStatus, expirayDateCount, manufactureDateCount,
            productStatusAdjustment = -1;
    /**
     * Only inventoryCountInfoUniqueId starts as an empty string; the other strings start as null.
     */
    public String name, shortName, barcode, itemCode, keyword, brand, description, principal,
            companyCode, minimumCapacity, inventoryCountInfoUniqueId = "";

    public List<InventoryCountObjectOfUom> uoms;
    public JSONArray uomConversions;
    public InventoryCountObjectOfUom selectedUom;

    public boolean hasOfficialData = false;

    /**
     * Live view references used for display; they are never parceled.
     */
    public TextView uomTextView, beginningInvTextView, transferInTextView,
            transferOutTextView, addExpiryDateTextView, viewExpiryDateTextView,
            addManufacturedTextView, viewManufacturedTextView, stockAvailabilityTextView,
            stockWeightTextView;
    public DataCell viewExpiryDateCell,
            viewManufacturedCell, stockAvailabilityCell, stockWeightTextCell,
            minimumCapacityCell, productStatusCell;


    public InventoryCountObjectOfProduct() {
    }

    public static final Parcelable.Creator<InventoryCountObjectOfProduct> CREATOR
            = new Parcelable.Creator<InventoryCountObjectOfProduct>() {
        @Override
        public InventoryCountObjectOfProduct createFromParcel(Parcel parcel) {
            return new InventoryCountObjectOfProduct(parcel);
        }

        @Override
        public InventoryCountObjectOfProduct[] newArray(int size) {
            return new InventoryCountObjectOfProduct[size];
        }
    };

    /**
     * Reads must mirror writeToParcel exactly, because a Parcel stores no field names: one read
     * out of order shifts every later value.
     */
    protected InventoryCountObjectOfProduct(Parcel in) {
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
        stockAvailabilityAdjustment = in.readInt();
        stockWeightAdjustment = in.readInt();
        stockAvailability =  in.readInt();
        stockWeight =  in.readInt();
        // The boolean travels as one byte, and any nonzero byte reads back as true.
        hasOfficialData = in.readByte() != 0;
        inventoryCountInfoUniqueId = in.readString();
        expirayDateCount = in.readInt();
        manufactureDateCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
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
        dest.writeInt(stockAvailabilityAdjustment);
        dest.writeInt(stockWeightAdjustment);
        dest.writeInt(stockAvailability);
        dest.writeInt(stockWeight);
        dest.writeByte((byte) (hasOfficialData ? 1 : 0));
        dest.writeString(inventoryCountInfoUniqueId);
        dest.writeInt(expirayDateCount);
        dest.writeInt(manufactureDateCount);
    }
}
