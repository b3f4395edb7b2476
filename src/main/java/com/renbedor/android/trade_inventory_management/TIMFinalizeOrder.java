/*
 * A screen where the user finishes an order by entering customer name, contact detail, PO number
 * and a requested delivery date. The fields start from values held on the shared TIMMain fragment
 * and are copied back to it on Back or when the date field gains focus, so they survive switching
 * between screens. Print opens a print preview, and Save writes a booking header, moves the order
 * items under a generated system id and bumps the day's booking count, all through
 * TIMDbModelOfItemTempV2. After a successful save, the OK button clears the temporary items table,
 * resets TIMMain's search and customer state and returns to TIMMain. newInstance must supply
 * TIMMain before onCreateView, because init reads it.
 */
package com.renbedor.android.trade_inventory_management;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.SQLException;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renbedor.android.R;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.activities.OpContainerActivity;
import com.renbedor.android.baof.BookingConstants;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.RenbedorFunctionType;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.SyncUtil;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.util.ViewActionUtils;

import java.util.ArrayList;

public class TIMFinalizeOrder extends RenbedorFunction implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Tag under which the request delivery date picker is shown by showDatePickerDialog.
     */
    public static final String DATE_PICKER_TAG = "datePicker";
    private static final String FRAGMENT_TITLE = "Finalize Order";
    private static final String CUSTOMER_NAME_TAG = "Customer Name";
    private static final String CONTACT_DETAIL_TAG = "Customer Name";
    private static final String PO_NUMBER_TAG = "PO Number";
    private static final String NOTES_TAG = "Notes";
    private static final String PRINT_BTN_TAG = "Print";
    private static final String REQUEST_DELIVERY_TAG = "Request Delivery";
    private static final String SAVE_TRANSACTION_TAG = "Save Transaction";
    private static final String BACK_BTN_TAG = "Back";

    /**
     * Root view inflated in init and returned from onCreateView.
     */
    private View layout;

    private EditText customerNameTxt, contactDetailTxt, poNumberTxt, requestDeliveryDateTxt;
    private Button printBtn, saveTransactionBtn, backBtn;
    private TIMMain mTIMMain;
    /**
     * One notification dialog reused for validation errors, success and failure messages.
     */
    private DialogOfNotification dialog;
    private static final String SHIP_LOCATION = "Location";
    private ActionBar toolbar;

    /**
     * Only sets TIMMain; every other field is filled later by init.
     */
    public static TIMFinalizeOrder newInstance(TIMMain timMain) {
        TIMFinalizeOrder timFinalizeOrder = new TIMFinalizeOrder();
        timFinalizeOrder.setTimMain(timMain);
        return timFinalizeOrder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        init();
        return layout;
    }

    private void init() {
        dialog = new DialogOfNotification();

        // Inflated without a parent; onCreateView returns it as this fragment's view.
        layout = getActivity().getLayoutInflater().inflate(R.layout.fragment_tim_finalizing, null);
        // Retitles the hosting activity's action bar for this screen.
        toolbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        toolbar.setTitle(FRAGMENT_TITLE);

        customerNameTxt = layout.findViewById(R.id.txt_customer_name);
        customerNameTxt.setText(mTIMMain.customerName);
        customerNameTxt.setTag(CUSTOMER_NAME_TAG);
        customerNameTxt.setOnFocusChangeListener(this);

        contactDetailTxt = layout.findViewById(R.id.txt_contact_detail);
        contactDetailTxt.setText(mTIMMain.contactDetail);
        contactDetailTxt.setTag(CUSTOMER_NAME_TAG);
        contactDetailTxt.setOnFocusChangeListener(this);

        poNumberTxt = layout.findViewById(R.id.txt_po_number);
        poNumberTxt.setText(mTIMMain.poNumber);
        poNumberTxt.setTag(PO_NUMBER_TAG);
        poNumberTxt.setOnFocusChangeListener(this);

        requestDeliveryDateTxt = layout.findViewById(R.id.txt_request_delivery_date);
        // Keeps a text input type while the field is also selectable and clickable, so either
        // focus or a tap opens the date picker.
        requestDeliveryDateTxt.setRawInputType(InputType.TYPE_CLASS_TEXT);
        requestDeliveryDateTxt.setTag(REQUEST_DELIVERY_TAG);
        requestDeliveryDateTxt.setTextIsSelectable(true);
        requestDeliveryDateTxt.setOnFocusChangeListener(this);
        requestDeliveryDateTxt.setOnClickListener(this);
        // The delivery date is shown from TIMMain, which keeps it between visits to this screen.
        requestDeliveryDateTxt.setText(mTIMMain.requestDeliveryDate);

        printBtn = layout.findViewById(R.id.btn_print);
        printBtn.setTag(PRINT_BTN_TAG);
        printBtn.setOnClickListener(this);

        backBtn = layout.findViewById(R.id.btn_back);
        backBtn.setTag(BACK_BTN_TAG);
        backBtn.setOnClickListener(this);

        saveTransactionBtn = layout.findViewById(R.id.btn_save_transaction);
        saveTransactionBtn.setTag(SAVE_TRANSACTION_TAG);
        saveTransactionBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String tag = v.getTag().toString();
        switch (tag) {
            case REQUEST_DELIVERY_TAG:
                // A tap opens the picker even when the field already has focus, which
                // onFocusChange alone would not catch.
                showDatePickerDialog(v);
                break;
            case PRINT_BTN_TAG:
                // Disables the button for a while so a rapid second tap is not handled; Save below
                // passes 3 instead of 1.
                ViewActionUtils.disableViewTemporarily(v, 1);

                // The preview receives this fragment as well as TIMMain, and the public getters
                // below expose the fields.
                if (doAllRequiredFieldsHasData()) {
                    TIMDialogOfPrintPreview.newInstance(mTIMMain,this)
                            .show(mTIMMain.getActivity().getSupportFragmentManager(), TIMDialogOfPrintPreview.TAG);
                } else {
                    dialog.setTitle("Renbedor Message");
                    dialog.setMessage("Customer name, PO number and delivery date are required.");
                    dialog.setPositiveButton("Ok", null);
                    dialog.show(mTIMMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                }
                break;
            case SAVE_TRANSACTION_TAG:
                ViewActionUtils.disableViewTemporarily(v, 3);

                if (doAllRequiredFieldsHasData()) {
                    // When TIMMain is in edit mode, a valid Save does nothing here.
                    if(!mTIMMain.isEdit) {
                        saveTransaction();
                    }
                } else {
                    dialog.setTitle(getString(R.string.renbedor_message));
                    dialog.setMessage(getString(R.string.customer_name_po_number_and_delivery_date_are_required));
                    dialog.setPositiveButton(getString(R.string.dialog_ok), null);
                    dialog.show(mTIMMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                }
                break;
            case BACK_BTN_TAG:
                // The delivery date is not copied here; the field was filled from
                // TIMMain.requestDeliveryDate in init.
                mTIMMain.customerName = customerNameTxt.getText().toString();
                mTIMMain.contactDetail = contactDetailTxt.getText().toString();
                mTIMMain.poNumber = poNumberTxt.getText().toString();
                showTimMain();
                break;
        }
    }

    /**
     * Gathers the account, branch and user data, writes the booking header, then the items, then
     * the day count, and reports success or failure in the shared notification dialog.
     */
    private void saveTransaction() {
        String branchCode = "";
        String branchName = "";
        String accountCode = "";
        String accountName = "";
        String userId, username, dateTimeObject, customerName, contactDetail, poNumber, systemId, companyId, requestDeliveryDate;
        int transactionNo, work;
        Visit visitObjects;

        // Opened before the try so the finally block can still reach its database handle.
        TIMDbModelOfItemTempV2 items = new TIMDbModelOfItemTempV2(getActivity());

        try {
            SharedPreferences prefs = mTIMMain.getActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
            // Missing preferences fall back to "error" for strings and -1 for the user id, which
            // then becomes the string "-1".
            companyId = prefs.getString("company_id", "error");
            userId = "" + prefs.getInt("user_id", -1);
            username = prefs.getString("username", "error");

            // Generated once and used both for the header row and for
            // tranferDataToBookingAccountOrderItems, which ties the items to this header.
            systemId = autoGeneratedSystemId(userId,companyId);
            dateTimeObject = DateTimeUtils.getDateTime();
            customerName = customerNameTxt.getText().toString();
            contactDetail = contactDetailTxt.getText().toString();
            poNumber = poNumberTxt.getText().toString();
            requestDeliveryDate = requestDeliveryDateTxt.getText().toString();

            visitObjects = mTIMMain.visitObjectsMain;
            work = items.getTotalTransactionCreatedInCurrentDay(DateTimeUtils.getDate());
            // Next number after today's count; with 4 bookings already made today this order
            // becomes number 5.
            transactionNo = work + 1;

            accountCode = visitObjects.getAccountCode();
            accountName = visitObjects.getAccountName();
            branchCode = visitObjects.getBranchCode();
            branchName = visitObjects.getBranchName();

            // The transaction number is passed twice, and the second amount is the total less VAT:
            // a grandTotalWithTax of 112.00 with vat of 12.00 stores 100.00.
            items.insertBookingInformations(2,
                    transactionNo,
                    transactionNo,
                    systemId,
                    visitObjects.getAccountId() + "",
                    accountCode,
                    visitObjects.getBranchId() + "",
                    branchCode,
                    customerName,
                    "",
                    poNumber,
                    contactDetail,
                    mTIMMain.grandTotalWithTax.doubleValue(),
                    (mTIMMain.grandTotalWithTax.doubleValue() - mTIMMain.vat.doubleValue()),
                    userId,
                    visitObjects.getId(),
                    username,
                    dateTimeObject,
                    requestDeliveryDate,
                    0,//Default value of order send
                    companyId,
                    branchName,
                    accountName,
                    "");

            //Insert the sub table of transaction
            items.tranferDataToBookingAccountOrderItems(systemId,companyId);

            //Update the number of bookings made for the day
            items.updateBookingCount(dateTimeObject,transactionNo);

            // Logs the saved amount with two decimals and comma grouping, plus the branch code and
            // name.
            UserLogsUtils.logAction(mTIMMain.getContext(), "Saved order - with amount of " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(mTIMMain.grandTotalWithTax.doubleValue()) + " in Trade Inventory Management : (" + visitObjects.getBranchCode() + ") " + visitObjects.getBranchName(), visitObjects != null ? visitObjects.getId() : null);

            dialog.setTitle("Success");
            dialog.setCancelable(false);
            dialog.setMessage("Transaction saved successfully.");
            // Cleanup runs only when the user confirms the success message; the dialog is not
            // cancelable, so that is the only way out of it.
            dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //Clear the temporary order items
                    TIMDbModelOfItemTemp items = new TIMDbModelOfItemTemp(getActivity());
                    // Deletes every row in the temporary order items table, so the next order
                    // starts empty.
                    items.mDb.delete("booking_account_order_items_temp", null, null);

                    // Resets search, filter and paging to their starting values and clears the
                    // visit and all customer fields, so TIMMain opens as a fresh order.
                    mTIMMain.selectedSearchBy = "name";
                    mTIMMain.selectedFilter = "No Filter";
                    mTIMMain.pageNumber = 1;
                    mTIMMain.totalPage = 1;
                    mTIMMain.productDetailToBeSearch = "";
                    mTIMMain.searchTextView.setText("");
                    mTIMMain.visitObjectsMain = null;
                    mTIMMain.requestDeliveryDate = "";
                    mTIMMain.customerName = "";
                    mTIMMain.contactDetail = "";
                    mTIMMain.poNumber = "";
                    mTIMMain.notes = "";

                    showTimMain();
                }
            });
            dialog.show(getActivity().getSupportFragmentManager(), "Dialog Notification");
        } catch (SQLException e) {
            e.printStackTrace();
            dialog.setTitle("Error");
            dialog.setMessage("Transaction failed to save.");
            dialog.setPositiveButton("Ok", null);
            dialog.show(getActivity().getSupportFragmentManager(), "Dialog Notification");
        } catch (Exception e) {
            e.printStackTrace();
            dialog.setTitle("Error");
            dialog.setMessage("Transaction failed to save.");
            dialog.setPositiveButton("Ok", null);
            dialog.show(getActivity().getSupportFragmentManager(), "Dialog Notification");
        } finally {
            // Ends any database transaction still open when an exception cut the save short, so
            // the shared connection is not left inside one.
            if (items.mDb.inTransaction()) {
                items.mDb.endTransaction();
            }
        }

    }

    private void showBaofSummary() {
        mTIMMain.requestFunctionJump(RenbedorFunctionType.BOOKING_SUMMARY, null);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When the date field gains focus, the three text fields are copied into TIMMain. The Back
        // button writes them back as well.
        if (hasFocus && v.getTag().toString().equalsIgnoreCase(REQUEST_DELIVERY_TAG)) {
            // Hides the soft keyboard first, because the date comes from the picker rather than
            // typing.
            hideKeyboard(v);
            showDatePickerDialog(v);

            mTIMMain.customerName = customerNameTxt.getText().toString();
            mTIMMain.contactDetail = contactDetailTxt.getText().toString();
            mTIMMain.poNumber = poNumberTxt.getText().toString();
        }
    }

    @Override
    public boolean hasFunctionMenu() {
        // This screen provides no function menu, so showFunctionMenu below is left empty.
        return false;
    }

    @Override
    public void showFunctionMenu(View actionView) {

    }

    /**
     * True only when customer name and delivery date are both non-empty after trimming, so
     * whitespace alone does not count as filled.
     */
    private boolean doAllRequiredFieldsHasData() {
        boolean noErrorFound = false;
        String customerName = customerNameTxt.getText().toString().trim();
        String requestDeliveryDate = requestDeliveryDateTxt.getText().toString().trim();

        if (customerName.length() > 0 && requestDeliveryDate.length() > 0) {
            noErrorFound = true;
        }

        return noErrorFound;
    }

    /**
     * Builds "B", a timestamp with milliseconds and no spaces, then the user id and company id;
     * user "7" and company "3" give "B" + timestamp + "73".
     */
    private String autoGeneratedSystemId(String userId,String companyId) {
        String systemIdTxt;
        String dateTimeObject = DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat();
        systemIdTxt = "B" + dateTimeObject + userId + companyId;

        return systemIdTxt;
    }

    private void showDatePickerDialog(View v) {
        // The picker receives TIMMain and the view that triggered it.
        TIMRequestDeliveryDatePicker.newInstance(mTIMMain, v).show(mTIMMain.getActivity().getSupportFragmentManager(), DATE_PICKER_TAG);
    }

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
        InputMethodManager inputManager = (InputMethodManager) mTIMMain.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the focused view's window token to close the keyboard shown for that window.
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void setTimMain(TIMMain mTIMMain) {
        this.mTIMMain = mTIMMain;
    }

    /**
     * Puts the same TIMMain instance back into the fragment container, with slide animations for
     * enter and exit and their reverse when popped, and adds this change to the back stack.
     */
    private void showTimMain() {
        FragmentManager fragmentManager = mTIMMain.getActivity().getSupportFragmentManager();
        FragmentTransaction timFragmentTransaction = fragmentManager.beginTransaction();
        timFragmentTransaction.setCustomAnimations(
                R.anim.sub_fragment_slide_x_enter_from_left,
                R.anim.sub_fragment_slide_x_exit_to_right,
                R.anim.sub_fragment_slide_x_enter_from_right,
                R.anim.sub_fragment_slide_x_exit_to_left
        );
        timFragmentTransaction.replace(R.id.fragment_container, mTIMMain).addToBackStack(null).commit();
    }

    private boolean isConnectedToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }

    private void showUploadDialog(ArrayList<SyncDataType> syncDataTypeArrayList, String systemId) {
        AppCompatActivity activity = (getActivity() instanceof MainActivity) ? (MainActivity)getActivity() : (OpContainerActivity) getActivity();
        if (systemId != null) {
            Bundle bundle = new Bundle();
            bundle.putString("baof_system_id", systemId);
            new SyncUtil(activity).doQuickUpload(syncDataTypeArrayList, bundle);
        } else {
            new SyncUtil(activity).doQuickUpload(syncDataTypeArrayList, null);
        }
    }
}
