/*
 * Shows a transaction's products as a table inside a host activity that has a support action bar.
 * The headers fix the column order, and addDataToTable fills one cell per header, 20 rows per
 * page. The transaction id comes from the static ICSummaryMain.transactionUniqueId. Rows arrive
 * through onICSTransactionProductLoaded, which clears the table, adds the rows and syncs the
 * pagination arrows. The arrow callbacks only change pageNumber and the arrow visibility.
 */
package com.renbedor.android.ic_summary;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;

import java.util.ArrayList;
import java.util.List;

public class ICSummaryProductMain extends RenbedorFunction implements
        ICTransactionProductsLoader.ICProductLoadCompleteListener,
        CustomTable.CustomTablePaginationListener {

    /**
     * Its text must match the first case label in addDataToTable exactly.
     */
    private String[] leftHeder = new String[]{
            "\n  Product Name  \n"};

    /**
     * Sets the column order. Each entry must equal a case label in addDataToTable.
     */
    private String[] rightHeders = new String[]{"Product Code",
            "   Unit   ",
            "Beginning\nInventory",
            "Transfer In",
            "Transfer Out",
            "Inventory Location",
            "Inventory Date",
            "Stock Availability",
            "Stock Weight"};

    private View mView;
    private FrameLayout tableContainer;
    private CustomTable mCustomTable;
    private Context mContext;
    private String uniqueId;

    private int totalPage = 0,pageNumber = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_ic_summary_products, container, false);

        // Keeps the application context, not the activity itself.
        mContext = getActivity().getApplicationContext();
        init();

        return mView;
    }

    private void init() {

        ((AppCompatActivity)getActivity()).getSupportActionBar().setSubtitle("Product");
        // Reads a static field, so the value set there before this view was created decides which
        // transaction is shown.
        uniqueId = ICSummaryMain.transactionUniqueId;

        // apply table column header and column data
        tableContainer = mView.findViewById(R.id.table_container);

        // setup table
        mCustomTable = new CustomTable(getActivity());

        // Headers are set before the table is added to the container, so columns exist before any
        // row arrives.
        mCustomTable.setupHeadersSingleRow(leftHeder, rightHeders);
        mCustomTable.setPaginationListener(this);

        tableContainer.addView(mCustomTable);

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);
    }

    private void addDataToTable( List<ICSummaryObjectOfProductTransaction> transactionList ) {

        // The number shown for each row continues across pages. Page 3 starts at 40, so its first
        // row shows as 41.
        int rowIndex =  (pageNumber - 1) * 20;

        for (ICSummaryObjectOfProductTransaction transaction : transactionList) {

            ArrayList<TableCell> row = new ArrayList<>();
            rowIndex++;
            DataCell cell;

            int size = leftHeder.length + rightHeders.length;
            for (int i = 0; i < size; i++) {

                String header;
                if (i == 0) {
                    header = leftHeder[i];
                } else {

                    // This assumes leftHeder has a single entry. Later indexes map to
                    // rightHeders[i - 1].
                    header = rightHeders[i - 1];
                }

                cell = new DataCell(getContext(), 0);
                cell.setTag(transaction.getProductCode());

                switch (header) {

                    case "\n  Product Name  \n":

                        cell = new DataCell(getContext(), 0, 3);
                        // Plain text with no line break, for example "1)Name". Unlike the
                        // activity, this is not HTML.
                        cell.setText(rowIndex + ")" + transaction.getProductName());
                        break;

                    case "Product Code":

                        cell.setText(transaction.getProductCode());
                        break;

                    case "   Unit   ":

                        cell.setText(transaction.getProductUnit());
                        break;

                    case "Beginning\nInventory":

                        // Values are shown as stored, with no numeric check.
                        cell.setText(transaction.getBeginningInventory());
                        break;

                    case "Transfer In":

                        cell.setText(transaction.getTransferIn());
                        break;

                    case "Transfer Out":

                        cell.setText(transaction.getTransferOut());
                        break;

                    case "Inventory Location":

                        cell.setText(transaction.getInventoryLocation());
                        break;

                    case "Inventory Date":

                        cell.setText(transaction.getInventoryDate());
                        break;
                    // These two cases set no text, so the Stock Availability and Stock Weight
                    // columns stay blank.
                    case "Stock Availability":
                        break;
                    case "Stock Weight":
                        break;

                }

                row.add(cell);
            }

            mCustomTable.addRow(row, transaction);
        }

    }

    /**
     * Clears the old rows before adding the new ones, then syncs the arrows with the current
     * totalPage.
     */
    @Override
    public void onICSTransactionProductLoaded(ICTransactionProductsLoader icsTransactionProductsLoader) {
        // remove all table data
        mCustomTable.clearTableBody();
        addDataToTable(icsTransactionProductsLoader.getAllProducts());
        syncPaginationArrows();
    }

    @Override
    public void onLeftArrowClicked() {
        // Changes only pageNumber and the arrow visibility. No load is started here.
        pageNumber--;
        syncPaginationArrows();
    }

    @Override
    public void onRightArrowClicked() {
        pageNumber++;
        syncPaginationArrows();
    }

    /**
     * Same rule as in the activity. Example: with totalPage 2, page 1 shows only the right arrow
     * and page 2 shows only the left arrow.
     */
    private void syncPaginationArrows() {

        if (totalPage <= 1) {

            mCustomTable.showPaginationArrows(false, false);

        } else if (pageNumber <= 1 && totalPage > 1) {

            mCustomTable.showPaginationArrows(false, true);

        } else if (pageNumber > 1 && pageNumber < totalPage) {

            mCustomTable.showPaginationArrows(true, true);

        } else if (pageNumber == totalPage && pageNumber > 1) {

            mCustomTable.showPaginationArrows(true, false);
        }
    }

    protected int getPageNumber() {
        return pageNumber;
    }

    protected int getTotalPage() {
        return totalPage;
    }

    protected void setTotalPage(int v) {
        totalPage = v;
    }

    @Override
    public boolean hasFunctionMenu() {
        // Returns false, so this screen reports that it has no function menu. showFunctionMenu
        // below does nothing.
        return false;
    }

    @Override
    public void showFunctionMenu(View v) {

    }
}
