/*
 * Resolves web service addresses for sync functions from the sync_url table and adds a fixed https
 * base before the stored path. The SyncDataType overload maps a type to a function name and hands
 * off to the String overload. linkToNewDatabase only checks that a row exists.
 */
package com.renbedor.android.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;

public class UrlHelper {

	/**
	 * Get the url by SyncDataType.
	 */
	public static String getUrl(Context context, SyncDataType dataType) {
		String syncToken = null;
		// Only QUICK_MAP_UPLOAD maps to a function name, taken from its toString text. Every other
		// type returns null without touching the database.
		switch (dataType) {
		case QUICK_MAP_UPLOAD:
			syncToken = dataType.toString();
			break;
		default:
			return null;
		}
		return getUrl(context, syncToken);
	}

	/**
	 * Get the url by function name.
	 */
	public static String getUrl(Context context, String syncToken) {
		String url = null;
		Cursor cursor = null;

		try {
			RenbedorDatabase eDatabase = RenbedorDatabase.getInstance(context);
			final SQLiteDatabase db = eDatabase.getWritableDatabase();
			String query = "SELECT * FROM sync_url WHERE function_name = ? " + " LIMIT 1";
			cursor = db.rawQuery(query, new String[] { syncToken });
			// The url stays null when no row exists for syncToken.
			if (cursor.moveToFirst()) {
				String dynamicUrl = cursor.getString(cursor.getColumnIndex("url"));
				url = "https://api.vendor.example/api/" + dynamicUrl;
				cursor.close();
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return url;
	}

	/**
	 * True when sync_url holds any row for syncToken, whatever its url.
	 */
	public static boolean linkToNewDatabase(Context context, String syncToken) {

		Cursor cursor = null;

		try {
			RenbedorDatabase eDatabase = RenbedorDatabase.getInstance(context);
			final SQLiteDatabase db = eDatabase.getWritableDatabase();
			String query = "SELECT * FROM sync_url WHERE function_name = ? " + " LIMIT 1";
			cursor = db.rawQuery(query, new String[] { syncToken });
			if (cursor.moveToFirst()) {
				cursor.close();
				return true;
			}
			cursor.close();
			return false;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

}
