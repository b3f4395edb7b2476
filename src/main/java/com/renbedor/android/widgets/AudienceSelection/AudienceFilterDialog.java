/*
 * Shows a cancelable dialog that lists the columns the audience list can be searched by, which are
 * name and branch name. Tapping a row writes straight into fields of the owning
 * AudienceSelectionActivity. It sets the hint of the search box, empties the box and searchDetail,
 * and stores the tapped position as searchColumnIndex. Then the dialog closes. The dialog keeps no
 * result of its own; the activity's fields are the shared state.
 */
package com.renbedor.android.widgets.AudienceSelection;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;

public class AudienceFilterDialog extends DialogFragment {

    public final static String TAG = "AudienceFilterDialog";
    private static final String FILTER_NAME = "Name";
    private static final String FILTER_PRODUCT_CODE = "Branch Name";
    private ListView lvSearchBy;
    static int searchIndex;
    /**
     * The order of this array fixes the index kept in searchColumnIndex: 0 means name, 1 means
     * branch name.
     */
    private String[] SEARCH_LIST = {FILTER_NAME, FILTER_PRODUCT_CODE};
    AudienceSelectionActivity mAudienceActivity;

    public static AudienceFilterDialog newInstance(AudienceSelectionActivity inventoryActivity) {
        AudienceFilterDialog audienceFilterDialog = new AudienceFilterDialog();
        audienceFilterDialog.mAudienceActivity = inventoryActivity;
        return audienceFilterDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // When the framework recreates the fragment, the field set by newInstance is not carried
        // over, so the hosting activity is used instead. The cast requires that the host is an
        // AudienceSelectionActivity.
        if (mAudienceActivity == null) {
            mAudienceActivity = (AudienceSelectionActivity) getActivity();
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_filter_menu_v2,null);
        final ArrayAdapter<String> searchByListAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, SEARCH_LIST);

        lvSearchBy = dialogView.findViewById(R.id.search_by_listview);
        lvSearchBy.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvSearchBy.setAdapter(searchByListAdapter);
        lvSearchBy.setDividerHeight(0);
        // The row of the column the activity searches by now is checked.
        lvSearchBy.setItemChecked(mAudienceActivity.searchColumnIndex, true);
        lvSearchBy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int searchColumnIndex, long id) {
                // The clicked position indexes SEARCH_LIST, so position 1 gives the hint "Search
                // by Branch Name".
                mAudienceActivity.mSearchTextView.setHint("Search by " + SEARCH_LIST[searchColumnIndex]);
                mAudienceActivity.mSearchTextView.setText("");
                // The old query is dropped along with the text, so no search text is left over
                // when the column changes.
                mAudienceActivity.searchDetail="";
                mAudienceActivity.searchColumnIndex = searchColumnIndex;
                dismiss();
            }
        });

        // The shared layout also holds a filter section, which this dialog hides so that only the
        // search-by list shows.
        dialogView.findViewById(R.id.filter_by_label).setVisibility(View.GONE);
        dialogView.findViewById(R.id.filter_by_listview).setVisibility(View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(dialogView);
        builder.setCancelable(true);
        return builder.create();
    }



}
