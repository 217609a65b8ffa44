/*
 * Converts TaxonomyCoverage to and from JSON with Moshi. Reading matches each name against a fixed
 * options table, parses ints through one shared Int adapter and host_scope through a nullable
 * adapter, and records in a bitmask which fields appeared. When all four appeared it calls the
 * normal constructor; otherwise it uses the defaults-aware constructor, found by reflection once
 * and cached, so absent fields get their declared defaults. Writing always emits all four names in
 * fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TaxonomyCoverageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TaxonomyCoverage>() {
  /**
   * The order of names here decides the selectName results 0 to 3 handled in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("total_diseases",
      "with_transmission", "with_hosts", "host_scope")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "total_diseases")

  private val nullableHostScopeCoverageAdapter: JsonAdapter<HostScopeCoverage?> =
      moshi.adapter(HostScopeCoverage::class.java, emptySet(), "host_scope")

  /**
   * Volatile so a constructor looked up on one thread is seen by others; a race only repeats the
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<TaxonomyCoverage>? = null

  override fun toString(): String = "GeneratedJsonAdapter(TaxonomyCoverage)"

  override fun fromJson(reader: JsonReader): TaxonomyCoverage {
    var totalDiseases: Int? = 0
    var withTransmission: Int? = 0
    var withHosts: Int? = 0
    var hostScope: HostScopeCoverage? = null
    // Every bit starts set; each field read clears its own bit, so the bits still set mark fields
    // to default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for an int field throws instead of falling back to the default.
          totalDiseases = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "total_diseases", "total_diseases", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          withTransmission = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "with_transmission", "with_transmission", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          withHosts = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("with_hosts",
              "with_hosts", reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          hostScope = nullableHostScopeCoverageAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Low four bits all cleared means every field was present. Example: reading only
    // total_diseases and host_scope leaves 0xfffffff6, so the else branch defaults
    // with_transmission and with_hosts to 0.
    if (mask0 == 0xfffffff0.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return TaxonomyCoverage(
        total_diseases = totalDiseases as Int,
        with_transmission = withTransmission as Int,
        with_hosts = withHosts as Int,
        host_scope = hostScope,
      )
    } else {
      val localConstructor = this.constructorRef ?: TaxonomyCoverage::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          HostScopeCoverage::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          totalDiseases,
          withTransmission,
          withHosts,
          hostScope,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TaxonomyCoverage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("total_diseases")
    intAdapter.toJson(writer, value_.total_diseases)
    writer.name("with_transmission")
    intAdapter.toJson(writer, value_.with_transmission)
    writer.name("with_hosts")
    intAdapter.toJson(writer, value_.with_hosts)
    writer.name("host_scope")
    nullableHostScopeCoverageAdapter.toJson(writer, value_.host_scope)
    writer.endObject()
  }
}
