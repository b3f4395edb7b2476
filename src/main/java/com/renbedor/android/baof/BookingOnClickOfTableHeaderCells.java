/*
 * Handles clicks on the booking table's header cells and the results of the dialogs they open.
 * onClick picks an action from the clicked view's tag: the suggested-order dialog, the sales-view
 * chooser, or the source-warehouse chooser, where the last two get a CustomResultReceiver whose
 * callback is this object. onReceiveResult then stores the choice on the shared BookingMain,
 * updates its sales header or warehouse code, and starts a new ProductFetcher so the products
 * reload with that choice.
 */
package com.renbedor.android.baof;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.CustomResultReceiver;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.RetainingOrientationDialog;

import java.util.List;

public class BookingOnClickOfTableHeaderCells implements View.OnClickListener, CustomResultReceiver.ReceiverCallBack {
    BookingMain mBookingMain;
    private static final String SOURCE_WAREHOUSE_TAG = "Source Warehouse";

    public BookingOnClickOfTableHeaderCells(BookingMain bookingMain) {
        mBookingMain = bookingMain;
    }


    @Override
    public void onClick(View view) {
        // The tag is matched literally, newline and spacing included, so a header must carry
        // exactly one of these strings; a view without a tag throws on toString, and an unmatched
        // tag does nothing.
        String tag = view.getTag().toString();
        switch (tag) {
            case "SUGGESTED\nORDER":
                // Without visit objects the dialog is not opened; a closeable message asks the
                // user to log in or pick a branch instead.
                if (mBookingMain.visitObjectsMain == null) {
                    RetainingOrientationDialog dialogOfMessage = new RetainingOrientationDialog();
                    dialogOfMessage.setTitle("Renbedor Message");
                    dialogOfMessage.setMessage("Please login to visit or select branch.");
                    dialogOfMessage.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialogOfMessage.show(mBookingMain.getChildFragmentManager(), RetainingOrientationDialog.TAG);
                } else {
                    BookingSuggestedOrderDialog alertDialog = new BookingSuggestedOrderDialog(mBookingMain.getContext(), mBookingMain.mBasedId, mBookingMain.mSelectedUom, mBookingMain.mVisitType);
                    // BookingMain gets this dialog's result through setListener, not through the
                    // receiver that the other two cases use.
                    alertDialog.setListener(mBookingMain);
                    alertDialog.create().show();
                }
                break;
            case "6,3,1 \nINVOICED SALES":
                BookingMain.disableViewTemporarily(view,1);
                // new Handler() binds to the looper of the thread running onClick, so the dialog's
                // result reaches onReceiveResult on that thread.
                CustomResultReceiver customResultReceiver = new CustomResultReceiver(new Handler());
                customResultReceiver.setCallback(BookingOnClickOfTableHeaderCells.this);

                // While the product details loader runs, the dialog is not shown and a toast asks
                // to wait, so no choice, and hence no ProductFetcher, can start during that run.
                if (!mBookingMain.mIsProductDetailsLoaderRunning)
                    BookingDialogOfSales.newInstance(customResultReceiver, mBookingMain.selectedSales)
                            .show(mBookingMain.getActivity().getSupportFragmentManager(), BookingDialogOfSales.TAG);
                else
                    Toast.makeText(mBookingMain.getContext(), "Computing... Please wait", Toast.LENGTH_SHORT).show();

                break;
            case "AVAILABLE\nSTOCK":

                BookingMain.disableViewTemporarily(view,1);

                SQLiteDatabase db = RenbedorDatabase.getInstance(mBookingMain.getActivity()).getWritableDatabase();

                // An empty list skips the chooser and shows a "No warehouses." notification
                // instead.
                List<String> warehouses = BookingDbModelOfUom.getSourceWarehouses(db);

                if (warehouses.size() > 0) {
                    CustomResultReceiver customResultReceiver1 = new CustomResultReceiver(new Handler());
                    customResultReceiver1.setCallback(BookingOnClickOfTableHeaderCells.this);

                    if (!mBookingMain.mIsProductDetailsLoaderRunning) {
                        BookingDialogOfSourceWarehouse.newInstance(customResultReceiver1,
                                warehouses.toArray(new String[warehouses.size()]), mBookingMain.sourceWarehouse)
                                .show(mBookingMain.getActivity().getSupportFragmentManager(), BookingDialogOfSourceWarehouse.TAG);
                    } else
                        Toast.makeText(mBookingMain.getContext(), "Computing... Please wait", Toast.LENGTH_SHORT).show();
                } else {
                    DialogOfNotification dialogOfNotification = new DialogOfNotification();
                    dialogOfNotification.setTitle(SOURCE_WAREHOUSE_TAG);
                    dialogOfNotification.setMessage("No warehouses.");
                    dialogOfNotification.setNegativeButton("Ok", null);
                    dialogOfNotification.show(mBookingMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                }
                break;
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        String selectedItem;

        switch (resultCode) {
            case BookingConstants.RESULT_CODE_SALES:
                // The dialog returns a position in SALES_LIST, and both the stored label and the
                // switch read that entry; for example, the index of "LAST 3 VISIT SALES" sets the
                // header to "LAST 3\nVISIT SALES" and selectedSalesInt to LAST_3_VISIT_SALES_INT.
                // A label not listed below leaves both unchanged but still triggers the reload.
                int index = resultData.getInt("checked_item_index");

                mBookingMain.selectedSales = BookingDialogOfSales.SALES_LIST[index];

                selectedItem = BookingDialogOfSales.SALES_LIST[index];

                switch (selectedItem) {
                    case "6,3,1 MONTHLY AVERAGE SALES":
                        mBookingMain.mSalesHeader.setText("6,3,1 \nINVOICED SALES");
                        mBookingMain.selectedSalesInt = BookingConstants.MONTHLY_AVERAGE_SALES_INT;

                        break;
                    case "LAST 3 VISIT SALES":
                        mBookingMain.mSalesHeader.setText("LAST 3\nVISIT SALES");
                        mBookingMain.selectedSalesInt = BookingConstants.LAST_3_VISIT_SALES_INT;

                        break;
                    case "CURRENT MONTH SALES":
                        mBookingMain.mSalesHeader.setText("CURRENT\nMONTH SALES");
                        mBookingMain.selectedSalesInt = BookingConstants.CURRENT_MONTH_SALES_INT;
                        break;
                }

                // The fetcher is started only after the choice is stored on BookingMain, which it
                // receives, so the reload can read the new setting.
                new ProductFetcher(mBookingMain).execute();

                break;
            case BookingConstants.RESULT_CODE_SOURCE_WAREHOUSE:
                String selectedWarehouse = resultData.getString("selected_warehouse");

                SQLiteDatabase database = RenbedorDatabase.getInstance(mBookingMain.getContext()).getWritableDatabase();

                // The chooser's none entry is compared ignoring case and clears sourceWarehouse to
                // an empty string; any other name is turned into its warehouse code through the
                // database before the reload.
                if (selectedWarehouse.equalsIgnoreCase("No source warehouse"))
                    mBookingMain.sourceWarehouse = "";
                else
                    mBookingMain.sourceWarehouse = BookingDbModelOfUom.getWarehouseCode(database, selectedWarehouse);

                new ProductFetcher(mBookingMain).execute();
                break;
        }
    }
}
