/*
 * Offers the return reasons that fit one product in the StockReturnMain screen. A reason fits when
 * its condition matches the product's brand or principal, or when it has no condition. The dialog
 * is created through instance(), which sets the screen and product fields that onCreateDialog
 * reads. A caller may then register a callback with setupListener. Tapping a row passes the
 * reason's id and display text to that callback, if one is set, and then closes the dialog. If the
 * account and branch have no reasons at all, a message with an Ok button replaces the list.
 */
package com.renbedor.android.stock_return_from_trade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import java.util.List;

public class StockReturnReasonGeneralDialog extends DialogFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener{

    private final String TAG = getClass().getSimpleName();
    private StockReturnMain mStockReturnFinalize;
    private ArrayAdapter<ObjectReturnReason> mAdapter;
    private ObjectProduct mProduct;
    /**
     * Optional; when it is null, a row tap only dismisses the dialog.
     */
    private OnItemSelected mListener;
    private Context mContext;

    protected static StockReturnReasonGeneralDialog instance(StockReturnMain f, ObjectProduct objectProduct) {
        StockReturnReasonGeneralDialog dialog = new StockReturnReasonGeneralDialog();
        dialog.mStockReturnFinalize = f;
        dialog.mProduct = objectProduct;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Taken from the attached activity each time the dialog is built, and used for the builder
        // and the model.
        mContext = getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        ModelReturnReason model = new ModelReturnReason(mContext);
        List<ObjectReturnReason> list = model.getAllReturnReason(mStockReturnFinalize.mVisitObject.getAccountCode()
                ,mStockReturnFinalize.mVisitObject.getBranchCode());

        // This size check is made on the unfiltered list. If reasons exist but none matches the
        // product, an empty list dialog is shown rather than the message.
        if(list.size() > 0) {
            mAdapter = new ArrayAdapter<ObjectReturnReason>(mContext, android.R.layout.simple_expandable_list_item_1);
            // Only reasons matching the product's brand or principal, or with no condition, apply
            for (ObjectReturnReason object : list)
                if (object.conditionCondition.equals(mProduct.brand) ||
                        object.conditionCondition.equals(mProduct.principal) ||
                        object.conditionCondition.isEmpty()) {
                    mAdapter.add(object);
            }

            builder.setTitle("Select Return Reason");
            builder.setAdapter(mAdapter, null);

            final AlertDialog d = builder.create();
            // Showing before getListView() ensures that the AlertDialog has built its list, so the
            // listeners below attach to a real view.
            d.show();

            ListView listView = d.getListView();
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);

            setRetainInstance(true);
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
        if (mListener != null){
            // position maps to the filtered adapter, not to the model's full list, so the id sent
            // is the one for the row the user saw.
            mListener.onItemSelected(mAdapter.getItem(position).reasonId, mAdapter.getItem(position).toString());
            dismiss();
        } else {
            dismiss();
        }
    }

    /**
     * Read only when a row is tapped, so the callback can be registered at any time before the
     * user picks a reason.
     */
    protected void setupListener(OnItemSelected o) {
        mListener = o;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    /**
     * Callback that receives the chosen reason's reasonId and its display text.
     */
    interface OnItemSelected{
        void onItemSelected(String reasonID, String reasonName);
    }
}
