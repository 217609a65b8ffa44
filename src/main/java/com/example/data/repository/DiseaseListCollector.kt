package com.example.data.repository

import com.example.data.local.DiseaseEntity
import com.example.data.model.Disease
import kotlinx.coroutines.flow.FlowCollector

internal class DiseaseListCollector(
    private val collector: FlowCollector<List<Disease>>
) : FlowCollector<List<DiseaseEntity>> {
    override suspend fun emit(value: List<DiseaseEntity>) {
        collector.emit(value.map { it.toDomain() })
    }
}
