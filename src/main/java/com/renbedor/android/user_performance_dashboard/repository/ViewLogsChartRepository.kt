/*
 * Builds a twelve-month table of visit counts per account classification for the current year.
 * getAccountClassification reads the classifications found through branches and then asks
 * getVisitCount for one row per month. getVisitCount runs one query per classification, built by
 * useDistinct, and counts the rows that come back. A JSON setting, parsed by
 * getAccountClassificationToDistinct, decides whether visits are collapsed to one per branch and
 * day. getAccountClassificationName supplies the correlated subquery that both SQL builders use.
 */
package com.renbedor.android.user_performance_dashboard.repository

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.util.FunctionCustomColumnUtil

import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

import org.json.JSONArray

class ViewLogsChartRepository(private val database: SQLiteDatabase, private val context: Context) {

    companion object {
        const val TOTAL = "Total"
        const val ACCOUNT_CLASSIFICATION = "Account Classification"
        const val CLASSIFICATION_NAME = "classification_name"
        const val CLASSIFICATION_CODE = "classification_code"
    }

    fun getAccountClassification(): HashMap<Int, List<String>> {
        val classificationVal = ArrayList<String>()
        val classificationCode = ArrayList<String>()

        // Grouping by code leaves one row per classification, and ordering by name fixes the
        // column order of the header and of every month row.
        val query = """SELECT (${getAccountClassificationName("classification")}) as $CLASSIFICATION_NAME, (${getAccountClassificationName("classification_code")}) as $CLASSIFICATION_CODE 
            FROM branches JOIN client_accounts ON client_account_code = client_accounts.code 
            WHERE $CLASSIFICATION_CODE IS NOT NULL AND $CLASSIFICATION_NAME IS NOT NULL GROUP BY $CLASSIFICATION_CODE 
            ORDER BY $CLASSIFICATION_NAME ASC""".trimIndent()
        val cursor: Cursor = database.rawQuery(query, null)

        // Both lists get two placeholder entries at indices 0 and 1, so the header row starts with
        // a title and a total column; getVisitCount skips these two by index.
        classificationVal.add(ACCOUNT_CLASSIFICATION)
        classificationVal.add(TOTAL)
        classificationCode.add(ACCOUNT_CLASSIFICATION)
        classificationCode.add(TOTAL)
        while (cursor.moveToNext()) {
            val classificationName = cursor.getString(cursor.getColumnIndex2(CLASSIFICATION_NAME))
            classificationVal.add(classificationName)

            val classificationCodeString = cursor.getString(cursor.getColumnIndex2(CLASSIFICATION_CODE))
            classificationCode.add(classificationCodeString)
        }
        cursor.close()

        // Key 12 holds the header row, keys 0..11 hold the per-month counts
        val accountClassification = HashMap<Int, List<String>>()
        accountClassification[12] = classificationVal
        for (i in 0 until 12) {
            accountClassification[i] = getVisitCount(classificationVal,classificationCode, i)
        }
        return accountClassification
    }

    private fun getMonth(position: Int): String {
        return arrayOf("JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC")[position]
    }

    /**
     * Returns the month label, the total, then one count per classification. For example, header
     * [Account Classification, Total, A, B] with counts 5 and 3 in March first gives [MAR, 5, 3,
     * 8], and the total move turns it into [MAR, 8, 5, 3].
     */
    private fun getVisitCount(
        list: List<String>,
        listCode: List<String>,
        month: Int
    ): List<String> {
        // Only the current calendar year is counted; month 0 becomes year-01, which is matched
        // against strftime('%Y-%m').
        val year: Int = Calendar.getInstance().get(Calendar.YEAR)
        val monthLabel = String.format("%02d", month + 1)
        val monthWithYear = "$year-$monthLabel"
        val accountClassToDistinct = getAccountClassificationToDistinct()

        val visitCount = ArrayList<String>()
        visitCount.add(getMonth(month))

        var total = 0
        for (i in list.indices) {
            val itemList = list[i]
            val itemListCode = listCode[i]

            if (i != 0 && i != 1) {
                val usedDistinctQuery = useDistinct(monthWithYear,itemList, itemListCode, accountClassToDistinct)

                val cursor = database.rawQuery(usedDistinctQuery, null)
                // Each result row counts as one visit, so the grouping that useDistinct picks
                // decides what counts as a visit.
                total += cursor.count
                visitCount.add(cursor.count.toString())
                cursor.close()
            }
        }

        visitCount.add(total.toString())

        // Move the total right after the month label
        val totalIndex = visitCount.size - 1
        if (totalIndex >= 0) {
            visitCount.add(1,visitCount.removeAt(totalIndex))
        }
        return visitCount
    }
    
    /**
     * Combines rows linked through client_accounts with rows whose classification name is stored
     * on the log itself; UNION drops rows that appear in both parts. Single quotes in the name are
     * doubled so it stays one SQL literal.
     */
    private fun useDistinct(montCondition: String, accountClassification: String, accountClassificationCode: String, accountClassMap: HashMap<String, Boolean>): String {
        val escapedClassification = accountClassification.replace("'", "''")
        var query = """SELECT (${getAccountClassificationName("classification")}) as $CLASSIFICATION_NAME, branch_code, visit_number, date_logged_in 
            FROM visit_location_logs JOIN client_accounts ON client_account_code = code 
            WHERE strftime('%Y-%m', date_logged_in) = '$montCondition' AND $CLASSIFICATION_NAME = '$escapedClassification' """

        val unionQuery = """ UNION SELECT account_classification_name, branch_code, visit_number, date_logged_in 
            FROM visit_location_logs WHERE strftime('%Y-%m', date_logged_in) = '$montCondition' 
            AND account_classification_name = '$escapedClassification' """

        // With an empty setting, or a code mapped to true, both halves are grouped to one row per
        // branch and day. A code mapped to false leaves both halves ungrouped. A code missing from
        // a non-empty map returns only the first half, ungrouped.
        if(accountClassMap.isNotEmpty()){
            val isDistinct = accountClassMap[accountClassificationCode]
            isDistinct?.let {
                query += if (it) {
                    "GROUP BY branch_code, date_logged_in$unionQuery" +
                            "GROUP BY branch_code, date_logged_in"
                } else {
                    unionQuery
                }
            }
        }else{
            query += "GROUP BY branch_code, date_logged_in$unionQuery" +
                    "GROUP BY branch_code, date_logged_in"
        }

        return query
    }

    private fun getAccountClassificationToDistinct(): HashMap<String, Boolean> {
        val settingValue = FunctionCustomColumnUtil(context).getSetting("visit_logs_chart_distinct", "")
        val accountClassToDistinct = HashMap<String,Boolean>()

        if(settingValue.isEmpty()){
            return accountClassToDistinct
        }

        // The setting is read as an array of objects, each with an int value and a string code.
        val column = JSONArray(settingValue)
        for (i in 0 until column.length()) {
            val value = column.getJSONObject(i)

            val valueId = value.getInt("value")
            // Only a value of 1 marks a code as distinct; if a code repeats, its last entry wins.
            val valueWithBoolean = valueId.equals(1)

            val valueCode = value.getString("code")
            accountClassToDistinct[valueCode] = valueWithBoolean
        }
        return accountClassToDistinct
    }

    /**
     * The subquery is keyed on client_accounts.account_classification_id, so it only works inside
     * a query that joins client_accounts.
     */
    private fun getAccountClassificationName(column: String): String {
        return """SELECT $column FROM account_classifications 
            WHERE online_id = client_accounts.account_classification_id"""
    }
}
