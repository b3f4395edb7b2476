/*
 * Searches the local products table for items a deal may give as rewards, twenty rows per call,
 * and loads each product's units and prices from product_uoms. getProducts and getPageCount build
 * the same WHERE clause from a caller-chosen column, a LIKE pattern and the deal's reward brands,
 * so the row pages and the page count agree. Brand names go into the SQL as quoted literals with
 * single quotes doubled, while the search text is passed as a bound argument.
 */
package com.renbedor.android.deals.product_rewards.product_reward_picker;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.deals.product_rewards.model.ProductDealBrandReward;
import com.renbedor.android.main.RenbedorDatabase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Product lookups for the reward picker, all run on the shared writable database from
 * RenbedorDatabase.
 */
public class DbModelProducts {
    private SQLiteDatabase mDatabase;

    protected DbModelProducts(Context context) {
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    /**
     * searchField is spliced into the SQL as a column name, so it must be a column of products,
     * such as the names the filter dialog produces. textSearch is wrapped in % on both sides, so
     * an empty string matches every non-null value. SQLite reads LIMIT a, b as offset a and count
     * b, so page is the number of rows skipped.
     */
    protected List<Product> getProducts(List<ProductDealBrandReward> brandRewards, String searchField, String textSearch, int page){
        List<Product> products = new ArrayList<>();
        String query = "SELECT * FROM products WHERE " + searchField + " LIKE ?  AND " + getBrandCondition(brandRewards)
                + " ORDER BY name LIMIT " + page + ", 20";
        Cursor cursor = mDatabase.rawQuery(query, new String[]{"%" + textSearch + "%"});
        if(cursor.moveToFirst()){
            do{
                Product product = new Product();
                product.id = cursor.getInt(cursor.getColumnIndex("online_id"));
                product.productCode = cursor.getString(cursor.getColumnIndex("item_code"));
                product.productName = cursor.getString(cursor.getColumnIndex("name"));
                // Runs one extra query per product row while the outer cursor is still open.
                product.productUomList = getUom(product.productCode);
                products.add(product);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return products;
    }

    private List<ProductUom> getUom(String itemCode) {
        List<ProductUom> productUoms = new ArrayList<>();
        // Units come back highest tag first; a product with no unit rows gets an empty list.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM product_uoms WHERE item_code = ?  ORDER BY tag DESC ", new String[]{itemCode});
        while (cursor.moveToNext()){
            ProductUom uom = new ProductUom();
            uom.onlineId = cursor.getInt(cursor.getColumnIndex("online_id"));
            uom.itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
            uom.unitOfMeasure = cursor.getString(cursor.getColumnIndex("unit_of_measure"));
            uom.tag = cursor.getInt(cursor.getColumnIndex("tag"));
            // Prices are read as doubles and wrapped in BigDecimal.
            uom.priceWithoutTax = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("list_price_without_tax")));
            uom.priceWithTax = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("list_price_with_tax")));
            productUoms.add(uom);
        }

        cursor.close();
        return productUoms;
    }

    protected int getPageCount(List<ProductDealBrandReward> brandRewards, String searchField, String textSearch){
        String query = "SELECT COUNT(*) FROM products WHERE " + searchField + " LIKE ?  AND " + getBrandCondition(brandRewards);
        Cursor cursor = mDatabase.rawQuery(query, new String[]{"%" + textSearch + "%"});
        try {
            if(cursor.moveToFirst()){
                int totalRowsData = cursor.getInt(0);
                // Rounds up so a partial last page still counts as a page.
                return totalPage(totalRowsData, 20);
            }
            return 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Ceiling division: 45 rows at 20 per page give 2 plus 1 for the remainder of 5, so 3 pages;
     * 40 rows give exactly 2; 0 rows give 0.
     */
    private int totalPage(int totalRow, int pageSize){
        return (totalRow/pageSize + (((totalRow%pageSize)==0)?0:1));
    }

    /**
     * With no reward brands the clause is the constant 1, which SQLite treats as true, so the
     * search spans all products.
     */
    private String getBrandCondition(List<ProductDealBrandReward> brandRewards) {
        if (brandRewards.size() > 0) {
            return "brand IN (" + makeItemCodeListForSqlParam(brandRewards) + ")";
        }
        return "1";
    }

    /**
     * Needs at least one entry, since it reads index 0 first; getBrandCondition calls it only for
     * non-empty lists. Brands Ab and Kid's become 'Ab','Kid''s'.
     */
    private static String makeItemCodeListForSqlParam(List<ProductDealBrandReward> brandRewards) {
        final StringBuilder result = new StringBuilder();
        result.append(String.format("'%s'", escapeSqlLiteral(brandRewards.get(0).brandName)));
        for (int i = 1; i < brandRewards.size(); i++) {
            result.append(",");
            result.append(String.format("'%s'", escapeSqlLiteral(brandRewards.get(i).brandName)));
        }
        return result.toString();
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
