/*
 * Shows a list of disease images full-screen in a dialog, one per pager page, with pinch and
 * double-tap zoom, arrow buttons for paging and an optional caption and attribution panel
 * underneath. One set of zoom and pan values serves the whole pager. It is reset whenever the
 * current page changes, and while it is above neutral the pager stops taking swipes. The page
 * index also picks the active image, and the top bar and the bottom panel read everything they
 * show from that image. Closing goes through onDismiss, both from the close button and from the
 * dialog's own dismiss request.
 */
package com.example.ui.components

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.example.data.model.DiseaseImage
import com.example.ui.theme.PdShapes
import com.example.ui.theme.PdSize
import com.example.ui.theme.PdSpacing
import com.example.ui.theme.PdType
import com.example.ui.theme.crimsonPrimary
import com.example.ui.theme.emeraldLearnedDark
import com.example.ui.theme.medicalCyanDark
import kotlinx.coroutines.launch

/**
 * Full-screen image lightbox with paging, zoom and an optional metadata panel.
 */
@Composable
fun LightboxDialog(
    images: List<DiseaseImage>,
    initialPage: Int = 0,
    onDismiss: () -> Unit
) {
    // An empty list renders nothing. This guard must come first, because coerceIn(0, -1) below
    // would throw on an empty range, and images[currentPage] would have no element to index.
    if (images.isEmpty()) return

    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Clamps an out-of-range start page into the list. With 3 images, an initialPage of 7 becomes
    // 2 and an initialPage of -1 becomes 0.
    val safeInitialPage = initialPage.coerceIn(0, images.lastIndex)
    // The page count lambda reads images.size, so the pager's pages always line up one to one with
    // list indices.
    val pagerState = rememberPagerState(initialPage = safeInitialPage, pageCount = { images.size })

    // Scale and the two pan offsets are held once for the whole dialog, not per page. Every page's
    // graphicsLayer and gesture handlers read and write these same three values.
    val scale = remember { mutableFloatStateOf(1f) }
    val offsetX = remember { mutableFloatStateOf(0f) }
    val offsetY = remember { mutableFloatStateOf(0f) }

    // Keyed by the current page, so every page change restores scale 1 and zero offsets. Without
    // this reset, the next page would open with the previous page's zoom and pan.
    LaunchedEffect(pagerState.currentPage) {
        scale.floatValue = 1f
        offsetX.floatValue = 0f
        offsetY.floatValue = 0f
    }

    // Top bar, bottom panel and source link all follow this value. The index is valid because the
    // pager's page count equals images.size.
    val activeImage = images[pagerState.currentPage]
    // The caption is destructured into a title and a second text. The second text is shown through
    // PdLtrText in the metadata panel below.
    val (parsedTitle, parsedLtrCaption) = activeImage.parsedCaption

    // Turning off the platform default width lets the content column span the full screen width
    // instead of a dialog-sized window.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.96f))
                .testTag("lightbox_container")
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .padding(horizontal = PdSpacing.lg, vertical = PdSpacing.sm),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Surface(
                        shape = PdShapes.sm,
                        color = Color.White.copy(alpha = 0.14f)
                    ) {
                        Text(
                            activeImage.typeLabelFa,
                            modifier = Modifier.padding(horizontal = PdSpacing.sm, vertical = PdSpacing.xs),
                            color = Color.White,
                            fontWeight = FontWeight.Bold,
                            fontSize = PdType.sp11
                        )
                    }
                    // The counter appears only when there is more than one image. It shows the
                    // zero-based page plus one next to the total, so index 0 of 3 images shows 1
                    // and 3.
                    if (images.size > 1) {
                        Surface(
                            shape = PdShapes.sm,
                            color = crimsonPrimary.copy(alpha = 0.85f)
                        ) {
                            Text(
                                "${pagerState.currentPage + 1} از ${images.size}",
                                modifier = Modifier.padding(horizontal = PdSpacing.sm, vertical = PdSpacing.xs),
                                color = Color.White,
                                fontWeight = FontWeight.Bold,
                                fontSize = PdType.sp11
                            )
                        }
                    }
                }
                // Calls the same onDismiss as a back press or outside tap, so the caller decides
                // when to remove the dialog.
                IconButton(
                    onClick = onDismiss,
                    modifier = Modifier
                        .size(PdSize.touchTarget)
                        .clip(CircleShape)
                        .background(Color.White.copy(alpha = 0.18f))
                        .testTag("lightbox_close_button")
                ) {
                    closeIcon()
                }
            }

            // weight(1f) gives the pager all the height left between the top bar and the bottom
            // panel or spacer.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // Swiping between pages is disabled once scale passes 1.02, so a one-finger drag
                // on a zoomed image pans it instead of changing pages. The small margin above 1
                // keeps swiping available after a barely-moved pinch, for example at scale 1.01.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize(),
                    userScrollEnabled = scale.floatValue <= 1.02f
                ) { page ->
                    val image = images[page]
                    // Each page builds its own request from that page's image, not from
                    // activeImage. Neighbouring pages the pager composes therefore load their own
                    // pictures.
                    val request = ImageRequest.Builder(context)
                        .data(image.resolvedUrl)
                        .crossfade(true)
                        .build()

                    AsyncImage(
                        model = request,
                        contentDescription = image.caption ?: "نمای بزرگنمایی پاتوژن",
                        contentScale = ContentScale.Fit,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = PdSpacing.md, vertical = PdSpacing.xs)
                            .graphicsLayer(
                                scaleX = scale.floatValue.coerceIn(1f, 4f),
                                scaleY = scale.floatValue.coerceIn(1f, 4f),
                                translationX = offsetX.floatValue,
                                translationY = offsetY.floatValue
                            )
                            // Pinch to zoom, pan while zoomed. Single-finger drags at normal
                            // scale are left to the pager, so swiping still changes pages.
                            .pointerInput(page) {
                                pinchZoomGestures(scale, offsetX, offsetY)
                            }
                            // Double tap toggles zoom
                            .pointerInput(page) {
                                detectDoubleTapZoom(scale, offsetX, offsetY)
                            }
                    )
                }

                // Arrow buttons appear only with several images. Each one hides at its end of the
                // list, so the target page always stays in range.
                if (images.size > 1) {
                    if (pagerState.currentPage > 0) {
                        Surface(
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .padding(start = PdSpacing.sm)
                                .size(40.dp)
                                .clip(CircleShape)
                                .clickable {
                                    // animateScrollToPage is a suspend function, so it runs in the
                                    // remembered scope. currentPage is read when the click
                                    // happens, not when the button was composed.
                                    scope.launch { scrollToPreviousPage(pagerState) }
                                },
                            shape = CircleShape,
                            color = Color.Black.copy(alpha = 0.65f),
                            border = BorderStroke(1.dp, Color.White.copy(alpha = 0.2f))
                        ) {
                            previousPageIcon()
                        }
                    }

                    if (pagerState.currentPage < images.lastIndex) {
                        Surface(
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .padding(end = PdSpacing.sm)
                                .size(40.dp)
                                .clip(CircleShape)
                                .clickable {
                                    // Shown only when the current page is below lastIndex, so
                                    // currentPage + 1 is always a valid page.
                                    scope.launch { scrollToNextPage(pagerState) }
                                },
                            shape = CircleShape,
                            color = Color.Black.copy(alpha = 0.65f),
                            border = BorderStroke(1.dp, Color.White.copy(alpha = 0.2f))
                        ) {
                            nextPageIcon()
                        }
                    }
                }
            }

            // Without metadata, only a spacer follows the pager. It still clears the navigation
            // bar inset.
            if (activeImage.hasMetadata) {
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .navigationBarsPadding()
                        .padding(horizontal = PdSpacing.md, vertical = PdSpacing.sm),
                    shape = PdShapes.lg,
                    color = Color(0xFF111827).copy(alpha = 0.92f),
                    border = BorderStroke(1.dp, Color.White.copy(alpha = 0.14f))
                ) {
                    // The panel is capped at 190dp and scrolls internally. A long caption
                    // therefore cannot shrink the weighted pager area below it.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = 190.dp)
                            .verticalScroll(rememberScrollState())
                            .padding(PdSpacing.md),
                        verticalArrangement = Arrangement.spacedBy(PdSpacing.xs)
                    ) {
                        if (parsedTitle.isNotBlank()) {
                            Text(
                                parsedTitle,
                                color = Color.White,
                                fontWeight = FontWeight.Bold,
                                fontSize = PdType.sp12_5,
                                lineHeight = PdType.sp18
                            )
                        }
                        if (parsedLtrCaption.isNotBlank()) {
                            // The divider is drawn only when both texts are present, so a lone
                            // title or a lone caption has no stray separator.
                            if (parsedTitle.isNotBlank()) {
                                HorizontalDivider(color = Color.White.copy(alpha = 0.1f))
                            }
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(PdSpacing.xs),
                                verticalAlignment = Alignment.Top
                            ) {
                                Surface(shape = PdShapes.xs, color = Color.White.copy(alpha = 0.15f)) {
                                    englishCaptionBadge()
                                }
                                PdLtrText(
                                    text = parsedLtrCaption,
                                    color = Color(0xFFCBD5E1),
                                    fontSize = PdType.sp11,
                                    modifier = Modifier.weight(1f)
                                )
                            }
                        }
                        // Holding the attribution in a local value lets the isNullOrBlank checks
                        // smart-cast it to a non-null String for the Text below.
                        val attr = activeImage.attribution
                        // The attribution row is shown when there is either non-blank attribution
                        // text or a valid source URL. Each part inside it is then decided on its
                        // own.
                        if (!attr.isNullOrBlank() || activeImage.hasValidSourceUrl) {
                            HorizontalDivider(color = Color.White.copy(alpha = 0.12f))
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                if (!attr.isNullOrBlank()) {
                                    Row(
                                        modifier = Modifier.weight(1f),
                                        horizontalArrangement = Arrangement.spacedBy(PdSpacing.xs),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // The icon and its tint switch on isFreeLicense.
                                        // Free-licensed images get VerifiedUser in
                                        // emeraldLearnedDark, and all others get CameraAlt in
                                        // grey.
                                        Icon(
                                            imageVector = if (activeImage.isFreeLicense())
                                                Icons.Default.VerifiedUser
                                            else Icons.Default.CameraAlt,
                                            contentDescription = null,
                                            tint = if (activeImage.isFreeLicense()) emeraldLearnedDark else Color(0xFF94A3B8),
                                            modifier = Modifier.size(PdSize.iconXs)
                                        )
                                        Text(
                                            text = attr,
                                            color = Color(0xFFCBD5E1),
                                            fontSize = PdType.sp10_5,
                                            maxLines = 1,
                                            overflow = TextOverflow.Ellipsis
                                        )
                                    }
                                } else {
                                    // With no attribution text, this weighted spacer takes the
                                    // free width. The source button then still sits at the row's
                                    // end under SpaceBetween.
                                    Spacer(Modifier.weight(1f))
                                }
                                if (activeImage.hasValidSourceUrl) {
                                    Spacer(Modifier.width(PdSpacing.sm))
                                    Surface(
                                        modifier = Modifier
                                            .clip(PdShapes.sm)
                                            .clickable {
                                                // Sends an ACTION_VIEW intent for the image's source
                                                // string from the composition's context. The button
                                                // is shown only when hasValidSourceUrl is true.
                                                context.startActivity(
                                                    Intent(Intent.ACTION_VIEW, Uri.parse(activeImage.source))
                                                )
                                            },
                                        shape = PdShapes.sm,
                                        color = medicalCyanDark.copy(alpha = 0.18f)
                                    ) {
                                        viewSourceLabel()
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Keeps the pager clear of the navigation bar and leaves a small gap when there is
                // no metadata panel to carry navigationBarsPadding.
                Spacer(Modifier.navigationBarsPadding().height(PdSpacing.sm))
            }
        }
    }
}

@Composable
private fun closeIcon() {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "بستن",
        tint = Color.White
    )
}

// The arrows are pinned to LTR like the cards' arrows: in a right-to-left layout the previous
// button sits on the right and its arrow points right, toward its own edge.
@Composable
private fun previousPageIcon() {
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Icon(
            imageVector = Icons.Default.ArrowForward,
            contentDescription = "تصویر قبلی",
            tint = Color.White,
            modifier = Modifier.padding(PdSpacing.sm).fillMaxSize()
        )
    }
}

@Composable
private fun nextPageIcon() {
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "تصویر بعدی",
            tint = Color.White,
            modifier = Modifier.padding(PdSpacing.sm).fillMaxSize()
        )
    }
}

// Marks the Latin-script part of the caption.
@Composable
private fun englishCaptionBadge() {
    Text(
        "EN",
        modifier = Modifier.padding(horizontal = PdSpacing.xs, vertical = PdSpacing.xxs),
        color = Color.White,
        fontWeight = FontWeight.Bold,
        fontSize = PdType.sp9_5
    )
}

@Composable
private fun viewSourceLabel() {
    Row(
        modifier = Modifier.padding(horizontal = PdSpacing.sm, vertical = PdSpacing.xs),
        horizontalArrangement = Arrangement.spacedBy(PdSpacing.xs),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.OpenInNew,
            contentDescription = null,
            tint = medicalCyanDark,
            modifier = Modifier.size(PdSize.iconXs)
        )
        Text("مشاهده منبع", color = medicalCyanDark, fontWeight = FontWeight.Bold, fontSize = PdType.sp11)
    }
}
