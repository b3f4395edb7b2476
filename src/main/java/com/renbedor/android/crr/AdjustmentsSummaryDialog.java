/*
 * Shows a table of each collection's deductions in an alert dialog. makeInstance stores the list
 * in a field. onCreateDialog builds a CustomTable, sets it as the dialog view and then calls init,
 * which writes the headers and adds one row for each collection that has deductions. Each row
 * stacks that collection's deductions in multi-line cells, one line per deduction, so the lines of
 * the four data columns match up.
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
import com.renbedor.android.var.Deduction;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AdjustmentsSummaryDialog extends DialogFragment {

    /**
     * Set only by makeInstance; stays null when the framework builds the fragment some other way,
     * which init checks for.
     */
    List<CollectionRemittanceObject> mCollections;
    CustomTable mTable;

    /**
     * The list lives only in a field, not in the arguments bundle, so the instance is retained
     * across configuration changes to keep it.
     */
    public static AdjustmentsSummaryDialog makeInstance(List<CollectionRemittanceObject> collections) {
        AdjustmentsSummaryDialog dialog = new AdjustmentsSummaryDialog();
        dialog.mCollections = collections;
        dialog.setRetainInstance(true);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());

        mTable = new CustomTable(getContext());

        alertBuilder.setTitle(R.string.crr_title_adjustments)
                .setView(mTable);

        // init runs after setView because it only fills mTable, which the builder already holds.
        // The rows added here are therefore part of the view when create is called.
        init();

        return alertBuilder.create();

    }

    private void init() {
        String[] accountHeaders = {
            "Account Name"
        };

        String[] dataHeaders = {
            "Over/Under",
            "Deduction Document",
            "Deduction Amount",
            "Deduction Number"
        };

        mTable.setupHeadersSingleRow(accountHeaders, dataHeaders);

        Context context = getContext();
        // A recreated fragment has no list, so it shows only the headers.
        if(mCollections == null) {
            return;
        }
        for(CollectionRemittanceObject collection : mCollections) {
            List<Deduction> deductions = collection.getDeductions();
            // A collection with an empty deduction list gets no row at all.
            if(deductions.size() == 0) {
                continue;
            }

            ArrayList<TableCell> row = new ArrayList<>();

            DataCell accountName = new DataCell(context, 0);
            accountName.setText(collection.accountName);
            DataCell overUnderDue = new DataCell(context, 0);
            DataCell deductionDoc = new DataCell(context, 0);
            DataCell deductionAmount = new DataCell(context, 0);
            DataCell deductionNumber = new DataCell(context, 0);

            StringBuilder overUnderBuilder = new StringBuilder();
            StringBuilder deductionDocBuilder = new StringBuilder();
            StringBuilder deductionAmountBuilder = new StringBuilder();
            StringBuilder deductionNumberBuilder = new StringBuilder();
            for(int i = 0; i < deductions.size(); i++) {

                Deduction deduction = deductions.get(i);

                // A newline goes before every line except the first, so each cell ends up with
                // exactly deductions.size() lines and line n of every column describes the same
                // deduction.
                if(i > 0) {
                    overUnderBuilder.append("\n");
                    deductionDocBuilder.append("\n");
                    deductionAmountBuilder.append("\n");
                    deductionNumberBuilder.append("\n");
                }

                // The over/under figure depends only on the collection, not on the current
                // deduction, so the same value repeats on every line. For example, total
                // collection 1000, amount to be paid 900 and total deductions 50 give 1000 − (900
                // − 50) = 150.
                BigDecimal dueAmount = collection.getTotalCollection()
                        .subtract(collection.getAmountToBePaid().subtract(collection.getTotalDeductionValue()));

                overUnderBuilder.append(RemitActivity.sCurrencyFormat.format(dueAmount));
                deductionDocBuilder.append(deduction.deductionType);
                deductionAmountBuilder.append(RemitActivity.sCurrencyFormat.format(deduction.value));
                deductionNumberBuilder.append(deduction.documentNumber);
            }

            overUnderDue.setText(overUnderBuilder);
            deductionDoc.setText(deductionDocBuilder);
            deductionAmount.setText(deductionAmountBuilder);
            deductionNumber.setText(deductionNumberBuilder);

            row.add(accountName);
            row.add(overUnderDue);
            row.add(deductionDoc);
            row.add(deductionAmount);
            row.add(deductionNumber);

            // Cells are added in header order: the account name first, then the four data columns.
            mTable.addRow(row, null);
        }
    }
}
