package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Sign-up body; the email is optional and left out when null. */
@JsonClass(generateAdapter = true)
data class RegisterRequest(
    @Json(name = "username") val username: String,
    @Json(name = "password") val password: String,
    @Json(name = "email") val email: String? = null
)
