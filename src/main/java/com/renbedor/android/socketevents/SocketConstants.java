/*
 * Shared string constants for the socket layer: names of the events sent and listened for, key
 * names, JSON field names of the truck-request and stock-transfer payloads, and notification
 * flags. Socket.IO routes events by their exact string, so event names must match on both sides of
 * the socket.
 */
package com.renbedor.android.socketevents;

public class SocketConstants {
    /**
     * Event names; both spaced and underscored forms are in use, so each one must be copied
     * exactly as written.
     */
    public static final String EVENT_NEW_APPROVE_REQUEST = "new approved request";
    public static final String EVENT_CANCEL_REQUEST = "cancel request";
    public static final String EVENT_TRANSFERRING = "transferring";
    public static final String EVENT_TRANSFERRED_SUCCESSFULLY = "transferred successfully";
    public static final String EMIT_EVENT_SUPPLY_QUANTITY = "supply quantity";
    public static final String EVENT_REQUEST_NOT_NOW = "request not now";
    public static final String EVENT_NEW_TRUCK_REQUEST = "new truck request";
    /**
     * Each of the seven EmitType values has a constant here with the same words in lower case with
     * spaces, for example GET_VALIDATORS and "get validators". Nothing in the code ties the two
     * together, so renaming one side does not change the other.
     */
    public static final String EVENT_APPROVE_REQUEST = "approve request";
    public static final String EVENT_DISAPPROVE_REQUEST = "disapprove request";
    public static final String EVENT_APPROVE_BY_REQUESTER = "approve by requester";
    public static final String EVENT_GET_TRUCK_REQUESTS = "get truck requests";
    public static final String EVENT_SEND_TRUCK_REQUEST = "send truck request";
    public static final String EVENT_GET_VALIDATORS = "get validators";
    /**
     * These four use underscores in place of spaces, unlike the events above.
     */
    public static final String EVENT_TRUCK_REQUEST_LOADED = "truck_request_loaded";
    public static final String EVENT_READY_FOR_TRANSFER_PRODUCTS = "ready_for_transfer_products";
    public static final String EVENT_CONNECT_SOCKET = "connect_socket";
    public static final String EVENT_DISCONNECT_SOCKET = "disconnect_socket";

    /**
     * KEY_REQUEST_ID and JSON_REQUEST_ID both hold "request_id", so either constant gives the same
     * string.
     */
    public static final String KEY_SOCKET_EVENT = "socket event";
    public static final String KEY_OBJECTS = "objects";
    public static final String KEY_REQUEST = "request";
    public static final String KEY_REQUEST_ID = "request_id";


    /**
     * Field names in JSON payloads. Casing varies: entries such as RequestItem and SuppliedItems
     * start with a capital, lastDownloadDateTime is camel case and the rest are snake case, so
     * each must be used exactly as written.
     */
    public static final String JSON_REQUEST_ITEM = "RequestItem";
    public static final String JSON_COMPANY_ID = "company_id";
    public static final String JSON_POSITION = "position";
    public static final String JSON_USERNAME = "user_name";
    public static final String JSON_PASSWORD = "password";
    public static final String JSON_PIN = "pin";
    public static final String JSON_ID = "id";
    public static final String JSON_NAME = "name";
    public static final String JSON_PRODUCTS = "products";
    public static final String JSON_ITEM_CODE = "item_code";
    public static final String JSON_UOM  = "uom";
    public static final String JSON_REQUEST_MATE_WAREHOUSE_CODE = "request_mate_warehouse_code";
    public static final String JSON_IS_READY_TO_TRANSFER = "is_ready_to_transfer";
    public static final String JSON_WAREHOUSE_FROM_ID = "warehouse_from_id";
    public static final String JSON_WAREHOUSE_FROM_CODE = "warehouse_from_code";
    public static final String JSON_WAREHOUSE_TO_ID = "warehouse_to_id";
    public static final String JSON_WAREHOUSE_TO_CODE = "warehouse_to_code";
    public static final String JSON_REQUESTED_BY_USER_ID = "requested_by_user_id";
    public static final String JSON_REQUESTED_BY_USER_NAME = "requested_by_user_name";
    public static final String JSON_REQUESTED_TO_USER_ID = "requested_to_user_id";
    public static final String JSON_REQUESTED_TO_USER_NAME = "requested_to_user_name";
    public static final String JSON_CREATED = "created";
    public static final String JSON_LAST_DOWNLOAD_DATE_TIME = "lastDownloadDateTime";
    public static final String JSON_HAS_ERROR = "has_error";
    public static final String JSON_MSG = "msg";
    public static final String JSON_REQUEST_ID = "request_id";
    public static final String JSON_SUPPLIED_ITEMS = "SuppliedItems";
    public static final String JSON_IS_USER_FROM = "is_user_from";
    public static final String JSON_SUPPLIED_VALUE = "supplied_value";
    public static final String JSON_NEXT_LOADING_SCHEDULE = "next_loading_sched";
    public static final String JSON_TRANSACTION_ID = "transaction_id";
    public static final String JSON_SERVER_DATE_TIME = "server_date_time";
    public static final String JSON_WAREHOUSE_PRODUCTS_LAST_INSERTED_ID = "warehouse_products_last_inserted_id";
    public static final String JSON_WAREHOUSE_TRANSFERRED_PRODUCTS = "WarehouseTransferredProducts";
    public static final String JSON_APPROVER_IS_USER_FROM = "approver_is_user_from";
    public static final String JSON_TRUCK_TRANSFER_REQUEST_ID = "truck_transfer_request_id";
    public static final String JSON_IS_MY_REQUEST = "is_my_request";
    public static final String JSON_WAREHOUSE_ID = "warehouse_id";
    public static final String JSON_STOCKS_TRANSFER_VALIDATORS = "StocksTransferValidators";
    public static final String JSON_VALIDATOR_ID = "validator_id";
    public static final String JSON_POST_DATA = "post_data";
    public static final String JSON_TRUCK_TRANSFER_REQUESTS = "TruckTransferRequests";
    public static final String JSON_WAREHOUSE_REQUESTED_ITEMS = "WarehouseRequestedItems";
    public static final String JSON_RST_NUMBER = "rst_number";
    public static final String JSON_PICKUP_DATE = "pickup_date";
    public static final String JSON_DOCUMENT_NUMBER = "document_number";


    /**
     * Names tied to notifications rather than to socket events or payload fields.
     */
    public static final String IS_FROM_NOTIF = "is_from_notif";
    public static final String IS_NOTIF_DELETED = "is_notif_deleted";
}
