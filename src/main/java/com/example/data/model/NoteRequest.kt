package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** The personal note saved for one disease. */
@JsonClass(generateAdapter = true)
data class NoteRequest(
    @Json(name = "note") val note: String
)
