/*
 * Converts CategoryStat to and from JSON with Moshi. Both category and count are required and have
 * no defaults. Nullable locals therefore track which keys were seen instead of a bit mask, and no
 * reflective constructor is needed.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CategoryStatJsonAdapter(moshi: Moshi) : JsonAdapter<CategoryStat>() {
    private val options = JsonReader.Options.of("category", "count")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "category")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "count")

    override fun fromJson(reader: JsonReader): CategoryStat {
        // Null here means the key has not been read yet. A JSON null value throws at once through
        // unexpectedNull.
        var category: String? = null
        var count: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    category = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("category", "category", reader)
                }
                1 -> {
                    count = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("count", "count", reader)
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // These checks run after endObject, so the keys may arrive in any order. A missing key
        // throws missingProperty, which is distinct from the unexpectedNull raised for an explicit
        // null.
        if (category == null) {
            throw Util.missingProperty("category", "category", reader)
        }
        if (count == null) {
            throw Util.missingProperty("count", "count", reader)
        }
        // Example: {"category":"x","count":2,"extra":1} skips extra and returns CategoryStat("x",
        // 2).
        return CategoryStat(category, count)
    }

    override fun toJson(writer: JsonWriter, value_: CategoryStat?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category"); stringAdapter.toJson(writer, value_.category)
        writer.name("count"); intAdapter.toJson(writer, value_.count)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CategoryStat)"
}
