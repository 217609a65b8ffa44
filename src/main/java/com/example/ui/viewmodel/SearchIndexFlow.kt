/*
 * Wraps a disease-list flow so that its collector receives, for each emitted list, the
 * id-to-indexed-pool map built by SearchIndexCollector.
 */
package com.example.ui.viewmodel

import com.example.data.model.Disease
import com.example.data.model.SearchMatcher

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal fun Flow<List<Disease>>.searchIndexFlow(model: PathodexViewModel): Flow<Map<Int, SearchMatcher.IndexedPool>> =
    object : Flow<Map<Int, SearchMatcher.IndexedPool>> {
        override suspend fun collect(collector: FlowCollector<Map<Int, SearchMatcher.IndexedPool>>) {
            // Indexing runs inside each collection, so every collector indexes the lists on its
            // own.
            this@searchIndexFlow.collect(SearchIndexCollector(collector, model))
        }
    }
