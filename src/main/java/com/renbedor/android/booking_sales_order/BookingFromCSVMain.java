/*
 * Screen that lists booked sales order forms from the local database in a paged table. The list is
 * filtered by a date range and, when a visit is passed in, by that visit's branch and account. A
 * change of range, a page arrow or a finished refresh download each start a new
 * BookingFromCsvLoader. The loader reads mDateFrom, mDateTo, mPageNumber and mVisit from this
 * object on a background thread, writes mTotalPage back, then calls onBookingLoaded to redraw the
 * rows, the total and the arrows. Long-pressing any cell opens a print preview of that row's form.
 */
package com.renbedor.android.booking_sales_order;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.PopupMenu;

import com.renbedor.android.R;
import com.renbedor.android.booking_sales_order.background_process.BookingCsvGeneralDownload;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DateRangePickerFragment;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.StringUtils;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;

import java.util.ArrayList;
import java.util.List;

public class BookingFromCSVMain extends RenbedorFunction implements BookingCsvGeneralDownload.OnBaofDownloaded, BookingFromCsvLoader.OnBookingFormLoaded,
        View.OnClickListener, DateRangePickerFragment.OnDateRangePickedListener, CustomTable.CustomTablePaginationListener, View.OnLongClickListener {
    /**
     * Also used as the fragment tag when the date picker and print preview dialogs are shown.
     */
    private final String TAG = getClass().getSimpleName();
    private View mView;
    private EditText mDateFromTo;
    private EditText mTotalAmount;
    private CustomTable mTable;
    private Context mContext;
    /**
     * Resolved from the theme in init; each is 0 if its attribute is missing.
     */
    public int PRIMARY_COLOR;
    public int PRIMARY_LIGHT_COLOR;
    public int ACCENT_COLOR;
    public int ACCENT_LIGHT_COLOR;

    /**
     * Fixed left column. onBookingLoaded sends column index 0 here and every later index into
     * mRightTableHeaders, so this array must keep exactly one entry.
     */
    private String[] mLeftTableHeaders = {
            BookingFromCSVConstant.TABLE_HEADER_SALES_FORM
    };

    /**
     * Order here is the column order. Each label must match a case in onBookingLoaded's switch, or
     * its cells stay blank.
     */
    private String[] mRightTableHeaders = {
            BookingFromCSVConstant.TABLE_HEADER_ACCOUNT_NAME,
            BookingFromCSVConstant.TABLE_HEADER_ACCOUNT_CODE,
            BookingFromCSVConstant.TABLE_HEADER_BRANCH_NAME,
            BookingFromCSVConstant.TABLE_HEADER_BRANCH_CODE,
            BookingFromCSVConstant.TABLE_HEADER_CUSTOMER_NAME,
            BookingFromCSVConstant.TABLE_HEADER_PO_NUMBER,
            BookingFromCSVConstant.TABLE_HEADER_GRAND_TOTAL_WITH_TAX,
            BookingFromCSVConstant.TABLE_HEADER_BOOKED_DATE,
            BookingFromCSVConstant.TABLE_HEADER_NOTES,
            BookingFromCSVConstant.TABLE_HEADER_STATUS,
    };

    /**
     * Empty until init sets both to DateTimeUtils.getDate(). They are read by the loader off the
     * main thread.
     */
    protected String mDateFrom = "";
    protected String mDateTo = "";
    /**
     * One-based page number; the loader turns it into a row offset of (page - 1) * 20.
     */
    protected int mPageNumber = 1;
    /**
     * Written by the loader in doInBackground, so it is already set when onBookingLoaded calls
     * syncPaginationArrows.
     */
    protected int mTotalPage = 0;
    protected Visit mVisit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_booking_from_csv, container, false);
        mContext = getContext();
        // May be null, in which case the database queries skip the branch and account filter.
        mVisit = getArguments().getParcelable("visit_info");

        // init must run before the loader starts, because the loader reads the dates init sets and
        // its result fills mTable and mTotalAmount.
        init();
        new BookingFromCsvLoader(this).execute();

        return mView;
    }

    private void init() {
        // A new TypedValue's data is 0, so no style resource is passed and the four colours come
        // from the context's theme.
        TypedValue typedValue = new TypedValue();
        int[] attrs = new int[] {
                R.attr.colorPrimary,
                R.attr.colorPrimaryLight,
                R.attr.colorAccent,
                R.attr.colorAccentLight
        };
        TypedArray array = getContext().obtainStyledAttributes(typedValue.data, attrs);
        PRIMARY_COLOR = array.getColor(0, 0);
        PRIMARY_LIGHT_COLOR = array.getColor(1, 0);
        ACCENT_COLOR = array.getColor(2, 0);
        ACCENT_LIGHT_COLOR = array.getColor(3, 0);
        // The TypedArray must not be read after this call.
        array.recycle();

        mTable = new CustomTable(mContext);
        mTable.setupHeadersSingleRow(mLeftTableHeaders, mRightTableHeaders);
        mTable.setPaginationListener(this);
        FrameLayout tableContainer = mView.findViewById(R.id.table_container);
        tableContainer.addView(mTable);

        // Defaults to today only when a date is missing, so a range this object already holds is
        // kept.
        if (mDateFrom.equals("") || mDateTo.equals("")) {
            mDateFrom = DateTimeUtils.getDate();
            mDateTo = DateTimeUtils.getDate();
        }

        mDateFromTo = mView.findViewById(R.id.txt_date_from_date_to);
        mDateFromTo.setOnClickListener(this);
        mDateFromTo.setText(String.format(BookingFromCSVConstant.SELECTED_DATE_RANGE, mDateFrom, mDateTo));

        // Its text is set only when a load finishes, in onBookingLoaded.
        mTotalAmount = mView.findViewById(R.id.txt_total_with_tax);
    }

    @Override
    public boolean hasFunctionMenu() {
        return true;
    }

    /**
     * Refresh starts BookingCsvGeneralDownload, whose completion calls onBaofDownloaded to reload
     * the table.
     */
    @Override
    public void showFunctionMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(mContext, view);
        popupMenu.getMenuInflater().inflate(R.menu.csv_sales_order_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.refresh) {
                    new BookingCsvGeneralDownload(BookingFromCSVMain.this).execute(); // To download Sales order
                }

                return false;
            }
        });

        popupMenu.show();
    }

    /**
     * After a download the view resets to today and page 1, so the new data is shown from the
     * first page.
     */
    @Override
    public void onBaofDownloaded() {
        mDateFrom = DateTimeUtils.getDate();
        mDateTo = DateTimeUtils.getDate();
        mDateFromTo.setText(String.format(BookingFromCSVConstant.SELECTED_DATE_RANGE, mDateFrom, mDateTo));
        mPageNumber = 1;
        new BookingFromCsvLoader(this).execute();
    }

    /**
     * Runs on the main thread with one page of forms and the grand total for the whole filtered
     * range, not just this page.
     */
    @Override
    public void onBookingLoaded(List<BookingFormObject> list, double totalTransaction) {
        mTotalAmount.setText(StringUtils.moneyFormatter(totalTransaction));
        syncPaginationArrows();
        // Old rows are removed first, so an empty list leaves an empty table body.
        mTable.clearTableBody();

        for (BookingFormObject dataObj : list) {

            List<TableCell> dataCell = new ArrayList<>();
            // With one left and ten right headers this gives 11 cells per row.
            int totalColumn = mLeftTableHeaders.length + mRightTableHeaders.length;

            for (int x = 0; x < totalColumn; x++) {

                // Index 0 reads the left header; for example index 3 reads mRightTableHeaders[2],
                // BRANCH NAME.
                String columnName = x > 0 ? mRightTableHeaders[x - mLeftTableHeaders.length] : mLeftTableHeaders[x];

                DataCell dataTxt = new DataCell(mContext, 0);
                dataTxt.setOnLongClickListener(this);
                // Every cell carries its row's form, so a long press on any column finds the same
                // BookingFormObject.
                dataTxt.setTag(dataObj);

                switch (columnName) {
                    case BookingFromCSVConstant.TABLE_HEADER_ACCOUNT_NAME:
                        dataTxt.setText(dataObj.mAccountName);
                        break;
                    case BookingFromCSVConstant.TABLE_HEADER_ACCOUNT_CODE:
                        dataTxt.setText(dataObj.mAccountCode);
                        break;
                    case BookingFromCSVConstant.TABLE_HEADER_BRANCH_NAME:
                        dataTxt.setText(dataObj.mBranchName);
                        break;
                    case BookingFromCSVConstant.TABLE_HEADER_BRANCH_CODE:
                        dataTxt.setText(dataObj.mBranchCode);
                        break;
                    case BookingFromCSVConstant.TABLE_HEADER_CUSTOMER_NAME:
                        dataTxt.setText(dataObj.mCustomerName);
                        break;
                    case BookingFromCSVConstant.TABLE_HEADER_PO_NUMBER:
                        dataTxt.setText(dataObj.mPONumber);
                        break;
                    case BookingFromCSVConstant.TABLE_HEADER_SALES_FORM:
                        dataTxt.setText(dataObj.mSalesForm);
                        break;
                    case BookingFromCSVConstant.TABLE_HEADER_GRAND_TOTAL_WITH_TAX:
                        // The grand total is shown through the two-decimal formatter, unlike the
                        // money formatter used for the overall total.
                        dataTxt.setText(StringUtils.twoDecimalFormatter(dataObj.mGrandTotalWithTax));
                        break;
                    case BookingFromCSVConstant.TABLE_HEADER_NOTES:
                        dataTxt.setText(dataObj.mNotes);
                        break;
                    case BookingFromCSVConstant.TABLE_HEADER_STATUS:
                        dataTxt.setText(String.valueOf(dataObj.mStatus));
                        break;
                    case BookingFromCSVConstant.TABLE_HEADER_BOOKED_DATE:
                        dataTxt.setText(dataObj.mBookedDate);
                        break;
                }

                // Cells are filled in index order, so inserting at x here is the same as
                // appending.
                dataCell.add(x, dataTxt);
            }

            mTable.addRow(dataCell, "");
        }
    }

    /**
     * Example: with 3 pages, page 1 shows only right, page 2 shows both, and page 3 shows only
     * left; with 0 or 1 page both are hidden.
     */
    private void syncPaginationArrows() {

        if (mTotalPage <= 1) {
            mTable.showPaginationArrows(false, false);
        } else if (mPageNumber <= 1 && mTotalPage > 1) {
            mTable.showPaginationArrows(false, true);
        } else if (mPageNumber > 1 && mPageNumber < mTotalPage) {
            mTable.showPaginationArrows(true, true);
        } else if (mPageNumber == mTotalPage && mPageNumber > 1) {
            mTable.showPaginationArrows(true, false);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The date field is the only view that registers this listener; the picker reports back
        // through onDateRangePicked.
        switch (id) {
            case R.id.txt_date_from_date_to:
                DateRangePickerFragment dateRangePickerFragment = new DateRangePickerFragment();
                dateRangePickerFragment.setOnDatePickedListener(this);
                dateRangePickerFragment.show(getFragmentManager(), TAG);
                break;
        }
    }

    @Override
    public void onDateRangePicked(String dateFrom, String dateTo) {
        mDateFrom = dateFrom;
        mDateTo = dateTo;

        mDateFromTo.setText(String.format(BookingFromCSVConstant.SELECTED_DATE_RANGE, mDateFrom, mDateTo));
        // Goes back to page 1 because the old page number may be past the end of the new range.
        mPageNumber = 1;
        new BookingFromCsvLoader(this).execute();
    }

    @Override
    public void onLeftArrowClicked() {
        // Relies on syncPaginationArrows hiding the left arrow on page 1, so the number stays at
        // or above 1.
        mPageNumber -= 1;
        new BookingFromCsvLoader(this).execute();
    }

    @Override
    public void onRightArrowClicked() {
        // Relies on syncPaginationArrows hiding the right arrow on the last page.
        mPageNumber += 1;
        new BookingFromCsvLoader(this).execute();
    }

    @Override
    public boolean onLongClick(View view) {
        showActionMenu(view);
        // Returns false, so the long click is reported as not consumed.
        return false;
    }

    private void showActionMenu(View v) {
        // The tag is the BookingFormObject set on each cell in onBookingLoaded.
        final BookingFormObject data = (BookingFormObject) v.getTag();

        PopupMenu popupMenu = new PopupMenu(mContext, v, Gravity.CENTER);
        // The single menu item is added in code rather than inflated, reusing the print_preview id
        // so the listener can match it.
        popupMenu.getMenu().add(1, R.id.print_preview, 1, "Print Preview");

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.print_preview) {
                        BookingFromCsvPrintPreview.newInstance(BookingFromCSVMain.this, data).show(getFragmentManager(), TAG);
                    }
                return false;
            }
        });

        popupMenu.show();
    }

}
