package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** The current password, checked by the server, and the new one. */
@JsonClass(generateAdapter = true)
data class UpdatePasswordRequest(
    @Json(name = "oldPassword") val oldPassword: String,
    @Json(name = "newPassword") val newPassword: String
)
