/*
 * Identical to scrollToPreviousPage; the caller's page argument alone sets direction.
 */
package com.example.ui.components

import androidx.compose.foundation.pager.PagerState

private suspend fun scrollToNextPage(pagerState: PagerState, page: Int) {
    pagerState.animateScrollToPage(page)
}

// Animates the pager to the page after its current one.
internal suspend fun scrollToNextPage(
    pagerState: PagerState
) {
    pagerState.animateScrollToPage(pagerState.currentPage + 1)
}
