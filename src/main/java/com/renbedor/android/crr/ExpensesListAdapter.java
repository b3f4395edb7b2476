/*
 * A RecyclerView adapter that shows the given expense list followed by one trailing "add" row.
 * Tapping a row or the add row opens an AlertDialog where a type is picked from a spinner and an
 * amount is entered, optionally through a CalculatorView. OK writes the values into an Expense,
 * then adds it to or updates the caller's own list object and notifies the adapter and the
 * optional callback. The delete button on each row removes that Expense from the same list.
 */
package com.renbedor.android.crr;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.widgets.CalculatorView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;

public class ExpensesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every position but the last is LIST_ITEM, and the last is always ADD_BUTTON.
     */
    private static final int LIST_ITEM = 0;
    private static final int ADD_BUTTON = 1;

    /**
     * Groups thousands with commas and forces two decimals, so 1234.5 shows as "1,234.50". The
     * commas are stripped again wherever the text is parsed back.
     */
    private static final NumberFormat mNumberFormat = new DecimalFormat(",##0.00");

    /**
     * Optional: it is null-checked before each call, after an add, edit or delete.
     */
    private ExpenseValuesChangedCallback mCallback;

    /**
     * One listener instance serves every row, the add row and the delete buttons, and tells them
     * apart by view id.
     */
    private ExpensesOnClickListener mClickListener;
    /**
     * Must be an AppCompatActivity, because the calculator is shown through its support fragment
     * manager.
     */
    private Context mContext;

    private List<Expense> mExpenses;
    private String[] mExpenseTypes;

    public ExpensesListAdapter(List<Expense> expenses, String[] expenseTypes, Context context) {
        this.mExpenses = expenses;
        this.mExpenseTypes = expenseTypes;
        this.mClickListener = new ExpensesOnClickListener();
        this.mContext = context;
    }

    public void setCallback(ExpenseValuesChangedCallback callback) {
        this.mCallback = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The ids set here are what the shared click listener switches on to tell an item tap from
        // an add tap.
        if (viewType == LIST_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_crr_expense, parent, false);
            view.setId(R.id.list_item_crr_expense);
            view.setOnClickListener(mClickListener);
            // The listener is passed in so the holder can attach it to the row's delete button.
            return new ExpenseViewHolder(view, mClickListener);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_crr_expense_add, parent, false);
            view.setId(R.id.list_item_crr_expense_add);
            view.setOnClickListener(mClickListener);
            return new AddExpenseViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The add row has no data, so only expense rows are bound.
        if (holder instanceof ExpenseViewHolder) {
            // The tag must be set before bindView, because bindView copies itemView's tag onto the
            // delete button. In the opposite order, a recycled row's button would keep the
            // previous expense.
            holder.itemView.setTag(mExpenses.get(position));
            ((ExpenseViewHolder) holder).bindView(mExpenses.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the add row, so an empty list still shows a count of 1: just the add
        // button.
        return mExpenses.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position != (getItemCount() - 1)) {
            return LIST_ITEM;
        } else {
            return ADD_BUTTON;
        }
    }

    /**
     * A null expense means add a new one. Otherwise the given instance is edited in place.
     */
    private void showAddEditExpenseDialog(Context context, Expense expense) {

        // When editing, e is the very object held in mExpenses, so OK changes the list entry
        // directly without replacing it.
        final Expense e = expense == null ? new Expense() : expense;

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_crr_add_expense, null);
        final Spinner spinner = contentView.findViewById(R.id.spinner_expense_type);
        final EditText txtExpenseValue = contentView.findViewById(R.id.input_expense_value);

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        spinnerAdapter.addAll(mExpenseTypes);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);

        // Preselects the first type. The chosen name is written into e only when OK is pressed.
        spinner.setSelection(0);

        if (expense != null) {
            // For an edit, this replaces the first-type preselection with the saved name's
            // position in mExpenseTypes.
            spinner.setSelection(Arrays.asList(mExpenseTypes).indexOf(expense.name));
            txtExpenseValue.setText(mNumberFormat.format(expense.value));
        }

        CalculatorView.CalculatorResultListener calculatorResultListener = new CalculatorView.CalculatorResultListener() {
            @Override
            public void onCalculatorResult(BigDecimal value) {
                // A null result is treated as zero. Zero or negative results clear the field
                // instead of showing "0.00".
                if (value == null) {
                    value = BigDecimal.ZERO;
                }

                txtExpenseValue.setText(
                        value.doubleValue() > 0.0 ? mNumberFormat.format(value) : ""
                );
            }
        };

        txtExpenseValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalculatorView calculatorView = new CalculatorView();
                calculatorView.setOutputMode(0);
                // The commas added by the format are removed so BigDecimal can parse "1,234.50".
                // An empty field opens the calculator at 0.
                String value = txtExpenseValue.getText().toString().replace(",","");
                if(value.length() == 0) {
                    value = "0";
                }
                calculatorView.setValue(new BigDecimal(value).doubleValue());
                calculatorView.setCalculatorResultListener(calculatorResultListener);
                calculatorView.show(
                        ((AppCompatActivity) mContext).getSupportFragmentManager(),
                        "expense value calc");
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder
                .setView(contentView)
                .setPositiveButton(context.getText(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // An empty or non-positive amount only shows a toast. Nothing is saved,
                        // and the AlertDialog closes anyway, as positive buttons dismiss it.
                        if((txtExpenseValue.length() == 0) || (Double.parseDouble(txtExpenseValue.getText().toString().replace(",","")) <= 0)) {
                            Toast.makeText(context,"Please input amount",Toast.LENGTH_SHORT).show();
                        } else {
                            // For example, "1,234.50" becomes 1234.50 with scale 2. The name is
                            // read from the spinner only at this point.
                            e.value = new BigDecimal(txtExpenseValue.getText().toString().replace(",",""));
                            e.name = (String) spinner.getSelectedItem();

                            // A new expense goes at the end of the list, at position size-1, which
                            // is just above the add row, so the add row shifts down one place.
                            if (expense == null) {
                                mExpenses.add(e);
                                notifyItemInserted(mExpenses.size() - 1);
                            } else {
                                // Expense does not override equals, so indexOf finds the edited
                                // object by identity.
                                notifyItemChanged(mExpenses.indexOf(expense));
                            }

                            if (mCallback != null) {
                                mCallback.onExpenseValuesUpdated();
                            }
                        }

                    }
                })
                .setNegativeButton(context.getText(R.string.dialog_cancel), null);

        builder.create().show();
    }

    /**
     * Builds an id string from a string-resource template, filled with the saved user id (0 if
     * absent), the company id ("error" if absent) and a millisecond timestamp.
     */
    private String generateCheckUniqueId(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(
                "renbedor", Context.MODE_PRIVATE);
        int userId = mSharedPreferences.getInt("user_id", 0);
        String companyId = mSharedPreferences.getString("company_id", "error");
        String currentTimeStamp = DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat();
        return context.getString(R.string.var_check_unique_id_template, userId, companyId, currentTimeStamp);
    }

    private static class ExpenseViewHolder extends RecyclerView.ViewHolder {

        private TextView txtExpenseName;
        private TextView txtExpenseAmount;
        private ImageButton btnDelete;

        ExpenseViewHolder(@NonNull View itemView, ExpensesOnClickListener listener) {
            super(itemView);
            txtExpenseName = itemView.findViewById(R.id.txt_expense_name);
            txtExpenseAmount = itemView.findViewById(R.id.txt_expense_amount);
            btnDelete = itemView.findViewById(R.id.btn_delete_expense);
            btnDelete.setOnClickListener(listener);
        }

        void bindView(Expense expense) {
            txtExpenseName.setText(expense.name);
            txtExpenseAmount.setText(mNumberFormat.format(expense.value));
            // The delete button carries the same Expense as its row, so the listener can find what
            // to remove.
            btnDelete.setTag(itemView.getTag());
        }
    }

    private static class AddExpenseViewHolder extends RecyclerView.ViewHolder {

        public AddExpenseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    public interface ExpenseValuesChangedCallback {
        void onExpenseValuesUpdated();
    }


    private class ExpensesOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Expense expense;
            switch (view.getId()) {
                case R.id.btn_delete_expense:
                    expense = (Expense) view.getTag();
                    // The index is taken before removal, because notifyItemRemoved needs the old
                    // position and the removed object has none afterwards.
                    int i = mExpenses.indexOf(expense);
                    mExpenses.remove(expense);
                    notifyItemRemoved(i);

                    if (mCallback != null) {
                        mCallback.onExpenseValuesUpdated();
                    }
                    break;
                case R.id.list_item_crr_expense:
                    expense = (Expense) view.getTag();
                    showAddEditExpenseDialog(view.getContext(), expense);
                    break;
                case R.id.list_item_crr_expense_add:
                    showAddEditExpenseDialog(view.getContext(), null);
                    break;
            }
        }
    }
}
