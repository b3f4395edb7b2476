/*
 * Shows every locally stored expense in a CustomTable. onCreate applies the saved theme, builds
 * the headers and starts ShowExpensesLoader. The loader reads the rows off the main thread and
 * calls onLoadComplete with the list, where each expense becomes one table row whose cells are
 * filled by matching the column header text.
 */
package com.renbedor.android.expenses;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the loader's callback so that ShowExpensesLoader can pass the loaded list straight
 * back to this activity.
 */
public class ShowExpensesActivity extends AppCompatActivity implements ShowExpensesLoader.OnLoadComplete {

    private CustomTable mTable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", MODE_PRIVATE);
        // The theme must be set before setContentView; a stored "app_theme" that is not a String
        // falls back to the default theme.
        try{
            setTheme(AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme", "default")));
        } catch(ClassCastException ex){
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_show_expenses);
        initToolbar();
        initTable();
        new ShowExpensesLoader(this).execute();
    }

    private void initToolbar(){
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Expenses Lists");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home: finish(); break;
        }
        return super.onOptionsItemSelected(item);
    }



    private void initTable(){
        mTable = new CustomTable(this);
        // The DATE header is padded with spaces, and onLoadComplete matches that exact padded
        // string, so changing one requires changing the other.
        mTable.setupHeadersSingleRow(new String[]{"EXPENSE"}, new String[]{"DESCRIPTION", "       DATE       ", "AMOUNT", "OR NUMBER", "PAYMENT TYPE"});
        FrameLayout mframeLayout = findViewById(R.id.table_container);
        mframeLayout.addView(mTable);
    }

    @Override
    public void onLoadComplete(List<ExpensesObject> list) {

        for(ExpensesObject o : list){
            ArrayList<TableCell> rows = new ArrayList<>();
            // One cell is made for each header, in header order, so that the cells line up with
            // the columns.
            String[] header = mTable.getSecondLevelHeaderTexts();
            for(String s : header){

                // A header with no matching case leaves its cell without text set; the cell is
                // still added so the column count stays the same.
                DataCell cell = new DataCell(this, 0);
                switch(s){
                    case "EXPENSE":
                        cell.setText(o.expenseName);
                        break;
                    case "DESCRIPTION":
                        cell.setText(o.description);
                        break;
                    case "AMOUNT":
                        // The amount is already formatted text, produced by the loader.
                        cell.setText(o.amount);
                        break;
                    case "VENDOR":
                        cell.setText(o.vendor);
                        break;
                    case "OR NUMBER":
                        cell.setText(o.orNumber);
                        break;
                    case "OR DATE":
                        cell.setText(o.orDate);
                        break;
                    case "       DATE       ":
                        cell.setText(o.date);
                        break;
                    case "PAYMENT TYPE":
                        cell.setText(o.paymentType);
                        break;

                }
                rows.add(cell);
            }
            // Each expense becomes one row; the whole list is passed along with the row's cells.
            mTable.addRow(rows, list);
        }
    }
}
