/*
 * Binds a list of field execution forms to a spinner-style widget. It shows each form's name in
 * the closed view and its toString text in the dropdown rows. The constructor hands the same list
 * to ArrayAdapter and keeps it in mListModel. getItem reads from that kept list, so the closed
 * view and the dropdown both index the caller's list.
 */
package com.renbedor.android.fieldexecutionv2.ictofieldex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renbedor.android.R;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionFormModel;

import java.util.List;

/**
 * Custom form adapter.
 */
public class FormCustomAdapter extends ArrayAdapter<FieldExecutionFormModel> {
    // Application context
    private Context mContext;
    // List of forms
    private List<FieldExecutionFormModel> mListModel;

    /**
     * Constructor
     * @param context   Context
     * @param listModel List of forms
     */
    public FormCustomAdapter(Context context, List<FieldExecutionFormModel> listModel) {
        super(context, R.layout.list_custom_spinner_item, listModel);
        this.mContext = context;
        this.mListModel = listModel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is fetched first; a position outside the list makes List.get throw.
        FieldExecutionFormModel model = getItem(position);
        if (convertView == null) {
            // Inflation runs only when no recycled view is given. The null parent drops the layout
            // parameters of the XML root.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_custom_spinner_item, null);
        }
        TextView mName = convertView.findViewById(R.id.text1);
        // A null name clears the text, so a reused row does not keep an earlier form's name.
        if (model.getName() != null) {
            mName.setText(model.getName());
        } else {
            mName.setText("");
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates list_custom_spinner_item and requires its root to be a
        // TextView, so this cast holds. Its default text is replaced with the form's toString.
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        FieldExecutionFormModel model = getItem(position);
        view.setText(model.toString());
        return view;
    }

    @Override
    public FieldExecutionFormModel getItem(int position) {
        // Reads directly from the list given to the constructor.
        return mListModel.get(position);
    }
}
