/*
 * Holds one product row of the booking screen: catalogue text, stock and inventory figures,
 * per-visit sales and offtake values, branch targets, and the views that show them. Its unit list
 * links both ways, because each BookingObjectOfUom in uoms carries a product reference back to
 * this object. Orders live on the units, so setOrder, hasOrder and getOrderDisplay all read or
 * write uom.order. Parcelling copies only the catalogue, stock, unit, promo tag and categorization
 * fields, in one fixed order that writeToParcel and the Parcel constructor share.
 */
package com.renbedor.android.baof;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;

public class BookingObjectOfProduct implements Parcelable {

    public int onlineId, productGroupOnlineId;
    public String productFamily = "";
    public String name, shortName, itemCode, barcode, keyword, brand, description, priceList, principal, indication,
            companyCode, productDescription, promoAuthorizationNumber, category, imagePath;
    public int withInventory;
    public int withInventoryCount;
    public int withInventoryUomPosition;
    public String withInventoryUom = "";
    public int orderProtection;
    public int stockAvailability;
    public int stockWeight;
    public int selected = 0;
    /**
     * Each unit here is expected to point back to this product through its product field; the
     * Parcel constructor restores that link after reading the list.
     */
    public List<BookingObjectOfUom> uoms = new ArrayList<>();
    public JSONArray uomConversions ;
    public boolean byValue;
    public HashMap<String, Double> convertedQuantityToSelectedUom = new HashMap<>();
    public HashMap<String,String> lastThreeVisitData = new HashMap<>();
    public List<BookingObjectOfPromoTag> promoTags = new ArrayList<>();
    public List<BookingObjectProductCategorization> productCategorization = new ArrayList<>();
    public boolean coreSkuHighlightPrompt;
    /**
     * These -2 starting values, like those of the inventory and sales-order fields below, stay
     * until code assigns them; none of them is parcelled, so a copy read from a Parcel holds -2
     * again.
     */
    public double beginningInventoryOfftake = -2, endingInventoryOfftake = -2, transferInOfftake = -2
            , transferOutOfftake = -2, productOfftake;

    public String beginningDateAllVisit;
    public String beginningDateVisitWithSales;
    public String beginningDateSalesOrderAllVisit;
    public String beginningDateSalesOrderVisitWithSales;
    public String beginningDateOfftake;

    public String endingDateAllVisit;
    public String endingDateVisitWithSales;
    public String endingDateSalesOrderAllVisit;
    public String endingDateSalesOrderVisitWithSales;
    public String endingDateOfftake;

    public int timeElapseVisitWithSales;
    public int timeElapseAllVisit;
    public int timeElapseSalesOrderVisitWithSales;
    public int timeElapseSalesOrderAllVisit;
    public int timeElapseOfftake;

    public double transferInAllVisit = -2;
    public double endingInventoryAllVisit = -2;
    public double currentTradeInventory = -2;
    public double productSalesInvoiceAllVisit;

    public double transferInVisitWithSales = -2;
    public double endingInventoryVisitWithSales = -2;
    public double currentTradeInvVisitWithSales = -2;
    public double productSalesInvoiceVisitWithSales;

    public double endingInventorySalesOrderAllVisit = -2;
    public double currentTradeInvSalesOrderAllVisit = -2;
    public double productSalesOrderAllVisit;
    public double salesOrderAllVisit = -2;

    public double endingInventorySalesOrderVisitWithSales = -2;
    public double currentTradeInvSalesOrderVisitWithSales = -2;
    public double productSalesOrderVisitWithSales;
    public double salesOrderVisitWithSales = -2;

    public int sellingDays = 0;

    public BigDecimal branchTarget;

    /**
     * Unlike branchTarget, which starts null, these three targets start at BigDecimal.ZERO, so
     * BigDecimal arithmetic on them works before any target is loaded.
     */
    public BigDecimal targetPerBranchValue = BigDecimal.ZERO;
    public BigDecimal targetPerBranchSmallest = BigDecimal.ZERO;
    public BigDecimal targetPerBranchBiggest = BigDecimal.ZERO;

    double actualSalesValue;
    double actualSalesSmallest;
    double actualSalesBiggest;

    /**
     * View references kept on the model so row code can update cells in place; they are not
     * written to a Parcel, so a copy read back has them null.
     */
    public BookingCustomDataCell salesSummaryTextViews, suggestedOrder;
    public TextView stockAvailabilityTextView, promoAuthorizationNumberTextView, stockWeightTextView;

    //field for dialog promo options
    public BookingCustomDataCell _631PastSale;
    public BookingObjectOfUom selectedUom; //to hold the selected promo's uom

    public BookingObjectOfProduct() {
    }

    /**
     * Linear search that returns the first unit whose name equals the argument, or null when none
     * does; each unit must have a non-null unitOfMeasure, since equals is called on it.
     */
    public BookingObjectOfUom getUom(String unitOfMeasure) {
        for (BookingObjectOfUom uom : uoms)
            if (uom.unitOfMeasure.equals(unitOfMeasure))
                return uom;
        return null;
    }

    /**
     * Builds the order text for one unit: a unit matches only when its name equals the argument
     * (null-safe through Objects.equals) and its order is above zero. The quantity is cast to int,
     * so order 2.7 gives "2" and 0.4 gives "0"; no match or order 0 gives "". Each match is
     * prepended, so two matching units with 3 and 5 read "53".
     */
    public String getOrderDisplay(String unitOfMeasure){
        StringBuilder builder = new StringBuilder();
        for (BookingObjectOfUom uom : uoms) {
            int orderPerUomInt = (int )(uom.order);
            if (uom.order > 0 && Objects.equals(unitOfMeasure,uom.unitOfMeasure)){
                builder.insert(0,orderPerUomInt);
            }
        }
        return builder.toString();
    }

    /**
     * True as soon as any unit has a positive order; an empty unit list, or orders that are all
     * zero or negative, gives false.
     */
    public boolean hasOrder(){
        for (BookingObjectOfUom uom : uoms)
            if (uom.order > 0)
                return true;

        return false;
    }

    //sets the order quantity of the matching uom and returns it
    public BookingObjectOfUom setOrder(Double order, String unitOfMeasure){
        // Only the first unit with that name changes; a null return means no unit matched and
        // nothing was set. A null order throws NullPointerException on unboxing to double.
        for (BookingObjectOfUom uom : uoms){
            if (uom.unitOfMeasure.equals(unitOfMeasure)) {
                uom.order = order;
                return uom;
            }
        }
        return null;
    }

    public int viewType = 1;

    // PARCELABLE

    protected BookingObjectOfProduct(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them; a change to one side must
        // be mirrored on the other, or later values shift and are read as the wrong type.
        onlineId = in.readInt();
        name = in.readString();
        shortName = in.readString();
        barcode = in.readString();
        itemCode = in.readString();
        keyword = in.readString();
        brand = in.readString();
        description = in.readString();
        priceList = in.readString();
        principal = in.readString();
        companyCode = in.readString();
        productDescription = in.readString();
        indication = in.readString();
        stockAvailability = in.readInt();
        stockWeight = in.readInt();
        productGroupOnlineId = in.readInt();
        orderProtection = in.readInt();
        promoAuthorizationNumber = in.readString();
        in.readTypedList(uoms,BookingObjectOfUom.CREATOR);
        // Units come out of the Parcel with a null product, because a unit does not write a
        // product that already lists it, so the back-reference is set here before anything uses
        // the units.
        for (BookingObjectOfUom uom : uoms) uom.product = this;
        in.readTypedList(promoTags, BookingObjectOfPromoTag.CREATOR);
        in.readTypedList(productCategorization, BookingObjectProductCategorization.CREATOR);
        // The boolean travels as one byte: 1 for true, 0 for false.
        coreSkuHighlightPrompt = in.readByte() != 0;
        category = in.readString();
        imagePath = in.readString();
        productFamily = in.readString();
        withInventory = in.readInt();
        withInventoryCount = in.readInt();
        withInventoryUom = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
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
        dest.writeString(priceList);
        dest.writeString(principal);
        dest.writeString(companyCode);
        dest.writeString(productDescription);
        dest.writeString(indication);
        dest.writeInt(stockAvailability);
        dest.writeInt(stockWeight);
        dest.writeInt(productGroupOnlineId);
        dest.writeInt(orderProtection);
        dest.writeString(promoAuthorizationNumber);
        // Each unit writes itself without its product, since this product lists it; see
        // BookingObjectOfUom.writeToParcel.
        dest.writeTypedList(uoms);
        dest.writeTypedList(promoTags);
        dest.writeTypedList(productCategorization);
        dest.writeByte((byte) (coreSkuHighlightPrompt ? 1 : 0));
        dest.writeString(category);
        dest.writeString(imagePath);
        dest.writeString(productFamily);
        dest.writeInt(withInventory);
        dest.writeInt(withInventoryCount);
        dest.writeString(withInventoryUom);
    }

    public static final Creator<BookingObjectOfProduct> CREATOR = new Creator<BookingObjectOfProduct>() {
        @Override
        public BookingObjectOfProduct createFromParcel(Parcel in) {
            return new BookingObjectOfProduct(in);
        }

        @Override
        public BookingObjectOfProduct[] newArray(int size) {
            return new BookingObjectOfProduct[size];
        }
    };
}
