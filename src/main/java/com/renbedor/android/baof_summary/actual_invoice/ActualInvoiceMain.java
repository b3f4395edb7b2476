/*
 * Shows one actual invoice for a booking, identified by the system id, account code and branch
 * code from the launching intent: a header of invoice fields and quantity totals, plus a paged
 * table of its items from the local database. onCreate applies the theme, takes the first stored
 * invoice as the default, then calls init. init resolves the views, counts the items, loads the
 * header and page 1, and syncs the arrows. The options menu lets the user pick another stored
 * invoice, which replaces invoiceNumber and reruns init. The arrow callbacks only move pageNumber
 * and rebuild the table.
 */
package com.renbedor.android.baof_summary.actual_invoice;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.TableCell;

import java.util.ArrayList;
import java.util.List;

public class ActualInvoiceMain extends AppCompatActivity implements CustomTable.CustomTablePaginationListener {
    public int PRIMARY_COLOR;
    public int PRIMARY_LIGHT_COLOR;
    public int ACCENT_COLOR;
    public int ACCENT_LIGHT_COLOR;
    private String system_id, account_code, branch_code;
    AlertDialog.Builder dialog;
    List<ObjectActualInvoice> allInvoice;

    //region variables

    private final String[] leftTableHeaders = {
            ActualInvoiceConstants.TABLE_HEADER_PRODUCT,
            ActualInvoiceConstants.TABLE_HEADER_UNIT
    };
    /**
     * Together with leftTableHeaders this fixes the column order. Each row's cells are built left
     * group first, then right group, matching the headers given to CustomTable.
     */
    private final String[] rightTableHeaders = {
            ActualInvoiceConstants.TABLE_HEADER_BOOKED_QUANTITY,
            ActualInvoiceConstants.TABLE_HEADER_INVOICED_QUANTITY
    };
    private ArrayList<TableCell> selectedTableRow;
    private Context mContext;

    private TextView tvInvoiceNumber, tvAcctName, tvAcctCode, tvBranchName, tvBranchCode, tvInvoiceDate, tvItems;

    private FrameLayout tableContainer;

    private SQLiteDatabase mDatabase;

    /**
     * Replaced on every page load by addTableToLayout; syncPaginationArrows always acts on the
     * newest instance.
     */
    private CustomTable mCustomTable;

    /**
     * Computed in init from the item count; 0 when the invoice has no items, which hides both
     * arrows.
     */
    private int totalPage;

    /**
     * One-based page number; init resets it to 1 and each arrow callback moves it by exactly one.
     */
    private int pageNumber;

    /**
     * Set by getDefaultInvoiceNumber or by a pick in the invoices dialog. Every query in init,
     * loadInvoice and the arrow callbacks filters on it.
     */
    private String invoiceNumber = "";

    private int totalItems;

    private int totalInvoicedQuantity = 0;

    private int totalBookingQuantity = 0;

    private TypedValue mTypedValue;


    //endregion

    //region overrides

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must run before setContentView so the inflated views, and the theme colours read in
        // init, use the chosen theme.
        initTheme();

        setContentView(R.layout.activity_baof_actual_invoice);

        Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        mContext = this.getApplicationContext();
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        // These keys match the PARAM constants that AsyncTaskActualInvoiceService puts into the
        // bundle. A launch without extras leaves bundle null, and getString would then throw.
        Bundle bundle = getIntent().getExtras();
        system_id = bundle.getString("system_id");
        account_code = bundle.getString("account_code");
        branch_code = bundle.getString("branch_code");
        // Must run before init, because init and loadInvoice query by invoiceNumber.
        getDefaultInvoiceNumber();
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.baof_actual_invoice, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item opens this picker; no item id is checked.
        final Dialog dialogMoreInvoices = new Dialog(ActualInvoiceMain.this);
        View dialogView = getLayoutInflater().inflate(R.layout.list_baof_more_invoices, null);
        ListView lvMoreInvoices = dialogView.findViewById(R.id.list);
        dialogMoreInvoices.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogMoreInvoices.setContentView(dialogView);
        dialogMoreInvoices.show();
        List<ObjectActualInvoice> mAllInvoice = new ArrayList<>();
        // Reloaded on every open so invoices stored since the last open are listed. The list is
        // kept in allInvoice so the click listener indexes the same list the adapter shows.
        mAllInvoice = new DbActualInvoice(mContext, mDatabase).getAllActualInvoice(system_id, account_code, branch_code);
        allInvoice = mAllInvoice;
        MoreInvoicesAdapter adapter = new MoreInvoicesAdapter(ActualInvoiceMain.this, allInvoice);
        lvMoreInvoices.setAdapter(adapter);
        lvMoreInvoices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ObjectActualInvoice invoice = allInvoice.get(position);
                invoiceNumber = invoice.getInvoiceNumber();
                dialogMoreInvoices.dismiss();
                // Calls init rather than addTableToLayout alone, because the new invoice needs its
                // own item count, page total, header and a return to page 1.
                init();
            }
        });
        return super.onOptionsItemSelected(item);
    }
    //endregion

    //region other methods
    private void initTheme()
    {
        // Apply app theme for this activity
        SharedPreferences mPrefs = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        try
        {
            // SharedPreferences.getString throws ClassCastException when app_theme was stored as a
            // non-string; the default theme is applied in that case.
            setTheme(AppThemeUtils.getThemeResId(mPrefs.getString("app_theme", "default")));
        }
        catch (ClassCastException cce)
        {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
    }

    private void getDefaultInvoiceNumber(){
        List<ObjectActualInvoice> mAllInvoice = new DbActualInvoice(mContext, mDatabase).getAllActualInvoice(system_id, account_code, branch_code);
        // Takes the first invoice the query returns. With none stored, invoiceNumber keeps its
        // empty initial value.
        if(mAllInvoice.size() > 0){
            ObjectActualInvoice invoice = mAllInvoice.get(0);
            invoiceNumber = invoice.getInvoiceNumber();
        }
    }
    private void init(){
        tableContainer = findViewById(R.id.table_container);
        tvInvoiceNumber = findViewById(R.id.txtInvoiceNumber);
        tvAcctName = findViewById(R.id.txtAccountName);
        tvAcctCode = findViewById(R.id.txtAccountCode);
        tvBranchName = findViewById(R.id.txtBranchName);
        tvBranchCode = findViewById(R.id.txtBranchCode);
        tvInvoiceDate = findViewById(R.id.txtInvoiceDate);
        tvItems = findViewById(R.id.txtItems);

        TypedValue tv = new TypedValue();
        // Reads four colour attributes from the current theme; getColor returns 0 for any
        // attribute the theme does not set. PRIMARY_LIGHT_COLOR becomes the background of every
        // data cell.
        TypedArray a = obtainStyledAttributes(tv.data, new int[] {
                R.attr.colorPrimary, R.attr.colorPrimaryLight,
                R.attr.colorAccent, R.attr.colorAccentLight
        });
        this.PRIMARY_COLOR = a.getColor(0, 0);
        this.PRIMARY_LIGHT_COLOR = a.getColor(1, 0);
        this.ACCENT_COLOR = a.getColor(2, 0);
        this.ACCENT_LIGHT_COLOR = a.getColor(3, 0);

        pageNumber = 1;

        totalItems = new DbActualInvoice(mContext, mDatabase).getCount(system_id, account_code, branch_code, invoiceNumber);
        // For example, 25 items give 3 pages, 20 items give 2, and 0 items give 0.
        totalPage = totalPage(totalItems, ActualInvoiceConstants.ROW_LIMIT);

        loadInvoice();
        addTableToLayout(new DbActualInvoice(mContext, mDatabase).getAllActualInvoiceItems(invoiceNumber, system_id, account_code, branch_code, pageNumber));

        syncPaginationArrows();
    }

    private void loadInvoice(){
        ObjectActualInvoice invoice = new DbActualInvoice(mContext, mDatabase).getActualInvoice(invoiceNumber, system_id, account_code, branch_code);
        totalBookingQuantity = new DbActualInvoice(mContext, mDatabase).getTotalBookedQuantity(system_id, account_code, branch_code, invoiceNumber);
        totalInvoicedQuantity = new DbActualInvoice(mContext, mDatabase).getTotalInvoicedQuantity(system_id, account_code, branch_code, invoiceNumber);
        tvInvoiceNumber.setText(invoice.getInvoiceNumber());
        tvAcctName.setText(invoice.getClientAccountName());
        tvAcctCode.setText(invoice.getClientAccountCode());
        tvBranchName.setText(invoice.getBranch_name());
        tvBranchCode.setText(invoice.getBranchCode());
        tvInvoiceDate.setText(invoice.getInvoiceDate());
        tvItems.setText(String.format(getString(R.string.quantity_invoiced_of_no_of_order), totalInvoicedQuantity, totalBookingQuantity));
    }

    private void addTableToLayout(List<ObjectActualInvoiceItem> actualInvoiceItems)
    {
        // A new table is built for each page. The container is emptied first so pages never stack,
        // and the listener is attached to the new instance.
        mCustomTable = new CustomTable(this);
        mCustomTable.setupHeadersSingleRow(leftTableHeaders, rightTableHeaders);
        mCustomTable.setPaginationListener(this);

        tableContainer.removeAllViews();
        tableContainer.addView(mCustomTable);

        // The running number shown before each product name continues across pages. On page 3 with
        // ROW_LIMIT 10 the counter starts at 20, so the first row reads "21)".
        int item_counter = (pageNumber - 1) * ActualInvoiceConstants.ROW_LIMIT;

        for (ObjectActualInvoiceItem object : actualInvoiceItems) {
            ArrayList<TableCell> tableRowItems = new ArrayList<>();
            item_counter++;
            // Builds one cell per header. Index i picks the header text that selects the field;
            // with two left headers, i = 2 maps to rightTableHeaders[0], the booked quantity.
            for (int i = 0; i < leftTableHeaders.length + rightTableHeaders.length; i++) {
                // cell alignment: 0 = centered, 1 = left-aligned
                BaofActualInvoiceCustomTableCell hc = new BaofActualInvoiceCustomTableCell(mContext, 1);
                hc.setTag(object);
                hc.setTextColor(Color.BLACK);
                String text = (i < leftTableHeaders.length) ? leftTableHeaders[i] : rightTableHeaders[i - leftTableHeaders.length];
                switch (text)
                {
                    case ActualInvoiceConstants.TABLE_HEADER_PRODUCT:
                        // The product cell is left-aligned and tagged with its item; the unit and
                        // quantity cells are centered.
                        hc = new BaofActualInvoiceCustomTableCell(mContext, 1);
                        hc.setTag(object);
                        hc.setText(item_counter + ") \n" + object.getItemName());
                        hc.setTextColor(Color.BLACK);
                        break;
                    case ActualInvoiceConstants.TABLE_HEADER_UNIT:
                        hc = new BaofActualInvoiceCustomTableCell(mContext, 0);
                        hc.setTextColor(Color.BLACK);
                        hc.setText(object.getUnit());
                        break;
                    case ActualInvoiceConstants.TABLE_HEADER_BOOKED_QUANTITY:
                        hc = new BaofActualInvoiceCustomTableCell(mContext, 0);
                        hc.setTextColor(Color.BLACK);
                        hc.setText(object.getBookingQuantity());
                        break;
                    case ActualInvoiceConstants.TABLE_HEADER_INVOICED_QUANTITY:
                        hc = new BaofActualInvoiceCustomTableCell(mContext, 0);
                        hc.setTextColor(Color.BLACK);
                        hc.setText(object.getInvoicedQuantity());
                        totalInvoicedQuantity += Integer.parseInt(object.getInvoicedQuantity());
                        break;
                }
                // Every cell, whatever its column, gets the theme's light primary colour as
                // background.
                hc.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                tableRowItems.add(hc);
            }
            // The item object is passed with the row as well as set as the product cell's tag.
            mCustomTable.addRow(tableRowItems, object);
        }
    }

    //endregion

    //region event handling methods
    @Override
    public void onLeftArrowClicked() {
        // There is no lower bound here; this relies on syncPaginationArrows hiding the left arrow
        // on page 1.
        this.pageNumber -= 1;
        addTableToLayout(new DbActualInvoice(mContext, mDatabase).getAllActualInvoiceItems(invoiceNumber, system_id, account_code, branch_code, pageNumber));
        syncPaginationArrows();
    }

    @Override
    public void onRightArrowClicked() {
        // Likewise relies on the right arrow being hidden on the last page.
        this.pageNumber += 1;
        addTableToLayout(new DbActualInvoice(mContext, mDatabase).getAllActualInvoiceItems(invoiceNumber, system_id, account_code, branch_code, pageNumber));
        syncPaginationArrows();
    }
    private void syncPaginationArrows()
    {
        // With totalPage 3: page 1 gives (false, true), page 2 gives (true, true), page 3 gives
        // (true, false). With totalPage 0 or 1, both arrows are hidden.
        if(totalPage <= 1)
        {
            mCustomTable.showPaginationArrows(false, false);
        }
        else if(pageNumber <= 1 && totalPage > 1)
        {
            mCustomTable.showPaginationArrows(false, true);
        }
        else if(pageNumber > 1 && pageNumber < totalPage)
        {
            mCustomTable.showPaginationArrows(true, true);
        }
        else if(pageNumber == totalPage && pageNumber > 1)
        {
            mCustomTable.showPaginationArrows(true, false);
        }
    }

    /**
     * Ceiling division: 25 items at 10 per page gives 2 + 1 = 3, and 20 items gives 2 + 0 = 2.
     * itemsPerPage must not be 0.
     */
    private int totalPage(int totalItems, int itemsPerPage){
        return (totalItems / itemsPerPage) + ((totalItems % itemsPerPage == 0) ? 0 : 1);
    }
    //endregion
}
