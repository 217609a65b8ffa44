package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Reference to a host group, with a per-group [count].
 */
@JsonClass(generateAdapter = true)
data class HostGroupRef(
    @Json(name = "slug") val slug: String,
    @Json(name = "name_fa") val name_fa: String? = null,
    @Json(name = "name_en") val name_en: String? = null,
    @Json(name = "icon") val icon: String? = null,
    @Json(name = "kind") val kind: String? = null,
    @Json(name = "count") val count: Int = 0,
)
