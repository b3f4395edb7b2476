/*
 * Shows one row per ShareOfShelfCategory with its name, score percentage, total facings and actual
 * facings. The list is handed in through setCategoryList, and onBindViewHolder reads each row from
 * it by position.
 */
package com.renbedor.android.shelfmanagement.listtype.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.shelfmanagement.Constants;
import com.renbedor.android.shelfmanagement.models.ShareOfShelfCategory;

import java.util.List;

public class CategoryListDetailsAdapter extends RecyclerView.Adapter<CategoryListDetailsAdapter.ViewHolder> {

  /**
   * Null until setCategoryList or swap runs. getItemCount calls size() on it, so it must be set
   * before the RecyclerView asks for items.
   */
  private List<ShareOfShelfCategory> mList;

  public CategoryListDetailsAdapter() {
  }

  /**
   * Stores the caller's list itself without notifying the view, so it suits setting data before
   * the adapter is attached; later changes need a notify call.
   */
  public void setCategoryList(List<ShareOfShelfCategory> list) {
    mList = list;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_shelf_categories,
      parent, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    ShareOfShelfCategory item = mList.get(position);
    holder.mCategoryNameTv.setText(String.format("%s", item.mName));

    // The %% in the pattern prints a literal percent sign after the score formatted by
    // TWO_DECIMAL_FORMATTER.
    holder.mScoreTv.setText(String.format("%s%%",
      Constants.TWO_DECIMAL_FORMATTER.format(item.mScorePercentage)));

    holder.mTotalNoOfFacingTv.setText(String.valueOf(item.mTotalNoOfFacings));
    holder.mActualNoOfFacingTv.setText(String.valueOf(item.mActualNoOfFacings));
    holder.setIsRecyclable(true);
  }

  @Override
  public int getItemCount() {
    return mList.size();
  }

  /**
   * Refills the existing list in place when there is one, which also changes the list object given
   * to setCategoryList, and then redraws every row.
   */
  private void swap(List<ShareOfShelfCategory> items) {
    if (mList != null) {
      mList.clear();
      mList.addAll(items);
    } else {
      mList = items;
    }

    notifyDataSetChanged();
  }

  /**
   * Looks up each row's text views once, when the row is inflated, so binding only sets text.
   */
  public class ViewHolder extends RecyclerView.ViewHolder {

    private TextView mScoreTv;
    private TextView mCategoryNameTv;
    private TextView mTotalNoOfFacingTv;
    private TextView mActualNoOfFacingTv;

    public ViewHolder(View itemView) {
      super(itemView);
      mScoreTv = itemView.findViewById(R.id.txt_category_score);
      mCategoryNameTv = itemView.findViewById(R.id.txt_category_name);
      mTotalNoOfFacingTv = itemView.findViewById(R.id.txt_total_no_of_facing);
      mActualNoOfFacingTv = itemView.findViewById(R.id.txt_actual_no_of_facing);
    }
  }

}
