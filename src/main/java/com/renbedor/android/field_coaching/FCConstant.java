/*
 * Shared constants for field coaching: the P2P socket port, status and button labels, format
 * strings, activity request codes, intent extra keys, and the menu labels that the popup menu both
 * shows and matches on. Most function labels come from RenbedorFunctionType.toString() when the
 * class loads. That lets the popup turn a clicked label back into an enum with
 * RenbedorFunctionType.fromString. The evaluation labels are plain literals.
 */
package com.renbedor.android.field_coaching;

import com.renbedor.android.main.RenbedorFunctionType;

public class FCConstant {
    /**
     * Client and server use the same port, 4446; FieldCoachingUtils binds its server socket to
     * SERVER_PORT.
     */
    public static final int CLIENT_PORT = 4446;
    public static final int SERVER_PORT = 4446;
    protected static final String STATUS_NOT_CONNECTED = "NOT CONNECTED";
    protected static final String STATUS_CONNECTED = "CONNECTED";

    protected static final String BUTTON_SELECT_DEVICE = "SELECT DEVICE";
    protected static final String BUTTON_START_SESSION = "START SESSION";
    protected static final String BUTTON_STOP_SESSION = "STOP SESSION";

    /**
     * Format templates with one %s slot for String.format; for example, DEVICE_NAME with "Tab1"
     * gives "Device Name : Tab1".
     */
    protected static final String DEVICE_NAME = "Device Name : %s";
    protected static final String USER_NAME = "User : %s";

    /**
     * The request codes 1, 2 and 3 must stay distinct, or results for team, user and branch picks
     * could not be told apart where they are compared.
     */
    protected static final int REQUEST_TEAM = 1;
    protected static final int REQUEST_USER = 2;
    public static final String KEY_TEAM_RESULT = "team_result";
    public static final String KEY_USER_RESULT = "user_result";
    protected static final int REQUEST_BRANCH =3;
    public  static final String KEY_SELECT_BRANCH = "branch";
    /**
     * Intent extra keys; the popup menu puts the P2P info under KEY_P2P_DATA and the selected
     * visit under KEY_SELECT_BRANCH before starting each function screen.
     */
    public static final String KEY_P2P_DATA = "extra_p2p_info";
    public static final String KEY_IS_GROUP_OWNER = "group_owner";
    public static final String KEY_IS_GROUP_OWNER_ADDRESS = "address";
    public static final String KEY_TEAM_DATA = "team_data";


    /**
     * Function
     */

    protected static final String FUNCTION_DEALS = RenbedorFunctionType.DEALS.toString();
    protected static final String FUNCTION_VAN_ACCOUNT_RECEIVABLE = RenbedorFunctionType.VAN_ACCOUNT_RECEIVABLE.toString();
    protected static final String FUNCTION_AR = RenbedorFunctionType.ACCOUNTS_RECEIVABLES.toString();
    protected static final String FUNCTION_SCHEDULES = RenbedorFunctionType.SCHEDULES.toString();
    /**
     * Logs has no RenbedorFunctionType value, so the popup menu matches this exact string before it
     * calls RenbedorFunctionType.fromString.
     */
    protected static final String FUNCTION_LOGS = "Logs";
    protected static final String FUNCTION_NOTES = RenbedorFunctionType.NOTES.toString();
    protected static final String FUNCTION_PLAN = RenbedorFunctionType.PLAN.toString();

    /**
     * This order is the display order of the popup's function list; when clicked, entries other
     * than Logs and Notes go through RenbedorFunctionType.fromString.
     */
    protected static final String[] FUNCTION_NAME = {FUNCTION_DEALS, FUNCTION_VAN_ACCOUNT_RECEIVABLE, FUNCTION_AR, FUNCTION_SCHEDULES, FUNCTION_LOGS, FUNCTION_NOTES, FUNCTION_PLAN};
    protected static final String[] EVAL_NAME = {FUNCTION_DEALS, FUNCTION_VAN_ACCOUNT_RECEIVABLE, FUNCTION_AR, FUNCTION_SCHEDULES, FUNCTION_LOGS,FUNCTION_NOTES, FUNCTION_PLAN};
    /**
     * These are literals, unlike the toString-derived labels above, so they are compile-time
     * constants and can serve as case labels in the popup's string switch.
     */
    protected static final String FUNCTION_OPERATIONAL_PROCESS = "Operational Process";
    protected static final String FUNCTION_CUSTOM_FORM = "Custom Form";
    protected static final String[] EVALUATION_NAME = {FUNCTION_CUSTOM_FORM, FUNCTION_OPERATIONAL_PROCESS};
    /**
     * Extra key under which FieldCoachBroadcastReceiver reads the serialized FCGeneralObject.
     */
    public static final String KEY_FIELD_COACHING_OBJECT = "object_fc";

    /**
     *View Types
     */

    public static final String VIEW_TYPE_CALENDAR = "calendar";
    public static final String VIEW_TYPE_AGENDA = "agenda";

    public static final String TYPE_LOGIN_TO_VISIT = "visit";
    public static final String TYPE_PLAN = "plan";
    public static final String TYPE_CONFIGURE_CONNECTION = "configure_connection";
    public static final String TYPE_CHECK_CONNECTION = "check_connection";
    public static final String TYPE_CHECK_CONNECTION_DONE = "check_connection_done";
    public static final String TYPE_CHECK_CREDENTIALS = "check_credentials";
    public static final String TYPE_CHECK_CREDENTIALS_DONE = "check_credentials_done";

    public static final String TYPE_DEALS = "deals";
    public static final String TYPE_AR = "ar";
    public static final String TYPE_VAR = "var";
    public static final String TYPE_OP = "op";
    public static final String TYPE_SCHEDULES ="schedules";
    public static final String TYPE_LOGS = "logs";
    public static final String TYPE_NOTES_AND_TASKS = "notes_and_tasks";
}
