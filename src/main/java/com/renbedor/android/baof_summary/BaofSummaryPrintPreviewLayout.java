/*
 * Builds a printable preview of one booking order summary by adding text views to a
 * caller-supplied LinearLayout, section after section. The header comes first. Next come the
 * product data from BaofSummaryTemplate7, then grouped deal rewards, mixed deal rewards and
 * product reward deals. A footer follows with counts, discount amounts, VAT figures and order
 * details. getLayoutToPrint is the single entry point: it creates the AddBaofViewUtil that every
 * other add method writes through, reads all discount totals for the transaction's system id, and
 * calls the sections in display order. It returns an HTML error message when the product data
 * reports uom setup errors, and an empty string otherwise.
 */
package com.renbedor.android.baof_summary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.util.Pair;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.renbedor.android.baof.BookingDbModelOfItemTemp;
import com.renbedor.android.baof_summary.repository.BaofSummaryTemplate7;
import com.renbedor.android.deals.DbModelOfDeals;
import com.renbedor.android.deals.DealsReward;
import com.renbedor.android.deals_mixed.DealsMixedModel;
import com.renbedor.android.deals_mixed.DealsMixedReward;
import com.renbedor.android.discounts.DbModelOfDiscounts;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.mixed_discounts.DbModelOfMixedDiscounts;
import com.renbedor.android.mixed_discounts.MixedDiscount;
import com.renbedor.android.mixed_purchase_multiple_discounts.DbModelMixedPurchaseMultipleDiscounts;
import com.renbedor.android.new_account_discounts.DbModelOfNewAccountDiscount;
import com.renbedor.android.util.AddBaofViewUtil;
import com.renbedor.android.util.AppCustomBaofPrintOut;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static com.renbedor.android.baof.BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER;
import static com.renbedor.android.baof.BookingConstants.TWO_DECIMAL_FIXED;
import static com.renbedor.android.baof.BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER;

/**
 * Context, database handles, preferences and print settings are fixed at construction, so one
 * instance always previews with the settings read when it was built.
 */
public class BaofSummaryPrintPreviewLayout {
    private final Context context;
    private final SQLiteDatabase database;
    private final SharedPreferences sharedPreferences;
    /**
     * Settings object whose per-line entries are passed to addTextView with each footer and header
     * line, and whose count-of-P6 entry is checked for visibility before that count is computed.
     */
    private final AppCustomBaofPrintOut.Baof printOut;
    /**
     * Thirty-two dashes and a newline, reused as the separator between header, reward sections and
     * footer.
     */
    private final String divider = "--------------------------------\n";
    /**
     * Assigned only in getLayoutToPrint, so it is null until that method runs and every add method
     * below depends on that call having happened first.
     */
    private AddBaofViewUtil addBaofViewUtil;

    /**
     * Opens the shared database through the RenbedorDatabase singleton and reads the "renbedor"
     * preferences file, which supplies the user name printed in the header.
     */
    public BaofSummaryPrintPreviewLayout(Context context) {
        this.context = context;
        // This writable handle serves the product reward queries, the P6 count and the mixed
        // discount lookup; the discount totals use a separate readable handle fetched later.
        database = RenbedorDatabase.getInstance(context).getWritableDatabase();
        sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        printOut = AppCustomBaofPrintOut.Companion.getBaofPrintoutSettings(context);
    }

    /**
     * Fills the layout in a fixed order: header, product data, deal rewards, mixed deal rewards,
     * product reward deals, then footer. A non-empty return value is an error message to show
     * instead of the preview.
     */
    public String getLayoutToPrint(BaofSummaryTransactionObject transaction, LinearLayout linearLayout) {
        // A fresh helper per call; it must exist before addHeaderView because every view below is
        // added through this field.
        addBaofViewUtil = new AddBaofViewUtil(16, 2);
        // The header is added before the product error check, so on the error path the layout
        // already holds header views when the message is returned.
        addHeaderView(transaction, linearLayout);

        BaofSummaryTemplate7 baofSummaryTemplate7 = new BaofSummaryTemplate7(context);
        // The returned map is read by fixed string keys below; the same layout is handed to the
        // template along with the system id.
        HashMap<String, Object> getProduct = baofSummaryTemplate7.getProductToBePrint(transaction.getSystemId(), false, linearLayout);

        // Any uom error pair ends the build here, so rewards and footer are never added and the
        // caller gets the listing from displayAllProductsWithError.
        ArrayList<Pair<String, String>> listOfProductUomError = (ArrayList<Pair<String, String>>) getProduct.get("list_of_product_uom_error");
        if (listOfProductUomError != null && !listOfProductUomError.isEmpty()) {
            return displayAllProductsWithError(listOfProductUomError);
        }
        String productListDetails = (String) getProduct.get("product_data");
        // Each cast unboxes an Integer or Double, so a key missing from the map would throw a
        // NullPointerException here; the template has to supply every one of these keys.
        int numberOfItem = (int) getProduct.get("number_of_item");
        int numberOfProducts = (int) getProduct.get("number_of_products");
        int numberOfItemInventory = (int) getProduct.get("number_of_item_inventory");
        int numberOfProductsInventory = (int) getProduct.get("number_of_products_inventory");
        int numberOfItemSales = (int) getProduct.get("number_of_item_sales");
        int numberOfProductsSales = (int) getProduct.get("number_of_products_sales");
        int numberOfItemWithStockAvailability = (int) getProduct.get("number_of_item_with_stock_availability");
        int numberOfItemWithoutStockAvailability = (int) getProduct.get("number_of_item_without_stock_availability");
        double totalSmallestOrdered = (double) getProduct.get("total_smallest_ordered");
        double totalBiggestOrdered = (double) getProduct.get("total_biggest_ordered");
        List<Pair<String, String>> perBusinessUnit = (List<Pair<String, String>>) getProduct.get("per_business_unit");

        // Sorts units by name, ignoring case, so "beta", "Alpha" prints as "Alpha", "beta";
        // List.sort needs API 24, and older devices keep the order the template returned.
        if (perBusinessUnit != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) perBusinessUnit.sort((o1, o2) -> o1.first.compareToIgnoreCase(o2.first));

        // Readable handle used for the discount totals, deal rewards and new-account and
        // mixed-purchase lookups that follow.
        SQLiteDatabase sqLiteDatabase = RenbedorDatabase.getInstance(context).getReadableDatabase();
        // Each call returns the total of one discount kind already applied to this transaction's
        // system id; all of them feed the footer.
        BigDecimal productDiscount = DbModelOfDiscounts.getTotalProductDiscountValueApplied(sqLiteDatabase, transaction.getSystemId());
        BigDecimal brandDiscount = DbModelOfDiscounts.getTotalBrandDiscountValueApplied(sqLiteDatabase, transaction.getSystemId());
        BigDecimal productFamilyDiscount = DbModelOfDiscounts.getTotalProductFamilyDiscountValueApplied(sqLiteDatabase, transaction.getSystemId());
        BigDecimal productFamilyAccountDiscount = DbModelOfDiscounts.getTotalProductFamilyAccountDiscountValueApplied(sqLiteDatabase, transaction.getSystemId());
        BigDecimal principalDiscount = DbModelOfDiscounts.getTotalPrincipalDiscountValueApplied(sqLiteDatabase, transaction.getSystemId());
        BigDecimal accountDiscount = DbModelOfDiscounts.getTotalAccountDiscountValueApplied(sqLiteDatabase, transaction.getSystemId());
        BigDecimal branchDiscount = DbModelOfDiscounts.getTotalBranchDiscountValueApplied(sqLiteDatabase, transaction.getSystemId());
        BigDecimal accountClassificationDiscount = DbModelOfDiscounts.getTotalAccountClassificationDiscountValueApplied(sqLiteDatabase, transaction.getSystemId());
        BigDecimal salesmanDiscount = DbModelOfDiscounts.getTotalSalesmanDiscountValueApplied(sqLiteDatabase, transaction.getSystemId());
        BigDecimal firstTimePurchaseDiscount = DbModelOfDiscounts.getTotalFirstTimePurchaseDiscountValueApplied(sqLiteDatabase, transaction.getSystemId());

        // Copied into ArrayLists because the reward section methods take ArrayList parameters.
        ArrayList<DealsReward> rewards = new ArrayList<>(DbModelOfDeals.getAppliedRewards(transaction.getSystemId(), sqLiteDatabase));
        ArrayList<DealsMixedReward> dealsMixedRewards = new ArrayList<>(DealsMixedModel.Companion.getAppliedMixedReward(transaction.getSystemId(), sqLiteDatabase));
        // Mixed discounts are read through the writable field handle rather than the readable one
        // above; their values are summed in addFooterView.
        List<MixedDiscount> mixedDiscounts = new DbModelOfMixedDiscounts().getAppliedMixedDiscount(database, transaction.getSystemId());

        BigDecimal newAccountBrandDiscountApplied = DbModelOfNewAccountDiscount.Companion.getNewAccountBrandDiscountApplied(sqLiteDatabase, transaction.getSystemId());
        // Built with a null second argument; only its total for this system id is used.
        BigDecimal totalMixedPurchaseMultipleDiscountApplied = new DbModelMixedPurchaseMultipleDiscounts(sqLiteDatabase, null).getMixedPurchaseMultipleTotalDiscount(transaction.getSystemId());

        // Call order is display order: deal rewards, mixed rewards and product rewards must come
        // before the footer so totals print last.
        addDealsAppliedRewardsView(rewards, linearLayout);
        addDealsMixedAppliedRewardsView(dealsMixedRewards, linearLayout);
        addProductRewardsView(transaction.getSystemId(), linearLayout);
        addFooterView(linearLayout, numberOfItemInventory, numberOfProductsInventory, numberOfItemSales, numberOfProductsSales, numberOfItemWithStockAvailability,
                numberOfItemWithoutStockAvailability, numberOfItem, numberOfProducts, transaction, productDiscount, brandDiscount, productFamilyDiscount, principalDiscount,
                accountDiscount, branchDiscount, accountClassificationDiscount, salesmanDiscount, firstTimePurchaseDiscount, perBusinessUnit, productFamilyAccountDiscount,
                totalSmallestOrdered, totalBiggestOrdered, mixedDiscounts, newAccountBrandDiscountApplied, totalMixedPurchaseMultipleDiscountApplied);
        // An empty string signals success; the preview content lives in the layout, not in the
        // return value.
        return "";
    }

    /**
     * Adds one line per account, branch, customer, time and user field, each governed by its own
     * print-out setting, and ends with the divider.
     */
    private void addHeaderView(BaofSummaryTransactionObject transaction, LinearLayout linearLayout) {
        // Missing names fall back to "error". The 1 and 2 in the format are minimum widths, not
        // positions, so "Ann" and "Lee" give "Ann Lee", while an empty last name pads to two
        // spaces.
        String userName = String.format("%1s %2s", sharedPreferences.getString("user_first_name", "error"),
                sharedPreferences.getString("user_last_name", "error"));

        //account name
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getAccountName(),"Account Name : " + transaction.getAccountName(), Gravity.CENTER_HORIZONTAL);

        //account code
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getAccountCode(), "Account Code : " + transaction.getAccountCode());
        //branch name
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getBranchName(), "Branch Name : " + transaction.getBranchName());
        //branch code
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getBranchCode(), "Branch Code : " + transaction.getBranchCode());
        //customer name
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getCustomerName(), "Customer Name : " + transaction.getCustomerName());
        //customer contact
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getCustomerContact(), "Customer Contact : " + transaction.getCustomerContact());
        //date/time
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getDate(), "Date / Time : " + transaction.getTimestamp());
        //user name
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getUserName(), "User Name : " + userName);
        //divider
        addBaofViewUtil.addLayout(context, linearLayout, divider, Gravity.CENTER);
    }

    /**
     * Merges rewards that share the same reward code plus uom, then prints each merged reward as a
     * coloured code line and a quantity line under a "DEAL REWARDS" title.
     */
    private void addDealsAppliedRewardsView(ArrayList<DealsReward> rewardItems, LinearLayout linearLayout) {
        Map<String, DealsReward> hashMap = new HashMap<>();
        // A null or empty list adds nothing at all, not even the divider or title.
        if (rewardItems != null && !rewardItems.isEmpty()) {
            for (DealsReward rewards : rewardItems) {
                if (hashMap.containsKey(rewards.rewardCode + rewards.uom)) {
                    // Adds to the first reward stored under this key, so that object's
                    // printingQuantity becomes the running sum; with quantities 2 and 3 for "R1"
                    // in "PC" it prints 5.
                    Objects.requireNonNull(hashMap.get(rewards.rewardCode + rewards.uom)).printingQuantity += rewards.quantity;
                } else {
                    // The first reward for a key starts its sum from its own quantity, overwriting
                    // whatever printingQuantity it held.
                    rewards.printingQuantity = rewards.quantity;
                    hashMap.put(rewards.rewardCode + rewards.uom, rewards);
                }
            }
            // Masking with 0xFFFFFF drops the alpha byte so the result is six hex digits;
            // Color.RED becomes "#FF0000".
            String quantityColor = String.format("#%06X", (0xFFFFFF & Color.RED));
            String codeColor = String.format("#%06X", (0xFFFFFF & Color.BLUE));

            addBaofViewUtil.addLayout(context, linearLayout, divider, Gravity.CENTER);
            addBaofViewUtil.addLayout(context, linearLayout, "DEAL REWARDS", Gravity.CENTER);
            // HashMap iteration order is unspecified, so merged rewards print in no guaranteed
            // order.
            for (Map.Entry<String, DealsReward> reward : hashMap.entrySet()) {
                // The leading break spaces each reward from the previous one; the code is printed
                // in blue and the quantity, uom and name in red on the next line.
                addBaofViewUtil.addTextViewHtml(context, linearLayout, printOut.getProductListDetails(), String.format("<br/><font color = '%s'>%s</font>", codeColor, reward.getValue().rewardCode), true);
                addBaofViewUtil.addTextViewHtml(context, linearLayout, printOut.getProductListDetails(), String.format("<font color = '%s'>%s %s %s</font>", quantityColor, reward.getValue().printingQuantity, reward.getValue().uom, reward.getValue().rewardName), true);
            }
        }
    }

    /**
     * Same grouping and printing as the deal rewards, but through the mixed reward getters and
     * setters and under a "DEAL MIXED REWARDS" title.
     */
    private void addDealsMixedAppliedRewardsView(ArrayList<DealsMixedReward> dealsMixedRewards, LinearLayout linearLayout) {
        Map<String, DealsMixedReward> hashMap = new HashMap<>();
        if (dealsMixedRewards != null && !dealsMixedRewards.isEmpty()) {
            for (DealsMixedReward rewards : dealsMixedRewards) {
                if (hashMap.containsKey(rewards.getRewardCode() + rewards.getUom())) {
                    // The new total is read from the stored entry plus this reward's quantity,
                    // then written back onto that stored entry.
                    int totalPrintingQuantity = Objects.requireNonNull(hashMap.get(rewards.getRewardCode() + rewards.getUom())).getPrintQuantity() + rewards.getQuantity();
                    Objects.requireNonNull(hashMap.get(rewards.getRewardCode() + rewards.getUom())).setPrintQuantity(totalPrintingQuantity);
                } else {
                    // The first reward seen for a key starts its print quantity from its own
                    // quantity.
                    rewards.setPrintQuantity(rewards.getQuantity());
                    hashMap.put(rewards.getRewardCode() + rewards.getUom(), rewards);
                }
            }
            String quantityColor = String.format("#%06X", (0xFFFFFF & Color.RED));
            String codeColor = String.format("#%06X", (0xFFFFFF & Color.BLUE));

            // A break precedes this divider so the section stands apart from whatever was added
            // just before.
            addBaofViewUtil.addLayout(context, linearLayout, "<br/>" + divider, Gravity.CENTER);
            addBaofViewUtil.addLayout(context, linearLayout, "DEAL MIXED REWARDS", Gravity.CENTER);
            for (Map.Entry<String, DealsMixedReward> reward : hashMap.entrySet()) {
                addBaofViewUtil.addTextViewHtml(context, linearLayout, printOut.getProductListDetails(), String.format("<br/><font color = '%s'>%s</font>", codeColor, reward.getValue().getRewardCode()), true);
                addBaofViewUtil.addTextViewHtml(context, linearLayout, printOut.getProductListDetails(), String.format("<font color = '%s'>%s %s %s</font>", quantityColor, reward.getValue().getPrintQuantity(), reward.getValue().getUom(), reward.getValue().getRewardName()), true);
            }
        }
    }

    /**
     * Prints the products of the first product deal applied to the transaction. Each product gets
     * four lines: code, name, an ORDER label, and quantity times price. After them come the deal
     * name and a total.
     */
    private void addProductRewardsView(String transactionId, LinearLayout linearLayout) {
        @SuppressLint("DefaultLocale")
        String dealNameColor = String.format("#%06X", (0xFFFFFF & Color.RED));
        // A literal RGB value with no alpha byte, so no mask is needed to get six hex digits.
        @SuppressLint("DefaultLocale")
        String priceColor = String.format("#%06X", 0x00CD00);
        @SuppressLint("DefaultLocale")
        String codeColor = String.format("#%06X", (0xFFFFFF & Color.BLUE));

        String mainQuery = "SELECT * FROM product_deals_applied WHERE transaction_id = ? ";

        // Only the first matching row is read; further applied deals for the same transaction are
        // not shown.
        Cursor cursor = database.rawQuery(mainQuery, new String[]{transactionId});
        // No applied deal row means nothing is added and only this cursor is closed.
        if (cursor.moveToFirst()) {
            String appliedProductUniqueId = cursor.getString(cursor.getColumnIndex("applied_unique_id"));
            String query = "SELECT * FROM product_deals_applied_products WHERE applied_product_deal_unique_id = ? ";
            // Products are linked to the deal by its applied_unique_id value.
            Cursor productCursor = database.rawQuery(query, new String[]{appliedProductUniqueId});

            BigDecimal total = BigDecimal.ZERO;
            if (productCursor.moveToFirst()) {
                do {
                    String productCode = productCursor.getString(productCursor.getColumnIndex("product_code"));
                    String productName = productCursor.getString(productCursor.getColumnIndex("product_name"));
                    String uom = productCursor.getString(productCursor.getColumnIndex("uom"));
                    double quantity = productCursor.getDouble(productCursor.getColumnIndex("quantity"));
                    double priceWithTax = productCursor.getDouble(productCursor.getColumnIndex("price_with_tax"));
                    // The double subtotal is only displayed; the running total is kept separately
                    // in BigDecimal below.
                    double subTotal = quantity * priceWithTax;
                    // Subtotals are summed as BigDecimal products of the decimal forms of quantity and price.
                    total = total.add(BigDecimal.valueOf(quantity).multiply(BigDecimal.valueOf(priceWithTax)));

                    // Each product is added as separate START-aligned lines wrapped in font colour
                    // markup.
                    addBaofViewUtil.addLayout(context, linearLayout, "<font color = '" + codeColor + "'>" + productCode + "</font>", Gravity.START);
                    addBaofViewUtil.addLayout(context, linearLayout, "<font color = '" + dealNameColor + "'>" + productName + "</font>", Gravity.START);
                    addBaofViewUtil.addLayout(context, linearLayout, "<font color = '" + priceColor + "'>\tORDER</font>", Gravity.START);
                    // Quantity uses the two-decimal comma formatter, while price and subtotal use
                    // the fixed two-decimal variant.
                    addBaofViewUtil.addLayout(context, linearLayout, "\t" + TWO_DECIMAL_AND_COMMA_FORMATTER.format(quantity) + " " + uom + " * " + TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(priceWithTax) + " = " + TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(subTotal), Gravity.START);
                } while (productCursor.moveToNext());

                // Deal name and total are added only when the deal has at least one product row,
                // since they sit inside this branch.
                String dealsName = "Product Reward Deal Name : " + cursor.getString(cursor.getColumnIndex("product_deals_name"));
                addBaofViewUtil.addLayout(context, linearLayout, dealsName, Gravity.START);
                // CEILING rounds toward positive infinity, so a total of 3.301 prints as 3.31 and
                // 3.300 prints as 3.30.
                addBaofViewUtil.addLayout(context, linearLayout, "Total : " + total.setScale(2, RoundingMode.CEILING), Gravity.START);
            }
            // The product cursor is closed inside the branch that opened it; the outer cursor is
            // closed after it on every path.
            productCursor.close();
        }
        cursor.close();
    }

    /**
     * Adds the summary footer: counts, per-unit lines, ordered totals, VAT figures, each discount,
     * the combined discount, the amount due and order details, each governed by its own print-out
     * setting.
     */
    @SuppressLint("DefaultLocale")
    private void addFooterView(LinearLayout linearLayout, int numberOfItemInventory, int numberOfProductsInventory, int numberOfItemSales, int numberOfProductsSales, int numberOfItemWithStockAvailability, int numberOfItemWithoutStockAvailability, int numberOfItem, int numberOfProducts, BaofSummaryTransactionObject transaction, BigDecimal productDiscount, BigDecimal brandDiscount, BigDecimal productFamilyDiscount, BigDecimal principalDiscount, BigDecimal accountDiscount, BigDecimal branchDiscount, BigDecimal accountClassificationDiscount, BigDecimal salesmanDiscount, BigDecimal firstTimePurchaseDiscount, List<Pair<String, String>> perBusinessUnit, BigDecimal productFamilyAccountDiscount, double totalSmallestOrdered, double totalBiggestOrdered, List<MixedDiscount> mixedDiscount, BigDecimal newAccountBrandDiscountApplied, BigDecimal totalMixedPurchaseMultipleDiscountApplied) {
        // Local alias used for all the discount amount lines below.
        DecimalFormat decimalFormat = TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER;

        // Starts from zero, so an empty mixed discount list adds nothing to the combined discount.
        BigDecimal mixDiscountTotal = BigDecimal.ZERO;
        for (MixedDiscount disc : mixedDiscount) {
            mixDiscountTotal = mixDiscountTotal.add(disc.discountValue);
        }

        // Combined discount of twelve amounts, the mixed discount sum and the mixed purchase
        // multiple total among them; a null amount among them would throw here.
        BigDecimal totalDiscountAppliedItems = productDiscount.add(brandDiscount).add(productFamilyDiscount).add(productFamilyAccountDiscount).add(principalDiscount).add(accountDiscount).add(branchDiscount).add(accountClassificationDiscount).add(firstTimePurchaseDiscount).add(mixDiscountTotal).add(newAccountBrandDiscountApplied).add(totalMixedPurchaseMultipleDiscountApplied);
        // Amount due is the grand total with tax, converted through its decimal string form by
        // BigDecimal.valueOf.
        BigDecimal totalAmountDue = BigDecimal.valueOf(transaction.getGrandTotalWithTax());
        // Below, vatable sales are the total without tax plus the total discount, VAT is the total
        // with tax minus the total without tax, and the grand total with VAT is their sum; 100
        // without tax, 10 discount and 112 with tax give 110, 12 and 122.
        addBaofViewUtil.addLayout(context, linearLayout, "<br/>" + divider, Gravity.CENTER);
        //number of lines
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getNumberOfLines(), "Number of lines : " + numberOfProducts);
        //number of items
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getNumberOfItems(), "Number of items : " + numberOfItem);
        //number of lines - inventory
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getNumberOfLinesInventory(), "Number of lines - Inventory : " + numberOfItemInventory);
        //number of items - inventory
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getNumberOfItemsInventory(), "Number of items - Inventory : " + numberOfProductsInventory);
        //number of lines - sales
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getNumberOfLinesSales(), "Number of lines - Sales : " + numberOfItemSales);
        //number of items - sales
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getNumberOfItemsSales(), "Number of items - Sales : " + numberOfProductsSales);
        //stock availability - with stock
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getStockAvailabilityWithStock(), "Stock Availability - With Stock : " + numberOfItemWithStockAvailability);
        //stock availability - no stock
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getStockAvailabilityNoStock(), "Stock Availability - No Stock : " + numberOfItemWithoutStockAvailability);
        //per business unit
        if (perBusinessUnit.size() > 0) {
            // A title line, then one "name: value" line per unit, in the order sorted in
            // getLayoutToPrint when that sort ran.
            addBaofViewUtil.addTextView(context, linearLayout, printOut.getPerBusinessUnit(), "Per Business Unit:");
            for (Pair<String, String> businessUnit : perBusinessUnit) {
                addBaofViewUtil.addTextView(context, linearLayout, printOut.getPerBusinessUnit(), businessUnit.first + ": " + businessUnit.second);
            }
        }
        //total ordered - smallest uom
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getTotalOrderedSmallestUOM(), "Total Ordered - Smallest UOM : " + totalSmallestOrdered);
        //total ordered - biggest uom
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getTotalOrderedBiggestUOM(), "Total Ordered - Biggest UOM : " + TWO_DECIMAL_FIXED.format(totalBiggestOrdered));
        //vatable sales
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getVatableSales(), "Vatable Sales : " + TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(transaction.getGrandTotalWithoutTax() + transaction.getTotalDiscount().doubleValue()));
        //vat amount
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getVatAmount(), "VAT Amount : " + TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(transaction.getGrandTotalWithTax() - transaction.getGrandTotalWithoutTax()));
        //grand total with vat
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getGrandTotalWithVAT(), "Grand Total with VAT : " + TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(transaction.getGrandTotalWithoutTax() + transaction.getTotalDiscount().doubleValue() + (transaction.getGrandTotalWithTax() - transaction.getGrandTotalWithoutTax())));
        //first time purchase
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getFirstTimePurchaseDiscount(), "First Time Purchase Discount : " + decimalFormat.format(firstTimePurchaseDiscount));
        //product discount
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getProductDiscount(), "Product Discount : " + decimalFormat.format(productDiscount));
        //brand discount
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getBrandDiscount(), "Brand Discount : " + decimalFormat.format(brandDiscount));
        //product family discount
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getProductFamilyDiscount(), "Product Family Discount : " + decimalFormat.format(productFamilyDiscount));
        //product family account discount
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getProductFamilyAccountDiscount(), "Product Family Account Discount : " + decimalFormat.format(productFamilyAccountDiscount));
        //principal discount
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getPrincipalDiscount(), "Principal Discount : " + decimalFormat.format(principalDiscount));
        //branch discount
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getBranchDiscount(), "Branch Discount : " + decimalFormat.format(branchDiscount));
        //account discount
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getAccountDiscount(), "Account Discount : " + decimalFormat.format(accountDiscount));
        //account classification discount
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getAccountClassificationDiscount(), "Account Classification Discount : " + decimalFormat.format(accountClassificationDiscount));
        //salesman discount
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getSalesmanDiscount(), "Salesman Discount : " + decimalFormat.format(salesmanDiscount));

        //new account discount
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getTotalNewAccountDiscountAmount(), "Total New Account Discount Amount : " + decimalFormat.format(newAccountBrandDiscountApplied));
        //total discount
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getTotalDiscountAmount(), "Total Discount Amount : " + decimalFormat.format(totalDiscountAppliedItems));
        //total mixed discount
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getTotalMixedDiscountAmount(), "Total Mixed Discount Amount : " + decimalFormat.format(mixDiscountTotal));

        //total amount due
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getTotalAmountDue(), "Total Amount Due : " + decimalFormat.format(totalAmountDue), Gravity.CENTER_HORIZONTAL);
        //request delivery date
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getRequestDeliveryDate(), "Request delivery date : " + transaction.getRequestDeliveryDate());
        //p.o number
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getPoNumber(), "P.O # : " + transaction.getPoNumber());
        //p.o cancel date
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getPoCancelDate(), "P.O Cancel Date : " + transaction.poCancelDate);
        //count sheet number
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getCountSheetNumber(), "Count Sheet # : " + transaction.countSheetNumber);
        //notes
        addBaofViewUtil.addTextView(context, linearLayout, printOut.getNotes(), "Notes : " + transaction.getNotes());

        //count of p6 items
        if (printOut.getCountOfP6Item().isVisible()) {
            // The P6 query runs only when its line is visible, so hidden settings cost no database
            // work.
            addBaofViewUtil.addTextView(context, linearLayout, printOut.getCountOfP6Item(), "Count of P6 Item : " + getP6Count(transaction));
        }

        //blank line
        addBaofViewUtil.addLayout(context, linearLayout, "", Gravity.START);
    }

    /**
     * Counts distinct item codes in this order that appear in the P6 item list built for the
     * branch, account and system id.
     */
    private int getP6Count(BaofSummaryTransactionObject transaction) {
        int count = 0;
        BookingDbModelOfItemTemp bookingDbModelOfItemTemp = new BookingDbModelOfItemTemp(context);
        // The list text from getP6BaofItem is placed verbatim inside IN(...), so it must already
        // be a valid SQL value list.
        @SuppressLint("StringFormatInvalid") String query = String.format("SELECT item_code FROM booking_account_order_items WHERE " +
                " system_id = ? AND item_code IN(%s) GROUP BY item_code", bookingDbModelOfItemTemp.getP6BaofItem(transaction.getBranchCode(), transaction.getAccountCode(), transaction.getSystemId()));
        // Only the system id is bound as a parameter, passed as its string form.
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(transaction.getSystemId())});
        // GROUP BY yields one row per distinct code, so order lines A, A and B that match give a
        // count of 2.
        count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Builds the error message returned instead of the preview: a heading, then for each pair its
     * first value as Name and its second as Item Code, separated by HTML breaks and CRLF.
     */
    private String displayAllProductsWithError(ArrayList<Pair<String, String>> products) {
        StringBuilder productCOdeName = new StringBuilder("The products below have an incorrect uom setup.<br/>\r\n");
        // Visits every index from 0 to size minus 1; an empty list leaves only the heading.
        for (int i = 0; i <= products.size() - 1; i++) {
            Pair<String, String> prod = products.get(i);
            productCOdeName.append("<br/>").append("Name: ").append(prod.first).append("<br/>\r\n").append("Item Code: ").append(prod.second).append("<br/>\r\n");
        }
        return productCOdeName.toString();
    }
}
