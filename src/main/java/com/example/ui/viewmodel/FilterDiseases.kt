/*
 * Narrows a disease list in fixed stages: text search, then category, taxonomy slugs, interaction
 * flags, and finally the chosen sort order. Each stage reads only its own part of FilterState or
 * TaxFilterState and replaces the running list, so a null or "all" value leaves the list as it
 * was. A ranked search result keeps its score order instead of being sorted again.
 */
package com.example.ui.viewmodel

import com.example.data.model.Disease
import com.example.data.model.SearchMatcher

internal fun filterDiseases(
    list: List<Disease>,
    indexed: Map<Int, SearchMatcher.IndexedPool>,
    state: PathodexViewModel.FilterState,
    taxState: PathodexViewModel.TaxFilterState
): List<Disease> {
    var filtered: List<Disease>
    // Set only when a non-empty prepared query produced a ranked list, so that the final sort does
    // not overwrite the scores.
    var bypassSort = false

    // Each disease's search pool is pre-indexed; the prepared query is built once here.
    // Matches keep their disease objects and are ranked by score, highest first, with a
    // stable sort so ties keep the source list order. Ranked results skip the sort order.
    if (state.query.isNotBlank()) {
        val prepared = SearchMatcher.prepareQuery(state.query)
        // A query that prepares to nothing keeps the full list, unfiltered and unranked; a disease
        // with no indexed pool is dropped rather than matched.
        filtered = if (prepared.empty) list else list
            .mapNotNull { disease ->
                val pool = indexed[disease.id] ?: return@mapNotNull null
                val result = SearchMatcher.matchPrepared(prepared, pool)
                if (result.match) disease to result.score else null
            }
            .sortedByDescending { it.second }
            .map { it.first }
        bypassSort = !prepared.empty
    } else {
        filtered = list
    }

    if (state.category != "all") {
        filtered = filtered.filter { it.category == state.category }
    }

    if (taxState.tx != null) {
        filtered = filtered.filter { d -> d.transmission.any { t -> t.slug == taxState.tx } }
    }
    if (taxState.host != null) {
        filtered = filtered.filter { d -> d.hosts.any { h -> h.slug == taxState.host } }
    }
    if (taxState.scope != null) {
        filtered = filtered.filter { d -> d.host_scope == taxState.scope }
    }

    when (state.interaction) {
        InteractionFilter.FAVORITES -> filtered = filtered.filter { it.is_favorite == true }
        InteractionFilter.BOOKMARKS -> filtered = filtered.filter { it.is_bookmarked == true }
        InteractionFilter.LEARNED -> filtered = filtered.filter { it.is_learned == true }
        InteractionFilter.ALL -> {
            // hideLearned counts only under ALL, since the other interaction modes already pick
            // their own subset.
            if (state.hideLearned) {
                filtered = filtered.filter { it.is_learned != true }
            }
        }
    }

    if (!bypassSort) {
        filtered = when (state.sort) {
            SortOrder.NAME_ASC -> filtered.sortedBy { it.name_fa }
            SortOrder.DATE_DESC -> filtered.sortedByDescending { it.id }
            SortOrder.AGENT_ASC -> filtered.sortedBy { it.agent_fa }
        }
    }

    return filtered
}
