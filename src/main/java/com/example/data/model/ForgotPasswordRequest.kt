package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** The account's email, to which the recovery code is sent. */
@JsonClass(generateAdapter = true)
data class ForgotPasswordRequest(
    @Json(name = "email") val email: String
)
