/*
 * Models each visible row of a flattened taxonomy tree as one of seven variants: Category through
 * Genus each wrap a tree node, and Pathogen wraps a Disease. Every variant has a default depth
 * from 0 to 6 that follows its level, and it derives its keys from the node key or the disease id.
 */
package com.example.data.model

/**
 * هر ردیفی که در لیست نمایش درختی رسم می‌شود.
 */
sealed interface TaxEntry {
    /**
     * Depth is only a default per variant, and callers may pass a different depth when
     * constructing a row.
     */
    val depth: Int
    /** کلید پایدار ردیف */
    val stableKey: String
    /** کلید گره */
    val nodeKey: String
    /** گره ردیف؛ ردیف عامل برگی از بیماری خود می‌سازد. */
    val node: TaxNode
    /** ردیف عامل فرزندی ندارد. */
    val isLeaf: Boolean get() = this is Pathogen

    data class Category(override val node: TaxCategoryNode, override val depth: Int = 0) : TaxEntry {
        /**
         * With node key "x", stableKey is "cat:x" and nodeKey is "x". A Phylum with the same key
         * gets the stableKey "phy:x", so the prefix keeps the two rows apart even though their
         * nodeKeys match.
         */
        override val stableKey: String get() = "cat:${node.key}"
        override val nodeKey: String get() = node.key
    }
    data class Phylum(override val node: TaxPhylumNode, override val depth: Int = 1) : TaxEntry {
        override val stableKey: String get() = "phy:${node.key}"
        override val nodeKey: String get() = node.key
    }
    data class Class(override val node: TaxClassNode, override val depth: Int = 2) : TaxEntry {
        override val stableKey: String get() = "cls:${node.key}"
        override val nodeKey: String get() = node.key
    }
    data class Order(override val node: TaxOrderNode, override val depth: Int = 3) : TaxEntry {
        override val stableKey: String get() = "ord:${node.key}"
        override val nodeKey: String get() = node.key
    }
    data class Family(override val node: TaxFamilyNode, override val depth: Int = 4) : TaxEntry {
        override val stableKey: String get() = "fam:${node.key}"
        override val nodeKey: String get() = node.key
    }
    data class Genus(override val node: TaxGenusNode, override val depth: Int = 5) : TaxEntry {
        override val stableKey: String get() = "gen:${node.key}"
        override val nodeKey: String get() = node.key
    }
    data class Pathogen(val disease: Disease, override val depth: Int = 6) : TaxEntry {
        override val stableKey: String get() = "dis:${disease.id}"
        override val node: TaxDiseaseLeaf get() = TaxDiseaseLeaf(disease)
        /**
         * Unlike the other variants, nodeKey here carries the same prefix as stableKey, so the two
         * values are always identical.
         */
        override val nodeKey: String get() = "dis:${disease.id}"
    }
}
