package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** The requested new username. */
@JsonClass(generateAdapter = true)
data class UsernameChangeRequest(
    @Json(name = "username") val username: String
)
