/*
 * Reads and writes TaxonomyRefs as a JSON object with five keys, handing each value to a Moshi
 * adapter built once in the constructor. fromJson collects values into locals and clears one bit
 * of mask0 for each key it sees. It then calls the constructor directly when all five keys
 * appeared, or otherwise the cached synthetic defaults constructor so absent keys take their
 * declared defaults. The cached constructor is the only state shared between calls.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TaxonomyRefsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TaxonomyRefs>() {
    /**
     * The name order fixes the indices selectName returns: transmission_routes is 0 and coverage
     * is 4, and the when branches and mask bits use the same numbering.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("transmission_routes",
            "host_groups", "host_roles", "transmission_levels", "coverage")

    private val listOfTransmissionRouteRefAdapter: JsonAdapter<List<TransmissionRouteRef>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            TransmissionRouteRef::class.java), emptySet(), "transmission_routes")

    private val listOfHostGroupRefAdapter: JsonAdapter<List<HostGroupRef>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, HostGroupRef::class.java),
            emptySet(), "host_groups")

    private val listOfHostRoleRefAdapter: JsonAdapter<List<HostRoleRef>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, HostRoleRef::class.java),
            emptySet(), "host_roles")

    private val listOfTransmissionLevelRefAdapter: JsonAdapter<List<TransmissionLevelRef>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            TransmissionLevelRef::class.java), emptySet(), "transmission_levels")

    private val nullableTaxonomyCoverageAdapter: JsonAdapter<TaxonomyCoverage?> =
            moshi.adapter(TaxonomyCoverage::class.java, emptySet(), "coverage")

    @Volatile
    private var constructorRef: Constructor<TaxonomyRefs>? = null

    /**
     * Capacity 34 is the exact length of the built string GeneratedJsonAdapter(TaxonomyRefs).
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("TaxonomyRefs").append(')')
    }

    override fun fromJson(reader: JsonReader): TaxonomyRefs {
        var transmissionRoutes: List<TransmissionRouteRef>? = null
        var hostGroups: List<HostGroupRef>? = null
        var hostRoles: List<HostRoleRef>? = null
        var transmissionLevels: List<TransmissionLevelRef>? = null
        var coverage: TaxonomyCoverage? = null
        // mask0 starts with every bit set, and bit n is cleared when the key at index n is read,
        // so a bit still set marks a parameter to fill from its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws unexpectedNull naming the key, while a missing key
                    // just leaves its bit set.
                    transmissionRoutes = listOfTransmissionRouteRefAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("transmission_routes",
                            "transmission_routes", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    hostGroups = listOfHostGroupRefAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("host_groups", "host_groups", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    hostRoles = listOfHostRoleRefAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("host_roles", "host_roles", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    transmissionLevels = listOfTransmissionLevelRefAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("transmission_levels",
                            "transmission_levels", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                // Clearing bit 4 records that coverage was present even when its value was null,
                // so an explicit null replaces the default.
                4 -> {
                    coverage = nullableTaxonomyCoverageAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is all ones with the low five bits cleared, reached only when every key
        // appeared; reading only transmission_routes and coverage leaves 0xffffffee and takes the
        // else branch.
        if (mask0 == 0xffffffe0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TaxonomyRefs(
                transmission_routes = transmissionRoutes!!,
                host_groups = hostGroups!!,
                host_roles = hostRoles!!,
                transmission_levels = transmissionLevels!!,
                coverage = coverage
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor, then the Kotlin constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TaxonomyRefs> = this.constructorRef ?:
                    TaxonomyRefs::class.java.getDeclaredConstructor(
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    TaxonomyCoverage::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                // Caching avoids calling getDeclaredConstructor for every partial object; two
                // threads racing here may each look it up before one stores it.
                this.constructorRef = it
            }
            // Locals for absent keys are still null here; the set bits in mask0 make the
            // constructor use defaults for them, and the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                transmissionRoutes,
                hostGroups,
                hostRoles,
                transmissionLevels,
                coverage,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TaxonomyRefs?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in options order whatever order they were read in, and coverage goes to
        // its adapter even when null.
        writer.beginObject()
        writer.name("transmission_routes")
        listOfTransmissionRouteRefAdapter.toJson(writer, value_.transmission_routes)
        writer.name("host_groups")
        listOfHostGroupRefAdapter.toJson(writer, value_.host_groups)
        writer.name("host_roles")
        listOfHostRoleRefAdapter.toJson(writer, value_.host_roles)
        writer.name("transmission_levels")
        listOfTransmissionLevelRefAdapter.toJson(writer, value_.transmission_levels)
        writer.name("coverage")
        nullableTaxonomyCoverageAdapter.toJson(writer, value_.coverage)
        writer.endObject()
    }
}
