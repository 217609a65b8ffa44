/*
 * Family-level node holding child genera plus diseases attached directly at this level.
 */
package com.example.data.model

data class TaxFamilyNode(
    override val key: String,
    val titleFa: String,
    val titleEn: String?,
    val genera: List<TaxGenusNode>,
    override val diseases: List<Disease>,
) : TaxNode {
    override val rank get() = TaxRank.FAMILY
    override val title get() = titleFa
    override val subtitle get() = titleEn
}
