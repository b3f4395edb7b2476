/*
 * A dialog for finishing an order kept in a shared TIMMain: it collects customer name, contact
 * detail, PO number and requested delivery date, then saves the temporary order items as a
 * booking. The fields are filled from TIMMain when the view is built. Every focus change copies
 * the text back into TIMMain, so the values survive when the dialog is dismissed and reopened. The
 * date is picked through TIMRequestDeliveryDatePicker, which is given the TIMMain and the date
 * field. Save checks the required fields, writes the booking through TIMDbModelOfItemTempV2,
 * clears the temporary orders if the save worked, then runs ProductFetcher and dismisses.
 */
package com.renbedor.android.trade_inventory_management;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renbedor.android.R;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.activities.OpContainerActivity;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.SyncUtil;
import com.renbedor.android.util.ViewActionUtils;

import java.util.ArrayList;

/**
 * The same fragment handles its own clicks and focus changes and tells views apart by their string
 * tags. setBookingMain must run before onCreateView, because init reads mTIMMain straight away.
 */
public class TIMDialogOfFinalizing extends DialogFragment implements View.OnClickListener, View.OnFocusChangeListener{

    /**
     * Root view inflated in onCreateView; init finds every child view through it.
     */
    private View layout;

    private EditText customerNameTxt;
    private EditText contactDetailTxt;
    private EditText poNumberTxt;
    private EditText requestDeliveryDateTxt;

    private Button printBtn;
    private Button backBtn;
    private Button saveTransactionBtn;

    /**
     * One notification dialog, created in init and reused for the required-field, success and
     * failure messages.
     */
    private DialogOfNotification dialog;
    private TIMMain mTIMMain;
    /**
     * Set to false at the start of saveTransaction and to true only after all three database steps
     * return; onClick reads it to decide whether to delete the temporary orders.
     */
    private boolean transactionSaved;

    /**
     * onClick switches on these tag strings for views that have click listeners. onFocusChange
     * only tests for REQUEST_DELIVERY_TAG.
     */
    private static final String CUSTOMER_NAME_TAG         = "Customer Name";
    private static final String CONTACT_DETAIL_TAG        = "Customer Name";
    private static final String PO_NUMBER_TAG             = "PO Number";
    private static final String REQUEST_DELIVERY_TAG      = "Request Delivery";

    private static final String PRINT_BTN_TAG             = "Print";
    private static final String BACK_BTN_TAG              = "Back";
    private static final String SAVE_TRANSACTION_TAG      = "Save Transaction";

    /**
     * The TIMMain is kept only in a field, not in an arguments Bundle.
     */
    public static TIMDialogOfFinalizing newInstance(TIMMain mTIMMain) {
        TIMDialogOfFinalizing dialog = new TIMDialogOfFinalizing();
        dialog.setBookingMain(mTIMMain);
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment attaches the returned view itself.
        this.layout =  inflater.inflate(R.layout.fragment_tim_finalizing, container, false);
        getDialog().setTitle("Finalize Order");
        // Must run after inflation, since every lookup in init goes through layout.
        init();
        return layout;
    }

    /**
     * Fragment tag under which showDatePickerDialog adds the picker.
     */
    public static final String DATE_PICKER_TAG = "datePicker";

    private void init() {
        dialog = new DialogOfNotification();

        customerNameTxt = this.layout.findViewById(R.id.txt_customer_name);
        // Filled from TIMMain so that a reopened dialog shows what was typed before.
        customerNameTxt.setText(mTIMMain.customerName);
        customerNameTxt.setTag(CUSTOMER_NAME_TAG);
        customerNameTxt.setOnFocusChangeListener(this);

        contactDetailTxt = this.layout.findViewById(R.id.txt_contact_detail);
        contactDetailTxt.setText(mTIMMain.contactDetail);
        contactDetailTxt.setTag(CONTACT_DETAIL_TAG);
        contactDetailTxt.setOnFocusChangeListener(this);

        poNumberTxt = this.layout.findViewById(R.id.txt_po_number);
        poNumberTxt.setText(mTIMMain.poNumber);
        poNumberTxt.setTag(PO_NUMBER_TAG);
        poNumberTxt.setOnFocusChangeListener(this);

        requestDeliveryDateTxt = this.layout.findViewById(R.id.txt_request_delivery_date);
        // Text content type with selectable text, so the field still takes focus and clicks; the
        // focus and click handlers then open the picker instead of typing.
        requestDeliveryDateTxt.setRawInputType(InputType.TYPE_CLASS_TEXT);
        requestDeliveryDateTxt.setTag(REQUEST_DELIVERY_TAG);
        requestDeliveryDateTxt.setTextIsSelectable(true);
        requestDeliveryDateTxt.setOnFocusChangeListener(this);
        requestDeliveryDateTxt.setOnClickListener(this);
        // TIMMain holds the stored date form; only the shown text is converted to readable form,
        // and an empty value stays empty.
        requestDeliveryDateTxt.setText(mTIMMain.requestDeliveryDate != "" ? DateTimeUtils.dateStringToReadableFormV2(mTIMMain.requestDeliveryDate) : "");

        printBtn = this.layout.findViewById(R.id.btn_print);
        printBtn.setTag(PRINT_BTN_TAG);
        printBtn.setOnClickListener(this);

        backBtn = this.layout.findViewById(R.id.btn_back);
        backBtn.setTag(BACK_BTN_TAG);
        backBtn.setOnClickListener(this);

        saveTransactionBtn = this.layout.findViewById(R.id.btn_save_transaction);
        saveTransactionBtn.setTag(SAVE_TRANSACTION_TAG);
        saveTransactionBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatch on the tag set in init; a view with no matching tag falls through and does
        // nothing.
        switch (view.getTag().toString()) {
            case REQUEST_DELIVERY_TAG:
                // The date field and each button are disabled briefly through ViewActionUtils
                // before acting (value 1 here, 3 for save).
                ViewActionUtils.disableViewTemporarily(view,1);
                showDatePickerDialog(view);
                break;

            case PRINT_BTN_TAG:
                ViewActionUtils.disableViewTemporarily(view,1);
                if (doAllRequiredFieldsHasData()){

                } else {
                    // Same required-field message as the save branch.
                    dialog.setTitle("Renbedor Message");
                    dialog.setMessage("Customer name, PO number and delivery date are required.");
                    dialog.setPositiveButton("Ok", null);
                    dialog.show(mTIMMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                }
                break;

            case BACK_BTN_TAG:
                ViewActionUtils.disableViewTemporarily(view,1);
                // Back reloads products on TIMMain and closes. The entered values stay in TIMMain
                // because onFocusChange has already copied them.
                new ProductFetcher(mTIMMain).execute();
                dismiss();
                break;

            case SAVE_TRANSACTION_TAG:
                ViewActionUtils.disableViewTemporarily(view,3);
                if(doAllRequiredFieldsHasData()) {
                    // saveTransaction catches its own exceptions, so control always returns here;
                    // transactionSaved tells whether it succeeded.
                    saveTransaction();
                    /**Cancel order*/
                    if (transactionSaved) {
                        // Temporary orders are cleared only after a successful save, so a failed
                        // save keeps the items.
                        TIMMain.deleteTempOrders(mTIMMain.getActivity());
                    }

                    // When visitObjectsChecker is null the visit reference is dropped; otherwise
                    // visitObjectsMain is kept.
                    if(mTIMMain.visitObjectsChecker == null) {
                        mTIMMain.visitObjectsMain = null;
                    }

                    // Runs whether or not the save succeeded: the product list is reloaded and the
                    // dialog closed.
                    new ProductFetcher(mTIMMain).execute();
                    dismiss();

                } else {
                    dialog.setTitle("Renbedor Message");
                    dialog.setMessage("Customer name, PO number and delivery date are required.");
                    dialog.setPositiveButton("Ok", null);
                    dialog.show(mTIMMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                }
                break;
        }
    }

    private void saveTransaction(){
        // One model instance for the insert, the item transfer and the count update; the finally
        // block checks its mDb.
        TIMDbModelOfItemTempV2 mItemsTempDb = new TIMDbModelOfItemTempV2(getActivity());
        transactionSaved = false;
        try {
            /**Auto generate system id*/
            SharedPreferences sharedPreferences = mTIMMain.getActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
            // If the preference keys are missing, the defaults "error" and -1 go unchanged into
            // the system id and the record.
            String companyActivationCode = sharedPreferences.getString("company_id", "error");
            String userId = sharedPreferences.getInt("user_id", -1) + "";
            String username = sharedPreferences.getString("username","error");
            // For example, userId "7" and code "ABC" give "B" + timestamp + "7ABC".
            String systemId = autoGeneratedSystemId(userId,companyActivationCode);

            /**Assigning values for transaction booking record*/
            String serverId             = "";
            // Today's transaction count plus one: if 4 were created today, appId is 5. The same
            // number is used for stateAtLogIdAppId.
            int    appId                = mItemsTempDb.getTotalTransactionCreatedInCurrentDay(DateTimeUtils.getDate()) + 1;
            int    stateAtLogId         = 2;
            int    stateAtLogIdAppId    = appId;

            String customerName         = customerNameTxt.getText().toString();
            String customerAddress      = "";
            String poNumber             = poNumberTxt.getText().toString();
            String contactDetail        = contactDetailTxt.getText().toString();
            // Taken from TIMMain in its stored form, not from the readable text in the field.
            String requestDeliveryDate  = mTIMMain.requestDeliveryDate;

            // If this is null, the next line throws; the catch below then shows the failure
            // message and transactionSaved stays false.
            Visit visitObjectsMain      = mTIMMain.visitObjectsMain;

            String accountId            = visitObjectsMain.getAccountId()   + "";
            String accountCode          = visitObjectsMain.getAccountCode();
            String branchId             = visitObjectsMain.getBranchId()    + "";
            String branchCode           = visitObjectsMain.getBranchCode();
            String branchName           = visitObjectsMain.getBranchName();
            String accountName          = visitObjectsMain.getAccountName();
            // Net total is gross minus VAT: 1120.00 with tax and 120.00 VAT gives 1000.00.
            double totalPrice           = mTIMMain.grandTotalWithTax.doubleValue();
            double totalPriceWithoutVat = mTIMMain.grandTotalWithTax.doubleValue() - mTIMMain.vat.doubleValue();
            // The same timestamp goes to the insert and to updateBookingCount.
            String dateTime             = DateTimeUtils.getDateTime();

            /**Insert booking informations*/
            mItemsTempDb.insertBookingInformations(
                    stateAtLogId,
                    stateAtLogIdAppId,
                    appId,
                    systemId,
                    accountId,
                    accountCode,
                    branchId,
                    branchCode,
                    customerName,
                    customerAddress,
                    poNumber,
                    contactDetail,
                    totalPrice,
                    totalPriceWithoutVat,
                    userId,
                    visitObjectsMain.getId(),
                    username,
                    dateTime,
                    requestDeliveryDate,
                    0,
                    companyActivationCode,
                    branchName,
                    accountName,
                    serverId
            );

            /**Transfer data to booking_account_order_items table from booking_account_order_items_temp*/
            mItemsTempDb.tranferDataToBookingAccountOrderItems(systemId,companyActivationCode);

            /**Update booking count*/
            mItemsTempDb.updateBookingCount(dateTime,appId);
            // Reached only if the insert, the transfer and the count update all returned without
            // throwing.
            transactionSaved = true;

            dialog.setTitle(getString(R.string.success));
            // Not cancelable, so the user has to press Ok, and that is where the reset below runs.
            dialog.setCancelable(false);
            dialog.setMessage(getString(R.string.transaction_saved_successfully));
            dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // A null where-clause makes SQLiteDatabase.delete remove every row of the
                    // temporary items table.
                    TIMDbModelOfItemTemp db = new TIMDbModelOfItemTemp(mTIMMain.getActivity());
                    db.mDb.delete("booking_account_order_items_temp", null, null);
                    /**Reset all values*/
                    mTIMMain.selectedDefaultUom         = 0;
                    mTIMMain.selectedSearchBy           = "name";
                    mTIMMain.selectedFilter             = "No Filter";
                    mTIMMain.pageNumber                 = 1;
                    mTIMMain.totalPage                  = 1;
                    mTIMMain.productDetailToBeSearch    = "";
                    mTIMMain.searchTextView.setText("");
                    mTIMMain.requestDeliveryDate        = "";
                    mTIMMain.customerName               = "";
                    mTIMMain.contactDetail              = "";
                    mTIMMain.poNumber                   = "";
                    mTIMMain.notes                      = "";
                }
            });
            dialog.show(mTIMMain.getActivity().getSupportFragmentManager(), "Dialog Notification");

        } catch (Exception e) {
            // Any failure in reading preferences, the visit or the database ends here with the
            // failure dialog.
            e.printStackTrace();
            dialog.setTitle(getString(R.string.error));
            dialog.setMessage(getString(R.string.transaction_failed_to_save));
            dialog.setPositiveButton(getString(R.string.dialog_ok), null);
            dialog.show(mTIMMain.getActivity().getSupportFragmentManager(), "Dialog Notification");

        } finally {
            // Ends a transaction that one of the model calls may have left open. endTransaction
            // without setTransactionSuccessful rolls the transaction back.
            if (mItemsTempDb.mDb.inTransaction()) {
                mItemsTempDb.mDb.endTransaction();
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        // Gaining focus on the date field hides the keyboard and opens the picker.
        if (focused && view.getTag().toString().equalsIgnoreCase(REQUEST_DELIVERY_TAG)) {
            hideKeyboard(view);
            showDatePickerDialog(view);
        }

        // Runs on every focus change, gain or loss, on any field. The delivery date is not copied
        // here; saveTransaction reads mTIMMain.requestDeliveryDate directly.
        mTIMMain.customerName  = customerNameTxt.getText().toString();
        mTIMMain.contactDetail = contactDetailTxt.getText().toString();
        mTIMMain.poNumber      = poNumberTxt.getText().toString();
    }

    /**
     * Values are trimmed, so whitespace alone counts as empty. Contact detail is not required. The
     * date is checked through its shown text.
     */
    private boolean doAllRequiredFieldsHasData() {
        String customerName        = customerNameTxt.getText().toString().trim();
        String requestDeliveryDate = requestDeliveryDateTxt.getText().toString().trim();
        String poNumber            = poNumberTxt.getText().toString().trim();

        return  customerName.length() > 0 &&
                requestDeliveryDate.length() > 0 &&
                poNumber.length() > 0;
    }

    /**
     * The format is "B", then a timestamp down to milliseconds, then the user id, then the
     * activation code, with no separators.
     */
    private String autoGeneratedSystemId(String userId, String activationCode) {
        /* B/DateTime/userId/companyActivationCode*/
        return "B" + DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat() + userId + activationCode;
    }

    private void showDatePickerDialog(View view) {
        // The picker gets the TIMMain and the field that asked for it.
        DialogFragment newFragment = TIMRequestDeliveryDatePicker.newInstance(mTIMMain, view);
        FragmentManager supportFragmentManager = mTIMMain.getActivity().getSupportFragmentManager();
        // Shown through the activity's support fragment manager, not this fragment's child
        // manager.
        newFragment.show(supportFragmentManager, DATE_PICKER_TAG);
    }

    /**
     * The getters return the views set in init and are null before onCreateView has run.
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
        // The soft keyboard is hidden using the window token of the given view.
        InputMethodManager inputMethodManager = (InputMethodManager) mTIMMain.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void setBookingMain(TIMMain mTIMMain) {
        this.mTIMMain = mTIMMain;
    }

    /**
     * Replaces fragment_container with TIMMain and adds the step to the back stack, so Back
     * returns to the earlier fragment. The animations are given in enter, exit, pop-enter,
     * pop-exit order.
     */
    private void showBookingMain() {
        FragmentManager fragmentManager = mTIMMain.getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.setCustomAnimations(
                R.anim.sub_fragment_slide_x_enter_from_left,
                R.anim.sub_fragment_slide_x_exit_to_right,
                R.anim.sub_fragment_slide_x_enter_from_right,
                R.anim.sub_fragment_slide_x_exit_to_left);

        transaction.replace(R.id.fragment_container, mTIMMain).addToBackStack(null).commit();
    }

    /**
     * False when there is no active network, since getActiveNetworkInfo then returns null.
     * Otherwise the result is whether that network is connected or connecting.
     */
    private boolean isConnectedToInternet(){
        ConnectivityManager connectivityManager = (ConnectivityManager) mTIMMain.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The activity is cast to MainActivity, or else to OpContainerActivity.
     */
    private void showUploadDialog(ArrayList<SyncDataType> syncDataTypes, String bookingAccountOrderSystemId) {
        AppCompatActivity appCompatActivity;
        if(mTIMMain.getActivity() instanceof MainActivity) {
            appCompatActivity = (MainActivity) mTIMMain.getActivity();
        } else {
            appCompatActivity = (OpContainerActivity) mTIMMain.getActivity();
        }
        // A non-null system id goes to the quick upload under the key "baof_system_id"; otherwise
        // the upload gets null extras.
        if(bookingAccountOrderSystemId != null) {
            Bundle extrasSync = new Bundle();
            extrasSync.putString("baof_system_id", bookingAccountOrderSystemId);
            SyncUtil mSyncUtil = new SyncUtil(appCompatActivity);
            mSyncUtil.doQuickUpload(syncDataTypes, extrasSync);

        } else {
            SyncUtil mSyncUtil = new SyncUtil(appCompatActivity);
            mSyncUtil.doQuickUpload(syncDataTypes, null);
        }
    }


}
