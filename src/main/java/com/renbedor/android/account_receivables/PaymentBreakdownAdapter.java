/*
 * Binds a list of payment breakdown entries to card rows in a RecyclerView, one entry per row. The
 * adapter keeps the list reference it is given, so the row count and contents follow that list.
 * Each holder records its card's original color and deduction label when it is built, so that
 * binding can switch a recycled row between the uploaded look and the normal look. Entries with
 * fromEms equal to 1 get a gray card with the date, checks and deduction fields hidden; all other
 * entries restore the recorded defaults.
 */
package com.renbedor.android.account_receivables;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

import java.util.List;

public class PaymentBreakdownAdapter
        extends  RecyclerView.Adapter<PaymentBreakdownAdapter.MyViewHolder> {

    private final String TAG = getClass().getSimpleName();
    private List<PaymentBreakdownObject> mListOfPayment;
    private Context mContext;


    public class MyViewHolder extends  RecyclerView.ViewHolder {
        TextView invoiceNumber, invoiceDate, cashAmount, checks, deduction, lblDate, lblCash, lblDeduction;
        CardView cardView;
        /**
         * Recorded before any binding, so a holder that showed an uploaded entry can get its
         * original card color back when it is reused.
         */
        ColorStateList defaultCardColor;
        /**
         * The layout's own deduction label, used to undo the "(UPLOADED)" text when the holder is
         * rebound.
         */
        CharSequence defaultDeductionLabel;

        public MyViewHolder(View view) {
            super(view);

            invoiceNumber = view.findViewById(R.id.text_invoice_number);
            invoiceDate = (TextView) view.findViewById(R.id.text_invoice_date);
            cashAmount = (TextView) view.findViewById(R.id.text_cash_amount);
            checks = (TextView) view.findViewById(R.id.text_checks);
            deduction = (TextView) view.findViewById(R.id.text_deduction);

            cardView = view.findViewById(R.id.card_view);
            lblDate = (TextView) view.findViewById(R.id.txt_invoice_label);
            lblCash = (TextView) view.findViewById(R.id.txt_check_label);
            lblDeduction = (TextView) view.findViewById(R.id.txt_deduction_label);
            // Must be read here, before setHolder first runs, or the gray color would be recorded
            // as the default.
            defaultCardColor = cardView.getCardBackgroundColor();
            defaultDeductionLabel = lblDeduction.getText();
        }

        void setHolder(PaymentBreakdownObject data){
            invoiceNumber.setText(data.invoiceNumber);
            invoiceDate.setText(data.invoiceDate);
            cashAmount.setText(data.cash);
            checks.setText(data.check);
            deduction.setText(data.deduction);
            // Both branches set every changed view because holders are recycled. Without the else
            // branch, a row that once showed an uploaded entry would stay gray and hidden for
            // later normal entries. The cash amount and the deduction label stay visible in both
            // cases.
            if(data.fromEms == 1){
                // The stored context is used only here, to resolve the gray color resource.
                cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.gray_400));
                invoiceDate.setVisibility(View.GONE);
                checks.setVisibility(View.GONE);
                deduction.setVisibility(View.GONE);
                lblDate.setVisibility(View.GONE);
                lblCash.setVisibility(View.GONE);
                lblDeduction.setText("(UPLOADED)");
            } else {
                cardView.setCardBackgroundColor(defaultCardColor);
                invoiceDate.setVisibility(View.VISIBLE);
                checks.setVisibility(View.VISIBLE);
                deduction.setVisibility(View.VISIBLE);
                lblDate.setVisibility(View.VISIBLE);
                lblCash.setVisibility(View.VISIBLE);
                lblDeduction.setText(defaultDeductionLabel);
            }
        }
    }

    protected PaymentBreakdownAdapter(Context context, List<PaymentBreakdownObject> listOfData){
        this.mListOfPayment = listOfData;
        mContext = context;
    }

    @Override
    public PaymentBreakdownAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_payment_breakdown, parent, false);

        return new PaymentBreakdownAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PaymentBreakdownAdapter.MyViewHolder holder, int position) {
        // The position indexes the shared list directly, so the list must not shrink without the
        // adapter being notified.
        PaymentBreakdownObject data = mListOfPayment.get(position);
        holder.setHolder(data);
    }

    @Override
    public int getItemCount() {
        return mListOfPayment.size();
    }
}
