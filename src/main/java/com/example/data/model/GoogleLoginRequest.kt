package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** The Google ID token handed to the backend's Google callback. */
@JsonClass(generateAdapter = true)
data class GoogleLoginRequest(
    @Json(name = "id_token") val idToken: String
)
