/*
 * Shows saved collections waiting to be remitted as a table, one row per collection, and keeps
 * totals of cash, check and deduction amounts. onCreateView builds the table and calls init, which
 * clears it and starts a CollectionsRemittanceLoader with this class as listener. The loader hands
 * back the expense types first, then the collections, which collectionsLoaded turns into rows and
 * totals. The function menu passes those totals, the list and the expense types to CrrMenuPopup,
 * whose remit button opens the remit screen. An OK result from remitting, from applying a payment
 * or from a variable collection started through the assistant sheet runs init again, so the table
 * is rebuilt from storage.
 */
package com.renbedor.android.crr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.renbedor.android.R;
import com.renbedor.android.account_receivables.ApplyPaymentActivity;
import com.renbedor.android.activities.VarCollectionActivity;
import com.renbedor.android.renbedor_assistant.model.EntryFunction;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantClickListener;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantHelper;
import com.renbedor.android.renbedor_assistant.view.RenbedorAssistantBottomSheet;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.GetCurrentAppThemeColors;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;
import com.renbedor.android.var.Check;
import com.renbedor.android.var.Deduction;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;

public class CollectionRemittanceMain extends RenbedorFunction implements CollectionsRemittanceLoader.LoaderListener,
        RenbedorAssistantClickListener {

    /**
     * Request code that CrrMenuPopup uses to start the remit screen through this fragment;
     * onActivityResult matches it to reload after a remit.
     */
    public static final int REQUEST_CODE_REMIT = 0;

    /**
     * The account column is given to the table as a fixed header, apart from the other headers;
     * collectionsLoaded adds the account cell first in each row so it sits under this header.
     */
    private static final String[] FIXED_HEADERS = {"Account"};
    /**
     * Cells are added to each row by position, not by name, so the order here decides which value
     * appears under which header text.
     */
    private static final String[] HEADERS = {
            "     Invoice #     ",
            "Invoice Date",
            "   Invoice Amount   ",
            "    O.R. Number    ",
            "       Cash       ",
            "       Check       ",
            "     Over/Under     ",
            "   Check Date   ",
            "    Check Number    ",
            "    Issuing Bank    ",
            "Deduction Document",
            "Deduction Amount",
            "   Details   "};

    private ProgressBar mProgressBar;
    private CustomTable mTable;
    private TextView mTxtNoCollections;

    /**
     * Both stay null until the loader first reports; after an empty load they become an empty list
     * and an empty array.
     */
    private ArrayList<CollectionRemittanceObject> mCollections;
    private String[] mExpenseTypes;

    /**
     * Groups thousands and keeps two decimals, so 1234.5 becomes 1,234.50 and 0 becomes 0.00.
     */
    private final NumberFormat mCurrencyFormat = new DecimalFormat(",##0.00");
    /**
     * Sums over the loaded collections, shown in the menu popup; they stay zero until the first
     * load finishes.
     */
    private BigDecimal mTotalCashCollected = BigDecimal.ZERO;
    private BigDecimal mTotalCheckCollected = BigDecimal.ZERO;
    private BigDecimal mTotalDeduction = BigDecimal.ZERO;
    /**
     * Accent color as a hex string; the account cell HTML puts a '#' in front of it.
     */
    private String colorAccent;
    /**
     * Visit read from the fragment arguments under "visit_info", or null when there are no
     * arguments; it is passed to the assistant and to the activities the assistant opens.
     */
    private Visit mVisit;

    /**
     * Reloads the table when ApplyPaymentActivity, opened from the assistant sheet, finishes with
     * RESULT_OK; any other result code leaves the table unchanged.
     */
    private final ActivityResultLauncher<Intent> arCollectionLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if(result.getResultCode() == Activity.RESULT_OK) init();
            });

    // VarCollectionActivity reports a saved collection with result code 1
    private final ActivityResultLauncher<Intent> varCollectionLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if(result.getResultCode() == 1) init();
            });

    public CollectionRemittanceMain() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the result of the remit screen that CrrMenuPopup starts through this fragment;
        // only an OK result with the remit request code reloads.
        if(requestCode == REQUEST_CODE_REMIT && resultCode == Activity.RESULT_OK) init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_collections_remittance_main, container, false);

        // The table is created in code and added to the layout's container; the progress circle is
        // looked up inside that same container.
        mTable = new CustomTable(getContext());
        FrameLayout flTableCon = root.findViewById(R.id.table_container);
        mProgressBar = flTableCon.findViewById(R.id.progress_circle);
        mTxtNoCollections = root.findViewById(R.id.txt_no_collections);

        colorAccent = GetCurrentAppThemeColors.getColorAccentHexString(getContext());
        mVisit = getArguments()==null? null : getArguments().getParcelable("visit_info");
        flTableCon.addView(mTable);
        // Headers are set before init runs, so the rows added by its callback sit under them.
        mTable.setupHeadersSingleRow(FIXED_HEADERS, HEADERS);
        init();
        return root;
    }

    private void init() {
        // Clearing first stops a reload from stacking new rows under the old ones; the progress
        // circle stays visible until collectionsLoaded hides it.
        mTable.clearTableBody();
        mProgressBar.setVisibility(View.VISIBLE);
        // A new loader is built on every call, because an AsyncTask can be executed only once.
        CollectionsRemittanceLoader loader = new CollectionsRemittanceLoader(getContext());
        loader.setLoaderListener(this);
        loader.execute();
    }

    @Override
    public boolean hasFunctionMenu() {
        return true;
    }

    @Override
    public void showFunctionMenu(View anchor) {
        // The popup gets the values from the latest load; before the loader reports, the
        // collections are null and the popup disables its remit button.
        CrrMenuPopup popup = new CrrMenuPopup(this, mTotalCashCollected,
                mTotalCheckCollected, mTotalDeduction, mCollections, mExpenseTypes);
        popup.showAsDropDown(anchor, 0, 0);
    }

    @Override
    public void collectionsLoaded(ArrayList<CollectionRemittanceObject> collections) {
        mProgressBar.setVisibility(View.GONE);
        // With nothing saved, the table is hidden and the empty message shown, and totals and
        // lists are reset so the popup shows zeros and a disabled remit button.
        if (collections.isEmpty()) {
            mTable.setVisibility(View.GONE);
            mTxtNoCollections.setVisibility(View.VISIBLE);
            mTotalCashCollected = BigDecimal.ZERO;
            mTotalCheckCollected = BigDecimal.ZERO;
            mTotalDeduction = BigDecimal.ZERO;
            mCollections = new ArrayList<>();
            mExpenseTypes = new String[0];
            return;
        }

        mTable.setVisibility(View.VISIBLE);
        mTxtNoCollections.setVisibility(View.GONE);
        mCollections = collections;
        // Totals are recomputed from scratch on every reload
        mTotalCashCollected = BigDecimal.ZERO;
        mTotalCheckCollected = BigDecimal.ZERO;
        mTotalDeduction = BigDecimal.ZERO;
        Context ctx = getContext();
        // Each collection adds its cash, check total and deduction total to the sums and becomes
        // one table row.
        for (CollectionRemittanceObject object : collections) {
            mTotalCashCollected = mTotalCashCollected.add(object.getCashAmount());
            mTotalCheckCollected = mTotalCheckCollected.add(object.getTotalCheckAmount());
            mTotalDeduction = mTotalDeduction.add(object.getTotalDeductionValue());

            ArrayList<TableCell> cells = new ArrayList<>();

            DataCell cellAccount = new DataCell(ctx, 0);
            // The account name goes on the first line and the account code on the line below it,
            // colored with the accent.
            String accountHtml = String.format("%s<BR/><FONT color='#%s'>%s</FONT>",
                    object.accountName, colorAccent, object.accountCode);
            // The flag form of fromHtml exists from API 24 (N); older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cellAccount.setText(Html.fromHtml(accountHtml, Html.FROM_HTML_MODE_COMPACT));
            } else {
                cellAccount.setText(Html.fromHtml(accountHtml));
            }
            cells.add(cellAccount);

            DataCell cellSINumbers = new DataCell(ctx, 0);
            DataCell cellSIDates = new DataCell(ctx, 0);
            DataCell cellSIAmount = new DataCell(ctx, 0);

            StringBuilder si_numbers = new StringBuilder();
            StringBuilder si_dates = new StringBuilder();
            StringBuilder si_amounts = new StringBuilder();

            // Invoice number, date and amount each go to their own cell, one line per invoice, so
            // line n of every cell belongs to the same invoice. Only the first entry has no
            // leading newline, so invoices A and B give A, a newline, then B; with no invoices the
            // cells stay empty.
            for (int x = 0; x < object.invoices.size(); x++) {
                InvoiceObject invoice = object.invoices.get(x);
                if (x == 0) {
                    si_numbers.append(invoice.autoInvoiceNumber);
                    si_dates.append(invoice.invoiceDate);
                    si_amounts.append(mCurrencyFormat.format(invoice.invoiceAmount));
                } else {
                    si_numbers.append("\n").append(invoice.autoInvoiceNumber);
                    si_dates.append("\n").append(invoice.invoiceDate);
                    si_amounts.append("\n").append(mCurrencyFormat.format(invoice.invoiceAmount));
                }
            }
            cellSINumbers.setText(si_numbers);
            cellSIDates.setText(si_dates);
            cellSIAmount.setText(si_amounts);

            cells.add(cellSINumbers);
            cells.add(cellSIDates);
            cells.add(cellSIAmount);

            DataCell cellOR = new DataCell(ctx, 0);
            cellOR.setText(object.officialReceiptNumber);
            cells.add(cellOR);

            DataCell cellCash = new DataCell(ctx, 0);
            cellCash.setText(mCurrencyFormat.format(object.getCashAmount()));
            cells.add(cellCash);

            DataCell cellCheckTotal = new DataCell(ctx, 0);
            cellCheckTotal.setText(mCurrencyFormat.format(object.getTotalCheckAmount()));
            cells.add(cellCheckTotal);

            DataCell cellOverUnder = new DataCell(ctx, 0);
            cellOverUnder.setText(mCurrencyFormat.format(object.getTotalOverUnder()));
            cells.add(cellOverUnder);

            DataCell cellCheckDate = new DataCell(ctx, 0);
            DataCell cellCheckNumber = new DataCell(ctx, 0);
            DataCell cellCheckBank = new DataCell(ctx, 0);

            StringBuilder check_dates = new StringBuilder();
            StringBuilder check_numbers = new StringBuilder();
            StringBuilder check_banks = new StringBuilder();

            // Checks use the same one-line-per-entry layout, so a check's date, number and bank
            // share the same line index.
            for (int y = 0; y < object.checks.size(); y++) {
                Check check = object.checks.get(y);
                if (y == 0) {
                    check_dates.append(check.checkDate);
                    check_numbers.append(check.checkNumber);
                    check_banks.append(check.bankOfCheck);
                } else {
                    check_dates.append("\n").append(check.checkDate);
                    check_numbers.append("\n").append(check.checkNumber);
                    check_banks.append("\n").append(check.bankOfCheck);
                }
            }
            cellCheckDate.setText(check_dates);
            cellCheckNumber.setText(check_numbers);
            cellCheckBank.setText(check_banks);

            cells.add(cellCheckDate);
            cells.add(cellCheckNumber);
            cells.add(cellCheckBank);

            DataCell cellDeductType = new DataCell(ctx, 0);
            DataCell cellDeductAmount = new DataCell(ctx, 0);
            DataCell cellDeductDoc = new DataCell(ctx, 0);

            StringBuilder deduction_types = new StringBuilder();
            StringBuilder deduction_amounts = new StringBuilder();
            StringBuilder deduction_docs = new StringBuilder();
            // Deductions follow the same layout, and their cells are added as type, amount,
            // document, in that order.
            for (int z = 0; z < object.deductions.size(); z++) {
                Deduction deduction = object.deductions.get(z);
                if (z == 0) {
                    deduction_types.append(deduction.deductionType);
                    deduction_amounts.append(mCurrencyFormat.format(deduction.value));
                    deduction_docs.append(deduction.documentNumber);
                } else {
                    deduction_types.append("\n").append(deduction.deductionType);
                    deduction_amounts.append("\n").append(mCurrencyFormat.format(deduction.value));
                    deduction_docs.append("\n").append(deduction.documentNumber);
                }
            }
            cellDeductType.setText(deduction_types);
            cellDeductAmount.setText(deduction_amounts);
            cellDeductDoc.setText(deduction_docs);

            cells.add(cellDeductType);
            cells.add(cellDeductAmount);
            cells.add(cellDeductDoc);

            mTable.addRow(cells, null);
        }
    }

    @Override
    public void expenseTypesLoaded(String[] types) {
        // Arrives from the loader's progress update, before collectionsLoaded of the same load.
        mExpenseTypes = types;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume with the visit read in onCreateView.
        RenbedorAssistantHelper.INSTANCE.showFabWithoutVisit(this, mVisit);
    }

    @Override
    public void onRenbedorAssistantClicked() {
        RenbedorAssistantBottomSheet sheet = RenbedorAssistantBottomSheet.newInstance(
                EntryFunction.CollectionsRemittance, mVisit);
        // Picking an account receivable opens ApplyPaymentActivity with a one-item list under
        // "key_account_receivable" plus the visit; arCollectionLauncher reloads on OK.
        sheet.setOnArListResultListener(ar -> {
            Intent intent = new Intent(getContext(), ApplyPaymentActivity.class);
            intent.putParcelableArrayListExtra("key_account_receivable",
                    new ArrayList<>(Collections.singletonList(ar)));
            intent.putExtra("visit_info", mVisit);
            arCollectionLauncher.launch(intent);
        });

        // Picking a variable transaction opens VarCollectionActivity with a one-item list under
        // "transactions"; here the visit goes under "visit", not "visit_info".
        sheet.setOnVarListResultListener(res -> {
            Intent intent = new Intent(getContext(), VarCollectionActivity.class);
            intent.putParcelableArrayListExtra("transactions",
                    new ArrayList<>(Collections.singletonList(res)));
            intent.putExtra("visit",mVisit);
            varCollectionLauncher.launch(intent);
        });

        sheet.show(getParentFragmentManager(), "RenbedorAssistantBottomSheet");
    }
}
