/*
 * A taxonomy phylum: keyed titles, child classes and its diseases.
 */
package com.example.data.model

data class TaxPhylumNode(
    override val key: String,
    val titleFa: String,
    val titleEn: String?,
    val classes: List<TaxClassNode>,
    override val diseases: List<Disease>
) : TaxNode {
    override val rank get() = TaxRank.PHYLUM
    override val title get() = titleFa
    override val subtitle get() = titleEn
}
