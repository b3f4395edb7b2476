/*
 * Shows a list of return reasons for the visit's account and branch, and writes the chosen reason
 * back into the owning StockReturnFinalize screen. The dialog must be created through instance()
 * so that the screen reference is set before onCreateDialog reads the screen's visit. Tapping a
 * row sets the screen's reason text and reason object, then dismisses the dialog. If the account
 * has no reasons, a message with an Ok button is shown instead, and no list listeners are
 * attached.
 */
package com.renbedor.android.stock_return_from_trade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import java.util.List;

public class StockReturnReasonDialog extends DialogFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    private final String TAG = getClass().getSimpleName();
    private StockReturnFinalize mStockReturnFinalize;
    private ArrayAdapter<ObjectReturnReason> mAdapter;

    /**
     * Keeps the screen reference only in a field; setRetainInstance(true) in onCreateDialog keeps
     * this same instance across configuration changes.
     */
    protected static StockReturnReasonDialog instance(StockReturnFinalize f) {
        StockReturnReasonDialog dialog = new StockReturnReasonDialog();
        dialog.mStockReturnFinalize = f;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        ModelReturnReason model = new ModelReturnReason(getContext());
        List<ObjectReturnReason> list = model.getAllReturnReason(mStockReturnFinalize.mVisit.getAccountCode()
                ,mStockReturnFinalize.mVisit.getBranchCode());

        if(list.size() > 0) {
            mAdapter = new ArrayAdapter<ObjectReturnReason>(getContext(), android.R.layout.simple_expandable_list_item_1);
            for (ObjectReturnReason object : list) mAdapter.add(object);

            setRetainInstance(true);

            builder.setTitle("Select Return Reason");
            // A null click listener is passed because row taps are handled by the listeners
            // attached to the ListView after show().
            builder.setAdapter(mAdapter, null);

            final AlertDialog d = builder.create();
            // Showing the dialog first lets the AlertDialog build its content, so that
            // getListView() below returns the list that the listeners attach to.
            d.show();

            ListView listView = d.getListView();
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);

            return d;
        } else {
            setRetainInstance(true);

            builder.setMessage("No return reason assigned to this account");
            builder.setPositiveButton("Ok", null);
            return builder.create();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter, which holds the reasons in the order the model returned
        // them.
        mStockReturnFinalize.textReason.setText(mAdapter.getItem(position).toString());
        mStockReturnFinalize.mReturnReasonObject = mAdapter.getItem(position);
        dismiss();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed, so it triggers no action of its own.
        return false;
    }
}
