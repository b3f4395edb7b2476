/*
 * Converts van account receivables between in-memory objects and nested JSON, in both directions.
 * getVars loads the receivables for a user, warehouse and company through
 * DbModelOfVanAccountReceivable, using the database handle given to the constructor. It writes
 * each receivable as an object holding a transaction_items array, and each item in turn holds a
 * uoms array. The static parseVarJson walks the same three levels back into VanAccountReceivable,
 * VaofProduct and VaofProductUnitOfMeasure objects and needs no database. Both directions take
 * their key names from the shared constants, so renaming one value changes the produced and the
 * accepted JSON together.
 */
package com.renbedor.android.field_coaching.van_account_receivable;

import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.vaof.VaofProduct;
import com.renbedor.android.vaof.VaofProductUnitOfMeasure;
import com.renbedor.android.var.DbModelOfVanAccountReceivable;
import com.renbedor.android.var.VanAccountReceivable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one database handle that only getVars uses; parseVarJson is static and can be called
 * without an instance.
 */
public class FCVarDbModel {
    /**
     * Keys of the top-level receivable object. getVars writes every one of them and parseVarJson
     * reads them back, so both sides stay in step only while these values are shared.
     */
    public static final String JSON_WAREHOUSE_CODE                      = "warehouse_code";
    public static final String JSON_USER_ID                             = "user_id";
    public static final String JSON_PO_NUMBER                           = "po_number";
    public static final String JSON_SI_NUMBER                           = "si_number";
    public static final String JSON_CUSTOMER_NAME                       = "customer_name";
    public static final String JSON_CUSTOMER_EMAIL                      = "customer_email";
    public static final String JSON_ACCOUNT_CODE                        = "account_code";
    public static final String JSON_ACCOUNT_NAME                        = "account_name";
    public static final String JSON_BRANCH_CODE                         = "branch_code";
    public static final String JSON_BRANCH_NAME                         = "branch_name";
    public static final String JSON_COMPANY_ID                          = "company_id";
    public static final String JSON_TRANSACTION_DATE                    = "transaction_date";
    public static final String JSON_TRANSACTION_ID                      = "transaction_id";
    public static final String JSON_DISCOUNT_VALUE                      = "discount_value";
    public static final String JSON_COLLECTED                           = "collected";
    public static final String JSON_FULLY_PAID                          = "fully_paid";
    public static final String JSON_AUTO_GENERATED_INVOICE              = "auto_generated_invoice";
    public static final String JSON_VISIT_ID                            = "visit_id";
    public static final String JSON_HAS_RETURN_FROM_TRADE               = "has_return_from_trade";
    public static final String JSON_SUMMARY_STATUS                      = "summary_status";
    public static final String JSON_IS_CHECKED                          = "is_checked";
    public static final String JSON_IS_UPLOADED                         = "is_uploaded";
    public static final String JSON_AMOUNT_COLLECTED                    = "amount_collected";
    public static final String JSON_TOTAL_DEDUCTION_AMOUNT              = "total_deduction_amount";
    public static final String JSON_TOTAL_RETURN_FROM_TRADE             = "total_return_from_trade";
    public static final String JSON_TRANSACTION_ITEMS                   = "transaction_items";

    /**
     * Keys of each element of transaction_items. online_id and company_id repeat values used at
     * other levels, which causes no clash because each level is a separate JSON object.
     */
    public static final String JSON_ITEM_ONLINE_ID                      = "online_id";
    public static final String JSON_ITEM_NAME                           = "name";
    public static final String JSON_ITEM_COMPANY_CODE                   = "company_code";
    public static final String JSON_ITEM_BARCODE                        = "barcode";
    public static final String JSON_ITEM_BRAND                          = "brand";
    public static final String JSON_ITEM_PRODUCT_FAMILY                 = "product_family";
    public static final String JSON_ITEM_PRINCIPAL                      = "principal";
    public static final String JSON_ITEM_ITEM_CODE                      = "item_code";
    public static final String JSON_ITEM_PRODUCT_DESCRIPTION            = "product_description";
    public static final String JSON_ITEM_PRODUCT_GROUP_ID               = "product_group_id";
    public static final String JSON_ITEM_COMPANY_ID                     = "company_id";
    public static final String JSON_ITEM_INVENTORY_BY_SMALLEST_UOM      = "inventory_by_smallest_uom";
    public static final String JSON_ITEM_UOMS                           = "uoms";

    /**
     * Keys of each element of an item's uoms array; these objects sit two levels below the
     * receivable.
     */
    public static final String JSON_UOM_ONLINE_ID                       = "online_id";
    public static final String JSON_UOM_TAG                             = "tag";
    public static final String JSON_UOM_ITEM_CODE                       = "item_code";
    public static final String JSON_UOM_UNIT_OF_MEASURE                 = "unit_of_measure";
    public static final String JSON_UOM_PRICE_WITH_TAX                  = "price_with_tax";
    public static final String JSON_UOM_PRICE_WITHOUT_TAX               = "price_without_tax";
    public static final String JSON_UOM_SUGGESTED_RETAIL_PRICE          = "suggested_retail_price";
    public static final String JSON_UOM_SUGGESTED_RETAIL_GROSS_PROFIT   = "suggested_retail_gross_profit";
    public static final String JSON_UOM_SUGGESTED_RETAIL_GROSS_MARGIN   = "suggested_retail_gross_margin";
    public static final String JSON_UOM_NUMBER_OF_ORDER                 = "number_of_order";
    public static final String JSON_UOM_CONVERSION_FACTOR               = "conversion_factor";
    public static final String JSON_UOM_CONVERSION_TO                   = "conversion_to";
    public static final String JSON_UOM_TRADE_INVENTORY                 = "trade_inventory";
    public static final String JSON_UOM_LAST_TRADE_INVENTORY            = "last_trade_inventory";
    public static final String JSON_UOM_LAST_ORDER                      = "last_order";
    public static final String JSON_UOM_RETURN_FROM_TRADE               = "return_from_trade";

    /**
     * Passed to a new DbModelOfVanAccountReceivable on every getVars call; nothing else in the
     * class reads it.
     */
    private SQLiteDatabase mDatabase;

    /**
     * Stores the handle without opening or checking it, so it must be usable by the time getVars
     * is called.
     */
    public FCVarDbModel(SQLiteDatabase mDatabase) {
        this.mDatabase = mDatabase;
    }

    /**
     * Builds one JSON object per stored receivable for the given warehouse, company and user.
     * Returns an empty array when none are found. A receivable whose conversion throws
     * JSONException is left out rather than failing the whole call, so the result can be shorter
     * than the loaded array.
     */
    public JSONArray getVars(String warehouse_code, String companyId, String userId) {
        DbModelOfVanAccountReceivable dbModelOfVanAccountReceivable = new DbModelOfVanAccountReceivable(this.mDatabase);
        // The loader takes the user id first, then the warehouse code, then the company id, which
        // differs from this method's own parameter order; swapping them here would query different
        // receivables.
        VanAccountReceivable vanAccountReceivables[] = dbModelOfVanAccountReceivable.getVanAccountReceivables(userId, warehouse_code, companyId);
        JSONArray out = new JSONArray();

        for (VanAccountReceivable var : vanAccountReceivables) {
            JSONObject vanJson = new JSONObject();
            // The try sits inside the loop, so a JSONException only abandons the current
            // receivable and the loop goes on with the next one.
            try {
                // Text and flag fields are copied as they are; only the BigDecimal amounts below
                // need converting.
                vanJson.put(JSON_WAREHOUSE_CODE,                        var.warehouseCode);
                vanJson.put(JSON_USER_ID,                               var.userId);
                vanJson.put(JSON_PO_NUMBER,                             var.poNumber);
                vanJson.put(JSON_SI_NUMBER,                             var.siNumber);
                vanJson.put(JSON_CUSTOMER_NAME,                         var.customerName);
                vanJson.put(JSON_CUSTOMER_EMAIL,                        var.customerEmail);
                vanJson.put(JSON_ACCOUNT_CODE,                          var.accountCode);
                vanJson.put(JSON_ACCOUNT_NAME,                          var.accountName);
                vanJson.put(JSON_BRANCH_CODE,                           var.branchCode);
                vanJson.put(JSON_BRANCH_NAME,                           var.branchName);
                vanJson.put(JSON_COMPANY_ID,                            var.companyId);
                vanJson.put(JSON_TRANSACTION_DATE,                      var.transactionDate);
                vanJson.put(JSON_TRANSACTION_ID,                        var.transactionId);
                vanJson.put(JSON_DISCOUNT_VALUE,                        var.discountValue);
                vanJson.put(JSON_COLLECTED,                             var.collected);
                vanJson.put(JSON_FULLY_PAID,                            var.fullyPaid);
                vanJson.put(JSON_AUTO_GENERATED_INVOICE,                var.autoGeneratedInvoice);
                vanJson.put(JSON_VISIT_ID,                              var.visitId);
                vanJson.put(JSON_HAS_RETURN_FROM_TRADE,                 var.hasReturnFromTrade);
                vanJson.put(JSON_SUMMARY_STATUS,                        var.summaryStatus);
                vanJson.put(JSON_IS_CHECKED,                            var.isChecked);
                vanJson.put(JSON_IS_UPLOADED,                           var.isUploaded);
                // BigDecimal amounts are written with doubleValue so they appear as plain JSON
                // numbers, and parseVarJson rebuilds them with new BigDecimal(double). A value
                // with more significant digits than a double holds comes back rounded, for example
                // 12345678901234567.89 returns as 12345678901234568.
                vanJson.put(JSON_AMOUNT_COLLECTED,                      var.amountCollected.doubleValue());
                vanJson.put(JSON_TOTAL_DEDUCTION_AMOUNT,                var.totalDeductionAmount.doubleValue());
                vanJson.put(JSON_TOTAL_RETURN_FROM_TRADE,               var.totalReturnFromTrade.doubleValue());

                // Items come from the values of the transactionItems map, so their order in the
                // array follows that map's iteration order. The map keys are not written;
                // parseVarJson rebuilds them from each item's item_code.
                JSONArray itemJsonArray = new JSONArray();
                for (VaofProduct item : var.transactionItems.values()) {
                    JSONObject itemJson = new JSONObject();
                    itemJson.put(JSON_ITEM_ONLINE_ID,                               item.onlineId);
                    itemJson.put(JSON_ITEM_NAME,                                    item.name);
                    itemJson.put(JSON_ITEM_COMPANY_CODE,                            item.companyCode);
                    itemJson.put(JSON_ITEM_BARCODE,                                 item.barcode);
                    itemJson.put(JSON_ITEM_BRAND,                                   item.brand);
                    itemJson.put(JSON_ITEM_PRODUCT_FAMILY,                          item.product_family);
                    itemJson.put(JSON_ITEM_PRINCIPAL,                               item.principal);
                    itemJson.put(JSON_ITEM_ITEM_CODE,                               item.itemCode);
                    itemJson.put(JSON_ITEM_PRODUCT_DESCRIPTION,                     item.productDescription);
                    itemJson.put(JSON_ITEM_PRODUCT_GROUP_ID,                        item.productGroupId);
                    itemJson.put(JSON_ITEM_COMPANY_ID,                              item.companyId);
                    // The same double conversion as the receivable amounts applies here and to
                    // every BigDecimal field of the units below.
                    itemJson.put(JSON_ITEM_INVENTORY_BY_SMALLEST_UOM,               item.inventoryBySmallestUom.doubleValue());

                    JSONArray uomJsonArray = new JSONArray();
                    // Each unit of measure of the item becomes one object in its uoms array, in
                    // the list's order, and parseVarJson keeps that order when reading back.
                    for (VaofProductUnitOfMeasure uom : item.uoms) {
                        JSONObject uomJson = new JSONObject();
                        uomJson.put(JSON_UOM_ONLINE_ID,                         uom.onlineId);
                        uomJson.put(JSON_UOM_TAG,                               uom.tag);
                        uomJson.put(JSON_UOM_ITEM_CODE,                         uom.itemCode);
                        uomJson.put(JSON_UOM_UNIT_OF_MEASURE,                   uom.unitOfMeasure);
                        uomJson.put(JSON_UOM_PRICE_WITH_TAX,                    uom.listPriceWithTax.doubleValue());
                        uomJson.put(JSON_UOM_PRICE_WITHOUT_TAX,                 uom.listPriceWithoutTax.doubleValue());
                        uomJson.put(JSON_UOM_SUGGESTED_RETAIL_PRICE,            uom.suggestedRetailPrice.doubleValue());
                        uomJson.put(JSON_UOM_SUGGESTED_RETAIL_GROSS_PROFIT,     uom.suggestedRetailGrossProfit.doubleValue());
                        uomJson.put(JSON_UOM_SUGGESTED_RETAIL_GROSS_MARGIN,     uom.suggestedRetailGrossMargin.doubleValue());
                        uomJson.put(JSON_UOM_NUMBER_OF_ORDER,                   uom.numberOfOrder.doubleValue());
                        uomJson.put(JSON_UOM_CONVERSION_FACTOR,                 uom.conversionFactor.doubleValue());
                        uomJson.put(JSON_UOM_CONVERSION_TO,                     uom.conversionTo);
                        uomJson.put(JSON_UOM_TRADE_INVENTORY,                   uom.tradeInventory.doubleValue());
                        // lastTradeInventory and lastOrder are written without doubleValue, unlike
                        // the neighbouring quantities. parseVarJson reads them back as plain
                        // doubles and uses -1 when the key is absent.
                        uomJson.put(JSON_UOM_LAST_TRADE_INVENTORY,              uom.lastTradeInventory);
                        uomJson.put(JSON_UOM_LAST_ORDER,                        uom.lastOrder);
                        uomJson.put(JSON_UOM_RETURN_FROM_TRADE,                 uom.returnFromTrade.doubleValue());
                        uomJsonArray.put(uomJson);
                    }
                    itemJson.put(JSON_ITEM_UOMS, uomJsonArray);
                    itemJsonArray.put(itemJson);
                }
                // The arrays are attached, and the receivable is added to out, only after every
                // nested put has succeeded, so a half-built object is never returned.
                vanJson.put(JSON_TRANSACTION_ITEMS, itemJsonArray);
                out.put(vanJson);

            } catch (JSONException e) {
                // The failed receivable is dropped after the stack trace is printed, and callers
                // get no other signal.
                e.printStackTrace();
            }
        }

        // Receivables keep the order in which the loader returned them.
        return out;
    }

    /**
     * Turns an array shaped like the getVars output back into receivables. Missing scalar keys get
     * defaults, but transaction_items and uoms must be present. The returned array always has the
     * input's length. On the first JSONException parsing stops, and the slots from the failing
     * entry onward stay null, so callers must check for null elements.
     */
    public static VanAccountReceivable[] parseVarJson(JSONArray varJsonArray) {
        VanAccountReceivable[] vars = new VanAccountReceivable[varJsonArray.length()];

        // One try surrounds all three loops, unlike in getVars, so an error in any item or unit of
        // measure ends the whole parse rather than skipping one entry.
        try {
            // The array is not changed inside the loop, so this bound stays equal to vars.length.
            for (int i = 0; i < varJsonArray.length(); i++) {
                JSONObject varJson = varJsonArray.getJSONObject(i);

                VanAccountReceivable var = new VanAccountReceivable();
                // Each field is read only when its key exists; otherwise it takes a default: an
                // empty string for text, -1 for ids, false for flags and BigDecimal.ZERO for
                // amounts. A key that exists with a value org.json cannot coerce to the requested
                // type still throws JSONException.
                var.warehouseCode           = varJson.has(JSON_WAREHOUSE_CODE)              ? varJson.getString(JSON_WAREHOUSE_CODE)                        : "";
                // user_id is read as an int; org.json also accepts a string of digits here and
                // converts it.
                var.userId                  = varJson.has(JSON_USER_ID)                     ? varJson.getInt(JSON_USER_ID)                                  : -1;
                var.poNumber                = varJson.has(JSON_PO_NUMBER)                   ? varJson.getString(JSON_PO_NUMBER)                             : "";
                var.siNumber                = varJson.has(JSON_SI_NUMBER)                   ? varJson.getString(JSON_SI_NUMBER)                             : "";
                var.customerName            = varJson.has(JSON_CUSTOMER_NAME)               ? varJson.getString(JSON_CUSTOMER_NAME)                         : "";
                var.customerEmail           = varJson.has(JSON_CUSTOMER_EMAIL)              ? varJson.getString(JSON_CUSTOMER_EMAIL)                        : "";
                var.accountCode             = varJson.has(JSON_ACCOUNT_CODE)                ? varJson.getString(JSON_ACCOUNT_CODE)                          : "";
                var.accountName             = varJson.has(JSON_ACCOUNT_NAME)                ? varJson.getString(JSON_ACCOUNT_NAME)                          : "";
                var.branchCode              = varJson.has(JSON_BRANCH_CODE)                 ? varJson.getString(JSON_BRANCH_CODE)                           : "";
                var.branchName              = varJson.has(JSON_BRANCH_NAME)                 ? varJson.getString(JSON_BRANCH_NAME)                           : "";
                var.companyId               = varJson.has(JSON_COMPANY_ID)                  ? varJson.getString(JSON_COMPANY_ID)                            : "";
                var.transactionDate         = varJson.has(JSON_TRANSACTION_DATE)            ? varJson.getString(JSON_TRANSACTION_DATE)                      : "";
                var.transactionId           = varJson.has(JSON_TRANSACTION_ID)              ? varJson.getString(JSON_TRANSACTION_ID)                        : "";
                // new BigDecimal(double) keeps the exact binary value of the double. A JSON 0.1
                // therefore becomes 0.1000000000000000055511151231257827021181583404541015625, so
                // equals against new BigDecimal("0.1") is false.
                var.discountValue           = varJson.has(JSON_DISCOUNT_VALUE)              ? new BigDecimal(varJson.getDouble(JSON_DISCOUNT_VALUE))        : BigDecimal.ZERO;
                var.collected               = varJson.has(JSON_COLLECTED)                   ? varJson.getBoolean(JSON_COLLECTED)                            : false;
                var.fullyPaid               = varJson.has(JSON_FULLY_PAID)                  ? varJson.getBoolean(JSON_FULLY_PAID)                           : false;
                var.autoGeneratedInvoice    = varJson.has(JSON_AUTO_GENERATED_INVOICE)      ? varJson.getString(JSON_AUTO_GENERATED_INVOICE)                : "";
                var.visitId                 = varJson.has(JSON_VISIT_ID)                    ? varJson.getString(JSON_VISIT_ID)                              : "";
                var.hasReturnFromTrade      = varJson.has(JSON_HAS_RETURN_FROM_TRADE)       ? varJson.getBoolean(JSON_HAS_RETURN_FROM_TRADE)                : false;
                var.summaryStatus           = varJson.has(JSON_SUMMARY_STATUS)              ? varJson.getString(JSON_SUMMARY_STATUS)                        : "";
                var.isChecked               = varJson.has(JSON_IS_CHECKED)                  ? varJson.getBoolean(JSON_IS_CHECKED)                           : false;
                var.isUploaded              = varJson.has(JSON_IS_UPLOADED)                 ? varJson.getBoolean(JSON_IS_UPLOADED)                          : false;
                // The three totals take the same double-to-BigDecimal path as discount_value.
                var.amountCollected         = varJson.has(JSON_AMOUNT_COLLECTED)            ? new BigDecimal(varJson.getDouble(JSON_AMOUNT_COLLECTED))      : BigDecimal.ZERO;
                var.totalDeductionAmount    = varJson.has(JSON_TOTAL_DEDUCTION_AMOUNT)      ? new BigDecimal(varJson.getDouble(JSON_TOTAL_DEDUCTION_AMOUNT)): BigDecimal.ZERO;
                var.totalReturnFromTrade    = varJson.has(JSON_TOTAL_RETURN_FROM_TRADE)     ? new BigDecimal(varJson.getDouble(JSON_TOTAL_RETURN_FROM_TRADE)): BigDecimal.ZERO;

                // Unlike the scalar fields, the items array has no default: a receivable without
                // transaction_items throws here and, through the outer catch, stops the parse.
                JSONArray itemJsonArray = varJson.getJSONArray(JSON_TRANSACTION_ITEMS);
                // Items are keyed by item code, so two items with the same item_code collapse to
                // one, with the later replacing the earlier. For example, codes A, B, A leave two
                // entries, with the third object under A. Items lacking item_code all get the
                // empty default and so also share one key.
                HashMap<String, VaofProduct> itemHashMap = new HashMap<>();
                // An empty transaction_items array gives a receivable with an empty map.
                for (int j = 0; j < itemJsonArray.length(); j++) {
                    JSONObject itemJson = itemJsonArray.getJSONObject(j);

                    VaofProduct item = new VaofProduct();
                    // Item fields follow the same defaults; onlineId and productGroupId fall back
                    // to -1.
                    item.onlineId               = itemJson.has(JSON_ITEM_ONLINE_ID)                     ? itemJson.getInt(JSON_ITEM_ONLINE_ID)                                  : -1;
                    item.name                   = itemJson.has(JSON_ITEM_NAME)                          ? itemJson.getString(JSON_ITEM_NAME)                                    : "";
                    item.companyCode            = itemJson.has(JSON_ITEM_COMPANY_CODE)                  ? itemJson.getString(JSON_ITEM_COMPANY_CODE)                            : "";
                    item.barcode                = itemJson.has(JSON_ITEM_BARCODE)                       ? itemJson.getString(JSON_ITEM_BARCODE)                                 : "";
                    item.brand                  = itemJson.has(JSON_ITEM_BRAND)                         ? itemJson.getString(JSON_ITEM_BRAND)                                   : "";
                    item.product_family         = itemJson.has(JSON_ITEM_PRODUCT_FAMILY)                ? itemJson.getString(JSON_ITEM_PRODUCT_FAMILY)                          : "";
                    item.principal              = itemJson.has(JSON_ITEM_PRINCIPAL)                     ? itemJson.getString(JSON_ITEM_PRINCIPAL)                               : "";
                    item.itemCode               = itemJson.has(JSON_ITEM_ITEM_CODE)                     ? itemJson.getString(JSON_ITEM_ITEM_CODE)                               : "";
                    item.productDescription     = itemJson.has(JSON_ITEM_PRODUCT_DESCRIPTION)           ? itemJson.getString(JSON_ITEM_PRODUCT_DESCRIPTION)                     : "";
                    item.productGroupId         = itemJson.has(JSON_ITEM_PRODUCT_GROUP_ID)              ? itemJson.getInt(JSON_ITEM_PRODUCT_GROUP_ID)                           : -1;
                    item.companyId              = itemJson.has(JSON_ITEM_COMPANY_ID)                    ? itemJson.getString(JSON_ITEM_COMPANY_ID)                              : "";
                    item.inventoryBySmallestUom = itemJson.has(JSON_ITEM_INVENTORY_BY_SMALLEST_UOM)     ? new BigDecimal(itemJson.getDouble(JSON_ITEM_INVENTORY_BY_SMALLEST_UOM))   : BigDecimal.ZERO;

                    // uoms is required in the same way as transaction_items, so an item without it
                    // ends the parse.
                    JSONArray uomJsonArray = itemJson.getJSONArray(JSON_ITEM_UOMS);
                    // A list keeps the JSON order of the units, matching the order getVars wrote
                    // them in.
                    List<VaofProductUnitOfMeasure> itemUoms = new ArrayList<>();
                    // An empty uoms array leaves the item with an empty list.
                    for (int k = 0; k < uomJsonArray.length(); k++) {
                        JSONObject uomJson = uomJsonArray.getJSONObject(k);

                        VaofProductUnitOfMeasure uom = new VaofProductUnitOfMeasure();
                        // A missing unit id becomes -1, matching the item's id default.
                        uom.onlineId                = uomJson.has(JSON_UOM_ONLINE_ID)                   ? uomJson.getInt(JSON_UOM_ONLINE_ID)                                : -1;
                        // tag is read as an integer, so a non-numeric tag value throws
                        // JSONException.
                        uom.tag                     = uomJson.has(JSON_UOM_TAG)                         ? uomJson.getInt(JSON_UOM_TAG)                                      : -1;
                        uom.itemCode                = uomJson.has(JSON_UOM_ITEM_CODE)                   ? uomJson.getString(JSON_UOM_ITEM_CODE)                             : "";
                        uom.unitOfMeasure           = uomJson.has(JSON_UOM_UNIT_OF_MEASURE)             ? uomJson.getString(JSON_UOM_UNIT_OF_MEASURE)                       : "";
                        uom.listPriceWithTax        = uomJson.has(JSON_UOM_PRICE_WITH_TAX)              ? new BigDecimal(uomJson.getDouble(JSON_UOM_PRICE_WITH_TAX))        : BigDecimal.ZERO;
                        uom.listPriceWithoutTax     = uomJson.has(JSON_UOM_PRICE_WITHOUT_TAX)           ? new BigDecimal(uomJson.getDouble(JSON_UOM_PRICE_WITHOUT_TAX))     : BigDecimal.ZERO;
                        uom.suggestedRetailPrice    = uomJson.has(JSON_UOM_SUGGESTED_RETAIL_PRICE)      ? new BigDecimal(uomJson.getDouble(JSON_UOM_SUGGESTED_RETAIL_PRICE))   : BigDecimal.ZERO;
                        uom.suggestedRetailGrossProfit  = uomJson.has(JSON_UOM_SUGGESTED_RETAIL_GROSS_PROFIT)   ? new BigDecimal(uomJson.getDouble(JSON_UOM_SUGGESTED_RETAIL_GROSS_PROFIT)) : BigDecimal.ZERO;
                        uom.suggestedRetailGrossMargin  = uomJson.has(JSON_UOM_SUGGESTED_RETAIL_GROSS_MARGIN)   ? new BigDecimal(uomJson.getDouble(JSON_UOM_SUGGESTED_RETAIL_GROSS_MARGIN)) : BigDecimal.ZERO;
                        uom.numberOfOrder           = uomJson.has(JSON_UOM_NUMBER_OF_ORDER)             ? new BigDecimal(uomJson.getDouble(JSON_UOM_NUMBER_OF_ORDER))       : BigDecimal.ZERO;
                        // A missing conversion_factor becomes zero, not one, so any quantity
                        // multiplied by it for such a unit gives zero.
                        uom.conversionFactor        = uomJson.has(JSON_UOM_CONVERSION_FACTOR)           ? new BigDecimal(uomJson.getDouble(JSON_UOM_CONVERSION_FACTOR))     : BigDecimal.ZERO;
                        uom.conversionTo            = uomJson.has(JSON_UOM_CONVERSION_TO)               ? uomJson.getString(JSON_UOM_CONVERSION_TO)                         : "";
                        uom.tradeInventory          = uomJson.has(JSON_UOM_TRADE_INVENTORY)             ? new BigDecimal(uomJson.getDouble(JSON_UOM_TRADE_INVENTORY))       : BigDecimal.ZERO;
                        // These two stay plain doubles and default to -1 instead of zero, matching
                        // how getVars writes them without conversion.
                        uom.lastTradeInventory      = uomJson.has(JSON_UOM_LAST_TRADE_INVENTORY)        ? uomJson.getDouble(JSON_UOM_LAST_TRADE_INVENTORY)                  : -1;
                        uom.lastOrder               = uomJson.has(JSON_UOM_LAST_ORDER)                  ? uomJson.getDouble(JSON_UOM_LAST_ORDER)                            : -1;
                        uom.returnFromTrade         = uomJson.has(JSON_UOM_RETURN_FROM_TRADE)           ? new BigDecimal(uomJson.getDouble(JSON_UOM_RETURN_FROM_TRADE))     : BigDecimal.ZERO;

                        itemUoms.add(uom);
                    }
                    // The item gets the list built just above for it.
                    item.uoms = itemUoms;
                    itemHashMap.put(item.itemCode, item);
                }

                // The receivable is stored only once all its items have parsed, so a failure
                // leaves vars[i] null rather than partly filled.
                var.transactionItems = itemHashMap;
                vars[i] = var;
            }
        } catch (JSONException e) {
            // Parsing stops here after the stack trace is printed; the entries parsed before the
            // failure are kept.
            e.printStackTrace();
        }

        // An empty input array returns an empty array.
        return vars;
    }
}
