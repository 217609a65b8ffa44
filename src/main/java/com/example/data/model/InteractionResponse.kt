package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The answer to a favourite, bookmark or learned toggle: the flag's new state in status, and for
 * learned also under data.
 */
@JsonClass(generateAdapter = true)
data class InteractionResponse(
    @Json(name = "status") val status: Boolean? = null,
    @Json(name = "data") val data: InteractionData? = null
)

@JsonClass(generateAdapter = true)
data class InteractionData(
    @Json(name = "status") val status: Boolean? = null,
    @Json(name = "learned") val learned: Boolean? = null
)
