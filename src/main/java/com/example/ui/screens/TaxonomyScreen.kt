/*
 * Shows a searchable, collapsible taxonomy tree of diseases and opens a disease's dossier when one
 * of its leaf rows is tapped. TaxonomyScreen normalizes the query, builds the tree from the
 * disease list and keeps a snapshot map from node key to expanded flag. It then flattens the tree
 * through that map into the rows of a lazy list. TaxonomyHeader shows per-rank totals and depth
 * chips whose callback rewrites that map, while each row's click flips only its own key. The row
 * composables draw each node kind, with TreeRail for indent guides, TreeChevron for the animated
 * arrow and CountBadge for totals.
 */
package com.example.ui.screens

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.FormatListBulleted
import androidx.compose.material.icons.filled.AccountTree
import androidx.compose.material.icons.filled.Biotech
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.DeviceHub
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SearchOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.example.data.model.Disease
import com.example.data.model.TaxCategoryNode
import com.example.data.model.TaxDiseaseLeaf
import com.example.data.model.TaxRank
import com.example.data.model.buildTaxonomyTree
import com.example.data.model.expandToDepth
import com.example.data.model.flatten
import com.example.data.model.normalizeTaxonomyKey
import com.example.ui.components.PdEmptyState
import com.example.ui.components.PdFilterChip
import com.example.ui.components.PdLtrText
import com.example.ui.theme.EmeraldLearnedLight
import com.example.ui.theme.MedicalCyan
import com.example.ui.theme.PdMotion
import com.example.ui.theme.PdShapes
import com.example.ui.theme.PdSize
import com.example.ui.theme.PdSpacing
import com.example.ui.theme.PdType
import com.example.ui.theme.crimsonPrimary

/**
 * Holds the only mutable state of the screen (query text, chosen depth and the expansion map) and
 * hands lambdas to the header and rows so every change flows back through here and triggers
 * recomposition.
 */
@Composable
fun TaxonomyScreen(
    allDiseases: List<Disease>,
    onOpenDossier: (Disease) -> Unit,
    modifier: Modifier = Modifier
) {
    var query by remember { mutableStateOf("") }
    // Starts at depth 1, matching the "دسته" chip, so the first render shows the top categories
    // opened one level.
    var expandLevel by remember { mutableIntStateOf(1) }
    // Keyed on the raw text so normalization runs only when the user edits the query, not on every
    // recomposition caused by expanding a row.
    val normalizedQuery = remember(query) { normalizeTaxonomyKey(query) }
    // The tree is rebuilt only when the disease list or the normalized query changes; the same
    // tree instance is then the key for the expansion map below.
    val tree = remember(allDiseases, normalizedQuery) { buildTaxonomyTree(allDiseases, normalizedQuery) }
    // While searching, the whole tree is expanded so every match is visible
    val expanded = remember(tree, normalizedQuery) {
        mutableStateMapOf<String, Boolean>().apply {
            // A blank query uses the chip depth, any non-blank query uses 6, the same value the
            // "همه (گونه)" chip and the header's second button send.
            putAll(expandToDepth(tree, if (normalizedQuery.isBlank()) expandLevel else 6))
        }
    }
    // Not remembered, so it is recomputed on every recomposition; reading the snapshot map here is
    // what makes a single key flip re-run this function and refresh the list.
    val flat = flatten(tree, expanded)

    Column(
        modifier = modifier
            .fillMaxSize()
            .testTag("taxonomy_screen")
    ) {
        // The header receives the filtered tree, so its totals describe only what the current
        // search matched.
        TaxonomyHeader(
            query = query,
            onQueryChange = { query = it },
            list = tree,
            filterLevel = expandLevel,
            onFilterChange = { level ->
                expandLevel = level
                expanded.putAll(expandToDepth(tree, level))
            }
        )

        // This empty state shows whenever the flattened list has no rows, including when the query
        // is blank and the disease list is empty, and it always shows the no-match message.
        if (flat.isEmpty()) {
            // weight(1f) lets the empty state take the remaining height under the header, just as
            // the list does in the other branch.
            PdEmptyState(
                icon = Icons.Default.SearchOff,
                title = "مورد مطابق با عبارت جستجو یافت نشد",
                modifier = Modifier.weight(1f),
                subtitle = "عبارت دیگری را امتحان کنید یا عبارت جستجو را پاک کنید."
            )
        } else {
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentPadding = PaddingValues(
                    start = PdSpacing.md,
                    end = PdSpacing.md,
                    bottom = PdSpacing.lg
                )
            ) {
                // Keying items by stableKey lets the lazy list keep each row's identity and
                // animation state while rows are inserted or removed by expanding and collapsing.
                items(
                    flat,
                    key = { it.stableKey }
                ) { entry ->
                    val tone = TAXONOMY_FALLBACK_TONES[entry.node.depth % TAXONOMY_FALLBACK_TONES.size]
                    // Clicks on rows without children are ignored below, so leaves never add
                    // entries to the expansion map.
                    val hasChildren = !entry.isLeaf
                    // A key absent from the map counts as collapsed, because comparing a null
                    // lookup with true gives false.
                    val isExpanded = expanded[entry.node.key] == true

                    // Rows split three ways: category roots get a card, disease leaves open the
                    // dossier, and every other rank gets an indented, togglable row.
                    when (val node = entry.node) {
                        is TaxCategoryNode -> {
                            CategoryNodeRow(
                                node = node,
                                selected = isExpanded,
                                onClick = { if (hasChildren) expanded[node.key] = !isExpanded }
                            )
                        }
                        else -> if (node is TaxDiseaseLeaf) {
                            // Leaves use entry.depth rather than node.depth for indentation, so the
                            // rail reflects the row's place in the flattened list.
                            PathogenNodeRow(
                                disease = node.disease,
                                depth = entry.depth,
                                onClick = { onOpenDossier(node.disease) }
                            )
                        } else {
                            TreeNodeRow(
                                depth = entry.depth,
                                title = node.title,
                                subtitle = node.subtitle,
                                count = node.count,
                                expanded = isExpanded,
                                onClick = { if (hasChildren) expanded[node.key] = !isExpanded },
                                tag = "tax_${node.rank.name.lowercase()}_${node.key}",
                                prefix = if (node.rank == TaxRank.GENUS) "♦ " else "",
                                icon = tone.icon,
                                color = tone.color
                            )
                        }
                    }
                }
            }
        }
    }
}


/**
 * Shows the title bar, search field, per-rank totals and depth chips. It owns no state: every
 * change is reported through onQueryChange or onFilterChange.
 */
@Composable
private fun TaxonomyHeader(
    query: String,
    onQueryChange: (String) -> Unit,
    list: List<TaxCategoryNode>,
    filterLevel: Int,
    onFilterChange: (Int) -> Unit
) {
    // The totals below walk the nested tree once per rank on every recomposition. Each inner sumOf
    // adds the child-list sizes of the level above, so three categories holding 2, 0 and 1 phyla
    // give phylaCount 3.
    val phylaCount = list.sumOf { it.phyla.size }
    // Counts the diseases listed directly on each category node, not the leaves reached through
    // the deeper ranks.
    val diseasesCount = list.sumOf { it.diseases.size }
    val classesCount = list.sumOf { category -> category.phyla.sumOf { it.classes.size } }
    val ordersCount = list.sumOf { category -> category.phyla.sumOf { phylum -> phylum.classes.sumOf { it.orders.size } } }
    val familiesCount = list.sumOf { category -> category.phyla.sumOf { phylum -> phylum.classes.sumOf { classNode -> classNode.orders.sumOf { it.families.size } } } }
    val genusCount = list.sumOf { category -> category.phyla.sumOf { phylum -> phylum.classes.sumOf { classNode -> classNode.orders.sumOf { order -> order.families.sumOf { it.genera.size } } } } }

    // Each pair is a depth passed to expandToDepth and its chip label: 0 collapses everything, and
    // 6 opens every rank down to species.
    val filters = listOf(
        0 to "بستن همه",
        1 to "دسته",
        2 to "شاخه",
        3 to "رده",
        4 to "راسته",
        5 to "خانواده",
        6 to "همه (گونه)"
    )

    // Horizontal padding only, with no vertical padding; the spacers inside set the vertical
    // rhythm.
    Column(Modifier.padding(PdSpacing.lg, 0.dp)) {
        Spacer(Modifier.height(PdSpacing.sm))
        Row(
            horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                Modifier
                    .size(PdSize.iconTile)
                    .clip(PdShapes.md)
                    .background(crimsonPrimary.copy(alpha = 0.14f)),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Default.AccountTree, null, Modifier.size(PdSize.iconMd), crimsonPrimary)
            }
            Column(Modifier.weight(1f)) {
                Text(
                    "درخت تاکسونومی",
                    fontSize = PdType.sp16,
                    fontWeight = FontWeight.Black,
                    color = MaterialTheme.colorScheme.onSurface
                )
                Text(
                    "دسته › شاخه › رده › راسته › خانواده › سرده › گونه",
                    fontSize = PdType.sp10_5,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // Sends depth 0, the same action as the "بستن همه" chip, collapsing the tree.
            IconButton(onClick = { onFilterChange(0) }) {
                Icon(Icons.Default.ChevronRight, null)
            }
            // Sends depth 6, the same action as the "همه (گونه)" chip, opening every level.
            IconButton(onClick = { onFilterChange(6) }) {
                Icon(Icons.Default.ChevronRight, null)
            }
        }

        Spacer(Modifier.height(PdSpacing.sm))

        OutlinedTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = Modifier
                .fillMaxWidth()
                .height(PdSize.searchFieldHeight)
                .testTag("taxonomy_search_input"),
            textStyle = MaterialTheme.typography.bodyMedium,
            placeholder = { Text("جستجو") },
            leadingIcon = { Icon(Icons.Default.Search, null) },
            trailingIcon = {
                if (query.isNotEmpty()) {
                    // Clearing goes through the same callback as typing, so the tree is rebuilt
                    // and the expansion map reset just as for any other query change.
                    IconButton(onClick = { onQueryChange("") }) {
                        Icon(Icons.Default.Clear, null)
                    }
                }
            },
            singleLine = true,
            shape = PdShapes.md,
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = crimsonPrimary,
                unfocusedBorderColor = MaterialTheme.colorScheme.outline.copy(alpha = 0.4f),
                focusedContainerColor = MaterialTheme.colorScheme.surface,
                unfocusedContainerColor = MaterialTheme.colorScheme.surface
            )
        )

        Spacer(Modifier.height(PdSpacing.sm))

        // The totals line can reach two lines with ellipsis, since seven counts seldom fit on one
        // line on narrow screens.
        Text(
            "$diseasesCount پاتوژن · ${list.size} دسته · ${phylaCount} شاخه · ${classesCount} رده · ${ordersCount} راسته · ${familiesCount} خانواده · ${genusCount} سرده",
            fontSize = PdType.sp10_5,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )

        Spacer(Modifier.height(PdSpacing.tight))
        // The chips scroll horizontally instead of wrapping, because seven labels usually exceed
        // the screen width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(PdSpacing.xs),
            verticalAlignment = Alignment.CenterVertically
        ) {
            filters.forEach { (level, label) ->
                PdFilterChip(
                    selected = filterLevel == level,
                    onClick = { onFilterChange(level) },
                    label = { Text(label, fontSize = PdType.sp10_5, maxLines = 1) }
                )
            }
        }
        Spacer(Modifier.height(PdSpacing.xs))
    }
}

/**
 * Draws indent guides: one vertical line per depth level plus a horizontal elbow at mid-height
 * toward the row content. Its width grows linearly with depth.
 */
@Composable
private fun TreeRail(depth: Int, color: Color) {
    Canvas(modifier = Modifier.width(PdSpacing.treeIndent * depth)) {
        val step = PdSpacing.treeIndent.toPx()
        val strokePx = 1.dp.toPx()
        for (i in 0 until depth) {
            // Columns are counted from the right edge, each line centered in its column; with
            // depth 2 and a 16 px step the width is 32 and the lines fall at x 24 and 8.
            val x = size.width - (i * step + step / 2f)
            drawLine(color, Offset(x, 0f), Offset(x, size.height), strokePx)
        }
        val midY = size.height / 2f
        // Starts the elbow at the line of the deepest column counted from the right edge; in the
        // depth 2, 16 px example it runs from x 8 to x 32 at mid-height.
        val elbowX = size.width - ((depth - 1) * step + step / 2f)
        drawLine(color, Offset(elbowX, midY), Offset(size.width, midY), strokePx)
    }
}

@Composable
private fun TreeChevron(expanded: Boolean, color: Color, modifier: Modifier = Modifier) {
    // The resting angle depends on layout direction, so a collapsed arrow points along the reading
    // direction in both LTR and RTL layouts.
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    val closedAngle = if (isRtl) 180f else 0f
    // Expanded is always 90°, pointing down; in RTL the arrow turns from 180° to 90°, in LTR from
    // 0° to 90°, each over 250 ms.
    val rotation by animateFloatAsState(
        targetValue = if (expanded) 90f else closedAngle,
        animationSpec = tween(PdMotion.normal),
        label = "treeChevron"
    )
    Icon(
        imageVector = Icons.Default.ChevronRight,
        contentDescription = null,
        modifier = modifier.size(PdSize.iconXs).rotate(rotation),
        tint = color
    )
}

/**
 * Draws a top-level category as a bordered card. Here selected means expanded, and it drives both
 * the accent color and the chevron.
 */
@Composable
internal fun CategoryNodeRow(
    node: TaxCategoryNode,
    selected: Boolean,
    onClick: () -> Unit
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = PdSpacing.xs)
            .animateContentSize(tween(PdMotion.normal))
            .clickable(onClick = onClick)
            .testTag("tax_category_${node.key}"),
        shape = PdShapes.lg,
        color = MaterialTheme.colorScheme.surface,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.35f))
    ) {
        Row(
            modifier = Modifier.padding(PdSpacing.md),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm)
        ) {
            val accent = if (selected) crimsonPrimary else MaterialTheme.colorScheme.onSurfaceVariant
            TreeChevron(selected, accent)
            Text(
                node.title,
                modifier = Modifier.weight(1f),
                fontSize = PdType.sp14,
                fontWeight = FontWeight.Black,
                color = if (selected) crimsonPrimary else MaterialTheme.colorScheme.onSurface,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The badge counts the diseases stored directly on the category node, the same figure
            // summed into the header's pathogen total.
            CountBadge(node.diseases.size, selected, crimsonPrimary)
        }
    }
}

/**
 * Generic row for the ranks between category and disease. All behaviour comes from the caller:
 * toggling, the test tag, the prefix and the tone color.
 */
@Composable
internal fun TreeNodeRow(
    depth: Int,
    title: String,
    subtitle: String?,
    count: Int,
    expanded: Boolean,
    onClick: () -> Unit,
    tag: String,
    prefix: String,
    icon: ImageVector,
    color: Color
) {
    val lineColor = MaterialTheme.colorScheme.outline.copy(alpha = 0.38f)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .animateContentSize(tween(PdMotion.normal))
            .clickable(onClick = onClick)
            .testTag(tag),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        TreeRail(depth, lineColor)
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = PdSpacing.xs, vertical = PdSpacing.tight),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(PdSpacing.xs)
        ) {
            // The tone color appears only when expanded; collapsed rows fall back to the theme's
            // neutral colors for the arrow and title.
            val labelColor = if (expanded) color else MaterialTheme.colorScheme.onSurfaceVariant
            TreeChevron(expanded, labelColor)
            Icon(icon, null, Modifier.size(PdSize.iconXs), color)
            Column(Modifier.weight(1f)) {
                Text(
                    prefix + title,
                    fontSize = PdType.sp12,
                    fontWeight = FontWeight.Bold,
                    color = if (expanded) color else MaterialTheme.colorScheme.onSurface,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The subtitle is left out when null, empty or only whitespace, so one-line rows
                // keep a compact height.
                if (!subtitle.isNullOrBlank()) {
                    // The subtitle is wrapped in PdLtrText so Latin names keep their left-to-right
                    // order inside an RTL layout.
                    PdLtrText(
                        subtitle,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = PdType.sp9_5,
                        fontStyle = FontStyle.Italic,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
            CountBadge(count, expanded, color)
        }
    }
}

/**
 * Draws a disease leaf as a small card after the indent rail. A tap opens the dossier instead of
 * toggling, so leaves have no chevron or count.
 */
@Composable
internal fun PathogenNodeRow(
    disease: Disease,
    depth: Int,
    onClick: () -> Unit
) {
    val lineColor = MaterialTheme.colorScheme.outline.copy(alpha = 0.38f)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .clickable(onClick = onClick)
            .testTag("tax_disease_${disease.id}"),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        TreeRail(depth, lineColor)
        Surface(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = PdSpacing.micro),
            shape = PdShapes.md,
            color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f),
            border = BorderStroke(0.5.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.25f))
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = PdSpacing.sm, vertical = PdSpacing.tight),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm)
            ) {
                Box(
                    Modifier
                        .size(PdSize.treeDot)
                        .clip(CircleShape)
                        .background(crimsonPrimary.copy(alpha = 0.75f))
                )
                Column(Modifier.weight(1f)) {
                    Text(
                        disease.name_fa,
                        fontSize = PdType.sp11_5,
                        fontWeight = FontWeight.SemiBold,
                        color = MaterialTheme.colorScheme.onSurface,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Text(
                        disease.agent_fa,
                        fontSize = PdType.sp10,
                        color = crimsonPrimary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The English agent line appears only when agent_en is non-null and not blank;
                    // the Persian name and agent lines always render.
                    disease.agent_en?.takeIf { it.isNotBlank() }?.let {
                        PdLtrText(
                            it,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = PdType.sp9_5,
                            fontStyle = FontStyle.Italic,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
                // Shows the disease id with a hash prefix; the same id forms the row's test tag.
                Text(
                    "#${disease.id}",
                    fontSize = PdType.sp9_5,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}

/**
 * Draws a pill with a number. Selected badges use a faint tint of the given color with the color
 * as text, and unselected ones use neutral surface colors.
 */
@Composable
private fun CountBadge(count: Int, selected: Boolean, color: Color = crimsonPrimary) {
    val bg = if (selected) color.copy(alpha = 0.16f) else MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.7f)
    val fg = if (selected) color else MaterialTheme.colorScheme.onSurfaceVariant
    Surface(
        shape = CircleShape,
        color = bg
    ) {
        Text(
            "$count",
            modifier = Modifier.padding(horizontal = PdSpacing.sm, vertical = PdSpacing.xxs),
            color = fg,
            fontSize = PdType.sp10,
            fontWeight = FontWeight.Bold
        )
    }
}

/** نماد و رنگ هر رتبه، به ترتیب عمق گره (دسته، شاخه، رده، راسته، خانواده، سرده). */
private class TaxonomyTone(val icon: ImageVector, val color: Color)

private val TAXONOMY_FALLBACK_TONES = listOf(
    TaxonomyTone(Icons.Default.AccountTree, Color(0xFFE11D48)),
    TaxonomyTone(Icons.Default.DeviceHub, Color(0xFFD97706)),
    TaxonomyTone(Icons.Default.Layers, Color(0xFF6C5CE7)),
    TaxonomyTone(Icons.AutoMirrored.Filled.FormatListBulleted, EmeraldLearnedLight),
    TaxonomyTone(Icons.Default.AccountTree, MedicalCyan),
    TaxonomyTone(Icons.Default.Biotech, Color(0xFFE11D48)),
)
