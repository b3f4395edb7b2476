/*
 * Shows each van account transaction edit request as a row in a RecyclerView and sends the row's
 * buttons back to the controller. The adapter reads rows straight from the list it holds. After
 * each reload, the owning view swaps that list out and calls notifyDataSetChanged. Each view
 * holder binds labelled fields and stores the request as the tag of its three buttons. It picks
 * the icon, background and visible buttons from the request's approval state. A button tap reads
 * the tag and asks for confirmation in a dialog, and only on Yes calls approveRequest or
 * deleteRequest on the controller.
 */
package com.renbedor.android.notifications;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

import java.util.List;
import java.util.Locale;

public class VanEditNotifsAdapter extends RecyclerView.Adapter<VanEditNotifsAdapter.EditRequestNotifViewHolder> {
    /**
     * Package-visible so the owning view can replace it with the controller's newly built list.
     * getItemCount and onBindViewHolder read whatever list this field holds at the time, so it
     * must not be null once the RecyclerView asks for items.
     */
    List<VanEditRequest> mNotifications;
    private String mColorRed, mColorGreen, mColorYellow;
    /**
     * Receives the approve, disapprove and delete calls made from the confirmation dialogs of
     * every row.
     */
    private VanEditRequestsNotificationController mController;

    public VanEditNotifsAdapter(Context c, List<VanEditRequest> notifications, VanEditRequestsNotificationController controller) {
        mNotifications = notifications;
        mColorRed = Integer.toHexString(c.getResources().getColor(R.color.red) & 0x00ffffff);
        mColorGreen = Integer.toHexString(c.getResources().getColor(R.color.green) & 0x00ffffff);
        mColorYellow = Integer.toHexString(c.getResources().getColor(R.color.yellow) & 0x00ffffff);
        mController = controller;
    }

    @Override
    public EditRequestNotifViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself. The parent
        // is still passed so the layout params of the row's root come from it.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_van_edit_request, viewGroup, false);
        return new EditRequestNotifViewHolder(v);
    }

    @Override
    public void onBindViewHolder(EditRequestNotifViewHolder editRequestNotifViewHolder, int i) {
        // Position i indexes the current list directly, so the item count and the bound rows
        // always come from the same list.
        editRequestNotifViewHolder.bindView(mNotifications.get(i));
    }

    @Override
    public int getItemCount() {
        return mNotifications.size();
    }

    /**
     * One holder is reused for many positions, so everything that differs between requests,
     * including the buttons' tags and visibility, is set again on every bind.
     */
    class EditRequestNotifViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtFrom, txtPo, txtSi, txtAccount, txtBranch,
                txtTransactionDate, txtGrandTotalWithTax, txtStatus;
        AppCompatImageView imgStatusIcon;
        Button btnApprove, btnDisapprove, btnDelete;

        public EditRequestNotifViewHolder(View itemView) {
            super(itemView);
            txtFrom = itemView.findViewById(R.id.txt_request_from);
            txtPo = itemView.findViewById(R.id.txt_request_po);
            txtSi = itemView.findViewById(R.id.txt_request_si);
            txtAccount = itemView.findViewById(R.id.txt_request_account);
            txtBranch = itemView.findViewById(R.id.txt_request_branch);
            txtTransactionDate = itemView.findViewById(R.id.txt_request_transaction_date);
            txtGrandTotalWithTax = itemView.findViewById(R.id.txt_request_grand_total_w_tax);
            txtStatus = itemView.findViewById(R.id.txt_request_status);
            imgStatusIcon = itemView.findViewById(R.id.img_icon_status);
            btnApprove = itemView.findViewById(R.id.btn_approve);
            btnDisapprove = itemView.findViewById(R.id.btn_disapprove);
            btnDelete = itemView.findViewById(R.id.btn_delete);

            // The holder is the one listener for all three buttons; onClick tells them apart by
            // view id.
            btnApprove.setOnClickListener(this);
            btnDisapprove.setOnClickListener(this);
            btnDelete.setOnClickListener(this);
        }

        void bindView(VanEditRequest request) {
            // A null first or last name prints as the word null, since String.format renders a
            // null argument that way.
            String tempFrom = String.format("From: %s %s", request.requestByFirstName, request.requestByLastName);
            SpannableStringBuilder fromStringBuilder = new SpannableStringBuilder(tempFrom);
            // Each span's end offset is the length of its label without the colon: "From" is 4,
            // "P.O" and "S.I" are 3, "Account" is 7, "Branch" is 6, "Transaction Date" is 16,
            // "Grand Total w/ Tax" is 18 and "Status" is 6. Changing a label's text means changing
            // its offset too.
            fromStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtFrom.setText(fromStringBuilder);

            String tempPO = String.format("P.O: %s", request.poNumber);
            SpannableStringBuilder poStringBuilder = new SpannableStringBuilder(tempPO);
            poStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtPo.setText(poStringBuilder);

            String tempSI = String.format("S.I: %s", request.salesInvoiceNumber);
            SpannableStringBuilder siStringBuilder = new SpannableStringBuilder(tempSI);
            siStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtSi.setText(siStringBuilder);

            String tempAccount = String.format("Account: %s", request.accountName);
            SpannableStringBuilder accountStringBuilder = new SpannableStringBuilder(tempAccount);
            accountStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtAccount.setText(accountStringBuilder);

            String tempBranch = String.format("Branch: %s", request.branchName);
            SpannableStringBuilder branchStringBuilder = new SpannableStringBuilder(tempBranch);
            branchStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtBranch.setText(branchStringBuilder);

            String tempTransactionDate = String.format("Transaction Date: %s", request.transactionDate);
            SpannableStringBuilder transactionDateStringBuilder = new SpannableStringBuilder(tempTransactionDate);
            transactionDateStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtTransactionDate.setText(transactionDateStringBuilder);

            // Locale.US fixes the dot as the decimal separator whatever the device locale. For
            // example, 1234.5 shows as 1234.50, with two decimals and no grouping.
            String tempTotalWithTax = String.format(Locale.US, "Grand Total w/ Tax: %1.2f", request.grandTotalWithTax);
            SpannableStringBuilder totalWithTaxStringBuilder = new SpannableStringBuilder(tempTotalWithTax);
            totalWithTaxStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtGrandTotalWithTax.setText(totalWithTaxStringBuilder);

            String tempStatusString = String.format("Status: %s", request.getStatusString());
            SpannableStringBuilder statusStringBuilder = new SpannableStringBuilder(tempStatusString);
            statusStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtStatus.setText(statusStringBuilder);

            // The tags carry the bound request to onClick, so a recycled holder acts on the
            // request it currently shows rather than the one it showed before.
            btnApprove.setTag(request);
            btnDisapprove.setTag(request);
            btnDelete.setTag(request);

            // Approved and disapproved requests offer only delete. Any other value, including
            // pending, shows the information icon with the approve and disapprove buttons.
            if (request.approved == VanEditRequest.REQUEST_APPROVED) {
                imgStatusIcon.setImageResource(R.drawable.ic_check_circle);
                // SRC_IN tints the icon's opaque pixels with the status colour and keeps its
                // shape.
                imgStatusIcon.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.green),
                        PorterDuff.Mode.SRC_IN);
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.green_light));
                btnDelete.setVisibility(View.VISIBLE);
                btnApprove.setVisibility(View.GONE);
                btnDisapprove.setVisibility(View.GONE);
            } else if (request.approved == VanEditRequest.REQUEST_DISAPPROVED) {
                imgStatusIcon.setImageResource(R.drawable.ic_cancel);
                imgStatusIcon.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.red),
                        PorterDuff.Mode.SRC_IN);
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.red_light));
                btnDelete.setVisibility(View.VISIBLE);
                btnApprove.setVisibility(View.GONE);
                btnDisapprove.setVisibility(View.GONE);
            } else {
                imgStatusIcon.setImageResource(R.drawable.ic_information);
                imgStatusIcon.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.yellow_dark),
                        PorterDuff.Mode.SRC_IN);
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.gray_100));
                btnDelete.setVisibility(View.GONE);
                btnApprove.setVisibility(View.VISIBLE);
                btnDisapprove.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(final View v) {
            // The tag was set in bindView, so it is the request of the row this button currently
            // sits in.
            final VanEditRequest request = (VanEditRequest) v.getTag();

            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
            String message = "";
            DialogInterface.OnClickListener listener = null;
            // Each case builds a listener that closes over the request; nothing reaches the
            // controller until the user presses Yes.
            switch (v.getId()) {
                case R.id.btn_approve:
                    message = "Approve this request?";
                    listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // true means approve; the disapprove case passes false to the same
                            // method.
                            mController.approveRequest(request, true);
                        }
                    };
                    break;
                case R.id.btn_disapprove:
                    message = "Disapprove this request?";
                    listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mController.approveRequest(request, false);
                        }
                    };
                    break;
                case R.id.btn_delete:
                    message = "Delete this request?";
                    listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mController.deleteRequest(request);
                        }
                    };
            }
            // The No button has a null listener, so it only closes the dialog.
            builder.setMessage(message)
                    .setPositiveButton(R.string.dialog_yes, listener)
                    .setNegativeButton(R.string.dialog_no, null);
            builder.show();
        }
    }
}
