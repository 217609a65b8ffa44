/*
 * Persists the signed-in session, display settings, the last sync time and per-disease notes in
 * one SharedPreferences file. Each property reads and writes a single key with a fixed default.
 * Every write uses apply(), which updates memory immediately and commits to disk asynchronously,
 * so a read right after a set sees the new value. clearAuth removes only the four session keys and
 * keeps settings and notes.
 */
package com.example.data.local

import android.content.Context

class UserPreferences(context: Context) {
    /**
     * MODE_PRIVATE restricts the file to this app's own user id.
     */
    private val prefs = context.getSharedPreferences("pathodex_prefs", Context.MODE_PRIVATE)

    /**
     * Reads null when no token is stored, and assigning null removes the key, because putString
     * treats a null value as remove.
     */
    var token: String?
        get() = prefs.getString("jwt_token", null)
        set(value) = prefs.edit().putString("jwt_token", value).apply()

    var username: String?
        get() = prefs.getString("username", null)
        set(value) = prefs.edit().putString("username", value).apply()

    var role: String?
        get() = prefs.getString("user_role", null)
        set(value) = prefs.edit().putString("user_role", value).apply()

    var email: String?
        get() = prefs.getString("user_email", null)
        set(value) = prefs.edit().putString("user_email", value).apply()

    var nsfwAccepted: Boolean
        get() = prefs.getBoolean("nsfw_accepted", false)
        set(value) = prefs.edit().putBoolean("nsfw_accepted", value).apply()

    var blurImages: Boolean
        get() = prefs.getBoolean("blur_images", false)
        set(value) = prefs.edit().putBoolean("blur_images", value).apply()

    /**
     * Unlike the other flags, this one defaults to true when the key is absent.
     */
    var isCompactListMode: Boolean
        get() = prefs.getBoolean("is_compact_list", true)
        set(value) = prefs.edit().putBoolean("is_compact_list", value).apply()

    /**
     * Absent keys already return "system". The elvis operator only satisfies the non-null property
     * type.
     */
    var themeMode: String
        get() = prefs.getString("theme_mode", "system") ?: "system"
        set(value) = prefs.edit().putString("theme_mode", value).apply()

    var accentId: String
        get() = prefs.getString("accent_id", "midnight") ?: "midnight"
        set(value) = prefs.edit().putString("accent_id", value).apply()

    var deepLinksEnabled: Boolean
        get() = prefs.getBoolean("deep_links_enabled", false)
        set(value) = prefs.edit().putBoolean("deep_links_enabled", value).apply()

    /**
     * Returns 0L until a sync time has been stored.
     */
    var lastDiseasesSyncAt: Long
        get() = prefs.getLong("last_diseases_sync_at", 0L)
        set(value) = prefs.edit().putLong("last_diseases_sync_at", value).apply()

    var monographFontSize: Float
        get() = prefs.getFloat("monograph_font_size", 14.5f)
        set(value) = prefs.edit().putFloat("monograph_font_size", value).apply()

    /**
     * Each disease gets its own key, so id 7 reads "note_7". A disease with no saved note yields
     * an empty string, never null.
     */
    fun getLocalNote(diseaseId: Int): String {
        return prefs.getString("note_$diseaseId", "") ?: ""
    }

    fun saveLocalNote(diseaseId: Int, note: String) {
        prefs.edit().putString("note_$diseaseId", note).apply()
    }

    /**
     * All four removals go into one editor and take effect together in a single apply().
     */
    fun clearAuth() {
        prefs.edit()
            .remove("jwt_token")
            .remove("username")
            .remove("user_role")
            .remove("user_email")
            .apply()
    }
}
