package com.renbedor.android.util;

public class SQLUtils {

    /**
     * For a list of parameterized items in a SQL query, return a string like "?,?,?"
     * containing a placeholder for each item.
     *
     * @param total number of items
     * @return string of placeholder
     */
    public static String makeParameterizedString(int total){
        if (total<=0) return "";

        // Starts with one "?" and adds ",?" total-1 times: total 3 gives "?,?,?"; zero or less
        // gives "".
        StringBuilder result = new StringBuilder("?");
        while ((--total)>0){
            result.append(",?");
        }
        return result.toString();
    }
}
