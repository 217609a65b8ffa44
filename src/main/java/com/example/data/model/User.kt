/*
 * Describes a user account as read from JSON through a Moshi-generated adapter.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * id, username and role are required. email and created_at default to null, and email_verified
 * defaults to false.
 */
@JsonClass(generateAdapter = true)
data class User(
    @Json(name = "id") val id: Int,
    @Json(name = "username") val username: String,
    @Json(name = "role") val role: String,
    @Json(name = "email") val email: String? = null,
    @Json(name = "email_verified") val email_verified: Boolean? = false,
    @Json(name = "created_at") val created_at: String? = null
)
