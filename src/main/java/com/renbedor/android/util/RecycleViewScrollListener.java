package com.renbedor.android.util;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Endless paging: when the list is scrolled down to its last item, reports the number of items
 * loaded so far so the owner can load the next page.
 */
public class RecycleViewScrollListener extends RecyclerView.OnScrollListener {

    public interface Callback {
        void onScrollItemCount(int countItem);
    }

    private final Callback mCallback;

    public RecycleViewScrollListener(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy <= 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int itemCount = layoutManager.getItemCount();
        boolean atEnd;
        if (layoutManager instanceof LinearLayoutManager) {
            atEnd = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= itemCount - 1;
        } else {
            atEnd = !recyclerView.canScrollVertically(1);
        }
        if (atEnd) {
            mCallback.onScrollItemCount(itemCount);
        }
    }
}
