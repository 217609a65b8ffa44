/*
 * Reads and writes StatsResponse as a JSON object with the keys success and data. The same
 * presence mask used for StatsData chooses between the direct constructor and a reflective one
 * that fills missing fields with their defaults, here using only bits 0 and 1. Unlike success,
 * data may be JSON null and is then kept as null.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Stats Response
 */
class StatsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StatsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "success")

  private val nullableStatsDataAdapter: JsonAdapter<StatsData?> =
      moshi.adapter(StatsData::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<StatsResponse>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("StatsResponse").append(')') }

  override fun fromJson(reader: JsonReader): StatsResponse {
    // The false here only initialises the variable, because if the key is absent its bit stays set
    // and the constructor default of true applies.
    var success: Boolean? = false
    var data: StatsData? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
              "success", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // There is no null check here, so a JSON null for data still clears its bit and yields
          // null rather than the default.
          data = nullableStatsDataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc is -1 with bits 0 and 1 cleared, so both keys were seen, and a body with only
    // success leaves 0xfffffffe and takes the reflective path.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters were read from the JSON
      return StatsResponse(
          success = success!!,
          data = data
      )
    }
    val localConstructorRef = this.constructorRef
    return (localConstructorRef ?: StatsResponse::class.java.getDeclaredConstructor(Boolean::class.java,
        StatsData::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }).newInstance(
        success,
        data,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: StatsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("data")
    nullableStatsDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
