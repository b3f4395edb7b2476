/*
 * Shows the first step of product filtering as a list dialog opened over a parent filter dialog.
 * Choosing All Products resets the fragment's filter state and reloads at once, while Brand,
 * Product Group or Document Sequence loads that filter's values and opens STRProductFilterValue,
 * passing this dialog and the parent so both can be closed after the final pick. The filter state
 * lives in public fields of STRMain, which STRProductFetcher reads.
 */
package com.renbedor.android.stocktransferrequest;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.DialogOfNotification;

import java.util.ArrayList;
import java.util.List;

public class STRProductFilter extends DialogFragment {
    /**
     * The names serve both as list labels and as the mSecondaryFilter values STRProductFetcher
     * switches on, so each must stay identical in both places.
     */
    public static final String ALL_PRODUCTS = "All Products";
    public static final String MUST_CARRY_PER_ACCOUNT_CLASSIFICATION = "Must Carry Per Account Classification";
    public static final String BRAND = "Brand";
    public static final String PRODUCT_GROUP = "Product Group";
    public static final String DOCUMENT_SEQUENCE = "Document Sequence";

    public static final String TAG = "STRProductFilter";
    private STRMain mSTRMain;
    /**
     * Parent dialog, dismissed together with this one by the All Products choice and by Cancel.
     */
    private DialogFragment mTimFilterDialogFragment;

    /**
     * Display order of the choices; only these four can be picked.
     */
    private String[] productFilterList = {ALL_PRODUCTS, PRODUCT_GROUP, BRAND, DOCUMENT_SEQUENCE};

    /**
     * setTimMain must run before onCreateDialog, which reads mSTRMain straight away.
     */
    public static STRProductFilter newInstance(STRMain timMain, DialogFragment timFilterDialog) {
        STRProductFilter tpfProductFilter = new STRProductFilter();
        tpfProductFilter.mTimFilterDialogFragment = timFilterDialog;

        tpfProductFilter.setTimMain(timMain);
        return tpfProductFilter;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
         AlertDialog.Builder builder = new AlertDialog.Builder(mSTRMain.mContext);


        ArrayAdapter adapter = new ArrayAdapter(mSTRMain.mContext, android.R.layout.simple_list_item_1,
                productFilterList);

        ListView lvProductFilters = new ListView(mSTRMain.getActivity());
        lvProductFilters.setAdapter(adapter);
        lvProductFilters.setDividerHeight(0);

        lvProductFilters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter holds plain strings, so the item cast back to String is one of the
                // four constants.
                String filterSelected = (String) parent.getItemAtPosition(position);
                STRDbModelOfFilter dbModelOfFilter = new STRDbModelOfFilter(mSTRMain.mContext);
                List<STRFilter> secondaryFilterObjects = new ArrayList<>();

                switch (filterSelected) {
                    case ALL_PRODUCTS:
                        // Any mode other than Information Filter or Product Filter makes the
                        // fetcher load all products; search text and column are kept, so an active
                        // search still applies.
                        mSTRMain.mSelectedFilter = "No Filter";
                        mSTRMain.mSecondaryFilter ="";
                        mSTRMain.mTernaryFilter = "";
                        // Back to the first page so the fetcher's offset starts at 0.
                        mSTRMain.mPageNumber = 1;
                        new STRProductFetcher(mSTRMain).execute();
                        dismiss();
                        // Both dialogs close here because no value dialog follows.
                        mTimFilterDialogFragment.dismiss();
                        return;
                    case BRAND:
                        secondaryFilterObjects = dbModelOfFilter.getBrandsObjects();
                        // With no values a notification is shown and the return keeps this dialog
                        // open for another choice.
                        if (secondaryFilterObjects.size()<=0){
                            DialogOfNotification notification = new DialogOfNotification();
                            notification.setTitle(getResources().getString(R.string.renbedor_message));
                            notification.setMessage("No brand found.");
                            notification.setNegativeButton("Ok", null);
                            notification.show(mSTRMain.getActivity().getSupportFragmentManager(),"Dialog Notification");
                            return;
                        }
                        break;
                    case PRODUCT_GROUP:
                        secondaryFilterObjects = dbModelOfFilter.getProductGroupObjects();
                        if (secondaryFilterObjects.size()<=0){
                            DialogOfNotification notification = new DialogOfNotification();
                            notification.setTitle(getResources().getString(R.string.renbedor_message));
                            notification.setMessage("No product group found.");
                            notification.setNegativeButton("Ok", null);
                            notification.show(mSTRMain.getActivity().getSupportFragmentManager(),"Dialog Notification");
                            return;
                        }
                        break;
                    case DOCUMENT_SEQUENCE:
                        secondaryFilterObjects = dbModelOfFilter.getDocumentSequnceObjects();
                        if (secondaryFilterObjects.size()<=0){
                            DialogOfNotification notification = new DialogOfNotification();
                            notification.setTitle(getResources().getString(R.string.renbedor_message));
                            notification.setNegativeButton("Ok", null);
                            notification.setMessage("No document sequence found.");
                            notification.show(mSTRMain.getActivity().getSupportFragmentManager(),"Dialog Notification");
                            return;
                        }
                        break;
                }
                // Reached only for the three filters with values; handing over this dialog and the
                // parent lets the value dialog close all three after a pick.
                STRProductFilterValue
                        .newInstance(mSTRMain, filterSelected,
                                secondaryFilterObjects, mTimFilterDialogFragment, STRProductFilter.this).show(getActivity().getSupportFragmentManager(), STRProductFilterValue.TAG);
            }
        });

        builder.setView(lvProductFilters);
        builder.setCancelable(true);
        builder.setTitle("Product Filters");
        // Cancel closes the parent filter dialog as well, ending the whole filter flow.
        builder.setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                     mTimFilterDialogFragment.dismiss();
                     dismiss();
            }
        });

        return builder.create();
    }

    public void setTimMain(STRMain timMain) {
        mSTRMain = timMain;
    }


}
