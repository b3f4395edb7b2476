/*
 * Records a toll expense. The user picks an OR date and an optional time, a payment type, an
 * amount through a calculator dialog, an OR number and an optional photo. The save menu item then
 * inserts one row into user_expenses_temp and finishes with RESULT_OK. onCreate applies the stored
 * theme before binding the layout, then opens the database, wires the click listeners and reads
 * the fund balance that caps the amount. It then prepares photo capture and registers a receiver
 * built with this activity as its listener. onActivityResult turns the photo result into a
 * pic_taken or pic_cancelled broadcast. onTakePicSuccess keeps the bitmap, which saveTransaction
 * writes under the expense id.
 */
package com.renbedor.android.expenses;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.renbedor.android.R;
import com.renbedor.android.databinding.ActivityTollMileageTrackingBinding;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.DatePickerFragment;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.TakePicUtils;
import com.renbedor.android.util.TimePickerFragment;
import com.renbedor.android.widgets.CalculatorView;
import com.google.android.material.snackbar.Snackbar;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MileageTrackingTollActivity extends AppCompatActivity
        implements View.OnClickListener,
        CalculatorView.CalculatorResultListener,
        TakePicUtils.TakePicActionListener,
        TimePickerFragment.OnTimePickCancelledListener,
        TimePickerFragment.OnTimePickedListener {

    /**
     * Used as the fragment tag for the picker and calculator dialogs.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Registered in onCreate, registered again in onResume only when null, and unregistered in
     * onDestroy.
     */
    private TakePicUtils.TakePicBroadcastReceiver mTakePicBroadcastReceiver;
    private SQLiteDatabase mDb;
    /**
     * Set by onTakePicSuccess. While it is null, saveTransaction writes no photo.
     */
    private Bitmap bitmapImageTaken;
    private ActivityTollMileageTrackingBinding mBinding;
    /**
     * Fund balance from the "fund_balance" extra, or 0.0 when it is absent. In that case
     * onCalculatorResult rejects every positive amount.
     */
    private Double doubleAmount;
    /**
     * The OR time as picked, without seconds. It is cleared whenever a new date is picked, because
     * it was validated against the earlier date.
     */
    private String mOrTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getString throws ClassCastException when the key holds a non-string value; the catch
        // then falls back to the default theme.
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String theme = "";
        try {
            theme = sharedPreferences.getString("app_theme", "default");
            setTheme(AppThemeUtils.getThemeResId(theme));
        } catch(ClassCastException e) {
            theme = "default";
            setTheme(AppThemeUtils.getThemeResId(theme));
        }

        // setTheme above has to run before the layout is inflated here, or the theme would not
        // apply to these views.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_toll_mileage_tracking);
        mDb = RenbedorDatabase.getInstance(this).getWritableDatabase();
        initToolbar();
        initObject();
        TakePicUtils.initializeTakePic(this);
        registerTakePicBroadcaster();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        // Non-null here because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Toll");
    }

    private void registerTakePicBroadcaster() {
        mTakePicBroadcastReceiver = new TakePicUtils.TakePicBroadcastReceiver(this);
        IntentFilter filterPicTaken = new IntentFilter("pic_taken");
        IntentFilter filterPicCancelled = new IntentFilter("pic_cancelled");
        // From TIRAMISU on, this registerReceiver overload takes a flag that states whether
        // broadcasts from other apps are accepted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // One receiver is registered for two filters; the single unregisterReceiver call in
            // unregisterTakePicBroadcaster removes both registrations.
            registerReceiver(mTakePicBroadcastReceiver, filterPicTaken, RECEIVER_EXPORTED);
            registerReceiver(mTakePicBroadcastReceiver, filterPicCancelled, RECEIVER_EXPORTED);
        } else {
            registerReceiver(mTakePicBroadcastReceiver, filterPicTaken);
            registerReceiver(mTakePicBroadcastReceiver, filterPicCancelled);
        }
    }

    private void unregisterTakePicBroadcaster() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, and that case is ignored.
            unregisterReceiver(mTakePicBroadcastReceiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mTakePicBroadcastReceiver == null) {
            registerTakePicBroadcaster();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterTakePicBroadcaster();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The keyboard is hidden before finishing or saving so it does not linger over the next
        // screen.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_save:
                saveTransaction();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    private void setUpOnClickListener() {
        mBinding.tollTextAmount.setOnClickListener(this);
        mBinding.tollMenuOrDate.setOnClickListener(this);
        mBinding.tollTextOrDate.setOnClickListener(this);
        mBinding.tollMenuPaymentType.setOnClickListener(this);
        mBinding.tollTextPaymentType.setOnClickListener(this);
        mBinding.tollButtonTakePicture.setOnClickListener(this);
        mBinding.tollMenuOrTime.setOnClickListener(this);
        mBinding.tollTextOrTime.setOnClickListener(this);
    }

    private void initObject() {
        setUpOnClickListener();
        doubleAmount = getIntent().getDoubleExtra("fund_balance", 0.0);
    }

    @Override
    public void onClick(View v) {
        // A calculator and a date picker are built on every click, though each branch uses at most
        // one of them.
        CalculatorView calculatorView = new CalculatorView();
        calculatorView.setCalculatorResultListener(this);
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        switch (v.getId()) {
            case R.id.toll_menu_or_date:
            case R.id.toll_text_or_date:
                hideKeyboard(v);
                // Picking a date clears any time, since onTimePicked checked that time against the
                // previous date.
                datePickerFragment.setOnDatePickerListener(new DatePickerFragment.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(String date) {
                        mBinding.tollTextOrDate.setText(getFormattedDate(date));
                        mOrTime = null;
                        mBinding.tollTextOrTime.setText("");
                    }
                });
                // The limit passed is one millisecond before the current time.
                datePickerFragment.setMaxDate(System.currentTimeMillis() - 1L);
                datePickerFragment.show(getFragmentManager(), TAG);
                break;
            case R.id.toll_menu_payment_type:
            case R.id.toll_text_payment_type:
                hideKeyboard(v);
                showPaymentType(mBinding.tollMenuPaymentType);
                break;
            case R.id.toll_text_amount:
                hideKeyboard(v);
                // Seeds the calculator with the current amount. Text such as 1.5E+3 from
                // toEngineeringString parses back to 1500.0.
                if (!mBinding.tollTextAmount.getText().toString().equalsIgnoreCase("")) {
                    calculatorView.setValue(Double.parseDouble(mBinding.tollTextAmount.getText().toString()));
                }
                calculatorView.show(getSupportFragmentManager(), TAG);
                break;
            case R.id.toll_button_take_picture:
                hideKeyboard(v);
                TakePicUtils.takePicture();
                break;
            case R.id.toll_menu_or_time:
            case R.id.toll_text_or_time:
                hideKeyboard(v);
                // onTimePicked parses the date and time together, so a time cannot be picked
                // before a date is set.
                if (mBinding.tollTextOrDate.getText().toString().equals("")) {
                    Snackbar.make(getWindow().getDecorView(), "OR Date is Required", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                TimePickerFragment timePickerFragment = new TimePickerFragment();
                timePickerFragment.setOnTimePickCancelledListener(this);
                timePickerFragment.setOnTimePickedListener(this);
                timePickerFragment.show(getFragmentManager(), TAG);
                break;
        }
    }


    @Override
    public void onCalculatorResult(BigDecimal value) {
        // Null clears the field. A negative value or one above the fund balance shows a message
        // and keeps the previous text. With a balance of 500.0, both 250 and 500 are accepted,
        // because the check is strictly greater, while 600 is rejected.
        if (value == null) {
            mBinding.tollTextAmount.setText("");
        } else if(value.doubleValue() < 0) {
            Snackbar.make(getWindow().getDecorView(), "Negative input is not allowed", Snackbar.LENGTH_SHORT).show();
        } else if(value.doubleValue() > doubleAmount) {
            Snackbar.make(getWindow().getDecorView(), "Amount must not exceed to fund balance", Snackbar.LENGTH_SHORT).show();
        } else {
            mBinding.tollTextAmount.setText(value.toEngineeringString());
        }
    }

    /**
     * The popup is anchored to the given view, and the chosen title is copied into the payment
     * type text.
     */
    private void showPaymentType(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.getMenu().add("Cash");
        popupMenu.getMenu().add("Other");
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mBinding.tollTextPaymentType.setText(item.getTitle());
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Parses and reformats with the same pattern, so valid input comes back normalized. Lenient
     * SimpleDateFormat parsing rolls an out-of-range day into the following month.
     */
    private String getFormattedDate(String date) {
        SimpleDateFormat formatToPreview = new SimpleDateFormat("yyyy-MM-dd");
        Date dateConverted = null;
        try {
            dateConverted = new SimpleDateFormat("yyyy-MM-dd").parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatToPreview.format(dateConverted);
    }

    private void saveTransaction() {
        // Date, payment type, amount and OR number are required; the time and the photo are
        // optional.
        if (mBinding.tollTextOrDate.getText().toString().equals("") ||
                mBinding.tollTextPaymentType.getText().toString().equals("") ||
                mBinding.tollTextAmount.getText().toString().equals("") ||
                mBinding.tollTextOrNumber.getText().toString().equals("")) {
            Snackbar.make(getWindow().getDecorView(), "Please complete the form", Snackbar.LENGTH_SHORT).show();
            return;
        }

        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        ContentValues contentValues = new ContentValues();
        // The same id serves as the expense's unique id and as the photo's file name, which ties
        // the stored picture to the row.
        String id = generatedId();
        String orPhotoFileName = id;
        String orPhotoExtention = ".or_pictures";
        String currentDate = generateDateToday();

        // user_id falls back to 0, and company_id to an empty string, when the preferences lack
        // them.
        contentValues.put("user_id", sharedPreferences.getInt("user_id", 0));
        contentValues.put("user_expense_unique_id", id);
        // The username is kept encrypted in preferences and stored decrypted in the row.
        contentValues.put("user_name", AesHelper.decrypt(sharedPreferences.getString("username", "")));
        contentValues.put("expense_name", "TOLL");
        // "date" is the moment of saving; the receipt's own date and time go into or_date.
        contentValues.put("date", currentDate);
        // The amount is stored as the displayed text, exactly as onCalculatorResult wrote it.
        contentValues.put("amount", mBinding.tollTextAmount.getText().toString());
        contentValues.put("or_date", getDateTime());
        contentValues.put("or_number", mBinding.tollTextOrNumber.getText().toString());
        contentValues.put("payment_type", mBinding.tollTextPaymentType.getText().toString());
        contentValues.put("company_id", sharedPreferences.getString("company_id",""));


        // The row is inserted before the photo is written, then RESULT_OK tells the calling
        // activity that a record was added.
        mDb.insert("user_expenses_temp", null, contentValues);
        if (bitmapImageTaken != null) {
            TakePicUtils.save(orPhotoExtention, orPhotoFileName, bitmapImageTaken);
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Returns the OR date alone when no time was picked; otherwise it appends a space and the time
     * as picked, such as 14:30.
     */
    private String getDateTime() {
        if(mOrTime == null || mOrTime.equalsIgnoreCase("")) {
            return mBinding.tollTextOrDate.getText().toString();
        }
        return mBinding.tollTextOrDate.getText().toString() + " " + mOrTime;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request code 4921 are re-sent as broadcasts that the receiver from
        // registerTakePicBroadcaster listens for.
        if(requestCode == 4921) {
            if(resultCode == Activity.RESULT_OK) {
                Snackbar.make(mBinding.getRoot(), R.string.take_pic_msg_success, Snackbar.LENGTH_LONG).show();
                sendBroadcast(new Intent("pic_taken"));
            } else {
                // On anything but RESULT_OK, the temporary capture folder is cleared before the
                // cancel broadcast is sent.
                TakePicUtils.clearTempFolder();
                Snackbar.make(mBinding.getRoot(), R.string.take_pic_msg_cancel, Snackbar.LENGTH_LONG).show();
                sendBroadcast(new Intent("pic_cancelled"));
            }
        }
    }

    @Override
    public void onTakePicSuccess(Bitmap bitmap) {
        // The preview and the stored bitmap are replaced together, so a later save writes the most
        // recent photo.
        mBinding.tollImageTakePicture.setImageBitmap(bitmap);
        bitmapImageTaken = bitmap;
    }

    @Override
    public void onTakePicCancel() {

    }

    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private String generateDateToday() {
        return DateTimeUtils.getDateTime();
    }


    /**
     * Builds "EXP", then the current timestamp with milliseconds, then the user id, then the
     * company id ("error" when missing). User 7 with company C1 gives "EXP" plus the timestamp
     * plus "7C1".
     */
    private String generatedId() {
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        int userId = sharedPreferences.getInt("user_id", 0);
        String companyId = sharedPreferences.getString("company_id", "error");
        return "EXP" + DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat() + userId + companyId;
    }

    @Override
    public void onTimePicked(String time) {
        // The picked time gets ":00" seconds so it parses with the same pattern as now; 14:30
        // becomes the OR date plus " 14:30:00". Only a moment after now is rejected, so the
        // current minute is accepted. A ParseException leaves mOrTime and the displayed time
        // unchanged.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            final Date dateCurrent = sdf.parse(DateTimeUtils.getDateTime());
            final Date dateSelected = sdf.parse(mBinding.tollTextOrDate.getText().toString() + " " + time + ":00");

            if(dateSelected.after(dateCurrent)) {
                Snackbar.make(getWindow().getDecorView(), "Future time is not allowed", Snackbar.LENGTH_SHORT).show();
            } else {
                // mOrTime keeps the form without seconds, and only the displayed text gets ":00"
                // appended before it is converted to words.
                mOrTime = time;
                time = time + ":00";
                mBinding.tollTextOrTime.setText(DateTimeUtils.timeInWords(time));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimePickCancelled() {

    }

}
