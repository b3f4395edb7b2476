/*
 * Reads subordinate-view data from the app's SQLite database and returns plain objects. It loads
 * teams from assigned_teams, a single member from assigned_user_member, and location rows from
 * subordinate_location. It also turns a team's JSON member string into a list of string maps. The
 * constructor obtains the writable database once through RenbedorDatabase.getInstance, and every
 * query method reuses it. Each query opens a cursor, copies columns into new objects and closes
 * the cursor before returning. parseMember builds its maps through listData, whose keys online_id,
 * name and username are the ones the selection screens read back.
 */
package com.renbedor.android.subordinate_view;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.subordinate_view.model.LocationObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubordinateModel {
    private final SQLiteDatabase mDatabase;

    public SubordinateModel(Context context) {
        mDatabase = RenbedorDatabase.getInstance(context)
                .getWritableDatabase();
    }

    /**
     * Builds one SubordinateTeamObject per row of assigned_teams, in the order the query yields,
     * and returns an empty list for an empty table. The members column is kept as raw text so
     * parseMember can expand it later.
     */
    protected List<SubordinateTeamObject> getTeams() {
        List<SubordinateTeamObject> subTeams = new ArrayList<>();

        String rawQuery = "SELECT * FROM assigned_teams";

        Cursor c = mDatabase.rawQuery(rawQuery, null);
        // moveToFirst returns false on an empty result, so the do-while body runs only when at
        // least one row exists.
        if (c.moveToFirst()) {
            do {

                SubordinateTeamObject team = new SubordinateTeamObject();
                team.onlineId = c.getInt(c.getColumnIndex("online_id"));
                team.teamName = c.getString(c.getColumnIndex("team_name"));
                team.teamMembers = c.getString(c.getColumnIndex("members"));

                subTeams.add(team);
            } while (c.moveToNext());
        }

        c.close();
        return subTeams;
    }

    /**
     * Expects a JSON array of objects, each with id and name strings; username is optional and
     * becomes "" when absent. For example, [{"id":"7","name":"Ann"}] yields one map {online_id=7,
     * name=Ann, username=""}. Any exception is caught, including a null str failing at trim, and
     * the method returns the entries parsed before the failure.
     */
    protected List<HashMap<String, String>> parseMember(String str) {
        List<HashMap<String, String>> tempListData = new ArrayList<>();
        HashMap<String, String> tempMap;
        try {
            JSONArray array = new JSONArray(str.trim());
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String id = object.getString("id");
                String name = object.getString("name");
                String username = "";
                if (object.has("username")){
                     username = object.getString("username");
                }
                tempMap = listData(id,name,username);
                tempListData.add(tempMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempListData;
    }

    /**
     * Looks up the member whose online_id equals s. With no matching row, the returned object
     * keeps its defaults (onlineId 0, null names), and the username argument is not copied in.
     */
    public SubordinateUserObject getSelectedUser(String s,String username) {
        SubordinateUserObject subUser = new SubordinateUserObject();
        Cursor c = mDatabase.rawQuery("SELECT * FROM assigned_user_member WHERE online_id = ? ",new String[]{s});
        if (c.moveToFirst()){
            subUser.onlineId =  c.getInt(c.getColumnIndex("online_id"));
            subUser.firstName = c.getString(c.getColumnIndex("first_name"));
            subUser.middleName = c.getString(c.getColumnIndex("middle_name"));
            subUser.lastName = c.getString(c.getColumnIndex("last_name"));
            subUser.mobileNumber = c.getString(c.getColumnIndex("member_mobile_number"));
            subUser.username = username;
        }
        c.close();
        return subUser;
    }


    /**
     * Always creates exactly these three keys, so readers can call get without first checking
     * containsKey.
     */
    HashMap<String, String> listData(String id, String name, String username) {
        HashMap<String, String> map = new HashMap<>(3);
        map.put("online_id", String.valueOf(id));
        map.put("name", name);
        map.put("username",username);

        return map;
    }

    /**
     * COUNT(*) always yields exactly one row, so the cursor is read without checking moveToFirst.
     */
    protected boolean hasPreviousLocation(String userId) {
        boolean res = false;
        Cursor cursor = mDatabase.rawQuery("SELECT COUNT(*) " +
                "FROM subordinate_location WHERE user_id = ? ", new String[]{userId});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        if (count > 0) {
            res = true;
        }
        cursor.close();
        return res;
    }

    /**
     * Returns at most the 20 rows with the highest timestamp values, sorted descending so the
     * first element is the latest; returns an empty list when none exist.
     */
    protected List<LocationObject> getAllLocationPerUser(String userId) {
        List<LocationObject> result = new ArrayList<>();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM subordinate_location WHERE user_id = ?  ORDER BY timestamp DESC  LIMIT 20", new String[]{userId});

        if (cursor.moveToFirst()) {
            do {
                LocationObject locationObject = new LocationObject();
                locationObject.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
                locationObject.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
                locationObject.timeStamp = cursor.getString(cursor.getColumnIndex("timestamp"));
                result.add(locationObject);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

}
