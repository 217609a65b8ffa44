/*
 * What a taxonomy row reads from its node: the rank, the key in the expansion map, the title and
 * subtitle, and the count of diseases in its subtree. The depth of a node follows its rank.
 */
package com.example.data.model

/** رتبه‌های درخت، از دسته تا عامل. */
enum class TaxRank { CATEGORY, PHYLUM, CLASS, ORDER, FAMILY, GENUS, PATHOGEN }

/**
 * درخت رده‌بندی: دسته ← شاخه ← رده ← راسته ← خانواده ← سرده ← عامل‌ها.
 */
sealed interface TaxNode {
    val key: String
    val rank: TaxRank
    val title: String
    val subtitle: String? get() = null
    /**
     * In every node level, `diseases` holds all diseases of the whole subtree, not just direct
     * children, and the sibling ordering is based on its size. Only the family and genus levels sort
     * this list by id; the other levels keep the input order.
     */
    val diseases: List<Disease>
    val count: Int get() = diseases.size
    val depth: Int get() = rank.ordinal
}

/** برگ درخت: یک عامل زیر سرده‌اش. */
data class TaxDiseaseLeaf(val disease: Disease) : TaxNode {
    /**
     * Joins id, normalized Persian name, normalized Persian agent and the raw category with
     * "|". For example, id 7 with agent "Fusarium sp" gives a middle part of "fusariumsp".
     */
    override val key = "${disease.id}|${normalizeTaxonomyKey(disease.name_fa)}|${normalizeTaxonomyKey(disease.agent_fa)}|${disease.category}"
    override val rank get() = TaxRank.PATHOGEN
    override val title get() = disease.name_fa
    override val diseases get() = listOf(disease)
}
