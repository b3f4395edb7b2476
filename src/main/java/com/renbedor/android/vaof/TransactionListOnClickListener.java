/*
 * Responds to a tap on a transaction row. It first loads the transaction's full details in a
 * background task behind a progress dialog, then offers two actions: adjust or cancel. Adjust,
 * once confirmed, passes the transaction to the menu's parent and closes the list and menu
 * dialogs. Cancel opens a checkbox dialog for choosing what to cancel, then asks for confirmation
 * before running CancelTransactionAsyncTask. That task updates the database and finishes by
 * showing a result dialog, reinitialising the parent and logging the action.
 */
package com.renbedor.android.vaof;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.renbedor.android.R;
import com.renbedor.android.deals.DbModelOfDeals;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.UserLogsUtils;

import java.math.BigDecimal;

@Deprecated
class TransactionListOnClickListener implements View.OnClickListener {

	/**
	 * Gives access to the menu's parent form and the transaction list dialog, which both actions
	 * close.
	 */
	private VaofMenuDialog mMenuDialog;
	/**
	 * Read only when logging a cancellation; a null value logs without a visit id.
	 */
	private Visit mVisit;

	TransactionListOnClickListener(VaofMenuDialog menuDialog) {
		mMenuDialog = menuDialog;
	}

    @Override
    public void onClick(View v) {
        final Context context = v.getContext();
        // The tapped row's tag must hold a VanAccountTransaction.
        VanAccountTransaction vanAccountTransaction = (VanAccountTransaction) v.getTag();
        LoadTransactionDetailsAsyncTask task = new LoadTransactionDetailsAsyncTask(context, vanAccountTransaction);
        // The callback runs from onPostExecute on the main thread, so it can show dialogs. The row
        // view and context are captured for building them.
        task.setupListener(transaction -> showDialog(v, context, transaction));
        task.execute();
    }

    private void showDialog(View v, Context context, VanAccountTransaction transaction) {
        new AlertDialog.Builder(v.getContext())
                .setMessage(context.getString(R.string.vaof_title_select_action))
                .setPositiveButton(context.getText(R.string.vaof_btn_adjust),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new AlertDialog.Builder(v.getContext())
                                        .setMessage(context.getString(R.string.vaof_adjust_confirmation))
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The parent is initialised with the loaded
                                                // transaction before both dialogs are closed.
                                                mMenuDialog.mParent.init(transaction);
                                                mMenuDialog.mTransactioListDialog.dismiss();
                                                mMenuDialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }).create().show();
                            }
                        })
                .setNegativeButton(context.getText(R.string.vaof_btn_cancel_transaction),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                View view = LayoutInflater.from(context).inflate(R.layout.dialog_vaof_cancel_selection, null);
                                final CheckBox chkVanTransaction = view.findViewById(R.id.chk_van_transaction);
                                final CheckBox chkTradeInventory = view.findViewById(R.id.chk_trade_inventory);
                                // The trade-inventory choice starts disabled. It is enabled as
                                // soon as any product has trade-inventory data, and the loop stops
                                // at the first such product.
                                chkTradeInventory.setEnabled(false);
                                for (VaofProduct product :
                                        transaction.transactionItems.values()) {
                                    if (product.hasTradeInventoryData()) {
                                        chkTradeInventory.setEnabled(true);
                                        break;
                                    }
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setView(view)
                                        .setPositiveButton(context.getText(R.string.dialog_continue),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // If neither box is ticked, a toast is shown and
                                                        // nothing happens. The selection dialog still closes
                                                        // on this button, so the user must start again from
                                                        // the row.
                                                        if (!chkVanTransaction.isChecked() && !chkTradeInventory.isChecked()) {
                                                            Toast.makeText(context, context.getText(R.string.vaof_msg_none_selected), Toast.LENGTH_SHORT).show();
                                                            return;
                                                        }
                                                        AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(context);
                                                        Dialog confirmDialog = confirmBuilder.setMessage(context.getText(R.string.vaof_transaction_cancel_warning))
                                                                .setPositiveButton(context.getText(R.string.dialog_yes),
                                                                        new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog, int which) {

                                                                                // The checkbox states are read when the user
                                                                                // confirms, not when the selection dialog was built.
                                                                                new CancelTransactionAsyncTask(context, transaction, chkVanTransaction.isChecked(), chkTradeInventory.isChecked()).execute();

                                                                            }
                                                                        })
                                                                .setNegativeButton(context.getText(R.string.dialog_no),
                                                                        new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                            }
                                                                        }).create();
                                                        confirmDialog.show();
                                                    }
                                                })
                                        .setNegativeButton(context.getText(R.string.dialog_back),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                });
                                AlertDialog alrtDialog = builder.create();
                                alrtDialog.show();
                            }
                        })
                .create().show();
    }

    /**
     * Builds a comma-separated list of SQL "?" placeholders: size 3 gives "?,?,?", and any size
     * below 1 gives an empty string.
     */
    private String makePlaceHolder(int size) {
		if (size < 1) {
		    return "";
        }
        StringBuilder sb = new StringBuilder("?");
		for (int i = 1; i < size; i++) {
		    sb.append(",?");
        }
        return sb.toString();
    }

    /**
     * Being static, this task holds no reference to the listener. It reports through Callback
     * instead.
     */
    private static class LoadTransactionDetailsAsyncTask extends AsyncTask<Void, VanAccountTransaction, VanAccountTransaction> {

        private Context context;
        private ProgressDialog loadingDialog;
        private VanAccountTransaction transaction;
        private TransactionListOnClickListener.LoadTransactionDetailsAsyncTask.Callback listener;



        LoadTransactionDetailsAsyncTask(Context context, VanAccountTransaction transaction) {
            this.context = context;
            this.transaction = transaction;
        }

        @Override
        protected void onPreExecute() {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setIndeterminate(false);
            loadingDialog.setMessage("Initializing van transaction details");
            // The loading dialog cannot be dismissed, so the row cannot be tapped again while
            // details load.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        protected VanAccountTransaction doInBackground(Void... voids) {
            RenbedorDatabase db = RenbedorDatabase.getInstance(context);
            DbModelOfVanAccountTransactions accountTransactions =
                    new DbModelOfVanAccountTransactions(db.getWritableDatabase());
            // The same object that was passed in is returned, so whatever fillVanTransactionData
            // sets on it is what the callback receives.
            accountTransactions.fillVanTransactionData(transaction);
            return transaction;
        }

        @Override
        protected void onPostExecute(VanAccountTransaction vaofTransaction) {
            loadingDialog.dismiss();
            // setupListener must be called before execute, because the callback is invoked here
            // without a null check.
            listener.loadDone(vaofTransaction);
        }

        void setupListener(TransactionListOnClickListener.LoadTransactionDetailsAsyncTask.Callback listener) {
            this.listener = listener;
        }

        interface Callback {
            void loadDone(VanAccountTransaction vanAccountTransaction);
        }
    }

    /**
     * An inner (non-static) class, so onPostExecute can reach mMenuDialog and mVisit.
     */
    private class CancelTransactionAsyncTask extends AsyncTask<Void, Void, Void> {

        private VanAccountTransaction transaction;
        private Context context;
        private ProgressDialog loadingDialog;
        private boolean cancelVanTransaction;
        private boolean cancelTradeInventory;

        CancelTransactionAsyncTask(Context context, VanAccountTransaction transaction,
                                   boolean cancelVanTransaction, boolean cancelTradeInventory) {
            this.context = context;
            this.transaction = transaction;
            this.cancelVanTransaction = cancelVanTransaction;
            this.cancelTradeInventory = cancelTradeInventory;
        }

        @Override
        protected void onPreExecute() {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setIndeterminate(false);
            loadingDialog.setMessage(context.getString(R.string.vaof_msg_cancelling_transaction));
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            SQLiteDatabase db = RenbedorDatabase.getInstance(context).getWritableDatabase();
            // Cancelling the van transaction does four things: it marks the row cancelled, returns
            // the ordered stock to the warehouse, resets the linked order's status and removes
            // applied deals.
            if (cancelVanTransaction) {
                ContentValues values = new ContentValues();
                ContentValues valuesSalesOrder = new ContentValues();

                values.put("cancelled", 1);
                db.update("van_account_transactions", values,
                        "transaction_id=?", new String[]{transaction.transactionId});
                for (VaofProduct item : transaction.transactionItems.values()) {
                    BigDecimal returned = BigDecimal.ZERO;
                    for (VaofProductUnitOfMeasure uom : item.uoms) {
                        if (uom.numberOfOrder.doubleValue() > 0) {
                            // Ordered quantity goes back in the smallest unit. For example, 2 of a
                            // UOM with factor 12 adds 24. This amount is added to the warehouse
                            // row's current quantity.
                            returned = returned.add(uom.numberOfOrder.multiply(uom.conversionFactor));
                        }
                    }
                    // Each item's read-then-update runs in its own database transaction, so both
                    // steps commit together. If an exception occurs before
                    // setTransactionSuccessful, the finally block ends the transaction without
                    // committing.
                    db.beginTransaction();
                    try {
                        BigDecimal current = BigDecimal.ZERO;
                        Cursor c = db.query("warehouse_products", new String[]{"product_quantity"},
                                "product_item_code=?", new String[]{item.itemCode}, null, null, null);
                        // With no warehouse row or a NULL quantity, the current value stays zero.
                        // If no row exists, the update below matches nothing and no row is added.
                        if (c.moveToFirst() && !c.isNull(0)) {
                            // The quantity is read as text into a BigDecimal and written back as
                            // text, which keeps decimal values exact. For example, a current value
                            // of 100 plus units ordered as 2×12 and 3×1 stores 127.
                            current = new BigDecimal(c.getString(0));
                        }
                        c.close();
                        ContentValues vals = new ContentValues();
                        vals.put("product_quantity", current.add(returned).toString());
                        db.update("warehouse_products", vals,
                                "product_item_code=?", new String[]{item.itemCode});
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                }
                // The linked order row, found by the transaction's baofSystemId, gets status 0.
                valuesSalesOrder.put("status", 0);
                db.update("baof_assign_to_van_orders", valuesSalesOrder,
                        "system_id =? ",new String[] {transaction.baofSystemId});

                // Deals applied to this transaction are removed by its transaction id.
                DbModelOfDeals.deleteAppliedDeals(transaction.transactionId, db);
            }
            // This runs independently of the van-transaction flag, so both parts can be cancelled
            // together. It removes the trade-inventory header rows and product rows for the
            // transaction.
            if (cancelTradeInventory) {
                db.delete("van_account_trade_inventories", "transaction_id=?",
                        new String[]{transaction.transactionId});
                db.delete("van_account_trade_inventory_products","transaction_id=?",
                        new String[]{transaction.transactionId});
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            // The dismiss button on the result dialog closes the menu and list dialogs, then calls
            // the parent's init() with no transaction. Because the result dialog is not
            // cancelable, that button is the only way to close it.
            loadingDialog.dismiss();
            loadingDialog = null;
            new AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.vaof_msg_transaction_cancelled))
                    .setPositiveButton(context.getText(R.string.dialog_dismiss), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mMenuDialog.dismiss();
                            mMenuDialog.mTransactioListDialog.dismiss();
                            mMenuDialog.mParent.init();
                        }
                    }).setCancelable(false).create().show();
            // The log entry is written right after the result dialog is shown, without waiting for
            // its button.
            UserLogsUtils.logAction(
                    context,
                    "Cancelled Van Account Order Form with transaction id : " + transaction.transactionId,
                    mVisit != null ? mVisit.getId() : null);
        }
    }
}
