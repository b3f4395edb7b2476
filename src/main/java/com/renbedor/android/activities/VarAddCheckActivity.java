/*
 * Shows a form for one check's bank name, number, amount and date, and hands the finished check
 * back to the activity that started it. onCreate applies the saved theme and reads an optional
 * Check and edit index from the launching intent. When a Check was passed, it fills the fields
 * from it. It also wires the amount field to a calculator dialog and the date field to a date
 * picker. On save, onOptionsItemSelected requires text in every field and copies the fields into
 * the Check, creating one with a generated id when none was passed. It then finishes with a result
 * code that tells the caller whether the check is new or edited.
 */
package com.renbedor.android.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.var.Check;
import com.renbedor.android.widgets.CalculatorView;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Activity used as form for generating new Check object or editing existing check.
 */
public class VarAddCheckActivity extends AppCompatActivity {
    /**
     * Request code callers can use when starting this form; the two result codes below tell them
     * whether the returned check is new or replaces an existing entry.
     */
    public final static int REQUEST_ADD_CHECK = 0;
    public final static int RESULT_SAVED_NEW = 1;
    public final static int RESULT_EDITED = 2;

    // Field names of keys of intent extras used in this activity as messages.
    public final static String EXTRA_CHECK = "check";
    /**
     * Carries the position of the edited check from the caller to this form and back again; when
     * the extra is absent the index stays -1.
     */
    public final static String EXTRA_EDIT_INDEX = "edit_index";

    /**
     * Formats amounts with grouping and two decimals using US symbols, so 1234.5 shows as
     * "1,234.50"; every place that parses an amount strips the commas first, turning that text
     * back into "1234.50".
     */
    private final NumberFormat mNumberFormat = new DecimalFormat(",##0.00", DecimalFormatSymbols.getInstance(Locale.US));

    private EditText mTxtBankName;
    private EditText mTxtCheckNumber;
    private EditText mTxtCheckAmount;
    private EditText mTxtCheckDate;

    /**
     * Stays null unless the caller passed a check, and that null or non-null state alone decides
     * between adding and editing on save.
     */
    private Check mCheck;
    private int mEditedCheckIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set app theme based on preferences.
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // The theme has to be set before setContentView so the layout is inflated with it; if the
        // preference was stored with a non-String type, getString throws ClassCastException and
        // the default theme is used instead.
        try{
            setTheme(AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme", "default")));
        }catch (ClassCastException e){
            setTheme(AppThemeUtils.getThemeResId("default")); // restore to default value of preference in case of ClassCastException.
        }

        setContentView(R.layout.activity_var_add_check);

        // Retrieve intent
        mCheck = getIntent().getParcelableExtra(EXTRA_CHECK);
        // Both extras are optional: without a Check the form starts empty and mCheck stays null.
        mEditedCheckIndex = getIntent().getIntExtra(EXTRA_EDIT_INDEX, -1);

        Toolbar mainToolbar = findViewById(R.id.main_toolbar);
        mainToolbar.setTitle(R.string.var_add_edit_check);
        mainToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(mainToolbar);

        mainToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTxtBankName = findViewById(R.id.input_bank_name);
        mTxtCheckNumber = findViewById(R.id.input_check_number);
        mTxtCheckAmount = findViewById(R.id.input_check_amount);
        mTxtCheckDate = findViewById(R.id.input_check_date);

        // Initialize value if in edit mode.
        if(mCheck != null){
            // The amount is formatted the same way the calculator result is written, so an edited
            // check shows, for example, "1,234.50".
            mTxtBankName.setText(mCheck.bankOfCheck);
            mTxtCheckNumber.setText(mCheck.checkNumber);
            mTxtCheckAmount.setText(mNumberFormat.format(mCheck.amount));
            mTxtCheckDate.setText(mCheck.checkDate);
        }

        // Create result listener for calculator.
        final CalculatorView.CalculatorResultListener calculatorResultListener = new CalculatorView.CalculatorResultListener() {
            @Override
            public void onCalculatorResult(BigDecimal value) {
                // A null result counts as zero, and zero or a negative value leaves the field
                // empty, which then fails the required-field check on save.
                if(value == null) value = BigDecimal.ZERO;

                mTxtCheckAmount.setText(value.doubleValue() > 0 ? mNumberFormat.format(value) : "");
            }
        };
        // Set check amount EditText behaviour.
        mTxtCheckAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalculatorView calculatorView = new CalculatorView();
                calculatorView.setOutputMode(0);
                // Commas are removed so BigDecimal can parse the grouped text, and an empty field
                // starts the calculator at 0.
                String valueRawStr = mTxtCheckAmount.getText().toString().replace(",", "");
                BigDecimal value = new BigDecimal(valueRawStr.length() == 0 ? "0" : valueRawStr);
                calculatorView.setValue(value.doubleValue());
                calculatorView.setCalculatorResultListener(calculatorResultListener);
                calculatorView.show(getSupportFragmentManager(), "check amount calc");
            }
        });

        // Create listener used for setting date on checkdate edit text.
        final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picker's month is zero-based, as Calendar expects, so month 0 with day 5
                // renders as "January 05" followed by the year; the time fields keep the current
                // time and are not shown.
                DateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                mTxtCheckDate.setText(dateFormat.format(calendar.getTime()));
            }
        };

        mTxtCheckDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // The picker always opens on today's date, not on the date already in the field.
                DatePickerDialog datePickerDialog = new DatePickerDialog(v.getContext(), R.style.DatePicker, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_var_add_check_or_deduction, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // If save menu item is clicked, return Check object and remove this activity from stack.
        if (id == R.id.item_save) {
            // Only text length is checked here, so each field must be non-empty; an amount cleared
            // by a zero calculator result is rejected at this point.
            if(mTxtBankName.length() == 0 || mTxtCheckNumber.length() == 0 || mTxtCheckAmount.length() == 0 || mTxtCheckDate.length() == 0){
                Toast.makeText(this, "All fields are required", Toast.LENGTH_SHORT).show();
                return true;
            }

            Intent intent = new Intent();

            // Only a new check gets a generated id; an edited check keeps its id and also sends
            // back mEditedCheckIndex so the caller knows which entry to replace.
            if(mCheck == null){ // add new check
                mCheck = new Check();
                mCheck.uniqueId = generateCheckUniqueId();

                intent.putExtra(EXTRA_CHECK, mCheck);
                setResult(RESULT_SAVED_NEW, intent);
            }else{ // edit existing check
                intent.putExtra(EXTRA_CHECK, mCheck);
                intent.putExtra(EXTRA_EDIT_INDEX, mEditedCheckIndex);
                setResult(RESULT_EDITED, intent);
            }

            // These assignments go into the same mCheck object that was put in the intent, and the
            // amount is parsed again after its grouping commas are removed.
            mCheck.bankOfCheck = mTxtBankName.getText().toString();
            mCheck.checkNumber = mTxtCheckNumber.getText().toString();
            mCheck.amount = new BigDecimal(mTxtCheckAmount.getText().toString().replace(",", ""));
            mCheck.checkDate = mTxtCheckDate.getText().toString();

            finish(); // End this activity
        }

        return true;
    }

    /**
     * Generates a Check unique ID.
     */
    private String generateCheckUniqueId(){
        // The id is built from the stored user id, company id and a millisecond timestamp through
        // a string template; missing preferences fall back to 0 and "error".
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        int userId = sharedPreferences.getInt("user_id", 0);
        String companyId = sharedPreferences.getString("company_id", "error");
        String dateTimeWithMilliSecond = DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat();

        return getString(R.string.var_check_unique_id_template, userId, companyId, dateTimeWithMilliSecond);
    }
}
