/*
 * Text search over a disease's search pool, in Persian and Latin script. Pool and query are
 * normalised the same way (Arabic letter forms to Persian, Persian and Arabic digits to Latin,
 * diacritics and half-spaces removed, punctuation to spaces, lowercase). A query of several words
 * matches when every word is found; the score ranks a whole-word match over a word-prefix match
 * over a match inside a word, and an earlier word (names come first in a pool) over a later one.
 * Failing that, the query's words run together (as the taxonomy screen's query comes) match inside
 * the pool with its spaces removed, below every word match.
 */
package com.example.data.model

object SearchMatcher {

    /** A pool normalised once, with its words, so that each query only scans it. */
    class IndexedPool(text: String) {
        val normalized: String = normalize(text)
        val words: List<String> = normalized.split(' ').filter { it.isNotEmpty() }
        val runTogether: String = words.joinToString("")

        /** True when every word of [query] is found in this pool. */
        fun matches(query: String): Boolean = matchPrepared(prepareQuery(query), this).match
    }

    /** The query's distinct normalised words; empty when nothing searchable is left. */
    class PreparedQuery(val tokens: List<String>) {
        val empty: Boolean get() = tokens.isEmpty()
        val runTogether: String = tokens.joinToString("")
    }

    data class MatchResult(val match: Boolean, val score: Int)

    private val diacritics = Regex("[\\u064B-\\u065F\\u0670\\u0640\\u200C\\u200D\\u200E\\u200F]")
    private val separators = Regex("[^\\p{L}\\p{N}]+")

    fun normalize(text: String): String {
        val sb = StringBuilder(text.length)
        for (c in diacritics.replace(text, "")) {
            sb.append(
                when (c) {
                    'ي', 'ى' -> 'ی'
                    'ك' -> 'ک'
                    'ة' -> 'ه'
                    'أ', 'إ', 'ٱ' -> 'ا'
                    'ؤ' -> 'و'
                    in '۰'..'۹' -> '0' + (c - '۰')
                    in '٠'..'٩' -> '0' + (c - '٠')
                    else -> c
                }
            )
        }
        return separators.replace(sb.toString().lowercase(), " ").trim()
    }

    fun indexPool(text: String): IndexedPool = IndexedPool(text)

    fun prepareQuery(query: String): PreparedQuery =
        PreparedQuery(normalize(query).split(' ').filter { it.isNotEmpty() }.distinct())

    fun matchPrepared(prepared: PreparedQuery, pool: IndexedPool): MatchResult {
        if (prepared.empty) return MatchResult(true, 0)
        var score = 0
        for (token in prepared.tokens) {
            val exact = pool.words.indexOf(token)
            val prefix = pool.words.indexOfFirst { it.startsWith(token) }
            val inside = pool.words.indexOfFirst { it.contains(token) }
            score += when {
                exact >= 0 -> 3000 - minOf(exact, 999)
                prefix >= 0 -> 2000 - minOf(prefix, 999)
                inside >= 0 -> 1000 - minOf(inside, 999)
                else -> return MatchResult(prepared.runTogether in pool.runTogether, 0)
            }
        }
        return MatchResult(true, score)
    }
}
