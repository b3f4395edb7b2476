/*
 * Collects the details of one deduction (type, invoice, document name and number, amount, date)
 * and returns them to the launching screen as an ObjectOfDeduction result. The launch intent
 * supplies the receivables list for the invoice picker and, when editing, a "pos" index and the
 * existing deduction, which pre-fill the form. The amount, date and invoice fields are filled by a
 * calculator dialog, a date picker and an invoice popup, each of which reports back through this
 * activity's listener callbacks. Saving checks that every text field is filled, then returns the
 * deduction together with the unchanged "pos". The chosen invoice object is kept in saved instance
 * state so it survives recreation.
 */
package com.renbedor.android.account_receivables;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.DatePickerFragment;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.StringUtils;
import com.renbedor.android.widgets.CalculatorView;
import com.google.android.material.snackbar.Snackbar;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DeductionAddActivity extends AppCompatActivity implements View.OnClickListener, DatePickerFragment.OnDatePickedListener, PopupInvoiceNumber.OnItemSelected, CalculatorView.CalculatorResultListener {

    private final String TAG = getClass().getSimpleName();

    private ImageView mMenuOption;
    private EditText mDocValue, mDocDate, mDocNumber, mDocName, mInvoiceNumber;
    private Spinner mDocType;

    private ArrayList<ARObject> mListAccountReceivable;
    private ARObject selectedInvoiceNumber;

    private int mUpdatePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be applied before setContentView so the inflated layout uses it. A stored
        // value that is not a String throws ClassCastException, and the default theme is used
        // instead.
        SharedPreferences preferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResId(preferences.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_ar_add_deduction);
        initToolbar();
        // init must run before initData because initData writes into the views that init looks up.
        init();
        initData();
        // This runs after initData, so an invoice saved before recreation replaces the one read
        // from the edit intent.
        if (savedInstanceState != null) {
            selectedInvoiceNumber = savedInstanceState.getParcelable("key_selected_invoice");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("key_selected_invoice", selectedInvoiceNumber);
    }

    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.main_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add Deduction");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_var_add_check_or_deduction, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Hides the soft keyboard for whichever view has focus before any menu action is handled.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.item_save:
                if (checkIfDataIsComplete()) {
                    // Only the fields shown on screen plus the chosen invoice object are copied;
                    // the deduction type is the spinner's displayed text.
                    ObjectOfDeduction objectOfDeduction = new ObjectOfDeduction();
                    objectOfDeduction.deductionType = mDocType.getSelectedItem().toString();
                    objectOfDeduction.invoiceNumber = mInvoiceNumber.getText().toString();
                    objectOfDeduction.documentName = mDocName.getText().toString();
                    objectOfDeduction.documentNumber = mDocNumber.getText().toString();
                    objectOfDeduction.mAmount = new BigDecimal(mDocValue.getText().toString());
                    objectOfDeduction.documentDate = mDocDate.getText().toString();
                    objectOfDeduction.accountReceivableObject = selectedInvoiceNumber;
                    Intent intent = new Intent();
                    intent.putExtra("key_deduction", objectOfDeduction);
                    // "pos" is sent back as it came in: -1 for a new deduction, otherwise the
                    // index of the one being edited.
                    intent.putExtra("pos", mUpdatePosition);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {
        mMenuOption = findViewById(R.id.menu_option);
        mMenuOption.setOnClickListener(this);
        mDocValue = findViewById(R.id.text_value_applied);
        mDocValue.setOnClickListener(this);
        mDocDate = (EditText) findViewById(R.id.text_document_date);
        mDocDate.setOnClickListener(this);
        mDocNumber = (EditText) findViewById(R.id.text_document_number);
        mDocType = findViewById(R.id.spinner_deduction_type);
        mDocName = (EditText) findViewById(R.id.text_document_name);
        mInvoiceNumber = (EditText) findViewById(R.id.text_invoice_number);

    }

    private void initData() {
        mListAccountReceivable = getIntent().getParcelableArrayListExtra("key_account_receivable");
        // A missing "pos" extra gives -1, which means add mode and leaves every field empty.
        mUpdatePosition = getIntent().getIntExtra("pos", -1);
        if (mUpdatePosition > -1) {

            // Editing an existing deduction: fill the fields from it
            ObjectOfDeduction objectOfDeduction = getIntent().getParcelableExtra("key_deduction");
            mDocName.setText(objectOfDeduction.documentName);
            mDocNumber.setText(objectOfDeduction.documentNumber);
            // The stored BigDecimal is shown through a double using the shared two-decimal
            // formatter, the same one used for calculator results.
            mDocValue.setText(StringUtils.twoDecimalFormatter(objectOfDeduction.mAmount.doubleValue()));
            mDocDate.setText(objectOfDeduction.documentDate);

            selectedInvoiceNumber = objectOfDeduction.accountReceivableObject;
            mInvoiceNumber.setText(selectedInvoiceNumber.invoiceNumber);
            // The saved type text is matched back to a spinner row; see getIndexSpinner.
            mDocType.setSelection(getIndexSpinner(objectOfDeduction.deductionType, mDocType));
        }
    }

    /**
     * Linear, case-insensitive search over the spinner's items by their toString text, so a saved
     * "rebate" selects a row shown as "Rebate". When nothing matches it returns 0, which selects
     * the first row.
     */
    private int getIndexSpinner(String myString, Spinner mSpinner)
    {
        for (int i = 0; i < mSpinner.getCount(); i++) {
            if (mSpinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_value_applied:
                CalculatorView calculatorView = new CalculatorView();
                calculatorView.setCalculatorResultListener(this);
                // The calculator is given a starting value only when the field has text, because
                // Double.parseDouble("") throws NumberFormatException.
                if (!mDocValue.getText().toString().equalsIgnoreCase("")) {
                    calculatorView.setValue(Double.parseDouble(mDocValue.getText().toString()));
                }
                calculatorView.show(getSupportFragmentManager(), TAG);
                break;
            case R.id.text_document_date:
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.setOnDatePickerListener(this);
                // This picker is shown through the framework fragment manager, while the
                // calculator and invoice popup use the support manager.
                datePickerFragment.show(getFragmentManager(), TAG);
                break;
            case R.id.menu_option:
                PopupInvoiceNumber popupInvoiceNumber = new PopupInvoiceNumber();
                // The popup lists the receivables passed in by the launch intent and reports the
                // pick through onItemSelected.
                popupInvoiceNumber = PopupInvoiceNumber.make(mListAccountReceivable);
                popupInvoiceNumber.setOnItemSelectedListener(this);
                popupInvoiceNumber.show(getSupportFragmentManager(), TAG);
                break;
        }
    }

    // This method will be called when a date is selected on Calendar
    @Override
    public void onDatePicked(String date) {
        Date date_obj = null;
        // The date is parsed and re-formatted with the same pattern, which pads the parts; a month
        // given as 1 comes out as 01.
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date_obj = parser.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String newDate = myFormat.format(date_obj);
        mDocDate.setText(newDate.toString());
    }

    // This method will be called when an Item from the Popup is selected
    @Override
    public void onItemSelected(ARObject object) {
        // The field shows only the invoice number, while the whole object is kept so it can be
        // attached to the saved deduction.
        mInvoiceNumber.setText(object.invoiceNumber);
        selectedInvoiceNumber = object;
    }

    @Override
    public void onCalculatorResult(BigDecimal result) {
        // A null result clears the amount. A zero or negative result only shows a message and
        // leaves the previous amount in place. Any other result is written with two decimals.
        if (result == null) {
            mDocValue.setText("");
        } else if (result.doubleValue() <= 0) {
            Snackbar.make(mDocValue, "Invalid input, must be greater than 0", Snackbar.LENGTH_SHORT).show();
        } else {
            mDocValue.setText(StringUtils.twoDecimalFormatter(result.doubleValue()));
        }
    }

    private boolean checkIfDataIsComplete() {
        boolean completeData = false;
        // All five text fields must be non-empty. The spinner is not checked here. When a field is
        // empty, a notification dialog is shown and false is returned, so nothing is saved.
        if (!mDocName.getText().toString().equals("") && !mDocNumber.getText().toString().equals("") && !mDocValue.getText().toString().equals("") && !mDocDate.getText().toString().equals("") && !mInvoiceNumber.getText().toString().equals("")) {
            completeData = true;
        } else {
            DialogOfNotification dialog = new DialogOfNotification();
            dialog.setMessage("Please complete the deduction details");
            dialog.setPositiveButton("Ok", null);
            dialog.show(getSupportFragmentManager(), TAG);
        }
        return completeData;
    }
}
