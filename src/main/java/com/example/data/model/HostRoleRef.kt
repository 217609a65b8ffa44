package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Host-side role reference.
 */
@JsonClass(generateAdapter = true)
data class HostRoleRef(
    @Json(name = "slug") val slug: String,
    @Json(name = "name_fa") val name_fa: String? = null,
    @Json(name = "name_en") val name_en: String? = null,
    @Json(name = "description_fa") val description_fa: String? = null,
)
