/*
 * Reads today's visit data for the logged-in user from a local SQLite database and turns it into
 * Visit objects, reason lists, counts and coordinates. getBranchList runs the SQL text built by
 * getScheduledBranches, filters and sorts it, and then enriches each row through isVisited,
 * mappedChecker, getLocationGroupCode and getAccountClassificationCode, which each run their own
 * small query. getVisitData looks up one branch code and falls back through three tables in turn.
 * Apart from the context and database, the only state is branchNotPotential, which is written into
 * the generated SQL as a constant column. On each normal return, every cursor a method opens has
 * been closed.
 */
package com.renbedor.android.sfa2_login_to_visit.repository

import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Pair
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.Visit
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The Context is used only to open the "renbedor" preferences in getVisitData; every other method
 * works through db alone.
 */
class Sfa2LoginToVisitRepository(private val context: Context, private val db: SQLiteDatabase) {

    /**
     * Never reassigned in this class. Every row from getScheduledBranches therefore carries 0 in
     * column 13, and getBranchList copies that into visit.potential.
     */
    private var branchNotPotential: Int = 0

    fun getBranchList(
        pref: SharedPreferences,
        searchInformation: String,
        type: Int = 0
    ): ArrayList<Visit> {

        // Type 0 sorts by name. Type 1 puts branches with no visit log for today's local date
        // first, because the NOT IN test yields 1 for them and DESC puts 1 before 0. Type 2 puts
        // visited branches first. Any other value leaves the order unspecified.
        val sort = when (type) {
            0 -> " ORDER BY branchName"

            1 -> " ORDER BY (branchCode NOT IN (SELECT branch_code FROM visit_location_logs WHERE date_logged_in = date('now','localtime') )) DESC, branchName"

            2 -> " ORDER BY (branchCode IN (SELECT branch_code FROM visit_location_logs WHERE date_logged_in = date('now','localtime') )) DESC, branchName"
            else -> ""

        }

        // The scheduled-branch SQL is wrapped as a subquery so that its aliases branchCode,
        // branchName and contactPerson can be filtered. GROUP BY then keeps one row per branch
        // code when the joins produce duplicates.
        val query = "SELECT * FROM (" +

                getScheduledBranches() +

                ") WHERE branchCode LIKE ? OR branchName LIKE ? OR contactPerson LIKE ?  GROUP BY branchCode $sort"

        // The same term is bound three times, once for each LIKE. An empty term gives "%%", which
        // matches every non-null value, so all of today's scheduled branches are returned.
        val cursor = db.rawQuery(
            query,
            arrayOf(
                "%$searchInformation%",
                "%$searchInformation%",
                "%$searchInformation%"
            )
        )
        val list = ArrayList<Visit>()
        if (cursor.moveToFirst()) {
            do {

                val visit = Visit()
                // Positional indices follow the select list in getScheduledBranches, because
                // SELECT * over the subquery keeps its column order. For example, 1 is
                // b.online_id, 12 is d.classification and 16 is b.is_mapped. Adding or reordering
                // columns there shifts every index here.
                visit.branchId = cursor.getInt(1)
                visit.branchCode = cursor.getString(2) ?: ""
                visit.branchName = cursor.getString(3) ?: ""
                visit.status = cursor.getInt(4)
                visit.accountId = cursor.getInt(5)
                visit.accountCode = cursor.getString(6)
                visit.accountCode2 = cursor.getString(cursor.getColumnIndex2("account_code_2"))
                visit.accountName = cursor.getString(7)
                visit.accountClassificationId = cursor.getInt(8)
                // Column 0 is the literal view_priority 0 in the generated SQL, so this is true
                // for every row of this query.
                visit.isScheduled = cursor.getInt(0) == 0
                visit.scheduleDate = cursor.getString(9)
                visit.scheduleTime = cursor.getString(10)
                visit.scheduleReferenceId = cursor.getString(11)
                visit.accountClassificationName = cursor.getString(12)
                visit.userId = pref.getInt("user_id", -1)
                // The stored username is decrypted for each row. A missing preference passes an
                // empty string to AesHelper.decrypt.
                visit.userName = AesHelper.decrypt(pref.getString("username", ""))
                visit.potential = cursor.getInt(13)
                // Safe to assert, because branchCode was set on the line above and defaults to ""
                // when the column is null.
                val branchCode = visit.branchCode!!

                visit.isVisited = isVisited(branchCode)
                visit.description = cursor.getString(15)

                val approvalDate = cursor.getString(cursor.getColumnIndex2("approval_date"))
                val dateMapped = approvalDate?.let {
                    // Values containing "T" are passed through DateTimeUtils.removedTDateTime; any
                    // other value is kept as read.
                    if (it.contains("T")) DateTimeUtils.removedTDateTime(it) else it
                }
                // The approval date counts only when it is present, not blank, and is neither the
                // zero date text nor the literal "Error".
                val hasApprovalDate = !dateMapped.isNullOrBlank() &&
                        dateMapped != "0000-00-00 00:00:00" &&
                        dateMapped != "Error"


                // A branch counts as mapped if is_mapped is 1 or it has a usable approval date.
                // Either way, mappedChecker below returns at once with (1, modified).
                visit.isMapped = cursor.getInt(16) == 1 || hasApprovalDate


                val modifiedDate = cursor.getString(cursor.getColumnIndex2("modified"))
                val locationCode = cursor.getString(cursor.getColumnIndex2("location_code"))
                val branchCodeMapped = cursor.getString(cursor.getColumnIndex2("branchCode"))
                val branchAccountCode = cursor.getString(cursor.getColumnIndex2("code"))
                // For unmapped rows, mappedChecker returns 0 or 2 with an empty date, and it may
                // copy coordinates into visit as a side effect.
                val mappedResult = mappedChecker(
                    visit,
                    branchCodeMapped,
                    branchAccountCode,
                    locationCode,
                    modifiedDate
                )

                visit.setMappedChecker(mappedResult.first)
                visit.accountClassificationCode =
                    cursor.getString(cursor.getColumnIndex2("classification_code"))
                visit.accountClassificationGroupCode =
                    cursor.getString(cursor.getColumnIndex2("classification_group_code"))
                visit.branchClassificationCode = cursor.getString(21)
                val created = cursor.getString(cursor.getColumnIndex2("created"))
                visit.accountGroupCode = cursor.getString(24)
                visit.setLocationGroupCode(getLocationGroupCode(locationCode))
                visit.setLoginNotificationType(
                    cursor.getInt(
                        cursor.getColumnIndex2(
                            "sales_frequency_classification"
                        )
                    )
                )
                // The difference between created and approval_date is expected as
                // "days:hours:mins:secs", and each part is parsed as an Int. An empty result
                // leaves isPotential false.
                val diff = DateTimeUtils.dateDifference(created, approvalDate)!!
                var isPotential = false
                if (diff.isNotEmpty()) {
                    val d = diff.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val days = Integer.parseInt(d[0])
                    val hours = Integer.parseInt(d[1])
                    val mins = Integer.parseInt(d[2])
                    val secs = Integer.parseInt(d[3])
                    // For example, "0:0:3:20" gives true because mins ≤ 5, "0:0:10:0" gives true
                    // because secs ≤ 0, and "0:2:1:0" gives false because hours > 0.
                    isPotential =
                        days <= 0 && hours <= 0 && (mins <= 5 || secs <= 0)
                }
                visit.setIsPotential(isPotential)

                // Mapped rows take the usable approval date, otherwise the branch modified column.
                // Unmapped rows take mappedResult.second, which is always "" on those paths.
                visit.dateMapped = if (visit.isMapped) {
                    if (hasApprovalDate) dateMapped else cursor.getString(cursor.getColumnIndex2("modified"))
                } else {
                    mappedResult.second
                }
                // When the joined classification has no code, the code is looked up by
                // classification name, taken from column 12, in account_classifications.
                val isClass = cursor.getString(cursor.getColumnIndex2("classification_code"))
                if (isClass.isNullOrEmpty()) {
                    val accClxnCode = getAccountClassificationCode(cursor.getString(12))
                    visit.accountClassificationCode = accClxnCode
                }

                visit.street = cursor.getString(cursor.getColumnIndex2("street_name"))
                visit.barangay = cursor.getString(cursor.getColumnIndex2("barangay"))
                visit.city = cursor.getString(cursor.getColumnIndex2("city"))
                visit.accountCode3 = cursor.getString(cursor.getColumnIndex2("account_code_3"))
                visit.setWalkIn(cursor.getInt(cursor.getColumnIndex2("walk_in")))


                list.add(visit)
            } while (cursor.moveToNext())
        }
        cursor.close()

        return list
    }

    /**
     * Returns one entry per row of barcode_login_reasons in cursor order. The array is sized from
     * cursor.count first, so an empty table gives an empty array.
     */
    fun getReasons(): Array<String?> {
        val query = "SELECT * FROM barcode_login_reasons"
        val cursor = db.rawQuery(query, null)
        val reason = arrayOfNulls<String>(cursor.count)
        var i = 0
        while (cursor.moveToNext()) {
            reason[i] = cursor.getString(cursor.getColumnIndex2("reasons"))
            i++
        }
        cursor.close()
        return reason

    }

    /**
     * Decides the map status of a visit: 0 not mapped, 1 mapped, 2 quick map pending. The returned
     * second value is a date only in the mapped case. It can also write coordinates into visit.
     */
    fun mappedChecker(
        visit: Visit,
        branchCode: String,
        accountCode: String,
        locationCode: String,
        branchDateModified: String
    ): Pair<Int, String> {
        // initial: 0 = not mapped, no pending quick map
        // 1 = mapped, 2 = quick map pending
        if (visit.isMapped) {
            // A visit already flagged as mapped short-circuits all queries and reports the branch
            // modified date.
            return Pair(1, branchDateModified)
        }
        var result = Pair(0, "")
        //Use Order By desc date_created to get latest
        if (isQuickMapPending(branchCode, accountCode)) {
            return Pair(2, "")
        }
        var latitude = 0.0
        var longitude = 0.0
        var dateMapped = ""
        // Coordinates are accepted only when both are strictly positive. Otherwise the first
        // locations row for the location code is checked, and nonzero values are copied into
        // visit.
        if (visit.branchLatitude > 0 && visit.branchLongitude > 0) {
            result = Pair(1, branchDateModified)
        } else {

            val cursor = db.rawQuery(
                "SELECT * FROM locations WHERE location_code =? LIMIT 1",
                arrayOf(locationCode)
            )
            if (cursor.moveToFirst()) {
                latitude = cursor.getDouble(cursor.getColumnIndex2("latitude"))
                longitude = cursor.getDouble(cursor.getColumnIndex2("longitude"))
                dateMapped =
                    cursor.getString(cursor.getColumnIndex2("modified"))?.let { DateTimeUtils.removedTDateTime(it) } ?: ""

            }
            cursor.close()
            // A zero latitude or longitude, including the default when no row was found, leaves
            // the result at 0.
            if (!(latitude == 0.0 || longitude == 0.0)) {
                visit.branchLatitude = latitude
                visit.branchLongitude = longitude
                result = Pair(1, dateMapped)

            }

        }
        var quickMapDateCreated = ""
        // With LIMIT 1 and no ORDER BY, this reads whichever matching quick-map row SQLite returns
        // first, unlike isQuickMapPending. The coordinate column is read under the name
        // "longtitude".
        val quickMapCursor = db.rawQuery(
            "SELECT * FROM quickmap_table WHERE branch_code =?  AND account_code =?  LIMIT 1",
            arrayOf(branchCode, accountCode)
        )
        if (quickMapCursor.moveToFirst()) {
            quickMapDateCreated = quickMapCursor.getString(quickMapCursor.getColumnIndex2("date_created"))

            if (visit.potential == 1) {
                visit.branchLatitude = quickMapCursor.getDouble(
                    quickMapCursor.getColumnIndex2("latitude")
                )
                visit.branchLongitude = quickMapCursor.getDouble(
                    quickMapCursor.getColumnIndex2("longtitude")
                )

            }

        }
        quickMapCursor.close()
        try {
            // Both texts are parsed as "yyyy-MM-dd HH:mm:ss". When the quick map was created after
            // the location modified date, the result becomes 2. An unparsable or empty dateMapped
            // throws ParseException, which is printed and leaves the result unchanged.
            if (quickMapDateCreated.isNotEmpty()) {
                val simpleDateFormat =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                val dateMappedFinal = simpleDateFormat.parse(dateMapped)
                val date = simpleDateFormat.parse(quickMapDateCreated)
                date?.let { it1 ->
                    dateMappedFinal?.let { it2 ->
                        if (it1.compareTo(it2) > 0) {
                            result = Pair(2, "")
                        }
                    }
                }
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // A quick-map row with no location date also gives 2. This covers the case where parsing
        // the empty dateMapped failed above.
        if (dateMapped.isEmpty() && quickMapDateCreated.isNotEmpty()) {
            result = Pair(2, "")
        }
        // visit.isMapped is always false here because of the early return, so any status of 1
        // found from branch or location coordinates is reported as 0.
        if (!visit.isMapped) {
            if (result.first == 1) {

                result = Pair(0, "") //if not mapped in master, don't use this

            }
        }

        return result
    }

    /**
     * Reads only the newest quick-map row by date_created. No row means not pending, and a null,
     * empty or "0" status means pending.
     */
    private fun isQuickMapPending(branch_code: String, account_code: String): Boolean {
        val cursor = db.rawQuery(
            """
    SELECT status
    FROM quickmap_table
    WHERE branch_code = ?
      AND account_code = ?
    ORDER BY date_created DESC
    LIMIT 1
    """.trimIndent(),
            arrayOf(branch_code, account_code)
        )

        val res: Boolean
        if (cursor.moveToFirst()) {
            val idx = cursor.getColumnIndex2("status")
            val status = if (cursor.isNull(idx)) null else cursor.getString(idx)

            cursor.close()
            res = status.isNullOrEmpty() || status == "0"
        } else {
            cursor.close()
            res = false
        }

        return res
    }

    /**
     * Returns the code of the first classification whose name matches exactly, or "" when none
     * matches.
     */
    fun getAccountClassificationCode(className: String): String {
        var classCode = ""
        val cursor = db.rawQuery(
            "SELECT classification_code FROM account_classifications WHERE classification = ?",
            arrayOf(className)
        )
        if (cursor.moveToFirst()) {
            classCode = cursor.getString(cursor.getColumnIndex2("classification_code"))
        }
        cursor.close()

        return classCode
    }

    /**
     * Returns the group code from the first locations row for the code, or "" when there is no
     * such row.
     */
    fun getLocationGroupCode(locationCode: String): String {
        var locationGroupCode = ""
        val cursor = db.rawQuery(
            "SELECT location_group_code FROM locations WHERE location_code =? LIMIT 1",
            arrayOf(locationCode)
        )
        if (cursor.moveToFirst()) {
            locationGroupCode =
                cursor.getString(cursor.getColumnIndex2("location_group_code"))

        }
        cursor.close()

        return locationGroupCode
    }


    /**
     * True when at least one log row for the branch has a date_logged_in equal to SQLite's local
     * date for today.
     */
    fun isVisited(branchCode: String): Boolean {
        val cursor = db.rawQuery(
            "SELECT * FROM visit_location_logs WHERE branch_code=? AND date_logged_in = date('now','localtime')",
            arrayOf(branchCode)
        )
        val isVisited = cursor.count > 0
        cursor.close()

        return isVisited
    }

    /**
     * Builds SQL text and does not run it. Rows are limited to schedules for today's local date.
     * The inner join on client_accounts drops schedules whose branch row is missing, because
     * b.client_account_code is then null. A sequence_no of 0 or below becomes 999. The
     * classification join matches on id or code, so one schedule can yield several rows.
     * e.branch_code is non-null only for branches logged in today.
     */
    fun getScheduledBranches(): String {


        return "" +
                "SELECT 0 as view_priority, b.online_id,b.code as branchCode,b.name as branchName,b.status,c.online_id,c.code,c.name,c.account_classification_id,a.scheduled_date,a.time,a.schedule_reference_id,d.classification,$branchNotPotential,CASE WHEN a.sequence_no > 0 THEN a.sequence_no ELSE 999 END as sequence_no,b.description, b.is_mapped, b. location_code as location_code,b. modified,d.classification_code,c.account_code_2 , b.branch_classification_code,b.created,b.approval_date,c.account_group_code,a.must_bill,a.must_sell,b.sales_frequency_classification,b.street_name,b.barangay,b.city,c.account_code_3,d.classification_group_code,b.walk_in,e.branch_code,b.contact_person as contactPerson FROM scheduled_branches a  " +

                "LEFT JOIN branches b  ON b.code = a.branch_code " +

                "JOIN client_accounts c  ON b.client_account_code = c.code " +

                "JOIN account_classifications d  ON (d.online_id = c.account_classification_id OR d.classification_code = c.account_classification_code) " +

                "LEFT JOIN visit_location_logs e  ON (b.code = e.branch_code AND e.date_logged_in = date('now','localtime')) " +

                "WHERE a.scheduled_date = date('now','localtime') "


    }

    /**
     * Tries three sources in order and returns from the first that has a row: branches with
     * today's schedule, then quickmap_table, then quick_map_potential_accounts. If none match, a
     * new Visit with only its defaults is returned.
     */
    fun getVisitData(branchCode: String): Visit {
        val pref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        val cursor = db.rawQuery(
            "SELECT a.online_id,a.name,a.code,a.status,b.online_id,b.code,b.name,c.scheduled_date,c.time," +
                    "c.schedule_reference_id,(SELECT 1 FROM visit_location_logs AS d WHERE d.branch_code = a.code AND d.date_logged_out = date('now','localtime')) AS visited " +
                    ",e. online_id,e. classification,e. classification_code,b. account_code_2 " +
                    "FROM branches AS a " + "LEFT JOIN client_accounts AS b ON a.client_account_code = b.code " +
                    "LEFT JOIN scheduled_branches AS c ON c.branch_code = a.code AND c.scheduled_date = date('now','localtime') " +

                    "LEFT JOIN account_classifications e  ON b.account_classification_id= e.online_id " +
                    "WHERE a.code = ? LIMIT 1", arrayOf<String>(branchCode)
        )

        val visit = Visit()
        if (cursor.moveToFirst()) {
            visit.branchId = cursor.getInt(0)
            visit.branchName = cursor.getString(1)
            visit.branchCode = cursor.getString(2)
            visit.status = cursor.getInt(3)
            visit.accountId = cursor.getInt(4)
            visit.accountCode = cursor.getString(5)
            visit.accountCode2 = cursor.getString(cursor.getColumnIndex2("account_code_2"))
            visit.accountName = cursor.getString(6)
            // isScheduled depends on the left-joined schedule row for today existing, which is
            // detected through a non-null scheduled_date.
            visit.isScheduled = cursor.getString(7) != null
            visit.scheduleDate = cursor.getString(7)
            visit.scheduleTime = cursor.getString(8)
            visit.scheduleReferenceId = cursor.getString(9)
            // The visited subquery yields 1 only when a log row for the branch has date_logged_out
            // equal to today's local date.
            visit.isVisited = cursor.getInt(10) == 1
            visit.accountClassificationId = cursor.getInt(11)
            visit.accountClassificationName = cursor.getString(12)
            visit.accountClassificationCode = cursor.getString(13)

            visit.userId = pref.getInt("user_id", -1)
            visit.userName = AesHelper.decrypt(pref.getString("username", ""))
            cursor.close()
            return visit
        }
        cursor.close()

        // This fallback is reached only when no branches row has this code. The visit is then
        // marked potential = 1, and isVisited uses the date_logged_in check.
        val cursor1: Cursor = db.rawQuery(
            "SELECT * FROM quickmap_table LEFT JOIN account_classifications ON account_classification_id = online_id WHERE branch_code = ?",
            arrayOf<String>(branchCode)
        )
        if (cursor1.moveToFirst()) {
            visit.branchId = cursor1.getInt(cursor1.getColumnIndex2("branch_id"))
            visit.branchCode = cursor1.getString(cursor1.getColumnIndex2("branch_code"))
            visit.branchName = cursor1.getString(cursor1.getColumnIndex2("branch_name"))
            visit.accountCode = cursor1.getString(cursor1.getColumnIndex2("account_code"))
            visit.accountName = cursor1.getString(cursor1.getColumnIndex2("account_name"))
            // The classification id is read as text and converted with toInt, so a non-numeric
            // value throws NumberFormatException.
            visit.accountClassificationId = cursor1.getString(cursor1.getColumnIndex2("account_classification_id")).toInt()
            visit.accountClassificationName = cursor1.getString(cursor1.getColumnIndex2("account_classification"))
            visit.accountClassificationCode = cursor1.getString(cursor1.getColumnIndex2("classification_code"))
            visit.isVisited = isVisited(branchCode)
            visit.potential = 1
            visit.userId = pref.getInt("user_id", -1)
            visit.userName = AesHelper.decrypt(pref.getString("username", ""))

            cursor1.close()
            return visit
        }
        cursor1.close()
        val cursorPotential = db.rawQuery(
            "SELECT * FROM quick_map_potential_accounts LEFT JOIN account_classifications ON account_classification_id = online_id WHERE branch_code = ?",
            arrayOf(branchCode)
        )
        if (cursorPotential.moveToFirst()) {
            // Potential accounts have no branch id, so 0 is stored.
            visit.branchId = 0
            visit.branchCode = cursorPotential.getString(cursorPotential.getColumnIndex2("branch_code"))
            visit.branchName = cursorPotential.getString(cursorPotential.getColumnIndex2("branch_name"))
            visit.accountCode = cursorPotential.getString(cursorPotential.getColumnIndex2("account_code"))
            visit.accountName = cursorPotential.getString(cursorPotential.getColumnIndex2("account_name"))
            visit.accountClassificationId = cursorPotential.getString(cursorPotential.getColumnIndex2("account_classification_id")).toInt()
            visit.accountClassificationName = cursorPotential.getString(cursorPotential.getColumnIndex2("account_classification"))
            visit.accountClassificationCode = cursorPotential.getString(cursorPotential.getColumnIndex2("classification_code"))
            visit.isVisited = isVisited(branchCode)
            visit.potential = 1
            visit.userId = pref.getInt("user_id", -1)
            visit.userName = AesHelper.decrypt(pref.getString("username", ""))
        }
        cursorPotential.close()

        return visit

    }

    /**
     * Counts today's scheduled rows whose branch has a visit log flagged is_scheduled = 1 for the
     * same date. Both placeholders take DateTimeUtils.getDate() and compare it as exact text with
     * the stored dates.
     */
    fun getTotalVisited(): Int {

        val date = DateTimeUtils.getDate()
        val cursor = db.rawQuery(
            "SELECT COUNT(*) FROM scheduled_branches WHERE scheduled_date =?  AND branch_code IN (SELECT branch_code FROM visit_location_logs WHERE is_scheduled = 1  AND date_logged_in =? ) "
            ,
            arrayOf<String>(date, date)
        )
        var totalVisited = 0
        if (cursor.moveToFirst()) {
            totalVisited = cursor.getInt(0)
        }
        cursor.close()

        return totalVisited

    }

    /**
     * Counts today's scheduled rows whose branch code is not among today's scheduled visit logs,
     * using the same date binding as getTotalVisited.
     */
    fun getTotalUnvisited(): Int {
        val date = DateTimeUtils.getDate()
        val cursor = db.rawQuery(

            "SELECT COUNT(*) FROM scheduled_branches WHERE scheduled_date =?  AND branch_code NOT IN (SELECT branch_code FROM visit_location_logs WHERE is_scheduled = 1  AND date_logged_in =? ) "
            ,
            arrayOf<String>(date, date)
        )
        var totalUnvisited = 0
        if (cursor.moveToFirst()) {
            totalUnvisited = cursor.getInt(0)
        }
        cursor.close()

        return totalUnvisited
    }

    /**
     * Returns (latitude, longitude) from the first branch row with this code, or (0.0, 0.0) when
     * there is none.
     */
    fun getLongLat(branchCode: String): Pair<Double, Double> {
        var latitude = 0.0
        var longitude = 0.0
        val cursorBranch = db.rawQuery("SELECT latitude,longitude FROM branches WHERE code =? ", arrayOf(branchCode))


        if (cursorBranch.moveToFirst()) {
            latitude = cursorBranch.getDouble(cursorBranch.getColumnIndex2("latitude"))
            longitude = cursorBranch.getDouble(cursorBranch.getColumnIndex2("longitude"))
        }
        cursorBranch.close()

        return Pair(latitude, longitude)
    }
    fun getColumnDataFromBranches(branchCode: String, selectedSql: String): String? {
        var data:String?  = null
        // selectedSql is placed into the SQL text without binding. The same text is then used as
        // the label to look up the result column, so it must come out with that exact name.
        // Returns null when no branch has the code.
        val query = "SELECT $selectedSql FROM branches WHERE code =? "
        val cursorBranch = db.rawQuery(query, arrayOf(branchCode))


        if (cursorBranch.moveToFirst()) {
            data = cursorBranch.getString(cursorBranch.getColumnIndex2(selectedSql))
        }
        cursorBranch.close()

        return data
    }

}
