/*
 * Maps GoogleLoginRequest's idToken property to the JSON name id_token in both directions.
 * fromJson matches only id_token, so a camelCase idToken key in the input is skipped as unknown,
 * and the read then fails for a missing property.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class GoogleLoginRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GoogleLoginRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id_token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "idToken")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("GoogleLoginRequest").append(')') }

  public override fun fromJson(reader: JsonReader): GoogleLoginRequest {
    var idToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The error helpers get both names, the Kotlin property first and the JSON name second.
        0 -> idToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idToken",
            "id_token", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A request is built only when a non-null id_token was read.
    return GoogleLoginRequest(
        idToken = idToken ?: throw Util.missingProperty("idToken", "id_token", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GoogleLoginRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // It is written under the snake_case name, so the output parses back with this same adapter.
    writer.name("id_token")
    stringAdapter.toJson(writer, value_.idToken)
    writer.endObject()
  }
}
