/*
 * Screen for entering or editing one mileage record: start and end odometer readings, start and
 * end dates and a plate number. onCreate empties the user_expenses_temp staging table, loads the
 * revolving fund through ExpensesModel and fills the fields from intent extras, where a mileage
 * unique id marks an edit. Gas and toll screens open only once a start reading exists, and they
 * receive the current fund balance. Saving validates with checker, inserts or updates the
 * mileage_tracking row, then copies every staged expense into user_expenses under that mileage id
 * and empties the staging table; going back with staged rows asks whether to save.
 */
package com.renbedor.android.expenses;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.renbedor.android.R;
import com.renbedor.android.databinding.ActivityMileageTrackingBinding;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.DatePickerFragment;
import com.renbedor.android.util.DateTimeUtils;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MileageTrackingActivity extends AppCompatActivity implements View.OnClickListener{

    private ActivityMileageTrackingBinding mBinding;
    private SQLiteDatabase mDb;
    /**
     * Used as the fragment tag when showing the date picker.
     */
    private final String TAG = getClass().getSimpleName();

    private Double doubleAmount;
    private RevolvingFundObject mRevolvingFundObject;
    private MileageTrackingObject mMileageTrackingObject;
    /**
     * Readings arrive as extras with -1 meaning absent, which initUpdate shows as an empty field.
     */
    private Double mStartOfDay, mEndOfDay;
    private String mStartDate, mEndDate;
    private String mMileageID, mPlateNumber;
    MileageTrackingModel mileageTrackingModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = getSharedPreferences("renbedor", MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResId(sp.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_mileage_tracking);
        mDb = RenbedorDatabase.getInstance(this).getWritableDatabase();
        // saveExpenses copies every row in user_expenses_temp, so rows left from an earlier
        // unsaved session are cleared here to keep them off this mileage.
        mDb.delete("user_expenses_temp", null, null);

        mMileageTrackingObject = getIntent().getParcelableExtra(MileageTrackConstants.MILEAGE_TRACKINGS);
        // The model must exist before initUpdate, which uses it for plate suggestions and last
        // readings.
        mileageTrackingModel = new MileageTrackingModel(this);
        initToolbar();
        init();
        initUpdate();
    }

    private void initToolbar(){
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Mileage Tracking");
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (item.getItemId()) {
            case R.id.mileage_track_gas:
                // Gas and toll entry are blocked until a start-of-day reading is entered.
                if(!checkerForGasToll())break;
                Intent gasIntent = new Intent(this, MileageTrackingGasActivity.class);
                double gasAmountExistingFund = getIntent().getDoubleExtra("fund_balance", 0.0);
                // The balance passed on is fund amount plus refunds minus expenses, e.g. 1000 + 50
                // − 300 = 750, taken from the snapshot loaded in init.
                gasIntent.putExtra("fund_balance", mRevolvingFundObject.getAmount() + mRevolvingFundObject.getTotalRefund() - mRevolvingFundObject.getTotalExpense());
                startActivityForResult(gasIntent, 0);
                break;
            case R.id.mileage_track_toll:
                if(!checkerForGasToll())break;
                Intent tollIntent = new Intent(this, MileageTrackingTollActivity.class);
                double tollExistingAmountFund = getIntent().getDoubleExtra("fund_balance", 0.0);
                tollIntent.putExtra("fund_balance", mRevolvingFundObject.getAmount() + mRevolvingFundObject.getTotalRefund() - mRevolvingFundObject.getTotalExpense());
                startActivityForResult(tollIntent, 0);
                break;
            case R.id.mileage_track_save:
                saveMileageTrack();
                break;
            case android.R.id.home:
                // Staged expense rows mean unsaved gas or toll entries, so the user is asked
                // before leaving.
                if(hasGasToll()){
                    new AlertDialog.Builder(MileageTrackingActivity.this).setMessage("You made an Expense on this Mileage, would you like to save it?")
                            .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Both checkerForGasToll and, inside saveMileageTrack, checker
                                    // must pass; on failure the dialog closes and the screen stays
                                    // open.
                                    if(!checkerForGasToll())return;
                                    saveMileageTrack();
                                }
                            })
                            .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .create()
                            .show();
                } else {
                    finish();
                }
                break;
        }
        // The superclass is called after every branch, including those that already called finish.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mileage_tracking_menu, menu);
        return true;
    }

    /**
     * onClick acts only on the two date fields; the other registered views fall through its
     * switch.
     */
    private void setupOnClickListener(){
        mBinding.textStartOfDay.setOnClickListener(this);
        mBinding.mileageTrackingStartDate.setOnClickListener(this);
        mBinding.textEndOfDay.setOnClickListener(this);
        mBinding.mileageTrackingEndDate.setOnClickListener(this);
        mBinding.mileagePlateNumber.setOnClickListener(this);
    }

    private void init(){
        ExpensesModel expensesModel = new ExpensesModel(this);
        doubleAmount = getIntent().getDoubleExtra("fund_balance", 0.0);
        // The fund snapshot is taken once here and feeds the balance handed to the gas and toll
        // screens.
        mRevolvingFundObject = expensesModel.getRevolvingFunds();
        setupOnClickListener();
    }

    private void initUpdate() {
        // Missing extras give -1, so a new record shows blank reading fields.
        mStartOfDay = getIntent().getDoubleExtra(MileageTrackConstants.MILEAGE_START_DAY_KM, -1);
        mEndOfDay = getIntent().getDoubleExtra(MileageTrackConstants.MILEAGE_END_DAY_KM,-1);
        mStartDate = getIntent().getStringExtra(MileageTrackConstants.MILEAGE_START_DATE);
        mEndDate = getIntent().getStringExtra(MileageTrackConstants.MILEAGE_END_DATE);
        // A non-null id means an existing record is being edited; saveMileageTrack then updates
        // instead of inserting.
        mMileageID = getIntent().getStringExtra(MileageTrackConstants.MILEAGE_UNIQUE_ID);
        mPlateNumber = getIntent().getStringExtra(MileageTrackConstants.MILEAGE_PLATE_NUMBER);

        mBinding.textStartOfDay.setText(mStartOfDay >= 0 ? String.valueOf(mStartOfDay) : "");
        mBinding.textEndOfDay.setText(mEndOfDay >= 0 ? String.valueOf(mEndOfDay) : "");
        mBinding.mileageTrackingStartDate.setText(mStartDate);
        mBinding.mileageTrackingEndDate.setText(mEndDate);
        mBinding.mileagePlateNumber.setText(mPlateNumber);

        String[] plateNumberList = mileageTrackingModel.getPlateNumber();
        ArrayAdapter<String> autoCompleteTextAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, plateNumberList);
        mBinding.mileagePlateNumber.setAdapter(autoCompleteTextAdapter);
        // The watcher is added after the plate text is set above, so the plate from the extras
        // does not replace the start reading that came with them.
        mBinding.mileagePlateNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // On each plate edit, the last reading stored for that plate becomes the start
                // reading, overwriting whatever was typed; nothing changes when the plate is empty
                // or has no earlier reading.
                String MileageTrackingData = mileageTrackingModel.getLastMilageReading(editable.toString());

                if(!MileageTrackingData.equalsIgnoreCase("") && !editable.toString().equalsIgnoreCase("")){
                    mBinding.textStartOfDay.setText(MileageTrackingData);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A new picker is made per click, and each case attaches its own listener.
        DatePickerFragment dialogFragment = new DatePickerFragment();
        switch (view.getId()) {
            case R.id.mileage_tracking_start_date:
                hideKeyboard(view);
                dialogFragment.setOnDatePickerListener(new DatePickerFragment.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(String date) {
                        mBinding.mileageTrackingStartDate.setText(getFormattedDate(date));
                    }
                });
                // Caps selectable dates at the current moment, so no future start date can be
                // picked.
                dialogFragment.setMaxDate(System.currentTimeMillis()-1);
                dialogFragment.show(getFragmentManager(), TAG);
                break;
            case R.id.mileage_tracking_end_date:
                hideKeyboard(view);
                dialogFragment.setOnDatePickerListener(new DatePickerFragment.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(String date) {
                        // An end date picked while the start date is still empty is discarded with
                        // a message.
                        if(mBinding.mileageTrackingStartDate.getText().toString().equals("")){
                            Snackbar.make(getWindow().getDecorView(), "Please answer Start Date first", Snackbar.LENGTH_SHORT).show();
                            return;
                        }
                        mBinding.mileageTrackingEndDate.setText(getFormattedDate(date));
                    }
                });
                // The end picker cannot go earlier than the chosen start date.
                dialogFragment.setMinDate(DateTimeUtils.getDateAsLong(mBinding.mileageTrackingStartDate.getText().toString()));
                dialogFragment.show(getFragmentManager(), TAG);
                break;
        }
    }

    /**
     * Parsing and formatting with the same yyyy-MM-dd pattern normalises the picker's string, for
     * example padding a single-digit month or day with a zero.
     */
    private String getFormattedDate(String input) {
        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat input1 = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;

        try {
            d = input1.parse(input);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return output.format(d);
    }

    /**
     * Returns end minus start as text, e.g. start 1200 and end 1350.5 give "150.5". An empty end
     * field is written back as "0.0" and yields "0.0"; callers read the end field before calling
     * this, so the stored end value stays empty.
     */
    private String getTotalKilometer(){
        String startOfDayKiloMeter = mBinding.textStartOfDay.getText().toString();
        Double totalKiloMeter = 0.0;

        if(mBinding.textEndOfDay.getText().toString().equals("")){
            mBinding.textEndOfDay.setText("0.0");
        }
        String endOfDayKiloMeter = mBinding.textEndOfDay.getText().toString();
        if(!endOfDayKiloMeter.equals("0.0")){
            double end = Double.parseDouble(endOfDayKiloMeter);
            double start = Double.parseDouble(startOfDayKiloMeter);
            double result = end - start;
            totalKiloMeter = result;
        }
        return String.valueOf(totalKiloMeter);
    }

    /**
     * Rules: start reading required and not the text "0" or "0.0" ("0.00" passes, since the check
     * is textual); start date required; an end date needs an end reading; an end reading must
     * exceed the start, so 100 and 100 are rejected, and needs an end date.
     */
    private boolean checker(){
        if(mBinding.textStartOfDay.getText().toString().equals("")){
            Snackbar.make(getWindow().getDecorView(), "Start of Day KM Reading is required", Snackbar.LENGTH_SHORT).show();
            return false;
        } else if(mBinding.textStartOfDay.getText().toString().equals("0") || mBinding.textStartOfDay.getText().toString().equals("0.0")){
            Snackbar.make(getWindow().getDecorView(), "Start of Day KM Reading should be greater than 0", Snackbar.LENGTH_SHORT).show();
            return false;
        }

        if (mBinding.mileageTrackingStartDate.getText().toString().equals("")) {
            Snackbar.make(getWindow().getDecorView(), "Start Date is Required", Snackbar.LENGTH_SHORT).show();
            return false;
        }

        if(!mBinding.mileageTrackingEndDate.getText().toString().equals("")){
            if(mBinding.textEndOfDay.getText().toString().equals("")){
                Snackbar.make(getWindow().getDecorView(), "End KM is required", Snackbar.LENGTH_SHORT).show();
                return false;
            }
        }
        if(!mBinding.textEndOfDay.getText().toString().equals("")){
            if(Double.parseDouble(mBinding.textEndOfDay.getText().toString()) <= Double.parseDouble(mBinding.textStartOfDay.getText().toString())){
                Snackbar.make(getWindow().getDecorView(), "End of day km should be greater than Start of day km", Snackbar.LENGTH_SHORT).show();
                return false;
            }
            if(mBinding.mileageTrackingEndDate.getText().toString().equals("")){
                Snackbar.make(getWindow().getDecorView(), "End Date is required", Snackbar.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Only the start reading is needed before adding gas or toll, a lighter check than checker.
     */
    private boolean checkerForGasToll(){
        if(mBinding.textStartOfDay.getText().toString().equals("")){
            Snackbar.make(getWindow().getDecorView(), "Enter Start of Day KM Reading first", Snackbar.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void saveMileageTrack() {
        SharedPreferences sp = getSharedPreferences("renbedor", MODE_PRIVATE);
        ContentValues cv = new ContentValues();
        // Validation runs before any write, so a rejected save leaves both tables untouched.
        if(!checker())return;
        if (mMileageID != null) {
            mileageTrackingEdit(mMileageID);
            // In both branches the staged expenses are attached to the mileage id after the
            // mileage row is written.
            saveExpenses(mMileageID);
            setResult(RESULT_OK);
            finish();
        } else {
            // Id is "mileage" followed by a millisecond timestamp, so uniqueness rests on that
            // timestamp.
            String newMileageTrackingID = generatedId();
            cv.put("user_id", sp.getInt("user_id", 0));
            cv.put("mileage_unique_id", newMileageTrackingID);
            // The username is held encrypted in preferences and decrypted before being stored on
            // the row.
            cv.put("user_name", AesHelper.decrypt(sp.getString("username", "")));
            cv.put("start_of_day_kilometer", mBinding.textStartOfDay.getText().toString());
            cv.put("end_of_day_kilometer", mBinding.textEndOfDay.getText().toString());
            cv.put("total_kilometer", getTotalKilometer());
            cv.put("start_date", mBinding.mileageTrackingStartDate.getText().toString());
            cv.put("end_date", mBinding.mileageTrackingEndDate.getText().toString());
            cv.put("plate_number", mBinding.mileagePlateNumber.getText().toString());
            cv.put("company_id", sp.getString("company_id", ""));
            mDb.insert("mileage_tracking", null, cv);
            saveExpenses(newMileageTrackingID);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Copies every staged row into user_expenses with mileage_unique_id set to id and all other
     * columns copied as they are, then empties staging; the delete must follow the copy or the
     * rows would be lost.
     */
    private void saveExpenses(String id){
        String query = "INSERT INTO user_expenses(mileage_unique_id,id" +
        ",user_expense_unique_id,user_id" +
        ",user_name,expense_name" +
        ",description,vendor" +
        ",date,amount" +
        ",or_number,or_date" +
        ",payment_type,gas_liter_amount" +
        ",company_id,uploaded)" +

        "SELECT '" + id + "',id" +
                ",user_expense_unique_id,user_id" +
                ",user_name,expense_name" +
                ",description,vendor" +
                ",date,amount" +
                ",or_number,or_date" +
                ",payment_type,gas_liter_amount" +
                ",company_id,uploaded FROM user_expenses_temp";

        mDb.execSQL(query);
        mDb.delete("user_expenses_temp", null, null);
    }

    /**
     * Updates only the editable fields of the row matching the mileage unique id; user, company
     * and id stay as first inserted.
     */
    public void mileageTrackingEdit(String id) {
        ContentValues values = new ContentValues();
        values.put("start_of_day_kilometer", mBinding.textStartOfDay.getText().toString());
        values.put("end_of_day_kilometer", mBinding.textEndOfDay.getText().toString());
        values.put("start_date", mBinding.mileageTrackingStartDate.getText().toString());
        values.put("end_date", mBinding.mileageTrackingEndDate.getText().toString());
        values.put("plate_number", mBinding.mileagePlateNumber.getText().toString());
        values.put("total_kilometer", getTotalKilometer());

        mDb.update("mileage_tracking", values, "mileage_unique_id=?", new String[]{id});
    }

    /**
     * Closes the soft keyboard before the date picker opens.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private String generatedId() {
        return "mileage" + DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat();
    }

    /**
     * True when staging holds at least one row, i.e. an unsaved gas or toll entry.
     */
    private boolean hasGasToll(){
        String query = "SELECT * FROM user_expenses_temp";
        Cursor cursor = mDb.rawQuery(query, null);
        boolean hasRows = cursor.moveToFirst();
        cursor.close();
        return hasRows;
    }

    /**
     * Returns every plate_number in mileage_tracking, one entry per row with duplicates kept; the
     * array is sized from the cursor count before filling.
     */
    public String[] getPlateNumber(){
        String query = "SELECT plate_number FROM mileage_tracking";
        Cursor cursor = mDb.rawQuery(query, null);
        String[] categories = new String[cursor.getCount()];

        int i = 0;
        while(cursor.moveToNext()){
            categories[i] = cursor.getString(cursor.getColumnIndex("plate_number"));
            i++;
        }
        cursor.close();
        return categories;
    }
}
