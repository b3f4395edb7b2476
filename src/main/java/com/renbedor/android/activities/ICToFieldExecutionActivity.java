/*
 * Lets the user copy inventory-count results into a field execution answer for the current visit.
 * On creation it reads the visit, item codes and operational-process extras from the intent, then
 * keeps only the forms assigned to this team, user group, user and (when a visit is given) account
 * classification and account. Picking a form loads its elements and product groups into the two
 * dependent spinners. One of three inventory-filter radio buttons then drives a query that lists
 * matching products. On save, after confirmation and validation, the answered standards, element
 * and form rows for the visit are upserted in one database transaction; only after it commits are
 * the operational-process log written and RESULT_OK returned.
 */
package com.renbedor.android.activities;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.fieldexecutionv2.ictofieldex.ElementCustomAdapter;
import com.renbedor.android.fieldexecutionv2.ictofieldex.FieldExProductGroupModel;
import com.renbedor.android.fieldexecutionv2.ictofieldex.FormCustomAdapter;
import com.renbedor.android.fieldexecutionv2.ictofieldex.ProductGroupCustomAdapter;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionElementModel;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionFormModel;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionStandardModel;
import com.renbedor.android.inventory_count.InventoryCountDbModelOfItemTemp;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.operationalprocess.repository.OperationalProcessRepository;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.DateTimeUtils;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single selection listener for all three spinners and the single click listener for
 * all three radio buttons, telling sources apart by spinner tag and view id.
 */
public class ICToFieldExecutionActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Each spinner group has the spinner, its item list, a data-access helper and the current
     * choice; a null choice means nothing is picked.
     */
    private MaterialSpinner mFormSpinner;
    private List<FieldExecutionFormModel> mFormList;
    private FieldExecutionFormModel mFormModel;
    private FieldExecutionFormModel mSelectedForm;

    private MaterialSpinner mProductGroupSpinner;
    private List<FieldExProductGroupModel> mProductGroupList;
    private FieldExProductGroupModel mProductGroupModel;
    private FieldExProductGroupModel mSelectedProductGroup;

    private MaterialSpinner mElementSpinner;
    private List<FieldExecutionElementModel> mElementList;
    private FieldExecutionElementModel mElementModel;
    private FieldExecutionElementModel mSelectedElement;

    /**
     * Parallel lists filled together by updateProductList, so the same index refers to the same
     * product; clearList replaces only the name list, and valid() checks only the name list.
     */
    private List<String> mSelectedProductNameList = new ArrayList<>();
    private List<String> mSelectedProductCodeList = new ArrayList<>();

    private RadioButton mRbWithInventoryCount;
    private RadioButton mRbWithoutInventory;
    private RadioButton mRbWithInventory;
    private ListView mProductListView;
    private TextView mNoProductLbl;

    // Other variables
    private Visit mVisitedInfo;
    /**
     * Item codes from the caller, inlined into the IN or NOT IN list of the product query.
     */
    private List<String> mItemCodesWithInventoryCount;
    /**
     * Used only to ask whether an item code has data when the "with inventory" filter is chosen.
     */
    private InventoryCountDbModelOfItemTemp model;
    /**
     * Echoed back unchanged in the result intent under the same "set_oos" key.
     */
    private boolean mIsFromPopupOfPreviousInventory;

    /**
     * These three stay at their defaults unless the matching extras exist; the log is written only
     * when the flag is true and both ids are non-empty.
     */
    private boolean autoDoneTagging = false;
    private String operationalProcessId = "";
    private String operationalProcessStepId = "";
    /**
     * Set false at the start of saveFieldEx and true only after the transaction is marked
     * successful; the save dialog reads it.
     */
    private boolean mSaveSucceeded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the inflated layout picks it up.
        SharedPreferences preferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResId(preferences.getString("app_theme", "default")));
        }
        catch (ClassCastException ce){
            // A ClassCastException means the stored preference is not a string, so the default
            // theme is used instead.
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_ic_to_field_ex_form);

        setUpThemeAndToolbar();
        // initVariables must run before initViews, which hands mFormList and the two empty lists
        // to the spinner adapters.
        initVariables();
        initViews();
    }

    /**
     * Initialize all necessary variables
     */
    private void initVariables() {

        // Passed data
        mVisitedInfo = getIntent().getParcelableExtra("visit_info");
        mItemCodesWithInventoryCount = getIntent().getStringArrayListExtra("list_item_codes");
        mIsFromPopupOfPreviousInventory = getIntent().getBooleanExtra("set_oos", false);

        // Dropdown content
        mFormModel = new FieldExecutionFormModel(this);
        mElementModel = new FieldExecutionElementModel(this);
        mProductGroupModel = new FieldExProductGroupModel(this);


        model = new InventoryCountDbModelOfItemTemp(this);

        // Reads the operational-process extras before the form list is prepared.
        getOperationalProcessIntent();

        // Needs mVisitedInfo already read, since the account filters run only when it is present.
        prepareFormList();
    }

    /**
     * Each extra is read only if its key is present, so absent keys leave false and "" in place.
     */
    private void getOperationalProcessIntent(){
        if(getIntent() == null) return;

        if(getIntent().getExtras().containsKey("auto_done_tagging")){
            autoDoneTagging = getIntent().getExtras().getBoolean("auto_done_tagging", false);
        }

        if(getIntent().getExtras().containsKey("operational_process_id")){
            operationalProcessId = getIntent().getExtras().getString("operational_process_id", "");
        }

        if(getIntent().getExtras().containsKey("operational_process_step_id")){
            operationalProcessStepId = getIntent().getExtras().getString("operational_process_step_id", "");
        }
    }

    /**
     * A form survives only if it passes all three team, user group and user checks, and, when a
     * visit is known, also the account-classification and account checks.
     */
    private void prepareFormList() {
        // Get all forms list
        mFormList = mFormModel.getAllFormsWithProductElement();

        // Validate forms criteria; after a removal the next form moves into the same index, so it is checked again
        for(int i =0; i < mFormList.size(); i++) {
            String formId = mFormList.get(i).getOnlineId();
            if(!mFormModel.isAssignedToThisTeam(formId) || !mFormModel.isAssignedToThisUserGroup(formId) || !mFormModel.isAssignedToThisUser(formId)) mFormList.remove(i--);
        }

        // Without visit info the account-based filters are skipped entirely, so forms are limited
        // only by team, user group and user.
        if(mVisitedInfo != null) {
            for (int i = 0; i < mFormList.size(); i++) {
                String formId = mFormList.get(i).getOnlineId();
                if (!mFormModel.isAssignedToThisAccountClassification(formId, String.valueOf(mVisitedInfo.getAccountClassificationId()))) {
                    mFormList.remove(i--);
                }
            }

            for (int i = 0; i < mFormList.size(); i++) {
                String formId = mFormList.get(i).getOnlineId();
                if (!mFormModel.isAssignedToThisAccount(formId, String.valueOf(mVisitedInfo.getAccountId()))) {
                    mFormList.remove(i--);
                }
            }
        }

        // Prepare empty spinner content
        mElementList = new ArrayList<>();
        mProductGroupList = new ArrayList<>();
    }

    /**
     * Setup toolbar and theme
     */
    private void setUpThemeAndToolbar() {
        // Toolbar
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);

        // Icon navigation back
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The toolbar arrow goes through onBackPressed, so it behaves like the system back action.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Title
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.finalize_and_copy_to_field_execution));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, whatever its id, opens this confirmation; nothing is saved unless the
        // user answers yes.
        new AlertDialog.Builder(this).setTitle(getString(R.string.renbedor_message))
                .setMessage(getString(R.string.are_you_sure_you_want_to_save))
                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // valid() shows its own dialog when it fails, so nothing more is needed on
                        // that path.
                        if(valid()) {
                            saveFieldEx();
                            // saveFieldEx catches its own exceptions and reports only through
                            // mSaveSucceeded; on failure the activity stays open so the user can
                            // try again.
                            if (!mSaveSucceeded) {
                                new AlertDialog.Builder(ICToFieldExecutionActivity.this).setTitle(R.string.renbedor_message)
                                        .setMessage("Unable to save. Please try again.")
                                        .setPositiveButton(R.string.dialog_ok, null)
                                        .create()
                                        .show();
                                return;
                            }

                            // The log is written only after saveFieldEx commits, outside its
                            // transaction.
                            insertOperationalProcessLogs();
                            // The caller gets RESULT_OK with the original "set_oos" flag passed
                            // back.
                            Intent intent = new Intent();
                            intent.putExtra("set_oos", mIsFromPopupOfPreviousInventory);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }).setNegativeButton(R.string.dialog_no, null)
                .create()
                .show();
        return true;
    }

    private void insertOperationalProcessLogs() {
        // All three conditions must hold; for example a true flag with an empty step id writes no
        // log.
        if (autoDoneTagging && !operationalProcessId.isEmpty() && !operationalProcessStepId.isEmpty()) {
            OperationalProcessRepository operationalProcessRepository = new OperationalProcessRepository(this);
            operationalProcessRepository.insertOperationalProcessLogs(operationalProcessId, operationalProcessStepId, mVisitedInfo);
        }
    }

    /**
     * Validate user input
     */
    private boolean valid() {

        // Both the form and element checks run before returning, so both spinners can show their
        // error marks at once.
        boolean inValid = false;

        if (mSelectedForm == null) {
            inValid = true;
            mFormSpinner.setError("Required*");
        }

        if (mSelectedElement == null) {
            inValid = true;
            mElementSpinner.setError("Required*");
        }


        // A missing form or element unchecks every filter, empties the product list and shows one
        // dialog.
        if(inValid == true){
            mRbWithInventoryCount.setChecked(false);
            mRbWithoutInventory.setChecked(false);
            mRbWithInventory.setChecked(false);
            new AlertDialog.Builder(this).setTitle(R.string.renbedor_message)
                    .setMessage(R.string.please_fill_up_form)
                    .setPositiveButton(R.string.dialog_ok, null)
                    .create()
                    .show();
            clearList();
            return false;
        }

        if (inValid == false) {
            // The product group is optional, but a form and element with no listed products still
            // cannot be saved.
            if (mSelectedProductNameList.size() <= 0) {
                inValid = true;
                new AlertDialog.Builder(this).setTitle(R.string.renbedor_message)
                        .setMessage(R.string.no_product_selected)
                        .setPositiveButton(R.string.dialog_ok, null)
                        .create()
                        .show();
                return false;
            }
        }

        return true;
    }

    /**
     * Initialize all view components
     */
    private void initViews() {
        // Select form spinner
        FormCustomAdapter formAdapter = new FormCustomAdapter(this, mFormList);
        mFormSpinner = findViewById(R.id.spinner_form);
        mFormSpinner.setAdapter(formAdapter);
        mFormSpinner.setHint(R.string.select_form);
        mFormSpinner.showFloatingLabel();
        mFormSpinner.setOnItemSelectedListener(this);
        // The tags are the keys onItemSelected switches on; changing one here requires changing
        // the matching case there.
        mFormSpinner.setTag("form");

        // Select product group spinner
        ProductGroupCustomAdapter productGroupAdapter = new ProductGroupCustomAdapter(this, mProductGroupList);
        mProductGroupSpinner = findViewById(R.id.spinner_product_group);
        mProductGroupSpinner.setAdapter(productGroupAdapter);
        mProductGroupSpinner.setHint(R.string.select_product_group);
        mProductGroupSpinner.showFloatingLabel();
        mProductGroupSpinner.setOnItemSelectedListener(this);
        mProductGroupSpinner.setTag("product_group");

        // Select element spinner
        ElementCustomAdapter elementAdapter = new ElementCustomAdapter(this, mElementList);
        mElementSpinner = findViewById(R.id.spinner_element);
        mElementSpinner.setAdapter(elementAdapter);
        mElementSpinner.setHint(R.string.select_element);
        mElementSpinner.showFloatingLabel();
        mElementSpinner.setOnItemSelectedListener(this);
        mElementSpinner.setTag("element");

        // Only one of the three filter buttons stays checked because onClick unchecks the other
        // two in code.
        mRbWithInventoryCount = findViewById(R.id.rb_product_with_inventory_count);
        mRbWithInventoryCount.setOnClickListener(this);

        mRbWithoutInventory = findViewById(R.id.rb_product_without_inventory_count);
        mRbWithoutInventory.setOnClickListener(this);

        mRbWithInventory = findViewById(R.id.rb_product_with_inventory);
        mRbWithInventory.setOnClickListener(this);

        mProductListView = findViewById(R.id.lv_product_list);
        mNoProductLbl = findViewById(R.id.no_product_lbl);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Object selected = parent.getSelectedItem();

        // A null selected item is handled by the else branch below.
        if (selected != null) {
            clearList();
            switch (parent.getTag().toString()) {
                case "form":
                    // Changing the form resets both dependent spinners, the stored element and
                    // group choices and the filter buttons, so the user must pick an element and
                    // filter again before products show.
                    mElementSpinner.setSelection(-1);
                    mProductGroupSpinner.setSelection(-1);

                    mSelectedElement = null;
                    mSelectedProductGroup = null;
                    mSelectedForm = (FieldExecutionFormModel) parent.getSelectedItem();

                    // Load element of the form
                    mElementList = mElementModel.getAllProductElements(mSelectedForm.getOnlineId());

                    // Load product group of the form
                    mProductGroupList = mProductGroupModel.getAllProductGroupAssigned(mSelectedForm.getOnlineId());

                    // Update spinner content
                    ProductGroupCustomAdapter productGroupAdapter = new ProductGroupCustomAdapter(this, mProductGroupList);
                    mProductGroupSpinner.setAdapter(productGroupAdapter);
                    mProductGroupSpinner.setOnItemSelectedListener(this);

                    ElementCustomAdapter elementAdapter = new ElementCustomAdapter(this, mElementList);
                    mElementSpinner.setAdapter(elementAdapter);
                    mElementSpinner.setOnItemSelectedListener(this);

                    // Reset product list and option list
                    mRbWithoutInventory.setChecked(false);
                    mRbWithInventoryCount.setChecked(false);
                    mRbWithInventory.setChecked(false);

                    break;
                case "product_group":
                    // A negative position comes from the setSelection(-1) resets above; the choice
                    // is cleared without running a query.
                    if (position < 0) { // spinner reset
                        mSelectedProductGroup = null;
                        return;
                    }

                    mSelectedProductGroup = (FieldExProductGroupModel) parent.getSelectedItem();

                    // The product list is refreshed only if a filter is already chosen; otherwise
                    // it waits for a radio click.
                    if(mRbWithoutInventory.isChecked() || mRbWithInventoryCount.isChecked() || mRbWithInventory.isChecked()) {
                        updateProductList();
                    }

                    break;
                case "element":
                    if (position < 0) {
                        mSelectedElement = null;
                        return;
                    }

                    // The element's online id becomes the bound element_id parameter of the
                    // product query.
                    mSelectedElement = (FieldExecutionElementModel) parent.getSelectedItem();

                    if(mRbWithoutInventory.isChecked() || mRbWithInventoryCount.isChecked() || mRbWithInventory.isChecked()) {
                        updateProductList();
                    }

                    break;
            }
        }
        else {
            // Clearing the form or element empties the list, since the query needs an element;
            // clearing only the product group falls through to requery without the group filter.
            switch (parent.getTag().toString()) {
                case "form":
                    mSelectedForm = null;
                    clearList();
                    return;
                case "product_group":
                    mSelectedProductGroup = null;
                    break;
                case "element":
                    mSelectedElement = null;
                    clearList();
                    return;
            }

            updateProductList();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Nothing to do
    }

    /**
     * Update product list upon selection change.
     */
    private void updateProductList() {

        // Does nothing unless one of the three filters is checked.
        if(mRbWithoutInventory.isChecked() || mRbWithInventoryCount.isChecked() || mRbWithInventory.isChecked()) {

            // "With inventory count" and "with inventory" both select codes IN the passed list;
            // "without inventory" selects codes NOT IN it.
            boolean withInventory = false;

            if(mRbWithInventoryCount.isChecked() || mRbWithInventory.isChecked()) {
                withInventory = true;
            }

            if(mRbWithoutInventory.isChecked()) {
                withInventory = false;
            }

            StringBuilder sbInQuery = new StringBuilder();

            for (int i = 0;  i < mItemCodesWithInventoryCount.size(); i++) {

                String itemCode = mItemCodesWithInventoryCount.get(i);
                // With the "with inventory" filter, codes whose model.itemCodeHasData is false are
                // left out of the list.
                if(mRbWithInventory.isChecked()){
                    if(!model.itemCodeHasData(itemCode)) continue;
                }
                if (sbInQuery.length() > 0) {
                    sbInQuery.append(",");
                }
                // Codes are inlined into the SQL text, so each is quoted by sqlEscapeString; for
                // example A1 and B'2 become 'A1','B''2'.
                sbInQuery.append(DatabaseUtils.sqlEscapeString(itemCode));
            }

            // Joins standards to group products on item code; the element id is bound to the first
            // placeholder.
            String query = "SELECT name, field_execution_standards.item_code FROM field_execution_standards INNER JOIN pg_products ON " +
                    "field_execution_standards.item_code = pg_products.item_code " +
                    "WHERE field_execution_standards.item_code" + (withInventory ? " IN " : " NOT IN ") + " (" + sbInQuery + ") " +
                    "AND element_id = ?";

            Cursor cursor = null;

            // The group filter appends a second placeholder, and the argument array lists values
            // in the same order as the placeholders.
            if(mSelectedProductGroup != null) {
                query += " AND pg_products.product_group_id = ?";

                RenbedorDatabase db = RenbedorDatabase.getInstance(this);
                cursor = db.getReadableDatabase().rawQuery(query, new String[]{mSelectedElement.getOnlineId(), String.valueOf(mSelectedProductGroup.mOnlineId)});
            } else{
                RenbedorDatabase db = RenbedorDatabase.getInstance(this);
                cursor = db.getReadableDatabase().rawQuery(query, new String[]{mSelectedElement.getOnlineId()});
            }

            // Both lists are rebuilt together so their indices stay aligned for saveFieldEx.
            mSelectedProductNameList = new ArrayList<>();
            mSelectedProductCodeList = new ArrayList<>();

            if (cursor.moveToFirst()) {
                do {
                    String itemCode = cursor.getString(1);
                    // The shown name comes from the products table via getProductName, not from
                    // the joined name column.
                    String itemName = getProductName(itemCode);

                    mSelectedProductNameList.add(itemName);
                    mSelectedProductCodeList.add(itemCode);
                } while (cursor.moveToNext());
            }
            cursor.close();

            // The "no product" label is shown exactly when the query returned no rows.
            if (mSelectedProductNameList.size() <= 0) {
                mNoProductLbl.setVisibility(View.VISIBLE);
            } else {
                mNoProductLbl.setVisibility(View.GONE);
            }

            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, mSelectedProductNameList);
            mProductListView.setAdapter(adapter);

        }
    }

    /**
     * Used to get product name based on item code.
     */
    private String getProductName(String itemCode) {
        RenbedorDatabase db = RenbedorDatabase.getInstance(this);
        Cursor cursor = db.getReadableDatabase().rawQuery("SELECT name FROM products WHERE item_code =?", new String[]{itemCode});

        String productName = "";

        if(cursor.moveToFirst()) {
            productName = cursor.getString(cursor.getColumnIndex("name"));
        }

        cursor.close();

        return productName;
    }

    /**
     * Shows the "no product" label and an empty list; the code list is left as it was.
     */
    void clearList() {
        mNoProductLbl.setVisibility(View.VISIBLE);
        mSelectedProductNameList = new ArrayList<>();
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, mSelectedProductNameList);
        mProductListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

        // The form and element checks run first, but the button-exclusivity switch below still
        // runs either way.
        boolean inValid = false;

        if (mSelectedForm == null) {
            inValid = true;
            mFormSpinner.setError("Required*");
        }


        if (mSelectedElement == null) {
            inValid = true;
            mElementSpinner.setError("Required*");
        }

        // Unchecks the two buttons other than the one clicked.
        switch (v.getId()) {
            case R.id.rb_product_with_inventory:
                mRbWithInventoryCount.setChecked(false);
                mRbWithoutInventory.setChecked(false);
                break;
            case R.id.rb_product_with_inventory_count:
                mRbWithoutInventory.setChecked(false);
                mRbWithInventory.setChecked(false);
                break;
            case R.id.rb_product_without_inventory_count:
                mRbWithInventoryCount.setChecked(false);
                mRbWithInventory.setChecked(false);
                break;
        }

        // If the form or element is missing, all three buttons end up unchecked; for example
        // clicking "without inventory" with no element shows the fill-up dialog and an empty list.
        if (inValid == true) {

            mRbWithInventoryCount.setChecked(false);
            mRbWithoutInventory.setChecked(false);
            mRbWithInventory.setChecked(false);

            new AlertDialog.Builder(this).setTitle(R.string.renbedor_message)
                    .setMessage(R.string.please_fill_up_form)
                    .setPositiveButton(R.string.dialog_ok, null)
                    .create()
                    .show();
            clearList();
            return;
        }

        updateProductList();
    }

    /**
     * Loads the element's standards, marks those whose item code matches any listed product code,
     * then upserts standard, element and form rows for the visit in one transaction.
     */
    void saveFieldEx() {

        FieldExecutionStandardModel fieldExecutionStandardModel =
                new FieldExecutionStandardModel(this);
        List<FieldExecutionStandardModel> standardList =
                fieldExecutionStandardModel.getStandards(mSelectedElement.getOnlineId());
        List<FieldExecutionStandardModel> saveFieldExStandard = new ArrayList<>();

        // A standard is marked selected when its item code equals a code in
        // mSelectedProductCodeList.
        for (String productCode : mSelectedProductCodeList) {
            for (FieldExecutionStandardModel standard : standardList) {
                if (productCode.equals(standard.getItemCode())) {
                    standard.setSelected(true);
                }

                saveFieldExStandard.add(standard);
            }
        }

        RenbedorDatabase db = RenbedorDatabase.getInstance(this);
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
        // The helper is re-created with the writable database handle opened here for the lookups
        // made during the writes.
        fieldExecutionStandardModel = new FieldExecutionStandardModel(this, sqLiteDatabase);

        // Reset before the try, so any exception leaves it false.
        mSaveSucceeded = false;
        try {
            sqLiteDatabase.beginTransaction();
            // save standard
            for (FieldExecutionStandardModel face : saveFieldExStandard) {

                ContentValues values = new ContentValues();
                values.put("visit_id", mVisitedInfo.getId());
                values.put("standard_id", face.getmOnlineId());
                values.put("standard_code", face.getStandardCode());
                // The stored standard name is the product name looked up by the standard's item
                // code.
                values.put("standard_name", getProductName(face.getItemCode()));
                values.put("element_id", face.getElementId());
                values.put("element_code", face.getElementCode());
                values.put("element_name", fieldExecutionStandardModel.getElementName(face.getElementId()));
                values.put("score", face.getScore());
                values.put("is_selected", face.isSelected() ? 1 : 0);
                values.put("is_sync", 0);

                // Upsert keyed by visit id and standard id: insert when no answer exists,
                // otherwise update that row.
                if (!fieldExecutionStandardModel.isAnsweredExisting(mVisitedInfo.getId(), face.getmOnlineId())) {
                    sqLiteDatabase.insert("field_execution_answered_form_element_standards", null, values);
                } else {
                    sqLiteDatabase.update("field_execution_answered_form_element_standards", values, "standard_id = ? AND visit_id = ?", new String[]{face.getmOnlineId(), mVisitedInfo.getId()});
                }
            }

            // save element

            BigDecimal totalFormElementScore = mElementModel.getTotalScoreAnsweredElement(mVisitedInfo.getId(), mSelectedElement.getOnlineId());

            ContentValues values = new ContentValues();
            values.put("visit_id", mVisitedInfo.getId());
            values.put("element_id", mSelectedElement.getOnlineId());
            values.put("form_id", mSelectedElement.getFormId());
            values.put("form_code", mSelectedForm.getCode());
            values.put("form_name", mSelectedForm.getName());
            values.put("description", mSelectedForm.getDescription());
            values.put("product_group_id", mSelectedElement.getProductGroupId());
            values.put("element_name", mSelectedElement.getName());
            values.put("choice_type", mSelectedElement.getChoiceType());
            values.put("description", mSelectedElement.getDescription());
            values.put("product_group_name", new FieldExProductGroupModel(this).getProductGroupName(mSelectedElement.getProductGroupId()));
            values.put("element_perfect_score", mSelectedElement.getTotalElementScore());
            values.put("element_total_score", totalFormElementScore.doubleValue());
            values.put("element_code", mSelectedElement.getElementCode());
            values.put("is_sync", 0);
            // Upsert keyed by visit id and element id.
            if (!mElementModel.isAnsweredExisting(mVisitedInfo.getId(), mSelectedElement.getOnlineId())) {
                sqLiteDatabase.insert("field_execution_answered_form_elements", null, values);
            } else {
                sqLiteDatabase.update("field_execution_answered_form_elements", values, "element_id = ? AND visit_id = ?", new String[]{mSelectedElement.getOnlineId(), mVisitedInfo.getId()});
            }


            // save form

            ContentValues fValues = new ContentValues();
            fValues.put("visit_id", mVisitedInfo.getId());
            fValues.put("datetime", DateTimeUtils.getDateTime());
            fValues.put("form_id", mSelectedForm.getOnlineId());
            fValues.put("form_code", mSelectedForm.getCode());
            fValues.put("form_name", mSelectedForm.getName());
            fValues.put("branch_code", mVisitedInfo.getBranchCode());
            fValues.put("branch_name", mVisitedInfo.getBranchName());
            // With no product group chosen, the form row stores 0 as id and "0" as name.
            fValues.put("product_group_id", mSelectedProductGroup != null ? mSelectedProductGroup.mOnlineId : 0);
            fValues.put("product_group_name", mSelectedProductGroup != null ? mSelectedProductGroup.mName : "0");
            fValues.put("form_perfect_score", mSelectedForm.getTotalFormScore());
            // The form total is read after the element row above is written.
            fValues.put("form_total_score", mFormModel.getFormAnsweredTotalScore(mVisitedInfo.getId(), mSelectedForm.getOnlineId()).doubleValue());
            fValues.put("is_sync", 0);

            if (!mFormModel.isAnsweredExisting(mVisitedInfo.getId(), mSelectedForm.getOnlineId())) {
                sqLiteDatabase.insert("field_execution_answered_forms", null, fValues);
            } else {
                sqLiteDatabase.update("field_execution_answered_forms", fValues, "form_id = ? AND visit_id = ?", new String[]{mSelectedForm.getOnlineId(), mVisitedInfo.getId()});
            }

            // Any exception before this point skips both lines, so the transaction ends without
            // success and the writes are rolled back.
            sqLiteDatabase.setTransactionSuccessful();
            mSaveSucceeded = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction runs only if a transaction is open, which covers a failure inside
            // beginTransaction.
            if (sqLiteDatabase.inTransaction()) {
                sqLiteDatabase.endTransaction();
            }
        }


    }
}
