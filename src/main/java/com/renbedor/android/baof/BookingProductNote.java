/*
 * Screen that attaches a free-text note to the product whose tag was left by the last long press.
 * onCreate applies the saved theme, sets up the toolbar, then init opens the writable database and
 * picks up the product from the static tag. Pressing save writes the note into
 * booking_account_order_items_temp for two unit names, PCS and CASES, then closes the screen. For
 * each unit an existing row gets only its note replaced, while a missing row is inserted with zero
 * quantity and totals. The toolbar's home button closes the screen without saving.
 */
package com.renbedor.android.baof;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.DateTimeUtils;

public class BookingProductNote extends AppCompatActivity implements View.OnClickListener
{
    String TITLE = "Product Note";
    Button btnSaveNotes;
    EditText txtProductNotes;

    BookingTagOfProduct tag;
    BookingObjectOfProduct mProduct;
    SQLiteDatabase mDb;
    BookingObjectOfUom  mUom;




    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("renbedor", MODE_PRIVATE);

        // A stored "app_theme" that is not a string throws ClassCastException; the theme then
        // falls back to "default". Both paths run before setContentView, so the layout inflates
        // with the chosen theme.
        try
        {
            setTheme(AppThemeUtils.getThemeResId(prefs.getString("app_theme", "default")));
        }
        catch (ClassCastException e)
        {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }

        setContentView(R.layout.activity_booking_product_note);

        setupActionBar();
        init();
    }

    private void init()
    {
        RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(this);
        // Kept in mDb for the lookup, insert and update helpers that run on save.
        mDb = renbedorDatabase.getWritableDatabase();

        // Reads the tag left by the last long press. Opened again after the process ended, the
        // screen finds none and closes.
        tag = BookingOnLongClickBodyCells.tag;
        if (tag == null)
        {
            finish();
            return;
        }
        mProduct = tag.mProduct;
        // Fallback unit for saveProductNote when the product has no unit of a given name.
        mUom = new BookingObjectOfUom();

        btnSaveNotes = findViewById(R.id.btn_save);
        btnSaveNotes.setOnClickListener(this);

        txtProductNotes = findViewById(R.id.txt_product_note);
    }

    private void setupActionBar()
    {
        Toolbar toolbar = findViewById(R.id.toolbar_product_note);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(TITLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only home closes the screen, but every item is reported as handled because true is
        // returned for all of them.
        if(item.getItemId() == android.R.id.home)
        {
            finish();
        }

        return true;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_save:
            {
                saveProductNote();
                // Closes even if a row failed, since saveProductNote catches and only prints each
                // exception.
                BookingProductNote.this.finish();
                break;
            }
        }
    }

    private void saveProductNote()
    {
        String productName = mProduct.name;
        String productCode = mProduct.itemCode;
        String[] productUoms = new String[] { "PCS", "CASES" };
        int categoryId =  mProduct.productGroupOnlineId;
        String datetime = DateTimeUtils.getDateTime();
        int productId = mProduct.onlineId;

        // Each unit name is handled on its own, so a failure on PCS still lets CASES be tried.
        // Example: if only a PCS row exists, that row's note is replaced and a CASES row is
        // inserted carrying the note.
        for(int i = 0; i < 2; i++)
        {
            String uom = productUoms[i];
            // New rows take the list prices of the product's unit of that name; a unit the product
            // does not have keeps the empty unit's zero prices.
            BookingObjectOfUom unit = mProduct.getUom(uom);
            if (unit == null) unit = mUom;
            double priceListIncluded = unit.listPriceWithTax;
            double priceListExcluded = unit.listPriceWithoutTax;

            try
            {
                if(doProductExist(productCode, uom))
                {
                    updateOrder(productCode, uom);
                }
                else
                {
                    // Quantity and both totals start at 0; the prices come from the unit chosen
                    // above.
                    insertOrder(productId, productName, productCode, uom, 0, priceListIncluded, priceListExcluded, 0, 0, categoryId, datetime);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the new row id narrowed to int. insertOrThrow raises SQLException on failure, which
     * saveProductNote catches.
     */
    private int insertOrder(int productId, String productName, String productCode, String uom, double recommendedQty, double priceListIncluded, double priceListExcluded, double totalIncluded, double totalExcluded, int categoryId, String datetime)
    {
        ContentValues values = new ContentValues();
        values.put("product_id", productId);
        values.put("product_name", productName);
        values.put("item_code", productCode);
        values.put("unit", uom);
        values.put("no_of_order", recommendedQty);
        values.put("price_w_tax", priceListIncluded);
        values.put("price_w_out_tax", priceListExcluded);
        values.put("total_w_tax", totalIncluded);
        values.put("total_w_out_tax", totalExcluded);
        values.put("trade_inventory", BookingDbModelOfItemTemp.TRADE_INVENTORY_NO_INPUT);
        values.put("product_group_online_id", categoryId);
        values.put("inserted_datetime", datetime);
        // The note is read from the text field at save time, so both unit rows get the same text.
        values.put("product_note", txtProductNotes.getText().toString());

        return (int) mDb.insertOrThrow("booking_account_order_items_temp", null, values);
    }

    /**
     * Sets only product_note on every row that matches item code and unit, leaving quantities and
     * prices as they were. It returns the number of rows changed.
     */
    private int updateOrder(String productCode, String uom)
    {
        ContentValues values = new ContentValues();
        values.put("product_note", txtProductNotes.getText().toString());
        // Rows are matched by item code and unit name, not by product_id, the same key
        // doProductExist uses.
        String selection = "item_code = ? AND unit=?";
        String[] selectionArgs = new String[] {productCode, uom};

        return mDb.update(
                "booking_account_order_items_temp",
                values,
                selection,
                selectionArgs);
    }

    /**
     * COUNT(*) always returns exactly one row, so moveToFirst lands on it. A count of 0 sends
     * saveProductNote to insert instead of update.
     */
    private boolean doProductExist(String productCode, String unit) throws SQLException, Exception
    {
        String query = "SELECT COUNT(*) FROM booking_account_order_items_temp WHERE item_code = ? AND unit = ?";

        String[] params = new String[] { productCode, unit };
        Cursor c = mDb.rawQuery(query, params);

        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        return count > 0;
    }
}
