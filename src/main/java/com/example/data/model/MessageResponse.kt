package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A plain answer: a message on success or an error text; dev_code carries the emailed code where
 * the server hands it back directly.
 */
@JsonClass(generateAdapter = true)
data class MessageResponse(
    @Json(name = "message") val message: String? = null,
    @Json(name = "error") val error: String? = null,
    @Json(name = "dev_code") val dev_code: String? = null
)
