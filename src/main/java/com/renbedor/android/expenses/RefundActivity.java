/*
 * Collects one refund of reimbursed money and hands it to RefundUpload, which sends it to the
 * server. The amount to reimburse arrives as an intent extra and is the upper limit for the
 * received amount, which is filled in from a CalculatorView dialog opened by tapping that field.
 * The payment type comes from a popup menu. Tapping save builds a ContentValues row from the form
 * and preferences and starts RefundUpload. After the user confirms a successful reply,
 * RefundUpload inserts the row locally and calls closeFunction, which returns RESULT_OK to the
 * caller.
 */
package com.renbedor.android.expenses;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.StringUtils;
import com.renbedor.android.widgets.CalculatorView;
import com.google.android.material.snackbar.Snackbar;

import java.math.BigDecimal;

import org.json.JSONObject;

public class RefundActivity extends AppCompatActivity implements View.OnClickListener, CalculatorView.CalculatorResultListener {

    /**
     * Used as the fragment tag when the calculator dialog is shown.
     */
    private final String TAG = this.getClass().getSimpleName();
    private ImageView menuPaymentType;
    private EditText mReimburseAmount, mPaymentType, mAmountReceive, mReimburseNumber, mUserPin, mCashierPin, mCashierUserName;
    /**
     * Raw amount to reimburse, kept so onCalculatorResult can compare against it; it is 0.0 when
     * the intent has no extra, so then every positive received amount is rejected.
     */
    private Double doubleAmount;
    private SQLiteDatabase mDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", MODE_PRIVATE);
        // The theme must be set before setContentView so the layout inflates with it; a stored
        // "app_theme" that is not a String throws ClassCastException and falls back to the default
        // theme.
        try{
            setTheme(AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme", "default")));
        } catch(ClassCastException ex){
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_refund);

        mDatabase = RenbedorDatabase.getInstance(this).getWritableDatabase();
        initToolbar();
        initObject();
    }

    private void initToolbar(){
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Refund");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen without saving; save starts the upload, and the screen stays open
        // until the upload's success dialog is confirmed.
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            case R.id.item_save:
                uploadTransaction();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.expenses_refund_activity, menu);
        return true;
    }

    private void initObject(){
        mReimburseAmount= findViewById(R.id.text_amount_to_reimburse);
        mPaymentType = findViewById(R.id.text_payment_type);
        mAmountReceive = findViewById(R.id.text_amount_receive);
        mReimburseNumber = findViewById(R.id.text_reimbursement_number);
        mUserPin = findViewById(R.id.text_user_pin);
        mCashierPin = findViewById(R.id.text_cashier_pin);
        mCashierUserName = findViewById(R.id.text_cashier_user_name);
        menuPaymentType = findViewById(R.id.menu_payment_type);
        menuPaymentType.setOnClickListener(this);
        mAmountReceive.setOnClickListener(this);

        // The extra is shown formatted for display, while the unformatted double stays in
        // doubleAmount for the limit check.
        doubleAmount = getIntent().getDoubleExtra("reimburse_amount", 0.00d);
        mReimburseAmount.setText(StringUtils.moneyFormatter(doubleAmount));
    }

    @Override
    public void onClick(View view) {
        // The soft keyboard is hidden first so it does not cover the popup menu or the calculator
        // dialog.
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        switch(view.getId()){
            case R.id.menu_payment_type:
                showPaymentType(view);
                break;
            case R.id.text_amount_receive:
                CalculatorView calculatorView = new CalculatorView();
                // Prefills the calculator with the current value; the field text is normally set
                // by onCalculatorResult from a BigDecimal string, which parseDouble accepts.
                if(!mAmountReceive.getText().toString().equalsIgnoreCase(""))
                    calculatorView.setValue(Double.parseDouble(mAmountReceive.getText().toString()));
                calculatorView.setCalculatorResultListener(this);
                calculatorView.show(getSupportFragmentManager(), TAG);
                break;
        }
    }

    @Override
    public void onCalculatorResult(BigDecimal value) {
        // A null result clears the field; a rejected value shows a snackbar and leaves the
        // previous text as it was.
        if(value == null) mAmountReceive.setText("");
        else{
            // Accepts values from 0 up to and including doubleAmount because the check is strictly
            // greater. For example, with 500.00 to reimburse, 500 is accepted and 500.01 is
            // rejected.
            if(value.doubleValue() < 0){
                Snackbar.make(getWindow().getDecorView(), "Negative input is now allowed", Snackbar.LENGTH_SHORT).show();
            } else if(value.doubleValue() > doubleAmount){
                Snackbar.make(getWindow().getDecorView(), "Amount must not exceed to amount to reimburse", Snackbar.LENGTH_SHORT).show();
            }
            else mAmountReceive.setText(value.toEngineeringString());
        }
    }

    /**
     * Offers four fixed choices; the chosen title is copied into the payment type field, and that
     * field is the only place the choice is kept.
     */
    private void showPaymentType(View view){
        PopupMenu menuItem = new PopupMenu(this, view);
        menuItem.getMenu().add("Cash");
        menuItem.getMenu().add("Credit");
        menuItem.getMenu().add("Debit");
        menuItem.getMenu().add("Other");
        menuItem.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                mPaymentType.setText(menuItem.getTitle());
                return true;
            }
        });
        menuItem.show();
    }

    private void uploadTransaction(){
        // Only the received amount, payment type and reimbursement number are required here; the
        // cashier name and both pins are passed on as typed, even when empty.
        if(mAmountReceive.getText().toString().equals("") || mPaymentType.getText().toString().equals("") || mReimburseNumber.getText().toString().equals("")){
            Snackbar.make(getWindow().getDecorView(), "Please complete the form", Snackbar.LENGTH_SHORT).show();
        }
        else {
            SharedPreferences sharedPreferences = getSharedPreferences("renbedor", MODE_PRIVATE);
            ContentValues cv = new ContentValues();
            // user_id falls back to 0 when it is not stored; the stored username is encrypted and
            // is decrypted before it goes into the row.
            cv.put("user_id", sharedPreferences.getInt("user_id", 0));
            cv.put("user_name", AesHelper.decrypt(sharedPreferences.getString("username", "")));
            // Both amounts are stored as display text, and amount_reimburse carries the formatting
            // from moneyFormatter.
            cv.put("amount_reimburse", mReimburseAmount.getText().toString());
            cv.put("amount_received", mAmountReceive.getText().toString());
            cv.put("payment_type", mPaymentType.getText().toString());
            cv.put("reimbursement_number", mReimburseNumber.getText().toString());
            cv.put("date", DateTimeUtils.getDate());
            cv.put("company_id", sharedPreferences.getString("company_id", ""));
            // Marked as uploaded because this row is only inserted locally after the server
            // reports success.
            cv.put("uploaded", 1);

            // The same ContentValues object is both the upload payload and the row inserted later,
            // so it must not be reused after this call.
            new RefundUpload(this, mCashierUserName.getText().toString(), mCashierPin.getText().toString(), mUserPin.getText().toString(), cv).execute();
        }
    }

    private void saveTransaction(){
    }

    /**
     * Called by RefundUpload after the local insert. It is protected so that this same-package
     * task can reach it, and RESULT_OK tells the caller that a refund was recorded.
     */
    protected void closeFunction(){
        setResult(RESULT_OK);
        finish();
    }
}
