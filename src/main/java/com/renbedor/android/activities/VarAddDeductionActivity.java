/*
 * Shows a form to add or edit one deduction and returns it to the activity that started it.
 * onCreate applies the theme and reads the deduction, the receivable transactions, the existing
 * deduction list and the edit index from the intent. It then fills two spinners, one for the
 * deduction type and one for the transaction the deduction applies to, along with the document
 * fields. Picking "Stock Return From Trade" asks the shared view model for matching return trades.
 * initObserver shows those trades in a third spinner, whose selection supplies the document value
 * and the return-trade id. Saving validates the fields, copies them into the deduction, and
 * finishes with a result code for a new or an edited deduction.
 */
package com.renbedor.android.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.renbedor.android.R;
import com.renbedor.android.util.AlertDialogUtil;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.vaof.VanAccountTransaction;
import com.renbedor.android.var.Deduction;
import com.renbedor.android.var.VanAccountReceivable;
import com.renbedor.android.var.VarCollection;
import com.renbedor.android.var.adapter.VarDeductionFromTradeAdapter;
import com.renbedor.android.var.data.VarDeductionFromReturnTrade;
import com.renbedor.android.var.viewmodel.VarCollectionActivityViewModel;
import com.renbedor.android.widgets.CalculatorView;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Activity used as form for generating new Deduction object or editing existing Deduction.
 */
public class VarAddDeductionActivity extends AppCompatActivity {
    /**
     * Request code callers can use when starting this form; the result codes tell them whether the
     * returned deduction is new or replaces the entry at the returned index.
     */
    public final static int REQUEST_ADD_DEDUCTION = 0;
    public final static int RESULT_SAVED_NEW = 1;
    public final static int RESULT_EDITED = 2;

    // Field names of keys of intent extras used in this activity as messages.
    public final static String EXTRA_DEDUCTION = "deduction";
    /**
     * The transactions extra fills the transaction spinner, and the deduction-list extra is passed
     * to the view model when return trades are looked up.
     */
    public final static String EXTRA_TRANSACTIONS = "transactions";
    public final static String EXTRA_EDIT_INDEX = "edit_index";
    public final static String EXTRA_DEDUCTION_LIST = "deduction_list";

    /**
     * Same amount format as the check form: 1234.5 shows as "1,234.50", and every place that
     * parses an amount strips the commas first.
     */
    private final NumberFormat mNumberFormat = new DecimalFormat(",##0.00", DecimalFormatSymbols.getInstance(Locale.US));

    private Spinner mSpnrDeductionType;
    private Spinner mSpnrDeductionStockReturnFromTradeList;
    private Spinner mSpnrTransactionPo;

    private EditText mTxtDocumentName;
    private EditText mTxtDocumentNumber;
    private EditText mTxtDocumentValue;
    private EditText mTxtDocumentDate;

    /**
     * Never null after onCreate; whether this is an add or an edit is decided by
     * mEditedDeductionIndex, not by this field.
     */
    private Deduction mDeduction;
    private ArrayList<VanAccountReceivable> mTransactions;
    private ArrayList<Deduction> mDeductionList;
    private int mEditedDeductionIndex = -1;

    private VarCollectionActivityViewModel mViewModel;
    /**
     * True only while onCreate runs; while it is true, selecting a type does not reset the
     * document value.
     */
    private boolean mIsInitializingForm = true;
    /**
     * Holds the type from the previous selection event; null until the first one, so that first
     * event never counts as a type change.
     */
    private String mLastSelectedDeductionType;
    private boolean mIsEditMode;
    private String mOriginalDeductionType;
    /**
     * Set when an existing stock-return deduction is edited; it lets the first return-trade
     * selection keep the saved value instead of replacing it with the trade's grand total, and is
     * then cleared.
     */
    private boolean mPreserveSavedValueOnFirstStockReturnSelection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model runs the return-trade lookup, and it also holds returnFromTradeUniqueId,
        // which the trade spinner writes and the save step reads.
        mViewModel = ViewModelProviders.of(this).get(VarCollectionActivityViewModel.class);

        // Set app theme based on preferences.
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        try{
            // The theme has to be set before setContentView; a preference stored with a non-String
            // type throws ClassCastException, and the default theme is used instead.
            setTheme(AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme", "default")));
        }catch (ClassCastException e){
            setTheme(AppThemeUtils.getThemeResId("default")); // restore to default value of preference in case of ClassCastException.
        }

        setContentView(R.layout.activity_var_add_deduction);

        // Retrieve intent
        mDeduction = getIntent().getParcelableExtra(EXTRA_DEDUCTION);
        mTransactions = getIntent().getParcelableArrayListExtra(EXTRA_TRANSACTIONS);
        mEditedDeductionIndex = getIntent().getIntExtra(EXTRA_EDIT_INDEX, -1);
        mDeductionList = getIntent().getParcelableArrayListExtra(EXTRA_DEDUCTION_LIST);
        // An index of 0 or more, and nothing else, marks edit mode.
        mIsEditMode = mEditedDeductionIndex >= 0;

        if(mDeduction == null){
            // A new deduction starts as an empty object, so every listener below can write into it
            // without null checks.
            mDeduction = new Deduction();
        }
        mOriginalDeductionType = mDeduction.deductionType;
        // For example, editing a deduction whose original type is "Stock Return From Trade" sets
        // this flag, while editing a "Credit memo" or adding a new deduction leaves it false.
        mPreserveSavedValueOnFirstStockReturnSelection = mIsEditMode && "Stock Return From Trade".equals(mOriginalDeductionType);

        Toolbar mainToolbar = findViewById(R.id.main_toolbar);
        mainToolbar.setTitle(R.string.var_add_edit_deduction);
        mainToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(mainToolbar);

        mainToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mSpnrDeductionType = findViewById(R.id.spinner_deduction_type);
        mSpnrDeductionStockReturnFromTradeList = findViewById(R.id.spinner_stock_return_from_trade_list);
        mSpnrTransactionPo = findViewById(R.id.spinner_transaction_po_si);
        mTxtDocumentName = findViewById(R.id.input_document_name);
        mTxtDocumentNumber = findViewById(R.id.input_document_number);
        mTxtDocumentValue = findViewById(R.id.input_document_value);
        mTxtDocumentDate = findViewById(R.id.input_document_date);

        // The type strings are stored in the deduction as they appear here; "Stock Return From
        // Trade" is compared by exact text in several places, so renaming an entry changes which
        // branch runs.
        final String[] deductionTypes = {"Credit memo", "Credit note", "Witholding tax", "Stock Return From Trade", "EWT", "Other"};
        ArrayAdapter<String> dedTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        dedTypeAdapter.addAll(deductionTypes);
        dedTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnrDeductionType.setAdapter(dedTypeAdapter);
        mSpnrDeductionType.setSelection(0);
        mSpnrDeductionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selectedType =(String) adapterView.getItemAtPosition(i);
                // A change counts only when there was a previous selection and it differs; for
                // example, going from "Credit memo" to "EWT" resets the value to "0.00", while
                // reselecting "EWT" keeps it.
                boolean shouldClearValueOnDeductionTypeChange = mLastSelectedDeductionType != null && !mLastSelectedDeductionType.equals(selectedType);

                mDeduction.deductionType = selectedType;
                // The return-trade list is hidden on every selection and shown again only for the
                // stock-return type.
                findViewById(R.id.layout_stock_return_from_trade_list).setVisibility(View.GONE);

                if(!mIsInitializingForm && shouldClearValueOnDeductionTypeChange){
                    mTxtDocumentValue.setText("0.00");
                }

                if(mDeduction.deductionType.equals("Stock Return From Trade")){
                    findViewById(R.id.layout_stock_return_from_trade_list).setVisibility(View.VISIBLE);
                    // The deduction's current returnFromTradeId goes along with the request; the
                    // resulting trades are handled by the observer set up in initObserver.
                    mViewModel.getDeductionFromReturnFromTrade(mTransactions, mDeductionList, mDeduction.returnFromTradeId);
                }

                mLastSelectedDeductionType = selectedType;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        CustomSpinnerAdapter transactionOrPoSiAdapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_dropdown_item);
        transactionOrPoSiAdapter.addAll(mTransactions);
        mSpnrTransactionPo.setAdapter(transactionOrPoSiAdapter);
        mSpnrTransactionPo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected row's SI or PO number, transaction id and PO number are copied into
                // the deduction each time a row is selected.
                VanAccountReceivable transaction = (VanAccountReceivable) adapterView.getItemAtPosition(i);
                if(transaction != null){
                    mDeduction.transactionSiOrPoNumber = VarCollection.getTransactionSiOrPoNumber(transaction);
                    mDeduction.vanAccountTransactionId = transaction.transactionId;
                    mDeduction.vanAccountTransactionPoNumber = transaction.poNumber;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Moves the type spinner from the placeholder position 0 to the deduction's own type; the
        // index comes from the deductionTypes array.
        mSpnrDeductionType.setSelection(Arrays.asList(deductionTypes).indexOf(mDeduction.deductionType));

        mTxtDocumentName.setText(mDeduction.documentName);
        mTxtDocumentNumber.setText(mDeduction.documentNumber);
        // The stored value is shown with the form's number format, for example "1,234.50".
        mTxtDocumentValue.setText(mNumberFormat.format(mDeduction.value));
        mTxtDocumentDate.setText(mDeduction.documentDate);

        // Create result listener for calculator.
        final CalculatorView.CalculatorResultListener calculatorResultListener = new CalculatorView.CalculatorResultListener() {
            @Override
            public void onCalculatorResult(BigDecimal value) {
                if(value == null) value = BigDecimal.ZERO;

                // A null result counts as zero, and zero or a negative value leaves the field
                // empty, which fails the required-field check on save.
                mTxtDocumentValue.setText(value.doubleValue() > 0 ? mNumberFormat.format(value) : "");
            }
        };
        // Set document value EditText behaviour.
        mTxtDocumentValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For stock returns the value comes from the selected trade's grand total, so the
                // calculator opens only for the other types.
                if(!mDeduction.deductionType.equals("Stock Return From Trade")){
                    CalculatorView calculatorView = new CalculatorView();
                    calculatorView.setOutputMode(0);
                    String valueRawStr = mTxtDocumentValue.getText().toString().replace(",", "");
                    BigDecimal value = new BigDecimal(valueRawStr.length() == 0 ? "0" : valueRawStr);
                    calculatorView.setValue(value.doubleValue());
                    calculatorView.setCalculatorResultListener(calculatorResultListener);
                    calculatorView.show(getSupportFragmentManager(), "deduction amount calc");
                }
            }
        });

        // Create listener used for setting date on document date edit text.
        final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picker's month is zero-based, as Calendar expects, so month 0 with day 5
                // renders as "January 05" followed by the year.
                DateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                mTxtDocumentDate.setText(dateFormat.format(calendar.getTime()));
            }
        };

        mTxtDocumentDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // The picker always opens on today's date, not on the date already in the field.
                DatePickerDialog datePickerDialog = new DatePickerDialog(v.getContext(), R.style.DatePicker, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        // The observer is registered after the form is filled; mIsInitializingForm is cleared only
        // after that.
        initObserver();
        mIsInitializingForm = false;
    }

    private void initObserver(){
        // Each emitted list replaces the trade spinner's adapter and listener, and the stored
        // trade id is reset to "" until a row is selected.
        mViewModel.getDeductionReturnFromTrade().observe(this, deductionFromReturnFromTrades -> {
            if(deductionFromReturnFromTrades.size() <= 0){
                // With an empty list the alert is shown and no row can be selected, so
                // returnFromTradeUniqueId stays "" and that is what save stores.
                AlertDialogUtil.showAlertDialog(this, "", "No Stock Return From Trade Transaction.");
            }
            mViewModel.returnFromTradeUniqueId = "";
            // deductionFromReturnFromTrades adapter
            VarDeductionFromTradeAdapter spnrDeductionFromReturnFromTradeAdapter = new VarDeductionFromTradeAdapter(this, android.R.layout.simple_spinner_dropdown_item, deductionFromReturnFromTrades);
            mSpnrDeductionStockReturnFromTradeList.setAdapter(spnrDeductionFromReturnFromTradeAdapter);
            mSpnrDeductionStockReturnFromTradeList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                      VarDeductionFromReturnTrade trade = (VarDeductionFromReturnTrade) parent.getItemAtPosition(position);
                      if(trade != null){
                          mViewModel.returnFromTradeUniqueId = trade.getUniqueId();
                          // For example, editing a stock return saved at 500.00 whose trade totals
                          // 650.00 keeps 500.00 on the first selection; any later selection shows
                          // the trade total.
                          if(mPreserveSavedValueOnFirstStockReturnSelection){
                              mTxtDocumentValue.setText(mNumberFormat.format(mDeduction.value));
                              mPreserveSavedValueOnFirstStockReturnSelection = false;
                          }else{
                              mTxtDocumentValue.setText(mNumberFormat.format(trade.getGrandTotal()));
                          }
                      }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The row to select is the one whose unique id equals the deduction's saved
            // returnFromTradeId; when none matches, as for a new deduction, row 0 is selected.
            if(deductionFromReturnFromTrades.size() > 0){
                int selectedPosition = 0;
                for(int i = 0; i < deductionFromReturnFromTrades.size(); i++){
                    VarDeductionFromReturnTrade trade = deductionFromReturnFromTrades.get(i);
                    if(trade != null && trade.getUniqueId() != null && trade.getUniqueId().equals(mDeduction.returnFromTradeId)){
                        selectedPosition = i;
                        break;
                    }
                }
                mSpnrDeductionStockReturnFromTradeList.setSelection(selectedPosition);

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

        if (id == R.id.item_save) {
            // Besides empty fields, the text "0.00" counts as missing, which catches the value
            // written when the type changes.
            if(mTxtDocumentName.length() == 0 || mTxtDocumentNumber.length() == 0 || mTxtDocumentValue.length() == 0 || mTxtDocumentDate.length() == 0 || mTxtDocumentValue.getText().toString().equals("0.00")){
                Toast.makeText(this, "All fields are required", Toast.LENGTH_SHORT).show();
                return true;
            }
            // The trade id is taken from the view model for every type, so for types other than
            // stock return it holds whatever the last trade selection or reset left there.
            mDeduction.returnFromTradeId = mViewModel.returnFromTradeUniqueId;
            mDeduction.documentName = mTxtDocumentName.getText().toString();
            mDeduction.documentNumber = mTxtDocumentNumber.getText().toString();
            mDeduction.value = new BigDecimal(mTxtDocumentValue.getText().toString().replace(",", ""));
            mDeduction.documentDate = mTxtDocumentDate.getText().toString();

            Intent intent = new Intent();
            // Only a new deduction gets a generated id; an edited one keeps its id and sends back
            // the index so the caller can replace that entry.
            if(mEditedDeductionIndex < 0){
                mDeduction.uniqueId = generateDeductionUniqueId();
                intent.putExtra(EXTRA_DEDUCTION, mDeduction);
                setResult(RESULT_SAVED_NEW, intent);
            }else{
                intent.putExtra(EXTRA_DEDUCTION, mDeduction);
                intent.putExtra(EXTRA_EDIT_INDEX, mEditedDeductionIndex);
                setResult(RESULT_EDITED, intent);
            }
            finish(); // End this activity
        }

        return true;
    }

    /**
     * Generates a Deduction unique ID.
     */
    private String generateDeductionUniqueId(){
        // The id is built from the stored user id, company id and a millisecond timestamp through
        // a string template; missing preferences fall back to 0 and "error".
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        int userId = sharedPreferences.getInt("user_id", 0);
        String companyId = sharedPreferences.getString("company_id", "error");
        String dateTimeWithMilliSecond = DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat();

        return getString(R.string.var_deduction_unique_id_template, userId, companyId, dateTimeWithMilliSecond);
    }

    /**
     * Spinner adapter for receivable transactions: the closed spinner shows only the SI or PO
     * number, while dropdown rows show PO, SI and grand total with tax.
     */
    private class CustomSpinnerAdapter extends ArrayAdapter<VanAccountReceivable>{

        public CustomSpinnerAdapter(Context context, int resource) {
            super(context, resource);
        }

        @NonNull
        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Recycled rows are reused and only their texts are rewritten, so each row inflates
            // its layout at most once.
            if(convertView == null){
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                convertView = layoutInflater.inflate(R.layout.spinner_item_var_transaction_po_si, parent, false);
            }

            TextView txtPoValue = convertView.findViewById(R.id.txt_po_value);
            TextView txtSiValue = convertView.findViewById(R.id.txt_si_value);
            TextView txtGrandTotalValue = convertView.findViewById(R.id.txt_grand_total_value);

            // Storing a VanAccountReceivable item in a VanAccountTransaction variable compiles
            // here, which shows the first type is a subtype of the second.
            VanAccountTransaction transaction = getItem(position);
            if(transaction != null){
                txtPoValue.setText(transaction.poNumber);
                txtSiValue.setText(transaction.siNumber);
                txtGrandTotalValue.setText(mNumberFormat.format(transaction.getGrandTotalWithTax()));
            }

            return convertView;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // The closed spinner uses the platform's simple item layout, whose root is a TextView,
            // which is why convertView can be cast directly below.
            if(convertView == null){
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                convertView = layoutInflater.inflate(android.R.layout.simple_spinner_item, parent, false);
            }

            TextView text1 = (TextView) convertView;

            VanAccountReceivable transaction = getItem(position);
            if(transaction != null){
                text1.setText(VarCollection.getTransactionSiOrPoNumber(transaction));
            }

            return convertView;
        }
    }
}
