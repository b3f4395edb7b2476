/*
 * Builds the field settings for three order forms, and a default customer name, from rows of
 * function_custom_columns_table keyed by function_name. Each form type (Tim, Baof, Vaof) starts
 * with hard-coded defaults. Its loader reads the first matching row and parses the JSON in its
 * columns value as a list of [name, visible, required] entries. For each entry whose name it
 * recognises, it replaces the matching default field. Recognition runs in two stages: a name
 * comparison sets an integer code, then a switch on that code picks the field to overwrite. Parse
 * failures are printed, and every field not yet overwritten keeps its default.
 */
package com.renbedor.android.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

import org.json.JSONArray;
import org.json.JSONException;

public class FinalizingSettingsUtil {

    /**
     * Returned by defaultCustomerName when no stored default can be read.
     */
    public static final String CUSTOMER_DEFAULT_NONE = "none";
    public static final String CUSTOMER_DEFAULT_BRANCH_NAME = "branch_name";

    /**
     * Each of these three keys is the function_name one loader looks up: TIM for getTimSettings,
     * BAOF for getBaofSettings and VAOF for getVaofSettings.
     */
    private static final String TIM_FIELDS_SETTINGS = "tim_fields_settings";
    private static final String BAOF_FIELDS_SETTINGS = "baof_fields_settings";
    private static final String VAOF_FIELDS_SETTINGS = "vaof_fields_settings";

    /**
     * Default Tim field settings. getTimSettings starts from a new instance and overwrites a field
     * only for a stored entry it recognises, so a field without an entry keeps these values.
     */
    public static class Tim{
        public Tim(){}
        public CustomFields customerName = new CustomFields("Customer Name", true, true);
        public CustomFields contactDetails = new CustomFields("Contact Details", true, false);
        public CustomFields poNumber = new CustomFields("PO Number", true, true);
        public CustomFields requestDeliveryDate = new CustomFields("Request Delivery Date", true, true);

//        CustomerName, Contact Details, PO number, Request delivery date
    }

    /**
     * Default Baof field settings, used the same way by getBaofSettings. The first seven fields
     * start visible and the rest hidden, and none of the hidden ones is required.
     */
    public static class Baof{
        public Baof(){}
        public CustomFields customerName = new CustomFields("Customer Name", true, true);
        public CustomFields contactDetails = new CustomFields("Contact Details", true, false);
        public CustomFields poNumber = new CustomFields("PO Number", true, true);
        public CustomFields requestDeliveryDate = new CustomFields("Request Delivery Date", true, true);
        public CustomFields location = new CustomFields("Location", true, false);
        public CustomFields notes = new CustomFields("Notes", true, false);
        public CustomFields poCancelDate = new CustomFields("PO Cancel Date", true, false);
        public CustomFields countSheetNumber = new CustomFields("Count Sheet Number", false, false);
        public CustomFields address = new CustomFields("Address", false, false);
        public CustomFields takePicture = new CustomFields("Take Picture", false, false);
        public CustomFields printForDelivery = new CustomFields("Does the account need a print out of the PO during delivery", false, false);
        public CustomFields sourceWarehouse = new CustomFields("Warehouse", false, false);
        public CustomFields multipleAttachments = new CustomFields("Attachments", false, false);
        public CustomFields signature = new CustomFields("Signature", false, false);
        public CustomFields orderBreakdown = new CustomFields("Order Breakdown", false, false);

//        CustomerName, Contact Details, PO number, Request delivery date, Location, Notes, PO Cancel date

    }

    /**
     * Default Vaof field settings for getVaofSettings. The field here is contactDetail with the
     * label "Contact Detail", which is the exact name that loader matches.
     */
    public static class Vaof{
        public Vaof(){}
        public CustomFields poNumber = new CustomFields("PO Number", true, true);
        public CustomFields salesInvoiceNumber = new CustomFields("Sales Invoice Number", true, true);
        public CustomFields customerName = new CustomFields("Customer Name", true, true);
        public CustomFields contactDetail = new CustomFields("Contact Detail", true, false);
        public CustomFields countSheetNumber = new CustomFields("Count Sheet Number", false, false);
        public CustomFields signature = new CustomFields("Signature", false, false);
        public CustomFields address = new CustomFields("Address", false, false);
        public CustomFields orderBreakdown = new CustomFields("Order Breakdown", false, false);

//        PO number, Sales Invoice number, CustomerName, Contact Details
    }

    /**
     * One form field: its label, whether it is shown and whether it must be filled. Loaders build
     * a fresh instance for each stored entry rather than editing the default one.
     */
    public static class CustomFields{

        public String fieldName;
        public boolean isVisible;
        public boolean isRequired;

        public CustomFields(String fieldName, boolean isVisible, boolean isRequired){
            this.fieldName = fieldName;
            this.isVisible = isVisible;
            this.isRequired = isRequired;
        }
    }

    /**
     * Reads the vaof_fields_settings row and applies each recognised entry to a fresh Vaof.
     * Example: a columns value of [["PO Number",1,0],["Signature",1,1]] makes poNumber visible but
     * optional and signature visible and required. The other six fields keep their defaults.
     */
    public static Vaof getVaofSettings(Context context){
        Vaof vaof = new Vaof();

        // A writable handle is requested even though this method only reads.
        SQLiteDatabase DB = RenbedorDatabase.getInstance(context).getWritableDatabase();
        Cursor cr = DB.rawQuery("SELECT * FROM function_custom_columns_table WHERE function_name = ? ", new String[]{VAOF_FIELDS_SETTINGS});
        // Only the first matching row is used; with no row the defaults are returned unchanged.
        if (cr.moveToFirst()) {
            try {
                // The columns value must parse as a JSON array of arrays. Anything else throws
                // JSONException into the catch below before any field is changed.
                JSONArray columnArray = new JSONArray(cr.getString(cr.getColumnIndex("columns")));

                for (int i = 0; i < columnArray.length(); i++) {
                    JSONArray fieldArray = columnArray.getJSONArray(i);

                    String fieldName = fieldArray.getString(0);
                    // A flag counts as true only when stored as exactly 1; 0, 2 or any other
                    // integer gives false.
                    boolean isVisible = fieldArray.getInt(1) == 1;
                    boolean isRequired = fieldArray.getInt(2) == 1;

                    // ref stays -1 for an unrecognised name, which matches no case below, so that
                    // entry is skipped. Names are compared exactly, including case.
                    int ref = -1;

                    if ("PO Number".equals(fieldName)){
                        ref = 0;

                    }else if ("Sales Invoice Number".equals(fieldName)){
                        ref = 1;

                    }else if ("Customer Name".equals(fieldName)){
                        ref = 2;

                    }else if ("Contact Detail".equals(fieldName)){
                        ref = 3;

                    }else if ("Count Sheet Number".equals(fieldName)){
                        ref = 4;

                    }else if ("Signature".equals(fieldName)){
                        ref = 5;

                    }else if ("Address".equals(fieldName)){
                        ref = 6;

                    }else if ("Order Breakdown".equals(fieldName)){
                        ref = 7;
                    }

                    // Each case replaces the whole field with the stored name and flags. If a name
                    // appears twice, the later entry wins.
                    switch (ref){
                        case 0 :
                            vaof.poNumber = new CustomFields(fieldName, isVisible, isRequired);
                            break;

                        case 1 :
                            vaof.salesInvoiceNumber = new CustomFields(fieldName, isVisible, isRequired);
                            break;

                        case 2 :
                            vaof.customerName = new CustomFields(fieldName, isVisible, isRequired);
                            break;

                        case 3 :
                            vaof.contactDetail = new CustomFields(fieldName, isVisible, isRequired);
                            break;

                        case 4 :
                            vaof.countSheetNumber = new CustomFields(fieldName, isVisible, isRequired);
                            break;

                        case 5 :
                            vaof.signature = new CustomFields(fieldName, isVisible, isRequired);
                            break;

                        case 6 :
                            vaof.address = new CustomFields(fieldName, isVisible, isRequired);
                            break;

                        case 7 :
                            vaof.orderBreakdown = new CustomFields(fieldName, isVisible, isRequired);
                            break;

                    }

                }

            } catch (Exception e) {
                // An entry that fails to parse stops the loop. Entries before it stay applied,
                // while it and all later ones keep their defaults.
                e.printStackTrace();
            }
        }
        // Reached whether or not parsing failed, so the cursor is closed on both paths.
        cr.close();

        return vaof;
    }

    /**
     * Same flow as getVaofSettings, for the baof_fields_settings row and fifteen fields. The codes
     * here do not follow field declaration order (signature is 12, address is 13), so a new field
     * needs a new code added to both the name chain and the switch.
     */
    public static Baof getBaofSettings(Context context){
        Baof baof = new Baof();
        SQLiteDatabase DB = RenbedorDatabase.getInstance(context).getWritableDatabase();
        Cursor cr = DB.rawQuery("SELECT * FROM function_custom_columns_table WHERE function_name = ? ", new String[]{BAOF_FIELDS_SETTINGS});
        if (cr.moveToFirst()) {
            try {
                JSONArray columnArray = new JSONArray(cr.getString(cr.getColumnIndex("columns")));

                for (int i = 0; i < columnArray.length(); i++) {
                    JSONArray fieldArray = columnArray.getJSONArray(i);

                    String fieldName = fieldArray.getString(0);
                    boolean isVisible = fieldArray.getInt(1) == 1;
                    boolean isRequired = fieldArray.getInt(2) == 1;

                    int ref = -1;

                    // Some matched names differ from the default labels: "Warehouse Code" sets
                    // sourceWarehouse and "Document Attachments" sets multipleAttachments. After
                    // loading, those fields carry the stored text as fieldName.
                    if ("PO Number".equals(fieldName)){
                        ref = 2;

                    }else if ("Customer Name".equals(fieldName)){
                        ref = 0;

                    }else if ("Signature".equals(fieldName)){
                        ref = 12;

                    }else if ("Contact Details".equals(fieldName)){
                        ref = 1;

                    }else if ("Notes".equals(fieldName)){
                        ref = 5;

                    }else if ("PO Cancel Date".equals(fieldName)){
                        ref = 6;

                    }else if ("Location".equals(fieldName)){
                        ref = 4;

                    }else if ("Request Delivery Date".equals(fieldName)){
                        ref = 3;

                    }else if ("Count Sheet Number".equals(fieldName)){
                        ref = 7;

                    }else if ("Address".equals(fieldName)){
                        ref = 13;

                    }else if ("Does the account need a print out of the PO during delivery".equals(fieldName)){
                        ref = 9;

                    }else if ("Take Picture".equals(fieldName)){
                        ref = 8;

                    }else if ("Document Attachments".equals(fieldName)){
                        ref = 11;

                    }else if ("Warehouse Code".equals(fieldName)){
                        ref = 10;
                    }else if ("Order Breakdown".equals(fieldName)){
                        ref = 14;
                    }

                    // Code 10, for instance, comes only from "Warehouse Code" and replaces
                    // sourceWarehouse with that name and its two flags.
                    switch (ref){
                        case 0 :
                            baof.customerName = new CustomFields(fieldName, isVisible, isRequired);
                            break;

                        case 1 :
                            baof.contactDetails = new CustomFields(fieldName, isVisible, isRequired);
                            break;

                        case 2 :
                            baof.poNumber = new CustomFields(fieldName, isVisible, isRequired);
                            break;

                        case 3 :
                            baof.requestDeliveryDate = new CustomFields(fieldName, isVisible, isRequired);
                            break;

                        case 4 :
                            baof.location = new CustomFields(fieldName, isVisible, isRequired);
                            break;

                        case 5 :
                            baof.notes = new CustomFields(fieldName, isVisible, isRequired);
                            break;

                        case 6 :
                            baof.poCancelDate = new CustomFields(fieldName, isVisible, isRequired);
                            break;

                        case 7 :
                            baof.countSheetNumber = new CustomFields(fieldName, isVisible, isRequired);
                            break;

                        case 8 :
                            baof.takePicture = new CustomFields(fieldName, isVisible, isRequired);
                            break;

                        case 9 :
                            baof.printForDelivery = new CustomFields(fieldName, isVisible, isRequired);
                            break;

                        case 10 :
                            baof.sourceWarehouse = new CustomFields(fieldName, isVisible, isRequired);
                            break;

                        case 11 :
                            baof.multipleAttachments = new CustomFields(fieldName, isVisible, isRequired);
                            break;

                        case 12 :
                            baof.signature = new CustomFields(fieldName, isVisible, isRequired);
                            break;

                        case 13 :
                            baof.address = new CustomFields(fieldName, isVisible, isRequired);
                            break;

                        case 14 :
                            baof.orderBreakdown = new CustomFields(fieldName, isVisible, isRequired);
                            break;

                    }

                }

            } catch (Exception e) {
                // Failure handling matches getVaofSettings: earlier entries stay applied and the
                // rest keep their defaults.
                e.printStackTrace();
            }
        }
        cr.close();

        return baof;
    }

    /**
     * Same flow for the tim_fields_settings row, mapping four names; entries for any other name
     * are skipped.
     */
    public static Tim getTimSettings(Context context){
        Tim tim = new Tim();

        SQLiteDatabase DB = RenbedorDatabase.getInstance(context).getWritableDatabase();
        Cursor cr = DB.rawQuery("SELECT * FROM function_custom_columns_table WHERE function_name = ? ",
                new String[]{TIM_FIELDS_SETTINGS});
        if (cr.moveToFirst()) {
            try {
                JSONArray columnArray = new JSONArray(cr.getString(cr.getColumnIndex("columns")));

                for (int i = 0; i < columnArray.length(); i++) {
                    JSONArray fieldArray = columnArray.getJSONArray(i);

                    String fieldName = fieldArray.getString(0);
                    boolean isVisible = fieldArray.getInt(1) == 1;
                    boolean isRequired = fieldArray.getInt(2) == 1;

                    int ref = -1;

                    // A string switch sets the same kind of codes the if-chains use in the other
                    // loaders; here codes 0 to 3 follow the Tim field order.
                    switch (fieldName) {
                        case "PO Number":
                            ref = 2;
                            break;
                        case "Customer Name":
                            ref = 0;
                            break;
                        case "Contact Details":
                            ref = 1;
                            break;
                        case "Request Delivery Date":
                            ref = 3;
                            break;
                    }

                    switch (ref){
                        case 0 :
                            tim.customerName = new CustomFields(fieldName, isVisible, isRequired);
                            break;

                        case 1 :
                            tim.contactDetails = new CustomFields(fieldName, isVisible, isRequired);
                            break;

                        case 2 :
                            tim.poNumber = new CustomFields(fieldName, isVisible, isRequired);
                            break;

                        case 3 :
                            tim.requestDeliveryDate = new CustomFields(fieldName, isVisible, isRequired);
                            break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cr.close();

        return tim;
    }

    /**
     * Returns the first element of the JSON array stored under customer_name_default_value. It
     * returns CUSTOMER_DEFAULT_NONE when the row is absent or the value cannot be read. Example: a
     * stored ["branch_name"] returns "branch_name", while a stored [] throws on index 0 and gives
     * "none".
     */
    public static String defaultCustomerName(Context context){
        SQLiteDatabase DB = RenbedorDatabase.getInstance(context).getWritableDatabase();
        // Only the columns value is selected, so it is read by index 0 below.
        Cursor cr = DB.rawQuery("SELECT columns FROM function_custom_columns_table WHERE function_name = ? ",
                new String[]{"customer_name_default_value"});
        if (cr.moveToFirst()) {
            try {
                JSONArray columnArray = new JSONArray(cr.getString(0));
                String defaultName = columnArray.getString(0);
                // The early return skips the close further down, so the cursor is closed here
                // first.
                cr.close();
                return defaultName;
            } catch (JSONException e) {
                // Only JSONException is caught here; it falls through to the close and the
                // default.
                e.printStackTrace();
            }
        }
        cr.close();

        return CUSTOMER_DEFAULT_NONE;
    }
}
