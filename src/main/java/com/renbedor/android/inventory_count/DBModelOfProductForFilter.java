/*
 * Pages product lists for the inventory count screens and counts the rows behind each list,
 * reading everything from the shared local SQLite database. Each list method builds one SELECT
 * with correlated subqueries that pull a product's official counted values and its unsaved temp
 * values, then appends an optional per-account product restriction and returns 20 rows starting at
 * the caller's offset. Every row is then expanded in Java with further lookups: whether official
 * data exists, the count record id, expiry and manufacture date counts, and the product's UOMs.
 * The count methods repeat the list filters with COUNT so the caller can size its paging. The
 * database handle and context are set once in the constructor and shared by every method.
 */
package com.renbedor.android.inventory_count;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ArrayAdapter;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no cached results; each call builds and runs fresh queries, so results always reflect the
 * current table contents at call time.
 */
public class DBModelOfProductForFilter {

    /**
     * Writable handle taken from the app's database helper; every query method, including the
     * private filter builder and dateChecker calls, runs against it.
     */
    private final SQLiteDatabase mDb;
    /**
     * Kept only to initialise the UOM and expiry-date models before each list is built and to
     * create the autocomplete adapter.
     */
    private final Context mContext;

    /**
     * Takes the context from the owning screen and opens the shared database through
     * RenbedorDatabase. Both are kept for the life of this object and used by every query method.
     */
    protected DBModelOfProductForFilter(InventoryMain obj) {
        mContext = obj.mContext;
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

    }

    /**
     * Lists products belonging to one document sequence in sequence order, 20 at a time, filtered
     * by a LIKE match on fieldName. fieldName is pasted into the SQL as text, so it must be a
     * column of products. Official values come from inventory_count_items joined to
     * inventory_count_informations for the given date, account and branch; temp values come from
     * inventory_count_items_temp for the date alone. Only the document sequence, date, account,
     * branch, reference id and account group code change the result.
     */
    protected List<InventoryCountObjectOfProduct> getProductsDocSeq(int start, String keyword,
                                                                    String fieldName, String selectedDate, String accountCode,
                                                                    String branchCode, String remarks,
                                                                    String accountGroupCode, int referenceId,
                                                                    String documentSeqOnlineId) {
        List<InventoryCountObjectOfProduct> products = new ArrayList<>();
        // The temp subqueries embed the escaped date as a literal rather than a placeholder, so
        // they take no slot in the bound argument array. Each picks one non-null, non-blank temp
        // value per product for the date; a product without such a row gets NULL.
        String stockAvailability = "(SELECT stock_availability FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND inventory_count_items_temp.selected_date = "+DatabaseUtils.sqlEscapeString(selectedDate)+"  AND stock_availability NOT NULL AND LENGTH(TRIM(stock_availability )) >0 LIMIT 1) AS stock_availability";
        String stockWeight = "(SELECT stock_weight FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND inventory_count_items_temp.selected_date = "+DatabaseUtils.sqlEscapeString(selectedDate)+"  AND stock_weight NOT NULL AND LENGTH(TRIM(stock_weight )) >0 LIMIT 1) AS stock_weight";
        String productStatus = "(SELECT product_status FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND inventory_count_items_temp.selected_date = "+DatabaseUtils.sqlEscapeString(selectedDate)+"  AND product_status NOT NULL AND LENGTH(TRIM(product_status )) >0 LIMIT 1) AS product_status";
        // Placeholders appear in this order: date, account, branch for final_stock_weight, the
        // same three for final_stock_availability, the same three for final_product_status, then
        // the keyword, then the document sequence online id. The CASE in each final subquery turns
        // zero or negative official values into 0. With start 40 the trailing LIMIT 40,20 returns
        // rows 41 to 60 of the ordered result.
        String getProducts = "SELECT products." +
                "*, " +
                "(SELECT  CASE WHEN inventory_count_items.stock_weight > 0 THEN stock_weight ELSE 0 END " +
                " FROM inventory_count_informations " +
                "JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id " +
                "WHERE inventory_count_items.product_item_code = products.item_code " +
                "AND inventory_count_items.selected_date = ? " +
                "AND inventory_count_informations.account_code = ? " +
                "AND inventory_count_informations.branch_code =  ? " +
                "LIMIT 1) AS final_stock_weight, " +
                "(SELECT  CASE WHEN inventory_count_items.stock_availability > 0 THEN stock_availability ELSE 0 END " +
                " FROM inventory_count_informations " +
                "JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id " +
                "WHERE inventory_count_items.product_item_code = products.item_code " +
                "AND inventory_count_items.selected_date = ? " +
                "AND inventory_count_informations.account_code = ? " +
                "AND inventory_count_informations.branch_code =  ? " +
                "LIMIT 1) AS final_stock_availability,"+stockAvailability+", " + stockWeight +","+
                " (SELECT " +
                " CASE WHEN inventory_count_items.product_status > 0 THEN product_status ELSE 0 END " +
                " FROM inventory_count_informations " +
                " JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id "+
                " WHERE inventory_count_items.product_item_code = products.item_code "+
                " AND inventory_count_items.selected_date = ? " +
                " AND inventory_count_informations.account_code = ? " +
                " AND inventory_count_informations.branch_code =  ? " +
                " LIMIT 1" +
                ") AS final_product_status,"+ productStatus +
                " FROM " +
                "products " +
                "JOIN document_sequence_items ON document_sequence_items.product_code = products" +
                ".item_code " +
                "JOIN document_sequences ON document_sequences.online_id = document_sequence_items" +
                ".document_sequence_online_id WHERE products." +
                fieldName + " LIKE ?  " +
                "AND document_sequences.online_id = ? " +
                getAccountProducts(accountCode, mDb) +
                " ORDER BY document_sequence_items.sequence LIMIT " + start + ",20";
        // An empty keyword becomes "%%", which LIKE matches against any non-null field value. A
        // non-empty keyword is bound exactly as given, so any wildcards have to be supplied by the
        // caller; for example "soap" alone only matches a field equal to "soap", ignoring ASCII
        // case.
        if (keyword.isEmpty()) {
            keyword = "%" + keyword + "%";
        }

        // The eleven arguments must stay in step with the placeholder order of the query text
        // above; adding a placeholder to any subquery means inserting its value at the matching
        // position here.
        Cursor cursor = mDb.rawQuery(getProducts, new String[]{selectedDate, accountCode, branchCode, selectedDate, accountCode, branchCode, selectedDate, accountCode, branchCode, keyword, documentSeqOnlineId});

        // The UOM and expiry-date models are initialised with the context once per call, before
        // the row loop, because each row of the loop queries both.
        InventoryCountDbModelOfUom dbModelOfUom = new InventoryCountDbModelOfUom();
        InventoryCountDbModelOfUom.init(mContext);
        InventoryCountDbModelOfProductExpiryDate dbModelOfExpiryDate = new
                InventoryCountDbModelOfProductExpiryDate();
        InventoryCountDbModelOfProductExpiryDate.init(mContext);

        new InventoryCountDbModelOfProductManufacturedDate();
        InventoryCountDbModelOfProductManufacturedDate.init(mContext);

        // Each cursor row becomes one product; an empty result skips the loop and returns an empty
        // list, never null.
        if (cursor.moveToFirst()) {
            do {
                InventoryCountObjectOfProduct product = new InventoryCountObjectOfProduct();
                product.name = cursor.getString(cursor.getColumnIndex("name"));
                product.barcode = cursor.getString(cursor.getColumnIndex("barcode"));
                product.itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
                product.keyword = cursor.getString(cursor.getColumnIndex("keywords"));
                product.brand = cursor.getString(cursor.getColumnIndex("brand"));
                product.description = cursor.getString(cursor.getColumnIndex("description"));
                product.principal = cursor.getString(cursor.getColumnIndex("principal"));
                product.companyCode = cursor.getString(cursor.getColumnIndex("company_code"));

                // hasOfficialData decides which set of stock columns feeds the main fields, and it
                // is checked per product against the same account, branch and date used in the
                // query.
                product.hasOfficialData = InventoryCountUtils.hasOfficialData(mDb, product.itemCode, accountCode, branchCode, selectedDate);

                // With official data, the saved inventory_count_items values become the main stock
                // and status figures, the record id is kept for later updates, and the temp values
                // are kept separately as adjustments.
                if (product.hasOfficialData) {
                    product.inventoryCountInfoUniqueId = InventoryCountUtils.getInventoryCountInfoUniqueId(mDb, product.itemCode, accountCode, branchCode, selectedDate);
                    product.stockAvailabilityAdjustment = cursor.getInt(cursor.getColumnIndex("stock_availability"));
                    product.stockWeightAdjustment = cursor.getInt(cursor.getColumnIndex("stock_weight"));
                    product.stockAvailability = cursor.getInt(cursor.getColumnIndex("final_stock_availability"));
                    product.stockWeight = cursor.getInt(cursor.getColumnIndex("final_stock_weight"));

                    product.productStatus = cursor.getInt(cursor.getColumnIndex("final_product_status"));
                } else {
                    // Without official data, the temp values are the only figures, so they go
                    // straight into the main stock and status fields and the adjustment fields
                    // stay at their defaults.
                    product.stockAvailability = cursor.getInt(cursor.getColumnIndex("stock_availability"));
                    product.stockWeight = cursor.getInt(cursor.getColumnIndex("stock_weight"));

                    product.productStatus = cursor.getInt(cursor.getColumnIndex("product_status"));
                }

                // The first argument picks the kind of date being counted: 0 fills the expiry
                // count and 1 fills the manufacture count, both scoped to the same product,
                // account and branch.
                product.expirayDateCount = dbModelOfExpiryDate.getCountOfExpiryAndManufacture(0, product.itemCode, accountCode, branchCode);
                product.manufactureDateCount = dbModelOfExpiryDate.getCountOfExpiryAndManufacture(1, product.itemCode, accountCode, branchCode);

                // UOMs depend on the official-data flag, the reference id and the account group
                // code as well as the product, so they are loaded per row after the flag is known.
                List<InventoryCountObjectOfUom> uoms = dbModelOfUom.getUoms(product.itemCode, selectedDate, accountCode, branchCode, product.hasOfficialData, referenceId, accountGroupCode);
                product.uoms = uoms;
                // The first returned UOM is preselected; a product with no UOMs gets a null
                // selectedUom, so callers must check it before use.
                product.selectedUom = uoms.size() > 0 ? uoms.get(0) : null;

                products.add(product);
            } while (cursor.moveToNext());
        }
        // The cursor is closed only after the loop, since every getColumnIndex and getInt above
        // reads from it.
        cursor.close();
        return products;
    }

    /**
     * Counts the products that getProductsDocSeq can page through: the same joins, document
     * sequence match, keyword LIKE and account restriction, without the 20-row limit.
     */
    protected int countByDocumentSeq(String keyword, String field, String documentSeqOnlineId, String accountCode) {
        // count(distinct) counts each item code once even if the product is listed more than once
        // in the sequence's items.
        String query = "SELECT count(distinct(products.item_code)) " +
                "FROM products " +
                "JOIN document_sequence_items ON document_sequence_items.product_code = products" +
                ".item_code " +
                "JOIN document_sequences ON document_sequences.online_id = document_sequence_items" +
                ".document_sequence_online_id WHERE document_sequences.online_id = ? " +
                "AND products." + field +
                " LIKE ? " + getAccountProducts(accountCode, mDb);
        if (keyword.isEmpty()) {
            keyword = "%" + keyword + "%";
        }
        // Arguments follow placeholder order: document sequence online id first, then the keyword,
        // the reverse of getProductsDocSeq.
        Cursor cursor = mDb.rawQuery(query, new String[]{documentSeqOnlineId + "", keyword});

        // An aggregate query always yields exactly one row, so moving to it and reading column 0
        // needs no empty check.
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Finds the must-carry list attached to an account classification and returns its online id as
     * text.
     */
    String getMustCarryProductId(String onlineId) {
        String onlineIdString = "";
        // When several lists share the classification, ordering by online_id with limit 1 always
        // picks the lowest id.
        String query = "SELECT online_id FROM must_carry_products WHERE account_classification_id = ? ORDER BY online_id limit 1";
        Cursor cursor = mDb.rawQuery(query, new String[]{onlineId});

        if (cursor.moveToFirst()) {
            onlineIdString = cursor.getString(0);
        }
        cursor.close();

        // No matching list gives an empty string, which getAllProductsMustCarry then binds as the
        // list id unless its override argument is non-empty.
        return onlineIdString;
    }

    /**
     * Lists the products of one must-carry list, ordered by name and paged 20 at a time. The list
     * id normally comes from the classification passed as onlineId, but a non-empty anything
     * argument replaces it. The keyword clause is added only when a keyword is given.
     */
    protected List<InventoryCountObjectOfProduct> getAllProductsMustCarry(int start, String keyword,
                                                                          String fieldName, String selectedDate, String accountCode,
                                                                          String branchCode, String accountGroupCode,
                                                                          int referenceId, String anything, String onlineId) {
        List<InventoryCountObjectOfProduct> products = new ArrayList<>();
        // Looked up before the query is built because it fills the tenth bound argument.
        String mustCarryProductId = getMustCarryProductId(onlineId);
        String stockAvailability = "(SELECT stock_availability FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND inventory_count_items_temp.selected_date = "+DatabaseUtils.sqlEscapeString(selectedDate)+"  AND stock_availability NOT NULL AND LENGTH(TRIM(stock_availability )) >0 LIMIT 1) AS stock_availability";
        String stockWeight = "(SELECT stock_weight FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND inventory_count_items_temp.selected_date = "+DatabaseUtils.sqlEscapeString(selectedDate)+"  AND stock_weight NOT NULL AND LENGTH(TRIM(stock_weight )) >0 LIMIT 1) AS stock_weight";
        String productStatus = "(SELECT product_status FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND inventory_count_items_temp.selected_date = "+DatabaseUtils.sqlEscapeString(selectedDate)+"  AND product_status NOT NULL AND LENGTH(TRIM(product_status )) >0 LIMIT 1) AS product_status";
        // Placeholder order is the three date/account/branch triples for the final subqueries,
        // then the must-carry list id; a keyword placeholder, when present, is appended after the
        // WHERE clause and so comes last.
        String getProducts = " SELECT *, "+
                "(SELECT  CASE WHEN inventory_count_items.stock_weight > 0 THEN stock_weight ELSE 0 END " +
                " FROM inventory_count_informations " +
                "JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id " +
                "WHERE inventory_count_items.product_item_code = products.item_code " +
                "AND inventory_count_items.selected_date = ? " +
                "AND inventory_count_informations.account_code = ? " +
                "AND inventory_count_informations.branch_code =  ? " +
                "LIMIT 1) AS final_stock_weight, " +
                "(SELECT  CASE WHEN inventory_count_items.stock_availability > 0 THEN stock_availability ELSE 0 END " +
                " FROM inventory_count_informations " +
                "JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id " +
                "WHERE inventory_count_items.product_item_code = products.item_code " +
                "AND inventory_count_items.selected_date = ? " +
                "AND inventory_count_informations.account_code = ? " +
                "AND inventory_count_informations.branch_code =  ? " +
                "LIMIT 1) AS final_stock_availability, "+stockAvailability+","+ stockWeight +","+
                " (SELECT " +
                " CASE WHEN inventory_count_items.product_status > 0 THEN product_status ELSE 0 END " +
                " FROM inventory_count_informations " +
                " JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id "+
                " WHERE inventory_count_items.product_item_code = products.item_code "+
                " AND inventory_count_items.selected_date = ? " +
                " AND inventory_count_informations.account_code = ? " +
                " AND inventory_count_informations.branch_code =  ? " +
                " LIMIT 1" +
                ") AS final_product_status,"+ productStatus +
                " FROM products " +
                "INNER JOIN must_carry_product_items ON must_carry_product_items.product_code = products.item_code " +
                "WHERE must_carry_product_items.must_carry_product_id = ? ";

        String getProductsWithKeyword = "";
        // The array is sized for the no-keyword case; the keyword branch below replaces it with an
        // eleven-slot array rather than growing this one.
        String[] params = new String[10];

        params[0] = selectedDate;
        params[1] = accountCode;
        params[2] = branchCode;

        params[3] = selectedDate;
        params[4] = accountCode;
        params[5] = branchCode;

        params[6] = selectedDate;
        params[7] = accountCode;
        params[8] = branchCode;

        // A non-empty anything overrides the classification lookup, so the caller can point the
        // list at a specific must-carry list id.
        if (!anything.isEmpty()) {
            mustCarryProductId = anything;
        }
        params[9] = mustCarryProductId;
        // Only a non-empty keyword adds a LIKE clause, and it is bound as given; with an empty
        // keyword no text filter applies at all, so rows with a NULL field value are kept too.
        if (keyword.length() > 0) {
            getProductsWithKeyword = " AND " + fieldName + " LIKE ? ";
            params = new String[11];
            params[0] = selectedDate;
            params[1] = accountCode;
            params[2] = branchCode;

            params[3] = selectedDate;
            params[4] = accountCode;
            params[5] = branchCode;

            params[6] = selectedDate;
            params[7] = accountCode;
            params[8] = branchCode;

            params[9] = mustCarryProductId;
            params[10] = keyword;
        }

        // Clause order matters: keyword, then the account restriction, then GROUP BY product_code
        // so each product appears once even when the list holds it several times, then name
        // ordering and the 20-row page.
        String finalQuery = getProducts + getProductsWithKeyword + getAccountProducts(accountCode
                , mDb) + " GROUP BY product_code ORDER BY name LIMIT " + start + ",20";
        Cursor cursor = mDb.rawQuery(finalQuery, params);

        InventoryCountDbModelOfUom dbModelOfUom = new InventoryCountDbModelOfUom();
        InventoryCountDbModelOfUom.init(mContext);
        InventoryCountDbModelOfProductExpiryDate dbModelOfExpiryDate = new
                InventoryCountDbModelOfProductExpiryDate();
        InventoryCountDbModelOfProductExpiryDate.init(mContext);

        new InventoryCountDbModelOfProductManufacturedDate();
        InventoryCountDbModelOfProductManufacturedDate.init(mContext);

        // Row mapping matches getProductsDocSeq: official values when the product has official
        // data, temp values otherwise, then date counts and UOMs.
        if (cursor.moveToFirst()) {
            do {
                InventoryCountObjectOfProduct product = new InventoryCountObjectOfProduct();
                product.name = cursor.getString(cursor.getColumnIndex("name"));
                product.barcode = cursor.getString(cursor.getColumnIndex("barcode"));
                product.itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
                product.keyword = cursor.getString(cursor.getColumnIndex("keywords"));
                product.brand = cursor.getString(cursor.getColumnIndex("brand"));
                product.description = cursor.getString(cursor.getColumnIndex("description"));
                product.principal = cursor.getString(cursor.getColumnIndex("principal"));
                product.companyCode = cursor.getString(cursor.getColumnIndex("company_code"));

                product.hasOfficialData = InventoryCountUtils.hasOfficialData(mDb, product.itemCode, accountCode, branchCode, selectedDate);

                if (product.hasOfficialData) {
                    product.inventoryCountInfoUniqueId = InventoryCountUtils.getInventoryCountInfoUniqueId(mDb, product.itemCode, accountCode, branchCode, selectedDate);
                    product.stockAvailabilityAdjustment = cursor.getInt(cursor.getColumnIndex("stock_availability"));
                    product.stockWeightAdjustment = cursor.getInt(cursor.getColumnIndex("stock_weight"));

                    product.stockAvailability = cursor.getInt(cursor.getColumnIndex("final_stock_availability"));
                    product.stockWeight = cursor.getInt(cursor.getColumnIndex("final_stock_weight"));

                    product.productStatus = cursor.getInt(cursor.getColumnIndex("final_product_status"));
                } else {
                    product.stockAvailability = cursor.getInt(cursor.getColumnIndex("stock_availability"));
                    product.stockWeight = cursor.getInt(cursor.getColumnIndex("stock_weight"));

                    product.productStatus = cursor.getInt(cursor.getColumnIndex("product_status"));
                }

                product.expirayDateCount = dbModelOfExpiryDate.getCountOfExpiryAndManufacture(0, product.itemCode, accountCode, branchCode);
                product.manufactureDateCount = dbModelOfExpiryDate.getCountOfExpiryAndManufacture(1, product.itemCode, accountCode, branchCode);

                List<InventoryCountObjectOfUom> uoms = dbModelOfUom.getUoms(product.itemCode, selectedDate, accountCode, branchCode, product.hasOfficialData, referenceId, accountGroupCode);
                product.uoms = uoms;
                product.selectedUom = uoms.size() > 0 ? uoms.get(0) : null;

                products.add(product);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return products;
    }

    /**
     * Lists must-carry products defined for an account group and location group pair, ordered by
     * name and paged 20 at a time. A validity window on today's date is applied unless the group's
     * first row has no usable start date. The accountGroupCode argument only feeds the UOM lookup;
     * the group filter uses accountGroup and locationGroup.
     */
    protected List<InventoryCountObjectOfProduct> getMustCarryAccountGroupCode(int start, String
            keyword, String fieldName, String selectedDate, String accountCode, String
                                                                                       branchCode, String remarks,
                                                                               String accountGroupCode,
                                                                                     int referenceId, String accountGroup,
                                                                                 String locationGroup) {
        List<InventoryCountObjectOfProduct> products = new ArrayList<>();
        String stockAvailability = "(SELECT stock_availability FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND inventory_count_items_temp.selected_date = "+DatabaseUtils.sqlEscapeString(selectedDate)+"  AND stock_availability NOT NULL AND LENGTH(TRIM(stock_availability )) >0 LIMIT 1) AS stock_availability";
        String stockWeight = "(SELECT stock_weight FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND inventory_count_items_temp.selected_date = "+DatabaseUtils.sqlEscapeString(selectedDate)+"  AND stock_weight NOT NULL AND LENGTH(TRIM(stock_weight )) >0 LIMIT 1) AS stock_weight";
        String productStatus = "(SELECT product_status FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND inventory_count_items_temp.selected_date = "+DatabaseUtils.sqlEscapeString(selectedDate)+"  AND product_status NOT NULL AND LENGTH(TRIM(product_status )) >0 LIMIT 1) AS product_status";
        // products.name is also selected as product_name so the row loop reads the product's own
        // name through an alias even though SELECT * brings in every column of the two joined
        // must-carry tables.
        String getProducts = " SELECT *, "+
                "(SELECT  CASE WHEN inventory_count_items.stock_weight > 0 THEN stock_weight ELSE 0 END " +
                " FROM inventory_count_informations " +
                "JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id " +
                "WHERE inventory_count_items.product_item_code = products.item_code " +
                "AND inventory_count_items.selected_date = ? " +
                "AND inventory_count_informations.account_code = ? " +
                "AND inventory_count_informations.branch_code =  ? " +
                "LIMIT 1) AS final_stock_weight, " +
                "(SELECT  CASE WHEN inventory_count_items.stock_availability > 0 THEN stock_availability ELSE 0 END " +
                " FROM inventory_count_informations " +
                "JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id " +
                "WHERE inventory_count_items.product_item_code = products.item_code " +
                "AND inventory_count_items.selected_date = ? " +
                "AND inventory_count_informations.account_code = ? " +
                "AND inventory_count_informations.branch_code =  ? " +
                "LIMIT 1) AS final_stock_availability, "+ stockAvailability +","+ stockWeight+", products.name as product_name, "+
                " (SELECT " +
                " CASE WHEN inventory_count_items.product_status > 0 THEN product_status ELSE 0 END " +
                " FROM inventory_count_informations " +
                " JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id "+
                " WHERE inventory_count_items.product_item_code = products.item_code "+
                " AND inventory_count_items.selected_date = ? " +
                " AND inventory_count_informations.account_code = ? " +
                " AND inventory_count_informations.branch_code =  ? " +
                " LIMIT 1" +
                ") AS final_product_status,"+ productStatus +" FROM products " +
                "INNER JOIN must_carry_account_group_items ON must_carry_account_group_items.product_code = products.item_code " +
                "INNER JOIN must_carry_account_group ON must_carry_account_group.online_id = must_carry_account_group_items.must_carry_product_id " +
                "WHERE must_carry_account_group.account_group_code = ?  AND must_carry_account_group.location_group_code = ? ";

        String getProductsWithKeyword = "";
        // Eleven slots: three date/account/branch triples, then account group and location group;
        // the keyword, when used, becomes the twelfth.
        String[] params = new String[11];
        params[0] = selectedDate;
        params[1] = accountCode;
        params[2] = branchCode;

        params[3] = selectedDate;
        params[4] = accountCode;
        params[5] = branchCode;

        params[6] = selectedDate;
        params[7] = accountCode;
        params[8] = branchCode;

        params[9] = accountGroup;
        params[10] = locationGroup;
        // The keyword clause is only added for a non-empty keyword, and the whole array is rebuilt
        // so the keyword lands after the group codes, matching where its placeholder sits in the
        // final text.
        if (keyword.length() > 0) {
            getProductsWithKeyword = " AND " + fieldName + " LIKE ? ";
            params = new String[12];
            params[0] = selectedDate;
            params[1] = accountCode;
            params[2] = branchCode;

            params[3] = selectedDate;
            params[4] = accountCode;
            params[5] = branchCode;

            params[6] = selectedDate;
            params[7] = accountCode;
            params[8] = branchCode;

            params[9] = accountGroup;
            params[10] = locationGroup;
            params[11] = keyword;
        }

        String today = DateTimeUtils.getDate();

        // dateChecker looks at the first must_carry_account_group row for this pair; true means
        // its validity_start is NULL, blank or all zeros, so no date window is applied.
        boolean dateChecker = dateChecker(accountGroup,locationGroup,"must_carry_account_group",mDb);

        String validation;

        // The window compares quoted text, so it orders correctly only when today and the stored
        // validity dates share the same zero-padded, year-first layout. The dates are inlined,
        // which keeps the bound argument count unchanged.
        if (dateChecker)
            validation = "";
        else
            validation = " AND '" + today + "' >= validity_start AND '" + today + "' <= validity_end";

        // Unlike the must-carry list above there is no GROUP BY, so a product held by several
        // matching group rows can appear more than once.
        String finalQuery = getProducts + getProductsWithKeyword + validation + getAccountProducts(accountCode, mDb) + " ORDER BY name LIMIT " + start + ",20";
        Cursor cursor = mDb.rawQuery(finalQuery, params);

        InventoryCountDbModelOfUom dbModelOfUom = new InventoryCountDbModelOfUom();
        InventoryCountDbModelOfUom.init(mContext);
        InventoryCountDbModelOfProductExpiryDate dbModelOfExpiryDate = new
                InventoryCountDbModelOfProductExpiryDate();
        InventoryCountDbModelOfProductExpiryDate.init(mContext);

        new InventoryCountDbModelOfProductManufacturedDate();
        InventoryCountDbModelOfProductManufacturedDate.init(mContext);

        if (cursor.moveToFirst()) {
            do {
                InventoryCountObjectOfProduct product = new InventoryCountObjectOfProduct();
                // The name comes from the product_name alias set in the query, not from the plain
                // name column.
                product.name = cursor.getString(cursor.getColumnIndex("product_name"));
                product.barcode = cursor.getString(cursor.getColumnIndex("barcode"));
                product.itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
                product.keyword = cursor.getString(cursor.getColumnIndex("keywords"));
                product.brand = cursor.getString(cursor.getColumnIndex("brand"));
                product.description = cursor.getString(cursor.getColumnIndex("description"));
                product.principal = cursor.getString(cursor.getColumnIndex("principal"));
                product.companyCode = cursor.getString(cursor.getColumnIndex("company_code"));

                product.hasOfficialData = InventoryCountUtils.hasOfficialData(mDb, product.itemCode, accountCode, branchCode, selectedDate);

                if (product.hasOfficialData) {
                    product.inventoryCountInfoUniqueId = InventoryCountUtils.getInventoryCountInfoUniqueId(mDb, product.itemCode, accountCode, branchCode, selectedDate);
                    product.stockAvailabilityAdjustment = cursor.getInt(cursor.getColumnIndex("stock_availability"));
                    product.stockWeightAdjustment = cursor.getInt(cursor.getColumnIndex("stock_weight"));

                    product.stockAvailability = cursor.getInt(cursor.getColumnIndex("final_stock_availability"));
                    product.stockWeight = cursor.getInt(cursor.getColumnIndex("final_stock_weight"));

                    product.productStatus = cursor.getInt(cursor.getColumnIndex("final_product_status"));
                } else {
                    product.stockAvailability = cursor.getInt(cursor.getColumnIndex("stock_availability"));
                    product.stockWeight = cursor.getInt(cursor.getColumnIndex("stock_weight"));

                    product.productStatus = cursor.getInt(cursor.getColumnIndex("product_status"));
                }

                product.expirayDateCount = dbModelOfExpiryDate.getCountOfExpiryAndManufacture(0, product.itemCode, accountCode, branchCode);
                product.manufactureDateCount = dbModelOfExpiryDate.getCountOfExpiryAndManufacture(1, product.itemCode, accountCode, branchCode);

                List<InventoryCountObjectOfUom> uoms = dbModelOfUom.getUoms(product.itemCode, selectedDate, accountCode, branchCode, product.hasOfficialData, referenceId, accountGroupCode);
                product.uoms = uoms;
                product.selectedUom = uoms.size() > 0 ? uoms.get(0) : null;

                products.add(product);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return products;
    }

    /**
     * Lists products carried for an account group and location group pair, ordered by product name
     * and paged 20 at a time, with the same optional validity window as the must-carry group list.
     * Its query selects no status columns, so productStatus is left at its default on every
     * returned product. The remarks argument plays no part in the result.
     */
    protected List<InventoryCountObjectOfProduct> getCarriedProductsPerAccountGroupCode(int start, String keyword,
                                                                                        String fieldName, String selectedDate, String accountCode,
                                                                                        String branchCode, String remarks,
                                                                                        String accountGroupCode, int referenceId,
                                                                                        String accountGroup, String locationGroup) {
        List<InventoryCountObjectOfProduct> products
                = new ArrayList<>();
        String stockAvailability = "(SELECT stock_availability FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND inventory_count_items_temp.selected_date = "+DatabaseUtils.sqlEscapeString(selectedDate)+"  AND stock_availability NOT NULL AND LENGTH(TRIM(stock_availability )) >0 LIMIT 1) AS stock_availability";
        String stockWeight = "(SELECT stock_weight FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND inventory_count_items_temp.selected_date = "+DatabaseUtils.sqlEscapeString(selectedDate)+"  AND stock_weight NOT NULL AND LENGTH(TRIM(stock_weight )) >0 LIMIT 1) AS stock_weight";
        // Only two final subqueries appear here, so the placeholder order is two
        // date/account/branch triples, then account group and location group, then the optional
        // keyword.
        String getProducts = " SELECT *, "+
                "(SELECT  CASE WHEN inventory_count_items.stock_weight > 0 THEN stock_weight ELSE 0 END " +
                " FROM inventory_count_informations " +
                "JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id " +
                "WHERE inventory_count_items.product_item_code = products.item_code " +
                "AND inventory_count_items.selected_date = ? " +
                "AND inventory_count_informations.account_code = ? " +
                "AND inventory_count_informations.branch_code =  ? " +
                "LIMIT 1) AS final_stock_weight, " +
                "(SELECT  CASE WHEN inventory_count_items.stock_availability > 0 THEN stock_availability ELSE 0 END " +
                " FROM inventory_count_informations " +
                "JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id " +
                "WHERE inventory_count_items.product_item_code = products.item_code " +
                "AND inventory_count_items.selected_date = ? " +
                "AND inventory_count_informations.account_code = ? " +
                "AND inventory_count_informations.branch_code =  ? " +
                "LIMIT 1) AS final_stock_availability,"+ stockAvailability+", " + stockWeight +","+
                " products.name as product_name " +
                " FROM products " +
                "INNER JOIN carried_products_per_account_group ON carried_products_per_account_group.product_code = products.item_code " +
                "WHERE carried_products_per_account_group.account_group_code = ?  AND carried_products_per_account_group.location_group_code = ? ";


        String getProductsWithKeyword = "";
        // Eight slots match the eight placeholders without a keyword; the keyword case uses nine,
        // with the keyword last.
        String[] params = new String[8];

        params[0] = selectedDate;
        params[1] = accountCode;
        params[2] = branchCode;

        params[3] = selectedDate;
        params[4] = accountCode;
        params[5] = branchCode;

        params[6] = accountGroup;
        params[7] = locationGroup;
        if (keyword.length() > 0) {
            // Here the field is qualified with products., so fieldName is matched against the
            // product's column even if the joined table has one of the same name.
            getProductsWithKeyword = " AND products." + fieldName + " LIKE ? ";
            params = new String[9];
            params[0] = selectedDate;
            params[1] = accountCode;
            params[2] = branchCode;

            params[3] = selectedDate;
            params[4] = accountCode;
            params[5] = branchCode;

            params[6] = accountGroup;
            params[7] = locationGroup;
            params[8] = keyword;
        }

        String today = DateTimeUtils.getDate();

        // The validity check reads the first carried_products_per_account_group row of the pair;
        // if no row exists the check returns false and the date window is still added.
        boolean dateChecker = dateChecker(accountGroup,locationGroup,"carried_products_per_account_group",mDb);

        String validation;

        if (dateChecker)
            validation = "";
        else
            validation = " AND '" + today + "' >= validity_start AND '" + today + "' <= validity_end";

        // Ordering uses products.name explicitly; the page size stays 20 and the account
        // restriction is added after the validity window.
        String finalQuery = getProducts + getProductsWithKeyword + validation + getAccountProducts(accountCode, mDb) + " ORDER BY products.name LIMIT " + start + ",20";
        Cursor cursor = mDb.rawQuery(finalQuery, params);

        InventoryCountDbModelOfUom dbModelOfUom = new InventoryCountDbModelOfUom();
        InventoryCountDbModelOfUom.init(mContext);
        InventoryCountDbModelOfProductExpiryDate dbModelOfExpiryDate = new
                InventoryCountDbModelOfProductExpiryDate();
        InventoryCountDbModelOfProductExpiryDate.init(mContext);

        new InventoryCountDbModelOfProductManufacturedDate();
        InventoryCountDbModelOfProductManufacturedDate.init(mContext);

        if (cursor.moveToFirst()) {
            do {
                InventoryCountObjectOfProduct product = new InventoryCountObjectOfProduct();
                // product_name is read for the same reason as in the must-carry group list: it is
                // the product's own name even when joined columns share the name.
                product.name = cursor.getString(cursor.getColumnIndex("product_name"));
                product.barcode = cursor.getString(cursor.getColumnIndex("barcode"));
                product.itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
                product.keyword = cursor.getString(cursor.getColumnIndex("keywords"));
                product.brand = cursor.getString(cursor.getColumnIndex("brand"));
                product.description = cursor.getString(cursor.getColumnIndex("description"));
                product.principal = cursor.getString(cursor.getColumnIndex("principal"));
                product.companyCode = cursor.getString(cursor.getColumnIndex("company_code"));

                product.hasOfficialData = InventoryCountUtils.hasOfficialData(mDb, product.itemCode, accountCode, branchCode, selectedDate);

                // Stock values follow the usual official-versus-temp choice, but no status is read
                // because this query does not select any status column.
                if (product.hasOfficialData) {
                    product.inventoryCountInfoUniqueId = InventoryCountUtils.getInventoryCountInfoUniqueId(mDb, product.itemCode, accountCode, branchCode, selectedDate);
                    product.stockAvailabilityAdjustment = cursor.getInt(cursor.getColumnIndex("stock_availability"));
                    product.stockWeightAdjustment = cursor.getInt(cursor.getColumnIndex("stock_weight"));

                    product.stockAvailability = cursor.getInt(cursor.getColumnIndex("final_stock_availability"));
                    product.stockWeight = cursor.getInt(cursor.getColumnIndex("final_stock_weight"));
                } else {
                    product.stockAvailability = cursor.getInt(cursor.getColumnIndex("stock_availability"));
                    product.stockWeight = cursor.getInt(cursor.getColumnIndex("stock_weight"));
                }

                product.expirayDateCount = dbModelOfExpiryDate.getCountOfExpiryAndManufacture(0, product.itemCode, accountCode, branchCode);
                product.manufactureDateCount = dbModelOfExpiryDate.getCountOfExpiryAndManufacture(1, product.itemCode, accountCode, branchCode);

                List<InventoryCountObjectOfUom> uoms = dbModelOfUom.getUoms(product.itemCode, selectedDate, accountCode, branchCode, product.hasOfficialData, referenceId, accountGroupCode);
                product.uoms = uoms;
                product.selectedUom = uoms.size() > 0 ? uoms.get(0) : null;

                products.add(product);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return products;
    }

    /**
     * Counts products linked to one must-carry list id through must_carry_product_items, with the
     * keyword LIKE and account restriction. There is no GROUP BY, so a product listed twice in the
     * same list is counted twice.
     */
    protected int countMustCarry(String fieldName, String documentSeqOnlineId, String
            keyword, String accountCode) {
        String getProducts = " SELECT COUNT(*) FROM products " +
                "INNER JOIN must_carry_product_items ON products.item_code = must_carry_product_items.product_code " +
                "WHERE must_carry_product_items.must_carry_product_id = ? " +
                " AND  products." + fieldName + " LIKE ?" + getAccountProducts(accountCode, mDb);

        if (keyword.isEmpty()) {
            keyword = "%" + keyword + "%";
        }

        // documentSeqOnlineId is bound as the must-carry list id here; appending an empty string
        // turns it into the text argument rawQuery expects.
        Cursor cursor = mDb.rawQuery(getProducts, new String[]{documentSeqOnlineId + "", keyword});
        cursor.moveToFirst();
        final int count = cursor.getInt(0);
        cursor.close();

        return count;
    }

    /**
     * Lists products either carried by a branch or not listed for it at all, ordered by name and
     * paged 20 at a time. Both variants also return the branch's minimum_capacity for each
     * product, read as text. The account parameter is passed wherever the other list methods pass
     * accountCode, including the per-account restriction.
     */
    protected List<InventoryCountObjectOfProduct> getProductsCarried(int start, String keyword,
                                                                     String fieldName, String selectedDate, String encryptedAccountCode,
                                                                     String branchCode, String remarks, String accountGroupCode, int referenceId, boolean carried) {
        String getProducts;
        List<InventoryCountObjectOfProduct> products = new ArrayList<>();
        String stockAvailability = "(SELECT stock_availability FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND inventory_count_items_temp.selected_date = "+DatabaseUtils.sqlEscapeString(selectedDate)+"  AND stock_availability NOT NULL AND LENGTH(TRIM(stock_availability )) >0 LIMIT 1) AS stock_availability";
        String stockWeight = "(SELECT stock_weight FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND inventory_count_items_temp.selected_date = "+DatabaseUtils.sqlEscapeString(selectedDate)+"  AND stock_weight NOT NULL AND LENGTH(TRIM(stock_weight )) >0 LIMIT 1) AS stock_weight";
        String productStatus = "(SELECT product_status FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND inventory_count_items_temp.selected_date = "+DatabaseUtils.sqlEscapeString(selectedDate)+"  AND product_status NOT NULL AND LENGTH(TRIM(product_status )) >0 LIMIT 1) AS product_status";
        // carried true restricts to rows flagged carried = 1 for the branch whose validity window
        // contains today's date, or whose validity_start is NULL or empty; strftime('%Y-%m-%d',
        // ...) reduces both sides to the date part before comparing.
        if (carried) {
            getProducts = "SELECT products.*, " +
                    "(SELECT  CASE WHEN inventory_count_items.stock_weight > 0 THEN stock_weight ELSE 0 END " +
                    " FROM inventory_count_informations " +
                    "JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id " +
                    "WHERE inventory_count_items.product_item_code = products.item_code " +
                    "AND inventory_count_items.selected_date = ? " +
                    "AND inventory_count_informations.account_code = ? " +
                    "AND inventory_count_informations.branch_code =  ? " +
                    "LIMIT 1) AS final_stock_weight, " +
                    "(SELECT  CASE WHEN inventory_count_items.stock_availability > 0 THEN stock_availability ELSE 0 END " +
                    " FROM inventory_count_informations " +
                    "JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id " +
                    "WHERE inventory_count_items.product_item_code = products.item_code " +
                    "AND inventory_count_items.selected_date = ? " +
                    "AND inventory_count_informations.account_code = ? " +
                    "AND inventory_count_informations.branch_code =  ? " +
                    "LIMIT 1) AS final_stock_availability, "+ stockAvailability+","+
                    stockWeight +","+
                    " (SELECT " +
                    " CASE WHEN inventory_count_items.product_status > 0 THEN product_status ELSE 0 END " +
                    " FROM inventory_count_informations " +
                    " JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id "+
                    " WHERE inventory_count_items.product_item_code = products.item_code "+
                    " AND inventory_count_items.selected_date = ? " +
                    " AND inventory_count_informations.account_code = ? " +
                    " AND inventory_count_informations.branch_code =  ? " +
                    " LIMIT 1" +
                    ") AS final_product_status,"+ productStatus + ", " +
                    "(SELECT  minimum_capacity FROM products_carried_per_branches " +
                    "WHERE product_code = products.item_code " +
                    "AND branch_code = ?  " +
                    "AND (minimum_capacity IS NOT NULL  " +
                    "AND LENGTH(TRIM(minimum_capacity)) > 0)  " +
                    "LIMIT 1) AS minimum_capacity " +
                    "FROM products " +
                    "JOIN products_carried_per_branches " +
                    "ON products_carried_per_branches.product_code = products.item_code " +
                    "WHERE " + fieldName + " LIKE ? " +
                    " AND products_carried_per_branches.carried = 1 " +
                    " AND branch_code = ? " +
                    " AND (( strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))  AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) OR (validity_start IS NULL OR validity_start == '' ))";
        } else {
            // carried false keeps only products with no products_carried_per_branches row for the
            // branch at all, so a product listed with carried = 0 is excluded from this variant
            // too.
            getProducts = "SELECT products.*, " +
                    "(SELECT  CASE WHEN inventory_count_items.stock_weight > 0 THEN stock_weight ELSE 0 END " +
                    " FROM inventory_count_informations " +
                    "JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id " +
                    "WHERE inventory_count_items.product_item_code = products.item_code " +
                    "AND inventory_count_items.selected_date = ? " +
                    "AND inventory_count_informations.account_code = ? " +
                    "AND inventory_count_informations.branch_code =  ? " +
                    "LIMIT 1) AS final_stock_weight, " +
                    "(SELECT  CASE WHEN inventory_count_items.stock_availability > 0 THEN stock_availability ELSE 0 END " +
                    " FROM inventory_count_informations " +
                    "JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id " +
                    "WHERE inventory_count_items.product_item_code = products.item_code " +
                    "AND inventory_count_items.selected_date = ? " +
                    "AND inventory_count_informations.account_code = ? " +
                    "AND inventory_count_informations.branch_code =  ? " +
                    "LIMIT 1) AS final_stock_availability, "+ stockAvailability+","+
                    stockWeight +","+
                    " (SELECT " +
                    " CASE WHEN inventory_count_items.product_status > 0 THEN product_status ELSE 0 END " +
                    " FROM inventory_count_informations " +
                    " JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id "+
                    " WHERE inventory_count_items.product_item_code = products.item_code "+
                    " AND inventory_count_items.selected_date = ? " +
                    " AND inventory_count_informations.account_code = ? " +
                    " AND inventory_count_informations.branch_code =  ? " +
                    " LIMIT 1" +
                    ") AS final_product_status,"+ productStatus +", " +
                    "(SELECT  minimum_capacity FROM products_carried_per_branches " +
                    "WHERE product_code = products.item_code " +
                    "AND branch_code = ? " +
                    "AND (minimum_capacity IS NOT NULL  " +
                    "AND LENGTH(TRIM(minimum_capacity)) > 0)  " +
                    "LIMIT 1) AS minimum_capacity " +
                    "FROM products " +
                    "WHERE " + fieldName + " LIKE ? " +
                    "AND products.item_code NOT IN (SELECT product_code FROM products_carried_per_branches " +
                    "WHERE branch_code = ?)";
        }
        // As in the other list methods, only an empty keyword is widened to "%%"; a non-empty one
        // is bound unchanged.
        if (keyword.isEmpty()) {
            keyword = "%" + keyword + "%";
        }

        String finalQuery;
        String[] param;
        // Both variants have the same twelve placeholders in the same order: three
        // date/account/branch triples, the branch for the minimum_capacity subquery, the keyword,
        // and the branch for the carried filter or the NOT IN subquery.
        if (carried) {
            param = new String[]{selectedDate, encryptedAccountCode, branchCode,
                    selectedDate, encryptedAccountCode, branchCode,
                    selectedDate, encryptedAccountCode, branchCode,
                    branchCode, keyword, branchCode};
            finalQuery = getProducts + getAccountProducts(encryptedAccountCode, mDb) + " ORDER BY " +
                    "name LIMIT " + start + ",20";
        } else {
            param = new String[]{selectedDate, encryptedAccountCode, branchCode,
                    selectedDate, encryptedAccountCode, branchCode,
                    selectedDate, encryptedAccountCode, branchCode,
                    branchCode, keyword, branchCode};
            finalQuery = getProducts + getAccountProducts(encryptedAccountCode, mDb) + " ORDER BY " +
                    "name LIMIT " + start + ",20";
        }

        // The query runs once; each page of up to 20 rows then triggers several more queries per
        // product inside the loop.
        Cursor cursor = mDb.rawQuery(finalQuery, param);
        InventoryCountDbModelOfUom dbModelOfUom = new InventoryCountDbModelOfUom();
        InventoryCountDbModelOfUom.init(mContext);
        InventoryCountDbModelOfProductExpiryDate dbModelOfExpiryDate = new
                InventoryCountDbModelOfProductExpiryDate();
        InventoryCountDbModelOfProductExpiryDate.init(mContext);
        new InventoryCountDbModelOfProductManufacturedDate();
        InventoryCountDbModelOfProductManufacturedDate.init(mContext);

        if (cursor.moveToFirst()) {
            do {
                InventoryCountObjectOfProduct product = new InventoryCountObjectOfProduct();
                product.name = cursor.getString(cursor.getColumnIndex("name"));
                product.barcode = cursor.getString(cursor.getColumnIndex("barcode"));
                product.itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
                product.keyword = cursor.getString(cursor.getColumnIndex("keywords"));
                product.brand = cursor.getString(cursor.getColumnIndex("brand"));
                product.description = cursor.getString(cursor.getColumnIndex("description"));
                product.principal = cursor.getString(cursor.getColumnIndex("principal"));
                product.companyCode = cursor.getString(cursor.getColumnIndex("company_code"));

                product.hasOfficialData = InventoryCountUtils.hasOfficialData(mDb, product.itemCode, encryptedAccountCode, branchCode, selectedDate);

                if (product.hasOfficialData) {
                    product.inventoryCountInfoUniqueId = InventoryCountUtils.getInventoryCountInfoUniqueId(mDb, product.itemCode, encryptedAccountCode, branchCode, selectedDate);
                    product.stockAvailabilityAdjustment = cursor.getInt(cursor.getColumnIndex("stock_availability"));
                    product.stockWeightAdjustment = cursor.getInt(cursor.getColumnIndex("stock_weight"));

                    product.stockAvailability = cursor.getInt(cursor.getColumnIndex("final_stock_availability"));
                    product.stockWeight = cursor.getInt(cursor.getColumnIndex("final_stock_weight"));

                    product.productStatus = cursor.getInt(cursor.getColumnIndex("final_product_status"));
                } else {
                    product.stockAvailability = cursor.getInt(cursor.getColumnIndex("stock_availability"));
                    product.stockWeight = cursor.getInt(cursor.getColumnIndex("stock_weight"));

                    product.productStatus = cursor.getInt(cursor.getColumnIndex("product_status"));
                }


                product.expirayDateCount = dbModelOfExpiryDate.getCountOfExpiryAndManufacture(0, product.itemCode, encryptedAccountCode, branchCode);
                product.manufactureDateCount = dbModelOfExpiryDate.getCountOfExpiryAndManufacture(1, product.itemCode, encryptedAccountCode, branchCode);

                // minimum_capacity is NULL when the branch has no non-blank value for the product.
                product.minimumCapacity = cursor.getString(cursor.getColumnIndex("minimum_capacity"));


                List<InventoryCountObjectOfUom> uoms = dbModelOfUom.getUoms(product.itemCode, selectedDate, encryptedAccountCode, branchCode, product.hasOfficialData, referenceId, accountGroupCode);
                product.uoms = uoms;
                product.selectedUom = uoms.size() > 0 ? uoms.get(0) : null;

                products.add(product);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return products;
    }

    /**
     * Counts products for the carried or not-listed branch views. carried is compared as text
     * ignoring case, so only "1" selects the carried variant and any other value, including
     * null-safe strings like "0", selects the not-listed one.
     */
    protected int countCarried(String fieldName, String keyword, String carried, String branchCode, String accountCode) {
        String getProducts;

        if (keyword.isEmpty()) {
            keyword = "%" + keyword + "%";
        }

        Cursor cursor;
        // This count joins products_carried_per_branches for the branch and applies the same
        // validity window as the list, plus the account restriction; it does not test the carried
        // flag.
        if (carried.equalsIgnoreCase("1")) {
            getProducts = "SELECT COUNT(*) FROM products " +
                    "JOIN products_carried_per_branches " +
                    "ON (products_carried_per_branches.product_code = products.item_code) " +
                    "WHERE products." + fieldName + " LIKE ? " +
                    " AND products_carried_per_branches.branch_code = ?" +
                    " AND (( strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))  AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) OR (validity_start IS NULL OR validity_start == '' ))" + getAccountProducts(accountCode, mDb);
            // Both variants bind the keyword first and the branch second.
            cursor = mDb.rawQuery(getProducts, new String[]{keyword, branchCode});
        } else {
            // This variant counts products absent from products_carried_per_branches for the
            // branch and adds no account restriction.
            getProducts = "SELECT COUNT(*) FROM products " +
                    "WHERE products." + fieldName + " LIKE ? " +
                    " AND products.item_code NOT IN (SELECT product_code FROM products_carried_per_branches" +
                    " WHERE branch_code = ?)";
            cursor = mDb.rawQuery(getProducts, new String[]{keyword, branchCode});
        }
        cursor.moveToFirst();
        final int count = cursor.getInt(0);
        cursor.close();

        return count;
    }

    /**
     * Lists products marked active or inactive, ordered by name and paged 20 at a time. A
     * per-branch flag and a global flag are both left-joined, and COALESCE returns the per-branch
     * value of online_id, product_code, active, user_id and company_id when a per-branch row
     * exists, falling back to the global row otherwise.
     */
    protected List<InventoryCountObjectOfProduct> getProductsActive(int start, String keyword,
                                                                    String fieldName, String selectedDate, String accountCode,
                                                                    String branchCode, String remarks,
                                                                    String accountGroupCode, int referenceId, boolean active) {
        List<InventoryCountObjectOfProduct> products = new ArrayList<>();
        String stockAvailability = "(SELECT stock_availability FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND inventory_count_items_temp.selected_date = "+DatabaseUtils.sqlEscapeString(selectedDate)+"  AND stock_availability NOT NULL AND LENGTH(TRIM(stock_availability )) >0 LIMIT 1) AS stock_availability";
        String stockWeight = "(SELECT stock_weight FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND inventory_count_items_temp.selected_date = "+DatabaseUtils.sqlEscapeString(selectedDate)+"  AND stock_weight NOT NULL AND LENGTH(TRIM(stock_weight )) >0 LIMIT 1) AS stock_weight";
        String productStatus = "(SELECT product_status FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND inventory_count_items_temp.selected_date = "+DatabaseUtils.sqlEscapeString(selectedDate)+"  AND product_status NOT NULL AND LENGTH(TRIM(product_status )) >0 LIMIT 1) AS product_status";
        // The WHERE clause is left open with "(branch_code = ?" and is closed further down after
        // the active conditions are appended.
        String getProducts = "SELECT products.*,COALESCE(products_active_inactive_per_branches.online_id,products_active_inactives.online_id) AS online_id, " +
                "products_active_inactive_per_branches.branch_code," +
                "COALESCE(products_active_inactive_per_branches.product_code,products_active_inactives.product_code) AS product_code, " +
                "COALESCE(products_active_inactive_per_branches.active,products_active_inactives.active) AS active, " +
                "COALESCE(products_active_inactive_per_branches.user_id,products_active_inactives.user_id) AS user_id, " +
                "COALESCE(products_active_inactive_per_branches.company_id,products_active_inactives.company_id) AS company_id, products_active_inactive_per_branches.date, " +
                "(SELECT  CASE WHEN inventory_count_items.stock_weight > 0 THEN stock_weight ELSE 0 END " +
                " FROM inventory_count_informations " +
                "JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id " +
                "WHERE inventory_count_items.product_item_code = products.item_code " +
                "AND inventory_count_items.selected_date = ? " +
                "AND inventory_count_informations.account_code = ? " +
                "AND inventory_count_informations.branch_code =  ? " +
                "LIMIT 1) AS final_stock_weight, " +
                "(SELECT  CASE WHEN inventory_count_items.stock_availability > 0 THEN stock_availability ELSE 0 END " +
                " FROM inventory_count_informations " +
                "JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id " +
                "WHERE inventory_count_items.product_item_code = products.item_code " +
                "AND inventory_count_items.selected_date = ? " +
                "AND inventory_count_informations.account_code = ? " +
                "AND inventory_count_informations.branch_code =  ? " +
                "LIMIT 1) AS final_stock_availability, "+ stockAvailability +","+
                stockWeight +","+
                " (SELECT " +
                " CASE WHEN inventory_count_items.product_status > 0 THEN product_status ELSE 0 END " +
                " FROM inventory_count_informations " +
                " JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id "+
                " WHERE inventory_count_items.product_item_code = products.item_code "+
                " AND inventory_count_items.selected_date = ? " +
                " AND inventory_count_informations.account_code = ? " +
                " AND inventory_count_informations.branch_code =  ? " +
                " LIMIT 1" +
                ") AS final_product_status," + productStatus +"" +
                " FROM products LEFT JOIN products_active_inactive_per_branches " +
                "ON products_active_inactive_per_branches.product_code = products.item_code " +
                "LEFT JOIN products_active_inactives " +
                "ON products_active_inactives.product_code = products.item_code WHERE " + fieldName +
                " LIKE ? AND (branch_code = ? ";
        // SQL gives AND precedence over OR, so the finished clause reads (branch_code = ? AND
        // per-branch active = X) OR global active = X. For example, with active true a product
        // whose global row has active = 1 is included even if its per-branch row belongs to
        // another branch.
        String finalQuery = "";
        if (active) {
            finalQuery = getProducts + " AND products_active_inactive_per_branches.active = 1";
        } else {
            finalQuery = getProducts + " AND products_active_inactive_per_branches.active = 0";
        }

        // The same flag value chosen above is tested against the global table, so both sides of
        // the OR always look for the same state.
        if (active) {
            finalQuery += " OR products_active_inactives.active = 1 ";
        } else {
            finalQuery += " OR products_active_inactives.active = 0 ";
        }
        // The closing parenthesis ends the branch/active group before the account restriction,
        // keeping that restriction outside the OR. No GROUP BY is applied, so a product can appear
        // once per matching joined row.
        finalQuery += ")" + getAccountProducts(accountCode, mDb) + " ORDER BY name" + " LIMIT " + start + ",20";
        // The keyword is widened here, after the query text is complete; only the empty case
        // changes.
        if (keyword.isEmpty()) {
            keyword = "%" + keyword + "%";
        }

        // Eleven arguments: three date/account/branch triples, the keyword, then the branch for
        // the open WHERE group.
        Cursor cursor = mDb.rawQuery(finalQuery, new String[]{selectedDate, accountCode, branchCode,
                selectedDate, accountCode, branchCode,
                selectedDate, accountCode, branchCode,
                keyword, branchCode});
        InventoryCountDbModelOfUom dbModelOfUom = new InventoryCountDbModelOfUom();
        InventoryCountDbModelOfUom.init(mContext);
        InventoryCountDbModelOfProductExpiryDate dbModelOfExpiryDate = new
                InventoryCountDbModelOfProductExpiryDate();
        InventoryCountDbModelOfProductExpiryDate.init(mContext);
        new InventoryCountDbModelOfProductManufacturedDate();
        InventoryCountDbModelOfProductManufacturedDate.init(mContext);
        if (cursor.moveToFirst()) {
            do {
                InventoryCountObjectOfProduct product = new InventoryCountObjectOfProduct();
                product.name = cursor.getString(cursor.getColumnIndex("name"));
                product.barcode = cursor.getString(cursor.getColumnIndex("barcode"));
                product.itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
                product.keyword = cursor.getString(cursor.getColumnIndex("keywords"));
                product.brand = cursor.getString(cursor.getColumnIndex("brand"));
                product.description = cursor.getString(cursor.getColumnIndex("description"));
                product.principal = cursor.getString(cursor.getColumnIndex("principal"));
                product.companyCode = cursor.getString(cursor.getColumnIndex("company_code"));
                product.hasOfficialData = InventoryCountUtils.hasOfficialData(mDb, product.itemCode, accountCode, branchCode, selectedDate);

                if (product.hasOfficialData) {
                    product.inventoryCountInfoUniqueId = InventoryCountUtils.getInventoryCountInfoUniqueId(mDb, product.itemCode, accountCode, branchCode, selectedDate);
                    product.stockAvailabilityAdjustment = cursor.getInt(cursor.getColumnIndex("stock_availability"));
                    product.stockWeightAdjustment = cursor.getInt(cursor.getColumnIndex("stock_weight"));

                    product.stockAvailability = cursor.getInt(cursor.getColumnIndex("final_stock_availability"));
                    product.stockWeight = cursor.getInt(cursor.getColumnIndex("final_stock_weight"));

                    product.productStatus = cursor.getInt(cursor.getColumnIndex("final_product_status"));
                } else {
                    product.stockAvailability = cursor.getInt(cursor.getColumnIndex("stock_availability"));
                    product.stockWeight = cursor.getInt(cursor.getColumnIndex("stock_weight"));

                    product.productStatus = cursor.getInt(cursor.getColumnIndex("product_status"));
                }

                product.expirayDateCount = dbModelOfExpiryDate.getCountOfExpiryAndManufacture(0, product.itemCode, accountCode, branchCode);
                product.manufactureDateCount = dbModelOfExpiryDate.getCountOfExpiryAndManufacture(1, product.itemCode, accountCode, branchCode);

                List<InventoryCountObjectOfUom> uoms = dbModelOfUom.getUoms(product.itemCode, selectedDate, accountCode, branchCode, product.hasOfficialData, referenceId, accountGroupCode);
                product.uoms = uoms;
                product.selectedUom = uoms.size() > 0 ? uoms.get(0) : null;

                products.add(product);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return products;
    }

    /**
     * Counts active or inactive products as the union of two sets: product codes with a matching
     * per-branch flag for the branch, and product codes with a matching global flag. UNION removes
     * duplicates, so a product present in both sets counts once. active is passed as an int and
     * bound as its decimal text, for example 1 becomes "1".
     */
    protected int countActiveProducts(String fieldName, String keyword, int active, String
            branchCode, String accountCode) {
        String getProducts;
        int count;
        // The account restriction is appended to both halves of the union, and the outer subquery
        // parenthesis is left open until the keyword decision below.
        getProducts = " SELECT COUNT(*) FROM (" +
                "SELECT products_active_inactive_per_branches.product_code FROM products " +
                "LEFT JOIN products_active_inactive_per_branches " +
                "ON products.item_code = products_active_inactive_per_branches.product_code " +
                "WHERE products_active_inactive_per_branches.active = ?" +
                " AND branch_code = ?" + getAccountProducts(accountCode, mDb) +
                " UNION " +
                " SELECT products_active_inactives.product_code " +
                "FROM products LEFT JOIN products_active_inactives " +
                "ON products.item_code = products_active_inactives.product_code " +
                "WHERE products_active_inactives.active = ? " + getAccountProducts(accountCode, mDb);

        String finalQuery;
        String[] params;
        // The LIKE clause is attached after the second SELECT of the union, so it filters only the
        // rows taken from products_active_inactives; rows from the per-branch half are counted
        // without it.
        if (keyword.length() > 0) {
            finalQuery = getProducts + " AND products." + fieldName + " LIKE ? )";
            // Arguments follow placeholder order: active flag and branch for the first half,
            // active flag for the second, then the keyword.
            params = new String[]{"" + active, branchCode, "" + active, keyword};
        } else {
            finalQuery = getProducts + " ) ";
            params = new String[]{"" + active, branchCode, "" + active};
        }

        Cursor cursor = mDb.rawQuery(finalQuery, params);
        cursor.moveToFirst();
        count = cursor.getInt(0);
        cursor.close();

        return count;
    }

    /**
     * Counts the rows behind getCarriedProductsPerAccountGroupCode: carried products for an
     * account group and location group pair, with keyword match, account restriction and the same
     * optional validity window.
     */
    public int countCarriedProductsPerAccountGroupCode(String fieldName, String keyword, String
            accountGroupCode, String locationGroupCode, String accountCode) {

        // The join condition and group columns are unqualified; they resolve to
        // carried_products_per_account_group and products because each name exists in only one of
        // the joined tables as used here.
        String getProducts = "SELECT COUNT(*) FROM products JOIN " +
                "carried_products_per_account_group " +
                "ON product_code = item_code WHERE products." + fieldName + " LIKE ? " +
                " AND account_group_code =? AND location_group_code =?" + getAccountProducts(accountCode, mDb);

        String today = DateTimeUtils.getDate();

        // Uses the same first-row rule as the list method, so list and count agree on whether the
        // date window applies.
        boolean dateChecker = dateChecker(accountGroupCode,locationGroupCode, "carried_products_per_account_group",mDb);

        // The window is appended after the account restriction; since all parts are ANDed, the
        // clause order does not change the result.
        if (!dateChecker) {
            getProducts += " AND '" + today + "' >= validity_start AND '" + today + "' <= validity_end";
        }

        // The keyword is always wrapped in % here, so "soap" becomes "%soap%" and matches any
        // field containing it, unlike the list methods, which bind a non-empty keyword unchanged.
        Cursor cursor = mDb.rawQuery(getProducts,
                new String[]{"%" + keyword + "%", accountGroupCode, locationGroupCode});
        cursor.moveToFirst();
        final int count = cursor.getInt(0);
        cursor.close();

        return count;
    }

    /**
     * Counts products of one principal whose field matches the keyword anywhere, within the
     * account's own products when it has any. The principal is compared exactly.
     */
    public int countPrincipalProduct(String fieldName, String keyword, String accountCode, String principal) {
        String getProducts = "SELECT COUNT(*) FROM products WHERE products." + fieldName + " LIKE ? " +
                " AND principal =?" + getAccountProducts(accountCode, mDb);

        // Wrapping the keyword in % makes an empty keyword "%%", which matches every non-null
        // field value.
        Cursor cursor = mDb.rawQuery(getProducts,
                new String[]{"%" + keyword + "%", principal});
        cursor.moveToFirst();
        final int count = cursor.getInt(0);
        cursor.close();

        return count;
    }

    /**
     * Lists products whose item code appears in core_skus, ordered by name and paged 20 at a time.
     * Stock, status, dates and UOMs are filled per row exactly as in the other list methods;
     * remarks does not affect the result.
     */
    protected List<InventoryCountObjectOfProduct> getCoreSkus(int start, String keyword,
                                                              String fieldName, String selectedDate, String accountCode,
                                                              String branchCode, String remarks,
                                                              String accountGroupCode, int referenceId) {
        List<InventoryCountObjectOfProduct> products = new ArrayList<>();
        String stockAvailability = "(SELECT stock_availability FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND inventory_count_items_temp.selected_date = "+DatabaseUtils.sqlEscapeString(selectedDate)+"  AND stock_availability NOT NULL AND LENGTH(TRIM(stock_availability )) >0 LIMIT 1) AS stock_availability";
        String stockWeight = "(SELECT stock_weight FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND inventory_count_items_temp.selected_date = "+DatabaseUtils.sqlEscapeString(selectedDate)+"  AND stock_weight NOT NULL AND LENGTH(TRIM(stock_weight )) >0 LIMIT 1) AS stock_weight";
        String productStatus = "(SELECT product_status FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND inventory_count_items_temp.selected_date = "+DatabaseUtils.sqlEscapeString(selectedDate)+"  AND product_status NOT NULL AND LENGTH(TRIM(product_status )) >0 LIMIT 1) AS product_status";
        // Placeholders are the three date/account/branch triples followed by the keyword; core SKU
        // membership is a subquery, so it adds no argument.
        String getProducts = "SELECT *, " +
                "(SELECT  CASE WHEN inventory_count_items.stock_weight > 0 THEN stock_weight ELSE 0 END " +
                " FROM inventory_count_informations " +
                "JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id " +
                "WHERE inventory_count_items.product_item_code = products.item_code " +
                "AND inventory_count_items.selected_date = ? " +
                "AND inventory_count_informations.account_code = ? " +
                "AND inventory_count_informations.branch_code =  ? " +
                "LIMIT 1) AS final_stock_weight, " +
                "(SELECT  CASE WHEN inventory_count_items.stock_availability > 0 THEN stock_availability ELSE 0 END " +
                " FROM inventory_count_informations " +
                "JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id " +
                "WHERE inventory_count_items.product_item_code = products.item_code " +
                "AND inventory_count_items.selected_date = ? " +
                "AND inventory_count_informations.account_code = ? " +
                "AND inventory_count_informations.branch_code =  ? " +
                "LIMIT 1) AS final_stock_availability, "+ stockAvailability+","+ stockWeight +","+
                " (SELECT " +
                " CASE WHEN inventory_count_items.product_status > 0 THEN product_status ELSE 0 END " +
                " FROM inventory_count_informations " +
                " JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id "+
                " WHERE inventory_count_items.product_item_code = products.item_code "+
                " AND inventory_count_items.selected_date = ? " +
                " AND inventory_count_informations.account_code = ? " +
                " AND inventory_count_informations.branch_code =  ? " +
                " LIMIT 1" +
                ") AS final_product_status," + productStatus +" FROM products " +
                "WHERE " + fieldName + " LIKE ? " +
                " AND products.item_code IN (SELECT product_code " +
                "FROM core_skus)";

        if (keyword.isEmpty()) {
            keyword = "%" + keyword + "%";
        }

        // The account restriction sits between the core SKU filter and the ORDER BY, so it narrows
        // the set before paging.
        String finalQuery = getProducts + getAccountProducts(accountCode, mDb) + " ORDER BY name LIMIT " + start + ",20";

        // Ten arguments, in placeholder order; the keyword has already been widened if it was
        // empty.
        Cursor cursor = mDb.rawQuery(finalQuery, new String[]{selectedDate, accountCode, branchCode,
                selectedDate, accountCode, branchCode,
                selectedDate, accountCode, branchCode,
                keyword});

        InventoryCountDbModelOfUom dbModelOfUom = new InventoryCountDbModelOfUom();
        InventoryCountDbModelOfUom.init(mContext);
        InventoryCountDbModelOfProductExpiryDate dbModelOfExpiryDate = new
                InventoryCountDbModelOfProductExpiryDate();
        InventoryCountDbModelOfProductExpiryDate.init(mContext);
        new InventoryCountDbModelOfProductManufacturedDate();
        InventoryCountDbModelOfProductManufacturedDate.init(mContext);
        if (cursor.moveToFirst()) {
            do {
                InventoryCountObjectOfProduct product = new InventoryCountObjectOfProduct();
                product.name = cursor.getString(cursor.getColumnIndex("name"));
                product.barcode = cursor.getString(cursor.getColumnIndex("barcode"));
                product.itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
                product.keyword = cursor.getString(cursor.getColumnIndex("keywords"));
                product.brand = cursor.getString(cursor.getColumnIndex("brand"));
                product.description = cursor.getString(cursor.getColumnIndex("description"));
                product.principal = cursor.getString(cursor.getColumnIndex("principal"));
                product.companyCode = cursor.getString(cursor.getColumnIndex("company_code"));

                product.hasOfficialData = InventoryCountUtils.hasOfficialData(mDb, product.itemCode, accountCode, branchCode, selectedDate);

                if (product.hasOfficialData) {
                    product.inventoryCountInfoUniqueId = InventoryCountUtils.getInventoryCountInfoUniqueId(mDb, product.itemCode, accountCode, branchCode, selectedDate);
                    product.stockAvailabilityAdjustment = cursor.getInt(cursor.getColumnIndex("stock_availability"));
                    product.stockWeightAdjustment = cursor.getInt(cursor.getColumnIndex("stock_weight"));

                    product.stockAvailability = cursor.getInt(cursor.getColumnIndex("final_stock_availability"));
                    product.stockWeight = cursor.getInt(cursor.getColumnIndex("final_stock_weight"));

                    product.productStatus = cursor.getInt(cursor.getColumnIndex("final_product_status"));
                } else {
                    product.stockAvailability = cursor.getInt(cursor.getColumnIndex("stock_availability"));
                    product.stockWeight = cursor.getInt(cursor.getColumnIndex("stock_weight"));

                    product.productStatus = cursor.getInt(cursor.getColumnIndex("product_status"));
                }

                product.expirayDateCount = dbModelOfExpiryDate.getCountOfExpiryAndManufacture(0, product.itemCode, accountCode, branchCode);
                product.manufactureDateCount = dbModelOfExpiryDate.getCountOfExpiryAndManufacture(1, product.itemCode, accountCode, branchCode);

                List<InventoryCountObjectOfUom> uoms = dbModelOfUom.getUoms(product.itemCode, selectedDate, accountCode, branchCode, product.hasOfficialData, referenceId, accountGroupCode);
                product.uoms = uoms;
                product.selectedUom = uoms.size() > 0 ? uoms.get(0) : null;

                products.add(product);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return products;
    }

    /**
     * Counts core SKU products matching the keyword anywhere in the field. Unlike getCoreSkus it
     * adds no account restriction, so for an account with assigned products the count can exceed
     * what the list pages through.
     */
    protected int countCoreSkus(String fieldName, String keyword) {
        String getProducts = "SELECT COUNT(*) FROM products WHERE products." + fieldName + " LIKE ? " +
                " AND products.item_code IN (SELECT product_code FROM core_skus)";

        // The keyword is wrapped in % on both sides, so an empty keyword counts every core SKU
        // with a non-null field value.
        Cursor cursor = mDb.rawQuery(getProducts,
                new String[]{"%" + keyword + "%"});
        cursor.moveToFirst();
        final int count = cursor.getInt(0);
        cursor.close();

        return count;
    }

    /**
     * Builds an adapter of every distinct non-empty value of one product column, for use as
     * autocomplete suggestions. field is pasted into the SQL three times, so it must be a column
     * of products.
     */
    ArrayAdapter<String> getProductsForAutoComplete(String field) {
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext,
                android.R.layout.simple_list_item_1);

        // NULL values are dropped too, since NULL != '' evaluates to NULL rather than true. GROUP
        // BY collapses repeats, so "Brand A" stored on ten products yields one suggestion.
        String getProducts = "SELECT " + field + " FROM products WHERE " + field + " != '' GROUP BY " +
                field;
        Cursor cursor = mDb.rawQuery(getProducts, null);

        if (cursor.moveToFirst()) {
            do {
                // Values are added one by one as text; the adapter is filled fully before it is
                // returned, so no query runs when the view later filters it.
                adapter.add(cursor.getString(0));

            } while (cursor.moveToNext());
        }
        cursor.close();

        return adapter;
    }

    /**
     * Counts the rows behind getMustCarryAccountGroupCode: must-carry group items for an account
     * group and location group pair, joined to products, with keyword match, account restriction
     * and the optional validity window. Like the list, it counts a product once per matching item
     * row.
     */
    public int countMustCarryByAccountGroupCode(String fieldName, String keyword,
                                                String accountGroupCode, String locationGroupCode, String accountCode) {

        // The join starts from must_carry_account_group and reaches products through the items
        // table; item_code and product_code are unqualified but each exists only once in the join.
        String getProducts = "SELECT COUNT(*) FROM must_carry_account_group JOIN " +
                "must_carry_account_group_items " +
                "ON must_carry_account_group.online_id = must_carry_account_group_items" +
                ".must_carry_product_id " +
                "JOIN products ON item_code = product_code " +
                "WHERE products." + fieldName + " LIKE ? " +
                " AND account_group_code =?  " +
                "AND location_group_code =? " + getAccountProducts(accountCode, mDb);

        String today = DateTimeUtils.getDate();

        boolean dateChecker = dateChecker(accountGroupCode,locationGroupCode,"must_carry_account_group",mDb);

        // The date window is added only when the group's first row has a usable validity_start;
        // the comparison is textual, as in the list method.
        if (!dateChecker) {
            getProducts += " AND '" + today + "' >= validity_start AND '" + today + "' <= validity_end";
        }

        Cursor cursor = mDb.rawQuery(getProducts,
                new String[]{"%" + keyword + "%", accountGroupCode, locationGroupCode});
        cursor.moveToFirst();
        final int count = cursor.getInt(0);
        cursor.close();

        return count;
    }

    // True when the group's first row has no usable validity start date, so no validity filter applies.
    public boolean dateChecker(String accountGroupCode, String locationGroupCode, String tableName, SQLiteDatabase db) {
        // Any table name other than carried_products_per_account_group falls through to
        // must_carry_account_group, so callers pass one of exactly these two names.
        String query = "";
        if (tableName.equals("carried_products_per_account_group")) {
            query = "SELECT validity_start FROM carried_products_per_account_group WHERE account_group_code =? AND location_group_code =? LIMIT 1";
        } else {
            query = "SELECT validity_start FROM must_carry_account_group WHERE account_group_code =? AND location_group_code =? LIMIT 1";
        }
        // Only the first row of the pair is read; other rows of the same group with different
        // validity dates do not affect the result.
        Cursor cursor = db.rawQuery(query, new String[]{accountGroupCode, locationGroupCode});

        boolean value = false;

        // No matching row leaves the result false, which makes callers add the validity window;
        // with no group rows the window has nothing to filter anyway.
        if (cursor.moveToFirst()) {
            if (!cursor.isNull(cursor.getColumnIndex("validity_start"))) {
                String datePicked = cursor.getString(cursor.getColumnIndex("validity_start"));

                // Both a blank start and the all-zero date text count as no start date, as does a
                // NULL below, so any of the three disables the window for the whole group.
                if (datePicked.equals("0000-00-00") || datePicked.isEmpty()) {
                    value = true;
                }
            } else {
                value = true;
            }
        }

        cursor.close();

        return value;
    }

    // Restricts results to the account's own products when the account has any assigned.
    private String getAccountProducts(String accountCode, SQLiteDatabase db) {
        // The account code is escaped as a quoted SQL literal, and String.valueOf turns a null
        // account into the text "null", which then simply matches no rows.
        String query = "SELECT product_code FROM account_products WHERE account_code = "+DatabaseUtils.sqlEscapeString(String.valueOf(accountCode));

        Cursor cursor = db.rawQuery(query, null);
        // Only the row count matters here; the same query text is reused below as a subquery, so
        // the product codes are never read in Java.
        int count = cursor.getCount();
        cursor.close();

        String accountProducts = "";
        if (count > 0) {
            // For an account with assigned products this yields " AND item_code IN(SELECT
            // product_code FROM account_products WHERE account_code = '...') "; callers append it
            // after their own WHERE conditions, so it must start with AND. An account with none
            // yields an empty string and no restriction.
            accountProducts = " AND item_code IN("+query+") ";
        }

        return (accountProducts);
    }

    /**
     * Counts products in one universal retail category whose field matches the keyword anywhere,
     * within the account's products when it has any. The category is compared exactly.
     */
    public int countUniversalRetail(String fieldName, String keyword, String accountCode, String category) {
        String getProducts = "SELECT COUNT(*) FROM products WHERE products." + fieldName + " LIKE ? " +
                " AND universal_retail_category =?" + getAccountProducts(accountCode, mDb);

        Cursor cursor = mDb.rawQuery(getProducts,
                new String[]{"%" + keyword + "%", category});
        cursor.moveToFirst();
        final int count = cursor.getInt(0);
        cursor.close();

        return count;
    }

    /**
     * Same pattern as the universal retail count but filters on the category column; an empty
     * keyword counts every product in the category with a non-null field value.
     */
    public int countCategory(String fieldName, String keyword, String accountCode, String category) {
        String getProducts = "SELECT COUNT(*) FROM products WHERE products." + fieldName + " LIKE ? " +
                " AND category =?" + getAccountProducts(accountCode, mDb);

        Cursor cursor = mDb.rawQuery(getProducts,
                new String[]{"%" + keyword + "%", category});
        cursor.moveToFirst();
        final int count = cursor.getInt(0);
        cursor.close();

        return count;
    }

    /**
     * Counts products whose item code is in the given list and whose field matches the keyword
     * anywhere, within the account's products when it has any. A null or empty list returns 0
     * without running a query.
     */
    public int countProductToICTotal(String fieldName, String keyword, String accountCode, List<String> productToIC) {
        String getProducts = "SELECT COUNT(*) FROM products WHERE " + fieldName + " LIKE ? " +
                " AND item_code IN ";

        int resultCount = 0;

        // The IN list is only built for a non-empty list, since an empty "()" would not be valid
        // SQL here.
        if (productToIC != null && !productToIC.isEmpty()) {
            StringBuilder builder = new StringBuilder("(");

            for (int i = 0; i < productToIC.size(); i++) {
                // Each code is quoted as a SQL string literal, doubling any single quote; for
                // example the list A1, O'X becomes ('A1','O''X').
                String s = productToIC.get(i).replace("'", "''");
                builder.append("'").append(s).append("'");
                if (i < (productToIC.size() - 1)) {
                    builder.append(",");
                }
            }

            // The closing parenthesis is appended before the account restriction so the
            // restriction stays outside the IN list; only the keyword remains a bound argument.
            getProducts += builder.append(")").toString() + getAccountProducts(accountCode, mDb);
            Cursor cursor = mDb.rawQuery(getProducts, new String[]{"%" + keyword + "%"});
            // A COUNT query returns one row, so this check only guards the read; resultCount keeps
            // 0 if no row comes back.
            if (cursor.moveToFirst()) {
                resultCount = cursor.getInt(0);
            }
            cursor.close();
        }

        return resultCount;
    }
}
