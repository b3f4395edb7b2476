package com.renbedor.android.locationtracking;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;

import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SyncUpload;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the once-a-day locations recorded by DailyLocationTracker (sync type
 * DAILY_LOCATION_TRACKING). Rows the server reports as inserted are stamped with its upload date.
 */
public class DailyLocationDataUploader extends SyncUpload {

    private static final String PARAM_LOCATION_DATA = "location_data";
    private static final String JSON_DATE_UPLOADED = "date_uploaded";
    private static final String JSON_INSERTED_IDS = "inserted_ids";

    private final Context mContext;
    private final SQLiteDatabase mTrackingDatabase;
    private final List<Integer> mIdsToUpload = new ArrayList<>();

    public DailyLocationDataUploader(Context context) {
        mContext = context;
        mTrackingDatabase = LocationTrackingDatabase.getInstance(context).getWritableDatabase();
        setupUploadData();
    }

    @Override
    public String getUrl() {
        return "https://api.sync-server.example/api/UploadDailyLocationTrackings/dailyLocationTrackingUpload";
    }

    @Override
    public String getName() {
        return "DailyLocationDataUploader";
    }

    @Override
    public boolean hasDataToUpload() {
        return !mIdsToUpload.isEmpty();
    }

    private void setupUploadData() {
        SharedPreferences pref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String username = AesHelper.decrypt(pref.getString("username", ""));
        String companyId = pref.getString("company_id", "");

        JSONArray locations = new JSONArray();
        Cursor cursor = mTrackingDatabase.rawQuery(
                "SELECT id, latitude, longitude, accuracy, device_date FROM daily_locations"
                        + " WHERE date_uploaded IS NULL OR date_uploaded = ''", null);
        while (cursor.moveToNext()) {
            try {
                JSONObject data = new JSONObject();
                data.put("system_id", cursor.getInt(0));
                data.put("latitude", cursor.getDouble(1));
                data.put("longitude", cursor.getDouble(2));
                data.put("accuracy", cursor.getString(3));
                data.put("date", cursor.getString(4));
                data.put("username", username);
                data.put("company_id", companyId);
                locations.put(data);
                mIdsToUpload.add(cursor.getInt(0));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursor.close();

        addUploadData("username", username);
        addUploadData("password", AesHelper.decrypt(pref.getString("password", "")));
        addUploadData("user_id", String.valueOf(pref.getInt("user_id", -1)));
        addUploadData("company_id", companyId);
        addUploadData(PARAM_LOCATION_DATA, locations.toString());
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {
        // No body: nothing to upload, a cancel, or a failed request.
        if (stream == null) {
            return !hasError;
        }

        String dateUploaded = DateTimeUtils.getDateTime();
        List<Integer> insertedIds = new ArrayList<>();
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
            reader.beginObject();
            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case JSON_DATE_UPLOADED:
                        dateUploaded = reader.nextString();
                        break;
                    case JSON_INSERTED_IDS:
                        reader.beginArray();
                        while (reader.hasNext()) {
                            insertedIds.add(reader.nextInt());
                        }
                        reader.endArray();
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
        } catch (Exception e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("date_uploaded", dateUploaded);
        for (Integer id : insertedIds) {
            mTrackingDatabase.update("daily_locations", values, "id = ?", new String[]{String.valueOf(id)});
        }
        return true;
    }
}
