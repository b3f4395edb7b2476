package com.renbedor.android.orders_for_delivery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbedor.android.R;
import com.renbedor.android.main.Constants;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.RenbedorFunctionType;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DateRangePickerFragment;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.RenbedorLoadingDialog;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders for delivery function: a paged table of the booking orders waiting for delivery in a
 * date range (today at first), of the visited branch or of all branches. A row opens a menu to
 * load the order into the van order form or to view its delivery details.
 */
public class OrdersForDeliveryMain extends RenbedorFunction implements
        OrdersForDeliveryLoader.OrdersForDeliveryListener, CustomTable.CustomTablePaginationListener,
        DateRangePickerFragment.OnDateRangePickedListener {

    private static final String[] HEADER_LEFT = {OrdersForDeliveryConstants.TABLE_HEADER_PO_NUMBER};
    private static final String[] HEADER_RIGHT = {
            OrdersForDeliveryConstants.TABLE_HEADER_ACCOUNT_CODE,
            OrdersForDeliveryConstants.TABLE_HEADER_ACCOUNT_NAME,
            OrdersForDeliveryConstants.TABLE_HEADER_BRANCH_CODE,
            OrdersForDeliveryConstants.TABLE_HEADER_BRANCH_NAME,
            OrdersForDeliveryConstants.TABLE_HEADER_TRUCK_PLATE_NUMBER,
            OrdersForDeliveryConstants.TABLE_HEADER_REQUEST_DELIVERY_DATE,
            OrdersForDeliveryConstants.TABLE_HEADER_NOTES,
            OrdersForDeliveryConstants.TABLE_HEADER_TIMESTAMP};

    protected Visit visitObjects;

    private CustomTable mTable;
    private TextView mTxtDateRange;
    private RenbedorLoadingDialog mLoadingDialog;
    private String dateFrom;
    private String dateTo;
    private int pageNumber = 1;
    private volatile int totalPage = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orders_for_delivery, container, false);
        if (getArguments() != null) {
            visitObjects = getArguments().getParcelable("visit_info");
        }

        if (savedInstanceState != null) {
            dateFrom = savedInstanceState.getString("date_from");
            dateTo = savedInstanceState.getString("date_to");
            pageNumber = savedInstanceState.getInt("page_number", 1);
        } else {
            dateFrom = DateTimeUtils.getDate();
            dateTo = dateFrom;
        }

        mTable = new CustomTable(view.getContext());
        mTable.setupHeadersSingleRow(HEADER_LEFT, HEADER_RIGHT);
        mTable.setPaginationListener(this);
        ((ViewGroup) view.findViewById(R.id.table_container)).addView(mTable);

        mTxtDateRange = view.findViewById(R.id.txt_date_from_date_to);
        mTxtDateRange.setOnClickListener(v -> showDateRangePicker());
        view.findViewById(R.id.date_range_id).setOnClickListener(v -> showDateRangePicker());
        showDateRange();

        new OrdersForDeliveryLoader(this).execute();
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("date_from", dateFrom);
        outState.putString("date_to", dateTo);
        outState.putInt("page_number", pageNumber);
    }

    private void showDateRange() {
        mTxtDateRange.setText(dateFrom.equals(dateTo) ? dateFrom : dateFrom + " - " + dateTo);
    }

    private void showDateRangePicker() {
        DateRangePickerFragment picker = new DateRangePickerFragment();
        picker.setOnDatePickedListener(this);
        picker.show(getChildFragmentManager(), DateRangePickerFragment.TAG);
    }

    @Override
    public void onDateRangePicked(String dateFrom, String dateTo) {
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        pageNumber = 1;
        showDateRange();
        new OrdersForDeliveryLoader(this).execute();
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new RenbedorLoadingDialog(getContext());
            mLoadingDialog.setMessage("Loading orders for delivery...");
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onTransactionLoad(OrdersForDeliveryLoader loader) {
        dismissLoadingDialog();
        if (!isAdded()) {
            return;
        }
        mTable.clearTableBody();
        List<OrdersForDeliveryObject> orders = loader.getmTransactions();
        if (orders != null) {
            for (OrdersForDeliveryObject order : orders) {
                addRow(order);
            }
        }
        mTable.syncPaginationArrows(totalPage, pageNumber);
    }

    private void addRow(final OrdersForDeliveryObject order) {
        String[] headers = mTable.getSecondLevelHeaderTexts();
        List<TableCell> cells = new ArrayList<>(headers.length);
        for (String header : headers) {
            DataCell cell = new DataCell(getContext(), DataCell.CELL_DISPLAY_CLICKABLE);
            cell.setText(getCellText(header, order));
            cell.setOnClickListener(v -> showRowMenu(v, order));
            cells.add(cell);
        }
        mTable.addRow(cells, order);
    }

    private String getCellText(String header, OrdersForDeliveryObject order) {
        switch (header) {
            case OrdersForDeliveryConstants.TABLE_HEADER_PO_NUMBER:
                return order.getPoNumber();
            case OrdersForDeliveryConstants.TABLE_HEADER_ACCOUNT_CODE:
                return order.getClientAccountCode();
            case OrdersForDeliveryConstants.TABLE_HEADER_ACCOUNT_NAME:
                return order.getAccountName();
            case OrdersForDeliveryConstants.TABLE_HEADER_BRANCH_CODE:
                return order.getBranchCode();
            case OrdersForDeliveryConstants.TABLE_HEADER_BRANCH_NAME:
                return order.getBranchName();
            case OrdersForDeliveryConstants.TABLE_HEADER_TRUCK_PLATE_NUMBER:
                return order.getTruckPlateNumber();
            case OrdersForDeliveryConstants.TABLE_HEADER_REQUEST_DELIVERY_DATE:
                return order.getDeliveryDate();
            case OrdersForDeliveryConstants.TABLE_HEADER_NOTES:
                return order.getNotes();
            case OrdersForDeliveryConstants.TABLE_HEADER_TIMESTAMP:
                return order.getTimeStamp();
            default:
                return "";
        }
    }

    private void showRowMenu(View anchor, final OrdersForDeliveryObject order) {
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        // Loading the order into the van order form needs the visit of its branch.
        if (visitObjects != null) {
            menu.getMenu().add(OrdersForDeliveryConstants.MENU_JUMP_TO_VAN);
        }
        menu.getMenu().add(OrdersForDeliveryConstants.MENU_VIEW_DELIVERY_DETAILS);
        menu.setOnMenuItemClickListener(item -> {
            String title = String.valueOf(item.getTitle());
            if (title.equals(OrdersForDeliveryConstants.MENU_JUMP_TO_VAN)) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("visit_info", visitObjects);
                bundle.putBoolean(Constants.KEY_IS_FROM_BAOF_ASSIGN_TO_VAN, true);
                bundle.putString(Constants.KEY_BAOF_TRANSACTION_SYSTEM_ID, order.getSystemId());
                requestFunctionJump(RenbedorFunctionType.VAN_ACCOUNT_ORDER_FORM, bundle);
            } else if (title.equals(OrdersForDeliveryConstants.MENU_VIEW_DELIVERY_DETAILS)) {
                startActivity(new Intent(getContext(), OrdersForDeliverySummaryActivity.class));
            }
            return true;
        });
        menu.show();
    }

    @Override
    public void onLeftArrowClicked() {
        if (pageNumber > 1) {
            pageNumber--;
            new OrdersForDeliveryLoader(this).execute();
        }
    }

    @Override
    public void onRightArrowClicked() {
        if (pageNumber < totalPage) {
            pageNumber++;
            new OrdersForDeliveryLoader(this).execute();
        }
    }

    @Override
    public void showFunctionMenu(View anchor) {
        startActivity(new Intent(getContext(), OrdersForDeliverySummaryActivity.class));
    }

    @Override
    public boolean hasFunctionMenu() {
        return true;
    }
}
