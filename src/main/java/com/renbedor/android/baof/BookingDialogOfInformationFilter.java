/*
 * Shows a list of product filters for the booking screens and reports the chosen filter label to a
 * Callback. Which list appears depends on selectedMain, which one of three newInstance factories
 * sets. On a tap, most filters first run a count query on the temporary item or product tables. A
 * count of zero or less shows a notice and keeps this dialog open; otherwise the label goes to the
 * callback. The suggested-order filter instead runs OfflineSuggestedLoader and reports from the
 * loader's result. Only the visit and selectedMain survive recreation through the saved-state
 * bundle.
 */
package com.renbedor.android.baof;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.renbedor.android.R;
import com.renbedor.android.baof.viewmodel.BackOrderViewModel;
import com.renbedor.android.main.OfflineSuggestedLoader;
import com.renbedor.android.main.Visit;
import com.renbedor.android.sfa2_bso.Sfa2BookingSalesOrderMain;
import com.renbedor.android.sfa2_bso.Sfa2BsoCrossUpSellActivity;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.widgets.BarProgressDialog;

import java.util.Objects;

public class BookingDialogOfInformationFilter extends DialogFragment implements BarProgressDialog.BarProgressDialogCallback {
    public static final String TAG = BookingDialogOfInformationFilter.class.getSimpleName();
    /**
     * Each label is both the text shown in the list and the value handed to
     * Callback.onInformationFilterSelected, so editing the text changes what receivers compare
     * against. The labels must stay compile-time constants because the click handler uses them as
     * switch case labels.
     */
    public static final String ALL_PRODUCTS = "All Products";
    public static final String TRADE_INVENTORY_GREATER_THAN_0 = "Trade inventory > 0";
    public static final String TRADE_INVENTORY_EQUAL_TO_0 = "Trade inventory = 0";
    public static final String PRODUCT_WITH_ORDER = "Product with order";
    public static final String _6_3_1_SALES_GREATER_THAN_0 = "6, 3, 1 sales > 0";
    public static final String STOCK_AVAILABILITY_EQUAL_TO_NO_STOCK = "Stock Availability = no stock";
    public static final String STOCK_AVAILABILITY_EQUAL_TO_WITH_STOCK = "Stock Availability = with stock";
    public static final String STOCK_WEIGHT_EQUAL_TO_LOW = "Stock weight = low";
    public static final String STOCK_WEIGHT_EQUAL_TO_MEDIUM = "Stock weight = medium";
    public static final String STOCK_WEIGHT_EQUAL_TO_HIGH = "Stock weight = high";
    public static final String SUGGESTED_ORDER = "Products with suggested order";
    public static final String LAST_STOCK_AVAILABILITY = "Last Stock Availability";
    /**
     * Function type passed to the OfflineSuggestedLoader constructor when the suggested-order
     * filter runs.
     */
    public static final String FUNCTION_TYPE = "type_booking";

    /**
     * Set only by the newInstance factories and never written to the bundle, so it is null in a
     * fragment the framework rebuilds on its own.
     */
    private Callback mCallback;
    private Visit mVisit;
    /**
     * Exactly one of these three screen references is set, matching the factory used; only
     * mBookingMain is read here, for suggested-order parameters.
     */
    private BookingMain mBookingMain;
    private Sfa2BookingSalesOrderMain mBookingSalesOrder;
    private Sfa2BsoCrossUpSellActivity mBsoCrossUpSell;
    /**
     * One of "bookingMain", "bookingSalesOrderPage1" or "bookingSalesOrderPage2" after a factory
     * call. It picks the filter list and is passed to several count queries. Any other value,
     * including the empty default, selects the shorter sales-order list.
     */
    public String selectedMain = "";

    /**
     * Twelve filters shown only when selectedMain is "bookingMain".
     */
    private String[] productFilterListBooking = new String[]{
            ALL_PRODUCTS,
            TRADE_INVENTORY_GREATER_THAN_0,
            TRADE_INVENTORY_EQUAL_TO_0,
            PRODUCT_WITH_ORDER,
            _6_3_1_SALES_GREATER_THAN_0,
            STOCK_AVAILABILITY_EQUAL_TO_NO_STOCK,
            STOCK_AVAILABILITY_EQUAL_TO_WITH_STOCK,
            STOCK_WEIGHT_EQUAL_TO_LOW,
            STOCK_WEIGHT_EQUAL_TO_MEDIUM,
            STOCK_WEIGHT_EQUAL_TO_HIGH,
            SUGGESTED_ORDER,
            LAST_STOCK_AVAILABILITY,
    };

    /**
     * Seven filters for every other selectedMain value; it leaves out 6, 3, 1 sales, the three
     * stock-weight filters and last stock availability.
     */
    private String[] productFilterListBso = new String[]{
            ALL_PRODUCTS,
            TRADE_INVENTORY_GREATER_THAN_0,
            TRADE_INVENTORY_EQUAL_TO_0,
            PRODUCT_WITH_ORDER,
            STOCK_AVAILABILITY_EQUAL_TO_NO_STOCK,
            STOCK_AVAILABILITY_EQUAL_TO_WITH_STOCK,
            SUGGESTED_ORDER
    };

    /**
     * Scoped to this fragment through ViewModelProviders.of(this), so it lives as long as this
     * dialog fragment.
     */
    private BackOrderViewModel backOrderViewModel;
    /**
     * Created in onCreateDialog with this fragment as its callback, which is how onCancel below
     * gets called.
     */
    private BarProgressDialog barProgressDialog;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment. Such a
     * rebuilt instance has no callback or screen reference.
     */
    public BookingDialogOfInformationFilter() {
    }

    /**
     * Factory for the main booking screen; selectedMain becomes "bookingMain", so the full
     * twelve-item list is shown.
     */
    public static BookingDialogOfInformationFilter newInstance(Visit visit, Callback callback, BookingMain bookingMain) {
        BookingDialogOfInformationFilter fragment = new BookingDialogOfInformationFilter();
        fragment.mVisit = visit;
        fragment.mCallback = callback;
        fragment.mBookingMain = bookingMain;
        fragment.selectedMain = "bookingMain";

        return fragment;
    }

    /**
     * Factory for the first sales-order page; selectedMain becomes "bookingSalesOrderPage1", which
     * gives the seven-item list.
     */
    public static BookingDialogOfInformationFilter newInstance(Visit visit, Callback callback, Sfa2BookingSalesOrderMain bookingMain) {
        BookingDialogOfInformationFilter fragment = new BookingDialogOfInformationFilter();
        fragment.mVisit = visit;
        fragment.mCallback = callback;
        fragment.mBookingSalesOrder = bookingMain;
        fragment.selectedMain = "bookingSalesOrderPage1";

        return fragment;
    }

    /**
     * Factory for the cross/up-sell page; selectedMain becomes "bookingSalesOrderPage2", which
     * also gives the seven-item list.
     */
    public static BookingDialogOfInformationFilter newInstance(Visit visit, Callback callback, Sfa2BsoCrossUpSellActivity bsoCrossUpSell) {
        BookingDialogOfInformationFilter fragment = new BookingDialogOfInformationFilter();
        fragment.mVisit = visit;
        fragment.mCallback = callback;
        fragment.mBsoCrossUpSell = bsoCrossUpSell;
        fragment.selectedMain = "bookingSalesOrderPage2";

        return fragment;
    }

    /**
     * Builds the dialog around a plain ListView of filter labels plus a Cancel button. All
     * filtering work happens in the item click listener.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The visit and selectedMain are read back from the bundle. The callback and the owning
        // screen come only from newInstance. This restore must run before selectedMain and mVisit
        // are read below.
        if (savedInstanceState != null) {
            // Restores mVisit and selectedMain. Without a callback, a tap would have no receiver,
            // so the dialog is dismissed.
            putValuesFromSaveInstanceState(savedInstanceState);
            if (mCallback == null)
                dismiss();
        }

        backOrderViewModel = ViewModelProviders.of(this).get(BackOrderViewModel.class);
        // Built here so it exists before onCancel can dismiss it.
        barProgressDialog = new BarProgressDialog(getContext());
        barProgressDialog.setBarProgressDialogCallback(this);

        // Example: after the cross/up-sell factory, selectedMain is "bookingSalesOrderPage2",
        // which is not "bookingMain", so the seven-item list is used.
        String[] productFilterList = selectedMain.equals("bookingMain") ? productFilterListBooking : productFilterListBso;

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, productFilterList);

        ListView list = new ListView(getContext());
        list.setAdapter(adapter);
        list.setDividerHeight(0);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped string is always one of the label constants, so it goes straight into
                // the switch.
                String item = (String) adapterView.getItemAtPosition(position);
                // A new temporary-item model is created on each tap. Every count below is a fresh
                // query, not a cached value.
                BookingDbModelOfItemTemp itemTemp = new BookingDbModelOfItemTemp(getActivity());
                switch (item) {
                    // The count passes an empty first argument, "name" and selectedMain. Only a
                    // positive count reaches the break and then the generic callback after the
                    // switch.
                    case TRADE_INVENTORY_GREATER_THAN_0:
                        int countTradeInventoryGreaterThan0 = itemTemp.countByTradeInventory("", "name", TRADE_INVENTORY_GREATER_THAN_0, selectedMain);
                        // On zero or less, a notice shows inside this dialog's child fragment
                        // manager and the method returns. No filter is reported, and the list
                        // stays open for another choice.
                        if (countTradeInventoryGreaterThan0 <= 0) {
                            DialogOfNotification notification = new DialogOfNotification();
                            notification.setTitle(getResources().getString(R.string.renbedor_message));
                            notification.setMessage("No product with " + item + ".");
                            notification.setNegativeButton(getString(R.string.dialog_ok), null);
                            notification.show(getChildFragmentManager(), "Dialog Notification");
                            return;
                        }
                        break;
                    case TRADE_INVENTORY_EQUAL_TO_0:
                        int countTradeInventoryEqu0 = itemTemp.countByTradeInventory("", "name", TRADE_INVENTORY_EQUAL_TO_0, selectedMain);
                        if (countTradeInventoryEqu0 <= 0) {
                            DialogOfNotification notification = new DialogOfNotification();
                            notification.setTitle(getResources().getString(R.string.renbedor_message));
                            notification.setMessage("No product with " + item + ".");
                            notification.setNegativeButton(getString(R.string.dialog_ok), null);
                            notification.show(getChildFragmentManager(), "Dialog Notification");
                            return;
                        }
                        break;
                    // No query is needed for all products, so the label is reported at once and
                    // the method returns.
                    case ALL_PRODUCTS:
                        mCallback.onInformationFilterSelected(BookingDialogOfInformationFilter.this, ALL_PRODUCTS);
                        return;
                    case PRODUCT_WITH_ORDER:
                        // Unlike the trade-inventory counts, this query takes no filter label,
                        // only the screen in selectedMain.
                        int countWithOrder = itemTemp.countByProductWithOrder("", "name", selectedMain);
                        if (countWithOrder <= 0) {
                            DialogOfNotification notification = new DialogOfNotification();
                            notification.setTitle(getResources().getString(R.string.renbedor_message));
                            notification.setMessage("No product with " + item + ".");
                            notification.setNegativeButton(getString(R.string.dialog_ok), null);
                            notification.show(getChildFragmentManager(), "Dialog Notification");
                            return;
                        }
                        break;
                    // The three stock-weight filters map to levels 1 (low), 2 (medium) and 3
                    // (high). Unlike most other counts here, this query does not receive
                    // selectedMain.
                    case STOCK_WEIGHT_EQUAL_TO_LOW:
                        int isStockWeightEquLow = itemTemp.countByStockWeight("", "name", 1);
                        if (isStockWeightEquLow <= 0) {
                            DialogOfNotification notification = new DialogOfNotification();
                            notification.setTitle(getResources().getString(R.string.renbedor_message));
                            notification.setMessage("No product with " + item + ".");
                            notification.setNegativeButton(getString(R.string.dialog_ok), null);
                            notification.show(getChildFragmentManager(), "Dialog Notification");
                            return;
                        }
                        break;
                    case STOCK_WEIGHT_EQUAL_TO_MEDIUM:
                        int isStockWeightEquMedium = itemTemp.countByStockWeight("", "name", 2);
                        if (isStockWeightEquMedium <= 0) {
                            DialogOfNotification notification = new DialogOfNotification();
                            notification.setTitle(getResources().getString(R.string.renbedor_message));
                            notification.setMessage("No product with " + item + ".");
                            notification.setNegativeButton(getString(R.string.dialog_ok), null);
                            notification.show(getChildFragmentManager(), "Dialog Notification");
                            return;
                        }
                        break;
                    case STOCK_WEIGHT_EQUAL_TO_HIGH:
                        int isStockWeightEquHigh = itemTemp.countByStockWeight("", "name", 3);
                        if (isStockWeightEquHigh <= 0) {
                            DialogOfNotification notification = new DialogOfNotification();
                            notification.setTitle(getResources().getString(R.string.renbedor_message));
                            notification.setMessage("No product with " + item + ".");
                            notification.setNegativeButton(getString(R.string.dialog_ok), null);
                            notification.show(getChildFragmentManager(), "Dialog Notification");
                            return;
                        }
                        break;
                    // This count needs the visit's account and branch codes, so a missing visit
                    // produces the login/select-branch notice instead of a query.
                    case _6_3_1_SALES_GREATER_THAN_0:
                        if (mVisit == null) {
                            DialogOfNotification notification = new DialogOfNotification();
                            notification.setTitle(getResources().getString(R.string.renbedor_message));
                            notification.setMessage(getString(R.string.please_login_to_visit_or_select_branch));
                            notification.setNegativeButton(getString(R.string.dialog_ok), null);
                            notification.show(getChildFragmentManager(), "Dialog Notification");
                            return;
                        }
                        BookingDbModelOfProduct dbModelOfProduct = new BookingDbModelOfProduct();
                        // The arguments run account code then branch code, the reverse of the
                        // last-stock-availability query below.
                        int count61SalesGreaterThan0 = dbModelOfProduct.countByProductWith_6_3_1_Greater_0("", "name", mVisit.getAccountCode(), mVisit.getBranchCode());
                        if (count61SalesGreaterThan0 <= 0) {
                            DialogOfNotification notification = new DialogOfNotification();
                            notification.setTitle(getResources().getString(R.string.renbedor_message));
                            notification.setMessage("No product with " + item + ".");
                            notification.setNegativeButton(getString(R.string.dialog_ok), null);
                            notification.show(getChildFragmentManager(), "Dialog Notification");
                            return;
                        }
                        break;
                    case LAST_STOCK_AVAILABILITY:
                        if (mVisit == null) {
                            DialogOfNotification notification = new DialogOfNotification();
                            notification.setTitle(getResources().getString(R.string.renbedor_message));
                            notification.setMessage(getString(R.string.please_login_to_visit_or_select_branch));
                            notification.setNegativeButton(getString(R.string.dialog_ok), null);
                            notification.show(getChildFragmentManager(), "Dialog Notification");
                            return;
                        }
                        // This query takes branch code first, then account code, and no name or
                        // screen arguments.
                        int countLastStockAvailability = itemTemp.countByLastStockAvailability(mVisit.getBranchCode(), mVisit.getAccountCode());
                        if (countLastStockAvailability <= 0) {
                            DialogOfNotification notification = new DialogOfNotification();
                            notification.setTitle(getResources().getString(R.string.renbedor_message));
                            notification.setMessage("No product with " + item + ".");
                            notification.setNegativeButton(getString(R.string.dialog_ok), null);
                            notification.show(getChildFragmentManager(), "Dialog Notification");
                            return;
                        }
                        break;
                    case STOCK_AVAILABILITY_EQUAL_TO_NO_STOCK:
                        // Stock availability uses code 1 for no stock and 2 for with stock,
                        // together with selectedMain.
                        int isNoStock = itemTemp.countByStockAvailability("", "name", 1, selectedMain);
                        if (isNoStock <= 0) {
                            DialogOfNotification notification = new DialogOfNotification();
                            notification.setTitle(getResources().getString(R.string.renbedor_message));
                            notification.setMessage("No product with " + item + ".");
                            notification.setNegativeButton(getString(R.string.dialog_ok), null);
                            notification.show(getChildFragmentManager(), "Dialog Notification");
                            return;
                        }
                        break;
                    case STOCK_AVAILABILITY_EQUAL_TO_WITH_STOCK:
                        int isStockEqual = itemTemp.countByStockAvailability("", "name", 2, selectedMain);
                        if (isStockEqual <= 0) {
                            DialogOfNotification notification = new DialogOfNotification();
                            notification.setTitle(getResources().getString(R.string.renbedor_message));
                            notification.setMessage("No product with " + item + ".");
                            notification.setNegativeButton(getString(R.string.dialog_ok), null);
                            notification.show(getChildFragmentManager(), "Dialog Notification");
                            return;
                        }
                        break;
                    // This is the only filter that loads asynchronously. It requires a visit and
                    // always returns from this branch, so the generic callback after the switch
                    // never fires for it.
                    case SUGGESTED_ORDER:
                        if (mVisit != null) {
                            final OfflineSuggestedLoader offlineSuggestedLoader = new OfflineSuggestedLoader(getContext(), FUNCTION_TYPE);
                            // The main booking screen supplies its own based id and visit type.
                            // The sales-order pages pass 0 and the fixed text "All Visits for past
                            // 3 months".
                            if (Objects.equals(selectedMain, "bookingMain"))
                                offlineSuggestedLoader.setupBookingParams(
                                        mVisit.getBranchCode(), mVisit.getAccountCode(), mBookingMain.mBasedId, mBookingMain.mVisitType);
                            else
                                offlineSuggestedLoader.setupBookingParams(
                                        mVisit.getBranchCode(), mVisit.getAccountCode(), 0, "All Visits for past 3 months");


                            offlineSuggestedLoader.setOfflineSuggestedLoaderCallback(new OfflineSuggestedLoader.OfflineSuggestedLoaderCallback() {
                                @Override
                                public void OnResultProductChecker(boolean productsAvailability) {
                                    // When the loader finds no products, a notice says so and no
                                    // filter is reported.
                                    if (!productsAvailability) {
                                        DialogOfNotification notification = new DialogOfNotification();
                                        notification.setTitle(getResources().getString(R.string.renbedor_message));
                                        notification.setMessage("No Suggested Order");
                                        notification.setNegativeButton(getString(R.string.dialog_ok), null);
                                        notification.show(getChildFragmentManager(), "Dialog Notification");
                                        return;
                                    }
                                    // On success the "Done!" notice shows, and its OK button
                                    // dismisses the whole filter dialog. The callback at the end
                                    // of this method fires right away, without waiting for that
                                    // OK.
                                    DialogOfNotification notification = new DialogOfNotification();
                                    notification.setTitle(getResources().getString(R.string.renbedor_message));
                                    notification.setMessage("Done!");
                                    notification.setNegativeButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dismiss();
                                        }
                                    });
                                    notification.show(getChildFragmentManager(), "Dialog Notification");
                                    mCallback.onInformationFilterSelected(BookingDialogOfInformationFilter.this, SUGGESTED_ORDER);
                                }

                                @Override
                                public void OnCancelLoading() {
                                    // Cancels the loader, passing true, when loading is cancelled.
                                    offlineSuggestedLoader.cancel(true);
                                }
                            });
                            // Starts the loader. The result comes later through
                            // OnResultProductChecker, after this click handler has already
                            // returned.
                            offlineSuggestedLoader.execute();
                        } else {
                            DialogOfNotification notification = new DialogOfNotification();
                            notification.setTitle(getResources().getString(R.string.renbedor_message));
                            notification.setMessage(getString(R.string.please_login_to_visit_or_select_branch));
                            notification.setNegativeButton(getString(R.string.dialog_ok), null);
                            notification.show(getChildFragmentManager(), "Dialog Notification");
                        }
                        return;
                }

                // Reached only through a break, meaning the count query returned a positive
                // number. This dialog is not dismissed here; the receiver gets the fragment
                // reference along with the label.
                mCallback.onInformationFilterSelected(BookingDialogOfInformationFilter.this, item);
            }
        });
        builder.setView(list);

        // Setup dialog properties
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.information_filter));
        // Cancel closes the dialog without calling the callback, so the current filter stays as it
        // was.
        builder.setNegativeButton(getResources().getString(R.string.dialog_cancel), new Dialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Progress-bar callback from BarProgressDialog, not the DialogFragment cancel. It resets the
     * receiver to all products and closes the progress bar.
     */
    @Override
    public void onCancel() {
        mCallback.onInformationFilterSelected(BookingDialogOfInformationFilter.this, ALL_PRODUCTS);
        barProgressDialog.dismiss();
    }


    /**
     * The keys must match those in onSaveInstanceState. A missing selectedMain falls back to "",
     * which selects the sales-order list.
     */
    private void putValuesFromSaveInstanceState(Bundle savedInstanceState){
        mVisit = savedInstanceState.getParcelable("instance_visit_object_main");
        selectedMain = savedInstanceState.getString("instance_selected_main", "");
    }

    /**
     * Saves only the visit (as a Parcelable) and the screen key. The callback and screen
     * references are not kept and must come from a factory.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState){
        savedInstanceState.putParcelable("instance_visit_object_main", mVisit);
        savedInstanceState.putString("instance_selected_main", selectedMain);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Package-private callback through which every filter choice is reported, together with the
     * dialog that produced it.
     */
    interface Callback {
        public void onInformationFilterSelected(DialogFragment dialogFragment, String item);
    }
}
