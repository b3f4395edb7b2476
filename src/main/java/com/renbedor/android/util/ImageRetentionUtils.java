/*
 * Applies per-feature image retention rules to pictures stored on the device for four features.
 * getImageRetentionSettings reads a feature's rule from image_retention_setting. deleteImage then
 * acts on it for one file, and deleteOldImages for the feature's undeleted image rows. Each
 * feature name maps to a table layout through getTableDetails and to a storage folder through
 * getImagePath. Removed images are flagged in their table so they are not selected again.
 */
package com.renbedor.android.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class ImageRetentionUtils {


    public static final String IMAGE_BAOF = "booking_account_order_form";
    public static final String IMAGE_FDC = "field_data_capture";
    public static final String IMAGE_TAKE_PICTURE = "take_picture";
    public static final String IMAGE_FIELD_EX = "field_execution";


    /**
     * With isEnable false, deleteImage removes a file at once and deleteOldImages removes every
     * synced image. With it true, files are kept until they are days days old.
     */
    public static class ImageRetention {
        String functionName;
        boolean isEnable;
        int days;
    }

    /**
     * Returns true when retention is off, after removing the file if it exists. Returns false and
     * leaves the file in place when retention is on.
     */
    public static boolean deleteImage(ImageRetention retentionItem, String fileName, Context context){
        if (!retentionItem.isEnable){
            File file = new File(getImagePath(retentionItem.functionName, fileName, context));
            if (file.exists()){    // Delete copy if exists
                file.delete();
            }
            return true;
        }
        return false;
    }

    public static void deleteOldImages(ImageRetention retentionItem, SQLiteDatabase DB, Context context){

        // The five entries are table, image name column, creation time column, deleted flag column
        // and sync flag column, in that order.
        String[] tableDetails = getTableDetails(retentionItem.functionName);
        String tableName = tableDetails[0];
        String imageNameColumn = tableDetails[1];
        String createdAtColumn = tableDetails[2];
        String deletedColumn = tableDetails[3];
        String isSyncColumn = tableDetails[4];

        // With retention enabled, images older than the retention days go; otherwise every synced image goes
        String query = "SELECT " + imageNameColumn + " FROM " + tableName + " WHERE DATE("+createdAtColumn+") <= DATE('now', '-"+retentionItem.days+" days') AND "+deletedColumn+" = 0 ";
        // Example: enabled with days = 30 on baof_images keeps the first query. It selects
        // undeleted rows whose date_created falls thirty or more days before today's date;
        // SQLite's 'now' is UTC.
        if(!retentionItem.isEnable)
            query = "SELECT " + imageNameColumn + " FROM " + tableName + " WHERE "+deletedColumn+" = 0  AND " + isSyncColumn + " = 1";

        Cursor res = DB.rawQuery(query,null);

        if (res.moveToFirst()){
            do {
                String imageName = res.getString(0);
                File file = new File(getImagePath(retentionItem.functionName, imageName, context));
                // The row is flagged even when its file is already gone.
                if (file.exists()){
                    file.delete();
                }
                updateDeleted(DB, imageName, tableName, imageNameColumn);
            } while (res.moveToNext());
        }

        res.close();
    }

    /**
     * Always writes the column named deleted, which is the deleted column in each of the four
     * layouts. Every row with a matching image name is updated.
     */
    private static void updateDeleted(SQLiteDatabase DB, String imageName, String tableName, String imageNameColumn) {
        ContentValues cv = new ContentValues();
        cv.put("deleted", 1);

        String cluase = imageNameColumn + " = ? ";
        String []arg = {imageName};

        DB.update(tableName, cv, cluase, arg);
    }

    /**
     * The take-picture table uses timestamp and uploaded where the others use date_created and a
     * sync column. Unknown names leave all five entries empty.
     */
    private static String[] getTableDetails(String functionName){
        String[] details = new String[]{"", "", "", "", ""};

        switch (functionName){
            case IMAGE_BAOF:
                details[0] = "baof_images";
                details[1] = "image_name";
                details[2] = "date_created";
                details[3] = "deleted";
                details[4] = "upload_status";
                break;
            case IMAGE_FDC:
                details[0] = "image_saves";
                details[1] = "image_name";
                details[2] = "date_created";
                details[3] = "deleted";
                details[4] = "is_sync";
                break;
            case IMAGE_TAKE_PICTURE:
                details[0] = "take_picture_image_saves";
                details[1] = "image_name";
                details[2] = "timestamp";
                details[3] = "deleted";
                details[4] = "uploaded";
                break;
            case IMAGE_FIELD_EX:
                details[0] = "field_execution_images";
                details[1] = "image_name";
                details[2] = "date_created";
                details[3] = "deleted";
                details[4] = "is_sync";
                break;
        }

        return details;
    }

    /**
     * Builds the .jpg path inside the feature's folder under RenbedorAndroid via
     * StorageUtils.renbedorDir; for an unknown feature it returns null.
     */
    private static String getImagePath(String functionName, String fileName, Context context){
        switch (functionName){
            case IMAGE_BAOF:
                return new StorageUtils().renbedorDir(context, "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".baof_images", fileName + ".jpg").getAbsolutePath();
            case IMAGE_FDC:
                return new StorageUtils().renbedorDir(context, "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".fdc_picture", fileName + ".jpg").getAbsolutePath();
            case IMAGE_TAKE_PICTURE:
                return new StorageUtils().renbedorDir(context, "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".visitPicture", fileName + ".jpg").getAbsolutePath();
            case IMAGE_FIELD_EX:
                return new StorageUtils().renbedorDir(context, "RenbedorAndroid" + File.separator + ".fieldExecution" + File.separator + ".pictures", fileName + ".jpg").getAbsolutePath();
        }

        return null;
    }

    /**
     * Starts with retention off and days 0, and only a matching row changes them: value 1 enables
     * retention and days is read as stored. LIMIT 1 takes a single row if several match.
     */
    public static ImageRetention getImageRetentionSettings(SQLiteDatabase DB, String functionName) {
        ImageRetention imageRetention = new ImageRetention();
        imageRetention.isEnable = false;
        imageRetention.functionName = functionName;

        Cursor cr = DB.rawQuery("SELECT * FROM image_retention_setting WHERE function_name = ?  LIMIT 1 ", new String[]{functionName});
        if (cr.moveToFirst()) {
            imageRetention.isEnable = cr.getInt(cr.getColumnIndex("value")) == 1;
            imageRetention.days = cr.getInt(cr.getColumnIndex("days"));
        }
        cr.close();

        return imageRetention;
    }

}
