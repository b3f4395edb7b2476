/*
 * Reads and writes cycle-initiative records in the app's local SQLite database. getInitiativesList
 * has two modes. With no Visit, it lists every date-valid initiative with a branch count and
 * communicated and implemented percentages, built from the private counting queries. With a Visit,
 * it lists the initiatives assigned to that visit's branch and account, together with any saved
 * answer. Every initiative query appends dateValidity(), so that WHERE clause must come first and
 * callers add their own conditions with AND. saveInitiatives turns the display labels set by
 * getInitiativesList back into numeric type codes, updates or inserts the answer row keyed by
 * system id, and then writes any image proofs.
 */
package com.renbedor.android.cycle_initiatives.model

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap

import com.renbedor.android.cycle_initiatives.data.ListOfBranches
import com.renbedor.android.cycle_initiatives.data.ListOfInitiatives
import com.renbedor.android.cycle_initiatives.ui.CycleInitiativesConstant
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.TakePicUtils
import com.google.common.base.MoreObjects

class CycleInitiativesSharedModel(val context: Context) {

    /**
     * Every query and both writes in this class go through this one handle, taken from the shared
     * database instance.
     */
    private val db = RenbedorDatabase.getInstance(context).writableDatabase
    private val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    /**
     * A missing user id becomes the text "-1". The value is read once per instance, so preference
     * changes after construction are not seen here.
     */
    private val userId = sharedPreferences.getInt("user_id", -1).toString()
    /**
     * Used only when building a new system id in saveInitiatives. A missing key gives "error", and
     * a stored null reaches toString there as "null".
     */
    private val companyId: String? = sharedPreferences.getString("company_id", "error")

    fun getInitiativesList(visit: Visit?): ArrayList<ListOfInitiatives> {

        val mListOfInitiative: ArrayList<ListOfInitiatives> = ArrayList()
        // Summary mode lists every initiative whose dates cover today. There are no bound
        // arguments, so values stays null.
        var selectQuery = "SELECT * FROM cycle_initiatives" + dateValidity()
        var values: Array<String>? = null

        if (visit != null) {
            // The inner joins keep only initiatives assigned to this branch and account that have
            // at least one product row. The LEFT JOIN keeps unanswered initiatives with null
            // answer columns. GROUP BY initiative_name collapses the product rows into one row per
            // name, so two initiatives with the same name appear once.
            selectQuery = " SELECT * FROM cycle_initiatives " +
                    "JOIN cycle_initiatives_assignments ON cycle_initiatives_assignments.cycle_initiative_code = cycle_initiatives.code " +
                    "JOIN cycle_initiatives_products ON cycle_initiatives_products.cycle_initiative_code = cycle_initiatives.code " +
                    "LEFT JOIN cycle_initiatives_answered ON " +
                    "cycle_initiatives_answered.cycle_initiative_code = cycle_initiatives.code AND " +
                    "cycle_initiatives_answered.branch_code = cycle_initiatives_assignments.branch_code AND " +
                    "cycle_initiatives_answered.account_code = cycle_initiatives_assignments.account_code" +
                    dateValidity() +
                    " AND cycle_initiatives_assignments.branch_code = ? " +
                    " AND cycle_initiatives_assignments.account_code = ? " +
                    " GROUP BY cycle_initiatives.initiative_name"
            // Argument order must match the placeholders: branch code first, then account code.
            values = arrayOf(visit.branchCode, visit.accountCode)
        }
        val cursor = db.rawQuery(selectQuery, values)
        while(cursor.moveToNext()){
            val mInitiative = ListOfInitiatives()
            mInitiative.initiativeOnlineId = cursor.getInt(cursor.getColumnIndex("online_id"))
            mInitiative.initiativeCode = MoreObjects.firstNonNull(cursor.getString(cursor.getColumnIndex("code")),"")
            mInitiative.initiativeType = MoreObjects.firstNonNull(cursor.getString(cursor.getColumnIndex("initiative_type")),"")
            mInitiative.initiativeName = MoreObjects.firstNonNull(cursor.getString(cursor.getColumnIndex("initiative_name")),"")
            mInitiative.initiativeNumber = MoreObjects.firstNonNull(cursor.getString(cursor.getColumnIndex("initiative_number")),"")
            mInitiative.initiativeDescription = MoreObjects.firstNonNull(cursor.getString(cursor.getColumnIndex("initiative_description")),"")
            // A null target becomes "0" rather than an empty string, unlike the other text fields.
            mInitiative.initiativeQuantityAchievedTarget = MoreObjects.firstNonNull(cursor.getString(cursor.getColumnIndex("quantity_achieve_target")),"0")
            // Only a non-empty date is passed to DateTimeUtils. Null or empty dates become an
            // empty string, so the conversion never sees them.
            if(cursor.getString(cursor.getColumnIndex("start_date")).isNullOrEmpty()){
                mInitiative.initiativeStartDate = ""
            }else{
                mInitiative.initiativeStartDate = DateTimeUtils.dateStringToReadableFormV3(cursor.getString(cursor.getColumnIndex("start_date"))).toString()
            }
            if(cursor.getString(cursor.getColumnIndex("end_date")).isNullOrEmpty()){
                mInitiative.initiativeEndDate = ""
            }else{
                mInitiative.initiativeEndDate = DateTimeUtils.dateStringToReadableFormV3(cursor.getString(cursor.getColumnIndex("end_date"))).toString()
            }

            // Numeric type codes "1" to "11" are replaced with display labels, and any other value
            // is kept as read. saveInitiatives reverses exactly these labels, so the two lists
            // must stay in step. No label equals a code, so at most one branch fires.
            if(mInitiative.initiativeType == "1"){
                mInitiative.initiativeType  = "Trade Engagement"
            }
            if (mInitiative.initiativeType == "2") {
                mInitiative.initiativeType  = "Resource Deployment"
            }
            if (mInitiative.initiativeType == "3") {
                mInitiative.initiativeType  = "New Product Distribution"
            }
            if (mInitiative.initiativeType == "4") {
                mInitiative.initiativeType  = "Product Sales"
            }
            if (mInitiative.initiativeType == "5") {
                mInitiative.initiativeType  = "Product Availability"
            }
            if (mInitiative.initiativeType == "6") {
                mInitiative.initiativeType  = "Product Inventory"
            }
            if (mInitiative.initiativeType == "7") {
                mInitiative.initiativeType  = "Visual Merchandising"
            }
            if (mInitiative.initiativeType == "8") {
                mInitiative.initiativeType  = "Product Pricing"
            }
            if (mInitiative.initiativeType == "9") {
                mInitiative.initiativeType  = "Product Quality"
            }
            if (mInitiative.initiativeType == "10") {
                mInitiative.initiativeType  = "Shopper Engagement"
            }
            if (mInitiative.initiativeType == "11") {
                mInitiative.initiativeType  = "Shopper Promotions"
            }
            // Example: 4 branches, 3 communicated rows and 1 implemented row give 3.0/4*100 = 75,
            // shown as "75%" and "25%". 2 of 3 gives 66.66, truncated by toInt to "66%".
            // getBranchesCount runs a full query on every call, so it can run up to four times per
            // initiative.
            if (visit == null) {
                mInitiative.initiativeAccountBranchesCount = getBranchesCount(mInitiative.initiativeCode).toString()
                if (getBranchesCount(mInitiative.initiativeCode) == 0) {
                    mInitiative.initiativeCommunicated = "0%"
                    mInitiative.initiativeImplemented = "0%"
                } else {
                    mInitiative.initiativeCommunicated = ((getCommunicatedPercentage(mInitiative.initiativeCode)
                            .toDouble() / getBranchesCount(mInitiative.initiativeCode)) * 100).toInt().toString() + "%"
                    mInitiative.initiativeImplemented = ((getImplementedPercentage(mInitiative.initiativeCode).toDouble()
                            / getBranchesCount(mInitiative.initiativeCode)) * 100).toInt().toString() + "%"
                }
            } else {
                // Visit mode reads the answer columns from the LEFT JOIN. A missing answer gives
                // empty strings through firstNonNull.
                mInitiative.initiativeSystemId = MoreObjects.firstNonNull(cursor.getString(cursor.getColumnIndex("system_id")), "")
                mInitiative.initiativeVisitNumber = MoreObjects.firstNonNull(cursor.getString(cursor.getColumnIndex("visit_number")),"")
                mInitiative.initiativeCommunicationNotes = MoreObjects.firstNonNull(cursor.getString(cursor.getColumnIndex("communication_notes")), "")
                mInitiative.initiativeCommunicationDate = MoreObjects.firstNonNull(cursor.getString(cursor.getColumnIndex("communication_date")), "")
                mInitiative.initiativeImplementationQuantityAchieved = cursor.getDouble(cursor.getColumnIndex("implemented_quantity_achieved"))
                mInitiative.initiativeImplementationNotes = MoreObjects.firstNonNull(cursor.getString(cursor.getColumnIndex("implementation_notes")), "")
                mInitiative.initiativeImplementationDate = MoreObjects.firstNonNull(cursor.getString(cursor.getColumnIndex("implementation_date")), "")

                // A flag of 1 maps to "Yes" and 0 maps to "No". Any other value leaves the field
                // unchanged, and the fallback below then applies.
                if (cursor.getInt(cursor.getColumnIndex("communication_is_checked")) == 1) {
                    mInitiative.initiativeCommunicated = "Yes"
                }
                if (cursor.getInt(cursor.getColumnIndex("communication_is_checked")) == 0) {
                    mInitiative.initiativeCommunicated = "No"
                }

                if (cursor.getInt(cursor.getColumnIndex("implementation_is_checked")) == 1) {
                    mInitiative.initiativeImplemented = "Yes"
                }
                if (cursor.getInt(cursor.getColumnIndex("implementation_is_checked")) == 0) {
                    mInitiative.initiativeImplemented = "No"
                }

                // This fallback fills "Yes" when the field is still null or empty.
                // getBranchesPerInitiatives uses "No" for the same case.
                if (mInitiative.initiativeCommunicated.isNullOrEmpty()) {
                    mInitiative.initiativeCommunicated = "Yes"
                }

                if (mInitiative.initiativeImplemented.isNullOrEmpty()) {
                    mInitiative.initiativeImplemented = "Yes"
                }
            }
            mListOfInitiative.add(mInitiative)
        }
        // The list follows query order and is empty when nothing matches.
        cursor.close()
        return mListOfInitiative
    }

    /**
     * The result is a row count, not a percentage: the answer rows for this code with
     * communication_is_checked = 1 within date validity. Each pass stores cursor.count, which is
     * the total, so the result is that total, or 0 when there are no rows. Rows are not grouped by
     * branch, and the unqualified code resolves to cycle_initiatives.
     */
    private fun getCommunicatedPercentage(mCode: String?): Int {
        var count = 0
        val selectQuery = " SELECT * FROM cycle_initiatives_answered " +
                "JOIN cycle_initiatives ON code = cycle_initiative_code" +
                dateValidity() +
                " AND cycle_initiative_code =?  AND communication_is_checked =1 "

        val cursor = db.rawQuery(selectQuery, arrayOf(mCode))
        while (cursor.moveToNext()) {
            count = cursor.count
        }
        cursor.close()
        return count
    }

    /**
     * This works like getCommunicatedPercentage but counts answer rows with
     * implementation_is_checked = 1.
     */
    private fun getImplementedPercentage(mCode: String?): Int {
        var count = 0
        val selectQuery = " SELECT * FROM cycle_initiatives_answered " +
                "JOIN cycle_initiatives ON code = cycle_initiative_code" +
                dateValidity() +
                " AND cycle_initiative_code =?  AND implementation_is_checked =1 "

        val cursor = db.rawQuery(selectQuery, arrayOf(mCode))
        while (cursor.moveToNext()) {
            count = cursor.count
        }
        cursor.close()
        return count
    }

    /**
     * GROUP BY branch_code makes the count the number of distinct assigned branches. For example,
     * assignments for branches A, A and B give 2. The inner join on products means an initiative
     * with no product row counts 0 branches, which the caller shows as "0%".
     */
    private fun getBranchesCount(code: String?): Int {
        var count = 0
        val selectQuery = " SELECT * FROM cycle_initiatives_assignments " +
                "JOIN cycle_initiatives ON code = cycle_initiatives_assignments.cycle_initiative_code " +
                "JOIN cycle_initiatives_products ON cycle_initiatives_products.cycle_initiative_code = cycle_initiatives.code" +
                dateValidity() +
                " AND cycle_initiatives_assignments.cycle_initiative_code =? GROUP BY cycle_initiatives_assignments.branch_code"
        val cursor = db.rawQuery(selectQuery, arrayOf(code))
        while (cursor.moveToNext()) {
            count = cursor.count
        }
        cursor.close()
        return count
    }

    /**
     * Builds one entry per assigned branch of the initiative, using the same joins as the
     * visit-mode list but filtered by code and grouped by branch. Answer columns come from
     * whichever row SQLite keeps for each group.
     */
    fun getBranchesPerInitiatives(code: String?): ArrayList<ListOfBranches> {
        val branchList: ArrayList<ListOfBranches> = ArrayList()
        val selectQuery = " SELECT * FROM cycle_initiatives " +
                "JOIN cycle_initiatives_assignments ON cycle_initiatives_assignments.cycle_initiative_code = cycle_initiatives.code " +
                "JOIN cycle_initiatives_products ON cycle_initiatives_products.cycle_initiative_code = cycle_initiatives.code " +
                "LEFT JOIN cycle_initiatives_answered ON " +
                "cycle_initiatives_answered.cycle_initiative_code = cycle_initiatives.code AND " +
                "cycle_initiatives_answered.branch_code = cycle_initiatives_assignments.branch_code AND " +
                "cycle_initiatives_answered.account_code = cycle_initiatives_assignments.account_code" +
                dateValidity() +
                " AND code =? " +
                " GROUP BY cycle_initiatives_assignments.branch_code"

        val cursor = db.rawQuery(selectQuery, arrayOf(code))
        while (cursor.moveToNext()){
            val mBranch = ListOfBranches()
            mBranch.branchOnlineId = cursor.getInt(cursor.getColumnIndex("online_id"))
            // Column 16 is the assignment's branch code
            mBranch.branchBranchCode =  MoreObjects.firstNonNull(cursor.getString(16), "")
            // This runs a separate branches query for every row of this cursor.
            mBranch.branchBranchName = getBranchName(mBranch.branchBranchCode)
            mBranch.branchInitiativeName = MoreObjects.firstNonNull(cursor.getString(cursor.getColumnIndex("initiative_name")), "")
            mBranch.branchInitiativeNumber = MoreObjects.firstNonNull(cursor.getString(cursor.getColumnIndex("initiative_number")), "")
            mBranch.branchInitiativeDescription = MoreObjects.firstNonNull(cursor.getString(cursor.getColumnIndex("initiative_description")), "")
            mBranch.branchInitiativeType = MoreObjects.firstNonNull(cursor.getString(cursor.getColumnIndex("initiative_type")), "")
            mBranch.branchSystemId = MoreObjects.firstNonNull(cursor.getString(cursor.getColumnIndex("system_id")), "")
            mBranch.branchCommunicationNotes = MoreObjects.firstNonNull(cursor.getString(cursor.getColumnIndex("communication_notes")), "")
            mBranch.branchCommunicationDate = MoreObjects.firstNonNull(cursor.getString(cursor.getColumnIndex("communication_date")), "")
            mBranch.branchImplementationQuantityAchieved = cursor.getDouble(cursor.getColumnIndex("implemented_quantity_achieved"))
            // A null target becomes "0", which matches getInitiativesList.
            mBranch.branchQuantityAchievedTarget = MoreObjects.firstNonNull(cursor.getString(cursor.getColumnIndex("quantity_achieve_target")),"0")
            mBranch.branchImplementationNotes =  MoreObjects.firstNonNull(cursor.getString(cursor.getColumnIndex("implementation_notes")), "")
            mBranch.branchImplementationDate =  MoreObjects.firstNonNull(cursor.getString(cursor.getColumnIndex("implementation_date")), "")

            if (cursor.getInt(cursor.getColumnIndex("communication_is_checked")) == 1) {
                mBranch.branchCommunicated = "Yes"
            }
            if (cursor.getInt(cursor.getColumnIndex("communication_is_checked")) == 0) {
                mBranch.branchCommunicated = "No"
            }

            if (cursor.getInt(cursor.getColumnIndex("implementation_is_checked")) == 1) {
                mBranch.branchImplemented = "Yes"
            }
            if (cursor.getInt(cursor.getColumnIndex("implementation_is_checked")) == 0) {
                mBranch.branchImplemented = "No"
            }

            // Unlike the visit-mode list, a missing or unmatched flag here falls back to "No".
            if (mBranch.branchCommunicated.isNullOrEmpty()) {
                mBranch.branchCommunicated = "No"
            }

            if (mBranch.branchImplemented.isNullOrEmpty()) {
                mBranch.branchImplemented = "No"
            }

            branchList.add(mBranch)
        }
        cursor.close()
        return branchList
    }

    /**
     * Returns the name from the first matching branch. It returns "" when no branch has this code,
     * and null when the name column is null.
     */
    private fun getBranchName(mBranchCode: String?): String? {
        var mBranchName: String? = ""
        val cursor = db.rawQuery(" SELECT name FROM branches WHERE code =? ",
            arrayOf(mBranchCode))
        if (cursor.moveToFirst()) {
            mBranchName = cursor.getString(cursor.getColumnIndex("name"))
        }
        cursor.close()
        return mBranchName
    }

    /**
     * Counts all answer rows for the initiative within date validity, whatever their flags. The
     * result is 0 when none exist.
     */
    fun checker(initiativeCode: String?): Int {

        var count = 0
        val selectQuery = " SELECT * FROM cycle_initiatives_answered " +
                "JOIN cycle_initiatives ON code = cycle_initiative_code" +
                dateValidity() +
                " AND cycle_initiative_code =? "
        val cursor = db.rawQuery(selectQuery, arrayOf(initiativeCode))
        while (cursor.moveToNext()){
            count = cursor.count
        }
        cursor.close()
        return count
    }

    /**
     * This method changes the object it is given. The type label becomes its numeric code, and on
     * insert the object receives the new system id, so saving the same object again takes the
     * update path. It returns the number of rows updated (0 if the system id matches nothing) or
     * the new row id from insert (-1 on failure).
     */
    fun saveInitiatives(mVisit: Visit?, mListOfInitiatives: ListOfInitiatives?, mCommunicatedCheck: Int?, mImplementedCheck: Int?, mCommunicatedDate: String,
                        mCommunicatedNotes: String, mImplementedDate: String, mImplementedAchieved: String, mImplementedNotes: String,
                        mCommunicatedSignature: Bitmap?, mCommunicatedPicture: Bitmap?, mImplementedSignature: Bitmap?, mImplementedPicture: Bitmap?): Long {
        val values = ContentValues()
        var id:Long
        // These blocks reverse the code-to-label mapping in getInitiativesList. A type that is not
        // one of the eleven labels is left unchanged.
        if (mListOfInitiatives?.initiativeType == "Trade Engagement") {
            mListOfInitiatives.initiativeType = "1"
        } //Trade Engagement
        if (mListOfInitiatives?.initiativeType == "Resource Deployment") {
            mListOfInitiatives.initiativeType = "2"
        } //Resource Deployment
        if (mListOfInitiatives?.initiativeType == "New Product Distribution") {
            mListOfInitiatives.initiativeType = "3"
        } //New Product Distribution
        if (mListOfInitiatives?.initiativeType == "Product Sales") {
            mListOfInitiatives.initiativeType = "4"
        } // Product Sales
        if (mListOfInitiatives?.initiativeType == "Product Availability") {
            mListOfInitiatives.initiativeType = "5"
        } //Product Availability
        if (mListOfInitiatives?.initiativeType == "Product Inventory") {
            mListOfInitiatives.initiativeType = "6"
        } //Product Inventory
        if (mListOfInitiatives?.initiativeType == "Visual Merchandising") {
            mListOfInitiatives.initiativeType = "7"
        } //Visual Merchandising
        if (mListOfInitiatives?.initiativeType == "Product Pricing") {
            mListOfInitiatives.initiativeType = "8"
        } //Product Pricing
        if (mListOfInitiatives?.initiativeType == "Product Quality") {
            mListOfInitiatives.initiativeType = "9"
        } //Product Quality
        if (mListOfInitiatives?.initiativeType == "Shopper Engagement") {
            mListOfInitiatives.initiativeType = "10"
        } //Shopper Engagement
        if (mListOfInitiatives?.initiativeType == "Shopper Promotions") {
            mListOfInitiatives.initiativeType = "11"
        } //Shopper Promotions

        // A known system id means the answer already exists. Only the answer fields and
        // date_modified change, and uploaded is reset to 0. The visit, account, branch and type
        // columns keep their stored values.
        if(!mListOfInitiatives?.initiativeSystemId.isNullOrEmpty()){
            values.put("communication_is_checked", mCommunicatedCheck)
            values.put("communication_date", mCommunicatedDate)
            values.put("communication_notes", mCommunicatedNotes)
            values.put("implementation_is_checked", mImplementedCheck)
            values.put("implementation_date", mImplementedDate)
            values.put("implemented_quantity_achieved", mImplementedAchieved)
            values.put("implementation_notes", mImplementedNotes)
            values.put("date_modified", DateTimeUtils.getDateTime())
            values.put("uploaded", 0)

            id = db.update("cycle_initiatives_answered", values, "system_id =? ",
                arrayOf(mListOfInitiatives?.initiativeSystemId)).toLong()
        }else{
            // The id is built from the user and company values read at construction. It is stored
            // on the object so the image file names below use it.
            mListOfInitiatives?.initiativeSystemId = CycleInitiativesConstant.autoGeneratedSystemId(userId, companyId.toString())
            values.put("cycle_initiative_code", mListOfInitiatives?.initiativeCode)
            // These visit fields come from mVisit, so a null visit stores nulls in the visit,
            // account and branch columns.
            values.put("visit_number", mVisit?.id)
            values.put("system_id", mListOfInitiatives?.initiativeSystemId)
            values.put("account_name", mVisit?.accountName)
            values.put("account_code", mVisit?.accountCode)
            values.put("branch_name", mVisit?.branchName)
            values.put("branch_code", mVisit?.branchCode)
            // Relies on the label-to-code block above. An empty type is stored as null. A non-empty
            // type string that is neither a known label nor a number makes toInt throw NumberFormatException.
            values.put("cycle_initiative_type", mListOfInitiatives?.initiativeType?.takeIf { it.isNotEmpty() }?.toInt())
            values.put("communication_is_checked", mCommunicatedCheck)
            values.put("communication_date", mCommunicatedDate)
            values.put("communication_notes", mCommunicatedNotes)
            values.put("implementation_is_checked", mImplementedCheck)
            values.put("implementation_date", mImplementedDate)
            values.put("implemented_quantity_achieved", mImplementedAchieved)
            values.put("implementation_notes", mImplementedNotes)
            // date_created and date_modified each call getDateTime separately, so the two values
            // may differ slightly.
            values.put("date_created", DateTimeUtils.getDateTime())
            values.put("date_modified", DateTimeUtils.getDateTime())

            id = db.insert("cycle_initiatives_answered", null, values)
        }

        // Images are saved after the database write whatever its result. Each file name is the
        // system id plus a fixed suffix. A null bitmap skips that file and leaves any file saved
        // earlier in place.
        if(mCommunicatedSignature != null){
            TakePicUtils.save(".cycle_initiatives", mListOfInitiatives?.initiativeSystemId + "_communicated_signature", mCommunicatedSignature)
        }
        if(mCommunicatedPicture != null){
            TakePicUtils.save(".cycle_initiatives", mListOfInitiatives?.initiativeSystemId + "_communicated_picture", mCommunicatedPicture)
        }
        if(mImplementedSignature != null){
            TakePicUtils.save(".cycle_initiatives", mListOfInitiatives?.initiativeSystemId + "_implemented_signature", mImplementedSignature)
        }
        if(mImplementedPicture != null){
            TakePicUtils.save(".cycle_initiatives", mListOfInitiatives?.initiativeSystemId + "_implemented_picture", mImplementedPicture)
        }
        return id
    }

    /**
     * Reads columns 7 and 8 of cycle_initiatives by position as the signature and picture flags,
     * so it depends on the table's column order. There is no date filter. The last matching row
     * wins, no row gives (0, 0), and a null code is bound as the text "null".
     */
    fun getCommunicationProofIsRequired(code: String?): Pair<Int, Int> {
        var mIsSignatureRequired = 0
        var mIsPictureRequired = 0
        val selectQuery = " SELECT * FROM cycle_initiatives WHERE code =? "
        val cursor = db.rawQuery(selectQuery, arrayOf(code.toString()))
        while (cursor.moveToNext()){
            mIsSignatureRequired = cursor.getInt(7)
            mIsPictureRequired = cursor.getInt(8)
        }
        cursor.close()
        return Pair(mIsSignatureRequired, mIsPictureRequired)
    }

    /**
     * Same lookup as getCommunicationProofIsRequired, but using columns 9 and 10 for the
     * implementation signature and picture flags.
     */
    fun getImplementationProofIsRequired(code: String?): Pair<Int, Int> {
        var mIsSignatureRequired = 0
        var mIsPictureRequired = 0
        val selectQuery = " SELECT * FROM cycle_initiatives WHERE code =? "
        val cursor = db.rawQuery(selectQuery, arrayOf(code.toString()))
        while (cursor.moveToNext()){
            mIsSignatureRequired = cursor.getInt(9)
            mIsPictureRequired = cursor.getInt(10)
        }
        cursor.close()
        return Pair(mIsSignatureRequired, mIsPictureRequired)
    }

    /**
     * Returns a WHERE clause. An initiative passes when today falls between start_date and
     * end_date, or when start_date is null or empty (whatever end_date holds). date('now') is
     * today at midnight in UTC, so an initiative ending at any time today still passes, while one
     * starting later today fails until the next day. A row with a start_date but a null or
     * unparseable end_date fails the range and is left out. start_date and end_date are
     * unqualified, so they resolve to whichever joined table has those columns.
     */
    fun dateValidity(): String {
        return " WHERE ((" +
                " strftime('%Y-%m-%dT%H:%M:%S',start_date ) <= " +
                "strftime('%Y-%m-%dT%H:%M:%S', date('now')) " +
                " AND strftime('%Y-%m-%dT%H:%M:%S',end_date ) >= " +
                "strftime('%Y-%m-%dT%H:%M:%S', date('now'))) " +
                "OR (start_date IS NULL OR start_date == '' )" +
                ")"
    }
}
