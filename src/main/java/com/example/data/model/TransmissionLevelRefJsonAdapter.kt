/*
 * Converts TransmissionLevelRef to and from a JSON object, with one String adapter shared by the
 * three optional fields. fromJson records in mask0 which optional keys appeared. It then calls the
 * constructor directly when all three did, or otherwise the cached synthetic defaults constructor.
 * slug must be present and non-null on both paths.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransmissionLevelRefJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransmissionLevelRef>() {
    private val options: JsonReader.Options = JsonReader.Options.of("slug", "name_fa", "name_en",
            "description_fa")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "slug")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name_fa")

    @Volatile
    private var constructorRef: Constructor<TransmissionLevelRef>? = null

    /**
     * Capacity 42 equals the length of GeneratedJsonAdapter(TransmissionLevelRef).
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("TransmissionLevelRef").append(')')
    }

    override fun fromJson(reader: JsonReader): TransmissionLevelRef {
        var slug: String? = null
        var nameFa: String? = null
        var nameEn: String? = null
        var descriptionFa: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // slug clears no mask bit because it has no default; a JSON null throws
                    // unexpectedNull here, and an absent key is caught later by missingProperty.
                    slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug",
                            "slug", reader)
                }
                1 -> {
                    nameFa = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    nameEn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    descriptionFa = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff1 has bits 1 to 3 cleared and bit 0 still set, since slug never touches it; a
        // payload with only slug and name_en gives 0xfffffffb and takes the reflective path.
        if (mask0 == 0xfffffff1.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TransmissionLevelRef(
                slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
                name_fa = nameFa,
                name_en = nameEn,
                description_fa = descriptionFa
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor, then the Kotlin constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TransmissionLevelRef> = this.constructorRef ?:
                    TransmissionLevelRef::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                // Cached so the reflective lookup happens once per adapter; @Volatile makes the
                // stored reference visible across threads.
                this.constructorRef = it
            }
            // The slug check is repeated because this path also runs when slug is absent; the
            // trailing null fills the marker parameter.
            return localConstructor.newInstance(
                slug ?: throw Util.missingProperty("slug", "slug", reader),
                nameFa,
                nameEn,
                descriptionFa,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TransmissionLevelRef?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all four keys every time, in options order, passing null text fields to
        // nullableStringAdapter.
        writer.beginObject()
        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)
        writer.name("name_fa")
        nullableStringAdapter.toJson(writer, value_.name_fa)
        writer.name("name_en")
        nullableStringAdapter.toJson(writer, value_.name_en)
        writer.name("description_fa")
        nullableStringAdapter.toJson(writer, value_.description_fa)
        writer.endObject()
    }
}
