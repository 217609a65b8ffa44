/*
 * Extends PathodexRepository with one interaction path: apply the change to dao (and for notes
 * also to prefs), then, only when a token exists, POST it to api as JSON; every path returns
 * success.
 */
package com.example.data.repository

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Writes the interaction to the local database immediately (optimistic), then
 * attempts to send it to the server. If the user is not logged in (no token)
 * the change is stored locally only. If the network call fails we still return
 * success — the local change persists.
 */
internal suspend fun PathodexRepository.interactWith(
    action: String,
    id: Int,
    value: Any
): Result<Unit> {
    // Optimistic local write
    when (action) {
        "note" -> {
            // A non-String value becomes an empty note; the prefs copy keeps the note on the
            // device until a server push succeeds.
            val note = value as? String ?: ""
            dao.updateNote(id, note)
            prefs.saveLocalNote(id, note)
        }
        "learned" -> dao.updateLearned(id, value as? Boolean ?: false)
        "favorite" -> dao.updateFavorite(id, value as? Boolean ?: false)
        "bookmark" -> dao.updateBookmark(id, value as? Boolean ?: false)
    }

    val token = prefs.token
    if (token.isNullOrBlank()) {
        // Guest mode — local-only.
        return Result.success(Unit)
    }

    try {
        // An action not matched above skips the local write but is still sent here.
        val json = JSONObject().apply {
            put("action", action)
            put("value", value)
        }
        val body = json.toString().toRequestBody("application/json".toMediaType())
        api.interact(id, "Bearer $token", body)
    } catch (e: Exception) {
        // Server call failed — still treat the local write as success so the
        // UI does not roll back.
        return Result.success(Unit)
    }

    // After the note was pushed to the server, clear the locally stored copy
    // if it is still the same value.
    try {
        // If the note was edited again before this point, the stored copy differs from value and
        // is kept.
        if (action == "note" && prefs.getLocalNote(id) == value) {
            prefs.saveLocalNote(id, "")
        }
    } catch (e: Exception) {
    }
    // No path returns a failure, so callers cannot tell a local-only write from a synced one.
    return Result.success(Unit)
}
