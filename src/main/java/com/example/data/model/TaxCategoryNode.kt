package com.example.data.model

/**
 * گره دسته در درخت طبقه‌بندی:
 *   Category  [key + title]
 *     ├── Phylum
 *     └── diseases
 */
data class TaxCategoryNode(
    val key: String,
    val title: String,
    val phyla: List<TaxPhylumNode>,
    val diseases: List<Disease>
)
