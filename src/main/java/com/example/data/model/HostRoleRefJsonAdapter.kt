/*
 * Reads and writes HostRoleRef as a JSON object through Moshi. slug is required, and the three
 * nullable strings have defaults. On read, a bitmask of which optional keys appeared decides
 * between the plain constructor and a reflectively found defaults constructor, which is cached in
 * constructorRef. Unknown keys are skipped on read, and toJson always emits all four keys.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HostRoleRefJsonAdapter(moshi: Moshi) : JsonAdapter<HostRoleRef>() {
    private val options = JsonReader.Options.of("slug", "name_fa", "name_en", "description_fa")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "slug")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name_fa")

    // Cached defaults constructor, looked up on first use.
    @Volatile
    private var constructorRef: Constructor<HostRoleRef>? = null

    override fun toString(): String = "GeneratedJsonAdapter(HostRoleRef)"

    override fun fromJson(reader: JsonReader): HostRoleRef {
        reader.beginObject()
        var slug: String? = null
        var nameFa: String? = null
        var nameEn: String? = null
        var descriptionFa: String? = null
        // Bits 1 to 3 belong to name_fa, name_en and description_fa; slug has no bit because it
        // has no default.
        var mask = -1
        while (reader.hasNext()) when (reader.selectName(options)) {
            // A slug given as JSON null fails here with unexpectedNull, while a slug that never
            // appears fails only after the object is fully read.
            0 -> slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug", reader)
            1 -> { nameFa = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffffd.toInt() }
            2 -> { nameEn = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffffb.toInt() }
            3 -> { descriptionFa = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffff7.toInt() }
            -1 -> { reader.skipName(); reader.skipValue() }
        }
        reader.endObject()
        // -1 with bits 1, 2 and 3 cleared is -15, meaning all three optional keys were seen.
        return if (mask == -15) HostRoleRef(
            slug ?: throw Util.missingProperty("slug", "slug", reader),
            nameFa, nameEn, descriptionFa,
        )
        else {
            // The mask passed with a trailing null marker tells this constructor which parameters
            // to default; for example, an object with only slug keeps bits 1 to 3 set, and all
            // three strings take their defaults.
            val ctor = constructorRef ?: HostRoleRef::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            ctor.newInstance(
                slug ?: throw Util.missingProperty("slug", "slug", reader),
                nameFa, nameEn, descriptionFa, mask, null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: HostRoleRef?) {
        // A null value throws instead of writing JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("slug"); stringAdapter.toJson(writer, value.slug)
        writer.name("name_fa"); nullableStringAdapter.toJson(writer, value.name_fa)
        writer.name("name_en"); nullableStringAdapter.toJson(writer, value.name_en)
        writer.name("description_fa"); nullableStringAdapter.toJson(writer, value.description_fa)
        writer.endObject()
    }
}
