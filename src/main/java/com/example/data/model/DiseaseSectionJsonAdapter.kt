/*
 * Converts DiseaseSection to and from JSON with Moshi. fromJson reads the object once, keeping
 * each value in a local and clearing a bit in mask0 for each optional field it sees. The mask then
 * picks either the plain constructor or a cached defaults constructor that fills in Kotlin
 * defaults for the absent fields. toJson writes all seven names in a fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DiseaseSectionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DiseaseSection>() {
  /**
   * The name order fixes the indices that selectName returns, so it must match the when branches
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("key", "name_fa", "name_en",
      "icon", "body", "source", "verified")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name_fa")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "verified")

  // Cached synthetic defaults constructor, used when some fields are absent.
  @Volatile
  private var constructorRef: Constructor<DiseaseSection>? = null

  /**
   * Capacity 36 is the exact length: 21 for the prefix, 14 for the type name and 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("DiseaseSection").append(')') }

  public override fun fromJson(reader: JsonReader): DiseaseSection {
    var key: String? = null
    var name_fa: String? = null
    var name_en: String? = null
    var icon: String? = null
    var body: String? = null
    var source: String? = null
    var verified: Boolean? = null
    // All bits start set, and bit n+1 belongs to optional field n. A cleared bit means the field
    // was present, even if its value was null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null key fails here, while a missing key fails later at construction. A
        // repeated name just overwrites the earlier value.
        0 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key",
            reader)
        1 -> {
          name_fa = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          name_en = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          icon = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          body = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          source = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          verified = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0x7e covers bits 1 to 6, so this test holds only when every optional field was seen. For
    // example, JSON with only key and icon leaves mask0 at 0xFFFFFFF7 and takes the else branch.
    if (mask0 == 0x0000007e.inv()) {
      return DiseaseSection(
        key = key ?: throw Util.missingProperty("key", "key", reader),
        name_fa = name_fa,
        name_en = name_en,
        icon = icon,
        body = body,
        source = source,
        verified = verified
      )
    } else {
      // The constructor is looked up once and cached. Concurrent first calls may each look it up
      // and store an equal constructor.
      val localConstructor: Constructor<DiseaseSection> = this.constructorRef ?:
          DiseaseSection::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing int tells the constructor which parameters to default: each set bit takes its
      // declared default. So a missing name_fa becomes null and a missing verified becomes false.
      return localConstructor.newInstance(
          key ?: throw Util.missingProperty("key", "key", reader),
          name_fa,
          name_en,
          icon,
          body,
          source,
          verified,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: DiseaseSection?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.name("name_fa")
    nullableStringAdapter.toJson(writer, value_.name_fa)
    writer.name("name_en")
    nullableStringAdapter.toJson(writer, value_.name_en)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value_.icon)
    writer.name("body")
    nullableStringAdapter.toJson(writer, value_.body)
    writer.name("source")
    nullableStringAdapter.toJson(writer, value_.source)
    writer.name("verified")
    nullableBooleanAdapter.toJson(writer, value_.verified)
    writer.endObject()
  }
}
