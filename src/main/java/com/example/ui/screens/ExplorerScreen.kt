/*
 * Renders a browsable pathogen library: a search bar with a density toggle and a filter button,
 * category chips with counts, a result counter with overall learning progress, and then a loading
 * state, an empty state, a no-match state or the cards themselves. The composable holds no state
 * of its own. Every value comes in as a parameter, and every interaction goes out through a
 * callback, so the caller must apply the search, category and sheet filters and pass the result
 * back as `diseases`. `allDiseases` drives the chips, totals and progress, while `diseases` is
 * only the visible subset.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SearchOff
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material.icons.filled.ViewAgenda
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.data.model.Disease
import com.example.ui.components.PdEmptyState
import com.example.ui.components.PdIconAction
import com.example.ui.components.PdLoadingState
import com.example.ui.components.PathogenGridCard
import com.example.ui.components.PathogenListItem
import com.example.ui.theme.crimsonPrimary
import com.example.ui.theme.emeraldLearned
import com.example.ui.theme.PdShapes
import com.example.ui.theme.PdSize
import com.example.ui.theme.PdSpacing

/**
 * صفحه کتابخانه پاتوژن‌ها و مدیریت جستجو، فیلتر و مقایسه.
 */
@Composable
fun ExplorerScreen(
    diseases: List<Disease>,
    allDiseases: List<Disease>,
    searchQuery: String,
    selectedCategory: String,
    isList: Boolean,
    blurImages: Boolean,
    compareIds: List<Int>,
    isFilterActive: Boolean,
    onSearchChange: (String) -> Unit,
    onCategoryChange: (String) -> Unit,
    onToggleDensityMode: () -> Unit,
    onOpenFilterSheet: () -> Unit,
    onCardClick: (Disease) -> Unit,
    onToggleFavorite: (Disease) -> Unit,
    onToggleBookmark: (Disease) -> Unit,
    onToggleLearned: (Disease) -> Unit,
    onToggleCompare: (Disease) -> Unit,
    onSpeak: (String) -> Unit,
    onRandomDossier: () -> Unit,
    modifier: Modifier = Modifier,
    showLoading: Boolean = false,
    onRetry: () -> Unit = {}
) {
    // استخراج دسته‌بندی‌های منحصربه‌فرد با شمارش پاتوژن‌ها
    val categories = remember(allDiseases) {
        // Category names are trimmed, blank ones are dropped, and `distinct` keeps the order of
        // first appearance. For example, categories " Viral", "Viral", "" and "Bacterial" become
        // ["Viral", "Bacterial"]. The whole block is remembered against `allDiseases`, so it is
        // recomputed only when that list changes, not on every search keystroke.
        val list = allDiseases.map { it.category.trim() }.filter { it.isNotBlank() }.distinct()
        // Counts compare trimmed names, so " Viral" and "Viral" are counted together. With the
        // example above, the counts are Viral 2 and Bacterial 1. Each category scans the full
        // list, so the cost grows with categories times diseases.
        val categoriesWithCount = list.map { cat ->
            cat to allDiseases.count { it.category.trim() == cat }
        }
        // The "all" sentinel is placed first and counts every disease, including those with a
        // blank category. With four diseases, one of them blank, the chips read all 4, Viral 2 and
        // Bacterial 1, so "all" can exceed the sum of the other chips.
        listOf("all" to allDiseases.size) + categoriesWithCount
    }

    // Only entries whose `is_learned` equals true are counted. It is remembered on the same key as
    // the categories.
    val learnedCount = remember(allDiseases) { allDiseases.count { it.is_learned == true } }
    // This is an integer percentage, truncated rather than rounded. For example, 2 learned out of
    // 3 gives 200 / 3 = 66. The empty-list guard avoids dividing by zero and shows 0 instead.
    val progress = if (allDiseases.isNotEmpty()) (learnedCount * 100) / allDiseases.size else 0

    // The root Box lets the floating button below overlay the scrolling content. The test tags
    // here and throughout give UI tests stable handles.
    Box(modifier = modifier.fillMaxSize().testTag("explorer_screen")) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = PdSpacing.lg)
        ) {
            Spacer(modifier = Modifier.height(PdSpacing.sm))

            // ========== نوار جستجو + نمایش‌گر تراکم + فیلترها ==========
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm)
            ) {
                // The field is fully controlled. It displays `searchQuery` and forwards each edit,
                // so if the caller does not feed the new text back, typing appears to have no
                // effect.
                OutlinedTextField(
                    value = searchQuery,
                    onValueChange = onSearchChange,
                    modifier = Modifier
                        .weight(1f)
                        .height(PdSize.searchFieldHeight)
                        .testTag("search_input"),
                    textStyle = MaterialTheme.typography.bodyMedium,
                    placeholder = {
                        Text(text = "جستجوی بیماری‌ها…", style = MaterialTheme.typography.bodySmall)
                    },
                    leadingIcon = {
                        Icon(
                            imageVector = Icons.Default.Search,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.onSurfaceVariant,
                            modifier = Modifier.size(PdSize.iconMd)
                        )
                    },
                    trailingIcon = {
                        if (searchQuery.isNotBlank()) {
                            // The clear button appears only when the query has non-whitespace
                            // text, so a query of only spaces shows no button. Clicking it reports
                            // an empty string, just like the no-match reset below.
                            IconButton(onClick = { onSearchChange("") }) {
                                Icon(
                                    imageVector = Icons.Default.Close,
                                    contentDescription = null,
                                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                                    modifier = Modifier.size(PdSize.iconXs)
                                )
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

                // The icon mirrors the current `isList` mode. The click only asks the caller to
                // flip it, and the new icon shows once the caller passes the updated flag.
                PdIconAction(
                    icon = if (isList) Icons.Default.ViewAgenda else Icons.Default.GridView,
                    contentDescription = "تغییر حالت نمایش",
                    onClick = onToggleDensityMode,
                    modifier = Modifier.testTag("density_toggle_button"),
                    tint = MaterialTheme.colorScheme.onSurface,
                    background = MaterialTheme.colorScheme.surfaceVariant
                )

                // When `isFilterActive` is true, the button is tinted crimson on a translucent
                // crimson background. This marks that sheet filters are narrowing the results even
                // when the search and chips look neutral.
                PdIconAction(
                    icon = Icons.Default.Tune,
                    contentDescription = "فیلترها",
                    onClick = onOpenFilterSheet,
                    modifier = Modifier.testTag("open_filter_sheet_button"),
                    tint = if (isFilterActive) crimsonPrimary else MaterialTheme.colorScheme.onSurface,
                    background = if (isFilterActive) crimsonPrimary.copy(alpha = 0.18f)
                                 else MaterialTheme.colorScheme.surfaceVariant
                )
            }

            Spacer(modifier = Modifier.height(PdSpacing.sm))

            // ========== نوار انتخاب دسته‌بندی ==========
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm)
            ) {
                // Each pair is the category value with its count. A chip counts as selected only
                // when `selectedCategory` equals that value exactly, so the caller should store
                // the value passed back to `onCategoryChange` unchanged, which is already trimmed.
                items(categories) { (catVal, count) ->
                    val isSelected = selectedCategory == catVal
                    // Only the "all" sentinel gets a translated label. Real category names are
                    // shown as stored, after trimming.
                    val catLabel = when (catVal) {
                        "all" -> "تمامی بخش‌ها"
                        else -> catVal
                    }
                    // The label shows the name and its total, for example "Viral (2)". The count
                    // comes from `allDiseases`, so it does not shrink while a search is active.
                    FilterChip(
                        selected = isSelected,
                        onClick = { onCategoryChange(catVal) },
                        label = { 
                            Text(
                                text = "$catLabel ($count)",
                                style = MaterialTheme.typography.labelSmall,
                                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
                            )
                        },
                        colors = FilterChipDefaults.filterChipColors(
                            selectedContainerColor = crimsonPrimary,
                            selectedLabelColor = MaterialTheme.colorScheme.onPrimary,
                            containerColor = MaterialTheme.colorScheme.surfaceVariant,
                            labelColor = MaterialTheme.colorScheme.onSurfaceVariant
                        ),
                        border = null,
                        shape = PdShapes.pill,
                        modifier = Modifier.testTag("category_chip_$catVal")
                    )
                }
            }

            Spacer(modifier = Modifier.height(PdSpacing.sm))

            // ========== شمارنده نتایج + نمایش پیشرفت کلی ==========
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This compares the filtered list with the full one, for example "3 of 10" while a
                // search is active.
                Text(
                    text = "نمایش ${diseases.size} پاتوژن از ${allDiseases.size}",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = FontWeight.Medium
                )

                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm)
                ) {
                    // The percentage shown here and the bar below both use the same truncated
                    // `progress`, so they always agree.
                    Text(
                        text = "پیشرفت یادگیری: $progress%",
                        style = MaterialTheme.typography.labelSmall,
                        color = emeraldLearned,
                        fontWeight = FontWeight.Bold
                    )
                    // The indicator takes a 0–1 fraction, so the integer percentage is divided
                    // back down. For example, 66 becomes 0.66, and the fraction lost when
                    // `progress` was truncated is not restored.
                    LinearProgressIndicator(
                        progress = { progress.toFloat() / 100f },
                        modifier = Modifier
                            .width(55.dp)
                            .height(5.dp)
                            .clip(PdShapes.pill),
                        color = emeraldLearned,
                        trackColor = MaterialTheme.colorScheme.surfaceVariant
                    )
                }
            }

            Spacer(modifier = Modifier.height(PdSpacing.sm))

            // ========== محتوای اصلی یا حالت‌های خالی ==========
            if (allDiseases.isEmpty() && showLoading) {
                // The branches are checked in order. The loading state appears only when there is
                // no data and `showLoading` is set, so a refresh over existing data keeps showing
                // the list. With no data and no loading, the offline empty state appears. With
                // data but no matches, the no-match state appears. Otherwise the cards are shown.
                PdLoadingState(
                    modifier = Modifier.fillMaxSize(),
                    message = "در حال دریافت فهرست پاتوژن‌ها..."
                )
            } else if (allDiseases.isEmpty()) {
                // This state means nothing is stored locally. Its action only calls `onRetry`,
                // which defaults to doing nothing.
                PdEmptyState(
                    modifier = Modifier.fillMaxSize(),
                    icon = Icons.Default.CloudOff,
                    title = "اطلاعاتی در دستگاه ذخیره نیست",
                    subtitle = "برای اولین دریافت فهرست پاتوژن‌ها از سامانه data-service.example، لطفاً اتصال اینترنت را برقرار نمایید.",
                    actionLabel = "تلاش دوباره",
                    onAction = onRetry
                )
            } else if (diseases.isEmpty()) {
                // The reset clears the search text and returns to the "all" category. Sheet
                // filters reported through `isFilterActive` are not touched here.
                PdEmptyState(
                    modifier = Modifier.fillMaxSize(),
                    icon = Icons.Default.SearchOff,
                    title = "موردی با این مشخصات یافت نشد",
                    subtitle = "می‌توانید عبارت جستجو یا دسته‌بندی را تغییر دهید.",
                    actionLabel = "پاکسازی فیلترها",
                    onAction = {
                        onSearchChange("")
                        onCategoryChange("all")
                    }
                )
            } else {
                if (isList) {
                    // The 85dp bottom padding lets the last card scroll clear of the floating
                    // button, which is overlaid in the same Box.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(bottom = PdSpacing.scrollBottomInset),
                        verticalArrangement = Arrangement.spacedBy(PdSpacing.sm)
                    ) {
                        // Keying by `id` keeps each item's state attached to its disease when the
                        // filtered list changes. Lazy lists require these keys to be unique, so
                        // duplicate ids in `diseases` would fail at runtime.
                        items(diseases, key = { it.id }) { disease ->
                            PathogenListItem(
                                disease = disease,
                                isSensitive = blurImages,
                                isCompared = compareIds.contains(disease.id),
                                onCardClick = { onCardClick(disease) },
                                onToggleFavorite = { onToggleFavorite(disease) },
                                onToggleBookmark = { onToggleBookmark(disease) },
                                onToggleLearned = { onToggleLearned(disease) },
                                onToggleCompare = { onToggleCompare(disease) },
                                onSpeak = onSpeak
                            )
                        }
                    }
                } else {
                    // The grid always uses two columns, whatever the screen width. Its spacing is
                    // wider than the list's.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(bottom = PdSpacing.scrollBottomInset),
                        verticalArrangement = Arrangement.spacedBy(PdSpacing.md),
                        horizontalArrangement = Arrangement.spacedBy(PdSpacing.md)
                    ) {
                        // These are the same wiring and key rule as the list branch. Each lambda
                        // captures its own `disease`, so the callbacks report which card was
                        // touched, while `onSpeak` is passed through unchanged.
                        items(diseases, key = { it.id }) { disease ->
                            PathogenGridCard(
                                disease = disease,
                                isSensitive = blurImages,
                                isCompared = compareIds.contains(disease.id),
                                onCardClick = { onCardClick(disease) },
                                onToggleFavorite = { onToggleFavorite(disease) },
                                onToggleBookmark = { onToggleBookmark(disease) },
                                onToggleLearned = { onToggleLearned(disease) },
                                onToggleCompare = { onToggleCompare(disease) },
                                onSpeak = onSpeak
                            )
                        }
                    }
                }
            }
        }

        // دکمه شناور پرونده تصادفی در گوشه پایین
        ExtendedFloatingActionButton(
            onClick = onRandomDossier,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = PdSpacing.lg, bottom = PdSpacing.lg)
                .testTag("random_pathogen_fab"),
            containerColor = crimsonPrimary,
            contentColor = MaterialTheme.colorScheme.onPrimary,
            shape = PdShapes.xl
        ) {
            // The button pairs an emoji with a label, and a click only triggers `onRandomDossier`.
            // Choosing the random disease is left entirely to the caller.
            Text(text = "🦠", style = MaterialTheme.typography.titleSmall)
            Text(
                text = "پاتوژن تصادفی",
                style = MaterialTheme.typography.labelSmall,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
