/*
 * Renders one disease record as a tappable card in two layouts. The first is a compact
 * fixed-height grid tile. The second is a taller list card with English names, an agent row, a
 * description and a details button. Both layouts combine a remembered isRevealed flag with the
 * caller's isSensitive flag into isLocked; while locked, every pager image is blurred and a
 * centred reveal control is shown until the user taps it. Images come from disease.images through
 * a HorizontalPager, and its arrow buttons and indicator dots all read pagerState.currentPage.
 * Arrow taps move the pager from a coroutine scope bound to the composition. Toggle actions only
 * call the caller's lambdas, and the favourite, bookmark and learned looks are read back from the
 * disease fields, so they change only when the caller passes an updated disease.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Scale
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.example.data.model.Disease
import com.example.ui.theme.PdShapes
import com.example.ui.theme.PdSize
import com.example.ui.theme.PdSpacing
import com.example.ui.theme.PdType
import com.example.ui.theme.amberBookmark
import com.example.ui.theme.crimsonPrimary
import com.example.ui.theme.emeraldLearned
import kotlinx.coroutines.launch

/**
 * Builds the compact grid tile. It is a card of PdSize.gridCardHeight whose top is a media box of
 * PdSize.gridMediaHeight; the remaining height holds category, name and agent text above a row of
 * favourite, bookmark and learned actions. A tap anywhere on the card calls onCardClick, except
 * where an inner clickable takes the tap first: the image, an arrow, the reveal chip or an action
 * button. In this layout isCompared, onToggleCompare and onSpeak change nothing on screen.
 */
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
fun PathogenGridCard(
    disease: Disease,
    isSensitive: Boolean,
    isCompared: Boolean,
    onCardClick: () -> Unit,
    onToggleFavorite: () -> Unit,
    onToggleBookmark: () -> Unit,
    onToggleLearned: () -> Unit,
    onToggleCompare: () -> Unit,
    onSpeak: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // scrollToPage is a suspend function, so arrow clicks need a scope to launch in. This scope
    // belongs to the composition, so a pending scroll is cancelled when the tile leaves the
    // screen's composition.
    val scope = rememberCoroutineScope()
    // The reveal flag lives only in this composition. Plain remember, not rememberSaveable, drops
    // it when the tile leaves composition, for example when it is scrolled out of a lazy grid, so
    // a sensitive tile comes back blurred. The flag starts false, so sensitive tiles always open
    // locked.
    var isRevealed by remember { mutableStateOf(false) }
    // Recomputed on every recomposition. For a non-sensitive disease it is always false, whatever
    // isRevealed holds. Example: isSensitive = true and isRevealed = false gives locked, so images
    // are blurred and the reveal chip shows; one tap on the chip flips it to unlocked.
    val isLocked = isSensitive && !isRevealed

    // A null image list is treated exactly like an empty one, which sends rendering to the
    // placeholder-glyph branch below instead of the pager.
    val images = disease.images ?: emptyList()
    // The page count is read through a lambda and never reports zero pages; it falls back to 1 for
    // an empty list. The pager itself is composed only when images exist. With 3 images the pages
    // are 0, 1 and 2.
    val pagerState = rememberPagerState(pageCount = { if (images.isNotEmpty()) images.size else 1 })

    // Modifier order matters here. clip comes before border so the outline follows PdShapes.lg,
    // and clickable comes after both so the press ripple stays inside the rounded shape. The test
    // tag includes disease.id so UI tests can target one specific tile in a grid.
    ElevatedCard(
        modifier = modifier
            .fillMaxWidth()
            .height(PdSize.gridCardHeight)
            .clip(PdShapes.lg)
            .border(
                width = if (disease.is_learned == true) 1.5.dp else 1.dp,
                color = if (disease.is_learned == true) {
                    // is_learned is compared with == true, so null counts as not learned. Learned
                    // tiles get a thicker 1.5dp outline in half-transparent emerald, the same
                    // colour the learned action uses below.
                    emeraldLearned.copy(alpha = 0.5f)
                } else {
                    // The default frame is a 1dp outline in the theme outline colour at 25% alpha,
                    // so unlearned tiles stay visually quiet.
                    MaterialTheme.colorScheme.outline.copy(alpha = 0.25f)
                },
                shape = PdShapes.lg
            )
            .clickable { onCardClick() }
            .testTag("pathogen_grid_card_${disease.id}"),
        shape = PdShapes.lg,
        colors = CardDefaults.elevatedCardColors(
            containerColor = MaterialTheme.colorScheme.surface
        ),
        elevation = CardDefaults.elevatedCardElevation(
            defaultElevation = 2.dp,
            pressedElevation = 4.dp
        )
    ) {
        // Filling the fixed-height card lets the content column below take whatever height remains
        // after the media box, which its SpaceBetween arrangement then distributes.
        Column(modifier = Modifier.fillMaxSize()) {
            // Flexible Image Area
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(PdSize.gridMediaHeight)
                    .background(MaterialTheme.colorScheme.surfaceVariant)
            ) {
                // Branches on the null-normalized list. With images it shows the pager plus
                // gradient, arrows, dots and reveal chip; without images it shows only the
                // placeholder. All overlays, including the lock chip, exist only in the image
                // branch.
                if (images.isNotEmpty()) {
                    // The pager is composed only for a non-empty list, so images[page] inside
                    // never indexes an empty list even though the page count lambda would report
                    // 1.
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier.fillMaxSize()
                    ) { page ->
                        val img = images[page]
                        // Each page builds its own Coil request with crossfade. LocalContext is
                        // read inside the page lambda, which is itself a composable scope. Crop
                        // scaling fills the media box whatever the image's aspect ratio.
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(img.resolvedUrl)
                                .crossfade(true)
                                .build(),
                            contentDescription = disease.name_fa,
                            modifier = Modifier
                                .fillMaxSize()
                                .then(
                                    if (isLocked) {
                                        // The blur applies only while locked. Once isRevealed is
                                        // true, the identity Modifier is chained instead and the
                                        // image draws sharp on the next recomposition.
                                        Modifier.blur(20.dp)
                                    } else Modifier
                                )
                                .clickable {
                                    // This inner clickable consumes the tap before the card's own
                                    // clickable can see it. For non-sensitive diseases it
                                    // therefore forwards to onCardClick, so image taps still open
                                    // the card. For sensitive ones it toggles both ways: the first
                                    // tap reveals and a second tap blurs again.
                                    if (isSensitive) {
                                        isRevealed = !isRevealed
                                    } else {
                                        onCardClick()
                                    }
                                },
                            contentScale = ContentScale.Crop
                        )
                    }

                    // Sleek transition gradient
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(PdSize.gridGradientHeight)
                            .align(Alignment.BottomCenter)
                            .background(
                                Brush.verticalGradient(
                                    colors = listOf(
                                        Color.Transparent,
                                        Color.Black.copy(alpha = 0.45f)
                                    )
                                )
                            )
                    )

                    // Pager overlays for multiple images with Arrow Buttons
                    if (images.size > 1) {
                        // Previous arrow
                        if (pagerState.currentPage > 0) {
                            // The previous button is shown only when currentPage > 0, which also
                            // guarantees that the currentPage - 1 target below is a valid page.
                            // With 3 images, page 0 shows only the next button and page 2 shows
                            // only this one. clip precedes clickable so the ripple is circular.
                            Surface(
                                modifier = Modifier
                                    .align(Alignment.CenterStart)
                                    .padding(start = PdSpacing.xs)
                                    .size(24.dp)
                                    .clip(CircleShape)
                                    .clickable {
                                        // currentPage is read when the coroutine runs, not
                                        // captured at composition, so the step is relative to the
                                        // page showing at tap time. scrollToPage jumps directly
                                        // without animation.
                                        scope.launch {
                                            pagerState.scrollToPage(pagerState.currentPage - 1)
                                        }
                                    },
                                shape = CircleShape,
                                color = Color.Black.copy(alpha = 0.55f)
                            ) {
                                // Pinning the layout direction to LTR fixes how the arrow glyph is
                                // drawn, whatever the surrounding direction is. In a right-to-left
                                // layout the start edge is the right side, so this previous button
                                // sits on the right, and a rightward arrow points toward the edge
                                // it is on.
                                CompositionLocalProvider(
                                    LocalLayoutDirection provides LayoutDirection.Ltr
                                ) {
                                    Icon(
                                        imageVector = Icons.Default.ArrowForward,
                                        contentDescription = "قبلی",
                                        tint = Color.White,
                                        modifier = Modifier.padding(PdSpacing.xs).fillMaxSize()
                                    )
                                }
                            }
                        }

                        // Next arrow
                        if (pagerState.currentPage < images.size - 1) {
                            // The next button mirrors the previous one. It is shown only while
                            // currentPage < images.size - 1, which keeps the currentPage + 1
                            // target in range; with 3 images it disappears on page 2.
                            Surface(
                                modifier = Modifier
                                    .align(Alignment.CenterEnd)
                                    .padding(end = PdSpacing.xs)
                                    .size(24.dp)
                                    .clip(CircleShape)
                                    .clickable {
                                        scope.launch {
                                            pagerState.scrollToPage(pagerState.currentPage + 1)
                                        }
                                    },
                                shape = CircleShape,
                                color = Color.Black.copy(alpha = 0.55f)
                            ) {
                                // Same LTR pin as the previous button. At CenterEnd, which is the
                                // left edge in a right-to-left layout, ArrowBack points left
                                // toward that edge.
                                CompositionLocalProvider(
                                    LocalLayoutDirection provides LayoutDirection.Ltr
                                ) {
                                    Icon(
                                        imageVector = Icons.Default.ArrowBack,
                                        contentDescription = "بعدی",
                                        tint = Color.White,
                                        modifier = Modifier.padding(PdSpacing.xs).fillMaxSize()
                                    )
                                }
                            }
                        }

                        // Photo indicators dots
                        Row(
                            modifier = Modifier
                                .padding(bottom = PdSpacing.tight)
                                .align(Alignment.BottomCenter),
                            horizontalArrangement = Arrangement.spacedBy(PdSpacing.xs),
                            verticalAlignment = Alignment.Top
                        ) {
                            // Draws one dot per image, and only when there are at least two
                            // images. The dot whose index equals currentPage is widened and tinted
                            // crimson; the others stay small translucent white. Example: 4 images
                            // on page 1 give dot widths 4dp, 14dp, 4dp and 4dp.
                            repeat(images.size) { index ->
                                val isSelected = pagerState.currentPage == index
                                Box(
                                    modifier = Modifier
                                        .height(4.dp)
                                        .width(if (isSelected) 14.dp else 4.dp)
                                        .clip(PdShapes.xs)
                                        .background(
                                            if (isSelected) crimsonPrimary
                                            else Color.White.copy(alpha = 0.6f)
                                        )
                                )
                            }
                        }
                    }

                    // Unhide overlay button if locked
                    if (isLocked) {
                        // The reveal chip appears only while locked, and its click only ever sets
                        // isRevealed to true. Re-hiding is done by tapping the image itself. This
                        // clickable also consumes the tap, so revealing does not open the card.
                        Surface(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .clickable { isRevealed = true },
                            shape = PdShapes.sm,
                            color = Color.Black.copy(alpha = 0.7f)
                        ) {
                            Row(
                                modifier = Modifier.padding(horizontal = PdSpacing.compact, vertical = PdSpacing.xs),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(PdSpacing.xs)
                            ) {
                                // The icon has no content description; the bold label beside it
                                // carries the meaning for accessibility services.
                                Icon(
                                    imageVector = Icons.Default.Visibility,
                                    contentDescription = null,
                                    tint = Color.White,
                                    modifier = Modifier.size(PdSize.iconSm)
                                )
                                Text(
                                    text = "نمایش",
                                    color = Color.White,
                                    fontSize = PdType.sp11,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }
                } else {
                    // Fallback gradient image box if no images exist
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(
                                brush = Brush.verticalGradient(
                                    colors = listOf(
                                        MaterialTheme.colorScheme.surfaceVariant,
                                        MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f)
                                    )
                                )
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // The placeholder glyph is centred on a soft gradient when the disease has
                        // no images. No lock chip appears here because there is nothing to blur,
                        // even for sensitive diseases.
                        Text(
                            text = "🔬",
                            fontSize = PdType.sp28,
                        )
                    }
                }
            }

            // Content Area
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = PdSpacing.compact, vertical = PdSpacing.sm),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                // Groups category, name and agent into one block, so the parent's SpaceBetween
                // pins this block to the top and the action row to the bottom of the remaining
                // height.
                Column {
                    // Category Badge
                    Text(
                        text = disease.category,
                        color = crimsonPrimary,
                        fontSize = PdType.sp10,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )

                    Spacer(modifier = Modifier.height(PdSpacing.xxs))

                    // Title
                    Text(
                        text = disease.name_fa,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = PdType.sp13,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )

                    Spacer(modifier = Modifier.height(PdSpacing.xxs))

                    // Subtitle (Pathogen)
                    Text(
                        text = disease.agent_fa,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = PdType.sp11,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }

                // Bottom Actions Row
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 1. Favorite
                    val isFav = disease.is_favorite == true
                    // Favourite state is read from disease.is_favorite, with null treated as
                    // false. Icon, tint and background all switch together. The click only reports
                    // the toggle, so the filled heart appears once the caller supplies an updated
                    // disease.
                    PdIconAction(
                        icon = if (isFav) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                        contentDescription = "علاقه‌مندی",
                        onClick = onToggleFavorite,
                        tint = if (isFav) crimsonPrimary else MaterialTheme.colorScheme.onSurfaceVariant,
                        background = if (isFav) crimsonPrimary.copy(alpha = 0.2f) else MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
                        size = PdSize.buttonHeightSm,
                        iconSize = PdSize.iconMd
                    )

                    // 2. Bookmark
                    val isBookm = disease.is_bookmarked == true
                    // The bookmark action follows the same pattern in amber. A null is_bookmarked
                    // reads as unset and shows the outlined icon.
                    PdIconAction(
                        icon = if (isBookm) Icons.Default.Bookmark else Icons.Default.BookmarkBorder,
                        contentDescription = "نشان‌گذاری",
                        onClick = onToggleBookmark,
                        tint = if (isBookm) amberBookmark else MaterialTheme.colorScheme.onSurfaceVariant,
                        background = if (isBookm) amberBookmark.copy(alpha = 0.2f) else MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
                        size = PdSize.buttonHeightSm,
                        iconSize = PdSize.iconMd
                    )

                    // 3. Learned
                    val isLrn = disease.is_learned == true
                    // The learned action keeps the same check icon in both states and signals its
                    // state only through tint and background. The same is_learned field also
                    // drives the card border, so one toggle changes both.
                    PdIconAction(
                        icon = Icons.Default.Check,
                        contentDescription = "آموخته‌شده",
                        onClick = onToggleLearned,
                        tint = if (isLrn) emeraldLearned else MaterialTheme.colorScheme.onSurfaceVariant,
                        background = if (isLrn) emeraldLearned.copy(alpha = 0.22f) else MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
                        size = PdSize.buttonHeightSm,
                        iconSize = PdSize.iconMd
                    )
                }
            }
        }
    }
}

/**
 * Builds the list-style card. It has no fixed height and uses the xl shape. On top is either a
 * 140dp photo pager or an 80dp category banner. Below come the name with a category chip, an
 * optional English name with a speak button, an agent row, a two-line description, and a row of
 * four toggles plus a details button. Locking, paging and arrow logic work as in the grid tile
 * with slightly larger controls. Unlike the tile, this card shows compare state and offers
 * pronunciation through onSpeak.
 */
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
fun PathogenCard(
    disease: Disease,
    isSensitive: Boolean,
    isCompared: Boolean,
    onCardClick: () -> Unit,
    onToggleFavorite: () -> Unit,
    onToggleBookmark: () -> Unit,
    onToggleLearned: () -> Unit,
    onToggleCompare: () -> Unit,
    onSpeak: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Provides a scope for the suspend scrollToPage calls made from arrow taps; it is cancelled
    // together with this composition.
    val scope = rememberCoroutineScope()
    // A per-composition reveal flag that starts false and is lost whenever the card leaves
    // composition, so sensitive photos are blurred again on return.
    var isRevealed by remember { mutableStateOf(false) }
    // True only for a sensitive disease whose photos have not yet been revealed in this
    // composition.
    val isLocked = isSensitive && !isRevealed

    // Null images behave like an empty list and select the text banner instead of the pager.
    val images = disease.images ?: emptyList()
    // The page count lambda never drops below 1, even for an empty list; the pager is only built
    // when photos exist.
    val pagerState = rememberPagerState(pageCount = { if (images.isNotEmpty()) images.size else 1 })

    // Uses the same modifier order as the grid tile: clip, then border, then clickable. With no
    // height constraint, the card grows to fit the description and the optional English-name row.
    ElevatedCard(
        modifier = modifier
            .fillMaxWidth()
            .clip(PdShapes.xl)
            .border(
                width = if (disease.is_learned == true) 1.5.dp else 1.dp,
                color = if (disease.is_learned == true) {
                    // The learned outline uses 60% alpha here, a little stronger than the grid
                    // tile's 50%.
                    emeraldLearned.copy(alpha = 0.6f)
                } else {
                    MaterialTheme.colorScheme.outline.copy(alpha = 0.35f)
                },
                shape = PdShapes.xl
            )
            .clickable { onCardClick() }
            .testTag("pathogen_card_${disease.id}"),
        shape = PdShapes.xl,
        colors = CardDefaults.elevatedCardColors(
            containerColor = MaterialTheme.colorScheme.surface
        ),
        elevation = CardDefaults.elevatedCardElevation(
            defaultElevation = 3.dp,
            pressedElevation = 6.dp
        )
    ) {
        Column {
            // Top Pager photos
            if (images.isNotEmpty()) {
                // A fixed 140dp media box; the pager, arrows, dots and reveal button below are all
                // aligned inside it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(140.dp)
                        .background(MaterialTheme.colorScheme.surfaceVariant)
                ) {
                    // The test tag carries disease.id so tests can swipe the photos of one
                    // specific card.
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier.fillMaxSize().testTag("photo_pager_${disease.id}")
                    ) { page ->
                        val img = images[page]
                        // Each page loads its photo with a crossfading Coil request, cropped to
                        // fill the 140dp box.
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(img.resolvedUrl)
                                .crossfade(true)
                                .build(),
                            contentDescription = disease.name_fa,
                            modifier = Modifier
                                .fillMaxSize()
                                .then(
                                    if (isLocked) {
                                        // The photo is blurred while locked, exactly as in the
                                        // grid tile.
                                        Modifier.blur(20.dp)
                                    } else Modifier
                                )
                                .clickable {
                                    // The inner clickable consumes photo taps. Sensitive photos
                                    // toggle between revealed and hidden, and other photos open
                                    // the card explicitly, because the card's own clickable never
                                    // receives this tap.
                                    if (isSensitive) {
                                        isRevealed = !isRevealed
                                    } else {
                                        onCardClick()
                                    }
                                },
                            contentScale = ContentScale.Crop
                        )
                    }

                    // pager controls for multiple photos with arrow indicators
                    if (images.size > 1) {
                        // Previous Btn
                        if (pagerState.currentPage > 0) {
                            // The currentPage > 0 guard keeps the scroll target non-negative. The
                            // controls here are 28dp with a 60% black fill, larger than the grid
                            // tile's 24dp buttons.
                            Surface(
                                modifier = Modifier
                                    .align(Alignment.CenterStart)
                                    .padding(start = PdSpacing.tight)
                                    .size(28.dp)
                                    .clip(CircleShape)
                                    .clickable {
                                        // The target is computed from currentPage when the
                                        // coroutine runs, one page back, with no animation.
                                        scope.launch {
                                            pagerState.scrollToPage(pagerState.currentPage - 1)
                                        }
                                    },
                                shape = CircleShape,
                                color = Color.Black.copy(alpha = 0.6f)
                            ) {
                                // Pinned to LTR so the arrow glyph's direction stays fixed,
                                // matching the grid tile's previous button.
                                CompositionLocalProvider(
                                    LocalLayoutDirection provides LayoutDirection.Ltr
                                ) {
                                    Icon(
                                        imageVector = Icons.Default.ArrowForward,
                                        contentDescription = "عکس قبلی",
                                        tint = Color.White,
                                        modifier = Modifier.padding(PdSpacing.xs).fillMaxSize()
                                    )
                                }
                            }
                        }

                        // Next Btn
                        if (pagerState.currentPage < images.size - 1) {
                            // Shown only before the last page, so currentPage + 1 always stays
                            // below images.size.
                            Surface(
                                modifier = Modifier
                                    .align(Alignment.CenterEnd)
                                    .padding(end = PdSpacing.tight)
                                    .size(28.dp)
                                    .clip(CircleShape)
                                    .clickable {
                                        scope.launch {
                                            // Jumps forward one page from the page showing at tap
                                            // time.
                                            pagerState.scrollToPage(pagerState.currentPage + 1)
                                        }
                                    },
                                shape = CircleShape,
                                color = Color.Black.copy(alpha = 0.6f)
                            ) {
                                CompositionLocalProvider(
                                    LocalLayoutDirection provides LayoutDirection.Ltr
                                ) {
                                    Icon(
                                        imageVector = Icons.Default.ArrowBack,
                                        contentDescription = "عکس بعدی",
                                        tint = Color.White,
                                        modifier = Modifier.padding(PdSpacing.xs).fillMaxSize()
                                    )
                                }
                            }
                        }

                        // Pager Indicator dots
                        Row(
                            modifier = Modifier
                                .padding(bottom = PdSpacing.sm)
                                .align(Alignment.BottomCenter),
                            horizontalArrangement = Arrangement.spacedBy(PdSpacing.xs),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Indicator dots appear only for two or more photos. The active dot is
                            // 18dp wide and the others 5dp; for example, 2 photos on page 0 give
                            // 18dp then 5dp.
                            repeat(images.size) { idx ->
                                val isActive = pagerState.currentPage == idx
                                Box(
                                    modifier = Modifier
                                        .height(4.dp)
                                        .width(if (isActive) 18.dp else 5.dp)
                                        .clip(PdShapes.xs)
                                        .background(
                                            if (isActive) crimsonPrimary
                                            else Color.White.copy(alpha = 0.6f)
                                        )
                                )
                            }
                        }
                    }

                    // Show button if locked
                    if (isLocked) {
                        // A Material Button serves as the reveal control. Its onClick only ever
                        // sets isRevealed to true, and the button consumes the tap, so the card's
                        // onCardClick does not fire.
                        Button(
                            onClick = { isRevealed = true },
                            modifier = Modifier.align(Alignment.Center),
                            shape = PdShapes.md,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color.Black.copy(alpha = 0.75f)
                            )
                        ) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(PdSpacing.xs)
                            ) {
                                // No tint is given, so the icon takes the button's content color;
                                // the label text beside it carries the meaning.
                                Icon(
                                    imageVector = Icons.Default.Visibility,
                                    contentDescription = null,
                                    modifier = Modifier.size(PdSize.iconSm)
                                )
                                Text(text = "نمایش عکس", fontWeight = FontWeight.Bold, fontSize = PdType.sp12)
                            }
                        }
                    }
                }
            } else {
                // If no images present, standard styled text background
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(80.dp)
                        .background(MaterialTheme.colorScheme.surfaceVariant),
                    contentAlignment = Alignment.Center
                ) {
                    // Without photos, the banner shows the category after the glyph, so the card
                    // keeps a top section at 80dp instead of 140dp.
                    Text(
                        text = "🔬 ${disease.category}",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = PdType.sp14,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // Core pathogen data
            Column(
                modifier = Modifier.padding(PdSpacing.cozy)
            ) {
                // Title Row
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) lets the name take the leftover width and ellipsize, so the
                    // category chip to its side always keeps its natural width.
                    Text(
                        text = disease.name_fa,
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = PdType.sp16,
                        fontWeight = FontWeight.Black,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )

                    // The category chip sizes to its text; the name's weight leaves it whatever
                    // room it needs.
                    Surface(
                        shape = PdShapes.sm,
                        color = MaterialTheme.colorScheme.surfaceVariant
                    ) {
                        Text(
                            text = disease.category,
                            color = crimsonPrimary,
                            fontSize = PdType.sp10_5,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(horizontal = PdSpacing.sm, vertical = PdSpacing.xxs)
                        )
                    }
                }

                // The English-name row is omitted for a null, empty or whitespace-only name. This
                // means the speak button below never sends blank text to onSpeak.
                if (!disease.name_en.isNullOrBlank()) {
                    Row(
                        modifier = Modifier.padding(top = PdSpacing.xxs),
                        horizontalArrangement = Arrangement.spacedBy(PdSpacing.xs),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        PdLtrText(
                            text = disease.name_en,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = PdType.sp12,
                            fontStyle = FontStyle.Italic,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        // A small speak button that hands disease.name_en to the caller's onSpeak;
                        // nothing is spoken here, the caller decides how to pronounce it.
                        PdIconAction(
                            icon = Icons.AutoMirrored.Filled.VolumeUp,
                            contentDescription = "تلفظ",
                            onClick = { onSpeak(disease.name_en) },
                            tint = crimsonPrimary,
                            background = crimsonPrimary.copy(alpha = 0.12f),
                            size = 28.dp,
                            iconSize = PdSize.iconXs
                        )
                    }
                }

                Spacer(modifier = Modifier.height(PdSpacing.sm))

                // Agent Row
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = PdShapes.md,
                    color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.65f)
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = PdSpacing.compact, vertical = PdSpacing.tight),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The agent label takes the remaining width and ellipsizes, so the
                        // optional speak button at the row's end always stays visible.
                        Text(
                            text = "عامل: ${disease.agent_fa}",
                            modifier = Modifier.weight(1f),
                            color = crimsonPrimary,
                            fontSize = PdType.sp12,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )

                        // The agent's speak button appears only when agent_en has non-blank text;
                        // otherwise the agent label spans the whole row.
                        if (!disease.agent_en.isNullOrBlank()) {
                            PdIconAction(
                                icon = Icons.AutoMirrored.Filled.VolumeUp,
                                contentDescription = "تلفظ عامل",
                                onClick = { onSpeak(disease.agent_en) },
                                tint = crimsonPrimary,
                                background = crimsonPrimary.copy(alpha = 0.12f),
                                size = 28.dp,
                                iconSize = PdSize.iconXs
                            )
                        }
                    }
                }

                // The description is capped at two lines with an ellipsis, so long descriptions do
                // not stretch the card unboundedly.
                Text(
                    text = disease.description_fa,
                    modifier = Modifier.padding(top = PdSpacing.tight),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = PdType.sp11_5,
                    lineHeight = PdType.sp18,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )

                Spacer(modifier = Modifier.height(PdSpacing.compact))

                // Action Row
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Start Actions (4 icons)
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(PdSpacing.xs),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Reads is_favorite with null as false, as in the tile. Unselected
                        // backgrounds here use full surfaceVariant rather than the tile's 50%
                        // alpha.
                        val isFav = disease.is_favorite == true
                        PdIconAction(
                            icon = if (isFav) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                            contentDescription = "علاقه‌مندی",
                            onClick = onToggleFavorite,
                            tint = if (isFav) crimsonPrimary else MaterialTheme.colorScheme.onSurfaceVariant,
                            background = if (isFav) crimsonPrimary.copy(alpha = 0.2f) else MaterialTheme.colorScheme.surfaceVariant,
                            size = PdSize.buttonHeightSm,
                            iconSize = PdSize.iconMd
                        )

                        val isBookm = disease.is_bookmarked == true
                        // The bookmark action works as in the grid tile: an amber filled icon when
                        // set, outlined when null or false.
                        PdIconAction(
                            icon = if (isBookm) Icons.Default.Bookmark else Icons.Default.BookmarkBorder,
                            contentDescription = "نشان‌گذاری",
                            onClick = onToggleBookmark,
                            tint = if (isBookm) amberBookmark else MaterialTheme.colorScheme.onSurfaceVariant,
                            background = if (isBookm) amberBookmark.copy(alpha = 0.2f) else MaterialTheme.colorScheme.surfaceVariant,
                            size = PdSize.buttonHeightSm,
                            iconSize = PdSize.iconMd
                        )

                        // Learned state also drives this card's emerald border, so toggling it
                        // changes two places on the next recomposition.
                        val isLrn = disease.is_learned == true
                        PdIconAction(
                            icon = Icons.Default.Check,
                            contentDescription = "آموخته‌شده",
                            onClick = onToggleLearned,
                            tint = if (isLrn) emeraldLearned else MaterialTheme.colorScheme.onSurfaceVariant,
                            background = if (isLrn) emeraldLearned.copy(alpha = 0.22f) else MaterialTheme.colorScheme.surfaceVariant,
                            size = PdSize.buttonHeightSm,
                            iconSize = PdSize.iconMd
                        )

                        // Compare state comes from the isCompared parameter, not from any disease
                        // field, so the caller alone decides which cards show as selected for
                        // comparison.
                        PdIconAction(
                            icon = Icons.Default.Scale,
                            contentDescription = "مقایسه",
                            onClick = onToggleCompare,
                            tint = if (isCompared) crimsonPrimary else MaterialTheme.colorScheme.onSurfaceVariant,
                            background = if (isCompared) crimsonPrimary.copy(alpha = 0.25f) else MaterialTheme.colorScheme.surfaceVariant,
                            size = PdSize.buttonHeightSm,
                            iconSize = PdSize.iconMd
                        )
                    }

                    // Details Action
                    FilledTonalButton(
                        onClick = onCardClick,
                        modifier = Modifier.height(PdSize.buttonHeightSm),
                        shape = PdShapes.md,
                        colors = ButtonDefaults.filledTonalButtonColors(
                            containerColor = crimsonPrimary.copy(alpha = 0.12f),
                            contentColor = crimsonPrimary
                        )
                    ) {
                        // The details button calls the same onCardClick as tapping the card body;
                        // it gives an explicit target next to the toggles.
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(PdSpacing.xs)
                        ) {
                            Text(text = "جزئیات", fontSize = PdType.sp12, fontWeight = FontWeight.ExtraBold)
                            // A decorative arrow with no description. Unlike the pager arrows, it
                            // is not placed inside an LTR provider.
                            Icon(
                                imageVector = Icons.Default.ArrowForward,
                                contentDescription = null,
                                modifier = Modifier.size(PdSize.iconXs)
                            )
                        }
                    }
                }
            }
        }
    }
}
