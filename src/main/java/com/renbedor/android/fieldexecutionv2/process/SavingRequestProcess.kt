/*
 * Writes add-product and remove-product requests for a field-execution element into
 * field_execution_element_request, and reads the product and element lookups those requests need.
 * Every method first fetches its own handle from RenbedorDatabase into mDb, so the methods can be
 * called in any order. Remove requests look up form_id themselves through getFormIdByElementCode,
 * while add requests take form_id from the caller. getProducts builds the list of products that
 * can still be added to an element.
 */
package com.renbedor.android.fieldexecutionv2.process

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.fieldexecutionv2.model.FieldExecutionAddProductModel
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit

class SavingRequestProcess (private var mContext : Context){
    /**
     * Each method assigns this before using it, so it is only read after some method has run.
     * Reading it before any call would throw UninitializedPropertyAccessException.
     */
    private lateinit var mDb : SQLiteDatabase

    /**
     * Queues a product-removal request. Unlike the add request, it stores standard_code and looks
     * up form_id itself instead of taking it as a parameter.
     */
    fun fieldExRequestRemoveProduct(
        visitId : String?, autoGenerateId : String, productName : String,
        itemCode : String, elementId : String?, elementCode : String?, standardCode : String,
        dateTime : String, visit: Visit?
    ) {
        mDb = RenbedorDatabase.getInstance(mContext).writableDatabase

        val values = ContentValues()

        values.put("visit_id", visitId)
        values.put("auto_generated_id", autoGenerateId)
        // A null visit leaves both account_code and branch_code null in the row.
        values.put("account_code", visit?.getAccountCode())
        values.put("branch_code", visit?.getBranchCode())
        values.put("product_name", productName)
        values.put("item_code", itemCode)
        values.put("element_id", elementId)
        values.put("element_code", elementCode)
        values.put("standard_code", standardCode)
        // A null elementCode is looked up as the empty string. If no element matches, form_id is
        // stored as null.
        values.put("form_id", getFormIdByElementCode(elementCode ?: ""))
        // request type 0: remove product
        values.put("request_type", 0)
        values.put("date", dateTime)
        // New request rows start with uploaded set to 0, the same as in the add request.
        values.put("uploaded", 0)

        mDb.insert("field_execution_element_request", null, values)
    }

    /**
     * Queues a product-add request. form_id comes straight from the caller, and standard_code is
     * left unset.
     */
    fun fieldExRequestAddProduct(
        visitId : String?, autoGenerateId : String, productName : String,
        itemCode : String, formId : String?, elementId : String?, elementCode : String?,
        dateTime : String, visit: Visit?
    ) {
        mDb = RenbedorDatabase.getInstance(mContext).writableDatabase

        val values = ContentValues()

        values.put("visit_id", visitId)
        values.put("auto_generated_id", autoGenerateId)
        values.put("account_code", visit?.getAccountCode())
        values.put("branch_code", visit?.getBranchCode())
        values.put("product_name", productName)
        values.put("item_code", itemCode)
        values.put("form_id", formId)
        values.put("element_id", elementId)
        values.put("element_code", elementCode)
        // request type 1: add product
        values.put("request_type", 1)
        values.put("date", dateTime)
        values.put("uploaded", 0)

        mDb.insert("field_execution_element_request", null, values)

    }


    fun getProducts(elementId: String?) : ArrayList<FieldExecutionAddProductModel> {
        var list = ArrayList<FieldExecutionAddProductModel>()

        mDb = RenbedorDatabase.getInstance(mContext).readableDatabase

        // Keeps only products that have no request yet for this element and are not already among
        // its standards. For example, take item codes A, B and C, where A has a pending request
        // and B is a standard of the element: only C is returned.
        val getProducts  =" SELECT * " +
                " FROM " +
                " products " +
                " WHERE item_code NOT IN ( " +
                " SELECT item_code FROM field_execution_element_request WHERE element_id =? " +
                " ) " +
                " AND item_code " + "  NOT IN (SELECT item_code FROM field_execution_standards WHERE element_id =? )"
        // The same elementId is bound to both placeholders.
        val cursor = mDb.rawQuery(getProducts, arrayOf(elementId, elementId))

        if (cursor != null) {
            while (cursor.moveToNext()) {
                val productName = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                // getString returns null for a NULL description, which the model's nullable field
                // accepts.
                val productDesc = cursor.getString(cursor.getColumnIndexOrThrow("description"))
                val itemCode = cursor.getString(cursor.getColumnIndexOrThrow("item_code"))
                val model = FieldExecutionAddProductModel(
                    productName,
                    productDesc,
                    itemCode
                )
                list.add(model)
            }
            cursor.close()
        }

        return list
    }
    /**
     * Matches the argument against online_id and returns that row's element_code, or null when no
     * row matches.
     */
    fun getElementCode(elementCode : String) : String? {
        mDb = RenbedorDatabase.getInstance(mContext).readableDatabase

        val cursor = mDb.rawQuery("SELECT * FROM field_execution_elements WHERE online_id =? ", arrayOf(elementCode))
        var elementC : String? = null
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // If several rows match, the loop keeps the value from the last row.
                elementC = cursor.getString(cursor.getColumnIndexOrThrow("element_code"))
            }
            cursor.close()
        }

        return elementC
    }


    /**
     * Does the same online_id lookup as getElementCode but returns form_id. As there, the last
     * matching row wins.
     */
    fun getFormId(id: String) : String? {
        mDb = RenbedorDatabase.getInstance(mContext).readableDatabase

        val cursor = mDb.rawQuery("SELECT * FROM field_execution_elements WHERE online_id =? ", arrayOf(id))
        var formId : String? = null
        if (cursor != null) {
            while (cursor.moveToNext()) {
                formId = cursor.getString(cursor.getColumnIndexOrThrow("form_id"))
            }
            cursor.close()
        }

        return formId
    }


    /**
     * Looks up form_id by element_code instead of online_id. fieldExRequestRemoveProduct uses it
     * to fill form_id.
     */
    fun getFormIdByElementCode(elementCode: String) : String? {
        mDb = RenbedorDatabase.getInstance(mContext).readableDatabase

        val cursor = mDb.rawQuery("SELECT * FROM field_execution_elements WHERE element_code =? ", arrayOf(elementCode))
        var formId : String? = null
        if (cursor != null) {
            while (cursor.moveToNext()) {
                formId = cursor.getString(cursor.getColumnIndexOrThrow("form_id"))
            }
            cursor.close()
        }

        return formId
    }

}
