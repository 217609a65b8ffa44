package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** How many diseases have each host scope; an absent count is null. */
@JsonClass(generateAdapter = true)
data class HostScopeCoverage(
    @Json(name = "human") val human: Int? = null,
    @Json(name = "non_human") val non_human: Int? = null,
    @Json(name = "both") val both: Int? = null
)
