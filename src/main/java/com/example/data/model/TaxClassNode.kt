/*
 * Holds one class level of the taxonomy tree, with its key, titles, orders and diseases.
 */
package com.example.data.model

data class TaxClassNode(
    override val key: String,
    val titleFa: String,
    val titleEn: String?,
    val orders: List<TaxOrderNode>,
    override val diseases: List<Disease>
) : TaxNode {
    override val rank get() = TaxRank.CLASS
    override val title get() = titleFa
    override val subtitle get() = titleEn
}
