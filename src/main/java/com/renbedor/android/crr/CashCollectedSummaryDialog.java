/*
 * Shows each collection's account name beside its cash collected in a two-column table inside an
 * alert dialog. makeInstance keeps the list in a retained field. onCreateDialog attaches a new
 * CustomTable to the builder, and init fills it with headers and then one row per collection in
 * list order.
 */
package com.renbedor.android.crr;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.activities.RemitActivity;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;

import java.util.ArrayList;
import java.util.List;

public class CashCollectedSummaryDialog extends DialogFragment {

    /**
     * Null when the fragment was created without makeInstance, for example by the framework.
     */
    List<CollectionRemittanceObject> mCollections;
    CustomTable mTable;

    /**
     * The collections are kept only in a field, not in the arguments bundle, so the instance is
     * retained across configuration changes to keep them.
     */
    public static CashCollectedSummaryDialog makeInstance(List<CollectionRemittanceObject> collections) {
        CashCollectedSummaryDialog dialog = new CashCollectedSummaryDialog();
        dialog.mCollections = collections;
        dialog.setRetainInstance(true);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());

        mTable = new CustomTable(getContext());

        alertBuilder.setTitle(R.string.crr_title_cash_collected)
                .setView(mTable);

        // init only fills mTable, which setView has already given to the builder, so the rows are
        // in place when create runs.
        init();

        return alertBuilder.create();

    }

    private void init() {
        String[] accountHeaders = {
            "Account Name"
        };

        String[] dataHeaders = {
            "Cash Collected"
        };

        mTable.setupHeadersSingleRow(accountHeaders, dataHeaders);

        Context context = getContext();
        // A recreated fragment has no list, so it shows only the headers.
        if(mCollections == null) {
            return;
        }
        // Every collection gets a row, with no filter on the amount, so collections with zero cash
        // are listed too.
        for(CollectionRemittanceObject collection : mCollections) {
            ArrayList<TableCell> row = new ArrayList<>();
            DataCell accountName = new DataCell(context, 0);
            accountName.setText(collection.accountName);
            DataCell cashCollected = new DataCell(context, 0);
            // Uses the currency format shared on RemitActivity, the same one the other crr dialogs
            // use, so amounts look the same across them.
            cashCollected.setText(RemitActivity.sCurrencyFormat.format(collection.getCashAmount()));

            row.add(accountName);
            row.add(cashCollected);

            mTable.addRow(row, null);
        }
    }
}
