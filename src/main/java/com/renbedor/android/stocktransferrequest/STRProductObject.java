/*
 * Models one product in a stock transfer request: identifying text, its units of measure, totals
 * counted in the smallest unit, and four maps from an integer tag to a pair, for suggested load,
 * inventory, average sales over the last three visits, and projected inventory.
 * setupInventoryValuation spreads the inventory total over the units, and getUom looks a unit up
 * by name. The object is Parcelable, and the parcel constructor must read fields in exactly the
 * order writeToParcel writes them. totalInventoryInSmallest,
 * totalProjectedInventoryByNextStrInSmallest, the DataCell and uomConversions are not written to
 * the parcel, so a restored copy holds their initial values.
 */
package com.renbedor.android.stocktransferrequest;

import android.os.Parcel;
import android.os.Parcelable;

import com.renbedor.android.util.SerializablePair;
import com.renbedor.android.util.table.DataCell;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;

public class STRProductObject implements Parcelable {
    
    public int onlineId;
    public String name;
    public String shortName;
    public String barcode;
    public String itemCode;
    public String keyword;
    public String brand;
    public String description;
    public String principal;
    public String companyCode;
    public String productDescription;
    public List<String> scheduledBranchCodes;

    /**
     * Each tag is the key currently shown from the matching map below.
     * STRSuggestedVanColumnsChangeListener steps it down and wraps it from 1 back to uoms.size().
     */
    public int currentShowingInventoryTag = -1;
    public int currentShowingSuggestedLoadTag = -1;
    public int currentShowingAvgLast3VIsitSalesTag = -1;
    public int currentShowingProjectedInventoryTag = -1;

    /**
     * Totals are kept in the smallest unit; compareTo against zero on these decides whether a
     * value is shown at all.
     */
    public BigDecimal totalInventoryInSmallest = BigDecimal.ZERO;
    public BigDecimal totalSuggestedLoadInSmallest = BigDecimal.ZERO;
    public BigDecimal totalAvgLast3VisitSalesInSmallest = BigDecimal.ZERO;
    public BigDecimal totalProjectedInventoryByNextStrInSmallest = BigDecimal.ZERO;
    
    DataCell totalProjectedInventoryByNextStrDataCell;
    
    /**
     * Each pair is shown with its second value formatted as the amount and its first value on the
     * line below it.
     */
    public HashMap<Integer, SerializablePair> suggestedLoads;
    public HashMap<Integer, SerializablePair> inventories;
    public HashMap<Integer, SerializablePair> avgLast3VisitSales;
    public HashMap<Integer, SerializablePair> projectedInventoryByNextStr;
    
    public List<STRUomObject> uoms;

    public JSONArray uomConversions;
    public STRProductObject() {

    }

    /**
     * Splits the total inventory (in the smallest unit) across the units of measure,
     * walking the list from its end. Units with a zero conversion value are skipped.
     */
    public void setupInventoryValuation(){

        // Starting the iterator at size() lets hasPrevious()/previous() walk from the last unit
        // back to the first. The later units in the list are filled first.
        ListIterator<STRUomObject> uomIterator = this.uoms.listIterator(this.uoms.size());
        // intValue drops any fractional part of the total.
        int currentLeftOverInInventory = totalInventoryInSmallest.intValue();

        while(uomIterator.hasPrevious()){
            STRUomObject uomObject = uomIterator.previous();
            // Skipping a zero conversion avoids a division by zero. That unit's inventory field is
            // left as it was.
            if(uomObject.smallestConversionValue == 0){
                continue;
            }
            // Integer division takes as many whole units as fit, and the next line keeps the
            // remainder for the earlier units. For units [piece=1, box=12] and a total of 50: box
            // gets 50/12 = 4 with 2 left over, then piece gets 2/1 = 2. Any remainder left after
            // the first unit is not stored anywhere.
            int quantityInUom = currentLeftOverInInventory / uomObject.smallestConversionValue;
            currentLeftOverInInventory = currentLeftOverInInventory - (quantityInUom * uomObject.smallestConversionValue);
            uomObject.inventory = quantityInUom;
        }
    }

    /**
     * Returns the first unit whose name equals uomName exactly, case included, or null when none
     * does.
     */
    public STRUomObject getUom(String uomName){
        for(STRUomObject uom : uoms){
            if (uom.unitOfMeasure.equals(uomName)){
                return uom;
            }
        }

        return null;
    }

    /**
     * Parcelable Methods, DO NOT CALL!
     */
    protected STRProductObject(Parcel in) {
        // The read order must mirror writeToParcel field for field; Parcel has no field names, so
        // a mismatch silently shifts every later value.
        this.onlineId = in.readInt();
        this.name = in.readString();
        this.shortName = in.readString();
        this.barcode = in.readString();
        this.itemCode = in.readString();
        this.keyword = in.readString();
        this.brand = in.readString();
        this.description = in.readString();
        this.principal = in.readString();
        this.companyCode = in.readString();
        this.productDescription = in.readString();
        this.scheduledBranchCodes = in.createStringArrayList();


        this.currentShowingInventoryTag = in.readInt();
        this.currentShowingSuggestedLoadTag = in.readInt();
        this.currentShowingAvgLast3VIsitSalesTag = in.readInt();
        this.currentShowingProjectedInventoryTag = in.readInt();

        // Only these two totals travel in the parcel; the other two keep their BigDecimal.ZERO
        // initial value.
        this.totalSuggestedLoadInSmallest =(BigDecimal) in.readSerializable();
        this.totalAvgLast3VisitSalesInSmallest = (BigDecimal) in.readSerializable();

        // Raw casts: readSerializable returns Object, and the generic key and value types are not
        // checked here.
        this.suggestedLoads = (HashMap) in.readSerializable();
        this.inventories = (HashMap) in.readSerializable();
        this.avgLast3VisitSales = (HashMap) in.readSerializable();
        this.projectedInventoryByNextStr = (HashMap) in.readSerializable();
        
        // Reads with STRUomObject.CREATOR, matching the writeTypedList at the end of
        // writeToParcel.
        this.uoms = in.createTypedArrayList(STRUomObject.CREATOR);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.onlineId);
        dest.writeString(this.name);
        dest.writeString(this.shortName);
        dest.writeString(this.barcode);
        dest.writeString(this.itemCode);
        dest.writeString(this.keyword);
        dest.writeString(this.brand);
        dest.writeString(this.description);
        dest.writeString(this.principal);
        dest.writeString(this.companyCode);
        dest.writeString(this.productDescription);
        dest.writeStringList(this.scheduledBranchCodes);

        dest.writeInt(this.currentShowingInventoryTag);
        dest.writeInt(this.currentShowingSuggestedLoadTag);
        dest.writeInt(this.currentShowingAvgLast3VIsitSalesTag);
        dest.writeInt(this.currentShowingProjectedInventoryTag);
        
        dest.writeSerializable(this.totalSuggestedLoadInSmallest);
        dest.writeSerializable(this.totalAvgLast3VisitSalesInSmallest);
        
        dest.writeSerializable(this.suggestedLoads);
        dest.writeSerializable(this.inventories);
        dest.writeSerializable(this.avgLast3VisitSales);
        dest.writeSerializable(this.projectedInventoryByNextStr);
        
        dest.writeTypedList(this.uoms);
    }

    /**
     * Android needs this static CREATOR to rebuild the object from a Parcel; it delegates to the
     * protected constructor.
     */
    public static final Parcelable.Creator<STRProductObject> CREATOR = new Parcelable.Creator<STRProductObject>() {
        @Override
        public STRProductObject createFromParcel(Parcel source) {
            return new STRProductObject(source);
        }

        @Override
        public STRProductObject[] newArray(int size) {
            return new STRProductObject[size];
        }
    };
}
