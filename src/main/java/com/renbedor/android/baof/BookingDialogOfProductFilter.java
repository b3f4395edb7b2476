/*
 * Shows a list of product filter names as a dialog and reports the chosen filter, or a chosen
 * deal, to a Callback supplied through newInstance. The rows come from a JSON setting in the local
 * database, or from a fixed default list when no setting row exists, and All Products always heads
 * them. A tap does one of four things: it reports the filter after a visit check or a count, it
 * opens a value dialog, it opens the deals dialog, or it shows a notification. Answers from the
 * sub-dialogs come back through the implemented callback methods and are forwarded after
 * dismissing. Long-pressing All Products clears the remembered default filter keys in shared
 * preferences. The visit and the key-set selector survive recreation through the saved instance
 * state, but the callback does not.
 */
package com.renbedor.android.baof;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.renbedor.android.R;
import com.renbedor.android.baof.viewmodel.BackOrderViewModel;
import com.renbedor.android.deals.Deal;
import com.renbedor.android.deals.DealsFilterDialog;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.widgets.BarProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Implements the value-dialog, deals-dialog and progress-dialog callbacks, so each sub-dialog
 * opened from the list reports back here. From here the result is forwarded to mCallback.
 */
public class BookingDialogOfProductFilter extends DialogFragment implements BookingDialogOfProductFilterValue.Callback, DealsFilterDialog.DealsFilterDialogCallback, BarProgressDialog.BarProgressDialogCallback {

    public static final String TAG = BookingDialogOfProductFilter.class.getSimpleName();

    /**
     * Each label is both the text shown in a list row and the key the click switch matches on, so
     * editing a label's text changes both at once. setupProductFilter maps lowercase setting names
     * onto these labels.
     */
    public static final String ALL_PRODUCTS = "All Products";
    public static final String BACK_ORDER = "Back Order";
    public static final String PRODUCT_GROUP = "Product Group";
    public static final String MUST_CARRY_PER_ACCOUNT_CLASSIFICATION = "Must Carry Per Account Classification";
    public static final String MUST_CARRY_PER_BRANCH_CLASSIFICATION = "Must Carry Per Branch Classification";
    public static final String BRAND = "Brand";
    public static final String DOCUMENT_SEQUENCE = "Document Sequence";
    public static final String DEALS = "Deals";
    public static final String PROMOTIONS = "Promotion Products";
    public static final String ACTIVE_PRODUCTS = "Active Products";
    public static final String CARRIED_PRODUCTS = "Carried Products";
    public static final String NOT_CARRIED_PRODUCTS = "Not Carried Products";
    public static final String PRODUCTS_WITH_TAX = "Products With Tax";
    public static final String PRODUCTS_WITH_OUT_TAX = "Products Without Tax";
    public static final String PRINCIPAL_SALES = "Principal Sales";
    public static final String PRODUCT_WITH_P6_ACTUAL_INVOICE_SALES = "Product with P6 Actual Invoice Sales";
    public static final String MUST_CARRY_PLUS_PRODUCT_WITH_HISTORICAL_SALES = "Must Carry + Product With Historical Sales";
    public static final String PRODUCT_WITH_HISTORICAL_SALES = "Product With Historical Sales";
    public static final String MRSL = "MRSL";
    public static final String NPD = "NPD";
    public static final String CORE_SKUS = "Core SKUs";
    public static final String UPSELL_SKU = "Upsell Sku";
    public static final String GEOGRAPHIC_UPSELL_ORDER_SUGGESTION_PRODUCT = "Geographic upsell order suggestion product";
    public static final String MISSED_TOP_AND_SKU_UPSELL_ORDER_SUGGESTION_PRODUCT = "Missed top and sku upsell order suggestion product";
    public static final String SUNNY_DAYS = "Sunny Days";
    public static final String RAINY_DAYS = "Rainy Days";
    public static final String CATEGORY = "Category";
    public static final String SUB_CATEGORY = "Sub-Category";
    public static final String UNIVERSAL_RETAIL_CATEGORY = "Universal Retail Category";
    public static final String PRODUCT_CATEGORIZATION = "Product Categorization";
    public static final String MUST_SELL_BRANDS = "Must Sell Brands";
    public static final String MUST_SELL_REMINDER = "Must Sell Reminder";

    /**
     * Status values passed to countByCarriedNotCarriedProducts: CARRIED_STAT for the Carried
     * Products check and NOT_CARRIED_STAT for the Not Carried Products check.
     */
    public static final int CARRIED_STAT = 1;
    public static final int NOT_CARRIED_STAT = 0;

    /**
     * May be null. Most filters that need branch, account or classification data show a login
     * notification instead of reporting when it is null. It is written to and read back from the
     * saved instance state.
     */
    private Visit mVisit;
    /**
     * Receiver of every reported filter or deal. Only newInstance sets it, and it is not written
     * to the saved state, so a recreated instance starts with it null.
     */
    private Callback mCallback;
    /**
     * Row labels for the list, rebuilt by setupProductFilter on each onCreateDialog. The adapter
     * reads its rows from this list, so it must be filled before the adapter is built.
     */
    private ArrayList<String> productFilter;
    private BackOrderViewModel backOrderViewModel;
    private BarProgressDialog barProgressDialog;
    /**
     * selectedMain chooses which preference key set is used. The other three hold the names of the
     * shared-preference keys for the remembered default filter, its parameter and its text, and
     * onCreateDialog fills them.
     */
    private String selectedMain, selectedDefaultFilter, selectedDefaultFilterParam, selectedDefaultFilterText;

    /**
     * fromMain must not be null, because isEmpty is called on it. An empty string becomes
     * bookingMain, so newInstance(visit, cb, "") later uses the baof keys. Any other value, such
     * as "x", is kept as given and later selects the bso keys.
     */
    public static BookingDialogOfProductFilter newInstance(Visit visit, Callback callback, String fromMain) {
        BookingDialogOfProductFilter frag = new BookingDialogOfProductFilter();
        frag.mVisit = visit;
        frag.mCallback = callback;
        if (fromMain.isEmpty()) {
            frag.selectedMain = "bookingMain";
        } else {
            frag.selectedMain = fromMain;
        }
        return frag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // Builds the dialog in a fixed order: restore saved values, choose the preference keys,
        // fill productFilter, create the adapter, view model and progress dialog, attach the two
        // list listeners, and finally set up the AlertDialog around the list.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

        // The visit and selectedMain travel through the saved state, under the same keys that
        // onSaveInstanceState writes.
        if (savedInstanceState != null){
            putValuesFromSaveInstanceState(savedInstanceState);
            // After recreation the visit comes back from the bundle but mCallback is null, because
            // the callback is not saved. The dialog is therefore dismissed in that case.
            if (mCallback == null) {
                dismiss();
            }
        }

        // Only the exact string bookingMain selects the baof keys. Every other selectedMain value,
        // including one restored from the bundle, selects the bso keys. The long-press reset below
        // removes whichever three names are chosen here.
        if(selectedMain.equals("bookingMain")){
            selectedDefaultFilter = "baof_default_filter";
            selectedDefaultFilterParam = "baof_default_filter_param";
            selectedDefaultFilterText = "baof_default_filter_text";
        }else{
            selectedDefaultFilter = "bso_default_filter";
            selectedDefaultFilterParam = "bso_default_filter_param";
            selectedDefaultFilterText = "bso_default_filter_text";
        }

        // Must run before the adapter line, since the ArrayAdapter takes productFilter as its row
        // source.
        setupProductFilter(requireContext());

        // Each row shows one label as plain text in the platform's single-line list item layout.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, productFilter);

        // The view model is scoped to this fragment, and the back-order observers below use this
        // fragment as their lifecycle owner as well.
        backOrderViewModel = ViewModelProviders.of(this).get(BackOrderViewModel.class);
        // The progress dialog reports a cancel through onCancel, which falls back to All Products.
        barProgressDialog = new BarProgressDialog(getContext());
        barProgressDialog.setBarProgressDialogCallback(this);

        ListView lv = new ListView(getActivity());
        lv.setAdapter(arrayAdapter);
        // A divider height of 0 removes the lines between rows.
        lv.setDividerHeight(0);
        // A long press acts only on the All Products row. After a yes, it removes the three
        // default-filter keys of the active key set and reports All Products with id -1 and an
        // empty code. Returning true for every row consumes the long press, so it never also
        // counts as a tap.
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long id) {
                String selectedValue = (String ) arg0.getItemAtPosition(position);
                if(selectedValue.equals(ALL_PRODUCTS)){
                    new AlertDialog.Builder(getContext())
                            .setMessage("Reset default filter?")
                            .setPositiveButton(R.string.dialog_yes, (dialogInterface, i) -> {
                                // The three removals share one editor, so they are applied
                                // together, and apply writes them to disk in the background.
                                getContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE).edit()
                                        .remove(selectedDefaultFilter)
                                        .remove(selectedDefaultFilterParam)
                                        .remove(selectedDefaultFilterText)
                                        .apply();
                                // The reset is reported in the same form as a plain tap on All
                                // Products, so the receiver sees no difference between the two.
                                mCallback.onProductFilterSelected(BookingDialogOfProductFilter.this, ALL_PRODUCTS, -1, "");
                            }).setNegativeButton(R.string.dialog_no, null)
                            .create().show();
                }
                return true;
            }
        });
        // Each tap dispatches on the row text. Filters that need no further choice go straight to
        // mCallback with id -1 and an empty code. Filters with sub-values open
        // BookingDialogOfProductFilterValue, whose pick returns through
        // onProductFilterValueSelected. A direct report does not dismiss this dialog.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

                DialogFragment dialogFragment;
                // Starts empty. The branches that open the value dialog replace it with rows from
                // the database, while the default branch passes it on still empty.
                List<BookingObjectOfFilter> filterOfPrincipalList = new ArrayList<>();

                String selectedValue = (String ) arg0.getItemAtPosition(position);

                // Both database helpers are created anew on every tap. The product helper is
                // initialised with the activity before any of its count methods run below.
                BookingDbModelOfFilter bookingDbModelOfFilter = new BookingDbModelOfFilter(getActivity());
                BookingDbModelOfProduct bookingDbModelOfProduct = new BookingDbModelOfProduct();
                bookingDbModelOfProduct.init(getActivity());

                // The visit's account code. It is an empty string when there is no visit, and it
                // is the key for the group, brand, document sequence and sub-category lookups.
                String accountCode = mVisit != null ? mVisit.getAccountCode() : "";

                // Cases compare the row text with the label constants, so only rows whose text
                // equals a constant exactly reach a named case. Any other text falls to default.
                switch (selectedValue){
                    // Universal Retail Category, like the two historical-sales entries further
                    // down, shows only a short toast such as "Universal Retail Category is not
                    // available."
                    case UNIVERSAL_RETAIL_CATEGORY:
                        Toast.makeText(getActivity(), selectedValue + " is not available.", Toast.LENGTH_SHORT).show();
                        break;
                    case ALL_PRODUCTS:
                        mCallback.onProductFilterSelected(BookingDialogOfProductFilter.this, ALL_PRODUCTS, -1, "");
                        break;
                    // Needs a visit. It starts the back-order work on the view model, shows the
                    // bar progress dialog, and then listens to two LiveData values: whether back
                    // orders exist, and how far processing has got.
                    case BACK_ORDER:
                        if (mVisit == null) {
                            DialogOfNotification dialogOfNotification = new DialogOfNotification();
                            dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                            dialogOfNotification.setMessage(getString(R.string.please_login_to_visit_or_select_branch));
                            dialogOfNotification.setNegativeButton(getString(R.string.dialog_ok), null);
                            dialogOfNotification.show(getChildFragmentManager(), "Dialog Notification");
                        } else {

                            // The request starts before the observers attach. A LiveData observer
                            // still receives the latest value once it becomes active, so a value
                            // posted before observe is called is delivered too.
                            backOrderViewModel.getBackOrder(mVisit);

                            barProgressDialog.show();

                            barProgressDialog.setDialogTitle(getContext().getString(R.string.processing_products_with_back_order));

                            // Existing observers are removed first. Without this, tapping Back
                            // Order again would add a second pair of observers, and the result
                            // would be handled twice.
                            backOrderViewModel.getHasBackOrder().removeObservers(BookingDialogOfProductFilter.this);
                            backOrderViewModel.getHasBackOrder().observe(BookingDialogOfProductFilter.this, hasBackOrder -> {
                                // false closes the progress bar and shows the no-back-order
                                // notice. true reports Back Order with id -1 and an empty code,
                                // and the progress dialog is then closed by the progress observer.
                                if (!hasBackOrder) {
                                    barProgressDialog.dismiss();
                                    DialogOfNotification dialogNotification = new DialogOfNotification();
                                    dialogNotification.setTitle(getString(R.string.renbedor_message));
                                    dialogNotification.setMessage(getString(R.string.no_back_order));
                                    dialogNotification.setNegativeButton(getString(R.string.dialog_ok), null);
                                    dialogNotification.show(getChildFragmentManager(), "Dialog Notification");

                                } else {
                                    mCallback.onProductFilterSelected(BookingDialogOfProductFilter.this, selectedValue, -1, "");
                                }
                            });

                            backOrderViewModel.getCurrent().removeObservers(BookingDialogOfProductFilter.this);
                            // Each progress value moves the bar to current out of getTotal and
                            // closes the bar once current reaches the total. With a total of 40,
                            // the update carrying 40 dismisses it, while 39 leaves it open.
                            backOrderViewModel.getCurrent().observe(BookingDialogOfProductFilter.this, current -> {
                                barProgressDialog.setCustomProgressBarValue(current, backOrderViewModel.getTotal());
                                if (backOrderViewModel.getCurrent().getValue() >= backOrderViewModel.getTotal()) {
                                    barProgressDialog.dismiss();
                                }
                            });
                        }
                        break;
                    // Needs a visit, because both the branch code and the account code come from
                    // it. Carried Products is reported only when the count of rows with status
                    // CARRIED_STAT for that branch and account is above zero. Otherwise a notice
                    // says none were found.
                    case CARRIED_PRODUCTS:
                        if (mVisit == null) {
                            DialogOfNotification dialogOfNotification = new DialogOfNotification();
                            dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                            dialogOfNotification.setMessage(getString(R.string.please_login_to_visit_or_select_branch));
                            dialogOfNotification.setNegativeButton(getString(R.string.dialog_ok), null);
                            dialogOfNotification.show(getChildFragmentManager(), "Dialog Notification");
                        } else {
                            if (bookingDbModelOfProduct.countByCarriedNotCarriedProducts("", "name", mVisit.getBranchCode(), CARRIED_STAT, mVisit.getAccountCode()) > 0) {
                                mCallback.onProductFilterSelected(BookingDialogOfProductFilter.this, selectedValue, -1, "");
                            } else {
                                DialogOfNotification dialogOfNotification = new DialogOfNotification();
                                dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                                dialogOfNotification.setNegativeButton(getString(R.string.dialog_ok), null);
                                dialogOfNotification.setMessage(getString(R.string.no_carried_products_found_on_selected_branch));
                                dialogOfNotification.show(getChildFragmentManager(), "Dialog Notification");
                            }
                        }
                        break;
                    // Same as Carried Products, but with NOT_CARRIED_STAT. A count of zero shows
                    // the not-carried notice instead of reporting.
                    case NOT_CARRIED_PRODUCTS:
                        if (mVisit == null) {
                            DialogOfNotification dialogOfNotification = new DialogOfNotification();
                            dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                            dialogOfNotification.setMessage(getString(R.string.please_login_to_visit_or_select_branch));
                            dialogOfNotification.setNegativeButton(getString(R.string.dialog_ok), null);
                            dialogOfNotification.show(getChildFragmentManager(), "Dialog Notification");
                        } else {
                            if (bookingDbModelOfProduct.countByCarriedNotCarriedProducts("", "name", mVisit.getBranchCode(), NOT_CARRIED_STAT, mVisit.getAccountCode()) > 0) {
                                mCallback.onProductFilterSelected(BookingDialogOfProductFilter.this, selectedValue, -1, "");
                            } else {
                                DialogOfNotification dialogOfNotification = new DialogOfNotification();
                                dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                                dialogOfNotification.setNegativeButton(getString(R.string.dialog_ok), null);
                                dialogOfNotification.setMessage(getString(R.string.no_not_carried_products_found_on_selected_branch));
                                dialogOfNotification.show(getChildFragmentManager(), "Dialog Notification");
                            }
                        }
                        break;
                    // Active products are counted by the visit's branch and account codes. Zero
                    // gives a notification, and any higher count reports the filter.
                    case ACTIVE_PRODUCTS:
                        if (mVisit == null) {
                            DialogOfNotification dialogOfNotification = new DialogOfNotification();
                            dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                            dialogOfNotification.setMessage(getString(R.string.please_login_to_visit_or_select_branch));
                            dialogOfNotification.setNegativeButton(getString(R.string.dialog_ok), null);
                            dialogOfNotification.show(getChildFragmentManager(), "Dialog Notification");
                        } else {
                            if (bookingDbModelOfProduct.countByActiveProducts("", "name", mVisit.getBranchCode(), mVisit.getAccountCode()) > 0) {
                                mCallback.onProductFilterSelected(BookingDialogOfProductFilter.this, selectedValue, -1, "");
                            } else {
                                DialogOfNotification dialogOfNotification = new DialogOfNotification();
                                dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                                dialogOfNotification.setNegativeButton(getString(R.string.dialog_ok), null);
                                dialogOfNotification.setMessage(getString(R.string.no_active_products_found_on_selected_branch));
                                dialogOfNotification.show(getChildFragmentManager(), "Dialog Notification");
                            }
                        }
                        break;
                    // Loads the group rows for the account code, which is empty when there is no
                    // visit. When at least one row exists, the value dialog opens on the
                    // activity's fragment manager with these rows, this fragment as its callback,
                    // and selectedMain passed along.
                    case PRODUCT_GROUP:
                        List<String> productGroup = bookingDbModelOfFilter.getProductGroupList(accountCode);
                        String[] productGroupArray = productGroup.toArray(new String[productGroup.size()]);

                        filterOfPrincipalList = bookingDbModelOfFilter.getProductGroupObjects(accountCode);

                        if (filterOfPrincipalList.size() > 0) {
                            dialogFragment = BookingDialogOfProductFilterValue.newInstance(selectedValue, filterOfPrincipalList, BookingDialogOfProductFilter.this, selectedMain);
                            dialogFragment.show(getActivity().getSupportFragmentManager(), BookingDialogOfProductFilterValue.TAG);
                        } else {
                            DialogOfNotification dialogNotification = new DialogOfNotification();
                            dialogNotification.setTitle(getResources().getString(R.string.renbedor_message));
                            dialogNotification.setMessage(getString(R.string.no_product_group_found));
                            dialogNotification.setNegativeButton(getString(R.string.dialog_ok), null);
                            dialogNotification.show(getChildFragmentManager(), "Dialog Notification");
                        }
                        break;
                    // Brands follow the same path as product groups: a lookup by account code, the
                    // value dialog when rows exist, and a notification when there are none.
                    case BRAND:
                        List<String> brands = bookingDbModelOfFilter.getBrands(accountCode);
                        filterOfPrincipalList = bookingDbModelOfFilter.getBrandsObjects(accountCode);

                        String[] brandArray = brands.toArray(new String[brands.size()]);

                        if (filterOfPrincipalList.size() > 0) {
                            dialogFragment = BookingDialogOfProductFilterValue.newInstance(selectedValue, filterOfPrincipalList, BookingDialogOfProductFilter.this, selectedMain);
                            dialogFragment.show(getActivity().getSupportFragmentManager(), BookingDialogOfProductFilterValue.TAG);
                        } else {
                            DialogOfNotification dialogNotification = new DialogOfNotification();
                            dialogNotification.setTitle(getResources().getString(R.string.renbedor_message));
                            dialogNotification.setMessage(getString(R.string.no_brand_found));
                            dialogNotification.setNegativeButton(getString(R.string.dialog_ok), null);
                            dialogNotification.show(getChildFragmentManager(), "Dialog Notification");
                        }
                        break;
                    // Needs a visit. The deals dialog is shown on the child fragment manager with
                    // this fragment as its callback, and a picked deal comes back through
                    // onDealFilterSelected.
                    case DEALS:
                        if (mVisit == null) {
                            DialogOfNotification dialogOfNotification = new DialogOfNotification();
                            dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                            dialogOfNotification.setMessage(getString(R.string.please_login_to_visit_or_select_branch));
                            // Unlike the other login notices, this one uses a positive button
                            // whose listener dismisses the notification explicitly.
                            dialogOfNotification.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialogOfNotification.show(getChildFragmentManager(), "Dialog Notification");
                        } else {
                            DealsFilterDialog dealsFilterDialog = DealsFilterDialog.makeInstance(mVisit);
                            dealsFilterDialog.setCallback(BookingDialogOfProductFilter.this);
                            dealsFilterDialog.show(getChildFragmentManager(), "Filter dialog");
                        }
                        break;
                    // Document sequences use the lookup by account code and the same
                    // open-or-notify rule as brands.
                    case DOCUMENT_SEQUENCE:
                        List<String> documentSequence = bookingDbModelOfFilter.getDocumentSequence(accountCode);
                        filterOfPrincipalList = bookingDbModelOfFilter.getDocumentSequenceObjects(accountCode);

                        String[] documentSequenceArray = documentSequence.toArray(new String[documentSequence.size()]);

                        if (filterOfPrincipalList.size() > 0) {
                            dialogFragment = BookingDialogOfProductFilterValue.newInstance(selectedValue, filterOfPrincipalList, BookingDialogOfProductFilter.this, selectedMain);
                            dialogFragment.show(getActivity().getSupportFragmentManager(), BookingDialogOfProductFilterValue.TAG);
                        } else {
                            DialogOfNotification dialogNotification = new DialogOfNotification();
                            dialogNotification.setTitle(getResources().getString(R.string.renbedor_message));
                            dialogNotification.setNegativeButton(getString(R.string.dialog_ok), null);
                            dialogNotification.setMessage(getString(R.string.no_document_sequence_found));
                            dialogNotification.show(getChildFragmentManager(), "Dialog Notification");
                        }
                        break;
                    // Looks up must-carry rows by the visit's account classification id and code.
                    // The value dialog opens only when the object list is non-empty, and otherwise
                    // an account-specific notice appears.
                    case MUST_CARRY_PER_ACCOUNT_CLASSIFICATION:
                        if (mVisit == null) {
                            DialogOfNotification dialogOfNotification = new DialogOfNotification();
                            dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                            dialogOfNotification.setMessage(getString(R.string.please_login_to_visit_or_select_branch));
                            dialogOfNotification.setNegativeButton(getString(R.string.dialog_ok), null);
                            dialogOfNotification.show(getChildFragmentManager(), "Dialog Notification");
                        } else {
                            List<String> mustCarry = bookingDbModelOfFilter.getMustCarryByAccountClassification(mVisit.getAccountClassificationId(), mVisit.getAccountClassificationCode());
                            String[] mustCarryArray = mustCarry.toArray(new String[mustCarry.size()]);
                            filterOfPrincipalList = bookingDbModelOfFilter.getMustCarryByAccountClassificationObjects(mVisit.getAccountClassificationId(), mVisit.getAccountClassificationCode());

                            if (filterOfPrincipalList.size() > 0) {
                                dialogFragment = BookingDialogOfProductFilterValue.newInstance(selectedValue, filterOfPrincipalList, BookingDialogOfProductFilter.this, selectedMain);
                                dialogFragment.show(getActivity().getSupportFragmentManager(), BookingDialogOfProductFilterValue.TAG);
                            } else {
                                DialogOfNotification dialogNotification = new DialogOfNotification();
                                dialogNotification.setTitle(getResources().getString(R.string.renbedor_message));
                                dialogNotification.setMessage(getString(R.string.no_must_carry_found_on_selected_account));
                                dialogNotification.setNegativeButton(getString(R.string.dialog_ok), null);
                                dialogNotification.show(getChildFragmentManager(), "Dialog Notification");
                            }
                        }
                        break;
                    // Same as the account-classification case, but keyed only on the visit's
                    // branch classification code, with a branch-specific notice when nothing is
                    // found.
                    case MUST_CARRY_PER_BRANCH_CLASSIFICATION:
                        if (mVisit == null) {
                            DialogOfNotification dialogOfNotification = new DialogOfNotification();
                            dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                            dialogOfNotification.setMessage(getString(R.string.please_login_to_visit_or_select_branch));
                            dialogOfNotification.setNegativeButton(getString(R.string.dialog_ok), null);
                            dialogOfNotification.show(getChildFragmentManager(), "Dialog Notification");
                        } else {
                            List<String> mustCarry = bookingDbModelOfFilter.getMustCarryByBranchClassification(mVisit.getBranchClassificationCode());
                            String[] mustCarryArray = mustCarry.toArray(new String[mustCarry.size()]);

                            filterOfPrincipalList = bookingDbModelOfFilter.getMustCarryByBranchClassificationObjects(mVisit.getBranchClassificationCode());

                            if (filterOfPrincipalList.size() > 0) {
                                dialogFragment = BookingDialogOfProductFilterValue.newInstance(selectedValue, filterOfPrincipalList, BookingDialogOfProductFilter.this, selectedMain);
                                dialogFragment.show(getActivity().getSupportFragmentManager(), BookingDialogOfProductFilterValue.TAG);
                            } else {
                                DialogOfNotification dialogNotification = new DialogOfNotification();
                                dialogNotification.setTitle(getResources().getString(R.string.renbedor_message));
                                dialogNotification.setMessage(getString(R.string.no_must_carry_found_on_selected_branch));
                                dialogNotification.setNegativeButton(getString(R.string.dialog_ok), null);
                                dialogNotification.show(getChildFragmentManager(), "Dialog Notification");
                            }
                        }
                        break;
                    // Counts promotion products using the visit's account classification id,
                    // classification code and account code. A count above zero reports the filter
                    // directly, and zero shows the no-promo notice.
                    case PROMOTIONS:
                        if (mVisit == null) {
                            DialogOfNotification dialogOfNotification = new DialogOfNotification();
                            dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                            dialogOfNotification.setMessage(getString(R.string.please_login_to_visit_or_select_branch));
                            dialogOfNotification.setNegativeButton(getString(R.string.dialog_ok), null);
                            dialogOfNotification.show(getChildFragmentManager(), "Dialog Notification");
                        } else {
                            if (bookingDbModelOfProduct.getPromoProductCount("", "name", mVisit.getAccountClassificationId(), mVisit.getAccountClassificationCode(), mVisit.getAccountCode()) > 0) {
                                mCallback.onProductFilterSelected(BookingDialogOfProductFilter.this, selectedValue, -1, "");
                            } else {
                                DialogOfNotification dialogOfNotification = new DialogOfNotification();
                                dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                                dialogOfNotification.setNegativeButton(getString(R.string.dialog_ok), null);
                                dialogOfNotification.setMessage(getString(R.string.no_promo_found));
                                dialogOfNotification.show(getChildFragmentManager(), "Dialog Notification");
                            }
                        }
                        break;
                    // Runs without a visit check: the account code becomes an empty string when
                    // there is no visit. The boolean false requests the count of products without
                    // tax, and the Products With Tax case below passes true.
                    case PRODUCTS_WITH_OUT_TAX:
                        if (bookingDbModelOfProduct.countByProductsWithOrWithoutTax("", "name", false, mVisit != null ? mVisit.getAccountCode() : "") > 0) {
                            mCallback.onProductFilterSelected(BookingDialogOfProductFilter.this, selectedValue, -1, "");
                        } else {
                            DialogOfNotification dialogOfNotification = new DialogOfNotification();
                            dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                            dialogOfNotification.setNegativeButton(getString(R.string.dialog_ok), null);
                            dialogOfNotification.setMessage(getString(R.string.no_products_without_tax_found));
                            dialogOfNotification.show(getChildFragmentManager(), "Dialog Notification");
                        }
                        break;
                    // Core SKUs need neither a visit nor an account code. The filter is reported
                    // when getCoreSkusObject returns more than zero.
                    case CORE_SKUS:
                        if (bookingDbModelOfFilter.getCoreSkusObject() > 0) {
                            mCallback.onProductFilterSelected(BookingDialogOfProductFilter.this, selectedValue, -1, "");
                        } else {
                            DialogOfNotification dialogOfNotification = new DialogOfNotification();
                            dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                            dialogOfNotification.setNegativeButton(getString(R.string.dialog_ok), null);
                            dialogOfNotification.setMessage(getString(R.string.no_core_skus_found));
                            dialogOfNotification.show(getChildFragmentManager(), "Dialog Notification");
                        }
                        break;
                    case PRODUCTS_WITH_TAX:
                        if (bookingDbModelOfProduct.countByProductsWithOrWithoutTax("", "name", true, mVisit != null ? mVisit.getAccountCode() : "") > 0) {
                            mCallback.onProductFilterSelected(BookingDialogOfProductFilter.this, selectedValue, -1, "");
                        } else {
                            DialogOfNotification dialogOfNotification = new DialogOfNotification();
                            dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                            dialogOfNotification.setNegativeButton(getString(R.string.dialog_ok), null);
                            dialogOfNotification.setMessage(getString(R.string.no_products_with_tax_found));
                            dialogOfNotification.show(getChildFragmentManager(), "Dialog Notification");
                        }
                        break;
                    // Both historical-sales labels share the toast path and show, for example,
                    // "Product With Historical Sales is not available."
                    case MUST_CARRY_PLUS_PRODUCT_WITH_HISTORICAL_SALES:
                    case PRODUCT_WITH_HISTORICAL_SALES:
                        Toast.makeText(getActivity(), selectedValue + " is not available.", Toast.LENGTH_SHORT).show();
                        break;
                    // Principal sales open the value dialog straight away with the principal
                    // objects. There is no empty-list check here, and neither a visit nor an
                    // account code is used.
                    case PRINCIPAL_SALES:
                        List<String> principal = bookingDbModelOfFilter.getPrincipal();

                        filterOfPrincipalList = bookingDbModelOfFilter.getPrincipalsObjects();

                        String[] principalArray = principal.toArray(new String[principal.size()]);

                        dialogFragment = BookingDialogOfProductFilterValue.newInstance(selectedValue, filterOfPrincipalList, BookingDialogOfProductFilter.this, selectedMain);
                        dialogFragment.show(getActivity().getSupportFragmentManager(), BookingDialogOfProductFilterValue.TAG);
                        break;
                    // Only the presence of a visit is checked, and no count is taken before this
                    // label is reported.
                    case PRODUCT_WITH_P6_ACTUAL_INVOICE_SALES:
                        if (mVisit == null) {
                            DialogOfNotification dialogOfNotification = new DialogOfNotification();
                            dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                            dialogOfNotification.setMessage(getString(R.string.please_login_to_visit_or_select_branch));
                            dialogOfNotification.setNegativeButton(getString(R.string.dialog_ok), null);
                            dialogOfNotification.show(getChildFragmentManager(), "Dialog Notification");
                        } else {
                            mCallback.onProductFilterSelected(BookingDialogOfProductFilter.this, PRODUCT_WITH_P6_ACTUAL_INVOICE_SALES, -1, "");
                        }
                        break;
                    // The sub-category rows are looked up by account code, but only whether any
                    // exist matters here. When at least one exists, the checks below run, and a
                    // passing check reports the Sub-Category label itself with id -1 and an empty
                    // code, not a chosen sub-category.
                    case SUB_CATEGORY:
                        List<String> subCategory = bookingDbModelOfFilter.getSubCategory(accountCode);
                        List<BookingObjectOfFilter> bookingObjectOfFilters = bookingDbModelOfFilter.getSubCategoryObject(accountCode);

                        String[] subCategoryArray = subCategory.toArray(new String[subCategory.size()]);

                        if (bookingObjectOfFilters.size() > 0) {
                            // A found sub-category goes through the same must-sell checks as Must Sell Brands
                            if (mVisit == null) {
                                DialogOfNotification notification = new DialogOfNotification();
                                notification.setTitle(getResources().getString(R.string.renbedor_message));
                                notification.setMessage(getString(R.string.please_login_to_visit_or_select_branch));
                                notification.setNegativeButton(getString(R.string.dialog_ok), null);
                                notification.show(getChildFragmentManager(), "Dialog Notification");
                            } else if (mVisit.getLoginNotificationType() == 2) {
                                mCallback.onProductFilterSelected(BookingDialogOfProductFilter.this, selectedValue, -1, "");
                            } else {
                                DialogOfNotification notification = new DialogOfNotification();
                                notification.setTitle(getResources().getString(R.string.renbedor_message));
                                notification.setMessage("Visit is not tagged as must sell");
                                notification.setNegativeButton(getString(R.string.dialog_ok), null);
                                notification.show(getChildFragmentManager(), "Dialog Notification");
                            }
                        } else {
                            DialogOfNotification dialogOfNotification = new DialogOfNotification();
                            dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                            dialogOfNotification.setMessage(getString(R.string.no_sub_category_found));
                            dialogOfNotification.setNegativeButton(getString(R.string.dialog_ok), null);
                            dialogOfNotification.show(getChildFragmentManager(), "Dialog Notification");
                        }
                        break;
                    // Needs a visit, although the categorization sub-filter query takes no visit
                    // data. Its rows go to the value dialog without an empty check.
                    case PRODUCT_CATEGORIZATION:
                        if (mVisit == null) {
                            DialogOfNotification notification = new DialogOfNotification();
                            notification.setTitle(getResources().getString(R.string.renbedor_message));
                            notification.setMessage(getString(R.string.please_login_to_visit_or_select_branch));
                            notification.setNegativeButton(getString(R.string.dialog_ok), null);
                            notification.show(getChildFragmentManager(), "Dialog Notification");
                        } else {
                            filterOfPrincipalList = bookingDbModelOfFilter.getCategorizationSubFilter();
                            dialogFragment = BookingDialogOfProductFilterValue.newInstance(selectedValue, filterOfPrincipalList,
                                    BookingDialogOfProductFilter.this, selectedMain);
                            dialogFragment.show(getActivity().getSupportFragmentManager(), BookingDialogOfProductFilterValue.TAG);
                        }
                        break;
                    // Reported only when the visit's login notification type equals 2, the same
                    // rule that the Sub-Category case applies after its lookup.
                    case MUST_SELL_BRANDS:
                        if (mVisit == null) {
                            DialogOfNotification notification = new DialogOfNotification();
                            notification.setTitle(getResources().getString(R.string.renbedor_message));
                            notification.setMessage(getString(R.string.please_login_to_visit_or_select_branch));
                            notification.setNegativeButton(getString(R.string.dialog_ok), null);
                            notification.show(getChildFragmentManager(), "Dialog Notification");
                        } else {
                            if (mVisit.getLoginNotificationType() == 2) {
                                mCallback.onProductFilterSelected(BookingDialogOfProductFilter.this, selectedValue, -1, "");
                            } else {
                                DialogOfNotification notification = new DialogOfNotification();
                                notification.setTitle(getResources().getString(R.string.renbedor_message));
                                notification.setMessage("Visit is not tagged as must sell");
                                notification.setNegativeButton(getString(R.string.dialog_ok), null);
                                notification.show(getChildFragmentManager(), "Dialog Notification");
                            }
                        }
                        break;
                    // Any row text not matched above opens the value dialog with that label and
                    // the still-empty filterOfPrincipalList.
                    default:
                        dialogFragment = BookingDialogOfProductFilterValue.newInstance(selectedValue, filterOfPrincipalList, BookingDialogOfProductFilter.this, selectedMain);
                        dialogFragment.show(getActivity().getSupportFragmentManager(), BookingDialogOfProductFilterValue.TAG);
                        break;
                }
            }
        });

        // The list view is the whole body of the dialog, below the product filter title.
        alertDialogBuilder.setView(lv);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setTitle(getString(R.string.product_filter));
        // The Cancel button only dismisses the dialog. It sends nothing to mCallback, so the
        // receiver keeps whatever filter it had.
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.dialog_cancel),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dismiss();
            }
        });

        return alertDialogBuilder.create();
    }

    /**
     * Fills productFilter from the first row of function_custom_columns_table whose function_name
     * is app_filter_baof, and it reads that same row for both key sets. All Products is always
     * added first. When a row exists, its columns value is read as a JSON array of [name, flag]
     * pairs, and each pair with a known lowercased name and a flag of 1 adds its label, in array
     * order. Unknown names and flags other than 1 are skipped. When no row exists, the 19 other
     * labels are added in a fixed order, giving 20 rows.
     */
    private void setupProductFilter(Context context) {
        RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(context);
        SQLiteDatabase db = renbedorDatabase.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM function_custom_columns_table WHERE function_name = ? ", new String[] {"app_filter_baof"});

        productFilter = new ArrayList<>();
        productFilter.add(ALL_PRODUCTS);

        if (c.moveToFirst()) {
            try {

                // Example: [["Brand",1],["Deals",0],["back order",1]] yields All Products, Brand,
                // Back Order, in that order. A name flagged 1 twice is added twice.
                JSONArray jArray = new JSONArray(c.getString(c.getColumnIndex("columns")));

                for(int i=0; i<jArray.length(); i++) {
                    JSONArray jsonArray = jArray.getJSONArray(i);
                    String name = jsonArray.getString(0);
                    // Only the integer 1 selects an entry, so a flag of 0 or 2 leaves the label
                    // out.
                    boolean isSelected = jsonArray.getInt(1) == 1;

                    // Locale.ROOT keeps lowercasing independent of the device language, so "BRAND"
                    // and "Brand" both match the brand case.
                    switch (name.toLowerCase(Locale.ROOT)) {
                        case "back order":
                            if (isSelected) productFilter.add(BACK_ORDER);
                            break;
                        case "product group":
                            if (isSelected) productFilter.add(PRODUCT_GROUP);
                            break;
                        case "must carry per account classification":
                            if (isSelected) productFilter.add(MUST_CARRY_PER_ACCOUNT_CLASSIFICATION);
                            break;
                        case "must carry per branch classification":
                            if (isSelected) productFilter.add(MUST_CARRY_PER_BRANCH_CLASSIFICATION);
                            break;
                        case "brand":
                            if (isSelected) productFilter.add(BRAND);
                            break;
                        case "document sequence":
                            if (isSelected) productFilter.add(DOCUMENT_SEQUENCE);
                            break;
                        case "deals":
                            if (isSelected) productFilter.add(DEALS);
                            break;
                        case "promotion products":
                            if (isSelected) productFilter.add(PROMOTIONS);
                            break;
                        case "active products":
                            if (isSelected) productFilter.add(ACTIVE_PRODUCTS);
                            break;
                        case "carried products":
                            if (isSelected) productFilter.add(CARRIED_PRODUCTS);
                            break;
                        case "not carried products":
                            if (isSelected) productFilter.add(NOT_CARRIED_PRODUCTS);
                            break;
                        case "products with tax":
                            if (isSelected) productFilter.add(PRODUCTS_WITH_TAX);
                            break;
                        case "products without tax":
                            if (isSelected) productFilter.add(PRODUCTS_WITH_OUT_TAX);
                            break;
                        case "principal sales":
                            if (isSelected) productFilter.add(PRINCIPAL_SALES);
                            break;
                        case "product with p6 actual invoice sales":
                            if (isSelected) productFilter.add(PRODUCT_WITH_P6_ACTUAL_INVOICE_SALES);
                            break;
                        case "sub-category":
                            if (isSelected) productFilter.add(SUB_CATEGORY);
                            break;
                        case "product categorization":
                            if (isSelected) productFilter.add(PRODUCT_CATEGORIZATION);
                            break;
                        case "must sell brands":
                            if (isSelected) productFilter.add(MUST_SELL_BRANDS);
                            break;
                        case "core skus":
                            if (isSelected) productFilter.add(CORE_SKUS);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            c.close();
        } else {
            // Without a settings row, every label the JSON switch can add is added, in the same
            // order as the switch cases.
            c.close();
            productFilter.add(BACK_ORDER);
            productFilter.add(PRODUCT_GROUP);
            productFilter.add(MUST_CARRY_PER_ACCOUNT_CLASSIFICATION);
            productFilter.add(MUST_CARRY_PER_BRANCH_CLASSIFICATION);
            productFilter.add(BRAND);
            productFilter.add(DOCUMENT_SEQUENCE);
            productFilter.add(DEALS);
            productFilter.add(PROMOTIONS);
            productFilter.add(ACTIVE_PRODUCTS);
            productFilter.add(CARRIED_PRODUCTS);
            productFilter.add(NOT_CARRIED_PRODUCTS);
            productFilter.add(PRODUCTS_WITH_TAX);
            productFilter.add(PRODUCTS_WITH_OUT_TAX);
            productFilter.add(PRINCIPAL_SALES);
            productFilter.add(PRODUCT_WITH_P6_ACTUAL_INVOICE_SALES);
            productFilter.add(SUB_CATEGORY);
            productFilter.add(PRODUCT_CATEGORIZATION);
            productFilter.add(MUST_SELL_BRANDS);
            productFilter.add(CORE_SKUS);
        }

    }

    /**
     * Called by the value dialog. Both dialogs are dismissed before the callback runs, and the
     * label, id and code chosen there are passed on unchanged.
     */
    @Override
    public void onProductFilterValueSelected(DialogFragment dialog, String productFilter, int id, String code) {
        dialog.dismiss();
        dismiss();
        mCallback.onProductFilterSelected(this, productFilter, id, code);
    }

    /**
     * Called by the deals dialog. This dialog closes, and the deal goes to onDealSelected instead
     * of onProductFilterSelected.
     */
    @Override
    public void onDealFilterSelected(Deal deal) {
        dismiss();
        mCallback.onDealSelected(this, deal);
    }

    /**
     * Called when the bar progress dialog is cancelled during back-order processing. The selection
     * falls back to All Products with id -1 and an empty code, and the progress dialog is closed.
     */
    @Override
    public void onCancel() {
        mCallback.onProductFilterSelected(this, ALL_PRODUCTS, -1, "");
        barProgressDialog.dismiss();
    }

    /**
     * Reads back the two values that onSaveInstanceState writes. A missing selectedMain falls back
     * to bookingMain, the same default newInstance uses for an empty string.
     */
    private void putValuesFromSaveInstanceState(@NonNull Bundle savedInstanceState) {
        mVisit = savedInstanceState.getParcelable("instance_visit_object_main");
        selectedMain = savedInstanceState.getString("instance_selected_main", "bookingMain");
    }

    /**
     * The visit and selectedMain are written under the keys that putValuesFromSaveInstanceState
     * reads back. The keys must stay identical.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putParcelable("instance_visit_object_main", mVisit);
        outState.putString("instance_selected_main", selectedMain);
        super.onSaveInstanceState(outState);
    }

    /**
     * Implemented by the host. id is -1 and code is empty whenever a filter is reported without
     * going through the value dialog; otherwise they carry what the value dialog returned.
     */
    interface Callback {
        void onProductFilterSelected(DialogFragment dialog, String productFilter, int id, String code);
        void onDealSelected(DialogFragment dialog, Deal deal);
    }
}
