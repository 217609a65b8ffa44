/*
 * Reference lists for transmission routes and levels, host groups and host roles, plus optional
 * coverage counts; a list missing from JSON becomes empty, coverage null.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TaxonomyRefs(
    @Json(name = "transmission_routes") val transmission_routes: List<TransmissionRouteRef> = emptyList(),
    @Json(name = "host_groups") val host_groups: List<HostGroupRef> = emptyList(),
    @Json(name = "host_roles") val host_roles: List<HostRoleRef> = emptyList(),
    @Json(name = "transmission_levels") val transmission_levels: List<TransmissionLevelRef> = emptyList(),
    @Json(name = "coverage") val coverage: TaxonomyCoverage? = null,
)
