/*
 * Reads filter and search choices from the local SQLite database and returns each choice as a
 * BaofSearchFilter holding a name and, where one exists, an id or code. Product groups and brands
 * are limited to the account's products through the clause that getAccountProduct builds. Document
 * sequences are limited through documentSequenceItem. Must-carry lists are matched on a
 * classification and today's validity window. Every method reads its cursor from first to last
 * row, closes it, and returns an empty list when no rows match.
 */
package com.renbedor.android.baof_new_layout.repository

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.baof_new_layout.model.BaofSearchFilter
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase

class BaofFilterAndSearchRepository (context: Context) {

    /**
     * Every query in this class runs on this one handle, which is taken from the shared
     * RenbedorDatabase instance.
     */
    private val db = RenbedorDatabase.getInstance(context).writableDatabase

    fun getProductGroupObjects(accountCode: String?): List<BaofSearchFilter>
    {
        val objects: MutableList<BaofSearchFilter> = ArrayList()
        // A null accountCode throws at the !! before any query runs. For a code with products this
        // gives "... product_groups WHERE product_groups.code IN(SELECT DISTINCT
        // product_group_code ...)  ORDER BY name", and for one without it gives "SELECT * FROM
        // product_groups ORDER BY name".
        val sql = "SELECT * FROM product_groups" + getAccountProduct("WHERE", "product_groups", "code", "product_group_code", accountCode!!,db) + " ORDER BY name"
        val cursor = db.rawQuery(sql,null)

        // moveToFirst is false on an empty result, so the loop is skipped and the empty list is
        // returned.
        if(cursor.moveToFirst()) {
            do {
                val so = BaofSearchFilter()
                so.name = cursor.getString(cursor.getColumnIndex2("name"))
                so.id = cursor.getInt(cursor.getColumnIndex2("online_id"))
                so.code = cursor.getString(cursor.getColumnIndex2("code"))
                objects.add(so)
            } while(cursor.moveToNext())
        }
        cursor.close()
        return objects
    }
    fun getMustCarryByAccountClassificationObjects(clientAccountClassificationId:Int, clientAccountClassificationCode:String): List<BaofSearchFilter>
    {
        val objects: MutableList<BaofSearchFilter> = ArrayList()
        // A row counts as current when today falls within validity_start and validity_end,
        // compared as yyyy-mm-dd, or when it has no start date at all. Both the id and the code
        // are tested against the same account_classification_id column.
        val sql = "SELECT *  FROM must_carry_products WHERE (account_classification_id = ? OR account_classification_id = ?) AND (( strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))  AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) OR (validity_start IS NULL OR validity_start == '' )) ORDER BY name"

        // Both values are bound as strings, so the id 5 is passed as "5".
        val cursor = db.rawQuery(sql, arrayOf(""+clientAccountClassificationId,""+clientAccountClassificationCode))

        if(cursor.moveToFirst()) {
            do {
                val so = BaofSearchFilter()
                so.name = cursor.getString(cursor.getColumnIndex2("name"))
                so.id = cursor.getInt(cursor.getColumnIndex2("online_id"))
                objects.add(so)
            } while(cursor.moveToNext())
        }
        cursor!!.close()
        return objects
    }

    fun getMustCarryByBranchClassificationObjects(branchClassificationCode:String): List<BaofSearchFilter>
    {
        val objects: MutableList<BaofSearchFilter> = ArrayList()
        // This uses the same validity window as the account-classification query, but matches on
        // the branch classification code alone.
        val sql = "SELECT *  FROM must_carry_products WHERE branch_classification_code = ? AND (( strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))  AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) OR (validity_start IS NULL OR validity_start == '' )) ORDER BY name"
        val cursor = db.rawQuery(sql, arrayOf("" + branchClassificationCode))

        if(cursor.moveToFirst()) {
            do {
                val so = BaofSearchFilter()
                so.name = cursor.getString(cursor.getColumnIndex2("name"))
                so.id = cursor.getInt(cursor.getColumnIndex2("online_id"))
                objects.add(so)
            } while(cursor.moveToNext())
        }
        cursor!!.close()
        return objects
    }
    
    fun getBrandsObjects(accountCode: String?): List<BaofSearchFilter>
    {
        val objects: MutableList<BaofSearchFilter> = ArrayList()

        // The pieces rely on their own spacing: the account clause begins with " AND" and ends
        // with a space before "ORDER BY". When that clause is empty, the trailing space of the
        // WHERE part does the same job.
        val result = "SELECT DISTINCT brand FROM products " + " WHERE LENGTH(brand) > 0 " + getAccountProduct("AND", "products", "brand", "brand", accountCode!!,db) + "ORDER BY brand"
        val cursor: Cursor

        cursor = db.rawQuery(result, null)

        if (cursor.moveToFirst()) {
            do {
                val so = BaofSearchFilter()
                so.name = cursor.getString(cursor.getColumnIndex2("brand"))
                // Brand rows carry only text, so -1 marks that there is no id.
                so.id = -1
                objects.add(so)
            } while (cursor.moveToNext())
        }

        cursor.close()
        return objects
    }
    
    fun getPrincipalsObjects(): List<BaofSearchFilter>
    {
        val objects: MutableList<BaofSearchFilter> = ArrayList()

        // Principals are listed from all products, with no account filter.
        val result = "SELECT DISTINCT principal FROM products  WHERE LENGTH(principal) > 0 ORDER BY principal"
        val cursor = db.rawQuery(result,null)

        if(cursor.moveToFirst()) {
            do {
                val bso = BaofSearchFilter()
                bso.name = cursor.getString(cursor.getColumnIndex2("principal"))
                bso.id = -1
                objects.add(bso)
            } while(cursor.moveToNext())
        }
        cursor!!.close()
        return objects
    }
    
     fun getDocumentSequenceObjects(accountCode: String): List<BaofSearchFilter>
    {
        val objects: MutableList<BaofSearchFilter> = ArrayList()
        // The helper supplies its own " WHERE" or nothing, so this piece adds no keyword.
        val sql = "SELECT * FROM document_sequences" + documentSequenceItem(accountCode,db) + " ORDER BY name"
        val cursor = db.rawQuery(sql,null)

        if(cursor.moveToFirst()) {
            do {
                val so = BaofSearchFilter()
                so.name = cursor.getString(cursor.getColumnIndex2("name"))
                so.id = cursor.getInt(cursor.getColumnIndex2("online_id"))
                objects.add(so)
            } while(cursor.moveToNext())
        }
        cursor.close()
        return objects
    }
    
    // Builds a clause limiting rows to the account's products, or nothing when the account has none
     fun getAccountProduct(operator: String, tableName: String, condition: String, selectedColumn: String, accountCode: String,db: SQLiteDatabase): String?
    {
        // Single quotes are doubled so that a code such as A'B becomes 'A''B' inside the literal.
        val sql = "SELECT DISTINCT " + selectedColumn + " FROM account_products JOIN products ON product_code = item_code WHERE account_code = '" + accountCode.replace("'", "''") + "'"
        // This query only counts rows. The same SQL text is returned as a subquery, so the calling
        // query runs it again.
        var cursor = db.rawQuery(sql,null)
        val count: Int = cursor.getCount()
        cursor.close()
        // For example, "WHERE", "product_groups", "code", "product_group_code" yields " WHERE
        // product_groups.code IN(<sql>) ". A count of zero yields "", so every row is kept.
        return if (count > 0) " $operator $tableName.$condition IN($sql) " else ""
    }


    // Builds a clause limiting document sequences to those holding the account's products, or nothing when none match
    private fun documentSequenceItem(accountCode: String,db: SQLiteDatabase): String?
    {
        val sql = "SELECT DISTINCT product_code FROM account_products WHERE account_code = '" + accountCode.replace("'", "''") + "'"
        // This picks the sequences that contain any of the account's product codes.
        val result = "SELECT DISTINCT document_sequence_code FROM document_sequence_items WHERE product_code IN($sql)"
        val cursor: Cursor
        cursor = db.rawQuery(result,null)
        val count = cursor.count
        cursor.close()
        // When no sequence matches, the caller's query returns all document sequences.
        return if (count > 0) " WHERE document_sequences.code IN($result) " else ""
    }
    


}
