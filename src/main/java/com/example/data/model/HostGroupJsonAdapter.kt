/*
 * Converts HostGroup objects to and from JSON objects with Moshi. fromJson matches each key by its
 * position in options and records in a bitmask which optional fields appeared. When all of them
 * appeared it calls the plain constructor; otherwise it uses a constructor found by reflection
 * that fills in defaults. The string adapters are resolved once from the Moshi instance passed in,
 * and the constructor that was looked up is cached in constructorRef and reused on later calls.
 * toJson writes all eight keys in a fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/** Generated adapter for [HostGroup]. */
class HostGroupJsonAdapter(moshi: Moshi) : JsonAdapter<HostGroup>() {
    /**
     * The index order here is what the when branches in fromJson rely on: slug is 0 and
     * species_note is 7.
     */
    private val options = JsonReader.Options.of("slug", "name_fa", "name_en", "icon", "kind", "role", "role_fa", "species_note")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "slug")
    /**
     * Serves the seven optional fields; slug uses the non-null adapter, so a JSON null for slug is
     * rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name_fa")

    // Cached defaults constructor, looked up on first use.
    @Volatile
    private var constructorRef: Constructor<HostGroup>? = null

    override fun toString(): String = "GeneratedJsonAdapter(HostGroup)"

    override fun fromJson(reader: JsonReader): HostGroup {
        reader.beginObject()
        var slug: String? = null
        var nameFa: String? = null
        var nameEn: String? = null
        var icon: String? = null
        var kind: String? = null
        var role: String? = null
        var roleFa: String? = null
        var speciesNote: String? = null
        // Starts with every bit set, and each optional key that is read clears the bit for its
        // parameter position, so position i clears bit i; slug at position 0 never touches the
        // mask.
        var mask = -1
        while (reader.hasNext()) when (reader.selectName(options)) {
            // A slug that is present but null throws unexpectedNull here, which is a different
            // error from the missingProperty thrown later when slug never appears.
            0 -> slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug", reader)
            1 -> { nameFa = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffffd.toInt() }
            2 -> { nameEn = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffffb.toInt() }
            3 -> { icon = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffff7.toInt() }
            4 -> { kind = nullableStringAdapter.fromJson(reader); mask = mask and 0xffffffef.toInt() }
            5 -> { role = nullableStringAdapter.fromJson(reader); mask = mask and 0xffffffdf.toInt() }
            6 -> { roleFa = nullableStringAdapter.fromJson(reader); mask = mask and 0xffffffbf.toInt() }
            7 -> { speciesNote = nullableStringAdapter.fromJson(reader); mask = mask and 0xffffff7f.toInt() }
            -1 -> { reader.skipName(); reader.skipValue() }
        }
        reader.endObject()
        // Clearing bits 1 through 7 subtracts 254 from -1 and gives -255, so this branch means
        // every optional field was present and no defaults are needed.
        return if (mask == -255) HostGroup(
            slug ?: throw Util.missingProperty("slug", "slug", reader),
            nameFa, nameEn, icon, kind, role, roleFa, speciesNote,
        ) else {
            // Otherwise the constructor that also takes an int mask and a marker fills in
            // HostGroup's declared defaults for every parameter whose bit is still set; for
            // example, if only name_fa was missing, bit 1 stays set. Two first calls running at
            // the same time may both do the lookup, which only repeats the work.
            val ctor = constructorRef ?: HostGroup::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            ctor.newInstance(
                slug ?: throw Util.missingProperty("slug", "slug", reader),
                nameFa, nameEn, icon, kind, role, roleFa, speciesNote, mask, null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: HostGroup?) {
        // Writing a null value is refused here; callers that need JSON null must wrap this adapter
        // with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("slug"); stringAdapter.toJson(writer, value.slug)
        writer.name("name_fa"); nullableStringAdapter.toJson(writer, value.name_fa)
        writer.name("name_en"); nullableStringAdapter.toJson(writer, value.name_en)
        writer.name("icon"); nullableStringAdapter.toJson(writer, value.icon)
        writer.name("kind"); nullableStringAdapter.toJson(writer, value.kind)
        writer.name("role"); nullableStringAdapter.toJson(writer, value.role)
        writer.name("role_fa"); nullableStringAdapter.toJson(writer, value.role_fa)
        writer.name("species_note"); nullableStringAdapter.toJson(writer, value.species_note)
        writer.endObject()
    }
}
