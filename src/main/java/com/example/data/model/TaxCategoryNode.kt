package com.example.data.model

/**
 * گره دسته در درخت طبقه‌بندی:
 *   Category  [key + title]
 *     ├── Phylum
 *     └── diseases
 */
data class TaxCategoryNode(
    override val key: String,
    override val title: String,
    val phyla: List<TaxPhylumNode>,
    override val diseases: List<Disease>
) : TaxNode {
    override val rank get() = TaxRank.CATEGORY
}
