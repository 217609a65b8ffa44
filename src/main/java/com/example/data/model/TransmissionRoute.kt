/*
 * Models a transmission route for JSON: only slug is required, and the six optional text fields
 * default to null when their keys are absent.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransmissionRoute(
    @Json(name = "slug") val slug: String,
    @Json(name = "name_fa") val name_fa: String? = null,
    @Json(name = "name_en") val name_en: String? = null,
    @Json(name = "icon") val icon: String? = null,
    @Json(name = "level") val level: String? = null,
    @Json(name = "level_fa") val level_fa: String? = null,
    @Json(name = "notes") val notes: String? = null
)
