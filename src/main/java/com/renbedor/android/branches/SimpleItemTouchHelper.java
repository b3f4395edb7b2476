/*
 * An ItemTouchHelper callback that lets rows be long-press dragged but not swiped. onMove returns
 * false, so a drag never reports a completed move. While a row is being dragged, its background
 * turns gray_200. When the drag ends, clearView restores the theme's selectableItemBackground.
 */
package com.renbedor.android.branches;

import android.content.Context;
import android.util.TypedValue;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

public class SimpleItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    private Context mContext;

    public SimpleItemTouchHelper(Context context) {
        // The LEFT and RIGHT swipe flags are declared, but isItemViewSwipeEnabled returns false,
        // so a swipe never starts.
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        mContext = context;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false tells ItemTouchHelper that the move was not applied, so the adapter
        // order stays unchanged.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_200));
        }
        super.onSelectedChanged(viewHolder, actionState);
    }


    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        TypedValue typedValue = new TypedValue();
        // Resolves the theme attribute to a resource id so the row gets back its default touch
        // feedback background.
        mContext.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        viewHolder.itemView.setBackgroundResource(typedValue.resourceId);
        super.clearView(recyclerView, viewHolder);
    }
}
