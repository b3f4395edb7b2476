package com.renbedor.android.expenses;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.util.StringUtils;

/**
 * Expenses function: shows the revolving fund (its amount, the expenses paid from it, the refunds
 * received and the balance left) and, from the function menu, opens the expense screens. The
 * figures are read again each time the screen comes back.
 */
public class ExpensesMain extends RenbedorFunction {

    private static final String MENU_ADD_EXPENSE = "Add Expense";
    private static final String MENU_MILEAGE_TRACKING = "Mileage Tracking";
    private static final String MENU_REFUND = "Refund";
    private static final String MENU_EXPENSES_LIST = "Expenses List";
    private static final String MENU_EXPENSE_APPROVAL = "Expense Approval";

    private View mView;
    private TextView mRevolvingFund, mTotalExpenses, mTotalRefunded, mFundBalance;
    private RevolvingFundObject mRevolvingFundObject = new RevolvingFundObject();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_expenses, container, false);
        mRevolvingFund = mView.findViewById(R.id.text_revolving_fund);
        mTotalExpenses = mView.findViewById(R.id.text_total_expenses);
        mTotalRefunded = mView.findViewById(R.id.text_total_amount_refunded);
        mFundBalance = mView.findViewById(R.id.text_fund_balance);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadRevolvingFund();
    }

    private void loadRevolvingFund() {
        ExpensesModel expensesModel = new ExpensesModel(getContext());
        mRevolvingFundObject = expensesModel.getRevolvingFunds();
        mRevolvingFund.setText(StringUtils.moneyFormatter(mRevolvingFundObject.getAmount()));
        mTotalExpenses.setText(StringUtils.moneyFormatter(mRevolvingFundObject.getTotalExpense()));
        mTotalRefunded.setText(StringUtils.moneyFormatter(mRevolvingFundObject.getTotalRefund()));
        mFundBalance.setText(StringUtils.moneyFormatter(getFundBalance()));
    }

    /**
     * What is left to spend: fund amount + refunds - expenses (the same figure
     * MileageTrackingActivity passes on as "fund_balance").
     */
    private double getFundBalance() {
        return mRevolvingFundObject.getAmount() + mRevolvingFundObject.getTotalRefund() - mRevolvingFundObject.getTotalExpense();
    }

    /**
     * Expenses not yet given back: expenses - refunds, never below 0.
     */
    private double getAmountToReimburse() {
        return Math.max(0.0, mRevolvingFundObject.getTotalExpense() - mRevolvingFundObject.getTotalRefund());
    }

    @Override
    public boolean hasFunctionMenu() {
        return true;
    }

    @Override
    public void showFunctionMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(getContext(), anchor);
        popupMenu.getMenu().add(MENU_ADD_EXPENSE);
        popupMenu.getMenu().add(MENU_MILEAGE_TRACKING);
        popupMenu.getMenu().add(MENU_REFUND);
        popupMenu.getMenu().add(MENU_EXPENSES_LIST);
        popupMenu.getMenu().add(MENU_EXPENSE_APPROVAL);
        popupMenu.setOnMenuItemClickListener(item -> {
            Intent intent = null;
            switch (item.getTitle().toString()) {
                case MENU_ADD_EXPENSE:
                    intent = new Intent(getContext(), AddExpensesActivity.class);
                    intent.putExtra("fund_balance", getFundBalance());
                    break;
                case MENU_MILEAGE_TRACKING:
                    intent = new Intent(getContext(), MileageTrackingListActivity.class);
                    intent.putExtra("fund_balance", getFundBalance());
                    break;
                case MENU_REFUND:
                    intent = new Intent(getContext(), RefundActivity.class);
                    intent.putExtra("reimburse_amount", getAmountToReimburse());
                    break;
                case MENU_EXPENSES_LIST:
                    intent = new Intent(getContext(), ShowExpensesActivity.class);
                    break;
                case MENU_EXPENSE_APPROVAL:
                    intent = new Intent(getContext(), ExpenseApprovalActivity.class);
                    break;
            }
            if (intent != null) {
                startActivity(intent);
            }
            return true;
        });
        popupMenu.show();
    }
}
