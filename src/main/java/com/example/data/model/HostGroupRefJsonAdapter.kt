/*
 * Converts HostGroupRef objects to and from JSON with Moshi, including the integer count field.
 * fromJson tracks in a bitmask which of the five defaulted properties appeared. It builds the
 * object directly when all of them did, or otherwise through a cached reflective constructor that
 * applies the data class defaults, so an absent count becomes 0 and absent strings become null.
 * toJson writes all six keys in declaration order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HostGroupRefJsonAdapter(moshi: Moshi) : JsonAdapter<HostGroupRef>() {
    /**
     * Positions 0 to 5 match the when branches in fromJson and the order of the constructor
     * parameters.
     */
    private val options = JsonReader.Options.of("slug", "name_fa", "name_en", "icon", "kind", "count")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "slug")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name_fa")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "count")

    // Cached defaults constructor, looked up on first use.
    @Volatile
    private var constructorRef: Constructor<HostGroupRef>? = null

    override fun toString(): String = "GeneratedJsonAdapter(HostGroupRef)"

    override fun fromJson(reader: JsonReader): HostGroupRef {
        reader.beginObject()
        var slug: String? = null
        var nameFa: String? = null
        var nameEn: String? = null
        var icon: String? = null
        var kind: String? = null
        // This local 0 is only passed on as-is when count was read; if count is absent its bit
        // stays set and the defaults constructor supplies the data class default instead.
        var count = 0
        var mask = -1
        while (reader.hasNext()) when (reader.selectName(options)) {
            0 -> slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug", reader)
            1 -> { nameFa = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffffd.toInt() }
            2 -> { nameEn = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffffb.toInt() }
            3 -> { icon = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffff7.toInt() }
            4 -> { kind = nullableStringAdapter.fromJson(reader); mask = mask and 0xffffffef.toInt() }
            5 -> {
                // Unlike the string fields, an explicit null count is rejected rather than stored.
                count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
                mask = mask and 0xffffffdf.toInt()
            }
            -1 -> { reader.skipName(); reader.skipValue() }
        }
        reader.endObject()
        // Clearing bits 1 through 5 subtracts 62 from -1 and gives -63, meaning every defaulted
        // property was read.
        return if (mask == -63) HostGroupRef(
            slug ?: throw Util.missingProperty("slug", "slug", reader),
            nameFa, nameEn, icon, kind, count,
        )
        else {
            // The parameters are the five strings, count, then the int mask and the marker. For
            // example, JSON with only slug and count leaves bits 1 to 4 set, so the four strings
            // take their default of null.
            val ctor = constructorRef ?: HostGroupRef::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            ctor.newInstance(
                slug ?: throw Util.missingProperty("slug", "slug", reader),
                nameFa, nameEn, icon, kind, count, mask, null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: HostGroupRef?) {
        // A null value throws instead of writing JSON null; wrapping the adapter with nullSafe is
        // the way to allow null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("slug"); stringAdapter.toJson(writer, value.slug)
        writer.name("name_fa"); nullableStringAdapter.toJson(writer, value.name_fa)
        writer.name("name_en"); nullableStringAdapter.toJson(writer, value.name_en)
        writer.name("icon"); nullableStringAdapter.toJson(writer, value.icon)
        writer.name("kind"); nullableStringAdapter.toJson(writer, value.kind)
        writer.name("count"); intAdapter.toJson(writer, value.count)
        writer.endObject()
    }
}
