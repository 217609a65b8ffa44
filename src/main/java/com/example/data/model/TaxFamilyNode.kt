/*
 * Family-level node holding child genera plus diseases attached directly at this level.
 */
package com.example.data.model

data class TaxFamilyNode(
    val key: String,
    val titleFa: String,
    val titleEn: String?,
    val genera: List<TaxGenusNode>,
    val diseases: List<Disease>,
)
