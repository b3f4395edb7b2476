/*
 * Loads every row of the user_expenses table into ExpensesObject instances on a background thread
 * while a progress dialog is shown, then hands the list to the activity's OnLoadComplete callback.
 * The amount column is read as a double and turned into display text here, so the activity only
 * has to set strings.
 */
package com.renbedor.android.expenses;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowExpensesLoader extends AsyncTask<List<ExpensesObject>, String, List<ExpensesObject>>{

    private ShowExpensesActivity mShowExpense;
    private Context mContext;
    private ProgressDialog mDialog;
    private OnLoadComplete mListener;

    /**
     * The activity is used as the Context for the dialog and database, for the lifecycle check,
     * and as the listener.
     */
    protected ShowExpensesLoader(ShowExpensesActivity main){
        this.mShowExpense = main;
        this.mContext = main;
        this.mListener = main;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mDialog = ProgressDialog.show(mContext, "", "Loading... Please wait...");
    }

    @Override
    protected List<ExpensesObject> doInBackground(List<ExpensesObject>... lists) {
        List<ExpensesObject> expenses = new ArrayList<>();
        SQLiteDatabase database = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM user_expenses", null);

        // An empty table makes moveToFirst false, so an empty list is returned and no rows are
        // added to the table.
        if(cursor.moveToFirst()){
            do{
                ExpensesObject object = new ExpensesObject();
                // Columns are looked up by name, so the column order returned by SELECT * does not
                // matter.
                object.expenseName = cursor.getString(cursor.getColumnIndex("expense_name"));
                object.description = cursor.getString(cursor.getColumnIndex("description"));
                object.vendor = cursor.getString(cursor.getColumnIndex("vendor"));
                object.date = cursor.getString(cursor.getColumnIndex("date"));
                object.amount = StringUtils.moneyFormatter(cursor.getDouble(cursor.getColumnIndex("amount")));

                object.orNumber = cursor.getString(cursor.getColumnIndex("or_number"));
                object.orDate = cursor.getString(cursor.getColumnIndex("or_date"));
                object.paymentType = cursor.getString(cursor.getColumnIndex("payment_type"));

                expenses.add(object);

            } while(cursor.moveToNext());
        }
        cursor.close();

        return expenses;
    }

    @Override
    protected void onPostExecute(List<ExpensesObject> list) {
        super.onPostExecute(list);

        // If the activity is closing, the result is dropped so that no views of a closing activity
        // are touched.
        if(mShowExpense.isFinishing() || mShowExpense.isDestroyed()){
            return;
        }

        if(mListener != null){
            mListener.onLoadComplete(list);
        }

        mDialog.dismiss();
    }

    /**
     * Package-private callback that receives the loaded list on the main thread from
     * onPostExecute.
     */
    interface OnLoadComplete{
        void onLoadComplete(List<ExpensesObject> list);
    }
}
