package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** The email a verification code is sent to. */
@JsonClass(generateAdapter = true)
data class EmailCodeRequest(
    @Json(name = "email") val email: String
)
