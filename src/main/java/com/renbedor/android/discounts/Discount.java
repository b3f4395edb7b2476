/*
 * Represents one discount rule that can be passed between Android components as a Parcelable and
 * that recomputes its own discount against an order's items. Callers pick an update method by how
 * the rule qualifies: by transaction value, by product-family value, by volume in a unit of
 * measure, or by per-product multipliers. The range-based methods test the measured figure against
 * valueMin..valueMax inclusive and write subTotalDiscount or subManualTotalDiscount, and they zero
 * the result when the figure falls outside the range. getTotalVolume is shared by every
 * volume-aware method and converts item quantities into the discount's unit. Percent discounts
 * multiply a base value by value/100, with that ratio rounded to four decimals.
 */
package com.renbedor.android.discounts;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Discount implements Parcelable {

    public static final int DISCOUNT_TYPE_PRODUCT = 0;
    public static final int DISCOUNT_TYPE_BRAND = 1;
    public static final int DISCOUNT_TYPE_PRINCIPAL = 2;
    public static final int DISCOUNT_TYPE_ACCOUNT = 3;
    public static final int DISCOUNT_TYPE_ACCOUNT_CLASSIFICATION = 4;
    public static final int DISCOUNT_TYPE_BRANCH = 5;
    public static final int DISCOUNT_TYPE_SALESMAN = 6;
    public static final int DISCOUNT_TYPE_PRODUCT_FAMILY = 7;
    public static final int DISCOUNT_TYPE_PRODUCT_FAMILY_ACCOUNT = 8;


    /**
     * Special uom values: getTotalVolume replaces them with the first or last key of each
     * product's conversion map instead of using them as a literal unit name.
     */
    public static final String UOM_SMALLEST = "smallest";
    public static final String UOM_BIGGEST = "biggest";

    public enum PaymentType { CASH, CHECK, CASH_AND_CHECK }

    public int id;
    public String code;
    public String name;
    /**
     * value is a money amount when amountBased and a percent otherwise; valueMin and valueMax are
     * inclusive bounds on whatever figure the chosen update method measures, and those methods
     * dereference them, so they must be set first.
     */
    public BigDecimal value, valueMin, valueMax;
    public boolean amountBased;
    public boolean volumeBased;
    public boolean isPerUom;
    public String uom;
    public PaymentType paymentType;
    public int cumulativeMonths;
    public String startDate;
    public String endDate;
    /**
     * Set to true by the multiplier methods when the last item they examine matched.
     */
    public boolean isDiscountMultiplier = false;


    //helper variables
    public BigDecimal valueBeforeDiscount = BigDecimal.ZERO;
    /**
     * Main output of the update methods; several of them reset it to zero when the rule does not
     * qualify.
     */
    public BigDecimal subTotalDiscount = BigDecimal.ZERO;
    public String productCode;
    public BigDecimal discountValue = BigDecimal.ZERO;
    /**
     * Written instead of subTotalDiscount when affectedFrom is "van_account_item" and the item is
     * not a cart item.
     */
    public BigDecimal subManualTotalDiscount = BigDecimal.ZERO;

    /**
     * Cleared when updateSubTotalDiscountByValue or updateSubTotalDiscountByVolume finds the
     * figure out of range.
     */
    public boolean selectedDiscount = false;


    public Discount() {
    }

    //Discount(class) constructor
    public Discount(Discount discount) {
        // Copies only five fields; bounds, uom and paymentType stay null here, so the range-based
        // update methods cannot run on the copy until those are set.
        code = discount.code;
        value = discount.value;
        amountBased = discount.amountBased;
        valueBeforeDiscount = discount.valueBeforeDiscount;
        subTotalDiscount = discount.subTotalDiscount;
    }

    //Discount constructor
    public Discount(String code, BigDecimal valueBeforeDiscount, boolean isPercentDiscount, BigDecimal value) {
        this.code = code;
        this.value = value;
        this.amountBased = !isPercentDiscount;

        this.valueBeforeDiscount = valueBeforeDiscount;
        // For a percent rule with valueBeforeDiscount 250 and value 12, the ratio is 0.1200 and
        // the subtotal is 30.0000; an amount rule simply uses value.
        this.subTotalDiscount = isPercentDiscount ? valueBeforeDiscount.multiply(value.divide(new BigDecimal(100), 4, BigDecimal.ROUND_HALF_UP)) : value;
    }


    // Discount Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in Discount(Parcel) exactly, field for
        // field.
        dest.writeInt(this.id);
        dest.writeString(this.code);
        dest.writeString(this.name);
        // A null BigDecimal is written as -1, and the reader turns it into BigDecimal -1 rather
        // than back into null.
        if (this.value == null) {
            dest.writeDouble(-1);
        } else {
            dest.writeDouble(this.value.doubleValue());
        }
        dest.writeByte(this.amountBased ? (byte) 1 : (byte) 0);
        if (this.valueMin == null) {
            dest.writeDouble(-1);
        } else {
            dest.writeDouble(this.valueMin.doubleValue());
        }
        if(this.valueMax == null) {
            dest.writeDouble(-1);
        } else {
            dest.writeDouble(this.valueMax.doubleValue());
        }
        dest.writeByte(this.volumeBased ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPerUom ? (byte) 1 : (byte) 0);
        dest.writeString(this.uom);
        if (this.paymentType == null) {
            dest.writeString(null);
        } else {
            dest.writeString(this.paymentType.toString());
        }
        // No null check is made here because both fields start as ZERO.
        dest.writeDouble(this.valueBeforeDiscount.doubleValue());
        dest.writeDouble(this.subTotalDiscount.doubleValue());
        dest.writeInt(this.cumulativeMonths);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeDouble(this.subManualTotalDiscount.doubleValue());
        dest.writeByte(this.selectedDiscount ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDiscountMultiplier ? (byte) 1 : (byte) 0);
        dest.writeString(this.productCode);
        if (this.discountValue == null) {
            dest.writeDouble(-1);
        } else {
            dest.writeDouble(this.discountValue.doubleValue());
        }
    }

    protected Discount(Parcel in) {
        this.id = in.readInt();
        this.code = in.readString();
        this.name = in.readString();
        // new BigDecimal(double) keeps the exact binary value of the double, so 0.1 reads back
        // with many digits; subManualTotalDiscount uses BigDecimal.valueOf instead, which gives
        // the double's short decimal form.
        this.value = new BigDecimal(in.readDouble());
        this.amountBased = in.readByte() != 0;
        this.valueMin = new BigDecimal(in.readDouble());
        this.valueMax = new BigDecimal(in.readDouble());
        this.volumeBased = in.readByte() != 0;
        this.isPerUom = in.readByte() != 0;
        this.uom = in.readString();
        String tmpPaymentType = in.readString();
        // The enum was written with toString(), which is its constant name, so valueOf restores
        // it.
        this.paymentType = tmpPaymentType == null ? null : PaymentType.valueOf(tmpPaymentType);
        this.valueBeforeDiscount = new BigDecimal(in.readDouble());
        this.subTotalDiscount = new BigDecimal(in.readDouble());
        this.cumulativeMonths = in.readInt();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.subManualTotalDiscount = BigDecimal.valueOf(in.readDouble());
        this.selectedDiscount = in.readByte() != 0;
        this.isDiscountMultiplier = in.readByte() != 0;
        this.productCode = in.readString();
        this.discountValue = new BigDecimal(in.readDouble());
    }

    public static final Creator<Discount> CREATOR = new Creator<Discount>() {
        @Override
        public Discount createFromParcel(Parcel source) {
            return new Discount(source);
        }

        @Override
        public Discount[] newArray(int size) {
            return new Discount[size];
        }
    };

    //Discount helper methods

    public void setPaymentType(int position) {
        // Positions run in reverse enum order (0 is CASH_AND_CHECK, 2 is CASH); any other position
        // leaves paymentType unchanged.
        switch (position) {
            case 0:
                this.paymentType = Discount.PaymentType.CASH_AND_CHECK;
                break;
            case 1:
                this.paymentType = Discount.PaymentType.CHECK;
                break;
            case 2:
                this.paymentType = Discount.PaymentType.CASH;
                break;
        }
    }

    public void updateSubTotalDiscountByValue(BigDecimal valueBeforeDiscount, BigDecimal transactionValue, List<DiscountProduct> orderItemProducts, boolean isCartItem, String affectedFrom){
        // The volume is computed before the range test, so a non-empty list needs a usable uom
        // even for a value-based rule.
        BigDecimal transactionVolume = getTotalVolume(orderItemProducts);
        this.valueBeforeDiscount = valueBeforeDiscount;
        // Comparison is done on double values; for example, with bounds 100..500, a
        // transactionValue of exactly 500 still qualifies.
        if(transactionValue.doubleValue() >= this.valueMin.doubleValue() && transactionValue.doubleValue() <= this.valueMax.doubleValue()) {
            BigDecimal initialDiscount = value;
            // Per-UOM scaling needs both flags here; for example, value 5 over a volume of 12
            // gives 60.
            if (this.isPerUom && this.volumeBased) {
                initialDiscount = value.multiply(transactionVolume);
            }
            // affectedFrom must not be null. A manual van-account edit on a non-cart item goes to
            // the separate manual total, so subTotalDiscount keeps its earlier value.
            if (affectedFrom.equals("van_account_item") && !isCartItem) {
                subManualTotalDiscount = amountBased ? initialDiscount : valueBeforeDiscount.multiply(value.divide(new BigDecimal(100), 4, BigDecimal.ROUND_HALF_UP));
            } else {
                // The percent base is valueBeforeDiscount, not transactionValue.
                subTotalDiscount = amountBased ? initialDiscount : valueBeforeDiscount.multiply(value.divide(new BigDecimal(100), 4, BigDecimal.ROUND_HALF_UP));
            }
        }else{
            subTotalDiscount = BigDecimal.ZERO;
            subManualTotalDiscount = BigDecimal.ZERO;
            selectedDiscount = false;
        }
    }

    public void updateSubTotalDiscountByValueForFamily(BigDecimal productFamilyTotalPrice, BigDecimal transactionValue,
                                                       List<DiscountProduct> orderItemProducts) {

        // A zero or negative family price returns early and leaves every earlier result untouched.
        if (productFamilyTotalPrice.doubleValue() <= 0 ){
            return;
        }

        BigDecimal productFamilyTransactionVolume = getTotalVolume(orderItemProducts);

        BigDecimal productFamilyTotalValue = getTotalValueForFamily(orderItemProducts);

        this.valueBeforeDiscount = productFamilyTotalPrice;
        // The range test uses the priced item total from getTotalValueForFamily, while the percent
        // base is productFamilyTotalPrice.
        if (productFamilyTotalValue.doubleValue() >= this.valueMin.doubleValue() &&
                productFamilyTotalValue.doubleValue() <= this.valueMax.doubleValue()) {
            BigDecimal initialDiscount = value;
            if (this.isPerUom && this.volumeBased) {
                initialDiscount = value.multiply(productFamilyTransactionVolume);
            }
            subTotalDiscount = amountBased ? initialDiscount :
                    productFamilyTotalPrice.multiply(value.divide(new BigDecimal(100), 4, BigDecimal.ROUND_HALF_UP));
        } else {
            subTotalDiscount = BigDecimal.ZERO;
        }

    }

    /**
     * Sums priceWithTax × quantity over the items; for example, 10.50×3 + 4×2 gives 39.50, and a
     * null list gives zero.
     */
    public BigDecimal getTotalValueForFamily(List<? extends DiscountProduct> orderItemProducts) {
        BigDecimal productFamilyTotalValue = BigDecimal.ZERO;
        if (orderItemProducts != null) {
            for (DiscountProduct orderItemProduct : orderItemProducts) {
                productFamilyTotalValue = productFamilyTotalValue.add(
                        orderItemProduct.getPriceWithTax().multiply(BigDecimal.valueOf(orderItemProduct.getQuantity())));
            }
        }

        return productFamilyTotalValue;
    }

    public void updateSubTotalDiscountByVolumeForFamily(List<DiscountProduct> orderItemProducts, BigDecimal productFamilyTotalValue){

        // A zero or negative family value returns early with no state changed.
        if (productFamilyTotalValue.doubleValue() <= 0) {
            return;
        }

        this.valueBeforeDiscount = productFamilyTotalValue;
        BigDecimal transactionVolume = getTotalVolume(orderItemProducts);

        if(transactionVolume.doubleValue() >= this.valueMin.doubleValue() && transactionVolume.doubleValue() <= this.valueMax.doubleValue()) {
            BigDecimal initialDiscount = value;
            // Unlike the value-based methods, per-UOM scaling here depends on isPerUom alone.
            if(this.isPerUom)
                initialDiscount = value.multiply(transactionVolume);
            subTotalDiscount = amountBased ? initialDiscount : productFamilyTotalValue.multiply(value.divide(new BigDecimal(100), 4, BigDecimal.ROUND_HALF_UP));
        }else{
            subTotalDiscount = BigDecimal.ZERO;
        }
    }

    //This method gets the total volume of the products expressed in the discount's UOM
    public BigDecimal getTotalVolume(List<? extends DiscountProduct> orderItemProducts){
        BigDecimal transactionVolume = BigDecimal.ZERO;
        if(orderItemProducts != null) {
            for (DiscountProduct orderItemProduct : orderItemProducts) {
                BigDecimal tempTransactionVolume = BigDecimal.ZERO;
                String discountUom = "";

                // uom must be non-null once the list has items, since a switch on a null String
                // throws.
                switch (this.uom) {
                    case UOM_SMALLEST:
                        int smallestElementIndex = 0;
                        // Takes the first key in the LinkedHashMap's insertion order, so
                        // "smallest" holds only if conversions are stored smallest first.
                        discountUom = (String) orderItemProduct.getUomConversions().keySet().toArray()[smallestElementIndex];
                        break;
                    case UOM_BIGGEST:
                        // Takes the last key; each product needs at least one conversion, since an
                        // empty map gives index -1.
                        int biggestElementIndex = orderItemProduct.getUomConversions().size() - 1;
                        discountUom = (String) orderItemProduct.getUomConversions().keySet().toArray()[biggestElementIndex];
                        break;
                    default:
                        discountUom = this.uom;
                }

                // Items whose conversion map lacks the discount's unit add nothing to the volume.
                if (orderItemProduct.getUomConversions().containsKey(discountUom)) {
                    // Converts quantity × factor(item uom) ÷ factor(discount uom) and rounds down
                    // at the dividend's scale; for example, 25 pieces at factor 1 into a case of
                    // 12 gives 25/12 → 2.
                    tempTransactionVolume = tempTransactionVolume.add(new BigDecimal(orderItemProduct.getQuantity())
                            .multiply(orderItemProduct.getUomConversions().get(orderItemProduct.getUom())))
                            .divide(orderItemProduct.getUomConversions().get(discountUom), BigDecimal.ROUND_FLOOR);
                    transactionVolume = transactionVolume.add(tempTransactionVolume);
                }
            }
        }
        return transactionVolume;
    }

    public void updateSubTotalDiscountMultiplier(List<DiscountProduct> orderItemProducts, BigDecimal productFamilyTotalValue,
                                                 HashMap<String, BigDecimal> productCodesWithDiscountQuantity, String discountType){
        this.valueBeforeDiscount = productFamilyTotalValue;

        // Each pass overwrites the result, so only the last item's key decides the final subtotal;
        // for example, value 20 with multiplier 3 gives 60.
        for(DiscountProduct orderItemProduct : orderItemProducts) {
            String productKey = getProductKey(orderItemProduct, discountType);
            if(productCodesWithDiscountQuantity.containsKey(productKey)) {
                BigDecimal multiplier = productCodesWithDiscountQuantity.get(productKey);
                subTotalDiscount = value.multiply(multiplier);
                isDiscountMultiplier = true;
            } else {
                subTotalDiscount = BigDecimal.ZERO;
                isDiscountMultiplier = false;
            }
        }

    }

    /**
     * Takes the subtotal from the qualified item's total instead of from value; as in the loop
     * above, the last item decides, and an empty list leaves zero.
     */
    public void updatePerProductSubTotalDiscountMultiplier(List<DiscountProduct> orderItemProducts, BigDecimal productFamilyTotalValue,
                                                           HashMap<String, QualifiedOrderItem> qualifiedDiscounts) {
        this.valueBeforeDiscount = productFamilyTotalValue;
        subTotalDiscount = BigDecimal.ZERO;
        isDiscountMultiplier = false;

        for (DiscountProduct orderItemProduct : orderItemProducts) {
            String productCode = orderItemProduct.getProductCode();

            if (qualifiedDiscounts.containsKey(productCode)) {
                subTotalDiscount = qualifiedDiscounts.get(productCode).getTotalDiscount();
                isDiscountMultiplier = true;
            } else {
                subTotalDiscount = BigDecimal.ZERO;
                isDiscountMultiplier = false;
            }
        }
    }

    /**
     * Chooses which product attribute is matched against the multiplier map; an unrecognized
     * discountType yields an empty key.
     */
    private String getProductKey(DiscountProduct orderItemProduct, String discountType) {
        String productKey = "";
        switch (discountType) {
            case "product_condition_discounts":
                productKey = orderItemProduct.getProductCode();
                break;
            case "brand_condition_discounts":
                productKey = orderItemProduct.getBrand();
                break;
            case "principal_condition_discounts":
                productKey = orderItemProduct.getPrincipal();
                break;
            case "product_family_condition_discounts":
                productKey = orderItemProduct.getProductFamily();
                break;
        }
        return productKey;
    }

    public void updateSubTotalDiscountToZero() {
        subTotalDiscount = BigDecimal.ZERO;
        isDiscountMultiplier = false;
    }

    /**
     * Works like updateSubTotalDiscountByValue but qualifies on converted volume, and per-UOM
     * scaling depends on isPerUom alone.
     */
    public void updateSubTotalDiscountByVolume(List<DiscountProduct> orderItemProducts, BigDecimal productFamilyTotalValue, boolean isCartItem, String affectedFrom){
        this.valueBeforeDiscount = productFamilyTotalValue;
        BigDecimal transactionVolume = getTotalVolume(orderItemProducts);

        if(transactionVolume.doubleValue() >= this.valueMin.doubleValue() && transactionVolume.doubleValue() <= this.valueMax.doubleValue()) {
            BigDecimal initialDiscount = value;
            if(this.isPerUom)
                initialDiscount = value.multiply(transactionVolume);
            if (affectedFrom.equals("van_account_item") && !isCartItem) {
                subManualTotalDiscount = amountBased ? initialDiscount : productFamilyTotalValue.multiply(value.divide(new BigDecimal(100), 4, BigDecimal.ROUND_HALF_UP));
            } else {
                subTotalDiscount = amountBased ? initialDiscount : productFamilyTotalValue.multiply(value.divide(new BigDecimal(100), 4, BigDecimal.ROUND_HALF_UP));
            }
        }else{
            subTotalDiscount = BigDecimal.ZERO;
            subManualTotalDiscount = BigDecimal.ZERO;
            selectedDiscount = false;
        }
    }


    /**
     * Returns the remaining cash-discount allowance; it is unchanged unless an override applied
     * cash here.
     */
    public BigDecimal updateSubTotalVolumeDiscountMultiplier(List<DiscountProduct> orderItemProducts, BigDecimal productFamilyTotalValue,
                                                             Map<String, CashDiscount> cashDiscountsApplied, int applyCashDiscount,
                                                             Boolean isOverride, BigDecimal maxCashDiscount){

        BigDecimal maxCashDiscountFinal = maxCashDiscount;
        this.valueBeforeDiscount = productFamilyTotalValue;
        BigDecimal transactionVolume = getTotalVolume(orderItemProducts);

        if(transactionVolume.doubleValue() >= this.valueMin.doubleValue() && transactionVolume.doubleValue() <= this.valueMax.doubleValue()) {
            BigDecimal initialDiscount = value;
            // Always value × volume, whether or not amountBased is set; for example, value 2 over
            // a volume of 7 gives 14.
            subTotalDiscount =  initialDiscount.multiply(transactionVolume);
            isDiscountMultiplier = true;

            // isOverride is unboxed here. An existing entry under the same code is replaced, and
            // the CashDiscount receives the allowance as it stood before this deduction.
            if (isOverride && applyCashDiscount > 0) {
                BigDecimal appliedCashVolume = transactionVolume.multiply(BigDecimal.valueOf(applyCashDiscount));
                cashDiscountsApplied.put(code, new CashDiscount(this, transactionVolume, BigDecimal.valueOf(applyCashDiscount), maxCashDiscount));

                //update max cash discount
                maxCashDiscountFinal = maxCashDiscountFinal.subtract(appliedCashVolume).setScale(2, RoundingMode.HALF_UP);
            }

        } else {
            subTotalDiscount = BigDecimal.ZERO;
            isDiscountMultiplier = false;
        }
        return maxCashDiscountFinal;
    }

}
