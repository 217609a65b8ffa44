/*
 * The dossier of one pathogen in a bottom sheet: names and agent with pronunciation, the image
 * pager with its thumbnail row, section chips that bring their section into view, the monograph,
 * taxonomy, host scope, transmission routes and hosts, related pathogens, the study toggles, the
 * personal note and the web link. Stateless like the screens: every change goes out through the
 * callbacks and comes back in a new disease.
 */
package com.example.ui.components

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Scale
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.example.data.model.Disease
import com.example.data.model.DiseaseImage
import com.example.ui.theme.PdShapes
import com.example.ui.theme.PdSize
import com.example.ui.theme.PdSpacing
import com.example.ui.theme.PdType
import com.example.ui.theme.TaxonomyIcons
import com.example.ui.theme.amberBookmark
import com.example.ui.theme.crimsonPrimary
import com.example.ui.theme.emeraldLearned
import com.example.ui.theme.hostRoleColor
import com.example.ui.theme.transmissionLevelColor

/**
 * Images are blurred while isSensitive until the reveal button or an image is tapped; a tap on a
 * revealed image opens the lightbox at that image. The note is kept here as typed and each change
 * is passed to onNoteChange. snackbarHost shows the app's messages over the sheet.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun DossierSheet(
    disease: Disease,
    allDiseases: List<Disease>,
    isCompared: Boolean,
    isSensitive: Boolean,
    monographFontSize: Float,
    onDismiss: () -> Unit,
    onOpenImage: (List<DiseaseImage>, Int) -> Unit,
    onOpenRelated: (Disease) -> Unit,
    onToggleFavorite: () -> Unit,
    onToggleBookmark: () -> Unit,
    onToggleLearned: () -> Unit,
    onToggleCompare: () -> Unit,
    onNoteChange: (String) -> Unit,
    onSpeak: (String) -> Unit,
    snackbarHost: @Composable () -> Unit = {},
) {
    // The context is used three ways here: to build each image request, to feed the thumbnail
    // builder, and to start the browser activity for the web link.
    val context = LocalContext.current
    // This scope belongs to this composition and is handed to both the thumbnail builder and the
    // section-chip builder below, so their work is cancelled when the sheet leaves the
    // composition.
    val scope = rememberCoroutineScope()
    // With skipPartiallyExpanded set to true, the sheet opens straight to full height and has no
    // half-height resting state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // As on the cards, the reveal lasts while this dossier stays open.
    var isRevealed by remember(disease.id) { mutableStateOf(false) }
    // Images are locked only when both conditions hold. With isSensitive false they are never
    // blurred. With isSensitive true they stay blurred until isRevealed turns true, and because
    // isRevealed is keyed by disease.id, opening a different disease locks them again.
    val isLocked = isSensitive && !isRevealed
    // A null image list is treated as empty. The pager then has zero pages and the whole image
    // block below is skipped.
    val images = disease.images ?: emptyList()
    // The page count is read through a lambda, so the pager always uses the size of the current
    // images list.
    val pagerState = rememberPagerState(pageCount = { images.size })
    val sections = disease.populatedSections
    // There is one requester per section key. The map is rebuilt only when the sections list
    // changes. getValue further down depends on every drawn section's key being present here, and
    // it is, because both the map and the drawn sections come from the same sections list.
    val sectionRequesters = remember(sections) { sections.associate { it.key to BringIntoViewRequester() } }
    // The related list is recomputed only when disease or allDiseases changes, not on every
    // recomposition such as each keystroke in the note.
    val related = remember(disease, allDiseases) { disease.relatedPathogens(allDiseases) }
    // The note is keyed by disease.id, not by the disease object. A new Disease with the same id,
    // as arrives after a toggle or a saved note, keeps the text being typed. Switching to another
    // disease reloads that disease's note, and a null note becomes an empty field.
    var note by remember(disease.id) { mutableStateOf(disease.personal_note.orEmpty()) }

    // A swipe down or a tap outside the sheet reaches onDismiss. Whether the sheet actually closes
    // is up to the caller.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag("dossier_sheet"),
        sheetState = sheetState,
        containerColor = MaterialTheme.colorScheme.surface,
    ) {
        // Everything scrolls in this single column, so a section's bringIntoViewRequester scrolls
        // this column to that section. The bottom inset keeps the last items clear of the sheet's
        // lower edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = PdSpacing.lg)
                .padding(bottom = PdSpacing.sheetBottomInset),
            verticalArrangement = Arrangement.spacedBy(PdSpacing.md)
        ) {
            // Header: names, category, close
            Row(verticalAlignment = Alignment.Top) {
                // The names take up all remaining width, which keeps the close button pinned to
                // the far end of the header.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = disease.name_fa,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = PdType.sp20,
                        fontWeight = FontWeight.Black
                    )
                    // The English name row and its pronunciation button appear only when name_en
                    // is non-blank. That check is also what lets name_en be passed to onSpeak as a
                    // non-null String.
                    if (!disease.name_en.isNullOrBlank()) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(PdSpacing.xs),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // PdLtrText keeps the Latin name laid out left to right inside the
                            // right-to-left sheet.
                            PdLtrText(
                                text = disease.name_en,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                fontSize = PdType.sp13,
                                fontStyle = FontStyle.Italic
                            )
                            // This button reads out the English name, and speech is handled
                            // entirely by the onSpeak callback.
                            PdIconAction(
                                icon = Icons.AutoMirrored.Filled.VolumeUp,
                                contentDescription = "تلفظ",
                                onClick = { onSpeak(disease.name_en) },
                                tint = crimsonPrimary,
                                background = crimsonPrimary.copy(alpha = 0.12f)
                            )
                        }
                    }
                }
                // The close button calls the same onDismiss as the sheet's own dismiss request, so
                // every way of closing goes through the caller.
                IconButton(onClick = onDismiss, modifier = Modifier.testTag("dossier_close_button")) {
                    Icon(imageVector = Icons.Default.Close, contentDescription = "بستن")
                }
            }

            // This translucent strip holds the agent, its optional pronunciation button and the
            // category.
            Surface(shape = PdShapes.md, color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.65f)) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = PdSpacing.compact, vertical = PdSpacing.tight),
                    horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // With weight 1f the agent text fills the row, pushing the speak button and
                    // the category to the end.
                    Text(
                        text = "عامل: ${disease.agent_fa}",
                        modifier = Modifier.weight(1f),
                        color = crimsonPrimary,
                        fontSize = PdType.sp12,
                        fontWeight = FontWeight.Bold
                    )
                    // The agent's speak button appears only when agent_en is non-blank; the
                    // Persian agent line is shown in every case.
                    if (!disease.agent_en.isNullOrBlank()) {
                        PdIconAction(
                            icon = Icons.AutoMirrored.Filled.VolumeUp,
                            contentDescription = "تلفظ عامل",
                            onClick = { onSpeak(disease.agent_en) },
                            tint = crimsonPrimary,
                            background = crimsonPrimary.copy(alpha = 0.12f)
                        )
                    }
                    // The category is drawn unchanged, as given by the disease.
                    Text(
                        text = disease.category,
                        color = crimsonPrimary,
                        fontSize = PdType.sp10_5,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // Favourite, bookmark, learned, compare
            Row(horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm)) {
                // Comparing with == true treats a null flag as not set, so a disease with
                // is_favorite null shows the empty heart. The bookmark and learned flags below are
                // read the same way.
                val isFav = disease.is_favorite == true
                PdIconAction(
                    icon = if (isFav) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                    contentDescription = "علاقه‌مندی",
                    onClick = onToggleFavorite,
                    tint = if (isFav) crimsonPrimary else MaterialTheme.colorScheme.onSurfaceVariant,
                    background = if (isFav) crimsonPrimary.copy(alpha = 0.2f) else MaterialTheme.colorScheme.surfaceVariant
                )
                // A bookmarked disease gets the filled icon in amber; otherwise the outlined icon
                // is shown.
                val isBookm = disease.is_bookmarked == true
                PdIconAction(
                    icon = if (isBookm) Icons.Default.Bookmark else Icons.Default.BookmarkBorder,
                    contentDescription = "نشان‌گذاری",
                    onClick = onToggleBookmark,
                    tint = if (isBookm) amberBookmark else MaterialTheme.colorScheme.onSurfaceVariant,
                    background = if (isBookm) amberBookmark.copy(alpha = 0.2f) else MaterialTheme.colorScheme.surfaceVariant
                )
                // The learned button uses the Check icon in both states. Only its tint and
                // background tell the two states apart.
                val isLrn = disease.is_learned == true
                PdIconAction(
                    icon = Icons.Default.Check,
                    contentDescription = "آموخته‌شده",
                    onClick = onToggleLearned,
                    tint = if (isLrn) emeraldLearned else MaterialTheme.colorScheme.onSurfaceVariant,
                    background = if (isLrn) emeraldLearned.copy(alpha = 0.22f) else MaterialTheme.colorScheme.surfaceVariant
                )
                // The compare state comes from the isCompared parameter rather than from the
                // disease, while the toggle still goes out through onToggleCompare.
                PdIconAction(
                    icon = Icons.Default.Scale,
                    contentDescription = "مقایسه",
                    onClick = onToggleCompare,
                    tint = if (isCompared) crimsonPrimary else MaterialTheme.colorScheme.onSurfaceVariant,
                    background = if (isCompared) crimsonPrimary.copy(alpha = 0.25f) else MaterialTheme.colorScheme.surfaceVariant
                )
            }

            // Images
            if (images.isNotEmpty()) {
                // The pager and the reveal button are stacked in this fixed 220 dp box, so the
                // button is centred over whichever page is showing.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(220.dp)
                        .background(MaterialTheme.colorScheme.surfaceVariant, PdShapes.lg)
                ) {
                    // Each page loads images[page].resolvedUrl with a crossfade. The description
                    // falls back to the disease's Persian name when the image has no caption.
                    HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                        AsyncImage(
                            model = ImageRequest.Builder(context)
                                .data(images[page].resolvedUrl)
                                .crossfade(true)
                                .build(),
                            contentDescription = images[page].caption ?: disease.name_fa,
                            modifier = Modifier
                                .fillMaxSize()
                                .then(if (isLocked) Modifier.blur(20.dp) else Modifier)
                                .clickable {
                                    // While the images are locked, a tap only reveals them. After
                                    // that, a tap opens the lightbox. For example, on a sensitive
                                    // disease, a first tap on page 2 sets isRevealed, and a second
                                    // tap calls onOpenImage(images, 2).
                                    if (isLocked) isRevealed = true else onOpenImage(images, page)
                                }
                                .testTag("dossier_image_$page"),
                            contentScale = ContentScale.Crop
                        )
                    }
                    // The reveal button exists only while the images are locked, so it disappears
                    // as soon as isRevealed becomes true.
                    if (isLocked) {
                        Button(
                            onClick = { isRevealed = true },
                            modifier = Modifier.align(Alignment.Center),
                            shape = PdShapes.md,
                            colors = ButtonDefaults.buttonColors(containerColor = Color.Black.copy(alpha = 0.75f))
                        ) {
                            // The icon is decorative because the label next to it already names
                            // the action.
                            Icon(
                                imageVector = Icons.Default.Visibility,
                                contentDescription = null,
                                modifier = Modifier.size(PdSize.iconSm)
                            )
                            // The label is bold and 12 sp, drawn on the dark translucent button
                            // over the blurred image.
                            Text(text = "نمایش عکس", fontWeight = FontWeight.Bold, fontSize = PdType.sp12)
                        }
                    }
                }
                // The thumbnails stay hidden while the images are blurred.
                if (images.size > 1 && !isLocked) {
                    // The thumbnail builder is created once per composition from the images, the
                    // pager state, the scope and the context, then invoked for each index.
                    val thumbnail = DossierSheetImageItem(images, pagerState, scope, context)
                    // The thumbnail strip scrolls horizontally on its own, inside the vertically
                    // scrolling sheet.
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm)) {
                        // There is one lazy item per image. Each item passes its LazyItemScope
                        // receiver and its index to the builder.
                        items(images.size, contentType = DossierSheetItemContentTypeAt({ null }, images)) { index ->
                            thumbnail.invoke(this, index)
                        }
                    }
                }
            }

            // Section chips
            if (sections.isNotEmpty()) {
                // The chip builder receives the same requester map that the section columns
                // register with below, which is what connects a chip to its section.
                val chip = DossierSheetSectionItem(sections, sectionRequesters, scope)
                // The chip row scrolls sideways and shows only the sections present in sections.
                LazyRow(horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm)) {
                    // There is one chip per section, drawn by the builder with its item scope and
                    // index.
                    items(sections.size, contentType = DossierSheetItemContentTypeAt({ null }, sections)) { index ->
                        chip.invoke(this, index)
                    }
                }
            }

            // The monograph is drawn at the caller's font size with a line height of 1.7 times
            // that size. For example, 16f gives 16 sp text on 27.2 sp lines, and the section
            // bodies below use the same rule.
            Text(
                text = disease.description_fa,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = monographFontSize.sp,
                lineHeight = (monographFontSize * 1.7f).sp
            )

            // Sections in payload order
            sections.forEach { section ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .bringIntoViewRequester(sectionRequesters.getValue(section.key))
                        .testTag("dossier_section_${section.key}"),
                    verticalArrangement = Arrangement.spacedBy(PdSpacing.xs)
                ) {
                    // A faint divider opens each section and separates it from the content above.
                    HorizontalDivider(color = MaterialTheme.colorScheme.outline.copy(alpha = 0.2f))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(PdSpacing.xs),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The section's icon is composed by invoking the lambda that
                        // SectionIconContent returns.
                        SectionIconContent(section).invoke()
                        // The title falls back in order. A blank name_fa is skipped in favour of
                        // name_en, but name_en is used even when blank and is replaced by the key
                        // only when null. For example, name_fa "" with name_en null shows the key.
                        Text(
                            text = section.name_fa?.takeIf { it.isNotBlank() } ?: section.name_en ?: section.key,
                            color = crimsonPrimary,
                            fontSize = PdType.sp15,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // A null body shows as empty text, and the section's title is still drawn.
                    Text(
                        text = section.body.orEmpty(),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = monographFontSize.sp,
                        lineHeight = (monographFontSize * 1.7f).sp
                    )
                }
            }

            // Taxonomy ranks
            val ranks = listOf(
                Triple("شاخه", disease.phylum_fa, disease.phylum_en),
                Triple("رده", disease.class_fa, disease.class_en),
                Triple("راسته", disease.order_fa, disease.order_en),
                Triple("خانواده", disease.family_fa, disease.family_en),
                Triple("سرده", disease.genus_fa, disease.genus_en),
            ).filter { !it.second.isNullOrBlank() || !it.third.isNullOrBlank() }
            // A rank is kept when either its Persian or its Latin name is non-blank. If no rank
            // survives, the heading is skipped as well.
            if (ranks.isNotEmpty()) {
                // This heading is shared with the transmission, host and related blocks through
                // DossierHeading.
                DossierHeading("رده‌بندی")
                // Each kept rank becomes one row: the rank word, then whichever of its two names
                // is present.
                ranks.forEach { (rank, fa, en) ->
                    Row(horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm)) {
                        Text(rank, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = PdType.sp12, fontWeight = FontWeight.Bold)
                        // The Persian name is dropped when blank, so a rank may show only its
                        // Latin name.
                        if (!fa.isNullOrBlank()) Text(fa, fontSize = PdType.sp12)
                        // The Latin name is added only when non-blank, in italics and laid out
                        // left to right.
                        if (!en.isNullOrBlank()) {
                            // It is drawn in the variant colour and italic style, matching the
                            // English name in the header.
                            PdLtrText(text = en, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = PdType.sp12, fontStyle = FontStyle.Italic)
                        }
                    }
                }
            }

            // The scope line is shown only when host_scope is non-null, and its text comes from
            // hostScopeLabel.
            if (disease.host_scope != null) {
                Text(
                    text = "دامنه میزبان: ${disease.hostScopeLabel}",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = PdType.sp12,
                    fontWeight = FontWeight.Bold
                )
            }

            // Transmission routes with their levels
            if (disease.transmission.isNotEmpty()) {
                // The block is guarded by transmission being non-empty, but its rows come from
                // transmissionLabeled.
                DossierHeading("راه‌های انتقال")
                // Each pair gives a route and a level text. The tint comes from route.level, the
                // badge from the paired level, and the icon key falls back to the slug when the
                // route has no icon.
                disease.transmissionLabeled.forEach { (route, level) ->
                    DossierLabeledRow(
                        icon = TaxonomyIcons.transmission(route.icon ?: route.slug),
                        tint = transmissionLevelColor(route.level),
                        label = route.name_fa ?: route.name_en ?: route.slug,
                        badge = level
                    )
                }
            }

            // Hosts
            if (disease.hosts.isNotEmpty()) {
                // The hosts heading appears only when the hosts list is non-empty.
                DossierHeading("میزبان‌ها")
                // The label falls back from name_fa to name_en to slug. The badge uses role_fa,
                // otherwise the raw role, and the role also picks the tint.
                disease.hosts.forEach { host ->
                    DossierLabeledRow(
                        icon = TaxonomyIcons.host(host.icon ?: host.slug),
                        tint = hostRoleColor(host.role),
                        label = host.name_fa ?: host.name_en ?: host.slug,
                        badge = host.role_fa ?: host.role
                    )
                }
            }

            // Related pathogens
            if (related.isNotEmpty()) {
                // The related heading appears only when at least one related pathogen was found.
                DossierHeading("پاتوژن‌های مرتبط")
                // Each row opens its disease through onOpenRelated, and its test tag carries that
                // disease's id.
                related.forEach { rp ->
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onOpenRelated(rp.disease) }
                            .testTag("dossier_related_${rp.disease.id}"),
                        shape = PdShapes.md,
                        color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.65f)
                    ) {
                        // The row is padded inside the translucent surface, which is the whole
                        // clickable area.
                        Row(
                            modifier = Modifier.padding(horizontal = PdSpacing.compact, vertical = PdSpacing.sm),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The name takes up the free width, keeping the reason text at the end
                            // of the row.
                            Text(rp.disease.name_fa, modifier = Modifier.weight(1f), fontSize = PdType.sp13, fontWeight = FontWeight.Bold)
                            // The reason is drawn small and in crimson, as given.
                            Text(rp.reason, color = crimsonPrimary, fontSize = PdType.sp11)
                        }
                    }
                }
            }

            // The field updates its own state first and then reports the change, so typed text
            // appears at once without waiting for a new disease to arrive.
            OutlinedTextField(
                value = note,
                onValueChange = { note = it; onNoteChange(it) },
                modifier = Modifier.fillMaxWidth().testTag("dossier_note_field"),
                label = { Text("یادداشت شخصی") },
                minLines = 3
            )

            // The web page is handed to the system's browser.
            TextButton(
                onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(disease.canonicalUrl))) },
                modifier = Modifier.testTag("dossier_web_link")
            ) {
                // The icon is decorative; the text beside it names the link.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.OpenInNew,
                    contentDescription = null,
                    modifier = Modifier.size(PdSize.iconSm)
                )
                // The leading space in this text serves as the gap after the icon.
                Text(" مشاهده در وب", color = crimsonPrimary, fontSize = PdType.sp12, fontWeight = FontWeight.Bold)
            }
        }
        // The sheet's window covers the app's own snackbar, so messages show over the sheet here.
        Popup(alignment = Alignment.BottomCenter) { snackbarHost() }
    }
}

/**
 * A bold 15 sp title in the surface text colour, used above the taxonomy, transmission, host and
 * related blocks.
 */
@Composable
private fun DossierHeading(text: String) {
    // Only the colour, size and weight are set here; everything else comes from the ambient text
    // style.
    Text(
        text = text,
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = PdType.sp15,
        fontWeight = FontWeight.Bold
    )
}

/** One route or host: its icon and name, and its level or role (if any) in the same tint. */
@Composable
private fun DossierLabeledRow(icon: ImageVector, tint: Color, label: String, badge: String?) {
    // With weight 1f the label takes up the middle of the row, so the badge, when present, sits at
    // the far end.
    Row(
        horizontalArrangement = Arrangement.spacedBy(PdSpacing.sm),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is decorative and small, tinted to match the badge.
        Icon(imageVector = icon, contentDescription = null, tint = tint, modifier = Modifier.size(PdSize.iconSm))
        // The label uses the default text colour; only the icon and the badge are tinted.
        Text(label, fontSize = PdType.sp12, modifier = Modifier.weight(1f))
        // A null or blank badge is left out, so the row shows only the icon and the label.
        if (!badge.isNullOrBlank()) {
            // The badge takes the same tint as the icon, so the level or role reads in the row's
            // colour.
            Text(badge, color = tint, fontSize = PdType.sp11, fontWeight = FontWeight.Bold)
        }
    }
}
