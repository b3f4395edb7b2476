/*
 * Downloads field process forms and their elements page by page from the server and mirrors them
 * into the local field_process_forms and field_process_elements tables. The constructor prepares
 * two insert statements and sets the request parameters from shared preferences and the stored
 * last sync time. onDownloadOrUploadComplete parses each response page; parseForms and
 * parseElements then bind fields into the shared statements as they stream through the JSON. Every
 * page is written inside one database transaction, opened on page 1 and committed only after the
 * last page.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class FieldProcessDownload extends SyncDownload
{
	private final String JSON_HAS_ERROR					= "has_error";
	private final String JSON_MESSAGE					= "message";
	private final String JSON_CURRENT_PAGE 				= "current_page";
	private final String JSON_TOTAL_PAGE 				= "total_page";
	private final String JSON_TOTAL_DATA_COUNT 			= "total_data_count";
	private final String JSON_LAST_SYNC					= "current_server_date";
	private final String JSON_FORMS						= "Forms";
	private final String JSON_FIELD_PROCESS_FORM		= "FieldProcessForm";
	private final String JSON_ELEMENTS					= "Elements";
	private final String JSON_FIELD_PROCESS_ELEMENTS	= "FieldProcessElement";
	private final String JSON_ONLINE_ID					= "id";
	private final String JSON_TITLE						= "title";
	private final String JSON_COMPANY_ID				= "company_id";
	private final String JSON_FORM_ID					= "form_id";
	private final String JSON_CONTENT					= "content";
	private final String JSON_SEQUENCE_NO				= "sequence_no";
	private final String JSON_MAX_SCORE					= "max_score";
	private final String JSON_DELETED_STATUS			= "deleted_status";
	
	/**
	 * Paging and progress state lives on the instance, so one object must serve a single download
	 * run from page 1 through the last page.
	 */
	private int mPageCount 			= 0;
	private int mCurrentPage 		= 1;
	private int mTotalDataCount		= 0;
	private int mCurrentDataCount 	= 0;
	private String mLastSyncDateTime;
	
	/**
	 * INSERT OR REPLACE means a row that conflicts on a unique key is replaced rather than
	 * failing, so downloading the same form again updates it.
	 */
	static final String INSERT_FORM =	" INSERT OR REPLACE INTO field_process_forms ( online_id,title,company_id ) " 
			+ " VALUES (?,?,?)";
	static final String INSERT_ELEMENT =	" INSERT OR REPLACE INTO field_process_elements ( online_id,form_id,content,maximum_rating,sequence_number ) " 
			+ " VALUES  (?,?,?,?,?)";
	
	private SQLiteDatabase mDatabase;
	private SQLiteStatement mInsertForm, mInsertFormElement;
	private Context mContext;
	/**
	 * Makes parseForms copy the server date into the sync date only once, on the first form of the
	 * run.
	 */
	private boolean updatedLastSyncDateTime = false;
	
	/**
	 * The sync date starts as the stored last sync time, so it stays unchanged if the run delivers
	 * no forms.
	 */
	public FieldProcessDownload(Context ctx){
		mDatabase = RenbedorDatabase.getInstance(ctx).getWritableDatabase();
		mInsertForm = mDatabase.compileStatement(INSERT_FORM);
		mInsertFormElement = mDatabase.compileStatement(INSERT_ELEMENT);
		
		mContext = ctx;
		
		String lastSyncTime = getLastSyncTime(ctx);
		setSyncDate(lastSyncTime);
		
		SharedPreferences pref = ctx.getSharedPreferences("renbedor", Context.MODE_PRIVATE); 
		setParam("user_name", AesHelper.decrypt(pref.getString("username", "")));
		setParam("password", AesHelper.decrypt(pref.getString("password", "")));
		setParam("company_id", pref.getString("company_id", ""));
		setParam("last_download_date_time", lastSyncTime);
	}
	@Override
	public String getUrl() 
	{
		return "https://api.backend.example/api/DownloadFieldProcess/download";
	}
	
	@Override
	public String getName() 
	{
		return SyncDataType.FIELD_PROCESS_DOWNLOAD.toString();
	}
	
	@Override
	public boolean onDownloadOrUploadComplete(InputStream input) 
	{
		// A null stream ends any open transaction without marking it successful, which discards
		// pages already stored in this run.
		if (input == null) {
			if (mDatabase.inTransaction())
				mDatabase.endTransaction();
			return false;
		}
				
		
		// The transaction is opened only while mCurrentPage is still 1, so later pages keep
		// writing into the same transaction until the last page commits it.
		if (mCurrentPage == 1) {
			mDatabase.beginTransaction();
		}
		
		try {
			// Set the encoding used to read the server response body to JSON...
			JsonReader reader = new JsonReader(new InputStreamReader(input, "UTF-8"));
			boolean hasError = false;
			String errorMessage = "";

			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();
				
				// A null value is consumed and ignored, leaving the field at its default or its
				// column unbound.
				if (reader.peek() == JsonToken.NULL){
	                reader.skipValue();
	                continue;
	            }
				
				switch (name) {
				case JSON_HAS_ERROR:
					hasError = reader.nextBoolean();
					break;

				case JSON_MESSAGE:
					errorMessage = reader.nextString();
					break;

				case JSON_CURRENT_PAGE:
					mCurrentPage = reader.nextInt();
					break;

				case JSON_TOTAL_PAGE:
					mPageCount = reader.nextInt();
					break;

				case JSON_TOTAL_DATA_COUNT:
					mTotalDataCount = reader.nextInt();
					break;
					
				case JSON_LAST_SYNC:
					mLastSyncDateTime = reader.nextString();
					break;
					
				case JSON_FORMS:
					parseForms(reader);
					break;

				default:
					reader.skipValue();
					break;
				}
			}
			reader.endObject();
						
			input.close();

			// has_error: ending without setTransactionSuccessful rolls back every page stored so far.
			if (hasError) {
				setMessage(errorMessage);
				mDatabase.endTransaction();
				return false;
			}

			// The page number is compared before it is incremented; for example, with current_page
			// 1 and total_page 3 the test 1 < 3 passes and page 2 is requested, while on page 3
			// the test 3 < 3 fails and the transaction commits. A missing total_page leaves
			// mPageCount at 0, so a single page commits at once.
			if (mCurrentPage++ < mPageCount) {
				// we are requesting next page
				return this.startDownloadOrUpload(this.getUrl() + "?page=" + mCurrentPage);
			} else {
				mDatabase.setTransactionSuccessful();
				mDatabase.endTransaction();
				return true;
			}
		} catch (Exception e) {
			// Any parse or database error rolls back the whole run, and the exception message
			// becomes this download's message.
			if (mDatabase.inTransaction())
				mDatabase.endTransaction();
			
			setMessage(e.getMessage());
			e.printStackTrace();
			
			return false;
		}
	}
	/**
	 * Each form's fields are bound into mInsertForm as they arrive, and the row is written only
	 * after its whole object has been read, because deleted_status can appear anywhere in it.
	 */
	private void parseForms(JsonReader reader) throws Exception
    {
		reader.beginArray();
		
		while (reader.hasNext()) {
			
			// This uses whatever current_server_date has been read from the response so far, so it
			// depends on that key coming before Forms.
			if(!updatedLastSyncDateTime){
				setSyncDate(mLastSyncDateTime);
				updatedLastSyncDateTime = true;
			}
			
			boolean isDeleted = false;
			reader.beginObject();
			// If the object has no id, formId stays -1, and a delete for that form targets
			// online_id -1.
			int formId = -1;
			while (reader.hasNext()) {
				String name = reader.nextName();
				
				if (reader.peek() == JsonToken.NULL){
	                reader.skipValue();
	                continue;
	            }
				
				switch (name) {
				case JSON_ONLINE_ID: {
					formId = reader.nextInt();
					mInsertForm.bindLong(1, formId);
					break;
				}
				case JSON_TITLE: {
					mInsertForm.bindString(2, reader.nextString());
					break;
				}
				case JSON_COMPANY_ID: {
					mInsertForm.bindString(3, reader.nextString());
					break;
				}
				// Elements are skipped only when deleted_status appeared earlier in the same
				// object; if it comes later, the elements are inserted before the form is deleted.
				case JSON_ELEMENTS:
					if(!isDeleted){
						parseElements(reader);
					}else{
						reader.skipValue();
					}
					break;
				case JSON_DELETED_STATUS: {
					isDeleted = reader.nextInt() == 1;
					break;
				}
				default:
					reader.skipValue();
					break;
				}
			}
			reader.endObject();
			
			// A deleted form removes its row and every element stored under its id, and its
			// bindings are cleared so the next form starts empty.
			if(isDeleted){
				mDatabase.delete("field_process_forms", "online_id = ? ", new String[] { String.valueOf(formId) });
				mDatabase.delete("field_process_elements", "form_id = ?", new String[] { String.valueOf(formId) });
				mInsertForm.clearBindings();
				continue;
			}
			
			// Clearing the bindings after every insert means a field missing from the next object
			// is inserted as NULL rather than keeping this form's value.
			mInsertForm.executeInsert();
			mInsertForm.clearBindings();
			
			// Only inserted forms are counted toward progress; deleted forms are not.
			sendProgressUpdateBroadcast(mContext, ++mCurrentDataCount, mTotalDataCount,"Downloading field process forms");
		}
		reader.endArray();
	}
	
	/**
	 * Elements are written through the shared mInsertFormElement statement, one row per object, in
	 * the same transaction as their form.
	 */
	private void parseElements(JsonReader reader) throws Exception
	{
		reader.beginArray();
		
		while (reader.hasNext()) {
			boolean isDeleted = false;
			reader.beginObject();
			int elementId = -1;
			while (reader.hasNext()) {
				String name = reader.nextName();
				
				if (reader.peek() == JsonToken.NULL){
	                reader.skipValue();
	                continue;
	            }
				
				switch (name) {
				case JSON_ONLINE_ID: {
					elementId = reader.nextInt();
					mInsertFormElement.bindLong(1, elementId);
					break;
				}
				case JSON_FORM_ID: {
					// form_id is taken from the element's own JSON, not from the id of the
					// enclosing form.
					mInsertFormElement.bindString(2, reader.nextString());
					break;
				}
				case JSON_CONTENT: {
					mInsertFormElement.bindString(3, reader.nextString());
					break;
				}
				case JSON_MAX_SCORE: {
					mInsertFormElement.bindLong(4, reader.nextInt());
					break;
				}
				case JSON_SEQUENCE_NO: {
					mInsertFormElement.bindLong(5, reader.nextInt());
					break;
				}
				case JSON_DELETED_STATUS: {
					isDeleted = reader.nextInt() == 1;
					break;
				}
				default:
					reader.skipValue();
					break;
				}
			}
			reader.endObject();
			// A deleted element is removed by its online id; if the id was missing, the delete
			// targets online_id -1.
			if(isDeleted){
				mDatabase.delete("field_process_elements", "online_id = ? ", new String[] { String.valueOf(elementId) });
				mInsertFormElement.clearBindings();
				continue;
			}
			// Bindings are cleared after each row so unset columns in the next element become
			// NULL.
			mInsertFormElement.executeInsert();
			mInsertFormElement.clearBindings();
		}
		reader.endArray();
	}
}
