/*
 * Renders a modal bottom sheet where the user picks a sort order, an interaction filter, a
 * hide-learned toggle and, when taxonomy data is supplied, route, host and host-scope filters. The
 * sheet holds no filter state of its own: every chip and the switch read the values passed in and
 * report taps through the matching callback, so the caller must feed the new value back for the
 * selection to move. Changes reach the caller as soon as a chip is tapped, not when the sheet
 * closes. The routing section appears only when the optional refs carry transmission routes or
 * host groups.
 */
package com.example.ui.components

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import com.example.data.model.TaxonomyRefs
import com.example.ui.theme.PdShapes
import com.example.ui.theme.PdMotion
import com.example.ui.theme.PdSize
import com.example.ui.theme.PdSpacing
import com.example.ui.theme.PdType
import com.example.ui.theme.amberBookmark
import com.example.ui.theme.crimsonPrimary
import com.example.ui.theme.emeraldLearned
import com.example.ui.viewmodel.InteractionFilter
import com.example.ui.viewmodel.SortOrder

/**
 * Each chip row marks exactly the chip whose value equals the current parameter, so a parameter
 * with no matching chip leaves that row with nothing selected. The routing callbacks default to
 * no-ops, so callers that omit refs can leave them out.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FilterBottomSheet(
    selectedSort: SortOrder,
    interactionFilter: InteractionFilter,
    hideLearned: Boolean,
    onSortChange: (SortOrder) -> Unit,
    onInteractionChange: (InteractionFilter) -> Unit,
    onToggleHideLearned: () -> Unit,
    onResetFilters: () -> Unit,
    onDismiss: () -> Unit,
    // Routing / scoping filters. Optional — the sheet renders without them.
    refs: TaxonomyRefs? = null,
    selectedRoute: String? = null,
    selectedHost: String? = null,
    selectedScope: String? = null,
    onRouteChange: (String?) -> Unit = {},
    onHostChange: (String?) -> Unit = {},
    onScopeChange: (String?) -> Unit = {},
) {
    // Open fully, skipping the partially expanded state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Swiping down, tapping the scrim and the close icon all call the same onDismiss, so the
    // caller decides whether the sheet stays in composition.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag("filter_bottom_sheet"),
        sheetState = sheetState,
        containerColor = MaterialTheme.colorScheme.surface,
    ) {
        // Modifier order matters: horizontal padding comes first, then the navigation-bar inset,
        // then the extra bottom padding on top of that inset. animateContentSize spreads any
        // height change over 250 ms, for example when refs arrive and the routing section appears.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = PdSpacing.xl)
                // Reserve space for the system navigation bar so the
                // CTAs aren't hidden behind it.
                .windowInsetsPadding(WindowInsets.navigationBars)
                .padding(bottom = PdSpacing.xl)
                .animateContentSize(animationSpec = tween(PdMotion.normal)),
        ) {
            // Header
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The title group sits at the start and the close button at the end because the
                // outer row uses SpaceBetween.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon has a null content description because the title text beside it
                    // already names the section.
                    Icon(
                        imageVector = Icons.Default.FilterList,
                        contentDescription = null,
                        modifier = Modifier.size(PdSize.iconMd),
                        tint = crimsonPrimary,
                    )
                    Text(
                        text = "فیلتر و مرتب‌سازی",
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = PdType.sp16,
                        fontWeight = FontWeight.Bold,
                    )
                }
                // The close button only calls onDismiss, so filter values already sent through the
                // callbacks are kept.
                IconButton(onClick = onDismiss) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = "بستن",
                        tint = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }

            Spacer(Modifier.height(PdSpacing.lg))

            // ── Section: Sort ────────────────────────────────────────
            SectionLabel("مرتب‌سازی بر اساس")
            Spacer(Modifier.height(PdSpacing.sm))
            // Each of the three sort chips has weight 1f, so each takes a third of the width after
            // the small gaps.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm),
            ) {
                // Tapping the chip that is already selected calls onSortChange again with the same
                // value, and the chip never clears itself.
                PdFilterChip(
                    selected = selectedSort == SortOrder.DATE_DESC,
                    onClick = { onSortChange(SortOrder.DATE_DESC) },
                    label = { Text("تاریخ", fontSize = PdType.sp12) },
                    modifier = Modifier.weight(1f),
                )
                PdFilterChip(
                    selected = selectedSort == SortOrder.NAME_ASC,
                    onClick = { onSortChange(SortOrder.NAME_ASC) },
                    label = { Text("الفبا", fontSize = PdType.sp12) },
                    modifier = Modifier.weight(1f),
                )
                PdFilterChip(
                    selected = selectedSort == SortOrder.AGENT_ASC,
                    onClick = { onSortChange(SortOrder.AGENT_ASC) },
                    label = { Text("عامل", fontSize = PdType.sp12) },
                    modifier = Modifier.weight(1f),
                )
            }

            Spacer(Modifier.height(PdSpacing.roomy))

            // ── Section: Interaction ─────────────────────────────────
            SectionLabel("وضعیت مطالعه و نشان‌ها")
            Spacer(Modifier.height(PdSpacing.sm))
            // The four interaction filters are split over two rows of two equal-width chips so
            // their longer labels fit. "All" is a real InteractionFilter value here, not a null.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm),
            ) {
                PdFilterChip(
                    selected = interactionFilter == InteractionFilter.ALL,
                    onClick = { onInteractionChange(InteractionFilter.ALL) },
                    label = { Text("همه", fontSize = PdType.sp12) },
                    modifier = Modifier.weight(1f),
                )
                // accentColor gives each interaction chip its own colour: crimson for favourites,
                // amber for bookmarks, emerald for learned. The "All" chip passes none and keeps
                // the chip's default.
                PdFilterChip(
                    selected = interactionFilter == InteractionFilter.FAVORITES,
                    onClick = { onInteractionChange(InteractionFilter.FAVORITES) },
                    label = { Text("علاقه‌مندی‌ها", fontSize = PdType.sp12) },
                    leadingIcon = { Icon(Icons.Default.Favorite, contentDescription = null) },
                    accentColor = crimsonPrimary,
                    modifier = Modifier.weight(1f),
                )
            }
            Spacer(Modifier.height(PdSpacing.sm))
            // This second row follows the same weight rule as the first, so all four interaction
            // chips line up in two columns of equal width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm),
            ) {
                PdFilterChip(
                    selected = interactionFilter == InteractionFilter.BOOKMARKS,
                    onClick = { onInteractionChange(InteractionFilter.BOOKMARKS) },
                    label = { Text("نشانک‌ها", fontSize = PdType.sp12) },
                    leadingIcon = { Icon(Icons.Default.Bookmark, contentDescription = null) },
                    accentColor = amberBookmark,
                    modifier = Modifier.weight(1f),
                )
                PdFilterChip(
                    selected = interactionFilter == InteractionFilter.LEARNED,
                    onClick = { onInteractionChange(InteractionFilter.LEARNED) },
                    label = { Text("آموخته‌ها", fontSize = PdType.sp12) },
                    leadingIcon = { Icon(Icons.Default.CheckCircle, contentDescription = null) },
                    accentColor = emeraldLearned,
                    modifier = Modifier.weight(1f),
                )
            }

            Spacer(Modifier.height(PdSpacing.roomy))

            // ── Section: Toggle ──────────────────────────────────────
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = PdShapes.md,
                color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
            ) {
                // SpaceBetween together with the weighted text column pushes the switch to the far
                // end of the row.
                Row(
                    modifier = Modifier.padding(horizontal = PdSpacing.cozy, vertical = PdSpacing.compact),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) lets the two texts wrap within whatever width the switch leaves
                    // free.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = "مخفی کردن موارد آموخته‌شده",
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = PdType.sp12_5,
                            fontWeight = FontWeight.Bold,
                        )
                        Text(
                            text = "تمرکز مطالعه روی موارد مرور نشده",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = PdType.sp11,
                        )
                    }
                    Spacer(Modifier.size(PdSpacing.sm))
                    // The new checked value from the switch is ignored and onToggleHideLearned is
                    // called instead. The caller must flip hideLearned itself; if it doesn't, the
                    // switch shows the old value again on the next recomposition.
                    PdSwitch(
                        checked = hideLearned,
                        onCheckedChange = { onToggleHideLearned() },
                    )
                }
            }

            // ── Section: Routing / Host / Audience ──────────────────
            // Only shown when the refs carry routes or host groups.
            if (refs != null && (
                    refs.transmission_routes.isNotEmpty() ||
                    refs.host_groups.isNotEmpty()
                )) {
                // The spacer and section label are inside the refs check, so no empty gap or
                // orphan heading is left when routing data is missing.
                Spacer(Modifier.height(PdSpacing.roomy))
                SectionLabel("راه انتقال و میزبان")
                Spacer(Modifier.height(PdSpacing.sm))

                // Route and host sub-blocks are each shown only when their own list is non-empty.
                // With routes present but no host groups, only the route row is drawn.
                if (refs.transmission_routes.isNotEmpty()) {
                    Text(
                        text = "مسیر انتقال",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = PdType.sp11_5,
                    )
                    Spacer(Modifier.height(PdSpacing.tight))
                    // The row scrolls sideways instead of using weights because the number of
                    // routes comes from data and can exceed the screen width. The scroll position
                    // is remembered for as long as this row stays in composition.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm),
                    ) {
                        // The leading "All" chip stands for a null selection: it is selected when
                        // selectedRoute is null, and tapping it sends null back.
                        PdFilterChip(
                            selected = selectedRoute == null,
                            onClick = { onRouteChange(null) },
                            label = { Text("همه", fontSize = PdType.sp11) },
                        )
                        // The label uses the Persian name, then the English name, then the slug,
                        // and blank strings are skipped. For example, name_fa "" with name_en
                        // "Airborne" and count 12 shows "Airborne (12)". A count of 0 or less
                        // drops the bracketed number. The chip is selected by comparing its slug
                        // to selectedRoute.
                        refs.transmission_routes.forEach { ref ->
                            PdFilterChip(
                                selected = selectedRoute == ref.slug,
                                onClick = { onRouteChange(ref.slug) },
                                label = {
                                    // Persian name, then English name, then the slug.
                                    val name = ref.name_fa?.takeIf { it.isNotBlank() }
                                        ?: ref.name_en?.takeIf { it.isNotBlank() }
                                        ?: ref.slug
                                    Text(
                                        text = if (ref.count > 0) "$name (${ref.count})" else name,
                                        fontSize = PdType.sp11,
                                        maxLines = 1,
                                    )
                                },
                            )
                        }
                    }
                    // This spacer sits inside the route block, so it is added only when the route
                    // row was drawn.
                    Spacer(Modifier.height(PdSpacing.compact))
                }

                // Host groups use the same null-means-all chip and the same name fallback as
                // routes, but they report through onHostChange and compare slugs against
                // selectedHost.
                if (refs.host_groups.isNotEmpty()) {
                    Text(
                        text = "میزبان",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = PdType.sp11_5,
                    )
                    Spacer(Modifier.height(PdSpacing.tight))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm),
                    ) {
                        PdFilterChip(
                            selected = selectedHost == null,
                            onClick = { onHostChange(null) },
                            label = { Text("همه", fontSize = PdType.sp11) },
                        )
                        // The slug is both the value sent to onHostChange and the selection key,
                        // so two host groups with the same slug would both show as selected.
                        refs.host_groups.forEach { ref ->
                            PdFilterChip(
                                selected = selectedHost == ref.slug,
                                onClick = { onHostChange(ref.slug) },
                                label = {
                                    // Persian name, then English name, then the slug.
                                    val name = ref.name_fa?.takeIf { it.isNotBlank() }
                                        ?: ref.name_en?.takeIf { it.isNotBlank() }
                                        ?: ref.slug
                                    Text(
                                        text = if (ref.count > 0) "$name (${ref.count})" else name,
                                        fontSize = PdType.sp11,
                                        maxLines = 1,
                                    )
                                },
                            )
                        }
                    }
                    Spacer(Modifier.height(PdSpacing.compact))
                }

                // coverage or host_scope may be null, and any null count below is treated as 0.
                val hostScope = refs.coverage?.host_scope
                // listOfNotNull keeps only the scopes whose count is above zero, always in the
                // order human, non_human, both. For example, human=3, non_human=0 and both=null
                // give a single "human" entry, and a null coverage gives an empty list.
                val availableScopes = listOfNotNull(
                    ("human" to "انسانی").takeIf { (hostScope?.human ?: 0) > 0 },
                    ("non_human" to "غیرانسانی").takeIf { (hostScope?.non_human ?: 0) > 0 },
                    ("both" to "هر دو").takeIf { (hostScope?.both ?: 0) > 0 },
                )
                // The scope block is nested inside the routes-or-hosts check, so it never shows
                // for refs that have scope counts but no routes and no host groups.
                if (availableScopes.isNotEmpty()) {
                    Text(
                        text = "محدوده میزبان",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = PdType.sp11_5,
                    )
                    Spacer(Modifier.height(PdSpacing.tight))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm),
                    ) {
                        // Unlike routes and hosts, the scope row has no null "All" chip. It uses
                        // equal weights instead of scrolling because there are at most three
                        // entries. A selectedScope key that is not in the list leaves every scope
                        // chip unselected.
                        availableScopes.forEach { (key, label) ->
                            PdFilterChip(
                                selected = selectedScope == key,
                                onClick = { onScopeChange(key) },
                                label = {
                                    Text(
                                        text = label,
                                        fontSize = PdType.sp11,
                                        maxLines = 1,
                                    )
                                },
                                modifier = Modifier.weight(1f),
                            )
                        }
                    }
                }
            }

            // This spacer is outside the refs check, so the buttons keep the same gap above them
            // whether or not the routing section is shown.
            Spacer(Modifier.height(PdSpacing.xl))

            // ── CTAs ─────────────────────────────────────────────────
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(PdSpacing.compact),
            ) {
                // Reset runs onResetFilters before onDismiss, so the cleared values are sent to
                // the caller before the sheet is asked to close.
                OutlinedButton(
                    onClick = { onResetFilters(); onDismiss() },
                    modifier = Modifier
                        .weight(1f)
                        .height(PdSize.buttonHeight),
                ) {
                    Text("بازنشانی فیلترها", fontSize = PdType.sp13)
                }
                // Filters are already sent through the callbacks as they are tapped, so this
                // button does nothing beyond closing the sheet.
                Button(
                    onClick = { onDismiss() },
                    modifier = Modifier
                        .weight(1f)
                        .height(PdSize.buttonHeight),
                    colors = ButtonDefaults.buttonColors(containerColor = crimsonPrimary),
                ) {
                    Text(
                        text = "اعمال",
                        color = MaterialTheme.colorScheme.onPrimary,
                        fontSize = PdType.sp13,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}

/**
 * The one shared heading style for the sort, interaction and routing sections. It is a little
 * larger than the sub-labels, which use sp11_5 in the onSurfaceVariant colour.
 */
@Composable
private fun SectionLabel(text: String) {
    Text(
        text = text,
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = PdType.sp13,
        fontWeight = FontWeight.Bold,
    )
}
