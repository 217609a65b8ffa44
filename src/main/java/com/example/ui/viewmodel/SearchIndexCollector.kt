/*
 * Turns each emitted disease list into a map from disease id to the indexed form of the view
 * model's search pool for that disease, then passes the map downstream.
 */
package com.example.ui.viewmodel

import com.example.data.model.Disease
import com.example.data.model.SearchMatcher

import kotlinx.coroutines.flow.FlowCollector

internal class SearchIndexCollector(
    private val downstream: FlowCollector<Map<Int, SearchMatcher.IndexedPool>>,
    private val model: PathodexViewModel,
) : FlowCollector<List<Disease>> {
    override suspend fun emit(value: List<Disease>) {
        downstream.emit(value.associate { disease ->
            disease.id to SearchMatcher.indexPool(model.searchPoolFor(disease))
        })
    }
}
