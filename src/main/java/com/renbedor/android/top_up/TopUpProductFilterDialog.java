/*
 * Shows a single-choice list of secondary filter options for a TopUpMain screen and acts on the
 * option tapped. Each tap records the option in TopUpMain's selectedSecondaryFilter. For the
 * must-carry, document sequence, brand and product group options, it queries TopUpMain's database
 * helper and opens TopUpSelectedProductFilterDialog with the results, or a notice when the results
 * are empty. Two historical-sales options only show a not-available toast. Any other option, when
 * TopUpMain's primary filter column is "Information", closes this dialog and the TopUpFilterDialog
 * and reloads TopUpMain. Options that depend on a visit call alertLogin while TopUpMain's
 * ifVisited is false.
 */
package com.renbedor.android.top_up;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;
import com.renbedor.android.util.DialogOfNotification;

import java.util.List;

/**
 * Extends the framework DialogFragment, so the follow-up filter dialogs open through
 * getFragmentManager, while notices go through the activity's support fragment manager.
 */
public class TopUpProductFilterDialog extends DialogFragment {
    public static final String TAG = TopUpProductFilterDialog.class.getSimpleName();

    private ListView lvProductFilter;
    /**
     * Source of the context, database helper, visit and filter state, and the target for the
     * chosen secondary filter.
     */
    TopUpMain mTopUpMain;
    /**
     * Used both as the adapter's data and indexed by the clicked position, so list positions and
     * array indices match.
     */
    private String[] productFilterList;
    private String mTitle;

    /**
     * Inputs are stored in fields, not arguments. setRetainInstance below keeps them across
     * configuration changes, but the TopUpMain they name is then gone, so onAttach closes the
     * dialog.
     */
    public static TopUpProductFilterDialog newInstance(TopUpMain topUpMain, String[] sFilterList, String title) {
        TopUpProductFilterDialog frag = new TopUpProductFilterDialog();
        frag.setTopUpMain(topUpMain);
        frag.mTitle = title;
        frag.productFilterList = sFilterList;
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept across a rotation, or re-created for a restored process, the dialog no longer has a
        // TopUpMain that is shown: it closes, and the user opens the filter again.
        if (mTopUpMain == null || !mTopUpMain.isAdded()) {
            setShowsDialog(false);
            dismiss();
        }
    }

    /**
     * Builds the list in code, wires the click handling and wraps it in an AlertDialog with a
     * Cancel button.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(
                getActivity(),
                android.R.layout.simple_list_item_1,
                productFilterList
        );

        // The ListView is created with TopUpMain's activity, so mTopUpMain must be set before the
        // dialog is built.
        lvProductFilter = new ListView(mTopUpMain.getActivity());
        lvProductFilter.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvProductFilter.setAdapter(arrayAdapter);
        // A divider height of 0 removes the lines between rows.
        lvProductFilter.setDividerHeight(0);
        lvProductFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The switch compares exact, case-sensitive labels; any label not matched here
                // falls to the default branch.
                String sText = parent.getItemAtPosition(position).toString();
                // Recorded before branching, so even an option reported as not available is stored
                // on TopUpMain.
                mTopUpMain.selectedSecondaryFilter = productFilterList[position];
                switch (sText) {
                    case "Product With Historical Sales":
                        Toast.makeText(getActivity(), "Product With Historical Sales is not available.", Toast.LENGTH_SHORT).show();
                        break;
                    case "Must Carry + Product With Historical Sales":
                        Toast.makeText(getActivity(), "Must Carry + Product With Historical Sales is not available.", Toast.LENGTH_SHORT).show();
                        break;
                    case "Must Carry Per Account Classification":
                        // The must-carry lookup uses the current visit's account classification,
                        // so it requires a visit first.
                        if (mTopUpMain.ifVisited) {
                            // Queries by both the classification id and the classification code of
                            // the visit.
                            List<String> mustCarryList = mTopUpMain.mTopUpDbUtil.getMustCarry(mTopUpMain.mVisit.getAccountClassificationId(), mTopUpMain.mVisit.getAccountClassificationCode());
                            // An empty result shows a notice instead of opening an empty selection
                            // dialog.
                            if (mustCarryList.size() > 0) {
                                TopUpSelectedProductFilterDialog topUpSelectedProductFilterDialog = TopUpSelectedProductFilterDialog.newInstance(mTopUpMain, mustCarryList, "Must Carry Per Account Classification");
                                topUpSelectedProductFilterDialog.show(getFragmentManager(), TopUpSelectedProductFilterDialog.TAG);
                            } else {
                                DialogOfNotification dialogOfNotification = new DialogOfNotification();
                                dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                                dialogOfNotification.setMessage("No must carry product on selected account.");
                                dialogOfNotification.setNegativeButton("Ok", null);
                                dialogOfNotification.show(mTopUpMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                            }
                        } else {
                            alertLogin();
                        }
                        break;
                    case "Document Sequence":
                        // Unlike must-carry, document sequence, brand and product group are not
                        // gated on ifVisited.
                        List<String> documentSeqList = mTopUpMain.mTopUpDbUtil.getDocumentSequence();
                        if (documentSeqList.size() > 0) {
                            TopUpSelectedProductFilterDialog topUpSelectedProductFilterDialog = TopUpSelectedProductFilterDialog.newInstance(mTopUpMain, documentSeqList, "Document Sequence");
                            topUpSelectedProductFilterDialog.show(getFragmentManager(), TopUpSelectedProductFilterDialog.TAG);
                        } else {
                            DialogOfNotification dialogOfNotification = new DialogOfNotification();
                            dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                            dialogOfNotification.setMessage("No document sequence on selected account.");
                            dialogOfNotification.setNegativeButton("Ok", null);
                            dialogOfNotification.show(mTopUpMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                        }
                        break;
                    case "Brand":
                        List<String> brandList = mTopUpMain.mTopUpDbUtil.getBrands();
                        if (brandList.size() > 0) {
                            TopUpSelectedProductFilterDialog topUpSelectedProductFilterDialog = TopUpSelectedProductFilterDialog.newInstance(mTopUpMain, brandList, "Brand");
                            topUpSelectedProductFilterDialog.show(getFragmentManager(), TopUpSelectedProductFilterDialog.TAG);
                        } else {
                            DialogOfNotification dialogOfNotification = new DialogOfNotification();
                            dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                            dialogOfNotification.setMessage("No brands on selected account.");
                            dialogOfNotification.setNegativeButton("Ok", null);
                            dialogOfNotification.show(mTopUpMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                        }
                        break;
                    case "Product Group":
                        List<String> productGroupList = mTopUpMain.mTopUpDbUtil.getProductGroupList();
                        if (productGroupList.size() > 0) {
                            TopUpSelectedProductFilterDialog topUpSelectedProductFilterDialog = TopUpSelectedProductFilterDialog.newInstance(mTopUpMain, productGroupList, "Product Group");
                            topUpSelectedProductFilterDialog.show(getFragmentManager(), TopUpSelectedProductFilterDialog.TAG);
                        } else {
                            DialogOfNotification dialogOfNotification = new DialogOfNotification();
                            dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                            dialogOfNotification.setMessage("No product group on selected account.");
                            dialogOfNotification.setNegativeButton("Ok", null);
                            dialogOfNotification.show(mTopUpMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                        }
                        break;
                    default:
                        // The default branch acts only when the primary filter at
                        // filterColumnIndex is "Information", compared ignoring case. Otherwise
                        // the tap only records the selection made above.
                        if (TopUpConstants.FILTER_LIST[mTopUpMain.filterColumnIndex].equalsIgnoreCase("Information")) {
                            // The "6, 3, 1 sales > 0" option needs a visit; any other Information
                            // option reloads at once.
                            if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("6, 3, 1 sales > 0")) {
                                if (mTopUpMain.ifVisited) {
                                    // Closes both this list and the parent filter dialog, which is
                                    // expected to be registered under TopUpFilterDialog.TAG,
                                    // before reload applies the recorded selection.
                                    dismiss();
                                    ((DialogFragment) getFragmentManager().findFragmentByTag(TopUpFilterDialog.TAG)).dismiss();
                                    mTopUpMain.reload();
                                } else {
                                    alertLogin();
                                }
                            } else {
                                dismiss();
                                ((DialogFragment) getFragmentManager().findFragmentByTag(TopUpFilterDialog.TAG)).dismiss();
                                mTopUpMain.reload();
                            }

                        }
                        break;
                }

            }
        });

        // The builder uses TopUpMain's context, as the ListView above does.
        AlertDialog.Builder adb = new AlertDialog.Builder(mTopUpMain.getContext());
        adb.setTitle(mTitle);
        adb.setView(lvProductFilter);
        adb.setCancelable(true);
        // Cancel only closes the list; the visible effects happen in the item clicks.
        adb.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        // Retaining the instance keeps mTopUpMain and the list across configuration changes, since
        // they are not held in arguments; that TopUpMain is then gone, so onAttach closes the
        // dialog.
        setRetainInstance(true);
        return adb.create();
    }

    /**
     * Sets the TopUpMain that onAttach checks and that the click handlers read and write.
     */
    public void setTopUpMain(TopUpMain topUpMain) {
        this.mTopUpMain = topUpMain;
    }

    /**
     * Shows a plain AlertDialog, not managed by a fragment manager, asking the user to log in to a
     * visit first; its OK button only closes it.
     */
    private void alertLogin() {
        AlertDialog.Builder adb = new AlertDialog.Builder(mTopUpMain.getContext());
        adb.setCancelable(true);

        adb.setTitle(R.string.renbedor_message);
        adb.setMessage(R.string.tim_please_login_to_visit_first);
        adb.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog ad = adb.create();
        ad.show();
    }

}
