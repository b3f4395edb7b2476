package com.renbedor.android.var;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.renbedor.android.R;
import com.renbedor.android.activities.RemitActivity;
import com.renbedor.android.activities.VarCollectionActivity;
import com.renbedor.android.limit_receipt.LimitReceiptRepo;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.InternetUtils;
import com.renbedor.android.var.model.VanAccountReceivableResponse;
import com.renbedor.android.var.repository.VanAccountReceivableRepo;
import com.renbedor.android.var.viewmodel.VarViewModel;
import com.renbedor.android.vaof.DbModelOfVanAccountTransactions;
import com.renbedor.android.vaof.PrintDialog;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Van account receivable (VAR) function: the van sales invoices that still have a balance, one
 * page of 20 at a time, searchable by a chosen column (of the visited account only during a
 * visit). With a connection the page comes from the server (VarViewModel), so collections made on
 * other devices count; without one, or when the server answers with an error, it is read from
 * the device (VarLoader). Tapping an invoice opens its actions: select or unselect it for payment,
 * or print it. The function menu (VarMenuPopup) shows the total to pay for the selection, opens
 * the collection screen for it, and deletes settled records older than three months.
 */
@AndroidEntryPoint(RenbedorFunction.class)
public class VanAccountReceivableFragment extends Hilt_VanAccountReceivableFragment implements
        VarLoader.VarLoadCompleteListener, VarTransactionListAdapter.TransactionListSelectedListener,
        VarDetailsLoader.Callback, VarMenuPopup.On3MosDeleteListener,
        RenbedorDropdownEditText.AutoCompleteUpdateListener {

    private static final int REQUEST_COLLECTION = 0;

    /** Filter labels offered to the user and the column each one searches. */
    private static final String[] FILTER_LABELS = {"Customer Name", "Date", "P.O. Number", "Branch Code",
            "Branch Name", "Account Code", "Account Name"};
    private static final String[] FILTER_COLUMNS = {"customer_name", "transaction_date", "po_number", "branch_code",
            "branch_name", "account_code", "account_name"};

    private Visit mVisit;
    private VarController mVarController = new VarController();
    private final List<VanAccountReceivable> mReceivables = new ArrayList<>();
    private VarTransactionListAdapter mAdapter;
    private VarViewModel mViewModel;
    private VanAccountReceivableRepo mSearchRepo;

    private RenbedorDropdownEditText mSearchField;
    private TextView mTxtPage;
    private Button mBtnPrevious, mBtnNext;

    private int mFilterIndex = 0;
    private String mSearchValue = "";
    private int mPageNumber = 1;
    private int mTotalPage = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_van_account_receivable, container, false);
        if (getArguments() != null) {
            mVisit = getArguments().getParcelable("visit_info");
        }
        mSearchRepo = new VanAccountReceivableRepo(requireContext());
        mViewModel = new ViewModelProvider(this).get(VarViewModel.class);

        if (savedInstanceState != null) {
            mFilterIndex = savedInstanceState.getInt("filter_index", 0);
            mSearchValue = savedInstanceState.getString("search_value", "");
            mPageNumber = savedInstanceState.getInt("page_number", 1);
            ArrayList<VanAccountReceivable> selected = savedInstanceState.getParcelableArrayList("selected");
            if (selected != null) {
                mVarController.getSelectedVanReceivables().addAll(selected);
            }
        }

        RecyclerView recyclerView = view.findViewById(R.id.recycler_var_transactions);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mAdapter = new VarTransactionListAdapter(mReceivables, this);
        recyclerView.setAdapter(mAdapter);

        mSearchField = view.findViewById(R.id.search_auto_complete_text_view);
        mSearchField.setText(mSearchValue);
        mSearchField.setAutoCompleteUpdateListener(this);
        mSearchField.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                search();
                return true;
            }
            return false;
        });
        showSearchHint();
        ImageButton searchButton = view.findViewById(R.id.search_button);
        searchButton.setOnClickListener(v -> search());
        ImageButton filterButton = view.findViewById(R.id.filter_by_button);
        filterButton.setOnClickListener(v -> showFilterDialog());

        mTxtPage = view.findViewById(R.id.text_page_number);
        mBtnPrevious = view.findViewById(R.id.btn_previous_page);
        mBtnNext = view.findViewById(R.id.btn_next_page);
        mBtnPrevious.setOnClickListener(v -> {
            if (mPageNumber > 1) {
                mPageNumber--;
                load();
            }
        });
        mBtnNext.setOnClickListener(v -> {
            if (mPageNumber < mTotalPage) {
                mPageNumber++;
                load();
            }
        });

        mViewModel.getVarResponse().observe(getViewLifecycleOwner(), this::onServerResponse);

        load();
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("filter_index", mFilterIndex);
        outState.putString("search_value", mSearchValue);
        outState.putInt("page_number", mPageNumber);
        outState.putParcelableArrayList("selected", mVarController.getSelectedVanReceivables());
    }

    private void showSearchHint() {
        mSearchField.setHint(getString(R.string.var_hint_filter_by) + " " + FILTER_LABELS[mFilterIndex]);
    }

    private void showFilterDialog() {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.var_hint_filter_by)
                .setSingleChoiceItems(FILTER_LABELS, mFilterIndex, (dialog, which) -> {
                    mFilterIndex = which;
                    showSearchHint();
                    dialog.dismiss();
                })
                .show();
    }

    private void search() {
        mSearchValue = mSearchField.getText().toString().trim();
        mPageNumber = 1;
        load();
    }

    /**
     * Loads the current page: from the server when connected, otherwise from the device.
     */
    private void load() {
        if (InternetUtils.isConnected(requireContext())) {
            SharedPreferences preferences = requireContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
            String username = AesHelper.decrypt(preferences.getString("username", null));
            mViewModel.loadVanAccountReceivables(
                    username == null ? "" : username,
                    String.valueOf(preferences.getString("company_id", "")),
                    mVisit != null && mVisit.getBranchCode() != null ? mVisit.getBranchCode() : "",
                    mSearchValue,
                    mSearchValue.isEmpty() ? "" : FILTER_COLUMNS[mFilterIndex],
                    String.valueOf(mPageNumber));
        } else {
            loadFromDevice();
        }
    }

    private void loadFromDevice() {
        String accountCode = mVisit != null ? mVisit.getAccountCode() : "";
        new VarLoader(requireContext(), this).execute(accountCode, FILTER_COLUMNS[mFilterIndex], mSearchValue,
                String.valueOf(mPageNumber));
    }

    private void onServerResponse(VanAccountReceivableResponse response) {
        if (response == null || !isAdded()) {
            return;
        }
        if (response.getHasError()) {
            // The device copy is shown instead, so the list still works with a failing server.
            loadFromDevice();
            return;
        }
        showPage(response.getData(), response.getTotalPage());
    }

    @Override
    public void onVarLoaded(VanAccountReceivable[] transactions, int totalPage) {
        if (!isAdded()) {
            return;
        }
        showPage(transactions == null ? new ArrayList<>() : Arrays.asList(transactions), totalPage);
    }

    private void showPage(List<VanAccountReceivable> receivables, int totalPage) {
        mReceivables.clear();
        mReceivables.addAll(receivables);
        mAdapter.notifyDataSetChanged();
        mTotalPage = totalPage;
        mTxtPage.setText(totalPage == 0 ? "0 / 0" : mPageNumber + " / " + totalPage);
        mBtnPrevious.setEnabled(mPageNumber > 1);
        mBtnNext.setEnabled(mPageNumber < totalPage);
        if (receivables.isEmpty()) {
            Snackbar.make(requireView(), "No van account receivables found", Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTransactionSelected(VanAccountReceivable var) {
        // The details (items and returns from trade) are needed both for paying and for printing.
        VarDetailsLoader loader = new VarDetailsLoader(requireContext());
        loader.setListener(this);
        loader.execute(var);
    }

    @Override
    public void onVarDetailsLoaded(final VanAccountReceivable var) {
        if (!isAdded()) {
            return;
        }
        final boolean selected = indexOfSelected(var) >= 0;
        String[] actions = {selected ? "Unselect for payment" : "Select for payment", "Print"};
        String title = var.poNumber != null && !var.poNumber.isEmpty() ? var.poNumber : var.autoGeneratedInvoice;
        new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setItems(actions, (dialog, which) -> {
                    if (which == 0) {
                        toggleSelection(var, selected);
                    } else {
                        print(var);
                    }
                })
                .show();
    }

    private int indexOfSelected(VanAccountReceivable var) {
        ArrayList<VanAccountReceivable> selected = mVarController.getSelectedVanReceivables();
        for (int i = 0; i < selected.size(); i++) {
            String id = selected.get(i).transactionId;
            if (id != null && id.equals(var.transactionId)) {
                return i;
            }
        }
        return -1;
    }

    private void toggleSelection(VanAccountReceivable var, boolean selected) {
        ArrayList<VanAccountReceivable> selection = mVarController.getSelectedVanReceivables();
        if (selected) {
            selection.remove(indexOfSelected(var));
        } else {
            selection.add(var);
        }
        BigDecimal total = BigDecimal.ZERO;
        for (VanAccountReceivable receivable : selection) {
            total = total.add(receivable.getAmountToBePaid());
        }
        Snackbar.make(requireView(), selection.size() + " selected, amount to pay "
                + RemitActivity.sCurrencyFormat.format(total), Snackbar.LENGTH_LONG).show();
    }

    private void print(VanAccountReceivable var) {
        SQLiteDatabase db = RenbedorDatabase.getInstance(requireContext()).getReadableDatabase();
        new DbModelOfVanAccountTransactions(db).supplyTransactionDetails(var);
        SharedPreferences preferences = requireContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String fullName = String.format("%s %s", preferences.getString("user_first_name", ""),
                preferences.getString("user_last_name", ""));
        PrintDialog.makeInstance(
                var.accountCode, var.accountName, var.branchName, fullName, var.transactionDate,
                var.transactionItems, var.valueAddedTax,
                var.getTotalProductDiscountValue(), var.getTotalPerProductDiscountValue(),
                var.getTotalBrandDiscountValue(), var.getTotalProductFamilyDiscountValue(),
                var.getTotalPrincipalDiscountValue(), var.getTotalAccountDiscountValue(),
                var.getTotalAccountClassificationDiscountValue(), var.getSalesmanDiscountValue(),
                var.customerName, var.poNumber, var.siNumber, var.autoGeneratedInvoice, var.countSheetNumber,
                var.branchCode, preferences.getInt("user_id", -1),
                var.appliedProductDiscounts, var.appliedDeals, var.transactionId, false,
                var.appliedMixedDiscounts, "", new LimitReceiptRepo(requireContext()), var.appliedDealsMixed,
                var.getTotalNewAccountDiscountValue(), var.getTotalBranchDiscountValue(),
                var.getTotalProductFamilyAccountDiscountValue(), var.getTotalFtpDiscountValue(),
                VanAccountReceivableFragment.class, false, var.getTotalMixedPurchaseMultipleDiscount(),
                var.getTotalCashDiscountValue())
                .show(getChildFragmentManager(), "print");
    }

    @Override
    public void on3MosDelete() {
        // Settled records may have been in the selection.
        Iterator<VanAccountReceivable> iterator = mVarController.getSelectedVanReceivables().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().fullyPaid) {
                iterator.remove();
            }
        }
        mPageNumber = 1;
        load();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COLLECTION && resultCode == VarCollectionActivity.RESULT_SAVED) {
            // The selection was paid; the balances change, so the page is read again.
            mVarController.getSelectedVanReceivables().clear();
            load();
        }
    }

    @Override
    public List<String> onRequestAutoCompleteData(String queryParam) {
        String[] suggestions = mSearchRepo.getSearchQuery(mVisit, FILTER_LABELS[mFilterIndex], queryParam);
        List<String> list = new ArrayList<>();
        for (String suggestion : suggestions) {
            if (suggestion != null) {
                list.add(suggestion);
            }
        }
        return list;
    }

    @Override
    public void onItemClicked(String data) {
        mSearchField.setText(data);
        search();
    }

    @Override
    public void showFunctionMenu(View anchor) {
        VarMenuPopup popup = new VarMenuPopup(this, mVarController.getSelectedVanReceivables(), this,
                requireContext().getApplicationContext(), mVisit);
        popup.showAsDropDown(anchor);
    }

    @Override
    public boolean hasFunctionMenu() {
        return true;
    }
}
