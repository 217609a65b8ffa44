/*
 * Exposes an entity-list flow as a domain-list flow; each collect subscribes to the source anew
 * and maps every list through DiseaseListCollector.
 */
package com.example.data.repository

import com.example.data.local.DiseaseEntity
import com.example.data.model.Disease
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DiseaseFlowMapper(
    private val source: Flow<List<DiseaseEntity>>
) : Flow<List<Disease>> {
    override suspend fun collect(collector: FlowCollector<List<Disease>>) {
        source.collect(DiseaseListCollector(collector))
    }
}
