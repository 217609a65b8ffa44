/*
 * Draws one disease as a tappable card: a thumbnail that can be blurred and revealed, the Persian
 * and scientific names, the agent line, favorite and learned toggles, and an optional strip of
 * status chips. Every change to data goes out through the caller's callbacks. The only state held
 * here is whether the blurred thumbnail has been revealed. Nullable flags on Disease count as set
 * only when they are exactly true, so null and false look the same.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Biotech
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.example.data.model.Disease
import com.example.ui.theme.AmberBookmark
import com.example.ui.theme.CrimsonPrimary
import com.example.ui.theme.EmeraldLearned
import com.example.ui.theme.PdShapes
import com.example.ui.theme.PdSize
import com.example.ui.theme.PdSpacing

/**
 * Per-disease row.
 *
 * Anatomy:
 *   • image thumbnail (blur + tap-to-reveal when `isSensitive`)
 *   • Persian name (primary) + category chip
 *   • LTR scientific name (italic) + per-row speak button
 *   • agent line
 *   • favorite / learned actions
 *   • secondary chip row (Bookmark / Compare) when non-empty
 */
@Composable
fun PathogenListItem(
    disease: Disease,
    isSensitive: Boolean,
    isCompared: Boolean,
    onCardClick: () -> Unit,
    onToggleFavorite: () -> Unit,
    onToggleBookmark: () -> Unit,
    onToggleLearned: () -> Unit,
    onToggleCompare: () -> Unit,
    onSpeak: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered per composition entry, so it starts false each time the row enters composition
    // and survives recompositions but not leaving composition. It only matters while
    // isSensitive is true.
    var isImageRevealed by remember { mutableStateOf(false) }
    // Blur applies only to sensitive rows not yet revealed. For example, sensitive=true and
    // revealed=false gives true, and one tap makes revealed=true, which gives false. With
    // sensitive=false it is always false, whatever the revealed flag holds.
    val blurActive = isSensitive && !isImageRevealed
    val context = LocalContext.current

    // Clipping comes before clickable, so the click's touch area and ripple follow the rounded lg
    // shape. The test tag carries disease.id so tests can find one specific row.
    PdCard(
        modifier = modifier
            .fillMaxWidth()
            .clip(PdShapes.lg)
            .clickable(onClick = onCardClick)
            .testTag("pathogen_list_item_${disease.id}"),
    ) {
        // Main horizontal band of thumbnail, info column and action cluster. The chip strip below
        // it sits outside this Row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = PdSpacing.md, vertical = PdSpacing.sm),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // -- Thumbnail box --------------------------------------------
            Box(
                modifier = Modifier
                    .size(PdSize.listThumb)
                    .clip(PdShapes.md)
                    .background(MaterialTheme.colorScheme.surfaceVariant),
                contentAlignment = Alignment.Center,
            ) {
                // A null images list and an empty one both give null here, and both fall through
                // to the placeholder icon branch.
                val firstImage = disease.images?.firstOrNull()
                if (firstImage != null) {
                    // Coil loads resolvedUrl with a crossfade. The request is rebuilt on each
                    // recomposition of this branch.
                    val request = ImageRequest.Builder(context)
                        .data(firstImage.resolvedUrl)
                        .crossfade(true)
                        .build()
                    // The image has its own clickable nested inside the card's clickable, and the
                    // inner handler takes the tap. That is why the non-sensitive branch has to
                    // call onCardClick itself, or taps on the thumbnail would do nothing.
                    AsyncImage(
                        model = request,
                        contentDescription = disease.name_fa,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .fillMaxSize()
                            .then(if (blurActive) Modifier.blur(14.dp) else Modifier)
                            .clickable {
                                // Tap on the image toggles the blur (only for
                                // sensitive rows); otherwise forward to
                                // onCardClick.
                                if (isSensitive) {
                                    // This is a toggle, not a one-way reveal, so a second tap on a
                                    // revealed sensitive image blurs it again. On sensitive rows a
                                    // tap on the image never opens the card.
                                    isImageRevealed = !isImageRevealed
                                } else {
                                    onCardClick()
                                }
                            },
                    )
                    // Declared after AsyncImage inside the same Box, so it is drawn on top of the
                    // blurred image. It disappears as soon as blurActive turns false.
                    if (blurActive) {
                        // Reveal overlay: dims the blurred image and shows
                        // a reveal icon.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(MaterialTheme.colorScheme.scrim),
                            contentAlignment = Alignment.Center,
                        ) {
                            // The eye icon is tinted onPrimary so it stands out against the scrim.
                            // Its description is the Persian word the overlay's action uses.
                            Icon(
                                imageVector = Icons.Filled.Visibility,
                                contentDescription = "نمایش",
                                tint = MaterialTheme.colorScheme.onPrimary,
                                modifier = Modifier.size(PdSize.iconMd),
                            )
                        }
                    }
                } else {
                    // Placeholder used only when there is no first image. The category text serves
                    // as its accessibility description.
                    Icon(
                        imageVector = Icons.Filled.Biotech,
                        contentDescription = disease.category,
                        tint = CrimsonPrimary,
                        modifier = Modifier.size(26.dp),
                    )
                }
            }

            // Fixed gap between the thumbnail and the info column.
            Spacer(Modifier.width(PdSpacing.md))

            // -- Core info column -----------------------------------------
            Column(modifier = Modifier.weight(1f)) {
                // Row: Persian name (weighted) + category Surface trailing.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm),
                ) {
                    // weight(1f) lets the name take all width left over after the category chip is
                    // measured, so a long name is cut with an ellipsis instead of pushing the chip
                    // out of view.
                    Text(
                        text = disease.name_fa,
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.onSurface,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f),
                    )
                    // Category chip on a 12% alpha crimson fill, with full crimson text, so the
                    // pair reads as one tinted badge.
                    Surface(
                        color = CrimsonPrimary.copy(alpha = 0.12f),
                        shape = PdShapes.sm,
                    ) {
                        Text(
                            text = disease.category,
                            style = MaterialTheme.typography.labelSmall,
                            fontWeight = FontWeight.Bold,
                            color = CrimsonPrimary,
                            maxLines = 1,
                            modifier = Modifier.padding(
                                horizontal = PdSpacing.sm,
                                vertical = PdSpacing.xxs,
                            ),
                        )
                    }
                }

                // First of two xxs spacers. When the scientific-name row is skipped, both spacers
                // still render, which leaves a 2×xxs gap above the agent line.
                Spacer(Modifier.height(PdSpacing.xxs))

                // Scientific name (LTR isolated, italic) + speak button.
                val englishName = disease.name_en
                // Null, empty and whitespace-only names skip the whole row, speak button included.
                // Inside the block, englishName is smart-cast to a non-null String.
                if (!englishName.isNullOrBlank()) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(PdSpacing.xs),
                    ) {
                        PdLtrText(
                            text = englishName,
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontStyle = FontStyle.Italic,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.weight(1f),
                        )
                        // The speak callback gets the same non-blank scientific name that is
                        // shown. The button is 28dp, smaller than the trailing action buttons,
                        // which use the PdIconAction defaults.
                        PdIconAction(
                            icon = Icons.AutoMirrored.Filled.VolumeUp,
                            contentDescription = "تلفظ",
                            onClick = { onSpeak(englishName) },
                            tint = CrimsonPrimary,
                            background = CrimsonPrimary.copy(alpha = 0.10f),
                            size = 28.dp,
                            iconSize = PdSize.iconSm,
                        )
                    }
                }

                // Second xxs spacer, placed before the agent line.
                Spacer(Modifier.height(PdSpacing.xxs))

                // Agent line — single line, ellipsised.
                Text(
                    text = "عامل: ${disease.agent_fa}",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            // Separates the info column from the trailing toggles. The column's weight(1f) leaves
            // this cluster its natural width.
            Spacer(Modifier.width(PdSpacing.sm))

            // -- Trailing action cluster (favorite + learned) -------------
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(PdSpacing.xs),
            ) {
                // `== true` maps null to not-favorite. The flag then picks the icon shape, tint
                // and background together.
                val isFav = disease.is_favorite == true
                // Favorite swaps between a filled and an outlined heart. Its tap only calls
                // onToggleFavorite, and the new look appears once the caller passes in an updated
                // disease.
                PdIconAction(
                    icon = if (isFav) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                    contentDescription = "علاقه\u200cمندی",
                    onClick = onToggleFavorite,
                    tint = if (isFav) CrimsonPrimary
                    else MaterialTheme.colorScheme.onSurfaceVariant,
                    background = if (isFav) CrimsonPrimary.copy(alpha = 0.18f)
                    else MaterialTheme.colorScheme.surfaceVariant,
                )
                // Same null-as-false rule for learned.
                val isLearned = disease.is_learned == true
                // Learned always shows the check glyph. Only the tint and the 20% alpha emerald
                // fill show its state.
                PdIconAction(
                    icon = Icons.Filled.Check,
                    contentDescription = "آموخته\u200cشده",
                    onClick = onToggleLearned,
                    tint = if (isLearned) EmeraldLearned
                    else MaterialTheme.colorScheme.onSurfaceVariant,
                    background = if (isLearned) EmeraldLearned.copy(alpha = 0.20f)
                    else MaterialTheme.colorScheme.surfaceVariant,
                )
            }
        }

        // -- Secondary chip strip (Bookmarked · Compared) -----------------
        // Only emitted when at least one chip would render.
        val chips = buildList {
            // List order sets chip order: bookmark first, then compare. Each entry pairs a tint
            // with a label.
            if (disease.is_bookmarked == true) add(AmberBookmark to "بوکمارک")
            // The compare chip comes from the caller's isCompared flag, not from a Disease field.
            if (isCompared) add(CrimsonPrimary to "مقایسه")
        }
        // When neither flag is set, the Row is left out entirely, so no bottom padding is added
        // beneath the main band.
        if (chips.isNotEmpty()) {
            // Only start, end and bottom padding, because the main Row's vertical padding already
            // spaces the strip from the content above.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = PdSpacing.md,
                        end = PdSpacing.md,
                        bottom = PdSpacing.sm,
                    ),
                horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm),
                verticalAlignment = Alignment.Top,
            ) {
                // Destructures each Pair into the tint used for both the 14% alpha pill fill and
                // the label color.
                chips.forEach { (tint, label) ->
                    Surface(
                        color = tint.copy(alpha = 0.14f),
                        shape = PdShapes.pill,
                    ) {
                        // Chip label in labelSmall, drawn in the chip's own tint on its lighter
                        // fill.
                        Text(
                            text = label,
                            style = MaterialTheme.typography.labelSmall,
                            color = tint,
                            modifier = Modifier.padding(
                                horizontal = PdSpacing.sm,
                                vertical = PdSpacing.xxs,
                            ),
                        )
                    }
                }
            }
        }
    }
}
