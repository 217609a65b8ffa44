/*
 * Part of the stand-in for the app's backend server, used by the tests and the start command (see
 * BackendStub). Holds the catalogue read from stubs/seed.json: each pathogen as the API sends it,
 * with its web paths and image addresses filled in on the stand-in's own address; the taxonomy
 * references (routes, levels, host groups, roles, coverage) derived from those records; and the
 * placeholder images, plain PNGs of one colour made in code.
 */
package com.example.stubs

import com.squareup.moshi.Moshi
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

internal class StubCatalogue(baseUrl: String) {
    /** The records in seed order, keyed by id; each map is the JSON object the API sends. */
    val diseases: Map<Int, Map<String, Any?>>

    /** The image names the seed declares, served under /images/<name>.png. */
    val imageNames: Set<String>

    init {
        @Suppress("UNCHECKED_CAST")
        val seed = Moshi.Builder().build().adapter(Any::class.java).fromJson(seedFile().readText()) as List<Map<String, Any?>>
        val names = mutableSetOf<String>()
        diseases = seed.associate { raw ->
            val d = LinkedHashMap(raw)
            val id = (raw["id"] as Number).toInt()
            val slug = (raw["name_en"] as String).lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-')
            d["id"] = id
            d["slug"] = slug
            d["url_path"] = "/disease/$id-$slug"
            d["category_slug"] = raw["category"]
            d["category_url_path"] = "/category/${raw["category"]}"
            d["updated_at"] = raw["created_at"]
            @Suppress("UNCHECKED_CAST")
            d["images"] = (raw["images"] as List<Map<String, Any?>>? ?: emptyList()).mapIndexed { i, img ->
                val name = img["file"] as String
                names += name
                val url = "${baseUrl}images/$name.png"
                (img - "file") + mapOf("id" to id * 10 + i + 1, "url" to url, "source" to url)
            }
            id to d
        }
        imageNames = names
    }

    /** Routes, levels, host groups and roles as they occur in the records, with disease counts. */
    fun taxonomyRefs(): Map<String, Any?> {
        val routes = LinkedHashMap<String, MutableMap<String, Any?>>()
        val levels = LinkedHashMap<String, Map<String, Any?>>()
        val hosts = LinkedHashMap<String, MutableMap<String, Any?>>()
        val roles = LinkedHashMap<String, Map<String, Any?>>()
        val scopes = mutableMapOf("human" to 0, "non_human" to 0, "both" to 0)
        for (d in diseases.values) {
            for (t in d.list("transmission").distinctBy { it["slug"] }) {
                routes.getOrPut(t["slug"] as String) {
                    mutableMapOf("slug" to t["slug"], "name_fa" to t["name_fa"], "name_en" to t["name_en"], "icon" to t["icon"], "count" to 0)
                }.let { it["count"] = it["count"] as Int + 1 }
                (t["level"] as String?)?.let { levels.getOrPut(it) { mapOf("slug" to it, "name_fa" to t["level_fa"], "name_en" to title(it)) } }
            }
            for (h in d.list("hosts").distinctBy { it["slug"] }) {
                hosts.getOrPut(h["slug"] as String) {
                    mutableMapOf("slug" to h["slug"], "name_fa" to h["name_fa"], "name_en" to h["name_en"], "icon" to h["icon"], "kind" to h["kind"], "count" to 0)
                }.let { it["count"] = it["count"] as Int + 1 }
                (h["role"] as String?)?.let { roles.getOrPut(it) { mapOf("slug" to it, "name_fa" to h["role_fa"], "name_en" to title(it)) } }
            }
            (d["host_scope"] as String?)?.let { if (it in scopes) scopes[it] = scopes.getValue(it) + 1 }
        }
        return mapOf(
            "transmission_routes" to routes.values.sortedByDescending { it["count"] as Int },
            "host_groups" to hosts.values.sortedByDescending { it["count"] as Int },
            "host_roles" to roles.values.toList(),
            "transmission_levels" to levels.values.toList(),
            "coverage" to mapOf(
                "total_diseases" to diseases.size,
                "with_transmission" to diseases.values.count { it.list("transmission").isNotEmpty() },
                "with_hosts" to diseases.values.count { it.list("hosts").isNotEmpty() },
                "host_scope" to scopes
            )
        )
    }

    /** Category names with their disease counts, in order of first appearance. */
    fun categoryCounts(): List<Map<String, Any?>> =
        diseases.values.groupingBy { it["category"] as String }.eachCount().map { (c, n) -> mapOf("category" to c, "count" to n) }

    @Suppress("UNCHECKED_CAST")
    private fun Map<String, Any?>.list(key: String) = this[key] as List<Map<String, Any?>>? ?: emptyList()

    private fun title(slug: String) = slug.replace('_', ' ').replaceFirstChar { it.uppercase() }

    /** stubs/seed.json, looked for from the working directory upwards (Maven runs in the project). */
    private fun seedFile(): File {
        var dir: File? = File(System.getProperty("user.dir")).absoluteFile
        while (dir != null) {
            File(dir, "stubs/seed.json").takeIf { it.isFile }?.let { return it }
            dir = dir.parentFile
        }
        error("stubs/seed.json not found above ${System.getProperty("user.dir")}")
    }

    companion object {
        /** A 96×64 PNG of one colour taken from the name, so each image looks its own. */
        fun placeholderPng(name: String): ByteArray {
            val h = name.hashCode()
            val rgb = intArrayOf(70 + (h and 0x7F), 70 + (h shr 8 and 0x7F), 70 + (h shr 16 and 0x7F))
            val width = 96
            val height = 64
            val raw = ByteArrayOutputStream()
            repeat(height) {
                raw.write(0) // filter type "none" for each row
                repeat(width) { rgb.forEach(raw::write) }
            }
            val pixels = ByteArrayOutputStream().also { out -> DeflaterOutputStream(out).use { it.write(raw.toByteArray()) } }
            val out = ByteArrayOutputStream()
            val data = DataOutputStream(out)
            out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
            fun chunk(type: String, body: ByteArray) {
                val typed = type.toByteArray() + body
                data.writeInt(body.size)
                data.write(typed)
                data.writeInt(CRC32().apply { update(typed) }.value.toInt())
            }
            // 8-bit RGB, default compression and filter, no interlace.
            chunk("IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(8).put(2).put(0).put(0).put(0).array())
            chunk("IDAT", pixels.toByteArray())
            chunk("IEND", ByteArray(0))
            return out.toByteArray()
        }
    }
}
