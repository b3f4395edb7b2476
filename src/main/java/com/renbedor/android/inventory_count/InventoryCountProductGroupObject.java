package com.renbedor.android.inventory_count;

/**
 * A product group (product_groups row) offered in the inventory count product group filter.
 */
public class InventoryCountProductGroupObject {
    private int onlineId;
    private String code;
    private String name;
    private String description;
    private int status;

    public int getOnlineId() {
        return onlineId;
    }

    public void setOnlineId(int onlineId) {
        this.onlineId = onlineId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
