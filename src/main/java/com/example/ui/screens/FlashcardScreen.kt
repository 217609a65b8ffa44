/*
 * Renders a flashcard study screen for Disease records: a category filter row with a shuffle
 * button, a position counter, one card that flips between a front face and a back face, and
 * previous, flip and next buttons. The caller holds all state. The screen only reads deck, index,
 * flipped and selectedCategory, and it reports every user action through callbacks. The flipped
 * flag drives an animated Y-axis rotation, and the same animated angle decides which face is
 * drawn, so the swap happens while the card is edge-on. Chips are built from allDiseases but the
 * card comes from deck, so the filters stay visible even when the filtered deck is empty.
 */
package com.example.ui.screens

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Autorenew
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Eco
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.example.data.model.Disease
import com.example.ui.components.PdLtrText
import com.example.ui.theme.PdShapes
import com.example.ui.theme.PdSize
import com.example.ui.theme.PdSpacing
import com.example.ui.theme.PdType
import com.example.ui.theme.crimsonPrimary
import com.example.ui.theme.emeraldLearned

/**
 * Stateless composable: nothing here changes index, flipped, the category or the learned flag.
 * Each tap only invokes a callback, and the caller must pass new values back for the screen to
 * change. onToggleLearned and onOpenDossier receive the Disease currently on the card, and onSpeak
 * receives its English name.
 */
@Composable
fun FlashcardScreen(
    deck: List<Disease>,
    index: Int,
    flipped: Boolean,
    selectedCategory: String,
    allDiseases: List<Disease>,
    onCategoryChange: (String) -> Unit,
    onFlip: () -> Unit,
    onNext: () -> Unit,
    onPrev: () -> Unit,
    onShuffle: () -> Unit,
    onToggleLearned: (Disease) -> Unit,
    onOpenDossier: (Disease) -> Unit,
    onSpeak: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Builds the chip list with the sentinel "all" first, then each non-blank category once, in
    // first-seen order. For example, categories ["Fungal", "Viral", "Fungal", ""] give ["all",
    // "Fungal", "Viral"]. The list is recomputed on every recomposition from allDiseases, not from
    // the filtered deck.
    val categories = listOf("all") + allDiseases.map { it.category }.distinct().filter { it.isNotBlank() }

    // Animates toward 180 when flipped and toward 0 otherwise, over 350 ms. If flipped changes
    // mid-flight, the animation retargets from the current angle instead of jumping. The value
    // drives the card's rotationY, and the face check further down also reads it.
    val rotation by animateFloatAsState(
        targetValue = if (flipped) 180f else 0f,
        animationSpec = tween(350, easing = FastOutSlowInEasing),
        label = "card_flip"
    )

    // The test tag lets UI tests find the whole screen. The caller's modifier is applied first, so
    // its constraints come before fillMaxSize and the horizontal padding.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = PdSpacing.lg)
            .testTag("flashcards_screen"),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Small top gap above the filter row.
        Spacer(modifier = Modifier.height(PdSpacing.compact))

        // فیلترهای مرور کارت‌ها
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the scrolling chip row all the width left after the fixed 42 dp
            // shuffle button and its spacer, so the button never scrolls off.
            LazyRow(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm)
            ) {
                // A chip is selected when its string equals selectedCategory, so the caller must
                // use the literal "all" to select the first chip. Its label is replaced with the
                // localized "all cards" text, while real categories show as they are.
                items(categories) { cat ->
                    FilterChip(
                        selected = selectedCategory == cat,
                        onClick = { onCategoryChange(cat) },
                        label = {
                            Text(
                                text = if (cat == "all") "همه کارت‌ها" else cat,
                                fontSize = PdType.sp11_5,
                                fontWeight = FontWeight.Bold
                            )
                        },
                        shape = PdShapes.pill
                    )
                }
            }
            // Keeps the chip row from touching the shuffle button.
            Spacer(modifier = Modifier.width(PdSpacing.sm))
            // Shuffling is left entirely to onShuffle. The 42 dp size matches the height of the
            // card's inner action buttons.
            FilledTonalIconButton(
                onClick = onShuffle,
                modifier = Modifier
                    .size(42.dp)
                    .testTag("shuffle_flashcards_button"),
                shape = PdShapes.md
            ) {
                // The icon is 18 dp inside the 42 dp button and carries its own content
                // description for accessibility.
                Icon(
                    imageVector = Icons.Default.Shuffle,
                    contentDescription = "به هم زدن کارت‌ها",
                    modifier = Modifier.size(18.dp)
                )
            }
        }

        // Gap between the filter row and the counter or the card.
        Spacer(modifier = Modifier.height(PdSpacing.md))

        // شمارشگر
        if (deck.isNotEmpty()) {
            // The counter sits in a rounded surfaceVariant pill with a small bottom gap above the
            // card.
            Surface(
                modifier = Modifier.padding(bottom = PdSpacing.tight),
                shape = PdShapes.md,
                color = MaterialTheme.colorScheme.surfaceVariant
            ) {
                // Shows the wrapped index + 1, the card shown below, so a zero-based index reads
                // as one-based: index 0 in a 12-card deck gives "card 1 of 12".
                Text(
                    text = "کارت ${index % deck.size + 1} از ${deck.size}",
                    modifier = Modifier.padding(horizontal = PdSpacing.md, vertical = PdSpacing.xs),
                    fontSize = PdType.sp12,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onSurface
                )
            }
        }

        // An empty deck shows a placeholder card instead of a flashcard. This branch also keeps
        // the modulo below from ever dividing by a deck size of zero.
        if (deck.isEmpty()) {
            // The placeholder is 390 dp tall, close to the real card's 400 dp, so the navigation
            // row shifts very little when the deck empties.
            ElevatedCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(390.dp),
                shape = PdShapes.xxl
            ) {
                // Centers the icon and message in both directions within the placeholder.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The learned-colour check icon decorates the empty state.
                    Icon(
                        imageVector = Icons.Default.CheckCircle,
                        contentDescription = "موفقیت",
                        modifier = Modifier.size(42.dp),
                        tint = emeraldLearned
                    )
                    // Separates the icon from the message.
                    Spacer(modifier = Modifier.height(PdSpacing.md))
                    // The message tells the user that the selected category has no cards.
                    Text(
                        text = "در این دسته‌بندی کارتی وجود ندارد",
                        fontWeight = FontWeight.Bold,
                        fontSize = PdType.sp14,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        } else {
            // Wraps the index into the deck's range: with 5 cards, index 7 shows deck[2]. Kotlin's
            // % keeps the sign of the left operand, so this relies on index being non-negative.
            // Every face, badge and callback below uses this wrapped disease.
            val currentDisease = deck[index % deck.size]

            // کارت سه‌بعدی فلیپ‌شونده
            ElevatedCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(400.dp)
                    .graphicsLayer {
                        // Turns the whole card, both faces, its clip and border included, around
                        // its vertical axis by the animated angle.
                        rotationY = rotation
                        // cameraDistance is measured in pixels, so scaling it by density keeps the
                        // same perspective depth on every screen density. A smaller value would
                        // make the card's near edge balloon toward the viewer during the flip.
                        cameraDistance = 14f * density
                    }
                    .clip(PdShapes.xxl)
                    .border(
                        width = 1.dp,
                        color = if (currentDisease.is_learned == true) emeraldLearned.copy(alpha = 0.6f) else MaterialTheme.colorScheme.outline.copy(alpha = 0.35f),
                        shape = PdShapes.xxl
                    )
                    .clickable { onFlip() }
                    .testTag("interactive_flashcard"),
                shape = PdShapes.xxl,
                colors = CardDefaults.elevatedCardColors(containerColor = MaterialTheme.colorScheme.surface),
                elevation = CardDefaults.elevatedCardElevation(defaultElevation = 5.dp, pressedElevation = 8.dp)
            ) {
                // TopStart alignment matters little here, because each face fills the whole Box.
                // It only sets where a face would sit if it were smaller.
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    // سمت جلوی کارت (نام بیماری و تصویر)
                    if (rotation <= 90f) {
                        // SpaceBetween spreads the front's four groups over the 400 dp height:
                        // category row, image, names and hint.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(PdSpacing.xl),
                            verticalArrangement = Arrangement.SpaceBetween,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // دسته‌بندی
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The category badge uses a faint crimson fill with crimson text.
                                Surface(
                                    shape = PdShapes.md,
                                    color = crimsonPrimary.copy(alpha = 0.15f)
                                ) {
                                    // Shows the disease's own category, which may differ from the
                                    // selected chip when "all" is active.
                                    Text(
                                        text = currentDisease.category,
                                        modifier = Modifier.padding(horizontal = PdSpacing.compact, vertical = PdSpacing.xs),
                                        fontSize = PdType.sp11_5,
                                        fontWeight = FontWeight.Bold,
                                        color = crimsonPrimary
                                    )
                                }
                                // is_learned is compared with true, so both null and false count
                                // as not learned and hide the badge. The same test sets the card
                                // border, the button colours and the button label.
                                if (currentDisease.is_learned == true) {
                                    // The learned badge is a light emerald fill holding a small
                                    // check and a label.
                                    Surface(
                                        shape = PdShapes.md,
                                        color = emeraldLearned.copy(alpha = 0.18f)
                                    ) {
                                        Row(
                                            modifier = Modifier.padding(horizontal = PdSpacing.compact, vertical = PdSpacing.xs),
                                            verticalAlignment = Alignment.CenterVertically,
                                            horizontalArrangement = Arrangement.spacedBy(PdSpacing.xs)
                                        ) {
                                            // The 11 dp check icon is sized to sit next to the 10
                                            // sp label.
                                            Icon(
                                                imageVector = Icons.Default.CheckCircle,
                                                contentDescription = "فراگرفته شده",
                                                modifier = Modifier.size(11.dp),
                                                tint = emeraldLearned
                                            )
                                            // The label text matches the icon's content
                                            // description.
                                            Text(
                                                text = "فراگرفته شده",
                                                fontSize = PdType.sp10,
                                                fontWeight = FontWeight.ExtraBold,
                                                color = emeraldLearned
                                            )
                                        }
                                    }
                                }
                            }

                            // تصویر کارت (اگر موجود باشد)
                            val heroImg = currentDisease.images?.firstOrNull()
                            // Only the first image is shown. A null image list and an empty one
                            // both produce null here and fall through to the placeholder circle.
                            if (heroImg != null) {
                                // The image box is clipped before its border is drawn, so the
                                // cropped picture and the outline share the same rounded corners.
                                Box(
                                    modifier = Modifier
                                        .size(135.dp)
                                        .clip(PdShapes.xl)
                                        .border(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.35f), PdShapes.xl),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    // The image request builder needs a Context, which is taken
                                    // from the composition.
                                    val context = LocalContext.current
                                    // The request loads the image's resolvedUrl with a crossfade,
                                    // so the picture fades in instead of popping in once it
                                    // arrives.
                                    val imageRequest = ImageRequest.Builder(context)
                                        .data(heroImg.resolvedUrl)
                                        .crossfade(true)
                                        .build()
                                    // Crop fills the 135 dp square, trimming whatever part of the
                                    // picture does not fit the square. The Persian disease name
                                    // serves as its accessibility description.
                                    AsyncImage(
                                        model = imageRequest,
                                        contentDescription = currentDisease.name_fa,
                                        modifier = Modifier.fillMaxSize(),
                                        contentScale = ContentScale.Crop
                                    )
                                }
                            } else {
                                // Without an image, a 110 dp circle holds a plant icon, with 24 dp
                                // padding so the icon sits well inside the circle.
                                Surface(
                                    modifier = Modifier.size(110.dp),
                                    shape = CircleShape,
                                    color = MaterialTheme.colorScheme.surfaceVariant
                                ) {
                                    // The plant icon is tinted onSurfaceVariant to match the
                                    // placeholder circle.
                                    Icon(
                                        imageVector = Icons.Default.Eco,
                                        contentDescription = "گیاه پزشکی",
                                        modifier = Modifier.padding(24.dp),
                                        tint = MaterialTheme.colorScheme.onSurfaceVariant
                                    )
                                }
                            }

                            // The name column is centered so both names line up under the image.
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                // The Persian name is the largest text on the front and is
                                // centered, because it may wrap onto several lines.
                                Text(
                                    text = currentDisease.name_fa,
                                    fontSize = PdType.sp22,
                                    fontWeight = FontWeight.Black,
                                    color = MaterialTheme.colorScheme.onSurface,
                                    textAlign = TextAlign.Center
                                )
                                // The English-name row, with its pronunciation button, appears
                                // only when name_en is neither null nor blank. This means onSpeak
                                // is never called with an empty string.
                                if (!currentDisease.name_en.isNullOrBlank()) {
                                    Row(
                                        modifier = Modifier.padding(top = PdSpacing.xs),
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.spacedBy(PdSpacing.xs)
                                    ) {
                                        // The English name is italic and drawn through the
                                        // left-to-right text component, so its Latin script keeps
                                        // its order inside the surrounding Persian layout.
                                        PdLtrText(
                                            text = currentDisease.name_en,
                                            fontSize = PdType.sp14,
                                            fontStyle = FontStyle.Italic,
                                            color = MaterialTheme.colorScheme.onSurfaceVariant
                                        )
                                        // The 24 dp speaker button sends the English name to
                                        // onSpeak. It has its own click handler, so tapping it
                                        // should not also reach the card's flip handler.
                                        IconButton(
                                            onClick = { onSpeak(currentDisease.name_en) },
                                            modifier = Modifier.size(24.dp)
                                        ) {
                                            // The icon is kept at 14 dp to fit inside the compact
                                            // 24 dp button.
                                            Icon(
                                                imageVector = Icons.Default.VolumeUp,
                                                contentDescription = "تلفظ",
                                                modifier = Modifier.size(PdSize.iconXs),
                                                tint = MaterialTheme.colorScheme.onSurfaceVariant
                                            )
                                        }
                                    }
                                }
                            }

                            // A hint pill with a half-transparent surfaceVariant background sits
                            // at the bottom of the front.
                            Surface(
                                shape = PdShapes.md,
                                color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
                            ) {
                                // Uses the smallest text size on the card, so the long hint fits
                                // the card's width.
                                Text(
                                    text = "برای کاوش بیشتر و دریافت جزئیات کامل کادر پایین کارت را فشار دهید",
                                    modifier = Modifier.padding(horizontal = PdSpacing.compact, vertical = PdSpacing.xs),
                                    fontSize = PdType.sp9,
                                    fontWeight = FontWeight.Bold,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant
                                )
                            }
                        }
                    } else {
                        // سمت پشتی کارت (بخش‌های تخصصی و توصیف کامل) که باید ۱۸۰ درجه دوران کند تا برعکس و تمیز نمایش داده شود
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .graphicsLayer { rotationY = 180f }
                                .padding(PdSpacing.xl),
                            verticalArrangement = Arrangement.SpaceBetween,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The enclosing column is counter-rotated by 180°, so the back face's
                            // total turn is the card's angle plus 180. At a card angle of 180 that
                            // makes 360 and the text reads unmirrored. At 135 the total is 315,
                            // which is the back turned 45° toward the viewer.
                            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                                // عنوان سمت پشت
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.SpaceBetween
                                ) {
                                    // weight(1f, fill = false) lets a long name shrink and end in
                                    // an ellipsis, so the badge keeps its room. A short name takes
                                    // only the width it needs.
                                    Text(
                                        text = currentDisease.name_fa,
                                        fontSize = PdType.sp16_5,
                                        fontWeight = FontWeight.Bold,
                                        color = MaterialTheme.colorScheme.onSurface,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis,
                                        modifier = Modifier.weight(1f, fill = false)
                                    )
                                    // Guarantees a gap between the name and the badge even when
                                    // the name is truncated.
                                    Spacer(modifier = Modifier.width(PdSpacing.sm))
                                    // The badge uses the same faint crimson fill as the category
                                    // chip on the front.
                                    Surface(
                                        shape = PdShapes.sm,
                                        color = crimsonPrimary.copy(alpha = 0.15f)
                                    ) {
                                        // The badge's fixed label marks this side as the detail
                                        // face.
                                        Text(
                                            text = "کارت پزشکی",
                                            modifier = Modifier.padding(horizontal = PdSpacing.compact, vertical = PdSpacing.xs),
                                            fontSize = PdType.sp10,
                                            fontWeight = FontWeight.Black,
                                            color = crimsonPrimary
                                        )
                                    }
                                }

                                // Vertical gap between the header and the details box.
                                Spacer(modifier = Modifier.height(PdSpacing.compact))

                                // مشخصات تخصصی
                                Surface(
                                    modifier = Modifier.fillMaxWidth(),
                                    shape = PdShapes.md,
                                    color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.7f)
                                ) {
                                    // The details box stacks agent, family and class, all aligned
                                    // to the start edge.
                                    Column(modifier = Modifier.padding(PdSpacing.md), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                                        // The English agent name is appended in parentheses only
                                        // when it is not blank. For example, agent_fa "X" with
                                        // agent_en "Y" gives "agent: X (Y)". With a blank
                                        // agent_en, the line ends after the Persian name and a
                                        // space.
                                        Text(
                                            text = "عامل: ${currentDisease.agent_fa} ${if (!currentDisease.agent_en.isNullOrBlank()) "(${currentDisease.agent_en})" else ""}",
                                            fontSize = PdType.sp12_5,
                                            fontWeight = FontWeight.Bold,
                                            color = crimsonPrimary
                                        )
                                        // Family falls back from the Persian value to the English
                                        // one and then to a dash. Only null moves to the next
                                        // option, so an empty Persian string is shown as empty.
                                        Text(
                                            text = "خانواده: ${currentDisease.family_fa ?: currentDisease.family_en ?: "—"}",
                                            fontSize = PdType.sp11_5,
                                            color = MaterialTheme.colorScheme.onSurface,
                                            modifier = Modifier.padding(top = PdSpacing.xxs)
                                        )
                                        // The class uses the same null fallback chain as the
                                        // family, in a muted colour below it.
                                        Text(
                                            text = "رده: ${currentDisease.class_fa ?: currentDisease.class_en ?: "—"}",
                                            fontSize = PdType.sp11_5,
                                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                                            modifier = Modifier.padding(top = PdSpacing.xxs)
                                        )
                                    }
                                }

                                // Gap between the details box and the description.
                                Spacer(modifier = Modifier.height(PdSpacing.compact))

                                // توصیف
                                Text(
                                    text = currentDisease.description_fa,
                                    color = MaterialTheme.colorScheme.onSurface,
                                    fontSize = PdType.sp12_5,
                                    maxLines = 6,
                                    overflow = TextOverflow.Ellipsis,
                                    textAlign = TextAlign.Justify,
                                    lineHeight = PdType.sp20
                                )
                            }

                            // دکمه‌های کنترل داخلی کارت
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.SpaceBetween
                            ) {
                                // Opens the full dossier for the wrapped current disease. The rest
                                // is left to the callback.
                                FilledTonalButton(
                                    onClick = { onOpenDossier(currentDisease) },
                                    modifier = Modifier.height(42.dp),
                                    shape = PdShapes.md
                                ) {
                                    // The icon is decorative, with a null description, because the
                                    // button's text already names the action.
                                    Icon(Icons.Default.OpenInNew, contentDescription = null, modifier = Modifier.size(PdSize.iconSm))
                                    // Spaces the icon from the label.
                                    Spacer(Modifier.width(PdSpacing.xs))
                                    // Label of the dossier button.
                                    Text("پرونده کامل", fontSize = PdType.sp11_5, fontWeight = FontWeight.Bold)
                                }
                                // Only reports the toggle. The button's colour and label follow
                                // is_learned as it comes in, so they change only after the caller
                                // supplies an updated Disease.
                                Button(
                                    onClick = { onToggleLearned(currentDisease) },
                                    modifier = Modifier.height(42.dp),
                                    shape = PdShapes.md,
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = if (currentDisease.is_learned == true) emeraldLearned else MaterialTheme.colorScheme.surfaceVariant
                                    )
                                ) {
                                    // Groups the icon and the label so they keep a tight, fixed
                                    // gap inside the button.
                                    Row(
                                        horizontalArrangement = Arrangement.spacedBy(PdSpacing.tight),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // The icon is white on the emerald learned background and
                                        // onSurface on the neutral one, so it stays readable in
                                        // both states.
                                        Icon(
                                            imageVector = Icons.Default.Check,
                                            contentDescription = null,
                                            modifier = Modifier.size(PdSize.iconSm),
                                            tint = if (currentDisease.is_learned == true) Color.White else MaterialTheme.colorScheme.onSurface
                                        )
                                        Text(
                                            text = if (currentDisease.is_learned == true) "یاد گرفتم ✓" else "افزودن به آموخته\u200cها",
                                            fontSize = PdType.sp12,
                                            fontWeight = FontWeight.Bold,
                                            color = if (currentDisease.is_learned == true) Color.White else MaterialTheme.colorScheme.onSurface
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Larger gap that separates the card from the navigation row.
        Spacer(modifier = Modifier.height(PdSpacing.roomy))

        // دکمه‌های ناوبری
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Previous and next each take weight 0.9 and flip takes 1.5. The flip button therefore
            // gets 1.5/3.3, about 45% of the row's width after the two spacing gaps.
            FilledTonalButton(
                onClick = onPrev,
                modifier = Modifier
                    .weight(0.9f)
                    .height(PdSize.buttonHeight)
                    .testTag("flashcard_prev_button"),
                shape = PdShapes.md,
                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp)
            ) {
                // Back arrow, decorative, placed before the label.
                Icon(Icons.Default.ArrowBack, contentDescription = null, modifier = Modifier.size(PdSize.iconSm))
                // Small gap between the arrow and the text.
                Spacer(Modifier.width(PdSpacing.xs))
                // Label of the previous button.
                Text("قبلی", fontSize = PdType.sp11_5, fontWeight = FontWeight.Bold)
            }

            // Calls the same onFlip as tapping the card, so the button and a tap on the card
            // toggle the card the same way.
            Button(
                onClick = onFlip,
                modifier = Modifier
                    .weight(1.5f)
                    .height(PdSize.buttonHeight)
                    .testTag("flashcard_flip_button"),
                shape = PdShapes.md,
                colors = ButtonDefaults.buttonColors(containerColor = crimsonPrimary),
                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 0.dp)
            ) {
                // The icon is tinted white to contrast with the crimson container.
                Icon(Icons.Default.Autorenew, contentDescription = null, modifier = Modifier.size(PdSize.iconSm), tint = Color.White)
                // Spacing between the flip icon and its label.
                Spacer(Modifier.width(PdSpacing.xs))
                // The label is white and heavy-weight so it stands out on the crimson button.
                Text("تغییر صفحه", fontSize = PdType.sp11_5, fontWeight = FontWeight.Black, color = Color.White)
            }

            // Moving forward is left entirely to onNext. Wrapping past the last card comes only
            // from the modulo used when the card is picked.
            FilledTonalButton(
                onClick = onNext,
                modifier = Modifier
                    .weight(0.9f)
                    .height(PdSize.buttonHeight)
                    .testTag("flashcard_next_button"),
                shape = PdShapes.md,
                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp)
            ) {
                // The label comes before the icon here, mirroring the previous button, so the
                // arrow points outward at the row's edge.
                Text("بعدی", fontSize = PdType.sp11_5, fontWeight = FontWeight.Bold)
                // Gap between the label and the forward arrow.
                Spacer(Modifier.width(PdSpacing.xs))
                // Forward arrow, decorative, with no content description.
                Icon(Icons.Default.ArrowForward, contentDescription = null, modifier = Modifier.size(PdSize.iconSm))
            }
        }
    }
}
