package com.renbedor.android.field_coaching.deals;

import com.renbedor.android.field_coaching.objects.FCGeneralObject;

/**
 * Deals request and reply. The coach sends the search value, filter, branch and page; the
 * member's device answers with the page count and, in payload, the page of applied deals as a JSON
 * array string (FCDealsDbModel).
 */
public class FCDealsObject extends FCGeneralObject {
    public String filter;
    public String payload;
}
