/*
 * Lets the user review and edit a list of deductions passed in the intent, with a running total of
 * their values. Adding or tapping a deduction opens VarAddDeductionActivity with the transactions
 * and the current list. That activity's result is merged back into the adapter's list, either
 * appended or replaced at its index. Pressing back always returns the adapter's list with
 * RESULT_OK.
 */
package com.renbedor.android.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.var.Deduction;
import com.renbedor.android.var.DeductionsListAdapter;
import com.renbedor.android.var.VanAccountReceivable;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class VarDeductionActivity extends AppCompatActivity implements DeductionsListAdapter.ClickCallback {

    public static final String EXTRA_DEDUCTIONS = "deductions";
    public static final String EXTRA_TRANSACTIONS = "transactions";

    /**
     * Groups thousands and always shows two decimals, e.g. 1234.5 is formatted as "1,234.50".
     */
    private final NumberFormat mNumberFormat = new DecimalFormat(",##0.00");
    private ArrayList<Deduction> mDeductions;
    private ArrayList<VanAccountReceivable> mTransactions;
    private DeductionsListAdapter mAdapter;
    private TextView mTxtTotalDeductionAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme", "default")));
        }catch (ClassCastException e){
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_var_deduction);
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        toolbar.setTitle(R.string.var_deductions);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mDeductions = getIntent().getParcelableArrayListExtra(EXTRA_DEDUCTIONS);
        mTransactions = getIntent().getParcelableArrayListExtra(EXTRA_TRANSACTIONS);

        mTxtTotalDeductionAmount = findViewById(R.id.txt_total_deduction_amount_value);
        RecyclerView recyclerView  = findViewById(R.id.rv_list);
        // updateTextDisplay sums mDeductions while additions and edits go through
        // mAdapter.mDeductions, so the total follows edits only while both names refer to the same
        // list.
        mAdapter = new DeductionsListAdapter(mDeductions);
        mAdapter.setCallback(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        updateTextDisplay();
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // Back is the only way out, and it always returns RESULT_OK with the adapter's list, so
        // the caller receives the edits without a separate save action.
        data.putParcelableArrayListExtra(EXTRA_DEDUCTIONS, mAdapter.mDeductions);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_var_check_or_deduction, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 comes from onListItemClicked; result code 1 means a new deduction and 2 means
        // an edited one, and any other non-cancel code only refreshes the total.
        if (requestCode == 0 && resultCode != RESULT_CANCELED) {
            Deduction deduction = data.getParcelableExtra("deduction");

            if (resultCode == 1) {
                mAdapter.mDeductions.add(deduction);
                mAdapter.notifyItemInserted(mAdapter.mDeductions.size() - 1);
            } else if (resultCode == 2) {
                int index = data.getIntExtra("edit_index", -1);
                // Removing and then inserting at the same index replaces the edited entry in
                // place.
                mAdapter.mDeductions.remove(index);
                mAdapter.mDeductions.add(index, deduction);
                mAdapter.notifyItemChanged(index);
            }

            updateTextDisplay();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_add:
                // The add action reuses the tap handler with null, so the editor opens without a
                // deduction or an edit_index.
                onListItemClicked(null);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Adds every deduction value as a BigDecimal, e.g. 100.00 and 25.50 give "125.50"; an empty
     * list gives "0.00".
     */
    public void updateTextDisplay() {
        BigDecimal totalDeductionAmount = BigDecimal.ZERO;

        for (Deduction deduction : mDeductions) {
            totalDeductionAmount = totalDeductionAmount.add(deduction.value);
        }

        mTxtTotalDeductionAmount.setText(mNumberFormat.format(totalDeductionAmount));
    }

    @Override
    public void onListItemClicked(Deduction deduction) {
        Intent intent = new Intent(this, VarAddDeductionActivity.class);
        if (deduction != null) {
            intent.putExtra("deduction", deduction);
            // indexOf matches with equals, so it returns the first equal entry in the list.
            intent.putExtra("edit_index", mAdapter.mDeductions.indexOf(deduction));
        }
        intent.putExtra("transactions", mTransactions);
        // The editor receives the transactions and the current list along with any deduction being
        // edited.
        intent.putExtra("deduction_list", mDeductions);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onDeleteDeductionClicked() {
        // Only the total is recomputed here.
        updateTextDisplay();
    }

}
