package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** How many diseases one category holds. */
@JsonClass(generateAdapter = true)
data class CategoryStat(
    @Json(name = "category") val category: String,
    @Json(name = "count") val count: Int
)
