/*
 * Works out the discounts that apply to one visit's order and keeps the results inside the
 * discount objects it holds. The constructor loads each kind of discount for the visit from the
 * local SQLite database. updateDiscounts groups the order lines by product code, brand, product
 * family, principal and category, then computes subtotals level by level, measuring later levels
 * on totals already reduced by earlier ones. The getTotal and getApplied methods only read what
 * the last updateDiscounts call left. The checkbox builders let a user switch manual discounts on
 * and off and tell a registered listener.
 */
package com.renbedor.android.discounts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.mixed_discounts.AppliedProducts;
import com.renbedor.android.mixed_discounts.DbModelOfMixedDiscounts;
import com.renbedor.android.mixed_discounts.MixedDiscount;
import com.renbedor.android.mixed_discounts.OrderToEvaluate;
import com.renbedor.android.mixed_purchase_multiple_discounts.DbModelMixedPurchaseMultipleDiscounts;
import com.renbedor.android.mixed_purchase_multiple_discounts.MixedPurchaseMultipleDiscount;
import com.renbedor.android.new_account_discounts.DbModelOfNewAccountDiscount;
import com.renbedor.android.new_account_discounts.NewAccountDiscount;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.vaof.VaofProductUnitOfMeasure;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kotlin.Pair;

/**
 * Holds the state for a single visit, and the calls are meant to come in this order. Construct the
 * object first, then call calculatePerProductDiscount if per-product discounts are wanted, since
 * that map stays empty otherwise. Call setGrandTotalWithTax when the multiplier is in use. Call
 * updateDiscounts whenever the order changes. Only after that read the totals, applied lists and
 * checkboxes, because they use fields that updateDiscounts fills.
 */
@SuppressWarnings("all")
public class DiscountController {

    /**
     * Copy of the order list given to the latest updateDiscounts call. It is null before the first
     * call, which is why the whole-order totals check it. Unlike the grouping maps, it keeps
     * unit-of-measure lines that have no product.
     */
    List<DiscountProduct> mAllDiscountProducts;
    /**
     * Order lines keyed by category, filled only for lines whose category is neither null nor
     * empty. Only getCategoryOrdersValueTotal reads it, for category-based new-account discounts.
     */
    HashMap<String, List<DiscountProduct>> mProductCategoryDiscountProducts;
    /**
     * Per-product discounts keyed by product code. The map starts empty and is filled only by
     * calculatePerProductDiscount, and their subtotals are computed only when the discount
     * multiplier setting is on.
     */
    LinkedHashMap<String, List<Discount>> mPerProductDiscounts = new LinkedHashMap<>();
    /**
     * Product-level discounts keyed by product code. Each list is evaluated in order, and each
     * entry sees the product total less what the earlier entries of the same list gave.
     */
    LinkedHashMap<String, List<Discount>> mProductDiscounts;
    /**
     * Current order lines keyed by product code, rebuilt by each updateDiscounts call. The brand,
     * family and principal maps below follow the same pattern with their own key. A null key
     * becomes a HashMap entry of its own rather than being dropped.
     */
    HashMap<String, List<DiscountProduct>> mProductDiscountProducts = new HashMap<>();
    LinkedHashMap<String, List<Discount>> mBrandDiscounts;
    private HashMap<String, List<DiscountProduct>> mBrandDiscountProducts = new HashMap<>();
    LinkedHashMap<String, List<Discount>> mProductFamilyDiscounts;
    private HashMap<String, List<DiscountProduct>> mProductFamilyDiscountProducts = new HashMap<>();
    LinkedHashMap<String, List<Discount>> mPrincipalDiscounts;
    private HashMap<String, List<DiscountProduct>> mPrincipalDiscountProducts = new HashMap<>();
    List<Discount> mBranchDiscounts;
    List<Discount> mAccountDiscounts;
    List<Discount> mAccountClassificationDiscounts;
    /**
     * First-time-purchase discounts keyed by product code. They run before product discounts,
     * whose base total has these subtracted.
     */
    LinkedHashMap<String, List<Discount>> mFirstTimePurchaseDiscounts;
    /**
     * Keyed by product family, like mProductFamilyDiscounts, but evaluated against every order
     * line rather than only the family's lines.
     */
    LinkedHashMap<String, List<Discount>> mProductFamilyAccountDiscounts;
    /**
     * Starts as an empty Discount and may be replaced, even with null, through
     * setSalesmanDiscount. updateSalesmanDiscount dereferences it, so it needs a non-null value
     * there.
     */
    Discount mSalesmanDiscount;
    /**
     * Every mixed discount loaded for the visit. Each one is evaluated again against the order on
     * every updateDiscounts call.
     */
    List<MixedDiscount> mixedProductDiscount;
    /**
     * Mixed discounts produced by the latest evaluation. updateDiscounts clears and refills this
     * list, and getAppliedMixedDiscount returns it as is.
     */
    List<MixedDiscount> appliedMixedProductDiscount;
    /**
     * Copy of the last applied mixed discounts, kept only for manual van_account_item
     * transactions. It lets the selection, value and manual total a user chose survive the next
     * recalculation, matched by discount name.
     */
    List<MixedDiscount> prevAppliedMixedProductDiscount;
    List<MixedPurchaseMultipleDiscount> mixedPurchaseMultipleDiscount;
    /**
     * The single listener told when a discount checkbox changes, or is built already selected.
     * When it is null, nobody is told.
     */
    private OnDiscountCheckedChangeListener discountCheckedChangeListener;
    /**
     * These four settings keep their field defaults until updateDiscounts reads them. Any getter
     * called earlier therefore sees automatic mode, no multiplier, no payment-mode discounts and a
     * cash discount value of zero.
     */
    boolean automaticDiscount = true;
    boolean discountMultiplier = false;
    boolean modeOfPaymentEnable = false;
    int cashDiscountValue = 0;
    /**
     * This map and the next four hold the results of updateDiscountMultiplier, keyed first by
     * discount code. applySubTotalMultiplier looks a discount up here and zeroes its subtotal when
     * its code has no entry.
     */
    HashMap<String, HashMap<String, BigDecimal>> productDiscountMultiplier = new HashMap<>();
    HashMap<String, HashMap<String, QualifiedOrderItem>> perProductDiscountMultiplier = new HashMap<>();
    HashMap<String, HashMap<String, BigDecimal>> brandDiscountMultiplier = new HashMap<>();
    HashMap<String, HashMap<String, BigDecimal>> principalDiscountMultiplier = new HashMap<>();
    HashMap<String, HashMap<String, BigDecimal>> productFamilyDiscountMultiplier = new HashMap<>();
    /**
     * Cash discounts gathered through the multiplier calls. updateDiscountMultiplier replaces it
     * with a new map at its start, and getTotalCashDiscount and getAppliedCashDiscounts read its
     * values.
     */
    HashMap<String, CashDiscount> cashDiscount = new HashMap<>();
    /**
     * City or municipality of the visit's branch, read in the constructor and used as the key for
     * loading area discounts.
     */
    String mAreaDiscountsCityMunicipality = "";
    /**
     * Grand total passed through the multiplier calls. Each call receives the current value and
     * its return value replaces it, so the order of those calls changes what later ones start
     * from.
     */
    BigDecimal grandTotalWithTax = BigDecimal.ZERO;

    DbModelOfMixedDiscounts dbModelOfMixedDiscounts;
    DbModelMixedPurchaseMultipleDiscounts dbModelMixedPurchaseMultipleDiscounts;
    List<NewAccountDiscount> newAccountDiscount;
    List<Discount> mAreaDiscounts;

    Visit mVisit;
    /**
     * Readable database opened in the constructor and used by calculatePerProductDiscount.
     * updateDiscounts opens and uses a local handle of its own instead.
     */
    SQLiteDatabase db;

    /**
     * Loads every discount kind for the visit once. The same discount objects are reused across
     * updateDiscounts calls, which only rewrite the amounts held inside them.
     */
    public DiscountController(Context context, Visit visit) {
        RenbedorDatabase databaseInstance = RenbedorDatabase.getInstance(context);
        db = databaseInstance.getReadableDatabase();

        this.mVisit = visit;
        mProductDiscounts = DbModelOfDiscounts.getProductDiscounts(db, visit);
        mBrandDiscounts = DbModelOfDiscounts.getBrandDiscounts(db, this.mVisit);
        mProductFamilyDiscounts = DbModelOfDiscounts.getProductFamilyDiscounts(db, this.mVisit);
        mPrincipalDiscounts = DbModelOfDiscounts.getPrincipalDiscounts(db, this.mVisit);
        mBranchDiscounts = DbModelOfDiscounts.getBranchDiscounts(db, this.mVisit);
        mAccountDiscounts = DbModelOfDiscounts.getAccountDiscounts(db, this.mVisit);
        mAccountClassificationDiscounts = DbModelOfDiscounts.getAccountClassificationDiscounts(db, this.mVisit);
        mFirstTimePurchaseDiscounts = DbModelOfDiscounts.getFirstTimePurchaseDiscounts(db, this.mVisit);
        // The salesman discount starts as an empty Discount so updateSalesmanDiscount and
        // getTotalDiscountValue can read it before any is set.
        mSalesmanDiscount = new Discount();
        mProductFamilyAccountDiscounts = DbModelOfDiscounts.getProductFamilyAccountDiscounts(db, this.mVisit);
        dbModelOfMixedDiscounts = new DbModelOfMixedDiscounts();
        mixedProductDiscount = dbModelOfMixedDiscounts.getMixedProductDiscounts(db, visit);
        // Both lists start empty so updateDiscounts can clear them and copy into them without null
        // checks.
        appliedMixedProductDiscount = new ArrayList<>();
        prevAppliedMixedProductDiscount = new ArrayList<>();

        dbModelMixedPurchaseMultipleDiscounts = new DbModelMixedPurchaseMultipleDiscounts(db, mVisit);
        mixedPurchaseMultipleDiscount = dbModelMixedPurchaseMultipleDiscounts.getMixedPurchaseMultipleDiscount();

        newAccountDiscount = DbModelOfNewAccountDiscount.Companion.getNewAccountBrandDiscount(db, visit);
        // The branch city must be read before the area discounts, because they are looked up by
        // it.
        mAreaDiscountsCityMunicipality = DbModelOfDiscounts.getBranchCity(this.mVisit, db);
        mAreaDiscounts = DbModelOfDiscounts.getAreaDiscounts(db, this.mAreaDiscountsCityMunicipality);
    }

    /**
     * Loads the per-product discount assignments, replacing the empty map set at construction.
     * Until this runs, the per-product loop in updateDiscounts, the per-product multiplier and
     * getTotalPerProductDiscountValue all find nothing.
     */
    public void calculatePerProductDiscount() {
        mPerProductDiscounts = DbModelOfDiscounts.getPerProductDiscountAssignments(db);
    }

    /**
     * Recomputes the salesman discount against the given subtotal. It must be called again after
     * the subtotal changes, because nothing else in this class refreshes the value.
     */
    public void updateSalesmanDiscount(BigDecimal subTotal) {
        mSalesmanDiscount.valueBeforeDiscount = subTotal;
        // The subtotal is multiplied by the percentage and then divided by 100 exactly, so 7.5
        // on a subtotal of 1000 yields 75.
        // Amount-based discounts take value as it is and ignore the subtotal.
        mSalesmanDiscount.subTotalDiscount = mSalesmanDiscount.amountBased ? mSalesmanDiscount.value : mSalesmanDiscount.valueBeforeDiscount.multiply
                (mSalesmanDiscount.value).divide(new BigDecimal(100));
    }

    /**
     * Stores the grand total the multiplier calls start from. Set it before updateDiscounts when
     * the multiplier setting is on, since those calls read the field and then overwrite it.
     */
    public void setGrandTotalWithTax(BigDecimal currentTotal) {
        grandTotalWithTax = currentTotal;
    }

    /**
     * Recalculates every discount for the given order lines. It groups the lines, evaluates mixed,
     * mixed-purchase and new-account discounts, then runs the level discounts in a fixed order:
     * first-time purchase, per-product, product, brand, family, family account, principal, branch,
     * account, classification and area. The order matters because most base totals subtract
     * subtotals already set by earlier levels. transactionType must be non-null, since equals is
     * called on it.
     */
    public void updateDiscounts(Context context, List<? extends DiscountProduct> orderList, String transactionType) {
        // This local handle shadows the db field for the rest of the method, so every
        // historical-order and new-account query below uses it.
        RenbedorDatabase databaseInstance = RenbedorDatabase.getInstance(context);
        SQLiteDatabase db = databaseInstance.getReadableDatabase();

        // The settings are read on every call, so a changed setting takes effect at the next
        // recalculation.
        automaticDiscount = GeneralSettingsTable.getSettings(context, "automatic_discount", true);
        discountMultiplier = GeneralSettingsTable.getSettings(context, "discount_multiplier", false);
        modeOfPaymentEnable = GeneralSettingsTable.getSettings(context, "mode_of_payment_vaof", false);
        cashDiscountValue = GeneralSettingsTable.getSettings(context, "cash_discount", 0);

        // The grouping maps are rebuilt from scratch, so lines removed from the order since the
        // last call no longer count toward any key.
        mProductDiscountProducts = new HashMap<>();
        mBrandDiscountProducts = new HashMap<>();
        mProductFamilyDiscountProducts = new HashMap<>();
        mPrincipalDiscountProducts = new HashMap<>();
        // The copy is taken before the loop. Lines skipped below therefore still count in the
        // whole-order totals and in the branch, account, classification and area evaluations.
        mAllDiscountProducts = new ArrayList<>(orderList);
        mProductCategoryDiscountProducts = new HashMap<>();
        for (DiscountProduct orderItem : mAllDiscountProducts) {
            // Unit-of-measure lines without a product are left out of every grouping map, though
            // they stay in mAllDiscountProducts.
            if (orderItem instanceof VaofProductUnitOfMeasure && ((VaofProductUnitOfMeasure)orderItem).product == null) continue;

            // Each line joins one list per key: its product code, brand, product family and
            // principal. For example, lines P1 and P2 of brand B give a brand entry B -> [P1, P2]
            // and two single-line product entries.
            if (!mProductDiscountProducts.containsKey(orderItem.getProductCode())) {
                List<DiscountProduct> productDiscountItems = new ArrayList<>();
                productDiscountItems.add(orderItem);
                mProductDiscountProducts.put(orderItem.getProductCode(), productDiscountItems);
            } else {
                mProductDiscountProducts.get(orderItem.getProductCode()).add(orderItem);
            }

            if (!mBrandDiscountProducts.containsKey(orderItem.getBrand())) {
                List<DiscountProduct> brandDiscountItems = new ArrayList<>();
                brandDiscountItems.add(orderItem);
                mBrandDiscountProducts.put(orderItem.getBrand(), brandDiscountItems);
            } else {
                mBrandDiscountProducts.get(orderItem.getBrand()).add(orderItem);
            }

            if (!mProductFamilyDiscountProducts.containsKey(orderItem.getProductFamily())) {
                List<DiscountProduct> productFamilyDiscountItems = new ArrayList<>();
                productFamilyDiscountItems.add(orderItem);
                mProductFamilyDiscountProducts.put(orderItem.getProductFamily(), productFamilyDiscountItems);
            } else {
                mProductFamilyDiscountProducts.get(orderItem.getProductFamily()).add(orderItem);
            }

            if (!mPrincipalDiscountProducts.containsKey(orderItem.getPrincipal())) {
                List<DiscountProduct> principalDiscountItems = new ArrayList<>();
                principalDiscountItems.add(orderItem);
                mPrincipalDiscountProducts.put(orderItem.getPrincipal(), principalDiscountItems);
            } else {
                mPrincipalDiscountProducts.get(orderItem.getPrincipal()).add(orderItem);
            }

            // Category grouping skips lines with no category, so such lines never count toward a
            // category-based new-account discount.
            if (orderItem.getCategory() != null && !orderItem.getCategory().isEmpty()) {
                if (!mProductCategoryDiscountProducts.containsKey(orderItem.getCategory())) {
                    List<DiscountProduct> productCategoryDiscountItems = new ArrayList<>();
                    productCategoryDiscountItems.add(orderItem);
                    mProductCategoryDiscountProducts.put(orderItem.getCategory(), productCategoryDiscountItems);
                } else {
                    mProductCategoryDiscountProducts.get(orderItem.getCategory()).add(orderItem);
                }
            }
        }

        // Cleared first so that mixed discounts which no longer qualify drop out of the applied
        // list.
        appliedMixedProductDiscount.clear();

        for(MixedDiscount productDiscount : mixedProductDiscount) {
            // Products are matched against the full order list, including the lines the grouping
            // loop skipped.
            List<OrderToEvaluate> orders = dbModelOfMixedDiscounts.getProductToEvaluate(productDiscount.getProductCondition(), productDiscount.getUom(), orderList);
            List<MixedDiscount> discountList = dbModelOfMixedDiscounts.evaluateMixedDiscount(orders, productDiscount);

            // In manual van_account_item mode, the choices from last time are copied onto the new
            // evaluation with the same name. The inner break stops at the first name match, so a
            // name appearing twice in the new list only restores the first.
            if (!automaticDiscount && transactionType.equals("van_account_item")) {
                for (MixedDiscount prevAppliedMixedDiscount : prevAppliedMixedProductDiscount) {
                    for (MixedDiscount mixedProductDiscount : discountList) {
                        if (prevAppliedMixedDiscount.getName().equals(mixedProductDiscount.getName())) {
                            mixedProductDiscount.setSelectedDiscount(prevAppliedMixedDiscount.getSelectedDiscount());
                            mixedProductDiscount.discountValue = prevAppliedMixedDiscount.discountValue;
                            mixedProductDiscount.setSubManualTotalDiscount(prevAppliedMixedDiscount.getSubManualTotalDiscount());
                            break;
                        }
                    }
                }
            }

            // Only evaluations that returned discounts are added to the applied list.
            if (!discountList.isEmpty()) {
                appliedMixedProductDiscount.addAll(discountList);
            }
        }

        // The snapshot is replaced only after every mixed discount has been evaluated. The next
        // call therefore restores from this round's choices rather than from older ones.
        if(!automaticDiscount && transactionType.equals("van_account_item")){
            prevAppliedMixedProductDiscount.clear();
            prevAppliedMixedProductDiscount.addAll(appliedMixedProductDiscount);
        }

        // Recomputes each applied mixed discount's base value from current prices.
        for (MixedDiscount mixedDiscount: appliedMixedProductDiscount){
            BigDecimal orderTotal = BigDecimal.ZERO;
            // Reset to zero so a discount whose products are no longer ordered ends with a zero
            // base.
            mixedDiscount.valueBefore = BigDecimal.ZERO;

            // For each applied product, the first order line with the same product code and the
            // discount's UOM adds price with tax times the applied quantity. isFound makes any
            // later matching line add nothing. Example: price 50 with applied quantity 3 gives
            // 150, and a second product at 40 times 2 brings valueBefore to 230. A product with no
            // matching line adds nothing.
            for(AppliedProducts productItem : mixedDiscount.getAppliedProduct()){
                boolean isFound = false;

                for (DiscountProduct orderItem : orderList) {
                    if (!isFound) {
                        if (orderItem.getProductCode().equals(productItem.getProductCode())
                                && orderItem.getUom().equals(mixedDiscount.getUom())) {
                            orderTotal = orderTotal.add(orderItem.getPriceWithTax().multiply(BigDecimal.valueOf(productItem.getQuantity())));
                            mixedDiscount.valueBefore = orderTotal;
                            isFound = true;
                        }
                    }
                }
            }

            BigDecimal discountValue;
            BigDecimal valueBefore = mixedDiscount.valueBefore;

            // Type 1 is a percentage. The value is divided by 100 and rounded half-up to four
            // decimal places before multiplying, so 12.5 becomes 0.1250 and a base of 230 gives
            // 28.75. Any other type uses the value as a fixed amount, whatever valueBefore is.
            if (mixedDiscount.getDiscountType() == 1) {
                discountValue = valueBefore.multiply(mixedDiscount.value.divide(new BigDecimal(100), 4, BigDecimal.ROUND_HALF_UP));
            } else {
                discountValue = mixedDiscount.value;
            }
            // In manual van_account_item mode the result goes only to the manual total, and the
            // applied value stays as restored above; it counts once its checkbox copies it in. In
            // every other case it becomes the applied value directly.
            if (transactionType.equals("van_account_item") && !automaticDiscount) {
                mixedDiscount.setSubManualTotalDiscount(discountValue);
            }else{
                mixedDiscount.discountValue = discountValue;
            }
        }

        // Mixed Multiple Purchase Evaluation
        HashMap<String, Integer> productQuantityMap = new HashMap<>();
        for (MixedPurchaseMultipleDiscount mpDiscount : mixedPurchaseMultipleDiscount){
            // Get Products to Evaluate from Order List
            List<com.renbedor.android.mixed_purchase_multiple_discounts.OrderToEvaluate> products = dbModelMixedPurchaseMultipleDiscounts.productToEvaluate(
                    orderList,
                    mpDiscount,
                    productQuantityMap);

            // With no matching products in manual van_account_item mode, the manual total, value
            // and selection are reset before evaluation, so an earlier selection is not carried
            // over.
            if (transactionType.equals("van_account_item") && !automaticDiscount && products.isEmpty()){
                mpDiscount.setSubManualTotalDiscount(BigDecimal.ZERO);
                mpDiscount.setDiscountValue(BigDecimal.ZERO);
                mpDiscount.setSelectedDiscount(false);
            }

            dbModelMixedPurchaseMultipleDiscounts.evaluateDiscount(
                    products,
                    mpDiscount,
                    productQuantityMap,
                    transactionType,
                    automaticDiscount);
        }

        // New Account Discount Calculation
        boolean isPotential = mVisit != null && mVisit.getIsPotential();
        for (NewAccountDiscount newAccountDiscount : newAccountDiscount){
            boolean isValid  = false;
            boolean isApplied = false;

            // The validity period and the availment limit are checked in the database only for
            // potential accounts. The branch and account codes fall back to empty strings without
            // a visit.
            if(isPotential){
                String accountCode = mVisit != null ? mVisit.getAccountCode() : "";
                String branchCode = mVisit != null ? mVisit.getBranchCode() : "";
                isValid = DbModelOfNewAccountDiscount.Companion.daysOfValidity(db, accountCode, branchCode, newAccountDiscount.getDaysOfValidity());
                isApplied = DbModelOfNewAccountDiscount.Companion.availment(db, accountCode, branchCode, newAccountDiscount.getCode(), newAccountDiscount.getMaximumAvailment());
            }

            // All three conditions must hold; otherwise this call leaves the discount's amounts as
            // they were.
            if(isPotential && isValid && isApplied){
                BigDecimal subTotal  = BigDecimal.ZERO;
                List<String> countedKeys = new ArrayList<>();
                // Both amounts are zeroed before the subtotal is built again from the current
                // order.
                newAccountDiscount.setValueBeforeDiscount(BigDecimal.ZERO);
                newAccountDiscount.setSubTotalDiscount(BigDecimal.ZERO);
                for(DiscountProduct orderItem : orderList){
                    // The key depends on the condition type: the line's category, brand or product
                    // code.
                    String key = getProductCondition(newAccountDiscount.getConditionType(), orderItem);

                    // The amount added for a matching key is the total of every order line with
                    // that key, not only this line's value.
                    if (newAccountDiscount.getProductListCondition().contains(key)){
                        for (String keyItem : newAccountDiscount.getProductListCondition()){
                            if(keyItem.equals(key)){
                                // For category and brand conditions each matching key adds to the
                                // subtotal once. Later lines of a key already counted break out
                                // before adding. Example: a line in category A worth 300 followed
                                // by one in category B worth 200 gives 500. Product conditions
                                // (type 2) add on every match.
                                if (newAccountDiscount.getConditionType() != DbModelOfNewAccountDiscount.PRODUCT_CODE && countedKeys.contains(keyItem)){
                                    break;
                                }
                                countedKeys.add(keyItem);
                                subTotal = subTotal.add(getNewAccountDiscountSubTotal(newAccountDiscount.getConditionType(), keyItem));
                            }
                        }
                    }
                }

                // The discount sets its own amounts from the subtotal, the transaction type and
                // the automatic setting.
                newAccountDiscount.updateSubTotalNewAccountDiscount(newAccountDiscount, subTotal, transactionType, this.automaticDiscount);
            }
        }

        // First Time Purchase Discounts
        for (Map.Entry<String, List<Discount>> entry : mFirstTimePurchaseDiscounts.entrySet()) {
            // The base is the raw total of the product's lines, with nothing deducted, because
            // these discounts run first.
            BigDecimal productTotal = getFirstTimePurchaseProductOrdersValueTotal(entry.getKey());
            BigDecimal discountTotal = BigDecimal.ZERO;
            // Within one product, each discount gets the total less what the earlier ones gave.
            // With 1000 and a first discount of 100, the second sees 900. The lines passed are a
            // copy, or null when the product is not in the order.
            for (Discount discount : entry.getValue()) {
                List<DiscountProduct> discountProducts = mProductDiscountProducts.containsKey(entry.getKey()) ? new ArrayList<>(mProductDiscountProducts.get(entry.getKey())) : null;
                discount.updateSubTotalDiscountByVolume(discountProducts, productTotal.subtract(discountTotal), this.automaticDiscount, transactionType);
                discountTotal = discountTotal.add(discount.subTotalDiscount);
            }
        }

        // The multiplier maps are built here: after first-time-purchase discounts, whose subtotals
        // feed the product totals, and before the levels that look the maps up.
        if (discountMultiplier) updateDiscountMultiplier();

        // Per Product Discounts
        for (Map.Entry<String, List<Discount>> entry : mPerProductDiscounts.entrySet()) {
            // Product total less the first-time-purchase discounts set just above.
            BigDecimal productTotal = getProductOrdersValueTotal(entry.getKey());
            BigDecimal discountTotal = BigDecimal.ZERO;
            for (Discount discount : entry.getValue()) {
                List<DiscountProduct> discountProducts = mProductDiscountProducts.containsKey(entry.getKey()) ? new ArrayList<>(mProductDiscountProducts.get(entry.getKey())) : null;
                if (discountMultiplier) {
                    applyPerProductSubTotalMultiplier(discountProducts,  perProductDiscountMultiplier, discount, productTotal);
                }
                discountTotal = discountTotal.add(discount.subTotalDiscount);
            }
        }


        // Product Discounts
        for (Map.Entry<String, List<Discount>> entry : mProductDiscounts.entrySet()) {
            // The base is the product's lines less its first-time-purchase discounts, so that step
            // must run first.
            BigDecimal productTotal = getProductOrdersValueTotal(entry.getKey());
            BigDecimal discountTotal = BigDecimal.ZERO;
            for (Discount discount : entry.getValue()) {
                List<DiscountProduct> discountProducts = mProductDiscountProducts.containsKey(entry.getKey()) ? new ArrayList<>(mProductDiscountProducts.get(entry.getKey())) : null;
                BigDecimal volumeValueTotalByMonths = productTotal;
                // History is added only when the product is in the order and cumulativeMonths is
                // positive, which isDiscountValid also requires. Historical orders go into the
                // copy, so the grouping maps are not changed. volumeValueTotalByMonths then
                // becomes the total of current plus historical lines.
                if ((discount.cumulativeMonths > 0 && discountProducts != null) || (isDiscountValid(discount.startDate, discount.endDate, discount.cumulativeMonths) && discountProducts != null)) {
                    discountProducts.addAll(DbModelOfDiscounts.getHistoricalOrdersForDiscount(db, mVisit, transactionType, discount, 0, entry.getKey()));
                    volumeValueTotalByMonths = calculateOrdersValueTotal(discountProducts);
                }
                // In multiplier mode the precomputed map decides the subtotal. Otherwise
                // volume-based discounts get the lines, history included. Value-based ones get
                // both the remaining current total and the remaining total with history.
                if (discountMultiplier) {
                    applySubTotalMultiplier(discountProducts,  productDiscountMultiplier, discount, productTotal, "product_condition_discounts");
                } else {
                    if (discount.volumeBased){
                        discount.updateSubTotalDiscountByVolume(discountProducts, productTotal.subtract(discountTotal), this.automaticDiscount, transactionType);
                    } else {
                        discount.updateSubTotalDiscountByValue(productTotal.subtract(discountTotal), volumeValueTotalByMonths.subtract(discountTotal), discountProducts, this.automaticDiscount, transactionType);
                    }
                }
                // This running total is what gives later discounts in the same list a reduced
                // base.
                discountTotal = discountTotal.add(discount.subTotalDiscount);
            }
        }

        // Brand Discounts
        for (Map.Entry<String, List<Discount>> entry : mBrandDiscounts.entrySet()) {
            // The brand total is the brand's lines less the product discounts on them, so product
            // discounts must already be set.
            BigDecimal brandTotal = getBrandOrdersValueTotal(entry.getKey());
            BigDecimal discountTotal = BigDecimal.ZERO;
            for (Discount discount : entry.getValue()) {
                List<DiscountProduct> discountProducts = mBrandDiscountProducts.containsKey(entry.getKey()) ? new ArrayList<>(mBrandDiscountProducts.get(entry.getKey())) : null;
                BigDecimal volumeValueTotalByMonths = brandTotal;
                if ((discount.cumulativeMonths > 0 && discountProducts != null) || (isDiscountValid(discount.startDate, discount.endDate, discount.cumulativeMonths) && discountProducts != null)) {
                    // Same history rule as for product discounts, with the level code and key used
                    // for brands.
                    discountProducts.addAll(DbModelOfDiscounts.getHistoricalOrdersForDiscount(db, mVisit, transactionType, discount, 1, entry.getKey()));
                    volumeValueTotalByMonths = calculateOrdersValueTotal(discountProducts);
                }
                if (discountMultiplier) {
                    applySubTotalMultiplier(discountProducts,  brandDiscountMultiplier, discount, brandTotal, "brand_condition_discounts");
                } else {
                    if (discount.volumeBased){
                        discount.updateSubTotalDiscountByVolume(discountProducts, brandTotal.subtract(discountTotal), this.automaticDiscount, transactionType);
                    } else {
                        discount.updateSubTotalDiscountByValue(brandTotal.subtract(discountTotal), volumeValueTotalByMonths.subtract(discountTotal), discountProducts, this.automaticDiscount, transactionType);
                    }
                }
                discountTotal = discountTotal.add(discount.subTotalDiscount);
            }
        }

        // Product Family Discounts
        for (Map.Entry<String, List<Discount>> entry : mProductFamilyDiscounts.entrySet()) {
            // The family total is the family's lines less the product discounts on them.
            BigDecimal familyTotal = getProductFamilyOrdersValueTotal(entry.getKey());
            BigDecimal discountTotal = BigDecimal.ZERO;
            for (Discount discount : entry.getValue()) {
                List<DiscountProduct> discountProducts = mProductFamilyDiscountProducts.containsKey(entry.getKey()) ? new ArrayList<>(mProductFamilyDiscountProducts.get(entry.getKey())) : null;
                BigDecimal volumeValueTotalByMonths = familyTotal;
                if ((discount.cumulativeMonths > 0 && discountProducts != null) || (isDiscountValid(discount.startDate, discount.endDate, discount.cumulativeMonths) && discountProducts != null)) {
                    discountProducts.addAll(DbModelOfDiscounts.getHistoricalOrdersForDiscount(db, mVisit, transactionType, discount, 7, entry.getKey()));
                    volumeValueTotalByMonths = calculateOrdersValueTotal(discountProducts);
                }
                if (discountMultiplier) {
                    applySubTotalMultiplier(discountProducts,  productFamilyDiscountMultiplier, discount, familyTotal, "product_family_condition_discounts");
                } else {
                    if (discount.volumeBased){
                        discount.updateSubTotalDiscountByVolume(discountProducts, familyTotal.subtract(discountTotal), this.automaticDiscount, transactionType);
                    } else {
                        discount.updateSubTotalDiscountByValue(familyTotal.subtract(discountTotal), volumeValueTotalByMonths.subtract(discountTotal), discountProducts, this.automaticDiscount, transactionType);
                    }
                }
                discountTotal = discountTotal.add(discount.subTotalDiscount);
            }
        }

        // Product Family Account Discounts
        for (Map.Entry<String, List<Discount>> entry : mProductFamilyAccountDiscounts.entrySet()) {
            // The base is still the family's lines less product discounts, but the lines handed to
            // the discount are the whole order. No multiplier and no automatic setting are applied
            // at this level.
            BigDecimal familyAccountTotal = getProductFamilyOrdersValueTotal(entry.getKey());
            BigDecimal discountTotal = BigDecimal.ZERO;
            for (Discount discount : entry.getValue()) {
                // Work on a copy so historical orders do not end up in the current order list
                List<DiscountProduct> discountProducts = mAllDiscountProducts != null ? new ArrayList<>(mAllDiscountProducts) : null;
                BigDecimal volumeValueTotalByMonths = familyAccountTotal;
                if ((discount.cumulativeMonths > 0 && discountProducts != null) || (isDiscountValid(discount.startDate, discount.endDate, discount.cumulativeMonths) && discountProducts != null)) {
                    discountProducts.addAll(DbModelOfDiscounts.getHistoricalOrdersForDiscount(db, mVisit, transactionType, discount, 8, entry.getKey()));
                    volumeValueTotalByMonths = calculateOrdersValueTotal(discountProducts);
                }
                if (discount.volumeBased){
                    discount.updateSubTotalDiscountByVolumeForFamily(discountProducts, familyAccountTotal.subtract(discountTotal));
                } else {
                    discount.updateSubTotalDiscountByValueForFamily(familyAccountTotal.subtract(discountTotal), volumeValueTotalByMonths.subtract(discountTotal), discountProducts);
                }
                discountTotal = discountTotal.add(discount.subTotalDiscount);
            }
        }

        // Principal Discounts
        for (Map.Entry<String, List<Discount>> entry : mPrincipalDiscounts.entrySet()) {
            // The principal total subtracts brand, family, product and first-time-purchase
            // discounts found among its lines, so all those levels must run before this one.
            BigDecimal principalTotal = getPrincipalOrdersValueTotal(entry.getKey());
            BigDecimal discountTotal = BigDecimal.ZERO;
            for (Discount discount : entry.getValue()) {
                List<DiscountProduct> discountProducts = mPrincipalDiscountProducts.containsKey(entry.getKey()) ? new ArrayList<>(mPrincipalDiscountProducts.get(entry.getKey())) : null;
                BigDecimal volumeValueTotalByMonths = principalTotal;
                if ((discount.cumulativeMonths > 0 && discountProducts != null) || (isDiscountValid(discount.startDate, discount.endDate, discount.cumulativeMonths) && discountProducts != null)) {
                    discountProducts.addAll(DbModelOfDiscounts.getHistoricalOrdersForDiscount(db, mVisit, transactionType, discount, 2, entry.getKey()));
                    volumeValueTotalByMonths = calculateOrdersValueTotal(discountProducts);
                }
                if (discountMultiplier) {
                    applySubTotalMultiplier(discountProducts,  principalDiscountMultiplier, discount, principalTotal, "principal_condition_discounts");
                } else {
                    if (discount.volumeBased) {
                        discount.updateSubTotalDiscountByVolume(discountProducts, principalTotal.subtract(discountTotal), this.automaticDiscount, transactionType);
                    } else {
                        discount.updateSubTotalDiscountByValue(principalTotal.subtract(discountTotal), volumeValueTotalByMonths.subtract(discountTotal), discountProducts, this.automaticDiscount, transactionType);
                    }
                }
                discountTotal = discountTotal.add(discount.subTotalDiscount);
            }
        }

        // Branch Discounts
        BigDecimal branchTotal = getBranchOrdersValueTotal();
        BigDecimal discountTotal = BigDecimal.ZERO;
        for (Discount branchDiscount : mBranchDiscounts) {
            List<DiscountProduct> discountProducts = new ArrayList<>(mAllDiscountProducts);
            BigDecimal volumeValueTotalByMonths = branchTotal;
            if (branchDiscount.cumulativeMonths > 0 || isDiscountValid(branchDiscount.startDate, branchDiscount.endDate, branchDiscount.cumulativeMonths)) {
                // Branch, account and classification history reads codes from mVisit, so it must
                // be non-null whenever that history is requested.
                discountProducts.addAll(DbModelOfDiscounts.getHistoricalOrdersForDiscount(db, mVisit, transactionType, branchDiscount, 5, mVisit.getBranchCode()));
                volumeValueTotalByMonths = calculateOrdersValueTotal(discountProducts);
            }
            // In multiplier mode the discount returns a new grand total, which replaces the field
            // before the next discount.
            if (discountMultiplier){
                BigDecimal runningTotal = branchTotal.subtract(discountTotal);
                grandTotalWithTax = branchDiscount.updateSubTotalVolumeDiscountMultiplier(discountProducts, runningTotal, cashDiscount, cashDiscountValue, modeOfPaymentEnable, grandTotalWithTax);
            } else {
                if (branchDiscount.volumeBased) {
                    branchDiscount.updateSubTotalDiscountByVolume(discountProducts, branchTotal.subtract(discountTotal), this.automaticDiscount, transactionType);
                } else {
                    branchDiscount.updateSubTotalDiscountByValue(branchTotal.subtract(discountTotal), volumeValueTotalByMonths.subtract(discountTotal), discountProducts, this.automaticDiscount, transactionType);
                }
            }
            discountTotal = discountTotal.add(branchDiscount.subTotalDiscount);
        }
        // The account and classification multipliers run on the branch total less the branch discounts
        BigDecimal branchDiscountTotal = discountTotal;

        // Account Discounts
        BigDecimal accountTotal = getAccountOrdersValueTotal();
        discountTotal = BigDecimal.ZERO;
        for (Discount accountDiscount : mAccountDiscounts) {
            List<DiscountProduct> discountProducts = new ArrayList<>(mAllDiscountProducts);
            BigDecimal volumeValueTotalByMonths = accountTotal;
            if (accountDiscount.cumulativeMonths > 0 || isDiscountValid(accountDiscount.startDate, accountDiscount.endDate, accountDiscount.cumulativeMonths)) {
                discountProducts.addAll(DbModelOfDiscounts.getHistoricalOrdersForDiscount(db, mVisit, transactionType, accountDiscount, 3, mVisit.getAccountCode()));
                volumeValueTotalByMonths = calculateOrdersValueTotal(discountProducts);
            }
            if (discountMultiplier) {
                BigDecimal runningTotal = branchTotal.subtract(branchDiscountTotal);
                grandTotalWithTax = accountDiscount.updateSubTotalVolumeDiscountMultiplier(discountProducts, runningTotal, cashDiscount, cashDiscountValue, modeOfPaymentEnable, grandTotalWithTax);
            } else {
                if (accountDiscount.volumeBased) {
                    accountDiscount.updateSubTotalDiscountByVolume(discountProducts, accountTotal.subtract(discountTotal), this.automaticDiscount, transactionType);
                } else {
                    accountDiscount.updateSubTotalDiscountByValue(accountTotal.subtract(discountTotal), volumeValueTotalByMonths.subtract(discountTotal), discountProducts, this.automaticDiscount, transactionType);
                }
            }
            discountTotal = discountTotal.add(accountDiscount.subTotalDiscount);
        }

        // Account Classification Discounts
        BigDecimal accountClassificationTotal = getAllOrderValueTotal();
        discountTotal = BigDecimal.ZERO;
        for (Discount classificationDiscount : mAccountClassificationDiscounts) {
            List<DiscountProduct> discountProducts = new ArrayList<>(mAllDiscountProducts);
            BigDecimal volumeValueTotalByMonths = accountClassificationTotal;
            if (classificationDiscount.cumulativeMonths > 0 || isDiscountValid(classificationDiscount.startDate, classificationDiscount.endDate, classificationDiscount.cumulativeMonths)) {
                // The account classification id is passed to the history query as a string key.
                discountProducts.addAll(DbModelOfDiscounts.getHistoricalOrdersForDiscount(db, mVisit, transactionType, classificationDiscount, 4, String.valueOf(mVisit.getAccountClassificationId())));
                volumeValueTotalByMonths = calculateOrdersValueTotal(discountProducts);
            }
            if (discountMultiplier) {
                BigDecimal runningTotal = branchTotal.subtract(branchDiscountTotal);
                grandTotalWithTax = classificationDiscount.updateSubTotalVolumeDiscountMultiplier(discountProducts, runningTotal, cashDiscount, cashDiscountValue, modeOfPaymentEnable, grandTotalWithTax);
            } else {
                if (classificationDiscount.volumeBased) {
                    classificationDiscount.updateSubTotalDiscountByVolume(discountProducts, accountClassificationTotal.subtract(discountTotal), this.automaticDiscount, transactionType);
                } else {
                    classificationDiscount.updateSubTotalDiscountByValue(accountClassificationTotal.subtract(discountTotal), volumeValueTotalByMonths.subtract(discountTotal), discountProducts, this.automaticDiscount, transactionType);
                }
            }
            discountTotal = discountTotal.add(classificationDiscount.subTotalDiscount);
        }

        // Area Discounts
        branchTotal = getBranchOrdersValueTotal();
        discountTotal = BigDecimal.ZERO;
        for (Discount areaDiscount : mAreaDiscounts) {
            ArrayList<DiscountProduct> discountProducts = new ArrayList<>(mAllDiscountProducts);
            if (areaDiscount.volumeBased) {
                areaDiscount.updateSubTotalDiscountByVolume(discountProducts, branchTotal.subtract(discountTotal), this.automaticDiscount, transactionType);
            } else {
                areaDiscount.updateSubTotalDiscountByValue(branchTotal.subtract(discountTotal), branchTotal.subtract(discountTotal), discountProducts, this.automaticDiscount, transactionType);
            }
            discountTotal = discountTotal.add(areaDiscount.subTotalDiscount);
        }

        BigDecimal orderTotalAmount = BigDecimal.ZERO;
        for (DiscountProduct order : mAllDiscountProducts) {
            orderTotalAmount = orderTotalAmount.add(order.getPriceWithTax());
        }
    }

    /**
     * Builds the five multiplier maps in the order per-product, product, brand, principal, family.
     * Each call starts from the grand total returned by the one before, and they all share the new
     * cashDiscount map. Reordering them therefore changes the resulting totals.
     */
    private void updateDiscountMultiplier() {
        cashDiscount = new HashMap<>();
        Pair<HashMap<String, HashMap<String, QualifiedOrderItem>>, BigDecimal> perProductDiscountResult = new DiscountMultiplier().updatePerProductDiscountMultiplier(mPerProductDiscounts,mProductDiscountProducts,cashDiscount, cashDiscountValue, modeOfPaymentEnable, grandTotalWithTax);
        perProductDiscountMultiplier = perProductDiscountResult.getFirst();
        grandTotalWithTax = perProductDiscountResult.getSecond();

        Pair<HashMap<String, HashMap<String, BigDecimal>>, BigDecimal> productDiscountResult = new DiscountMultiplier().updateDiscountMultiplier(mProductDiscounts, mProductDiscountProducts, cashDiscount, cashDiscountValue, modeOfPaymentEnable, grandTotalWithTax);
        productDiscountMultiplier = productDiscountResult.getFirst();
        grandTotalWithTax = productDiscountResult.getSecond();

        Pair<HashMap<String, HashMap<String, BigDecimal>>, BigDecimal> brandDiscountResult = new DiscountMultiplier().updateDiscountMultiplier(mBrandDiscounts, mBrandDiscountProducts, cashDiscount, cashDiscountValue, modeOfPaymentEnable, grandTotalWithTax);
        brandDiscountMultiplier = brandDiscountResult.getFirst();
        grandTotalWithTax = brandDiscountResult.getSecond();

        Pair<HashMap<String, HashMap<String, BigDecimal>>, BigDecimal> principalDiscountResult = new DiscountMultiplier().updateDiscountMultiplier(mPrincipalDiscounts, mPrincipalDiscountProducts, cashDiscount, cashDiscountValue, modeOfPaymentEnable, grandTotalWithTax);
        principalDiscountMultiplier = principalDiscountResult.getFirst();
        grandTotalWithTax = principalDiscountResult.getSecond();

        Pair<HashMap<String, HashMap<String, BigDecimal>>, BigDecimal> productFamilyDiscountResult = new DiscountMultiplier().updateDiscountMultiplier(mProductFamilyDiscounts, mProductFamilyDiscountProducts, cashDiscount, cashDiscountValue, modeOfPaymentEnable, grandTotalWithTax);
        productFamilyDiscountMultiplier = productFamilyDiscountResult.getFirst();
        grandTotalWithTax = productFamilyDiscountResult.getSecond();
    }

    /**
     * Sets a discount's subtotal from a multiplier map. The subtotal is zero when there are no
     * lines, no map, or no entry for the discount's code. Otherwise the entry is applied, with
     * columnId passed along.
     */
    private void applySubTotalMultiplier(List<DiscountProduct> productDiscountProducts, HashMap<String, HashMap<String, BigDecimal>> productDiscountMultiplier, Discount discount, BigDecimal valueBeforeDiscount, String columnId) {
        if (productDiscountProducts == null || productDiscountProducts.isEmpty() || productDiscountMultiplier == null || productDiscountMultiplier.isEmpty()) {
            discount.updateSubTotalDiscountToZero();
            return;
        }

        HashMap<String, BigDecimal> productCodeToUomToTotalPurchase = productDiscountMultiplier.get(discount.code);
        if (productCodeToUomToTotalPurchase != null) {
            discount.updateSubTotalDiscountMultiplier(productDiscountProducts, valueBeforeDiscount, productCodeToUomToTotalPurchase, columnId);
        }else {
            discount.updateSubTotalDiscountToZero();
        }
    }

    /**
     * Per-product counterpart of applySubTotalMultiplier. It reads qualified order items instead
     * of amounts and passes no column id, but zeroes the subtotal under the same conditions.
     */
    private void applyPerProductSubTotalMultiplier(List<DiscountProduct> productDiscountProducts, HashMap<String, HashMap<String, QualifiedOrderItem>> perProductDiscountMultiplier, Discount discount, BigDecimal valueBeforeDiscount) {
        if (productDiscountProducts == null || productDiscountProducts.isEmpty() || perProductDiscountMultiplier == null || perProductDiscountMultiplier.isEmpty()) {
            discount.updateSubTotalDiscountToZero();
            return;
        }

        HashMap<String, QualifiedOrderItem> productCodeToUomToTotalPurchase = perProductDiscountMultiplier.get(discount.code);
        if (productCodeToUomToTotalPurchase != null) {
            discount.updatePerProductSubTotalDiscountMultiplier(productDiscountProducts, valueBeforeDiscount,productCodeToUomToTotalPurchase);
        } else {
            discount.updateSubTotalDiscountToZero();
        }
    }

    /**
     * Gives the key of a line for a new-account condition type. Any type other than 0, 1 or 2
     * returns the empty string it started with.
     */
    private String getProductCondition(int conditionType, DiscountProduct orderItem){
        String productCondition = "";

        switch (conditionType){
            case 0: // Product Category
                productCondition =  orderItem.getCategory();
                break;
            case 1: // Product Brand
                productCondition = orderItem.getBrand();
                break;
            case 2: // Product
                productCondition = orderItem.getProductCode();
                break;
        }
        return productCondition;
    }

    /**
     * Subtotal for one new-account key, with the same type numbers. Category and brand totals come
     * net of product discounts, and product totals net of first-time-purchase discounts. Any other
     * type gives zero.
     */
    private BigDecimal getNewAccountDiscountSubTotal(int conditionType, String productCondition){
        BigDecimal subTotal = BigDecimal.ZERO;

        switch (conditionType){
            case 0: // Product Category
                subTotal = getCategoryOrdersValueTotal(productCondition);
                break;
            case 1: // Product Brand
                subTotal = getBrandOrdersValueTotal(productCondition);
                break;
            case 2: // Product
                subTotal = getProductOrdersValueTotal(productCondition);
                break;
        }
        return subTotal;
    }

    /**
     * Returns true only when cutOff is positive and today falls in the window. Date.compareTo
     * gives -1, 0 or 1, so the product is non-negative when today lies between start and end,
     * inclusive. Start before today (-1) and today before end (-1) give 1, so true. A today after
     * the end gives -1, so false. A null or empty start date gives false.
     */
    private boolean isDiscountValid(String startDate, String endDate, int cutOff) {
        if (startDate != null && !startDate.isEmpty()) {
            Date dStartDate = DateTimeUtils.dateStringToDateObject(startDate);
            Date dEndDate = DateTimeUtils.dateStringToDateObject(endDate);
            Date currentDate = DateTimeUtils.dateStringToDateObject(DateTimeUtils.getDate());
            // A null, blank or unreadable end date leaves the window open at the end.
            if (dEndDate == null) return dStartDate.compareTo(currentDate) <= 0 && cutOff > 0;
            return dStartDate.compareTo(currentDate) * currentDate.compareTo(dEndDate) >= 0 && cutOff > 0;
        }
        return false;
    }

    /**
     * Sums the first-time-purchase subtotals across every product key.
     */
    public BigDecimal getTotalFirstTimePurchaseDiscountValue() {
        BigDecimal total = BigDecimal.ZERO;
        for (List<Discount> discountList : mFirstTimePurchaseDiscounts.values()){
            for(Discount discount : discountList) total = total.add(discount.subTotalDiscount);
        }
        return total;
    }

    /**
     * Sums the values of the applied mixed discounts. As a side effect, a null value is replaced
     * with zero on the discount itself.
     */
    public BigDecimal getTotalMixedDiscountValue() {
        BigDecimal total = BigDecimal.ZERO;
        for (MixedDiscount mixedDiscount: appliedMixedProductDiscount){
            BigDecimal value = BigDecimal.ZERO;
            if (mixedDiscount.discountValue != null) value = mixedDiscount.discountValue;
            else mixedDiscount.discountValue = BigDecimal.ZERO;
            total = total.add(value);
        }
        return total;
    }

    public List<MixedDiscount> getAppliedMixedDiscount(){
        return appliedMixedProductDiscount;
    }

    /**
     * Only discounts that have applied products count toward the total.
     */
    public BigDecimal getTotalMixedPurchaseMultipleDiscountValue(){
        BigDecimal total = BigDecimal.ZERO;
        for (MixedPurchaseMultipleDiscount mpDiscount : mixedPurchaseMultipleDiscount){
            if (!mpDiscount.getAppliedProducts().isEmpty()) total = total.add(mpDiscount.getDiscountValue());
        }
        return total;
    }

    public List<MixedPurchaseMultipleDiscount> getAppliedMixedPurchaseMultipleDiscount(){
        return mixedPurchaseMultipleDiscount;
    }

    /**
     * Counts mixed-purchase discounts whose manual total is positive, whether or not they are
     * selected. totalAppliedDiscountCount uses this count.
     */
    public int appliedMixedPurchaseMultipleDiscount(){
        int total = 0;
        for (MixedPurchaseMultipleDiscount mpDiscount : mixedPurchaseMultipleDiscount){
            if (mpDiscount.getSubManualTotalDiscount().compareTo(BigDecimal.ZERO) > 0) total++;
        }
        return total;
    }

    /**
     * This getter and the similar ones below add the subtotals currently held. A checkbox toggle
     * changes those subtotals, so the sums follow manual choices without any recalculation.
     */
    public BigDecimal getTotalProductDiscountValue() {
        BigDecimal total = BigDecimal.ZERO;
        for (List<Discount> discountList : mProductDiscounts.values()) {
            for( Discount discount: discountList) total = total.add(discount.subTotalDiscount);
        }
        return total;
    }

    public BigDecimal getTotalPerProductDiscountValue() {
        BigDecimal total = BigDecimal.ZERO;
        for (List<Discount> discountList : mPerProductDiscounts.values()) {
            for( Discount discount: discountList) total = total.add(discount.subTotalDiscount);
        }
        return total;
    }

    public BigDecimal getTotalBrandDiscountValue() {
        BigDecimal total = BigDecimal.ZERO;
        for (List<Discount> discountList : mBrandDiscounts.values()) {
            for( Discount discount: discountList) total = total.add(discount.subTotalDiscount);
        }
        return total;
    }

    /**
     * Adds whatever subtotal each new-account discount currently holds, including ones this call's
     * conditions left untouched.
     */
    public BigDecimal getTotalNewAccountDiscountValue() {
        BigDecimal total = BigDecimal.ZERO;
        if (!newAccountDiscount.isEmpty()){
            for( NewAccountDiscount discount: newAccountDiscount){
                total = total.add(discount.getSubTotalDiscount());
            }
        }

        return total;
    }

    public BigDecimal getTotalProductFamilyDiscountValue() {
        BigDecimal total = BigDecimal.ZERO;
        for (List<Discount> discountList : mProductFamilyDiscounts.values()) {
            for( Discount discount: discountList) total = total.add(discount.subTotalDiscount);
        }
        return total;
    }

    public BigDecimal getTotalProductFamilyAccountDiscountValue() {
        BigDecimal total = BigDecimal.ZERO;
        for (List<Discount> discountList : mProductFamilyAccountDiscounts.values()) {
            for( Discount discount: discountList) total = total.add(discount.subTotalDiscount);
        }
        return total;
    }

    public BigDecimal getTotalPrincipalDiscountValue() {
        BigDecimal total = BigDecimal.ZERO;
        for (List<Discount> discountList : mPrincipalDiscounts.values()) {
            for( Discount discount: discountList) total = total.add(discount.subTotalDiscount);
        }
        return total;
    }

    public BigDecimal getTotalBranchDiscountValue() {
        BigDecimal total = BigDecimal.ZERO;
        for( Discount discount: mBranchDiscounts){
          total = total.add(discount.subTotalDiscount);
        }
        return total;
    }

    public BigDecimal getTotalAccountDiscountValue() {
        BigDecimal total = BigDecimal.ZERO;
        for( Discount discount: mAccountDiscounts){
            total = total.add(discount.subTotalDiscount);
        }
        return total;
    }

    public BigDecimal getTotalAccountClassificationDiscountValue() {
        BigDecimal total = BigDecimal.ZERO;

        for( Discount discount: mAccountClassificationDiscounts){
            total = total.add(discount.subTotalDiscount);
        }
        return total;
    }

    public BigDecimal getTotalAreaDiscountValue() {
        BigDecimal total = BigDecimal.ZERO;

        for( Discount discount: mAreaDiscounts){
            total = total.add(discount.subTotalDiscount);
        }
        return total;
    }

    /**
     * Total discount: every level total plus the salesman subtotal, which counts as zero when
     * unset. It also adds the mixed, new-account, mixed-purchase, area, cash and per-product
     * discounts, with mode deciding whether cash discounts count.
     */
    public BigDecimal getTotalDiscountValue(String mode) {
        BigDecimal total = BigDecimal.ZERO;

        total = total
                .add(getTotalFirstTimePurchaseDiscountValue())
                .add(getTotalProductDiscountValue())
                .add(getTotalBrandDiscountValue())
                .add(getTotalProductFamilyDiscountValue())
                .add(getTotalPrincipalDiscountValue())
                .add(getTotalBranchDiscountValue())
                .add(getTotalAccountDiscountValue())
                .add(getTotalAccountClassificationDiscountValue())
                .add(getTotalProductFamilyAccountDiscountValue())
                .add(mSalesmanDiscount == null ? BigDecimal.ZERO : mSalesmanDiscount.subTotalDiscount)
                .add(getTotalMixedDiscountValue())
                .add(getTotalNewAccountDiscountValue())
                .add(getTotalMixedPurchaseMultipleDiscountValue())
                .add(getTotalAreaDiscountValue())
                .add(getTotalCashDiscount(mode))
                .add(getTotalPerProductDiscountValue());
        return total;
    }

    /**
     * Returns zero unless the mode-of-payment setting is on and mode exactly matches one of the
     * three names, case included. When the setting is on, mode must be non-null, because contains
     * on a Set.of set throws NullPointerException for null.
     */
    public BigDecimal getTotalCashDiscount(String mode) {
        BigDecimal total = BigDecimal.ZERO;

       if(!modeOfPaymentEnable) return total;

        Set<String> cashTransactions = Set.of("Cash","Dated Check", "E-wallet");
        if (!cashTransactions.contains(mode)) return total;

        for (CashDiscount discount : cashDiscount.values()){
            total = total.add(discount.getSubTotalDiscount());
        }

        return total;
    }

    /**
     * Only the ten level totals. Salesman, mixed, mixed-purchase, new-account, cash and
     * per-product discounts are all left out.
     */
    public BigDecimal getTotalDiscountValueExceptSalesmanDiscount() {
        BigDecimal total = BigDecimal.ZERO;

        total = total
                .add(getTotalFirstTimePurchaseDiscountValue())
                .add(getTotalProductDiscountValue())
                .add(getTotalBrandDiscountValue())
                .add(getTotalProductFamilyDiscountValue())
                .add(getTotalProductFamilyAccountDiscountValue())
                .add(getTotalPrincipalDiscountValue())
                .add(getTotalBranchDiscountValue())
                .add(getTotalAccountDiscountValue())
                .add(getTotalAccountClassificationDiscountValue())
                .add(getTotalAreaDiscountValue());
        return total;
    }

    /**
     * Gross value of every order line, price with tax times quantity, less nine level totals; this
     * is the classification base. Each total reads the subtotals currently held, so the result
     * shifts as updateDiscounts moves through the levels.
     */
    public BigDecimal getAllOrderValueTotal() {
        BigDecimal total = BigDecimal.ZERO;
        if (mAllDiscountProducts != null) {
            for (DiscountProduct orderItem : mAllDiscountProducts) {
                total = total.add(orderItem.getPriceWithTax().multiply(new BigDecimal(orderItem.getQuantity())));
            }
        }
        return total
                .subtract(getTotalBranchDiscountValue())
                .subtract(getTotalAccountDiscountValue())
                .subtract(getTotalPrincipalDiscountValue())
                .subtract(getTotalBrandDiscountValue())
                .subtract(getTotalProductFamilyDiscountValue())
                .subtract(getTotalProductDiscountValue())
                .subtract(getTotalFirstTimePurchaseDiscountValue())
                .subtract(getTotalProductFamilyAccountDiscountValue())
                .subtract(getTotalAreaDiscountValue());
    }

    /**
     * Gross order value less the principal, brand, family, product, branch, first-time-purchase
     * and area totals; this is the account base.
     */
    public BigDecimal getAccountOrdersValueTotal() {
        BigDecimal total = BigDecimal.ZERO;
        if (mAllDiscountProducts != null) {
            for (DiscountProduct orderItem : mAllDiscountProducts) {
                total = total.add(orderItem.getPriceWithTax().multiply(new BigDecimal(orderItem.getQuantity())));
            }
        }
        return total
                .subtract(getTotalPrincipalDiscountValue())
                .subtract(getTotalBrandDiscountValue())
                .subtract(getTotalProductFamilyDiscountValue())
                .subtract(getTotalProductDiscountValue())
                .subtract(getTotalBranchDiscountValue())
                .subtract(getTotalFirstTimePurchaseDiscountValue())
                .subtract(getTotalAreaDiscountValue());
    }

    /**
     * Gross order value less the principal, brand, family, product and first-time-purchase totals;
     * this is the branch and area base. Example: lines worth 1000 with 50 of brand and 30 of
     * product discounts give 920.
     */
    public BigDecimal getBranchOrdersValueTotal() {
        BigDecimal total = BigDecimal.ZERO;
        if (mAllDiscountProducts != null) {
            for (DiscountProduct orderItem : mAllDiscountProducts) {
                total = total.add(orderItem.getPriceWithTax().multiply(new BigDecimal(orderItem.getQuantity())));
            }
        }
        return total
                .subtract(getTotalPrincipalDiscountValue())
                .subtract(getTotalBrandDiscountValue())
                .subtract(getTotalProductFamilyDiscountValue())
                .subtract(getTotalProductDiscountValue())
                .subtract(getTotalFirstTimePurchaseDiscountValue());
    }

    /**
     * Total of the principal's lines less the discounts of the distinct brands, families and
     * product codes among them. A brand, family or code shared by several lines is counted once,
     * and its whole discount subtotal is subtracted. A principal that is not in the order gives
     * zero.
     */
    public BigDecimal getPrincipalOrdersValueTotal(String key) {
        BigDecimal total = BigDecimal.ZERO;
        if (!mPrincipalDiscountProducts.containsKey(key)) return total;
        BigDecimal totalBrandDiscount = BigDecimal.ZERO;
        BigDecimal totalProductFamilyDiscount = BigDecimal.ZERO;
        BigDecimal totalProductDiscount = BigDecimal.ZERO;
        BigDecimal totalFtpDiscount = BigDecimal.ZERO;
        List<DiscountProduct> orders = mPrincipalDiscountProducts.get(key);
        List<String> brands = new ArrayList<>();
        List<String> productFamilies = new ArrayList<>();
        List<String> productCodes = new ArrayList<>();
        for (DiscountProduct order : orders) {
            total = total.add(order.getPriceWithTax().multiply(new BigDecimal(order.getQuantity())));
            if (!brands.contains(order.getBrand()))
                brands.add(order.getBrand());
            if (!productFamilies.contains(order.getProductFamily()))
                productFamilies.add(order.getProductFamily());
            if (!productCodes.contains(order.getProductCode()))
                productCodes.add(order.getProductCode());
        }
        for (String brand : brands) {
            if (!mBrandDiscounts.containsKey(brand)) continue;
            for (Discount discount : mBrandDiscounts.get(brand)) {
                totalBrandDiscount = totalBrandDiscount.add(discount.subTotalDiscount);
            }
        }
        for (String productFamily : productFamilies) {
            if (!mProductFamilyDiscounts.containsKey(productFamily)) continue;
            for (Discount discount : mProductFamilyDiscounts.get(productFamily)) {
                totalProductFamilyDiscount = totalProductFamilyDiscount.add(discount.subTotalDiscount);
            }
        }
        for (String productCode : productCodes) {
            if (!mProductDiscounts.containsKey(productCode)) continue;
            for (Discount discount : mProductDiscounts.get(productCode)) {
                totalProductDiscount = totalProductDiscount.add(discount.subTotalDiscount);
            }
        }
        for (String productCode : productCodes) {
            if (!mFirstTimePurchaseDiscounts.containsKey(productCode)) continue;
            for (Discount discount : mFirstTimePurchaseDiscounts.get(productCode)) {
                totalFtpDiscount = totalFtpDiscount.add(discount.subTotalDiscount);
            }
        }
        return total
                .subtract(totalBrandDiscount)
                .subtract(totalProductFamilyDiscount)
                .subtract(totalProductDiscount)
                .subtract(totalFtpDiscount);
    }

    /**
     * Total of the category's lines less, for each line, every product discount on that line's
     * code. A category with no lines gives zero.
     */
    public BigDecimal getCategoryOrdersValueTotal(String key) {
        BigDecimal total = BigDecimal.ZERO;
        if (!mProductCategoryDiscountProducts.containsKey(key)) return total;
        List<DiscountProduct> orders = mProductCategoryDiscountProducts.get(key);

        for (DiscountProduct order : Objects.requireNonNull(orders)) {
            total = total.add(order.getPriceWithTax().multiply(BigDecimal.valueOf(order.getQuantity())));

            if (mProductDiscounts.containsKey(order.getProductCode())) {
                for (Discount discount : Objects.requireNonNull(mProductDiscounts.get(order.getProductCode()))) {
                    total = total.subtract(discount.subTotalDiscount);
                }
            }
        }

        return total;
    }

    /**
     * Total of the brand's lines less, for each line, every product discount on that line's code.
     * A brand not in the order gives zero.
     */
    public BigDecimal getBrandOrdersValueTotal(String key) {
        BigDecimal total = BigDecimal.ZERO;
        if (!mBrandDiscountProducts.containsKey(key)) return total;
        List<DiscountProduct> orders = mBrandDiscountProducts.get(key);
        for (DiscountProduct order : orders) {
            total = total.add(order.getPriceWithTax().multiply(new BigDecimal(order.getQuantity())));
            if(mProductDiscounts.containsKey(order.getProductCode())){
                for(Discount discount : mProductDiscounts.get(order.getProductCode())){
                    total = total.subtract(discount.subTotalDiscount);
                }
            }
        }

        return total;
    }

    /**
     * Total of the family's lines less, for each line, the product discounts on its code; this is
     * the base for family and family-account discounts.
     */
    public BigDecimal getProductFamilyOrdersValueTotal(String key) {
        BigDecimal total = BigDecimal.ZERO;
        if (!mProductFamilyDiscountProducts.containsKey(key)) return total;
        List<DiscountProduct> orders = mProductFamilyDiscountProducts.get(key);
        for (DiscountProduct order : orders) {
            total = total.add(order.getPriceWithTax().multiply(new BigDecimal(order.getQuantity())));
            if(mProductDiscounts.containsKey(order.getProductCode())){
                for(Discount discount : mProductDiscounts.get(order.getProductCode())){
                    total = total.subtract(discount.subTotalDiscount);
                }
            }

        }
        return total;
    }

    /**
     * Total of the product's lines less its first-time-purchase discounts. A product not in the
     * order gives zero.
     */
    public BigDecimal getProductOrdersValueTotal(String key) {
        BigDecimal total = BigDecimal.ZERO;
        if (mProductDiscountProducts.containsKey(key)) {
            total = calculateOrdersValueTotal(mProductDiscountProducts.get(key));
            if (mFirstTimePurchaseDiscounts.containsKey(key)) {
                for (Discount discount : mFirstTimePurchaseDiscounts.get(key)) {
                    total = total.subtract(discount.subTotalDiscount);
                }
            }
        }
        return total;
    }

    /**
     * Raw total with nothing deducted, because it is the base that the first-time-purchase
     * discounts themselves use.
     */
    public BigDecimal getFirstTimePurchaseProductOrdersValueTotal(String key) {
        if (!mProductDiscountProducts.containsKey(key)) return BigDecimal.ZERO;
        return calculateOrdersValueTotal(mProductDiscountProducts.get(key));
    }

    /**
     * Sums price with tax times quantity. new BigDecimal(double) keeps the exact binary value, so
     * a whole quantity such as 3.0 gives exactly 3. A fractional one carries its full binary
     * expansion, whereas the mixed and category paths use BigDecimal.valueOf.
     */
    private BigDecimal calculateOrdersValueTotal(List<DiscountProduct> orders) {
        BigDecimal total = BigDecimal.ZERO;
        for (DiscountProduct order : orders) {
            total = total.add(order.getPriceWithTax().multiply(new BigDecimal(order.getQuantity())));
        }
        return total;
    }

    /**
     * Lists the first-time-purchase discounts to show. In automatic mode these are the ones with a
     * positive subtotal; in manual mode, also those with only a positive manual total. The product
     * code comes from the first current line for the key, so the product must still be grouped in
     * the order.
     */
    public List<AppliedFtpDiscount> getAppliedFtpDiscounts() {
        List<AppliedFtpDiscount> appliedFtpDiscounts = new ArrayList<>();
        for (Map.Entry<String, List<Discount>> entry : mFirstTimePurchaseDiscounts.entrySet()) {
            for (Discount discount : entry.getValue()) {
                if ((discount.subTotalDiscount.doubleValue() > 0 && this.automaticDiscount) || ((discount.subTotalDiscount.doubleValue() > 0 || discount.subManualTotalDiscount.doubleValue() > 0) && !this.automaticDiscount)) {
                    DiscountProduct product = mProductDiscountProducts.get(entry.getKey()).get(0);
                    BigDecimal totalVolume = discount.getTotalVolume(mProductDiscountProducts.get(entry.getKey()));
                    AppliedFtpDiscount ftpDiscount = new AppliedFtpDiscount(discount, totalVolume);
                    ftpDiscount.productCode = product.getProductCode();
                    appliedFtpDiscounts.add(ftpDiscount);
                }
            }
        }
        return appliedFtpDiscounts;
    }

    public List<CashDiscount> getAppliedCashDiscounts(String mode){
        Set<String> transactionMode = Set.of("Cash", "Dated Check", "E-wallet");
        if (!transactionMode.contains(mode)) return new ArrayList<>();

        // Keeps positive subtotals and sorts by value before discount, largest first, so 500 comes
        // before 300. For other modes the list is empty, and mode must be non-null for the
        // contains check.
        return cashDiscount.values()
                .stream()
                .filter(discount -> discount.getSubTotalDiscount().doubleValue() > 0)
                .sorted((discount1, discount2) -> discount2.getValueBeforeDiscount().compareTo(discount1.getValueBeforeDiscount()))
                .collect(Collectors.toList());
    }

    /**
     * Same display rule as the first-time-purchase list. Name, brand, family and principal are
     * copied from the first current line of the product, and volume is measured over that
     * product's current lines.
     */
    public List<AppliedProductDiscount> getAppliedProductDiscounts() {
        List<AppliedProductDiscount> appliedProductDiscounts = new ArrayList<>();
        for (Map.Entry<String, List<Discount>> entry : mProductDiscounts.entrySet()) {
            for (Discount discount : entry.getValue()) {
                if ((discount.subTotalDiscount.doubleValue() > 0 && automaticDiscount) || ((discount.subTotalDiscount.doubleValue() > 0 || discount.subManualTotalDiscount.doubleValue() > 0) && !automaticDiscount)) {
                    DiscountProduct product = mProductDiscountProducts.get(entry.getKey()).get(0);
                    BigDecimal totalVolume = discount.getTotalVolume(mProductDiscountProducts.get(entry.getKey()));
                    AppliedProductDiscount productDiscount = new AppliedProductDiscount(discount, totalVolume);
                    productDiscount.productCode = product.getProductCode();
                    productDiscount.productName = product.getProductName();
                    productDiscount.brand = product.getBrand();
                    productDiscount.productFamily = product.getProductFamily();
                    productDiscount.principal = product.getPrincipal();
                    appliedProductDiscounts.add(productDiscount);
                }
            }
        }
        return appliedProductDiscounts;
    }

    /**
     * Per-product discounts shown under the same rule, with details and volume taken from the
     * product-code grouping.
     */
    public List<AppliedProductDiscount> getAppliedPerProductDiscounts() {
        List<AppliedProductDiscount> appliedPerProductDiscounts = new ArrayList<>();
        for (Map.Entry<String, List<Discount>> entry : mPerProductDiscounts.entrySet()) {
            for (Discount discount : entry.getValue()) {
                if ((discount.subTotalDiscount.doubleValue() > 0 && automaticDiscount) || ((discount.subTotalDiscount.doubleValue() > 0 || discount.subManualTotalDiscount.doubleValue() > 0) && !automaticDiscount)) {
                    DiscountProduct product = mProductDiscountProducts.get(entry.getKey()).get(0);
                    BigDecimal totalVolume = discount.getTotalVolume(mProductDiscountProducts.get(entry.getKey()));
                    AppliedProductDiscount productDiscount = new AppliedProductDiscount(discount, totalVolume);
                    productDiscount.productCode = product.getProductCode();
                    productDiscount.productName = product.getProductName();
                    productDiscount.brand = product.getBrand();
                    productDiscount.productFamily = product.getProductFamily();
                    productDiscount.principal = product.getPrincipal();
                    appliedPerProductDiscounts.add(productDiscount);
                }
            }
        }
        return appliedPerProductDiscounts;
    }

    /**
     * Brand and principal come from the first line of the brand. Volume counts only the brand's
     * current lines, without the history used in the calculation.
     */
    public List<AppliedBrandDiscount> getAppliedBrandDiscounts() {
        List<AppliedBrandDiscount> appliedBrandDiscounts = new ArrayList<>();
        for (Map.Entry<String, List<Discount>> entry : mBrandDiscounts.entrySet()) {
            for (Discount discount : entry.getValue()) {
                if ((discount.subTotalDiscount.doubleValue() > 0 && automaticDiscount) || ((discount.subTotalDiscount.doubleValue() > 0 || discount.subManualTotalDiscount.doubleValue() > 0) && !automaticDiscount)) {
                    DiscountProduct product = mBrandDiscountProducts.get(entry.getKey()).get(0);
                    BigDecimal totalVolume = discount.getTotalVolume(mBrandDiscountProducts.get(entry.getKey()));
                    AppliedBrandDiscount brandDiscount = new AppliedBrandDiscount(discount, totalVolume);
                    brandDiscount.brand = product.getBrand();
                    brandDiscount.principal = product.getPrincipal();
                    appliedBrandDiscounts.add(brandDiscount);
                }
            }
        }
        return appliedBrandDiscounts;
    }

    public List<AppliedProductFamilyDiscount> getAppliedProductFamilyDiscounts() {
        List<AppliedProductFamilyDiscount> appliedProductFamilyDiscounts = new ArrayList<>();
        for (Map.Entry<String, List<Discount>> entry : mProductFamilyDiscounts.entrySet()) {
            for (Discount discount : entry.getValue()) {
                if ((discount.subTotalDiscount.doubleValue() > 0 && automaticDiscount) || ((discount.subTotalDiscount.doubleValue() > 0 || discount.subManualTotalDiscount.doubleValue() > 0) && !automaticDiscount)) {
                    DiscountProduct product = mProductFamilyDiscountProducts.get(entry.getKey()).get(0);
                    BigDecimal totalVolume = discount.getTotalVolume(mProductFamilyDiscountProducts.get(entry.getKey()));
                    AppliedProductFamilyDiscount productFamilyDiscount = new AppliedProductFamilyDiscount(discount, totalVolume);
                    productFamilyDiscount.productFamily = product.getProductFamily();
                    productFamilyDiscount.principal = product.getPrincipal();
                    appliedProductFamilyDiscounts.add(productFamilyDiscount);
                }
            }
        }
        return appliedProductFamilyDiscounts;
    }

    /**
     * Volume and details come from the family's current lines, even though the discount itself was
     * computed on the whole order.
     */
    public List<AppliedProductFamilyAccountDiscount> getAppliedProductFamilyAccountDiscounts() {
        List<AppliedProductFamilyAccountDiscount> appliedProductFamilyAccountDiscounts = new ArrayList<>();
        for (Map.Entry<String, List<Discount>> entry : mProductFamilyAccountDiscounts.entrySet()) {
            for (Discount discount : entry.getValue()) {
                if ((discount.subTotalDiscount.doubleValue() > 0 && automaticDiscount) || ((discount.subTotalDiscount.doubleValue() > 0 || discount.subManualTotalDiscount.doubleValue() > 0) && !automaticDiscount)) {
                    DiscountProduct product = mProductFamilyDiscountProducts.get(entry.getKey()).get(0);
                    BigDecimal totalVolume = discount.getTotalVolume(mProductFamilyDiscountProducts.get(entry.getKey()));
                    AppliedProductFamilyAccountDiscount productFamilyDiscount = new AppliedProductFamilyAccountDiscount(discount, totalVolume);
                    productFamilyDiscount.productFamily = product.getProductFamily();
                    productFamilyDiscount.principal = product.getPrincipal();
                    appliedProductFamilyAccountDiscounts.add(productFamilyDiscount);
                }
            }
        }
        return appliedProductFamilyAccountDiscounts;
    }

    /**
     * The principal is taken from the map key rather than from a line, so no line lookup is needed
     * here.
     */
    public List<AppliedPrincipalDiscount> getAppliedPrincipalDiscounts() {
        List<AppliedPrincipalDiscount> appliedPrincipalDiscounts = new ArrayList<>();
        for (Map.Entry<String, List<Discount>> entry : mPrincipalDiscounts.entrySet()) {
            for (Discount discount : entry.getValue()) {
                if ((discount.subTotalDiscount.doubleValue() > 0 && automaticDiscount) || ((discount.subTotalDiscount.doubleValue() > 0 || discount.subManualTotalDiscount.doubleValue() > 0) && !automaticDiscount)) {
                    BigDecimal totalVolume = discount.getTotalVolume(mPrincipalDiscountProducts.get(entry.getKey()));
                    AppliedPrincipalDiscount principalDiscount = new AppliedPrincipalDiscount(discount, totalVolume);
                    principalDiscount.principal = entry.getKey();
                    appliedPrincipalDiscounts.add(principalDiscount);
                }
            }
        }
        return appliedPrincipalDiscounts;
    }

    /**
     * Branch, account and classification entries measure volume over every current line, including
     * unit-of-measure lines without a product.
     */
    public List<AppliedDiscount> getAppliedBranchDiscounts() {

        List<AppliedDiscount> appliedBranchDiscounts = new ArrayList<>();
        for (Discount discount : mBranchDiscounts) {
            if ((discount.subTotalDiscount.doubleValue() > 0 && automaticDiscount) || ((discount.subTotalDiscount.doubleValue() > 0 || discount.subManualTotalDiscount.doubleValue() > 0) && !automaticDiscount)) {
                BigDecimal totalVolume = discount.getTotalVolume(mAllDiscountProducts);
                appliedBranchDiscounts.add(new AppliedDiscount(discount, totalVolume));
            }
        }
        return appliedBranchDiscounts;
    }

    public List<AppliedDiscount> getAppliedAccountDiscounts() {

        List<AppliedDiscount> appliedAccountDiscounts = new ArrayList<>();
        for (Discount discount : mAccountDiscounts) {
            if ((discount.subTotalDiscount.doubleValue() > 0 && automaticDiscount) || ((discount.subTotalDiscount.doubleValue() > 0 || discount.subManualTotalDiscount.doubleValue() > 0) && !automaticDiscount)) {
                BigDecimal totalVolume = discount.getTotalVolume(mAllDiscountProducts);
                appliedAccountDiscounts.add(new AppliedDiscount(discount, totalVolume));
            }
        }
        return appliedAccountDiscounts;
    }

    public List<AppliedDiscount> getAppliedAccountClassificationDiscounts() {

        List<AppliedDiscount> appliedAccountClassificationDiscounts = new ArrayList<>();
        for (Discount discount : mAccountClassificationDiscounts) {
            if ((discount.subTotalDiscount.doubleValue() > 0 && automaticDiscount) || ((discount.subTotalDiscount.doubleValue() > 0 || discount.subManualTotalDiscount.doubleValue() > 0) && !automaticDiscount)) {
                BigDecimal totalVolume = discount.getTotalVolume(mAllDiscountProducts);
                appliedAccountClassificationDiscounts.add(new AppliedDiscount(discount, totalVolume));
            }
        }
        return appliedAccountClassificationDiscounts;
    }

    public List<NewAccountDiscount> getAppliedNewAccountDiscounts(){
        List <NewAccountDiscount> modal = new ArrayList<>();

        if (newAccountDiscount.isEmpty()) return modal;

        for (NewAccountDiscount newAccountDiscount :  newAccountDiscount){
            // Listed when the value before discount is positive and, in manual mode, the subtotal
            // or manual total is positive. In automatic mode the value condition alone is enough.
            if(newAccountDiscount.getValueBeforeDiscount().compareTo(BigDecimal.ZERO) > 0
            && (newAccountDiscount.getSubTotalDiscount().doubleValue() > 0
                    || newAccountDiscount.getSubManualTotalDiscount().doubleValue() > 0
                    || automaticDiscount)){
                modal.add(newAccountDiscount);
            }
        }

        return modal;
    }

    /**
     * Wraps the salesman discount with a null volume.
     */
    public AppliedDiscount getAppliedSalesmanDiscount() {
        return new AppliedDiscount(mSalesmanDiscount, null);
    }

    /**
     * Builds a checkbox for a manual discount. The initial state is set before the change listener
     * is attached, so setChecked does not fire it. A discount already selected instead gets its
     * manual total copied into the subtotal, and the listener is told at once.
     */
    public CheckBox checkBoxView(Context context, AppliedDiscount discount) {
        CheckBox cb = new CheckBox(context);
        cb.setText(discount.mDiscount.name);
        cb.setCompoundDrawablePadding(24);
        cb.setChecked(discount.mDiscount.selectedDiscount);
        if(discount.mDiscount.selectedDiscount) {
            discount.mDiscount.subTotalDiscount = discount.mDiscount.subManualTotalDiscount;
            if (discountCheckedChangeListener != null) discountCheckedChangeListener.onDiscountCheckedChange(true);
        }
        // Checking copies the manual total into the subtotal and unchecking zeroes it. The choice
        // is then recorded and the listener notified, so the totals follow the box.
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked) {
                discount.mDiscount.subTotalDiscount = discount.mDiscount.subManualTotalDiscount;
            } else {
                discount.mDiscount.subTotalDiscount = BigDecimal.ZERO;
            }
            discount.mDiscount.selectedDiscount = isChecked;
            if (discountCheckedChangeListener != null) discountCheckedChangeListener.onDiscountCheckedChange(isChecked);
        });

        return cb;
    }

    /**
     * Same pattern for a mixed discount, working on its discount value instead of a subtotal.
     */
    public CheckBox mixedDcCheckBoxView(Context context, MixedDiscount mixedDiscount) {
        CheckBox cb = new CheckBox(context);
        cb.setText(mixedDiscount.getName());
        cb.setCompoundDrawablePadding(24);
        cb.setChecked(mixedDiscount.getSelectedDiscount());
        if(mixedDiscount.getSelectedDiscount()) {
            mixedDiscount.setDiscountValue(mixedDiscount.getSubManualTotalDiscount());
            if (discountCheckedChangeListener != null) discountCheckedChangeListener.onDiscountCheckedChange(mixedDiscount.getSelectedDiscount());
        }
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked) {
                mixedDiscount.discountValue = mixedDiscount.getSubManualTotalDiscount();
            } else {
                mixedDiscount.discountValue = BigDecimal.ZERO;
            }
            mixedDiscount.setSelectedDiscount(isChecked);
            if (discountCheckedChangeListener != null) discountCheckedChangeListener.onDiscountCheckedChange(isChecked);
        });

        return cb;
    }

    /**
     * Same pattern for a mixed-purchase discount, setting its discount value from the manual total
     * or to zero.
     */
    public CheckBox mixedPurchaseCheckBoxView(Context context, MixedPurchaseMultipleDiscount mixedPurchaseDiscount) {
        CheckBox cb = new CheckBox(context);
        cb.setText(mixedPurchaseDiscount.getName());
        cb.setCompoundDrawablePadding(24);
        cb.setChecked(mixedPurchaseDiscount.getSelectedDiscount());
        if(mixedPurchaseDiscount.getSelectedDiscount()){
            mixedPurchaseDiscount.setDiscountValue(mixedPurchaseDiscount.getSubManualTotalDiscount());
            if (discountCheckedChangeListener != null) discountCheckedChangeListener.onDiscountCheckedChange(mixedPurchaseDiscount.getSelectedDiscount());
        }
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                mixedPurchaseDiscount.setDiscountValue(mixedPurchaseDiscount.getSubManualTotalDiscount());
            } else {
                mixedPurchaseDiscount.setDiscountValue(BigDecimal.ZERO);
            }
            mixedPurchaseDiscount.setSelectedDiscount(isChecked);
            if (discountCheckedChangeListener != null) discountCheckedChangeListener.onDiscountCheckedChange(isChecked);
        });

        return cb;
    }

    /**
     * Same pattern for a new-account discount, setting its subtotal from the manual total or to
     * zero.
     */
    public CheckBox newAccountDcCheckBoxView(Context context, NewAccountDiscount newAccountDiscount) {
        CheckBox cb = new CheckBox(context);
        cb.setText(newAccountDiscount.getName());
        cb.setCompoundDrawablePadding(24);
        cb.setChecked(newAccountDiscount.getSelectedDiscount());
        if(newAccountDiscount.getSelectedDiscount()) {
            newAccountDiscount.setSubTotalDiscount(newAccountDiscount.getSubManualTotalDiscount());
            if (discountCheckedChangeListener != null) discountCheckedChangeListener.onDiscountCheckedChange(newAccountDiscount.getSelectedDiscount());
        }
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked) {
                newAccountDiscount.setSubTotalDiscount(newAccountDiscount.getSubManualTotalDiscount());
            } else {
                newAccountDiscount.setSubTotalDiscount(BigDecimal.ZERO);
            }
            newAccountDiscount.setSelectedDiscount(isChecked);
            if (discountCheckedChangeListener != null) discountCheckedChangeListener.onDiscountCheckedChange(isChecked);
        });

        return cb;
    }

    /**
     * Counts the entries in the applied lists for branch, account, classification, product, brand,
     * family, family-account, principal, mixed and new-account discounts. It adds mixed-purchase
     * discounts with a positive manual total. First-time-purchase, per-product, area, salesman and
     * cash discounts are not counted, and each call rebuilds the lists.
     */
    public int totalAppliedDiscountCount() {
        return getAppliedBranchDiscounts().size()
                + getAppliedAccountDiscounts().size()
                + getAppliedAccountClassificationDiscounts().size()
                + getAppliedProductDiscounts().size()
                + getAppliedBrandDiscounts().size()
                + getAppliedProductFamilyDiscounts().size()
                + getAppliedProductFamilyAccountDiscounts().size()
                + getAppliedPrincipalDiscounts().size()
                + getAppliedMixedDiscount().size()
                + appliedMixedPurchaseMultipleDiscount()
                + getAppliedNewAccountDiscounts().size();
    }

    /**
     * Keeps one listener: setting another replaces it, and null stops the notifications.
     */
    public void setOnDiscountCheckedChangeListener(OnDiscountCheckedChangeListener discountCheckedChangeListener) {
        this.discountCheckedChangeListener = discountCheckedChangeListener;
    }

    /**
     * Replaces the salesman discount. getTotalDiscountValue accepts null here and adds zero for
     * it.
     */
    public void setSalesmanDiscount(Discount discount) {
        this.mSalesmanDiscount = discount;
    }

    public Discount getmSalesmanDiscount() {
        return this.mSalesmanDiscount;
    }

    /**
     * Resets to an empty Discount rather than null, so updateSalesmanDiscount can still be called
     * afterwards.
     */
    public void clearSalesmanDiscount() {
        this.mSalesmanDiscount = new Discount();
    }

    /**
     * Called with the new checked state, and with true when a checkbox is built for a discount
     * that is already selected.
     */
    public interface OnDiscountCheckedChangeListener {
        void onDiscountCheckedChange(boolean isChecked);
    }

    /**
     * A DiscountProduct whose values sit directly in package-private fields, with no constructor
     * and no checks, so unset fields stay null or zero. Each getter returns its field as stored.
     */
    static class HistoricalDiscountOrder implements DiscountProduct {

        String productCode;
        String productName;
        String uom;
        double quantity;
        BigDecimal price;
        LinkedHashMap<String, BigDecimal> uomConversions;
        String category;
        String brand;
        String principal;
        String productFamily;

        @Override
        public String getProductName() {
            return productName;
        }

        @Override
        public String getCategory() {
            return category;
        }

        @Override
        public String getProductFamily() {
            return productFamily;
        }

        @Override
        public String getProductCode() {
            return productCode;
        }

        @Override
        public String getPrincipal() {
            return principal;
        }

        @Override
        public String getBrand() {
            return brand;
        }

        @Override
        public String getUom() {
            return uom;
        }

        @Override
        public double getQuantity() {
            return quantity;
        }

        /**
         * Returns the stored price as is; no tax is worked out here.
         */
        @Override
        public BigDecimal getPriceWithTax() {
            return price;
        }

        @Override
        public LinkedHashMap<String, BigDecimal> getUomConversions() {
            return uomConversions;
        }
    }

}
