package com.renbedor.android.contents.contents_form_survey.content_form_survey_utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down answer of a form survey question whose list can be long (the portal users): a field
 * showing the choice; a tap opens a dialog with a search box that narrows the list as it is typed
 * (case-insensitive "contains"). getSelectedItem() is null until something is picked.
 */
public class CustomSearchableSpinner extends LinearLayout {

    private final List<String> mItems;
    private final TextView mSelectedText;
    private String mSelectedItem;

    public CustomSearchableSpinner(Context context, List<String> items) {
        super(context);
        mItems = items == null ? new ArrayList<>() : items;
        setOrientation(VERTICAL);

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mSelectedText = new TextView(context);
        mSelectedText.setPadding(padding, padding, padding, padding);
        mSelectedText.setGravity(Gravity.CENTER_VERTICAL);
        mSelectedText.setHint("Select");
        mSelectedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
        mSelectedText.setOnClickListener(v -> showSearchDialog());
        addView(mSelectedText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getSelectedItem() {
        return mSelectedItem;
    }

    private void showSearchDialog() {
        Context context = getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);

        EditText search = new EditText(context);
        search.setHint("Search");
        search.setSingleLine(true);
        content.addView(search, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        final List<String> shown = new ArrayList<>(mItems);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, shown);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        content.addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton("CANCEL", null)
                .create();

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString().toLowerCase();
                shown.clear();
                for (String item : mItems) {
                    if (item != null && item.toLowerCase().contains(query)) {
                        shown.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        listView.setOnItemClickListener((parent, view, position, id) -> {
            mSelectedItem = shown.get(position);
            mSelectedText.setText(mSelectedItem);
            dialog.dismiss();
        });
        dialog.show();
    }
}
