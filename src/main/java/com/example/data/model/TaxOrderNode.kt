/*
 * Order-level node holding child families plus diseases attached directly at this level.
 */
package com.example.data.model

data class TaxOrderNode(
    override val key: String,
    val titleFa: String,
    val titleEn: String?,
    val families: List<TaxFamilyNode>,
    override val diseases: List<Disease>,
) : TaxNode {
    override val rank get() = TaxRank.ORDER
    override val title get() = titleFa
    override val subtitle get() = titleEn
}
