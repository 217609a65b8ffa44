/*
 * Converts StatsData to and from a JSON object with the keys total_diseases, total_images and
 * categories, handing each value to a Moshi adapter obtained once in the constructor. fromJson
 * records in a bit mask which keys were present. If all three appear, it calls the ordinary
 * constructor. Otherwise it passes the mask to a reflective constructor so that missing properties
 * take their declared defaults. toJson always writes all three keys, in a fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Stats Data - داده‌های آماری
 */
class StatsDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StatsData>() {
  /**
   * Indices 0, 1 and 2 match the branches in fromJson, and selectName returns -1 for any other
   * key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("total_diseases", "total_images",
      "categories")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "total_diseases")

  private val listOfCategoryStatAdapter: JsonAdapter<List<CategoryStat>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CategoryStat::class.java),
      emptySet(), "categories")

  @Volatile
  private var constructorRef: Constructor<StatsData>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("StatsData").append(')') }

  override fun fromJson(reader: JsonReader): StatsData {
    var total_diseases: Int? = 0
    var total_images: Int? = 0
    var categories: List<CategoryStat>? = null
    // Bits 0, 1 and 2 stand for total_diseases, total_images and categories, and a bit that is
    // still set means that key was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is rejected here with an exception instead of falling back to
          // the default value.
          total_diseases = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total_diseases",
              "total_diseases", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          total_images = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total_images",
              "total_images", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          categories = listOfCategoryStatAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("categories", "categories", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, a body with only total_diseases leaves mask0 at 0xfffffffe, not 0xfffffff8, so
    // the reflective path runs with bits 1 and 2 set.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters were read from the JSON
      return StatsData(
          total_diseases = total_diseases!!,
          total_images = total_images!!,
          categories = categories!!
      )
    }
    // The constructor found by reflection is cached after first use, and two threads racing here
    // only repeat the same lookup.
    val localConstructorRef = this.constructorRef
    return (localConstructorRef ?: StatsData::class.java.getDeclaredConstructor(Int::class.java,
        Int::class.java, List::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also
        { this.constructorRef = it }).newInstance(
        total_diseases,
        total_images,
        categories,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: StatsData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("total_diseases")
    intAdapter.toJson(writer, value_.total_diseases)
    writer.name("total_images")
    intAdapter.toJson(writer, value_.total_images)
    writer.name("categories")
    listOfCategoryStatAdapter.toJson(writer, value_.categories)
    writer.endObject()
  }
}
