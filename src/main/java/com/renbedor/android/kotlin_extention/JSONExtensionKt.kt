/*
 * Adds iteration and lookup helpers over org.json arrays, treating elements as strings or objects
 * by index.
 */
package com.renbedor.android.kotlin_extention

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Scans linearly and stops at the first element whose string form equals key.
 */
fun JSONArray.contains(key : String): Boolean {
    for (i in 0 until this.length()) {
        if (this.getString(i) == key)
            return true
    }

    return false
}

fun JSONArray.loopString(action: (index: Int, value: String) -> Unit) {
    for (i in 0 until this.length()) {
        val value = this.getString(i)
        action(i, value)
    }
}

/**
 * getJSONObject throws a JSONException for any element that is not an object, which aborts the
 * loop partway through.
 */
@Throws(JSONException::class)
fun JSONArray.loopStringGetJsonObject(action: (index: Int, value: JSONObject) -> Unit) {
    for (i in 0 until this.length()) {
        val value = this.getJSONObject(i)
        action(i, value)
    }
}

/**
 * Every element is upper-cased, so the output never preserves the original case.
 */
fun JSONArray.toArrayString(): Array<String> {
    val list = arrayListOf<String>()
    this.loopString { _: Int, value: String ->
        list.add(value.uppercase())
    }

    return list.toTypedArray()
}
