/*
 * Binds a list of field execution elements to a spinner-style widget, showing each element's name
 * in the closed view and its toString text in the dropdown rows. The list given to the constructor
 * goes both to ArrayAdapter and to mListModel. getItem reads from mListModel, so both views index
 * the caller's list directly.
 */
package com.renbedor.android.fieldexecutionv2.ictofieldex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renbedor.android.R;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionElementModel;

import java.util.List;

/**
 * Custom element adapter.
 */
public class ElementCustomAdapter extends ArrayAdapter<FieldExecutionElementModel> {
    // Application context
    private Context mContext;
    // List of elements
    private List<FieldExecutionElementModel> mListModel;

    /**
     * Constructor
     *
     * @param context   Context
     * @param listModel List of elements
     */
    public ElementCustomAdapter(Context context, List<FieldExecutionElementModel> listModel) {
        super(context, R.layout.list_custom_spinner_item, listModel);
        this.mContext = context;
        this.mListModel = listModel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is fetched first; a position outside the list makes List.get throw before any
        // view work.
        FieldExecutionElementModel model = getItem(position);
        if (convertView == null) {
            // A recycled row skips inflation. The null parent means layout parameters from the XML
            // root are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_custom_spinner_item, null);
        }
        TextView mName = convertView.findViewById(R.id.text1);
        // Setting empty text for a null name keeps a reused row from showing an earlier element's
        // name.
        if (model.getName() != null) {
            mName.setText(model.getName());
        } else {
            mName.setText("");
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates list_custom_spinner_item and needs its root to be a TextView,
        // so the cast holds once super returns. The default text is then replaced below.
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        FieldExecutionElementModel model = getItem(position);
        view.setText(model.toString());
        return view;
    }

    @Override
    public FieldExecutionElementModel getItem(int position) {
        // Reads straight from the list passed to the constructor, not through the base class
        // lookup.
        return mListModel.get(position);
    }
}
