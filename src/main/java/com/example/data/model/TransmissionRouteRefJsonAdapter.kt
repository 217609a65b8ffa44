/*
 * Converts TransmissionRouteRef objects to and from JSON with Moshi, using six keys that match the
 * class's @Json names. fromJson fills locals in any key order and tracks the optional keys it has
 * seen in a bitmask. When all of them appear, the data class constructor is called directly.
 * Otherwise a cached reflective constructor applies the declared defaults for the missing ones.
 * toJson writes all six keys in a fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransmissionRouteRefJsonAdapter(moshi: Moshi) : JsonAdapter<TransmissionRouteRef>() {

    /**
     * Index order here must match the when branches below: slug is 0 and count is 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("slug",
            "name_fa", "name_en", "icon", "description_fa", "count")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "slug")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "name_fa")

    /**
     * Primitive int adapter for count; it returns null only for a JSON null, which fromJson
     * rejects.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "count")

    @Volatile
    private var constructorRef: Constructor<TransmissionRouteRef>? = null

    /**
     * 42 equals 21 characters of prefix, 20 of class name and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("TransmissionRouteRef").append(')') }

    override fun fromJson(reader: JsonReader): TransmissionRouteRef {
        var slug: String? = null
        var name_fa: String? = null
        var name_en: String? = null
        var icon: String? = null
        var description_fa: String? = null
        // Starts at 0 only so the reflective call has a non-null int to pass; when count is absent
        // its bit stays set and the constructor applies its own default instead.
        var count: Int? = 0
        // Each cleared bit marks an optional property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Null slug fails immediately, while a missing slug fails only after the whole
                // object has been read.
                0 -> slug = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("slug", "slug", reader)
                1 -> {
                    name_fa = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    name_en = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    description_fa = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    count = intAdapter.fromJson(reader)
                    // count is non-null in the class, so an explicit JSON null is an error rather
                    // than a fallback to 0.
                    if (count == null) {
                        throw Util.unexpectedNull("count", "count", reader)
                    }
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffc1 is -1 with bits 1 to 5 cleared, reached only when all five optional keys
        // appeared. In that case count was set and checked, which is why the !! below cannot fail.
        if (mask0 == 0xffffffc1.toInt()) {
            return TransmissionRouteRef(
                slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
                name_fa = name_fa,
                name_en = name_en,
                icon = icon,
                description_fa = description_fa,
                count = count!!
            )
        } else {
            // Signature is the five strings, count, then the mask and a marker, in the shape
            // Kotlin gives its default-arguments constructor; the first lookup is stored in
            // constructorRef for reuse.
            val localConstructor: Constructor<TransmissionRouteRef> = this.constructorRef ?:
                    TransmissionRouteRef::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                slug ?: throw Util.missingProperty("slug", "slug", reader),
                name_fa,
                name_en,
                icon,
                description_fa,
                count,
                mask0,
                null
            )
        }
    }

    /**
     * Null input throws rather than writing JSON null; callers needing that wrap the adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: TransmissionRouteRef?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)
        writer.name("name_fa")
        nullableStringAdapter.toJson(writer, value_.name_fa)
        writer.name("name_en")
        nullableStringAdapter.toJson(writer, value_.name_en)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value_.icon)
        writer.name("description_fa")
        nullableStringAdapter.toJson(writer, value_.description_fa)
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.endObject()
    }
}
