/*
 * Pairs an email with a code under same-named JSON keys, both required and non-null.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyEmailRequest(
    @Json(name = "email") val email: String,
    @Json(name = "code") val code: String
)
