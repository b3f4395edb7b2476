/*
 * Holds one product's sales, inventory and target figures together with its list of
 * per-unit-of-measure rows, and derives per-unit stock, trade-inventory totals, order and return
 * flags, and an HTML monthly-average label from those rows. Parcelling writes the scalar fields in
 * a fixed order, but the uoms list never enters the parcel: writeToParcel puts it in a static map
 * keyed by onlineId, and the parcel constructor takes it back out, falling back to a static cache
 * keyed by itemCode. The product therefore comes back with its unit rows only when one of those
 * two maps holds an entry in the same process.
 */
package com.renbedor.android.vaof;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.util.LongSparseArray;

import com.renbedor.android.main.Visit;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.widgets.CalculatorView2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class VaofProduct implements Parcelable {

    public String stockAvailability = "";
    public String stockWeight = "";
    /**
     * Total stock counted in the smallest unit; getInventoryByUom and getInventoryByUomColumn
     * divide it by a unit's conversion factor. It crosses the parcel as a double and is rebuilt
     * with BigDecimal.valueOf.
     */
    public BigDecimal inventoryBySmallestUom = BigDecimal.ZERO;

    public double beginningInventory = -2;
    public double endingInventory = -2;
    public double bigBeginningInventory = -2;
    public double bigEndingInventory = -2;
    public double transferIn = -2;
    public double transferOut = -2;
    public double bigTransferIn = -2;
    public double bigTransferOut = -2;

    public double onSalesEndingInventory = -2;
    public double onSalesBigEndingInventory = -2;
    public double allVisitCount = -2;
    public double visitWithSalesCount = -2;
    public double basedOnSaleTransferIn = -2;
    public double basedOnSaleBiggestTransferIn = -2;
    public double salesOrderAllVisit = -2;
    public double salesOrderVisitWithSales = -2;
    public double endingInventorySalesOrderAllVisit = -2;
    public double endingInventorySalesOrderVisitWithSales = -2;
    public int sellingDays = 0;
    public BigDecimal targetPerBranchValue = BigDecimal.ZERO;
    public BigDecimal targetPerBranchSmallest = BigDecimal.ZERO;
    public BigDecimal targetPerBranchBiggest = BigDecimal.ZERO;
    public double actualSalesValue = 0;
    public double actualSalesSmallest = 0;
    public double actualSalesBiggest = 0;

    public boolean byValue;
    public BigDecimal branchTarget;

    public String beginningInventoryDate;
    public String endingInventoryDate;
    public String onSalesEndingInventoryDate;
    public String beginningDateSalesOrderAllVisit;
    public String endingDateSalesOrderAllVisit;
    public String visitSaleBegDate;
    public String visitSaleEndDate;
    public String beginningDateSalesOrderVisitWithSales;
    public String endingDateSalesOrderVisitWithSales;
    public String allVisitBegDate;
    public String allVisitEndDate;

    public double daysElapse;
    public double allVisitTimeElapsedSalesOrder;
    public double visitWithSalesTimeElapsedSalesOrder;

    public double bigSalesOrderAllVisit = -2;
    public double bigSalesOrderVisitWithSales = -2;
    public double bigEndingInventorySalesOrderAllVisit = -2;
    public double bigEndingInventorySalesOrderVisitWithSales = -2;

    public double productOfftake;
    public double biggestProductOfftake;
    public String category;

    public VaofProductUnitOfMeasure uom;
    public List<VaofProductUnitOfMeasure> uoms = new ArrayList<>();
    public int viewType = 1;

    public boolean isLastTradeOpen = false;

    public long onlineId;
    public String name;
    public String companyCode;
    public String barcode;
    public String itemCode;
    public String brand;
    public String product_family;
    public String principal;
    public String productDescription;
    public int productGroupId;
    public String companyId;
    public boolean returnable;
    public boolean hasValidUomConversion;
    public String shortName;
    public String imagePath;
    public String keywords;
    public String mappedItemCode;

    /* The uoms list is handed over to the parcel constructor through this map, keyed by onlineId */
    private static final LongSparseArray<List<VaofProductUnitOfMeasure>> vaofUnitOfMeasuresToTransferFromParcel = new LongSparseArray<>();
    /**
     * Last uoms list seen for each itemCode, so that a later unparcel of the same item still finds
     * its rows after the onlineId stash entry has been removed.
     */
    private static final Map<String, List<VaofProductUnitOfMeasure>> latestUomsMap = new HashMap<>();

    public DataCell monthlyAverage;
    public double averageSales = -1.0;
    public double pastWeek1 = 0;
    public double pastWeek2 = 0;
    public double pastWeek3 = 0;
    public double pastWeek4 = 0;
    public double pastWeek5 = 0;
    public double pastWeek6 = 0;
    public double pastWeek7 = 0;
    public double pastWeek8 = 0;

    public DataCell suggestedOrder;
    public String suggestedOrderString = "N/A";

    public boolean coreSkuHighlightPrompt = false;

    public int withInventory = 0;
    /**
     * Starts at -1, and hasWithInventoryData treats both -1 and 0 as no data.
     */
    public int withInventoryCount = -1;
    public String withInventoryUom = "";
    public int withInventoryUomPosition = 0;

    public VaofProduct() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a field added to one method
     * must go at the same position in the other, or every later read is shifted.
     */
    protected VaofProduct(Parcel in) {

        onlineId = in.readLong();
        name = in.readString();
        companyCode = in.readString();
        barcode = in.readString();
        itemCode = in.readString();
        brand = in.readString();
        product_family = in.readString();
        principal = in.readString();
        productDescription = in.readString();
        productGroupId = in.readInt();
        companyId = in.readString();
        stockAvailability = in.readString();
        stockWeight = in.readString();
        inventoryBySmallestUom = BigDecimal.valueOf(in.readDouble());
        returnable = in.readByte() != 0;
        hasValidUomConversion = in.readByte() != 0;
        shortName = in.readString();

        // The first read for an onlineId takes the list writeToParcel stored and remembers it by
        // itemCode. If neither map holds an entry, uoms is left as an empty list.
        if (vaofUnitOfMeasuresToTransferFromParcel.get(onlineId) != null) {
            uoms = vaofUnitOfMeasuresToTransferFromParcel.get(onlineId);
            latestUomsMap.put(itemCode, uoms);
        } else if (latestUomsMap.get(itemCode) != null) {
            uoms = latestUomsMap.get(itemCode);
        }
        //clean up
        vaofUnitOfMeasuresToTransferFromParcel.remove(onlineId);
        // The stash step reads nothing from the parcel, so reading resumes with the byte written
        // right after shortName.
        coreSkuHighlightPrompt = in.readByte() != 0;

        withInventory = in.readInt();
        withInventoryCount = in.readInt();
        withInventoryUom = in.readString();
        withInventoryUomPosition = in.readInt();

        imagePath = in.readString();
        keywords = in.readString();
        mappedItemCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(onlineId);
        parcel.writeString(name);
        parcel.writeString(companyCode);
        parcel.writeString(barcode);
        parcel.writeString(itemCode);
        parcel.writeString(brand);
        parcel.writeString(product_family);
        parcel.writeString(principal);
        parcel.writeString(productDescription);
        parcel.writeInt(productGroupId);
        parcel.writeString(companyId);
        parcel.writeString(stockAvailability);
        parcel.writeString(stockWeight);
        parcel.writeDouble(inventoryBySmallestUom.doubleValue());
        parcel.writeByte((byte) (returnable ? 1 : 0));
        parcel.writeByte((byte) (hasValidUomConversion ? 1 : 0));
        parcel.writeString(shortName);
        vaofUnitOfMeasuresToTransferFromParcel.put(onlineId, uoms);
        parcel.writeByte((byte) (coreSkuHighlightPrompt ? 1 : 0));

        parcel.writeInt(withInventory);
        parcel.writeInt(withInventoryCount);
        parcel.writeString(withInventoryUom);
        parcel.writeInt(withInventoryUomPosition);

        parcel.writeString(imagePath);
        parcel.writeString(keywords);
        parcel.writeString(mappedItemCode);
    }

    public static final Creator<VaofProduct> CREATOR = new Creator<VaofProduct>() {
        @Override
        public VaofProduct createFromParcel(Parcel in) {
            return new VaofProduct(in);
        }

        @Override
        public VaofProduct[] newArray(int size) {
            return new VaofProduct[size];
        }
    };

    /**
     * Linear, case-sensitive search by unit name; with duplicate names the first row wins, and
     * null comes back when nothing matches.
     */
    public VaofProductUnitOfMeasure getUomByName(String uomName) {
        for (VaofProductUnitOfMeasure uom : uoms) {
            if (uom.unitOfMeasure.equals(uomName))
                return uom;
        }
        return null;
    }

    /**
     * Returns -1 when the conversions are marked invalid and zero when the total or the factor is
     * missing; otherwise it floor-divides, keeping the total's scale. With 25 pieces and a factor
     * of 12 it gives 2. A zero factor makes divide throw ArithmeticException.
     */
    public BigDecimal getInventoryByUom(VaofProductUnitOfMeasure vaofProductUom) {
        if(!hasValidUomConversion) {
            return BigDecimal.ONE.negate();
        }
        if(inventoryBySmallestUom == null || vaofProductUom.conversionFactor == null) {
            return BigDecimal.ZERO;
        }

        return inventoryBySmallestUom.divide(vaofProductUom.conversionFactor, RoundingMode.DOWN);
    }

    /**
     * Splits the total into units from largest to smallest and returns only the share left for the
     * requested unit. With a total of 30 and factors case=24, pack=6, piece=1: case takes 1 and
     * leaves 6, so pack returns 1, while piece returns 0 because pack has used up the 6. It
     * returns zero when the unit is not found.
     */
    public BigDecimal getInventoryByUomColumn(VaofProductUnitOfMeasure vaofProductUom) {
        if(!hasValidUomConversion) {
            return BigDecimal.ONE.negate();
        }
        if(inventoryBySmallestUom == null || vaofProductUom.conversionFactor == null) {
            return BigDecimal.ZERO;
        }

        List list = new ArrayList(vaofProductUom.getUomConversions().entrySet());
        // Sorts entries by conversion factor in descending order with null factors last, so that
        // larger units are taken out before smaller ones.
        Collections.sort(list, (Comparator<Map.Entry>) (o1, o2) -> o1.getValue() == null ? (o2.getValue() == null ? 0 : 1)
                : o2.getValue() == null ? -1 : ((BigDecimal) o2.getValue()).compareTo((BigDecimal) o1.getValue()));

        BigDecimal conversions = inventoryBySmallestUom;
        for (Object entryObj: list) {
            Map.Entry entry = (Map.Entry) entryObj;
            // A null or zero factor stops the split with zero instead of dividing by it; because
            // nulls sort last, they are reached only after every larger unit has been handled.
            if(entry.getValue() == null || ((BigDecimal) entry.getValue()).compareTo(BigDecimal.ZERO) == 0) {
                return BigDecimal.ZERO;
            }
            BigDecimal bigDecimal = conversions.divide((BigDecimal) entry.getValue(), RoundingMode.DOWN);
            if(vaofProductUom.unitOfMeasure.equals(entry.getKey())) {
                return bigDecimal;
            } else {
                conversions = conversions.subtract(bigDecimal.multiply((BigDecimal) entry.getValue()));
            }
        }
        return BigDecimal.ZERO;
    }

    /**
     * Sums tradeInventory × conversionFactor over the units whose count truncates above -1, giving
     * the total in the smallest unit; for example 2 cases × 24 + 5 pieces × 1 = 53. It stays -1
     * when no unit has a count.
     */
    BigDecimal getTotalTradeInventory() {
        BigDecimal total = BigDecimal.valueOf(-1);
        for (VaofProductUnitOfMeasure uom : uoms) {
            if(uom.tradeInventory.intValue() > -1) {
                // Swaps the -1 marker for zero before the first addition, so the marker is not
                // added into the sum.
                if(total.intValue() == -1) {
                    total = BigDecimal.ZERO;
                }
                total = total.add(uom.tradeInventory.multiply(uom.conversionFactor));
            }
        }
        return total;
    }

    public boolean hasOrder() {
        for (VaofProductUnitOfMeasure uom : uoms) {
            // intValue truncates, so an order below one unit, such as 0.5, does not count as an
            // order.
            if(uom.numberOfOrder.intValue() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * False only when no unit has an explicit trade count and stockAvailability and stockWeight
     * are both null or empty.
     */
    public boolean hasTradeInventoryData() {
        if(hasExplicitTradeInventory()) {
            return true;
        }
        if(stockAvailability == null || stockAvailability.equals("")) {
            if(stockWeight == null || stockWeight.equals("")) {
                return false;
            }
        }
        return true;
    }

    public boolean hasMissedOpportunity() {
        for (VaofProductUnitOfMeasure uom : uoms) {
            if(uom.missedOpportunity.intValue() > 0) {
                return true;
            }
        }
        return false;
    }

    public boolean hasReturnableData() {
        for (VaofProductUnitOfMeasure uom : uoms) {
            // Compares the double value, so any positive fractional return counts, unlike the
            // truncating checks in hasOrder and hasMissedOpportunity.
            if(uom.returnFromTrade.doubleValue() > 0){
                return true;
            }
        }
        return false;
    }

    /**
     * Works on the product argument, not on this instance, and recomputes only when visit is
     * non-null; visit is not otherwise used.
     */
    protected void update631MonthlyAve(VaofProduct product, int row, Visit visit){
        boolean isRefresh = visit != null;
        if(isRefresh){
            get631MonthlyAve(product, row);
        }
    }

    /**
     * Sums the 6, 3 and 1 month averages over all of the product's units and divides each sum by
     * the conversion factor of the unit at row; a total of 120 with a factor of 12 shows as 10.
     * row must be a valid index into uoms, and monthlyAverage must already be set.
     */
    private void get631MonthlyAve(VaofProduct product, int row){
        double _6MonthSalesAveTotal = 0, _3MonthSalesAveTotal = 0, _1MonthSalesAveTotal = 0;
        for(VaofProductUnitOfMeasure productUnitOfMeasure : product.uoms){
            _6MonthSalesAveTotal += productUnitOfMeasure._6MonthSalesAve;
            _3MonthSalesAveTotal += productUnitOfMeasure._3MonthSalesAve;
            _1MonthSalesAveTotal += productUnitOfMeasure._1MonthSalesAve;
        }

        String textColor, regularAve;
        textColor = "#00CD00";

        // When all three sums are zero the unit-name prefix is dropped; a single zero sum leaves
        // only its value blank.
        if(_6MonthSalesAveTotal == 0 && _3MonthSalesAveTotal == 0 && _1MonthSalesAveTotal == 0){
            regularAve = "";
        }else{
            regularAve = product.uoms.get(row).unitOfMeasure;
        }
        regularAve += "\t<font color = '" + textColor + "'>AVE 6</font><br/>" + "\t" + ((_6MonthSalesAveTotal == 0) ? "" : VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format((_6MonthSalesAveTotal/product.uoms.get(row).conversionFactor.doubleValue()))) +
                "<br/><font color = '" + textColor + "'>AVE 3</font><br/>" + "\t" + ((_3MonthSalesAveTotal == 0) ? "" : VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format((_3MonthSalesAveTotal/product.uoms.get(row).conversionFactor.doubleValue()))) +
                "<br/><font color = '" + textColor + "'>AVE 1</font><br/>" + "\t" + ((_1MonthSalesAveTotal == 0) ? "" : VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format((_1MonthSalesAveTotal/product.uoms.get(row).conversionFactor.doubleValue())));

        // The two-argument Html.fromHtml exists only from API 24, so older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            product.monthlyAverage.setText(Html.fromHtml(regularAve, 0));
        } else {
            product.monthlyAverage.setText(Html.fromHtml(regularAve));
        }
    }

    public boolean hasExplicitTradeInventory() {
        // True when at least one unit's trade count truncates above -1, because
        // getTotalTradeInventory leaves its -1 marker otherwise.
        return getTotalTradeInventory().intValue() > -1;
    }

    /**
     * Gives one entry per unit in list order, including units whose trade count is still the -1
     * marker.
     */
    public ArrayList<CalculatorView2.CalculatorValueDetails> getTradeInventories() {
        ArrayList<CalculatorView2.CalculatorValueDetails> totals = new ArrayList<>();
        for (VaofProductUnitOfMeasure uom : uoms) {
            totals.add(new CalculatorView2.CalculatorValueDetails(uom.getUom(), uom.tradeInventory.doubleValue()));
        }
        return totals;
    }

    public ArrayList<CalculatorView2.CalculatorValueDetails> getOrders() {
        ArrayList<CalculatorView2.CalculatorValueDetails> totals = new ArrayList<>();
        for (VaofProductUnitOfMeasure uom : uoms) {
            totals.add(new CalculatorView2.CalculatorValueDetails(uom.getUom(), uom.numberOfOrder.doubleValue()));
        }
        return totals;
    }

    /**
     * Concatenates the whole-number orders of the units matching uom, with later matches placed in
     * front through insert(0); it returns an empty string when there are none. Objects.equals lets
     * a null uom match a row with a null name.
     */
    public String getOrderDisplay(String uom) {
        StringBuilder orders = new StringBuilder();
        for (VaofProductUnitOfMeasure vpuom : uoms) {
            if(vpuom.numberOfOrder.intValue() > 0 && Objects.equals(uom, vpuom.unitOfMeasure)) {
                orders.insert(0, vpuom.numberOfOrder.intValue());
            }
        }
        return orders.toString();
    }

    /**
     * Sets the order on the first row with a matching name and returns that row; it returns null
     * and changes nothing when no row matches.
     */
    public VaofProductUnitOfMeasure setOrder(BigDecimal order, String uom) {
        for (VaofProductUnitOfMeasure vpuom : uoms) {
            if(vpuom.unitOfMeasure.equals(uom)) {
                vpuom.numberOfOrder = order;
                return vpuom;
            }
        }

        return null;
    }

    public boolean hasWithInventoryData() {
        return withInventoryCount > 0;
    }

}
