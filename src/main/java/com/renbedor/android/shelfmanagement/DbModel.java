/*
 * Stores and reads shelf audits in SQLite. Camera and gallery shelf measurements go into
 * shelf_management_info with one shelf_management_brands row per brand. Share-of-shelf scores go
 * into share_of_shelf_info with category and sub-category rows, all tied together by an id from
 * createUniqueId. Categories, sub-categories and brands read from the products table feed the
 * entry forms, where -1 facing counts mark entries that saveSOS and updateSOS skip or delete.
 * getShelfManagementList merges both info tables into one newest-first list, the JSON getters
 * package one record for upload, and upload_stat (0 on insert) decides what deleteAllUploaded
 * removes.
 */
package com.renbedor.android.shelfmanagement;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.shelfmanagement.cameratype.Measurement;
import com.renbedor.android.shelfmanagement.cameratype.utils.ShelfTakenPicUtil;
import com.renbedor.android.shelfmanagement.listtype.models.SOSCategory;
import com.renbedor.android.shelfmanagement.listtype.models.SubCategory;
import com.renbedor.android.shelfmanagement.models.CustomPath;
import com.renbedor.android.shelfmanagement.models.ShareOfShelfCategory;
import com.renbedor.android.shelfmanagement.models.ShelfManagementBrandModel;
import com.renbedor.android.shelfmanagement.models.ShelfManagementModel;
import com.renbedor.android.util.DateTimeUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each query method opens its own Cursor and closes it before a normal return, so no cursor
 * outlives a call; instance methods all work on the single database held in mDb.
 */
public class DbModel
{
    /**
     * Every query, insert and transaction goes through this one handle, so saveSOS and updateSOS
     * open their transactions on whatever database the instance was built with.
     */
    private SQLiteDatabase mDb;
    /**
     * Used for the shared-database lookup in the first constructor and for deleting saved pictures
     * in deleteAllUploaded.
     */
    private Context mContext;

    /**
     * The TYPE_ values pick the id prefix in createUniqueId; TYPE_CAMERA and TYPE_SOS also have to
     * equal the literal '0' and '1' type column built in getShelfManagementList, so changing their
     * numbers breaks that mapping.
     */
    public static final int TYPE_CAMERA = 0;
    public static final int TYPE_SOS = 1;
    public static final int TYPE_GALLERY = 2;

    public DbModel(Context context) 
    {
    	mContext = context;
    	// Uses the shared database from RenbedorDatabase; the second constructor works on whatever
    	// database the caller passes.
    	mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }

    /**
     * Uses the given database as it is; this class neither opens nor closes it.
     */
    public DbModel(Context context, SQLiteDatabase db)
    {
        mContext = context;
        mDb = db;
    }

    /**
     * Returns each distinct category once in alphabetical order; NULL and whitespace-only
     * categories are dropped by the WHERE clause, and an empty products table gives an empty list.
     */
    public List<String> getAllProductCategories() 
    {	
    	Cursor cursor = mDb.rawQuery("SELECT DISTINCT(category)  FROM products WHERE category IS NOT NULL  " +
				"AND TRIM(category) != '' ORDER BY category", null);
		
		List<String> categoryList = new ArrayList<String>();
		
		while (cursor.moveToNext())
		{
			categoryList.add(cursor.getString(0));
		}
		
		cursor.close();
			
		return categoryList;
	}
    
    /**
     * An empty category string runs the query with no WHERE clause and lists brands across all
     * categories; any other value is bound as a parameter. category must not be null because
     * equals is called on it, and NULL brands are not filtered out.
     */
    public List<String> getAllProductBrands(String category) 
    {	
    	String query = "SELECT DISTINCT(brand) FROM products";
		String whereClause;
		String[] whereArgs = null;
		
		if (!category.equals(""))
		{
			whereClause = " WHERE category = ? ";
			query = query + whereClause;
			whereArgs = new String[1];
			whereArgs[0] = category;
		}
        
    	Cursor cursor = mDb.rawQuery(query, whereArgs);
		
		List<String> productBrands = new ArrayList<String>();
		
		while (cursor.moveToNext())
		{
			productBrands.add(cursor.getString(0));
		}
		
		cursor.close();
			
		return productBrands;
	}

    /**
     * Returns every competitor_brand row as stored; there is no DISTINCT, so repeated names in
     * brand_competitors come back repeated.
     */
    public List<String> getAllProductBrandCompetitors()
    {
        String query = "SELECT (competitor_brand) FROM brand_competitors";

        Cursor cursor = mDb.rawQuery(query,null);

        List<String> productBrands = new ArrayList<String>();

        while (cursor.moveToNext())
        {
            productBrands.add(cursor.getString(0));
        }
        cursor.close();
        return productBrands;
    }

    /**
     * Writes one camera or gallery record: one shelf_management_brands row per distinct brand,
     * then the summary row in shelf_management_info, all under one new id. Example: paths A 20%, B
     * 30%, A 15% give brand A with 2 lines and 35, brand B with 1 line and 30, a category total of
     * 65 and a brand line count of 2.
     */
    public void save(List<CustomPath> boundaryList, int lineCount, String categoryImageName,
                     String category, Visit visit, Measurement.Type measurement, boolean isShelf, Float latitude,
                     Float longitude, String imageDate, int categoryMeasurement, String notes)
	{			
        String currentTimeStampY = DateTimeUtils.getDateTime();
		ContentValues cv = new ContentValues();
		String uniqueId;
		
		// isShelf selects the 'shelf' prefix and otherwise 'gallery'; both kinds share the same
		// two tables.
		if (isShelf)
		{
			uniqueId = createUniqueId(TYPE_CAMERA);
		}
		else
		{
			uniqueId = createUniqueId(TYPE_GALLERY);
		}
        
        // The first pass collects the distinct brands and the category-wide percentage sum; the
        // size of the set fixes how many brand rows are written.
        Set<String> uniqueBrands = new HashSet<String>();
        float categoryTotalPercent = 0f;
        String measurementStr = measurement.toString();

        for (CustomPath path : boundaryList)
        {
        	uniqueBrands.add(path.mBrand);
        	categoryTotalPercent += path.mPercentage;
        }
        
        int totalBrandLine = uniqueBrands.size();

			// For each brand the whole path list is scanned again. When a brand appears on several
			// paths, color and brand_source come from the last matching path.
			for (String brand : uniqueBrands)
			{
				int lineCountPerbrand = 0;
				float totalPercentagePerBrand = 0f;
                float totalMeasurementSumPerBrand = 0f;
				String brandColor = "#FFFFFF";
				int brandSource = 0;
				
				for (CustomPath path : boundaryList)
				{
					if (brand.equals(path.mBrand))
					{
						lineCountPerbrand++;
						totalPercentagePerBrand = totalPercentagePerBrand + path.mPercentage;
						brandColor = path.mColorHex;
						brandSource = path.mBrandSource;

                        // For PERCENT measurements the sum stays 0, so total_measurement_sum is
                        // stored as zero.
                        if (measurement != Measurement.Type.PERCENT)
                        {
                            totalMeasurementSumPerBrand = totalMeasurementSumPerBrand + path.mMeasurementValue;
                        }
					}
				}

                // One ContentValues is reused for every brand row; all nine keys are put each
                // time, so no value from the previous brand carries over.
                cv.put("info_unique_id", uniqueId);
                cv.put("brand", brand);
                cv.put("category", category);
                cv.put("total_line_count", lineCountPerbrand);
                cv.put("total_percentage", Constants.TWO_DECIMAL_FORMATTER.format(totalPercentagePerBrand));
                cv.put("total_measurement_sum", Constants.TWO_DECIMAL_FORMATTER.format(totalMeasurementSumPerBrand));
                cv.put("measurement", measurementStr);
                cv.put("brand_source", brandSource);
                cv.put("color", brandColor);

                mDb.insert("shelf_management_brands", null, cv);
			}
			
			// A fresh ContentValues for the info row keeps brand columns out of it; upload_stat 0
			// makes the record show up in getAllNotUploadedUniqueIds.
			cv = new ContentValues();
			
			cv.put("unique_id", uniqueId);
			cv.put("visit_number", visit.getId());
			cv.put("username", visit.getUserName());
			cv.put("client_account_code", visit.getAccountCode());
			cv.put("client_account_name", visit.getAccountName());
			cv.put("branch_code", visit.getBranchCode());
			cv.put("branch_name", visit.getBranchName());
			cv.put("notes", notes);
			cv.put("category", category);
			cv.put("total_category_measurement", categoryMeasurement);
			// total_category_line_count stores the caller's lineCount, while
			// total_brand_line_count is the number of distinct brands, so the two can differ.
			cv.put("total_category_line_count", lineCount);
			cv.put("total_brand_line_count", totalBrandLine);
			cv.put("total_brand_percentage", Constants.TWO_DECIMAL_FORMATTER.format(categoryTotalPercent));
			cv.put("image_name", categoryImageName);
            cv.put("latitude", latitude);
            cv.put("longitude", longitude);
            cv.put("image_date", imageDate);
			cv.put("timestamp", currentTimeStampY);
			cv.put("upload_stat", 0);
			
			mDb.insert("shelf_management_info", null, cv);

    }

    /**
     * Saves one share-of-shelf record inside a transaction: sub-category and category rows for
     * entries whose counts are both set, then the info row with the average category score. Any
     * exception rolls back every insert and returns false.
     */
    public boolean saveSOS(List<SOSCategory> categoryList, Visit visit)
    {
        boolean isSuccess = true;
        mDb.beginTransaction();
        try
        {
            String currentTimeStamp = DateTimeUtils.getDateTime();
            BigDecimal total = BigDecimal.ZERO;
            int count = 0;
            ContentValues cv;
            String uniqueId = createUniqueId(TYPE_SOS);
            for (SOSCategory category : categoryList)
            {
                for (SubCategory subCategory : category.mSubCategoryList)
                {
                    // -1 is the unset marker assigned in getSubCategory; a row is written only
                    // when both counts were entered.
                    if (subCategory.mTotalNoOfFacings != -1 && subCategory.mActualNoOfFacings != -1)
                    {
                        cv = new ContentValues();
                        cv.put("info_unique_id", uniqueId);
                        cv.put("category_name", category.mName);
                        cv.put("sub_category_name", subCategory.mSubName);
                        cv.put("total_number_of_facings", subCategory.mTotalNoOfFacings);
                        cv.put("actual_number_of_facings", subCategory.mActualNoOfFacings);
                        cv.put("score_percentage", Constants.TWO_DECIMAL_FORMATTER.format(subCategory.mSubScorePercentage));
                        mDb.insert("share_of_shelf_sub_category", null, cv);
                    }
                }

                if (category.mTotalNoOfFacings != -1 && category.mActualNoOfFacings != -1)
                {
                    // Only written categories count toward the average. Example: scores 80 and 65
                    // give total 145 and count 2, so the average is 72.50 after HALF_UP rounding
                    // to two places.
                    count++;
                    total = total.add(category.mScorePercentage);
                    cv = new ContentValues();
                    cv.put("info_unique_id", uniqueId);
                    cv.put("name", category.mName);
                    cv.put("total_number_of_facings", category.mTotalNoOfFacings);
                    cv.put("actual_number_of_facings", category.mActualNoOfFacings);
                    cv.put("score_percentage", Constants.TWO_DECIMAL_FORMATTER.format(category.mScorePercentage
                            .doubleValue()));
                    mDb.insert("share_of_shelf_categories", null, cv);
                }
            }

            // If no category has both counts set, count is 0 and divide throws
            // ArithmeticException; the catch then ends the transaction without marking success, so
            // nothing inserted above is kept.
            BigDecimal average = total.divide(new BigDecimal(count), 2, RoundingMode.HALF_UP);
            cv = new ContentValues();
            cv.put("unique_id", uniqueId);
            cv.put("visit_number", visit.getId());
            cv.put("username", visit.getUserName());
            cv.put("client_account_code", visit.getAccountCode());
            cv.put("client_account_name", visit.getAccountName());
            cv.put("branch_code", visit.getBranchCode());
            cv.put("branch_name", visit.getBranchName());
            cv.put("average_score_percentage", Constants.TWO_DECIMAL_FORMATTER.format(average.doubleValue()));
            cv.put("timestamp", currentTimeStamp);
            cv.put("upload_stat", 0);
            mDb.insert("share_of_shelf_info", null, cv);

            // setTransactionSuccessful has to come before endTransaction for the inserts to
            // commit.
            mDb.setTransactionSuccessful();
            mDb.endTransaction();

        } catch (Exception e)
        {
            // Ending without setTransactionSuccessful rolls back the inserts made so far.
            mDb.endTransaction();
            e.printStackTrace();
            isSuccess = false;
        } finally
        {
            // Ends the transaction here only if the try or catch block did not already end it.
            if (mDb.inTransaction())
            {
                mDb.endTransaction();
            }
        }
        return isSuccess;
    }

	/**
	 * Builds an id from a type prefix ('shelf', 'sos' or 'gallery') followed by the current date
	 * and time with milliseconds; an unrecognized type leaves the prefix empty.
	 */
	public static String createUniqueId(int type)
	{
		String identifier = "";
		switch (type)
		{
			case TYPE_CAMERA:
				identifier = "shelf";
				break;
			case TYPE_SOS:
				identifier = "sos";
				break;
			case TYPE_GALLERY:
				identifier = "gallery";
				break;
		}

		return  identifier + DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat();
	}

    /**
     * Lets callers run their own statements or transactions on the same database.
     */
    public SQLiteDatabase getDatabase()
    {
        return mDb;
    }

	
	/**
	 * Returns shelf, gallery and share-of-shelf records in one list, newest timestamp first, each
	 * with its child rows loaded. A null branchCode lists every branch; otherwise both halves of
	 * the union are filtered to that branch.
	 */
	public List<ShelfManagementModel> getShelfManagementList(String branchCode)
    {
        List<ShelfManagementModel> shelfManagementList = new ArrayList<>();

        String whereParam = "";
        String[] args = null;

        if (branchCode != null)
        {
            // The branch code is bound twice because whereParam is appended to both SELECT
            // statements, each with its own placeholder, bound in order.
            args = new String[2];
            args[0] = branchCode;
            args[1] = branchCode;
            whereParam = " WHERE branch_code = ?";
        }

        // UNION ALL needs both SELECTs to have the same 18 columns. The share-of-shelf half fills
        // notes, category, the four count and percentage columns and image_name with '' or 0, and
        // the shelf half fills average_score_percentage with '0'. The type column tags each row 0
        // or 1 for the loader below.
        String query = "SELECT * FROM (SELECT shelf_management_info.unique_id" +
                ",shelf_management_info.visit_number" +
                ",shelf_management_info.username" +
                ",shelf_management_info.client_account_code" +
                ",shelf_management_info.client_account_name" +
                ",shelf_management_info.branch_code" +
                ",shelf_management_info.branch_name" +
                ",shelf_management_info.notes" +
                ",shelf_management_info.category" +
                ",shelf_management_info.total_category_measurement" +
                ",shelf_management_info.total_category_line_count" +
                ",shelf_management_info.total_brand_percentage" +
                ",shelf_management_info.total_brand_line_count" +
                ",shelf_management_info.image_name" +
                ",shelf_management_info.timestamp" +
                ",shelf_management_info.upload_stat" +
                ",'0' as average_score_percentage" +
                ",'0' as type FROM shelf_management_info" + whereParam +
                " UNION ALL " +
                "SELECT share_of_shelf_info.unique_id" +
                ",share_of_shelf_info.visit_number" +
                ",share_of_shelf_info.username" +
                ",share_of_shelf_info.client_account_code" +
                ",share_of_shelf_info.client_account_name" +
                ",share_of_shelf_info.branch_code" +
                ",share_of_shelf_info.branch_name" +
                ",'','',0,0,0,0,''" +
                ",share_of_shelf_info.timestamp" +
                ",share_of_shelf_info.upload_stat" +
                ",share_of_shelf_info.average_score_percentage" +
                ",'1' as type FROM share_of_shelf_info" + whereParam +
                ") ORDER BY timestamp DESC";


        Cursor cursor = mDb.rawQuery(query, args);

		// Columns are read by position, in the order of the union's SELECT list.
		while (cursor.moveToNext())
		{
			ShelfManagementModel shelf = new ShelfManagementModel();

			shelf.mUniqueId = cursor.getString(0);
			shelf.mVisitNumber = cursor.getString(1);
			shelf.mUserName = cursor.getString(2);
			shelf.mAccountCode = cursor.getString(3);
			shelf.mAccountName = cursor.getString(4);
			shelf.mBranchCode = cursor.getString(5);
			shelf.mBranchName = cursor.getString(6);
            shelf.mNotes = cursor.getString(7);
            shelf.mCategory = cursor.getString(8);
			shelf.mTotalCategoryCount = cursor.getInt(9);
			shelf.mCategoryLineCount = cursor.getInt(10);
			shelf.mTotalBrandPercentage = cursor.getFloat(11);
			shelf.mTotalBrandLineCount = cursor.getInt(12);
			shelf.mImageName = cursor.getString(13);
            shelf.mTimeStamp = cursor.getString(14);
            shelf.mUploadStat = cursor.getInt(15);
            // new BigDecimal(double) keeps the exact binary value of the double, so 72.5 stays
            // 72.5 but a value such as 72.3 gets a long expansion; shelf rows give 0.
            shelf.mTotalAverageScorePercentage = new BigDecimal(cursor.getDouble(16));
            shelf.mViewType = cursor.getInt(17);

			// Shelf and gallery rows both carry type 0 and load brand rows; share-of-shelf rows
			// carry 1 and load category rows. Either way it is one extra query per record.
			if (shelf.mViewType == TYPE_CAMERA)
			{
				shelf.mBrands = getShelfBrands(shelf.mUniqueId);
			}
			else if (shelf.mViewType == TYPE_SOS)
			{
				shelf.mCategories = getSOSCategories(shelf.mUniqueId);
			}

			shelfManagementList.add(shelf);
		}
			
		cursor.close();
		
		return shelfManagementList;
	}

    /**
     * Reads by position from SELECT *, so it needs share_of_shelf_categories to keep
     * info_unique_id, name, the two facing counts and score as its first five columns.
     */
    private List<ShareOfShelfCategory> getSOSCategories(String uniqueId)
    {
        List<ShareOfShelfCategory> list = new ArrayList<>();
        Cursor cursor = mDb.rawQuery("SELECT * FROM share_of_shelf_categories WHERE info_unique_id = ?", new String[]{ uniqueId });

        while (cursor.moveToNext())
        {
            ShareOfShelfCategory category = new ShareOfShelfCategory();
            category.mUniqueField = cursor.getString(0);
            category.mName = cursor.getString(1);
            category.mTotalNoOfFacings = cursor.getInt(2);
            category.mActualNoOfFacings = cursor.getInt(3);
            category.mScorePercentage = new BigDecimal(cursor.getDouble(4));
            list.add(category);
        }

        cursor.close();
        return list;
    }
	
	/**
	 * Columns 0 to 6 are read by position from SELECT *, relying on the table's column order,
	 * while color is looked up by name. An unknown id, or a share-of-shelf id, gives an empty
	 * list.
	 */
	public List<ShelfManagementBrandModel> getShelfBrands(String uniqueId)
	{
		List<ShelfManagementBrandModel> brandList = new ArrayList<>();
		
		Cursor cursor = mDb.rawQuery("SELECT * FROM shelf_management_brands WHERE info_unique_id = ?", new String[]{ uniqueId });
		
		while (cursor.moveToNext())
		{
			ShelfManagementBrandModel brand = new ShelfManagementBrandModel();
			
			brand.mUniqueId = cursor.getString(0);
			brand.mCategory = cursor.getString(1);
			brand.mBrand = cursor.getString(2);
			brand.mTotalLineCount = cursor.getInt(3);
			brand.mTotalPercentage = cursor.getFloat(4);
			brand.mTotalMeasurementSum = cursor.getFloat(5);
			brand.mMeasurement = cursor.getString(6);
			brand.mColor = cursor.getString(cursor.getColumnIndex("color"));

			brandList.add(brand);
		}
			
		cursor.close();
		
		return brandList;
	}
	
	/**
	 * Ids of shelf and gallery records with upload_stat 0; share-of-shelf ids come from the SOS
	 * variant below.
	 */
	public List<String> getAllNotUploadedUniqueIds()
    {
		Cursor cursor = mDb.rawQuery("SELECT unique_id FROM shelf_management_info WHERE upload_stat = 0", null);
		
		List<String> shelfUniqueIdList = new ArrayList<>();
		
		while (cursor.moveToNext())
		{
			shelfUniqueIdList.add(cursor.getString(0));
		}
			
		cursor.close();
		
		return shelfUniqueIdList;
	}

    public List<String> getAllNotUploadedUniqueIdsSOS()
    {
        Cursor cursor = mDb.rawQuery("SELECT unique_id FROM share_of_shelf_info WHERE upload_stat = 0", null);

        List<String> shelfUniqueIdList = new ArrayList<>();

        while (cursor.moveToNext())
        {
            shelfUniqueIdList.add(cursor.getString(0));
        }

        cursor.close();

        return shelfUniqueIdList;
    }

	/**
	 * Ids of shelf and gallery records with upload_stat 1; deleteAllUploaded combines them with
	 * the SOS list.
	 */
	public List<String> getAllUploadedUniqueIds()
    {
		Cursor cursor = mDb.rawQuery("SELECT unique_id FROM shelf_management_info WHERE upload_stat = 1", null);
		
		List<String> shelfUniqueIdList = new ArrayList<>();
		
		while (cursor.moveToNext())
		{
			shelfUniqueIdList.add(cursor.getString(0));
		}
			
		cursor.close();
		
		return shelfUniqueIdList;
	}


    public List<String> getAllUploadedUniqueIdsSOS()
    {
        Cursor cursor = mDb.rawQuery("SELECT unique_id FROM share_of_shelf_info WHERE upload_stat = 1", null);

        List<String> shelfUniqueIdList = new ArrayList<>();

        while (cursor.moveToNext())
        {
            shelfUniqueIdList.add(cursor.getString(0));
        }

        cursor.close();

        return shelfUniqueIdList;
    }

	/**
	 * Counts only shelf and gallery uploads. COUNT yields one row, so the loop runs once and the 0
	 * default is replaced.
	 */
	public int getUploadedCount() 
	{
		Cursor cursor = mDb.rawQuery("SELECT COUNT(unique_id) FROM shelf_management_info WHERE upload_stat = 1", null);
		
		int count = 0;
		
		while (cursor.moveToNext())
		{
			count = cursor.getInt(0);
		}
			
		cursor.close();
		
		return count;
	}


    /**
     * Same count for share-of-shelf records only.
     */
    public int getUploadedCountSOS()
    {
        Cursor cursor = mDb.rawQuery("SELECT COUNT(unique_id) FROM share_of_shelf_info WHERE upload_stat = 1", null);

        int count = 0;

        while (cursor.moveToNext())
        {
            count = cursor.getInt(0);
        }

        cursor.close();

        return count;
    }


	/**
	 * Builds the upload payload for one shelf record; LIMIT 1 means at most one row is read, and
	 * an unknown id gives an empty JSONObject rather than null. total_category_measurement,
	 * latitude and longitude are sent as strings, while the line counts and percentage are sent as
	 * numbers.
	 */
	public JSONObject getShelfInfoJsonObject(String uniqueId) throws JSONException
	{
		String query = "SELECT unique_id,visit_number,username,client_account_code,client_account_name," +
				"branch_code,branch_name,notes,category,total_category_measurement,total_category_line_count,total_brand_percentage," +
				"total_brand_line_count,image_name,latitude,longitude,image_date,timestamp FROM shelf_management_info WHERE unique_id = ? LIMIT 1";
		
		Cursor cursor = mDb.rawQuery(query, new String[]{ uniqueId });
		
		JSONObject json = new JSONObject();
		
		while (cursor.moveToNext())
		{
			json.put("unique_id", cursor.getString(0));
			json.put("visit_number", cursor.getString(1));
			json.put("username", cursor.getString(2));
			json.put("client_account_code", cursor.getString(3));
			json.put("client_account_name", cursor.getString(4));
			json.put("branch_code", cursor.getString(5));
			json.put("branch_name", cursor.getString(6));
			json.put("notes", cursor.getString(7));
			json.put("category", cursor.getString(8));
            json.put("total_category_measurement", cursor.getString(9));
			json.put("total_category_line_count", cursor.getInt(10));
			json.put("total_brand_percentage", cursor.getFloat(11));
			json.put("total_brand_line_count", cursor.getInt(12));
			json.put("image_name", cursor.getString(13));
            json.put("latitude", cursor.getString(14));
            json.put("longitude", cursor.getString(15));
            json.put("image_date", cursor.getString(16));
			json.put("timestamp", cursor.getString(17));
		}
		
		cursor.close();
		
		return json;
	}

    /**
     * Same pattern for a share-of-shelf info row: an unknown id gives an empty object, and the
     * average is sent as a double.
     */
    public JSONObject getSOSInfoJsonObject(String uniqueId) throws JSONException
    {
        String query = "SELECT unique_id" +
                        ",visit_number" +
                        ",username" +
                        ",client_account_code" +
                        ",client_account_name" +
                        ",branch_code" +
                        ",branch_name" +
                        ",average_score_percentage" +
                        ",timestamp FROM share_of_shelf_info WHERE unique_id = ? LIMIT 1";

        Cursor cursor = mDb.rawQuery(query, new String[]{uniqueId});

        JSONObject json = new JSONObject();

        while (cursor.moveToNext())
        {
            json.put("unique_id", cursor.getString(0));
            json.put("visit_number", cursor.getString(1));
            json.put("username", cursor.getString(2));
            json.put("client_account_code", cursor.getString(3));
            json.put("client_account_name", cursor.getString(4));
            json.put("branch_code", cursor.getString(5));
            json.put("branch_name", cursor.getString(6));
            json.put("average_score_percentage", cursor.getDouble(7));
            json.put("timestamp", cursor.getString(8));
        }

        cursor.close();

        return json;
    }
	
	/**
	 * Each brand row of the record becomes one object in the array, and no rows give an empty
	 * array; brand_source is not included.
	 */
	public JSONArray getShelfBrandsJsonArray(String uniqueId) throws JSONException
	{
		Cursor cursor = mDb.rawQuery("SELECT info_unique_id,category,brand,total_line_count," +
				"total_percentage,total_measurement_sum,measurement,color FROM shelf_management_brands WHERE info_unique_id = ?", new String[]{ uniqueId });
		
		JSONArray jsonArray = new JSONArray();
		
		while (cursor.moveToNext())
		{
			JSONObject json = new JSONObject();
			
			json.put("info_unique_id", cursor.getString(0));
			json.put("category", cursor.getString(1));
			json.put("brand", cursor.getString(2));	
			json.put("total_line_count", cursor.getInt(3));
			json.put("total_percentage", cursor.getFloat(4));
            json.put("total_measurement_sum", cursor.getFloat(5));
            json.put("measurement", cursor.getString(6));
			json.put("color", cursor.getString(7));
	
			jsonArray.put(json);
		}
		
		cursor.close();
		
		return jsonArray;
	}

    /**
     * One object per stored category row, with facing counts as ints and score_percentage as a
     * double.
     */
    public JSONArray getSOSCategoryJsonArray(String uniqueId) throws JSONException
    {
        Cursor cursor = mDb.rawQuery("SELECT info_unique_id" +
                ",name" +
                ",total_number_of_facings" +
                ",actual_number_of_facings" +
                ",score_percentage" +
                " FROM share_of_shelf_categories" +
                " WHERE info_unique_id = ?", new String[]{uniqueId});

        JSONArray jsonArray = new JSONArray();

        while (cursor.moveToNext())
        {
            JSONObject json = new JSONObject();

            json.put("info_unique_id", cursor.getString(0));
            json.put("name", cursor.getString(1));
            json.put("total_number_of_facings", cursor.getInt(2));
            json.put("actual_number_of_facings", cursor.getInt(3));
            json.put("score_percentage", cursor.getDouble(4));

            jsonArray.put(json);
        }

        cursor.close();

        return jsonArray;
    }

    /**
     * Values are read by column name with getString, so facing counts and scores go out as JSON
     * strings, not numbers; companyId is attached unchanged to every object.
     */
    public JSONArray getSOSSubCategoryJsonArray(String uniqueId, String companyId) throws JSONException
    {
        String query = "SELECT *  FROM share_of_shelf_sub_category WHERE info_unique_id = ?";
        Cursor cursor = mDb.rawQuery(query, new String[]{uniqueId});

        JSONArray jsonArray = new JSONArray();

        while (cursor.moveToNext())
        {
            JSONObject json = new JSONObject();

            json.put("info_unique_id", cursor.getString(cursor.getColumnIndex("info_unique_id")));
            json.put("category_name", cursor.getString(cursor.getColumnIndex("category_name")));
            json.put("sub_category_name", cursor.getString(cursor.getColumnIndex("sub_category_name")));
            json.put("total_number_of_facings", cursor.getString(cursor
                    .getColumnIndex("total_number_of_facings")));
            json.put("actual_number_of_facings", cursor.getString(cursor
                    .getColumnIndex("actual_number_of_facings")));
            json.put("score_percentage", cursor.getString(cursor.getColumnIndex("score_percentage")));
            json.put("company_id", companyId);

            jsonArray.put(json);
        }
        cursor.close();

        return jsonArray;
    }
	
	/**
	 * Returns the stored image file name, or 'noImageName' when no shelf row has this id, which is
	 * the case for every share-of-shelf id. A row whose image_name is NULL returns null.
	 */
	public String getImageName(String uniqueId)
	{
		String query = "SELECT image_name FROM shelf_management_info WHERE unique_id = ? LIMIT 1";	
		Cursor cursor = mDb.rawQuery(query, new String[]{ uniqueId });
		String imageName = "noImageName";
		
		if (cursor.moveToFirst())
		{
			imageName = cursor.getString(0);
		}
			
		cursor.close();
		
		return imageName;
	}

    /**
     * Deletes the id from all five tables, so callers need not know which kind of record it is;
     * tables without the id are left as they are.
     */
    public void deleteTables(String uniqueId)
    {
        mDb.delete("shelf_management_info", "unique_id = ?", new String[]{uniqueId});
        mDb.delete("shelf_management_brands", "info_unique_id = ?", new String[]{uniqueId});
        // Share of Shelf
        mDb.delete("share_of_shelf_info", "unique_id = ?", new String[]{uniqueId});
        mDb.delete("share_of_shelf_categories", "info_unique_id = ?", new String[]{uniqueId});
        mDb.delete("share_of_shelf_sub_category", "info_unique_id = ?", new String[]{uniqueId});
    }
	
	/**
	 * Removes every uploaded record of both kinds, together with its saved picture. The image name
	 * has to be read before deleteTables removes the row it comes from. The first failed picture
	 * deletion stops the loop and returns false, leaving later uploaded records in place.
	 */
	public boolean deleteAllUploaded()
	{
		try
		{
            String imageName;
            // camera shelf ids
			List<String> uniqueIds = getAllUploadedUniqueIds();
            // plus share of shelf ids
            uniqueIds.addAll(getAllUploadedUniqueIdsSOS());

			for (String uniqueId : uniqueIds)
			{
                imageName = getImageName(uniqueId);
				deleteTables(uniqueId);

				if (!ShelfTakenPicUtil.deleteSavedPicture(imageName, mContext))
                    return false;
			}
		} catch (Exception e)
        {
            e.printStackTrace();
			return false;
		}

        return true;
	}

    /**
     * Builds a blank share-of-shelf form: one SOSCategory per product category, each holding its
     * sub-categories with both facing counts at -1.
     */
    public List<SOSCategory> getSOSList()
    {
        List<String> categories = getAllProductCategories();
        List<SOSCategory> categoryList = new ArrayList<>();

        for (String category : categories)
        {
            SOSCategory sosCategory = new SOSCategory();
            sosCategory.mName = category;
            sosCategory.mSubCategoryList = getSubCategory(category);
            categoryList.add(sosCategory);
        }
        return categoryList;
    }

    /**
     * DISTINCT and GROUP BY both collapse duplicates; TRIM(NULL) != '' evaluates to NULL in
     * SQLite, so NULL sub-categories are excluded along with blank ones.
     */
    private List<SubCategory> getSubCategory(String category)
    {
        String query = "SELECT DISTINCT(sub_category)  FROM products WHERE category =?  AND TRIM(sub_category) != '' " +
                "GROUP BY sub_category ORDER BY sub_category ASC";


        Cursor cursor = mDb.rawQuery(query, new String[]{category});
        List<SubCategory> subCategoryList = new ArrayList<>();
        while (cursor.moveToNext())
        {
            SubCategory subCategory= new SubCategory();
            subCategory.mSubName = cursor.getString(0);
            // Both counts start at -1, so a sub-category left untouched is skipped by saveSOS and
            // deleted by updateSOS if it was stored before.
            subCategory.mTotalNoOfFacings = -1;
            subCategory.mActualNoOfFacings = -1;
            subCategoryList.add(subCategory);
        }
        cursor.close();
        return subCategoryList;
    }

    /**
     * Deletes one record by view type. type is unboxed, so null throws NullPointerException, and
     * TYPE_GALLERY or any other value deletes nothing. A gallery record passed with the type 0 it
     * gets in getShelfManagementList takes the TYPE_CAMERA branch.
     */
    public void deleteList(String uniqueId, Integer type)
    {
        if (type == TYPE_CAMERA)
        {
            mDb.delete("shelf_management_info", "unique_id = ?", new String[]{uniqueId});
            mDb.delete("shelf_management_brands", "info_unique_id = ?", new String[]{uniqueId});
        }
        else if (type == TYPE_SOS)
        {
            mDb.delete("share_of_shelf_info", "unique_id = ?", new String[]{uniqueId});
            mDb.delete("share_of_shelf_categories", "info_unique_id = ?", new String[]{uniqueId});
            mDb.delete("share_of_shelf_sub_category", "info_unique_id = ?", new String[]{uniqueId});
        }
    }

    /**
     * Only shelf_management_info has a notes column; an id with no row there updates nothing.
     */
    public void updateNote(String uniqueId, String notes)
    {
        ContentValues cv = new ContentValues();
        cv.put("notes", notes);
        mDb.update("shelf_management_info", cv, "unique_id = ?", new String[]{ uniqueId });
    }

    /**
     * Updates a stored share-of-shelf record from the edited form in one transaction. Entered rows
     * are updated if present and inserted if new, rows reset to -1 on both counts are deleted, and
     * the info row's average is recomputed. The info row's timestamp and upload_stat stay as they
     * were.
     */
    public boolean updateSOS(String uniqueId, List<SOSCategory> categoryList)
    {
        boolean isSuccess = true;
        mDb.beginTransaction();
        try
        {
            BigDecimal total = BigDecimal.ZERO;
            int count = 0;
            ContentValues cv;
            for (SOSCategory category : categoryList)
            {
                for (SubCategory subCategory : category.mSubCategoryList)
                {
                    // Existence is checked before any write for this sub-category, so the flag
                    // reflects what was stored before this step.
                    boolean isExist = isSOSSubCategoryExist(uniqueId,
                            category.mName, subCategory.mSubName);
                    if (subCategory.mTotalNoOfFacings != -1 && subCategory.mActualNoOfFacings != -1)
                    {
                        cv = new ContentValues();
                        cv.put("info_unique_id", uniqueId);
                        cv.put("category_name", category.mName);
                        cv.put("sub_category_name", subCategory.mSubName);
                        cv.put("total_number_of_facings", subCategory.mTotalNoOfFacings);
                        cv.put("actual_number_of_facings", subCategory.mActualNoOfFacings);
                        cv.put("score_percentage", Constants.TWO_DECIMAL_FORMATTER.format(subCategory
                                .mSubScorePercentage));
                        if (isExist)
                        {
                            mDb.update("share_of_shelf_sub_category", cv, "info_unique_id =? AND " +
                                    "category_name =? AND sub_category_name =?", new String[]{
                                    uniqueId, category.mName, subCategory.mSubName});
                        } else
                        {
                            mDb.insert("share_of_shelf_sub_category", null, cv);
                        }
                    } else if (isExist && subCategory.mTotalNoOfFacings == -1 && subCategory
                            .mActualNoOfFacings == -1)
                    {
                        mDb.delete("share_of_shelf_sub_category", "info_unique_id = ? AND category_name" +
                                " " +
                                "=? AND sub_category_name =?", new String[]{uniqueId, category
                                .mName, subCategory.mSubName});
                    }
                }
                // Categories follow the same update-or-insert and delete rules as sub-categories;
                // only categories with both counts set count toward the average, as in saveSOS.
                if (category.mTotalNoOfFacings != -1 && category.mActualNoOfFacings != -1)
                {
                    count++;
                    total = total.add(category.mScorePercentage);
                    cv = new ContentValues();
                    cv.put("info_unique_id", uniqueId);
                    cv.put("name", category.mName);
                    cv.put("total_number_of_facings", category.mTotalNoOfFacings);
                    cv.put("actual_number_of_facings", category.mActualNoOfFacings);
                    cv.put("score_percentage", Constants.TWO_DECIMAL_FORMATTER
                            .format(category.mScorePercentage.doubleValue()));
                    if (isSOSCategoryExist(uniqueId, category.mName))
                    {
                        mDb.update("share_of_shelf_categories", cv, "info_unique_id =? AND name=?",
                                new String[]{uniqueId, category.mName});
                    } else
                    {
                        mDb.insert("share_of_shelf_categories", null, cv);
                    }
                } else if (isSOSCategoryExist(uniqueId, category.mName) && category
                        .mTotalNoOfFacings == -1 && category.mActualNoOfFacings == -1)
                {
                    mDb.delete("share_of_shelf_categories", "info_unique_id = ? AND name =?",
                            new String[]{uniqueId, category.mName});
                }

            }
            // The average is recomputed from the edited list, not from stored rows. Example: 90
            // and 70 give 80.00. With no entered category, count is 0, divide throws, and the
            // whole update rolls back with false.
            BigDecimal average = total.divide(new BigDecimal(count), 2, RoundingMode.HALF_UP);
            cv = new ContentValues();
            cv.put("average_score_percentage", Constants.TWO_DECIMAL_FORMATTER.format(average.doubleValue()));
            mDb.update("share_of_shelf_info", cv, "unique_id =?", new String[]{uniqueId});

            mDb.setTransactionSuccessful();
            mDb.endTransaction();

        } catch (Exception e)
        {
            mDb.endTransaction();
            e.printStackTrace();
            isSuccess = false;
        } finally
        {
            if (mDb.inTransaction())
            {
                mDb.endTransaction();
            }
        }
        return isSuccess;
    }

    /**
     * LIMIT 1 with moveToFirst answers yes or no without reading further rows.
     */
    private boolean isSOSCategoryExist(String uniqueId, String categoryName)
    {
        Cursor cursor = mDb.rawQuery("SELECT info_unique_id FROM share_of_shelf_categories WHERE " +
                "info_unique_id = ? AND name = ? LIMIT 1", new String[]{uniqueId, categoryName});
        boolean isExist = cursor.moveToFirst();
        cursor.close();
        return isExist;
    }

    /**
     * Matching on all three keys means a sub-category name is found only within its own category
     * of this record.
     */
    private boolean isSOSSubCategoryExist(String uniqueId, String category, String subCategory)
    {
        Cursor cursor = mDb.rawQuery("SELECT info_unique_id FROM share_of_shelf_sub_category WHERE" +
                " info_unique_id = ? AND category_name = ? AND sub_category_name = ? LIMIT 1",
                new String[]{uniqueId, category, subCategory});
        boolean isExist = cursor.moveToFirst();
        cursor.close();
        return isExist;
    }

    /**
     * Rebuilds the saved form for editing from stored rows, so categories and sub-categories that
     * were never filled in are absent, unlike getSOSList. Counts are parsed from strings, so a
     * NULL or non-integer value throws NumberFormatException.
     */
    public List<SOSCategory> getCategoryList(String uniqueId)
    {
        Cursor cursor = mDb.rawQuery("SELECT * FROM share_of_shelf_categories WHERE info_unique_id" +
                " =? ", new String[]{uniqueId});
        List<SOSCategory> list = new ArrayList<>();

        while (cursor.moveToNext())
        {
            SOSCategory category = new SOSCategory();
            category.mName = cursor.getString(cursor.getColumnIndex("name"));
            category.mTotalNoOfFacings = Integer.parseInt(cursor.getString(cursor.getColumnIndex
                    ("total_number_of_facings")));
            category.mActualNoOfFacings = Integer.parseInt(cursor.getString(cursor.getColumnIndex
                    ("actual_number_of_facings")));
            // BigDecimal.valueOf uses the double's shortest decimal form, so 72.5 stays 72.5,
            // unlike the new BigDecimal(double) used in getSOSCategories.
            category.mScorePercentage = BigDecimal.valueOf(cursor.getDouble(cursor
                    .getColumnIndex("score_percentage")));
            category.mSubCategoryList = getSubCategoryList(uniqueId, category.mName);
            list.add(category);
        }
        cursor.close();
        return list;
    }

    /**
     * Sub-categories are matched by both record id and category name; counts and scores are parsed
     * as in getCategoryList.
     */
    public List<SubCategory> getSubCategoryList(String uniqueId, String category)
    {
        Cursor cursor = mDb.rawQuery("SELECT * FROM share_of_shelf_sub_category WHERE " +
                "info_unique_id =? AND category_name =?", new String[]{uniqueId, category});
        List<SubCategory> list = new ArrayList<>();

        while (cursor.moveToNext())
        {
            SubCategory subCategory = new SubCategory();
            subCategory.mSubName = cursor.getString(cursor.getColumnIndex("sub_category_name"));
            subCategory.mTotalNoOfFacings = Integer.parseInt(cursor.getString(cursor.getColumnIndex
                    ("total_number_of_facings")));
            subCategory.mActualNoOfFacings = Integer.parseInt(cursor.getString(cursor.getColumnIndex
                    ("actual_number_of_facings")));
            subCategory.mSubScorePercentage = BigDecimal.valueOf(cursor.getDouble(cursor
                    .getColumnIndex("score_percentage")));
            list.add(subCategory);
        }
        cursor.close();
        return list;
    }
}
