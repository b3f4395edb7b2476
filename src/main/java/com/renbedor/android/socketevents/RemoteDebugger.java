/*
 * Lets a remote developer list the app's SQLite databases and tables and run select, insert and
 * update statements over a Socket.IO connection. The constructor listens only for connection
 * requests and cancel notices. A request stores the developer id and shows a notification.
 * allowDebuggerConnection(true) then replies and switches the socket to the database events, while
 * false rejects and clears the id. A table request opens a database that stays in mDatabase for
 * later SQL events, and debuggerDisabled closes it, drops the database events and listens for
 * requests again.
 */
package com.renbedor.android.socketevents;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.renbedor.android.R;
import com.renbedor.android.activities.DebuggerActivity;

import io.socket.client.Ack;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

public class RemoteDebugger {
    /**
     * Id of the developer who is requesting or connected; an empty string means none, which
     * disconnectFromDebugger checks by length.
     */
    private String mDeveloperId = "";
    private static final String EVENT_REQUEST_CONNECTION = "debugger request";
    private static final String EVENT_CONNECTION_ALLOW = "debugger allowed";
    private static final String EVENT_CONNECTION_REJECT = "debugger rejected";
    private static final String EVENT_SQL = "sql";
    private static final String EVENT_GET_DATABASES = "get databases";
    private static final String EVENT_GET_TABLES = "get tables";
    private static final String EVENT_NOTIFY_CANCEL = "notify cancel";
    private static final String EVENT_DISCONNECT_FROM_DEBUGGER = "disconnect from debugger";
    private static final String EVENT_DEBUGGER_FINISHED = "debugger finished";

    private Context mContext;
    private Socket mSocket;
    private SQLiteDatabase mDatabase;
    /**
     * Maps each listed database name to its file. The database-names request fills it and the
     * table request reads it, so names must be listed before a table request can open anything.
     */
    private HashMap<String, File> mDatabaseList;

    private DebuggerCompletedListener mListener;

    public RemoteDebugger(Socket socket, Context context) {
        mSocket = socket;
        mContext = context;
        mDatabaseList = new HashMap<String, File>();
        mSocket.on(EVENT_REQUEST_CONNECTION, onRequestDebuggerConnection);
        mSocket.on(EVENT_NOTIFY_CANCEL, onNotifyCancel);
    }

    /**
     * Runs after approval: it adds handlers for the database events and stops taking new
     * connection requests until the session ends.
     */
    private void debuggerEnabled() {
        mSocket.on(EVENT_GET_DATABASES, onRequestDatabaseNames);
        mSocket.on(EVENT_GET_TABLES, onRequestTableNames);
        mSocket.on(EVENT_SQL, onSqlCommand);
        mSocket.on(EVENT_DEBUGGER_FINISHED, onFinishDebugger);
        mSocket.off(EVENT_REQUEST_CONNECTION);
    }

    /**
     * Ends a session and mirrors debuggerEnabled: it clears the id, removes the database handlers,
     * closes any open database and listens for connection requests again.
     */
    private void debuggerDisabled() {
        mDeveloperId = "";
        mSocket.off(EVENT_GET_DATABASES);
        mSocket.off(EVENT_GET_TABLES);
        mSocket.off(EVENT_SQL);
        mSocket.off(EVENT_DEBUGGER_FINISHED);
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
        }
        mDatabase = null;
        mSocket.on(EVENT_REQUEST_CONNECTION, onRequestDebuggerConnection);
    }

    /**
     * Sends the disconnect event and tears the session down only when a developer id is set; with
     * an empty id it does nothing.
     */
    public void disconnectFromDebugger() {
        if (mDeveloperId.length() > 0) {
            // there is an existing connection
            mSocket.emit(EVENT_DISCONNECT_FROM_DEBUGGER, mDeveloperId);
            debuggerDisabled();
        }
    }

    /**
     * Answers the pending request with the stored developer id. Allowing switches to the database
     * events; rejecting only clears the id, so the request listener stays registered.
     */
    public void allowDebuggerConnection(boolean allow) {
        if (allow) {
            mSocket.emit(EVENT_CONNECTION_ALLOW, mDeveloperId);
            debuggerEnabled();
        } else {
            mSocket.emit(EVENT_CONNECTION_REJECT, mDeveloperId);
            mDeveloperId = "";
        }
    }


    /**
     * Stores the requesting developer id from args[0] and posts a notification. Tapping it opens
     * DebuggerActivity, and dismissing it fires NotificationDismissReceiver, which rejects the
     * request. A second request that arrives before any reply overwrites the stored id.
     */
    private Emitter.Listener onRequestDebuggerConnection = new Emitter.Listener() {
        public void call(final Object... args) {
            mDeveloperId = (String) args[0];

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            String notifId = mContext.getString(R.string.default_notification_channel_id);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "renbedor_notif_channel")
                    .setSmallIcon(R.drawable.ic_status_renbedor)
                    .setColor(mContext.getResources().getColor(R.color.green))
                    .setTicker(mContext.getText(R.string.debugger_notification))
                    .setContentTitle(mContext.getResources().getString(R.string.app_name))
                    .setContentText(mContext.getText(R.string.debugger_notification))
                    .setSound(soundUri)
                    .setChannelId(notifId)
                    .setAutoCancel(true)
                    .setDeleteIntent(
                            PendingIntent.getBroadcast(
                                    mContext.getApplicationContext(),
                                    0,
                                    new Intent(mContext, NotificationDismissReceiver.class),
                                    0
                            )
                    )
                    .setContentIntent(
                            PendingIntent.getActivity(mContext, 0, new Intent(mContext, DebuggerActivity.class), PendingIntent.FLAG_IMMUTABLE)
                    )
                    .setVibrate(new long[]{500, 500})
                    ;
            NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                // Notification channels exist from Android O on, so the channel is created before
                // notifying there; older versions notify without one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(
                            notifId,
                            mContext.getString(R.string.app_name),
                            NotificationManager.IMPORTANCE_DEFAULT
                    );
                    notificationChannel.setVibrationPattern(new long[]{500, 500});
                    nm.createNotificationChannel(notificationChannel);
                }
                // Posts under the fixed id R.id.notif_debugger so that onNotifyCancel can remove
                // this same notification.
                nm.notify(R.id.notif_debugger, builder.build());
            }

        }
    };


    /**
     * Handles the server's cancel notice: it removes the request notification and, if a listener
     * is set, asks it to close its activity.
     */
    private Emitter.Listener onNotifyCancel = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancel(R.id.notif_debugger);
            }
            if (null != mListener) {
                mListener.cancelActivity();
            }
        }
    };


    /**
     * Holds a single listener; a new call replaces the old one.
     */
    public void setDebuggerCompletedListener(DebuggerCompletedListener listener) {
        mListener = listener;
    }

    /**
     * Expects the Ack in args[0] and answers with a JSON array of the app's database names,
     * skipping SQLite journal files that end in -journal. mDatabaseList is cleared first, so names
     * from an earlier listing drop out.
     */
    private Emitter.Listener onRequestDatabaseNames = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Ack ack = (Ack) args[0];
            mDatabaseList.clear();
            JSONArray dblist = new JSONArray();
            String[] dbnames = mContext.databaseList();
            for (String tname: dbnames) {
                if (!tname.endsWith("-journal")) {
                    File path = mContext.getDatabasePath(tname);
                    mDatabaseList.put(tname, path);
                    dblist.put(tname);
                }
            }
            ack.call(dblist);
        }
    };

    /**
     * Closes any database opened before, then opens the named one read-write from mDatabaseList
     * and answers with its table and view names, sorted without regard to case. The database stays
     * open as the target of later SQL commands.
     */
    private Emitter.Listener onRequestTableNames = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (mDatabase != null && mDatabase.isOpen()) {
                mDatabase.close();
            }
            String dbname = (String) args[0];
            Ack ack = (Ack) args[1];
            File path = mDatabaseList.get(dbname);
            mDatabase = SQLiteDatabase.openDatabase(path.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
            Cursor c = mDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type='table' OR type='view' ORDER BY name COLLATE NOCASE", null);
            JSONArray tname = new JSONArray();
            while (c.moveToNext()) {
                tname.put(c.getString(0));
            }
            c.close();
            ack.call(tname);
        }
    };

    /**
     * Runs one trimmed command against the database opened by the last table request and answers
     * with status, message, column names and rows. Commands are routed by a case-insensitive
     * prefix: select runs as a query, insert and update run through execSQL, and anything else is
     * answered with status false and "Command not permitted."
     */
    private Emitter.Listener onSqlCommand = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String command = ((String) args[0]).trim();
            Ack ack = (Ack) args[1];
            if (mDatabase == null) return;

            boolean status = false;
            String message = "Command not permitted.";
            JSONArray cname = new JSONArray();

            JSONArray result = new JSONArray();
            if (command.toLowerCase().startsWith("select")) {
                Cursor c = null;
                try {
                    c = mDatabase.rawQuery(command, null);
                    String [] columns = c.getColumnNames();
                    for (String cname_s : columns) {
                        cname.put(cname_s);
                    }
                    // Each row becomes a JSON array with one typed value per column; for example,
                    // a row (1, 'a', NULL) becomes [1, "a", "NULL"].
                    int col_ct = c.getColumnCount();
                    while (c.moveToNext()) {
                        JSONArray rowdata = new JSONArray();
                        for (int i = 0; i < col_ct; i++) {
                            rowdata.put(getDataFromColumn(c, i, c.getType(i)));
                        }
                        result.put(rowdata);
                    }
                    // The message carries the cursor's row count, so three rows give "Query
                    // returned successfully with (3) results".
                    message = String.format(Locale.US, "Query returned successfully with (%d) results", c.getCount());
                    status = true;
                } catch (SQLiteException e) {
                    status = false;
                    message = e.getMessage();
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            } else if (command.toLowerCase().startsWith("insert")
                    || command.toLowerCase().startsWith("update")) {
                try {
                    mDatabase.execSQL(command);
                    status = true;
                    message = "Command executed successfully";
                } catch (SQLException e) {
                    status = false;
                    message = e.getMessage();
                }
            }
            // For insert and update, the column and row arrays in the reply stay empty.
            ack.call(status, message, cname, result);
        }
    };

    /**
     * The developer's finish event notifies the listener first and then tears the session down
     * through debuggerDisabled.
     */
    private Emitter.Listener onFinishDebugger = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (null != mListener) {
                mListener.debuggerCompleted();
            }
            debuggerDisabled();
        }
    };

    /**
     * Callbacks fired when a session finishes and when the server sends a cancel notice.
     */
    public static interface DebuggerCompletedListener {
        public void debuggerCompleted();
        public void cancelActivity();
    }

    /**
     * Turns one cell into a JSON-friendly value by its SQLite type: blob as a byte array, float as
     * double, integer as long, text as a string, and NULL as the literal string "NULL".
     */
    private Object getDataFromColumn(Cursor source, int index, int columnType) {
        switch(columnType) {
            case Cursor.FIELD_TYPE_BLOB:
                return source.getBlob(index);
            case Cursor.FIELD_TYPE_FLOAT:
                return source.getDouble(index);
            case Cursor.FIELD_TYPE_INTEGER:
                return source.getLong(index);
            case Cursor.FIELD_TYPE_NULL:
                return "NULL";
            case Cursor.FIELD_TYPE_STRING:
                return source.getString(index);
            default:
                return "Error: unknown data type";
        }
    }
}
