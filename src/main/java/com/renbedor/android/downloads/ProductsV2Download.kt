/*
 * Downloads the product catalogue page by page from a sync server and mirrors it into the local
 * products table. The constructor loads stored credentials and the last sync time into request
 * parameters, then prunes rows that do not fit whether assigned principals exist; that same check
 * picks the endpoint. Each response goes through onDownloadOrUploadComplete, which reads the
 * paging and server-date fields and hands the products array to parseData, where one precompiled
 * statement is rebound for each product. All pages are written inside a single transaction opened
 * on page one and committed only after the last page, so an error flag, exception or null stream
 * rolls back every page written so far.
 */
package com.renbedor.android.downloads

import android.content.Context
import android.util.JsonReader
import android.util.JsonToken
import com.renbedor.android.R
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.SyncDownload
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Instances keep paging and count state across pages, so one instance serves one download run; its
 * constructor already writes to the database.
 */
class ProductsV2Download(val context: Context): SyncDownload() {



    private val mDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    /**
     * Compiled once and rebound for every product. The 38 placeholders follow the column list in
     * order, so bind index 1 is online_id and 38 is mapped_product_code. Indexes not bound for a
     * product stay NULL, and INSERT OR REPLACE replaces any row it conflicts with.
     */
    private val insertStatement = mDatabase.compileStatement("INSERT OR REPLACE INTO products(online_id,barcode,item_code,name,short_name,description,size,brand,principal_code,category,variant,unique_field,company_code,product_family,keywords,product_group_code,manufacturer,universal_retail_category,sub_category,segment_1,segment_2,pack_type,returnable,mapped_item_code,with_mapped_item_code,company_id,product_group_id,unit,symptoms,image_path,pricelist,product_trivia,deleted_status,created,modified,principal,from_principal_assignment,mapped_product_code) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")

    /**
     * Server time from current_server_date, handed to setSyncDate once, when the first product is
     * parsed.
     */
    private var mLastSyncDateTime:String? = null
    /**
     * Guards that one-time call so later products and pages keep the first value.
     */
    private var updatedLastSyncDateTime = false
    /**
     * Set from total_page and stays 0 if the key is absent, which makes the first page also the
     * last.
     */
    private var mPageCount = 0
    /**
     * Page being handled, starting at 1; page 1 opens the transaction, and the value is
     * incremented after each page is parsed.
     */
    private var mCurrentPage = 1
    /**
     * Running number of products handled across all pages, paired with mTotalDataCount for
     * progress broadcasts.
     */
    private var mDataCount = 0
    private var mTotalDataCount = 0

    /**
     * Response keys. Product keys map to bind indexes in parseData rather than to column names:
     * principal_id fills principal_code and product_knowledge fills product_trivia.
     */
    private val jsonHasError = "has_error"
    private val jsonTotalPage = "total_page"
    private val jsonTotalDataCount = "total_data_count"
    private val jsonServerDate = "current_server_date"
    private val jsonProducts = "products"
    private val jsonId = "id"
    private val jsonBarcode = "barcode"
    private val jsonItemCode = "item_code"
    private val jsonName = "name"
    private val jsonShortName = "short_name"
    private val jsonDescription = "description"
    private val jsonSize = "size"
    private val jsonBrand = "brand"
    private val jsonPrincipalId = "principal_id"
    private val jsonCategory = "category"
    private val jsonVariant = "variant"
    private val jsonUniqueField = "unique_field"
    private val jsonCompanyCode = "company_code"
    private val jsonProductFamily = "product_family"
    private val jsonKeywords = "keywords"
    private val jsonManufacturer = "manufacturer"
    private val jsonUniversalRetailCategory = "universal_retail_category"
    private val jsonSubCategory = "sub_category"
    private val jsonSegment1 = "segment_1"
    private val jsonSegment2 = "segment_2"
    private val jsonPackType = "pack_type"
    private val jsonReturnable = "returnable"
    private val jsonMappedItemCode = "mapped_item_code"
    private val jsonWithMappedItemCode = "with_mapped_item_code"
    private val jsonCompanyId = "company_id"
    private val jsonActive = "active"
    private val jsonProductGroupId = "product_group_id"
    private val jsonUnit = "unit"
    private val jsonSymptoms = "symptoms"
    private val jsonDeletedStatus = "deleted_status"
    private val jsonCreated = "created"
    private val jsonModified = "modified"
    private val jsonImagePath = "image_path"
    private val jsonPriceList = "pricelist"
    private val jsonProductKnowledge = "product_knowledge"
    private val jsonAppPrincipal = "AppPrincipal"
    private val jsonAppPrincipalProduct = "AppAssignedPrincipalProduct"

    /**
     * Read once at construction, so the mode stays fixed for this run. It queries mDatabase
     * declared above and must be declared before init, because deleteProducts runs there and
     * relies on it.
     */
    private val hasAssignedPrincipal = hasAssignedPrincipals()

    /**
     * Last stored sync time, sent as last_download_date_time when products remain locally.
     */
    private var mLastDateTime: String? = null
    init {

        val sharedPrefs = context.getSharedPreferences(
                "renbedor", Context.MODE_PRIVATE)
        // Stored credentials are decrypted before being sent as request parameters.
        setParam("username", AesHelper.decrypt(sharedPrefs.getString("username","")))
        setParam("password", AesHelper.decrypt(sharedPrefs.getString("password",null)))
        setParam("company_id", sharedPrefs.getString("company_id","") )
        mLastDateTime = getLastSyncTime(context)
        setSyncDate(mLastDateTime)

        deleteProducts() //after setting the new sync_date_time


        // Runs after pruning, so if deleteProducts emptied the table a zero timestamp is sent
        // instead of mLastDateTime.
        setParaLastDownloadDateTime()

    }

    // Removes products that do not match the current principal assignment mode
    private fun deleteProducts() {
        // With assigned principals, only rows carrying a principal_code are kept; without them,
        // only rows lacking one are kept, so switching modes drops the other set.
        if (hasAssignedPrincipal) {
            mDatabase.delete("products", "principal_code IS NULL", null)
        } else {
            mDatabase.delete("products", "principal_code IS NOT NULL", null)

        }
    }


    private fun setParaLastDownloadDateTime() {
        if(hasProducts()) {
            setParam("last_download_date_time", mLastDateTime)
        }else {
            setParam("last_download_date_time", "0000-00-00 00:00:00")
        }
    }

    override fun getUrl(): String {
        val base =  "https://api.sync-server.example/api/DownloadProduct/"
        // Follows the same flag as deleteProducts, so downloaded rows match the kind kept locally.
        return if(hasAssignedPrincipal){
            base +"download_w_principals_old"
        }else {
            base +"download_w_out_principals_old"
        }
    }

    override fun getName(): String {
        return SyncDataType.PRODUCTS.toString()
    }

    /**
     * Handles one page and returns whether the run succeeded; for any page before the last it
     * returns the result of requesting the next page. With total_page 3: page 1 compares 1<3 and
     * requests page=2, page 2 compares 2<3 and requests page=3, and page 3 compares 3<3, which is
     * false, so it commits.
     */
    override fun onDownloadOrUploadComplete(input: InputStream?): Boolean {

        // A missing stream ends the open transaction without marking success, rolling back pages
        // already written.
        if (input == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            return false
        }

        // Only the first page opens the transaction; later pages keep writing into it.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction()
        }

        try {

            val reader = JsonReader(InputStreamReader(input, "UTF-8"))
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                // Null top-level values are skipped, leaving earlier or default values in place.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                if (name == jsonHasError) {
                    // An error flag of true ends the run and discards the writes of all earlier
                    // pages as well.
                    if (reader.nextBoolean()) {
                        if (mDatabase.inTransaction()) {
                            mDatabase.endTransaction()
                        }
                        return false
                    }
                } else if (name == jsonTotalPage) {
                    mPageCount = reader.nextInt()
                } else if (name == jsonTotalDataCount) {
                    mTotalDataCount = reader.nextInt()
                } else if (name == jsonServerDate) {
                    // Must come before products in the response for parseData to pass this value
                    // to setSyncDate.
                    mLastSyncDateTime = reader.nextString()
                } else if (name == jsonProducts) {
                    parseData(reader)
                } else {
                    reader.skipValue()
                }
            }
            reader.endObject()
            reader.close()
            input.close()


            // compares the page just read, then moves on to the next one
            if (mCurrentPage++ < mPageCount) {
                // The page query is appended to the mode-specific URL, and the follow-up result
                // becomes this call's return value.
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage)
            } else {
                // The only commit point, reached after the last page.
                mDatabase.setTransactionSuccessful()
                mDatabase.endTransaction()
            }
        } catch (e: Exception) {
            // Parsing or database errors roll back everything and record the exception message.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            setMessage(e.message)
            e.printStackTrace()
            return false
        }

        return true
    }

    @Throws(IOException::class)
    private fun parseData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {

            // The new server date is stored only once a product actually arrives, so an empty
            // array leaves the sync date set in init.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }

            reader.beginObject()

            // Absent flags default to 0, which favours inserting; id stays -1 if the object has no
            // id key.
            var id = -1
            var deletedStatus = 0
            var active = 0
            var principal_deleted_status = 0

            while (reader.hasNext()) {

                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                if (name == jsonId) {
                    id = reader.nextInt()
                    insertStatement.bindLong(1, id.toLong())
                } else if (name == jsonBarcode) {
                    insertStatement.bindString(2, reader.nextString())
                } else if (name == jsonItemCode) {
                    insertStatement.bindString(3, reader.nextString())
                } else if (name == jsonName) {
                    insertStatement.bindString(4, reader.nextString())
                } else if (name == jsonShortName) {
                    insertStatement.bindString(5, reader.nextString())
                } else if (name == jsonDescription) {
                    insertStatement.bindString(6, reader.nextString())
                } else if (name == jsonSize) {
                    insertStatement.bindString(7, reader.nextString())
                } else if (name == jsonBrand) {
                    insertStatement.bindString(8, reader.nextString())
                } else if (name == jsonPrincipalId) {
                    insertStatement.bindString(9, reader.nextString())
                } else if (name == jsonCategory) {
                    insertStatement.bindString(10, reader.nextString())
                } else if (name == jsonVariant) {
                    insertStatement.bindString(11, reader.nextString())
                } else if (name == jsonUniqueField) {
                    insertStatement.bindString(12, reader.nextString())
                } else if (name == jsonCompanyCode) {
                    insertStatement.bindString(13, reader.nextString())
                } else if (name == jsonProductFamily) {
                    insertStatement.bindString(14, reader.nextString())
                } else if (name == jsonKeywords) {
                    insertStatement.bindString(15, reader.nextString())
                } else if (name == jsonManufacturer) {
                    insertStatement.bindString(17, reader.nextString())
                } else if (name == jsonUniversalRetailCategory) {
                    insertStatement.bindString(18, reader.nextString())
                } else if (name == jsonSubCategory) {
                    insertStatement.bindString(19, reader.nextString())
                } else if (name == jsonSegment1) {
                    insertStatement.bindString(20, reader.nextString())
                } else if (name == jsonSegment2) {
                    insertStatement.bindString(21, reader.nextString())
                } else if (name == jsonPackType) {
                    insertStatement.bindString(22, reader.nextString())
                } else if (name == jsonReturnable) {
                    insertStatement.bindLong(23, reader.nextInt().toLong())
                } else if (name == jsonMappedItemCode) {
                    insertStatement.bindString(24, reader.nextString())
                } else if (name == jsonWithMappedItemCode) {
                    insertStatement.bindLong(25, reader.nextInt().toLong())
                } else if (name == jsonCompanyId) {
                    insertStatement.bindLong(26, reader.nextInt().toLong())
                } else if (name == jsonActive) {
                   // Only exactly 1 sets the flag; any other number counts as 0.
                   active = if(reader.nextInt() == 1) 1 else 0
                } else if (name == jsonProductGroupId) {
                    insertStatement.bindLong(27, reader.nextInt().toLong())
                } else if (name == jsonUnit) {
                    insertStatement.bindString(28, reader.nextString())
                } else if (name == jsonSymptoms) {
                    insertStatement.bindString(29, reader.nextString())
                } else if (name == jsonImagePath) {
                    insertStatement.bindString(30, reader.nextString())
                } else if (name == jsonPriceList) {
                    insertStatement.bindString(31, reader.nextString())
                } else if (name == jsonProductKnowledge) {
                    insertStatement.bindString(32, reader.nextString())
                } else if (name == jsonDeletedStatus) {
                   // The raw status is stored, but only 1 removes the row: a status of 2 is bound
                   // as 2 and the product is still inserted.
                   val status = reader.nextInt()
                    deletedStatus =  if(status == 1) 1 else 0
                    insertStatement.bindLong(33,status.toLong())
                } else if (name == jsonCreated) {
                    // Dates pass through DateTimeUtils.removedTDateTime before binding.
                    insertStatement.bindString(34, DateTimeUtils.removedTDateTime(reader.nextString()))
                } else if (name == jsonModified) {
                    insertStatement.bindString(35, DateTimeUtils.removedTDateTime(reader.nextString()))
                } else if (name == jsonAppPrincipal) {
                    // Only the nested principal's name is read, into the principal column; a null
                    // name binds an empty string, whereas top-level nulls leave their column NULL.
                    reader.beginObject()
                    while (reader.hasNext()) {
                        val prinName = reader.nextName()
                        if (prinName == jsonName) {
                            if (reader.peek() == JsonToken.NULL) {
                                insertStatement.bindString(36, "")
                                reader.skipValue()
                            } else {
                                insertStatement.bindString(36, reader.nextString())
                            }
                        } else {
                            reader.skipValue()
                        }
                    }
                    reader.endObject()
                }else if (name == jsonAppPrincipalProduct) {
                    // Only this object's deleted_status is read; 1 marks the product's principal
                    // assignment as deleted.
                    reader.beginObject()

                    while (reader.hasNext()) {
                        val prinName = reader.nextName()
                        if (prinName == jsonDeletedStatus) {
                            principal_deleted_status = if(reader.nextInt() == 1) 1 else 0
                        } else {
                            reader.skipValue()
                        }
                    }
                    reader.endObject()
                }else {
                    reader.skipValue()
                }
            }

            // Insert only when all three flags are 0; any flag of 1 deletes the row by online_id
            // instead, e.g. deleted_status 1 with active 0 removes it.
            if(deletedStatus == 0 && active == 0 && principal_deleted_status == 0) {
                insertStatement.execute()
            }else {
                mDatabase.delete("products" ,"online_id =?", arrayOf(id.toString()))
            }
            // Clearing resets every index to NULL so no value carries over into the next product.
            insertStatement.clearBindings()
            // Progress counts across all pages against total_data_count, e.g. product 250 of 600
            // on page three.
            sendProgressUpdateBroadcast(context, ++mDataCount, mTotalDataCount, context.resources.getString(R.string.sync_msg_download_products))

            reader.endObject()
        }
        reader.endArray()
    }

    /**
     * True when the products table holds any row; the query is run only to read the cursor's row
     * count.
     */
    private fun hasProducts() : Boolean {
        val cursor = mDatabase.rawQuery(" SELECT * FROM products",null)
        val hasPro = cursor != null && cursor.count > 0
        cursor!!.close()
        return hasPro
    }


    /**
     * Same row-count check on assigned_principals; the result decides the download mode for this
     * instance.
     */
    private fun hasAssignedPrincipals() : Boolean {
        val cursor = mDatabase.rawQuery(" SELECT * FROM assigned_principals",null)
        val hasPro = cursor != null && cursor.count > 0
        cursor!!.close()
        return hasPro
    }
}
