/*
 * Shows a read-only table of the checks collected per account. Each collection that has checks
 * gets one row: the account name plus four columns listing that collection's check amounts, dates,
 * numbers and banks. The list arrives through makeInstance, and the fragment is retained. The
 * dialog has a title and the table but no buttons.
 */
package com.renbedor.android.crr;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.activities.RemitActivity;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;
import com.renbedor.android.var.Check;

import java.util.ArrayList;
import java.util.List;

public class ChecksCollectedSummaryDialog extends DialogFragment {

    CustomTable mTable;
    List<CollectionRemittanceObject> mCollections;

    public static ChecksCollectedSummaryDialog makeInstance(List<CollectionRemittanceObject> collections){
        ChecksCollectedSummaryDialog dialog = new ChecksCollectedSummaryDialog();
        dialog.mCollections = collections;
        // Keeps this instance, and therefore mCollections, across configuration changes; a fresh
        // instance would have no list and would show only the headers.
        dialog.setRetainInstance(true);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        mTable = new CustomTable(getContext());

        builder.setTitle(R.string.crr_title_checks_collected)
                .setView(mTable);

        init();

        return builder.create();
    }

    private void init(){
        String[] accountHeaders = new String[]{"Account Name"};
        String[] checkHeaders = new String[]{"Check Amount", "   Check Date   ", "   Check Number   ", "Issuing Bank"};
        // The account column and the check columns share a single header row.
        mTable.setupHeadersSingleRow(accountHeaders, checkHeaders);

        Context context = getContext();
        // A recreated fragment has no list, so it shows only the headers.
        if(mCollections == null) {
            return;
        }

        for (CollectionRemittanceObject collection:mCollections){
            List<Check> checks = collection.getChecks();

            // A collection with no checks gets no row at all.
            if (checks.size() == 0){
                continue;
            }

            ArrayList<TableCell> list = new ArrayList<>();
            DataCell accountName = new DataCell( context, 0);
            accountName.setText(collection.accountName);

            DataCell amounts = new DataCell( context, 0);
            DataCell dates = new DataCell( context, 0);
            DataCell numbers = new DataCell( context, 0);
            DataCell banks = new DataCell( context, 0);


            StringBuilder builderAmounts = new StringBuilder();
            StringBuilder builderDates = new StringBuilder();
            StringBuilder builderNumbers = new StringBuilder();
            StringBuilder builderBanks = new StringBuilder();
            // The four builders grow in step, so line i of every column describes the same check.
            // For example, two checks give each cell two lines split by one newline, with no
            // trailing newline, because the separator is added only before the second and later
            // checks.
            for (int i = 0; i< checks.size(); i++){
                Check check = checks.get(i);

                if (i > 0){
                    builderAmounts.append("\n");
                    builderDates.append("\n");
                    builderNumbers.append("\n");
                    builderBanks.append("\n");
                }

                builderAmounts.append(RemitActivity.sCurrencyFormat.format(check.amount));
                builderDates.append(check.checkDate);
                builderNumbers.append(check.checkNumber);
                builderBanks.append(check.bankOfCheck);
            }


            amounts.setText(builderAmounts);
            dates.setText(builderDates);
            numbers.setText(builderNumbers);
            banks.setText(builderBanks);


            list.add(accountName);
            list.add(amounts);
            list.add(dates);
            list.add(numbers);
            list.add(banks);

            // Rows are added with a null tag.
            mTable.addRow( list, null);
        }
    }
}
