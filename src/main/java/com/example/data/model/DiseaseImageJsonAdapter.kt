/*
 * Converts DiseaseImage to and from JSON with Moshi. fromJson matches each name against an options
 * table, reads the value with a typed adapter, and records in a bit mask which defaulted
 * properties appeared. It then builds the object with either the plain constructor or a reflective
 * constructor that fills in the defaults. toJson always writes all six properties in a fixed
 * order, including nulls.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DiseaseImageJsonAdapter(moshi: Moshi) : JsonAdapter<DiseaseImage>() {

    /**
     * The position of each name here is the index that selectName returns, so the order must match
     * the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "type",
        "url",
        "source",
        "attribution",
        "caption"
    )

    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "id")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "type")
    private val nullableStringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "source")

    @Volatile
    private var constructorRef: Constructor<DiseaseImage>? = null

    override fun fromJson(reader: JsonReader): DiseaseImage? {
        reader.beginObject()
        var id: Int? = 0
        var type: String? = null
        var url: String? = null
        var source: String? = null
        var attribution: String? = null
        var caption: String? = null
        // Each cleared bit marks a defaulted parameter that was present in the JSON
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Bit positions follow the parameter order: id 1, type 2, url 4, source 8,
                // attribution 0x10, caption 0x20. The url bit is never cleared because url has no
                // default.
                0 -> {
                    id = intAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    mask = mask and 1.inv()
                }
                1 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                    mask = mask and 2.inv()
                }
                2 -> {
                    url = stringAdapter.fromJson(reader)
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader)
                    }
                }
                3 -> {
                    // A JSON null is accepted here and still clears the bit, so the explicit null
                    // is passed instead of the default.
                    source = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    attribution = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    caption = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -60 is -1 with 1, 2, 8, 16 and 32 cleared (-1 minus 59), which means every defaulted
        // property was present. type is non-null here because its bit is cleared only after the
        // null check.
        if (mask == -60) {
            if (url == null) {
                throw Util.missingProperty("url", "url", reader)
            }
            return DiseaseImage(
                id = id ?: 0,
                type = type!!,
                url = url,
                source = source,
                attribution = attribution,
                caption = caption
            )
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // This constructor takes the six values plus the mask and a marker. Set bits mark
                // the parameters to replace with defaults, so JSON with only url and caption
                // leaves id, type, source and attribution defaulted.
                localConstructor = DiseaseImage::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            }
            if (url == null) {
                throw Util.missingProperty("url", "url", reader)
            }
            // When type was absent, the null passed for it is ignored because its mask bit is
            // still set.
            return localConstructor.newInstance(
                id ?: 0,
                type,
                url,
                source,
                attribution,
                caption,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DiseaseImage?) {
        // A null value throws; to write null, callers must wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("source")
        nullableStringAdapter.toJson(writer, value.source)
        writer.name("attribution")
        nullableStringAdapter.toJson(writer, value.attribution)
        writer.name("caption")
        nullableStringAdapter.toJson(writer, value.caption)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(DiseaseImage)"
    }
}
