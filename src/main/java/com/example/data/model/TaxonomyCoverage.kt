/*
 * Disease counts overall and with transmission or host data, plus optional host-scope coverage;
 * absent fields become zero or null.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TaxonomyCoverage(
    @Json(name = "total_diseases") val total_diseases: Int = 0,
    @Json(name = "with_transmission") val with_transmission: Int = 0,
    @Json(name = "with_hosts") val with_hosts: Int = 0,
    @Json(name = "host_scope") val host_scope: HostScopeCoverage? = null,
)
