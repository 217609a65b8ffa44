/*
 * Genus-level node whose only children are diseases, with an optional English title.
 */
package com.example.data.model

/** گره سرده با عامل‌هایی که بر اساس شناسه مرتب شده‌اند. */
data class TaxGenusNode(
    override val key: String,
    val titleFa: String,
    val titleEn: String?,
    override val diseases: List<Disease>,
) : TaxNode {
    override val rank get() = TaxRank.GENUS
    override val title get() = titleFa
    override val subtitle get() = titleEn
}
