/*
 * Holds one product's stock, order and sales figures and derives its top-up quantity from its
 * units of measure. Most quantities are two-element BigDecimal pairs. In the derived pairs, index
 * 0 totals per-UOM values already converted to the smallest UOM, and index 1 comes from the
 * biggest UOM's conversion factor. The full constructor stores the raw inputs and then computes
 * the derived pairs in dependency order. updateFormulaDependentFields reruns part of that chain,
 * and the Parcel constructor and writeToParcel move every field in one matching sequence.
 */
package com.renbedor.android.top_up;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

class TopUpProductModel implements Parcelable {
    private String onlineId;
    private String productGroupId;
    private String itemCode;
    private String productName;
    protected String companyCode;
    protected String barCode;
    protected String productDescription;
    private List<TopUpProductUomModel> uoms;
    private TopUpProductUomModel biggestUom;
    private TopUpProductUomModel smallestUom;
    /**
     * Every pair starts as two zeros so getters and writeToParcel have values even when no UOMs
     * were supplied and nothing was computed.
     */
    private BigDecimal[] coPlusCti = {BigDecimal.ZERO, BigDecimal.ZERO};
    private BigDecimal[] lastOrder = {BigDecimal.ZERO, BigDecimal.ZERO};
    private BigDecimal[] lastTradeInventory = {BigDecimal.ZERO, BigDecimal.ZERO};
    private BigDecimal[] loPlusLti = {BigDecimal.ZERO, BigDecimal.ZERO};
    private BigDecimal[] _6monthAverageSales = {BigDecimal.ZERO, BigDecimal.ZERO};
    private BigDecimal[] _3monthAverageSales = {BigDecimal.ZERO, BigDecimal.ZERO};
    private BigDecimal[] _1monthAverageSales = {BigDecimal.ZERO, BigDecimal.ZERO};
    private BigDecimal[] weeklyAverageSales = {BigDecimal.ZERO, BigDecimal.ZERO};
    private BigDecimal[] targetInvHoldingLvl = {BigDecimal.ZERO, BigDecimal.ZERO};
    private BigDecimal[] availableStocks = {BigDecimal.ZERO, BigDecimal.ZERO};
    private BigDecimal[] topUpToAveSales = {BigDecimal.ZERO, BigDecimal.ZERO};
    protected boolean orderProtected = false;
    /**
     * The next three sums are filled as side effects of addCoAndCti,
     * calculateTargetInventoryHoldingLevel and calculateTopUpToAveSales, so they only reflect the
     * last time those ran.
     */
    private BigDecimal[] sumOfWeeklySupplyTarget = {BigDecimal.ZERO, BigDecimal.ZERO};
    private BigDecimal[] sumOfCTI = {BigDecimal.ZERO, BigDecimal.ZERO};
    private BigDecimal[] sumOfCO = {BigDecimal.ZERO, BigDecimal.ZERO};

    /**
     * Sets only the identifying strings, so uoms stays null, every pair stays zero and
     * updateFormulaDependentFields does nothing for such an instance.
     */
    protected TopUpProductModel(String itemCode, String productName, String onlineId, String productGroupId,
                             String companyCode, String barCode, String productDescription) {
        this.onlineId = onlineId;
        this.itemCode = itemCode;
        this.productName = productName;
        this.companyCode = companyCode;
        this.barCode = barCode;
        this.productDescription = productDescription;
        this.productGroupId = productGroupId;
    }

    /**
     * The caller's pair arrays are stored by reference, while the uoms list is copied into a new
     * ArrayList that still holds the same UOM objects.
     */
    protected TopUpProductModel(String itemCode, String productName, String onlineId, String productGroupId,
                             String companyCode, String barCode, String productDescription,
                             List<TopUpProductUomModel> uoms, TopUpProductUomModel biggestUom, TopUpProductUomModel smallestUom,
                             BigDecimal[] lastOrder, BigDecimal[] lastTradeInventory,
                             BigDecimal[] _6monthAverageSales,
                             BigDecimal[] _3monthAverageSales,
                             BigDecimal[] _1monthAverageSales,
                             boolean orderProtected) {
        this.onlineId = onlineId;
        this.itemCode = itemCode;
        this.productName = productName;
        this.companyCode = companyCode;
        this.barCode = barCode;
        this.productDescription = productDescription;
        this.productGroupId = productGroupId;
        // uoms must be non-null. With an empty list nothing below runs: uoms stays null,
        // orderProtected stays false and every pair stays zero.
        if(uoms.size() > 0) {
            this.uoms = new ArrayList<>(uoms);
            this.biggestUom = biggestUom;
            this.smallestUom = smallestUom;
            // Order matters: each derived pair reads fields assigned just before it. coPlusCti
            // needs uoms and biggestUom, loPlusLti needs both last-order arrays, weekly sales need
            // the 1-month sales, the target needs weekly sales, and the top-up needs the target.
            this.coPlusCti = addCoAndCti();
            this.lastOrder = lastOrder;
            this.lastTradeInventory = lastTradeInventory;
            this.loPlusLti = addLoAndLti();
            this._6monthAverageSales = _6monthAverageSales;
            this._3monthAverageSales = _3monthAverageSales;
            this._1monthAverageSales = _1monthAverageSales;
            this.weeklyAverageSales = calculateWeeklyAverageSales();
            this.targetInvHoldingLvl = calculateTargetInventoryHoldingLevel();
            this.availableStocks = calculateAvailableStocks();
            this.topUpToAveSales = calculateTopUpToAveSales();
            this.orderProtected = orderProtected;
        }
    }

    void updateTopUpToAveSales() {
        topUpToAveSales = calculateTopUpToAveSales();
    }

    /**
     * Subtracts the current CTI total from the target holding level, both in smallest units, and
     * also records that CTI total in sumOfCTI. Example: target[0] 120, CTI total 30 and factor 12
     * give [90, 7.50], with sumOfCTI [30, 2.50].
     */
    private BigDecimal[] calculateTopUpToAveSales() {
        BigDecimal[] result = {BigDecimal.ZERO, BigDecimal.ZERO};
        for(TopUpProductUomModel uom : uoms)
            result[0] = result[0].add(uom.getCtiToSmallestUom());
        sumOfCTI[0] = result[0];
        // A conversion factor of zero makes these scaled divisions throw ArithmeticException.
        sumOfCTI[1] = result[0].divide(biggestUom.conversionFactor, 2, RoundingMode.HALF_UP);
        // Reads targetInvHoldingLvl[0], so the target must be computed before this method runs.
        result[0] = targetInvHoldingLvl[0].subtract(result[0]);
        result[1] = result[0].divide(biggestUom.conversionFactor, 2, RoundingMode.HALF_UP);
        return result;
    }

    /**
     * Totals available stock in smallest units and scales it by the biggest UOM's factor.
     * updateFormulaDependentFields does not rerun this.
     */
    private BigDecimal[] calculateAvailableStocks() {
        BigDecimal[] result = {BigDecimal.ZERO, BigDecimal.ZERO};
        for(TopUpProductUomModel uom : uoms)
            result[0] = result[0].add(uom.getAvailableStocksToSmallestUom());
        result[1] = result[0].divide(biggestUom.conversionFactor, 2, RoundingMode.HALF_UP);
        return result;
    }

    void updateTargetInvHoldingLvl() {
        targetInvHoldingLvl = calculateTargetInventoryHoldingLevel();
    }

    /**
     * Totals the weekly supply target in smallest units, stores it and its scaled form in
     * sumOfWeeklySupplyTarget, then multiplies each index by the same index of weeklyAverageSales.
     * Index 1 uses the already rounded quotient. Example: total 24, factor 12 and weekly sales
     * [10, 0.83] give [240, 1.6600].
     */
    private BigDecimal[] calculateTargetInventoryHoldingLevel() {
        BigDecimal[] result = {BigDecimal.ZERO, BigDecimal.ZERO};
        for(TopUpProductUomModel uom : uoms) {
            result[0] = result[0].add(uom.getWeeklySupplyTargetToSmallestUom());
        }
        sumOfWeeklySupplyTarget[0] = result[0];
        result[1] = result[0].divide(biggestUom.conversionFactor, 2, RoundingMode.HALF_UP);
        sumOfWeeklySupplyTarget[1] = result[1];
        result[0] = result[0].multiply(weeklyAverageSales[0]);
        result[1] = result[1].multiply(weeklyAverageSales[1]);
        return result;
    }

    private BigDecimal[] calculateWeeklyAverageSales() {
        // we assume 4 weeks in a month, therefore we divide entire one month average sales to 4
        BigDecimal[] result = {BigDecimal.ZERO, BigDecimal.ZERO};
        // Dividing by 4 without a scale is exact and cannot throw, because a quarter of any
        // decimal terminates. For example, 10 becomes 2.5.
        result[0] = _1monthAverageSales[0].divide(BigDecimal.valueOf(4));
        result[1] = _1monthAverageSales[1].divide(BigDecimal.valueOf(4));
        return result;
    }

    /**
     * Adds last order and last trade inventory index by index, so each pair keeps its own units.
     */
    private BigDecimal[] addLoAndLti() {
        BigDecimal[] result = {BigDecimal.ZERO, BigDecimal.ZERO};
        result[0] = lastOrder[0].add(lastTradeInventory[0]);
        result[1] = lastOrder[1].add(lastTradeInventory[1]);
        return result;
    }

    /**
     * sumOfCO is reset first so repeated calls through updateCoPlusCti do not accumulate onto the
     * previous total.
     */
    private BigDecimal[] addCoAndCti() {
        BigDecimal[] result = {BigDecimal.ZERO, BigDecimal.ZERO};
        sumOfCO[0] = BigDecimal.ZERO;
        sumOfCO[1] = BigDecimal.ZERO;

        for (TopUpProductUomModel uom : uoms) {
            // Each UOM contributes both its CTI and its order in smallest units. Example: CTI 6
            // and order 18 across all UOMs with factor 12 give [24, 2.00] and sumOfCO [18, 1.50].
            result[0] = result[0].add(uom.getCtiToSmallestUom()).add(uom.getOrderToSmallestUom());
            sumOfCO[0] = sumOfCO[0].add(uom.getOrderToSmallestUom());

        }
        sumOfCO[1] = sumOfCO[0].divide(biggestUom.conversionFactor, 2, RoundingMode.HALF_UP);
        result[1] = result[0].divide(biggestUom.conversionFactor, 2, RoundingMode.HALF_UP);
        return result;
    }

    String getItemCode() {
        return itemCode;
    }

    String getProductName() {
        return productName;
    }

    List<TopUpProductUomModel> getUoms() {
        return uoms;
    }

    TopUpProductUomModel getBiggestUom() {
        return biggestUom;
    }

    TopUpProductUomModel getSmallestUom() {
        return smallestUom;
    }

    BigDecimal[] getCoPlusCti() {
        return coPlusCti;
    }

    void updateCoPlusCti() {
        coPlusCti = addCoAndCti();
    }

    BigDecimal[] getLastOrder() {
        return lastOrder;
    }

    BigDecimal[] getLastTradeInventory() {
        return lastTradeInventory;
    }

    BigDecimal[] getLoPlusLti() {
        return loPlusLti;
    }

    BigDecimal[] get_6monthAverageSales() {
        return _6monthAverageSales;
    }

    BigDecimal[] get_3monthAverageSales() {
        return _3monthAverageSales;
    }

    BigDecimal[] get_1monthAverageSales() {
        return _1monthAverageSales;
    }

    BigDecimal[] getWeeklyAverageSales() {
        return weeklyAverageSales;
    }

    BigDecimal[] getTargetInvHoldingLvl() {
        return targetInvHoldingLvl;
    }

    BigDecimal[] getAvailableStocks() {
        return availableStocks;
    }

    BigDecimal[] getTopUpToAveSales() {
        return topUpToAveSales;
    }

    String getOnlineId() {
        return onlineId;
    }

    String getProductGroupId() {
        return productGroupId;
    }

    /**
     * Reruns the chain after the UOM values change: CO plus CTI, then the target (which also
     * refreshes sumOfWeeklySupplyTarget), then the top-up, which reads that new target.
     * weeklyAverageSales, loPlusLti and availableStocks keep their earlier values. The null check
     * covers instances built without UOMs.
     */
    public void updateFormulaDependentFields() {
        if(uoms != null) {
            updateCoPlusCti();
            updateTargetInvHoldingLvl();
            updateTopUpToAveSales();
        }
    }

    public BigDecimal[] getSumOfWeeklySupplyTarget() {
        return sumOfWeeklySupplyTarget;
    }

    public BigDecimal[] getSumOfCTI() {
        return sumOfCTI;
    }

    public BigDecimal[] getSumOfCO() {
        return sumOfCO;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any change to one side must be
     * mirrored in the other, or later values shift into the wrong fields.
     */
    protected TopUpProductModel(Parcel in) {
        onlineId = in.readString();
        itemCode = in.readString();
        productName = in.readString();
        productGroupId = in.readString();
        companyCode = in.readString();
        barCode = in.readString();
        productDescription = in.readString();
        // writeList records a null list so that it reads back as null, which preserves the null
        // check in updateFormulaDependentFields.
        uoms = in.readArrayList(TopUpProductUomModel.class.getClassLoader());
        biggestUom = in.readParcelable(TopUpProductUomModel.class.getClassLoader());
        smallestUom = in.readParcelable(TopUpProductUomModel.class.getClassLoader());
        // Field initializers run before this body, so coPlusCti.length is 2 here and matches the
        // two-element arrays written. The one buffer is reused because each read creates new
        // BigDecimal values from it.
        double[] doubleResult = new double[coPlusCti.length];
        in.readDoubleArray(doubleResult);
        // Values pass through double. BigDecimal.valueOf rebuilds them from the double's shortest
        // text, so a stored 7.50 comes back as 7.5 and the two-place scale from the divisions is
        // not kept.
        coPlusCti = new BigDecimal[]{BigDecimal.valueOf(doubleResult[0]), BigDecimal.valueOf(doubleResult[1])};
        in.readDoubleArray(doubleResult);
        lastOrder = new BigDecimal[]{BigDecimal.valueOf(doubleResult[0]), BigDecimal.valueOf(doubleResult[1])};
        in.readDoubleArray(doubleResult);
        lastTradeInventory = new BigDecimal[]{BigDecimal.valueOf(doubleResult[0]), BigDecimal.valueOf(doubleResult[1])};
        in.readDoubleArray(doubleResult);
        loPlusLti = new BigDecimal[]{BigDecimal.valueOf(doubleResult[0]), BigDecimal.valueOf(doubleResult[1])};
        in.readDoubleArray(doubleResult);
        _6monthAverageSales = new BigDecimal[]{BigDecimal.valueOf(doubleResult[0]), BigDecimal.valueOf(doubleResult[1])};
        in.readDoubleArray(doubleResult);
        _3monthAverageSales = new BigDecimal[]{BigDecimal.valueOf(doubleResult[0]), BigDecimal.valueOf(doubleResult[1])};
        in.readDoubleArray(doubleResult);
        _1monthAverageSales = new BigDecimal[]{BigDecimal.valueOf(doubleResult[0]), BigDecimal.valueOf(doubleResult[1])};
        in.readDoubleArray(doubleResult);
        weeklyAverageSales = new BigDecimal[]{BigDecimal.valueOf(doubleResult[0]), BigDecimal.valueOf(doubleResult[1])};
        in.readDoubleArray(doubleResult);
        targetInvHoldingLvl = new BigDecimal[]{BigDecimal.valueOf(doubleResult[0]), BigDecimal.valueOf(doubleResult[1])};
        in.readDoubleArray(doubleResult);
        availableStocks = new BigDecimal[]{BigDecimal.valueOf(doubleResult[0]), BigDecimal.valueOf(doubleResult[1])};
        in.readDoubleArray(doubleResult);
        topUpToAveSales = new BigDecimal[]{BigDecimal.valueOf(doubleResult[0]), BigDecimal.valueOf(doubleResult[1])};
        // The flag sits between topUpToAveSales and the three sums on both sides of the parcel.
        orderProtected = in.readByte() != 0;
        in.readDoubleArray(doubleResult);
        sumOfWeeklySupplyTarget = new BigDecimal[]{BigDecimal.valueOf(doubleResult[0]), BigDecimal.valueOf(doubleResult[1])};
        in.readDoubleArray(doubleResult);
        sumOfCTI = new BigDecimal[]{BigDecimal.valueOf(doubleResult[0]), BigDecimal.valueOf(doubleResult[1])};
        in.readDoubleArray(doubleResult);
        sumOfCO = new BigDecimal[]{BigDecimal.valueOf(doubleResult[0]), BigDecimal.valueOf(doubleResult[1])};
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(onlineId);
        dest.writeString(itemCode);
        dest.writeString(productName);
        dest.writeString(productGroupId);
        dest.writeString(companyCode);
        dest.writeString(barCode);
        dest.writeString(productDescription);
        dest.writeList(uoms);
        dest.writeParcelable(biggestUom, flags);
        dest.writeParcelable(smallestUom, flags);
        // Each pair is written as a fresh two-element double array, which the Parcel constructor's
        // fixed-length buffer expects.
        dest.writeDoubleArray(new double[]{coPlusCti[0].doubleValue(), coPlusCti[1].doubleValue()});
        dest.writeDoubleArray(new double[]{lastOrder[0].doubleValue(), lastOrder[1].doubleValue()});
        dest.writeDoubleArray(new double[]{lastTradeInventory[0].doubleValue(), lastTradeInventory[1].doubleValue()});
        dest.writeDoubleArray(new double[]{loPlusLti[0].doubleValue(), loPlusLti[1].doubleValue()});
        dest.writeDoubleArray(new double[]{_6monthAverageSales[0].doubleValue(), _6monthAverageSales[1].doubleValue()});
        dest.writeDoubleArray(new double[]{_3monthAverageSales[0].doubleValue(), _3monthAverageSales[1].doubleValue()});
        dest.writeDoubleArray(new double[]{_1monthAverageSales[0].doubleValue(), _1monthAverageSales[1].doubleValue()});
        dest.writeDoubleArray(new double[]{weeklyAverageSales[0].doubleValue(), weeklyAverageSales[1].doubleValue()});
        dest.writeDoubleArray(new double[]{targetInvHoldingLvl[0].doubleValue(), targetInvHoldingLvl[1].doubleValue()});
        dest.writeDoubleArray(new double[]{availableStocks[0].doubleValue(), availableStocks[1].doubleValue()});
        dest.writeDoubleArray(new double[]{topUpToAveSales[0].doubleValue(), topUpToAveSales[1].doubleValue()});
        dest.writeByte((byte) (orderProtected ? 1 : 0));
        dest.writeDoubleArray(new double[]{sumOfWeeklySupplyTarget[0].doubleValue(), sumOfWeeklySupplyTarget[1].doubleValue()});
        dest.writeDoubleArray(new double[]{sumOfCTI[0].doubleValue(), sumOfCTI[1].doubleValue()});
        dest.writeDoubleArray(new double[]{sumOfCO[0].doubleValue(), sumOfCO[1].doubleValue()});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays of them from a Parcel. It
     * delegates to the Parcel constructor.
     */
    public static final Creator<TopUpProductModel> CREATOR = new Creator<TopUpProductModel>() {
        @Override
        public TopUpProductModel createFromParcel(Parcel in) {
            return new TopUpProductModel(in);
        }

        @Override
        public TopUpProductModel[] newArray(int size) {
            return new TopUpProductModel[size];
        }
    };
}
