package com.renbedor.android.vaof;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.Pair;

import com.renbedor.android.baof.BaofProductRepository;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.tablestructures.GeneralSettingsTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Holds one setting, the core SKU highlight flag, which each product built by this instance
 * forwards to the core SKU check; everything else is read from the database passed to each call.
 */
public class DbModelOfProducts {

	/**
	 * Page size for the paged lists: list queries skip page * 20 rows and take 20, and count
	 * methods divide the row count by this value, so both sides must keep using the same constant.
	 */
	private static final int PRODUCTS_PER_PAGE = 20;
	/**
	 * Passed to BaofProductRepository.checkIfCoreSku for every product in
	 * makeProductObjectsFromQueryResult; it is set only by the constructor.
	 */
	private boolean coreSkuHighlightPrompt;

	public DbModelOfProducts(boolean coreSkuHighlightPrompt) {
		this.coreSkuHighlightPrompt = coreSkuHighlightPrompt;
	}

	/**
	 * Base SELECT for the list methods: every products column plus product_quantity from a LEFT
	 * JOIN on warehouse_products. Products without a warehouse row still appear, with a null
	 * quantity, and a product with several warehouse rows appears once per row. Callers append a
	 * WHERE that starts with a space.
	 */
	private String getQueryForFields() {
		// @formatter:off
		String query = "SELECT products.*,product_quantity FROM products"
				+ " LEFT JOIN warehouse_products ON warehouse_products.product_item_code = products.item_code";
		// @formatter:on
		return query;
	}

	/**
	 * Counting twin of getQueryForFields with the same join, so a count and its list see the same
	 * rows. It counts the non-null products.online_id values of the joined rows, which the page
	 * count methods then divide by 20.
	 */
	private String getQueryForFieldsCount() {
		// @formatter:off
		String query = "SELECT  COUNT(products.online_id) FROM products" +
				" LEFT JOIN warehouse_products ON warehouse_products.product_item_code = products.item_code";
		// @formatter:on
		return query;
	}

	/**
	 * Restricts the list to members of one product group. It contributes exactly one placeholder,
	 * the group id, which callers bind first because this clause leads their WHERE.
	 */
	public static String productGroupWhereClause() {
		// @formatter:off
		return "products.item_code IN  (" +
				"SELECT pg_products.item_code FROM pg_products WHERE pg_products.product_group_id = ?)";
		// @formatter:on
	}

	/**
	 * Restricts the list to the items of one must-carry set, with one placeholder for the
	 * must-carry product id.
	 */
	public static String mustCarryWhereClause() {
		// @formatter:off
		return "products.item_code IN  (" +
				"SELECT must_carry_product_items.product_code FROM must_carry_product_items WHERE must_carry_product_items.must_carry_product_id = ?)";
		// @formatter:on
	}

	/**
	 * Exact match on the brand column with one placeholder; unlike the search clause, no wildcards
	 * are added.
	 */
	public static String brandWhereClause() {
		// @formatter:off
		return "products.brand = ?";
		// @formatter:on

	}

	/**
	 * Inlines the product codes as quoted literals rather than placeholders, so this clause adds
	 * nothing to the argument array. An empty array leaves the parentheses empty.
	 */
	public static String withHistoricalSalesWhereClause(String[] productCodes) {
		// @formatter:off
		return "products.item_code IN (" + DbModelOfProducts.generateInClauseOfProductWithHistoricalSales(productCodes) + ")";
		// @formatter:on
	}

	/**
	 * Example: {"A1","B2"} gives 'A1','B2', and an empty array gives an empty string. Each code
	 * passes through escapeSqlLiteral first, so a quote inside a code is doubled.
	 */
	private static String generateInClauseOfProductWithHistoricalSales(String[] productCodes) {
		if (productCodes.length == 0) {
			return"";
		}
		StringBuilder inClause = new StringBuilder("'" + escapeSqlLiteral(productCodes[0]) + "'");
		for (int n = 1; n < productCodes.length; n++) {
			inClause.append(",'" + escapeSqlLiteral(productCodes[n]) + "'");
		}
		return inClause.toString();
	}

	/**
	 * Builds an ORDER BY expression that ranks each product by its 1-based position in the array.
	 * Example: {"X","Y"} gives CASE products.item_code WHEN 'X' THEN 1 WHEN 'Y' THEN 2 END, so
	 * under ASC the first code sorts first. Null or empty input gives the constant 1, which
	 * imposes no order.
	 */
	private String generateOrderByClauseForProductsWithHistoricalSalesQuery(String[] productCodes) {
		if (productCodes == null || productCodes.length < 1) {
			return " 1 ";
		} else {
			StringBuilder orderByClause = new StringBuilder("CASE products.item_code");
			for (int j = 0; j < productCodes.length; j++) {
				orderByClause.append(" WHEN '");
				orderByClause.append(escapeSqlLiteral(productCodes[j]));
				orderByClause.append("' THEN ");
				orderByClause.append(j+1);
			}
			orderByClause.append(" END ");
			return orderByClause.toString();
		}
	}

	/**
	 * Returns the product codes the account bought at the branch, highest total first, combining
	 * invoice lines and van transaction lines. Volume multiplies the summed quantity by the
	 * uom_conversions value for that product and unit. Value multiplies the line price by the
	 * summed quantity. historicalSalesCategory is appended to "total_" in the ORDER BY, so it must
	 * complete one of the aliases total_volume or total_value.
	 */
	public static String[] getProductCodesOfProductWithHistoricalSales(SQLiteDatabase db, String historicalSalesCategory, String branchCode, String accountCode) {
		// Each inner SELECT groups by product and unit so that the conversion factor applies per
		// unit; the outer query then adds all units of a product together.
		String query = "SELECT product_code, SUM(volume) AS total_volume, SUM(value) AS total_value" +
				" FROM" +
				" (" +
				"SELECT product_code AS product_code,SUM(actual_invoice_items.quantity)*(SELECT value FROM uom_conversions WHERE uom_conversions.product_code = actual_invoice_items.product_code AND uom_conversions.uom_from = actual_invoice_items.unit_of_measure)" +
				" AS volume,actual_invoice_items.price* SUM(quantity) AS value " +
				" FROM actual_invoice_items LEFT JOIN actual_invoices ON actual_invoices.invoice_number=actual_invoice_items.invoice_number " +
				"WHERE branch_code=? " +
				" AND client_account_code=? " +
				" GROUP BY product_code, unit_of_measure" +
				" UNION ALL " +
				"SELECT product_item_code AS product_code,SUM(van_account_transaction_items.quantity)*(SELECT value FROM uom_conversions WHERE uom_conversions.product_code = van_account_transaction_items.product_item_code AND uom_conversions.uom_from = van_account_transaction_items.uom)" +
				" AS volume,van_account_transaction_items.price_with_tax* SUM(quantity) AS value " +
				" FROM van_account_transaction_items LEFT JOIN van_account_transactions ON van_account_transactions.transaction_id=van_account_transaction_items.transaction_id " +
				"WHERE branch_code=? " +
				" AND account_code=? " +
				" GROUP BY product_code, uom" +
				") " +
				"GROUP BY product_code " +
				" ORDER BY total_" + historicalSalesCategory + " DESC";

		// The branch and account pair is passed twice because each half of the UNION ALL has its
		// own two placeholders, in branch-then-account order.
		Cursor productCodeCursor = db.rawQuery(query, new String[]{branchCode, accountCode, branchCode, accountCode});
		// The array is sized from the cursor count and filled by cursor position, so index 0 holds
		// the best seller. An account with no sales yields an empty array.
		String[] productCodes = new String[productCodeCursor.getCount()];

		while (productCodeCursor.moveToNext()) {
			productCodes[productCodeCursor.getPosition()] = productCodeCursor.getString(0);
		}

		productCodeCursor.close();

		return productCodes;
	}

	/**
	 * Restricts the list to items of one document sequence, with one placeholder for the sequence
	 * online id.
	 */
	public static String documentSequenceWhereClause() {
		// @formatter:off
		return "products.item_code IN  (" +
				"SELECT document_sequence_items.product_code FROM document_sequence_items WHERE document_sequence_items.document_sequence_online_id = ?)";
		// @formatter:on
	}

	/**
	 * Restricts the list to products named in one deal's conditions, with one placeholder for the
	 * deal code.
	 */
	public static String dealsWhereClause() {
		// @formatter:off
		return "products.item_code IN  (" +
				"SELECT deals_conditions.product_code FROM deals_conditions WHERE deals_conditions.deal_code = ?)";
		// @formatter:on
	}

	/**
	 * Branch-specific active list with one placeholder, the branch code. getProductsFilterByActive
	 * ORs this with the global list from activeProductsWhereClauseV2.
	 */
	public static String activeProductsWhereClause() {
		// @formatter:off
		return "products.item_code IN  (" +
				"SELECT products_active_inactive_per_branches.product_code FROM products_active_inactive_per_branches WHERE " +
				"products_active_inactive_per_branches.active = 1 AND products_active_inactive_per_branches.branch_code =?)";
		// @formatter:on
	}

	/**
	 * Global active list with no branch column. It adds no placeholder, so it can sit beside the
	 * branch clause without shifting the argument order.
	 */
	public static String activeProductsWhereClauseV2() {
		// @formatter:off
		return "products.item_code IN  (" +
				"SELECT products_active_inactives.product_code FROM products_active_inactives WHERE " +
				"products_active_inactives.active = 1) ";
		// @formatter:on
	}

	/**
	 * Takes two placeholders, the carried flag and then the branch code. A row qualifies when
	 * today falls between validity_start and validity_end, each reduced to year-month-day text, or
	 * when validity_start is null or empty.
	 */
	public static String carriedProductsWhereClause() {
		// @formatter:off
		return "products.item_code IN  (" +
				"SELECT products_carried_per_branches.product_code FROM products_carried_per_branches " +
				"WHERE products_carried_per_branches.carried = ? AND products_carried_per_branches.branch_code =? " +
				" AND (( strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))" +
				" AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) OR (validity_start IS NULL OR validity_start == '' )))";
		// @formatter:on
	}

	/**
	 * The carried branch keeps the validity test of carriedProductsWhereClause but drops the
	 * carried column, so only the presence of a valid row counts. The other branch excludes any
	 * product with a row for the branch, whatever its dates. Both branches take exactly one
	 * placeholder, the branch code, so callers bind the same argument either way.
	 */
	public static String carriedProductsWhereClauseV2(boolean carried) {
		if (carried) {
			// @formatter:off
			return "products.item_code IN  (" +
					"SELECT products_carried_per_branches.product_code FROM products_carried_per_branches " +
					"WHERE products_carried_per_branches.branch_code =? " +
					" AND (( strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))" +
					" AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) OR (validity_start IS NULL OR validity_start == '' )))";
			// @formatter:on
		} else {
			// @formatter:off
			return "products.item_code NOT IN  (" +
					"SELECT product_code FROM products_carried_per_branches " +
					"WHERE branch_code = ?)";
			// @formatter:on
		}
	}

	/**
	 * Inlines the codes as quoted literals through makeItemCodeListForSqlParam, so the clause adds
	 * no placeholder. An empty list leaves the parentheses empty.
	 */
	public static String geographicUpsellWhereClause(ArrayList<String> itemCodes) {
		return "products.item_code IN ( " +
				makeItemCodeListForSqlParam(itemCodes.toArray(new String[itemCodes.size()])) + " ) ";
	}

	/**
	 * Same inlined IN list as geographicUpsellWhereClause, kept under its own name for the
	 * missed-top and SKU upsell lists.
	 */
	public static String missedTopAndSKuUpsellWhereClause(ArrayList<String> itemCodes) {
		return "products.item_code IN ( " +
				makeItemCodeListForSqlParam(itemCodes.toArray(new String[itemCodes.size()])) + " ) ";
	}

	/**
	 * Keeps only rows with a warehouse quantity above zero. Products with no warehouse row have a
	 * null quantity and fail this test.
	 */
	private static String informationFilterWithStock() {
		// @Formatter:off
		return "warehouse_products.product_quantity > 0";
		// @Formatter:on
	}

	/**
	 * Counterpart of informationFilterWithStock: a null quantity, meaning no warehouse row, counts
	 * as out of stock, as does zero.
	 */
	private static String informationFilterWithoutStock() {
		// @Formatter:off
		return "(warehouse_products.product_quantity IS NULL " +
				" OR warehouse_products.product_quantity = 0)";
		// @Formatter:on
	}

	/**
	 * Matches returnable = 1 only; any other value, including null, is left out.
	 */
	private static String informationFilterReturnable() {
		return "products.returnable=1";
	}

	/**
	 * Inlines the given codes. The array must be non-null because makeItemCodeListForSqlParam
	 * reads its length.
	 */
	private static String informationFilterWithSpecificItemCodes(String[] specificItemCodes) {
		return "products.item_code IN (" + DbModelOfProducts.makeItemCodeListForSqlParam(specificItemCodes) + ")";
	}

	/**
	 * Keeps only items that have an offline_suggested_order row whose function_type is 1.
	 */
	private static String informationFilterWithSuggestedOrder() {
		return "products.item_code IN ( SELECT product_code FROM offline_suggested_order" +
				" WHERE function_type = 1)";
	}

	/**
	 * Lists one page across the whole catalogue, ordered by name. Arguments are the search
	 * pattern, the offset and the page size. The information filter and the account restriction
	 * add no placeholders, so these three values line up with the LIKE and the two LIMIT marks.
	 */
	List<VaofProduct> getAllProducts(SQLiteDatabase db, Visit visit, int page, String searchFilter,
									 String keyword, String filter, String[] specificItemCodes, int schemeId) {
		// Pages are zero-based: page 2 skips 40 rows and returns rows 41 to 60. The keyword
		// becomes %keyword% (cola gives %cola%), so it matches anywhere in the chosen column. A
		// null keyword formats as %null%.
		StringBuilder whereStatement = new StringBuilder();

		whereStatement.append(" WHERE ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ?");
		whereStatement.append(" AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		// When the visit is null, an empty account code is passed, so only account_products rows
		// with an empty code can switch on the restriction.
		String itemCodes = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodes);
		// Applied last, so the returnable condition is ANDed after the account clause. It adds no
		// placeholder.
		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @formatter:off
		String query = getQueryForFields()
				+ whereString
				+ " ORDER BY name"
				+ " LIMIT ?,?";
		// @formatter:on

		Cursor productCursor = db.rawQuery(query, new String[]{String.format("%%%s%%", keyword), String.valueOf(page * PRODUCTS_PER_PAGE), String.valueOf(PRODUCTS_PER_PAGE)});
		// Each row is turned into a product, with its units and extra lookups, before the cursor
		// is closed, so the cursor stays open until this call returns.
		List<VaofProduct> products = makeProductObjectsFromQueryResult(db, productCursor, visit, schemeId);
		productCursor.close();
		return products;
	}

	/**
	 * upsellQuery is placed verbatim inside an IN, and its placeholders are bound from itemCodes
	 * right after the search pattern. It therefore needs one placeholder per entry in itemCodes;
	 * the offset and page size follow them.
	 */
	List<VaofProduct> getUpsellSKU(SQLiteDatabase db, Visit visit, int page, String searchFilter,
									 String keyword, String filter, String[] specificItemCodes, int schemeId, List<String> itemCodes, String upsellQuery) {

		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ?");
		whereStatement.append(" AND ");
		whereStatement.append("products.item_code IN "+"("+
				upsellQuery
				+")");
		whereStatement.append(" AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		// The account restriction and the returnable condition are inlined, so the argument list
		// built below covers only the LIKE, the upsell placeholders and the LIMIT.
		String itemCodeString = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodeString);
		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @formatter:off
		String query = getQueryForFields()
				+ whereString
				+ " ORDER BY name"
				+ " LIMIT ?,?";
		// @formatter:on

		List<String> queryArgs = new ArrayList<>();
		queryArgs.add("%" + keyword + "%");  // First search pattern
		// Order matters: these values fill the placeholders inside upsellQuery, which sits after
		// the LIKE in the WHERE.
		queryArgs.addAll(itemCodes);
		queryArgs.add(String.valueOf(page * PRODUCTS_PER_PAGE));
		queryArgs.add(String.valueOf(PRODUCTS_PER_PAGE));

		Cursor productCursor = db.rawQuery(query, queryArgs.toArray(new String[0]));
		List<VaofProduct> products = makeProductObjectsFromQueryResult(db, productCursor, visit, schemeId);

		productCursor.close();
		return products;
	}

	/**
	 * Lists, without paging, the products assigned under systemId in
	 * baof_assign_to_van_order_items. Unlike the paged lists, it skips the account product
	 * restriction and the returnable setting. Arguments are the search pattern and then the system
	 * id.
	 */
	List<VaofProduct> getAllProductsV2(SQLiteDatabase db, Visit visit, String systemId,
									 String searchFilter, String keyword, String filter, String[] specificItemCodes, int schemeId) {

		// @formatter:off
		String query = getQueryForFields()
				+ " WHERE " + getSearchColumnFromFilter(searchFilter)
				+ " LIKE ?"
				+ " AND " + getInformationFilterWhereClause(db, visit, filter, specificItemCodes)
				+ " AND products.item_code IN"
				+"("+
				" SELECT item_code"
				+" FROM baof_assign_to_van_order_items"
				+ " WHERE system_id =?"
					+" )"
				+ " ORDER BY name";
		// @formatter:on

		Cursor productCursor = db.rawQuery(query, new String[]{String.format("%%%s%%", keyword), systemId});
		List<VaofProduct> products = makeProductObjectsFromQueryResult(db, productCursor, visit, schemeId);
		productCursor.close();
		return products;
	}

	/**
	 * Returns no_of_order for the item, unit and system id. When several rows match, the value
	 * read last is kept; with no match the result is 0.
	 */
	public int getOrderInput(SQLiteDatabase db,String itemCode, String unit, String systemId){

		String query = "SELECT * FROM baof_assign_to_van_order_items"
				+" WHERE item_code =? "
				+" AND unit =? "
				+" AND system_id =? "
				                                                       ;

		Cursor productCursor = db.rawQuery(query, new String[]{itemCode,unit,systemId});

		int quantity = 0;

		while (productCursor.moveToNext()){
			quantity = productCursor.getInt(productCursor.getColumnIndex("no_of_order"));
		}

		productCursor.close();

		return quantity;

	}

    /**
     * Lists (item code, unit) pairs assigned under systemId whose items have no positive warehouse
     * stock, one pair per product name and unit. Because of the GROUP BY, SQLite takes item_code
     * and unit from one row of each group.
     */
    public List<Pair<String,String>> getBaofItems(SQLiteDatabase db,String systemId){


		List<Pair<String,String>> itemCodeUomList = new ArrayList<>();

		String strQuery = "SELECT * FROM baof_assign_to_van_order_items"
				+" WHERE system_id =? "
				+" AND item_code NOT IN ("+ getItemCodeQuantity() + ")"+
				" GROUP BY product_name,unit";

		Cursor productCursor = db.rawQuery(strQuery, new String[]{systemId});

		while (productCursor.moveToNext()){
			itemCodeUomList.add(new Pair<>(productCursor.getString(productCursor.getColumnIndex("item_code"))
					,productCursor.getString(productCursor.getColumnIndex("unit"))));

		}

		productCursor.close();

		return itemCodeUomList;

	}

	/**
	 * Returns SQL text, not a value: the item codes of products with a warehouse quantity above
	 * zero. getBaofItems embeds it as a NOT IN subquery.
	 */
	private String getItemCodeQuantity(){
		// @formatter:off
			String query = "SELECT item_code"
					+" FROM products"
					+" LEFT JOIN warehouse_products"
					+" ON item_code"
					+" = product_item_code"
					+" WHERE product_quantity"
					+" > 0"
					;

		return  query;
		// @formatter:on
	}

	/**
	 * Uses the same WHERE as getAllProducts, so the result is the number of pages that method can
	 * return. Only the search pattern is bound because there is no LIMIT.
	 */
	int getAllProductsPageCount(SQLiteDatabase db, Visit visit, String searchFilter, String keyword, String filter, String[] specificItemCodes) {
		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ?");
		whereStatement.append(" AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		String itemCodes = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodes);
		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @Formatter:off
		String query = getQueryForFieldsCount()
				+  whereString
				;
		// @Formatter:on

		Cursor productsCountCursor = db.rawQuery(query, new String[]{String.format("%%%s%%", keyword)});

		// Page counts round up: 41 matching rows give ceil(41 / 20) = 3 pages, 40 give 2, and 0
		// give 0.
		int pagecount = 0;
		if (productsCountCursor.moveToNext()) {
			double rawCount = productsCountCursor.getDouble(0);
			// The count is read as a double so the division keeps its fraction before ceil;
			// integer division would turn 41 / 20 into 2.
			pagecount = (int) Math.ceil(rawCount / (double) PRODUCTS_PER_PAGE);
		}
		productsCountCursor.close();
		return pagecount;
	}

	/**
	 * Mirrors getUpsellSKU, binding the search pattern and then the upsell item codes. No offset
	 * or page size is bound because the count query has no LIMIT.
	 */
	int getUpsellSKUCount(SQLiteDatabase db, Visit visit, String searchFilter, String keyword, String filter, String[] specificItemCodes, List<String> itemCodes, String upsellQuery) {

		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ?");
		whereStatement.append(" AND ");
		whereStatement.append("products.item_code IN ").append("(")
				.append(upsellQuery)
				.append(")");
		whereStatement.append(" AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		String itemCodeString = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodeString);
		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @Formatter:off
		String query = getQueryForFieldsCount()
				+  whereString
				;
		// @Formatter:on

		List<String> queryArgs = new ArrayList<>();
		queryArgs.add("%" + keyword + "%");  // First search pattern

		queryArgs.addAll(itemCodes);

		Cursor productsCountCursor = db.rawQuery(query, queryArgs.toArray(new String[0]));

		int pagecount = 0;
		if (productsCountCursor.moveToNext()) {
			double rawCount = productsCountCursor.getDouble(0);
			pagecount = (int) Math.ceil(rawCount / (double) PRODUCTS_PER_PAGE);
		}
		productsCountCursor.close();
		return pagecount;
	}

	/**
	 * Binding follows the WHERE order: the group id comes first because productGroupWhereClause
	 * leads, then the search pattern, the offset and the page size.
	 */
	List<VaofProduct> getProductsFilterByProductGroup(SQLiteDatabase db, Visit visit, int page, String pgId,
													  String searchFilter, String keyword, String filter, String[] specificItemCodes, int schemeId) {

		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append(DbModelOfProducts.productGroupWhereClause());
		whereStatement.append(" AND ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ? ");
		whereStatement.append(" AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		String itemCodes = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodes);
		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @formatter:off
		String query = getQueryForFields()
				+ whereString
				+ " ORDER BY name"
				+ " LIMIT ?, ?";
		// @formatter:on

		Cursor productCursor = db.rawQuery(query, new String[]{pgId, String.format("%%%s%%", keyword),
				String.valueOf(page * PRODUCTS_PER_PAGE), String.valueOf(PRODUCTS_PER_PAGE)});
		List<VaofProduct> products = makeProductObjectsFromQueryResult(db, productCursor, visit, schemeId);
		productCursor.close();
		return products;
	}

	/**
	 * Here the information filter comes before the LIKE, unlike in the list method. No argument
	 * moves, because none of the information filter clauses contains a placeholder (checked for
	 * each label), so the group id and then the pattern still line up.
	 */
	int getProductsFilterByProductGroupPageCount(SQLiteDatabase db, Visit visit, String pgId,
												 String searchFilter, String keyword, String filter, String[] specificItemCodes) {

		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append(DbModelOfProducts.productGroupWhereClause());
		whereStatement.append("  AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		whereStatement.append(" AND ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ?");
		String itemCodes = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodes);
		String whereString = applyReturnableFilter(db, whereStatement.toString());


		// @Formatter:off
		String query = getQueryForFieldsCount()
				+ whereString
				;
		// @Formatter:on

		Cursor productsCountCursor = db.rawQuery(query, new String[]{pgId, String.format("%%%s%%", keyword)});

		int pagecount = 0;
		if (productsCountCursor.moveToNext()) {
			double rawCount = productsCountCursor.getDouble(0);
			pagecount = (int) Math.ceil(rawCount / (double) PRODUCTS_PER_PAGE);
		}
		productsCountCursor.close();
		return pagecount;
	}

	/**
	 * Returns every product in the deal, with no search, paging, information filter, account
	 * restriction or returnable setting. The deal code is the only argument.
	 */
	List<VaofProduct> getAllProductsFilterByDeals(SQLiteDatabase db, String dealsProduct, Visit visit, int schemeId) {

		// @formatter:off
		String query = getQueryForFields()
				+ " WHERE " + dealsWhereClause()
				;
		// @formatter:on

		Cursor productCursor = db.rawQuery(query, new String[]{dealsProduct});
		List<VaofProduct> products = makeProductObjectsFromQueryResult(db, productCursor, visit, schemeId);
		productCursor.close();
		return products;
	}

	/**
	 * The deal code is bound first because dealsWhereClause leads the WHERE; the pattern, offset
	 * and page size follow.
	 */
	List<VaofProduct> getProductsFilterByDeals(SQLiteDatabase db, Visit visit, int page, String dealsProduct,
											   String searchFilter, String keyword, String filter, String[] specificItemCodes, int schemeId) {

		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append(DbModelOfProducts.dealsWhereClause());
		whereStatement.append(" AND ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ? ");
		whereStatement.append(" AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		String itemCodes = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodes);
		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @formatter:off
		String query = getQueryForFields()
				+ whereString
				+ " ORDER BY name"
				+ " LIMIT ?, ?";
		// @formatter:on

		Cursor productCursor = db.rawQuery(query, new String[]{dealsProduct, String.format("%%%s%%", keyword),
				String.valueOf(page * PRODUCTS_PER_PAGE), String.valueOf(PRODUCTS_PER_PAGE)});
		List<VaofProduct> products = makeProductObjectsFromQueryResult(db, productCursor, visit, schemeId);
		productCursor.close();
		return products;
	}

	/**
	 * Counts the rows getProductsFilterByDeals pages through, binding only the deal code and the
	 * search pattern.
	 */
	int getProductsFilterByDealsPageCount(SQLiteDatabase db, Visit visit, String dealsProduct,
										  String searchFilter, String keyword, String filter, String[] specificItemCodes) {

		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append(DbModelOfProducts.dealsWhereClause());
		whereStatement.append("  AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		whereStatement.append(" AND ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ?");
		String itemCodes = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodes);
		String whereString = applyReturnableFilter(db, whereStatement.toString());


		// @Formatter:off
		String query = getQueryForFieldsCount()
				+ whereString
				;
		// @Formatter:on

		Cursor productsCountCursor = db.rawQuery(query, new String[]{dealsProduct, String.format("%%%s%%", keyword)});

		int pagecount = 0;
		if (productsCountCursor.moveToNext()) {
			double rawCount = productsCountCursor.getDouble(0);
			pagecount = (int) Math.ceil(rawCount / (double) PRODUCTS_PER_PAGE);
		}
		productsCountCursor.close();
		return pagecount;
	}

	/**
	 * Picks the lowest online_id among the must-carry sets for the visit's account classification,
	 * or an empty string if there are none. The visit must be non-null because it is read
	 * directly.
	 */
	String getMustCarryProductId(SQLiteDatabase db, Visit visit) {

		// @formatter:off
		String query = "SELECT online_id" +
				" FROM must_carry_products" +
				" WHERE account_classification_id = ?" +
				" ORDER BY online_id" +
				" LIMIT 1";
		// @formatter:on

		Cursor productCursor = db.rawQuery(query, new String[]{visit.getAccountClassificationCode()});
		String productCode = "";
		// moveToFirst is enough here because the query is limited to one row.
		if (productCursor.moveToFirst()) {
			productCode = productCursor.getString(0);
		}
		productCursor.close();
		return productCode;
	}

	List<VaofProduct> getProductsFilterByMustCarry(SQLiteDatabase db, Visit visit, int page, String productIdParam,
												   String searchFilter, String keyword, String filter, String[] specificItemCodes, int schemeId) {

		// The default set is looked up even when productIdParam then replaces it. productIdParam
		// must be non-null because isEmpty is called on it.
		String productId = getMustCarryProductId(db, visit);

		if (!productIdParam.isEmpty()) {
			productId = productIdParam;
		}

		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append(DbModelOfProducts.mustCarryWhereClause());
		whereStatement.append(" AND ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ? ");
		whereStatement.append(" AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		String itemCodes = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodes);
		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @formatter:off
		String query = getQueryForFields()
				+ whereString
				+ " ORDER BY name"
				+ " LIMIT ?, ?";
		// @formatter:on

		Cursor productCursor = db.rawQuery(query, new String[]{productId, String.format("%%%s%%", keyword),
				String.valueOf(page * PRODUCTS_PER_PAGE), String.valueOf(PRODUCTS_PER_PAGE)});
		List<VaofProduct> products = makeProductObjectsFromQueryResult(db, productCursor, visit, schemeId);
		productCursor.close();
		return products;
	}

	/**
	 * Resolves the must-carry id the same way as the list method, so the list and its count use
	 * the same set for the same inputs.
	 */
	int getProductsFilterByMustCarryPageCount(SQLiteDatabase db, Visit visit, String productIdParam,
											  String searchFilter, String keyword, String filter, String[] specificItemCodes) {

		String productId = getMustCarryProductId(db, visit);
		if (!productIdParam.isEmpty()) {
			productId = productIdParam;
		}

		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append(DbModelOfProducts.mustCarryWhereClause());
		whereStatement.append("  AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		whereStatement.append(" AND ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ?");
		String itemCodes = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodes);
		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @Formatter:off
		String query = getQueryForFieldsCount()
				+ whereString
				;
		// @Formatter:on

		Cursor productsCountCursor = db.rawQuery(query, new String[]{productId, String.format("%%%s%%", keyword)});

		int pagecount = 0;
		if (productsCountCursor.moveToNext()) {
			double rawCount = productsCountCursor.getDouble(0);
			pagecount = (int) Math.ceil(rawCount / (double) PRODUCTS_PER_PAGE);
		}
		productsCountCursor.close();
		return pagecount;
	}

	/**
	 * Unlike getProductsFilterByMustCarry, productIdParam is used as given, with no fallback to
	 * getMustCarryProductId. Results must be in both the must-carry set and the account's sales
	 * history, and are ordered by sales rank rather than by name.
	 */
	List<VaofProduct> getProductsFilterByMustCarryWithHistoricalSales(SQLiteDatabase db, Visit visit, int page, String productIdParam, String historicalSalesCategory,
												   String searchFilter, String keyword, String filter, String[] specificItemCodes, int schemeId) {

		// With no visit, both codes are empty strings, so the history lookup matches only sales
		// stored with empty codes.
		String branchCode = visit != null ? visit.getBranchCode() : "";
		String accountCode = visit != null ? visit.getAccountCode() : "";
		String productId = productIdParam;
		String[] productCodesWithHistoricalSales = DbModelOfProducts.getProductCodesOfProductWithHistoricalSales(db, historicalSalesCategory, branchCode, accountCode);
		// The CASE expression from this ranked list is used with ASC, so page 0 starts with the
		// top seller in the chosen category.
		String orderByClause = generateOrderByClauseForProductsWithHistoricalSalesQuery(productCodesWithHistoricalSales);

		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append(DbModelOfProducts.mustCarryWhereClause());
		whereStatement.append(" AND ");
		whereStatement.append(DbModelOfProducts.withHistoricalSalesWhereClause(productCodesWithHistoricalSales));
		whereStatement.append(" AND ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ? ");
		whereStatement.append(" AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		String itemCodes = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodes);
		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @formatter:off
		String query = getQueryForFields()
				+ whereString
				+ " ORDER BY " +  orderByClause
				+ " ASC "
				+ " LIMIT ?, ?";
		// @formatter:on

		Cursor productCursor = db.rawQuery(query, new String[]{productId, String.format("%%%s%%", keyword),
				String.valueOf(page * PRODUCTS_PER_PAGE), String.valueOf(PRODUCTS_PER_PAGE)});
		List<VaofProduct> products = makeProductObjectsFromQueryResult(db, productCursor, visit, schemeId);
		productCursor.close();
		return products;
	}

	/**
	 * Runs the sales history query again rather than sharing the result with the list method. The
	 * inlined codes are bound nowhere, so only the must-carry id and the pattern are passed.
	 */
	int getProductsFilterByMustCarryWithHistoricalSalesPageCount(SQLiteDatabase db, Visit visit, String productIdParam, String historicalSalesCategory,
															 String searchFilter, String keyword, String filter, String[] specificItemCodes) {

		String branchCode = visit != null ? visit.getBranchCode() : "";
		String accountCode = visit != null ? visit.getAccountCode() : "";
		String productId = productIdParam;
		String[] productCodesWithHistoricalSales = DbModelOfProducts.getProductCodesOfProductWithHistoricalSales(db, historicalSalesCategory, branchCode, accountCode);

		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append(DbModelOfProducts.mustCarryWhereClause());
		whereStatement.append("  AND ");
		whereStatement.append(DbModelOfProducts.withHistoricalSalesWhereClause(productCodesWithHistoricalSales));
		whereStatement.append(" AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		whereStatement.append(" AND ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ?");
		String itemCodes = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodes);
		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @Formatter:off
		String query = getQueryForFieldsCount()
				+ whereString
				;
		// @Formatter:on

		Cursor productsCountCursor = db.rawQuery(query, new String[]{productId, String.format("%%%s%%", keyword)});

		int pagecount = 0;
		if (productsCountCursor.moveToNext()) {
			double rawCount = productsCountCursor.getDouble(0);
			pagecount = (int) Math.ceil(rawCount / (double) PRODUCTS_PER_PAGE);
		}
		productsCountCursor.close();
		return pagecount;
	}

	/**
	 * brandParam fills the brand placeholder first, then the pattern, the offset and the page
	 * size.
	 */
	List<VaofProduct> getProductsFilterByBrand(SQLiteDatabase db, Visit visit, int page, String brandParam,
											   String searchFilter, String keyword, String filter, String[] specificItemCodes, int schemeId) {

		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append(DbModelOfProducts.brandWhereClause());
		whereStatement.append(" AND ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ?");
		whereStatement.append(" AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		String itemCodes = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodes);
		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @formatter:off
		String query = getQueryForFields()
				+ whereString
				+ " ORDER BY name"
				+ " LIMIT ?, ?";
		// @formatter:on

		Cursor productCursor = db.rawQuery(query, new String[]{brandParam, String.format("%%%s%%", keyword),
				String.valueOf(page * PRODUCTS_PER_PAGE), String.valueOf(PRODUCTS_PER_PAGE)});
		List<VaofProduct> products = makeProductObjectsFromQueryResult(db, productCursor, visit, schemeId);
		productCursor.close();
		return products;
	}

	/**
	 * Counts the rows of getProductsFilterByBrand; only the brand and the search pattern are
	 * bound.
	 */
	int getProductsFilterByBrandPageCount(SQLiteDatabase db, Visit visit, String brandParam,
										  String searchFilter, String keyword, String filter, String[] specificItemCodes) {

		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append(DbModelOfProducts.brandWhereClause());
		whereStatement.append("  AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		whereStatement.append(" AND ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ?");
		String itemCodes = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodes);
		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @Formatter:off
		String query = getQueryForFieldsCount()
				+ whereString
				;
		// @Formatter:on

		Cursor productsCountCursor = db.rawQuery(query, new String[]{brandParam, String.format("%%%s%%", keyword)});

		int pagecount = 0;
		if (productsCountCursor.moveToNext()) {
			double rawCount = productsCountCursor.getDouble(0);
			pagecount = (int) Math.ceil(rawCount / (double) PRODUCTS_PER_PAGE);
		}
		productsCountCursor.close();
		return pagecount;
	}

	/**
	 * The sales list is both the filter and the ranking. If the account has no sales, the IN list
	 * is empty and the ORDER BY falls back to the constant 1. Only the pattern, offset and page
	 * size are bound because the codes are inlined.
	 */
	List<VaofProduct> getProductsWithHistoricalSales(SQLiteDatabase db, Visit visit, int page, String historicalSalesCategory,
												   String searchFilter, String keyword, String filter, String[] specificItemCodes, int schemeId) {
		String branchCode = visit != null ? visit.getBranchCode() : "";
		String accountCode = visit != null ? visit.getAccountCode() : "";
		String[] productCodesWithHistoricalSales = getProductCodesOfProductWithHistoricalSales(db, historicalSalesCategory, branchCode, accountCode);
		String orderByClause = generateOrderByClauseForProductsWithHistoricalSalesQuery(productCodesWithHistoricalSales);

		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append(DbModelOfProducts.withHistoricalSalesWhereClause(productCodesWithHistoricalSales));
		whereStatement.append(" AND ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ? ");
		whereStatement.append(" AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		String itemCodes = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodes);
		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @formatter:off
		String query = getQueryForFields()
				+ whereString
				+ " ORDER BY " + orderByClause
				+ " ASC "
				+ " LIMIT ?, ?";
		// @formatter:on

		Cursor productCursor = db.rawQuery(query, new String[]{String.format("%%%s%%", keyword),
				String.valueOf(page * PRODUCTS_PER_PAGE), String.valueOf(PRODUCTS_PER_PAGE)});
		List<VaofProduct> products = makeProductObjectsFromQueryResult(db, productCursor, visit, schemeId);
		productCursor.close();
		return products;
	}

	/**
	 * Sales history comes from historicalSalesSourceVisit, while the information filter and the
	 * account product restriction use visit, so the two visits can differ.
	 */
	int getProductsWithHistoricalSalesCount(SQLiteDatabase db, Visit visit, String historicalSalesCategory, Visit historicalSalesSourceVisit,
										 String searchFilter, String keyword, String filter, String[] specificItemCodes) {
		String branchCode = historicalSalesSourceVisit != null ? historicalSalesSourceVisit.getBranchCode() : "";
		String accountCode = historicalSalesSourceVisit != null ? historicalSalesSourceVisit.getAccountCode() : "";
		String[] productCodesWithHistoricalSales = getProductCodesOfProductWithHistoricalSales(db, historicalSalesCategory, branchCode, accountCode);

		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append(DbModelOfProducts.withHistoricalSalesWhereClause(productCodesWithHistoricalSales));
		whereStatement.append("  AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		whereStatement.append(" AND ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ?");
		String itemCodes = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodes);
		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @Formatter:off
		String query = getQueryForFieldsCount()
				+ whereString
				;
		// @Formatter:on

		Cursor productsCountCursor = db.rawQuery(query, new String[]{String.format("%%%s%%", keyword)});

		int pagecount = 0;
		if (productsCountCursor.moveToNext()) {
			double rawCount = productsCountCursor.getDouble(0);
			pagecount = (int) Math.ceil(rawCount / (double) PRODUCTS_PER_PAGE);
		}
		productsCountCursor.close();
		return pagecount;
	}

	/**
	 * branchCode fills the single placeholder of activeProductsWhereClause; the global list needs
	 * none. The OR is wrapped in parentheses so the following AND conditions apply to both halves.
	 */
	List<VaofProduct> getProductsFilterByActive(SQLiteDatabase db, Visit visit, int page, String branchCode,
												String searchFilter, String keyword, String filter, String[] specificItemCodes, int schemeId) {

		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append("(").append(DbModelOfProducts.activeProductsWhereClause())
				.append(" OR ")
				.append(DbModelOfProducts.activeProductsWhereClauseV2()).append(")");
		whereStatement.append(" AND ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ? ");
		whereStatement.append(" AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		String itemCodes = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodes);
		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @formatter:off
		String query = getQueryForFields()
				+ whereString
				+ " ORDER BY name"
				+ " LIMIT ?, ?";
		// @formatter:on

		Cursor productCursor = db.rawQuery(query, new String[]{branchCode, String.format("%%%s%%", keyword),
				String.valueOf(page * PRODUCTS_PER_PAGE), String.valueOf(PRODUCTS_PER_PAGE)});
		List<VaofProduct> products = makeProductObjectsFromQueryResult(db, productCursor, visit, schemeId);
		productCursor.close();
		return products;
	}

	/**
	 * Counts the same active-product rows; branchCode and the search pattern are the only
	 * arguments.
	 */
	int getProductsFilterByActivePageCount(SQLiteDatabase db, Visit visit, String branchCode,
										   String searchFilter, String keyword, String filter, String[] specificItemCodes) {

		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append("(").append(DbModelOfProducts.activeProductsWhereClause())
				.append("  OR ")
				.append(DbModelOfProducts.activeProductsWhereClauseV2()).append(")");
		whereStatement.append(" AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		whereStatement.append(" AND ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ?");
		String itemCodes = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodes);
		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @Formatter:off
		String query = getQueryForFieldsCount()
				+ whereString
				;
		// @Formatter:on

		Cursor productsCountCursor = db.rawQuery(query, new String[]{branchCode, String.format("%%%s%%", keyword)});

		int pagecount = 0;
		if (productsCountCursor.moveToNext()) {
			double rawCount = productsCountCursor.getDouble(0);
			pagecount = (int) Math.ceil(rawCount / (double) PRODUCTS_PER_PAGE);
		}
		productsCountCursor.close();
		return pagecount;
	}

	/**
	 * Joins document_sequence_items so rows can be filtered on its sequence id and ordered by its
	 * sequence column instead of by name. The sequence id is bound first.
	 */
	List<VaofProduct> getProductsFilterByDocumentSequence(SQLiteDatabase db, Visit visit, int page, String documentSequenceOnlineId,
														  String searchFilter, String keyword, String filter, String[] specificItemCodes, int schemeId) {

		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append("document_sequence_online_id").append(" = ? ");
		whereStatement.append(" AND ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ? ");
		whereStatement.append(" AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		String itemCodes = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodes);
		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @formatter:off
		String query = getQueryForFields()
				+ " JOIN document_sequence_items ON " +
				"document_sequence_items.product_code = " +
				"products.item_code"
				+ whereString
				+ " ORDER BY sequence"
				+ " LIMIT ?, ?";
		// @formatter:on

		Cursor productCursor = db.rawQuery(query, new String[]{documentSequenceOnlineId, String.format("%%%s%%", keyword),
				String.valueOf(page * PRODUCTS_PER_PAGE), String.valueOf(PRODUCTS_PER_PAGE)});
		List<VaofProduct> products = makeProductObjectsFromQueryResult(db, productCursor, visit, schemeId);
		productCursor.close();
		return products;
	}

	/**
	 * Restricts through documentSequenceWhereClause, whose single placeholder takes the sequence
	 * id ahead of the search pattern.
	 */
	int getProductsFilterByDocumentSequencePageCount(SQLiteDatabase db, Visit visit, String documentSequenceOnlineId,
														 String searchFilter, String keyword, String filter, String[] specificItemCodes) {

		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append(DbModelOfProducts.documentSequenceWhereClause());
		whereStatement.append("  AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		whereStatement.append(" AND ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ?");
		String itemCodes = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodes);
		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @Formatter:off
		String query = getQueryForFieldsCount()
				+ whereString
				;
		// @Formatter:on

		Cursor productsCountCursor = db.rawQuery(query, new String[]{documentSequenceOnlineId, String.format("%%%s%%", keyword)});

		int pagecount = 0;
		if (productsCountCursor.moveToNext()) {
			double rawCount = productsCountCursor.getDouble(0);
			pagecount = (int) Math.ceil(rawCount / (double) PRODUCTS_PER_PAGE);
		}
		productsCountCursor.close();
		return pagecount;
	}

	/**
	 * The carried flag only selects which clause text is built and is never bound. The branch code
	 * fills the one placeholder either way, ahead of the pattern.
	 */
	List<VaofProduct> getProductsFilterByCarried(SQLiteDatabase db, Visit visit, int page, String branchCode, boolean carried,
												 String searchFilter, String keyword, String filter, String[] specificItemCodes, int schemeId) {

		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append(DbModelOfProducts.carriedProductsWhereClauseV2(carried));
		whereStatement.append(" AND ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ? ");
		whereStatement.append(" AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		String itemCodes = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodes);
		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @formatter:off
		String query = getQueryForFields()
				+ whereString
				+ " ORDER BY name"
				+ " LIMIT ?, ?";
		// @formatter:on

		Cursor productCursor = db.rawQuery(query, new String[]{branchCode, String.format("%%%s%%", keyword),
						String.valueOf(page * PRODUCTS_PER_PAGE), String.valueOf(PRODUCTS_PER_PAGE)});
		List<VaofProduct> products = makeProductObjectsFromQueryResult(db, productCursor, visit, schemeId);
		productCursor.close();
		return products;
	}

	/**
	 * Counts with the same carried clause as the list method, binding the branch code and the
	 * search pattern.
	 */
	int getProductsFilterByCarriedPageCount(SQLiteDatabase db, Visit visit, String branchCode, boolean carried,
												String searchFilter, String keyword, String filter, String[] specificItemCodes) {

		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append(DbModelOfProducts.carriedProductsWhereClauseV2(carried));
		whereStatement.append(" AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		whereStatement.append(" AND ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ?");
		String itemCodes = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodes);
		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @Formatter:off
		String query = getQueryForFieldsCount()
				+ whereString
				;
		// @Formatter:on

		Cursor productsCountCursor = db.rawQuery(query, new String[]{branchCode, String.format("%%%s%%", keyword)});

		int pagecount = 0;
		if (productsCountCursor.moveToNext()) {
			double rawCount = productsCountCursor.getDouble(0);
			pagecount = (int) Math.ceil(rawCount / (double) PRODUCTS_PER_PAGE);
		}
		productsCountCursor.close();
		return pagecount;
	}

	/**
	 * The item codes are inlined by geographicUpsellWhereClause, so the argument array holds only
	 * the pattern and the paging values.
	 */
	List<VaofProduct> getProductsFilterByGeographicUpsell(SQLiteDatabase db, Visit visit, int page, ArrayList<String> itemCodes,
														  String searchFilter, String keyword, String filter, String[] specificItemCodes, int schemeId) {

		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append(DbModelOfProducts.geographicUpsellWhereClause(itemCodes));
		whereStatement.append(" AND ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ? ");
		whereStatement.append(" AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		String itemCodeString = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodeString);
		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @formatter:off
		String query = getQueryForFields()
				+ whereString
				+ " ORDER BY name"
				+ " LIMIT ?, ?";
		// @formatter:on

		Cursor productCursor = db.rawQuery(query, new String[]{String.format("%%%s%%", keyword),
				String.valueOf(page * PRODUCTS_PER_PAGE), String.valueOf(PRODUCTS_PER_PAGE)});
		List<VaofProduct> products = makeProductObjectsFromQueryResult(db, productCursor, visit, schemeId);
		productCursor.close();
		return products;
	}

	/**
	 * Counts the geographic upsell rows; only the search pattern is bound because the codes are
	 * inlined.
	 */
	int getProductsFilterByGeographicUpsellCount(SQLiteDatabase db, Visit visit, ArrayList<String> itemCodes,
												 String searchFilter, String keyword, String filter, String[] specificItemCodes) {

		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append(DbModelOfProducts.geographicUpsellWhereClause(itemCodes));
		whereStatement.append(" AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		whereStatement.append(" AND ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ?");
		String itemCodeString = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodeString);
		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @Formatter:off
		String query = getQueryForFieldsCount()
				+ whereString
				;
		// @Formatter:on

		Cursor productsCountCursor = db.rawQuery(query, new String[]{String.format("%%%s%%", keyword)});

		int pagecount = 0;
		if (productsCountCursor.moveToNext()) {
			double rawCount = productsCountCursor.getDouble(0);
			pagecount = (int) Math.ceil(rawCount / (double) PRODUCTS_PER_PAGE);
		}
		productsCountCursor.close();
		return pagecount;
	}

	/**
	 * Same structure as the geographic upsell list but restricted through
	 * missedTopAndSKuUpsellWhereClause; the pattern, offset and page size are the only arguments.
	 */
	List<VaofProduct> getProductsFilterByMissedTopAndSkuUpsell(SQLiteDatabase db, Visit visit, int page, ArrayList<String> itemCodes,
														  String searchFilter, String keyword, String filter, String[] specificItemCodes, int schemeId) {

		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append(DbModelOfProducts.missedTopAndSKuUpsellWhereClause(itemCodes));
		whereStatement.append(" AND ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ? ");
		whereStatement.append(" AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		String itemCodeString = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodeString);
		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @formatter:off
		String query = getQueryForFields()
				+ whereString
				+ " ORDER BY name"
				+ " LIMIT ?, ?";
		// @formatter:on

		Cursor productCursor = db.rawQuery(query, new String[]{String.format("%%%s%%", keyword),
				String.valueOf(page * PRODUCTS_PER_PAGE), String.valueOf(PRODUCTS_PER_PAGE)});
		List<VaofProduct> products = makeProductObjectsFromQueryResult(db, productCursor, visit, schemeId);
		productCursor.close();
		return products;
	}

	/**
	 * Counts the missed-top upsell rows; only the search pattern is bound.
	 */
	int getProductsFilterByMissedTopAndSkuUpsellCount(SQLiteDatabase db, Visit visit, ArrayList<String> itemCodes,
												 String searchFilter, String keyword, String filter, String[] specificItemCodes) {

		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append(DbModelOfProducts.missedTopAndSKuUpsellWhereClause(itemCodes));
		whereStatement.append(" AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		whereStatement.append(" AND ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ?");
		String itemCodeString = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodeString);
		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @Formatter:off
		String query = getQueryForFieldsCount()
				+ whereString
				;
		// @Formatter:on

		Cursor productsCountCursor = db.rawQuery(query, new String[]{String.format("%%%s%%", keyword)});

		int pagecount = 0;
		if (productsCountCursor.moveToNext()) {
			double rawCount = productsCountCursor.getDouble(0);
			pagecount = (int) Math.ceil(rawCount / (double) PRODUCTS_PER_PAGE);
		}
		productsCountCursor.close();
		return pagecount;
	}

	/**
	 * The visit's branch code and account code fill the two placeholders of mustSellBrandClause,
	 * in that order, so the visit must be non-null here.
	 */
	List<VaofProduct> getProductsFilterByMustSellBrand (SQLiteDatabase db, Visit visit, int page, String brandParam,
											   String searchFilter, String keyword, String filter, String[] specificItemCodes, int schemeId) {

		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append(DbModelOfProducts.mustSellBrandClause());
		whereStatement.append(" AND ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ?");
		whereStatement.append(" AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		String itemCodes = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodes);
		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @formatter:off
		String query = getQueryForFields()
				+ whereString
				+ " ORDER BY name"
				+ " LIMIT ?, ?";
		// @formatter:on

		Cursor productCursor = db.rawQuery(query, new String[]{visit.getBranchCode(),visit.getAccountCode(), String.format("%%%s%%", keyword),
				String.valueOf(page * PRODUCTS_PER_PAGE), String.valueOf(PRODUCTS_PER_PAGE)});
		List<VaofProduct> products = makeProductObjectsFromQueryResult(db, productCursor, visit, schemeId);
		productCursor.close();
		return products;
	}

	/**
	 * Binds the visit's branch and account codes before the search pattern, matching
	 * mustSellBrandClause leading the WHERE.
	 */
	int getProductsFilterByMustSellBrandPageCount (SQLiteDatabase db, Visit visit, String brandParam,
										  String searchFilter, String keyword, String filter, String[] specificItemCodes) {

		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append(DbModelOfProducts.mustSellBrandClause());
		whereStatement.append("  AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		whereStatement.append(" AND ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ?");
		String itemCodes = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodes);
		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @Formatter:off
		String query = getQueryForFieldsCount()
				+ whereString
				;
		// @Formatter:on

		Cursor productsCountCursor = db.rawQuery(query, new String[]{visit.getBranchCode(),visit.getAccountCode(), String.format("%%%s%%", keyword)});

		int pagecount = 0;
		if (productsCountCursor.moveToNext()) {
			double rawCount = productsCountCursor.getDouble(0);
			pagecount = (int) Math.ceil(rawCount / (double) PRODUCTS_PER_PAGE);
		}
		productsCountCursor.close();
		return pagecount;
	}

	/**
	 * Takes two placeholders, the branch code and then the account code, and matches any brand
	 * listed for that pair in must_sell_brands.
	 */
	public static String mustSellBrandClause() {
		// @formatter:off
		return "products.brand IN  (" +
				"SELECT must_sell_brands.brand FROM must_sell_brands WHERE must_sell_brands.branch_code = ? AND  must_sell_brands.account_code = ?)";
		// @formatter:on
	}

	/**
	 * Maps a search label to the column that the LIKE is applied to. Unmatched labels return null,
	 * and a null label makes the switch throw NullPointerException.
	 */
	public static String getSearchColumnFromFilter(String filter) {
		switch (filter) {
			case "Bar code":
				return "products.barcode";
			case "Short name":
				return "products.short_name";
			case "Description":
				return "products.description";
			case "Code":
				return "products.item_code";
			case "Name":
				return "products.name";
			case "Brand":
				return "products.brand";
			case "Keyword":
				return "products.keywords";
		}
		return null;
	}

	/**
	 * Maps an information filter label to an extra WHERE condition that never contains a
	 * placeholder, so callers can place it anywhere without shifting the argument order. Seven
	 * labels use the caller's specificItemCodes, which must then be non-null. Any label not
	 * listed, such as "None", yields 1, which keeps every row.
	 */
	public static String getInformationFilterWhereClause(SQLiteDatabase db, Visit visit, String filter, String[] specificItemCodes) {
		String accountCode;
		switch (filter) {
			case "Products with order":
			case "Stock weight = low":
			case "Stock availability = with stock":
			case "Stock weight = medium":
			case "Stock availability = no stock":
			case "Products with inputs":
			case "Stock weight = high":
				return informationFilterWithSpecificItemCodes(specificItemCodes);
			case "Products with stock":
				return informationFilterWithStock();
			case "Returnable":
				return informationFilterReturnable();
			case "Products without stock":
				return informationFilterWithoutStock();
			// "6,3,1 > 0" keeps products with any recorded sales for the visit's account and
			// branch, ranked by volume. With no visit, both codes are empty strings.
			case "6,3,1 > 0":
				accountCode = visit != null ? visit.getAccountCode() : "";
				String[] productCodesWithHistoricalSales = getProductCodesOfProductWithHistoricalSales(db, "volume",
					visit != null ? visit.getBranchCode() : "", accountCode);
				return withHistoricalSalesWhereClause(productCodesWithHistoricalSales);
			case "Products with suggested order":
				return informationFilterWithSuggestedOrder();
		}
		return "1";
	}

	/**
	 * Reads each row by column name, so the cursor must come from getQueryForFields (products.*
	 * plus product_quantity). For each product it then runs the unit query; for each unit it runs
	 * a conversion query, a last-visit query when there is a visit and a mapped inventory lookup
	 * when there is a mapped code; finally it runs the core SKU check.
	 */
	private List<VaofProduct> makeProductObjectsFromQueryResult(SQLiteDatabase db, Cursor productCursor, Visit visit, int schemeId) {
		// The list is presized from the cursor count, and rows are added in cursor order, so it
		// keeps the query's ORDER BY.
		List<VaofProduct> products = new ArrayList<>(productCursor.getCount());

		String branchCode = "";
		String accountCode = visit != null ? visit.getAccountCode() : "";

		if(visit != null) {
			branchCode = visit.getBranchCode();
		}

		while (productCursor.moveToNext()) {
			VaofProduct product = new VaofProduct();
			product.onlineId = productCursor.getInt(productCursor.getColumnIndex("online_id"));
			product.name = productCursor.getString(productCursor.getColumnIndex("name"));
			product.companyCode = productCursor.getString(productCursor.getColumnIndex("company_code"));
			product.barcode = productCursor.getString(productCursor.getColumnIndex("barcode"));
			product.brand = productCursor.getString(productCursor.getColumnIndex("brand"));
			product.category = productCursor.getString(productCursor.getColumnIndex("category"));
			product.product_family =  productCursor.getString(productCursor.getColumnIndex("product_family"));
			product.principal = productCursor.getString(productCursor.getColumnIndex("principal"));
			product.itemCode = productCursor.getString(productCursor.getColumnIndex("item_code"));
			product.productDescription = productCursor.getString(productCursor.getColumnIndex("description"));
			product.productGroupId = productCursor.getInt(productCursor.getColumnIndex("product_group_id"));
			product.companyId = productCursor.getString(productCursor.getColumnIndex("company_id"));
			// product_quantity comes from the LEFT JOIN and is null for products without a
			// warehouse row.
			double inventoryBySmallestUom = productCursor.getDouble(productCursor.getColumnIndex("product_quantity"));
			// new BigDecimal(double) keeps the exact binary value of the double, so a fraction
			// such as 0.1 gives a long expansion rather than 0.1.
			product.inventoryBySmallestUom = new BigDecimal(inventoryBySmallestUom);
			product.returnable = productCursor.getInt(productCursor.getColumnIndex("returnable")) == 1;

			//default value of mapped_item_code
			product.mappedItemCode = productCursor
					.getString(productCursor.getColumnIndex("mapped_product_code"));
			//Override value if with_mapped_item_code == true
			int withMappedItemCode = productCursor
					.getInt(productCursor.getColumnIndex("with_mapped_item_code"));
			// With the flag at 1, mapped_item_code replaces the default taken from
			// mapped_product_code; any other value keeps the default.
			if (withMappedItemCode == 1) {
				product.mappedItemCode = productCursor
						.getString(productCursor.getColumnIndex("mapped_item_code"));
			}

			// Units are loaded before the mapped inventory loop because that loop writes into each
			// unit.
			product.uoms = getUnitOfMeasures(db, product, visit, schemeId);

			for (VaofProductUnitOfMeasure uom : product.uoms) {
				// The mapped code test is the same for every unit. When it holds, each unit
				// receives the mapped product's warehouse quantity converted into that unit.
				if(product.mappedItemCode != null && !product.mappedItemCode.isEmpty()){
					BigDecimal lastEmptyInventory = getMappedProductInventoryByUom(db, product.mappedItemCode, uom.unitOfMeasure);
					uom.lastEmptyInventory = lastEmptyInventory;
				}
			}

			// A new repository is built for every product, and "0" is passed as the last argument
			// on each call.
			product.coreSkuHighlightPrompt = new BaofProductRepository(db).checkIfCoreSku(
				coreSkuHighlightPrompt, product.itemCode, accountCode, branchCode, "0");

			// Runs last because it reads the loaded units and may remove duplicates from
			// product.uoms before the product is added.
			checkForValidUomConversions(product);
			products.add(product);
		}
		return products;
	}

	/**
	 * Loads a product's units, largest tag first. Prices come from the pricing scheme through
	 * COALESCE when multiple_account_pricing_products has a row for that item, unit and scheme id,
	 * and from product_uoms otherwise. The scheme id is bound as text.
	 */
	private List<VaofProductUnitOfMeasure> getUnitOfMeasures(SQLiteDatabase db, VaofProduct product, Visit visit, int schemeId) {
		List<VaofProductUnitOfMeasure> uoms = new ArrayList<>();

		// @formatter:off
		Cursor uomCursor = db.rawQuery(
				"SELECT product_uoms.online_id,product_uoms.item_code,product_uoms.tag,product_uoms.unit_of_measure," +
						"product_uoms.suggested_retail_price,product_uoms.suggested_retail_gross_profit," +
						"product_uoms.suggested_retail_gross_margin,COALESCE(multiple_account_pricing_products.list_price_with_tax,product_uoms.list_price_with_tax)," +
						"COALESCE(multiple_account_pricing_products.list_price_without_tax,product_uoms.list_price_without_tax) " +
						"FROM product_uoms " +
						"LEFT JOIN multiple_account_pricing_products ON multiple_account_pricing_products.product_code = product_uoms.item_code " +
							"AND multiple_account_pricing_products.product_uom = product_uoms.unit_of_measure " +
							"AND multiple_account_pricing_products.pricing_scheme_id = ? " +
						" WHERE TRIM(product_uoms.item_code)= ? " +
						" ORDER BY product_uoms.tag DESC", new String[]{String.valueOf(schemeId), product.itemCode});

		while (uomCursor.moveToNext()) {
			VaofProductUnitOfMeasure uom = new VaofProductUnitOfMeasure();
			uom.onlineId = uomCursor.getInt(0);
			uom.itemCode = uomCursor.getString(1);
			uom.tag = uomCursor.getInt(2);
			uom.unitOfMeasure = uomCursor.getString(3);
			// Columns are read by position, matching the SELECT order: index 7 is the price with
			// tax and index 8 the price without tax.
			uom.suggestedRetailPrice = new BigDecimal(uomCursor.getDouble(4));
			uom.suggestedRetailGrossProfit = new BigDecimal(uomCursor.getDouble(5));
			uom.suggestedRetailGrossMargin = new BigDecimal(uomCursor.getDouble(6));
			uom.listPriceWithTax = new BigDecimal(uomCursor.getDouble(7));
			uom.listPriceWithoutTax = new BigDecimal(uomCursor.getDouble(8));
			uom.product = product;
			uom.mappedItemCode = product.mappedItemCode;

			// Each unit costs one more query for its conversion. A missing conversion leaves
			// conversionTo empty and the factor zero, which checkForValidUomConversions then
			// treats as invalid.
			Pair<String, BigDecimal> conversion = getConversion(db, uom.itemCode, uom.unitOfMeasure);
			uom.conversionTo = conversion.first;
			uom.conversionFactor = conversion.second;

			// The last-visit query needs the visit's account and branch. Without a visit,
			// lastOrder and lastTradeInventory are not set here.
			if (visit != null) {
				// Takes the most recent logged-out visit, by online_id, for the account and
				// branch. LAST_ORDER is this item and unit's quantity in that visit's newest
				// transaction by transaction_id. LAST_TRADE_INVENTORY is the newest trade
				// inventory row for the item and unit in that visit.
				Cursor lastOrder = db.rawQuery(
						" SELECT visit_location_logs.visit_number," +
								"( SELECT (SELECT quantity FROM van_account_transaction_items WHERE van_account_transaction_items.transaction_id = van_account_transactions.transaction_id AND van_account_transaction_items.product_item_code =? " +
								" AND van_account_transaction_items.uom =? ) FROM van_account_transactions WHERE visit_id = visit_number ORDER BY van_account_transactions.transaction_id DESC LIMIT 1)LAST_ORDER," +
								"( SELECT van_account_trade_inventory_products.trade_inventory FROM van_account_trade_inventory_products WHERE van_account_trade_inventory_products.product_item_code =? " +
								" AND van_account_trade_inventory_products.product_uom =? " +
								" AND van_account_trade_inventory_products.visit_id = visit_location_logs.visit_number" +
								" ORDER BY van_account_trade_inventory_products.transaction_id DESC )LAST_TRADE_INVENTORY" +
								" FROM visit_location_logs " +
								"WHERE visit_location_logs.client_account_code =? " +
								" AND visit_location_logs.branch_code =? " +
								" AND visit_location_logs.date_logged_out IS NOT NULL " +
								" ORDER BY visit_location_logs.online_id DESC LIMIT 1",
						new String[]{uom.itemCode, uom.unitOfMeasure, uom.itemCode, uom.unitOfMeasure, String.valueOf(visit.getAccountCode()), visit.getBranchCode()});
				// If no finished visit exists, the cursor is empty and both fields keep their
				// defaults.
				if (lastOrder.moveToFirst()) {
					uom.lastOrder = lastOrder.getDouble(lastOrder.getColumnIndex("LAST_ORDER"));
					uom.lastTradeInventory = lastOrder.getDouble(lastOrder.getColumnIndex("LAST_TRADE_INVENTORY"));
				}
				lastOrder.close();
			}

			uoms.add(uom);
		}

		uomCursor.close();

		return uoms;
	}

	/**
	 * Returns the first uom_conversions row for the product and source unit as (uom_to, value),
	 * comparing the trimmed stored values with the arguments as given. With no row it returns an
	 * empty string and zero, never null.
	 */
	private Pair<String, BigDecimal> getConversion(SQLiteDatabase db, String itemCode, String uom) {
		Cursor conversionCursor = db.rawQuery("SELECT uom_to,value FROM uom_conversions WHERE TRIM(product_code) = ? " +
				" AND TRIM(uom_from) = ? ", new String[]{itemCode, uom});
		// The fallback pair lets callers read first and second without null checks.
		Pair<String,BigDecimal> conversion = new Pair<>("", BigDecimal.ZERO);
		if (conversionCursor.moveToFirst()) {
			conversion = new Pair<>(conversionCursor.getString(0),
					new BigDecimal(conversionCursor.getDouble(1)));
		}
		conversionCursor.close();
		return conversion;
	}

	/**
	 * Variant that takes the conversion from a LEFT JOIN in the same query instead of a separate
	 * lookup per unit. A unit with no conversion row reads a null uom_to, and a unit with several
	 * conversion rows appears once per row. It sets neither mappedItemCode nor the last-visit
	 * figures.
	 */
	private List<VaofProductUnitOfMeasure> getUnitOfMeasures_V2(SQLiteDatabase db, VaofProduct product, Visit visit, int schemeId) {
		List<VaofProductUnitOfMeasure> uoms = new ArrayList<>();

		// @formatter:off
		Cursor uomCursor = db.rawQuery(
				"SELECT product_uoms.online_id,product_uoms.item_code,product_uoms.tag,product_uoms.unit_of_measure," +
						"product_uoms.suggested_retail_price,product_uoms.suggested_retail_gross_profit," +
						"product_uoms.suggested_retail_gross_margin,uom_conversions.uom_to,uom_conversions.value," +
						"COALESCE(multiple_account_pricing_products.list_price_with_tax,product_uoms.list_price_with_tax)," +
						"COALESCE(multiple_account_pricing_products.list_price_without_tax,product_uoms.list_price_without_tax) " +
						"FROM product_uoms " +
						"LEFT JOIN uom_conversions ON product_uoms.item_code = uom_conversions.product_code " +
						"AND product_uoms.unit_of_measure = uom_conversions.uom_from " +
						"LEFT JOIN multiple_account_pricing_products ON multiple_account_pricing_products.product_code = product_uoms.item_code " +
							"AND multiple_account_pricing_products.product_uom = product_uoms.unit_of_measure " +
							"AND multiple_account_pricing_products.pricing_scheme_id = ? " +
						" WHERE TRIM(product_uoms.item_code)= ? " +
						" ORDER BY product_uoms.tag DESC", new String[]{String.valueOf(schemeId), product.itemCode});

		while (uomCursor.moveToNext()) {
			VaofProductUnitOfMeasure uom = new VaofProductUnitOfMeasure();
			uom.onlineId = uomCursor.getInt(0);
			uom.itemCode = uomCursor.getString(1);
			uom.tag = uomCursor.getInt(2);
			uom.unitOfMeasure = uomCursor.getString(3);
			uom.suggestedRetailPrice = new BigDecimal(uomCursor.getDouble(4));
			uom.suggestedRetailGrossProfit = new BigDecimal(uomCursor.getDouble(5));
			uom.suggestedRetailGrossMargin = new BigDecimal(uomCursor.getDouble(6));
			uom.conversionTo = uomCursor.getString(7);
			uom.conversionFactor = new BigDecimal(uomCursor.getDouble(8));
			uom.listPriceWithTax = new BigDecimal(uomCursor.getDouble(9));
			uom.listPriceWithoutTax = new BigDecimal(uomCursor.getDouble(10));
			uom.product = product;
			uoms.add(uom);
		}

		uomCursor.close();

		return uoms;
	}

	/**
	 * Maps each source unit to its conversion value in tag-descending order, leaving out deleted
	 * conversions and units the product does not list in product_uoms. If a unit appears twice,
	 * the later value replaces the earlier one but keeps the first insertion position.
	 */
	private LinkedHashMap<String, BigDecimal> getUomConversions(SQLiteDatabase db, String itemCode) {
		LinkedHashMap<String, BigDecimal> uoms = new LinkedHashMap<>();

		String whereClause = "SELECT uom_conversions.uom_from,uom_conversions.value FROM uom_conversions" +
				" JOIN product_uoms ON uom_conversions.product_code = product_uoms.item_code " +
				"AND uom_conversions.uom_from = product_uoms.unit_of_measure " +
				"WHERE uom_conversions.product_code=" + "?" +

				" AND uom_conversions.deleted_status=0 " +
		// @formatter:on
				" ORDER BY product_uoms.tag DESC";
		String[] whereArgs = new String[]{itemCode};

		Cursor uomCursor = db.rawQuery(whereClause, whereArgs);
		while (uomCursor.moveToNext()) {
			String uomFrom = uomCursor.getString(0);
			// Double.parseDouble throws if the stored value is null or not numeric.
			double conversionValue = Double.parseDouble(uomCursor.getString(1));
			uoms.put(uomFrom, new BigDecimal(conversionValue));
		}
		uomCursor.close();

		return uoms;
	}

	/**
	 * Marks a product valid when every unit converts to the unit with the largest tag with a
	 * positive factor, and drops repeated units along the way. A product with exactly one unit is
	 * always valid and left untouched. An empty unit list also ends valid, since there is nothing
	 * to reject.
	 */
	static void checkForValidUomConversions(VaofProduct product) {
		boolean isValidConversionFactor = true;

		if (product.uoms.size() != 1) {

			String latestUom = null;
			int largestTag = Integer.MIN_VALUE;

			for (VaofProductUnitOfMeasure uom : product.uoms) {
				// The comparison is strictly greater, so among equal tags the first unit in list
				// order wins. Example: CS with tag 2 and PC with tag 1 make CS the target, so PC
				// needs conversionTo CS with a factor above 0, and CS itself needs a conversion to
				// CS.
				if (uom.tag > largestTag) {
					latestUom = uom.unitOfMeasure;
					largestTag = uom.tag;
				}
			}

			List<String> uoms = new ArrayList<>();
			List<VaofProductUnitOfMeasure> duplicates = new ArrayList<>();
			for (VaofProductUnitOfMeasure uom : product.uoms) {
				// After the first failure the conversion test is skipped, but the duplicate scan
				// still covers every unit.
				if (isValidConversionFactor) {
					if (uom.conversionTo == null || !(uom.conversionTo.equals(latestUom)) || uom.conversionFactor.doubleValue() <= 0) {
						isValidConversionFactor = false;
					}
				}
				// The first unit with a given name stays; later ones with the same name are
				// collected and removed below.
				if (uoms.contains(uom.unitOfMeasure)) {
					duplicates.add(uom);
				} else {
					uoms.add(uom.unitOfMeasure);
				}
			}

			product.uoms.removeAll(duplicates);
			duplicates.clear();
			uoms.clear();
		}

		// Set on every path, including the single-unit path that skips the scan.
		product.hasValidUomConversion = isValidConversionFactor;
	}

	/**
	 * Example: {"A1","B'2"} gives 'A1','B''2'. An empty array gives an empty string, and a null
	 * array throws when its length is read.
	 */
	private static String makeItemCodeListForSqlParam(String[] itemCodes) {
		if (itemCodes.length == 0) {
			return "";
		}

		StringBuilder builder = new StringBuilder();

		builder.append(String.format("'%s'", escapeSqlLiteral(itemCodes[0])));

		for (int i = 1; i < itemCodes.length; i++) {
			builder.append(",");
			builder.append(String.format("'%s'", escapeSqlLiteral(itemCodes[i])));
		}

		return builder.toString();
	}

	// Doubles single quotes so the value can be placed inside a quoted SQL literal
	private static String escapeSqlLiteral(String value) {
		// String.valueOf turns a null value into the text null, which is then quoted like any
		// other code.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Returns -1 when there is no visit. When the multiple_account_pricing_user_group setting is
	 * on, the user-group scheme is returned outright; otherwise the account's assignments are
	 * scanned.
	 */
	public static int getMultiAccountPricingSchemeId(SQLiteDatabase db, Visit visit) {
		int id = -1;
		if (visit == null) return id;
		// Check if pricing scheme is map to user group
		boolean isPricingMappedUserGroup = GeneralSettingsTable.getSettings(db, "multiple_account_pricing_user_group", false);
		if(isPricingMappedUserGroup){
			return getMapUserGroupSchemeId(db);
		}
		// Continue searching for SchemeId if account has mapped branch code
		Cursor c = db.query("multiple_account_pricing_assignments",
				new String[]{"pricing_scheme_id", "branch_code"},
				"account_code = ? ",
				new String[]{String.valueOf(visit.getAccountCode())},
				null,
				null,
				"branch_code ASC");

		boolean isBranchCodeMatching = false;
		int schemeIdWithoutBranchCode = -1;
		// A row whose branch equals the visit's branch ends the scan with its scheme. A row with a
		// null or empty branch only records a fallback, and a later blank row overwrites an
		// earlier one. Rows with a different non-blank branch are ignored. Example: rows (5,
		// blank) and (7, visit's branch) give 7; (5, blank) alone gives 5; no rows give -1.
		while (c.moveToNext()) {
			String branchCode = c.getString(1);
			if(branchCode != null && branchCode.length() > 0){
				if(branchCode.equals(visit.getBranchCode())){
					isBranchCodeMatching = true;
					id = c.getInt(0);
					break;
				}
			}else{
				schemeIdWithoutBranchCode = c.getInt(0);
			}
		}

		c.close();

		return isBranchCodeMatching ? id : schemeIdWithoutBranchCode;
	}

	/**
	 * Returns the online_id of a pricing scheme whose name matches a user-group assignment code,
	 * or -1 if there is none. With LIMIT 1 and no ORDER BY, which match is returned when there are
	 * several is left to SQLite.
	 */
	public static int getMapUserGroupSchemeId(SQLiteDatabase db){
		int id = -1;

		// @formatter:off
		String query = "SELECT s.online_id FROM multiple_account_pricing_schemes s" +
				" JOIN multiple_account_pricing_user_group_assignments u" +
				" ON s.pricing_scheme_name =" +
				" u.pricing_scheme_code" +
				" LIMIT 1";
		// @formatter:on

		Cursor c = db.rawQuery(query, null);
		if (c.moveToFirst()) {
			id = c.getInt(0);
		}
		c.close();
		return id;
	}

	/**
	 * Opens the shared database from RenbedorDatabase through the Context rather than taking one
	 * as an argument. Returns an empty string when the item is not found.
	 */
	public static String getShortName(Context context, String itemCode){
		SQLiteDatabase db = RenbedorDatabase.getInstance(context).getWritableDatabase();
		Cursor c = db.rawQuery("SELECT short_name FROM "+
				"products WHERE item_code"+
				" = ? ", new String[]{itemCode});

		String shortName = "";
		if (c.moveToFirst()) {
			shortName = c.getString(0);
		}
		c.close();
		return shortName;
	}

	// Get List Price With Tax
	public static BigDecimal getProductPriceWithTax(Context context, String itemCode, String unitOfMeasure){
		// Reads the base list price with tax from product_uoms for the item and unit, without any
		// pricing scheme. Because the WHERE tests a product_uoms column, the LEFT JOIN keeps only
		// rows that have a unit row. Returns zero when nothing matches.
		SQLiteDatabase db = RenbedorDatabase.getInstance(context).getWritableDatabase();
		StringBuilder listPriceWithTaxQuery = new StringBuilder();
		listPriceWithTaxQuery.append("SELECT ");
		listPriceWithTaxQuery.append("product_uoms.");
		listPriceWithTaxQuery.append("list_price_with_tax");
		listPriceWithTaxQuery.append(" FROM products");
		listPriceWithTaxQuery.append(" LEFT JOIN product_uoms");
		listPriceWithTaxQuery.append(" ON products.item_code");
		listPriceWithTaxQuery.append(" = product_uoms.item_code");
		listPriceWithTaxQuery.append(" WHERE products.item_code");
		listPriceWithTaxQuery.append("= ?");
		listPriceWithTaxQuery.append(" AND ");
		listPriceWithTaxQuery.append("product_uoms.unit_of_measure");
		listPriceWithTaxQuery.append(" = ?");
		listPriceWithTaxQuery.append(" LIMIT 1 ");

		Cursor c = db.rawQuery(listPriceWithTaxQuery.toString(), new String[]{itemCode, unitOfMeasure});

		BigDecimal listPrice = new BigDecimal(0);
		if (c.moveToFirst()) {
			// The stored value is parsed from its text form by the BigDecimal string constructor:
			// a null value throws NullPointerException and non-numeric text throws
			// NumberFormatException.
			listPrice = new BigDecimal(c.getString(0));
		}
		c.close();

		return listPrice;
	}

	/**
	 * Returns an extra AND condition that limits item_code to the account's account_products rows
	 * when the account has at least one, and an empty string otherwise, so an account without a
	 * list sees the whole catalogue. The account code is inlined as a quoted literal.
	 */
	private String getAccountProducts(String accountCode, SQLiteDatabase db){
		String queryAccountProducts = "SELECT product_code"
				+" FROM account_products"
				+" WHERE account_code"
				+" = '"+escapeSqlLiteral(accountCode)+"'";
		Cursor c = db.rawQuery(queryAccountProducts, null);
		// Only the row count matters here; the same SQL is then embedded as a subquery in the
		// caller's query, so it runs again there.
		int size = c.getCount();
		c.close();
		return size > 0 ? " AND item_code IN(" + queryAccountProducts + ") " : "";
	}

	/**
	 * Matches any product listed in core_skus, whatever the account or branch, and adds no
	 * placeholder.
	 */
	public static String coreSkusWhereClause() {
		return
			"products.item_code IN  (" +
					"SELECT product_code FROM core_skus)";
	}

	// Page count of core SKUs
	int getCoreSkusCount(SQLiteDatabase db, Visit visit, String searchFilter,
						 String keyword, String filter, String[] specificItemCodes) {
		// The core SKU clause follows the information filter here. Since neither adds a
		// placeholder, only the search pattern is bound.
		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ?");
		whereStatement.append(" AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		whereStatement.append(" AND ");
		whereStatement.append(DbModelOfProducts.coreSkusWhereClause());
		String itemCodes = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodes);

		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @Formatter:off
		String query = getQueryForFieldsCount()
				+ whereString
				;
		// @Formatter:on

		Cursor productsCountCursor = db.rawQuery(query, new String[] {String.format("%%%s%%", keyword)});

		int pagecount = 0;
		if (productsCountCursor.moveToNext()) {
			double rawCount = productsCountCursor.getDouble(0);
			pagecount = (int) Math.ceil(rawCount / (double) PRODUCTS_PER_PAGE);
		}
		productsCountCursor.close();
		return pagecount;
	}

	// Products of each page
	List<VaofProduct> getCoreSkus(SQLiteDatabase db, Visit visit, int page, String searchFilter, String keyword, String filter,
		String[] specificItemCodes, int schemeId) {
		// Same WHERE as getCoreSkusCount, paged by name; the arguments are the pattern, the offset
		// and the page size.
		StringBuilder whereStatement = new StringBuilder();

		whereStatement.append(" WHERE ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ?");
		whereStatement.append(" AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		whereStatement.append(" AND ");
		whereStatement.append(DbModelOfProducts.coreSkusWhereClause());
		String itemCodes = getAccountProducts(visit != null ? visit.getAccountCode() : "", db);
		whereStatement.append(itemCodes);
		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @formatter:off
		String query = getQueryForFields()
			+ whereString
			+ " ORDER BY name"
			+ " LIMIT ?,?";
		// @formatter:on

		Cursor productCursor = db.rawQuery(query,
			new String[]{String.format("%%%s%%", keyword), String.valueOf(page * PRODUCTS_PER_PAGE), String.valueOf(PRODUCTS_PER_PAGE)});
		List<VaofProduct> products = makeProductObjectsFromQueryResult(db, productCursor, visit, schemeId);
		productCursor.close();

		return products;
	}

	/**
	 * Inlines the classification code as a quoted literal, so the clause adds no placeholder.
	 */
	public static String mustSellReminderWhereClause(String accountClassificationCode) {
		return "products.item_code IN  (" +
				"SELECT product_code FROM must_sell_reminders WHERE account_classification_code ='"+escapeSqlLiteral(accountClassificationCode)+"')";
	}

	int getMustSellReminderCount(SQLiteDatabase db, Visit visit, String searchFilter,
						 String keyword, String filter, String[] specificItemCodes) {
		// The classification code and the account code are read straight from the visit, so,
		// unlike most methods here, this one needs a non-null visit.
		StringBuilder whereStatement = new StringBuilder();
		whereStatement.append(" WHERE ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ?");
		whereStatement.append(" AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		whereStatement.append(" AND ");
		whereStatement.append(DbModelOfProducts.mustSellReminderWhereClause(visit.getAccountClassificationCode()));
		String itemCodes = getAccountProducts(visit.getAccountCode(), db);
		whereStatement.append(itemCodes);

		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @Formatter:off
		String query = getQueryForFieldsCount()
				+ whereString
				;
		// @Formatter:on

		Cursor productsCountCursor = db.rawQuery(query, new String[] {String.format("%%%s%%", keyword)});

		int pagecount = 0;
		if (productsCountCursor.moveToNext()) {
			double rawCount = productsCountCursor.getDouble(0);
			pagecount = (int) Math.ceil(rawCount / (double) PRODUCTS_PER_PAGE);
		}
		productsCountCursor.close();
		return pagecount;
	}

	List<VaofProduct> getMustSellReminder(SQLiteDatabase db, Visit visit, int page, String searchFilter, String keyword, String filter,
									String[] specificItemCodes, int schemeId) {
		// Same WHERE as getMustSellReminderCount, paged by name; it also needs a non-null visit.
		StringBuilder whereStatement = new StringBuilder();

		whereStatement.append(" WHERE ");
		whereStatement.append(getSearchColumnFromFilter(searchFilter));
		whereStatement.append(" LIKE ?");
		whereStatement.append(" AND ");
		whereStatement.append(getInformationFilterWhereClause(db, visit, filter, specificItemCodes));
		whereStatement.append(" AND ");
		whereStatement.append(DbModelOfProducts.mustSellReminderWhereClause(visit.getAccountClassificationCode()));
		String itemCodes = getAccountProducts(visit.getAccountCode(), db);
		whereStatement.append(itemCodes);
		String whereString = applyReturnableFilter(db, whereStatement.toString());

		// @formatter:off
		String query = getQueryForFields()
				+ whereString
				+ " ORDER BY name"
				+ " LIMIT ?,?";
		// @formatter:on

		Cursor productCursor = db.rawQuery(query,
				new String[]{String.format("%%%s%%", keyword), String.valueOf(page * PRODUCTS_PER_PAGE), String.valueOf(PRODUCTS_PER_PAGE)});
		List<VaofProduct> products = makeProductObjectsFromQueryResult(db, productCursor, visit, schemeId);
		productCursor.close();

		return products;
	}

	/**
	 * Looks up one product by exact item code. The label "None" makes the information filter 1 and
	 * the account restriction still applies, but the hide-returnable setting does not, because
	 * applyReturnableFilter is not called. Returns null when nothing matches.
	 */
	public VaofProduct getProductByItemCode(SQLiteDatabase db, String itemCode, Visit visit, int schemeId) {
		
		StringBuilder query = new StringBuilder();
			query.append(getQueryForFields())
			.append(" WHERE ")
			.append("products.")
			.append("item_code").append(" = ?")
			.append(" AND ")
			.append(getInformationFilterWhereClause(db, visit, "None", null))
			.append(getAccountProducts(visit != null ? visit.getAccountCode() : "", db))
			.append(" LIMIT 1");

		Cursor productCursor = db.rawQuery(query.toString(), new String[]{itemCode});
		List<VaofProduct> products = makeProductObjectsFromQueryResult(db, productCursor, visit, schemeId);
		productCursor.close();

		return !products.isEmpty() ? products.get(0) : null;
	}

	/**
	 * Sums the empty column of van transaction lines for the item, or for its mapped code when one
	 * is given, in one unit. The sum is taken only when no trade return is newer than the last van
	 * order with a positive quantity. Any exception is logged and the result is zero.
	 */
	public BigDecimal getTotalEmptyValue(SQLiteDatabase db, String itemCode, String uom, String mappedItemCode) {

		BigDecimal totalEmptyValue = BigDecimal.ZERO;
		try {

			// An empty mapped code keeps the original item code.
			if (mappedItemCode != null && !mappedItemCode.isEmpty()) {
				itemCode = mappedItemCode;
			}

			// 1. Get the latest trade return where this product was involved
			String latestTradeTimestamp = null;
			// trade_date comes from a correlated subquery on the parent transaction, so a row
			// whose parent is missing gets a null date.
			String latestTradeQuery =
					"SELECT trade_quantity, " +
							"return_from_trade_auto_generated_id, " +
							"(SELECT transaction_date" +
							" FROM return_from_trade_transactions" +
							" WHERE device_auto_generated_id = " +
							"return_from_trade_trade_products.return_from_trade_auto_generated_id " +
							"LIMIT 1) as trade_date" +
							" FROM return_from_trade_trade_products" +
							" WHERE product_item_code = ? " +
							" AND uom = ? " +
							" ORDER BY trade_date DESC " +
							" LIMIT 1";

			// The trade lookup binds the same, possibly replaced, itemCode as the other queries.
			try (Cursor cursor = db.rawQuery(latestTradeQuery, new String[]{itemCode, uom})) {
				if (cursor.moveToFirst()) {
					latestTradeTimestamp = cursor.getString(cursor.getColumnIndexOrThrow("trade_date"));
				}
			}

			// 2. Get the last VAOF date where quantity was > 0
			String latestVAOFTimestamp = null;
			String latestVAOFQuery =
					"SELECT quantity, " +
							"(SELECT transaction_date" +
							" FROM van_account_transactions" +
							" WHERE transaction_id = " +
							"van_account_transaction_items.transaction_id " +
							"LIMIT 1) as vaof_date" +
							" FROM van_account_transaction_items" +
							" WHERE product_item_code = ? " +
							" AND uom = ? " +
							" AND quantity > 0 " +
							" ORDER BY vaof_date DESC " +
							" LIMIT 1";

			try (Cursor cursor = db.rawQuery(latestVAOFQuery, new String[]{itemCode, uom})) {
				if (cursor.moveToFirst()) {
					// The query already requires a quantity above zero; this check repeats that
					// condition on the value read.
					double orderQty = cursor.getDouble(cursor.getColumnIndexOrThrow("quantity"));
					if (orderQty > 0) {
						latestVAOFTimestamp = cursor.getString(cursor.getColumnIndexOrThrow("vaof_date"));
					}
				}
			}

			// Timestamps are compared as text, so the decision follows the character order of the
			// stored values. A trade newer than the order gives zero, and a trade with no
			// qualifying order gives zero. Otherwise the sum runs, limited to later transactions
			// when a trade exists. Example: a trade at T1 and an order at a later T2 sums the
			// empties dated after T1.
			if (latestTradeTimestamp != null && latestVAOFTimestamp != null) {
				int comparison = latestTradeTimestamp.compareTo(latestVAOFTimestamp);
				if (comparison > 0) {
					return BigDecimal.ZERO;
				}
			} else if (latestTradeTimestamp != null) {
				return BigDecimal.ZERO;
			}

			// 3. Sum the empty values, limited to transactions after latestTradeTimestamp if it exists
			String query;
			String[] args;
			// With a trade timestamp, only transactions dated strictly after it count; without
			// one, every matching line counts. Both variants require with_mapped_item_code = 1 on
			// the product row of the code used for the lookup, and skip negative empties.
			if (latestTradeTimestamp != null) {
				query = "SELECT SUM(empty) AS totalEmpty " +
						" FROM van_account_transaction_items vati " +
						" INNER JOIN van_account_transactions vat " +
						" ON vat.transaction_id = vati.transaction_id" +
						" INNER JOIN products prod " +
						" ON prod.item_code = vati.product_item_code" +
						" WHERE vati.empty >= 0 " +
						" AND vati.product_item_code = ? " +
						" AND vati.uom = ? " +
						" AND vat.transaction_date > ?" +
						" AND prod.with_mapped_item_code = 1";
				args = new String[]{itemCode, uom, latestTradeTimestamp};
			} else {
				query = "SELECT SUM(empty) AS totalEmpty " +
						" FROM van_account_transaction_items vati " +
						" INNER JOIN products prod " +
						" ON prod.item_code = vati.product_item_code" +
						" WHERE vati.empty >= 0 " +
						" AND vati.product_item_code = ? " +
						" AND vati.uom = ? " +
						" AND prod.with_mapped_item_code = 1";
				args = new String[]{itemCode, uom};
			}

			try (Cursor cursor = db.rawQuery(query, args)) {
				if (cursor.moveToFirst()) {
					double totalEmpty = cursor.getDouble(cursor.getColumnIndexOrThrow("totalEmpty"));
					// BigDecimal.valueOf goes through the double's string form, so 3.5 stays 3.5
					// rather than becoming its binary expansion.
					totalEmptyValue = BigDecimal.valueOf(totalEmpty);
				}
			}

		} catch (Exception e) {
			Log.e("DbModelOfProducts", "Error in getTotalEmptyValue: " + e.getMessage());
		}

		return totalEmptyValue;
	}

	/**
	 * Reads the hide_returnable_products_vaof setting on every call and, when it is on, appends
	 * products.returnable != 1. Rows with a null returnable value also fail that comparison, and
	 * no placeholder is added.
	 */
	private String applyReturnableFilter(SQLiteDatabase db, String where){
		boolean shouldApplyReturnableFilter = shouldApplyReturnableFilter(db);
		if (shouldApplyReturnableFilter) {
			where += " AND " + getReturnableFilterCondition();
		}
		return where;
	}

	/**
	 * Public so other queries can add the same condition that applyReturnableFilter appends.
	 */
	public static String getReturnableFilterCondition(){
		return "products.returnable != 1";
	}

	public static boolean shouldApplyReturnableFilter(SQLiteDatabase db) {
		return GeneralSettingsTable.getSettings(db,"hide_returnable_products_vaof", false);
	}

	/**
	 * Converts the first warehouse row of the mapped product into productUom. When the warehouse
	 * unit is null, or equals productUom ignoring case, the quantity is returned as is. Otherwise
	 * it is divided by the mapped product's conversion factor from productUom and rounded down at
	 * the quantity's own scale. Example: 30.0 with factor 12 gives 2.5, and 25.0 gives 2.0.
	 */
	private BigDecimal getMappedProductInventoryByUom(SQLiteDatabase db, String mappedItemCode, String productUom){

		if(mappedItemCode == null || mappedItemCode.isEmpty()){
			return BigDecimal.ZERO;
		}

		String unitOfMeasure;
		double mappedProductQuantity;
		try (Cursor cursor = db.rawQuery("SELECT "+
						"unit_of_measure,product_quantity"+
						" FROM warehouse_products"+
						" WHERE product_item_code = ? "+
						" LIMIT 1",
				new String[]{mappedItemCode})) {

			// With no warehouse row the method returns zero before any conversion is looked up.
			if (cursor.moveToFirst()) {
				unitOfMeasure = cursor.getString(0);
				mappedProductQuantity = cursor.getDouble(1);
			} else {
				return BigDecimal.ZERO;
			}
		}

		if (unitOfMeasure == null || unitOfMeasure.equalsIgnoreCase(productUom)) {
			return BigDecimal.valueOf(mappedProductQuantity);
		} else {
			Pair<String, BigDecimal> conversion = getConversion(db, mappedItemCode, productUom);
			BigDecimal conversionFactor = conversion.second;

			// A missing conversion yields zero from getConversion, so this returns zero instead of
			// dividing by zero.
			if (conversionFactor == null || conversionFactor.compareTo(BigDecimal.ZERO) == 0) {
				return BigDecimal.ZERO;
			}

			return BigDecimal.valueOf(mappedProductQuantity).divide(conversionFactor, RoundingMode.DOWN);
		}
	}

}
