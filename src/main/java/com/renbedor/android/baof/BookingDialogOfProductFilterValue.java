/*
 * Shows a list of values for one product filter type and reports the chosen value back through a
 * Callback. A tap reports the value right away. A long press asks for confirmation, stores the
 * value as a default in shared preferences, then reports it. The shared-preference keys depend on
 * which screen opened the dialog. The filter list and type are saved across re-creation, but the
 * callback is not, so a re-created dialog closes itself in onCreate.
 */
package com.renbedor.android.baof;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;

import java.util.ArrayList;
import java.util.List;

public class BookingDialogOfProductFilterValue extends DialogFragment {

    public static final String TAG = BookingDialogOfProductFilterValue.class.getSimpleName();
    private List<BookingObjectOfFilter> mFilterObjectList;
    private BookingDialogOfProductFilterValue.Callback mCallback;
    private String mSecondaryFilterType;
    /**
     * Preference key names, chosen in onCreateDialog from selectedMain.
     */
    private String selectedDefaultFilter, selectedDefaultFilterParam, selectedDefaultFilterText, selectedMain;

    public static BookingDialogOfProductFilterValue newInstance(String secondaryFilterType,
                                                                List<BookingObjectOfFilter> filterObjectList,
                                                                Callback callback, String selectedMain) {
        BookingDialogOfProductFilterValue nad = new BookingDialogOfProductFilterValue();
        nad.mSecondaryFilterType = secondaryFilterType;
        nad.mFilterObjectList = filterObjectList;
        nad.mCallback = callback;
        // An empty selectedMain is treated as "bookingMain"; a null one would throw here.
        nad.selectedMain = selectedMain.isEmpty() ? "bookingMain" : selectedMain;

        return nad;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system, the dialog has lost the filter dialog it reports to, so it
        // closes itself and the user opens the filter again.
        if (mCallback == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        if (savedInstanceState != null) {
            putValuesFromSaveInstanceState(savedInstanceState);
        }

        // "bookingMain" writes defaults under the baof_ keys, and any other value uses the bso_
        // keys.
        if(selectedMain.equals("bookingMain")){
            selectedDefaultFilter = "baof_default_filter";
            selectedDefaultFilterParam = "baof_default_filter_param";
            selectedDefaultFilterText = "baof_default_filter_text";
        }else {
            selectedDefaultFilter = "bso_default_filter";
            selectedDefaultFilterParam = "bso_default_filter_param";
            selectedDefaultFilterText = "bso_default_filter_text";
        }

        // The list itself is built in code, so no layout file is needed.
        BookingDialogOfProductFilterValue.FilterAdapter adapter = new BookingDialogOfProductFilterValue.FilterAdapter(getContext(), android.R.layout.simple_list_item_1, mFilterObjectList);
        ListView listView = new ListView(getContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap reports the filter's online ID and name together with the dialog itself;
                // the dialog does not dismiss itself here.
                BookingObjectOfFilter fo = (BookingObjectOfFilter) parent.getItemAtPosition(position);
                String value = fo.getName();
                int indexValue = fo.getOnlineId();
                mCallback.onProductFilterValueSelected(BookingDialogOfProductFilterValue.this, mSecondaryFilterType, indexValue, value);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true below consumes the long press, so the normal item click does not
                // also fire.
                new AlertDialog.Builder(getContext())
                        .setMessage("Set as default filter?")
                        .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BookingObjectOfFilter fo = (BookingObjectOfFilter) parent.getItemAtPosition(position);
                                String value = fo.getName();
                                int indexValue = fo.getOnlineId();

                                SharedPreferences prefs = getContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();
                                // All three keys are written in one editor; apply() stores them
                                // without blocking the UI thread.
                                editor.putString(selectedDefaultFilter, mSecondaryFilterType).
                                        putInt(selectedDefaultFilterParam, indexValue).
                                        putString(selectedDefaultFilterText, value)
                                        .apply();

                                // After saving the default, the value is reported the same way as
                                // a plain tap.
                                mCallback.onProductFilterValueSelected(BookingDialogOfProductFilterValue.this,
                                        mSecondaryFilterType, indexValue, value);
                            }
                        })
                        .setNegativeButton(R.string.dialog_no, null)
                        .create()
                        .show();
                return true;
            }
        });

        builder.setTitle("Select " + mSecondaryFilterType);
        builder.setView(listView);
        builder.setCancelable(true)
                .setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                });

        return builder.create();
    }

    private void putValuesFromSaveInstanceState(@NonNull Bundle savedInstanceState) {
        // selectedMain and the callback are not part of the saved state.
        mFilterObjectList = savedInstanceState.getParcelableArrayList("filter_objects_list");
        mSecondaryFilterType = savedInstanceState.getString("secondary_filter");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        // The cast requires the list passed to newInstance to be an ArrayList, otherwise it
        // throws.
        outState.putParcelableArrayList("filter_objects_list", (ArrayList<? extends Parcelable>) mFilterObjectList);
        outState.putString("secondary_filter", mSecondaryFilterType);

        super.onSaveInstanceState(outState);
    }


    /**
     * Shows each filter's name in a simple list row, reusing recycled views
     */
    class FilterAdapter extends ArrayAdapter<BookingObjectOfFilter> {

        public FilterAdapter(Context context, int resource, List<BookingObjectOfFilter> list) {
            super(context, resource, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row shows only the filter's name; the online ID is read when an item is
            // clicked.
            BookingObjectOfFilter fo = getItem(position);

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
            }

            TextView textView = convertView.findViewById(android.R.id.text1);
            textView.setText(fo.getName());
            return convertView;
        }
    }

    /**
     * Passes the selected filter value back to the caller
     */
    interface Callback {
        /**
         * type is the secondary filter type, id is the chosen filter's online ID and value is its
         * name.
         */
        void onProductFilterValueSelected(DialogFragment dialog, String type, int id, String value);
    }


}
