/*
 * Serializable record of one stock transfer request with public fields, plus helpers that turn
 * those fields into display text for a viewer identified by user id or warehouse code. The
 * approval fields use the PENDING, CANCELLED and APPROVED codes, while the read and update flags
 * use their own 0/1 codes.
 */
package com.renbedor.android.stocktransfersummary;

import java.io.Serializable;

public class STSRequest implements Serializable {

    public String requestId;
    public int warehouseFromUpdated;
    public int warehouseToUpdated;
    public int requestStatus;
    public String dateRequested;
    public String pickupDate;
    public int userFromApproved;
    public int userToApproved;
    public int requestedById;
    public int userFromId;
    public int userToId;
    public String userFromName;
    public String userToName;
    public int numberOfItems;
    public String warehouseCodeFrom;
    public String warehouseCodeTo;
    public String warehouseNameFrom;
    public String warehouseNameTo;
    public int readStatus;
    public boolean isRequesterIsFrom;
    public boolean isRequestTransferred;
    public String transferredStatus;
    public boolean emsWarehouseToVan;
    public boolean isMyRequest;
    public String requestedByStatus;
    public String requestedToStatus;
    public boolean isApproveByRequestedBy;
    public boolean isApproveByRequestedTo;

    public static final int PENDING                 = 0;
    public static final int CANCELLED               = 1;
    public static final int APPROVED                = 2;

    public static final int NOT_READ = 0;
    public static final int READ = 1;

    public static final int NOT_YET_UPDATED = 0;
    public static final int UPDATED = 1;

    public static final int DELETED = 2;

    /**
     * Warehouse names start empty rather than null, so the label getters return empty text for a
     * name that was never set.
     */
    public STSRequest() {
        warehouseNameFrom = "";
        warehouseNameTo = "";
        emsWarehouseToVan = false;
    }


    /**
     * Checks in order: a transferred request wins over everything, then a cancel by either side,
     * then approval by both sides, and otherwise pending. For example, userFromApproved 2 and
     * userToApproved 1 give Cancelled, while 2 and 0 give Pending.
     */
    public String getRequestStatus() {
        String status = "";
        if (isRequestTransferred) {
            status = STSConstants.TRANSFERRED;
        } else if (userFromApproved == CANCELLED || userToApproved == CANCELLED) {
            status = STSConstants.CANCELLED;
        } else if (userFromApproved == APPROVED && userToApproved == APPROVED) {
            status = STSConstants.APPROVED;
        } else {
            status = STSConstants.PENDING;
        }

        return status;
    }

    /**
     * Returns "Me" for the viewer's own requests; otherwise it returns the name of the side the
     * given user is not on, so a userId equal to userFromId yields userToName.
     */
    public String getRequestedByValue(int userId) {
        if (isMyRequest) {
            return "Me";
        } else {
            return userId == userFromId ? userToName : userFromName;
        }
    }

    /**
     * The argument must be non-null because equals is called on it.
     */
    public String getWarehouseFromLabel(String selectedWarehouseCode) {
        if (selectedWarehouseCode.equals(warehouseCodeFrom)) {
            return STSConstants.MY_WAREHOUSE;
        } else {
            return warehouseNameFrom;
        }
    }

    public Boolean isMyWarehouse(String selectedWarehouseCode) {
        return selectedWarehouseCode.equals(warehouseCodeFrom);
    }

    public String getWarehouseToLabel(String selectedWarehouseCode) {
        if (selectedWarehouseCode.equals(warehouseCodeTo)) {
            return STSConstants.MY_WAREHOUSE;
        } else {
            return warehouseNameTo;
        }
    }
}
