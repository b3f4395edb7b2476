/*
 * Shows a second-level list of information filters on top of STRFilterDialog and applies the
 * chosen one to the shared STRMain. Tapping All Products clears every filter. The other choices
 * first count matching products through STRDbModelOfProduct and, if there are none, only show a
 * notice and leave both dialogs open. Otherwise the filter is written to STRMain, paging restarts,
 * an STRProductFetcher runs, and both this dialog and its parent are dismissed. Create it through
 * newInstance so STRMain and the parent dialog are set before onCreateDialog runs.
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

public class STRInformationFilterDialog extends DialogFragment {
    public static final String TAG = STRInformationFilterDialog.class.getSimpleName();

    private ListView lvProductFilters;
    private STRMain mStrMain;

    /**
     * The dialog that opened this one, closed along with it once a filter is applied or Cancel is
     * pressed.
     */
    private DialogFragment mSTRFilterDialog;

    /**
     * These labels double as stored values: the chosen label is written to mSecondaryFilter, which
     * STRFilterDialog then shows under its Information Filter row.
     */
    public static final String ALL_PRODUCTS = "All Products";
    public static final String WITH_INVENTORY = "With inventory";
    public static final String WITHOUT_INVENTORY = "Without inventory";
    public static final String SUGGESTED_LOAD_GREATER_THAN_0 = "With Suggested Load";
    private String[] productFilterList = { ALL_PRODUCTS, WITH_INVENTORY, WITHOUT_INVENTORY, SUGGESTED_LOAD_GREATER_THAN_0 };

    public static STRInformationFilterDialog newInstance(STRMain strMain, DialogFragment strFilterDialog) {
        STRInformationFilterDialog strInformationFilterDialog = new STRInformationFilterDialog();
        strInformationFilterDialog.mSTRFilterDialog = strFilterDialog;
        strInformationFilterDialog.setTimMain(strMain);

        return strInformationFilterDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Create the alert Dialog Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(mStrMain.mContext);

        // Populate the list products
        final ArrayAdapter<String> produeAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, productFilterList);

        // Built in code with a plain one-line row layout, so this dialog inflates no layout of its
        // own.
        lvProductFilters = new ListView(mStrMain.getActivity());
        lvProductFilters.setAdapter(produeAdapter);
        lvProductFilters.setDividerHeight(0);
        lvProductFilters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {

                // Set the selected item
                String item = (String) parent.getItemAtPosition(i);

                // Used only by the three counting branches, to decide whether a filter would
                // return any products.
                STRDbModelOfProduct products = new STRDbModelOfProduct(mStrMain.mContext);

                switch (item) {
                    // Resets to No Filter rather than setting an information filter, the same
                    // reset STRFilterDialog performs for its own No Filter row.
                    case ALL_PRODUCTS:
                        mStrMain.mSelectedFilter = STRFilterDialog.NO_FILTER;
                        mStrMain.mSecondaryFilter = "";
                        mStrMain.mTernaryFilter = "";


                        // Fetch Products
                        new STRProductFetcher(mStrMain).execute();
                        dismiss();

                        // Dismiss also the filter since the product and information filter is already selected
                        if(mSTRFilterDialog != null)
                            mSTRFilterDialog.dismiss();

                        break;
                    case WITH_INVENTORY:

                        int count = products.countAllWithInventory("", "name");
                        // With no matches the filter is not applied and both dialogs stay open, so
                        // the user can choose again.
                        if(count <= 0) {
                            DialogOfNotification dialog = new DialogOfNotification();
                            String msg = "No product with inventory found.";
                            dialog.setMessage(msg);
                            dialog.setTitle(getResources().getString(R.string.renbedor_message));
                            dialog.setNegativeButton(getResources().getString(R.string.dialog_dismiss), null);
                            dialog.show(STRInformationFilterDialog.this.getFragmentManager(), "Dialog Notification");

                        } else {
                            // Ternary text and id are cleared because an information filter uses
                            // only the secondary value, and the page number is reset before the
                            // fetcher is started.
                            mStrMain.mSelectedFilter = STRFilterDialog.INFORMATION_FILTER;
                            mStrMain.mSecondaryFilter = item;
                            mStrMain.mTernaryFilter = "";
                            mStrMain.mTernaryFilterId = -1;

                            // Fetch Products
                            mStrMain.mPageNumber = 1;
                            new STRProductFetcher(mStrMain).execute();

                            dismiss();

                            // Dismiss also the filter
                            if(mSTRFilterDialog != null)
                                mSTRFilterDialog.dismiss();
                        }

                        break;
                    case WITHOUT_INVENTORY:

                        // Same flow as With inventory, using its own count and message.
                        int count1 = products.countAllWithoutInventory("", "name");
                        if(count1 <= 0) {
                            DialogOfNotification dialog = new DialogOfNotification();
                            String msg = "No product without inventory found.";
                            dialog.setMessage(msg);
                            dialog.setTitle(getResources().getString(R.string.renbedor_message));
                            dialog.setNegativeButton(getResources().getString(R.string.dialog_dismiss), null);
                            dialog.show(STRInformationFilterDialog.this.getFragmentManager(), "Dialog Notification");
                        } else {

                            mStrMain.mSelectedFilter = STRFilterDialog.INFORMATION_FILTER;
                            mStrMain.mSecondaryFilter = item;
                            mStrMain.mTernaryFilter = "";
                            mStrMain.mTernaryFilterId = -1;

                            // Fetch Products
                            mStrMain.mPageNumber = 1;
                            new STRProductFetcher(mStrMain).execute();
                            dismiss();

                            // Dismiss also the filter
                            if(mSTRFilterDialog != null)
                                mSTRFilterDialog.dismiss();
                        }
                        break;
                    case SUGGESTED_LOAD_GREATER_THAN_0:

                        // Same flow again, counted with countAllSuggestedLoadGreaterThan0.
                        int count2 = products.countAllSuggestedLoadGreaterThan0("", "name");
                        if(count2 <= 0) {
                            DialogOfNotification dialog = new DialogOfNotification();
                            String msg = "No product with suggested order found.";
                            dialog.setMessage(msg);
                            dialog.setTitle(getResources().getString(R.string.renbedor_message));
                            dialog.setNegativeButton(getResources().getString(R.string.dialog_dismiss), null);
                            dialog.show(STRInformationFilterDialog.this.getFragmentManager(), "Dialog Notification");
                        } else {

                            mStrMain.mSelectedFilter = STRFilterDialog.INFORMATION_FILTER;
                            mStrMain.mSecondaryFilter = item;
                            mStrMain.mTernaryFilter = "";
                            mStrMain.mTernaryFilterId = -1;

                            // Fetch Products
                            mStrMain.mPageNumber = 1;
                            new STRProductFetcher(mStrMain).execute();
                            dismiss();

                            // Dismiss also the filter
                            if(mSTRFilterDialog != null)
                                mSTRFilterDialog.dismiss();
                        }
                        break;
                }
            }
        });

        // Set the view
        builder.setView(lvProductFilters);
        builder.setCancelable(true);
        builder.setTitle("Information Filters");
        builder.setNegativeButton(getResources().getString(R.string.dialog_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Cancel closes the parent filter dialog as well as this one.
                        mSTRFilterDialog.dismiss();
                        dismiss();
                    }
                });

        return builder.create();
    }

    /**
     * Sets the STRMain whose filter fields this dialog reads and writes; newInstance calls it
     * before the dialog is shown.
     */
    public void setTimMain(STRMain strMain) {
        this.mStrMain = strMain;
    }
}
