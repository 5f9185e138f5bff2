// Stand-in for com.channey.utils.PrefsHelper (channey utils library, not served by any registry).
package com.channey.utils

import android.content.Context
import android.content.SharedPreferences

/** Every key lives in one private SharedPreferences file. */
object PrefsHelper {
    private const val PREFS_NAME = "channey_prefs"

    private fun prefs(context: Context?): SharedPreferences =
        context!!.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** Returns "" when the key is absent. */
    fun getString2(context: Context?, key: String): String = prefs(context).getString(key, "") ?: ""

    fun putString(context: Context?, key: String, value: String?) {
        prefs(context).edit().putString(key, value).apply()
    }

    fun putBoolean(context: Context?, key: String, value: Boolean) {
        prefs(context).edit().putBoolean(key, value).apply()
    }

    fun remove(context: Context?, key: String) {
        prefs(context).edit().remove(key).apply()
    }
}
