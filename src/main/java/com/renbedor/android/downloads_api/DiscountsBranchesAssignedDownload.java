/*
 * Turns downloaded discount records into rows of the local SQLite database, using the base class's
 * mDatabase. Branch records link a discount code to a branch; area records link it to a city or
 * municipality. saveToAssignedConditionTable handles one branch object and either upserts it or
 * deletes it. parseAdditionalTopLevelKey claims the discount_area_assignment key and passes each
 * nested area object to parseAreaAssignments. Subclasses add one more condition table through the
 * specific-condition hooks.
 */
package com.renbedor.android.downloads_api;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.SyncDataType;

import java.io.IOException;

public abstract class DiscountsBranchesAssignedDownload extends DiscountsDownload{

    private final String JSON_ONLINE_ID = "online_id";
    private final String JSON_CITY_MUNICIPALITY = "city_municipality";

    private static final String INSERT_SQL = "INSERT OR REPLACE INTO discounts_branch_conditions(online_id,branch_code,discount_code) VALUES (?, ?, ?)";
    private static final String JSON_APP_DISCOUNT_BRANCH_ASSIGNMENTS = "AppDiscountBranchAssignments";
    private static final String JSON_DISCOUNT_CODE = "discount_code";
    private static final String JSON_BRANCH_CODE = "branch_code";

    private static final String JSON_DISCOUNT_AREA_ASSIGNMENT = "discount_area_assignment";
    private static final String JSON_APP_DISCOUNT_AREA_ASSIGNMENTS = "AppDiscountAreaAssignments";
    /**
     * Compiled once per instance and reused for every branch record; parameters 1 to 3 are
     * online_id, branch_code and discount_code.
     */
    private final SQLiteStatement mStatement;

    public DiscountsBranchesAssignedDownload(Context context){
        super(context);
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    String getDiscountType() {
        return JSON_APP_DISCOUNT_BRANCH_ASSIGNMENTS;
    }

    @Override
    String getNotificationMessage() {
        return "Downloading discounts assigned to branch";
    }

    /**
     * Expects the reader at the start of one branch object and leaves it past that object's end.
     * Fields are bound by parameter index as they arrive, so their order in the JSON does not
     * matter.
     */
    @Override
    void saveToAssignedConditionTable(JsonReader reader) throws IOException {
        reader.beginObject();

        int onlineId = -1;
        int deleted = 0;

        // Clearing first stops values from the previous record carrying over; a field that is
        // absent or null stays unbound and is written as NULL.
        mStatement.clearBindings();

        while (reader.hasNext()){
            String currentName = reader.nextName();
            if(reader.peek() == JsonToken.NULL){
                reader.skipValue();
            }else {
                switch (currentName){
                    case "id":
                        onlineId = reader.nextInt();
                        mStatement.bindLong(1, onlineId); // online_id
                        break;
                    case "deleted":
                        // Only the exact value 1 marks a deletion; 0, 2 or any other number leads
                        // to an insert.
                        deleted = reader.nextInt() == 1 ? 1 : 0;
                        break;
                    case JSON_BRANCH_CODE:
                        mStatement.bindString(2, reader.nextString()); // branch_code
                        break;
                    case JSON_DISCOUNT_CODE:
                        mStatement.bindString(3, reader.nextString()); // discount_code
                        break;
                    default:
                        reader.skipValue();
                }
            }
        }

        // With deleted set, rows matching online_id are removed, and the filter uses -1 if no id
        // field came.
        if(deleted == 0){
            mStatement.executeInsert();
        }else {
            mDatabase.delete("discounts_branch_conditions","online_id=?",
                    new String[]{String.valueOf(onlineId)});
        }

        reader.endObject();
    }

    private void parseAreaAssignments(JsonReader reader) throws IOException{
        ContentValues cv = new ContentValues();

        reader.beginObject();
        while (reader.hasNext()){
            String currentName = reader.nextName();
            if(reader.peek() == JsonToken.NULL){
                reader.skipValue();
            }else {
                switch (currentName){
                    case "id":
                        cv.put("id",reader.nextInt());
                        break;
                    case JSON_CITY_MUNICIPALITY:
                        cv.put("city_municipality",reader.nextString());
                        break;
                    case JSON_DISCOUNT_CODE:
                        cv.put("discount_code",reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                }
            }
        }
        reader.endObject();

        // An object that holds only nulls or unknown keys leaves cv empty, and then nothing is
        // written.
        if(cv.size() > 0) {
            mDatabase.replace(
                    "discount_area_assignments",
                    null,
                    cv
            );
        }
    }

    /**
     * For discount_area_assignment, consumes the whole array and returns true; for any other key,
     * reads nothing and returns false. Example:
     * [{"AppDiscountAreaAssignments":{"id":5,"discount_code":"D1"}}] stores one area row.
     */
    @Override
    protected boolean parseAdditionalTopLevelKey(String key, JsonReader reader) throws IOException{
        if(JSON_DISCOUNT_AREA_ASSIGNMENT.equals(key)){
            reader.beginArray();
            while (reader.hasNext()){
                reader.beginObject();
                while (reader.hasNext()){
                    if(reader.nextName().equals(JSON_APP_DISCOUNT_AREA_ASSIGNMENTS)){
                        parseAreaAssignments(reader);
                    }else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            }
            reader.endArray();
            return true;
        }
        return false;
    }

    @Override
    public String getUrl() {
        return "https://api.sync-server.example/api/DownloadDiscountsBranch/downloadV3";
    }

    @Override
    public String getName() {
        return SyncDataType.DISCOUNTS_BRANCH_DOWNLOAD.toString();
    }

}
