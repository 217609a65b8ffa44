/*
 * Animates the pager to the page before its current one.
 */
package com.example.ui.components

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollToPreviousPage(
    pagerState: PagerState
) {
    pagerState.animateScrollToPage(pagerState.currentPage - 1)
}
