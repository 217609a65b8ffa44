/*
 * Order-level node holding child families plus diseases attached directly at this level.
 */
package com.example.data.model

data class TaxOrderNode(
    val key: String,
    val titleFa: String,
    val titleEn: String?,
    val families: List<TaxFamilyNode>,
    val diseases: List<Disease>,
)
