/*
 * Holds one product row of the trade inventory table. It carries the product's identifying and
 * descriptive strings, its stock figures and its list of unit-of-measure entries. It also holds
 * the server-computed figures as JSON and the TextViews the row's cells are drawn into. It moves
 * between Android components as a Parcelable: the Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, and the nested uoms go through TIMObjectOfUom.CREATOR. Only the
 * fields written there survive a round trip; uomConversions, selectedUom, productDataFromServer,
 * the views and every double except combinedOrderInSmallestUom come back at their defaults or
 * null.
 */
package com.renbedor.android.trade_inventory_management;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TIMObjectOfProduct implements Parcelable
{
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
    public int stockAvailability = 0;
    public int stockWeight = 0;
    public int productGroupOnlineId;
    /**
     * One entry per unit of measure; computeInventoryLevelByNextOgv adds up the order of every
     * entry after converting each one through uomConversions.
     */
    public List<TIMObjectOfUom> uoms;
    public double nextOgv = 0.0;
    public double orderToDeliveryLeadTime = 0.0;
    public double daySupply = 0.0;
    public double cycleOffTake = 0.0;
    public double dailyOffTake = 0.0;
    public double daysCover = 0.0;
    public double ico = 0.0;
    public double combinedOrderInSmallestUom = 0.0;
    public int bufferStock = 0;
    /**
     * Conversion table handed to UomUtils whenever orders placed in different units are combined
     * into one figure.
     */
    public JSONArray uomConversions;
    public TIMObjectOfUom selectedUom;
    /**
     * Server-computed figures read by key. Null means they have not been computed, which a tap on
     * the product header reports in an error dialog. A true has_error flag, together with an error
     * string, marks a failed computation.
     */
    public JSONObject productDataFromServer;
    /**
     * Views of the row's cells, assigned by the table code and written directly during click
     * handling; they are not parceled.
     */
    public TextView stockWeightTextView,stockAvailabilityTextView,
            salesSummaryTextViews,availableStockTextViews;
    /**
     * Package-private views; the click handler writes the three estimated-by-next-OGV values and
     * the buffer stock into some of these.
     */
    TextView transferInTextView, transferOutTextView
            ,dailyOfftakeTextView, beginningInvTextView,weeklyOfftakeTextView, currentInvLvlInDayTextView
            ,currentInvLvlInWeekTextView, soByIcoTxt,suggestedOrderTextView
            ,estimatedInvLvlByNextOgvUnitTextView, estimatedInvLvlByNextOgvDaysTextView, estimatedInvLvlByNextOgvWeekTextView
            ,bufferStockInDayTextView;

    public static final String ONE_MONTH_SALE_AVE_LBL = "one_month_sales_ave";
    public static final String THREE_MONTH_SALE_AVE_LBL = "three_month_sales_ave";
    public static final String SIX_MONTH_SALES_AVE_LBL = "six_month_sales_ave";

    public static final Parcelable.Creator<TIMObjectOfProduct> CREATOR = new Creator<TIMObjectOfProduct>() {
        @Override
        public TIMObjectOfProduct createFromParcel(Parcel source) {
            return new TIMObjectOfProduct(source);
        }

        @Override
        public TIMObjectOfProduct[] newArray(int size) {
            return new TIMObjectOfProduct[size];
        }
    };

    TIMObjectOfProduct(){}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read the same types in the same sequence as writeToParcel writes them, so a new field
     * has to be added at the same position in both. uoms is created empty first because
     * readTypedList fills an existing list.
     */
    protected TIMObjectOfProduct(Parcel in) {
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
        this.stockAvailability = in.readInt();
        this.stockWeight = in.readInt();
        this.productGroupOnlineId = in.readInt();
        this.combinedOrderInSmallestUom = in.readDouble();
        this.bufferStock = in.readInt();
        this.uoms = new ArrayList<>();
        in.readTypedList(this.uoms, TIMObjectOfUom.CREATOR);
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
        dest.writeInt(this.stockAvailability);
        dest.writeInt(this.stockWeight);
        dest.writeInt(this.productGroupOnlineId);
        dest.writeDouble(this.combinedOrderInSmallestUom);
        dest.writeInt(this.bufferStock);
        // Written last, so it is also read last in the Parcel constructor.
        dest.writeTypedList(this.uoms);
    }
}
