package com.renbedor.android.fieldexecutionv2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renbedor.android.fieldexecutionv2.model.FieldExecutionFormModel;

import java.util.List;

/**
 * Spinner adapter for the field execution forms: both the closed view and the drop-down show the
 * form's name (FieldExecutionFormModel.toString()). It reads the caller's list, so adding to that
 * list and calling notifyDataSetChanged() shows the new forms.
 */
public class FieldExecutionFormSpinnerAdapter extends ArrayAdapter<FieldExecutionFormModel> {
    private final Context mContext;
    private final List<FieldExecutionFormModel> mListModel;

    public FieldExecutionFormSpinnerAdapter(Context context, List<FieldExecutionFormModel> listModel) {
        super(context, android.R.layout.simple_spinner_item, listModel);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.mContext = context;
        this.mListModel = listModel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FieldExecutionFormModel model = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_spinner_item, parent, false);
        }
        TextView name = convertView.findViewById(android.R.id.text1);
        name.setText(model.getName());
        return convertView;
    }

    @Override
    public FieldExecutionFormModel getItem(int position) {
        return mListModel.get(position);
    }

    @Override
    public int getCount() {
        return mListModel.size();
    }
}
