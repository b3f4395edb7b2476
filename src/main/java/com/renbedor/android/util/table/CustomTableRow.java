package com.renbedor.android.util.table;

import java.util.LinkedHashMap;

/**
 * CustomTableRow
 * Extends LinkedHashMap, maintained the sequence of the elements
 * <p>
 * Each new added element should be the subclass of TableCell
 *
 */
public class CustomTableRow extends LinkedHashMap<String, TableCell> {
    /**
     * Iteration follows insertion order, so cells return in the order added; re-putting an
     * existing key keeps its place.
     */
    @Override
    public TableCell get(Object key) {
        return super.get(key);
    }

    @Override
    public TableCell put(String key, TableCell value) {
        return super.put(key, value);
    }
}
