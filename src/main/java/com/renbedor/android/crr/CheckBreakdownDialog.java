/*
 * Lets the user choose which collected checks go into the remittance. Every collected check
 * becomes a table row with a checkbox, and the checked ones form the remitted list. Row checkboxes
 * and the header checkbox both go through onCheckedChanged, which keeps one entry per check and
 * refreshes the currency total. Pressing OK hands the remitted list to the listener; the close
 * button discards the changes. Callers set the listener before the user presses OK, since it is
 * read only at that moment.
 */
package com.renbedor.android.crr;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.activities.RemitActivity;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.CustomTableRow;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;
import com.renbedor.android.var.Check;
import com.renbedor.android.var.CheckBoxDataCell;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CheckBreakdownDialog extends DialogFragment implements
        CompoundButton.OnCheckedChangeListener, CustomTable.CustomTableGeneralCheckboxListener {

    private TextView mTotalTextView;

    private CustomTable mTable;

    /**
     * Source of the table rows; held by reference and only read here.
     */
    private List<Check> mChecksCollected;
    private List<Check> mChecksRemitted;

    /**
     * Optional; when none is set, OK simply closes the dialog.
     */
    private DialogResultListener mListener;

    public interface DialogResultListener{
        void onPositiveClick(List<Check> remittedChecks);
    }

    public static CheckBreakdownDialog makeInstance(List<Check> checksCollected, List<Check> checksRemitted){
        CheckBreakdownDialog dialog = new CheckBreakdownDialog();
        dialog.mChecksCollected = checksCollected;
        // Copied, so toggling checkboxes never changes the caller's list; the caller sees the
        // selection only through onPositiveClick.
        dialog.mChecksRemitted = new ArrayList<>(checksRemitted);
        return dialog;
    }

    public void setDialogResultListener( DialogResultListener listener){
        this.mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View layout = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_crr_check_remittance, null);

        mTotalTextView = layout.findViewById(R.id.text_total_value);

        FrameLayout tableContainer = layout.findViewById(R.id.table_container);
        mTable = new CustomTable( getContext());
        tableContainer.addView(mTable);

        builder.setView(layout)
                .setTitle(R.string.crr_title_checks_collected)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which) {
                        if (mListener != null) {
                            // Hands over the working list itself, not a further copy.
                            mListener.onPositiveClick(mChecksRemitted);
                        }
                    }
                })
                .setNegativeButton(R.string.sync_btn_close, null);

        init(mTable);
        // The total is computed here from the pre-selected checks; after that, onCheckedChanged
        // keeps it current.
        updateTotal();

        return builder.create();
    }

    private void init(CustomTable table){
        Context context = getContext();
        // A recreated fragment has no lists, so it shows only the headers.
        if (mChecksCollected == null)
            mChecksCollected = new ArrayList<>();
        if (mChecksRemitted == null)
            mChecksRemitted = new ArrayList<>();

        // The spaces pad the header text, which widens each column.
        String[] headers = new String[]{"   Check Amount   ", "   Check Date   ",
                "   Check Number   ", "   Issuing Bank   "};
        table.setupHeadersWithCheckbox( headers);
        table.setCheckBoxListener( this);

        for (Check check:mChecksCollected){
            ArrayList<TableCell> list = new ArrayList<>();

            CheckBoxDataCell cbAmount = new CheckBoxDataCell(context);
            // The check is stored as the tag so onCheckedChanged can map the checkbox back to its
            // Check.
            cbAmount.setTag(check);
            // contains relies on Check's equals. setChecked runs before the listener is attached,
            // so pre-selection does not call back into onCheckedChanged.
            if (mChecksRemitted.contains(check)){
                cbAmount.setChecked(true);
            }
            cbAmount.setOnCheckedChangeListener(this);

            DataCell amount = new DataCell(context, 0);
            amount.setText(RemitActivity.sCurrencyFormat.format(check.amount));
            DataCell checkDate = new DataCell(context, 0);
            checkDate.setText(check.checkDate);
            DataCell checkNumber = new DataCell(context, 0);
            checkNumber.setText(check.checkNumber);
            DataCell issuingBank = new DataCell(context, 0);
            issuingBank.setText(check.bankOfCheck);

            list.add( cbAmount);
            list.add(amount);
            list.add(checkDate);
            list.add(checkNumber);
            list.add(issuingBank);

            // The checkbox cell comes first, matching the header row built by
            // setupHeadersWithCheckbox, and the row is registered with its check.
            table.addRow(list, check);
        }
    }

    /**
     * Sums the amounts of every remitted check: checks of 1000.00 and 250.50 give 1250.50, and
     * unchecking the second brings it down to 1000.00. An empty selection shows zero.
     */
    private void updateTotal(){
        BigDecimal totalCheckAmount = BigDecimal.ZERO;
        for (Check check:mChecksRemitted){
            totalCheckAmount = totalCheckAmount.add(check.amount);
        }

        mTotalTextView.setText(RemitActivity.sCurrencyFormat.format(totalCheckAmount));
    }

    @Override
    public void onCheckedChanged( CompoundButton checkBox, boolean isChecked) {
        Check check = (Check) checkBox.getTag();

        if (isChecked){
            // The guard keeps at most one entry per check even if the same check is reported as
            // checked more than once.
            if (!mChecksRemitted.contains(check)) {
                mChecksRemitted.add(check);
            }
        }else{
            // remove drops the first equal entry; with the guard above there is never more than
            // one.
            mChecksRemitted.remove(check);
        }

        updateTotal();
    }

    /**
     * Handles the header checkbox by setting every row's checkbox. Each real state change fires
     * onCheckedChanged, which updates the list and the total row by row, and the final updateTotal
     * also covers the case where no row changed.
     */
    @Override
    public void onCheckChanged(boolean isChecked) {
        for (CustomTableRow row:mTable.getAllRows().values()){
            // The row's checkbox cell is fetched and cast; any other cell type in that slot would
            // throw ClassCastException.
            CheckBoxDataCell cbAmount = (CheckBoxDataCell) row.get( "");

            cbAmount.setChecked(isChecked);
        }

        updateTotal();
    }
}
