/*
 * Stores and queries visit pictures, each kept as a JPEG on device storage plus a row in
 * take_picture_image_saves keyed by image_name. saveImageTaken writes the file and inserts the
 * row. getAllPictures pages through rows joined with visit_location_logs and loads each bitmap
 * through getImage, while addOrUpdateNote, getExistingNote and deleteImage act on a row by its
 * image name. getFilterQuery, getVisitQuery and getCondition together build the WHERE clause and
 * its arguments, and they must agree on placeholder count and order. Every method shares the one
 * writable database opened in the constructor.
 */
package com.renbedor.android.take_picture;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.StorageUtils;
import com.renbedor.android.util.TakePicUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class TakePictureDbModel {

    private final String TAG = getClass().getSimpleName();
    private SQLiteDatabase mDatabase;
    private Context mContext;

    public TakePictureDbModel(Context context) {
        this.mContext = context;
        // Opened once per instance; every method here reads or writes through this handle, so an
        // instance is usable as soon as it is built.
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    /**
     * Despite its name, pageNumber is a row offset: the loader passes (page - 1) * 20, so page 3
     * gives LIMIT 40 , 20 and returns at most rows 41 to 60. The LEFT JOIN keeps pictures whose
     * visit has no log row; their branch and login columns come back null.
     */
    protected List<TakePictureObject> getAllPictures(int pageNumber, String searchValue, String columnName, Visit visit) {
        List<TakePictureObject> pictures = new ArrayList<>();
        // The filter clause comes before the visit clause, and getCondition returns its arguments
        // in that same order; changing either one alone moves the bound values onto the wrong
        // placeholders.
        String query = "SELECT  a.image_name,a.visit_number,a.picture_note,a.timestamp,b.date_logged_in,b.time_logged_in,b.branch_code,b.branch_name " +
                "FROM take_picture_image_saves a  " +
                "LEFT JOIN visit_location_logs b  ON a.visit_number = b.visit_number " +
                "WHERE " + getFilterQuery(columnName, searchValue) + " AND " + getVisitQuery(visit != null) +
                " AND (a.uploaded = 0  OR a.deleted = 0 ) " +
                "LIMIT " + pageNumber + " , 20";
        String dateTime = "";
        Cursor cursor = mDatabase.rawQuery(query,getCondition(columnName, searchValue, visit) );
        if (cursor.moveToFirst()) {
            do {
                TakePictureObject picture = new TakePictureObject();
                picture.setBranchCode(cursor.getString(cursor.getColumnIndex("branch_code")));
                picture.setBranchName(cursor.getString(cursor.getColumnIndex("branch_name")));
                picture.setFileName(cursor.getString(cursor.getColumnIndex("image_name")));
                // Decodes the stored file for each row; when the directory or file is missing the
                // picture is left null.
                picture.setVisitPicture(getImage(picture.getFileName()));
                picture.setPictureNotes(cursor.getString(cursor.getColumnIndex("picture_note")));
                dateTime = cursor.getString(cursor.getColumnIndex("timestamp"));
                // Indexes 4 and 5 are date_logged_in and time_logged_in by their place in the
                // SELECT list, so reordering that list changes this value.
                String localDateTime = cursor.getString(4) + " " + cursor.getString(5);
                // A missing or empty saved timestamp falls back to the visit's login date and time
                // joined by a space.
                if(dateTime == null || dateTime.length() <= 0){
                    dateTime = localDateTime;
                }
                picture.setDateTime(dateTime);
                pictures.add(picture);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return pictures;
    }

    /**
     * Builds the path from the same sub-directory that deletePictureTaken uses and appends .jpg to
     * the bare name. Returns null when the directory or the file does not exist, and BitmapFactory
     * also returns null when the file cannot be decoded.
     */
    protected Bitmap getImage(String filename) {
        StorageUtils storageUtils = new StorageUtils();
        String subDir = "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".visitPicture";
        File file = storageUtils.renbedorDir(mContext, subDir, "");

        if (!file.exists()) {//if directory does not exist
            return null;
        }
        file = new File(file, filename + ".jpg");
        if (!file.exists()) {//if image file missing
            return null;
        }
        String imagePathInternalStorage = file.getAbsolutePath();
        return BitmapFactory.decodeFile(imagePathInternalStorage);
    }

    /**
     * Writes the bitmap to storage and to the gallery before inserting the row. It then returns an
     * object built from the visit and the same timestamp that was stored, with the note left at
     * its default empty string.
     */
    public TakePictureObject saveImageTaken(String image_name, Visit visit, Bitmap bitmap, String customFileName) {
        TakePicUtils.save(".visitPicture", image_name, bitmap);
        StorageUtils.saveImageToGallery(mContext, image_name + ".jpg", bitmap);
        String timeStamp = DateTimeUtils.getDateTime();
        ContentValues cv = new ContentValues();
        cv.put("image_name", image_name);
        cv.put("visit_number", visit.getId());
        cv.put("timestamp", timeStamp);
        cv.put("custom_file_name", customFileName);
        mDatabase.insert("take_picture_image_saves", null, cv);
        TakePictureObject imageTaken = new TakePictureObject();
        imageTaken.setBranchName(visit.getBranchName());
        imageTaken.setBranchCode(visit.getBranchCode());
        imageTaken.setVisitPicture(bitmap);
        imageTaken.setFileName(image_name);
        imageTaken.setDateTime(timeStamp);
        return imageTaken;
    }

    /**
     * Updates every row with this image name; when none exists nothing is written, because update
     * does not insert a row.
     */
    protected void addOrUpdateNote(String imageName, String note) {
        ContentValues cv = new ContentValues();
        cv.put("picture_note", note);
        mDatabase.update("take_picture_image_saves", cv, "image_name = ? ", new String[]{imageName});
    }

    /**
     * Returns an empty string when no row matches, and otherwise whatever the column holds, which
     * may be null for a picture that never had a note.
     */
    protected String getExistingNote(String imageName) {
        String note = "";
        Cursor cursor = mDatabase.rawQuery("SELECT picture_note FROM take_picture_image_saves WHERE image_name = ? ",new String[]{imageName});
        if (cursor.moveToFirst()) {
           note = cursor.getString(0);
        }
        cursor.close();
        return note;
    }

    /**
     * Removes the file first and then the row, both by file name; the file is only deleted when it
     * exists.
     */
    protected void deleteImage(TakePictureObject image) {
        deletePictureTaken(image.getFileName());
        mDatabase.delete("take_picture_image_saves","image_name = ? ",new String[]{image.getFileName()});
    }

    private void deletePictureTaken(String image) {
        StorageUtils storageUtils = new StorageUtils();
        String subDir = "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".visitPicture";
        File file = storageUtils.renbedorDir(mContext, subDir, image + ".jpg");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns "1" so the surrounding AND stays valid when no visit is selected.
     */
    private String getVisitQuery(boolean hasVisit){
        if(hasVisit){
            return "branch_code = ? ";
        }else{
            return "1";
        }
    }

    /**
     * A date filter becomes an inclusive range with two bound values, and an empty date value
     * matches every row through "1". Any other column is matched with LIKE against a single bound
     * value.
     */
    private String getFilterQuery(String columnName, String value){
        if(columnName.equalsIgnoreCase("date_logged_in")){
            if(value.equalsIgnoreCase("")){
                return "1";
            }else{
                return "date_logged_in >= ? AND date_logged_in <= ? ";
            }
        }else{
            return columnName+" LIKE ? ";
        }
    }

    /**
     * Arguments must follow the placeholders from getFilterQuery, then getVisitQuery. Example:
     * column branch_name, value abc and a visit with code C give {"%abc%", "C"}; column
     * date_logged_in and value "A::B" with no visit give {"A", "B"}. A date value must contain
     * "::", or split[1] throws.
     */
    private String [] getCondition(String columnName, String value, Visit visit){
        if(visit == null){// no visit selected
            if(columnName.equalsIgnoreCase("date_logged_in")){//filter by date?

                if(value.equalsIgnoreCase("")){// all dates
                    // Null is passed because in this case the query has no placeholders at all.
                    return null;
                }else{//specific date
                    String [] split = value.split("::");
                    return new String[] {split[0],split[1]};
                }
            }else{//not date
                return new String[]{"%"+value+"%"};
            }
        }else{//visit selected
            if(columnName.equalsIgnoreCase("date_logged_in")){//filter by date?
                if(value.equalsIgnoreCase("")){// all dates
                    return new String[] {visit.getBranchCode()};
                }else{//specific date
                    String [] split = value.split("::");
                    return new String[] {split[0],split[1],visit.getBranchCode()};
                }
            }else{//not date
                return new String[]{"%"+value+"%",visit.getBranchCode()};
            }
        }
    }

    /**
     * Returns distinct values of the given log column that contain the keyword, ordered by
     * online_id; the format string yields "%keyword%".
     */
    protected  String [] getAutoCompleteList(String column, String keyword){
        Cursor c = mDatabase.query(true,
                "visit_location_logs",new String[]{column},column+" LIKE ?",new String[]{String.format("%%%s%%",keyword)},
                null,null,"online_id",null);
        // Sized from the cursor count and filled by cursor position, so each slot receives the row
        // at that index.
        String [] values=new String [c.getCount()];
        while(c.moveToNext()) {
            values[c.getPosition()]=c.getString(0);
        }
        c.close();
        // Drops the first entry equal to "downloaded", returning a shorter array when one is
        // found.
        values=ArrayUtils.removeElement(values,"downloaded");
        return values;
    }
}
