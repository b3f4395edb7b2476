/*
 * Shows a list of product filter types and acts on the one the user taps. Some types apply at
 * once: the code writes the new filter into the shared fields of the owning TIMMain, starts a
 * ProductFetcher, and closes both the parent filter dialog and this one. Other types load their
 * values through TIMDbModelOfFilter and pass them to TIMDialogOfProductFilterValue for a second
 * choice. Before changing anything, each path checks the preconditions it needs, such as an active
 * visit or at least one matching product, and shows a DialogOfNotification instead when one is
 * missing. The owner and the parent dialog are handed in through newInstance as plain references,
 * so onCreate closes any instance created without them.
 */
package com.renbedor.android.trade_inventory_management;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.DialogOfNotification;

import java.util.ArrayList;
import java.util.List;

public class TIMDialogOfProductFilter extends DialogFragment {
    private ListView lvProductFilters;
    public static final String TAG = "TIMDialogOfProductFilter";
    /**
     * Owning screen whose public fields (filters, paging, search text) this dialog writes
     * directly, and whose activity hosts every notification. It is null when the system re-creates
     * the fragment.
     */
    private TIMMain mTimMain;
    /**
     * Set to false when the user goes on to a fetch or a value dialog, and to true by the Cancel
     * button.
     */
    private boolean mGoBack = true;
    /**
     * Parent dialog that opened this one. It may be null, so every path checks it before
     * dismissing, and it is passed on to the value dialog.
     */
    private DialogFragment mTimFilterDialogFragment;

    /**
     * Each label is both the row text and the switch key in the click handler, so renaming one
     * changes what is shown and what is matched. A label added here without a matching case would
     * go to the value dialog with empty options.
     */
    public static final String ALL_PRODUCTS = "All Products";
    public static final String PRODUCT_GROUP = "Product Group";
    public static final String MUST_CARRY_PER_ACCOUNT_CLASSIFICATION = "Must Carry Per Account Classification";
    public static final String UNIVERSAL_RETAIL_CATEGORY = "Universal Retail Category";
    public static final String BRAND = "Brand";
    public static final String PRODUCT_WITH_HISTORICAL_SALES = "Product With Historical Sales";
    public static final String MUST_CARRY_PLUS_PRODUCT_WITH_HISTORICAL_SALES = "Must Carry + Product With Historical Sales";
    public static final String DOCUMENT_SEQUENCE = "Document Sequence";
    public static final String ACTIVE_PRODUCTS = "Active Products";
    public static final String CARRIED_PRODUCTS = "Carried Products";
    public static final String NOT_CARRIED_PRODUCTS = "Not Carried Products";
    public static final String CORE_SKUS = "Core SKUs";
    public static final String CATEGORY = "Category";
    /**
     * Last argument to countByCarriedNotCarriedProducts: 1 counts carried products and 0 counts
     * not-carried ones.
     */
    public static final int CARRIED_STAT = 1;
    public static final int NOT_CARRIED_STAT = 0;

    /**
     * The array order is the display order only. Dispatch matches on the string, not the position,
     * so rows can be reordered freely.
     */
    private String[] productFilterList = new String[] {
            ALL_PRODUCTS,
            PRODUCT_GROUP,
            MUST_CARRY_PER_ACCOUNT_CLASSIFICATION,
            UNIVERSAL_RETAIL_CATEGORY,
            BRAND,
            PRODUCT_WITH_HISTORICAL_SALES,
            MUST_CARRY_PLUS_PRODUCT_WITH_HISTORICAL_SALES,
            DOCUMENT_SEQUENCE,
            ACTIVE_PRODUCTS,
            CARRIED_PRODUCTS,
            NOT_CARRIED_PRODUCTS,
            CORE_SKUS,
            CATEGORY
    };

    /**
     * Both references are stored on the instance and not in a Bundle, so a system re-creation
     * loses them. timFilterDialogFragment may be null.
     */
    public static TIMDialogOfProductFilter newInstance(TIMMain mTimMain, DialogFragment timFilterDialogFragment) {
        TIMDialogOfProductFilter timDialogOfProductFilter = new TIMDialogOfProductFilter();
        timDialogOfProductFilter.mTimFilterDialogFragment = timFilterDialogFragment;
        timDialogOfProductFilter.setTimMain(mTimMain);
        return timDialogOfProductFilter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system (rotation, a restored process), the dialog has no trade
        // inventory screen: it closes, and the user opens the filter again.
        if (mTimMain == null) {
            // Turning off showsDialog before dismissing keeps the fragment from building a dialog.
            // Otherwise onCreateDialog would call mTimMain.getActivity() on the null owner.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder timDialogOfProductFilter = new AlertDialog.Builder(getActivity());
        // simple_list_item_1 shows each label as a single line of plain text, in array order.
        ArrayAdapter<String> loproductFilters = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, productFilterList);

        lvProductFilters = new ListView(mTimMain.getActivity());
        lvProductFilters.setAdapter(loproductFilters);
        // A divider height of 0 removes the lines between rows.
        lvProductFilters.setDividerHeight(0);
        lvProductFilters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the displayed string, so the switch below dispatches on the label text.
                String optionLabel = (String) parent.getItemAtPosition(position);
                TIMDbModelOfFilter timDbModelOfFilter = new TIMDbModelOfFilter();
                // The static init is called with the activity on every tap, before any query on
                // the new instance.
                TIMDbModelOfFilter.init(getActivity());
                // These are the defaults for both value holders. Each value-type case that reaches
                // break overwrites both; a label with no case keeps them empty.
                String[] options = new String[0];
                List<TIMObjectOfFilter> optionObjects = new ArrayList<>();
                switch(optionLabel) {
                    case PRODUCT_GROUP:
                        // Two separate queries give the display strings and the filter objects.
                        // Both are passed to the value dialog together.
                        List<String> productGroup = timDbModelOfFilter.getProductGroupList();
                        options = productGroup.toArray(new String[productGroup.size()]);
                        optionObjects = timDbModelOfFilter.getProductGroupObjects();

                        // Only the object list is tested for emptiness; the string list fetched
                        // just before is not checked.
                        if(optionObjects.size() <= 0){
                            DialogOfNotification alert = new DialogOfNotification();
                            alert.setTitle(getResources().getString(R.string.renbedor_message));
                            alert.setMessage("No product group found.");
                            alert.setNegativeButton("Ok", null);
                            // The return leaves this dialog open and mGoBack unchanged, so the
                            // user can choose another filter.
                            alert.show(mTimMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                            return;
                        }
                        break;
                    case MUST_CARRY_PER_ACCOUNT_CLASSIFICATION:
                        // A must-carry lookup needs the current visit, which supplies the account
                        // classification. Without a visit the user is asked to log in first.
                        if(mTimMain.visitObjectsMain == null) {
                            DialogOfNotification alert = new DialogOfNotification();
                            alert.setTitle(getResources().getString(R.string.renbedor_message));
                            alert.setMessage("Please login to visit.");
                            alert.setNegativeButton("Ok", null);
                            alert.show(mTimMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                            return;
                        }

                        // Both queries receive the same classification id and code pair taken from
                        // the visit.
                        List<String> mustCarries = timDbModelOfFilter.getMustCarry(mTimMain.visitObjectsMain.getAccountClassificationId(), mTimMain.visitObjectsMain.getAccountClassificationCode());
                        options = mustCarries.toArray(new String[mustCarries.size()]);
                        optionObjects = timDbModelOfFilter.getMustCarryObjects(mTimMain.visitObjectsMain.getAccountClassificationId(), mTimMain.visitObjectsMain.getAccountClassificationCode());

                        if(optionObjects.size() <= 0){
                            DialogOfNotification alert = new DialogOfNotification();
                            alert.setTitle(getResources().getString(R.string.renbedor_message));
                            alert.setMessage("No must carry found.");
                            alert.setNegativeButton("Ok", null);
                            alert.show(mTimMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                            return;
                        }
                        break;
                    case UNIVERSAL_RETAIL_CATEGORY:
                        List<String> UniversalRetailCategories = timDbModelOfFilter.getUniversalRetail();
                        options = UniversalRetailCategories.toArray(new String[UniversalRetailCategories.size()]);
                        optionObjects = timDbModelOfFilter.getUniversalRetailObjects();

                        if(optionObjects.size() <= 0){
                            DialogOfNotification alert = new DialogOfNotification();
                            alert.setTitle(getResources().getString(R.string.renbedor_message));
                            alert.setMessage("No universal retail category found.");
                            alert.setNegativeButton("Ok", null);
                            alert.show(mTimMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                            return;
                        }
                        break;
                    case BRAND:
                        List<String> brands = timDbModelOfFilter.getBrands();
                        options = brands.toArray(new String[brands.size()]);
                        optionObjects = timDbModelOfFilter.getBrandsObjects();

                        if(optionObjects.size() <= 0){
                            DialogOfNotification alert = new DialogOfNotification();
                            alert.setTitle(getResources().getString(R.string.renbedor_message));
                            alert.setMessage("No brand found.");
                            alert.setNegativeButton("Ok", null);
                            alert.show(mTimMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                            return;
                        }
                        break;
                    case DOCUMENT_SEQUENCE:
                        // The model's method names are used as spelled.
                        List<String> documentSequences = timDbModelOfFilter.getDocumentSequnce();
                        options = documentSequences.toArray(new String[documentSequences.size()]);
                        optionObjects = timDbModelOfFilter.getDocumentSequnceObjects();

                        if(optionObjects.size() <= 0){
                            DialogOfNotification alert = new DialogOfNotification();
                            alert.setTitle(getResources().getString(R.string.renbedor_message));
                            alert.setMessage("No document sequence found.");
                            alert.setNegativeButton("Ok", null);
                            alert.show(mTimMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                            return;
                        }
                        break;
                    case ALL_PRODUCTS:
                        // Clears the secondary, ternary and search strings and marks the state as
                        // "No Filter" before fetching. Unlike the direct filters further down,
                        // this path does not touch totalPage, pageNumber, ternaryFilterId, the
                        // search text view or mGoBack.
                        mTimMain.selectedFilter = "No Filter";
                        mTimMain.secondaryFilter = "";
                        mTimMain.productDetailToBeSearch = "";
                        mTimMain.ternaryFilter = "";
                        new ProductFetcher(mTimMain).execute();

                        // The parent dialog is closed first, then this one, so neither stays on
                        // screen over the reloaded list.
                        if(mTimFilterDialogFragment != null)
                            mTimFilterDialogFragment.dismiss();

                        dismiss();

                        return;
                    case MUST_CARRY_PLUS_PRODUCT_WITH_HISTORICAL_SALES:
                        // These two labels stay in the list but only show a short toast. The
                        // return keeps this dialog open.
                        Toast.makeText(getActivity(), "Must Carry + Product With Historical Sales is not available.", Toast.LENGTH_SHORT).show();
                        return;
                    case PRODUCT_WITH_HISTORICAL_SALES:
                        Toast.makeText(getActivity(), "Product With Historical Sales is not available.", Toast.LENGTH_SHORT).show();
                        return;
                    case ACTIVE_PRODUCTS:
                        // The active-product count is scoped to the visit's branch code, so a
                        // visit is required.
                        if (mTimMain.visitObjectsMain == null) {
                            DialogOfNotification alert = new DialogOfNotification();
                            alert.setTitle(getResources().getString(R.string.renbedor_message));
                            alert.setMessage(getString(R.string.tim_please_login_to_visit_first));
                            alert.setNegativeButton(getString(R.string.dialog_ok), null);
                            alert.show(mTimMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                            return;
                        }

                        TIMDbModelOfProductV2 timDbModelOfProductV2 = new TIMDbModelOfProductV2();
                        // Counting with empty search text happens before any TIMMain field
                        // changes. A zero count therefore leaves the current list and filter
                        // untouched and only shows a notice.
                        int productCount = timDbModelOfProductV2.countByActiveProducts("", "name", mTimMain.visitObjectsMain.getBranchCode());

                        if(productCount <= 0) {
                            DialogOfNotification alert = new DialogOfNotification();
                            alert.setTitle(getResources().getString(R.string.renbedor_message));
                            alert.setNegativeButton(getString(R.string.dialog_ok), null);
                            alert.setMessage(getString(R.string.no_active_products_found_on_selected_branch));
                            alert.show(mTimMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                            return;
                        }

                        // Resets paging and search before the fetch starts. For example, after
                        // searching "soap" on page 3, this leaves totalPage 0, pageNumber 1, an
                        // empty search box, ternaryFilterId -1, secondaryFilter "Active Products"
                        // and selectedFilter "Product Filter".
                        mTimMain.totalPage = 0;
                        mTimMain.pageNumber = 1;
                        mTimMain.productDetailToBeSearch = "";
                        mTimMain.searchTextView.setText("");
                        mTimMain.ternaryFilter = "";
                        mTimMain.ternaryFilterId = -1;
                        mTimMain.secondaryFilter = ACTIVE_PRODUCTS;
                        mTimMain.selectedFilter = "Product Filter";
                        // Every field is set before the fetcher is created with mTimMain and
                        // started.
                        new ProductFetcher(mTimMain).execute();
                        // Marks that the user moved on instead of cancelling.
                        mGoBack = false;

                        if(mTimFilterDialogFragment != null)
                            mTimFilterDialogFragment.dismiss();

                        dismiss();

                        return;
                    case CARRIED_PRODUCTS:
                        // Same flow as Active Products, but the count is limited to carried items
                        // in the visit's branch.
                        if(mTimMain.visitObjectsMain == null) {
                            DialogOfNotification alert = new DialogOfNotification();
                            alert.setTitle(getResources().getString(R.string.renbedor_message));
                            alert.setMessage(getString(R.string.tim_please_login_to_visit_first));
                            alert.setNegativeButton("Ok", null);
                            alert.show(mTimMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                            return;
                        }

                        TIMDbModelOfProductV2 timDbModelOfProductV21 = new TIMDbModelOfProductV2();
                        // CARRIED_STAT (1) selects carried items for the count.
                        int productCount1 = timDbModelOfProductV21.countByCarriedNotCarriedProducts("", "name", mTimMain.visitObjectsMain.getBranchCode(), CARRIED_STAT);

                        if(productCount1 <= 0) {
                            DialogOfNotification alert = new DialogOfNotification();
                            alert.setTitle(getResources().getString(R.string.renbedor_message));
                            alert.setNegativeButton(getString(R.string.dialog_ok), null);
                            alert.setMessage(getString(R.string.no_carried_products_found_on_selected_branch));
                            alert.show(mTimMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                            return;
                        }

                        // Same reset as the other direct filters. Only secondaryFilter differs,
                        // here set to "Carried Products".
                        mTimMain.totalPage = 0;
                        mTimMain.pageNumber = 1;
                        mTimMain.productDetailToBeSearch = "";
                        mTimMain.searchTextView.setText("");
                        mTimMain.ternaryFilter = "";
                        mTimMain.ternaryFilterId = -1;
                        mTimMain.secondaryFilter = CARRIED_PRODUCTS;
                        mTimMain.selectedFilter = "Product Filter";
                        new ProductFetcher(mTimMain).execute();
                        mGoBack = false;

                        if(mTimFilterDialogFragment != null)
                            mTimFilterDialogFragment.dismiss();

                        dismiss();

                        return;
                    case NOT_CARRIED_PRODUCTS:
                        // Mirror of Carried Products, with the not-carried status.
                        if(mTimMain.visitObjectsMain == null) {
                            DialogOfNotification alert = new DialogOfNotification();
                            alert.setTitle(getResources().getString(R.string.renbedor_message));
                            alert.setMessage(getString(R.string.tim_please_login_to_visit_first));
                            alert.setNegativeButton(getString(R.string.dialog_ok), null);
                            alert.show(mTimMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                            return;
                        }

                        TIMDbModelOfProductV2 timDbModelOfProductV22 = new TIMDbModelOfProductV2();
                        // NOT_CARRIED_STAT (0) selects the items that are not carried.
                        int productCount2 = timDbModelOfProductV22.countByCarriedNotCarriedProducts("", "name", mTimMain.visitObjectsMain.getBranchCode(), NOT_CARRIED_STAT);

                        if(productCount2 <= 0) {
                            DialogOfNotification alert = new DialogOfNotification();
                            alert.setTitle(getResources().getString(R.string.renbedor_message));
                            alert.setNegativeButton(getString(R.string.dialog_ok), null);
                            alert.setMessage(getString(R.string.no_not_carried_products_found_on_selected_branch));
                            alert.show(mTimMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                            return;
                        }

                        mTimMain.totalPage = 0;
                        mTimMain.pageNumber = 1;
                        mTimMain.productDetailToBeSearch = "";
                        mTimMain.searchTextView.setText("");
                        mTimMain.ternaryFilter = "";
                        mTimMain.ternaryFilterId = -1;
                        // The label constant becomes the secondary filter value, just as in the
                        // other direct cases.
                        mTimMain.secondaryFilter = NOT_CARRIED_PRODUCTS;
                        mTimMain.selectedFilter = "Product Filter";
                        new ProductFetcher(mTimMain).execute();
                        mGoBack = false;

                        if(mTimFilterDialogFragment != null)
                            mTimFilterDialogFragment.dismiss();

                        dismiss();

                        return;
                    case CORE_SKUS:
                        // Core SKUs needs no visit check, because its count takes no branch code.
                        TIMDbModelOfProductV2 timDbModelOfProductV23 = new TIMDbModelOfProductV2();
                        int productCount3 = timDbModelOfProductV23.countByCoreSkus("", "name");

                        if(productCount3 <= 0) {
                            DialogOfNotification alert = new DialogOfNotification();
                            alert.setTitle(getResources().getString(R.string.renbedor_message));
                            alert.setNegativeButton(getString(R.string.dialog_ok), null);
                            alert.setMessage(getString(R.string.no_core_skus_found));
                            alert.show(mTimMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                            return;
                        }

                        // Same reset and fetch sequence as the other direct filters, with
                        // secondaryFilter set to "Core SKUs".
                        mTimMain.totalPage = 0;
                        mTimMain.pageNumber = 1;
                        mTimMain.productDetailToBeSearch = "";
                        mTimMain.searchTextView.setText("");
                        mTimMain.ternaryFilter = "";
                        mTimMain.ternaryFilterId = -1;
                        mTimMain.secondaryFilter = CORE_SKUS;
                        mTimMain.selectedFilter = "Product Filter";
                        new ProductFetcher(mTimMain).execute();
                        mGoBack = false;

                        if(mTimFilterDialogFragment != null)
                            mTimFilterDialogFragment.dismiss();

                        dismiss();

                        return;
                    case CATEGORY:
                        // Category follows the same pattern as product group, brand and the other
                        // value types: load the names and objects, and stop with a notice if there
                        // are no objects.
                        List<String> categories = timDbModelOfFilter.getCategory();
                        options = categories.toArray(new String[categories.size()]);
                        optionObjects = timDbModelOfFilter.getCategoryObjects();

                        if(optionObjects.size() <= 0){
                            DialogOfNotification alert = new DialogOfNotification();
                            alert.setTitle(getResources().getString(R.string.renbedor_message));
                            alert.setMessage("No category found.");
                            alert.setNegativeButton("Ok", null);
                            alert.show(mTimMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                            return;
                        }
                        break;
                }

                // Reached only through a case that ends in break, meaning a value type with at
                // least one object, or a label with no case. The user is moving on to pick a
                // value.
                mGoBack = false;

                // This dialog is not dismissed here, so it stays open under the value dialog. The
                // value dialog receives references to both this dialog and the parent.
                DialogFragment dialogFragment = TIMDialogOfProductFilterValue.newInstance(mTimMain, options, optionLabel, optionObjects, mTimFilterDialogFragment, TIMDialogOfProductFilter.this);
                // Shown on the activity's fragment manager, the same one used for the
                // notifications.
                dialogFragment.show(getActivity().getSupportFragmentManager(), TIMDialogOfProductFilterValue.TAG);
            }
        });

        timDialogOfProductFilter.setView(lvProductFilters);
        // Back closes the dialog without running the Cancel listener below, so mGoBack is not set
        // on that route.
        timDialogOfProductFilter.setCancelable(true);
        timDialogOfProductFilter.setTitle(getString(R.string.product_filter));


        timDialogOfProductFilter.setNegativeButton(getResources().getString(R.string.dialog_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel records that the user backed out, then closes only this dialog;
                        // the parent filter dialog stays open.
                        mGoBack = true;
                        dismiss();
                    }
                });

        return timDialogOfProductFilter.create();
    }

    /**
     * newInstance calls this, but it can also be used to set the owner directly. The owner must be
     * set before onCreate runs, or the dialog closes itself at once.
     */
    public void setTimMain(TIMMain mTimMain) {
        this.mTimMain = mTimMain;
    }
}
