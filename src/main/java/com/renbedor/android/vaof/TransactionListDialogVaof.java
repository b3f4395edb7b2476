/*
 * Shows a dialog listing a branch's transactions. onCreateDialog builds the list view and starts a
 * TransactionListLoader for the parent visit's branch code. When loading finishes,
 * onTransactionsLoaded installs the adapter, hides the spinner and sets the title. The parent
 * reference is set only through makeInstance, so a dialog restored from saved state closes itself
 * instead of loading.
 */
package com.renbedor.android.vaof;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

public class TransactionListDialogVaof extends DialogFragment
    implements TransactionListLoader.TransactionListLoaderListener
{
	
	private ProgressBar mTransactionListProgressBar;
	private RecyclerView mRvTransactionList;
	private TextView mTxtNoTransactionsMsg;
	private TextView mTxtTransactionListTitle;
	private VaofMenuDialog mParent;
	
	public static TransactionListDialogVaof makeInstance(VaofMenuDialog parent) {
		TransactionListDialogVaof dialog = new TransactionListDialogVaof();
		// The parent is kept in a plain field rather than in arguments, so it is lost if the
		// fragment is recreated. The restore branch in onCreateDialog handles that case.
		dialog.mParent = parent;
		return dialog;
	}
	
	@SuppressLint("InflateParams")
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Context context = getContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_vaof_transaction_list, null);
		mRvTransactionList = view.findViewById(R.id.list_transactions);
		mRvTransactionList.setLayoutManager(new LinearLayoutManager(context));
		DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
		mRvTransactionList.addItemDecoration(decoration);
		mTransactionListProgressBar = view.findViewById(R.id.progress_circle);
		mTxtTransactionListTitle = view.findViewById(R.id.txt_transaction_list_title);
		mTxtNoTransactionsMsg = view.findViewById(R.id.txt_msg_no_transaction);
		
		
		builder.setView(view);

		// Loading starts only on a fresh creation, since it needs the parent's visit.
		if(savedInstanceState == null) {
			TransactionListLoader transactionListLoader = new TransactionListLoader(context, this);
			transactionListLoader.execute(mParent.mVisit.getBranchCode());
		} else {
			// A restored instance has no parent, so it turns off dialog display and dismisses
			// itself.
			setShowsDialog(false);
			dismiss();
		}

		return builder.create();
	}
	
	@Override
	public void onTransactionsLoaded(VanAccountTransaction[] transactions) {
		// The parent is passed on so that the rows' click handling can reach the menu dialog and
		// its visit.
		TransactionListAdapter transactionListAdapter = new TransactionListAdapter(transactions, mParent);
		mRvTransactionList.setAdapter(transactionListAdapter);
		mTransactionListProgressBar.setVisibility(View.GONE);

		// An empty array keeps the empty list and shows the no-transactions message.
		if(transactions.length == 0) {
			mTxtTransactionListTitle.setText("NO TRANSACTIONS");
			mTxtNoTransactionsMsg.setVisibility(View.VISIBLE);
		} else {
			mTxtTransactionListTitle.setText("SELECT TRANSACTION");
		}
	}
}
