package com.renbedor.android.main;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renbedor.android.tablestructures.BookingAccountOrderItemsTable;
import com.renbedor.android.tablestructures.NoOrderReasonsTable;
import com.renbedor.android.tablestructures.NotesTitleTable;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RenbedorDatabase extends SQLiteOpenHelper {
    /**
     * This is the file name under the app's databases directory. resetDatabase deletes by the same
     * constant, so a file left under any other name is neither opened nor deleted by this class.
     */
    public static final String DB_NAME = "RenbedorDb.sqlite";
    /**
     * SQLiteOpenHelper stores this number in the file header as user_version. A file at version 0
     * gets onCreate and is then stamped with this number. A file with a lower number is handed to
     * onUpgrade. A file with a higher number goes to onDowngrade, whose default implementation
     * throws. Changes to the CREATE statements in onCreate only reach devices that already have a
     * database file when this number is raised and the upgrade path applies them. The value must
     * stay at 1 or more, because SQLiteOpenHelper rejects anything lower.
     */
    private static final int DB_VERSION = 252;

    private static RenbedorDatabase mInstance;

    @Inject
    public RenbedorDatabase(Context context) {
        // A null cursor factory means the default cursors. The constructor does not touch the
        // file. It is opened on the first getReadableDatabase or getWritableDatabase call, which
        // is also when onCreate or an upgrade runs, so schema errors surface there and not here.
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static RenbedorDatabase createInMemory(final Context context) {
        // both accessors hand out a fresh in-memory database instead of the file on disk
        RenbedorDatabase database = new RenbedorDatabase(context) {
            @Override
            public SQLiteDatabase getWritableDatabase() {
                // create(null) opens a separate in-memory database with the default cursor
                // factory. Its contents disappear when it is closed.
                return SQLiteDatabase.create(null);
            }

            @Override
            public SQLiteDatabase getReadableDatabase() {
                // Read access goes through the same in-memory path, so callers asking for a
                // readable handle get a writable one as well.
                return getWritableDatabase();
            }
        };
        return database;
    }

    /**
     * The application context is stored because the helper lives in a static field for the rest of
     * the process; an Activity passed here would otherwise stay reachable. Once mInstance is set,
     * later calls return it and their context argument is not used.
     */
    public static RenbedorDatabase getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RenbedorDatabase(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Closes the internal instance and deletes the database, if an instance exists
     */
    public static void resetDatabase(Context context) {
        if (mInstance != null) {
            // Closing first releases this helper's open connection, so the files below are not
            // deleted while this helper still has them open.
            mInstance.close();
            // Context.deleteDatabase removes the main file together with its -journal, -wal and
            // -shm files. It returns false, rather than throwing, when nothing is there. mInstance
            // is kept afterwards. Its next getReadableDatabase or getWritableDatabase call opens a
            // new empty file under DB_NAME and runs onCreate again.
            context.deleteDatabase(DB_NAME);
        }
    }

    /**
     * SQLiteOpenHelper calls this once per database file, when the stored version is 0, inside a
     * transaction it opens itself. If any statement throws, the whole schema rolls back and the
     * version stays 0, so the next open starts over from an empty file. Statements run strictly in
     * order. Every CREATE INDEX and addColumn must therefore follow the CREATE TABLE it refers to.
     * An index on a table that does not exist yet throws "no such table" and aborts everything
     * created before it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables keyed by online_id INTEGER PRIMARY KEY use the server id as the rowid. Inserting
        // an online_id that already exists fails with a constraint error. Under a REPLACE policy
        // the old row is deleted first instead. Inserting online_id NULL makes SQLite assign one
        // more than the current largest rowid. IF NOT EXISTS only checks the name, so a table
        // already present with other columns is left exactly as it is.
        db.execSQL("CREATE TABLE IF NOT EXISTS location_group(online_id INTEGER PRIMARY KEY,code TEXT,name TEXT,description TEXT,deleted_status INTEGER)");
        // online_id is this table's rowid, so each account classification row is unique per server
        // id.
        db.execSQL("CREATE TABLE IF NOT EXISTS account_classifications(online_id INTEGER PRIMARY KEY,classification TEXT,classification_code TEXT, classification_group_code TEXT, description TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS quick_map_forms (online_id INTEGER PRIMARY KEY,form_name TEXT,deleted_status INTEGER,is_required INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS quick_map_fields (online_id INTEGER PRIMARY KEY,form_id INTEGER,name TEXT,type INTEGER,choices TEXT,deleted_status INTEGER,is_required INTEGER,sequence_number INTEGER)");

        // Map
        db.execSQL("CREATE TABLE IF NOT EXISTS quick_map_forms_answers (id TEXT,form_id INTEGER,form_name TEXT,field_id INTEGER,field_name INTEGER,choices TEXT,answer TEXT,draft TEXT)");
        // AUTOINCREMENT makes SQLite keep the highest id ever issued in sqlite_sequence and never
        // hand out a lower one. For example, with ids 1 to 5, if row 5 is deleted the next insert
        // gets 6; with a plain INTEGER PRIMARY KEY it would get 5 again. image_count and agreement
        // default to -1, so rows inserted without them read -1 rather than NULL or 0. The column
        // longtitude is spelled exactly that way in this table and in quick_mapped_downloaded, and
        // queries must use that spelling.
        db.execSQL("CREATE TABLE IF NOT EXISTS quickmap_table(id INTEGER PRIMARY KEY AUTOINCREMENT,unique_field TEXT,is_potential INTEGER,branch_id INTEGER,branch_code TEXT,branch_name TEXT,account_code TEXT,account_name TEXT,account_classification TEXT,account_classification_id TEXT,location_code TEXT,location_name TEXT,location_group_code TEXT,location_group_name TEXT,longtitude TEXT,latitude TEXT,is_sync TEXT,image_name TEXT,form_name TEXT,date_created TEXT,status TEXT,address TEXT,province TEXT,city_or_municipality TEXT,barangay TEXT,branch_description TEXT,contact_number TEXT,schedule_date TEXT,repeat_type TEXT,image_count INTEGER DEFAULT -1,street TEXT,agreement INTEGER DEFAULT -1,branch_classification_code TEXT,branch_classification_name TEXT,account_group_code TEXT,account_group_name TEXT,distributor_code TEXT,distributor_name TEXT,contact_person TEXT,secondary_contact_person TEXT,secondary_contact_number TEXT,remarks TEXT,address_information TEXT,account_name_signage TEXT,account_sub_classification_code TEXT,account_sub_classification_name TEXT)");

        // Notes & Tasks
        db.execSQL("CREATE TABLE IF NOT EXISTS notes_and_tasks(id INTEGER PRIMARY KEY,unique_id TEXT,title TEXT,content TEXT,type TEXT,date_created TEXT,remind TEXT,reminder_date TEXT,reminder_time TEXT,repeat TEXT,repeat_until TEXT,branches_assigned TEXT,session_assigned TEXT,status TEXT,is_pinned TEXT,position INTEGER,theme TEXT)");

        // created_in (default 1) and local_uploaded (default 0) are filled with their defaults
        // only when an insert leaves those columns out. An explicit NULL is stored as NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS notes(id INTEGER PRIMARY KEY AUTOINCREMENT,online_id TEXT,note_id TEXT,auto_generated_id TEXT,company_id TEXT,app_username TEXT, user_id TEXT,user_name TEXT,date_created TEXT,time_created TEXT,modified TEXT,department TEXT,note_title TEXT,note_content TEXT,note_date_reminder TEXT,note_time_reminder TEXT,tagged_branch TEXT,tagged_branch_name TEXT,tagged_account TEXT,tagged_account_name TEXT,tagged_audience TEXT,note_date_seen TEXT,is_deleted INTEGER,is_uploaded INTEGER,is_pinned INTEGER,is_archived INTEGER,position INTEGER,theme TEXT,po_number TEXT,created_in INTEGER DEFAULT 1,local_uploaded INTEGER DEFAULT 0,status TEXT)");
        // created_in defaults to 1 only when the insert leaves it out. is_uploaded, is_pinned and
        // the other flags have no default, so an omitted flag reads NULL, not 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS tasks(id INTEGER PRIMARY KEY AUTOINCREMENT,online_id TEXT,task_id TEXT,auto_generated_id TEXT,session_id TEXT,company_id TEXT,user_id TEXT,user_name TEXT,created_by TEXT,date_created TEXT,time_created TEXT,task_title TEXT,task_content TEXT,done_on TEXT,due_date TEXT,date_seen TEXT,due_time TEXT,tagged_branch TEXT,tagged_branch_name TEXT,tagged_account TEXT,tagged_account_name TEXT,task_date_seen TEXT,is_deleted INTEGER,is_uploaded INTEGER,is_pinned INTEGER,is_archived INTEGER,is_alarmed INTEGER,position INTEGER,created_in INTEGER DEFAULT 1,theme TEXT,remarks TEXT,status TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS operational_process_locks(id INTEGER PRIMARY KEY,online_id TEXT,company_id TEXT,user_id TEXT,group_id TEXT,lock_type TEXT,lock_option TEXT,date_locked TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS operational_processes(id INTEGER PRIMARY KEY,online_id TEXT,name TEXT,description TEXT,type TEXT,company_id TEXT,position TEXT,is_locked TEXT)");
        // max_score defaults to 0, so a step inserted without a score adds nothing to a SUM.
        // Leaving it out does not make the SUM return NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS operational_process_steps(id INTEGER PRIMARY KEY,online_id TEXT,company_id TEXT,operational_process_id TEXT,name TEXT,description TEXT,step_number INTEGER,section_link INTEGER,section_text TEXT,multiple_section_link TEXT, max_score REAL DEFAULT 0, date_created TEXT,modified TEXT,done TEXT)");
        // accomplished defaults to 1 when not supplied. is_uploaded has no default and reads NULL
        // until it is written.
        db.execSQL("CREATE TABLE IF NOT EXISTS operational_process_logs(id INTEGER PRIMARY KEY,operational_process_id TEXT,operational_process_step_id TEXT,account_id TEXT,branch_id TEXT,account_code TEXT,branch_code TEXT,audience_id TEXT,visit_number TEXT,session_number TEXT,user_id TEXT,company_id TEXT,date_done TEXT,time_done TEXT,accomplished INTEGER DEFAULT 1,remarks TEXT, is_uploaded INTEGER)");
        // This temp table has the same key shape as operational_process_logs but no accomplished
        // or remarks columns. Copying rows across with SELECT * therefore does not line up; the
        // columns must be named.
        db.execSQL("CREATE TABLE IF NOT EXISTS operational_process_logs_temp(id INTEGER PRIMARY KEY,operational_process_id TEXT,operational_process_step_id TEXT,account_id TEXT,branch_id TEXT,account_code TEXT,branch_code TEXT,audience_id TEXT,visit_number TEXT,session_number TEXT,user_id TEXT,company_id TEXT,date_done TEXT,time_done TEXT,is_uploaded INTEGER)");

        // id is the rowid here. online_id is an ordinary INTEGER with no uniqueness, so the same
        // online_id can be stored on several rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS ota(id INTEGER PRIMARY KEY,online_id INTEGER,name TEXT,version_name TEXT,description TEXT,uploaded_by TEXT,released_date TEXT,last_download_time TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS scheduled_branches_requests(id INTEGER PRIMARY KEY,unique_id TEXT,branch_id TEXT,branch_code TEXT,branch_name TEXT,request_status TEXT,is_so_generating INTEGER,repeat_type INTEGER,scheduled_time TEXT,scheduled_date TEXT,until_date TEXT,created_by TEXT,is_uploaded INTEGER,notes TEXT,sales_target INTEGER,created TEXT,modified TEXT)");
        // The month columns JAN to DEC and year are TEXT. Comparisons and ORDER BY on them are
        // textual, so '9' sorts after '10' unless the value is CAST to a number. SUM still
        // converts text that looks numeric and counts other text as 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS sales_targets (id INTEGER PRIMARY KEY,online_id INTEGER,username TEXT,company_id TEXT,branch_code TEXT,client_account_code TEXT,brand TEXT,product_code TEXT,product_group_code TEXT,uom TEXT,category TEXT,JAN TEXT,FEB TEXT,MAR TEXT,APR TEXT,MAY TEXT,JUN TEXT,JUL TEXT,AUG TEXT,SEP TEXT,OCT TEXT,NOV TEXT,DEC TEXT,target_by TEXT,year TEXT)");

        // Content Library
        db.execSQL("CREATE TABLE IF NOT EXISTS contents(id INTEGER PRIMARY KEY,online_id TEXT,name TEXT,title TEXT,pages TEXT,url TEXT,thumbnail TEXT,type TEXT,md5 TEXT,non_user_assignment INTEGER DEFAULT 0,is_downloaded TEXT,date_modified TEXT,validity_start TEXT,validity_end TEXT,position TEXT)");

        // Field Execution
        db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_forms(id INTEGER PRIMARY KEY,online_id TEXT,sequence_number INTEGER DEFAULT 0,code TEXT,unique_code TEXT,name TEXT,description TEXT,total_form_score TEXT,validity_start TEXT,validity_end TEXT,active_status INTEGER DEFAULT 0,modified TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_elements(id INTEGER PRIMARY KEY,online_id TEXT,name TEXT,sequence_number TEXT,description TEXT,total_element_score TEXT,lowest_possible_score TEXT,choice_type TEXT,product_group_id TEXT,group_and_class_id TEXT,group_and_class_name TEXT,form_id TEXT,form_code TEXT,branch_classification_code TEXT,account_code TEXT,element_code TEXT,element_settings TEXT,validity_start TEXT,validity_end TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_standards(id INTEGER PRIMARY KEY,online_id TEXT,name TEXT,description TEXT,score TEXT,value TEXT,item_code TEXT,item_code_tag TEXT,product_name TEXT,element_id TEXT,is_required INTEGER DEFAULT 0,element_code TEXT,standard_code TEXT,sequence_number INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_element_conditions(id INTEGER PRIMARY KEY,online_id TEXT,condition TEXT,identifier TEXT,score TEXT,form_id TEXT,element_id TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_form_by_account_classifications(id INTEGER PRIMARY KEY,online_id TEXT,account_classification_id TEXT,account_classification_name TEXT,form_id TEXT,form_code TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_by_accounts(id INTEGER PRIMARY KEY,online_id TEXT,account_id TEXT,account_name TEXT,form_id TEXT,form_code TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_by_branches(id INTEGER PRIMARY KEY,online_id TEXT,branch_id TEXT,branch_name TEXT,form_id TEXT,form_code TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_by_teams(id INTEGER PRIMARY KEY,online_id TEXT,team_id TEXT,team_name TEXT,form_id TEXT,form_code TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_by_user_groups(id INTEGER PRIMARY KEY,online_id TEXT,user_group_id TEXT,user_group_name TEXT,form_id TEXT,form_code TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_by_users(id INTEGER PRIMARY KEY,online_id TEXT,user_id TEXT,username TEXT,form_id TEXT,form_code TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_by_product_groups(id INTEGER PRIMARY KEY,form_id TEXT,form_code TEXT,product_group_id TEXT,product_group_name TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_answered_forms(id INTEGER PRIMARY KEY,visit_id TEXT,datetime TEXT,form_id TEXT,form_code TEXT,form_unique_code TEXT,form_name TEXT,branch_code TEXT,branch_name TEXT,product_group_id TEXT,product_group_name TEXT,form_perfect_score TEXT,form_total_score TEXT,form_total_value TEXT,is_sync INTEGER,user_full_name TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_answered_form_elements(id INTEGER PRIMARY KEY,visit_id TEXT,element_id TEXT,element_code TEXT,element_name TEXT,form_id TEXT,form_code TEXT,form_unique_code TEXT,form_name TEXT,product_group_id TEXT,product_group_name TEXT,choice_type TEXT,description TEXT,element_perfect_score TEXT,element_total_score TEXT,element_total_value TEXT,is_sync INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_answered_form_element_standards(id INTEGER PRIMARY KEY,visit_id TEXT,standard_id TEXT,standard_code TEXT,standard_name TEXT,element_id TEXT,element_code TEXT,element_name TEXT,score TEXT,is_selected TEXT,product_code TEXT,is_sync INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_answered_text_element_standards(id INTEGER PRIMARY KEY,unique_field TEXT,visit_id TEXT,text TEXT,standard_id TEXT,standard_code TEXT,standard_name TEXT,element_id TEXT,element_code TEXT,is_sync INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_notes(id INTEGER PRIMARY KEY,unique_field TEXT,visit_id TEXT,text TEXT,standard_id TEXT,standard_name TEXT,element_id TEXT,is_sync INTEGER)");
        // deleted and is_sync both default to 0. The extra space in "INTEGER  DEFAULT" is only
        // whitespace and makes no difference to SQLite.
        db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_images(id INTEGER PRIMARY KEY,visit_id TEXT,standard_id TEXT,standard_name TEXT,image_name TEXT,element_id TEXT,date_created TEXT,deleted INTEGER  DEFAULT 0,is_sync INTEGER DEFAULT 0)");

        // QuickMap
        db.execSQL("CREATE TABLE IF NOT EXISTS quick_map_potential_accounts(id INTEGER PRIMARY KEY,unique_field TEXT,branch_code TEXT,branch_name TEXT,account_code TEXT,account_name TEXT,account_classification TEXT,account_classification_id TEXT,location_code TEXT,location_name TEXT,location_group_code TEXT,location_group_name TEXT,longitude TEXT,latitude TEXT,image_name TEXT,form_name TEXT,city_or_municipality TEXT,street TEXT,barangay TEXT,branch_classification_code TEXT,date_created TEXT)");

        // Function Settings
        db.execSQL("CREATE TABLE IF NOT EXISTS renbedor_function_assignments(online_id INTEGER PRIMARY KEY,function_name TEXT,sort_num INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS branches(online_id INTEGER PRIMARY KEY,code TEXT,unique_field TEXT,name TEXT,description TEXT,client_account_id INTEGER,company_id TEXT,client_account_code TEXT,location_id INTEGER,location_code TEXT,status INTEGER,branch_source_warehouse_code TEXT,branch_order_delivery_lead_time TEXT,created_by INTEGER,street_number TEXT,street_name TEXT,barangay TEXT,city TEXT,province TEXT,postal_code TEXT,type INTEGER,tin_number TEXT,longitude TEXT,latitude TEXT,branch_classification_code TEXT,deleted_status INTEGER,created TEXT,modified TEXT,is_mapped TEXT,approval_date TEXT, sales_frequency_classification INTEGER DEFAULT 0, walk_in INTEGER DEFAULT 0,image_path TEXT,contact_person TEXT,contact_number TEXT,secondary_contact_person TEXT,secondary_contact_number TEXT,remarks TEXT,address_information TEXT,account_name_signage TEXT); CREATE UNIQUE INDEX IF NOT EXISTS branches_INDEX ON branches(online_id,code,name)");
        db.execSQL("CREATE TABLE IF NOT EXISTS brands(online_id INTEGER PRIMARY KEY,unique_field TEXT,name TEXT,description TEXT,company_id TEXT,created TEXT,modified TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS client_accounts(online_id INTEGER PRIMARY KEY,code TEXT,unique_field TEXT,name TEXT,credit_limit TEXT,description TEXT,status INTEGER,number_of_days_credit TEXT,created_by INTEGER,assigned INTEGER,account_classification_id INTEGER,pricing_scheme_code TEXT,account_group_code TEXT,account_group_name TEXT,account_code_2 TEXT,account_code_3 TEXT,payment_type TEXT,active INTEGER,location_code TEXT,company_id TEXT,tin_number TEXT,type INTEGER,email_address TEXT,discount TEXT,area_delivery_schedule_id INTEGER,account_classification_code TEXT,branch_classification_code TEXT,deleted_status INTEGER,ics_account INTEGER,created TEXT,modified TEXT)");
        // A second row with the same engagement_id is rejected. Any number of rows with
        // engagement_id NULL are allowed, because SQLite treats NULLs as distinct under UNIQUE.
        db.execSQL("CREATE TABLE IF NOT EXISTS engagement_logs(id INTEGER PRIMARY KEY,engagement_id TEXT UNIQUE,visit_id TEXT,audience_first_name TEXT,audience_last_name TEXT,contact_number TEXT,engagement_time TEXT,logged_out INTEGER DEFAULT 0,uploaded INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS locations(online_id INTEGER PRIMARY KEY,name TEXT,generated_id TEXT,location_code TEXT,location_group_id INTEGER,location_group_code TEXT,address_1 TEXT,address_2 TEXT,address_3 TEXT,address_4 TEXT,address_5 TEXT,address_postal TEXT,longitude TEXT,latitude TEXT,zoom_level TEXT,company_id TEXT,created TEXT,modified TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS must_carry_product_items(online_id INTEGER PRIMARY KEY,must_carry_product_id INTEGER,sequence INTEGER,product_code TEXT,company_id TEXT,deleted_status INTEGER,created TEXT,modified TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS must_carry_products(online_id INTEGER PRIMARY KEY,name TEXT,description TEXT,account_classification_id TEXT,branch_classification_code TEXT,company_id TEXT,deleted_status INTEGER,validity_start TEXT,validity_end TEXT,created TEXT,modified TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS pg_products(online_id INTEGER PRIMARY KEY,product_group_id INTEGER,product_id INTEGER,item_code TEXT,company_id TEXT,product_group_code TEXT,deleted_status INTEGER,created TEXT,modified TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS product_groups(online_id INTEGER PRIMARY KEY,code TEXT,name TEXT,description TEXT,status INTEGER,company_id TEXT,deleted_status INTEGER,created TEXT,modified TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS products(online_id INTEGER PRIMARY KEY,unique_field TEXT,name TEXT,short_name TEXT,company_code TEXT,barcode TEXT,item_code TEXT,brand TEXT,principal TEXT,product_family TEXT,keywords TEXT,unit TEXT,symptoms TEXT,pcs_case INTEGER,description TEXT,active INTEGER,product_group_id INTEGER,manufacturer TEXT,universal_retail_category TEXT,category TEXT,sub_category TEXT,segment_1 TEXT,segment_2 TEXT,variant TEXT,pack_type TEXT,size TEXT,mapped_item_code TEXT,with_mapped_item_code INTEGER,returnable INTEGER,company_id TEXT,principal_code TEXT,product_group_code TEXT,image_path TEXT,pricelist TEXT,product_trivia TEXT,deleted_status INTEGER,created TEXT,modified TEXT,from_principal_assignment INTEGER DEFAULT 0,mapped_product_code TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS quick_map_locations(online_id INTEGER PRIMARY KEY,location_group_name TEXT,location_name TEXT,account_classification TEXT,account_name TEXT,branch_name TEXT,image_name TEXT,signature_name TEXT,user_id INTEGER,user_name TEXT,date_created TEXT,approval_status INTEGER,approval_date TEXT,approval_user_id INTEGER,form TEXT,longitude TEXT,latitude TEXT,company_id TEXT)");
        // DOUBLE gives REAL affinity, because the type name contains "DOUB". sales_target
        // therefore stores floating-point values. The same applies to every DOUBLE column in this
        // schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS scheduled_branches(online_id INTEGER PRIMARY KEY,schedule_id TEXT,schedule_reference_id TEXT,tab_user_id INTEGER,requested_by INTEGER,branch_id INTEGER,branch_code TEXT,branch_name TEXT,scheduled_date TEXT,approved INTEGER,approved_by INTEGER,created_by INTEGER,so_gen_visit INTEGER,repeat INTEGER,repeat_until TEXT,time TEXT,sequence_no INTEGER,company_id TEXT,sales_target DOUBLE,username TEXT,deleted_status INTEGER,must_bill INTEGER,must_sell INTEGER,created TEXT,modified TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS sync_function_logs(id INTEGER PRIMARY KEY,auto_generated_id TEXT,sync_log_auto_generated_id TEXT,name TEXT,user_name TEXT,company_id TEXT,device_id TEXT,is_successful INTEGER,sync_date TEXT,message TEXT,sync_started TEXT,sync_ended TEXT,do_sync_cancel INTEGER,uploaded INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS product_uoms(online_id INTEGER PRIMARY KEY,item_code TEXT,unit_of_measure TEXT,tag INTEGER,converted_to_smallest_value TEXT, list_price_without_tax REAL,list_price_with_tax REAL,suggested_retail_price REAL,suggested_retail_gross_profit REAL,suggested_retail_gross_margin REAL,company_id TEXT,deleted_status INTEGER,created TEXT,modified TEXT)");
        // The index can serve lookups by item_code alone, by item_code and tag, or by all three
        // columns. It cannot help a lookup by tag or unit_of_measure without item_code.
        db.execSQL("CREATE INDEX IF NOT EXISTS product_uoms_ITEM_CODE_TAG_INDEX ON product_uoms(item_code,tag,unit_of_measure)");
        db.execSQL("CREATE TABLE IF NOT EXISTS uom_conversions(online_id INTEGER PRIMARY KEY,company_id TEXT,product_code TEXT,uom_from TEXT,uom_to TEXT,value TEXT,deleted_status INTEGER,created TEXT,modified TEXT)");

        // Swipe and Go
        db.execSQL("CREATE TABLE IF NOT EXISTS user_action_logs(id INTEGER PRIMARY KEY,visit_id TEXT,action_date TEXT,action TEXT,app_version TEXT,device_model TEXT,is_uploaded INTEGER DEFAULT 0)");
        // online_id here is AUTOINCREMENT, so the device assigns it. Unlike most tables in this
        // schema, it is not a server id. uploaded and temporary_visit default to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS visit_location_logs(online_id INTEGER PRIMARY KEY AUTOINCREMENT,visit_number TEXT,schedule_reference_id TEXT,user_id INTEGER,user_name TEXT,longitude TEXT,latitude TEXT,logout_longitude TEXT,logout_latitude TEXT,branch_id TEXT,branch_code TEXT,branch_name TEXT,client_account_id INTEGER,client_account_code TEXT,client_account_name TEXT,account_classification_id INTEGER,account_classification_name TEXT,account_classification_code TEXT,account_classification_group_code TEXT,is_scheduled INTEGER,scheduled_date TEXT,scheduled_time TEXT,date_logged_in TEXT,date_logged_out TEXT,time_logged_in TEXT,time_logged_out TEXT,visit_type TEXT,timestamp TEXT,company_id TEXT,account_code2 TEXT,barcode_login INTEGER, barcode_logout INTEGER, nfc_login INTEGER, nfc_logout INTEGER, reason TEXT,uploaded INTEGER DEFAULT 0,temporary_visit INTEGER DEFAULT 0,login_type TEXT,login_notification_type TEXT,full_name TEXT)");
        // The column order means a query gets help from this index only when it constrains
        // branch_code. It then narrows by client_account_code and date_logged_out. online_id comes
        // last, so rows matching the first three come out of the index in online_id order without
        // a separate sort.
        db.execSQL("CREATE INDEX IF NOT EXISTS visit_location_logs_BRANCH_ACCOUNT_LOGOUT_INDEX ON visit_location_logs(branch_code,client_account_code,date_logged_out,online_id)");
        db.execSQL("CREATE TABLE IF NOT EXISTS market_activity(id INTEGER PRIMARY KEY,name TEXT,description TEXT,code TEXT,category TEXT,scenario TEXT,common_activity_code TEXT,type TEXT,brand TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS market_competitors(id INTEGER PRIMARY KEY,name TEXT,description TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS kpi(kpi_id INTEGER PRIMARY KEY,short_name TEXT,label TEXT,deleted_status INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS kpi_saves(id INTEGER PRIMARY KEY,fdc_id TEXT,kpi_id INTEGER,kpi_name TEXT,upload INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS market_activity_saves(id INTEGER PRIMARY KEY,fdc_id TEXT,market_activity_id INTEGER,market_activity_name TEXT,market_activity_category TEXT,market_activity_type TEXT,market_activity_brand TEXT,upload INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS competitor_saves(id INTEGER PRIMARY KEY,fdc_id TEXT,competitor_id INTEGER,competitor_name TEXT,upload INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS product_saves(id INTEGER PRIMARY KEY,fdc_id TEXT,product_group_id INTEGER,product_code TEXT,product_name TEXT,upload INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS product_group_saves(id INTEGER PRIMARY KEY,fdc_id TEXT,product_group_id INTEGER,product_group_name TEXT,upload INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS fdc_saves(id INTEGER PRIMARY KEY,fdc_id TEXT,text_note_title TEXT,text_note_body TEXT,branch_id TEXT,branch_code TEXT,branch_name TEXT,user_id INTEGER,username TEXT,date_taken TEXT,visit_id TEXT,uploaded TEXT,upload_stat INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS image_saves(id INTEGER PRIMARY KEY,fdc_id TEXT,image_name TEXT,date_created TEXT,deleted INTEGER DEFAULT 0,is_sync INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS take_picture_image_saves(id INTEGER PRIMARY KEY,image_name TEXT, visit_number TEXT,picture_note TEXT,custom_file_name TEXT,timestamp TEXT,deleted INTEGER,uploaded INTEGER DEFAULT 0)");


        // Order
        db.execSQL("CREATE TABLE booking_account_order_informations(created_from INTEGER,transaction_total INTEGER,transaction_sequence INTEGER,system_id TEXT ,visit_number TEXT,field_user_id INTEGER,field_username TEXT,custom_header TEXT,sub_w_tax_total DOUBLE,sub_w_out_tax_total DOUBLE,client_account_id INTEGER,branch_id INTEGER,client_account_code TEXT,branch_code TEXT,client_account_name TEXT,branch_name TEXT,tab_user_name TEXT,tab_user_email TEXT,po_number TEXT,count_sheet_number TEXT,delivery_date TEXT,timestamp TEXT,company_id TEXT,upload_stat INTEGER,notes TEXT,ship_location TEXT,has_image TEXT,print_for_delivery TEXT,warehouse_code TEXT, image_filename TEXT, status TEXT, cancel_status INTEGER DEFAULT 0,credit_status INTEGER DEFAULT 1,credit_limit_enable INTEGER DEFAULT 0,has_signature_image INTEGER DEFAULT 0,address TEXT,actual_delivery_date TEXT,date_uploaded TEXT)");
        // This table and booking_account_order_informations just above are created without IF NOT
        // EXISTS. That works here only because onCreate starts from an empty file. Running these
        // statements against a database that already holds either table throws "table already
        // exists" and rolls back the whole schema. The same holds for
        // booking_account_order_items_temp, the tim_ tables, the booking_order_protection tables
        // and suggested_order_transaction_details.
        db.execSQL("CREATE TABLE booking_account_order_items(id INTEGER PRIMARY KEY AUTOINCREMENT,system_id TEXT,product_id INTEGER,product_name TEXT,item_code TEXT,unit TEXT,w_tax DOUBLE,w_out_tax DOUBLE,no_of_order DOUBLE,suggested_order DOUBLE,trade_inventory DOUBLE,stock_availability INTEGER,stock_weight INTEGER,product_group_online_id INTEGER,sub_w_tax DOUBLE,sub_w_out_tax DOUBLE,inserted_datetime TEXT,company_id TEXT,product_note TEXT,conversion_value DOUBLE,promo_authorization_number TEXT)");

        // timestamp is TEXT, so range filters and ORDER BY on it follow string order. That matches
        // time order only while every timestamp is written in one fixed-width format.
        db.execSQL("CREATE INDEX IF NOT EXISTS booking_account_order_informations_BRANCH_ACCOUNT_TIMESTAMP_INDEX ON booking_account_order_informations(branch_code,client_account_code,timestamp)");
        // system_id DESC lets a scan for one item_code return the highest system_id first without
        // a sort step. The ordering is textual, because system_id is TEXT.
        db.execSQL("CREATE INDEX IF NOT EXISTS booking_account_order_items_ITEM_CODE_SYSTEM_ID_STOCK_INDEX ON booking_account_order_items(item_code,system_id DESC,stock_availability,stock_weight)");
        // This temp table has no key or unique index. Nothing in the schema stops the same product
        // from being inserted twice.
        db.execSQL("CREATE TABLE booking_account_order_items_temp(product_id INTEGER,product_name TEXT,item_code TEXT,unit TEXT,price_w_tax DOUBLE,price_w_out_tax DOUBLE,no_of_order DOUBLE,trade_inventory DOUBLE,stock_availability INTEGER,stock_weight INTEGER,product_group_online_id INTEGER,total_w_tax DOUBLE,total_w_out_tax DOUBLE,inserted_datetime TEXT,company_code TEXT,product_note TEXT,conversion_value DOUBLE,promo_authorization_number TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS  top_up_order_items_temp(product_id INTEGER,product_name TEXT,item_code TEXT,unit TEXT,price_w_tax DOUBLE,price_w_out_tax DOUBLE,no_of_order DOUBLE,trade_inventory DOUBLE,stock_availability INTEGER,stock_weight INTEGER,product_group_online_id INTEGER,total_w_tax DOUBLE,total_w_out_tax DOUBLE,inserted_datetime TEXT,product_note TEXT,weekly_supply_target DOUBLE)");
        db.execSQL("CREATE TABLE IF NOT EXISTS  actual_invoice_per_month(account_code TEXT,branch_code TEXT,invoice_year_month TEXT,product_code TEXT,uom TEXT,quantity DOUBLE)");

        // online_id is UNIQUE but not the primary key. The table keeps its own hidden rowid, a
        // duplicate online_id is rejected, and repeated NULLs are allowed.
        db.execSQL("CREATE TABLE IF NOT EXISTS  actual_invoice_items(online_id INTEGER UNIQUE,system_invoice_number TEXT,invoice_number TEXT, product_code TEXT ,product_name TEXT,quantity DOUBLE,quantity_received DOUBLE,unit_of_measure TEXT,price DOUBLE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS  actual_invoices(online_id INTEGER PRIMARY KEY,system_invoice_number TEXT,invoice_number TEXT, invoice_date TEXT ,client_account_code TEXT,client_account_name TEXT,branch_code TEXT,branch_name TEXT,date_created TEXT,sales_order_number TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS warehouse_stock_supply_statuses(prdct_unique_field TEXT,prdct_item_code TEXT,name TEXT,short_name TEXT,barcode TEXT,description TEXT,brand TEXT,keywords TEXT,principal TEXT,prdct_uom TEXT,stock_on_hand DOUBLE,stock_reserved DOUBLE,stock_available_for_sale DOUBLE,stock_in_transit DOUBLE,warehouse_code TEXT,user_id INTEGER,company_id TEXT,created TEXT,modified TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS function_custom_columns_table(online_id INTEGER,function_name TEXT,columns TEXT,created_by_user_id INTEGER,company_id TEXT,created TEXT,modified TEXT)");

        //InventoryCount
        db.execSQL("CREATE TABLE IF NOT EXISTS inventory_count_informations(unique_id TEXT, account_name TEXT, account_code TEXT, branch_name TEXT, branch_code TEXT, user_name TEXT, user_fname TEXT, user_lname TEXT, company_id TEXT, date_created TEXT,user_pin_id INTEGER,user_pin_name TEXT,user_pin INTEGER,user_id INTEGER,uploaded INTEGER,visit_id TEXT)");
        // unique_id allows one row per value. Rows whose unique_id is NULL are not limited by this
        // index.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_inventory_unique_id ON inventory_count_informations(unique_id)");
        // update_server_data is declared without a type, so it has no type affinity and stores
        // values exactly as given. DEFAULT 0 stores the integer 0. stock_availability,
        // stock_weight and product_status are TEXT here but INTEGER in inventory_count_items_temp.
        // Values copied across are converted by each column's affinity, so the integer 1 becomes
        // '1' here.
        db.execSQL("CREATE TABLE IF NOT EXISTS inventory_count_items(id INTEGER PRIMARY KEY AUTOINCREMENT,inventory_location TEXT,inventory_count_info_unique_id INTEGER, online_id INTEGER, product_name TEXT, product_item_code TEXT, uom TEXT, price_with_tax DOUBLE,price_without_tax DOUBLE, beginning_inventory DOUBLE, transfer_in DOUBLE, transfer_out DOUBLE, suggested_order DOUBLE, offtake DOUBLE, stock_availability TEXT,stock_weight TEXT,product_status TEXT,company_id TEXT,selected_date TEXT,account_code TEXT,branch_code TEXT,text_oos_sent INTEGER DEFAULT 0,update_server_data DEFAULT 0)");
        // This allows one row per count header, product code and uom. Any NULL among the three
        // exempts the row from the check.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_inventory_count_item_unique ON inventory_count_items (inventory_count_info_unique_id, product_item_code, uom)");
        // is_adjustment defaults to 0. This table has no key, so repeated inserts of the same
        // product add rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS inventory_count_items_temp(inventory_count_info_unique_id INTEGER, online_id INTEGER, inventory_location TEXT,product_name TEXT, product_item_code TEXT, uom TEXT, price_with_tax DOUBLE,price_without_tax DOUBLE, beginning_inventory DOUBLE, transfer_in DOUBLE, transfer_out DOUBLE, suggested_order DOUBLE, stock_availability INTEGER,stock_weight INTEGER,product_status INTEGER,selected_date TEXT,is_adjustment INTEGER DEFAULT 0)");

        // row_id INTEGER PRIMARY KEY is the rowid, so it is filled automatically when the insert
        // passes NULL or leaves it out.
        db.execSQL("CREATE TABLE IF NOT EXISTS custom_inventory_location(row_id INTEGER PRIMARY KEY,inventory_location TEXT,account_code TEXT,brand_code TEXT,date_created TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS product_date_expirations_temp(inventory_count_info_unique_id TEXT,product_name TEXT,item_code TEXT,uom TEXT,expiration_date TEXT,selected_date TEXT,quantity DOUBLE)");
        // AUTOINCREMENT ids here are never reused after a delete. is_uploaded has no default and
        // reads NULL until set.
        db.execSQL("CREATE TABLE IF NOT EXISTS  product_date_manufactured(id INTEGER PRIMARY KEY AUTOINCREMENT,inventory_count_info_unique_id TEXT,product_name TEXT,item_code TEXT,uom TEXT,manufactured_date TEXT,selected_date TEXT,quantity DOUBLE,company_id TEXT, is_uploaded INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS  product_date_manufactured_temp(inventory_count_info_unique_id TEXT,product_name TEXT,item_code TEXT,uom TEXT,manufactured_date TEXT,selected_date TEXT,quantity DOUBLE)");

        // This temp table has no key. is_adjustment defaults to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS trade_inv_items_temp(inventory_count_info_unique_id INTEGER, inventory_location  TEXT,online_id INTEGER, product_name TEXT, product_item_code TEXT, uom TEXT, beginning_inventory DOUBLE, transfer_in DOUBLE, transfer_out DOUBLE, selected_date TEXT,is_adjustment INTEGER DEFAULT 0)");

        db.execSQL("CREATE TABLE IF NOT EXISTS inventory_count_adjustment_informations(ici_unique_id TEXT,unique_id TEXT, account_name TEXT, account_code TEXT, branch_name TEXT, branch_code TEXT, user_id INTEGER,user_name TEXT, user_fname TEXT, user_lname TEXT, company_id TEXT, date_created TEXT,user_pin_id INTEGER,user_pin_name TEXT,uploaded INTEGER)");
        // text_oos_sent defaults to 0. update_server_data has no declared type, so it keeps
        // whatever type of value is written.
        db.execSQL("CREATE TABLE IF NOT EXISTS  inventory_count_adjustment_after_items(online_id INTEGER, account_code TEXT,branch_code TEXT,inventory_location TEXT,ici_unique_id TEXT, icai_unique_id TEXT,product_name TEXT, product_item_code TEXT, uom TEXT, price_with_tax DOUBLE,price_without_tax DOUBLE, beginning_inventory DOUBLE, transfer_in DOUBLE, transfer_out DOUBLE, suggested_order DOUBLE, stock_availability TEXT,stock_weight TEXT,product_status TEXT,company_id TEXT,selected_date TEXT,text_oos_sent INTEGER DEFAULT 0,update_server_data DEFAULT 0)");
        // The column set matches the after-items table but in a different order. Copies between
        // the two must name columns rather than use SELECT *.
        db.execSQL("CREATE TABLE IF NOT EXISTS  inventory_count_adjustment_before_items(account_code TEXT,branch_code TEXT,online_id INTEGER, inventory_location TEXT,ici_unique_id TEXT, icai_unique_id TEXT,product_name TEXT, product_item_code TEXT, uom TEXT, price_with_tax DOUBLE,price_without_tax DOUBLE, beginning_inventory DOUBLE, transfer_in DOUBLE, transfer_out DOUBLE, suggested_order DOUBLE, stock_availability TEXT,stock_weight TEXT,product_status TEXT,company_id TEXT,selected_date TEXT,text_oos_sent INTEGER DEFAULT 0,update_server_data DEFAULT 0)");

        // AUTOINCREMENT local id. is_uploaded has no default.
        db.execSQL("CREATE TABLE IF NOT EXISTS  product_date_expirations(id INTEGER PRIMARY KEY AUTOINCREMENT,inventory_count_info_unique_id TEXT,product_name TEXT,item_code TEXT,uom TEXT,expiration_date TEXT,selected_date TEXT,quantity DOUBLE,company_id TEXT,is_uploaded INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS warehouse_products(online_id INTEGER,unit_of_measure TEXT,product_quantity REAL,product_item_code TEXT,product_online_id INTEGER)");
        // online_id is UNIQUE but nullable, so rows created on the device with no online_id yet do
        // not clash with each other. collected, deleted, cancelled, checked, has_signature_image,
        // credit_limit_enable and uploaded default to 0. credit_status defaults to 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS van_account_transactions(online_id INTEGER UNIQUE, warehouse_code TEXT, user_id TEXT, username TEXT, po_number TEXT, sales_invoice_number TEXT, customer_name TEXT, customer_email TEXT, account_code TEXT, account_name TEXT, branch_code TEXT, branch_name TEXT, company_id TEXT, transaction_date TEXT, transaction_id TEXT, discount_value REAL, collected INTEGER DEFAULT 0, fully_paid INTEGER, auto_generated_invoice TEXT, visit_id TEXT, has_return_from_trade INTEGER, summary_status TEXT, count_sheet_number TEXT, baof_system_id TEXT, deleted INTEGER DEFAULT 0, cancelled INTEGER DEFAULT 0, checked INTEGER DEFAULT 0, credit_status INTEGER DEFAULT 1,has_signature_image INTEGER DEFAULT 0,credit_limit_enable INTEGER DEFAULT 0,mode_of_payment TEXT, uploaded INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS van_account_transaction_items(van_account_transaction_online_id INTEGER, product_item_code TEXT, uom TEXT, quantity REAL, stock_availability TEXT, stock_weight TEXT, price_with_tax REAL, price_without_tax REAL, transaction_id TEXT, discount_with_tax REAL, discount_without_tax REAL, trade_inventory REAL, auto_invoice_number TEXT, conversion_value REAL, empty TEXT, mapped_product_code TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS van_account_trade_inventories(account_name TEXT, account_code TEXT, branch_code TEXT, branch_name TEXT, user_id INTEGER, user_name TEXT, transaction_id TEXT, transaction_date TEXT, visit_id TEXT, company_id TEXT, uploaded INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS van_account_trade_inventory_products(transaction_id TEXT, transaction_date TEXT, visit_id TEXT, product_name TEXT, product_item_code TEXT, product_uom TEXT, stock_availability TEXT, stock_weight TEXT, trade_inventory REAL, company_id TEXT, uploaded INTEGER DEFAULT 0)");
        // A DATETIME type gives NUMERIC affinity. Text that reads as a number is converted to one,
        // while a date string such as 'YYYY-MM-DD HH:MM:SS' stays text.
        db.execSQL("CREATE TABLE IF NOT EXISTS edited_van_account_transactions(unique_id TEXT, warehouse_code TEXT, po_number TEXT, customer_name TEXT, customer_email TEXT, account_code TEXT, branch_code TEXT, account_name TEXT, branch_name TEXT, transaction_date TEXT, transaction_id TEXT, auto_generated_invoice TEXT, edit_datetime DATETIME, visit_id TEXT, company_id TEXT, uploaded INTEGER, reason TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS before_edited_van_account_items(product_item_code TEXT, uom TEXT, quantity DOUBLE, stock_availability TEXT, stock_weight TEXT, price_with_tax DOUBLE, price_without_tax DOUBLE, transaction_id TEXT, auto_invoice_number TEXT, edited_van_account_transaction_unique_id TEXT, company_id TEXT, conversion_value DOUBLE)");
        db.execSQL("CREATE TABLE IF NOT EXISTS after_edited_van_account_items(product_item_code TEXT, uom TEXT, quantity DOUBLE, stock_availability TEXT, stock_weight TEXT, price_with_tax DOUBLE, price_without_tax DOUBLE, transaction_id TEXT, auto_invoice_number TEXT, edited_van_account_transaction_unique_id TEXT, company_id TEXT, conversion_value DOUBLE)");
        // online_id is UNIQUE. collected_amount is REAL. This table has no uploaded column.
        db.execSQL("CREATE TABLE IF NOT EXISTS van_account_collections(online_id INTEGER UNIQUE, van_account_transaction_id INTEGER, van_account_transaction_transaction_id TEXT, auto_official_receipt TEXT, payment_type TEXT, collected_amount REAL, date_collected TEXT, user_id INTEGER)");
        // This table has no key. uploaded defaults to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS van_account_transaction_deductions(deduction_id TEXT, deduction_type TEXT, document_name TEXT, document_number TEXT, value_applied REAL, document_date TEXT, date_created TEXT, van_account_transaction_transaction_id TEXT, van_account_transaction_po_number TEXT, var_collection_unique_id TEXT, var_official_receipt_number TEXT, company_id TEXT, return_from_trade_auto_generated_id TEXT, uploaded INTEGER DEFAULT 0)");
        // online_id is UNIQUE and nullable. remitted and uploaded default to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS var_collections(online_id INTEGER UNIQUE, unique_id TEXT, user_id TEXT, collector_name TEXT, account_code TEXT, account_name TEXT, branch_name TEXT, branch_code TEXT, amount_to_pay_w_tax REAL, amount_to_pay_w_tax_w_discount REAL, total_deduction_amount REAL, total_check_amount REAL, total_cash_amount REAL, official_receipt_number TEXT, official_receipt_date TEXT, company_id TEXT, auto_invoice_number TEXT, notes TEXT, remitted INTEGER DEFAULT 0, uploaded INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS var_collection_deductions(online_id INTEGER UNIQUE, unique_id TEXT, var_collection_unique_id TEXT, deduction_type TEXT, document_name TEXT, document_number TEXT, value_applied REAL, document_date TEXT, company_id TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS var_collection_checks(online_id INTEGER UNIQUE, unique_id TEXT, var_collection_unique_id TEXT, bank TEXT, check_number TEXT, check_date TEXT, check_amount REAL, company_id TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS var_collection_invoices(online_id INTEGER UNIQUE, unique_id TEXT, var_collection_unique_id TEXT, var_official_receipt TEXT, auto_invoice_number TEXT, van_account_transaction_po TEXT, branch_code TEXT, branch_name TEXT, account_code REAL, account_name TEXT, invoice_amount REAL, invoice_date TEXT, company_id TEXT)");

        //Trade Inventory
        db.execSQL("CREATE TABLE tim_items_temp(product_id INTEGER,product_name TEXT,item_code TEXT,unit TEXT,price_w_tax DOUBLE,price_w_out_tax DOUBLE,no_of_order DOUBLE,suggested_order DOUBLE,total_w_tax DOUBLE,total_w_out_tax DOUBLE,inserted_datetime TEXT)");
        // tim_items_temp above and the tim_ tables here have no IF NOT EXISTS, so they are created
        // once from an empty file and throw if the table is already present.
        db.execSQL("CREATE TABLE tim_general_logistics(account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,order_delivery_lead_time INTEGER,buffer_stock INTEGER,number_of_day_unit_next_ogv INTEGER,date_entered TEXT)");
        // The *_greater_zero and *_lessequal_zero columns are INTEGER, so each holds whatever
        // integer value the caller writes; the schema does not restrict them to 0 and 1.
        db.execSQL("CREATE TABLE tim_info_filter_temp(item_code TEXT,cilvd_less_otdl INTEGER,eilbn_ogv_unit_lessequal_zero INTEGER,daily_offtake_greater_zero INTEGER,weekly_offtake_greater_zero INTEGER,suggested_order_greater_zero INTEGER)");
        db.execSQL("CREATE TABLE tim_product_buffer_stocks(account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,item_code TEXT,buffer_Stock INTEGER,date_entered TEXT)");


        //warehouses
        db.execSQL("CREATE TABLE IF NOT EXISTS warehouses(id TEXT,code TEXT,name TEXT,type INTEGER,email TEXT,max_inventory_value TEXT,contact_number TEXT,latitude TEXT,longitude TEXT)");
        // One warehouse row per code. Rows with code NULL are exempt. Because id is TEXT and not a
        // key, this index is what makes code usable as the lookup key.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_warehouses_code ON warehouses(code)");

        //Document Sequence
        db.execSQL("CREATE TABLE IF NOT EXISTS document_sequences(id INTEGER PRIMARY KEY AUTOINCREMENT, online_id INTEGER UNIQUE, name TEXT, code TEXT, description TEXT, company_id TEXT)");
        // Same shape as document_sequences: a local AUTOINCREMENT id, and a server online_id that
        // is UNIQUE but may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS document_sequence_items(id INTEGER PRIMARY KEY AUTOINCREMENT, online_id INTEGER UNIQUE, document_sequence_online_id INTEGER, document_sequence_code TEXT, sequence INTEGER, product_code TEXT, company_id TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS products_active_inactive_per_branches(online_id INTEGER PRIMARY KEY,branch_code TEXT,product_code TEXT,active INTEGER,user_id INTEGER,company_id TEXT,date TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS products_carried_per_branches(online_id INTEGER PRIMARY KEY,branch_code TEXT,product_code TEXT,carried INTEGER,user_id INTEGER,company_id TEXT,date TEXT,validity_start TEXT,validity_end TEXT,minimum_capacity TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS  product_date_expirations_after_adjustment(id INTEGER PRIMARY KEY AUTOINCREMENT,ici_unique_id TEXT,pqmai_unique_id TEXT,product_name TEXT,item_code TEXT,uom TEXT,expiration_date TEXT,selected_date TEXT,quantity DOUBLE,company_id TEXT,is_uploaded INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS  product_date_expirations_before_adjustment(id INTEGER PRIMARY KEY AUTOINCREMENT,ici_unique_id TEXT,pqmai_unique_id TEXT,product_name TEXT,item_code TEXT,uom TEXT,expiration_date TEXT,selected_date TEXT,quantity DOUBLE,company_id TEXT,is_uploaded INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS  product_date_manufactured_after_adjustment(id INTEGER PRIMARY KEY AUTOINCREMENT,ici_unique_id TEXT,pqmai_unique_id TEXT,product_name TEXT,item_code TEXT,uom TEXT,manufactured_date TEXT,selected_date TEXT,quantity DOUBLE,company_id TEXT, is_uploaded INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS  product_date_manufactured_before_adjustment(id INTEGER PRIMARY KEY AUTOINCREMENT,ici_unique_id TEXT,pqmai_unique_id TEXT,product_name TEXT,item_code TEXT,uom TEXT,manufactured_date TEXT,selected_date TEXT,quantity DOUBLE,company_id TEXT, is_uploaded INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS product_quality_monitoring_adjustment_informations(ici_unique_id TEXT,unique_id TEXT, account_name TEXT, account_code TEXT, branch_name TEXT, branch_code TEXT, user_name TEXT, user_fname TEXT, user_lname TEXT, company_id TEXT, user_id TEXT, date_created TEXT,uploaded INTEGER)");


        // This table has no defaults. status, sync_type and is_quick_upload read NULL unless
        // written.
        db.execSQL("CREATE TABLE IF NOT EXISTS sync_logs(id INTEGER PRIMARY KEY,auto_generated_id TEXT,user_name TEXT,company_id TEXT,device_id TEXT,function_count TEXT,success_sync_count TEXT,failed_sync_count TEXT,functions TEXT,success_sync_function TEXT,failed_sync_function TEXT,sync_started TEXT,sync_ended TEXT,status INTEGER,sync_type INTEGER,full_sync_parent_id TEXT,is_quick_upload INTEGER,uploaded TEXT,speed_check TEXT,speed_check_on_google TEXT,fresh_sync TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS deals(online_id INTEGER PRIMARY KEY,code TEXT,name TEXT,description TEXT,start_date TEXT,end_date TEXT,type TEXT,cumulative_duration INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS deals_conditions(online_id INTEGER PRIMARY KEY,deal_code TEXT,product_code TEXT,product_name TEXT,quantity INTEGER,uom TEXT,conditional_operator TEXT,logical_operator TEXT,conditional_group INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS deals_rewards(online_id INTEGER PRIMARY KEY,deal_code TEXT,reward_name TEXT,reward_code TEXT,quantity INTEGER,uom TEXT,reward_group INTEGER,operator TEXT,reward_type INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS deals_group_conditions(online_id INTEGER PRIMARY KEY,deal_code TEXT,logical_operator TEXT,conditional_group INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS deals_group_rewards(online_id INTEGER PRIMARY KEY,deal_code TEXT,logical_operator TEXT,reward_group INTEGER)");

        db.execSQL("CREATE TABLE IF NOT EXISTS deals_account_classifications(online_id INTEGER PRIMARY KEY,deals_code TEXT,account_classification_id INTEGER,account_classification_name TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS deals_accounts(online_id INTEGER PRIMARY KEY,deal_online_id INTEGER,number_to_avail INTEGER,account_online_id INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS deals_branches(online_id INTEGER PRIMARY KEY,deal_online_id INTEGER,branch_online_id INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS deals_users(online_id INTEGER PRIMARY KEY,deal_online_id INTEGER,user_online_id INTEGER,username TEXT)");
        // uploaded defaults to 0. online_id is a plain INTEGER with no uniqueness.
        db.execSQL("CREATE TABLE IF NOT EXISTS deals_applied(id INTEGER PRIMARY KEY,deals_id INTEGER,deals_code TEXT,deals_name TEXT,transaction_id TEXT,visit_id TEXT,branch_id INTEGER,branch_code TEXT,branch_name TEXT,account_id INTEGER,account_code TEXT,account_name TEXT,date_received TEXT,user_id INTEGER,applied_from INTEGER,applied_unique_id TEXT,online_id INTEGER,uploaded INTEGER DEFAULT 0)");


        db.execSQL("CREATE TABLE IF NOT EXISTS deals_applied_products(id INTEGER PRIMARY KEY,online_id INTEGER,applied_deal_unique_id TEXT,transaction_id TEXT,visit_id TEXT,deals_code TEXT,product_code TEXT,product_name TEXT,quantity INTEGER,uom TEXT,uploaded INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS deals_applied_rewards(id INTEGER PRIMARY KEY,transaction_id TEXT,visit_id TEXT,deals_code TEXT,reward_code TEXT,reward_name TEXT,quantity INTEGER,uom TEXT,applied_deal_unique_id TEXT,online_id INTEGER,uploaded INTEGER DEFAULT 0)");

        db.execSQL("CREATE TABLE IF NOT EXISTS materials(online_id INTEGER PRIMARY KEY, company_id INTEGER,code TEXT,name TEXT,deleted_status INTEGER,material_name TEXT,material TEXT,workplan_description TEXT,brand TEXT,activity_workplan_number TEXT,activity_workplan_name TEXT,quantity TEXT)");

        //Discounts
        db.execSQL("CREATE TABLE IF NOT EXISTS discounts(online_id INTEGER PRIMARY KEY,code TEXT,name TEXT,value REAL,percent_based INTEGER,value_min REAL,value_max REAL,volume_or_value_based INTEGER,uom TEXT,payment_type INTEGER,additional_conditions TEXT,start_date TEXT,end_date TEXT,cumulative_months INTEGER,applied_to_potential INTEGER DEFAULT 0,per_uom INTEGER DEFAULT 0)");

        db.execSQL("CREATE TABLE IF NOT EXISTS discounts_client_account_conditions(online_id INTEGER PRIMARY KEY,discount_code TEXT,account_code TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS discounts_account_classification_conditions(online_id INTEGER PRIMARY KEY,discount_code TEXT,account_classification_id INTEGER,account_classification_code TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS discounts_branch_conditions(online_id INTEGER PRIMARY KEY,discount_code TEXT,branch_code TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS discounts_principal_conditions(online_id INTEGER PRIMARY KEY,discount_code TEXT,principal TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS discounts_brand_conditions(online_id INTEGER PRIMARY KEY,discount_code TEXT,brand TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS discounts_product_family_conditions(online_id INTEGER PRIMARY KEY,discount_code TEXT,product_family TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS discounts_product_conditions(online_id INTEGER PRIMARY KEY,discount_code TEXT,product_code TEXT,discount_value TEXT)");


        //Discounts Applied
        db.execSQL("CREATE TABLE IF NOT EXISTS discounts_branches_applied(id INTEGER PRIMARY KEY,transaction_id TEXT,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,discount_code TEXT,value_before_discount REAL,value_after_discount REAL,sequence_number INTEGER,uom TEXT,quantity_condition REAL,discount_value REAL,uploaded INTEGER DEFAULT 0,discount_multiplier INTEGER DEFAULT 0,transaction_type TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS discounts_accounts_applied(id INTEGER PRIMARY KEY,transaction_id TEXT,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,discount_code TEXT,value_before_discount REAL,value_after_discount REAL,sequence_number INTEGER,uom TEXT,quantity_condition REAL,discount_value REAL,uploaded INTEGER DEFAULT 0,discount_multiplier INTEGER DEFAULT 0,transaction_type TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS discounts_account_classifications_applied(id INTEGER PRIMARY KEY,transaction_id TEXT,account_classification_id INTEGER,account_name TEXT,branch_code TEXT,branch_name TEXT,discount_code TEXT,value_before_discount REAL,value_after_discount REAL,sequence_number INTEGER,uom TEXT,quantity_condition REAL,discount_value REAL,uploaded INTEGER DEFAULT 0,discount_multiplier INTEGER DEFAULT 0,transaction_type TEXT)");
        // The column order differs from discounts_branches_applied: transaction_type comes before
        // discount_multiplier. Copies between these tables must name columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS discounts_principals_applied(id INTEGER PRIMARY KEY,transaction_id TEXT,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,discount_code TEXT,value_before_discount REAL,value_after_discount REAL,sequence_number INTEGER,uom TEXT,quantity_condition REAL,principal TEXT,discount_value REAL,uploaded INTEGER DEFAULT 0,transaction_type TEXT, discount_multiplier INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS discounts_brands_applied(id INTEGER PRIMARY KEY,transaction_id TEXT,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,discount_code TEXT,value_before_discount REAL,value_after_discount REAL,sequence_number INTEGER,uom TEXT,quantity_condition REAL,brand TEXT,principal TEXT,discount_value REAL,uploaded INTEGER DEFAULT 0,transaction_type TEXT,discount_multiplier INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS discounts_product_family_applied(id INTEGER PRIMARY KEY,transaction_id TEXT,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,discount_code TEXT,value_before_discount REAL,value_after_discount REAL,sequence_number INTEGER,uom TEXT,quantity_condition REAL,product_family TEXT,principal TEXT,discount_value REAL,uploaded INTEGER DEFAULT 0,transaction_type TEXT,discount_multiplier INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS discounts_products_applied(id INTEGER PRIMARY KEY,transaction_id TEXT,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,discount_code TEXT,value_before_discount REAL,value_after_discount REAL,product_code TEXT,product_name TEXT,sequence_number INTEGER,uom TEXT,quantity_condition REAL,brand TEXT,principal TEXT,discount_value REAL,uploaded INTEGER DEFAULT 0,transaction_type TEXT,discount_multiplier INTEGER DEFAULT 0)");

        //First Discounts
        db.execSQL("CREATE TABLE IF NOT EXISTS discount_first_time_purchase_client_account(online_id INTEGER PRIMARY KEY,account_code TEXT,branch_code TEXT,discount_code TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS discount_first_time_purchase(online_id INTEGER PRIMARY KEY,code TEXT,name TEXT,value REAL,value_type INTEGER,date_start TEXT,date_expiration TEXT,applied_to_potential INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS discount_first_time_purchase_items(online_id INTEGER PRIMARY KEY,discount_code TEXT,product_code TEXT,uom TEXT)");
        // uploaded defaults to 0. online_id has no uniqueness.
        db.execSQL("CREATE TABLE IF NOT EXISTS discounts_first_time_purchase_applied(id INTEGER PRIMARY KEY,client_account_first_time_purchase_discount_id INTEGER, product_code TEXT,uom TEXT,discount_value REAL,sequence_number INTEGER,quantity_condition REAL,transaction_id TEXT,transaction_type TEXT,uploaded INTEGER DEFAULT 0,online_id INTEGER)");

        // This table has no key and no unique index, so a second insert of the same row adds a
        // duplicate; nothing in the schema prevents it.
        db.execSQL("CREATE TABLE IF NOT EXISTS sales_actual_current_months(online_id INTEGER,company_id TEXT,unique_field TEXT,branch_code TEXT,account_code TEXT,product_code TEXT,year INTEGER,month INTEGER,day INTEGER,sales_date TEXT,sales_value DOUBLE,sales_volume DOUBLE,sales_uom TEXT,created TEXT,modified TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS sales_actuals(online_id INTEGER,company_id TEXT,unique_field TEXT,branch_code TEXT,account_code TEXT,product_code TEXT,year INTEGER,month INTEGER,day INTEGER,sales_date TEXT,sales_value DOUBLE,sales_volume DOUBLE,sales_uom TEXT,created TEXT,modified TEXT)");
        // The no_order_reasons_INDEX further down is built on table no_order_reasons, column id.
        // This statement must create that table, with that column, before the index runs, or
        // onCreate aborts.
        db.execSQL(NoOrderReasonsTable.SQL_CREATE_TABLE);
        // A type name containing "INT" gets INTEGER affinity, so INT here behaves like INTEGER.
        // allowable_status defaults to 1. This table has no key, so duplicate lock rows are
        // possible.
        db.execSQL("CREATE TABLE IF NOT EXISTS locks(group_id INT ,lock_type INTEGER,lock_option INTEGER,allowable_status INTEGER DEFAULT 1,company_id TEXT)");
        // AUTOINCREMENT local id. sync_status defaults to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS no_order_inputs(id INTEGER PRIMARY KEY AUTOINCREMENT,sync_status INTEGER DEFAULT 0,user_id TEXT,company_id TEXT,visit_number TEXT,no_order_code TEXT,account_code TEXT,branch_code TEXT,timestamp TEXT)");

        // Booking Order Protection
        db.execSQL("CREATE TABLE booking_order_protection_informations(unique_field TEXT PRIMARY KEY,baof_system_id TEXT ,client_account_code TEXT,client_account_name TEXT,branch_code TEXT,branch_name TEXT,delivery_date TEXT,reason TEXT,all_product_order_protected INTEGER,uploaded INTEGER NOT NULL DEFAULT 0)");
        // booking_order_protection_informations above has no IF NOT EXISTS, and neither do these
        // two tables. Its key, unique_field TEXT PRIMARY KEY, is not a rowid alias. SQLite accepts
        // NULL in such a key unless the column is also NOT NULL, so several rows with a NULL
        // unique_field can coexist. uploaded is NOT NULL DEFAULT 0: leaving it out stores 0, while
        // an explicit NULL is rejected.
        db.execSQL("CREATE TABLE booking_order_protection_items(booking_order_protection_info_unique_field TEXT ,product_name TEXT,product_code TEXT,product_uom TEXT,price_with_tax_when_ordered DOUBLE,price_with_out_tax_when_ordered DOUBLE,no_of_order DOUBLE)");

        // This temp table has no key, so nothing stops the same product_code and product_uom from
        // appearing twice.
        db.execSQL("CREATE TABLE booking_order_protection_items_temp(product_name TEXT,product_code TEXT,product_uom TEXT,price_with_tax_when_ordered DOUBLE,price_with_out_tax_when_ordered DOUBLE,no_of_order DOUBLE)");
        db.execSQL("CREATE TABLE IF NOT EXISTS top_up_order_protection_items_temp(product_name TEXT,product_code TEXT,product_uom TEXT,price_with_tax_when_ordered DOUBLE,price_with_out_tax_when_ordered DOUBLE,no_of_order DOUBLE)");

        // uploaded is TEXT with DEFAULT 0, so an omitted value is stored as the text '0'.
        db.execSQL("CREATE TABLE IF NOT EXISTS visit_action_logs(id INTEGER PRIMARY KEY,visit_id TEXT,sessionnumber TEXT,audience_id TEXT,firstname TEXT,lastname TEXT,content_type TEXT,content_id TEXT,action TEXT,timestamp TEXT,company_id TEXT,username TEXT,longitude TEXT,latitude TEXT,uploaded TEXT DEFAULT 0)");

        // Plan Module
        db.execSQL("CREATE TABLE IF NOT EXISTS sales_target_settings (id INTEGER PRIMARY KEY,online_id INTEGER UNIQUE,setting_1 TEXT,setting_2 TEXT,kpi TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS selling_days_table (id INTEGER PRIMARY KEY,online_id INTEGER UNIQUE,days TEXT)");
        // One row per function_name. A NULL function_name is rejected by NOT NULL, and a repeat is
        // rejected by UNIQUE.
        db.execSQL("CREATE TABLE IF NOT EXISTS plan_settings (id INTEGER PRIMARY KEY,function_name TEXT NOT NULL UNIQUE,function_columns TEXT,company_id TEXT)");

        // online_id is UNIQUE and nullable, with id as the local rowid.
        db.execSQL("CREATE TABLE IF NOT EXISTS audiences(id INTEGER PRIMARY KEY,online_id INTEGER UNIQUE,first_name TEXT,last_name TEXT,contact_number TEXT,organization_id INTEGER,branch_code TEXT,branch_id INTEGER)");

        db.execSQL("CREATE TABLE IF NOT EXISTS stock_transfer_request_temp(product_name TEXT, product_item_code TEXT, product_uom TEXT, quantity REAL, bad_inventory REAL, price_with_tax REAL, price_without_tax REAL)");

        db.execSQL("CREATE TABLE IF NOT EXISTS cumulative_transaction_items(id INTEGER PRIMARY KEY AUTOINCREMENT,account_classification_id INTEGER,account_classification_code TEXT,account_code TEXT,branch_code TEXT,product_code TEXT,product_name TEXT,brand TEXT,product_family TEXT,principal TEXT,uom TEXT,price REAL,total REAL,month TEXT,transaction_date TEXT,item_type TEXT)");
        // id is TEXT UNIQUE and the table has no declared primary key, so it keeps a hidden rowid.
        db.execSQL("CREATE TABLE IF NOT EXISTS from_warehouses(id TEXT UNIQUE,user_id TEXT,warehouse_code TEXT, warehouse_id TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS to_warehouses(id TEXT UNIQUE,user_id TEXT,warehouse_code TEXT, warehouse_id TEXT)");
        // The flag columns are NOT NULL DEFAULT 0: leaving one out stores 0, and writing NULL
        // explicitly fails. request_id is UNIQUE. id is a plain INT and not a key.
        db.execSQL("CREATE TABLE IF NOT EXISTS str_requests(id INT, request_id TEXT UNIQUE, rst_number TEXT, document_number TEXT, requested_by TEXT, username_from TEXT, username_to TEXT, user_from TEXT, user_to TEXT, warehouse_from_code TEXT, warehouse_to_code TEXT, user_from_approved INTEGER NOT NULL DEFAULT 0, user_to_approved INTEGER NOT NULL DEFAULT 0, warehouse_from_product_updated INTEGER NOT NULL DEFAULT 0, warehouse_to_product_updated INTEGER NOT NULL DEFAULT 0, inventory_updated_in_device INTEGER NOT NULL DEFAULT 0, read_status INTEGER NOT NULL DEFAULT 0, ems_warehouse_to_van INTEGER NOT NULL DEFAULT 0, status INTEGER NOT NULL DEFAULT 0, datetime_requested TEXT)");
        // id is TEXT UNIQUE, and request_id is the link to str_requests. Nothing in the schema
        // enforces that link.
        db.execSQL("CREATE TABLE IF NOT EXISTS str_request_items(id TEXT UNIQUE, request_id TEXT, product_item_code TEXT, product_uom TEXT, requested_value REAL, supplied_value REAL)");
        // datetime_saved is NOT NULL DEFAULT 0, so a draft saved without a time reads 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS str_draft_requests(draft_request_id TEXT UNIQUE, pickup_date TEXT, next_loading_schedule TEXT, warehouse_code_from TEXT, warehouse_code_to TEXT, grand_total_w_tax REAL, datetime_saved INTEGER NOT NULL DEFAULT 0, uploaded TEXT)");
        // This table has no key, so one draft_request_id can have any number of item rows,
        // including repeats.
        db.execSQL("CREATE TABLE IF NOT EXISTS str_draft_request_items(draft_request_id TEXT, product_item_code TEXT, uom TEXT, requested_quantity REAL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS  account_receivable(online_id INTEGER PRIMARY KEY,account_number TEXT,branch_code TEXT,invoice_number TEXT,invoice_date TEXT, invoice_due_date TEXT ,amount_due DOUBLE,amount_payment_made DOUBLE,official_receipt_number TEXT,official_receipt_date TEXT )");

        // online_id is the rowid. uploaded defaults to 0. check_amount is TEXT, so ordering on it
        // is textual.
        db.execSQL("CREATE TABLE IF NOT EXISTS  ar_collection_checks(online_id INTEGER PRIMARY KEY,unique_id TEXT,account_code TEXT,ar_collection_unique_id TEXT, bank TEXT ,check_number TEXT,check_date TEXT,check_amount TEXT,company_id TEXT, uploaded INTEGER DEFAULT 0 )");

        db.execSQL("CREATE TABLE IF NOT EXISTS  ar_collection_deductions(online_id INTEGER PRIMARY KEY,unique_id TEXT,ar_collection_unique_id TEXT,ar_invoice_number TEXT, ar_official_receipt TEXT ,account_code TEXT,branch_code TEXT,deduction_type TEXT,document_name TEXT, document_number TEXT, document_date TEXT, value_applied DOUBLE, company_id TEXT, uploaded INTEGER DEFAULT 0 )");

        db.execSQL("CREATE TABLE IF NOT EXISTS  ar_collection_invoices(online_id INTEGER PRIMARY KEY,unique_id TEXT,ar_collection_unique_id TEXT,ar_official_receipt TEXT, ar_invoice_number TEXT, auto_invoice_number TEXT ,branch_code TEXT,branch_name TEXT,account_code TEXT,account_name TEXT, invoice_amount REAL, invoice_date TEXT, company_id TEXT, uploaded INTEGER DEFAULT 0 )");

        // amount_due and amount_payment are TEXT, while the cash, check and deduction totals are
        // DOUBLE.
        db.execSQL("CREATE TABLE IF NOT EXISTS  ar_collections(online_id INTEGER PRIMARY KEY,ar_unique_id TEXT,user_id TEXT,collector_name TEXT, account_name TEXT ,account_code TEXT,branch_name TEXT,branch_code TEXT,invoice_number TEXT,invoice_date TEXT,amount_due TEXT, amount_payment TEXT, total_cash_amount DOUBLE, total_check_amount DOUBLE, total_deduction_amount DOUBLE, auto_invoice_number TEXT, company_id TEXT, notes TEXT, remitted INTEGER DEFAULT 0, uploaded INTEGER DEFAULT 0 )");

        // The column list is built by concatenation with no separator between pieces, so every
        // fragment except the last must end with a comma. If the comma after "user_id INTEGER"
        // were dropped, the text would read "user_id INTEGERuser_name TEXT". SQLite would accept
        // that as one column, user_id, with a long type name, and the user_name column would
        // silently not exist.
        db.execSQL("CREATE TABLE IF NOT EXISTS return_from_trade_transactions(" +
                "id INTEGER PRIMARY KEY," +
                "visit_id TEXT," +
                "account_code TEXT," +
                "account_name TEXT," +
                "branch_code TEXT," +
                "branch_name TEXT," +
                "transaction_date TEXT," +
                "warehouse_code TEXT," +
                "warehouse_name TEXT," +
                "audience_name TEXT," +
                "audience_email TEXT," +
                "user_id INTEGER," +
                "user_name TEXT," +
                "company_id TEXT," +
                "has_change_product INTEGER," +
                "product_status INTEGER," +
                "product_out_doc_num TEXT," +
                "return_condition INTEGER," +
                "trade_product_count INTEGER," +
                "trade_product_total_value REAL," +
                "van_product_count INTEGER," +
                "van_product_total_value REAL," +
                "device_auto_generated_id TEXT," +
                "from_van_account_transaction INTEGER," +
                "van_account_transaction_id TEXT," +
                "van_account_transaction_auto_generated_invoice TEXT," +
                "uploaded INTEGER DEFAULT 0," +
                "var_collection_deducted INTEGER DEFAULT 0)");
        // The same concatenation rule applies here: each fragment ends in a comma except the last,
        // which closes the parenthesis.
        db.execSQL("CREATE TABLE IF NOT EXISTS return_from_trade_trade_products(id INTEGER PRIMARY KEY," +
                "return_from_trade_transaction_id INTEGER," +
                "trade_quantity REAL," +
                "product_item_code TEXT," +
                "price_with_tax REAL," +
                "price_without_tax REAL," +
                "product_name TEXT," +
                "uom TEXT," +
                "company_id TEXT," +
                "return_reason TEXT," +
                "good_product_count DOUBLE," +
                "bad_product_count DOUBLE," +
                "return_from_trade_auto_generated_id TEXT)");

        // Both this temp table and audit_report_temp are keyed by a local rowid.
        db.execSQL("CREATE TABLE IF NOT EXISTS audit_temp(id INTEGER PRIMARY KEY,product_item_code TEXT,uom TEXT,system_inventory REAL,actual_inventory REAL,system_uom_combine REAL,actual_uom_combine REAL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS audit_report_temp(id INTEGER PRIMARY KEY,product_name TEXT,product_item_code TEXT,uom TEXT,smallest_uom INTEGER,system_inventory REAL,actual_inventory REAL,system_inventory_combined REAL,actual_inventory_combined REAL,price_with_tax REAL,price_without_tax REAL,amount_with_tax REAL,amount_without_tax REAL)");

        db.execSQL("CREATE TABLE IF NOT EXISTS collection_expenses(online_id INTEGER PRIMARY KEY,unique_field TEXT)");

        //Survey
        db.execSQL("CREATE TABLE IF NOT EXISTS survey_forms(online_id INTEGER PRIMARY KEY,form_id TEXT,title TEXT,type TEXT,signature INTEGER,is_admin INTEGER,non_user_assignment INTEGER DEFAULT 0,validity_start TEXT,validity_end TEXT,position INTEGER)");
        // position is TEXT here, so ordering by it is textual: '10' comes before '2'.
        db.execSQL("CREATE TABLE IF NOT EXISTS survey_elements(online_id INTEGER PRIMARY KEY,form_id TEXT,type TEXT,question TEXT,content TEXT,position TEXT)");
        // image_count defaults to 0. id is AUTOINCREMENT and is not reused after a delete.
        db.execSQL("CREATE TABLE IF NOT EXISTS answered_forms_and_surveys(id INTEGER PRIMARY KEY AUTOINCREMENT,unique_id TEXT,type INTEGER,name TEXT,date_created TEXT,visit_id TEXT,account_name TEXT,account_code TEXT,branch_name TEXT,branch_code TEXT,session_id TEXT,audience_lname TEXT,audience_fname TEXT,audience_email TEXT,question TEXT,answers TEXT,image_count INTEGER DEFAULT 0,others_option TEXT)");

        //return_reason
        db.execSQL("CREATE TABLE IF NOT EXISTS return_reason(online_id INTEGER,company_id TEXT,reasons TEXT,active INTEGER,deleted INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS return_reason_condition(online_id INTEGER,return_reason_id INTEGER,company_id INTEGER,condition_duration TEXT,condition_amount TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS return_reason_assigned_per_account(online_id INTEGER,return_reason_id INTEGER,company_id INTEGER,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT)");
        // uploaded defaults to 0. online_id is not unique, so the same online_id can appear on
        // several rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS return_reason_applied(online_id INTEGER,return_reason_id INTEGER,return_reason_type TEXT,return_reason_name TEXT,return_reason_condition TEXT,return_reason_amount_computed DOUBLE,return_reason_product_computed_amount DOUBLE,branch_code TEXT,branch_name TEXT,account_code TEXT,account_name TEXT,company_id TEXT,return_reason_auto_generated_id TEXT,uploaded INTEGER DEFAULT 0)");

        db.execSQL("CREATE TABLE IF NOT EXISTS return_reason_brand_condition(online_id INTEGER,company_id TEXT,return_reason_id INTEGER,brand TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS return_reason_principal_condition(online_id INTEGER,company_id TEXT,return_reason_id INTEGER,principal TEXT)");
        // This temp table has no key. Products with the same code and uom can appear more than
        // once.
        db.execSQL("CREATE TABLE IF NOT EXISTS stock_returns_temp (product_item_code TEXT,uom TEXT,van_quantity DOUBLE,trade_quantity DOUBLE,price_with_tax DOUBLE,price_without_tax DOUBLE,return_reason TEXT,van_account_transaction_session TEXT,good_product DOUBLE,bad_product DOUBLE)");
        db.execSQL("CREATE TABLE IF NOT EXISTS return_from_trade_served_products(return_from_trade_transaction_id INTEGER,uom TEXT,product_name TEXT,product_item_code TEXT,deducted_quantity DOUBLE,equivalent_deducted_quantity DOUBLE,deducted_uom TEXT,return_from_trade_auto_generated_id TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS return_from_trade_van_products(return_from_trade_transaction_id INTEGER,van_quantity DOUBLE,product_item_code TEXT,product_name TEXT,price_with_tax DOUBLE,price_without_tax DOUBLE,uom TEXT,company_id TEXT,return_from_trade_auto_generated_id TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS user_details(id INTEGER PRIMARY KEY,token TEXT,token_expiration_gmt TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS general_settings(online_id INTEGER PRIMARY KEY,company_id TEXT,group_id TEXT,settings TEXT,value INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS rescheduled_branches_requests(id INTEGER PRIMARY KEY,unique_id TEXT,branch_name TEXT,branch_id TEXT,branch_code TEXT,scheduled_id TEXT,time TEXT,scheduled_date TEXT,reason TEXT,request_date TEXT,request_time TEXT,is_uploaded INTEGER,created TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS str_suggested_load(item_code TEXT, suggested_load_in_smallest REAL, avg_last_visit_in_smallest REAL, next_load_schedule TEXT, date_time_inserted TEXT)");

        // Expenses Module
        db.execSQL("CREATE TABLE IF NOT EXISTS revolving_funds(online_id INTEGER PRIMARY KEY,user_name TEXT,amount DOUBLE,company_id TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS expenses(online_id INTEGER PRIMARY KEY,name TEXT,description TEXT,accounting_classification TEXT,accounting_code TEXT)");
        // id is INTEGER UNIQUE, not the primary key. It is not filled automatically and may be
        // NULL on several rows. uploaded defaults to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS user_expenses(id INTEGER UNIQUE, user_expense_unique_id TEXT, mileage_unique_id TEXT, user_id TEXT, user_name TEXT, expense_name TEXT, description REAL, vendor TEXT, date TEXT, amount DOUBLE, or_number TEXT, or_date TEXT, payment_type TEXT, gas_liter_amount DOUBLE, company_id TEXT, datetime TEXT, location TEXT, uploaded INTEGER DEFAULT 0)");
        // As in user_expenses, id is UNIQUE but not the rowid. uploaded defaults to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS user_refunds(id INTEGER UNIQUE, user_id TEXT, user_name TEXT, amount_reimburse DOUBLE, amount_received DOUBLE, payment_type REAL, reimbursement_number TEXT, date TEXT, company_id TEXT, uploaded INTEGER DEFAULT 0)");
        // The notes_title_INDEX further down is built on table notes_title, column online_id. This
        // statement must create that table first.
        db.execSQL(NotesTitleTable.SQL_CREATE_TABLE);

        db.execSQL("CREATE TABLE IF NOT EXISTS plan_branch_target_tomorrow(branch_code TEXT,branch_name TEXT,target DOUBLE,datetime_set TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS van_account_transaction_not_ordered_items(van_account_transaction_online_id INTEGER, product_item_code TEXT, uom TEXT, inventory_in_smallest_uom REAL, transaction_id TEXT, auto_invoice_number TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS assigned_teams(online_id INTEGER PRIMARY KEY,leader_id INTEGER,team_name INTEGER UNIQUE,team_code TEXT,mobile_number TEXT,members TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS assigned_user_member(online_id INTEGER PRIMARY KEY,first_name TEXT,middle_name TEXT,last_name TEXT,member_mobile_number TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS subordinate_location(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER,latitude TEXT,longitude TEXT,timestamp TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS delete_scheduled_branch_requests(id INTEGER PRIMARY KEY,unique_id TEXT,branch_code TEXT,branch_name TEXT,branch_id TEXT,scheduled_id TEXT,time TEXT,scheduled_date TEXT,reason TEXT,is_uploaded INTEGER,created TEXT)");
        // function_name and page_id are each unique on their own: two rows cannot share a
        // function_name, and they cannot share a page_id either.
        db.execSQL("CREATE TABLE IF NOT EXISTS e_learning_links (id INTEGER PRIMARY KEY,function_name TEXT UNIQUE,page_id INTEGER UNIQUE)");
        db.execSQL("CREATE TABLE IF NOT EXISTS multiple_account_pricing_schemes(online_id INTEGER,pricing_scheme_name TEXT,pricing_scheme_code TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS multiple_account_pricing_assignments(id INTEGER PRIMARY KEY AUTOINCREMENT,pricing_scheme_id INTEGER,account_code TEXT,branch_code TEXT)");
        // The rowid column of this table is named products. It is AUTOINCREMENT, so its values are
        // not reused.
        db.execSQL("CREATE TABLE IF NOT EXISTS multiple_account_pricing_products(products INTEGER PRIMARY KEY AUTOINCREMENT,pricing_scheme_id INTEGER,product_code TEXT,product_uom TEXT,list_price_with_tax REAL,list_price_without_tax REAL)");

        db.execSQL("CREATE TABLE IF NOT EXISTS product_status_reason (return_from_trade_auto_generated_id TEXT,item_code TEXT,uom TEXT,return_reason_id TEXT,status TEXT,reason TEXT,quantity DOUBLE)");
        // AUTOINCREMENT id. The other columns carry no uniqueness.
        db.execSQL("CREATE TABLE IF NOT EXISTS product_status_reason_temp (id INTEGER PRIMARY KEY AUTOINCREMENT,item_code TEXT,uom TEXT,status TEXT,return_reason_id TEXT,reason TEXT,quantity DOUBLE)");

        db.execSQL("CREATE TABLE IF NOT EXISTS  van_account_transaction_edit_requests(online_id INTEGER PRIMARY KEY,request_by_user_id INTEGER,request_by_user_name TEXT,request_by_first_name TEXT, request_by_last_name TEXT ,request_to_user_id INTEGER,request_to_user_name TEXT,van_account_transaction_id INTEGER,customer_name TEXT,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,transaction_date TEXT,po_number TEXT,sales_invoice_number TEXT,auto_invoice_number TEXT,grand_total_with_tax TEXT,approve INTEGER )");

        // The NOT NULL columns must all be supplied on insert, otherwise the insert fails.
        // is_uploaded defaults to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS price_monitoring_report_information (id INTEGER PRIMARY KEY,online_id INTEGER,system_id STRING TEXT NOT NULL,account_name TEXT NOT NULL,account_code TEXT NOT NULL,branch_name TEXT NOT NULL,branch_code TEXT NOT NULL,datetime_created TEXT NOT NULL,is_uploaded INTEGER DEFAULT 0,visit_id TEXT,company_id TEXT NOT NULL)");
        // product_name, product_item_code, product_uom, company_id and created_datetime are NOT
        // NULL. Barcode and prices may be left out.
        db.execSQL("CREATE TABLE IF NOT EXISTS price_monitoring_own_products (id INTEGER PRIMARY KEY,online_report_information_id INTEGER,price_monitoring_report_information_id INTEGER,product_name TEXT NOT NULL,product_item_code TEXT NOT NULL,product_barcode TEXT,product_uom TEXT NOT NULL,suggested_retail_price DOUBLE,actual_retail_price DOUBLE,company_id TEXT NOT NULL,created_datetime TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS price_monitoring_competitor_products (id INTEGER PRIMARY KEY,online_report_information_id INTEGER,price_monitoring_report_information_id INTEGER,product_name TEXT NOT NULL,product_item_code TEXT NOT NULL,product_barcode TEXT,product_uom TEXT NOT NULL,actual_retail_price DOUBLE,company_id TEXT NOT NULL,created_datetime TEXT NOT NULL)");

        // online_id is the rowid. Name, item code and company_id are required.
        db.execSQL("CREATE TABLE IF NOT EXISTS downloaded_competitor_products (online_id INTEGER PRIMARY KEY,product_name TEXT NOT NULL,product_item_code TEXT NOT NULL,product_barcode TEXT,company_id TEXT NOT NULL)");
        // unit_of_measure and competitor_product_itemcode are required. price may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS downloaded_competitor_product_uoms (online_id INTEGER PRIMARY KEY,unit_of_measure TEXT NOT NULL,price DOUBLE,competitor_product_id INTEGER,competitor_product_itemcode TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS price_monitoring_own_products_temp (id INTEGER PRIMARY KEY,price_monitoring_report_information_id INTEGER,product_name TEXT NOT NULL,product_item_code TEXT NOT NULL,product_barcode TEXT,product_uom TEXT NOT NULL,suggested_retail_price DOUBLE,actual_retail_price DOUBLE,company_id TEXT NOT NULL,auto_input INTEGER,created_datetime TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS price_monitoring_competitor_products_temp (id INTEGER PRIMARY KEY,price_monitoring_report_information_id INTEGER,product_name TEXT NOT NULL,product_item_code TEXT NOT NULL,product_barcode TEXT,product_uom TEXT NOT NULL,actual_retail_price DOUBLE,company_id TEXT NOT NULL,auto_input INTEGER,created_datetime TEXT NOT NULL)");

        // is_uploaded defaults to 0. This table has no key, so the same step can be stored more
        // than once for a session.
        db.execSQL("CREATE TABLE IF NOT EXISTS field_coaching_operational_process_step_scores(session_system_id TEXT,operational_process_steps_id INTEGER,operational_process_id INTEGER,operational_process_name TEXT,operational_process_type INTEGER,name TEXT,description TEXT,step_number INTEGER,section_link INTEGER,multiple_section_link TEXT,score REAL,perfect_score REAL,notes TEXT,account_id INTEGER,branch_id INTEGER,audience_id INTEGER,visit_number TEXT,session_number TEXT,date_done TEXT,time_done TEXT,is_uploaded INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS field_coaching_operational_process_step_scores_temp(operational_process_steps_id INTEGER,operational_process_id INTEGER,operational_process_name TEXT,operational_process_type INTEGER,name TEXT,description INTEGER,step_number INTEGER,section_link INTEGER,multiple_section_link TEXT,is_selected INTEGER,score REAL,perfect_score REAL,notes TEXT,account_id INTEGER,branch_id INTEGER,audience_id INTEGER,visit_number TEXT,session_number TEXT,date_done TEXT,time_done TEXT)");
        // This table has no key. session_system_id is not unique, so one session can appear on
        // several rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS field_coaching_sessions(session_system_id TEXT,account_id INTEGER,account_code TEXT,account_name TEXT,branch_id INTEGER,branch_code TEXT,branch_name TEXT,leader_user_id INTEGER,leader_user_name TEXT,leader_full_name TEXT,member_user_id INTEGER,member_user_name TEXT,member_full_name TEXT,session_started TEXT,session_stopped TEXT,is_uploaded INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS field_coaching_operational_process_info(session_system_id TEXT,operational_process_id INTEGER,name TEXT,type INTEGER,total_score REAL,max_score REAL,account_id INTEGER,account_name TEXT,branch_id INTEGER,branch_name TEXT,visit_number TEXT,created TEXT,is_uploaded INTEGER DEFAULT 0)");

        // non_user_assignment defaults to 0. online_id is not unique here.
        db.execSQL("CREATE TABLE IF NOT EXISTS websites(online_id INTEGER,company_id TEXT,url TEXT,name TEXT,non_user_assignment INTEGER DEFAULT 0,is_admin INTEGER,validity_start TEXT,validity_end TEXT,position INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS field_coaching_member_operational_processes_temp(online_id TEXT,name TEXT,type TEXT)");

        // auto_generated_id TEXT PRIMARY KEY is not a rowid alias. SQLite lets such a key hold
        // NULL unless NOT NULL is declared. uploaded defaults to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS field_coaching_information_custom_form_reports(auto_generated_id TEXT PRIMARY KEY,session_auto_generated_id TEXT,group_name TEXT,selected_user_id INTEGER,selected_username TEXT,selected_user_fullname TEXT,coach_user_id INTEGER,coach_username TEXT,coach_fullname TEXT,account_name TEXT,account_code TEXT,branch_name TEXT,branch_code TEXT,date_created TEXT,company_id TEXT,session_started TEXT,session_ended TEXT,form_title TEXT,form_id INTEGER,uploaded INTEGER DEFAULT 0)");
        // rating defaults to -1, so an element stored without a rating reads -1 and not 0 or NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS field_coaching_custom_form_element_reports(question TEXT,field_coaching_custom_form_report_auto_generated_id TEXT,custom_form_id INTEGER,question_id INTEGER,max_rating REAL,rating REAL DEFAULT -1,note TEXT,company_id TEXT,created TEXT,modified TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS field_coaching_custom_form_element_reports_temp(question TEXT,field_coaching_custom_form_report_auto_generated_id TEXT,custom_form_id INTEGER,question_id INTEGER,max_rating REAL,rating REAL DEFAULT -1,note TEXT,company_id TEXT,created TEXT,modified TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS field_coaching_forms(online_id INTEGER PRIMARY KEY,title TEXT,company_id TEXT,deleted_status INTEGER,date_created TEXT,date_modified TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS field_coaching_elements(online_id INTEGER PRIMARY KEY,form_id INTEGER,content TEXT,maximum_rating INTEGER,sequence_number INTEGER,deleted_status INTEGER,date_created TEXT,date_modified TEXT)");

        // Each (online_id, product_code) pair is allowed once.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS actual_invoice_items_INDEX ON actual_invoice_items(online_id,product_code)");
        // This allows one row per system_id, item_code and unit. Inserting the same three values
        // again fails, unless the insert uses a REPLACE policy. REPLACE deletes the old row and
        // inserts a new one, and because id is AUTOINCREMENT the replacement gets a new id. For
        // example, an item stored as id 7 comes back as id 12 after it is replaced, if 11 was the
        // highest id issued so far. If any of the three values is NULL, the row never clashes.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS booking_account_order_items_INDEX ON booking_account_order_items(system_id,item_code,unit)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_account_classifications_applied_INDEX ON discounts_account_classifications_applied(id,discount_code)");
        // This index is not unique. It only speeds up lookups that lead with the discount id, and
        // duplicates are allowed.
        db.execSQL("CREATE  INDEX IF NOT EXISTS discounts_first_time_purchase_applied_INDEX ON discounts_first_time_purchase_applied(client_account_first_time_purchase_discount_id,product_code,uom)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_account_classification_conditions_INDEX ON discounts_account_classification_conditions(online_id,discount_code)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_branch_conditions_INDEX ON discounts_branch_conditions(online_id,discount_code)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_brand_conditions_INDEX ON discounts_brand_conditions(online_id,discount_code)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_product_family_conditions_INDEX ON discounts_product_family_conditions(online_id,discount_code)");
        // Uniqueness here covers three columns, so the same online_id and discount_code can recur
        // with a different account_code.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_client_account_conditions_INDEX ON discounts_client_account_conditions(online_id,account_code,discount_code)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_principal_conditions_INDEX ON discounts_principal_conditions(online_id,discount_code)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_product_conditions_INDEX ON discounts_product_conditions(online_id,discount_code)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_INDEX ON discounts(online_id,code)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discount_first_time_purchase_items_INDEX ON discount_first_time_purchase_items(online_id,discount_code)");

        db.execSQL("CREATE  INDEX IF NOT EXISTS multiple_account_pricing_products_INDEX ON multiple_account_pricing_products(products,product_code,product_uom)");
        // This index is not unique. It serves lookups by online_id and item_code.
        db.execSQL("CREATE  INDEX IF NOT EXISTS products_INDEX ON products(online_id,item_code)");
        // Each online_id, item_code and unit_of_measure combination appears at most once.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS product_uoms_INDEX ON product_uoms(online_id,item_code,unit_of_measure)");

        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS account_classifications_INDEX ON account_classifications(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS account_receivable_INDEX ON account_receivable(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS actual_invoices_INDEX ON actual_invoices(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS answered_forms_and_surveys_INDEX ON answered_forms_and_surveys(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS ar_collection_checks_INDEX ON ar_collection_checks(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS ar_collection_deductions_INDEX ON ar_collection_deductions(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS ar_collection_invoices_INDEX ON ar_collection_invoices(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS ar_collections_INDEX ON ar_collections(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS assigned_teams_INDEX ON assigned_teams(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS assigned_user_member_INDEX ON assigned_user_member(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS audiences_INDEX ON audiences(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS audit_report_temp_INDEX ON audit_report_temp(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS audit_temp_INDEX ON audit_temp(id)");
        // The index name is checked by IF NOT EXISTS. If an index of that name already exists,
        // this statement leaves it unchanged, whatever its columns.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS branches_INDEX ON branches(online_id,code,name)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS brands_INDEX ON brands(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discount_first_time_purchase_client_account_INDEX ON discount_first_time_purchase_client_account(online_id)");

        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS client_accounts_INDEX ON client_accounts(online_id,code)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS contents_INDEX ON contents(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS cumulative_transaction_items_INDEX ON cumulative_transaction_items(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS custom_inventory_location_INDEX ON custom_inventory_location(row_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_account_classifications_INDEX ON deals_account_classifications(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_accounts_INDEX ON deals_accounts(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_applied_products_INDEX ON deals_applied_products(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_applied_rewards_INDEX ON deals_applied_rewards(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_applied_INDEX ON deals_applied(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_branches_INDEX ON deals_branches(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_conditions_INDEX ON deals_conditions(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_group_conditions_INDEX ON deals_group_conditions(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_group_rewards_INDEX ON deals_group_rewards(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_rewards_INDEX ON deals_rewards(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_INDEX ON deals(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_users_INDEX ON deals_users(online_id)");

        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS delete_scheduled_branch_requests_INDEX ON delete_scheduled_branch_requests(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_accounts_applied_INDEX ON discounts_accounts_applied(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_branches_applied_INDEX ON discounts_branches_applied(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_brands_applied_INDEX ON discounts_brands_applied(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_product_family_applied_INDEX ON discounts_product_family_applied(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_principals_applied_INDEX ON discounts_principals_applied(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_products_applied_INDEX ON discounts_products_applied(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS document_sequence_items_INDEX ON document_sequence_items(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS document_sequences_INDEX ON document_sequences(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS downloaded_competitor_products_INDEX ON downloaded_competitor_products(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS downloaded_competitor_product_uoms_INDEX ON downloaded_competitor_product_uoms(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS e_learning_links_INDEX ON e_learning_links(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS engagement_logs_INDEX ON engagement_logs(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS renbedor_function_assignments_INDEX ON renbedor_function_assignments(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS expenses_INDEX ON expenses(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_coaching_member_operational_processes_temp_INDEX ON field_coaching_member_operational_processes_temp(online_id)");

        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS competitor_saves_INDEX ON competitor_saves(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS image_saves_INDEX ON image_saves(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS kpi_saves_INDEX ON kpi_saves(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS market_activity_saves_INDEX ON market_activity_saves(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS product_group_saves_INDEX ON product_group_saves(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS product_saves_INDEX ON product_saves(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS fdc_saves_INDEX ON fdc_saves(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_coaching_elements_INDEX ON field_coaching_elements(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_coaching_forms_INDEX ON field_coaching_forms(online_id)");

        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_answered_form_elements_INDEX ON field_execution_answered_form_elements(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_answered_form_element_standards_INDEX ON field_execution_answered_form_element_standards(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_answered_forms_INDEX ON field_execution_answered_forms(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_answered_text_element_standards_INDEX ON field_execution_answered_text_element_standards(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_element_conditions_INDEX ON field_execution_element_conditions(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_elements_INDEX ON field_execution_elements(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_form_by_account_classifications_INDEX ON field_execution_form_by_account_classifications(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_by_accounts_INDEX ON field_execution_by_accounts(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_by_branches_INDEX ON field_execution_by_branches(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_by_product_groups_INDEX ON field_execution_by_product_groups(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_by_teams_INDEX ON field_execution_by_teams(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_by_user_groups_INDEX ON field_execution_by_user_groups(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_by_users_INDEX ON field_execution_by_users(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_forms_INDEX ON field_execution_forms(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_images_INDEX ON field_execution_images(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_notes_INDEX ON field_execution_notes(id)");
        // online_id is TEXT here, so uniqueness compares text. '01' and '1' count as different
        // values.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_standards_INDEX ON field_execution_standards(online_id)");

        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discount_first_time_purchase_INDEX ON discount_first_time_purchase(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS from_warehouses_INDEX ON from_warehouses(id)");
        // online_id is not a key in this table. This index is what makes it unique, and NULL
        // values may repeat.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS function_custom_columns_table_INDEX ON function_custom_columns_table(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS general_settings_INDEX ON general_settings(online_id)");
        // online_id is unique, but rows still without one (NULL) do not clash with each other.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS inventory_count_adjustment_after_items_INDEX ON inventory_count_adjustment_after_items(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS inventory_count_items_INDEX ON inventory_count_items(id)");

        db.execSQL("CREATE INDEX IF NOT EXISTS inventory_count_items2_INDEX ON inventory_count_items(inventory_count_info_unique_id, product_item_code, uom)");

        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS product_date_expirations_after_adjustment_INDEX ON product_date_expirations_after_adjustment(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS product_date_expirations_before_adjustment_INDEX ON product_date_expirations_before_adjustment(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS product_date_manufactured_INDEX ON product_date_manufactured(id)");

        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS kpi_INDEX ON kpi(kpi_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS location_group_INDEX ON location_group(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS locations_INDEX ON locations(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS market_activity_INDEX ON market_activity(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS market_competitors_INDEX ON market_competitors(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS multiple_account_pricing_assignments_INDEX ON multiple_account_pricing_assignments(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS must_carry_product_items_INDEX ON must_carry_product_items(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS must_carry_products_INDEX ON must_carry_products(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS no_order_inputs_INDEX ON no_order_inputs(id)");
        // This depends on the table created from NoOrderReasonsTable.SQL_CREATE_TABLE above.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS no_order_reasons_INDEX ON no_order_reasons(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS notes_and_tasks_INDEX ON notes_and_tasks(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS notes_INDEX ON notes(id)");
        // This depends on the table created from NotesTitleTable.SQL_CREATE_TABLE above.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS notes_title_INDEX ON notes_title(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS operational_processes_INDEX ON operational_processes(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS operational_process_locks_INDEX ON operational_process_locks(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS operational_process_logs_INDEX ON operational_process_logs(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS operational_process_logs_temp_INDEX ON operational_process_logs_temp(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS operational_process_steps_INDEX ON operational_process_steps(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS ota_INDEX ON ota(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS pg_products_INDEX ON pg_products(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS plan_settings_INDEX ON plan_settings(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS price_monitoring_competitor_products_INDEX ON price_monitoring_competitor_products(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS price_monitoring_competitor_products_temp_INDEX ON price_monitoring_competitor_products_temp(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS price_monitoring_own_products_INDEX ON price_monitoring_own_products(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS price_monitoring_own_products_temp_INDEX ON price_monitoring_own_products_temp(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS price_monitoring_report_information_INDEX ON price_monitoring_report_information(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS product_groups_INDEX ON product_groups(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS products_active_inactive_per_branches_INDEX ON products_active_inactive_per_branches(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS products_carried_per_branches_INDEX ON products_carried_per_branches(online_id)");

        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS product_status_reason_temp_INDEX ON product_status_reason_temp(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS quick_map_fields_INDEX ON quick_map_fields(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS quick_map_forms_INDEX ON quick_map_forms(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS quick_map_locations_INDEX ON quick_map_locations(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS quick_map_potential_accounts_INDEX ON quick_map_potential_accounts(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS quickmap_table_INDEX ON quickmap_table(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS rescheduled_branches_requests_INDEX ON rescheduled_branches_requests(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS return_from_trade_trade_products_INDEX ON return_from_trade_trade_products(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS return_from_trade_transactions_INDEX ON return_from_trade_transactions(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS revolving_funds_INDEX ON revolving_funds(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS sales_target_settings_INDEX ON sales_target_settings(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS sales_targets_INDEX ON sales_targets(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS scheduled_branches_INDEX ON scheduled_branches(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS scheduled_branches_requests_INDEX ON scheduled_branches_requests(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS selling_days_table_INDEX ON selling_days_table(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS str_draft_requests_INDEX ON str_draft_requests(draft_request_id)");
        // One row per request_id, the same rule the UNIQUE column in the CREATE already enforces.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS str_requests_INDEX ON str_requests(request_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS str_request_items_INDEX ON str_request_items(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS subordinate_location_INDEX ON subordinate_location(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS survey_elements_INDEX ON survey_elements(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS survey_forms_INDEX ON survey_forms(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS sync_function_logs_INDEX ON sync_function_logs(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS sync_logs_INDEX ON sync_logs(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS take_picture_image_saves_INDEX ON take_picture_image_saves(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS tasks_INDEX ON tasks(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS to_warehouses_INDEX ON to_warehouses(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS uom_conversions_INDEX ON uom_conversions(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS user_action_logs_INDEX ON user_action_logs(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS user_details_INDEX ON user_details(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS user_expenses_INDEX ON user_expenses(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS user_refunds_INDEX ON user_refunds(id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS van_account_collections_INDEX ON van_account_collections(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS van_account_transaction_edit_requests_INDEX ON van_account_transaction_edit_requests(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS var_collection_checks_INDEX ON var_collection_checks(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS var_collection_deductions_INDEX ON var_collection_deductions(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS var_collection_invoices_INDEX ON var_collection_invoices(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS var_collections_INDEX ON var_collections(online_id)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS visit_location_logs_INDEX ON visit_location_logs(online_id)");
        // This allows one row per product_item_code, even though unit_of_measure is also stored. A
        // second row for the same item code in another unit is rejected.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS warehouse_products_INDEX ON warehouse_products(product_item_code)");

        db.execSQL("CREATE TABLE IF NOT EXISTS firebase_received_notifications(id INTEGER PRIMARY KEY AUTOINCREMENT,notification_title TEXT,notification_body TEXT,datetime_received TEXT)");
        // unique_id is UNIQUE, and NULLs are exempt. upload_stat defaults to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS shelf_management_info(unique_id TEXT UNIQUE,visit_number TEXT,username TEXT,client_account_code TEXT,client_account_name TEXT,branch_code TEXT,branch_name TEXT,notes TEXT,category TEXT,total_category_measurement DOUBLE,total_category_line_count INTEGER,total_brand_percentage REAL,total_brand_line_count INTEGER,image_name TEXT,latitude TEXT,longitude TEXT,image_date TEXT,timestamp TEXT,upload_stat INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS shelf_management_brands(info_unique_id TEXT,category TEXT,brand TEXT,total_line_count INTEGER,total_percentage REAL,total_measurement_sum REAL,measurement TEXT,brand_source INTEGER,color TEXT)");

        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS shelf_management_info_INDEX ON shelf_management_info(unique_id)");
        // This allows one brand row per header unique_id and brand name.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS shelf_management_brands_INDEX ON shelf_management_brands(info_unique_id,brand)");

        db.execSQL("CREATE TABLE IF NOT EXISTS csv_sales_order_form(online_id INTEGER PRIMARY KEY,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,po_number TEXT,delivery_date TEXT,booked_date TEXT,customer_name TEXT,customer_contact TEXT,notes TEXT,system_id TEXT,ems_user_id INTEGER,ems_user_name TEXT,total_with_tax DOUBLE,total_without_tax DOUBLE,company_id TEXT,picked INTEGER,ok_for_picking INTEGER,priority INTEGER,invoice_number TEXT,order_status TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS csv_sales_order_form_INDEX ON csv_sales_order_form(online_id)");
        db.execSQL("CREATE TABLE IF NOT EXISTS csv_sales_order_form_items(online_id INTEGER PRIMARY KEY,po_number TEXT,item_code TEXT,product_name TEXT,uom TEXT,price_with_tax DOUBLE,price_without_tax DOUBLE,no_of_order DOUBLE,stock_availability INTEGER,stock_weight INTEGER,system_id TEXT,subtotal_with_tax DOUBLE,subtotal_without_tax DOUBLE)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS csv_sales_order_form_items_INDEX ON csv_sales_order_form_items(online_id)");

        // Salesman Discounts Applied
        db.execSQL("CREATE TABLE IF NOT EXISTS discounts_salesman_applied(id INTEGER PRIMARY KEY,transaction_id TEXT,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,discount_code TEXT,value_before_discount REAL,value_after_discount REAL,sequence_number INTEGER,uom TEXT,quantity_condition REAL,discount_value REAL,uploaded INTEGER DEFAULT 0,transaction_type TEXT)");

        // User Settings
        db.execSQL("CREATE TABLE IF NOT EXISTS user_settings(online_id INTEGER,user_id INTEGER,company_id INTEGER,function_name TEXT UNIQUE,value TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS promo_tags(online_id INTEGER PRIMARY KEY,product_name TEXT,product_code TEXT,type_of_promotion TEXT,description TEXT,classification_id INTEGER,classification_code TEXT,validity_start TEXT,validity_end TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS promo_tags_INDEX ON promo_tags(online_id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS share_of_shelf_categories(info_unique_id TEXT,name TEXT,total_number_of_facings INTEGER DEFAULT 0,actual_number_of_facings INTEGER DEFAULT 0,score_percentage REAL)");
        // This allows one category row per header unique_id and category name. Both facing counts
        // default to 0.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS share_of_shelf_categories_INDEX ON share_of_shelf_categories(info_unique_id,name)");
        db.execSQL("CREATE TABLE IF NOT EXISTS share_of_shelf_info(unique_id TEXT UNIQUE,visit_number TEXT,username TEXT,client_account_code TEXT,client_account_name TEXT,branch_code TEXT,branch_name TEXT,average_score_percentage REAL,timestamp TEXT,upload_stat INTEGER DEFAULT 0)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS share_of_shelf_info_INDEX ON share_of_shelf_info(unique_id)");

        // Field Process
        db.execSQL("CREATE TABLE IF NOT EXISTS field_process_forms(online_id INTEGER PRIMARY KEY,title TEXT,company_id TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_process_forms_INDEX ON field_process_forms(online_id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS field_process_elements(online_id INTEGER PRIMARY KEY,form_id INTEGER,content TEXT,maximum_rating INTEGER,sequence_number INTEGER)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_process_elements_INDEX ON field_process_elements(online_id)");

        // uploaded is TEXT with DEFAULT 0, so an omitted value is stored as the text '0'.
        db.execSQL("CREATE TABLE IF NOT EXISTS field_process_report(id INTEGER PRIMARY KEY AUTOINCREMENT, auto_generated_id TEXT,first_name TEXT,middle_name TEXT,last_name TEXT,account_name TEXT,account_code TEXT,branch_name TEXT,branch_code TEXT,audience_account_code TEXT,audience_account_name TEXT,audience_branch_code TEXT,audience_branch_name TEXT,date_created TEXT,datetime_start TEXT,datetime_end TEXT,uploaded TEXT DEFAULT 0)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_process_report_INDEX ON field_process_report(id)");
        db.execSQL("CREATE TABLE IF NOT EXISTS field_process_report_form(id INTEGER PRIMARY KEY AUTOINCREMENT, fp_report_auto_generated_id TEXT,form_id INTEGER,form_title TEXT,other_observations TEXT,datetime TEXT,uploaded INTEGER DEFAULT 0)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_process_report_form_INDEX ON field_process_report_form(id)");
        // rating defaults to -1 when not supplied.
        db.execSQL("CREATE TABLE IF NOT EXISTS field_process_report_elements(id INTEGER PRIMARY KEY AUTOINCREMENT, fp_report_auto_generated_id TEXT,form_id INTEGER,question_id INTEGER,question TEXT,max_rating REAL,rating REAL DEFAULT -1,notes TEXT,date_score_added TEXT,filename TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_process_report_elements_INDEX ON field_process_report_elements(id)");

        // One row per transaction_id and auto_generated_invoice pair. The same transaction_id may
        // appear again with a different invoice, and a NULL in either column exempts the row.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS van_account_transactions_INDEX ON van_account_transactions(transaction_id, auto_generated_invoice)");
        // One order header per system_id. Rows with system_id NULL are exempt.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS booking_account_order_informations_INDEX ON booking_account_order_informations(system_id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS aging_report(online_id INTEGER PRIMARY KEY,unique_id TEXT,account_code TEXT,account_name TEXT,current DOUBLE,amount_1_30 DOUBLE,amount_31_60 DOUBLE,amount_61_90 DOUBLE,amount_91_over DOUBLE,total_ar_amount DOUBLE,available_credit_line DOUBLE,payment_terms_code TEXT,no_of_days_payment_terms INTEGER,tax_rate DOUBLE,no_bounce_check INTEGER,oldest_ar INTEGER)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS aging_report_INDEX ON aging_report(online_id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS aging_report_remarks(id INTEGER PRIMARY KEY AUTOINCREMENT,aging_unique_id TEXT,selected_aging TEXT,reason TEXT,remarks TEXT,uploaded INTEGER DEFAULT 0)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS aging_report_remarks_INDEX ON aging_report_remarks(id)");

        // uploaded defaults to 0, and id is the local rowid.
        db.execSQL("CREATE TABLE IF NOT EXISTS mileage_tracking(id INTEGER PRIMARY KEY, mileage_unique_id TEXT, user_id TEXT, user_name TEXT, start_of_day_kilometer DOUBLE, end_of_day_kilometer DOUBLE, total_kilometer DOUBLE, start_date TEXT, end_date TEXT, plate_number TEXT, company_id TEXT,uploaded INTEGER DEFAULT 0)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS mileage_tracking_INDEX ON mileage_tracking(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS user_expenses_temp(id INTEGER UNIQUE, user_expense_unique_id TEXT, user_id TEXT, user_name TEXT, expense_name TEXT, description REAL, vendor TEXT, date TEXT, amount DOUBLE, or_number TEXT, or_date TEXT, payment_type TEXT, gas_liter_amount DOUBLE, company_id TEXT, uploaded INTEGER DEFAULT 0)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS user_expenses_temp_INDEX ON user_expenses_temp(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS assigned_call_types(id INTEGER PRIMARY KEY, unique_call_type TEXT,company_id INTEGER,schedule_reference_id TEXT,call_type_name TEXT,editor_user TEXT,deleted_status INTEGER)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS assigned_call_types_INDEX ON assigned_call_types(id)");
        db.execSQL("CREATE TABLE IF NOT EXISTS call_types(id INTEGER PRIMARY KEY, unique_call_type TEXT, call_type_name TEXT, description TEXT, company_id INTEGER, deleted_status INTEGER)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS call_types_INDEX ON call_types(id)");
        db.execSQL("CREATE TABLE IF NOT EXISTS assigned_call_types_requests(id INTEGER PRIMARY KEY,unique_id TEXT,unique_call_type TEXT,call_type_name TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS assigned_call_types_requests_INDEX ON assigned_call_types_requests(id)");

        // This must run after the CREATE for booking_account_order_informations, because addColumn
        // needs the table to exist. po_cancel_date is not in that CREATE statement, so this call
        // appends it as the last column. count_sheet_number is already declared there, so the next
        // call finds it and changes nothing.
        addColumn("booking_account_order_informations", "po_cancel_date", "TEXT", db);
        addColumn("booking_account_order_informations", "count_sheet_number", "TEXT", db);

        db.execSQL("CREATE TABLE IF NOT EXISTS product_deals(online_id INTEGER PRIMARY KEY,code TEXT,company_id TEXT,name TEXT,minimum_purchase DOUBLE,maximum_purchase DOUBLE,condition_apply TEXT,rewards_apply TEXT,rewards_value DOUBLE)");
        db.execSQL("CREATE TABLE IF NOT EXISTS product_deal_brand_condition(online_id INTEGER PRIMARY KEY,deal_code TEXT,brand_id TEXT,brand_name TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS product_deal_brand_rewards(online_id INTEGER PRIMARY KEY,deal_code TEXT,brand_id TEXT,brand_name TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS product_deals_applied(id INTEGER PRIMARY KEY,product_deals_id INTEGER,product_deals_code TEXT,product_deals_name TEXT,transaction_id TEXT,visit_id TEXT,branch_id INTEGER,branch_code TEXT,branch_name TEXT,account_id INTEGER,account_code TEXT,account_name TEXT,date_received TEXT,user_id INTEGER,applied_from INTEGER,applied_unique_id TEXT,online_id INTEGER,uploaded INTEGER DEFAULT 0)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS product_deals_applied_INDEX ON product_deals_applied(id)");
        // uploaded defaults to 0. Prices are stored as TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS product_deals_applied_products(id INTEGER PRIMARY KEY,online_id INTEGER,applied_product_deal_unique_id TEXT,transaction_id TEXT,visit_id TEXT,product_deals_code TEXT,product_code TEXT,product_name TEXT,quantity INTEGER,uom TEXT,price_with_tax TEXT,price_without_tax TEXT,uploaded INTEGER DEFAULT 0)");
        // The unique index is on online_id, not on id. Rows with online_id NULL may repeat.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS product_deals_applied_products_INDEX ON product_deals_applied_products(online_id)");

        // plate_number is already declared in the mileage_tracking CREATE above, so addColumn
        // finds it and leaves the table as it is.
        addColumn("mileage_tracking", "plate_number", "TEXT", db);

        db.execSQL("CREATE TABLE IF NOT EXISTS products_active_inactives(online_id INTEGER PRIMARY KEY,product_code TEXT,active INTEGER,user_id INTEGER,company_id TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS products_active_inactives_INDEX ON products_active_inactives(online_id)");
        db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_substandards(id INTEGER PRIMARY KEY,standard_id INTEGER,standard_unique_code TEXT,name TEXT,company_id INTEGER)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_substandards_INDEX ON field_execution_substandards(id)");
        db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_answered_form_element_substandards(id INTEGER PRIMARY KEY,substandard_id INTEGER,visit_id TEXT,element_id INTEGER,standard_id INTEGER,name TEXT,is_selected INTEGER,is_sync INTEGER,element_code TEXT,standard_code TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_answered_form_element_substandards_INDEX ON field_execution_answered_form_element_substandards(id)");

        // Sync URLs
        db.execSQL("CREATE TABLE IF NOT EXISTS sync_url(id INTEGER PRIMARY KEY,function_name TEXT, url TEXT )");

        db.execSQL("CREATE TABLE IF NOT EXISTS trucks(online_id INTEGER PRIMARY KEY, company_id TEXT,plate_number TEXT,imei TEXT,company_name TEXT,availability TEXT,gatepass_number TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS truck_user_assignments(online_id INTEGER PRIMARY KEY, company_id TEXT,username TEXT,full_name TEXT,plate_number TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS baof_assign_to_van (id INTEGER PRIMARY KEY, system_id TEXT,visit_number TEXT,username TEXT,van_username TEXT,truck_plate_number TEXT,date_requested TEXT,upload INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS baof_assign_to_van_orders (online_id INTEGER PRIMARY KEY, system_id TEXT,truck_plate_number TEXT,date_requested TEXT,transaction_total INTEGER,field_username TEXT,no_of_order_total DOUBLE,sub_w_tax_total DOUBLE,sub_w_out_tax_total DOUBLE,client_account_id INTEGER,client_account_code TEXT,branch_code TEXT,delivery_date TEXT,timestamp TEXT,notes TEXT,ship_location TEXT,po_cancel_date TEXT,count_sheet_number TEXT,tab_user_name TEXT,tab_user_email TEXT,po_number TEXT,branch_name TEXT,status INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS baof_assign_to_van_order_items (online_id INTEGER PRIMARY KEY, system_id TEXT,client_account_id INTEGER,branch_id INTEGER,item_code TEXT,product_name TEXT,product_id INTEGER,past_six_sales_ave TEXT,past_three_sales_ave TEXT,past_month_sales_ave TEXT,unit TEXT,w_tax DOUBLE,w_out_tax DOUBLE,no_of_order DOUBLE,suggested_order DOUBLE,sub_w_tax DOUBLE,sub_w_out_tax DOUBLE,sa_sw INTEGER,distribution TEXT,availability TEXT,trade_inventory DOUBLE,stock_availability INTEGER,stock_weight INTEGER,company_id TEXT,picked TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS schedule_change_request_reasons(online_id INTEGER PRIMARY KEY,reasons TEXT)");
        // id is UNIQUE but is not the primary key, so it is not filled automatically.
        db.execSQL("CREATE TABLE IF NOT EXISTS offline_suggested_order(id INTEGER UNIQUE, product_code TEXT, function_type INTEGER )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS offline_suggested_order_INDEX ON offline_suggested_order(id)");
        db.execSQL("CREATE TABLE IF NOT EXISTS assigned_principals(online_id INTEGER PRIMARY KEY, username TEXT, principal_code TEXT, company_id TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS assigned_principals_INDEX ON assigned_principals(online_id)");
        db.execSQL("CREATE TABLE IF NOT EXISTS discounts_product_family_account_conditions(online_id INTEGER PRIMARY KEY,discount_code TEXT,product_family TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_product_family_account_conditions_INDEX ON discounts_product_family_account_conditions(online_id,discount_code)");

        db.execSQL("CREATE TABLE IF NOT EXISTS discounts_product_family_account_applied(id INTEGER PRIMARY KEY,transaction_id TEXT,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,discount_code TEXT,value_before_discount REAL,value_after_discount REAL,sequence_number INTEGER,uom TEXT,quantity_condition REAL,product_family TEXT,principal TEXT,discount_value REAL,uploaded INTEGER DEFAULT 0,transaction_type TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_product_family_account_applied_INDEX ON discounts_product_family_account_applied(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS product_servicing_information (id INTEGER PRIMARY KEY,auto_generated_id TEXT,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,date_time TEXT,uploaded INTEGER DEFAULT 0)");
        // This table has no uniqueness on information_generated_id, so one header can have any
        // number of item rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS product_servicing_items (id INTEGER PRIMARY KEY,information_generated_id TEXT,product_code TEXT,uom TEXT,value TEXT,notes TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS  ar_payment_availability_credit_standing(id INTEGER PRIMARY KEY,auto_generated_id TEXT,account_code TEXT,branch_code TEXT,invoice_number TEXT,payment_availability TEXT,credit_status TEXT,datetime TEXT,uploaded INTEGER DEFAULT 0 )");

        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS ar_payment_availability_credit_standing_INDEX ON ar_payment_availability_credit_standing(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS image_retention_setting(id INTEGER PRIMARY KEY,function_name TEXT,value TEXT,days TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS deals_mixed_product_conditions(online_id INTEGER PRIMARY KEY,deal_mixed_code TEXT,quantity INTEGER,uom TEXT,conditional_operator TEXT,company_id TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_mixed_product_conditions_INDEX ON deals_mixed_product_conditions(online_id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS deals_mixed_products(online_id INTEGER PRIMARY KEY,deal_mixed_code TEXT,product_code TEXT,product_name TEXT,company_id TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_mixed_products_INDEX ON deals_mixed_products(online_id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS deals_mixed_applied(id INTEGER PRIMARY KEY,deals_mixed_id INTEGER,deals_mixed_code TEXT,deals_mixed_name TEXT,transaction_id TEXT,visit_id TEXT,branch_id INTEGER,branch_code TEXT,branch_name TEXT,account_id INTEGER,account_code TEXT,account_name TEXT,date_received TEXT,user_id INTEGER,applied_from INTEGER,applied_unique_id TEXT,online_id INTEGER,uploaded INTEGER DEFAULT 0)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_mixed_applied_INDEX ON deals_mixed_applied(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS deals_mixed_applied_products(id INTEGER PRIMARY KEY,online_id INTEGER,applied_deal_mixed_unique_id TEXT,transaction_id TEXT,visit_id TEXT,deals_mixed_code TEXT,product_code TEXT,product_name TEXT,quantity INTEGER,uom TEXT,uploaded INTEGER DEFAULT 0)");
        // The unique index is on online_id. Rows created on the device with online_id NULL do not
        // clash.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_mixed_applied_products_INDEX ON deals_mixed_applied_products(online_id)");
        db.execSQL("CREATE TABLE IF NOT EXISTS deals_mixed_applied_rewards(id INTEGER PRIMARY KEY,transaction_id TEXT,visit_id TEXT,deals_mixed_code TEXT,reward_code TEXT,reward_name TEXT,quantity INTEGER,uom TEXT,applied_deal_mixed_unique_id TEXT,online_id INTEGER,uploaded INTEGER DEFAULT 0)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_mixed_applied_rewards_INDEX ON deals_mixed_applied_rewards(id)");

        //van sale account products
        db.execSQL("CREATE TABLE IF NOT EXISTS van_sale_items(id INTEGER PRIMARY KEY,account_code TEXT,branch_code TEXT,product_code TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS van_sale_items_INDEX ON van_sale_items(id)");

        //NEW CONTENT BY ACCOUNT ASSIGNMENT
        db.execSQL("CREATE TABLE IF NOT EXISTS content_account_assignment(online_id INTEGER PRIMARY KEY,content_id TEXT,account_code TEXT,content_type TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS promo_informations(online_id INTEGER PRIMARY KEY,company_id TEXT,promo_code TEXT,promo_name TEXT,promo_desc TEXT,validity_start TEXT,validity_end TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS promo_informations_INDEX ON promo_informations(online_id)");
        db.execSQL("CREATE TABLE IF NOT EXISTS promo_products(online_id INTEGER PRIMARY KEY,company_id TEXT,product_code TEXT,promo_code TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS promo_products_INDEX ON promo_products(online_id)");
        db.execSQL("CREATE TABLE IF NOT EXISTS promo_assignments(online_id INTEGER PRIMARY KEY,company_id TEXT,promo_code TEXT,account_code TEXT,branch_code TEXT,username TEXT,type INTEGER)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS promo_assignments_INDEX ON promo_assignments(online_id)");

        //NEW COUNTSHEET APPROVED TRANSACTION
        db.execSQL("CREATE TABLE IF NOT EXISTS countsheet_approver(online_id INTEGER PRIMARY KEY,first_name TEXT,last_name TEXT,position TEXT,code TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS countsheet_approver_INDEX ON countsheet_approver(online_id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS account_products(online_id INTEGER PRIMARY KEY,company_id TEXT,account_code TEXT,product_code TEXT, sku_must_have INTEGER  DEFAULT 0)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS account_products_INDEX ON account_products(online_id)");

        //ACTIVITY BUDGET MONITORING
        db.execSQL("CREATE TABLE IF NOT EXISTS  activity_budget_monitoring_informations(online_id INTEGER PRIMARY KEY,code TEXT,name TEXT,type TEXT,objective TEXT, budget DOUBLE)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS activity_budget_monitoring_informations_INDEX ON activity_budget_monitoring_informations(online_id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS  activity_budget_requests(id INTEGER PRIMARY KEY AUTOINCREMENT,system_id TEXT,activity_budget_code TEXT, visit_id TEXT, branch_code TEXT, account_code TEXT, budget_requested TEXT, notes TEXT,date_requested TEXT,uploaded INTEGER DEFAULT 0)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS activity_budget_requests_INDEX ON activity_budget_requests(id)");

        //ACTIVITY BUDGET MONITORING PRODUCTS
        db.execSQL("CREATE TABLE IF NOT EXISTS  activity_budget_monitoring_products(online_id INTEGER PRIMARY KEY,activity_budget_code TEXT,brand TEXT, product_code TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS activity_budget_monitoring_products_INDEX ON activity_budget_monitoring_products(online_id)");

        //ACTIVITY BUDGET MONITORING
        db.execSQL("CREATE TABLE IF NOT EXISTS  activity_budget_monitoring_assignments(online_id INTEGER PRIMARY KEY,activity_budget_code TEXT,username TEXT, account_code TEXT, allocated_amount DOUBLE)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS activity_budget_monitoring_assignments_INDEX ON activity_budget_monitoring_assignments(online_id)");
        db.execSQL("CREATE INDEX IF NOT EXISTS warehouse_stock_supply_statuses_INDEX ON warehouse_stock_supply_statuses(prdct_item_code)");

        // BAOF IMAGES
        db.execSQL("CREATE TABLE IF NOT EXISTS baof_images(id INTEGER PRIMARY KEY,system_id TEXT,image_name TEXT,date_created TEXT,deleted INTEGER DEFAULT 0,upload_status INTEGER DEFAULT 0 )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS baof_images_INDEX ON baof_images(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS answered_form_survey_images(id INTEGER PRIMARY KEY,system_id TEXT,image_name TEXT,upload_status INTEGER DEFAULT 0 )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS answered_form_survey_images_INDEX ON answered_form_survey_images(id)");
        // Rows inserted without time_stamp get CURRENT_TIMESTAMP, which is UTC text in the form
        // 'YYYY-MM-DD HH:MM:SS', not local time. This table has no key.
        db.execSQL("CREATE TABLE IF NOT EXISTS attendance_tracker(verified_by TEXT, time_stamp DATETIME DEFAULT CURRENT_TIMESTAMP,action TEXT) ");

        db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_answered_number_element_standards(id INTEGER PRIMARY KEY,unique_field TEXT,visit_id TEXT,number TEXT,score TEXT,value TEXT,standard_id TEXT,standard_code TEXT,standard_name TEXT,element_id TEXT,element_code TEXT,is_sync INTEGER)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_answered_number_element_standards_INDEX ON field_execution_answered_number_element_standards(id)");

        //MERCHANDISING MODULE
        db.execSQL("CREATE TABLE IF NOT EXISTS merchandising_display_unit(online_id INTEGER PRIMARY KEY ,code TEXT,contract_number TEXT,brands TEXT,account_code TEXT,branch_code TEXT,location_1 TEXT,location_2 TEXT,location_3 TEXT,location_4 TEXT,contract_start_date TEXT,contract_end_date TEXT,monthly_rental_amount TEXT,height TEXT,width TEXT,depth TEXT,layers TEXT,bays TEXT,provider TEXT,mdu_asset_number TEXT,mdu_name TEXT,mdu_type TEXT,mdu_size TEXT)");
        // AUTOINCREMENT local id. uploaded defaults to 0. image_count is TEXT here.
        db.execSQL("CREATE TABLE IF NOT EXISTS verified_merchandising_units(id INTEGER PRIMARY KEY AUTOINCREMENT,system_id TEXT,visit_number TEXT,mdu_code TEXT,branch_code TEXT,account_code TEXT,in_store TEXT,in_store_note TEXT,correct_location TEXT,correct_location_note TEXT,brands_displayed TEXT,brands_displayed_note TEXT,mdu_size TEXT,mdu_size_note TEXT,mdu_asset_number TEXT,mdu_asset_number_note TEXT,physical_condition TEXT,physical_condition_note TEXT,operating_condition TEXT,operating_condition_note TEXT,image_count TEXT,timestamp TEXT,longitude TEXT,latitude TEXT,uploaded INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS verified_merchandising_images(id INTEGER PRIMARY KEY,system_id TEXT,image_name TEXT,upload_status INTEGER DEFAULT 0 )");

        // QUICK MAP FORM ASSIGNMENTS
        db.execSQL("CREATE TABLE IF NOT EXISTS quick_map_form_assignments(online_id INTEGER PRIMARY KEY AUTOINCREMENT,company_id TEXT,username TEXT,quick_map_form_id TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS quick_map_form_assignments(online_id INTEGER PRIMARY KEY AUTOINCREMENT,company_id TEXT,username TEXT,quick_map_form_id TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS share_of_shelf_sub_category(id INTEGER PRIMARY KEY AUTOINCREMENT,info_unique_id TEXT,category_name TEXT,sub_category_name TEXT,total_number_of_facings INTEGER DEFAULT 0,actual_number_of_facings INTEGER DEFAULT 0,score_percentage REAL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS share_of_shelf_sub_category_INDEX ON share_of_shelf_sub_category(id,category_name)");

        //QUICK MAP TARGET
        db.execSQL("CREATE TABLE IF NOT EXISTS quick_map_targets (id INTEGER PRIMARY KEY,online_id INTEGER,JAN TEXT,FEB TEXT,MAR TEXT,APR TEXT,MAY TEXT,JUN TEXT,JUL TEXT,AUG TEXT,SEP TEXT,OCT TEXT,NOV TEXT,DEC TEXT,year TEXT)");

        //QUICK MAP DOWNLOADED
        db.execSQL("CREATE TABLE IF NOT EXISTS quick_mapped_downloaded(id INTEGER PRIMARY KEY AUTOINCREMENT,unique_field TEXT,is_potential INTEGER,branch_id INTEGER,branch_code TEXT,branch_name TEXT,account_code TEXT,account_name TEXT,account_classification TEXT,account_classification_id TEXT,location_code TEXT,location_name TEXT,location_group_code TEXT,location_group_name TEXT,longtitude TEXT,latitude TEXT,is_sync TEXT,image_name TEXT,form_name TEXT,date_created TEXT,status TEXT,address TEXT,province TEXT,city_or_municipality TEXT,barangay TEXT,branch_description TEXT,contact_number TEXT,schedule_date TEXT,repeat_type TEXT,street TEXT)");

        //QUICK MAP IMAGES
        db.execSQL("CREATE TABLE IF NOT EXISTS quick_map_images(id INTEGER PRIMARY KEY,system_id TEXT,image_name TEXT,date TEXT,upload_status INTEGER DEFAULT 0 )");

        //Cycle Initiative
        db.execSQL("CREATE TABLE IF NOT EXISTS cycle_initiatives(online_id INTEGER PRIMARY KEY,code TEXT, initiative_name TEXT,initiative_number TEXT,initiative_description TEXT,initiative_type INTEGER,company_id TEXT,communication_signature_is_require INTEGER,communication_picture_is_require INTEGER,implementation_signature_is_require INTEGER,implementation_picture_is_require INTEGER,quantity_achieve_target TEXT,start_date TEXT,end_date TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS cycle_initiatives_INDEX ON cycle_initiatives(online_id)");

        // AUTOINCREMENT id. uploaded defaults to 0. implemented_quantity_achieved is DOUBLE.
        db.execSQL("CREATE TABLE IF NOT EXISTS cycle_initiatives_answered(id INTEGER PRIMARY KEY AUTOINCREMENT,cycle_initiative_code TEXT, visit_number TEXT,system_id TEXT,account_name TEXT,account_code TEXT,branch_name TEXT,branch_code TEXT,cycle_initiative_type INTEGER,communication_is_checked INTEGER,communication_notes TEXT,communication_date TEXT,implementation_is_checked INTEGER,implemented_quantity_achieved DOUBLE,implementation_notes TEXT,implementation_date TEXT,date_created TEXT,date_modified TEXT,uploaded INTEGER DEFAULT 0)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS cycle_initiatives_answered_INDEX ON cycle_initiatives_answered(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS cycle_initiatives_assignments(online_id INTEGER PRIMARY KEY,cycle_initiative_code TEXT, branch_code TEXT, account_code TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS cycle_initiatives_assignments_INDEX ON cycle_initiatives_assignments(online_id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS cycle_initiatives_products(online_id INTEGER PRIMARY KEY,cycle_initiative_code TEXT, brand TEXT, product_code TEXT, uom TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS cycle_initiatives_products_INDEX ON cycle_initiatives_products(online_id)");

        //Mixed Discounts
        db.execSQL("CREATE TABLE IF NOT EXISTS mixed_discounts(id INTEGER PRIMARY KEY,code TEXT,name TEXT,applied_to_potential INTEGER DEFAULT 0)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS mixed_discounts_INDEX ON mixed_discounts(id)");

        //Mixed Discount Products
        db.execSQL("CREATE TABLE IF NOT EXISTS mixed_product_discounts(id INTEGER PRIMARY KEY,product_code TEXT,discount_code TEXT,mixed_discount_type TEXT,mixed_discount_value TEXT,conditional_operator TEXT,quantity TEXT,uom TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS mixed_product_discounts_INDEX ON mixed_product_discounts(id)");

        //Mixed Discount Account Assignment
        db.execSQL("CREATE TABLE IF NOT EXISTS mixed_discount_account_assignments(id INTEGER PRIMARY KEY,account_code TEXT,mixed_discount_code TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS mixed_discount_account_assignments_INDEX ON mixed_discount_account_assignments(id)");

        //Mixed Discount Applied
        db.execSQL("CREATE TABLE IF NOT EXISTS mixed_discounts_applied(id INTEGER PRIMARY KEY,transaction_id TEXT,unique_id TEXT,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,discount_code TEXT,discount_name TEXT,value_before_discount TEXT,value_after_discount TEXT,condition_quantity TEXT,conditional_operator TEXT,uom TEXT,discount_value TEXT,transaction_type TEXT,uploaded INTEGER DEFAULT 0)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS mixed_discounts_applied_INDEX ON mixed_discounts_applied(id)");

        //Mixed Products Applied
        db.execSQL("CREATE TABLE IF NOT EXISTS mixed_product_discounts_applied(id INTEGER PRIMARY KEY,transaction_id TEXT,mixed_discounts_applied_unique_id TEXT,product_code TEXT,quantity TEXT,uploaded INTEGER DEFAULT 0)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS mixed_product_discounts_applied_INDEX ON mixed_product_discounts_applied(id)");

        // BARCODE_LOGIN REASONS
        db.execSQL("CREATE TABLE IF NOT EXISTS barcode_login_reasons(online_id INTEGER PRIMARY KEY,reasons TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS operational_process_for_account_classifications(online_id INTEGER PRIMARY KEY,company_id TEXT,op_id INTEGER,account_classification_code TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS operational_process_for_account_classifications_INDEX ON operational_process_for_account_classifications(online_id)");

        //Sales Process
        db.execSQL("CREATE TABLE IF NOT EXISTS sales_process(id INTEGER PRIMARY KEY,sales_process_code TEXT,sales_process_name TEXT,sales_process_description TEXT,sequential TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS sales_process_INDEX ON sales_process(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS sales_process_stages(id INTEGER PRIMARY KEY,sales_process_code TEXT,sales_process_stage TEXT,sales_process_stage_code TEXT,sales_process_stage_name TEXT,sales_process_stage_description TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS sales_process_stages_INDEX ON sales_process_stages(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS sales_process_stage_tasks(id INTEGER PRIMARY KEY,sales_process_code TEXT,sales_process_stage_code TEXT,sales_process_stage_task_code TEXT,sales_process_stage_task_name TEXT,sales_process_stage_task_description TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS sales_process_stage_tasks_INDEX ON sales_process_stage_tasks(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS sales_process_account_assignments(id INTEGER PRIMARY KEY,sales_process_code TEXT,account_code TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS sales_process_account_assignments_INDEX ON sales_process_account_assignments(id)");

        // upload is TEXT with no default and reads NULL until written.
        db.execSQL("CREATE TABLE IF NOT EXISTS answered_sales_process(id INTEGER PRIMARY KEY,sales_process_code TEXT,account_code TEXT,status TEXT,username TEXT,upload TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS answered_sales_process_INDEX ON answered_sales_process(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS answered_sales_process_stages(id INTEGER PRIMARY KEY,visit_id TEXT,account_code TEXT,sales_process_code TEXT,sales_process_stage_code TEXT,status TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS answered_sales_process_stages_INDEX ON answered_sales_process_stages(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS answered_sales_process_stage_task(id INTEGER PRIMARY KEY,account_code TEXT,sales_process_stage_code TEXT,sales_process_stage_task_code TEXT,datetime TEXT,checked TEXT,notes TEXT,username TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS answered_sales_process_stage_task_INDEX ON answered_sales_process_stage_task(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS focus_sku_settings(online_id INTEGER PRIMARY KEY,product_code TEXT )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS focus_sku_settings_INDEX ON focus_sku_settings(online_id)");
        db.execSQL("CREATE TABLE IF NOT EXISTS sku_upsell(online_id INTEGER PRIMARY KEY,product_code TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS sku_upsell_INDEX ON sku_upsell(online_id)");

        // SUGGESTED ORDER
        db.execSQL("CREATE TABLE suggested_order_transaction_details(column_id INTEGER PRIMARY KEY,transaction_id TEXT,visit_number TEXT,sub_w_tax_total DOUBLE,sub_w_out_tax_total DOUBLE,account_code TEXT,branch_code TEXT,customer_name TEXT,contact_detail TEXT,notes TEXT,timestamp TEXT,image_count INTEGER,date_uploaded TEXT, upload_status INTEGER DEFAULT 0)");
        // suggested_order_transaction_details above has no IF NOT EXISTS. column_id INTEGER
        // PRIMARY KEY is its rowid, so an insert with column_id NULL gets the next free number.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS suggested_order_transaction_details_INDEX ON suggested_order_transaction_details(column_id)");
        db.execSQL("CREATE TABLE IF NOT EXISTS  suggested_order_item_details(online_id INTEGER PRIMARY KEY,items_transaction_id TEXT,product_name TEXT,product_code TEXT,uom TEXT,price_w_tax DOUBLE,price_w_out_tax DOUBLE,quantity DOUBLE,total_w_tax DOUBLE,total_w_out_tax DOUBLE)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS suggested_order_item_details_INDEX ON suggested_order_item_details(online_id)");
        db.execSQL("CREATE TABLE IF NOT EXISTS  suggested_order_item_details_temp(online_id INTEGER PRIMARY KEY,product_name TEXT,product_code TEXT,uom TEXT,price_w_tax DOUBLE,price_w_out_tax DOUBLE,quantity DOUBLE,total_w_tax DOUBLE,total_w_out_tax DOUBLE)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS suggested_order_item_details_temp_INDEX ON suggested_order_item_details_temp(online_id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS suggested_order_image(id INTEGER PRIMARY KEY,system_id TEXT,image_name TEXT,upload_status INTEGER DEFAULT 0 )");

        // BAD ORDER MANAGEMENT
        db.execSQL("CREATE TABLE IF NOT EXISTS bad_order_management_informations(online_id INTEGER PRIMARY KEY,system_id TEXT,visit_id TEXT,fullname TEXT,account_name TEXT,account_code TEXT,branch_name TEXT,branch_code TEXT,spor_number TEXT,document_number TEXT,transaction_date TEXT,pickup_date TEXT,grand_total_with_tax DOUBLE,grand_total_without_tax DOUBLE,image_count INTEGER,signature INTEGER,company_name INTEGER,tin_no INTEGER,date_uploaded TEXT,upload_status INTEGER DEFAULT 0)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS bad_order_management_informations_INDEX ON bad_order_management_informations(online_id)");

        //Temp
        db.execSQL("CREATE TABLE IF NOT EXISTS bad_order_management_products_temp(online_id INTEGER PRIMARY KEY,product_code TEXT,product_name TEXT,uom TEXT,brand TEXT,quantity DOUBLE,price_without_tax DOUBLE,price_with_tax DOUBLE,sub_total_without_tax DOUBLE,sub_total_with_tax DOUBLE,return_type TEXT,expiry_date TEXT,lot_no TEXT,invoice_number TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS bad_order_management_products_temp_INDEX ON bad_order_management_products_temp(online_id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS bad_order_management_products(online_id INTEGER PRIMARY KEY,system_id TEXT,product_code TEXT,product_name TEXT,uom TEXT,brand TEXT,quantity DOUBLE,price_without_tax DOUBLE,price_with_tax DOUBLE,sub_total_without_tax DOUBLE,sub_total_with_tax DOUBLE,return_type TEXT,expiry_date TEXT,lot_no TEXT,invoice_number TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS bad_order_management_products_INDEX ON bad_order_management_products(online_id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS bad_order_management_images(id INTEGER PRIMARY KEY,system_id TEXT,image_name TEXT,upload_status INTEGER DEFAULT 0 )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS bad_order_management_images_INDEX ON bad_order_management_images(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS coverage_types(online_id INTEGER PRIMARY KEY,name TEXT,description TEXT,value TEXT )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS coverage_types_INDEX ON coverage_types(online_id)");
        // upload_status defaults to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS coverage_type_inputs(online_id INTEGER PRIMARY KEY,system_id TEXT,visit_id TEXT,coverage TEXT,timestamp TEXT,date_uploaded TEXT,upload_status INTEGER DEFAULT 0 )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS coverage_type_inputs_INDEX ON coverage_type_inputs(online_id)");

        // uploaded defaults to 0. This table has no var_collection_deducted column, unlike
        // return_from_trade_transactions, so rows copied across must name their columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS cancelled_return_from_trade_transactions(id INTEGER PRIMARY KEY,visit_id TEXT,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,transaction_date TEXT,warehouse_code TEXT,warehouse_name TEXT,audience_name TEXT,audience_email TEXT,user_id INTEGER,user_name TEXT,company_id TEXT,has_change_product INTEGER,product_status INTEGER,product_out_doc_num TEXT,return_condition INTEGER,trade_product_count INTEGER,trade_product_total_value REAL,van_product_count INTEGER,van_product_total_value REAL,device_auto_generated_id TEXT,from_van_account_transaction INTEGER,van_account_transaction_id TEXT,van_account_transaction_auto_generated_invoice TEXT,uploaded INTEGER DEFAULT 0 )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS cancelled_return_from_trade_transactions_INDEX ON cancelled_return_from_trade_transactions(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS cancelled_return_from_trade_trade_products(id INTEGER PRIMARY KEY,trade_quantity REAL,product_item_code TEXT,price_with_tax REAL,price_without_tax REAL,product_name TEXT,uom TEXT,company_id TEXT,return_reason TEXT,good_product_count DOUBLE,bad_product_count DOUBLE,return_from_trade_auto_generated_id TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS cancelled_return_from_trade_trade_products_INDEX ON cancelled_return_from_trade_trade_products(id)");

        // This table has no key, so the same product line can be stored repeatedly.
        db.execSQL("CREATE TABLE IF NOT EXISTS cancelled_return_from_trade_van_products(van_quantity DOUBLE,product_item_code TEXT,product_name TEXT,price_with_tax DOUBLE,price_without_tax DOUBLE,uom TEXT,company_id TEXT,return_from_trade_auto_generated_id TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS cancelled_return_from_trade_served_products(uom TEXT,product_name TEXT,product_item_code TEXT,deducted_quantity DOUBLE,equivalent_deducted_quantity DOUBLE,deducted_uom TEXT,return_from_trade_auto_generated_id TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS cancelled_product_status_reason (return_from_trade_auto_generated_id TEXT,item_code TEXT,uom TEXT,return_reason_id TEXT,status TEXT,reason TEXT,quantity DOUBLE)");

        //////////::PLAN MODULE///////////
        db.execSQL("CREATE TABLE IF NOT EXISTS target_per_category_percent(online_id INTEGER PRIMARY KEY,product_category TEXT, percent TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS target_per_category_percent_INDEX ON target_per_category_percent(online_id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS sales_target_per_product_per_categories(id INTEGER PRIMARY KEY,branch_code TEXT,scheduled_date TEXT,target TEXT,category TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS sales_target_per_product_per_categories_INDEX ON sales_target_per_product_per_categories(id)");

        // type defaults to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS sku_must_have_groups (id INTEGER PRIMARY KEY,code TEXT,name TEXT,type INTEGER DEFAULT 0)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS sku_must_have_groups_INDEX ON sku_must_have_groups(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS sku_must_have_group_items (id INTEGER PRIMARY KEY,must_have_group_code TEXT,product_code TEXT,product_name TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS sku_must_have_group_items_INDEX ON sku_must_have_group_items(id)");
        // LAST DAY PASSWORD UPDATE
        db.execSQL("CREATE TABLE IF NOT EXISTS password_expiration(id INTEGER PRIMARY KEY,expiration_settings TEXT,password_expiration_days TEXT,password_set_date TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS password_expiration_INDEX ON password_expiration(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS user_territory(id INTEGER PRIMARY KEY,code TEXT,name TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS user_territory_INDEX ON user_territory(id)");
        // pre_seller, logistic and customer default to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS limit_receipt(id INTEGER PRIMARY KEY,transaction_id TEXT,pre_seller INTEGER DEFAULT 0,logistic INTEGER DEFAULT 0,customer INTEGER DEFAULT 0,date_time TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS limit_receipt_INDEX ON limit_receipt(id)");

        //BAOF ATTACHED DOCUMENTS
        db.execSQL("CREATE TABLE IF NOT EXISTS baof_attach_documents(id INTEGER PRIMARY KEY,system_id TEXT,file_name TEXT,date_created TEXT,upload_status INTEGER DEFAULT 0 )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS baof_attach_documents_INDEX ON baof_attach_documents(id)");

        //NEW ACCOUNT DISCOUNTS (NAE)
        db.execSQL("CREATE TABLE IF NOT EXISTS new_account_discounts(online_id INTEGER PRIMARY KEY,code TEXT,name TEXT,type TEXT,conditional_operator TEXT,value TEXT,maximum_availment TEXT,days_of_validity TEXT,amount TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS new_account_discounts_INDEX ON new_account_discounts(online_id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS new_account_condition_discounts(online_id INTEGER PRIMARY KEY,new_account_discount_code TEXT,condition_type TEXT,category TEXT,brand TEXT,product_code TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS new_account_condition_discounts_INDEX ON new_account_condition_discounts(online_id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS new_account_discount_account_classification_assignments(online_id INTEGER PRIMARY KEY,new_account_discount_code TEXT,account_classification_code TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS new_account_discount_account_classification_assignments_INDEX ON new_account_discount_account_classification_assignments(online_id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS new_account_discount_applied(id INTEGER PRIMARY KEY,transaction_id TEXT,account_code TEXT,branch_code TEXT,account_classification_code TEXT,discount_code TEXT,value_before_discount TEXT,value_after_discount TEXT,discount_value TEXT,transaction_type TEXT,upload TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS new_account_discount_applied_INDEX ON new_account_discount_applied(id)");

        // MOCK LOCATION WHITELISTING
        db.execSQL("CREATE TABLE IF NOT EXISTS mock_location_whitelisting(id INTEGER PRIMARY KEY AUTOINCREMENT,app_name INTEGER,package_name TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS stock_request_to_van_temp(online_id INTEGER PRIMARY KEY,product_item_code TEXT,product_uom TEXT,requested_value TEXT,supplied_value TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS stock_request_to_van_temp_INDEX ON stock_request_to_van_temp(online_id)");

        //Products Carried Per Transaction
        db.execSQL("CREATE TABLE IF NOT EXISTS products_carried_per_transaction(online_id INTEGER PRIMARY KEY,branch_code TEXT,product_code TEXT,carried INTEGER)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS products_carried_per_transaction_INDEX ON products_carried_per_transaction(online_id)");

        //Must Carry Account Group Per Account Classification
        db.execSQL("CREATE TABLE IF NOT EXISTS must_carry_account_group(online_id INTEGER PRIMARY KEY,name TEXT,description TEXT,account_group_code TEXT,location_group_code TEXT,validity_start TEXT,validity_end TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS must_carry_account_group_INDEX ON must_carry_account_group(online_id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS must_carry_account_group_items(online_id INTEGER PRIMARY KEY,must_carry_product_id TEXT,product_code TEXT,sequence TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS must_carry_account_group_items_INDEX ON must_carry_account_group_items(online_id)");

        //Carried Products Per Account Group
        db.execSQL("CREATE TABLE IF NOT EXISTS carried_products_per_account_group(online_id INTEGER PRIMARY KEY,name TEXT,description TEXT,product_code TEXT,account_group_code TEXT,location_group_code TEXT,validity_start TEXT,validity_end TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS carried_products_per_account_group_INDEX ON carried_products_per_account_group(online_id)");

        //Expense Replenishment Settings
        db.execSQL("CREATE TABLE IF NOT EXISTS expense_replenishment_settings(online_id INTEGER PRIMARY KEY,amount TEXT,day TEXT,time TEXT,period TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS expense_replenishment_settings_INDEX ON expense_replenishment_settings(online_id)");

        //Saved Images For Select
        db.execSQL("CREATE TABLE IF NOT EXISTS field_process_report_elements_saved_picture(id INTEGER PRIMARY KEY,system_id TEXT,image_name TEXT,upload_status INTEGER DEFAULT 0 )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_process_report_elements_saved_picture_INDEX ON field_process_report_elements_saved_picture(id)");

        //MDU Displays Asset Tracker
        db.execSQL("CREATE TABLE IF NOT EXISTS assets(id INTEGER PRIMARY KEY,asset_number TEXT,asset_name TEXT,asset_group TEXT,date_acquired TEXT,inactive TEXT,date_commission TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS asset_assignment(id INTEGER PRIMARY KEY,asset_number TEXT,account_code TEXT,created TEXT,branch_code TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS asset_nfc_reasons(id INTEGER PRIMARY KEY,reason TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS asset_forms(id INTEGER PRIMARY KEY,form_code TEXT,form_name TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS asset_form_elements(id INTEGER PRIMARY KEY,form_code TEXT,required INTEGER,type TEXT,choices TEXT,question TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS asset_tracking_reports(id INTEGER PRIMARY KEY,system_generated_id TEXT,asset_number TEXT,asset_name TEXT,asset_group TEXT,date_acquired TEXT,date_commission TEXT,used_nfc INTEGER,non_nfc_reason TEXT,visit_number TEXT,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,branch_address TEXT,latitude TEXT,longitude TEXT,transaction_date TEXT,asset_at_the_outlet TEXT,uploaded INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS asset_answered_forms(id INTEGER PRIMARY KEY,system_generated_id TEXT,asset_number TEXT,form_code TEXT,question TEXT,answer TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS asset_form_assignments(id INTEGER PRIMARY KEY,form_code TEXT,asset_number TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS contents_slideshow(id INTEGER PRIMARY KEY,slideshow_id TEXT,title TEXT,type TEXT,url TEXT )");

        //Sales Invoice number series
        db.execSQL("CREATE TABLE IF NOT EXISTS sales_invoice_number_series(id INTEGER PRIMARY KEY,first_series_number_from TEXT,first_series_number_to TEXT,second_series_number_from TEXT,second_series_number_to TEXT,third_series_number_from TEXT,third_series_number_to TEXT,override TEXT,count TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS sales_invoice_number_series_INDEX ON sales_invoice_number_series(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS van_account_transaction_missed_items(id INTEGER PRIMARY KEY AUTOINCREMENT, product_item_code TEXT, uom TEXT, missed_opportunity REAL, visit_id TEXT, transaction_date TEXT, transaction_id TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS van_account_transaction_missed_informations(account_name TEXT, account_code TEXT, branch_code TEXT, branch_name TEXT, username TEXT, transaction_id TEXT, transaction_date TEXT, visit_id TEXT, company_id TEXT, uploaded INTEGER DEFAULT 0)");

        db.execSQL("CREATE TABLE IF NOT EXISTS booking_last_year_current_month_sales(id INTEGER PRIMARY KEY AUTOINCREMENT,item_id TEXT,sales_order_number TEXT,branch_code TEXT,product_code TEXT,product_name TEXT,quantity TEXT,uom TEXT,price_with_tax DOUBLE,category TEXT,created TEXT )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS booking_last_year_current_month_sales_INDEX ON booking_last_year_current_month_sales(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS actual_invoice_last_year_current_month_sales(id INTEGER PRIMARY KEY AUTOINCREMENT,invoice_number TEXT,branch_code TEXT,product_code TEXT,product_name TEXT,quantity TEXT,uom TEXT,price_with_tax DOUBLE,category TEXT,created TEXT )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS actual_invoice_last_year_current_month_sales_INDEX ON actual_invoice_last_year_current_month_sales(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS van_last_year_current_month_sales(id INTEGER PRIMARY KEY AUTOINCREMENT,transaction_id TEXT,branch_code TEXT,product_code TEXT,product_name TEXT,quantity TEXT,uom TEXT,price_with_tax DOUBLE,category TEXT,created TEXT )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS van_last_year_current_month_sales_INDEX ON van_last_year_current_month_sales(id)");
        db.execSQL("CREATE TABLE IF NOT EXISTS back_order_temp(id INTEGER PRIMARY KEY,product_code TEXT)");

        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS back_order_temp_INDEX ON back_order_temp(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS booking_item_logs(id INTEGER PRIMARY KEY,visit_id TEXT,system_id TEXT,account_code TEXT,branch_code TEXT,no_of_order TEXT,conversion_value TEXT,uom TEXT,item_code TEXT,uploaded TEXT DEFAULT 0)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS booking_item_logs_INDEX ON booking_item_logs(id)");
        db.execSQL("CREATE TABLE IF NOT EXISTS market_activity_assignment(id INTEGER PRIMARY KEY,market_activity_code TEXT,type TEXT,code TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS quick_map_privacy_policy_settings(id INTEGER PRIMARY KEY,is_visible TEXT,introduction TEXT,privacy_policy TEXT,agreement TEXT,is_sign TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS quick_map_privacy_policy_settings_INDEX ON quick_map_privacy_policy_settings(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS list_of_companies(id INTEGER PRIMARY KEY,company_id TEXT,company_name TEXT,tin_no TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS list_of_companies_INDEX ON list_of_companies(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS manual_assets(id INTEGER PRIMARY KEY,system_id TEXT,asset_number TEXT,asset_name TEXT,branch_code TEXT,branch_name TEXT,account_code TEXT,account_name TEXT,date_created TEXT,uploaded INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS manual_asset_tracking(id INTEGER PRIMARY KEY AUTOINCREMENT,tracking_system_id TEXT,asset_system_id TEXT,asset_number TEXT,asset_name TEXT,branch_code TEXT,branch_name TEXT,account_code TEXT,account_name TEXT,visit_number TEXT,datetime_created TEXT,latitude TEXT,longitude TEXT,uploaded INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS manual_asset_tracking(id INTEGER PRIMARY KEY AUTOINCREMENT,tracking_system_id TEXT,asset_system_id TEXT,asset_number TEXT,asset_name TEXT,branch_code TEXT,branch_name TEXT,account_code TEXT,account_name TEXT,visit_number TEXT,datetime_created TEXT,latitude TEXT,longitude TEXT,uploaded INTEGER DEFAULT 0)");

        db.execSQL("CREATE TABLE IF NOT EXISTS manual_asset_answered_forms(id INTEGER PRIMARY KEY,tracking_system_id TEXT,asset_system_id TEXT,asset_number TEXT,form_code TEXT,question TEXT,answer TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS manual_asset_tracking_images(id INTEGER PRIMARY KEY,asset_system_id TEXT,tracking_system_id TEXT,image_name TEXT,date TEXT,signature INTEGER,upload_status INTEGER DEFAULT 0 )");

        db.execSQL("CREATE TABLE IF NOT EXISTS assess_accounts(id INTEGER PRIMARY KEY AUTOINCREMENT,system_id TEXT,assess_value TEXT,branch_code TEXT,branch_name TEXT,account_code TEXT,account_name TEXT,date_created TEXT,uploaded INTEGER DEFAULT 0)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS assess_accounts_INDEX ON assess_accounts(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS fdc_principal_save(id INTEGER PRIMARY KEY,fdc_id TEXT,principal_name TEXT,principal_code TEXT,upload  INTEGER DEFAULT 0)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS fdc_principal_save_INDEX ON fdc_principal_save(id)");
        // This table has no key. date is INTEGER, so stored values compare numerically.
        db.execSQL("CREATE TABLE IF NOT EXISTS work_plans(online_id INTEGER,date INTEGER,area TEXT,objective TEXT,approved INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_element_request(id INTEGER PRIMARY KEY,auto_generated_id TEXT,visit_id TEXT,account_code TEXT,branch_code TEXT,product_name TEXT,item_code TEXT,form_id TEXT,element_id TEXT,element_code TEXT,standard_code TEXT,request_type INTEGER DEFAULT 0,date TEXT,uploaded INTEGER DEFAULT 0)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_element_request_INDEX ON field_execution_element_request(id)");
        db.execSQL("CREATE TABLE IF NOT EXISTS brand_competitors(id INTEGER PRIMARY KEY,competitor_brand TEXT,description TEXT )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS brand_competitors_INDEX ON brand_competitors(id)");
        db.execSQL("CREATE TABLE IF NOT EXISTS branch_classifications(online_id INTEGER PRIMARY KEY,classification_code TEXT,classification_name TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS work_plan_request(id INTEGER PRIMARY KEY,unique_id TEXT,date TEXT,area TEXT,objective TEXT,is_uploaded INTEGER DEFAULT 0,created TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS product_categorizations(online_id INTEGER PRIMARY KEY,product_code TEXT,product_name TEXT,type_of_categorization TEXT,description TEXT,validity_period_from TEXT,validity_period_to TEXT,account_classification_code TEXT,mrsl TEXT,npd TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS product_categorizations_INDEX ON product_categorizations(online_id)");

        // This table has no key or unique index, so one product_code may appear on several rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS core_skus(online_id INTEGER,product_code TEXT,product_name TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS must_sell_brands(online_id INTEGER PRIMARY KEY,account_code TEXT,branch_code TEXT,brand TEXT,schedule_month TEXT,start_date TEXT,end_date TEXT)");

        // SUB-MODULE DATA NOTES AND TASKS
        db.execSQL("CREATE TABLE IF NOT EXISTS notes_and_tasks_departments(id INTEGER PRIMARY KEY,department TEXT)");
        // One row per department name. Rows with NULL are exempt.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS notes_and_tasks_departments_INDEX ON notes_and_tasks_departments(department)");
        db.execSQL("CREATE TABLE IF NOT EXISTS notes_and_tasks_department_activities(id INTEGER PRIMARY KEY,activity TEXT,department_name TEXT)");
        // This index is not unique. One department can have many activities.
        db.execSQL("CREATE INDEX IF NOT EXISTS notes_and_tasks_department_activities_INDEX ON notes_and_tasks_department_activities(department_name)");

        db.execSQL("CREATE TABLE IF NOT EXISTS mixed_purchase_multiple_discounts(id INTEGER PRIMARY KEY,code TEXT,name TEXT,value TEXT,purchase_value_from TEXT,purchase_value_to TEXT,start_date TEXT,end_date TEXT,applied_to_potential INTEGER DEFAULT 0)");
        // One discount per code.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS mixed_purchase_multiple_discounts_INDEX ON mixed_purchase_multiple_discounts(code)");

        db.execSQL("CREATE TABLE IF NOT EXISTS mixed_purchase_multiple_discount_products(id INTEGER PRIMARY KEY,mixed_purchase_multiple_discount_code TEXT,product_code TEXT,uom TEXT)");
        db.execSQL("CREATE INDEX IF NOT EXISTS mixed_purchase_multiple_discount_products_INDEX ON mixed_purchase_multiple_discount_products(mixed_purchase_multiple_discount_code)");

        db.execSQL("CREATE TABLE IF NOT EXISTS mixed_purchase_multiple_discount_branches(id INTEGER PRIMARY KEY,mixed_purchase_multiple_discount_code TEXT,branch_code TEXT)");
        db.execSQL("CREATE INDEX IF NOT EXISTS mixed_purchase_multiple_discount_branches_INDEX ON mixed_purchase_multiple_discount_branches(mixed_purchase_multiple_discount_code)");

        db.execSQL("CREATE TABLE IF NOT EXISTS mixed_purchase_multiple_discounts_applied(id INTEGER PRIMARY KEY,transaction_id TEXT,unique_id TEXT,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,discount_code TEXT,discount_name TEXT,value_before_discount TEXT,value_after_discount TEXT,value_from TEXT,value_to TEXT,uom TEXT,discount_value TEXT,transaction_type TEXT,uploaded INTEGER DEFAULT 0)");
        // This index is not unique. It serves lookups by transaction_id.
        db.execSQL("CREATE INDEX IF NOT EXISTS mixed_purchase_multiple_discounts_applied_INDEX ON mixed_purchase_multiple_discounts_applied(transaction_id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS mixed_purchase_multiple_product_discounts_applied(id INTEGER PRIMARY KEY,transaction_id TEXT,mixed_purchase_multiple_discount_applied_unique_id TEXT,product_code TEXT,quantity TEXT,uploaded INTEGER DEFAULT 0)");
        db.execSQL("CREATE INDEX IF NOT EXISTS mixed_purchase_multiple_product_discounts_applied_INDEX ON mixed_purchase_multiple_product_discounts_applied(transaction_id)");

        // id INTEGER without PRIMARY KEY is an ordinary column: it is not filled automatically,
        // reads NULL when left out, and can repeat.
        db.execSQL("CREATE TABLE IF NOT EXISTS subordinate_schedule_tracker(id INTEGER,subordinate_schedule_id TEXT,branch_code TEXT, diser_name TEXT, scheduled_date TEXT, to_repeat INTEGER, repeat_until TEXT, diser_duration TEXT)");
        // Same rule for id as in subordinate_schedule_tracker.
        db.execSQL("CREATE TABLE IF NOT EXISTS subordinate_schedule_tracking_report(id INTEGER, subordinate_schedule_id TEXT, branch_code TEXT, diser_name TEXT, scheduled_date TEXT, attended INTEGER, notes TEXT, has_image INTEGER, is_uploaded INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS subordinate_schedule_tracker_images(id INTEGER PRIMARY KEY,subordinate_schedule_id TEXT,image_name TEXT,scheduled_date TEXT,branch_code TEXT,upload_status INTEGER DEFAULT 0 )");
        db.execSQL("CREATE TABLE IF NOT EXISTS  countsheet_after_item_temp(online_id INTEGER PRIMARY KEY,product_name TEXT,product_code TEXT,uom TEXT,price_w_tax DOUBLE,price_w_out_tax DOUBLE,quantity DOUBLE)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS countsheet_after_item_temp_INDEX ON countsheet_after_item_temp(online_id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS baof_summary_delivery_status_items(id INTEGER PRIMARY KEY,system_id TEXT,booking_system_id TEXT,product_name TEXT,product_code TEXT,uom TEXT,booked_quantity INTEGER,quantity INTEGER,price DOUBLE,total_amount DOUBLE,delivery_status TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS baof_summary_delivery_status_items_INDEX ON baof_summary_delivery_status_items(id)");
        // quantity defaults to -1 and delivery_status to 'NOT DELIVERED' for rows inserted without
        // those values.
        db.execSQL("CREATE TABLE IF NOT EXISTS baof_summary_delivery_status_items_temp(id INTEGER PRIMARY KEY,system_id TEXT,product_name TEXT,product_code TEXT,uom TEXT,booked_quantity INTEGER,quantity INTEGER DEFAULT -1,price DOUBLE,total_amount DOUBLE,delivery_status TEXT DEFAULT 'NOT DELIVERED')");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS baof_summary_delivery_status_items_temp_INDEX ON baof_summary_delivery_status_items_temp(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS baof_summary_delivery_status_informations(id INTEGER PRIMARY KEY,system_id TEXT,booking_system_id TEXT,visit_id TEXT,account_name TEXT,account_code TEXT,branch_name TEXT,branch_code TEXT,delivery_status TEXT,transaction_date TEXT,upload_status INTEGER DEFAULT 0)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS baof_summary_delivery_status_informations_INDEX ON baof_summary_delivery_status_informations(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS tim_so_information(id INTEGER PRIMARY KEY,computation_unique_id TEXT,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,order_to_delivery_lead_time_in_days TEXT,next_ogv_date TEXT,next_ogv_number_of_days TEXT,username TEXT,company_id TEXT,date TEXT,upload INTEGER DEFAULT 0)");
        // One computation header per computation_unique_id.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS tim_so_information_INDEX ON tim_so_information(computation_unique_id)");

        // All computed figures are stored as TEXT, so sorting or comparing them is textual unless
        // they are CAST to a number.
        db.execSQL("CREATE TABLE IF NOT EXISTS tim_so_items(id INTEGER PRIMARY KEY,timsoi_computation_unique_id TEXT,product_name TEXT,product_code TEXT,uom TEXT,price_with_tax TEXT,price_without_tax TEXT,simulated_order TEXT,buffer_stock_in_days TEXT,beginning_date TEXT,ending_date TEXT,number_of_days_from_beginning_to_ending TEXT,total_beginning_inventory_in_selected_uom TEXT,total_ending_inventory_in_selected_uom TEXT,total_ending_inventory_value TEXT,total_transfer_in_in_ending_date_in_selected_uom TEXT,total_transfer_in_in_selected_uom TEXT,total_transfer_out_in_selected_uom TEXT,total_transfer_out_in_ending_date_in_selected_uom TEXT,number_of_days_with_zero_inventory TEXT,number_of_days_between_beginning_and_ending_less_days_with_zero TEXT,number_of_days_with_inventory TEXT,offtake TEXT,average_daily_offtake TEXT,average_weekly_offtake TEXT,average_monthly_offtake TEXT,average_monthly_offtake_value TEXT,current_inventory_level_in_days TEXT,current_inventory_level_in_weeks TEXT,weekly_supply TEXT,target_inventory_holding_level TEXT,suggested_order TEXT,estimated_inventory_level_by_next_OGV_in_unit TEXT,estimated_inventory_level_by_next_OGV_in_days TEXT,estimated_inventory_level_by_next_OGV_in_weeks TEXT,suggested_order_by_max_cap TEXT,company_id TEXT)");
        // This index is not unique. One computation has many item rows.
        db.execSQL("CREATE INDEX IF NOT EXISTS tim_so_items_INDEX ON tim_so_items(timsoi_computation_unique_id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS data_reset_setting(id INTEGER PRIMARY KEY,enable TEXT,sync_start_of_day_beginning TEXT,sync_start_of_day_ending TEXT,sync_end_of_day_beginning TEXT,sync_end_of_day_ending TEXT )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS data_reset_setting_INDEX ON data_reset_setting(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS operational_process_assigned_account_classification_groups(id INTEGER PRIMARY KEY,operational_process_id TEXT,account_classification_group_code TEXT,account_classification_group_name TEXT)");
        db.execSQL("CREATE INDEX IF NOT EXISTS operational_process_assigned_account_classification_groups_INDEX ON operational_process_assigned_account_classification_groups(account_classification_group_code)");

        db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_notes_setup(id INTEGER PRIMARY KEY,unique_id TEXT,note TEXT,company_id TEXT )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_notes_setup_INDEX ON field_execution_notes_setup(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS purchase_order_number_series(id INTEGER PRIMARY KEY,first_series_number_from TEXT,first_series_number_to TEXT,second_series_number_from TEXT,second_series_number_to TEXT,third_series_number_from TEXT,third_series_number_to TEXT,override TEXT,count TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS purchase_order_number_series_INDEX ON purchase_order_number_series(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS quick_map_distributor_names(id INTEGER PRIMARY KEY,auto_generated_id TEXT,distributor_code TEXT,distributor_name TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS quick_map_distributor_names_INDEX ON quick_map_distributor_names(id)");

        //Sales Targets (Monetary Value/Lines Sold)
        db.execSQL("CREATE TABLE IF NOT EXISTS sales_target_by_value (id INTEGER PRIMARY KEY,online_id INTEGER,username TEXT,company_id TEXT,JAN TEXT,FEB TEXT,MAR TEXT,APR TEXT,MAY TEXT,JUN TEXT,JUL TEXT,AUG TEXT,SEP TEXT,OCT TEXT,NOV TEXT,DEC TEXT,year TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS lines_sold_targets (id INTEGER PRIMARY KEY,online_id INTEGER,username TEXT,company_id TEXT,JAN TEXT,FEB TEXT,MAR TEXT,APR TEXT,MAY TEXT,JUN TEXT,JUL TEXT,AUG TEXT,SEP TEXT,OCT TEXT,NOV TEXT,DEC TEXT,year TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS sales_frequency_classifications (id INTEGER PRIMARY KEY,branch_code TEXT,scheduled_month TEXT,sales_frequency_classification TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS must_sell_reminders(id INTEGER PRIMARY KEY,account_classification_code TEXT,product_code TEXT,product_name TEXT)");

        // REDEMPTION PROGRAM
        db.execSQL("CREATE TABLE IF NOT EXISTS redemption_program_forms(id INTEGER PRIMARY KEY AUTOINCREMENT,code TEXT,name TEXT,description TEXT )");
        // One program form per code.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS redemption_program_forms_INDEX ON redemption_program_forms(code)");

        db.execSQL("CREATE TABLE IF NOT EXISTS redemption_program_standards(id INTEGER PRIMARY KEY AUTOINCREMENT,form_code TEXT,name TEXT,description TEXT,score TEXT,value TEXT )");
        // This index is not unique. It serves listing standards by form_code.
        db.execSQL("CREATE INDEX IF NOT EXISTS redemption_program_standards_INDEX ON redemption_program_standards(form_code)");

        db.execSQL("CREATE TABLE IF NOT EXISTS redemption_branch_assignment(id INTEGER PRIMARY KEY AUTOINCREMENT,form_code TEXT,branch_code TEXT )");
        db.execSQL("CREATE INDEX IF NOT EXISTS redemption_branch_assignment_FORM_CODE_INDEX ON redemption_branch_assignment (form_code)");

        db.execSQL("CREATE TABLE IF NOT EXISTS redemption_account_assignment(id INTEGER PRIMARY KEY AUTOINCREMENT,form_code TEXT,account_code TEXT )");
        db.execSQL("CREATE INDEX IF NOT EXISTS redemption_account_assignment_FORM_CODE_INDEX ON redemption_account_assignment (form_code)");

        db.execSQL("CREATE TABLE IF NOT EXISTS redemption_user_assignment(id INTEGER PRIMARY KEY AUTOINCREMENT,form_code TEXT )");
        db.execSQL("CREATE INDEX IF NOT EXISTS redemption_user_assignment_FORM_CODE_INDEX ON redemption_user_assignment (form_code)");

        db.execSQL("CREATE TABLE IF NOT EXISTS redemption_user_group_assignment(id INTEGER PRIMARY KEY AUTOINCREMENT,form_code TEXT,user_group_code TEXT )");
        db.execSQL("CREATE INDEX IF NOT EXISTS redemption_user_group_assignment_FORM_CODE_INDEX ON redemption_user_group_assignment (form_code)");

        db.execSQL("CREATE TABLE IF NOT EXISTS redemption_account_classification_assignment(id INTEGER PRIMARY KEY AUTOINCREMENT,form_code TEXT,account_classification_code TEXT )");
        db.execSQL("CREATE INDEX IF NOT EXISTS redemption_account_classification_assignment_FORM_CODE_INDEX ON redemption_account_classification_assignment (form_code)");

        db.execSQL("CREATE TABLE IF NOT EXISTS redemption_answered_form(id INTEGER PRIMARY KEY AUTOINCREMENT,visit_id TEXT,auto_generated_id TEXT,username TEXT,branch_code TEXT,branch_name TEXT,account_code TEXT,account_name TEXT,code TEXT,name TEXT,description TEXT,transaction_date TEXT,total_score TEXT,total_value TEXT,upload INTEGER DEFAULT 0 )");
        // One answered form per auto_generated_id.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS redemption_answered_form_INDEX ON redemption_answered_form(auto_generated_id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS redemption_answered_standards(id INTEGER PRIMARY KEY AUTOINCREMENT,form_auto_generated_id TEXT,form_code TEXT,name TEXT,description TEXT,score TEXT,value TEXT,total_score TEXT,total_value TEXT,input TEXT )");
        db.execSQL("CREATE INDEX IF NOT EXISTS redemption_answered_standards_INDEX ON redemption_answered_standards(form_code)");

        db.execSQL("CREATE TABLE IF NOT EXISTS redemption_program_image(id INTEGER PRIMARY KEY,img_auto_generated_id TEXT,redemption_auto_generated_id TEXT,username TEXT,transaction_date TEXT,image_name TEXT,image_from TEXT,url_link TEXT,upload_status INTEGER DEFAULT 0 )");
        // One image row per img_auto_generated_id.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS redemption_program_image_INDEX ON redemption_program_image(img_auto_generated_id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS redemption_program_redeemed(id INTEGER PRIMARY KEY AUTOINCREMENT,auto_generated_id TEXT,username TEXT,branch_code TEXT,branch_name TEXT,account_code TEXT,account_name TEXT,transaction_date TEXT,redeemed_from TEXT,redeemed TEXT,upload INTEGER DEFAULT 0 )");
        // One redemption row per auto_generated_id.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS redemption_program_redeemed_INDEX ON redemption_program_redeemed(auto_generated_id)");

        //cumulative additional transactional category types for Products
        db.execSQL("CREATE TABLE IF NOT EXISTS transactional_product_categories(online_id INTEGER,product_code TEXT,product_name TEXT,transaction_category_type TEXT,date_validity_from TEXT,date_validity_to TEXT)");

        //Booking Temporary Items Table
        db.execSQL("CREATE TABLE IF NOT EXISTS van_sales_order_items_temp(product_item_code TEXT, product_name TEXT, uom TEXT, quantity REAL, with_inventory TEXT, with_inventory_count TEXT, price_with_tax REAL, price_without_tax REAL, conversion_value REAL, transaction_page TEXT, selected_tab TEXT, inserted_datetime TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS booking_sales_order_items_temp(product_item_code TEXT, product_name TEXT, uom TEXT, quantity REAL, with_inventory TEXT, with_inventory_count TEXT, price_with_tax REAL, price_without_tax REAL, conversion_value REAL, transaction_page TEXT, selected_tab TEXT, inserted_datetime TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS note_images(id INTEGER PRIMARY KEY,system_id TEXT,image_name TEXT,date TEXT,upload_status INTEGER DEFAULT 0 )");

        db.execSQL("CREATE TABLE IF NOT EXISTS account_sub_classifications(online_id INTEGER PRIMARY KEY,sub_classification_code TEXT,sub_classification_name TEXT,account_classification_code TEXT,description TEXT )");

        db.execSQL("CREATE TABLE IF NOT EXISTS portal_users(id INTEGER PRIMARY KEY,first_name TEXT,last_name TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS portal_users_INDEX ON portal_users(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_by_account_group(id INTEGER PRIMARY KEY,online_id TEXT,account_group_id TEXT,account_group_code TEXT,account_group_name TEXT,form_id TEXT,form_code TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_by_account_group_INDEX ON field_execution_by_account_group(id)");

        // The leading newlines and indentation are ignored by SQLite, so the layout of these
        // multi-line statements has no effect.
        db.execSQL("\n        CREATE TABLE IF NOT EXISTS multiple_account_pricing_user_group_assignments (\n            id INTEGER PRIMARY KEY,\n            pricing_scheme_code TEXT,\n            user_group_code TEXT\n        )\n    ");

        // This index is not unique. It serves lookups by pricing_scheme_code, or by
        // pricing_scheme_code and user_group_code together.
        db.execSQL("\n        CREATE INDEX IF NOT EXISTS multiple_account_pricing_user_group_assignments_INDEX \n        ON multiple_account_pricing_user_group_assignments(pricing_scheme_code, user_group_code)\n    ");

        // unique_id TEXT PRIMARY KEY is not a rowid alias and may hold NULL unless declared NOT
        // NULL. id here is an ordinary INTEGER that is not filled automatically.
        db.execSQL("\n        CREATE TABLE IF NOT EXISTS upsell_activity (\n            id INTEGER,\n            unique_id TEXT PRIMARY KEY,\n            upsell_activity_type TEXT,\n            name TEXT,\n            description TEXT,\n            effective_start_date TEXT,\n            effective_end_date TEXT,\n            image_or_video_path TEXT,\n            status TEXT\n        )\n    ");

        db.execSQL("\n        CREATE TABLE IF NOT EXISTS upsell_activity_new_skus (\n            id INTEGER PRIMARY KEY,\n            upsell_activity_unique_id TEXT,\n            new_product_id TEXT,\n            product_name TEXT,\n            product_code TEXT\n        )\n    ");

        db.execSQL("\n        CREATE TABLE IF NOT EXISTS upsell_activity_promoted_skus (\n            id INTEGER PRIMARY KEY,\n            upsell_activity_unique_id TEXT,\n            promoted_product_id TEXT,\n            product_name TEXT,\n            product_code TEXT\n        )\n    ");

        db.execSQL("\n        CREATE TABLE IF NOT EXISTS upsell_activity_assigned_account_classifications (\n            id INTEGER PRIMARY KEY,\n            upsell_activity_unique_id TEXT,\n            account_classification_id TEXT,\n            account_classification_code TEXT\n        )\n    ");

        db.execSQL("\n        CREATE TABLE IF NOT EXISTS upsell_activity_must_carry_account_classifications (\n            id INTEGER PRIMARY KEY,\n            upsell_activity_unique_id TEXT,\n            must_carry_id TEXT,\n            must_carry_name TEXT,\n            must_carry_description TEXT,\n            must_carry_account_classification_code TEXT\n        )\n    ");

        db.execSQL("CREATE TABLE IF NOT EXISTS stocks_audit_temp(id INTEGER PRIMARY KEY,picklist_id TEXT,dispatcher INTEGER,date_dispatch TEXT,guard_id INTEGER,guard_date_time TEXT,created TEXT)");

        db.execSQL("\n        CREATE TABLE IF NOT EXISTS upsell_temp (\n            product_code TEXT,\n            order_quantity TEXT,\n            uom TEXT,\n            activity_type TEXT\n        )\n    ");

        // One row per product_code and uom pair. Inserting the same pair again fails, or under a
        // REPLACE policy overwrites order_quantity and activity_type.
        db.execSQL("\n        CREATE UNIQUE INDEX IF NOT EXISTS upsell_temp_product_code_uom_unique \n        ON upsell_temp(product_code, uom)\n    ");

        // AUTOINCREMENT id. uploaded defaults to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS stock_audit_picklist_response(id INTEGER PRIMARY KEY AUTOINCREMENT,request TEXT,response TEXT,status TEXT,datetime TEXT,uploaded INTEGER DEFAULT 0)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS stock_audit_picklist_response_INDEX ON stock_audit_picklist_response(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_by_account_group(id INTEGER PRIMARY KEY,online_id TEXT,account_group_id TEXT,account_group_code TEXT,account_group_name TEXT,form_id TEXT,form_code TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_by_account_group_INDEX ON field_execution_by_account_group(id)");

        db.execSQL("\n        CREATE TABLE IF NOT EXISTS multiple_account_pricing_user_group_assignments (\n            id INTEGER PRIMARY KEY,\n            pricing_scheme_code TEXT,\n            user_group_code TEXT\n        )\n    ");

        db.execSQL("\n        CREATE INDEX IF NOT EXISTS multiple_account_pricing_user_group_assignments_INDEX \n        ON multiple_account_pricing_user_group_assignments(pricing_scheme_code, user_group_code)\n    ");

        db.execSQL("\n        CREATE TABLE IF NOT EXISTS new_products (\n            id INTEGER PRIMARY KEY,\n            product_id TEXT,\n            product_name TEXT,\n            product_code TEXT,\n            date_tagged TEXT\n        )\n    ");

        // This index is not unique, so a product_code may be tagged more than once.
        db.execSQL("\n        CREATE INDEX IF NOT EXISTS idx_new_products_product_code\n        ON new_products (product_code)\n    ");

        db.execSQL("\n        CREATE TABLE IF NOT EXISTS upsell_temp (\n            product_code TEXT,\n            order_quantity TEXT,\n            uom TEXT,\n            activity_type TEXT\n        )\n    ");

        db.execSQL("\n        CREATE UNIQUE INDEX IF NOT EXISTS upsell_temp_product_code_uom_unique \n        ON upsell_temp(product_code, uom)\n    ");

        db.execSQL("CREATE TABLE IF NOT EXISTS survey_element_conditions (id INTEGER PRIMARY KEY, form_id INTEGER, source_element_id INTEGER, choice_value TEXT, target_element_id INTEGER, target_section TEXT, condition_type TEXT)");

        // SFA2
        db.execSQL("CREATE TABLE IF NOT EXISTS sfa2_stock_return_temp(item_code TEXT, trade_quantity REAL, trade_quantity_count TEXT, price_w_tax TEXT, price_without_tax TEXT, uom TEXT, return_reason TEXT, tab TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS discount_area_assignments(id INTEGER PRIMARY KEY,online_id TEXT,discount_code TEXT,city_municipality TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discount_area_assignments_INDEX ON discount_area_assignments(id)");

        // Price Monitoring
        db.execSQL("CREATE TABLE IF NOT EXISTS competitor_sku_masterfiles(online_id INTEGER PRIMARY KEY,product_name TEXT,product_code TEXT,principal_name TEXT,company_id TEXT,brand TEXT,product_family TEXT,universal_retail_category TEXT,category TEXT,sub_category TEXT,segment_1 TEXT,segment_2 TEXT,variant TEXT,product_group_code TEXT,image_path TEXT,status TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS competitor_sku_masterfiles_INDEX ON competitor_sku_masterfiles(online_id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS competitor_sku_items(online_id INTEGER PRIMARY KEY,product_code TEXT,unit_of_measure TEXT,company_id TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS competitor_sku_items_INDEX ON competitor_sku_items(online_id)");

        // uploaded and discount_multiplier default to 0.
        db.execSQL("\n        CREATE TABLE IF NOT EXISTS discounts_cash_applied(\n            id INTEGER PRIMARY KEY,\n            transaction_id TEXT,\n            account_code TEXT,\n            account_name TEXT,\n            branch_code TEXT,\n            branch_name TEXT,\n            discount_code TEXT,\n            value_before_discount REAL,\n            value_after_discount REAL,\n            sequence_number INTEGER,\n            uom TEXT,\n            quantity_condition REAL,\n            discount_value REAL,\n            uploaded INTEGER DEFAULT 0,\n            transaction_type TEXT,\n            discount_multiplier INTEGER DEFAULT 0\n        )\n    ");

        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_cash_applied_INDEX ON discounts_cash_applied(id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS competitor_sku_masterfiles(online_id INTEGER PRIMARY KEY,product_name TEXT,product_code TEXT,principal_name TEXT,company_id TEXT,brand TEXT,product_family TEXT,universal_retail_category TEXT,category TEXT,sub_category TEXT,segment_1 TEXT,segment_2 TEXT,variant TEXT,product_group_code TEXT,image_path TEXT,status TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS competitor_sku_masterfiles_INDEX ON competitor_sku_masterfiles(online_id)");

        db.execSQL("CREATE TABLE IF NOT EXISTS competitor_sku_items(online_id INTEGER PRIMARY KEY,product_code TEXT,unit_of_measure TEXT,company_id TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS competitor_sku_items_INDEX ON competitor_sku_items(online_id)");

        // discount_code is UNIQUE, so each discount has at most one assignment row, holding a
        // single username, group and team.
        db.execSQL("\n        CREATE TABLE IF NOT EXISTS discount_per_product_assignments(\n            id INTEGER PRIMARY KEY,\n            discount_code TEXT UNIQUE,\n            username TEXT,\n            user_group_code TEXT,\n            user_team_code TEXT\n        )\n    ");

        db.execSQL("CREATE TABLE IF NOT EXISTS competitors_inventory_information(id INTEGER PRIMARY KEY AUTOINCREMENT,auto_generated_id TEXT,visit_id TEXT,branch_name TEXT,branch_code TEXT,source_of_coca_cola TEXT,source_of_pepsi TEXT,source_of_abi TEXT,week_number TEXT,datetime_created TEXT,is_uploaded INTEGER DEFAULT 0 )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS competitors_inventory_information_INDEX ON competitors_inventory_information(id)");

        // AUTOINCREMENT id. The inventory and purchase columns are INTEGER, while
        // total_month_sales is TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS competitors_inventory_items(id INTEGER PRIMARY KEY AUTOINCREMENT,auto_generated_id TEXT,branch_code TEXT,product_name TEXT,product_code TEXT,beginning_inventory INTEGER,purchase_1 INTEGER,purchase_2 INTEGER,purchase_3 INTEGER,ending_inventory INTEGER,week_number INTEGER,week_sales INTEGER,total_month_sales TEXT,date TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS competitors_inventory_items_INDEX ON competitors_inventory_items(id)");
    }

    public void addColumn(String tableName, String column, String type, SQLiteDatabase db) {
        String query = String.format("PRAGMA table_info(`%s`)", tableName);
        Cursor cursor = db.rawQuery(query, null);
        boolean exists = false;

        try {
            while (cursor.moveToNext()) {
                String columnName = cursor.getString(cursor.getColumnIndex("name"));
                // SQLite matches identifiers without regard to case. Comparing the same way stops
                // "PO_CANCEL_DATE" and "po_cancel_date" from being treated as different columns,
                // which would lead to an ALTER that fails with "duplicate column name".
                if (column.equalsIgnoreCase(columnName)) {
                    exists = true;
                    break;
                }
            }
        } finally {
            // Closing in finally releases the cursor even when getString throws partway through
            // the loop.
            cursor.close();
        }

        if (!exists) {
            // The type text goes in verbatim after the column name, so it can carry a clause, for
            // example "INTEGER DEFAULT 0". Existing rows then read 0 instead of NULL.
            db.execSQL(String.format("ALTER TABLE `%s` ADD COLUMN `%s` %s", tableName, column, type));
        }
    }

    private void redesignTable(String tableN, String query, boolean populateIndex, String indexQuery, SQLiteDatabase db) {
        db.beginTransaction();
        try {
            if (populateIndex) db.execSQL(String.format("DROP INDEX IF EXISTS %s_INDEX", tableN));

            db.execSQL(String.format("CREATE TABLE %s_temp AS SELECT * FROM %s", tableN, tableN));
            db.execSQL(String.format("DROP TABLE %s", tableN));

            db.execSQL(query);

            if (populateIndex) {
                db.execSQL(indexQuery);
            }

            db.execSQL(String.format("INSERT OR REPLACE INTO %s SELECT * FROM %s_temp", tableN, tableN));
            db.execSQL(String.format("DROP TABLE %s_temp", tableN));
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (db.inTransaction()) db.endTransaction();
        }
    }


    /**
     * Applies each version step in sequence inside the transaction SQLiteOpenHelper opens around
     * onUpgrade. The helper records newVersion only if that transaction commits. A database
     * already past version N never runs case N again, so any further schema change belongs in a
     * new case after the last one, not in an existing case.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Apply every migration step between the old and the new version in order
        while(oldVersion < newVersion){
            // oldVersion is the version the file is at, so it is raised before the switch and case
            // N holds the step from N-1 to N. For example, stored version 238 with newVersion 241
            // runs cases 239, 240 and 241 in that order. SQLiteOpenHelper calls onUpgrade only
            // when newVersion is higher, so the loop body runs at least once.
            oldVersion++;

        // Versions without a case here, such as 32, 84, 181, 199 and 209, reach default and change
        // nothing. Most statements use IF NOT EXISTS, so a table or index that already exists is
        // left as it is, even if its columns differ from the definition written here.
        switch (oldVersion) {
            case 2:
                // audiences has a local rowid key and a separate online_id. UNIQUE on online_id
                // rejects a second row with the same online_id but accepts any number of rows
                // whose online_id is NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS audiences(id INTEGER PRIMARY KEY,online_id INTEGER UNIQUE,first_name TEXT,last_name TEXT,contact_number TEXT,organization_id INTEGER,branch_code TEXT,branch_id INTEGER)");
                break;
            case 3:
                addColumn("tasks", "created_in", "INTEGER DEFAULT 1", db);
                addColumn("notes", "created_in", "INTEGER DEFAULT 1", db);
                break;
            case 4:
                db.execSQL("CREATE TABLE IF NOT EXISTS stock_transfer_request_temp(product_name TEXT, product_item_code TEXT, product_uom TEXT, quantity REAL, bad_inventory REAL, price_with_tax REAL, price_without_tax REAL)");
                // With AUTOINCREMENT, ids are never reused, even after rows are deleted. SQLite
                // keeps the highest id handed out in sqlite_sequence.
                db.execSQL("CREATE TABLE IF NOT EXISTS cumulative_transaction_items(" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "account_classification_id INTEGER," +
                        "account_classification_code TEXT," +
                        "account_code TEXT," +
                        "branch_code TEXT," +
                        "product_code TEXT," +
                        "product_name TEXT," +
                        "brand TEXT," +
                        "product_family TEXT," +
                        "principal TEXT," +
                        "uom TEXT," +
                        "price REAL," +
                        "total REAL," +
                        "month TEXT," +
                        "transaction_date TEXT," +
                        "item_type TEXT)");
                break;
            case 5:
                addColumn("operational_process_steps", "multiple_section_link", "TEXT", db);
                break;
            case 6:
                // In this table and the others of this case, online_id is INTEGER PRIMARY KEY, so
                // it is the rowid. A plain INSERT with an existing online_id throws a constraint
                // error, while INSERT OR REPLACE overwrites that row. DOUBLE is accepted as a type
                // name and gives REAL affinity.
                db.execSQL("CREATE TABLE IF NOT EXISTS  account_receivable(online_id INTEGER PRIMARY KEY,account_number TEXT,branch_code TEXT,invoice_number TEXT,invoice_date TEXT, invoice_due_date TEXT ,amount_due DOUBLE,amount_payment_made DOUBLE,official_receipt_number TEXT,official_receipt_date TEXT )");
                db.execSQL("CREATE TABLE IF NOT EXISTS  ar_collection_checks(online_id INTEGER PRIMARY KEY,unique_id TEXT,account_code TEXT,ar_collection_unique_id TEXT, bank TEXT ,check_number TEXT,check_date TEXT,check_amount TEXT,company_id TEXT, uploaded INTEGER DEFAULT 0 )");
                db.execSQL("CREATE TABLE IF NOT EXISTS  ar_collection_deductions(online_id INTEGER PRIMARY KEY,unique_id TEXT,ar_collection_unique_id TEXT,ar_invoice_number TEXT, ar_official_receipt TEXT ,account_code TEXT,branch_code TEXT,deduction_type TEXT,document_name TEXT, document_number TEXT, document_date TEXT, value_applied DOUBLE, company_id TEXT, uploaded INTEGER DEFAULT 0 )");
                db.execSQL("CREATE TABLE IF NOT EXISTS  ar_collection_invoices(online_id INTEGER PRIMARY KEY,unique_id TEXT,ar_collection_unique_id TEXT,ar_official_receipt TEXT, ar_invoice_number TEXT, auto_invoice_number TEXT ,branch_code TEXT,branch_name TEXT,account_code TEXT,account_name TEXT, invoice_amount REAL, invoice_date TEXT, company_id TEXT, uploaded INTEGER DEFAULT 0 )");
                db.execSQL("CREATE TABLE IF NOT EXISTS  ar_collections(online_id INTEGER PRIMARY KEY,ar_unique_id TEXT,user_id TEXT,collector_name TEXT, account_name TEXT ,account_code TEXT,branch_name TEXT,branch_code TEXT,invoice_number TEXT,invoice_date TEXT,amount_due TEXT, amount_payment TEXT, total_cash_amount DOUBLE, total_check_amount DOUBLE, total_deduction_amount DOUBLE, auto_invoice_number TEXT, company_id TEXT, notes TEXT, remitted INTEGER DEFAULT 0, uploaded INTEGER DEFAULT 0 )");
                break;
            case 7:
                db.execSQL("CREATE TABLE IF NOT EXISTS discounts_account_classification_conditions(online_id INTEGER PRIMARY KEY,discount_code TEXT,account_classification_id INTEGER,account_classification_code TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS discounts_account_classifications_applied(id INTEGER PRIMARY KEY,transaction_id TEXT,account_classification_id INTEGER,account_name TEXT,branch_code TEXT,branch_name TEXT,discount_code TEXT,value_before_discount REAL,value_after_discount REAL,sequence_number INTEGER,uom TEXT,quantity_condition REAL,discount_value REAL,uploaded INTEGER DEFAULT 0,discount_multiplier INTEGER DEFAULT 0,transaction_type TEXT)");
                addColumn("discounts", "cumulative_months", "INTEGER DEFAULT 0", db);
                addColumn("cumulative_transaction_items", "account_classification_id", "INTEGER", db);
                addColumn("cumulative_transaction_items", "account_code", "TEXT", db);
                addColumn("cumulative_transaction_items", "brand", "TEXT", db);
                addColumn("cumulative_transaction_items", "principal", "TEXT", db);
                addColumn("cumulative_transaction_items", "price", "REAL", db);
                addColumn("cumulative_transaction_items", "product_name", "TEXT", db);
                break;
            case 8:
                db.execSQL("CREATE TABLE IF NOT EXISTS sales_target_settings (" +
                        "id INTEGER PRIMARY KEY," +
                        "online_id INTEGER UNIQUE," +
                        "setting_1 TEXT," +
                        "setting_2 TEXT," +
                        "kpi TEXT)");

                db.execSQL("CREATE TABLE IF NOT EXISTS selling_days_table (id INTEGER PRIMARY KEY,online_id INTEGER UNIQUE,days TEXT)");
                // function_name is NOT NULL UNIQUE. The table holds at most one row per
                // function_name, and an insert without one throws.
                db.execSQL("CREATE TABLE IF NOT EXISTS plan_settings (id INTEGER PRIMARY KEY,function_name TEXT NOT NULL UNIQUE,function_columns TEXT,company_id TEXT)");
                break;
            case 9:
                db.execSQL("CREATE TABLE IF NOT EXISTS return_from_trade_transactions(id INTEGER PRIMARY KEY,visit_id TEXT,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,transaction_date TEXT,warehouse_code TEXT,warehouse_name TEXT,audience_name TEXT,audience_email TEXT,user_id INTEGER,user_name TEXT,company_id TEXT,has_change_product INTEGER,product_status INTEGER,product_out_doc_num TEXT,return_condition INTEGER,trade_product_count INTEGER,trade_product_total_value REAL,van_product_count INTEGER,van_product_total_value REAL,device_auto_generated_id TEXT,from_van_account_transaction INTEGER,van_account_transaction_id TEXT,van_account_transaction_auto_generated_invoice TEXT,uploaded INTEGER DEFAULT 0,var_collection_deducted INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE IF NOT EXISTS return_from_trade_trade_products(id INTEGER PRIMARY KEY,return_from_trade_transaction_id INTEGER,trade_quantity REAL,product_item_code TEXT,price_with_tax REAL,price_without_tax REAL,product_name TEXT,uom TEXT,company_id TEXT,return_reason TEXT,good_product_count DOUBLE,bad_product_count DOUBLE,return_from_trade_auto_generated_id TEXT)");
                break;
            case 10:
                db.execSQL("CREATE TABLE IF NOT EXISTS audit_temp(id INTEGER PRIMARY KEY,product_item_code TEXT,uom TEXT,system_inventory REAL,actual_inventory REAL,system_uom_combine REAL,actual_uom_combine REAL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS audit_report_temp(id INTEGER PRIMARY KEY,product_name TEXT,product_item_code TEXT,uom TEXT,smallest_uom INTEGER,system_inventory REAL,actual_inventory REAL,system_inventory_combined REAL,actual_inventory_combined REAL,price_with_tax REAL,price_without_tax REAL,amount_with_tax REAL,amount_without_tax REAL)");
                break;
            case 11:
                addColumn("var_collection_invoices", "invoice_date", "TEXT", db);
                addColumn("var_collection_invoices", "invoice_amount", "REAL", db);
                addColumn("var_collections", "remitted", "INTEGER DEFAULT 0", db);
                break;
            case 12:
                db.execSQL("CREATE TABLE IF NOT EXISTS survey_forms(online_id INTEGER PRIMARY KEY,form_id TEXT,title TEXT,type TEXT,signature INTEGER,is_admin INTEGER,non_user_assignment INTEGER DEFAULT 0,validity_start TEXT,validity_end TEXT,position INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS survey_elements(online_id INTEGER PRIMARY KEY,form_id TEXT,type TEXT,question TEXT,content TEXT,position TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS answered_forms_and_surveys(id INTEGER PRIMARY KEY AUTOINCREMENT,unique_id TEXT,type INTEGER,name TEXT,date_created TEXT,visit_id TEXT,account_name TEXT,account_code TEXT,branch_name TEXT,branch_code TEXT,session_id TEXT,audience_lname TEXT,audience_fname TEXT,audience_email TEXT,question TEXT,answers TEXT,image_count INTEGER DEFAULT 0,others_option TEXT)");
                break;
            case 13:
                db.execSQL("CREATE TABLE IF NOT EXISTS collection_expenses(online_id INTEGER PRIMARY KEY,unique_field TEXT)");
                addColumn("ar_collection_invoices", "invoice_date", "TEXT", db);
                addColumn("ar_collection_invoices", "invoice_amount", "REAL", db);
                addColumn("ar_collections", "remitted", "INTEGER DEFAULT 0", db);
                break;
            case 14:
                addColumn("warehouse_stock_supply_statuses", "name", "TEXT", db);
                addColumn("warehouse_stock_supply_statuses", "short_name", "TEXT", db);
                addColumn("warehouse_stock_supply_statuses", "barcode", "TEXT", db);
                addColumn("warehouse_stock_supply_statuses", "description", "TEXT", db);
                addColumn("warehouse_stock_supply_statuses", "brand", "TEXT", db);
                addColumn("warehouse_stock_supply_statuses", "keywords", "TEXT", db);
                addColumn("warehouse_stock_supply_statuses", "principal", "TEXT", db);
                break;
            case 15:
                // id is TEXT UNIQUE rather than a rowid alias. Two rows with a NULL id do not
                // conflict, and the same applies to to_warehouses below.
                db.execSQL("CREATE TABLE IF NOT EXISTS from_warehouses(id TEXT UNIQUE,user_id TEXT,warehouse_code TEXT, warehouse_id TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS to_warehouses(id TEXT UNIQUE,user_id TEXT,warehouse_code TEXT, warehouse_id TEXT)");
                // id INT is not a rowid alias, because only the exact type INTEGER PRIMARY KEY is,
                // and this table has no key at all. request_id UNIQUE keeps one row per request.
                // The NOT NULL DEFAULT 0 flags fill 0 when an insert omits them but reject an
                // explicit NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS str_requests(id INT, request_id TEXT UNIQUE, rst_number TEXT, document_number TEXT, requested_by TEXT, username_from TEXT, username_to TEXT, user_from TEXT, user_to TEXT, warehouse_from_code TEXT, warehouse_to_code TEXT, user_from_approved INTEGER NOT NULL DEFAULT 0, user_to_approved INTEGER NOT NULL DEFAULT 0, warehouse_from_product_updated INTEGER NOT NULL DEFAULT 0, warehouse_to_product_updated INTEGER NOT NULL DEFAULT 0, inventory_updated_in_device INTEGER NOT NULL DEFAULT 0, read_status INTEGER NOT NULL DEFAULT 0, ems_warehouse_to_van INTEGER NOT NULL DEFAULT 0, status INTEGER NOT NULL DEFAULT 0, datetime_requested TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS str_request_items(id TEXT UNIQUE, request_id TEXT, product_item_code TEXT, product_uom TEXT, requested_value REAL, supplied_value REAL)");
                // draft_request_id is UNIQUE, so there is one draft per id. datetime_saved is NOT
                // NULL with default 0, so an explicit NULL throws.
                db.execSQL("CREATE TABLE IF NOT EXISTS str_draft_requests(draft_request_id TEXT UNIQUE, pickup_date TEXT, next_loading_schedule TEXT, warehouse_code_from TEXT, warehouse_code_to TEXT, grand_total_w_tax REAL, datetime_saved INTEGER NOT NULL DEFAULT 0, uploaded TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS str_draft_request_items(draft_request_id TEXT, product_item_code TEXT, uom TEXT, requested_quantity REAL)");
                // This is the same statement as in case 4. On a database that ran case 4, IF NOT
                // EXISTS makes it a no-op.
                db.execSQL("CREATE TABLE IF NOT EXISTS stock_transfer_request_temp(product_name TEXT, product_item_code TEXT, product_uom TEXT, quantity REAL, bad_inventory REAL, price_with_tax REAL, price_without_tax REAL)");
                break;
            case 16:
                // None of the return_reason tables in this case has a key or a unique column, so
                // storing the same online_id twice keeps both rows.
                db.execSQL("CREATE TABLE IF NOT EXISTS return_reason(online_id INTEGER,company_id TEXT,reasons TEXT,active INTEGER,deleted INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS return_reason_condition(online_id INTEGER,return_reason_id INTEGER,company_id INTEGER,condition_duration TEXT,condition_amount TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS return_reason_assigned_per_account(online_id INTEGER,return_reason_id INTEGER,company_id INTEGER,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS return_reason_applied(online_id INTEGER,return_reason_id INTEGER,return_reason_type TEXT,return_reason_name TEXT,return_reason_condition TEXT,return_reason_amount_computed DOUBLE,return_reason_product_computed_amount DOUBLE,branch_code TEXT,branch_name TEXT,account_code TEXT,account_name TEXT,company_id TEXT,return_reason_auto_generated_id TEXT,uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE IF NOT EXISTS return_reason_brand_condition(online_id INTEGER,company_id TEXT,return_reason_id INTEGER,brand TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS return_reason_principal_condition(online_id INTEGER,company_id TEXT,return_reason_id INTEGER,principal TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS stock_returns_temp (product_item_code TEXT,uom TEXT,van_quantity DOUBLE,trade_quantity DOUBLE,price_with_tax DOUBLE,price_without_tax DOUBLE,return_reason TEXT,van_account_transaction_session TEXT,good_product DOUBLE,bad_product DOUBLE)");
                db.execSQL("CREATE TABLE IF NOT EXISTS return_from_trade_served_products(return_from_trade_transaction_id INTEGER,uom TEXT,product_name TEXT,product_item_code TEXT,deducted_quantity DOUBLE,equivalent_deducted_quantity DOUBLE,deducted_uom TEXT,return_from_trade_auto_generated_id TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS return_from_trade_van_products(return_from_trade_transaction_id INTEGER,van_quantity DOUBLE,product_item_code TEXT,product_name TEXT,price_with_tax DOUBLE,price_without_tax DOUBLE,uom TEXT,company_id TEXT,return_from_trade_auto_generated_id TEXT)");
                break;
            case 17:
                db.execSQL("CREATE TABLE IF NOT EXISTS user_details(id INTEGER PRIMARY KEY,token TEXT,token_expiration_gmt TEXT)");
                break;
            case 18:
                db.execSQL("CREATE TABLE IF NOT EXISTS general_settings(online_id INTEGER PRIMARY KEY,company_id TEXT,group_id TEXT,settings TEXT,value INTEGER)");
                break;
            case 19:
                db.execSQL("CREATE TABLE IF NOT EXISTS rescheduled_branches_requests(id INTEGER PRIMARY KEY,unique_id TEXT,branch_name TEXT,branch_id TEXT,branch_code TEXT,scheduled_id TEXT,time TEXT,scheduled_date TEXT,reason TEXT,request_date TEXT,request_time TEXT,is_uploaded INTEGER,created TEXT)");
                break;
            case 20:
                db.execSQL("CREATE TABLE IF NOT EXISTS discounts_branch_conditions(online_id INTEGER PRIMARY KEY,discount_code TEXT,branch_code TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS discounts_branches_applied(id INTEGER PRIMARY KEY,transaction_id TEXT,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,discount_code TEXT,value_before_discount REAL,value_after_discount REAL,sequence_number INTEGER,uom TEXT,quantity_condition REAL,discount_value REAL,uploaded INTEGER DEFAULT 0,discount_multiplier INTEGER DEFAULT 0,transaction_type TEXT)");
                break;
            case 21:
                // CREATE TABLE ... AS keeps only data and column names, with no key. It has no IF
                // NOT EXISTS, so deals_temp must not exist yet, and deals must exist.
                db.execSQL("CREATE TABLE deals_temp AS SELECT * FROM deals");
                // deals_temp holds every row by now. A failed copy would have thrown before this
                // drop.
                db.execSQL("DROP TABLE deals");
                // deals was dropped above, so IF NOT EXISTS always creates it here. online_id
                // becomes the rowid.
                db.execSQL("CREATE TABLE IF NOT EXISTS deals(online_id INTEGER PRIMARY KEY,code TEXT,name TEXT,description TEXT,start_date TEXT,end_date TEXT,type TEXT,cumulative_duration INTEGER)");
                // SELECT * copies by position, so the old deals table must have exactly these
                // eight columns in this order. Two old rows with the same online_id make the
                // insert throw.
                db.execSQL("INSERT INTO deals SELECT * FROM deals_temp");
                db.execSQL("DROP TABLE deals_temp");
                break;
            case 22:
                db.execSQL("CREATE TABLE IF NOT EXISTS revolving_funds(online_id INTEGER PRIMARY KEY,user_name TEXT,amount DOUBLE,company_id TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS expenses(online_id INTEGER PRIMARY KEY,name TEXT,description TEXT,accounting_classification TEXT,accounting_code TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS user_expenses(id INTEGER UNIQUE, user_expense_unique_id TEXT, mileage_unique_id TEXT, user_id TEXT, user_name TEXT, expense_name TEXT, description REAL, vendor TEXT, date TEXT, amount DOUBLE, or_number TEXT, or_date TEXT, payment_type TEXT, gas_liter_amount DOUBLE, company_id TEXT, datetime TEXT, location TEXT, uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE IF NOT EXISTS user_refunds(id INTEGER UNIQUE, user_id TEXT, user_name TEXT, amount_reimburse DOUBLE, amount_received DOUBLE, payment_type REAL, reimbursement_number TEXT, date TEXT, company_id TEXT, uploaded INTEGER DEFAULT 0)");
                break;
            case 23:
                db.execSQL(NotesTitleTable.SQL_CREATE_TABLE);
                break;
            case 24:
                // First time purchase discount related tables
                db.execSQL("CREATE TABLE IF NOT EXISTS discount_first_time_purchase_client_account(online_id INTEGER PRIMARY KEY,account_code TEXT,branch_code TEXT,discount_code TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS discount_first_time_purchase(online_id INTEGER PRIMARY KEY,code TEXT,name TEXT,value REAL,value_type INTEGER,date_start TEXT,date_expiration TEXT,applied_to_potential INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE IF NOT EXISTS discount_first_time_purchase_items(online_id INTEGER PRIMARY KEY,discount_code TEXT,product_code TEXT,uom TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS discounts_first_time_purchase_applied(id INTEGER PRIMARY KEY,client_account_first_time_purchase_discount_id INTEGER, product_code TEXT,uom TEXT,discount_value REAL,sequence_number INTEGER,quantity_condition REAL,transaction_id TEXT,transaction_type TEXT,uploaded INTEGER DEFAULT 0,online_id INTEGER)");
                break;
            case 25:
                db.execSQL("CREATE TABLE IF NOT EXISTS str_suggested_load(item_code TEXT, suggested_load_in_smallest REAL, avg_last_visit_in_smallest REAL, next_load_schedule TEXT, date_time_inserted TEXT)");
                break;
            case 26:
                db.execSQL("CREATE TABLE IF NOT EXISTS  top_up_order_items_temp(product_id INTEGER,product_name TEXT,item_code TEXT,unit TEXT,price_w_tax DOUBLE,price_w_out_tax DOUBLE,no_of_order DOUBLE,trade_inventory DOUBLE,stock_availability INTEGER,stock_weight INTEGER,product_group_online_id INTEGER,total_w_tax DOUBLE,total_w_out_tax DOUBLE,inserted_datetime TEXT,product_note TEXT,weekly_supply_target DOUBLE)");
                db.execSQL("CREATE TABLE IF NOT EXISTS top_up_order_protection_items_temp(product_name TEXT,product_code TEXT,product_uom TEXT,price_with_tax_when_ordered DOUBLE,price_with_out_tax_when_ordered DOUBLE,no_of_order DOUBLE)");
                break;
            case 27:
                addColumn("user_expenses", "user_expense_unique_id", "TEXT", db);
                addColumn("user_refunds", "amount_received", "DOUBLE", db);
            case 28:
                db.execSQL("CREATE TABLE IF NOT EXISTS plan_branch_target_tomorrow(branch_code TEXT,branch_name TEXT,target DOUBLE,datetime_set TEXT)");
                break;
            case 29:
                addColumn("str_requests", "ems_warehouse_to_van", "INTEGER NOT NULL DEFAULT 0", db);
                break;
            case 30:
                db.execSQL("CREATE TABLE IF NOT EXISTS delete_scheduled_branch_requests(id INTEGER PRIMARY KEY,unique_id TEXT,branch_code TEXT,branch_name TEXT,branch_id TEXT,scheduled_id TEXT,time TEXT,scheduled_date TEXT,reason TEXT,is_uploaded INTEGER,created TEXT)");
                break;
            case 31:
                db.execSQL("CREATE TABLE IF NOT EXISTS assigned_teams(online_id INTEGER PRIMARY KEY,leader_id INTEGER,team_name INTEGER UNIQUE,team_code TEXT,mobile_number TEXT,members TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS assigned_user_member(online_id INTEGER PRIMARY KEY,first_name TEXT,middle_name TEXT,last_name TEXT,member_mobile_number TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS subordinate_location(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER,latitude TEXT,longitude TEXT,timestamp TEXT)");
                break;
            case 33:
                addColumn("delete_scheduled_branch_requests", "reason", "TEXT", db);
                addColumn("rescheduled_branches_requests", "reason", "TEXT", db);
                break;
            case 34:
                db.execSQL("CREATE TABLE IF NOT EXISTS van_account_transaction_not_ordered_items(van_account_transaction_online_id INTEGER, product_item_code TEXT, uom TEXT, inventory_in_smallest_uom REAL, transaction_id TEXT, auto_invoice_number TEXT)");
                addColumn("return_from_trade_trade_products", "return_reason", "TEXT", db);
                addColumn("stock_returns_temp", "return_reason", "TEXT", db);
                addColumn("return_from_trade_transactions", "visit_id", "TEXT", db);
                break;
            case 35:
                addColumn("take_picture_image_saves", "picture_note", "TEXT", db);
                break;
            case 36:
                // van_account_collections is rebuilt in four steps: copy the rows out, drop the
                // table, recreate it, and copy the rows back.
                db.execSQL("CREATE TABLE collections_temp AS SELECT * FROM van_account_collections");
                db.execSQL("DROP TABLE van_account_collections");
                // online_id becomes INTEGER UNIQUE, which is not a rowid alias.
                db.execSQL("CREATE TABLE IF NOT EXISTS van_account_collections(online_id INTEGER UNIQUE, van_account_transaction_id INTEGER, van_account_transaction_transaction_id TEXT, auto_official_receipt TEXT, payment_type TEXT, collected_amount REAL, date_collected TEXT, user_id INTEGER)");
                // online_id is not in the column list, so every copied row gets online_id NULL.
                // SQLite treats NULLs as distinct under UNIQUE, so the copied rows do not conflict
                // with each other. Every column named in the SELECT must exist in the old table.
                db.execSQL("INSERT INTO van_account_collections ( van_account_transaction_id,van_account_transaction_transaction_id,auto_official_receipt,payment_type,collected_amount,date_collected,user_id )  SELECT van_account_transaction_id,van_account_transaction_transaction_id,auto_official_receipt,payment_type,collected_amount,date_collected,user_id FROM collections_temp");
                db.execSQL("DROP TABLE collections_temp");
                // warehouse_products follows the same copy, drop and recreate pattern. It is
                // rebuilt again in case 242.
                db.execSQL("CREATE TABLE warehouse_products_temp AS SELECT * FROM warehouse_products");
                db.execSQL("DROP TABLE warehouse_products");
                db.execSQL("CREATE TABLE IF NOT EXISTS warehouse_products(online_id INTEGER,unit_of_measure TEXT,product_quantity REAL,product_item_code TEXT,product_online_id INTEGER)");
                // SELECT * copies by position, so the old warehouse_products must have exactly
                // these five columns in this order.
                db.execSQL("INSERT INTO warehouse_products SELECT * FROM warehouse_products_temp");
                db.execSQL("DROP TABLE warehouse_products_temp");
                break;
            case 37:
                addColumn("stock_returns_temp", "good_product", "DOUBLE", db);
                addColumn("stock_returns_temp", "bad_product", "DOUBLE", db);
                addColumn("return_from_trade_trade_products", "good_product_count", "DOUBLE", db);
                addColumn("return_from_trade_trade_products", "bad_product_count", "DOUBLE", db);
                break;
            case 38:
                // function_name and page_id are each UNIQUE, so a second row repeating either one
                // conflicts.
                db.execSQL("CREATE TABLE IF NOT EXISTS e_learning_links (id INTEGER PRIMARY KEY,function_name TEXT UNIQUE,page_id INTEGER UNIQUE)");
                break;
            case 39:
                db.execSQL("CREATE TABLE IF NOT EXISTS multiple_account_pricing_schemes(online_id INTEGER,pricing_scheme_name TEXT,pricing_scheme_code TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS multiple_account_pricing_assignments(id INTEGER PRIMARY KEY AUTOINCREMENT,pricing_scheme_id INTEGER,account_code TEXT,branch_code TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS multiple_account_pricing_products(products INTEGER PRIMARY KEY AUTOINCREMENT,pricing_scheme_id INTEGER,product_code TEXT,product_uom TEXT,list_price_with_tax REAL,list_price_without_tax REAL)");
                break;
            case 40:
                addColumn("scheduled_branches_requests", "notes", "TEXT", db);
                break;
            case 41:
                db.execSQL("CREATE TABLE IF NOT EXISTS product_status_reason (return_from_trade_auto_generated_id TEXT,item_code TEXT,uom TEXT,return_reason_id TEXT,status TEXT,reason TEXT,quantity DOUBLE)");
                db.execSQL("CREATE TABLE IF NOT EXISTS product_status_reason_temp (id INTEGER PRIMARY KEY AUTOINCREMENT,item_code TEXT,uom TEXT,status TEXT,return_reason_id TEXT,reason TEXT,quantity DOUBLE)");
                break;
            case 42:
                addColumn("visit_location_logs", "uploaded", "INTEGER DEFAULT 0", db);
                db.execSQL("CREATE TABLE IF NOT EXISTS  van_account_transaction_edit_requests(online_id INTEGER PRIMARY KEY,request_by_user_id INTEGER,request_by_user_name TEXT,request_by_first_name TEXT, request_by_last_name TEXT ,request_to_user_id INTEGER,request_to_user_name TEXT,van_account_transaction_id INTEGER,customer_name TEXT,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,transaction_date TEXT,po_number TEXT,sales_invoice_number TEXT,auto_invoice_number TEXT,grand_total_with_tax TEXT,approve INTEGER )");
                break;
            case 43:
                addColumn("discounts", "per_uom", "INTEGER DEFAULT 0", db);
                break;
            case 44:
                // fc_osp_scores
                db.execSQL("CREATE TABLE IF NOT EXISTS field_coaching_operational_process_step_scores(session_system_id TEXT,operational_process_steps_id INTEGER,operational_process_id INTEGER,operational_process_name TEXT,operational_process_type INTEGER,name TEXT,description TEXT,step_number INTEGER,section_link INTEGER,multiple_section_link TEXT,score REAL,perfect_score REAL,notes TEXT,account_id INTEGER,branch_id INTEGER,audience_id INTEGER,visit_number TEXT,session_number TEXT,date_done TEXT,time_done TEXT,is_uploaded INTEGER DEFAULT 0)");

                // fc_osp_scores_temp
                db.execSQL("CREATE TABLE IF NOT EXISTS field_coaching_operational_process_step_scores_temp(operational_process_steps_id INTEGER,operational_process_id INTEGER,operational_process_name TEXT,operational_process_type INTEGER,name TEXT,description INTEGER,step_number INTEGER,section_link INTEGER,multiple_section_link TEXT,is_selected INTEGER,score REAL,perfect_score REAL,notes TEXT,account_id INTEGER,branch_id INTEGER,audience_id INTEGER,visit_number TEXT,session_number TEXT,date_done TEXT,time_done TEXT)");

                // fc_sessions
                db.execSQL("CREATE TABLE IF NOT EXISTS field_coaching_sessions(session_system_id TEXT,account_id INTEGER,account_code TEXT,account_name TEXT,branch_id INTEGER,branch_code TEXT,branch_name TEXT,leader_user_id INTEGER,leader_user_name TEXT,leader_full_name TEXT,member_user_id INTEGER,member_user_name TEXT,member_full_name TEXT,session_started TEXT,session_stopped TEXT,is_uploaded INTEGER DEFAULT 0)");

                // fc_osp_info
                db.execSQL("CREATE TABLE IF NOT EXISTS field_coaching_operational_process_info(session_system_id TEXT,operational_process_id INTEGER,name TEXT,type INTEGER,total_score REAL,max_score REAL,account_id INTEGER,account_name TEXT,branch_id INTEGER,branch_name TEXT,visit_number TEXT,created TEXT,is_uploaded INTEGER DEFAULT 0)");

                // websites
                db.execSQL("CREATE TABLE IF NOT EXISTS websites(online_id INTEGER,company_id TEXT,url TEXT,name TEXT,non_user_assignment INTEGER DEFAULT 0,is_admin INTEGER,validity_start TEXT,validity_end TEXT,position INTEGER)");

                // fc_member_ops_temp
                db.execSQL("CREATE TABLE IF NOT EXISTS field_coaching_member_operational_processes_temp(online_id TEXT,name TEXT,type TEXT)");
                break;
            // The NOT NULL columns in these tables have no default, so an insert that omits any of
            // them throws.
            case 45:
                // price_monitoring_report_information
                db.execSQL("CREATE TABLE IF NOT EXISTS price_monitoring_report_information (id INTEGER PRIMARY KEY,online_id INTEGER,system_id STRING TEXT NOT NULL,account_name TEXT NOT NULL,account_code TEXT NOT NULL,branch_name TEXT NOT NULL,branch_code TEXT NOT NULL,datetime_created TEXT NOT NULL,is_uploaded INTEGER DEFAULT 0,visit_id TEXT,company_id TEXT NOT NULL)");

                // price_monitoring_own_products
                db.execSQL("CREATE TABLE IF NOT EXISTS price_monitoring_own_products (id INTEGER PRIMARY KEY,online_report_information_id INTEGER,price_monitoring_report_information_id INTEGER,product_name TEXT NOT NULL,product_item_code TEXT NOT NULL,product_barcode TEXT,product_uom TEXT NOT NULL,suggested_retail_price DOUBLE,actual_retail_price DOUBLE,company_id TEXT NOT NULL,created_datetime TEXT NOT NULL)");

                // price_monitoring_competitor_products
                db.execSQL("CREATE TABLE IF NOT EXISTS price_monitoring_competitor_products (id INTEGER PRIMARY KEY,online_report_information_id INTEGER,price_monitoring_report_information_id INTEGER,product_name TEXT NOT NULL,product_item_code TEXT NOT NULL,product_barcode TEXT,product_uom TEXT NOT NULL,actual_retail_price DOUBLE,company_id TEXT NOT NULL,created_datetime TEXT NOT NULL)");

                // downloaded_competitor_products
                db.execSQL("CREATE TABLE IF NOT EXISTS downloaded_competitor_products (online_id INTEGER PRIMARY KEY,product_name TEXT NOT NULL,product_item_code TEXT NOT NULL,product_barcode TEXT,company_id TEXT NOT NULL)");

                // downloaded_competitor_product_uoms
                db.execSQL("CREATE TABLE IF NOT EXISTS downloaded_competitor_product_uoms (online_id INTEGER PRIMARY KEY,unit_of_measure TEXT NOT NULL,price DOUBLE,competitor_product_id INTEGER,competitor_product_itemcode TEXT NOT NULL)");

                // price_monitoring_own_products_temp
                db.execSQL("CREATE TABLE IF NOT EXISTS price_monitoring_own_products_temp (id INTEGER PRIMARY KEY,price_monitoring_report_information_id INTEGER,product_name TEXT NOT NULL,product_item_code TEXT NOT NULL,product_barcode TEXT,product_uom TEXT NOT NULL,suggested_retail_price DOUBLE,actual_retail_price DOUBLE,company_id TEXT NOT NULL,auto_input INTEGER,created_datetime TEXT NOT NULL)");

                // price_monitoring_competitor_products_temp
                db.execSQL("CREATE TABLE IF NOT EXISTS price_monitoring_competitor_products_temp (id INTEGER PRIMARY KEY,price_monitoring_report_information_id INTEGER,product_name TEXT NOT NULL,product_item_code TEXT NOT NULL,product_barcode TEXT,product_uom TEXT NOT NULL,actual_retail_price DOUBLE,company_id TEXT NOT NULL,auto_input INTEGER,created_datetime TEXT NOT NULL)");
                break;
            // rating defaults to -1 in both element report tables, so a row inserted without a
            // rating can be told apart from a rating of 0.
            case 46:
                // field_coaching_information_custom_form_reports
                db.execSQL("CREATE TABLE IF NOT EXISTS field_coaching_information_custom_form_reports(auto_generated_id TEXT PRIMARY KEY,session_auto_generated_id TEXT,group_name TEXT,selected_user_id INTEGER,selected_username TEXT,selected_user_fullname TEXT,coach_user_id INTEGER,coach_username TEXT,coach_fullname TEXT,account_name TEXT,account_code TEXT,branch_name TEXT,branch_code TEXT,date_created TEXT,company_id TEXT,session_started TEXT,session_ended TEXT,form_title TEXT,form_id INTEGER,uploaded INTEGER DEFAULT 0)");

                // field_coaching_custom_form_element_reports
                db.execSQL("CREATE TABLE IF NOT EXISTS field_coaching_custom_form_element_reports(question TEXT,field_coaching_custom_form_report_auto_generated_id TEXT,custom_form_id INTEGER,question_id INTEGER,max_rating REAL,rating REAL DEFAULT -1,note TEXT,company_id TEXT,created TEXT,modified TEXT)");

                // field_coaching_custom_form_element_reports_temp
                db.execSQL("CREATE TABLE IF NOT EXISTS field_coaching_custom_form_element_reports_temp(question TEXT,field_coaching_custom_form_report_auto_generated_id TEXT,custom_form_id INTEGER,question_id INTEGER,max_rating REAL,rating REAL DEFAULT -1,note TEXT,company_id TEXT,created TEXT,modified TEXT)");

                // field_coaching_forms
                db.execSQL("CREATE TABLE IF NOT EXISTS field_coaching_forms(online_id INTEGER PRIMARY KEY,title TEXT,company_id TEXT,deleted_status INTEGER,date_created TEXT,date_modified TEXT)");

                // field_coaching_elements
                db.execSQL("CREATE TABLE IF NOT EXISTS field_coaching_elements(online_id INTEGER PRIMARY KEY,form_id INTEGER,content TEXT,maximum_rating INTEGER,sequence_number INTEGER,deleted_status INTEGER,date_created TEXT,date_modified TEXT)");
                break;
            case 47:
                addColumn("operational_process_steps", "max_score", "REAL DEFAULT 0", db);
                break;
            case 48:
                // Each UNIQUE index in this case fails to build if its table already holds two
                // rows equal in every key column. Any index fails if its table or a named column
                // does not exist. Either error stops the upgrade. Rows with a NULL in a key column
                // never count as duplicates.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS actual_invoice_items_INDEX ON actual_invoice_items(online_id,product_code)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_account_classifications_applied_INDEX ON discounts_account_classifications_applied(id,discount_code)");
                // The non-unique indexes in this case accept repeated keys.
                db.execSQL("CREATE  INDEX IF NOT EXISTS discounts_first_time_purchase_applied_INDEX ON discounts_first_time_purchase_applied(client_account_first_time_purchase_discount_id,product_code,uom)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_account_classification_conditions_INDEX ON discounts_account_classification_conditions(online_id,discount_code)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_branch_conditions_INDEX ON discounts_branch_conditions(online_id,discount_code)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_brand_conditions_INDEX ON discounts_brand_conditions(online_id,discount_code)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_client_account_conditions_INDEX ON discounts_client_account_conditions(online_id,account_code,discount_code)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_principal_conditions_INDEX ON discounts_principal_conditions(online_id,discount_code)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_product_conditions_INDEX ON discounts_product_conditions(online_id,discount_code)");
                // discounts is keyed on (online_id, code), so the same code may appear under
                // different online_ids.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_INDEX ON discounts(online_id,code)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discount_first_time_purchase_items_INDEX ON discount_first_time_purchase_items(online_id,discount_code)");
                db.execSQL("CREATE  INDEX IF NOT EXISTS multiple_account_pricing_products_INDEX ON multiple_account_pricing_products(products,product_code,product_uom)");
                db.execSQL("CREATE  INDEX IF NOT EXISTS products_INDEX ON products(online_id,item_code)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS product_uoms_INDEX ON product_uoms(online_id,item_code,unit_of_measure)");
                break;
            case 49:
                // The case 48 rule applies to each index here: a repeated key in existing rows, or
                // a missing table or column, makes that statement throw and stops the upgrade.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS account_classifications_INDEX ON account_classifications(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS account_receivable_INDEX ON account_receivable(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS actual_invoices_INDEX ON actual_invoices(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS answered_forms_and_surveys_INDEX ON answered_forms_and_surveys(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS ar_collection_checks_INDEX ON ar_collection_checks(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS ar_collection_deductions_INDEX ON ar_collection_deductions(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS ar_collection_invoices_INDEX ON ar_collection_invoices(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS ar_collections_INDEX ON ar_collections(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS assigned_teams_INDEX ON assigned_teams(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS assigned_user_member_INDEX ON assigned_user_member(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS audiences_INDEX ON audiences(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS audit_report_temp_INDEX ON audit_report_temp(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS audit_temp_INDEX ON audit_temp(id)");
                // branches_INDEX and client_accounts_INDEX are dropped and rebuilt in case 66.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS branches_INDEX ON branches(online_id,code,name)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS brands_INDEX ON brands(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discount_first_time_purchase_client_account_INDEX ON discount_first_time_purchase_client_account(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS client_accounts_INDEX ON client_accounts(online_id,code)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS contents_INDEX ON contents(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS cumulative_transaction_items_INDEX ON cumulative_transaction_items(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS custom_inventory_location_INDEX ON custom_inventory_location(row_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_account_classifications_INDEX ON deals_account_classifications(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_accounts_INDEX ON deals_accounts(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_applied_products_INDEX ON deals_applied_products(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_applied_rewards_INDEX ON deals_applied_rewards(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_applied_INDEX ON deals_applied(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_branches_INDEX ON deals_branches(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_conditions_INDEX ON deals_conditions(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_group_conditions_INDEX ON deals_group_conditions(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_group_rewards_INDEX ON deals_group_rewards(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_rewards_INDEX ON deals_rewards(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_INDEX ON deals(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_users_INDEX ON deals_users(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS delete_scheduled_branch_requests_INDEX ON delete_scheduled_branch_requests(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_accounts_applied_INDEX ON discounts_accounts_applied(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_branches_applied_INDEX ON discounts_branches_applied(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_brands_applied_INDEX ON discounts_brands_applied(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_principals_applied_INDEX ON discounts_principals_applied(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_products_applied_INDEX ON discounts_products_applied(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS document_sequence_items_INDEX ON document_sequence_items(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS document_sequences_INDEX ON document_sequences(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS downloaded_competitor_products_INDEX ON downloaded_competitor_products(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS downloaded_competitor_product_uoms_INDEX ON downloaded_competitor_product_uoms(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS e_learning_links_INDEX ON e_learning_links(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS engagement_logs_INDEX ON engagement_logs(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS renbedor_function_assignments_INDEX ON renbedor_function_assignments(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS expenses_INDEX ON expenses(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_coaching_member_operational_processes_temp_INDEX ON field_coaching_member_operational_processes_temp(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS competitor_saves_INDEX ON competitor_saves(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS image_saves_INDEX ON image_saves(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS kpi_saves_INDEX ON kpi_saves(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS market_activity_saves_INDEX ON market_activity_saves(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS product_group_saves_INDEX ON product_group_saves(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS product_saves_INDEX ON product_saves(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS fdc_saves_INDEX ON fdc_saves(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_coaching_elements_INDEX ON field_coaching_elements(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_coaching_forms_INDEX ON field_coaching_forms(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_answered_form_elements_INDEX ON field_execution_answered_form_elements(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_answered_form_element_standards_INDEX ON field_execution_answered_form_element_standards(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_answered_forms_INDEX ON field_execution_answered_forms(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_answered_text_element_standards_INDEX ON field_execution_answered_text_element_standards(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_element_conditions_INDEX ON field_execution_element_conditions(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_elements_INDEX ON field_execution_elements(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_form_by_account_classifications_INDEX ON field_execution_form_by_account_classifications(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_by_accounts_INDEX ON field_execution_by_accounts(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_by_branches_INDEX ON field_execution_by_branches(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_by_product_groups_INDEX ON field_execution_by_product_groups(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_by_teams_INDEX ON field_execution_by_teams(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_by_user_groups_INDEX ON field_execution_by_user_groups(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_by_users_INDEX ON field_execution_by_users(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_forms_INDEX ON field_execution_forms(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_images_INDEX ON field_execution_images(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_notes_INDEX ON field_execution_notes(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_standards_INDEX ON field_execution_standards(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discount_first_time_purchase_INDEX ON discount_first_time_purchase(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS from_warehouses_INDEX ON from_warehouses(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS function_custom_columns_table_INDEX ON function_custom_columns_table(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS general_settings_INDEX ON general_settings(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS inventory_count_adjustment_after_items_INDEX ON inventory_count_adjustment_after_items(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS inventory_count_items_INDEX ON inventory_count_items(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS product_date_expirations_after_adjustment_INDEX ON product_date_expirations_after_adjustment(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS product_date_expirations_before_adjustment_INDEX ON product_date_expirations_before_adjustment(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS product_date_manufactured_INDEX ON product_date_manufactured(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS kpi_INDEX ON kpi(kpi_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS location_group_INDEX ON location_group(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS locations_INDEX ON locations(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS market_activity_INDEX ON market_activity(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS market_competitors_INDEX ON market_competitors(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS multiple_account_pricing_assignments_INDEX ON multiple_account_pricing_assignments(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS must_carry_product_items_INDEX ON must_carry_product_items(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS must_carry_products_INDEX ON must_carry_products(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS no_order_inputs_INDEX ON no_order_inputs(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS no_order_reasons_INDEX ON no_order_reasons(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS notes_and_tasks_INDEX ON notes_and_tasks(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS notes_INDEX ON notes(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS notes_title_INDEX ON notes_title(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS operational_processes_INDEX ON operational_processes(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS operational_process_locks_INDEX ON operational_process_locks(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS operational_process_logs_INDEX ON operational_process_logs(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS operational_process_logs_temp_INDEX ON operational_process_logs_temp(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS operational_process_steps_INDEX ON operational_process_steps(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS ota_INDEX ON ota(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS pg_products_INDEX ON pg_products(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS plan_settings_INDEX ON plan_settings(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS price_monitoring_competitor_products_INDEX ON price_monitoring_competitor_products(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS price_monitoring_competitor_products_temp_INDEX ON price_monitoring_competitor_products_temp(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS price_monitoring_own_products_INDEX ON price_monitoring_own_products(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS price_monitoring_own_products_temp_INDEX ON price_monitoring_own_products_temp(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS price_monitoring_report_information_INDEX ON price_monitoring_report_information(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS product_groups_INDEX ON product_groups(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS products_active_inactive_per_branches_INDEX ON products_active_inactive_per_branches(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS products_carried_per_branches_INDEX ON products_carried_per_branches(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS product_status_reason_temp_INDEX ON product_status_reason_temp(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS quick_map_fields_INDEX ON quick_map_fields(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS quick_map_forms_INDEX ON quick_map_forms(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS quick_map_locations_INDEX ON quick_map_locations(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS quick_map_potential_accounts_INDEX ON quick_map_potential_accounts(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS quickmap_table_INDEX ON quickmap_table(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS rescheduled_branches_requests_INDEX ON rescheduled_branches_requests(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS return_from_trade_trade_products_INDEX ON return_from_trade_trade_products(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS return_from_trade_transactions_INDEX ON return_from_trade_transactions(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS revolving_funds_INDEX ON revolving_funds(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS sales_target_settings_INDEX ON sales_target_settings(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS sales_targets_INDEX ON sales_targets(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS scheduled_branches_INDEX ON scheduled_branches(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS scheduled_branches_requests_INDEX ON scheduled_branches_requests(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS selling_days_table_INDEX ON selling_days_table(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS str_draft_requests_INDEX ON str_draft_requests(draft_request_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS str_requests_INDEX ON str_requests(request_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS str_request_items_INDEX ON str_request_items(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS subordinate_location_INDEX ON subordinate_location(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS survey_elements_INDEX ON survey_elements(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS survey_forms_INDEX ON survey_forms(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS sync_function_logs_INDEX ON sync_function_logs(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS sync_logs_INDEX ON sync_logs(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS take_picture_image_saves_INDEX ON take_picture_image_saves(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS tasks_INDEX ON tasks(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS to_warehouses_INDEX ON to_warehouses(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS uom_conversions_INDEX ON uom_conversions(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS user_action_logs_INDEX ON user_action_logs(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS user_details_INDEX ON user_details(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS user_expenses_INDEX ON user_expenses(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS user_refunds_INDEX ON user_refunds(id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS van_account_collections_INDEX ON van_account_collections(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS van_account_transaction_edit_requests_INDEX ON van_account_transaction_edit_requests(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS var_collection_checks_INDEX ON var_collection_checks(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS var_collection_deductions_INDEX ON var_collection_deductions(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS var_collection_invoices_INDEX ON var_collection_invoices(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS var_collections_INDEX ON var_collections(online_id)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS visit_location_logs_INDEX ON visit_location_logs(online_id)");
                // The index is unique on product_item_code alone, so there is one row per item
                // code whatever its unit_of_measure. Case 242 rebuilds the table around this same
                // index.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS warehouse_products_INDEX ON warehouse_products(product_item_code)");
                break;
            case 50:
                // Dropping the index first frees its name for the CREATE UNIQUE INDEX below.
                // Dropping the table would remove the index anyway.
                db.execSQL("DROP INDEX IF EXISTS booking_account_order_items_INDEX");
                // CREATE TABLE ... AS copies rows and column names only. No key, default or index
                // comes along.
                db.execSQL("CREATE TABLE booking_items_temp AS SELECT * FROM booking_account_order_items");
                db.execSQL("DROP TABLE booking_account_order_items");
                // This CREATE has no IF NOT EXISTS. The table was just dropped, and an existing
                // one would make the statement throw. AUTOINCREMENT on id keeps ids from being
                // reused.
                db.execSQL("CREATE TABLE booking_account_order_items(id INTEGER PRIMARY KEY AUTOINCREMENT,system_id TEXT,product_id INTEGER,product_name TEXT,item_code TEXT,unit TEXT,w_tax DOUBLE,w_out_tax DOUBLE,no_of_order DOUBLE,suggested_order DOUBLE,trade_inventory DOUBLE,stock_availability INTEGER,stock_weight INTEGER,product_group_online_id INTEGER,sub_w_tax DOUBLE,sub_w_out_tax DOUBLE,inserted_datetime TEXT,company_id TEXT,product_note TEXT,conversion_value DOUBLE,promo_authorization_number TEXT)");
                // The unique index exists before the copy so that INSERT OR REPLACE below has a
                // key to collide on.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS booking_account_order_items_INDEX ON booking_account_order_items(system_id,item_code,unit)");
                // SELECT * copies by position, so the old table must have the same 21 columns in
                // the same order. OR REPLACE leaves one row per (system_id, item_code, unit): when
                // the old table holds two, the one copied later deletes the earlier. Rows with
                // NULL in any of the three key columns never collide, so all of them are kept.
                db.execSQL("INSERT OR REPLACE INTO booking_account_order_items SELECT * FROM booking_items_temp");
                db.execSQL("DROP TABLE booking_items_temp");
                break;
            case 51:
                db.execSQL("CREATE TABLE IF NOT EXISTS firebase_received_notifications(id INTEGER PRIMARY KEY AUTOINCREMENT,notification_title TEXT,notification_body TEXT,datetime_received TEXT)");
                break;
            case 52:
                addColumn("scheduled_branches", "sequence_no", "INTEGER DEFAULT 0", db);
                break;
            case 53:
                addColumn("quickmap_table", "address", "TEXT", db);
                break;
            case 54:
                addColumn("tasks", "remarks", "TEXT", db);
                break;
            case 55:
                db.execSQL("CREATE TABLE IF NOT EXISTS shelf_management_info(unique_id TEXT UNIQUE,visit_number TEXT,username TEXT,client_account_code TEXT,client_account_name TEXT,branch_code TEXT,branch_name TEXT,notes TEXT,category TEXT,total_category_measurement DOUBLE,total_category_line_count INTEGER,total_brand_percentage REAL,total_brand_line_count INTEGER,image_name TEXT,latitude TEXT,longitude TEXT,image_date TEXT,timestamp TEXT,upload_stat INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE IF NOT EXISTS shelf_management_brands(info_unique_id TEXT,category TEXT,brand TEXT,total_line_count INTEGER,total_percentage REAL,total_measurement_sum REAL,measurement TEXT,brand_source INTEGER,color TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS shelf_management_info_INDEX ON shelf_management_info(unique_id)");
                // There is one brand row per info_unique_id and brand, so a second plain insert
                // for the same pair throws.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS shelf_management_brands_INDEX ON shelf_management_brands(info_unique_id,brand)");
                break;
            case 56:
                addColumn("account_receivable", "branch_code", "TEXT", db);
                addColumn("take_picture_image_saves", "uploaded", "INTEGER DEFAULT 0", db);
                break;
            case 57:
                db.execSQL("CREATE TABLE IF NOT EXISTS csv_sales_order_form(online_id INTEGER PRIMARY KEY,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,po_number TEXT,delivery_date TEXT,booked_date TEXT,customer_name TEXT,customer_contact TEXT,notes TEXT,system_id TEXT,ems_user_id INTEGER,ems_user_name TEXT,total_with_tax DOUBLE,total_without_tax DOUBLE,company_id TEXT,picked INTEGER,ok_for_picking INTEGER,priority INTEGER,invoice_number TEXT,order_status TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS csv_sales_order_form_INDEX ON csv_sales_order_form(online_id)");
                db.execSQL("CREATE TABLE IF NOT EXISTS csv_sales_order_form_items(online_id INTEGER PRIMARY KEY,po_number TEXT,item_code TEXT,product_name TEXT,uom TEXT,price_with_tax DOUBLE,price_without_tax DOUBLE,no_of_order DOUBLE,stock_availability INTEGER,stock_weight INTEGER,system_id TEXT,subtotal_with_tax DOUBLE,subtotal_without_tax DOUBLE)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS csv_sales_order_form_items_INDEX ON csv_sales_order_form_items(online_id)");
                break;
            case 58:
                addColumn("product_status_reason_temp", "return_reason_id", "TEXT", db);
                addColumn("product_status_reason", "return_reason_id", "TEXT", db);

                db.execSQL("CREATE TABLE IF NOT EXISTS discounts_salesman_applied(id INTEGER PRIMARY KEY,transaction_id TEXT,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,discount_code TEXT,value_before_discount REAL,value_after_discount REAL,sequence_number INTEGER,uom TEXT,quantity_condition REAL,discount_value REAL,uploaded INTEGER DEFAULT 0,transaction_type TEXT)");
                // function_name is UNIQUE on its own, so the table holds one value per
                // function_name regardless of user_id or company_id.
                db.execSQL("CREATE TABLE IF NOT EXISTS user_settings(online_id INTEGER,user_id INTEGER,company_id INTEGER,function_name TEXT UNIQUE,value TEXT)");
                break;
            case 59:
                addColumn("sales_targets", "category", "TEXT", db);
                break;
            case 60:
                db.execSQL("CREATE TABLE IF NOT EXISTS field_process_forms(online_id INTEGER PRIMARY KEY,title TEXT,company_id TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_process_forms_INDEX ON field_process_forms(online_id)");
                db.execSQL("CREATE TABLE IF NOT EXISTS field_process_elements(online_id INTEGER PRIMARY KEY,form_id INTEGER,content TEXT,maximum_rating INTEGER,sequence_number INTEGER)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_process_elements_INDEX ON field_process_elements(online_id)");
                // uploaded is TEXT with default 0, which TEXT affinity stores as the text '0'.
                db.execSQL("CREATE TABLE IF NOT EXISTS field_process_report(id INTEGER PRIMARY KEY AUTOINCREMENT, auto_generated_id TEXT,first_name TEXT,middle_name TEXT,last_name TEXT,account_name TEXT,account_code TEXT,branch_name TEXT,branch_code TEXT,audience_account_code TEXT,audience_account_name TEXT,audience_branch_code TEXT,audience_branch_name TEXT,date_created TEXT,datetime_start TEXT,datetime_end TEXT,uploaded TEXT DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_process_report_INDEX ON field_process_report(id)");
                db.execSQL("CREATE TABLE IF NOT EXISTS field_process_report_form(id INTEGER PRIMARY KEY AUTOINCREMENT, fp_report_auto_generated_id TEXT,form_id INTEGER,form_title TEXT,other_observations TEXT,datetime TEXT,uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_process_report_form_INDEX ON field_process_report_form(id)");
                // rating defaults to -1 here too, as in the field coaching element reports of case
                // 46.
                db.execSQL("CREATE TABLE IF NOT EXISTS field_process_report_elements(id INTEGER PRIMARY KEY AUTOINCREMENT, fp_report_auto_generated_id TEXT,form_id INTEGER,question_id INTEGER,question TEXT,max_rating REAL,rating REAL DEFAULT -1,notes TEXT,date_score_added TEXT,filename TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_process_report_elements_INDEX ON field_process_report_elements(id)");
                break;
            case 61:
                // This follows the same rebuild pattern as case 50: free the index name, copy the
                // rows out, drop the table, recreate it, build the index, then copy back with OR
                // REPLACE.
                db.execSQL("DROP INDEX IF EXISTS booking_account_order_informations_INDEX");
                db.execSQL("CREATE TABLE booking_info_temp AS SELECT * FROM booking_account_order_informations");
                db.execSQL("DROP TABLE booking_account_order_informations");
                // This is the positional target of the SELECT * below, so the old table must have
                // the same columns in the same order. The defaults on cancel_status,
                // credit_status, credit_limit_enable and has_signature_image apply only to inserts
                // that omit those columns, not to the copied rows.
                db.execSQL("CREATE TABLE booking_account_order_informations(created_from INTEGER,transaction_total INTEGER,transaction_sequence INTEGER,system_id TEXT ,visit_number TEXT,field_user_id INTEGER,field_username TEXT,custom_header TEXT,sub_w_tax_total DOUBLE,sub_w_out_tax_total DOUBLE,client_account_id INTEGER,branch_id INTEGER,client_account_code TEXT,branch_code TEXT,client_account_name TEXT,branch_name TEXT,tab_user_name TEXT,tab_user_email TEXT,po_number TEXT,count_sheet_number TEXT,delivery_date TEXT,timestamp TEXT,company_id TEXT,upload_stat INTEGER,notes TEXT,ship_location TEXT,has_image TEXT,print_for_delivery TEXT,warehouse_code TEXT, image_filename TEXT, status TEXT, cancel_status INTEGER DEFAULT 0,credit_status INTEGER DEFAULT 1,credit_limit_enable INTEGER DEFAULT 0,has_signature_image INTEGER DEFAULT 0,address TEXT,actual_delivery_date TEXT,date_uploaded TEXT)");
                // The index is unique on system_id alone, so there is one order header per
                // system_id. Rows with a NULL system_id never collide.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS booking_account_order_informations_INDEX ON booking_account_order_informations(system_id)");
                // When two old rows share a system_id, OR REPLACE makes the one copied later
                // replace the earlier.
                db.execSQL("INSERT OR REPLACE INTO booking_account_order_informations SELECT * FROM booking_info_temp");
                db.execSQL("DROP TABLE booking_info_temp");

                db.execSQL("DROP INDEX IF EXISTS van_account_transactions_INDEX");
                db.execSQL("CREATE TABLE van_transaction_temp AS SELECT * FROM van_account_transactions");
                db.execSQL("DROP TABLE van_account_transactions");
                // online_id is UNIQUE in this definition, and (transaction_id,
                // auto_generated_invoice) gets a unique index below. OR REPLACE in the copy
                // resolves a clash on either one by deleting the earlier row. NULLs never clash.
                db.execSQL("CREATE TABLE IF NOT EXISTS van_account_transactions(online_id INTEGER UNIQUE, warehouse_code TEXT, user_id TEXT, username TEXT, po_number TEXT, sales_invoice_number TEXT, customer_name TEXT, customer_email TEXT, account_code TEXT, account_name TEXT, branch_code TEXT, branch_name TEXT, company_id TEXT, transaction_date TEXT, transaction_id TEXT, discount_value REAL, collected INTEGER DEFAULT 0, fully_paid INTEGER, auto_generated_invoice TEXT, visit_id TEXT, has_return_from_trade INTEGER, summary_status TEXT, count_sheet_number TEXT, baof_system_id TEXT, deleted INTEGER DEFAULT 0, cancelled INTEGER DEFAULT 0, checked INTEGER DEFAULT 0, credit_status INTEGER DEFAULT 1,has_signature_image INTEGER DEFAULT 0,credit_limit_enable INTEGER DEFAULT 0,mode_of_payment TEXT, uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS van_account_transactions_INDEX ON van_account_transactions(transaction_id, auto_generated_invoice)");
                // This is a positional copy of 32 columns, matching the definition above in count
                // and order.
                db.execSQL("INSERT OR REPLACE INTO van_account_transactions SELECT * FROM van_transaction_temp");
                db.execSQL("DROP TABLE van_transaction_temp");
                break;
            case 62:
                db.execSQL("CREATE TABLE IF NOT EXISTS share_of_shelf_categories(info_unique_id TEXT,name TEXT,total_number_of_facings INTEGER DEFAULT 0,actual_number_of_facings INTEGER DEFAULT 0,score_percentage REAL)");
                // There is one category row per info_unique_id and name.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS share_of_shelf_categories_INDEX ON share_of_shelf_categories(info_unique_id,name)");
                db.execSQL("CREATE TABLE IF NOT EXISTS share_of_shelf_info(unique_id TEXT UNIQUE,visit_number TEXT,username TEXT,client_account_code TEXT,client_account_name TEXT,branch_code TEXT,branch_name TEXT,average_score_percentage REAL,timestamp TEXT,upload_stat INTEGER DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS share_of_shelf_info_INDEX ON share_of_shelf_info(unique_id)");
                db.execSQL("CREATE TABLE IF NOT EXISTS aging_report(online_id INTEGER PRIMARY KEY,unique_id TEXT,account_code TEXT,account_name TEXT,current DOUBLE,amount_1_30 DOUBLE,amount_31_60 DOUBLE,amount_61_90 DOUBLE,amount_91_over DOUBLE,total_ar_amount DOUBLE,available_credit_line DOUBLE,payment_terms_code TEXT,no_of_days_payment_terms INTEGER,tax_rate DOUBLE,no_bounce_check INTEGER,oldest_ar INTEGER)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS aging_report_INDEX ON aging_report(online_id)");
                db.execSQL("CREATE TABLE IF NOT EXISTS aging_report_remarks(id INTEGER PRIMARY KEY AUTOINCREMENT,aging_unique_id TEXT,selected_aging TEXT,reason TEXT,remarks TEXT,uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS aging_report_remarks_INDEX ON aging_report_remarks(id)");
                break;
            case 63:
                addColumn("field_execution_standards", "is_required", "INTEGER DEFAULT 0", db);
                redesignTable("field_execution_standards",
                        "CREATE TABLE IF NOT EXISTS field_execution_standards(id INTEGER PRIMARY KEY,online_id TEXT,name TEXT,description TEXT,score TEXT,value TEXT,item_code TEXT,item_code_tag TEXT,product_name TEXT,element_id TEXT,is_required INTEGER DEFAULT 0,element_code TEXT,standard_code TEXT,sequence_number INTEGER)",
                        true,
                        "CREATE UNIQUE INDEX IF NOT EXISTS field_execution_standards_INDEX ON field_execution_standards(online_id)",
                        db);
                break;
            case 64:
                addColumn("field_execution_standards", "is_required", "INTEGER DEFAULT 0", db);
                break;
            case 65:
                addColumn("visit_location_logs", "temporary_visit", "INTEGER DEFAULT 0", db);
                break;
            case 66:
                // IF NOT EXISTS checks only the index name, so an existing index under this name
                // would be kept whatever its columns. Dropping both indexes first makes the two
                // CREATEs below build them with exactly these definitions. A repeated (online_id,
                // code, name) in branches, or a repeated (online_id, code) in client_accounts,
                // makes the rebuild throw.
                db.execSQL("DROP INDEX IF EXISTS client_accounts_INDEX");
                db.execSQL("DROP INDEX IF EXISTS branches_INDEX");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS branches_INDEX ON branches(online_id,code,name)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS client_accounts_INDEX ON client_accounts(online_id,code)");
                break;
            case 67:
                // This transaction nests inside the one SQLiteOpenHelper opens around onUpgrade.
                // The catch below swallows an SQLException, but ending this transaction without
                // setTransactionSuccessful still rolls back every step of this onUpgrade call,
                // version change included, when the outer transaction ends. The next open then
                // starts the upgrade again from the old version.
                db.beginTransaction();
                try {
                    // CREATE TABLE ... AS copies rows and column names but no keys, defaults or
                    // constraints. The temp table only holds the data during the rebuild.
                    db.execSQL(String.format("CREATE TABLE %s_temp AS SELECT * FROM %s",
                            "visit_action_logs", "visit_action_logs"));
                    db.execSQL(String.format("DROP TABLE %s", "visit_action_logs"));
                    // id INTEGER PRIMARY KEY is an alias for the rowid. uploaded is TEXT with
                    // default 0, which TEXT affinity stores as the text '0'.
                    db.execSQL("CREATE TABLE IF NOT EXISTS visit_action_logs(id INTEGER PRIMARY KEY,visit_id TEXT,sessionnumber TEXT,audience_id TEXT,firstname TEXT,lastname TEXT,content_type TEXT,content_id TEXT,action TEXT,timestamp TEXT,company_id TEXT,username TEXT,longitude TEXT,latitude TEXT,uploaded TEXT DEFAULT 0)");
                    // The column list leaves out id, so each copied row gets a new rowid. INSERT
                    // ... SELECT matches by position, not by name, so the SELECT * must yield
                    // exactly these fourteen columns in this order.
                    db.execSQL(String.format("INSERT OR REPLACE INTO %s(visit_id,sessionnumber,audience_id,firstname,lastname,content_type,content_id,action,timestamp,company_id,username,longitude,latitude,uploaded)  SELECT * FROM %s_temp",
                            "visit_action_logs", "visit_action_logs"));
                    db.execSQL(String.format("DROP TABLE %s_temp", "visit_action_logs"));
                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    // The error is only printed, and the loop moves on to the next version.
                    e.printStackTrace();
                } finally {
                    // The nested transaction ends on both the success path and the caught-failure
                    // path, which keeps the helper's own endTransaction balanced.
                    if (db.inTransaction())
                    db.endTransaction();
                }
                break;
            case 68:
                db.execSQL("CREATE TABLE IF NOT EXISTS discounts_product_family_conditions(online_id INTEGER PRIMARY KEY,discount_code TEXT,product_family TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_product_family_conditions_INDEX ON discounts_product_family_conditions(online_id,discount_code)");
                db.execSQL("CREATE TABLE IF NOT EXISTS discounts_product_family_applied(id INTEGER PRIMARY KEY,transaction_id TEXT,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,discount_code TEXT,value_before_discount REAL,value_after_discount REAL,sequence_number INTEGER,uom TEXT,quantity_condition REAL,product_family TEXT,principal TEXT,discount_value REAL,uploaded INTEGER DEFAULT 0,transaction_type TEXT,discount_multiplier INTEGER DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_product_family_applied_INDEX ON discounts_product_family_applied(id)");
                break;
            case 69:
                db.execSQL("CREATE TABLE IF NOT EXISTS promo_tags(online_id INTEGER PRIMARY KEY,product_name TEXT,product_code TEXT,type_of_promotion TEXT,description TEXT,classification_id INTEGER,classification_code TEXT,validity_start TEXT,validity_end TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS promo_tags_INDEX ON promo_tags(online_id)");
                break;
            case 70:
                addColumn("booking_account_order_informations", "po_cancel_date", "TEXT", db);
                break;
            case 71:
                addColumn("quickmap_table", "province", "TEXT", db);
                addColumn("quickmap_table", "city_or_municipality", "TEXT", db);
                addColumn("quickmap_table", "barangay", "TEXT", db);
                addColumn("quick_map_forms", "is_required", "INTEGER", db);
                addColumn("quick_map_fields", "is_required", "INTEGER", db);
                addColumn("quickmap_table", "street", "TEXT", db);
                break;
            case 72:
                addColumn("take_picture_image_saves", "timestamp", "TEXT", db);
                break;
            case 73:
                addColumn("booking_account_order_informations", "count_sheet_number", "TEXT", db);
                addColumn("van_account_transactions", "count_sheet_number", "TEXT", db);
                break;
            case 74:
                db.execSQL("CREATE TABLE IF NOT EXISTS materials(online_id INTEGER PRIMARY KEY, company_id INTEGER,code TEXT,name TEXT,deleted_status INTEGER,material_name TEXT,material TEXT,workplan_description TEXT,brand TEXT,activity_workplan_number TEXT,activity_workplan_name TEXT,quantity TEXT)");
                break;
            case 75:
                addColumn("cumulative_transaction_items", "product_family", "TEXT", db);
                break;
            case 76:
                db.execSQL("CREATE TABLE IF NOT EXISTS mileage_tracking(id INTEGER PRIMARY KEY, mileage_unique_id TEXT, user_id TEXT, user_name TEXT, start_of_day_kilometer DOUBLE, end_of_day_kilometer DOUBLE, total_kilometer DOUBLE, start_date TEXT, end_date TEXT, plate_number TEXT, company_id TEXT,uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS mileage_tracking_INDEX ON mileage_tracking(id)");

                // id INTEGER UNIQUE is not a rowid alias. An insert without id stores NULL there,
                // and several NULL ids are allowed.
                db.execSQL("CREATE TABLE IF NOT EXISTS user_expenses_temp(id INTEGER UNIQUE, user_expense_unique_id TEXT, user_id TEXT, user_name TEXT, expense_name TEXT, description REAL, vendor TEXT, date TEXT, amount DOUBLE, or_number TEXT, or_date TEXT, payment_type TEXT, gas_liter_amount DOUBLE, company_id TEXT, uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS user_expenses_temp_INDEX ON user_expenses_temp(id)");

                addColumn("user_expenses", "mileage_unique_id", "TEXT", db);
                addColumn("user_expenses", "gas_liter_amount", "DOUBLE", db);

                db.execSQL("CREATE TABLE IF NOT EXISTS assigned_call_types(id INTEGER PRIMARY KEY, unique_call_type TEXT,company_id INTEGER,schedule_reference_id TEXT,call_type_name TEXT,editor_user TEXT,deleted_status INTEGER)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS assigned_call_types_INDEX ON assigned_call_types(id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS call_types(id INTEGER PRIMARY KEY, unique_call_type TEXT, call_type_name TEXT, description TEXT, company_id INTEGER, deleted_status INTEGER)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS call_types_INDEX ON call_types(id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS assigned_call_types_requests(id INTEGER PRIMARY KEY,unique_id TEXT,unique_call_type TEXT,call_type_name TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS assigned_call_types_requests_INDEX ON assigned_call_types_requests(id)");
                break;
            case 77:
                db.execSQL("CREATE TABLE IF NOT EXISTS product_deals(online_id INTEGER PRIMARY KEY,code TEXT,company_id TEXT,name TEXT,minimum_purchase DOUBLE,maximum_purchase DOUBLE,condition_apply TEXT,rewards_apply TEXT,rewards_value DOUBLE)");
                db.execSQL("CREATE TABLE IF NOT EXISTS product_deal_brand_condition(online_id INTEGER PRIMARY KEY,deal_code TEXT,brand_id TEXT,brand_name TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS product_deal_brand_rewards(online_id INTEGER PRIMARY KEY,deal_code TEXT,brand_id TEXT,brand_name TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS product_deals_applied(id INTEGER PRIMARY KEY,product_deals_id INTEGER,product_deals_code TEXT,product_deals_name TEXT,transaction_id TEXT,visit_id TEXT,branch_id INTEGER,branch_code TEXT,branch_name TEXT,account_id INTEGER,account_code TEXT,account_name TEXT,date_received TEXT,user_id INTEGER,applied_from INTEGER,applied_unique_id TEXT,online_id INTEGER,uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS product_deals_applied_INDEX ON product_deals_applied(id)");
                db.execSQL("CREATE TABLE IF NOT EXISTS product_deals_applied_products(id INTEGER PRIMARY KEY,online_id INTEGER,applied_product_deal_unique_id TEXT,transaction_id TEXT,visit_id TEXT,product_deals_code TEXT,product_code TEXT,product_name TEXT,quantity INTEGER,uom TEXT,price_with_tax TEXT,price_without_tax TEXT,uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS product_deals_applied_products_INDEX ON product_deals_applied_products(online_id)");
                break;
            case 78:
                addColumn("mileage_tracking", "plate_number", "TEXT", db);
                break;
            case 79:
                addColumn("quick_map_potential_accounts", "city_or_municipality", "TEXT", db);
                addColumn("quick_map_potential_accounts", "street", "TEXT", db);
                addColumn("quick_map_potential_accounts", "barangay", "TEXT", db);
                break;
            case 80:
                addColumn("scheduled_branches_requests", "created", "TEXT", db);
                break;
            case 81:
                db.execSQL("CREATE TABLE IF NOT EXISTS products_active_inactives(online_id INTEGER PRIMARY KEY,product_code TEXT,active INTEGER,user_id INTEGER,company_id TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS products_active_inactives_INDEX ON products_active_inactives(online_id)");
                break;
            case 82:
                addColumn("delete_scheduled_branch_requests", "branch_code", "TEXT", db);
                break;
            case 83:
                db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_substandards(id INTEGER PRIMARY KEY,standard_id INTEGER,standard_unique_code TEXT,name TEXT,company_id INTEGER)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_substandards_INDEX ON field_execution_substandards(id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_answered_form_element_substandards(id INTEGER PRIMARY KEY,substandard_id INTEGER,visit_id TEXT,element_id INTEGER,standard_id INTEGER,name TEXT,is_selected INTEGER,is_sync INTEGER,element_code TEXT,standard_code TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_answered_form_element_substandards_INDEX ON field_execution_answered_form_element_substandards(id)");
                break;
            case 85:
                db.execSQL("CREATE TABLE IF NOT EXISTS sync_url(id INTEGER PRIMARY KEY,function_name TEXT, url TEXT )");
                addColumn("scheduled_branches", "sales_target", "DOUBLE", db);
                break;
            case 86:
                // Truck related tables
                db.execSQL("CREATE TABLE IF NOT EXISTS trucks(online_id INTEGER PRIMARY KEY, company_id TEXT,plate_number TEXT,imei TEXT,company_name TEXT,availability TEXT,gatepass_number TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS truck_user_assignments(online_id INTEGER PRIMARY KEY, company_id TEXT,username TEXT,full_name TEXT,plate_number TEXT)");

                // booking orders assigned to van tables
                db.execSQL("CREATE TABLE IF NOT EXISTS baof_assign_to_van (id INTEGER PRIMARY KEY, system_id TEXT,visit_number TEXT,username TEXT,van_username TEXT,truck_plate_number TEXT,date_requested TEXT,upload INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS baof_assign_to_van_orders (online_id INTEGER PRIMARY KEY, system_id TEXT,truck_plate_number TEXT,date_requested TEXT,transaction_total INTEGER,field_username TEXT,no_of_order_total DOUBLE,sub_w_tax_total DOUBLE,sub_w_out_tax_total DOUBLE,client_account_id INTEGER,client_account_code TEXT,branch_code TEXT,delivery_date TEXT,timestamp TEXT,notes TEXT,ship_location TEXT,po_cancel_date TEXT,count_sheet_number TEXT,tab_user_name TEXT,tab_user_email TEXT,po_number TEXT,branch_name TEXT,status INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS baof_assign_to_van_order_items (online_id INTEGER PRIMARY KEY, system_id TEXT,client_account_id INTEGER,branch_id INTEGER,item_code TEXT,product_name TEXT,product_id INTEGER,past_six_sales_ave TEXT,past_three_sales_ave TEXT,past_month_sales_ave TEXT,unit TEXT,w_tax DOUBLE,w_out_tax DOUBLE,no_of_order DOUBLE,suggested_order DOUBLE,sub_w_tax DOUBLE,sub_w_out_tax DOUBLE,sa_sw INTEGER,distribution TEXT,availability TEXT,trade_inventory DOUBLE,stock_availability INTEGER,stock_weight INTEGER,company_id TEXT,picked TEXT)");
                addColumn("van_account_transactions", "baof_system_id", "TEXT", db);

                // schedule change reasons
                db.execSQL("CREATE TABLE IF NOT EXISTS schedule_change_request_reasons(online_id INTEGER PRIMARY KEY,reasons TEXT)");
                break;
            case 87:
                // table for offline suggested order inputs
                db.execSQL("CREATE TABLE IF NOT EXISTS offline_suggested_order(id INTEGER UNIQUE, product_code TEXT, function_type INTEGER )");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS offline_suggested_order_INDEX ON offline_suggested_order(id)");
                break;
            case 88:
                addColumn("notes", "auto_generated_id", "TEXT", db);
                break;
            case 89:
                addColumn("tasks", "auto_generated_id", "TEXT", db);
                break;
            case 90:
                db.execSQL("CREATE TABLE IF NOT EXISTS assigned_principals(online_id INTEGER PRIMARY KEY, username TEXT, principal_code TEXT, company_id TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS assigned_principals_INDEX ON assigned_principals(online_id)");
                addColumn("products", "principal_code", "TEXT", db);
                addColumn("products", "product_group_code", "TEXT", db);
                addColumn("product_uoms", "converted_to_smallest_value", "TEXT", db);
                break;
            case 91:
                addColumn("branches", "street_number", "TEXT", db);
                addColumn("branches", "street_name", "TEXT", db);
                addColumn("branches", "barangay", "TEXT", db);
                addColumn("branches", "city", "TEXT", db);
                addColumn("branches", "postal_code", "TEXT", db);
                addColumn("branches", "type", "INTEGER", db);
                addColumn("branches", "tin_number", "TEXT", db);
                addColumn("branches", "longitude", "TEXT", db);
                addColumn("branches", "latitude", "TEXT", db);
                addColumn("branches", "branch_classification_code", "TEXT", db);

                addColumn("client_accounts", "tin_number", "TEXT", db);
                addColumn("client_accounts", "type", "INTEGER", db);
                addColumn("client_accounts", "discount", "TEXT", db);
                addColumn("client_accounts", "area_delivery_schedule_id", "INTEGER", db);
                addColumn("client_accounts", "account_classification_code", "TEXT", db);
                addColumn("client_accounts", "branch_classification_code", "TEXT", db);

                addColumn("document_sequence_items", "document_sequence_code", "TEXT", db);
                addColumn("document_sequences", "code", "TEXT", db);

                addColumn("pg_products", "product_group_code", "TEXT", db);
                break;
            case 92:
                addColumn("account_classifications", "classification_code", "TEXT", db);
                break;
            case 93:
                db.execSQL("CREATE TABLE IF NOT EXISTS discounts_product_family_account_conditions(online_id INTEGER PRIMARY KEY,discount_code TEXT,product_family TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_product_family_account_conditions_INDEX ON discounts_product_family_account_conditions(online_id,discount_code)");
                db.execSQL("CREATE TABLE IF NOT EXISTS discounts_product_family_account_applied(id INTEGER PRIMARY KEY,transaction_id TEXT,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,discount_code TEXT,value_before_discount REAL,value_after_discount REAL,sequence_number INTEGER,uom TEXT,quantity_condition REAL,product_family TEXT,principal TEXT,discount_value REAL,uploaded INTEGER DEFAULT 0,transaction_type TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_product_family_account_applied_INDEX ON discounts_product_family_account_applied(id)");
                break;
            case 94:
                db.execSQL("CREATE TABLE IF NOT EXISTS product_servicing_information (id INTEGER PRIMARY KEY,auto_generated_id TEXT,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,date_time TEXT,uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE IF NOT EXISTS product_servicing_items (id INTEGER PRIMARY KEY,information_generated_id TEXT,product_code TEXT,uom TEXT,value TEXT,notes TEXT)");

                addColumn("truck_user_assignments", "full_name", "TEXT", db);
                break;
            case 95:
                db.execSQL("CREATE TABLE IF NOT EXISTS  ar_payment_availability_credit_standing(id INTEGER PRIMARY KEY,auto_generated_id TEXT,account_code TEXT,branch_code TEXT,invoice_number TEXT,payment_availability TEXT,credit_status TEXT,datetime TEXT,uploaded INTEGER DEFAULT 0 )");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS ar_payment_availability_credit_standing_INDEX ON ar_payment_availability_credit_standing(id)");
                break;
            case 96:
                addColumn("scheduled_branches", "username", "TEXT", db);
                break;
            case 97:
                db.execSQL("CREATE TABLE IF NOT EXISTS image_retention_setting(id INTEGER PRIMARY KEY,function_name TEXT,value TEXT,days TEXT)");
                addColumn("take_picture_image_saves", "deleted", "INTEGER DEFAULT 0", db);
                addColumn("field_execution_images", "date_created", "TEXT", db);
                addColumn("field_execution_images", "deleted", "INTEGER DEFAULT 0", db);
                addColumn("image_saves", "date_created", "TEXT", db);
                addColumn("image_saves", "deleted", "INTEGER DEFAULT 0", db);
                addColumn("image_saves", "is_sync", "INTEGER DEFAULT 0", db);
                break;
            case 98:
                addColumn("products", "symptoms", "TEXT", db);
                addColumn("audiences", "branch_code", "TEXT", db);
                break;
            case 99:
                addColumn("kpi_saves", "upload", "INTEGER DEFAULT 0", db);
                addColumn("product_saves", "upload", "INTEGER DEFAULT 0", db);
                addColumn("product_group_saves", "upload", "INTEGER DEFAULT 0", db);
                addColumn("market_activity_saves", "upload", "INTEGER DEFAULT 0", db);
                addColumn("competitor_saves", "upload", "INTEGER DEFAULT 0", db);
                addColumn("fdc_saves", "upload_stat", "INTEGER DEFAULT 0", db);
                break;
            case 100:
                addColumn("shelf_management_info", "latitude", "TEXT", db);
                addColumn("shelf_management_info", "longitude", "TEXT", db);
                addColumn("shelf_management_info", "image_date", "TEXT", db);
                break;
            case 101:
                addColumn("branches", "is_mapped", "TEXT", db);
                break;
            case 102:
                db.execSQL("CREATE TABLE IF NOT EXISTS deals_mixed_product_conditions(online_id INTEGER PRIMARY KEY,deal_mixed_code TEXT,quantity INTEGER,uom TEXT,conditional_operator TEXT,company_id TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_mixed_product_conditions_INDEX ON deals_mixed_product_conditions(online_id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS deals_mixed_products(online_id INTEGER PRIMARY KEY,deal_mixed_code TEXT,product_code TEXT,product_name TEXT,company_id TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_mixed_products_INDEX ON deals_mixed_products(online_id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS deals_mixed_applied(id INTEGER PRIMARY KEY,deals_mixed_id INTEGER,deals_mixed_code TEXT,deals_mixed_name TEXT,transaction_id TEXT,visit_id TEXT,branch_id INTEGER,branch_code TEXT,branch_name TEXT,account_id INTEGER,account_code TEXT,account_name TEXT,date_received TEXT,user_id INTEGER,applied_from INTEGER,applied_unique_id TEXT,online_id INTEGER,uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_mixed_applied_INDEX ON deals_mixed_applied(id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS deals_mixed_applied_products(id INTEGER PRIMARY KEY,online_id INTEGER,applied_deal_mixed_unique_id TEXT,transaction_id TEXT,visit_id TEXT,deals_mixed_code TEXT,product_code TEXT,product_name TEXT,quantity INTEGER,uom TEXT,uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_mixed_applied_products_INDEX ON deals_mixed_applied_products(online_id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS deals_mixed_applied_rewards(id INTEGER PRIMARY KEY,transaction_id TEXT,visit_id TEXT,deals_mixed_code TEXT,reward_code TEXT,reward_name TEXT,quantity INTEGER,uom TEXT,applied_deal_mixed_unique_id TEXT,online_id INTEGER,uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_mixed_applied_rewards_INDEX ON deals_mixed_applied_rewards(id)");

                addColumn("discounts", "start_date", "TEXT", db);
                addColumn("discounts", "end_date", "TEXT", db);

                addColumn("cumulative_transaction_items", "transaction_date", "TEXT", db);
                break;
            case 103:
                // These tables were created in case 102 and are issued again here and in case 104.
                // Where case 102 already ran, IF NOT EXISTS makes these statements no-ops.
                db.execSQL("CREATE TABLE IF NOT EXISTS deals_mixed_product_conditions(online_id INTEGER PRIMARY KEY,deal_mixed_code TEXT,quantity INTEGER,uom TEXT,conditional_operator TEXT,company_id TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_mixed_product_conditions_INDEX ON deals_mixed_product_conditions(online_id)");
                break;
            case 104:
                db.execSQL("CREATE TABLE IF NOT EXISTS deals_mixed_product_conditions(online_id INTEGER PRIMARY KEY,deal_mixed_code TEXT,quantity INTEGER,uom TEXT,conditional_operator TEXT,company_id TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_mixed_product_conditions_INDEX ON deals_mixed_product_conditions(online_id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS deals_mixed_products(online_id INTEGER PRIMARY KEY,deal_mixed_code TEXT,product_code TEXT,product_name TEXT,company_id TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_mixed_products_INDEX ON deals_mixed_products(online_id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS deals_mixed_applied(id INTEGER PRIMARY KEY,deals_mixed_id INTEGER,deals_mixed_code TEXT,deals_mixed_name TEXT,transaction_id TEXT,visit_id TEXT,branch_id INTEGER,branch_code TEXT,branch_name TEXT,account_id INTEGER,account_code TEXT,account_name TEXT,date_received TEXT,user_id INTEGER,applied_from INTEGER,applied_unique_id TEXT,online_id INTEGER,uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_mixed_applied_INDEX ON deals_mixed_applied(id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS deals_mixed_applied_products(id INTEGER PRIMARY KEY,online_id INTEGER,applied_deal_mixed_unique_id TEXT,transaction_id TEXT,visit_id TEXT,deals_mixed_code TEXT,product_code TEXT,product_name TEXT,quantity INTEGER,uom TEXT,uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_mixed_applied_products_INDEX ON deals_mixed_applied_products(online_id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS deals_mixed_applied_rewards(id INTEGER PRIMARY KEY,transaction_id TEXT,visit_id TEXT,deals_mixed_code TEXT,reward_code TEXT,reward_name TEXT,quantity INTEGER,uom TEXT,applied_deal_mixed_unique_id TEXT,online_id INTEGER,uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS deals_mixed_applied_rewards_INDEX ON deals_mixed_applied_rewards(id)");
                break;
            case 105:
                db.execSQL("CREATE TABLE IF NOT EXISTS van_sale_items(id INTEGER PRIMARY KEY,account_code TEXT,branch_code TEXT,product_code TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS van_sale_items_INDEX ON van_sale_items(id)");
                break;
            case 106:
                addColumn("rescheduled_branches_requests", "branch_code", "TEXT", db);
                break;
            case 107:
                addColumn("booking_account_order_informations", "has_image", "TEXT", db);
                break;
            case 108:
                db.execSQL("CREATE TABLE IF NOT EXISTS content_account_assignment(online_id INTEGER PRIMARY KEY,content_id TEXT,account_code TEXT,content_type TEXT)");
                addColumn("websites", "non_user_assignment", "INTEGER DEFAULT 0", db);
                addColumn("contents", "non_user_assignment", "INTEGER DEFAULT 0", db);
                addColumn("survey_forms", "non_user_assignment", "INTEGER DEFAULT 0", db);
                addColumn("booking_account_order_informations", "print_for_delivery", "TEXT", db);
                break;
            case 109:
                addColumn("deals_accounts", "number_to_avail", "INTEGER DEFAULT 0", db);
                break;
            case 110:
                db.execSQL("CREATE TABLE IF NOT EXISTS promo_informations(online_id INTEGER PRIMARY KEY,company_id TEXT,promo_code TEXT,promo_name TEXT,promo_desc TEXT,validity_start TEXT,validity_end TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS promo_informations_INDEX ON promo_informations(online_id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS promo_products(online_id INTEGER PRIMARY KEY,company_id TEXT,product_code TEXT,promo_code TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS promo_products_INDEX ON promo_products(online_id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS promo_assignments(online_id INTEGER PRIMARY KEY,company_id TEXT,promo_code TEXT,account_code TEXT,branch_code TEXT,username TEXT,type INTEGER)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS promo_assignments_INDEX ON promo_assignments(online_id)");
                break;
            case 111:
                addColumn("booking_account_order_informations", "warehouse_code", " TEXT", db);
                addColumn("booking_account_order_informations", "image_filename", " TEXT", db);

                addColumn("booking_account_order_items_temp", "company_code", " TEXT", db);

                db.execSQL("CREATE TABLE IF NOT EXISTS countsheet_approver(online_id INTEGER PRIMARY KEY,first_name TEXT,last_name TEXT,position TEXT,code TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS countsheet_approver_INDEX ON countsheet_approver(online_id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS account_products(online_id INTEGER PRIMARY KEY,company_id TEXT,account_code TEXT,product_code TEXT, sku_must_have INTEGER  DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS account_products_INDEX ON account_products(online_id)");
                break;
            case 112:
                addColumn("visit_location_logs", "account_code2", "TEXT", db);
                break;
            case 113:
                addColumn("quickmap_table", "branch_description", "TEXT", db);
                addColumn("quickmap_table", "contact_number", "TEXT", db);
                break;
            case 114:
                // Building this index needs warehouse_stock_supply_statuses to have a
                // prdct_item_code column. Otherwise the statement throws and the upgrade stops.
                db.execSQL("CREATE INDEX IF NOT EXISTS warehouse_stock_supply_statuses_INDEX ON warehouse_stock_supply_statuses(prdct_item_code)");
                break;
            case 115:
                db.execSQL("CREATE TABLE IF NOT EXISTS  activity_budget_monitoring_informations(online_id INTEGER PRIMARY KEY,code TEXT,name TEXT,type TEXT,objective TEXT, budget DOUBLE)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS activity_budget_monitoring_informations_INDEX ON activity_budget_monitoring_informations(online_id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS  activity_budget_requests(id INTEGER PRIMARY KEY AUTOINCREMENT,system_id TEXT,activity_budget_code TEXT, visit_id TEXT, branch_code TEXT, account_code TEXT, budget_requested TEXT, notes TEXT,date_requested TEXT,uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS activity_budget_requests_INDEX ON activity_budget_requests(id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS  activity_budget_monitoring_products(online_id INTEGER PRIMARY KEY,activity_budget_code TEXT,brand TEXT, product_code TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS activity_budget_monitoring_products_INDEX ON activity_budget_monitoring_products(online_id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS  activity_budget_monitoring_assignments(online_id INTEGER PRIMARY KEY,activity_budget_code TEXT,username TEXT, account_code TEXT, allocated_amount DOUBLE)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS activity_budget_monitoring_assignments_INDEX ON activity_budget_monitoring_assignments(online_id)");
                break;
            case 116:
                db.execSQL("CREATE TABLE IF NOT EXISTS baof_images(id INTEGER PRIMARY KEY,system_id TEXT,image_name TEXT,date_created TEXT,deleted INTEGER DEFAULT 0,upload_status INTEGER DEFAULT 0 )");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS baof_images_INDEX ON baof_images(id)");

                addColumn("notes", "app_username", "TEXT", db);
                addColumn("notes", "app_username", "TEXT", db);
                addColumn("actual_invoice_items", "quantity_received", "DOUBLE", db);
                addColumn("van_account_transactions", "username", "TEXT", db);
                addColumn("from_warehouses", "warehouse_code", "TEXT", db);
                addColumn("to_warehouses", "warehouse_code", "TEXT", db);
                addColumn("discounts_account_classification_conditions", "account_classification_code", "TEXT", db);
                addColumn("van_account_transactions", "username", "TEXT", db);
                addColumn("must_carry_products", "validity_start", "TEXT", db);
                addColumn("must_carry_products", "validity_end", "TEXT", db);
                break;
            case 117:
                addColumn("contents", "validity_start", "TEXT", db);
                addColumn("contents", "validity_end", "TEXT", db);
                addColumn("websites", "validity_start", "TEXT", db);
                addColumn("websites", "validity_end", "TEXT", db);
                addColumn("survey_forms", "validity_start", "TEXT", db);
                addColumn("survey_forms", "validity_end", "TEXT", db);
                break;
            case 118:
                db.execSQL("CREATE TABLE IF NOT EXISTS answered_form_survey_images(id INTEGER PRIMARY KEY,system_id TEXT,image_name TEXT,upload_status INTEGER DEFAULT 0 )");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS answered_form_survey_images_INDEX ON answered_form_survey_images(id)");
                addColumn("answered_forms_and_surveys", "image_count", "INTEGER DEFAULT 0", db);
                break;
            case 119:
                // When an insert omits time_stamp, CURRENT_TIMESTAMP fills it with the UTC time as
                // text in the form YYYY-MM-DD HH:MM:SS.
                db.execSQL("CREATE TABLE IF NOT EXISTS attendance_tracker(verified_by TEXT, time_stamp DATETIME DEFAULT CURRENT_TIMESTAMP,action TEXT) ");
                break;
            case 120:
                db.execSQL("CREATE TABLE IF NOT EXISTS merchandising_display_unit(online_id INTEGER PRIMARY KEY ,code TEXT,contract_number TEXT,brands TEXT,account_code TEXT,branch_code TEXT,location_1 TEXT,location_2 TEXT,location_3 TEXT,location_4 TEXT,contract_start_date TEXT,contract_end_date TEXT,monthly_rental_amount TEXT,height TEXT,width TEXT,depth TEXT,layers TEXT,bays TEXT,provider TEXT,mdu_asset_number TEXT,mdu_name TEXT,mdu_type TEXT,mdu_size TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS verified_merchandising_units(id INTEGER PRIMARY KEY AUTOINCREMENT,system_id TEXT,visit_number TEXT,mdu_code TEXT,branch_code TEXT,account_code TEXT,in_store TEXT,in_store_note TEXT,correct_location TEXT,correct_location_note TEXT,brands_displayed TEXT,brands_displayed_note TEXT,mdu_size TEXT,mdu_size_note TEXT,mdu_asset_number TEXT,mdu_asset_number_note TEXT,physical_condition TEXT,physical_condition_note TEXT,operating_condition TEXT,operating_condition_note TEXT,image_count TEXT,timestamp TEXT,longitude TEXT,latitude TEXT,uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE IF NOT EXISTS verified_merchandising_images(id INTEGER PRIMARY KEY,system_id TEXT,image_name TEXT,upload_status INTEGER DEFAULT 0 )");
                addColumn("cumulative_transaction_items", "account_classification_code", "TEXT", db);
                break;
            case 121:
                addColumn("assigned_teams", "team_code", "TEXT", db);
                break;
            case 122:
                addColumn("booking_account_order_informations", "cancel_status", "INTEGER DEFAULT 0", db);
                break;
            case 123:
                addColumn("quickmap_table", "schedule_date", "TEXT", db);
                addColumn("quickmap_table", "repeat_type", "TEXT", db);
                break;
            case 124:
                addColumn("booking_account_order_informations", "actual_delivery_date", "TEXT", db);
                break;
            case 125:
                db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_answered_number_element_standards(id INTEGER PRIMARY KEY,unique_field TEXT,visit_id TEXT,number TEXT,score TEXT,value TEXT,standard_id TEXT,standard_code TEXT,standard_name TEXT,element_id TEXT,element_code TEXT,is_sync INTEGER)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_answered_number_element_standards_INDEX ON field_execution_answered_number_element_standards(id)");
                addColumn("field_execution_standards", "value", "TEXT", db);
                addColumn("field_execution_answered_form_elements", "element_total_value", "TEXT", db);
                addColumn("field_execution_answered_forms", "form_total_value", "TEXT", db);
                break;
            case 126:
                db.execSQL("CREATE TABLE IF NOT EXISTS share_of_shelf_sub_category(id INTEGER PRIMARY KEY AUTOINCREMENT,info_unique_id TEXT,category_name TEXT,sub_category_name TEXT,total_number_of_facings INTEGER DEFAULT 0,actual_number_of_facings INTEGER DEFAULT 0,score_percentage REAL)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS share_of_shelf_sub_category_INDEX ON share_of_shelf_sub_category(id,category_name)");
                break;
            case 127:
                addColumn("products_carried_per_branches", "validity_start", "TEXT", db);
                addColumn("products_carried_per_branches", "validity_end", "TEXT", db);

                addColumn("verified_merchandising_units", "longitude", "TEXT", db);
                addColumn("verified_merchandising_units", "latitude", "TEXT", db);
                break;
            case 128:
                // online_id is INTEGER PRIMARY KEY AUTOINCREMENT. An insert without online_id gets
                // the next id, and ids are never reused.
                db.execSQL("CREATE TABLE IF NOT EXISTS quick_map_form_assignments(online_id INTEGER PRIMARY KEY AUTOINCREMENT,company_id TEXT,username TEXT,quick_map_form_id TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS quick_map_form_assignments(online_id INTEGER PRIMARY KEY AUTOINCREMENT,company_id TEXT,username TEXT,quick_map_form_id TEXT)");
                break;
            case 129:
                addColumn("booking_account_order_informations", "date_uploaded", "TEXT", db);
                db.execSQL("CREATE TABLE IF NOT EXISTS quick_map_targets (id INTEGER PRIMARY KEY,online_id INTEGER,JAN TEXT,FEB TEXT,MAR TEXT,APR TEXT,MAY TEXT,JUN TEXT,JUL TEXT,AUG TEXT,SEP TEXT,OCT TEXT,NOV TEXT,DEC TEXT,year TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS quick_mapped_downloaded(id INTEGER PRIMARY KEY AUTOINCREMENT,unique_field TEXT,is_potential INTEGER,branch_id INTEGER,branch_code TEXT,branch_name TEXT,account_code TEXT,account_name TEXT,account_classification TEXT,account_classification_id TEXT,location_code TEXT,location_name TEXT,location_group_code TEXT,location_group_name TEXT,longtitude TEXT,latitude TEXT,is_sync TEXT,image_name TEXT,form_name TEXT,date_created TEXT,status TEXT,address TEXT,province TEXT,city_or_municipality TEXT,barangay TEXT,branch_description TEXT,contact_number TEXT,schedule_date TEXT,repeat_type TEXT,street TEXT)");
                break;
            case 130:
                db.execSQL("CREATE TABLE IF NOT EXISTS quick_map_images(id INTEGER PRIMARY KEY,system_id TEXT,image_name TEXT,date TEXT,upload_status INTEGER DEFAULT 0 )");
                // image_count defaults to -1, so a row whose count was never set reads -1 rather
                // than 0.
                addColumn("quickmap_table", "image_count", "INTEGER DEFAULT -1", db);
                break;
            case 131:
                db.execSQL("CREATE TABLE IF NOT EXISTS cycle_initiatives(online_id INTEGER PRIMARY KEY,code TEXT, initiative_name TEXT,initiative_number TEXT,initiative_description TEXT,initiative_type INTEGER,company_id TEXT,communication_signature_is_require INTEGER,communication_picture_is_require INTEGER,implementation_signature_is_require INTEGER,implementation_picture_is_require INTEGER,quantity_achieve_target TEXT,start_date TEXT,end_date TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS cycle_initiatives_INDEX ON cycle_initiatives(online_id)");
                db.execSQL("CREATE TABLE IF NOT EXISTS cycle_initiatives_answered(id INTEGER PRIMARY KEY AUTOINCREMENT,cycle_initiative_code TEXT, visit_number TEXT,system_id TEXT,account_name TEXT,account_code TEXT,branch_name TEXT,branch_code TEXT,cycle_initiative_type INTEGER,communication_is_checked INTEGER,communication_notes TEXT,communication_date TEXT,implementation_is_checked INTEGER,implemented_quantity_achieved DOUBLE,implementation_notes TEXT,implementation_date TEXT,date_created TEXT,date_modified TEXT,uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS cycle_initiatives_answered_INDEX ON cycle_initiatives_answered(id)");
                db.execSQL("CREATE TABLE IF NOT EXISTS cycle_initiatives_assignments(online_id INTEGER PRIMARY KEY,cycle_initiative_code TEXT, branch_code TEXT, account_code TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS cycle_initiatives_assignments_INDEX ON cycle_initiatives_assignments(online_id)");
                db.execSQL("CREATE TABLE IF NOT EXISTS cycle_initiatives_products(online_id INTEGER PRIMARY KEY,cycle_initiative_code TEXT, brand TEXT, product_code TEXT, uom TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS cycle_initiatives_products_INDEX ON cycle_initiatives_products(online_id)");

                addColumn("field_execution_forms", "validity_start", "TEXT", db);
                addColumn("field_execution_forms", "validity_end", "TEXT", db);
                break;
            case 132:
                addColumn("operational_process_logs", "remarks", "TEXT", db);
                addColumn("operational_process_logs", "accomplished", "INTEGER DEFAULT 1", db);
                addColumn("inventory_count_items", "product_status", "TEXT", db);
                addColumn("inventory_count_items_temp", "product_status", "TEXT", db);
                addColumn("inventory_count_adjustment_before_items", "product_status", "TEXT", db);
                addColumn("inventory_count_adjustment_after_items", "product_status", "TEXT", db);
                break;
            case 133:
                addColumn("operational_process_logs", "account_code", "TEXT", db);
                addColumn("operational_process_logs", "branch_code", "TEXT", db);
                addColumn("operational_process_logs_temp", "account_code", "TEXT", db);
                addColumn("operational_process_logs_temp", "branch_code", "TEXT", db);
                break;
            case 134:
                db.execSQL("CREATE TABLE IF NOT EXISTS mixed_discounts(id INTEGER PRIMARY KEY,code TEXT,name TEXT,applied_to_potential INTEGER DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS mixed_discounts_INDEX ON mixed_discounts(id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS mixed_product_discounts(id INTEGER PRIMARY KEY,product_code TEXT,discount_code TEXT,mixed_discount_type TEXT,mixed_discount_value TEXT,conditional_operator TEXT,quantity TEXT,uom TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS mixed_product_discounts_INDEX ON mixed_product_discounts(id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS mixed_discount_account_assignments(id INTEGER PRIMARY KEY,account_code TEXT,mixed_discount_code TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS mixed_discount_account_assignments_INDEX ON mixed_discount_account_assignments(id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS mixed_discounts_applied(id INTEGER PRIMARY KEY,transaction_id TEXT,unique_id TEXT,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,discount_code TEXT,discount_name TEXT,value_before_discount TEXT,value_after_discount TEXT,condition_quantity TEXT,conditional_operator TEXT,uom TEXT,discount_value TEXT,transaction_type TEXT,uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS mixed_discounts_applied_INDEX ON mixed_discounts_applied(id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS mixed_product_discounts_applied(id INTEGER PRIMARY KEY,transaction_id TEXT,mixed_discounts_applied_unique_id TEXT,product_code TEXT,quantity TEXT,uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS mixed_product_discounts_applied_INDEX ON mixed_product_discounts_applied(id)");
                break;
            case 135:
                addColumn("user_action_logs", "app_version", "TEXT", db);
                break;
            case 136:
                addColumn("baof_images", "deleted", "INTEGER DEFAULT 0", db);
                addColumn("baof_images", "date_created", "TEXT", db);
                break;
            case 137:
                db.execSQL("CREATE TABLE IF NOT EXISTS operational_process_for_account_classifications(online_id INTEGER PRIMARY KEY,company_id TEXT,op_id INTEGER,account_classification_code TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS operational_process_for_account_classifications_INDEX ON operational_process_for_account_classifications(online_id)");
                break;
            case 138:
                addColumn("visit_location_logs", "barcode_login", "INTEGER DEFAULT 0", db);
                addColumn("visit_location_logs", "reason", "TEXT", db);
                db.execSQL("CREATE TABLE IF NOT EXISTS barcode_login_reasons(online_id INTEGER PRIMARY KEY,reasons TEXT)");
                break;
            case 139:
                db.execSQL("CREATE TABLE IF NOT EXISTS focus_sku_settings(online_id INTEGER PRIMARY KEY,product_code TEXT )");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS focus_sku_settings_INDEX ON focus_sku_settings(online_id)");
                break;
            case 140:
                addColumn("price_monitoring_report_information", "visit_id", "TEXT", db);
                break;
            case 141:
                db.execSQL("CREATE TABLE IF NOT EXISTS sku_upsell(online_id INTEGER PRIMARY KEY,product_code TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS sku_upsell_INDEX ON sku_upsell(online_id)");
                break;
            case 142:
                addColumn("visit_location_logs", "barcode_logout", "INTEGER DEFAULT 0", db);
                break;
            case 143:
                db.execSQL("CREATE TABLE IF NOT EXISTS sales_process(id INTEGER PRIMARY KEY,sales_process_code TEXT,sales_process_name TEXT,sales_process_description TEXT,sequential TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS sales_process_INDEX ON sales_process(id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS sales_process_stages(id INTEGER PRIMARY KEY,sales_process_code TEXT,sales_process_stage TEXT,sales_process_stage_code TEXT,sales_process_stage_name TEXT,sales_process_stage_description TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS sales_process_stages_INDEX ON sales_process_stages(id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS sales_process_stage_tasks(id INTEGER PRIMARY KEY,sales_process_code TEXT,sales_process_stage_code TEXT,sales_process_stage_task_code TEXT,sales_process_stage_task_name TEXT,sales_process_stage_task_description TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS sales_process_stage_tasks_INDEX ON sales_process_stage_tasks(id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS sales_process_account_assignments(id INTEGER PRIMARY KEY,sales_process_code TEXT,account_code TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS sales_process_account_assignments_INDEX ON sales_process_account_assignments(id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS answered_sales_process(id INTEGER PRIMARY KEY,sales_process_code TEXT,account_code TEXT,status TEXT,username TEXT,upload TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS answered_sales_process_INDEX ON answered_sales_process(id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS answered_sales_process_stages(id INTEGER PRIMARY KEY,visit_id TEXT,account_code TEXT,sales_process_code TEXT,sales_process_stage_code TEXT,status TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS answered_sales_process_stages_INDEX ON answered_sales_process_stages(id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS answered_sales_process_stage_task(id INTEGER PRIMARY KEY,account_code TEXT,sales_process_stage_code TEXT,sales_process_stage_task_code TEXT,datetime TEXT,checked TEXT,notes TEXT,username TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS answered_sales_process_stage_task_INDEX ON answered_sales_process_stage_task(id)");
                break;
            case 144:
                // This CREATE has no IF NOT EXISTS. It needs suggested_order_transaction_details
                // to be absent and throws otherwise, which stops the upgrade.
                db.execSQL("CREATE TABLE suggested_order_transaction_details(column_id INTEGER PRIMARY KEY,transaction_id TEXT,visit_number TEXT,sub_w_tax_total DOUBLE,sub_w_out_tax_total DOUBLE,account_code TEXT,branch_code TEXT,customer_name TEXT,contact_detail TEXT,notes TEXT,timestamp TEXT,image_count INTEGER,date_uploaded TEXT, upload_status INTEGER DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS suggested_order_transaction_details_INDEX ON suggested_order_transaction_details(column_id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS  suggested_order_item_details(online_id INTEGER PRIMARY KEY,items_transaction_id TEXT,product_name TEXT,product_code TEXT,uom TEXT,price_w_tax DOUBLE,price_w_out_tax DOUBLE,quantity DOUBLE,total_w_tax DOUBLE,total_w_out_tax DOUBLE)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS suggested_order_item_details_INDEX ON suggested_order_item_details(online_id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS  suggested_order_item_details_temp(online_id INTEGER PRIMARY KEY,product_name TEXT,product_code TEXT,uom TEXT,price_w_tax DOUBLE,price_w_out_tax DOUBLE,quantity DOUBLE,total_w_tax DOUBLE,total_w_out_tax DOUBLE)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS suggested_order_item_details_temp_INDEX ON suggested_order_item_details_temp(online_id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS suggested_order_image(id INTEGER PRIMARY KEY,system_id TEXT,image_name TEXT,upload_status INTEGER DEFAULT 0 )");

                db.execSQL("CREATE TABLE IF NOT EXISTS bad_order_management_informations(online_id INTEGER PRIMARY KEY,system_id TEXT,visit_id TEXT,fullname TEXT,account_name TEXT,account_code TEXT,branch_name TEXT,branch_code TEXT,spor_number TEXT,document_number TEXT,transaction_date TEXT,pickup_date TEXT,grand_total_with_tax DOUBLE,grand_total_without_tax DOUBLE,image_count INTEGER,signature INTEGER,company_name INTEGER,tin_no INTEGER,date_uploaded TEXT,upload_status INTEGER DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS bad_order_management_informations_INDEX ON bad_order_management_informations(online_id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS bad_order_management_products_temp(online_id INTEGER PRIMARY KEY,product_code TEXT,product_name TEXT,uom TEXT,brand TEXT,quantity DOUBLE,price_without_tax DOUBLE,price_with_tax DOUBLE,sub_total_without_tax DOUBLE,sub_total_with_tax DOUBLE,return_type TEXT,expiry_date TEXT,lot_no TEXT,invoice_number TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS bad_order_management_products_temp_INDEX ON bad_order_management_products_temp(online_id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS bad_order_management_products(online_id INTEGER PRIMARY KEY,system_id TEXT,product_code TEXT,product_name TEXT,uom TEXT,brand TEXT,quantity DOUBLE,price_without_tax DOUBLE,price_with_tax DOUBLE,sub_total_without_tax DOUBLE,sub_total_with_tax DOUBLE,return_type TEXT,expiry_date TEXT,lot_no TEXT,invoice_number TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS bad_order_management_products_INDEX ON bad_order_management_products(online_id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS bad_order_management_images(id INTEGER PRIMARY KEY,system_id TEXT,image_name TEXT,upload_status INTEGER DEFAULT 0 )");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS bad_order_management_images_INDEX ON bad_order_management_images(id)");
                break;
            case 145:
                db.execSQL("CREATE TABLE IF NOT EXISTS coverage_types(online_id INTEGER PRIMARY KEY,name TEXT,description TEXT,value TEXT )");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS coverage_types_INDEX ON coverage_types(online_id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS coverage_type_inputs(online_id INTEGER PRIMARY KEY,system_id TEXT,visit_id TEXT,coverage TEXT,timestamp TEXT,date_uploaded TEXT,upload_status INTEGER DEFAULT 0 )");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS coverage_type_inputs_INDEX ON coverage_type_inputs(online_id)");
                break;
            case 146:
                db.execSQL("CREATE TABLE IF NOT EXISTS cancelled_return_from_trade_transactions(id INTEGER PRIMARY KEY,visit_id TEXT,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,transaction_date TEXT,warehouse_code TEXT,warehouse_name TEXT,audience_name TEXT,audience_email TEXT,user_id INTEGER,user_name TEXT,company_id TEXT,has_change_product INTEGER,product_status INTEGER,product_out_doc_num TEXT,return_condition INTEGER,trade_product_count INTEGER,trade_product_total_value REAL,van_product_count INTEGER,van_product_total_value REAL,device_auto_generated_id TEXT,from_van_account_transaction INTEGER,van_account_transaction_id TEXT,van_account_transaction_auto_generated_invoice TEXT,uploaded INTEGER DEFAULT 0 )");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS cancelled_return_from_trade_transactions_INDEX ON cancelled_return_from_trade_transactions(id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS cancelled_return_from_trade_trade_products(id INTEGER PRIMARY KEY,trade_quantity REAL,product_item_code TEXT,price_with_tax REAL,price_without_tax REAL,product_name TEXT,uom TEXT,company_id TEXT,return_reason TEXT,good_product_count DOUBLE,bad_product_count DOUBLE,return_from_trade_auto_generated_id TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS cancelled_return_from_trade_trade_products_INDEX ON cancelled_return_from_trade_trade_products(id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS cancelled_return_from_trade_van_products(van_quantity DOUBLE,product_item_code TEXT,product_name TEXT,price_with_tax DOUBLE,price_without_tax DOUBLE,uom TEXT,company_id TEXT,return_from_trade_auto_generated_id TEXT)");

                db.execSQL("CREATE TABLE IF NOT EXISTS cancelled_return_from_trade_served_products(uom TEXT,product_name TEXT,product_item_code TEXT,deducted_quantity DOUBLE,equivalent_deducted_quantity DOUBLE,deducted_uom TEXT,return_from_trade_auto_generated_id TEXT)");

                db.execSQL("CREATE TABLE IF NOT EXISTS cancelled_product_status_reason (return_from_trade_auto_generated_id TEXT,item_code TEXT,uom TEXT,return_reason_id TEXT,status TEXT,reason TEXT,quantity DOUBLE)");
                break;
            case 147:
                addColumn("promo_tags", "classification_code", "TEXT", db);
                break;
            case 148:
                addColumn("booking_account_order_informations", "branch_name", "TEXT", db);
                addColumn("booking_account_order_informations", "client_account_name", "TEXT", db);
                break;
            case 149:
                addColumn("price_monitoring_own_products_temp", "auto_input", "INTEGER DEFAULT 0", db);
                addColumn("price_monitoring_competitor_products_temp", "auto_input", "INTEGER DEFAULT 0", db);
                addColumn("return_from_trade_transactions", "var_collection_deducted", "TEXT", db);
                break;
            case 150:
                db.execSQL("CREATE TABLE IF NOT EXISTS target_per_category_percent(online_id INTEGER PRIMARY KEY,product_category TEXT, percent TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS target_per_category_percent_INDEX ON target_per_category_percent(online_id)");
                break;
            case 151:
                addColumn("booking_account_order_items", "conversion_value", "DOUBLE", db);
                addColumn("booking_account_order_items_temp", "conversion_value", "DOUBLE", db);

                addColumn("van_account_transaction_items", "conversion_value", "REAL", db);

                addColumn("before_edited_van_account_items", "conversion_value", "DOUBLE", db);
                addColumn("after_edited_van_account_items", "conversion_value", "DOUBLE", db);
                break;
            case 152:
                addColumn("field_execution_elements", "element_code", "TEXT", db);

                addColumn("field_execution_standards", "element_code", "TEXT", db);
                addColumn("field_execution_standards", "standard_code", "TEXT", db);

                addColumn("field_execution_substandards", "standard_unique_code", "TEXT", db);

                addColumn("field_execution_answered_form_elements", "element_code", "TEXT", db);

                addColumn("field_execution_answered_form_element_standards", "element_code", "TEXT", db);
                addColumn("field_execution_answered_form_element_standards", "standard_code", "TEXT", db);

                addColumn("field_execution_answered_number_element_standards", "element_code", "TEXT", db);
                addColumn("field_execution_answered_number_element_standards", "standard_code", "TEXT", db);

                addColumn("field_execution_answered_text_element_standards", "element_code", "TEXT", db);
                addColumn("field_execution_answered_text_element_standards", "standard_code", "TEXT", db);

                addColumn("field_execution_answered_form_element_substandards", "element_code", "TEXT", db);
                addColumn("field_execution_answered_form_element_substandards", "standard_code", "TEXT", db);
                break;
            case 153:
                BookingAccountOrderItemsTable.redesignBookingItemTable(db);
                break;
            case 154:
                addColumn("booking_account_order_items", "promo_authorization_number", "TEXT", db);
                addColumn("booking_account_order_items_temp", "promo_authorization_number", "TEXT", db);
                break;
            case 155:
                db.execSQL("CREATE TABLE IF NOT EXISTS sales_target_per_product_per_categories(id INTEGER PRIMARY KEY,branch_code TEXT,scheduled_date TEXT,target TEXT,category TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS sales_target_per_product_per_categories_INDEX ON sales_target_per_product_per_categories(id)");
                break;
            case 156:
                addColumn("user_action_logs", "device_model", "TEXT", db);
                break;
            case 157:
                db.execSQL("CREATE TABLE IF NOT EXISTS sku_must_have_groups (id INTEGER PRIMARY KEY,code TEXT,name TEXT,type INTEGER DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS sku_must_have_groups_INDEX ON sku_must_have_groups(id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS sku_must_have_group_items (id INTEGER PRIMARY KEY,must_have_group_code TEXT,product_code TEXT,product_name TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS sku_must_have_group_items_INDEX ON sku_must_have_group_items(id)");
                break;
            case 158:
                addColumn("field_execution_answered_forms", "form_unique_code", "TEXT", db);
                addColumn("field_execution_forms", "unique_code", "TEXT", db);
                addColumn("field_execution_answered_form_elements", "form_unique_code", "TEXT", db);
                break;
            case 159:
                db.execSQL("CREATE TABLE IF NOT EXISTS user_territory(id INTEGER PRIMARY KEY,code TEXT,name TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS user_territory_INDEX ON user_territory(id)");
                break;
            case 160:
                addColumn("must_carry_products", "branch_classification_code", "TEXT", db);
                break;
            case 161:
                db.execSQL("CREATE TABLE IF NOT EXISTS limit_receipt(id INTEGER PRIMARY KEY,transaction_id TEXT,pre_seller INTEGER DEFAULT 0,logistic INTEGER DEFAULT 0,customer INTEGER DEFAULT 0,date_time TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS limit_receipt_INDEX ON limit_receipt(id)");
                break;
            case 162:
                addColumn("promo_tags", "validity_start", "TEXT", db);
                addColumn("promo_tags", "validity_end", "TEXT", db);

                addColumn("field_execution_elements", "branch_classification_code", "TEXT", db);
                break;
            case 163:
                db.execSQL("CREATE TABLE IF NOT EXISTS baof_attach_documents(id INTEGER PRIMARY KEY,system_id TEXT,file_name TEXT,date_created TEXT,upload_status INTEGER DEFAULT 0 )");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS baof_attach_documents_INDEX ON baof_attach_documents(id)");
                break;
            case 164:
                addColumn("branches", "approval_date", "TEXT", db);

                db.execSQL("CREATE TABLE IF NOT EXISTS new_account_discounts(online_id INTEGER PRIMARY KEY,code TEXT,name TEXT,type TEXT,conditional_operator TEXT,value TEXT,maximum_availment TEXT,days_of_validity TEXT,amount TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS new_account_discounts_INDEX ON new_account_discounts(online_id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS new_account_condition_discounts(online_id INTEGER PRIMARY KEY,new_account_discount_code TEXT,condition_type TEXT,category TEXT,brand TEXT,product_code TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS new_account_condition_discounts_INDEX ON new_account_condition_discounts(online_id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS new_account_discount_account_classification_assignments(online_id INTEGER PRIMARY KEY,new_account_discount_code TEXT,account_classification_code TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS new_account_discount_account_classification_assignments_INDEX ON new_account_discount_account_classification_assignments(online_id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS new_account_discount_applied(id INTEGER PRIMARY KEY,transaction_id TEXT,account_code TEXT,branch_code TEXT,account_classification_code TEXT,discount_code TEXT,value_before_discount TEXT,value_after_discount TEXT,discount_value TEXT,transaction_type TEXT,upload TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS new_account_discount_applied_INDEX ON new_account_discount_applied(id)");

                addColumn("field_execution_standards", "sequence_number", "INTEGER", db);
                break;
            case 165:
                addColumn("sync_logs", "speed_check", "TEXT", db);
                addColumn("sync_logs", "speed_check_on_google", "TEXT", db);
                break;
            case 166:
                addColumn("sync_logs", "fresh_sync", "TEXT", db);
                break;
            case 167:
                db.execSQL("CREATE TABLE IF NOT EXISTS mock_location_whitelisting(id INTEGER PRIMARY KEY AUTOINCREMENT,app_name INTEGER,package_name TEXT)");
                break;
            case 168:
                db.execSQL("CREATE TABLE IF NOT EXISTS stock_request_to_van_temp(online_id INTEGER PRIMARY KEY,product_item_code TEXT,product_uom TEXT,requested_value TEXT,supplied_value TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS stock_request_to_van_temp_INDEX ON stock_request_to_van_temp(online_id)");
                break;
            case 169:
                db.execSQL("CREATE TABLE IF NOT EXISTS products_carried_per_transaction(online_id INTEGER PRIMARY KEY,branch_code TEXT,product_code TEXT,carried INTEGER)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS products_carried_per_transaction_INDEX ON products_carried_per_transaction(online_id)");
                break;
            case 170:
                db.execSQL("CREATE TABLE IF NOT EXISTS expense_replenishment_settings(online_id INTEGER PRIMARY KEY,amount TEXT,day TEXT,time TEXT,period TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS expense_replenishment_settings_INDEX ON expense_replenishment_settings(online_id)");
                break;
            case 171:
                addColumn("user_expenses", "datetime", "TEXT", db);
                break;
            case 172:
                db.execSQL("CREATE TABLE IF NOT EXISTS must_carry_account_group(online_id INTEGER PRIMARY KEY,name TEXT,description TEXT,account_group_code TEXT,location_group_code TEXT,validity_start TEXT,validity_end TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS must_carry_account_group_INDEX ON must_carry_account_group(online_id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS must_carry_account_group_items(online_id INTEGER PRIMARY KEY,must_carry_product_id TEXT,product_code TEXT,sequence TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS must_carry_account_group_items_INDEX ON must_carry_account_group_items(online_id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS carried_products_per_account_group(online_id INTEGER PRIMARY KEY,name TEXT,description TEXT,product_code TEXT,account_group_code TEXT,location_group_code TEXT,validity_start TEXT,validity_end TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS carried_products_per_account_group_INDEX ON carried_products_per_account_group(online_id)");
                break;
            case 173:
                db.execSQL("CREATE TABLE IF NOT EXISTS password_expiration(id INTEGER PRIMARY KEY,expiration_settings TEXT,password_expiration_days TEXT,password_set_date TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS password_expiration_INDEX ON password_expiration(id)");

                addColumn("visit_location_logs", "nfc_login", "INTEGER DEFAULT 0", db);
                addColumn("visit_location_logs", "nfc_logout", "INTEGER DEFAULT 0", db);
                addColumn("visit_location_logs", "login_type", "TEXT", db);
                break;
            case 174:
                addColumn("field_process_report_elements", "date_score_added", "TEXT", db);
                addColumn("field_process_report_elements", "filename", "TEXT", db);

                addColumn("field_process_report", "datetime_start", "TEXT", db);
                addColumn("field_process_report", "datetime_end", "TEXT", db);

                addColumn("field_process_report_form", "datetime", "TEXT", db);

                db.execSQL("CREATE TABLE IF NOT EXISTS field_process_report_elements_saved_picture(id INTEGER PRIMARY KEY,system_id TEXT,image_name TEXT,upload_status INTEGER DEFAULT 0 )");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_process_report_elements_saved_picture_INDEX ON field_process_report_elements_saved_picture(id)");
                break;
            case 175:
                addColumn("bad_order_management_products", "lot_no", "TEXT", db);
                addColumn("bad_order_management_products", "invoice_number", "TEXT", db);
                addColumn("bad_order_management_products_temp", "lot_no", "TEXT", db);
                addColumn("bad_order_management_products_temp", "invoice_number", "TEXT", db);
                break;
            case 176:
                db.execSQL("CREATE TABLE IF NOT EXISTS assets(id INTEGER PRIMARY KEY,asset_number TEXT,asset_name TEXT,asset_group TEXT,date_acquired TEXT,inactive TEXT,date_commission TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS asset_assignment(id INTEGER PRIMARY KEY,asset_number TEXT,account_code TEXT,created TEXT,branch_code TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS asset_nfc_reasons(id INTEGER PRIMARY KEY,reason TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS asset_forms(id INTEGER PRIMARY KEY,form_code TEXT,form_name TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS asset_form_elements(id INTEGER PRIMARY KEY,form_code TEXT,required INTEGER,type TEXT,choices TEXT,question TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS asset_tracking_reports(id INTEGER PRIMARY KEY,system_generated_id TEXT,asset_number TEXT,asset_name TEXT,asset_group TEXT,date_acquired TEXT,date_commission TEXT,used_nfc INTEGER,non_nfc_reason TEXT,visit_number TEXT,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,branch_address TEXT,latitude TEXT,longitude TEXT,transaction_date TEXT,asset_at_the_outlet TEXT,uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE IF NOT EXISTS asset_answered_forms(id INTEGER PRIMARY KEY,system_generated_id TEXT,asset_number TEXT,form_code TEXT,question TEXT,answer TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS asset_form_assignments(id INTEGER PRIMARY KEY,form_code TEXT,asset_number TEXT)");
                break;
            case 177:
                addColumn("user_expenses", "location", "TEXT", db);

                addColumn("field_execution_elements", "account_code", "TEXT", db);
                break;
            case 178:
                addColumn("van_account_transaction_deductions", "return_from_trade_auto_generated_id", "TEXT", db);
                break;
            case 179:
                addColumn("asset_assignment", "created", "TEXT", db);

                addColumn("assets", "inactive", "TEXT", db);
                break;
            case 180:
                addColumn("products", "image_path", "TEXT", db);
                break;
            case 182:
                addColumn("products", "pricelist", "TEXT", db);
                break;
            case 183:
                addColumn("account_products", "sku_must_have", "INTEGER DEFAULT 0", db);
                break;
            case 184:
                db.execSQL("CREATE TABLE IF NOT EXISTS sales_invoice_number_series(id INTEGER PRIMARY KEY,first_series_number_from TEXT,first_series_number_to TEXT,second_series_number_from TEXT,second_series_number_to TEXT,third_series_number_from TEXT,third_series_number_to TEXT,override TEXT,count TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS sales_invoice_number_series_INDEX ON sales_invoice_number_series(id)");
                break;
            case 185:
                db.execSQL("CREATE TABLE IF NOT EXISTS contents_slideshow(id INTEGER PRIMARY KEY,slideshow_id TEXT,title TEXT,type TEXT,url TEXT )");
                break;
            case 186:
                db.execSQL("CREATE TABLE IF NOT EXISTS booking_last_year_current_month_sales(id INTEGER PRIMARY KEY AUTOINCREMENT,item_id TEXT,sales_order_number TEXT,branch_code TEXT,product_code TEXT,product_name TEXT,quantity TEXT,uom TEXT,price_with_tax DOUBLE,category TEXT,created TEXT )");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS booking_last_year_current_month_sales_INDEX ON booking_last_year_current_month_sales(id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS actual_invoice_last_year_current_month_sales(id INTEGER PRIMARY KEY AUTOINCREMENT,invoice_number TEXT,branch_code TEXT,product_code TEXT,product_name TEXT,quantity TEXT,uom TEXT,price_with_tax DOUBLE,category TEXT,created TEXT )");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS actual_invoice_last_year_current_month_sales_INDEX ON actual_invoice_last_year_current_month_sales(id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS van_last_year_current_month_sales(id INTEGER PRIMARY KEY AUTOINCREMENT,transaction_id TEXT,branch_code TEXT,product_code TEXT,product_name TEXT,quantity TEXT,uom TEXT,price_with_tax DOUBLE,category TEXT,created TEXT )");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS van_last_year_current_month_sales_INDEX ON van_last_year_current_month_sales(id)");
                break;
            case 187:
                addColumn("client_accounts", "email_address", "TEXT", db);
                break;
            case 188:
                db.execSQL("CREATE TABLE IF NOT EXISTS van_account_transaction_missed_items(id INTEGER PRIMARY KEY AUTOINCREMENT, product_item_code TEXT, uom TEXT, missed_opportunity REAL, visit_id TEXT, transaction_date TEXT, transaction_id TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS van_account_transaction_missed_informations(account_name TEXT, account_code TEXT, branch_code TEXT, branch_name TEXT, username TEXT, transaction_id TEXT, transaction_date TEXT, visit_id TEXT, company_id TEXT, uploaded INTEGER DEFAULT 0)");
                break;
            case 189:
                addColumn("field_execution_elements", "element_settings", "TEXT", db);
                break;
            case 190:
                db.execSQL("CREATE TABLE IF NOT EXISTS back_order_temp(id INTEGER PRIMARY KEY,product_code TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS back_order_temp_INDEX ON back_order_temp(id)");
                break;
            case 191:
                addColumn("market_activity", "code", "TEXT", db);
                addColumn("market_activity", "category", "TEXT", db);
                addColumn("market_activity", "scenario", "TEXT", db);

                db.execSQL("CREATE TABLE IF NOT EXISTS market_activity_assignment(id INTEGER PRIMARY KEY,market_activity_code TEXT,type TEXT,code TEXT)");

                db.execSQL("CREATE TABLE IF NOT EXISTS booking_item_logs(id INTEGER PRIMARY KEY,visit_id TEXT,system_id TEXT,account_code TEXT,branch_code TEXT,no_of_order TEXT,conversion_value TEXT,uom TEXT,item_code TEXT,uploaded TEXT DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS booking_item_logs_INDEX ON booking_item_logs(id)");
                break;
            case 192:
                addColumn("products", "product_trivia", "TEXT", db);

                addColumn("field_process_report_form", "other_observations", "TEXT", db);

                addColumn("field_process_report", "audience_account_code", "TEXT", db);
                addColumn("field_process_report", "audience_account_name", "TEXT", db);
                addColumn("field_process_report", "audience_branch_code", "TEXT", db);
                addColumn("field_process_report", "audience_branch_name", "TEXT", db);
                break;
            case 193:
                addColumn("visit_location_logs", "account_classification_code", "TEXT", db);
                break;
            case 194:
                db.execSQL("CREATE TABLE IF NOT EXISTS quick_map_privacy_policy_settings(id INTEGER PRIMARY KEY,is_visible TEXT,introduction TEXT,privacy_policy TEXT,agreement TEXT,is_sign TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS quick_map_privacy_policy_settings_INDEX ON quick_map_privacy_policy_settings(id)");
                // agreement defaults to -1, so a row inserted without it can be told apart from
                // one set to 0.
                addColumn("quickmap_table", "agreement", "INTEGER DEFAULT -1", db);

                db.execSQL("CREATE TABLE IF NOT EXISTS list_of_companies(id INTEGER PRIMARY KEY,company_id TEXT,company_name TEXT,tin_no TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS list_of_companies_INDEX ON list_of_companies(id)");

                addColumn("bad_order_management_informations", "company_name", "TEXT", db);
                addColumn("bad_order_management_informations", "tin_no", "TEXT", db);
                break;
            case 195:
                db.execSQL("CREATE TABLE IF NOT EXISTS manual_assets(id INTEGER PRIMARY KEY,system_id TEXT,asset_number TEXT,asset_name TEXT,branch_code TEXT,branch_name TEXT,account_code TEXT,account_name TEXT,date_created TEXT,uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE IF NOT EXISTS manual_asset_tracking(id INTEGER PRIMARY KEY AUTOINCREMENT,tracking_system_id TEXT,asset_system_id TEXT,asset_number TEXT,asset_name TEXT,branch_code TEXT,branch_name TEXT,account_code TEXT,account_name TEXT,visit_number TEXT,datetime_created TEXT,latitude TEXT,longitude TEXT,uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE IF NOT EXISTS manual_asset_tracking(id INTEGER PRIMARY KEY AUTOINCREMENT,tracking_system_id TEXT,asset_system_id TEXT,asset_number TEXT,asset_name TEXT,branch_code TEXT,branch_name TEXT,account_code TEXT,account_name TEXT,visit_number TEXT,datetime_created TEXT,latitude TEXT,longitude TEXT,uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE IF NOT EXISTS manual_asset_answered_forms(id INTEGER PRIMARY KEY,tracking_system_id TEXT,asset_system_id TEXT,asset_number TEXT,form_code TEXT,question TEXT,answer TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS manual_asset_tracking_images(id INTEGER PRIMARY KEY,asset_system_id TEXT,tracking_system_id TEXT,image_name TEXT,date TEXT,signature INTEGER,upload_status INTEGER DEFAULT 0 )");

                addColumn("asset_form_elements", "required", "INTEGER", db);
                addColumn("asset_form_elements", "choices", "INTEGER", db);
                break;
            case 196:
                db.execSQL("CREATE TABLE IF NOT EXISTS assess_accounts(id INTEGER PRIMARY KEY AUTOINCREMENT,system_id TEXT,assess_value TEXT,branch_code TEXT,branch_name TEXT,account_code TEXT,account_name TEXT,date_created TEXT,uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS assess_accounts_INDEX ON assess_accounts(id)");
                break;
            case 197:
                db.execSQL("CREATE TABLE IF NOT EXISTS fdc_principal_save(id INTEGER PRIMARY KEY,fdc_id TEXT,principal_name TEXT,principal_code TEXT,upload  INTEGER DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS fdc_principal_save_INDEX ON fdc_principal_save(id)");

                addColumn("market_activity", "common_activity_code", "TEXT", db);
                addColumn("market_activity", "type", "TEXT", db);
                addColumn("market_activity_saves", "market_activity_category", "TEXT", db);
                addColumn("market_activity_saves", "market_activity_type", "TEXT", db);

                // This non-unique index covers the three columns case 240 later deduplicates on.
                // Case 240 drops it together with the old table.
                db.execSQL("CREATE INDEX IF NOT EXISTS inventory_count_items2_INDEX ON inventory_count_items(inventory_count_info_unique_id, product_item_code, uom)");
                break;
            case 198:
                addColumn("branches", "province", "TEXT", db);
                break;
            case 200:
                addColumn("visit_location_logs", "logout_latitude", "TEXT", db);
                addColumn("visit_location_logs", "logout_longitude", "TEXT", db);
                break;
            case 201:
                addColumn("inventory_count_items", "suggested_order", "DOUBLE", db);
                addColumn("inventory_count_items_temp", "suggested_order", "DOUBLE", db);

                addColumn("inventory_count_adjustment_after_items", "suggested_order", "DOUBLE", db);
                addColumn("inventory_count_adjustment_before_items", "suggested_order", "DOUBLE", db);
                break;
            case 202:
                db.execSQL("CREATE TABLE IF NOT EXISTS work_plans(online_id INTEGER,date INTEGER,area TEXT,objective TEXT,approved INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_element_request(id INTEGER PRIMARY KEY,auto_generated_id TEXT,visit_id TEXT,account_code TEXT,branch_code TEXT,product_name TEXT,item_code TEXT,form_id TEXT,element_id TEXT,element_code TEXT,standard_code TEXT,request_type INTEGER DEFAULT 0,date TEXT,uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_element_request_INDEX ON field_execution_element_request(id)");
                break;
            case 203:
                addColumn("field_execution_elements", "validity_start", "TEXT", db);
                addColumn("field_execution_elements", "validity_end", "TEXT", db);
                addColumn("field_execution_forms", "active_status", "INTEGER DEFAULT 0", db);
                break;
            case 204:
                addColumn("scheduled_branches", "must_bill", "INTEGER DEFAULT 0", db);
                addColumn("scheduled_branches", "must_sell", "INTEGER DEFAULT 0", db);
                break;
            case 205:
                db.execSQL("CREATE TABLE IF NOT EXISTS brand_competitors(id INTEGER PRIMARY KEY,competitor_brand TEXT,description TEXT )");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS brand_competitors_INDEX ON brand_competitors(id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS branch_classifications(online_id INTEGER PRIMARY KEY,classification_code TEXT,classification_name TEXT)");

                addColumn("shelf_management_brands", "brand_source", "INTEGER", db);

                addColumn("inventory_count_informations", "visit_id", "TEXT", db);

                addColumn("quickmap_table", "branch_classification_code", "TEXT", db);
                addColumn("quick_map_potential_accounts", "branch_classification_code", "TEXT", db);
                break;
            case 206:
                addColumn("shelf_management_info", "total_category_measurement", "DOUBLE", db);
                addColumn("manual_asset_tracking_images", "signature", "INTEGER", db);

                addColumn("field_execution_element_request", "account_code", "TEXT", db);
                addColumn("field_execution_element_request", "branch_code", "TEXT", db);
                break;
            case 207:
                addColumn("bad_order_management_informations", "fullname", "TEXT", db);
                addColumn("bad_order_management_informations", "signature", "INTEGER", db);
                addColumn("bad_order_management_informations", "pickup_date", "TEXT", db);
                break;
            case 208:
                db.execSQL("CREATE TABLE IF NOT EXISTS product_categorizations(online_id INTEGER PRIMARY KEY,product_code TEXT,product_name TEXT,type_of_categorization TEXT,description TEXT,validity_period_from TEXT,validity_period_to TEXT,account_classification_code TEXT,mrsl TEXT,npd TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS product_categorizations_INDEX ON product_categorizations(online_id)");

                addColumn("shelf_management_info", "notes", "TEXT", db);

                db.execSQL("CREATE TABLE IF NOT EXISTS work_plan_request(id INTEGER PRIMARY KEY,unique_id TEXT,date TEXT,area TEXT,objective TEXT,is_uploaded INTEGER DEFAULT 0,created TEXT)");

                addColumn("work_plans", "approved", "INTEGER", db);
                break;
            case 210:
                db.execSQL("CREATE TABLE IF NOT EXISTS core_skus(online_id INTEGER,product_code TEXT,product_name TEXT)");
                addColumn("branches", "sales_frequency_classification", "INTEGER DEFAULT 0", db);

                addColumn("visit_location_logs", "login_notification_type", "INTEGER DEFAULT 0", db);

                db.execSQL("CREATE TABLE IF NOT EXISTS must_sell_brands(online_id INTEGER PRIMARY KEY,account_code TEXT,branch_code TEXT,brand TEXT,schedule_month TEXT,start_date TEXT,end_date TEXT)");
                break;
            case 211:
                db.execSQL("CREATE TABLE IF NOT EXISTS notes_and_tasks_departments(id INTEGER PRIMARY KEY,department TEXT)");
                // The index is unique on department, so there is one row per department name.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS notes_and_tasks_departments_INDEX ON notes_and_tasks_departments(department)");
                db.execSQL("CREATE TABLE IF NOT EXISTS notes_and_tasks_department_activities(id INTEGER PRIMARY KEY,activity TEXT,department_name TEXT)");
                // This index is not unique, so many activities may share one department_name.
                db.execSQL("CREATE INDEX IF NOT EXISTS notes_and_tasks_department_activities_INDEX ON notes_and_tasks_department_activities(department_name)");
                addColumn("notes", "department", "TEXT", db);
                break;
            case 212:
                db.execSQL("CREATE TABLE IF NOT EXISTS subordinate_schedule_tracker(id INTEGER,subordinate_schedule_id TEXT,branch_code TEXT, diser_name TEXT, scheduled_date TEXT, to_repeat INTEGER, repeat_until TEXT, diser_duration TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS subordinate_schedule_tracking_report(id INTEGER, subordinate_schedule_id TEXT, branch_code TEXT, diser_name TEXT, scheduled_date TEXT, attended INTEGER, notes TEXT, has_image INTEGER, is_uploaded INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS subordinate_schedule_tracker_images(id INTEGER PRIMARY KEY,subordinate_schedule_id TEXT,image_name TEXT,scheduled_date TEXT,branch_code TEXT,upload_status INTEGER DEFAULT 0 )");
                db.execSQL("CREATE TABLE IF NOT EXISTS  countsheet_after_item_temp(online_id INTEGER PRIMARY KEY,product_name TEXT,product_code TEXT,uom TEXT,price_w_tax DOUBLE,price_w_out_tax DOUBLE,quantity DOUBLE)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS countsheet_after_item_temp_INDEX ON countsheet_after_item_temp(online_id)");
                break;
            case 213:
                // In both the booking and the van transaction tables, credit_status defaults to 1
                // while credit_limit_enable defaults to 0.
                addColumn("booking_account_order_informations", "credit_status", "INTEGER DEFAULT 1", db);
                addColumn("booking_account_order_informations", "credit_limit_enable", "INTEGER DEFAULT 0", db);
                addColumn("van_account_transactions", "credit_status", "INTEGER DEFAULT 1", db);
                addColumn("van_account_transactions", "credit_limit_enable", "INTEGER DEFAULT 0", db);
                break;
            case 214:
                db.execSQL("CREATE TABLE IF NOT EXISTS mixed_purchase_multiple_discounts(id INTEGER PRIMARY KEY,code TEXT,name TEXT,value TEXT,purchase_value_from TEXT,purchase_value_to TEXT,start_date TEXT,end_date TEXT,applied_to_potential INTEGER DEFAULT 0)");
                // The discount header is unique on code. The product, branch and applied tables
                // below get plain indexes on their code or transaction_id, because many rows share
                // one value.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS mixed_purchase_multiple_discounts_INDEX ON mixed_purchase_multiple_discounts(code)");

                db.execSQL("CREATE TABLE IF NOT EXISTS mixed_purchase_multiple_discount_products(id INTEGER PRIMARY KEY,mixed_purchase_multiple_discount_code TEXT,product_code TEXT,uom TEXT)");
                db.execSQL("CREATE INDEX IF NOT EXISTS mixed_purchase_multiple_discount_products_INDEX ON mixed_purchase_multiple_discount_products(mixed_purchase_multiple_discount_code)");

                db.execSQL("CREATE TABLE IF NOT EXISTS mixed_purchase_multiple_discount_branches(id INTEGER PRIMARY KEY,mixed_purchase_multiple_discount_code TEXT,branch_code TEXT)");
                db.execSQL("CREATE INDEX IF NOT EXISTS mixed_purchase_multiple_discount_branches_INDEX ON mixed_purchase_multiple_discount_branches(mixed_purchase_multiple_discount_code)");

                db.execSQL("CREATE TABLE IF NOT EXISTS mixed_purchase_multiple_discounts_applied(id INTEGER PRIMARY KEY,transaction_id TEXT,unique_id TEXT,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,discount_code TEXT,discount_name TEXT,value_before_discount TEXT,value_after_discount TEXT,value_from TEXT,value_to TEXT,uom TEXT,discount_value TEXT,transaction_type TEXT,uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE INDEX IF NOT EXISTS mixed_purchase_multiple_discounts_applied_INDEX ON mixed_purchase_multiple_discounts_applied(transaction_id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS mixed_purchase_multiple_product_discounts_applied(id INTEGER PRIMARY KEY,transaction_id TEXT,mixed_purchase_multiple_discount_applied_unique_id TEXT,product_code TEXT,quantity TEXT,uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE INDEX IF NOT EXISTS mixed_purchase_multiple_product_discounts_applied_INDEX ON mixed_purchase_multiple_product_discounts_applied(transaction_id)");
                break;
            case 215:
                db.execSQL("CREATE TABLE IF NOT EXISTS baof_summary_delivery_status_items(id INTEGER PRIMARY KEY,system_id TEXT,booking_system_id TEXT,product_name TEXT,product_code TEXT,uom TEXT,booked_quantity INTEGER,quantity INTEGER,price DOUBLE,total_amount DOUBLE,delivery_status TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS baof_summary_delivery_status_items_INDEX ON baof_summary_delivery_status_items(id)");

                // A row inserted with only the booked values starts with quantity -1 and
                // delivery_status 'NOT DELIVERED'.
                db.execSQL("CREATE TABLE IF NOT EXISTS baof_summary_delivery_status_items_temp(id INTEGER PRIMARY KEY,system_id TEXT,product_name TEXT,product_code TEXT,uom TEXT,booked_quantity INTEGER,quantity INTEGER DEFAULT -1,price DOUBLE,total_amount DOUBLE,delivery_status TEXT DEFAULT 'NOT DELIVERED')");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS baof_summary_delivery_status_items_temp_INDEX ON baof_summary_delivery_status_items_temp(id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS baof_summary_delivery_status_informations(id INTEGER PRIMARY KEY,system_id TEXT,booking_system_id TEXT,visit_id TEXT,account_name TEXT,account_code TEXT,branch_name TEXT,branch_code TEXT,delivery_status TEXT,transaction_date TEXT,upload_status INTEGER DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS baof_summary_delivery_status_informations_INDEX ON baof_summary_delivery_status_informations(id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS tim_so_information(id INTEGER PRIMARY KEY,computation_unique_id TEXT,account_code TEXT,account_name TEXT,branch_code TEXT,branch_name TEXT,order_to_delivery_lead_time_in_days TEXT,next_ogv_date TEXT,next_ogv_number_of_days TEXT,username TEXT,company_id TEXT,date TEXT,upload INTEGER DEFAULT 0)");
                // The information row is unique on computation_unique_id. tim_so_items below gets
                // a plain index on the same id, because one computation has many item rows.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS tim_so_information_INDEX ON tim_so_information(computation_unique_id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS tim_so_items(id INTEGER PRIMARY KEY,timsoi_computation_unique_id TEXT,product_name TEXT,product_code TEXT,uom TEXT,price_with_tax TEXT,price_without_tax TEXT,simulated_order TEXT,buffer_stock_in_days TEXT,beginning_date TEXT,ending_date TEXT,number_of_days_from_beginning_to_ending TEXT,total_beginning_inventory_in_selected_uom TEXT,total_ending_inventory_in_selected_uom TEXT,total_ending_inventory_value TEXT,total_transfer_in_in_ending_date_in_selected_uom TEXT,total_transfer_in_in_selected_uom TEXT,total_transfer_out_in_selected_uom TEXT,total_transfer_out_in_ending_date_in_selected_uom TEXT,number_of_days_with_zero_inventory TEXT,number_of_days_between_beginning_and_ending_less_days_with_zero TEXT,number_of_days_with_inventory TEXT,offtake TEXT,average_daily_offtake TEXT,average_weekly_offtake TEXT,average_monthly_offtake TEXT,average_monthly_offtake_value TEXT,current_inventory_level_in_days TEXT,current_inventory_level_in_weeks TEXT,weekly_supply TEXT,target_inventory_holding_level TEXT,suggested_order TEXT,estimated_inventory_level_by_next_OGV_in_unit TEXT,estimated_inventory_level_by_next_OGV_in_days TEXT,estimated_inventory_level_by_next_OGV_in_weeks TEXT,suggested_order_by_max_cap TEXT,company_id TEXT)");
                db.execSQL("CREATE INDEX IF NOT EXISTS tim_so_items_INDEX ON tim_so_items(timsoi_computation_unique_id)");
                break;
            case 216:
                db.execSQL("CREATE TABLE IF NOT EXISTS data_reset_setting(id INTEGER PRIMARY KEY,enable TEXT,sync_start_of_day_beginning TEXT,sync_start_of_day_ending TEXT,sync_end_of_day_beginning TEXT,sync_end_of_day_ending TEXT )");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS data_reset_setting_INDEX ON data_reset_setting(id)");

                addColumn("van_account_transactions", "has_signature_image", "INTEGER DEFAULT 0", db);
                addColumn("booking_account_order_informations", "has_signature_image", "INTEGER DEFAULT 0", db);

                db.execSQL("CREATE TABLE IF NOT EXISTS operational_process_assigned_account_classification_groups(id INTEGER PRIMARY KEY,operational_process_id TEXT,account_classification_group_code TEXT,account_classification_group_name TEXT)");
                db.execSQL("CREATE INDEX IF NOT EXISTS operational_process_assigned_account_classification_groups_INDEX ON operational_process_assigned_account_classification_groups(account_classification_group_code)");

                addColumn("account_classifications", "classification_group_code", "TEXT", db);
                addColumn("visit_location_logs", "account_classification_group_code", "TEXT", db);

                addColumn("websites", "position", "INTEGER DEFAULT 0", db);
                addColumn("survey_forms", "position", "INTEGER DEFAULT 0", db);
                addColumn("contents", "position", "INTEGER DEFAULT 0", db);

                addColumn("quickmap_table", "account_group_code", "TEXT", db);
                addColumn("quickmap_table", "account_group_name", "TEXT", db);
                addColumn("quickmap_table", "distributor_code", "TEXT", db);
                addColumn("quickmap_table", "distributor_name", "TEXT", db);
                break;
            case 217:
                db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_notes_setup(id INTEGER PRIMARY KEY,unique_id TEXT,note TEXT,company_id TEXT )");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_notes_setup_INDEX ON field_execution_notes_setup(id)");

                addColumn("field_execution_answered_form_element_standards", "product_code", "TEXT", db);

                addColumn("mixed_purchase_multiple_discounts", "start_date", "TEXT", db);
                addColumn("mixed_purchase_multiple_discounts", "end_date", "TEXT", db);

                addColumn("product_categorizations", "npd", "TEXT", db);
                break;
            case 218:
                addColumn("operational_processes", "position", "TEXT", db);
                addColumn("operational_processes", "is_locked", "TEXT", db);

                addColumn("client_accounts", "ics_account", "INTEGER", db);
                break;
            case 219:
                addColumn("branches", "walk_in", "INTEGER", db);
                addColumn("asset_tracking_reports", "asset_at_the_outlet", "TEXT", db);
                break;
            case 220:
                addColumn("str_requests", "status", "INTEGER DEFAULT 0", db);
                break;
            case 221:
                addColumn("coverage_types", "value", "INTEGER DEFAULT 0", db);
                break;
            case 222:
                addColumn("quick_map_forms_answers", "choices", "TEXT", db);
                break;
            case 223:
                db.execSQL("CREATE TABLE IF NOT EXISTS purchase_order_number_series(id INTEGER PRIMARY KEY,first_series_number_from TEXT,first_series_number_to TEXT,second_series_number_from TEXT,second_series_number_to TEXT,third_series_number_from TEXT,third_series_number_to TEXT,override TEXT,count TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS purchase_order_number_series_INDEX ON purchase_order_number_series(id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS quick_map_distributor_names(id INTEGER PRIMARY KEY,auto_generated_id TEXT,distributor_code TEXT,distributor_name TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS quick_map_distributor_names_INDEX ON quick_map_distributor_names(id)");

                addColumn("discounts", "applied_to_potential", "INTEGER DEFAULT 0", db);
                addColumn("mixed_discounts", "applied_to_potential", "INTEGER DEFAULT 0", db);
                addColumn("mixed_purchase_multiple_discounts", "applied_to_potential", "INTEGER DEFAULT 0", db);
                addColumn("discount_first_time_purchase", "applied_to_potential", "INTEGER DEFAULT 0", db);

                addColumn("market_activity", "brand", "TEXT", db);
                addColumn("market_activity_saves", "market_activity_brand", "TEXT", db);
                break;
            case 224:
                addColumn("stock_transfer_request_temp", "bad_inventory", "REAL", db);
                db.execSQL("CREATE TABLE IF NOT EXISTS must_sell_reminders(id INTEGER PRIMARY KEY,account_classification_code TEXT,product_code TEXT,product_name TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS must_sell_reminders_INDEX ON must_sell_reminders(id)");
                break;
            case 225:
                addColumn("field_execution_elements", "sequence_number", "INTEGER", db);
                break;
            case 226:
                addColumn("quick_map_fields", "sequence_number", "INTEGER", db);
                addColumn("take_picture_image_saves", "custom_file_name", "TEXT", db);
                break;
            case 227:
                addColumn("products", "from_principal_assignment", "INTEGER DEFAULT 0", db);
                break;
            case 228:
                db.execSQL("CREATE TABLE IF NOT EXISTS booking_sales_order_items_temp(product_item_code TEXT, product_name TEXT, uom TEXT, quantity REAL, with_inventory TEXT, with_inventory_count TEXT, price_with_tax REAL, price_without_tax REAL, conversion_value REAL, transaction_page TEXT, selected_tab TEXT, inserted_datetime TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS sales_target_by_value (id INTEGER PRIMARY KEY,online_id INTEGER,username TEXT,company_id TEXT,JAN TEXT,FEB TEXT,MAR TEXT,APR TEXT,MAY TEXT,JUN TEXT,JUL TEXT,AUG TEXT,SEP TEXT,OCT TEXT,NOV TEXT,DEC TEXT,year TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS lines_sold_targets (id INTEGER PRIMARY KEY,online_id INTEGER,username TEXT,company_id TEXT,JAN TEXT,FEB TEXT,MAR TEXT,APR TEXT,MAY TEXT,JUN TEXT,JUL TEXT,AUG TEXT,SEP TEXT,OCT TEXT,NOV TEXT,DEC TEXT,year TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS sales_frequency_classifications (id INTEGER PRIMARY KEY,branch_code TEXT,scheduled_month TEXT,sales_frequency_classification TEXT)");
                addColumn("branches", "image_path", "TEXT", db);
                addColumn("branches", "contact_person", "TEXT", db);
                db.execSQL("CREATE TABLE IF NOT EXISTS transactional_product_categories(online_id INTEGER,product_code TEXT,product_name TEXT,transaction_category_type TEXT,date_validity_from TEXT,date_validity_to TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS van_sales_order_items_temp(product_item_code TEXT, product_name TEXT, uom TEXT, quantity REAL, with_inventory TEXT, with_inventory_count TEXT, price_with_tax REAL, price_without_tax REAL, conversion_value REAL, transaction_page TEXT, selected_tab TEXT, inserted_datetime TEXT)");
                break;
            case 229:
                db.execSQL("CREATE TABLE IF NOT EXISTS note_images(id INTEGER PRIMARY KEY,system_id TEXT,image_name TEXT,date TEXT,upload_status INTEGER DEFAULT 0 )");
                addColumn("notes", "po_number", "TEXT", db);
                addColumn("notes", "local_uploaded", "INTEGER DEFAULT 0", db);
                db.execSQL("CREATE TABLE IF NOT EXISTS account_sub_classifications(online_id INTEGER PRIMARY KEY,sub_classification_code TEXT,sub_classification_name TEXT,account_classification_code TEXT,description TEXT )");

                addColumn("quickmap_table", "account_sub_classification_code", "TEXT", db);
                addColumn("quickmap_table", "account_sub_classification_name", "TEXT", db);
                break;
            case 230:
                addColumn("field_execution_forms", "sequence_number", "INTEGER DEFAULT 0", db);
                break;
            case 231:
                db.execSQL("CREATE TABLE IF NOT EXISTS portal_users(id INTEGER PRIMARY KEY,first_name TEXT,last_name TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS portal_users_INDEX ON portal_users(id)");
                break;
            case 232:
                db.execSQL("CREATE TABLE IF NOT EXISTS field_execution_by_account_group(id INTEGER PRIMARY KEY,online_id TEXT,account_group_id TEXT,account_group_code TEXT,account_group_name TEXT,form_id TEXT,form_code TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS field_execution_by_account_group_INDEX ON field_execution_by_account_group(id)");
                // SQLite ignores the leading newlines and spaces in this SQL text. The index below
                // on (pricing_scheme_code, user_group_code) also serves lookups by
                // pricing_scheme_code alone, but not by user_group_code alone.
                db.execSQL("\n        CREATE TABLE IF NOT EXISTS multiple_account_pricing_user_group_assignments (\n            id INTEGER PRIMARY KEY,\n            pricing_scheme_code TEXT,\n            user_group_code TEXT\n        )\n    ");
                db.execSQL("\n        CREATE INDEX IF NOT EXISTS multiple_account_pricing_user_group_assignments_INDEX \n        ON multiple_account_pricing_user_group_assignments(pricing_scheme_code, user_group_code)\n    ");
                addColumn("notes_title", "content", "TEXT", db);
                break;
            case 233:
                // unique_id TEXT PRIMARY KEY is not a rowid alias. In an ordinary SQLite table
                // such a key accepts NULL, and id is a plain column with no uniqueness.
                db.execSQL("\n        CREATE TABLE IF NOT EXISTS upsell_activity (\n            id INTEGER,\n            unique_id TEXT PRIMARY KEY,\n            upsell_activity_type TEXT,\n            name TEXT,\n            description TEXT,\n            effective_start_date TEXT,\n            effective_end_date TEXT,\n            image_or_video_path TEXT,\n            status TEXT\n        )\n    ");
                db.execSQL("\n        CREATE TABLE IF NOT EXISTS upsell_activity_new_skus (\n            id INTEGER PRIMARY KEY,\n            upsell_activity_unique_id TEXT,\n            new_product_id TEXT,\n            product_name TEXT,\n            product_code TEXT\n        )\n    ");
                db.execSQL("\n        CREATE TABLE IF NOT EXISTS upsell_activity_promoted_skus (\n            id INTEGER PRIMARY KEY,\n            upsell_activity_unique_id TEXT,\n            promoted_product_id TEXT,\n            product_name TEXT,\n            product_code TEXT\n        )\n    ");
                db.execSQL("\n        CREATE TABLE IF NOT EXISTS upsell_activity_assigned_account_classifications (\n            id INTEGER PRIMARY KEY,\n            upsell_activity_unique_id TEXT,\n            account_classification_id TEXT,\n            account_classification_code TEXT\n        )\n    ");
                db.execSQL("\n        CREATE TABLE IF NOT EXISTS upsell_activity_must_carry_account_classifications (\n            id INTEGER PRIMARY KEY,\n            upsell_activity_unique_id TEXT,\n            must_carry_id TEXT,\n            must_carry_name TEXT,\n            must_carry_description TEXT,\n            must_carry_account_classification_code TEXT\n        )\n    ");
                break;
            case 234:
                addColumn("quickmap_table", "contact_person", "TEXT", db);
                addColumn("quickmap_table", "secondary_contact_person", "TEXT", db);
                addColumn("quickmap_table", "secondary_contact_number", "TEXT", db);
                addColumn("quickmap_table", "remarks", "TEXT", db);
                addColumn("quickmap_table", "address_information", "TEXT", db);
                addColumn("quickmap_table", "account_name_signage", "TEXT", db);

                addColumn("branches", "contact_number", "TEXT", db);
                addColumn("branches", "secondary_contact_person", "TEXT", db);
                addColumn("branches", "secondary_contact_number", "TEXT", db);

                addColumn("branches", "remarks", "TEXT", db);
                addColumn("branches", "address_information", "TEXT", db);
                addColumn("branches", "account_name_signage", "TEXT", db);
                break;
            case 235:
                addColumn("products_carried_per_branches", "minimum_capacity", "TEXT", db);
                break;
            case 236:
                addColumn("van_account_transaction_items", "empty", "TEXT", db);
                break;
            case 237:
                db.execSQL("\n        CREATE TABLE IF NOT EXISTS upsell_temp (\n            product_code TEXT,\n            order_quantity TEXT,\n            uom TEXT,\n            activity_type TEXT\n        )\n    ");
                // upsell_temp holds one row per (product_code, uom), so a plain INSERT repeating a
                // pair throws.
                db.execSQL("\n        CREATE UNIQUE INDEX IF NOT EXISTS upsell_temp_product_code_uom_unique \n        ON upsell_temp(product_code, uom)\n    ");
                addColumn("scheduled_branches_requests", "sales_target", "INTEGER", db);

                db.execSQL("CREATE TABLE IF NOT EXISTS survey_element_conditions (id INTEGER PRIMARY KEY, form_id INTEGER, source_element_id INTEGER, choice_value TEXT, target_element_id INTEGER, target_section TEXT, condition_type TEXT)");

                db.execSQL("\n        CREATE TABLE IF NOT EXISTS new_products (\n            id INTEGER PRIMARY KEY,\n            product_id TEXT,\n            product_name TEXT,\n            product_code TEXT,\n            date_tagged TEXT\n        )\n    ");
                db.execSQL("\n        CREATE INDEX IF NOT EXISTS idx_new_products_product_code\n        ON new_products (product_code)\n    ");

                db.execSQL("CREATE TABLE IF NOT EXISTS redemption_program_forms(id INTEGER PRIMARY KEY AUTOINCREMENT,code TEXT,name TEXT,description TEXT )");
                // Forms are unique on code. The standards and assignment tables below use plain
                // indexes on form_code, because many rows point at one form.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS redemption_program_forms_INDEX ON redemption_program_forms(code)");
                db.execSQL("CREATE TABLE IF NOT EXISTS redemption_program_standards(id INTEGER PRIMARY KEY AUTOINCREMENT,form_code TEXT,name TEXT,description TEXT,score TEXT,value TEXT )");
                db.execSQL("CREATE INDEX IF NOT EXISTS redemption_program_standards_INDEX ON redemption_program_standards(form_code)");
                db.execSQL("CREATE TABLE IF NOT EXISTS redemption_branch_assignment(id INTEGER PRIMARY KEY AUTOINCREMENT,form_code TEXT,branch_code TEXT )");
                db.execSQL("CREATE INDEX IF NOT EXISTS redemption_branch_assignment_FORM_CODE_INDEX ON redemption_branch_assignment (form_code)");
                db.execSQL("CREATE TABLE IF NOT EXISTS redemption_account_assignment(id INTEGER PRIMARY KEY AUTOINCREMENT,form_code TEXT,account_code TEXT )");
                db.execSQL("CREATE INDEX IF NOT EXISTS redemption_account_assignment_FORM_CODE_INDEX ON redemption_account_assignment (form_code)");
                db.execSQL("CREATE TABLE IF NOT EXISTS redemption_user_assignment(id INTEGER PRIMARY KEY AUTOINCREMENT,form_code TEXT )");
                db.execSQL("CREATE INDEX IF NOT EXISTS redemption_user_assignment_FORM_CODE_INDEX ON redemption_user_assignment (form_code)");
                db.execSQL("CREATE TABLE IF NOT EXISTS redemption_user_group_assignment(id INTEGER PRIMARY KEY AUTOINCREMENT,form_code TEXT,user_group_code TEXT )");
                db.execSQL("CREATE INDEX IF NOT EXISTS redemption_user_group_assignment_FORM_CODE_INDEX ON redemption_user_group_assignment (form_code)");
                db.execSQL("CREATE TABLE IF NOT EXISTS redemption_account_classification_assignment(id INTEGER PRIMARY KEY AUTOINCREMENT,form_code TEXT,account_classification_code TEXT )");
                db.execSQL("CREATE INDEX IF NOT EXISTS redemption_account_classification_assignment_FORM_CODE_INDEX ON redemption_account_classification_assignment (form_code)");
                db.execSQL("CREATE TABLE IF NOT EXISTS redemption_answered_form(id INTEGER PRIMARY KEY AUTOINCREMENT,visit_id TEXT,auto_generated_id TEXT,username TEXT,branch_code TEXT,branch_name TEXT,account_code TEXT,account_name TEXT,code TEXT,name TEXT,description TEXT,transaction_date TEXT,total_score TEXT,total_value TEXT,upload INTEGER DEFAULT 0 )");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS redemption_answered_form_INDEX ON redemption_answered_form(auto_generated_id)");
                db.execSQL("CREATE TABLE IF NOT EXISTS redemption_answered_standards(id INTEGER PRIMARY KEY AUTOINCREMENT,form_auto_generated_id TEXT,form_code TEXT,name TEXT,description TEXT,score TEXT,value TEXT,total_score TEXT,total_value TEXT,input TEXT )");
                db.execSQL("CREATE INDEX IF NOT EXISTS redemption_answered_standards_INDEX ON redemption_answered_standards(form_code)");
                db.execSQL("CREATE TABLE IF NOT EXISTS redemption_program_image(id INTEGER PRIMARY KEY,img_auto_generated_id TEXT,redemption_auto_generated_id TEXT,username TEXT,transaction_date TEXT,image_name TEXT,image_from TEXT,url_link TEXT,upload_status INTEGER DEFAULT 0 )");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS redemption_program_image_INDEX ON redemption_program_image(img_auto_generated_id)");
                db.execSQL("CREATE TABLE IF NOT EXISTS redemption_program_redeemed(id INTEGER PRIMARY KEY AUTOINCREMENT,auto_generated_id TEXT,username TEXT,branch_code TEXT,branch_name TEXT,account_code TEXT,account_name TEXT,transaction_date TEXT,redeemed_from TEXT,redeemed TEXT,upload INTEGER DEFAULT 0 )");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS redemption_program_redeemed_INDEX ON redemption_program_redeemed(auto_generated_id)");
                addColumn("baof_assign_to_van_orders", "branch_name", "TEXT", db);
                addColumn("answered_forms_and_surveys", "others_option", "TEXT", db);
                addColumn("baof_assign_to_van_orders", "branch_name", "TEXT", db);
                addColumn("answered_forms_and_surveys", "others_option", "TEXT", db);
                db.execSQL("CREATE TABLE IF NOT EXISTS sfa2_stock_return_temp(item_code TEXT, trade_quantity REAL, trade_quantity_count TEXT, price_w_tax TEXT, price_without_tax TEXT, uom TEXT, return_reason TEXT, tab TEXT)");
                break;
            case 238:
                db.execSQL("CREATE TABLE IF NOT EXISTS stock_audit_picklist_response(id INTEGER PRIMARY KEY AUTOINCREMENT,request TEXT,response TEXT,status TEXT,datetime TEXT,uploaded INTEGER DEFAULT 0)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS stock_audit_picklist_response_INDEX ON stock_audit_picklist_response(id)");
                db.execSQL("CREATE TABLE IF NOT EXISTS stocks_audit_temp(id INTEGER PRIMARY KEY,picklist_id TEXT,dispatcher INTEGER,date_dispatch TEXT,guard_id INTEGER,guard_date_time TEXT,created TEXT)");
                break;
            case 239:
                db.execSQL("CREATE TABLE IF NOT EXISTS discount_area_assignments(id INTEGER PRIMARY KEY,online_id TEXT,discount_code TEXT,city_municipality TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discount_area_assignments_INDEX ON discount_area_assignments(id)");
                break;
            case 240:
                // This nests inside the helper's transaction, as in case 67. If any statement
                // below throws, the catch logs the error and the loop goes on to later versions.
                // Even so, ending this transaction unmarked makes the helper roll back the whole
                // upgrade, version change included, when its outer transaction ends.
                db.beginTransaction();
                try {
                    // The rename moves the rows and every index of the table to the _old name. The
                    // CREATE below therefore starts from an empty table, and the DROP further down
                    // removes the old indexes along with the old rows.
                    db.execSQL("ALTER TABLE inventory_count_informations RENAME TO inventory_count_informations_old;");

                    // This definition adds user_pin_id, user_pin_name, user_pin and user_id. The
                    // copy below does not fill them, so they are NULL in every migrated row.
                    db.execSQL("CREATE TABLE IF NOT EXISTS inventory_count_informations(unique_id TEXT, account_name TEXT, account_code TEXT, branch_name TEXT, branch_code TEXT, user_name TEXT, user_fname TEXT, user_lname TEXT, company_id TEXT, date_created TEXT,user_pin_id INTEGER,user_pin_name TEXT,user_pin INTEGER,user_id INTEGER,uploaded INTEGER,visit_id TEXT)");

                    // GROUP BY unique_id keeps one row per unique_id so that the unique index
                    // below can be built. For a unique_id stored twice, SQLite does not specify
                    // which row's other columns survive. All rows with a NULL unique_id fall into
                    // one group and come out as one row. Every column named in the SELECT must
                    // exist in the old table, or the statement throws.
                    db.execSQL("INSERT INTO inventory_count_informations (unique_id,account_name,account_code,branch_name,branch_code,user_name,user_fname,user_lname,company_id,date_created,uploaded,visit_id) SELECT unique_id,account_name,account_code,branch_name,branch_code,user_name,user_fname,user_lname,company_id,date_created,uploaded,visit_id FROM inventory_count_informations_old GROUP BY unique_id;");
                    // Drop the old table
                    db.execSQL("DROP TABLE IF EXISTS inventory_count_informations_old;");
                    // The index is built after the copy. The GROUP BY has already left at most one
                    // row per unique_id, so the build meets no duplicate key. From here on, a
                    // second plain insert with the same unique_id throws.
                    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_inventory_unique_id ON inventory_count_informations(unique_id)");

                    // The indexes on this table from cases 49 and 197 move to
                    // inventory_count_items_old with this rename. They are removed by that table's
                    // DROP and are not rebuilt on the new table.
                    db.execSQL("ALTER TABLE inventory_count_items RENAME TO inventory_count_items_old;");

                    // id is AUTOINCREMENT and is not in the copy list, so migrated rows get new
                    // ids in copy order. offtake is not copied either and starts as NULL in every
                    // migrated row.
                    db.execSQL("CREATE TABLE IF NOT EXISTS inventory_count_items(id INTEGER PRIMARY KEY AUTOINCREMENT,inventory_location TEXT,inventory_count_info_unique_id INTEGER, online_id INTEGER, product_name TEXT, product_item_code TEXT, uom TEXT, price_with_tax DOUBLE,price_without_tax DOUBLE, beginning_inventory DOUBLE, transfer_in DOUBLE, transfer_out DOUBLE, suggested_order DOUBLE, offtake DOUBLE, stock_availability TEXT,stock_weight TEXT,product_status TEXT,company_id TEXT,selected_date TEXT,account_code TEXT,branch_code TEXT,text_oos_sent INTEGER DEFAULT 0,update_server_data DEFAULT 0)");
                    // Grouping on inventory_count_info_unique_id, product_item_code and uom leaves
                    // one row per item and unit within a count, which matches the unique index
                    // built after it. For example, two old rows for the same count, item and unit
                    // become one row. SQLite does not specify which duplicate's quantities are
                    // kept.
                    db.execSQL("INSERT INTO inventory_count_items (inventory_location,inventory_count_info_unique_id,online_id,product_name,product_item_code,uom,price_with_tax,price_without_tax,beginning_inventory,transfer_in,transfer_out,suggested_order,stock_availability,stock_weight,product_status,company_id,selected_date,account_code,branch_code,text_oos_sent,update_server_data) SELECT inventory_location,inventory_count_info_unique_id,online_id,product_name,product_item_code,uom,price_with_tax,price_without_tax,beginning_inventory,transfer_in,transfer_out,suggested_order,stock_availability,stock_weight,product_status,company_id,selected_date,account_code,branch_code,text_oos_sent,update_server_data FROM inventory_count_items_old  GROUP BY inventory_count_info_unique_id, product_item_code, uom;");
                    // Drop the old table
                    db.execSQL("DROP TABLE IF EXISTS inventory_count_items_old;");
                    // This index uses the same three columns as the GROUP BY above, so the copied
                    // data cannot contain a duplicate key for it.
                    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_inventory_count_item_unique ON inventory_count_items (inventory_count_info_unique_id, product_item_code, uom)");

                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e("DBMigration", "Migration failed: " + e.getMessage());
                } finally {
                    // endTransaction runs on both the success path and the caught-failure path.
                    // Reaching it without setTransactionSuccessful marks the outer upgrade for
                    // rollback.
                    db.endTransaction();
                }
                break;
            case 241:
                // The nesting is the same as in case 240. A caught failure is reported, but the
                // whole upgrade still rolls back when the helper's outer transaction ends.
                db.beginTransaction();
                try {
                    // Indexes on warehouses move with the rename and are removed together with
                    // warehouses_old below.
                    db.execSQL("ALTER TABLE warehouses RENAME TO warehouses_old;");

                    // warehouses has no key in this definition. Uniqueness of code comes only from
                    // the index built after the copy.
                    db.execSQL("CREATE TABLE IF NOT EXISTS warehouses(id TEXT,code TEXT,name TEXT,type INTEGER,email TEXT,max_inventory_value TEXT,contact_number TEXT,latitude TEXT,longitude TEXT)");

                    // GROUP BY code leaves one row per warehouse code, which the unique index
                    // below requires. Among rows sharing a code, SQLite picks the surviving values
                    // arbitrarily. All rows with a NULL code collapse into one row.
                    db.execSQL("INSERT INTO warehouses (id, code, name, type, email, max_inventory_value, contact_number, latitude, longitude) SELECT id, code, name, type, email, max_inventory_value, contact_number, latitude, longitude FROM warehouses_old GROUP BY code;");

                    // Drop the old table
                    db.execSQL("DROP TABLE IF EXISTS warehouses_old;");
                    // The GROUP BY guarantees no repeated code, so this build cannot fail on the
                    // copied data. Later plain inserts with an existing code throw.
                    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_warehouses_code ON warehouses(code)");

                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    // The exception goes to Crashlytics and the loop continues with the next
                    // version. The rollback described at case 240 still applies.
                    FirebaseCrashlytics.getInstance().recordException(e);
                } finally {
                    db.endTransaction();
                }
                break;
            case 242:
                // This transaction nests inside the one SQLiteOpenHelper holds around onUpgrade.
                // There is no catch in this case. An exception leaves onUpgrade once the finally
                // has ended this transaction, the helper rolls back the whole upgrade, and opening
                // the database throws.
                db.beginTransaction();
                try {
                    // After the rename below, this index would stay attached to
                    // warehouse_products_old under the same name. The CREATE UNIQUE INDEX IF NOT
                    // EXISTS further down would then find the name taken and build nothing on the
                    // new table. Dropping the index first frees the name.
                    db.execSQL("DROP INDEX IF EXISTS warehouse_products_INDEX");

                    db.execSQL("ALTER TABLE warehouse_products RENAME TO warehouse_products_old");

                    // This CREATE has no IF NOT EXISTS. The rename above has freed the name, so no
                    // table by this name exists at this point.
                    db.execSQL("CREATE TABLE warehouse_products (online_id INTEGER,unit_of_measure TEXT,product_quantity REAL,product_item_code TEXT,product_online_id INTEGER)");

                    // The unique index is built before the copy so that the INSERT OR IGNORE below
                    // has a key to conflict on. If it were built after the copy, rows with a
                    // repeated product_item_code would all be copied and the index build would
                    // then throw.
                    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS warehouse_products_INDEX ON warehouse_products(product_item_code)");

                    // OR IGNORE keeps whichever row for a product_item_code is copied first and
                    // skips the rest. For example, three old rows for one item code leave one row.
                    // Which one survives depends on the order the plain SELECT returns them, since
                    // it has no ORDER BY. Rows with a NULL product_item_code never conflict with
                    // each other, so all of them are copied.
                    db.execSQL("INSERT OR IGNORE INTO warehouse_products (online_id,unit_of_measure,product_quantity,product_item_code,product_online_id) " +
                            "SELECT online_id,unit_of_measure,product_quantity,product_item_code,product_online_id FROM warehouse_products_old");

                    // Until this drop, the rows exist in both tables.
                    db.execSQL("DROP TABLE warehouse_products_old");

                    db.setTransactionSuccessful();
                } finally {
                    // This ends the nested transaction before any exception leaves the case. If
                    // setTransactionSuccessful was not reached, the outer upgrade transaction
                    // rolls back.
                    db.endTransaction();
                }
                break;
            case 243:
                // Each of these applied-discount tables gets discount_multiplier with default 0.
                // The cash table below is created with the column already in place.
                addColumn("discounts_products_applied", "discount_multiplier", "INTEGER DEFAULT 0", db);
                addColumn("discounts_brands_applied", "discount_multiplier", "INTEGER DEFAULT 0", db);
                addColumn("discounts_principals_applied", "discount_multiplier", "INTEGER DEFAULT 0", db);
                addColumn("discounts_product_family_applied", "discount_multiplier", "INTEGER DEFAULT 0", db);
                addColumn("discounts_branches_applied", "discount_multiplier", "INTEGER DEFAULT 0", db);
                addColumn("discounts_accounts_applied", "discount_multiplier", "INTEGER DEFAULT 0", db);
                addColumn("discounts_account_classifications_applied", "discount_multiplier", "INTEGER DEFAULT 0", db);
                addColumn("van_account_transactions", "mode_of_payment", "TEXT", db);

                db.execSQL("\n        CREATE TABLE IF NOT EXISTS discounts_cash_applied(\n            id INTEGER PRIMARY KEY,\n            transaction_id TEXT,\n            account_code TEXT,\n            account_name TEXT,\n            branch_code TEXT,\n            branch_name TEXT,\n            discount_code TEXT,\n            value_before_discount REAL,\n            value_after_discount REAL,\n            sequence_number INTEGER,\n            uom TEXT,\n            quantity_condition REAL,\n            discount_value REAL,\n            uploaded INTEGER DEFAULT 0,\n            transaction_type TEXT,\n            discount_multiplier INTEGER DEFAULT 0\n        )\n    ");

                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS discounts_cash_applied_INDEX ON discounts_cash_applied(id)");
                break;
            case 244:
                addColumn("visit_location_logs", "full_name", "TEXT", db);

                db.execSQL("CREATE TABLE IF NOT EXISTS competitor_sku_masterfiles(online_id INTEGER PRIMARY KEY,product_name TEXT,product_code TEXT,principal_name TEXT,company_id TEXT,brand TEXT,product_family TEXT,universal_retail_category TEXT,category TEXT,sub_category TEXT,segment_1 TEXT,segment_2 TEXT,variant TEXT,product_group_code TEXT,image_path TEXT,status TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS competitor_sku_masterfiles_INDEX ON competitor_sku_masterfiles(online_id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS competitor_sku_items(online_id INTEGER PRIMARY KEY,product_code TEXT,unit_of_measure TEXT,company_id TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS competitor_sku_items_INDEX ON competitor_sku_items(online_id)");
                break;
            case 245:
                addColumn("field_execution_answered_forms", "user_full_name", "TEXT", db);

                addColumn("booking_account_order_informations", "address", "TEXT", db);
                break;
            case 246:
                addColumn("products", "mapped_product_code", "TEXT", db);
                break;
            case 247:
                // These are the same statements as case 244. Where case 244 already ran, IF NOT
                // EXISTS makes them no-ops.
                db.execSQL("CREATE TABLE IF NOT EXISTS competitor_sku_masterfiles(online_id INTEGER PRIMARY KEY,product_name TEXT,product_code TEXT,principal_name TEXT,company_id TEXT,brand TEXT,product_family TEXT,universal_retail_category TEXT,category TEXT,sub_category TEXT,segment_1 TEXT,segment_2 TEXT,variant TEXT,product_group_code TEXT,image_path TEXT,status TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS competitor_sku_masterfiles_INDEX ON competitor_sku_masterfiles(online_id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS competitor_sku_items(online_id INTEGER PRIMARY KEY,product_code TEXT,unit_of_measure TEXT,company_id TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS competitor_sku_items_INDEX ON competitor_sku_items(online_id)");

                addColumn("quickmap_table", "branch_classification_name", "TEXT", db);
                addColumn("quick_map_forms_answers", "draft", "TEXT", db);
                break;
            case 248:
                addColumn("van_account_transaction_items", "mapped_product_code", "TEXT", db);
                break;
            case 249:
                addColumn("inventory_count_items", "offtake", "DOUBLE", db);
                break;
            case 250:
                addColumn("van_account_transaction_items", "mapped_product_code", "TEXT", db);
                break;
            case 251:
                // discount_code is UNIQUE, so each discount code has at most one assignment row,
                // holding its username, user group and team.
                db.execSQL("\n        CREATE TABLE IF NOT EXISTS discount_per_product_assignments(\n            id INTEGER PRIMARY KEY,\n            discount_code TEXT UNIQUE,\n            username TEXT,\n            user_group_code TEXT,\n            user_team_code TEXT\n        )\n    ");
                addColumn("discounts_product_conditions", "discount_value", "TEXT", db);
                break;
            case 252:
                // This composite index serves lookups on branch_code, or on branch_code with
                // client_account_code, and can return those rows ordered by timestamp. A filter on
                // client_account_code alone cannot use it.
                db.execSQL("CREATE INDEX IF NOT EXISTS booking_account_order_informations_BRANCH_ACCOUNT_TIMESTAMP_INDEX ON booking_account_order_informations(branch_code,client_account_code,timestamp)");
                // system_id is stored descending in this index, so within one item_code the
                // entries run from the highest system_id down.
                db.execSQL("CREATE INDEX IF NOT EXISTS booking_account_order_items_ITEM_CODE_SYSTEM_ID_STOCK_INDEX ON booking_account_order_items(item_code,system_id DESC,stock_availability,stock_weight)");
                // Each index in this case needs every named column to exist in its table. A
                // missing column makes CREATE INDEX throw and stops the upgrade.
                db.execSQL("CREATE INDEX IF NOT EXISTS visit_location_logs_BRANCH_ACCOUNT_LOGOUT_INDEX ON visit_location_logs(branch_code,client_account_code,date_logged_out,online_id)");
                db.execSQL("CREATE INDEX IF NOT EXISTS product_uoms_ITEM_CODE_TAG_INDEX ON product_uoms(item_code,tag,unit_of_measure)");

                db.execSQL("CREATE TABLE IF NOT EXISTS competitors_inventory_information(id INTEGER PRIMARY KEY AUTOINCREMENT,auto_generated_id TEXT,visit_id TEXT,branch_name TEXT,branch_code TEXT,source_of_coca_cola TEXT,source_of_pepsi TEXT,source_of_abi TEXT,week_number TEXT,datetime_created TEXT,is_uploaded INTEGER DEFAULT 0 )");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS competitors_inventory_information_INDEX ON competitors_inventory_information(id)");

                db.execSQL("CREATE TABLE IF NOT EXISTS competitors_inventory_items(id INTEGER PRIMARY KEY AUTOINCREMENT,auto_generated_id TEXT,branch_code TEXT,product_name TEXT,product_code TEXT,beginning_inventory INTEGER,purchase_1 INTEGER,purchase_2 INTEGER,purchase_3 INTEGER,ending_inventory INTEGER,week_number INTEGER,week_sales INTEGER,total_month_sales TEXT,date TEXT)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS competitors_inventory_items_INDEX ON competitors_inventory_items(id)");
                break;
            default:
                break;
        }
        }
    }
}
