/*
 * Collects the finalizing details of a TIM order (customer name, contact detail, PO number and a
 * requested delivery date) and hands them back to the activity that started it. Values come from
 * intent extras on first launch or from the saved state after recreation. FinalizingSettingsUtil
 * settings decide which fields show and which are required. Text edits are copied into the m*
 * fields on every focus change so they survive recreation, while the delivery date changes only
 * through the date picker callback. Back and a confirmed save both finish with the same four
 * extras, under RESULT_CANCELED and RESULT_OK respectively.
 */
package com.renbedor.android.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.baof.BookingDialogOfDatePicker;
import com.renbedor.android.baof.BookingMain;
import com.renbedor.android.main.Visit;
import com.renbedor.android.trade_inventory_management.TIMDialogOfPrintPreviewV2;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.FinalizingSettingsUtil;
import com.renbedor.android.util.RetainingOrientationDialog;
import com.renbedor.android.widgets.AudienceSelection.AudienceSelectionActivity;
import com.renbedor.android.widgets.AudienceSelectorDialog;

import java.util.ArrayList;
import java.util.List;

public class TimFinalizeActivity extends AppCompatActivity implements View.OnClickListener,
        View.OnFocusChangeListener, AudienceSelectorDialog.OnItemSelected,
        BookingDialogOfDatePicker.OnDateSetListener {
    /**
     * Tags are set on views in initViews and read back in onClick and onFocusChange; because they
     * serve as switch labels in onClick they must stay compile-time constants.
     */
    private static final String CUSTOMER_NAME_TAG = "Customer Name";
    private static final String CONTACT_DETAIL_TAG = "Customer Name";
    private static final String REQUEST_DELIVERY_TAG = "Request Delivery";
    private static final String PO_NUMBER_TAG = "PO Number";
    private static final String PRINT_BTN_TAG = "Print";
    private static final String SAVE_TRANSACTION_TAG = "Save Transaction";

    /**
     * Request code for the audience selection activity; onActivityResult handles only this code.
     */
    public static final int REQUEST_CODE = 1;
    public static final String DATE_PICKER_TAG = "datePicker";

    private EditText customerNameTxt, contactDetailTxt, requestDeliveryDateTxt, poNumberTxt;
    private String mCustomerName;
    private String mContactDetail;
    private String mPoNumber;
    /**
     * Holds the raw date string from the caller or the picker, not the readable text shown in the
     * field; it seeds the picker and is what the result returns.
     */
    private String mRequestDeliveryDate;
    private FinalizingSettingsUtil.Tim mFieldsSettings;
    private Visit mVisit;
    /**
     * Read from the saved state, where onSaveInstanceState always stores true, so it is true only
     * in an instance rebuilt from saved state until the first focus change clears it.
     */
    private boolean mIsRotated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme has to be set before setContentView so inflated views use it; a stored value
        // that is not a String throws ClassCastException and falls back to the default theme.
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme", "default")));
        } catch (ClassCastException cce) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }

        setContentView(R.layout.activity_tim_finalize);

        setUpThemeAndToolbar();

        // A fresh start reads the launching intent; after recreation the bundle from
        // onSaveInstanceState is used instead, so edits made before a rotation are kept.
        if(savedInstanceState == null){
            initVariables(getIntent());
        }else{
            putValuesFromSaveInstanceState(savedInstanceState);
        }

        // initViews reads the m* fields, so it must run after they are filled above.
        initViews();
    }

    /**
     * A missing string extra leaves its field null; the same keys are reused for the result intent
     * and the saved state.
     */
    private void initVariables(Intent i){
        mCustomerName = i.getStringExtra("instance_customer_name");
        mContactDetail = i.getStringExtra("instance_contact_detail");
        mRequestDeliveryDate = i.getStringExtra("instance_request_delivery_date");
        mPoNumber = i.getStringExtra("instance_po_number");
        mVisit = i.getParcelableExtra("instance_visit_object_main");
    }

    private void setUpThemeAndToolbar(){
        //TOOLBAR//
        Toolbar mTopToolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(mTopToolbar);
        mTopToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The navigation arrow goes through onBackPressed, so it also returns the current values
        // as a cancelled result.
        mTopToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ActionBar ab = getSupportActionBar();
        if(ab != null){
            ab.setTitle(getString(R.string.tim));
            ab.setSubtitle(getString(R.string.finalize_order));
        }
    }

    /**
     * Each field gets its stored value, a tag for the shared listeners, and a container hidden
     * when the settings mark it invisible; requiredFieldsChecker tests isRequired independently of
     * visibility.
     */
    private void initViews(){
        mFieldsSettings = FinalizingSettingsUtil.getTimSettings(this);

        customerNameTxt = findViewById(R.id.txt_customer_name);
        customerNameTxt.setText(mCustomerName);
        customerNameTxt.setTag(CUSTOMER_NAME_TAG);
        customerNameTxt.setOnFocusChangeListener(this);
        findViewById(R.id.container_customer_name).setVisibility(mFieldsSettings.customerName.isVisible ? View.VISIBLE : View.GONE);

        contactDetailTxt = findViewById(R.id.txt_contact_detail);
        contactDetailTxt.setText(mContactDetail);
        contactDetailTxt.setTag(CONTACT_DETAIL_TAG);
        contactDetailTxt.setOnFocusChangeListener(this);
        findViewById(R.id.container_contact_detail).setVisibility(mFieldsSettings.contactDetails.isVisible ? View.VISIBLE : View.GONE);

        poNumberTxt = findViewById(R.id.txt_po_number);
        poNumberTxt.setText(mPoNumber);
        poNumberTxt.setTag(PO_NUMBER_TAG);
        poNumberTxt.setOnFocusChangeListener(this);
        findViewById(R.id.txt_layout_po_number).setVisibility(mFieldsSettings.poNumber.isVisible ? View.VISIBLE : View.GONE);

        requestDeliveryDateTxt = findViewById(R.id.txt_request_delivery_date);
        // The date field's text is set only from the picker; gaining focus opens the picker
        // through onFocusChange and a click opens it through onClick.
        requestDeliveryDateTxt.setRawInputType(InputType.TYPE_CLASS_TEXT);
        requestDeliveryDateTxt.setTag(REQUEST_DELIVERY_TAG);
        requestDeliveryDateTxt.setTextIsSelectable(true);
        requestDeliveryDateTxt.setOnFocusChangeListener(this);
        requestDeliveryDateTxt.setOnClickListener(this);
        // The stored raw date is shown in readable form, and an empty string stays empty.
        requestDeliveryDateTxt.setText(!mRequestDeliveryDate.equals("") ? DateTimeUtils.dateStringToReadableFormV2(mRequestDeliveryDate) : "");
        findViewById(R.id.txt_layout_request_deliver_date).setVisibility(mFieldsSettings.requestDeliveryDate.isVisible ? View.VISIBLE : View.GONE);

        // For an engagement visit the audience's name and contact number overwrite any values
        // passed in.
        if(mVisit.isEngagement()){
            String custName = String.format("%1s %2s", mVisit.getAudienceFirstName(), mVisit.getAudienceLastName());
            customerNameTxt.setText(custName);
            contactDetailTxt.setText(mVisit.getAudienceContactNumber());
        }

        //MENU FOR AUDIENCE SELECTION//
        ImageView menuCustomerName = findViewById(R.id.menu_customer_name);
        // Both menu icons share the "Audiences" tag, so either one opens the same audience
        // selection screen.
        menuCustomerName.setTag("Audiences");
        menuCustomerName.setOnClickListener(this);

        ImageView menuCustomerPic = findViewById(R.id.menu_contact_detail);
        menuCustomerPic.setTag("Audiences");
        menuCustomerPic.setOnClickListener(this);

        //BUTTONS//
        Button printBtn = findViewById(R.id.btn_print);
        printBtn.setTag(PRINT_BTN_TAG);
        printBtn.setOnClickListener(this);

        Button saveTransactBtn = findViewById(R.id.btn_save_transaction);
        saveTransactBtn.setTag(SAVE_TRANSACTION_TAG);
        saveTransactBtn.setOnClickListener(this);

        // Giving initial focus to this layout keeps it from landing on a field; if the date field
        // received it, onFocusChange would open the picker at once.
        LinearLayout focusableLinearLayout = findViewById(R.id.focusable_linear_layout);
        focusableLinearLayout.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // Every clickable view in this screen has a tag set in initViews, and its string picks the
        // branch below.
        String mTag = v.getTag().toString();

        switch (mTag){
            case "Audiences" :
                Intent mAudSelect = new Intent(this, AudienceSelectionActivity.class);
                // The branch id is passed as a string; the chosen audience comes back in
                // onActivityResult under REQUEST_CODE.
                mAudSelect.putExtra("branch_code", mVisit.getBranchCode());
                mAudSelect.putExtra("branch_id", String.valueOf(mVisit.getBranchId()));
                startActivityForResult(mAudSelect, REQUEST_CODE);
                break;

            case REQUEST_DELIVERY_TAG :
                BookingMain.disableViewTemporarily(v, 1);
                showDatePickerDialog(v);
                break;

            case PRINT_BTN_TAG:
                // Checks the current text, not the m* fields. Example: if the settings name two
                // missing fields A and B the message is "A, B are required"; a single missing A
                // gives "A is required".
                List<String> fields = requiredFieldsChecker();
                BookingMain.disableViewTemporarily(v, 1);
                if(fields.size() > 0) {
                    RetainingOrientationDialog oDialog = new RetainingOrientationDialog();
                    oDialog.setMessage(String.format("%s %s required", TextUtils.join(", ", fields), fields.size() > 1 ? "are" : "is"));
                    oDialog.setTitle(getString(R.string.renbedor_message));
                    oDialog.setPositiveButton(getResources().getString(R.string.dialog_ok), null);
                    oDialog.show(getSupportFragmentManager(), RetainingOrientationDialog.TAG);
                }
                else{
                    // The preview receives the displayed texts, so the delivery date goes in
                    // readable form rather than as the raw date string.
                    TIMDialogOfPrintPreviewV2 mDialog = TIMDialogOfPrintPreviewV2.newInstance(
                            customerNameTxt.getText().toString(),
                            contactDetailTxt.getText().toString(),
                            requestDeliveryDateTxt.getText().toString(),
                            poNumberTxt.getText().toString(), mVisit);
                    mDialog.show(getSupportFragmentManager(), TIMDialogOfPrintPreviewV2.TAG);
                    break;
                }
                break;

            case SAVE_TRANSACTION_TAG:
                BookingMain.disableViewTemporarily(v, 1);
                RetainingOrientationDialog dialog = new RetainingOrientationDialog();
                dialog.setTitle(getResources().getString(R.string.renbedor_message));
                dialog.setMessage(getString(R.string.are_you_sure_you_want_to_save_transaction));
                // Required fields are checked only after the user confirms; if all pass the
                // activity finishes with RESULT_OK, otherwise an AlertDialog lists the missing
                // fields and the screen stays open.
                dialog.setPositiveButton(getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<String> fields = requiredFieldsChecker();
                        AlertDialog.Builder mDialog = new AlertDialog.Builder(TimFinalizeActivity.this);

                        if(fields.size() <= 0) {
                            setActivityResult(RESULT_OK);
                        }
                        else {
                            mDialog.setMessage(String.format("%s %s required", TextUtils.join(", ", fields), fields.size() > 1 ? "are" : "is"));
                            mDialog.setTitle(getString(R.string.renbedor_message));
                            mDialog.setPositiveButton(getString(R.string.dialog_ok), null);
                            mDialog.create().show();

                            dialog.dismiss();
                        }
                        dialog.dismiss();
                    }
                });

                dialog.setNegativeButton(getString(R.string.dialog_cancel), null);
                // Not cancelable, so the confirmation closes only through Yes or Cancel.
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), RetainingOrientationDialog.TAG);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        updateVariables();
        setActivityResult(RESULT_CANCELED);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        //SKIP THE DATE PICKER ON THE FIRST FOCUS CHANGE AFTER A RESTORE
        if(hasFocus && !mIsRotated && v.getTag().toString().equalsIgnoreCase(REQUEST_DELIVERY_TAG)) {
            showDatePickerDialog(v);
        }
        updateVariables();
        // Cleared on any field's focus change, so later focus on the date field opens the picker
        // again.
        mIsRotated = false;
    }

    /**
     * The delivery date is left out because its field holds the readable form;
     * mRequestDeliveryDate is set in onDateSet instead.
     */
    private void updateVariables(){
        mCustomerName = customerNameTxt.getText().toString();
        mContactDetail = contactDetailTxt.getText().toString();
        mPoNumber = poNumberTxt.getText().toString();
    }

    public void hideKeyboard(View view){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case the keyboard is left as it is.
        if(imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onAudienceSelected(String name, String number) {
        customerNameTxt.setText(name);
        contactDetailTxt.setText(number);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case REQUEST_CODE:
                // On any result other than OK, such as backing out of the selection screen, a
                // toast is shown and the fields keep their text.
                if(resultCode == RESULT_OK){
                    customerNameTxt.setText(data.getStringExtra("full_name"));
                    contactDetailTxt.setText(data.getStringExtra("contact"));
                }
                else
                    Toast.makeText(this, "No audience for selected branch.", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    private void showDatePickerDialog(View v){
        hideKeyboard(v);
        // The picker is seeded with the current raw date and reports the chosen date to onDateSet
        // on this activity.
        BookingDialogOfDatePicker mDatePicker = BookingDialogOfDatePicker.newInstance(this, mRequestDeliveryDate, this);
        mDatePicker.show(getSupportFragmentManager(), DATE_PICKER_TAG);
    }

    /**
     * Tests a fixed set of three fields regardless of the settings, after trimming, so text of
     * only spaces counts as empty.
     */
    private boolean doAllRequiredFieldsHasData(){
        String customerName = customerNameTxt.getText().toString().trim();
        String requestDeliverDate = requestDeliveryDateTxt.getText().toString().trim();
        String poNumber = poNumberTxt.getText().toString().trim();

        return customerName.length() > 0 && requestDeliverDate.length() > 0 && poNumber.length() > 0;
    }

    /**
     * Collects missing field names in the order customer name, contact detail, PO number, delivery
     * date. Only the untrimmed length is tested, so text of only spaces passes; an empty list
     * means every required field is filled.
     */
    private List<String> requiredFieldsChecker() {
        List<String> fields = new ArrayList<>();
        if (mFieldsSettings.customerName.isRequired && customerNameTxt.length() <= 0) {
            fields.add(mFieldsSettings.customerName.fieldName);
        }
        if (mFieldsSettings.contactDetails.isRequired && contactDetailTxt.length() <= 0) {
            fields.add(mFieldsSettings.contactDetails.fieldName);
        }
        if (mFieldsSettings.poNumber.isRequired && poNumberTxt.length() <= 0) {
            fields.add(mFieldsSettings.poNumber.fieldName);
        }
        if (mFieldsSettings.requestDeliveryDate.isRequired && requestDeliveryDateTxt.length() <= 0) {
            fields.add(mFieldsSettings.requestDeliveryDate.fieldName);
        }
        return fields;
    }

    @Override
    public void onDateSet(String date) {
        mRequestDeliveryDate = date;
        requestDeliveryDateTxt.setText(DateTimeUtils.dateStringToReadableFormV2(date));
        requestDeliveryDateTxt.clearFocus();
        hideKeyboard(requestDeliveryDateTxt);
    }

    /**
     * Syncs the texts first so the result carries the latest edits under the same four keys as the
     * launch intent; the Visit is not returned. Both the OK and the cancelled paths finish here.
     */
    void setActivityResult(int resultCode){
        updateVariables();
        Intent resultIntent = new Intent();
        resultIntent.putExtra("instance_customer_name", mCustomerName);
        resultIntent.putExtra("instance_contact_detail", mContactDetail);
        resultIntent.putExtra("instance_request_delivery_date", mRequestDeliveryDate);
        resultIntent.putExtra("instance_po_number", mPoNumber);
        setResult(resultCode, resultIntent);
        finish();
    }

    void putValuesFromSaveInstanceState(Bundle savedInstanceState){
        mVisit = savedInstanceState.getParcelable("instance_visit_object_main");
        mCustomerName = savedInstanceState.getString("instance_customer_name");
        mContactDetail = savedInstanceState.getString("instance_contact_detail");
        mRequestDeliveryDate = savedInstanceState.getString("instance_request_delivery_date");
        mPoNumber = savedInstanceState.getString("instance_po_number");
        mIsRotated = savedInstanceState.getBoolean("instance_is_rotated");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("instance_visit_object_main", mVisit);
        outState.putString("instance_customer_name", mCustomerName);
        outState.putString("instance_contact_detail", mContactDetail);
        outState.putString("instance_request_delivery_date", mRequestDeliveryDate);
        outState.putString("instance_po_number", mPoNumber);
        outState.putBoolean("instance_is_rotated", true);
        super.onSaveInstanceState(outState);
    }

}
