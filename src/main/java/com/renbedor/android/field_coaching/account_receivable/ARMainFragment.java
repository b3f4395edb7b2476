/*
 * Shows a paged table of receivable invoices, one row per record with a numbered checkbox column
 * followed by thirteen data columns. onCreateView inflates the layout, puts a CustomTable into the
 * frame container, reads four theme colours and wires the filter button, search button and search
 * field to this fragment's click handler. setupTable turns a list of ARObject records into rows by
 * matching each header string to a field of the record. setColor shades a row's cells by the
 * record's paid state and locks the checkbox cell.
 */
package com.renbedor.android.field_coaching.account_receivable;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.renbedor.android.R;
import com.renbedor.android.account_receivables.ARObject;
import com.renbedor.android.account_receivables.CheckBoxDataCell;
import com.renbedor.android.field_coaching.objects.FCCommonObject;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.util.StringUtils;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

import java.util.ArrayList;
import java.util.List;

public class ARMainFragment extends RenbedorFunction implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();

    private Context mContext;

    protected int PRIMARY_COLOR, PRIMARY_LIGHT_COLOR, ACCENT_COLOR, ACCENT_LIGHT_COLOR;

    /**
     * Holds the single left column, which shows the row number and a checkbox; setupTable also
     * uses this exact string, line breaks and spaces included, as its switch key.
     */
    String[] leftHeaders = new String[]{
            "  \n#\n  "
    };

    /**
     * The array order is the column order, and each string, spaces and line breaks included, is
     * matched literally by the switch in setupTable; a header with no matching case gets an empty
     * left-aligned cell.
     */
    String[] rightHeaders = new String[]{
            "Account Name",
            "Account Code",
            "Invoice\nNumber",
            "Invoice Date",
            "Invoice Due Date",
            "Days Outstanding",
            "Amount Due",
            "Payment Made",
            " Deduction ",
            "Running Balance",
            "Discount",
            "OR Number",
            "    OR Date    "
    };

    private int totalPage = 0;
    /**
     * Page numbers start at 1; setupTable uses this value to offset the row numbers of the current
     * page.
     */
    private int pageNumber = 1;

    private View mMainView;

    private ImageButton filterButton;
    private RenbedorDropdownEditText searchField;
    private ImageButton searchButton;

    private CustomTable mTable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mMainView and mContext must be set before initTable and initObjects, because both look
        // up views in the inflated layout and build cells with mContext.
        mMainView = inflater.inflate(R.layout.fragment_account_receivable, container, false);
        mContext = mMainView.getContext();
        initTable();
        initColor();
        initObjects();
        FCCommonObject commonObject = new FCCommonObject();
        commonObject.setRequestType("ar");
        return mMainView;
    }

    private void initTable() {
        FrameLayout frameContainer = mMainView.findViewById(R.id.account_receivable_frame_container);
        mTable = new CustomTable(mContext);
        mTable.setupHeadersSingleRow(leftHeaders, rightHeaders);
        frameContainer.addView(mTable);
    }

    private void initColor() {
        TypedValue typedValue = new TypedValue();
        // The attribute order here sets the indexes read below, so colorPrimary is index 0 and
        // colorAccentLight is index 3.
        TypedArray a = getContext().obtainStyledAttributes(typedValue.data, new int[]{
                com.dantsu.escposprinter.R.attr.colorPrimary,
                R.attr.colorPrimaryLight,
                com.dantsu.escposprinter.R.attr.colorAccent,
                R.attr.colorAccentLight,
        });
        // A value of 0 is used when the theme does not resolve the attribute.
        PRIMARY_COLOR = a.getColor(0, 0);
        PRIMARY_LIGHT_COLOR = a.getColor(1, 0);
        ACCENT_COLOR = a.getColor(2, 0);
        ACCENT_LIGHT_COLOR = a.getColor(3, 0);
        // Gives the TypedArray back to the system, so it must come after the last getColor call.
        a.recycle();
    }

    private void initObjects() {
        filterButton = mMainView.findViewById(R.id.filter_by_button);
        filterButton.setOnClickListener(this);

        searchButton = mMainView.findViewById(R.id.search_button);
        searchButton.setOnClickListener(this);

        searchField = mMainView.findViewById(R.id.search_auto_complete_text_view);
        searchField.setHint("Search by Account Name Name");
        searchField.setOnClickListener(this);
    }

    @Override
    public void showFunctionMenu(View v) {

    }

    @Override
    public boolean hasFunctionMenu() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Appends one table row per record, building a cell for each of the fourteen headers in header
     * order and attaching the record to the row.
     */
    private void setupTable(List<ARObject> list) {
        // Continues the numbering from earlier pages; with a page size of 20 and pageNumber 3 this
        // starts at 40, so the first row is labelled 41.
        int rowNumber = (pageNumber - 1) * ARDBModel.PAGE_SIZE;
        for (ARObject object : list) {
            ArrayList<TableCell> cellList = new ArrayList<>();
            int size = leftHeaders.length + rightHeaders.length;

            // Incremented before the cells are built, so the first record on page 1 is numbered 1,
            // not 0.
            rowNumber++;

            for (int i = 0; i < size; i++) {
                // Index 0 selects the left header and every later index maps to rightHeaders[i -
                // 1]; for example, i = 1 gives "Account Name" and i = 13 gives "    OR Date    ".
                String dataString = (i <= 0 ? leftHeaders[i] : rightHeaders[i - leftHeaders.length]);
                DataCell cell = new DataCell(mContext, 0);
                // Colours the default cell up front, so the plain text cases need no colouring of
                // their own.
                setColor(object.isPaid, cell);
                // Dispatches on the header text rather than on the column index, so reordering
                // rightHeaders moves a column without breaking the mapping.
                switch (dataString) {
                    //----------------------------------------------DATA CELL-------------------------------------//
                    case "Invoice Date":
                        cell.setText(object.invoiceDate);
                        break;

                    case "Account Name":
                        cell.setText(object.accountName);
                        break;

                    case "Account Code":
                        cell.setText(object.accountNumber);
                        break;

                    case "Days Outstanding":
                        cell.setText(object.daysOutstanding);
                        break;

                    case "Invoice\nNumber":
                        cell.setText(object.invoiceNumber);
                        break;

                    case "Invoice Due Date":
                        cell.setText(object.invoiceDueDate);
                        break;

                    case "OR Number":
                        cell.setText(object.officialReceiptNumber);
                        break;

                    case "    OR Date    ":
                        cell.setText(object.officialReceiptDate);
                        break;

                    //----------------------------------------------Right DATA CELL-------------------------------------//
                    case "Running Balance":
                        // Right-aligned columns replace the default cell, which drops the colour
                        // set earlier, so setColor has to run again on the new cell.
                        cell = new DataCell(mContext, 0, Gravity.CENTER_VERTICAL | Gravity.END);
                        setColor(object.isPaid, cell);
                        cell.setText(StringUtils.twoDecimalFormatter(object.mRunningBalance.doubleValue()));
                        break;

                    case "Amount Due":
                        cell = new DataCell(mContext, 0, Gravity.CENTER_VERTICAL | Gravity.END);
                        setColor(object.isPaid, cell);
                        cell.setText(object.amountDue);
                        break;

                    case "Payment Made":
                        // Only this column is clickable. Its tag carries the record so that the
                        // shared onClick can tell which row was tapped.
                        cell = new DataCell(mContext, 2, Gravity.CENTER_VERTICAL | Gravity.END);
                        setColor(object.isPaid, cell);
                        cell.setTag(object);
                        cell.setText(object.amountPaymentMade);
                        cell.setOnClickListener(this);
                        break;

                    // Unlike the other amount columns, the deduction stays in the default
                    // left-aligned cell.
                    case " Deduction ":
                        cell.setText(object.totalDeduction);
                        break;

                    // Gets a right-aligned, coloured cell but no text.
                    case "Discount":
                        cell = new DataCell(mContext, 0, Gravity.CENTER_VERTICAL | Gravity.END);
                        setColor(object.isPaid, cell);
                        break;

                    // Builds the row-number cell as a checkbox and keeps a reference to it on the
                    // record, so its checked state can be read from the record later.
                    case "  \n#\n  ":
                        CheckBoxDataCell chkBoxDataCell = new CheckBoxDataCell(mContext);
                        chkBoxDataCell.setTag(object);
                        chkBoxDataCell.setText(String.valueOf(rowNumber));
                        setColor(object.isPaid, chkBoxDataCell);
                        object.chkBoxDataCell = chkBoxDataCell;
                        cellList.add(chkBoxDataCell);
                        // Skips the shared add below, because the checkbox cell has already been
                        // added in place of the unused default cell.
                        continue;
                }

                cellList.add(cell);
            }

            // Passes the record with the row, so the table can link the row back to its data.
            mTable.addRow(cellList, object);
        }
    }

    /**
     * Maps a paid state to a background: 2 gives gray and a checked box, 1 gives red, and any
     * other value returns early, leaving the view untouched and its checkbox enabled.
     */
    private void setColor(int color, Object view) {
        int backgroundColor = 0;
        if (color == 2) {
            backgroundColor = getResources().getColor(R.color.gray_400);
        } else if (color == 1) {
            backgroundColor = getResources().getColor(R.color.red);
        } else {
            return;
        }

        if (view instanceof DataCell) {
            ((DataCell) view).setBackgroundColor(backgroundColor);
        } else {
            // Any view that is not a DataCell is cast to a CheckBoxDataCell, so only these two
            // cell types may be passed in.
            CheckBoxDataCell checkBoxDataCell = (CheckBoxDataCell) view;
            checkBoxDataCell.setBackgroundColor(backgroundColor);
            if (color == 2) {
                checkBoxDataCell.setChecked(true);
            }
            // Locks the checkbox for both the gray and the red states, so a shaded row cannot be
            // selected.
            checkBoxDataCell.setEnabled(false);
        }
    }
}
