/*
 * Groups diseases that pass an optional search query into a six-level tree (category, phylum,
 * class, order, family, genus) with diseases at the genus leaves. `flatten` then turns the tree
 * into display rows, showing only the children of nodes marked true in an expansion map.
 * `expandToDepth` builds such a map. The two functions line up because every node key is the
 * slash-joined path of its normalized group keys. The key helpers decide which diseases share a
 * node, and the title of each node is taken from the first disease in its group.
 */
package com.example.data.model

/**
 * بیماری‌ها را در درخت رده‌بندی گروه‌بندی می‌کند؛ هر سطح نخست بر اساس تعداد نزولی
 * و سپس بر اساس عنوان مرتب می‌شود. عنوان هر گره از نخستین بیماری گروه گرفته می‌شود.
 */
fun buildTaxonomyTree(all: List<Disease>, query: String): List<TaxCategoryNode> {
    // A blank query keeps every disease. Otherwise `matchesQuery` runs once per disease and
    // prepares the query again on each call.
    val visible = if (query.isBlank()) all else all.filter { matchesQuery(it, query) }

    // A category that is blank after trimming falls back to the "سایر" bucket. Diseases group by
    // the normalized category key, and the title is the first disease's trimmed category text.
    return visible.groupBy { it.category.trim().ifBlank { "سایر" }.let { c -> normalizeTaxonomyKey(c).ifBlank { c } } }.map { (categoryKey, catDiseases) ->
        val categoryTitle = catDiseases.first().category.trim().ifBlank { "سایر" }
        // Phylum grouping uses `phylumKey`, which prefers the Persian name. Diseases that share a
        // Persian phylum but differ in the English one fall into one node, and the English title
        // comes from whichever disease is first.
        val phyla = catDiseases.groupBy { phylumKey(it.phylum_fa, it.phylum_en) }.map { (phylumGroupKey, phylumDiseases) ->
            val phylumFa = phylumDiseases.firstOrNull()?.phylum_fa?.trim().orEmpty()
                .ifBlank { phylumDiseases.firstOrNull()?.phylum_en?.trim().orEmpty() }
            val phylumEn = phylumDiseases.firstOrNull()?.phylum_en?.trim()?.takeIf { v -> v.isNotBlank() }
            // Path keys are nested. For example, category "Fungi" with English-only phylum "Asco
            // mycota" gives "fungi/ascomycota", and lower levels append "/classKey" and so on.
            val key = "$categoryKey/$phylumGroupKey"
            // The class level differs from the others: grouping and titles go through
            // `cleanClassName`, so text marking a genus reference is stripped before comparison.
            val classes = phylumDiseases.groupBy { classKey(it.class_fa, it.class_en) }.map { (classGroupKey, classDiseases) ->
                val classFa = cleanClassName(classDiseases.firstOrNull()?.class_fa)
                    .ifBlank { cleanClassName(classDiseases.firstOrNull()?.class_en) }
                // The English title is kept raw (only trimmed), unlike `classFa`, which is
                // cleaned.
                val classEn = classDiseases.firstOrNull()?.class_en?.trim()?.takeIf { v -> v.isNotBlank() }
                val classKey = "$key/$classGroupKey"
                val orders = classDiseases.groupBy { orderKey(it.order_fa, it.order_en) }.map { (orderGroupKey, orderDiseases) ->
                    val orderFa = orderDiseases.firstOrNull()?.order_fa?.trim().orEmpty()
                        .ifBlank { orderDiseases.firstOrNull()?.order_en?.trim().orEmpty() }
                    val orderEn = orderDiseases.firstOrNull()?.order_en?.trim()?.takeIf { v -> v.isNotBlank() }
                    val orderKey = "$classKey/$orderGroupKey"
                    val families = orderDiseases.groupBy { familyKey(it.family_fa, it.family_en) }.map { (familyGroupKey, familyDiseases) ->
                        val familyFa = familyDiseases.firstOrNull()?.family_fa?.trim().orEmpty()
                            .ifBlank { familyDiseases.firstOrNull()?.family_en?.trim().orEmpty() }
                        val familyEn = familyDiseases.firstOrNull()?.family_en?.trim()?.takeIf { v -> v.isNotBlank() }
                        val familyKey = "$orderKey/$familyGroupKey"
                        // Every level sorts its siblings by subtree disease count, largest first,
                        // and breaks ties by plain string order of the Persian title. A
                        // placeholder title such as "سرده نامشخص" therefore takes part in the sort
                        // like any real title.
                        val genera = familyDiseases.groupBy { genusKey(it.genus_fa, it.genus_en) }.map { (genusGroupKey, genusDiseases) ->
                            TaxGenusNode(
                                key = "$familyKey/$genusGroupKey",
                                titleFa = genusDiseases.firstOrNull()?.genus_fa?.trim().orEmpty()
                                    .ifBlank { genusDiseases.firstOrNull()?.genus_en?.trim().orEmpty() }
                                    .ifBlank { "سرده نامشخص" },
                                titleEn = genusDiseases.firstOrNull()?.genus_en?.trim()?.takeIf(String::isNotBlank),
                                diseases = genusDiseases.sortedBy { it.id },
                            )
                        }.sortedWith(compareByDescending<TaxGenusNode> { it.diseases.size }.thenBy { it.titleFa })
                        // The placeholder is applied only after the family's key has been built,
                        // so an empty name still groups under "general_family".
                        TaxFamilyNode(familyKey, familyFa.ifBlank { "خانواده نامشخص" }, familyEn, genera, familyDiseases.sortedBy { it.id })
                    }.sortedWith(compareByDescending<TaxFamilyNode> { it.diseases.size }.thenBy { it.titleFa })
                    TaxOrderNode(orderKey, orderFa.ifBlank { "راسته نامشخص" }, orderEn, families, orderDiseases)
                }.sortedWith(compareByDescending<TaxOrderNode> { it.diseases.size }.thenBy { it.titleFa })
                TaxClassNode(classKey, classFa.ifBlank { "رده عمومی" }, classEn, orders, classDiseases)
            }.sortedWith(compareByDescending<TaxClassNode> { it.diseases.size }.thenBy { it.titleFa })
            // Phylum nodes carry `phylumDiseases` in grouping order, not sorted by id.
            TaxPhylumNode(key, phylumFa.ifBlank { "شاخه نامشخص" }, phylumEn, classes, phylumDiseases)
        }.sortedWith(compareByDescending<TaxPhylumNode> { it.diseases.size }.thenBy { it.titleFa })
        // The category title is the trimmed raw text, while the key is the normalized one.
        TaxCategoryNode(categoryKey, categoryTitle, phyla, catDiseases)
    }.sortedWith(compareByDescending<TaxCategoryNode> { it.diseases.size }.thenBy { it.title })
}

/** درخت را با توجه به گره‌های بازشده به فهرست تخت تبدیل می‌کند؛ عامل‌ها پس از سرده می‌آیند. */
fun flatten(tree: List<TaxCategoryNode>, expanded: Map<String, Boolean>): List<TaxEntry> = buildList {
    // Walks the tree depth-first in pre-order. A node's children are emitted only when its key
    // maps to true, and a missing key counts as collapsed. Pathogen rows appear only under an
    // expanded genus.
    tree.forEach { category ->
        add(TaxEntry.Category(category))
        if (expanded[category.key] == true) {
            category.phyla.forEach { phylum ->
                add(TaxEntry.Phylum(phylum))
                if (expanded[phylum.key] == true) {
                    phylum.classes.forEach { oneClass ->
                        add(TaxEntry.Class(oneClass))
                        if (expanded[oneClass.key] == true) {
                            oneClass.orders.forEach { order ->
                                add(TaxEntry.Order(order))
                                if (expanded[order.key] == true) {
                                    order.families.forEach { family ->
                                        add(TaxEntry.Family(family))
                                        if (expanded[family.key] == true) {
                                            family.genera.forEach { genus ->
                                                add(TaxEntry.Genus(genus))
                                                if (expanded[genus.key] == true) {
                                                    genus.diseases.forEach { disease -> add(TaxEntry.Pathogen(disease)) }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Gives every node key an explicit true or false. A node at level n (category is 1) is expanded
 * when depth is at least n. So depth 0 or a negative depth collapses all nodes, depth 3 shows rows
 * down to orders, and depth 6 or more reaches pathogen rows.
 */
fun expandToDepth(tree: List<TaxCategoryNode>, depth: Int): Map<String, Boolean> = buildMap {
    tree.forEach { c ->
        put(c.key, depth >= 1)
        c.phyla.forEach { p ->
            put(p.key, depth >= 2)
            p.classes.forEach { oc ->
                put(oc.key, depth >= 3)
                oc.orders.forEach { o ->
                    put(o.key, depth >= 4)
                    o.families.forEach { f ->
                        put(f.key, depth >= 5)
                        f.genera.forEach { g -> put(g.key, depth >= 6) }
                    }
                }
            }
        }
    }
}

/**
 * Searches one disease against the text of all fifteen taxonomy and name fields joined by spaces.
 * `SearchMatcher` does the preparing, indexing and matching.
 */
fun matchesQuery(d: Disease, query: String): Boolean {
    val prepared = SearchMatcher.prepareQuery(query)
    // A query that prepares to nothing matches everything, mirroring the blank-query shortcut in
    // `buildTaxonomyTree`.
    if (prepared.empty) return true
    val pool = SearchMatcher.indexPool(
        listOf(d.category, d.phylum_fa, d.phylum_en, d.class_fa, d.class_en, d.order_fa, d.order_en,
            d.family_fa, d.family_en, d.genus_fa, d.genus_en, d.name_fa, d.name_en, d.agent_fa, d.agent_en)
            .joinToString(" ")
    )
    return SearchMatcher.matchPrepared(prepared, pool).match
}

/**
 * ی و ک عربی را فارسی می‌کند، فاصله، نیم‌فاصله، خط تیره و زیرخط را حذف می‌کند و حروف را کوچک می‌کند.
 */
fun normalizeTaxonomyKey(value: String?): String =
    value.orEmpty()
        .replace('ي', 'ی')
        .replace('ك', 'ک')
        .replace(Regex("[\\u200c\\s\\-_]+"), "")
        .lowercase()
        .trim()

/**
 * Uses the trimmed Persian name unless it is null or blank, then the trimmed English name.
 * `normalizeTaxonomyKey` then removes Arabic-letter variants, spaces, ZWNJ, dashes and
 * underscores, and lowercases the result. An empty result becomes "general_phylum". The order,
 * family and genus helpers follow the same pattern.
 */
fun phylumKey(fa: String?, en: String?): String =
    normalizeTaxonomyKey(fa?.trim()?.takeIf(String::isNotBlank) ?: en?.trim())
        .ifBlank { "general_phylum" }

/**
 * Falls back to the English name when the cleaned Persian name is blank, as the node's title does.
 * When both are blank the key is "general_class".
 */
fun classKey(fa: String?, en: String?): String =
    normalizeTaxonomyKey(cleanClassName(fa).ifBlank { cleanClassName(en) })
        .ifBlank { "general_class" }

fun orderKey(fa: String?, en: String?): String =
    normalizeTaxonomyKey(fa?.trim()?.takeIf(String::isNotBlank) ?: en?.trim())
        .ifBlank { "general_order" }

fun familyKey(fa: String?, en: String?): String =
    normalizeTaxonomyKey(fa?.trim()?.takeIf(String::isNotBlank) ?: en?.trim())
        .ifBlank { "general_family" }

/**
 * Genus keys are unique only within their family, because the full node key prefixes the family
 * path.
 */
fun genusKey(fa: String?, en: String?): String =
    normalizeTaxonomyKey(fa?.trim()?.takeIf(String::isNotBlank) ?: en?.trim())
        .ifBlank { "general_genus" }

/**
 * ارجاع‌های سرده/جنس/genus را از نام رده حذف می‌کند و فاصله‌ها را یکی می‌کند.
 */
fun cleanClassName(raw: String?): String = raw.orEmpty()
    .replace(Regex("\\s*[\\(\\[（][^\\)\\]）]*(?:سرده|جنس|genus)[^\\)\\]）]*[\\)\\]）]", RegexOption.IGNORE_CASE), "")
    .replace(Regex("\\s*(?:[-–—،,|/]\\s*)?(?:سرده|جنس|genus)\\s*[:：]?\\s.*$", RegexOption.IGNORE_CASE), "")
    .replace(Regex("\\s+"), " ")
    .trim()
