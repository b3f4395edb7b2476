/*
 * Adapts a list of branches to rows of the branches list. Each call to getView inflates a fresh
 * row and fills six text fields from the branch at that position, with the account name in bold.
 * It then tags the row with its branch so a click handler can read it back.
 */
package com.renbedor.android.branches;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renbedor.android.R;

import java.util.List;

public class BranchesCustomList extends ArrayAdapter<BranchesObject> {

    /**
     * The same list handed to super, read directly by position in getView.
     */
    List<BranchesObject> branchesObjects;
    Context context;
    String LIST_TITLE = "title";
    String LIST_SUB_ITEM = "subtitle";

    public BranchesCustomList(Context context, List<BranchesObject> infoList) {
        // The layout passed to super is not used by getView, which inflates its own row layout.
        super(context, R.layout.fragment_branches, infoList);
        this.context = context;
        this.branchesObjects = infoList;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // The context is cast to Activity, so this adapter must be built with an Activity context.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // With a null parent the attach flag has no effect and the inflated row itself is
        // returned; the recycled view argument is ignored, so every call inflates anew.
        View rowView = inflater.inflate(R.layout.list_branches_view, null, true);
        BranchesObject branchesObject = branchesObjects.get(position);

        TextView fieldClientAccountName = rowView.findViewById(R.id.text_account_name);
        TextView fieldAccountCode = rowView.findViewById(R.id.text_account_code);
        TextView fieldBranchName = rowView.findViewById(R.id.text_branch_name);
        TextView fieldBranchCode = rowView.findViewById(R.id.text_branch_code);
        TextView fieldBranchLocation = rowView.findViewById(R.id.text_location);
        TextView fieldBranchType = rowView.findViewById(R.id.text_branch_type);

        fieldAccountCode.setText(branchesObject.accountCode);
        fieldBranchName.setText(branchesObject.branchName);
        fieldBranchCode.setText(branchesObject.branchCode);
        fieldBranchLocation.setText(branchesObject.branchLocation);
        fieldBranchType.setText(branchesObject.branchType);
        // The name is wrapped in a bold tag and parsed as HTML, so it shows in bold.
        fieldClientAccountName.setText(Html.fromHtml("<b>" + branchesObject.accountName + "</b>"));

        rowView.setTag(branchesObject);

        return rowView;
    }

    int setColor(int x) {
        return 0;
    }

}
