/*
 * Converts a single-key username object to and from JSON. fromJson ignores unknown keys and throws
 * if username is absent or null; toJson rejects a null value and writes the one key.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UsernameChangeRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UsernameChangeRequest>() {

    private val options = JsonReader.Options.of("username")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "username")

    override fun toString(): String = "GeneratedJsonAdapter(UsernameChangeRequest)"

    override fun fromJson(reader: JsonReader): UsernameChangeRequest? {
        reader.beginObject()

        var username: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here raises unexpectedNull, while an absent key reaches
                    // missingProperty below.
                    username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username", "username", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue skips a whole nested object or array, so unknown keys of any shape
                    // are tolerated.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The null check runs after endObject, so a missing username is reported only once the
        // object is fully consumed.
        return UsernameChangeRequest(
            username = username ?: throw Util.missingProperty("username", "username", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UsernameChangeRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("username")
        stringAdapter.toJson(writer, value.username)
        writer.endObject()
    }
}
