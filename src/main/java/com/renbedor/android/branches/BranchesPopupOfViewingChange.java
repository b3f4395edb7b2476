/*
 * Builds a single-choice dialog that switches the branches screen between a table (index 0) and a
 * list (index 1). The checked item comes from BranchesConstant.currentView. Picking an item resets
 * to page 1, rebuilds the matching view, stores the choice and reloads the data with a new
 * BranchesLoader before closing the dialog.
 */
package com.renbedor.android.branches;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class BranchesPopupOfViewingChange extends AlertDialog.Builder {

    /**
     * Order matters, because positions 0 and 1 are the cases handled in the switch below.
     */
    String [] viewList = {"Table","List"};

    public BranchesPopupOfViewingChange(Context context, BranchesMain mainActivity) {
        super(context);
        setTitle("Select View");
        setSingleChoiceItems(viewList, BranchesConstant.currentView, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Page 1 is set before the loader is started so the reload begins at the
                        // first page.
                        mainActivity.setPageNumber(1);
                        mainActivity.initTable();
                        // Stored so that the next time the dialog opens, this item is preselected.
                        BranchesConstant.currentView = 0;
                        new BranchesLoader(mainActivity).execute();
                        break;
                    case 1:
                        mainActivity.setPageNumber(1);
                        mainActivity.initRecyclerView();
                        BranchesConstant.currentView = 1;
                        new BranchesLoader(mainActivity).execute();
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
    }
}
