/*
 * Builds a call completion and strike rate report for a date range from the local SQLite database.
 * getCallCompletion is the entry point: it runs six aggregate helpers in turn, all querying
 * through one shared database handle, then turns their counts and totals into formatted strings.
 * Branch counts come from per-branch lookups (was the branch visited, does it have a non-cancelled
 * booking), while order totals sum quantities per item and unit, skip returnable products and
 * convert units through UomUtils. Every date filter is an inclusive BETWEEN on text bounds.
 */
package com.renbedor.android.reports.call_completion_and_strike_rate

import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.util.UomUtils

import java.math.RoundingMode
import java.text.DecimalFormat

class CallCompletionAndStrikeRateRepository(context: Context) {

    /**
     * One handle from the database singleton, shared by every query below.
     */
    private val db : SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * Two fixed decimals with grouping and the default HALF_EVEN rounding, e.g. 1234.5 becomes
     * "1,234.50".
     */
    private val decimalFormat = DecimalFormat("#,###.00")

    fun getCallCompletion(
        dateFromFilter: String,
        dateToFilter: String
    ): CallCompletionAndStrikeRate {

        // The helpers run one after another on the calling thread, each with its own queries, so
        // this call blocks until all six finish.
        val scheduleCount = getScheduleCount(dateFromFilter , dateToFilter )
        val totalBranchVisited = getTotalBranchVisited(dateFromFilter , dateToFilter)
        val outletsVisited = getOutletsVisited(dateFromFilter , dateToFilter)
        val scheduledOutletsVisited = getScheduledOutletsVisited(dateFromFilter , dateToFilter)
        val bookingOrderWithoutSCL = getBookedOrderWithoutSCL(dateFromFilter,dateToFilter)
        val casesSoldAndUCS        =  getCasesSoldAndUcsConversion(dateFromFilter ,dateToFilter )

        // Whole-number pattern used only for the two percentages.
        val df = DecimalFormat("#,###")
        // Arguments are positional: schedule count, total outlets visited (with plus without
        // sales), the two parts, the two percentages, the unscheduled-visit count, the booked
        // total, then cases and UCS.
        val data =  CallCompletionAndStrikeRate(
            scheduleCount,
            ( outletsVisited.first + outletsVisited.second ) ,
            outletsVisited.first,
            outletsVisited.second,
            ( String.format("%s%%",  if ( scheduleCount > 0 ) df.format(((totalBranchVisited.first.toDouble() / scheduleCount) * 100).toInt()) else 0 ) ),
            ( String.format("%s%%",   if ( df.format(((scheduledOutletsVisited.first /  ( scheduledOutletsVisited.first + scheduledOutletsVisited.second ).toDouble() )* 100).toInt()).isNotEmpty()) df.format(((scheduledOutletsVisited.first /  ( scheduledOutletsVisited.first + scheduledOutletsVisited.second ).toDouble() )* 100).toInt()) else 0 ) ),
            totalBranchVisited.second ,
            bookingOrderWithoutSCL
            ,casesSoldAndUCS.first
            ,casesSoldAndUCS.second
        )
        return data
    }

    /**
     * Counts scheduled_branches rows in range whose branch_code exists in branches. A branch
     * scheduled on several dates counts once per row.
     */
    fun getScheduleCount(
        dateFrom:String,
        dateTo:String
    ):Int{
        val whereArgs : Array<String>  = arrayOf(dateFrom,dateTo)
        val sql = "scheduled_date BETWEEN ? AND ? " +
                "  AND branch_code IN ( SELECT code FROM  branches)"
        return DatabaseUtils.queryNumEntries(db , "scheduled_branches" , sql , whereArgs).toInt()

    }

    /**
     * Grouping by branch and login date counts each branch at most once per day. The returned pair
     * is (scheduled groups, other groups).
     */
    private fun getTotalBranchVisited(
        dateFrom:String,
        dateTo:String
    ): Pair<Int ,Int>{
        val cursor = db.rawQuery(
            "SELECT is_scheduled FROM visit_location_logs " +
                    "WHERE date_logged_in BETWEEN ? AND ? " +
                    "  " +
                    "GROUP BY branch_code,date_logged_in" ,
            arrayOf(dateFrom,dateTo))
        var isNotScheduled = 0
        var isScheduled = 0
        if (cursor.moveToFirst()){

            do {
                // Only 1 counts as scheduled, and any other value falls to the else branch. In a
                // group, SQLite takes is_scheduled from one of its rows.
                if(cursor.getInt(0)==1)
                    isScheduled ++
                else
                    isNotScheduled ++

            }while (cursor.moveToNext())

        }
        cursor.close()
        return Pair(isScheduled, isNotScheduled)
    }



    /**
     * Checks every branch with two extra queries each. A visited branch with a non-cancelled
     * booking in range goes to the first count, and one without goes to the second. Unvisited
     * branches are left out.
     */
    private fun getOutletsVisited(
        dateFrom:String,
        dateTo:String
    ):Pair<Int,Int>{
        var totalVisitedBranches =0
        var visitedBranchWithNoSales = 0
        val cursor = db.rawQuery("SELECT code FROM branches" ,null)
        if (cursor.moveToFirst()){

            do {

                val branchCode = cursor.getString(0)

                if (checkIfAlreadyVisited(branchCode,dateFrom,dateTo)){


                    if (checkIfHasBookingSales(dateFrom,dateTo, branchCode ))
                        totalVisitedBranches ++
                    else
                        visitedBranchWithNoSales ++

                }
            }while (cursor.moveToNext())
        }
        cursor.close()


        return Pair(totalVisitedBranches,visitedBranchWithNoSales)
    }
    private fun getScheduledOutletsVisited(
        dateFrom:String,
        dateTo:String
    ):Pair<Int,Int>{

        var totalVisitedBranches =0
        var scheduledVisitedByWithNoSales =0
        // Scheduled dates are cut to YYYY-MM-DD before comparison, so time parts do not push a row
        // outside the range.
        val cursor = db.rawQuery("SELECT branch_code FROM scheduled_branches WHERE STRFTIME ('%Y-%m-%d', scheduled_date ) BETWEEN ? AND ? " , arrayOf(dateFrom,dateTo))
        if (cursor.moveToFirst()){
            do {

                val branchCode = cursor.getString(cursor.getColumnIndex2("branch_code"))

                // The visit and booking checks span the whole range rather than the scheduled day,
                // so a branch listed twice is counted twice.
                if (checkIfAlreadyVisited(branchCode,dateFrom,dateTo)){

                    if (checkIfHasBookingSales(dateFrom,dateTo, branchCode))
                        totalVisitedBranches ++
                    else
                        scheduledVisitedByWithNoSales ++
                }
            }while (cursor.moveToNext())
        }
        cursor.close()
        return Pair(totalVisitedBranches,scheduledVisitedByWithNoSales)
    }


    private fun getBookedOrderWithoutSCL(dateFrom: String , dateTo: String): String {
        // Four bounds fill the placeholders in order: the order timestamp range first, then the
        // scheduled-date range of the subquery.
        val whereArgs : MutableList<String> = mutableListOf()
        whereArgs.add(dateFrom)
        whereArgs.add(dateTo)
        whereArgs.add(dateFrom)
        whereArgs.add(dateTo)

        // Sums non-cancelled order quantities per item and unit for branches with no schedule in
        // range.
        val cursor = db.rawQuery(
                   " SELECT SUM(no_of_order)  , item_code , unit " +
                    "FROM booking_account_order_informations " +
                    "JOIN booking_account_order_items " +
                    "ON booking_account_order_items.system_id = booking_account_order_informations.system_id " +
                    "WHERE STRFTIME ('%Y-%m-%d', timestamp ) BETWEEN ? AND ? " +
                    " AND branch_code NOT IN ( SELECT branch_code FROM scheduled_branches" +
                    " WHERE STRFTIME ('%Y-%m-%d', scheduled_date ) BETWEEN ? AND ? ) " +
                    "AND cancel_status = 0 " +
                    " GROUP BY item_code,unit" ,whereArgs.toTypedArray())
        var totalBookedOrder = 0.0
        if(cursor.moveToFirst()){

            do {

            val quantity  = cursor.getDouble(0)
            val itemCode  = cursor.getString(1)
            val uom      = cursor.getString(2)
            if(!isProductReturnable(itemCode))
                // Each unit row is converted on its own, e.g. 24 with factor 12 adds 2.0 cases.
                totalBookedOrder += convertToBiggestUom(itemCode, uom , quantity )

            }while (cursor.moveToNext())
        }
        cursor.close()

       return decimalFormat.format(totalBookedOrder)
    }

    /**
     * Same totals as the booked query but over all branches. Returns (cases in biggest unit, UCS),
     * both rounded up to two decimals.
     */
    private fun getCasesSoldAndUcsConversion(dateFrom: String , dateTo: String ) : Pair<String,String>{
        val cursor = db.rawQuery(
           " SELECT SUM( no_of_order) no_of_order ,item_code,unit, branch_code " +
                    "FROM booking_account_order_informations JOIN booking_account_order_items " +
                    "ON booking_account_order_items.system_id = booking_account_order_informations.system_id " +
                    "WHERE STRFTIME ('%Y-%m-%d', timestamp ) BETWEEN ? AND ? " +
                    " AND cancel_status =0 " +
                    " GROUP BY item_code,unit"
            ,arrayOf(dateFrom,dateTo) )

        var totalSoldCases =0.0
        var totalUSC =0.0


        if(cursor.moveToFirst()){

            do { val quantity  = cursor.getDouble(0)

                val itemCode  = cursor.getString(1)
                val uom      = cursor.getString(2)
                if(!isProductReturnable(itemCode)){
                    totalSoldCases += convertToBiggestUom(itemCode,uom,quantity )

                    val productSizeInBAG = getProductSize(itemCode)

                    // -1.0 means no products row was found for the item.
                    if( productSizeInBAG != -1.0 ){

                        val  smallestConversionFactor = UomUtils.getSmallestConversionFactor(itemCode, uom , db)
                        val quantityCon = smallestConversionFactor[UomUtils.HASH_QUANTITY] as Double

                        if(smallestConversionFactor[UomUtils.HASH_SMALLEST_UOM].toString() != "ERROR")
                        {

                            // Example: 2 ordered in a unit whose smallest factor is 12 gives 24,
                            // and with size 0.5 it adds 12.0 to UCS.
                            val quantityInSmallestUom = quantity * quantityCon
                            // A size of 0 or below passes the -1 check but is kept out of the
                            // total here.
                            if(productSizeInBAG > 0.0){
                                totalUSC += (quantityInSmallestUom * productSizeInBAG)
                            }

                        }
                    }
                }
            }while (cursor.moveToNext())
        }

        cursor.close()

        // This mode is set on a copy, so the shared formatter keeps its own rounding.
        // For example, 1.231 becomes "1.24".
        val ceilingFormat = decimalFormat.clone() as DecimalFormat
        ceilingFormat.roundingMode = RoundingMode.CEILING
        return  Pair(
            ceilingFormat.format(totalSoldCases)
            ,ceilingFormat.format(totalUSC)
        )
    }

    /**
     * The last matching row decides, no row gives false, and only the value 1 counts as
     * returnable.
     */
    private fun isProductReturnable(itemCode : String):Boolean{
        val cursor = db.rawQuery(" SELECT returnable FROM products WHERE item_code =? " , arrayOf(itemCode))
        var returnable = 0
        while (cursor.moveToNext()){
            returnable = cursor.getInt(0)
        }
        cursor.close()
        return returnable == 1
    }

    /**
     * True when any log row exists for the branch in range. The selected columns are not read.
     */
    private fun checkIfAlreadyVisited(branchCode: String , dateFrom: String , dateTo: String):Boolean{
        val cursor = db.rawQuery(
            "SELECT * FROM visit_location_logs WHERE branch_code = ? " +
                    " AND date_logged_in BETWEEN ? AND ? ",
            arrayOf(branchCode,dateFrom,dateTo))
        val result = cursor.moveToFirst()
        cursor.close()
        return result
    }

    /**
     * True when the branch has at least one non-cancelled order in range.
     */
    private fun checkIfHasBookingSales( dateFrom: String , dateTo: String ,  branchCode : String):Boolean{
        val cursor = db.rawQuery(  "SELECT * FROM booking_account_order_informations" +
                    " WHERE STRFTIME ('%Y-%m-%d', timestamp ) BETWEEN ? AND ? " +
                    " AND branch_code = ? " +
                    " AND cancel_status = 0" , arrayOf(dateFrom,dateTo,branchCode))
        val result = cursor.moveToFirst()
        cursor.close()
        return result
    }

    private fun getProductSize(
        itemCode : String,
    ): Double {
        // Stays -1.0 when there is no row. If reading a row throws, the value from an earlier row,
        // or -1.0, is kept.
        var size = -1.0
        val cursor = db.rawQuery("SELECT size FROM products WHERE item_code =? " , arrayOf(itemCode) )

        if(cursor.moveToFirst()){
            do {
                try {
                    size = cursor.getDouble(cursor.getColumnIndex2("size"))
                }
                catch (e : Exception){
                    e.printStackTrace()
                }
            }while (cursor.moveToNext())
        }
        cursor.close()
        return size
    }

    /**
     * Returns the quantity unchanged when it is already in the biggest unit, divides it by the
     * factor otherwise, and returns 0.0 when UomUtils reports "ERROR".
     */
    private fun convertToBiggestUom(
        productCode : String ,
        uom          : String,
        initialQuantity: Double,
    ): Double {
        val biggestConversionFactor = UomUtils.getBiggestConversionFactor(productCode, db)
        val quantityConversionFactor = biggestConversionFactor[UomUtils.HASH_QUANTITY] as Double
        var quantity = initialQuantity

        if(biggestConversionFactor[UomUtils.HASH_BIGGEST_UOM].toString() != "ERROR"){
            if(uom != biggestConversionFactor[UomUtils.HASH_BIGGEST_UOM].toString()){
                quantity /= quantityConversionFactor
            }

        }
        else{
            quantity = 0.0
        }

        return quantity
    }
}
