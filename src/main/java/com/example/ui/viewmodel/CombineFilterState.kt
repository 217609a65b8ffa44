/*
 * Packs the five filter inputs, in argument order, into one PathodexViewModel.FilterState value.
 */
package com.example.ui.viewmodel

internal fun combineFilterState(
    query: String,
    category: String,
    sort: SortOrder,
    interaction: InteractionFilter,
    hideLearned: Boolean
) = PathodexViewModel.FilterState(query, category, sort, interaction, hideLearned)
