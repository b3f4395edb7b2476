/*
 * An activity for entering the return reason that applies to a list of units passed in the intent.
 * It sets the theme from preferences, shows any reason already stored for the first unit's item
 * code, and when save is chosen writes the trimmed reason once for each unit through
 * ModelStockReturn before closing.
 */
package com.renbedor.android.stock_return_from_trade;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.util.AppThemeUtils;

import java.util.ArrayList;

public class StockReturnReasonActivity extends AppCompatActivity
{
    private EditText mReturnReason;
    ArrayList<ObjectUom> mUoms;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the layout inflates with it; the stored
        // value defaults to "default".
        SharedPreferences preferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        try {
            this.setTheme(AppThemeUtils.getThemeResId(preferences.getString("app_theme", "default")));
        } catch (ClassCastException classCastException) {
            this.setTheme(AppThemeUtils.getThemeResId("default"));
        }
        this.setContentView(R.layout.activity_stock_return_reason);
        this.setupActionBar();
        this.initData();
    }

    private void setupActionBar()
    {
        this.setSupportActionBar((Toolbar) this.findViewById(R.id.main_toolbar));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle("Return Reason");
    }

    private void initData()
    {
        this.mReturnReason = this.findViewById(R.id.text_return_reason);

        Intent aIntent = getIntent();
        // The units arrive as a serializable extra under "list_uoms".
        mUoms = (ArrayList<ObjectUom>) aIntent.getSerializableExtra("list_uoms");

        //Get return Reason if exist
        ModelStockReturn aModelStockReturn = new ModelStockReturn(this);
        // Needs at least one unit: the existing reason is looked up by the first unit's item code
        // only, on the basis that every unit shares it.
        mReturnReason.setText(aModelStockReturn.getReasonIfExist(mUoms.get(0).itemCode));
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        this.getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            // Up navigation closes the screen without saving.
            finish();
        }
        else if (id == R.id.menu_save)
        {
            saveReturnReason();
        }
        // Returns true for every item, handled or not.
        return true;
    }

    private void saveReturnReason()
    {
        ModelStockReturn aModelStockReturn = new ModelStockReturn(this);
        for(ObjectUom aUom: mUoms)
        {
            // The same trimmed reason is stored for each unit, together with that unit's unit of
            // measure and both list prices.
            aModelStockReturn.insertReturnReason(aUom.itemCode, aUom.unitOfMeasure, aUom.listPriceWithTax, aUom.listPriceWithoutTax, mReturnReason.getText().toString().trim());
        }
        // The screen closes only after every unit has been written.
        finish();
    }
}
