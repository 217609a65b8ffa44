/*
 * Converts TransmissionRoute objects to and from JSON with Moshi, mapping seven snake_case keys
 * one-to-one onto constructor parameters. fromJson reads keys in any order and skips unknown ones.
 * It records which optional keys appeared in a bitmask, and that mask decides between the plain
 * constructor and a reflective call to the default-arguments constructor. toJson always writes
 * every key in a fixed order. The field adapters come from the Moshi instance given at
 * construction, and the reflected constructor is cached across calls.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransmissionRouteJsonAdapter(moshi: Moshi) : JsonAdapter<TransmissionRoute>() {

    /**
     * The position of each name is the index selectName returns, so this order must match the when
     * branches in fromJson: slug is 0 and notes is 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("slug",
            "name_fa", "name_en", "icon", "level", "level_fa", "notes")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "slug")

    /**
     * Shared by all six optional string fields; a JSON null comes back as null rather than
     * failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "name_fa")

    /**
     * Looked up on the first fromJson call that needs the defaults constructor and reused after
     * that; volatile so a reference stored by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<TransmissionRoute>? = null

    /**
     * Capacity 39 is the exact result length: 21 characters of prefix, 17 for the class name, 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("TransmissionRoute").append(')') }

    override fun fromJson(reader: JsonReader): TransmissionRoute {
        var slug: String? = null
        var name_fa: String? = null
        var name_en: String? = null
        var icon: String? = null
        var level: String? = null
        var level_fa: String? = null
        var notes: String? = null
        // Each cleared bit marks an optional property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key not in options without consuming it, so both the
            // name and its value are skipped and unknown keys are ignored rather than rejected.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A present but null slug fails here with unexpectedNull; an absent slug is caught
                // after the loop with missingProperty.
                0 -> slug = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("slug", "slug", reader)
                1 -> {
                    // An explicit JSON null still clears the bit, so the property reaches the
                    // constructor as null instead of taking its default.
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
                    level = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    level_fa = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    notes = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffff81 has bits 1 to 6 cleared, meaning all six optional keys appeared. For example,
        // JSON with only slug and icon leaves mask0 at 0xfffffff7, fails this test and takes the
        // reflective path.
        if (mask0 == 0xffffff81.toInt()) {
            return TransmissionRoute(
                slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
                name_fa = name_fa,
                name_en = name_en,
                icon = icon,
                level = level,
                level_fa = level_fa,
                notes = notes
            )
        } else {
            // Kotlin's synthetic default-arguments constructor takes the seven values plus the int
            // mask and a marker, and it uses the declared default for each parameter whose bit is
            // still set.
            val localConstructor: Constructor<TransmissionRoute> = this.constructorRef ?:
                    TransmissionRoute::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                slug ?: throw Util.missingProperty("slug", "slug", reader),
                name_fa,
                name_en,
                icon,
                level,
                level_fa,
                notes,
                mask0,
                null
            )
        }
    }

    /**
     * Every key is written even when its value is null; Moshi's JsonWriter drops null-valued names
     * unless serializeNulls is enabled.
     */
    override fun toJson(writer: JsonWriter, value_: TransmissionRoute?) {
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
        writer.name("level")
        nullableStringAdapter.toJson(writer, value_.level)
        writer.name("level_fa")
        nullableStringAdapter.toJson(writer, value_.level_fa)
        writer.name("notes")
        nullableStringAdapter.toJson(writer, value_.notes)
        writer.endObject()
    }
}
