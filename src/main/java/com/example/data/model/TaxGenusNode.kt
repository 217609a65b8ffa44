/*
 * Genus-level node whose only children are diseases, with an optional English title.
 */
package com.example.data.model

data class TaxGenusNode(
    val key: String,
    val titleFa: String,
    val titleEn: String?,
    val diseases: List<Disease>,
)
