/*
 * Holds one keyed section read from JSON. Only key is required; every other field has a default,
 * so JSON that leaves those fields out still parses.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * If verified is absent it becomes false, but an explicit null is kept as null.
 */
@JsonClass(generateAdapter = true)
data class DiseaseSection(
    @Json(name = "key") val key: String,
    @Json(name = "name_fa") val name_fa: String? = null,
    @Json(name = "name_en") val name_en: String? = null,
    @Json(name = "icon") val icon: String? = null,
    @Json(name = "body") val body: String? = null,
    @Json(name = "source") val source: String? = null,
    @Json(name = "verified") val verified: Boolean? = false
)
