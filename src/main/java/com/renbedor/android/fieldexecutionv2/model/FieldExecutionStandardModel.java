/*
 * Holds one field-execution standard and also acts as the object that queries standards,
 * substandards, answers and element names from the local SQLite database. An instance bound to a
 * context works as a factory: the add* methods copy values into new instances, and getStandards
 * turns each cursor row into one through addData. Methods that return a Cursor leave it open for
 * the caller to close, while the list, boolean and string queries close their own cursors.
 * getStandardsBySequenceSelection reads a general_settings row to choose its sort order before
 * running the main query. The selected flag, error flag and value are screen state changed through
 * setters after the instance is built.
 */
package com.renbedor.android.fieldexecutionv2.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.fieldexecutionv2.SubstandardObject;
import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.List;

public class FieldExecutionStandardModel {
	/**
	 * These aliases are used in getMustCarryStandardsByElementId to tell the standard's online_id
	 * from the must-carry product's online_id, since both joined tables have a column of that
	 * name.
	 */
	public static final String MUST_CARRY_STANDARD_ONLINE_ID_ALIAS = "must_carry_standard_online_id";
	public static final String MUST_CARRY_PRODUCT_ONLINE_ID_ALIAS = "must_carry_product_online_id";
	
	private SQLiteDatabase mDb;
    private Context mContext;

    private String mId;
    private String mOnlineId;
    private String mName;
    private String mDescription;
    private double mScore;
    private String mItemCode;
    private String mItemCodeTag;
    private String mProductName;
    private String mElementId;
    /**
     * selected and mHasError change only through setSelected and setError, and no query in this
     * class reads or writes them.
     */
    private boolean selected = false;
    private boolean mIsRequired = false;
    private boolean mHasError = false;
    private String mElementCode;
    private String mStandardCode;
    /**
     * Set only by the 13-argument addData and by addProductElement; rows from the other factories
     * keep false.
     */
    private boolean isMustHave;
    /**
     * Set only by addMultiLevel or setmSubStandards, so it is null for rows built any other way.
     */
    public List<SubstandardObject> mSubStandards;
    /**
     * Filled by addNumberStandard or setmValue; it stays 0 otherwise, including rows built by
     * getStandards.
     */
    private double mValue;

    /**
     * Brand and category are filled only by addProductElement, and productFilter is the only
     * reader.
     */
    private String mBrand;
    private String mCategory;

    
    public FieldExecutionStandardModel(Context ctx){
        mContext = ctx;
        // Every instance built through this constructor, including each row made by the `add*`
        // methods, looks up the writable database from `RenbedorDatabase`.
        mDb = RenbedorDatabase.getInstance(ctx).getWritableDatabase();
    }


    /**
     * Queries on this instance run against the given database, but rows it creates through the
     * add* methods do not inherit it.
     */
    public FieldExecutionStandardModel(Context ctx, SQLiteDatabase db) {
        this.mContext = ctx;
        this.mDb = db;
    }


    public FieldExecutionStandardModel addData(String id, String onlineID, String name, String description,
                                               double score, String itemCode, String itemTag, String productName,
                                               String elementId, boolean isRequired, String elementCode,
                                               String standardCode){
        // Uses the one-argument constructor, so the row gets `RenbedorDatabase`'s database even
        // when this instance was given another one. `mValue` and `isMustHave` keep their defaults
        // here.
        FieldExecutionStandardModel r = new FieldExecutionStandardModel(mContext);
        r.mId = id;
        r.mOnlineId = onlineID;
        r.mName = name;
        r.mDescription = description;
        r.mScore = score;
        r.mItemCode = itemCode;
        r.mItemCodeTag = itemTag;
        r.mProductName = productName;
        r.mElementId = elementId;
        r.mIsRequired = isRequired;
        r.mElementCode = elementCode;
        r.mStandardCode = standardCode;
        
        return r;
    }

    /**
     * Same as the 12-argument addData, but it also records isMustHave.
     */
    public FieldExecutionStandardModel addData(String id, String onlineID, String name, String description,
                                               double score, String itemCode, String itemTag, String productName,
                                               String elementId, boolean isRequired, String elementCode,
                                               String standardCode, boolean isMustHave){
        FieldExecutionStandardModel r = new FieldExecutionStandardModel(mContext);
        r.mId = id;
        r.mOnlineId = onlineID;
        r.mName = name;
        r.mDescription = description;
        r.mScore = score;
        r.mItemCode = itemCode;
        r.mItemCodeTag = itemTag;
        r.mProductName = productName;
        r.mElementId = elementId;
        r.mIsRequired = isRequired;
        r.mElementCode = elementCode;
        r.mStandardCode = standardCode;
        r.isMustHave = isMustHave;

        return r;
    }


    /**
     * Like the 13-argument addData, plus brand and category, which productFilter matches against.
     */
    public FieldExecutionStandardModel addProductElement(String id, String onlineID, String name, String description,
                                               double score, String itemCode, String itemTag, String productName,
                                               String elementId, boolean isRequired, String elementCode,
                                               String standardCode, boolean isMustHave, String brand, String category){
        FieldExecutionStandardModel r = new FieldExecutionStandardModel(mContext);
        r.mId = id;
        r.mOnlineId = onlineID;
        r.mName = name;
        r.mDescription = description;
        r.mScore = score;
        r.mItemCode = itemCode;
        r.mItemCodeTag = itemTag;
        r.mProductName = productName;
        r.mElementId = elementId;
        r.mIsRequired = isRequired;
        r.mElementCode = elementCode;
        r.mStandardCode = standardCode;
        r.isMustHave = isMustHave;
        r.mBrand = brand;
        r.mCategory = category;

        return r;
    }

    /**
     * The row keeps the caller's list reference itself, so later changes to that list show through
     * getmSubStandards; isMustHave stays false.
     */
    public FieldExecutionStandardModel addMultiLevel(String id, String onlineID, String name, String description,
                                                     double score, String itemCode, String itemTag, String productName,
                                                     String elementId, List<SubstandardObject> subs, boolean isRequired,
                                                     String elementCode, String standardCode){
        FieldExecutionStandardModel r = new FieldExecutionStandardModel(mContext);
        r.mId = id;
        r.mOnlineId = onlineID;
        r.mName = name;
        r.mDescription = description;
        r.mScore = score;
        r.mItemCode = itemCode;
        r.mItemCodeTag = itemTag;
        r.mProductName = productName;
        r.mElementId = elementId;
        r.mSubStandards = subs;
        r.mIsRequired = isRequired;
        r.mElementCode = elementCode;
        r.mStandardCode = standardCode;

        return r;
    }

    /**
     * Number standards carry a value instead of item code, item tag and product name, which stay
     * null.
     */
    public FieldExecutionStandardModel addNumberStandard(String id, String onlineID, String name, String description,
                                               double score, double value, String elementId, boolean isRequired,
                                                         String elementCode, String standardCode){
        FieldExecutionStandardModel r = new FieldExecutionStandardModel(mContext);
        r.mId = id;
        r.mOnlineId = onlineID;
        r.mName = name;
        r.mDescription = description;
        r.mScore = score;
        r.mValue = value;
        r.mElementId = elementId;
        r.mIsRequired = isRequired;
        r.mElementCode = elementCode;
        r.mStandardCode = standardCode;

        return r;
    }

    
    public String getId(){
    	return mId;
    }
    
    public String getmOnlineId(){
    	return mOnlineId;
    }
    
    public String getName(){
    	return mName;
    }
    
    public String getDescription(){
    	return mDescription;
    }
    
    public double getScore(){
    	return mScore;
    }
    
    public String getItemCode(){
    	return mItemCode;
    }
    
    public String getItemCodeTag(){
    	return mItemCodeTag;
    }
    
    public String getProductName(){
    	return mProductName;
    }
    
    public String getElementId(){
    	return mElementId;
    }
    
    public boolean isRequired(){
    	return mIsRequired;
    }
    
    public double getmValue(){
    	return mValue;
    }
    
    public String getElementCode(){
    	return mElementCode;
    }
    
    public String getStandardCode(){
    	return mStandardCode;
    }
    
    /**
     * Overwrites the value whichever factory built the row.
     */
    public void setmValue(double value){
    	mValue = value;
    }

    /**
     * Returns an open cursor of one element's standards, which the caller must close; name and
     * product_name are replaced by the products table's name when a product has the same
     * item_code.
     */
    public Cursor getStandardsBySequenceSelection(String currElementID){
        String orderBY = " ORDER BY online_id";
        String productName = subQueryProductName("field_execution_standards.name");
        // 1 = alphabetical by name ignoring symbols and digits, 2 = fixed sequence number
        if(getStandardSequenceSettings() == 1)
        {
            // Two-argument TRIM strips the listed characters only at the start and end of name, so
            // "12 Shelf" sorts as "Shelf" while digits inside a name stay; the setting query runs
            // again for the check for 2, and any other value, including 0 when no row exists,
            // keeps the online_id order.
            orderBY = " ORDER BY TRIM ( name,'[<>\"/;`%0123456789~@#$^&*()_+=[\\]{}|\\\\,.!?: ''-]' )";            
        }else if(getStandardSequenceSettings() == 2)
        {
            orderBY = " ORDER BY sequence_number ASC ";
        }

        String query =  "SELECT id, " +
                "online_id, " +
                productName + " as name, " +
                "description, " +
                "score, " +
                "value, " +
                "item_code, " +
                "item_code_tag, " +
                subQueryProductName("field_execution_standards.product_name") + " as product_name, " +
                "element_id, " +
                "is_required, " +
                "element_code, " +
                "standard_code, " +
                "sequence_number" +
                " " +
                "FROM field_execution_standards" +
                " " +
                "WHERE element_id =? " + orderBY;

        return mDb.rawQuery(query, new String[]{currElementID});
    }

    /**
     * Builds a COALESCE expression that yields the name of the product whose item_code equals the
     * standard's item_code, or the given column when no product matches or its name is null; if
     * several products share an item_code, the scalar subquery takes the first row SQLite returns.
     */
    private String subQueryProductName(String name){
        return "COALESCE " +
                "(" +
                "(" +
                "SELECT " +
                "products" +
                ".name " +
                "FROM products " +
                "WHERE products.item_code " +
                "= " +
                "field_execution_standards.item_code" +
                "), " +
                name +
                ")";
    }

    /**
     * Reads FIELD_EX_STANDARD_SEQUENCE_ORDER from general_settings, using only the first row when
     * several match and returning 0 when there is none.
     */
    private int getStandardSequenceSettings(){
        int value = 0;
        Cursor cursor = mDb.rawQuery("SELECT " +
                "value" +
                " " +
                "FROM general_settings" +
                " " +
                "WHERE settings = ?", new String[]{"FIELD_EX_STANDARD_SEQUENCE_ORDER"});
        if(cursor.moveToFirst()){
            value = cursor.getInt(0);
        }
        cursor.close();
        return value;
    }
    
    /**
     * Returns an open cursor with every substandard column for the standard, which the caller must
     * close.
     */
    public Cursor getSubstandardsByStandardId(String standardId){
    	return mDb.rawQuery("SELECT * FROM field_execution_substandards" +
    			" WHERE standard_id=?",
    			new String[]{standardId});
    }

    /**
     * Joins standards to must-carry items by item code, to products for the display name and to
     * must-carry products for their online id, limited to one element and one account
     * classification. GROUP BY t1.online_id keeps one row per standard even when it matches
     * several must-carry products; which product id appears then is not fixed by the query. The
     * cursor is returned open.
     */
    public Cursor getMustCarryStandardsByElementId(String elementId, String accountClassificationId){
        String querString = "SELECT " +
                "t1.id," +
                "t1.online_id AS " + MUST_CARRY_STANDARD_ONLINE_ID_ALIAS + "," +
                "t3.name," +
                "t1.description," +
                "t1.score," +
                "t1.item_code," +
                "t1.item_code_tag," +
                "t1.product_name," +
                "t1.element_id," +
                "t1.is_required," +
                "t1.element_code," +
                "t1.standard_code," +
                "t4.online_id AS " + MUST_CARRY_PRODUCT_ONLINE_ID_ALIAS + " " +
                "FROM field_execution_standards t1 " +
                "INNER JOIN " +
                "must_carry_product_items t2 " +
                "ON " +
                "t1.item_code " +
                "=" +
                " t2.product_code " +
                "INNER JOIN " +
                "products t3 " +
                "ON " +
                "t2.product_code " +
                "=" +
                " t3.item_code " +
                "INNER JOIN " +
                "must_carry_products t4 " +
                "ON " +
                "t2.must_carry_product_id " +
                "=" +
                " t4.online_id " +
                "WHERE element_id=? " +
                " AND account_classification_id=?" +
                " " +
                "GROUP BY t1.online_id";

        return mDb.rawQuery(querString, new String[]{elementId, accountClassificationId});
    }
    
    /**
     * Builds one model per standard of the element in table order, through addData, so each row
     * gets RenbedorDatabase's handle. name and product_name are the raw columns here, without the
     * products lookup used by getStandardsBySequenceSelection, and an element with no standards
     * gives an empty list.
     */
    public List<FieldExecutionStandardModel> getStandards(String elementId){
    	Cursor c = mDb.rawQuery("SELECT * FROM field_execution_standards" +
    			" WHERE element_id=?",
    			new String[]{elementId});
    	
    	List<FieldExecutionStandardModel> results = new ArrayList<FieldExecutionStandardModel>();
    	if(c.moveToFirst()){
    		do{
    			// score is read as text and parsed, so a null score throws NullPointerException
    			// and non-numeric text throws NumberFormatException, which leaves the cursor
    			// unclosed.
    			double mScore = Double.parseDouble(c.getString(c.getColumnIndex("score")));
    			String mId = c.getString(c.getColumnIndex("id"));
    			String mOnlineId = c.getString(c.getColumnIndex("online_id"));
    			String mName = c.getString(c.getColumnIndex("name"));
    			String mDescription = c.getString(c.getColumnIndex("description"));
    			String mItemCode = c.getString(c.getColumnIndex("item_code"));
    			String mItemCodeTag = c.getString(c.getColumnIndex("item_code_tag"));
    			String mProductName = c.getString(c.getColumnIndex("product_name"));
    			String mElementId = c.getString(c.getColumnIndex("element_id"));
    			boolean mIsRequired = false;
    			// Only exactly 1 counts as required; any other number gives false.
    			int req = c.getInt(c.getColumnIndex("is_required"));
    			if(req == 1){
    				mIsRequired = true;
    			}
    			String mElementCode = c.getString(c.getColumnIndex("element_code"));
    			String mStandardCode = c.getString(c.getColumnIndex("standard_code"));
				
    			FieldExecutionStandardModel std = addData(mId, mOnlineId, mName, mDescription,
    					mScore, mItemCode, mItemCodeTag, mProductName, mElementId,
    					mIsRequired, mElementCode, mStandardCode);
    			results.add(std);
    		}while(c.moveToNext());
    	}
    	c.close();
    	return results;
    }
    
	/**
	 * Closes its own cursor and returns an empty list when the standard has no substandards;
	 * standardCode is read from column standard_unique_code.
	 */
	public List<SubstandardObject> getSubStandard(String standard_id){
    	
    	List<SubstandardObject> subs = new ArrayList<SubstandardObject>();
    	Cursor c = mDb.rawQuery(" SELECT * FROM field_execution_substandards" +
    			" WHERE standard_id =? ",
    			new String[]{standard_id});
    	if(c.moveToFirst()){
    		do{
    			SubstandardObject sub = new SubstandardObject();
    			sub.subStandardId = c.getInt(c.getColumnIndex("id"));
    			sub.name = c.getString(c.getColumnIndex("name"));
    			sub.standardId = c.getInt(c.getColumnIndex("standard_id"));
    			sub.standardCode = c.getString(c.getColumnIndex("standard_unique_code"));
    			subs.add(sub);
    		}while(c.moveToNext());
    	}
    	c.close();
    	
    	return subs;
    }
    
    /**
     * True when at least one answer row exists for this visit and standard pair; the cursor is
     * closed on both paths.
     */
    public boolean isAnsweredExisting(String visitId, String standardId){
    	
    	Cursor c = mDb.rawQuery("SELECT * FROM field_execution_answered_form_element_standards" +
    			" WHERE visit_id=? AND " +
    			"standard_id=?",
    			new String[]{visitId, standardId});
    	if(c.moveToFirst()){
    		c.close();
    		return true;
    	}else{
    		c.close();
    		return false;
    	}
    }
    
    /**
     * Returns an empty string when no element has that online_id.
     */
    public String getElementName(String elementId){
    	String name = "";
    	Cursor c = mDb.rawQuery("SELECT name" +
				" FROM field_execution_elements" +
				" WHERE online_id" +
				"=? LIMIT 1", new String[] {elementId});
				if(c.moveToFirst()){
				name = c.getString(0);
				}
				c.close();
		return name;
    }
    
    public void setSelected(boolean isSelected){
    	this.selected = isSelected;
    }
    
    public boolean isSelected(){
    	return this.selected;
    }


	public boolean hasError() {
		return mHasError;
	}


	public void setError(boolean mHasError) {
		this.mHasError = mHasError;
	}


	public boolean isMustHave() {
		return isMustHave;
	}


	public List<SubstandardObject> getmSubStandards() {
		return mSubStandards;
	}


	public void setmSubStandards(List<SubstandardObject> mSubStandards) {
		this.mSubStandards = mSubStandards;
	}

	/**
	 * Compares this row's brand or category with value exactly and case-sensitively, for filter
	 * types "Brands" and "Category". Any other type, or a null brand or category, gives false, and
	 * a null filterType throws NullPointerException.
	 */
	public boolean productFilter(String filterType, String value){

		if(filterType.equals("Brands")){
			if(mBrand != null && mBrand.equals(value))
				return true;
			return false;
		}else if(filterType.equals("Category")){
			if(mCategory != null && mCategory.equals(value))
				return true;
			return false;
		}



		return false;
	}

}
