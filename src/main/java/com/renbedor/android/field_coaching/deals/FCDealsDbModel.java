package com.renbedor.android.field_coaching.deals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the deals applied on the member's device (deals_applied, with their products and rewards)
 * for the coach's deals screen. Results are paged by PAGE_SIZE and can be narrowed to a branch and
 * to a deal code or name containing the search value.
 */
public class FCDealsDbModel {
    public static final int PAGE_SIZE = 20;
    public static final String FILTER_DEALS_CODE = "Deals Code";
    public static final String FILTER_DEALS_NAME = "Deals Name";

    private final SQLiteDatabase mDatabase;

    public FCDealsDbModel(SQLiteDatabase database) {
        this.mDatabase = database;
    }

    public int getPageCount(String searchValue, String filter, String branchCode) {
        List<String> args = new ArrayList<>();
        String sql = "SELECT COUNT(*) FROM deals_applied" + getWhereClause(searchValue, filter, branchCode, args);
        Cursor cursor = mDatabase.rawQuery(sql, args.toArray(new String[0]));
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return (count + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    /**
     * One JSON object per applied deal of the page (1-based), newest first, each with its
     * "products" and "rewards" arrays.
     */
    public JSONArray getAppliedDeals(int pageNumber, String searchValue, String filter, String branchCode) {
        List<String> args = new ArrayList<>();
        String sql = "SELECT deals_code, deals_name, transaction_id, visit_id, branch_code, branch_name, " +
                "account_code, account_name, date_received, applied_unique_id FROM deals_applied" +
                getWhereClause(searchValue, filter, branchCode, args) +
                " ORDER BY date_received DESC LIMIT ? OFFSET ?";
        args.add(String.valueOf(PAGE_SIZE));
        args.add(String.valueOf(Math.max(pageNumber - 1, 0) * PAGE_SIZE));

        JSONArray out = new JSONArray();
        Cursor cursor = mDatabase.rawQuery(sql, args.toArray(new String[0]));
        while (cursor.moveToNext()) {
            try {
                JSONObject deal = new JSONObject();
                deal.put("deals_code", cursor.getString(0));
                deal.put("deals_name", cursor.getString(1));
                deal.put("transaction_id", cursor.getString(2));
                deal.put("visit_id", cursor.getString(3));
                deal.put("branch_code", cursor.getString(4));
                deal.put("branch_name", cursor.getString(5));
                deal.put("account_code", cursor.getString(6));
                deal.put("account_name", cursor.getString(7));
                deal.put("date_received", cursor.getString(8));
                String appliedUniqueId = cursor.getString(9);
                deal.put("products", getAppliedProducts(appliedUniqueId));
                deal.put("rewards", getAppliedRewards(appliedUniqueId));
                out.put(deal);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return out;
    }

    private String getWhereClause(String searchValue, String filter, String branchCode, List<String> args) {
        List<String> conditions = new ArrayList<>();
        if (branchCode != null && !branchCode.isEmpty()) {
            conditions.add("branch_code = ?");
            args.add(branchCode);
        }
        if (searchValue != null && !searchValue.isEmpty()) {
            conditions.add((FILTER_DEALS_CODE.equals(filter) ? "deals_code" : "deals_name") + " LIKE ?");
            args.add("%" + searchValue + "%");
        }
        return conditions.isEmpty() ? "" : " WHERE " + String.join(" AND ", conditions);
    }

    private JSONArray getAppliedProducts(String appliedUniqueId) throws JSONException {
        JSONArray products = new JSONArray();
        Cursor cursor = mDatabase.rawQuery("SELECT product_code, product_name, quantity, uom FROM deals_applied_products WHERE applied_deal_unique_id = ?",
                new String[]{appliedUniqueId == null ? "" : appliedUniqueId});
        while (cursor.moveToNext()) {
            JSONObject product = new JSONObject();
            product.put("product_code", cursor.getString(0));
            product.put("product_name", cursor.getString(1));
            product.put("quantity", cursor.getInt(2));
            product.put("uom", cursor.getString(3));
            products.put(product);
        }
        cursor.close();
        return products;
    }

    private JSONArray getAppliedRewards(String appliedUniqueId) throws JSONException {
        JSONArray rewards = new JSONArray();
        Cursor cursor = mDatabase.rawQuery("SELECT reward_code, reward_name, quantity, uom FROM deals_applied_rewards WHERE applied_deal_unique_id = ?",
                new String[]{appliedUniqueId == null ? "" : appliedUniqueId});
        while (cursor.moveToNext()) {
            JSONObject reward = new JSONObject();
            reward.put("reward_code", cursor.getString(0));
            reward.put("reward_name", cursor.getString(1));
            reward.put("quantity", cursor.getInt(2));
            reward.put("uom", cursor.getString(3));
            rewards.put(reward);
        }
        cursor.close();
        return rewards;
    }
}
