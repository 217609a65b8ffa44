/*
 * Maps one disease record from the API's JSON onto an immutable data class through a
 * Moshi-generated adapter, and adds properties derived from its fields. The URL properties choose
 * a path, either the stored one or one built from the id or category, and pass it to
 * SiteUrls.absolute. The label properties turn host scope and transmission levels into Farsi text.
 * relatedPathogens takes a caller-supplied list and scores each other record with taxonomicScore,
 * then sorts the matches and keeps the first few. All derived values are recomputed on every read,
 * because they are getters with no backing fields.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Disease entry as delivered by the API.
 * Field names follow the API's snake_case convention.
 *
 * Everything beyond the core identity and description fields is optional and
 * defaults to null/empty so the parser stays tolerant of partial payloads.
 */
@JsonClass(generateAdapter = true)
data class Disease(
    @Json(name = "id") val id: Int,
    @Json(name = "category") val category: String,
    @Json(name = "name_fa") val name_fa: String,
    @Json(name = "name_en") val name_en: String? = null,
    @Json(name = "agent_fa") val agent_fa: String,
    @Json(name = "agent_en") val agent_en: String? = null,
    @Json(name = "description_fa") val description_fa: String,
    // Taxonomy columns (optional).
    @Json(name = "phylum_fa") val phylum_fa: String? = null,
    @Json(name = "phylum_en") val phylum_en: String? = null,
    @Json(name = "class_fa") val class_fa: String? = null,
    @Json(name = "class_en") val class_en: String? = null,
    @Json(name = "order_fa") val order_fa: String? = null,
    @Json(name = "order_en") val order_en: String? = null,
    @Json(name = "family_fa") val family_fa: String? = null,
    @Json(name = "family_en") val family_en: String? = null,
    @Json(name = "genus_fa") val genus_fa: String? = null,
    @Json(name = "genus_en") val genus_en: String? = null,
    // One-line descriptions of each taxonomy rank.
    @Json(name = "phylum_desc") val phylum_desc: String? = null,
    @Json(name = "class_desc") val class_desc: String? = null,
    @Json(name = "order_desc") val order_desc: String? = null,
    @Json(name = "family_desc") val family_desc: String? = null,
    @Json(name = "genus_desc") val genus_desc: String? = null,
    @Json(name = "species_desc") val species_desc: String? = null,
    // Web slug + routable paths. `url_path` is a root-absolute path such as
    // "/disease/123"; `category_url_path` is "/category/<code>".
    @Json(name = "slug") val slug: String? = null,
    @Json(name = "url_path") val url_path: String? = null,
    @Json(name = "category_url_path") val category_url_path: String? = null,
    @Json(name = "category_slug") val category_slug: String? = null,
    @Json(name = "host_scope") val host_scope: String? = null,
    @Json(name = "created_at") val created_at: String? = null,
    @Json(name = "updated_at") val updated_at: String? = null,
    @Json(name = "images") val images: List<DiseaseImage>? = emptyList(),
    @Json(name = "sections") val sections: List<DiseaseSection> = emptyList(),
    @Json(name = "transmission") val transmission: List<TransmissionRoute> = emptyList(),
    @Json(name = "hosts") val hosts: List<HostGroup> = emptyList(),
    @Json(name = "is_favorite") val is_favorite: Boolean? = false,
    @Json(name = "is_bookmarked") val is_bookmarked: Boolean? = false,
    @Json(name = "is_learned") val is_learned: Boolean? = false,
    @Json(name = "personal_note") val personal_note: String? = ""
) {
    /** Absolute public web URL for this disease; falls back to "/disease/<id>"
     *  when `url_path` is missing or blank. */
    val canonicalUrl: String
        get() = SiteUrls.absolute(url_path?.trim()?.takeIf { it.isNotBlank() } ?: "/disease/$id")

    /** Absolute public web URL for this disease's category page. */
    val categoryUrl: String
        get() {
            // category_slug is only checked for blankness and is not trimmed. When it is null or
            // blank, the raw category is used: with category_slug "" and category "virus", the
            // fallback path is "/category/virus".
            val slug = category_slug?.takeIf { it.isNotBlank() } ?: category
            // A non-blank category_url_path wins outright, so the slug chosen above only matters
            // when that path is missing or blank.
            return SiteUrls.absolute(category_url_path?.trim()?.takeIf { it.isNotBlank() }
                ?: "/category/$slug")
        }

    /** Human-readable host scope label. */
    val hostScopeLabel: String
        get() = when (host_scope) {
            "human" -> "پاتوژن انسانی"
            "non_human" -> "پاتوژن غیرانسانی"
            "both" -> "انسانی و غیرانسانی"
            else -> "—"
        }

    /**
     * Up to [limit] other records from [all] that share a taxonomic rank with
     * this one, ranked by score (highest first), then by id.
     */
    fun relatedPathogens(all: List<Disease>, limit: Int = 3): List<RelatedPathogen> =
        all
            .asSequence()
            .filter { it.id != this.id }
            .mapNotNull { other ->
                taxonomicScore(this, other)?.let { (score, reason) ->
                    RelatedPathogen(other, reason, score)
                }
            }
            .sortedWith(compareByDescending<RelatedPathogen> { it.score }.thenBy { it.disease.id })
            .take(limit)
            .toList()

    /**
     * Scores a candidate by the deepest shared taxonomic rank — same species (agent)
     * > same genus > same family > same order > same class > same phylum > shared
     * category. Returns null when nothing is shared; blank values never match.
     */
    private fun taxonomicScore(a: Disease, b: Disease): Pair<Int, String>? {
        // Only trims and lowercases; null stays null, so the elvis chains below fall through to
        // the Farsi column. A present but blank English value becomes "" rather than null, so its
        // Farsi counterpart is not consulted.
        fun String?.norm(): String? = this?.trim()?.lowercase()
        // Tier order encodes the grading (deeper shared rank wins).
        val na = a.agent_en.norm(); val nb = b.agent_en.norm()
        // Checks run from deepest rank to shallowest and the first match returns. A pair that
        // shares both genus and family therefore scores 50, not 40. The agent is compared on the
        // English column only.
        if (na != null && na.isNotBlank() && na == nb) return 60 to "هم‌گونه"
        // Spacing and case are ignored: genus_en "Rickettsia " on one side and "rickettsia" on the
        // other both normalise to "rickettsia" and score 50.
        val ga = a.genus_en.norm() ?: a.genus_fa.norm(); val gb = b.genus_en.norm() ?: b.genus_fa.norm()
        if (ga != null && ga.isNotBlank() && ga == gb) return 50 to "هم‌سرده"
        val fa = a.family_en.norm() ?: a.family_fa.norm(); val fb = b.family_en.norm() ?: b.family_fa.norm()
        if (fa != null && fa.isNotBlank() && fa == fb) return 40 to "هم‌خانواده"
        // The scores are not evenly spaced, but relatedPathogens only uses them for ordering, with
        // ties broken by ascending id.
        val oa = a.order_en.norm() ?: a.order_fa.norm(); val ob = b.order_en.norm() ?: b.order_fa.norm()
        if (oa != null && oa.isNotBlank() && oa == ob) return 35 to "هم‌راسته"
        // Class values may carry a trailing genus annotation ("X (سرده …)" or
        // "X — سرده …"); strip it to the bare class name before comparing.
        fun cleanClass(raw: String?): String {
            // Null or blank input yields "", and the comparison below refuses to match on an empty
            // value.
            if (raw.isNullOrBlank()) return ""
            // The first pattern removes a bracketed note containing a genus keyword:
            // "Gammaproteobacteria (genus Rickettsia)" becomes "gammaproteobacteria". The second
            // cuts everything from an optional separator plus keyword to the end:
            // "Alphaproteobacteria — genus: Rickettsia" becomes "alphaproteobacteria".
            return raw
                .replace(Regex("""\s*[\(\[（][^\)\]）]*(?:سرده|جنس|genus)[^\)\]）]*[\)\]）]""", RegexOption.IGNORE_CASE), "")
                .replace(Regex("""\s*(?:[-–—،,|/]\s*)?(?:سرده|جنس|genus)\s*[:：]?\s.*$""", RegexOption.IGNORE_CASE), "")
                .trim()
                .lowercase()
        }
        // Unlike the other ranks, the Farsi class column is preferred here and the English one is
        // the fallback, and both sides pass through cleanClass before comparison.
        val ca = cleanClass(a.class_fa ?: a.class_en); val cb = cleanClass(b.class_fa ?: b.class_en)
        if (ca.isNotEmpty() && ca == cb) return 30 to "هم‌رده"
        // Phylum follows the same English-first, Farsi-fallback pattern as genus, family and
        // order.
        val pa = a.phylum_en.norm() ?: a.phylum_fa.norm(); val pb = b.phylum_en.norm() ?: b.phylum_fa.norm()
        if (pa != null && pa.isNotBlank() && pa == pb) return 25 to "هم‌شاخه"
        // Category is compared exactly, without trimming or case folding. It is the lowest tier,
        // so any two records in the same category count as related with score 20.
        if (a.category.isNotBlank() && a.category == b.category) return 20 to "هم‌دسته"
        return null
    }

    /** Sections that actually carry a body, in payload order. */
    val populatedSections: List<DiseaseSection>
        get() = sections
            .filter { !it.body.isNullOrBlank() }

    /** True when there is any section with body text. */
    val hasFullSections: Boolean get() = populatedSections.isNotEmpty()

    /** Each route paired with a Farsi level label; unknown levels fall back to
     *  `level_fa`, then the raw `level`. */
    val transmissionLabeled: List<Pair<TransmissionRoute, String>>
        get() = transmission.map { route ->
            route to when (route.level) {
                "primary" -> "اصلی"
                "secondary" -> "فرعی"
                else -> (route.level_fa ?: route.level).orEmpty()
            }
        }
}
