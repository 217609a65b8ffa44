/*
 * A taxonomy phylum: keyed titles, child classes and its diseases.
 */
package com.example.data.model

data class TaxPhylumNode(
    val key: String,
    val titleFa: String,
    val titleEn: String?,
    val classes: List<TaxClassNode>,
    val diseases: List<Disease>
)
