/*
 * Shows a single-choice list of third-level filter values in an alert dialog. Picking one stores
 * it on the shared TopUpMain, closes this dialog and the two filter dialogs opened before it,
 * reloads TopUpMain and toasts the chosen filter path. The list and title come from newInstance
 * through static fields, while TopUpMain is held on the instance. An instance re-created by the
 * system therefore finds no TopUpMain and closes itself in onCreate.
 */
package com.renbedor.android.top_up;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;

import java.util.List;

public class TopUpSelectedProductFilterDialog extends DialogFragment {

    public static final String TAG = "TopUpSelectedProductFilterDialog";

    private ListView lvTernaryFilter;
    TopUpMain mTopUpMain;

    /**
     * Static, so every instance shares them and the latest newInstance call sets them for all.
     */
    private static String mTitle;
    private static String[] mTernaryFilter;

    /**
     * The values are copied into a new array, so later changes to ternaryBrand don't reach the
     * dialog.
     */
    public static TopUpSelectedProductFilterDialog newInstance(TopUpMain topUpMain, List<String> ternaryBrand, String filterBy) {
        TopUpSelectedProductFilterDialog f = new TopUpSelectedProductFilterDialog();
        f.setTopUpMain(topUpMain);
        mTernaryFilter = ternaryBrand.toArray(new String[0]);
        mTitle = filterBy;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system (rotation, a restored process), the dialog has no TopUpMain: it
        // closes, and the user opens the filter again.
        if (mTopUpMain == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mTopUpMain.getActivity());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mTernaryFilter);

        lvTernaryFilter = new ListView(mTopUpMain.getActivity());
        lvTernaryFilter.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvTernaryFilter.setAdapter(adapter);
        lvTernaryFilter.setDividerHeight(0);
        lvTernaryFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stored before reload is called so that the reload applies the new third-level
                // filter.
                mTopUpMain.selectedTernaryFilter = mTernaryFilter[i];
            dismiss();
            dismissParents();
            mTopUpMain.reload();
            // The toast joins the column name taken from TopUpConstants.FILTER_LIST at
            // filterColumnIndex with the secondary and ternary selections.
            Toast.makeText(
                    getActivity(),
                    TopUpConstants.FILTER_LIST[mTopUpMain.filterColumnIndex] + " " + mTopUpMain.selectedSecondaryFilter + " " + mTopUpMain.selectedTernaryFilter,
                    Toast.LENGTH_SHORT)
                    .show();
            }
        });


        builder.setTitle("Select " + mTitle);
        builder.setView(lvTernaryFilter);
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Expects both earlier filter dialogs to be attached under their tags; findFragmentByTag
     * returns null otherwise and the dismiss call throws NullPointerException.
     */
    private void dismissParents() {
        ((DialogFragment) getFragmentManager().findFragmentByTag(TopUpProductFilterDialog.TAG)).dismiss();
        ((DialogFragment) getFragmentManager().findFragmentByTag(TopUpFilterDialog.TAG)).dismiss();
    }

    public void setTopUpMain(TopUpMain topUpMain) {
        this.mTopUpMain = topUpMain;
    }
}
