package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** A recovery code with the new password, for the public and the signed-in reset. */
@JsonClass(generateAdapter = true)
data class ResetPasswordRequest(
    @Json(name = "email") val email: String,
    @Json(name = "code") val code: String,
    @Json(name = "new_password") val new_password: String
)
