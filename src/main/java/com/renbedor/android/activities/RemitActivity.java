/*
 * Runs the remittance screen. It takes the collections and expense types from the launching
 * intent. From them it totals the amount due, deductions, cash collected and checks collected,
 * splitting checks into dated and PDC by comparing each check date with the current time. It shows
 * these figures and lets the user enter a cash breakdown, the remitted checks and expenses through
 * dialogs. Each dialog writes into one shared Remittance object and then calls updateTotals to
 * refresh the over/under figures. The menu uploads that Remittance on a background task or opens
 * the print and cashier PIN dialogs.
 */
package com.renbedor.android.activities;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.crr.AdjustmentsSummaryDialog;
import com.renbedor.android.crr.CashBreakdownDialog;
import com.renbedor.android.crr.CashCollectedSummaryDialog;
import com.renbedor.android.crr.CashierPinDialog;
import com.renbedor.android.crr.CheckBreakdownDialog;
import com.renbedor.android.crr.ChecksCollectedSummaryDialog;
import com.renbedor.android.crr.CollectionRemittanceObject;
import com.renbedor.android.crr.CrrUploader;
import com.renbedor.android.crr.ExpensesListAdapter;
import com.renbedor.android.crr.PrintDialog;
import com.renbedor.android.crr.Remittance;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.InternetUtils;
import com.renbedor.android.var.Check;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * One instance serves as the result listener for the cash and check breakdown dialogs, the expense
 * adapter callback and every click on the summary rows. All results therefore land on the same
 * mRemittance and the same running totals.
 */
public class RemitActivity extends AppCompatActivity
        implements CashBreakdownDialog.DialogResultListener,
        CheckBreakdownDialog.DialogResultListener,
        ExpensesListAdapter.ExpenseValuesChangedCallback,
        View.OnClickListener {
    /**
     * Shared formatter for every amount on screen: comma grouping and always two decimals, so
     * 1234.5 shows as "1,234.50" and -50 as "-50.00".
     */
    public static final NumberFormat sCurrencyFormat = new DecimalFormat(",##0.00");
    /**
     * Intent keys. init iterates the collections extra, so the caller must supply a parcelable
     * ArrayList of CollectionRemittanceObject under EXTRA_COLLECTIONS. The String array under
     * EXTRA_EXPENSE_TYPES may be absent; onClick checks it for null.
     */
    public static final String EXTRA_COLLECTIONS = "collections";
    public static final String EXTRA_EXPENSE_TYPES = "expense_types";

    private ArrayList<CollectionRemittanceObject> mCollections;
    /**
     * Collected sums that init fills and updateTotals reads. The two check sums start at zero from
     * their initializers and init adds to them without zeroing first, so init must run only once
     * per instance, from onCreate.
     */
    private BigDecimal mTotalCashCollected = BigDecimal.ZERO;
    private BigDecimal mCheckCollectedDated = BigDecimal.ZERO;
    private BigDecimal mCheckCollectedPdc = BigDecimal.ZERO;
    /**
     * Every check from every collection, flattened by init. Its size decides whether the check
     * dialogs open, and it is passed to CheckBreakdownDialog as the checks to choose from.
     */
    private List<Check> checksCollected;
    private SharedPreferences mPrefs;
    /**
     * The one object that collects everything entered on this screen. It is handed to the print,
     * cashier PIN and upload paths, so each of those sees the latest edits.
     */
    private Remittance mRemittance;
    private String[] mExpenseTypes;

    private TextView mTotalDueValueTextView;
    private View mAdjustmentsClickable;
    private TextView mDeductionsValueTextView;
    private TextView mOverUnderValueTextView;
    private TextView mCashCollectedValueTextView;
    private View mCashCollectedClickable;
    private View mCheckCollectedClickable;
    private TextView mCheckCollectedDatedValueTextView;
    private TextView mCheckCollectedPdcValueTextView;
    private TextView mTotalCollectionValueTextView;
    private TextView mExpensesValueTextView;
    private TextView mCashAfterExpensesValueTextView;
    private TextView mTotalForRemittanceValueTextView;
    private TextView mCashRemittanceValueTextView;
    private View mCheckRemittanceClickable;
    private TextView mCheckRemittanceDatedValueTextView;
    private TextView mCheckRemittancePdcValueTextView;
    private TextView mTotalRemittedValueTextView;
    private TextView mOverUnderCashRemittanceValueTextView;
    private TextView mOverUnderCheckRemittanceDatedValueTextView;
    private TextView mOverUnderCheckRemittancePdcValueTextView;
    private TextView mTotalOverUnderRemittanceValueTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is read from preferences and applied before setContentView, so the layout
        // inflates with it. A stored value that is not a String raises ClassCastException and
        // falls back to "default".
        SharedPreferences prefs = getSharedPreferences("renbedor", MODE_PRIVATE);

        try {
            String theme = prefs.getString("app_theme", "default");
            setTheme(AppThemeUtils.getThemeResId(theme));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }

        setContentView(R.layout.activity_crr_remit);

        // mPrefs must be set before init runs, because generateCrrNumber and generateExpenseNumber
        // read user_id from it.
        mPrefs = getSharedPreferences("renbedor", MODE_PRIVATE);

        Toolbar mainToolbar = findViewById(R.id.main_toolbar);

        setSupportActionBar(mainToolbar);

        // The toolbar's back arrow goes through onBackPressed, so it behaves the same as the
        // system back button.
        mainToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mainToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemitActivity.this.onBackPressed();
            }
        });

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.crr_btn_remit);
            actionBar.setSubtitle(DateTimeUtils.currentDateFormat());
        }

        mTotalDueValueTextView = findViewById(R.id.tv_total_due);
        mAdjustmentsClickable = findViewById(R.id.layout_adjustments);
        mDeductionsValueTextView = findViewById(R.id.tv_deductions);
        mOverUnderValueTextView = findViewById(R.id.tv_over_under);

        mCashCollectedClickable = findViewById(R.id.layout_cash_collected);
        mCashCollectedValueTextView = findViewById(R.id.tv_cash_collected);

        mCheckCollectedClickable = findViewById(R.id.layout_check_collected);
        mCheckCollectedDatedValueTextView = findViewById(R.id.tv_check_collected_dated);
        mCheckCollectedPdcValueTextView = findViewById(R.id.tv_check_collected_pdc);

        mTotalCollectionValueTextView = findViewById(R.id.tv_total_collection);
        mExpensesValueTextView = findViewById(R.id.tv_expenses);
        mCashAfterExpensesValueTextView = findViewById(R.id.tv_cash_after_expenses);
        mTotalForRemittanceValueTextView = findViewById(R.id.tv_total_for_remittance);

        mCashRemittanceValueTextView = findViewById(R.id.tv_cash_remittance);
        mCheckRemittanceClickable = findViewById(R.id.layout_check_remittance);
        mCheckRemittanceDatedValueTextView = findViewById(R.id.tv_check_remittance_dated);
        mCheckRemittancePdcValueTextView = findViewById(R.id.tv_check_remittance_pdc);
        mTotalRemittedValueTextView = findViewById(R.id.tv_total_remitted);

        mOverUnderCashRemittanceValueTextView = findViewById(R.id.tv_over_under_cash_remittance);
        mOverUnderCheckRemittanceDatedValueTextView = findViewById(R.id.tv_over_under_check_remittance_dated);
        mOverUnderCheckRemittancePdcValueTextView = findViewById(R.id.tv_over_under_check_remittance_pdc);
        mTotalOverUnderRemittanceValueTextView = findViewById(R.id.tv_total_over_under_remittance);

        // The order matters here. The views are bound and mCollections is read before init, which
        // reads mCollections and writes to the views. updateTotals runs last because it relies on
        // the collected sums that init computes.
        mRemittance = new Remittance();
        mCollections = getIntent().getParcelableArrayListExtra(EXTRA_COLLECTIONS);
        mExpenseTypes = getIntent().getStringArrayExtra(EXTRA_EXPENSE_TYPES);

        init();
        updateTotals();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_remit, menu);

        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each handled item returns false, and any other item falls through to return true.
        switch (id) {
            case R.id.print_crr:
                // The upload only starts with a connection. Otherwise an alert explains that there
                // is no internet and nothing is sent.
                if (InternetUtils.isConnected(this)) {
                    new UploadAsyncTask().execute();
                } else {
                    new AlertDialog.Builder(RemitActivity.this)
                            .setMessage(R.string.crr_msg_no_internet)
                            .setTitle(R.string.crr_menu_print_crr)
                            .setPositiveButton(R.string.dialog_ok, null)
                            .create()
                            .show();
                }
                return false;
            case R.id.print_receipt:
                // The username is stored encrypted and is decrypted here to print as the cashier
                // name. An empty default is passed through when no username is stored.
                String cashierName = AesHelper.decrypt(getSharedPreferences("renbedor", MODE_PRIVATE).getString("username", ""));
                PrintDialog.makeInstance(cashierName, mCollections, mRemittance).show(getSupportFragmentManager(), "print preview");
                return false;
            case R.id.cashier_pin:
                // The PIN dialog receives the live Remittance rather than a snapshot built here.
                CashierPinDialog.makeInstance(mRemittance).show(getSupportFragmentManager(), "cashier pin");
                return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Fills mRemittance with the collections and newly generated CRR and expense numbers. It then
     * sums the per-collection amounts, derives total collection and over/under, writes every
     * figure to its view, and registers this activity as the click listener on the interactive
     * rows.
     */
    private void init() {
        mRemittance.collections = mCollections;
        mRemittance.crrNumber = generateCrrNumber();
        mRemittance.expenseNumber = generateExpenseNumber();
        BigDecimal totalDue = BigDecimal.ZERO;
        BigDecimal totalDeductions = BigDecimal.ZERO;
        BigDecimal overUnder;
        mTotalCashCollected = BigDecimal.ZERO;
        checksCollected = new ArrayList<>();

        // Example: collection A has 1000 due, 50 deductions, 600 cash and a 300 check dated
        // yesterday. Collection B has 500 due, no deductions, 200 cash and a 400 check dated next
        // month. This gives totalDue 1500, deductions 50, cash 800, dated 300 and PDC 400.
        for (CollectionRemittanceObject collection : mCollections) {
            totalDue = totalDue.add(collection.getAmountToBePaid());
            totalDeductions = totalDeductions.add(collection.getTotalDeductionValue());
            mTotalCashCollected = mTotalCashCollected.add(collection.getCashAmount());
            mCheckCollectedPdc = mCheckCollectedPdc.add(getPdcCheckValue(collection.getChecks()));
            mCheckCollectedDated = mCheckCollectedDated.add(getDatedCheckValue(collection.getChecks()));
            checksCollected.addAll(collection.getChecks());
        }

        BigDecimal totalCollection = mTotalCashCollected.add(mCheckCollectedDated).add(mCheckCollectedPdc);
        // Total for remittance is collection minus whatever expenses mRemittance holds at this
        // point. With the example figures and no expenses, 800 + 300 + 400 = 1500.
        mRemittance.totalForRemittance = totalCollection.subtract(mRemittance.getTotalExpenses());

        mTotalDueValueTextView.setText(sCurrencyFormat.format(totalDue));
        mDeductionsValueTextView.setText(sCurrencyFormat.format(totalDeductions));
        // Over/under is collection minus the net due, that is, due less deductions. In the
        // example, 1500 - (1500 - 50) = 50, so 50 more than needed was collected.
        overUnder = totalCollection.subtract(totalDue.subtract(totalDeductions));
        mOverUnderValueTextView.setText(sCurrencyFormat.format(overUnder));

        mCashCollectedValueTextView.setText(sCurrencyFormat.format(mTotalCashCollected));
        mCheckCollectedDatedValueTextView.setText(sCurrencyFormat.format(mCheckCollectedDated));
        mCheckCollectedPdcValueTextView.setText(sCurrencyFormat.format(mCheckCollectedPdc));

        mTotalCollectionValueTextView.setText(sCurrencyFormat.format(totalCollection));
        mExpensesValueTextView.setText(sCurrencyFormat.format(mRemittance.getTotalExpenses()));
        // At this stage the row shows the raw cash collected. onExpenseValuesUpdated later
        // replaces it with cash minus expenses.
        mCashAfterExpensesValueTextView.setText(sCurrencyFormat.format(mTotalCashCollected));
        mTotalForRemittanceValueTextView.setText(sCurrencyFormat.format(mRemittance.totalForRemittance));

        // The remittance side starts from the current cashBreakdown and checksRemitted of the new
        // Remittance. Later dialog results overwrite these rows.
        mCashRemittanceValueTextView.setText(sCurrencyFormat.format(Remittance.getCashRemittanceTotal(mRemittance.cashBreakdown)));
        mCheckRemittancePdcValueTextView.setText(sCurrencyFormat.format(getPdcCheckValue(mRemittance.checksRemitted)));
        mCheckRemittanceDatedValueTextView.setText(sCurrencyFormat.format(getDatedCheckValue(mRemittance.checksRemitted)));

        mAdjustmentsClickable.setOnClickListener(this);
        // The cash remittance listener sits on the TextView itself, not on a layout. That is why
        // onClick matches R.id.tv_cash_remittance, and likewise R.id.tv_expenses.
        mCashRemittanceValueTextView.setOnClickListener(this);
        mCheckRemittanceClickable.setOnClickListener(this);
        mExpensesValueTextView.setOnClickListener(this);
        mCashCollectedClickable.setOnClickListener(this);
        mCheckCollectedClickable.setOnClickListener(this);
    }

    /**
     * Recomputes the over/under rows from the remitted values in mRemittance against the collected
     * sums. Example: 800 cash, 100 expenses and 650 cash remitted give 650 - 700 = -50. PDC 400
     * remitted against 400 collected gives 0. If getTotalRemitted returns 1350, the total is 1350
     * - (400 + 300 + 700) = -50.
     */
    public void updateTotals() {
        BigDecimal totalRemitted = mRemittance.getTotalRemitted();
        BigDecimal totalCashRemitted = Remittance.getCashRemittanceTotal(mRemittance.cashBreakdown);
        // Expected cash is the cash collected less expenses, because expenses are paid out of cash
        // before remitting.
        BigDecimal cashOverUnderDated = totalCashRemitted.subtract(mTotalCashCollected.subtract(mRemittance.getTotalExpenses()));
        BigDecimal overUnderCheckRemittancePdc = getPdcCheckValue(mRemittance.checksRemitted).subtract(mCheckCollectedPdc);
        BigDecimal overUnderCheckRemittanceDated = getDatedCheckValue(mRemittance.checksRemitted).subtract(mCheckCollectedDated);
        BigDecimal totalOverUnderRemittance = totalRemitted
                .subtract(mCheckCollectedPdc
                        .add(mCheckCollectedDated)
                        .add(mTotalCashCollected.subtract(mRemittance.getTotalExpenses())));

        mTotalRemittedValueTextView.setText(sCurrencyFormat.format(totalRemitted));
        mOverUnderCashRemittanceValueTextView.setText(sCurrencyFormat.format(cashOverUnderDated));
        mOverUnderCheckRemittancePdcValueTextView.setText(sCurrencyFormat.format(overUnderCheckRemittancePdc));
        mOverUnderCheckRemittanceDatedValueTextView.setText(sCurrencyFormat.format(overUnderCheckRemittanceDated));
        mTotalOverUnderRemittanceValueTextView.setText(sCurrencyFormat.format(totalOverUnderRemittance));
    }

    /**
     * Sums the checks whose date is not after the current instant, so past checks and checks at
     * the current moment count as dated. A check with fromVar set stores checkDate in readable
     * form, so it is converted to a date string and parsed as a date-time. Other checks are parsed
     * as a plain date string.
     */
    private BigDecimal getDatedCheckValue(List<Check> checks) {
        BigDecimal total = BigDecimal.ZERO;
        Date currentDate = Calendar.getInstance().getTime();

        for (Check check : checks) {
            String dateString = check.fromVar
                    ? DateTimeUtils.readableFormToDateString(check.checkDate)
                    : check.checkDate;
            Date checkDate = check.fromVar
                    ? DateTimeUtils.dateTimeStringToDateObject(dateString)
                    : DateTimeUtils.dateStringToDateObject(dateString);
            if (!checkDate.after(currentDate)) {
                total = total.add(check.amount);
            }
        }

        return total;
    }

    /**
     * The complement of getDatedCheckValue: it parses dates the same way but sums only checks
     * dated strictly after now. Each method reads the clock separately.
     */
    private BigDecimal getPdcCheckValue(List<Check> checks) {
        BigDecimal total = BigDecimal.ZERO;
        Date currentDate = Calendar.getInstance().getTime();

        for (Check check : checks) {
            String dateString = check.fromVar
                    ? DateTimeUtils.readableFormToDateString(check.checkDate)
                    : check.checkDate;
            Date checkDate = check.fromVar
                    ? DateTimeUtils.dateTimeStringToDateObject(dateString)
                    : DateTimeUtils.dateStringToDateObject(dateString);
            if (checkDate.after(currentDate)) {
                total = total.add(check.amount);
            }
        }

        return total;
    }

    @Override
    public void onPositiveClick(JSONObject cashBreakdown) {
        mRemittance.cashBreakdown = cashBreakdown;
        BigDecimal remittancyTotal = Remittance.getCashRemittanceTotal(cashBreakdown);
        mCashRemittanceValueTextView.setText(sCurrencyFormat.format(remittancyTotal));

        updateTotals();
    }

    @Override
    public void onPositiveClick(List<Check> remittedChecks) {
        mRemittance.checksRemitted = remittedChecks;
        BigDecimal pdcValue = getPdcCheckValue(remittedChecks);
        BigDecimal datedValue = getDatedCheckValue(remittedChecks);

        mCheckRemittanceDatedValueTextView.setText(sCurrencyFormat.format(datedValue));
        mCheckRemittancePdcValueTextView.setText(sCurrencyFormat.format(pdcValue));

        updateTotals();
    }

    @Override
    public void onExpenseValuesUpdated() {
        mExpensesValueTextView.setText(sCurrencyFormat.format(mRemittance.getTotalExpenses()));
        mCashAfterExpensesValueTextView.setText(sCurrencyFormat.format(mTotalCashCollected.subtract(mRemittance.getTotalExpenses())));
        mRemittance.totalForRemittance = mTotalCashCollected
                .subtract(mRemittance.getTotalExpenses())
                .add(mCheckCollectedDated)
                .add(mCheckCollectedPdc);
        mTotalForRemittanceValueTextView.setText(sCurrencyFormat.format(mRemittance.totalForRemittance));

        updateTotals();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by the clicked view's id. Both check rows show a toast instead of a dialog
        // when no checks were collected. The expenses row does the same when there are no expense
        // types, either null or empty.
        switch (v.getId()) {
            case R.id.layout_adjustments:
                AdjustmentsSummaryDialog.makeInstance(mCollections).show(getSupportFragmentManager(), "adjustment summary");
                break;
            case R.id.layout_cash_collected:
                CashCollectedSummaryDialog.makeInstance(mCollections).show(getSupportFragmentManager(), "cash collected summary");
                break;
            case R.id.layout_check_collected:
                if (checksCollected.size() == 0) {
                    Toast.makeText(RemitActivity.this, R.string.crr_msg_no_checks_collected, Toast.LENGTH_SHORT).show();
                } else {
                    ChecksCollectedSummaryDialog.makeInstance(mCollections).show(getSupportFragmentManager(), "checks collected summary");
                }
                break;
            case R.id.tv_cash_remittance:
                CashBreakdownDialog cashBreakdownDialog = CashBreakdownDialog.makeInstance(mRemittance.cashBreakdown);
                cashBreakdownDialog.setDialogResultListener(this);
                cashBreakdownDialog.show(getSupportFragmentManager(), "cash breakdown");
                break;
            case R.id.layout_check_remittance:
                if (checksCollected.size() == 0) {
                    Toast.makeText(RemitActivity.this, R.string.crr_msg_no_checks_collected, Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog receives all collected checks plus the current remitted
                    // selection, so reopening it starts from the previous choice.
                    CheckBreakdownDialog checkBreakdownDialog = CheckBreakdownDialog.makeInstance(checksCollected, mRemittance.checksRemitted);
                    checkBreakdownDialog.setDialogResultListener(this);
                    checkBreakdownDialog.show(getSupportFragmentManager(), "check remittance");
                }
                break;
            case R.id.tv_expenses:
                if (mExpenseTypes == null || mExpenseTypes.length == 0) {
                    Toast.makeText(RemitActivity.this, R.string.crr_msg_no_expenses, Toast.LENGTH_SHORT).show();
                } else {
                    // The adapter is handed the remittance's expense list and the available types.
                    // Edits come back through onExpenseValuesUpdated, which keeps the totals
                    // current.
                    View expenseList = LayoutInflater.from(this).inflate(R.layout.dialog_general_recyclerview_layout, null);
                    RecyclerView expenseRecyclerView = expenseList.findViewById(R.id.rv_list);
                    ExpensesListAdapter adapter = new ExpensesListAdapter(mRemittance.expenses, mExpenseTypes, this);
                    adapter.setCallback(this);
                    expenseRecyclerView.setAdapter(adapter);
                    expenseRecyclerView.setLayoutManager(new LinearLayoutManager(this));

                    new AlertDialog.Builder(RemitActivity.this)
                            .setView(expenseList)
                            .create()
                            .show();
                }
                break;
        }
    }


    /**
     * Runs the upload in three steps. onPreExecute, on the main thread, shows a loading dialog the
     * user cannot cancel and builds the uploader. doInBackground calls the uploader off the main
     * thread. onPostExecute dismisses the dialog and reports the result from uploader.successful.
     */
    class UploadAsyncTask extends AsyncTask<Void, Void, Void> {
        private AlertDialog loadingDialog;
        private CrrUploader uploader;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            View loadingDialogLayout = LayoutInflater.from(RemitActivity.this).inflate(R.layout.dialog_loading, null);
            ((TextView) loadingDialogLayout.findViewById(R.id.txt_msg)).setText(R.string.crr_msg_uploading);

            AlertDialog.Builder builder = new AlertDialog.Builder(RemitActivity.this);
            builder.setTitle(R.string.crr_menu_print_crr)
                    .setView(loadingDialogLayout);
            loadingDialog = builder.create();
            loadingDialog.setCancelable(false);
            loadingDialog.show();

            // The uploader is built before doInBackground, from the current mRemittance, so
            // doInBackground only calls startDownloadOrUpload on it.
            uploader = new CrrUploader(RemitActivity.this, 0, mRemittance, "0", "0", "0");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            loadingDialog.dismiss();
            loadingDialog = null;

            AlertDialog.Builder builder = new AlertDialog.Builder(RemitActivity.this);
            builder.setTitle(R.string.crr_menu_print_crr)
                    .setPositiveButton(R.string.dialog_ok, null);

            // The outcome comes only from uploader.successful. After a caught IOException, the
            // message therefore depends on what the uploader recorded.
            if (uploader.successful) {
                builder.setMessage(R.string.crr_msg_successful_upload);
            } else {
                builder.setMessage(R.string.crr_msg_failed_upload);
            }

            builder.create().show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                uploader.startDownloadOrUpload(uploader.getUrl());
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Builds the CRR number from the user_id, or -1 when none is stored, followed by the timestamp
     * string. Locale.US keeps the digits ASCII. Example: user 42 gives "42" followed by the
     * timestamp.
     */
    private String generateCrrNumber() {
        int driverId = mPrefs.getInt("user_id", -1);
        return String.format(Locale.US, "%d%s", driverId, DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat());
    }

    /**
     * The expense number puts "EX" and the timestamp before the user id. It reads the timestamp
     * separately from generateCrrNumber, so the two numbers can carry different times.
     */
    private String generateExpenseNumber() {
        int driverId = mPrefs.getInt("user_id", -1);
        return String.format(Locale.US, "EX%s%d", DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat(), driverId);
    }
}
