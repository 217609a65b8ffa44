/*
 * Renders one 48 dp image thumbnail in a lazy list that is linked to a pager. The index picks a
 * DiseaseImage from items and is compared with the pager's current page to choose the border. The
 * shared coroutine scope and pager state are passed into the click handler.
 */
package com.example.ui.components

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.example.data.model.DiseaseImage
import com.example.ui.theme.PdShapes
import com.example.ui.theme.crimsonPrimary
import kotlinx.coroutines.CoroutineScope

/**
 * Visual settings:
 *   - 48 dp square image, rounded sm corners.
 *   - Selected: 2 dp crimsonPrimary border.
 *   - Unselected: 1 dp transparent border.
 * Tapping a thumbnail selects its pager page.
 */
internal class DossierSheetImageItem(
    private val items: List<DiseaseImage>,
    private val pagerState: PagerState,
    private val coroutineScope: CoroutineScope,
    private val context: Context
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val img = items[index]
        // This is read again whenever pagerState.currentPage changes, so the highlight follows the
        // pager. For example, with currentPage 3 only the item at index 3 is selected.
        val selected = pagerState.currentPage == index
        // clip is applied before border so the image is cut to the same shape the border outlines.
        // remember keyed on scope, pager and index keeps one click handler across recompositions
        // until one of those changes.
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(PdShapes.sm)
                .border(
                    width = if (selected) 2.dp else 1.dp,
                    color = if (selected) crimsonPrimary else Color.Transparent,
                    shape = PdShapes.sm
                )
                .clickable(onClick = remember(coroutineScope, pagerState, index) { ScrollToPageAction(coroutineScope, pagerState, index) })
        ) {
            // Loads resolvedUrl asynchronously with a crossfade. Crop fills the square and trims
            // whichever side overflows it. A null contentDescription marks the image as decorative
            // for accessibility.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(img.resolvedUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
    }
}
