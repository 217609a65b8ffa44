/*
 * Suspends until the pager finishes animating to the given page index.
 */
package com.example.ui.components

import androidx.compose.foundation.pager.PagerState

private suspend fun scrollToPreviousPage(pagerState: PagerState, page: Int) {
    pagerState.animateScrollToPage(page)
}

// Animates the pager to the page before its current one.
internal suspend fun scrollToPreviousPage(
    pagerState: PagerState
) {
    pagerState.animateScrollToPage(pagerState.currentPage - 1)
}
