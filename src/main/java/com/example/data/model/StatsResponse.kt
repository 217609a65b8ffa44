package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Stats Response
 */
@JsonClass(generateAdapter = true)
data class StatsResponse(
    @Json(name = "success") val success: Boolean = true,
    @Json(name = "data") val data: StatsData? = null
)
