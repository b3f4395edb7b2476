/*
 * Runs SQL counts over the given date range for the calls summary, with both ends included. Each
 * method binds dateFrom and dateTo as query parameters, reads an Int from the cursor and closes it
 * before returning. The methods share only the database handle and can be called in any order.
 */
package com.renbedor.android.plan.plan_calls.repository

import android.database.sqlite.SQLiteDatabase

class CallsRepository(val db: SQLiteDatabase) {

    //get plan calls
    fun getTotalPlanCalls(dateFrom: String, dateTo: String): Int{
        var totalCalls = 0

        var query = "SELECT COUNT(*) FROM scheduled_branches WHERE scheduled_date >= ? " +
                " AND scheduled_date <= ? "

        db.rawQuery(
            query, arrayOf(
                dateFrom,
                dateTo
            )
        ).apply {
            // COUNT(*) always returns exactly one row, so moveToFirst lands on it even when
            // nothing matches, giving 0.
            moveToFirst()

            totalCalls = getInt(0)

            close()
        }

        return totalCalls
    }

    // get total productive calls
    fun getTotalVisitWithSales(dateFrom: String, dateTo: String): Int{
        var totalVisit = HashSet<String>()

        var query = "SELECT visit_location_logs.visit_number FROM visit_location_logs JOIN van_account_transactions ON " +
                "van_account_transactions.visit_id = visit_location_logs.visit_number "+
                "WHERE date_logged_in >= ? " +
                " AND date_logged_in <= ? "

        db.rawQuery(
            query, arrayOf(
                dateFrom,
                dateTo
            )
        ).apply {

            // The join repeats a visit once per matching transaction, so the set keeps each visit
            // number once; a visit with three transactions adds 1.
            while (moveToNext()){
                totalVisit.add(getString(0))
            }

            close()
        }

        return totalVisit.size
    }

    // get total visit
    fun getTotalVisit(dateFrom: String, dateTo: String): Int{
        var totalVisit = 0

        // The inner GROUP BY folds several scheduled logs at the same branch on the same date into
        // one row, so two such logs count as one visit.
        var query = "SELECT COUNT(*) FROM  (SELECT * FROM visit_location_logs " +
                "WHERE date_logged_in >= ? " +
                " AND date_logged_in <= ? " +
                " AND is_scheduled = 1 GROUP BY branch_code ,date_logged_in)"

        db.rawQuery(
            query, arrayOf(
                dateFrom,
                dateTo
            )
        ).apply {
            moveToFirst()

            totalVisit = getInt(0)

            close()
        }

        return totalVisit
    }

    // get unplanned calls
    fun getUnplannedCalls(dateFrom: String, dateTo: String): Int{
        var unplannedCalls = 0

        var query = "SELECT branch_id FROM visit_location_logs " +
                "WHERE date_logged_in >= ? " +
                " AND date_logged_in <= ? " +
                " AND is_scheduled = 0 GROUP BY branch_code,date_logged_in"

        db.rawQuery(
            query, arrayOf(
                dateFrom,
                dateTo
            )
        ).apply {
            // Each cursor row is one branch and date group, so the row count is the number of
            // unplanned calls.
            if(count > 0){
                unplannedCalls = count
            }
            close()
        }

        return unplannedCalls
    }
}
