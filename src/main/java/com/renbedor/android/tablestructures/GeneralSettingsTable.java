/*
 * Defines the schema of a key/value settings table, where each row pairs a text key in the
 * settings column with an integer in the value column, along with the key strings callers look up
 * and static readers for them. Each reader runs the same parameterized SELECT on value filtered by
 * settings. It looks only at the first returned row, closes the cursor and returns either the
 * converted value or a fallback. Three readers get the database through the RenbedorDatabase
 * singleton, and one works on a handle the caller passes in. The CREATE TABLE statement has to run
 * before any reader or the index statement, since both name the table.
 */
package com.renbedor.android.tablestructures;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

public class GeneralSettingsTable 
{
	public static final String TABLE_NAME = "general_settings";
	
	public static final String COLUMN_ONLINE_ID = "online_id";
	public static final String COLUMN_COMPANY_ID = "company_id";
	public static final String COLUMN_GROUP_ID = "group_id";
	/**
	 * settings holds the key string that every reader filters on; value holds the integer the
	 * readers convert.
	 */
	public static final String COLUMN_SETTINGS = "settings";
	public static final String COLUMN_VALUE = "value";
	
	/**
	 * online_id is declared INTEGER PRIMARY KEY, so in SQLite it aliases the rowid and must be
	 * unique. settings has no uniqueness constraint, so two rows may share a key; the readers then
	 * see whichever row the query returns first, and without ORDER BY that order is not fixed. IF
	 * NOT EXISTS makes repeated execution harmless.
	 */
	public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" 
	+ COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY," 
	+ COLUMN_COMPANY_ID + " TEXT," 
	+ COLUMN_GROUP_ID + " TEXT," 
	+ COLUMN_SETTINGS + " TEXT," 
	+ COLUMN_VALUE + " INTEGER" + ")";

	/**
	 * Creates general_settings_INDEX over online_id. IF NOT EXISTS lets it run repeatedly, but it
	 * fails if the table has not been created yet.
	 */
	public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX" + " ON " + TABLE_NAME + "("+ COLUMN_ONLINE_ID + ")";

	/*FIELD EXECUTION RELATED*/
	public static final String CONSTANT_TAKE_PICTURE = "TAKE_PICTURE_SETTING";
	/**
	 * Keys are matched with SQL =, which compares TEXT case-sensitively under SQLite's default
	 * BINARY collation. Each constant must therefore equal the stored key exactly, in the upper-
	 * or lower-case form it is written in here.
	 */
	public static final String CONSTANT_SYNC_LOCK_SETTING = "SYNC_LOCK_SETTING";
	public static final String CONSTANT_LOGIN_TO_VISIT_SETTING = "LOGIN_TO_VISIT_SETTING";
	public static final String CONSTANT_QUICKMAP_MANDATORY = "QUICK_MAP_MANDATORY";
	public static final String CONSTANT_QUICKMAP_UNIFORM_CODE = "QUICK_MAP_UNIFORM_CODE";
	public static final String CONSTANT_SUMMARY_OF_CALL_LOGOUT = "summary_of_call_settings";
	public static final String CONSTANT_LOGOUT_LOCATION = "get_location_from_visit_settings";
	public static final String CONSTANT_VAOF_PRINT_PREVIEW = "vaof_print_preview";
	/*Field Execution - Collect Payment*/
	public static final String CONSTANT_COLLECT_PAYMENT_SETTING = "COLLECT_PAYMENT_SETTING";
	
	/*FIELD EXECUTION - LOGIN TO VISIT*/
	public static final String CONSTANT_LOGIN_TO_VISIT_SHOW_DESCRIPTION_SETTING = "LOGIN_TO_VISIT_SHOW_DESCRIPTION_SETTING";
	public static final String CONSTANT_MAPPED = "LOGIN_TO_VISIT_SHOW_QUICKMAP_INFO";
	public static final String CONSTANT_QUICK_MAP_SCHEDULE_FORM = "quick_map_schedule_form";
	
	/*HOME SCREEN*/
	public static final String CONSTANT_VISIT_LOGS_CHART_SETTINGS = "visit_logs_chart";
	public static final String CONSTANT_COVERAGE_TYPES = "coverage_types";
	public static final String CONSTANT_COUNTSHEET = "count_sheet_settings";
	public static final String CONSTANT_PRODUCT_TO_DISPLAY_SETTINGS = "product_to_display_on_device_settings";
	public static final String CONSTANT_FILE_RENAME_SETTINGS = "file_rename_settings";
	public static final String CONSTANT_HOME_SCREEN_SETTINGS = "home_dashboard_settings";
	public static final String CONSTANT_HOME_DASHBOARD_SOURCE = "home_dashboard_source";
	public static final String CONSTANT_LANDING_PAGE_SETTINGS = "app_landing_page";

	/*ASSET TRACKING*/
	public static final String CONSTANT_ASSET_TRACKING_DEFAULT_VIEW = "asset_tracking_input_settings";
	
	/*BAOF*/
	public static final String CONSTANT_BAOF_SUMMARY_ACTUAL_DELIVERY_DATE = "booking_summary_display_acutal_delivery_date";
	public static final String CONSTANT_BAOF_WITH_PRODUCT_BARCODE = "BAOF_WITH_PRODUCT_BARCODE";
	
	/*BARCODE LOGIN*/
	public static final String CONSTANT_BARCODE_LOGIN = "barcode_login_to_visit";
	
	/*VALIDATION CHECK*/
	public static final String CONSTANT_BACK_DATED_ORDERS = "back_dated_orders";
	public static final String CONSTANT_FIELD_EX_STANDARD_SEQUENCE_ORDER = "FIELD_EX_STANDARD_SEQUENCE_ORDER";
	public static final String CONSTANT_INVENTORY_COUNT_PRODUCT_STATUS = "inventory_product_status";
	
	/*OPERATIONAL PROCESS*/
	public static final String CONSTANT_OPERATIONAL_PROCESS_CHOICE_SETTINGS = "operational_process_choice";
	public static final String CONSTANT_OPERATIONAL_PROCESS_LOCK = "OPERATIONAL_PROCESS_LOCK";
	
	/*STOCK AVAILABILITY*/
	public static final String CONSTANT_STOCK_AVAILABILITY_DIALOG = "stock_availability_selector";
	
	/*LOCATION*/
	public static final String CONSTANT_LOCATION_SETTINGS = "LOCATION_SETTING";
	
	/*Physical/Virtual Coverage*/
	public static final String CONSTANT_PHYSICAL_VIRTUAL_COVERAGE_SETTINGS = "PHYSICAL_VIRTUAL_COVERAGE_SETTINGS";
	/*Login Schedule Only*/
	public static final String CONSTANT_LOGIN_SCHEDULE_ONLY = "login_schedule_only";
	
	/*Home Screen - Password & Account Lock*/
	public static final String SETTINGS_APP_TIMEOUT = "app_timeout";
	public static final String SETTINGS_ACCOUNT_TIMEOUT = "account_timeout";
	
	/*FIELD EXECUTION DISPLAY SCORE Settings*/
	public static final String SETTINGS_FIELD_EXECUTION_DISPLAY = "FIELD_EX_DISPLAY_SCORE_SETTINGS";
	
	/*FIELD EXECUTION VALIDITY SETTINGS */
	public static final String SETTINGS_FIELD_EX_VALIDITY_SETTINGS = "FIELD_EX_VALIDITY_SETTINGS";
	
	/**
	 * Returns true only when a sync-lock row exists and its value is exactly 1. A missing row or
	 * any other value gives false. The database is obtained through the RenbedorDatabase singleton
	 * and stays open; only the cursor is closed.
	 */
	public static boolean isSyncLock(Context context)
	{
		// Fetches the shared helper and a readable handle on every call; nothing is cached in this
		// class.
		RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(context);
		SQLiteDatabase db = renbedorDatabase.getReadableDatabase();
		boolean enabled = false;
		// These locals carry the same values as the static fields of the same names, so the query
		// text is identical to the one the getSettings overloads build.
		String TABLE_NAME = GeneralSettingsTable.TABLE_NAME,
				COLUMN_SETTINGS = GeneralSettingsTable.COLUMN_SETTINGS,
				COLUMN_VALUE = GeneralSettingsTable.COLUMN_VALUE;
			
		// The key is bound as a selection argument rather than concatenated, so keys containing
		// quotes cannot break the statement.
		String query = "SELECT " + COLUMN_VALUE + " FROM " + TABLE_NAME + " WHERE " + COLUMN_SETTINGS + " = ?";
		Cursor cursor = db.rawQuery(query, new String[] { CONSTANT_SYNC_LOCK_SETTING });
			
		// && short-circuits, so getInt is never called on an empty cursor; a stored 0, 2 or -1 all
		// leave enabled false.
		if(cursor.moveToFirst() && cursor.getInt(0) == 1) {
			enabled = true;
		}
		cursor.close();
		return enabled;
	}

	/**
	 * Reads a setting as a flag. The boolean argument is only a fallback: it is returned unchanged
	 * when no row has the key, and is otherwise overwritten by the stored value. Example: with no
	 * row and a fallback of true the result is true; with a row holding 0 the result is false
	 * whatever the fallback.
	 */
	public static boolean getSettings(Context context, String constant, boolean value)
	{
		RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(context);
		SQLiteDatabase db = renbedorDatabase.getReadableDatabase();
		
		String query = "SELECT " + COLUMN_VALUE + " FROM " + TABLE_NAME + " WHERE " + COLUMN_SETTINGS + " = ?";
		Cursor cursor = db.rawQuery(query, new String[] { constant });
		
		if(cursor.moveToFirst())
		{
			// Only exactly 1 counts as on; 0, 2 or any other stored integer yields false rather
			// than the fallback.
			if(cursor.getInt(0) == 1)
				value = true;
			else
				value = false;
		}
		
		cursor.close();
		
		return value;		
	}

	/**
	 * Same flag conversion and fallback rule as the Context overload, but it runs on the handle
	 * the caller supplies. This lets it be used where a handle is already open, for example inside
	 * the caller's own transaction. db is not closed here; the caller keeps ownership of it.
	 */
	public static boolean getSettings(SQLiteDatabase db, String constant, boolean value) {
		String query = "SELECT " + COLUMN_VALUE + " FROM " + TABLE_NAME + " WHERE " + COLUMN_SETTINGS + " = ?";
		Cursor cursor = db.rawQuery(query, new String[] { constant });
		
		if(cursor.moveToFirst())
		{
			if(cursor.getInt(0) == 1)
				value = true;
			else
				value = false;
		}
		
		// The cursor is closed before returning; db stays open for the caller.
		cursor.close();
		
		return value;
	}

	/**
	 * Returns the stored integer unchanged, or the fallback when no row has the key. Java picks
	 * this overload over the boolean one by the type of the third argument. getSettings(context,
	 * key, 0) calls this one and gives 30 for a stored 30, while getSettings(context, key, false)
	 * calls the boolean one and would give false for that same row.
	 */
	public static int getSettings(Context context, String constant, int value)
	{
		RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(context);
		SQLiteDatabase db = renbedorDatabase.getReadableDatabase();
		
		String query = "SELECT " + COLUMN_VALUE + " FROM " + TABLE_NAME + " WHERE " + COLUMN_SETTINGS + " = ?";
		Cursor cursor = db.rawQuery(query, new String[] { constant });
		
		// Any stored integer, negative ones included, passes through as is.
		if(cursor.moveToFirst())
			value = cursor.getInt(0);
		
		cursor.close();
		
		return value;		
	}

	/**
	 * The keys below are looked up the same way as those above: passed as the constant argument of
	 * getSettings and matched against the settings column.
	 */
	public static final String SETTINGS_IC_SA_PS = "ic_sa_ps_setting";
	public static final String SETTINGS_SAVE_TO_CARRIED_TO_UPLOAD = "save_to_carried_to_upload";

	public static final String SETTINGS_CORE_SKU_HIGHLIGHT_PROMPT = "core_sku_highlight_prompt";
	public static final String SETTINGS_NOTES_AND_TASKS_ADDITIONAL_FIELDS = "notes_and_tasks_additional_fields";
	public static final String SETTINGS_BOM_ADDITIONAL_FIELDS = "bad_order_management_additional_fields";
	public static final String SETTINGS_IC_DATE_NEAR_EXPIRE = "inventory_count_date_near_expire_settings";
	/**
	 * Same string as the stock_availability column name in the inventory count adjustment tables,
	 * but here it is only a key value in the settings column.
	 */
	public static final String SETTINGS_IC_STOCK_AVAILABILITY = "stock_availability";
	public static final String SETTINGS_IC_SKU_REQUIRED = "sku_required";
	public static final String SETTINGS_QUICK_MAP_VALIDATION = "quick_map_validation_setting";
	public static final String SETTINGS_ACCOUNTS_QUICK_MAP_SUMMARY_VISIBILITY = "accounts_quick_map_summary_visibility_setting";
	public static final String SETTINGS_LIST_OF_COMPANIES= "list_of_companies";
	public static final String SETTINGS_CONVERT_OZ_SETTINGS= "convert_oz_settings";
	public static final String SETTINGS_PAST_3_MONTHS_TRADE_INV_LIMIT= "past_3_months_trade_inv_limit";
	public static final String SETTINGS_LIMIT_SALES_FORM_NUMBER= "limit_sales_form_number";
	public static final String SETTINGS_REQUIRED_LOCATION_ASSET_TRACKER= "required_location_asset_tracker";
	public static final String SETTINGS_FEX_NOTES_SETTING= "fex_notes_setting";

	public static final String SETTING_SFA_LOGIN_TO_VISIT = "new_sfa_login_to_visit";
	public static final String SETTING_SFA_HOME_DASHBOARD = "sfa_home_dashboard";
    public static final String SETTING_SFA_SYNC = "sync_sfa_new_ui";
	
	/**
	 * The stored key is QUICK_MAP_SETTING, which is what lookups match regardless of this
	 * constant's name.
	 */
	public static final String SETTINGS_REQUIRED_GPS_SAVE = "QUICK_MAP_SETTING";
	public static final String SETTINGS_GPS_LOCK_GROUP = "GPS_LOCK_GROUP";
	public static final String SETTINGS_QUICK_MAP_SUGGESTED_ACCOUNT_SETTINGS = "quickmap_suggested_account_settings";
	public static final String SETTINGS_QUICK_MAP_IMAGE_WATERMARK = "quick_map_image_watermark";
    public static final String SETTINGS_QUICK_MAP_INPUT_TYPE_AUTO_CAPS_LOCK = "quick_map_input_type_auto_caps_lock_setting";
	public static final String SETTINGS_TEMPORARY_VISIT_DEFAULT_FILTER = "temporary_branch_default_filter";
	public static final String SETTINGS_QUICK_MAP_LOCATION_PROMPT_REVIEW = "quick_map_location_prompt_review";
    public static final String SETTINGS_EDIT_QUICK_MAP_DETAILS = "edit_quick_map_details";

	public static final String SETTINGS_LOGIN_TO_VISIT_QUICKMAP = "login_to_visit_quickmap_settings";
    public static final String SETTINGS_QUICK_MAP_DISTRIBUTOR_REQUIRED = "quick_map_distributor_required";
    public static final String SETTINGS_QM_CHECK_ALL = "quick_map_check_all_setting";
	 
	public static final String SETTINGS_AUTO_SYNC_ON_LOGOUT = "auto_sync_on_logout_setting";
	 
	public static final String SETTINGS_AUTOMATIC_DISCOUNT= "automatic_discount";
	public static final String SETTINGS_DISCOUNT_MULTIPLIER= "discount_multiplier";
	public static final String SETTINGS_CASH_DISCOUNT= "cash_discount";
	public static final String SETTINGS_SELECT_ALL_DEAL_REWARD = "select_all_deal_reward";
	public static final String SETTINGS_CARRIED_PRODUCTS = "carried_products_settings";
	/**
	 * Differs from CONSTANT_OPERATIONAL_PROCESS_LOCK in both case and spelling, so the two
	 * constants address separate rows.
	 */
	public static final String SETTINGS_OPERATIONAL_PROCESS_LOCKED = "operational_process_locked";
	public static final String SETTINGS_TEAM_LEAD = "field_process_team_lead_only";
	public static final String SETTINGS_RESCHEDULE_REASON_REQUIRED = "reschedule_reason_required_setting";
	public static final String SETTINGS_SCHEDULED_REASON_LIST_ONLY = "scheduled_reason_list_only_setting";
	public static final String SETTINGS_ASSET_AT_THE_OUTLET = "asset_tracking_settings";
	public static final String SETTINGS_MUST_SELL_REMINDERS = "must_sell_reminder_settings";
	public static final String SETTING_ACCOUNT_SUB_CLASSIFICATION = "account_sub_classification_settings";

	public static final String SETTINGS_CONTENT_DEFAULT_LANDING_PAGE = "content_default_landing_page";
	
	public static final String SETTINGS_NOTES_AND_TASK_BRANCH_FILTER = "notes_and_task_branch_filter_settings";
	
	 public static final String SETTINGS_ACCOUNTS_CREDIT_LIMIT = "accounts_credit_limit_settings";
	public static final String SETTINGS_SELECT_BRANCH_BAOF = "select_branch_within_baof";
	public static final String SETTINGS_SELECT_BRANCH_TRADE_INVENTORY_MANAGEMENT = "select_branch_within_trade_inventory_management";
	public static final String SETTINGS_SELECT_BRANCH_INVENTORY_COUNT = "select_branch_within_inventory_count";
	public static final String SETTINGS_INVENTORY_COUNT_UPDATE = "inventory_count_update_setting";
	public static final String SETTINGS_STOCK_TRANSFER_REQUEST = "stock_transfer_request";

	public static final String SETTINGS_OP_AUTO_DONE_TAGGING = "op_auto_done_tagging";
	
	public static final String SETTING_STS_ACTUAL_QUANTITY = "sts_editable_actual_quantity";

	public static final String SETTING_STR_UOM = "str_uom_setting";

	public static final String SETTING_MULTIPLE_ACCOUNT_PRICING_USER_GROUP = "multiple_account_pricing_user_group";

	public static final String SETTING_SFA_MAIN_MENU_LOGO = "sfa_main_menu_logo";

	public static final String SETTINGS_SHELF_MANAGEMENT = "shelf_management_settings";
    public static final String SETTINGS_SOB_TARGET = "sob_target_settings";
    public static final String SETTINGS_IC_PRODUCT_STATUS = "product_status";
	public static final String SETTINGS_DEFAULT_DISPLAY_PRODUCT_STATUS = "default_display_product_status";

	/**
	 * Holds the same string as CONSTANT_COLLECT_PAYMENT_SETTING, so either constant reads the same
	 * row.
	 */
	public static final String SETTINGS_COLLECT_PAYMENT_SETTING = "COLLECT_PAYMENT_SETTING";
	public static final String SETTINGS_FDC_MARKET_ACTIVITY = "market_activity_settings";
	public static final String SETTINGS_BOOKING_SUMMARY = "booking_summary_setting";

	public static final String SETTINGS_FIELD_EXECUTION_PRODUCT_ELEMENT_PROMPT = "field_ex_product_element_prompt_setting";
	public static final String SETTINGS_FIELD_EXECUTION_MULTI_CHOICE_ELEMENT_PROMPT = "field_ex_multi_choice_element_prompt_setting";
	public static final String SETTINGS_FIELD_EXECUTION_REQUEST_ADD_REMOVE_PRODUCT = "request_add_remove_product_settings";

	public static final String SETTINGS_TARGET_FREQUENCY_OF_VISITS = "frequency_of_visits";
	public static final String SETTINGS_VAN_ACCOUNT_RECEIVABLE_PAYMENT_ONLINE = "van_account_receivable_payment_online";

	public static final String SETTINGS_COMPETITOR_SKU_MASTERFILE = "use_competitor_sku_masterfile";
    public static final String SETTINGS_RETAIL_PRICE_MONITORING_COMPETITOR_SKU_MASTERFILE = "competitor_sku_masterfile_settings";
	public static final String SETTINGS_GEOFENCING_BASE_LOGOUT = "geofencing_base_logout_setting";
    public static final String SETTINGS_COUNT_SHEET_DETAILS = "count_sheet_warehouse_inventory_setting";

    public static final String SETTINGS_RENBEDOR_ASSISTANT = "renbedor_assistant_setting";

	//main-menu
	public static final String TAKE_PICTURE_QUALITY = "picture_lock_image_quality";

	/**
	 * Keys may start with a digit; they are bound string parameters, not SQL identifiers, so no
	 * quoting is needed.
	 */
	public static final String SETTINGS_631_START_PREVIOUS_MONTH = "631_start_previous_month";
	public static final String STOCK_AUDIT_GUARD_VISIBILITY = "stock_audit_guard_visibility";

	public static final String SETTINGS_BAOF_NPD = "transaction_settings_baof_npd_settings";

	public static final String SETTINGS_INVOICED_MOTHER_ACCOUNT = "136_invoiced_sales_of_mother_account";
	public static final String SETTINGS_SPR_CALL_INDEX = "spr_call_index_setting";
	public static final String SETTINGS_SPR_UNPLANNED_CALLS = "spr_unplanned_calls_setting";

    public static final String SETTINGS_HIDE_SKU = "hide_returnable_products_vaof";

	public static final String SETTINGS_MARKET_ACTIVITY_ASSIGNMENT = "market_activity_assignment";
	public static final String SETTINGS_MARKET_ACTIVITY_FIELD = "market_activity_field";
	public static final String SETTINGS_VISIT_LOG_CHART_DISTINCT = "visit_logs_chart_distinct";
    public static final String SETTINGS_VISIT_STATUS_LOGOUT = "visit_status_auto_prompt_setting";
    public static final String SETTINGS_MODE_OF_PAYMENT_VAOF = "mode_of_payment_vaof";


}
