package com.renbedor.android.expenses;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.DatePickerFragment;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.ReceiverCompat;
import com.renbedor.android.util.TakePicUtils;
import com.renbedor.android.widgets.CalculatorView;
import com.google.android.material.snackbar.Snackbar;

import java.math.BigDecimal;

/**
 * Form for one expense paid from the revolving fund: the expense (from the downloaded expenses
 * list), description, vendor, amount (at most the fund balance passed as "fund_balance"), OR date,
 * OR number, payment type and an optional receipt photo. Saving writes one row to user_expenses,
 * which ExpensesUpload sends on the next sync.
 */
public class AddExpensesActivity extends AppCompatActivity
        implements View.OnClickListener,
        CalculatorView.CalculatorResultListener,
        TakePicUtils.TakePicActionListener {

    private final String TAG = this.getClass().getSimpleName();
    private SQLiteDatabase mDb;
    private TakePicUtils.TakePicBroadcastReceiver mTakePicBroadcastReceiver;
    private Bitmap mBitmapImageTaken;
    private double mFundBalance;

    private TextView mExpenseName, mAmount, mOrDate, mPaymentType;
    private EditText mDescription, mVendor, mOrNumber;
    private ImageView mImageTakePicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_add_expenses);
        mDb = RenbedorDatabase.getInstance(this).getWritableDatabase();
        initToolbar();
        initViews();
        mFundBalance = getIntent().getDoubleExtra("fund_balance", 0.0);
        TakePicUtils.initializeTakePic(this);
        registerTakePicBroadcaster();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add Expense");
    }

    private void initViews() {
        mExpenseName = findViewById(R.id.text_expense_name);
        mDescription = findViewById(R.id.text_description);
        mVendor = findViewById(R.id.text_vendor);
        mAmount = findViewById(R.id.text_amount);
        mOrDate = findViewById(R.id.text_or_date);
        mOrNumber = findViewById(R.id.text_or_number);
        mPaymentType = findViewById(R.id.text_payment_type);
        mImageTakePicture = findViewById(R.id.image_take_picture);

        mExpenseName.setOnClickListener(this);
        mAmount.setOnClickListener(this);
        mOrDate.setOnClickListener(this);
        mPaymentType.setOnClickListener(this);
        findViewById(R.id.button_take_picture).setOnClickListener(this);
    }

    private void registerTakePicBroadcaster() {
        mTakePicBroadcastReceiver = new TakePicUtils.TakePicBroadcastReceiver(this);
        IntentFilter filterPicTaken = new IntentFilter(TakePicUtils.TakePicBroadcastReceiver.ACTION_PICTURE_TAKEN);
        IntentFilter filterPicCancelled = new IntentFilter(TakePicUtils.TakePicBroadcastReceiver.ACTION_PICTURE_CANCELLED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverCompat.registerReceiver(this, mTakePicBroadcastReceiver, filterPicTaken, RECEIVER_EXPORTED);
            ReceiverCompat.registerReceiver(this, mTakePicBroadcastReceiver, filterPicCancelled, RECEIVER_EXPORTED);
        } else {
            registerReceiver(mTakePicBroadcastReceiver, filterPicTaken);
            registerReceiver(mTakePicBroadcastReceiver, filterPicCancelled);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(mTakePicBroadcastReceiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        hideKeyboard(getWindow().getDecorView());
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_save:
                saveExpense();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        hideKeyboard(v);
        switch (v.getId()) {
            case R.id.text_expense_name:
                showExpenseNames(v);
                break;
            case R.id.text_amount:
                CalculatorView calculatorView = new CalculatorView();
                calculatorView.setCalculatorResultListener(this);
                if (!mAmount.getText().toString().isEmpty()) {
                    calculatorView.setValue(Double.parseDouble(mAmount.getText().toString()));
                }
                calculatorView.show(getSupportFragmentManager(), TAG);
                break;
            case R.id.text_or_date:
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.setOnDatePickerListener(date -> mOrDate.setText(date));
                // Future dates can't be picked; today can.
                datePickerFragment.setMaxDate(System.currentTimeMillis() - 1L);
                datePickerFragment.show(getFragmentManager(), TAG);
                break;
            case R.id.text_payment_type:
                PopupMenu paymentMenu = new PopupMenu(this, v);
                paymentMenu.getMenu().add("Cash");
                paymentMenu.getMenu().add("Other");
                paymentMenu.setOnMenuItemClickListener(item -> {
                    mPaymentType.setText(item.getTitle());
                    return true;
                });
                paymentMenu.show();
                break;
            case R.id.button_take_picture:
                TakePicUtils.takePicture();
                break;
        }
    }

    /**
     * The expense names come from the downloaded expenses table.
     */
    private void showExpenseNames(View anchor) {
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        Cursor cursor = mDb.rawQuery("SELECT name FROM expenses ORDER BY name", null);
        while (cursor.moveToNext()) {
            popupMenu.getMenu().add(cursor.getString(0));
        }
        cursor.close();
        popupMenu.setOnMenuItemClickListener(item -> {
            mExpenseName.setText(item.getTitle());
            return true;
        });
        popupMenu.show();
    }

    @Override
    public void onCalculatorResult(BigDecimal value) {
        // A null result clears the amount; a negative one, or one above the fund balance, is
        // refused and the field keeps its value.
        if (value == null) {
            mAmount.setText("");
        } else if (value.doubleValue() < 0) {
            Snackbar.make(getWindow().getDecorView(), "Negative input is not allowed", Snackbar.LENGTH_SHORT).show();
        } else if (value.doubleValue() > mFundBalance) {
            Snackbar.make(getWindow().getDecorView(), "Amount must not exceed to fund balance", Snackbar.LENGTH_SHORT).show();
        } else {
            mAmount.setText(value.toEngineeringString());
        }
    }

    private void saveExpense() {
        if (mExpenseName.getText().toString().isEmpty() ||
                mAmount.getText().toString().isEmpty() ||
                mOrDate.getText().toString().isEmpty() ||
                mOrNumber.getText().toString().isEmpty() ||
                mPaymentType.getText().toString().isEmpty()) {
            Snackbar.make(getWindow().getDecorView(), "Please complete the form", Snackbar.LENGTH_SHORT).show();
            return;
        }

        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The same id keys the expense row and names its receipt photo.
        String id = generatedId();
        String now = DateTimeUtils.getDateTime();

        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", sharedPreferences.getInt("user_id", 0));
        contentValues.put("user_expense_unique_id", id);
        contentValues.put("user_name", AesHelper.decrypt(sharedPreferences.getString("username", "")));
        contentValues.put("expense_name", mExpenseName.getText().toString());
        contentValues.put("description", mDescription.getText().toString());
        contentValues.put("vendor", mVendor.getText().toString());
        contentValues.put("date", now);
        contentValues.put("datetime", now);
        contentValues.put("amount", mAmount.getText().toString());
        contentValues.put("or_date", mOrDate.getText().toString());
        contentValues.put("or_number", mOrNumber.getText().toString());
        contentValues.put("payment_type", mPaymentType.getText().toString());
        contentValues.put("company_id", sharedPreferences.getString("company_id", ""));
        contentValues.put("uploaded", 0);
        mDb.insert(ExpensesModel.TABLE_USER_EXPENSES, null, contentValues);

        if (mBitmapImageTaken != null) {
            TakePicUtils.save(".or_pictures", id, mBitmapImageTaken);
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    private String generatedId() {
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        int userId = sharedPreferences.getInt("user_id", 0);
        String companyId = sharedPreferences.getString("company_id", "error");
        return "EXP" + DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat() + userId + companyId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TakePicUtils starts the camera with request code 4921; its outcome is rebroadcast for the
        // receiver registered above.
        if (requestCode == 4921) {
            if (resultCode == Activity.RESULT_OK) {
                Snackbar.make(getWindow().getDecorView(), R.string.take_pic_msg_success, Snackbar.LENGTH_LONG).show();
                sendBroadcast(new Intent(TakePicUtils.TakePicBroadcastReceiver.ACTION_PICTURE_TAKEN));
            } else {
                TakePicUtils.clearTempFolder();
                Snackbar.make(getWindow().getDecorView(), R.string.take_pic_msg_cancel, Snackbar.LENGTH_LONG).show();
                sendBroadcast(new Intent(TakePicUtils.TakePicBroadcastReceiver.ACTION_PICTURE_CANCELLED));
            }
        }
    }

    @Override
    public void onTakePicSuccess(Bitmap bitmap) {
        mImageTakePicture.setImageBitmap(bitmap);
        mBitmapImageTaken = bitmap;
    }

    @Override
    public void onTakePicCancel() {

    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
