package com.renbedor.android.fieldexecutionv2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renbedor.android.fieldexecutionv2.model.ProductGroupModel;

import java.util.List;

/**
 * Spinner adapter for the product groups of a field execution form; each row shows the product
 * group name.
 */
public class ProductGroupSpinnerAdapter extends ArrayAdapter<ProductGroupModel> {
    private final Context mContext;
    private final List<ProductGroupModel> mListModel;

    public ProductGroupSpinnerAdapter(Context context, List<ProductGroupModel> listModel) {
        super(context, android.R.layout.simple_spinner_item, listModel);
        this.mContext = context;
        this.mListModel = listModel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindName(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindName(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bindName(int position, View convertView, ViewGroup parent, int layout) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
        }
        TextView name = convertView.findViewById(android.R.id.text1);
        name.setText(getItem(position).getProductGroupName());
        return convertView;
    }

    @Override
    public ProductGroupModel getItem(int position) {
        return mListModel.get(position);
    }

    @Override
    public int getCount() {
        return mListModel.size();
    }
}
