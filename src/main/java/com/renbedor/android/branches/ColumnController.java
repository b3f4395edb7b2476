/*
 * Decides the column headers of the branches table. A stored JSON array is read from the
 * function_custom_columns_table row for "accounts viewing", and each name in it is matched to its
 * padded display header. Names are compared case-insensitively against the header trimmed, with
 * line breaks turned into spaces. Account Code and Branch Code are dropped, unknown names are
 * ignored and the stored order is kept. Without a row, a fixed list of 15 headers is returned.
 */
package com.renbedor.android.branches;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ColumnController {

    /**
     * The function_name value that selects this screen's row.
     */
    private static String ColumnNameFromDb = "accounts viewing";

    static String[] customColumn(Context context) {
        SQLiteDatabase mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
        List<String> columns = new ArrayList<>();

        Cursor cursor = mDb.rawQuery("SELECT * FROM function_custom_columns_table WHERE function_name = ? ", new String[]{ColumnNameFromDb});

        // Only the first matching row is used.
        if (cursor.moveToFirst()) {

            try {
                // The columns value is expected to be a JSON array of strings, for example
                // ["Branch","Account Classification"].
                String arrayFromDB = cursor.getString(cursor.getColumnIndex("columns")).trim();
                JSONArray jsonArray = new JSONArray(arrayFromDB);

                for (int i = 0; i < jsonArray.length(); i++) {

                    String columnName = jsonArray.getString(i);

                    // These two names never become columns, even when they are stored.
                    if (columnName.equalsIgnoreCase(stringTrimmer("Account Code")) ||
                            columnName.equalsIgnoreCase((stringTrimmer("Branch Code")))) {
                        continue;
                    }

                    // Example: a stored "type" matches stringTrimmer("      Type      ") = "Type"
                    // ignoring case, so the padded "      Type      " is added. A stored "Branch
                    // Description" matches "Branch\nDescription" because the line break becomes a
                    // space.
                    if (columnName.equalsIgnoreCase(stringTrimmer("      Type      ")))
                        columns.add("      Type      ");

                    else if (columnName.equalsIgnoreCase(stringTrimmer("              Location              ")))
                        columns.add("              Location              ");

                    else if (columnName.equalsIgnoreCase(stringTrimmer("Branch\nDescription")))
                        columns.add("Branch\nDescription");

                    else if (columnName.equalsIgnoreCase(stringTrimmer("Account\nClassification")))
                        columns.add("Account\nClassification");

                    else if (columnName.equalsIgnoreCase(stringTrimmer("Credit Limit")))
                        columns.add("Credit Limit");

                    else if (columnName.equalsIgnoreCase(stringTrimmer("No. Of Days\nCredit")))
                        columns.add("No. Of Days\nCredit");

                    else if (columnName.equalsIgnoreCase(stringTrimmer("Purpose of Visit")))
                        columns.add("Purpose of Visit");

                    else if (columnName.equalsIgnoreCase(stringTrimmer("     City     ")))
                        columns.add("     City     ");

                    else if (columnName.equalsIgnoreCase(stringTrimmer("     Street     ")))
                        columns.add("     Street     ");

                    else if (columnName.equalsIgnoreCase(stringTrimmer("Barangay")))
                        columns.add("Barangay");

                    else if (columnName.equalsIgnoreCase(stringTrimmer("     Branch     ")))
                        columns.add("     Branch     ");

                    else if (columnName.equalsIgnoreCase(stringTrimmer("Location Group")))
                        columns.add("Location Group");

                    else if (columnName.equalsIgnoreCase(stringTrimmer("Van Sales")))
                        columns.add("Van Sales");

                    else if (columnName.equalsIgnoreCase(stringTrimmer("Booking Sales")))
                        columns.add("Booking Sales");

                    else if (columnName.equalsIgnoreCase(stringTrimmer("Date of Last\nTransaction")))
                        columns.add("Date of Last\nTransaction");


                }

            } catch (JSONException e) {
                // On malformed JSON the headers matched so far are kept. If parsing fails at the
                // start, an empty array is returned rather than the defaults.
                e.printStackTrace();
            }

            cursor.close();
            // Empty when the stored array is empty or holds only skipped or unknown names.
            return columns.toArray(new String[columns.size()]);
        }

        cursor.close();
        // default columns if there's no custom columns row
        return new String[]{"     Branch     ",
                "              Location              ",
                "      Type      ", "Account\nClassification",
                "Credit Limit",
                "No. Of Days\nCredit",
                "Branch\nDescription",
                "Purpose of Visit",
                "     City     ",
                "     Street     ",
                "Barangay",
                "Location Group",
                "Van Sales",
                "Booking Sales",
                "Date of Last\nTransaction"};
    }

    //trims the String then replaces each \n with a space and returns it
    private static String stringTrimmer(String string) {
        return string.trim().replace("\n", " ");
    }

}
