/*
 * Holds one group read from JSON, where only slug is required and every other field defaults to
 * null when absent.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The property names stay snake_case, matching their JSON names.
 */
@JsonClass(generateAdapter = true)
data class HostGroup(
    @Json(name = "slug") val slug: String,
    @Json(name = "name_fa") val name_fa: String? = null,
    @Json(name = "name_en") val name_en: String? = null,
    @Json(name = "icon") val icon: String? = null,
    @Json(name = "kind") val kind: String? = null,
    @Json(name = "role") val role: String? = null,
    @Json(name = "role_fa") val role_fa: String? = null,
    @Json(name = "species_note") val species_note: String? = null
)
