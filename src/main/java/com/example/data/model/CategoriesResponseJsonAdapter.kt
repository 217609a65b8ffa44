/*
 * Converts CategoriesResponse to and from JSON with Moshi, using a bit mask in which each key read
 * clears one bit. Unless all three keys were present, the cached Kotlin defaults constructor fills
 * in the rest. Every property is non-null, so an explicit JSON null for any key throws instead of
 * falling back to the default.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CategoriesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CategoriesResponse>() {
    private val options = JsonReader.Options.of("success", "count", "data")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "success")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "count")
    private val listOfCategoryStatAdapter: JsonAdapter<List<CategoryStat>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, CategoryStat::class.java), emptySet(), "data"
    )

    @Volatile
    private var constructorRef: Constructor<CategoriesResponse>? = null

    override fun fromJson(reader: JsonReader): CategoriesResponse {
        // These starting values are placeholders. If a key is absent, its bit stays set and the
        // constructor default (success true, count 0, empty data) replaces the placeholder.
        var success = false
        var count = 0
        var dataValue: List<CategoryStat>? = null
        // Each bit cleared marks a property read; set bits fall back to constructor defaults
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                    mask = mask and 0x01.inv()
                }
                1 -> {
                    count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
                    mask = mask and 0x02.inv()
                }
                2 -> {
                    dataValue = listOfCategoryStatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("data_", "data", reader)
                    mask = mask and 0x04.inv()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // -8 is 0xFFFFFFF8, meaning the three low bits are cleared. In that case dataValue was
        // assigned a non-null list, so the !! cannot fail.
        if (mask == -8) {
            return CategoriesResponse(success, count, dataValue!!)
        }
        val ctor = constructorRef
            ?: CategoriesResponse::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // Example: {"count":3} gives a mask of -1 and ~0x02 = -3, so count is 3 while success
        // becomes true and data becomes an empty list.
        return ctor.newInstance(success, count, dataValue, mask, null)
    }

    /**
     * Always writes all three keys, since none of the properties can be null.
     */
    override fun toJson(writer: JsonWriter, value_: CategoriesResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success"); booleanAdapter.toJson(writer, value_.success)
        writer.name("count"); intAdapter.toJson(writer, value_.count)
        writer.name("data"); listOfCategoryStatAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CategoriesResponse)"
}
