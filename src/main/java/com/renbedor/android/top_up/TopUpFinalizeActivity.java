/*
 * Runs the screen where a top-up order is finalized. It takes a visit and an order model from the
 * intent extras, or from saved state after recreation, and fills the form from the model. Every
 * focus change copies the fields back into the model, and leaving by back, the toolbar or the Back
 * button returns that model with RESULT_CANCELED so the caller keeps the edits. A confirmed save
 * validates the fields, then writes the booking header, its items, the day count and any
 * order-protection data in that order. It clears the temporary items, offers an upload and
 * finishes with RESULT_OK. The delivery date can only be set through a date picker that rejects
 * past days; the model stores it as yyyy-MM-dd while the field shows a readable form.
 */
package com.renbedor.android.top_up;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.baof.BookingConstants;
import com.renbedor.android.baof.BookingMain;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.RotationDisablingDialog;
import com.renbedor.android.util.SyncUtil;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.widgets.AudienceSelection.AudienceSelectionActivity;
import com.renbedor.android.widgets.AudienceSelectorDialog;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One instance serves as the focus, click, date and audience listener for all of its views, and it
 * tells the views apart by their tags.
 */
public class TopUpFinalizeActivity extends AppCompatActivity implements View.OnFocusChangeListener,
        View.OnClickListener, DatePickerDialog.OnDateSetListener, AudienceSelectorDialog.OnItemSelected {

    /**
     * Tag strings are matched with a switch in onClick and compared in onFocusChange, so each
     * value here must match the case labels exactly.
     */
    private static final String CUSTOMER_NAME_TAG = "Customer Name";
    /**
     * Holds the same text as CUSTOMER_NAME_TAG; onFocusChange only checks for
     * REQUEST_DELIVERY_TAG, so both fields get the same handling either way.
     */
    private static final String CONTACT_DETAIL_TAG = "Customer Name";
    /**
     * Both the customer-name icon and the contact icon carry this tag, so either one opens the
     * same audience selection.
     */
    private static final String AUDIENCE_MENU_TAG = "Audiences";
    private static final String PO_NUMBER_TAG = "PO Number";
    private static final String NOTES_TAG = "Notes";
    private static final String SHIP_LOCATION = "Location";
    private static final String REQUEST_DELIVERY_TAG = "Request Delivery";
    private static final String PRINT_BTN_TAG = "Print";
    private static final String SAVE_TRANSACTION_TAG = "Save Transaction";
    private static final String BACK_BTN_TAG = "Back";
    /**
     * Sent with the audience-selection request and matched again in onActivityResult.
     */
    public static final int REQUEST_CODE = 1;

    private EditText customerNameTxt;
    private EditText contactDetailTxt;
    private ImageView customerNameIv;
    private ImageView contactDetailIv;
    private EditText poNumberTxt;
    /**
     * Must be non-null before init runs, because init reads its text fields and deliveryDate, and
     * saving reads grandTotalWithTax and vat.
     */
    private TopUpFinalizedModel finalizedModel;
    private EditText notesTxt;
    private EditText shipLocationTxt;
    private EditText requestDeliveryDateTxt;
    private Button printBtn;
    private Button backBtn;
    private Button saveTransactionBtn;
    /**
     * One dialog instance is reconfigured and shown for each message on this screen.
     */
    private RotationDisablingDialog dialog;
    private Visit visitObject;
    private String[] COLUMN_LIST;
    private String searchDetail = "";
    private int searchColumnIndex = 0;
    private TopUpDbUtil mTopUpDbUtil;
    /**
     * Passed to the pre-printing dialog and, in saveTransaction, selects which order-protection
     * branch runs.
     */
    private boolean allOrdersProtected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the layout inflates with it.
        SharedPreferences sharedPref = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResId(sharedPref.getString("app_theme", "default")));
        } catch (ClassCastException ex) {
            // A ClassCastException means the stored value is not a String, and the default theme
            // is then used.
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_top_up_finalizing);

        setupActionBar();

        // Must run before init, since init reads finalizedModel and the visit.
        initExtras(savedInstanceState);

        init();

        // For engagement visits the customer name and contact are prefilled from the visit's
        // audience, but only when empty, so restored or typed values are kept.
        if (visitObject.isEngagement()) {
            if (customerNameTxt.getText().toString().isEmpty()) {
                // Joins the first and last name with a single space.
                customerNameTxt.setText(visitObject.getAudienceFirstName() + " " + visitObject.getAudienceLastName());
            }

            if (contactDetailTxt.getText().toString().isEmpty()) {
                contactDetailTxt.setText(visitObject.getAudienceContactNumber());
            }
        }
    }

    /**
     * Saved state wins over the intent, so the edits made before an activity recreation survive
     * it; without extras finalizedModel stays null and init would throw on its first read.
     */
    private void initExtras(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                visitObject = extras.getParcelable("visitObject");
                allOrdersProtected = extras.getBoolean("allOrdersProtected");
                finalizedModel = extras.getParcelable("finalizedModel");
            }
        } else {
            visitObject = savedInstanceState.getParcelable("visitObject");
            allOrdersProtected = savedInstanceState.getBoolean("allOrdersProtected");
            finalizedModel = savedInstanceState.getParcelable("finalizedModel");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same three keys that initExtras reads back.
        outState.putParcelable("visitObject", visitObject);
        outState.putBoolean("allOrdersProtected", allOrdersProtected);
        outState.putParcelable("finalizedModel", finalizedModel);
    }

    /**
     * The toolbar arrow behaves like the back key: it returns the current model as the result
     * before finishing.
     */
    private void setupActionBar() {
        Toolbar bookingToolbar = findViewById(R.id.top_up_toolbar);
        setSupportActionBar(bookingToolbar);
        bookingToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        getSupportActionBar().setTitle("Finalize Order");
        bookingToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putFinalizedAsTopUpMainAsResult();
                finish();
            }
        });
    }

    /**
     * Each view gets a tag that onClick or onFocusChange branches on, and the text fields start
     * from the values in the model.
     */
    private void init() {
        mTopUpDbUtil = new TopUpDbUtil(this);

        customerNameTxt = findViewById(R.id.txt_customer_name);
        customerNameTxt.setText(finalizedModel.customerName);
        customerNameTxt.setTag(CUSTOMER_NAME_TAG);
        customerNameTxt.setOnFocusChangeListener(this);

        contactDetailTxt = findViewById(R.id.txt_contact_detail);
        contactDetailTxt.setText(finalizedModel.contactDetail);
        contactDetailTxt.setTag(CONTACT_DETAIL_TAG);
        contactDetailTxt.setOnFocusChangeListener(this);

        customerNameIv = findViewById(R.id.menu_customer_name);
        customerNameIv.setTag(AUDIENCE_MENU_TAG);
        customerNameIv.setOnClickListener(this);

        contactDetailIv = findViewById(R.id.menu_contact_detail);
        contactDetailIv.setTag(AUDIENCE_MENU_TAG);
        contactDetailIv.setOnClickListener(this);

        poNumberTxt = findViewById(R.id.txt_po_number);
        poNumberTxt.setText(finalizedModel.poNumber);
        poNumberTxt.setTag(PO_NUMBER_TAG);
        poNumberTxt.setOnFocusChangeListener(this);

        notesTxt = findViewById(R.id.txt_notes);
        notesTxt.setText(finalizedModel.notes);
        notesTxt.setTag(NOTES_TAG);
        notesTxt.setOnFocusChangeListener(this);

        requestDeliveryDateTxt = findViewById(R.id.txt_request_delivery_date);
        // The date field has text input type but no typing path: a tap or focus opens the picker
        // instead.
        requestDeliveryDateTxt.setRawInputType(InputType.TYPE_CLASS_TEXT); // set as text field
        requestDeliveryDateTxt.setTag(REQUEST_DELIVERY_TAG); // set a tag;
        requestDeliveryDateTxt.setTextIsSelectable(true);
        requestDeliveryDateTxt.setOnFocusChangeListener(this);
        requestDeliveryDateTxt.setOnClickListener(this);
        // The model keeps the raw yyyy-MM-dd string and the field shows the readable form; an
        // empty deliveryDate leaves the field blank, and deliveryDate must not be null.
        requestDeliveryDateTxt.setText(finalizedModel.deliveryDate.isEmpty() ? "" : DateTimeUtils.dateStringToReadableFormV2(finalizedModel.deliveryDate));

        shipLocationTxt = findViewById(R.id.txt_ship_location);
        shipLocationTxt.setText(finalizedModel.shipLocation);
        shipLocationTxt.setTag(SHIP_LOCATION);
        shipLocationTxt.setOnFocusChangeListener(this);

        printBtn = findViewById(R.id.btn_print);
        printBtn.setTag(PRINT_BTN_TAG);
        printBtn.setOnClickListener(this);

        backBtn = findViewById(R.id.btn_back);
        backBtn.setTag(BACK_BTN_TAG);
        backBtn.setOnClickListener(this);

        saveTransactionBtn = findViewById(R.id.btn_save_transaction);
        saveTransactionBtn.setTag(SAVE_TRANSACTION_TAG);
        saveTransactionBtn.setOnClickListener(this);

        dialog = new RotationDisablingDialog();
    }

    /**
     * This path finishes without setting a result, unlike the toolbar listener and onBackPressed;
     * every item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onClick(final View view) {
        // Every view registered with this listener in init sets a tag, so getTag is non-null here.
        String tagName = view.getTag().toString();
        Intent audienceSelectionIntent;

        switch (tagName) {
            case AUDIENCE_MENU_TAG:
                // The branch id goes as a string together with the branch code; the chosen
                // audience comes back in onActivityResult.
                audienceSelectionIntent = new Intent(getApplicationContext(), AudienceSelectionActivity.class);
                audienceSelectionIntent.putExtra("branch_id", String.valueOf(visitObject.getBranchId()));
                audienceSelectionIntent.putExtra("branch_code", visitObject.getBranchCode());
                startActivityForResult(audienceSelectionIntent, REQUEST_CODE);
                break;
            case REQUEST_DELIVERY_TAG:
                BookingMain.disableViewTemporarily(view, 1);
                showDatePickerDialog(view);
                break;
            case PRINT_BTN_TAG:
                BookingMain.disableViewTemporarily(view, 1);
                // Printing always requires all three fields (flag true), whatever the total is.
                if (doAllRequiredFieldsHasData(true)) {
                    // The dialog gets trimmed field values, including the displayed readable date
                    // rather than the model's yyyy-MM-dd string.
                    TopUpPrePrintingDialog.newInstance(this,
                            customerNameTxt.getText().toString().trim(),
                            contactDetailTxt.getText().toString().trim(),
                            requestDeliveryDateTxt.getText().toString().trim(),
                            poNumberTxt.getText().toString().trim(),
                            allOrdersProtected,
                            visitObject).show(getSupportFragmentManager(), TopUpPrePrintingDialog.TAG);
                } else {
                    dialog.setTitle("Renbedor Message");
                    dialog.setMessage("Customer name, PO number and delivery date are required.");
                    dialog.setPositiveButton("Ok", null);
                    dialog.show(getSupportFragmentManager(), "Dialog Notification");
                }
                break;
            case BACK_BTN_TAG:
                BookingMain.disableViewTemporarily(view, 1);
                putFinalizedAsTopUpMainAsResult();
                finish();
                break;
            case SAVE_TRANSACTION_TAG:
                BookingMain.disableViewTemporarily(view, 1);
                RotationDisablingDialog confirmDialog = new RotationDisablingDialog();
                confirmDialog.setTitle(getResources().getString(R.string.renbedor_message));
                confirmDialog.setMessage("Are you sure you want to save transaction ?");
                confirmDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // compareTo is used rather than equals so that zero at any scale counts as
                        // zero: a total of 0.00 gives 0, and only the customer name is then
                        // required; a nonzero total also needs the PO number and delivery date.
                        if (doAllRequiredFieldsHasData(finalizedModel.grandTotalWithTax.compareTo(BigDecimal.ZERO) != 0)) {
                            // saveTransaction handles its own exceptions and clears the temporary
                            // items only after a successful save.
                            if(!isNotesCharacterExcess()) {
                                saveTransaction();
                            } else {
                                dialog.setTitle("Renbedor Message");
                                dialog.setMessage("Notes is limited for 200 characters only.");
                                dialog.setPositiveButton("Ok", null);
                                dialog.show(getSupportFragmentManager(), "Dialog Notification");
                            }
                        } else {
                            // The required fields depend on the grand total, and this message
                            // matches the check above.
                            if (finalizedModel.grandTotalWithTax.compareTo(BigDecimal.ZERO) != 0) {
                                dialog.setMessage("Customer name, PO number and delivery date are required.");
                            } else {
                                dialog.setMessage("Customer name is required.");
                            }
                            dialog.setTitle("Renbedor Message");
                            dialog.setPositiveButton("Ok", null);
                            dialog.show(getSupportFragmentManager(), "Dialog Notification");
                        }
                    }
                });
                confirmDialog.setNegativeButton("Cancel", null);
                // Not cancelable, so only Yes or Cancel can close the confirmation.
                confirmDialog.setCancelable(false);
                confirmDialog.show(getSupportFragmentManager(), tagName);
                break;

        }
    }

    /**
     * Hardware back returns the edited model with RESULT_CANCELED, the same as the toolbar arrow
     * and the Back button.
     */
    @Override
    public void onBackPressed() {
        putFinalizedAsTopUpMainAsResult();
        finish();
    }

    private void putFinalizedAsTopUpMainAsResult() {
        // The fields are copied into the model first, since the field being edited may not have
        // lost focus yet.
        updateFinalizeModelWithInputs();
        Intent resultIntent = new Intent();
        resultIntent.putExtra("result", "cancelled");
        resultIntent.putExtra("finalizedModel", finalizedModel);
        setResult(Activity.RESULT_CANCELED, resultIntent);
    }

    /**
     * Reads user and company from preferences, builds a system id and writes the booking and its
     * items in order. Any exception shows one failure message, and the finally block ends a
     * transaction left open in TopUpDbUtil.
     */
    private void saveTransaction() {
        try {
            SharedPreferences sharedPref = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
            // Missing preferences give "error" for company and username, and a missing user id
            // becomes the string "-1".
            final String companyId = sharedPref.getString("company_id", "error");
            final String userId = sharedPref.getInt("user_id", -1) + "";
            final String username = sharedPref.getString("username", "error");
            final String systemId = autoGeneratedSystemId(userId, companyId);
            final String currentDateTime = DateTimeUtils.getDateTime();
            final String customerName = customerNameTxt.getText().toString();
            final String contactDetailTxt = this.contactDetailTxt.getText().toString();
            final String poNumberTxt = this.poNumberTxt.getText().toString();
            // The date is taken from the model in yyyy-MM-dd form, not from the displayed text.
            final String deliveryDateTxt = finalizedModel.deliveryDate;
            final String notesTxt = this.notesTxt.getText().toString();
            final String shipLocatnTxt = shipLocationTxt.getText().toString();
            // Counts the transactions already created today to derive this booking's sequence.
            int totalTransactionCreatedInCurrentDay = mTopUpDbUtil.getTotalTransactionCreatedInCurrentDay(DateTimeUtils.getDate());

            // Java evaluates arguments left to right, so the pre-increment applies before the
            // second argument is read: with 3 bookings today, both the first and second arguments
            // are 4.
            mTopUpDbUtil.insertBookingInformations(
                    ++totalTransactionCreatedInCurrentDay,//sequence,
                    totalTransactionCreatedInCurrentDay,
                    systemId, // system id
                    "" + visitObject.getAccountId(), // accountId,
                    visitObject.getAccountCode(), // accountCode,
                    "" + visitObject.getBranchId(), // branchId,
                    visitObject.getBranchCode(), //branchCode,
                    customerName, // customerName,
                    "", // customerEmail,
                    poNumberTxt, // poNumber,
                    contactDetailTxt, // contactDetail
                    finalizedModel.grandTotalWithTax.doubleValue(), // grandTotal,
                    finalizedModel.grandTotalWithTax.doubleValue() - finalizedModel.vat.doubleValue(), // grand total less VAT
                    userId, // salesAgent,
                    visitObject.getId(), // visitId,
                    username, // syncedBy,
                    currentDateTime, // dateTimeCreated,
                    deliveryDateTxt, // deliverDate,
                    0, // synced,
                    companyId, // companyId,
                    notesTxt, // notes,
                    shipLocatnTxt, // shipLocation
                    "" // delivery number
            );

            // Items are moved under the new system id only after the header row exists.
            mTopUpDbUtil.transferDataToBookingAccountOrderItems(systemId, companyId);

            // Stores the same incremented count that was used as the sequence.
            mTopUpDbUtil.updateBookingCount(currentDateTime, totalTransactionCreatedInCurrentDay);

            // The protection id is the system id with "TU_OP_" in front, so it can be traced back
            // to the booking.
            String protection_unique_id = generateOrderProtectionUniqueId(systemId);

            // When every order is protected, the protection header is written and then all items
            // are saved. Otherwise protection data is written only when the protection temp table
            // has orders, with items first and then the header.
            if (allOrdersProtected) {
                mTopUpDbUtil.insertOrderProtectionTransactionInformation(protection_unique_id,
                        systemId,
                        visitObject.getAccountCode(),
                        visitObject.getAccountName(),
                        visitObject.getBranchCode(),
                        visitObject.getBranchName(),
                        deliveryDateTxt,
                        "",
                        allOrdersProtected);

                mTopUpDbUtil.saveAllItemsWithActualOrder(protection_unique_id);
            } else {
                if (mTopUpDbUtil.checkIfProtectionTempHasOrders()) {
                    mTopUpDbUtil.saveItemsWithActualOrderInOrderProtection(protection_unique_id);
                    mTopUpDbUtil.insertOrderProtectionTransactionInformation(protection_unique_id,
                            systemId,
                            visitObject.getAccountCode(),
                            visitObject.getAccountName(),
                            visitObject.getBranchCode(),
                            visitObject.getBranchName(),
                            deliveryDateTxt,
                            "",
                            allOrdersProtected);
                }
            }

            // Runs only after every earlier write has returned without an exception.
            mTopUpDbUtil.clearTempItems();

            // Logs the grand total with two decimals and thousands separators, together with the
            // branch code and name.
            String customLog = "Saved order - with amount of " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(finalizedModel.grandTotalWithTax.doubleValue()) +
                    " in Top Up:(" + visitObject.getBranchCode() + ") " + visitObject.getBranchName();
            UserLogsUtils.logAction(this, customLog, visitObject != null ? visitObject.getId() : null);

            //For success msg
            dialog.setTitle("Success");
            // Not cancelable, so the user must press Ok, which leads to the upload prompt or to
            // finishing.
            dialog.setCancelable(false);
            dialog.setMessage("Transaction saved successfully.");
            dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {

                    clearBookingData();
                    // Online, the user is asked whether to upload; offline, the screen finishes
                    // with RESULT_OK at once.
                    if (isConnectedToInternet()) {
                        // A separate dialog, which shadows the shared field inside this block.
                        final RotationDisablingDialog dialog = new RotationDisablingDialog();
                        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogSync, int which) {
                                ArrayList<SyncDataType> syncDataTypes = new ArrayList<>();
                                syncDataTypes.add(SyncDataType.BOOKING_TRANSACTION_UPLOAD);
                                syncDataTypes.add(SyncDataType.BAOF_IMAGE_UPLOAD);
                                // Passing systemId limits the upload to this transaction.
                                showUploadDialog(syncDataTypes, systemId);
                            }
                        });
                        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogSync, int which) {
                                try {
                                    Intent resultIntent = new Intent();
                                    // Declining the upload still reports success to the caller.
                                    setResult(Activity.RESULT_OK, resultIntent);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        dialog.setNeutralButton("Upload All", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    ArrayList<SyncDataType> syncDataTypes = new ArrayList<>();

                                    syncDataTypes.add(SyncDataType.BOOKING_TRANSACTION_UPLOAD);
                                    syncDataTypes.add(SyncDataType.BAOF_IMAGE_UPLOAD);

                                    // A null id makes showUploadDialog leave out the system id, so
                                    // every pending transaction is uploaded.
                                    showUploadDialog(syncDataTypes, null);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        dialog.setMessage("Do you want to upload your recent transaction/s ?");
                        dialog.setTitle("Renbedor Message");
                        dialog.show(getSupportFragmentManager(), "Dialog Notification");
                    } else {
                        Intent resultIntent = new Intent();
                        setResult(Activity.RESULT_OK, resultIntent);
                        finish();
                    }// end of connectedToInternet

                }
            });
            dialog.show(getSupportFragmentManager(), "Dialog Notification");
        } catch (SQLException e) {
            e.printStackTrace();
            dialog.setTitle("Error");
            dialog.setMessage("Transaction failed to save.");
            dialog.setPositiveButton("Ok", null);
            dialog.show(getSupportFragmentManager(), "Dialog Notification");
        } catch (Exception e) {
            e.printStackTrace();
            dialog.setTitle("Error");
            dialog.setMessage("Transaction failed to save.");
            dialog.setPositiveButton("Ok", null);
            dialog.show(getSupportFragmentManager(), "Dialog Notification");
        } finally {

            // Ends a database transaction if TopUpDbUtil reports one still open, whether the save
            // succeeded or failed.
            if (mTopUpDbUtil.inTransaction())
                mTopUpDbUtil.endTransaction();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus on the date field hides the keyboard and opens the picker instead of
        // accepting typed text.
        if (hasFocus) {
            if (view.getTag().toString().equalsIgnoreCase(REQUEST_DELIVERY_TAG)) {
                hideKeyboard(view);
                showDatePickerDialog(view);
            }
        }

        // Runs on both gaining and losing focus, so the model follows the fields after every focus
        // move.
        updateFinalizeModelWithInputs();
    }

    /**
     * deliveryDate is not copied here; only onDateSet sets it, because the field holds the
     * readable form.
     */
    private void updateFinalizeModelWithInputs() {
        finalizedModel.customerName = customerNameTxt.getText().toString().trim();
        finalizedModel.contactDetail = contactDetailTxt.getText().toString().trim();
        finalizedModel.poNumber = poNumberTxt.getText().toString().trim();
        finalizedModel.notes = notesTxt.getText().toString().trim();
        finalizedModel.shipLocation = shipLocationTxt.getText().toString().trim();
    }

    private boolean isNotesCharacterExcess() {
        String trimmedNotes = notesTxt.getText().toString().trim();
        return trimmedNotes.length() > 200;
    }

    /**
     * The flag picks between the full check (name, delivery date, PO number) and the name-only
     * check; the date is read from the displayed text.
     */
    private boolean doAllRequiredFieldsHasData(boolean f_isAllOrderProtected) {
        String customerName = customerNameTxt.getText().toString().trim();
        String requestDeliveryDate = requestDeliveryDateTxt.getText().toString().trim();
        String poNumber = poNumberTxt.getText().toString().trim();
        if (f_isAllOrderProtected)
            return customerName.length() > 0 && requestDeliveryDate.length() > 0 && poNumber.length() > 0;
        else
            return customerName.length() > 0;
    }

    private String autoGeneratedSystemId(String userId, String companyId) {
        // The id is "TU", a millisecond timestamp, then the user id and company id run together:
        // user "7" and company "3" end in "73". Two saves by the same user are told apart by the
        // timestamp.
        return "TU" + DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat() + userId + companyId;
    }

    private String generateOrderProtectionUniqueId(String systemId) {
        return "TU_OP_" + systemId;
    }

    //DATE PICKER
    private void showDatePickerDialog(View view) {
        // The picker opens on today's date.
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePicker,
                this, year, month, day);
        // The minimum is set one second before now so that today can still be picked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * These getters give other classes access to the form fields.
     */
    public EditText getCustomerNameTxt() {
        return customerNameTxt;
    }

    public EditText getContactDetailTxt() {
        return contactDetailTxt;
    }

    public EditText getPoNumberTxt() {
        return poNumberTxt;
    }

    public EditText getRequestDeliveryDateTxt() {
        return requestDeliveryDateTxt;
    }

    public void hideKeyboard(View v) {
        // Closes the soft keyboard opened for the field that gained focus.
        InputMethodManager keyboard = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void clearBookingData() {

    }

    private boolean isConnectedToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting also counts as connected.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    private void showUploadDialog(ArrayList<SyncDataType> syncDataTypes, String baof_system_id) {

        Bundle prop;

        // Both branches set do_reset_to_main_act to false; only the single-transaction upload adds
        // baof_system_id.
        if (baof_system_id != null) {
            prop = new Bundle();
            prop.putString("baof_system_id", baof_system_id);
            prop.putBoolean("do_reset_to_main_act", false);
            new SyncUtil(this).doQuickUpload(syncDataTypes, prop);
        } else {
            prop = new Bundle();
            prop.putBoolean("do_reset_to_main_act", false);
            new SyncUtil(this).doQuickUpload(syncDataTypes, prop);
        }

        // The activity finishes with RESULT_OK right after starting the upload, without waiting
        // for it to end.
        Intent resultIntent = new Intent();
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /*
        Date Picker Callback
    */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        try {
            // DatePicker months are zero-based, so one is added to get 1 to 12.
            monthOfYear++;
            SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // Month and day are padded to two digits: month index 2 and day 5 become month 03 and
            // day 05, as in Y-03-05.
            String newDate = year + "-" +
                    (monthOfYear < 10 ? "0" + monthOfYear : monthOfYear) + "-" +
                    (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);

            String currentDate = DateTimeUtils.getDate();
            // Both strings are parsed with the same pattern, so they are compared at the start of
            // their days and the same day is not earlier.
            Date todayDate = simpleFormat.parse(currentDate);
            Date chosenDate = simpleFormat.parse(newDate);

            // A past day shows a message and leaves the model and the field unchanged.
            if (chosenDate.before(todayDate)) {
                DialogOfNotification dialog = new DialogOfNotification();
                dialog.setTitle("Renbedor Message");
                dialog.setMessage("Past date is not allowed.");
                dialog.setPositiveButton("Ok", null);
                dialog.show(getSupportFragmentManager(), "Dialog Notification");
            } else {
                // Moves focus away so that a later tap on the date field gains focus again and
                // reopens the picker.
                shipLocationTxt.requestFocus();
                // The model keeps yyyy-MM-dd for saving, and the field gets the readable form.
                finalizedModel.deliveryDate = newDate;
                requestDeliveryDateTxt.setText(DateTimeUtils.dateStringToReadableFormV2(finalizedModel.deliveryDate));
            }

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onAudienceSelected(String fullName, String contact) {
        customerNameTxt.setText(fullName);
        contactDetailTxt.setText(contact);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE:
                // An OK result is expected to carry the full_name and contact extras.
                if (resultCode == RESULT_OK) {
                    customerNameTxt.setText(data.getStringExtra("full_name"));
                    contactDetailTxt.setText(data.getStringExtra("contact"));
                } else {
                    // Any result other than OK, including backing out of the selection, shows this
                    // toast.
                    Toast.makeText(getApplicationContext(), "No audience for selected branch.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //lock to the current orientation
    public void lockOrientation() {
        // The sensor variants keep the current portrait or landscape family but still allow
        // flipping within it.
        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    //unlock orientation
    public void unlockOrientation() {
        // Gives rotation back to the sensor, undoing lockOrientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

}
