/*
 * Wraps a list of CategoryStat entries with a success flag and a count, each defaulted when
 * absent.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoriesResponse(
    @Json(name = "success") val success: Boolean = true,
    @Json(name = "count") val count: Int = 0,
    @Json(name = "data") val data: List<CategoryStat> = emptyList()
)
