/*
 * Wraps Bundle and Intent extra lookups so one call works across Android versions. On API 33
 * (TIRAMISU) and above, each wrapper uses the typed overload that takes the expected class. On
 * older releases, it falls back to the deprecated untyped getter.
 */
package com.renbedor.android.kotlin_extention

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import java.util.ArrayList

/**
 * Returns null when the key is absent, on either branch.
 */
fun <T : Parcelable> Bundle.getParcelable2(key: String, clazz: Class<T>): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getParcelable(key, clazz)
    } else {
        @Suppress("DEPRECATION")
        this.getParcelable(key)
    }
}

fun <T : Parcelable> Intent.getParcelableExtra2(key: String, clazz: Class<T>): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getParcelableExtra(key, clazz)
    } else {
        @Suppress("DEPRECATION")
        this.getParcelableExtra(key)
    }
}

fun <T : Parcelable> Intent.getParcelableArrayListExtra2(key: String?, clazz: Class<T>): ArrayList<T>? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getParcelableArrayListExtra(key, clazz)
    } else {
        @Suppress("DEPRECATION")
        this.getParcelableArrayListExtra(key)
    }
}

/**
 * The older branch casts whatever Serializable is stored to T without checking it, so a wrong type
 * surfaces only where the result is used.
 */
fun <T : Serializable> Intent.getSerializableExtra2(key: String, clazz: Class<T>): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getSerializableExtra(key, clazz)
    } else {
        @Suppress("DEPRECATION")
        this.getSerializableExtra(key) as T?
    }
}

/**
 * Here the suppression covers the whole function rather than just the fallback call.
 */
@Suppress("DEPRECATION")
fun <T : Parcelable> Bundle.getParcelableArrayList2(key: String?, clazz: Class<T>): ArrayList<T>? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getParcelableArrayList(key, clazz)
    } else {
        this.getParcelableArrayList(key)
    }
}
