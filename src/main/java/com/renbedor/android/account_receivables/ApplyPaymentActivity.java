package com.renbedor.android.account_receivables;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.BaseActivity;
import com.renbedor.android.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * First step of an accounts-receivable payment for the invoices picked on the AR list
 * ("key_account_receivable"): the cash amount, the checks and the deductions. Next opens
 * FinalizingPaymentActivity with all of them; when that screen saves, this one closes with
 * RESULT_OK so the caller reloads.
 */
public class ApplyPaymentActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_DEDUCTION = 1;
    private static final int REQUEST_FINALIZE = 2;

    private ArrayList<ARObject> mListAccountReceivable;
    private ArrayList<ObjectOfCheck> mListChecks = new ArrayList<>();
    private ArrayList<ObjectOfDeduction> mListDeductions = new ArrayList<>();
    private Visit mVisit;
    private BigDecimal mAmountToPay = BigDecimal.ZERO;

    private TextView mTxtAmountToPay, mTxtTotalCheck, mTxtTotalDeduction;
    private EditText mInputCash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_payment);
        setupToolbar("Apply Payment", null, true);

        mListAccountReceivable = getIntent().getParcelableArrayListExtra(ARConstant.KEY_ACCOUNT_RECEIVABLE);
        if (mListAccountReceivable == null) {
            mListAccountReceivable = new ArrayList<>();
        }
        mVisit = getIntent().getParcelableExtra("visit_info");
        if (savedInstanceState != null) {
            ArrayList<ObjectOfCheck> checks = savedInstanceState.getParcelableArrayList(ARConstant.KEY_CHECKS);
            ArrayList<ObjectOfDeduction> deductions = savedInstanceState.getParcelableArrayList(ARConstant.KEY_DEDUCTIONS);
            if (checks != null) mListChecks = checks;
            if (deductions != null) mListDeductions = deductions;
        }

        for (ARObject receivable : mListAccountReceivable) {
            if (receivable.mRunningBalance != null) {
                mAmountToPay = mAmountToPay.add(receivable.mRunningBalance);
            }
        }

        mTxtAmountToPay = findViewById(R.id.text_amount_to_pay);
        mTxtTotalCheck = findViewById(R.id.text_total_check_amount);
        mTxtTotalDeduction = findViewById(R.id.text_total_deduction);
        mInputCash = findViewById(R.id.input_cash_amount);
        Button btnAddCheck = findViewById(R.id.btn_add_check);
        Button btnAddDeduction = findViewById(R.id.btn_add_deduction);
        Button btnNext = findViewById(R.id.btn_next);
        btnAddCheck.setOnClickListener(this);
        btnAddDeduction.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        mTxtAmountToPay.setText(StringUtils.moneyFormatter(mAmountToPay.doubleValue()));
        showTotals();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(ARConstant.KEY_CHECKS, mListChecks);
        outState.putParcelableArrayList(ARConstant.KEY_DEDUCTIONS, mListDeductions);
    }

    private BigDecimal getCashAmount() {
        String text = mInputCash.getText().toString().replace(",", "").trim();
        if (text.isEmpty()) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private BigDecimal getTotalCheckAmount() {
        BigDecimal total = BigDecimal.ZERO;
        for (ObjectOfCheck check : mListChecks) {
            if (check.mCheckAmount != null) total = total.add(check.mCheckAmount);
        }
        return total;
    }

    private BigDecimal getTotalDeduction() {
        BigDecimal total = BigDecimal.ZERO;
        for (ObjectOfDeduction deduction : mListDeductions) {
            if (deduction.mAmount != null) total = total.add(deduction.mAmount);
        }
        return total;
    }

    private void showTotals() {
        mTxtTotalCheck.setText(StringUtils.moneyFormatter(getTotalCheckAmount().doubleValue()));
        mTxtTotalDeduction.setText(StringUtils.moneyFormatter(getTotalDeduction().doubleValue()));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_add_check) {
            showAddCheckDialog();
        } else if (id == R.id.btn_add_deduction) {
            Intent intent = new Intent(this, DeductionAddActivity.class);
            intent.putParcelableArrayListExtra(ARConstant.KEY_ACCOUNT_RECEIVABLE, mListAccountReceivable);
            startActivityForResult(intent, REQUEST_DEDUCTION);
        } else if (id == R.id.btn_next) {
            goToFinalize();
        }
    }

    private void showAddCheckDialog() {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, 0);
        final EditText bank = addInput(content, "Bank", InputType.TYPE_CLASS_TEXT);
        final EditText number = addInput(content, "Check Number", InputType.TYPE_CLASS_TEXT);
        final EditText date = addInput(content, "Check Date (yyyy-MM-dd)", InputType.TYPE_CLASS_DATETIME);
        final EditText amount = addInput(content, "Amount", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        new AlertDialog.Builder(this)
                .setTitle("Add Check")
                .setView(content)
                .setPositiveButton("Add", (dialog, which) -> {
                    BigDecimal value;
                    try {
                        value = new BigDecimal(amount.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        value = BigDecimal.ZERO;
                    }
                    if (bank.getText().toString().trim().isEmpty() || number.getText().toString().trim().isEmpty()
                            || value.compareTo(BigDecimal.ZERO) <= 0) {
                        Toast.makeText(this, "Bank, check number and a positive amount are required", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ObjectOfCheck check = new ObjectOfCheck();
                    check.bankOfCheck = bank.getText().toString().trim();
                    check.checkNumber = number.getText().toString().trim();
                    check.checkDate = date.getText().toString().trim();
                    check.mCheckAmount = value;
                    mListChecks.add(check);
                    showTotals();
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private EditText addInput(LinearLayout parent, String hint, int inputType) {
        EditText input = new EditText(this);
        input.setHint(hint);
        input.setInputType(inputType);
        parent.addView(input);
        return input;
    }

    private void goToFinalize() {
        BigDecimal cash = getCashAmount();
        BigDecimal checks = getTotalCheckAmount();
        BigDecimal deductions = getTotalDeduction();
        BigDecimal payment = cash.add(checks);
        if (payment.add(deductions).compareTo(BigDecimal.ZERO) <= 0) {
            Toast.makeText(this, "Please enter a payment", Toast.LENGTH_SHORT).show();
            return;
        }

        ARFinalizeObject finalizeObject = new ARFinalizeObject();
        if (!mListAccountReceivable.isEmpty()) {
            ARObject first = mListAccountReceivable.get(0);
            finalizeObject.accountCode = first.accountNumber;
            finalizeObject.accountName = first.accountName;
            finalizeObject.branchCode = first.branchCode;
            finalizeObject.branchName = first.branchName;
        }
        finalizeObject.amountDue = mAmountToPay;
        finalizeObject.amountPayment = payment;
        finalizeObject.totalCashPayment = cash;
        finalizeObject.totalCheckAmount = checks;
        finalizeObject.totalDeduction = deductions;

        Intent intent = new Intent(this, FinalizingPaymentActivity.class);
        intent.putParcelableArrayListExtra(ARConstant.KEY_ACCOUNT_RECEIVABLE, mListAccountReceivable);
        intent.putParcelableArrayListExtra(ARConstant.KEY_DEDUCTIONS, mListDeductions);
        intent.putParcelableArrayListExtra(ARConstant.KEY_CHECKS, mListChecks);
        intent.putExtra(ARConstant.KEY_AR_FINALIZE_KEY, finalizeObject);
        intent.putExtra(ARConstant.KEY_TOTAL_CHECK_CASH_AMOUNT, payment.toPlainString());
        intent.putExtra("visit_info", mVisit);
        startActivityForResult(intent, REQUEST_FINALIZE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_DEDUCTION && data != null) {
            ObjectOfDeduction deduction = data.getParcelableExtra(ARConstant.KEY_DEDUCTIONS);
            int position = data.getIntExtra(ARConstant.KEY_POSITION, -1);
            if (deduction != null) {
                if (position >= 0 && position < mListDeductions.size()) {
                    mListDeductions.set(position, deduction);
                } else {
                    mListDeductions.add(deduction);
                }
                showTotals();
            }
        } else if (requestCode == REQUEST_FINALIZE) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
