/*
 * Shows a dialog of radio buttons for choosing which product column the reward search matches. It
 * reports the choice through SearchFilterCallback when Go is pressed. On creation it asks the
 * callback for the current column and checks the matching button. Each check change maps the
 * button label to a column name in mSearchBy, which Go then sends back.
 */
package com.renbedor.android.deals.product_rewards.product_reward_picker;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;

public class ProductRewardPickerFilterDialog extends DialogFragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Holds a column name such as name or item_code; it stays empty until the callback or a button
     * sets it.
     */
    private String mSearchBy = "";
    private SearchFilterCallback mListener;

    protected void setFilterSearchCallback(SearchFilterCallback callback){
        mListener = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.popup_reward_picker_search_and_filter, null);

        // A dialog the system re-creates, e.g. on rotation, has no callback set; the host
        // activity is the callback, so it is attached again here.
        if (mListener == null && getActivity() instanceof SearchFilterCallback) {
            mListener = (SearchFilterCallback) getActivity();
        }
        RadioGroup rg = view.findViewById(R.id.rg_search_by);
        rg.setOnCheckedChangeListener(this);
        // Runs after the listener is attached, so checking a button here also fires
        // onCheckedChanged and resets mSearchBy from that button's label.
        setCheckedItem(rg);

        builder.setPositiveButton("Go", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // With no callback the choice is dropped.
                if (mListener != null) {
                    mListener.onFilterSelected(mSearchBy);
                }
            }
        });
        builder.setView(view);
        return builder.create();
    }

    private void setCheckedItem(RadioGroup rg) {
        if (mListener != null) {
            mSearchBy = mListener.getSearchBy();
        }
        for (int i = 0; i < rg.getChildCount(); i++) {
            RadioButton rb = (RadioButton) rg.getChildAt(i);
            // Underscores become spaces before the compare, so short_name matches the Short name
            // label.
            if (mSearchBy.replaceAll("_", " ").equalsIgnoreCase(rb.getText().toString())) {
                rb.setChecked(true);
                break;
            } else if (mSearchBy.equalsIgnoreCase("item_code") && i == 2) {
                rb.setChecked(true);
                break;
            } else if (mSearchBy.equalsIgnoreCase("keywords") && i == 6) {
                rb.setChecked(true);
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton rb = group.findViewById(checkedId);

        // Turns a label back into its column name; any unlisted label falls to the default and
        // selects name.
        switch (rb.getText().toString()) {
            case ProductRewardConstant.FILTER_PRINCIPAL:
                mSearchBy = "principal";
                break;
            case ProductRewardConstant.FILTER_BARCODE:
                mSearchBy = "barcode";
                break;
            case ProductRewardConstant.FILTER_DESCRIPTION:
                mSearchBy = "description";
                break;
            case ProductRewardConstant.FILTER_ITEM_CODE:
                mSearchBy = "item_code";
                break;
            case ProductRewardConstant.FILTER_BRAND:
                mSearchBy = "brand";
                break;
            case ProductRewardConstant.FILTER_KEYWORD:
                mSearchBy = "keywords";
                break;
            case ProductRewardConstant.FILTER_SHORT_NAME:
                mSearchBy = "short_name";
                break;
            case ProductRewardConstant.FILTER_NAME:
                mSearchBy = "name";
                break;
            default:
                mSearchBy = "name";
                break;
        }
    }

    interface SearchFilterCallback {
        void onFilterSelected(String searchBy);
        String getSearchBy();
    }
}
