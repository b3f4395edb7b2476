/*
 * Lets the user record a payment against one or more van account receivable transactions passed in
 * through the intent, and keeps the displayed totals in step with a VarCollection built from them.
 * The payment type spinner enables or disables the cash and check fields. Taps on the amount
 * fields go through VarCollectionsOnClickListener, which calls back to edit cash or to open the
 * check and deduction screens. Those screens return replacement lists, and cash is then
 * auto-filled with whatever is left to pay. On the next menu item the collection is validated and
 * handed to VarCollectionFinalizeActivity, whose nonzero result closes this screen with
 * RESULT_SAVED. While resumed, a time-in-store timer ticks every second from a start time kept in
 * shared preferences.
 */
package com.renbedor.android.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.var.Check;
import com.renbedor.android.var.Deduction;
import com.renbedor.android.var.VanAccountReceivable;
import com.renbedor.android.var.VarCollection;
import com.renbedor.android.var.VarCollectionsOnClickListener;
import com.renbedor.android.var.VarTransactionListAdapter;
import com.renbedor.android.var.viewmodel.VarCollectionActivityViewModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class VarCollectionActivity extends AppCompatActivity
        implements AdapterView.OnItemSelectedListener, VarCollectionsOnClickListener.VarCollectionsClickListenerCallBack {

    public static final String EXTRA_TRANSACTIONS = "transactions";
    public static final String EXTRA_VISIT = "visit";

    public static final int REQUEST_CODE_VAR_COLLECTION = 0;
    /**
     * REQUEST_FINALIZE shares the value 0 with REQUEST_CODE_VAR_COLLECTION, so onActivityResult
     * tells them apart only by request code.
     */
    public static final int REQUEST_FINALIZE = 0;
    public static final int REQUEST_CHECKS = 1;
    public static final int REQUEST_DEDUCTIONS = 2;
    public static final int RESULT_SAVED = 1;

    private TextView mTimeInStore;

    /**
     * Holds the "extra_vso" extra; when it equals "sfa2_vso" the time-in-store row is shown and
     * the marker is passed on to the finalize screen.
     */
    String fromSfa2;

    private VarCollectionActivityViewModel mViewModel;
    private final NumberFormat mNumberFormat = new DecimalFormat(",##0.00");
    private VarCollection mCollection;
    private Visit mVisit;
    private TextView mTxtAmountToBePaid;
    private TextView mTxtCashAmount;
    private TextView mTxtCheckAmount;
    private TextView mTxtDeduction;
    private TextView mTxtTotalCashAndCheck;
    private TextView mTxtTotalOverUnder;
    private SharedPreferences mSharedPref;
    /**
     * startTime is read from shared preferences in startTimer, and elapsedTime is recomputed on
     * each tick; both are written back in onPause.
     */
    private long startTime = 0;
    private long elapsedTime = 0;
    /**
     * Bound to the main looper so timer ticks can update mTimeInStore directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mViewModel = ViewModelProviders.of(this).get(VarCollectionActivityViewModel.class);

        SharedPreferences sharedPref = this.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        try {
            this.setTheme(AppThemeUtils.getThemeResId(sharedPref.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            this.setTheme(AppThemeUtils.getThemeResId("default"));
        }
        mSharedPref = this.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_var_collection);
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        toolbar.setTitle(R.string.var_apply_payment);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        Intent intent = getIntent();
        mCollection = new VarCollection();
        // The transactions list comes from the caller and is iterated by validate and
        // isMultipleNotFullyPaid, so it is expected to be present.
        mCollection.transactions = intent.getParcelableArrayListExtra(EXTRA_TRANSACTIONS);
        mVisit = getIntent().getExtras().getParcelable(EXTRA_VISIT);

        fromSfa2 = getIntent().getStringExtra("extra_vso");

        // A single click handler serves all three amount fields; the tags set below are the values
        // that handler reads from the tapped view.
        VarCollectionsOnClickListener buttonHandler = new VarCollectionsOnClickListener(this);
        Spinner spinner = findViewById(R.id.txt_payment_type);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.var_array_payment_types, R.layout.var_text_view_spinner);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
        spinner.setSelection(0);

        mTxtAmountToBePaid = findViewById(R.id.txt_total_to_be_paid);
        mTxtCashAmount = findViewById(R.id.txt_total_cash_amount);
        mTxtCheckAmount = findViewById(R.id.txt_total_check_amount);
        mTxtTotalCashAndCheck = findViewById(R.id.txt_total_cash_and_check);
        mTxtDeduction = findViewById(R.id.txt_total_deduction);
        mTxtTotalOverUnder = findViewById(R.id.txt_total_over_under);

        mTimeInStore = findViewById(R.id.time_in_store);
        LinearLayout timeInStoreContainer = findViewById(R.id.time_in_store_container);

        mTxtCashAmount.setOnClickListener(buttonHandler);
        // BigDecimal is immutable, so this tag is a snapshot; onCashAmountUpdated resets it
        // whenever the cash amount changes.
        mTxtCashAmount.setTag(mCollection.cashAmount);
        mTxtCheckAmount.setOnClickListener(buttonHandler);
        mTxtCheckAmount.setTag(mCollection);
        mTxtDeduction.setOnClickListener(buttonHandler);
        mTxtDeduction.setTag(mCollection);
        mTxtAmountToBePaid.setText(mNumberFormat.format(mCollection.getAmountToBePaid()));

        if (Objects.equals(fromSfa2, "sfa2_vso")) {
            timeInStoreContainer.setVisibility(View.VISIBLE);
        }

        initObserver();

        // Set before onCashAmountUpdated because updateTextDisplay calls equals on paymentType;
        // the literal matches the spinner's first entry selected above.
        mCollection.paymentType = "Cash and Check";
        // Cash starts pre-filled with the full amount to be paid, so for a single transaction of
        // 500.00 the over/under begins from a fully paid state.
        onCashAmountUpdated(mCollection.getAmountToBePaid());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the LiveData that initObserver watches, so the deduction field's border
        // reflects return-from-trade deductions each time the screen resumes.
        mViewModel.getDeductionFromReturnFromTradeCount(mCollection);
        startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the timer values and marks the timer as running so they survive leaving the
        // screen; removing the callbacks stops the one-second tick while paused.
        mSharedPref.edit().putLong("time_start", startTime).apply();
        mSharedPref.edit().putLong("timer_elapsed", elapsedTime).apply();
        mSharedPref.edit().putBoolean("is_timer_running", true).apply();
        handler.removeCallbacksAndMessages(null);
    }

    private void initObserver() {
        mViewModel.getDeductionReturnFromTradeCount().observe(VarCollectionActivity.this, deductionCount -> {
            // Any return-from-trade deduction count above zero gets the red-bordered background;
            // zero or less gets the normal one.
            if(deductionCount > 0) {
                mTxtDeduction.setBackgroundResource(R.drawable.var_collection_input_bottom_border_red_bg);
            } else {
                mTxtDeduction.setBackgroundResource(R.drawable.var_collection_input_bottom_border);
            }
            // Padding and gravity are applied again after the background change, since a new
            // background drawable can replace the view's padding.
            mTxtDeduction.setPadding(8,8,12,8);
            mTxtDeduction.setGravity(Gravity.END);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_var_collection, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.item_next) {
            confirmSave();
        }
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The cases compare against the literal strings from var_array_payment_types, so renaming
        // an entry in that array would make it match no case.
        mCollection.paymentType = (String) adapterView.getItemAtPosition(i);
        switch (mCollection.paymentType) {
            case "Cash and Check":
                mTxtCashAmount.setEnabled(true);
                mTxtCheckAmount.setEnabled(true);

                mTxtCashAmount.setText(mNumberFormat.format(mCollection.cashAmount));
                break;
            case "Cash":
                mTxtCashAmount.setEnabled(true);
                mTxtCheckAmount.setEnabled(false);

                mTxtCashAmount.setText(mNumberFormat.format(mCollection.cashAmount));
                mTxtCheckAmount.setText(getText(R.string.var_collection_number_disabled));
                break;
            case "Check":
                mTxtCashAmount.setEnabled(false);
                mTxtCheckAmount.setEnabled(true);
                // For "Check" the cash text is not set here; updateTextDisplay below replaces it
                // with the disabled label.
                break;
        }
        updateTextDisplay();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onCashAmountUpdated(BigDecimal newValue) {
        // This is the single path that changes cash, used by the click handler, by onCreate and by
        // updateCashAutoFilled, and it refreshes the tag and the totals.
        mCollection.cashAmount = newValue;
        mTxtCashAmount.setText(mNumberFormat.format(mCollection.cashAmount));
        mTxtCashAmount.setTag(mCollection.cashAmount);
        updateTextDisplay();
    }

    @Override
    public void onAddChecksClicked(ArrayList<Check> checks) {
        Intent intent = new Intent(this, VarCheckActivity.class);
        intent.putParcelableArrayListExtra(VarCheckActivity.EXTRA_CHECKS, checks);
        startActivityForResult(intent, REQUEST_CHECKS);
    }

    @Override
    public void onAddDeductionClicked(ArrayList<Deduction> deductions, ArrayList<VanAccountReceivable> transactions) {
        Intent intent = new Intent(this, VarDeductionActivity.class);
        intent.putParcelableArrayListExtra("deductions", deductions);
        intent.putParcelableArrayListExtra("transactions", transactions);
        startActivityForResult(intent, REQUEST_DEDUCTIONS);
    }

    /**
     * All four figures are recomputed from mCollection, then the field disabled by the current
     * payment type is overwritten with the disabled label.
     */
    private void updateTextDisplay() {
        mTxtTotalCashAndCheck.setText(mNumberFormat.format(mCollection.getAmountCollected()));
        mTxtTotalOverUnder.setText(mNumberFormat.format(mCollection.getTotalOverUnder()));
        mTxtCheckAmount.setText(mNumberFormat.format(mCollection.getTotalCheckAmount()));
        mTxtDeduction.setText(mNumberFormat.format(mCollection.getTotalDeductionValue()));
        if (mCollection.paymentType.equals("Cash")) {
            mTxtCheckAmount.setText(getString(R.string.var_collection_number_disabled));
        } else if (mCollection.paymentType.equals("Check")) {
            mTxtCashAmount.setText(getString(R.string.var_collection_number_disabled));
        }
    }

    private boolean validate() {
        // Clears any excess choice from an earlier attempt, so only the transaction picked in the
        // latest dialog stays tagged.
        for (VanAccountReceivable transaction : mCollection.transactions) {
            transaction.taggedAsHasExcessByUser = false;
        }
        String validationErrorMsg = null;
        // The checks run in order and the first match wins. Deductions above the amount due come
        // first, then nothing collected, then several transactions left unpaid, then an excess
        // spread over several transactions.
        if (mCollection.getTotalDeductionValue().doubleValue() > mCollection.getAmountToBePaid().doubleValue()) {
            validationErrorMsg = "You have entered the maximum deduction allowable for this transaction.";
        } else if (mCollection.getAmountCollected().doubleValue() <= 0) {
            validationErrorMsg = "Please enter check or cash amount";
        } else if (isMultipleNotFullyPaid()) {
            validationErrorMsg = "Multiple transactions can not be fully paid with the collected amount.\nPlease" +
                    " deselect some transactions.";
        } else if (mCollection.getTotalOverUnder().doubleValue() > 0 && mCollection.transactions.size() > 1) {
            // Returns false here, but choosing a transaction in the dialog opens the finalize
            // screen directly, without going through validate again.
            showExcessPaymentTransactionsDialog();
            return false;
        }

        if (validationErrorMsg != null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(validationErrorMsg)
                    .setPositiveButton(getText(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            return false;
        } else {
            return true;
        }
    }

    // Applies the collected amount to the transactions in order and checks whether more than one stays uncovered.
    private boolean isMultipleNotFullyPaid() {
        // Skips the allocation when there is exactly one transaction.
        if (mCollection.transactions.size() == 1) {
            return false;
        }
        BigDecimal remainingAmount =
                new BigDecimal(mCollection.getAmountCollected().doubleValue()).setScale(2, RoundingMode.HALF_UP);
        int fullyPaidInvoices = 0;
        for (VanAccountReceivable transaction : mCollection.transactions) {
            BigDecimal transactionAmountAfterDeduction =
                    transaction.getAmountToBePaid().subtract(mCollection.getTotalDeductionsOfTransaction(transaction)).setScale(
                            2,
                            RoundingMode.HALF_UP);
            // A transaction the remaining amount can't cover is counted and leaves the remainder
            // untouched, so a later, smaller one can still be covered. With 50 collected against
            // 100 and 80, both are counted and the result is true; with 150 collected, only the
            // second is counted and the result is false.
            if (remainingAmount.doubleValue() < transactionAmountAfterDeduction.doubleValue()) {
                fullyPaidInvoices++;
            } else {
                remainingAmount = remainingAmount.subtract(transactionAmountAfterDeduction);
            }
        }
        return fullyPaidInvoices > 1;
    }

    private void confirmSave() {
        if (validate()) {
            showFinalizingActivity();
        }
    }

    private void showFinalizingActivity() {
        Intent intent = new Intent(this, VarCollectionFinalizeActivity.class);
        intent.putExtra("collection", mCollection);
        intent.putExtra("visit", mVisit);
        intent.putExtra("visit", mVisit);
        // The sfa2 marker is forwarded only when this screen received it, so the finalize screen
        // sees the same source.
        if (Objects.equals(fromSfa2, "sfa2_vso")) {
            intent.putExtra("extra_vso", "sfa2_vso");
        }
        startActivityForResult(intent, REQUEST_FINALIZE);
    }

    @Override
    public void onBackPressed() {
        // Both the system back and the toolbar arrow end up here, so leaving always asks before
        // the entered data is discarded.
        showClearWarningDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FINALIZE && resultCode != 0) {
            setResult(RESULT_SAVED);
            finish();
        } else if (requestCode == REQUEST_CHECKS) {
            // The check and deduction screens replace the whole list in mCollection, then cash is
            // re-derived from the new totals.
            mCollection.checks = data.getParcelableArrayListExtra(VarCheckActivity.EXTRA_CHECKS);
            updateCashAutoFilled();
            updateTextDisplay();
        } else if (requestCode == REQUEST_DEDUCTIONS) {
            mCollection.deductions = data.getParcelableArrayListExtra("deductions");
            updateCashAutoFilled();
            updateTextDisplay();
        }
    }

    private void updateCashAutoFilled() {
        BigDecimal totalDeductionAndCheck =
                mCollection.getTotalDeductionValue().add(mCollection.getTotalCheckAmount());
        // Cash becomes amount to be paid minus deductions and checks; for 1000.00 due, 100.00
        // deducted and 300.00 in checks, cash is set to 600.00.
        onCashAmountUpdated(mCollection.getAmountToBePaid().subtract(totalDeductionAndCheck));
    }

    private void showClearWarningDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(getText(R.string.var_clear_form_warning))
                .setPositiveButton(getText(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes without calling setResult, so the caller receives no
                        // RESULT_SAVED.
                        VarCollectionActivity.this.finish();
                    }
                })
                .setNegativeButton(getText(R.string.dialog_no), null);
        alertDialog.create().show();
    }

    private void showExcessPaymentTransactionsDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_general_recyclerview_layout, null);
        RecyclerView recyclerView = dialogView.findViewById(R.id.rv_list);
        alertDialogBuilder.setView(dialogView)
                .setMessage("Select transactions to place excess payment to");
        AlertDialog alertDialog = alertDialogBuilder.create();
        recyclerView.setAdapter(new VarTransactionListAdapter(mCollection.transactions,
                new VarTransactionListAdapter.TransactionListSelectedListener() {
                    @Override
                    public void onTransactionSelected(VanAccountReceivable transaction) {
                        // Marks the chosen transaction to take the excess, then proceeds straight
                        // to finalizing.
                        transaction.taggedAsHasExcessByUser = true;
                        alertDialog.dismiss();
                        showFinalizingActivity();
                    }
                }));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        alertDialog.show();
    }

    private void startTimer() {
        // Elapsed time is measured from the start time stored in preferences, so the count
        // continues across pause and resume. Each run reposts itself one second later until
        // onPause removes it.
        startTime = mSharedPref.getLong("time_start", 0);
        handler.post(new Runnable() {
            @Override
            public void run() {
                elapsedTime = System.currentTimeMillis() - startTime;
                updateTimerUI(elapsedTime);
                handler.postDelayed(this, 1000);
            }
        });
    }

    private void updateTimerUI(long elapsedTime) {
        // Hours are not wrapped, so 3,725,000 ms gives 1 h, 2 min and 5 s and is shown as
        // "01:02:05".
        long seconds = elapsedTime / 1000 % 60;
        long minutes = (elapsedTime / (1000 * 60)) % 60;
        long hours = (elapsedTime / (1000 * 60 * 60));
        String timerString = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        mTimeInStore.setText(timerString);
    }
}
