/*
 * Downloads the user's location tracking interval and stores it as the only row of
 * location_tracking_settings in the location tracking database. The constructor sets the stored
 * credentials as request parameters; unlike the other downloads here, it sends no last sync time.
 * onDownloadOrUploadComplete reads the "time" member from the JSON response. Only after the whole
 * object parses does it replace the table's contents.
 */
package com.renbedor.android.downloads.generalsettings;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.locationtracking.LocationTrackingDatabase;
import com.renbedor.android.util.AesHelper;

import java.io.InputStream;
import java.io.InputStreamReader;

public class UserLocationTrackingSettings extends GeneralSetting {
	/**
	 * Public key under which the interval row is stored, for code that reads
	 * location_tracking_settings.
	 */
	public static final String SETTING_INTERVAL = "INTERVAL";
	private static final String JSON_INTERVAL = "time";
	private Context mContext;
	
	public UserLocationTrackingSettings(Context context) {
		mContext = context;
		SharedPreferences settings = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
		this.setParam("user_name", AesHelper.decrypt(settings.getString("username", null)));
		this.setParam("password", AesHelper.decrypt(settings.getString("password", null)));
		this.setParam("company_id", settings.getString("company_id", null));
		
	}
	
	@Override
	public String getUrl() {
		return "https://api.fieldsales.example/api/DownloadOldDeviceSettings/downloadUserLocationSettings/";
	}

	@Override
	public boolean onDownloadOrUploadComplete(InputStream is) {
		if (is == null)
			return false;
		// Stays 0 when the response has no time member or it is null, and 0 is then stored.
		int interval = 0;
		try {
			
			JsonReader reader = new JsonReader(new InputStreamReader(is,"UTF-8"));
			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();
				if (reader.peek() == JsonToken.NULL) {
					reader.skipValue();
					continue;
				}
				switch (name) {
				case JSON_INTERVAL:
					interval = reader.nextInt();
					break;
				default:
					reader.skipValue();
					break;
				}
				
			}
			
			reader.endObject();
		} catch (Exception e) {
			e.printStackTrace();
			this.setMessage(e.getMessage());
			return false;
		}
		// This writes to LocationTrackingDatabase, not RenbedorDatabase, and without a
		// transaction, so the delete and insert below are applied separately.
		LocationTrackingDatabase db = LocationTrackingDatabase.getInstance(mContext);
		SQLiteDatabase database =  db.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("setting_name", SETTING_INTERVAL);
		values.put("value", interval);
		// delete old settings, then insert the new INTERVAL row.
		database.delete("location_tracking_settings", null, null);
		database.insert("location_tracking_settings", null, values);
		
		return true;
	}

}
