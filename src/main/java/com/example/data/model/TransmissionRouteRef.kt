/*
 * Holds a short reference to a transmission route, read from and written to JSON by a
 * Moshi-generated adapter.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only slug must be present in JSON; the text fields default to null and count to 0.
 */
@JsonClass(generateAdapter = true)
data class TransmissionRouteRef(
    @Json(name = "slug") val slug: String,
    @Json(name = "name_fa") val name_fa: String? = null,
    @Json(name = "name_en") val name_en: String? = null,
    @Json(name = "icon") val icon: String? = null,
    @Json(name = "description_fa") val description_fa: String? = null,
    @Json(name = "count") val count: Int = 0
)
