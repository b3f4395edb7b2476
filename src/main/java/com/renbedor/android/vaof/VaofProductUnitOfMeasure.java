/*
 * Holds one unit of measure for a product: its prices, order quantity, conversion factor, trade
 * and empty counts, and sales averages. It presents these to the deals, mixed-deals and discount
 * code through those interfaces, reading name, principal, brand, category and family from the
 * owning product with an empty-string fallback. Parcelling writes the owning product first, which
 * stashes the product's uoms list as a side effect, and then this row's own fields, with each
 * BigDecimal sent as a double.
 */
package com.renbedor.android.vaof;

import android.os.Parcel;
import android.os.Parcelable;

import com.renbedor.android.deals.DealsProduct;
import com.renbedor.android.deals_mixed.DealsMixedProduct;
import com.renbedor.android.discounts.DiscountProduct;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

public class VaofProductUnitOfMeasure implements DealsProduct, DealsMixedProduct, DiscountProduct, Parcelable {

    public VaofProduct product;
    public int onlineId;
    public int tag;
    public String itemCode;
    public String unitOfMeasure;

    public BigDecimal listPriceWithTax = BigDecimal.ZERO;
    public BigDecimal listPriceWithoutTax = BigDecimal.ZERO;
    public BigDecimal suggestedRetailPrice = BigDecimal.ZERO;
    public BigDecimal suggestedRetailGrossProfit = BigDecimal.ZERO;
    public BigDecimal suggestedRetailGrossMargin = BigDecimal.ZERO;

    public BigDecimal numberOfOrder = BigDecimal.ZERO;
    /**
     * Number of smallest units in one of this unit; VaofProduct divides inventory by it and
     * multiplies trade counts by it. Zero until set.
     */
    public BigDecimal conversionFactor = BigDecimal.ZERO;
    public BigDecimal missedOpportunity = BigDecimal.ZERO;
    /**
     * -1 marks no count entered; VaofProduct skips units whose value truncates to -1 or below.
     */
    public BigDecimal tradeInventory = BigDecimal.valueOf(-1);
    public double lastTradeInventory = -1;
    public double lastOrder = 0;
    public BigDecimal returnFromTrade = BigDecimal.ZERO;
    /**
     * These averages, missedOpportunity and tag-independent display fields are not written to the
     * parcel, so they come back as their defaults after unparcelling.
     */
    public double _6MonthSalesAve = 0, _3MonthSalesAve = 0, _1MonthSalesAve = 0;
    public String conversionTo;
    public int withInventoryChecked = 0;
    public BigDecimal empty = BigDecimal.ZERO;
    public BigDecimal lastEmptyInventory = BigDecimal.ZERO;
    public BigDecimal mappedItemEmptyInventory = BigDecimal.ZERO;

    public String mappedItemCode;

    public VaofProductUnitOfMeasure() {
    }

    /**
     * Reads the product first, in the order writeToParcel writes it. When the product's stash
     * holds its list, the rebuilt product's uoms are the rows that were written, and this new
     * instance is not among them.
     */
    protected VaofProductUnitOfMeasure(Parcel in) {
        product = in.readParcelable(VaofProduct.class.getClassLoader());
        onlineId = in.readInt();
        tag = in.readInt();
        itemCode = in.readString();
        unitOfMeasure = in.readString();
        listPriceWithTax = BigDecimal.valueOf(in.readDouble());
        listPriceWithoutTax = BigDecimal.valueOf(in.readDouble());
        suggestedRetailPrice = BigDecimal.valueOf(in.readDouble());
        suggestedRetailGrossProfit = BigDecimal.valueOf(in.readDouble());
        suggestedRetailGrossMargin = BigDecimal.valueOf(in.readDouble());
        numberOfOrder = BigDecimal.valueOf(in.readDouble());
        conversionFactor = BigDecimal.valueOf(in.readDouble());
        conversionTo = in.readString();
        tradeInventory = BigDecimal.valueOf(in.readDouble());
        lastTradeInventory = in.readDouble();
        lastOrder = in.readDouble();
        returnFromTrade = BigDecimal.valueOf(in.readDouble());

        withInventoryChecked = in.readInt();
        empty = BigDecimal.valueOf(in.readDouble());
        lastEmptyInventory = BigDecimal.valueOf(in.readDouble());
        mappedItemEmptyInventory = BigDecimal.valueOf(in.readDouble());

        mappedItemCode = in.readString();
    }

    public static final Creator<VaofProductUnitOfMeasure> CREATOR = new Creator<VaofProductUnitOfMeasure>() {
        @Override
        public VaofProductUnitOfMeasure createFromParcel(Parcel in) {
            return new VaofProductUnitOfMeasure(in);
        }

        @Override
        public VaofProductUnitOfMeasure[] newArray(int size) {
            return new VaofProductUnitOfMeasure[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(product, i);
        parcel.writeInt(onlineId);
        parcel.writeInt(tag);
        parcel.writeString(itemCode);
        parcel.writeString(unitOfMeasure);
        parcel.writeDouble(listPriceWithTax.doubleValue());
        parcel.writeDouble(listPriceWithoutTax.doubleValue());
        parcel.writeDouble(suggestedRetailPrice.doubleValue());
        parcel.writeDouble(suggestedRetailGrossProfit.doubleValue());
        parcel.writeDouble(suggestedRetailGrossMargin.doubleValue());
        parcel.writeDouble(numberOfOrder.doubleValue());
        parcel.writeDouble(conversionFactor.doubleValue());
        parcel.writeString(conversionTo);
        parcel.writeDouble(tradeInventory.doubleValue());
        parcel.writeDouble(lastTradeInventory);
        parcel.writeDouble(lastOrder);
        parcel.writeDouble(returnFromTrade.doubleValue());

        parcel.writeInt(withInventoryChecked);
        parcel.writeDouble(empty.doubleValue());
        parcel.writeDouble(lastEmptyInventory.doubleValue());
        parcel.writeDouble(mappedItemEmptyInventory.doubleValue());

        parcel.writeString(mappedItemCode);
    }

    @Override
    public String getProductName() {
        return this.product != null ? this.product.name : "";
    }

    @Override
    public String getProductCode() {
        return itemCode;
    }

    @Override
    public String getPrincipal() {
        return this.product != null ? this.product.principal : "";
    }

    @Override
    public String getBrand() {
        return this.product != null ? this.product.brand : "";
    }

    @Override
    public String getCategory() {
        return this.product != null ? this.product.category : "";
    }

    @Override
    public String getProductFamily() {
        return this.product != null ? this.product.product_family : "";
    }

    @Override
    public String getUom() {
        return unitOfMeasure;
    }

    @Override
    public double getQuantity() {
        return numberOfOrder.doubleValue();
    }

    @Override
    public BigDecimal getPriceWithTax() {
        return listPriceWithTax;
    }

    /**
     * Maps each unit name to its factor in the product's list order, and returns an empty map when
     * there is no product or list. With duplicate names the entry keeps the first position but
     * takes the last factor.
     */
    @Override
    public LinkedHashMap<String, BigDecimal> getUomConversions() {
        if(this.product == null || this.product.uoms == null) {
            return new LinkedHashMap<>();
        }

        LinkedHashMap<String, BigDecimal> conversions = new LinkedHashMap<>(this.product.uoms.size());
        for (VaofProductUnitOfMeasure vpuom : this.product.uoms) {
            conversions.put(vpuom.unitOfMeasure, vpuom.conversionFactor);
        }
        return conversions;
    }
}
