/*
 * Shows a list of checks passed in through the intent, keeps a running total of their amounts, and
 * lets the user add or edit one check at a time through VarAddCheckActivity. A row click, or the
 * add menu item with a null check, opens that screen with request code 0. Its result either
 * appends to or replaces an entry in the adapter's list, and the total is refreshed. Leaving the
 * screen by any back route always returns the adapter's list as RESULT_OK under EXTRA_CHECKS.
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
import com.renbedor.android.var.Check;
import com.renbedor.android.var.ChecksListAdapter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Implements the adapter's ClickCallback so that row taps and deletes inside ChecksListAdapter are
 * reported back here.
 */
public class VarCheckActivity extends AppCompatActivity implements ChecksListAdapter.ClickCallback {

    public static final String EXTRA_CHECKS = "checks";

    /**
     * The pattern groups by three and keeps two decimals, so 1234.5 is shown as "1,234.50", using
     * the default locale's symbols.
     */
    private final NumberFormat mNumberFormat = new DecimalFormat(",##0.00");
    private ChecksListAdapter mAdapter;
    private TextView mTxtTotalCheckAmount;
    private ArrayList<Check> mChecks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView, because views inflated afterwards take
        // their styling from it.
        SharedPreferences sharedPref = this.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        try {
            this.setTheme(AppThemeUtils.getThemeResId(sharedPref.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            this.setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_var_check);
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        toolbar.setTitle(R.string.var_checks);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Intent intent = getIntent();
        // The caller puts this list in the intent, and updateTextDisplay iterates it, so the
        // caller must always supply it.
        mChecks = intent.getParcelableArrayListExtra(EXTRA_CHECKS);
        mTxtTotalCheckAmount = findViewById(R.id.txt_total_check_amount_value);
        RecyclerView recyclerView = findViewById(R.id.rv_list);
        mAdapter = new ChecksListAdapter(mChecks);
        mAdapter.setCallback(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this ,DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        updateTextDisplay();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Returns the adapter's list even when nothing changed, so the caller always receives a
        // data intent on back.
        intent.putParcelableArrayListExtra(EXTRA_CHECKS, mAdapter.mChecks);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_var_check_or_deduction, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 is used here, and a result code of 0 (RESULT_CANCELED) means the add
        // screen returned nothing.
        if (requestCode == 0 && resultCode != 0) {
            Check addCheckChanged = data.getParcelableExtra("check");
            // 1 = check added, 2 = check edited
            if (resultCode == 1) {
                mAdapter.mChecks.add(addCheckChanged);
                mAdapter.notifyItemInserted(mAdapter.mChecks.size() - 1);
            } else if (resultCode == 2) {
                // Edits replace the entry in place by removing and reinserting at the same index,
                // so row order is preserved.
                int editIndex = data.getIntExtra("edit_index", -1);
                mAdapter.mChecks.remove(editIndex);
                mAdapter.mChecks.add(editIndex, addCheckChanged);
                mAdapter.notifyItemChanged(editIndex);
            }
            updateTextDisplay();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.item_add) {
            onListItemClicked(null);
        }
        return true;
    }

    public void updateTextDisplay() {
        BigDecimal totalCheckAmount = BigDecimal.ZERO;
        // Sums with BigDecimal so cents don't drift; for checks of 100.10 and 50.25 the total
        // shows "150.35".
        for (Check check : mChecks) {
            totalCheckAmount = totalCheckAmount.add(check.amount);
        }
        mTxtTotalCheckAmount.setText(mNumberFormat.format(totalCheckAmount));
    }

    @Override
    public void onListItemClicked(Check check) {
        Intent intent = new Intent(this, VarAddCheckActivity.class);
        if (check != null) {
            intent.putExtra("check", check);
            // indexOf gives the first position equal to this check, and the edit screen sends that
            // index back as "edit_index".
            intent.putExtra("edit_index", mAdapter.mChecks.indexOf(check));
        }
        startActivityForResult(intent, 0);
    }

    @Override
    public void onDeleteCheckClicked() {
        // The adapter performs the removal itself; this callback only refreshes the total.
        updateTextDisplay();
    }
}
