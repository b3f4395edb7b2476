package com.renbedor.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Search field with a suggestion dropdown. The suggestions are not held here: while the user
 * types, the {@link AutoCompleteUpdateListener} is asked for the rows matching the typed text, and
 * a picked row is reported back to it.
 */
public class RenbedorDropdownEditText extends AppCompatAutoCompleteTextView {

    private AutoCompleteUpdateListener mListener;

    public RenbedorDropdownEditText(Context context) {
        super(context);
        init();
    }

    public RenbedorDropdownEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RenbedorDropdownEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setAdapter(new SuggestionAdapter(getContext()));
        // The picked row is already in the field when the listener hears of it, so callers may
        // read either the given item or the field's text.
        setOnItemClickListener((parent, view, position, id) -> {
            if (mListener != null) {
                mListener.onItemClicked((String) parent.getItemAtPosition(position));
            }
        });
    }

    public AutoCompleteUpdateListener getAutoCompleteUpdateListener() {
        return mListener;
    }

    public void setAutoCompleteUpdateListener(AutoCompleteUpdateListener listener) {
        mListener = listener;
    }

    /**
     * The source of the suggestions and the receiver of the picked one.
     */
    public interface AutoCompleteUpdateListener {
        /**
         * Runs on the filter's background thread, so it may query the database.
         */
        List<String> onRequestAutoCompleteData(String queryParam);

        void onItemClicked(String data);
    }

    /**
     * Rows come from the listener on every filter pass; nothing is filtered here.
     */
    private class SuggestionAdapter extends ArrayAdapter<String> {

        private final Filter mFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<String> rows = new ArrayList<>();
                AutoCompleteUpdateListener listener = mListener;
                if (listener != null) {
                    List<String> data = listener.onRequestAutoCompleteData(constraint == null ? "" : constraint.toString());
                    if (data != null) {
                        rows.addAll(data);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = rows;
                results.count = rows.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                setNotifyOnChange(false);
                clear();
                if (results != null && results.values != null) {
                    addAll((List<String>) results.values);
                }
                if (getCount() > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return resultValue == null ? "" : resultValue.toString();
            }
        };

        SuggestionAdapter(Context context) {
            super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>());
        }

        @NonNull
        @Override
        public Filter getFilter() {
            return mFilter;
        }
    }
}
