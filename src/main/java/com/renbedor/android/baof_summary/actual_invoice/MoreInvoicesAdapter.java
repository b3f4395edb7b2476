/*
 * Supplies an adapter-backed list with one row per ObjectActualInvoice from the list passed to the
 * constructor, showing each invoice's number and date. The list is held by reference and indexed
 * by position in both getCount and getView.
 */
package com.renbedor.android.baof_summary.actual_invoice;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbedor.android.R;

import java.util.List;

public class MoreInvoicesAdapter extends BaseAdapter {

    Context ctx;

    private LayoutInflater inflater = null;

    private List<ObjectActualInvoice> data;

    private Activity activity;

    public MoreInvoicesAdapter(Activity a, List<ObjectActualInvoice> list) {
        ctx = a.getBaseContext();
        activity = a;
        data = list;
        inflater = (LayoutInflater) a
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return  data.size();
    }

    /**
     * Returns the position itself, not the invoice, so callers take the invoice from the list.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        // A recycled view is reused and only its texts are reset. A new row is inflated only when
        // none is passed in.
        if (convertView == null)
            vi = inflater.inflate(R.layout.list_item_baof_more_invoices, null);

        TextView txtIN = vi.findViewById(R.id.txtIN);
        TextView txtID = vi.findViewById(R.id.txtID);
        TextView txtII = vi.findViewById(R.id.txtII);

        ObjectActualInvoice invoice = data.get(position);

        txtIN.setText(invoice.getInvoiceNumber());
        txtID.setText(invoice.getInvoiceDate());
        // The third field always shows the fixed text "item".
        txtII.setText("item");
        return vi;
    }


}
