/*
 * Holds one unit of measure of a product with its order quantity, trade inventory, prices, sales
 * history and the row views that show them. It feeds the deals, mixed-deals and discount code
 * through their product interfaces, mostly by reading fields of its owning product, so product
 * must be set before those getters run. Parcelling writes the unit's own fields and then writes
 * its product only when that product does not list this unit, which keeps product and unit from
 * writing each other.
 */
package com.renbedor.android.baof;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.TextView;

import com.renbedor.android.deals.DealsProduct;
import com.renbedor.android.deals_mixed.DealsMixedProduct;
import com.renbedor.android.discounts.DiscountProduct;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

public class BookingObjectOfUom implements DealsProduct, DealsMixedProduct, DiscountProduct, Parcelable {

    public double order = 0;
    public String itemCode, unitOfMeasure;
    public int tag;
    public double tradeInventory = BookingDbModelOfItemTemp.TRADE_INVENTORY_NO_INPUT;
    public double listPriceWithTax = 0;
    public double listPriceWithoutTax = 0;
    public double suggestedRetailPrice = 00;
    public double suggestedRetailGrossProfit = 0;
    public double suggestedRetailGrossMargin = 0;
    public double _6MonthSalesAve = 0;
    public double _3MonthSalesAve = 0;
    public double _1MonthSalesAve = 0;

    public double _6MonthPastSalesAve = 0;
    public double _3MonthPastSalesAve = 0;
    public double _1MonthPastSalesAve = 0;

    /**
     * Starts at zero; the Parcel constructor also falls back to zero when the stored double cannot
     * become a BigDecimal.
     */
    public BigDecimal conversionFactor = BigDecimal.ZERO;

    /**
     * Owning product; it stays null until set, and the interface getters that read product fields
     * need it non-null.
     */
    public BookingObjectOfProduct product;

    public double currentMonthSales = 0;
    public double stockAvailableForSale = 0;

    public double lastFirstVisitSales = 0;
    public double lastSecondVisitSales = 0;
    public double lastThirdVisitSales = 0;
    public double lastTradeInventory = -1;
    public double lastOrder = 0;
    public String lastRecordedStockAvailability = "";
    public int backOrder = 0;

    /**
     * Row views held on the model so screen code can update them in place; they are not parcelled
     * and are null on a copy read back.
     */
    public TextView tradeInventoryTextView;
    public TextView orderTextView;
    public TextView backOrderTextView;
    public TextView subTotalTextView;
    public TextView availableStockTextViews;
    public TextView lastOrderTextView;
    public TextView lastRecordedStockAvailabilityTextView;
    public TextView lastTradeInventoryTextView;

    public BookingObjectOfUom() {
    }

    public int withInventoryChecked = 0;

    /**
     * Reads in the same order writeToParcel writes; the conversion factor and product come last on
     * both sides.
     */
    protected BookingObjectOfUom(Parcel in) {
        itemCode = in.readString();
        unitOfMeasure = in.readString();
        tag = in.readInt();
        order = in.readDouble();
        tradeInventory = in.readDouble();
        listPriceWithTax = in.readDouble();
        listPriceWithoutTax = in.readDouble();
        suggestedRetailPrice = in.readDouble();
        suggestedRetailGrossProfit = in.readDouble();
        suggestedRetailGrossMargin = in.readDouble();
        _6MonthSalesAve = in.readDouble();
        _3MonthSalesAve = in.readDouble();
        _1MonthSalesAve = in.readDouble();
        currentMonthSales = in.readDouble();
        stockAvailableForSale = in.readDouble();
        lastFirstVisitSales = in.readDouble();
        lastSecondVisitSales = in.readDouble();
        lastThirdVisitSales = in.readDouble();
        backOrder = in.readInt();
        withInventoryChecked = in.readInt();

        // BigDecimal.valueOf throws NumberFormatException for NaN or an infinite double, so such a
        // stored factor is read back as zero instead of aborting the read.
        try {
            conversionFactor = BigDecimal.valueOf(in.readDouble());
        } catch (Exception ex) {
            conversionFactor = BigDecimal.ZERO;
        }

        // Null when the writer's product listed this unit; BookingObjectOfProduct then sets the
        // link itself after reading its unit list.
        product = in.readParcelable(BookingObjectOfProduct.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemCode);
        dest.writeString(unitOfMeasure);
        dest.writeInt(tag);
        dest.writeDouble(order);
        dest.writeDouble(tradeInventory);
        dest.writeDouble(listPriceWithTax);
        dest.writeDouble(listPriceWithoutTax);
        dest.writeDouble(suggestedRetailPrice);
        dest.writeDouble(suggestedRetailGrossProfit);
        dest.writeDouble(suggestedRetailGrossMargin);
        dest.writeDouble(_6MonthSalesAve);
        dest.writeDouble(_3MonthSalesAve);
        dest.writeDouble(_1MonthSalesAve);
        dest.writeDouble(currentMonthSales);
        dest.writeDouble(stockAvailableForSale);
        dest.writeDouble(lastFirstVisitSales);
        dest.writeDouble(lastSecondVisitSales);
        dest.writeDouble(lastThirdVisitSales);
        dest.writeInt(backOrder);
        dest.writeInt(withInventoryChecked);
        dest.writeDouble(conversionFactor.doubleValue());

        // A product that lists this unit writes it and sets itself back as its product on read, so
        // it is not written again here, which would write this unit again without end.
        dest.writeParcelable(product != null && product.uoms.contains(this) ? null : product, flags);
    }

    @Override
    public LinkedHashMap<String, BigDecimal> getUomConversions() {
        LinkedHashMap<String, BigDecimal> uomConversions = new LinkedHashMap<>(product.uoms.size());
        for (BookingObjectOfUom uom : product.uoms)
            uomConversions.put(uom.unitOfMeasure, uom.conversionFactor);

        return uomConversions;
    }

    @Override
    public String getProductName() {
        return product.name;
    }

    @Override
    public String getProductCode() {
        // Taken from this unit's own itemCode, not from the product.
        return itemCode;
    }

    @Override
    public String getPrincipal() {
        return product.principal;
    }

    @Override
    public String getBrand() {
        return product.brand;
    }

    @Override
    public String getCategory() {
        return product.category;
    }

    @Override
    public String getProductFamily() {
        return product.productFamily;
    }

    @Override
    public String getUom() {
        return unitOfMeasure;
    }

    @Override
    public double getQuantity() {
        return order;
    }

    @Override
    public BigDecimal getPriceWithTax() {
        // new BigDecimal(double) keeps the double's exact binary value, so 12.5 becomes exactly
        // 12.5 while 0.1 becomes a long expansion just above 0.1; a NaN or infinite price throws
        // NumberFormatException.
        return new BigDecimal(listPriceWithTax);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Parcelable.Creator<BookingObjectOfUom> CREATOR = new Parcelable.Creator<BookingObjectOfUom>() {
        @Override
        public BookingObjectOfUom createFromParcel(Parcel in) {
            return new BookingObjectOfUom(in);
        }

        @Override
        public BookingObjectOfUom[] newArray(int size) {
            return new BookingObjectOfUom[size];
        }
    };
}
