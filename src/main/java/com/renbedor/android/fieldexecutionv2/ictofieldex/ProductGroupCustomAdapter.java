/*
 * Binds product groups to a spinner-style widget by reading each group's public mName field for
 * the closed view. The dropdown rows show toString, which returns the same mName. The constructor
 * keeps the caller's list for getItem and also passes it to ArrayAdapter.
 */
package com.renbedor.android.fieldexecutionv2.ictofieldex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renbedor.android.R;

import java.util.List;

public class ProductGroupCustomAdapter extends ArrayAdapter<FieldExProductGroupModel> {
    // Application context
    private Context mContext;
    // List of product groups
    private List<FieldExProductGroupModel> mListModel;

    /**
     * Constructor
     * @param context   Context
     * @param listModel List of product groups
     */
    public ProductGroupCustomAdapter(Context context, List<FieldExProductGroupModel> listModel) {
        super(context, R.layout.list_custom_spinner_item, listModel);
        this.mContext = context;
        this.mListModel = listModel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position outside the list makes List.get throw here.
        FieldExProductGroupModel model = getItem(position);
        if (convertView == null) {
            // Inflation runs only when no recycled view is given. The null parent drops the layout
            // parameters of the XML root.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_custom_spinner_item, null);
        }
        TextView mName = convertView.findViewById(R.id.text1);
        // Clearing the text for a null name keeps a reused row from showing a previous group's
        // name.
        if (model.mName != null) {
            mName.setText(model.mName);
        } else {
            mName.setText("");
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The cast holds because the base adapter requires the layout root to be a TextView.
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        FieldExProductGroupModel model = getItem(position);
        view.setText(model.toString());
        return view;
    }

    @Override
    public FieldExProductGroupModel getItem(int position) {
        return mListModel.get(position);
    }
}
