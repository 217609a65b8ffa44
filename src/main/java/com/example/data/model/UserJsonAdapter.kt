/*
 * Converts a User to and from a six-key JSON object with Moshi. fromJson reads keys in any order
 * into local holders and fails on a missing or null id, username or role. It records in a bitmask
 * which of the three nullable fields appeared. When all three appeared it calls the primary
 * constructor directly; otherwise it looks up the Kotlin default-arguments constructor by
 * reflection once, caches it in constructorRef and passes it the mask. toJson always writes all
 * six keys in a fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {

    /**
     * The index of each name here is what selectName returns and what the when branches switch on,
     * so reordering names means renumbering those branches and their mask bits.
     */
    private val options = JsonReader.Options.of(
        "id", "username", "role", "email", "email_verified", "created_at"
    )

    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "id")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "username")
    private val nullableStringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "email")
    /**
     * javaObjectType gives the boxed Boolean, so a JSON null can be held.
     */
    private val nullableBooleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaObjectType, emptySet(), "email_verified")

    override fun toString(): String = "GeneratedJsonAdapter(User)"

    override fun fromJson(reader: JsonReader): User? {
        reader.beginObject()

        var id: Int? = null
        var username: String? = null
        var role: String? = null
        var email: String? = null
        // Each optional field read clears its bit; the default constructor fills in the rest.
        var mask = -1
        var email_verified: Boolean? = null
        var created_at: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present key holding JSON null fails here with unexpectedNull, unlike the
                    // missingProperty thrown later when the key never appeared.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username", "username", reader)
                }
                2 -> {
                    role = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("role", "role", reader)
                }
                3 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, because an explicit
                    // null still counts as supplied.
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    email_verified = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and (1 shl 4).inv()
                }
                5 -> {
                    created_at = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 5).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -57 is -1 with bits 3, 4 and 5 cleared (8 + 16 + 32 = 56), so all three optional keys
        // were seen; if only created_at is absent the mask stays -25 and the reflective branch
        // runs.
        return if (mask == -57) {
            User(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                username = username ?: throw Util.missingProperty("username", "username", reader),
                role = role ?: throw Util.missingProperty("role", "role", reader),
                email = email,
                email_verified = email_verified,
                created_at = created_at
            )
        } else {
            // The parameter types must match User's constructor in order, then the int mask and
            // the marker type, or getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor: Constructor<User> = this.constructorRef ?: User::class.java.getDeclaredConstructor(
                Int::class.java, String::class.java, String::class.java,
                String::class.java, Boolean::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = localConstructor
            // The trailing null fills the marker slot.
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                username ?: throw Util.missingProperty("username", "username", reader),
                role ?: throw Util.missingProperty("role", "role", reader),
                email, email_verified, created_at, mask, null
            )
        }
    }

    /**
     * Volatile makes a constructor cached by one thread visible to others; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<User>? = null

    override fun toJson(writer: JsonWriter, value: User?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("username")
        stringAdapter.toJson(writer, value.username)
        writer.name("role")
        stringAdapter.toJson(writer, value.role)
        writer.name("email")
        // With a writer that does not serialize nulls, a null email drops the key entirely.
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("email_verified")
        nullableBooleanAdapter.toJson(writer, value.email_verified)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.created_at)
        writer.endObject()
    }
}
