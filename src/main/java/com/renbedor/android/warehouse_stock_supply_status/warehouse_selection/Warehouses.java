/*
 * Runs the warehouse picker screen. On creation it lists all warehouses from the local database,
 * and the user can then search by name or code. A tapped card returns its warehouse through the
 * adapter as an activity result. The filter dialog sets searchColumnIndex, which picks the column
 * for both autocomplete suggestions and searchFunction. The search button and picking a suggestion
 * both run a search. The toolbar's up arrow returns RESULT_CANCELED instead.
 */
package com.renbedor.android.warehouse_stock_supply_status.warehouse_selection;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.CheckDateTime;
import com.renbedor.android.warehouse_stock_supply_status.WarehouseStockSupplyStatusMain;
import com.renbedor.android.warehouse_stock_supply_status.WsssDbUtil;
import com.renbedor.android.warehouse_stock_supply_status.WsssFilterDialog;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

import java.util.Arrays;
import java.util.List;

public class Warehouses extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener, RenbedorDropdownEditText.AutoCompleteUpdateListener {

    /**
     * Database columns in the same order as the filter dialog's options, indexed by
     * searchColumnIndex.
     */
    private String[] COLUMN_LIST = {"warehouses.name", "warehouses.code"};

    private ImageButton mSearchButton;
    private ImageButton mFilterButton;

    protected RenbedorDropdownEditText mSearchTextView;

    RecyclerView warehouseRecyclerView;
    WsssDbUtil wsssDbUtil;
    WarehouseRecyclerViewAdapter warehouseRecyclerViewAdapter;

    List<WarehouseModel> warehouseModels;

    /**
     * Last trimmed term searched; the filter dialog resets it to empty when the column changes.
     */
    String searchDetail = "";
    int searchColumnIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences = this.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // If the stored theme value is not a string, getString throws ClassCastException and the
        // default theme is used instead.
        try {
            this.setTheme(AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            this.setTheme(AppThemeUtils.getThemeResId("default"));
        }

        setContentView(R.layout.activity_wsss_warehouse_selection);
        setupActionBar();

        mSearchButton = findViewById(R.id.search_button);
        mSearchButton.setOnClickListener(this);
        mSearchButton.setOnClickListener(this);

        mFilterButton = findViewById(R.id.filter_by_button);
        mFilterButton.setOnClickListener(this);

        mSearchTextView = findViewById(R.id.search_auto_complete_text_view);
        mSearchTextView.setOnEditorActionListener(this);
        mSearchTextView.setAutoCompleteUpdateListener(this);
        mSearchTextView.setThreshold(2);

        warehouseRecyclerView = findViewById(R.id.warehouse_rv);
        warehouseRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        wsssDbUtil = new WsssDbUtil(getApplicationContext());

        // The full list is loaded once here; later searches replace its contents through the
        // adapter.
        warehouseModels = wsssDbUtil.getWarehouses();

        warehouseRecyclerViewAdapter = new WarehouseRecyclerViewAdapter(warehouseModels, Warehouses.this);
        warehouseRecyclerView.setAdapter(warehouseRecyclerViewAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // respond to menu item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // Backing out with the up arrow reports RESULT_CANCELED, with no warehouse extras.
                setResult(RESULT_CANCELED);
                finish();
                break;
        }

        // Every item is reported as handled, including ones not matched above.
        return true;
    }

    @Override
    public void onClick(View view) {
        WarehouseStockSupplyStatusMain.disableViewTemporarily(view, 1);

        int id = view.getId();
        if (id == R.id.filter_by_button) {
            showFilterDialog();
        } else if (id == R.id.search_button) {
            searchFunction();
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Returning false leaves the editor action to default handling; it does not start a
        // search.
        return false;
    }

    @Override
    public List<String> onRequestAutoCompleteData(String term) {
        // Suggestions come from the column chosen in the filter dialog; for example, index 1 looks
        // up warehouses.code.
        return Arrays.asList(wsssDbUtil.getSearchAutoCompleteArrayForWarehouses(COLUMN_LIST[searchColumnIndex], term));
    }

    @Override
    public void onItemClicked(String term) {
        // Picking a suggestion searches at once with the text now in the box.
        searchFunction();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        CheckDateTime cdt = new CheckDateTime(this);
        // Runs every time the activity resumes, not only after creation.
        cdt.checkIfDateIsOkWithDialog();
    }

    private void setupActionBar() {
        // TOOLBAR
        Toolbar mToolbar = findViewById(R.id.wsss_warehouse_toolbar);
        setSupportActionBar(mToolbar);
        // Add back button/caret to toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Warehouses");
    }

    private void showFilterDialog() {
        WarehouseFilterDialog dialog = WarehouseFilterDialog.newInstance(this);
        dialog.show(getSupportFragmentManager(), WsssFilterDialog.TAG);
    }

    void searchFunction() {
        // The term is trimmed, so " A1 " searches for "A1"; an empty term is still passed to the
        // database helper.
        searchDetail = mSearchTextView.getText().toString().trim();
        try {
            // If the query throws, the catch leaves the shown list and the search box as they
            // were.
            warehouseModels = wsssDbUtil.getWarehouses(COLUMN_LIST[searchColumnIndex], searchDetail);
            warehouseRecyclerViewAdapter.updateChanges(warehouseModels);

            // The box is cleared after a successful search, so searchDetail keeps the only copy of
            // the term.
            mSearchTextView.setText("");

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mSearchButton.getWindowToken(), 0);

            // An empty result still replaces the list, so no cards show behind the message.
            if (warehouseModels.size() < 1) {
                new AlertDialog.Builder(this)
                        .setTitle("Renbedor Message")
                        .setMessage("No warehouse found.")
                        .setNegativeButton("dismiss", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
