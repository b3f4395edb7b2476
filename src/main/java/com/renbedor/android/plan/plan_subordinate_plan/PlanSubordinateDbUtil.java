/*
 * Builds an id-to-name map of team members from the JSON member lists stored in the assigned_teams
 * table. getSubordinates reads every row's members column and merges each row's parsed map into
 * one LinkedHashMap, so the result keeps first-seen order.
 */
package com.renbedor.android.plan.plan_subordinate_plan;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class PlanSubordinateDbUtil {

    private String JSON_ID = "id";
    private String JSON_NAME = "name";
    private SQLiteDatabase mDb;

    public PlanSubordinateDbUtil(Context context){
        mDb = RenbedorDatabase.getInstance(context).getReadableDatabase();
    }

    public LinkedHashMap<Integer, String> getSubordinates(){
        LinkedHashMap<Integer, String> subordinatesMap = new LinkedHashMap<>();
        try{
            Cursor cursor = mDb.query("assigned_teams", new String[]{"members"}, null, null, null, null, null);
            while(cursor.moveToNext()){
                // A member id seen in a later row replaces the name but keeps its first position;
                // any exception stops reading and returns the entries gathered so far.
                subordinatesMap.putAll(parseMembers(cursor.getString(0)));
            }
            cursor.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        return subordinatesMap;
    }

    protected LinkedHashMap parseMembers(String membersJson){
        LinkedHashMap map = new LinkedHashMap();
        try{
            // Convert to JSON
            JSONArray membersArray = new JSONArray(membersJson.trim());

            // Put them to LinkedHashMap
            for(int i = 0; i < membersArray.length(); i++){
                JSONObject mem = membersArray.getJSONObject(i);
                // A malformed element or a missing id or name ends parsing, and entries added
                // before it stay; null input yields an empty map.
                map.put(mem.getInt(JSON_ID), mem.getString(JSON_NAME));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return map;
    }
}
