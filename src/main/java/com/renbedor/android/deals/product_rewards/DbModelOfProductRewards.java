/*
 * Reads product reward deals from the local SQLite database and writes the deals a user applies to
 * a transaction. getAllProductDeal loads each qualifying deal row and fills in its brand
 * conditions and brand rewards with one extra query each, keyed by the deal code.
 * saveAppliedProductRewardDeal writes one header row for the applied deal, then one row per picked
 * product unit, and the two are linked by a shared generated id. deleteAppliedProductRewardDeals
 * removes both kinds of row for a transaction.
 */
package com.renbedor.android.deals.product_rewards;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.deals.product_rewards.model.ProductDeal;
import com.renbedor.android.deals.product_rewards.model.ProductDealBrandCondition;
import com.renbedor.android.deals.product_rewards.model.ProductDealBrandReward;
import com.renbedor.android.deals.product_rewards.product_reward_picker.Product;
import com.renbedor.android.deals.product_rewards.product_reward_picker.ProductUom;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DateTimeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DbModelOfProductRewards {

    /**
     * Writable handle from the shared RenbedorDatabase instance; every read, insert and delete in
     * this class goes through it.
     */
    private SQLiteDatabase mDatabase;

    public DbModelOfProductRewards(Context context) {
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    public List<ProductDeal> getAllProductDeal() {
        List<ProductDeal> deals = new ArrayList<>();
        // Only deals whose reward value is above zero are loaded, so a deal with a zero or
        // negative reward never reaches the checker or the picker.
        String sql = "SELECT * FROM product_deals WHERE rewards_value > 0 ";
        Cursor cursor = mDatabase.rawQuery(sql, null);

        // An empty result skips the loop and returns an empty list rather than null.
        if (cursor.moveToFirst()) {
            do {
                ProductDeal deal = new ProductDeal();
                deal.onlineId = cursor.getInt(cursor.getColumnIndex("online_id"));
                deal.code = cursor.getString(cursor.getColumnIndex("code"));
                deal.name = cursor.getString(cursor.getColumnIndex("name"));
                // The purchase limits and reward value are read as doubles and then wrapped in
                // BigDecimal so callers can compare and add them with BigDecimal arithmetic.
                deal.minimumPurchased = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("minimum_purchase")));
                deal.maximumOurchased = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("maximum_purchase")));
                // ProductRewardChecker treats a condition_apply of 2 as counting only products of
                // the listed brands; any other value counts every product.
                deal.conditionApply = cursor.getInt(cursor.getColumnIndex("condition_apply"));
                deal.rewardsApply = cursor.getInt(cursor.getColumnIndex("rewards_apply"));
                deal.rewardsValue = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("rewards_value")));
                // Each deal costs two more queries, so loading N deals runs 1 + 2N queries in all.
                deal.brandConditions = getBrandCondition(deal.code);
                deal.brandRewards = getBrandRewards(deal.code);
                deals.add(deal);
            } while (cursor.moveToNext());
        }

        // The cursor is closed only after every row has been copied into plain objects.
        cursor.close();

        return deals;
    }

    /**
     * Returns the brands whose products count toward a deal's minimum purchase, as rows matching
     * the deal code; no match gives an empty list.
     */
    private List<ProductDealBrandCondition> getBrandCondition(String dealCode) {
        List<ProductDealBrandCondition> deals = new ArrayList<>();
        String sql = "SELECT * FROM product_deal_brand_condition WHERE deal_code = ? ";
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{dealCode});

        if (cursor.moveToFirst()) {
            do {
                ProductDealBrandCondition deal = new ProductDealBrandCondition();
                deal.onlineId = cursor.getInt(cursor.getColumnIndex("online_id"));
                deal.brandId = cursor.getInt(cursor.getColumnIndex("brand_id"));
                // The code is taken from the argument rather than read from the row, because the
                // WHERE clause already guarantees they are equal.
                deal.dealCode = dealCode;
                deal.brandName = cursor.getString(cursor.getColumnIndex("brand_name"));
                deals.add(deal);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return deals;
    }

    /**
     * Same shape as getBrandCondition, but it reads the reward-brand table for the deal code.
     */
    private List<ProductDealBrandReward> getBrandRewards(String dealCode) {
        List<ProductDealBrandReward> products = new ArrayList<>();

        String sql = "SELECT * FROM product_deal_brand_rewards WHERE deal_code = ? ";
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{dealCode});

        if (cursor.moveToFirst()) {
            do {
                ProductDealBrandReward brand = new ProductDealBrandReward();
                brand.onlineId = cursor.getInt(cursor.getColumnIndex("online_id"));
                brand.brandId = cursor.getInt(cursor.getColumnIndex("brand_id"));
                brand.dealCode = dealCode;
                brand.brandName = cursor.getString(cursor.getColumnIndex("brand_name"));
                products.add(brand);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return products;
    }

    /**
     * Stores the deal header with the visit's branch, account and user fields, then its picked
     * products. The visit must be non-null because its getters and user id are read here.
     */
    public void saveAppliedProductRewardDeal(ProductDeal deal, String transactionId, Visit visit) {
        // One id is generated per applied deal so that the header row and all its product rows
        // share the same key.
        String uniqueId = getGeneratedId(visit);
        ContentValues contentValues = new ContentValues();
        contentValues.put("product_deals_id", deal.onlineId);
        contentValues.put("product_deals_code", deal.code);
        contentValues.put("product_deals_name", deal.name);
        contentValues.put("transaction_id", transactionId);
        contentValues.put("visit_id", visit.getId());
        contentValues.put("branch_id", visit.getBranchId());
        contentValues.put("branch_code", visit.getBranchCode());
        contentValues.put("branch_name", visit.getBranchName());
        contentValues.put("account_id", visit.getAccountId());
        contentValues.put("account_code", visit.getAccountCode());
        contentValues.put("account_name", visit.getAccountName());
        // Records the time at which the deal was applied, not the time the deal was created.
        contentValues.put("date_received", DateTimeUtils.getDateTime());
        contentValues.put("user_id", visit.getUserId());
        contentValues.put("applied_unique_id", uniqueId);

        mDatabase.insert("product_deals_applied", null, contentValues);

        // Product rows also carry transaction_id and visit_id, so they can be deleted by
        // transaction without going through the header row.
        saveProducts(deal.selectedProducts, deal.code, transactionId, visit.getId(), uniqueId);
    }

    /**
     * Each product can have several units of measure, and each unit with a positive count becomes
     * its own row. For example, a product with box = 0 and piece = 2 gives a single row with
     * quantity 2 and uom piece.
     */
    private void saveProducts(List<Product> products, String productDealCode, String transactionId, String visitId, String uniqueId) {
        for (Product product : products) {
            for (ProductUom productUom : product.productUomList) {
                // Units the user left at zero, or set below zero, are skipped so that only
                // quantities actually picked are stored.
                if (productUom.numberOfItems.doubleValue() <= 0)
                    continue;

                ContentValues contentValues = new ContentValues();
                contentValues.put("applied_product_deal_unique_id", uniqueId);
                contentValues.put("transaction_id", transactionId);
                contentValues.put("visit_id", visitId);
                contentValues.put("product_deals_code", productDealCode);
                contentValues.put("product_code", product.productCode);
                contentValues.put("product_name", product.productName);
                contentValues.put("quantity", productUom.numberOfItems.doubleValue());
                contentValues.put("uom", productUom.unitOfMeasure);
                contentValues.put("price_with_tax", productUom.priceWithTax.doubleValue());
                contentValues.put("price_without_tax", productUom.priceWithoutTax.doubleValue());
                mDatabase.insert("product_deals_applied_products", null, contentValues);
            }
        }
    }

    /**
     * Builds the id as "PD", then a millisecond timestamp with no spaces, then the user id. Two
     * deals saved by the same user within the same millisecond would get the same id.
     */
    private String getGeneratedId(Visit visit) {
        String dateTime = DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat();
        int userId = visit.getUserId();
        return "PD" + dateTime + userId;
    }

    /**
     * Clears every applied deal and every applied product for the transaction. The header and
     * product tables are both filtered by transaction_id, so neither delete depends on the other.
     */
    public void deleteAppliedProductRewardDeals(String transactionId) {
        mDatabase.delete("product_deals_applied", "transaction_id = ? ", new String[]{transactionId});
        mDatabase.delete("product_deals_applied_products", "transaction_id = ? ", new String[]{transactionId});
    }
}
