/*
 * Reads and writes UpdatePasswordRequest as a JSON object with two required string keys,
 * oldPassword and newPassword. Neither key has a default, so fromJson calls the constructor
 * directly and needs no bitmask or reflection. Unknown keys are skipped. toJson writes both keys
 * in a fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdatePasswordRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UpdatePasswordRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("oldPassword",
            "newPassword")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "oldPassword")

    /**
     * 43 is the exact length: 21 for the prefix, 21 for the class name, 1 for the parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("UpdatePasswordRequest").append(')') }

    override fun fromJson(reader: JsonReader): UpdatePasswordRequest {
        var oldPassword: String? = null
        var newPassword: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is oldPassword and 1 is newPassword, following the order in options.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> oldPassword = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("oldPassword", "oldPassword", reader)
                1 -> newPassword = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("newPassword", "newPassword", reader)
            }
        }
        reader.endObject()
        // Each key yields two errors: unexpectedNull if it was sent as null, missingProperty here
        // if it never appeared.
        return UpdatePasswordRequest(
            oldPassword = oldPassword ?: throw Util.missingProperty("oldPassword", "oldPassword",
                reader),
            newPassword = newPassword ?: throw Util.missingProperty("newPassword", "newPassword",
                reader)
        )
    }

    /**
     * A null request throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: UpdatePasswordRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("oldPassword")
        stringAdapter.toJson(writer, value_.oldPassword)
        writer.name("newPassword")
        stringAdapter.toJson(writer, value_.newPassword)
        writer.endObject()
    }
}
