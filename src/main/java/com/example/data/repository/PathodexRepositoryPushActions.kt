/*
 * Sends queued interactions (disease id, action, value) to the server one by one with the given
 * token; a failing request is skipped, not retried or reported.
 */
package com.example.data.repository

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

internal suspend fun PathodexRepository.pushActions(actionsToPush: List<Triple<Int, String, Any?>>, token: String) {
    for (entry in actionsToPush) {
        val diseaseId: Int = entry.first
        val action: String = entry.second
        val value: Any? = entry.third
        try {
            val json = JSONObject().apply {
                put("action", action)
                // With org.json, a null value removes the key, so the body then carries only the
                // action.
                put("value", value)
            }
            val body = json.toString().toRequestBody("application/json".toMediaType())
            api.interact(diseaseId, "Bearer $token", body)
        } catch (_: Exception) {
            // Skip failed interaction.
        }
    }
}
