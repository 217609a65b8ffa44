/*
 * Holds the fields of an authentication reply decoded by Moshi. Every property is nullable and has
 * a default, so any subset of the keys may be absent.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * email_verified falls back to false only when the constructor default is used; a value passed in
 * explicitly, including null, is kept.
 */
@JsonClass(generateAdapter = true)
data class AuthResponse(
    @Json(name = "token")
    val token: String? = null,

    @Json(name = "role")
    val role: String? = null,

    @Json(name = "username")
    val username: String? = null,

    @Json(name = "email")
    val email: String? = null,

    @Json(name = "email_verified")
    val email_verified: Boolean? = false,

    @Json(name = "dev_code")
    val dev_code: String? = null,

    @Json(name = "message")
    val message: String? = null,

    @Json(name = "error")
    val error: String? = null
)
