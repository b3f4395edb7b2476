/*
 * Item touch callback that starts a drag on long press, tints the dragged row gray, and restores
 * the theme's selectableItemBackground when the row is released. Swiping from touch is turned off
 * even though swipe directions are declared.
 */
package com.renbedor.android.contents.contents_form_survey.content_form_survey_utils;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

public class SimpleTouchHelper extends ItemTouchHelper.SimpleCallback {

    private Context mContext;

    public SimpleTouchHelper(Context context) {
        // Up and down are the drag directions; left and right are declared as swipe directions,
        // but isItemViewSwipeEnabled returns false, so swipes don't start from touch.
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        mContext = context;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    /**
     * Resolving selectableItemBackground with resolveRefs true yields a drawable resource id; the
     * row background is restored before super.clearView finishes the release.
     */
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        TypedValue attribute = new TypedValue();
        mContext.getTheme().resolveAttribute( android.R.attr.selectableItemBackground , attribute , true );
        viewHolder.itemView.setBackgroundResource( attribute.resourceId );
        super.clearView(recyclerView, viewHolder);

    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // The holder is null when the state returns to idle, so checking for a drag first also
        // keeps the dereference safe.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_200));
        }
        super.onSelectedChanged(viewHolder, actionState);

    }

}
