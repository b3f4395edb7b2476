/*
 * Current and total page numbers reported by a paged schedule download.
 */
package com.renbedor.android.subordinate_view.model;

public class SubordinatePagination {

    public int currentPage = 0;
    public int totalPage = 0;
}
