/*
 * Converts AuthResponse to and from JSON objects with Moshi. fromJson matches each key to an index
 * in the options table, decodes the value with the shared nullable String or Boolean adapter, and
 * clears that property's bit in a mask. When all eight keys were seen, it calls the primary
 * constructor directly. Otherwise it calls the Kotlin defaults constructor, which is looked up by
 * reflection once and cached, so absent keys get their declared defaults. toJson writes the same
 * eight keys in a fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AuthResponse>() {
    /**
     * The index order here must match the when branches in fromJson and the bit assigned to each
     * property.
     */
    private val options = JsonReader.Options.of(
        "token", "role", "username", "email",
        "email_verified", "dev_code", "message", "error"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "token")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType, emptySet(), "email_verified"
    )

    @Volatile
    private var constructorRef: Constructor<AuthResponse>? = null

    override fun fromJson(reader: JsonReader): AuthResponse {
        reader.beginObject()
        var token: String? = null
        var role: String? = null
        var username: String? = null
        var email: String? = null
        var emailVerified: Boolean? = null
        var devCode: String? = null
        var message: String? = null
        var error: String? = null
        // Each bit cleared marks a property read; set bits fall back to constructor defaults
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { token = nullableStringAdapter.fromJson(reader); mask = mask and 0x01.inv() }
                1 -> { role = nullableStringAdapter.fromJson(reader); mask = mask and 0x02.inv() }
                2 -> { username = nullableStringAdapter.fromJson(reader); mask = mask and 0x04.inv() }
                3 -> { email = nullableStringAdapter.fromJson(reader); mask = mask and 0x08.inv() }
                4 -> { emailVerified = nullableBooleanAdapter.fromJson(reader); mask = mask and 0x10.inv() }
                5 -> { devCode = nullableStringAdapter.fromJson(reader); mask = mask and 0x20.inv() }
                6 -> { message = nullableStringAdapter.fromJson(reader); mask = mask and 0x40.inv() }
                7 -> { error = nullableStringAdapter.fromJson(reader); mask = mask and 0x80.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // -256 is 0xFFFFFF00, meaning all eight low bits are cleared. This happens only when every
        // key appeared, even if its value was null.
        if (mask == -256) {
            return AuthResponse(token, role, username, email, emailVerified, devCode, message, error)
        }
        // The signature is the eight properties plus the Int mask and the marker parameter that
        // Kotlin adds to its defaults constructor.
        val ctor = constructorRef
            ?: AuthResponse::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                Boolean::class.javaObjectType, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // Example: if only token and role are read, the mask is -4 (0xFFFFFFFC). The bits for
        // username through error stay set, so email_verified becomes false, whereas an explicit
        // JSON null would have kept it null.
        return ctor.newInstance(token, role, username, email, emailVerified, devCode, message, error, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: AuthResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token"); nullableStringAdapter.toJson(writer, value_.token)
        writer.name("role"); nullableStringAdapter.toJson(writer, value_.role)
        writer.name("username"); nullableStringAdapter.toJson(writer, value_.username)
        writer.name("email"); nullableStringAdapter.toJson(writer, value_.email)
        writer.name("email_verified"); nullableBooleanAdapter.toJson(writer, value_.email_verified)
        writer.name("dev_code"); nullableStringAdapter.toJson(writer, value_.dev_code)
        writer.name("message"); nullableStringAdapter.toJson(writer, value_.message)
        writer.name("error"); nullableStringAdapter.toJson(writer, value_.error)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AuthResponse)"
}
