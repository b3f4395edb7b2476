package com.renbedor.android.vaof;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PaginationHelper<K, V> {

    // The list of items to paginate through.
    private final List<Map.Entry<K, V>> items;

    // The number of items to display on each page.
    private final int pageSize;

    // Constructor that takes a list of key-value pairs and the desired page size.
    public PaginationHelper(List<Map.Entry<K, V>> items, int pageSize) {
        this.items = items;
        this.pageSize = pageSize;
    }

    /**
     * Pages start at 1. With 25 items and 10 per page, page 3 holds indexes 20 to 24 and page 4 is
     * empty. The result is a view backed by the list.
     */
    public List<Map.Entry<K, V>> getPage(int pageOrder) {
        int itemCount = items.size();
        int fromIndex = (pageOrder - 1) * pageSize;
        int endIndex = Math.min(fromIndex + pageSize, itemCount);

        if (fromIndex >= itemCount) {
            return new ArrayList<>();
        }

        return items.subList(fromIndex, endIndex);
    }

    // Returns the total number of pages, based on the size of the item list and the page size.
    public int getTotalPages() {
        // 25 items at 10 per page gives ceil(2.5) = 3; an empty list gives 0.
        return (int) Math.ceil((double) items.size() / pageSize);
    }
}
