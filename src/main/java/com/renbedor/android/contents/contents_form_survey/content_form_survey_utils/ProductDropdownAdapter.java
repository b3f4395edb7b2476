/*
 * Draws each product item using the item_product_dropdown row for both the closed spinner and the
 * open list, showing the item's display text. Rows are recycled: a new row is inflated only when
 * none is offered, and its text view is kept in a holder attached as the view's tag.
 */
package com.renbedor.android.contents.contents_form_survey.content_form_survey_utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renbedor.android.R;

import java.util.List;

public class ProductDropdownAdapter extends ArrayAdapter<JSONExtractor.ProductDropdownItem> {

    private final Context mContext;

    public ProductDropdownAdapter(Context context, List<JSONExtractor.ProductDropdownItem> items) {
        // The base class keeps the items and answers getItem and getCount; both view methods below
        // bypass its default text binding.
        super(context, R.layout.item_product_dropdown, items);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * A recycled convertView must carry the ViewHolder tag set when this adapter inflated it, or
     * the cast fails.
     */
    private View getCustomView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_product_dropdown, parent, false);
            holder = new ViewHolder();
            holder.productText = convertView.findViewById(R.id.text_product);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONExtractor.ProductDropdownItem item = getItem(position);
        // For a null item the row keeps whatever text it showed before being recycled.
        if (item != null) {
            holder.productText.setText(item.getDisplayText());
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView productText;
    }
}
