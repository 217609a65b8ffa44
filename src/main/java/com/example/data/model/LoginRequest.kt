package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Sign-in body: the username or the account's email, and the password. */
@JsonClass(generateAdapter = true)
data class LoginRequest(
    @Json(name = "username") val username: String,
    @Json(name = "password") val password: String
)
