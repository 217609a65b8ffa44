/*
 * Shows the pathogens picked for comparison side by side: one column per pathogen, in the order of
 * compareIds, and one row per attribute (names, agent, category, taxonomy ranks, host scope,
 * transmission routes with their levels, hosts). Each column can be dropped or opened as a
 * dossier, and the whole comparison cleared. With nothing picked it shows an empty state.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.Scale
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import com.example.data.model.Disease
import com.example.ui.components.PdCard
import com.example.ui.components.PdEmptyState
import com.example.ui.theme.CrimsonPrimary
import com.example.ui.theme.PdSpacing
import com.example.ui.theme.PdType

/**
 * صفحه مقایسه پاتوژن‌ها در کنار هم.
 */
@Composable
fun CompareScreen(
    compareIds: List<Int>,
    allDiseases: List<Disease>,
    onRemove: (Int) -> Unit,
    onClear: () -> Unit,
    onOpenDossier: (Disease) -> Unit,
    modifier: Modifier = Modifier
) {
    // Ids whose pathogen is not in the loaded list are skipped.
    val compared = remember(compareIds, allDiseases) {
        // The result keeps the order of compareIds and keeps any repeats: an id listed twice gets
        // two columns. Each id is a linear search of allDiseases, and the work is redone only when
        // either list changes.
        compareIds.mapNotNull { id -> allDiseases.firstOrNull { it.id == id } }
    }

    // This covers both an empty compareIds and ids that are not yet loaded. For example,
    // compareIds [5] with an empty allDiseases shows the empty state, and the column appears once
    // the list arrives.
    if (compared.isEmpty()) {
        PdEmptyState(
            modifier = modifier.fillMaxSize().testTag("compare_screen"),
            icon = Icons.Default.Scale,
            title = "هنوز پاتوژنی برای مقایسه انتخاب نشده است",
            subtitle = "با دکمه «مقایسه» در پرونده‌ی پاتوژن‌ها تا سه پاتوژن را انتخاب کنید.",
        )
        // The early return keeps the rows and layout below from being built with no columns.
        return
    }

    // Each row pairs a label with a function from a pathogen to its cell text, and that function
    // is called once per column. Ranks and host names prefer Persian, then English, then a dash or
    // the slug. For the agent, agent_fa null with agent_en "Vibrio" gives "(Vibrio)"; a blank
    // agent_en is dropped, so only agent_fa remains.
    val rows: List<Pair<String, (Disease) -> String>> = listOf(
        "عامل" to { d -> listOfNotNull(d.agent_fa, d.agent_en?.takeIf { it.isNotBlank() }?.let { "($it)" }).joinToString(" ") },
        "دسته" to { d -> d.category },
        "شاخه" to { d -> d.phylum_fa ?: d.phylum_en ?: "—" },
        "رده" to { d -> d.class_fa ?: d.class_en ?: "—" },
        "راسته" to { d -> d.order_fa ?: d.order_en ?: "—" },
        "خانواده" to { d -> d.family_fa ?: d.family_en ?: "—" },
        "سرده" to { d -> d.genus_fa ?: d.genus_en ?: "—" },
        "محدوده میزبان" to { d -> d.hostScopeLabel },
        "راه‌های انتقال" to { d ->
            d.transmissionLabeled.joinToString("\n") { (route, level) ->
                val name = route.name_fa ?: route.name_en ?: route.slug
                // Each route goes on its own line, falling back to its slug for a name. A blank
                // level prints the name alone; route "airborne" with level "high" gives "airborne
                // (high)". ifBlank turns an empty route list into a dash.
                if (level.isBlank()) name else "$name ($level)"
            }.ifBlank { "—" }
        },
        "میزبان‌ها" to { d ->
            d.hosts.joinToString("، ") { it.name_fa ?: it.name_en ?: it.slug }.ifBlank { "—" }
        },
    )

    // The screen scrolls only vertically, so the columns split the width through weight: with
    // three pathogens, each gets a third of the width minus spacing.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = PdSpacing.lg)
            .verticalScroll(rememberScrollState())
            .testTag("compare_screen")
    ) {
        Spacer(modifier = Modifier.height(PdSpacing.md))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The count comes from compared, so ids without a loaded pathogen are not counted; "of
            // three" is fixed text.
            Text(
                text = "مقایسه پاتوژن‌ها (${compared.size} از ۳)",
                fontSize = PdType.sp17,
                fontWeight = FontWeight.Black,
                color = MaterialTheme.colorScheme.onSurface
            )
            // onClear is only forwarded; once compareIds is empty, the next recomposition shows
            // the empty state.
            TextButton(onClick = onClear, modifier = Modifier.testTag("compare_clear_button")) {
                Text(text = "پاک کردن همه", color = CrimsonPrimary, fontWeight = FontWeight.Bold)
            }
        }
        Spacer(modifier = Modifier.height(PdSpacing.sm))

        // One header card per pathogen: names, open the dossier, drop it.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm)
        ) {
            // The header cards and the value cells below both use weight(1f) with the same sm
            // spacing inside full-width rows, which keeps each cell under its pathogen's card.
            compared.forEach { d ->
                PdCard(modifier = Modifier.weight(1f).testTag("compare_column_${d.id}")) {
                    Column(modifier = Modifier.padding(PdSpacing.sm)) {
                        Text(
                            text = d.name_fa,
                            fontSize = PdType.sp14,
                            fontWeight = FontWeight.Bold,
                            color = MaterialTheme.colorScheme.onSurface
                        )
                        // The English name line appears only when it is non-blank, so header cards
                        // can differ in height.
                        if (!d.name_en.isNullOrBlank()) {
                            Text(
                                text = d.name_en,
                                fontSize = PdType.sp11,
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                        Row {
                            // Opening passes the whole Disease, while removing passes only its id
                            // for the caller to take out of compareIds.
                            IconButton(
                                onClick = { onOpenDossier(d) },
                                modifier = Modifier.testTag("compare_open_${d.id}")
                            ) {
                                Icon(Icons.AutoMirrored.Filled.OpenInNew, "پرونده", tint = CrimsonPrimary)
                            }
                            IconButton(
                                onClick = { onRemove(d.id) },
                                modifier = Modifier.testTag("compare_remove_${d.id}")
                            ) {
                                Icon(Icons.Default.Close, "حذف از مقایسه", tint = MaterialTheme.colorScheme.onSurfaceVariant)
                            }
                        }
                    }
                }
            }
        }

        // One row per attribute, its values aligned under the columns above.
        rows.forEach { (label, value) ->
            Spacer(modifier = Modifier.height(PdSpacing.sm))
            // The label spans the full width above its row, not beside it, so it takes no share of
            // the column widths.
            Text(
                text = label,
                fontSize = PdType.sp12,
                fontWeight = FontWeight.Bold,
                color = CrimsonPrimary
            )
            // Each value(d) is evaluated for every cell on each recomposition of this row; the
            // results are not stored.
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = PdSpacing.xs),
                horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm)
            ) {
                compared.forEach { d ->
                    Text(
                        text = value(d),
                        modifier = Modifier.weight(1f),
                        fontSize = PdType.sp12,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }
            }
            // A faint divider at 30% outline alpha separates attribute rows without competing with
            // the text.
            HorizontalDivider(color = MaterialTheme.colorScheme.outline.copy(alpha = 0.3f))
        }
        // Extra space after the last row lets it scroll clear of the bottom edge.
        Spacer(modifier = Modifier.height(PdSpacing.scrollBottomInset))
    }
}
