/*
 * Converts between JSON objects and Disease values with Moshi, using thirty-eight keys in one
 * fixed order. fromJson walks the object once and matches each key against a prebuilt name table.
 * It stores each value in a local and, for every key that has one, clears a bit in one of two Int
 * masks. After the object closes, the masks choose how to build: if every masked key appeared,
 * Disease's ordinary constructor is called. Otherwise a cached reflective constructor receives the
 * masks, so absent parameters take their declared Kotlin defaults. toJson writes every property
 * back under the same keys through the same per-type adapters.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "UNCHECKED_CAST", "REDUNDANT_ELSE_IN_WHEN")
class DiseaseJsonAdapter(moshi: Moshi) : JsonAdapter<Disease>() {
    /**
     * Key order here is the contract for fromJson. selectName returns the position of the matched
     * key, so index 0 is id and 37 is personal_note. That same index picks the when branch and,
     * for masked keys, the mask bit: the index itself in mask0 below 32, and the index minus 32 in
     * mask1. Inserting or reordering a key means renumbering the branches, the bit shifts and both
     * mask constants together.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("id", "category", "name_fa", "name_en", "agent_fa", "agent_en",
            "description_fa", "phylum_fa", "phylum_en", "class_fa", "class_en", "order_fa",
            "order_en", "family_fa", "family_en", "genus_fa", "genus_en", "phylum_desc",
            "class_desc", "order_desc", "family_desc", "genus_desc", "species_desc", "slug",
            "url_path", "category_url_path", "category_slug", "host_scope", "created_at",
            "updated_at", "images", "sections", "transmission", "hosts", "is_favorite",
            "is_bookmarked", "is_learned", "personal_note")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")

    /**
     * One non-null String adapter serves category, name_fa, agent_fa and description_fa alike. The
     * label passed at lookup names only the first of them.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "category")

    /**
     * Shared by every nullable String property, from name_en through personal_note. Its result is
     * stored as-is, so a null reaches Disease unchanged.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name_en")

    /**
     * images is the only list whose adapter is typed nullable, so a null result is kept. The other
     * three list adapters feed properties where fromJson throws on null.
     */
    private val nullableListOfDiseaseImageAdapter: JsonAdapter<List<DiseaseImage>?> = moshi.adapter(Types.newParameterizedType(List::class.java, DiseaseImage::class.java), emptySet(), "images")

    private val listOfDiseaseSectionAdapter: JsonAdapter<List<DiseaseSection>> = moshi.adapter(Types.newParameterizedType(List::class.java, DiseaseSection::class.java), emptySet(), "sections")

    private val listOfTransmissionRouteAdapter: JsonAdapter<List<TransmissionRoute>> = moshi.adapter(Types.newParameterizedType(List::class.java, TransmissionRoute::class.java), emptySet(), "transmission")

    private val listOfHostGroupAdapter: JsonAdapter<List<HostGroup>> = moshi.adapter(Types.newParameterizedType(List::class.java, HostGroup::class.java), emptySet(), "hosts")

    /**
     * Uses the boxed Boolean type rather than the primitive, so is_favorite, is_bookmarked and
     * is_learned can hold null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "is_favorite")

    @Volatile
    private var constructorRef: Constructor<Disease>? = null

    /**
     * Returns a fixed label naming the target type. The capacity 29 matches the exact length of
     * the appended text: 21 characters up to the opening parenthesis, plus 7 for Disease, plus 1
     * for the closing one.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Disease").append(')')
    }

    /**
     * Reads exactly one JSON object and returns a Disease or throws. Every property starts as
     * null. The five required keys (id, category, name_fa, agent_fa, description_fa) fail at once
     * on a null value through unexpectedNull. If they never appear, they fail after the object
     * closes through missingProperty. A repeated key overwrites its earlier value; its bit is
     * already clear, so the result is the same as if it had appeared once with the later value.
     */
    override fun fromJson(reader: JsonReader): Disease {
        var id: Int? = null
        var category: String? = null
        var name_fa: String? = null
        var name_en: String? = null
        var agent_fa: String? = null
        var agent_en: String? = null
        var description_fa: String? = null
        var phylum_fa: String? = null
        var phylum_en: String? = null
        var class_fa: String? = null
        var class_en: String? = null
        var order_fa: String? = null
        var order_en: String? = null
        var family_fa: String? = null
        var family_en: String? = null
        var genus_fa: String? = null
        var genus_en: String? = null
        var phylum_desc: String? = null
        var class_desc: String? = null
        var order_desc: String? = null
        var family_desc: String? = null
        var genus_desc: String? = null
        var species_desc: String? = null
        var slug: String? = null
        var url_path: String? = null
        var category_url_path: String? = null
        var category_slug: String? = null
        var host_scope: String? = null
        var created_at: String? = null
        var updated_at: String? = null
        var images: List<DiseaseImage>? = null
        var sections: List<DiseaseSection>? = null
        var transmission: List<TransmissionRoute>? = null
        var hosts: List<HostGroup>? = null
        var is_favorite: Boolean? = null
        var is_bookmarked: Boolean? = null
        var is_learned: Boolean? = null
        var personal_note: String? = null
        // Both masks start at -1, with all bits set, and a set bit means the key never appeared.
        // The required keys never clear a bit, so bits 0, 1, 2, 4 and 6 of mask0 stay set whatever
        // the input holds. In mask1 only bits 0 to 5 belong to keys; bits 6 to 31 always stay set.
        var mask0 = -1
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName compares the next key against the prebuilt options table and yields its
            // index, or -1 when no entry matches.
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    category = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category", "category", reader)
                }
                2 -> {
                    name_fa = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name_fa", "name_fa", reader)
                }
                3 -> {
                    // A present key clears its bit even when its value is null. An explicit null
                    // is therefore passed on as null instead of falling back to the parameter
                    // default, which only an absent key triggers.
                    name_en = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    agent_fa = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("agent_fa", "agent_fa", reader)
                }
                5 -> {
                    agent_en = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    description_fa = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description_fa", "description_fa", reader)
                }
                7 -> {
                    phylum_fa = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    phylum_en = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    class_fa = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    class_en = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }
                11 -> {
                    order_fa = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 11).inv()
                }
                12 -> {
                    order_en = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 12).inv()
                }
                13 -> {
                    family_fa = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 13).inv()
                }
                14 -> {
                    family_en = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 14).inv()
                }
                15 -> {
                    genus_fa = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 15).inv()
                }
                16 -> {
                    genus_en = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 16).inv()
                }
                17 -> {
                    phylum_desc = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 17).inv()
                }
                18 -> {
                    class_desc = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 18).inv()
                }
                19 -> {
                    order_desc = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 19).inv()
                }
                20 -> {
                    family_desc = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 20).inv()
                }
                21 -> {
                    genus_desc = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 21).inv()
                }
                22 -> {
                    species_desc = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 22).inv()
                }
                23 -> {
                    slug = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 23).inv()
                }
                24 -> {
                    url_path = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 24).inv()
                }
                25 -> {
                    category_url_path = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 25).inv()
                }
                26 -> {
                    category_slug = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 26).inv()
                }
                27 -> {
                    host_scope = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 27).inv()
                }
                28 -> {
                    created_at = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 28).inv()
                }
                29 -> {
                    updated_at = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 29).inv()
                }
                30 -> {
                    images = nullableListOfDiseaseImageAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 30).inv()
                }
                31 -> {
                    // sections is non-null, yet it has a mask bit. A null value throws, while an
                    // absent key leaves bit 31 set. 1 shl 31 is Int.MIN_VALUE, the sign bit, so
                    // clearing it is what turns mask0 from negative into a value that can equal
                    // 0x57.
                    sections = listOfDiseaseSectionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sections", "sections", reader)
                    mask0 = mask0 and (1 shl 31).inv()
                }
                32 -> {
                    // From index 32 on, the bits move to mask1 and start again at 0. transmission
                    // and hosts follow the same rule as sections: a null value throws, and an
                    // absent key means the default.
                    transmission = listOfTransmissionRouteAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transmission", "transmission", reader)
                    mask1 = mask1 and (1 shl 0).inv()
                }
                33 -> {
                    hosts = listOfHostGroupAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hosts", "hosts", reader)
                    mask1 = mask1 and (1 shl 1).inv()
                }
                34 -> {
                    is_favorite = nullableBooleanAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 2).inv()
                }
                35 -> {
                    is_bookmarked = nullableBooleanAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 3).inv()
                }
                36 -> {
                    is_learned = nullableBooleanAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 4).inv()
                }
                37 -> {
                    personal_note = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 5).inv()
                }
                -1 -> {
                    // Unknown keys (selectName returned -1) are dropped along with their whole
                    // value, nested objects and arrays included, so extra keys do not stop
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace before any build or missingProperty check, so the reader has
        // moved past this whole object before the result is decided.
        reader.endObject()
        // All optional properties were present: only the bits of required properties remain set
        if (mask0 == 0x57 && mask1 == 0xffffffc0.toInt()) {
            // This fast path runs when every masked key was present. Example: JSON with all 38
            // keys clears mask0 bits 3, 5 and 7 through 31 and mask1 bits 0 through 5. That leaves
            // mask0 = 1+2+4+16+64 = 87 = 0x57 and mask1 = 0xffffffc0. The !! on the three lists
            // cannot fail here, because each of those bits is cleared only after a non-null list
            // was stored.
            return Disease(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                category = category ?: throw Util.missingProperty("category", "category", reader),
                name_fa = name_fa ?: throw Util.missingProperty("name_fa", "name_fa", reader),
                name_en = name_en,
                agent_fa = agent_fa ?: throw Util.missingProperty("agent_fa", "agent_fa", reader),
                agent_en = agent_en,
                description_fa = description_fa ?: throw Util.missingProperty("description_fa", "description_fa", reader),
                phylum_fa = phylum_fa,
                phylum_en = phylum_en,
                class_fa = class_fa,
                class_en = class_en,
                order_fa = order_fa,
                order_en = order_en,
                family_fa = family_fa,
                family_en = family_en,
                genus_fa = genus_fa,
                genus_en = genus_en,
                phylum_desc = phylum_desc,
                class_desc = class_desc,
                order_desc = order_desc,
                family_desc = family_desc,
                genus_desc = genus_desc,
                species_desc = species_desc,
                slug = slug,
                url_path = url_path,
                category_url_path = category_url_path,
                category_slug = category_slug,
                host_scope = host_scope,
                created_at = created_at,
                updated_at = updated_at,
                images = images,
                sections = sections!!,
                transmission = transmission!!,
                hosts = hosts!!,
                is_favorite = is_favorite,
                is_bookmarked = is_bookmarked,
                is_learned = is_learned,
                personal_note = personal_note
            )
        } else {
            // This fallback runs when at least one masked key was missing. Example: a document
            // with the five required keys plus name_en clears only bit 3, leaving mask0 =
            // 0xFFFFFFF7, which is not 0x57. The lookup asks for Disease's parameter types in
            // declaration order, then two Int masks and a DefaultConstructorMarker. That is the
            // constructor form Kotlin provides for calls that rely on default arguments.
            @Suppress("UNCHECKED_CAST", "NULLABLE_TYPE_PARAMETER_AGAINST_NOT_NULL_TYPE_PARAMETER")
            val localConstructor: Constructor<Disease> = this.constructorRef ?:
                Disease::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    List::class.java, List::class.java, List::class.java, List::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow declaration order. For every bit still set in mask0 or mask1, the
            // value passed here is ignored and the parameter's default is used instead. The
            // trailing null fills the marker parameter. Required values are checked first, in the
            // order id, category, name_fa, agent_fa, description_fa, so the first missing one is
            // the one reported. An exception thrown inside Disease's constructor arrives wrapped
            // in InvocationTargetException on this path, unlike on the fast path.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                category ?: throw Util.missingProperty("category", "category", reader),
                name_fa ?: throw Util.missingProperty("name_fa", "name_fa", reader),
                name_en,
                agent_fa ?: throw Util.missingProperty("agent_fa", "agent_fa", reader),
                agent_en,
                description_fa ?: throw Util.missingProperty("description_fa", "description_fa", reader),
                phylum_fa,
                phylum_en,
                class_fa,
                class_en,
                order_fa,
                order_en,
                family_fa,
                family_en,
                genus_fa,
                genus_en,
                phylum_desc,
                class_desc,
                order_desc,
                family_desc,
                genus_desc,
                species_desc,
                slug,
                url_path,
                category_url_path,
                category_slug,
                host_scope,
                created_at,
                updated_at,
                images,
                sections,
                transmission,
                hosts,
                is_favorite,
                is_bookmarked,
                is_learned,
                personal_note,
                mask0,
                mask1,
                null
            )
        }
    }

    /**
     * Writes the same 38 keys in options order. Each value goes through the same adapter fromJson
     * uses to read that key.
     */
    override fun toJson(writer: JsonWriter, value: Disease?) {
        // A null Disease is rejected rather than written as a JSON null; callers that need null
        // output have to wrap this adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // Required properties go through the non-null adapters. Their values are written as the
        // object holds them, with no checks or substitution here.
        intAdapter.toJson(writer, value.id)
        writer.name("category")
        stringAdapter.toJson(writer, value.category)
        writer.name("name_fa")
        stringAdapter.toJson(writer, value.name_fa)
        writer.name("name_en")
        // Nullable properties are handed straight to the nullable adapter, so a null value goes to
        // the writer as null rather than being replaced by a default.
        nullableStringAdapter.toJson(writer, value.name_en)
        writer.name("agent_fa")
        stringAdapter.toJson(writer, value.agent_fa)
        writer.name("agent_en")
        nullableStringAdapter.toJson(writer, value.agent_en)
        writer.name("description_fa")
        stringAdapter.toJson(writer, value.description_fa)
        writer.name("phylum_fa")
        nullableStringAdapter.toJson(writer, value.phylum_fa)
        writer.name("phylum_en")
        nullableStringAdapter.toJson(writer, value.phylum_en)
        writer.name("class_fa")
        nullableStringAdapter.toJson(writer, value.class_fa)
        writer.name("class_en")
        nullableStringAdapter.toJson(writer, value.class_en)
        writer.name("order_fa")
        nullableStringAdapter.toJson(writer, value.order_fa)
        writer.name("order_en")
        nullableStringAdapter.toJson(writer, value.order_en)
        writer.name("family_fa")
        nullableStringAdapter.toJson(writer, value.family_fa)
        writer.name("family_en")
        nullableStringAdapter.toJson(writer, value.family_en)
        writer.name("genus_fa")
        nullableStringAdapter.toJson(writer, value.genus_fa)
        writer.name("genus_en")
        nullableStringAdapter.toJson(writer, value.genus_en)
        writer.name("phylum_desc")
        nullableStringAdapter.toJson(writer, value.phylum_desc)
        writer.name("class_desc")
        nullableStringAdapter.toJson(writer, value.class_desc)
        writer.name("order_desc")
        nullableStringAdapter.toJson(writer, value.order_desc)
        writer.name("family_desc")
        nullableStringAdapter.toJson(writer, value.family_desc)
        writer.name("genus_desc")
        nullableStringAdapter.toJson(writer, value.genus_desc)
        writer.name("species_desc")
        nullableStringAdapter.toJson(writer, value.species_desc)
        writer.name("slug")
        nullableStringAdapter.toJson(writer, value.slug)
        writer.name("url_path")
        nullableStringAdapter.toJson(writer, value.url_path)
        writer.name("category_url_path")
        nullableStringAdapter.toJson(writer, value.category_url_path)
        writer.name("category_slug")
        nullableStringAdapter.toJson(writer, value.category_slug)
        writer.name("host_scope")
        nullableStringAdapter.toJson(writer, value.host_scope)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.created_at)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updated_at)
        writer.name("images")
        // Each list is written whole by its element adapter. images may be null, while sections,
        // transmission and hosts are always non-null on a Disease.
        nullableListOfDiseaseImageAdapter.toJson(writer, value.images)
        writer.name("sections")
        listOfDiseaseSectionAdapter.toJson(writer, value.sections)
        writer.name("transmission")
        listOfTransmissionRouteAdapter.toJson(writer, value.transmission)
        writer.name("hosts")
        listOfHostGroupAdapter.toJson(writer, value.hosts)
        writer.name("is_favorite")
        nullableBooleanAdapter.toJson(writer, value.is_favorite)
        writer.name("is_bookmarked")
        nullableBooleanAdapter.toJson(writer, value.is_bookmarked)
        writer.name("is_learned")
        nullableBooleanAdapter.toJson(writer, value.is_learned)
        writer.name("personal_note")
        nullableStringAdapter.toJson(writer, value.personal_note)
        // Closes the object opened by beginObject; the two calls must pair for the writer to
        // accept further output.
        writer.endObject()
    }
}
