/*
 * Builds the list of dated quantity records for one product, either expiry dates or manufactured
 * dates as chosen by popupType. getTempData reads three sources in order: official rows joined to
 * inventory count info for the product, account and branch; after-adjustment rows tied to the last
 * official row; and temp rows for the product. Before each later row is appended, checkIfExist
 * removes the first earlier entry with the same date, unit and item code, so later sources replace
 * earlier ones. Rows with a zero count are dropped at the end. recordType is 1 for official and
 * adjusted rows and 0 for temp rows.
 */
package com.renbedor.android.inventory_count;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.List;

public class DBModelOfProductQualityMonitoring {

    private final SQLiteDatabase mDb;
    /**
     * Index into the three table-name arrays and into columnNames: 0 selects the expiry tables and
     * 1 the manufactured tables, matching ICConstant.POPUP_EXPIRY_DATE and POPUP_MANUFACTURE_DATE.
     * Any other value throws ArrayIndexOutOfBoundsException in the queries.
     */
    private int popupType = 0;

    private final int IS_OFFICIAL = 1;
    private final int NOT_OFFICIAL = 0;

    /**
     * Name of the constant column added to each query with "(SELECT n) as type"; it is read back
     * into recordType.
     */
    private String RECORD_TYPE ="type";

    private String productCode, accountCode, branchCode;

    /**
     * These three arrays are parallel and indexed by popupType.
     */
    private String[] TABLE_NAME = {"product_date_expirations","product_date_manufactured"};
    private String[] TABLE_NAME_TEMP = {"product_date_expirations_temp","product_date_manufactured_temp"};
    private String[] TABLE_AFTER_ADJUSTMENT = {"product_date_expirations_after_adjustment","product_date_manufactured_after_adjustment"};

    /**
     * Each row lists unique id, product name, item code, unit, date, selected date and quantity at
     * positions 0 to 6, the positions named by the ICConstant index constants.
     */
    protected String[][] columnNames = ICConstant.COLUMN_NAMES;

    public DBModelOfProductQualityMonitoring(Context context, int popupType, String productCode, String accountCode, String branchCode) {
        this.popupType = popupType;
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
        this.productCode = productCode;
        this.accountCode = accountCode;
        this.branchCode = branchCode;
    }

    /**
     * Runs all three queries on every call; there is no cached count.
     */
    public int getSize(){
        return getTempData().size();
    }

    protected List<QualityMonitoringObject> getTempData(){
        List<QualityMonitoringObject> list = new ArrayList<>();

        // Ordered by the selected-date column, so the last row read is the one with the latest
        // selected date.
        String official = "SELECT *,(SELECT "+IS_OFFICIAL+") as  "+RECORD_TYPE +" FROM " + TABLE_NAME[popupType] +
                " JOIN inventory_count_informations ON unique_id = inventory_count_info_unique_id WHERE "+ columnNames[popupType][2]+" = ?" +
                " AND account_code = ? AND  branch_code = ? " +
                " ORDER BY " + columnNames[popupType][5];

        Cursor cursorOfficial = mDb.rawQuery(official, new String[]{this.productCode, this.accountCode, this.branchCode});
        // After the loop this holds the second column of the last official row; it stays empty
        // when there are no official rows, and it limits the after-adjustment query.
        String uniqueId = "";
        if(cursorOfficial.moveToFirst()){
            do{
                uniqueId = cursorOfficial.getString(1);
                QualityMonitoringObject qmo = new QualityMonitoringObject();
                qmo.uniqueId = cursorOfficial.getString(cursorOfficial.getColumnIndex(columnNames[popupType][0]));
                qmo.productName = cursorOfficial.getString(cursorOfficial.getColumnIndex(columnNames[popupType][1]));
                qmo.itemCode = cursorOfficial.getString(cursorOfficial.getColumnIndex(columnNames[popupType][2]));
                qmo.uOm = cursorOfficial.getString(cursorOfficial.getColumnIndex(columnNames[popupType][3]));
                qmo.date = cursorOfficial.getString(cursorOfficial.getColumnIndex(columnNames[popupType][4]));
                qmo.selectedDate = cursorOfficial.getString(cursorOfficial.getColumnIndex(columnNames[popupType][5]));
                qmo.itemCount = cursorOfficial.getString(cursorOfficial.getColumnIndex(columnNames[popupType][6]));
                qmo.recordType = cursorOfficial.getInt(cursorOfficial.getColumnIndex(RECORD_TYPE));
                list.add(qmo);
            }while(cursorOfficial.moveToNext());
        }
        cursorOfficial.close();


        // Adjusted rows are marked official as well, and are matched only to the product and to
        // the unique id taken from the last official row.
        String afterAdjustment = "SELECT *,(SELECT "+IS_OFFICIAL+") as  "+RECORD_TYPE +" FROM " + TABLE_AFTER_ADJUSTMENT[popupType] + " WHERE "+ columnNames[popupType][2]+" = ? " + " AND ici_unique_id = ? ";
        Cursor cursorAfter = mDb.rawQuery(afterAdjustment, new String[]{this.productCode, uniqueId});
        if(cursorAfter.moveToFirst()){
            do{
                // The boolean result is not used; the call only removes a matching earlier entry.
                // The replacement is appended at the end, so it loses the first row's position in
                // the list.
                checkIfExist(list,cursorAfter);
                QualityMonitoringObject qmo = new QualityMonitoringObject();
                // The id comes from the ici_unique_id column here, not from
                // columnNames[popupType][0] as in the other two loops.
                qmo.uniqueId = cursorAfter.getString(cursorAfter.getColumnIndex(ICConstant.UNIQUE_ICI));
                qmo.productName = cursorAfter.getString(cursorAfter.getColumnIndex(columnNames[popupType][1]));
                qmo.itemCode = cursorAfter.getString(cursorAfter.getColumnIndex(columnNames[popupType][2]));
                qmo.uOm = cursorAfter.getString(cursorAfter.getColumnIndex(columnNames[popupType][3]));
                qmo.date = cursorAfter.getString(cursorAfter.getColumnIndex(columnNames[popupType][4]));
                qmo.selectedDate = cursorAfter.getString(cursorAfter.getColumnIndex(columnNames[popupType][5]));
                qmo.itemCount = cursorAfter.getString(cursorAfter.getColumnIndex(columnNames[popupType][6]));
                qmo.recordType = cursorAfter.getInt(cursorAfter.getColumnIndex(RECORD_TYPE));
                list.add(qmo);
            }while(cursorAfter.moveToNext());
        }
        cursorAfter.close();

        // Temp rows are filtered by product code only, not by account or branch, and are marked
        // NOT_OFFICIAL.
        String temp = "SELECT *,(SELECT "+NOT_OFFICIAL+") as  "+RECORD_TYPE +" FROM " + TABLE_NAME_TEMP[popupType] + " WHERE "+ columnNames[popupType][2]+" = ? ";
        Cursor cursorTemp = mDb.rawQuery(temp, new String[]{this.productCode});
        if(cursorTemp.moveToFirst()){
            do{
                // A temp row for the same date, unit and item code replaces an official or
                // adjusted entry already in the list.
                checkIfExist(list, cursorTemp);
                QualityMonitoringObject qmo = new QualityMonitoringObject();
                qmo.uniqueId = cursorTemp.getString(cursorTemp.getColumnIndex(columnNames[popupType][0]));
                qmo.productName = cursorTemp.getString(cursorTemp.getColumnIndex(columnNames[popupType][1]));
                qmo.itemCode = cursorTemp.getString(cursorTemp.getColumnIndex(columnNames[popupType][2]));
                qmo.uOm = cursorTemp.getString(cursorTemp.getColumnIndex(columnNames[popupType][3]));
                qmo.date = cursorTemp.getString(cursorTemp.getColumnIndex(columnNames[popupType][4]));
                qmo.selectedDate = cursorTemp.getString(cursorTemp.getColumnIndex(columnNames[popupType][5]));
                qmo.itemCount = cursorTemp.getString(cursorTemp.getColumnIndex(columnNames[popupType][6]));
                qmo.recordType = cursorTemp.getInt(cursorTemp.getColumnIndex(RECORD_TYPE));
                list.add(qmo);
            }while(cursorTemp.moveToNext());
        }
        cursorTemp.close();

        deleteAllZeros(list);

        return list;
    }

    /**
     * Compares the date, unit and item code of the cursor's current row case-insensitively and
     * removes only the first match. For example, with two stored entries for one date and unit,
     * one call removes one entry and returns true.
     */
    boolean checkIfExist(List<QualityMonitoringObject> list, Cursor cursor){
        for(int a = 0; a < list.size(); a++) {
            if (list.get(a).date.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex(columnNames[popupType][4])))
                    && list.get(a).uOm.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex(columnNames[popupType][3])))
                    && list.get(a).itemCode.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex(columnNames[popupType][2])))) {
                list.remove(a);
                return true;
            }
        }

        return false;
    }

    void deleteAllZeros(List<QualityMonitoringObject> list){
        for(int a = 0; a < list.size(); a++) {
            // itemCount must parse as an int; a null or a value such as "1.5" makes parseInt throw
            // NumberFormatException.
            if (Integer.parseInt(list.get(a).itemCount) == 0 || list.get(a).equals("0")) {
                list.remove(a);
                // Steps back so the element that moved into index a is checked next. With counts
                // [0, 0, 5], index 0 is checked twice and both zeros are removed.
                a--;
            }
        }
    }

    /**
     * Inner class, so each instance keeps a reference to the enclosing model. All values except
     * recordType are kept as the strings read from the cursor.
     */
    class QualityMonitoringObject {

        String uniqueId;
        String productName;
        String itemCode;
        String uOm;
        String date;
        String selectedDate;
        String itemCount;
        int recordType;

    }
}
