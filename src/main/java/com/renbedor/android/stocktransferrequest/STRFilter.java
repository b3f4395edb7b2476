package com.renbedor.android.stocktransferrequest;

/**
 * One value of a product filter list (product group, brand, principal, ...): the online id of
 * the value (-1 when the filter goes by name only) and the name shown.
 */
public class STRFilter {
    private int onlineId;
    private String name;

    public int getOnlineId() {
        return onlineId;
    }

    public void setOnlineId(int onlineId) {
        this.onlineId = onlineId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
