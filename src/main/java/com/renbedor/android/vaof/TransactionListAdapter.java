/*
 * Binds a fixed array of van account transactions to a RecyclerView, one row per transaction. A
 * single click listener, built from the menu dialog and its visit, is shared by every row.
 * onBindViewHolder stores each row's transaction in its view tag so that the listener can tell
 * rows apart. The view holder fills seven labelled text fields, each built from a string resource
 * with a bold span over the label part.
 */
package com.renbedor.android.vaof;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.util.DateTimeUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class TransactionListAdapter extends RecyclerView.Adapter<TransactionListAdapter.TransactionViewHolder> {
	
	private VanAccountTransaction[] mTransactions;
	private TransactionListOnClickListener2 mClickListener;
	
	TransactionListAdapter(VanAccountTransaction[] transactions, VaofMenuDialog vaofMenuDialog) {
		mTransactions = transactions;
		// One listener instance serves all rows; it reads the tapped transaction from the view's
		// tag rather than from a position.
		mClickListener = new TransactionListOnClickListener2(vaofMenuDialog, vaofMenuDialog.mVisit);
	}
	
	@NonNull
	@Override
	public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		View view = layoutInflater.inflate(R.layout.list_item_vaof_transaction_list, parent, false);
		// The listener is attached once when the view is created, so recycled views keep it.
		view.setOnClickListener(mClickListener);
		return new TransactionViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(@NonNull TransactionViewHolder holder, int position) {
		VanAccountTransaction transaction = mTransactions[position];
		// The tag is reset on every bind because views are reused for different positions. Without
		// this, a click could act on a transaction from an earlier binding.
		holder.itemView.setTag(transaction);
		holder.bindView(transaction);
	}
	
	@Override
	public int getItemCount() {
		// The row count is the array length, so the array passed in must not be null.
		return mTransactions.length;
	}
	
	static class TransactionViewHolder extends RecyclerView.ViewHolder {
		
		private Context context;
		private TextView textAccountName;
		private TextView textBranchName;
		private TextView textCode;
		private TextView textPoNumber;
		private TextView textSiNumber;
		private TextView textTransactionDate;
		private TextView textGrandTotal;
		
		TransactionViewHolder(View view) {
			super(view);
			// The context is cached here so that bindView can format string resources.
			context = view.getContext();
			textAccountName = view.findViewById(R.id.text_account_name);
			textBranchName = view.findViewById(R.id.text_branch_name);
			textCode = view.findViewById(R.id.text_branch_code);
			textPoNumber = view.findViewById(R.id.text_po_number);
			textSiNumber = view.findViewById(R.id.text_si_number);
			textTransactionDate = view.findViewById(R.id.text_transaction_date);
			textGrandTotal = view.findViewById(R.id.text_grand_total);
		}
		
		void bindView(VanAccountTransaction vanAccountTransaction) {

			String strAccount = context.getString(
					R.string.vaof_title_account_name,
					vanAccountTransaction.accountName);
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(strAccount);
			// The bold span covers a fixed count of leading characters (13 here, 12 or 17 below).
			// If the label text in a string resource changes length, the bolded part no longer
			// matches it.
			spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textAccountName.setText(spannableStringBuilder);

			String strBranch = context.getString(R.string.vaof_title_branch_name, vanAccountTransaction.branchName);
			spannableStringBuilder = new SpannableStringBuilder(strBranch);
			spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textBranchName.setText(spannableStringBuilder);

			String strBranchCode = context.getString(R.string.vaof_title_branch_code, vanAccountTransaction.branchCode);
			spannableStringBuilder = new SpannableStringBuilder(strBranchCode);
			spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textCode.setText(spannableStringBuilder);

			
			String strPoNumber = context.getString(R.string.vaof_title_po_number, vanAccountTransaction.poNumber);
			spannableStringBuilder = new SpannableStringBuilder(strPoNumber);
			spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textPoNumber.setText(spannableStringBuilder);

			
			String strSiNumber = context.getString(R.string.vaof_title_si_number, vanAccountTransaction.siNumber);
			spannableStringBuilder = new SpannableStringBuilder(strSiNumber);
			spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textSiNumber.setText(spannableStringBuilder);

			
			// The stored date string is converted to readable form before it is placed into the
			// label resource.
			String transactionDate = DateTimeUtils.dateStringToReadableForm(vanAccountTransaction.transactionDate);
			String strTransactionDate = context.getString(R.string.vaof_title_transaction_date, transactionDate);
			spannableStringBuilder = new SpannableStringBuilder(strTransactionDate);
			spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textTransactionDate.setText(spannableStringBuilder);

			BigDecimal grandTotal = vanAccountTransaction.grandTotal;
			// This pattern always prints two decimals and a leading zero: 1234.5 becomes
			// "1,234.50" and 0.5 becomes "0.50".
			NumberFormat numberFormat = new DecimalFormat("#,##0.00");
			String formattedValue = numberFormat.format(grandTotal);
			String strGrandTotal = context.getString(R.string.vaof_title_grand_total, formattedValue);
			spannableStringBuilder = new SpannableStringBuilder(strGrandTotal);
			spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textGrandTotal.setText(spannableStringBuilder);
		}
	}
}
