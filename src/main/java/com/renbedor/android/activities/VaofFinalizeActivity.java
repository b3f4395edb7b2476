/*
 * Drives the screen that finalizes a van-account order before it is saved, printed or emailed.
 * onCreate unpacks the transaction and visit from the intent bundle, then fills and locks the PO,
 * sales invoice, customer, count sheet and address fields from shared preferences, general
 * settings, the database and the visit. It also lists an order breakdown, built from stored order
 * lines or the in-memory items, with the transaction-level discount spread over the rows. The
 * back, print, email and save buttons all go to one FinalizingOnClickListener that is handed this
 * activity, so the public fields and hasEmptyFields form the state the two share. Order matters in
 * onCreate: initFieldsSettings must run before the PO automation, the order breakdown and
 * hasEmptyFields, because they all read mFieldsSettings.
 */
package com.renbedor.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.activities.repository.VaofFinalizeRepository;
import com.renbedor.android.baof.BookingConstants;
import com.renbedor.android.baof.MixedDiscountSingleton;
import com.renbedor.android.baof.model.OrderBreakdownItem;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.FinalizingSettingsUtil;
import com.renbedor.android.vaof.FinalizingOnClickListener;
import com.renbedor.android.vaof.VanAccountTransaction;
import com.renbedor.android.vaof.VaofProduct;
import com.renbedor.android.vaof.VaofProductUnitOfMeasure;
import com.renbedor.android.widgets.AudienceSelection.AudienceSelectionActivity;
import com.renbedor.android.widgets.SignatureWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VaofFinalizeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Passed to setResult when the user confirms leaving after the order was saved.
     */
    public static final int          RESULT_SAVED        = 1;
    /**
     * Key of the bundle extra that onCreate reads, with the two keys below inside it; onCreate has
     * no null checks, so a caller must supply the bundle, the transaction and the visit.
     */
    public static final String       EXTRA_DATA          = "vaof_data";
    public static final String       DATA_TRANSACTION_OBJECT = "transaction_object";
    public static final String       DATA_VISIT_OBJECT = "visit_object";

    /**
     * Read from the intent extra "vaof_credit_limit_status", defaulting to 1; a value of 0 makes
     * checkCreditLimit show the credit-limit warning.
     */
    public int                       mCreditStatus       = 1;
    /**
     * Set to 1 only when the general setting "accounts_credit_limit_settings" is on; otherwise it
     * stays 0.
     */
    public int                       mCreditLimitEnable  = 0;

    /**
     * Request code for the audience picker; onActivityResult matches on it to fill the customer
     * name and contact.
     */
    private final int                REQUEST_CODE        = 2;

    public VanAccountTransaction     mTransactionObject;
    public Visit                     mVisit;
    /**
     * When true, back navigation asks for confirmation and then returns RESULT_SAVED; when false
     * it just finishes.
     */
    public boolean                   mDataSaved;

    public ViewGroup           mPoAndSiNumberLayout;
    public TextView                  mTxtPoNumber;
    public TextView                  mTxtSiNumber;
    public TextView                  mTxtCustomerName;
    public TextView                  mTxtContactDetail;
    public EditText                  mTxtCountSheetNumber;
    public TextView                  mTxtAutoInvoice;
    public ImageView                 mSelectAudience;
    public TextView                  mTxtEditReason;
    public EditText                  mTxtAddress;
    public SignatureWidget           signatureWidget;

    public Button                    mSaveButton;

    /**
     * One instance handles the back, print, email and save buttons, and it holds a reference to
     * this activity.
     */
    private FinalizingOnClickListener mFinalizingOnClickListener;

    /**
     * Null until initFieldsSettings runs; it decides both which fields are shown and which ones
     * hasEmptyFields treats as required.
     */
    public FinalizingSettingsUtil.Vaof mFieldsSettings;

    private View               mOrderBreakdownSection;
    private LinearLayout       mOrderBreakdownList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This preference file holds the theme, the daily count sheet number and its date, the
        // user id and the automation flags read below.
        SharedPreferences   sharedPref = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Set theme
        try {
            // The theme has to be set before super.onCreate and setContentView so that the
            // inflated views use it. A stored value that is not a string throws ClassCastException
            // and falls back to the default theme.
            setTheme(AppThemeUtils.getThemeResId(sharedPref.getString("app_theme", "default")));
        } catch (ClassCastException ignored) {
            // Stored theme value has a different type, so use the default theme
            setTheme(AppThemeUtils.getThemeResId("default"));
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vaof_finalize);
        Toolbar mToolbar = findViewById(R.id.main_toolbar);
        mToolbar.setTitle("Finalize Order");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(mToolbar);
        // Routed through onBackPressed so the toolbar arrow gets the same saved-data check as the
        // system back key.
        mToolbar.setNavigationOnClickListener(v -> VaofFinalizeActivity.this.onBackPressed());

        Bundle mData = this.getIntent().getBundleExtra(EXTRA_DATA);
        mTransactionObject = mData.getParcelable(DATA_TRANSACTION_OBJECT);
        mVisit = mData.getParcelable(DATA_VISIT_OBJECT);
        // The applied mixed discounts are copied onto the transaction before the singleton's
        // discounts are reset to null, so this order must be kept.
        mTransactionObject.appliedMixedDiscounts = MixedDiscountSingleton.Companion.getInstance().getAppliedMixedDiscount();
        MixedDiscountSingleton.Companion.getInstance().setDiscounts(null);

        mCreditStatus = this.getIntent().getIntExtra("vaof_credit_limit_status", 1);

        final Button mButtonBack        = findViewById(R.id.btn_back);
        final Button mButtonPrint       = findViewById(R.id.btn_print);
        final Button mButtonEmail       = findViewById(R.id.btn_email);
        mSaveButton                     = findViewById(R.id.btn_save);
        mPoAndSiNumberLayout            = findViewById(R.id.layout_po_and_si_number);
        mTxtPoNumber                    = findViewById(R.id.input_po_number);
        mTxtSiNumber                    = findViewById(R.id.input_si_number);
        mTxtCustomerName                = findViewById(R.id.input_customer_name);
        mTxtContactDetail               = findViewById(R.id.input_contact_detail);
        mTxtCountSheetNumber            = findViewById(R.id.input_count_sheet_number);
        mTxtAutoInvoice                 = findViewById(R.id.text_auto_invoice_number);
        mTxtEditReason                  = findViewById(R.id.input_edit_reason);
        mSelectAudience                 = findViewById(R.id.menu_select_audience);
        // onClick only reacts to the audience menu id, which opens the audience picker.
        mSelectAudience.setOnClickListener(this::onClick);
        signatureWidget                 = findViewById(R.id.signature_widget);
        mOrderBreakdownSection          = findViewById(R.id.order_breakdown_section);
        mOrderBreakdownList             = findViewById(R.id.order_breakdown_list);
        mTxtAddress                     = findViewById(R.id.input_address);

        mFinalizingOnClickListener = new FinalizingOnClickListener(this);
        mButtonBack.setOnClickListener(mFinalizingOnClickListener);
        mButtonPrint.setOnClickListener(mFinalizingOnClickListener);
        mButtonEmail.setVisibility(View.VISIBLE);
        mButtonEmail.setOnClickListener(mFinalizingOnClickListener);
        mSaveButton.setOnClickListener(mFinalizingOnClickListener);
        // Runs before the editing block below, so when an order is being edited the stored SI
        // number overwrites any automatic value (the field may already be disabled by the
        // automation).
        salesInvoiceAutomation(sharedPref);

        // The print button is hidden only when "vaof_print_preview" is explicitly off, because the
        // default is true.
        if (!GeneralSettingsTable.getSettings(this, "vaof_print_preview", true)) {
            mButtonPrint.setVisibility(View.GONE);
        }

        // For trade-inventory-only orders the PO/SI layout is hidden, and hasEmptyFields also
        // skips both of those checks.
        if (mTransactionObject.isTradeInventoryOnly) {
            mPoAndSiNumberLayout.setVisibility(View.GONE);
        } else {
            mPoAndSiNumberLayout.setVisibility(View.VISIBLE);
        }

        // The audience's name and contact are filled in first; the editing block and
        // initBranchData, which both run later, can overwrite the customer name.
        if (mVisit.isEngagement()) {
            mTxtCustomerName.setText(mVisit.getAudienceFirstName() + " " + mVisit.getAudienceLastName());
            mTxtContactDetail.setText(mVisit.getAudienceContactNumber());
        }

        // Editing shows the auto invoice and edit-reason fields, restores the saved PO, SI,
        // customer name and count sheet values, and disables those four inputs so they can't be
        // changed. The contact detail is not restored here.
        if (mTransactionObject.isEditing) {
            mTxtAutoInvoice.setVisibility(View.VISIBLE);
            mTxtEditReason.setVisibility(View.VISIBLE);
            mTxtAutoInvoice.setText(mTransactionObject.autoGeneratedInvoice);
            mTxtPoNumber.setText(mTransactionObject.poNumber);
            mTxtSiNumber.setText(mTransactionObject.siNumber);
            mTxtCustomerName.setText(mTransactionObject.customerName);
            mTxtCountSheetNumber.setText(mTransactionObject.countSheetNumber);
            mTxtPoNumber.setEnabled(false);
            mTxtSiNumber.setEnabled(false);
            mTxtCustomerName.setEnabled(false);
            mTxtCountSheetNumber.setEnabled(false);

        }

        // A new order reuses the count sheet number stored for today, so the number carries over
        // across orders made on the same day.
        String dateToday = DateTimeUtils.getDate();
        if (!mTransactionObject.isEditing && sharedPref.getString("date today", "").equals(dateToday)) {
            String countSheetNum = sharedPref.getString("count sheet number", "");
            mTxtCountSheetNumber.setText(countSheetNum);
        }

        // When a count sheet number is stored for today, the field is locked, also while editing.
        // A tap opens countSheetDialog to unlock it. Pressing Enter locks it again and hides the
        // keyboard, and returning false lets the key event continue to normal handling.
        if (sharedPref.getString("count sheet number", null) != null) {
            if (sharedPref.getString("date today", null).equals(DateTimeUtils.getDate())) {
                mTxtCountSheetNumber.setFocusableInTouchMode(false);
                mTxtCountSheetNumber.setFocusable(false);
                mTxtCountSheetNumber.clearFocus();
                mTxtCountSheetNumber.setLongClickable(false);
                mTxtCountSheetNumber.setOnClickListener(v -> countSheetDialog());
                mTxtCountSheetNumber.setOnKeyListener((v, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        mTxtCountSheetNumber.setFocusableInTouchMode(false);
                        mTxtCountSheetNumber.setFocusable(false);
                        mTxtCountSheetNumber.clearFocus();
                        mTxtCountSheetNumber.setLongClickable(false);
                        hideKeyboard(v);
                    }
                    return false;
                });
            }
        }

        if (GeneralSettingsTable.getSettings(this, "accounts_credit_limit_settings", false)) {
            mCreditLimitEnable = 1;
        }
        // Must come before the three calls after it, since all of them read mFieldsSettings.
        this.initFieldsSettings();
        initPoNumberAutomation(sharedPref);
        initBranchData();
        refreshOrderBreakdown();
        // Called last, so the credit-limit warning appears over the finished form.
        checkCreditLimit();
    }

    /**
     * Fills and disables the PO field only when the preference flag is 1, the PO field is visible
     * and the order is not being edited, so an edited order keeps its saved PO number.
     */
    private void initPoNumberAutomation(SharedPreferences sharedPref) {
        if (sharedPref.getInt("vaof_purchase_order_number_automation", 0) == 1) {
            if (mFieldsSettings.poNumber.isVisible && !mTransactionObject.isEditing) {
                mTxtPoNumber.setText(vaofPoNum(sharedPref));
                mTxtPoNumber.setEnabled(false);
            }
        }
    }
    
    /**
     * Builds the PO number from R.string.po_number_format using the user id (0 when absent), the
     * current date with every '-' removed, and the repository's transaction count padded to at
     * least three digits, for example 7 becomes "007" and 1234 stays "1234".
     */
    public String vaofPoNum(SharedPreferences sharedPref) {
        RenbedorDatabase database = RenbedorDatabase.getInstance(this);
        SQLiteDatabase db = database.getWritableDatabase();

        int en_id = sharedPref.getInt("user_id", 0);
        String system_date = DateTimeUtils.getDate();

        VaofFinalizeRepository repository = new VaofFinalizeRepository(db);

        int transactionCount = repository.getTotalTransaction();

        return getString(R.string.po_number_format, String.valueOf(en_id), system_date.replace("-", ""), String.format(Locale.getDefault(),"%03d", transactionCount));
    }

    /**
     * Each field is shown or hidden from its setting; the customer name hides its whole container
     * rather than just the input. The breakdown section shown here can still be hidden by
     * refreshOrderBreakdown when there are no rows.
     */
    private void initFieldsSettings() {
        mFieldsSettings = FinalizingSettingsUtil.getVaofSettings(this);

        this.mTxtPoNumber.setVisibility(mFieldsSettings.poNumber.isVisible ? View.VISIBLE : View.GONE);
        this.mTxtSiNumber.setVisibility(mFieldsSettings.salesInvoiceNumber.isVisible ? View.VISIBLE : View.GONE);
        findViewById(R.id.customer_name_container).setVisibility(mFieldsSettings.customerName.isVisible ? View.VISIBLE : View.GONE);
        this.mTxtContactDetail.setVisibility(mFieldsSettings.contactDetail.isVisible ? View.VISIBLE : View.GONE);
        this.mTxtCountSheetNumber.setVisibility(mFieldsSettings.countSheetNumber.isVisible ? View.VISIBLE : View.GONE);
        this.signatureWidget.setVisibility(mFieldsSettings.signature.isVisible ? View.VISIBLE : View.GONE);
        this.mTxtAddress.setVisibility(mFieldsSettings.address.isVisible ? View.VISIBLE : View.GONE);
        mOrderBreakdownSection.setVisibility(mFieldsSettings.orderBreakdown.isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing when the breakdown setting is off or the views are missing, and hides the
     * section when there are no items. Otherwise it clears the list before adding rows, so calling
     * it again rebuilds the rows instead of adding duplicates.
     */
    private void refreshOrderBreakdown() {
        if (!mFieldsSettings.orderBreakdown.isVisible) {
            return;
        }

        if (mOrderBreakdownSection == null || mOrderBreakdownList == null) {
            return;
        }

        List<OrderBreakdownItem> items = fetchOrderBreakdownItems();
        if (items.isEmpty()) {
            mOrderBreakdownSection.setVisibility(View.GONE);
            return;
        }

        mOrderBreakdownSection.setVisibility(View.VISIBLE);
        mOrderBreakdownList.removeAllViews();

        for (OrderBreakdownItem item : items) {
            View rowView = getLayoutInflater().inflate(R.layout.item_baof_order_breakdown, mOrderBreakdownList, false);
            TextView productNameTxt = rowView.findViewById(R.id.product_name);
            TextView quantityTxt = rowView.findViewById(R.id.quantity);
            TextView totalPriceTxt = rowView.findViewById(R.id.total_price);

            productNameTxt.setText(item.productName);
            // The quantity uses the two-decimal comma formatter followed by the unit, and the
            // total uses the fixed two-decimal formatter with a "PHP " prefix, so the total is the
            // discounted amount from fetchOrderBreakdownItems.
            quantityTxt.setText(String.format(Locale.getDefault(), "%s %s",
                    BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(item.quantity),
                    item.uom));
            totalPriceTxt.setText(String.format(Locale.getDefault(), "PHP %s",
                    BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(item.totalWithTax)));

            mOrderBreakdownList.addView(rowView);
        }
    }

    /**
     * Builds the rows from saved lines in van_account_transaction_items when the transaction has
     * an id. The in-memory transactionItems are used only if that query returns nothing. Each row
     * also records a gross total in a parallel list, and applyProportionalTransactionDiscount uses
     * those totals as weights.
     */
    private List<OrderBreakdownItem> fetchOrderBreakdownItems() {
        List<OrderBreakdownItem> result = new ArrayList<>();
        if (mTransactionObject == null) {
            return result;
        }

        List<Double> itemGrossTotals = new ArrayList<>();
        double totalLineDiscounts = 0d;

        if (mTransactionObject.transactionId != null && !mTransactionObject.transactionId.isEmpty()) {
            RenbedorDatabase database = RenbedorDatabase.getInstance(this);
            SQLiteDatabase db = database.getReadableDatabase();

            StringBuilder query = new StringBuilder();
            // The LEFT JOIN with COALESCE keeps lines whose product is not in the products table,
            // showing their item code as the name.
            query.append("SELECT COALESCE(p.name, v.product_item_code) AS name, ");
            query.append("v.product_item_code, v.uom, v.quantity, v.price_with_tax, v.discount_with_tax ");
            query.append("FROM van_account_transaction_items v ");
            query.append("LEFT JOIN products p ON p.item_code = v.product_item_code ");
            query.append("WHERE v.transaction_id = ? ");

            List<String> queryArgs = new ArrayList<>();
            queryArgs.add(mTransactionObject.transactionId);

            // When an auto invoice number is set, only that invoice's lines are counted. ORDER BY
            // rowid keeps the rows in insertion order, and the discount allocation depends on that
            // order because the last row gets the remainder.
            if (mTransactionObject.autoGeneratedInvoice != null && !mTransactionObject.autoGeneratedInvoice.isEmpty()) {
                query.append("AND v.auto_invoice_number = ? ");
                queryArgs.add(mTransactionObject.autoGeneratedInvoice);
            }

            query.append("ORDER BY v.rowid");

            try (Cursor cursor = db.rawQuery(query.toString(), queryArgs.toArray(new String[0]))) {
                while (cursor.moveToNext()) {
                    String productName = cursor.getString(0);
                    String itemCode = cursor.getString(1);
                    String uom = cursor.getString(2);
                    double quantity = cursor.getDouble(3);
                    double priceWithTax = cursor.getDouble(4);
                    // A null line discount counts as 0.
                    double lineDiscount = cursor.isNull(5) ? 0d : cursor.getDouble(5);

                    // For example, quantity 2 at 50.00 with a 10.00 line discount gives gross
                    // 100.00 and net 90.00. The net is floored at 0, while the gross is kept
                    // unchanged for the proportional weights.
                    double gross = quantity * priceWithTax;
                    double net = gross - lineDiscount;
                    if (net < 0d) {
                        net = 0d;
                    }

                    itemGrossTotals.add(gross);
                    totalLineDiscounts += lineDiscount;

                    result.add(new OrderBreakdownItem(productName, itemCode, uom, quantity, net));
                }
            }
        }

        // In the fallback the name is the short name, then the full name, then the item code. Each
        // unit of measure with a positive order count becomes one row priced without any line
        // discount, so totalLineDiscounts stays 0.
        if (result.isEmpty() && mTransactionObject.transactionItems != null && !mTransactionObject.transactionItems.isEmpty()) {
            for (VaofProduct product : mTransactionObject.transactionItems.values()) {
                String productName = product.shortName != null && !product.shortName.isEmpty()
                        ? product.shortName
                        : (product.name != null && !product.name.isEmpty() ? product.name : product.itemCode);
                for (VaofProductUnitOfMeasure uom : product.uoms) {
                    double quantity = uom.numberOfOrder.doubleValue();
                    if (quantity <= 0d) {
                        continue;
                    }

                    double total = uom.getPriceWithTax().doubleValue() * quantity;
                    itemGrossTotals.add(total);
                    result.add(new OrderBreakdownItem(productName, product.itemCode, uom.unitOfMeasure, quantity, total));
                }
            }
        }

        // The line discounts already taken off saved rows are subtracted from the transaction
        // discount, and only the rest is spread. For example, a discountValue of 30 with line
        // discounts of 10 leaves 20, and a result of 0 or less changes nothing.
        double transactionDiscount = 0d;
        if (mTransactionObject != null && mTransactionObject.discountValue != null) {
            transactionDiscount = mTransactionObject.discountValue.doubleValue();
        }
        // Persisted order lines already include their own line-level discounts.
        transactionDiscount -= totalLineDiscounts;

        applyProportionalTransactionDiscount(result, itemGrossTotals, transactionDiscount);
        return result;
    }

    /**
     * Returns without change when there are no items, when the list sizes differ, when the
     * discount is not positive or when the gross total is not positive. The discount is capped at
     * the gross total. Every row except the last gets its gross share rounded to cents, capped by
     * what is left, and the last row takes the remainder, so the shares add up exactly to the
     * capped discount.
     */
    private void applyProportionalTransactionDiscount(List<OrderBreakdownItem> items, List<Double> itemGrossTotals, double transactionDiscount) {
        if (items.isEmpty() || itemGrossTotals.size() != items.size() || transactionDiscount <= 0d) {
            return;
        }

        double totalGross = 0d;
        for (Double gross : itemGrossTotals) {
            totalGross += gross.doubleValue();
        }
        if (totalGross <= 0d) {
            return;
        }

        double discountToApply = transactionDiscount > totalGross ? totalGross : transactionDiscount;
        double remainingDiscount = discountToApply;
        int lastIndex = items.size() - 1;

        for (int i = 0; i < items.size(); i++) {
            double allocated;
            // For example, with gross values 100 and 200 and a discount of 10, the first row gets
            // round(100/300*10) = 3.33 and the last row gets the remaining 6.67.
            if (i == lastIndex) {
                allocated = remainingDiscount;
            } else {
                double gross = itemGrossTotals.get(i).doubleValue();
                allocated = roundCurrency((gross / totalGross) * discountToApply);
                if (allocated > remainingDiscount) {
                    allocated = remainingDiscount;
                }
                remainingDiscount -= allocated;
            }

            OrderBreakdownItem item = items.get(i);
            // The share is weighted by gross value but taken off the net total, and the result is
            // floored at 0.
            item.totalWithTax = item.totalWithTax - allocated;
            if (item.totalWithTax < 0d) {
                item.totalWithTax = 0d;
            }
        }
    }

    /**
     * Rounds to two decimals with Math.round, for example 3.3333 becomes 3.33.
     */
    private static double roundCurrency(double value) {
        return Math.round(value * 100d) / 100d;
    }

    /**
     * Runs after the engagement and editing prefills, so the "branch_name" setting replaces the
     * customer name even on edited orders. The address is always refilled from the branch record.
     */
    private void initBranchData() {
        if (FinalizingSettingsUtil.defaultCustomerName(this).equals("branch_name")) {
            this.mTxtCustomerName.setText(mVisit.getBranchName());
        }

        this.mTxtAddress.setText(this.getAddress(mVisit.getBranchCode()));
    }
    
    /**
     * An OK from the audience picker fills the name and contact, and any other result shows the
     * no-audience toast. Request code 0 shows the payment-saved toast unless it was cancelled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                mTxtCustomerName.setText(data.getStringExtra("full_name"));
                mTxtContactDetail.setText(data.getStringExtra("contact"));
            } else {
                Toast.makeText(this, "No audience for selected branch.", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 0) {
            if (resultCode != RESULT_CANCELED) {
                Toast.makeText(this, getString(R.string.vaof_msg_payment_saved), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!mDataSaved) {
            finish();
        } else {
            showClearWarningDialog();
        }
    }

    /**
     * Only "yes" sets RESULT_SAVED and finishes; "no" just closes the dialog and leaves the form
     * open.
     */
    void showClearWarningDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setMessage("Exiting will clear the form. Proceed?")
                .setPositiveButton(getText(R.string.dialog_yes), (dialog, id) -> {
                    setResult(RESULT_SAVED);
                    finish();
                })
                .setNegativeButton(getText(R.string.dialog_no), null)
                .create()
                .show();
    }

    /**
     * The dialog can't be dismissed by tapping outside it. OK switches the field to numeric input,
     * makes it focusable, focuses it and forces the keyboard open; Cancel only hides the keyboard
     * and leaves the field locked.
     */
    void countSheetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You are about to change the input on this field.")
                .setCancelable(false)
                .setPositiveButton("Ok", (dialog, id) -> {
                    mTxtCountSheetNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                    mTxtCountSheetNumber.setFocusable(true);
                    mTxtCountSheetNumber.setFocusableInTouchMode(true);
                    mTxtCountSheetNumber.requestFocus();
                    showKeyboard();
                })
                .setNegativeButton("Cancel", (dialog, id) -> hideKeyboard(mTxtCountSheetNumber))
                .create()
                .show();
        builder.setCancelable(false);
    }

    /**
     * Uses the given view's window token, so the view must be attached to hide the keyboard.
     */
    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void showKeyboard() {
        InputMethodManager inputMethodManager= (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // SHOW_FORCED keeps the keyboard open after it has been toggled from the dialog
            // callback.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Returns the display names of required fields that are empty; an empty list means every
     * requirement is met. Only isRequired is checked, not whether the field is visible, so a
     * required field hidden by settings is still reported. The signature counts as empty when the
     * widget returns no bitmap.
     */
    public List<String> hasEmptyFields() {
        List<String> emptyFields = new ArrayList<>();

        if (this.mFieldsSettings.poNumber.isRequired && mTxtPoNumber.length() <= 0 && !mTransactionObject.isTradeInventoryOnly)
            emptyFields.add(mFieldsSettings.poNumber.fieldName);

        if (this.mFieldsSettings.salesInvoiceNumber.isRequired && mTxtSiNumber.length() <= 0 && !mTransactionObject.isTradeInventoryOnly)
            emptyFields.add(mFieldsSettings.salesInvoiceNumber.fieldName);

        if (this.mFieldsSettings.customerName.isRequired && mTxtCustomerName.length() <= 0 )
            emptyFields.add(mFieldsSettings.customerName.fieldName);

        if (this.mFieldsSettings.contactDetail.isRequired && mTxtContactDetail.length() <= 0)
            emptyFields.add(mFieldsSettings.contactDetail.fieldName);

        if (this.mFieldsSettings.countSheetNumber.isRequired && mTxtCountSheetNumber.length() <= 0)
            emptyFields.add(mFieldsSettings.countSheetNumber.fieldName);

        if (this.mFieldsSettings.signature.isRequired && signatureWidget.getSignatureBitmap() == null)
            emptyFields.add(mFieldsSettings.signature.fieldName);

        if (this.mFieldsSettings.address.isRequired && mTxtAddress.length() <= 0)
            emptyFields.add(mFieldsSettings.address.fieldName);

        return emptyFields;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menu_select_audience) {
            Intent intent = new Intent(this, AudienceSelectionActivity.class);
            intent.putExtra("branch_code", mVisit.getBranchCode());
            intent.putExtra("branch_id", String.valueOf(mVisit.getBranchId()));
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * For "sales_invoice_automation_v2", 0 and any value other than 1 or 2 do nothing. 1 builds
     * the warehouse name, today's date without dashes and today's next count, for example
     * "WH1-<date digits>-005". 2 uses the number series only when some series row has an override.
     * Both automatic cases disable the SI field.
     */
    private void salesInvoiceAutomation(SharedPreferences sharedPref) {
        int mAutomationPref = sharedPref.getInt("sales_invoice_automation_v2", 0);
        switch (mAutomationPref) {
            case 0:
                break;
            case 1:
                String salesInvoiceFormat = sharedPref.getString("warehouse_name", "")
                        + "-" + DateTimeUtils.getDate().replace("-","")
                        + "-" + vanAccountTransactionChronologicalCount();
                mTxtSiNumber.setText(salesInvoiceFormat);
                mTxtSiNumber.setEnabled(false);
                break;
            case 2:
                RenbedorDatabase database = RenbedorDatabase.getInstance(this);
                SQLiteDatabase db = database.getWritableDatabase();

                Boolean saleInvoiceSeriesEnable = saleInvoiceSeriesEnable(db);
                if (saleInvoiceSeriesEnable) {
                    mTxtSiNumber.setText(vanAccountTransactionCount());
                    mTxtSiNumber.setEnabled(false);
                }
                break;
        }
    }

    /**
     * True when at least one series row has an override greater than 0.
     */
    private Boolean saleInvoiceSeriesEnable(SQLiteDatabase db) {
        String query = "SELECT override FROM sales_invoice_number_series WHERE override > 0";
        Cursor cursor = db.rawQuery(query, null);
        Boolean isEnable = cursor.getCount() > 0;
        cursor.close();

        return isEnable;
    }

    /**
     * Counts today's transactions by local date and adds one, padded to at least three digits, so
     * 4 earlier transactions give "005". COUNT(*) always returns a row, so the lowest result is
     * "001".
     */
    private String vanAccountTransactionChronologicalCount() {
        RenbedorDatabase database = RenbedorDatabase.getInstance(this);
        SQLiteDatabase db = database.getWritableDatabase();
        String query = "SELECT COUNT(*) as transaction_count FROM van_account_transactions WHERE strftime('%Y-%m-%d', transaction_date) = date('now', 'localtime')";
        Cursor cursor = db.rawQuery(query, null);

        int transactionCount = 0;

        if (cursor.moveToFirst()) {
            transactionCount = cursor.getInt(cursor.getColumnIndex("transaction_count"));
            transactionCount++;
        }

        cursor.close();

        return String.format(Locale.getDefault(),"%03d", transactionCount);
    }

    /**
     * Reads the first series row, uses its override (1, 2 or 3) to pick one from/to pair, and adds
     * the row's count to the start number. It expects that override and numeric from/to values;
     * otherwise start or end stays empty or null and Integer.parseInt throws
     * NumberFormatException.
     */
    private String vanAccountTransactionCount() {
        RenbedorDatabase database = RenbedorDatabase.getInstance(this);
        SQLiteDatabase db = database.getWritableDatabase();
        String query = "SELECT * FROM sales_invoice_number_series";
        Cursor cursor = db.rawQuery(query, null);

        int override                = 0;
        int count                   = 0;
        int transactionCount        = 0;
        int length                  = 0;
        String     initialPrefix    = "";
        String     start            = "";
        String     end              = "";

        boolean hasPrefix = false;
        boolean setFormat = false;

        if (cursor.moveToFirst()) {
            override = cursor.getInt(cursor.getColumnIndex("override"));
            switch (override) {
                case 1:
                    start = cursor.getString(cursor.getColumnIndex("first_series_number_from"));
                    end = cursor.getString(cursor.getColumnIndex("first_series_number_to"));
                    break;
                case 2:
                    start = cursor.getString(cursor.getColumnIndex("second_series_number_from"));
                    end = cursor.getString(cursor.getColumnIndex("second_series_number_to"));
                    break;
                case 3:
                    start = cursor.getString(cursor.getColumnIndex("third_series_number_from"));
                    end = cursor.getString(cursor.getColumnIndex("third_series_number_to"));
                    break;
            }

            count = cursor.getInt(cursor.getColumnIndex("count"));
            length = start.length();

            // When start begins with '0', setFormat is set and initialPrefix becomes start without
            // its first character. Otherwise initialPrefix is the whole of start. Either way it
            // parses to the same number as start.
            for (int i = 0; i < start.length(); i++) {
                int number = i + 1;
                if (!hasPrefix) {
                    if (start.substring(i, number).equals("0") && i == 0) {
                        setFormat = true;
                    } else {
                        initialPrefix = start.substring(i, length);
                        hasPrefix = true;
                    }
                }
            }
        }

        cursor.close();

        // Once the series is used up the end value is returned, so the number stops at end. For
        // example, start "00150", end "00200" and count 3 give 153, padded to start's length as
        // "00153". Start "1000" with count 3 gives "1003".
        transactionCount = Integer.parseInt(start) + count;
        if (transactionCount >= Integer.parseInt(end)) {
            return end;
        } else if (setFormat) {
            transactionCount = count + Integer.parseInt(initialPrefix);

            return String.format(Locale.getDefault(),"%0" + length + "d", transactionCount);
        } else {
            return String.valueOf(transactionCount);
        }
    }

    /**
     * The dialog only informs the user; its OK button leaves mCreditStatus at 0 and does not stop
     * the form from being used.
     */
    private void checkCreditLimit() {
        if (mCreditStatus == 0) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(R.string.renbedor_message);
            alertDialog.setMessage(R.string.message_credit_limit_exceed);
            alertDialog.setPositiveButton("OK", (dialog, which) -> {
                mCreditStatus = 0;
                dialog.dismiss();
            });
            alertDialog.create().show();
        }
    }

    /**
     * Joins the non-empty street, barangay and city with ", " in that order, so an empty street
     * with barangay "X" and city "Y" gives "X, Y". A branch code with no matching row gives "".
     */
    private String getAddress(String code) {
        RenbedorDatabase database = RenbedorDatabase.getInstance(this);
        SQLiteDatabase db = database.getReadableDatabase();
        String sql = "SELECT city, barangay, street_name FROM branches WHERE code = ?";
        try (Cursor cursor = db.rawQuery(sql, new String[]{code})) {
            if (cursor.moveToFirst()) {
                String city = cursor.getString(cursor.getColumnIndex("city"));
                String barangay = cursor.getString(cursor.getColumnIndex("barangay"));
                String street = cursor.getString(cursor.getColumnIndex("street_name"));
                StringBuilder addressBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(street)) {
                    addressBuilder.append(street);
                }
                if (!TextUtils.isEmpty(barangay)) {
                    if (addressBuilder.length() > 0) {
                        addressBuilder.append(", ");
                    }
                    addressBuilder.append(barangay);
                }
                if (!TextUtils.isEmpty(city)) {
                    if (addressBuilder.length() > 0) {
                        addressBuilder.append(", ");
                    }
                    addressBuilder.append(city);
                }
                return addressBuilder.toString();
            }
            return "";
        }
    }
}
