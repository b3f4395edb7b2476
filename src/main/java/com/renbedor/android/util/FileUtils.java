package com.renbedor.android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers: the app's RenbedorAndroid folder, folder deletion, and the backup copies of the
 * database and the "renbedor" preferences that the local database upload sends.
 */
public class FileUtils {

    private static final String RENBEDOR_DIR = "RenbedorAndroid";
    private static final String DATABASE_NAME = "RenbedorDb.sqlite";
    private static final String SHARED_PREFS_NAME = "renbedor.xml";
    private static final String BACKUP_DIR = "backup";

    private FileUtils() {
    }

    public static boolean isFileExist(File file) {
        return file != null && file.exists();
    }

    /**
     * @return the app's RenbedorAndroid folder (app-specific external files)
     */
    public static File getRenbedorDir(Context context) {
        return new StorageUtils().renbedorDir(context, RENBEDOR_DIR, "");
    }

    /**
     * Deletes the folder with everything in it (or the file).
     */
    public static boolean deleteFolder(File folder) {
        if (folder == null || !folder.exists()) {
            return false;
        }
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolder(child);
            }
        }
        return folder.delete();
    }

    /**
     * Deletes RenbedorAndroid/.takePictures/&lt;folderName&gt;.
     */
    public static boolean deleteTakePicFolder(Context context, String folderName) {
        File folder = new StorageUtils().renbedorDir(context,
                RENBEDOR_DIR + File.separator + ".takePictures" + File.separator + folderName, "");
        return deleteFolder(folder);
    }

    /**
     * @return the file the database backup is written to
     */
    public static File backupDatabaseFile(Context context) {
        return new File(getBackupDir(context), DATABASE_NAME);
    }

    /**
     * @return the file the preferences backup is written to
     */
    public static File backupSharedPreferencesFile(Context context) {
        return new File(getBackupDir(context), SHARED_PREFS_NAME);
    }

    /**
     * Copies the app database to {@link #backupDatabaseFile(Context)}.
     */
    public static boolean backupDatabase(Context context) {
        return copy(context.getDatabasePath(DATABASE_NAME), backupDatabaseFile(context));
    }

    /**
     * Copies the "renbedor" preferences file to {@link #backupSharedPreferencesFile(Context)}.
     */
    public static boolean backupSharedPreferences(Context context) {
        File prefs = new File(context.getFilesDir().getParent() + File.separator + "shared_prefs", SHARED_PREFS_NAME);
        return copy(prefs, backupSharedPreferencesFile(context));
    }

    public static boolean deleteBackupDatabaseFile(Context context) {
        return backupDatabaseFile(context).delete();
    }

    public static boolean deleteBackupSharedPreferencesFile(Context context) {
        return backupSharedPreferencesFile(context).delete();
    }

    /**
     * @return a file path for the uri: the path itself for a file uri, otherwise the path of a
     * copy of the content in the cache folder; null when it cannot be read
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = queryDisplayName(context, uri);
        if (name == null) {
            name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "attachment";
        }
        name = new File(name).getName();
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            name = "attachment";
        }
        File target = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(target)) {
                copyStream(in, out);
            }
            return target.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String queryDisplayName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static File getBackupDir(Context context) {
        File dir = new File(context.getFilesDir(), BACKUP_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static boolean copy(File source, File target) {
        if (!source.exists()) {
            return false;
        }
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            copyStream(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
