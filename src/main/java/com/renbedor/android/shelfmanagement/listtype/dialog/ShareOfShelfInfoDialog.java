/*
 * Dialog that summarizes one ShelfManagementModel: the account and branch names, the total average
 * score, and a per-category table filled by CategoryListDetailsAdapter. newInstance sets the model
 * and keeps it in a field. onCreate closes the dialog when the model is absent, and onCreateDialog
 * builds the whole view from it.
 */
package com.renbedor.android.shelfmanagement.listtype.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.shelfmanagement.Constants;
import com.renbedor.android.shelfmanagement.listtype.adapters.CategoryListDetailsAdapter;
import com.renbedor.android.shelfmanagement.models.ShelfManagementModel;

public class ShareOfShelfInfoDialog extends DialogFragment {

  public static final String TAG = "ShareOfShelfInfoDialog";

  /**
   * Held in a field rather than in fragment arguments, so it lives only as long as this instance;
   * onCreateDialog dereferences it without a null check.
   */
  private ShelfManagementModel mModel;

  /**
   * Use this rather than the plain constructor, which leaves mModel null.
   */
  public static ShareOfShelfInfoDialog newInstance(ShelfManagementModel model) {
    ShareOfShelfInfoDialog fragment = new ShareOfShelfInfoDialog();
    fragment.mModel = model;
    // Keeps this instance, and so the model, when the activity is recreated.
    fragment.setRetainInstance(true);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Re-created by the system after a restored process, the dialog has no model: it closes, and
    // the user opens the record again from the list.
    if (mModel == null) {
      // With showsDialog false the fragment builds no dialog, so onCreateDialog, which needs
      // mModel, does not run before the dismissal.
      setShowsDialog(false);
      dismiss();
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    LayoutInflater li = getActivity().getLayoutInflater();

    // Inflated with no parent because the AlertDialog supplies the container; the suppression
    // silences the lint warning about that.
    @SuppressLint("InflateParams")
    View view = li.inflate(R.layout.dialog_shelf_management_info_details_in_list, null);
    TextView accNameTv = view.findViewById(R.id.list_txt_account_name);
    accNameTv.setText(mModel.mAccountName);

    TextView branchNameTv = view.findViewById(R.id.list_txt_branch_name);
    branchNameTv.setText(mModel.mBranchName);

    TextView totalShelfTv = view.findViewById(R.id.list_txt_total_shelf_percentage);
    totalShelfTv.setText(String.format("%s%%", Constants.TWO_DECIMAL_FORMATTER.format(mModel.mTotalAverageScorePercentage)));

    CategoryListDetailsAdapter adapter = new CategoryListDetailsAdapter();
    // Passes the model's own list to the adapter rather than a copy.
    adapter.setCategoryList(mModel.mCategories);
    RecyclerView recyclerView = view.findViewById(R.id.recycler_view_shelf_details_category_list);
    recyclerView.setAdapter(adapter);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    // Keeps the list from taking part in nested scrolling with a scrolling parent.
    recyclerView.setNestedScrollingEnabled(false);

    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setView(view);
    builder.setTitle(R.string.categories);
    // A null listener keeps the default behavior, so tapping the button just closes the dialog.
    builder.setNegativeButton(R.string.dialog_dismiss, null);

    return builder.create();
  }
}
