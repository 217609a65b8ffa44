/*
 * Holds one image entry read from JSON and derives display values from it: an absolute URL, a
 * label chosen by type, checks on the source link and license text, and a caption split into two
 * parts. Every derived value is recomputed from the immutable fields on each read, so nothing is
 * cached.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DiseaseImage(
    @Json(name = "id") val id: Int = 0,
    @Json(name = "type") val type: String = "general",
    @Json(name = "url") val url: String,
    @Json(name = "source") val source: String? = null,
    @Json(name = "attribution") val attribution: String? = null,
    @Json(name = "caption") val caption: String? = null
) {
    /**
     * Absolute http or https URLs pass through unchanged. A leading slash is appended directly to
     * the fixed host; otherwise a slash is inserted, so "img/a.png" and "/img/a.png" resolve to
     * the same address.
     */
    val resolvedUrl: String
        get() = if (url.startsWith("http://") || url.startsWith("https://")) url else if (url.startsWith("/")) "https://media-host.example$url" else "https://media-host.example/$url"

    /**
     * Only "pathogen" and "symptom" get their own label; any other type, including the default
     * "general", gets the fallback label.
     */
    val typeLabelFa: String
        get() = when (type) {
            "pathogen" -> "شکل عامل بیماری\u200cزا"
            "symptom" -> "نمای بالینی"
            else -> "تصویر ضمیمه"
        }

    val hasValidSourceUrl: Boolean
        get() = !source.isNullOrBlank() && (source.startsWith("http://", ignoreCase = true) || source.startsWith("https://", ignoreCase = true))

    val hasMetadata: Boolean
        get() = !caption.isNullOrBlank() || !attribution.isNullOrBlank() || hasValidSourceUrl

    fun isFreeLicense(): Boolean {
        val attr = attribution ?: return false
        if (attr.isBlank()) return false
        // Matching ignores case and allows spaces, so "CC BY-SA 4.0" and "Public Domain" both
        // return true, while an empty or absent attribution returns false.
        return attr.contains(Regex("cc\\s*by|public\\s*domain|cc0", RegexOption.IGNORE_CASE))
    }

    val parsedCaption: Pair<String, String>
        get() {
            val cap = caption?.trim() ?: ""
            if (cap.isEmpty()) return Pair("", "")
            
            // The first segment becomes the first part, and the remaining segments are rejoined as
            // the second part, so "A | B | C" gives ("A", "B | C").
            if (cap.contains(" | ")) {
                val parts = cap.split(" | ")
                return Pair(parts[0].trim(), parts.drop(1).joinToString(" | ").trim())
            }
            
            // Captions made only of Latin text and punctuation count as the English part
            val isEnglishOnly = cap.matches(Regex("^[a-zA-Z0-9\\s.,'\":;()\\-\u2013\u2014/\\[\\]%]+$"))
            if (isEnglishOnly) {
                return Pair("", cap)
            }
            
            // Any other caption, such as one containing non-Latin letters, is kept whole as the
            // first part.
            return Pair(cap, "")
        }
}
